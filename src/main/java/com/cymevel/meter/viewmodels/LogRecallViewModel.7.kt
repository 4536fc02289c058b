package com.cymevel.meter.viewmodels

import android.annotation.SuppressLint
import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import com.cymevel.hannalab.R
import com.cymevel.meter.database.datasource.MeterRepository
import com.cymevel.meter.models.GLPInfo
import com.cymevel.meter.models.Logs
import com.cymevel.meter.trimEndUpdate
import com.cymevel.meter.utils.dataLong
import com.cymevel.meter.utils.dataString
import com.cymevel.meter.utils.getDOCalibrationPoint
import com.cymevel.meter.utils.getECCalibrationPoint
import com.cymevel.meter.utils.getPressureCalibrationPoint
import com.cymevel.meter.utils.getTempCalibrationPoint
import com.cymevel.meter.utils.negativeValueCompensation

/**
 * Decodes the GLP calibration blocks of a meter log into display rows, one list per sensor. Each
 * input list holds one hex byte string per entry, and multi-byte fields are little-endian.
 */
@SuppressLint("StaticFieldLeak")
class LogRecallViewModel(application: Application) : AndroidViewModel(application) {
    private var isShare: Boolean = false
    lateinit var logs: Logs
    private lateinit var do_start_date: String
    lateinit var context: Application
    lateinit var meterRepository: MeterRepository
    var paths: ArrayList<Uri> = ArrayList()
    var csvPaths: ArrayList<Uri> = ArrayList()
    private lateinit var odoCapModel: String
    private lateinit var odoCapSN: String
    private lateinit var doGLP: List<GLPInfo.DOGlpInfo>
    private lateinit var ecGLP: List<GLPInfo.ConductivityGlpInfo>
    private lateinit var tempGLP: List<GLPInfo.TempGlpInfo>
    private lateinit var pressGLP: List<GLPInfo.AtmPrGlpInfo>
    fun getMeterRepo(): MeterRepository {
        return meterRepository
    }

    private fun getDOGLP(
        doGLPDataList: List<String>,
        fileID: Int,
        recordID: Int,
        noOfRecords: Int
    ): List<GLPInfo.DOGlpInfo> {
        // Each record is 35 entries: date 4, calibration point 2, pressure 2, cap model 10, cap SN
        // 12, cap start date 4 and status 1. noOfRecords is the total entry count, not the record
        // count, so the list must hold at least that many entries or subList throws.
        val slopeList = mutableListOf<GLPInfo.DOGlpInfo>()

        for (recordIndex in 0 until noOfRecords step 35) {

            //date
            var Startindex = recordIndex
            // Startindex and Endindex always bracket the current field. Startindex then moves by
            // that field's width, and Endindex by the next field's width.
            var Endindex = recordIndex + 4
            // The bytes are reversed to read them little-endian. For example,
            // ["10","27","00","00"] becomes "00002710", which is 10000.
            val do_date =
                doGLPDataList.subList(Startindex, Endindex).reversed().joinToString("")
                    .toLong(16)
            // meter timestamps count seconds from 2000-01-01
            val do_date_text =
                if (do_date.toInt() == 0) "----" else convertTSToDate(do_date + 946684800)
            Startindex += 4
            Endindex += 2

            //GLP Point
            val do_glp =
                doGLPDataList.subList(Startindex, Endindex).reversed().joinToString("")
                    .toLong(16)
            println("Cal point =  $do_glp")
            Startindex += 2
            Endindex += 2

            val do_presure = doGLPDataList.subList(Startindex, Endindex).reversed().joinToString("")
                .toLong(16)

            println("DO Pressure $do_presure")
            Startindex += 2
            Endindex += 10
            // Only letters, digits, spaces and hyphens are kept from the cap model.
            val odoCAPModel = dataString(
                doGLPDataList, Startindex, Endindex, false
            ).replace("[^A-Za-z0-9 -]".toRegex(), "")
            println("CAP-MODEL " + doGLPDataList.subList(Startindex, Endindex + 10)
                .joinToString("") + "    start " + (Startindex - 2) + "   end " + (Endindex - 2))
            Startindex += 10
            Endindex += 12
            // These fields are overwritten on every pass, so after the loop they hold the last
            // record's cap data.
            odoCapModel = if (odoCAPModel.isBlank()) "----" else odoCAPModel
            println("OdoCAPModel " + odoCAPModel)
            val odoCAPSN =
                trimEndUpdate(doGLPDataList.subList(Startindex, Endindex).joinToString(""))
            println("CAP-SN " + doGLPDataList.subList(Startindex, Endindex)
                .joinToString("") + "   start " + (Startindex - 2) + "   end " + (Endindex - 2))

            Startindex += 12
            Endindex += 4
            odoCapSN = if (odoCAPSN.isBlank()) "----" else odoCAPSN
            println("Do odoCAPSN " + odoCAPSN)

            val odoCapStartDate = dataLong(
                doGLPDataList,
                Startindex,
                Endindex,
                false
            )

            println("CAP-DATE " + doGLPDataList.subList(Startindex, Endindex)
                .joinToString("") + "  start " + (Startindex - 2) + "   end " + (Endindex - 2))
            do_start_date = convertTSToDate(odoCapStartDate + 946684800)
            println("Do odoCapStartDate** DO " + do_start_date)

            // The status byte directly follows the cap start date, at offset 34. Adding 256 and
            // dropping the leading bit keeps all 8 bits, including leading zeros. For example,
            // 0x05 gives "100000101", which becomes "00000101".
            val doGLPStatus =
                (doGLPDataList[Endindex].toLong(16).toInt() + 256).toString(2).substring(1)
            var do_calibration_point = getDOCalibrationPoint(doGLPStatus, do_glp)
            println("GLP changes DO $do_calibration_point")
            var cap_details = "Cap model: $odoCAPModel Cap SN:$odoCAPSN Start Date:$do_start_date"
            // In an empty slot, the calibration point and cap details are hidden even though they
            // were decoded.
            if (do_date.toInt() == 0) {
                do_calibration_point = "----"
                cap_details = "----"
            }
            slopeList.add(
                GLPInfo.DOGlpInfo(
                    do_date_text,
                    do_calibration_point,
                    cap_details,
                    (do_presure.toDouble() * 0.1).toString(),
                    fileID,
                    recordID
                )
            )
        }
        doGLP = slopeList
        // Rows are always cached in the matching field, but they are stored in the repository only
        // when isShare is false.
        if (!isShare) {
            meterRepository.insertDOGlpData(slopeList)
        }
        return slopeList
    }

    private fun getECGLP(
        condGLPDataList: List<String>,
        fileID: Int,
        recordID: Int = 0,
        noOfRecords: Int = 55
    ): List<GLPInfo.ConductivityGlpInfo> {
        val slopeList = mutableListOf<GLPInfo.ConductivityGlpInfo>()

        // Each record is 11 entries: date 4, cell constant 2, offset 2, standard 2 and status 1.
        // The default of 55 entries gives 5 records.
        for (x in 0 until noOfRecords step 11) {

            var index = x
            var index1 = x + 4
            val ec_date =
                condGLPDataList.subList(index, index1).reversed().joinToString("").toLong(16)
            val ec_date_text =
                if (ec_date.toInt() == 0) "----" else convertTSToDate(ec_date + 946684800)
            index += 4
            index1 += 2
            val doGLPConstant =
                condGLPDataList.subList(index, index1).reversed().joinToString("")

            var ec_cellco_a_data =
                String.format(
                    context.getString(R.string.resolution3),
                    doGLPConstant.toLong(16).toDouble() * 0.001
                )

            println("EC Cell Coeff.1  $ec_cellco_a_data")
            println("isLot file " + logs.isLotFile)
            if (logs.isLotFile) {
                ec_cellco_a_data += "/cm"
            }
            println("EC Cell Coeff.2  $ec_cellco_a_data")
            index += 2
            index1 += 2
            val doOffsetValue =
                condGLPDataList.subList(index, index1).reversed().joinToString("")

            var ec_offset_data =
                String.format(
                    context.getString(R.string.resolution3),
                    negativeValueCompensation(doOffsetValue).toDouble() * 0.001
                )
            println("EC GLP OFFSET 1 $ec_offset_data")
            println("isLot file " + logs.isLotFile)
            if (logs.isLotFile) {
                ec_offset_data += " mS/cm"
            }
            println("EC GLP OFFSET 2 $ec_offset_data")
            index += 2
            index1 += 2
            val ec_glp =
                condGLPDataList.subList(index, index1).reversed().joinToString("").toLong(16)

            println("EC standard** EC $ec_glp")
//            GLP status
            val ec_staus =
                (condGLPDataList[index1].toInt(16) + 256).toString(2).substring(1)
            val ec_calibration_point = getECCalibrationPoint(ec_staus, ec_glp)
            println("GLP changes EC $ec_calibration_point")
            // The offset is replaced by "----" for these calibration types. This runs after the
            // unit suffix has been added, so it overrides it.
            if (ec_calibration_point.contains("Quick Calibration") || ec_calibration_point.contains(
                    "Absolute conductivity"
                ) || ec_calibration_point.contains("Salinity")
            ) {
                ec_offset_data = "----"
            }

            // A zero date blanks every value in the row, not only the date.
            if (ec_date.toInt() == 0) {
                ec_offset_data = "----"
                ec_cellco_a_data = "----"
            }
            slopeList.add(
                GLPInfo.ConductivityGlpInfo(
                    ec_date_text,
                    ec_cellco_a_data,
                    if (ec_date.toInt() == 0) "----" else ec_calibration_point,
                    ec_offset_data,
                    fileID,
                    recordID
                )
            )
        }
        ecGLP = slopeList
        if (!isShare) {
            meterRepository.insertCondGlpData(slopeList)
        }
        return slopeList
    }

    private fun getTempGLP(
        tempGLPDataList: List<String>,
        fileID: Int,
        recordID: Int = 0,
        noOfRecords: Int = 35
    ): List<GLPInfo.TempGlpInfo> {
        val slopeList = mutableListOf<GLPInfo.TempGlpInfo>()

        // Each record is 7 entries: date 4, temperature 2 and status 1. The default of 35 entries
        // gives 5 records.
        for (x in 0 until noOfRecords step 7) {

            var index = x
            var index1 = x + 4
            val tem_date =
                tempGLPDataList.subList(index, index1).reversed().joinToString("").toLong(16)
            val tem_date_text =
                if (tem_date.toInt() == 0) "----" else convertTSToDate(tem_date + 946684800)
            index += 4
            index1 += 2

            val tem_data =
                tempGLPDataList.subList(index, index1).reversed().joinToString("")

            // The temperature can be negative, so it is decoded as signed, unlike the date.
            val tem = negativeValueCompensation(tem_data)
            println("TEMP GLP >TEMP $tem")

            val tem_status =
                (tempGLPDataList[index1].toInt(16) + 256).toString(2).substring(1)

            val temp_calibration_point = getTempCalibrationPoint(tem_status, tem)
            println("GLP changes TEMP $temp_calibration_point")

            slopeList.add(
                GLPInfo.TempGlpInfo(
                    tem_date_text,
                    if (tem_date.toInt() == 0) "----" else temp_calibration_point,
                    fileID,
                    recordID
                )
            )
        }
        tempGLP = slopeList
        if (!isShare) {
            meterRepository.insertTempGlpData(slopeList)
        }
        return slopeList
    }

    private fun getATMPressGLP(
        atmPGLPDataList: List<String>,
        fileID: Int,
        recordID: Int = 0,
        noOfRecords: Int = 35
    ): List<GLPInfo.AtmPrGlpInfo> {
        val slopeList = mutableListOf<GLPInfo.AtmPrGlpInfo>()

        // This uses the same 7-entry layout as temperature, but the 2-byte point is read unsigned.
        for (x in 0 until noOfRecords step 7) {

            var index = x
            var index1 = x + 4

            val atm_date =
                atmPGLPDataList.subList(index, index1).reversed().joinToString("").toLong(16)
            val atm_date_text =
                if (atm_date.toInt() == 0) "----" else convertTSToDate(atm_date + 946684800)
            index += 4
            index1 += 2
            val press_point =
                atmPGLPDataList.subList(index, index1).reversed().joinToString("")
                    .toLong(16)
            println("Point** ATM $press_point")

            // status
            val atm_status =
                (atmPGLPDataList[index1].toInt(16) + 256).toString(2).substring(1)

            val atm_calibration_point = getPressureCalibrationPoint(atm_status, press_point)
            println("GLP changes Press $atm_calibration_point")

            slopeList.add(
                GLPInfo.AtmPrGlpInfo(
                    atm_date_text,
                    if (atm_date.toInt() == 0) "----" else atm_calibration_point,
                    fileID,
                    recordID
                )
            )

        }
        pressGLP = slopeList
        if (!isShare) {
            meterRepository.insertAtmPrGlpData(slopeList)
        }
        return slopeList
    }

}
