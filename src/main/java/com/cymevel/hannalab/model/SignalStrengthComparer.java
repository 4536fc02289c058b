/*
 * Orders BLEDevice objects by descending signal strength, so sorting with it puts the strongest
 * device first; equal strengths compare as 0.
 */
package com.cymevel.hannalab.model;

import java.util.Comparator;

public class SignalStrengthComparer implements Comparator<BLEDevice> {

    @Override
    public int compare(BLEDevice lhs, BLEDevice rhs) {
        int lhsSignal = lhs.getSignalStrength();
        int rhsSignal = rhs.getSignalStrength();
        if (rhsSignal > lhsSignal) {
            return 1;
        } else if (rhsSignal < lhsSignal) {
            return -1;
        } else {
            return 0;
        }
    }
}
