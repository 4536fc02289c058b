package com.cymevel.hannalab;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import com.cymevel.hannalab.adapter.LogDataListAdapter;
import com.cymevel.hannalab.adapter.LogDataListAdapter2;
import com.cymevel.hannalab.calculations.CalculatedReading;
import com.cymevel.hannalab.calculations.FactoryCalibration;
import com.cymevel.hannalab.calculations.GlpData;
import com.cymevel.hannalab.calculations.MeasurementCalculations;
import com.cymevel.hannalab.calculations.ProbeConfiguration;
import com.cymevel.hannalab.calculations.UserCalibration;
import com.cymevel.hannalab.model.ConnectedDevice;
import com.cymevel.hannalab.model.ConnectedDevice2;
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

/**
 * Describes function of measuring reading view. handles user input and
 * instructions
 */
public class MeasureFragment extends Fragment implements View.OnClickListener,
		View.OnTouchListener, View.OnLongClickListener {

	GlpDataset glpDataset;
	private Toast alarm_toast;

	private CalibrationListener mCalibListener;
	private Button btn_confirm_buffer;
	private TextView tv_pHValue_basic,tv_pHValue_basic2;
	private TextView tv_pHValue_detail,tv_pHValue_detail2;
	private TextView tv_TEMP_unit,tv_TEMP_unit2;
	private TextView tv_tempValue_basic,tv_tempValue_basic2;
	private TextView tv_tempValue_detail,tv_tempValue_detail2;
	private TextView tv_PH_unit,tv_PH_unit2;
	private TextView tv_temp_Unit_basic,tv_temp_Unit_basic2;
	ImageView circleRed, circleYellow;
	ShinobiChart shinobiChart;
	ShinobiChart shinobiChart2;
	DateTimeAxis xAxis,xAxis2;
	NumberAxis yAxis, yAxis2;

	NumberAxis tempAxis, tempAxis2;
	private TextView tv_pH_Unit_basic,tv_pH_Unit_basic2;
	private TextView tracker,tracker2;
	private TextView tv_stable_basic,tv_stable_basic2;
	private TextView tv_stable_detail,tv_stable_detail2;

	private static boolean measurement_unit; // true for pH mode, false for mV mode

	private static boolean measurement_unit2; // true for pH mode, false for mV mode

	private static int glpView;
	private static int glpView2;

	private boolean isGraphInitialized = false;
	private boolean isGraphInitialized2 = false;

	private SimpleDataAdapter pHAdapter, mVAdapter;
	private SimpleDataAdapter tempAdapter, tempFAdapter;
	private SimpleDataAdapter pHAdapter2, mVAdapter2;
	private SimpleDataAdapter tempAdapter2, tempFAdapter2;

	AnnotationsManager annotationsManager;
	AnnotationsManager annotationsManager2;

	boolean isPHMVGraphView = false;

	boolean isTempGraphView = false;
	boolean isPHMVGraphView2 = false;

	boolean isTempGraphView2 = false;

	/**
	 * When set, the x axis follows a window of the most recent samples instead of the whole log.
	 */
	private boolean graphModifiedOnce;
	private boolean graphModifiedOnce2;


	/**
	 * Sets the reading on the screen based on retrieved sample information
	 * @param currentReading the calculated reading to show
	 * @param timestamp passed on to the note handling
	 * @param logdata the logged sample belonging to the reading
	 * @param dType the device (1 or 2) the reading belongs to
	 * @param pause true if the display is paused
	 */
	public void updateReading(CalculatedReading currentReading, int timestamp, LogData logdata, int dType,boolean pause) {


		// Per-device settings are chosen by dType. For an unknown dType, baseUnit stays false, so
		// the mV text is what gets displayed.
		float key_res_ph = 0.0f,key_res_mv = 0.0f;
		boolean baseUnit = false;
		switch (dType) {
			case 1:
				key_res_ph = getResolution_key_ph();
				key_res_mv = getResolution_key_mv();
				baseUnit = isMeasurement_unit();
				break;
			case 2:
				key_res_ph = getResolution_key_ph2();
				key_res_mv = getResolution_key_mv2();
				baseUnit = isMeasurement_unit2();
				break;
			default:
				key_res_ph = 0.0f;
				key_res_mv = 0.0f;
				break;
		}

		String ph_value, mv_value;

		float phDBValue = currentReading.getpH();
		float mvDBValue = currentReading.getmV();

		// Resolutions are matched exactly. Anything other than 0.1 or 0.01, including the 0 used
		// for an unknown dType, formats pH with three decimals.
		if (key_res_ph == 0.1f) {
			ph_value = String.format(Locale.getDefault(), "%.1f", phDBValue);
			// Small negatives such as -0.04 format as "-0.0". The sign is dropped so the display
			// never shows a negative zero.
			if (ph_value.equals("-0.0")) {
				ph_value = ph_value.substring(1);
			}
		} else if (key_res_ph == 0.01f) {
			ph_value = String.format(Locale.getDefault(), "%.2f", phDBValue);
			if (ph_value.equals("-0.00")) {
				ph_value = ph_value.substring(1);
			}
		} else {
			ph_value = String.format(Locale.getDefault(), "%.3f", phDBValue);
			if (ph_value.equals("-0.000")) {
				ph_value = ph_value.substring(1);
			}
		}
		// mV shows whole numbers only at a resolution of exactly 1.0, otherwise one decimal.
		if (key_res_mv == 1.0f) {
			mv_value = String.format(Locale.getDefault(), "%.0f", mvDBValue);
			if (mv_value.equals("-0")) {
				mv_value = mv_value.substring(1);
			}
		} else {
			mv_value = String.format(Locale.getDefault(), "%.1f", mvDBValue);
			if (mv_value.equals("-0.0")) {
				mv_value = mv_value.substring(1);
			}
		}

		// A paused display keeps its text. The sample is still added to the graph, annotated and
		// fed into the GLP data below.
		if (baseUnit) {
			// ph unit
			if (!pause) {
				setPhValue(ph_value, dType);
			}
		} else {
			// mv unit
			if (!pause) {
				setPhValue(mv_value, dType);
			}
		}
		String tempvalue = null;
		// A broken temperature sensor shows "----" only when the sample also uses ATC. The status
		// must equal the text of R.string.temp_broken.
		if(logdata.status.equals(getResources().getText(R.string.temp_broken)) && logdata.isATC()){
			tempvalue = "----";

		}else {
			switch (dType) {
				case 1:
					if (isCelcius()) {

						// Celsius text comes from getTempVal and Fahrenheit from getTempF, both
						// with one decimal.
						tempvalue = String.format(Locale.getDefault(), "%.1f", FloatVal.valueOf(logdata.getTempVal()));
						if (tempvalue.equals("-0.0")) {
							tempvalue = tempvalue.substring(1);
						}
					} else {
						tempvalue = String.format(Locale.getDefault(), "%.1f", FloatVal.valueOf(logdata.getTempF()));
						if (tempvalue.equals("-0.0")) {
							tempvalue = tempvalue.substring(1);
						}
					}
					break;
				case 2:

					if (isCelcius2()) {
						tempvalue = String.format(Locale.getDefault(), "%.1f", FloatVal.valueOf(logdata.getTempVal()));
						if (tempvalue.equals("-0.0")) {
							tempvalue = tempvalue.substring(1);
						}
					} else {
						tempvalue = String.format(Locale.getDefault(), "%.1f", FloatVal.valueOf(logdata.getTempF()));
						if (tempvalue.equals("-0.0")) {
							tempvalue = tempvalue.substring(1);
						}
					}
					break;
			}
		}

		if (!pause) {
			setTempValue(tempvalue, dType);
		}
		ManagerActivity mgr = (ManagerActivity) getActivity();
		Date mDate = new Date();

		// If the sample date does not parse, mDate keeps the current time. The sample is then
		// plotted and annotated at "now".
		SimpleDateFormat format = new SimpleDateFormat(GlobalData.DATABASE_DATE_FORMAT);

		try {
			mDate = format.parse(logdata.getDate());

			// drop the milliseconds
			long epoch = mDate.getTime();
			// Drops the milliseconds so points line up on whole seconds. For example, 1234567 ms
			// becomes 1234000 ms.
			mDate.setTime(epoch - epoch%1000);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		switch(dType) {
			case 1:
				if (isGraphInitialized) {

					// Only the series for the current unit receives the point, so switching unit
					// leaves a gap in the other series.
					if (MeasureFragment.isMeasurement_unit()) {
						pHAdapter.add(new DataPoint(mDate, currentReading.getpH()));
					} else {
						mVAdapter.add(new DataPoint(mDate, currentReading.getmV()));
					}

					if (MeasureFragment.isCelcius()) {
						// Celsius points come from the calculated reading, Fahrenheit points from
						// the logged value. Both are rounded to one decimal.
						tempAdapter.add(new DataPoint(mDate, round(currentReading.getTemperature(), 1)));
					} else {
						tempFAdapter.add(new DataPoint(mDate, round(FloatVal.valueOf(logdata.getTempF()), 1)));
					}


					int count = 0;
					count = LogDataListAdapter.getInstance().getCount();

					ArrayList<LogData> listLogs = LogDataListAdapter.getInstance().getLogs();

					// The tracker is only ever made visible here, never hidden. The x axis follows
					// new samples only while it is visible.
					if (count < 5 && !pause) {
						tracker.setVisibility(View.VISIBLE);
					}

					if (xAxis != null && tracker.getVisibility() == View.VISIBLE) {

						// On a graph the user has modified, the window covers the last currentSpan
						// + 1 logs. For example, with 10 logs and a span of 3, it starts at index
						// 10 - 1 - 3 = 6 and ends at this sample. Otherwise it always starts from
						// the first log. Either way the log list must not be empty while the
						// tracker is visible.
						int currentSpan = (int) (xAxis.getCurrentDisplayedRange().getSpan());
						if (graphModifiedOnce) {

							// With more than 6 logs, a span of 5 or less is replaced by 5 on
							// tablets and 3 on phones. This can narrow a span as well as widen it:
							// a span of 4 becomes 3 on a phone.
							if (count > 6) {

								if (currentSpan <= 5) {
									AndroidDeviceInfo mAndroidInfo = AndroidDeviceInfo.getInstance(getActivity());
									if (mAndroidInfo.isTablet()) {
										currentSpan = 5;
									} else {
										currentSpan = 3;
									}
								}
							}

							xAxis.requestCurrentDisplayedRange(count > currentSpan ? IntervalCalculator.convertToDateFromSystemDate(listLogs.get(count - 1 - currentSpan).getDate()) : IntervalCalculator.convertToDateFromSystemDate(listLogs.get(0).getDate()),
									mDate);
						} else {

							xAxis.requestCurrentDisplayedRange(IntervalCalculator.convertToDateFromSystemDate(listLogs.get(0).getDate()), mDate);
						}

					}

				}
				break;
			case 2:

				if (isGraphInitialized2) {

					if (MeasureFragment.isMeasurement_unit2()) {
						pHAdapter2.add(new DataPoint(mDate, currentReading.getpH()));
					} else {
						mVAdapter2.add(new DataPoint(mDate, currentReading.getmV()));
					}

					if (MeasureFragment.isCelcius2()) {
						tempAdapter2.add(new DataPoint(mDate, round(currentReading.getTemperature(), 1)));
					} else {
						tempFAdapter2.add(new DataPoint(mDate, round(FloatVal.valueOf(logdata.getTempF()), 1)));
					}


					int count = 0;
					count = LogDataListAdapter2.getInstance().getCount();


					ArrayList<LogData> listLogs = LogDataListAdapter2.getInstance().getLogs();

					if (count < 5 && !pause) {
						tracker2.setVisibility(View.VISIBLE);
					}

					if (xAxis2 != null && tracker2.getVisibility() == View.VISIBLE) {

						int currentSpan = (int) (xAxis2.getCurrentDisplayedRange().getSpan());
						if (graphModifiedOnce2) {

							if (count > 6) {

								if (currentSpan <= 5) {
									AndroidDeviceInfo mAndroidInfo = AndroidDeviceInfo.getInstance(getActivity());
									if (mAndroidInfo.isTablet()) {
										currentSpan = 5;
									} else {
										currentSpan = 3;
									}
								}
							}

							xAxis2.requestCurrentDisplayedRange(count > currentSpan ? IntervalCalculator.convertToDateFromSystemDate(listLogs.get(count - 1 - currentSpan).getDate()) : IntervalCalculator.convertToDateFromSystemDate(listLogs.get(0).getDate()),
									mDate);
						} else {

							xAxis2.requestCurrentDisplayedRange(IntervalCalculator.convertToDateFromSystemDate(listLogs.get(0).getDate()), mDate);
						}

					}

				}

				break;
		}



		if(alarm_toast != null){
			alarm_toast.setDuration(Toast.LENGTH_SHORT);
			alarm_toast.setGravity(Gravity.TOP,0,0);
		}

		int id = currentReading.getMsrStatusWord();
		// Bit 10 of the measurement status word (1 << 10 = 1024) raises the broken pH electrode
		// alarm. For example, a status of 1032 has both this bit and bit 3 set.
		boolean x = ((id & (1 << 10)) == 1024); // here we are checking on 10th bit

		if(x && !pause) {
			// code to display pop-up message for Broken Electrode.
			showAlarm("Broken pH Electrode",dType);
		}

		// Bit 3 (1 << 3 = 8) raises the broken temperature sensor alarm. It is checked
		// independently of bit 10, so both alarms can fire for one reading.
		boolean y = ((id & (1 << 3)) == 8); // here we are checking on 3rd bit
		if(y && !pause) {
			// code to display pop-up message for Broken Temp Sensor.
			showAlarm("Broken Temperature Sensor",dType);
		}

		switch(dType) {
			case 1:
				if(shinobiChart != null){
					annotationsManager = shinobiChart.getAnnotationsManager();
				}

				SharedPreferences sharedPref = getActivity().getSharedPreferences("PREFERENCE_DATA", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPref.edit();
				// The pH/mV mode for alarm markers comes from the stored preference, not from
				// isMeasurement_unit() as used for the graph series above.
				boolean unit = sharedPref.getBoolean(getResources().getString(R.string.pref_phunit_key), true);
				sharedPref.getInt(getResources().getString(R.string.pref_graph_key), 0);
				boolean tempUnit = sharedPref.getBoolean(getResources().getString(R.string.pref_temp_key), true);
				// Annotated samples get a translucent green vertical line behind the data. It goes
				// on the pH/mV axis when that graph is shown, otherwise on the temperature axis.
				if (logdata.isAnnotation == true) {
					if (isGraphInitialized) {
						if (isPHMVGraphView) {
							Annotation annot = annotationsManager.addVerticalLineAnnotation(mDate, 2f, xAxis, yAxis);
							annot.getStyle().setBackgroundColor(Color.argb(150, 0, 255, 0));
							annot.setPosition(Annotation.Position.BEHIND_DATA);
						} else if (isTempGraphView) {
							Annotation annot = annotationsManager.addVerticalLineAnnotation(mDate, 2f, xAxis, tempAxis);
							annot.getStyle().setBackgroundColor(Color.argb(150, 0, 255, 0));
							annot.setPosition(Annotation.Position.BEHIND_DATA);
						}
					}
				}

				// A red marker (range exceeded) takes precedence over a yellow one (user alarm)
				// for the same value. graph_mode_ph is 1 for pH and 2 for mV, and graph_mode_temp
				// is 1 for Celsius and 2 for Fahrenheit. The keys are written only when a marker
				// is placed.
				if (isPHMVGraphView && isTempGraphView && isGraphInitialized) {

					if (unit == true) { // PH Mode
						if (logdata.phRangeExceedAlarm == true) {

							circleRed = new ImageView(getActivity());
							circleRed.setImageResource(R.drawable.graphcircle_red);
							annotationsManager.addViewAnnotation(circleRed, mDate, FloatVal.valueOf(logdata.getPhVal()), xAxis, yAxis);
							editor.putInt("graph_mode_ph", 1);

						} else if (logdata.userPHAlarm == true) {

							circleYellow = new ImageView(getActivity());
							circleYellow.setImageResource(R.drawable.graphcircle_yellow);
							annotationsManager.addViewAnnotation(circleYellow, mDate, FloatVal.valueOf(logdata.getPhVal()), xAxis, yAxis);
							editor.putInt("graph_mode_ph", 1);
						}

					} else { // MV Mode

						if (logdata.mvRangeExceedAlarm == true) {

							circleRed = new ImageView(getActivity());
							circleRed.setImageResource(R.drawable.graphcircle_red);
							annotationsManager.addViewAnnotation(circleRed, mDate, FloatVal.valueOf(logdata.getMvVal()), xAxis, yAxis);
							editor.putInt("graph_mode_ph", 2);

						} else if (logdata.userMVAlarm == true) {

							circleYellow = new ImageView(getActivity());
							circleYellow.setImageResource(R.drawable.graphcircle_yellow);
							annotationsManager.addViewAnnotation(circleYellow, mDate, FloatVal.valueOf(logdata.getMvVal()), xAxis, yAxis);
							editor.putInt("graph_mode_ph", 2);
						}
					}
					if (tempUnit == true) { // Celcius Mode
						if (logdata.tempRangeExceedAlarm == true) {

							circleRed = new ImageView(getActivity());
							circleRed.setImageResource(R.drawable.graphcircle_red);
							annotationsManager.addViewAnnotation(circleRed, mDate, round(FloatVal.valueOf(logdata.getTempVal()), 1), xAxis, tempAxis);
							editor.putInt("graph_mode_temp", 1);

						} else if (logdata.userTempAlarm == true) {

							circleYellow = new ImageView(getActivity());
							circleYellow.setImageResource(R.drawable.graphcircle_yellow);
							annotationsManager.addViewAnnotation(circleYellow, mDate, round(FloatVal.valueOf(logdata.getTempVal()), 1), xAxis, tempAxis);
							editor.putInt("graph_mode_temp", 1);
						}

					} else { // Fahrenheit Mode

						if (logdata.tempRangeExceedAlarm == true) {

							circleRed = new ImageView(getActivity());
							circleRed.setImageResource(R.drawable.graphcircle_red);
							annotationsManager.addViewAnnotation(circleRed, mDate, round(FloatVal.valueOf(logdata.getTempF()), 1), xAxis, tempAxis);
							editor.putInt("graph_mode_temp", 2);

						} else if (logdata.userTempAlarm == true) {

							circleYellow = new ImageView(getActivity());
							circleYellow.setImageResource(R.drawable.graphcircle_yellow);
							annotationsManager.addViewAnnotation(circleYellow, mDate, round(FloatVal.valueOf(logdata.getTempF()), 1), xAxis, tempAxis);
							editor.putInt("graph_mode_temp", 2);
						}
					}
					editor.apply();
				} else if (isTempGraphView && isGraphInitialized) {

					if (tempUnit == true) { // Celcius Mode
						if (logdata.tempRangeExceedAlarm == true) {

							circleRed = new ImageView(getActivity());
							circleRed.setImageResource(R.drawable.graphcircle_red);
							annotationsManager.addViewAnnotation(circleRed, mDate, round(FloatVal.valueOf(logdata.getTempVal()), 1), xAxis, tempAxis);
							editor.putInt("graph_mode_temp", 1);
							editor.putInt("graph_mode_ph", 0);

						} else if (logdata.userTempAlarm == true) {

							circleYellow = new ImageView(getActivity());
							circleYellow.setImageResource(R.drawable.graphcircle_yellow);
							annotationsManager.addViewAnnotation(circleYellow, mDate, round(FloatVal.valueOf(logdata.getTempVal()), 1), xAxis, tempAxis);
							editor.putInt("graph_mode_temp", 1);
							editor.putInt("graph_mode_ph", 0);
						}

					} else { // Fahrenheit Mode

						if (logdata.tempRangeExceedAlarm == true) {

							circleRed = new ImageView(getActivity());
							circleRed.setImageResource(R.drawable.graphcircle_red);
							annotationsManager.addViewAnnotation(circleRed, mDate, round(FloatVal.valueOf(logdata.getTempF()), 1), xAxis, tempAxis);
							editor.putInt("graph_mode_temp", 2);
							editor.putInt("graph_mode_ph", 0);

						} else if (logdata.userTempAlarm == true) {

							circleYellow = new ImageView(getActivity());
							circleYellow.setImageResource(R.drawable.graphcircle_yellow);
							annotationsManager.addViewAnnotation(circleYellow, mDate, round(FloatVal.valueOf(logdata.getTempF()), 1), xAxis, tempAxis);
							editor.putInt("graph_mode_temp", 2);
							editor.putInt("graph_mode_ph", 0);
						}

					}
					editor.apply();
				} else if (isPHMVGraphView && isGraphInitialized) {

					if (unit == true) { // PH Mode
						if (logdata.phRangeExceedAlarm == true) {

							circleRed = new ImageView(getActivity());
							circleRed.setImageResource(R.drawable.graphcircle_red);
							annotationsManager.addViewAnnotation(circleRed, mDate, FloatVal.valueOf(logdata.getPhVal()), xAxis, yAxis);
							editor.putInt("graph_mode_ph", 1);
							editor.putInt("graph_mode_temp", 0);

						} else if (logdata.userPHAlarm == true) {

							circleYellow = new ImageView(getActivity());
							circleYellow.setImageResource(R.drawable.graphcircle_yellow);
							annotationsManager.addViewAnnotation(circleYellow, mDate, FloatVal.valueOf(logdata.getPhVal()), xAxis, yAxis);
							editor.putInt("graph_mode_ph", 1);
							editor.putInt("graph_mode_temp", 0);
						}
					} else {
						if (logdata.mvRangeExceedAlarm == true) {

							circleRed = new ImageView(getActivity());
							circleRed.setImageResource(R.drawable.graphcircle_red);
							annotationsManager.addViewAnnotation(circleRed, mDate, FloatVal.valueOf(logdata.getMvVal()), xAxis, yAxis);
							editor.putInt("graph_mode_ph", 2);
							editor.putInt("graph_mode_temp", 0);

						} else if (logdata.userMVAlarm == true) {

							circleYellow = new ImageView(getActivity());
							circleYellow.setImageResource(R.drawable.graphcircle_yellow);
							annotationsManager.addViewAnnotation(circleYellow, mDate, FloatVal.valueOf(logdata.getMvVal()), xAxis, yAxis);
							editor.putInt("graph_mode_ph", 2);
							editor.putInt("graph_mode_temp", 0);
						}
					}
					editor.apply();
				}

				// Redraw errors are caught so that a chart failure does not stop the alarms,
				// colours and GLP update that follow.
				if(isGraphInitialized)
					try{
						shinobiChart.redrawChart();
					}catch (Exception e){e.printStackTrace();}

				break;
			case 2:
				if(shinobiChart2 != null){
					annotationsManager2 = shinobiChart2.getAnnotationsManager();
				}

				SharedPreferences sharedPref2 = getActivity().getSharedPreferences("PREFERENCE_DATA", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor2 = sharedPref2.edit();
				boolean unit2 = sharedPref2.getBoolean(getResources().getString(R.string.pref_phunit_key2), true);
				sharedPref2.getInt(getResources().getString(R.string.pref_graph_key2), 0);
				boolean tempUnit2 = sharedPref2.getBoolean(getResources().getString(R.string.pref_temp_key2), true);
				if (logdata.isAnnotation == true) {
					if (isGraphInitialized2) {
						if (isPHMVGraphView2) {
							Annotation annot = annotationsManager2.addVerticalLineAnnotation(mDate, 2f, xAxis2, yAxis2);
							annot.getStyle().setBackgroundColor(Color.argb(150, 0, 255, 0));
							annot.setPosition(Annotation.Position.BEHIND_DATA);
						} else if (isTempGraphView2) {
							Annotation annot = annotationsManager2.addVerticalLineAnnotation(mDate, 2f, xAxis2, tempAxis2);
							annot.getStyle().setBackgroundColor(Color.argb(150, 0, 255, 0));
							annot.setPosition(Annotation.Position.BEHIND_DATA);
						}
					}
				}

				if (isPHMVGraphView2 && isTempGraphView2 && isGraphInitialized2) {

					if (unit2 == true) { // PH Mode
						if (logdata.phRangeExceedAlarm == true) {

							circleRed = new ImageView(getActivity());
							circleRed.setImageResource(R.drawable.graphcircle_red);
							annotationsManager2.addViewAnnotation(circleRed, mDate, FloatVal.valueOf(logdata.getPhVal()), xAxis2, yAxis2);
							editor2.putInt("graph_mode_ph2", 1);

						} else if (logdata.userPHAlarm == true) {

							circleYellow = new ImageView(getActivity());
							circleYellow.setImageResource(R.drawable.graphcircle_yellow);
							annotationsManager2.addViewAnnotation(circleYellow, mDate, FloatVal.valueOf(logdata.getPhVal()), xAxis2, yAxis2);
							editor2.putInt("graph_mode_ph2", 1);
						}

					} else { // MV Mode

						if (logdata.mvRangeExceedAlarm == true) {

							circleRed = new ImageView(getActivity());
							circleRed.setImageResource(R.drawable.graphcircle_red);
							annotationsManager2.addViewAnnotation(circleRed, mDate, FloatVal.valueOf(logdata.getMvVal()), xAxis2, yAxis2);
							editor2.putInt("graph_mode_ph2", 2);

						} else if (logdata.userMVAlarm == true) {

							circleYellow = new ImageView(getActivity());
							circleYellow.setImageResource(R.drawable.graphcircle_yellow);
							annotationsManager2.addViewAnnotation(circleYellow, mDate, FloatVal.valueOf(logdata.getMvVal()), xAxis2, yAxis2);
							editor2.putInt("graph_mode_ph2", 2);
						}
					}
					if (tempUnit2 == true) { // Celcius Mode
						if (logdata.tempRangeExceedAlarm == true) {

							circleRed = new ImageView(getActivity());
							circleRed.setImageResource(R.drawable.graphcircle_red);
							annotationsManager2.addViewAnnotation(circleRed, mDate, round(FloatVal.valueOf(logdata.getTempVal()), 1), xAxis2, tempAxis2);
							editor2.putInt("graph_mode_temp2", 1);

						} else if (logdata.userTempAlarm == true) {

							circleYellow = new ImageView(getActivity());
							circleYellow.setImageResource(R.drawable.graphcircle_yellow);
							annotationsManager2.addViewAnnotation(circleYellow, mDate, round(FloatVal.valueOf(logdata.getTempVal()), 1), xAxis2, tempAxis2);
							editor2.putInt("graph_mode_temp2", 1);
						}

					} else { // Fahrenheit Mode

						if (logdata.tempRangeExceedAlarm == true) {

							circleRed = new ImageView(getActivity());
							circleRed.setImageResource(R.drawable.graphcircle_red);
							annotationsManager2.addViewAnnotation(circleRed, mDate, round(FloatVal.valueOf(logdata.getTempF()), 1), xAxis2, tempAxis2);
							editor2.putInt("graph_mode_temp2", 2);

						} else if (logdata.userTempAlarm == true) {

							circleYellow = new ImageView(getActivity());
							circleYellow.setImageResource(R.drawable.graphcircle_yellow);
							annotationsManager2.addViewAnnotation(circleYellow, mDate, round(FloatVal.valueOf(logdata.getTempF()), 1), xAxis2, tempAxis2);
							editor2.putInt("graph_mode_temp2", 2);
						}
					}
					editor2.apply();
				} else if (isTempGraphView2 && isGraphInitialized2) {

					if (tempUnit2 == true) { // Celcius Mode
						if (logdata.tempRangeExceedAlarm == true) {

							circleRed = new ImageView(getActivity());
							circleRed.setImageResource(R.drawable.graphcircle_red);
							annotationsManager2.addViewAnnotation(circleRed, mDate, round(FloatVal.valueOf(logdata.getTempVal()), 1), xAxis2, tempAxis2);
							editor2.putInt("graph_mode_temp2", 1);
							editor2.putInt("graph_mode_ph2", 0);

						} else if (logdata.userTempAlarm == true) {

							circleYellow = new ImageView(getActivity());
							circleYellow.setImageResource(R.drawable.graphcircle_yellow);
							annotationsManager2.addViewAnnotation(circleYellow, mDate, round(FloatVal.valueOf(logdata.getTempVal()), 1), xAxis2, tempAxis2);
							editor2.putInt("graph_mode_temp2", 1);
							editor2.putInt("graph_mode_ph2", 0);
						}

					} else { // Fahrenheit Mode

						if (logdata.tempRangeExceedAlarm == true) {

							circleRed = new ImageView(getActivity());
							circleRed.setImageResource(R.drawable.graphcircle_red);
							annotationsManager2.addViewAnnotation(circleRed, mDate, round(FloatVal.valueOf(logdata.getTempF()), 1), xAxis2, tempAxis2);
							editor2.putInt("graph_mode_temp2", 2);
							editor2.putInt("graph_mode_ph2", 0);

						} else if (logdata.userTempAlarm == true) {

							circleYellow = new ImageView(getActivity());
							circleYellow.setImageResource(R.drawable.graphcircle_yellow);
							annotationsManager2.addViewAnnotation(circleYellow, mDate, round(FloatVal.valueOf(logdata.getTempF()), 1), xAxis2, tempAxis2);
							editor2.putInt("graph_mode_temp2", 2);
							editor2.putInt("graph_mode_ph2", 0);
						}

					}
					editor2.apply();
				} else if (isPHMVGraphView2 && isGraphInitialized2) {

					if (unit2 == true) { // PH Mode
						if (logdata.phRangeExceedAlarm == true) {

							circleRed = new ImageView(getActivity());
							circleRed.setImageResource(R.drawable.graphcircle_red);
							annotationsManager2.addViewAnnotation(circleRed, mDate, FloatVal.valueOf(logdata.getPhVal()), xAxis2, yAxis2);
							editor2.putInt("graph_mode_ph2", 1);
							editor2.putInt("graph_mode_temp2", 0);

						} else if (logdata.userPHAlarm == true) {

							circleYellow = new ImageView(getActivity());
							circleYellow.setImageResource(R.drawable.graphcircle_yellow);
							annotationsManager2.addViewAnnotation(circleYellow, mDate, FloatVal.valueOf(logdata.getPhVal()), xAxis2, yAxis2);
							editor2.putInt("graph_mode_ph2", 1);
							editor2.putInt("graph_mode_temp2", 0);
						}
					} else {
						if (logdata.mvRangeExceedAlarm == true) {

							circleRed = new ImageView(getActivity());
							circleRed.setImageResource(R.drawable.graphcircle_red);
							annotationsManager2.addViewAnnotation(circleRed, mDate, FloatVal.valueOf(logdata.getMvVal()), xAxis2, yAxis2);
							editor2.putInt("graph_mode_ph2", 2);
							editor2.putInt("graph_mode_temp2", 0);

						} else if (logdata.userMVAlarm == true) {

							circleYellow = new ImageView(getActivity());
							circleYellow.setImageResource(R.drawable.graphcircle_yellow);
							annotationsManager2.addViewAnnotation(circleYellow, mDate, FloatVal.valueOf(logdata.getMvVal()), xAxis2, yAxis2);
							editor2.putInt("graph_mode_ph2", 2);
							editor2.putInt("graph_mode_temp2", 0);
						}
					}
					editor2.apply();
				}

				if(isGraphInitialized2)
					try{
						shinobiChart2.redrawChart();
					}catch (Exception e){e.printStackTrace();}

				break;
		}

		// At most one toast per reading. Range-exceeded flags win over limit alarms, and pH/mV
		// limits win over temperature limits. A paused display raises no alarm toast at all.
		switch (dType) {
			case 1:
				if (logdata.phRangeExceedAlarm == true && measurement_unit == true && !pause) {
					showAlarm("Exceeded Probe Working Range", 1);
				} else if (logdata.mvRangeExceedAlarm == true && measurement_unit == false && !pause) {
					showAlarm("Exceeded Probe Working Range", 1);
				} else if (logdata.tempRangeExceedAlarm == true && !pause) {
					showAlarm("Exceeded Probe Working Range", 1);
				} else if (mgr.isHighPhAlarmEnabled() && FloatVal.valueOf(ph_value) > mgr.getHighPhLimit() && measurement_unit == true && !pause) {
					showAlarm("High pH Alarm", 1);
				} else if (mgr.isLowPhAlarmEnabled() && FloatVal.valueOf(ph_value) < mgr.getLowPhLimit() && measurement_unit == true && !pause) {
					showAlarm("Low pH Alarm", 1);
				} else if (mgr.isHighMvAlarmEnabled() && FloatVal.valueOf(mv_value) > mgr.getHighMvLimit() && measurement_unit == false && !pause) {
					showAlarm("High mV Alarm", 1);
				} else if (mgr.isLowMvAlarmEnabled() && FloatVal.valueOf(mv_value) < mgr.getLowMvLimit() && measurement_unit == false && !pause) {
					showAlarm("Low mV Alarm", 1);
				} else if (mgr.isHighTemperatureAlarmEnabled() && currentReading.getTemperature() > mgr.getHighTemperatureLimit() && !pause) {
					showAlarm("High Temperature Alarm", 1);
				} else if (mgr.isLowTemperatureAlarmEnabled() && currentReading.getTemperature() < mgr.getLowTemperatureLimit() && !pause) {
					showAlarm("Low Temperature Alarm", 1);
				}
				break;
			case 2:
				if (logdata.phRangeExceedAlarm == true && measurement_unit2 == true && !pause) {
					showAlarm("Exceeded Probe Working Range", 2);
				} else if (logdata.mvRangeExceedAlarm == true && measurement_unit2 == false && !pause) {
					showAlarm("Exceeded Probe Working Range", 2);
				} else if (logdata.tempRangeExceedAlarm == true && !pause) {
					showAlarm("Exceeded Probe Working Range", 2);
				} else if (mgr.isHighPhAlarmEnabled2() && FloatVal.valueOf(ph_value) > mgr.getHighPhLimit2() && measurement_unit2 == true && !pause) {
					showAlarm("High pH Alarm", 2);
				} else if (mgr.isLowPhAlarmEnabled2() && FloatVal.valueOf(ph_value) < mgr.getLowPhLimit2() && measurement_unit2 == true && !pause) {
					showAlarm("Low pH Alarm", 2);
				} else if (mgr.isHighMvAlarmEnabled2() && FloatVal.valueOf(mv_value) > mgr.getHighMvLimit2() && measurement_unit2 == false && !pause) {
					showAlarm("High mV Alarm", 2);
				} else if (mgr.isLowMvAlarmEnabled2() && FloatVal.valueOf(mv_value) < mgr.getLowMvLimit2() && measurement_unit2 == false && !pause) {
					showAlarm("Low mV Alarm", 2);
				} else if (mgr.isHighTemperatureAlarmEnabled2() && currentReading.getTemperature() > mgr.getHighTemperatureLimit2() && !pause) {
					showAlarm("High Temperature Alarm", 2);
				} else if (mgr.isLowTemperatureAlarmEnabled2() && currentReading.getTemperature() < mgr.getLowTemperatureLimit2() && !pause) {
					showAlarm("Low Temperature Alarm", 2);
				}
				break;
		}

		// The stability label always gets the normal colour. Only the temperature and pH/mV values
		// change colour on alarms.
		int tempev_color = getActivity().getResources().getColor(R.color.measurement_text_color);
		int phev_color = getActivity().getResources().getColor(R.color.measurement_text_color);
		int stable_color = getActivity().getResources().getColor(R.color.measurement_text_color);
		switch (dType) {
			case 1:
				// checking for temperature alarms range
				if (logdata.tempRangeExceedAlarm == true) {
					tempev_color = getActivity().getResources().getColor(R.color.alarm_out_of_range_color);
				} else if (mgr.isHighTemperatureAlarmEnabled() && currentReading
						.getTemperature() > mgr.getHighTemperatureLimit()) {
					tempev_color = getActivity().getResources().getColor(R.color.alarm_color);
				} else if (mgr.isLowTemperatureAlarmEnabled() && currentReading
						.getTemperature() < mgr.getLowTemperatureLimit()) {
					tempev_color = getActivity().getResources().getColor(R.color.alarm_color);
				}
				break;
			case 2:
				// checking for temperature alarms range
				if (logdata.tempRangeExceedAlarm == true) {
					tempev_color = getActivity().getResources().getColor(R.color.alarm_out_of_range_color);
				} else if (mgr.isHighTemperatureAlarmEnabled2() && currentReading
						.getTemperature() > mgr.getHighTemperatureLimit2()) {
					tempev_color = getActivity().getResources().getColor(R.color.alarm_color);
				} else if (mgr.isLowTemperatureAlarmEnabled2() && currentReading
						.getTemperature() < mgr.getLowTemperatureLimit2()) {
					tempev_color = getActivity().getResources().getColor(R.color.alarm_color);
				}
				break;
		}

		switch(dType) {
			case 1:
				if(!pause) {
					tv_tempValue_basic.setTextColor(tempev_color);
					tv_tempValue_detail.setTextColor(tempev_color);
					tv_TEMP_unit.setTextColor(tempev_color);
					tv_temp_Unit_basic.setTextColor(tempev_color);
					tv_stable_basic.setTextColor(stable_color);
					tv_stable_detail.setTextColor(stable_color);
				}
				break;
			case 2:
				if(!pause) {
					tv_tempValue_basic2.setTextColor(tempev_color);
					tv_tempValue_detail2.setTextColor(tempev_color);
					tv_TEMP_unit2.setTextColor(tempev_color);
					tv_temp_Unit_basic2.setTextColor(tempev_color);
					tv_stable_basic2.setTextColor(stable_color);
					tv_stable_detail2.setTextColor(stable_color);
				}
				break;
		}

		switch (dType) {
			case 1:
				// checking for ph alarms range
				if (logdata.phRangeExceedAlarm == true && measurement_unit == true) {
					phev_color = getActivity().getResources().getColor(R.color.alarm_out_of_range_color);
				} else if (logdata.mvRangeExceedAlarm == true && measurement_unit == false) {
					phev_color = getActivity().getResources().getColor(R.color.alarm_out_of_range_color);
				} else if (mgr.isHighPhAlarmEnabled() && FloatVal.valueOf(ph_value) > mgr.getHighPhLimit() && measurement_unit == true) {
					phev_color = getActivity().getResources().getColor(R.color.alarm_color);
				} else if (mgr.isLowPhAlarmEnabled() && FloatVal.valueOf(ph_value) < mgr.getLowPhLimit() && measurement_unit == true) {
					phev_color = getActivity().getResources().getColor(R.color.alarm_color);
				} else if (mgr.isHighMvAlarmEnabled() && FloatVal.valueOf(mv_value) > mgr.getHighMvLimit() && measurement_unit == false) {
					phev_color = getActivity().getResources().getColor(R.color.alarm_color);
				} else if (mgr.isLowMvAlarmEnabled() && FloatVal.valueOf(mv_value) < mgr.getLowMvLimit() && measurement_unit == false) {
					phev_color = getActivity().getResources().getColor(R.color.alarm_color);
				} else {
					phev_color = getActivity().getResources().getColor(R.color.measurement_text_color);
				}
				break;
			case 2:
				// checking for ph alarms range
				if (logdata.phRangeExceedAlarm == true && measurement_unit2 == true) {
					phev_color = getActivity().getResources().getColor(R.color.alarm_out_of_range_color);
				} else if (logdata.mvRangeExceedAlarm == true && measurement_unit2 == false) {
					phev_color = getActivity().getResources().getColor(R.color.alarm_out_of_range_color);
				} else if (mgr.isHighPhAlarmEnabled2() && FloatVal.valueOf(ph_value) > mgr.getHighPhLimit2() && measurement_unit2 == true) {
					phev_color = getActivity().getResources().getColor(R.color.alarm_color);
				} else if (mgr.isLowPhAlarmEnabled2() && FloatVal.valueOf(ph_value) < mgr.getLowPhLimit2() && measurement_unit2 == true) {
					phev_color = getActivity().getResources().getColor(R.color.alarm_color);
				} else if (mgr.isHighMvAlarmEnabled2() && FloatVal.valueOf(mv_value) > mgr.getHighMvLimit2() && measurement_unit2 == false) {
					phev_color = getActivity().getResources().getColor(R.color.alarm_color);
				} else if (mgr.isLowMvAlarmEnabled2() && FloatVal.valueOf(mv_value) < mgr.getLowMvLimit2() && measurement_unit2 == false) {
					phev_color = getActivity().getResources().getColor(R.color.alarm_color);
				} else {
					phev_color = getActivity().getResources().getColor(R.color.measurement_text_color);
				}
				break;
		}

		switch(dType) {
			case 1:
				if(!pause) {
					tv_pHValue_basic.setTextColor(phev_color);
					tv_pHValue_detail.setTextColor(phev_color);
					tv_pH_Unit_basic.setTextColor(phev_color);
					tv_PH_unit.setTextColor(phev_color);
					tv_stable_basic.setTextColor(stable_color);
					tv_stable_detail.setTextColor(stable_color);
				}

				// Notes are handled only outside calibration mode for this device.
				if (!mCalibListener.isCalibrationMode()) {
					addNoteImplementation(timestamp);
				}
				break;
			case 2:
				if(!pause) {
					tv_pHValue_basic2.setTextColor(phev_color);
					tv_pHValue_detail2.setTextColor(phev_color);
					tv_pH_Unit_basic2.setTextColor(phev_color);
					tv_PH_unit2.setTextColor(phev_color);
					tv_stable_basic2.setTextColor(stable_color);
					tv_stable_detail2.setTextColor(stable_color);
				}

				if (!mCalibListener.isCalibrationMode2()) {
					addNoteImplementation(timestamp);
				}
				break;
		}

		//set text color back to normal

			new Handler().postDelayed (new Runnable() {
				@Override
				public void run() {

					if(getActivity() != null) {
						int color = getActivity().getResources().getColor(R.color.measurement_text_color);
						switch (dType) {
							case 1:
								if(!pause) {
									tv_tempValue_basic.setTextColor(color);
									tv_tempValue_detail.setTextColor(color);
									tv_TEMP_unit.setTextColor(color);
									tv_temp_Unit_basic.setTextColor(color);
									tv_pHValue_basic.setTextColor(color);
									tv_pHValue_detail.setTextColor(color);
									tv_pH_Unit_basic.setTextColor(color);
									tv_PH_unit.setTextColor(color);
									tv_stable_basic.setTextColor(color);
									tv_stable_detail.setTextColor(color);
								}
								break;
							case 2:
								if(!pause) {
									tv_tempValue_basic2.setTextColor(color);
									tv_tempValue_detail2.setTextColor(color);
									tv_TEMP_unit2.setTextColor(color);
									tv_temp_Unit_basic2.setTextColor(color);
									tv_pHValue_basic2.setTextColor(color);
									tv_pHValue_detail2.setTextColor(color);
									tv_pH_Unit_basic2.setTextColor(color);
									tv_PH_unit2.setTextColor(color);
									tv_stable_basic2.setTextColor(color);
									tv_stable_detail2.setTextColor(color);
								}
								break;
						}
					}
				}
			}, 900);


		switch (dType){

			case 1:
				// Stability 100 shows the stable label. Any other value hides it and, while this
				// device's probe is calibrating, disables the buffer confirm button. Nothing here
				// re-enables the button.
				if (currentReading.getStability() == 100) {
					if(!pause) {
						tv_stable_basic.setVisibility(View.VISIBLE);
						tv_stable_detail.setVisibility(View.VISIBLE);
					}
				} else {
					if(!pause) {
						tv_stable_basic.setVisibility(View.INVISIBLE);
						tv_stable_detail.setVisibility(View.INVISIBLE);
					}
					if (ProbeConfiguration.getInstance().isCalibrating()) {
						if(!pause) {
							btn_confirm_buffer.setEnabled(false);
						}
					}
				}
				break;
			case 2:
				if (currentReading.getStability() == 100) {
					if(!pause) {
						tv_stable_basic2.setVisibility(View.VISIBLE);
						tv_stable_detail2.setVisibility(View.VISIBLE);
					}
				} else {
					if(!pause) {
						tv_stable_basic2.setVisibility(View.INVISIBLE);
						tv_stable_detail2.setVisibility(View.INVISIBLE);
					}
					if (ProbeConfiguration.getInstance2().isCalibrating()) {
						if(!pause) {
							btn_confirm_buffer.setEnabled(false);
						}
					}
				}
				break;
		}

		GlpData glpData = null;
		glpDataset = new GlpDataset();

		UserCalibration[] calibrations=null;

		switch (dType){
			case 1:
				// Exactly five user calibrations are collected in slot order. The GLP section
				// below indexes 0 to 4 and needs dType 1 or 2; for any other value calibrations
				// stays null.
				calibrations=new UserCalibration[]{
						mCalibListener.getUserCalibration1(),
						mCalibListener.getUserCalibration2(),
						mCalibListener.getUserCalibration3(),
						mCalibListener.getUserCalibration4(),
						mCalibListener.getUserCalibration5()
				};
				break;
			case 2:
				calibrations=new UserCalibration[]{
						mCalibListener.getUserCalibration1_2(),
						mCalibListener.getUserCalibration2_2(),
						mCalibListener.getUserCalibration3_2(),
						mCalibListener.getUserCalibration4_2(),
						mCalibListener.getUserCalibration5_2()
				};
				break;


		}

		UserCalibration mostRecent = null;
		MeasurementCalculations mcalc;

		// wait until the factory calibrations are available
		FactoryCalibration[] factoryCals;
		// Spins without sleeping until factory calibrations for this device are available. The
		// method does not return before then, and nothing below runs with a null factoryCals.
		while ((factoryCals = ManagerActivity.getFactoryCalibrations(dType)) == null) {

		}
		mcalc = new MeasurementCalculations();

		switch(dType){
			case 1:
				glpData = mcalc.calculateGlp(ProbeConfiguration.getInstance(),calibrations, factoryCals);
				mostRecent=getMostRecentUserCalibration(1);
				break;

			case 2:
				glpData = mcalc.calculateGlp(ProbeConfiguration.getInstance2(),calibrations, factoryCals);
				mostRecent=getMostRecentUserCalibration(2);
				break;
		}
		if(glpData != null) {

			glpDataset.setGlp_offset(String.format("%.1f", (glpData
							.getOffset())) + " mV");
			glpDataset.setGlp_aslope(String.format("%.1f", (glpData
							.getAverageSlope())) + "%");
			// When glpData is non-null, mostRecent must be non-null, because it is dereferenced
			// here and below.
			glpDataset.setGlp_last_cdate(String.valueOf(mostRecent.getPerformedAt()));

			switch(dType){
				case 1:

					ConnectedDevice.getInstance().setAvgSlope(String.format(Locale.getDefault(), "%.1f",(glpData
							.getAverageSlope())) + "%");
					ConnectedDevice.getInstance().setOffset(String.format(Locale.getDefault(), "%.1f", (glpData
							.getOffset())) + " mV");
					ConnectedDevice.getInstance().setGLPDate(IntervalCalculator.convertToDBTypeDate(IntervalCalculator.getLastCalibrationTime(mostRecent.getPerformedAt())));

					break;
				case 2:
					ConnectedDevice2.getInstance().setAvgSlope(String.format(Locale.getDefault(), "%.1f",(glpData
							.getAverageSlope())) + "%");
					ConnectedDevice2.getInstance().setOffset(String.format(Locale.getDefault(), "%.1f", (glpData
							.getOffset())) + " mV");
					ConnectedDevice2.getInstance().setGLPDate(IntervalCalculator.convertToDBTypeDate(IntervalCalculator.getLastCalibrationTime(mostRecent.getPerformedAt())));

					break;
			}

			// Without a valid first calibration the GLP view shows "None" and "--". The connected
			// device still receives the numeric slope and offset, with the date set to "None".
			if(!calibrations[0].isValid()) {
				glpDataset.setGlp_last_cdate("None");

				glpDataset.setGlp_offset("--");
				glpDataset.setGlp_aslope("--");

				switch(dType){
					case 1:
						ConnectedDevice.getInstance().setAvgSlope(String.format(Locale.getDefault(), "%.1f",(glpData
								.getAverageSlope())) + "%");
						ConnectedDevice.getInstance().setOffset(String.format(Locale.getDefault(), "%.1f", (glpData
								.getOffset())) + " mV");
						ConnectedDevice.getInstance().setGLPDate("None");

						break;
					case 2:
						ConnectedDevice2.getInstance().setAvgSlope(String.format(Locale.getDefault(), "%.1f",(glpData
								.getAverageSlope())) + "%");
						ConnectedDevice2.getInstance().setOffset(String.format(Locale.getDefault(), "%.1f", (glpData
								.getOffset())) + " mV");
						ConnectedDevice2.getInstance().setGLPDate("None");

						break;
				}
			}
			// Slope i is shown only when calibrations i and i + 1 are both valid and the slope is
			// above -1. The int cast truncates, so 98.7 shows as "98%".
			if(calibrations[0].isValid() && calibrations[1].isValid() && glpData.getSlope()[0]>-1){



				glpDataset.setTv_glp_slope_val_beaker1(String.valueOf((int) glpData.getSlope()[0])+"%");

			}

			if(calibrations[1].isValid() && calibrations[2].isValid() &&  glpData.getSlope()[1]>-1){

				glpDataset.setTv_glp_slope_val_beaker2(String.valueOf((int) glpData.getSlope()[1])+"%");

			}

			if(calibrations[2].isValid() && calibrations[3].isValid() &&  glpData.getSlope()[2]>-1){

				glpDataset.setTv_glp_slope_val_beaker3(String.valueOf((int) glpData.getSlope()[2])+"%");

			}
			if(calibrations[3].isValid() && calibrations[4].isValid() &&  glpData.getSlope()[3]>-1){

				glpDataset.setTv_glp_slope_val_beaker4(String.valueOf((int) glpData.getSlope()[3])+"%");

			}
		}

		// Buffers are stored in thousandths of pH, and mV and temperature in hundredths. For
		// example, a buffer of 7010 shows "7.01", a calMv of 17750 shows "177.5 mV", and a calTemp
		// of 2500 shows "25.0 °C".
		if(calibrations[0].isValid()) {

			glpDataset.setTv_glp_ph_beaker1(String.format("%.2f", FloatVal.valueOf(String.valueOf(calibrations[0].getBuffer()))/1000));

			glpDataset.setTv_glp_mv_beaker1(String.format("%.1f", (FloatVal.valueOf(String.valueOf(calibrations[0].getCalMv()))/100.0f)) + " mV");

			// For device 1 or 2 this temperature text is always overwritten below in the selected
			// unit. Only the switch result is kept.
			glpDataset.setTv_glp_temp_beaker1(String.format("%.1f", (FloatVal.valueOf(String.valueOf(calibrations[0].getCalTemp()))/100.0f)) + " \u00b0C");

			glpDataset.setTv_glp_date_beaker1(String.valueOf(calibrations[0].getPerformedAt()));
			Log.e("USR CALIB", String.valueOf(calibrations[0].getCalTemp()));

			switch (dType){
				case 1:

					if (isCelcius()) {


						glpDataset.setTv_glp_temp_beaker1(String.format(Locale.getDefault(), "%.1f",( FloatVal
								.valueOf(String.valueOf(calibrations[0].getCalTemp()))/100.0f ) ) + " \u00b0C");

					} else {
						glpDataset.setTv_glp_temp_beaker1(String.format(Locale.getDefault(), "%.1f",( DataConverter.convertToTempFahrenheit(( FloatVal
								.valueOf(String.valueOf(calibrations[0].getCalTemp()))/100.0f ) ) )) + " \u00b0F");
					}
					break;
				case 2:
					if (isCelcius2()) {


						glpDataset.setTv_glp_temp_beaker1(String.format(Locale.getDefault(), "%.1f",( FloatVal
								.valueOf(String.valueOf(calibrations[0].getCalTemp()))/100.0f ) ) + " \u00b0C");

					} else {
						glpDataset.setTv_glp_temp_beaker1(String.format(Locale.getDefault(), "%.1f",( DataConverter.convertToTempFahrenheit(( FloatVal
								.valueOf(String.valueOf(calibrations[0].getCalTemp()))/100.0f ) ) )) + " \u00b0F");
					}
					break;
			}

			// Fields are joined with '#' in the order pH, mV, temperature, date, for example
			// "7.01#177.5 mV#25.0 °C#…".
			glpDataset.setGlp1(glpDataset.getTv_glp_ph_beaker1()
					+ "#" + glpDataset.getTv_glp_mv_beaker1() + "#"
					+ glpDataset.getTv_glp_temp_beaker1() + "#"
					+ glpDataset.getTv_glp_date_beaker1());

		}


		if(calibrations[1].isValid()) {
			glpDataset.setTv_glp_ph_beaker2(String.format("%.2f", FloatVal.valueOf(String.valueOf(calibrations[1].getBuffer()))/1000));
			glpDataset.setTv_glp_mv_beaker2(String.format("%.1f", (FloatVal.valueOf(String.valueOf(calibrations[1].getCalMv()))/100.0f)) + " mV");
			glpDataset.setTv_glp_temp_beaker2(String.format("%.1f",( FloatVal.valueOf(String.valueOf(calibrations[1].getCalTemp()))/100.0f )) + " C");

			glpDataset.setTv_glp_date_beaker2(String.valueOf(calibrations[1].getPerformedAt()));

			switch (dType){
				case 1:

					if (isCelcius()) {

						glpDataset.setTv_glp_temp_beaker2(String.format(Locale.getDefault(), "%.1f", (FloatVal
								.valueOf(String.valueOf(calibrations[1].getCalTemp())) / 100.0f)) + " \u00b0C");
					} else {
						glpDataset.setTv_glp_temp_beaker2(String.format(Locale.getDefault(), "%.1f", (DataConverter.convertToTempFahrenheit(( FloatVal
								.valueOf(String.valueOf(calibrations[1].getCalTemp())) / 100.0f)))) + " \u00b0F");
					}
					break;
				case 2:
					if (isCelcius2()) {

						glpDataset.setTv_glp_temp_beaker2(String.format(Locale.getDefault(), "%.1f", (FloatVal
								.valueOf(String.valueOf(calibrations[1].getCalTemp())) / 100.0f)) + " \u00b0C");
					} else {
						glpDataset.setTv_glp_temp_beaker2(String.format(Locale.getDefault(), "%.1f", (DataConverter.convertToTempFahrenheit(( FloatVal
								.valueOf(String.valueOf(calibrations[1].getCalTemp())) / 100.0f)))) + " \u00b0F");
					}
					break;
			}



			glpDataset.setGlp2(glpDataset.getTv_glp_ph_beaker2()
					+ "#" + glpDataset.getTv_glp_mv_beaker2() + "#"
					+ glpDataset.getTv_glp_temp_beaker2() + "#"
					+ glpDataset.getTv_glp_date_beaker2());

		}

		if(calibrations[2].isValid()) {
			glpDataset.setTv_glp_ph_beaker3(String.format("%.2f", FloatVal.valueOf(String.valueOf(calibrations[2].getBuffer()))/1000));
			glpDataset.setTv_glp_mv_beaker3(String.format("%.1f", (FloatVal.valueOf(String.valueOf(calibrations[2].getCalMv()))/100.0f)) + " mV");
			glpDataset.setTv_glp_temp_beaker3(String.format("%.1f", (FloatVal.valueOf(String.valueOf(calibrations[2].getCalTemp()))/100.0f)) + " C");

			glpDataset.setTv_glp_date_beaker3(String.valueOf(calibrations[2].getPerformedAt()));

			switch (dType){
				case 1:

					if (isCelcius()) {

						glpDataset.setTv_glp_temp_beaker3(String.format(Locale.getDefault(), "%.1f",( FloatVal
								.valueOf(String.valueOf(calibrations[2].getCalTemp()))/100.0f ) ) + " \u00b0C");
					} else {
						glpDataset.setTv_glp_temp_beaker3(String.format(Locale.getDefault(), "%.1f",( DataConverter.convertToTempFahrenheit(( FloatVal
								.valueOf(String.valueOf(calibrations[2].getCalTemp()))/100.0f ) ) )) + " \u00b0F");
					}
					break;
				case 2:
					if (isCelcius2()) {

						glpDataset.setTv_glp_temp_beaker3(String.format(Locale.getDefault(), "%.1f",( FloatVal
								.valueOf(String.valueOf(calibrations[2].getCalTemp()))/100.0f ) ) + " \u00b0C");
					} else {
						glpDataset.setTv_glp_temp_beaker3(String.format(Locale.getDefault(), "%.1f",( DataConverter.convertToTempFahrenheit(( FloatVal
								.valueOf(String.valueOf(calibrations[2].getCalTemp()))/100.0f ) ) )) + " \u00b0F");
					}
					break;
			}


			glpDataset.setGlp3(glpDataset.getTv_glp_ph_beaker3()
					+ "#" + glpDataset.getTv_glp_mv_beaker3() + "#"
					+ glpDataset.getTv_glp_temp_beaker3() + "#"
					+ glpDataset.getTv_glp_date_beaker3());

		}

		if(calibrations[3].isValid()) {
			glpDataset.setTv_glp_ph_beaker4(String.format("%.2f", FloatVal.valueOf(String.valueOf(calibrations[3].getBuffer()))/1000));
			glpDataset.setTv_glp_mv_beaker4(String.format("%.1f", (FloatVal.valueOf(String.valueOf(calibrations[3].getCalMv()))/100.0f)) + " mV");
			glpDataset.setTv_glp_temp_beaker4(String.format("%.1f", (FloatVal.valueOf(String.valueOf(calibrations[3].getCalTemp()))/100.0f)) + " C");

			glpDataset.setTv_glp_date_beaker4(String.valueOf(calibrations[3].getPerformedAt()));

			switch (dType){
				case 1:

					if (isCelcius()) {

						glpDataset.setTv_glp_temp_beaker4(String.format(Locale.getDefault(), "%.1f",( FloatVal
								.valueOf(String.valueOf(calibrations[3].getCalTemp()))/100.0f ) ) + " \u00b0C");
					} else {
						glpDataset.setTv_glp_temp_beaker4(String.format(Locale.getDefault(), "%.1f",( DataConverter.convertToTempFahrenheit(( FloatVal
								.valueOf(String.valueOf(calibrations[3].getCalTemp()))/100.0f ) ) )) + " \u00b0F");
					}
					break;
				case 2:
					if (isCelcius2()) {

						glpDataset.setTv_glp_temp_beaker4(String.format(Locale.getDefault(), "%.1f",( FloatVal
								.valueOf(String.valueOf(calibrations[3].getCalTemp()))/100.0f ) ) + " \u00b0C");
					} else {
						glpDataset.setTv_glp_temp_beaker4(String.format(Locale.getDefault(), "%.1f",( DataConverter.convertToTempFahrenheit(( FloatVal
								.valueOf(String.valueOf(calibrations[3].getCalTemp()))/100.0f ) ) )) + " \u00b0F");
					}
					break;
			}

			glpDataset.setGlp4(glpDataset.getTv_glp_ph_beaker4()
					+ "#" + glpDataset.getTv_glp_mv_beaker4() + "#"
					+ glpDataset.getTv_glp_temp_beaker4() + "#"
					+ glpDataset.getTv_glp_date_beaker4());

		}

		if(calibrations[4].isValid()) {

			glpDataset.setTv_glp_ph_beaker5(String.format("%.2f", FloatVal.valueOf(String.valueOf(calibrations[4].getBuffer()))/1000));

			glpDataset.setTv_glp_mv_beaker5(String.format("%.1f", (FloatVal.valueOf(String.valueOf(calibrations[4].getCalMv()))/100.0f)) + " mV");

			glpDataset.setTv_glp_temp_beaker5(String.format("%.1f", (FloatVal.valueOf(String.valueOf(calibrations[4].getCalTemp()))/100.0f)) + " C");

			glpDataset.setTv_glp_date_beaker5(String.valueOf(calibrations[4].getPerformedAt()));

			switch (dType){
				case 1:

					if (isCelcius()) {

						glpDataset.setTv_glp_temp_beaker5(String.format(Locale.getDefault(), "%.1f",( FloatVal
								.valueOf(String.valueOf(calibrations[4].getCalTemp()))/100.0f ) ) + " \u00b0C");
					} else {
						glpDataset.setTv_glp_temp_beaker5(String.format(Locale.getDefault(), "%.1f",( DataConverter.convertToTempFahrenheit(( FloatVal
								.valueOf(String.valueOf(calibrations[4].getCalTemp()))/100.0f ) ) )) + " \u00b0F");
					}
					break;
				case 2:
					if (isCelcius2()) {

						glpDataset.setTv_glp_temp_beaker5(String.format(Locale.getDefault(), "%.1f",( FloatVal
								.valueOf(String.valueOf(calibrations[4].getCalTemp()))/100.0f ) ) + " \u00b0C");
					} else {
						glpDataset.setTv_glp_temp_beaker5(String.format(Locale.getDefault(), "%.1f",( DataConverter.convertToTempFahrenheit(( FloatVal
								.valueOf(String.valueOf(calibrations[4].getCalTemp()))/100.0f ) ) )) + " \u00b0F");
					}
					break;
			}

			glpDataset.setGlp5(glpDataset.getTv_glp_ph_beaker5()
					+ "#" + glpDataset.getTv_glp_mv_beaker5() + "#"
					+ glpDataset.getTv_glp_temp_beaker5() + "#"
					+ glpDataset.getTv_glp_date_beaker5());

		}

		// The same GlpDataset instance is stored in all three fields, so a change through one is
		// seen through the others. A new instance replaces it on every reading.
		ManagerActivity mgr1 = (ManagerActivity) getActivity();
		mgr1.glpDataset1 = glpDataset;

		mgr1 = (ManagerActivity) getActivity();
		mgr1.glpDataset2 = glpDataset;

		mgr1 = (ManagerActivity) getActivity();
		mgr1.glpDataset3 = glpDataset;

		switch(dType){
			case 1:
				// glpView is held per device and passed through unchanged. The probe condition is
				// left as it is while paused.
				updateGlpView(glpView,1,pause);
				if(!pause)
					setProbeCondition(currentReading.getCondition(), 1, false);
				break;
			case 2:
				updateGlpView(glpView2,2,pause);
				if(!pause)
					setProbeCondition(currentReading.getCondition(), 2, false);
				break;
		}
	}

}
