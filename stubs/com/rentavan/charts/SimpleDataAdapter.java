// Stand-in for the chart library's public API (not the real library): a series' data points.
// Filled off the UI thread and drawn on it, so every access holds the list's lock.
package com.rentavan.charts;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SimpleDataAdapter<Tx, Ty> {
    private final List<DataPoint<Tx, Ty>> points = new ArrayList<>();
    volatile Series<?> series;

    public void add(DataPoint<Tx, Ty> point) {
        synchronized (points) { points.add(point); }
        changed();
    }

    public void addAll(Collection<? extends DataPoint<Tx, Ty>> all) {
        synchronized (points) { points.addAll(all); }
        changed();
    }

    public void clear() {
        synchronized (points) { points.clear(); }
        changed();
    }

    public boolean isEmpty() {
        synchronized (points) { return points.isEmpty(); }
    }

    List<DataPoint<Tx, Ty>> snapshot() {
        synchronized (points) { return new ArrayList<>(points); }
    }

    private void changed() {
        Series<?> s = series;
        ChartView chart = s == null ? null : s.chart;
        if (chart != null) chart.dataChanged();
    }
}
