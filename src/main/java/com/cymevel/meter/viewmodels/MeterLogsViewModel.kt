/*
 * Pages through the saved log rows of one meter file and formats them for display, and also lists,
 * filters and deletes saved logs. A page is picked by setting the offset and then posting a file
 * ID. The repository result's inner LiveData is switched to, and each row list goes through
 * BLEConnectionManager.displayLogDetailsData with the current Logs and enabled parameters. The
 * saved-log lists and deleteData go straight to the repository.
 */
package com.cymevel.meter.viewmodels

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations

import com.cymevel.meter.BLEConnectionManager
import com.cymevel.meter.database.datasource.MeterRepository
import com.cymevel.meter.models.Logs
import com.cymevel.meter.models.MeterLogData
import com.cymevel.meter.models.MeterLogDatas

class MeterLogsViewModel(context: Application) : AndroidViewModel(context) {

    private var meterRepository: MeterRepository = MeterRepository(context)
    private val fileID = MutableLiveData<String>()
    private var logs: Logs? = null
    private var enabledParams: List<String> = listOf()
    /**
     * Read only when a new file ID is mapped, so setOffset must come before getDataByFileID for
     * the new page to be queried.
     */
    private var offset: Int = 0
    private val listOfLogs = MutableLiveData<List<Logs>>()
    var isEmptyFileList = MutableLiveData<Boolean>()

    private val meterLogsResult: LiveData<MeterLogDatas> = Transformations.map(fileID) { value ->
        meterRepository.getMeterLogDataByFileID(value.toInt(), offset)
    }
    private val meterLogs: LiveData<List<MeterLogData>> = Transformations.switchMap(meterLogsResult) { results ->
        results.data
    }
    val meterLogs2: LiveData<List<MeterLogData>> =
        Transformations.switchMap(meterLogs) { value ->
            displayLogDetailsData(value, context)
        }

    private val results: LiveData<MeterLogDatas> = Transformations.map(fileID) { value ->
        meterRepository.getMeterLogDataByFileID(value.toInt(), offset)
    }

    fun deleteData(fileID: Int) {
        meterRepository.deleteLog(fileID)
    }

    private fun displayLogDetailsData(
        list: List<MeterLogData>,
        context: Application
    ): LiveData<List<MeterLogData>> {
        val data = MutableLiveData<List<MeterLogData>>()
        // logs!! throws if setLogs was not called before the rows arrive.
        data.value = BLEConnectionManager.displayLogDetailsData(
            list,
            context,
            logs!!,
            enabledParams
        )
        return data
    }

    fun getSavedLogsFilter(meterName: String): LiveData<List<Logs>> =
        meterRepository.getAllSavedLogsFilter(meterName)

    fun getSavedLogs(): LiveData<List<Logs>> = meterRepository.getAllSavedLogs()

    fun getDataByFileID(fileID: String) {
        this.fileID.postValue(fileID)
    }

    fun setOffset(offset: Int) {
        this.offset = offset
    }

    fun setEnabledParams(enabledParams: List<String>) {
        this.enabledParams = enabledParams
    }

    fun setLogs(logs: Logs) {
        this.logs = logs
    }

    /**
     * This may lag a just-posted ID, since postValue applies it later on the main thread.
     */
    fun lastFileID(): String? {
        return fileID.value
    }

}
