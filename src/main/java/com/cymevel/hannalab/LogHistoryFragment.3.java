package com.cymevel.hannalab;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import androidx.fragment.app.Fragment;
import com.rentavan.charts.Axis;
import com.rentavan.charts.ChartStyle;
import com.rentavan.charts.DateFrequency;
import com.rentavan.charts.DateTimeAxis;
import com.rentavan.charts.LineSeries;
import com.rentavan.charts.LineSeriesStyle;
import com.rentavan.charts.NumberAxis;
import com.rentavan.charts.NumberRange;
import com.rentavan.charts.Range;
import com.rentavan.charts.Series;
import com.rentavan.charts.ShinobiChart;
import com.rentavan.charts.TickMark;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Shows logged readings on a ShinobiChart: pH or mV on the main y axis and temperature on a second
 * y axis.
 */
public class LogHistoryFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener, AbsListView.OnScrollListener {

    /**
     * pHmVSeries is drawn against yAxis and tempSeries against tempAxis.
     */
    private LineSeries pHmVSeries, tempSeries; // graph series
    private NumberAxis yAxis, tempAxis; // graph y axis
    private ShinobiChart shinobiChart; // graph object
    private DateTimeAxis xAxis; // graph x axis

    /**
     * Chooses the temperature axis range and its °C or °F title.
     */
    private boolean isCelsius; // flag to determine whther to display temperature in celsius (false to show fahrenheit)
    private boolean isGraphInitialized = false; // is graph initialized?

    /**
     * To initialize the graph
     */
    private void graphInitialization() {
        isGraphInitialized = false;
        // The theme is applied before the custom colours below, so those colours are set on top of
        // it.
        shinobiChart.applyTheme(R.style.Theme_Default_Light, true);
        ChartStyle style = shinobiChart.getStyle();

        style.setCanvasBackgroundColor(Color.argb(255,17,88,165));
        style.setPlotAreaBackgroundColor(Color.argb(255,70,150,236));

        // remove any existing y axis
        for (Axis axis : shinobiChart.getAllYAxes()) {
            shinobiChart.removeYAxis(axis);
        }

        // initiate default axis intervals/ranges
        DateFrequency dateFrequency = new DateFrequency(1, DateFrequency.Denomination.SECONDS);
        DateFrequency minDateFrequency = new DateFrequency(1, DateFrequency.Denomination.SECONDS);

        // initiate new x axis
        xAxis = new DateTimeAxis();
        SimpleDateFormat formatter = new SimpleDateFormat(GlobalData.APP_TIME_FORMAT);
        xAxis.setLabelFormat(formatter);
        shinobiChart.setXAxis(xAxis);
        // The expected longest label sets how much room the x labels get.
        xAxis.setExpectedLongestLabel("hh:mm:ss:ss aa");

        // initiate new y1/y2 axes
        yAxis = new NumberAxis();
        shinobiChart.addYAxis(yAxis);
        tempAxis = new NumberAxis();
        // REVERSE puts the temperature axis on the opposite side from the pH/mV axis.
        tempAxis.setPosition(Axis.Position.REVERSE);
        shinobiChart.addYAxis(tempAxis);

        xAxis.enableGesturePanning(true);
        xAxis.enableGestureZooming(true);
        yAxis.enableGesturePanning(true);
        yAxis.enableGestureZooming(true);
        tempAxis.enableGesturePanning(true);
        tempAxis.enableGestureZooming(true);

        yAxis.getStyle().getTitleStyle().setMargin(0);
        yAxis.getStyle().getTitleStyle().setPadding(0);
        tempAxis.getStyle().getTitleStyle().setMargin(0);
        tempAxis.getStyle().getTitleStyle().setPadding(0);

        xAxis.getStyle().getTitleStyle().setMargin(2);
        xAxis.getStyle().getTitleStyle().setPadding(0);

        xAxis.getStyle().getTickStyle().setLabelTypeface(Typeface.DEFAULT_BOLD);
        xAxis.getStyle().getTitleStyle().setTypeface(Typeface.DEFAULT_BOLD);
        yAxis.getStyle().getTickStyle().setLabelTypeface(Typeface.DEFAULT_BOLD);
        yAxis.getStyle().getTitleStyle().setTypeface(Typeface.DEFAULT_BOLD);
        tempAxis.getStyle().getTickStyle().setLabelTypeface(Typeface.DEFAULT_BOLD);
        tempAxis.getStyle().getTitleStyle().setTypeface(Typeface.DEFAULT_BOLD);


        // Series are removed from the end, and the size is read again each pass, so calling this
        // method again does not pile up old series. The cast assumes every series on the chart is
        // a LineSeries.
        while (shinobiChart.getSeries().size() > 0) {
            LineSeries s = (LineSeries) shinobiChart.getSeries().get(shinobiChart.getSeries().size() - 1);
            shinobiChart.removeSeries(s);
        }

        pHmVSeries = new LineSeries();
        tempSeries = new LineSeries();

        // The unit picks both the default range and the title. The selection listener matches
        // these exact titles, and a double tap resets the axis to this range: -25 to 125 for °C,
        // -15 to 255 for °F.
        if (isCelsius) {
            NumberRange numberRange = new NumberRange(Double.valueOf(-25), Double.valueOf(125));
            tempAxis.setDefaultRange(numberRange);
            tempAxis.setTitle("°C");
            Log.e("TEMP R", "1");
        } else {
            NumberRange numberRange = new NumberRange(Double.valueOf(-15), Double.valueOf(255));
            tempAxis.setDefaultRange(numberRange);
            tempAxis.setTitle("°F");
        }
        xAxis.setTitle("Time");

        ((LineSeriesStyle)pHmVSeries.getStyle()).setLineColor(Color.argb(255, 186, 216, 247));
        ((LineSeriesStyle) pHmVSeries.getStyle()).setLineWidth(2.0f);
        // SERIES mode selects the whole line. The yellow, wider selected style matches the yellow
        // axis highlight set in the selection listener.
        pHmVSeries.setSelectionMode(Series.SelectionMode.SERIES);
        ((LineSeriesStyle) pHmVSeries.getSelectedStyle()).setLineColor(Color.argb(255,255,255,0));
        ((LineSeriesStyle) pHmVSeries.getSelectedStyle()).setLineWidth(3.0f);

        ((LineSeriesStyle) tempSeries.getStyle()).setLineColor(Color.argb(255,0,0,255));
        ((LineSeriesStyle) tempSeries.getStyle()).setLineWidth(2.0f);
        tempSeries.setSelectionMode (Series.SelectionMode.SERIES);
        ((LineSeriesStyle) tempSeries.getSelectedStyle()).setLineColor(Color.argb(255,255,255,0));
        ((LineSeriesStyle) tempSeries.getSelectedStyle()).setLineWidth(3.0f);


        // setting axis colors
        shinobiChart.getXAxis().getStyle().getGridlineStyle().setGridlinesShown(true);
        shinobiChart.getYAxis().getStyle().getGridlineStyle().setGridlinesShown(true);
        shinobiChart.getYAxis().getStyle().getGridlineStyle().setLineColor(Color.argb(255,142,191,241));
        shinobiChart.getYAxis().getStyle().getTitleStyle().setTextColor(Color.argb(255, 255, 255, 255));
        shinobiChart.getYAxis().getStyle().getTickStyle().setLabelColor(Color.argb(255, 255, 255, 255));
        shinobiChart.getYAxis().getStyle().getTickStyle().setLineColor(Color.argb(255, 255, 255, 255));
        shinobiChart.getYAxis().getStyle().getTickStyle().setMinorTicksShown(true);
        shinobiChart.getYAxis().getStyle().getTickStyle().setLabelTextSize(10);
        // x tick labels stay visible at the plot edges, while the y axes keep only their ticks
        // there.
        xAxis.setTickMarkClippingModeHigh(TickMark.ClippingMode.TICKS_AND_LABELS_PERSIST);
        xAxis.setTickMarkClippingModeLow(TickMark.ClippingMode.TICKS_AND_LABELS_PERSIST);
        yAxis.setTickMarkClippingModeHigh(TickMark.ClippingMode.TICKS_PERSIST);
        yAxis.setTickMarkClippingModeLow(TickMark.ClippingMode.TICKS_PERSIST);
        tempAxis.setTickMarkClippingModeHigh(TickMark.ClippingMode.TICKS_PERSIST);
        tempAxis.setTickMarkClippingModeLow(TickMark.ClippingMode.TICKS_PERSIST);
        shinobiChart.getXAxis().getStyle().getGridlineStyle().setLineColor(Color.argb(255,28,128,227));
        shinobiChart.getXAxis().getStyle().getTitleStyle().setTextColor(Color.argb(255, 255, 255, 255));
        shinobiChart.getXAxis().getStyle().getTickStyle().setLabelColor(Color.argb(255, 255, 255, 255));
        shinobiChart.getXAxis().getStyle().getTickStyle().setLineColor(Color.argb(255, 255, 255, 255));
        shinobiChart.getXAxis().getStyle().getTickStyle().setMinorTicksShown(false);

        tempAxis.getStyle().getGridlineStyle().setLineColor(Color.argb(255,28,128,227));
        tempAxis.getStyle().getTitleStyle().setTextColor(Color.argb(255, 255, 255, 255));
        tempAxis.getStyle().getTickStyle().setLabelColor(Color.argb(255, 255, 255, 255));
        tempAxis.getStyle().getTickStyle().setLineColor(Color.argb(255, 255, 255, 255));
        tempAxis.getStyle().getTickStyle().setMinorTicksShown(true);

        xAxis.setDoubleTapBehavior(Axis.DoubleTapBehavior.RESET_TO_DEFAULT_RANGE);
        tempAxis.setDoubleTapBehavior(Axis.DoubleTapBehavior.RESET_TO_DEFAULT_RANGE);
        yAxis.setDoubleTapBehavior(Axis.DoubleTapBehavior.RESET_TO_DEFAULT_RANGE);

        // These replace the title margins set above, so the x title margin ends up at 0.
        xAxis.getStyle().getTitleStyle().setMargin(0);
        xAxis.getStyle().getTitleStyle().setPadding(0);
        tempAxis.getStyle().getTitleStyle().setMargin(0);
        tempAxis.getStyle().getTitleStyle().setPadding(0);
        yAxis.getStyle().getTitleStyle().setMargin(0);
        yAxis.getStyle().getTitleStyle().setPadding(0);


        // Landscape is checked first, so it wins over tablet and density. Density is compared
        // exactly against 1.5, 2.0 and 3.0, and any other value falls to the size-8 default.
        if(this.getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE){
            xAxis.getStyle().getTickStyle().setLabelTextSize(11);
            xAxis.getStyle().getTitleStyle().setTextSize(10);
            yAxis.getStyle().getTickStyle().setLabelTextSize(11);
            yAxis.getStyle().getTitleStyle().setTextSize(10);
            tempAxis.getStyle().getTickStyle().setLabelTextSize(11);
            tempAxis.getStyle().getTitleStyle().setTextSize(10);
        }else if(AndroidDeviceInfo.getInstance(getActivity()).isTablet()){
            xAxis.getStyle().getTickStyle().setLabelTextSize(10);
            xAxis.getStyle().getTitleStyle().setTextSize(11);
            yAxis.getStyle().getTickStyle().setLabelTextSize(10);
            yAxis.getStyle().getTitleStyle().setTextSize(11);
            tempAxis.getStyle().getTickStyle().setLabelTextSize(10);
            tempAxis.getStyle().getTitleStyle().setTextSize(11);
        }else if(this.getResources().getDisplayMetrics().density==1.5){
            xAxis.getStyle().getTickStyle().setLabelTextSize(5);
            xAxis.getStyle().getTitleStyle().setTextSize(5);
            yAxis.getStyle().getTickStyle().setLabelTextSize(6);
            yAxis.getStyle().getTitleStyle().setTextSize(6);
            tempAxis.getStyle().getTickStyle().setLabelTextSize(6);
            tempAxis.getStyle().getTitleStyle().setTextSize(6);
        }else if(this.getResources().getDisplayMetrics().density==2.0){
            xAxis.getStyle().getTickStyle().setLabelTextSize(6);
            xAxis.getStyle().getTitleStyle().setTextSize(6);
            yAxis.getStyle().getTickStyle().setLabelTextSize(6);
            yAxis.getStyle().getTitleStyle().setTextSize(6);
            tempAxis.getStyle().getTickStyle().setLabelTextSize(6);
            tempAxis.getStyle().getTitleStyle().setTextSize(6);
        }else if(this.getResources().getDisplayMetrics().density==3.0){
            xAxis.getStyle().getTickStyle().setLabelTextSize(7);
            xAxis.getStyle().getTitleStyle().setTextSize(7);
            yAxis.getStyle().getTickStyle().setLabelTextSize(7);
            yAxis.getStyle().getTitleStyle().setTextSize(7);
            tempAxis.getStyle().getTickStyle().setLabelTextSize(7);
            tempAxis.getStyle().getTitleStyle().setTextSize(7);
        }else{
            xAxis.getStyle().getTickStyle().setLabelTextSize(8);
            xAxis.getStyle().getTitleStyle().setTextSize(8);
            yAxis.getStyle().getTickStyle().setLabelTextSize(8);
            yAxis.getStyle().getTitleStyle().setTextSize(8);
            tempAxis.getStyle().getTickStyle().setLabelTextSize(8);
            tempAxis.getStyle().getTitleStyle().setTextSize(8);
        }

        shinobiChart.setOnSeriesSelectionListener(new ShinobiChart.OnSeriesSelectionListener() {
            @Override
            public void onSeriesSelectionStateChanged(Series<?> series) {
                // The handler is picked by the y axis title of the series. matches() needs the
                // whole title to equal "pH", "mV", "°F" or "°C". Any other title is only logged
                // and no styles or gestures change.
                if (series.getYAxis().getTitle().matches("pH") || series.getYAxis().getTitle().matches("mV")) {
                    // Selecting the pH/mV series deselects the temperature series and turns its
                    // axis white again, so at most one axis is shown in yellow.
                    if (tempSeries != null) {
                        tempSeries.setSelected(false);
                        tempAxis.getStyle().getTickStyle().setLineColor(Color.argb(255, 255, 255, 255));
                        tempAxis.getStyle().getTickStyle().setLabelColor(Color.argb(255, 255, 255, 255));
                        tempAxis.getStyle().getTitleStyle().setTextColor(Color.argb(255, 255, 255, 255));
                    }

                    if(series.isSelected()){
                        yAxis.getStyle().getTickStyle().setLineColor(Color.argb(255, 255, 255, 0));
                        yAxis.getStyle().getTickStyle().setLabelColor(Color.argb(255, 255, 255, 0));
                        yAxis.getStyle().getTitleStyle().setTextColor(Color.argb(255, 255, 255, 0));
                        // While pH/mV is selected, gestures on the temperature axis are off, so
                        // pan and zoom move only the selected series' axis.
                        tempAxis.enableGesturePanning(false);
                        tempAxis.enableGestureZooming(false);
                        yAxis.enableGesturePanning(true);
                        yAxis.enableGestureZooming(true);

                    }else{
                        yAxis.getStyle().getTickStyle().setLineColor(Color.argb(255, 255, 255, 255));
                        yAxis.getStyle().getTickStyle().setLabelColor(Color.argb(255, 255, 255, 255));
                        yAxis.getStyle().getTitleStyle().setTextColor(Color.argb(255, 255, 255, 255));
                        tempAxis.enableGesturePanning(true);
                        tempAxis.enableGestureZooming(true);
                        yAxis.enableGesturePanning(true);
                        yAxis.enableGestureZooming(true);

                    }
                } else if (series.getYAxis().getTitle().matches("°F") || series.getYAxis().getTitle().matches("°C")) {
                    // The mirror of the pH/mV branch: the pH/mV series is deselected and its axis
                    // turned white.
                    if (pHmVSeries != null) {
                        pHmVSeries.setSelected(false);
                        yAxis.getStyle().getTickStyle().setLineColor(Color.argb(255, 255, 255, 255));
                        yAxis.getStyle().getTickStyle().setLabelColor(Color.argb(255, 255, 255, 255));
                        yAxis.getStyle().getTitleStyle().setTextColor(Color.argb(255, 255, 255, 255));
                    }

                    if(series.isSelected()){
                        tempAxis.getStyle().getTickStyle().setLineColor(Color.argb(255, 255, 255, 0));
                        tempAxis.getStyle().getTickStyle().setLabelColor(Color.argb(255, 255, 255, 0));
                        tempAxis.getStyle().getTitleStyle().setTextColor(Color.argb(255, 255, 255, 0));
                        tempAxis.enableGesturePanning(true);
                        tempAxis.enableGestureZooming(true);
                        yAxis.enableGesturePanning(false);
                        yAxis.enableGestureZooming(false);
                    }else{
                        tempAxis.getStyle().getTickStyle().setLineColor(Color.argb(255, 255, 255, 255));
                        tempAxis.getStyle().getTickStyle().setLabelColor(Color.argb(255, 255, 255, 255));
                        tempAxis.getStyle().getTitleStyle().setTextColor(Color.argb(255, 255, 255, 255));
                        tempAxis.enableGesturePanning(true);
                        tempAxis.enableGestureZooming(true);
                        yAxis.enableGesturePanning(true);
                        yAxis.enableGestureZooming(true);
                    }
                } else {
                    Log.e("SERIES","Nothing");
                }
            }

            @Override
            public void onPointSelectionStateChanged(Series<?> series, int i) {
                Log.e("SERIES","ON PT SELECTED STATE");
            }
        });

        try {
            if (isGraphInitialized) {
                shinobiChart.redrawChart();
            }
        } catch (Exception e) {
            Log.e("LogHistoryFragment","Axis missing");
        }

        // initiating pHMV
        shinobiChart.addSeries(pHmVSeries, xAxis, yAxis);
        // initiating temperature
        shinobiChart.addSeries(tempSeries, xAxis, tempAxis);

        // attach listner to handle zoom events
        shinobiChart.setOnAxisRangeChangeListener(new ShinobiChart.OnAxisRangeChangeListener() {
            @Override
            public void onAxisRangeChange(Axis<?, ?> axis) {
                // The listener fires for any axis, so each axis is checked and, where needed,
                // clamped on every event.
                if (yAxis != null) {
                    Range yRange = yAxis.getCurrentDisplayedRange();
                    Log.e("SPAN Y", String.valueOf(yRange.getSpan()));
                    if (yAxis.getTitle() != null) {
                        if (yAxis.getTitle().equalsIgnoreCase("pH")) {
                            if (yRange.getSpan() < 0.5){
                                Log.e("SPAN Y1", String.valueOf(((Double) yAxis.getCurrentDisplayedRange().getMinimum()).intValue()));
                                Log.e("SPAN Y2", String.valueOf(((Double) yAxis.getCurrentDisplayedRange().getMaximum()).intValue()));
                                // Widening by 0.25 on each side adds 0.5 to the span, so the new
                                // span is never under 0.5 and a second range-change event will not
                                // widen again. For example, 7.00 to 7.40 becomes 6.75 to 7.65.
                                yAxis.requestCurrentDisplayedRange(((Double) yAxis.getCurrentDisplayedRange().getMinimum()) - 0.25, ((Double) yAxis.getCurrentDisplayedRange().getMaximum()) + 0.25);
                            }
                        }
                        else {
                            if (yRange.getSpan() < 5) {
                                Log.e("SPAN Y1", String.valueOf(((Double) yAxis.getCurrentDisplayedRange().getMinimum()).intValue()));
                                Log.e("SPAN Y2", String.valueOf(((Double) yAxis.getCurrentDisplayedRange().getMaximum()).intValue()));
                                // Any y title other than pH, including mV, gets a minimum span of
                                // 5. Widening by 5 on each side adds 10, so 100 to 103 becomes 95
                                // to 108 and a repeated event leaves it alone.
                                yAxis.requestCurrentDisplayedRange(((Double) yAxis.getCurrentDisplayedRange().getMinimum()) - 5.0, ((Double) yAxis.getCurrentDisplayedRange().getMaximum()) + 5.0);
                            }
                        }
                    }
                }
                if (tempAxis != null) {
                    Range tRange = tempAxis.getCurrentDisplayedRange();
                    Log.e("SPAN TEMP", String.valueOf(tRange.getSpan()));
                    if (tempAxis.getTitle() != null) {
                        if (tRange.getSpan() < 5) {
                            Log.e("SPAN TEMP1", String.valueOf(tRange.getSpan()));
                            // Same rule as the y axis: a temperature view narrower than 5 is
                            // widened by 5 each way, so 20 to 23 becomes 15 to 28.
                            tempAxis.requestCurrentDisplayedRange(((Double) tempAxis.getCurrentDisplayedRange().getMinimum()) - 5.0, ((Double) tempAxis.getCurrentDisplayedRange().getMaximum()) + 5.0);
                        }
                    }
                }
                if (xAxis != null) {
                    Range xRange = xAxis.getCurrentDisplayedRange();
                    Log.e("R2 Span", String.valueOf(xRange.getSpan()));
                    Range dataRange = xAxis.getDataRange();
                    // Zooming on the x axis is turned off while all the data spans less than 5,
                    // and turned back on once it reaches 5.
                    if (dataRange.getSpan() >= 5) {
                        xAxis.enableGestureZooming(true);
                        xAxis.enableMomentumZooming(true);
                    }else{
                        xAxis.enableGestureZooming(false);
                        xAxis.enableMomentumZooming(false);
                    }
                    if (dataRange.getSpan() > 3 && xRange.getSpan() < 3)
                    {
                        // When the data covers more than 3 but the view shows less than 3, the
                        // view is widened by one second (1000 ms) at each end.
                        Date d = new Date(((Date) xAxis.getCurrentDisplayedRange().getMinimum()).getTime() - 1000L);
                        Date q = new Date(((Date) xAxis.getCurrentDisplayedRange().getMaximum()).getTime() + 1000L);
                        xAxis.requestCurrentDisplayedRange(d, q);
                    }
                    if(AndroidDeviceInfo.getInstance(getActivity()).isTablet()){
                        // The cast binds before the division, so the span is truncated first: a
                        // span of 30.9 becomes 30 and gives a tick every 10 seconds.
                        dateFrequency.setQuantity((int) xRange.getSpan() / 3);
                        dateFrequency.setDenomination(DateFrequency.Denomination.SECONDS);
                        minDateFrequency.setQuantity((int) xRange.getSpan() / 3);
                        minDateFrequency.setDenomination(DateFrequency.Denomination.SECONDS);
                    }
                    else if ((int) xRange.getSpan() == 3) {
                        dateFrequency.setQuantity((int) xRange.getSpan() / 2 - 1);
                        dateFrequency.setDenomination(DateFrequency.Denomination.SECONDS);
                        minDateFrequency.setQuantity((int) xRange.getSpan() / 2 - 1);
                        minDateFrequency.setDenomination(DateFrequency.Denomination.SECONDS);
                    } else {
                        // Phones use half the span: a span of 20 gives a tick every 10 seconds.
                        dateFrequency.setQuantity((int) xRange.getSpan() / 2);
                        dateFrequency.setDenomination(DateFrequency.Denomination.SECONDS);
                        minDateFrequency.setQuantity((int) xRange.getSpan() / 2);
                        minDateFrequency.setDenomination(DateFrequency.Denomination.SECONDS);
                    }
                    // The same two frequency objects from graph setup are changed and set again on
                    // every range change.
                    xAxis.setMajorTickFrequency(dateFrequency);
                }
            }
        });

        // The flag is set only after the axes, series and listeners are all in place.
        isGraphInitialized = true;
    }

}
