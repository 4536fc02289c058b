package com.cymevel.meter.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.cymevel.meter.measurement.MeterCalculations
import com.cymevel.meter.models.Logs
import com.cymevel.meter.models.MeterInfo
import com.cymevel.meter.utils.dataHex
import com.cymevel.meter.utils.dataString
import com.cymevel.meter.utils.meterFirmWare
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LogRecallViewModel(application: Application) : AndroidViewModel(application) {
    lateinit var context: Application

    var meterInfo: MeterInfo? = null

    var isShare = false
    var isMultiple = false
    private lateinit var meterLogs: Logs

    private lateinit var job: Job
    private lateinit var job2: Job

    var do_start_date = ""
    var odoCapModel = ""
    var odoCapSN = ""

    val PARAM_MAX_VALID_VAL: Int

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


        // Both background jobs start before any parsing, so they run alongside the header work
        // below.
        job2 = GlobalScope.launch(Dispatchers.Default) {
            runJob2()
        }
        job = GlobalScope.launch(Dispatchers.Default) {
            runJob()
        }

        // Trimming first keeps the split from producing empty first or last entries.
        var logHex = logDetails.trim().split(" ")

        var headerAscii = dataString(logHex, 0, 4, false)

        var serialNumber = dataString(logHex, 6, 14, false)
        var meterNumber = dataString(logHex, 14, 26, false)
        var hex = dataHex(logHex, 26, 29, false)
        val firmware = meterFirmWare(hex.trim())
        // Units are set only for multiple-log recalls. Otherwise the passed-in value stays.
        if (isMultiple) logs.units = MeterCalculations.getUnits(context)

        this@LogRecallViewModel.meterLogs = logs
        val oldLogs = withContext(Dispatchers.IO) { checkIfLogExist(logs) }
        var fileId:Long = 0L
        var count:Long = 0
        if (!isShare) {
            // Existing logs are saved first, and only when not sharing.
            if (oldLogs.isNotEmpty()) withContext(Dispatchers.IO) {
                saveLogRecords(
                    oldLogs
                )
            }
            // When sharing, fileId stays 0, so the log gets file ID 0.
            fileId = GlobalScope.async(Dispatchers.IO) { loadFileId(logs) }.await()
        }
        // A fileId outside the Int range would wrap when narrowed here.
        logs.fileID = fileId.toInt()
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
            count = GlobalScope.async(Dispatchers.IO) { countLogRecords() }.await()
        }else{
            count = 0
        }

        // Log records follow the 29-entry header.
        val index = 29
        val _min = logHex.lastIndex
        // Records are everything after entry 29. Exactly 29 entries gives an empty record list,
        // and fewer makes subList throw.
        val logsList = logHex.subList(index, _min + 1)
        getLodRecords(logsList, logs)
    }
}
