/*
 * Defines the Room database file Meter.db with its nine entity tables and hands out one shared
 * instance, so every caller uses the same database and DAO.
 */
package com.cymevel.meter.database

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

import com.cymevel.meter.models.GLPInfo
import com.cymevel.meter.models.Logs
import com.cymevel.meter.models.MeterInfo
import com.cymevel.meter.models.MeterLogData

@Database(entities = [MeterInfo::class, Logs::class, MeterLogData::class, GLPInfo.PHGlpInfo::class, GLPInfo.ORPGlpInfo::class, GLPInfo.DOGlpInfo::class, GLPInfo.ConductivityGlpInfo::class, GLPInfo.TempGlpInfo::class,GLPInfo.AtmPrGlpInfo::class], version = 1, exportSchema = false)
abstract class MeterDatabase : RoomDatabase() {

    abstract fun meterDao(): MeterDao

    companion object {
        private var INSTANCE: MeterDatabase? = null
        private val lock = Any()

        /**
         * The lock ensures that concurrent first calls build only one instance. Using
         * applicationContext keeps the singleton from holding on to an Activity.
         */
        fun getInstance(context: Context): MeterDatabase {
            synchronized(lock) {
                if (INSTANCE == null) {
                    // The builder does not call allowMainThreadQueries, so the DAO's non-LiveData
                    // methods throw if they are called on the main thread.
                    INSTANCE = Room.databaseBuilder(context.applicationContext,
                        MeterDatabase::class.java, "Meter.db")
                        .build()
                }
                return INSTANCE!!
            }
        }
    }
}
