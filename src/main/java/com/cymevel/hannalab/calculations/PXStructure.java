/*
 * Holds one pX reading as a mutable bean: the measured mV, the Kelvin temperature, the pX value, a
 * status word, and the calibration data and check objects that go with it.
 */
package com.cymevel.hannalab.calculations;

public class PXStructure {

    private float mV;  // measured mV
    private float t_k; // temperature in Kelvin
    private float pX;  // measured pX
    private long CalStatusWord; // status
    /**
     * Both objects are created with the structure, so their getters return an instance until a
     * setter replaces it; the getters hand back the held reference, so changes made through it
     * show up here.
     */
    private CalibrationData cal_data = new CalibrationData();    // calibration data
    private CalibrationCheck pH_Check = new CalibrationCheck();

    public float getmV() {
        return mV;
    }

    public void setmV(float mV) {
        this.mV = mV;
    }

    public float getT_k() {
        return t_k;
    }

    public void setT_k(float t_k) {
        this.t_k = t_k;
    }

    public float getpX() {
        return pX;
    }

    public void setpX(float pX) {
        this.pX = pX;
    }

    public long getCalStatusWord() {
        return CalStatusWord;
    }

    public void setCalStatusWord(long calStatusWord) {
        CalStatusWord = calStatusWord;
    }

    public CalibrationData getCal_data() {
        return cal_data;
    }

    public void setCal_data(CalibrationData cal_data) {
        this.cal_data = cal_data;
    }

    public CalibrationCheck getpH_Check() {
        return pH_Check;
    }

    public void setpH_Check(CalibrationCheck pH_Check) {
        this.pH_Check = pH_Check;
    }
}
