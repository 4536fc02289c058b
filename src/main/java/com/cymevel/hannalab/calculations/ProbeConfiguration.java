/*
 * Keeps probe settings in two shared instances reached through getInstance and getInstance2; the
 * private constructor means code outside this class cannot create more. Callers read and write
 * fields through plain getters and setters, so a change made through one reference is seen by
 * every other holder of the same instance. The two instances share no fields, and each has its own
 * ProbeRangeLimits.
 */
package com.cymevel.hannalab.calculations;

public class ProbeConfiguration
{
    public int getPsubtype () {
        return psubtype;
    }

    public void setPsubtype (int psubtype) {
        this.psubtype = psubtype;
    }

    private int ptype;
    public int getPtype () {
        return ptype;
    }

    public void setPtype (int ptype) {
        this.ptype = ptype;
    }
    /**
     * Created per instance, so getRangeLimits returns an object unless setRangeLimits has been
     * given null.
     */
    private ProbeRangeLimits rangeLimits = new ProbeRangeLimits();
    private short glpMode;
    private short stabilityCriteria;
    private float mtcValue;
    private boolean mtcEnabled;
    private short pH_range;
    private short bufferGroup;
    private int psubtype;
    /**
     * Null until setProbeName is called; the numeric and boolean fields start at zero and false.
     */
    private String probeName;
    private boolean demoProbe;
    private boolean calibrating;
    private double currentTime;

    /**
     * Both are built when the class is loaded, before the first getInstance call, so no lazy
     * creation or locking is needed to reach them.
     */
    private static final ProbeConfiguration probeConfiguration = new ProbeConfiguration();
    private static final ProbeConfiguration probeConfiguration2 = new ProbeConfiguration();

    private ProbeConfiguration(){}

    public static ProbeConfiguration getInstance()
    {
        return probeConfiguration;
    }

    /**
     * Returns the second instance, separate from getInstance; settings written to one do not
     * affect the other.
     */
    public static ProbeConfiguration getInstance2()
    {return probeConfiguration2;}

    public short getGlpMode() {
        return glpMode;
    }

    public void setGlpMode(short glpMode) {
        this.glpMode = glpMode;
    }

    public short getStabilityCriteria() {
        return stabilityCriteria;
    }

    public void setStabilityCriteria(short stabilityCriteria) {
        this.stabilityCriteria = stabilityCriteria;
    }

    public float getMtcValue() {
        return mtcValue;
    }

    public void setMtcValue(float mtcValue) {
        this.mtcValue = mtcValue;
    }

    public boolean isMtcEnabled() {
        return mtcEnabled;
    }

    public void setMtcEnabled(boolean mtcEnabled) {
        this.mtcEnabled = mtcEnabled;
    }

    public short getpH_range() {
        return pH_range;
    }

    public void setpH_range(short pH_range) {
        this.pH_range = pH_range;
    }

    public short getBufferGroup() {
        return bufferGroup;
    }

    public void setBufferGroup(short bufferGroup) {
        this.bufferGroup = bufferGroup;
    }

    public String getProbeName() {
        return probeName;
    }

    public void setProbeName(String probeName) {
        this.probeName = probeName;
    }

    public boolean isDemoProbe() {
        return demoProbe;
    }

    public void setDemoProbe(boolean demoProbe) {
        this.demoProbe = demoProbe;
    }

    public boolean isCalibrating() {
        return calibrating;
    }

    public void setCalibrating(boolean calibrating) {
        this.calibrating = calibrating;
    }

    public ProbeRangeLimits getRangeLimits() {
        return rangeLimits;
    }

    public void setRangeLimits(ProbeRangeLimits rangeLimits) {
        this.rangeLimits = rangeLimits;
    }

    public double getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(double currentTime) {
        this.currentTime = currentTime;
    }
}
