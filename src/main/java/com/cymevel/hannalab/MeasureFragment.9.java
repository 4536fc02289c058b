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

import java.math.BigDecimal;
import java.util.Date;

/**
 * Fragment with two charts: shinobiChart gets the pH/mV series and shinobiChart2 the temperature
 * series, each with an optional second y axis.
 */
public class MeasureFragment extends Fragment implements View.OnClickListener,
                                                         View.OnTouchListener,
                                                         View.OnLongClickListener {
    /**
     * Fields without a suffix belong to shinobiChart and fields ending in 2 belong to
     * shinobiChart2, and the two sets are never mixed.
     */
    NumberAxis tempAxis, yAxis, tempAxis2, yAxis2;
    LineSeries tempSeries2, pHmVSeries;
    DateTimeAxis xAxis, xAxis2;
    ShinobiChart shinobiChart, shinobiChart2;
    /**
     * Handles of the last refresh tasks, kept so a new one is only started when the previous one
     * is not RUNNING.
     */
    private AsyncTask updatePHGraph, updateTempGraph2;

    /**
     * Builds a new temperature axis and series on shinobiChart2, with the axis on the REVERSE
     * side. xAxis2 and shinobiChart2 must already be set. Axes or series from an earlier call are
     * not removed here, and the fields simply point at the new ones.
     */
    private void addTempSeries2(boolean withYAxis, int gridTransp, int lineWidth, boolean updateGraph) {
        tempAxis2 = new NumberAxis();
        tempAxis2.setPosition(Axis.Position.REVERSE);
        shinobiChart2.addYAxis(tempAxis2);
        tempAxis2.enableGesturePanning(true);
        tempAxis2.enableGestureZooming(true);
        tempAxis2.enableMomentumZooming(false);
        tempAxis2.setCurrentDisplayedRangePreservedOnUpdate(true);
        tempAxis2.allowPanningOutOfDefaultRange(false);
        tempAxis2.allowPanningOutOfMaxRange(false);
        tempAxis2.setTickMarkClippingModeHigh(TickMark.ClippingMode.TICKS_PERSIST);
        tempAxis2.setTickMarkClippingModeLow(TickMark.ClippingMode.TICKS_PERSIST);
        tempAxis2.allowPanningOutOfMaxRange(false);
        tempSeries2 = new LineSeries();
        if (updateGraph) {
            // The title follows isCelcius2(), and the task below gets 1 when it is true and 2
            // otherwise.
            if (isCelcius2()) {
                tempAxis2.setTitle("\u00B0" + "C");
            } else {
                tempAxis2.setTitle("\u00B0" + "F");
            }
                // A task that is still PENDING or already FINISHED is replaced. A RUNNING one
                // keeps going with its own argument, and this request is dropped.
                if (updateTempGraph2 == null || updateTempGraph2.getStatus() != AsyncTask.Status.RUNNING) {
                    if (isCelcius2()) {
                        // execute() uses the shared serial executor, so this task can queue behind
                        // updatePHGraph. If this method runs on the main thread, the task's
                        // onPostExecute cannot run until the series below is on the chart.
                        updateTempGraph2 = new UpdateGraph2().execute(1);
                    }
                    else {
                        updateTempGraph2 = new UpdateGraph2().execute(2);
                    }
                }
        }
        tempAxis2.getStyle().getTitleStyle().setMargin(0);
        tempAxis2.getStyle().getTitleStyle().setPadding(0);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (AndroidDeviceInfo.getInstance(getActivity()).isTablet()) {
                tempAxis2.getStyle().getTickStyle().setLabelTextSize(10);
                tempAxis2.getStyle().getTitleStyle().setTextSize(12);
            } else {
                // density is a float, so these are exact matches. 1.5 is exactly representable,
                // and any other density falls to the last branch. Every branch sets 8 for both
                // sizes.
                if (getResources().getDisplayMetrics().density == 1) {
                    tempAxis2.getStyle().getTickStyle().setLabelTextSize(8f);
                    tempAxis2.getStyle().getTitleStyle().setTextSize(8);
                } else if (getResources().getDisplayMetrics().density == 1.5) {
                    tempAxis2.getStyle().getTickStyle().setLabelTextSize(8f);
                    tempAxis2.getStyle().getTitleStyle().setTextSize(8);
                } else if (getResources().getDisplayMetrics().density == 2) {
                    tempAxis2.getStyle().getTickStyle().setLabelTextSize(8f);
                    tempAxis2.getStyle().getTitleStyle().setTextSize(8);
                } else if (getResources().getDisplayMetrics().density == 3) {
                    tempAxis2.getStyle().getTickStyle().setLabelTextSize(8f);
                    tempAxis2.getStyle().getTitleStyle().setTextSize(8);
                }
                else {
                    tempAxis2.getStyle().getTickStyle().setLabelTextSize(8f);
                    tempAxis2.getStyle().getTitleStyle().setTextSize(8);
                }
            }
        } else {
            // In landscape, tablets use 10 for labels and 12 for the title, and phones use 10 for
            // both.
            if (AndroidDeviceInfo.getInstance(getActivity()).isTablet()) {
                tempAxis2.getStyle().getTickStyle().setLabelTextSize(10);
                tempAxis2.getStyle().getTitleStyle().setTextSize(12);
            } else {
                tempAxis2.getStyle().getTickStyle().setLabelTextSize(10);
                tempAxis2.getStyle().getTitleStyle().setTextSize(10);
            }
        }
        tempAxis2.setDoubleTapBehavior(Axis.DoubleTapBehavior.RESET_TO_DEFAULT_RANGE);
        LineSeriesStyle tempSeriesStyle2 = (LineSeriesStyle) tempSeries2.getStyle();
        // gridTransp is the alpha channel, from 0 (invisible) to 255 (opaque). It fades the line,
        // grid, title and labels together, while tick lines stay at 255.
        tempSeriesStyle2.setLineColor(Color.argb(gridTransp, 0, 0, 255));
        tempSeriesStyle2.setLineWidth(lineWidth);
        tempAxis2.getStyle().getTickStyle().setLabelTypeface(Typeface.DEFAULT_BOLD);
        tempAxis2.getStyle().getTitleStyle().setTypeface(Typeface.DEFAULT_BOLD);
        tempAxis2.getStyle().getGridlineStyle().setLineColor(Color.argb(gridTransp, 142, 191, 241));
        tempAxis2.getStyle().getTitleStyle().setTextColor(Color.argb(gridTransp, 255, 255, 255));
        tempAxis2.getStyle().getTickStyle().setLabelColor(Color.argb(gridTransp, 255, 255, 255));
        tempAxis2.getStyle().getTickStyle().setLineColor(Color.argb(255, 255, 255, 255));
        tempAxis2.getStyle().getTickStyle().setMinorTicksShown(true);
        // Both axes passed here are already on shinobiChart2, and the style calls above are made
        // before the series is added.
        shinobiChart2.addSeries(tempSeries2, xAxis2, tempAxis2);
        // Selecting the series turns it yellow at the same width and the same gridTransp alpha.
        tempSeries2.setSelectionMode(Series.SelectionMode.SERIES);
        ((LineSeriesStyle) tempSeries2.getSelectedStyle()).setLineColor(Color.argb(gridTransp, 255, 255, 0));
        ((LineSeriesStyle) tempSeries2.getSelectedStyle()).setLineWidth(lineWidth);
        // Hidden second axis. Its title and labels have alpha 0, so only its gridlines and ticks
        // show.
        if (withYAxis) {
            yAxis2 = new NumberAxis();
            shinobiChart2.addYAxis(yAxis2);
            // Single-point series with no visible line, so the extra axis has a series bound to it
            SimpleDataAdapter simpleAdapter = new SimpleDataAdapter();
            LineSeries tempSeries = new LineSeries();
            tempSeries.setDataAdapter(simpleAdapter);
            // The point at (now, 0) takes part in the data ranges of xAxis2 and yAxis2 like any
            // other point.
            simpleAdapter.add(new DataPoint(new Date(), 0));
            shinobiChart2.addSeries(tempSeries, xAxis2, yAxis2);
            ((LineSeriesStyle) tempSeries.getStyle()).setLineColor(Color.argb(0, 255, 255, 255));
            ((LineSeriesStyle) tempSeries.getStyle()).setLineWidth(0);
            ((LineSeriesStyle) tempSeries.getStyle()).setLineColor(Color.argb(255, 0, 0, 255));
            ((LineSeriesStyle) tempSeries.getStyle()).setLineWidth(0);
            yAxis2.getStyle().getGridlineStyle().setLineColor(Color.argb(gridTransp, 142, 191, 241));
            yAxis2.getStyle().getTitleStyle().setTextColor(Color.argb(0, 255, 255, 255));
            yAxis2.getStyle().getTickStyle().setLabelColor(Color.argb(0, 255, 255, 255));
            yAxis2.getStyle().getTickStyle().setLineColor(Color.argb(255, 255, 255, 255));
            yAxis2.getStyle().getTickStyle().setMinorTicksShown(true);
            yAxis2.getStyle().getTitleStyle().setMargin(0);
            yAxis2.getStyle().getTitleStyle().setPadding(0);
            yAxis2.enableMomentumZooming(false);
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (AndroidDeviceInfo.getInstance(getActivity()).isTablet()) {
                    yAxis2.getStyle().getTickStyle().setLabelTextSize(10);
                    yAxis2.getStyle().getTitleStyle().setTextSize(12);
                } else {
                    if (getResources().getDisplayMetrics().density == 1) {
                        yAxis2.getStyle().getTickStyle().setLabelTextSize(8);
                        yAxis2.getStyle().getTitleStyle().setTextSize(8);
                    } else if (getResources().getDisplayMetrics().density == 1.5) {
                        yAxis2.getStyle().getTickStyle().setLabelTextSize(8);
                        yAxis2.getStyle().getTitleStyle().setTextSize(8);
                    } else if (getResources().getDisplayMetrics().density == 2) {
                        yAxis2.getStyle().getTickStyle().setLabelTextSize(8);
                        yAxis2.getStyle().getTitleStyle().setTextSize(8);
                    } else if (getResources().getDisplayMetrics().density == 3) {
                        yAxis2.getStyle().getTickStyle().setLabelTextSize(8);
                        yAxis2.getStyle().getTitleStyle().setTextSize(8);
                    }
                    else {
                        yAxis2.getStyle().getTickStyle().setLabelTextSize(8);
                        yAxis2.getStyle().getTitleStyle().setTextSize(8);
                    }
                }
            } else {
                if (AndroidDeviceInfo.getInstance(getActivity()).isTablet()) {
                    yAxis2.getStyle().getTickStyle().setLabelTextSize(10);
                    yAxis2.getStyle().getTitleStyle().setTextSize(12);
                } else {
                    yAxis2.getStyle().getTickStyle().setLabelTextSize(10);
                    yAxis2.getStyle().getTitleStyle().setTextSize(10);
                }
            }
            yAxis2.allowPanningOutOfDefaultRange(false);
            yAxis2.setTickMarkClippingModeHigh(TickMark.ClippingMode.TICKS_PERSIST);
            yAxis2.setTickMarkClippingModeLow(TickMark.ClippingMode.TICKS_PERSIST);
        }
    }

    /**
     * Rounds half away from zero at the given number of decimal places. Going through
     * Float.toString avoids binary artefacts. For example, round(2.345f, 2) reads "2.345" and
     * gives 2.35, and the result is then the nearest float to that value.
     */
    public static float round(float value, int precision) {
        try {
            BigDecimal bigDecimal = new BigDecimal(Float.toString(value));
            bigDecimal = bigDecimal.setScale(precision, BigDecimal.ROUND_HALF_UP);
            return bigDecimal.floatValue();
        }
        catch (Exception e) {
            // Any failure returns 0. For example, NaN or infinity gives a string BigDecimal cannot
            // parse, so 0 is also returned for those inputs.
            return 0;
        }
    }

    /**
     * Builds a new pH/mV axis and series on shinobiChart. xAxis and shinobiChart must already be
     * set. Earlier axes and series stay on the chart, and the fields are reassigned.
     */
    private void addPHMVSeries(boolean withTempAxis, int gridTransp, int lineWidth, boolean updateGraph) {
        yAxis = new NumberAxis();
        shinobiChart.addYAxis(yAxis);
        yAxis.enableGesturePanning(true);
        yAxis.enableGestureZooming(true);
        yAxis.enableMomentumZooming(false);
        // Keeps the user's zoom and pan when the refresh task updates the data. A double tap still
        // resets to the default range.
        yAxis.setCurrentDisplayedRangePreservedOnUpdate(true);
        yAxis.allowPanningOutOfDefaultRange(false);
        yAxis.setTickMarkClippingModeHigh(TickMark.ClippingMode.TICKS_PERSIST);
        yAxis.setTickMarkClippingModeLow(TickMark.ClippingMode.TICKS_PERSIST);
        yAxis.allowPanningOutOfMaxRange(false);
        pHmVSeries = new LineSeries();
        yAxis.setDoubleTapBehavior(Axis.DoubleTapBehavior.RESET_TO_DEFAULT_RANGE);
        if (updateGraph) {
            // The first argument is 3 when isMeasurement_unit() is true and 4 otherwise. The
            // second argument is 1 when the extra temperature axis is requested and 0 otherwise.
            if (updatePHGraph == null || updatePHGraph.getStatus() != AsyncTask.Status.RUNNING) {
                if (isMeasurement_unit()) {
                    updatePHGraph = new UpdateGraph().execute(3, withTempAxis ? 1 : 0);
                }
                else {
                    updatePHGraph = new UpdateGraph().execute(4, withTempAxis ? 1 : 0);
                }
            }
        }
        yAxis.getStyle().getTitleStyle().setMargin(0);
        yAxis.getStyle().getTitleStyle().setPadding(0);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (AndroidDeviceInfo.getInstance(getActivity()).isTablet()) {
                yAxis.getStyle().getTickStyle().setLabelTextSize(10);
                yAxis.getStyle().getTitleStyle().setTextSize(12);
            } else {
                if (getResources().getDisplayMetrics().density == 1) {
                    yAxis.getStyle().getTickStyle().setLabelTextSize(8);
                    yAxis.getStyle().getTitleStyle().setTextSize(8);
                } else if (getResources().getDisplayMetrics().density == 1.5) {
                    yAxis.getStyle().getTickStyle().setLabelTextSize(8);
                    yAxis.getStyle().getTitleStyle().setTextSize(8);
                } else if (getResources().getDisplayMetrics().density == 2) {
                    yAxis.getStyle().getTickStyle().setLabelTextSize(8);
                    yAxis.getStyle().getTitleStyle().setTextSize(8);
                } else if (getResources().getDisplayMetrics().density == 3) {
                    yAxis.getStyle().getTickStyle().setLabelTextSize(8);
                    yAxis.getStyle().getTitleStyle().setTextSize(8);
                }
                else {
                    yAxis.getStyle().getTickStyle().setLabelTextSize(8);
                    yAxis.getStyle().getTitleStyle().setTextSize(8);
                }
            }
        } else {
            if (AndroidDeviceInfo.getInstance(getActivity()).isTablet()) {
                yAxis.getStyle().getTickStyle().setLabelTextSize(10);
                yAxis.getStyle().getTitleStyle().setTextSize(12);
            } else {
                yAxis.getStyle().getTickStyle().setLabelTextSize(10);
                yAxis.getStyle().getTitleStyle().setTextSize(10);
            }
        }
        yAxis.getStyle().getTickStyle().setLabelTypeface(Typeface.DEFAULT_BOLD);
        yAxis.getStyle().getTitleStyle().setTypeface(Typeface.DEFAULT_BOLD);
        LineSeriesStyle pHmVSeriesStyle = (LineSeriesStyle) pHmVSeries.getStyle();
        // The pH/mV line is light blue and the temperature line on shinobiChart2 is pure blue, and
        // both take their alpha from gridTransp.
        pHmVSeriesStyle.setLineColor(Color.argb(gridTransp, 186, 216, 247));
        pHmVSeriesStyle.setLineWidth(lineWidth);
        yAxis.getStyle().getGridlineStyle().setLineColor(Color.argb(gridTransp, 142, 191, 241));
        yAxis.getStyle().getTitleStyle().setTextColor(Color.argb(gridTransp, 255, 255, 255));
        yAxis.getStyle().getTickStyle().setLabelColor(Color.argb(gridTransp, 255, 255, 255));
        yAxis.getStyle().getTickStyle().setLineColor(Color.argb(255, 255, 255, 255));
        yAxis.getStyle().getTickStyle().setMinorTicksShown(true);
        // yAxis is already on shinobiChart. The tempAxis added later does not change the axes this
        // series is bound to.
        shinobiChart.addSeries(pHmVSeries, xAxis, yAxis);
        pHmVSeries.setSelectionMode(Series.SelectionMode.SERIES);
        ((LineSeriesStyle) pHmVSeries.getSelectedStyle()).setLineColor(Color.argb(gridTransp, 255, 255, 0));
        ((LineSeriesStyle) pHmVSeries.getSelectedStyle()).setLineWidth(lineWidth);
        // The extra axis goes on the REVERSE side, opposite yAxis. Its title and labels are
        // transparent, and its ticks and gridlines stay visible.
        if (withTempAxis) {
            tempAxis = new NumberAxis();
            shinobiChart.addYAxis(tempAxis);
            tempAxis.setPosition(Axis.Position.REVERSE);
            // Single-point series with a transparent line, so the extra axis has a series bound to it
            SimpleDataAdapter simpleAdapter = new SimpleDataAdapter();
            LineSeries tempSeries = new LineSeries();
            tempSeries.setDataAdapter(simpleAdapter);
            simpleAdapter.add(new DataPoint(new Date(), 0));
            // The placeholder series has width 0 and alpha 0, so it never draws, but it gives
            // tempAxis data to range over.
            shinobiChart.addSeries(tempSeries, xAxis, tempAxis);
            ((LineSeriesStyle) tempSeries.getStyle()).setLineColor(Color.argb(0, 255, 0, 0));
            ((LineSeriesStyle) tempSeries.getStyle()).setLineWidth(0);
            tempAxis.getStyle().getGridlineStyle().setLineColor(Color.argb(gridTransp, 142, 191, 241));
            tempAxis.getStyle().getTitleStyle().setTextColor(Color.argb(0, 255, 255, 255));
            tempAxis.getStyle().getTickStyle().setLabelColor(Color.argb(0, 255, 255, 255));
            tempAxis.getStyle().getTickStyle().setLineColor(Color.argb(255, 255, 255, 255));
            tempAxis.getStyle().getTickStyle().setMinorTicksShown(true);
            tempAxis.getStyle().getTitleStyle().setMargin(0);
            tempAxis.getStyle().getTitleStyle().setPadding(0);
            tempAxis.enableMomentumZooming(false);
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (AndroidDeviceInfo.getInstance(getActivity()).isTablet()) {
                    tempAxis.getStyle().getTickStyle().setLabelTextSize(10);
                    tempAxis.getStyle().getTitleStyle().setTextSize(12);
                } else {
                    if (getResources().getDisplayMetrics().density == 1) {
                        tempAxis.getStyle().getTickStyle().setLabelTextSize(8);
                        tempAxis.getStyle().getTitleStyle().setTextSize(8);
                    } else if (getResources().getDisplayMetrics().density == 1.5) {
                        tempAxis.getStyle().getTickStyle().setLabelTextSize(8);
                        tempAxis.getStyle().getTitleStyle().setTextSize(8);
                    } else if (getResources().getDisplayMetrics().density == 2) {
                        tempAxis.getStyle().getTickStyle().setLabelTextSize(8);
                        tempAxis.getStyle().getTitleStyle().setTextSize(8);
                    } else if (getResources().getDisplayMetrics().density == 3) {
                        tempAxis.getStyle().getTickStyle().setLabelTextSize(8);
                        tempAxis.getStyle().getTitleStyle().setTextSize(8);
                    }
                    else {
                        tempAxis.getStyle().getTickStyle().setLabelTextSize(8);
                        tempAxis.getStyle().getTitleStyle().setTextSize(8);
                    }
                }
            } else {
                if (AndroidDeviceInfo.getInstance(getActivity()).isTablet()) {
                    tempAxis.getStyle().getTickStyle().setLabelTextSize(10);
                    tempAxis.getStyle().getTitleStyle().setTextSize(12);
                } else {
                    tempAxis.getStyle().getTickStyle().setLabelTextSize(10);
                    tempAxis.getStyle().getTitleStyle().setTextSize(10);
                }
            }
            tempAxis.getStyle().getTickStyle().setLabelTypeface(Typeface.DEFAULT_BOLD);
            tempAxis.getStyle().getTitleStyle().setTypeface(Typeface.DEFAULT_BOLD);
            tempAxis.allowPanningOutOfDefaultRange(false);
            tempAxis.setTickMarkClippingModeHigh(TickMark.ClippingMode.TICKS_PERSIST);
            tempAxis.setTickMarkClippingModeLow(TickMark.ClippingMode.TICKS_PERSIST);
        }
    }
}
