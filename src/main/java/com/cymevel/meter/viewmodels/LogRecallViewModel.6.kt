package com.cymevel.meter.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.cymevel.hannalab.R
import com.cymevel.meter.database.datasource.MeterRepository
import com.cymevel.meter.models.GLPInfo
import com.cymevel.meter.models.GLPInfo.ORPGlpInfo
import com.cymevel.meter.models.GLPInfo.PHGlpInfo
import com.cymevel.meter.toFloatKt
import com.cymevel.meter.utils.getCalibrationInfo
import com.cymevel.meter.utils.getCalibrationType
import com.cymevel.meter.utils.negativeValueCompensation

/**
 * Parses raw GLP log entries, each a hex byte string, into pH and ORP display records. Unless
 * isShare is set, the records are also saved through meterRepository.
 */
class LogRecallViewModel(application: Application) :  AndroidViewModel(application) {

    private var isShare = false
    var context: Application = application
    /**
     * Must be assigned before getPHGLP or getORPGLP runs with isShare false, or the insert throws
     * UninitializedPropertyAccessException.
     */
    lateinit var meterRepository: MeterRepository
    private lateinit var phGLP: List<GLPInfo.PHGlpInfo>
    private lateinit var orpGLP: List<GLPInfo.ORPGlpInfo>

    //------------------------------------------------------------------------------------------
    // PH MODE
    //------------------------------------------------------------------------------------------
    private fun getPHGLP(
        phGlpDataList: List<String>,
        fileID: Int,
        recordID: Int = 0,
        noOfRecords: Int = 90,
    ): List<PHGlpInfo> {
        val phGlpList = ArrayList<PHGlpInfo>()

        // Each PH GLP record occupies 18 entries
        for (currentPos in 0 until noOfRecords step 18) {
            val calibrationInfo: ArrayList<String> = arrayListOf()

            val startPos = currentPos
            var endPos = startPos + 4
            //----------------------------------------------------------------------------------
            // Time calculation
            val timeInHexArray = phGlpDataList.subList(startPos, endPos).reversed().joinToString("")
            val defaultTime: Long = timeInHexArray.toLong(16)
            // The stored count is shifted by a fixed 946684800 before conversion. A zero count
            // marks an empty slot, shown as "----" and blanking the other fields below.
            val phGlpTs = (defaultTime + 946684800)
            val formattedDate = if (defaultTime.toInt() == 0) "----" else convertTSToDate(phGlpTs)

            //----------------------------------------------------------------------------------
            // Offset calculation
            val startPos1 = endPos
            endPos = startPos1  +2

            val offsetValue = phGlpDataList.subList(startPos1, endPos).reversed().joinToString("")
            val offset = negativeValueCompensation(offsetValue)

            val res1 = context.getString(R.string.resolution1)
            // Offset is kept in 0.1 mV steps. Example: 250 gives 25.0 mV, depending on the
            // resolution1 format.
            val finalOffset =  String.format(res1, offset * 0.1 )
            var response = "$finalOffset" + "mV"
            println("Offset** $response")

            //----------------------------------------------------------------------------------
            // SLOPE 1 calculation
            val startPos2 = endPos
            endPos = startPos2 + 2
            val slope1Value = phGlpDataList.subList(startPos2, endPos).reversed().joinToString("")
            val initialSlope1 = negativeValueCompensation(slope1Value)

            println("Slope1** $initialSlope1")

            //----------------------------------------------------------------------------------
            // SLOPE 2 calculation
            val startPos3 = endPos
            endPos = startPos3+ 2
            val slope2Value = phGlpDataList.subList(startPos3, endPos).reversed().joinToString("")
            val initialSlope2 = negativeValueCompensation(slope2Value)
            println("Slope2** $initialSlope2")

            // When both slopes are nonzero, slope 2 is labelled A and slope 1 is labelled B. When
            // only one is nonzero, just that one is shown.
            val finalSlope = when {
                initialSlope1 == 0L && initialSlope2 != 0L -> "$initialSlope2" + "%"
                initialSlope2 == 0L && initialSlope1 != 0L -> "$initialSlope1" + "%"
                initialSlope1 == 0L && initialSlope2 == 0L -> " "
                else -> "A: $initialSlope2% B: $initialSlope1%"
            }


            //----------------------------------------------------------------------------------
            // BUFFER 1
            val startPos4 = endPos
            endPos= startPos4 + 2
            val buffer1 =
                phGlpDataList.subList(startPos4, endPos).reversed().joinToString("").toLong(16)
            println("buffer1 $buffer1")

            //----------------------------------------------------------------------------------
            // BUFFER 2
            val startPos5 = endPos
            endPos = startPos5 + 2
            val buffer2 =
                phGlpDataList.subList(startPos5, endPos).reversed().joinToString("").toLong(16)
            println("buffer2 $buffer2")

            //----------------------------------------------------------------------------------
            // BUFFER 3
            val startPos6 = endPos
            endPos = startPos6 + 2
            val buffer3 =
                phGlpDataList.subList(startPos6, endPos).reversed().joinToString("").toLong(16)
            println("buffer3 $buffer3")

            var slopeData: String = finalSlope
            println("Slope data  $slopeData")


            //------------------------------------------------------------------
            // Calibration Type
            var calibrationType = 0
            var isEnabledBufSensor1 = false
            var isEnabledBufSensor2: Boolean
            var isEnabledBufSensor3: Boolean

            // The six two-entry fields fill 16 entries, so index 16 of the block is the flag byte.
            // Its bits 0, 1 and 2 mark which of the three buffers was used.
            val bufferVal = phGlpDataList[endPos].toLong(16).toInt()

            val port7 = bufferVal and (1 shl 0) != 0
            val port6 = bufferVal and (1 shl 1) != 0
            val port5 = bufferVal and (1 shl 2) != 0

            isEnabledBufSensor1 = port7
            isEnabledBufSensor2 = port6
            isEnabledBufSensor3 = port5
            // The number of set flag bits picks the type: three gives 3, two gives 2, one gives 1.
            // With no bit set it stays 0 and falls to the else branch below.
            if (isEnabledBufSensor1 && isEnabledBufSensor2 && isEnabledBufSensor3) {
                // Standard calibration
                calibrationType = 3
            }

            if ((!(isEnabledBufSensor1) && isEnabledBufSensor2 && isEnabledBufSensor3) || (isEnabledBufSensor1 && !(isEnabledBufSensor2) && isEnabledBufSensor3) || (isEnabledBufSensor1 && isEnabledBufSensor2 && !(isEnabledBufSensor3))
            ) {
                // Partial calibration
                calibrationType = 2
            }

            if ((!(isEnabledBufSensor1) && !(isEnabledBufSensor2) && isEnabledBufSensor3) || (isEnabledBufSensor1 && !(isEnabledBufSensor2) && !(isEnabledBufSensor3)) || (!(isEnabledBufSensor1) && isEnabledBufSensor2 && !(isEnabledBufSensor3))) {
                // Quick calibration
                calibrationType = 1
            }

            // Index 17 of the block holds per-buffer bits 4, 5 and 6. They match flag bits 0, 1
            // and 2 and are passed to getCalibrationInfo as a boolean.
            val portNumber = phGlpDataList[endPos + 1].toLong(16).toInt()

            when (calibrationType) {
                1 -> {
                    //Quick calibration
                    val enabledSensorNumber =
                        if (isEnabledBufSensor1) 4 else if (isEnabledBufSensor2) 5 else if (isEnabledBufSensor3) 6 else 0
                    if (buffer1 != 0L) {
                        calibrationInfo.add(
                            getCalibrationInfo(
                                buffer1,
                                portNumber and (1 shl enabledSensorNumber) != 0
                            )
                        )
                    }
                    if (buffer2 != 0L) {
                        calibrationInfo.add(
                            getCalibrationInfo(
                                buffer2,
                                portNumber and (1 shl enabledSensorNumber) != 0
                            )
                        )
                    }
                    if (buffer3 != 0L) {
                        calibrationInfo.add(
                            getCalibrationInfo(
                                buffer3,
                                portNumber and (1 shl enabledSensorNumber) != 0
                            )
                        )
                    }
                }
                2 -> {
                    // Partial Calibration
                    val sensorNumbers =
                        getPositions(isEnabledBufSensor1, isEnabledBufSensor2, isEnabledBufSensor3).split("#")
                    val sensorPosition1 = sensorNumbers[0]
                    val sensorPosition2 = sensorNumbers[1]

                    calibrationInfo.add(getCalibrationInfo(buffer1, portNumber and (1 shl sensorPosition1.toInt()) != 0))
                    calibrationInfo.add(getCalibrationInfo(buffer2, portNumber and (1 shl sensorPosition2.toInt()) != 0))
                }
                else -> {
                    // Standard Calibration
                    if (buffer1 != 0L) calibrationInfo.add(
                        getCalibrationInfo(
                            buffer1,
                            portNumber and (1 shl 4) != 0
                        )
                    )
                    if (buffer2 != 0L) calibrationInfo.add(
                        getCalibrationInfo(
                            buffer2,
                            portNumber and (1 shl 5) != 0
                        )
                    )
                    if (buffer3 != 0L) calibrationInfo.add(
                        getCalibrationInfo(
                            buffer3,
                            portNumber and (1 shl 6) != 0
                        )
                    )
                }
            }

            // Sort the calibration entries by their leading numeric value
            if (calibrationInfo.size > 0) {
                // Pairwise swap sort, ascending by the first space-separated token of each entry.
                for (index1 in calibrationInfo.indices) {
                    for (index2 in index1 + 1 until calibrationInfo.size) {
                        if (calibrationInfo[index1].split(" ")[0].toFloatKt() > calibrationInfo[index2].split(" ")[0].toFloatKt()
                        ) {
                            val temp = calibrationInfo[index1]
                            calibrationInfo[index1] = calibrationInfo[index2]
                            calibrationInfo[index2] = temp
                        }
                    }
                }
            }

            // The same flag byte as binary text. The list built above is kept only when
            // getCalibrationType returns exactly " Standard Calibration", leading space included.
            // Otherwise the slope is blanked.
            val calibrationB = phGlpDataList[endPos].toLong(16).toInt().toString(2)
            var calibrationInfoData: String

            if (getCalibrationType(calibrationB) == " Standard Calibration") {
                calibrationInfoData = calibrationInfo.joinToString(separator = "#")
                println("calibrationInfo data = $calibrationInfoData")
            } else {
                calibrationInfoData = " Quick Calibration"
                slopeData = "----"
            }
            if (defaultTime.toInt() == 0) {
                response = "----"
                slopeData = "----"
                calibrationInfoData = "----"
            }

            //----------------------------------------------------------------------------------
            phGlpList.add(
                PHGlpInfo(
                    formattedDate,
                    response,
                    slopeData,
                    calibrationInfoData,
                    initialSlope1.toString(),
                    initialSlope2.toString(),
                    fileID,
                    recordID
                )
            )

        }
        phGLP = phGlpList

        // Records are returned either way; saving is skipped only when sharing.
        if(!isShare) {
            meterRepository.insertPHGlpData(phGLP)
        }

        return phGLP

    }

    /**
     * Returns "a#b", built from bit numbers 4, 5 and 6 for the three flags. Example: flags 1 and 3
     * give "4#6". A single flag gives "n#0", and no flags give "".
     */
    private fun getPositions(bol1: Boolean, bol2: Boolean, bol3: Boolean) : String{
        var sensorNumbers = ""
        if (bol1) {
            //port7 true
            sensorNumbers += "4#" + if(bol2) 5 else if (bol3) 6 else 0
        } else if (bol2) {
            //port6 true
            sensorNumbers += "5#" + if (bol1) 4 else if (bol3) 6 else 0
        } else if (bol3) {
            //port5 true
            sensorNumbers += "6#"+ if (bol1) 4 else if (bol2) 5 else 0
        }
        return sensorNumbers

    }


    //------------------------------------------------------------------------------------------
    // ORP MODE
    //------------------------------------------------------------------------------------------
    private fun getORPGLP(
        orpGlpDataList: List<String>,
        fileID: Int,
        recordID: Int = 0,
        noOfRecords: Int = 45,
    ): List<ORPGlpInfo> {
        val orpGlpList = ArrayList<ORPGlpInfo>()
        var response: String

        // Each ORP GLP record occupies 9 entries
        for (currentPos in 0 until noOfRecords step 9) {

            val startPos = currentPos
            var endPos = startPos + 4

            //----------------------------------------------------------------------------------
            // Time calculation
            val timeInHexArray = orpGlpDataList.subList(startPos, endPos).reversed().joinToString("")
            var defaultTime: Long = timeInHexArray.toLong(16)

            val orpGlpTs = (defaultTime + 946684800)
            val formattedDate = if (defaultTime.toInt() == 0) "----" else convertTSToDate(orpGlpTs)

            //----------------------------------------------------------------------------------
            // Offset ORP
            val startPos2 = endPos
            endPos = startPos2 +2

            var offsetByte =
                orpGlpDataList.subList(startPos2, endPos).reversed().joinToString("").toLong(16)

            // This compares text, not numbers, so any four-digit hex starting with 8–F sorts above
            // "7FFFFF" and is treated as negative. Example: FFF6 is 65526 − 65536 = −10, shown as
            // −1.0 mV.
            if (orpGlpDataList.subList(startPos2, endPos).reversed().joinToString("") > "7FFFFF") {
                offsetByte = offsetByte - 65536
            }
            val res1 = context.getString(R.string.resolution1)
            val finalOffSet =  String.format(res1,offsetByte * 0.1 )
            response = "$finalOffSet mV" + "ORP"

            //----------------------------------------------------------------------------------
            //Slope ORP
            val startPos3 = endPos
            endPos = startPos3+ 2
            var slope =
                orpGlpDataList.subList(startPos3, endPos).reversed().joinToString("")

            val res2 = context.getString(R.string.resolution1)

            // Slope uses the same 0.1 mV scaling as the offset.
            var finalSlope = String.format(res2,negativeValueCompensation(slope) * 0.1 ) + "mV"
            if (defaultTime.toInt() == 0) {
                response = "----"
                finalSlope = "----"
            }
            //----------------------------------------------------------------------------------
            orpGlpList.add(
                ORPGlpInfo(
                    formattedDate,
                    response,
                    finalSlope,
                    fileID,
                    recordID
                )
            )
            println("Offset ORP $response")
        }
        orpGLP = orpGlpList

        if(!isShare) {
            meterRepository.insertORPGlpData(orpGLP)
        }

        return orpGLP

    }
}
