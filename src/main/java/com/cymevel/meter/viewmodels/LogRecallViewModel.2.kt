package com.cymevel.meter.viewmodels

import android.app.Application
import android.content.SharedPreferences
import android.preference.PreferenceManager

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.cymevel.hannalab.GlobalData
import com.cymevel.meter.BLEConnectionManager
import com.cymevel.meter.database.datasource.MeterRepository
import com.cymevel.meter.models.Logs
import com.cymevel.meter.utils.dataLong
import com.cymevel.meter.utils.paramsEnabled

import java.nio.charset.Charset
import kotlin.math.roundToInt

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class LogRecallViewModel(application: Application) : AndroidViewModel(application) {
    private var fileSize: Int = 0
    var receivedByteCount = 0
    lateinit var logs: Logs
    lateinit var meterRepository: MeterRepository
    private var percentage = 0f
    private var multipleLogs: MutableList<Logs> = mutableListOf()
    private var index: Int = 0
    private val filesLiveData = MutableLiveData<List<Logs>>()
    private lateinit var isLoading: MutableLiveData<Boolean>
    private lateinit var isEmptyFileList: MutableLiveData<Boolean>
    private lateinit var isDownLoadingDone: MutableLiveData<Boolean>
    private lateinit var percentageText: MutableLiveData<String>
    private lateinit var meterInfoString: MutableLiveData<String>
    private val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(application)
    lateinit var fileList: MutableList<String>
    lateinit var sb2: java.lang.StringBuilder
    private val logRecallList = mutableListOf<Logs>()

    fun meterResponseData(fileData: ByteArray?) {

        if (BLEConnectionManager.is_head_command()) {
            // The channel stays busy until the listing, the header loop or the download finishes.
            GlobalData.isMeterChanelFree = false
            val sb1 = StringBuilder()
            for (a in fileData!!) sb1.append(String.format("%02X ", a))
            val logString = sb1.toString()
            println("LogRecallViewModel.meterResponseData HEAD RES  ${fileData.size}")
            // Only a full 128-byte response counts as a finished header and gets parsed.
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

            // The internal percentage is scaled to 50, while the displayed text below is scaled to
            // 100.
            percentage = (receivedByteCount.toFloat() / logs.fileSize) * 50
            println("LogRecallViewModel.meterResponseData percentage round ${percentage.roundToInt()}")

            println("LogRecallViewModel.meterResponseData NEW METER DATA cat $receivedByteCount  =  ${logs.fileSize}     ${multipleLogs.size}")

            println("LogRecallViewModel.meterResponseData METER PERCENTAGE = ${((receivedByteCount.toFloat() / logs.fileSize) * 100).toInt()}")

            percentageText.value = "Downloading data " + ((receivedByteCount.toFloat() / logs.fileSize) * 100).toInt() + " %"

            // The download is complete only when the byte count equals the expected size exactly,
            // and only then is the channel released.
            if (receivedByteCount == logs.fileSize) {
                GlobalData.isMeterChanelFree = true
                GlobalScope.launch(Dispatchers.Default) {
                    finishMeterDownload()
                }
            }
            println("LogRecallViewModel.meterResponseData NEW METER DATA cat $receivedByteCount  =  $fileSize")
        } else if (BLEConnectionManager.is_info_command) {
            val text = String(fileData!!, Charset.forName("UTF-8"))
            // An empty info reply leaves the done flag unchanged.
            if (text.isNotEmpty()) {
                meterInfoString.value = text
                isDownLoadingDone.value = true
            }

        } else {
            try {
                val text = String(fileData!!, Charset.forName("UTF-8"))
                println("LogRecallViewModel.meterResponseData NEW>DATA-2 $text")
                // The listing header and end marker are not file entries, so they are kept out of
                // fileList.
                if (!(text.equals("---Files in G: G:/") or text.equals("---End of List"))) {
                    fileList.add(
                        text.trim()
                    )
                    isDownLoadingDone.value = false
                }
                if (text.contains("End of List")) {
                    val list = mutableListOf<String>()
                    fileList.forEach {
                        val split = it.split(" ")
                        // Entries typed "U" are dropped; each entry needs at least three
                        // space-separated fields, or the catch below ends processing of the list.
                        if (split[2] != "U") list.add(it.toString())
                    }
                    // HEAD requests walk this filtered list, so its order and size drive the loop
                    // in parseHeadResponse.
                    fileList = list.toMutableList()
                    if (fileList.isNotEmpty()) {
                        isEmptyFileList.value = false
                        this.parseFileResponse()
                    } else {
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

    private fun parseFileResponse(fileList: List<String>) {

        GlobalScope.launch(Dispatchers.Default) {
            runFileListParse(fileList)
        }

    }

    private fun parseFileResponse(index: Int = 0) {
        GlobalData.isPing = false
        GlobalScope.launch(Dispatchers.Default) {
            runFileParse(index)
        }
    }

    private fun parseHeadResponse(responseString: String) {
        if (responseString.isNotEmpty()) {
            val parsedSbHeader = responseString.trim().split(" ")
            // The index points into the filtered fileList, so HEAD responses must arrive in the
            // same order the files were requested.
            val fileType = fileList[index].split(" ")[2]
            println("LogRecallViewModel.parseHeadResponse FILETYPE = $fileType")
            val meterAddress = preferences.getString("METER_ADDRESS", "")
            val meterName = preferences.getString("METER_NAME", "")
            if (fileType.equals("L", ignoreCase = true)) {
                val file = fileList[index].split(" ")[1].split(".")[0]
                val header =
                    parsedSbHeader.subList(37, 41).reversed().joinToString("")
                        .toLong(16)
                val logInterval =
                    parsedSbHeader.subList(41, 43).reversed().joinToString("")
                        .toLong(16)
                // Meter timestamps count seconds from 2000-01-01
                val startDate = convertTSToDate(header + 946684800L)
                val fileSize = fileList[index].split(" ")[0]
                // Record count from the listed file size, with a fixed 548 subtracted and 25 bytes
                // per record; for example, a size of 1048 gives (1048 - 548) / 25 = 20.
                val records = (fileSize.toInt() - 548) / 25
                val endDate =
                    convertTSToDate(header + (records * logInterval) - logInterval + 946684800L)
                val paramsString =
                    parsedSbHeader.dataLong(14, 18, true).toInt().paramsEnabled().toString()
                val fileTypeNew = fileList[index].split(" ")[1]
                // Keeps only letters, digits, underscore and comma; for example, "[pH, EC]"
                // becomes "pH,EC".
                val parsedParamString = """[^A-Za-z0-9_,]""".toRegex().replace(paramsString, "")
                logRecallList.add(
                    Logs(file, startDate, endDate, records, parsedParamString, false,
                        fileTypeNew, fileSize.toInt(), true,
                        meterID = header, meterAddress = meterAddress, meterName = meterName)
                )
            } else {
                val file = fileList[index].split(" ")[1].split(".")[0]
                val header =
                    parsedSbHeader.subList(29, 33).reversed().joinToString("")
                        .toLong(16)
                val startDate = convertTSToDate(header + 946684800L)
                val fileSize = fileList[index].split(" ")[0]
                // A zero-size file yields 0 records, not a negative count; otherwise a size of 437
                // gives (437 - 29) / 204 = 2.
                val records = if (fileSize.toInt() == 0) 0 else (fileSize.toInt() - 29) / 204
                val fileTypeNew = fileList[index].split(" ")[1]
                logRecallList.add(
                    Logs(file, startDate, "", records, "", false,
                        fileTypeNew, fileSize.toInt(), false,
                        meterID = header, meterAddress = meterAddress, meterName = meterName)
                )
            }
            println("LogRecallViewModel.parseHeadResponse isLOTFILE list = ${logRecallList.size}")
            // The index advances only after a non-empty response; otherwise the same file is
            // requested again below.
            index += 1
            isDownLoadingDone.value = true
        }
        println("LogRecallViewModel.parseHeadResponse RESPONSE = $index  = ${fileList.size}")
        if (index == fileList.size) {
            // meterID holds the start timestamp, so this puts the newest log first.
            val descendingLogsList = logRecallList.sortedByDescending { it.meterID }.toMutableList()
            filesLiveData.value = descendingLogsList
            isDownLoadingDone.value = true
            isLoading.value = false
            GlobalData.isMeterChanelFree = true
        } else {
            this.parseFileResponse(index)
        }
    }

    fun checkIfRecordExist(fileName: String, fileSize: Int, startTS: Long, meterID: String): Int {
        return meterRepository.getLog(fileName, fileSize, startTS, meterID)
    }
}
