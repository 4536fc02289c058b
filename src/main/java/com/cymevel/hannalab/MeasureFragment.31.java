package com.cymevel.hannalab;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import com.cymevel.hannalab.adapter.LogDataListAdapter2;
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
import java.util.Locale;

public class MeasureFragment extends Fragment
        implements View.OnClickListener, View.OnTouchListener, View.OnLongClickListener {

    // For chart
    private boolean isGraphInitialized2 = false;
    LineSeries tempSeries2;
    LineSeries pHmVSeries2;
    NumberAxis yAxis2, tempAxis2;
    DateTimeAxis xAxis2;
    ShinobiChart shinobiChart2;
    AnnotationsManager annotationsManager2;
    ImageView circleYellow, circleRed;
    boolean isPHMVGraphView2 = false;
    boolean isTempGraphView2 = false;
    // For SinobiChart adapter
    private SimpleDataAdapter pHAdapter2;
    private SimpleDataAdapter mVAdapter2;
    private SimpleDataAdapter tempFAdapter2;
    private SimpleDataAdapter tempAdapter2;
    /**
     * Background task whose result code picks which data adapter the chart series shows, then
     * draws log markers. onPostExecute runs on the UI thread, so the chart and views can be
     * touched here.
     */
    private class UpdateGraph2 extends AsyncTask<Integer, Integer, Integer> {

        /**
         * When false, the pH and mV result codes only swap the adapter and return before any
         * markers, redraw or initialisation flag. Temperature codes always go on to draw markers.
         */
        boolean isOnlyGraph = false;

        @Override
        protected void onPostExecute(Integer i) {
            Log.e("UpdateGraph- 2 -  ", "onPostExecute");

            // 1: temperature (C), 2: temperature (F), 3: pH, 4: mV
            boolean isTemp = false;
            // Result codes are 1 for temperature (C), 2 for temperature (F), 3 for pH and 4 for
            // mV. Any other value binds no adapter but still draws markers, with isTemp left
            // false.
            switch (i) {
                case 1:
                    tempSeries2.setDataAdapter(tempAdapter2);
                    // Lets the axis rescale to the new adapter's data instead of keeping the range
                    // shown before the swap.
                    tempAxis2.setCurrentDisplayedRangePreservedOnUpdate(false);
                    isTemp = true;
                    break;
                case 2:
                    tempSeries2.setDataAdapter(tempFAdapter2);
                    tempAxis2.setCurrentDisplayedRangePreservedOnUpdate(false);
                    isTemp = true;
                    break;
                case 3:
                    pHmVSeries2.setDataAdapter(pHAdapter2);
                    yAxis2.setCurrentDisplayedRangePreservedOnUpdate(false);
                    // Returning here skips the annotations and redrawChart, and leaves
                    // isGraphInitialized2 unchanged.
                    if(!(isOnlyGraph)) {
                        return;
                    }
                    break;
                case 4:
                    pHmVSeries2.setDataAdapter(mVAdapter2);
                    yAxis2.setCurrentDisplayedRangePreservedOnUpdate(false);
                    if(!(isOnlyGraph)) {
                        return;
                    }
                    break;
            }

            // Set Datetime format check
            SimpleDateFormat dateFormat1 = new SimpleDateFormat(GlobalData.DATABASE_DATE_FORMAT, Locale.getDefault());
            try {
                // Dates of the Log data to be added as annotation annotation on the chart.
                Date newDate;
                int x1;
                // Runs only once the task finishes. Each run only adds annotations and never
                // removes those from earlier runs.
                for (LogData logData : LogDataListAdapter2.getInstance().getLogs()) {
                    // Fallback when parsing fails: the marker is then placed at the current time.
                    newDate = new Date();
                    SimpleDateFormat annotationFormat = new SimpleDateFormat(GlobalData.APP_DATE_FORMAT + " HH:mm:ss", Locale.getDefault());
                    try {
                        newDate = dateFormat1.parse(logData.getDate());
                        // Drops the milliseconds so markers sit on whole seconds, e.g.
                        // 1700000012345 ms gives x1 = 345 and 1700000012000. For times before the
                        // epoch the remainder is negative, so the value moves up to the whole
                        // second.
                        x1 = (int) (newDate.getTime() % 1000);
                        newDate.setTime(newDate.getTime() - x1);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // Preferences are read again for every log entry. getActivity() and
                    // getResources() require the fragment to be attached.
                    SharedPreferences sharedPref = getActivity().getSharedPreferences("PREFERENCE_DATA", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPref.edit();
                    // A missing key counts as true, so markers then use the pH value and
                    // getTempVal.
                    boolean isUnitPH = sharedPref.getBoolean(getResources().getString(R.string.pref_phunit_key2), true);
                    int graphAlarmMode = sharedPref.getInt(getResources().getString(R.string.pref_graph_key2), 0);
                    boolean isUnitTemp = sharedPref.getBoolean(getResources().getString(R.string.pref_temp_key2), true);

                    // Vertical green line, drawn at most once per entry. The pH/mV view takes
                    // priority, so in dual mode the line goes on the pH/mV axis only. It goes on
                    // the temperature axis only for result codes 1 or 2.
                    if(logData.isAnnotation){
                        if(isPHMVGraphView2){
                            final Annotation redlineAnnotation = annotationsManager2.addVerticalLineAnnotation(newDate, 2f, xAxis2, yAxis2);
                            // Alpha 150 of 255 keeps the line partly transparent, and BEHIND_DATA
                            // keeps it under the series.
                            redlineAnnotation.getStyle().setBackgroundColor(Color.argb(150, 0, 255, 0));
                            redlineAnnotation.setPosition(Annotation.Position.BEHIND_DATA);
                        }
                        else if(isTempGraphView2 && isTemp)
                        {
                            final Annotation redlineAnnotation = annotationsManager2.addVerticalLineAnnotation(newDate, 2f, xAxis2, tempAxis2);
                            redlineAnnotation.getStyle().setBackgroundColor(Color.argb(150, 0, 255, 0));
                            redlineAnnotation.setPosition(Annotation.Position.BEHIND_DATA);
                        }
                    }

                    // Dual mode can give one entry two markers: one from this pH/mV chain on
                    // yAxis2 and one from the temperature chain below on tempAxis2.
                    if (isTempGraphView2 && isPHMVGraphView2) { // if we select dual graph mode for both ph , mV and temperature
                        // The else-if order sets priority: pH range, then mV range, then user pH,
                        // user mV and out-of-calibration. Only the first match is drawn. Range
                        // alarms are red and the others yellow.
                        if (logData.phRangeExceedAlarm ) {
                            if (isUnitPH) {
                                // A new ImageView for every marker, because one view can only be
                                // added to a single parent. The circleRed field ends up holding
                                // only the last one.
                                circleRed = new ImageView(getActivity());
                                circleRed.setImageResource(R.drawable.graphcircle_red);
                                // The Y value follows the chosen unit, not the alarm that fired.
                                // An mV range alarm with pH selected is plotted at the pH value.
                                annotationsManager2.addViewAnnotation(circleRed, newDate, FloatVal.valueOf(logData.getPhVal()), xAxis2, yAxis2);
                                // graph_mode_ph2 is 1 when plotting pH and 2 when plotting mV. It
                                // is written only when a marker is drawn.
                                editor.putInt("graph_mode_ph2", 1);
                            } else {
                                circleRed = new ImageView(getActivity());
                                circleRed.setImageResource(R.drawable.graphcircle_red);
                                annotationsManager2.addViewAnnotation(circleRed, newDate, FloatVal.valueOf(logData.getMvVal()), xAxis2, yAxis2);
                                editor.putInt("graph_mode_ph2", 2);
                            }
                        } else if (logData.mvRangeExceedAlarm) {
                            if (isUnitPH) {
                                circleRed = new ImageView(getActivity());
                                circleRed.setImageResource(R.drawable.graphcircle_red);
                                annotationsManager2.addViewAnnotation(circleRed, newDate, FloatVal.valueOf(logData.getPhVal()), xAxis2, yAxis2);
                                editor.putInt("graph_mode_ph2", 1);
                            } else {
                                circleRed = new ImageView(getActivity());
                                circleRed.setImageResource(R.drawable.graphcircle_red);
                                annotationsManager2.addViewAnnotation(circleRed, newDate, FloatVal.valueOf(logData.getMvVal()), xAxis2, yAxis2);
                                editor.putInt("graph_mode_ph2", 2);
                            }
                        }else if (logData.userPHAlarm) {
                            if (isUnitPH) {
                                circleYellow = new ImageView(getActivity());
                                circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                                annotationsManager2.addViewAnnotation(circleYellow, newDate, FloatVal.valueOf(logData.getPhVal()), xAxis2, yAxis2);
                                editor.putInt("graph_mode_ph2", 1);
                            } else {
                                circleYellow = new ImageView(getActivity());
                                circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                                annotationsManager2.addViewAnnotation(circleYellow, newDate, FloatVal.valueOf(logData.getMvVal()), xAxis2, yAxis2);
                                editor.putInt("graph_mode_ph2", 2);
                            }
                        }else if (logData.userMVAlarm) {
                            if (isUnitPH) {
                                circleYellow = new ImageView(getActivity());
                                circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                                annotationsManager2.addViewAnnotation(circleYellow, newDate, FloatVal.valueOf(logData.getPhVal()), xAxis2, yAxis2);
                                editor.putInt("graph_mode_ph2", 1);
                            } else {
                                circleYellow = new ImageView(getActivity());
                                circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                                annotationsManager2.addViewAnnotation(circleYellow, newDate, FloatVal.valueOf(logData.getMvVal()), xAxis2, yAxis2);
                                editor.putInt("graph_mode_ph2", 2);
                            }
                        }else if (logData.outOfCalRangeAlarm) {
                            if (isUnitPH) {
                                circleYellow = new ImageView(getActivity());
                                circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                                annotationsManager2.addViewAnnotation(circleYellow, newDate, FloatVal.valueOf(logData.getPhVal()), xAxis2, yAxis2);
                                editor.putInt("graph_mode_ph2", 1);
                            } else {
                                circleYellow = new ImageView(getActivity());
                                circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                                annotationsManager2.addViewAnnotation(circleYellow, newDate, FloatVal.valueOf(logData.getMvVal()), xAxis2, yAxis2);
                                editor.putInt("graph_mode_ph2", 2);
                            }
                        }


                        // A separate chain from the pH/mV one, where a range alarm takes priority
                        // over a user alarm.
                        if (logData.tempRangeExceedAlarm) {
                            if (isUnitTemp) {
                                circleRed = new ImageView(getActivity());
                                circleRed.setImageResource(R.drawable.graphcircle_red);
                                // Temperature values pass through round(..., 1), while pH and mV
                                // values are plotted unchanged.
                                annotationsManager2.addViewAnnotation(circleRed, newDate, round(FloatVal.valueOf(logData.getTempVal()), 1), xAxis2, tempAxis2);
                                // graph_mode_temp2 is 1 when plotting getTempVal and 2 when
                                // plotting getTempF.
                                editor.putInt("graph_mode_temp2", 1);
                            } else {
                                circleRed = new ImageView(getActivity());
                                circleRed.setImageResource(R.drawable.graphcircle_red);
                                annotationsManager2.addViewAnnotation(circleRed, newDate, round(FloatVal.valueOf(logData.getTempF()), 1), xAxis2, tempAxis2);
                                editor.putInt("graph_mode_temp2", 2);
                            }
                        }else if (logData.userTempAlarm) {
                            if (isUnitTemp) {
                                circleYellow = new ImageView(getActivity());
                                circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                                annotationsManager2.addViewAnnotation(circleYellow, newDate, round(FloatVal.valueOf(logData.getTempVal()), 1), xAxis2, tempAxis2);
                                editor.putInt("graph_mode_temp2", 1);
                            } else {
                                circleYellow = new ImageView(getActivity());
                                circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                                annotationsManager2.addViewAnnotation(circleYellow, newDate, round(FloatVal.valueOf(logData.getTempF()), 1), xAxis2, tempAxis2);
                                editor.putInt("graph_mode_temp2", 2);
                            }
                        }

                        // Applied once per entry and written asynchronously. Later entries with an
                        // alarm overwrite earlier keys, so the last alarmed entry decides the
                        // stored modes.
                        editor.apply();

                    }else{
                        // In single-graph mode the mode of the hidden graph is reset to 0 whenever
                        // a marker is drawn.
                        if(isTempGraphView2) {
                            if (logData.tempRangeExceedAlarm ) {
                                if (isUnitTemp) {
                                    circleRed = new ImageView(getActivity());
                                    circleRed.setImageResource(R.drawable.graphcircle_red);
                                    annotationsManager2.addViewAnnotation(circleRed, newDate, round(FloatVal.valueOf(logData.getTempVal()), 1), xAxis2, tempAxis2);
                                    editor.putInt("graph_mode_temp2", 1);
                                    editor.putInt("graph_mode_ph2", 0);
                                } else {
                                    circleRed = new ImageView(getActivity());
                                    circleRed.setImageResource(R.drawable.graphcircle_red);
                                    annotationsManager2.addViewAnnotation(circleRed, newDate, round(FloatVal.valueOf(logData.getTempF()), 1), xAxis2, tempAxis2);
                                    editor.putInt("graph_mode_temp2", 2);
                                    editor.putInt("graph_mode_ph2", 0);
                                }
                            } else if (logData.userTempAlarm ) {
                                if (isUnitTemp) {
                                    circleYellow = new ImageView(getActivity());
                                    circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                                    annotationsManager2.addViewAnnotation(circleYellow, newDate, round(FloatVal.valueOf(logData.getTempVal()), 1), xAxis2, tempAxis2);
                                    editor.putInt("graph_mode_temp2", 1);
                                    editor.putInt("graph_mode_ph2", 0);
                                } else {
                                    circleYellow = new ImageView(getActivity());
                                    circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                                    annotationsManager2.addViewAnnotation(circleYellow, newDate, round(FloatVal.valueOf(logData.getTempF()), 1), xAxis2, tempAxis2);
                                    editor.putInt("graph_mode_temp2", 2);
                                    editor.putInt("graph_mode_ph2", 0);
                                }
                            }
                            // Called even if nothing was put, in which case nothing changes.
                            editor.apply();
                        }else if(isPHMVGraphView2)
                        {
                            if (logData.phRangeExceedAlarm) {
                                if (isUnitPH) {
                                    circleRed = new ImageView(getActivity());
                                    circleRed.setImageResource(R.drawable.graphcircle_red);
                                    annotationsManager2.addViewAnnotation(circleRed, newDate, FloatVal.valueOf(logData.getPhVal()), xAxis2, yAxis2);
                                    editor.putInt("graph_mode_ph2", 1);
                                    editor.putInt("graph_mode_temp2", 0);
                                } else {
                                    circleRed = new ImageView(getActivity());
                                    circleRed.setImageResource(R.drawable.graphcircle_red);
                                    annotationsManager2.addViewAnnotation(circleRed, newDate, FloatVal.valueOf(logData.getMvVal()), xAxis2, yAxis2);
                                    editor.putInt("graph_mode_ph2", 2);
                                    editor.putInt("graph_mode_temp2", 0);
                                }
                            } else if (logData.mvRangeExceedAlarm) {
                                if (isUnitPH) {
                                    circleRed = new ImageView(getActivity());
                                    circleRed.setImageResource(R.drawable.graphcircle_red);
                                    annotationsManager2.addViewAnnotation(circleRed, newDate, FloatVal.valueOf(logData.getPhVal()), xAxis2, yAxis2);
                                    editor.putInt("graph_mode_ph2", 1);
                                    editor.putInt("graph_mode_temp2", 0);
                                } else {
                                    circleRed = new ImageView(getActivity());
                                    circleRed.setImageResource(R.drawable.graphcircle_red);
                                    annotationsManager2.addViewAnnotation(circleRed, newDate, FloatVal.valueOf(logData.getMvVal()), xAxis2, yAxis2);
                                    editor.putInt("graph_mode_ph2", 2);
                                    editor.putInt("graph_mode_temp2", 0);
                                }
                            }
                            else if (logData.userPHAlarm ) {
                                if (isUnitPH) {
                                    circleYellow = new ImageView(getActivity());
                                    circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                                    annotationsManager2.addViewAnnotation(circleYellow, newDate, FloatVal.valueOf(logData.getPhVal()), xAxis2, yAxis2);
                                    editor.putInt("graph_mode_ph2", 1);
                                    editor.putInt("graph_mode_temp2", 0);
                                } else {
                                    circleYellow = new ImageView(getActivity());
                                    circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                                    annotationsManager2.addViewAnnotation(circleYellow, newDate, FloatVal.valueOf(logData.getMvVal()), xAxis2, yAxis2);
                                    editor.putInt("graph_mode_ph2", 2);
                                    editor.putInt("graph_mode_temp2", 0);
                                }
                            }
                            else if (logData.userMVAlarm) {
                                if (isUnitPH) {
                                    circleYellow = new ImageView(getActivity());
                                    circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                                    annotationsManager2.addViewAnnotation(circleYellow, newDate, FloatVal.valueOf(logData.getPhVal()), xAxis2, yAxis2);
                                    editor.putInt("graph_mode_ph2", 1);
                                    editor.putInt("graph_mode_temp2", 0);
                                } else {
                                    circleYellow = new ImageView(getActivity());
                                    circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                                    annotationsManager2.addViewAnnotation(circleYellow, newDate, FloatVal.valueOf(logData.getMvVal()), xAxis2, yAxis2);
                                    editor.putInt("graph_mode_ph2", 2);
                                    editor.putInt("graph_mode_temp2", 0);
                                }
                            }else if (logData.outOfCalRangeAlarm) {
                                if (isUnitPH) {
                                    circleYellow = new ImageView(getActivity());
                                    circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                                    annotationsManager2.addViewAnnotation(circleYellow, newDate, FloatVal.valueOf(logData.getPhVal()), xAxis2, yAxis2);
                                    editor.putInt("graph_mode_ph2", 1);
                                    editor.putInt("graph_mode_temp2", 0);
                                } else {
                                    circleYellow = new ImageView(getActivity());
                                    circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                                    annotationsManager2.addViewAnnotation(circleYellow, newDate, FloatVal.valueOf(logData.getMvVal()), xAxis2, yAxis2);
                                    editor.putInt("graph_mode_ph2", 2);
                                    editor.putInt("graph_mode_temp2", 0);
                                }
                            }

                            editor.apply();
                        }
                    }

                }

            } catch (ConcurrentModificationException e) {
                e.printStackTrace();
            }
            try {
                // Kept in its own try so a drawing failure still lets isGraphInitialized2 be set.
                shinobiChart2.redrawChart();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Set only on the full path, so a pH/mV run that returned early never marks the graph
            // as initialised.
            if (isOnlyGraph)
            {
                isGraphInitialized2 = true;
            }

        }


    }
}
