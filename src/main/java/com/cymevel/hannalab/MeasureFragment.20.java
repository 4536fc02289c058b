package com.cymevel.hannalab;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import com.cymevel.hannalab.calculations.FactoryCalibration;
import com.cymevel.hannalab.calculations.GlpData;
import com.cymevel.hannalab.calculations.MeasurementCalculations;
import com.cymevel.hannalab.calculations.ProbeConfiguration;
import com.cymevel.hannalab.calculations.UserCalibration;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Shows GLP calibration data for up to two probes. Fields ending in _2 belong to probe 2, and the
 * others belong to probe 1. Each probe has five beakers and four slopes, one for each pair of
 * adjacent beakers.
 */
public class MeasureFragment extends Fragment implements android.view.View.OnClickListener, View.OnTouchListener, View.OnLongClickListener {

	private TextView tv_glp_ph_beaker1, tv_glp_ph_beaker2, tv_glp_ph_beaker3, tv_glp_ph_beaker4, tv_glp_ph_beaker5;
	private TextView tv_glp_ph_beaker1_2, tv_glp_ph_beaker2_2, tv_glp_ph_beaker3_2, tv_glp_ph_beaker4_2, tv_glp_ph_beaker5_2;
	private TextView tv_glp_slope_lbl_beaker1, tv_glp_slope_lbl_beaker2, tv_glp_slope_lbl_beaker3, tv_glp_slope_lbl_beaker4;
	private TextView tv_glp_slope_lbl_beaker1_2, tv_glp_slope_lbl_beaker2_2, tv_glp_slope_lbl_beaker3_2, tv_glp_slope_lbl_beaker4_2;
	private TextView tv_glp_slope_val_beaker1, tv_glp_slope_val_beaker2, tv_glp_slope_val_beaker3, tv_glp_slope_val_beaker4;
	private TextView tv_glp_slope_val_beaker1_2, tv_glp_slope_val_beaker2_2, tv_glp_slope_val_beaker3_2, tv_glp_slope_val_beaker4_2;
	private TextView tv_glp_mv_beaker1, tv_glp_mv_beaker2, tv_glp_mv_beaker3, tv_glp_mv_beaker4, tv_glp_mv_beaker5;
	private TextView tv_glp_mv_beaker1_2, tv_glp_mv_beaker2_2, tv_glp_mv_beaker3_2, tv_glp_mv_beaker4_2, tv_glp_mv_beaker5_2;
	private TextView tv_glp_date_beaker1, tv_glp_date_beaker2, tv_glp_date_beaker3, tv_glp_date_beaker4, tv_glp_date_beaker5;
	private TextView tv_glp_date_beaker1_2, tv_glp_date_beaker2_2, tv_glp_date_beaker3_2, tv_glp_date_beaker4_2, tv_glp_date_beaker5_2;
	private TextView tv_glp_temp_beaker1, tv_glp_temp_beaker2, tv_glp_temp_beaker3, tv_glp_temp_beaker4, tv_glp_temp_beaker5;
	private TextView tv_glp_temp_beaker1_2, tv_glp_temp_beaker2_2, tv_glp_temp_beaker3_2, tv_glp_temp_beaker4_2, tv_glp_temp_beaker5_2;

	private TextView glp_last_calibration_date, glp_offset, glp_average_slope;
	private TextView glp_last_calibration_date2, glp_offset2, glp_average_slope2;
	/**
	 * Set to 1 by updateGlpView once GLP data has been computed for probe 1 or probe 2
	 * respectively.
	 */
	private int updateView, updateView2;
	private DeviceInfoListener mDeviceInfoListener;
	private CalibrationListener mCalibListener;

	SimpleDateFormat compFormat;

	/**
	 * Fills the GLP section for one probe. probe must be 1 or 2; any other value reads no
	 * calibrations, and except for the initializeGLPView call in views 0 and 2, it changes no
	 * text. view 1 refreshes only the summary, while views 0 and 2 also fill the per-beaker
	 * fields. When quietCheck is true, no text is set and no reminder is shown, but the update
	 * flags and the preference read still happen.
	 */
	public void updateGlpView(final int view, final int probe, boolean quietCheck){
		UserCalibration[] oCalibrations = null;
		FactoryCalibration oFactoryCalibrations[] = null;

		if(probe == 1){
			// The five user calibrations are handled in beaker order, and index i feeds the beaker
			// i+1 fields. Every entry is dereferenced later without a null check.
			oCalibrations = new UserCalibration[5];
			oCalibrations[0] = mCalibListener.getUserCalibration1();
			oCalibrations[1] = mCalibListener.getUserCalibration2();
			oCalibrations[2] = mCalibListener.getUserCalibration3();
			oCalibrations[3] = mCalibListener.getUserCalibration4();
			oCalibrations[4] = mCalibListener.getUserCalibration5();

			// This loop has no exit other than a non-null result, so the calling thread blocks
			// here until getFactoryCalibrations(1) returns data.
			do {
				oFactoryCalibrations = ManagerActivity.getFactoryCalibrations(1);
			} while (oFactoryCalibrations == null);
		} else if(probe == 2){
			oCalibrations = new UserCalibration[5];
			oCalibrations[0] = mCalibListener.getUserCalibration1_2();
			oCalibrations[1] = mCalibListener.getUserCalibration2_2();
			oCalibrations[2] = mCalibListener.getUserCalibration3_2();
			oCalibrations[3] = mCalibListener.getUserCalibration4_2();
			oCalibrations[4] = mCalibListener.getUserCalibration5_2();

            // This loop likewise blocks the calling thread until getFactoryCalibrations(2) returns
            // data.
            do {
				oFactoryCalibrations = ManagerActivity.getFactoryCalibrations(2);
			} while (oFactoryCalibrations == null);
		}

		GlpData oGlpData = null;
		MeasurementCalculations calculations = new MeasurementCalculations();
		switch(probe){
			case 1:
				// Each probe has its own configuration, and it must match the calibrations passed
				// in for that probe.
				oGlpData = calculations.calculateGlp(ProbeConfiguration.getInstance(), oCalibrations, oFactoryCalibrations);
				break;
			case 2:
				oGlpData = calculations.calculateGlp(ProbeConfiguration.getInstance2(), oCalibrations, oFactoryCalibrations);
				break;
		}

		// The single space between the date and time patterns is required. The beaker date fields
		// split on the first space, and StringBuilder.insert with indexOf -1 would throw
		// StringIndexOutOfBoundsException if no space were there.
		compFormat = new SimpleDateFormat(GlobalData.APP_DATE_FORMAT + " " + GlobalData.APP_TIME_FORMAT, Locale.getDefault());
		Log.e("HANNA:", "" + probe + " " + updateView + " " + updateView2);
		switch (view) {
			case 0:
			case 2:
				// These views also show the per-beaker calibration details
				if (!quietCheck) initializeGLPView(probe);

		        // calculateGlp may yield null, and then the per-beaker fields keep whatever
		        // initializeGLPView left in them.
		        if(oGlpData != null) {
					switch(probe){
						case 1:
							if (!quietCheck) {
								// GLP Data
								glp_offset.setText(String.format(Locale.getDefault(), "%.1f", oGlpData.getOffset()) + " mV");
								glp_average_slope.setText(String.format(Locale.getDefault(), "%.1f", oGlpData.getAverageSlope()) + "%");
								// Last Calibration Date
								glp_last_calibration_date.setText(compFormat.format(IntervalCalculator.getLastCalibrationTime(oCalibrations[0].getPerformedAt())));
							}
							// This flag is set whenever GLP data exists, including quiet checks,
							// so it records that data was computed, not that text was shown.
							updateView = 1;
							System.out.println("View = " + view);
							break;
						case 2:
							if (!quietCheck) {
								// GLP Data
								glp_offset2.setText(String.format(Locale.getDefault(), "%.1f", oGlpData.getOffset()) + " mV");
								glp_average_slope2.setText(String.format(Locale.getDefault(), "%.1f", oGlpData.getAverageSlope()) + "%");
								// Last Calibration Date
								glp_last_calibration_date2.setText(compFormat.format(IntervalCalculator.getLastCalibrationTime(oCalibrations[0].getPerformedAt())));
							}
							updateView2 = 1;
							System.out.println("View = " + view);
							break;
					}

					// Last Calibration Date
					if (!oCalibrations[0].isValid()) {
						switch(probe){
							case 1:
								if (!quietCheck) {
									glp_last_calibration_date.setText("None");
									glp_offset.setText("--");
									glp_average_slope.setText("--");
								}
								break;
							case 2:
								if (!quietCheck) {
									glp_last_calibration_date2.setText("None");
									glp_offset2.setText("--");
									glp_average_slope2.setText("--");
								}
								break;

						}
					}

					updateDisplay();

					if (oCalibrations[0].isValid() && oCalibrations[1].isValid()) {
						// slope[i] belongs to the pair of beakers i and i+1, so both must be
						// valid. A slope of -1 or below means there is no slope to show. The (int)
						// cast truncates the value, so 98.7 is shown as "98%".
						if (oGlpData.getSlope()[0] > -1) {
							switch(probe){
								case 1:
									if (!quietCheck) {
										tv_glp_slope_val_beaker1.setText(String.valueOf((int) oGlpData.getSlope()[0]) + "%");
										tv_glp_slope_lbl_beaker1.setText(R.string.slope);
									}
									break;
								case 2:
									if (!quietCheck) {
										tv_glp_slope_val_beaker1_2.setText(String.valueOf((int) oGlpData.getSlope()[0]) + "%");
										tv_glp_slope_lbl_beaker1_2.setText(R.string.slope);
									}
									break;
							}

						}
					}
					if (oCalibrations[1].isValid() && oCalibrations[2].isValid()) {
						if (oGlpData.getSlope()[1] > -1) {
							switch(probe){
								case 1:
									if (!quietCheck) {
										tv_glp_slope_val_beaker2.setText(String.valueOf((int) oGlpData.getSlope()[1]) + "%");
										tv_glp_slope_lbl_beaker2.setText(R.string.slope);
									}
									break;
								case 2:
									if (!quietCheck) {
										tv_glp_slope_val_beaker2_2.setText(String.valueOf((int) oGlpData.getSlope()[1]) + "%");
										tv_glp_slope_lbl_beaker2_2.setText(R.string.slope);
									}
									break;
							}

						}
					}
					if (oCalibrations[2].isValid() && oCalibrations[3].isValid()) {
						if (oGlpData.getSlope()[2] > -1) {
							switch(probe){
								case 1:
									if (!quietCheck) {
										tv_glp_slope_val_beaker3.setText(String.valueOf((int) oGlpData.getSlope()[2]) + "%");
										tv_glp_slope_lbl_beaker3.setText(R.string.slope);
									}
									break;
								case 2:
									if (!quietCheck) {
										tv_glp_slope_val_beaker3_2.setText(String.valueOf((int) oGlpData.getSlope()[2]) + "%");
										tv_glp_slope_lbl_beaker3_2.setText(R.string.slope);
									}
									break;
							}
						}
					}
					if (oCalibrations[3].isValid() && oCalibrations[4].isValid()) {
						if (oGlpData.getSlope()[3] > -1) {
							switch(probe){
								case 1:
									if (!quietCheck) {
										tv_glp_slope_val_beaker4.setText(String.valueOf((int) oGlpData.getSlope()[3]) + "%");
										tv_glp_slope_lbl_beaker4.setText(R.string.slope);
									}
									break;
								case 2:
									if (!quietCheck) {
										tv_glp_slope_val_beaker4_2.setText(String.valueOf((int) oGlpData.getSlope()[3]) + "%");
										tv_glp_slope_lbl_beaker4_2.setText(R.string.slope);
									}
									break;
							}
						}
					}

					switch(probe){
						case 1:
							if (oCalibrations[0].isValid()) {
								if (!quietCheck) {
									// The buffer value is stored in thousandths, so 7010 is shown
									// as "7.01". Locale.getDefault() controls the decimal
									// separator, so some locales show "7,01".
									tv_glp_ph_beaker1.setText(String.format(Locale.getDefault(), "%.2f", (FloatVal.valueOf(String.valueOf(oCalibrations[0].getBuffer()))) / 1000f));
									// The calibration mV value is stored in hundredths, so -1234
									// is shown as "-12.3 mV".
									tv_glp_mv_beaker1.setText(String.format(Locale.getDefault(), "%.1f", (FloatVal.valueOf(String.valueOf(oCalibrations[0].getCalMv()))) / 100f) + " mV");
									// The temperature is stored in hundredths of a degree Celsius,
									// so 2500 is 25.0 °C. The unit branch below always replaces
									// this text.
									tv_glp_temp_beaker1.setText(String.format(Locale.getDefault(), "%.1f", (FloatVal.valueOf(String.valueOf(oCalibrations[0].getCalTemp()))) / 100f) + " " + "\u00b0C");
									// The newline goes before the first space, so the date part
									// sits on one line and the time part on the next. The date is
									// formatted twice, and both results must match for the split
									// to land in the right place.
									tv_glp_date_beaker1.setText(new StringBuilder(compFormat.format(IntervalCalculator.getLastCalibrationTime(oCalibrations[0].getPerformedAt()))).insert(compFormat.format(IntervalCalculator.getLastCalibrationTime(oCalibrations[0].getPerformedAt())).indexOf(" "), "\n").toString());
									//for set temperature in Fahr or Cel
									Log.e("USR CALIB", String.valueOf(oCalibrations[0].getCalTemp()));
									if (isCelcius()) {
										tv_glp_temp_beaker1.setText(String.format(Locale.getDefault(), "%.1f", (FloatVal.valueOf(String.valueOf(oCalibrations[0].getCalTemp()))) / 100f) + " " + "\u00b0C");
									} else {
										// convertToTempFahrenheit is given degrees Celsius, after
										// the hundredths have been divided out.
										float valueInFahrenheit = DataConverter.convertToTempFahrenheit((FloatVal.valueOf(String.valueOf(oCalibrations[0].getCalTemp()))) / 100f);
										tv_glp_temp_beaker1.setText(String.format(Locale.getDefault(), "%.1f", valueInFahrenheit) + " " + "\u00b0F");
									}
								}
							}
							break;

						case 2:
							if (oCalibrations[0].isValid()) {
								if (!quietCheck) {
									tv_glp_ph_beaker1_2.setText(String.format(Locale.getDefault(), "%.2f", (FloatVal.valueOf(String.valueOf(oCalibrations[0].getBuffer()))) / 1000f));
									tv_glp_mv_beaker1_2.setText(String.format(Locale.getDefault(), "%.1f", (FloatVal.valueOf(String.valueOf(oCalibrations[0].getCalMv()))) / 100f) + " mV");
									tv_glp_temp_beaker1_2.setText(String.format(Locale.getDefault(), "%.1f", (FloatVal.valueOf(String.valueOf(oCalibrations[0].getCalTemp()))) / 100f) + " " + "\u00b0C");
									tv_glp_date_beaker1_2.setText(new StringBuilder(compFormat.format(IntervalCalculator.getLastCalibrationTime(oCalibrations[0].getPerformedAt()))).insert(compFormat.format(IntervalCalculator.getLastCalibrationTime(oCalibrations[0].getPerformedAt())).indexOf(" "), "\n").toString());
									//for set temperature in Fahr or Cel
									Log.e("USR CALIB", String.valueOf(oCalibrations[0].getCalTemp()));
									// Probe 2 follows its own unit setting, isCelcius2, rather
									// than the probe 1 setting.
									if (isCelcius2()) {
										tv_glp_temp_beaker1_2.setText(String.format(Locale.getDefault(), "%.1f", (FloatVal.valueOf(String.valueOf(oCalibrations[0].getCalTemp()))) / 100f) + " " + "\u00b0C");
									} else {
										float valueInFahrenheit = DataConverter.convertToTempFahrenheit((FloatVal.valueOf(String.valueOf(oCalibrations[0].getCalTemp()))) / 100f);
										tv_glp_temp_beaker1_2.setText(String.format(Locale.getDefault(), "%.1f", valueInFahrenheit) + " " + "\u00b0F");
									}
								}
							}
							break;
					}

					switch(probe){
						case 1:
							if (oCalibrations[1].isValid()) {
								if (!quietCheck) {
									tv_glp_ph_beaker2.setText(String.format(Locale.getDefault(), "%.2f", (FloatVal.valueOf(String.valueOf(oCalibrations[1].getBuffer()))) / 1000f));
									tv_glp_mv_beaker2.setText(String.format(Locale.getDefault(), "%.1f", (FloatVal.valueOf(String.valueOf(oCalibrations[1].getCalMv()))) / 100f) + " mV");
									// This text always gets replaced by one of the unit branches
									// below, so the bare "C" is never left on screen.
									tv_glp_temp_beaker2.setText(String.format(Locale.getDefault(), "%.1f", (FloatVal.valueOf(String.valueOf(oCalibrations[1].getCalTemp()))) / 100f) + " " + "C");
									tv_glp_date_beaker2.setText(new StringBuilder(compFormat.format(IntervalCalculator.getLastCalibrationTime(oCalibrations[1].getPerformedAt()))).insert(compFormat.format(IntervalCalculator.getLastCalibrationTime(oCalibrations[1].getPerformedAt())).indexOf(" "), "\n").toString());
									//for set temperature in Fahr or Cel
									if (isCelcius()) {
										tv_glp_temp_beaker2.setText(String.format(Locale.getDefault(), "%.1f", (FloatVal.valueOf(String.valueOf(oCalibrations[1].getCalTemp()))) / 100f) + " " + "\u00b0C");
									} else {
										float valueInFahrenheit = DataConverter.convertToTempFahrenheit((FloatVal.valueOf(String.valueOf(oCalibrations[1].getCalTemp()))) / 100f);
										tv_glp_temp_beaker2.setText(String.format(Locale.getDefault(), "%.1f", valueInFahrenheit) + " " + "\u00b0F");
									}
								}
							}
							break;
						case 2:
							if (oCalibrations[1].isValid()) {
								if (!quietCheck) {
									tv_glp_ph_beaker2_2.setText(String.format(Locale.getDefault(), "%.2f", (FloatVal.valueOf(String.valueOf(oCalibrations[1].getBuffer()))) / 1000f));
									tv_glp_mv_beaker2_2.setText(String.format(Locale.getDefault(), "%.1f", (FloatVal.valueOf(String.valueOf(oCalibrations[1].getCalMv()))) / 100f) + " mV");
									tv_glp_temp_beaker2_2.setText(String.format(Locale.getDefault(), "%.1f", (FloatVal.valueOf(String.valueOf(oCalibrations[1].getCalTemp()))) / 100f) + " " + "C");
									tv_glp_date_beaker2_2.setText(new StringBuilder(compFormat.format(IntervalCalculator.getLastCalibrationTime(oCalibrations[1].getPerformedAt()))).insert(compFormat.format(IntervalCalculator.getLastCalibrationTime(oCalibrations[1].getPerformedAt())).indexOf(" "), "\n").toString());
									//for set temperature in Fahr or Cel
									if (isCelcius2()) {
										tv_glp_temp_beaker2_2.setText(String.format(Locale.getDefault(), "%.1f", (FloatVal.valueOf(String.valueOf(oCalibrations[1].getCalTemp()))) / 100f) + " " + "\u00b0C");
									} else {
										float valueInFahrenheit = DataConverter.convertToTempFahrenheit((FloatVal.valueOf(String.valueOf(oCalibrations[1].getCalTemp()))) / 100f);
										tv_glp_temp_beaker2_2.setText(String.format(Locale.getDefault(), "%.1f", valueInFahrenheit) + " " + "\u00b0F");
									}
								}
							}
							break;
					}

					switch(probe){
						case 1:
							if (oCalibrations[2].isValid()) {
								if (!quietCheck) {
									tv_glp_ph_beaker3.setText(String.format(Locale.getDefault(), "%.2f", (FloatVal.valueOf(String.valueOf(oCalibrations[2].getBuffer()))) / 1000f));
									tv_glp_mv_beaker3.setText(String.format(Locale.getDefault(), "%.1f", (FloatVal.valueOf(String.valueOf(oCalibrations[2].getCalMv()))) / 100f) + " mV");
									tv_glp_temp_beaker3.setText(String.format(Locale.getDefault(), "%.1f", (FloatVal.valueOf(String.valueOf(oCalibrations[2].getCalTemp()))) / 100f) + " " + "C");
									tv_glp_date_beaker3.setText(new StringBuilder(compFormat.format(IntervalCalculator.getLastCalibrationTime(oCalibrations[2].getPerformedAt()))).insert(compFormat.format(IntervalCalculator.getLastCalibrationTime(oCalibrations[2].getPerformedAt())).indexOf(" "), "\n").toString());
									//for set temperature in Fahr or Cel
									if (isCelcius()) {
										tv_glp_temp_beaker3.setText(String.format(Locale.getDefault(), "%.1f", (FloatVal.valueOf(String.valueOf(oCalibrations[2].getCalTemp()))) / 100f) + " " + "\u00b0C");
									} else {
										float valueInFahrenheit = DataConverter.convertToTempFahrenheit((FloatVal.valueOf(String.valueOf(oCalibrations[2].getCalTemp()))) / 100f);
										tv_glp_temp_beaker3.setText(String.format(Locale.getDefault(), "%.1f", valueInFahrenheit) + " " + "\u00b0F");
									}
								}
							}
							break;
						case 2:
							if (oCalibrations[2].isValid()) {
								if (!quietCheck) {
									tv_glp_ph_beaker3_2.setText(String.format(Locale.getDefault(), "%.2f", (FloatVal.valueOf(String.valueOf(oCalibrations[2].getBuffer()))) / 1000f));
									tv_glp_mv_beaker3_2.setText(String.format(Locale.getDefault(), "%.1f", (FloatVal.valueOf(String.valueOf(oCalibrations[2].getCalMv()))) / 100f) + " mV");
									tv_glp_temp_beaker3_2.setText(String.format(Locale.getDefault(), "%.1f", (FloatVal.valueOf(String.valueOf(oCalibrations[2].getCalTemp()))) / 100f) + " " + "C");
									tv_glp_date_beaker3_2.setText(new StringBuilder(compFormat.format(IntervalCalculator.getLastCalibrationTime(oCalibrations[2].getPerformedAt()))).insert(compFormat.format(IntervalCalculator.getLastCalibrationTime(oCalibrations[2].getPerformedAt())).indexOf(" "), "\n").toString());
									//for set temperature in Fahr or Cel
									if (isCelcius2()) {
										tv_glp_temp_beaker3_2.setText(String.format(Locale.getDefault(), "%.1f", (FloatVal.valueOf(String.valueOf(oCalibrations[2].getCalTemp()))) / 100f) + " " + "\u00b0C");
									} else {
										float valueInFahrenheit = DataConverter.convertToTempFahrenheit((FloatVal.valueOf(String.valueOf(oCalibrations[2].getCalTemp()))) / 100f);
										tv_glp_temp_beaker3_2.setText(String.format(Locale.getDefault(), "%.1f", valueInFahrenheit) + " " + "\u00b0F");
									}
								}
							}
							break;
					}
					switch(probe){
						case 1:
							if (oCalibrations[3].isValid()) {
								if (!quietCheck) {
									tv_glp_ph_beaker4.setText(String.format(Locale.getDefault(), "%.2f", (FloatVal.valueOf(String.valueOf(oCalibrations[3].getBuffer()))) / 1000f));
									tv_glp_mv_beaker4.setText(String.format(Locale.getDefault(), "%.1f", (FloatVal.valueOf(String.valueOf(oCalibrations[3].getCalMv()))) / 100f) + " mV");
									tv_glp_temp_beaker4.setText(String.format(Locale.getDefault(), "%.1f", (FloatVal.valueOf(String.valueOf(oCalibrations[3].getCalTemp()))) / 100f) + " " + "C");
									tv_glp_date_beaker4.setText(new StringBuilder(compFormat.format(IntervalCalculator.getLastCalibrationTime(oCalibrations[3].getPerformedAt()))).insert(compFormat.format(IntervalCalculator.getLastCalibrationTime(oCalibrations[3].getPerformedAt())).indexOf(" "), "\n").toString());
									//for set temperature in Fahr or Cel
									if (isCelcius()) {
										tv_glp_temp_beaker4.setText(String.format(Locale.getDefault(), "%.1f", (FloatVal.valueOf(String.valueOf(oCalibrations[3].getCalTemp()))) / 100f) + " " + "\u00b0C");
									} else {
										float valueInFahrenheit = DataConverter.convertToTempFahrenheit((FloatVal.valueOf(String.valueOf(oCalibrations[3].getCalTemp()))) / 100f);
										tv_glp_temp_beaker4.setText(String.format(Locale.getDefault(), "%.1f", valueInFahrenheit) + " " + "\u00b0F");
									}
								}
							}
							break;
						case 2:
							if (oCalibrations[3].isValid()) {
								if (!quietCheck) {
									tv_glp_ph_beaker4_2.setText(String.format(Locale.getDefault(), "%.2f", (FloatVal.valueOf(String.valueOf(oCalibrations[3].getBuffer()))) / 1000f));
									tv_glp_mv_beaker4_2.setText(String.format(Locale.getDefault(), "%.1f", (FloatVal.valueOf(String.valueOf(oCalibrations[3].getCalMv()))) / 100f) + " mV");
									tv_glp_temp_beaker4_2.setText(String.format(Locale.getDefault(), "%.1f", (FloatVal.valueOf(String.valueOf(oCalibrations[3].getCalTemp()))) / 100f) + " " + "C");
									tv_glp_date_beaker4_2.setText(new StringBuilder(compFormat.format(IntervalCalculator.getLastCalibrationTime(oCalibrations[3].getPerformedAt()))).insert(compFormat.format(IntervalCalculator.getLastCalibrationTime(oCalibrations[3].getPerformedAt())).indexOf(" "), "\n").toString());
									//for set temperature in Fahr or Cel
									if (isCelcius2()) {
										tv_glp_temp_beaker4_2.setText(String.format(Locale.getDefault(), "%.1f", (FloatVal.valueOf(String.valueOf(oCalibrations[3].getCalTemp()))) / 100f) + " " + "\u00b0C");
									} else {
										float valueInFahrenheit = DataConverter.convertToTempFahrenheit((FloatVal.valueOf(String.valueOf(oCalibrations[3].getCalTemp()))) / 100f);
										tv_glp_temp_beaker4_2.setText(String.format(Locale.getDefault(), "%.1f", valueInFahrenheit) + " " + "\u00b0F");
									}
								}
							}
							break;
					}
					switch(probe){
						case 1:
							if (oCalibrations[4].isValid()) {
								if (!quietCheck) {
									tv_glp_ph_beaker5.setText(String.format(Locale.getDefault(), "%.2f", (FloatVal.valueOf(String.valueOf(oCalibrations[4].getBuffer()))) / 1000f));
									tv_glp_mv_beaker5.setText(String.format(Locale.getDefault(), "%.1f", (FloatVal.valueOf(String.valueOf(oCalibrations[4].getCalMv()))) / 100f) + " mV");
									tv_glp_temp_beaker5.setText(String.format(Locale.getDefault(), "%.1f", (FloatVal.valueOf(String.valueOf(oCalibrations[4].getCalTemp()))) / 100f) + " " + "C");
									tv_glp_date_beaker5.setText(new StringBuilder(compFormat.format(IntervalCalculator.getLastCalibrationTime(oCalibrations[4].getPerformedAt()))).insert(compFormat.format(IntervalCalculator.getLastCalibrationTime(oCalibrations[4].getPerformedAt())).indexOf(" "), "\n").toString());
									//for set temperature in Fahr or Cel
									if (isCelcius()) {
										tv_glp_temp_beaker5.setText(String.format(Locale.getDefault(), "%.1f", (FloatVal.valueOf(String.valueOf(oCalibrations[4].getCalTemp()))) / 100f) + " " + "\u00b0C");
									} else {
										float valueInFahrenheit = DataConverter.convertToTempFahrenheit((FloatVal.valueOf(String.valueOf(oCalibrations[4].getCalTemp()))) / 100f);
										tv_glp_temp_beaker5.setText(String.format(Locale.getDefault(), "%.1f", valueInFahrenheit) + " " + "\u00b0F");
									}
								}
							}
							break;
						case 2:
							if (oCalibrations[4].isValid()) {
								if (!quietCheck) {
									tv_glp_ph_beaker5_2.setText(String.format(Locale.getDefault(), "%.2f", (FloatVal.valueOf(String.valueOf(oCalibrations[4].getBuffer()))) / 1000f));
									tv_glp_mv_beaker5_2.setText(String.format(Locale.getDefault(), "%.1f", (FloatVal.valueOf(String.valueOf(oCalibrations[4].getCalMv()))) / 100f) + " mV");
									tv_glp_temp_beaker5_2.setText(String.format(Locale.getDefault(), "%.1f", (FloatVal.valueOf(String.valueOf(oCalibrations[4].getCalTemp()))) / 100f) + " " + "C");
									tv_glp_date_beaker5_2.setText(new StringBuilder(compFormat.format(IntervalCalculator.getLastCalibrationTime(oCalibrations[4].getPerformedAt()))).insert(compFormat.format(IntervalCalculator.getLastCalibrationTime(oCalibrations[4].getPerformedAt())).indexOf(" "), "\n").toString());
									//for set temperature in Fahr or Cel
									if (isCelcius2()) {
										tv_glp_temp_beaker5_2.setText(String.format(Locale.getDefault(), "%.1f", (FloatVal.valueOf(String.valueOf(oCalibrations[4].getCalTemp()))) / 100f) + " " + "\u00b0C");
									} else {
										float valueInFahrenheit = DataConverter.convertToTempFahrenheit((FloatVal.valueOf(String.valueOf(oCalibrations[4].getCalTemp()))) / 100f);
										tv_glp_temp_beaker5_2.setText(String.format(Locale.getDefault(), "%.1f", valueInFahrenheit) + " " + "\u00b0F");
									}
								}
							}
							break;
					}
				}
				// fall through: the GLP summary is refreshed for views 0, 1 and 2
			case 1:
				if(oGlpData != null) {
					switch(probe){
						case 1:
							if (!quietCheck) {
								glp_offset.setText(String.format(Locale.getDefault(), "%.1f", oGlpData.getOffset()) + " mV");
								glp_average_slope.setText(String.format(Locale.getDefault(), "%.1f", oGlpData.getAverageSlope()) + "%");
							}
							updateView = 1;
							break;
						case 2:
							if (!quietCheck) {
								glp_offset2.setText(String.format(Locale.getDefault(), "%.1f", oGlpData.getOffset()) + " mV");
								glp_average_slope2.setText(String.format(Locale.getDefault(), "%.1f", oGlpData.getAverageSlope()) + "%");
							}
							updateView2 = 1;
							break;
					}

					// Last Calibration Date
					if (!oCalibrations[0].isValid()) {
						switch(probe){
							case 1:
								if (!quietCheck) {
									glp_last_calibration_date.setText("None");
									glp_offset.setText("--");
									glp_average_slope.setText("--");
								}
								break;
							case 2:
								if (!quietCheck) {
									glp_last_calibration_date2.setText("None");
									glp_offset2.setText("--");
									glp_average_slope2.setText("--");
								}
								break;
						}
					} else {
						switch (probe) {
							case 1:
								// The summary date comes from the most recent calibration, which
								// need not be oCalibrations[0]. The reminder interval below is
								// measured from this same time.
								UserCalibration mostRecentCalibration1 = getMostRecentUserCalibration(1);

								if (!quietCheck) {
									glp_last_calibration_date.setText(compFormat.format(IntervalCalculator.getLastCalibrationTime(mostRecentCalibration1.getPerformedAt())));
									glp_offset.setText(String.format(Locale.getDefault(), "%.1f", oGlpData.getOffset()) + " mV");
									glp_average_slope.setText(String.format(Locale.getDefault(), "%.1f", oGlpData.getAverageSlope()) + "%");
								}

								int time = 0;
								// getActivity() must return an attached activity here. This path
								// is reached even when quietCheck is true, as long as the first
								// calibration is valid.
								SharedPreferences sharedPrefs = getActivity().getSharedPreferences("PREFERENCE_DATA", 0);
								if (sharedPrefs.contains(ManagerActivity.mDeviceAddress)) {
									// The stored value has the form "<interval>_<...>", and only
									// the part before the first underscore is used. A missing key
									// leaves time at 0. A first part that is not an integer makes
									// Integer.parseInt throw NumberFormatException.
									String value = sharedPrefs.getString(ManagerActivity.mDeviceAddress, "0_0");
									String[] valueArr = value.split("_");
									String timeText = valueArr[0];
									time = Integer.parseInt(timeText);
								}
								System.out.println("times>>" + time);
								// An interval of 0 or less turns the reminder off. Otherwise the
								// reminder is due once getDifferenceInSeconds from the most recent
								// calibration reaches the stored value.
								if (time > 0) {
									if (IntervalCalculator.getDifferenceInSeconds(IntervalCalculator.getLastCalibrationTime(mostRecentCalibration1.getPerformedAt()), new Date()) >= time) {
										if (!quietCheck) {
											showCalibrationReminder(mDeviceInfoListener.getmDeviceName(), probe);
										}
									}
								}
								break;
							case 2:
								UserCalibration mostRecentCalibration2 = getMostRecentUserCalibration(2);

								if (!quietCheck) {
									glp_last_calibration_date2.setText(compFormat.format(IntervalCalculator.getLastCalibrationTime(mostRecentCalibration2.getPerformedAt())));
									glp_offset2.setText(String.format(Locale.getDefault(), "%.1f", oGlpData.getOffset()) + " mV");
									glp_average_slope2.setText(String.format(Locale.getDefault(), "%.1f", oGlpData.getAverageSlope()) + "%");
								}

								int time2 = 0;
								SharedPreferences sharedPrefs2 = getActivity().getSharedPreferences("PREFERENCE_DATA", 0);
								// Probe 2 reads the same preference file but uses the second
								// device address as its key.
								if (sharedPrefs2.contains(ManagerActivity.mDeviceAddress2)) {
									String value = sharedPrefs2.getString(ManagerActivity.mDeviceAddress2, "0_0");
									String[] valueArr = value.split("_");
									String timeText = valueArr[0];
									time2 = Integer.parseInt(timeText);
								}
								System.out.println("time2>>" + time2 + " " + IntervalCalculator.getDifferenceInSeconds(IntervalCalculator.getLastCalibrationTime(mostRecentCalibration2.getPerformedAt()), new Date()));
								// As for probe 1, a stored interval of 0 or less means no reminder
								// is shown for probe 2.
								if (time2 > 0) {
									if (IntervalCalculator.getDifferenceInSeconds(IntervalCalculator.getLastCalibrationTime(mostRecentCalibration2.getPerformedAt()), new Date()) >= time2) {
										System.out.println("time2 if>>" + time2 + " " + IntervalCalculator.getDifferenceInSeconds(IntervalCalculator.getLastCalibrationTime(mostRecentCalibration2.getPerformedAt()), new Date()));
										if (!quietCheck) {
											showCalibrationReminder(mDeviceInfoListener.getmDeviceName2(), probe);
										}
									}
								}

								break;
						}
					}
				} else {
					switch(probe){
						case 1:
							if (!quietCheck) {
								glp_offset.setText("---");
								glp_average_slope.setText("---");
							}
							break;
						case 2:
							if (!quietCheck) {
								glp_offset2.setText("---");
								glp_average_slope2.setText("---");
							}
							break;
					}
				}
				break;
		}

	}
}
