package com.rentavan.charts.internal;

import com.rentavan.charts.DataAdapter;
import com.rentavan.charts.InternalDataPoint;
import com.rentavan.charts.NumberRange;

/**
 * Associates a set of {@link InternalDataPoint InternalDataPoints} with
 * information about their range. It also provides a facility for loading
 * data from a {@link DataAdapter}.
 *
 * Note that this class is not intrinsically thread-safe.
 */
public class DisplayDataSet {
    public NumberRange xRange = new NumberRange();
    public NumberRange yRange = new NumberRange();
    public InternalDataPoint[] points = new InternalDataPoint[0];

    // Returns the adapter's display points and resets both ranges.
    public Object[] loadDisplayData(DataAdapter<?, ?> dataAdapter) {
        // points is left untouched here; callers fill it, for example after ensureCapacity.
        Object[] displayDataPoints = dataAdapter.getDataPointsForDisplay().toArray();
        xRange = new NumberRange();
        yRange = new NumberRange();
        return displayDataPoints;
    }

    public void ensureCapacity(int capacity) {
        // Reallocates whenever the length differs, including when shrinking, and the new array
        // holds only nulls. An equal length keeps the old contents.
        if (points == null || points.length != capacity) {
            points = new InternalDataPoint[capacity];
        }
    }

    int getPointCount() {
        return points.length;
    }
}
