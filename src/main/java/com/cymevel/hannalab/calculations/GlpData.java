/*
 * Carries the GLP results that Calculations.calculateGlp returns: validity flags for factory and
 * user calibration, an offset, an average slope, and an array of per-slot slopes.
 */
package com.cymevel.hannalab.calculations;

public class GlpData {
    private boolean factCalValid;
    private boolean userCalValid;
    private float offset;
    private float averageSlope;
    private float[] slope;

    /**
     * Starts with both flags false and four zeroed slope slots. The loop only repeats the zeroing
     * Java already applies to a new float array.
     */
    public GlpData() {
        this.factCalValid=false;
        this.userCalValid=false;
        this.offset = 0;
        this.averageSlope=0;
        this.slope = new float[4];
        for (int i = 0; i <slope.length ; i++) {
            slope[i]=0;
        }
    }

    public boolean isFactCalValid() {
        return factCalValid;
    }

    public void setFactCalValid(boolean factCalValid) {
        this.factCalValid = factCalValid;
    }

    public boolean isUserCalValid() {
        return userCalValid;
    }

    public void setUserCalValid(boolean userCalValid) {
        this.userCalValid = userCalValid;
    }

    public float getOffset() {
        return offset;
    }

    public void setOffset(float offset) {
        this.offset = offset;
    }

    public float getAverageSlope() {
        return averageSlope;
    }

    public void setAverageSlope(float averageSlope) {
        this.averageSlope = averageSlope;
    }

    public float[] getSlope() {
        return slope;
    }

    public void setSlope(float[] slope) {
        this.slope = slope;
    }

    /**
     * Writes into whichever array is current, so the index must be below its length. That length
     * is 4 unless setSlope(float[]) has replaced the array.
     */
    public void setSlope(int i,float value) {
        this.slope[i] = value;
    }
}
