/*
 * Stores one factory calibration record as plain fields: an ideal and a measured mV value,
 * ohmReference, raw temperature counts at the measured and reference points, and a timestamp.
 * Calculations.calculateGlp and calculateValues receive these records as an array.
 */
package com.cymevel.hannalab.calculations;

public class FactoryCalibration {

    private short mvIdeal;
    private int ohmReference;
    private int mvMeasured;
	private int tCount; // Raw counts of the temperature resistance
	private int tRefCount; // Raw counts at the reference temperature
	private long performedAt; // time stamp of the calibration

    public short getMvIdeal() {
        return mvIdeal;
    }

    public void setMvIdeal(short mvIdeal) {
        this.mvIdeal = mvIdeal;
    }

    public int getOhmReference() {
        return ohmReference;
    }

    public void setOhmReference(int ohmReference) {
        this.ohmReference = ohmReference;
    }

    public int getMvMeasured() {
        return mvMeasured;
    }

    public void setMvMeasured(int mvMeasured) {
        this.mvMeasured = mvMeasured;
    }

    /**
     * The getter is named getTCount and the setter settCount; both read and write the same tCount
     * field.
     */
    public int getTCount() {
        return tCount;
    }

    public void settCount(int tCount) {
        this.tCount = tCount;
    }

    public int gettRefCount() {
        return tRefCount;
    }

    public void settRefCount(int tRefCount) {
        this.tRefCount = tRefCount;
    }

    public long getPerformedAt() {
        return performedAt;
    }

    public void setPerformedAt(long performedAt) {
        this.performedAt = performedAt;
    }
}
