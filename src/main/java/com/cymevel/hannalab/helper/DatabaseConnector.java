/*
 * Stores and reads per-probe settings and log data in a local SQLite database, and copies stored
 * probe settings into the "PREFERENCE_DATA" SharedPreferences. DEVICE_RECORD holds one row per
 * probe address (alias, MTC temperature values, display settings and alarm strings), while
 * DeviceHistory and LogHistory hold log sessions that share an id. Every public method calls
 * open() first, works through the shared database field and calls close() before returning.
 * updateViewMode and updateSharedConfiguration read a DEVICE_RECORD row and write it into
 * preference keys, with a "2" suffix on the keys for the secondary probe. addAliasForDevice and
 * setSharedProbeConfig each insert a row when the address is new and update it otherwise.
 */
package com.cymevel.hannalab.helper;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.cymevel.hannalab.FloatVal;
import com.cymevel.hannalab.model.BLEDevice;

import java.util.ArrayList;

public class DatabaseConnector {

    private static final String TAG = "DatabaseConnector";
    /**
     * Built once in the constructor from the given Context; open() closes it and reopens it on
     * every call.
     */
    private DatabaseHelper dbHelper;
    /**
     * Replaced by each open(), so any method that calls open() itself, such as
     * setSharedProbeConfig, leaves this field pointing at its own connection afterward.
     */
    private SQLiteDatabase database;
    /**
     * Kept for SharedPreferences access in deleteProbe, updateViewMode and
     * updateSharedConfiguration; mode 0 is Context.MODE_PRIVATE.
     */
    private Context context;

    // public constructor
    public DatabaseConnector(Context context) {
        // No connection is opened here; the first database access waits until a method calls
        // open().
        dbHelper = new DatabaseHelper(context);
        this.context=context;
    }

    /**
     * Sets the note of one DeviceHistory row; the note text is bound as a parameter, while the int
     * id is joined into the SQL text, which is also logged.
     */
    public void updateLogNote(String note, int id) {
        open();

        String sql = "";
        sql += "update DeviceHistory";
        sql += " set note = ?";
        sql += " where id = " + id + " ;";

        Log.w(TAG, sql);
        database.execSQL(sql, new Object[]{note});

        close(); // close the database
    }

    /**
     * Same pattern as updateLogNote, but writes the aliasName column of the DeviceHistory row with
     * the given id.
     */
    public void updateLogAliasName(String name, int id) {
        open();

        String sql = "";
        sql += "update DeviceHistory";
        sql += " set aliasName = ?";
        sql += " where id = " + id + " ;";

        Log.w(TAG, sql);
        database.execSQL(sql, new Object[]{name});

        close(); // close the database
    }

    /**
     * Renames every DeviceHistory row for the address to nName and sets the DEVICE_RECORD alias to
     * name and nName joined by a space, e.g. name "Probe" and nName "A" give "Probe A". Returns
     * only the DeviceHistory row count; the DEVICE_RECORD count is not checked.
     */
    public int updateProbeName(String nName, String name, String address){
        open();
        ContentValues editedCocktail = new ContentValues();
        editedCocktail.put("deviceName", nName);
        int x= database.update("DeviceHistory", editedCocktail, "deviceAddr = ?", new String[]{address});

        ContentValues editedCocktail1 = new ContentValues();
        Log.e("ALIAS CHK", name);
        Log.e("ALIAS CHK NEW", nName);
        // Log.e above throws if name or nName is null, because Log rejects a null message; the
        // concatenation here would otherwise store the text "null".
        editedCocktail1.put("ALIAS_NAME", name+" "+nName);
        database.update("DEVICE_RECORD", editedCocktail1, "DEVICE_ADDR = ?", new String[]{address});

        close();
        return x;
    }

    /**
     * Unlike updateProbeName, DeviceHistory gets the name argument, while nName is only used as
     * the second word of the DEVICE_RECORD alias, after aliasName. Returns the DeviceHistory row
     * count.
     */
    public int updateProbeNameHalo2(String nName, String name, String aliasName, String address){
        open();
        ContentValues editedCocktail = new ContentValues();
        editedCocktail.put("deviceName", name);
        int x= database.update("DeviceHistory", editedCocktail, "deviceAddr = ?", new String[]{address});

        ContentValues editedCocktail1 = new ContentValues();
        Log.e("ALIAS CHK", aliasName);
        Log.e("ALIAS CHK NEW", nName);
        editedCocktail1.put("ALIAS_NAME", aliasName+" "+nName);
        database.update("DEVICE_RECORD", editedCocktail1, "DEVICE_ADDR = ?", new String[]{address});

        close();
        return x;
    }

    /**
     * Closes any connection the helper already holds before asking for a writable one, so at most
     * one connection from this connector is open at a time; a database or cursor obtained by an
     * earlier open() is no longer usable after this runs. SQLException from getWritableDatabase is
     * passed to the caller.
     */
    public void open() throws SQLException {
        try {
            // Always true after the constructor, so the helper is closed on every call; failures
            // while closing are printed and ignored.
            if(dbHelper!=null){
                dbHelper.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        database = dbHelper.getWritableDatabase(); // open the database
    }

    /**
     * Only closes the database field; the helper itself is closed on the next open().
     */
    public void close() {
        if (database != null)
            database.close(); // close the database
    }

    /**
     * Upserts the DEVICE_RECORD row for deviceAddr and returns the number of updated rows for an
     * existing address, or the new row id from insert (-1 if the insert fails). SENSOR_TYPE is
     * always written as 0, so rows saved here show up in getAssociatedDeviceList.
     */
    public long addAliasForDevice(String deviceAddr, String alias,int IntValue,
                                  String tempCelsius,String tempFer,
                                  String tempValueHigh,String tempValueLow,
                                  String phValueHigh,String phValueLow,
                                  String mvValueHigh,String mvValueLow,
                                  int checked) {
        long x;
        String sql = "SELECT * FROM DEVICE_RECORD where DEVICE_ADDR=?";
        open();
        Cursor cursor = database.rawQuery(sql, new String[]{deviceAddr});
        ContentValues device = new ContentValues();
        device.put("ALIAS_NAME", alias);
        device.put("DEVICE_ADDR", deviceAddr);
        device.put("SENSOR_TYPE", 0);
        device.put("SENSOR_MTC_VALUE", IntValue);
        device.put("SENSOR_MTC_FER", tempFer);
        device.put("SENSOR_MTC_CELSIUS", tempCelsius);
        device.put("temp_high_alarm_val",tempValueHigh);
        device.put("temp_low_alarm_val",tempValueLow);
        device.put("ph_high_alarm_val",phValueHigh);
        device.put("ph_low_alarm_val",phValueLow);
        device.put("mv_high_alarm_val",mvValueHigh);
        device.put("mv_low_alarm_val",mvValueLow);
        device.put("is_stand_by",checked);
        // A matching row decides update versus insert; the cursor is only checked, never read.
        if (cursor.moveToFirst()) {
            x = database.update("DEVICE_RECORD", device, "DEVICE_ADDR=?", new String[]{deviceAddr});
        }else{
            x = database.insert("DEVICE_RECORD", null, device);
            // Only for a new address, seeds the display settings with pH unit on, pH resolution 2,
            // mV resolution 1, view 0, GLP 0, Celsius on and table 0. That call runs its own
            // open() and close(), so the database field now refers to its connection, and it
            // updates the row just inserted because the address now exists.
            setSharedProbeConfig(deviceAddr, true, 2, 1, 0, 0, true,0,IntValue,tempCelsius,tempFer,tempValueHigh,tempValueLow,phValueHigh,phValueLow,mvValueHigh,mvValueLow,checked);
        }
        close();
        // The cursor is closed after the database; nothing reads from it at this point.
        cursor.close();
        return x;
    }

    /**
     * Returns SENSOR_MTC_VALUE of the first row for the address, or 0 when no row exists; the loop
     * body returns on its first pass, so it never moves past one row.
     */
    public int getmtcForDevice(String deviceAddr) {
        int x=0;
        String sql = "SELECT * FROM DEVICE_RECORD where DEVICE_ADDR=?";
        open();
        Cursor cursor = database.rawQuery(sql, new String[]{deviceAddr});
        while (cursor.moveToNext()) {
            x = cursor.getInt(cursor.getColumnIndex("SENSOR_MTC_VALUE"));
            cursor.close();
            close();
            return x;
        }
        cursor.close();
        close();
        return 0;
    }

    /**
     * Returns the stored SENSOR_MTC_CELSIUS text of the first matching row, which may be null if
     * the column is empty; with no row it returns "25.0".
     */
    public String getCelForDevice(String deviceAddr) {
        String x="";
        String sql = "SELECT * FROM DEVICE_RECORD where DEVICE_ADDR=?";
        open();
        Cursor cursor = database.rawQuery(sql, new String[]{deviceAddr});
        while (cursor.moveToNext()) {
            x = cursor.getString(cursor.getColumnIndex("SENSOR_MTC_CELSIUS"));
            cursor.close();
            close();
            return x;
        }
        cursor.close();
        close();
        return "25.0";
    }

    /**
     * Same lookup for SENSOR_MTC_FER; with no row it returns "77.0", the Fahrenheit value of the
     * 25.0 Celsius default above.
     */
    public String getFerForDevice(String deviceAddr) {
        String x="";
        String sql = "SELECT * FROM DEVICE_RECORD where DEVICE_ADDR=?";
        open();
        Cursor cursor = database.rawQuery(sql, new String[]{deviceAddr});
        while (cursor.moveToNext()) {
            x = cursor.getString(cursor.getColumnIndex("SENSOR_MTC_FER"));
            cursor.close();
            close();
            return x;
        }
        cursor.close();
        close();
        return "77.0";
    }

    /**
     * Returns ALIAS_NAME of the first matching row; with no row the initial value of alias is
     * returned unchanged.
     */
    public String getAliasForDevice(String deviceAddr) {
        String alias="";
        String sql = "SELECT * FROM DEVICE_RECORD where DEVICE_ADDR=?";
        open();
        Cursor cursor = database.rawQuery(sql, new String[]{deviceAddr});
        while (cursor.moveToNext()) {
            alias = cursor.getString(cursor.getColumnIndex("ALIAS_NAME"));
            cursor.close();
            close();
            return alias;
        }
        cursor.close();
        close();
        return alias;
    }

    /**
     * Builds one BLEDevice per DEVICE_RECORD row whose SENSOR_TYPE is not 102, in the order SQLite
     * returns them; the list is empty when no row qualifies, never null.
     */
    public ArrayList<BLEDevice> getAssociatedDeviceList(){
        ArrayList<BLEDevice> list =new ArrayList<>();
        // The number is written as a quoted literal, so the query compares SENSOR_TYPE against
        // '102' and relies on SQLite type affinity for the match.
        String sql = "SELECT * FROM DEVICE_RECORD where SENSOR_TYPE!='"+ 102 +"'";
        open();
        Cursor cursor = database.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            String name = cursor.getString(cursor.getColumnIndex("ALIAS_NAME"));
            String addr = cursor.getString(cursor.getColumnIndex("DEVICE_ADDR"));
            int value = cursor.getInt(cursor.getColumnIndex("SENSOR_MTC_VALUE"));
            String tempCelsius = cursor.getString(cursor.getColumnIndex("SENSOR_MTC_CELSIUS"));
            String tempFer = cursor.getString(cursor.getColumnIndex("SENSOR_MTC_FER"));
            list.add(new BLEDevice(name,addr,value,tempCelsius,tempFer));
        }
        cursor.close();
        close();


        return list;
    }

    /**
     * Deletes the DEVICE_RECORD row for the exact address and logs the deleted row count; unlike
     * deleteProbe, the address is not trimmed and preferences are left alone.
     */
    public void deleteDemoProbe(String deviceAddr){
        open();
        int x = database.delete("DEVICE_RECORD", "DEVICE_ADDR = ?", new String[]{deviceAddr});
        Log.e("DELETE RESULT", String.valueOf(x));
        close();
    }

    /**
     * Removes a log session from both DeviceHistory and LogHistory using the same id, so both
     * tables must key a session by the same value.
     */
    public void deleteLogSession(int loghistoryId){
        open();
        try {
            // Ends any transaction still open on this connection before deleting; the exception
            // thrown when none is active is ignored.
            database.endTransaction();
        } catch (Exception e) {
        }

        int x=0;
        x += database.delete("DeviceHistory", "id = '" + loghistoryId + "'", null);
        // A second delete attempt runs only when the first removed no rows; the counts logged
        // below add both attempts.
        if (x == 0) x += database.delete("DeviceHistory", "id = '" + loghistoryId + "'", null);

        int y=0;
        y += database.delete("LogHistory", "id = '" + loghistoryId + "'", null);
        if (y == 0) y += database.delete("LogHistory", "id = '" + loghistoryId + "'", null);
        Log.e("DELETE RESULT", "ID - "+String.valueOf(loghistoryId)+" "+String.valueOf(x)+" "+String.valueOf(y));
        close();
    }

    /**
     * Updates alias and MTC values of an existing DEVICE_RECORD row; with no row for the address
     * nothing is inserted and the call has no effect.
     */
    public void setAliasForDevice(String deviceAddr, String alias,int IntValue, String tempCelsius,String tempFer) {
        open();

        ContentValues device = new ContentValues();
        device.put("ALIAS_NAME", alias);
        device.put("SENSOR_MTC_VALUE", IntValue);
        device.put("SENSOR_MTC_FER", tempFer);
        device.put("SENSOR_MTC_CELSIUS", tempCelsius);
        database.update("DEVICE_RECORD", device, "DEVICE_ADDR = ?", new String[]{deviceAddr});
        close(); // close the database
    }

    /**
     * Same as setAliasForDevice without changing the alias; the update also does nothing when the
     * address has no row.
     */
    public void updateDevicetype(String deviceAddr, int IntValue, String tempCelsius,String tempFer)
    {
        open();
        ContentValues device = new ContentValues();
        device.put("SENSOR_MTC_VALUE", IntValue);
        device.put("SENSOR_MTC_FER", tempFer);
        device.put("SENSOR_MTC_CELSIUS", tempCelsius);
        database.update("DEVICE_RECORD", device, "DEVICE_ADDR = ?", new String[]{deviceAddr});
        close(); // close the database
    }

    public void deleteProbe(String deviceAddr){
        open();
        // The address is trimmed for the delete, so stray spaces around it still match the stored
        // value.
        int x = database.delete("DEVICE_RECORD", "DEVICE_ADDR = ?", new String[]{deviceAddr.trim()});
        Log.e("DELETE RESULT", String.valueOf(x));
        close();

        // If the deleted probe was the last connected one, its saved address is cleared so it is
        // not offered again.
        SharedPreferences sharedPreferences = context.getSharedPreferences("PREFERENCE_DATA", 0);
        String presentAddress = sharedPreferences.getString("lastConnectedDeviceAddress", "");
        // matches() treats deviceAddr as a regular expression over the whole stored string,
        // untrimmed here unlike the delete above; for plain letters, digits and colons this is an
        // exact comparison.
        if(presentAddress!=null && presentAddress.matches(deviceAddr)){
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("lastConnectedDeviceAddress", "");
            editor.apply();
        }
    }

    /**
     * Upserts all display and alarm settings for the address in DEVICE_RECORD; booleans are stored
     * as 1 or 0. An insert here does not write ALIAS_NAME, DEVICE_ADDR or SENSOR_TYPE, since none
     * of them are in the values.
     */
    public void setSharedProbeConfig(String deviceAddr, boolean phIsPhMeasureUnit,
                                     int phResolution, int mvResolution,
                                     int viewMode, int glpKey,
                                     boolean isTempCelsius,int table,int IntValue,
                                     String tempCelsius,String tempFer,
                                     String tempValueHigh,String tempValueLow,
                                     String phValueHigh,String phValueLow,
                                     String mvValueHigh,String mvValueLow,
                                     int checked) {
        String sql = "SELECT * FROM DEVICE_RECORD where DEVICE_ADDR=?";
        open();
        Cursor cursor = database.rawQuery(sql, new String[]{deviceAddr});
        ContentValues device = new ContentValues();
        device.put("SENSOR_IS_PH_MEASURE", (phIsPhMeasureUnit ? 1 : 0));
        device.put("SENSOR_PH_RESOLUTION", phResolution);
        device.put("SENSOR_MV_RESOLUTION", mvResolution);
        device.put("SENSOR_VIEW_MODE", viewMode);
        device.put("SENSOR_GLP_VIEW", glpKey);
        device.put("SENSOR_TEMP_SCALE_CELSIUS", (isTempCelsius ? 1 : 0));
        device.put("SENSOR_MTC_VALUE", IntValue);
        device.put("SENSOR_MTC_CELSIUS", tempCelsius);
        device.put("SENSOR_MTC_FER", tempFer);
        device.put("SENSOR_TABLE_VALUE", table);
        device.put("temp_high_alarm_val",tempValueHigh);
        device.put("temp_low_alarm_val",tempValueLow);
        device.put("ph_high_alarm_val",phValueHigh);
        device.put("ph_low_alarm_val",phValueLow);
        device.put("mv_high_alarm_val",mvValueHigh);
        device.put("mv_low_alarm_val",mvValueLow);
        device.put("is_stand_by",checked);
        try {
            // Update when a row exists for the address, otherwise insert; any exception is printed
            // and the database closed, and the cursor and database are closed again below either
            // way.
            if (cursor.moveToFirst()) {
                database.update("DEVICE_RECORD", device, "DEVICE_ADDR=?", new String[]{deviceAddr});
            } else {
                database.insert("DEVICE_RECORD", null, device);
            }
        } catch (Exception e) {
            e.printStackTrace();
            close();
        }
        cursor.close();
        close();
    }

    /**
     * Quick update the appropriate local values using the possibly updated host values
     *     @param deviceAddress The device address
     *     @param probeSetting Equal to 1 for the probe we connected through
     *                         Equal to 2 for the secondary Halo
     * */
    public void updateViewMode(String deviceAddress,int probeSetting) {
        // Changes collected in this editor are saved only by the apply() inside the row loop, so
        // no row for the address means no preference is touched.
        SharedPreferences.Editor editor = context.getSharedPreferences("PREFERENCE_DATA", 0).edit();

        String sql = "SELECT * FROM DEVICE_RECORD WHERE DEVICE_ADDR=?";

        open();
        Cursor cursor = database.rawQuery(sql, new String[]{deviceAddress});
        // One row per address is expected; if several match, each applies in turn and the last
        // row's values win.
        while (cursor.moveToNext()) {

            // probeSetting 1 writes the plain keys and 2 writes the same keys with a "2" suffix;
            // any other value reads nothing and the apply() below saves an empty edit.
            switch (probeSetting) {

                case 1: {

                    // Each int read sits in its own try, so a missing or unreadable column writes
                    // 0 for that key and the remaining keys are still copied.
                    try{editor.putInt("VIEW", cursor.getInt(cursor.getColumnIndex("SENSOR_VIEW_MODE")));} catch(Exception e){editor.putInt("VIEW",0);}
                    try{editor.putInt("GLP_KEY", cursor.getInt(cursor.getColumnIndex("SENSOR_GLP_VIEW")));} catch(Exception e){editor.putInt("GLP_KEY",0);}
                    try{editor.putInt("TABLE", cursor.getInt(cursor.getColumnIndex("SENSOR_TABLE_VALUE")));} catch(Exception e){editor.putInt("TABLE",0);}
                    try{editor.putInt("CCM", cursor.getInt(cursor.getColumnIndex("is_stand_by")));} catch(Exception e){editor.putInt("CCM",0);}

                    // Alarm columns hold a flag and a limit joined by '#', e.g. "1#30.5" gives
                    // enabled true and limit 30.5. A null column or one without a '#' gives no
                    // second element, and the exception ends the method without applying or
                    // closing.
                    String highTempLimit = cursor.getString(cursor.getColumnIndex("temp_high_alarm_val"));
                    String[] values1 = highTempLimit.split("#");
                    String lowTempLimit = cursor.getString(cursor.getColumnIndex("temp_low_alarm_val"));
                    String[] values2 = lowTempLimit.split("#");

                    String highPhLimit = cursor.getString(cursor.getColumnIndex("ph_high_alarm_val"));
                    String[] values3 = highPhLimit.split("#");
                    String lowPhLimit = cursor.getString(cursor.getColumnIndex("ph_low_alarm_val"));
                    String[] values4 = lowPhLimit.split("#");

                    String highMvLimit = cursor.getString(cursor.getColumnIndex("mv_high_alarm_val"));
                    String[] values5 = highMvLimit.split("#");
                    String lowMvLimit = cursor.getString(cursor.getColumnIndex("mv_low_alarm_val"));
                    String[] values6 = lowMvLimit.split("#");


                    // Only the exact flag "1" enables an alarm; any other text, such as "0" or "
                    // 1", leaves it disabled.
                    boolean highTempEnabled = values1[0].equals("1")?true:false;
                    boolean highPhEnabled = values3[0].equals("1")?true:false;
                    boolean highMvEnabled = values5[0].equals("1")?true:false;
                    boolean lowTempEnabled = values2[0].equals("1")?true:false;
                    boolean lowPhEnabled = values4[0].equals("1")?true:false;
                    boolean lowMvEnabled = values6[0].equals("1")?true:false;

                    editor.putBoolean("HighTemperatureEnabled", highTempEnabled);
                    editor.putBoolean("LowTemperatureEnabled", lowTempEnabled);
                    // The limit text is trimmed and passed to FloatVal.valueOf, so "1# 30.5 "
                    // reads the same as "1#30.5".
                    editor.putFloat("HighTemperatureLimit", FloatVal.valueOf(values1[1].trim()));
                    editor.putFloat("LowTemperatureLimit", FloatVal.valueOf(values2[1].trim()));
                    editor.putBoolean("HighPhEnabled", highPhEnabled);
                    editor.putBoolean("LowPhEnabled", lowPhEnabled);
                    editor.putFloat("HighPhLimit", FloatVal.valueOf(values3[1].trim()));
                    editor.putFloat("LowPhLimit", FloatVal.valueOf(values4[1].trim()));
                    editor.putBoolean("HighMvEnabled", highMvEnabled);
                    editor.putBoolean("LowMvEnabled", lowMvEnabled);
                    editor.putFloat("HighMvLimit", FloatVal.valueOf(values5[1].trim()));
                    editor.putFloat("LowMvLimit", FloatVal.valueOf(values6[1].trim()));

                    break;

                }

                case 2: {

                    // Same copy as case 1 into the "2" keys for the secondary probe; the alarm
                    // string format and its requirements are identical.
                    try{editor.putInt("VIEW2", cursor.getInt(cursor.getColumnIndex("SENSOR_VIEW_MODE")));} catch(Exception e){editor.putInt("VIEW2",0);}
                    try{editor.putInt("GLP_KEY2", cursor.getInt(cursor.getColumnIndex("SENSOR_GLP_VIEW")));} catch(Exception e){editor.putInt("GLP_KEY2",0);}
                    try{editor.putInt("TABLE2", cursor.getInt(cursor.getColumnIndex("SENSOR_TABLE_VALUE")));} catch(Exception e){editor.putInt("TABLE2",0);}
                    try{editor.putInt("CCM2", cursor.getInt(cursor.getColumnIndex("is_stand_by")));} catch(Exception e){editor.putInt("CCM2",0);}

                    String highTempLimit = cursor.getString(cursor.getColumnIndex("temp_high_alarm_val"));
                    String[] values1 = highTempLimit.split("#");
                    String lowTempLimit = cursor.getString(cursor.getColumnIndex("temp_low_alarm_val"));
                    String[] values2 = lowTempLimit.split("#");

                    String highPhLimit = cursor.getString(cursor.getColumnIndex("ph_high_alarm_val"));
                    String[] values3 = highPhLimit.split("#");
                    String lowPhLimit = cursor.getString(cursor.getColumnIndex("ph_low_alarm_val"));
                    String[] values4 = lowPhLimit.split("#");

                    String highMvLimit = cursor.getString(cursor.getColumnIndex("mv_high_alarm_val"));
                    String[] values5 = highMvLimit.split("#");
                    String lowMvLimit = cursor.getString(cursor.getColumnIndex("mv_low_alarm_val"));
                    String[] values6 = lowMvLimit.split("#");


                    boolean highTempEnabled = values1[0].equals("1")?true:false;
                    boolean highPhEnabled = values3[0].equals("1")?true:false;
                    boolean highMvEnabled = values5[0].equals("1")?true:false;
                    boolean lowTempEnabled = values2[0].equals("1")?true:false;
                    boolean lowPhEnabled = values4[0].equals("1")?true:false;
                    boolean lowMvEnabled = values6[0].equals("1")?true:false;

                    editor.putBoolean("HighTemperatureEnabled2", highTempEnabled);
                    editor.putBoolean("LowTemperatureEnabled2", lowTempEnabled);
                    editor.putFloat("HighTemperatureLimit2", FloatVal.valueOf(values1[1].trim()));
                    editor.putFloat("LowTemperatureLimit2", FloatVal.valueOf(values2[1].trim()));
                    editor.putBoolean("HighPhEnabled2", highPhEnabled);
                    editor.putBoolean("LowPhEnabled2", lowPhEnabled);
                    editor.putFloat("HighPhLimit2", FloatVal.valueOf(values3[1].trim()));
                    editor.putFloat("LowPhLimit2", FloatVal.valueOf(values4[1].trim()));
                    editor.putBoolean("HighMvEnabled2", highMvEnabled);
                    editor.putBoolean("LowMvEnabled2", lowMvEnabled);
                    editor.putFloat("HighMvLimit2", FloatVal.valueOf(values5[1].trim()));
                    editor.putFloat("LowMvLimit2", FloatVal.valueOf(values6[1].trim()));

                    break;
                }

                // Nothing is written; the loop still calls apply() for each row.
                default: {
                    break;
                }

            }

            // Called once per matching row; apply() saves in memory at once and writes to disk in
            // the background.
            editor.apply();

        }

        cursor.close();
        close();
    }

    /**
     * Quick update the SharedPreferences using existing values in the local DB
     *     @param deviceAddr The device address
     *     @param probeSetting Equal to 1 for the probe we connected through
     *                         Equal to 2 for a secondary Halo
     * */

    public void updateSharedConfiguration(String deviceAddr, int probeSetting) {

        // Copies the full stored configuration for the address into preferences, the same keys as
        // updateViewMode plus pH unit, resolutions and temperature scale; with no row for the
        // address nothing is written.
        SharedPreferences.Editor editor = context.getSharedPreferences("PREFERENCE_DATA", 0).edit();
        String sql = "SELECT * FROM DEVICE_RECORD where DEVICE_ADDR=?";
        open();
        Cursor cursor = database.rawQuery(sql, new String[]{deviceAddr});
        while (cursor.moveToNext()) {

            switch(probeSetting) {

                case 1: {

                    // 0 means false and any other value true; if the read fails the key defaults
                    // to true. The extra Log.e call is inside the same try, so a failure there
                    // also selects the default.
                    try {editor.putBoolean("PH_MEASURE_UNIT", cursor.getInt(cursor.getColumnIndex("SENSOR_IS_PH_MEASURE")) == 0 ? false : true);Log.e("PH_UNIT", String.valueOf(cursor.getInt(cursor.getColumnIndex("SENSOR_IS_PH_MEASURE"))));} catch (Exception e) {editor.putBoolean("PH_MEASURE_UNIT", true);}
                    // Defaults on read failure are 2 for pH resolution and 1 for mV resolution,
                    // matching the values addAliasForDevice seeds for a new probe.
                    try {editor.putInt("RESOLUTION_KEY_PH", cursor.getInt(cursor.getColumnIndex("SENSOR_PH_RESOLUTION")));} catch (Exception e) {editor.putInt("RESOLUTION_KEY_PH", 2);}
                    try {editor.putInt("RESOLUTION_KEY_MV", cursor.getInt(cursor.getColumnIndex("SENSOR_MV_RESOLUTION")));} catch (Exception e) {editor.putInt("RESOLUTION_KEY_MV", 1);}
                    try {editor.putInt("VIEW", cursor.getInt(cursor.getColumnIndex("SENSOR_VIEW_MODE")));} catch (Exception e) {editor.putInt("VIEW", 0);}
                    try {editor.putInt("GLP_KEY", cursor.getInt(cursor.getColumnIndex("SENSOR_GLP_VIEW")));} catch (Exception e) {editor.putInt("GLP_KEY", 0);}
                    try {editor.putInt("TABLE", cursor.getInt(cursor.getColumnIndex("SENSOR_TABLE_VALUE")));} catch (Exception e) {editor.putInt("TABLE", 0);}
                    try {editor.putInt("CCM", cursor.getInt(cursor.getColumnIndex("is_stand_by")));} catch (Exception e) {editor.putInt("CCM", 0);}
                    // Starts as Celsius, so a failed read of SENSOR_TEMP_SCALE_CELSIUS still
                    // writes true for TEMP_KEY.
                    boolean isTempCelsius = true;
                    try {
                        isTempCelsius = cursor.getInt(cursor.getColumnIndex("SENSOR_TEMP_SCALE_CELSIUS")) != 0;
                    } catch (Exception e) {
                    }

                    editor.putBoolean("TEMP_KEY", isTempCelsius);
                    // Same "flag#limit" parsing as updateViewMode: each alarm column must be
                    // non-null and contain a '#', or the method stops before apply() and close().
                    String highTempLimit = cursor.getString(cursor.getColumnIndex("temp_high_alarm_val"));
                    String[] values1 = highTempLimit.split("#");
                    String lowTempLimit = cursor.getString(cursor.getColumnIndex("temp_low_alarm_val"));
                    String[] values2 = lowTempLimit.split("#");

                    String highPhLimit = cursor.getString(cursor.getColumnIndex("ph_high_alarm_val"));
                    String[] values3 = highPhLimit.split("#");
                    String lowPhLimit = cursor.getString(cursor.getColumnIndex("ph_low_alarm_val"));
                    String[] values4 = lowPhLimit.split("#");

                    String highMvLimit = cursor.getString(cursor.getColumnIndex("mv_high_alarm_val"));
                    String[] values5 = highMvLimit.split("#");
                    String lowMvLimit = cursor.getString(cursor.getColumnIndex("mv_low_alarm_val"));
                    String[] values6 = lowMvLimit.split("#");

                    boolean highTempEnabled = values1[0].equals("1") ? true : false;
                    boolean highPhEnabled = values3[0].equals("1") ? true : false;
                    boolean highMvEnabled = values5[0].equals("1") ? true : false;
                    boolean lowTempEnabled = values2[0].equals("1") ? true : false;
                    boolean lowPhEnabled = values4[0].equals("1") ? true : false;
                    boolean lowMvEnabled = values6[0].equals("1") ? true : false;

                    editor.putBoolean("HighTemperatureEnabled", highTempEnabled);
                    editor.putBoolean("LowTemperatureEnabled", lowTempEnabled);
                    editor.putFloat("HighTemperatureLimit", FloatVal.valueOf(values1[1].trim()));
                    editor.putFloat("LowTemperatureLimit", FloatVal.valueOf(values2[1].trim()));
                    editor.putBoolean("HighPhEnabled", highPhEnabled);
                    editor.putBoolean("LowPhEnabled", lowPhEnabled);
                    editor.putFloat("HighPhLimit", FloatVal.valueOf(values3[1].trim()));
                    editor.putFloat("LowPhLimit", FloatVal.valueOf(values4[1].trim()));
                    editor.putBoolean("HighMvEnabled", highMvEnabled);
                    editor.putBoolean("LowMvEnabled", lowMvEnabled);
                    editor.putFloat("HighMvLimit", FloatVal.valueOf(values5[1].trim()));
                    editor.putFloat("LowMvLimit", FloatVal.valueOf(values6[1].trim()));
                    break;

                }

                // Identical to case 1 for the secondary probe, writing every key with a "2" suffix
                // and the same defaults.
                case 2: {

                    try { editor.putBoolean("PH_MEASURE_UNIT2", cursor.getInt(cursor.getColumnIndex("SENSOR_IS_PH_MEASURE")) == 0 ? false : true); Log.e("PH_UNIT", String.valueOf(cursor.getInt(cursor.getColumnIndex("SENSOR_IS_PH_MEASURE")))); } catch (Exception e) { editor.putBoolean("PH_MEASURE_UNIT2", true);  }
                    try { editor.putInt("RESOLUTION_KEY_PH2", cursor.getInt(cursor.getColumnIndex("SENSOR_PH_RESOLUTION")));} catch(Exception e){editor.putInt("RESOLUTION_KEY_PH2",2);  }
                    try { editor.putInt("RESOLUTION_KEY_MV2",cursor.getInt(cursor.getColumnIndex("SENSOR_MV_RESOLUTION"))); } catch(Exception e){editor.putInt("RESOLUTION_KEY_MV2",1);}
                    try { editor.putInt("VIEW2", cursor.getInt(cursor.getColumnIndex("SENSOR_VIEW_MODE"))); } catch(Exception e){editor.putInt("VIEW2",0);}
                    try{ editor.putInt("GLP_KEY2", cursor.getInt(cursor.getColumnIndex("SENSOR_GLP_VIEW")));} catch(Exception e){editor.putInt("GLP_KEY2",0);}
                    try{ editor.putInt("TABLE2", cursor.getInt(cursor.getColumnIndex("SENSOR_TABLE_VALUE")));} catch(Exception e){editor.putInt("TABLE2",0);}
                    try{ editor.putInt("CCM2", cursor.getInt(cursor.getColumnIndex("is_stand_by")));} catch(Exception e){editor.putInt("CCM2",0);}
                    // Any non-zero stored value means Celsius; 0 means Fahrenheit.
                    boolean isTempCelsius = true;
                    try{isTempCelsius = cursor.getInt(cursor.getColumnIndex("SENSOR_TEMP_SCALE_CELSIUS")) == 0 ? false : true;}catch(Exception e){}

                    editor.putBoolean("TEMP_KEY2", isTempCelsius);
                    String highTempLimit = cursor.getString(cursor.getColumnIndex("temp_high_alarm_val"));
                    String[] values1 = highTempLimit.split("#");
                    String lowTempLimit = cursor.getString(cursor.getColumnIndex("temp_low_alarm_val"));
                    String[] values2 = lowTempLimit.split("#");

                    String highPhLimit = cursor.getString(cursor.getColumnIndex("ph_high_alarm_val"));
                    String[] values3 = highPhLimit.split("#");
                    String lowPhLimit = cursor.getString(cursor.getColumnIndex("ph_low_alarm_val"));
                    String[] values4 = lowPhLimit.split("#");

                    String highMvLimit = cursor.getString(cursor.getColumnIndex("mv_high_alarm_val"));
                    String[] values5 = highMvLimit.split("#");
                    String lowMvLimit = cursor.getString(cursor.getColumnIndex("mv_low_alarm_val"));
                    String[] values6 = lowMvLimit.split("#");

                    boolean highTempEnabled = values1[0].equals("1")?true:false;
                    boolean highPhEnabled = values3[0].equals("1")?true:false;
                    boolean highMvEnabled = values5[0].equals("1")?true:false;
                    boolean lowTempEnabled = values2[0].equals("1")?true:false;
                    boolean lowPhEnabled = values4[0].equals("1")?true:false;
                    boolean lowMvEnabled = values6[0].equals("1")?true:false;

                    editor.putBoolean("HighTemperatureEnabled2", highTempEnabled);
                    editor.putBoolean("LowTemperatureEnabled2", lowTempEnabled);
                    editor.putFloat("HighTemperatureLimit2", FloatVal.valueOf(values1[1].trim()));
                    editor.putFloat("LowTemperatureLimit2", FloatVal.valueOf(values2[1].trim()));
                    editor.putBoolean("HighPhEnabled2", highPhEnabled);
                    editor.putBoolean("LowPhEnabled2", lowPhEnabled);
                    editor.putFloat("HighPhLimit2", FloatVal.valueOf(values3[1].trim()));
                    editor.putFloat("LowPhLimit2", FloatVal.valueOf(values4[1].trim()));
                    editor.putBoolean("HighMvEnabled2", highMvEnabled);
                    editor.putBoolean("LowMvEnabled2", lowMvEnabled);
                    editor.putFloat("HighMvLimit2", FloatVal.valueOf(values5[1].trim()));
                    editor.putFloat("LowMvLimit2", FloatVal.valueOf(values6[1].trim()));
                    break;

                }

                // Unknown probeSetting values write nothing; apply() below still runs for each
                // row.
                default: {

                }

            }

            editor.apply();

        }

        cursor.close();
        close();
    }

    /**
     * Removes all records of the demo probes stored under the addresses 'DEMO' and 'DEMO2', first
     * their LogHistory entries and then their DeviceHistory rows.
     */
    public void deleteDemoProbeRecords() {

        open();

        // SELECT all the demo device history records

        String sql = "SELECT * FROM DeviceHistory where deviceAddr='DEMO' OR deviceAddr='DEMO2'";
        // The ids must be collected before the DeviceHistory rows are deleted below, because
        // LogHistory entries are matched only through those ids.
        Cursor cursor = database.rawQuery(sql, null);

        // DELETE the matching log history entries too

        while (cursor.moveToNext()) {

            int id = cursor.getInt(cursor.getColumnIndex("id"));
            // The delete is retried once when nothing was removed; a session with no LogHistory
            // entry is skipped without error.
            int x = database.delete("LogHistory", "id = '" + id + "'", null);
            if (x == 0) x = database.delete("LogHistory", "id = '" + id + "'", null);

        }

        cursor.close();
        // Runs only after the cursor is closed, removing the DeviceHistory rows whose ids were
        // used above.
        database.delete("DeviceHistory", "deviceAddr='DEMO' OR deviceAddr='DEMO2'", null);
        close();

    }

}
