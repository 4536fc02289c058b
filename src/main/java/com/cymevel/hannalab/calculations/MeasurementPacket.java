/*
 * Holds one raw reading: a status, the reading-level and temperature counts, auxiliary counts, and
 * a button flag. Calculations.calculateValues takes one of these per call, and each Memento keeps
 * HISTORY_SIZE of them as history.
 */
package com.cymevel.hannalab.calculations;

public class MeasurementPacket {

    private short status;
    /**
     * mCount, tCount and tRefCount are ints, while auxCount is a short, so an auxiliary value
     * above 32767 cannot be stored.
     */
    private int mCount; // Raw reading level
    private int tCount; // Counts of temperature probe
    private int tRefCount; // Reference temperature counts
    private short auxCount; // Auxiliary counts accompanying the reading
    private boolean buttonPressed;

    public short getStatus() {
        return status;
    }

    public void setStatus(short status) {
        this.status = status;
    }

    public int getmCount() {
        return mCount;
    }

    public void setmCount(int mCount) {
        this.mCount = mCount;
    }

    public int gettCount() {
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

    public short getAuxCount() {
        return auxCount;
    }

    public void setAuxCount(short auxCount) {
        this.auxCount = auxCount;
    }

    public boolean isButtonPressed() {
        return buttonPressed;
    }

    public void setButtonPressed(boolean buttonPressed) {
        this.buttonPressed = buttonPressed;
    }
}
