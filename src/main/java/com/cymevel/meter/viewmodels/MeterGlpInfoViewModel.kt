/*
 * Exposes a meter file's GLP records to the UI as LiveData, with one typed list for each
 * measurement kind: pH, ORP, DO, conductivity, temperature and atmospheric pressure. Each getter
 * passes the file ID straight to the repository and returns its LiveData unchanged, and no state
 * is kept between calls.
 */
package com.cymevel.meter.viewmodels

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData

import com.cymevel.meter.database.datasource.MeterRepository
import com.cymevel.meter.models.GLPInfo

class MeterGlpInfoViewModel(context: Application) : AndroidViewModel(context) {

    /**
     * One repository per view model, built from the Application handed to the constructor.
     */
    private var meterRepository: MeterRepository = MeterRepository(context)

    fun getMeterPHGlpInfoByFileID(fileID: Int): LiveData<List<GLPInfo.PHGlpInfo>> {
        return meterRepository.getMeterGlpInfoByFileIDPH(fileID)
    }

    fun getMeterORPGlpInfoByFileID(fileID: Int): LiveData<List<GLPInfo.ORPGlpInfo>> {
        return meterRepository.getMeterGlpInfoByFileIDORP(fileID)
    }

    fun getMeterDOGlpInfoByFileID(fileID: Int): LiveData<List<GLPInfo.DOGlpInfo>> {
        return meterRepository.getMeterGlpInfoByFileIDDO(fileID)
    }

    fun getMeterCondGlpInfoByFileID(fileID: Int): LiveData<List<GLPInfo.ConductivityGlpInfo>> {
        return meterRepository.getMeterGlpInfoByFileIDCond(fileID)
    }

    fun getMeterTempGlpInfoByFileID(fileID: Int): LiveData<List<GLPInfo.TempGlpInfo>> {
        return meterRepository.getMeterGlpInfoByFileIDTemp(fileID)
    }

    fun getMeterAtmPGlpInfoByFileID(fileID: Int): LiveData<List<GLPInfo.AtmPrGlpInfo>> {
        return meterRepository.getMeterGlpInfoByFileIDAtmP(fileID)
    }

}
