package com.rentavan.charts.internal;

import android.util.DisplayMetrics;

/**
 * Used for receiving notifications of changes to the {@link DisplayMetrics},
 * as contained in <code>ScaledDisplay</code>.
 *
 */
interface MetricsListener {
    /**
     * Receives the new scale factors together with the metrics they came from.
     */
    void onMetricsChanged(float scaleX, float scaleY, DisplayMetrics metrics);
}
