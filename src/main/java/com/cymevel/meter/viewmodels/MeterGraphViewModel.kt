/*
 * Loads the stored log rows of one meter file for graphing and reformats them for display. Posting
 * a file ID starts a chain: the repository query, then the result's inner LiveData of rows, then
 * BLEConnectionManager.displayLogDetailsData with the Logs and enabled parameters set earlier.
 * setLogs must therefore run before any rows arrive. The parameter list held at that moment is the
 * one applied.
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

class MeterGraphViewModel(context: Application) : AndroidViewModel(context) {

    private var meterRepository: MeterRepository = MeterRepository(context)
    private val fileID = MutableLiveData<String>()
    private var logs: Logs? = null
    private var enabledParams: List<String> = listOf()
    var isGraphLoading: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Runs only while meterLogs2 is observed. Each new file ID sets the loading flag and is parsed
     * with toInt, which throws on non-numeric text.
     */
    private val meterLogsResult: LiveData<MeterLogDatas> = Transformations.map(fileID) { value ->
        isGraphLoading.value = true
        meterRepository.getMeterGraphDataByFileID(value.toInt())
    }
    private val meterLogs: LiveData<List<MeterLogData>> = Transformations.switchMap(meterLogsResult) { results ->
        results.data
    }
    val meterLogs2: LiveData<List<MeterLogData>> =
        Transformations.switchMap(meterLogs) { value ->
            displayLogDetailsData(value, context)
        }

    private fun displayLogDetailsData(
        list: List<MeterLogData>,
        context: Application
    ): LiveData<List<MeterLogData>> {
        val data = MutableLiveData<List<MeterLogData>>()
        // logs!! throws if setLogs has not been called before this list arrives.
        data.value = BLEConnectionManager.displayLogDetailsData(
            list,
            context,
            logs!!,
            enabledParams
        )
        return data
    }

    fun setEnabledParams(enabledParams: List<String>) {
        this.enabledParams = enabledParams
    }

    fun setLogs(logs: Logs) {
        this.logs = logs
    }

    fun getDataByFileID(fileID: String) {
        this.fileID.postValue(fileID)
    }

    /**
     * getDataByFileID uses postValue, so this can still return the previous ID until the main
     * thread applies the post.
     */
    fun lastFileID(): String? {
        return fileID.value
    }

}
