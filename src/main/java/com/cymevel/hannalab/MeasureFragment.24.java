package com.cymevel.hannalab;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import com.cymevel.hannalab.adapter.LogDataListAdapter2;
import com.cymevel.hannalab.model.GlpDataset;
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

public class MeasureFragment extends Fragment implements View.OnClickListener, View.OnTouchListener, View.OnLongClickListener {

    /**
     * Static, so these values are shared by every instance of this fragment.
     */
    private static int glpView2 = 0x00, glpView = 0x00;
    AnnotationsManager annotationsManager;
    AnnotationsManager annotationsManager2;
    private SimpleDataAdapter pHAdapter2;
    private SimpleDataAdapter tempAdapter2;
    private SimpleDataAdapter tempFAdapter2;
    private SimpleDataAdapter mVAdapter2;

    ShinobiChart shinobiChart2;
    NumberAxis yAxis2;
    NumberAxis tempAxis2;
    DateTimeAxis xAxis2;
    ImageView circleRed, circleYellow;

    /**
     * Selects between a trailing window of points and the full range from the first log.
     */
    private boolean graphModifiedOnce2;
    private boolean isGraphInitialized = false;
    private boolean isGraphInitialized2 = false;

    /**
     * Static unit and resolution settings are shared by every instance of this fragment.
     */
    private static boolean measurement_unit, measurement_unit2;

    private static float resolution_key_ph, resolution_key_ph2, resolution_key_mv, resolution_key_mv2;

    private TextView tv_stable_basic, tv_stable_detail, tv_stable_basic2, tv_stable_detail2;
    private TextView tracker2;

    /**
     * These flags decide which axes get note lines and alarm markers. When both are true, markers
     * go on both axes.
     */
    boolean isPHMVGraphView2 = false;
    boolean isTempGraphView2 = false;


    /**
     * Formats and shows one reading on the tab given by tabPosition. Only 1 and 2 are handled; any
     * other value does nothing. A non-numeric pH or mV string makes Float.parseFloat throw.
     */
    public void updateOtherMeasuredView(final LogData logData, boolean showStable, int note, GlpDataset glpDataset, int tabPosition) {
        String phValue = "", tempValue = "", mvValue = "";
        System.out.println(">>>>>>>>>>>>>>updateOtherMeasuredView " + logData.outOfCalRangeAlarm);
        if (tabPosition == 1) {
            float resKeyPh = getResolution_key_ph();
            float resKeyMV = getResolution_key_mv();
            boolean measureUnit = isMeasurement_unit();

            // A resolution of 0.1 rounds before formatting. Any value other than 0.1f or 0.01f
            // gets three decimals.
            if (resKeyPh == 0.1f) {
                phValue = String.format(Locale.getDefault(), "%.1f", round(Float.parseFloat(logData.getPhVal()), 1));
                // Drops the sign when a small negative value rounds to zero: -0.04 formats as
                // "-0.0" and is shown as "0.0".
                if (phValue.equals("-0.0")) phValue = phValue.substring(1);
            } else {
                if (resKeyPh == 0.01f) {
                    phValue = String.format(Locale.getDefault(), "%.2f", Float.parseFloat(logData.getPhVal()));
                    if (phValue.equals("-0.00")) phValue = phValue.substring(1);
                } else {
                    phValue = String.format(Locale.getDefault(), "%.3f", Float.parseFloat(logData.getPhVal()));
                    if (phValue.equals("-0.000")) phValue = phValue.substring(1);
                }
            }
            // A resolution of 1 shows whole millivolts. Any other value shows one decimal.
            if (resKeyMV == 1) {
                mvValue = String.format(Locale.getDefault(), "%.0f", Float.parseFloat(logData.getMvVal()));
                if (mvValue.equals("-0")) mvValue = mvValue.substring(1);
            } else {
                mvValue = String.format(Locale.getDefault(), "%.1f", Float.parseFloat(logData.getMvVal()));
                if (mvValue.equals("-0.0")) mvValue = mvValue.substring(1);
            }
            // Either pH or mV goes into the same value field, depending on the selected unit.
            if (measureUnit) {
                setPhValue(phValue, tabPosition);
            } else {
                setPhValue(mvValue, tabPosition);
            }

            // With automatic temperature compensation on and a broken temperature sensor, dashes
            // replace the number.
            if (logData.status.equals(getResources().getText(R.string.temp_broken)) && logData.isATC()) {
                tempValue = "----";
            } else {
                if (isCelcius()) {
                    tempValue = String.format(Locale.getDefault(), "%.1f", FloatVal.valueOf(logData.getTempVal()));
                    // Both decimal separators are checked, because the default locale may format
                    // with a comma.
                    if (tempValue.equals("-0.0") || tempValue.equals("-0,0")) tempValue = tempValue.substring(1);
                } else {
                    tempValue = String.format(Locale.getDefault(), "%.1f", FloatVal.valueOf(logData.getTempF()));
                    if (tempValue.equals("-0.0") || tempValue.equals("-0,0")) tempValue = tempValue.substring(1);
                }
            }
            setTempValue(tempValue, tabPosition);

            // If this already runs on the UI thread, runOnUiThread executes the update
            // immediately. Otherwise it is queued. Exceptions are printed, so a chart failure does
            // not stop the view updates below.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        updateLiveGraph(logData, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // INVISIBLE rather than GONE keeps the layout from shifting when stability changes.
            if (showStable) {
                tv_stable_basic.setVisibility(View.VISIBLE);
                tv_stable_detail.setVisibility(View.VISIBLE);
            } else {
                tv_stable_basic.setVisibility(View.INVISIBLE);
                tv_stable_detail.setVisibility(View.INVISIBLE);
            }

            updateAlarmViews(logData, tabPosition);
            addNoteImplementation(note);
            updateGlpViewOther(glpView, 1, false, glpDataset);
            // The probe condition is stored as a string and parsed here. It defaults to 0, and a
            // non-integer value makes parseInt throw.
            int probeCond2 = Integer.parseInt(getActivity().getSharedPreferences("PREFERENCE_DATA", Context.MODE_PRIVATE).getString("probe_condition", "0")); // Get stored value for probe condition;

            setProbeCondition(probeCond2, 1, true);

            System.out.println(">>>>>>>>>>>>probeCondition " + glpDataset.getProbeCondition());
        } else if (tabPosition == 2) {
            float resKeyPh2 = getResolution_key_ph2();
            float resKeyMV2 = getResolution_key_mv2();
            boolean measureUnit2 = isMeasurement_unit2();

            if (resKeyPh2 == 0.1f) {
                phValue = String.format(Locale.getDefault(), "%.1f", round(Float.parseFloat(logData.getPhVal()), 1));
                if (phValue.equals("-0.0")) phValue = phValue.substring(1);
            } else {
                if (resKeyPh2 == 0.01f) {
                    phValue = String.format(Locale.getDefault(), "%.2f", Float.parseFloat(logData.getPhVal()));
                    if (phValue.equals("-0.00")) phValue = phValue.substring(1);
                } else {
                    phValue = String.format(Locale.getDefault(), "%.3f", Float.parseFloat(logData.getPhVal()));
                    if (phValue.equals("-0.000")) phValue = phValue.substring(1);
                }
            }
            if (resKeyMV2 == 1) {
                mvValue = String.format(Locale.getDefault(), "%.0f", Float.parseFloat(logData.getMvVal()));
                if (mvValue.equals("-0")) mvValue = mvValue.substring(1);
            } else {
                mvValue = String.format(Locale.getDefault(), "%.1f", Float.parseFloat(logData.getMvVal()));
                if (mvValue.equals("-0.0")) mvValue = mvValue.substring(1);
            }
            if (measureUnit2) {
                setPhValue(phValue, tabPosition);
            } else {
                setPhValue(mvValue, tabPosition);
            }

            System.out.println(">>>>>>>>>>>>>>>>>>>PendingTasks tempKey MeasureFragment 2= " + isCelcius2());
            if (isCelcius2()) {
                tempValue = String.format(Locale.getDefault(), "%.1f", FloatVal.valueOf(logData.getTempVal()));
                if (tempValue.equals("-0.0") || tempValue.equals("-0,0")) tempValue = tempValue.substring(1);
            } else {
                tempValue = String.format(Locale.getDefault(), "%.1f", FloatVal.valueOf(logData.getTempF()));
                if (tempValue.equals("-0.0") || tempValue.equals("-0,0")) tempValue = tempValue.substring(1);
            }
            setTempValue(tempValue, tabPosition);
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        updateLiveGraph2(logData, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            if (showStable) {
                tv_stable_basic2.setVisibility(View.VISIBLE);
                tv_stable_detail2.setVisibility(View.VISIBLE);
            } else {
                tv_stable_basic2.setVisibility(View.INVISIBLE);
                tv_stable_detail2.setVisibility(View.INVISIBLE);
            }

            updateAlarmViews(logData, tabPosition);
            addNoteImplementation(note);
            updateGlpViewOther(glpView2, 2, false, glpDataset);
            System.out.println(">>>>>>>>>>>>probeCondition " + glpDataset.getProbeCondition());
            int probeCond3 = Integer.parseInt(getActivity().getSharedPreferences("PREFERENCE_DATA", Context.MODE_PRIVATE).getString("probe_condition2", "0")); // Get stored value for probe condition;

            setProbeCondition(probeCond3, 2, true);
        }


    }

    /**
     * Appends a reading to the tab-2 chart and moves its visible range. It also adds note lines
     * and alarm markers and records which graph mode produced a marker. isResumeAction keeps the
     * tracker from being made visible.
     */
    private void updateLiveGraph2(LogData logData, boolean isResumeAction) {
        // Convert this LogData to a Datapoint
        Date date = new Date();
        // Locale.US keeps the stored date string parseable whatever the device locale is.
        SimpleDateFormat dateFormat = new SimpleDateFormat(GlobalData.DATABASE_DATE_FORMAT, Locale.US);
        try {
            date = dateFormat.parse(logData.getDate());
            long time = date.getTime();
            // Truncates to whole seconds, so 1234567 ms becomes 1234000 ms. If parsing failed, the
            // date stays at the current time and keeps its milliseconds.
            date.setTime(time - time % 1000);// removing miliseconds
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Nothing is plotted until the chart is set up. The note and alarm blocks below also
        // require this flag.
        if (isGraphInitialized2) {
            // ph
            if (isMeasurement_unit2()) {
                // Each reading goes into only one of the pH/mV series and one of the temperature
                // series, chosen by the current units.
                pHAdapter2.add(new DataPoint(date, FloatVal.parseFloat(logData.getPhVal())));
            } else {
                mVAdapter2.add(new DataPoint(date, FloatVal.parseFloat(logData.getMvVal())));
            }
            // temp
            if (isCelcius2()) {
                tempAdapter2.add(new DataPoint(date, round(FloatVal.parseFloat(logData.getTempVal()), 1)));
            } else {
                tempFAdapter2.add(new DataPoint(date, round(FloatVal.valueOf(logData.getTempF()), 1)));
            }

            int count = LogDataListAdapter2.getInstance().getCount();
            ArrayList<LogData> mDataSet = LogDataListAdapter2.getInstance().getLogs();
            // make the tracker visible while there are fewer than 5 datapoints
            if (count < 5 && !isResumeAction) {
                tracker2.setVisibility(View.VISIBLE);
            }

            if (xAxis2 != null) {
                if (tracker2.getVisibility() == View.VISIBLE) {
                    // Calculate the interval
                    int intervalInSeconds = (int) xAxis2.getCurrentDisplayedRange().getSpan();

                    int nbrDatapointsToShow;
                    if (graphModifiedOnce2) {
                        // With more than 6 logs and a span of 5 or less, only the last 3 points
                        // are shown on phones and the last 5 on tablets. Otherwise the truncated
                        // span itself is used as the number of points.
                        if (count > 6 && intervalInSeconds <= 5) {
                            // Mobile clients should only see 3 datapoints, 5 for tablets
                            nbrDatapointsToShow = AndroidDeviceInfo.getInstance(getActivity()).isTablet() ? 5 : 3;
                        } else {
                            nbrDatapointsToShow = intervalInSeconds;
                        }
                        // The window starts one log before the last n, so the new point plus n
                        // older logs are shown. For example, with 10 logs and n = 3 it starts at
                        // index 6. With n logs or fewer it starts at the first log.
                        xAxis2.requestCurrentDisplayedRange(
                                count > nbrDatapointsToShow ?
                                        IntervalCalculator.convertToDateFromSystemDate(mDataSet.get(count - nbrDatapointsToShow - 1).getDate())
                                        :
                                        IntervalCalculator.convertToDateFromSystemDate(mDataSet.get(0).getDate())
                                , date);
                    } else {
                        // Until the graph has been modified once, the range always runs from the
                        // first log to the newest point. This requires at least one log in the
                        // list.
                        xAxis2.requestCurrentDisplayedRange(
                                IntervalCalculator.convertToDateFromSystemDate(mDataSet.get(0).getDate())
                                , date);
                    }

                }
            }
        }

        if (this.shinobiChart2 != null) {
            annotationsManager = this.shinobiChart2.getAnnotationsManager();
        }
        SharedPreferences prefs = getActivity().getSharedPreferences("PREFERENCE_DATA", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // When unset, both keys default to true, meaning pH and Celsius.
        boolean phUnitKey2 = prefs.getBoolean(getResources().getString(R.string.pref_phunit_key2), true);
        prefs.getInt(getResources().getString(R.string.pref_graph_key2), 0);
        boolean tempKey2 = prefs.getBoolean(getResources().getString(R.string.pref_temp_key2), true);
        // add observations when there is a note

        if (logData.isAnnotation && isGraphInitialized2) {

            if (this.isPHMVGraphView2) {
                // Add a green vertical line marking the note

                Annotation lineAnnotation = annotationsManager2.addVerticalLineAnnotation(date, 2f, xAxis2, yAxis2);

                // An alpha of 150 out of 255 gives a translucent green. Drawing it behind the data
                // keeps the points visible.
                lineAnnotation.getStyle().setBackgroundColor(Color.argb(150, 0, 255, 0));
                lineAnnotation.setPosition(Annotation.Position.BEHIND_DATA);

            } else if (this.isTempGraphView2) {
                Annotation lineAnnotation;


                // Add a green vertical line marking the note

                lineAnnotation = annotationsManager2.addVerticalLineAnnotation(date, 2f, xAxis2, tempAxis2);

                lineAnnotation.getStyle().setBackgroundColor(Color.argb(150, 0, 255, 0));
                lineAnnotation.setPosition(Annotation.Position.BEHIND_DATA);

            }
        }


        // Red markers for range-exceeded alarms take priority over yellow ones: only the first
        // matching alarm in each chain is drawn. graph_mode_ph2 is 1 for pH and 2 for mV.
        // graph_mode_temp2 is 1 for Celsius and 2 for Fahrenheit.
        if (isPHMVGraphView2 && isTempGraphView2 && isGraphInitialized2) {
            // first which axis are we adding the event to?
            if (phUnitKey2) {
                // pH

                if (logData.phRangeExceedAlarm) {
                    // Each marker gets a fresh ImageView, since one view cannot be attached as two
                    // annotations.
                    circleRed = new ImageView(getActivity());
                    circleRed.setImageResource(R.drawable.graphcircle_red);
                    annotationsManager2.addViewAnnotation(circleRed, date, FloatVal.valueOf(logData.getPhVal()), xAxis2, yAxis2);
                    editor.putInt("graph_mode_ph2", 1);
                } else if (logData.userPHAlarm) {
                    circleYellow = new ImageView(getActivity());
                    circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                    annotationsManager2.addViewAnnotation(circleYellow, date, FloatVal.valueOf(logData.getPhVal()), xAxis2, yAxis2);
                    editor.putInt("graph_mode_ph2", 1);
                } else if (logData.outOfCalRangeAlarm) {
                    circleYellow = new ImageView(getActivity());
                    circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                    annotationsManager2.addViewAnnotation(circleYellow, date, FloatVal.valueOf(logData.getPhVal()), xAxis2, yAxis2);
                    editor.putInt("graph_mode_ph2", 1);
                }
            } else {

                if (logData.mvRangeExceedAlarm) {
                    circleRed = new ImageView(getActivity());
                    circleRed.setImageResource(R.drawable.graphcircle_red);
                    annotationsManager2.addViewAnnotation(circleRed, date, FloatVal.valueOf(logData.getMvVal()), xAxis2, yAxis2);
                    editor.putInt("graph_mode_ph2", 2);
                } else if (logData.userMVAlarm) {
                    circleYellow = new ImageView(getActivity());
                    circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                    annotationsManager2.addViewAnnotation(circleYellow, date, FloatVal.valueOf(logData.getMvVal()), xAxis2, yAxis2);
                    editor.putInt("graph_mode_ph2", 2);
                } else if (logData.outOfCalRangeAlarm) {
                    circleYellow = new ImageView(getActivity());
                    circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                    annotationsManager2.addViewAnnotation(circleYellow, date, FloatVal.valueOf(logData.getMvVal()), xAxis2, yAxis2);
                    editor.putInt("graph_mode_ph2", 2);
                }
            }
            // then temp
            if (tempKey2) {
                // temp Celsius
                if (logData.tempRangeExceedAlarm) {
                    circleRed = new ImageView(getActivity());
                    circleRed.setImageResource(R.drawable.graphcircle_red);
                    // Temperature markers are rounded to one decimal, like the plotted temperature
                    // points, so they sit on the curve.
                    annotationsManager2.addViewAnnotation(circleRed, date, round(FloatVal.valueOf(logData.getTempVal()), 1), xAxis2, tempAxis2);
                    editor.putInt("graph_mode_temp2", 1);
                } else if (logData.userTempAlarm) {
                    circleYellow = new ImageView(getActivity());
                    circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                    annotationsManager2.addViewAnnotation(circleYellow, date, round(FloatVal.valueOf(logData.getTempVal()), 1), xAxis2, tempAxis2);
                    editor.putInt("graph_mode_temp2", 1);
                } else if (logData.outOfCalRangeAlarm) {
                    circleYellow = new ImageView(getActivity());
                    circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                    annotationsManager2.addViewAnnotation(circleYellow, date, round(FloatVal.valueOf(logData.getTempVal()), 1), xAxis2, tempAxis2);
                    editor.putInt("graph_mode_temp2", 1);
                }
            } else {
                // temp Fahrenheit
                if (logData.tempRangeExceedAlarm) {
                    circleRed = new ImageView(getActivity());
                    circleRed.setImageResource(R.drawable.graphcircle_red);
                    annotationsManager2.addViewAnnotation(circleRed, date, round(FloatVal.valueOf(logData.getTempF()), 1), xAxis2, tempAxis2);
                    editor.putInt("graph_mode_temp2", 2);
                } else if (logData.userTempAlarm) {
                    circleYellow = new ImageView(getActivity());
                    circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                    annotationsManager2.addViewAnnotation(circleYellow, date, round(FloatVal.valueOf(logData.getTempF()), 1), xAxis2, tempAxis2);
                    editor.putInt("graph_mode_temp2", 2);
                } else if (logData.outOfCalRangeAlarm) {
                    circleYellow = new ImageView(getActivity());
                    circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                    annotationsManager2.addViewAnnotation(circleYellow, date, round(FloatVal.valueOf(logData.getTempF()), 1), xAxis2, tempAxis2);
                    editor.putInt("graph_mode_temp2", 2);
                }
            }
            // Written asynchronously, and only reached after a marker branch has run.
            editor.apply();
        } else if (isTempGraphView2 && isGraphInitialized2) {
            if (tempKey2) {
                if (logData.tempRangeExceedAlarm) {
                    circleRed = new ImageView(getActivity());
                    circleRed.setImageResource(R.drawable.graphcircle_red);
                    annotationsManager2.addViewAnnotation(circleRed, date, round(FloatVal.valueOf(logData.getTempVal()), 1), xAxis2, tempAxis2);
                    editor.putInt("graph_mode_temp2", 1);
                    editor.putInt("graph_mode_ph2", 0);
                } else if (logData.userTempAlarm) {
                    circleYellow = new ImageView(getActivity());
                    circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                    annotationsManager2.addViewAnnotation(circleYellow, date, round(FloatVal.valueOf(logData.getTempVal()), 1), xAxis2, tempAxis2);
                    editor.putInt("graph_mode_temp2", 1);
                    editor.putInt("graph_mode_ph2", 0);
                }
            } else {
                if (logData.tempRangeExceedAlarm) {
                    circleRed = new ImageView(getActivity());
                    circleRed.setImageResource(R.drawable.graphcircle_red);
                    annotationsManager2.addViewAnnotation(circleRed, date, round(FloatVal.valueOf(logData.getTempF()), 1), xAxis2, tempAxis2);
                    editor.putInt("graph_mode_temp2", 2);
                    editor.putInt("graph_mode_ph2", 0);
                } else if (logData.userTempAlarm) {
                    circleYellow = new ImageView(getActivity());
                    circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                    annotationsManager2.addViewAnnotation(circleYellow, date, round(FloatVal.valueOf(logData.getTempF()), 1), xAxis2, tempAxis2);
                    editor.putInt("graph_mode_temp2", 2);
                    editor.putInt("graph_mode_ph2", 0);
                }
            }
            editor.apply();
        } else if (isPHMVGraphView2 && isGraphInitialized2) {

            if (phUnitKey2) {
                // pH
                if (logData.phRangeExceedAlarm) {
                    circleRed = new ImageView(getActivity());
                    circleRed.setImageResource(R.drawable.graphcircle_red);
                    annotationsManager2.addViewAnnotation(circleRed, date, FloatVal.valueOf(logData.getPhVal()), xAxis2, yAxis2);
                    editor.putInt("graph_mode_ph2", 1);
                    editor.putInt("graph_mode_temp2", 0);
                } else if (logData.userPHAlarm) {
                    circleYellow = new ImageView(getActivity());
                    circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                    annotationsManager2.addViewAnnotation(circleYellow, date, FloatVal.valueOf(logData.getPhVal()), xAxis2, yAxis2);
                    editor.putInt("graph_mode_ph2", 1);
                    editor.putInt("graph_mode_temp2", 0);
                } else if (logData.outOfCalRangeAlarm) {
                    circleYellow = new ImageView(getActivity());
                    circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                    annotationsManager2.addViewAnnotation(circleYellow, date, FloatVal.valueOf(logData.getPhVal()), xAxis2, yAxis2);
                    editor.putInt("graph_mode_ph2", 1);
                    editor.putInt("graph_mode_temp2", 0);
                }
            } else {
                // mV
                if (logData.mvRangeExceedAlarm) {
                    circleRed = new ImageView(getActivity());
                    circleRed.setImageResource(R.drawable.graphcircle_red);
                    annotationsManager2.addViewAnnotation(circleRed, date, FloatVal.valueOf(logData.getMvVal()), xAxis2, yAxis2);
                    editor.putInt("graph_mode_ph2", 2);
                    editor.putInt("graph_mode_temp2", 0);
                } else if (logData.userMVAlarm) {
                    circleYellow = new ImageView(getActivity());
                    circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                    annotationsManager2.addViewAnnotation(circleYellow, date, FloatVal.valueOf(logData.getMvVal()), xAxis2, yAxis2);
                    editor.putInt("graph_mode_ph2", 2);
                    editor.putInt("graph_mode_temp2", 0);
                } else if (logData.outOfCalRangeAlarm) {
                    circleYellow = new ImageView(getActivity());
                    circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                    annotationsManager2.addViewAnnotation(circleYellow, date, FloatVal.valueOf(logData.getMvVal()), xAxis2, yAxis2);
                    editor.putInt("graph_mode_ph2", 2);
                    editor.putInt("graph_mode_temp2", 0);
                }
            }
            editor.apply();
        }
        if (isGraphInitialized) {
            try {
                this.shinobiChart2.redrawChart();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
