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

class LogRecallViewModel(context: Application) : AndroidViewModel(context) {
    private var meterRepository: MeterRepository = MeterRepository(context as Application)
    private var context: Application = context as Application
    private var isShare: Boolean = false

    private val filesLiveData = MutableLiveData<MutableList<Logs>>()

    private lateinit var job: Job
    private lateinit var job2 : Job

    private var multipleShare: Boolean = false
    private var isCSV: Boolean = false
    private var multipleLogs : List<Logs> = listOf()
    private var isMultiple : Boolean = false
    var percentage = 0.0f

    private var index = 0
    private var fileSize: Int = 0
    private var lotRecords : List<MeterLogData>? = null
    private var meterLogs : Logs? = null
    var isLoading = MutableLiveData<Boolean>()
    var isSingleRecord = MutableLiveData<Boolean>()
    var isEmptyFileList = MutableLiveData<Boolean>()
    var isDownLoadingDone = MutableLiveData<Boolean>()
    var isMultipleDone = MutableLiveData<Boolean>()
    var isEmpty = MutableLiveData<Boolean>()
    var isFileExist = MutableLiveData<Boolean>()
    private lateinit var logs: Logs
    private var receivedByteCount: Int = 0
    @JvmField
    var isPairingExist = MutableLiveData<Boolean>()
    @JvmField
    var isMeterConnected = MutableLiveData<Boolean>()
    var percentageText = MutableLiveData<String>()
    var filePath = MutableLiveData<ArrayList<Uri?>>()
    var filePathPdf = MutableLiveData<ArrayList<Uri?>>()
    var meterInfoString = MutableLiveData<String>()
    private lateinit var meterInfo: MeterInfo
    private val preferences = context.getSharedPreferences("PREFERENCE_DATA", Context.MODE_PRIVATE)
    /**
     * Read once when the view model is built and empty if no meter was saved.
     */
    private val connectedMacAddress = preferences.getString("METER_ADDRESS", "")
    private val connectedMacName = preferences.getString("METER_NAME", "")
    private var fileList: MutableList<String?> = mutableListOf()
    var sb2 = StringBuilder()

    private val logRecallList: MutableList<Logs> = mutableListOf()

    private var do_start_date = ""
    private var odoCapModel: String = ""
    private var odoCapSN: String = ""

    private val PARAM_MAX_VALID_VAL = 4194297

    private var phGLP : List<GLPInfo.PHGlpInfo>  = mutableListOf()
    private var orpGLP : List<GLPInfo.ORPGlpInfo>  = mutableListOf()
    private var doGLP : List<GLPInfo.DOGlpInfo>  = mutableListOf()
    private var ecGLP : List<GLPInfo.ConductivityGlpInfo>  = mutableListOf()
    private var tempGLP : List<GLPInfo.TempGlpInfo>  = mutableListOf()
    private var pressGLP : List<GLPInfo.AtmPrGlpInfo>  = mutableListOf()

    private var paths : ArrayList<Uri?> = arrayListOf()
    private var csvPaths : ArrayList<Uri?> = arrayListOf()

    private var is_head_cmd = false
    fun getFileList() {
        // Resets the counters and clears the previous listing before a new request, so replies are
        // not appended to stale entries.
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
        // Clears the paths from any earlier batch so a share holds only this batch's files.
        csvPaths.clear()
        paths.clear()
        // isMultiple was just set to true, so this follows isShare; it only sets multipleShare and
        // never clears it.
        if (isMultiple and isShare) {
            multipleShare = true
        }
    }

    fun saveDownloadedBinData(logs: Logs, isMultiple: Boolean = false, isShare: Boolean = false, isCSV : Boolean = false) {
        var binResultSize = 0
        this.isMultiple = isMultiple
        this.isShare = isShare
        this.isCSV = isCSV
        fileSize = logs.fileSize
        this.logs = logs
        // The transfer runs off the main thread, so any LiveData updates from it must switch back
        // to Dispatchers.Main.
        CoroutineScope(Dispatchers.Default).launch {
            downloadBinData(binResultSize, logs, isShare)
        }
    }

    fun pingMeter(){
        // When the channel is busy, the command is dropped rather than queued.
        if (GlobalData.isMeterChanelFree){
            BLEConnectionManager.getFileList("cat G:/####.LOG")
        }
    }

    // Drops the first pending log and starts downloading the next one, if any.
    private suspend fun fileAlreadyExists() {
        // Runs on the main thread because this suspend function is reached from the
        // Dispatchers.Default download coroutine.
        withContext(Dispatchers.Main) {
            checkFileAlreadyExists()
        }
        // An empty queue reports completion and returns before drop(1), so onMultipleLogsDropped
        // never fires for it.
        if (multipleLogs.isNullOrEmpty()) {
            withContext(Dispatchers.Main) {
                onMultipleLogsEmpty()
            }
            return
        }
        // Removes the log whose download just finished; multipleLogs[0] is always the one in
        // progress.
        multipleLogs = multipleLogs.toMutableList().drop(1)
        withContext(Dispatchers.Main) {
            onMultipleLogsDropped()
        }
        if (multipleLogs.isNotEmpty()) {
            // Each queued log starts only after the previous one ends. Later downloads pass
            // isMultiple as true but leave isShare and isCSV at their defaults.
            saveDownloadedBinData(multipleLogs[0], true)
        }
    }

}
