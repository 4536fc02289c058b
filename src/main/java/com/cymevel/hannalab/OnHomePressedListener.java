/*
 * Callbacks for a short press and a long press of the home control.
 */
package com.cymevel.hannalab;

public interface OnHomePressedListener {
    public void onHomePressed();
    public void onHomeLongPressed();
}
