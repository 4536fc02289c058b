package com.cymevel.hannalab;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import com.cymevel.hannalab.adapter.LogDataListAdapter;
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

public class MeasureFragment extends Fragment implements View.OnClickListener, View.OnTouchListener,
        View.OnLongClickListener {

    ShinobiChart shinobiChart;
    ImageView circleRed, circleYellow;
    /*
     * True once the graph components such as the SimpleDataAdapters are set up.
     */
    private boolean isGraphInitialized = false;
    AnnotationsManager annotationsManager;
    private SimpleDataAdapter pHAdapter, mVAdapter, tempAdapter, tempFAdapter;
    private TextView tracker;
    private boolean graphModifiedOnce;
    NumberAxis yAxis, tempAxis;
    DateTimeAxis xAxis;
    boolean isPHMVGraphView = false;
    boolean isTempGraphView = false;
    /**
     * Plots one log entry on the live chart, moves the visible time window, and adds annotation
     * markers for alarms. isFromHistory only decides whether the tracker may be shown here.
     */
    private void updateLiveGraph(LogData log,boolean isFromHistory){
        final Date graphCurrentTime = new Date();
        SimpleDateFormat simpleDateFormat_1 = new SimpleDateFormat(GlobalData.DATABASE_DATE_FORMAT, Locale.US);
        Date currLogDate;
        try {
           currLogDate = simpleDateFormat_1.parse(log.getDate());
           // drop the milliseconds of the log time
           long currTime = currLogDate.getTime();
           // Java's % keeps the sign of the dividend, so this always rounds toward zero. For
           // example, 5000123 minus 123 gives 5000000, and -1500 minus -500 gives -1000.
           long millis90 = currTime % 1000;
           currLogDate.setTime(currTime - millis90);
       } catch (ParseException e) {
           e.printStackTrace();
           // If the stored date cannot be parsed, the point is placed at the time this method
           // started.
           currLogDate = graphCurrentTime;
       }
       // A log that arrives before the graph is initialized is not plotted and is not kept for
       // later.
       if(isGraphInitialized) {
           if (isMeasurement_unit()) {
               pHAdapter.add(new DataPoint<>(currLogDate, FloatVal.parseFloat(log.getPhVal())));
           } else {
               mVAdapter.add(new DataPoint<>(currLogDate, FloatVal.parseFloat(log.getMvVal())));
           }
           if (isCelcius()) {
               tempAdapter.add(new DataPoint<>(currLogDate, round(FloatVal.parseFloat(log.getTempVal()), 1)));
           } else {
               tempFAdapter.add(new DataPoint<>(currLogDate, round(FloatVal.valueOf(log.getTempF()), 1)));
           }

           //VISIBILITY HANDLE
           int rowCount = LogDataListAdapter.getInstance().getCount();
           ArrayList<LogData> tempLog = LogDataListAdapter.getInstance().getLogs();
           // The tracker is only switched on here, for the first four rows of a live session.
           // Nothing in this method hides it again.
           if (rowCount < 5) {
               if (!isFromHistory){
                   tracker.setVisibility(View.VISIBLE);
           }}
           if (xAxis != null && tracker.getVisibility() == View.VISIBLE) {
               // The truncated span is then used as a count of rows, not as a time.
               long xAxisCurrentDuration = (int) xAxis.getCurrentDisplayedRange().getSpan(); // span of the currently displayed range, truncated to int
               int markerTemp = 5;
               if (graphModifiedOnce) {
                   // Once there are more than six rows and the span is five or less, the window
                   // becomes the last 5 rows on tablets or the last 3 on phones. For example, with
                   // 10 rows on a phone the range starts at tempLog index 10 - 4 = 6.
                   if (rowCount > markerTemp + 1 && xAxisCurrentDuration <= markerTemp) {
                       if (!AndroidDeviceInfo.getInstance(getActivity()).isTablet()) {
                           markerTemp = 3;
                       }
                       xAxisCurrentDuration = markerTemp;
                   }
                   // This assumes getLogs() holds at least rowCount entries, in the same order as
                   // the adapter count.
                   if (rowCount > (int) xAxisCurrentDuration) {
                       xAxis.requestCurrentDisplayedRange(IntervalCalculator.convertToDateFromSystemDate(tempLog.get(rowCount - ((int) xAxisCurrentDuration + 1)).getDate()), currLogDate);
                   } else {
                       // When there are too few rows to fill the window, the range starts at the
                       // first log.
                       xAxis.requestCurrentDisplayedRange(IntervalCalculator.convertToDateFromSystemDate(tempLog.get(0).getDate()), currLogDate);
                   }
               } else {
                   // Until the graph has been modified once, the whole history from the first log
                   // is shown. tempLog must not be empty here.
                   xAxis.requestCurrentDisplayedRange(IntervalCalculator.convertToDateFromSystemDate(tempLog.get(0).getDate()), currLogDate);
               }
           }
       }
       // If there is no chart, the previous annotationsManager is kept.
       if (shinobiChart != null) {
       annotationsManager = shinobiChart.getAnnotationsManager();
   }


       SharedPreferences phUnitPref1 = getActivity().getSharedPreferences("PREFERENCE_DATA", Context.MODE_PRIVATE);
       SharedPreferences.Editor editor = phUnitPref1.edit();
       boolean isCTrue4 = phUnitPref1.getBoolean(getResources().getString(R.string.pref_phunit_key), true);
       phUnitPref1.getInt(getResources().getString(R.string.pref_graph_key), 0);
       boolean isCTrue = phUnitPref1.getBoolean(getResources().getString(R.string.pref_temp_key), true);
       // When both views are on, the vertical line goes on the pH/mV axis and not on the
       // temperature axis.
       if (log.isAnnotation && isGraphInitialized) {
           if (isPHMVGraphView) {
               Annotation verticalLine = annotationsManager.addVerticalLineAnnotation(currLogDate, 2f, xAxis, yAxis); //2f is width
               // Alpha 150 out of 255 gives a semi-transparent green line.
               verticalLine.getStyle().setBackgroundColor(Color.argb(150, 0, 255, 0));
               verticalLine.setPosition(Annotation.Position.BEHIND_DATA);
           } else if (isTempGraphView) {
               Annotation verticalLine = annotationsManager.addVerticalLineAnnotation(currLogDate, 2f, xAxis, tempAxis);
               verticalLine.getStyle().setBackgroundColor(Color.argb(150, 0, 255, 0));
               verticalLine.setPosition(Annotation.Position.BEHIND_DATA);
           }
       }
       // This combined case must be checked first. Otherwise the single-view branches below would
       // catch it and mark only one axis.
       if (isPHMVGraphView && isTempGraphView && isGraphInitialized) {
           {
               // The unit used for the marker comes from the stored preference, not from
               // isMeasurement_unit().
               if (isCTrue4) {
                   // Alarm priority is red for a range exceed, then yellow for a user alarm, then
                   // yellow for out of calibration range. Only one marker is added per axis.
                   if (log.phRangeExceedAlarm) {
                       circleRed = new ImageView(getActivity());
                       circleRed.setImageResource(R.drawable.graphcircle_red);
                       annotationsManager.addViewAnnotation(circleRed, currLogDate, FloatVal.valueOf(log.getPhVal()), xAxis, yAxis);
                       // graph_mode_ph is 1 for pH and 2 for mV. graph_mode_temp is 1 for Celsius
                       // and 2 for Fahrenheit. They are written only when a marker is added.
                       editor.putInt("graph_mode_ph", 1);
                   } else if (log.userPHAlarm) {
                       circleYellow = new ImageView(getActivity());
                       circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                       annotationsManager.addViewAnnotation(circleYellow, currLogDate, FloatVal.valueOf(log.getPhVal()), xAxis, yAxis);
                       editor.putInt("graph_mode_ph", 1);
                   } else if (log.outOfCalRangeAlarm) {
                       circleYellow = new ImageView(getActivity());
                       circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                       annotationsManager.addViewAnnotation(circleYellow, currLogDate, FloatVal.valueOf(log.getPhVal()), xAxis, yAxis);
                       editor.putInt("graph_mode_ph", 1);
                   }
               } else {
                   if (log.mvRangeExceedAlarm) {
                       circleRed = new ImageView(getActivity());
                       circleRed.setImageResource(R.drawable.graphcircle_red);
                       annotationsManager.addViewAnnotation(circleRed, currLogDate, FloatVal.valueOf(log.getMvVal()), xAxis, yAxis);
                       editor.putInt("graph_mode_ph", 2);
                   } else if (log.userMVAlarm) {
                       circleYellow = new ImageView(getActivity());
                       circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                       annotationsManager.addViewAnnotation(circleYellow, currLogDate, FloatVal.valueOf(log.getMvVal()), xAxis, yAxis);
                       editor.putInt("graph_mode_ph", 2);
                   } else if (log.outOfCalRangeAlarm) {
                       circleYellow = new ImageView(getActivity());
                       circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                       annotationsManager.addViewAnnotation(circleYellow, currLogDate, FloatVal.valueOf(log.getMvVal()), xAxis, yAxis);
                       editor.putInt("graph_mode_ph", 2);
                   }
               }
               // Temperature has no out-of-calibration check.
               if (isCTrue) {
                   if (log.tempRangeExceedAlarm) {
                       circleRed = new ImageView(getActivity());
                       circleRed.setImageResource(R.drawable.graphcircle_red);
                       // The value is rounded to one decimal, as in the plotted temperature
                       // series, so the marker sits on the point.
                       annotationsManager.addViewAnnotation(circleRed, currLogDate, round(FloatVal.valueOf(log.getTempVal()), 1), xAxis, tempAxis);
                       editor.putInt("graph_mode_temp", 1);
                   } else if (log.userTempAlarm) {
                       circleYellow = new ImageView(getActivity());
                       circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                       annotationsManager.addViewAnnotation(circleYellow, currLogDate, round(FloatVal.valueOf(log.getTempVal()), 1), xAxis, tempAxis);
                       editor.putInt("graph_mode_temp", 1);
                   }
               } else {
                   if (log.tempRangeExceedAlarm) {
                       circleRed = new ImageView(getActivity());
                       circleRed.setImageResource(R.drawable.graphcircle_red);
                       annotationsManager.addViewAnnotation(circleRed, currLogDate, round(FloatVal.valueOf(log.getTempF()), 1), xAxis, tempAxis);
                       editor.putInt("graph_mode_temp", 2);
                   } else if (log.userTempAlarm) {
                       circleYellow = new ImageView(getActivity());
                       circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                       annotationsManager.addViewAnnotation(circleYellow, currLogDate, round(FloatVal.valueOf(log.getTempF()), 1), xAxis, tempAxis);
                       editor.putInt("graph_mode_temp", 2);
                   }
               }
           }
           // In the combined view the other mode key is left as it was. In the single views it is
           // reset to 0. apply() writes asynchronously.
           editor.apply();
       } else if (isTempGraphView && isGraphInitialized) {
           if (isCTrue) {
               if (log.tempRangeExceedAlarm) {
                   circleRed = new ImageView(getActivity());
                   circleRed.setImageResource(R.drawable.graphcircle_red);
                   annotationsManager.addViewAnnotation(circleRed, currLogDate, round(FloatVal.valueOf(log.getTempVal()), 1), xAxis, tempAxis);
                   editor.putInt("graph_mode_temp", 1);
                   // Marking temperature alone also records that no pH/mV alarm mode is active.
                   editor.putInt("graph_mode_ph", 0);
               } else if (log.userTempAlarm) {
                   circleYellow = new ImageView(getActivity());
                   circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                   annotationsManager.addViewAnnotation(circleYellow, currLogDate, round(FloatVal.valueOf(log.getTempVal()), 1), xAxis, tempAxis);
                   editor.putInt("graph_mode_temp", 1);
                   editor.putInt("graph_mode_ph", 0);
               }
           } else {
               if (log.tempRangeExceedAlarm) {
                   circleRed = new ImageView(getActivity());
                   circleRed.setImageResource(R.drawable.graphcircle_red);
                   annotationsManager.addViewAnnotation(circleRed, currLogDate, round(FloatVal.valueOf(log.getTempF()), 1), xAxis, tempAxis);
                   editor.putInt("graph_mode_temp", 2);
                   editor.putInt("graph_mode_ph", 0);
               } else if (log.userTempAlarm) {
                   circleYellow = new ImageView(getActivity());
                   circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                   annotationsManager.addViewAnnotation(circleYellow, currLogDate, round(FloatVal.valueOf(log.getTempF()), 1), xAxis, tempAxis);
                   editor.putInt("graph_mode_temp", 2);
                   editor.putInt("graph_mode_ph", 0);
               }
           }
           editor.apply();
       } else if (isPHMVGraphView && isGraphInitialized) {
           if (isCTrue4) {
               if (log.phRangeExceedAlarm) {
                   circleRed = new ImageView(getActivity());
                   circleRed.setImageResource(R.drawable.graphcircle_red);
                   annotationsManager.addViewAnnotation(circleRed, currLogDate, FloatVal.valueOf(log.getPhVal()), xAxis, yAxis);
                   editor.putInt("graph_mode_ph", 1);
                   // Marking pH/mV alone also records that no temperature alarm mode is active.
                   editor.putInt("graph_mode_temp", 0);
               } else if (log.userPHAlarm) {
                   circleYellow = new ImageView(getActivity());
                   circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                   annotationsManager.addViewAnnotation(circleYellow, currLogDate, FloatVal.valueOf(log.getPhVal()), xAxis, yAxis);
                   editor.putInt("graph_mode_ph", 1);
                   editor.putInt("graph_mode_temp", 0);
               } else if (log.outOfCalRangeAlarm) {
                   circleYellow = new ImageView(getActivity());
                   circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                   annotationsManager.addViewAnnotation(circleYellow, currLogDate, FloatVal.valueOf(log.getPhVal()), xAxis, yAxis);
                   editor.putInt("graph_mode_ph", 1);
                   editor.putInt("graph_mode_temp", 0);
               }
           } else {
               if (log.mvRangeExceedAlarm) {
                   circleRed = new ImageView(getActivity());
                   circleRed.setImageResource(R.drawable.graphcircle_red);
                   annotationsManager.addViewAnnotation(circleRed, currLogDate, FloatVal.valueOf(log.getMvVal()), xAxis, yAxis);
                   editor.putInt("graph_mode_ph", 2);
                   editor.putInt("graph_mode_temp", 0);
               } else if (log.userMVAlarm) {
                   circleYellow = new ImageView(getActivity());
                   circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                   annotationsManager.addViewAnnotation(circleYellow, currLogDate, FloatVal.valueOf(log.getMvVal()), xAxis, yAxis);
                   editor.putInt("graph_mode_ph", 2);
                   editor.putInt("graph_mode_temp", 0);
               } else if (log.outOfCalRangeAlarm) {
                   circleYellow = new ImageView(getActivity());
                   circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                   annotationsManager.addViewAnnotation(circleYellow, currLogDate, FloatVal.valueOf(log.getMvVal()), xAxis, yAxis);
                   editor.putInt("graph_mode_ph", 2);
                   editor.putInt("graph_mode_temp", 0);
               }
           }
           editor.apply();
       }
       if(isGraphInitialized){
           try {
               // Redraw failures are only logged, so a chart error does not abort processing of
               // the log.
               shinobiChart.redrawChart();
           }catch (Exception e){
               e.printStackTrace();
           }
       }
   }
}
