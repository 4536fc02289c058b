package com.cymevel.hannalab;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import com.cymevel.hannalab.adapter.LogDataListAdapter;
import com.rentavan.charts.AnnotationsManager;
import com.rentavan.charts.Axis;
import com.rentavan.charts.ChartStyle;
import com.rentavan.charts.DateFrequency;
import com.rentavan.charts.DateTimeAxis;
import com.rentavan.charts.LineSeries;
import com.rentavan.charts.NumberAxis;
import com.rentavan.charts.Range;
import com.rentavan.charts.Series;
import com.rentavan.charts.ShinobiChart;
import com.rentavan.charts.SimpleDataAdapter;
import com.rentavan.charts.TickMark;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MeasureFragment extends Fragment implements View.OnClickListener, View.OnTouchListener,
        View.OnLongClickListener {

    //shinobi chart
    ShinobiChart shinobiChart;
    DateTimeAxis xAxis;
    AnnotationsManager annotationsManager;
    LineSeries tempSeries;
    LineSeries pHmVSeries;
    NumberAxis yAxis;
    NumberAxis tempAxis;
    /**
     * The tracker can only be hidden by the range listener once this is true.
     */
    private boolean isGraphInitialized = false;
    boolean isPHMVGraphView = false;
    boolean isTempGraphView = false;
    /**
     * This becomes true only when a pinch ends with a factor above 1. A double tap, a time-axis
     * bounce or a re-initialization clears it.
     */
    boolean isZoomIn = false;
    private TextView tracker;
    private SimpleDataAdapter pHAdapter, tempAdapter, mVAdapter, tempFAdapter;
    /**
     * Any pinch end sets this, and a double tap clears it.
     */
    private boolean graphModifiedOnce;

    /**
     * Sets up the chart: styling, time axis, series for the current graph view mode,
     * and the selection, motion, gesture and range-change listeners.
     */
    private void graphInitialization() {
        ChartStyle cs = shinobiChart.getStyle();
        cs.setCanvasBackgroundColor(Color.argb(0xff, 17, 88, 165));
        cs.setPlotAreaBackgroundColor(Color.argb(0xff, 70, 150, 236));
        for (Axis axis : shinobiChart.getAllYAxes()) {
            shinobiChart.removeYAxis(axis);
        }

        // Both frequencies start at one second. The range-change listener below captures and
        // rewrites them on every range change.
        DateFrequency majorDateFreq = new DateFrequency(1, DateFrequency.Denomination.SECONDS);
        DateFrequency minorDateFreq = new DateFrequency(1, DateFrequency.Denomination.SECONDS);

        xAxis = new DateTimeAxis();
        shinobiChart.setXAxis(xAxis);
        SimpleDateFormat sdf;
        java.text.DateFormat df = DateFormat.getTimeFormat(getActivity());
        // This relies on DateFormat.getTimeFormat returning a SimpleDateFormat; any other type
        // makes the cast throw.
        String pattern=((SimpleDateFormat)df).toLocalizedPattern();
        String []minutes= pattern.split(" ");
        // The axis label is the device time format with seconds inserted after the minutes. "h:mm
        // a" splits into "h:mm" and "a" and becomes "h:mm:ss a", while "HH:mm" becomes "HH:mm:ss".
        // Only the first two space-separated tokens are kept.
        if(pattern.contains("a")) {
            if(minutes.length>1){
                sdf=new SimpleDateFormat(minutes[0] + ":ss " + minutes[1]);
                // The expected longest label is longer than any real label, such as "h:mm:ss:ss
                // aa", so the axis reserves label space with some margin.
                xAxis.setExpectedLongestLabel((minutes[0] + ":ss:ss " + minutes[1]+minutes[1]));
            }
            else {
                // With no space before the marker, every 'a' is removed and " a" is appended, so
                // "h:mma" becomes "h:mm:ss a".
                pattern = pattern.replace("a", "");
                sdf=new SimpleDateFormat(pattern + ":ss a");
                xAxis.setExpectedLongestLabel((pattern + ":ss:ss aa"));
            }
        }else {
            if(minutes.length>1){
                sdf=new SimpleDateFormat(minutes[0] + ":ss");
                xAxis.setExpectedLongestLabel((minutes[0] + ":ss:ss"));
            }
            else {
                sdf=new SimpleDateFormat(pattern + ":ss");
                xAxis.setExpectedLongestLabel((pattern + ":ss:ss"));
            }
        }
        xAxis.setLabelFormat(sdf);
        xAxis.setDoubleTapBehavior(Axis.DoubleTapBehavior.RESET_TO_DEFAULT_RANGE);
        xAxis.setTickMarkClippingModeHigh(TickMark.ClippingMode.TICKS_AND_LABELS_PERSIST);
        xAxis.setTickMarkClippingModeLow(TickMark.ClippingMode.TICKS_AND_LABELS_PERSIST);
        // The panned or zoomed time view stays in place as new points arrive.
        xAxis.setCurrentDisplayedRangePreservedOnUpdate(true);
        xAxis.enableGesturePanning(true);
        xAxis.enableGestureZooming(true);
        xAxis.enableMomentumPanning(true);
        xAxis.enableMomentumZooming(false);
        // Panning stays within the axis default and maximum ranges.
        xAxis.allowPanningOutOfDefaultRange(false);
        xAxis.allowPanningOutOfMaxRange(false);
        // Series are removed from the end until none remain, so the index read is always valid.
        // Every series on the chart must be a LineSeries or the cast throws.
        while (shinobiChart.getSeries().size() > 0) {
            LineSeries series = (LineSeries) shinobiChart.getSeries().get(shinobiChart.getSeries().size() - 1);
            shinobiChart.removeSeries(series);
        }
        xAxis.setTitle("Time");
        shinobiChart.getXAxis().getStyle().getGridlineStyle().setLineColor(Color.argb(0xff, 28, 128, 227));
        shinobiChart.getXAxis().getStyle().getTitleStyle().setTextColor(Color.argb(0xff, 255, 255, 255));
        shinobiChart.getXAxis().getStyle().getTickStyle().setLabelColor(Color.argb(0xff, 255, 255, 255));
        shinobiChart.getXAxis().getStyle().getTickStyle().setLineColor(Color.argb(0xff, 255, 255, 255));
        shinobiChart.getXAxis().getStyle().getTickStyle().setLineWidth(2);
        shinobiChart.getXAxis().getStyle().getTickStyle().setMinorTicksShown(false);
        shinobiChart.getXAxis().getStyle().getTickStyle().setMajorTicksShown(true);
        xAxis.getStyle().getTitleStyle().setMargin(2);
        xAxis.getStyle().getTitleStyle().setPadding(0);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

            if (AndroidDeviceInfo.getInstance(getActivity()).isTablet()) {
                xAxis.getStyle().getTickStyle().setLabelTextSize(10);
                xAxis.getStyle().getTitleStyle().setTextSize(12);
            } else {
                // Every phone density currently gets the same 8-point sizes.
                float density = getResources().getDisplayMetrics().density;
                if (density == 1) {
                    xAxis.getStyle().getTickStyle().setLabelTextSize(8);
                    xAxis.getStyle().getTitleStyle().setTextSize(8);
                } else if (density == 1.5) {
                    xAxis.getStyle().getTickStyle().setLabelTextSize(8);
                    xAxis.getStyle().getTitleStyle().setTextSize(8);
                } else if (density == 2) {
                    xAxis.getStyle().getTickStyle().setLabelTextSize(8);
                    xAxis.getStyle().getTitleStyle().setTextSize(8);
                } else if (density == 3) {
                    xAxis.getStyle().getTickStyle().setLabelTextSize(8);
                    xAxis.getStyle().getTitleStyle().setTextSize(8);
                } else {
                    xAxis.getStyle().getTickStyle().setLabelTextSize(8);
                    xAxis.getStyle().getTitleStyle().setTextSize(8);
                }
            }
        } else {
           if (AndroidDeviceInfo.getInstance(getActivity()).isTablet()) {
                xAxis.getStyle().getTickStyle().setLabelTextSize(10);
                xAxis.getStyle().getTitleStyle().setTextSize(12);
           }
            else {
                xAxis.getStyle().getTickStyle().setLabelTextSize(10);
                xAxis.getStyle().getTitleStyle().setTextSize(10);
           }
        }
        xAxis.getStyle().getTickStyle().setLabelTypeface(Typeface.DEFAULT_BOLD);
        xAxis.getStyle().getTitleStyle().setTypeface(Typeface.DEFAULT_BOLD);
        ManagerActivity managerActivity=ManagerActivity.instance();
        annotationsManager = shinobiChart.getAnnotationsManager();
        try {
            clearAllAnnotations();
        } catch(Exception e){
            e.printStackTrace();
        }

        // An adapter that is still null throws here and the exception is ignored, so a first
        // initialization continues.
        try { pHAdapter.clear(); } catch (Exception e) {};
        try { mVAdapter.clear(); } catch (Exception e) {};
        try { tempAdapter.clear(); } catch (Exception e) {};
        try { tempFAdapter.clear(); } catch (Exception e) {};
        // Both flags are cleared before the mode branch sets them. They decide which axes the
        // listeners below may recolour.
        isPHMVGraphView = false;
        isTempGraphView = false;
        // In the single-value modes the other series is still added, but with zeros for the two
        // numeric arguments.
        if (managerActivity.getGraphViewMode() == GlobalData.DISPLAY_GRAPH.PH.ordinal()) {
            addPHMVSeries(false, 255, 2, true);
            addTempSeries(false, 0, 0, true);
            isPHMVGraphView = true;
            isTempGraphView = false;
            pHAxisFixRange(1);
        } else if (managerActivity.getGraphViewMode() == GlobalData.DISPLAY_GRAPH.TEMP.ordinal()) {
            addTempSeries(false, 255, 2, true);
            addPHMVSeries(false, 0, 0, false);
            isPHMVGraphView = false;
            isTempGraphView = true;
            tempAxisFixRange(1);
        } else {
            addPHMVSeries(false, 255, 2, true);
            addTempSeries(false, 255, 2, true);
            isPHMVGraphView = true;
            isTempGraphView = true;
            bothAAxisFixRange(1);
        }
        shinobiChart.getXAxis().getStyle().getGridlineStyle().setGridlinesShown(true);
        // This must run after the mode branch, because every Y axis was removed at the top of this
        // method.
        shinobiChart.getYAxis().getStyle().getGridlineStyle().setGridlinesShown(true);

        // Selecting one series deselects the other and turns its axis yellow. While a series stays
        // selected, only its own axis pans and zooms; deselecting re-enables both axes. Series are
        // told apart by their axis titles "pH"/"mV" and "°F"/"°C".
        shinobiChart.setOnSeriesSelectionListener(new ShinobiChart.OnSeriesSelectionListener() {
            @Override
            public void onSeriesSelectionStateChanged(Series<?> series) {
                if (series.getYAxis().getTitle() != null && (
                        series.getYAxis().getTitle().matches("pH") || series.getYAxis().getTitle().matches("mV"))) {
                    if (tempSeries != null) {
                        tempSeries.setSelected(false);
                        if (isTempGraphView) {
                            tempAxis.getStyle().getTickStyle().setLineColor(Color.argb(0xff, 255, 255, 255));
                            tempAxis.getStyle().getTickStyle().setLabelColor(Color.argb(0xff, 255, 255, 255));
                            tempAxis.getStyle().getTitleStyle().setTextColor(Color.argb(0xff, 255, 255, 255));
                        }
                    }
                    if (series.isSelected() && isPHMVGraphView) {
                        yAxis.getStyle().getTickStyle().setLineColor(Color.argb(0xff, 255, 255, 0));
                        yAxis.getStyle().getTickStyle().setLabelColor(Color.argb(0xff, 255, 255, 0));
                        yAxis.getStyle().getTitleStyle().setTextColor(Color.argb(0xff, 255, 255, 0));
                        tempAxis.enableGesturePanning(false);
                        tempAxis.enableGestureZooming(false);
                        yAxis.enableGesturePanning(true);
                        yAxis.enableGestureZooming(true);
                    } else {
                        if (isPHMVGraphView) {
                            yAxis.getStyle().getTickStyle().setLineColor(Color.argb(0xff, 255, 255, 255));
                            yAxis.getStyle().getTickStyle().setLabelColor(Color.argb(0xff, 255, 255, 255));
                            yAxis.getStyle().getTitleStyle().setTextColor(Color.argb(0xff, 255, 255, 255));
                        }
                        yAxis.enableGesturePanning(true);
                        yAxis.enableGestureZooming(true);
                        tempAxis.enableGesturePanning(true);
                        tempAxis.enableGestureZooming(true);
                    }
                } else if (series.getYAxis().getTitle() != null && (
                        series.getYAxis().getTitle().matches("°F") || series.getYAxis().getTitle().matches("°C"))) {
                    if (pHmVSeries != null) {
                        pHmVSeries.setSelected(false);
                        if (isPHMVGraphView) {
                            yAxis.getStyle().getTickStyle().setLineColor(Color.argb(0xff, 255, 255, 255));
                            yAxis.getStyle().getTickStyle().setLabelColor(Color.argb(0xff, 255, 255, 255));
                            yAxis.getStyle().getTitleStyle().setTextColor(Color.argb(0xff, 255, 255, 255));
                        }
                    }
                    if (series.isSelected() && isTempGraphView) {
                        tempAxis.getStyle().getTickStyle().setLineColor(Color.argb(0xff, 255, 255, 0));
                        tempAxis.getStyle().getTickStyle().setLabelColor(Color.argb(0xff, 255, 255, 0));
                        tempAxis.getStyle().getTitleStyle().setTextColor(Color.argb(0xff, 255, 255, 0));
                        tempAxis.enableGesturePanning(true);
                        tempAxis.enableGestureZooming(true);
                        yAxis.enableGesturePanning(false);
                        yAxis.enableGestureZooming(false);
                    } else {
                        if (isTempGraphView) {
                            tempAxis.getStyle().getTickStyle().setLineColor(Color.argb(0xff, 255, 255, 255));
                            tempAxis.getStyle().getTickStyle().setLabelColor(Color.argb(0xff, 255, 255, 255));
                            tempAxis.getStyle().getTitleStyle().setTextColor(Color.argb(0xff, 255, 255, 255));
                        }
                        tempAxis.enableGesturePanning(true);
                        tempAxis.enableGestureZooming(true);
                        yAxis.enableGesturePanning(true);
                        yAxis.enableGestureZooming(true);
                    }
                } else {
                    tempAxis.enableGesturePanning(true);
                    tempAxis.enableGestureZooming(true);
                    yAxis.enableGesturePanning(true);
                    yAxis.enableGestureZooming(true);
                }
            }

            @Override
            public void onPointSelectionStateChanged(Series<?> series, int i) {
                Log.e("SERIES", "ON PT SELECTED STATE");
            }
        });

        shinobiChart.setOnAxisMotionStateChangeListener(new ShinobiChart.OnAxisMotionStateChangeListener() {
            @Override
            public void onAxisMotionStateChange(Axis<?, ?> axis) {
                try {
                    // Only a bounce on the time axis resets the zoom state and shows the tracker.
                    if (axis != null && axis.getTitle() != null && axis.getTitle().matches("Time") && axis.getMotionState()
                            == Axis.MotionState.BOUNCING) {
                        tracker.setVisibility(View.VISIBLE);
                        isZoomIn = false;
                        tracker.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        isZoomIn=false;
        tracker.setVisibility(View.VISIBLE);
        // The chart starts unzoomed, so the Y axes refit to incoming data instead of keeping a
        // stale view.
        if (tempAxis != null) tempAxis.setCurrentDisplayedRangePreservedOnUpdate(false);
        if (yAxis != null) yAxis.setCurrentDisplayedRangePreservedOnUpdate(false);

        shinobiChart.redrawChart();
        shinobiChart.setOnGestureListener(new ShinobiChart.OnGestureListener() {

            @Override
            public void onSingleTouchDown(ShinobiChart shinobiChart, PointF pointF) {
            }

            @Override
            public void onSingleTouchUp(ShinobiChart shinobiChart, PointF pointF) {

            }

            @Override
            public void onDoubleTapDown(ShinobiChart shinobiChart, PointF pointF) {

            }

            @Override
            public void onDoubleTapUp(ShinobiChart shinobiChart, PointF pointF) {
                // This matches the x axis reset-to-default-range double-tap behaviour, so the zoom
                // state and the modified flag are cleared with it.
                isZoomIn = false;
                tracker.setVisibility(View.VISIBLE);
                graphModifiedOnce=false;
            }

            @Override
            public void onSecondTouchDown(ShinobiChart shinobiChart, PointF pointF, PointF pointF1) {

            }

            @Override
            public void onSecondTouchUp(ShinobiChart shinobiChart, PointF pointF, PointF pointF1) {

            }

            @Override
            public void onLongTouchDown(ShinobiChart shinobiChart, PointF pointF) {

            }

            @Override
            public void onLongTouchUp(ShinobiChart shinobiChart, PointF pointF) {

            }

            @Override
            public void onSwipeEnd(ShinobiChart shinobiChart, PointF pointF, boolean xAxisSwiped, PointF yAxisIdToSwipeMap) {

            }

            @Override
            public void onSwipe(ShinobiChart shinobiChart, PointF pointF, PointF pointF1) {

            }

            @Override
            public void onPinch(ShinobiChart shinobiChart, PointF pointF, PointF pointF1, PointF pointF2) {

            }

            @Override
            public void onPinchEnd(ShinobiChart shinobiChart, PointF pointF, boolean someBool, PointF pinchedAxisIdToFactorMap) {
                graphModifiedOnce=true;
                // When the pinch flag is set, a factor above 1 on either component counts as
                // zoom-in. The tracker is then hidden and both Y axes keep their displayed range
                // as data arrives. Otherwise the tracker is shown and the Y axes refit to new
                // data.
                if (someBool) {
                    if (pinchedAxisIdToFactorMap.x > 1 || pinchedAxisIdToFactorMap.y > 1) {
                        isZoomIn = true;
                        tracker.setVisibility(View.INVISIBLE);
                    } else {
                        isZoomIn = false;
                        tracker.setVisibility(View.VISIBLE);
                    }
                    if (tempAxis != null) tempAxis.setCurrentDisplayedRangePreservedOnUpdate(isZoomIn);
                    if (yAxis != null) yAxis.setCurrentDisplayedRangePreservedOnUpdate(isZoomIn);
                }
                shinobiChart.redrawChart();
            }
        });
        shinobiChart.setOnAxisRangeChangeListener(new ShinobiChart.OnAxisRangeChangeListener() {

            @Override
            public void onAxisRangeChange(Axis<?, ?> axis) {
                if (yAxis != null) {
                    Range pHAxisRange = yAxis.getCurrentDisplayedRange();
                    if (yAxis.getTitle() != null) {
                        if(yAxis.getTitle().equalsIgnoreCase("pH")){
                            // The pH axis is never shown narrower than 0.5. A narrower view is
                            // widened by 0.25 on each side, e.g. 7.00–7.30 (span 0.3) becomes
                            // 6.75–7.55. Any span under 0.5 ends at 0.5 or more after one
                            // widening, so the range-change callback this request triggers does
                            // not widen it again.
                            if (pHAxisRange.getSpan() < 0.5) {
                                double dmin = (double) yAxis.getCurrentDisplayedRange().getMinimum();
                                dmin -= 0.25;
                                double dmax = (double) yAxis.getCurrentDisplayedRange().getMaximum();
                                dmax += 0.25;
                                yAxis.requestCurrentDisplayedRange(dmin, dmax);
                            }
                        }else{
                            if (pHAxisRange.getSpan() < 5) {
                                double dmin = (double) yAxis.getCurrentDisplayedRange().getMinimum();
                                dmin -= 5;
                                double dmax = (double) yAxis.getCurrentDisplayedRange().getMaximum();
                                dmax += 5;
                                yAxis.requestCurrentDisplayedRange(dmin, dmax);
                            }
                        }
                    }
                }
                if (tempAxis != null) {
                    Range pHAxisRange = tempAxis.getCurrentDisplayedRange();
                    // The temperature axis has the same rule as mV. A span under 5 grows by 10 in
                    // total, so one widening is enough.
                    if (tempAxis.getTitle() != null && pHAxisRange.getSpan() < 5) {
                        double dmin = (double) tempAxis.getCurrentDisplayedRange().getMinimum();
                        dmin -= 5;
                        double dmax = (double) tempAxis.getCurrentDisplayedRange().getMaximum();
                        dmax += 5;
                        tempAxis.requestCurrentDisplayedRange(dmin, dmax);
                    }
                }
                if (xAxis != null) {
                    Range defRange = xAxis.getCurrentDisplayedRange();
                    // When there is more than 3 of data but under 3 is shown, the time view is
                    // widened by 1000 ms on each side. This keeps the view from zooming in further
                    // than that.
                    if (xAxis.getDataRange().getSpan() > 3 && defRange.getSpan() < 3) {
                        Date dmin = new Date(((Date)
                                xAxis.getCurrentDisplayedRange().getMinimum()).getTime() - 1000);
                        Date dmax = new Date(((Date)
                                xAxis.getCurrentDisplayedRange().getMaximum()).getTime() + 1000);
                        xAxis.requestCurrentDisplayedRange(dmin, dmax);
                    }

                    long currentMax = ((Date) xAxis.getDataRange().getMaximum()).getTime();
                    long xAxisMax = ((Date) xAxis.getCurrentDisplayedRange().getMaximum()).getTime();
                    // The tracker is hidden only when the view's right edge lags the newest data.
                    // The lag must exceed 15000 ms for spans over 1200, or 1000 ms for smaller
                    // spans. More than 5 log entries and isGraphInitialized are also required, so
                    // until isGraphInitialized is true the tracker is always shown.
                    if (((defRange.getSpan() > 1200 && currentMax - xAxisMax > 15000) ||
                            (defRange.getSpan() <= 1200 && currentMax - xAxisMax > 1000))
                            && LogDataListAdapter.getInstance().getCount() > 5 && isGraphInitialized) {
                        tracker.setVisibility(View.INVISIBLE);
                    } else {
                        tracker.setVisibility(View.VISIBLE);
                    }

                    // tick frequency follows the displayed time span
                    if (AndroidDeviceInfo.getInstance(getActivity()).isTablet() ){
                        // Tick spacing is a third of the displayed span, in seconds, so a tablet
                        // shows about three ticks, e.g. a span of 90 gives a tick every 30 s. The
                        // (int) cast truncates, so spans under 3 give a quantity of 0.
                        majorDateFreq.setQuantity((int) (defRange.getSpan() / 3));
                        majorDateFreq.setDenomination(DateFrequency.Denomination.SECONDS);
                        minorDateFreq.setQuantity((int) (defRange.getSpan() /3));
                        minorDateFreq.setDenomination(DateFrequency.Denomination.SECONDS);
                    }else{
                        if((int) defRange.getSpan() == 3){
                            majorDateFreq.setQuantity((int) (defRange.getSpan() / 2)-1);
                            majorDateFreq.setDenomination(DateFrequency.Denomination.SECONDS);
                            minorDateFreq.setQuantity((int) (defRange.getSpan() / 2)-1);
                            minorDateFreq.setDenomination(DateFrequency.Denomination.SECONDS);
                        }else {
                            // On phones the spacing is half the span, giving about two ticks, e.g.
                            // a span of 60 gives a tick every 30 s.
                            majorDateFreq.setQuantity((int) (defRange.getSpan() / 2));
                            majorDateFreq.setDenomination(DateFrequency.Denomination.SECONDS);
                            minorDateFreq.setQuantity((int) (defRange.getSpan() / 2));
                            minorDateFreq.setDenomination(DateFrequency.Denomination.SECONDS);
                        }
                    }
                    xAxis.setMajorTickFrequency(majorDateFreq);
                    xAxis.setMinorTickFrequency(minorDateFreq);
                }
            }
        });
    }
}
