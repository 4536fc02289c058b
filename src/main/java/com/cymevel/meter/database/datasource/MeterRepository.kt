/*
 * Gives the app one access point to the meter database. It fetches the shared database instance
 * and forwards each call to the DAO, mostly unchanged. LiveData reads can be requested from any
 * thread, while the plain reads, inserts, deletes and updates block and must run off the main
 * thread. Two methods add behaviour: an empty list of readings skips the insert, and
 * getMeterGLPData merges eight per-file LiveData streams into one tagged stream.
 */
package com.cymevel.meter.database.datasource

import android.app.Application

import androidx.lifecycle.MediatorLiveData

import com.cymevel.meter.database.MeterDao
import com.cymevel.meter.database.MeterDatabase
import com.cymevel.meter.models.GLPInfo
import com.cymevel.meter.models.Glps
import com.cymevel.meter.models.Logs
import com.cymevel.meter.models.MeterGLPDatas
import com.cymevel.meter.models.MeterInfo
import com.cymevel.meter.models.MeterLogData
import com.cymevel.meter.models.MeterLogDatas
import com.cymevel.meter.utils.MeterAppExecutors

class MeterRepository(application: Application) {

    private var meterDao: MeterDao
    private var meterAppExecutors: MeterAppExecutors

    init {
        // getInstance returns the same database for every repository, so all repositories share
        // one Room instance.
        val meterDB = MeterDatabase.getInstance(application)
        meterDao = meterDB.meterDao()
        meterAppExecutors = MeterAppExecutors()
    }

    /**
     * Filters on the meter_id column, so meterName must match the stored meter id text.
     */
    fun getAllSavedLogsFilter(meterName: String) = meterDao.getAllSavedLogsFilter(meterName)

    fun getAllSavedLogs() = meterDao.getAllSavedLogs()

    fun getAllSavedLogsDB() = meterDao.getAllSavedLogsDB()

    fun getLog(fileName: String, fileSize: Int, startTS: Long, meterID: String) =
        meterDao.getLog(fileName, fileSize, startTS, meterID)

    fun getLodLog(fileName: String, fileSize: Int, startTS: Long, meterID: String) =
        meterDao.getLodLog(fileName, fileSize, startTS, meterID)

    fun insertMeterInfoData(meterInfo: MeterInfo) = meterDao.addMeterInfo(meterInfo)

    fun insertLogsData(logs: Logs) = meterDao.addLogs(logs)

    fun insertPHGlpData(phGlp: List<GLPInfo.PHGlpInfo>) = meterDao.addPHGlp(phGlp)

    fun insertORPGlpData(orpGlp: List<GLPInfo.ORPGlpInfo>) = meterDao.addORPGlp(orpGlp)

    fun insertDOGlpData(doGlp: List<GLPInfo.DOGlpInfo>) = meterDao.addDOGlp(doGlp)

    fun insertCondGlpData(condGlp: List<GLPInfo.ConductivityGlpInfo>) = meterDao.addConductivityGlp(condGlp)

    fun insertTempGlpData(tempGlp: List<GLPInfo.TempGlpInfo>) = meterDao.addTempGlp(tempGlp)

    fun insertAtmPrGlpData(atmPrGlp: List<GLPInfo.AtmPrGlpInfo>) = meterDao.addAtmPrGlp(atmPrGlp)


    /**
     * Insert meter log data in the database.
     */
    fun insertMeterLogData(meterLogData: List<MeterLogData>): List<Long> {
        // An empty list never reaches Room, and the caller gets [1] back, the same shape as one
        // successful insert. For example, an empty list yields [1], while two rows yield their two
        // new row ids.
        return if (meterLogData.size >= 1)
            meterDao.addMeterLogData(meterLogData)
        else
            listOf(1L)
    }

    /**
     * Get meter log data from the database by FileID.
     */
    fun getMeterLogDataByFileID(fileID: Int, offset: Int): MeterLogDatas {
        // Room starts this query only once the returned LiveData gains an active observer.
        val meterLogData = meterDao.getMeterLogData(fileID, offset)

        return MeterLogDatas(meterLogData)
    }

    /**
     * Get meter log data from the database by FileID for Graph.
     */
    fun getMeterGraphDataByFileID(fileID: Int): MeterLogDatas {
        val meterLogData = meterDao.getMeterGraphData(fileID)
        return MeterLogDatas(meterLogData)
    }

    /**
     * Meter GLP Info for Graph.
     */

    fun getMeterGLPData(fileID: Int): MeterGLPDatas {
        // Each source emits its full list on its own, and the mediator keeps only the latest
        // value. Observers therefore receive the GLP lists, readings and file info one at a time
        // and must branch on the Glps subtype. An observer that attaches late gets only the last
        // value.
        val data = MediatorLiveData<Glps>()

        // Null emissions are dropped, but an empty table still arrives as an empty list.
        data.addSource(meterDao.getPHGlp(fileID)) { value -> value?.let { data.setValue(Glps.PHGlp(value)) } }
        data.addSource(meterDao.getORPGlp(fileID)) { value -> value?.let { data.setValue(Glps.ORPGlp(value)) } }
        data.addSource(meterDao.getDOGlp(fileID)) { value -> value?.let { data.setValue(Glps.DOGlp(value)) } }
        data.addSource(meterDao.getConductivityGlp(fileID)) { value -> value?.let { data.setValue(Glps.ECGlp(value)) } }
        data.addSource(meterDao.getTempGlp(fileID)) { value -> value?.let { data.setValue(Glps.TEMPGlp(value)) } }
        data.addSource(meterDao.getAtmGlp(fileID)) { value -> value?.let { data.setValue(Glps.ATMGlp(value)) } }
        // The 100000-row cap of getMeterGraphData applies here as well.
        data.addSource(meterDao.getMeterGraphData(fileID)) { value -> value?.let { data.setValue(Glps.MeterLogsData(value)) } }
        data.addSource(meterDao.getMeterInfo(fileID)) { value -> value?.let { data.setValue(Glps.MeterInfoData(value)) } }

        return MeterGLPDatas(data)
    }
    /**
     * Meter Info by FileID.
     */
    fun getMeterInfoByFileID(fileID: Int) = meterDao.getMeterInfo(fileID)

    /**
     * Meter GLP PH Info by FileID.
     */
    fun getMeterGlpInfoByFileIDPH(fileID: Int) = meterDao.getPHGlp(fileID)

    /**
     * Meter GLP ORP Info by FileID.
     */
    fun getMeterGlpInfoByFileIDORP(fileID: Int) = meterDao.getORPGlp(fileID)

    /**
     * Meter GLP DO Info by FileID.
     */
    fun getMeterGlpInfoByFileIDDO(fileID: Int) = meterDao.getDOGlp(fileID)

    /**
     * Meter GLP Conductivity Info by FileID.
     */
    fun getMeterGlpInfoByFileIDCond(fileID: Int) = meterDao.getConductivityGlp(fileID)

    /**
     * Meter GLP Temp Info by FileID.
     */
    fun getMeterGlpInfoByFileIDTemp(fileID: Int) = meterDao.getTempGlp(fileID)

    /**
     * Meter GLP Atmospheric Pressure Info by FileID.
     */
    fun getMeterGlpInfoByFileIDAtmP(fileID: Int) = meterDao.getAtmGlp(fileID)


    fun getMeterPhData(fileID: Int) = meterDao.getpHDataForGraph(fileID)

    fun deleteLog(fileID: Int) = meterDao.removeLog(fileID)

    /**
     * The strings are passed straight through, with no parsing or validation here.
     */
    fun updateMeterInfoData(fileID: Int, startTime: String, endTime: String, noOfRecords: String) = meterDao.updateLogInfo(fileID, startTime, endTime, noOfRecords)

    fun updateMeterID(fileID: Int, meterID: String) = meterDao.updateMeterID(fileID, meterID)
}
