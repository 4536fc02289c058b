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
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

class LogRecallViewModel(application: Application) : AndroidViewModel(application) {

    lateinit var lotRecords: List<MeterLogData>
    private var isShare = false
    private var isCSV = false
    private var isMultiple = false
    private var multipleShare = false
    private val paths =  ArrayList<Uri>()
    private val csvPaths =  ArrayList<Uri>()
    lateinit var job: Job
    private lateinit var job2: Job
    private var multipleLogs: List<Logs> = emptyList()
    private var percentage: Float = 0f
    lateinit var meterInfo: MeterInfo
    private lateinit var meterLogs: Logs
    var meterRepository: MeterRepository = MeterRepository(application)
    val isEmpty = MutableLiveData<Boolean>()
    private var phGLP: List<GLPInfo.PHGlpInfo> = emptyList()
    private var orpGLP: List<GLPInfo.ORPGlpInfo> = emptyList()
    private var doGLP: List<GLPInfo.DOGlpInfo> = emptyList()
    private var ecGLP: List<GLPInfo.ConductivityGlpInfo> = emptyList()
    private var tempGLP: List<GLPInfo.TempGlpInfo> = emptyList()
    private var pressGLP: List<GLPInfo.AtmPrGlpInfo> = emptyList()

    /**
     * Decodes 25-byte lot records into MeterLogData, then stores or shares them; when queued logs
     * remain, it starts the next one once this one has been stored or shared.
     */
    suspend fun getLotRecords(lotRecordList: List<String>, enabledParams: List<String>, id: Int, startTS: Long, interval: Long, logRemark: String): List<MeterLogData> {
        val allModels = mutableListOf<MeterLogData>()
        // This counts hex bytes, not records; the record count is totalRecords / lGlpInfo.
        val totalRecords = lotRecordList.count()
        // Each lot record is 25 hex bytes long
        val lGlpInfo = 25
        // Pressure from the DO calibration, 760 when there is none
        val mvd = if(doGLP.isNotEmpty() && doGLP[0].date != "----")
            doGLP[0].pressure.toDoubleKt()
        else
            760.0

        // The list must hold a whole number of 25-byte records, or subList and indexing on a short
        // last record throw IndexOutOfBoundsException. Fields use bytes 2 to 23 of each record.
        for (i in 0 until lotRecordList.size step lGlpInfo) {
            // Header bytes are not stored, but must be valid hex
            lotRecordList[i].toLong(16)
            lotRecordList[i + 1].toLong(16)
            // Fields are little-endian: bytes are reversed before joining, so ["34", "12"] becomes
            // "1234", which is 4660.
            val sensorConfig = (lotRecordList.subList(i + 2, i + 4).reversed().joinToString("")).toLong(16)
            val sensorConfigStr = sensorConfig.toString()
            println(">>>>> >> >**SensorConfig  ${sensorConfigStr}")

            var ph = (lotRecordList.subList(i + 4, i + 7).reversed().joinToString("")).toLong(16)
            val ph1 = lotRecordList.subList(i + 4, i + 7).reversed().joinToString("")
            // The comparison is lexicographic, so it tests the 24-bit sign bit only when the six
            // characters are uppercase hex. A set sign bit means a negative two's complement
            // value: "FFFFFE" is 16777214, minus 16777216 gives -2.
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
            // Negative ORP readings are stored as 0.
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

            // Negative conductivity readings are stored as 0.
            if(conductivity <= 0)
            {
                conductivity = 0
            }
            val ecStr = conductivity.toString()

            // Unlike the other three-byte fields, this one is read as unsigned and never
            // sign-extended.
            val temperature2 = (lotRecordList.subList(i + 19, i + 22).reversed().joinToString(separator = "")).toLong(16)
            val temperature2Str = temperature2.toString()
            val temperature2Converted = String.format("%.1f", temperature2 * 0.001).toFloatKt()
            // Pressure takes two bytes; the raw integer, not the scaled value, goes into the
            // model.
            val pressureConverted = (lotRecordList.subList(i + 22, i + 24).reversed().joinToString(separator = "")).toLong(16)
            val pressure = String.format("%.3f", pressureConverted * 0.001).toFloatKt()
            // Meter timestamps count seconds from 2000-01-01 00:00:00 UTC
            val dateTime = convertTSToDate(946684800 + startTS + interval * (i / lGlpInfo))
            // Inside the class, " -." is a range from space to '.', so characters such as '!',
            // '#', '(' and ',' are kept too, not only space, hyphen and period.
            val lotRemarks = logRemark.replace(Regex("[^A-Za-z0-9 -.]"), "")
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
                remarks = lotRemarks)
            allModels.add(model)
            // Progress for this stage is scaled to at most 50.
            percentage = (i + 1).toFloat() / totalRecords * 50
        }
        lotRecords = allModels
        println("Share lot record $isShare $isMultiple")
        if(!isShare) {
            val res = meterRepository.insertMeterLogData(allModels)
            // The queue moves on only when every record of this log was inserted.
            if(res.size == (totalRecords / lGlpInfo)) {
                if (multipleLogs.isNotEmpty()) {
                    // The head of multipleLogs is the log just handled; dropping it makes the next
                    // log the head.
                    multipleLogs = multipleLogs.toMutableList().drop(1)
                    println("Multiple File-1 inserted after $multipleLogs")
                    if (multipleLogs.isNotEmpty()) {
                        // job and job2 must already be assigned, or cancel throws
                        // UninitializedPropertyAccessException. Both are cancelled before the next
                        // log is started.
                        job.cancel()
                        job2.cancel()
                        saveDownloadedBinData(multipleLogs[0], isMultiple = true)
                    } else {
                        withContext(Dispatchers.Main) {
                            isEmpty.value = false
                        }

                    }

                } else {
                    withContext(Dispatchers.Main) {
                        isEmpty.value = false
                    }

                }
            }
        } else {
            val shareData = ShareData(meterLogsInfo = meterLogs, meterInfo = meterInfo, pHGlpInfo = phGLP, tempGlpInfo = tempGLP, orpGlpInfo =  orpGLP, dOGLpInfo =  doGLP, atmPrGLpInfo =pressGLP, ecGLpInfo = ecGLP, logRecords = lotRecords)
            if(multipleShare) {
                if (isCSV) {
                    withContext(Dispatchers.IO) {
                        shareCsvLotRecords(shareData)
                    }
                    if (lotRecords.size != totalRecords / lGlpInfo)
                        return allModels
                    if (multipleLogs.isEmpty()) {
                        withContext(Dispatchers.Main) {
                            isEmpty.value = true
                        }
                        return allModels
                    }
                    multipleLogs = multipleLogs.toMutableList().drop(1)
                    if (multipleLogs.isEmpty()) {
                        withContext(Dispatchers.Main) {
                            isEmpty.value = true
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
                        // postValue may be called off the main thread, while setting value there
                        // throws; the other updates switch to Main for that reason.
                        isEmpty.postValue(false)
                    }
                    var filePath = ""
                    withContext(Dispatchers.IO) {
                        filePath = shareLotRecordsFiles(shareData)
                    }
                    // Paths accumulate across a multiple share and are cleared only when a single
                    // log is shared.
                    paths.add(Uri.parse(filePath))
                    if (lotRecords.size != totalRecords / lGlpInfo)
                        return allModels
                    if (multipleLogs.isEmpty()) {
                        withContext(Dispatchers.Main) {
                            isEmpty.value = true
                        }
                        return allModels
                    }
                    multipleLogs = multipleLogs.toMutableList().drop(1)
                    if (multipleLogs.isEmpty()) {
                        multipleShare = false
                        withContext(Dispatchers.Main) {
                            isEmpty.value = true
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
                csvPaths.clear()
                paths.clear()
                withContext(Dispatchers.Main) {
                    shareSingleLotRecords(shareData)
                }
                withContext(Dispatchers.Main) {
                    isEmpty.value = true
                }
            }

        }
        return allModels
    }

    private fun convertTSToDate(timeStamp: Long): String {
        return try {
            val calendar = Calendar.getInstance()
            // The timestamp is in seconds and Calendar needs milliseconds. Formatting in GMT with
            // Locale.US keeps the text the same on every device; any failure yields "".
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
        // An all-zero field means no value. The input must have even length, or substring throws
        // on the last odd character.
        if(hexStr.matches("""^[0]+$""".toRegex()))
            return "----"
        val sText = StringBuilder("")
        for (i in hexStr.indices step 2) {
            val str = hexStr.substring(startIndex = i, endIndex = i + 2)
            val parseInt = Integer.parseInt(str, 16)
            if ((parseInt in 48..57) || (parseInt in 65..90) || (parseInt in 97..122) || parseInt == 45 || parseInt == 46 || parseInt == 32)
                sText.append(Integer.parseInt(str, 16).toChar())
        }
        // Nothing printable was kept, so the field is treated as empty.
        if(sText.toString() != "")
            return sText.toString()
        return "----"
    }

}
