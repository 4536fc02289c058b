package com.cymevel.hannalab;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.cymevel.hannalab.adapter.LogDataListAdapter;
import com.cymevel.hannalab.adapter.LogDataListAdapter2;
import com.cymevel.hannalab.calculations.FactoryCalibration;
import com.cymevel.hannalab.calculations.UserCalibration;
import com.cymevel.hannalab.helper.LogStateListener;
import com.cymevel.hannalab.helper.ShareLogs;
import com.cymevel.hannalab.model.ConnectedDevice;
import com.cymevel.hannalab.model.ConnectedDevice2;
import com.cymevel.hannalab.model.GlpDataset;
import com.cymevel.hannalab.model.LogData;
import com.cymevel.otherdevices.viewmodels.OtherDevicesViewModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The main activity: hosts the measure, settings, log-history, probe-info and help screens behind
 * a navigation drawer, receives the choice made in DiscoverActivity, and keeps the state of both
 * probe slots that the fragments read through it.
 */
public class ManagerActivity extends AppCompatActivity implements OnFragmentInteractionListener,
        OnMeasurementInteractionListener, CalibrationListener, DeviceInfoListener, DBListener,
        AlarmStateListener, BLEServiceInteractor {

    public static final int REQUEST_DISCOVER = 1;

    private static ManagerActivity instance;

    // Addresses of the connected probes, at most two.
    public static List<String> deviceList = new ArrayList<>();
    public static Collection<String> deviceName = new HashSet<>();
    public static boolean isProbeConnected, isProbeConnected2;
    // The slot's address; it is also the key of the slot's calibration reminder.
    public static String mDeviceAddress, mDeviceAddress2;
    public static GlpDataset glpDataset1;

    private static FactoryCalibration[] factoryCalibrations, factoryCalibrations2;
    private static final UserCalibration[] userCalibrations = newUserCalibrations();
    private static final UserCalibration[] userCalibrations2 = newUserCalibrations();

    public GlpDataset glpDataset2, glpDataset3;
    public boolean isCalibSessionStartedOther, isCalibSessionStartedOther2;
    public OtherDevicesViewModel otherDevicesViewModel;
    public boolean flag_internal_screen;
    public NavigationDrawerFragment mNavigationDrawerFragment;
    public Dialog aDialog;

    private String mDeviceName, mDeviceName2;
    private boolean annotationState, annotationState2;
    private boolean calibrationMode, calibrationMode2;
    private int graphViewMode = GlobalData.DISPLAY_GRAPH.PH.ordinal(), graphViewMode2 = GlobalData.DISPLAY_GRAPH.PH.ordinal();
    private SharedPreferences alarmPreferences;
    private ProgressDialog progressDialog;
    private CharSequence mTitle;

    public static ManagerActivity instance() {
        return instance;
    }

    private static UserCalibration[] newUserCalibrations() {
        UserCalibration[] calibrations = new UserCalibration[5];
        for (int i = 0; i < calibrations.length; i++) {
            calibrations[i] = new UserCalibration();
        }
        return calibrations;
    }

    public static FactoryCalibration[] getFactoryCalibrations(int probeNo) {
        return probeNo == 2 ? factoryCalibrations2 : factoryCalibrations;
    }

    public static UserCalibration[] getUserCalibrations() {
        return userCalibrations;
    }

    public static UserCalibration[] getUserCalibrations2() {
        return userCalibrations2;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_manager);
        otherDevicesViewModel = ViewModelProviders.of(this).get(OtherDevicesViewModel.class);
        readAlarmConfig();
        mNavigationDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        mNavigationDrawerFragment.setUp(R.id.navigation_drawer, findViewById(R.id.drawer_layout));
        if (savedInstanceState == null) {
            onNavigationDrawerItemSelected(GlobalData.MEASURE_SCREEN);
        }
    }

    /**
     * Shows the screen of a drawer entry (GlobalData.MEASURE_SCREEN .. DISCOVER_SCREEN).
     */
    public void onNavigationDrawerItemSelected(int position) {
        switch (position) {
            case GlobalData.MEASURE_SCREEN:
                showScreen(MeasureFragment.newInstance(getString(R.string.app_name), ""));
                break;
            case GlobalData.LOG_HISTORY_SCREEN:
                showScreen(LogHistoryFragment.newInstance(getString(R.string.log_history), ""));
                break;
            case GlobalData.PROBE_INFO_SCREEN:
                showScreen(ProbeInfoFragment.newInstance(getString(R.string.probe_info), mDeviceAddress));
                break;
            case GlobalData.HELP_SCREEN:
                showScreen(HelpFragment.newInstance(getString(R.string.help), false));
                break;
            case GlobalData.DISCOVER_SCREEN:
                GlobalData.isDiscoverScreen = true;
                startActivityForResult(new Intent(this, DiscoverActivity.class), REQUEST_DISCOVER);
                break;
            default:
                break;
        }
    }

    private void showScreen(Fragment fragment) {
        flag_internal_screen = false;
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitAllowingStateLoss();
    }

    public void setMeasurementScreen() {
        onNavigationDrawerItemSelected(GlobalData.MEASURE_SCREEN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_DISCOVER) {
            return;
        }
        GlobalData.isDiscoverScreen = false;
        if (resultCode == GlobalData.RESULT_OK && data != null) {
            if (data.hasExtra("DEVICE_ADDRESS")) {
                openSlot(1, data.getStringExtra("DEVICE_NAME"), data.getStringExtra("DEVICE_ADDRESS"));
            } else if (data.hasExtra("DEVICE_ADDRESS_2")) {
                openSlot(2, data.getStringExtra("DEVICE_NAME_2"), data.getStringExtra("DEVICE_ADDRESS_2"));
            }
        } else if (resultCode == GlobalData.DISCONNECT_REQUEST && data != null) {
            closeSlot(data.getIntExtra("DEVICE_COUNT", 1));
        }
        setMeasurementScreen();
    }

    /**
     * Records the probe chosen for a slot; the measure screen shows the slot from these fields.
     */
    private void openSlot(int slot, String name, String address) {
        if (!deviceList.contains(address)) {
            deviceList.add(address);
        }
        if (slot == 1) {
            mDeviceName = name;
            mDeviceAddress = address;
            isProbeConnected = true;
        } else {
            mDeviceName2 = name;
            mDeviceAddress2 = address;
            isProbeConnected2 = true;
        }
    }

    private void closeSlot(int slot) {
        if (slot == 2) {
            isProbeConnected2 = false;
            deviceList.remove(mDeviceAddress2);
            ConnectedDevice2.getInstance().setProbeAddr("");
        } else {
            isProbeConnected = false;
            deviceList.remove(mDeviceAddress);
            ConnectedDevice.getInstance().setProbeAddr("");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            return mNavigationDrawerFragment.onHomePressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back from any other screen returns to the measure screen.
        if (flag_internal_screen) {
            setMeasurementScreen();
        } else {
            super.onBackPressed();
        }
    }

    // OnFragmentInteractionListener

    @Override
    public void onFragmentInteraction(Uri uri) {
    }

    @Override
    public void onSectionAttached(String title) {
        mTitle = title;
        setCustomActionBar(title);
    }

    @Override
    public void setInternalScreenFlag(boolean state) {
        flag_internal_screen = state;
    }

    @Override
    public ProgressDialog getProgressViewDialog() {
        return progressDialog;
    }

    // OnMeasurementInteractionListener

    @Override
    public void probeSettingsTriggered() {
        showScreen(SettingsFragment.newInstance(getString(R.string.settings), "", mDeviceAddress));
    }

    @Override
    public void probeSettingsTriggered2() {
        showScreen(SettingsFragment.newInstance(getString(R.string.settings), "device2", mDeviceAddress2));
    }

    @Override
    public void setAnnotationState(boolean annotation) {
        annotationState = annotation;
    }

    @Override
    public void setAnnotationState2(boolean annotation) {
        annotationState2 = annotation;
    }

    @Override
    public boolean getAnnotationState() {
        return annotationState;
    }

    @Override
    public boolean getAnnotationState2() {
        return annotationState2;
    }

    public int getGraphViewMode() {
        return graphViewMode;
    }

    public int getGraphViewMode2() {
        return graphViewMode2;
    }

    public void setGraphViewMode(int mode, int probeNo) {
        if (probeNo == 2) {
            graphViewMode2 = mode;
        } else {
            graphViewMode = mode;
        }
    }

    // CalibrationListener

    @Override
    public void onCalibrationMode(boolean isEnabled) {
        calibrationMode = isEnabled;
    }

    @Override
    public void onCalibrationMode2(boolean isEnabled) {
        calibrationMode2 = isEnabled;
    }

    @Override
    public boolean isCalibrationMode() {
        return calibrationMode;
    }

    @Override
    public boolean isCalibrationMode2() {
        return calibrationMode2;
    }

    @Override
    public void confirmBuffer() {
    }

    @Override
    public void confirmBuffer2() {
    }

    @Override
    public void clearBufferCounter(int mProbeNo) {
    }

    @Override
    public void writeUserCalibration(int mProbeNo) {
    }

    public void revertPreviousCalibration() {
    }

    @Override
    public void clearLogs(int mProbeNo) {
        if (mProbeNo == 2) {
            LogDataListAdapter2.getInstance().resetDataSet();
        } else {
            LogDataListAdapter.getInstance().resetDataSet();
        }
    }

    @Override
    public void setCustomActionBar(String customData) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(customData);
        }
    }

    @Override
    public UserCalibration getUserCalibration1() {
        return userCalibrations[0];
    }

    @Override
    public UserCalibration getUserCalibration2() {
        return userCalibrations[1];
    }

    @Override
    public UserCalibration getUserCalibration3() {
        return userCalibrations[2];
    }

    @Override
    public UserCalibration getUserCalibration4() {
        return userCalibrations[3];
    }

    @Override
    public UserCalibration getUserCalibration5() {
        return userCalibrations[4];
    }

    @Override
    public UserCalibration getUserCalibration1_2() {
        return userCalibrations2[0];
    }

    @Override
    public UserCalibration getUserCalibration2_2() {
        return userCalibrations2[1];
    }

    @Override
    public UserCalibration getUserCalibration3_2() {
        return userCalibrations2[2];
    }

    @Override
    public UserCalibration getUserCalibration4_2() {
        return userCalibrations2[3];
    }

    @Override
    public UserCalibration getUserCalibration5_2() {
        return userCalibrations2[4];
    }

    /**
     * The newest of the slot's valid user calibrations, or "None".
     */
    @Override
    public String getLastCalibrationDate(int mProbeNo) {
        long last = 0;
        for (UserCalibration calibration : mProbeNo == 2 ? userCalibrations2 : userCalibrations) {
            if (calibration.isValid() && calibration.getPerformedAt() > last) {
                last = calibration.getPerformedAt();
            }
        }
        if (last == 0) {
            return "None";
        }
        SimpleDateFormat format = new SimpleDateFormat(GlobalData.APP_DATE_FORMAT + " " + GlobalData.APP_TIME_FORMAT, Locale.getDefault());
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        // performedAt counts seconds since 2000-01-01 UTC.
        return format.format(new Date((last + 946684800L) * 1000L));
    }

    public String getLastCalibrationForOtherDevices(int mProbeNo) {
        GlpDataset glpDataset = mProbeNo == 2 ? glpDataset2 : glpDataset1;
        return glpDataset == null || glpDataset.getGlp_last_cdate() == null ? "None" : glpDataset.getGlp_last_cdate();
    }

    public GlpDataset getglp() {
        return MeasureFragment.getInstance() == null ? null : MeasureFragment.getInstance().getglp();
    }

    // DeviceInfoListener

    @Override
    public String getmDeviceName() {
        return mDeviceName;
    }

    @Override
    public String getmDeviceAddress() {
        return mDeviceAddress;
    }

    @Override
    public String getmDeviceName2() {
        return mDeviceName2;
    }

    @Override
    public String getmDeviceAddress2() {
        return mDeviceAddress2;
    }

    // DBListener

    @Override
    public void shareLogspdf() {
    }

    @Override
    public void onpdfShareIntentPrepared(Intent shareIntent) {
        onShareIntentPrepared(shareIntent);
    }

    @Override
    public void dismissDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onShareIntentPrepared(Intent shareIntent) {
        dismissDialog();
        startActivity(Intent.createChooser(shareIntent, getString(R.string.share_logs)));
    }

    @Override
    public void showDialog(Activity activity) {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
        progressDialog.setMax(100);
        progressDialog.show();
    }

    @Override
    public void updateDialogProgress(int progress) {
        if (progressDialog != null) {
            progressDialog.setProgress(progress);
        }
    }

    @Override
    public void shareMultipleLogs(ArrayList<Integer> logs, int start, String formattedStartTime, String formattedEndTime) {
        showDialog(this);
        SimpleDateFormat dateFormat = new SimpleDateFormat(GlobalData.APP_DATE_FORMAT + " " + GlobalData.APP_TIME_FORMAT);
        new ShareLogs(this, dateFormat, getString(R.string.seperator), 0).shareMultipleLogs(this, this, logs, start, formattedStartTime, formattedEndTime);
    }

    public String readSelectedSensorPreferences() {
        return getSharedPreferences("PREFERENCE_DATA", Context.MODE_PRIVATE).getString("SELECTED_SENSOR", "");
    }

    public void saveOthersLogs(LogStateListener listener, ArrayList<LogData> logs, int slot, int isAutoSave, String note, String timeStamp,
                               String deviceName, String macAddress, int start, int end, boolean annotationsOnlyInterval) {
        if (slot == 2) {
            otherDevicesViewModel.saveData(listener, slot, logs, deviceName, macAddress, ConnectedDevice2.getInstance(),
                    timeStamp, note, start, end, annotationsOnlyInterval, isAutoSave, glpDataset2);
        } else {
            otherDevicesViewModel.saveData(listener, slot, logs, deviceName, macAddress, ConnectedDevice.getInstance(),
                    timeStamp, note, start, end, annotationsOnlyInterval, isAutoSave, glpDataset1);
        }
    }

    // BLEServiceInteractor

    @Override
    public void turnLedOn(boolean mIsStabilityAchieved, int whichBtnPressed) {
    }

    @Override
    public boolean setProbeName(String customData, int probeNo) {
        return false;
    }

    public void updateProbeName(String name, int probeNo) {
        if (probeNo == 2) {
            mDeviceName2 = name;
        } else {
            mDeviceName = name;
        }
    }

    public void removeMeterConnectionCallback() {
    }

    public void removeHalo2ConnectionCallback() {
    }

    public void removeHalo2ConnectionCallback2() {
    }

    // AlarmStateListener: limits and switches of both slots, in "PREFERENCE_DATA" where
    // DiscoverActivity and the settings screen write them.

    @Override
    public void readAlarmConfig() {
        alarmPreferences = getSharedPreferences("PREFERENCE_DATA", Context.MODE_PRIVATE);
    }

    private boolean alarm(String key) {
        return alarmPreferences.getBoolean(key, false);
    }

    private float limit(String key, float defaultValue) {
        return alarmPreferences.getFloat(key, defaultValue);
    }

    private void putAlarm(String key, boolean state) {
        alarmPreferences.edit().putBoolean(key, state).apply();
    }

    private void putLimit(String key, float limit) {
        alarmPreferences.edit().putFloat(key, limit).apply();
    }

    @Override
    public boolean isAlarmEnabled() {
        return isHighPhAlarmEnabled() || isLowPhAlarmEnabled() || isHighMvAlarmEnabled() || isLowMvAlarmEnabled()
                || isHighTemperatureAlarmEnabled() || isLowTemperatureAlarmEnabled();
    }

    @Override
    public boolean isAlarmEnabled2() {
        return isHighPhAlarmEnabled2() || isLowPhAlarmEnabled2() || isHighMvAlarmEnabled2() || isLowMvAlarmEnabled2()
                || isHighTemperatureAlarmEnabled2() || isLowTemperatureAlarmEnabled2();
    }

    @Override
    public boolean isHighPhAlarmEnabled() {
        return alarm(HIGH_PH_ENABLED);
    }

    @Override
    public boolean isLowPhAlarmEnabled() {
        return alarm(LOW_PH_ENABLED);
    }

    @Override
    public boolean isHighMvAlarmEnabled() {
        return alarm(HIGH_MV_ENABLED);
    }

    @Override
    public boolean isLowMvAlarmEnabled() {
        return alarm(LOW_MV_ENABLED);
    }

    @Override
    public boolean isHighTemperatureAlarmEnabled() {
        return alarm(HIGH_TEMPERATURE_ENABLED);
    }

    @Override
    public boolean isLowTemperatureAlarmEnabled() {
        return alarm(LOW_TEMPERATURE_ENABLED);
    }

    @Override
    public boolean isHighPhAlarmEnabled2() {
        return alarm(HIGH_PH_ENABLED2);
    }

    @Override
    public boolean isLowPhAlarmEnabled2() {
        return alarm(LOW_PH_ENABLED2);
    }

    @Override
    public boolean isHighMvAlarmEnabled2() {
        return alarm(HIGH_MV_ENABLED2);
    }

    @Override
    public boolean isLowMvAlarmEnabled2() {
        return alarm(LOW_MV_ENABLED2);
    }

    @Override
    public boolean isHighTemperatureAlarmEnabled2() {
        return alarm(HIGH_TEMPERATURE_ENABLED2);
    }

    @Override
    public boolean isLowTemperatureAlarmEnabled2() {
        return alarm(LOW_TEMPERATURE_ENABLED2);
    }

    @Override
    public float getHighPhLimit() {
        return limit(HIGH_PH_LIMIT, 13f);
    }

    @Override
    public float getLowPhLimit() {
        return limit(LOW_PH_LIMIT, 0f);
    }

    @Override
    public float getHighMvLimit() {
        return limit(HIGH_MV_LIMIT, 800f);
    }

    @Override
    public float getLowMvLimit() {
        return limit(LOW_MV_LIMIT, -800f);
    }

    @Override
    public float getHighTemperatureLimit() {
        return limit(HIGH_TEMPERATURE_LIMIT, 120f);
    }

    @Override
    public float getLowTemperatureLimit() {
        return limit(LOW_TEMPERATURE_LIMIT, -20f);
    }

    @Override
    public float getHighPhLimit2() {
        return limit(HIGH_PH_LIMIT2, 13f);
    }

    @Override
    public float getLowPhLimit2() {
        return limit(LOW_PH_LIMIT2, 0f);
    }

    @Override
    public float getHighMvLimit2() {
        return limit(HIGH_MV_LIMIT2, 800f);
    }

    @Override
    public float getLowMvLimit2() {
        return limit(LOW_MV_LIMIT2, -800f);
    }

    @Override
    public float getHighTemperatureLimit2() {
        return limit(HIGH_TEMPERATURE_LIMIT2, 120f);
    }

    @Override
    public float getLowTemperatureLimit2() {
        return limit(LOW_TEMPERATURE_LIMIT2, -20f);
    }

    @Override
    public void setHighPhAlarm(boolean state) {
        putAlarm(HIGH_PH_ENABLED, state);
    }

    @Override
    public void setLowPhAlarm(boolean state) {
        putAlarm(LOW_PH_ENABLED, state);
    }

    @Override
    public void setHighMvAlarm(boolean state) {
        putAlarm(HIGH_MV_ENABLED, state);
    }

    @Override
    public void setLowMvAlarm(boolean state) {
        putAlarm(LOW_MV_ENABLED, state);
    }

    @Override
    public void setHighTemperatureAlarm(boolean state) {
        putAlarm(HIGH_TEMPERATURE_ENABLED, state);
    }

    @Override
    public void setLowTemperatureAlarm(boolean state) {
        putAlarm(LOW_TEMPERATURE_ENABLED, state);
    }

    @Override
    public void setHighPhAlarm2(boolean state) {
        putAlarm(HIGH_PH_ENABLED2, state);
    }

    @Override
    public void setLowPhAlarm2(boolean state) {
        putAlarm(LOW_PH_ENABLED2, state);
    }

    @Override
    public void setHighMvAlarm2(boolean state) {
        putAlarm(HIGH_MV_ENABLED2, state);
    }

    @Override
    public void setLowMvAlarm2(boolean state) {
        putAlarm(LOW_MV_ENABLED2, state);
    }

    @Override
    public void setHighTemperatureAlarm2(boolean state) {
        putAlarm(HIGH_TEMPERATURE_ENABLED2, state);
    }

    @Override
    public void setLowTemperatureAlarm2(boolean state) {
        putAlarm(LOW_TEMPERATURE_ENABLED2, state);
    }

    @Override
    public void setHighPhLimit(float limit) {
        putLimit(HIGH_PH_LIMIT, limit);
    }

    @Override
    public void setLowPhLimit(float limit) {
        putLimit(LOW_PH_LIMIT, limit);
    }

    @Override
    public void setHighMvLimit(float limit) {
        putLimit(HIGH_MV_LIMIT, limit);
    }

    @Override
    public void setLowMvLimit(float limit) {
        putLimit(LOW_MV_LIMIT, limit);
    }

    @Override
    public void setHighTemperatureLimit(float limit) {
        putLimit(HIGH_TEMPERATURE_LIMIT, limit);
    }

    @Override
    public void setLowTemperatureLimit(float limit) {
        putLimit(LOW_TEMPERATURE_LIMIT, limit);
    }

    @Override
    public void setHighPhLimit2(float limit) {
        putLimit(HIGH_PH_LIMIT2, limit);
    }

    @Override
    public void setLowPhLimit2(float limit) {
        putLimit(LOW_PH_LIMIT2, limit);
    }

    @Override
    public void setHighMvLimit2(float limit) {
        putLimit(HIGH_MV_LIMIT2, limit);
    }

    @Override
    public void setLowMvLimit2(float limit) {
        putLimit(LOW_MV_LIMIT2, limit);
    }

    @Override
    public void setHighTemperatureLimit2(float limit) {
        putLimit(HIGH_TEMPERATURE_LIMIT2, limit);
    }

    @Override
    public void setLowTemperatureLimit2(float limit) {
        putLimit(LOW_TEMPERATURE_LIMIT2, limit);
    }
}
