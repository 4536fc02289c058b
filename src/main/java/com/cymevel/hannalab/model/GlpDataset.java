/*
 * Holds the values of one calibration record as strings, filled through setters and read back
 * through getters. The five strings glp1..glp5 feed getCalbuffers. That method splits each one on
 * '#', keeps every third field that is not "-", joins them into a space-separated list, and
 * rebuilds the calbuffers field on every call. clear() sets the offset, slope, last-date and
 * per-beaker fields to "". It leaves glp1..glp5, calbuffers, probeCondition and
 * no_calibratedBuffers as they were. All five glp strings must be set before getCalbuffers runs,
 * because it dereferences each one without a null check.
 */
package com.cymevel.hannalab.model;

public class GlpDataset {

    /**
     * The fields are package-private, so other classes in this package can read or write them
     * without going through the accessors. Each starts as null until it is set or cleared.
     */
    String glp_offset;
    String glp_aslope;
    String calbuffers;
    String glp_last_cdate;

    /**
     * Slope values exist for four beakers only, while the pH, mV, temperature and date groups
     * below each have five.
     */
    String tv_glp_slope_val_beaker1;
    String tv_glp_slope_val_beaker2;
    String tv_glp_slope_val_beaker3;
    String tv_glp_slope_val_beaker4;

    String tv_glp_ph_beaker1;
    String tv_glp_ph_beaker2;
    String tv_glp_ph_beaker3;
    String tv_glp_ph_beaker4;
    String tv_glp_ph_beaker5;

    String tv_glp_mv_beaker1;
    String tv_glp_mv_beaker2;
    String tv_glp_mv_beaker3;
    String tv_glp_mv_beaker4;
    String tv_glp_mv_beaker5;

    String tv_glp_temp_beaker1;
    String tv_glp_temp_beaker2;
    String tv_glp_temp_beaker3;
    String tv_glp_temp_beaker4;
    String tv_glp_temp_beaker5;

    String tv_glp_date_beaker1;
    String tv_glp_date_beaker2;
    String tv_glp_date_beaker3;
    String tv_glp_date_beaker4;
    String tv_glp_date_beaker5;

    /**
     * Each glpN string is read only by getCalbuffers, which needs at least three '#'-separated
     * fields in it. clear() does not touch these, so they keep their old values across a clear.
     */
    String glp1;
    String glp2;
    String glp3;
    String glp4;
    String glp5;
    /**
     * These two are plain stored values: clear() does not reset them, and getCalbuffers does not
     * read them.
     */
    String probeCondition;
    String no_calibratedBuffers;

    public String getNo_calibratedBuffers() {
        return no_calibratedBuffers;
    }

    public void setNo_calibratedBuffers(String no_calibratedBuffers) {
        this.no_calibratedBuffers = no_calibratedBuffers;
    }

    public String getProbeCondition() {
        return probeCondition;
    }

    public void setProbeCondition(String probeCondition) {
        this.probeCondition = probeCondition;
    }

    /**
     * A value stored here does not survive the next getCalbuffers call, because that method
     * overwrites the field with a list rebuilt from glp1..glp5.
     */
    public void setCalbuffers(String calbuffers) {
        this.calbuffers = calbuffers;
    }


    public String getGlp_offset() {
        return glp_offset;
    }

    public void setGlp_offset(String glp_offset) {
        this.glp_offset = glp_offset;
    }

    public String getGlp_aslope() {
        return glp_aslope;
    }

    public void setGlp_aslope(String glp_aslope) {
        this.glp_aslope = glp_aslope;
    }

    public String getGlp_last_cdate() {
        return glp_last_cdate;
    }

    public void setGlp_last_cdate(String glp_last_cdate) {
        this.glp_last_cdate = glp_last_cdate;
    }

    public String getTv_glp_slope_val_beaker1() {
        return tv_glp_slope_val_beaker1;
    }

    public void setTv_glp_slope_val_beaker1(String tv_glp_slope_val_beaker1) {
        this.tv_glp_slope_val_beaker1 = tv_glp_slope_val_beaker1;
    }

    public String getTv_glp_slope_val_beaker2() {
        return tv_glp_slope_val_beaker2;
    }

    public void setTv_glp_slope_val_beaker2(String tv_glp_slope_val_beaker2) {
        this.tv_glp_slope_val_beaker2 = tv_glp_slope_val_beaker2;
    }

    public String getTv_glp_slope_val_beaker3() {
        return tv_glp_slope_val_beaker3;
    }

    public void setTv_glp_slope_val_beaker3(String tv_glp_slope_val_beaker3) {
        this.tv_glp_slope_val_beaker3 = tv_glp_slope_val_beaker3;
    }

    public String getTv_glp_slope_val_beaker4() {
        return tv_glp_slope_val_beaker4;
    }

    public void setTv_glp_slope_val_beaker4(String tv_glp_slope_val_beaker4) {
        this.tv_glp_slope_val_beaker4 = tv_glp_slope_val_beaker4;
    }

    public String getTv_glp_ph_beaker1() {
        return tv_glp_ph_beaker1;
    }

    public void setTv_glp_ph_beaker1(String tv_glp_ph_beaker1) {
        this.tv_glp_ph_beaker1 = tv_glp_ph_beaker1;
    }

    public String getTv_glp_ph_beaker2() {
        return tv_glp_ph_beaker2;
    }

    public void setTv_glp_ph_beaker2(String tv_glp_ph_beaker2) {
        this.tv_glp_ph_beaker2 = tv_glp_ph_beaker2;
    }

    public String getTv_glp_ph_beaker3() {
        return tv_glp_ph_beaker3;
    }

    public void setTv_glp_ph_beaker3(String tv_glp_ph_beaker3) {
        this.tv_glp_ph_beaker3 = tv_glp_ph_beaker3;
    }

    public String getTv_glp_ph_beaker4() {
        return tv_glp_ph_beaker4;
    }

    public void setTv_glp_ph_beaker4(String tv_glp_ph_beaker4) {
        this.tv_glp_ph_beaker4 = tv_glp_ph_beaker4;
    }

    public String getTv_glp_ph_beaker5() {
        return tv_glp_ph_beaker5;
    }

    public void setTv_glp_ph_beaker5(String tv_glp_ph_beaker5) {
        this.tv_glp_ph_beaker5 = tv_glp_ph_beaker5;
    }

    public String getTv_glp_mv_beaker1() {
        return tv_glp_mv_beaker1;
    }

    public void setTv_glp_mv_beaker1(String tv_glp_mv_beaker1) {
        this.tv_glp_mv_beaker1 = tv_glp_mv_beaker1;
    }

    public String getTv_glp_mv_beaker2() {
        return tv_glp_mv_beaker2;
    }

    public void setTv_glp_mv_beaker2(String tv_glp_mv_beaker2) {
        this.tv_glp_mv_beaker2 = tv_glp_mv_beaker2;
    }

    public String getTv_glp_mv_beaker3() {
        return tv_glp_mv_beaker3;
    }

    public void setTv_glp_mv_beaker3(String tv_glp_mv_beaker3) {
        this.tv_glp_mv_beaker3 = tv_glp_mv_beaker3;
    }

    public String getTv_glp_mv_beaker4() {
        return tv_glp_mv_beaker4;
    }

    public void setTv_glp_mv_beaker4(String tv_glp_mv_beaker4) {
        this.tv_glp_mv_beaker4 = tv_glp_mv_beaker4;
    }

    public String getTv_glp_mv_beaker5() {
        return tv_glp_mv_beaker5;
    }

    public void setTv_glp_mv_beaker5(String tv_glp_mv_beaker5) {
        this.tv_glp_mv_beaker5 = tv_glp_mv_beaker5;
    }

    public String getTv_glp_temp_beaker1() {
        return tv_glp_temp_beaker1;
    }

    public void setTv_glp_temp_beaker1(String tv_glp_temp_beaker1) {
        this.tv_glp_temp_beaker1 = tv_glp_temp_beaker1;
    }

    public String getTv_glp_temp_beaker2() {
        return tv_glp_temp_beaker2;
    }

    public void setTv_glp_temp_beaker2(String tv_glp_temp_beaker2) {
        this.tv_glp_temp_beaker2 = tv_glp_temp_beaker2;
    }

    public String getTv_glp_temp_beaker3() {
        return tv_glp_temp_beaker3;
    }

    public void setTv_glp_temp_beaker3(String tv_glp_temp_beaker3) {
        this.tv_glp_temp_beaker3 = tv_glp_temp_beaker3;
    }

    public String getTv_glp_temp_beaker4() {
        return tv_glp_temp_beaker4;
    }

    public void setTv_glp_temp_beaker4(String tv_glp_temp_beaker4) {
        this.tv_glp_temp_beaker4 = tv_glp_temp_beaker4;
    }

    public String getTv_glp_temp_beaker5() {
        return tv_glp_temp_beaker5;
    }

    public void setTv_glp_temp_beaker5(String tv_glp_temp_beaker5) {
        this.tv_glp_temp_beaker5 = tv_glp_temp_beaker5;
    }

    public String getTv_glp_date_beaker1() {
        return tv_glp_date_beaker1;
    }

    public void setTv_glp_date_beaker1(String tv_glp_date_beaker1) {
        this.tv_glp_date_beaker1 = tv_glp_date_beaker1;
    }

    public String getTv_glp_date_beaker2() {
        return tv_glp_date_beaker2;
    }

    public void setTv_glp_date_beaker2(String tv_glp_date_beaker2) {
        this.tv_glp_date_beaker2 = tv_glp_date_beaker2;
    }

    public String getTv_glp_date_beaker3() {
        return tv_glp_date_beaker3;
    }

    public void setTv_glp_date_beaker3(String tv_glp_date_beaker3) {
        this.tv_glp_date_beaker3 = tv_glp_date_beaker3;
    }

    public String getTv_glp_date_beaker4() {
        return tv_glp_date_beaker4;
    }

    public void setTv_glp_date_beaker4(String tv_glp_date_beaker4) {
        this.tv_glp_date_beaker4 = tv_glp_date_beaker4;
    }

    public String getTv_glp_date_beaker5() {
        return tv_glp_date_beaker5;
    }

    public void setTv_glp_date_beaker5(String tv_glp_date_beaker5) {
        this.tv_glp_date_beaker5 = tv_glp_date_beaker5;
    }

    public String getGlp1() {
        return glp1;
    }

    public void setGlp1(String glp1) {
        this.glp1 = glp1;
    }

    public String getGlp2() {
        return glp2;
    }

    public void setGlp2(String glp2) {
        this.glp2 = glp2;
    }

    public String getGlp3() {
        return glp3;
    }

    public void setGlp3(String glp3) {
        this.glp3 = glp3;
    }

    public String getGlp4() {
        return glp4;
    }

    public void setGlp4(String glp4) {
        this.glp4 = glp4;
    }

    public String getGlp5() {
        return glp5;
    }

    public void setGlp5(String glp5) {
        this.glp5 = glp5;
    }

    /**
     * Assigns empty strings rather than null, so the matching getters return "" afterwards.
     * calbuffers, probeCondition, no_calibratedBuffers and glp1..glp5 keep their previous values.
     */
    public void clear() {
        glp_offset = "";
        glp_aslope = "";
        glp_last_cdate = "";

        tv_glp_slope_val_beaker1 = "";
        tv_glp_slope_val_beaker2 = "";
        tv_glp_slope_val_beaker3 = "";
        tv_glp_slope_val_beaker4 = "";

        tv_glp_ph_beaker1 = "";
        tv_glp_ph_beaker2 = "";
        tv_glp_ph_beaker3 = "";
        tv_glp_ph_beaker4 = "";
        tv_glp_ph_beaker5 = "";

        tv_glp_mv_beaker1 = "";
        tv_glp_mv_beaker2 = "";
        tv_glp_mv_beaker3 = "";
        tv_glp_mv_beaker4 = "";
        tv_glp_mv_beaker5 = "";

        tv_glp_temp_beaker1 = "";
        tv_glp_temp_beaker2 = "";
        tv_glp_temp_beaker3 = "";
        tv_glp_temp_beaker4 = "";
        tv_glp_temp_beaker5 = "";

        tv_glp_date_beaker1 = "";
        tv_glp_date_beaker2 = "";
        tv_glp_date_beaker3 = "";
        tv_glp_date_beaker4 = "";
        tv_glp_date_beaker5 = "";

    }

    /**
     * Builds the buffer list from the third '#'-separated field of glp1, glp2, glp3, glp4 and
     * glp5, in that order, skipping any field equal to "-". The result is stored in calbuffers as
     * well as returned.
     */
    public String getCalbuffers()
    {
        // Resetting first keeps repeated calls from appending onto the previous result.
        calbuffers="";
        // Debug lines go to standard output on every call.
        System.out.println(">>CalibrationBuffer glp1 "+glp1);
        System.out.println(">>CalibrationBuffer glp2 "+glp2);
        // A null glpN throws NullPointerException here. String.split also drops trailing empty
        // fields, so a value such as "a#b#" yields only two elements, and the index-2 access below
        // then throws ArrayIndexOutOfBoundsException.
        String[] glp1_ = glp1.split("#");
        String[] glp2_ = glp2.split("#");
        String[] glp3_ = glp3.split("#");
        String[] glp4_ = glp4.split("#");
        String[] glp5_ = glp5.split("#");
        // Each kept field from glp1 to glp4 gets a trailing space. For example, third fields "A",
        // "-", "B", "-", "-" produce "A B ".
        if(!glp1_[2].equals("-")){calbuffers += glp1_[2]+" ";}
        if(!glp2_[2].equals("-")){calbuffers += glp2_[2]+" ";}
        if(!glp3_[2].equals("-")){calbuffers += glp3_[2]+" ";}
        if(!glp4_[2].equals("-")){calbuffers += glp4_[2]+" ";}
        // The glp5 field is appended without a space, so when it is kept the result ends with it
        // directly. For example, "A", "-", "-", "-", "C" gives "A C".
        if(!glp5_[2].equals("-")){calbuffers += glp5_[2];}

        // The trim is used only for the emptiness test, so a non-empty result keeps any trailing
        // space it has. When all five third fields are "-", the string is still empty at this
        // point and the result becomes "None".
        calbuffers = calbuffers.trim().length()==0 ? "None":calbuffers;

        System.out.println("Calibrationbuffer:"+calbuffers);
        return calbuffers;
    }
}
