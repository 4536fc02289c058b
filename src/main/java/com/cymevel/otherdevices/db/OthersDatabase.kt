/*
 * Persists a recorded range of meter log readings into the app's SQLite database as one
 * DeviceHistory header row plus one LogHistory row per saved reading. The public saveOthersData
 * overloads, one for ConnectedDevice and one for ConnectedDevice2, launch the work on an IO
 * coroutine, call the matching private saveData and report to a LogStateListener with either
 * isAutoSave or 201. Each saveData runs inside one non-exclusive transaction. It inserts the
 * header with probe and calibration (glp) details, looks the new row's id back up, and inserts
 * readings formatted with pH and mV resolutions read from shared preferences. It then narrows the
 * header's start and end times to the rows actually written. The database and its helper are
 * opened by the two-argument constructor and closed at the end of every saveData call.
 */
package com.cymevel.otherdevices.db

import android.app.Application
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.util.Log
import com.cymevel.hannalab.DataConverter
import com.cymevel.hannalab.FloatVal
import com.cymevel.hannalab.GlobalData
import com.cymevel.hannalab.IntervalCalculator
import com.cymevel.hannalab.helper.DatabaseHelper
import com.cymevel.hannalab.helper.LogStateListener
import com.cymevel.hannalab.model.ConnectedDevice
import com.cymevel.hannalab.model.ConnectedDevice2
import com.cymevel.hannalab.model.GlpDataset
import com.cymevel.hannalab.model.LogData
import com.cymevel.meter.getTimeStampWithDate
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Holds the application context, a writable database from DatabaseHelper and a date format. The
 * lateinit fields are assigned only in the secondary constructor below, and the save methods read
 * helper and database, so they need an instance built with (Application, Int).
 */
class OthersDatabase(private var context: Application) {
    private lateinit var helper: DatabaseHelper
    private lateinit var database: SQLiteDatabase
    private var deviceCount = 0
    private lateinit var format: SimpleDateFormat

    /**
     * Opens the database eagerly through helper.writableDatabase, so the connection exists before
     * any save is launched. The date format joins the app's date and time patterns with a single
     * space and uses a fixed US locale rather than the device locale.
     */
    constructor(cntxt: Application, deviceCount: Int) : this(cntxt) {
        context = cntxt
        helper = DatabaseHelper(context)
        database = helper.writableDatabase
        this.deviceCount = deviceCount
        format = SimpleDateFormat(
            GlobalData.APP_DATE_FORMAT + " " + GlobalData.APP_TIME_FORMAT,
            Locale.US
        )
    }

    /**
     * Writes one header row into DeviceHistory and the readings
     * othersLogsData[startIndex..endIndex] into LogHistory. It returns true only when the header
     * insert succeeded and the reading loop ran to the end without an exception. With
     * isAnnotationOnly, only readings flagged isAnnotation are written. startIndex and endIndex
     * must both be valid indexes into the list; an out-of-range index throws inside the try, which
     * rolls back and returns false.
     */
    private fun saveData(
        deviceCount: Int,
        othersLogsData: ArrayList<LogData>,
        deviceName: String,
        deviceAddress: String,
        device: ConnectedDevice,
        timeStamp: String,
        note: String,
        startIndex: Int,
        endIndex: Int,
        isAnnotationOnly: Boolean,
        isAutoSave: Int,
        glpDataset: GlpDataset
    ): Boolean {
        // Begins the transaction in non-exclusive mode. Everything below commits only if
        // setTransactionSuccessful is reached before endTransaction in finally; otherwise the
        // header insert, the reading inserts and the update are all rolled back together.
        database.beginTransactionNonExclusive()
        // Debug output to standard out only; it has no effect on what is stored.
        println(">>>>>>>>>>saveOthersData " + othersLogsData.size + " " + startIndex + " " + endIndex + " " + deviceAddress + "  " + device.isTempCelsius)
        println(">>>>>>>>>>saveOthersData $glpDataset")
        println("Time save OthersData " + device.isTempCelsius + " " + (deviceName) + " " + othersLogsData.size + " " + deviceAddress + "" + "  " + device.isTempCelsius + " " + isAutoSave + " $startIndex $endIndex }")
        // success stays false unless the whole reading loop completes. openCursor keeps a
        // reference to the cursor so that finally can close it even when an exception skips the
        // normal close.
        var success = false
        var openCursor: Cursor? = null
        try {
            val contentValues = ContentValues()
            // With an empty list nothing is inserted and setTransactionSuccessful is never called,
            // so the method returns false.
            if (othersLogsData.size > 0) {
                contentValues.put("deviceName", deviceName)
                contentValues.put("olddeviceName", deviceName)
                // isAutoSave equal to 2 gives a plain alias, and any other value appends "(Auto
                // Save)". For example, probeType "P1" and deviceName "Meter" give "P1 Meter" for 2
                // and "P1 Meter(Auto Save)" for 0 or 1.
                if (isAutoSave == 2) contentValues.put(
                    "aliasName",
                    device.probeType + " " + deviceName
                ) else contentValues.put(
                    "aliasName",
                    device.probeType + " " + deviceName + "(Auto Save)"
                )
                contentValues.put("deviceAddr", deviceAddress)
                // Header times start as the dates at the two indexes. After the loop they are
                // overwritten with the first and last dates actually written, which differ from
                // these when isAnnotationOnly skips rows.
                contentValues.put("startTime", othersLogsData[startIndex].date)
                contentValues.put("endTime", othersLogsData[endIndex].date)
                val date = Date()
                // The record time is taken once and reused below as a lookup key, so the query
                // compares against exactly the value this insert stored.
                val recordTime = IntervalCalculator.convertToDBTypeDate(date)
                contentValues.put(
                    "recordTime",
                    recordTime
                )
                // The note is stored as given and is also the last of the five lookup keys used to
                // find this row again after the insert.
                contentValues.put("note", note)
                contentValues.put("probeModel", device.probeType)
                contentValues.put("probeSN", device.serialNumber)
                contentValues.put("probeFW", device.firmwareRevision)
                // Empty glp fields are stored as placeholders: "None" for dates and "--" for
                // offset, slope and condition. Non-empty ones get a unit suffix; for example,
                // offset "-3.2" becomes "-3.2 mV" and slope "98" becomes "98 %".
                contentValues.put(
                    "glpDate",
                    if (glpDataset.glp_last_cdate != "") glpDataset.glp_last_cdate else "None"
                )
                // calibrationBuffers stores the dataset's calbuffers text unchanged, with no
                // placeholder when it is empty.
                contentValues.put(
                    "calibrationBuffers",
                    glpDataset.calbuffers
                )
                contentValues.put(
                    "offset",
                    if (glpDataset.glp_offset != "") glpDataset.glp_offset + " mV" else "--"
                )
                contentValues.put(
                    "avgSlope",
                    if (glpDataset.glp_aslope != "") glpDataset.glp_aslope + " %" else "--"
                )
                // condition gets a " %" suffix like the slope, so "85" is stored as "85 %".
                contentValues.put(
                    "condition",
                    if (glpDataset.probeCondition != "") glpDataset.probeCondition + " %" else "--"
                )
                contentValues.put("IS_CELSIUS", device.isTempCelsius)
                contentValues.put(
                    "IS_PH_MODE",
                    device.isPHMode
                )
                // IS_AUTOSAVE is written as 1 whatever isAutoSave holds. Inside this method
                // isAutoSave only changes the alias text; the caller also passes it to the
                // listener.
                contentValues.put("IS_AUTOSAVE", 1)
                // goffset and gaslope repeat the formatted offset and avgSlope values. glcdate
                // differs from glpDate by passing the non-empty raw date through
                // getTimeStampWithDate instead of storing it as is.
                contentValues.put(
                    "goffset",
                    if (glpDataset.glp_offset != "") glpDataset.glp_offset + " mV" else "--"
                )
                contentValues.put(
                    "gaslope",
                    if (glpDataset.glp_aslope != "") glpDataset.glp_aslope + " %" else "--"
                )
                contentValues.put(
                    "glcdate",
                    if (glpDataset.glp_last_cdate != "") glpDataset.glp_last_cdate.getTimeStampWithDate() else "None"
                )
                // Each glp string is split on '#'. Field 2 is written first and doubles as the
                // empty marker "-". Field 3 gets " mV", field 4 is the temperature, field 5 feeds
                // the slope and field 6 goes through getTimeStampWithDate. Every string must split
                // into at least three fields because field 2 is always checked, and a filled slot
                // needs seven; otherwise the index access throws and the whole save rolls back.
                val glp1 = glpDataset.glp1.split("#")
                val glp2 = glpDataset.glp2.split("#")
                val glp3 = glpDataset.glp3.split("#")
                val glp4 = glpDataset.glp4.split("#")
                val glp5 = glpDataset.glp5.split("#")
                var startTime = ""
                var endTime = ""
                // Reads glp1[4] unconditionally, so glp1 must split into at least five fields even
                // when its slot is empty. A shorter string throws here and the save returns false.
                println("Time save OtherData> " + glp1[4])
                // Slopes are offset by one slot: gslope1 comes from glp2, gslope2 from glp3, and
                // so on. The slope field of glp1 is never read. An unfilled slot leaves its slope
                // as an empty string.
                var gslope1: String? = ""
                var gslope2: String? = ""
                var gslope3: String? = ""
                var gslope4: String? = ""
                var formatted_calBuffer1: String
                var formatted_calBuffer2: String
                var formatted_calBuffer3: String
                var formatted_calBuffer4: String
                var formatted_calBuffer5: String
                // Celsius devices copy the temperature text as is. For example, glp2 splitting to
                // [a, b, 7.01, 12.5, 25.0, 98.6, d] gives "7.01#12.5 mV#25.0 °C#" followed by
                // getTimeStampWithDate of d. It also gives gslope1 "99 %", since 98.6 rounds to
                // 99.
                if (device.isTempCelsius == 1) {
                    formatted_calBuffer1 = if (glp1[2] != "-") glp1[2] + "#" + glp1[3] + " mV#" + glp1[4] + " \u00B0C#" + (
                        glp1[6]
                    ).getTimeStampWithDate() else " # # # "
                    // For glp2 to glp4, the if expression sets the matching gslope as a side
                    // effect before yielding the formatted text, so a slope is filled only when
                    // its slot is.
                    formatted_calBuffer2 = if (glp2[2] != "-") {
                        gslope1 = Math.round(
                            FloatVal.valueOf(
                                glp2[5]
                            )
                        ).toString() + " %"
                        glp2[2] + "#" + glp2[3] + " mV#" + glp2[4] + " \u00B0C#" + (
                            glp2[6]
                        ).getTimeStampWithDate()
                    } else {
                        " # # # "
                    }
                    formatted_calBuffer3 = if (glp3[2] != "-") {
                        gslope2 = Math.round(
                            FloatVal.valueOf(
                                glp3[5]
                            )
                        ).toString() + " %"
                        glp3[2] + "#" + glp3[3] + " mV#" + glp3[4] + " \u00B0C#" + (
                            glp3[6]
                        ).getTimeStampWithDate()
                    } else {
                        " # # # "
                    }
                    formatted_calBuffer4 = if (glp4[2] != "-") {
                        gslope3 = Math.round(
                            FloatVal.valueOf(
                                glp4[5]
                            )
                        ).toString() + " %"
                        glp4[2] + "#" + glp4[3] + " mV#" + glp4[4] + " \u00B0C#" + (
                            glp4[6]
                        ).getTimeStampWithDate()
                    } else {
                        " # # # "
                    }
                    // glp5 starts from the placeholder and overwrites it when filled, rather than
                    // using an if expression. An empty slot still ends up as " # # # ".
                    formatted_calBuffer5 = " # # # "
                    if (glp5[2] != "-") {
                        gslope4 = Math.round(
                            FloatVal.valueOf(
                                glp5[5]
                            )
                        ).toString() + " %"
                        formatted_calBuffer5 =
                            glp5[2] + "#" + glp5[3] + " mV#" + glp5[4] + " \u00B0C#" + (
                                glp5[6]
                            ).getTimeStampWithDate()
                    }
                } else {
                    // Non-Celsius devices convert field 4 with
                    // DataConverter.convertToTempFahrenheit and label it °F. The mV text and
                    // converted date are built as in the Celsius branch.
                    formatted_calBuffer1 = if (glp1[2] != "-") glp1[2] + "#" + glp1[3] + " mV#" + DataConverter.convertToTempFahrenheit(
                        FloatVal.valueOf(glp1[4])
                    ) + " \u00B0F#" + (
                        glp1[6]
                    ).getTimeStampWithDate() else " # # # "
                    formatted_calBuffer2 = if (glp2[2] != "-") {
                        // In this branch the slopes get "%" without the space used in the Celsius
                        // branch, so 98.6 is stored as "99%".
                        gslope1 = Math.round(
                            FloatVal.valueOf(
                                glp2[5]
                            )
                        ).toString() + "%"
                        glp2[2] + "#" + glp2[3] + " mV#" + DataConverter.convertToTempFahrenheit(
                            FloatVal.valueOf(
                                glp2[4]
                            )
                        ) + " \u00B0F#" + glp2[6].getTimeStampWithDate()
                    } else {
                        " # # # "
                    }
                    formatted_calBuffer3 = if (glp3[2] != "-") {
                        gslope2 = Math.round(
                            FloatVal.valueOf(
                                glp3[5]
                            )
                        ).toString() + "%"
                        glp3[2] + "#" + glp3[3] + " mV#" + DataConverter.convertToTempFahrenheit(
                            FloatVal.valueOf(
                                glp3[4]
                            )
                        ) + " \u00B0F#" + glp3[6].getTimeStampWithDate()
                    } else {
                        " # # # "
                    }
                    formatted_calBuffer4 = if (glp4[2] != "-") {
                        gslope3 = Math.round(
                            FloatVal.valueOf(
                                glp4[5]
                            )
                        ).toString() + "%"
                        glp4[2] + "#" + glp4[3] + " mV#" + DataConverter.convertToTempFahrenheit(
                            FloatVal.valueOf(
                                glp4[4]
                            )
                        ) + " \u00B0F#" + glp4[6].getTimeStampWithDate()
                    } else {
                        " # # # "
                    }
                    formatted_calBuffer5 = " # # # "
                    if (glp5[2] != "-") {
                        gslope4 = Math.round(
                            FloatVal.valueOf(
                                glp5[5]
                            )
                        ).toString() + "%"
                        formatted_calBuffer5 =
                            glp5[2] + "#" + glp5[3] + " mV#" + DataConverter.convertToTempFahrenheit(
                                FloatVal.valueOf(
                                    glp5[4]
                                )
                            ) + " \u00B0F#" + glp5[6].getTimeStampWithDate()
                    }
                }
                // No gslope is null at this point: each holds either an empty string for an unused
                // slot or a rounded percentage.
                contentValues.put("gslope1", gslope1)
                contentValues.put("gslope2", gslope2)
                contentValues.put("gslope3", gslope3)
                contentValues.put("gslope4", gslope4)
                contentValues.put("glp1", formatted_calBuffer1)
                contentValues.put("glp2", formatted_calBuffer2)
                contentValues.put("glp3", formatted_calBuffer3)
                contentValues.put("glp4", formatted_calBuffer4)
                contentValues.put("glp5", formatted_calBuffer5)
                // insert returns the new row id, or -1 on failure. On -1 nothing further runs, the
                // transaction is not marked successful and the method returns false.
                val insertID = database.insert("DeviceHistory", null, contentValues)
                // Only the id column is fetched. The selection string carries its own ORDER BY,
                // which ends up after the WHERE clause because the orderBy argument of query is
                // null.
                val columns = arrayOf("id")
                // selects the device history row just inserted, newest first
                val searchQuery =
                    "deviceAddr = ? and startTime = ? and endTime = ? and recordTime = ? and note = ? ORDER BY id DESC"
                if (insertID != -1L) {
                    if (othersLogsData.size > 0) {
                        println(">>>>>>>>>>saveOthersData res v= $insertID")
                        println(">>>>>>>>>>saveOthersData res v=2 $searchQuery")
                        // The whereArgs mirror the values just put into the header, so the query
                        // matches this insert. If an earlier row has the same address, times,
                        // record time and note, the descending order still returns the highest id
                        // first.
                        val whereArgs = arrayOf(
                            deviceAddress,
                            othersLogsData[startIndex].date,
                            othersLogsData[endIndex].date,
                            recordTime,
                            note
                        )
                        println(
                            ">>>>>>>>>>saveOthersData res whereArgs v=3 " + whereArgs[0] + "  " + whereArgs[1] + " " + whereArgs[2] + "  " + whereArgs[3] + "  " + whereArgs[4]
                        )
                        // Looks the header back up by those five values, even though insertID is
                        // already known. The row's id column is then read as an Int.
                        val cursor = database.query(
                            "DeviceHistory", columns,
                            searchQuery,
                            whereArgs, null, null, null
                        )
                        openCursor = cursor
                        // Moves to the first row of the descending result, the newest matching
                        // header. Its id is stored in the id column of every LogHistory row
                        // written below.
                        cursor.moveToNext()
                        //Get the last (descending) id from that row of db
                        val id = cursor.getInt(cursor.getColumnIndex("id"))
                        // One ContentValues is reused for every reading. This works because each
                        // iteration puts every key again, overwriting the previous reading's
                        // values.
                        val values = ContentValues()
                        // Resolutions are read once per save, before the loop, from shared
                        // preferences for the given deviceCount rather than once per reading.
                        val resMV: Int = getMVResolution(context, deviceCount)
                        // resPH is a printf pattern, not a number, and it is applied to the pH of
                        // every written reading.
                        val resPH: String = getPHResolution(context, deviceCount)
                        val isTempCelsius = device.isTempCelsius
                        var i = startIndex
                        // The range is inclusive: startIndex 2 and endIndex 5 write up to four
                        // rows (2, 3, 4, 5). A startIndex greater than endIndex writes no readings
                        // but still commits the header.
                        while (i <= endIndex) {
                            // Without isAnnotationOnly every reading in the range is written; with
                            // it, only readings whose isAnnotation is true.
                            if (!isAnnotationOnly || othersLogsData[i].isAnnotation) {
                                values.put("id", id)
                                // java.lang.String.format uses the default locale, so the decimal
                                // separator follows the device settings. With "%.2f", 7.016
                                // becomes "7.02" in an English locale.
                                values.put(
                                    "pH",
                                    java.lang.String.format(resPH, FloatVal.valueOf(othersLogsData[i].phVal))
                                )
                                // resMV 0 stores the mV reading with its fraction dropped by
                                // toInt, which truncates toward zero, so -12.7 becomes "-12".
                                // Otherwise the reading keeps one decimal, giving "-12.7".
                                if (resMV == 0) {
                                    values.put(
                                        "mV",
                                        FloatVal.valueOf(othersLogsData[i].mvVal).toInt().toString()
                                    )
                                } else {
                                    values.put(
                                        "mV",
                                        java.lang.String.format(
                                            "%.1f",
                                            FloatVal.valueOf(othersLogsData[i].mvVal)
                                        )
                                    )
                                }
                                // The device's unit picks the source: tempVal when isTempCelsius
                                // is 1, tempF for any other value. This matches the IS_CELSIUS
                                // flag written into the header.
                                if (isTempCelsius == 1) {
                                    values.put(
                                        "temperature",
                                        othersLogsData[i].tempVal
                                    )
                                } else {
                                    values.put(
                                        "temperature",
                                        FloatVal.valueOf(othersLogsData[i].tempF)
                                    )
                                }
                                // Each reading keeps its own date. The header's range is derived
                                // from these dates after the loop.
                                values.put("date", othersLogsData[i].date)
                                // endTime always ends up as the date of the last written reading,
                                // and startTime as the date of the first, so together they bound
                                // only the rows actually inserted.
                                endTime = othersLogsData[i].date

                                //first date that has been saved in the start Date entry
                                if (startTime.isEmpty()) startTime = endTime

                                // The note and status are copied unchanged from the reading. The
                                // alarm and annotation booleans that follow are stored as the
                                // integers 1 or 0.
                                values.put("note", othersLogsData[i].note)
                                values.put("status", othersLogsData[i].status)
                                values.put(
                                    "user_ph_Alarm",
                                    if (othersLogsData[i].userPHAlarm) 1 else 0
                                )
                                values.put(
                                    "user_mV_Alarm",
                                    if (othersLogsData[i].userMVAlarm) 1 else 0
                                )
                                values.put(
                                    "user_temp_Alarm",
                                    if (othersLogsData[i].userTempAlarm) 1 else 0
                                )
                                values.put(
                                    "annotation",
                                    if (othersLogsData[i].isAnnotation) 1 else 0
                                )
                                values.put(
                                    "ph_range_exceeded",
                                    if (othersLogsData[i].phRangeExceedAlarm) 1 else 0
                                )
                                values.put(
                                    "mv_range_exceeded",
                                    if (othersLogsData[i].mvRangeExceedAlarm) 1 else 0
                                )
                                values.put(
                                    "temp_range_exceeded",
                                    if (othersLogsData[i].tempRangeExceedAlarm) 1 else 0
                                )
                                values.put(
                                    "out_cal_range",
                                    if (othersLogsData[i].outOfCalRangeAlarm) 1 else 0
                                )
                                println("" + ">>>>>>>>>>saveOthersData res content i $i" + values.toString())
                                val insertValue =
                                    database.insert("LogHistory", null, values)
                                // returns the row id, or -1 on failure
                                println(">>>>>>>>>>saveOthersData res db $insertValue")
                            }
                            i++
                        }
                        // Runs only when at least one reading was written. For example, indexes 0
                        // to 4 with annotations at 1 and 3 and isAnnotationOnly set update the
                        // header to the dates of readings 1 and 3. If no reading was written, the
                        // header keeps the dates at startIndex and endIndex.
                        if (startTime.isNotEmpty()) {
                            val contentValues1 = ContentValues()
                            contentValues1.put("startTime", startTime)
                            contentValues1.put("endTime", endTime)
                            // The id is an Int read from the cursor, so it is inlined into the
                            // where clause without quoting or bind arguments.
                            val updatedVal = database.update(
                                "DeviceHistory",
                                contentValues1,
                                "id = $id",
                                null
                            )
                            println("" + ">>>>>>>>>>saveOthersData res startTimeStamp $updatedVal")
                        }
                        // Closed here on the normal path. The finally block also calls close on it
                        // through openCursor.
                        cursor.close()
                        // success becomes true even if some LogHistory inserts returned -1. Only
                        // an exception or a failed header insert makes the result false.
                        success = true
                    }
                    // Marked successful only when the header insert worked; endTransaction in
                    // finally then commits.
                    database.setTransactionSuccessful()
                }
            }
        } catch (e: Exception) {
            // Any exception lands here, including an out-of-range index or a missing glp field.
            // The transaction is left unmarked, so endTransaction rolls back every insert.
            // printStackTrace returns Unit, so the trace goes to standard error and the printed
            // line ends with "kotlin.Unit".
            println("SaveOthersData Exception " + e.printStackTrace())
            success = false
        } finally {
            openCursor?.close()
            database.endTransaction()
            database.close()
            helper.close()
        }
        return success
    }

    /**
     * Same steps as the ConnectedDevice overload, for a ConnectedDevice2: the same header columns,
     * glp formatting, reading loop and narrowing of start and end times. It logs less and does not
     * print glp1[4], so glp1 needs only three fields when its slot is empty. Its Fahrenheit slopes
     * keep the " %" spacing.
     */
    private fun saveData(
        deviceCount: Int,
        othersLogsData: ArrayList<LogData>,
        deviceName: String,
        deviceAddress: String,
        device: ConnectedDevice2,
        timeStamp: String,
        note: String,
        startIndex: Int,
        endIndex: Int,
        isAnnotationOnly: Boolean,
        isAutoSave: Int,
        glpDataset: GlpDataset
    ): Boolean {
        // Same transaction rule as the other overload: commit only when the header insert returns
        // a real id, and roll back on any exception.
        database.beginTransactionNonExclusive()
        println(">>>>>>>>>>saveOthersData " + othersLogsData.size + " " + deviceAddress + "" + "  " + device.isTempCelsius)
        println("Time save OthersData " + device.isTempCelsius + " " + (deviceName) + " " + othersLogsData.size + "  " + deviceAddress + "" + "  " + device.isTempCelsius + " " + isAutoSave + "  " + glpDataset.glp_last_cdate)
        var success = false
        var openCursor: Cursor? = null
        try {
            val contentValues = ContentValues()
            if (othersLogsData.size > 0) {
                contentValues.put("deviceName", deviceName)
                contentValues.put("olddeviceName", deviceName)
                if (isAutoSave == 2) contentValues.put(
                    "aliasName",
                    device.probeType + " " + deviceName
                ) else contentValues.put(
                    "aliasName",
                    device.probeType + " " + deviceName + "(Auto Save)"
                )
                contentValues.put("deviceAddr", deviceAddress)
                contentValues.put("startTime", othersLogsData[startIndex].date)
                contentValues.put("endTime", othersLogsData[endIndex].date)
                val date = Date()
                val recordTime = IntervalCalculator.convertToDBTypeDate(date)
                contentValues.put(
                    "recordTime",
                    recordTime
                )
                contentValues.put("note", note)
                contentValues.put("probeModel", device.probeType)
                contentValues.put("probeSN", device.serialNumber)
                contentValues.put("probeFW", device.firmwareRevision)

                contentValues.put(
                    "glpDate",
                    if (glpDataset.glp_last_cdate != "") glpDataset.glp_last_cdate else "None"
                )
                contentValues.put(
                    "calibrationBuffers",
                    glpDataset.calbuffers
                )
                contentValues.put(
                    "offset",
                    if (glpDataset.glp_offset != "") glpDataset.glp_offset + " mV" else "--"
                )
                contentValues.put(
                    "avgSlope",
                    if (glpDataset.glp_aslope != "") glpDataset.glp_aslope + " %" else "--"
                )
                contentValues.put(
                    "condition",
                    if (glpDataset.probeCondition != "") glpDataset.probeCondition + " %" else "--"
                )
                contentValues.put("IS_CELSIUS", device.isTempCelsius)
                contentValues.put(
                    "IS_PH_MODE",
                    device.isPHMode
                )
                contentValues.put("IS_AUTOSAVE", 1)
                contentValues.put(
                    "goffset",
                    if (glpDataset.glp_offset != "") glpDataset.glp_offset + " mV" else "--"
                )
                contentValues.put(
                    "gaslope",
                    if (glpDataset.glp_aslope != "") glpDataset.glp_aslope + " %" else "--"
                )
                contentValues.put(
                    "glcdate",
                    if (glpDataset.glp_last_cdate != "") glpDataset.glp_last_cdate.getTimeStampWithDate() else "None"
                )
                // Same '#' field layout as the other overload. Every glp string must split into at
                // least three fields because field 2 is always checked, and a filled slot needs
                // seven.
                val glp1 = glpDataset.glp1.split("#")
                val glp2 = glpDataset.glp2.split("#")
                val glp3 = glpDataset.glp3.split("#")
                val glp4 = glpDataset.glp4.split("#")
                val glp5 = glpDataset.glp5.split("#")
                var startTime = ""
                var endTime = ""
                var gslope1: String? = ""
                var gslope2: String? = ""
                var gslope3: String? = ""
                var gslope4: String? = ""
                var formatted_calBuffer1: String
                var formatted_calBuffer2: String
                var formatted_calBuffer3: String
                var formatted_calBuffer4: String
                var formatted_calBuffer5: String
                // Both unit branches produce the same '#'-joined layout: field 2, field 3 with "
                // mV", the temperature with its unit, then the converted date of field 6.
                if (device.isTempCelsius == 1) {
                    formatted_calBuffer1 = if (glp1[2] != "-") glp1[2] + "#" + glp1[3] + " mV#" + glp1[4] + " \u00B0C#" + (
                        glp1[6]
                    ).getTimeStampWithDate() else " # # # "
                    formatted_calBuffer2 = if (glp2[2] != "-") {
                        gslope1 = Math.round(
                            FloatVal.valueOf(
                                glp2[5]
                            )
                        ).toString() + " %"
                        glp2[2] + "#" + glp2[3] + " mV#" + glp2[4] + " \u00B0C#" + (
                            glp2[6]
                        ).getTimeStampWithDate()
                    } else {
                        " # # # "
                    }
                    formatted_calBuffer3 = if (glp3[2] != "-") {
                        gslope2 = Math.round(
                            FloatVal.valueOf(
                                glp3[5]
                            )
                        ).toString() + " %"
                        glp3[2] + "#" + glp3[3] + " mV#" + glp3[4] + " \u00B0C#" + (
                            glp3[6]
                        ).getTimeStampWithDate()
                    } else {
                        " # # # "
                    }
                    formatted_calBuffer4 = if (glp4[2] != "-") {
                        gslope3 = Math.round(
                            FloatVal.valueOf(
                                glp4[5]
                            )
                        ).toString() + " %"
                        glp4[2] + "#" + glp4[3] + " mV#" + glp4[4] + " \u00B0C#" + (
                            glp4[6]
                        ).getTimeStampWithDate()
                    } else {
                        " # # # "
                    }
                    formatted_calBuffer5 = " # # # "
                    if (glp5[2] != "-") {
                        gslope4 = Math.round(
                            FloatVal.valueOf(
                                glp5[5]
                            )
                        ).toString() + " %"
                        formatted_calBuffer5 =
                            glp5[2] + "#" + glp5[3] + " mV#" + glp5[4] + " \u00B0C#" + (
                                glp5[6]
                            ).getTimeStampWithDate()
                    }
                } else {
                    // Field 4 goes through DataConverter.convertToTempFahrenheit here. The stored
                    // text therefore holds the converted value, whereas Celsius devices copy the
                    // same field directly.
                    formatted_calBuffer1 = if (glp1[2] != "-") glp1[2] + "#" + glp1[3] + " mV#" + DataConverter.convertToTempFahrenheit(
                        FloatVal.valueOf(glp1[4])
                    ) + " \u00B0F#" + (
                        glp1[6]
                    ).getTimeStampWithDate() else " # # # "
                    // Unlike the ConnectedDevice overload, the Fahrenheit slopes here keep the
                    // space, for example "99 %", matching the Celsius branch.
                    formatted_calBuffer2 = if (glp2[2] != "-") {
                        gslope1 = Math.round(
                            FloatVal.valueOf(
                                glp2[5]
                            )
                        ).toString() + " %"
                        glp2[2] + "#" + glp2[3] + " mV#" + DataConverter.convertToTempFahrenheit(
                            FloatVal.valueOf(
                                glp2[4]
                            )
                        ) + " \u00B0F#" + (
                            glp2[6]
                        ).getTimeStampWithDate()
                    } else {
                        " # # # "
                    }
                    formatted_calBuffer3 = if (glp3[2] != "-") {
                        gslope2 = Math.round(
                            FloatVal.valueOf(
                                glp3[5]
                            )
                        ).toString() + " %"
                        glp3[2] + "#" + glp3[3] + " mV#" + DataConverter.convertToTempFahrenheit(
                            FloatVal.valueOf(
                                glp3[4]
                            )
                        ) + " \u00B0F#" + (
                            glp3[6]
                        ).getTimeStampWithDate()
                    } else {
                        " # # # "
                    }
                    formatted_calBuffer4 = if (glp4[2] != "-") {
                        gslope3 = Math.round(
                            FloatVal.valueOf(
                                glp4[5]
                            )
                        ).toString() + " %"
                        glp4[2] + "#" + glp4[3] + " mV#" + DataConverter.convertToTempFahrenheit(
                            FloatVal.valueOf(
                                glp4[4]
                            )
                        ) + " \u00B0F#" + (
                            glp4[6]
                        ).getTimeStampWithDate()
                    } else {
                        " # # # "
                    }
                    formatted_calBuffer5 = " # # # "
                    if (glp5[2] != "-") {
                        gslope4 = Math.round(
                            FloatVal.valueOf(
                                glp5[5]
                            )
                        ).toString() + " %"
                        formatted_calBuffer5 =
                            glp5[2] + "#" + glp5[3] + " mV#" + DataConverter.convertToTempFahrenheit(
                                FloatVal.valueOf(
                                    glp5[4]
                                )
                            ) + " \u00B0F#" + (
                                glp5[6]
                            ).getTimeStampWithDate()
                    }
                }
                contentValues.put("gslope1", gslope1)
                contentValues.put("gslope2", gslope2)
                contentValues.put("gslope3", gslope3)
                contentValues.put("gslope4", gslope4)
                contentValues.put("glp1", formatted_calBuffer1)
                contentValues.put("glp2", formatted_calBuffer2)
                contentValues.put("glp3", formatted_calBuffer3)
                contentValues.put("glp4", formatted_calBuffer4)
                contentValues.put("glp5", formatted_calBuffer5)
                // The insert result decides the commit, as in the other overload. The id used for
                // the readings again comes from the query below, not from insertID.
                val insertID = database.insert("DeviceHistory", null, contentValues)
                val columns = arrayOf("id")

                // selects the device history row just inserted, newest first
                val searchQuery =
                    "deviceAddr = ? and startTime = ? and endTime = ? and recordTime = ? and note = ? ORDER BY id DESC"
                if (insertID != -1L) {
                    if (othersLogsData.size > 0) {
                        println(">>>>>>>>>>saveOthersData res v= $insertID")
                        println(">>>>>>>>>>saveOthersData res v=2 $searchQuery")
                        val whereArgs = arrayOf(
                            deviceAddress,
                            othersLogsData[startIndex].date,
                            othersLogsData[endIndex].date,
                            recordTime,
                            note
                        )
                        println(
                            ">>>>>>>>>>saveOthersData res whereArgs v=3 " + whereArgs[0] + "  " + whereArgs[1] + " " + whereArgs[2] + "  " + whereArgs[3] + "  " + whereArgs[4]
                        )
                        // Re-reads the header id by matching the stored address, start and end
                        // times, record time and note, newest first.
                        val cursor = database.query(
                            "DeviceHistory", columns,
                            searchQuery,
                            whereArgs, null, null, null
                        )
                        openCursor = cursor
                        cursor.moveToNext()
                        //Get the last (descending) id from that row of db
                        val id = cursor.getInt(cursor.getColumnIndex("id"))
                        val values = ContentValues()
                        val resMV: Int = getMVResolution(context, deviceCount)
                        val resPH: String = getPHResolution(context, deviceCount)
                        val isTempCelsius = device.isTempCelsius
                        var i = startIndex
                        // Same inclusive loop and isAnnotationOnly filter. The shared
                        // ContentValues is overwritten key by key on each pass.
                        while (i <= endIndex) {
                            if (!isAnnotationOnly || othersLogsData[i].isAnnotation) {
                                values.put("id", id)
                                values.put(
                                    "pH",
                                    java.lang.String.format(resPH, FloatVal.valueOf(othersLogsData[i].phVal))
                                )
                                if (resMV == 0) {
                                    values.put(
                                        "mV",
                                        FloatVal.valueOf(othersLogsData[i].mvVal).toInt().toString()
                                    )
                                } else {
                                    values.put(
                                        "mV",
                                        java.lang.String.format(
                                            "%.1f",
                                            FloatVal.valueOf(othersLogsData[i].mvVal)
                                        )
                                    )
                                }
                                // Same unit choice as the other overload: tempVal when
                                // isTempCelsius is 1, tempF otherwise.
                                if (isTempCelsius == 1) {
                                    values.put(
                                        "temperature",
                                        othersLogsData[i].tempVal
                                    )
                                } else {
                                    values.put(
                                        "temperature",
                                        FloatVal.valueOf(othersLogsData[i].tempF)
                                    )
                                }
                                values.put("date", othersLogsData[i].date)
                                endTime = othersLogsData[i].date

                                //first date that has been saved in the start Date entry
                                if (startTime.isEmpty()) startTime = endTime

                                values.put("note", othersLogsData[i].note)
                                values.put("status", othersLogsData[i].status)
                                values.put(
                                    "user_ph_Alarm",
                                    if (othersLogsData[i].userPHAlarm) 1 else 0
                                )
                                values.put(
                                    "user_mV_Alarm",
                                    if (othersLogsData[i].userMVAlarm) 1 else 0
                                )
                                values.put(
                                    "user_temp_Alarm",
                                    if (othersLogsData[i].userTempAlarm) 1 else 0
                                )
                                values.put(
                                    "annotation",
                                    if (othersLogsData[i].isAnnotation) 1 else 0
                                )
                                values.put(
                                    "ph_range_exceeded",
                                    if (othersLogsData[i].phRangeExceedAlarm) 1 else 0
                                )
                                values.put(
                                    "mv_range_exceeded",
                                    if (othersLogsData[i].mvRangeExceedAlarm) 1 else 0
                                )
                                values.put(
                                    "temp_range_exceeded",
                                    if (othersLogsData[i].tempRangeExceedAlarm) 1 else 0
                                )
                                values.put(
                                    "out_cal_range",
                                    if (othersLogsData[i].outOfCalRangeAlarm) 1 else 0
                                )
                                // The row id returned here is ignored, so a rejected reading
                                // neither stops the loop nor changes the result.
                                database.insert("LogHistory", null, values)
                            }
                            i++
                        }
                        // Narrows the header to the first and last written dates, but only when at
                        // least one reading was inserted.
                        if (startTime.isNotEmpty()) {
                            val contentValues1 = ContentValues()
                            contentValues1.put("startTime", startTime)
                            contentValues1.put("endTime", endTime)
                            database.update(
                                "DeviceHistory",
                                contentValues1,
                                "id = $id",
                                null
                            )
                        }
                        cursor.close()
                        success = true
                    }
                    database.setTransactionSuccessful()
                }
            }
        } catch (e: Exception) {
            // Unlike the other overload, this prints the exception's toString without a stack
            // trace. The rollback and the false result are the same.
            println("SaveOthersData Exception $e")
            success = false
        } finally {
            // Same teardown on every path: close the cursor, end the transaction, then close the
            // database and the helper.
            openCursor?.close()
            database.endTransaction()
            database.close()
            helper.close()
        }
        return success
    }

    /**
     * Busy flag used only by the ConnectedDevice overload of saveOthersData. It is set to 1 before
     * saving and reset to 0 after the listener is called. A call that finds it nonzero returns
     * without saving or notifying the listener.
     */
    var index = 0

    /**
     * Saves the logs of a connected device in the background and reports the result to the listener.
     */
    fun saveOthersData(
        listener: LogStateListener, deviceCount: Int,
        othersLogsData: ArrayList<LogData>, deviceName: String,
        deviceAddress: String, device: ConnectedDevice,
        timeStamp: String, note: String, startIndex: Int,
        endIndex: Int, isAnnotationOnly: Boolean, isAutoSave: Int, glpDataset: GlpDataset
    ) {
        // Work runs on an IO thread from a new scope that nothing keeps, and the returned job is
        // discarded. The caller therefore cannot cancel it, and the listener is called on that IO
        // thread rather than the main thread.
        CoroutineScope(Dispatchers.IO).launch {
            withContext(Dispatchers.IO) {
                // Logs at error level with a fixed tag; it has no effect on the save.
                Log.e("Destroy:", "IF_DEVICE_ONE dataCoroutineScope")
                // Skips the whole save while an earlier call from this overload has not yet reset
                // index.
                if (index == 0) {
                    index++
                    val isSaveSuccessful = saveData(
                        deviceCount,
                        othersLogsData,
                        deviceName,
                        deviceAddress,
                        device,
                        timeStamp,
                        note,
                        startIndex,
                        endIndex,
                        isAnnotationOnly,
                        isAutoSave,
                        glpDataset
                    )
                    println(">>>>>>>>>>saveOthersData res $isSaveSuccessful")
                    if (isSaveSuccessful) {
                        println(">>>>>>>>>>saveOthersData res if $isSaveSuccessful")
                        // On success the listener receives isAutoSave itself; on failure it
                        // receives 201 instead. deviceCount is passed unchanged either way.
                        listener.saveCompleted(isAutoSave, deviceCount)
                        // index is reset on both paths, so the next call from this overload can
                        // save again.
                        index = 0
                    } else {
                        println(">>>>>>>>>>saveOthersData res else $isSaveSuccessful")
                        listener.saveCompleted(201, deviceCount)
                        index = 0
                    }
                }
            }
        }
    }


    /**
     * Same as the ConnectedDevice overload but for a ConnectedDevice2 and without the index guard,
     * so every call launches its own saveData.
     */
    fun saveOthersData(
        listener: LogStateListener, deviceCount: Int,
        othersLogsData: ArrayList<LogData>, deviceName: String,
        deviceAddress: String, device: ConnectedDevice2,
        timeStamp: String, note: String, startIndex: Int,
        endIndex: Int, isAnnotationOnly: Boolean, isAutoSave: Int, glpDataset: GlpDataset
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            withContext(Dispatchers.IO) {
                val isSaveSuccessful = saveData(
                    deviceCount,
                    othersLogsData,
                    deviceName,
                    deviceAddress,
                    device,
                    timeStamp,
                    note,
                    startIndex,
                    endIndex,
                    isAnnotationOnly,
                    isAutoSave, glpDataset
                )
                println(">>>>>>>>>>saveOthersData res $isSaveSuccessful")
                // Reports isAutoSave on success and 201 on failure, on the same IO thread that ran
                // the save.
                if (isSaveSuccessful) {

                    listener.saveCompleted(isAutoSave, deviceCount)
                } else {

                    listener.saveCompleted(201, deviceCount)
                }
            }
        }
    }

    /**
     * Maps a stored pH resolution to a format pattern: 1 gives "%.1f", 2 gives "%.2f" and any
     * other value gives "%.3f". deviceCount 1 and 2 read separate keys, both defaulting to 2, so a
     * missing setting gives two decimals. Any other deviceCount leaves the resolution at 0 and
     * gives three decimals.
     */
    private fun getPHResolution(context: Context, deviceCount: Int): String {
        val preferences = context.getSharedPreferences(
            "PREFERENCE_DATA",
            Context.MODE_PRIVATE
        )
        var val_resolution = 0
        when (deviceCount) {
            1 -> {
                val_resolution =
                    preferences.getInt("RESOLUTION_KEY_PH", 2)
            }
            2 -> {
                val_resolution =
                    preferences.getInt("RESOLUTION_KEY_PH2", 2)
            }
        }
        // The initial "%.3f" is always replaced by the when below, whose else branch supplies the
        // same pattern.
        var res = "%.3f"
        res = when (val_resolution) {
            1 -> {
                "%.1f"
            }
            2 -> {
                "%.2f"
            }
            else -> {
                "%.3f"
            }
        }
        return res
    }

    /**
     * Reads the mV resolution from the shared preferences: 0 for whole numbers, 1 for one decimal.
     */
    private fun getMVResolution(context: Context, deviceCount: Int): Int {
        // Reads the same "PREFERENCE_DATA" file in private mode that getPHResolution uses.
        val preferences = context.getSharedPreferences(
            "PREFERENCE_DATA",
            Context.MODE_PRIVATE
        )
        // Starting at 0 means a deviceCount other than 1 or 2 returns 0, giving whole numbers. For
        // devices 1 and 2, a missing preference defaults to 1, giving one decimal.
        var resolution = 0
        when (deviceCount) {
            1 -> {
                resolution = preferences.getInt("RESOLUTION_KEY_MV", 1)
            }
            2 -> {
                resolution = preferences.getInt("RESOLUTION_KEY_MV2", 1)
            }
        }
        // Every stored value except 0 becomes 1, so a stored 2 or 3 still yields one decimal for
        // mV in saveData.
        var num = 1
        if (resolution == 0) num = 0
        return num
    }



}
