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
import com.cymevel.hannalab.adapter.LogDataListAdapter2;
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

public class MeasureFragment extends Fragment implements View.OnClickListener, View.OnTouchListener, View.OnLongClickListener {


    private TextView tracker2;
    ShinobiChart shinobiChart2;


    AnnotationsManager annotationsManager2;

    private SimpleDataAdapter  pHAdapter2;
    private SimpleDataAdapter mVAdapter2;
    private SimpleDataAdapter tempAdapter2;
    private SimpleDataAdapter tempFAdapter2;

    private boolean isGraphInitialized2 = false;
    boolean isPHMVGraphView2 = false;
    boolean isTempGraphView2 = false;
    private boolean graphModifiedOnce2;

    DateTimeAxis xAxis2;
    NumberAxis yAxis2;
    NumberAxis tempAxis2;
    LineSeries pHmVSeries2;
    LineSeries tempSeries2;
    boolean isZoomIn2=false;


    /*
    Writing configuration settings to chart
     */
    private void graphInitialization2() {

        final ChartStyle chartstyle2 = shinobiChart2.getStyle();

        chartstyle2.setCanvasBackgroundColor(Color.argb(255, 17, 88, 165));
        chartstyle2.setPlotAreaBackgroundColor(Color.argb(255, 70, 150, 236));

        // Every Y axis is removed so that no axis from an earlier setup stays on the chart.
        Axis<?, ?>[] axes2 = shinobiChart2.getAllYAxes();
        for (Axis<?, ?> currentAxis : axes2) {
            shinobiChart2.removeYAxis(currentAxis);
        }

        // These are final because the range-change listener below captures them and updates their
        // quantity on every range change.
        final DateFrequency freq = new DateFrequency(1, DateFrequency.Denomination.SECONDS);
        final DateFrequency minorFreq = new DateFrequency(1, DateFrequency.Denomination.SECONDS);

        xAxis2 = new DateTimeAxis();
        shinobiChart2.setXAxis(xAxis2);

        SimpleDateFormat t;
        // The time labels are built from the device's localized time pattern with seconds appended
        // after the first token. "h:mm a" splits into "h:mm" and "a", giving "h:mm:ss a". A
        // 24-hour "HH:mm" gives "HH:mm:ss".
        String defaultTimeFormatString = ((SimpleDateFormat) DateFormat.getTimeFormat(getActivity())).toLocalizedPattern();
        String[] timeArr=defaultTimeFormatString.split(" ");


         // The check looks for any "a" in the localized pattern, not only a separate token. A
         // pattern like "h:mma" has no space, so its "a" is stripped at 89 and re-added after the
         // seconds with a space.
         if(defaultTimeFormatString.contains("a")) {
        if(timeArr.length >1 ) {
            t = new SimpleDateFormat(timeArr[0] + ":ss" + " " + timeArr[1]);
            // The expected longest label repeats the seconds and AM/PM parts. This only reserves
            // label width and is not used for formatting.
            xAxis2.setExpectedLongestLabel(timeArr[0] + ":ss:ss" + " " + timeArr[1]+timeArr[1]);

        }
        else{
            String defaultTimeFormat_modified=defaultTimeFormatString.replace("a","");
            t = new SimpleDateFormat(defaultTimeFormat_modified + ":ss" + " " + "a");
                xAxis2.setExpectedLongestLabel(defaultTimeFormat_modified+":ss:ss" + " " + "aa");
             }
        }else{
             if(timeArr.length >1 ){
                 t = new SimpleDateFormat(timeArr[0]+":ss");
                 xAxis2.setExpectedLongestLabel(timeArr[0]+":ss:ss");
             }
             else{
                 t = new SimpleDateFormat(defaultTimeFormatString + ":ss");
                 xAxis2.setExpectedLongestLabel(defaultTimeFormatString+":ss:ss");
             }
        }



        xAxis2.setLabelFormat(t);
        // A double tap restores the default range instead of zooming.
        xAxis2.setDoubleTapBehavior(Axis.DoubleTapBehavior.RESET_TO_DEFAULT_RANGE);

        xAxis2.setTickMarkClippingModeHigh(TickMark.ClippingMode.TICKS_AND_LABELS_PERSIST);
        xAxis2.setTickMarkClippingModeLow(TickMark.ClippingMode.TICKS_AND_LABELS_PERSIST);
        // The time axis keeps whatever range the user has panned or zoomed to when new points
        // arrive.
        xAxis2.setCurrentDisplayedRangePreservedOnUpdate(true);
        xAxis2.enableGesturePanning(true);
        xAxis2.enableGestureZooming(true);
        xAxis2.enableMomentumPanning(true);
        xAxis2.enableMomentumZooming(false);
        // Panning is limited to the default and maximum ranges, so the view cannot scroll past the
        // recorded data.
        xAxis2.allowPanningOutOfDefaultRange(false);
        xAxis2.allowPanningOutOfMaxRange(false);
        // Series are removed from the end until the list is empty, so no index shifts while
        // removing. This assumes every series on the chart is a LineSeries, since the cast throws
        // otherwise.
        while (shinobiChart2.getSeries().size() > 0) {
            final LineSeries s = (LineSeries) shinobiChart2.getSeries().get(shinobiChart2.getSeries().size() - 1);
            shinobiChart2.removeSeries(s);
        }
        xAxis2.setTitle("Time");
        shinobiChart2.getXAxis().getStyle().getGridlineStyle().setLineColor(Color.argb(255, 28, 128, 227));
        shinobiChart2.getXAxis().getStyle().getTitleStyle().setTextColor(Color.argb(255, 255, 255, 255));
        shinobiChart2.getXAxis().getStyle().getTickStyle().setLabelColor(Color.argb(255, 255, 255, 255));
        shinobiChart2.getXAxis().getStyle().getTickStyle().setLineColor(Color.argb(255, 255, 255, 255));
        shinobiChart2.getXAxis().getStyle().getTickStyle().setLineWidth(2);
        shinobiChart2.getXAxis().getStyle().getTickStyle().setMinorTicksShown(false);
        shinobiChart2.getXAxis().getStyle().getTickStyle().setMajorTicksShown(true);
        xAxis2.getStyle().getTitleStyle().setMargin(2f);
        xAxis2.getStyle().getTitleStyle().setPadding(0f);
        // Portrait tablets use 10 for labels and 12 for titles. Portrait phones use 8 for both at
        // every density. Landscape phones use 10 for both.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (AndroidDeviceInfo.getInstance(getActivity()).isTablet()) {
                xAxis2.getStyle().getTickStyle().setLabelTextSize(10f);
                xAxis2.getStyle().getTitleStyle().setTextSize(12f);
            } else {
                if (getResources().getDisplayMetrics().density == 1.0) {
                    xAxis2.getStyle().getTickStyle().setLabelTextSize(8f);
                    xAxis2.getStyle().getTitleStyle().setTextSize(8f);
                } else if (getResources().getDisplayMetrics().density == 1.5) {
                    xAxis2.getStyle().getTickStyle().setLabelTextSize(8f);
                    xAxis2.getStyle().getTitleStyle().setTextSize(8f);
                } else if (getResources().getDisplayMetrics().density == 2.0) {
                    xAxis2.getStyle().getTickStyle().setLabelTextSize(8f);
                    xAxis2.getStyle().getTitleStyle().setTextSize(8f);
                } else if (getResources().getDisplayMetrics().density == 3.0) {
                    xAxis2.getStyle().getTickStyle().setLabelTextSize(8f);
                    xAxis2.getStyle().getTitleStyle().setTextSize(8f);
                } else {
                    xAxis2.getStyle().getTickStyle().setLabelTextSize(8f);
                    xAxis2.getStyle().getTitleStyle().setTextSize(8f);
                }
            }
        } else {
            if (AndroidDeviceInfo.getInstance(getActivity()).isTablet()) {
                xAxis2.getStyle().getTickStyle().setLabelTextSize(10f);
                xAxis2.getStyle().getTitleStyle().setTextSize(12f);
            } else {
                xAxis2.getStyle().getTickStyle().setLabelTextSize(10f);
                xAxis2.getStyle().getTitleStyle().setTextSize(10f);
            }
        }
        xAxis2.getStyle().getTickStyle().setLabelTypeface(Typeface.DEFAULT_BOLD);
        xAxis2.getStyle().getTitleStyle().setTypeface(Typeface.DEFAULT_BOLD);


        final ManagerActivity instance2 = ManagerActivity.instance();
        annotationsManager2 = shinobiChart2.getAnnotationsManager();
        try {
            clearAllAnnotations2();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Exceptions from each clear are ignored, including a NullPointerException while an
        // adapter field is still null. This lets the rest of the setup run.
        try {
            pHAdapter2.clear();
        } catch (Exception e1) {
        }
        try {
            mVAdapter2.clear();
        } catch (Exception e1) {
        }
        try {
            tempAdapter2.clear();
        } catch (Exception e1) {
        }
        try {
            tempFAdapter2.clear();
        } catch (Exception e1) {
        }
        isPHMVGraphView2 = false;
        isTempGraphView2 = false;
        // Both series are added in every mode, and the view flags record which axes are shown. Any
        // mode other than PH or TEMP shows both series.
        if (instance2.getGraphViewMode2() == GlobalData.DISPLAY_GRAPH.PH.ordinal()) {
            addPHMVSeries2(false, 255, 2, true);
            addTempSeries2(false, 0, 0, true);
            isPHMVGraphView2 = true;
            isTempGraphView2 = false;
            pHAxisFixRange(2);
        } else if (instance2.getGraphViewMode2() == GlobalData.DISPLAY_GRAPH.TEMP.ordinal()) {
            addTempSeries2(false, 255, 2, true);
            addPHMVSeries2(false, 0, 0, false);
            isPHMVGraphView2 = false;
            isTempGraphView2 = true;
            tempAxisFixRange(2);
        } else {
            addPHMVSeries2(false, 255, 2, true);
            addTempSeries2(false, 255, 2, true);
            isPHMVGraphView2 = true;
            isTempGraphView2 = true;
            bothAAxisFixRange(2);
        }
        // This runs after the series are added, since the chart's Y axis comes from those calls.
        shinobiChart2.getXAxis().getStyle().getGridlineStyle().setGridlinesShown(true);
        shinobiChart2.getYAxis().getStyle().getGridlineStyle().setGridlinesShown(true);


            shinobiChart2.setOnSeriesSelectionListener(new ShinobiChart.OnSeriesSelectionListener() {


            @Override
            public void onSeriesSelectionStateChanged(Series<?> series) {
                // matches() is a regex match on the whole title, so only titles exactly "pH",
                // "mV", "°F" or "°C" take the special branches.
                if(series.getYAxis().getTitle()!=null&&(series.getYAxis().getTitle().matches("pH")||series.getYAxis().getTitle().matches("mV"))){
                    // Selecting one series deselects the other one and resets that axis to white.
                    // Only one axis is highlighted at a time.
                    if(MeasureFragment.this.tempSeries2!=null){
                        MeasureFragment.this.tempSeries2.setSelected(false);
                        if(MeasureFragment.this.isTempGraphView2) {
                            MeasureFragment.this.tempAxis2.getStyle().getTickStyle().setLineColor(Color.argb(255, 255, 255, 255));
                            MeasureFragment.this.tempAxis2.getStyle().getTickStyle().setLabelColor(Color.argb(255, 255, 255, 255));
                            MeasureFragment.this.tempAxis2.getStyle().getTitleStyle().setTextColor(Color.argb(255, 255, 255, 255));
                        }
                    }
                    // A selected series highlights its axis in yellow. Gesture panning and zooming
                    // is left enabled only on that axis.
                    if(series.isSelected()&&MeasureFragment.this.isPHMVGraphView2) {
                        //make zoom scroll enable for the graph axis ph
                        //disable for temp
                        MeasureFragment.this.yAxis2.getStyle().getTickStyle().setLineColor(Color.argb(255, 255, 255, 0));
                        MeasureFragment.this.yAxis2.getStyle().getTickStyle().setLabelColor(Color.argb(255, 255, 255, 0));
                        MeasureFragment.this.yAxis2.getStyle().getTitleStyle().setTextColor(Color.argb(255, 255, 255, 0));

                        MeasureFragment.this.tempAxis2.enableGesturePanning(false);
                        MeasureFragment.this.tempAxis2.enableGestureZooming(false);
                        MeasureFragment.this.yAxis2.enableGesturePanning(true);
                        MeasureFragment.this.yAxis2.enableGestureZooming(true);
                    }else{
                        if(MeasureFragment.this.isPHMVGraphView2) {
                            MeasureFragment.this.yAxis2.getStyle().getTickStyle().setLineColor(Color.argb(255, 255, 255, 255));
                            MeasureFragment.this.yAxis2.getStyle().getTickStyle().setLabelColor(Color.argb(255, 255, 255, 255));
                            MeasureFragment.this.yAxis2.getStyle().getTitleStyle().setTextColor(Color.argb(255, 255, 255, 255));
                        }
                        MeasureFragment.this.yAxis2.enableGesturePanning(true);
                        MeasureFragment.this.yAxis2.enableGestureZooming(true);
                        MeasureFragment.this.tempAxis2.enableGesturePanning(true);
                        MeasureFragment.this.tempAxis2.enableGestureZooming(true);
                    }
                }else if(series.getYAxis().getTitle()!=null&&(series.getYAxis().getTitle().matches("°F")||series.getYAxis().getTitle().matches("°C"))){
                    if(MeasureFragment.this.pHmVSeries2!=null){
                        MeasureFragment.this.pHmVSeries2.setSelected(false);
                        if(MeasureFragment.this.isPHMVGraphView2) {
                            MeasureFragment.this.yAxis2.getStyle().getTickStyle().setLineColor(Color.argb(255, 255, 255, 255));
                            MeasureFragment.this.yAxis2.getStyle().getTickStyle().setLabelColor(Color.argb(255, 255, 255, 255));
                            MeasureFragment.this.yAxis2.getStyle().getTitleStyle().setTextColor(Color.argb(255, 255, 255, 255));
                        }
                    }
                    if(series.isSelected()&&MeasureFragment.this.isTempGraphView2) {
                        //make zoom scroll enable for the graph axis temp
                        //disable for ph mV.

                        MeasureFragment.this.tempAxis2.getStyle().getTickStyle().setLineColor(Color.argb(255, 255, 255, 0));
                        MeasureFragment.this.tempAxis2.getStyle().getTickStyle().setLabelColor(Color.argb(255, 255, 255, 0));
                        MeasureFragment.this.tempAxis2.getStyle().getTitleStyle().setTextColor(Color.argb(255, 255, 255, 0));

                        MeasureFragment.this.tempAxis2.enableGesturePanning(true);
                        MeasureFragment.this.tempAxis2.enableGestureZooming(true);
                        MeasureFragment.this.yAxis2.enableGesturePanning(false);
                        MeasureFragment.this.yAxis2.enableGestureZooming(false);
                    }else{
                        if(MeasureFragment.this.isTempGraphView2) {
                            MeasureFragment.this.tempAxis2.getStyle().getTickStyle().setLineColor(Color.argb(255, 255, 255, 255));
                            MeasureFragment.this.tempAxis2.getStyle().getTickStyle().setLabelColor(Color.argb(255, 255, 255, 255));
                            MeasureFragment.this.tempAxis2.getStyle().getTitleStyle().setTextColor(Color.argb(255, 255, 255, 255));
                        }
                        MeasureFragment.this.tempAxis2.enableGesturePanning(true);
                        MeasureFragment.this.tempAxis2.enableGestureZooming(true);
                        MeasureFragment.this.yAxis2.enableGesturePanning(true);
                        MeasureFragment.this.yAxis2.enableGestureZooming(true);

                    }
                }else{
                    MeasureFragment.this.tempAxis2.enableGesturePanning(true);
                    MeasureFragment.this.tempAxis2.enableGestureZooming(true);
                    MeasureFragment.this.yAxis2.enableGesturePanning(true);
                    MeasureFragment.this.yAxis2.enableGestureZooming(true);
                }
            }

            @Override
            public void onPointSelectionStateChanged(Series<?> series, int i) {

                Log.e("SERIES","ON PT SELECTED STATE");
            }
       });



        shinobiChart2.setOnAxisMotionStateChangeListener(new ShinobiChart.OnAxisMotionStateChangeListener() {

            @Override
            public void onAxisMotionStateChange(Axis<?, ?> axis) {
                try {
                    // Only the axis titled "Time" is handled. Its title is set at 122, before this
                    // listener is registered.
                    if (axis != null && axis.getTitle() != null && axis.getTitle().matches("Time")) {
                        // Once the time axis bounces back at the edge of its range, the chart is
                        // treated as no longer zoomed and the tracker is shown.
                        if (axis.getMotionState() == Axis.MotionState.BOUNCING) {
                            tracker2.setVisibility(View.VISIBLE);
                            isZoomIn2=false;
                            tracker2.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // After a rebuild, the tracker is visible again. The Y axes stop preserving their
        // displayed range, so they follow incoming data.
        isZoomIn2 = false;
        tracker2.setVisibility(View.VISIBLE);
        if(tempAxis2!=null) {
            tempAxis2.setCurrentDisplayedRangePreservedOnUpdate(false);
        }
        if(yAxis2!=null) {
            yAxis2.setCurrentDisplayedRangePreservedOnUpdate(false);
        }

        shinobiChart2.redrawChart();






        shinobiChart2.setOnGestureListener(new ShinobiChart.OnGestureListener() {

            /**
             * Called when the user makes a zoom and then lifts his fingers from the canvas.
             */
            @Override
            public void onPinchEnd(ShinobiChart shinobiChart2, PointF zoomFocalPoint, boolean t,
                                   PointF velocity) {
                // This is set on every pinch end, whether or not the flag t is true.
                graphModifiedOnce2 = true;
                if (t) {
                    // A velocity over 1 in either direction counts as zoomed in. The tracker is
                    // hidden and both Y axes then keep their displayed range when data updates. A
                    // slower pinch end lets them follow the data again.
                    if ((velocity.x > 1 || velocity.y > 1)) {
                        isZoomIn2 = true;
                        tracker2.setVisibility(View.INVISIBLE);
                    } else {

                        isZoomIn2 = false;
                        tracker2.setVisibility(View.VISIBLE);
                    }
                    if(tempAxis2!=null) {
                        tempAxis2.setCurrentDisplayedRangePreservedOnUpdate(isZoomIn2);
                    }
                    if(yAxis2!=null) {
                        yAxis2.setCurrentDisplayedRangePreservedOnUpdate(isZoomIn2);
                    }

                }
                shinobiChart2.redrawChart();
            }
            @Override
            public void onPinch(ShinobiChart shinobiChart2, PointF firstPoint, PointF secondPoint,
                                PointF velocity) {
            }



            /*
            Rendered on a double tap
             */
            @Override
            public void onDoubleTapDown(ShinobiChart shinobiChart2, PointF zoomFocalPoint) {

            }

            @Override
            public void onDoubleTapUp(ShinobiChart shinobiChart2, PointF zoomFocalPoint) {
                // This pairs with RESET_TO_DEFAULT_RANGE on the time axis. A double tap returns
                // the view to its default range, so the zoom and modified flags are cleared and
                // the tracker is shown.
                isZoomIn2 = false;
                tracker2.setVisibility(View.VISIBLE);
                graphModifiedOnce2 = false;
            }

            @Override
            public void onLongTouchDown(ShinobiChart shinobiChart2, PointF datapoint) {
            }

            @Override
            public void onLongTouchUp(ShinobiChart shinobiChart2, PointF datapoint) {

            }

            @Override
            public void onSingleTouchDown(ShinobiChart shinobiChart2, PointF firstPoint) {
            }

            @Override
            public void onSingleTouchUp(ShinobiChart shinobiChart2, PointF firstPoint) {
            }

            @Override
            public void onSecondTouchDown(ShinobiChart shinobiChart2, PointF secondPoint,
                                          PointF velocity) {
            }

            /**
             * Called when the user lifts their second finger from the canvas and there is only one left touching it.
             * This is called when the user finishes any multi touch event, pinch, swipe, etc.
             */
            @Override
            public void onSecondTouchUp(ShinobiChart shinobiChart2, PointF firstPoint,
                                        PointF secondPoint) {
            }

            @Override
            public void onSwipeEnd(ShinobiChart shinobiChart2, PointF firstPoint, boolean t,
                                   PointF velocity) {
            }

            /**
             * Rendered when user performs a swipe
             */@Override
            public void onSwipe(ShinobiChart shinobiChart2, PointF firstPoint, PointF velocity) {

            }
        });


        shinobiChart2.setOnAxisRangeChangeListener(new ShinobiChart.OnAxisRangeChangeListener() {


            // Runs after every change of a displayed range. Each Y axis is kept above a minimum
            // span by widening it around its current range, and the time axis gets its tick
            // spacing recomputed from the span now shown.
            @Override
            public void onAxisRangeChange(Axis<?, ?> axis) {

                //Ensure the min range of the pH axis is 0.5 (5 for mV)

                if(yAxis2!=null){
                    final Range<Double> CurVisibleRangeOfPHAxis2 = (Range<Double>) yAxis2.getCurrentDisplayedRange();

                    if(yAxis2.getTitle()!=null) {
                        if (yAxis2.getTitle().equalsIgnoreCase("pH")) {
                            // A pH span under 0.5 is widened by 0.25 on each side. For example,
                            // 7.00 to 7.30 (span 0.3) becomes 6.75 to 7.55 (span 0.8).
                            if (CurVisibleRangeOfPHAxis2.getSpan() < 0.5) {
                                double min2 = yAxis2.getCurrentDisplayedRange().getMinimum() - 0.25;
                                double max2 = yAxis2.getCurrentDisplayedRange().getMaximum() + 0.25;
                                yAxis2.requestCurrentDisplayedRange(min2, max2);
                            }

                        } else {
                            // Any title other than pH is treated as mV. A span under 5 is widened
                            // by 5 on each side, so 100 to 103 becomes 95 to 108.
                            if (CurVisibleRangeOfPHAxis2.getSpan() < 5.0) {
                                double min2 = yAxis2.getCurrentDisplayedRange().getMinimum() - 5.0;
                                double max2 = yAxis2.getCurrentDisplayedRange().getMaximum() + 5.0;
                                yAxis2.requestCurrentDisplayedRange(min2, max2);
                            }
                        }
                    }
                }

                //And the temp axis is widened once its span drops below 5 degrees.
                if(tempAxis2!=null) {
                    Range<Double> yAxisRange2 = tempAxis2.getCurrentDisplayedRange();
                    if (tempAxis2.getTitle() != null) {
                        // Any titled temperature axis follows the same rule. For example, 20 to 22
                        // becomes 15 to 27.
                        if (yAxisRange2.getSpan() < 5) {
                            double min2 = tempAxis2.getCurrentDisplayedRange().getMinimum() - 5;
                            double max2 = tempAxis2.getCurrentDisplayedRange().getMaximum() + 5;
                            tempAxis2.requestCurrentDisplayedRange(min2, max2);

                        }
                    }
                }

                int graphDuration = 0;
                if(xAxis2!=null) {
                    final Range<Date> range2 = (Range<Date>) xAxis2.getCurrentDisplayedRange();

                    // The time axis is only widened when the data itself spans more than 3.
                    // Widening a shorter data set could not reach that span anyway. Date.getTime()
                    // is in milliseconds, so each end moves out by one second.
                    if(xAxis2.getDataRange().getSpan()>3&&range2.getSpan()<3){

                        Date min2 = new Date(((Date)xAxis2.getCurrentDisplayedRange().getMinimum()).getTime() - 1000);
                        Date max2 = new Date(((Date)xAxis2.getCurrentDisplayedRange().getMaximum()).getTime() + 1000);
                        xAxis2.requestCurrentDisplayedRange(min2, max2);

                    }

                    final Date dataRangeMaximum2 = (Date) xAxis2.getDataRange().getMaximum();
                    final Date displayedRangeMaximum2 = (Date) xAxis2.getCurrentDisplayedRange().getMaximum();

                    //Hide the tracker while the view is panned away from the latest reading:
                    //by more than 15 seconds when over 20 minutes are shown, by more than 1 second otherwise,
                    //once the graph is initialized and holds more than 5 readings

                    if((range2.getSpan() > 20*60 && dataRangeMaximum2.getTime() - displayedRangeMaximum2.getTime() > 15000)|| (range2.getSpan() <= 20*60 && dataRangeMaximum2.getTime() - displayedRangeMaximum2.getTime() > 1000)){
                        // The reading count comes from the LogDataListAdapter2 instance, not from
                        // the chart's own series.
                        graphDuration=LogDataListAdapter2.getInstance().getCount();
                        if(graphDuration>5&&isGraphInitialized2){
                            tracker2.setVisibility(View.INVISIBLE);
                        }else{
                            tracker2.setVisibility(View.VISIBLE);
                        }
                    }else{
                        tracker2.setVisibility(View.VISIBLE);
                    }

                    // The cast binds before the division, so the truncated span is divided with
                    // integer arithmetic. A span of 12 gives ticks every 4 seconds on a tablet and
                    // every 6 on a phone. Major and minor ticks always use the same frequency.
                    if(AndroidDeviceInfo.getInstance(getActivity()).isTablet()){
                        freq.setQuantity((int)range2.getSpan()/3);
                        freq.setDenomination(DateFrequency.Denomination.SECONDS);
                        minorFreq.setQuantity((int)range2.getSpan()/3);
                        minorFreq.setDenomination(DateFrequency.Denomination.SECONDS);

                    }else {
                        if((int) range2.getSpan() ==3){
                            freq.setQuantity((int) range2.getSpan() / 2-1);
                            freq.setDenomination(DateFrequency.Denomination.SECONDS);
                            minorFreq.setQuantity((int) range2.getSpan() / 2-1);
                            minorFreq.setDenomination(DateFrequency.Denomination.SECONDS);
                        }else {
                            freq.setQuantity((int) range2.getSpan() / 2);
                            freq.setDenomination(DateFrequency.Denomination.SECONDS);
                            minorFreq.setQuantity((int) range2.getSpan() / 2);
                            minorFreq.setDenomination(DateFrequency.Denomination.SECONDS);
                        }
                    }
                    // freq and minorFreq are the same objects created at setup. They are changed
                    // in place here and handed back to the axis.
                    xAxis2.setMajorTickFrequency(freq);
                    xAxis2.setMinorTickFrequency(minorFreq);

                }


            }
        });



    }

}
