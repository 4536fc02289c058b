package com.cymevel.hannalab;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.cymevel.hannalab.adapter.LogDataListAdapter;
import com.cymevel.hannalab.adapter.LogDataListAdapter2;
import com.cymevel.hannalab.calculations.Memento;
import com.cymevel.hannalab.calculations.ProbeConfiguration;
import com.cymevel.hannalab.model.ConnectedDevice;
import com.cymevel.hannalab.model.ConnectedDevice2;

/**
 * Settings screen for up to two devices. mParam2 selects the target: empty writes the device-1
 * preference keys, "device2" writes the keys ending in 2, and any other value makes most cases
 * write nothing. onClick uses editor and sharedPref without null checks, so both must be set
 * before any click arrives.
 */
public class SettingsFragment extends Fragment implements View.OnClickListener {

	/**
	 * Dialogs are kept in fields so onDetach can dismiss whichever ones were shown.
	 */
	AlertDialog aDialog;
	AlertDialog bdialog;
	AlertDialog clearlogdialog;
	AlertDialog reminderdialog;
	AlertDialog tempcdialog;
	SharedPreferences.Editor editor;
	SharedPreferences sharedPref;

	private OnFragmentInteractionListener mListener;
	private CalibrationListener mCalibrationListener;
	private DeviceInfoListener mDeviceInfoListener;

	private RelativeLayout layout_resolution_mv;
	private RadioButton rdBtn_PH;
	private RadioButton rd_ccm_disconnect;
	private RadioButton rd_ccm_standby;
	private RadioButton rdBtn_temp_celsius;
	private Button btnAlarm;
	private Button btnTempCompensation;
	private RelativeLayout layout_resolution_ph;
	private RelativeLayout layout_table_display;

	private Button btnCalibrate;
	private Button btnLogSave;
	private Button btnLogShare;
	private Button btnLogClear;
	private Button btnCalibrationReminder;
	private RadioButton rdBtn_view_table;
	private RadioButton rdBtn_glp_full;
	private RadioButton rdBtn_glp_basic;

	private RadioButton rd_aoff_8min;
	private RadioButton rd_aoff_60min;
	private RadioButton rd_aoff_disabled;

	public String mParam2;
	private String mMacAddress;
	private int deviceType;
	private int deviceType2;

	public void onButtonPressed(Uri uri) {
		// Does nothing once onDetach has cleared the listener.
		if (mListener != null) {
			mListener.onFragmentInteraction(uri);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The host activity must implement all three listener interfaces. The first one
			// missing raises a ClassCastException that names it.
			mListener = (OnFragmentInteractionListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnFragmentInteractionListener");
		}
		try {
			mCalibrationListener = (CalibrationListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement CalibrationListener");
		}
		try {
			mDeviceInfoListener = (DeviceInfoListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement DeviceInfoListener");
		}
	}

	@Override
	public void onDetach() {
		Log.e("Settings", "DETACHED");
		try {
			// Any exception from apply() is swallowed, including a null editor, so the dialogs and
			// log screens below are still closed.
			editor.apply();
		} catch (Exception e) {
		}
		// Dialogs that are still open are dismissed so none outlives the fragment's window.
		if (aDialog != null) {
			aDialog.dismiss();
		}
		if (tempcdialog != null) {
			tempcdialog.dismiss();
		}
		if (reminderdialog != null) {
			reminderdialog.dismiss();
		}
		if (bdialog != null) {
			bdialog.dismiss();
		}
		if (clearlogdialog != null) {
			clearlogdialog.dismiss();
		}

		// Log screens started from here close with the fragment. The share fragments are detached
		// only while ShareLogsActivity exists.
		if (SaveLogsActivity.instance() != null) {
			SaveLogsActivity.instance().finish();
		}
		if (ShareLogsActivity.instance() != null) {
			ShareLogsActivity.instance().finish();
			if (ShareAllDataPointsFragment.instance() != null) {
				ShareAllDataPointsFragment.instance().onDetach();
			}
			if (ShareIntervalFragment.instance() != null) {
				ShareIntervalFragment.instance().onDetach();
			}
		}
		super.onDetach();
		// Only mListener is cleared. mCalibrationListener and mDeviceInfoListener keep their
		// references after detach.
		mListener = null;
	}

	@Override
	public void onClick(View view) {
		if (rdBtn_view_table.isChecked()) {
			layout_table_display.setVisibility(View.VISIBLE);
		} else {
			layout_table_display.setVisibility(View.VISIBLE);
		}

		// Several cases call mParam2.isEmpty() or equalsIgnoreCase() directly, so mParam2 must be
		// non-null there. The TextUtils cases treat null as device 1. Cases using equalsIgnoreCase
		// also accept other casings of "device2"; the TextUtils.equals cases do not.
		switch (view.getId()) {
			case R.id.rd_view_basic:
				Log.e("SettingsFragment", String.valueOf(GlobalData.DISPLAY_VIEW.BASIC.ordinal()));
				rdBtn_glp_basic.setEnabled(true);
				rdBtn_glp_full.setEnabled(true);
				if (TextUtils.isEmpty(mParam2)) {
					editor.putInt(getResources().getString(R.string.pref_view_key),
							GlobalData.DISPLAY_VIEW.BASIC.ordinal());
					// GLP is reset to NONE when the view changes, except on a tablet with a single
					// device. This test ignores the expand flags that the graph and table cases
					// check.
					if (!AndroidDeviceInfo.getInstance(getActivity()).isTablet() || ManagerActivity.deviceList.size() > 1) {
						editor.putInt(getResources().getString(R.string.pref_glp_key),
								GlobalData.DISPLAY_GLP.NONE.ordinal());
					}
				} else if (TextUtils.equals(mParam2, "device2")) {
					editor.putInt(getResources().getString(R.string.pref_view_key2),
							GlobalData.DISPLAY_VIEW.BASIC.ordinal());
					if (!AndroidDeviceInfo.getInstance(getActivity()).isTablet() || ManagerActivity.deviceList.size() > 1) {
						editor.putInt(getResources().getString(R.string.pref_glp_key2),
								GlobalData.DISPLAY_GLP.NONE.ordinal());
					}
				}
				editor.apply();
				break;
			case R.id.rd_view_graph:
				Log.e("SettingsFragment", String.valueOf(GlobalData.DISPLAY_VIEW.GRAPH.ordinal()));
				// Both expand flags read as false when they were never stored.
				boolean expandStateDevice1 = sharedPref.getBoolean("expand1", false);
				boolean expandStateDevice2 = sharedPref.getBoolean("expand2", false);
				// GLP cannot be chosen in graph or table view on a tablet with more than one
				// device when neither expand flag is set, so its radio buttons are disabled.
				if (ManagerActivity.deviceList.size() > 1 && !expandStateDevice1 && !expandStateDevice2 && AndroidDeviceInfo.getInstance(getActivity()).isTablet()) {
					rdBtn_glp_basic.setEnabled(false);
					rdBtn_glp_full.setEnabled(false);
				} else {
					rdBtn_glp_basic.setEnabled(true);
					rdBtn_glp_full.setEnabled(true);
				}
				if (TextUtils.isEmpty(mParam2)) {
					editor.putInt(getResources().getString(R.string.pref_view_key),
							GlobalData.DISPLAY_VIEW.GRAPH.ordinal());
					// GLP is reset unless this is a tablet that either has one device or has a
					// device expanded.
					if (!AndroidDeviceInfo.getInstance(getActivity()).isTablet() || (ManagerActivity.deviceList.size() > 1 && !expandStateDevice1 && !expandStateDevice2)) {
						editor.putInt(getResources().getString(R.string.pref_glp_key),
								GlobalData.DISPLAY_GLP.NONE.ordinal());
					}
				} else if (TextUtils.equals(mParam2, "device2")) {
					System.out.println(">>Graph>" + getResources().getString(R.string.pref_view_key2) + " " + GlobalData.DISPLAY_VIEW.GRAPH.ordinal());
					editor.putInt(getResources().getString(R.string.pref_view_key2),
							GlobalData.DISPLAY_VIEW.GRAPH.ordinal());
					if (!AndroidDeviceInfo.getInstance(getActivity()).isTablet() || (ManagerActivity.deviceList.size() > 1 && !expandStateDevice1 && !expandStateDevice2)) {
						editor.putInt(getResources().getString(R.string.pref_glp_key2),
								GlobalData.DISPLAY_GLP.NONE.ordinal());
					}
				}

				editor.apply();
				break;
			case R.id.rd_view_table:
				Log.e("SettingsFragment", String.valueOf(GlobalData.DISPLAY_VIEW.TABLE.ordinal()));
				expandStateDevice1 = sharedPref.getBoolean("expand1", false);
				expandStateDevice2 = sharedPref.getBoolean("expand2", false);
				if (ManagerActivity.deviceList.size() > 1 && !expandStateDevice1 && !expandStateDevice2 && AndroidDeviceInfo.getInstance(getActivity()).isTablet()) {
					rdBtn_glp_basic.setEnabled(false);
					rdBtn_glp_full.setEnabled(false);
				} else {
					rdBtn_glp_basic.setEnabled(true);
					rdBtn_glp_full.setEnabled(true);
				}

				if (mParam2.isEmpty()) {
					editor.putInt(getResources().getString(R.string.pref_view_key),
							GlobalData.DISPLAY_VIEW.TABLE.ordinal());
					if (!AndroidDeviceInfo.getInstance(getActivity()).isTablet() || (ManagerActivity.deviceList.size() > 1 && !expandStateDevice1 && !expandStateDevice2)) {
						editor.putInt(getResources().getString(R.string.pref_glp_key),
								GlobalData.DISPLAY_GLP.NONE.ordinal());
					}
				} else if (mParam2.equalsIgnoreCase("device2")) {
					editor.putInt(getResources().getString(R.string.pref_view_key2),
							GlobalData.DISPLAY_VIEW.TABLE.ordinal());
					if (!AndroidDeviceInfo.getInstance(getActivity()).isTablet() || (ManagerActivity.deviceList.size() > 1 && !expandStateDevice1 && !expandStateDevice2)) {
						editor.putInt(getResources().getString(R.string.pref_glp_key2),
								GlobalData.DISPLAY_GLP.NONE.ordinal());
					}
				}
				editor.apply();

				layout_table_display.setVisibility(View.VISIBLE);
				break;
			case R.id.rd_table_all_display:
				Log.e("SettingsFragment", String.valueOf(GlobalData.DISPLAY_TABLE.ALL_TABLE.ordinal()));
				if (mParam2.isEmpty()) {
					editor.putInt(getResources().getString(R.string.pref_table_key),
							GlobalData.DISPLAY_TABLE.ALL_TABLE.ordinal());
					if (!AndroidDeviceInfo.getInstance(getActivity()).isTablet() || ManagerActivity.deviceList.size() > 1) {
						editor.putInt(getResources().getString(R.string.pref_glp_key),
								GlobalData.DISPLAY_GLP.NONE.ordinal());
					}
				} else if (mParam2.equalsIgnoreCase("device2")) {
					editor.putInt(getResources().getString(R.string.pref_table_key2),
							GlobalData.DISPLAY_TABLE.ALL_TABLE.ordinal());
					if (!AndroidDeviceInfo.getInstance(getActivity()).isTablet() || ManagerActivity.deviceList.size() > 1) {
						editor.putInt(getResources().getString(R.string.pref_glp_key2),
								GlobalData.DISPLAY_GLP.NONE.ordinal());
					}
				}
				editor.apply();
				layout_table_display.setVisibility(View.VISIBLE);
				break;
			case R.id.rd_table_tagged_display:
				Log.e("SettingsFragment", String.valueOf(GlobalData.DISPLAY_TABLE.TAGGED_TABLE.ordinal()));
				if (TextUtils.isEmpty(mParam2)) {
					editor.putInt(getResources().getString(R.string.pref_table_key),
							GlobalData.DISPLAY_TABLE.TAGGED_TABLE.ordinal());
					if (!AndroidDeviceInfo.getInstance(getActivity()).isTablet() || ManagerActivity.deviceList.size() > 1) {
						editor.putInt(getResources().getString(R.string.pref_glp_key),
								GlobalData.DISPLAY_GLP.NONE.ordinal());
					}
				} else if (TextUtils.equals(mParam2, "device2")) {
					editor.putInt(getResources().getString(R.string.pref_table_key2),
							GlobalData.DISPLAY_TABLE.TAGGED_TABLE.ordinal());
					if (!AndroidDeviceInfo.getInstance(getActivity()).isTablet() || ManagerActivity.deviceList.size() > 1) {
						editor.putInt(getResources().getString(R.string.pref_glp_key2),
								GlobalData.DISPLAY_GLP.NONE.ordinal());
					}
				}

				layout_table_display.setVisibility(View.VISIBLE);
				editor.apply();
				break;
			case R.id.rd_glp_full:
				expandStateDevice1 = sharedPref.getBoolean("expand1", false);
				expandStateDevice2 = sharedPref.getBoolean("expand2", false);
				if (mParam2.isEmpty()) {
					editor.putInt(getResources().getString(R.string.pref_glp_key),
							GlobalData.DISPLAY_GLP.FULL.ordinal());
					// The first argument is the GLP level (2 for full, 1 for basic) and the second
					// is the device number.
					MeasureFragment.setGlpView(2, 1);
					// Java binds && tighter than ||, so this reads as "not a tablet, or more than
					// one device with neither expand1 nor expand2 set". In that case choosing a
					// GLP level also forces the view back to BASIC.
					if (!AndroidDeviceInfo.getInstance(getActivity()).isTablet() || ManagerActivity.deviceList.size() > 1 && !expandStateDevice1 && !expandStateDevice2) {
						editor.putInt(getResources().getString(R.string.pref_view_key),
								GlobalData.DISPLAY_VIEW.BASIC.ordinal());
					}
				} else if (mParam2.equalsIgnoreCase("device2")) {
					editor.putInt(getResources().getString(R.string.pref_glp_key2),
							GlobalData.DISPLAY_GLP.FULL.ordinal());
					MeasureFragment.setGlpView(2, 2);
					if (!AndroidDeviceInfo.getInstance(getActivity()).isTablet() || ManagerActivity.deviceList.size() > 1 && !expandStateDevice1 && !expandStateDevice2) {
						editor.putInt(getResources().getString(R.string.pref_view_key2),
								GlobalData.DISPLAY_VIEW.BASIC.ordinal());
					}
				}
				editor.apply();
				break;
			case R.id.rd_glp_basic:
				expandStateDevice1 = sharedPref.getBoolean("expand1", false);
				expandStateDevice2 = sharedPref.getBoolean("expand2", false);
				if (mParam2.isEmpty()) {
					editor.putInt(getResources().getString(R.string.pref_glp_key),
							GlobalData.DISPLAY_GLP.BASIC.ordinal());
					MeasureFragment.setGlpView(1, 1);
					if (!AndroidDeviceInfo.getInstance(getActivity()).isTablet() || ManagerActivity.deviceList.size() > 1 && !expandStateDevice1 && !expandStateDevice2) {
						editor.putInt(getResources().getString(R.string.pref_view_key),
								GlobalData.DISPLAY_VIEW.BASIC.ordinal());
					}
				} else if (mParam2.equalsIgnoreCase("device2")) {
					editor.putInt(getResources().getString(R.string.pref_glp_key2),
							GlobalData.DISPLAY_GLP.BASIC.ordinal());
					MeasureFragment.setGlpView(1, 2);
					if (!AndroidDeviceInfo.getInstance(getActivity()).isTablet() || ManagerActivity.deviceList.size() > 1 && !expandStateDevice1 && !expandStateDevice2) {
						editor.putInt(getResources().getString(R.string.pref_view_key2),
								GlobalData.DISPLAY_VIEW.BASIC.ordinal());
					}
				}

				editor.apply();
				break;
			case R.id.rd_glp_none:
				if (mParam2.isEmpty()) {
					editor.putInt(getResources().getString(R.string.pref_glp_key),
							GlobalData.DISPLAY_GLP.NONE.ordinal());
				} else if (mParam2.equalsIgnoreCase("device2")) {
					editor.putInt(getResources().getString(R.string.pref_glp_key2),
							GlobalData.DISPLAY_GLP.NONE.ordinal());
				}
				editor.apply();
				break;
			case R.id.rd_graph_display_both:
				if (TextUtils.isEmpty(mParam2)) {
					editor.putInt(getResources().getString(R.string.pref_graph_key),
							GlobalData.DISPLAY_GRAPH.BOTH.ordinal());
				} else if (TextUtils.equals(mParam2, "device2")) {
					editor.putInt(getResources().getString(R.string.pref_graph_key2),
							GlobalData.DISPLAY_GRAPH.BOTH.ordinal());
				}
				editor.apply();
				break;
			case R.id.rd_graph_display_ph:
				if (TextUtils.isEmpty(mParam2)) {
					editor.putInt(getResources().getString(R.string.pref_graph_key),
							GlobalData.DISPLAY_GRAPH.PH.ordinal());
				} else if (TextUtils.equals(mParam2, "device2")) {
					editor.putInt(getResources().getString(R.string.pref_graph_key2),
							GlobalData.DISPLAY_GRAPH.PH.ordinal());
				}
				editor.apply();
				break;
			case R.id.rd_graph_display_temp:
				if (TextUtils.isEmpty(mParam2)) {
					editor.putInt(getResources().getString(R.string.pref_graph_key),
							GlobalData.DISPLAY_GRAPH.TEMP.ordinal());
				} else if (TextUtils.equals(mParam2, "device2")) {
					editor.putInt(getResources().getString(R.string.pref_graph_key2),
							GlobalData.DISPLAY_GRAPH.TEMP.ordinal());
				}
				editor.apply();
				break;
			case R.id.btnAlarm:
				openAlarmSettings();
				break;
			case R.id.btnTempCompensation:
				// The current unit choice is passed on, true meaning Celsius.
				openTempCompensationSettings(rdBtn_temp_celsius.isChecked());
				break;
			case R.id.rd_temp_celcius:

				if (mParam2.isEmpty()) {
					if (deviceType == 981032) {
						// new Handler() binds to the current thread's looper, so the command runs
						// after this click has been handled. The preference write and apply below
						// happen before it.
						new Handler().post(new Runnable() {
							public void run() {
								ManagerActivity.instance().otherDevicesViewModel.sendCommands("set setup Celsius", 1);
							}
						});
					}
					MeasureFragment.setIsCelsius(true);
					// TEMP_KEY is true for Celsius and false for Fahrenheit.
					editor.putBoolean("TEMP_KEY", true);
				} else if (mParam2.equalsIgnoreCase("device2")) {

					if (deviceType2 == 981032) {
						System.out.println(">>temp issue " );
						new Handler().post(new Runnable() {
							public void run() {
								ManagerActivity.instance().otherDevicesViewModel.sendCommands("set setup Celsius", 2);
							}
						});
					}
					MeasureFragment.setIsCelsius2(true);
					editor.putBoolean("TEMP_KEY2", true);
				}
				editor.apply();
				break;
			case R.id.rd_temp_fahrenheit:
				if (mParam2.isEmpty()) {
					if (deviceType == 981032) {
						new Handler().post(new Runnable() {
							public void run() {
								ManagerActivity.instance().otherDevicesViewModel.sendCommands("set setup Fahrenheit", 1);
							}
						});
					}
					MeasureFragment.setIsCelsius(false);

					editor.putBoolean("TEMP_KEY", false);
				} else if (mParam2.equalsIgnoreCase("device2")) {
					if (deviceType2 == 981032) {
						new Handler().post(new Runnable() {
							public void run() {
								ManagerActivity.instance().otherDevicesViewModel.sendCommands("set setup Fahrenheit", 2);
							}
						});
					}
					MeasureFragment.setIsCelsius2(false);
					editor.putBoolean("TEMP_KEY2", false);
				}
				editor.apply();
				break;
			case R.id.rd_resolution_mv_state1:
				if (TextUtils.isEmpty(mParam2)) {
					if (deviceType == 981032){
						// Unlike the unit, temperature and 0.1 pH cases, this command is sent at
						// once rather than posted to the looper.
						ManagerActivity.instance().otherDevicesViewModel.sendCommands(getString(R.string.str_set_one_values, "1mV"), 1);

					}
					MeasureFragment.setResolution_key_mv(1.0f);
					// Stored index 0 means 1 mV and 1 means 0.1 mV. The matching float step goes
					// to MeasureFragment.
					editor.putInt("RESOLUTION_KEY_MV", 0);
				} else if (TextUtils.equals(mParam2, "device2")) {
					if (deviceType2 == 981032){
						ManagerActivity.instance().otherDevicesViewModel.sendCommands(getString(R.string.str_set_one_values, "1mV"), 2);
					}
					MeasureFragment.setResolution_key_mv2(1.0f);
					editor.putInt("RESOLUTION_KEY_MV2", 0);
				}
				editor.apply();
				break;
			case R.id.rd_resolution_mv_state2:
				if (TextUtils.isEmpty(mParam2)) {
					if (deviceType == 981032){
						ManagerActivity.instance().otherDevicesViewModel.sendCommands(getString(R.string.str_set_one_values, "0.1mV"), 1);
					}
					MeasureFragment.setResolution_key_mv(0.1f);
					editor.putInt("RESOLUTION_KEY_MV", 1);
				} else if (TextUtils.equals(mParam2, "device2")) {
					if (deviceType2 == 981032){
						ManagerActivity.instance().otherDevicesViewModel.sendCommands(getString(R.string.str_set_one_values, "0.1mV"), 2);
					}
					MeasureFragment.setResolution_key_mv2(0.1f);
					editor.putInt("RESOLUTION_KEY_MV2", 1);
				}
				editor.apply();
				break;
			case R.id.rd_ph:
				if (TextUtils.isEmpty(mParam2)) {
					if (deviceType == 981032) {
						new Handler().post(new Runnable() {
							public void run() {
								ManagerActivity.instance().otherDevicesViewModel.sendCommands(getString(R.string.str_set_one_values, "pH"), 1);
							}
						});
					}
					editor.putBoolean(getResources().getString(R.string.pref_phunit_key), true);
					// Both devices share the same resolution layouts and calibrate button on this
					// screen. pH mode shows the pH resolution row, hides the mV one and enables
					// calibration.
					layout_resolution_ph.setVisibility(View.VISIBLE);
					layout_resolution_mv.setVisibility(View.GONE);
					MeasureFragment.setMeasurement_unit(true);
					updateAlarmState(1);
					btnCalibrate.setEnabled(true);
					// setIsPHMode takes 1 for pH and 0 for mV.
					ConnectedDevice.getInstance().setIsPHMode(1);
				} else if (TextUtils.equals(mParam2, "device2")) {
					if (deviceType2 == 981032){
						new Handler().post(new Runnable() {
							public void run() {
								ManagerActivity.instance().otherDevicesViewModel.sendCommands(getString(R.string.str_set_one_values, "pH"), 2);
							}
						});
					}
					editor.putBoolean(getResources().getString(R.string.pref_phunit_key2), true);
					layout_resolution_ph.setVisibility(View.VISIBLE);
					layout_resolution_mv.setVisibility(View.GONE);
					MeasureFragment.setMeasurement_unit2(true);
					updateAlarmState(2);
					btnCalibrate.setEnabled(true);
					ConnectedDevice2.getInstance().setIsPHMode(1);
				}
				editor.apply();
				break;
			case R.id.rd_mV:
				if (TextUtils.isEmpty(mParam2)) {
					if (deviceType == 981032) {
						new Handler().post(new Runnable() {
							public void run() {
								ManagerActivity.instance().otherDevicesViewModel.sendCommands(getString(R.string.str_set_one_values, "mV"), 1);
							}
						});
					}
					editor.putBoolean(getResources().getString(R.string.pref_phunit_key), false);
					layout_resolution_ph.setVisibility(View.GONE);
					layout_resolution_mv.setVisibility(View.VISIBLE);
					MeasureFragment.setMeasurement_unit(false);
					updateAlarmState(1);
					// mV mode disables calibration, matching the toast branch under btnCalibrate.
					btnCalibrate.setEnabled(false);
					ConnectedDevice.getInstance().setIsPHMode(0);
				} else if (TextUtils.equals(mParam2, "device2")) {
					if (deviceType2 == 981032) {
						new Handler().post(new Runnable() {
							public void run() {
								ManagerActivity.instance().otherDevicesViewModel.sendCommands(getString(R.string.str_set_one_values, "mV"), 2);
							}
						});
					}
					editor.putBoolean(getResources().getString(R.string.pref_phunit_key2), false);
					layout_resolution_ph.setVisibility(View.GONE);
					layout_resolution_mv.setVisibility(View.VISIBLE);
					MeasureFragment.setMeasurement_unit2(false);
					updateAlarmState(2);
					btnCalibrate.setEnabled(false);
					ConnectedDevice2.getInstance().setIsPHMode(0);
				}
				editor.apply();
				break;
			case R.id.rd_resolution_ph_state1:

				if (mParam2.isEmpty()) {
					if (deviceType == 981032) {
						new Handler().post(new Runnable() {
							public void run() {
								ManagerActivity.instance().otherDevicesViewModel.sendCommands(getString(R.string.str_set_one_values, "0.1pH"), 1);
							}
						});
					}
					MeasureFragment.setResolution_key_ph(0.1f);
					// pH resolution indexes start at 1: 1 is 0.1 pH, 2 is 0.01 pH and 3 is 0.001
					// pH. The mV resolution index starts at 0.
					editor.putInt("RESOLUTION_KEY_PH", 1);
				} else if (mParam2.equalsIgnoreCase("device2")) {
					if (deviceType2 == 981032) {
						new Handler().post(new Runnable() {
							public void run() {
								ManagerActivity.instance().otherDevicesViewModel.sendCommands(getString(R.string.str_set_one_values, "0.1pH"), 2);
							}
						});
					}
					MeasureFragment.setResolution_key_ph2(0.1f);
					editor.putInt("RESOLUTION_KEY_PH2", 1);
				}
				editor.apply();
				break;
			case R.id.rd_resolution_ph_state2:

				if (mParam2.isEmpty()) {
					if (deviceType == 981032) {
						// Sent directly, not posted, as for 0.001 pH and the stability cases.
						ManagerActivity.instance().otherDevicesViewModel.sendCommands(getString(R.string.str_set_one_values, "0.01pH"), 1);
					}
					MeasureFragment.setResolution_key_ph(0.01f);
					editor.putInt("RESOLUTION_KEY_PH", 2);
				} else if (mParam2.equalsIgnoreCase("device2")) {
					if (deviceType2 == 981032){
						ManagerActivity.instance().otherDevicesViewModel.sendCommands(getString(R.string.str_set_one_values, "0.01pH"), 2);
					}
					MeasureFragment.setResolution_key_ph2(0.01f);
					editor.putInt("RESOLUTION_KEY_PH2", 2);
				}
				editor.apply();
				break;
			case R.id.rd_resolution_ph_state3:

				if (mParam2.isEmpty()) {
					if (deviceType == 981032) {
						ManagerActivity.instance().otherDevicesViewModel.sendCommands(getString(R.string.str_set_one_values, "0.001pH"), 1);
					}
					MeasureFragment.setResolution_key_ph(0.001f);
					editor.putInt("RESOLUTION_KEY_PH", 3);
				} else if (mParam2.equalsIgnoreCase("device2")) {
					if (deviceType2 == 981032){
						ManagerActivity.instance().otherDevicesViewModel.sendCommands(getString(R.string.str_set_one_values, "0.001pH"), 2);
					}
					MeasureFragment.setResolution_key_ph2(0.001f);
					editor.putInt("RESOLUTION_KEY_PH2", 3);
				}
				editor.apply();
				break;
			case R.id.rd_stability_fast:
				if (TextUtils.isEmpty(mParam2)) {
					if (deviceType == 981032) {
						ManagerActivity.instance().otherDevicesViewModel.sendCommands(getString(R.string.str_set_one_values, "Stability fast"), 1);
					}
					editor.putInt(getResources().getString(R.string.pref_stability_key),
							GlobalData.STABILITY_CRITERIA.FAST.ordinal());
					// ProbeConfiguration takes 2 for fast, 1 for medium and 0 for slow. This is
					// separate from the enum ordinal stored in the preference, so keep both pairs
					// in step if either order changes.
					ProbeConfiguration.getInstance().setStabilityCriteria((short) 2);
				} else if (TextUtils.equals(mParam2, "device2")) {
					if (deviceType2 == 981032) {
						ManagerActivity.instance().otherDevicesViewModel.sendCommands(getString(R.string.str_set_one_values, "Stability fast"), 2);
					}
					editor.putInt(getResources().getString(R.string.pref_stability_key2),
							GlobalData.STABILITY_CRITERIA.FAST.ordinal());
					ProbeConfiguration.getInstance2().setStabilityCriteria((short) 2);
				}
				editor.apply();
				break;
			case R.id.rd_stability_med:
				if (TextUtils.isEmpty(mParam2)) {
					if (deviceType == 981032) {
						ManagerActivity.instance().otherDevicesViewModel.sendCommands(getString(R.string.str_set_one_values, "Stability medium"), 1);
					}
					editor.putInt(getResources().getString(R.string.pref_stability_key),
							GlobalData.STABILITY_CRITERIA.MEDIUM.ordinal());
					ProbeConfiguration.getInstance().setStabilityCriteria((short) 1);
				} else if (TextUtils.equals(mParam2, "device2")) {
					if (deviceType2 == 981032) {
						ManagerActivity.instance().otherDevicesViewModel.sendCommands(getString(R.string.str_set_one_values, "Stability medium"), 2);
					}
					editor.putInt(getResources().getString(R.string.pref_stability_key2),
							GlobalData.STABILITY_CRITERIA.MEDIUM.ordinal());
					ProbeConfiguration.getInstance2().setStabilityCriteria((short) 1);
				}
				editor.apply();
				break;
			case R.id.rd_stability_slow:
				if (TextUtils.isEmpty(mParam2)) {
					if (deviceType == 981032) {
						ManagerActivity.instance().otherDevicesViewModel.sendCommands(getString(R.string.str_set_one_values, "Stability slow"), 1);
					}
					editor.putInt(getResources().getString(R.string.pref_stability_key),
							GlobalData.STABILITY_CRITERIA.SLOW.ordinal());
					ProbeConfiguration.getInstance().setStabilityCriteria((short) 0);
				} else if (TextUtils.equals(mParam2, "device2")) {
					if (deviceType2 == 981032) {
						ManagerActivity.instance().otherDevicesViewModel.sendCommands(getString(R.string.str_set_one_values, "Stability slow"), 2);
					}
					editor.putInt(getResources().getString(R.string.pref_stability_key2),
							GlobalData.STABILITY_CRITERIA.SLOW.ordinal());
					ProbeConfiguration.getInstance2().setStabilityCriteria((short) 0);
				}
				editor.apply();
				break;
			case R.id.rd_aoff_60min:
				if (mParam2.isEmpty()) {
					if (deviceType == 981032) {
						// The command is posted with a 10 ms delay, so it runs on this thread's
						// looper after the click handler has returned. The preference below is
						// written first.
						new Handler().postDelayed(new Runnable() {
							public void run() {
								ManagerActivity.instance().otherDevicesViewModel.sendCommands(getString(R.string.str_set_one_values, "Aoff 60min"), 1);
							}
						}, 10L);
						// The auto-off choice is saved only for device type 981032. For any other
						// type, neither a command nor a preference write happens. Stored values
						// are 3 for 60 min, 2 for 8 min and 1 for disabled.
						editor.putInt(getResources().getString(R.string.pref_a_off), 3);
						editor.apply();
					}
				} else if (mParam2.equalsIgnoreCase("device2") && deviceType2 == 981032) {
					new Handler().postDelayed(new Runnable() {
						public void run() {
							ManagerActivity.instance().otherDevicesViewModel.sendCommands(getString(R.string.str_set_one_values, "Aoff 60min"), 2);
						}
					}, 10L);
					editor.putInt(getResources().getString(R.string.pref_a_off2), 3);
					editor.apply();
				}
				break;
			case R.id.rd_aoff_8min:
				if (mParam2.isEmpty()) {
					if (deviceType == 981032) {
						new Handler().postDelayed(new Runnable() {
							public void run() {
								ManagerActivity.instance().otherDevicesViewModel.sendCommands(getString(R.string.str_set_one_values, "Aoff 8min"), 1);
							}
						}, 10L);
						editor.putInt(getResources().getString(R.string.pref_a_off), 2);
						editor.apply();
					}
				} else if (mParam2.equalsIgnoreCase("device2") && deviceType2 == 981032) {
					new Handler().postDelayed(new Runnable() {
						public void run() {
							ManagerActivity.instance().otherDevicesViewModel.sendCommands(getString(R.string.str_set_one_values, "Aoff 8min"), 2);
						}
					}, 10L);
					editor.putInt(getResources().getString(R.string.pref_a_off2), 2);
					editor.apply();
				}
				break;
			case R.id.rd_aoff_disabled:
				if (mParam2.isEmpty()) {
					if (deviceType == 981032) {
						new Handler().postDelayed(new Runnable() {
							public void run() {
								ManagerActivity.instance().otherDevicesViewModel.sendCommands(getString(R.string.str_set_one_values, "Aoff disabled"), 1);
							}
						}, 10L);
						editor.putInt(getResources().getString(R.string.pref_a_off), 1);
						editor.apply();
					}
				} else if (mParam2.equalsIgnoreCase("device2") && deviceType2 == 981032) {
					new Handler().postDelayed(new Runnable() {
						public void run() {
							ManagerActivity.instance().otherDevicesViewModel.sendCommands(getString(R.string.str_set_one_values, "Aoff disabled"), 2);
						}
					}, 10L);
					editor.putInt(getResources().getString(R.string.pref_a_off2), 1);
					editor.apply();
				}
				break;
			case R.id.rd_ccm_disconnect:
				if (mParam2.isEmpty()) {
					// 0 is stored for disconnect and 1 for standby.
					editor.putInt(getResources().getString(R.string.pref_ccm), 0);
				} else if (TextUtils.equals(mParam2, "device2")) {
					editor.putInt(getResources().getString(R.string.pref_ccm2), 0);
				}
				editor.apply();
				break;
			case R.id.rd_ccm_standby:
				if (mParam2.isEmpty()) {
					editor.putInt(getResources().getString(R.string.pref_ccm), 1);
				} else if (TextUtils.equals(mParam2, "device2")) {
					editor.putInt(getResources().getString(R.string.pref_ccm2), 1);
				}
				editor.apply();
				break;
			case R.id.btnCalibrationBuf:
				SharedPreferences sharedPreferences = getActivity().getSharedPreferences("PREFERENCE_DATA", Context.MODE_PRIVATE);

				if (TextUtils.isEmpty(mParam2)) {
					// The preference key is passed along with its stored index, which defaults to
					// 0, so the two devices keep separate buffer selections.
					showBufferSelectionDialog(sharedPreferences.getInt("SELECTED_BUFFER_INDEX", 0), "SELECTED_BUFFER_INDEX");
				} else if (TextUtils.equals(mParam2, "device2")) {
					showBufferSelectionDialog(sharedPreferences.getInt("SELECTED_BUFFER_INDEX2", 0), "SELECTED_BUFFER_INDEX2");
				}
				break;

			case R.id.btnCalibrate:

				// Calibration starts only in pH mode. In mV mode a toast is shown and no state
				// changes.
				if (rdBtn_PH.isChecked()) {
					if (mParam2.isEmpty()) {
						// For device type 981032 only the calibration mode is switched on. The
						// local Memento and ProbeConfiguration state is reset only for other
						// types.
						if (deviceType == 981032) {
							mCalibrationListener.onCalibrationMode(true);
							getActivity().onBackPressed();
						} else {
							mCalibrationListener.onCalibrationMode(true);
							getActivity().onBackPressed();
							// This reset runs after onBackPressed has returned, still within the
							// same click.
							Memento.getInstance().setCalibrating(false);
							ProbeConfiguration.getInstance().setCalibrating(true);

							Memento.getInstance().setCalPointIndex((short) 0);
							// Reset every calibration buffer slot
							for (int index = 0; index < 5; index++) {
								// The loop assumes the buffer array holds at least five entries.
								// Each slot goes back to status 0, zero readings, time 0 and
								// unmarked.
								Memento.getInstance().getPX().getCal_data().getBuf()[index].setStatus((short) 0);
								Memento.getInstance().getPX().getCal_data().getBuf()[index].setmV(0.0f);
								Memento.getInstance().getPX().getCal_data().getBuf()[index].setBuff(0.0f);
								Memento.getInstance().getPX().getCal_data().getBuf()[index].setBuff25(0.0f);
								Memento.getInstance().getPX().getCal_data().getBuf()[index].setT_k(0.0f);
								Memento.getInstance().getPX().getCal_data().getBuf()[index].setTime(0L);
								Memento.getInstance().getPX().getCal_data().getBuf()[index].setIsMarked(false);

							}
						}
					} else if (mParam2.equalsIgnoreCase("device2")) {
						if (deviceType2 == 981032) {
							mCalibrationListener.onCalibrationMode2(true);
							getActivity().onBackPressed();
						} else {
							mCalibrationListener.onCalibrationMode2(true);
							getActivity().onBackPressed();
							Memento.getInstance2().setCalibrating(false);
							ProbeConfiguration.getInstance2().setCalibrating(true);

							Memento.getInstance2().setCalPointIndex((short) 0);
							for (int index = 0; index < 5; index++) {
								Memento.getInstance2().getPX().getCal_data().getBuf()[index].setStatus((short) 0);
								Memento.getInstance2().getPX().getCal_data().getBuf()[index].setmV(0.0f);
								Memento.getInstance2().getPX().getCal_data().getBuf()[index].setBuff(0.0f);
								Memento.getInstance2().getPX().getCal_data().getBuf()[index].setBuff25(0.0f);
								Memento.getInstance2().getPX().getCal_data().getBuf()[index].setT_k(0.0f);
								Memento.getInstance2().getPX().getCal_data().getBuf()[index].setTime(0L);
								Memento.getInstance2().getPX().getCal_data().getBuf()[index].setIsMarked(false);
							}
						}
					}
				} else {
					Toast.makeText(getActivity(), R.string.calibration_not_possible_mv,
							Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.btnLogSave:
				Intent saveIntent = new Intent(getActivity(), SaveLogsActivity.class);

				if (TextUtils.isEmpty(mParam2)) {
					// The unit shown on this screen is copied to the device before
					// SaveLogsActivity starts. When mParam2 is neither empty nor "device2", the
					// activity starts with no extras.
					ConnectedDevice.getInstance().setIsTempCelsius(
							rdBtn_temp_celsius.isChecked() ? 1 : 0);
					saveIntent.putExtra("EXTRAS_DEVICE_NAME", mDeviceInfoListener.getmDeviceName());
					saveIntent.putExtra("EXTRAS_DEVICE_ADDRESS", mDeviceInfoListener.getmDeviceAddress());
					saveIntent.putExtra("EXTRAS_DEVICE_COUNT", "device1");
				} else if (TextUtils.equals(mParam2, "device2")) {
					ConnectedDevice2.getInstance().setIsTempCelsius(
							rdBtn_temp_celsius.isChecked() ? 1 : 0);
					saveIntent.putExtra("EXTRAS_DEVICE_NAME", mDeviceInfoListener.getmDeviceName2());
					saveIntent.putExtra("EXTRAS_DEVICE_ADDRESS", mDeviceInfoListener.getmDeviceAddress2());
					saveIntent.putExtra("EXTRAS_DEVICE_COUNT", "device2");
				}

				startActivity(saveIntent);
				break;
			case R.id.btnLogShare:
				if (TextUtils.isEmpty(mParam2)) {

					// Sharing is refused if the probe name contains any of / \ " * < >.
					// getProbeName() must not return null here.
					if (!ConnectedDevice.getInstance().getProbeName().contains("/") &&
							!ConnectedDevice.getInstance().getProbeName().contains("\\") &&
							!ConnectedDevice.getInstance().getProbeName().contains("\"") &&
							!ConnectedDevice.getInstance().getProbeName().contains("*") &&
							!ConnectedDevice.getInstance().getProbeName().contains("<") &&
							!ConnectedDevice.getInstance().getProbeName().contains(">")) {
						// The temperature unit is taken from the radio button at tap time and
						// stored on the device before the share screen starts. The temp-probe flag
						// is cleared as well.
						ConnectedDevice.getInstance().setIsTempCelsius(rdBtn_temp_celsius.isChecked() ? 1 : 0);
						ConnectedDevice.getInstance().setTempProbe(false);
						Log.e("FLAG", String.valueOf(ConnectedDevice.getInstance().getIsTempCelsius()));
						Intent shareIntent = new Intent(getActivity(), ShareLogsActivity.class);
						shareIntent.putExtra("EXTRAS_DEVICE_COUNT", "device1");
						startActivity(shareIntent);
					} else {
						showErrorDialog("Probe Name error", "A Probe name can't contain any of the following characters: /, \\, \", <, >, * ");
					}

				} else if (TextUtils.equals(mParam2, "device2")) {

					if (!ConnectedDevice2.getInstance().getProbeName().contains("/") &&
							!ConnectedDevice2.getInstance().getProbeName().contains("\\") &&
							!ConnectedDevice2.getInstance().getProbeName().contains("\"") &&
							!ConnectedDevice2.getInstance().getProbeName().contains("*") &&
							!ConnectedDevice2.getInstance().getProbeName().contains("<") &&
							!ConnectedDevice2.getInstance().getProbeName().contains(">")) {
						ConnectedDevice2.getInstance().setIsTempCelsius(rdBtn_temp_celsius.isChecked() ? 1 : 0);
						ConnectedDevice2.getInstance().setTempProbe(false);
						Log.e("FLAG", String.valueOf(ConnectedDevice2.getInstance().getIsTempCelsius()));
						Intent shareIntent = new Intent(getActivity(), ShareLogsActivity.class);
						shareIntent.putExtra("EXTRAS_DEVICE_COUNT", "device2");
						startActivity(shareIntent);
					} else {
						showErrorDialog("Probe Name error", "A Probe name can't contain any of the following characters: /, \\, \", <, >, * ");
					}
				}
				break;
			case R.id.btnLogClear:

				DialogInterface.OnClickListener dialogClickListeneradd = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterfaceDevice, int i) {
						// Only the OK button has a handler, so dismissing the dialog leaves the
						// log untouched.
						switch (i) {
							case DialogInterface.BUTTON_POSITIVE: {
								// yes button tapped
								try {
									// Any exception here is printed and swallowed. If the adapter
									// reset fails, the toast and the clearLogs call are skipped
									// too.
									if (mParam2.isEmpty()) {
										LogDataListAdapter.getInstance().resetDataSet();
										LogDataListAdapter.getInstance().notifyDataSetChanged();
										Toast.makeText(getActivity(), R.string.log_cleared,
												Toast.LENGTH_SHORT).show();
										// 1 or 2 names the device whose logs are cleared, matching
										// the adapter reset above.
										mCalibrationListener.clearLogs(1);
									} else if (mParam2.equalsIgnoreCase("device2")) {
										LogDataListAdapter2.getInstance().resetDataSet();
										LogDataListAdapter2.getInstance().notifyDataSetChanged();
										Toast.makeText(getActivity(), R.string.log_cleared,
												Toast.LENGTH_SHORT).show();
										mCalibrationListener.clearLogs(2);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
								break;
							}
						}
					}
				};

				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setMessage(R.string.confirm_clear_log)
						.setTitle(R.string.log)
						.setPositiveButton(R.string.btn_ok, dialogClickListeneradd);
				// The dialog is kept so onDetach can dismiss it if the fragment goes away first.
				clearlogdialog = builder.show();

				break;
			case R.id.btnCalibrationReminder:
				SharedPreferences sharedPreferences2 = getActivity().getSharedPreferences("PREFERENCE_DATA", Context.MODE_PRIVATE);
				// When no entry exists under mMacAddress, the dialog opens with index 0.
				int selectedIndex = 0;
				if (sharedPreferences2.contains(mMacAddress)) {
					// Stored as "<value>_<index>"; the part after '_' is the selected index
					String strIntervalIndex = sharedPreferences2.getString(mMacAddress, "0_0");
					String[] parts = strIntervalIndex.split("_");

					// A stored value with no '_' throws ArrayIndexOutOfBoundsException here, and
					// non-digits after it throw NumberFormatException.
					selectedIndex = Integer.parseInt(parts[1]);
				}

				showCalibReminderDialog(mMacAddress, selectedIndex);
				break;

		}
	}

}
