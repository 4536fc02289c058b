package com.cymevel.hannalab;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import com.cymevel.hannalab.adapter.LogDataListAdapter;
import com.cymevel.hannalab.adapter.LogDataListAdapter2;
import com.cymevel.hannalab.model.LogData;
import com.rentavan.charts.Annotation;
import com.rentavan.charts.AnnotationsManager;
import com.rentavan.charts.DataPoint;
import com.rentavan.charts.DateTimeAxis;
import com.rentavan.charts.NumberAxis;
import com.rentavan.charts.ShinobiChart;
import com.rentavan.charts.SimpleDataAdapter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Fragment with two independent live charts. Every field ending in 2 belongs to the second chart
 * and is used only by the activateGraphScreen == 2 branch.
 */
public class MeasureFragment extends Fragment implements View.OnClickListener, View.OnTouchListener, View.OnLongClickListener {

    /**
     * Every plotting and annotation step for the first chart checks this flag first.
     */
    private boolean isGraphInitialized = false;
    private boolean isGraphInitialized2 = false;
    boolean isPHMVGraphView = false;
    boolean isTempGraphView = false;
    boolean isPHMVGraphView2 = false;
    boolean isTempGraphView2 = false;
    ImageView circleRed, circleYellow;
    NumberAxis yAxis;
    NumberAxis yAxis2;
    NumberAxis tempAxis;
    NumberAxis tempAxis2;
    ShinobiChart shinobiChart;
    ShinobiChart shinobiChart2;
    DateTimeAxis xAxis;
    DateTimeAxis xAxis2;
    AnnotationsManager annotationsManager;
    AnnotationsManager annotationsManager2;
    private SimpleDataAdapter pHAdapter, mVAdapter, tempAdapter, tempFAdapter;
    private SimpleDataAdapter pHAdapter2, mVAdapter2, tempAdapter2, tempFAdapter2;
    private TextView tracker, tracker2;
    /**
     * Once true, later entries slide the window to the newest items instead of always starting it
     * at the first item.
     */
    private boolean graphModifiedOnce = false;
    private boolean graphModifiedOnce2 = false;

    /**
     * Adds one log entry to chart 1 or chart 2, chosen by activateGraphScreen: the data points,
     * window position, annotation line, alarm markers and redraw. Any other value of
     * activateGraphScreen does nothing. Nothing is plotted or annotated until the matching
     * isGraphInitialized flag is set.
     */
    private void updateLiveGraph(LogData currentLogData, boolean loadedGraph, int activateGraphScreen) {

        if (activateGraphScreen ==1) {
            Date date = new Date();
            // Locale.US keeps parsing independent of the device locale. A new formatter per call
            // avoids sharing a SimpleDateFormat, which is not thread-safe.
            SimpleDateFormat dateFormat = new SimpleDateFormat(GlobalData.DATABASE_DATE_FORMAT, Locale.US);
            // If parsing fails, the exception is only printed and date keeps the time of this
            // call. That time is not trimmed to the second, and the point is still plotted with
            // it.
            try {
                date = dateFormat.parse(currentLogData.getDate());
                long milliseconds = date.getTime();
                // Drops the sub-second remainder so the point sits on a whole second. For example,
                // 45123 ms becomes 45000 ms.
                long secondsOnly = milliseconds % 1000;
                date.setTime(milliseconds - secondsOnly);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            //Plot DataPoints in the graph
            if (isGraphInitialized) {
                // Each call adds a point to only one of the pH or mV series and one of the Celsius
                // or Fahrenheit series. The choice is made by isMeasurement_unit() and
                // isCelcius(), and the other series of each pair gets no point.
                if(isMeasurement_unit())
                    pHAdapter.add(new DataPoint(date, FloatVal.parseFloat(currentLogData.getPhVal())));
                else
                    mVAdapter.add(new DataPoint(date, FloatVal.parseFloat(currentLogData.getMvVal())));

                if(isCelcius())
                    tempAdapter.add(new DataPoint(date, round(FloatVal.parseFloat(currentLogData.getTempVal()),1)));
                else
                    tempFAdapter.add(new DataPoint(date, round(FloatVal.valueOf(currentLogData.getTempF()),1)));

                //Show the Tracker TextView while only a few items are logged
                int itemCount = LogDataListAdapter.getInstance().getCount();
                ArrayList<LogData> mList = LogDataListAdapter.getInstance().getLogs();
                // When loadedGraph is true this call never shows the tracker, even with fewer than
                // 5 items.
                if (itemCount < 5 && !loadedGraph) {
                    tracker.setVisibility(View.VISIBLE);
                }

                // The displayed range is moved only while the tracker is visible. This method can
                // make the tracker visible but never hides it.
                if (xAxis != null && tracker.getVisibility() == View.VISIBLE) {
                    //span of the currently displayed range
                    int rangeItemCount = (int) xAxis.getCurrentDisplayedRange().getSpan();
                    // Until graphModifiedOnce is set, the window always starts at mList.get(0), so
                    // every logged item stays in view.
                    if (graphModifiedOnce) {
                        //Move the displayed range so that it ends at the newest item

                        int maxDisplayRange = rangeItemCount;
                        // 5 is the largest current span that still gets replaced by the
                        // device-dependent width.
                        int maxCount = 5;
                        // The span is replaced only when more than 6 items exist and the current
                        // span is at most 5. In every other case the window keeps the width it
                        // already has. Tablets get 5 and other devices get 3.
                        if (itemCount > 6 && rangeItemCount <= maxCount) {
                            if (AndroidDeviceInfo.getInstance(getActivity()).isTablet()) {
                                maxDisplayRange = 5;
                            } else
                                maxDisplayRange = 3;
                        }

                        // With no more items than maxDisplayRange, the window starts at the first
                        // item instead.
                        if (itemCount > maxDisplayRange) {
                            // Starts the window maxDisplayRange entries back from the end of mList
                            // and ends it at this entry's time. With 10 logged items and
                            // maxDisplayRange 3 the start is mList.get(10 - 3 - 1), which is index
                            // 6. When itemCount is just one above maxDisplayRange the index is 0.
                            xAxis.requestCurrentDisplayedRange(IntervalCalculator.convertToDateFromSystemDate(mList.get(((itemCount - maxDisplayRange) - 1)).getDate()), date);
                        } else {
                            xAxis.requestCurrentDisplayedRange(IntervalCalculator.convertToDateFromSystemDate(mList.get(0).getDate()), date);
                        }
                    } else {
                        xAxis.requestCurrentDisplayedRange(IntervalCalculator.convertToDateFromSystemDate(mList.get(0).getDate()), date);
                    }
                }
            }
            // If shinobiChart is null, the annotationsManager from an earlier call is kept.
            if (shinobiChart != null) {
                annotationsManager = shinobiChart.getAnnotationsManager();
            }
            // One private preferences file serves both screens; the key names keep their settings
            // and modes apart.
            final SharedPreferences preferences = getActivity().getSharedPreferences("PREFERENCE_DATA", Context.MODE_PRIVATE);
            SharedPreferences.Editor editorOne = preferences.edit();
            // Both flags default to true, so pH and Celsius markers are used until the preference
            // is saved. They are read on every call, so a change takes effect with the next entry.
            boolean isPHActive = preferences.getBoolean(getResources().getString(R.string.pref_phunit_key), true);
            preferences.getInt(getResources().getString(R.string.pref_graph_key), 0);
            boolean isCelcius = preferences.getBoolean(getResources().getString(R.string.pref_temp_key), true);

            //Add a vertical line annotation for annotated log entries
            if (currentLogData.isAnnotation && isGraphInitialized) {
                // The vertical line goes on the pH/mV axis when that graph is shown, otherwise on
                // the temperature axis. With neither graph shown, no line is added.
                if (isPHMVGraphView) {
                    Annotation verticalLineAnnotation = annotationsManager.addVerticalLineAnnotation(date, 2, xAxis, yAxis);
                    // Alpha 150 of 255 makes the green line semi-transparent. BEHIND_DATA keeps
                    // the series drawn on top of it.
                    verticalLineAnnotation.getStyle().setBackgroundColor(Color.argb(150, 0, 255, 0));
                    verticalLineAnnotation.setPosition(Annotation.Position.BEHIND_DATA);
                } else if (isTempGraphView) {
                    Annotation verticalLineAnnotation = annotationsManager.addVerticalLineAnnotation(date, 2, xAxis, tempAxis);
                    verticalLineAnnotation.getStyle().setBackgroundColor(Color.argb(150, 0, 255, 0));
                    verticalLineAnnotation.setPosition(Annotation.Position.BEHIND_DATA);
                }
            }

            //If both PH/TEMP Graph is enabled
            if (isPHMVGraphView && isTempGraphView && isGraphInitialized) {
                //Mark pH alarm events on the graph
                if (isPHActive) {
                    // Only one marker per series is drawn per entry. A range-exceed alarm (red)
                    // wins over a user alarm (yellow), which wins over an out-of-calibration alarm
                    // (yellow). With no alarm flag set, nothing is drawn and no mode key is
                    // written.
                    if (currentLogData.phRangeExceedAlarm) {
                        // Every marker needs a fresh ImageView because an Android View can have
                        // only one parent. The circleRed and circleYellow fields only hold the
                        // most recent one.
                        circleRed = new ImageView(getActivity());
                        circleRed.setImageResource(R.drawable.graphcircle_red);
                        // The marker is placed at the measured value on the same axis pair as its
                        // series, so it lands on the plotted point.
                        annotationsManager.addViewAnnotation(circleRed, date, FloatVal.valueOf(currentLogData.getPhVal()), xAxis, yAxis);
                        // graph_mode_ph records which series carried the last marker: 1 for pH and
                        // 2 for mV. graph_mode_temp uses 1 for Celsius and 2 for Fahrenheit.
                        editorOne.putInt("graph_mode_ph", 1);
                    } else if (currentLogData.userPHAlarm) {
                        circleYellow = new ImageView(getActivity());
                        circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                        annotationsManager.addViewAnnotation(circleYellow, date, FloatVal.valueOf(currentLogData.getPhVal()), xAxis, yAxis);
                        editorOne.putInt("graph_mode_ph", 1);
                    } else if (currentLogData.outOfCalRangeAlarm){
                        circleYellow = new ImageView(getActivity());
                        circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                        annotationsManager.addViewAnnotation(circleYellow, date, FloatVal.valueOf(currentLogData.getPhVal()), xAxis, yAxis);
                        editorOne.putInt("graph_mode_ph", 1);
                    }
                } else {
                    //Mark mV alarm events on the graph
                    if (currentLogData.mvRangeExceedAlarm) {
                        circleRed = new ImageView(getActivity());
                        circleRed.setImageResource(R.drawable.graphcircle_red);
                        annotationsManager.addViewAnnotation(circleRed, date, FloatVal.valueOf(currentLogData.getMvVal()), xAxis, yAxis);
                        editorOne.putInt("graph_mode_ph", 2);
                    } else if (currentLogData.userMVAlarm) {
                        circleYellow = new ImageView(getActivity());
                        circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                        annotationsManager.addViewAnnotation(circleYellow, date, FloatVal.valueOf(currentLogData.getMvVal()), xAxis, yAxis);
                        editorOne.putInt("graph_mode_ph", 2);
                    } else if (currentLogData.outOfCalRangeAlarm){
                        circleYellow = new ImageView(getActivity());
                        circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                        annotationsManager.addViewAnnotation(circleYellow, date, FloatVal.valueOf(currentLogData.getMvVal()), xAxis, yAxis);
                        editorOne.putInt("graph_mode_ph", 2);
                    }
                }
                if (isCelcius) {
                    if (currentLogData.tempRangeExceedAlarm) {
                        circleRed = new ImageView(getActivity());
                        circleRed.setImageResource(R.drawable.graphcircle_red);
                        // The temperature goes through round(...,1) here just as when it was
                        // plotted, so the marker lines up with the point.
                        annotationsManager.addViewAnnotation(circleRed, date, round(FloatVal.valueOf(currentLogData.getTempVal()),1), xAxis, tempAxis);
                        editorOne.putInt("graph_mode_temp", 1);
                    } else if (currentLogData.userTempAlarm) {
                        circleYellow = new ImageView(getActivity());
                        circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                        annotationsManager.addViewAnnotation(circleYellow, date, round(FloatVal.valueOf(currentLogData.getTempVal()),1), xAxis, tempAxis);
                        editorOne.putInt("graph_mode_temp", 1);
                    } else if (currentLogData.outOfCalRangeAlarm){
                        circleYellow = new ImageView(getActivity());
                        circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                        annotationsManager.addViewAnnotation(circleYellow, date, round(FloatVal.valueOf(currentLogData.getTempVal()),1), xAxis, tempAxis);
                        editorOne.putInt("graph_mode_temp", 1);
                    }
                } else {
                    if (currentLogData.tempRangeExceedAlarm) {
                        circleRed = new ImageView(getActivity());
                        circleRed.setImageResource(R.drawable.graphcircle_red);
                        annotationsManager.addViewAnnotation(circleRed, date, round(FloatVal.valueOf(currentLogData.getTempF()),1), xAxis, tempAxis);
                        editorOne.putInt("graph_mode_temp", 2);
                    } else if (currentLogData.userTempAlarm) {
                        circleYellow = new ImageView(getActivity());
                        circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                        annotationsManager.addViewAnnotation(circleYellow, date,  round(FloatVal.valueOf(currentLogData.getTempF()),1), xAxis, tempAxis);
                        editorOne.putInt("graph_mode_temp", 2);
                    } else if (currentLogData.outOfCalRangeAlarm){
                        circleYellow = new ImageView(getActivity());
                        circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                        annotationsManager.addViewAnnotation(circleYellow, date,  round(FloatVal.valueOf(currentLogData.getTempF()),1), xAxis, tempAxis);
                        editorOne.putInt("graph_mode_temp", 2);
                    }
                }
                // apply() updates the in-memory preferences at once and writes to disk in the
                // background. When no alarm fired the editor holds no changes.
                editorOne.apply();
            } else if (isTempGraphView && isGraphInitialized) {
                //If PH/MV Graph is disabled, and only temp graph is enabled
                if (isCelcius) {
                    if (currentLogData.tempRangeExceedAlarm) {
                        circleRed = new ImageView(getActivity());
                        circleRed.setImageResource(R.drawable.graphcircle_red);
                        annotationsManager.addViewAnnotation(circleRed, date, round(FloatVal.valueOf(currentLogData.getTempVal()),1), xAxis, tempAxis);
                        editorOne.putInt("graph_mode_temp", 1);
                        // With only the temperature graph shown, graph_mode_ph is reset to 0
                        // together with each temperature marker.
                        editorOne.putInt("graph_mode_ph", 0);
                    } else if (currentLogData.userTempAlarm) {
                        circleYellow = new ImageView(getActivity());
                        circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                        annotationsManager.addViewAnnotation(circleYellow, date, round(FloatVal.valueOf(currentLogData.getTempVal()),1), xAxis, tempAxis);
                        editorOne.putInt("graph_mode_temp", 1);
                        editorOne.putInt("graph_mode_ph", 0);
                    } else if (currentLogData.outOfCalRangeAlarm){
                        circleYellow = new ImageView(getActivity());
                        circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                        annotationsManager.addViewAnnotation(circleYellow, date, round(FloatVal.valueOf(currentLogData.getTempVal()),1), xAxis, tempAxis);
                        editorOne.putInt("graph_mode_temp", 1);
                        editorOne.putInt("graph_mode_ph", 0);
                    }
                } else {
                    if (currentLogData.tempRangeExceedAlarm) {
                        circleRed = new ImageView(getActivity());
                        circleRed.setImageResource(R.drawable.graphcircle_red);
                        annotationsManager.addViewAnnotation(circleRed, date,  round(FloatVal.valueOf(currentLogData.getTempF()),1), xAxis, tempAxis);
                        editorOne.putInt("graph_mode_temp", 2);
                        editorOne.putInt("graph_mode_ph", 0);
                    } else if (currentLogData.userTempAlarm) {
                        circleYellow = new ImageView(getActivity());
                        circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                        annotationsManager.addViewAnnotation(circleYellow, date,  round(FloatVal.valueOf(currentLogData.getTempF()),1), xAxis, tempAxis);
                        editorOne.putInt("graph_mode_temp", 2);
                        editorOne.putInt("graph_mode_ph", 0);
                    } else if (currentLogData.outOfCalRangeAlarm){
                        circleYellow = new ImageView(getActivity());
                        circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                        annotationsManager.addViewAnnotation(circleYellow, date,  round(FloatVal.valueOf(currentLogData.getTempF()),1), xAxis, tempAxis);
                        editorOne.putInt("graph_mode_temp", 2);
                        editorOne.putInt("graph_mode_ph", 0);
                    }
                }
                editorOne.apply();
            } else if (isPHMVGraphView && isGraphInitialized) {
                //If Temp Graph is disabled, and only PH/MV graph is enabled
                if (isPHActive) //Mark pH alarm events on the graph
                {
                    if (currentLogData.phRangeExceedAlarm) {
                        circleRed = new ImageView(getActivity());
                        circleRed.setImageResource(R.drawable.graphcircle_red);
                        annotationsManager.addViewAnnotation(circleRed, date, FloatVal.valueOf(currentLogData.getPhVal()), xAxis, yAxis);
                        editorOne.putInt("graph_mode_ph", 1);
                        // With only the pH/mV graph shown, graph_mode_temp is reset to 0 together
                        // with each pH or mV marker.
                        editorOne.putInt("graph_mode_temp", 0);
                    } else if (currentLogData.userPHAlarm) {
                        circleYellow = new ImageView(getActivity());
                        circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                        annotationsManager.addViewAnnotation(circleYellow, date, FloatVal.valueOf(currentLogData.getPhVal()), xAxis, yAxis);
                        editorOne.putInt("graph_mode_ph", 1);
                        editorOne.putInt("graph_mode_temp", 0);
                    } else if (currentLogData.outOfCalRangeAlarm){
                        circleYellow = new ImageView(getActivity());
                        circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                        annotationsManager.addViewAnnotation(circleYellow, date, FloatVal.valueOf(currentLogData.getPhVal()), xAxis, yAxis);
                        editorOne.putInt("graph_mode_ph", 1);
                        editorOne.putInt("graph_mode_temp", 0);
                    }
                } else //Mark mV alarm events on the graph
                {
                    if (currentLogData.mvRangeExceedAlarm) {
                        circleRed = new ImageView(getActivity());
                        circleRed.setImageResource(R.drawable.graphcircle_red);
                        annotationsManager.addViewAnnotation(circleRed, date, FloatVal.valueOf(currentLogData.getMvVal()), xAxis, yAxis);
                        editorOne.putInt("graph_mode_ph", 2);
                        editorOne.putInt("graph_mode_temp", 0);
                    } else if (currentLogData.userMVAlarm) {
                        circleYellow = new ImageView(getActivity());
                        circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                        annotationsManager.addViewAnnotation(circleYellow, date, FloatVal.valueOf(currentLogData.getMvVal()), xAxis, yAxis);
                        editorOne.putInt("graph_mode_ph", 2);
                        editorOne.putInt("graph_mode_temp", 0);
                    } else if (currentLogData.outOfCalRangeAlarm){
                        circleYellow = new ImageView(getActivity());
                        circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                        annotationsManager.addViewAnnotation(circleYellow, date, FloatVal.valueOf(currentLogData.getMvVal()), xAxis, yAxis);
                        editorOne.putInt("graph_mode_ph", 2);
                        editorOne.putInt("graph_mode_temp", 0);
                    }
                }
                editorOne.apply();
            }
            // Any redraw error is printed and swallowed, so a chart failure does not stop log
            // handling.
            if (isGraphInitialized) {
                try {
                    shinobiChart.redrawChart();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        else if (activateGraphScreen ==2) {
            Date date = new Date();
            SimpleDateFormat dateFormat = new SimpleDateFormat(GlobalData.DATABASE_DATE_FORMAT, Locale.US);
            try {
                date = dateFormat.parse(currentLogData.getDate());
                long milliseconds = date.getTime();
                long secondsOnly = milliseconds % 1000;
                date.setTime(milliseconds - secondsOnly);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            //Plot DataPoints in the graph
            if (isGraphInitialized2) {
                if(isMeasurement_unit2())
                    pHAdapter2.add(new DataPoint(date, FloatVal.parseFloat(currentLogData.getPhVal())));
                else
                    mVAdapter2.add(new DataPoint(date, FloatVal.parseFloat(currentLogData.getMvVal())));

                if(isCelcius2())
                    tempAdapter2.add(new DataPoint(date, round(FloatVal.parseFloat(currentLogData.getTempVal()),1)));
                else
                    tempFAdapter2.add(new DataPoint(date, round(FloatVal.valueOf(currentLogData.getTempF()),1)));

                //Show the Tracker TextView while only a few items are logged
                int itemCount = LogDataListAdapter2.getInstance().getCount();
                ArrayList<LogData> mList = LogDataListAdapter2.getInstance().getLogs();
                // As on the first screen, loadedGraph keeps the tracker hidden, and fewer than 5
                // items are needed to show it.
                if (itemCount < 5 && !loadedGraph) {
                    tracker2.setVisibility(View.VISIBLE);
                }

                if (xAxis2 != null && tracker2.getVisibility() == View.VISIBLE) {
                    //span of the currently displayed range
                    int rangeItemCount = (int) xAxis2.getCurrentDisplayedRange().getSpan();
                    if (graphModifiedOnce2) {
                        //Move the displayed range so that it ends at the newest item

                        int maxDisplayRange = rangeItemCount;
                        int maxCount = 5;
                        if (itemCount > 6 && rangeItemCount <= maxCount) {
                            if (AndroidDeviceInfo.getInstance(getActivity()).isTablet()) {
                                maxDisplayRange = 5;
                            } else
                                maxDisplayRange = 3;
                        }

                        // Same window arithmetic as the first screen. With 8 items and
                        // maxDisplayRange 5 the start is mList.get(2).
                        if (itemCount > maxDisplayRange) {
                            xAxis2.requestCurrentDisplayedRange(IntervalCalculator.convertToDateFromSystemDate(mList.get(((itemCount - maxDisplayRange) - 1)).getDate()), date);
                        } else {
                            xAxis2.requestCurrentDisplayedRange(IntervalCalculator.convertToDateFromSystemDate(mList.get(0).getDate()), date);
                        }
                    } else {
                        xAxis2.requestCurrentDisplayedRange(IntervalCalculator.convertToDateFromSystemDate(mList.get(0).getDate()), date);
                    }
                }
            }
            if (shinobiChart2 != null) {
                annotationsManager = shinobiChart2.getAnnotationsManager();
            }
            final SharedPreferences preferences = getActivity().getSharedPreferences("PREFERENCE_DATA", Context.MODE_PRIVATE);
            SharedPreferences.Editor editorOne = preferences.edit();
            // The second screen reads its own unit and temperature preferences, so they can differ
            // from the first screen's.
            boolean isPHActive = preferences.getBoolean(getResources().getString(R.string.pref_phunit_key2), true);
            preferences.getInt(getResources().getString(R.string.pref_graph_key2), 0);
            boolean isCelcius = preferences.getBoolean(getResources().getString(R.string.pref_temp_key2), true);

            //Add a vertical line annotation for annotated log entries
            if (currentLogData.isAnnotation && isGraphInitialized2) {
                if (isPHMVGraphView2) {
                    Annotation verticalLineAnnotation = annotationsManager2.addVerticalLineAnnotation(date, 2, xAxis2, yAxis2);
                    verticalLineAnnotation.getStyle().setBackgroundColor(Color.argb(150, 0, 255, 0));
                    verticalLineAnnotation.setPosition(Annotation.Position.BEHIND_DATA);
                } else if (isTempGraphView2) {
                    Annotation verticalLineAnnotation = annotationsManager2.addVerticalLineAnnotation(date, 2, xAxis2, tempAxis2);
                    verticalLineAnnotation.getStyle().setBackgroundColor(Color.argb(150, 0, 255, 0));
                    verticalLineAnnotation.setPosition(Annotation.Position.BEHIND_DATA);
                }
            }

            //If both PH/TEMP Graph is enabled
            if (isPHMVGraphView2 && isTempGraphView2 && isGraphInitialized2) {
                //Mark pH alarm events on the graph
                if (isPHActive) {
                    if (currentLogData.phRangeExceedAlarm) {
                        circleRed = new ImageView(getActivity());
                        circleRed.setImageResource(R.drawable.graphcircle_red);
                        annotationsManager2.addViewAnnotation(circleRed, date, FloatVal.valueOf(currentLogData.getPhVal()), xAxis2, yAxis2);
                        // Second-screen modes are stored under graph_mode_ph2 and graph_mode_temp2
                        // with the same 0, 1 and 2 values as the first screen.
                        editorOne.putInt("graph_mode_ph2", 1);
                    } else if (currentLogData.userPHAlarm) {
                        circleYellow = new ImageView(getActivity());
                        circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                        annotationsManager2.addViewAnnotation(circleYellow, date, FloatVal.valueOf(currentLogData.getPhVal()), xAxis2, yAxis2);
                        editorOne.putInt("graph_mode_ph2", 1);
                    } else if (currentLogData.outOfCalRangeAlarm){
                        circleYellow = new ImageView(getActivity());
                        circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                        annotationsManager2.addViewAnnotation(circleYellow, date, FloatVal.valueOf(currentLogData.getPhVal()), xAxis2, yAxis2);
                        editorOne.putInt("graph_mode_ph2", 1);
                    }
                } else {
                    //Mark mV alarm events on the graph
                    if (currentLogData.mvRangeExceedAlarm) {
                        circleRed = new ImageView(getActivity());
                        circleRed.setImageResource(R.drawable.graphcircle_red);
                        annotationsManager2.addViewAnnotation(circleRed, date, FloatVal.valueOf(currentLogData.getMvVal()), xAxis2, yAxis2);
                        editorOne.putInt("graph_mode_ph2", 2);
                    } else if (currentLogData.userMVAlarm) {
                        circleYellow = new ImageView(getActivity());
                        circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                        annotationsManager2.addViewAnnotation(circleYellow, date, FloatVal.valueOf(currentLogData.getMvVal()), xAxis2, yAxis2);
                        editorOne.putInt("graph_mode_ph2", 2);
                    } else if (currentLogData.outOfCalRangeAlarm){
                        circleYellow = new ImageView(getActivity());
                        circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                        annotationsManager2.addViewAnnotation(circleYellow, date, FloatVal.valueOf(currentLogData.getMvVal()), xAxis2, yAxis2);
                        editorOne.putInt("graph_mode_ph2", 2);
                    }
                }
                if (isCelcius) {
                    if (currentLogData.tempRangeExceedAlarm) {
                        circleRed = new ImageView(getActivity());
                        circleRed.setImageResource(R.drawable.graphcircle_red);
                        annotationsManager2.addViewAnnotation(circleRed, date, round(FloatVal.valueOf(currentLogData.getTempVal()),1), xAxis2, tempAxis2);
                        editorOne.putInt("graph_mode_temp2", 1);
                    } else if (currentLogData.userTempAlarm) {
                        circleYellow = new ImageView(getActivity());
                        circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                        annotationsManager2.addViewAnnotation(circleYellow, date, round(FloatVal.valueOf(currentLogData.getTempVal()),1), xAxis2, tempAxis2);
                        editorOne.putInt("graph_mode_temp2", 1);
                    } else if (currentLogData.outOfCalRangeAlarm){
                        circleYellow = new ImageView(getActivity());
                        circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                        annotationsManager2.addViewAnnotation(circleYellow, date, round(FloatVal.valueOf(currentLogData.getTempVal()),1), xAxis2, tempAxis2);
                        editorOne.putInt("graph_mode_temp2", 1);
                    }
                } else {
                    if (currentLogData.tempRangeExceedAlarm) {
                        circleRed = new ImageView(getActivity());
                        circleRed.setImageResource(R.drawable.graphcircle_red);
                        annotationsManager2.addViewAnnotation(circleRed, date, round(FloatVal.valueOf(currentLogData.getTempF()),1), xAxis2, tempAxis2);
                        editorOne.putInt("graph_mode_temp2", 2);
                    } else if (currentLogData.userTempAlarm) {
                        circleYellow = new ImageView(getActivity());
                        circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                        annotationsManager2.addViewAnnotation(circleYellow, date, round(FloatVal.valueOf(currentLogData.getTempF()),1), xAxis2, tempAxis2);
                        editorOne.putInt("graph_mode_temp2", 2);
                    } else if (currentLogData.outOfCalRangeAlarm){
                        circleYellow = new ImageView(getActivity());
                        circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                        annotationsManager2.addViewAnnotation(circleYellow, date, round(FloatVal.valueOf(currentLogData.getTempF()),1), xAxis2, tempAxis2);
                        editorOne.putInt("graph_mode_temp2", 2);
                    }
                }
                editorOne.apply();
            } else if (isTempGraphView2 && isGraphInitialized2) {
                //If PH/MV Graph is disabled, and only temp graph is enabled
                if (isCelcius) {
                    if (currentLogData.tempRangeExceedAlarm) {
                        circleRed = new ImageView(getActivity());
                        circleRed.setImageResource(R.drawable.graphcircle_red);
                        annotationsManager2.addViewAnnotation(circleRed, date, round(FloatVal.valueOf(currentLogData.getTempVal()),1), xAxis2, tempAxis2);
                        editorOne.putInt("graph_mode_temp2", 1);
                        editorOne.putInt("graph_mode_ph2", 0);
                    } else if (currentLogData.userTempAlarm) {
                        circleYellow = new ImageView(getActivity());
                        circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                        annotationsManager2.addViewAnnotation(circleYellow, date, round(FloatVal.valueOf(currentLogData.getTempVal()),1), xAxis2, tempAxis2);
                        editorOne.putInt("graph_mode_temp2", 1);
                        editorOne.putInt("graph_mode_ph2", 0);
                    } else if (currentLogData.outOfCalRangeAlarm){
                        circleYellow = new ImageView(getActivity());
                        circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                        annotationsManager2.addViewAnnotation(circleYellow, date,round(FloatVal.valueOf(currentLogData.getTempVal()),1), xAxis2, tempAxis2);
                        editorOne.putInt("graph_mode_temp2", 1);
                        editorOne.putInt("graph_mode_ph2", 0);
                    }
                } else {
                    if (currentLogData.tempRangeExceedAlarm) {
                        circleRed = new ImageView(getActivity());
                        circleRed.setImageResource(R.drawable.graphcircle_red);
                        annotationsManager2.addViewAnnotation(circleRed, date,  round(FloatVal.valueOf(currentLogData.getTempF()),1), xAxis2, tempAxis2);
                        editorOne.putInt("graph_mode_temp2", 2);
                        editorOne.putInt("graph_mode_ph2", 0);
                    } else if (currentLogData.userTempAlarm) {
                        circleYellow = new ImageView(getActivity());
                        circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                        annotationsManager2.addViewAnnotation(circleYellow, date,  round(FloatVal.valueOf(currentLogData.getTempF()),1), xAxis2, tempAxis2);
                        editorOne.putInt("graph_mode_temp2", 2);
                        editorOne.putInt("graph_mode_ph2", 0);
                    } else if (currentLogData.outOfCalRangeAlarm){
                        circleYellow = new ImageView(getActivity());
                        circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                        annotationsManager2.addViewAnnotation(circleYellow, date,  round(FloatVal.valueOf(currentLogData.getTempF()),1), xAxis2, tempAxis2);
                        editorOne.putInt("graph_mode_temp2", 2);
                        editorOne.putInt("graph_mode_ph2", 0);
                    }
                }
                editorOne.apply();
            } else if (isPHMVGraphView2 && isGraphInitialized2) {
                //If Temp Graph is disabled, and only PH/MV graph is enabled
                if (isPHActive) //Mark pH alarm events on the graph
                {
                    if (currentLogData.phRangeExceedAlarm) {
                        circleRed = new ImageView(getActivity());
                        circleRed.setImageResource(R.drawable.graphcircle_red);
                        annotationsManager2.addViewAnnotation(circleRed, date, FloatVal.valueOf(currentLogData.getPhVal()), xAxis2, yAxis2);
                        editorOne.putInt("graph_mode_ph2", 1);
                        editorOne.putInt("graph_mode_temp2", 0);
                    } else if (currentLogData.userPHAlarm) {
                        circleYellow = new ImageView(getActivity());
                        circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                        annotationsManager2.addViewAnnotation(circleYellow, date, FloatVal.valueOf(currentLogData.getPhVal()), xAxis2, yAxis2);
                        editorOne.putInt("graph_mode_ph2", 1);
                        editorOne.putInt("graph_mode_temp2", 0);
                    } else if (currentLogData.outOfCalRangeAlarm){
                        circleYellow = new ImageView(getActivity());
                        circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                        annotationsManager2.addViewAnnotation(circleYellow, date, FloatVal.valueOf(currentLogData.getPhVal()), xAxis2, yAxis2);
                        editorOne.putInt("graph_mode_ph2", 1);
                        editorOne.putInt("graph_mode_temp2", 0);
                    }
                } else //Mark mV alarm events on the graph
                {
                    if (currentLogData.mvRangeExceedAlarm) {
                        circleRed = new ImageView(getActivity());
                        circleRed.setImageResource(R.drawable.graphcircle_red);
                        annotationsManager2.addViewAnnotation(circleRed, date, FloatVal.valueOf(currentLogData.getMvVal()), xAxis2, yAxis2);
                        editorOne.putInt("graph_mode_ph2", 2);
                        editorOne.putInt("graph_mode_temp2", 0);
                    } else if (currentLogData.userMVAlarm) {
                        circleYellow = new ImageView(getActivity());
                        circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                        annotationsManager2.addViewAnnotation(circleYellow, date, FloatVal.valueOf(currentLogData.getMvVal()), xAxis2, yAxis2);
                        editorOne.putInt("graph_mode_ph2", 2);
                        editorOne.putInt("graph_mode_temp2", 0);
                    } else if (currentLogData.outOfCalRangeAlarm){
                        circleYellow = new ImageView(getActivity());
                        circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                        annotationsManager2.addViewAnnotation(circleYellow, date, FloatVal.valueOf(currentLogData.getMvVal()), xAxis2, yAxis2);
                        editorOne.putInt("graph_mode_ph2", 2);
                        editorOne.putInt("graph_mode_temp2", 0);
                    }
                }
                editorOne.apply();
            }
            if (isGraphInitialized2) {
                try {
                    shinobiChart2.redrawChart();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
