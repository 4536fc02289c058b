package com.cymevel.hannalab;

import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import androidx.fragment.app.Fragment;
import com.cymevel.hannalab.adapter.LogDetailAdapter;
import com.cymevel.hannalab.model.LogData;
import com.rentavan.charts.Annotation;
import com.rentavan.charts.AnnotationsManager;
import com.rentavan.charts.DateTimeAxis;
import com.rentavan.charts.NumberAxis;
import com.rentavan.charts.ShinobiChart;
import com.rentavan.charts.ViewAnnotation;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Set;

public class LogHistoryFragment extends Fragment
        implements AdapterView.OnItemClickListener, View.OnClickListener, AbsListView.OnScrollListener {

    private ShinobiChart shinobiChart;
    /**
     * Redraw at the end of updateAnnotations runs only while this is true; annotations can still
     * be added before the graph is marked initialized.
     */
    private boolean isGraphInitialized = false;

    View view;

    private LogDetailAdapter logDetailAdapter;
    private boolean isPHMode;
    private boolean isCelsius;
    /**
     * Static, so the flag is shared by every instance of this fragment. updateAnnotations sets it
     * before the loop, so it is already true if the loop then stops early.
     */
    private static boolean IS_ANNOTATION_DONE;

    /**
     * yAxis carries pH in pH mode and mV otherwise, and tempAxis carries temperature. Every alarm
     * marker is placed against one of these two with xAxis.
     */
    private NumberAxis yAxis;
    private NumberAxis tempAxis;
    private DateTimeAxis xAxis;

    /**
     * Only updateAnnotations is defined here. It reads fragment fields directly (chart, axes,
     * adapter, mode flags) and so depends on them being set first.
     */
    private class WriteLog extends AsyncTask<Integer, LogData, Boolean> {

        // Replaces the chart's annotations with annotation lines and alarm markers for every log entry.
        private void updateAnnotations() {
            try {
                AnnotationsManager annotationsManager = shinobiChart.getAnnotationsManager();
                try
                {
                    // Any exception from clearing is swallowed, so the loop still runs and adds
                    // its markers to whatever annotations remain.
                    Set annotations = annotationsManager.getAnnotations();
                    annotations.clear();
                }
                catch (Exception e) {

                }
                Annotation annotationLine;

                ImageView imgRedPoint;
                ImageView imgYellowPoint;
                ViewAnnotation viewAnnotation;

                // The pattern must match how log.date was stored. A local instance keeps this
                // parser unshared.
                SimpleDateFormat sdf = new SimpleDateFormat(GlobalData.DATABASE_DATE_FORMAT);
                IS_ANNOTATION_DONE = true;

                for (LogData log : logDetailAdapter.getLogs()) {
                    // If parsing fails, the entry keeps the current time, so its markers are drawn
                    // at "now" rather than skipped.
                    Date currentDate = new Date();
                    try {
                        currentDate = sdf.parse(log.date);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // This is independent of the alarm chain below, so an entry can get both a
                    // vertical line and markers.
                    if (log.isAnnotation) {
                        // The line is 2 wide at the entry's time.
                        annotationLine = annotationsManager.addVerticalLineAnnotation(currentDate, 2f, xAxis, yAxis);
                        // Behind the data, so the line does not cover the plotted series or the
                        // markers.
                        annotationLine.setPosition(Annotation.Position.BEHIND_DATA);
                        // Green at alpha 150 of 255, about 59% opaque.
                        annotationLine.getStyle().setBackgroundColor(Color.argb(150, 0, 255, 0));
                    }

                    // The else-if order sets priority. Combined alarms are tested before single
                    // ones, so each entry gets markers from at most one branch. Red circles mark
                    // range-exceed alarms and yellow circles mark user alarms. Reordering changes
                    // which markers appear when several flags are set.
                    if (log.phRangeExceedAlarm && log.tempRangeExceedAlarm && isPHMode) {
                        // Each marker needs its own ImageView, because one view cannot be attached
                        // to several annotations.
                        imgRedPoint = new ImageView(getActivity());
                        imgRedPoint.setImageResource(R.drawable.graphcircle_red);
                        // pH and mV values go through round(...,2) before plotting. Temperature
                        // values are passed unrounded.
                        viewAnnotation = annotationsManager.addViewAnnotation(imgRedPoint, currentDate,
                                round(FloatVal.valueOf(log.getPhVal()),2), xAxis, yAxis);
                        // Both red and yellow markers get a red background at alpha 100 of 255,
                        // about 39% opaque.
                        viewAnnotation.getStyle().setBackgroundColor(Color.argb(100, 255, 0, 0));

                        // Fahrenheit is used only when the display is not Celsius and a Fahrenheit
                        // value exists. Otherwise getTempVal is plotted on the same tempAxis.
                        if (!isCelsius && log.getTempF() != null) {
                            imgRedPoint = new ImageView(getActivity());
                            imgRedPoint.setImageResource(R.drawable.graphcircle_red);
                            viewAnnotation = annotationsManager.addViewAnnotation(imgRedPoint, currentDate,
                                    FloatVal.valueOf(log.getTempF()), xAxis, tempAxis);
                            viewAnnotation.getStyle().setBackgroundColor(Color.argb(100, 255, 0, 0));
                        } else {
                            imgRedPoint = new ImageView(getActivity());
                            imgRedPoint.setImageResource(R.drawable.graphcircle_red);
                            viewAnnotation = annotationsManager.addViewAnnotation(imgRedPoint, currentDate,
                                    FloatVal.valueOf(log.getTempVal()), xAxis, tempAxis);
                            viewAnnotation.getStyle().setBackgroundColor(Color.argb(100, 255, 0, 0));
                        }

                    } else if (log.phRangeExceedAlarm && log.userTempAlarm && isPHMode) {
                        if (!isCelsius && log.getTempF() != null) {
                            imgYellowPoint = new ImageView(getActivity());
                            imgYellowPoint.setImageResource(R.drawable.graphcircle_yellow);
                            viewAnnotation = annotationsManager.addViewAnnotation(imgYellowPoint, currentDate,
                                    FloatVal.valueOf(log.getTempF()), xAxis, tempAxis);
                            viewAnnotation.getStyle().setBackgroundColor(Color.argb(100, 255, 0, 0));
                        } else {
                            imgYellowPoint = new ImageView(getActivity());
                            imgYellowPoint.setImageResource(R.drawable.graphcircle_yellow);
                            viewAnnotation = annotationsManager.addViewAnnotation(imgYellowPoint, currentDate,
                                    FloatVal.valueOf(log.getTempVal()), xAxis, tempAxis);
                            viewAnnotation.getStyle().setBackgroundColor(Color.argb(100, 255, 0, 0));
                        }

                        imgRedPoint = new ImageView(getActivity());
                        imgRedPoint.setImageResource(R.drawable.graphcircle_red);
                        viewAnnotation = annotationsManager.addViewAnnotation(imgRedPoint, currentDate,
                                round(FloatVal.valueOf(log.getPhVal()),2), xAxis, yAxis);
                        viewAnnotation.getStyle().setBackgroundColor(Color.argb(100, 255, 0, 0));

                    } else if (log.mvRangeExceedAlarm && log.tempRangeExceedAlarm && !isPHMode) {
                        if (!isCelsius && log.getTempF() != null) {
                            imgRedPoint = new ImageView(getActivity());
                            imgRedPoint.setImageResource(R.drawable.graphcircle_red);
                            viewAnnotation = annotationsManager.addViewAnnotation(imgRedPoint, currentDate,
                                    FloatVal.valueOf(log.getTempF()), xAxis, tempAxis);
                            viewAnnotation.getStyle().setBackgroundColor(Color.argb(100, 255, 0, 0));
                        } else {
                            imgRedPoint = new ImageView(getActivity());
                            imgRedPoint.setImageResource(R.drawable.graphcircle_red);
                            viewAnnotation = annotationsManager.addViewAnnotation(imgRedPoint, currentDate,
                                    FloatVal.valueOf(log.getTempVal()), xAxis, tempAxis);
                            viewAnnotation.getStyle().setBackgroundColor(Color.argb(100, 255, 0, 0));
                        }

                        imgRedPoint = new ImageView(getActivity());
                        imgRedPoint.setImageResource(R.drawable.graphcircle_red);
                        viewAnnotation = annotationsManager.addViewAnnotation(imgRedPoint, currentDate,
                                round(FloatVal.valueOf(log.getMvVal()), 2), xAxis, yAxis);
                        viewAnnotation.getStyle().setBackgroundColor(Color.argb(100, 255, 0, 0));

                    } else if (log.mvRangeExceedAlarm && log.userTempAlarm && !isPHMode) {
                        if (!isCelsius && log.getTempF() != null) {
                            imgYellowPoint = new ImageView(getActivity());
                            imgYellowPoint.setImageResource(R.drawable.graphcircle_yellow);
                            viewAnnotation = annotationsManager.addViewAnnotation(imgYellowPoint, currentDate,
                                    FloatVal.valueOf(log.getTempF()), xAxis, tempAxis);
                            viewAnnotation.getStyle().setBackgroundColor(Color.argb(100, 255, 0, 0));
                        } else {
                            imgYellowPoint = new ImageView(getActivity());
                            imgYellowPoint.setImageResource(R.drawable.graphcircle_yellow);
                            viewAnnotation = annotationsManager.addViewAnnotation(imgYellowPoint, currentDate,
                                    FloatVal.valueOf(log.getTempVal()), xAxis, tempAxis);
                            viewAnnotation.getStyle().setBackgroundColor(Color.argb(100, 255, 0, 0));
                        }

                        imgRedPoint = new ImageView(getActivity());
                        imgRedPoint.setImageResource(R.drawable.graphcircle_red);
                        viewAnnotation = annotationsManager.addViewAnnotation(imgRedPoint, currentDate,
                                round(FloatVal.valueOf(log.getMvVal()), 2), xAxis, yAxis);
                        viewAnnotation.getStyle().setBackgroundColor(Color.argb(100, 255, 0, 0));

                    } else if (log.tempRangeExceedAlarm && log.userPHAlarm) {
                        if (!isCelsius && log.getTempF() != null) {
                            imgRedPoint = new ImageView(getActivity());
                            imgRedPoint.setImageResource(R.drawable.graphcircle_red);
                            viewAnnotation = annotationsManager.addViewAnnotation(imgRedPoint, currentDate,
                                    FloatVal.valueOf(log.getTempF()), xAxis, tempAxis);
                            viewAnnotation.getStyle().setBackgroundColor(Color.argb(100, 255, 0, 0));
                        } else {
                            imgRedPoint = new ImageView(getActivity());
                            imgRedPoint.setImageResource(R.drawable.graphcircle_red);
                            viewAnnotation = annotationsManager.addViewAnnotation(imgRedPoint, currentDate,
                                    FloatVal.valueOf(log.getTempVal()), xAxis, tempAxis);
                            viewAnnotation.getStyle().setBackgroundColor(Color.argb(100, 255, 0, 0));
                        }

                        imgYellowPoint = new ImageView(getActivity());
                        imgYellowPoint.setImageResource(R.drawable.graphcircle_yellow);
                        viewAnnotation = annotationsManager.addViewAnnotation(imgYellowPoint, currentDate,
                                round(FloatVal.valueOf(log.getPhVal()), 2), xAxis, yAxis);
                        viewAnnotation.getStyle().setBackgroundColor(Color.argb(100, 255, 0, 0));

                    } else if (log.tempRangeExceedAlarm && log.userMVAlarm) {
                        if (!isCelsius && log.getTempF() != null) {
                            imgRedPoint = new ImageView(getActivity());
                            imgRedPoint.setImageResource(R.drawable.graphcircle_red);
                            viewAnnotation = annotationsManager.addViewAnnotation(imgRedPoint, currentDate,
                                    FloatVal.valueOf(log.getTempF()), xAxis, tempAxis);
                            viewAnnotation.getStyle().setBackgroundColor(Color.argb(100, 255, 0, 0));
                        } else {
                            imgRedPoint = new ImageView(getActivity());
                            imgRedPoint.setImageResource(R.drawable.graphcircle_red);
                            viewAnnotation = annotationsManager.addViewAnnotation(imgRedPoint, currentDate,
                                    FloatVal.valueOf(log.getTempVal()), xAxis, tempAxis);
                            viewAnnotation.getStyle().setBackgroundColor(Color.argb(100, 255, 0, 0));
                        }

                        imgYellowPoint = new ImageView(getActivity());
                        imgYellowPoint.setImageResource(R.drawable.graphcircle_yellow);
                        viewAnnotation = annotationsManager.addViewAnnotation(imgYellowPoint, currentDate,
                                round(FloatVal.valueOf(log.getMvVal()), 2), xAxis, yAxis);
                        viewAnnotation.getStyle().setBackgroundColor(Color.argb(100, 255, 0, 0));

                    } else if (log.userPHAlarm && log.userTempAlarm && isPHMode) {
                        if (!isCelsius && log.getTempF() != null) {
                            imgYellowPoint = new ImageView(getActivity());
                            imgYellowPoint.setImageResource(R.drawable.graphcircle_yellow);
                            viewAnnotation = annotationsManager.addViewAnnotation(imgYellowPoint, currentDate,
                                    FloatVal.valueOf(log.getTempF()), xAxis, tempAxis);
                            viewAnnotation.getStyle().setBackgroundColor(Color.argb(100, 255, 0, 0));
                        } else {
                            imgYellowPoint = new ImageView(getActivity());
                            imgYellowPoint.setImageResource(R.drawable.graphcircle_yellow);
                            viewAnnotation = annotationsManager.addViewAnnotation(imgYellowPoint, currentDate,
                                    FloatVal.valueOf(log.getTempVal()), xAxis, tempAxis);
                            viewAnnotation.getStyle().setBackgroundColor(Color.argb(100, 255, 0, 0));
                        }
                        imgYellowPoint = new ImageView(getActivity());
                        imgYellowPoint.setImageResource(R.drawable.graphcircle_yellow);
                        viewAnnotation = annotationsManager.addViewAnnotation(imgYellowPoint, currentDate,
                                round(FloatVal.valueOf(log.getPhVal()), 2), xAxis, yAxis);
                        viewAnnotation.getStyle().setBackgroundColor(Color.argb(100, 255, 0, 0));

                    } else if (log.userMVAlarm && log.userTempAlarm && !isPHMode) {
                        if (!isCelsius && log.getTempF() != null) {
                            imgYellowPoint = new ImageView(getActivity());
                            imgYellowPoint.setImageResource(R.drawable.graphcircle_yellow);
                            viewAnnotation = annotationsManager.addViewAnnotation(imgYellowPoint, currentDate,
                                    FloatVal.valueOf(log.getTempF()), xAxis, tempAxis);
                            viewAnnotation.getStyle().setBackgroundColor(Color.argb(100, 255, 0, 0));
                        } else {
                            imgYellowPoint = new ImageView(getActivity());
                            imgYellowPoint.setImageResource(R.drawable.graphcircle_yellow);
                            viewAnnotation = annotationsManager.addViewAnnotation(imgYellowPoint, currentDate,
                                    FloatVal.valueOf(log.getTempVal()), xAxis, tempAxis);
                            viewAnnotation.getStyle().setBackgroundColor(Color.argb(100, 255, 0, 0));
                        }

                        imgYellowPoint = new ImageView(getActivity());
                        imgYellowPoint.setImageResource(R.drawable.graphcircle_yellow);
                        viewAnnotation = annotationsManager.addViewAnnotation(imgYellowPoint, currentDate,
                                round(FloatVal.valueOf(log.getMvVal()), 2), xAxis, yAxis);
                        viewAnnotation.getStyle().setBackgroundColor(Color.argb(100, 255, 0, 0));

                    } else if (log.phRangeExceedAlarm && isPHMode) {
                        imgRedPoint = new ImageView(getActivity());
                        imgRedPoint.setImageResource(R.drawable.graphcircle_red);
                        viewAnnotation = annotationsManager.addViewAnnotation(imgRedPoint, currentDate,
                                round(FloatVal.valueOf(log.getPhVal()), 2), xAxis, yAxis);
                        viewAnnotation.getStyle().setBackgroundColor(Color.argb(100, 255, 0, 0));

                    } else if (log.mvRangeExceedAlarm && !isPHMode) {
                        imgRedPoint = new ImageView(getActivity());
                        imgRedPoint.setImageResource(R.drawable.graphcircle_red);
                        viewAnnotation = annotationsManager.addViewAnnotation(imgRedPoint, currentDate,
                                round(FloatVal.valueOf(log.getMvVal()), 2), xAxis, yAxis);
                        viewAnnotation.getStyle().setBackgroundColor(Color.argb(100, 255, 0, 0));

                    } else if (log.userMVAlarm && !isPHMode) {
                        imgYellowPoint = new ImageView(getActivity());
                        imgYellowPoint.setImageResource(R.drawable.graphcircle_yellow);
                        viewAnnotation = annotationsManager.addViewAnnotation(imgYellowPoint, currentDate,
                                round(FloatVal.valueOf(log.getMvVal()), 2), xAxis, yAxis);
                        viewAnnotation.getStyle().setBackgroundColor(Color.argb(100, 255, 0, 0));

                    } else if (log.userPHAlarm && isPHMode) {
                        imgYellowPoint = new ImageView(getActivity());
                        imgYellowPoint.setImageResource(R.drawable.graphcircle_yellow);
                        viewAnnotation = annotationsManager.addViewAnnotation(imgYellowPoint, currentDate,
                                round(FloatVal.valueOf(log.getPhVal()), 2), xAxis, yAxis);
                        viewAnnotation.getStyle().setBackgroundColor(Color.argb(100, 255, 0, 0));

                    } else if (log.tempRangeExceedAlarm) {
                        if (!isCelsius && log.getTempF() != null) {
                            imgRedPoint = new ImageView(getActivity());
                            imgRedPoint.setImageResource(R.drawable.graphcircle_red);
                            viewAnnotation = annotationsManager.addViewAnnotation(imgRedPoint, currentDate,
                                    FloatVal.valueOf(log.getTempF()), xAxis, tempAxis);
                            viewAnnotation.getStyle().setBackgroundColor(Color.argb(100, 255, 0, 0));
                        } else {
                            imgRedPoint = new ImageView(getActivity());
                            imgRedPoint.setImageResource(R.drawable.graphcircle_red);
                            viewAnnotation = annotationsManager.addViewAnnotation(imgRedPoint, currentDate,
                                    FloatVal.valueOf(log.getTempVal()), xAxis, tempAxis);
                            viewAnnotation.getStyle().setBackgroundColor(Color.argb(100, 255, 0, 0));
                        }

                    } else if (log.userTempAlarm) {
                        if (!isCelsius && log.getTempF() != null) {
                            imgYellowPoint = new ImageView(getActivity());
                            imgYellowPoint.setImageResource(R.drawable.graphcircle_yellow);
                            viewAnnotation = annotationsManager.addViewAnnotation(imgYellowPoint, currentDate,
                                    FloatVal.valueOf(log.getTempF()), xAxis, tempAxis);
                            viewAnnotation.getStyle().setBackgroundColor(Color.argb(100, 255, 0, 0));
                        } else {
                            imgYellowPoint = new ImageView(getActivity());
                            imgYellowPoint.setImageResource(R.drawable.graphcircle_yellow);
                            viewAnnotation = annotationsManager.addViewAnnotation(imgYellowPoint, currentDate,
                                    FloatVal.valueOf(log.getTempVal()), xAxis, tempAxis);
                            viewAnnotation.getStyle().setBackgroundColor(Color.argb(100, 255, 0, 0));
                        }

                    } else if (log.outOfCalRangeAlarm && isPHMode) {
                        imgYellowPoint = new ImageView(getActivity());
                        imgYellowPoint.setImageResource(R.drawable.graphcircle_yellow);
                        viewAnnotation = annotationsManager.addViewAnnotation(imgYellowPoint, currentDate,
                                round(FloatVal.valueOf(log.getPhVal()),2), xAxis, yAxis);
                        viewAnnotation.getStyle().setBackgroundColor(Color.argb(100, 255, 0, 0));

                    } else if (log.outOfCalRangeAlarm &&  !isPHMode) {
                        imgYellowPoint = new ImageView(getActivity());
                        imgYellowPoint.setImageResource(R.drawable.graphcircle_yellow);
                        viewAnnotation = annotationsManager.addViewAnnotation(imgYellowPoint, currentDate,
                                round(FloatVal.valueOf(log.getMvVal()),2), xAxis, yAxis);
                        viewAnnotation.getStyle().setBackgroundColor(Color.argb(100, 255, 0, 0));
                    }
                }

            } catch (java.util.ConcurrentModificationException e) {
                Log.e("EXP", "ConcurrentModificationException");
            }

            try {
                // Any failure during redraw is only logged, so the chart keeps its previous
                // rendering.
                if (isGraphInitialized)
                shinobiChart.redrawChart();
            } catch (Exception e) {
                Log.e("LogHistoryFragment", "Axis missing");
            }

        }
    }
}
