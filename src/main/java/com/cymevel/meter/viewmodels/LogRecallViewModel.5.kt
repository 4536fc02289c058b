package com.cymevel.meter.viewmodels

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.cymevel.meter.database.datasource.MeterRepository
import com.cymevel.meter.models.GLPInfo
import com.cymevel.meter.models.Logs
import com.cymevel.meter.models.MeterInfo
import com.cymevel.meter.models.MeterLogData
import com.cymevel.meter.share.ShareData
import com.cymevel.meter.toDoubleKt
import com.cymevel.meter.toFloatKt
import com.cymevel.meter.trimEndUpdate
import com.cymevel.meter.utils.dataLong
import com.cymevel.meter.utils.dataString
import com.cymevel.meter.utils.calculateProbeFW
import com.cymevel.meter.utils.paramsEnabled
import com.cymevel.meter.utils.probeName
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LogRecallViewModel(application: Application ) : AndroidViewModel(application){

    var isCSV = false
    private var isShare = false
    private lateinit var lotRecords: List<MeterLogData>
    lateinit var meterInfo: MeterInfo
    private lateinit var meterLogs: Logs
    private var multipleShare = false
    lateinit var meterRepository: MeterRepository
    private var multipleLogs: List<Logs> = listOf()
    private val isEmpty = MutableLiveData<Boolean>()
    private var do_start_date = ""
    private var odoCapModel = ""
    private var odoCapSN = ""
    private var phGLP: List<GLPInfo.PHGlpInfo> = listOf()
    private var orpGLP: List<GLPInfo.ORPGlpInfo> = listOf()
    private var doGLP: List<GLPInfo.DOGlpInfo> = listOf()
    private var ecGLP: List<GLPInfo.ConductivityGlpInfo> = listOf()
    private var tempGLP: List<GLPInfo.TempGlpInfo> = listOf()
    private var pressGLP: List<GLPInfo.AtmPrGlpInfo> = listOf()
    private val paths = ArrayList<Uri>()
    private val csvPaths = ArrayList<Uri>()

    /**
     * Parses the downloaded log records, read in blocks of 204 entries, into MeterLogData
     * entries and then stores them or shares them.
     */
    suspend fun getLodRecords(lodRecordList: MutableList<String>, logs: Logs) {
        var i  = 0 // reading data in sets of 204
        println("FILE ID = ${logs.fileID}")
        println("LOG UNITS = ${logs.units}")
        var noOfRecords = 0;
        var firstSerial = "";
        var lotDate11 = "";
        var lastLotDate = ""

        var timeStamp1 = 0L
        var recordId = 0
        val timeStampList = ArrayList<MeterLogData>()
        // lodRecordList.size must be a whole multiple of 204, since every record reads up to
        // offset i + 203 and a short tail makes subList throw.
        while(i < lodRecordList.size){
            do_start_date = ""
            odoCapModel = ""
            odoCapSN = ""
            // Each record starts with four hex byte strings holding the time, least significant
            // byte first, so they are reversed before parsing; ["10","00","00","00"] becomes
            // "00000010", which is 16.
            val timeStamp = lodRecordList.subList(i, i + 4).reversed().joinToString("").toLong(16)
            // The meter time is shifted by 946684800 before conversion; calibDate below applies
            // the same shift to rtcSet.
            val lotDate = convertTSToDate(946684800 + timeStamp)
            if (i == 0){
                timeStamp1 = timeStamp
                lotDate11 = lotDate
            }
            // Set only for the last full record; if no record ever starts at size - 204,
            // lastLotDate stays empty.
            if (i == lodRecordList.size - 204) {
                lastLotDate = lotDate
            }
            val paramSystem = dataLong(lodRecordList, i + 4, i + 8, true).toInt()

            val parameters = paramsEnabled(paramSystem)
            /*
            * Getting GLP Records
            * */
            recordId = i + 1
            // The GLP slices follow each other: pH 8..26, ORP 26..35, DO 35..70, EC 70..81,
            // temperature 81..88, pressure 88..95; the last argument equals each slice's length.
            val phGLPList = getPHGLP(lodRecordList.subList(i + 8, i + 26), logs.fileID, recordId,18)

            val phGLPInfo = run {
                if (phGLPList.isEmpty()) {
                    "----"
                } else {
                    // A date of "----" marks a missing calibration; any other date must contain a
                    // space, or date[1] throws.
                    if (phGLPList[0].date == "----") {
                        "----"
                    } else {
                        val date = phGLPList[0].date.split(" ")
                        "Date: ${date[0]} Time: ${date[1]} Cal. Buff(pH): ${phGLPList[0].buffer} Offset:${phGLPList[0].offset} Slope:${phGLPList[0].slope}"
                    }
                }
            }

            val orpGLPList = getORPGLP(lodRecordList.subList(i + 26, i + 35), logs.fileID, recordId,9)

            val orpGLPInfo = if (orpGLPList.isEmpty()) {
                "----"
            } else{
                if (orpGLPList[0].date == "----"){
                    "----"
                } else{
                    val date = orpGLPList[0].date.split(" ")
                    "Date: ${date[0]} Time: ${date[1]} Point: ${orpGLPList[0].point} Offset: ${orpGLPList[0].offset}"
                }
            }
            val doGLPList = getDOGLP(lodRecordList.subList(i + 35, i + 70), logs.fileID, recordId,35)

            val doGLPInfo = if (doGLPList.isEmpty()){
                "----"
            } else{
                if (doGLPList[0].date == "----"){
                    "----"
                } else{
                    val date = doGLPList[0].date.split(" ")
                    "Date: ${date[0]} Time: ${date[1]} ${doGLPList[0].point}"
                }
            }
            val condGLPList = getECGLP(lodRecordList.subList(i + 70, i + 81), logs.fileID, recordId,11)
            val condGLPInfo = run {
                if (condGLPList.isEmpty()) {
                    "----"
                } else {
                    if (condGLPList[0].date == "----") {
                        "----"
                    } else {
                        val date = condGLPList[0].date.split(" ")
                        "Date: ${date[0]} Time: ${date[1]} Point: ${condGLPList[0].point} Cell: ${condGLPList[0].cellCoefficient}/cm Offset: ${condGLPList[0].offset} mS/cm"
                    }
                }
            }

            val tempGLPList = getTempGLP(lodRecordList.subList(i + 81, i + 88), logs.fileID, recordId,7)

            val tempGLPInfo = run {
                if (tempGLPList.isEmpty()) {
                    "----"
                } else {
                    if (tempGLPList[0].date == "----") {
                        "----"
                    } else {
                        val date = tempGLPList[0].date.split(" ")
                        "Date: ${date[0]} Time: ${date[1]} Point: ${tempGLPList[0].point}"
                    }
                }
            }

            val pressureGLPList = getATMPressGLP(lodRecordList.subList(i + 88, i + 95), logs.fileID, recordId,7)

            val pressureGLPInfo = run {
                if (pressureGLPList.isEmpty()) {
                    "----"
                } else {
                    if (pressureGLPList[0].date == "----") {
                        "----"
                    } else {
                        val date = pressureGLPList[0].date.split(" ")
                        "Date: ${date[0]} Time: ${date[1]} Point: ${pressureGLPList[0].point}"
                    }
                }
            }

            /*
            * Getting Lot Records Info
            * */
            val alarmParams = lodRecordList[i + 95].toLong(16)
            val sampleIntervalTime = dataLong(lodRecordList, i + 96, i + 98, true)
            val samplesPerSession = lodRecordList[i + 98].toLong(16)
            // The " -." in this class is a range from space to '.', so punctuation such as '#',
            // '&' and ',' survives here, unlike the probe tag filter below.
            val location = dataString(lodRecordList, i + 99, i + 104, false).replace("[^A-Za-z0-9 -.]".toRegex(), "")
            val probeID = lodRecordList.subList(i + 104, i + 116).joinToString("")
            var probeID1 = probeID
            run loop@ {
                for (j in probeID.length - 1 downTo 0) {
                    if (probeID[j].toString() != "00") {
                        probeID1 = probeID.substring(0, j + 1)
                        return@loop
                    }
                }
            }
            var probeSerialNumber = com.cymevel.meter.utils.hexToText(probeID1)
            // A blank or dashed serial is stored as the same "----" placeholder the GLP strings
            // use.
            if (probeSerialNumber == "" || probeSerialNumber == "- - - -")
                probeSerialNumber = "----"
            val meterID = probeName(lodRecordList[i + 116])
            val firmwareVersion = calculateProbeFW(lodRecordList[i + 117], lodRecordList[i + 118], lodRecordList[i + 119])

            // Here the hyphen is literal, so only letters, digits, spaces and hyphens are kept.
            val probeTagID = dataString(lodRecordList, i + 120, i + 130, false).replace("[^A-Za-z0-9 -]".toRegex(),"")
            val comments = lodRecordList.subList(i + 130, i + 142).joinToString("").trimEndUpdate()
            // Zero means the clock was never set, giving "----"; otherwise only the date part
            // before the space is kept.
            val rtcSet = dataLong(lodRecordList, i + 142, i + 146, true)
            val calibDate = if(rtcSet != 0L){
                val date = convertTSToDate(946684800 + rtcSet)
                val dateList = date.split(" ")
                dateList[0]
            } else{
                "----"
            }
            val meterTagID = dataString(lodRecordList, i + 146, i + 160, false).replace("[^A-Za-z0-9 -.]".toRegex(),"")
            if (i == 0)
                firstSerial = meterTagID

            val toConfigAllParamBits = lodRecordList.subList(i + 160, i + 179).joinToString("")
            // A leading "00" byte means no configured parameters.
            val toConfigParams = if (toConfigAllParamBits.substring(0, 2) == "00") {
                "----"
            } else {
                var toConfigParams1 = ""
                run loop@ {
                    for (j in toConfigAllParamBits.length - 1 downTo 0) {
                        if (toConfigAllParamBits[j].toString() == "00") {
                            continue
                        } else {
                            toConfigParams1 = toConfigAllParamBits.substring(0, j + 1)
                            return@loop
                        }
                    }
                }
                hexToText(toConfigParams1)
            }

            val selectedAdditionalFeatures = lodRecordList[i+179].toLong(16)
            val offloadedAdditionalFeatures = lodRecordList[i+180].toLong(16)
            val upgradeInfoID = lodRecordList.subList(i + 181, i + 183).joinToString("")
            val odoDataUpload = hexToText(upgradeInfoID)

            val userValue = lodRecordList.subList(i + 183, i + 186).reversed().joinToString("")
            var pressureVal = 760.0
            // Uses the class field doGLP, not this record's doGLPList; it falls back to 760.0 when
            // that list is empty or undated.
            if (doGLP.isNotEmpty()) {
                if (doGLP[0].date != "----") {
                    pressureVal = doGLP[0].pressure.toDoubleKt()
                }
            }
            var depthValString = ((userValue.toLong(16)))
            // The value is a signed 24-bit number: anything above 7FFFFF is negative, so "FFFFFF"
            // gives 16777215 - 16777216 = -1. The string comparison only holds when each byte is
            // two hex characters, making the text exactly six characters long.
            if (userValue.compareTo("7FFFFF") > 0) {
                depthValString -= 16777216
            }
            val depthVal = depthValString.toDouble()
            val depth =  String.format("%.2f", depthVal * 0.0001).toFloatKt()
            val pressure = Math.rint(depth / 0.1)

            val tdsVal1 = lodRecordList.subList(i + 186, i + 189).reversed().joinToString("")
            var tdsVal = tdsVal1.toLong(16)
            if (tdsVal1.compareTo("7FFFFF") > 0) {
                tdsVal -= 16777216
            }
            val tds = tdsVal

            val vocVal1 = lodRecordList.subList(i + 189, i + 192).reversed().joinToString("")
            var vocVal = vocVal1.toLong(16)
            if (vocVal1.compareTo("7FFFFF") > 0) {
                vocVal -= 16777216
            }
            // Negative VOC readings are clamped to 0, while TDS and ODO above keep their sign.
            val voc = if (vocVal > 0) vocVal else 0L

            val odoVal1 = lodRecordList.subList(i + 192, i + 195).reversed().joinToString("")
            var odoVal = odoVal1.toLong(16)
            if (odoVal1.compareTo("7FFFFF") > 0) {
                odoVal -= 16777216
            }
            val odo = odoVal

            val codVal1 = lodRecordList.subList(i + 195, i + 198).reversed().joinToString("")
            var codVal = codVal1.toLong(16)
            if (codVal1.compareTo("7FFFFF") > 0) {
                codVal -= 16777216
            }
            // COD is clamped to 0 in the same way as VOC.
            val cod = if (codVal > 0) codVal else 0L

            // Gain (3 bytes) and offset (2 bytes) are read unsigned, with no sign correction.
            var tempGain = lodRecordList.subList(i + 198, i + 201).reversed().joinToString("").toLong(16)
            var tempOffset = lodRecordList.subList(i + 201, i + 203).reversed().joinToString("").toLong(16)

            val logsFileId = logs.fileID

            val doInfo = doGLPList[0].doInfo

            // Only letters, digits, underscores and the joining commas are kept.
            val parameterList = parameters.joinToString(",").replace("[^A-Za-z0-9_,]".toRegex(), "")
            val additionalInfoString = toConfigParams.replace("[^A-Za-z0-9 -.]".toRegex(),"")

            // Field names do not match their values: cond holds the signed user value, depth the
            // pressure fallback, state the alarm byte, ph the sample interval and pressuregain the
            // samples per session.
            timeStampList.add(
                MeterLogData(
                    fileID = logsFileId,
                    timeStamp = lotDate,
                    voc = voc.toString(),
                    tds = tds.toString(),
                    odo = odo.toString(),
                    tempgain = tempGain.toString(),
                    cod = cod.toString(),
                    cond = depthValString.toString(),
                    tempoffset = tempOffset.toString(),
                    depth = pressureVal.toString(),
                    state = alarmParams.toString(),
                    ph = sampleIntervalTime.toString(),
                    pressuregain = samplesPerSession.toString(),
                    logIndex = recordId,
                    meterTagID = meterTagID,
                    meterID = meterID,
                    location = location,
                    probeSerialNumber = probeSerialNumber,
                    firmwareVersion = firmwareVersion,
                    doInfo = doInfo,
                    additionalInfoString = additionalInfoString,
                    phGLPInfo = phGLPInfo,
                    orpGLPInfo = orpGLPInfo,
                    doGLPInfo = doGLPInfo,
                    condGLPInfo = condGLPInfo,
                    tempGLPInfo = tempGLPInfo,
                    pressureGLPInfo = pressureGLPInfo,
                    parameterList = parameterList,
                    probeTagID = probeTagID,
                    comments = comments,
                    calibDate = calibDate
                )
            )
            noOfRecords++

            i += 204
        }
        lotRecords = timeStampList
        if (!isShare){
            // Rows are inserted before the summary row is saved; the next queued log is handled
            // only when every parsed record got an id back.
            val uids = meterRepository.insertMeterLogData(lotRecords)
            withContext(Dispatchers.IO){
                saveLodRecordsToRepository(logs = logs, firstLotDate = lotDate11, lastLotDate = lastLotDate, noOfRecords = noOfRecords, firstSerialNumber = firstSerial)
            }
            if (uids.size == (lodRecordList.size/204)){
                if (multipleLogs.isNotEmpty()){
                    // Drops the log just finished from the queue, then downloads the next one,
                    // which re-enters this method.
                    multipleLogs -= multipleLogs[0]

                    if (multipleLogs.isNotEmpty()){
                        saveDownloadedBinData(multipleLogs[0], isMultiple = true)
                    } else{
                        withContext(Dispatchers.Main){
                            showLodRecordsDone(this@LogRecallViewModel)
                        }
                    }
                } else{
                    withContext(Dispatchers.Main){
                        showLodRecordsDone(this@LogRecallViewModel)
                    }
                }
            }
        } else{
            // The GLP lists shared here are the class fields, not the per-record lists parsed
            // above.
            val shareData = ShareData(
                log = meterLogs,
                meterInfo = meterInfo,
                phList = phGLP,
                tempList = tempGLP,
                orpList = orpGLP,
                odoList = doGLP,
                pressList = pressGLP,
                condList = ecGLP,
                shareDetails = lotRecords)

            if (multipleShare){
                if (isCSV){
                    withContext(Dispatchers.IO) {
                        shareLodRecordsAsCSV(shareData)
                    }
                    if (lotRecords.size == lodRecordList.size/204){
                        if (multipleLogs.isEmpty()){
                            withContext(Dispatchers.Main){
                                finishLodRecordsShare(this@LogRecallViewModel)
                            }
                        } else{
                            multipleLogs -= multipleLogs[0]
                            if (multipleLogs.isEmpty()){
                                withContext(Dispatchers.Main){
                                    finishLodRecordsShare(this@LogRecallViewModel)
                                }
                                multipleShare = false
                            } else{
                                // The finished share is closed before the next queued log is
                                // downloaded.
                                withContext(Dispatchers.Main){
                                    finishLodRecordsShare(this@LogRecallViewModel)
                                }
                                saveDownloadedBinData(multipleLogs[0], isMultiple = true, isShare = true, isCSV = true)
                            }
                        }
                    }
                } else{
                    var sharePath = ""
                    withContext(Dispatchers.IO) {
                        sharePath = sharePathsInBackground(shareData)
                    }
                    // Paths build up across queued logs and are cleared only by a single share.
                    paths.add(Uri.parse(sharePath))
                    if (lotRecords.size == lodRecordList.size/204){
                        if (multipleLogs.isEmpty()){
                            withContext(Dispatchers.Main){
                                finishLodRecordsShare(this@LogRecallViewModel)
                            }
                        } else{
                            multipleLogs -= multipleLogs[0]
                            if (multipleLogs.isEmpty()){
                                multipleShare = false
                                withContext(Dispatchers.Main){
                                    finishLodRecordsShare(this@LogRecallViewModel)
                                }
                            } else{
                                withContext(Dispatchers.Main){
                                    finishLodRecordsShare(this@LogRecallViewModel)
                                }
                                saveDownloadedBinData(multipleLogs[0], isMultiple = true, isShare = true, isCSV = false)
                            }
                        }
                    }
                }
            } else{
                // Clears paths left over from an earlier multiple share before sharing this one
                // log.
                csvPaths.clear()
                paths.clear()
                withContext(Dispatchers.Main){
                    shareLodRecordsSingle(shareData)
                }
                withContext(Dispatchers.Main){
                    finishLodRecordsShare(this@LogRecallViewModel)
                }
            }
        }
    }

}
