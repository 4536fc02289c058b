/*
 * Plain mutable holder: every field has one getter and one setter that read or write it directly,
 * with no checks, conversions or derived values, so whatever a caller stores, null strings or
 * references included, comes back unchanged. Unset fields keep Java defaults: null for the
 * strings, device and glpDataset, 0 for id and isAutosave, false for the three flags.
 */
package com.cymevel.hannalab.model;

/**
 * One row of the log history list: either a header row for a device name (headerTag true, only
 * the names set) or one saved log session with its device and GLP details. isSelected marks rows
 * picked for sharing or deleting, isView the row whose details are shown.
 */
public class LogHistory {

    /**
     * A plain int that nothing here generates or checks; a row built without setId reads 0.
     */
    private int id;
    private String deviceName;
    /**
     * Kept apart from deviceName; setting either one leaves the other as it was.
     */
    private String olddeviceName;
    private String aliasName;
    /**
     * The three times are kept as plain text; nothing here parses them or checks that endTime
     * follows startTime.
     */
    private String startTime;
    private String endTime;
    private String recordTime;
    private String logNote;
    private Device device;
    private GlpDataset glpDataset;
    /**
     * An int rather than a boolean, with no range enforced, so any value set is returned as it is.
     */
    private int isAutosave;
    /**
     * A header row is marked only by this flag; no other field is cleared or checked when it is
     * set.
     */
    private boolean headerTag;
    private boolean isSelected;
    private boolean isView;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getOlddeviceName() {
        return olddeviceName;
    }

    public void setOlddeviceName(String olddeviceName) {
        this.olddeviceName = olddeviceName;
    }

    public String getAliasName() {
        return aliasName;
    }

    public void setAliasName(String aliasName) {
        this.aliasName = aliasName;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(String recordTime) {
        this.recordTime = recordTime;
    }

    public String getLogNote() {
        return logNote;
    }

    public void setLogNote(String logNote) {
        this.logNote = logNote;
    }

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public GlpDataset getGlpDataset() {
        return glpDataset;
    }

    public void setGlpDataset(GlpDataset glpDataset) {
        this.glpDataset = glpDataset;
    }

    public int getIsAutosave() {
        return isAutosave;
    }

    public void setIsAutosave(int isAutosave) {
        this.isAutosave = isAutosave;
    }

    public boolean isHeaderTag() {
        return headerTag;
    }

    public void setHeaderTag(boolean headerTag) {
        this.headerTag = headerTag;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public boolean isView() {
        return isView;
    }

    public void setIsView(boolean isView) {
        this.isView = isView;
    }
}
