/*
 * Two calls: an LED switch and a probe-name setter by number.
 */
package com.cymevel.hannalab;

public interface BLEServiceInteractor {

    void turnLedOn(boolean mIsStabilityAchieved, int whichBtnPressed);

    boolean setProbeName(String customData, int probeNo);
}
