/*
 * Saves a session of meter readings to SQLite on a background AsyncTask. Each save writes one
 * DeviceHistory header row and one LogHistory row per saved reading, and the header row's id links
 * the two. The public save methods pack their arguments into a LogDataSession, ask any unfinished
 * earlier task from this instance to cancel, and start a SaveDataLogs task with slot 1
 * (ConnectedDevice) or slot 2 (ConnectedDevice2). The pH and mV formats read once in the
 * constructor decide how every reading row is written. Each save runs in one transaction, then
 * closes the database and helper, and reports a result code to the session's listener.
 */
package com.cymevel.hannalab.helper;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import com.cymevel.hannalab.FloatVal;
import com.cymevel.hannalab.GlobalData;
import com.cymevel.hannalab.IntervalCalculator;
import com.cymevel.hannalab.model.ConnectedDevice;
import com.cymevel.hannalab.model.ConnectedDevice2;
import com.cymevel.hannalab.model.GlpDataset;
import com.cymevel.hannalab.model.LogData;

import java.text.SimpleDateFormat;
import java.util.AbstractList;
import java.util.Date;

/**
 *use to save device data to database
 *uses AsyncTask to create background task
 */

public class SaveLogs {

    private Context context;
    /**
     * Reopens the database for a save when the previous save has closed it.
     */
    private DatabaseHelper helper;
    /**
     * Shared by both save paths; it is replaced with a new writable handle whenever the previous
     * save has closed it.
     */
    private SQLiteDatabase database;
    private SimpleDateFormat format;
    /**
     * The most recently started save task; each new save first asks it to cancel if it has not
     * finished.
     */
    private AsyncTask saveLogs = null;
    /**
     * String.format pattern for the pH column, replaced in the constructor by the slot's stored
     * setting.
     */
    private String phResolution = "%.3f";
    /**
     * 0 stores mV as a whole number, 1 stores it with one decimal place.
     */
    private int mvResolution = 1;
    /**
     * Slot whose resolution keys the constructor reads; the save tasks carry their own slot
     * separately.
     */
    private int deviceCount = 0;

    /**
     * Opens the writable database (a later save on this instance opens it again) and reads the pH
     * and mV resolution settings for the given device slot. Both settings stay fixed for the life of this instance.
     */
    public SaveLogs(Context context, int deviceCount) {
        this.context = context;
        this.deviceCount = deviceCount;
        helper = new DatabaseHelper(context);
        database = helper.getWritableDatabase();
        format = new SimpleDateFormat(GlobalData.APP_DATE_FORMAT + " " + GlobalData.APP_TIME_FORMAT);
        phResolution = getPHResolution(context, deviceCount);
        mvResolution = getMVResolution(context, deviceCount);
    }

    /**
     * Maps the slot's stored pH decimal places to a format pattern. Slot 1 reads RESOLUTION_KEY_PH
     * and slot 2 reads RESOLUTION_KEY_PH2, both defaulting to 2. Any other slot gives 0. Every
     * value other than 1 or 2, including 0, falls to three decimals. Example: slot 2 with nothing
     * stored gives 2 and so "%.2f"; slot 3 gives 0 and so "%.3f".
     */
    private String getPHResolution(Context context, int deviceCount) {
        String formatValue;
        int pHDecimalPlace;

        SharedPreferences spf = context.getSharedPreferences("PREFERENCE_DATA", Activity.MODE_PRIVATE);
        switch (deviceCount) {
            case 1:
                pHDecimalPlace = spf.getInt("RESOLUTION_KEY_PH", 2);
                break;
            case 2:
                pHDecimalPlace = spf.getInt("RESOLUTION_KEY_PH2", 2);
                break;
            default:
                pHDecimalPlace = 0;
                break;
        }
        switch (pHDecimalPlace) {
            case 1:
                formatValue = "%.1f";
                break;
            case 2:
                formatValue = "%.2f";
                break;
            default:
                formatValue = "%.3f";
                break;
        }
        return formatValue;
    }

    /**
     * Reduces the slot's stored mV setting to a flag: 0 stays 0, meaning whole millivolts, and any
     * other stored value becomes 1. Slot 1 reads RESOLUTION_KEY_MV and slot 2 reads
     * RESOLUTION_KEY_MV2, both defaulting to 1. Any other slot leaves the local at 0, so mV is
     * saved as an integer. Example: a stored 3 gives 1.
     */
    private int getMVResolution(Context context, int deviceCount) {
        int pHDecimalPlace = 0;
        int mvValue;
        SharedPreferences spf = context.getSharedPreferences("PREFERENCE_DATA", Activity.MODE_PRIVATE);
        switch (deviceCount) {
            case 1:
                pHDecimalPlace = spf.getInt("RESOLUTION_KEY_MV", 1);
                break;
            case 2:
                pHDecimalPlace = spf.getInt("RESOLUTION_KEY_MV2", 1);
                break;
        }
        if (pHDecimalPlace == 0) mvValue = 0;
        else mvValue = 1;
        return mvValue;
    }

    /**
     * Starts a background save for the slot 1 device. intervalType true sends the session to the
     * range path and false sends it to the whole-list path. If an earlier task is still running,
     * it is cancelled first. AsyncTask does not call onPostExecute on a cancelled task, so only
     * the new task reports to its listener.
     */
    public void saveLogData(LogStateListener listener, AbstractList<LogData> logData
            , ConnectedDevice device, boolean intervalType, String deviceName, String deviceAddress, String note, String temperatureUnit, int isAutoSave, GlpDataset glpDataset) {
        // Prints the call's arguments to standard output.
        System.out.println("@device--" + deviceName + "-" + deviceAddress + "-" + note + "-" + temperatureUnit + "-" + isAutoSave + "-" + glpDataset);
        LogDataSession session = new LogDataSession(listener, logData, device, intervalType, deviceName, deviceAddress, note, temperatureUnit, isAutoSave, glpDataset);
        if (saveLogs != null) {
            if (saveLogs.getStatus() != AsyncTask.Status.FINISHED) {
                saveLogs.cancel(true);
            }
        }
        // Slot 1 makes the task read session.device and never session.device2.
        saveLogs = new SaveDataLogs(1).execute(session);

    }


    /**
     * Behaves exactly like the first saveLogData: it builds the same session, uses slot 1 and
     * applies the same cancellation.
     */
    public void saveLogDataOther(LogStateListener listener, AbstractList<LogData> logData
            , ConnectedDevice device, boolean intervalType, String deviceName, String deviceAddress, String note, String temperatureUnit, int isAutoSave, GlpDataset glpDataset) {
        System.out.println("@device--" + deviceName + "-" + deviceAddress + "-" + note + "-" + temperatureUnit + "-" + isAutoSave + "-" + glpDataset);
        LogDataSession session = new LogDataSession(listener, logData, device, intervalType, deviceName, deviceAddress, note, temperatureUnit, isAutoSave, glpDataset);
        if (saveLogs != null) {
            if (saveLogs.getStatus() != AsyncTask.Status.FINISHED) {
                saveLogs.cancel(true);
            }
        }
        saveLogs = new SaveDataLogs(1).execute(session);

    }

    /**
     * Starts a background save that reads ConnectedDevice2 through slot 2. The pH and mV formats
     * still come from the slot given to this instance's constructor, not from slot 2.
     */
    public void saveLogData2(LogStateListener listener, AbstractList<LogData> logData
            , ConnectedDevice2 device2, boolean intervalType, String deviceName, String deviceAddress, String note, String temperatureUnit, int isAutoSave, GlpDataset glpDataset) {

        LogDataSession session = new LogDataSession(listener, logData, device2, intervalType, deviceName
                , deviceAddress, note, temperatureUnit, isAutoSave, glpDataset);

        if (saveLogs != null) {
            if (saveLogs.getStatus() != AsyncTask.Status.FINISHED) {
                saveLogs.cancel(true);
            }
        }
        saveLogs = new SaveDataLogs(2).execute(session);

    }

    /**
     * Same as the first saveLogData, but with a range. When intervalType is true, readings start
     * through end inclusive are saved, and annotationsOnly keeps only the annotation readings
     * among them. The whole-list path ignores all three of these values.
     */
    public void saveLogData(LogStateListener listener, AbstractList<LogData> logData
            , ConnectedDevice device, boolean intervalType, String deviceName, String deviceAddress, String note, String temperatureUnit
            , int start, int end, boolean annotationsOnly, int isAutoSave, GlpDataset glpDataset
    ) {

        LogDataSession session = new LogDataSession(listener, logData, device, intervalType
                , deviceName, deviceAddress, note, temperatureUnit, start, end, annotationsOnly, isAutoSave, glpDataset);

        if (saveLogs != null) {
            if (saveLogs.getStatus() != AsyncTask.Status.FINISHED) {
                saveLogs.cancel(true);
            }
        }

        saveLogs = new SaveDataLogs(1).execute(session);

    }

    /**
     * Slot 2 counterpart of the range overload; it reads session.device2, and start, end and
     * annotationsOnly apply only when intervalType is true.
     */
    public void saveLogData2(LogStateListener listener, AbstractList<LogData> logData
            , ConnectedDevice2 device2, boolean intervalType, String deviceName, String deviceAddress, String note, String temperatureUnit
            , int start, int end, boolean annotationsOnly, int isAutoSave, GlpDataset glpDataset
    ) {

        LogDataSession session = new LogDataSession(listener, logData, device2, intervalType
                , deviceName, deviceAddress, note, temperatureUnit, start, end, annotationsOnly
                , isAutoSave, glpDataset);

        if (saveLogs != null) {
            if (saveLogs.getStatus() != AsyncTask.Status.FINISHED) {
                saveLogs.cancel(true);
            }
        }

        saveLogs = new SaveDataLogs(2).execute(session);

    }


    // saving runs as an async task
    private class SaveDataLogs extends AsyncTask<LogDataSession, LogData, Integer> {

        /**
         * Set from the session as the first step of either save path, so onPostExecute can report
         * every outcome, including failures.
         */
        LogStateListener listener;
        /**
         * Shadows the outer field of the same name. It must be 1 or 2: any other value matches no
         * switch below, so aliasName, the probe columns and temperature would never be set.
         */
        private int deviceCount = 0;

        SaveDataLogs(int deviceCount) {
            this.deviceCount = deviceCount;
        }

        /**
         * Runs off the main thread and handles only the first session passed in. Success returns
         * the session's isAutoSave value and failure returns 201. onPostExecute hands that code to
         * the listener. Example: a manual save with isAutoSave 2 reports 2 on success. A caller
         * that used 201 as isAutoSave could not tell success from failure.
         */
        @Override
        protected Integer doInBackground(LogDataSession... sessions) {

            // Prints the interval flag to standard output.
            System.out.println("@savedatalogs" + sessions[0].intervalType);
            boolean result;
            if (sessions[0].intervalType) {
                result = saveIntervalLog(sessions[0], deviceCount);
            } else {
                result = saveLog(sessions[0], deviceCount);
            }
            return result ? sessions[0].isAutoSave : 201;
        }

        /**
         * Writes a header for the readings at indices start through end, plus one LogHistory row
         * per kept reading, all in one transaction. It returns false, with nothing written, on a
         * blank device name, a failed header insert or any exception. start and end must index
         * existing readings in logData.
         */
        private boolean saveIntervalLog(LogDataSession session, int deviceCount) {
            System.out.println("@session" + session.deviceName);
            listener = session.listener;

            // The previous save on this instance closed the database in its finally block, so it
            // is reopened here.
            if (!database.isOpen()) database = helper.getWritableDatabase();
            // A single non-exclusive transaction makes the header row and all reading rows commit
            // together or roll back together.
            database.beginTransactionNonExclusive();
            try {
                ContentValues values = new ContentValues();

                //cannot save without deviceName

                if (session.deviceName.toString().trim().length() <= 0) {
                    // A blank or whitespace-only name stops the save before any insert. A null
                    // name throws on toString instead, and the catch block turns that into the
                    // same false result.
                    return false;
                }
                // Both name columns start with the same trimmed name.
                values.put("deviceName", session.deviceName.toString().trim());
                values.put("olddeviceName", session.deviceName.toString().trim());
                //entries not saved manually get the " (Auto Save)" suffix
                switch (deviceCount) {

                    // isAutoSave 2 marks a manual save; any other value appends the suffix.
                    // Example: probe type "P1", name " Lab " and isAutoSave 0 give "P1 Lab (Auto
                    // Save)".
                    case 1:
                        if (session.isAutoSave == 2) {
                            values.put("aliasName", session.device.getProbeType() + " " + session.deviceName.toString().trim());
                        } else {
                            values.put("aliasName", session.device.getProbeType() + " " + session.deviceName.toString().trim() + " (Auto Save)");
                        }
                        break;
                    case 2:
                        if (session.isAutoSave == 2) {
                            values.put("aliasName", session.device2.getProbeType() + " " + session.deviceName.toString().trim());
                        } else {
                            values.put("aliasName", session.device2.getProbeType() + " " + session.deviceName.toString().trim() + " (Auto Save)");
                        }
                        break;
                }


                values.put("deviceAddr", session.deviceAddress);
                // These first bounds come from the start and end readings; the update after the
                // loop narrows them to the first and last kept readings.
                values.put("startTime", session.logData.get(session.start).getDate());
                values.put("endTime", session.logData.get(session.end).getDate());
                // Kept on the session so the id lookup below can match exactly the value inserted.
                session.recordedTime = IntervalCalculator.convertToDBTypeDate(new Date());
                values.put("recordTime", session.recordedTime);
                values.put("note", session.note);
                // Probe and calibration columns are copied from the device that belongs to this
                // task's slot.
                switch (deviceCount) {

                    case 1:
                        values.put("probeModel", session.device.getProbeType());
                        values.put("probeSN", session.device.getSerialNumber());
                        values.put("probeFW", session.device.getFirmwareRevision());
                        values.put("glpDate", session.device.getGLPDate());
                        values.put("calibrationBuffers", session.device.getCalibrationBuffers());
                        values.put("offset", session.device.getOffset());
                        values.put("avgSlope", session.device.getAvgSlope());
                        values.put("condition", session.device.getCondition());
                        values.put("IS_CELSIUS", session.device.getIsTempCelsius());
                        values.put("IS_PH_MODE", session.device.getIsPHMode());
                        break;
                    case 2:
                        values.put("probeModel", session.device2.getProbeType());
                        values.put("probeSN", session.device2.getSerialNumber());
                        values.put("probeFW", session.device2.getFirmwareRevision());

                        values.put("glpDate", session.device2.getGLPDate());
                        values.put("calibrationBuffers", session.device2.getCalibrationBuffers());
                        values.put("offset", session.device2.getOffset());
                        values.put("avgSlope", session.device2.getAvgSlope());
                        values.put("condition", session.device2.getCondition());
                        values.put("IS_CELSIUS", session.device2.getIsTempCelsius());
                        values.put("IS_PH_MODE", session.device2.getIsPHMode());
                        break;
                }


                // Only 1 sets the flag. Example: isAutoSave 0 stores IS_AUTOSAVE 0 yet still gets
                // the " (Auto Save)" alias suffix.
                if (session.isAutoSave == 1) {
                    values.put("IS_AUTOSAVE", 1);
                } else {
                    values.put("IS_AUTOSAVE", 0);
                }

                // Each null GLP field gets a placeholder: "--" for offset and average slope,
                // "None" for the last calibration date, "" for the four beaker slopes and " # # #
                // " for glp1 to glp5. A null dataset stores every placeholder.
                if (session.glpDataset != null) {
                    System.out.println("@sessionglp" + session.glpDataset.getGlp_last_cdate());
                    values.put("goffset", (session.glpDataset.getGlp_offset() != null) ? session.glpDataset.getGlp_offset() : "--");
                    values.put("gaslope", (session.glpDataset.getGlp_aslope() != null) ? session.glpDataset.getGlp_aslope() : "--");
                    values.put("glcdate", (session.glpDataset.getGlp_last_cdate() != null) ? session.glpDataset.getGlp_last_cdate() : "None");
                    values.put("gslope1", (session.glpDataset.getTv_glp_slope_val_beaker1() != null) ? session.glpDataset.getTv_glp_slope_val_beaker1() : "");
                    values.put("gslope2", (session.glpDataset.getTv_glp_slope_val_beaker2() != null) ? session.glpDataset.getTv_glp_slope_val_beaker2() : "");
                    values.put("gslope3", (session.glpDataset.getTv_glp_slope_val_beaker3() != null) ? session.glpDataset.getTv_glp_slope_val_beaker3() : "");
                    values.put("gslope4", (session.glpDataset.getTv_glp_slope_val_beaker4() != null) ? session.glpDataset.getTv_glp_slope_val_beaker4() : "");
                    values.put("glp1", (session.glpDataset.getGlp1() != null) ? session.glpDataset.getGlp1() : " # # # ");
                    values.put("glp2", (session.glpDataset.getGlp2() != null) ? session.glpDataset.getGlp2() : " # # # ");
                    values.put("glp3", (session.glpDataset.getGlp3() != null) ? session.glpDataset.getGlp3() : " # # # ");
                    values.put("glp4", (session.glpDataset.getGlp4() != null) ? session.glpDataset.getGlp4() : " # # # ");
                    values.put("glp5", (session.glpDataset.getGlp5() != null) ? session.glpDataset.getGlp5() : " # # # ");


                } else {
                    values.put("goffset", "--");
                    values.put("gaslope", "--");
                    values.put("glcdate", "None");
                    values.put("gslope1", "");
                    values.put("gslope2", "");
                    values.put("gslope3", "");
                    values.put("gslope4", "");
                    values.put("glp1", " # # # ");
                    values.put("glp2", " # # # ");
                    values.put("glp3", " # # # ");
                    values.put("glp4", " # # # ");
                    values.put("glp5", " # # # ");
                }


                // insert returns -1 when it fails; returning here skips setTransactionSuccessful,
                // so the transaction rolls back.
                if (database.insert("DeviceHistory", null, values) == -1) {
                    return false;
                }

                //log data is saved in another table
                //first retrieve the device log id


                String[] columns = {"id"};
                // The new row's id is found by matching the values just inserted. Every selection
                // argument must be non-null, because binding a null argument makes the query throw
                // and fails the save. The ORDER BY sits in the selection string; since orderBy is
                // null, it ends up after the WHERE clause and puts the newest match first.
                String[] conditionValues = {session.deviceAddress, session.logData.get(session.start).getDate()
                        , session.logData.get(session.end).getDate(), session.recordedTime, session.note};
                String conditionString = "deviceAddr = ? and startTime = ? and endTime = ? and recordTime = ? and note = ?  order by id DESC";
                Cursor c = database.query("DeviceHistory", columns, conditionString, conditionValues, null, null, null);

                // Moves to the highest matching id. If nothing matched, getInt throws, and the
                // catch block fails the save.
                c.moveToNext();
                int deviceID = c.getInt(c.getColumnIndex("id"));

                //a fresh ContentValues is used for each log row
                ContentValues cvLog;
                String startDate = "";
                String endDate = "";

                // The bound is inclusive, so end itself is saved.
                for (int i = session.start; i <= session.end; i++) {
                    // Every reading is kept unless annotationsOnly is set, in which case only
                    // annotation readings are kept. Example: start 2 and end 5, with only index 4
                    // an annotation, and annotationsOnly true writes one row.
                    if (!(session.annotationsOnly && !session.logData.get(i).isAnnotation)) {
                        cvLog = new ContentValues();
                        // The header id goes into each reading row's id column; that shared value
                        // is what ties readings to their header.
                        cvLog.put("id", deviceID);

                        // The pH value is formatted with the constructor's pattern; e.g. 7.0456
                        // with "%.2f" becomes "7.05".
                        cvLog.put("pH", String.format(phResolution, FloatVal.valueOf(session.logData.get(i).getPhVal())));

                        // With resolution 0, intValue truncates toward zero, so -12.7 is stored as
                        // "-12"; otherwise it is stored as "-12.7".
                        Float mv = FloatVal.valueOf(session.logData.get(i).getMvVal());
                        if (mvResolution == 0) {
                            cvLog.put("mV", String.valueOf(mv.intValue()));
                        } else cvLog.put("mV", String.format("%.1f", mv));

                        // A device Celsius flag of 1 stores getTempVal as it is; any other value
                        // stores the Fahrenheit reading.
                        switch (deviceCount) {

                            case 1:
                                if (session.device.getIsTempCelsius() == 1) {
                                    cvLog.put("temperature", session.logData.get(i).getTempVal());
                                } else {
                                    cvLog.put("temperature", FloatVal.valueOf(session.logData.get(i).getTempF()));
                                }
                                break;
                            case 2:
                                if (session.device2.getIsTempCelsius() == 1) {
                                    cvLog.put("temperature", session.logData.get(i).getTempVal());
                                } else {
                                    cvLog.put("temperature", FloatVal.valueOf(session.logData.get(i).getTempF()));
                                }
                                break;
                        }
                        cvLog.put("date", session.logData.get(i).getDate());
                        // startDate takes the first kept reading's date and endDate keeps being
                        // overwritten until it holds the last one.
                        if (startDate.length() == 0) {
                            startDate = session.logData.get(i).getDate();
                        }
                        endDate = session.logData.get(i).getDate();
                        cvLog.put("note", session.logData.get(i).getNote());
                        cvLog.put("status", session.logData.get(i).getStatus());
                        cvLog.put("user_ph_Alarm", session.logData.get(i).userPHAlarm ? 1 : 0);
                        cvLog.put("user_mV_Alarm", session.logData.get(i).userMVAlarm ? 1 : 0);
                        cvLog.put("user_temp_Alarm", session.logData.get(i).userTempAlarm ? 1 : 0);
                        cvLog.put("annotation", session.logData.get(i).isAnnotation ? 1 : 0);

                        //alarms
                        cvLog.put("ph_range_exceeded", session.logData.get(i).phRangeExceedAlarm ? 1 : 0);
                        cvLog.put("mv_range_exceeded", session.logData.get(i).mvRangeExceedAlarm ? 1 : 0);
                        cvLog.put("temp_range_exceeded", session.logData.get(i).tempRangeExceedAlarm ? 1 : 0);
                        cvLog.put("out_cal_range", session.logData.get(i).outOfCalRangeAlarm ? 1 : 0);
                        database.insert("LogHistory", null, cvLog);
                        Log.e("SAVE T", "SET SUCCESS");
                    }


                }
                // If at least one reading was kept, the header times are narrowed to the first and
                // last kept readings. With none kept, the header keeps the start and end readings'
                // dates and has no LogHistory rows.
                if (startDate.length() > 0) {
                    ContentValues cvUpdateDate = new ContentValues();
                    cvUpdateDate.put("startTime", startDate);
                    cvUpdateDate.put("endTime", endDate);
                    database.update("DeviceHistory", cvUpdateDate, "id =" + deviceID, null);
                }


                // The cursor is closed before the commit is marked.
                c.close();
                // Marks the transaction for commit; endTransaction in finally then writes both
                // tables.
                database.setTransactionSuccessful();

            } catch (Exception e) {

                // Returning false here still runs finally, which rolls back any rows inserted so
                // far.
                Log.e("SAVE T", "EXP" + e.getStackTrace());
                return false;

            } finally {
                // This runs on every exit, including the early false returns inside the try.
                // Without setTransactionSuccessful the transaction rolls back, so a failed save
                // leaves no DeviceHistory or LogHistory rows. The database and helper are closed
                // afterwards, and the next save on this instance opens the database again.
                database.endTransaction();
                database.close();
                helper.close();
            }
            // Reached only after setTransactionSuccessful, so true always means the transaction
            // was committed.
            return true;

        }

        /**
         * Saves every reading in logData, from index 0 to the last, under one header. start, end
         * and annotationsOnly are not read here, so annotation filtering never applies. An empty
         * list returns false before any insert. As in the range path, any failure rolls back both
         * tables and returns false.
         */
        private boolean saveLog(LogDataSession session, int deviceCount) {
            listener = session.listener;
            if (!database.isOpen()) database = helper.getWritableDatabase();
            database.beginTransactionNonExclusive();
            try {
                ContentValues values = new ContentValues();
                //cannot save without deviceName
                if (session.logData.size() <= 0) return false;

                // A blank or whitespace-only name aborts the save; a null name throws and is
                // caught as a failure.
                if (session.deviceName.toString().trim().length() <= 0) {
                    System.out.println("@empty device name" + session.deviceName.toString().trim());
                    return false;
                }

                values.put("deviceName", session.deviceName.toString().trim());
                values.put("olddeviceName", session.deviceName.toString().trim());
                //entries not saved manually get the " (Auto Save)" suffix
                switch (deviceCount) {

                    case 1:
                        if (session.isAutoSave == 2) {
                            values.put("aliasName", session.device.getProbeType() + " " + session.deviceName.toString().trim());
                        } else {
                            values.put("aliasName", session.device.getProbeType() + " " + session.deviceName.toString().trim() + " (Auto Save)");
                        }
                        break;
                    case 2:
                        if (session.isAutoSave == 2) {
                            values.put("aliasName", session.device2.getProbeType() + " " + session.deviceName.toString().trim());
                        } else {
                            values.put("aliasName", session.device2.getProbeType() + " " + session.deviceName.toString().trim() + " (Auto Save)");
                        }
                        break;
                }


                values.put("deviceAddr", session.deviceAddress);
                // The header spans the first and last readings in the list.
                values.put("startTime", session.logData.get(0).getDate());
                values.put("endTime", session.logData.get(session.logData.size() - 1).getDate());
                session.recordedTime = IntervalCalculator.convertToDBTypeDate(new Date());
                values.put("recordTime", session.recordedTime);
                values.put("note", session.note);
                switch (deviceCount) {

                    case 1:
                        values.put("probeModel", session.device.getProbeType());
                        values.put("probeSN", session.device.getSerialNumber());
                        values.put("probeFW", session.device.getFirmwareRevision());
                        values.put("glpDate", session.device.getGLPDate());
                        values.put("calibrationBuffers", session.device.getCalibrationBuffers());
                        values.put("offset", session.device.getOffset());
                        values.put("avgSlope", session.device.getAvgSlope());
                        values.put("condition", session.device.getCondition());
                        values.put("IS_CELSIUS", session.device.getIsTempCelsius());
                        values.put("IS_PH_MODE", session.device.getIsPHMode());
                        break;
                    case 2:
                        values.put("probeModel", session.device2.getProbeType());
                        values.put("probeSN", session.device2.getSerialNumber());
                        values.put("probeFW", session.device2.getFirmwareRevision());

                        values.put("glpDate", session.device2.getGLPDate());
                        values.put("calibrationBuffers", session.device2.getCalibrationBuffers());
                        values.put("offset", session.device2.getOffset());
                        values.put("avgSlope", session.device2.getAvgSlope());
                        values.put("condition", session.device2.getCondition());
                        values.put("IS_CELSIUS", session.device2.getIsTempCelsius());
                        values.put("IS_PH_MODE", session.device2.getIsPHMode());
                        break;
                }

                if (session.isAutoSave == 1) {
                    values.put("IS_AUTOSAVE", 1);
                } else {
                    values.put("IS_AUTOSAVE", 0);
                }

                if (session.glpDataset != null) {

                    values.put("goffset", (session.glpDataset.getGlp_offset() != null) ? session.glpDataset.getGlp_offset() : "--");
                    values.put("gaslope", (session.glpDataset.getGlp_aslope() != null) ? session.glpDataset.getGlp_aslope() : "--");
                    values.put("glcdate", (session.glpDataset.getGlp_last_cdate() != null) ? session.glpDataset.getGlp_last_cdate() : "None");
                    values.put("gslope1", (session.glpDataset.getTv_glp_slope_val_beaker1() != null) ? session.glpDataset.getTv_glp_slope_val_beaker1() : "");
                    values.put("gslope2", (session.glpDataset.getTv_glp_slope_val_beaker2() != null) ? session.glpDataset.getTv_glp_slope_val_beaker2() : "");
                    values.put("gslope3", (session.glpDataset.getTv_glp_slope_val_beaker3() != null) ? session.glpDataset.getTv_glp_slope_val_beaker3() : "");
                    values.put("gslope4", (session.glpDataset.getTv_glp_slope_val_beaker4() != null) ? session.glpDataset.getTv_glp_slope_val_beaker4() : "");
                    values.put("glp1", (session.glpDataset.getGlp1() != null) ? session.glpDataset.getGlp1() : " # # # ");
                    values.put("glp2", (session.glpDataset.getGlp2() != null) ? session.glpDataset.getGlp2() : " # # # ");
                    values.put("glp3", (session.glpDataset.getGlp3() != null) ? session.glpDataset.getGlp3() : " # # # ");
                    values.put("glp4", (session.glpDataset.getGlp4() != null) ? session.glpDataset.getGlp4() : " # # # ");
                    values.put("glp5", (session.glpDataset.getGlp5() != null) ? session.glpDataset.getGlp5() : " # # # ");
                } else {
                    values.put("goffset", "--");
                    values.put("gaslope", "--");
                    values.put("glcdate", "None");
                    values.put("gslope1", "");
                    values.put("gslope2", "");
                    values.put("gslope3", "");
                    values.put("gslope4", "");
                    values.put("glp1", " # # # ");
                    values.put("glp2", " # # # ");
                    values.put("glp3", " # # # ");
                    values.put("glp4", " # # # ");
                    values.put("glp5", " # # # ");
                }


                if (database.insert("DeviceHistory", null, values) == -1) {
                    return false;
                }

                //log data is saved in another table
                //first retrieve the device log id
                String[] columns = {"id"};
                // Matches the header just inserted, newest first. The address, both dates and the
                // note must be non-null, because a null selection argument makes the query throw.
                String[] conditionValues = {session.deviceAddress, session.logData.get(0).getDate()
                        , session.logData.get(session.logData.size() - 1).getDate(), session.recordedTime, session.note};
                String conditionString = "deviceAddr = ? and startTime = ? and endTime = ? and recordTime = ? and note = ?  order by id DESC";
                Cursor c = database.query("DeviceHistory", columns, conditionString, conditionValues, null, null, null);

                // With no match, getInt throws and the save fails through the catch block.
                c.moveToNext();
                int deviceID = c.getInt(c.getColumnIndex("id"));

                //a fresh ContentValues is used for each log row
                ContentValues cvLog;
                String endDate = "";
                // Writes every reading, annotations included, with the same column mapping as the
                // range path.
                for (int i = 0; i < session.logData.size(); i++) {
                    cvLog = new ContentValues();
                    cvLog.put("id", deviceID);

                    cvLog.put("pH", String.format(phResolution, FloatVal.valueOf(session.logData.get(i).getPhVal())));

                    Float mv = FloatVal.valueOf(session.logData.get(i).getMvVal());
                    if (mvResolution == 0) {
                        cvLog.put("mV", String.valueOf(mv.intValue()));
                    } else cvLog.put("mV", String.format("%.1f", mv));

                    switch (deviceCount) {

                        case 1:
                            if (session.device.getIsTempCelsius() == 1) {

                                cvLog.put("temperature", session.logData.get(i).getTempVal());
                            } else {
                                cvLog.put("temperature", FloatVal.valueOf(session.logData.get(i).getTempF()));
                            }
                            break;
                        case 2:
                            if (session.device2.getIsTempCelsius() == 1) {

                                cvLog.put("temperature", session.logData.get(i).getTempVal());
                            } else {
                                cvLog.put("temperature", FloatVal.valueOf(session.logData.get(i).getTempF()));
                            }
                            break;
                    }
                    cvLog.put("date", session.logData.get(i).getDate());
                    // After the loop, endDate holds the last reading's date.
                    endDate = session.logData.get(i).getDate();
                    cvLog.put("note", session.logData.get(i).getNote());
                    cvLog.put("status", session.logData.get(i).getStatus());
                    cvLog.put("user_ph_Alarm", session.logData.get(i).userPHAlarm ? 1 : 0);
                    cvLog.put("user_mV_Alarm", session.logData.get(i).userMVAlarm ? 1 : 0);
                    cvLog.put("user_temp_Alarm", session.logData.get(i).userTempAlarm ? 1 : 0);
                    cvLog.put("annotation", session.logData.get(i).isAnnotation ? 1 : 0);
                    cvLog.put("ph_range_exceeded", session.logData.get(i).phRangeExceedAlarm ? 1 : 0);
                    cvLog.put("mv_range_exceeded", session.logData.get(i).mvRangeExceedAlarm ? 1 : 0);
                    cvLog.put("temp_range_exceeded", session.logData.get(i).tempRangeExceedAlarm ? 1 : 0);
                    cvLog.put("out_cal_range", session.logData.get(i).outOfCalRangeAlarm ? 1 : 0);
                    database.insert("LogHistory", null, cvLog);

                }
                // endDate ends up equal to the endTime inserted above, and startTime is left as
                // inserted.
                if (endDate.length() > 0) {
                    ContentValues cvUpdateDate = new ContentValues();
                    cvUpdateDate.put("endTime", endDate);
                    database.update("DeviceHistory", cvUpdateDate, "id =" + deviceID, null);

                }
                c.close();
                database.setTransactionSuccessful();

            } catch (Exception e) {

                // Logs the exception with its stack trace, then fails; finally still rolls back.
                Log.e("SAVE T", "EXP", e);
                return false;
            } finally {
                // As in saveIntervalLog, any return before setTransactionSuccessful rolls back
                // both tables. The database is closed after each attempt and opened again by the
                // next one.
                database.endTransaction();

                database.close();
                helper.close();
            }
            // Reached only after the transaction was marked successful.
            return true;

        }

        @Override
        protected void onProgressUpdate(LogData... data) {
            super.onProgressUpdate(data);
        }

        /**
         * Runs on the main thread. It passes the result code and this task's slot to the listener
         * set during the save. It is not called for a task that was cancelled.
         */
        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            listener.saveCompleted(result, deviceCount);

        }
    }
}
