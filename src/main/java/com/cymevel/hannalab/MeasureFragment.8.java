package com.cymevel.hannalab;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.view.View;

import androidx.fragment.app.Fragment;
import com.cymevel.hannalab.calculations.ProbeConfiguration;
import com.rentavan.charts.Axis;
import com.rentavan.charts.DataPoint;
import com.rentavan.charts.DateTimeAxis;
import com.rentavan.charts.LineSeries;
import com.rentavan.charts.LineSeriesStyle;
import com.rentavan.charts.NumberAxis;
import com.rentavan.charts.NumberRange;
import com.rentavan.charts.Series;
import com.rentavan.charts.ShinobiChart;
import com.rentavan.charts.SimpleDataAdapter;
import com.rentavan.charts.TickMark;
import java.util.Date;

/**
 * Fields ending in 2 belong to chart 2 and the others to chart 1. The range methods below pick
 * between them by chartId, and any other chartId leaves both charts unchanged.
 */
public class MeasureFragment extends Fragment implements View.OnClickListener, View.OnTouchListener, View.OnLongClickListener{
    ShinobiChart shinobiChart;
    DateTimeAxis xAxis;
    NumberAxis yAxis, yAxis2;
    NumberAxis tempAxis, tempAxis2;
    LineSeries tempSeries;

    /**
     * Holds the only handle to the temperature update task, so that addTempSeries can avoid
     * starting a second task while one is still running.
     */
    private AsyncTask updateTempGraph;

    /**
     * Sets the temperature default range: -25 to 125 for Celsius, -10 to 260 otherwise. The
     * primary axis gets the same range so its grid lines line up with the temperature scale.
     */
    private void tempAxisFixRange(int chartId){
        if(chartId == 1){
            if(isCelcius()){
                NumberRange xRange = new NumberRange(-25.0,125.0);
                tempAxis.setDefaultRange(xRange);
                yAxis.setDefaultRange(xRange);
            }else{
                NumberRange xRange = new NumberRange(-10.0,260.0);
                tempAxis.setDefaultRange(xRange);
                yAxis.setDefaultRange(xRange);
            }
            // For ptype 5 with psubtype 0, the primary axis hides its ticks, so only the
            // temperature scale shows tick marks.
            if(ProbeConfiguration.getInstance().getPtype()==5 && ProbeConfiguration.getInstance().getPsubtype()==0){
                yAxis.getStyle().getTickStyle().setMajorTicksShown(false);
                yAxis.getStyle().getTickStyle().setMinorTicksShown(false);
            }

        }else if(chartId == 2){
            if(isCelcius2()){
                NumberRange xRange = new NumberRange(-25.0,125.0);
                tempAxis2.setDefaultRange(xRange);
                yAxis2.setDefaultRange(xRange);
            }else{
                NumberRange xRange = new NumberRange(-10.0,260.0);
                tempAxis2.setDefaultRange(xRange);
                yAxis2.setDefaultRange(xRange);
            }
            if(ProbeConfiguration.getInstance2().getPtype()==5 && ProbeConfiguration.getInstance2().getPsubtype()==0){
                yAxis2.getStyle().getTickStyle().setMajorTicksShown(false);
                yAxis2.getStyle().getTickStyle().setMinorTicksShown(false);
            }
        }
    }

    /**
     * Sets the primary axis to pH (-3 to 18) or mV (-800 to 800) and gives the temperature axis
     * the same range and padding, so both scales match.
     */
    private void pHAxisFixRange(int chartId){
        if(chartId == 1){
            if(isMeasurement_unit()){
                yAxis.setRangePaddingHigh(14.0);
                yAxis.setRangePaddingLow(-2.0);
                NumberRange xRange = new NumberRange(-3.0,18.0);
                yAxis.setDefaultRange(xRange);
                yAxis.setTitle("pH");

                tempAxis.setRangePaddingHigh(14.0);
                tempAxis.setRangePaddingLow(-2.0);
                tempAxis.setDefaultRange(xRange);
            }else{
                yAxis.setRangePaddingHigh(14.0);
                yAxis.setRangePaddingLow(-2.0);
                NumberRange xRange = new NumberRange(-800.0,800.0);
                yAxis.setDefaultRange(xRange);
                yAxis.setTitle("mV");

                tempAxis.setRangePaddingHigh(14.0);
                tempAxis.setRangePaddingLow(-2.0);
                tempAxis.setDefaultRange(xRange);
            }
        }else if(chartId == 2){
            if(isMeasurement_unit2()){
                yAxis2.setRangePaddingHigh(14.0);
                yAxis2.setRangePaddingLow(-2.0);
                NumberRange xRange = new NumberRange(-3.0,18.0);
                yAxis2.setDefaultRange(xRange);
                yAxis2.setTitle("pH");

                tempAxis2.setRangePaddingHigh(14.0);
                tempAxis2.setRangePaddingLow(-2.0);
                tempAxis2.setDefaultRange(xRange);
            }else{
                yAxis2.setRangePaddingHigh(14.0);
                yAxis2.setRangePaddingLow(-2.0);
                NumberRange xRange = new NumberRange(-800.0,800.0);
                yAxis2.setDefaultRange(xRange);
                yAxis2.setTitle("mV");

                tempAxis2.setRangePaddingHigh(14.0);
                tempAxis2.setRangePaddingLow(-2.0);
                tempAxis2.setDefaultRange(xRange);
            }
        }
    }

    /**
     * Unlike the two methods above, this keeps the ranges separate: the primary axis gets pH or
     * mV, and the temperature axis gets its own °C or °F range.
     */
    private void bothAAxisFixRange(int chartId){
        if(chartId == 1){
            if(isMeasurement_unit()){
                yAxis.setRangePaddingHigh(14.0);
                yAxis.setRangePaddingLow(-2.0);
                NumberRange xRange = new NumberRange(-3.0,18.0);
                yAxis.setDefaultRange(xRange);
                yAxis.setTitle("pH");
            }else{
                yAxis.setRangePaddingHigh(14.0);
                yAxis.setRangePaddingLow(-2.0);
                NumberRange xRange = new NumberRange(-800.0,800.0);
                yAxis.setDefaultRange(xRange);
                yAxis.setTitle("mV");
            }

            // Temperature range here depends only on isCelcius(), not on the measurement unit
            // chosen above.
            if(isCelcius()){
                NumberRange xRange = new NumberRange(-25.0,125.0);
                tempAxis.setDefaultRange(xRange);
                tempAxis.setDefaultRange(xRange);
            }else{
                NumberRange xRange = new NumberRange(-10.0,260.0);
                tempAxis.setDefaultRange(xRange);
                tempAxis.setDefaultRange(xRange);
            }
        }else if(chartId == 2){
            if(isMeasurement_unit2()){
                yAxis2.setRangePaddingHigh(14.0);
                yAxis2.setRangePaddingLow(-2.0);
                NumberRange xRange = new NumberRange(-3.0,18.0);
                yAxis2.setDefaultRange(xRange);
                yAxis2.setTitle("pH");
            }else{
                yAxis2.setRangePaddingHigh(14.0);
                yAxis2.setRangePaddingLow(-2.0);
                NumberRange xRange = new NumberRange(-800.0,800.0);
                yAxis2.setDefaultRange(xRange);
                yAxis2.setTitle("mV");
            }

            if(isCelcius2()){
                NumberRange xRange = new NumberRange(-25.0,125.0);
                tempAxis2.setDefaultRange(xRange);
                tempAxis2.setDefaultRange(xRange);
            }else{
                NumberRange xRange = new NumberRange(-10.0,260.0);
                tempAxis2.setDefaultRange(xRange);
                tempAxis2.setDefaultRange(xRange);
            }
        }
    }

    /**
     * Builds a new temperature axis on every call and overwrites tempAxis. xAxis and shinobiChart
     * must already exist, because the series is attached to them further down.
     */
    private void addTempSeries(boolean isFirstSeries, int alpha, int lineThickness, boolean isTempIndicator){
        tempAxis = new NumberAxis();
        // REVERSE places this axis on the opposite side from the primary Y axis.
        tempAxis.setPosition(Axis.Position.REVERSE);
        shinobiChart.addYAxis(tempAxis);
        tempAxis.enableGesturePanning(true);
        tempAxis.enableGestureZooming(true);
        tempAxis.enableMomentumZooming(false);
        // Keeps the user's pan or zoom when new points arrive, instead of snapping back to the
        // default range.
        tempAxis.setCurrentDisplayedRangePreservedOnUpdate(true);
        // Panning stops at the default range set by the FixRange methods.
        tempAxis.allowPanningOutOfDefaultRange(false);
        tempAxis.allowPanningOutOfMaxRange(false);

        // Tick marks stay visible at the clipped ends of the visible range.
        tempAxis.setTickMarkClippingModeHigh(TickMark.ClippingMode.TICKS_PERSIST);
        tempAxis.setTickMarkClippingModeLow(TickMark.ClippingMode.TICKS_PERSIST);

        tempAxis.allowPanningOutOfMaxRange(false);
        tempSeries = new LineSeries();

        if(isTempIndicator) {
            if(isCelcius())
                tempAxis.setTitle("°C");
            else
                tempAxis.setTitle("°F");

            // A new task starts when none exists or the last one is no longer RUNNING, including
            // one that has finished. The argument is 1 for Celsius and 2 otherwise.
            if (updateTempGraph == null || updateTempGraph.getStatus() != AsyncTask.Status.RUNNING) {
                if(isCelcius())
                    updateTempGraph = new UpdateGraph().execute(1);
                else
                    updateTempGraph = new UpdateGraph().execute(2);
            }
        }

       tempAxis.getStyle().getTitleStyle().setMargin(0);
       tempAxis.getStyle().getTitleStyle().setPadding(0);

        // Portrait phones use 8 for both labels and title at every density. Tablets use 10 for
        // labels and 12 for the title in either orientation. Landscape phones use 10 for both.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (AndroidDeviceInfo.getInstance(getActivity()).isTablet()) {
                tempAxis.getStyle().getTickStyle().setLabelTextSize(10.0f);
                tempAxis.getStyle().getTitleStyle().setTextSize(12.0f);
            } else {
                if (this.getResources().getDisplayMetrics().density == 1.0) {
                    tempAxis.getStyle().getTickStyle().setLabelTextSize(8.0f);
                    tempAxis.getStyle().getTitleStyle().setTextSize(8.0f);
                } else if (this.getResources().getDisplayMetrics().density == 1.5) {
                    tempAxis.getStyle().getTickStyle().setLabelTextSize(8.0f);
                    tempAxis.getStyle().getTitleStyle().setTextSize(8.0f);
                } else if (this.getResources().getDisplayMetrics().density == 2.0) {
                    tempAxis.getStyle().getTickStyle().setLabelTextSize(8.0f);
                    tempAxis.getStyle().getTitleStyle().setTextSize(8.0f);
                } else if (this.getResources().getDisplayMetrics().density == 3.0) {
                    tempAxis.getStyle().getTickStyle().setLabelTextSize(8.0f);
                    tempAxis.getStyle().getTitleStyle().setTextSize(8.0f);
                } else {
                    tempAxis.getStyle().getTickStyle().setLabelTextSize(8.0f);
                    tempAxis.getStyle().getTitleStyle().setTextSize(8.0f);
                }
            }
        } else {
            if (AndroidDeviceInfo.getInstance(getActivity()).isTablet()) {
                tempAxis.getStyle().getTickStyle().setLabelTextSize(10.0f);
                tempAxis.getStyle().getTitleStyle().setTextSize(12.0f);
            } else {
                tempAxis.getStyle().getTickStyle().setLabelTextSize(10.0f);
                tempAxis.getStyle().getTitleStyle().setTextSize(10.0f);
            }
        }
        // A double tap returns to the range set by the FixRange methods.
        tempAxis.setDoubleTapBehavior(Axis.DoubleTapBehavior.RESET_TO_DEFAULT_RANGE);
        ((LineSeriesStyle) tempSeries.getStyle()).setLineColor(Color.argb(alpha, 0, 0,255));
        ((LineSeriesStyle) tempSeries.getStyle()).setLineWidth((float) (lineThickness));
        tempAxis.getStyle().getTickStyle().setLabelTypeface(Typeface.DEFAULT_BOLD);
        tempAxis.getStyle().getTitleStyle().setTypeface(Typeface.DEFAULT_BOLD);
        // Grid and label colours use the caller's alpha. Tick lines stay fully opaque whatever
        // alpha is passed.
        tempAxis.getStyle().getGridlineStyle().setLineColor(Color.argb(alpha, 142, 191, 241));
        tempAxis.getStyle().getTitleStyle().setTextColor(Color.argb(alpha, 255, 255, 255));
        tempAxis.getStyle().getTickStyle().setLabelColor(Color.argb(alpha, 255, 255, 255));
        tempAxis.getStyle().getTickStyle().setLineColor(Color.argb(255, 255, 255, 255));
        tempAxis.getStyle().getTickStyle().setMinorTicksShown(true);
        // The series must be added to the chart before its selection style applies. Selecting the
        // series turns its line yellow at the same alpha and width.
        shinobiChart.addSeries(tempSeries, xAxis, tempAxis);
        tempSeries.setSelectionMode(Series.SelectionMode.SERIES);
        ((LineSeriesStyle) tempSeries.getSelectedStyle()).setLineColor(Color.argb(alpha, 255, 255, 0));
        ((LineSeriesStyle) tempSeries.getSelectedStyle()).setLineWidth(lineThickness);

        // The primary Y axis is only created for the first series, so later calls reuse the
        // existing yAxis.
        if(isFirstSeries){
            // Invisible placeholder series that carries the primary Y axis
            yAxis = new NumberAxis();
            shinobiChart.addYAxis(yAxis);
            // A single point at the current time with value 0 gives the axis data, so it renders
            // even though no real series uses it.
            SimpleDataAdapter<Date,Integer> dataAdapterAxis = new SimpleDataAdapter<>();
            LineSeries seriesAxis = new LineSeries();
            seriesAxis.setDataAdapter(dataAdapterAxis);
            dataAdapterAxis.add(new DataPoint<Date, Integer> (new Date(), 0));
            shinobiChart.addSeries(seriesAxis, xAxis, yAxis);
            ((LineSeriesStyle)seriesAxis.getStyle()).setLineColor(Color.argb(0, 255, 255, 255));
            ((LineSeriesStyle)seriesAxis.getStyle()).setLineWidth(0.0f);
            ((LineSeriesStyle)seriesAxis.getStyle()).setLineColor(Color.argb(255, 0,  0, 255));
            ((LineSeriesStyle)seriesAxis.getStyle()).setLineWidth(0.0f);
            yAxis.getStyle().getGridlineStyle().setLineColor(Color.argb(alpha, 142, 191, 241));
            // Title and label colours have alpha 0, so this axis draws only grid lines and ticks.
            // Readable values come from the temperature axis.
            yAxis.getStyle().getTitleStyle().setTextColor(Color.argb(0, 255, 255, 255));
            yAxis.getStyle().getTickStyle().setLabelColor(Color.argb(0, 255, 255, 255));
            yAxis.getStyle().getTickStyle().setLineColor(Color.argb(255, 255, 255, 255));
            yAxis.getStyle().getTickStyle().setMinorTicksShown(true);
            yAxis.getStyle().getTitleStyle().setMargin(0);
            yAxis.getStyle().getTitleStyle().setPadding(0);
            // Momentum zooming is off here, as on the temperature axis.
            yAxis.enableMomentumZooming(false);


            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (AndroidDeviceInfo.getInstance(getActivity()).isTablet()) {
                    yAxis.getStyle().getTickStyle().setLabelTextSize(10.0f);
                    yAxis.getStyle().getTitleStyle().setTextSize(12.0f);
                } else {
                    if (this.getResources().getDisplayMetrics().density == 1.0) {
                        yAxis.getStyle().getTickStyle().setLabelTextSize(8.0f);
                        yAxis.getStyle().getTitleStyle().setTextSize(8.0f);
                    } else if (this.getResources().getDisplayMetrics().density == 1.5) {
                        yAxis.getStyle().getTickStyle().setLabelTextSize(8.0f);
                        yAxis.getStyle().getTitleStyle().setTextSize(8.0f);
                    } else if (this.getResources().getDisplayMetrics().density == 2.0) {
                        yAxis.getStyle().getTickStyle().setLabelTextSize(8.0f);
                        yAxis.getStyle().getTitleStyle().setTextSize(8.0f);
                    } else if (this.getResources().getDisplayMetrics().density == 3.0) {
                        yAxis.getStyle().getTickStyle().setLabelTextSize(8.0f);
                        yAxis.getStyle().getTitleStyle().setTextSize(8.0f);
                    } else {
                        yAxis.getStyle().getTickStyle().setLabelTextSize(8.0f);
                        yAxis.getStyle().getTitleStyle().setTextSize(8.0f);
                    }
                }
            } else {
                if (AndroidDeviceInfo.getInstance(getActivity()).isTablet()) {
                    yAxis.getStyle().getTickStyle().setLabelTextSize(10.0f);
                    yAxis.getStyle().getTitleStyle().setTextSize(12.0f);
                } else {
                    yAxis.getStyle().getTickStyle().setLabelTextSize(10.0f);
                    yAxis.getStyle().getTitleStyle().setTextSize(10.0f);
                }
            }
            // As with the temperature axis, panning stops at the default range.
            yAxis.allowPanningOutOfDefaultRange(false);

            yAxis.setTickMarkClippingModeHigh(TickMark.ClippingMode.TICKS_PERSIST);
            yAxis.setTickMarkClippingModeLow(TickMark.ClippingMode.TICKS_PERSIST);
        }
    }


}
