/*
 * Holds the latest display scale factors and DisplayMetrics, and forwards each change to its own
 * registered MetricsListeners. Until the first onMetricsChanged call, both scales are 1 and the
 * metrics are null.
 */
package com.rentavan.charts.internal;

import android.util.DisplayMetrics;

/**
 * Encapsulates the metric properties of the display, listening for
 * changes and notifying its listeners.
 */
class ScaledDisplay extends ListenerDispatcher<MetricsListener>
        implements MetricsListener {

    private float scaleY = 1f;
    private float scaleX = 1f;

    private DisplayMetrics displayMetrics;

    float getScaleY() {
        return scaleY;
    }

    float getScaleX() {
        return scaleX;
    }

    DisplayMetrics getDisplayMetrics() {
        return displayMetrics;
    }

    @Override
    public void onMetricsChanged(float scaleX, float scaleY, DisplayMetrics metrics) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.displayMetrics = metrics;
        // The fields are stored before notifying because notifyListener reads them for each
        // listener.
        notifyListeners();
    }

    @Override
    void notifyListener(MetricsListener listener) {
        listener.onMetricsChanged(scaleX, scaleY, displayMetrics);
    }
}
