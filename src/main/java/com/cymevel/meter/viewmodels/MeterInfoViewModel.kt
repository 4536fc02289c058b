/*
 * Gives the UI the meter information rows stored for one file by passing the file ID to the
 * repository and returning its LiveData, with no caching or state.
 */
package com.cymevel.meter.viewmodels

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData

import com.cymevel.meter.database.datasource.MeterRepository
import com.cymevel.meter.models.MeterInfo

class MeterInfoViewModel(context: Application) : AndroidViewModel(context) {

    private var meterRepository: MeterRepository = MeterRepository(context)

    fun getMeterInfoByFileID(fileID: Int): LiveData<List<MeterInfo>> {
        return meterRepository.getMeterInfoByFileID(fileID)
    }

}
