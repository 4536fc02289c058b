package com.cymevel.meter.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.cymevel.meter.BLEConnectionManager
import com.cymevel.meter.database.datasource.MeterRepository
import com.cymevel.meter.measurement.MeterCalculations
import com.cymevel.meter.models.Logs
import com.cymevel.meter.models.MeterInfo
import com.cymevel.meter.trimEndUpdate
import com.cymevel.meter.utils.calculateProbeFW
import com.cymevel.meter.utils.dataHex
import com.cymevel.meter.utils.dataLong
import com.cymevel.meter.utils.dataString
import com.cymevel.meter.utils.hexToText as hexToTextUtils
import com.cymevel.meter.utils.meterFirmWare
import com.cymevel.meter.utils.paramsEnabled
import com.cymevel.meter.utils.probeName
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LogRecallViewModel(application: Application) : AndroidViewModel(application) {

    lateinit var meterRepository: MeterRepository
    private lateinit var meterLogs: Logs
    private var isMultiple: Boolean = false
    lateinit var context: Application
    lateinit var meterInfo: MeterInfo
    var job2: Job? = null
    var job: Job? = null
    private var percentage: Float = 0f
    private var isShare: Boolean = false


    suspend fun parseBinaryLotFileData(dataString: String, logs: Logs) {

        println("datalist${dataString}")

        if (!isShare)
            withContext(Dispatchers.Main) {
                parseBinaryLotFileDataStep2()
            }
        else {
            withContext(Dispatchers.Main) {
                parseBinaryLotFileDataStep3()
            }
        }

        job2 = GlobalScope.launch(Dispatchers.Default) {
            parseBinaryLotFileDataStep4()
        }

        job = GlobalScope.launch(Dispatchers.Default) {
            parseBinaryLotFileDataStep5()

        }

        // Each token is one hex byte, and every field below sits at a fixed offset. A dump shorter
        // than 558 tokens makes the fixed indexes and subList calls throw
        // IndexOutOfBoundsException.
        var list = dataString.trim().split(" ")
        val meterName = dataString(list, 0, 6, false)
        val logName = dataString(list, 6, 14, false)
        println("LogRecallViewModel.parseBinaryLotFileData LogName  ${logName}")
        val params =
            dataLong(list, 14, 18, isBigEndian = true).toInt() //Enabled parameters to be recorded
        val enablePara: List<String> = paramsEnabled(params)
        println("LogRecallViewModel.parseBinaryLotFileData LogParamsEnabled  ${enablePara}")
        val remarkHex = list.subList(18, 37).joinToString(separator = "", truncated = "")
        var isBlankData = remarkHex.substring(0, 2)
        // A remark whose first byte is 00 is treated as blank and shown as "----".
        val remark = if (isBlankData == "00") "----" else {
            hexToText(remarkHex).trimEnd { it.toString() == "00" }
        }
        println("LogRecallViewModel.parseBinaryLotFileData logRemark bytes  ${remarkHex}")
        println("LogRecallViewModel.parseBinaryLotFileData logRemark  ${remark}")
        val unixStart = (dataLong(list, 37, 41, isBigEndian = true)) // Seconds since 2000-01-01
        // 946684800 is the seconds from 1970-01-01 to 2000-01-01 (10957 days × 86400), so a raw
        // value of 0 becomes 2000-01-01 00:00:00 UTC.
        var tsStartLong =
            (unixStart) + 946684800L // Timestamp is modified using this timestamp 946684800
        val startTime = convertTSToDate(tsStartLong)
        val interval = dataLong(list, 41, 43, isBigEndian = true)
        println("LogRecallViewModel.parseBinaryLotFileData LogInterval  ${interval}")
        val meterId = dataString(list, 43, 57, false)
        println("LogRecallViewModel.parseBinaryLotFileData MeterID  ${meterId}")
        val meterSN = dataString(list, 57, 69, false)
        println("LogRecallViewModel.parseBinaryLotFileData MeterSN  ${meterSN}")
        val meterFW = meterFirmWare(dataHex(list, 69, 72, false).trim())
        println("LogRecallViewModel.parseBinaryLotFileData MeterFW  ${meterFW}")
        val probeID = dataString(list, 72, 77, false)
        println("LogRecallViewModel.parseBinaryLotFileData probeID = ${probeID}")

        var probeName =
            probeName(list[77])
        println("LogRecallViewModel.parseBinaryLotFileData ProbeName  ${probeName}  ${list[72]}")
        var probeSN = hexToTextUtils(list.subList(78, 90).joinToString(separator = "", truncated = ""))
        // An empty serial and the "- - - -" placeholder both become the same "----" marker used
        // for the other blank fields.
        if (probeSN == "" || probeSN == "- - - -") {
            probeSN = "----"
        }
        println("LogRecallViewModel.parseBinaryLotFileData probeSN ${probeSN}")
        val probeFW = calculateProbeFW(list[90], list[91], list[92])
        println("LogRecallViewModel.parseBinaryLotFileData  ${probeFW}")
        val oDOModelString = dataString(list, 93, 103, false)
        val regex = Regex("[^A-Za-z0-9 -]")
        val oDOModel = regex.replace(oDOModelString, "")
        println("LogRecallViewModel.parseBinaryLotFileData OdoCAPModel  ${oDOModel}")
        val dO_CAP = list.subList(103, 115).joinToString(separator = "", truncated = "")
        val capSeries = trimEndUpdate(dO_CAP)
        println("LogRecallViewModel.parseBinaryLotFileData CapSN  ${capSeries}")
        val unixCapStart =
            dataLong(list, 115, 119, isBigEndian = true) // Seconds since 2000-01-01
        var tsCapStartLong =
            (unixCapStart) + 946684800L // Timestamp is modified using this timestamp 946684800
        // A raw cap start of 0 means no date is stored. It is not turned into 2000-01-01. Only the
        // text before the first space of the converted date is kept.
        val capStartDate = if (unixCapStart != 0L) {
            convertTSToDate(tsCapStartLong).split(" ")[0]
        } else {
            "----"
        }
        println("LogRecallViewModel.parseBinaryLotFileData capStartDate  ${capStartDate}")

        // The reference temperature and TDS factor are single bytes. The temperature coefficient
        // between them spans two bytes.
        val ecRefTemp = list[119].toLong(16)
        println("LogRecallViewModel.parseBinaryLotFileData ECRefTemp  ${ecRefTemp}")
        val ecTempCo = dataLong(list, 120, 122, isBigEndian = true)
        println("LogRecallViewModel.parseBinaryLotFileData ECTempCoefficient  ${ecTempCo}")
        val tdsCf = list[122].toLong(16)
        println("LogRecallViewModel.parseBinaryLotFileData TDSFactor  ${tdsCf}")

        // With several files, the units recorded in the log are replaced by the app's current
        // units.
        if (isMultiple) //for the case of multiple log files
        {
            logs.units = MeterCalculations.getUnits(context)
        }
        meterLogs = Logs(

            logNo = logs.logNo,
            startTime = startTime,
            endTime = logs.endTime,
            noOfLogs = logs.noOfLogs,
            negotiatedParams = enablePara.joinToString(",").replace(Regex("[^A-Za-z0-9_,]"), ""),
            fileName = logs.fileName,
            fileSize = logs.fileSize,
            isLotFile = logs.isLotFile,
            units = logs.units,
            ecRefereneTemp = ecRefTemp.toString(),
            ecTempCoefficient = ecTempCo.toString(),
            tdsFactor = tdsCf.toString(),
            referencedate = logs.referencedate,
            meterid = logs.meterid,
            metername = logs.metername
        )

        // The log row must be inserted first, because its id is written into meterInfo.logid and
        // passed to every GLP block and to the records. When sharing, nothing is stored and every
        // id stays 0.
        var logsroweid = 0L

        if (!isShare) {
            logsroweid = meterRepository.insertLogsData(meterLogs)
        }
        meterInfo = MeterInfo(
            meterName = "HI98494",
            meterId = meterId.replace(Regex("[^A-Za-z0-9 -.]"), ""),
            meterSN = meterSN,
            meterFW = meterFW,
            probeName = probeName,
            probeId = probeID.replace(Regex("[^A-Za-z0-9 -.]"), ""),
            probeSN = probeSN,
            probeFW = probeFW,
            oDOModel = oDOModel,
            capSN = capSeries,
            calibrationDate = capStartDate,
            logName = logName,
            logIntervalTime = interval.toString(),
            ecRefereneTemp = ecRefTemp.toString(),
            ecTempCoefficient = ecTempCo.toString(),
            tdsFactor = tdsCf.toString(),
            logRemark = remark,
            enabledParams = enablePara.toString(),
            logid = logsroweid.toInt()
        )
        var logroweid = 0L
        if (!isShare) {
            logroweid = meterRepository.insertMeterInfoData(meterInfo)
        }
        // Each successful insert adds 5 to the progress. When sharing, both ids stay 0, so neither
        // step adds anything.
        if (logroweid != 0L) {
            percentage = percentage + 5
        }
        println("LogRecallViewModel.parseBinaryLotFileData isLotFile ${logs.isLotFile}")
        println("LogRecallViewModel.parseBinaryLotFileData Units ${logs.units}")
        if (logsroweid != 0L) {
            percentage = percentage + 5
        }
        // Each GLP block has a fixed slice whether or not its parameter is enabled: pH 90 bytes,
        // ORP 45, DO 175, EC 55, temperature 35, pressure 35. A disabled block is skipped but
        // still counts 5 toward the progress.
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
        // Log records start right after the last GLP block, at byte 558, and run to the end of the
        // dump. The raw start seconds are passed without the 2000-01-01 offset.
        getLotRecords(
            list.subList(558, list.size),
            enablePara,
            logsroweid.toInt(),
            unixStart,
            interval,
            remark
        )

    }
}
