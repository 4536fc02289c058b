package com.cymevel.hannalab;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import com.cymevel.hannalab.adapter.LogDataListAdapter;
import com.cymevel.hannalab.model.LogData;
import com.rentavan.charts.Annotation;
import com.rentavan.charts.AnnotationsManager;
import com.rentavan.charts.DateTimeAxis;
import com.rentavan.charts.LineSeries;
import com.rentavan.charts.NumberAxis;
import com.rentavan.charts.ShinobiChart;
import com.rentavan.charts.SimpleDataAdapter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ConcurrentModificationException;
import java.util.Date;

public class MeasureFragment extends Fragment implements View.OnClickListener, View.OnTouchListener,
        View.OnLongClickListener {

    ShinobiChart shinobiChart;
    private boolean isGraphInitialized = false;
    LineSeries pHmVSeries;
    LineSeries tempSeries;
    boolean isPHMVGraphView = false;
    boolean isTempGraphView = false;
    NumberAxis tempAxis;
    DateTimeAxis xAxis;
    NumberAxis yAxis;

    ImageView circleRed, circleYellow;
    AnnotationsManager annotationsManager;
    private SimpleDataAdapter pHAdapter;
    private SimpleDataAdapter mVAdapter;
    private SimpleDataAdapter tempAdapter;
    private SimpleDataAdapter tempFAdapter;
    /**
     * Applies a finished refresh to the chart. The integer result selects which series adapter to
     * attach and whether annotations are rebuilt.
     */
    private class UpdateGraph extends AsyncTask<Integer, Integer, Integer> {
        boolean isOnlyGraph = false;

        /**
         * Runs on the UI thread. It swaps the series adapter for the given unit, then walks every
         * log to add vertical lines and alarm markers, persists the graph mode per axis and
         * redraws. A code outside 1 to 4 skips the switch and proceeds like the pH case, with
         * xAxisNum at 0.
         */
        @Override
        protected void onPostExecute(Integer graphunit) {
            // non-zero when the temperature series was just updated
            int xAxisNum = 0;

            // 1/2: temperature in C/F, 3/4: pH/mV
            switch (graphunit) {
                case 1:
                    tempSeries.setDataAdapter(tempAdapter);
                    // With preservation off, the temperature axis range follows the new data
                    // instead of keeping the range currently displayed.
                    tempAxis.setCurrentDisplayedRangePreservedOnUpdate(false);
                    xAxisNum = 1;
                    break;
                case 2:
                    tempSeries.setDataAdapter(tempFAdapter);
                    tempAxis.setCurrentDisplayedRangePreservedOnUpdate(false);
                    xAxisNum = 1;
                    break;
                case 3:
                    pHmVSeries.setDataAdapter(pHAdapter);
                    // The pH/mV axis is treated the same way, so it rescales to whichever of the
                    // two adapters is now attached.
                    yAxis.setCurrentDisplayedRangePreservedOnUpdate(false);
                    // In pH/mV mode a plain data refresh ends here, so no annotations are added,
                    // the chart is not redrawn and isGraphInitialized is left as it was. Only a
                    // run with isOnlyGraph set goes on to place markers for these two units.
                    if (!isOnlyGraph)
                        return;
                    xAxisNum = 0;
                    break;
                case 4:
                    pHmVSeries.setDataAdapter(mVAdapter);
                    yAxis.setCurrentDisplayedRangePreservedOnUpdate(false);
                    if (!isOnlyGraph)
                        return;
                    break;

            }

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(GlobalData.DATABASE_DATE_FORMAT);

            try {
                // Annotations are added on each pass without removing earlier ones here, so every
                // pass adds one set per log.
                for (LogData logdata : LogDataListAdapter.getInstance().getLogs()) {
                    Date d = new Date();
                    SimpleDateFormat annoimpleDateFormat = new SimpleDateFormat(GlobalData.APP_DATE_FORMAT + " HH:mm:ss");

                    try {
                        // If the date cannot be parsed, d keeps the current time from its
                        // initialiser, so that log's annotations land at the moment of the
                        // refresh.
                        d = simpleDateFormat.parse(logdata.getDate());
                        long millisecondsSinceEpoch = d.getTime();
                        // drop the milliseconds
                        d.setTime(millisecondsSinceEpoch - (millisecondsSinceEpoch % 1000));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // Preferences are read again for every log, and the edits below are applied
                    // once per log. apply() writes asynchronously and does not block the loop.
                    SharedPreferences sharedPreferences = getActivity().getSharedPreferences("PREFERENCE_DATA", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    boolean isPhUnit = sharedPreferences.getBoolean(getResources().getString(R.string.pref_phunit_key), true);
                    int currentSelectedGraphMode = sharedPreferences.getInt(getResources().getString(R.string.pref_graph_key), 0);
                    boolean cTemperatureData = sharedPreferences.getBoolean(getResources().getString(R.string.pref_temp_key), true);

                    // When the pH/mV view is showing, the line is drawn against yAxis even if
                    // temperature is shown too. The tempAxis line is used only in the
                    // temperature-only view, and only on a temperature pass (xAxisNum 1).
                    if (logdata.isAnnotation) {
                        if (isPHMVGraphView) {
                            Annotation verticalAnnotation = annotationsManager.addVerticalLineAnnotation(d, 2.0f, xAxis, yAxis);
                            // The green line is drawn at alpha 150 of 255 and placed behind the
                            // data, so the series stays visible over it.
                            verticalAnnotation.getStyle().setBackgroundColor(Color.argb(150, 0, 255, 0));
                            verticalAnnotation.setPosition(Annotation.Position.BEHIND_DATA);
                        } else if (isTempGraphView && xAxisNum != 0) {
                            Annotation verticalAnnotation = annotationsManager.addVerticalLineAnnotation(d, 2.0f, xAxis, tempAxis);
                            verticalAnnotation.getStyle().setBackgroundColor(Color.argb(150, 0, 255, 0));
                            verticalAnnotation.setPosition(Annotation.Position.BEHIND_DATA);
                        }

                    }
                    // In the combined view a log can get two markers, one on yAxis for pH/mV and
                    // one on tempAxis for temperature. With only one view active, the key for the
                    // other view is written as 0 whenever a marker is placed.
                    if (isTempGraphView && isPHMVGraphView) {
                        // The order of this chain sets the priority: pH range, then mV range, then
                        // user pH, then user mV, then out of calibration. Only the first alarm
                        // that is set draws a marker. Range alarms are red and the others are
                        // yellow.
                        if (logdata.phRangeExceedAlarm) {
                            // The value plotted follows the unit preference and not the alarm
                            // type. With the pH unit (the default when unset), an mV range alarm
                            // is still drawn at the pH value. graph_mode_ph stores 1 for pH and 2
                            // for mV.
                            if (isPhUnit) {
                                circleRed = new ImageView(getActivity());
                                circleRed.setImageResource(R.drawable.graphcircle_red);
                                annotationsManager.addViewAnnotation(circleRed, d, FloatVal.valueOf(logdata.getPhVal()), xAxis, yAxis);
                                editor.putInt("graph_mode_ph", 1);
                            } else {
                                circleRed = new ImageView(getActivity());
                                circleRed.setImageResource(R.drawable.graphcircle_red);
                                annotationsManager.addViewAnnotation(circleRed, d, FloatVal.valueOf(logdata.getMvVal()), xAxis, yAxis);
                                editor.putInt("graph_mode_ph", 2);
                            }
                        } else if (logdata.mvRangeExceedAlarm) {
                            if (isPhUnit) {
                                circleRed = new ImageView(getActivity());
                                circleRed.setImageResource(R.drawable.graphcircle_red);
                                annotationsManager.addViewAnnotation(circleRed, d, FloatVal.valueOf(logdata.getPhVal()), xAxis, yAxis);
                                editor.putInt("graph_mode_ph", 1);
                            } else {
                                circleRed = new ImageView(getActivity());
                                circleRed.setImageResource(R.drawable.graphcircle_red);
                                annotationsManager.addViewAnnotation(circleRed, d, FloatVal.valueOf(logdata.getMvVal()), xAxis, yAxis);
                                editor.putInt("graph_mode_ph", 2);
                            }
                        } else if (logdata.userPHAlarm) {
                            if (isPhUnit) {
                                circleYellow = new ImageView(getActivity());
                                circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                                annotationsManager.addViewAnnotation(circleYellow, d, FloatVal.valueOf(logdata.getPhVal()), xAxis, yAxis);
                                editor.putInt("graph_mode_ph", 1);
                            } else {
                                circleYellow = new ImageView(getActivity());
                                circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                                annotationsManager.addViewAnnotation(circleYellow, d, FloatVal.valueOf(logdata.getMvVal()), xAxis, yAxis);
                                editor.putInt("graph_mode_ph", 2);
                            }
                        } else if (logdata.userMVAlarm) {
                            if (isPhUnit) {
                                circleYellow = new ImageView(getActivity());
                                circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                                annotationsManager.addViewAnnotation(circleYellow, d, FloatVal.valueOf(logdata.getPhVal()), xAxis, yAxis);
                                editor.putInt("graph_mode_ph", 1);
                            } else {
                                circleYellow = new ImageView(getActivity());
                                circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                                annotationsManager.addViewAnnotation(circleYellow, d, FloatVal.valueOf(logdata.getMvVal()), xAxis, yAxis);
                                editor.putInt("graph_mode_ph", 2);
                            }
                        } else if (logdata.outOfCalRangeAlarm) {
                            if (isPhUnit) {
                                circleYellow = new ImageView(getActivity());
                                circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                                annotationsManager.addViewAnnotation(circleYellow, d, FloatVal.valueOf(logdata.getPhVal()), xAxis, yAxis);
                                editor.putInt("graph_mode_ph", 1);
                            } else {
                                circleYellow = new ImageView(getActivity());
                                circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                                annotationsManager.addViewAnnotation(circleYellow, d, FloatVal.valueOf(logdata.getMvVal()), xAxis, yAxis);
                                editor.putInt("graph_mode_ph", 2);
                            }
                        }
                        // This chain is separate from the pH/mV chain above, so a temperature
                        // marker is added whether or not a pH/mV marker was drawn. A range alarm
                        // takes precedence over the user alarm.
                        if (logdata.tempRangeExceedAlarm) {
                            // cTemperatureData defaults to true and selects Celsius (getTempVal,
                            // graph_mode_temp 1) over Fahrenheit (getTempF, 2). Temperature values
                            // go through round with 1, while pH and mV values are plotted as they
                            // are.
                            if (cTemperatureData) {
                                circleRed = new ImageView(getActivity());
                                circleRed.setImageResource(R.drawable.graphcircle_red);
                                annotationsManager.addViewAnnotation(circleRed, d, round(FloatVal.valueOf(logdata.getTempVal()), 1), xAxis, tempAxis);
                                editor.putInt("graph_mode_temp", 1);
                            } else {
                                circleRed = new ImageView(getActivity());
                                circleRed.setImageResource(R.drawable.graphcircle_red);
                                annotationsManager.addViewAnnotation(circleRed, d, round(FloatVal.valueOf(logdata.getTempF()), 1), xAxis, tempAxis);
                                editor.putInt("graph_mode_temp", 2);
                            }
                        } else if (logdata.userTempAlarm) {
                            if (cTemperatureData) {
                                circleYellow = new ImageView(getActivity());
                                circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                                annotationsManager.addViewAnnotation(circleYellow, d, round(FloatVal.valueOf(logdata.getTempVal()), 1), xAxis, tempAxis);
                                editor.putInt("graph_mode_temp", 1);
                            } else {
                                circleYellow = new ImageView(getActivity());
                                circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                                annotationsManager.addViewAnnotation(circleYellow, d, round(FloatVal.valueOf(logdata.getTempF()), 1), xAxis, tempAxis);
                                editor.putInt("graph_mode_temp", 2);
                            }
                        }
                        // The editor is applied even when no key was put, and then nothing
                        // changes.
                        editor.apply();
                    } else if (isTempGraphView) {
                        if (logdata.tempRangeExceedAlarm) {
                            if (cTemperatureData) {
                                circleRed = new ImageView(getActivity());
                                circleRed.setImageResource(R.drawable.graphcircle_red);
                                annotationsManager.addViewAnnotation(circleRed, d, round(FloatVal.valueOf(logdata.getTempVal()), 1), xAxis, tempAxis);
                                editor.putInt("graph_mode_temp", 1);
                                editor.putInt("graph_mode_ph", 0);
                            } else {
                                circleRed = new ImageView(getActivity());
                                circleRed.setImageResource(R.drawable.graphcircle_red);
                                annotationsManager.addViewAnnotation(circleRed, d, round(FloatVal.valueOf(logdata.getTempF()), 1), xAxis, tempAxis);
                                editor.putInt("graph_mode_temp", 2);
                                editor.putInt("graph_mode_ph", 0);
                            }
                        } else if (logdata.userTempAlarm) {
                            if (cTemperatureData) {
                                circleYellow = new ImageView(getActivity());
                                circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                                annotationsManager.addViewAnnotation(circleYellow, d, round(FloatVal.valueOf(logdata.getTempVal()), 1), xAxis, tempAxis);
                                editor.putInt("graph_mode_temp", 1);
                                editor.putInt("graph_mode_ph", 0);
                            } else {
                                circleYellow = new ImageView(getActivity());
                                circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                                annotationsManager.addViewAnnotation(circleYellow, d, round(FloatVal.valueOf(logdata.getTempF()), 1), xAxis, tempAxis);
                                editor.putInt("graph_mode_temp", 2);
                                editor.putInt("graph_mode_ph", 0);
                            }
                        }
                        editor.apply();
                    } else if (isPHMVGraphView) {
                        if (logdata.phRangeExceedAlarm) {
                            if (isPhUnit) {
                                circleRed = new ImageView(getActivity());
                                circleRed.setImageResource(R.drawable.graphcircle_red);
                                annotationsManager.addViewAnnotation(circleRed, d, FloatVal.valueOf(logdata.getPhVal()), xAxis, yAxis);
                                editor.putInt("graph_mode_ph", 1);
                                editor.putInt("graph_mode_temp", 0);
                            } else {
                                circleRed = new ImageView(getActivity());
                                circleRed.setImageResource(R.drawable.graphcircle_red);
                                annotationsManager.addViewAnnotation(circleRed, d, FloatVal.valueOf(logdata.getMvVal()), xAxis, yAxis);
                                editor.putInt("graph_mode_ph", 2);
                                editor.putInt("graph_mode_temp", 0);
                            }
                        } else if (logdata.mvRangeExceedAlarm) {
                            if (isPhUnit) {
                                circleRed = new ImageView(getActivity());
                                circleRed.setImageResource(R.drawable.graphcircle_red);
                                annotationsManager.addViewAnnotation(circleRed, d, FloatVal.valueOf(logdata.getPhVal()), xAxis, yAxis);
                                editor.putInt("graph_mode_ph", 1);
                                editor.putInt("graph_mode_temp", 0);
                            } else {
                                circleRed = new ImageView(getActivity());
                                circleRed.setImageResource(R.drawable.graphcircle_red);
                                annotationsManager.addViewAnnotation(circleRed, d, FloatVal.valueOf(logdata.getMvVal()), xAxis, yAxis);
                                editor.putInt("graph_mode_ph", 2);
                                editor.putInt("graph_mode_temp", 0);
                            }
                        } else if (logdata.userPHAlarm) {
                            if (isPhUnit) {
                                circleYellow = new ImageView(getActivity());
                                circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                                annotationsManager.addViewAnnotation(circleYellow, d, FloatVal.valueOf(logdata.getPhVal()), xAxis, yAxis);
                                editor.putInt("graph_mode_ph", 1);
                                editor.putInt("graph_mode_temp", 0);
                            } else {
                                circleYellow = new ImageView(getActivity());
                                circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                                annotationsManager.addViewAnnotation(circleYellow, d, FloatVal.valueOf(logdata.getMvVal()), xAxis, yAxis);
                                editor.putInt("graph_mode_ph", 2);
                                editor.putInt("graph_mode_temp", 0);
                            }
                        } else if (logdata.userMVAlarm) {
                            if (isPhUnit) {
                                circleYellow = new ImageView(getActivity());
                                circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                                annotationsManager.addViewAnnotation(circleYellow, d, FloatVal.valueOf(logdata.getPhVal()), xAxis, yAxis);
                                editor.putInt("graph_mode_ph", 1);
                                editor.putInt("graph_mode_temp", 0);
                            } else {
                                circleYellow = new ImageView(getActivity());
                                circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                                annotationsManager.addViewAnnotation(circleYellow, d, FloatVal.valueOf(logdata.getMvVal()), xAxis, yAxis);
                                editor.putInt("graph_mode_ph", 2);
                                editor.putInt("graph_mode_temp", 0);
                            }
                        } else if (logdata.outOfCalRangeAlarm) {
                            if (isPhUnit) {
                                circleYellow = new ImageView(getActivity());
                                circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                                annotationsManager.addViewAnnotation(circleYellow, d, FloatVal.valueOf(logdata.getPhVal()), xAxis, yAxis);
                                editor.putInt("graph_mode_ph", 1);
                                editor.putInt("graph_mode_temp", 0);
                            } else {
                                circleYellow = new ImageView(getActivity());
                                circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                                annotationsManager.addViewAnnotation(circleYellow, d, FloatVal.valueOf(logdata.getMvVal()), xAxis, yAxis);
                                editor.putInt("graph_mode_ph", 2);
                                editor.putInt("graph_mode_temp", 0);
                            }
                        }
                        editor.apply();
                    }
                }

            } catch (ConcurrentModificationException e) {
                e.printStackTrace();
            }
            // A failure while redrawing is only printed, and isGraphInitialized is still set
            // below.
            try {
                shinobiChart.redrawChart();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // This is set only after a graph-only pass has placed its annotations and attempted
            // the redraw.
            if (isOnlyGraph) {
                isGraphInitialized = true;
            }

        }

    }

}
