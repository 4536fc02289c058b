/*
 * Carries one logged measurement: the pH, mV and temperature readings plus date, note and status
 * as strings, a set of alarm and mode flags, and optional probe-limit and calibration objects.
 * Each constructor fills a different subset of fields and leaves the rest at Java defaults (null,
 * false or 0), so which flags hold meaningful values depends on the constructor that built the
 * object. All fields are public, and assigning them directly is the only way probeRangeLimits and
 * isCelsius get a value. clone() returns a shallow copy.
 */
package com.cymevel.hannalab.model;

import com.cymevel.hannalab.calculations.CalibrationProcessData;
import com.cymevel.hannalab.calculations.ProbeRangeLimits;

public class LogData implements Cloneable {
    public String phVal;
    public String mvVal;
    public String tempVal;
    public String date;
    public String note;
    public String status;
    /**
     * The alarm flags default to false. The constructor taking an int sets none of them.
     */
    public boolean userPHAlarm;
    public boolean userMVAlarm;
    public boolean userTempAlarm;
    public boolean isAnnotation;
    public boolean phRangeExceedAlarm;
    public boolean mvRangeExceedAlarm;
    public boolean tempRangeExceedAlarm;
    public boolean outOfCalRangeAlarm;
    /**
     * isC is set only by the constructor that takes CalibrationProcessData, and is read through
     * getIsC. It is a separate field from isCelsius.
     */
    public boolean isC;
    public boolean isATC;
    /**
     * tempF is set only by the constructor that also takes isATC. Every other constructor leaves
     * it null.
     */
    public String tempF;
    public ProbeRangeLimits probeRangeLimits;
    public CalibrationProcessData calibrationProcessData;

    public String getTempF() {
        return tempF;
    }

    /**
     * Nothing in this class assigns isCelsius, so getIsCelsius returns 0 unless a caller writes
     * the public field.
     */
    public int isCelsius;

    public int getIsCelsius() {
        return isCelsius;
    }

    public boolean isATC() {
        return isATC;
    }

    public void setATC(boolean ATC) {
        isATC = ATC;
    }

    /**
     * Leaves every field at its default for callers to fill in afterwards.
     */
    public LogData() {
    }

    /**
     * The int parameter is accepted but not stored, so only the six strings are kept.
     */
    public LogData(String phVal, String mvVal, String tempVal, int i, String date, String note, String status) {
        this.phVal = phVal;
        this.mvVal = mvVal;
        this.tempVal = tempVal;
        this.date = date;
        this.note = note;
        this.status = status;
    }

    /**
     * outOfCalRangeAlarm, isC, isATC and tempF keep their defaults here.
     */
    public LogData(String phVal, String mvVal, String tempVal, String date, String note, String status, boolean userPHAlarm, boolean userMVAlarm, boolean userTempAlarm, boolean isAnnotation, boolean phRangeExceedAlarm, boolean mvRangeExceedAlarm, boolean tempRangeExceedAlarm) {
        this.phVal = phVal;
        this.mvVal = mvVal;
        this.tempVal = tempVal;
        this.date = date;
        this.note = note;
        this.status = status;
        this.userPHAlarm = userPHAlarm;
        this.userMVAlarm = userMVAlarm;
        this.userTempAlarm = userTempAlarm;
        this.isAnnotation = isAnnotation;
        this.phRangeExceedAlarm = phRangeExceedAlarm;
        this.mvRangeExceedAlarm = mvRangeExceedAlarm;
        this.tempRangeExceedAlarm = tempRangeExceedAlarm;
    }

    /**
     * Same as the previous constructor, plus outOfCalRangeAlarm.
     */
    public LogData(String phVal, String mvVal, String tempVal, String date, String note, String status, boolean userPHAlarm, boolean userMVAlarm, boolean userTempAlarm, boolean isAnnotation, boolean phRangeExceedAlarm, boolean mvRangeExceedAlarm, boolean tempRangeExceedAlarm, boolean outOfCalRangeAlarm) {
        this.phVal = phVal;
        this.mvVal = mvVal;
        this.tempVal = tempVal;
        this.date = date;
        this.note = note;
        this.status = status;
        this.userPHAlarm = userPHAlarm;
        this.userMVAlarm = userMVAlarm;
        this.userTempAlarm = userTempAlarm;
        this.isAnnotation = isAnnotation;
        this.phRangeExceedAlarm = phRangeExceedAlarm;
        this.mvRangeExceedAlarm = mvRangeExceedAlarm;
        this.tempRangeExceedAlarm = tempRangeExceedAlarm;
        this.outOfCalRangeAlarm = outOfCalRangeAlarm;
    }

    /**
     * The only constructor that stores calibrationProcessData and isC. outOfCalRangeAlarm stays
     * false here.
     */
    public LogData(String phVal, String mvVal, String tempVal, String date, String note, String status, boolean userPHAlarm, boolean userMVAlarm, boolean userTempAlarm, boolean isAnnotation, boolean phRangeExceedAlarm, boolean mvRangeExceedAlarm, boolean tempRangeExceedAlarm, CalibrationProcessData calibrationProcessData, boolean isC) {
        this.isC = isC;
        this.phVal = phVal;
        this.mvVal = mvVal;
        this.tempVal = tempVal;
        this.date = date;
        this.note = note;
        this.status = status;
        this.userPHAlarm = userPHAlarm;
        this.userMVAlarm = userMVAlarm;
        this.userTempAlarm = userTempAlarm;
        this.isAnnotation = isAnnotation;
        this.phRangeExceedAlarm = phRangeExceedAlarm;
        this.mvRangeExceedAlarm = mvRangeExceedAlarm;
        this.tempRangeExceedAlarm = tempRangeExceedAlarm;
        this.calibrationProcessData = calibrationProcessData;
    }

    /**
     * The only constructor that stores tempF and isATC, alongside every alarm flag including
     * outOfCalRangeAlarm.
     */
    public LogData(String phVal, String mvVal, String tempVal, String tempF, String date, String note, String status, boolean userPHAlarm, boolean userMVAlarm, boolean userTempAlarm, boolean isAnnotation, boolean phRangeExceedAlarm, boolean mvRangeExceedAlarm, boolean tempRangeExceedAlarm, boolean outOfCalRangeAlarm, boolean isATC) {
        this.phVal = phVal;
        this.mvVal = mvVal;
        this.tempVal = tempVal;
        this.tempF = tempF;
        this.date = date;
        this.note = note;
        this.status = status;
        this.userPHAlarm = userPHAlarm;
        this.userMVAlarm = userMVAlarm;
        this.userTempAlarm = userTempAlarm;
        this.isAnnotation = isAnnotation;
        this.phRangeExceedAlarm = phRangeExceedAlarm;
        this.mvRangeExceedAlarm = mvRangeExceedAlarm;
        this.tempRangeExceedAlarm = tempRangeExceedAlarm;
        this.outOfCalRangeAlarm = outOfCalRangeAlarm;
        this.isATC = isATC;
    }

    public boolean getIsC() {
        return isC;
    }

    public String getPhVal() {
        return phVal;
    }

    public void setPhVal(String phVal) {
        this.phVal = phVal;
    }

    public String getMvVal() {
        return mvVal;
    }

    public void setMvVal(String mvVal) {
        this.mvVal = mvVal;
    }

    public String getTempVal() {
        return tempVal;
    }

    public void setTempVal(String tempVal) {
        this.tempVal = tempVal;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Object.clone copies field values one by one, so the copy shares the same ProbeRangeLimits
     * and CalibrationProcessData instances. Implementing Cloneable is what keeps super.clone from
     * throwing CloneNotSupportedException.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
