/*
 * Holds three short values, old_offset, old_slope and old_status, as plain get/set pairs with no
 * checks. All three start at 0 when the object is created.
 */
package com.cymevel.hannalab.calculations;

public class CalibrationCheck {
private short old_offset;
private short old_slope;
private short old_status;

    public short getOld_status() {
        return old_status;
    }

    public void setOld_status(short old_status) {
        this.old_status = old_status;
    }

    public short getOld_offset() {
        return old_offset;
    }

    public void setOld_offset(short old_offset) {
        this.old_offset = old_offset;
    }

    public short getOld_slope() {
        return old_slope;
    }

    public void setOld_slope(short old_slope) {
        this.old_slope = old_slope;
    }
}
