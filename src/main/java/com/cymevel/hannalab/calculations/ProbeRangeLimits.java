/*
 * Stores a probe's type, subtype and the minimum and maximum for pH and temperature as plain
 * fields with getters and setters, with no check that a minimum lies below its maximum.
 */
package com.cymevel.hannalab.calculations;

public class ProbeRangeLimits
{
    /**
     * Bytes, so type and subtype range from -128 to 127; ProbeConfiguration keeps its own int
     * ptype and psubtype apart from these.
     */
    private byte probeType;
    private byte probeSubtype;
    /**
     * All four limits start at 0, so a new object reports minimum equal to maximum until they are
     * set.
     */
    private short phMinimum;
    private short phMaximum;
    private short temperatureMinimum;
    private short temperatureMaximum;

    public short getTemperatureMaximum() {
        return temperatureMaximum;
    }

    public void setTemperatureMaximum(short temperatureMaximum) {
        this.temperatureMaximum = temperatureMaximum;
    }

    public short getTemperatureMinimum() {
        return temperatureMinimum;
    }

    public void setTemperatureMinimum(short temperatureMinimum) {
        this.temperatureMinimum = temperatureMinimum;
    }

    public short getpHMaximum() {
        return phMaximum;
    }

    public void setpHMaximum(short phMaximum) {
        this.phMaximum = phMaximum;
    }

    public short getpHMinimum() {
        return phMinimum;
    }

    public void setpHMinimum(short phMinimum) {
        this.phMinimum = phMinimum;
    }

    public byte getProbeType() {
        return probeType;
    }

    public void setProbeType(byte probeType) {
        this.probeType = probeType;
    }

    public byte getProbeSubtype() {
        return probeSubtype;
    }

    public void setProbeSubtype(byte probeSubtype) {
        this.probeSubtype = probeSubtype;
    }
}
