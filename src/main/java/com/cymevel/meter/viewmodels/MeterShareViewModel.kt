/*
 * Loads the GLP data of one meter file for sharing. Posting a file ID triggers the repository
 * query, and that result's inner LiveData becomes meterGLP. The loading flag is set to true each
 * time a new result is switched to. The chain runs only while meterGLP is observed.
 */
package com.cymevel.meter.viewmodels

import android.app.Application
import android.net.Uri

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations

import com.cymevel.meter.database.datasource.MeterRepository
import com.cymevel.meter.models.Glps
import com.cymevel.meter.models.Logs
import com.cymevel.meter.models.MeterGLPDatas

class MeterShareViewModel(context: Application) : AndroidViewModel(context) {

    private var meterRepository: MeterRepository = MeterRepository(context)
    private val fileID = MutableLiveData<String>()
    private var logs: Logs? = null
    private var enabledParams: List<String> = listOf()
    @JvmField
    var isShareLoading: MutableLiveData<Boolean> = MutableLiveData()
    @JvmField
    var filePathPdfN: MutableLiveData<ArrayList<Uri>> = MutableLiveData()

    private val meterGLPs: LiveData<MeterGLPDatas> = Transformations.map(fileID) { value ->
        meterRepository.getMeterGLPData(value.toInt())

    }
    @JvmField
    val meterGLP: LiveData<Glps> = Transformations.switchMap(meterGLPs) { results ->
        isShareLoading.value = true
        results.data
    }

    fun setEnabledParams(enabledParams: List<String>) {
        this.enabledParams = enabledParams
    }

    fun setLogs(logs: Logs) {
        this.logs = logs
    }

    /**
     * The ID must be numeric text, because the mapping calls toInt on it.
     */
    fun getDataByFileID(fileID: String) {
        this.fileID.postValue(fileID)
    }


}
