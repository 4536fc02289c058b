// Stand-in for the chart library's public API (not the real library): an axis holding its
// settings and ranges. Values are kept as doubles (dates as epoch milliseconds). The displayed
// range is the requested range, else the default range, else the padded data range. Gesture,
// animation and tick settings are accepted and ignored: the stand-in has no gestures or ticks.
package com.rentavan.charts;

import java.text.Format;
import java.util.Date;

public abstract class Axis<T extends Comparable<T>, U> {
    public enum Position { NORMAL, REVERSE }
    public enum DoubleTapBehavior { ZOOM_IN, RESET_TO_DEFAULT_RANGE }
    public enum MotionState { STOPPED, BOUNCING }

    private final AxisStyle style = new AxisStyle();
    private String title;
    private Position position = Position.NORMAL;
    private Format labelFormat;
    private String expectedLongestLabel;
    private volatile Range<T> defaultRange;
    private DoubleTapBehavior doubleTapBehavior = DoubleTapBehavior.ZOOM_IN;
    private TickMark.ClippingMode tickMarkClippingModeHigh = TickMark.ClippingMode.NEITHER_PERSIST;
    private TickMark.ClippingMode tickMarkClippingModeLow = TickMark.ClippingMode.NEITHER_PERSIST;
    private volatile double paddingLow, paddingHigh;
    volatile double[] requested;
    volatile boolean preservedOnUpdate;
    volatile ChartView chart;

    abstract Range<T> range(double minimum, double maximum);

    public AxisStyle getStyle() { return style; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public Position getPosition() { return position; }
    public void setPosition(Position position) { this.position = position; }
    public Format getLabelFormat() { return labelFormat; }
    public void setLabelFormat(Format format) { labelFormat = format; }
    public String getExpectedLongestLabel() { return expectedLongestLabel; }
    public void setExpectedLongestLabel(String label) { expectedLongestLabel = label; }
    public Range<T> getDefaultRange() { return defaultRange; }
    public void setDefaultRange(Range<T> range) { defaultRange = range; redraw(); }
    public DoubleTapBehavior getDoubleTapBehavior() { return doubleTapBehavior; }
    public void setDoubleTapBehavior(DoubleTapBehavior behavior) { doubleTapBehavior = behavior; }
    public TickMark.ClippingMode getTickMarkClippingModeHigh() { return tickMarkClippingModeHigh; }
    public void setTickMarkClippingModeHigh(TickMark.ClippingMode mode) { tickMarkClippingModeHigh = mode; }
    public TickMark.ClippingMode getTickMarkClippingModeLow() { return tickMarkClippingModeLow; }
    public void setTickMarkClippingModeLow(TickMark.ClippingMode mode) { tickMarkClippingModeLow = mode; }

    public void setRangePaddingHigh(U padding) { paddingHigh = value(padding); redraw(); }
    public void setRangePaddingLow(U padding) { paddingLow = value(padding); redraw(); }
    public void setMajorTickFrequency(U frequency) { }
    public void setMinorTickFrequency(U frequency) { }

    /** With false, a data change drops the requested range. */
    public void setCurrentDisplayedRangePreservedOnUpdate(boolean preserved) { preservedOnUpdate = preserved; }

    public void enableGesturePanning(boolean enable) { }
    public void enableGestureZooming(boolean enable) { }
    public void enableMomentumPanning(boolean enable) { }
    public void enableMomentumZooming(boolean enable) { }
    public void enableAnimation(boolean enable) { }
    public void enableDoubleTap(boolean enable) { }
    public void enableBouncingAtLimits(boolean enable) { }
    public void allowPanningOutOfDefaultRange(boolean allow) { }
    public void allowPanningOutOfMaxRange(boolean allow) { }

    public MotionState getMotionState() { return MotionState.STOPPED; }

    public Range<T> getCurrentDisplayedRange() {
        double[] r = displayed();
        return range(r[0], r[1]);
    }

    /** The extent of the data of the chart's series on this axis; null when there is none. */
    public Range<T> getDataRange() {
        ChartView c = chart;
        double[] r = c == null ? null : c.dataRange(this);
        return r == null ? null : range(r[0], r[1]);
    }

    /** Fires the chart's range listener when the displayed range really changes. */
    public void requestCurrentDisplayedRange(T minimum, T maximum) {
        double[] before = displayed();
        double[] r = {value(minimum), value(maximum)};
        requested = r;
        ChartView c = chart;
        if (c != null && (r[0] != before[0] || r[1] != before[1])) c.rangeChanged(this);
    }

    double[] displayed() {
        double[] r = requested;
        if (r != null) return r;
        Range<T> d = defaultRange;
        if (d != null) return new double[] {value(d.getMinimum()), value(d.getMaximum())};
        ChartView c = chart;
        r = c == null ? null : c.dataRange(this);
        return r == null ? new double[] {0, 1} : new double[] {r[0] - paddingLow, r[1] + paddingHigh};
    }

    private void redraw() {
        ChartView c = chart;
        if (c != null) c.postInvalidate();
    }

    static double value(Object o) {
        if (o instanceof Date) return ((Date) o).getTime();
        if (o instanceof Number) return ((Number) o).doubleValue();
        return Double.NaN;
    }
}
