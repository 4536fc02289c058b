package com.cymevel.hannalab.calculations;

public class CalculatedReading {

    private float mV;	 // measured mV
    private float pH;  // output pH Value
    private float temperature; // temperature

    private int stability;
    /**
     * A new instance starts at 0, not at the not-computed marker 1000
     * (Calculations.CONDITION_NOT_COMPUTED), so set it explicitly when no condition is computed.
     */
    private int condition; // 1000 - not computed

    private int msrStatusWord;           // current state of mV/temp/ph computation & reading process see MSRxxx
    // bit 0 MsrPhStable              1
    // bit 1 MsrMVStable              2
    // bit 2 MsrTempStable            4
    // bit 3 MsrTempBrokenSensor      8
    // bit 4 MsrTempUnderRange        16
    // bit 5 MsrTempOverRange         32
    // bit 6 MsrTempUnderCompRange    64
    // bit 7 MsrTempOverCompRange     128
    // bit 8 MsrMVUnderRange          256
    // bit 9 MsrMVOverRange           512
    // bit 10 MsrBrokenElectrode      1024
    // bit 11 MsrPHUnderRange         2048
    // bit 12 MsrPHOverRange          4096
    // bit 13 MsrPHOutofCalRange      8192

    private short messageIdx; // index of the calibration result message

    public float getmV() {
        return mV;
    }

    public void setmV(float mV) {
        this.mV = mV;
    }

    public float getpH() {
        return pH;
    }

    public void setpH(float pH) {
        this.pH = pH;
    }

    public float getTemperature() {
        return temperature;
    }

    public void setTemperature(float temperature) {
        this.temperature = temperature;
    }

    public int getStability() {
        return stability;
    }

    public void setStability(int stability) {
        this.stability = stability;
    }

    public int getCondition() {
        return condition;
    }

    public void setCondition(int condition) {
        this.condition = condition;
    }

    public int getMsrStatusWord() {
        return msrStatusWord;
    }

    /**
     * Bits match the Calculations MSR* masks and combine by OR. Test one with (word & MSRPHSTABLE)
     * != 0. Example: 0x0003 means pH and mV stable, and 0x0404 means temperature stable with a
     * broken electrode.
     */
    public void setMsrStatusWord(int msrStatusWord) {
        this.msrStatusWord = msrStatusWord;
    }

    public short getMessageIdx() {
        return messageIdx;
    }

    public void setMessageIdx(short messageIdx) {
        this.messageIdx = messageIdx;
    }


}
