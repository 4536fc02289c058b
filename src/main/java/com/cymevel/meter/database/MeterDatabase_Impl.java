/*
 * Implements the abstract MeterDatabase as a Room-backed SQLite database with nine tables.
 * MeterLogs is the parent, keyed by fileID, and the other eight tables (MeterInfo, MeterLogHistory
 * and six tables whose names end in GLP) reference it with cascading deletes. createOpenHelper
 * wires a RoomOpenHelper delegate that creates, drops, validates and opens the schema at version
 * 1. createInvalidationTracker lists the same nine tables for change observation, and
 * clearAllTables empties them all in one transaction before checkpointing and vacuuming the file.
 * The CREATE statements, the validation maps, the tracker's table list and the identity hash must
 * all describe the same schema, because opening a file compares them.
 */
package com.cymevel.meter.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Concrete database class handed out by Room's builder; the base class owns the callback list, the
 * connection field and the transaction methods that the overrides below call.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MeterDatabase_Impl extends MeterDatabase {
  // Single DAO shared by every caller; volatile so that a thread which sees it non-null in the
  // unlocked check of meterDao also sees a fully constructed object.
  private volatile MeterDao _meterDao;

  // Builds the SQLite open helper without opening the file; on first real open, the RoomOpenHelper
  // callback below decides whether to create, migrate or validate, based on schema version 1 and
  // the identity hash stored in the file.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The argument 1 is the schema version compared with the file's stored version; the two
    // strings after the delegate are the identity hash expected in room_master_table and a legacy
    // hash Room also accepts.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      // Runs only for a brand-new file; each statement uses IF NOT EXISTS, so running it over
      // tables that already exist does not fail.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // MeterLogs is the parent table: every other table points at its fileID. AUTOINCREMENT
        // keeps SQLite from reusing the fileID of a deleted log for a new one. The column list
        // must match the MeterLogs map built in onValidateSchema column for column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MeterLogs` (`logNo` TEXT NOT NULL, `startTime` TEXT NOT NULL, `endTime` TEXT NOT NULL, `noOfLogs` INTEGER NOT NULL, `enabledParams` TEXT NOT NULL, `fileSize` INTEGER NOT NULL, `islotfile` INTEGER NOT NULL, `units` TEXT NOT NULL, `ecRefTemp` TEXT NOT NULL, `ecTempCoefficient` TEXT NOT NULL, `tdsFactor` TEXT NOT NULL, `referencedate` INTEGER NOT NULL, `meterid` TEXT NOT NULL, `metename` TEXT NOT NULL, `fileID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // MeterInfo rows belong to one log through fileID, and ON DELETE CASCADE removes them when
        // that log row is deleted, but only on connections where foreign_keys is on, which onOpen
        // sets.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MeterInfo` (`meterName` TEXT NOT NULL, `meterID` TEXT NOT NULL, `meterSN` TEXT NOT NULL, `meterFW` TEXT NOT NULL, `meterProbeName` TEXT NOT NULL, `meterProbeID` TEXT NOT NULL, `meterProbeSN` TEXT NOT NULL, `meterProbeFW` TEXT NOT NULL, `meterODOSensonSN` TEXT NOT NULL, `meterODOCapSN` TEXT NOT NULL, `meterODOCapStartDate` TEXT NOT NULL, `meterLotName` TEXT NOT NULL, `meterInterval` TEXT NOT NULL, `meterECRefTemp` TEXT NOT NULL, `meterECTempCoff` TEXT NOT NULL, `meterTDSFactor` TEXT NOT NULL, `meterRemark` TEXT NOT NULL, `meterParamEnabled` TEXT NOT NULL, `fileID` INTEGER NOT NULL, `ID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, FOREIGN KEY(`fileID`) REFERENCES `MeterLogs`(`fileID`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Index on the child key, so that finding or cascading the rows of one fileID is a lookup
        // rather than a table scan; validation expects exactly this name, non-unique, on this
        // column.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_MeterInfo_fileID` ON `MeterInfo` (`fileID`)");
        // The child column here is spelled fileid in lower case while the parent column is fileID;
        // the foreign key built in onValidateSchema uses the same two spellings, so renaming one
        // requires the same change in both places.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MeterLogHistory` (`fileid` INTEGER NOT NULL, `recordedDate` TEXT NOT NULL, `ph` TEXT NOT NULL, `mv_ph` TEXT NOT NULL, `orp` TEXT NOT NULL, `disO` TEXT NOT NULL, `absEC` TEXT NOT NULL, `temp` TEXT NOT NULL, `pressure` TEXT NOT NULL, `pressureReference` TEXT NOT NULL, `ecRefTemp` TEXT NOT NULL, `ecTempCoefficient` TEXT NOT NULL, `tdsFactor` TEXT NOT NULL, `recordid` INTEGER NOT NULL, `meterid` TEXT NOT NULL, `probetype` TEXT NOT NULL, `probeid` TEXT NOT NULL, `probesn` TEXT NOT NULL, `probefw` TEXT NOT NULL, `doInfo` TEXT NOT NULL, `remark` TEXT NOT NULL, `phglp` TEXT NOT NULL, `orpglp` TEXT NOT NULL, `doglp` TEXT NOT NULL, `ecglp` TEXT NOT NULL, `tempglp` TEXT NOT NULL, `pressglp` TEXT NOT NULL, `enabledparams` TEXT NOT NULL, `odocapmodel` TEXT NOT NULL, `odocapsn` TEXT NOT NULL, `odocapstartdate` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, FOREIGN KEY(`fileid`) REFERENCES `MeterLogs`(`fileID`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_MeterLogHistory_fileid` ON `MeterLogHistory` (`fileid`)");
        // The six GLP tables share one pattern: a fileid foreign key with cascading delete, a
        // recordid column, their own AUTOINCREMENT id, and a non-unique index on fileid created
        // right after each table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PHGLP` (`glpdate` TEXT NOT NULL, `offset` TEXT NOT NULL, `slope` TEXT NOT NULL, `buffer` TEXT NOT NULL, `slope1` TEXT NOT NULL, `slope2` TEXT NOT NULL, `fileid` INTEGER NOT NULL, `recordid` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, FOREIGN KEY(`fileid`) REFERENCES `MeterLogs`(`fileID`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_PHGLP_fileid` ON `PHGLP` (`fileid`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ORPGLP` (`glpdate` TEXT NOT NULL, `point` TEXT NOT NULL, `offset` TEXT NOT NULL, `fileid` INTEGER NOT NULL, `recordid` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, FOREIGN KEY(`fileid`) REFERENCES `MeterLogs`(`fileID`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_ORPGLP_fileid` ON `ORPGLP` (`fileid`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DOGLP` (`glpdate` TEXT NOT NULL, `point` TEXT NOT NULL, `doinfo` TEXT NOT NULL, `pressure` TEXT NOT NULL, `fileid` INTEGER NOT NULL, `recordid` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, FOREIGN KEY(`fileid`) REFERENCES `MeterLogs`(`fileID`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_DOGLP_fileid` ON `DOGLP` (`fileid`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CondGLP` (`glpdate` TEXT NOT NULL, `cellCoefficient` TEXT NOT NULL, `point` TEXT NOT NULL, `offset` TEXT NOT NULL, `fileid` INTEGER NOT NULL, `recordid` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, FOREIGN KEY(`fileid`) REFERENCES `MeterLogs`(`fileID`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_CondGLP_fileid` ON `CondGLP` (`fileid`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TempGLP` (`glpdate` TEXT NOT NULL, `point` TEXT NOT NULL, `fileid` INTEGER NOT NULL, `recordid` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, FOREIGN KEY(`fileid`) REFERENCES `MeterLogs`(`fileID`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_TempGLP_fileid` ON `TempGLP` (`fileid`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `AtmPrGLP` (`glpdate` TEXT NOT NULL, `point` TEXT NOT NULL, `fileid` INTEGER NOT NULL, `recordid` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, FOREIGN KEY(`fileid`) REFERENCES `MeterLogs`(`fileID`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_AtmPrGLP_fileid` ON `AtmPrGLP` (`fileid`)");
        // room_master_table holds one row, fixed at id 42, that records the schema's identity hash
        // for later opens to compare against.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE overwrites the single row rather than adding a second one. The hash
        // written here is the same string passed as the expected identity hash after the delegate,
        // so a fresh file passes the identity check when reopened; a schema change without
        // updating both makes Room report an integrity error on open.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e91e431a54217d170681fd1afe34ab53')");
      }

      // Used by Room for destructive migration: it drops the nine entity tables, then notifies
      // every registered callback through onDestructiveMigration with the same database.
      // room_master_table is not dropped here; createAllTables replaces its row afterwards.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // The drops follow the same order as the creates, and IF EXISTS keeps a table that is
        // already missing from aborting the rest.
        _db.execSQL("DROP TABLE IF EXISTS `MeterLogs`");
        _db.execSQL("DROP TABLE IF EXISTS `MeterInfo`");
        _db.execSQL("DROP TABLE IF EXISTS `MeterLogHistory`");
        _db.execSQL("DROP TABLE IF EXISTS `PHGLP`");
        _db.execSQL("DROP TABLE IF EXISTS `ORPGLP`");
        _db.execSQL("DROP TABLE IF EXISTS `DOGLP`");
        _db.execSQL("DROP TABLE IF EXISTS `CondGLP`");
        _db.execSQL("DROP TABLE IF EXISTS `TempGLP`");
        _db.execSQL("DROP TABLE IF EXISTS `AtmPrGLP`");
        // The callback list may be null when none were registered, so every loop over it in this
        // delegate is guarded.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Called after createAllTables on a new file; it only forwards to the callbacks in the order
      // they were registered, so a callback that seeds data finds the tables already present and
      // empty.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, after any creation or migration, which makes it the place for
      // per-connection settings.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the open connection in the base class before anything else, so base-class code
        // reached from the tracker setup and the callbacks can already use it.
        mDatabase = _db;
        // SQLite starts each connection with foreign keys off; without this line every ON DELETE
        // CASCADE above would be ignored, and deleting a MeterLogs row would leave its child rows
        // in place.
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Sets up change tracking on this connection for the tables listed in
        // createInvalidationTracker, before any callback's onOpen runs.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Before migrations run, this removes any full-text-search content sync triggers so that
      // migration statements can rebuild tables; the schema declares no FTS tables, as the empty
      // shadow-table map in createInvalidationTracker also shows.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Room calls this to check the file against the entity definitions, for example after
      // migrations. For each table in turn it builds the expected shape, reads the actual shape
      // with TableInfo.read and compares the two. It stops at the first difference, returning a
      // failure whose message shows Expected and Found; only if all nine tables match does it
      // report success.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Column arguments are name, SQL type, not-null flag, position in the primary key (1 for
        // fileID, 0 for the rest), default value and origin. The capacity of 15 equals the column
        // count.
        final HashMap<String, TableInfo.Column> _columnsMeterLogs = new HashMap<String, TableInfo.Column>(15);
        _columnsMeterLogs.put("logNo", new TableInfo.Column("logNo", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeterLogs.put("startTime", new TableInfo.Column("startTime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeterLogs.put("endTime", new TableInfo.Column("endTime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeterLogs.put("noOfLogs", new TableInfo.Column("noOfLogs", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeterLogs.put("enabledParams", new TableInfo.Column("enabledParams", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeterLogs.put("fileSize", new TableInfo.Column("fileSize", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeterLogs.put("islotfile", new TableInfo.Column("islotfile", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeterLogs.put("units", new TableInfo.Column("units", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeterLogs.put("ecRefTemp", new TableInfo.Column("ecRefTemp", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeterLogs.put("ecTempCoefficient", new TableInfo.Column("ecTempCoefficient", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeterLogs.put("tdsFactor", new TableInfo.Column("tdsFactor", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeterLogs.put("referencedate", new TableInfo.Column("referencedate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeterLogs.put("meterid", new TableInfo.Column("meterid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeterLogs.put("metename", new TableInfo.Column("metename", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeterLogs.put("fileID", new TableInfo.Column("fileID", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // MeterLogs references no other table and has no index beyond its integer primary key, so
        // both sets are built empty.
        final HashSet<TableInfo.ForeignKey> _foreignKeysMeterLogs = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMeterLogs = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMeterLogs = new TableInfo("MeterLogs", _columnsMeterLogs, _foreignKeysMeterLogs, _indicesMeterLogs);
        final TableInfo _existingMeterLogs = TableInfo.read(_db, "MeterLogs");
        // A mismatch returns at once, so tables later in the order are not checked, and the
        // message names only this table followed by its entity class.
        if (!_infoMeterLogs.equals(_existingMeterLogs)) {
          return new RoomOpenHelper.ValidationResult(false, "MeterLogs(com.cymevel.meter.models.Logs).\n"
                  + " Expected:\n" + _infoMeterLogs + "\n"
                  + " Found:\n" + _existingMeterLogs);
        }
        // In MeterInfo the primary key is ID; fileID is an ordinary not-null column that carries
        // the link to MeterLogs. The capacity of 20 equals the column count.
        final HashMap<String, TableInfo.Column> _columnsMeterInfo = new HashMap<String, TableInfo.Column>(20);
        _columnsMeterInfo.put("meterName", new TableInfo.Column("meterName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeterInfo.put("meterID", new TableInfo.Column("meterID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeterInfo.put("meterSN", new TableInfo.Column("meterSN", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeterInfo.put("meterFW", new TableInfo.Column("meterFW", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeterInfo.put("meterProbeName", new TableInfo.Column("meterProbeName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeterInfo.put("meterProbeID", new TableInfo.Column("meterProbeID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeterInfo.put("meterProbeSN", new TableInfo.Column("meterProbeSN", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeterInfo.put("meterProbeFW", new TableInfo.Column("meterProbeFW", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeterInfo.put("meterODOSensonSN", new TableInfo.Column("meterODOSensonSN", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeterInfo.put("meterODOCapSN", new TableInfo.Column("meterODOCapSN", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeterInfo.put("meterODOCapStartDate", new TableInfo.Column("meterODOCapStartDate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeterInfo.put("meterLotName", new TableInfo.Column("meterLotName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeterInfo.put("meterInterval", new TableInfo.Column("meterInterval", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeterInfo.put("meterECRefTemp", new TableInfo.Column("meterECRefTemp", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeterInfo.put("meterECTempCoff", new TableInfo.Column("meterECTempCoff", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeterInfo.put("meterTDSFactor", new TableInfo.Column("meterTDSFactor", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeterInfo.put("meterRemark", new TableInfo.Column("meterRemark", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeterInfo.put("meterParamEnabled", new TableInfo.Column("meterParamEnabled", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeterInfo.put("fileID", new TableInfo.Column("fileID", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeterInfo.put("ID", new TableInfo.Column("ID", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMeterInfo = new HashSet<TableInfo.ForeignKey>(1);
        // ForeignKey arguments are the parent table, the ON DELETE action, the ON UPDATE action,
        // the child columns and the parent columns; they must match the FOREIGN KEY clause in the
        // CREATE statement exactly.
        _foreignKeysMeterInfo.add(new TableInfo.ForeignKey("MeterLogs", "CASCADE", "NO ACTION",Arrays.asList("fileID"), Arrays.asList("fileID")));
        final HashSet<TableInfo.Index> _indicesMeterInfo = new HashSet<TableInfo.Index>(1);
        // false marks the index as non-unique, so many MeterInfo rows may share one fileID.
        _indicesMeterInfo.add(new TableInfo.Index("index_MeterInfo_fileID", false, Arrays.asList("fileID")));
        final TableInfo _infoMeterInfo = new TableInfo("MeterInfo", _columnsMeterInfo, _foreignKeysMeterInfo, _indicesMeterInfo);
        final TableInfo _existingMeterInfo = TableInfo.read(_db, "MeterInfo");
        if (!_infoMeterInfo.equals(_existingMeterInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "MeterInfo(com.cymevel.meter.models.MeterInfo).\n"
                  + " Expected:\n" + _infoMeterInfo + "\n"
                  + " Found:\n" + _existingMeterInfo);
        }
        // MeterLogHistory has 32 columns; its key is id, while fileid is a plain not-null column
        // holding the parent's fileID.
        final HashMap<String, TableInfo.Column> _columnsMeterLogHistory = new HashMap<String, TableInfo.Column>(32);
        _columnsMeterLogHistory.put("fileid", new TableInfo.Column("fileid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeterLogHistory.put("recordedDate", new TableInfo.Column("recordedDate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeterLogHistory.put("ph", new TableInfo.Column("ph", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeterLogHistory.put("mv_ph", new TableInfo.Column("mv_ph", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeterLogHistory.put("orp", new TableInfo.Column("orp", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeterLogHistory.put("disO", new TableInfo.Column("disO", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeterLogHistory.put("absEC", new TableInfo.Column("absEC", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeterLogHistory.put("temp", new TableInfo.Column("temp", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeterLogHistory.put("pressure", new TableInfo.Column("pressure", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeterLogHistory.put("pressureReference", new TableInfo.Column("pressureReference", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeterLogHistory.put("ecRefTemp", new TableInfo.Column("ecRefTemp", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeterLogHistory.put("ecTempCoefficient", new TableInfo.Column("ecTempCoefficient", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeterLogHistory.put("tdsFactor", new TableInfo.Column("tdsFactor", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeterLogHistory.put("recordid", new TableInfo.Column("recordid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeterLogHistory.put("meterid", new TableInfo.Column("meterid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeterLogHistory.put("probetype", new TableInfo.Column("probetype", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeterLogHistory.put("probeid", new TableInfo.Column("probeid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeterLogHistory.put("probesn", new TableInfo.Column("probesn", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeterLogHistory.put("probefw", new TableInfo.Column("probefw", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeterLogHistory.put("doInfo", new TableInfo.Column("doInfo", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeterLogHistory.put("remark", new TableInfo.Column("remark", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeterLogHistory.put("phglp", new TableInfo.Column("phglp", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeterLogHistory.put("orpglp", new TableInfo.Column("orpglp", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeterLogHistory.put("doglp", new TableInfo.Column("doglp", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeterLogHistory.put("ecglp", new TableInfo.Column("ecglp", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeterLogHistory.put("tempglp", new TableInfo.Column("tempglp", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeterLogHistory.put("pressglp", new TableInfo.Column("pressglp", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeterLogHistory.put("enabledparams", new TableInfo.Column("enabledparams", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeterLogHistory.put("odocapmodel", new TableInfo.Column("odocapmodel", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeterLogHistory.put("odocapsn", new TableInfo.Column("odocapsn", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeterLogHistory.put("odocapstartdate", new TableInfo.Column("odocapstartdate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMeterLogHistory.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMeterLogHistory = new HashSet<TableInfo.ForeignKey>(1);
        // The child column is spelled fileid and the parent column fileID, as in the CREATE
        // statement. The names are compared as case-sensitive strings, so changing the case in
        // only one place would make this table fail validation.
        _foreignKeysMeterLogHistory.add(new TableInfo.ForeignKey("MeterLogs", "CASCADE", "NO ACTION",Arrays.asList("fileid"), Arrays.asList("fileID")));
        final HashSet<TableInfo.Index> _indicesMeterLogHistory = new HashSet<TableInfo.Index>(1);
        _indicesMeterLogHistory.add(new TableInfo.Index("index_MeterLogHistory_fileid", false, Arrays.asList("fileid")));
        final TableInfo _infoMeterLogHistory = new TableInfo("MeterLogHistory", _columnsMeterLogHistory, _foreignKeysMeterLogHistory, _indicesMeterLogHistory);
        final TableInfo _existingMeterLogHistory = TableInfo.read(_db, "MeterLogHistory");
        if (!_infoMeterLogHistory.equals(_existingMeterLogHistory)) {
          return new RoomOpenHelper.ValidationResult(false, "MeterLogHistory(com.cymevel.meter.models.MeterLogData).\n"
                  + " Expected:\n" + _infoMeterLogHistory + "\n"
                  + " Found:\n" + _existingMeterLogHistory);
        }
        // PHGLP and the five tables after it follow one template: their own columns, fileid and
        // recordid as not-null INTEGERs, id as primary key, one cascading foreign key to MeterLogs
        // and one non-unique index on fileid.
        final HashMap<String, TableInfo.Column> _columnsPHGLP = new HashMap<String, TableInfo.Column>(9);
        _columnsPHGLP.put("glpdate", new TableInfo.Column("glpdate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPHGLP.put("offset", new TableInfo.Column("offset", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPHGLP.put("slope", new TableInfo.Column("slope", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPHGLP.put("buffer", new TableInfo.Column("buffer", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPHGLP.put("slope1", new TableInfo.Column("slope1", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPHGLP.put("slope2", new TableInfo.Column("slope2", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPHGLP.put("fileid", new TableInfo.Column("fileid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPHGLP.put("recordid", new TableInfo.Column("recordid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPHGLP.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPHGLP = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysPHGLP.add(new TableInfo.ForeignKey("MeterLogs", "CASCADE", "NO ACTION",Arrays.asList("fileid"), Arrays.asList("fileID")));
        final HashSet<TableInfo.Index> _indicesPHGLP = new HashSet<TableInfo.Index>(1);
        _indicesPHGLP.add(new TableInfo.Index("index_PHGLP_fileid", false, Arrays.asList("fileid")));
        final TableInfo _infoPHGLP = new TableInfo("PHGLP", _columnsPHGLP, _foreignKeysPHGLP, _indicesPHGLP);
        final TableInfo _existingPHGLP = TableInfo.read(_db, "PHGLP");
        if (!_infoPHGLP.equals(_existingPHGLP)) {
          return new RoomOpenHelper.ValidationResult(false, "PHGLP(com.cymevel.meter.models.GLPInfo.PHGlpInfo).\n"
                  + " Expected:\n" + _infoPHGLP + "\n"
                  + " Found:\n" + _existingPHGLP);
        }
        final HashMap<String, TableInfo.Column> _columnsORPGLP = new HashMap<String, TableInfo.Column>(6);
        _columnsORPGLP.put("glpdate", new TableInfo.Column("glpdate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsORPGLP.put("point", new TableInfo.Column("point", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsORPGLP.put("offset", new TableInfo.Column("offset", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsORPGLP.put("fileid", new TableInfo.Column("fileid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsORPGLP.put("recordid", new TableInfo.Column("recordid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsORPGLP.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysORPGLP = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysORPGLP.add(new TableInfo.ForeignKey("MeterLogs", "CASCADE", "NO ACTION",Arrays.asList("fileid"), Arrays.asList("fileID")));
        final HashSet<TableInfo.Index> _indicesORPGLP = new HashSet<TableInfo.Index>(1);
        _indicesORPGLP.add(new TableInfo.Index("index_ORPGLP_fileid", false, Arrays.asList("fileid")));
        final TableInfo _infoORPGLP = new TableInfo("ORPGLP", _columnsORPGLP, _foreignKeysORPGLP, _indicesORPGLP);
        final TableInfo _existingORPGLP = TableInfo.read(_db, "ORPGLP");
        if (!_infoORPGLP.equals(_existingORPGLP)) {
          return new RoomOpenHelper.ValidationResult(false, "ORPGLP(com.cymevel.meter.models.GLPInfo.ORPGlpInfo).\n"
                  + " Expected:\n" + _infoORPGLP + "\n"
                  + " Found:\n" + _existingORPGLP);
        }
        final HashMap<String, TableInfo.Column> _columnsDOGLP = new HashMap<String, TableInfo.Column>(7);
        _columnsDOGLP.put("glpdate", new TableInfo.Column("glpdate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDOGLP.put("point", new TableInfo.Column("point", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDOGLP.put("doinfo", new TableInfo.Column("doinfo", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDOGLP.put("pressure", new TableInfo.Column("pressure", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDOGLP.put("fileid", new TableInfo.Column("fileid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDOGLP.put("recordid", new TableInfo.Column("recordid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDOGLP.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDOGLP = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysDOGLP.add(new TableInfo.ForeignKey("MeterLogs", "CASCADE", "NO ACTION",Arrays.asList("fileid"), Arrays.asList("fileID")));
        final HashSet<TableInfo.Index> _indicesDOGLP = new HashSet<TableInfo.Index>(1);
        _indicesDOGLP.add(new TableInfo.Index("index_DOGLP_fileid", false, Arrays.asList("fileid")));
        final TableInfo _infoDOGLP = new TableInfo("DOGLP", _columnsDOGLP, _foreignKeysDOGLP, _indicesDOGLP);
        final TableInfo _existingDOGLP = TableInfo.read(_db, "DOGLP");
        if (!_infoDOGLP.equals(_existingDOGLP)) {
          return new RoomOpenHelper.ValidationResult(false, "DOGLP(com.cymevel.meter.models.GLPInfo.DOGlpInfo).\n"
                  + " Expected:\n" + _infoDOGLP + "\n"
                  + " Found:\n" + _existingDOGLP);
        }
        final HashMap<String, TableInfo.Column> _columnsCondGLP = new HashMap<String, TableInfo.Column>(7);
        _columnsCondGLP.put("glpdate", new TableInfo.Column("glpdate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCondGLP.put("cellCoefficient", new TableInfo.Column("cellCoefficient", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCondGLP.put("point", new TableInfo.Column("point", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCondGLP.put("offset", new TableInfo.Column("offset", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCondGLP.put("fileid", new TableInfo.Column("fileid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCondGLP.put("recordid", new TableInfo.Column("recordid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCondGLP.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCondGLP = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysCondGLP.add(new TableInfo.ForeignKey("MeterLogs", "CASCADE", "NO ACTION",Arrays.asList("fileid"), Arrays.asList("fileID")));
        final HashSet<TableInfo.Index> _indicesCondGLP = new HashSet<TableInfo.Index>(1);
        _indicesCondGLP.add(new TableInfo.Index("index_CondGLP_fileid", false, Arrays.asList("fileid")));
        final TableInfo _infoCondGLP = new TableInfo("CondGLP", _columnsCondGLP, _foreignKeysCondGLP, _indicesCondGLP);
        final TableInfo _existingCondGLP = TableInfo.read(_db, "CondGLP");
        if (!_infoCondGLP.equals(_existingCondGLP)) {
          return new RoomOpenHelper.ValidationResult(false, "CondGLP(com.cymevel.meter.models.GLPInfo.ConductivityGlpInfo).\n"
                  + " Expected:\n" + _infoCondGLP + "\n"
                  + " Found:\n" + _existingCondGLP);
        }
        final HashMap<String, TableInfo.Column> _columnsTempGLP = new HashMap<String, TableInfo.Column>(5);
        _columnsTempGLP.put("glpdate", new TableInfo.Column("glpdate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTempGLP.put("point", new TableInfo.Column("point", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTempGLP.put("fileid", new TableInfo.Column("fileid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTempGLP.put("recordid", new TableInfo.Column("recordid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTempGLP.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTempGLP = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysTempGLP.add(new TableInfo.ForeignKey("MeterLogs", "CASCADE", "NO ACTION",Arrays.asList("fileid"), Arrays.asList("fileID")));
        final HashSet<TableInfo.Index> _indicesTempGLP = new HashSet<TableInfo.Index>(1);
        _indicesTempGLP.add(new TableInfo.Index("index_TempGLP_fileid", false, Arrays.asList("fileid")));
        final TableInfo _infoTempGLP = new TableInfo("TempGLP", _columnsTempGLP, _foreignKeysTempGLP, _indicesTempGLP);
        final TableInfo _existingTempGLP = TableInfo.read(_db, "TempGLP");
        if (!_infoTempGLP.equals(_existingTempGLP)) {
          return new RoomOpenHelper.ValidationResult(false, "TempGLP(com.cymevel.meter.models.GLPInfo.TempGlpInfo).\n"
                  + " Expected:\n" + _infoTempGLP + "\n"
                  + " Found:\n" + _existingTempGLP);
        }
        final HashMap<String, TableInfo.Column> _columnsAtmPrGLP = new HashMap<String, TableInfo.Column>(5);
        _columnsAtmPrGLP.put("glpdate", new TableInfo.Column("glpdate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAtmPrGLP.put("point", new TableInfo.Column("point", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAtmPrGLP.put("fileid", new TableInfo.Column("fileid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAtmPrGLP.put("recordid", new TableInfo.Column("recordid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAtmPrGLP.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAtmPrGLP = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysAtmPrGLP.add(new TableInfo.ForeignKey("MeterLogs", "CASCADE", "NO ACTION",Arrays.asList("fileid"), Arrays.asList("fileID")));
        final HashSet<TableInfo.Index> _indicesAtmPrGLP = new HashSet<TableInfo.Index>(1);
        _indicesAtmPrGLP.add(new TableInfo.Index("index_AtmPrGLP_fileid", false, Arrays.asList("fileid")));
        final TableInfo _infoAtmPrGLP = new TableInfo("AtmPrGLP", _columnsAtmPrGLP, _foreignKeysAtmPrGLP, _indicesAtmPrGLP);
        final TableInfo _existingAtmPrGLP = TableInfo.read(_db, "AtmPrGLP");
        if (!_infoAtmPrGLP.equals(_existingAtmPrGLP)) {
          return new RoomOpenHelper.ValidationResult(false, "AtmPrGLP(com.cymevel.meter.models.GLPInfo.AtmPrGlpInfo).\n"
                  + " Expected:\n" + _infoAtmPrGLP + "\n"
                  + " Found:\n" + _existingAtmPrGLP);
        }
        // Reached only when every one of the nine tables matched; there is nothing to report, so
        // the message is null.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "e91e431a54217d170681fd1afe34ab53", "c6a5e6d93b645f50535abc0c43cb66a2");
    // The SQLite configuration carries the app context, the file name from Room's configuration
    // and the callback above; that callback is what ties the schema logic to the file being
    // opened.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from Room's configuration, so the SQLite implementation is chosen there;
    // this method only returns the helper the factory builds and does not open the database
    // itself.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Both maps are empty because no table here is a full-text shadow table and the schema has no
  // views. The nine names are the tables whose changes observers can be told about, and they match
  // the tables created above.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "MeterLogs","MeterInfo","MeterLogHistory","PHGLP","ORPGLP","DOGLP","CondGLP","TempGLP","AtmPrGLP");
  }

  // Deletes every row of every table but keeps the schema. The base-class check rejects the call
  // on the main thread. Because foreign key checks are relaxed while the deletes run, the order of
  // the DELETE statements causes no constraint errors.
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // defer_foreign_keys is used only from API 21 (Lollipop) on; older versions fall back to
    // switching foreign keys off entirely.
    final boolean _supportsDeferForeignKeys = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;
    try {
      // SQLite ignores a foreign_keys change inside a transaction, so on older versions it is
      // switched off before beginTransaction.
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      super.beginTransaction();
      // defer_foreign_keys lasts only until the current transaction ends, so it is set after
      // beginTransaction. Constraint checks then happen once at commit, when every table is
      // already empty and nothing can violate them.
      if (_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      // MeterLogs goes first. With foreign keys on, its delete cascades to the child rows and the
      // following statements clear whatever remains. On older versions foreign keys are off and
      // nothing cascades, so each explicit DELETE is what empties its child table.
      _db.execSQL("DELETE FROM `MeterLogs`");
      _db.execSQL("DELETE FROM `MeterInfo`");
      _db.execSQL("DELETE FROM `MeterLogHistory`");
      _db.execSQL("DELETE FROM `PHGLP`");
      _db.execSQL("DELETE FROM `ORPGLP`");
      _db.execSQL("DELETE FROM `DOGLP`");
      _db.execSQL("DELETE FROM `CondGLP`");
      _db.execSQL("DELETE FROM `TempGLP`");
      _db.execSQL("DELETE FROM `AtmPrGLP`");
      // Marks the transaction as successful so that endTransaction commits it; if any DELETE
      // throws, this line is skipped and endTransaction rolls everything back, leaving every table
      // as it was.
      super.setTransactionSuccessful();
    } finally {
      // Runs even after a failure, so the transaction is always closed and, on older versions,
      // foreign keys are switched back on for later work on this connection.
      super.endTransaction();
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      // A full WAL checkpoint copies committed pages back into the main database file; the cursor
      // is closed at once because only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction on
      // this connection is still open; otherwise it rebuilds the file to release the space the
      // deletes freed.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Double-checked locking: once the DAO exists, the unlocked read returns it quickly. The second
  // check inside the lock ensures that two threads racing past the first check still create only
  // one instance, so every caller shares the same object.
  @Override
  public MeterDao meterDao() {
    if (_meterDao != null) {
      return _meterDao;
    } else {
      synchronized(this) {
        if(_meterDao == null) {
          _meterDao = new MeterDao_Impl(this);
        }
        return _meterDao;
      }
    }
  }
}
