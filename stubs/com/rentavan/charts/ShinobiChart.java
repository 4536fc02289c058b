// Stand-in for the chart library's public API (not the real library): the chart as the app drives it.
package com.rentavan.charts;

import android.graphics.PointF;

import java.util.List;

public interface ShinobiChart {
    ChartStyle getStyle();
    void applyTheme(int themeResId, boolean useThemeColors);
    Axis<?, ?>[] getAllYAxes();
    void addYAxis(Axis<?, ?> axis);
    void removeYAxis(Axis<?, ?> axis);
    Axis<?, ?> getXAxis();
    void setXAxis(Axis<?, ?> axis);
    Axis<?, ?> getYAxis();
    List<Series<?>> getSeries();
    void addSeries(Series<?> series, Axis<?, ?> xAxis, Axis<?, ?> yAxis);
    void removeSeries(Series<?> series);
    AnnotationsManager getAnnotationsManager();
    void redrawChart();
    void setOnSeriesSelectionListener(OnSeriesSelectionListener listener);
    void setOnAxisMotionStateChangeListener(OnAxisMotionStateChangeListener listener);
    void setOnAxisRangeChangeListener(OnAxisRangeChangeListener listener);
    void setOnGestureListener(OnGestureListener listener);

    interface OnSeriesSelectionListener {
        void onSeriesSelectionStateChanged(Series<?> series);
        void onPointSelectionStateChanged(Series<?> series, int index);
    }

    interface OnAxisMotionStateChangeListener {
        void onAxisMotionStateChange(Axis<?, ?> axis);
    }

    interface OnAxisRangeChangeListener {
        void onAxisRangeChange(Axis<?, ?> axis);
    }

    interface OnGestureListener {
        void onSingleTouchDown(ShinobiChart chart, PointF position);
        void onSingleTouchUp(ShinobiChart chart, PointF position);
        void onDoubleTapDown(ShinobiChart chart, PointF position);
        void onDoubleTapUp(ShinobiChart chart, PointF position);
        void onLongTouchDown(ShinobiChart chart, PointF position);
        void onLongTouchUp(ShinobiChart chart, PointF position);
        void onSecondTouchDown(ShinobiChart chart, PointF first, PointF second);
        void onSecondTouchUp(ShinobiChart chart, PointF first, PointF second);
        void onSwipe(ShinobiChart chart, PointF position, PointF velocity);
        void onSwipeEnd(ShinobiChart chart, PointF position, boolean fast, PointF velocity);
        void onPinch(ShinobiChart chart, PointF start, PointF current, PointF scale);
        void onPinchEnd(ShinobiChart chart, PointF center, boolean fast, PointF scale);
    }
}
