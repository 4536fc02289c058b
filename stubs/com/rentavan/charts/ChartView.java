// Stand-in for the chart library's public API (not the real library): the chart view. It holds
// the axes, series and annotations and draws each series as a plain line (no ticks, labels,
// gestures or GL). Data may change on any thread; drawing is requested with postInvalidate().
package com.rentavan.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ChartView extends FrameLayout implements ShinobiChart {
    private final ChartStyle style = new ChartStyle();
    private final List<Axis<?, ?>> yAxes = new CopyOnWriteArrayList<>();
    private final List<Series<?>> series = new CopyOnWriteArrayList<>();
    private final AnnotationsManager annotationsManager = new AnnotationsManager(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private volatile Axis<?, ?> xAxis;
    private OnAxisRangeChangeListener axisRangeChangeListener;
    private boolean notifyingRangeChange;

    public ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public ShinobiChart getShinobiChart() { return this; }
    /**
     * These lifecycle calls do nothing in this stub, which has no GL surface; the library's chart
     * view uses them to pause, resume and release its rendering.
     */
    public void onResume() { }
    public void onPause() { }
    public void onDestroy() { }

    @Override public ChartStyle getStyle() { return style; }
    /** Themes are not modelled: the style keeps its values. */
    @Override public void applyTheme(int themeResId, boolean useThemeColors) { }
    @Override public Axis<?, ?>[] getAllYAxes() { return yAxes.toArray(new Axis<?, ?>[0]); }

    @Override
    public void addYAxis(Axis<?, ?> axis) {
        axis.chart = this;
        yAxes.add(axis);
        postInvalidate();
    }

    @Override
    public void removeYAxis(Axis<?, ?> axis) {
        yAxes.remove(axis);
        postInvalidate();
    }

    @Override public Axis<?, ?> getXAxis() { return xAxis; }

    @Override
    public void setXAxis(Axis<?, ?> axis) {
        axis.chart = this;
        xAxis = axis;
        postInvalidate();
    }

    /** The first y axis added. */
    @Override
    public Axis<?, ?> getYAxis() {
        Axis<?, ?>[] all = getAllYAxes();
        return all.length == 0 ? null : all[0];
    }

    @Override public List<Series<?>> getSeries() { return Collections.unmodifiableList(series); }

    @Override
    public void addSeries(Series<?> s, Axis<?, ?> x, Axis<?, ?> y) {
        x.chart = this;
        y.chart = this;
        s.xAxis = x;
        s.yAxis = y;
        s.chart = this;
        series.add(s);
        dataChanged();
    }

    @Override
    public void removeSeries(Series<?> s) {
        series.remove(s);
        s.chart = null;
        dataChanged();
    }

    @Override public AnnotationsManager getAnnotationsManager() { return annotationsManager; }
    @Override public void redrawChart() { postInvalidate(); }

    /** Without gestures no series is selected: this listener is never called. */
    @Override public void setOnSeriesSelectionListener(OnSeriesSelectionListener listener) { }
    /** Without gestures no axis moves: this listener is never called. */
    @Override public void setOnAxisMotionStateChangeListener(OnAxisMotionStateChangeListener listener) { }

    @Override
    public void setOnAxisRangeChangeListener(OnAxisRangeChangeListener listener) {
        axisRangeChangeListener = listener;
    }

    /** The stand-in has no gestures: this listener is never called. */
    @Override public void setOnGestureListener(OnGestureListener listener) { }

    /** A series' data changed: axes that don't keep their range drop the requested one. */
    void dataChanged() {
        List<Axis<?, ?>> axes = new ArrayList<>(yAxes);
        axes.add(xAxis);
        for (Axis<?, ?> axis : axes) {
            if (axis != null && !axis.preservedOnUpdate) axis.requested = null;
        }
        postInvalidate();
    }

    /** A requested range changed; the listener is not called again from inside itself. */
    void rangeChanged(Axis<?, ?> axis) {
        postInvalidate();
        OnAxisRangeChangeListener listener = axisRangeChangeListener;
        if (listener == null || notifyingRangeChange) return;
        notifyingRangeChange = true;
        try {
            listener.onAxisRangeChange(axis);
        } finally {
            notifyingRangeChange = false;
        }
    }

    /** {min, max} of the values of the chart's series on this axis, or null without data. */
    double[] dataRange(Axis<?, ?> axis) {
        double min = Double.POSITIVE_INFINITY, max = Double.NEGATIVE_INFINITY;
        for (Series<?> s : series) {
            boolean isX = s.xAxis == axis;
            SimpleDataAdapter<?, ?> adapter = s.getDataAdapter();
            if ((!isX && s.yAxis != axis) || adapter == null) continue;
            for (DataPoint<?, ?> p : adapter.snapshot()) {
                double v = Axis.value(isX ? p.getX() : p.getY());
                if (v < min) min = v;
                if (v > max) max = v;
            }
        }
        return min <= max ? new double[] {min, max} : null;
    }

    static float map(double value, double[] range, float start, float length) {
        double span = range[1] - range[0];
        return (float) (start + (span == 0 ? 0.5 : (value - range[0]) / span) * length);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        float margin = 8 * density;
        RectF plot = new RectF(margin, margin, getWidth() - margin, getHeight() - margin);
        canvas.drawColor(style.getCanvasBackgroundColor());
        if (plot.width() <= 0 || plot.height() <= 0) return;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(style.getPlotAreaBackgroundColor());
        canvas.drawRect(plot, paint);
        canvas.save();
        canvas.clipRect(plot);
        Map<Axis<?, ?>, double[]> ranges = new IdentityHashMap<>();
        drawAnnotations(canvas, plot, ranges, density, true);
        for (Series<?> s : series) {
            SimpleDataAdapter<?, ?> adapter = s.getDataAdapter();
            if (!(s instanceof LineSeries) || adapter == null || s.xAxis == null || s.yAxis == null) continue;
            LineSeries line = (LineSeries) s;
            LineSeriesStyle st = line.isSelected() ? line.getSelectedStyle() : line.getStyle();
            if (st.getLineWidth() <= 0) continue;
            double[] xr = ranges.computeIfAbsent(s.xAxis, Axis::displayed);
            double[] yr = ranges.computeIfAbsent(s.yAxis, Axis::displayed);
            Path path = new Path();
            boolean first = true;
            for (DataPoint<?, ?> p : adapter.snapshot()) {
                double x = Axis.value(p.getX()), y = Axis.value(p.getY());
                if (Double.isNaN(x) || Double.isNaN(y)) continue;
                float px = map(x, xr, plot.left, plot.width()), py = map(y, yr, plot.bottom, -plot.height());
                if (first) path.moveTo(px, py);
                else path.lineTo(px, py);
                first = false;
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(st.getLineColor());
            paint.setStrokeWidth(st.getLineWidth() * density);
            canvas.drawPath(path, paint);
        }
        drawAnnotations(canvas, plot, ranges, density, false);
        canvas.restore();
    }

    private void drawAnnotations(Canvas canvas, RectF plot, Map<Axis<?, ?>, double[]> ranges, float density,
                                 boolean behind) {
        for (Annotation a : annotationsManager.annotations) {
            if ((a.getPosition() == Annotation.Position.BEHIND_DATA) != behind || a.xAxis == null || a.yAxis == null) {
                continue;
            }
            a.draw(canvas, paint, plot, ranges.computeIfAbsent(a.xAxis, Axis::displayed),
                    ranges.computeIfAbsent(a.yAxis, Axis::displayed), density);
        }
    }
}
