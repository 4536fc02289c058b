/*
 * Callbacks that open probe settings and that set and read an annotation flag, each in two
 * variants.
 */
package com.cymevel.hannalab;

public interface OnMeasurementInteractionListener {
    void probeSettingsTriggered();
    void probeSettingsTriggered2();
    void setAnnotationState(boolean annotation);
    void setAnnotationState2(boolean annotation);
    boolean getAnnotationState();
    boolean getAnnotationState2();
}
