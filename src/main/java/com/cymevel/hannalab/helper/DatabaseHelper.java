/*
 * Owns the SQLite database "Logs" and its three tables, whose CREATE statements are built from the
 * public name constants. DeviceHistory rows get an autoincrement id plus device, probe and
 * calibration fields. LogHistory rows carry pH, mV, temperature and date readings and point back
 * to a DeviceHistory row through their id column. DEVICE_RECORD holds per-device settings and
 * alarm limits. SQLiteOpenHelper calls onCreate for a new file and onUpgrade when the stored
 * version is below DATABASE_VERSION. onUpgrade either adds the missing columns with single-column
 * ALTER statements or drops and rebuilds everything.
 */
package com.cymevel.hannalab.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHelper extends SQLiteOpenHelper {
    // Database Name
    private static final String DATABASE_NAME = "Logs";
    // Database version
    private static final int DATABASE_VERSION = 14;
    //Table Name
    public static final String TABLE_DEVICE_HISTORY = "DeviceHistory";
    //DeviceHistory Table Columns names
    public static final String COLUMN_DEVICE_HISTORY_ID = "id";
    /**
     * Renaming any of these strings changes only the CREATE statement, so databases already on a
     * device keep the old column name, and queries using the new name fail unless DATABASE_VERSION
     * rises and onUpgrade migrates the column.
     */
    public static final String COLUMN_DEVICE_HISTORY_DEVICE_NAME = "deviceName";
    /**
     * Nullable in the create statement; databases upgraded from versions 10 and 11 get it through
     * ALTER_TABLE_DEVICE_HISTORY0.
     */
    public static final String COLUMN_DEVICE_HISTORY_DEVICE_NAME_OLD = "olddeviceName";
    public static final String COLUMN_DEVICE_HISTORY_ALIAS_NAME = "aliasName";
    public static final String COLUMN_DEVICE_HISTORY_DEVICE_ADDR = "deviceAddr";
    public static final String COLUMN_DEVICE_HISTORY_START_TIME = "startTime";
    public static final String COLUMN_DEVICE_HISTORY_END_TIME = "endTime";
    public static final String COLUMN_DEVICE_HISTORY_RECORDED_TIME = "recordTime";
    public static final String COLUMN_DEVICE_HISTORY_PROBE_MODEL = "probeModel";
    public static final String COLUMN_DEVICE_HISTORY_PROBE_SN = "probeSN";
    public static final String COLUMN_DEVICE_HISTORY_PROBE_FW = "probeFW";
    public static final String COLUMN_DEVICE_HISTORY_GLP_DATE = "glpDate";
    public static final String COLUMN_DEVICE_HISTORY_CALIBRATION_BUFFERS = "calibrationBuffers";
    public static final String COLUMN_DEVICE_HISTORY_OFFSET = "offset";
    public static final String COLUMN_DEVICE_HISTORY_AVG_SLOPE = "avgSlope";
    /**
     * IS_CELSIUS and IS_PH_MODE are INTEGER columns without NOT NULL, unlike the text columns
     * around them, so an insert may leave them NULL.
     */
    public static final String COLUMN_DEVICE_HISTORY_TEMPERATURE_IS_CELSIUS = "IS_CELSIUS";
    public static final String COLUMN_DEVICE_HISTORY_IS_PH_MODE = "IS_PH_MODE";
    public static final String COLUMN_DEVICE_HISTORY_CONDITION = "condition";
    public static final String COLUMN_DEVICE_HISTORY_GOFFSET = "goffset";
    public static final String COLUMN_DEVICE_HISTORY_GASLOPE = "gaslope";
    public static final String COLUMN_DEVICE_HISTORY_GLCDATE = "glcdate";
    public static final String COLUMN_DEVICE_HISTORY_GDATE1 = "gdate1";
    public static final String COLUMN_DEVICE_HISTORY_GSLOPE1 = "gslope1";
    public static final String COLUMN_DEVICE_HISTORY_GTEMP1 = "gtemp1";
    public static final String COLUMN_DEVICE_HISTORY_GDATE2 = "gdate2";
    public static final String COLUMN_DEVICE_HISTORY_GSLOPE2 = "gslope2";
    public static final String COLUMN_DEVICE_HISTORY_GTEMP2 = "gtemp2";
    public static final String COLUMN_DEVICE_HISTORY_GDATE3 = "gdate3";
    public static final String COLUMN_DEVICE_HISTORY_GSLOPE3 = "gslope3";
    public static final String COLUMN_DEVICE_HISTORY_GTEMP3 = "gtemp3";
    public static final String COLUMN_DEVICE_HISTORY_GDATE4 = "gdate4";
    public static final String COLUMN_DEVICE_HISTORY_GSLOPE4 = "gslope4";
    public static final String COLUMN_DEVICE_HISTORY_GTEMP4 = "gtemp4";
    public static final String COLUMN_DEVICE_HISTORY_GDATE5 = "gdate5";
    public static final String COLUMN_DEVICE_HISTORY_GLP1 = "glp1";
    public static final String COLUMN_DEVICE_HISTORY_GLP2 = "glp2";
    public static final String COLUMN_DEVICE_HISTORY_GLP3 = "glp3";
    public static final String COLUMN_DEVICE_HISTORY_GLP4 = "glp4";
    public static final String COLUMN_DEVICE_HISTORY_GLP5 = "glp5";
    public static final String COLUMN_DEVICE_HISTORY_NOTE = "note";
    /**
     * Added to upgraded databases by ALTER_TABLE_DEVICE_HISTORY15 in both the version-10 and
     * version-11 branches.
     */
    public static final String COLUMN_DEVICE_HISTORY_IS_AUTOSAVE = "IS_AUTOSAVE";
    public static final String COLUMN_DEVICE_HISTORY_GTEMP5 = "gtemp5";
    public static final String COLUMN_DEVICE_HISTORY_MV1 = "gmv1";
    public static final String COLUMN_DEVICE_HISTORY_MV2 = "gmv2";
    public static final String COLUMN_DEVICE_HISTORY_MV3 = "gmv3";
    public static final String COLUMN_DEVICE_HISTORY_MV4 = "gmv4";
    public static final String COLUMN_DEVICE_HISTORY_MV5 = "gmv5";
    public static final String COLUMN_DEVICE_HISTORY_PH1 = "gph1";
    public static final String COLUMN_DEVICE_HISTORY_PH2 = "gph2";
    public static final String COLUMN_DEVICE_HISTORY_PH3 = "gph3";
    public static final String COLUMN_DEVICE_HISTORY_PH4 = "gph4";
    public static final String COLUMN_DEVICE_HISTORY_PH5 = "gph5";

    //Table names
    public static final String TABLE_LOG_HISTORY = "LogHistory";
    //LogHistory Table Columns names
    public static final String COLUMN_LOG_HISTORY_ID = "id";
    /**
     * pH and mV are stored as text, while temperature is real and NOT NULL, so every LogHistory
     * insert must supply temperature and date or the constraint rejects the row.
     */
    public static final String COLUMN_LOG_HISTORY_PH = "pH";
    public static final String COLUMN_LOG_HISTORY_MV = "mV";
    public static final String COLUMN_LOG_HISTORY_TEMPERATURE = "temperature";
    public static final String COLUMN_LOG_HISTORY_DATE = "date";
    public static final String COLUMN_LOG_HISTORY_NOTE = "note";
    public static final String COLUMN_LOG_HISTORY_STATUS = "status";
    /**
     * These alarm, annotation and range flags are nullable INTEGER columns.
     */
    public static final String COLUMN_LOG_HISTORY_IS_PH_ALARM = "user_ph_Alarm";
    public static final String COLUMN_LOG_HISTORY_IS_MV_ALARM = "user_mV_Alarm";
    public static final String COLUMN_LOG_HISTORY_IS_TEMP_ALARM = "user_temp_Alarm";
    public static final String COLUMN_LOG_HISTORY_IS_ANNOTATION = "annotation";
    public static final String COLUMN_LOG_HISTORY_PH_RANGE_EXCEEDED = "ph_range_exceeded";
    public static final String COLUMN_LOG_HISTORY_MV_RANGE_EXCEEDED = "mv_range_exceeded";
    public static final String COLUMN_LOG_HISTORY_TEMP_RANGE_EXCEEDED = "temp_range_exceeded";
    /**
     * Present in fresh databases from onCreate; older ones in the 10 to 13 range get it from
     * ALTER_TABLE_LOG_HISTORY_DB_V_14_0.
     */
    public static final String COLUMN_LOG_HISTORY_OUT_CAL_RANGE = "out_cal_range";

    //Table names
    public static final String TABLE_DEVICE_RECORD = "DEVICE_RECORD";
    //DEVICE_RECORD Table Columns names
    public static final String KEY_DEVICE_ADDR = "DEVICE_ADDR";
    /**
     * DEVICE_RECORD declares no primary key or unique constraint, so the schema itself does not
     * stop two rows sharing a DEVICE_ADDR.
     */
    public static final String KEY_DEVICE_ALIAS = "ALIAS_NAME";
    public static final String KEY_SENSOR_TYPE = "SENSOR_TYPE";
    public static final String KEY_PH_MEASURE = "SENSOR_IS_PH_MEASURE";
    public static final String KEY_PH_RESOLUTION = "SENSOR_PH_RESOLUTION";
    public static final String KEY_MV_RESOLUTION = "SENSOR_MV_RESOLUTION";
    public static final String KEY_VIEW_MODE = "SENSOR_VIEW_MODE";
    public static final String KEY_TEMP_SCALE_CELSIUS = "SENSOR_TEMP_SCALE_CELSIUS";
    public static final String KEY_TEMP_MTC_VALUE = "SENSOR_MTC_VALUE";
    /**
     * The MTC Celsius and Fahrenheit-named columns are TEXT while SENSOR_MTC_VALUE is INTEGER.
     */
    public static final String KEY_TEMP_MTC_CELSIUS = "SENSOR_MTC_CELSIUS";
    public static final String KEY_TEMP_MTC_FER = "SENSOR_MTC_FER";
    public static final String KEY_GLP_VIEW = "SENSOR_GLP_VIEW";
    public static final String KEY_TABLE_VALUE = "SENSOR_TABLE_VALUE";
    /**
     * The six alarm limits are TEXT. Databases migrated to version 14 get a DEFAULT text per
     * column, but onCreate declares no default, so rows in a fresh table hold NULL here unless the
     * insert sets a value.
     */
    public static final String KEY_TEMP_HIGH_ALARM_VAL = "temp_high_alarm_val";
    public static final String KEY_TEMP_LOW_ALARM_VAL = "temp_low_alarm_val";
    public static final String KEY_PH_HIGH_ALARM_VAL = "ph_high_alarm_val";
    public static final String KEY_PH_LOW_ALARM_VAL = "ph_low_alarm_val";
    public static final String KEY_MV_HIGH_ALARM_VAL = "mv_high_alarm_val";
    public static final String KEY_MV_LOW_ALARM_VAL = "mv_low_alarm_val";
    /**
     * Migrated tables default this to 0; fresh tables have no default.
     */
    public static final String KEY_STAND_BY = "is_stand_by";

    // Table Create Statements
    // Device history table create statement
    private static final String CREATE_TABLE_DEVICE_HISTORY = "create table " + TABLE_DEVICE_HISTORY + " ( "
            + COLUMN_DEVICE_HISTORY_ID + " integer primary key autoincrement, "
            + COLUMN_DEVICE_HISTORY_DEVICE_NAME + " varchar(50) not null, "
            + COLUMN_DEVICE_HISTORY_DEVICE_NAME_OLD +" varchar(50) , "
            + COLUMN_DEVICE_HISTORY_ALIAS_NAME + " varchar(50) not null, "
            + COLUMN_DEVICE_HISTORY_DEVICE_ADDR + " varchar(50) not null, "
            + COLUMN_DEVICE_HISTORY_START_TIME + " DATETIME not null, "
            + COLUMN_DEVICE_HISTORY_END_TIME + " DATETIME not null, "
            + COLUMN_DEVICE_HISTORY_RECORDED_TIME + " DATETIME not null, "
            + COLUMN_DEVICE_HISTORY_PROBE_MODEL + " varchar(30) not null, "
            + COLUMN_DEVICE_HISTORY_PROBE_SN + " varchar(30) not null, "
            + COLUMN_DEVICE_HISTORY_PROBE_FW + " varchar(30) not null, "
            + COLUMN_DEVICE_HISTORY_GLP_DATE + " varchar(30) not null, "
            + COLUMN_DEVICE_HISTORY_CALIBRATION_BUFFERS + " varchar(30) not null, "
            + COLUMN_DEVICE_HISTORY_TEMPERATURE_IS_CELSIUS + " INTEGER, "
            + COLUMN_DEVICE_HISTORY_IS_PH_MODE + " INTEGER, "
            + COLUMN_DEVICE_HISTORY_OFFSET + " varchar(30) not null, "
            + COLUMN_DEVICE_HISTORY_AVG_SLOPE + " varchar(30) not null, "
            + COLUMN_DEVICE_HISTORY_CONDITION + " varchar(30) not null, "
            + COLUMN_DEVICE_HISTORY_GOFFSET + " text, "
            + COLUMN_DEVICE_HISTORY_GASLOPE + " text, "
            + COLUMN_DEVICE_HISTORY_GLCDATE + " text, "
            + COLUMN_DEVICE_HISTORY_GSLOPE1 + " text, "
            + COLUMN_DEVICE_HISTORY_GSLOPE2 + " text, "
            + COLUMN_DEVICE_HISTORY_GSLOPE3 + " text, "
            + COLUMN_DEVICE_HISTORY_GSLOPE4 + " text, "
            + COLUMN_DEVICE_HISTORY_GLP1 + " text, "
            + COLUMN_DEVICE_HISTORY_GLP2 + " text, "
            + COLUMN_DEVICE_HISTORY_GLP3 + " text, "
            + COLUMN_DEVICE_HISTORY_GLP4 + " text, "
            + COLUMN_DEVICE_HISTORY_GLP5 + " text, "
            + COLUMN_DEVICE_HISTORY_NOTE + " text, "
            + COLUMN_DEVICE_HISTORY_IS_AUTOSAVE + " INTEGER"+");";

    // Log history table create statement
    private static final String CREATE_TABLE_LOG_HISTORY = "create table " + TABLE_LOG_HISTORY
            + " ( " + COLUMN_LOG_HISTORY_ID + " integer, "
            + COLUMN_LOG_HISTORY_PH + " text, "
            + COLUMN_LOG_HISTORY_MV + " text, "
            + COLUMN_LOG_HISTORY_TEMPERATURE + " real not null, "
            + COLUMN_LOG_HISTORY_DATE + " DATETIME not null, "
            + COLUMN_LOG_HISTORY_NOTE + " text, "
            + COLUMN_LOG_HISTORY_STATUS + " varchar(100), "
            + COLUMN_LOG_HISTORY_IS_PH_ALARM + " INTEGER, "
            + COLUMN_LOG_HISTORY_IS_MV_ALARM + " INTEGER, "
            + COLUMN_LOG_HISTORY_IS_TEMP_ALARM + " INTEGER, "
            + COLUMN_LOG_HISTORY_IS_ANNOTATION + " INTEGER, "
            + COLUMN_LOG_HISTORY_PH_RANGE_EXCEEDED + " INTEGER, "
            + COLUMN_LOG_HISTORY_MV_RANGE_EXCEEDED + " INTEGER, "
            + COLUMN_LOG_HISTORY_TEMP_RANGE_EXCEEDED + " INTEGER, "
            + COLUMN_LOG_HISTORY_OUT_CAL_RANGE + " INTEGER, "
            + "foreign key(id) references " + TABLE_DEVICE_HISTORY + "(id)"
            + " on delete cascade"
            + " on update cascade);";

    /**
     * DEVICE_RECORD has no foreign key to the history tables, so its rows are independent of
     * DeviceHistory deletions.
     */
    private static final String CREATE_TABLE_DEVICE_RECORD = "CREATE TABLE "
            + TABLE_DEVICE_RECORD + "(" + KEY_DEVICE_ADDR + " TEXT," + KEY_DEVICE_ALIAS
            + " TEXT," + KEY_SENSOR_TYPE + " INTEGER," + KEY_PH_MEASURE + " INTEGER,"
            + KEY_PH_RESOLUTION + " INTEGER," + KEY_MV_RESOLUTION + " INTEGER,"
            + KEY_VIEW_MODE + " INTEGER," + KEY_TEMP_SCALE_CELSIUS + " INTEGER,"
            + KEY_TEMP_MTC_VALUE + " INTEGER," + KEY_TEMP_MTC_CELSIUS + " TEXT,"
            + KEY_TEMP_MTC_FER + " TEXT," + KEY_GLP_VIEW
            + " INTEGER," + KEY_TABLE_VALUE + " INTEGER,"
            + KEY_TEMP_HIGH_ALARM_VAL + " TEXT," + KEY_TEMP_LOW_ALARM_VAL + " TEXT,"
            + KEY_PH_HIGH_ALARM_VAL + " TEXT," + KEY_PH_LOW_ALARM_VAL + " TEXT,"
            + KEY_MV_HIGH_ALARM_VAL + " TEXT," + KEY_MV_LOW_ALARM_VAL + " TEXT,"
            + KEY_STAND_BY + " INTEGER" + ");";


    /**
     * The database is not opened here; SQLiteOpenHelper opens it on the first getWritableDatabase
     * or getReadableDatabase call and then runs onCreate or onUpgrade against version 14.
     */
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs for a new database file and again from onUpgrade after the drops. It creates
     * DeviceHistory first, the table LogHistory's foreign key names.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(CREATE_TABLE_DEVICE_HISTORY);
        sqLiteDatabase.execSQL(CREATE_TABLE_LOG_HISTORY);
        // Writes the full DEVICE_RECORD statement to logcat at error level under the tag
        // "CREATING,".
        Log.e("CREATING,", CREATE_TABLE_DEVICE_RECORD);
        sqLiteDatabase.execSQL(CREATE_TABLE_DEVICE_RECORD);
    }

    /**
     * Versions 10 and 11 first get their version-12 columns, then 10 to 13 get those of version 14.
     * Any older version drops all three tables and recreates them, losing stored rows, so raising
     * DATABASE_VERSION past 14 needs its own branch here. SQLiteOpenHelper runs this inside a
     * transaction, so a failing statement rolls everything back and the stored version stays
     * unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

        // From version 11, fifteen statements run: thirteen DeviceHistory columns (olddeviceName,
        // goffset, gaslope, glcdate, gslope1 to gslope4, glp1 to glp5), then IS_AUTOSAVE and
        // SENSOR_TABLE_VALUE.
        if (i == 11) {
            sqLiteDatabase.execSQL(ALTER_TABLE_DEVICE_HISTORY0);
            sqLiteDatabase.execSQL(ALTER_TABLE_DEVICE_HISTORY1);
            sqLiteDatabase.execSQL(ALTER_TABLE_DEVICE_HISTORY2);
            sqLiteDatabase.execSQL(ALTER_TABLE_DEVICE_HISTORY3);
            sqLiteDatabase.execSQL(ALTER_TABLE_DEVICE_HISTORY4);
            sqLiteDatabase.execSQL(ALTER_TABLE_DEVICE_HISTORY5);
            sqLiteDatabase.execSQL(ALTER_TABLE_DEVICE_HISTORY6);
            sqLiteDatabase.execSQL(ALTER_TABLE_DEVICE_HISTORY7);
            sqLiteDatabase.execSQL(ALTER_TABLE_DEVICE_HISTORY8);
            sqLiteDatabase.execSQL(ALTER_TABLE_DEVICE_HISTORY9);
            sqLiteDatabase.execSQL(ALTER_TABLE_DEVICE_HISTORY10);
            sqLiteDatabase.execSQL(ALTER_TABLE_DEVICE_HISTORY11);
            sqLiteDatabase.execSQL(ALTER_TABLE_DEVICE_HISTORY12);
            sqLiteDatabase.execSQL(ALTER_TABLE_DEVICE_HISTORY15);
            sqLiteDatabase.execSQL(ALTER_TABLE_DEVICE_RECORD);
        } else if (i == 10) {
            sqLiteDatabase.execSQL(ALTER_TABLE_DEVICE_HISTORY0);
            sqLiteDatabase.execSQL(ALTER_TABLE_DEVICE_HISTORY1);
            sqLiteDatabase.execSQL(ALTER_TABLE_DEVICE_HISTORY2);
            sqLiteDatabase.execSQL(ALTER_TABLE_DEVICE_HISTORY3);
            sqLiteDatabase.execSQL(ALTER_TABLE_DEVICE_HISTORY4);
            sqLiteDatabase.execSQL(ALTER_TABLE_DEVICE_HISTORY5);
            sqLiteDatabase.execSQL(ALTER_TABLE_DEVICE_HISTORY6);
            sqLiteDatabase.execSQL(ALTER_TABLE_DEVICE_HISTORY7);
            sqLiteDatabase.execSQL(ALTER_TABLE_DEVICE_HISTORY8);
            sqLiteDatabase.execSQL(ALTER_TABLE_DEVICE_HISTORY9);
            sqLiteDatabase.execSQL(ALTER_TABLE_DEVICE_HISTORY10);
            sqLiteDatabase.execSQL(ALTER_TABLE_DEVICE_HISTORY11);
            sqLiteDatabase.execSQL(ALTER_TABLE_DEVICE_HISTORY12);
            sqLiteDatabase.execSQL(ALTER_TABLE_DEVICE_HISTORY15);
            sqLiteDatabase.execSQL(ALTER_TABLE_DEVICE_RECORD);
            sqLiteDatabase.execSQL(ALTER_TABLE_DEVICE_RECORD1);
            sqLiteDatabase.execSQL(ALTER_TABLE_DEVICE_RECORD2);
        }
        // This is a separate if, not an else, so versions 10 and 11 also reach it after their
        // branch above. Example: from version 12, both branches above are skipped and only these
        // eight statements run, adding six alarm text columns, is_stand_by and out_cal_range. Each
        // ADD fails with a duplicate-column error if the column already exists, so every version
        // in this range must lack all eight.
        if (i >= 10 && i <= 13){
            sqLiteDatabase.execSQL(ALTER_TABLE_DEVICE_RECORD_DB_V_14_0);
            sqLiteDatabase.execSQL(ALTER_TABLE_DEVICE_RECORD_DB_V_14_1);
            sqLiteDatabase.execSQL(ALTER_TABLE_DEVICE_RECORD_DB_V_14_2);
            sqLiteDatabase.execSQL(ALTER_TABLE_DEVICE_RECORD_DB_V_14_3);
            sqLiteDatabase.execSQL(ALTER_TABLE_DEVICE_RECORD_DB_V_14_4);
            sqLiteDatabase.execSQL(ALTER_TABLE_DEVICE_RECORD_DB_V_14_5);
            sqLiteDatabase.execSQL(ALTER_TABLE_DEVICE_RECORD_DB_V_14_6);
            sqLiteDatabase.execSQL(ALTER_TABLE_LOG_HISTORY_DB_V_14_0);
        }
        else{
            // SQLiteOpenHelper calls onUpgrade only when the stored version is below 14, so this
            // path serves versions under 10. LogHistory is dropped before the DeviceHistory table
            // it references. The "if exists" clauses keep the drops from failing on tables that
            // were never created.
            sqLiteDatabase.execSQL("drop table if exists " + TABLE_LOG_HISTORY);
            sqLiteDatabase.execSQL("drop table if exists " + TABLE_DEVICE_HISTORY);
            sqLiteDatabase.execSQL("drop table if exists " + TABLE_DEVICE_RECORD);
            // create new table
            onCreate(sqLiteDatabase);
        }

    }

    /**
     * SQLiteOpenHelper calls this instead of onUpgrade when the stored version is higher than
     * DATABASE_VERSION.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        super.onDowngrade(db, oldVersion, newVersion);
        db.setVersion(oldVersion);
    }

    private static final String ALTER_TABLE_DEVICE_HISTORY = "ALTER table "
            + TABLE_DEVICE_HISTORY
            + COLUMN_DEVICE_HISTORY_GOFFSET + " text, "
            + COLUMN_DEVICE_HISTORY_GASLOPE + " text, "
            + COLUMN_DEVICE_HISTORY_GLCDATE + " text, "
            + COLUMN_DEVICE_HISTORY_GSLOPE1 + " text, "
            + COLUMN_DEVICE_HISTORY_GSLOPE2 + " text, "
            + COLUMN_DEVICE_HISTORY_GSLOPE3 + " text, "
            + COLUMN_DEVICE_HISTORY_GSLOPE4 + " text, "
            + COLUMN_DEVICE_HISTORY_GLP1 + " text, "
            + COLUMN_DEVICE_HISTORY_GLP2 + " text, "
            + COLUMN_DEVICE_HISTORY_GLP3 + " text, "
            + COLUMN_DEVICE_HISTORY_GLP4 + " text, "
            + COLUMN_DEVICE_HISTORY_GLP5 + " text;";

    /**
     * SQLite's ALTER TABLE ADD accepts one column per statement, hence one constant per column.
     * Added columns land at the end of the table, so on migrated databases their position differs
     * from a fresh CREATE, and cursors must be read by column name, not by index.
     */
    private static final String ALTER_TABLE_DEVICE_HISTORY0 = "ALTER table "
            + TABLE_DEVICE_HISTORY + " ADD "
            + COLUMN_DEVICE_HISTORY_DEVICE_NAME_OLD + " varchar(50);";

    private static final String ALTER_TABLE_DEVICE_HISTORY1 = "ALTER table "
            + TABLE_DEVICE_HISTORY + " ADD "
            + COLUMN_DEVICE_HISTORY_GOFFSET + " text;";

    private static final String ALTER_TABLE_DEVICE_HISTORY2 = "ALTER table "
            + TABLE_DEVICE_HISTORY + " ADD "
            + COLUMN_DEVICE_HISTORY_GASLOPE + " text;";

    private static final String ALTER_TABLE_DEVICE_HISTORY3 = "ALTER table "
            + TABLE_DEVICE_HISTORY + " ADD "
            + COLUMN_DEVICE_HISTORY_GLCDATE + " text;";

    private static final String ALTER_TABLE_DEVICE_HISTORY4 = "ALTER table "
            + TABLE_DEVICE_HISTORY + " ADD "
            + COLUMN_DEVICE_HISTORY_GSLOPE1 + " text;";

    private static final String ALTER_TABLE_DEVICE_HISTORY5 = "ALTER table "
            + TABLE_DEVICE_HISTORY + " ADD "
            + COLUMN_DEVICE_HISTORY_GSLOPE2 + " text;";

    private static final String ALTER_TABLE_DEVICE_HISTORY6 = "ALTER table "
            + TABLE_DEVICE_HISTORY + " ADD "
            + COLUMN_DEVICE_HISTORY_GSLOPE3 + " text;";

    private static final String ALTER_TABLE_DEVICE_HISTORY7 = "ALTER table "
            + TABLE_DEVICE_HISTORY + " ADD "
            + COLUMN_DEVICE_HISTORY_GSLOPE4 + " text;";

    /**
     * glp1 to glp5 come from HISTORY8 to HISTORY12, and onUpgrade runs all five in both the
     * version-10 and version-11 branches.
     */
    private static final String ALTER_TABLE_DEVICE_HISTORY8 = "ALTER table "
            + TABLE_DEVICE_HISTORY + " ADD "
            + COLUMN_DEVICE_HISTORY_GLP1 + " text;";

    private static final String ALTER_TABLE_DEVICE_HISTORY9 = "ALTER table "
            + TABLE_DEVICE_HISTORY + " ADD "
            + COLUMN_DEVICE_HISTORY_GLP2 + " text;";

    private static final String ALTER_TABLE_DEVICE_HISTORY10 = "ALTER table "
            + TABLE_DEVICE_HISTORY + " ADD "
            + COLUMN_DEVICE_HISTORY_GLP3 + " text;";

    private static final String ALTER_TABLE_DEVICE_HISTORY11 = "ALTER table "
            + TABLE_DEVICE_HISTORY + " ADD "
            + COLUMN_DEVICE_HISTORY_GLP4 + " text;";

    private static final String ALTER_TABLE_DEVICE_HISTORY12 = "ALTER table "
            + TABLE_DEVICE_HISTORY + " ADD "
            + COLUMN_DEVICE_HISTORY_GLP5 + " text;";

    /**
     * Both the version-10 and version-11 branches run this.
     */
    private static final String ALTER_TABLE_DEVICE_RECORD = "ALTER table "
            + TABLE_DEVICE_RECORD + " ADD "
            + KEY_TABLE_VALUE + " INTEGER;";

    /**
     * Only the version-10 branch runs this and ALTER_TABLE_DEVICE_RECORD2.
     */
    private static final String ALTER_TABLE_DEVICE_RECORD1 = "ALTER table "
            + TABLE_DEVICE_RECORD + " ADD "
            + KEY_TEMP_MTC_CELSIUS + " TEXT;";

    private static final String ALTER_TABLE_DEVICE_RECORD2 = "ALTER table "
            + TABLE_DEVICE_RECORD + " ADD "
            + KEY_TEMP_MTC_FER + " TEXT;";

    /**
     * Its suffix does not follow on from HISTORY12; onUpgrade runs it right after that statement
     * in both branches.
     */
    private static final String ALTER_TABLE_DEVICE_HISTORY15 = "ALTER table "
            +TABLE_DEVICE_HISTORY + " ADD "
            +COLUMN_DEVICE_HISTORY_IS_AUTOSAVE + " INTEGER;";

    /**
     * On ADD with a DEFAULT, SQLite gives every existing row this text at once, so migrated
     * devices start with the limit shown rather than NULL.
     */
    private static final String ALTER_TABLE_DEVICE_RECORD_DB_V_14_0 = "ALTER TABLE "
            +TABLE_DEVICE_RECORD + " ADD "
            +KEY_TEMP_HIGH_ALARM_VAL + " text DEFAULT '0#120.0';";

    private static final String ALTER_TABLE_DEVICE_RECORD_DB_V_14_1 = "ALTER TABLE "
            +TABLE_DEVICE_RECORD +" ADD "
            +KEY_TEMP_LOW_ALARM_VAL + " text DEFAULT '0#-20.0';";

    private static final String ALTER_TABLE_DEVICE_RECORD_DB_V_14_2 = "ALTER TABLE "
            +TABLE_DEVICE_RECORD + " ADD "
            +KEY_PH_HIGH_ALARM_VAL + " text DEFAULT '0#13.0';";

    private static final String ALTER_TABLE_DEVICE_RECORD_DB_V_14_3 = "ALTER TABLE "
            +TABLE_DEVICE_RECORD + " ADD "
            +KEY_PH_LOW_ALARM_VAL + " text DEFAULT '0#0.0';";

    private static final String ALTER_TABLE_DEVICE_RECORD_DB_V_14_4 = "ALTER TABLE "
            +TABLE_DEVICE_RECORD + " ADD "
            +KEY_MV_HIGH_ALARM_VAL + " text DEFAULT '0#800.0';";

    private static final String ALTER_TABLE_DEVICE_RECORD_DB_V_14_5 = "ALTER TABLE "
            +TABLE_DEVICE_RECORD + " ADD "
            +KEY_MV_LOW_ALARM_VAL + " text DEFAULT '0#-800.0';";

    /**
     * Existing DEVICE_RECORD rows read 0 here after migration.
     */
    private static final String ALTER_TABLE_DEVICE_RECORD_DB_V_14_6 = "ALTER TABLE "
            +TABLE_DEVICE_RECORD + " ADD "
            +KEY_STAND_BY + " INTEGER DEFAULT 0;";

    /**
     * No DEFAULT, so LogHistory rows that existed before the migration hold NULL in out_cal_range.
     * The missing trailing semicolon does not matter to execSQL, which runs a single statement.
     */
    private static final String ALTER_TABLE_LOG_HISTORY_DB_V_14_0 = "ALTER TABLE "
            +TABLE_LOG_HISTORY + " ADD "
            +COLUMN_LOG_HISTORY_OUT_CAL_RANGE + " INTEGER";

}
