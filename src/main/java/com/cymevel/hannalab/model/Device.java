/*
 * Base record of probe and device details. Its public string fields start empty, the two int flags
 * start at 1 and isTempProbe starts false. ConnectedDevice2 extends it and exposes these fields
 * through accessors.
 */
package com.cymevel.hannalab.model;

public class Device {

    public String serialNumber = "";
    public String firmwareRevision = "";
    public String probeName = "";
    public String pName = "";
    public String probeAddr = "";
    public String probeType = "";
    public String GLPDate = "";
    public String recAt = "";

    public String calibrationBuffers = "";
    public String offset = "";
    public String avgSlope = "";
    public String condition = "";


    public int isTempCelsius = 1;
    public int isPHMode = 1;
    public String note = "";

    public boolean isTempProbe = false;

    /**
     * Reassigns the same values the initializers already set; pName is the only field it leaves to
     * its initializer alone.
     */
    public Device(){
        serialNumber = "";
        firmwareRevision = "";
        probeName = "";
        probeAddr = "";
        probeType = "";
        GLPDate = "";
        calibrationBuffers = "";
        isTempCelsius = 1;
        isPHMode = 1;
        offset = "";
        avgSlope = "";
        condition = "";
        note = "";
        recAt = "";
        isTempProbe = false;

    }


}
