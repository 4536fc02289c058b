/*
 * Holds one calibration buffer point as plain mutable fields: the measured mV, two buffer values,
 * further float, time and status fields, and a marked flag. CalibrationData keeps
 * Calculations.MAX_BUFFERS of these, and each Memento keeps one more as its local buffer.
 */
package com.cymevel.hannalab.calculations;

public class CalBuffer {
    private float mV = 0;
    private float Buff = 0;
    private float Buff25 = 0;

    private float pX_k = 0;
    private float T_k = 0;

    private long Time = 0;
    private short Status = 0;
    private short Range = 0;

    /**
     * The flag starts false and every numeric field starts at 0, so a fresh CalBuffer reads as an
     * all-zero point until its setters are called.
     */
    private boolean isMarked=false;

    public void setIsMarked(boolean isMarked) {
        this.isMarked = isMarked;
    }
    public float getmV() {
        return mV;
    }

    public void setmV(float mV) {
        this.mV = mV;
    }

    public float getBuff() {
        return Buff;
    }

    public void setBuff(float buff) {
        Buff = buff;
    }

    public float getBuff25() {
        return Buff25;
    }

    public void setBuff25(float buff25) {
        Buff25 = buff25;
    }

    public float getpX_k() {
        return pX_k;
    }

    public void setpX_k(float pX_k) {
        this.pX_k = pX_k;
    }

    public float getT_k() {
        return T_k;
    }

    public void setT_k(float t_k) {
        T_k = t_k;
    }

    public long getTime() {
        return Time;
    }

    public void setTime(long time) {
        Time = time;
    }

    public short getStatus() {
        return Status;
    }

    public void setStatus(short status) {
        Status = status;
    }

    public short getRange() {
        return Range;
    }

    public void setRange(short range) {
        Range = range;
    }

    public boolean isMarked() {
        return isMarked;
    }
}
