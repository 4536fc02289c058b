/*
 * Serves two connected meters side by side: every method takes a deviceCount where 1 selects the
 * first meter's fields and any other value selects the second's, and each field for the second
 * meter ends in 2. Outgoing text commands pass through sendCommands, which updates local GLP and
 * calibration state before forwarding them to BLEConnectionManager.getFileList. Incoming
 * comma-separated lines are split into fields and parsed into LogData, GlpDataset and LiveData
 * values. Measurement lines starting with M, C or S also record the meter's mode. Leaving C
 * triggers a fresh "get glp" and leaving S triggers "get setup". GLP data builds up over several
 * lines, tracked by count and count2.
 */
package com.cymevel.otherdevices.viewmodels

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.cymevel.hannalab.DataConverter
import com.cymevel.hannalab.calculations.CalibrationProcessData
import com.cymevel.hannalab.helper.LogStateListener
import com.cymevel.hannalab.model.ConnectedDevice
import com.cymevel.hannalab.model.ConnectedDevice2
import com.cymevel.hannalab.model.GlpDataset
import com.cymevel.hannalab.model.LogData
import com.cymevel.meter.BLEConnectionManager
import com.cymevel.otherdevices.db.OthersDatabase

/**
 * Extends AndroidViewModel so the Application passed in can be kept and used for SharedPreferences
 * and OthersDatabase.
 */
class OtherDevicesViewModel(context: Application) : AndroidViewModel(context) {

    /**
     * The Application context is needed to write the probe condition to SharedPreferences and to
     * open OthersDatabase in saveData.
     */
    private val context = context
    /**
     * Set to true while C lines arrive for the first meter and set back to false by M and S lines;
     * read through isCalibrationInProgress().
     */
    private var isCalibrationProgress:Boolean = false
    /**
     * The second meter's calibration flag, set to true by C lines and left false by M and S lines;
     * read through isCalibrationInProgress2().
     */
    private var isCalibrationProgress2:Boolean = false

    ///////////////////////////////////////////////
    // OTHER DEVICES
    ///////////////////////////////////////////////
    var isOtherDeviceConnected: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    var isOtherDeviceConnected2: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    var isGetGLPDone: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    var isGetGLPDone2: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    private var info_response_done: Boolean = false
    /**
     * Set to true when a GLP read finishes, either through a 4-field "no GLP" line or after the
     * fifth record line; nothing in this class sets it back to false.
     */
    var isGetGLPDoneData: Boolean = false
    var isGetGLPDoneData2: Boolean = false


    ///////////////////////////////////////////////
    // OTHER DEVICES LIVE DATA
    ///////////////////////////////////////////////

    val otherDevicesMeasurementLivedata = MutableLiveData<LogData>()
    /**
     * Holds the most recent LogData built for the first meter; the measurement parser also returns
     * this same object.
     */
    var otherDevicesMeasurementLogData = LogData()
    var otherDevicesMeasurementLogData2 = LogData()
    val otherDevicesMeasurementLivedata2 = MutableLiveData<LogData>()

    /**
     * Each post passes the same growing ArrayList object, so observers get one list that gains an
     * entry for every M, C and S line.
     */
    val otherDevicesMeasurementLivedataList = MutableLiveData<List<LogData>>()
    val otherDevicesMeasurementLivedataList2 = MutableLiveData<List<LogData>>()

    /**
     * Posted only by the "I" branch of parseCommandResponse, with five fields and no time.
     */
    val infoResponse = MutableLiveData<List<String>>()
    /**
     * Filled by parseInfoCommandResponse with six entries, the last being the formatted time.
     */
    var infoResponseData: List<String> = mutableListOf<String>()
    val infoResponse2 = MutableLiveData<List<String>>()
    var infoResponseData2: List<String> = mutableListOf<String>()
    /**
     * Posted by parseSetupResponse with the ten numeric codes it derives.
     */
    val setupResponse = MutableLiveData<List<String>>()
    val setupResponseData: List<String> = mutableListOf<String>()
    val setupResponse2 = MutableLiveData<List<String>>()
    val setupResponseData2: List<String> = mutableListOf<String>()
    val glpResponse = MutableLiveData<String>()
    /**
     * Receives the raw field 1 of a "GB" line for the first meter.
     */
    val batteryResponse = MutableLiveData<String>()
    val batteryResponse2 = MutableLiveData<String>()
    /**
     * Set to true when "set cal exit" is sent to the first meter; this class never sets it back to
     * false.
     */
    var isSaveGlpDataset: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    var isSaveGlpDataset2: MutableLiveData<Boolean> = MutableLiveData<Boolean>()

    /**
     * Index, from 0 to 4, of the next GLP record line for the first meter; it returns to 0 after
     * the fifth record or on reset.
     */
    private var count: Int = 0
    private var count2: Int = 0
    /**
     * Filled in place by parseGetGLPResponse; resetGlpDataset replaces it with a new object, so
     * references handed out earlier keep their old contents.
     */
    private var glpDataset: GlpDataset = GlpDataset()
    private var glpDataset2: GlpDataset = GlpDataset()
    /**
     * Points at the same object as glpDataset from "set cal start" onward, not at a copy; it stays
     * a pre-calibration snapshot because each "get glp" through sendCommands makes glpDataset a
     * new object.
     */
    private var glpDatasetOld: GlpDataset = GlpDataset()
    private var glpDatasetOld2: GlpDataset = GlpDataset()
    /**
     * Every parsed M, C and S line for the first meter is appended here, and nothing here ever
     * clears it.
     */
    private var measureResponseList: ArrayList<LogData> = arrayListOf<LogData>()
    private var measureResponseList2: ArrayList<LogData> = arrayListOf<LogData>()
    /**
     * Mode letter of the last measurement line ("" until the first one), compared on each M line
     * to detect a change from C or S.
     */
    private var previousMeterMeasureMode = ""
    private var previousMeterMeasureMode2 = ""
    /**
     * The first field of the last measurement line, returned by getMeasurementMode().
     */
    private var measurementMode = ""
    private var measurementMode2 = ""
    /**
     * Calibration point numbers taken from field 12 of C lines; both restart at 1 on "set cal
     * start", and a rise in the current value triggers a GLP re-read.
     */
    private var previousPointIdx: Short = 1
    private var currentPointIdx: Short = 1
    private var previousPointIdx2: Short = 1
    private var currentPointIdx2: Short = 1



    /**
     * Decoded from the status bitmask in field 2 of each measurement line by getMeasureStatus;
     * getMeasurementStatus returns them in this declaration order.
     */
    private var PH_STABLE:Boolean=false
    private var TEMP_STABLE:Boolean=false
    private var TEMP_BROKEN_SENSOR:Boolean=false
    private var TEMP_UNDER_RANGE:Boolean=false
    private var TEMP_OVER_RANGE:Boolean=false
    private var MV_UNDER_RANGE:Boolean=false
    private var MV_OVER_RANGE:Boolean=false
    private var PH_UNDER_RANGE:Boolean=false
    private var PH_OVER_RANGE:Boolean=false
    private var OUT_CAL_RANGE:Boolean=false

    private var PH_STABLE2:Boolean=false
    private var TEMP_STABLE2:Boolean=false
    private var TEMP_BROKEN_SENSOR2:Boolean=false
    private var TEMP_UNDER_RANGE2:Boolean=false
    private var TEMP_OVER_RANGE2:Boolean=false
    private var MV_UNDER_RANGE2:Boolean=false
    private var MV_OVER_RANGE2:Boolean=false
    private var PH_UNDER_RANGE2:Boolean=false
    private var PH_OVER_RANGE2:Boolean=false
    private var OUT_CAL_RANGE2:Boolean=false

    /**
     * Updates local state for the few commands that need it and then forwards every command
     * string, including ones with no branch here such as "info" or "get battery", to the selected
     * meter.
     */
    fun sendCommands(command: String, deviceCount: Int) {
        println(">>>>>>>>>>>>>>>>>>>PendingTasks sendCommands ${command}")
        // Only the exact value 1 selects the first meter; 0, 2 or any other count goes to the
        // second.
        if(deviceCount==1){
            if (command == "set cal start") {
                println(">>>>>>>>>>>>>>CMD_CAL_START ${isCalibrationInProgress()}")
                // Resetting both point indices to 1 means the first C line reporting point 1
                // causes no GLP re-read, while one reporting point 2 does.
                glpDatasetOld = glpDataset
                previousPointIdx = 1
                currentPointIdx = 1
            } else if (command == "get glp") {
                // The dataset is reset before the command goes out, so the GLP lines that answer
                // it fill a fresh object, starting at record slot 0.
                resetGlpDataset()
                println(">>>>>>>>>>>>>>CMD_GET_GLP ${isCalibrationInProgress()}")
            } else if (command == "set cal confirm" || command == "set cal clear") {
                // no local state change, the command is only forwarded
            } else if (command == "set cal exit") {
                println(">>>>>>>>>>>>>>CMD_CAL_EXIT 1 ${isCalibrationInProgress()}")
                // Assigning .value means this call must run on the main thread, as LiveData
                // requires.
                isSaveGlpDataset.value = true
            } else if (command == "set setup exit") {
                println(">>>>>>>>>>>>>>CMD_SETUP_EXIT 1 ${isCalibrationInProgress()}")
            }
            // The manager receives the unchanged command string plus the meter index 1 or 2.
            BLEConnectionManager.getFileList(command, 1)
        }else{
            if (command == "set cal start") {
                println(">>>>>>>>>>>>>>CMD_CAL_START ${isCalibrationInProgress2()}")
                glpDatasetOld2 = glpDataset2
                previousPointIdx2 = 1
                currentPointIdx2 = 1
            } else if (command == "get glp") {
                resetGlpDataset2()
                println(">>>>>>>>>>>>>>CMD_GET_GLP ${isCalibrationInProgress2()}")
            } else if (command == "set cal confirm" || command == "set cal clear") {
                // no local state change, the command is only forwarded
            } else if (command == "set cal exit") {
                println(">>>>>>>>>>>>>>CMD_CAL_EXIT 1 ${isCalibrationInProgress2()}")
                isSaveGlpDataset2.value = true
            } else if (command == "set setup exit") {
                println(">>>>>>>>>>>>>>CMD_SETUP_EXIT 1 ${isCalibrationInProgress2()}")
            }
            BLEConnectionManager.getFileList(command, 2)

        }
    }


    /**
     * Returns an empty LogData for "NAck", "Ack" and any line that is not a measurement line; only
     * measurement lines reach the parser and change state. deviceCount defaults to the first
     * meter.
     */
    fun updateOtherDeviceReadings(
            otherDeviceCommandResponseString: String, deviceCount: Int = 1): LogData {
        println(">>>>>>>device2 work > updateOtherDeviceReadings ")

        // Only exact matches count, so an "Ack" or "NAck" with trailing spaces or extra text falls
        // through to the measurement check.
        if (otherDeviceCommandResponseString == "NAck") {
            println("Wrong command.")
            return LogData()
        } else if (otherDeviceCommandResponseString == "Ack") {
            return LogData()
        } else if (isMeasurementResponse(otherDeviceCommandResponseString)) {

            // When a measurement line arrives, the manager's get-glp and info flags for that meter
            // are cleared before it is parsed.
            if (deviceCount == 1) {
                BLEConnectionManager.is_get_glp_command = false
                BLEConnectionManager.is_info_command = false


            } else {
                BLEConnectionManager.is_get_glp_command2 = false
                BLEConnectionManager.is_info_command2 = false
            }

            return parseMEASCommandResponse(otherDeviceCommandResponseString, deviceCount)
        }
        return LogData()
    }

    /**
     * Keeps fields 1, 2, 4, 6 and 8, trimmed, and adds a formatted time as a sixth entry. The line
     * needs at least 9 fields, or indexing throws.
     */
    fun parseInfoCommandResponse(response: String, deviceCount: Int): List<String> {
        val list = response.split(",")
        // With exactly 10 fields, field 9 is the time source; getTime then needs at least 14
        // characters in it.
        if (list.size == 10) {
            val list2: MutableList<String> = mutableListOf<String>(
                    list[1].trim(),
                    list[2].trim(),
                    list[4].trim(),
                    list[6].trim(),
                    list[8].trim(),
                    getTime(list[9].trim())
            )
            if (deviceCount == 1) {
                infoResponseData = list2
            } else {
                infoResponseData2 = list2
            }
            info_response_done = true
            return list2
        } else {

            // Any other field count of 9 or more uses a fixed literal timestamp in place of field
            // 9, so the list still has six entries.
            val list2: MutableList<String> = mutableListOf<String>(
                    list[1].trim(),
                    list[2].trim(),
                    list[4].trim(),
                    list[6].trim(),
                    list[8].trim(),
                    getTime("20210420161817")
            )
            if (deviceCount == 1) {
                infoResponseData = list2
            } else {
                infoResponseData2 = list2
            }
            info_response_done = true
            return list2
        }
    }

    /**
     * Returns field 1 exactly as split, without trimming; deviceCount is not used, and a line with
     * no comma throws.
     */
    fun parseBatteryCommandResponse(response: String, deviceCount: Int): String {
        val list = response.split(",")
        return list[1]
    }

    /**
     * Dispatches on the first field. Lines with an unknown first field are ignored, and info
     * results from this path have five entries instead of six.
     */
    private fun parseCommandResponse(response: String, deviceCount: Int) {

        val list = response.split(",")

        // Matching is exact and case-sensitive; with no comma, list[0] is the whole string.
        when (list[0]) {
            "I" -> {
                val infoResp = mutableListOf<String>(
                        list[1].trim(),
                        list[2].trim(),
                        list[4].trim(),
                        list[6].trim(),
                        list[8].trim()
                )

                if (deviceCount == 1) {
                    infoResponse.value = infoResp
                } else {
                    infoResponse2.value = infoResp
                }
                info_response_done = true
            }
            "GG" -> {
                // "GG" lines go straight to the GLP parser without a reset, so they add to
                // whatever state and record counter are current.
                if (deviceCount == 1) {
                    parseGetGLPResponse(response)
                } else parseGetGLPResponse2(response)
            }
            "GB" -> {
                // The line is split a second time to read field 1, untrimmed.
                if (deviceCount == 1) {
                    batteryResponse.value = response.split(",")[1]
                } else
                    batteryResponse2.value = response.split(",")[1]


            }
            "GS" -> {
                parseSetupResponse(response, deviceCount)
            }

        }
    }

    /**
     * Maps the setup labels in fields 1 to 10 to numeric code strings in the same order; the line
     * needs at least 11 fields. For example, Celsius, pH, "Aoff 60min", "0.01pH", "0.1mV",
     * "Stability fast", ATC and "BLE PAIR" become 1, 1, 3, 2, 1, 2, 1, 1.
     */
    fun parseSetupResponse(setupResponseString: String, deviceCount: Int): List<String> {
        val list = setupResponseString.split(",")

        // GS, temp unit, pH/mV unit, Aoff, buffer set, pH res, mV res, stability, ATC, BLE access range, BLE status

        val c = if (list[1] == "Celsius") "1" else "0"
        // These comparisons are exact, so any label other than the one tested, including a case
        // difference or extra spaces, yields "0".
        val mreg = if (list[2] == "pH") "1" else "0"
        val atc = if (list[8] == "ATC") "1" else "0"
        // An unrecognised auto-off label defaults to "2", the same code as "Aoff 8min".
        val aoff = when (list[3]) {
            "Aoff disabled" -> "1"
            "Aoff 8min" -> "2"
            "Aoff 60min" -> "3"
            else -> "2"
        }
        // Only the one label tested gives "0"; every other buffer-set label gives "1".
        val buffer_set = if (list[4] == "Buffer Hanna") "0" else "1"
        val ph_res = when (list[5]) {
            "0.001pH" -> "3"
            "0.01pH" -> "2"
            "0.1pH" -> "1"
            else -> "2"
        }
        val mv_res = when (list[6]) {
            "0.1mV" -> "1"
            "1.0mV" -> "0"
            else -> "0"
        }
        val stability = when (list[7]) {
            "Stability slow" -> "0"
            "Stability medium" -> "1"
            "Stability fast" -> "2"
            else -> "0"
        }
        // The access range is passed through as received, without trimming or mapping.
        val ble_access_range = list[9]
        val ble_status = when (list[10]) {
            "BLE ON" -> "0"
            "BLE PAIR" -> "1"
            else -> "0"
        }

        // This local list shadows the field of the same name; it is posted to the LiveData for the
        // selected meter and also returned.
        val setupResponseData: List<String> = mutableListOf<String>(
                c, mreg, aoff, buffer_set, ph_res, mv_res, stability, atc, ble_access_range, ble_status
        )
        println(">>>>>>>>>>setupResponseData ${setupResponseData}")
        if (deviceCount == 1) {
            setupResponse.value = setupResponseData
        } else setupResponse2.value = setupResponseData
        return setupResponseData
    }

    /**
     * Assigns a new object rather than clearing the old one, so glpDatasetOld and datasets already
     * handed out keep their values. count restarts so the next record line fills glp1.
     */
    fun resetGlpDataset() {
        glpDataset = GlpDataset()
        glpDataset.no_calibratedBuffers = ""
        glpDataset.glp_last_cdate = ""
        glpDataset.glp_aslope = ""
        glpDataset.glp_offset = ""
        glpDataset.probeCondition = ""
        // Each placeholder has seven '-' fields joined by '#', matching the seven fields of a
        // record built by the parser.
        glpDataset.glp1 = "-#-#-#-#-#-#-"
        glpDataset.glp2 = "-#-#-#-#-#-#-"
        glpDataset.glp3 = "-#-#-#-#-#-#-"
        glpDataset.glp4 = "-#-#-#-#-#-#-"
        glpDataset.glp5 = "-#-#-#-#-#-#-"
        count = 0
    }
    fun resetGlpDataset2() {
        glpDataset2 = GlpDataset()
        glpDataset2.no_calibratedBuffers = ""
        glpDataset2.glp_last_cdate = ""
        glpDataset2.glp_aslope = ""
        glpDataset2.glp_offset = ""
        glpDataset2.probeCondition = ""
        glpDataset2.glp1 = "-#-#-#-#-#-#-"
        glpDataset2.glp2 = "-#-#-#-#-#-#-"
        glpDataset2.glp3 = "-#-#-#-#-#-#-"
        glpDataset2.glp4 = "-#-#-#-#-#-#-"
        glpDataset2.glp5 = "-#-#-#-#-#-#-"
        count2 = 0
    }

    /**
     * Same parsing as parseGetGLPResponse, but for the second meter: it uses glpDataset2 and
     * count2 and stores the probe condition under "probe_condition2".
     */
    fun parseGetGLPResponse2(glpResponseString: String): GlpDataset {
        val list = glpResponseString.split(",")
        val dataSet = GlpDataset()
        // The branch depends on the number of comma-separated fields. Any count other than 4, 9 or
        // 14 changes nothing and returns an empty GlpDataset.
        when (list.size) {
            0 -> {
                return dataSet
            }
            // A 4-field line means the meter has no GLP; the dataset gets placeholders and is
            // marked done at once.
            4 -> {
                println("No GLP2")
                glpDataset2.no_calibratedBuffers = ""
                glpDataset2.glp_last_cdate = ""
                glpDataset2.glp_aslope = ""
                glpDataset2.glp_offset = ""
                glpDataset2.probeCondition = ""
                glpDataset2.glp1 = "-#-#-#-#-#-#-"
                glpDataset2.glp2 = "-#-#-#-#-#-#-"
                glpDataset2.glp3 = "-#-#-#-#-#-#-"
                glpDataset2.glp4 = "-#-#-#-#-#-#-"
                glpDataset2.glp5 = "-#-#-#-#-#-#-"
                isGetGLPDoneData2 = true
                count2 = 0
                return glpDataset2
            }
            // Summary line: field 1 holds the buffer count, field 2 the date, field 3 the offset,
            // field 5 the slope and field 7 the probe condition. This branch falls through and
            // returns an empty GlpDataset, so callers read the summary with getGLPDataSet2().
            9 -> {
                glpDataset2.no_calibratedBuffers = list[1]
                glpDataset2.glp_last_cdate = getTime(list[2])
                glpDataset2.glp_aslope = list[5]
                glpDataset2.glp_offset = list[3]
                glpDataset2.probeCondition = list[7]

                // The probe condition is also saved to the "PREFERENCE_DATA" preferences; apply()
                // writes in the background.
                var sharedPreferences: SharedPreferences = context.getSharedPreferences("PREFERENCE_DATA", Context.MODE_PRIVATE)
                val editor = sharedPreferences.edit()
                editor.putString("probe_condition2", list[7]);
                editor.apply()
            }
            // Record line: count2 chooses the slot. The record is fields 2, 3, 4, 6, 8 and 10 plus
            // the formatted time from field 12, joined with '#'.
            14 -> {
                when (count2) {
                    0 -> {
                        // The record is stored only if field 1 equals the expected number. With
                        // count2 at 2, a line whose field 1 is "3" fills glp3, while a line with
                        // "4" leaves glp3 as it was.
                        if (list[1] == (count2 + 1).toString()) {
                            glpDataset2.glp1 = "${list[2]}#${list[3]}#${list[4]}#${list[6]}#${list[8]}#${list[10]}#${getTime(list[12])}"
                        }
                    }
                    1 -> {
                        if (list[1] == (count2 + 1).toString()) {
                            glpDataset2.glp2 = "${list[2]}#${list[3]}#${list[4]}#${list[6]}#${list[8]}#${list[10]}#${getTime(list[12])}"
                        }
                    }
                    2 -> {
                        if (list[1] == (count2 + 1).toString()) {
                            glpDataset2.glp3 = "${list[2]}#${list[3]}#${list[4]}#${list[6]}#${list[8]}#${list[10]}#${getTime(list[12])}"
                        }
                    }
                    3 -> {
                        if (list[1] == (count2 + 1).toString()) {
                            glpDataset2.glp4 = "${list[2]}#${list[3]}#${list[4]}#${list[6]}#${list[8]}#${list[10]}#${getTime(list[12])}"
                        }
                    }
                    4 -> {
                        if (list[1] == (count2 + 1).toString()) {
                            glpDataset2.glp5 = "${list[2]}#${list[3]}#${list[4]}#${list[6]}#${list[8]}#${list[10]}#${getTime(list[12])}"
                        }
                    }
                }
                // The counter advances even when the number did not match, so a skipped record
                // keeps its placeholder and the fifth line still ends the read.
                count2++
                if (count2 > 4) {
                    isGetGLPDoneData2 = true
                    count2 = 0
                    return glpDataset2
                }
            }
        }
        // Returned for 9-field lines and for record lines before the fifth, so only a finished
        // read returns the real dataset.
        return GlpDataset()
    }
    /**
     * Parses one GLP line for the first meter into glpDataset, moving through record slots with
     * count; a filled dataset is returned only after a 4-field line or the fifth record line.
     */
    fun parseGetGLPResponse(glpResponseString: String): GlpDataset {
        val list = glpResponseString.split(",")
        val dataSet = GlpDataset()
        println(">>>>>>>>>>>>glp response = ${glpResponseString}    ${list.size}")
        when (list.size) {
            0 -> {
                return dataSet
            }
            4 -> {
                println("No GLP")
                glpDataset.no_calibratedBuffers = ""
                glpDataset.glp_last_cdate = ""
                glpDataset.glp_aslope = ""
                glpDataset.glp_offset = ""
                glpDataset.probeCondition = ""
                glpDataset.glp1 = "-#-#-#-#-#-#-"
                glpDataset.glp2 = "-#-#-#-#-#-#-"
                glpDataset.glp3 = "-#-#-#-#-#-#-"
                glpDataset.glp4 = "-#-#-#-#-#-#-"
                glpDataset.glp5 = "-#-#-#-#-#-#-"
                isGetGLPDoneData = true
                count = 0
                return glpDataset
            }
            9 -> {
                glpDataset.no_calibratedBuffers = list[1]
                glpDataset.glp_last_cdate = getTime(list[2])
                glpDataset.glp_aslope = list[5]
                glpDataset.glp_offset = list[3]
                glpDataset.probeCondition = list[7]

                var sharedPreferences: SharedPreferences = context.getSharedPreferences("PREFERENCE_DATA", Context.MODE_PRIVATE)
                val editor = sharedPreferences.edit()
                // Stored under "probe_condition"; the second meter uses "probe_condition2", so the
                // two values do not overwrite each other.
                editor.putString("probe_condition", list[7]);
                editor.apply()
            }
            14 -> {
                when (count) {
                    0 -> {
                        if (list[1] == (count + 1).toString()) {
                            glpDataset.glp1 = "${list[2]}#${list[3]}#${list[4]}#${list[6]}#${list[8]}#${list[10]}#${getTime(list[12])}"
                        }
                    }
                    1 -> {
                        if (list[1] == (count + 1).toString()) {
                            glpDataset.glp2 = "${list[2]}#${list[3]}#${list[4]}#${list[6]}#${list[8]}#${list[10]}#${getTime(list[12])}"
                        }
                    }
                    2 -> {
                        if (list[1] == (count + 1).toString()) {
                            glpDataset.glp3 = "${list[2]}#${list[3]}#${list[4]}#${list[6]}#${list[8]}#${list[10]}#${getTime(list[12])}"
                        }
                    }
                    3 -> {
                        if (list[1] == (count + 1).toString()) {
                            glpDataset.glp4 = "${list[2]}#${list[3]}#${list[4]}#${list[6]}#${list[8]}#${list[10]}#${getTime(list[12])}"
                        }
                    }
                    4 -> {
                        if (list[1] == (count + 1).toString()) {
                            glpDataset.glp5 = "${list[2]}#${list[3]}#${list[4]}#${list[6]}#${list[8]}#${list[10]}#${getTime(list[12])}"
                        }
                    }
                }
                count++
                if (count > 4) {
                    println(">>>>>>>>>>>cal Confirm parseGetGLPResponse1 ${glpDataset.glp1}")
                    println(">>>>>>>>>>>cal Confirm parseGetGLPResponse2 ${glpDataset.glp2}")
                    println(">>>>>>>>>>>cal Confirm parseGetGLPResponse3 off ${glpDataset.glp_offset}")
                    println(">>>>>>>>>>>cal Confirm parseGetGLPResponse3 slp ${glpDataset.glp_aslope}")
                    println(">>>>>>>>>>>cal Confirm parseGetGLPResponse count ${count}")
                    isGetGLPDoneData = true
                    count = 0
                    return glpDataset
                }
            }
        }
        return GlpDataset()
    }

    fun getGLPDataSet(): GlpDataset {
        return glpDataset
    }
    fun getGLPDataSet2(): GlpDataset {
        return glpDataset2
    }
    fun getGLPDataSetOld(): GlpDataset {
        return glpDatasetOld
    }
    fun getGLPDataSetOld2(): GlpDataset {
        return glpDatasetOld2
    }

    /**
     * Converts a 14-character timestamp string of the form yyyyMMddHHmmss into "yyyy-MM-dd
     * HH:mm:ss"; "-" passes through unchanged.
     */
    private fun getTime(dateTime: String): String {
        var time = ""
        // Strings shorter than 14 characters throw StringIndexOutOfBoundsException; characters
        // after the fourteenth are dropped, and nothing checks that the characters are digits.
        if (dateTime != "-") {

            // For example, "12345678901234" becomes "1234-56-78 90:12:34".
            time = dateTime.substring(0..3) + "-" + dateTime.substring(4..5) + "-" + dateTime.substring(6..7) + " " + dateTime.substring(8..9) + ":" + dateTime.substring(10..11) + ":" +
                    dateTime.substring(12..13)

        } else time = "-"
        return time
    }

    /**
     * A line counts as a measurement when it starts with M, C or S, then a comma, then "T" or "-";
     * the parser reads "T" as stable.
     */
    fun isMeasurementResponse(measResponse: String): Boolean {
        val measurementResponsePrefixList: List<String> = listOf<String>("M,-", "M,T", "C,-", "C,T", "S,-", "S,T")
        // With three-character prefixes, the contains check on three characters acts as an
        // equality test; input shorter than 3 characters never matches.
        val prefix: String = measResponse.take(3)
        for (responsePrefix in measurementResponsePrefixList) {
            if (prefix.contains(responsePrefix)) {
                return true
            }
        }
        return false
    }

    /**
     * Reflects the last measurement line seen for the first meter: true after C lines, false after
     * M and S lines.
     */
    fun isCalibrationInProgress(): Boolean {
        return isCalibrationProgress
    }
    fun getMeasurementMode(): String {
        return measurementMode
    }
    fun isCalibrationInProgress2(): Boolean {
        return isCalibrationProgress2
    }
    fun getMeasurementMode2(): String {
        return measurementMode2
    }

    /**
     * Reads field 0 as the mode, 1 as the stability marker, 2 as a decimal status bitmask, 3 as
     * pH, 5 as mV, 7 as temperature and 8 as the temperature unit, so at least 9 fields are
     * needed. Each line updates mode, status flags, history list and LiveData for its meter, and
     * the resulting LogData is returned.
     */
    private fun parseMEASCommandResponse(measResponse: String, deviceCount: Int): LogData {
        val list = measResponse.split(",")
        println(">>>>>>>>>>>parseMEASCommandResponse new =  $measResponse ")
        // Only the first field chooses the branch; isMeasurementResponse has already limited it to
        // M, C or S.
        when (list[0]) {
            "M" -> {
                // The first meter's M branch; the else branch repeats the same steps with the
                // second meter's fields.
                if (deviceCount == 1) {
                    println(">>>>>>>>>>>>>>>>>>>PendingTasks previousMeterMeasureMode  $previousMeterMeasureMode")
                    // When device 1 leaves calibration mode, its dataset is cleared and "get glp"
                    // is sent, as for device 2.
                    if (previousMeterMeasureMode == "C") {
                        // On a change from C to M, the GLP is cleared and read again, so the
                        // dataset reflects the finished calibration.
                        resetGlpDataset()
                        Log.e("RES:", " CMD_GET_GLP previousMeterMeasureMode")
                        sendCommands("get glp", deviceCount)
                    }
                    // On a change from S to M, the setup is read again so setupResponse picks up
                    // any change.
                    if (previousMeterMeasureMode == "S") {
                        sendCommands("get setup", deviceCount)
                    }
                    previousMeterMeasureMode = "M"
                    // Only an exact "T" counts as stable; "-" or anything else gives false.
                    val isStable = if (list[1].trim() == "T") true else false
                    val phVal = list[3].trim()
                    var tempVal = list[7].trim()
                    val tempUnit = list[8].trim()
                    val mvVal = list[5].trim()
                    var isC: Boolean = false

                    // When the unit contains the ℃ sign (U+2103), tempVal is replaced by the
                    // result of DataConverter.convertToTempFahrenheit and isC is set to true. A
                    // non-numeric temperature throws NumberFormatException here.
                    if (tempUnit.contains("\u2103")) {
                        tempVal = DataConverter.convertToTempFahrenheit(tempVal.toFloat()).toString()
                        isC = true
                    }

                    println(">>>>>>>>>>>>>>>>isC value $isC  tempvalue = $tempVal  tempunit $tempUnit")

                    // Field 2 must parse as an integer, or toInt throws before any LiveData is
                    // updated.
                    getMeasureStatus(list[2].trim())
                    isCalibrationProgress = false

                    measurementMode = list[0]
                    // Arguments are positional. "date", "note" and "status" are literal
                    // placeholders, isStable is the tenth argument, the fourteenth carries
                    // calibration data (null on M and S lines), and isC comes last.
                    val data = LogData(
                            phVal,
                            mvVal,
                            tempVal,
                            "date",
                            "note",
                            "status",
                            false,
                            false,
                            false,
                            isStable,
                            false,
                            false,
                            false,
                            null,
                            isC)
                    // The item is appended before both LiveData posts, so the list observers see
                    // already includes the latest value.
                    measureResponseList.add(data)
                    otherDevicesMeasurementLivedata.value = data
                    otherDevicesMeasurementLogData = data
                    otherDevicesMeasurementLivedataList.value = measureResponseList
                    return otherDevicesMeasurementLogData
                }
                else {
                    // Like the first meter, a change from C to M resets the second meter's GLP and
                    // sends "get glp".
                    if (previousMeterMeasureMode2 == "C") {
                        resetGlpDataset2()
                        sendCommands("get glp", deviceCount)
                    }
                    if (previousMeterMeasureMode2 == "S") {
                        sendCommands("get setup", deviceCount)
                    }


                    previousMeterMeasureMode2 = "M"
                    val isStable = if (list[1].trim() == "T") true else false
                    val phVal = list[3].trim()
                    var tempVal = list[7].trim()
                    val tempUnit = list[8].trim()
                    val mvVal = list[5].trim()
                    var isC: Boolean = false

                    if (tempUnit.contains("\u2103")) {
                        tempVal = DataConverter.convertToTempFahrenheit(tempVal.toFloat()).toString()
                        isC = true
                    }

                    println(">>>>>>>>>>>>>>>>isC value2  $isC  tempvalue = $tempVal  tempunit $tempUnit")

                    getMeasureStatus2(list[2].trim())
                    // Inside the M branch, list[0] is always "M", so this clears the second
                    // meter's calibration flag.
                    isCalibrationProgress2 = if (list[0] == "C") true else false
                    measurementMode2 = list[0]
                    val data = LogData(
                            phVal,
                            mvVal,
                            tempVal,
                            "date",
                            "note",
                            "status",
                            false,
                            false,
                            false,
                            isStable,
                            false,
                            false,
                            false,
                            null,
                            isC)

                    measureResponseList2.add(data)
                    otherDevicesMeasurementLivedata2.value = data
                    otherDevicesMeasurementLogData2 = data
                    otherDevicesMeasurementLivedataList2.value = measureResponseList2
                    return otherDevicesMeasurementLogData2
                }


                }
            "C" -> {

                // Temperature and stability are taken the same way as in the M branch before any
                // calibration fields are read.
                val isStable = if (list[1].trim() == "T") true else false
                val phVal = list[3].trim()
                var tempVal = list[7].trim()
                val tempUnit = list[8].trim()
                val mvVal = list[5].trim()
                var isC: Boolean = false
                println(">>GLP TEMPVAL $tempVal TempUnit $tempUnit measResponse $measResponse")
                if (tempUnit.contains("\u2103")) {
                    tempVal = DataConverter.convertToTempFahrenheit(tempVal.toFloat()).toString()
                    isC = true
                }

                // The calibration flag is set before parseCalibrationResponse runs, so any "get
                // glp" it sends already sees the flag set.
                if (deviceCount == 1) isCalibrationProgress = true else isCalibrationProgress2 = true
                // The returned calibration object becomes the fourteenth LogData argument, so
                // C-line entries carry the calibration state at that point.
                val data = parseCalibrationResponse(measResponse, deviceCount)

                if (deviceCount == 1) {
                    measurementMode = list[0]
                    // Recording "C" here is what makes the next M line trigger a GLP re-read.
                    previousMeterMeasureMode = "C"
                    getMeasureStatus(list[2].trim())
                    val data2 = LogData(
                            phVal,
                            mvVal,
                            tempVal,
                            "date",
                            "note",
                            "status",
                            false,
                            false,
                            false,
                            isStable,
                            false,
                            false,
                            false,
                            data,
                            isC
                    )
                    measureResponseList.add(data2)
                    otherDevicesMeasurementLivedata.value = data2
                    otherDevicesMeasurementLogData = data2
                    otherDevicesMeasurementLivedataList.value = measureResponseList
                    return otherDevicesMeasurementLogData
                } else {
                    previousMeterMeasureMode2 = "C"
                    measurementMode2 = list[0]
                    getMeasureStatus2(list[2].trim())
                    val data2 = LogData(
                            phVal,
                            mvVal,
                            tempVal,
                            "date",
                            "note",
                            "status",
                            false,
                            false,
                            false,
                            isStable,
                            false,
                            false,
                            false,
                            data,
                           isC
                    )
                    measureResponseList2.add(data2)
                    otherDevicesMeasurementLogData2 = data2
                    otherDevicesMeasurementLivedata2.value = data2
                    otherDevicesMeasurementLivedataList2.value = measureResponseList2
                    return otherDevicesMeasurementLogData2
                }

            }
            "S" -> {
                // An S line is parsed like an M line, with no calibration data, and clears the
                // calibration flag for its meter.
                val isStable = if (list[1].trim() == "T") true else false
                val phVal = list[3].trim()
                var tempVal = list[7].trim()
                val tempUnit = list[8].trim()
                val mvVal = list[5].trim()
                var isC: Boolean = false
                if (deviceCount == 1) isCalibrationProgress = false else isCalibrationProgress2 = false
                if (tempUnit.contains("\u2103")) {
                    tempVal = DataConverter.convertToTempFahrenheit(tempVal.toFloat()).toString()
                    isC = true
                }
                if (deviceCount == 1) {
                    // Recording "S" makes the next M line send "get setup".
                    previousMeterMeasureMode = "S"
                    measurementMode = list[0]
                    getMeasureStatus(list[2].trim())
                    val data2 = LogData(
                            phVal,
                            mvVal,
                            tempVal,
                            "date",
                            "note",
                            "status",
                            false,
                            false,
                            false,
                            isStable,
                            false,
                            false,
                            false,
                            null,
                            isC
                    )
                    measureResponseList.add(data2)
                    otherDevicesMeasurementLivedata.value = data2
                    otherDevicesMeasurementLogData = data2
                    otherDevicesMeasurementLivedataList.value = measureResponseList
                    return otherDevicesMeasurementLogData
                } else {
                    previousMeterMeasureMode2 = "S"
                    measurementMode2 = list[0]
                    getMeasureStatus2(list[2].trim())
                    val data2 = LogData(
                            phVal,
                            mvVal,
                            tempVal,
                            "date",
                            "note",
                            "status",
                            false,
                            false,
                            false,
                            isStable,
                            false,
                            false,
                            false,
                            null,
                            isC
                    )
                    measureResponseList2.add(data2)
                    otherDevicesMeasurementLogData2 = data2
                    otherDevicesMeasurementLivedata2.value = data2
                    otherDevicesMeasurementLivedataList2.value = measureResponseList2
                    return otherDevicesMeasurementLogData2
                }

            }
        }
        // Reached only if the first field is not M, C or S, which isMeasurementResponse already
        // excludes when the call comes from updateOtherDeviceReadings.
        return LogData()
    }

    /**
     * Passes the log list and the supplied GLP dataset, which is not necessarily this view model's
     * own, to a new OthersDatabase for the given meter.
     */
    fun saveData(listener: LogStateListener, deviceCount: Int, othersLogsData: ArrayList<LogData>, deviceName: String, deviceAddress: String,
                 device: ConnectedDevice, timeStamp: String, note: String, start: Int, end: Int, annotationsOnly: Boolean, isAutoSave: Int, glpDataset: GlpDataset) {
        Log.e("Destroy:", "IF_DEVICE_ONE datasaveData")
        println("Time save glpDataset${glpDataset.glp_last_cdate}")
        // A new OthersDatabase is created on every call, with the Application context and
        // deviceCount.
        OthersDatabase(context, deviceCount).saveOthersData(listener, deviceCount, othersLogsData, deviceName, deviceAddress,
                device, timeStamp, note, start, end, annotationsOnly, isAutoSave, glpDataset)
    }

    /**
     * Overload for ConnectedDevice2 that forwards the same arguments in the same way.
     */
    fun saveData(listener: LogStateListener, deviceCount: Int, othersLogsData: ArrayList<LogData>, deviceName: String, deviceAddress: String,
                 device: ConnectedDevice2, timeStamp: String, note: String, start: Int, end: Int, annotationsOnly: Boolean, isAutoSave: Int, glpDataset: GlpDataset) {
        println("Time save glpDataset2${glpDataset.glp_last_cdate}")
        OthersDatabase(context, deviceCount).saveOthersData(listener, deviceCount, othersLogsData, deviceName, deviceAddress,
                device, timeStamp, note, start, end, annotationsOnly, isAutoSave, glpDataset)
    }

    /**
     * Updates the object returned by CalibrationProcessData.getInstance() from fields 9 to 13 of a
     * C line and returns it; the same steps apply to either meter with that meter's point indices.
     */
    private fun parseCalibrationResponse(
            calibrationResponseString: String,
            deviceCount: Int
    ): CalibrationProcessData {
        Log.e("STRING", calibrationResponseString)
        if (deviceCount == 1) {

            // Whichever meter is chosen, the object comes from getInstance(), and its fields are
            // updated in place.
            val calibrationProcessData: CalibrationProcessData = CalibrationProcessData.getInstance()

            val list = calibrationResponseString.split(",")
            // Lines with 10 or fewer fields leave the object unchanged and it is returned as it
            // is.
            if (list.size > 10) {
                calibrationProcessData.recBuffer25 = list[9].toDouble()
                // The meter sends 1-based message numbers and they are stored 0-based; for
                // example, "3" becomes 2.
                calibrationProcessData.message1Idx = (list[10].toInt() - 1).toShort()
                calibrationProcessData.message2Idx = (list[11].toInt() - 1).toShort()
                // Field 12 is the calibration point number, and it drives the GLP re-read below.
                calibrationProcessData.pointIdx = list[12].toShort()
                currentPointIdx = calibrationProcessData.pointIdx

                // The point index only goes up here. With previousPointIdx at 1, a line with point
                // "2" triggers one re-read; later lines still reporting 2 do nothing until 3
                // arrives.
                if (currentPointIdx > previousPointIdx) {
                    println(">>>>>>>>>>>>>>>setup currentPointIdx $currentPointIdx  previousPointIdx $previousPointIdx")
                    previousPointIdx = currentPointIdx
                    // The device's next point is not confirmed yet.
                    calibrationProcessData.buffer_confirmed = false

                    // On a new point the GLP is cleared and requested, so the records include the
                    // buffer just accepted.
                    resetGlpDataset()
                    Log.e("RES:", " CMD_GET_GLP parseCalibrationResponse")
                    println(">>>>>>>>>>getglp called -6")
                    sendCommands("get glp", deviceCount)

                }

                var mss = list[13]
                // Only an exact "1" in field 13, after trimming, allows the buffer to be
                // confirmed.
                calibrationProcessData.buffer_can_be_confirmed = if (mss.trim() == "1") true else false
            }
              return calibrationProcessData
            } else {
              // The second meter's branch; it moves previousPointIdx2 and currentPointIdx2 and
              // sends "get glp" to meter 2.
              val calibrationProcessData: CalibrationProcessData = CalibrationProcessData.getInstance()
              val list = calibrationResponseString.split(",")
               if (list.size > 10) {
                   calibrationProcessData.recBuffer25 = list[9].toDouble()
                   calibrationProcessData.message1Idx = (list[10].toInt() - 1).toShort()

                   calibrationProcessData.message2Idx = (list[11].toInt() - 1).toShort()
                   calibrationProcessData.pointIdx = list[12].toShort()
                   currentPointIdx2 = calibrationProcessData.pointIdx

                   // Same rise test as for the first meter, using the second meter's indices.
                   if (currentPointIdx2 > previousPointIdx2) {
                   println(">>>>>>>>>>>>glp response = >>>>>>>>>>>>>>>setup currentPointIdx $currentPointIdx2  previousPointIdx $previousPointIdx2")
                   previousPointIdx2 = currentPointIdx2
                   calibrationProcessData.buffer_confirmed = false

                   resetGlpDataset2()
                   sendCommands("get glp", deviceCount)

               }

               var mss = list[13]
               calibrationProcessData.buffer_can_be_confirmed = if (mss.trim() == "1") true else false
              }
               return calibrationProcessData
           }
       }

    /**
     * Every flag is cleared first, so each line replaces the previous status instead of adding to
     * it.
     */
    private fun getMeasureStatus(measureStatusString: String) {
        PH_STABLE = false
        TEMP_STABLE = false
        TEMP_BROKEN_SENSOR = false
        TEMP_UNDER_RANGE = false
        TEMP_OVER_RANGE = false
        MV_UNDER_RANGE = false
        MV_OVER_RANGE = false
        PH_UNDER_RANGE = false
        PH_OVER_RANGE = false
        OUT_CAL_RANGE = false

        // The status arrives as a decimal integer string; a non-numeric value throws
        // NumberFormatException.
        val ms = measureStatusString.toInt()
        // Each flag tests one bit. For example, "4097" (0x1001) sets PH_STABLE and PH_OVER_RANGE.
        // Bits 0x0002, 0x0040, 0x0080 and 0x0400 are not mapped to any flag.
        if ((ms and 0x0001) != 0) PH_STABLE = true
        if ((ms and 0x0004) != 0) TEMP_STABLE = true
        if ((ms and 0x0008) != 0) TEMP_BROKEN_SENSOR = true
        if ((ms and 0x0010) != 0) TEMP_UNDER_RANGE = true
        if ((ms and 0x0020) != 0) TEMP_OVER_RANGE = true
        if ((ms and 0x0100) != 0) MV_UNDER_RANGE = true
        if ((ms and 0x0200) != 0) MV_OVER_RANGE = true
        if ((ms and 0x0800) != 0) PH_UNDER_RANGE = true
        if ((ms and 0x1000) != 0) PH_OVER_RANGE = true

        if ((ms and 0x1000) != 0) PH_OVER_RANGE = true

        if ((ms and 0x2000) != 0) OUT_CAL_RANGE = true
        println(">>>>>>getMeasureStatus TEMP_UNDER_RANGE $TEMP_UNDER_RANGE  TEMP_OVER_RANGE $TEMP_OVER_RANGE")
    }

    /**
     * Same decoding as getMeasureStatus, applied to the second meter's flags.
     */
    private fun getMeasureStatus2(measureStatusString: String) {
        PH_STABLE2 = false
        TEMP_STABLE2 = false
        TEMP_BROKEN_SENSOR2 = false
        TEMP_UNDER_RANGE2 = false
        TEMP_OVER_RANGE2 = false
        MV_UNDER_RANGE2 = false
        MV_OVER_RANGE2 = false
        PH_UNDER_RANGE2 = false
        PH_OVER_RANGE2 = false
        OUT_CAL_RANGE2 = false

        val ms = measureStatusString.toInt()
        if ((ms and 0x0001) != 0) PH_STABLE2 = true
        if ((ms and 0x0004) != 0) TEMP_STABLE2 = true
        if ((ms and 0x0008) != 0) TEMP_BROKEN_SENSOR2 = true
        if ((ms and 0x0010) != 0) TEMP_UNDER_RANGE2 = true
        if ((ms and 0x0020) != 0) TEMP_OVER_RANGE2 = true
        if ((ms and 0x0100) != 0) MV_UNDER_RANGE2 = true
        if ((ms and 0x0200) != 0) MV_OVER_RANGE2 = true
        if ((ms and 0x0800) != 0) PH_UNDER_RANGE2 = true
        if ((ms and 0x1000) != 0) PH_OVER_RANGE2 = true

        if ((ms and 0x2000) != 0) OUT_CAL_RANGE2 = true
    }

    /**
     * Builds a new list from the flags as they are now, so later measurement lines do not change a
     * list already returned.
     */
    fun getMeasurementStatus():List<Boolean>{
        val statusList = listOf<Boolean>(PH_STABLE,TEMP_STABLE,TEMP_BROKEN_SENSOR,TEMP_UNDER_RANGE,TEMP_OVER_RANGE,
            MV_UNDER_RANGE,MV_OVER_RANGE,PH_UNDER_RANGE,PH_OVER_RANGE,OUT_CAL_RANGE)
        return statusList
    }

    /**
     * Same ten-flag order as getMeasurementStatus, for the second meter.
     */
    fun getMeasurementStatus2():List<Boolean>{
        val statusList = listOf<Boolean>(PH_STABLE2,TEMP_STABLE2,TEMP_BROKEN_SENSOR2,TEMP_UNDER_RANGE2,TEMP_OVER_RANGE2,
                MV_UNDER_RANGE2,MV_OVER_RANGE2,PH_UNDER_RANGE2,PH_OVER_RANGE2,OUT_CAL_RANGE2)
        return statusList
    }

    /**
     * At startup the device is asked for its info, setup, GLP and battery.
     */
    fun processInitialCommands(deviceCount: Int) {
        // The four commands go out in this order through sendCommands; "get glp" also resets the
        // GLP dataset for that meter before sending.
        sendCommands("info", deviceCount)
        sendCommands("get setup", deviceCount)
        sendCommands("get glp", deviceCount)
        sendCommands("get battery", deviceCount)

    }



}
