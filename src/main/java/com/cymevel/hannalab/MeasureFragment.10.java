package com.cymevel.hannalab;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.view.View;

import androidx.fragment.app.Fragment;
import com.rentavan.charts.Axis;
import com.rentavan.charts.DataPoint;
import com.rentavan.charts.DateTimeAxis;
import com.rentavan.charts.LineSeries;
import com.rentavan.charts.LineSeriesStyle;
import com.rentavan.charts.NumberAxis;
import com.rentavan.charts.Series;
import com.rentavan.charts.ShinobiChart;
import com.rentavan.charts.SimpleDataAdapter;
import com.rentavan.charts.TickMark;
import java.util.Date;

public class MeasureFragment extends Fragment implements View.OnClickListener,
                View.OnTouchListener, View.OnLongClickListener {

    LineSeries pHmVSeries2;
    ShinobiChart shinobiChart2;
    NumberAxis yAxis2;
    NumberAxis tempAxis2;
    DateTimeAxis xAxis2;

    /**
     * Holds the most recent UpdateGraph2 task, so its status can be checked before starting
     * another.
     */
    private AsyncTask updatePHGraph2;


    /**
     * Builds a y axis and pH/mV line series on shinobiChart2 and attaches them to xAxis2, so both
     * must be set first. Each call adds new axes and series, and the fields keep only the latest.
     * alpha (0 to 255) fades the series, gridlines and labels, and thick sets the normal and
     * selected line widths.
     */
    private void addPHMVSeries2(boolean ymdhms, int alpha, int thick, boolean graph)
    {
        // Add a y axis to the chart
        yAxis2 = new NumberAxis();
        shinobiChart2.addYAxis(yAxis2);

        // enable panning and zooming gestures on the axis
        yAxis2.enableGesturePanning(true);
        yAxis2.enableGestureZooming(true);

        yAxis2.enableMomentumZooming(false);

        // make sure it doesnt reset itself to the same as the x axis
        yAxis2.setCurrentDisplayedRangePreservedOnUpdate(true);

        yAxis2.allowPanningOutOfDefaultRange(false);

        // make sure the labels are always shown, whatever their position
        yAxis2.setTickMarkClippingModeHigh(TickMark.ClippingMode.TICKS_PERSIST);
        yAxis2.setTickMarkClippingModeLow(TickMark.ClippingMode.TICKS_PERSIST);

        // prevent axes from panning too far off their initial range (as defined by their "defaultRange")
        yAxis2.allowPanningOutOfMaxRange(false);

        pHmVSeries2 = new LineSeries();


        // make the y axis reset to its initial range when double-tapped
        yAxis2.setDoubleTapBehavior(Axis.DoubleTapBehavior.RESET_TO_DEFAULT_RANGE);

        // When graph is false, the axis and series are still built and styled, but no data load is
        // started.
        if(graph == true) {
            // A new UpdateGraph2 starts only if no earlier one is still running. Otherwise the
            // series is still added but gets no new loading task.
            if (updatePHGraph2 == null || updatePHGraph2.getStatus() != AsyncTask.Status.RUNNING) {

                if (isMeasurement_unit2()) {
                    // The first argument is 3 or 4 depending on isMeasurement_unit2(). The second
                    // is 1 when ymdhms is true, else 0.
                    updatePHGraph2 = new UpdateGraph2().execute(3,(ymdhms == true) ? 1 : 0);
                } else {
                    updatePHGraph2 = new UpdateGraph2().execute(4,(ymdhms == true) ? 1 : 0);
                }
            }
        }

        yAxis2.getStyle().getTitleStyle().setMargin(0);
        yAxis2.getStyle().getTitleStyle().setPadding(0);

        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            if (AndroidDeviceInfo.getInstance(getActivity()).isTablet()) {
                yAxis2.getStyle().getTickStyle().setLabelTextSize(10);
                yAxis2.getStyle().getTitleStyle().setTextSize(12);
            }else{
                // Every density branch below sets 8 for labels and titles, so portrait phones get
                // size 8 at any density. Only tablets and landscape differ.
                if ( (getResources().getDisplayMetrics().density) == 1.0 ) {
                    yAxis2.getStyle().getTickStyle().setLabelTextSize(8);
                    yAxis2.getStyle().getTitleStyle().setTextSize(8);
                }else if ( (getResources().getDisplayMetrics().density) == 1.5 ) {
                    yAxis2.getStyle().getTickStyle().setLabelTextSize(8);
                    yAxis2.getStyle().getTitleStyle().setTextSize(8);
                }else if ( (getResources().getDisplayMetrics().density) == 2.0 ) {
                    yAxis2.getStyle().getTickStyle().setLabelTextSize(8);
                    yAxis2.getStyle().getTitleStyle().setTextSize(8);
                }else if ( (getResources().getDisplayMetrics().density) == 3.0 ) {
                    yAxis2.getStyle().getTickStyle().setLabelTextSize(8);
                    yAxis2.getStyle().getTitleStyle().setTextSize(8);
                }else{
                    yAxis2.getStyle().getTickStyle().setLabelTextSize(8);
                    yAxis2.getStyle().getTitleStyle().setTextSize(8);
                }
            }
        }else{
            if (AndroidDeviceInfo.getInstance(getActivity()).isTablet()) {
                yAxis2.getStyle().getTickStyle().setLabelTextSize(10);
                yAxis2.getStyle().getTitleStyle().setTextSize(12);
            }else{
                yAxis2.getStyle().getTickStyle().setLabelTextSize(10);
                yAxis2.getStyle().getTitleStyle().setTextSize(10);
            }

        }
        yAxis2.getStyle().getTickStyle().setLabelTypeface(Typeface.DEFAULT_BOLD);
        yAxis2.getStyle().getTitleStyle().setTypeface(Typeface.DEFAULT_BOLD);


        ((LineSeriesStyle) pHmVSeries2.getStyle()).setLineColor(Color.argb(alpha, 186, 216, 247));
        ((LineSeriesStyle) pHmVSeries2.getStyle()).setLineWidth(thick);

        yAxis2.getStyle().getGridlineStyle().setLineColor(Color.argb(alpha, 142, 191, 241));
        yAxis2.getStyle().getTitleStyle().setTextColor(Color.argb(alpha,255,255,255));
        yAxis2.getStyle().getTickStyle().setLabelColor(Color.argb(alpha,255,255,255));
        // Tick lines stay fully opaque whatever alpha is passed.
        yAxis2.getStyle().getTickStyle().setLineColor(Color.argb(255,255,255,255));
        yAxis2.getStyle().getTickStyle().setMinorTicksShown(true);

        // add the series to the chart
        shinobiChart2.addSeries(pHmVSeries2, xAxis2, yAxis2);

        // Tapping selects the whole series, which then draws yellow at the same width.
        pHmVSeries2.setSelectionMode(Series.SelectionMode.SERIES);
        ((LineSeriesStyle)pHmVSeries2.getSelectedStyle()).setLineColor(Color.argb(alpha, 255, 255, 0));
        ((LineSeriesStyle)pHmVSeries2.getSelectedStyle()).setLineWidth(thick);

        // With ymdhms, a second number axis is added on the opposite side, sharing xAxis2.
        if(ymdhms == true) {


            tempAxis2 = new NumberAxis();
            shinobiChart2.addYAxis(tempAxis2);

            // REVERSE puts this axis on the side opposite yAxis2.
            tempAxis2.setPosition(Axis.Position.REVERSE);

            // invisible single-point series that anchors the reverse axis
            SimpleDataAdapter<Date, Integer> tempDataAdapter = new SimpleDataAdapter<>();

            LineSeries tempSeries = new LineSeries();
            tempSeries.setDataAdapter(tempDataAdapter);

            // One point stamped with the time of this call, value 0, gives the reverse axis data
            // to range over.
            tempDataAdapter.add(new DataPoint<>(new Date(), 0));

            shinobiChart2.addSeries(tempSeries, xAxis2, tempAxis2);

            ((LineSeriesStyle) tempSeries.getStyle()).setLineColor(Color.argb(0, 255, 0, 0));
            ((LineSeriesStyle) tempSeries.getStyle()).setLineWidth(0);

            tempAxis2.getStyle().getGridlineStyle().setLineColor(Color.argb(alpha, 142, 191, 241));
            // Title and labels use alpha 0, so this axis shows only gridlines and tick lines.
            tempAxis2.getStyle().getTitleStyle().setTextColor(Color.argb(0,255,255,255));
            tempAxis2.getStyle().getTickStyle().setLabelColor(Color.argb(0,255,255,255));
            tempAxis2.getStyle().getTickStyle().setLineColor(Color.argb(255, 255, 255, 255));
            tempAxis2.getStyle().getTickStyle().setMinorTicksShown(true);
            tempAxis2.getStyle().getTitleStyle().setMargin(0);
            tempAxis2.getStyle().getTitleStyle().setPadding(0);
            // Unlike yAxis2, gesture panning and zooming are not enabled on this axis, and it has
            // no double-tap reset.
            tempAxis2.enableMomentumZooming(false);

            if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
                if (AndroidDeviceInfo.getInstance(getActivity()).isTablet()) {
                    tempAxis2.getStyle().getTickStyle().setLabelTextSize(10);
                    tempAxis2.getStyle().getTitleStyle().setTextSize(12);
                }else{
                    if ( (getResources().getDisplayMetrics().density) == 1.0 ) {
                        tempAxis2.getStyle().getTickStyle().setLabelTextSize(8);
                        tempAxis2.getStyle().getTitleStyle().setTextSize(8);
                    }else if ( (getResources().getDisplayMetrics().density) == 1.5 ) {
                        tempAxis2.getStyle().getTickStyle().setLabelTextSize(8);
                        tempAxis2.getStyle().getTitleStyle().setTextSize(8);
                    }else if ( (getResources().getDisplayMetrics().density) == 2.0 ) {
                        tempAxis2.getStyle().getTickStyle().setLabelTextSize(8);
                        tempAxis2.getStyle().getTitleStyle().setTextSize(8);
                    }else if ( (getResources().getDisplayMetrics().density) == 3.0 ) {
                        tempAxis2.getStyle().getTickStyle().setLabelTextSize(8);
                        tempAxis2.getStyle().getTitleStyle().setTextSize(8);
                    }else{
                        tempAxis2.getStyle().getTickStyle().setLabelTextSize(8);
                        tempAxis2.getStyle().getTitleStyle().setTextSize(8);
                    }
                }
            }else{
                if (AndroidDeviceInfo.getInstance(getActivity()).isTablet()) {
                    tempAxis2.getStyle().getTickStyle().setLabelTextSize(10);
                    tempAxis2.getStyle().getTitleStyle().setTextSize(12);
                }else{
                    tempAxis2.getStyle().getTickStyle().setLabelTextSize(10);
                    tempAxis2.getStyle().getTitleStyle().setTextSize(10);
                }

            }
            tempAxis2.getStyle().getTickStyle().setLabelTypeface(Typeface.DEFAULT_BOLD);
            tempAxis2.getStyle().getTitleStyle().setTypeface(Typeface.DEFAULT_BOLD);

            tempAxis2.allowPanningOutOfDefaultRange(false);

            // make sure the labels are always shown, whatever their position
            tempAxis2.setTickMarkClippingModeHigh(TickMark.ClippingMode.TICKS_PERSIST);
            tempAxis2.setTickMarkClippingModeLow(TickMark.ClippingMode.TICKS_PERSIST);

        }
    }

// -------------------------------------------------------------------------------------------
}
