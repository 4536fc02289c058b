/*
 * Declares the Room queries behind the meter log store. logs_table holds one row per imported log
 * file, identified by file_id, and log_data_table plus six GLP tables hold rows tagged with that
 * file_id. A file's id comes from addLogs or from getLog's match on name, size, start time and
 * meter, and it links the file to its readings and GLP rows. Methods returning LiveData run on
 * Room's executor and emit again when their table changes; the rest run on the calling thread and
 * block.
 */
package com.cymevel.meter.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy.ABORT
import androidx.room.Query

import com.cymevel.meter.models.GLPInfo
import com.cymevel.meter.models.Logs
import com.cymevel.meter.models.MeterInfo
import com.cymevel.meter.models.MeterLogData

@Dao
interface MeterDao {

    @Query("SELECT * FROM logs_table")
    fun getAllSavedLogs() : LiveData<List<Logs>>

    @Query("SELECT * FROM logs_table WHERE meter_id = :meterName")
    fun getAllSavedLogsFilter(meterName: String) : LiveData<List<Logs>>

    /**
     * Returns the same rows as getAllSavedLogs, but only once, on the calling thread, as a plain
     * list.
     */
    @Query("SELECT * FROM logs_table")
    fun getAllSavedLogsDB() : List<Logs>

    /**
     * The match needs all four fields. The result is a single Int, so if several rows match, Room
     * takes the first row it reads.
     */
    @Query("SELECT file_id FROM logs_table WHERE file_data_size = :fileSize AND file_name = :fileName AND start_timestamp = :startTS AND meter_id = :meterID")
    fun getLog(fileName: String, fileSize: Int, startTS: Long, meterID: String): Int

    /**
     * Uses the same four-field match but returns every matching row in full, so an empty list
     * means no such file is stored.
     */
    @Query("SELECT * FROM logs_table WHERE file_data_size = :fileSize AND file_name = :fileName AND start_timestamp = :startTS AND meter_id = :meterID")
    fun getLodLog(fileName: String, fileSize: Int, startTS: Long, meterID: String): List<Logs>

    /**
     * With ABORT, a constraint clash throws instead of replacing the existing row. The Long
     * returned is the new rowid.
     */
    @Insert(onConflict = ABORT)
    fun addMeterInfo(meterInfo: MeterInfo): Long

    @Insert(onConflict = ABORT)
    fun addLogs(logs: Logs): Long

    /**
     * Returns the number of rows removed, which is 0 when no row had this id.
     */
    @Query("DELETE FROM logs_table WHERE file_id = :fileID")
    fun removeLog(fileID: Int) : Int

    /**
     * Inserts the whole list in one call. The returned ids follow the order of the list.
     */
    @Insert(onConflict = ABORT)
    fun addMeterLogData(meterLogdata: List<MeterLogData>) : List<Long>

    @Insert(onConflict = ABORT)
    fun addPHGlp(phGlp: List<GLPInfo.PHGlpInfo>)

    @Insert(onConflict = ABORT)
    fun addORPGlp(orpGlp: List<GLPInfo.ORPGlpInfo>)

    @Insert(onConflict = ABORT)
    fun addDOGlp(doGlp: List<GLPInfo.DOGlpInfo>)

    @Insert(onConflict = ABORT)
    fun addConductivityGlp(condGlp: List<GLPInfo.ConductivityGlpInfo>)

    @Insert(onConflict = ABORT)
    fun addTempGlp(tempGlp: List<GLPInfo.TempGlpInfo>)

    @Insert(onConflict = ABORT)
    fun addAtmPrGlp(atmPrGlp: List<GLPInfo.AtmPrGlpInfo>)


    /**
     * Returns pages of at most 100000 readings. For example, offset 100000 gives the second page,
     * rows 100001 to 200000 in the order SQLite returns them.
     */
    @Query("SELECT * FROM log_data_table WHERE file_id = :fileID LIMIT 100000 OFFSET :offset")
    fun getMeterLogData(fileID: Int, offset: Int): LiveData<List<MeterLogData>>

    @Query("SELECT * FROM log_data_table WHERE file_id = :fileID LIMIT 100000")
    fun getMeterGraphData(fileID: Int): LiveData<List<MeterLogData>>

    /**
     * SQLite reads LIMIT a, b as skip a rows, then return at most b. So startRange is the offset
     * and endRange the row count: (1, 50) skips one row and returns up to 50.
     */
    @Query("SELECT * FROM log_data_table WHERE file_id = :fileID LIMIT :startRange, :endRange")
    fun loadMoreMeterLogData(fileID: Int, startRange: Int = 1, endRange: Int): List<MeterLogData>

    @Query("SELECT * FROM logs_table WHERE file_id = :fileID")
    fun getMeterInfo(fileID: Int): LiveData<List<MeterInfo>>

    @Query("SELECT * FROM phglp_table WHERE file_id = :fileID")
    fun getPHGlp(fileID: Int): LiveData<List<GLPInfo.PHGlpInfo>>

    @Query("SELECT * FROM orpglp_table WHERE file_id = :fileID")
    fun getORPGlp(fileID: Int): LiveData<List<GLPInfo.ORPGlpInfo>>

    @Query("SELECT * FROM doglp_table WHERE file_id = :fileID")
    fun getDOGlp(fileID: Int): LiveData<List<GLPInfo.DOGlpInfo>>

    @Query("SELECT * FROM conductivityglp_table WHERE file_id = :fileID")
    fun getConductivityGlp(fileID: Int): LiveData<List<GLPInfo.ConductivityGlpInfo>>

    @Query("SELECT * FROM tempglp_table WHERE file_id = :fileID")
    fun getTempGlp(fileID: Int): LiveData<List<GLPInfo.TempGlpInfo>>

    @Query("SELECT * FROM atmprglp_table WHERE file_id = :fileID")
    fun getAtmGlp(fileID: Int): LiveData<List<GLPInfo.AtmPrGlpInfo>>

    /**
     * Returns the newest 144 pH values, sorted by date and then ts descending, so index 0 is the
     * latest reading.
     */
    @Query("SELECT pH FROM log_data_table WHERE file_id = :fileID ORDER BY date DESC, ts DESC LIMIT 144")
    fun getpHDataForGraph(fileID: Int): LiveData<List<String>>

    /**
     * Returns how many rows were updated, which is 0 if the file_id is unknown.
     */
    @Query("UPDATE logs_table SET start_timestamp = :startTime, end_timestamp = :endTime, no_of_records = :noOfRecords WHERE file_id = :fileID")
    fun updateLogInfo(fileID: Int, startTime: String, endTime: String, noOfRecords: String): Int

    @Query("UPDATE logs_table SET meter_id = :meterID WHERE file_id = :fileID")
    fun updateMeterID(fileID: Int, meterID: String): Int
}
