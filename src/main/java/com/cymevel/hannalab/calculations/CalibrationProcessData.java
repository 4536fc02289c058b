/*
 * Keeps calibration-process state in public mutable fields of one instance, created eagerly when
 * the class loads. getInstance always returns that same object, so every writer and reader shares
 * its values.
 */
package com.cymevel.hannalab.calculations;

/*
* Singleton class holding the state of the calibration process
* */
public class CalibrationProcessData {
    public double recBuffer25=0;
    public boolean buffer_confirmed=false;
    public short message1Idx=0;
    public short message2Idx=0;
    public short pointIdx=0;
    public boolean buffer_can_be_confirmed=false;

    private static final CalibrationProcessData calibrationProcessData = new CalibrationProcessData();

    private CalibrationProcessData() {

    }

    public static CalibrationProcessData getInstance() {
        return calibrationProcessData;
    }
}
