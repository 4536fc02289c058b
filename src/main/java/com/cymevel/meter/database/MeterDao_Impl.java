/*
 * Persists and reads back meter log files, meter details, per-parameter GLP calibration records
 * and individual logged readings in a Room-managed SQLite database. Writes go through reusable
 * insert or update statements. Each bind method maps an entity's fields onto 1-based SQL
 * placeholders, and each write runs inside its own transaction that commits only when the
 * statement returns normally. Reads take one of two forms: one-shot queries that run on the
 * caller's thread and return a list, and LiveData queries that rerun their cursor mapping whenever
 * Room reports a change to the named table. A log file's fileID ties the tables together. It is
 * the key used to fetch that file's meter info, GLP rows and reading history.
 */
package com.cymevel.meter.database;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.cymevel.meter.models.GLPInfo;
import com.cymevel.meter.models.Logs;
import com.cymevel.meter.models.MeterInfo;
import com.cymevel.meter.models.MeterLogData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements MeterDao on top of one RoomDatabase. Every insert adapter and shared statement in
 * this class compiles against that same database. Blocking methods here must run off the main
 * thread unless the database was built to allow main-thread queries; Room raises an error
 * otherwise. Each write opens and closes its own transaction. Callers that need several writes to
 * succeed or fail together must wrap them in an outer transaction of their own.
 */
@SuppressWarnings("unchecked")
public final class MeterDao_Impl implements MeterDao {
  /**
   * Database used for every statement, cursor and transaction in this class, and whose
   * invalidation tracker drives the LiveData queries.
   */
  private final RoomDatabase __db;

  /**
   * Insert statement for one Logs row. It is reused across calls, so only the bound values change
   * from one insert to the next.
   */
  private final EntityInsertionAdapter<Logs> __insertionAdapterOfLogs;

  /**
   * Insert statement for MeterInfo rows. It follows the same conflict rule as the other adapters:
   * a row that breaks a constraint is skipped rather than raising an error.
   */
  private final EntityInsertionAdapter<MeterInfo> __insertionAdapterOfMeterInfo;

  /**
   * The six GLP adapters below each target their own table (PHGLP, ORPGLP, DOGLP, CondGLP,
   * TempGLP, AtmPrGLP). Every one of them stores fileid and recordid as plain integers and sends
   * only the trailing id through nullif.
   */
  private final EntityInsertionAdapter<GLPInfo.PHGlpInfo> __insertionAdapterOfPHGlpInfo;

  private final EntityInsertionAdapter<GLPInfo.ORPGlpInfo> __insertionAdapterOfORPGlpInfo;

  private final EntityInsertionAdapter<GLPInfo.DOGlpInfo> __insertionAdapterOfDOGlpInfo;

  private final EntityInsertionAdapter<GLPInfo.ConductivityGlpInfo> __insertionAdapterOfConductivityGlpInfo;

  private final EntityInsertionAdapter<GLPInfo.TempGlpInfo> __insertionAdapterOfTempGlpInfo;

  private final EntityInsertionAdapter<GLPInfo.AtmPrGlpInfo> __insertionAdapterOfAtmPrGlpInfo;

  /**
   * Insert statement for MeterLogHistory rows, the largest entity here at 32 bound columns.
   */
  private final EntityInsertionAdapter<MeterLogData> __insertionAdapterOfMeterLogData;

  /**
   * Shared DELETE for MeterLogs keyed by fileID. A SharedSQLiteStatement hands out one compiled
   * statement and gives a fresh one to a second caller while the first is still held.
   */
  private final SharedSQLiteStatement __preparedStmtOfRemoveLog;

  /**
   * Shared UPDATE that rewrites the time range and log count of the MeterLogs row with a given
   * fileID.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateLogInfo;

  /**
   * Shared UPDATE that changes meterID on the MeterInfo rows of a given fileID.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateMeterID;

  /**
   * Builds every statement holder up front. No SQL is compiled here: each holder calls its
   * createQuery only when it is first acquired, so constructing this object touches no database
   * file.
   */
  public MeterDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The bind method below must fill placeholders in exactly the column order listed in
    // createQuery. Reordering either one without the other silently writes values into the wrong
    // columns.
    this.__insertionAdapterOfLogs = new EntityInsertionAdapter<Logs>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE means a row that violates a uniqueness or key constraint is dropped with no
        // exception. nullif(?, 0) turns a fileID of 0 into NULL. If that column is an INTEGER
        // PRIMARY KEY, SQLite then assigns the next rowid, so a fresh Logs object with fileID 0
        // gets a new key instead of literally storing 0.
        return "INSERT OR IGNORE INTO `MeterLogs` (`logNo`,`startTime`,`endTime`,`noOfLogs`,`enabledParams`,`fileSize`,`islotfile`,`units`,`ecRefTemp`,`ecTempCoefficient`,`tdsFactor`,`referencedate`,`meterid`,`metename`,`fileID`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Logs value) {
        // Nullable String fields are bound with bindNull because bindString does not accept a null
        // value. The same null-or-string pattern repeats for every text column in all the
        // adapters.
        if (value.getLogNo() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getLogNo());
        }
        if (value.getStartTime() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getStartTime());
        }
        if (value.getEndTime() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getEndTime());
        }
        // The int count is widened to long because SQLite integer binding takes a long. A value of
        // 0 is stored as 0; it is not treated as missing.
        stmt.bindLong(4, (long) value.getNoOfLogs());
        if (value.enabledParams == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.enabledParams);
        }
        stmt.bindLong(6, (long) value.getFileSize());
        // SQLite has no boolean type, so isLotFile is stored as 1 or 0. The read paths turn any
        // nonzero value back into true.
        stmt.bindLong(7, value.isLotFile ? 1L : 0L);
        if (value.units == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.units);
        }
        if (value.getEcRefTemp() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getEcRefTemp());
        }
        if (value.getEcTempCoefficient() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getEcTempCoefficient());
        }
        if (value.getTdsFactor() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getTdsFactor());
        }
        // referencedate is a long bound directly, with no null check. It is the sort key for
        // getAllSavedLogs and part of the match in getLog and getLodLog.
        stmt.bindLong(12, value.getReferencedate());
        if (value.getMeterid() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getMeterid());
        }
        if (value.getMetername() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getMetername());
        }
        // Position 15 is the nullif placeholder, so fileID 0 ends up as NULL while any other
        // value, for example 12, is stored unchanged.
        stmt.bindLong(15, (long) value.fileID);
      }
    };
    // Maps MeterInfo onto its 20 columns. The read side in getMeterInfo rebuilds the object
    // through a constructor whose arguments follow this same column order.
    this.__insertionAdapterOfMeterInfo = new EntityInsertionAdapter<MeterInfo>(__db) {
      @Override
      public String createQuery() {
        // Here fileID is an ordinary column (the link to a Logs row) and ID is the column passed
        // through nullif. A MeterInfo with ID 0 therefore gets NULL in ID, while fileID 0 is
        // stored as 0.
        return "INSERT OR IGNORE INTO `MeterInfo` (`meterName`,`meterID`,`meterSN`,`meterFW`,`meterProbeName`,`meterProbeID`,`meterProbeSN`,`meterProbeFW`,`meterODOSensonSN`,`meterODOCapSN`,`meterODOCapStartDate`,`meterLotName`,`meterInterval`,`meterECRefTemp`,`meterECTempCoff`,`meterTDSFactor`,`meterRemark`,`meterParamEnabled`,`fileID`,`ID`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MeterInfo value) {
        if (value.getMeterName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMeterName());
        }
        if (value.getMeterID() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMeterID());
        }
        if (value.getMeterSN() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMeterSN());
        }
        if (value.getMeterFW() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMeterFW());
        }
        if (value.getMeterProbeName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMeterProbeName());
        }
        if (value.getMeterProbeID() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMeterProbeID());
        }
        if (value.getMeterProbeSN() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getMeterProbeSN());
        }
        if (value.getMeterProbeFW() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getMeterProbeFW());
        }
        if (value.getMeterODOSensonSN() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getMeterODOSensonSN());
        }
        if (value.getMeterODOCapSN() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getMeterODOCapSN());
        }
        if (value.getMeterODOCapStartDate() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getMeterODOCapStartDate());
        }
        if (value.getMeterLotName() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getMeterLotName());
        }
        if (value.getMeterInterval() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getMeterInterval());
        }
        if (value.getMeterECRefTemp() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getMeterECRefTemp());
        }
        if (value.getMeterECTempCoff() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getMeterECTempCoff());
        }
        if (value.getMeterTDSFactor() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getMeterTDSFactor());
        }
        if (value.getMeterRemark() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getMeterRemark());
        }
        if (value.getMeterParamEnabled() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getMeterParamEnabled());
        }
        // fileID is bound as a plain value, so a MeterInfo for log file 12 is stored with fileID
        // 12. getMeterInfo and updateMeterID later select rows by this value.
        stmt.bindLong(19, (long) value.getFileID());
        // The last placeholder is nullif(?, 0), so only a nonzero ID is written as given.
        stmt.bindLong(20, (long) value.getId());
      }
    };
    // PH GLP rows keep their calibration values (offset, slope, buffer and two extra slopes) as
    // strings, exactly as read in, with no numeric parsing at this layer.
    this.__insertionAdapterOfPHGlpInfo = new EntityInsertionAdapter<GLPInfo.PHGlpInfo>(__db) {
      @Override
      public String createQuery() {
        // Nine columns end with id passed through nullif. fileid and recordid tie each GLP row to
        // its log file and to a record within it.
        return "INSERT OR IGNORE INTO `PHGLP` (`glpdate`,`offset`,`slope`,`buffer`,`slope1`,`slope2`,`fileid`,`recordid`,`id`) VALUES (?,?,?,?,?,?,?,?,nullif(?, 0))";
      }

      // Positions 1 to 6 are the nullable strings in column order. Positions 7 to 9 are the three
      // integer keys, which never bind NULL here; only the SQL turns an id of 0 into NULL.
      @Override
      public void bind(SupportSQLiteStatement stmt, GLPInfo.PHGlpInfo value) {
        if (value.getDate() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getDate());
        }
        if (value.getOffset() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getOffset());
        }
        if (value.getSlope() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSlope());
        }
        if (value.getBuffer() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getBuffer());
        }
        if (value.getSlope1() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSlope1());
        }
        if (value.getSlope2() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSlope2());
        }
        // fileid 0 and recordid 0 are stored as 0. Only the id at position 9 has the zero-to-NULL
        // rule.
        stmt.bindLong(7, (long) value.getFileID());
        stmt.bindLong(8, (long) value.getRecordID());
        // Binding id last matches the nullif placeholder at the end of the VALUES list.
        stmt.bindLong(9, (long) value.getId());
      }
    };
    // ORP GLP rows carry a date, a point and an offset, plus the same three integer keys as the
    // other GLP tables.
    this.__insertionAdapterOfORPGlpInfo = new EntityInsertionAdapter<GLPInfo.ORPGlpInfo>(__db) {
      @Override
      public String createQuery() {
        // Six placeholders: three text values, then fileid, recordid and a nullif id.
        return "INSERT OR IGNORE INTO `ORPGLP` (`glpdate`,`point`,`offset`,`fileid`,`recordid`,`id`) VALUES (?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GLPInfo.ORPGlpInfo value) {
        if (value.getDate() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getDate());
        }
        if (value.getPoint() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPoint());
        }
        if (value.getOffset() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getOffset());
        }
        // The integer keys start at position 4 because only three text columns come before them in
        // this table.
        stmt.bindLong(4, (long) value.getFileID());
        stmt.bindLong(5, (long) value.getRecordID());
        stmt.bindLong(6, (long) value.getId());
      }
    };
    // DO GLP rows add doinfo and pressure text columns to the date and point.
    this.__insertionAdapterOfDOGlpInfo = new EntityInsertionAdapter<GLPInfo.DOGlpInfo>(__db) {
      @Override
      public String createQuery() {
        // Seven placeholders. The final one, id, goes through nullif, so an id of 0 becomes NULL.
        return "INSERT OR IGNORE INTO `DOGLP` (`glpdate`,`point`,`doinfo`,`pressure`,`fileid`,`recordid`,`id`) VALUES (?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GLPInfo.DOGlpInfo value) {
        if (value.getDate() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getDate());
        }
        if (value.getPoint() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPoint());
        }
        if (value.getDoInfo() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDoInfo());
        }
        if (value.getPressure() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPressure());
        }
        // The keys start at position 5, after the four text columns.
        stmt.bindLong(5, (long) value.getFileID());
        stmt.bindLong(6, (long) value.getRecordID());
        stmt.bindLong(7, (long) value.getId());
      }
    };
    // Conductivity GLP rows store a cell coefficient alongside point and offset. The target table
    // is CondGLP, the same table getConductivityGlp reads.
    this.__insertionAdapterOfConductivityGlpInfo = new EntityInsertionAdapter<GLPInfo.ConductivityGlpInfo>(__db) {
      @Override
      public String createQuery() {
        // Column order here is glpdate, cellCoefficient, point, offset. The bind method follows
        // it, with cellCoefficient at position 2 ahead of point.
        return "INSERT OR IGNORE INTO `CondGLP` (`glpdate`,`cellCoefficient`,`point`,`offset`,`fileid`,`recordid`,`id`) VALUES (?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GLPInfo.ConductivityGlpInfo value) {
        if (value.getDate() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getDate());
        }
        if (value.getCellCoefficient() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCellCoefficient());
        }
        if (value.getPoint() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPoint());
        }
        if (value.getOffset() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getOffset());
        }
        // The keys occupy positions 5 to 7, matching the seven-placeholder VALUES list.
        stmt.bindLong(5, (long) value.getFileID());
        stmt.bindLong(6, (long) value.getRecordID());
        stmt.bindLong(7, (long) value.getId());
      }
    };
    // Temperature GLP rows hold only a date and a point beside the keys.
    this.__insertionAdapterOfTempGlpInfo = new EntityInsertionAdapter<GLPInfo.TempGlpInfo>(__db) {
      @Override
      public String createQuery() {
        // Five placeholders, the smallest GLP insert. It has the same shape as the AtmPrGLP insert
        // below, differing only in the table name.
        return "INSERT OR IGNORE INTO `TempGLP` (`glpdate`,`point`,`fileid`,`recordid`,`id`) VALUES (?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GLPInfo.TempGlpInfo value) {
        if (value.getDate() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getDate());
        }
        if (value.getPoint() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPoint());
        }
        // With two text columns, fileid lands at position 3, recordid at 4 and the nullif id at 5.
        stmt.bindLong(3, (long) value.getFileID());
        stmt.bindLong(4, (long) value.getRecordID());
        stmt.bindLong(5, (long) value.getId());
      }
    };
    // Atmospheric-pressure GLP rows use the same five-column layout as temperature GLP.
    this.__insertionAdapterOfAtmPrGlpInfo = new EntityInsertionAdapter<GLPInfo.AtmPrGlpInfo>(__db) {
      @Override
      public String createQuery() {
        // This table is read back by getAtmGlp, which queries it under its lowercase name.
        return "INSERT OR IGNORE INTO `AtmPrGLP` (`glpdate`,`point`,`fileid`,`recordid`,`id`) VALUES (?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GLPInfo.AtmPrGlpInfo value) {
        if (value.getDate() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getDate());
        }
        if (value.getPoint() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPoint());
        }
        // The keys follow the two text columns at positions 3 to 5.
        stmt.bindLong(3, (long) value.getFileID());
        stmt.bindLong(4, (long) value.getRecordID());
        stmt.bindLong(5, (long) value.getId());
      }
    };
    // Maps one logged reading onto MeterLogHistory. Each reading carries its own copy of
    // calibration, probe and cap details, so a row can be read without joining the GLP tables.
    this.__insertionAdapterOfMeterLogData = new EntityInsertionAdapter<MeterLogData>(__db) {
      @Override
      public String createQuery() {
        // Thirty-two columns, of which only the last, id, goes through nullif. fileid and recordid
        // are stored exactly as given.
        return "INSERT OR IGNORE INTO `MeterLogHistory` (`fileid`,`recordedDate`,`ph`,`mv_ph`,`orp`,`disO`,`absEC`,`temp`,`pressure`,`pressureReference`,`ecRefTemp`,`ecTempCoefficient`,`tdsFactor`,`recordid`,`meterid`,`probetype`,`probeid`,`probesn`,`probefw`,`doInfo`,`remark`,`phglp`,`orpglp`,`doglp`,`ecglp`,`tempglp`,`pressglp`,`enabledparams`,`odocapmodel`,`odocapsn`,`odocapstartdate`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0))";
      }

      // Unlike the other adapters, position 1 here is an integer (fileid) and text follows. The
      // index sequence still has to match the column list one for one.
      @Override
      public void bind(SupportSQLiteStatement stmt, MeterLogData value) {
        // fileid comes first so every history row is stamped with its log file. The getters below
        // select on it.
        stmt.bindLong(1, (long) value.getFileID());
        if (value.getDateTime() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDateTime());
        }
        if (value.getPh() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPh());
        }
        if (value.getMv_ph() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMv_ph());
        }
        if (value.getOrp() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getOrp());
        }
        if (value.getDisO() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDisO());
        }
        if (value.getAbsEC() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getAbsEC());
        }
        if (value.getTemp() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getTemp());
        }
        if (value.getPressure() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getPressure());
        }
        if (value.getPressureReference() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getPressureReference());
        }
        if (value.getEcRefTemp() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getEcRefTemp());
        }
        if (value.getEcTempCoefficient() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getEcTempCoefficient());
        }
        if (value.getTdsFactor() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getTdsFactor());
        }
        // recordid sits between the text columns at position 14. It is bound as a long and never
        // as NULL.
        stmt.bindLong(14, (long) value.getRecordID());
        if (value.getMeterID() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getMeterID());
        }
        if (value.getProbeType() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getProbeType());
        }
        if (value.getProbeID() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getProbeID());
        }
        if (value.getProbeSN() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getProbeSN());
        }
        if (value.getProbeFW() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getProbeFW());
        }
        if (value.getDoInfo() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getDoInfo());
        }
        if (value.getRemark() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getRemark());
        }
        if (value.getPhGLP() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getPhGLP());
        }
        if (value.getOrpGLP() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getOrpGLP());
        }
        if (value.getDoGLP() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getDoGLP());
        }
        if (value.getEcGLP() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getEcGLP());
        }
        if (value.getTempGLP() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getTempGLP());
        }
        if (value.getPressGLP() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getPressGLP());
        }
        if (value.getEnabledParams() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getEnabledParams());
        }
        if (value.getOdocapmodel() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getOdocapmodel());
        }
        if (value.getOdocapsn() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getOdocapsn());
        }
        if (value.getOdocapstartdate() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getOdocapstartdate());
        }
        // Position 32 is the nullif placeholder, so an id of 0 lets the database choose the row's
        // id.
        stmt.bindLong(32, (long) value.getId());
      }
    };
    // Holder for the DELETE used by removeLog. The statement text is fixed, and only the fileID
    // placeholder changes per call.
    this.__preparedStmtOfRemoveLog = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes only from MeterLogs. Rows in MeterInfo, the GLP tables and MeterLogHistory that
        // share the fileID are not touched by this statement.
        final String _query = "DELETE FROM MeterLogs WHERE fileID = ?";
        return _query;
      }
    };
    // Holder for the UPDATE used by updateLogInfo.
    this.__preparedStmtOfUpdateLogInfo = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Four placeholders: the three new values first, then the fileID that picks the row.
        final String _query = "UPDATE MeterLogs SET startTime = ?, endTime = ?, noOfLogs = ? WHERE fileID = ?";
        return _query;
      }
    };
    // Holder for the UPDATE used by updateMeterID.
    this.__preparedStmtOfUpdateMeterID = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches every MeterInfo row with the given fileID, so each of them gets the new meterID.
        final String _query = "UPDATE MeterInfo SET meterID = ? WHERE fileID = ?";
        return _query;
      }
    };
  }

  /**
   * Inserts one Logs row and returns its SQLite rowid. If OR IGNORE skips the row because of a
   * constraint conflict, the result is -1, which callers can use to tell that nothing new was
   * stored.
   */
  @Override
  public long addLogs(final Logs logs) {
    // Blocking DAO calls are refused while the current thread is inside one of Room's suspending
    // (coroutine) transactions. The check fails fast here instead of risking a deadlock.
    __db.assertNotSuspendingTransaction();
    // The transaction makes the insert atomic. It also lets this call join an outer transaction
    // the caller already holds, in which case the commit waits for that outer one.
    __db.beginTransaction();
    try {
      // The adapter acquires its shared statement, binds logs into it, executes it and releases it
      // again. The returned long is the new rowid, or -1 when the row was ignored.
      final long _result = __insertionAdapterOfLogs.insertAndReturnId(logs);
      // Marks the work for commit. Without this call, endTransaction would roll the insert back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Runs even if the insert throws. In that case the transaction was never marked successful,
      // so it rolls back and no partial row remains.
      __db.endTransaction();
    }
  }

  /**
   * Inserts one MeterInfo row and returns its rowid, or -1 when a conflict caused it to be
   * ignored. The transaction pattern is the same as in addLogs.
   */
  @Override
  public long addMeterInfo(final MeterInfo meterInfo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The rowid here is SQLite's rowid. It equals the ID column only if ID is the table's
      // integer primary key.
      final long _result = __insertionAdapterOfMeterInfo.insertAndReturnId(meterInfo);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts every PH GLP entry in the list within a single transaction. If one insert throws, the
   * whole batch rolls back; entries that merely conflict are skipped by OR IGNORE and do not stop
   * the batch. An empty list commits an empty transaction.
   */
  @Override
  public void addPHGlp(final List<GLPInfo.PHGlpInfo> glpInfoList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter binds and executes its one compiled statement once per list element, in list
      // order.
      __insertionAdapterOfPHGlpInfo.insert(glpInfoList);
      // Reached only when every element has been processed without an exception.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same batch behaviour as addPHGlp, applied to the ORPGLP table.
   */
  @Override
  public void addORPGlp(final List<GLPInfo.ORPGlpInfo> glpInfoList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfORPGlpInfo.insert(glpInfoList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same batch behaviour as addPHGlp, applied to the DOGLP table.
   */
  @Override
  public void addDOGlp(final List<GLPInfo.DOGlpInfo> glpInfoList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDOGlpInfo.insert(glpInfoList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same batch behaviour as addPHGlp, applied to the CondGLP table.
   */
  @Override
  public void addConductivityGlp(final List<GLPInfo.ConductivityGlpInfo> glpInfoList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfConductivityGlpInfo.insert(glpInfoList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same batch behaviour as addPHGlp, applied to the TempGLP table.
   */
  @Override
  public void addTempGlp(final List<GLPInfo.TempGlpInfo> glpInfoList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTempGlpInfo.insert(glpInfoList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same batch behaviour as addPHGlp, applied to the AtmPrGLP table.
   */
  @Override
  public void addAtmPrGlp(final List<GLPInfo.AtmPrGlpInfo> glpInfoList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfAtmPrGlpInfo.insert(glpInfoList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts all readings in one transaction and returns one rowid per input element, in input
   * order. An element skipped by OR IGNORE yields -1 at its position. For example, three readings
   * where the second conflicts give [r1, -1, r3].
   */
  @Override
  public List<Long> addMeterLogData(final List<MeterLogData> meterLogDataList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Doing the whole list in one transaction avoids a separate commit per reading. That matters
      // when a log file holds thousands of rows.
      final List<Long> _result = __insertionAdapterOfMeterLogData.insertAndReturnIdsList(meterLogDataList);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes the MeterLogs row or rows with this fileID and returns how many were removed: 0 when
   * none match, 1 for a single row.
   */
  @Override
  public int removeLog(final int fileID) {
    __db.assertNotSuspendingTransaction();
    // Acquiring takes the shared compiled statement. It must be released in the finally block
    // below, or later callers keep compiling fresh statements.
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveLog.acquire();
    int _argIndex = 1;
    // Binding happens before the transaction begins. Placeholder 1 is the only one in this DELETE.
    _stmt.bindLong(_argIndex, (long) fileID);
    // The delete runs in its own transaction, which commits or rolls back as a unit.
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows changed, and that count is what the caller
      // gets back.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction so the statement is handed back only once the database
      // work is finished.
      __preparedStmtOfRemoveLog.release(_stmt);
    }
  }

  /**
   * Rewrites startTime, endTime and noOfLogs on the MeterLogs row for fileID and returns the
   * number of rows updated. For example, fileID 7 with start "A", end "B" and totalLogs "25"
   * returns 1 if a row with fileID 7 exists and 0 otherwise.
   */
  @Override
  public int updateLogInfo(final int fileID, final String startTime, final String endTime,
      final String totalLogs) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLogInfo.acquire();
    int _argIndex = 1;
    // A null start time writes NULL into the column instead of leaving the old value in place. The
    // same applies to endTime and totalLogs below.
    if (startTime == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, startTime);
    }
    _argIndex = 2;
    if (endTime == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, endTime);
    }
    _argIndex = 3;
    // totalLogs arrives as a String and is bound as text, while addLogs binds noOfLogs as a long.
    // How the stored value ends up typed depends on the column's declared affinity.
    if (totalLogs == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, totalLogs);
    }
    _argIndex = 4;
    // fileID fills the WHERE placeholder, which is last in the statement, so it is bound at index
    // 4.
    _stmt.bindLong(_argIndex, (long) fileID);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateLogInfo.release(_stmt);
    }
  }

  /**
   * Sets meterID on every MeterInfo row whose fileID matches and returns how many rows changed. A
   * null meterID clears the column to NULL.
   */
  @Override
  public int updateMeterID(final int fileID, final String meterID) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMeterID.acquire();
    int _argIndex = 1;
    // The new value fills placeholder 1, in the SET clause.
    if (meterID == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, meterID);
    }
    _argIndex = 2;
    // fileID fills placeholder 2, in the WHERE clause, and picks which rows are rewritten.
    _stmt.bindLong(_argIndex, (long) fileID);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateMeterID.release(_stmt);
    }
  }

  /**
   * Returns a LiveData list of every MeterLogs row, newest referencedate first. Observers receive
   * a fresh list each time the meterlogs table changes.
   */
  @Override
  public LiveData<List<Logs>> getAllSavedLogs() {
    // DESC sorts larger referencedate values first. Rows with 300, 100 and 200 come back as 300,
    // 200, 100.
    final String _sql = "SELECT * FROM meterlogs ORDER BY referencedate DESC";
    // The query takes zero arguments. The statement object is kept for the whole life of the
    // LiveData rather than released after one run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room runs the callable on a background executor while the LiveData has observers, and runs
    // it again whenever the named table is invalidated by a write. The false flag means the query
    // is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"meterlogs"}, false, new Callable<List<Logs>>() {
      @Override
      public List<Logs> call() throws Exception {
        // The same _statement is re-executed on every invalidation, which is why it cannot be
        // released inside call().
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up once per run, before the loop, so each row is read by
          // index. A missing column name throws here instead of quietly yielding wrong data.
          final int _cursorIndexOfLogNo = CursorUtil.getColumnIndexOrThrow(_cursor, "logNo");
          final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
          final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
          final int _cursorIndexOfNoOfLogs = CursorUtil.getColumnIndexOrThrow(_cursor, "noOfLogs");
          final int _cursorIndexOfEnabledParams = CursorUtil.getColumnIndexOrThrow(_cursor, "enabledParams");
          final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
          final int _cursorIndexOfIsLotFile = CursorUtil.getColumnIndexOrThrow(_cursor, "islotfile");
          final int _cursorIndexOfUnits = CursorUtil.getColumnIndexOrThrow(_cursor, "units");
          final int _cursorIndexOfEcRefTemp = CursorUtil.getColumnIndexOrThrow(_cursor, "ecRefTemp");
          final int _cursorIndexOfEcTempCoefficient = CursorUtil.getColumnIndexOrThrow(_cursor, "ecTempCoefficient");
          final int _cursorIndexOfTdsFactor = CursorUtil.getColumnIndexOrThrow(_cursor, "tdsFactor");
          final int _cursorIndexOfReferencedate = CursorUtil.getColumnIndexOrThrow(_cursor, "referencedate");
          final int _cursorIndexOfMeterid = CursorUtil.getColumnIndexOrThrow(_cursor, "meterid");
          final int _cursorIndexOfMetername = CursorUtil.getColumnIndexOrThrow(_cursor, "metename");
          final int _cursorIndexOfFileID = CursorUtil.getColumnIndexOrThrow(_cursor, "fileID");
          // The list is pre-sized to the row count, and an empty table gives an empty list, never
          // null.
          final List<Logs> _result = new ArrayList<Logs>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Logs _item;
            _item = new Logs();
            _item.setLogNo(_cursor.getString(_cursorIndexOfLogNo));
            _item.setStartTime(_cursor.getString(_cursorIndexOfStartTime));
            _item.setEndTime(_cursor.getString(_cursorIndexOfEndTime));
            _item.setNoOfLogs(_cursor.getInt(_cursorIndexOfNoOfLogs));
            _item.enabledParams = _cursor.getString(_cursorIndexOfEnabledParams);
            _item.setFileSize(_cursor.getInt(_cursorIndexOfFileSize));
            // islotfile is read as an int and mapped back to a boolean: 1 becomes true and 0
            // becomes false.
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsLotFile);
            _item.isLotFile = _tmp != 0;
            _item.units = _cursor.getString(_cursorIndexOfUnits);
            _item.setEcRefTemp(_cursor.getString(_cursorIndexOfEcRefTemp));
            _item.setEcTempCoefficient(_cursor.getString(_cursorIndexOfEcTempCoefficient));
            _item.setTdsFactor(_cursor.getString(_cursorIndexOfTdsFactor));
            // referencedate comes back with getLong so the full 64-bit value written by addLogs is
            // kept.
            _item.setReferencedate(_cursor.getLong(_cursorIndexOfReferencedate));
            _item.setMeterid(_cursor.getString(_cursorIndexOfMeterid));
            _item.setMetername(_cursor.getString(_cursorIndexOfMetername));
            _item.fileID = _cursor.getInt(_cursorIndexOfFileID);
            _result.add(_item);
          }
          // A new list object is returned on every run, so observers do not share mutable state
          // with earlier emissions.
          return _result;
        } finally {
          // The cursor is closed on every run, including when mapping throws, so no database
          // window is left open.
          _cursor.close();
        }
      }

      // The query statement goes back to Room's pool only when this callable is garbage-collected,
      // which happens after the LiveData that holds it is unreachable.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns a LiveData list of the MeterLogs rows for one meter ID, newest referencedate first.
   * Like getAllSavedLogs, it re-queries whenever meterlogs changes.
   */
  @Override
  public LiveData<List<Logs>> getAllSavedLogsFilter(final String meterID) {
    // The filter is applied in SQL, so only matching rows cross the cursor.
    final String _sql = "SELECT * FROM meterlogs WHERE meterid = ? ORDER BY referencedate DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null meterID binds NULL. Since meterid = NULL is never true in SQL, the list is then
    // always empty; it does not match rows whose meterid is NULL.
    if (meterID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, meterID);
    }
    // The argument is bound once, before the LiveData is created, so every re-run after an
    // invalidation uses the same meterID.
    return __db.getInvalidationTracker().createLiveData(new String[]{"meterlogs"}, false, new Callable<List<Logs>>() {
      @Override
      public List<Logs> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfLogNo = CursorUtil.getColumnIndexOrThrow(_cursor, "logNo");
          final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
          final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
          final int _cursorIndexOfNoOfLogs = CursorUtil.getColumnIndexOrThrow(_cursor, "noOfLogs");
          final int _cursorIndexOfEnabledParams = CursorUtil.getColumnIndexOrThrow(_cursor, "enabledParams");
          final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
          final int _cursorIndexOfIsLotFile = CursorUtil.getColumnIndexOrThrow(_cursor, "islotfile");
          final int _cursorIndexOfUnits = CursorUtil.getColumnIndexOrThrow(_cursor, "units");
          final int _cursorIndexOfEcRefTemp = CursorUtil.getColumnIndexOrThrow(_cursor, "ecRefTemp");
          final int _cursorIndexOfEcTempCoefficient = CursorUtil.getColumnIndexOrThrow(_cursor, "ecTempCoefficient");
          final int _cursorIndexOfTdsFactor = CursorUtil.getColumnIndexOrThrow(_cursor, "tdsFactor");
          final int _cursorIndexOfReferencedate = CursorUtil.getColumnIndexOrThrow(_cursor, "referencedate");
          final int _cursorIndexOfMeterid = CursorUtil.getColumnIndexOrThrow(_cursor, "meterid");
          final int _cursorIndexOfMetername = CursorUtil.getColumnIndexOrThrow(_cursor, "metename");
          final int _cursorIndexOfFileID = CursorUtil.getColumnIndexOrThrow(_cursor, "fileID");
          final List<Logs> _result = new ArrayList<Logs>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Logs _item;
            _item = new Logs();
            _item.setLogNo(_cursor.getString(_cursorIndexOfLogNo));
            _item.setStartTime(_cursor.getString(_cursorIndexOfStartTime));
            _item.setEndTime(_cursor.getString(_cursorIndexOfEndTime));
            _item.setNoOfLogs(_cursor.getInt(_cursorIndexOfNoOfLogs));
            _item.enabledParams = _cursor.getString(_cursorIndexOfEnabledParams);
            _item.setFileSize(_cursor.getInt(_cursorIndexOfFileSize));
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsLotFile);
            _item.isLotFile = _tmp != 0;
            _item.units = _cursor.getString(_cursorIndexOfUnits);
            _item.setEcRefTemp(_cursor.getString(_cursorIndexOfEcRefTemp));
            _item.setEcTempCoefficient(_cursor.getString(_cursorIndexOfEcTempCoefficient));
            _item.setTdsFactor(_cursor.getString(_cursorIndexOfTdsFactor));
            _item.setReferencedate(_cursor.getLong(_cursorIndexOfReferencedate));
            _item.setMeterid(_cursor.getString(_cursorIndexOfMeterid));
            _item.setMetername(_cursor.getString(_cursorIndexOfMetername));
            _item.fileID = _cursor.getInt(_cursorIndexOfFileID);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Reads all MeterLogs rows once, synchronously, on the calling thread. There is no ORDER BY, so
   * row order is whatever SQLite produces.
   */
  @Override
  public List<Logs> getAllSavedLogsDB() {
    // This is the one-shot counterpart of getAllSavedLogs, so no change observation is set up.
    final String _sql = "SELECT * FROM meterlogs";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The check runs before the query, so a forbidden call fails without opening a cursor.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfLogNo = CursorUtil.getColumnIndexOrThrow(_cursor, "logNo");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfNoOfLogs = CursorUtil.getColumnIndexOrThrow(_cursor, "noOfLogs");
      final int _cursorIndexOfEnabledParams = CursorUtil.getColumnIndexOrThrow(_cursor, "enabledParams");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
      final int _cursorIndexOfIsLotFile = CursorUtil.getColumnIndexOrThrow(_cursor, "islotfile");
      final int _cursorIndexOfUnits = CursorUtil.getColumnIndexOrThrow(_cursor, "units");
      final int _cursorIndexOfEcRefTemp = CursorUtil.getColumnIndexOrThrow(_cursor, "ecRefTemp");
      final int _cursorIndexOfEcTempCoefficient = CursorUtil.getColumnIndexOrThrow(_cursor, "ecTempCoefficient");
      final int _cursorIndexOfTdsFactor = CursorUtil.getColumnIndexOrThrow(_cursor, "tdsFactor");
      final int _cursorIndexOfReferencedate = CursorUtil.getColumnIndexOrThrow(_cursor, "referencedate");
      final int _cursorIndexOfMeterid = CursorUtil.getColumnIndexOrThrow(_cursor, "meterid");
      final int _cursorIndexOfMetername = CursorUtil.getColumnIndexOrThrow(_cursor, "metename");
      final int _cursorIndexOfFileID = CursorUtil.getColumnIndexOrThrow(_cursor, "fileID");
      final List<Logs> _result = new ArrayList<Logs>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Logs _item;
        _item = new Logs();
        _item.setLogNo(_cursor.getString(_cursorIndexOfLogNo));
        _item.setStartTime(_cursor.getString(_cursorIndexOfStartTime));
        _item.setEndTime(_cursor.getString(_cursorIndexOfEndTime));
        _item.setNoOfLogs(_cursor.getInt(_cursorIndexOfNoOfLogs));
        _item.enabledParams = _cursor.getString(_cursorIndexOfEnabledParams);
        _item.setFileSize(_cursor.getInt(_cursorIndexOfFileSize));
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsLotFile);
        _item.isLotFile = _tmp != 0;
        _item.units = _cursor.getString(_cursorIndexOfUnits);
        _item.setEcRefTemp(_cursor.getString(_cursorIndexOfEcRefTemp));
        _item.setEcTempCoefficient(_cursor.getString(_cursorIndexOfEcTempCoefficient));
        _item.setTdsFactor(_cursor.getString(_cursorIndexOfTdsFactor));
        _item.setReferencedate(_cursor.getLong(_cursorIndexOfReferencedate));
        _item.setMeterid(_cursor.getString(_cursorIndexOfMeterid));
        _item.setMetername(_cursor.getString(_cursorIndexOfMetername));
        _item.fileID = _cursor.getInt(_cursorIndexOfFileID);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Because this query runs exactly once, the statement is released immediately, unlike the
      // LiveData variants, which keep theirs until finalize.
      _statement.release();
    }
  }

  /**
   * Returns a LiveData list of the MeterInfo rows whose fileid matches. It refreshes whenever
   * meterinfo changes, and an unknown fileID gives an empty list.
   */
  @Override
  public LiveData<List<MeterInfo>> getMeterInfo(final int fileID) {
    // The lowercase table and column names still match MeterInfo and fileID because SQLite
    // identifiers are case-insensitive.
    final String _sql = "SELECT * FROM meterinfo WHERE fileid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, (long) fileID);
    // Only the meterinfo table is watched, so writes to other tables do not trigger a re-query
    // here.
    return __db.getInvalidationTracker().createLiveData(new String[]{"meterinfo"}, false, new Callable<List<MeterInfo>>() {
      @Override
      public List<MeterInfo> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfMeterName = CursorUtil.getColumnIndexOrThrow(_cursor, "meterName");
          final int _cursorIndexOfMeterID = CursorUtil.getColumnIndexOrThrow(_cursor, "meterID");
          final int _cursorIndexOfMeterSN = CursorUtil.getColumnIndexOrThrow(_cursor, "meterSN");
          final int _cursorIndexOfMeterFW = CursorUtil.getColumnIndexOrThrow(_cursor, "meterFW");
          final int _cursorIndexOfMeterProbeName = CursorUtil.getColumnIndexOrThrow(_cursor, "meterProbeName");
          final int _cursorIndexOfMeterProbeID = CursorUtil.getColumnIndexOrThrow(_cursor, "meterProbeID");
          final int _cursorIndexOfMeterProbeSN = CursorUtil.getColumnIndexOrThrow(_cursor, "meterProbeSN");
          final int _cursorIndexOfMeterProbeFW = CursorUtil.getColumnIndexOrThrow(_cursor, "meterProbeFW");
          final int _cursorIndexOfMeterODOSensonSN = CursorUtil.getColumnIndexOrThrow(_cursor, "meterODOSensonSN");
          final int _cursorIndexOfMeterODOCapSN = CursorUtil.getColumnIndexOrThrow(_cursor, "meterODOCapSN");
          final int _cursorIndexOfMeterODOCapStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "meterODOCapStartDate");
          final int _cursorIndexOfMeterLotName = CursorUtil.getColumnIndexOrThrow(_cursor, "meterLotName");
          final int _cursorIndexOfMeterInterval = CursorUtil.getColumnIndexOrThrow(_cursor, "meterInterval");
          final int _cursorIndexOfMeterECRefTemp = CursorUtil.getColumnIndexOrThrow(_cursor, "meterECRefTemp");
          final int _cursorIndexOfMeterECTempCoff = CursorUtil.getColumnIndexOrThrow(_cursor, "meterECTempCoff");
          final int _cursorIndexOfMeterTDSFactor = CursorUtil.getColumnIndexOrThrow(_cursor, "meterTDSFactor");
          final int _cursorIndexOfMeterRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "meterRemark");
          final int _cursorIndexOfMeterParamEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "meterParamEnabled");
          final int _cursorIndexOfFileID = CursorUtil.getColumnIndexOrThrow(_cursor, "fileID");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "ID");
          final List<MeterInfo> _result = new ArrayList<MeterInfo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MeterInfo _item;
            final java.lang.String _tmpMeterName;
            _tmpMeterName = _cursor.getString(_cursorIndexOfMeterName);
            final java.lang.String _tmpMeterID;
            _tmpMeterID = _cursor.getString(_cursorIndexOfMeterID);
            final java.lang.String _tmpMeterSN;
            _tmpMeterSN = _cursor.getString(_cursorIndexOfMeterSN);
            final java.lang.String _tmpMeterFW;
            _tmpMeterFW = _cursor.getString(_cursorIndexOfMeterFW);
            final java.lang.String _tmpMeterProbeName;
            _tmpMeterProbeName = _cursor.getString(_cursorIndexOfMeterProbeName);
            final java.lang.String _tmpMeterProbeID;
            _tmpMeterProbeID = _cursor.getString(_cursorIndexOfMeterProbeID);
            final java.lang.String _tmpMeterProbeSN;
            _tmpMeterProbeSN = _cursor.getString(_cursorIndexOfMeterProbeSN);
            final java.lang.String _tmpMeterProbeFW;
            _tmpMeterProbeFW = _cursor.getString(_cursorIndexOfMeterProbeFW);
            final java.lang.String _tmpMeterODOSensonSN;
            _tmpMeterODOSensonSN = _cursor.getString(_cursorIndexOfMeterODOSensonSN);
            final java.lang.String _tmpMeterODOCapSN;
            _tmpMeterODOCapSN = _cursor.getString(_cursorIndexOfMeterODOCapSN);
            final java.lang.String _tmpMeterODOCapStartDate;
            _tmpMeterODOCapStartDate = _cursor.getString(_cursorIndexOfMeterODOCapStartDate);
            final java.lang.String _tmpMeterLotName;
            _tmpMeterLotName = _cursor.getString(_cursorIndexOfMeterLotName);
            final java.lang.String _tmpMeterInterval;
            _tmpMeterInterval = _cursor.getString(_cursorIndexOfMeterInterval);
            final java.lang.String _tmpMeterECRefTemp;
            _tmpMeterECRefTemp = _cursor.getString(_cursorIndexOfMeterECRefTemp);
            final java.lang.String _tmpMeterECTempCoff;
            _tmpMeterECTempCoff = _cursor.getString(_cursorIndexOfMeterECTempCoff);
            final java.lang.String _tmpMeterTDSFactor;
            _tmpMeterTDSFactor = _cursor.getString(_cursorIndexOfMeterTDSFactor);
            final java.lang.String _tmpMeterRemark;
            _tmpMeterRemark = _cursor.getString(_cursorIndexOfMeterRemark);
            final java.lang.String _tmpMeterParamEnabled;
            _tmpMeterParamEnabled = _cursor.getString(_cursorIndexOfMeterParamEnabled);
            final int _tmpFileID;
            _tmpFileID = _cursor.getInt(_cursorIndexOfFileID);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            // The object is built through its full constructor, with arguments in the same order
            // as the insert columns. Changing the MeterInfo constructor's parameter order would
            // silently swap fields.
            _item = new MeterInfo(_tmpMeterName,_tmpMeterID,_tmpMeterSN,_tmpMeterFW,_tmpMeterProbeName,_tmpMeterProbeID,_tmpMeterProbeSN,_tmpMeterProbeFW,_tmpMeterODOSensonSN,_tmpMeterODOCapSN,_tmpMeterODOCapStartDate,_tmpMeterLotName,_tmpMeterInterval,_tmpMeterECRefTemp,_tmpMeterECTempCoff,_tmpMeterTDSFactor,_tmpMeterRemark,_tmpMeterParamEnabled,_tmpFileID,_tmpId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns a LiveData list of the PH GLP rows for one log file, refreshed on changes to phglp.
   */
  @Override
  public LiveData<List<GLPInfo.PHGlpInfo>> getPHGlp(final int fileID) {
    // There is no ORDER BY, so rows come back in whatever order SQLite scans them.
    final String _sql = "SELECT * FROM phglp WHERE fileid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, (long) fileID);
    return __db.getInvalidationTracker().createLiveData(new String[]{"phglp"}, false, new Callable<List<GLPInfo.PHGlpInfo>>() {
      @Override
      public List<GLPInfo.PHGlpInfo> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "glpdate");
          final int _cursorIndexOfOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "offset");
          final int _cursorIndexOfSlope = CursorUtil.getColumnIndexOrThrow(_cursor, "slope");
          final int _cursorIndexOfBuffer = CursorUtil.getColumnIndexOrThrow(_cursor, "buffer");
          final int _cursorIndexOfSlope1 = CursorUtil.getColumnIndexOrThrow(_cursor, "slope1");
          final int _cursorIndexOfSlope2 = CursorUtil.getColumnIndexOrThrow(_cursor, "slope2");
          final int _cursorIndexOfFileID = CursorUtil.getColumnIndexOrThrow(_cursor, "fileid");
          final int _cursorIndexOfRecordID = CursorUtil.getColumnIndexOrThrow(_cursor, "recordid");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final List<GLPInfo.PHGlpInfo> _result = new ArrayList<GLPInfo.PHGlpInfo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final GLPInfo.PHGlpInfo _item;
            final java.lang.String _tmpDate;
            _tmpDate = _cursor.getString(_cursorIndexOfDate);
            final java.lang.String _tmpOffset;
            _tmpOffset = _cursor.getString(_cursorIndexOfOffset);
            final java.lang.String _tmpSlope;
            _tmpSlope = _cursor.getString(_cursorIndexOfSlope);
            final java.lang.String _tmpBuffer;
            _tmpBuffer = _cursor.getString(_cursorIndexOfBuffer);
            final java.lang.String _tmpSlope1;
            _tmpSlope1 = _cursor.getString(_cursorIndexOfSlope1);
            final java.lang.String _tmpSlope2;
            _tmpSlope2 = _cursor.getString(_cursorIndexOfSlope2);
            final int _tmpFileID;
            _tmpFileID = _cursor.getInt(_cursorIndexOfFileID);
            final int _tmpRecordID;
            _tmpRecordID = _cursor.getInt(_cursorIndexOfRecordID);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            // Values go into the constructor in column order: date, offset, slope, buffer, slope1,
            // slope2, then fileID, recordID and id.
            _item = new GLPInfo.PHGlpInfo(_tmpDate,_tmpOffset,_tmpSlope,_tmpBuffer,_tmpSlope1,_tmpSlope2,_tmpFileID,_tmpRecordID,_tmpId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns a LiveData list of the ORP GLP rows for one log file. It follows the same pattern as
   * getPHGlp, with three text columns.
   */
  @Override
  public LiveData<List<GLPInfo.ORPGlpInfo>> getORPGlp(final int fileID) {
    final String _sql = "SELECT * FROM orpglp WHERE fileid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, (long) fileID);
    return __db.getInvalidationTracker().createLiveData(new String[]{"orpglp"}, false, new Callable<List<GLPInfo.ORPGlpInfo>>() {
      @Override
      public List<GLPInfo.ORPGlpInfo> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "glpdate");
          final int _cursorIndexOfPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "point");
          final int _cursorIndexOfOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "offset");
          final int _cursorIndexOfFileID = CursorUtil.getColumnIndexOrThrow(_cursor, "fileid");
          final int _cursorIndexOfRecordID = CursorUtil.getColumnIndexOrThrow(_cursor, "recordid");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final List<GLPInfo.ORPGlpInfo> _result = new ArrayList<GLPInfo.ORPGlpInfo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final GLPInfo.ORPGlpInfo _item;
            final java.lang.String _tmpDate;
            _tmpDate = _cursor.getString(_cursorIndexOfDate);
            final java.lang.String _tmpPoint;
            _tmpPoint = _cursor.getString(_cursorIndexOfPoint);
            final java.lang.String _tmpOffset;
            _tmpOffset = _cursor.getString(_cursorIndexOfOffset);
            final int _tmpFileID;
            _tmpFileID = _cursor.getInt(_cursorIndexOfFileID);
            final int _tmpRecordID;
            _tmpRecordID = _cursor.getInt(_cursorIndexOfRecordID);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item = new GLPInfo.ORPGlpInfo(_tmpDate,_tmpPoint,_tmpOffset,_tmpFileID,_tmpRecordID,_tmpId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns a LiveData list of the DO GLP rows for one log file, including doinfo and pressure,
   * refreshed on changes to doglp.
   */
  @Override
  public LiveData<List<GLPInfo.DOGlpInfo>> getDOGlp(final int fileID) {
    final String _sql = "SELECT * FROM doglp WHERE fileid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, (long) fileID);
    return __db.getInvalidationTracker().createLiveData(new String[]{"doglp"}, false, new Callable<List<GLPInfo.DOGlpInfo>>() {
      @Override
      public List<GLPInfo.DOGlpInfo> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "glpdate");
          final int _cursorIndexOfPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "point");
          final int _cursorIndexOfDoInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "doinfo");
          final int _cursorIndexOfPressure = CursorUtil.getColumnIndexOrThrow(_cursor, "pressure");
          final int _cursorIndexOfFileID = CursorUtil.getColumnIndexOrThrow(_cursor, "fileid");
          final int _cursorIndexOfRecordID = CursorUtil.getColumnIndexOrThrow(_cursor, "recordid");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final List<GLPInfo.DOGlpInfo> _result = new ArrayList<GLPInfo.DOGlpInfo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final GLPInfo.DOGlpInfo _item;
            final java.lang.String _tmpDate;
            _tmpDate = _cursor.getString(_cursorIndexOfDate);
            final java.lang.String _tmpPoint;
            _tmpPoint = _cursor.getString(_cursorIndexOfPoint);
            final java.lang.String _tmpDoInfo;
            _tmpDoInfo = _cursor.getString(_cursorIndexOfDoInfo);
            final java.lang.String _tmpPressure;
            _tmpPressure = _cursor.getString(_cursorIndexOfPressure);
            final int _tmpFileID;
            _tmpFileID = _cursor.getInt(_cursorIndexOfFileID);
            final int _tmpRecordID;
            _tmpRecordID = _cursor.getInt(_cursorIndexOfRecordID);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item = new GLPInfo.DOGlpInfo(_tmpDate,_tmpPoint,_tmpDoInfo,_tmpPressure,_tmpFileID,_tmpRecordID,_tmpId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns a LiveData list of the conductivity GLP rows for one log file, read from condglp.
   * addConductivityGlp writes that same table as CondGLP.
   */
  @Override
  public LiveData<List<GLPInfo.ConductivityGlpInfo>> getConductivityGlp(final int fileID) {
    final String _sql = "SELECT * FROM condglp WHERE fileid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, (long) fileID);
    return __db.getInvalidationTracker().createLiveData(new String[]{"condglp"}, false, new Callable<List<GLPInfo.ConductivityGlpInfo>>() {
      @Override
      public List<GLPInfo.ConductivityGlpInfo> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "glpdate");
          final int _cursorIndexOfCellCoefficient = CursorUtil.getColumnIndexOrThrow(_cursor, "cellCoefficient");
          final int _cursorIndexOfPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "point");
          final int _cursorIndexOfOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "offset");
          final int _cursorIndexOfFileID = CursorUtil.getColumnIndexOrThrow(_cursor, "fileid");
          final int _cursorIndexOfRecordID = CursorUtil.getColumnIndexOrThrow(_cursor, "recordid");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final List<GLPInfo.ConductivityGlpInfo> _result = new ArrayList<GLPInfo.ConductivityGlpInfo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final GLPInfo.ConductivityGlpInfo _item;
            final java.lang.String _tmpDate;
            _tmpDate = _cursor.getString(_cursorIndexOfDate);
            final java.lang.String _tmpCellCoefficient;
            _tmpCellCoefficient = _cursor.getString(_cursorIndexOfCellCoefficient);
            final java.lang.String _tmpPoint;
            _tmpPoint = _cursor.getString(_cursorIndexOfPoint);
            final java.lang.String _tmpOffset;
            _tmpOffset = _cursor.getString(_cursorIndexOfOffset);
            final int _tmpFileID;
            _tmpFileID = _cursor.getInt(_cursorIndexOfFileID);
            final int _tmpRecordID;
            _tmpRecordID = _cursor.getInt(_cursorIndexOfRecordID);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item = new GLPInfo.ConductivityGlpInfo(_tmpDate,_tmpCellCoefficient,_tmpPoint,_tmpOffset,_tmpFileID,_tmpRecordID,_tmpId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns a LiveData list of the temperature GLP rows for one log file, refreshed on changes to
   * tempglp.
   */
  @Override
  public LiveData<List<GLPInfo.TempGlpInfo>> getTempGlp(final int fileID) {
    final String _sql = "SELECT * FROM tempglp WHERE fileid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, (long) fileID);
    return __db.getInvalidationTracker().createLiveData(new String[]{"tempglp"}, false, new Callable<List<GLPInfo.TempGlpInfo>>() {
      @Override
      public List<GLPInfo.TempGlpInfo> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "glpdate");
          final int _cursorIndexOfPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "point");
          final int _cursorIndexOfFileID = CursorUtil.getColumnIndexOrThrow(_cursor, "fileid");
          final int _cursorIndexOfRecordID = CursorUtil.getColumnIndexOrThrow(_cursor, "recordid");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final List<GLPInfo.TempGlpInfo> _result = new ArrayList<GLPInfo.TempGlpInfo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final GLPInfo.TempGlpInfo _item;
            final java.lang.String _tmpDate;
            _tmpDate = _cursor.getString(_cursorIndexOfDate);
            final java.lang.String _tmpPoint;
            _tmpPoint = _cursor.getString(_cursorIndexOfPoint);
            final int _tmpFileID;
            _tmpFileID = _cursor.getInt(_cursorIndexOfFileID);
            final int _tmpRecordID;
            _tmpRecordID = _cursor.getInt(_cursorIndexOfRecordID);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item = new GLPInfo.TempGlpInfo(_tmpDate,_tmpPoint,_tmpFileID,_tmpRecordID,_tmpId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns a LiveData list of the atmospheric-pressure GLP rows for one log file, from atmprglp.
   */
  @Override
  public LiveData<List<GLPInfo.AtmPrGlpInfo>> getAtmGlp(final int fileID) {
    final String _sql = "SELECT * FROM atmprglp WHERE fileid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, (long) fileID);
    return __db.getInvalidationTracker().createLiveData(new String[]{"atmprglp"}, false, new Callable<List<GLPInfo.AtmPrGlpInfo>>() {
      @Override
      public List<GLPInfo.AtmPrGlpInfo> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "glpdate");
          final int _cursorIndexOfPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "point");
          final int _cursorIndexOfFileID = CursorUtil.getColumnIndexOrThrow(_cursor, "fileid");
          final int _cursorIndexOfRecordID = CursorUtil.getColumnIndexOrThrow(_cursor, "recordid");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final List<GLPInfo.AtmPrGlpInfo> _result = new ArrayList<GLPInfo.AtmPrGlpInfo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final GLPInfo.AtmPrGlpInfo _item;
            final java.lang.String _tmpDate;
            _tmpDate = _cursor.getString(_cursorIndexOfDate);
            final java.lang.String _tmpPoint;
            _tmpPoint = _cursor.getString(_cursorIndexOfPoint);
            final int _tmpFileID;
            _tmpFileID = _cursor.getInt(_cursorIndexOfFileID);
            final int _tmpRecordID;
            _tmpRecordID = _cursor.getInt(_cursorIndexOfRecordID);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item = new GLPInfo.AtmPrGlpInfo(_tmpDate,_tmpPoint,_tmpFileID,_tmpRecordID,_tmpId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns one page of up to 100 readings for a log file, ordered by id and starting index rows
   * in. For example, index 0 gives the rows ranked 1–100 and index 200 gives those ranked 201–300.
   * A page past the end is empty.
   */
  @Override
  public LiveData<List<MeterLogData>> getMeterLogData(final int fileID, final int index) {
    // ORDER BY id makes the OFFSET count against a stable order, so consecutive pages neither
    // overlap nor skip rows while the table is unchanged.
    final String _sql = "SELECT * FROM meterloghistory WHERE fileid = ? ORDER BY id LIMIT 100 OFFSET ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, (long) fileID);
    _argIndex = 2;
    // index is a row count, not an id value. An offset of 100 skips the first 100 matching rows
    // even when ids have gaps.
    _statement.bindLong(_argIndex, (long) index);
    // Any write to meterloghistory re-runs this page query with the same fileID and offset.
    return __db.getInvalidationTracker().createLiveData(new String[]{"meterloghistory"}, false, new Callable<List<MeterLogData>>() {
      @Override
      public List<MeterLogData> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfFileID = CursorUtil.getColumnIndexOrThrow(_cursor, "fileid");
          final int _cursorIndexOfDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "recordedDate");
          final int _cursorIndexOfPh = CursorUtil.getColumnIndexOrThrow(_cursor, "ph");
          final int _cursorIndexOfMvPh = CursorUtil.getColumnIndexOrThrow(_cursor, "mv_ph");
          final int _cursorIndexOfOrp = CursorUtil.getColumnIndexOrThrow(_cursor, "orp");
          final int _cursorIndexOfDisO = CursorUtil.getColumnIndexOrThrow(_cursor, "disO");
          final int _cursorIndexOfAbsEC = CursorUtil.getColumnIndexOrThrow(_cursor, "absEC");
          final int _cursorIndexOfTemp = CursorUtil.getColumnIndexOrThrow(_cursor, "temp");
          final int _cursorIndexOfPressure = CursorUtil.getColumnIndexOrThrow(_cursor, "pressure");
          final int _cursorIndexOfPressureReference = CursorUtil.getColumnIndexOrThrow(_cursor, "pressureReference");
          final int _cursorIndexOfEcRefTemp = CursorUtil.getColumnIndexOrThrow(_cursor, "ecRefTemp");
          final int _cursorIndexOfEcTempCoefficient = CursorUtil.getColumnIndexOrThrow(_cursor, "ecTempCoefficient");
          final int _cursorIndexOfTdsFactor = CursorUtil.getColumnIndexOrThrow(_cursor, "tdsFactor");
          final int _cursorIndexOfRecordID = CursorUtil.getColumnIndexOrThrow(_cursor, "recordid");
          final int _cursorIndexOfMeterID = CursorUtil.getColumnIndexOrThrow(_cursor, "meterid");
          final int _cursorIndexOfProbeType = CursorUtil.getColumnIndexOrThrow(_cursor, "probetype");
          final int _cursorIndexOfProbeID = CursorUtil.getColumnIndexOrThrow(_cursor, "probeid");
          final int _cursorIndexOfProbeSN = CursorUtil.getColumnIndexOrThrow(_cursor, "probesn");
          final int _cursorIndexOfProbeFW = CursorUtil.getColumnIndexOrThrow(_cursor, "probefw");
          final int _cursorIndexOfDoInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "doInfo");
          final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
          final int _cursorIndexOfPhGLP = CursorUtil.getColumnIndexOrThrow(_cursor, "phglp");
          final int _cursorIndexOfOrpGLP = CursorUtil.getColumnIndexOrThrow(_cursor, "orpglp");
          final int _cursorIndexOfDoGLP = CursorUtil.getColumnIndexOrThrow(_cursor, "doglp");
          final int _cursorIndexOfEcGLP = CursorUtil.getColumnIndexOrThrow(_cursor, "ecglp");
          final int _cursorIndexOfTempGLP = CursorUtil.getColumnIndexOrThrow(_cursor, "tempglp");
          final int _cursorIndexOfPressGLP = CursorUtil.getColumnIndexOrThrow(_cursor, "pressglp");
          final int _cursorIndexOfEnabledParams = CursorUtil.getColumnIndexOrThrow(_cursor, "enabledparams");
          final int _cursorIndexOfOdocapmodel = CursorUtil.getColumnIndexOrThrow(_cursor, "odocapmodel");
          final int _cursorIndexOfOdocapsn = CursorUtil.getColumnIndexOrThrow(_cursor, "odocapsn");
          final int _cursorIndexOfOdocapstartdate = CursorUtil.getColumnIndexOrThrow(_cursor, "odocapstartdate");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          // All 32 columns are copied into a MeterLogData built with its no-argument constructor
          // and then filled through setters.
          final List<MeterLogData> _result = new ArrayList<MeterLogData>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MeterLogData _item;
            _item = new MeterLogData();
            // fileid is read with getInt. addMeterLogData binds the same field as a long, so
            // values outside the int range would not come back unchanged.
            final int _tmpFileID;
            _tmpFileID = _cursor.getInt(_cursorIndexOfFileID);
            _item.setFileID(_tmpFileID);
            final java.lang.String _tmpDateTime;
            _tmpDateTime = _cursor.getString(_cursorIndexOfDateTime);
            _item.setDateTime(_tmpDateTime);
            final java.lang.String _tmpPh;
            _tmpPh = _cursor.getString(_cursorIndexOfPh);
            _item.setPh(_tmpPh);
            final java.lang.String _tmpMv_ph;
            _tmpMv_ph = _cursor.getString(_cursorIndexOfMvPh);
            _item.setMv_ph(_tmpMv_ph);
            final java.lang.String _tmpOrp;
            _tmpOrp = _cursor.getString(_cursorIndexOfOrp);
            _item.setOrp(_tmpOrp);
            final java.lang.String _tmpDisO;
            _tmpDisO = _cursor.getString(_cursorIndexOfDisO);
            _item.setDisO(_tmpDisO);
            final java.lang.String _tmpAbsEC;
            _tmpAbsEC = _cursor.getString(_cursorIndexOfAbsEC);
            _item.setAbsEC(_tmpAbsEC);
            final java.lang.String _tmpTemp;
            _tmpTemp = _cursor.getString(_cursorIndexOfTemp);
            _item.setTemp(_tmpTemp);
            final java.lang.String _tmpPressure;
            _tmpPressure = _cursor.getString(_cursorIndexOfPressure);
            _item.setPressure(_tmpPressure);
            final java.lang.String _tmpPressureReference;
            _tmpPressureReference = _cursor.getString(_cursorIndexOfPressureReference);
            _item.setPressureReference(_tmpPressureReference);
            final java.lang.String _tmpEcRefTemp;
            _tmpEcRefTemp = _cursor.getString(_cursorIndexOfEcRefTemp);
            _item.setEcRefTemp(_tmpEcRefTemp);
            final java.lang.String _tmpEcTempCoefficient;
            _tmpEcTempCoefficient = _cursor.getString(_cursorIndexOfEcTempCoefficient);
            _item.setEcTempCoefficient(_tmpEcTempCoefficient);
            final java.lang.String _tmpTdsFactor;
            _tmpTdsFactor = _cursor.getString(_cursorIndexOfTdsFactor);
            _item.setTdsFactor(_tmpTdsFactor);
            final int _tmpRecordID;
            _tmpRecordID = _cursor.getInt(_cursorIndexOfRecordID);
            _item.setRecordID(_tmpRecordID);
            final java.lang.String _tmpMeterID;
            _tmpMeterID = _cursor.getString(_cursorIndexOfMeterID);
            _item.setMeterID(_tmpMeterID);
            final java.lang.String _tmpProbeType;
            _tmpProbeType = _cursor.getString(_cursorIndexOfProbeType);
            _item.setProbeType(_tmpProbeType);
            final java.lang.String _tmpProbeID;
            _tmpProbeID = _cursor.getString(_cursorIndexOfProbeID);
            _item.setProbeID(_tmpProbeID);
            final java.lang.String _tmpProbeSN;
            _tmpProbeSN = _cursor.getString(_cursorIndexOfProbeSN);
            _item.setProbeSN(_tmpProbeSN);
            final java.lang.String _tmpProbeFW;
            _tmpProbeFW = _cursor.getString(_cursorIndexOfProbeFW);
            _item.setProbeFW(_tmpProbeFW);
            final java.lang.String _tmpDoInfo;
            _tmpDoInfo = _cursor.getString(_cursorIndexOfDoInfo);
            _item.setDoInfo(_tmpDoInfo);
            final java.lang.String _tmpRemark;
            _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
            _item.setRemark(_tmpRemark);
            final java.lang.String _tmpPhGLP;
            _tmpPhGLP = _cursor.getString(_cursorIndexOfPhGLP);
            _item.setPhGLP(_tmpPhGLP);
            final java.lang.String _tmpOrpGLP;
            _tmpOrpGLP = _cursor.getString(_cursorIndexOfOrpGLP);
            _item.setOrpGLP(_tmpOrpGLP);
            final java.lang.String _tmpDoGLP;
            _tmpDoGLP = _cursor.getString(_cursorIndexOfDoGLP);
            _item.setDoGLP(_tmpDoGLP);
            final java.lang.String _tmpEcGLP;
            _tmpEcGLP = _cursor.getString(_cursorIndexOfEcGLP);
            _item.setEcGLP(_tmpEcGLP);
            final java.lang.String _tmpTempGLP;
            _tmpTempGLP = _cursor.getString(_cursorIndexOfTempGLP);
            _item.setTempGLP(_tmpTempGLP);
            final java.lang.String _tmpPressGLP;
            _tmpPressGLP = _cursor.getString(_cursorIndexOfPressGLP);
            _item.setPressGLP(_tmpPressGLP);
            final java.lang.String _tmpEnabledParams;
            _tmpEnabledParams = _cursor.getString(_cursorIndexOfEnabledParams);
            _item.setEnabledParams(_tmpEnabledParams);
            final java.lang.String _tmpOdocapmodel;
            _tmpOdocapmodel = _cursor.getString(_cursorIndexOfOdocapmodel);
            _item.setOdocapmodel(_tmpOdocapmodel);
            final java.lang.String _tmpOdocapsn;
            _tmpOdocapsn = _cursor.getString(_cursorIndexOfOdocapsn);
            _item.setOdocapsn(_tmpOdocapsn);
            final java.lang.String _tmpOdocapstartdate;
            _tmpOdocapstartdate = _cursor.getString(_cursorIndexOfOdocapstartdate);
            _item.setOdocapstartdate(_tmpOdocapstartdate);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns every reading of a log file in id order as LiveData, with no page limit. It holds the
   * whole file in memory at once.
   */
  @Override
  public LiveData<List<MeterLogData>> getMeterGraphData(final int fileID) {
    // This is the same mapping as getMeterLogData without LIMIT and OFFSET.
    final String _sql = "SELECT * FROM meterloghistory WHERE fileid = ? ORDER BY id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, (long) fileID);
    return __db.getInvalidationTracker().createLiveData(new String[]{"meterloghistory"}, false, new Callable<List<MeterLogData>>() {
      @Override
      public List<MeterLogData> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfFileID = CursorUtil.getColumnIndexOrThrow(_cursor, "fileid");
          final int _cursorIndexOfDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "recordedDate");
          final int _cursorIndexOfPh = CursorUtil.getColumnIndexOrThrow(_cursor, "ph");
          final int _cursorIndexOfMvPh = CursorUtil.getColumnIndexOrThrow(_cursor, "mv_ph");
          final int _cursorIndexOfOrp = CursorUtil.getColumnIndexOrThrow(_cursor, "orp");
          final int _cursorIndexOfDisO = CursorUtil.getColumnIndexOrThrow(_cursor, "disO");
          final int _cursorIndexOfAbsEC = CursorUtil.getColumnIndexOrThrow(_cursor, "absEC");
          final int _cursorIndexOfTemp = CursorUtil.getColumnIndexOrThrow(_cursor, "temp");
          final int _cursorIndexOfPressure = CursorUtil.getColumnIndexOrThrow(_cursor, "pressure");
          final int _cursorIndexOfPressureReference = CursorUtil.getColumnIndexOrThrow(_cursor, "pressureReference");
          final int _cursorIndexOfEcRefTemp = CursorUtil.getColumnIndexOrThrow(_cursor, "ecRefTemp");
          final int _cursorIndexOfEcTempCoefficient = CursorUtil.getColumnIndexOrThrow(_cursor, "ecTempCoefficient");
          final int _cursorIndexOfTdsFactor = CursorUtil.getColumnIndexOrThrow(_cursor, "tdsFactor");
          final int _cursorIndexOfRecordID = CursorUtil.getColumnIndexOrThrow(_cursor, "recordid");
          final int _cursorIndexOfMeterID = CursorUtil.getColumnIndexOrThrow(_cursor, "meterid");
          final int _cursorIndexOfProbeType = CursorUtil.getColumnIndexOrThrow(_cursor, "probetype");
          final int _cursorIndexOfProbeID = CursorUtil.getColumnIndexOrThrow(_cursor, "probeid");
          final int _cursorIndexOfProbeSN = CursorUtil.getColumnIndexOrThrow(_cursor, "probesn");
          final int _cursorIndexOfProbeFW = CursorUtil.getColumnIndexOrThrow(_cursor, "probefw");
          final int _cursorIndexOfDoInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "doInfo");
          final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
          final int _cursorIndexOfPhGLP = CursorUtil.getColumnIndexOrThrow(_cursor, "phglp");
          final int _cursorIndexOfOrpGLP = CursorUtil.getColumnIndexOrThrow(_cursor, "orpglp");
          final int _cursorIndexOfDoGLP = CursorUtil.getColumnIndexOrThrow(_cursor, "doglp");
          final int _cursorIndexOfEcGLP = CursorUtil.getColumnIndexOrThrow(_cursor, "ecglp");
          final int _cursorIndexOfTempGLP = CursorUtil.getColumnIndexOrThrow(_cursor, "tempglp");
          final int _cursorIndexOfPressGLP = CursorUtil.getColumnIndexOrThrow(_cursor, "pressglp");
          final int _cursorIndexOfEnabledParams = CursorUtil.getColumnIndexOrThrow(_cursor, "enabledparams");
          final int _cursorIndexOfOdocapmodel = CursorUtil.getColumnIndexOrThrow(_cursor, "odocapmodel");
          final int _cursorIndexOfOdocapsn = CursorUtil.getColumnIndexOrThrow(_cursor, "odocapsn");
          final int _cursorIndexOfOdocapstartdate = CursorUtil.getColumnIndexOrThrow(_cursor, "odocapstartdate");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final List<MeterLogData> _result = new ArrayList<MeterLogData>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MeterLogData _item;
            _item = new MeterLogData();
            final int _tmpFileID;
            _tmpFileID = _cursor.getInt(_cursorIndexOfFileID);
            _item.setFileID(_tmpFileID);
            final java.lang.String _tmpDateTime;
            _tmpDateTime = _cursor.getString(_cursorIndexOfDateTime);
            _item.setDateTime(_tmpDateTime);
            final java.lang.String _tmpPh;
            _tmpPh = _cursor.getString(_cursorIndexOfPh);
            _item.setPh(_tmpPh);
            final java.lang.String _tmpMv_ph;
            _tmpMv_ph = _cursor.getString(_cursorIndexOfMvPh);
            _item.setMv_ph(_tmpMv_ph);
            final java.lang.String _tmpOrp;
            _tmpOrp = _cursor.getString(_cursorIndexOfOrp);
            _item.setOrp(_tmpOrp);
            final java.lang.String _tmpDisO;
            _tmpDisO = _cursor.getString(_cursorIndexOfDisO);
            _item.setDisO(_tmpDisO);
            final java.lang.String _tmpAbsEC;
            _tmpAbsEC = _cursor.getString(_cursorIndexOfAbsEC);
            _item.setAbsEC(_tmpAbsEC);
            final java.lang.String _tmpTemp;
            _tmpTemp = _cursor.getString(_cursorIndexOfTemp);
            _item.setTemp(_tmpTemp);
            final java.lang.String _tmpPressure;
            _tmpPressure = _cursor.getString(_cursorIndexOfPressure);
            _item.setPressure(_tmpPressure);
            final java.lang.String _tmpPressureReference;
            _tmpPressureReference = _cursor.getString(_cursorIndexOfPressureReference);
            _item.setPressureReference(_tmpPressureReference);
            final java.lang.String _tmpEcRefTemp;
            _tmpEcRefTemp = _cursor.getString(_cursorIndexOfEcRefTemp);
            _item.setEcRefTemp(_tmpEcRefTemp);
            final java.lang.String _tmpEcTempCoefficient;
            _tmpEcTempCoefficient = _cursor.getString(_cursorIndexOfEcTempCoefficient);
            _item.setEcTempCoefficient(_tmpEcTempCoefficient);
            final java.lang.String _tmpTdsFactor;
            _tmpTdsFactor = _cursor.getString(_cursorIndexOfTdsFactor);
            _item.setTdsFactor(_tmpTdsFactor);
            final int _tmpRecordID;
            _tmpRecordID = _cursor.getInt(_cursorIndexOfRecordID);
            _item.setRecordID(_tmpRecordID);
            final java.lang.String _tmpMeterID;
            _tmpMeterID = _cursor.getString(_cursorIndexOfMeterID);
            _item.setMeterID(_tmpMeterID);
            final java.lang.String _tmpProbeType;
            _tmpProbeType = _cursor.getString(_cursorIndexOfProbeType);
            _item.setProbeType(_tmpProbeType);
            final java.lang.String _tmpProbeID;
            _tmpProbeID = _cursor.getString(_cursorIndexOfProbeID);
            _item.setProbeID(_tmpProbeID);
            final java.lang.String _tmpProbeSN;
            _tmpProbeSN = _cursor.getString(_cursorIndexOfProbeSN);
            _item.setProbeSN(_tmpProbeSN);
            final java.lang.String _tmpProbeFW;
            _tmpProbeFW = _cursor.getString(_cursorIndexOfProbeFW);
            _item.setProbeFW(_tmpProbeFW);
            final java.lang.String _tmpDoInfo;
            _tmpDoInfo = _cursor.getString(_cursorIndexOfDoInfo);
            _item.setDoInfo(_tmpDoInfo);
            final java.lang.String _tmpRemark;
            _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
            _item.setRemark(_tmpRemark);
            final java.lang.String _tmpPhGLP;
            _tmpPhGLP = _cursor.getString(_cursorIndexOfPhGLP);
            _item.setPhGLP(_tmpPhGLP);
            final java.lang.String _tmpOrpGLP;
            _tmpOrpGLP = _cursor.getString(_cursorIndexOfOrpGLP);
            _item.setOrpGLP(_tmpOrpGLP);
            final java.lang.String _tmpDoGLP;
            _tmpDoGLP = _cursor.getString(_cursorIndexOfDoGLP);
            _item.setDoGLP(_tmpDoGLP);
            final java.lang.String _tmpEcGLP;
            _tmpEcGLP = _cursor.getString(_cursorIndexOfEcGLP);
            _item.setEcGLP(_tmpEcGLP);
            final java.lang.String _tmpTempGLP;
            _tmpTempGLP = _cursor.getString(_cursorIndexOfTempGLP);
            _item.setTempGLP(_tmpTempGLP);
            final java.lang.String _tmpPressGLP;
            _tmpPressGLP = _cursor.getString(_cursorIndexOfPressGLP);
            _item.setPressGLP(_tmpPressGLP);
            final java.lang.String _tmpEnabledParams;
            _tmpEnabledParams = _cursor.getString(_cursorIndexOfEnabledParams);
            _item.setEnabledParams(_tmpEnabledParams);
            final java.lang.String _tmpOdocapmodel;
            _tmpOdocapmodel = _cursor.getString(_cursorIndexOfOdocapmodel);
            _item.setOdocapmodel(_tmpOdocapmodel);
            final java.lang.String _tmpOdocapsn;
            _tmpOdocapsn = _cursor.getString(_cursorIndexOfOdocapsn);
            _item.setOdocapsn(_tmpOdocapsn);
            final java.lang.String _tmpOdocapstartdate;
            _tmpOdocapstartdate = _cursor.getString(_cursorIndexOfOdocapstartdate);
            _item.setOdocapstartdate(_tmpOdocapstartdate);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Reads synchronously the readings of a log file whose id lies between index1 and index2,
   * inclusive at both ends. For example, 101 and 200 return ids 101 to 200 present for that file.
   * If index1 > index2, the result is empty.
   */
  @Override
  public List<MeterLogData> loadMoreMeterLogData(final int fileID, final int index1,
      final int index2) {
    // Unlike getMeterLogData, this selects by id value, not by position, and sets no ORDER BY.
    final String _sql = "SELECT * FROM meterloghistory WHERE fileid = ? AND id BETWEEN ? AND ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, (long) fileID);
    _argIndex = 2;
    _statement.bindLong(_argIndex, (long) index1);
    _argIndex = 3;
    _statement.bindLong(_argIndex, (long) index2);
    // The check comes after binding but before the query, so binding never touches the database.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfFileID = CursorUtil.getColumnIndexOrThrow(_cursor, "fileid");
      final int _cursorIndexOfDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "recordedDate");
      final int _cursorIndexOfPh = CursorUtil.getColumnIndexOrThrow(_cursor, "ph");
      final int _cursorIndexOfMvPh = CursorUtil.getColumnIndexOrThrow(_cursor, "mv_ph");
      final int _cursorIndexOfOrp = CursorUtil.getColumnIndexOrThrow(_cursor, "orp");
      final int _cursorIndexOfDisO = CursorUtil.getColumnIndexOrThrow(_cursor, "disO");
      final int _cursorIndexOfAbsEC = CursorUtil.getColumnIndexOrThrow(_cursor, "absEC");
      final int _cursorIndexOfTemp = CursorUtil.getColumnIndexOrThrow(_cursor, "temp");
      final int _cursorIndexOfPressure = CursorUtil.getColumnIndexOrThrow(_cursor, "pressure");
      final int _cursorIndexOfPressureReference = CursorUtil.getColumnIndexOrThrow(_cursor, "pressureReference");
      final int _cursorIndexOfEcRefTemp = CursorUtil.getColumnIndexOrThrow(_cursor, "ecRefTemp");
      final int _cursorIndexOfEcTempCoefficient = CursorUtil.getColumnIndexOrThrow(_cursor, "ecTempCoefficient");
      final int _cursorIndexOfTdsFactor = CursorUtil.getColumnIndexOrThrow(_cursor, "tdsFactor");
      final int _cursorIndexOfRecordID = CursorUtil.getColumnIndexOrThrow(_cursor, "recordid");
      final int _cursorIndexOfMeterID = CursorUtil.getColumnIndexOrThrow(_cursor, "meterid");
      final int _cursorIndexOfProbeType = CursorUtil.getColumnIndexOrThrow(_cursor, "probetype");
      final int _cursorIndexOfProbeID = CursorUtil.getColumnIndexOrThrow(_cursor, "probeid");
      final int _cursorIndexOfProbeSN = CursorUtil.getColumnIndexOrThrow(_cursor, "probesn");
      final int _cursorIndexOfProbeFW = CursorUtil.getColumnIndexOrThrow(_cursor, "probefw");
      final int _cursorIndexOfDoInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "doInfo");
      final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
      final int _cursorIndexOfPhGLP = CursorUtil.getColumnIndexOrThrow(_cursor, "phglp");
      final int _cursorIndexOfOrpGLP = CursorUtil.getColumnIndexOrThrow(_cursor, "orpglp");
      final int _cursorIndexOfDoGLP = CursorUtil.getColumnIndexOrThrow(_cursor, "doglp");
      final int _cursorIndexOfEcGLP = CursorUtil.getColumnIndexOrThrow(_cursor, "ecglp");
      final int _cursorIndexOfTempGLP = CursorUtil.getColumnIndexOrThrow(_cursor, "tempglp");
      final int _cursorIndexOfPressGLP = CursorUtil.getColumnIndexOrThrow(_cursor, "pressglp");
      final int _cursorIndexOfEnabledParams = CursorUtil.getColumnIndexOrThrow(_cursor, "enabledparams");
      final int _cursorIndexOfOdocapmodel = CursorUtil.getColumnIndexOrThrow(_cursor, "odocapmodel");
      final int _cursorIndexOfOdocapsn = CursorUtil.getColumnIndexOrThrow(_cursor, "odocapsn");
      final int _cursorIndexOfOdocapstartdate = CursorUtil.getColumnIndexOrThrow(_cursor, "odocapstartdate");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final List<MeterLogData> _result = new ArrayList<MeterLogData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MeterLogData _item;
        _item = new MeterLogData();
        final int _tmpFileID;
        _tmpFileID = _cursor.getInt(_cursorIndexOfFileID);
        _item.setFileID(_tmpFileID);
        final java.lang.String _tmpDateTime;
        _tmpDateTime = _cursor.getString(_cursorIndexOfDateTime);
        _item.setDateTime(_tmpDateTime);
        final java.lang.String _tmpPh;
        _tmpPh = _cursor.getString(_cursorIndexOfPh);
        _item.setPh(_tmpPh);
        final java.lang.String _tmpMv_ph;
        _tmpMv_ph = _cursor.getString(_cursorIndexOfMvPh);
        _item.setMv_ph(_tmpMv_ph);
        final java.lang.String _tmpOrp;
        _tmpOrp = _cursor.getString(_cursorIndexOfOrp);
        _item.setOrp(_tmpOrp);
        final java.lang.String _tmpDisO;
        _tmpDisO = _cursor.getString(_cursorIndexOfDisO);
        _item.setDisO(_tmpDisO);
        final java.lang.String _tmpAbsEC;
        _tmpAbsEC = _cursor.getString(_cursorIndexOfAbsEC);
        _item.setAbsEC(_tmpAbsEC);
        final java.lang.String _tmpTemp;
        _tmpTemp = _cursor.getString(_cursorIndexOfTemp);
        _item.setTemp(_tmpTemp);
        final java.lang.String _tmpPressure;
        _tmpPressure = _cursor.getString(_cursorIndexOfPressure);
        _item.setPressure(_tmpPressure);
        final java.lang.String _tmpPressureReference;
        _tmpPressureReference = _cursor.getString(_cursorIndexOfPressureReference);
        _item.setPressureReference(_tmpPressureReference);
        final java.lang.String _tmpEcRefTemp;
        _tmpEcRefTemp = _cursor.getString(_cursorIndexOfEcRefTemp);
        _item.setEcRefTemp(_tmpEcRefTemp);
        final java.lang.String _tmpEcTempCoefficient;
        _tmpEcTempCoefficient = _cursor.getString(_cursorIndexOfEcTempCoefficient);
        _item.setEcTempCoefficient(_tmpEcTempCoefficient);
        final java.lang.String _tmpTdsFactor;
        _tmpTdsFactor = _cursor.getString(_cursorIndexOfTdsFactor);
        _item.setTdsFactor(_tmpTdsFactor);
        final int _tmpRecordID;
        _tmpRecordID = _cursor.getInt(_cursorIndexOfRecordID);
        _item.setRecordID(_tmpRecordID);
        final java.lang.String _tmpMeterID;
        _tmpMeterID = _cursor.getString(_cursorIndexOfMeterID);
        _item.setMeterID(_tmpMeterID);
        final java.lang.String _tmpProbeType;
        _tmpProbeType = _cursor.getString(_cursorIndexOfProbeType);
        _item.setProbeType(_tmpProbeType);
        final java.lang.String _tmpProbeID;
        _tmpProbeID = _cursor.getString(_cursorIndexOfProbeID);
        _item.setProbeID(_tmpProbeID);
        final java.lang.String _tmpProbeSN;
        _tmpProbeSN = _cursor.getString(_cursorIndexOfProbeSN);
        _item.setProbeSN(_tmpProbeSN);
        final java.lang.String _tmpProbeFW;
        _tmpProbeFW = _cursor.getString(_cursorIndexOfProbeFW);
        _item.setProbeFW(_tmpProbeFW);
        final java.lang.String _tmpDoInfo;
        _tmpDoInfo = _cursor.getString(_cursorIndexOfDoInfo);
        _item.setDoInfo(_tmpDoInfo);
        final java.lang.String _tmpRemark;
        _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
        _item.setRemark(_tmpRemark);
        final java.lang.String _tmpPhGLP;
        _tmpPhGLP = _cursor.getString(_cursorIndexOfPhGLP);
        _item.setPhGLP(_tmpPhGLP);
        final java.lang.String _tmpOrpGLP;
        _tmpOrpGLP = _cursor.getString(_cursorIndexOfOrpGLP);
        _item.setOrpGLP(_tmpOrpGLP);
        final java.lang.String _tmpDoGLP;
        _tmpDoGLP = _cursor.getString(_cursorIndexOfDoGLP);
        _item.setDoGLP(_tmpDoGLP);
        final java.lang.String _tmpEcGLP;
        _tmpEcGLP = _cursor.getString(_cursorIndexOfEcGLP);
        _item.setEcGLP(_tmpEcGLP);
        final java.lang.String _tmpTempGLP;
        _tmpTempGLP = _cursor.getString(_cursorIndexOfTempGLP);
        _item.setTempGLP(_tmpTempGLP);
        final java.lang.String _tmpPressGLP;
        _tmpPressGLP = _cursor.getString(_cursorIndexOfPressGLP);
        _item.setPressGLP(_tmpPressGLP);
        final java.lang.String _tmpEnabledParams;
        _tmpEnabledParams = _cursor.getString(_cursorIndexOfEnabledParams);
        _item.setEnabledParams(_tmpEnabledParams);
        final java.lang.String _tmpOdocapmodel;
        _tmpOdocapmodel = _cursor.getString(_cursorIndexOfOdocapmodel);
        _item.setOdocapmodel(_tmpOdocapmodel);
        final java.lang.String _tmpOdocapsn;
        _tmpOdocapsn = _cursor.getString(_cursorIndexOfOdocapsn);
        _item.setOdocapsn(_tmpOdocapsn);
        final java.lang.String _tmpOdocapstartdate;
        _tmpOdocapstartdate = _cursor.getString(_cursorIndexOfOdocapstartdate);
        _item.setOdocapstartdate(_tmpOdocapstartdate);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // A one-shot query, so the statement is released as soon as the cursor closes.
      _statement.release();
    }
  }

  /**
   * Returns, as LiveData, up to 500 strings for a log file, each joining that reading's pH value
   * and recorded date with a comma. A row with a NULL ph yields a null string, because
   * concatenating NULL in SQLite gives NULL.
   */
  @Override
  public LiveData<List<String>> getpHDataForGraph(final int fileID) {
    // For example, ph "7.01" and recordedDate "D" produce "7.01,D". Callers have to split on the
    // first comma to recover both parts.
    final String _sql = "SELECT ph || ',' || recordedDate as recordedDateTime FROM meterloghistory WHERE fileid = ? LIMIT 500";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, (long) fileID);
    return __db.getInvalidationTracker().createLiveData(new String[]{"meterloghistory"}, false, new Callable<List<String>>() {
      @Override
      public List<String> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The query returns a single column, so each row becomes one list element.
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final String _item;
            // Index 0 is the single aliased column, so no name lookup is needed.
            _item = _cursor.getString(0);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Counts the MeterLogs rows that match logNo, fileSize, referencedate and meterid exactly. A
   * result of 0 means no stored file has all four values.
   */
  @Override
  public int getLog(final String logNo, final int fileSize, final long Referencedate,
      final String meterID) {
    // COUNT(*) always produces exactly one row, even when nothing matches.
    final String _sql = "SELECT COUNT(*) FROM Meterlogs WHERE logNo = ? AND fileSize = ? AND referencedate = ? AND meterid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    // A null logNo or meterID binds NULL, and equality with NULL is never true, so the count is
    // then 0.
    if (logNo == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, logNo);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, (long) fileSize);
    _argIndex = 3;
    _statement.bindLong(_argIndex, Referencedate);
    _argIndex = 4;
    if (meterID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, meterID);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // An aggregate query yields one row, so moveToFirst succeeds and getInt(0) reads the count.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        // This branch only runs if the cursor has no rows, and it returns 0.
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reads the MeterLogs rows that share logNo, referencedate and meterid with the arguments but
   * have a different fileSize. For example, logNo "5" with fileSize 2048 returns a stored "5" with
   * size 1024 and skips one of size 2048.
   */
  @Override
  public List<Logs> getLodLog(final String logNo, final int fileSize, final long referenceDate,
      final String meterID) {
    // The != on fileSize is the only difference from getLog's filter, so a given set of arguments
    // matches getLog or this query but never both for the same row.
    final String _sql = "SELECT * FROM Meterlogs WHERE logNo = ? AND fileSize != ? AND referencedate = ? AND meterid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (logNo == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, logNo);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, (long) fileSize);
    _argIndex = 3;
    _statement.bindLong(_argIndex, referenceDate);
    _argIndex = 4;
    if (meterID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, meterID);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfLogNo = CursorUtil.getColumnIndexOrThrow(_cursor, "logNo");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfNoOfLogs = CursorUtil.getColumnIndexOrThrow(_cursor, "noOfLogs");
      final int _cursorIndexOfEnabledParams = CursorUtil.getColumnIndexOrThrow(_cursor, "enabledParams");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
      final int _cursorIndexOfIsLotFile = CursorUtil.getColumnIndexOrThrow(_cursor, "islotfile");
      final int _cursorIndexOfUnits = CursorUtil.getColumnIndexOrThrow(_cursor, "units");
      final int _cursorIndexOfEcRefTemp = CursorUtil.getColumnIndexOrThrow(_cursor, "ecRefTemp");
      final int _cursorIndexOfEcTempCoefficient = CursorUtil.getColumnIndexOrThrow(_cursor, "ecTempCoefficient");
      final int _cursorIndexOfTdsFactor = CursorUtil.getColumnIndexOrThrow(_cursor, "tdsFactor");
      final int _cursorIndexOfReferencedate = CursorUtil.getColumnIndexOrThrow(_cursor, "referencedate");
      final int _cursorIndexOfMeterid = CursorUtil.getColumnIndexOrThrow(_cursor, "meterid");
      final int _cursorIndexOfMetername = CursorUtil.getColumnIndexOrThrow(_cursor, "metename");
      final int _cursorIndexOfFileID = CursorUtil.getColumnIndexOrThrow(_cursor, "fileID");
      final List<Logs> _result = new ArrayList<Logs>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Logs _item;
        _item = new Logs();
        _item.setLogNo(_cursor.getString(_cursorIndexOfLogNo));
        _item.setStartTime(_cursor.getString(_cursorIndexOfStartTime));
        _item.setEndTime(_cursor.getString(_cursorIndexOfEndTime));
        _item.setNoOfLogs(_cursor.getInt(_cursorIndexOfNoOfLogs));
        _item.enabledParams = _cursor.getString(_cursorIndexOfEnabledParams);
        _item.setFileSize(_cursor.getInt(_cursorIndexOfFileSize));
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsLotFile);
        _item.isLotFile = _tmp != 0;
        _item.units = _cursor.getString(_cursorIndexOfUnits);
        _item.setEcRefTemp(_cursor.getString(_cursorIndexOfEcRefTemp));
        _item.setEcTempCoefficient(_cursor.getString(_cursorIndexOfEcTempCoefficient));
        _item.setTdsFactor(_cursor.getString(_cursorIndexOfTdsFactor));
        _item.setReferencedate(_cursor.getLong(_cursorIndexOfReferencedate));
        _item.setMeterid(_cursor.getString(_cursorIndexOfMeterid));
        _item.setMetername(_cursor.getString(_cursorIndexOfMetername));
        _item.fileID = _cursor.getInt(_cursorIndexOfFileID);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
