/*
 * Recalls data-log files from a meter over BLE. It first asks for the file list, then requests
 * each file's head to build a newest-first list of Logs, then downloads a chosen file as
 * space-separated hex text and parses it into a log row, meter info, calibration (GLP) rows and
 * measurement records. meterResponseData reads each reply according to the command
 * BLEConnectionManager last sent. GlobalData.isMeterChanelFree is cleared while replies arrive and
 * set again when a list or a download completes. Lot files (fixed header, GLP blocks, 25-entry
 * records) and the other type (29-entry header, 204-entry records each carrying its own GLP) are
 * parsed separately. Results are written through MeterRepository or packed into ShareData for
 * export, and the multipleLogs queue chains one download after the next.
 */
package com.cymevel.meter.viewmodels

import android.app.Application
import android.content.Context
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.cymevel.hannalab.GlobalData
import com.cymevel.meter.BLEConnectionManager
import com.cymevel.meter.database.datasource.MeterRepository
import com.cymevel.meter.models.GLPInfo
import com.cymevel.meter.models.Logs
import com.cymevel.meter.models.MeterInfo
import com.cymevel.meter.models.MeterLogData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import android.content.SharedPreferences
import android.preference.PreferenceManager
import com.cymevel.meter.utils.dataLong
import com.cymevel.meter.utils.paramsEnabled
import java.nio.charset.Charset
import kotlin.math.roundToInt
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.GlobalScope
import com.cymevel.meter.measurement.MeterCalculations
import com.cymevel.meter.trimEndUpdate
import com.cymevel.meter.utils.calculateProbeFW
import com.cymevel.meter.utils.dataHex
import com.cymevel.meter.utils.dataString
import com.cymevel.meter.utils.hexToText as hexToTextUtils
import com.cymevel.meter.utils.meterFirmWare
import com.cymevel.meter.utils.probeName
import kotlinx.coroutines.async
import com.cymevel.meter.share.ShareData
import com.cymevel.meter.toDoubleKt
import com.cymevel.meter.toFloatKt
import com.cymevel.hannalab.R
import com.cymevel.meter.models.GLPInfo.ORPGlpInfo
import com.cymevel.meter.models.GLPInfo.PHGlpInfo
import com.cymevel.meter.utils.getCalibrationInfo
import com.cymevel.meter.utils.getCalibrationType
import com.cymevel.meter.utils.negativeValueCompensation
import android.annotation.SuppressLint
import com.cymevel.meter.utils.getDOCalibrationPoint
import com.cymevel.meter.utils.getECCalibrationPoint
import com.cymevel.meter.utils.getPressureCalibrationPoint
import com.cymevel.meter.utils.getTempCalibrationPoint
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

/**
 * The whole recall session lives in mutable fields shared by the BLE callback, coroutines on
 * Default and IO, and Main-thread LiveData updates. The mode flags isShare, isMultiple, isCSV and
 * multipleShare must be set before a download starts, because the parsers read them only when the
 * download finishes.
 */
@SuppressLint("StaticFieldLeak")
class LogRecallViewModel(context: Application) : AndroidViewModel(context) {
    /**
     * Log, meter-info, GLP and record rows are written through this repository only while isShare
     * is false. Lookups such as getLodLog still run when sharing.
     */
    internal var meterRepository: MeterRepository = MeterRepository(context as Application)
    internal var context: Application = context as Application
    /**
     * When true, the parsers build ShareData instead of inserting rows. Both saveDownloadedBinData
     * and getMultipleLogs overwrite it.
     */
    private var isShare: Boolean = false

    /**
     * Receives the newest-first list that parseHeadResponse builds once every file head has been
     * read. getSavedLogsN exposes it read-only.
     */
    private val filesLiveData = MutableLiveData<MutableList<Logs>>()

    /**
     * Both jobs are reassigned by each parse call, before any data is read. getLotRecords cancels
     * them before it starts the next queued lot download, so they must already hold this parse's
     * jobs at that point.
     */
    internal lateinit var job: Job
    internal lateinit var job2 : Job

    /**
     * Set in getMultipleLogs when a queue is meant for sharing. The share branches clear it when
     * the queue runs out. While it is false, a share exports only the current file and clears
     * earlier paths.
     */
    private var multipleShare: Boolean = false
    internal var isCSV: Boolean = false
    /**
     * Queue of logs still to process. The head is the file in progress: it is removed after its
     * parse finishes, and the new head is then downloaded.
     */
    private var multipleLogs : List<Logs> = listOf()
    private var isMultiple : Boolean = false
    /**
     * Progress runs from 0 to 50 while bytes arrive. The lot parser then steps it by 5 and finally
     * overwrites it per record.
     */
    var percentage = 0.0f

    /**
     * Position in fileList of the entry whose head reply is awaited. parseHeadResponse advances it
     * after each parsed reply and compares it with fileList.size.
     */
    internal var index = 0
    private var fileSize: Int = 0
    /**
     * Records of the file parsed last, set by getLodRecords or getLotRecords and packed into
     * ShareData.
     */
    lateinit var lotRecords: List<MeterLogData>
    /**
     * The log row describing the file being parsed: a new Logs built from the header for lot
     * files, or the passed Logs object itself for the other type.
     */
    private lateinit var meterLogs: Logs
    var isLoading = MutableLiveData<Boolean>()
    var isSingleRecord = MutableLiveData<Boolean>()
    var isEmptyFileList = MutableLiveData<Boolean>()
    var isDownLoadingDone = MutableLiveData<Boolean>()
    var isMultipleDone = MutableLiveData<Boolean>()
    var isEmpty = MutableLiveData<Boolean>()
    var isFileExist = MutableLiveData<Boolean>()
    /**
     * The log being downloaded. meterResponseData compares received bytes with its fileSize, and
     * finishMeterDownload picks the parser from isLotFile. Since it is lateinit,
     * saveDownloadedBinData must set it before the first cat reply arrives.
     */
    private lateinit var logs: Logs
    /**
     * Bytes of the current download received so far. getFileList sets it to zero.
     */
    internal var receivedByteCount: Int = 0
    @JvmField
    var isPairingExist = MutableLiveData<Boolean>()
    @JvmField
    var isMeterConnected = MutableLiveData<Boolean>()
    var percentageText = MutableLiveData<String>()
    var filePath = MutableLiveData<ArrayList<Uri?>>()
    var filePathPdf = MutableLiveData<ArrayList<Uri?>>()
    /**
     * Text of the last non-empty reply to an info command.
     */
    var meterInfoString = MutableLiveData<String>()
    private lateinit var meterInfo: MeterInfo
    /**
     * The meter address and name are read from here once at construction, under METER_ADDRESS and
     * METER_NAME, and again for each head reply in parseHeadResponse.
     */
    private val preferences = context.getSharedPreferences("PREFERENCE_DATA", Context.MODE_PRIVATE)
    private val connectedMacAddress = preferences.getString("METER_ADDRESS", "")
    private val connectedMacName = preferences.getString("METER_NAME", "")
    /**
     * Lines of the meter's file list. Each splits on spaces into size, name and type. When the end
     * marker arrives, entries of type U are removed.
     */
    internal var fileList: MutableList<String> = mutableListOf()
    /**
     * Accumulates each downloaded byte as two uppercase hex digits and a space.
     * finishMeterDownload hands the whole text to the parsers.
     */
    var sb2 = StringBuilder()

    /**
     * Logs built from head replies during one list refresh. getFileList clears it before the
     * refresh starts.
     */
    private val logRecallList: MutableList<Logs> = mutableListOf()

    /**
     * Cap data from the DO calibration that getDOGLP parsed last. getLodRecords copies these
     * values into each MeterLogData.
     */
    private var do_start_date = ""
    private var odoCapModel: String = ""
    private var odoCapSN: String = ""

    private val PARAM_MAX_VALID_VAL = 4194297

    /**
     * Calibration lists of the file in progress. Each GLP parser replaces its list on every call,
     * so for the record-based type they hold the final record's values when ShareData is built.
     */
    private var phGLP : List<GLPInfo.PHGlpInfo>  = mutableListOf()
    private var orpGLP : List<GLPInfo.ORPGlpInfo>  = mutableListOf()
    private var doGLP : List<GLPInfo.DOGlpInfo>  = mutableListOf()
    private var ecGLP : List<GLPInfo.ConductivityGlpInfo>  = mutableListOf()
    private var tempGLP : List<GLPInfo.TempGlpInfo>  = mutableListOf()
    private var pressGLP : List<GLPInfo.AtmPrGlpInfo>  = mutableListOf()

    /**
     * PDF URIs collected over a queued share. Both lists are cleared when a queue starts and when
     * a single file is shared.
     */
    internal var paths : ArrayList<Uri?> = arrayListOf()
    internal var csvPaths : ArrayList<Uri?> = arrayListOf()

    private var is_head_cmd = false
    /**
     * Starts a fresh list refresh. The counters and lists are cleared before the request because
     * the replies arrive later in meterResponseData and append to them.
     */
    fun getFileList() {
        index = 0
        receivedByteCount = 0
        logRecallList.clear()
        fileList.clear()
        isLoading.value = true
        BLEConnectionManager.getFileList()
    }

    fun getSavedLogsN(): LiveData<MutableList<Logs>> {
        return filesLiveData
    }

    //Handling multiple download and store and share
    fun getMultipleLogs(multipleLogs: List<Logs>, isShare: Boolean = false) {
        this.isMultiple = true
        this.isShare = isShare
        this.multipleLogs = multipleLogs
        csvPaths.clear()
        paths.clear()
        // isMultiple was set just above, so multipleShare becomes true exactly when isShare is
        // true. This method never sets it back to false.
        if (isMultiple and isShare) {
            multipleShare = true
        }
    }

    /**
     * Records the mode flags and the target log before the download starts, since the byte replies
     * and the final parse read them. binResultSize is passed as 0.
     */
    fun saveDownloadedBinData(logs: Logs, isMultiple: Boolean = false, isShare: Boolean = false, isCSV : Boolean = false) {
        var binResultSize = 0
        this.isMultiple = isMultiple
        this.isShare = isShare
        this.isCSV = isCSV
        fileSize = logs.fileSize
        this.logs = logs
        // The download runs on Default, so this method returns at once.
        CoroutineScope(Dispatchers.Default).launch {
            downloadBinData(binResultSize, logs, isShare)
        }
    }

    /**
     * Sends the command only while the channel flag is set, so it cannot interleave with a list
     * refresh or a download in progress.
     */
    fun pingMeter(){
        if (GlobalData.isMeterChanelFree){
            BLEConnectionManager.getFileList("cat G:/####.LOG")
        }
    }

    // Drops the first pending log and starts downloading the next one, if any.
    internal suspend fun fileAlreadyExists() {
        // isFileExist is set on Main first, so observers learn of the skipped file before the
        // queue changes.
        withContext(Dispatchers.Main) {
            checkFileAlreadyExists()
        }
        if (multipleLogs.isNullOrEmpty()) {
            withContext(Dispatchers.Main) {
                onMultipleLogsEmpty()
            }
            return
        }
        // drop(1) returns a new list without the head. The next call passes only isMultiple, so
        // isShare and isCSV take their false defaults.
        multipleLogs = multipleLogs.toMutableList().drop(1)
        withContext(Dispatchers.Main) {
            onMultipleLogsDropped()
        }
        if (multipleLogs.isNotEmpty()) {
            saveDownloadedBinData(multipleLogs[0], true)
        }
    }

    // Tells the observers of isFileExist that the requested log is already stored.
    private fun checkFileAlreadyExists() {
        isFileExist.value = true
    }

    /**
     * Routes each BLE reply by the command that BLEConnectionManager last sent: head replies
     * become file-list entries, cat replies add file bytes, info replies carry meter text, and any
     * other reply is one line of the file list. A null fileData throws at the !! in the first
     * three branches; in the last it is caught and printed.
     */
    fun meterResponseData(fileData: ByteArray?) {

        if (BLEConnectionManager.is_head_command()) {
            GlobalData.isMeterChanelFree = false
            val sb1 = StringBuilder()
            // Each byte becomes two uppercase hex digits and a space, so bytes 0x0A and 0xFF give
            // "0A FF ". parseHeadResponse splits this text back into entries.
            for (a in fileData!!) sb1.append(String.format("%02X ", a))
            val logString = sb1.toString()
            println("LogRecallViewModel.meterResponseData HEAD RES  ${fileData.size}")
            // Only a full 128-byte head is parsed. For any other length BLEConnectionManager is
            // told the head is not done, and parseHeadResponse is not called, so no next head is
            // requested from here.
            BLEConnectionManager.set_header_done(fileData.size == 128)
            if (fileData.size == 128) {
                parseHeadResponse(logString)
            }

        } else if (BLEConnectionManager.is_cat_command()) {
            GlobalData.isMeterChanelFree = false
            if (fileData!!.isNotEmpty()) {
                receivedByteCount += fileData.size
            }

            for (a in fileData) sb2.append(String.format("%02X ", a))

            // percentage covers the download as 0–50, while the text shows 0–100. For example, 512
            // of 1024 bytes gives 25 and "Downloading data 50 %".
            percentage = (receivedByteCount.toFloat() / logs.fileSize) * 50
            println("LogRecallViewModel.meterResponseData percentage round ${percentage.roundToInt()}")

            println("LogRecallViewModel.meterResponseData NEW METER DATA cat $receivedByteCount  =  ${logs.fileSize}     ${multipleLogs.size}")

            println("LogRecallViewModel.meterResponseData METER PERCENTAGE = ${((receivedByteCount.toFloat() / logs.fileSize) * 100).toInt()}")

            percentageText.value = "Downloading data " + ((receivedByteCount.toFloat() / logs.fileSize) * 100).toInt() + " %"

            // Completion needs the byte count to equal fileSize exactly. The channel is freed
            // first, and the parse then runs off the BLE callback thread.
            if (receivedByteCount == logs.fileSize) {
                GlobalData.isMeterChanelFree = true
                GlobalScope.launch(Dispatchers.Default) {
                    finishMeterDownload()
                }
            }
            println("LogRecallViewModel.meterResponseData NEW METER DATA cat $receivedByteCount  =  $fileSize")
        } else if (BLEConnectionManager.is_info_command) {
            // Only a non-empty info reply is published, together with isDownLoadingDone.
            val text = String(fileData!!, Charset.forName("UTF-8"))
            if (text.isNotEmpty()) {
                meterInfoString.value = text
                isDownLoadingDone.value = true
            }

        } else {
            try {
                // Each reply is one line of the list. The two marker lines are kept out of
                // fileList only when they match exactly.
                val text = String(fileData!!, Charset.forName("UTF-8"))
                println("LogRecallViewModel.meterResponseData NEW>DATA-2 $text")
                if (!(text.equals("---Files in G: G:/") or text.equals("---End of List"))) {
                    fileList.add(
                        text.trim()
                    )
                    isDownLoadingDone.value = false
                }
                // At the end marker, entries whose third space-separated field is U are dropped. A
                // line "1048 NAME.EXT L" has size 1048, name NAME.EXT and type L. Each entry needs
                // at least three fields, or split[2] throws and the catch below only prints it.
                if (text.contains("End of List")) {
                    val list = mutableListOf<String>()
                    fileList.forEach {
                        val split = it.split(" ")
                        if (split[2] != "U") list.add(it.toString())
                    }
                    fileList = list.toMutableList()
                    if (fileList.isNotEmpty()) {
                        isEmptyFileList.value = false
                        // Calls the Int overload with its default 0, so head requests begin at the
                        // first remaining entry.
                        this.parseFileResponse()
                    } else {
                        // An empty list ends the refresh at once: the loader hides and the channel
                        // is freed.
                        isEmptyFileList.value = true
                        isDownLoadingDone.value = true
                        isLoading.value = false
                        GlobalData.isMeterChanelFree = true
                    }

                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Restarts the head chain on Default from entry 0 of the given list.
     */
    private fun parseFileResponse(fileList: List<String>) {

        GlobalScope.launch(Dispatchers.Default) {
            runFileListParse(fileList)
        }

    }

    // Requests the head of every entry of list, starting with the first.
    private fun runFileListParse(list: List<String>) {
        fileList = list.toMutableList()
        index = 0
        requestFileHead(index)
    }

    /**
     * Requests the head of entry index on Default, after clearing isPing. parseHeadResponse calls
     * this after each parsed reply, which drives the chain one reply at a time.
     */
    private fun parseFileResponse(index: Int = 0) {
        GlobalData.isPing = false
        GlobalScope.launch(Dispatchers.Default) {
            requestFileHead(index)
        }
    }

    // Hands the complete download in sb2 to the parser of its file type. The file's calibrations
    // start empty: its parse fills those of its enabled parameters.
    private suspend fun finishMeterDownload() {
        phGLP = mutableListOf()
        orpGLP = mutableListOf()
        doGLP = mutableListOf()
        ecGLP = mutableListOf()
        tempGLP = mutableListOf()
        pressGLP = mutableListOf()
        // Both parsers read entries at fixed positions, so sb2 must hold exactly this file's
        // bytes, starting from its first byte.
        if (logs.isLotFile) parseBinaryLotFileData(sb2.toString(), logs)
        else parseBinaryLodFileData(sb2.toString(), logs)
    }

    /**
     * Turns one head reply for fileList[index] into a Logs entry, then either requests the next
     * head or, after the last entry, publishes the list. Type L reads a 4-byte start at entries
     * 37–40, a 2-byte interval at 41–42 and the enabled parameters at 14–17. Other types read only
     * the start, at 29–32. All of these values are little-endian.
     */
    private fun parseHeadResponse(responseString: String) {
        if (responseString.isNotEmpty()) {
            val parsedSbHeader = responseString.trim().split(" ")
            val fileType = fileList[index].split(" ")[2]
            println("LogRecallViewModel.parseHeadResponse FILETYPE = $fileType")
            val meterAddress = preferences.getString("METER_ADDRESS", "")
            val meterName = preferences.getString("METER_NAME", "")
            if (fileType.equals("L", ignoreCase = true)) {
                val file = fileList[index].split(" ")[1].split(".")[0]
                // The entries are reversed before parsing as hex because the value is
                // little-endian: "10 27 00 00" becomes "00002710", which is 10000 seconds.
                val header =
                    parsedSbHeader.subList(37, 41).reversed().joinToString("")
                        .toLong(16)
                val logInterval =
                    parsedSbHeader.subList(41, 43).reversed().joinToString("")
                        .toLong(16)
                // Meter timestamps count seconds from 2000-01-01
                val startDate = convertTSToDate(header + 946684800L)
                val fileSize = fileList[index].split(" ")[0]
                // The record count comes from the listed size: (1048 − 548) / 25 = 20 records. The
                // end date is the start of the last record, start + (records − 1) × interval; with
                // an interval of 60 that is 1140 s after the start.
                val records = (fileSize.toInt() - 548) / 25
                val endDate =
                    convertTSToDate(header + (records * logInterval) - logInterval + 946684800L)
                // The text of the enabled-parameter list, such as "[A, B]", is reduced to "A,B" by
                // the regex below.
                val paramsString =
                    parsedSbHeader.dataLong(14, 18, true).toInt().paramsEnabled().toString()
                val fileTypeNew = fileList[index].split(" ")[1]
                val parsedParamString = """[^A-Za-z0-9_,]""".toRegex().replace(paramsString, "")
                logRecallList.add(
                    Logs(file, startDate, endDate, records, parsedParamString, false,
                        fileTypeNew, fileSize.toInt(), true,
                        referencedate = header, meterid = meterAddress, metername = meterName)
                )
            } else {
                val file = fileList[index].split(" ")[1].split(".")[0]
                val header =
                    parsedSbHeader.subList(29, 33).reversed().joinToString("")
                        .toLong(16)
                val startDate = convertTSToDate(header + 946684800L)
                val fileSize = fileList[index].split(" ")[0]
                // An empty file has 0 records; otherwise (437 − 29) / 204 gives 2. This type
                // leaves the end date empty.
                val records = if (fileSize.toInt() == 0) 0 else (fileSize.toInt() - 29) / 204
                val fileTypeNew = fileList[index].split(" ")[1]
                logRecallList.add(
                    Logs(file, startDate, "", records, "", false,
                        fileTypeNew, fileSize.toInt(), false,
                        referencedate = header, meterid = meterAddress, metername = meterName)
                )
            }
            println("LogRecallViewModel.parseHeadResponse isLOTFILE list = ${logRecallList.size}")
            // index advances only for a non-empty reply, and the test below compares it with the
            // size of the filtered list.
            index += 1
            isDownLoadingDone.value = true
        }
        println("LogRecallViewModel.parseHeadResponse RESPONSE = $index  = ${fileList.size}")
        // After the last entry the list is published and the channel is freed; otherwise the next
        // head is requested.
        if (index == fileList.size) {
            // referencedate holds the start timestamp, so this puts the newest log first.
            val descendingLogsList = logRecallList.sortedByDescending { it.referencedate }.toMutableList()
            filesLiveData.value = descendingLogsList
            isDownLoadingDone.value = true
            isLoading.value = false
            GlobalData.isMeterChanelFree = true
        } else {
            this.parseFileResponse(index)
        }
    }

    /**
     * Returns the repository's Int result for a log with this name, size, start timestamp and
     * meter ID. The query runs on the caller's thread.
     */
    fun checkIfRecordExist(fileName: String, fileSize: Int, startTS: Long, meterID: String): Int {
        return meterRepository.getLog(fileName, fileSize, startTS, meterID)
    }

    /**
     * Parses a lot file by fixed entry ranges: meter name 0–5, log name 6–13, parameters 14–17,
     * remark 18–36, start 37–40, interval 41–42, meter ID 43–56, meter SN 57–68, meter FW 69–71,
     * probe ID 72–76, probe type 77, probe SN 78–89, probe FW 90–92, cap model 93–102, cap SN
     * 103–114, cap start 115–118 and EC settings 119–122. Six GLP blocks follow from 123, and the
     * records start at 558.
     */
    suspend fun parseBinaryLotFileData(dataString: String, logs: Logs) {

        println("datalist${dataString}")

        if (!isShare)
            withContext(Dispatchers.Main) {
                prepareMainData()
            }
        else {
            withContext(Dispatchers.Main) {
                prepareShareData()
            }
        }

        // Both jobs are launched and stored before getLotRecords runs, because getLotRecords
        // cancels them when it chains the next queued file.
        job2 = GlobalScope.launch(Dispatchers.Default) {
            runJob2()
        }

        job = GlobalScope.launch(Dispatchers.Default) {
            runJob()

        }

        var list = dataString.trim().split(" ")
        val meterName = list.dataString(0, 6, false)
        val logName = list.dataString(6, 14, false)
        println("LogRecallViewModel.parseBinaryLotFileData LogName  ${logName}")
        val params =
            list.dataLong(14, 18, true).toInt() //Enabled parameters to be recorded
        val enablePara: List<String> = params.paramsEnabled()
        println("LogRecallViewModel.parseBinaryLotFileData LogParamsEnabled  ${enablePara}")
        val remarkHex = list.subList(18, 37).joinToString(separator = "", truncated = "")
        // A remark whose first byte is 00 is shown as "----"; otherwise its bytes are decoded with
        // hexToText.
        var isBlankData = remarkHex.substring(0, 2)
        val remark = if (isBlankData == "00") "----" else {
            hexToText(remarkHex).trimEnd { it.toString() == "00" }
        }
        println("LogRecallViewModel.parseBinaryLotFileData logRemark bytes  ${remarkHex}")
        println("LogRecallViewModel.parseBinaryLotFileData logRemark  ${remark}")
        val unixStart = (list.dataLong(37, 41, true)) // Seconds since 2000-01-01
        var tsStartLong =
            (unixStart) + 946684800L // Timestamp is modified using this timestamp 946684800
        val startTime = convertTSToDate(tsStartLong)
        val interval = list.dataLong(41, 43, true)
        println("LogRecallViewModel.parseBinaryLotFileData LogInterval  ${interval}")
        val meterId = list.dataString(43, 57, false)
        println("LogRecallViewModel.parseBinaryLotFileData MeterID  ${meterId}")
        val meterSN = list.dataString(57, 69, false)
        println("LogRecallViewModel.parseBinaryLotFileData MeterSN  ${meterSN}")
        val meterFW = list.dataHex(69, 72, false).trim().meterFirmWare()
        println("LogRecallViewModel.parseBinaryLotFileData MeterFW  ${meterFW}")
        val probeID = list.dataString(72, 77, false)
        println("LogRecallViewModel.parseBinaryLotFileData probeID = ${probeID}")

        var probeName =
            list[77].probeName()
        println("LogRecallViewModel.parseBinaryLotFileData ProbeName  ${probeName}  ${list[72]}")
        var probeSN = list.subList(78, 90).joinToString(separator = "", truncated = "").hexToTextUtils()
        // An empty probe serial, or one reading "- - - -", is shown as "----".
        if (probeSN == "" || probeSN == "- - - -") {
            probeSN = "----"
        }
        println("LogRecallViewModel.parseBinaryLotFileData probeSN ${probeSN}")
        val probeFW = calculateProbeFW(list[90], list[91], list[92])
        println("LogRecallViewModel.parseBinaryLotFileData  ${probeFW}")
        val oDOModelString = list.dataString(93, 103, false)
        val regex = Regex("[^A-Za-z0-9 -]")
        val oDOModel = regex.replace(oDOModelString, "")
        println("LogRecallViewModel.parseBinaryLotFileData OdoCAPModel  ${oDOModel}")
        val dO_CAP = list.subList(103, 115).joinToString(separator = "", truncated = "")
        val capSeries = dO_CAP.trimEndUpdate()
        println("LogRecallViewModel.parseBinaryLotFileData CapSN  ${capSeries}")
        val unixCapStart =
            list.dataLong(115, 119, true) // Seconds since 2000-01-01
        var tsCapStartLong =
            (unixCapStart) + 946684800L // Timestamp is modified using this timestamp 946684800
        // A zero cap start shows "----". Otherwise only the date part is kept, so "01/01/2000
        // 00:00:00" becomes "01/01/2000".
        val capStartDate = if (unixCapStart != 0L) {
            convertTSToDate(tsCapStartLong).split(" ")[0]
        } else {
            "----"
        }
        println("LogRecallViewModel.parseBinaryLotFileData capStartDate  ${capStartDate}")

        // EC reference temperature and TDS factor are single entries (119 and 122). The
        // temperature coefficient is the little-endian pair 120–121.
        val ecRefTemp = list[119].toLong(16)
        println("LogRecallViewModel.parseBinaryLotFileData ECRefTemp  ${ecRefTemp}")
        val ecTempCo = list.dataLong(120, 122, true)
        println("LogRecallViewModel.parseBinaryLotFileData ECTempCoefficient  ${ecTempCo}")
        val tdsCf = list[122].toLong(16)
        println("LogRecallViewModel.parseBinaryLotFileData TDSFactor  ${tdsCf}")

        // Queued files take their units from MeterCalculations.getUnits at parse time. A single
        // file keeps the units already set on logs.
        if (isMultiple) //for the case of multiple log files
        {
            logs.units = MeterCalculations.getUnits(context)
        }
        // The header supplies the start time and parameters, while the listed entry supplies end
        // time, record count, size and reference date.
        meterLogs = Logs(

            logNo = logs.logNo,
            startTime = startTime,
            endTime = logs.endTime,
            noOfLogs = logs.noOfLogs,
            enabledParams = enablePara.joinToString(",").replace(Regex("[^A-Za-z0-9_,]"), ""),
            fileName = logs.fileName,
            fileSize = logs.fileSize,
            isLotFile = logs.isLotFile,
            units = logs.units,
            ecRefTemp = ecRefTemp.toString(),
            ecTempCoefficient = ecTempCo.toString(),
            tdsFactor = tdsCf.toString(),
            referencedate = logs.referencedate,
            meterid = logs.meterid,
            metername = logs.metername
        )

        var logsroweid = 0L

        // When sharing nothing is inserted and logsroweid stays 0, so the GLP rows and records
        // built below carry file ID 0.
        if (!isShare) {
            logsroweid = meterRepository.insertLogsData(meterLogs)
        }
        meterInfo = MeterInfo(
            meterName = "HI98494",
            meterID = meterId.replace(Regex("[^A-Za-z0-9 -.]"), ""),
            meterSN = meterSN,
            meterFW = meterFW,
            meterProbeName = probeName,
            meterProbeID = probeID.replace(Regex("[^A-Za-z0-9 -.]"), ""),
            meterProbeSN = probeSN,
            meterProbeFW = probeFW,
            meterODOSensonSN = oDOModel,
            meterODOCapSN = capSeries,
            meterODOCapStartDate = capStartDate,
            meterLotName = logName,
            meterInterval = interval.toString(),
            meterECRefTemp = ecRefTemp.toString(),
            meterECTempCoff = ecTempCo.toString(),
            meterTDSFactor = tdsCf.toString(),
            meterRemark = remark,
            meterParamEnabled = enablePara.toString(),
            fileID = logsroweid.toInt()
        )
        var logroweid = 0L
        if (!isShare) {
            logroweid = meterRepository.insertMeterInfoData(meterInfo)
        }
        // Each insert that returns a nonzero ID adds 5 to percentage, and so does each disabled
        // parameter below. getLotRecords later overwrites the value per record.
        if (logroweid != 0L) {
            percentage = percentage + 5
        }
        println("LogRecallViewModel.parseBinaryLotFileData isLotFile ${logs.isLotFile}")
        println("LogRecallViewModel.parseBinaryLotFileData Units ${logs.units}")
        if (logsroweid != 0L) {
            percentage = percentage + 5
        }
        // Each enabled parameter's GLP block is parsed with that parser's default length: pH
        // 123–212 (five 18-entry records), ORP 213–257 (five of 9), DO 258–432 (five of 35), EC
        // 433–487 (five of 11), temperature 488–522 and pressure 523–557 (five of 7 each). A
        // disabled block is skipped, so its GLP field keeps the empty list set in
        // finishMeterDownload.
        if (enablePara.contains(BLEConnectionManager.PARAMS.PH.name)) {
            getPHGLP(list.subList(123, 213), logsroweid.toInt())
        } else
            percentage = percentage + 5
        if (enablePara.contains(BLEConnectionManager.PARAMS.ORP.name)) {
            getORPGLP(list.subList(213, 258), logsroweid.toInt())
        } else {
            percentage = percentage + 5
        }

        if (enablePara.contains(BLEConnectionManager.PARAMS.DO_CONCENRATION.name)) {
            getDOGLP(list.subList(258, 433), logsroweid.toInt())
        } else {
            percentage = percentage + 5
        }

        if (enablePara.contains(BLEConnectionManager.PARAMS.CONDUCTIVITY.name)) {
            getECGLP(list.subList(433, 488), logsroweid.toInt())
        } else
            percentage = percentage + 5

        if (enablePara.contains(BLEConnectionManager.PARAMS.TEMP.name)) {
            getTempGLP(list.subList(488, 523), logsroweid.toInt())
        } else {
            percentage = percentage + 5
        }
        if (enablePara.contains(BLEConnectionManager.PARAMS.ATM_PRESSURE.name)) {
            getATMPressGLP(list.subList(523, 558), logsroweid.toInt())
        } else {
            percentage = percentage + 5
        }
        // The start is passed without the 2000-01-01 shift, which getLotRecords adds for each
        // record time.
        getLotRecords(
            list.subList(558, list.size),
            enablePara,
            logsroweid.toInt(),
            unixStart,
            interval,
            remark
        )

    }

    // A share starts from the same state as a save: the download text is cleared.
    private suspend fun prepareShareData() = prepareMainData()

    // job2: shows what is done with the downloaded file while it is parsed.
    private fun runJob2() = percentageText.postValue(if (isShare) "Preparing files" else "Saving data")

    // job: keeps the loader shown while the file is parsed; the reset at the end hides it.
    private fun runJob() = isLoading.postValue(true)

    // Parses the space-separated hex text of a binary LOD file into header fields, meter info and log records.
    suspend fun parseBinaryLodFileData(logDetails: String, logs: Logs) {
        if (!isShare) {
            withContext(Dispatchers.Main) {
                prepareMainData()
            }
        } else {
            withContext(Dispatchers.Main) {
                prepareShareData()
            }
        }


        job2 = GlobalScope.launch(Dispatchers.Default) {
            runJob2()
        }
        job = GlobalScope.launch(Dispatchers.Default) {
            runJob()
        }

        var logHex = logDetails.trim().split(" ")

        // Header fields are ASCII text 0–3, serial 6–13, meter number 14–25 and firmware 26–28.
        // Entries 4–5 are not read.
        var headerAscii = logHex.dataString(0, 4, false)

        var serialNumber = logHex.dataString(6, 14, false)
        var meterNumber = logHex.dataString(14, 26, false)
        var hex = logHex.dataHex(26, 29, false)
        val firmware = hex.trim().meterFirmWare()
        if (isMultiple) logs.units = MeterCalculations.getUnits(context)

        // For this type meterLogs is the passed Logs object itself, so the fileID set below is
        // seen through both references.
        this@LogRecallViewModel.meterLogs = logs
        // Runs even when sharing; only the deletion below depends on isShare.
        val oldLogs = withContext(Dispatchers.IO) { checkIfLogExist(logs) }
        var fileId:Long = 0L
        var count:Long = 0
        if (!isShare) {
            // Stored copies of this log with another size are removed first, and only when not
            // sharing.
            if (oldLogs.isNotEmpty()) withContext(Dispatchers.IO) {
                saveLogRecords(
                    oldLogs
                )
            }
            // The insert returns the new row ID, which becomes logs.fileID for every GLP and
            // record row of this file. When sharing it stays 0.
            fileId = GlobalScope.async(Dispatchers.IO) { loadFileId(logs) }.await()
        }
        logs.fileID = fileId.toInt()
        // Only the header's meter number, firmware and serial and the file ID are filled; the
        // remaining text fields are empty strings.
        meterInfo = MeterInfo(
            "HI98494",
            "",
            meterNumber,
            firmware, //firmware
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            serialNumber,
            "",
            "",
            "",
            "",
            "",
            "",
            logs.fileID,
        )

        if (!isShare){
            // The file's meter info row (saveLodRecordsToRepository writes its meter ID).
            meterRepository.insertMeterInfoData(meterInfo)
            count = GlobalScope.async(Dispatchers.IO) { countLogRecords() }.await()
        }else{
            count = 0
        }

        // Log records follow the 29-entry header.
        val index = 29
        val _min = logHex.lastIndex
        // subList(index, _min + 1) runs to the end of the list, so everything after the header is
        // read as 204-entry records.
        val logsList = logHex.subList(index, _min + 1)
        getLodRecords(logsList, logs)
    }

    // Stored copies of this log (same name, start and meter) whose size differs.
    private fun checkIfLogExist(logs: Logs): List<Logs> =
        meterRepository.getLodLog(logs.logNo, logs.fileSize, logs.referencedate, logs.meterid)

    /**
     * Deletes each listed log through deleteLog, by its fileID.
     */
    private fun saveLogRecords(oldLogs: List<Logs>) = oldLogs.forEach { meterRepository.deleteLog(it.fileID) }

    // Stores the log row and returns its file ID.
    private fun loadFileId(logs: Logs): Long = meterRepository.insertLogsData(logs)

    // The number of stored logs.
    private fun countLogRecords(): Long = meterRepository.getAllSavedLogsDB().size.toLong()

    /**
     * Parses the downloaded log records, read in blocks of 204 entries, into MeterLogData
     * entries and then stores them or shares them.
     */
    suspend fun getLodRecords(lodRecordList: List<String>, logs: Logs) {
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
        // Each pass reads one record at offset i: timestamp 0–3, parameters 4–7, GLP blocks 8–94,
        // settings and tags 95–182, and measured values 183–202; entry 203 is not read. The list
        // length must be a multiple of 204, or a subList call on the final partial block throws.
        while(i < lodRecordList.size){
            // Cleared per record; getDOGLP below sets all three again from this record's DO block.
            do_start_date = ""
            odoCapModel = ""
            odoCapSN = ""
            val timeStamp = lodRecordList.subList(i, i + 4).reversed().joinToString("").toLong(16)
            val lotDate = convertTSToDate(946684800 + timeStamp)
            if (i == 0){
                timeStamp1 = timeStamp
                lotDate11 = lotDate
            }
            // Matches only the final block when the length is a multiple of 204; with 408 entries
            // that is i = 204.
            if (i == lodRecordList.size - 204) {
                lastLotDate = lotDate
            }
            val paramSystem = lodRecordList.dataLong(i + 4, i + 8, true).toInt()

            val parameters = paramSystem.paramsEnabled()
            /*
            * Getting GLP Records
            * */
            recordId = i + 1
            // Each GLP parser gets one record's worth of entries through noOfRecords (18, 9, 35,
            // 11, 7, 7), so each list holds one entry. That entry is also inserted under this file
            // and record when not sharing.
            val phGLPList = getPHGLP(lodRecordList.subList(i + 8, i + 26), logs.fileID, recordId,18)

            // A date of "----" marks a zero calibration time. Otherwise the date's two
            // space-separated parts become Date and Time in the summary text.
            val phGLPInfo = run {
                if (phGLPList.isEmpty()) {
                    "----"
                } else {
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
            // Sample interval is the little-endian pair 96–97; entries 95 and 98 are single bytes.
            val sampleIntervalTime = lodRecordList.dataLong(i + 96, i + 98, true)
            val samplesPerSession = lodRecordList[i + 98].toLong(16)
            val location = lodRecordList.dataString(i + 99, i + 104, false).replace("[^A-Za-z0-9 -.]".toRegex(), "")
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
            var probeSerialNumber = probeID1.hexToTextUtils()
            // An empty serial, or one reading "- - - -", becomes "----".
            if (probeSerialNumber == "" || probeSerialNumber == "- - - -")
                probeSerialNumber = "----"
            val meterID = lodRecordList[i + 116].probeName()
            val firmwareVersion = calculateProbeFW(lodRecordList[i + 117], lodRecordList[i + 118], lodRecordList[i + 119])

            val probeTagID = lodRecordList.dataString(i + 120, i + 130, false).replace("[^A-Za-z0-9 -]".toRegex(),"")
            val comments = lodRecordList.subList(i + 130, i + 142).joinToString("").trimEndUpdate()
            val rtcSet = lodRecordList.dataLong(i + 142, i + 146, true)
            val calibDate = if(rtcSet != 0L){
                val date = convertTSToDate(946684800 + rtcSet)
                val dateList = date.split(" ")
                dateList[0]
            } else{
                "----"
            }
            val meterTagID = lodRecordList.dataString(i + 146, i + 160, false).replace("[^A-Za-z0-9 -.]".toRegex(),"")
            // The first record's meter tag is kept as the file's serial for
            // saveLodRecordsToRepository.
            if (i == 0)
                firstSerial = meterTagID

            val toConfigAllParamBits = lodRecordList.subList(i + 160, i + 179).joinToString("")
            // A config field whose first byte is 00 becomes "----"; otherwise it is decoded by
            // hexToText.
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
            // doGLP was just replaced by getDOGLP for this record, so this is the record's DO
            // calibration pressure, or 760.0 when its date is "----".
            if (doGLP.isNotEmpty()) {
                if (doGLP[0].date != "----") {
                    pressureVal = doGLP[0].pressure.toDoubleKt()
                }
            }
            // 3-byte values are read little-endian and sign-extended. Hex strings of equal length
            // compare like numbers because digits sort before A–F, so "FFFFFE" > "7FFFFF", and
            // 16777214 − 16777216 gives −2.
            var depthValString = ((userValue.toLong(16)))
            if (userValue.compareTo("7FFFFF") > 0) {
                depthValString -= 16777216
            }
            val depthVal = depthValString.toDouble()
            // depth is the value × 0.0001 at two decimals, so 12345 gives "1.23".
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
            // VOC and COD are clamped at 0, while TDS and ODO keep their sign.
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
            val cod = if (codVal > 0) codVal else 0L

            // The 3-byte gain and 2-byte offset are read without sign handling.
            var tempGain = lodRecordList.subList(i + 198, i + 201).reversed().joinToString("").toLong(16)
            var tempOffset = lodRecordList.subList(i + 201, i + 203).reversed().joinToString("").toLong(16)

            val logsFileId = logs.fileID

            // Takes the DO entry of this record. getDOGLP returns exactly one entry here because a
            // noOfRecords of 35 allows a single pass of its loop.
            val doInfo = doGLPList[0].doInfo

            // Strips the list text of everything but letters, digits, underscores and commas, so
            // "[A, B]" becomes "A,B".
            val parameterList = parameters.joinToString(",").replace("[^A-Za-z0-9_,]".toRegex(), "")
            val additionalInfoString = toConfigParams.replace("[^A-Za-z0-9 -.]".toRegex(),"")

            // The 3-byte values and the 2-byte value come in the order of a lot record (see
            // getLotRecords) and fill the same fields: user value temp, tds mv_ph, voc ph, odo
            // orp, cod absEC, gain disO, offset pressure.
            timeStampList.add(
                MeterLogData(
                    fileID = logsFileId,
                    dateTime = lotDate,
                    ph = voc.toString(),
                    mv_ph = tds.toString(),
                    orp = odo.toString(),
                    disO = tempGain.toString(),
                    absEC = cod.toString(),
                    temp = depthValString.toString(),
                    pressure = tempOffset.toString(),
                    pressureReference = pressureVal.toString(),
                    recordID = recordId,
                    meterID = meterTagID,
                    probeType = meterID,
                    probeID = probeTagID,
                    probeSN = probeSerialNumber,
                    probeFW = firmwareVersion,
                    doInfo = doInfo,
                    remark = comments,
                    phGLP = phGLPInfo,
                    orpGLP = orpGLPInfo,
                    doGLP = doGLPInfo,
                    ecGLP = condGLPInfo,
                    tempGLP = tempGLPInfo,
                    pressGLP = pressureGLPInfo,
                    enabledParams = parameterList,
                    odocapmodel = odoCapModel,
                    odocapsn = odoCapSN,
                    odocapstartdate = do_start_date
                )
            )
            noOfRecords++

            i += 204
        }
        // All records go in with one insert. Completion is signalled only when the returned ID
        // count equals the number of blocks, so 408 entries must give 2 IDs.
        lotRecords = timeStampList
        if (!isShare){
            val uids = meterRepository.insertMeterLogData(lotRecords)
            withContext(Dispatchers.IO){
                // Updates the file's row with the first and last record dates, the record count
                // and the first meter tag.
                saveLodRecordsToRepository(logs = logs, firstLotDate = lotDate11, lastLotDate = lastLotDate, noOfRecords = noOfRecords, firstSerialNumber = firstSerial)
            }
            if (uids.size == (lodRecordList.size/204)){
                // In a queue the finished head is removed by value, since minus drops the first
                // equal element, and the next head is downloaded as a save. The done callback runs
                // on Main only when no file is left.
                if (multipleLogs.isNotEmpty()){
                    multipleLogs -= multipleLogs[0]

                    if (multipleLogs.isNotEmpty()){
                        saveDownloadedBinData(multipleLogs[0], isMultiple = true)
                    } else{
                        withContext(Dispatchers.Main){
                            showLodRecordsDone()
                        }
                    }
                } else{
                    withContext(Dispatchers.Main){
                        showLodRecordsDone()
                    }
                }
            }
        } else{
            // Built from the fields the GLP parsers set last, which for this type hold the final
            // record's calibrations.
            val shareData = ShareData(
                logs = meterLogs,
                meterInfo = meterInfo,
                phGlpInfo = phGLP,
                tempGlpInfo = tempGLP,
                orpGlpInfo = orpGLP,
                doGlpInfo = doGLP,
                atmPrGlpInfo = pressGLP,
                conductivityGlpInfo = ecGLP,
                lotRecords = lotRecords)

            // In a queued share each file is exported. Then, when every record was parsed, the
            // head is removed and the next file is downloaded with the same CSV choice.
            // finishLodRecordsShare runs on Main after each file.
            if (multipleShare){
                if (isCSV){
                    withContext(Dispatchers.IO) {
                        shareLodRecordsAsCSV(shareData)
                    }
                    if (lotRecords.size == lodRecordList.size/204){
                        if (multipleLogs.isEmpty()){
                            withContext(Dispatchers.Main){
                                finishLodRecordsShare()
                            }
                        } else{
                            multipleLogs -= multipleLogs[0]
                            if (multipleLogs.isEmpty()){
                                withContext(Dispatchers.Main){
                                    finishLodRecordsShare()
                                }
                                multipleShare = false
                            } else{
                                withContext(Dispatchers.Main){
                                    finishLodRecordsShare()
                                }
                                saveDownloadedBinData(multipleLogs[0], isMultiple = true, isShare = true, isCSV = true)
                            }
                        }
                    }
                } else{
                    // Each file's PDF path is added to paths, so the whole queue can be shared
                    // together.
                    var sharePath = ""
                    withContext(Dispatchers.IO) {
                        sharePath = sharePathsInBackground(shareData)
                    }
                    paths.add(Uri.parse(sharePath))
                    if (lotRecords.size == lodRecordList.size/204){
                        if (multipleLogs.isEmpty()){
                            withContext(Dispatchers.Main){
                                finishLodRecordsShare()
                            }
                        } else{
                            multipleLogs -= multipleLogs[0]
                            if (multipleLogs.isEmpty()){
                                multipleShare = false
                                withContext(Dispatchers.Main){
                                    finishLodRecordsShare()
                                }
                            } else{
                                withContext(Dispatchers.Main){
                                    finishLodRecordsShare()
                                }
                                saveDownloadedBinData(multipleLogs[0], isMultiple = true, isShare = true, isCSV = false)
                            }
                        }
                    }
                }
            } else{
                // A single share clears earlier paths and passes shareData to getLodRecords14 on
                // Main.
                csvPaths.clear()
                paths.clear()
                withContext(Dispatchers.Main){
                    getLodRecords14(shareData)
                }
                withContext(Dispatchers.Main){
                    finishLodRecordsShare()
                }
            }
        }
    }

    // Writes the PDF of shareData and returns its path.
    private suspend fun sharePathsInBackground(shareData: ShareData): String {
        initPdfBoxResources8()
        // The Ref holder lets generatePdfInto9 fill in the path. The result is "" if nothing is
        // written to it.
        val path = Ref.ObjectRef<String>()
        path.element = ""
        generatePdfInto9(path, shareData)
        return path.element
    }

    //------------------------------------------------------------------------------------------
    // PH MODE
    //------------------------------------------------------------------------------------------
    private fun getPHGLP(
        phGlpDataList: List<String>,
        fileID: Int,
        recordID: Int = 0,
        noOfRecords: Int = 90,
    ): List<PHGlpInfo> {
        // Parses pH calibration records of 18 entries each: time 0–3, offset 4–5, slope 1 6–7,
        // slope 2 8–9, buffers 10–11, 12–13 and 14–15, status 16 and port bits 17. noOfRecords
        // counts entries, not records: 90 reads five (lot header) and 18 reads one (per record).
        // The list also replaces phGLP and is inserted when not sharing.
        val phGlpList = ArrayList<PHGlpInfo>()

        // Each PH GLP record occupies 18 entries
        for (currentPos in 0 until noOfRecords step 18) {
            val calibrationInfo: ArrayList<String> = arrayListOf()

            val startPos = currentPos
            var endPos = startPos + 4
            //----------------------------------------------------------------------------------
            // Time calculation
            val timeInHexArray = phGlpDataList.subList(startPos, endPos).reversed().joinToString("")
            // Time is little-endian seconds since 2000-01-01. A zero time shows "----", and below
            // it also blanks the offset, slope and calibration text.
            val defaultTime: Long = timeInHexArray.toLong(16)
            val phGlpTs = (defaultTime + 946684800)
            val formattedDate = if (defaultTime.toInt() == 0) "----" else convertTSToDate(phGlpTs)

            //----------------------------------------------------------------------------------
            // Offset calculation
            val startPos1 = endPos
            endPos = startPos1  +2

            val offsetValue = phGlpDataList.subList(startPos1, endPos).reversed().joinToString("")
            val offset = offsetValue.negativeValueCompensation()

            val res1 = context.getString(R.string.resolution1)
            // The offset is in tenths of a mV: −25 × 0.1 = −2.5 before formatting with
            // resolution1, then "mV" is appended.
            val finalOffset =  String.format(res1, offset * 0.1 )
            var response = "$finalOffset" + "mV"
            println("Offset** $response")

            //----------------------------------------------------------------------------------
            // SLOPE 1 calculation
            val startPos2 = endPos
            endPos = startPos2 + 2
            val slope1Value = phGlpDataList.subList(startPos2, endPos).reversed().joinToString("")
            val initialSlope1 = slope1Value.negativeValueCompensation()

            println("Slope1** $initialSlope1")

            //----------------------------------------------------------------------------------
            // SLOPE 2 calculation
            val startPos3 = endPos
            endPos = startPos3+ 2
            val slope2Value = phGlpDataList.subList(startPos3, endPos).reversed().joinToString("")
            val initialSlope2 = slope2Value.negativeValueCompensation()
            println("Slope2** $initialSlope2")

            // When only one slope is nonzero it is shown alone. When both are, slope 1 = 98 and
            // slope 2 = 101 give "A: 101% B: 98%". When neither is, the text is a single space.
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

            // endPos now points at entry 16, the status byte. Its bits 0, 1 and 2 mark the three
            // buffers, and entry 17 holds the port bits tested below.
            val bufferVal = phGlpDataList[endPos].toLong(16).toInt()

            val port7 = bufferVal and (1 shl 0) != 0
            val port6 = bufferVal and (1 shl 1) != 0
            val port5 = bufferVal and (1 shl 2) != 0

            isEnabledBufSensor1 = port7
            isEnabledBufSensor2 = port6
            isEnabledBufSensor3 = port5
            // Three set bits give type 3, two give 2 and one gives 1. With none set the type stays
            // 0 and falls into the else branch below, like type 3. Status 0x05 sets bits 0 and 2,
            // giving type 2.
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

            val portNumber = phGlpDataList[endPos + 1].toLong(16).toInt()

            // Buffers 1, 2 and 3 map to port bits 4, 5 and 6. Quick tests the single enabled
            // buffer's bit for every nonzero buffer. Partial adds buffers 1 and 2 even when zero,
            // tested against the two bits from getPositions ("4#6" for status 0x05). Standard
            // skips zero buffers.
            when (calibrationType) {
                1 -> {
                    //Quick calibration
                    val enabledSensorNumber =
                        if (isEnabledBufSensor1) 4 else if (isEnabledBufSensor2) 5 else if (isEnabledBufSensor3) 6 else 0
                    if (buffer1 != 0L) {
                        calibrationInfo.add(
                            buffer1.getCalibrationInfo(
                                portNumber and (1 shl enabledSensorNumber) != 0
                            )
                        )
                    }
                    if (buffer2 != 0L) {
                        calibrationInfo.add(
                            buffer2.getCalibrationInfo(
                                portNumber and (1 shl enabledSensorNumber) != 0
                            )
                        )
                    }
                    if (buffer3 != 0L) {
                        calibrationInfo.add(
                            buffer3.getCalibrationInfo(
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

                    calibrationInfo.add(buffer1.getCalibrationInfo(portNumber and (1 shl sensorPosition1.toInt()) != 0))
                    calibrationInfo.add(buffer2.getCalibrationInfo(portNumber and (1 shl sensorPosition2.toInt()) != 0))
                }
                else -> {
                    // Standard Calibration
                    if (buffer1 != 0L) calibrationInfo.add(
                        buffer1.getCalibrationInfo(
                            portNumber and (1 shl 4) != 0
                        )
                    )
                    if (buffer2 != 0L) calibrationInfo.add(
                        buffer2.getCalibrationInfo(
                            portNumber and (1 shl 5) != 0
                        )
                    )
                    if (buffer3 != 0L) calibrationInfo.add(
                        buffer3.getCalibrationInfo(
                            portNumber and (1 shl 6) != 0
                        )
                    )
                }
            }

            // Sort the calibration entries by their leading numeric value
            if (calibrationInfo.size > 0) {
                // Pairs are swapped in place, so the list ends up in ascending order of each
                // entry's first token. This requires that token to parse with toFloatKt.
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

            // The status byte's binary text, without leading zeros, decides the label (0x07 gives
            // "111"). Unless getCalibrationType returns " Standard Calibration", the buffer list
            // is replaced by " Quick Calibration" and the slope by "----".
            val calibrationB = phGlpDataList[endPos].toLong(16).toInt().toString(2)
            var calibrationInfoData: String

            if (calibrationB.getCalibrationType() == " Standard Calibration") {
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
        // The list replaces phGLP even when it was parsed for a single record.
        phGLP = phGlpList

        if(!isShare) {
            meterRepository.insertPHGlpData(phGLP)
        }

        return phGLP

    }

    /**
     * Returns the port bits of the first two enabled buffers as "a#b", so (true, false, true)
     * gives "4#6". With only one enabled buffer the second value is 0, and with none the result is
     * "". getPHGLP calls it only when exactly two bits are set.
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
        // Parses ORP calibration records of 9 entries: time 0–3, offset 4–5 and slope 6–7; entry 8
        // is not read. noOfRecords counts entries: 45 reads five records and 9 reads one. The list
        // also replaces orpGLP.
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

            // A 4-digit hex string compares above "7FFFFF" exactly when its first digit is 8–F,
            // that is from 0x8000, so this sign-extends the 16-bit offset. "FFF6" gives 65526 −
            // 65536 = −10, which becomes −1.0 before formatting.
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

            var finalSlope = String.format(res2,slope.negativeValueCompensation() * 0.1 ) + "mV"
            // A zero time blanks offset and slope; the date is already "----".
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

    fun getMeterRepo(): MeterRepository {
        return meterRepository
    }

    /**
     * Parses DO calibration records of 35 entries: time 0–3, point 4–5, pressure 6–7, cap model
     * 8–17, cap SN 18–29, cap start 30–33 and status 34. Besides the returned list, it overwrites
     * doGLP, odoCapModel, odoCapSN and do_start_date, so after a multi-record parse they hold the
     * last record's values. noOfRecords counts entries: 175 reads five and 35 reads one.
     */
    private fun getDOGLP(
        doGLPDataList: List<String>,
        fileID: Int,
        recordID: Int = 0,
        noOfRecords: Int = 175
    ): List<GLPInfo.DOGlpInfo> {
        val slopeList = mutableListOf<GLPInfo.DOGlpInfo>()

        for (recordIndex in 0 until noOfRecords step 35) {

            //date
            var Startindex = recordIndex
            var Endindex = recordIndex + 4
            val do_date =
                doGLPDataList.subList(Startindex, Endindex).reversed().joinToString("")
                    .toLong(16)
            // meter timestamps count seconds from 2000-01-01
            val do_date_text =
                if (do_date.toInt() == 0) "----" else convertTSToDate(do_date + 946684800)
            // The two indexes advance by different steps so that each pair brackets the next
            // field: after the time they are 4..6, then 6..8, 8..18, 18..30 and 30..34.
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
            val odoCAPModel = doGLPDataList.dataString(
                Startindex, Endindex, false
            ).replace("[^A-Za-z0-9 -]".toRegex(), "")
            println("CAP-MODEL " + doGLPDataList.subList(Startindex, Endindex + 10)
                .joinToString("") + "    start " + (Startindex - 2) + "   end " + (Endindex - 2))
            Startindex += 10
            Endindex += 12
            odoCapModel = if (odoCAPModel.isBlank()) "----" else odoCAPModel
            println("OdoCAPModel " + odoCAPModel)
            val odoCAPSN =
                doGLPDataList.subList(Startindex, Endindex).joinToString("").trimEndUpdate()
            println("CAP-SN " + doGLPDataList.subList(Startindex, Endindex)
                .joinToString("") + "   start " + (Startindex - 2) + "   end " + (Endindex - 2))

            Startindex += 12
            Endindex += 4
            odoCapSN = if (odoCAPSN.isBlank()) "----" else odoCAPSN
            println("Do odoCAPSN " + odoCAPSN)

            val odoCapStartDate = doGLPDataList
                .dataLong(
                Startindex,
                Endindex,
                true
            )

            println("CAP-DATE " + doGLPDataList.subList(Startindex, Endindex)
                .joinToString("") + "  start " + (Startindex - 2) + "   end " + (Endindex - 2))
            // Only the calibration time is checked for zero, so a zero cap start formats as
            // "01/01/2000 00:00:00".
            do_start_date = convertTSToDate(odoCapStartDate + 946684800)
            println("Do odoCapStartDate** DO " + do_start_date)

            // Adding 256 before toString(2) and dropping the first digit gives eight binary digits
            // with leading zeros: 0x05 becomes 261, then "100000101", then "00000101".
            val doGLPStatus =
                (doGLPDataList[Endindex].toLong(16).toInt() + 256).toString(2).substring(1)
            var do_calibration_point = doGLPStatus.getDOCalibrationPoint(do_glp)
            println("GLP changes DO $do_calibration_point")
            var cap_details = "Cap model: $odoCAPModel Cap SN:$odoCAPSN Start Date:$do_start_date"
            // A zero calibration time blanks the point and cap details. The pressure is still
            // reported, in tenths, so 7600 gives "760.0".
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
        if (!isShare) {
            meterRepository.insertDOGlpData(slopeList)
        }
        return slopeList
    }

    /**
     * Parses conductivity calibration records of 11 entries: time 0–3, cell constant 4–5, offset
     * 6–7, standard 8–9 and status 10. Values are in thousandths, so 1000 gives 1.0 before
     * resolution3 formatting. noOfRecords counts entries: 55 reads five and 11 reads one. The list
     * also replaces ecGLP.
     */
    private fun getECGLP(
        condGLPDataList: List<String>,
        fileID: Int,
        recordID: Int = 0,
        noOfRecords: Int = 55
    ): List<GLPInfo.ConductivityGlpInfo> {
        val slopeList = mutableListOf<GLPInfo.ConductivityGlpInfo>()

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
            // The unit suffixes are added only while the current download is a lot file. logs here
            // is the lateinit field, not a parameter.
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
                    doOffsetValue.negativeValueCompensation().toDouble() * 0.001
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
            val ec_calibration_point = ec_staus.getECCalibrationPoint(ec_glp)
            println("GLP changes EC $ec_calibration_point")
            // The offset is not shown for these calibration kinds, and a zero time blanks both
            // values.
            if (ec_calibration_point.contains("Quick Calibration") || ec_calibration_point.contains(
                    "Absolute conductivity"
                ) || ec_calibration_point.contains("Salinity")
            ) {
                ec_offset_data = "----"
            }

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

    /**
     * Parses temperature calibration records of 7 entries: time 0–3, value 4–5 and status 6. The
     * status's eight binary digits and the value give the point text, which becomes "----" when
     * the time is zero. noOfRecords counts entries: 35 reads five and 7 reads one.
     */
    private fun getTempGLP(
        tempGLPDataList: List<String>,
        fileID: Int,
        recordID: Int = 0,
        noOfRecords: Int = 35
    ): List<GLPInfo.TempGlpInfo> {
        val slopeList = mutableListOf<GLPInfo.TempGlpInfo>()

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

            val tem = tem_data.negativeValueCompensation()
            println("TEMP GLP >TEMP $tem")

            val tem_status =
                (tempGLPDataList[index1].toInt(16) + 256).toString(2).substring(1)

            val temp_calibration_point = tem_status.getTempCalibrationPoint(tem)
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

    /**
     * Parses atmospheric-pressure calibration records in the same 7-entry layout as getTempGLP,
     * with the 2-byte value read unsigned. The list also replaces pressGLP.
     */
    private fun getATMPressGLP(
        atmPGLPDataList: List<String>,
        fileID: Int,
        recordID: Int = 0,
        noOfRecords: Int = 35
    ): List<GLPInfo.AtmPrGlpInfo> {
        val slopeList = mutableListOf<GLPInfo.AtmPrGlpInfo>()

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

            val atm_calibration_point = atm_status.getPressureCalibrationPoint(press_point)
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

    /**
     * Turns lot records of 25 entries each into MeterLogData timed at start + interval × record
     * number, stores or exports them, then advances the multipleLogs queue. totalRecords is the
     * number of entries, not records, so 50 entries hold two records.
     */
    suspend fun getLotRecords(lotRecordList: List<String>, enabledParams: List<String>, id: Int, startTS: Long, interval: Long, logRemark: String): List<MeterLogData> {
        val allModels = mutableListOf<MeterLogData>()
        val totalRecords = lotRecordList.count()
        // Each lot record is 25 hex bytes long
        val lGlpInfo = 25
        // Pressure from the DO calibration, 760 when there is none
        val mvd = if(doGLP.isNotEmpty() && doGLP[0].date != "----")
            doGLP[0].pressure.toDoubleKt()
        else
            760.0

        // Each record has header 0–1, sensor config 2–3, 3-byte values at 4–6, 7–9, 10–12, 13–15,
        // 16–18 and 19–21, and a 2-byte value at 22–23; entry 24 is not read. The length must be a
        // multiple of 25, or the last subList calls throw.
        for (i in 0 until lotRecordList.size step lGlpInfo) {
            // Header bytes are not stored, but must be valid hex
            lotRecordList[i].toLong(16)
            lotRecordList[i + 1].toLong(16)
            val sensorConfig = (lotRecordList.subList(i + 2, i + 4).reversed().joinToString("")).toLong(16)
            val sensorConfigStr = sensorConfig.toString()
            println(">>>>> >> >**SensorConfig  ${sensorConfigStr}")

            var ph = (lotRecordList.subList(i + 4, i + 7).reversed().joinToString("")).toLong(16)
            val ph1 = lotRecordList.subList(i + 4, i + 7).reversed().joinToString("")
            // Sign extension works as in getLodRecords, so "FFFFFF" gives −1.
            if(ph1 > "7FFFFF")
            {
                ph = (lotRecordList.subList(i + 4, i + 7).reversed().joinToString("")).toLong(16) - 16777216
            }
            val phStr = ph.toString()
            val phConverted = Math.rint(String.format("%.2f", ph * 0.0001).toFloatKt() / 0.01)

            var temperature =
                (lotRecordList.subList(i + 7, i + 10).reversed().joinToString(separator = "")).toLong(16)
            val temper1 = lotRecordList.subList(i + 7, i + 10).reversed().joinToString("")
            if(temper1 > "7FFFFF")
                temperature = (lotRecordList.subList(i + 7, i + 10).reversed().joinToString("")).toLong(16) - 16777216

            val temperatureStr = temperature.toString()

            // ORP vals
            var orpVal = lotRecordList.subList(i + 10, i + 13).reversed().joinToString("").toLong(16)
            val orp2 = lotRecordList.subList(i + 10, i + 13).reversed().joinToString("")
            if(orp2 > "7FFFFF")
            {
                orpVal =  (lotRecordList.subList(i + 10, i + 13).reversed().joinToString("")).toLong(16) - 16777216

            }
            // ORP and conductivity are clamped at 0. The other 3-byte values keep their sign, and
            // 19–21 is read unsigned.
            if(orpVal <= 0)
            {
                orpVal = 0
            }
            val orpStr = orpVal.toString()

            var dissolvedOxygen = (lotRecordList.subList(i + 13, i + 16).reversed().joinToString("")).toLong(16)
            val dO = lotRecordList.subList(i + 13, i + 16).reversed().joinToString("")
            if(dO > "7FFFFF")
                dissolvedOxygen = (lotRecordList.subList(i + 13, i + 16).reversed().joinToString("")).toLong(16) - 16777216

            val doStr = dissolvedOxygen.toString()

            var conductivity = (lotRecordList.subList(i + 16, i + 19).reversed().joinToString("")).toLong(16)
            val ama = lotRecordList.subList(i + 16, i + 19).reversed().joinToString("")
            if(ama > "7FFFFF")
                conductivity = (lotRecordList.subList(i + 16, i + 19).reversed().joinToString("")).toLong(16) - 16777216

            if(conductivity <= 0)
            {
                conductivity = 0
            }
            val ecStr = conductivity.toString()

            val temperature2 = (lotRecordList.subList(i + 19, i + 22).reversed().joinToString(separator = "")).toLong(16)
            val temperature2Str = temperature2.toString()
            val temperature2Converted = String.format("%.1f", temperature2 * 0.001).toFloatKt()
            val pressureConverted = (lotRecordList.subList(i + 22, i + 24).reversed().joinToString(separator = "")).toLong(16)
            val pressure = String.format("%.3f", pressureConverted * 0.001).toFloatKt()
            // Meter timestamps count seconds from 2000-01-01 00:00:00 UTC
            val dateTime = convertTSToDate(946684800 + startTS + interval * (i / lGlpInfo))
            val lotRemarks = logRemark.replace(Regex("[^A-Za-z0-9 -.]"), "")
            // The arguments are positional: the strings read at 10–12, 7–9, 13–15, 19–21, 16–18
            // and 4–6 are passed in that order, then the raw 2-byte value and the DO calibration
            // pressure mvd.
            val model = MeterLogData(id,
                dateTime,
                orpStr,
                temperatureStr,
                doStr,
                temperature2Str,
                ecStr,
                phStr,
                pressureConverted.toString(),
                mvd.toString(),
                remark = lotRemarks)
            allModels.add(model)
            // Progress is overwritten per record as (i + 1) / entries × 50. With 50 entries, the
            // second record (i = 25) gives 26.
            percentage = (i + 1).toFloat() / totalRecords * 50
        }
        lotRecords = allModels
        println("Share lot record $isShare $isMultiple")
        if(!isShare) {
            val res = meterRepository.insertMeterLogData(allModels)
            // The queue advances only when every record was stored, meaning the ID count equals
            // entries / 25. This parse's jobs are cancelled before the next download starts.
            if(res.size == (totalRecords / lGlpInfo)) {
                if (multipleLogs.isNotEmpty()) {
                    multipleLogs = multipleLogs.toMutableList().drop(1)
                    println("Multiple File-1 inserted after $multipleLogs")
                    if (multipleLogs.isNotEmpty()) {
                        job.cancel()
                        job2.cancel()
                        saveDownloadedBinData(multipleLogs[0], isMultiple = true)
                    } else {
                        withContext(Dispatchers.Main) {
                            isEmpty.value = false
                            lotRecordsReset3()
                        }

                    }

                } else {
                    withContext(Dispatchers.Main) {
                        isEmpty.value = false
                        lotRecordsReset3()
                    }

                }
            }
        } else {
            // Built from the GLP fields as this file's parse left them. Disabled parameters
            // contribute the empty lists set in finishMeterDownload.
            val shareData = ShareData(logs = meterLogs, meterInfo = meterInfo, phGlpInfo = phGLP, tempGlpInfo = tempGLP, orpGlpInfo =  orpGLP, doGlpInfo =  doGLP, atmPrGlpInfo =pressGLP, conductivityGlpInfo = ecGLP, lotRecords = lotRecords)
            if(multipleShare) {
                if (isCSV) {
                    withContext(Dispatchers.IO) {
                        shareCsvLotRecords(shareData)
                    }
                    // A partial parse returns here without advancing the queue or signalling
                    // completion.
                    if (lotRecords.size != totalRecords / lGlpInfo)
                        return allModels
                    if (multipleLogs.isEmpty()) {
                        withContext(Dispatchers.Main) {
                            isEmpty.value = true
                            lotRecordsFinish6()
                        }
                        return allModels
                    }
                    // When the head was the last queued file, dropping it ends the share: isEmpty
                    // becomes true and multipleShare is cleared. Otherwise the next file downloads
                    // as a CSV share.
                    multipleLogs = multipleLogs.toMutableList().drop(1)
                    if (multipleLogs.isEmpty()) {
                        withContext(Dispatchers.Main) {
                            isEmpty.value = true
                            lotRecordsFinish6()
                        }
                        multipleShare = false
                        return allModels
                    }
                    withContext(Dispatchers.Main) {
                        isEmpty.value = false
                    }
                    job.cancel()
                    job2.cancel()
                    saveDownloadedBinData(multipleLogs[0], isMultiple = true, isShare = true, isCSV = true)

                } else {
                    withContext(Dispatchers.IO){
                        isEmpty.postValue(false)
                    }
                    var filePath = ""
                    withContext(Dispatchers.IO) {
                        filePath = sharePathsInBackground(shareData)
                    }
                    // Each file's PDF path is added to paths, so the finished queue can be shared
                    // at once.
                    paths.add(Uri.parse(filePath))
                    if (lotRecords.size != totalRecords / lGlpInfo)
                        return allModels
                    if (multipleLogs.isEmpty()) {
                        withContext(Dispatchers.Main) {
                            isEmpty.value = true
                            lotRecordsReset2()
                        }
                        return allModels
                    }
                    multipleLogs = multipleLogs.toMutableList().drop(1)
                    if (multipleLogs.isEmpty()) {
                        multipleShare = false
                        withContext(Dispatchers.Main) {
                            isEmpty.value = true
                            lotRecordsReset2()
                        }
                        return allModels
                    }
                    withContext(Dispatchers.Main) {
                        isEmpty.value = false
                    }
                    job.cancel()
                    job2.cancel()
                    saveDownloadedBinData(multipleLogs[0], isMultiple = true, isShare = true, isCSV = false)

                }
            } else {
                // A single share clears earlier paths, passes shareData to getLodRecords14 on
                // Main, and then sets isEmpty.
                csvPaths.clear()
                paths.clear()
                withContext(Dispatchers.Main) {
                    getLodRecords14(shareData)
                }
                withContext(Dispatchers.Main) {
                    isEmpty.value = true
                    lotRecordsReset7()
                }
            }

        }
        return allModels
    }

    /**
     * Formats Unix seconds as "MM/dd/yyyy HH:mm:ss" in GMT, so 946684800 gives "01/01/2000
     * 00:00:00". Callers add 946684800 to the meter's seconds first. Any exception yields "".
     */
    private fun convertTSToDate(timeStamp: Long): String {
        return try {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = timeStamp * 1000
            val simpleDateFormat = SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.US)
            simpleDateFormat.timeZone = TimeZone.getTimeZone("GMT")
            val date = calendar.time
            simpleDateFormat.format(date)
        } catch (e: Exception) {
            ""
        }
    }

    // Decodes hex pairs to text, keeping only letters, digits, space, '-' and '.'
    private fun hexToText(hexStr: String) : String{
        // An all-zero string gives "----", and so does a string in which no character is kept;
        // "410042" gives "AB". An odd length makes the final substring throw.
        if(hexStr.matches("""^[0]+$""".toRegex()))
            return "----"
        val sText = StringBuilder("")
        for (i in hexStr.indices step 2) {
            val str = hexStr.substring(startIndex = i, endIndex = i + 2)
            val parseInt = Integer.parseInt(str, 16)
            if ((parseInt in 48..57) || (parseInt in 65..90) || (parseInt in 97..122) || parseInt == 45 || parseInt == 46 || parseInt == 32)
                sText.append(Integer.parseInt(str, 16).toChar())
        }
        if(sText.toString() != "")
            return sText.toString()
        return "----"
    }
}
