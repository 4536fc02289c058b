/*
 * Holds one calibration set: a short count, the offset, slope and iso_point floats, three byte
 * fields, and an array of CalBuffer points whose size is set by Calculations.MAX_BUFFERS.
 */
package com.cymevel.hannalab.calculations;

public class CalibrationData {

    private short cals; //2B
    private float offset;
    private float slope;
    private float iso_point;
    private byte charge;
    private byte elec_data;
    private byte elec_resp;
    private CalBuffer[] buf=new CalBuffer[Calculations.MAX_BUFFERS];

    /**
     * The package-private constructor fills all five slots, so getBuf()[i] is non-null for i from
     * 0 to 4. This holds until setBuf replaces the array, and setBuf does so without checking the
     * new array's length or contents.
     */
    CalibrationData() {
        for(int i=0;i<Calculations.MAX_BUFFERS;i++){
            this.buf[i]= new CalBuffer();
        }
    }

    public short getCals() {
        return cals;
    }

    public void setCals(short cals) {
        this.cals = cals;
    }

    public float getOffset() {
        return offset;
    }

    public void setOffset(float offset) {
        this.offset = offset;
    }

    public float getSlope() {
        return slope;
    }

    public void setSlope(float slope) {
        this.slope = slope;
    }

    public float getIso_point() {
        return iso_point;
    }

    public void setIso_point(float iso_point) {
        this.iso_point = iso_point;
    }

    public byte getCharge() {
        return charge;
    }

    public void setCharge(byte charge) {
        this.charge = charge;
    }

    public byte getElec_data() {
        return elec_data;
    }

    public void setElec_data(byte elec_data) {
        this.elec_data = elec_data;
    }

    public byte getElec_resp() {
        return elec_resp;
    }

    public void setElec_resp(byte elec_resp) {
        this.elec_resp = elec_resp;
    }

    public CalBuffer[] getBuf() {
        return buf;
    }

    public void setBuf(CalBuffer[] buf) {
        this.buf = buf;
    }
}
