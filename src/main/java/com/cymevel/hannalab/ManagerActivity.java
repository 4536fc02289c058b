/*
 * Runs the app's main screen and the state behind both probe slots. Each slot has a bound service,
 * and one receiver routes that service's broadcasts by slot. Factory, range and user calibration
 * records are parsed from hex text into the slot's static calibration arrays and configuration.
 * Once a slot has a factory array, each measurement packet is computed against them, becomes a log
 * row with status and alarm flags, is appended to the slot's log lists, and is shown while the
 * measure screen is resumed. Other devices reach the same log path through OtherDevicesViewModel's
 * LiveData, and a chosen meter replaces both slots and drives the meter log screens, downloads and
 * multi-log sharing. Alarm switches and limits live in shared preferences that toLogData reads, so
 * readAlarmConfig must run before the first reading.
 */
package com.cymevel.hannalab;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;

import com.cymevel.hannalab.adapter.LogDataListAdapter;
import com.cymevel.hannalab.adapter.LogDataListAdapter2;
import com.cymevel.hannalab.adapter.LogTaggedDataListAdapter;
import com.cymevel.hannalab.adapter.LogTaggedDataListAdapter2;
import com.cymevel.hannalab.calculations.CalculatedReading;
import com.cymevel.hannalab.calculations.Calculations;
import com.cymevel.hannalab.calculations.CalibrationProcessData;
import com.cymevel.hannalab.calculations.FactoryCalibration;
import com.cymevel.hannalab.calculations.MeasurementCalculations;
import com.cymevel.hannalab.calculations.MeasurementPacket;
import com.cymevel.hannalab.calculations.Memento;
import com.cymevel.hannalab.calculations.ProbeConfiguration;
import com.cymevel.hannalab.calculations.ProbeRangeLimits;
import com.cymevel.hannalab.calculations.UserCalibration;
import com.cymevel.hannalab.helper.LogStateListener;
import com.cymevel.hannalab.helper.ShareLogs;
import com.cymevel.hannalab.model.ConnectedDevice;
import com.cymevel.hannalab.model.ConnectedDevice2;
import com.cymevel.hannalab.model.Device;
import com.cymevel.hannalab.model.GattAttributes;
import com.cymevel.hannalab.model.GlpDataset;
import com.cymevel.hannalab.model.LogData;
import com.cymevel.meter.BLEConnectionManager;
import com.cymevel.meter.GraphAxisSelectionFragment;
import com.cymevel.meter.LogRecallFragment;
import com.cymevel.meter.MeterGlpInfoFragmentNew;
import com.cymevel.meter.MeterGraphFragment;
import com.cymevel.meter.MeterInfoFragment;
import com.cymevel.meter.MeterLogsDetailsFragment;
import com.cymevel.meter.MeterLogsFragment;
import com.cymevel.meter.UnitSelectionFragment;
import com.cymevel.meter.UserInteraction;
import com.cymevel.meter.models.Glps;
import com.cymevel.meter.models.Logs;
import com.cymevel.meter.utils.InternalShareHelper;
import com.cymevel.meter.viewmodels.LogRecallViewModel;
import com.cymevel.meter.viewmodels.MeterShareViewModel;
import com.cymevel.otherdevices.viewmodels.OtherDevicesViewModel;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * The main activity: hosts the measure, settings, log-history, probe-info and help screens behind
 * a navigation drawer, receives the choice made in DiscoverActivity, and keeps the state of both
 * probe slots that the fragments read through it.
 */
public class ManagerActivity extends AppCompatActivity implements OnFragmentInteractionListener,
        OnMeasurementInteractionListener, CalibrationListener, DeviceInfoListener, DBListener,
        AlarmStateListener, BLEServiceInteractor, UserInteraction, UnitSelectionFragment.UnitSelectionListener,
        GraphAxisSelectionFragment.GraphParamSelectionListener {

    /**
     * Request code for DiscoverActivity; onActivityResult returns at once for any other code, so
     * results of other requests never touch the slots.
     */
    public static final int REQUEST_DISCOVER = 1;

    /**
     * Set to the newest created activity in onCreate and not cleared in onDestroy, so instance()
     * keeps returning a finished activity until another one is created.
     */
    private static ManagerActivity instance;

    // Addresses of the connected probes, at most two. Each is listed once, however often the
    // measure screen adds it (DiscoverActivity takes two entries for both slots taken).
    public static List<String> deviceList = new ArrayList<String>() {
        // Only add is guarded: it returns false for an address already listed and leaves the list
        // unchanged.
        @Override
        public boolean add(String address) {
            // contains runs first, so super.add is reached only for a new address; adding X twice
            // leaves one X, and the second call returns false.
            return !contains(address) && super.add(address);
        }
    };
    /**
     * A set, so a name added again is kept once.
     */
    public static Collection<String> deviceName = new HashSet<>();
    /**
     * True only for a real probe in that slot; openSlot sets it false for an other device, whose
     * link GlobalData.isOtherConnected tracks instead.
     */
    public static boolean isProbeConnected, isProbeConnected2;
    // The slot's address; it is also the key of the slot's calibration reminder.
    public static String mDeviceAddress, mDeviceAddress2;
    /**
     * Slot 1's GLP data from an other device, set by onOtherGlp; unlike slot 2's field, it is
     * static.
     */
    public static GlpDataset glpDataset1;

    /**
     * Null until the slot gets its first factory record (onCalibrationRecord) or a demo probe
     * (openSlot); onMeasurement drops every packet while it is null.
     */
    private static FactoryCalibration[] factoryCalibrations, factoryCalibrations2;
    /**
     * Created once and never replaced: openSlot and failing records reset the entries in place, so
     * the objects handed out by the getUserCalibration methods stay the slot's live calibrations.
     */
    private static final UserCalibration[] userCalibrations = newUserCalibrations();
    private static final UserCalibration[] userCalibrations2 = newUserCalibrations();

    public GlpDataset glpDataset2, glpDataset3;
    public boolean isCalibSessionStartedOther, isCalibSessionStartedOther2;
    public OtherDevicesViewModel otherDevicesViewModel;
    public boolean flag_internal_screen;
    public NavigationDrawerFragment mNavigationDrawerFragment;
    public Dialog aDialog;

    /**
     * Advertised names; updateProbeName rebuilds them from the type words and a new probe name.
     */
    private String mDeviceName, mDeviceName2;
    /**
     * Set by the tag button or the probe's key, copied into the next log row, then cleared after
     * that row is built.
     */
    private boolean annotationState, annotationState2;
    /**
     * Calibration session flag per slot; onOtherReading and onOtherGlp pass calibration progress
     * to the screen only while it is set.
     */
    private boolean calibrationMode, calibrationMode2;
    /**
     * Graph mode per slot, as a DISPLAY_GRAPH ordinal, starting at PH.
     */
    private int graphViewMode = GlobalData.DISPLAY_GRAPH.PH.ordinal(), graphViewMode2 = GlobalData.DISPLAY_GRAPH.PH.ordinal();
    /**
     * Null until readAlarmConfig runs, so every alarm getter, and toLogData through them, needs
     * onCreate to have loaded it first.
     */
    private SharedPreferences alarmPreferences;
    /**
     * Created by showDialog and closed by dismissDialog; the getter returns null before the first
     * showDialog.
     */
    private ProgressDialog progressDialog;

    // The probe link, one service a slot: BluetoothLeService (slot 1) adds the slot to its
    // broadcasts, BluetoothLeService2's own broadcasts are slot 2's. Each action is also the key of
    // its extra (BluetoothLeService2.getIntent).
    private BluetoothLeService2 mBluetoothLeService, mBluetoothLeService2;
    /**
     * One connection per slot; each stores the service from its binder in its own slot's field.
     */
    private final ServiceConnection mServiceConnection = new ProbeServiceConnection(1);
    private final ServiceConnection mServiceConnection2 = new ProbeServiceConnection(2);
    /**
     * Every action the receiver registers for; a broadcast whose action is not listed here never
     * reaches probeReceiver.
     */
    private static final String[] PROBE_ACTIONS = {BluetoothLeService2.ACTION_GATT_SERVICES_DISCOVERED,
            BluetoothLeService2.ACTION_GATT_DISCONNECTED, BluetoothLeService2.EXTRA_FACTORY_CALIBRATION_DATA_1,
            BluetoothLeService2.EXTRA_FACTORY_CALIBRATION_DATA_2, BluetoothLeService2.EXTRA_FACTORY_CALIBRATION_DATA_3,
            BluetoothLeService2.EXTRA_COPY_FACTORY_CALIBRATION_1, BluetoothLeService2.EXTRA_COPY_FACTORY_CALIBRATION_2,
            BluetoothLeService2.EXTRA_COPY_FACTORY_CALIBRATION_3, BluetoothLeService2.EXTRA_PROBE_RANGE_LIMITS,
            BluetoothLeService2.EXTRA_USER_CALIBRATION_DATA_1, BluetoothLeService2.EXTRA_USER_CALIBRATION_DATA_2,
            BluetoothLeService2.EXTRA_USER_CALIBRATION_DATA_3, BluetoothLeService2.EXTRA_USER_CALIBRATION_DATA_4,
            BluetoothLeService2.EXTRA_USER_CALIBRATION_DATA_5, BluetoothLeService2.EXTRA_BATTERY_LEVEL,
            BluetoothLeService2.EXTRA_FIRMWARE_VERSION, BluetoothLeService2.EXTRA_SERIAL_NUMBER,
            BluetoothLeService2.EXTRA_PROBE_NAME, BluetoothLeService2.EXTRA_MEASURED_DATA, BluetoothLeService2.EXTRA_KEY_EVENTS};
    // A copy's broadcast carries the factory record under the factory key when it replaces a
    // damaged primary.
    private static final String[] FACTORY_RECORDS = {BluetoothLeService2.EXTRA_FACTORY_CALIBRATION_DATA_1,
            BluetoothLeService2.EXTRA_FACTORY_CALIBRATION_DATA_2, BluetoothLeService2.EXTRA_FACTORY_CALIBRATION_DATA_3};
    /**
     * Index i is user record i+1 and pairs with USER_CALIBRATION_CHARACTERISTICS[i] and entry i of
     * the slot's calibration array.
     */
    private static final String[] USER_RECORDS = {BluetoothLeService2.EXTRA_USER_CALIBRATION_DATA_1,
            BluetoothLeService2.EXTRA_USER_CALIBRATION_DATA_2, BluetoothLeService2.EXTRA_USER_CALIBRATION_DATA_3,
            BluetoothLeService2.EXTRA_USER_CALIBRATION_DATA_4, BluetoothLeService2.EXTRA_USER_CALIBRATION_DATA_5};
    /**
     * Write targets, in the same order as USER_RECORDS, so writeUserCalibration sends entry i to
     * characteristic i.
     */
    private static final UUID[] USER_CALIBRATION_CHARACTERISTICS = {GattAttributes.CHARACTERISTIC_USER_CALIBRATION_1,
            GattAttributes.CHARACTERISTIC_USER_CALIBRATION_2, GattAttributes.CHARACTERISTIC_USER_CALIBRATION_3,
            GattAttributes.CHARACTERISTIC_USER_CALIBRATION_4, GattAttributes.CHARACTERISTIC_USER_CALIBRATION_5};
    // Status texts of a reading by priority (as LogHistoryFragment ranks them), one a flag of toLogData.
    private static final int[] STATUS_TEXTS = {R.string.ph_broken, R.string.temp_broken, R.string.ph_under,
            R.string.ph_over, R.string.mv_under, R.string.mv_over, R.string.temp_under, R.string.temp_over,
            R.string.out_calibration_range, R.string.high_pH_alarm, R.string.low_pH_alarm, R.string.high_mv_alarm,
            R.string.low_mv_alarm, R.string.high_t_alarm, R.string.low_t_alarm};

    /**
     * Lets code with no reference to the activity reach it; returns null before the first
     * onCreate.
     */
    public static ManagerActivity instance() {
        return instance;
    }

    /**
     * Five entries, each a new UserCalibration, so no entry is null when a record, a getter or the
     * calculations reach it.
     */
    private static UserCalibration[] newUserCalibrations() {
        UserCalibration[] calibrations = new UserCalibration[5];
        for (int i = 0; i < calibrations.length; i++) {
            calibrations[i] = new UserCalibration();
        }
        return calibrations;
    }

    /**
     * Any number other than 2 means slot 1; the result is null while that slot has no factory
     * array.
     */
    public static FactoryCalibration[] getFactoryCalibrations(int probeNo) {
        return probeNo == 2 ? factoryCalibrations2 : factoryCalibrations;
    }

    /**
     * Returns the live array, not a copy, so changes made through it are what the calculations and
     * writes use.
     */
    public static UserCalibration[] getUserCalibrations() {
        return userCalibrations;
    }

    /**
     * Slot 2's live array, returned the same way.
     */
    public static UserCalibration[] getUserCalibrations2() {
        return userCalibrations2;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first, so fragments created further down can already reach this activity through
        // instance().
        instance = this;
        setContentView(R.layout.activity_manager);
        // The view models must exist before observeMeter and observeOtherDevices attach their
        // observers to them.
        otherDevicesViewModel = ViewModelProviders.of(this).get(OtherDevicesViewModel.class);
        logRecallViewModel = ViewModelProviders.of(this).get(LogRecallViewModel.class);
        meterShareViewModel = ViewModelProviders.of(this).get(MeterShareViewModel.class);
        observeMeter();
        observeOtherDevices();
        // Loads the alarm preferences before any reading can arrive, since toLogData reads the
        // limits and switches for each row.
        readAlarmConfig();
        mNavigationDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        mNavigationDrawerFragment.setUp(R.id.navigation_drawer, findViewById(R.id.drawer_layout));
        // On recreation the fragment manager restores the screen that was shown, so the measure
        // screen is placed only on a fresh start.
        if (savedInstanceState == null) {
            onNavigationDrawerItemSelected(GlobalData.MEASURE_SCREEN);
        }
        // The receiver is registered before the services are started, so broadcasts sent while
        // they come up are not missed.
        IntentFilter filter = new IntentFilter();
        for (String action : PROBE_ACTIONS) {
            filter.addAction(action);
        }
        // The broadcasts come from this app's own services, so from API 33 the receiver is
        // registered as not exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(probeReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(probeReceiver, filter);
        }
        // Binding alone would end a service when its last client unbinds; starting it as well
        // keeps it running between this activity's onDestroy and the next onCreate.
        startService(new Intent(this, BluetoothLeService.class));
        bindService(new Intent(this, BluetoothLeService.class), mServiceConnection, BIND_AUTO_CREATE);
        startService(new Intent(this, BluetoothLeService2.class));
        bindService(new Intent(this, BluetoothLeService2.class), mServiceConnection2, BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        // Leaving the app ends the probe and meter links.
        if (isFinishing()) {
            // isFinishing is false on a configuration change, so a rotation keeps both services
            // and their links for the recreated activity.
            closeSlot(1);
            closeSlot(2);
            removeMeterConnectionCallback();
            stopService(new Intent(this, BluetoothLeService.class));
            stopService(new Intent(this, BluetoothLeService2.class));
        }
        // These run on every destroy, matching the register and the two binds that every onCreate
        // does.
        unregisterReceiver(probeReceiver);
        unbindService(mServiceConnection);
        unbindService(mServiceConnection2);
        super.onDestroy();
    }

    /**
     * Shows the screen of a drawer entry (GlobalData.MEASURE_SCREEN .. DISCOVER_SCREEN).
     */
    public void onNavigationDrawerItemSelected(int position) {
        switch (position) {
            case GlobalData.MEASURE_SCREEN:
                // With a meter chosen its screen stands in for the measure screen; it asks for the
                // meter's info, then for its files, as on the first link.
                // Its title is the app's name, as the measure screen's.
                if (meterAddress != null) {
                    logRecallViewModel.getMeterInfoString().setValue("");
                    setCustomActionBar(getString(R.string.app_name));
                }
                // Which screen appears depends only on whether a meter address is set; openMeter
                // sets it and removeMeterConnectionCallback clears it.
                showScreen(meterAddress != null ? new LogRecallFragment() : MeasureFragment.newInstance(getString(R.string.app_name), ""));
                break;
            case GlobalData.LOG_HISTORY_SCREEN:
                setCustomActionBar(getString(R.string.log_history));
                showScreen(LogHistoryFragment.newInstance(getString(R.string.log_history), ""));
                break;
            case GlobalData.PROBE_INFO_SCREEN:
                // = LOG_HISTORY_SCREEN_METER: with a meter chosen, the logs saved from meters.
                if (meterAddress != null) {
                    setCustomActionBar(getString(R.string.app_name));
                    showScreen(MeterLogsFragment.getInstance());
                    break;
                }
                // The linked probe, slot 2's when only slot 2 is linked; with none, "" is the
                // fragment's slot without a probe.
                String address = mDeviceAddress != null ? mDeviceAddress : mDeviceAddress2 != null ? mDeviceAddress2 : "";
                // The probe info screen gets slot 1's address first; slot 2's address is used only
                // when slot 1 is empty.
                showScreen(ProbeInfoFragment.newInstance(getString(R.string.probe_info), address));
                break;
            case GlobalData.HELP_SCREEN:
                showScreen(HelpFragment.newInstance(getString(R.string.help), false));
                break;
            case GlobalData.DISCOVER_SCREEN:
                // Set before DiscoverActivity starts and cleared in onActivityResult for every
                // REQUEST_DISCOVER result, including a cancel.
                GlobalData.isDiscoverScreen = true;
                startActivityForResult(new Intent(this, DiscoverActivity.class), REQUEST_DISCOVER);
                break;
            // Positions without a case leave the current screen as it is.
            default:
                break;
        }
    }

    private void showScreen(Fragment fragment) {
        // Back from any other screen returns to the measure screen (or the meter's, standing in for it).
        flag_internal_screen = !(fragment instanceof MeasureFragment || fragment instanceof LogRecallFragment);
        // commitAllowingStateLoss lets a replace run after onSaveInstanceState (for example from
        // onActivityResult) without an exception; the change may be lost if the activity is then
        // recreated.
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
        // Cleared for every result of the discover request, whatever its code.
        GlobalData.isDiscoverScreen = false;
        // A meter result returns early, because openMeter shows its own screen.
        if (resultCode == GlobalData.RESULT_OK_METER && data != null) {
            openMeter(data.getStringExtra("DEVICE_ADDRESS"));
            return;
        }
        if (resultCode == GlobalData.RESULT_OK && data != null) {
            // A probe replaces the meter (DiscoverActivity asked first).
            if (meterAddress != null) {
                removeMeterConnectionCallback();
            }
            // A missing IS_DEMO_DEVICE extra counts as a real probe.
            boolean demo = data.getBooleanExtra("IS_DEMO_DEVICE", false);
            // DEVICE_NO is the scan's device number: GlobalData.HALO_2_ID for an other device.
            if (data.hasExtra("DEVICE_ADDRESS")) {
                // DEVICE_ADDRESS means slot 1, and slot 2 is opened only when that extra is
                // absent, so a result carrying both opens slot 1 alone. A missing device number
                // defaults to HALO_ID, which means a probe.
                openSlot(1, data.getStringExtra("DEVICE_NAME"), data.getStringExtra("DEVICE_ADDRESS"), demo,
                        data.getIntExtra("DEVICE_NO", GlobalData.HALO_ID) == GlobalData.HALO_2_ID);
            } else if (data.hasExtra("DEVICE_ADDRESS_2")) {
                openSlot(2, data.getStringExtra("DEVICE_NAME_2"), data.getStringExtra("DEVICE_ADDRESS_2"), demo,
                        data.getIntExtra("DEVICE_NO_2", GlobalData.HALO_ID) == GlobalData.HALO_2_ID);
            }
        } else if (resultCode == GlobalData.DISCONNECT_REQUEST && data != null) {
            // DEVICE_COUNT 1000 is the meter's, not a probe slot.
            int slot = data.getIntExtra("DEVICE_COUNT", 1);
            // Any other count, such as the meter's 1000, leaves both slots as they are.
            if (slot == 1 || slot == 2) {
                closeSlot(slot);
            }
        }
        // Every result of the discover request except a meter ends on the measure screen, a cancel
        // included.
        setMeasurementScreen();
    }

    /**
     * Records the probe chosen for a slot, forgets the slot's previous records and links the probe;
     * the measure screen shows the slot from these fields.
     */
    private void openSlot(int slot, String name, String address, boolean demo, boolean other) {
        // The check and the guarded add both keep an address from being listed twice.
        if (!deviceList.contains(address)) {
            deviceList.add(address);
        }
        // An other device is of type GlobalData.HALO_2_NO; a probe's type is 2.
        if (slot == 1) {
            mDeviceName = name;
            mDeviceAddress = address;
            // openSlot sets exactly one of the slot's two flags: the probe flag for a probe, the
            // other-device flag for an other device.
            isProbeConnected = !other;
            GlobalData.isOtherConnected = other;
            ConnectedDevice.getInstance().setDevicetype(other ? GlobalData.HALO_2_NO : 2);
        } else {
            mDeviceName2 = name;
            mDeviceAddress2 = address;
            isProbeConnected2 = !other;
            GlobalData.isOtherConnected2 = other;
            ConnectedDevice2.getInstance().setDevicetype(other ? GlobalData.HALO_2_NO : 2);
        }
        // The advertised name: words 1-2 are the probe type, the rest is the probe's own name.
        Device device = slot == 2 ? ConnectedDevice2.getInstance() : ConnectedDevice.getInstance();
        // A limit of 3 keeps any spaces inside the third word. "A B Name" gives probeName "Name"
        // and probeType "A B"; "A B" gives "B" and "A"; a one-word "Name" gives "Name" and an
        // empty type.
        String[] words = name.split(" ", 3);
        device.probeAddr = address;
        device.probeName = words[words.length - 1];
        device.probeType = name.substring(0, name.length() - device.probeName.length()).trim();
        // Nothing of the slot's last probe stays: battery, firmware, serial, calibrations, GLP.
        device.firmwareRevision = "";
        // Cleared so the probe info screen does not show the previous probe's firmware or serial
        // before the new ones arrive.
        device.serialNumber = "";
        if (slot == 2) {
            ConnectedDevice2.getInstance().setBatteryLevel(null);
            ConnectedDevice2.getInstance().setGlpDataset(null);
        } else {
            ConnectedDevice.getInstance().setBatteryLevel(null);
            ConnectedDevice.getInstance().setGlpDataset(null);
        }
        // initialize resets each entry in place, so the arrays' objects stay the same ones the
        // getters returned earlier.
        for (UserCalibration calibration : slot == 2 ? userCalibrations2 : userCalibrations) {
            calibration.initialize();
        }
        // Runs after the reset, so the device lists 0 for every buffer until the new probe's
        // records arrive.
        updateCalibrationBuffers(slot);
        // A demo probe has no records: its counts go through the calculations' defaults.
        FactoryCalibration[] factory = demo ? new FactoryCalibration[]{new FactoryCalibration(), new FactoryCalibration(),
                new FactoryCalibration()} : null;
        // A real probe's array goes back to null, so its readings wait for its first factory
        // record; a demo probe's array of three defaults lets readings start at once.
        if (slot == 2) {
            factoryCalibrations2 = factory;
        } else {
            factoryCalibrations = factory;
        }
        memento(slot).setHistoryLen((short) 0);
        // Set before connect, which chooses between a demo and a real link from this flag.
        configuration(slot).setDemoProbe(demo);
        connect(slot);
    }

    // Links the slot's probe through the slot's service (bound since onCreate), an other device
    // through BLEConnectionManager.
    private void connect(int slot) {
        // Other devices go through BLEConnectionManager, with the slot number as their connection
        // id.
        if (slot == 2 ? GlobalData.isOtherConnected2 : GlobalData.isOtherConnected) {
            BLEConnectionManager.INSTANCE.connect(this, slot == 2 ? mDeviceAddress2 : mDeviceAddress, slot);
            return;
        }
        BluetoothLeService2 service = service(slot);
        // The binding may not have finished yet; the slot then stays recorded but unlinked, and
        // nothing here retries.
        if (service == null) {
            return;
        }
        // A demo probe gets a simulated link and readings from the service, without a GATT
        // connection.
        if (configuration(slot).isDemoProbe()) {
            service.connectDemoProbe();
            service.startDemoReadings();
        } else if (service.initialize()) {
            service.connect(slot == 2 ? mDeviceAddress2 : mDeviceAddress);
        }
    }

    private void closeSlot(int slot) {
        BluetoothLeService2 service = service(slot);
        if (service != null) {
            // Both close the link and forget the GATT, so the same probe can be linked again.
            service.disconnect();
            service.stopDemoReadings();
        }
        // Cleared so that probeService and connect stop treating the slot as a demo probe.
        configuration(slot).setDemoProbe(false);
        // The closed slot forgets its probe's address and name.
        if (slot == 2) {
            // Called for a probe slot as well; it also clears the slot's other-device flag.
            removeHalo2ConnectionCallback2();
            isProbeConnected2 = false;
            // Removed before the address is set to null, because remove matches on the address.
            deviceList.remove(mDeviceAddress2);
            ConnectedDevice2.getInstance().setProbeAddr("");
            mDeviceAddress2 = null;
            mDeviceName2 = null;
        } else {
            removeHalo2ConnectionCallback();
            isProbeConnected = false;
            deviceList.remove(mDeviceAddress);
            ConnectedDevice.getInstance().setProbeAddr("");
            mDeviceAddress = null;
            mDeviceName = null;
        }
    }

    // The slot's probe or device dropped the link: the slot closes and the shown measure screen
    // says so.
    private void closeLostSlot(int slot) {
        closeSlot(slot);
        MeasureFragment measureFragment = MeasureFragment.getInstance();
        // Only a resumed measure screen is told that the link is down.
        if (measureFragment != null && measureFragment.isResumed()) {
            measureFragment.checkConnectionState(slot, false);
        }
    }

    private BluetoothLeService2 service(int slot) {
        return slot == 2 ? mBluetoothLeService2 : mBluetoothLeService;
    }

    // The slot's service while it links a real probe: a demo probe has no GATT to write to.
    private BluetoothLeService2 probeService(int slot) {
        // True for a real probe only. An empty slot, an other device and a demo probe all give
        // null, so callers skip their GATT writes in all three cases.
        boolean linked = (slot == 2 ? isProbeConnected2 : isProbeConnected) && !configuration(slot).isDemoProbe();
        return linked ? service(slot) : null;
    }

    private static ProbeConfiguration configuration(int slot) {
        return slot == 2 ? ProbeConfiguration.getInstance2() : ProbeConfiguration.getInstance();
    }

    private static Memento memento(int slot) {
        return slot == 2 ? Memento.getInstance2() : Memento.getInstance();
    }

    /**
     * One instance per slot; the slot number given at construction picks the field it fills and
     * clears.
     */
    private class ProbeServiceConnection implements ServiceConnection {
        private final int slot;

        ProbeServiceConnection(int slot) {
            this.slot = slot;
        }

        // A started service outlives this activity, links included: binding again links nothing.
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // BluetoothLeService extends BluetoothLeService2, so one LocalBinder cast serves both
            // slots.
            if (slot == 2) {
                mBluetoothLeService2 = ((BluetoothLeService2.LocalBinder) binder).getService();
            } else {
                mBluetoothLeService = ((BluetoothLeService2.LocalBinder) binder).getService();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Runs when the service's connection is lost; the field goes null, so service(slot)
            // returns null until the service connects again.
            if (slot == 2) {
                mBluetoothLeService2 = null;
            } else {
                mBluetoothLeService = null;
            }
        }
    }

    /**
     * Handles the broadcasts of both services; every action in PROBE_ACTIONS ends in one of the
     * branches below.
     */
    private final BroadcastReceiver probeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Slot 1's service adds EXTRA_SLOT 1, so a broadcast without it comes from slot 2's
            // service; hence the default of 2.
            int slot = intent.getIntExtra(BluetoothLeService.EXTRA_SLOT, 2);
            String action = intent.getAction();
            // Each action is also its extra's key, so value is the record text; the two GATT
            // actions do not read it.
            String value = intent.getStringExtra(action);
            Device device = slot == 2 ? ConnectedDevice2.getInstance() : ConnectedDevice.getInstance();
            MeasureFragment measureFragment = MeasureFragment.getInstance();
            // Worked out once; only the battery branch uses it.
            boolean shown = measureFragment != null && measureFragment.isResumed();
            if (BluetoothLeService2.ACTION_GATT_SERVICES_DISCOVERED.equals(action)) {
                // Passed back to the service of the slot whose broadcast this was.
                service(slot).initiateDevice();
            } else if (BluetoothLeService2.ACTION_GATT_DISCONNECTED.equals(action)) {
                // The probe was lost; a disconnect the user asked for has closed the slot already.
                if (slot == 2 ? isProbeConnected2 : isProbeConnected) {
                    // The slot's flag is checked first, so a disconnect the user asked for, which
                    // has already closed the slot, does nothing here.
                    closeLostSlot(slot);
                }
            } else if (BluetoothLeService2.EXTRA_MEASURED_DATA.equals(action)) {
                // The hex text becomes unsigned bytes before the packet is parsed.
                onMeasurement(slot, toBytes(value));
            } else if (BluetoothLeService2.EXTRA_KEY_EVENTS.equals(action)) {
                // The probe's key tags the next reading.
                if (toBytes(value)[0] != 0) {
                    // Only the first byte was tested: any non-zero value tags the slot's next
                    // reading, and a zero leaves the tag as it was.
                    if (slot == 2) {
                        setAnnotationState2(true);
                    } else {
                        setAnnotationState(true);
                    }
                }
            } else if (BluetoothLeService2.EXTRA_PROBE_RANGE_LIMITS.equals(action)) {
                int[] record = toBytes(value);
                // 11 bytes: ten of limits and type, then the checksum; a failing record leaves the
                // slot's limits, type and subtype unchanged.
                if (isValidRecord(record, 11)) {
                    ProbeRangeLimits limits = toRangeLimits(record);
                    configuration(slot).setRangeLimits(limits);
                    configuration(slot).setPtype(limits.getProbeType());
                    configuration(slot).setPsubtype(limits.getProbeSubtype());
                }
                // The service marks slot 1's device as a probe whichever slot it serves.
                if (slot == 2) {
                    // The slot 2 device type is set even when the range record fails its check.
                    ConnectedDevice2.getInstance().setDevicetype(2);
                }
            } else if (BluetoothLeService2.EXTRA_BATTERY_LEVEL.equals(action)) {
                // The level text is stored as received; the resumed measure screen is then told to
                // redraw that slot's battery.
                if (slot == 2) {
                    ConnectedDevice2.getInstance().setBatteryLevel(value);
                } else {
                    ConnectedDevice.getInstance().setBatteryLevel(value);
                }
                if (shown) {
                    measureFragment.updateBatteryState(slot);
                }
            } else if (BluetoothLeService2.EXTRA_FIRMWARE_VERSION.equals(action)) {
                device.firmwareRevision = value;
            } else if (BluetoothLeService2.EXTRA_SERIAL_NUMBER.equals(action)) {
                // trim drops spaces around the serial before it is stored.
                device.serialNumber = value.trim();
            } else if (BluetoothLeService2.EXTRA_PROBE_NAME.equals(action)) {
                device.probeName = value;
            } else {
                // Every other listed action: factory records, their copies and user records, each
                // found by its extra key.
                onCalibrationRecord(slot, intent);
            }
        }
    };

    /**
     * A factory record, its copy or a user calibration record of the slot. The factory array
     * exists from the first of them on (getFactoryCalibrations is null until then); records that
     * fail the checksum leave their entry empty.
     */
    private void onCalibrationRecord(int slot, Intent intent) {
        // Index i is factory record i+1; a copy's broadcast fills the same entry when it carries
        // the factory key.
        for (int i = 0; i < FACTORY_RECORDS.length; i++) {
            if (intent.hasExtra(FACTORY_RECORDS[i])) {
                // Created on the first factory broadcast, so the array is not null from then on
                // and onMeasurement can start computing.
                if (getFactoryCalibrations(slot) == null) {
                    FactoryCalibration[] factory = {new FactoryCalibration(), new FactoryCalibration(), new FactoryCalibration()};
                    if (slot == 2) {
                        factoryCalibrations2 = factory;
                    } else {
                        factoryCalibrations = factory;
                    }
                }
                int[] record = toBytes(intent.getStringExtra(FACTORY_RECORDS[i]));
                // 17 bytes: sixteen of data, then the checksum. A failing record leaves its entry
                // as it was, which is a default FactoryCalibration when the array is new.
                if (isValidRecord(record, 17)) {
                    getFactoryCalibrations(slot)[i] = toFactoryCalibration(record);
                }
            }
        }
        for (int i = 0; i < USER_RECORDS.length; i++) {
            if (intent.hasExtra(USER_RECORDS[i])) {
                // setUserCalibration writes into the existing entry, so the array keeps its
                // objects.
                setUserCalibration((slot == 2 ? userCalibrations2 : userCalibrations)[i], toBytes(intent.getStringExtra(USER_RECORDS[i])));
                // Buffers are refreshed after each user record, so the device's list follows every
                // change.
                updateCalibrationBuffers(slot);
            }
        }
    }

    /**
     * One measurement packet of the slot: the reading, its log row (tagged when the tag button or
     * the probe's key asked for it) and, while the measure screen is shown, its display.
     */
    private void onMeasurement(int slot, int[] packet) {
        // A real probe before its first factory record has no array: the packet is dropped and no
        // log row is made.
        FactoryCalibration[] factory = getFactoryCalibrations(slot);
        if (factory == null) {
            return;
        }
        // A new MeasurementCalculations for each packet; state between packets is carried by the
        // slot's Memento and configuration.
        CalculatedReading reading = new MeasurementCalculations().calculateValues(toPacket(packet), configuration(slot),
                slot == 2 ? userCalibrations2 : userCalibrations, factory, memento(slot));
        LogData logData = toLogData(slot, reading);
        int index = addToLogLists(slot, logData);
        MeasureFragment measureFragment = MeasureFragment.getInstance();
        if (measureFragment != null && measureFragment.isResumed()) {
            // The index lets the screen relate the reading to its row in the log list.
            measureFragment.updateReading(reading, index, logData, slot, false);
            // Calibration progress is drawn only while the slot's memento reports a calibration in
            // progress.
            if (memento(slot).isCalibrating()) {
                measureFragment.updateCalibrationView(reading, memento(slot), CalibrationProcessData.getInstance(), slot);
            }
        }
        // The tag serves one reading: it is cleared after the row is built, so a key press or tap
        // tags only the next packet.
        if (slot == 2) {
            setAnnotationState2(false);
        } else {
            setAnnotationState(false);
        }
    }

    /**
     * Adds a slot's reading to its log list, and to its tagged list when tagged; its index in the log list.
     */
    private int addToLogLists(int slot, LogData logData) {
        if (slot == 2) {
            LogDataListAdapter2.getInstance().addItem(logData);
            if (logData.isAnnotation) {
                LogTaggedDataListAdapter2.getInstance().addItem(logData);
            }
            // The count after the add, minus one, is the new row's position: 0 for the first
            // reading, 4 for the fifth.
            return LogDataListAdapter2.getInstance().getCount() - 1;
        }
        LogDataListAdapter.getInstance().addItem(logData);
        if (logData.isAnnotation) {
            LogTaggedDataListAdapter.getInstance().addItem(logData);
        }
        return LogDataListAdapter.getInstance().getCount() - 1;
    }

    /**
     * The reading as a log row: pH and mV as read, temperature in C and F to 0.1, the date in
     * GlobalData.DATABASE_DATE_FORMAT, the first status text that applies and the alarm flags.
     */
    private LogData toLogData(int slot, CalculatedReading reading) {
        // Slot 2 reads the second set of alarm switches and limits; any other slot reads the
        // first.
        boolean second = slot == 2;
        float pH = reading.getpH(), mV = reading.getmV(), temperature = reading.getTemperature();
        int word = reading.getMsrStatusWord();
        // in the order of STATUS_TEXTS
        boolean[] flags = {(word & Calculations.MSRBROKENELECTRODE) != 0, (word & Calculations.MSRTEMPBROKENSENSOR) != 0,
                (word & Calculations.MSRPHUNDERRANGE) != 0, (word & Calculations.MSRPHOVERRANGE) != 0,
                (word & Calculations.MSRMVUNDERRANGE) != 0, (word & Calculations.MSRMVOVERRANGE) != 0,
                (word & Calculations.MSRTEMPUNDERRANGE) != 0, (word & Calculations.MSRTEMPOVERRANGE) != 0,
                (word & Calculations.MSRPHOUTOFCALRANGE) != 0,
                (second ? isHighPhAlarmEnabled2() : isHighPhAlarmEnabled()) && pH > (second ? getHighPhLimit2() : getHighPhLimit()),
                (second ? isLowPhAlarmEnabled2() : isLowPhAlarmEnabled()) && pH < (second ? getLowPhLimit2() : getLowPhLimit()),
                (second ? isHighMvAlarmEnabled2() : isHighMvAlarmEnabled()) && mV > (second ? getHighMvLimit2() : getHighMvLimit()),
                (second ? isLowMvAlarmEnabled2() : isLowMvAlarmEnabled()) && mV < (second ? getLowMvLimit2() : getLowMvLimit()),
                (second ? isHighTemperatureAlarmEnabled2() : isHighTemperatureAlarmEnabled())
                        && temperature > (second ? getHighTemperatureLimit2() : getHighTemperatureLimit()),
                (second ? isLowTemperatureAlarmEnabled2() : isLowTemperatureAlarmEnabled())
                        && temperature < (second ? getLowTemperatureLimit2() : getLowTemperatureLimit())};
        // The status stays empty when no flag is set.
        String status = "";
        // Runs backwards, so the lowest index set is written last and wins. With flags 2 (pH under
        // range) and 9 (high pH alarm) both set, the status ends as the pH-under text.
        for (int i = flags.length - 1; i >= 0; i--) {
            if (flags[i]) {
                status = getString(STATUS_TEXTS[i]);
            }
        }
        // Locale.US keeps the stored date in ASCII digits whatever the device locale.
        String date = new SimpleDateFormat(GlobalData.DATABASE_DATE_FORMAT, Locale.US).format(new Date());
        // Alarm and range flags merge in pairs (high or low). Locale.US gives a '.' decimal mark,
        // so 25.04 C is stored as "25.0". The tag comes from the slot's annotation state, and the
        // last argument is true when MTC is off.
        return new LogData(String.valueOf(pH), String.valueOf(mV), String.format(Locale.US, "%.1f", temperature),
                String.format(Locale.US, "%.1f", DataConverter.convertToTempFahrenheit(temperature)), date, "", status,
                flags[9] || flags[10], flags[11] || flags[12], flags[13] || flags[14], second ? annotationState2 : annotationState,
                flags[2] || flags[3], flags[4] || flags[5], flags[6] || flags[7], flags[8], !configuration(slot).isMtcEnabled());
    }

    // The slot's calibrated buffers (1/1000 pH, 0 = none) as ConnectedDevice lists them with the logs.
    private void updateCalibrationBuffers(int slot) {
        // Works the same for both slots; only the array read and the device written differ.
        UserCalibration[] calibrations = slot == 2 ? userCalibrations2 : userCalibrations;
        int[] buffers = new int[calibrations.length];
        for (int i = 0; i < buffers.length; i++) {
            // An invalid entry shows 0, so each of the five setters below gets either 0 or a
            // buffer.
            buffers[i] = calibrations[i].isValid() ? calibrations[i].getBuffer() : 0;
        }
        if (slot == 2) {
            ConnectedDevice2 device = ConnectedDevice2.getInstance();
            device.setUserCalibBuffer1(buffers[0]);
            device.setUserCalibBuffer2(buffers[1]);
            device.setUserCalibBuffer3(buffers[2]);
            device.setUserCalibBuffer4(buffers[3]);
            device.setUserCalibBuffer5(buffers[4]);
        } else {
            ConnectedDevice device = ConnectedDevice.getInstance();
            device.setUserCalibBuffer1(buffers[0]);
            device.setUserCalibBuffer2(buffers[1]);
            device.setUserCalibBuffer3(buffers[2]);
            device.setUserCalibBuffer4(buffers[3]);
            device.setUserCalibBuffer5(buffers[4]);
        }
    }

    // Probe records, big-endian; each parser below names its record's layout.

    // A record as the service broadcasts it ("%02X " text) as unsigned bytes.
    static int[] toBytes(String text) {
        // Hex tokens split on single spaces; "0A FF " trims to two tokens and gives {10, 255}.
        String[] tokens = text.trim().split(" ");
        int[] bytes = new int[tokens.length];
        for (int i = 0; i < tokens.length; i++) {
            // Each token is read in base 16, so a two-digit token gives 0 to 255.
            bytes[i] = Integer.parseInt(tokens[i], 16);
        }
        return bytes;
    }

    // count bytes from offset; signed reads the top bit as the sign
    private static int value(int[] bytes, int offset, int count, boolean signed) {
        // Big-endian: each step shifts the value left one byte and ORs in the next; count must be
        // 1 to 4 for an int to hold it.
        int value = 0;
        for (int i = offset; i < offset + count; i++) {
            value = (value << 8) | bytes[i];
        }
        // A signed read sign-extends by shifting the field's top bit to bit 31 and back
        // arithmetically. FF FE with count 2 is 65534 unsigned; with unused 16, 0xFFFE0000 >> 16
        // gives -2. For count 4, unused is 0, so a u32 comes back as a plain int that can be
        // negative, and callers mask it with 0xFFFFFFFFL.
        int unused = 32 - 8 * count;
        return signed ? value << unused >> unused : value;
    }

    // A record of its length whose bytes XOR to 0 from GlobalData.CheckSum (an all-zero, empty record fails).
    static boolean isValidRecord(int[] record, int length) {
        // The seed is parsed from its hex text on each call.
        int checksum = Integer.parseInt(GlobalData.CheckSum, 16);
        // XOR over every byte, the last one included: the record passes when its last byte equals
        // the seed XORed with all the other bytes.
        for (int b : record) {
            checksum ^= b;
        }
        // Length is checked after the loop, so a record of any other length fails even when its
        // XOR comes out as 0.
        return record.length == length && checksum == 0;
    }

    // status | mCount s24 | tCount u16 | tRefCount u16 | aux u16
    static MeasurementPacket toPacket(int[] bytes) {
        // Ten bytes are read; a shorter array throws ArrayIndexOutOfBoundsException. For mCount,
        // the bytes FF FF 9C give -100.
        MeasurementPacket packet = new MeasurementPacket();
        packet.setStatus((short) bytes[0]);
        packet.setmCount(value(bytes, 1, 3, true));
        packet.settCount(value(bytes, 4, 2, false));
        packet.settRefCount(value(bytes, 6, 2, false));
        packet.setAuxCount((short) value(bytes, 8, 2, false));
        return packet;
    }

    // mvIdeal s16 | mvMeasured s24 | ohmReference u24 | tCount u16 | tRefCount u16 | performedAt u32 | checksum
    static FactoryCalibration toFactoryCalibration(int[] bytes) {
        FactoryCalibration calibration = new FactoryCalibration();
        // The cast keeps the signed 16-bit value that value() has already sign-extended.
        calibration.setMvIdeal((short) value(bytes, 0, 2, true));
        calibration.setMvMeasured(value(bytes, 2, 3, true));
        calibration.setOhmReference(value(bytes, 5, 3, false));
        calibration.settCount(value(bytes, 8, 2, false));
        calibration.settRefCount(value(bytes, 10, 2, false));
        // The mask keeps performedAt unsigned: FF FF FF FF gives 4294967295 rather than -1.
        calibration.setPerformedAt(value(bytes, 12, 4, false) & 0xFFFFFFFFL);
        return calibration;
    }

    // pHMin s16 | pHMax s16 | tempMin s16 | tempMax s16 | probeType | probeSubtype | checksum
    static ProbeRangeLimits toRangeLimits(int[] bytes) {
        ProbeRangeLimits limits = new ProbeRangeLimits();
        limits.setpHMinimum((short) value(bytes, 0, 2, true));
        limits.setpHMaximum((short) value(bytes, 2, 2, true));
        limits.setTemperatureMinimum((short) value(bytes, 4, 2, true));
        limits.setTemperatureMaximum((short) value(bytes, 6, 2, true));
        // The byte cast makes values of 0x80 and above negative.
        limits.setProbeType((byte) bytes[8]);
        limits.setProbeSubtype((byte) bytes[9]);
        return limits;
    }

    /**
     * status | buffer u16 | bufferTemp u16 | calTemp u16 | calMv s24 | 00 x5 | performedAt u32 |
     * checksum, into the calibration callers hold; an empty or damaged record clears it.
     */
    static void setUserCalibration(UserCalibration calibration, int[] bytes) {
        // 20 bytes: nineteen of data, then the checksum.
        if (!isValidRecord(bytes, 20)) {
            // A failing record clears the entry instead of keeping the older calibration.
            calibration.initialize();
            return;
        }
        calibration.setStatus((short) bytes[0]);
        calibration.setBuffer((short) value(bytes, 1, 2, false));
        calibration.setBufferTemp((short) value(bytes, 3, 2, false));
        calibration.setCalTemp((short) value(bytes, 5, 2, false));
        calibration.setCalMv(value(bytes, 7, 3, true));
        // Bytes 10 to 14 are skipped, so performedAt starts at 15.
        calibration.setPerformedAt(value(bytes, 15, 4, false) & 0xFFFFFFFFL);
        calibration.checkValidity();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The drawer fragment decides what the home button does and whether it was handled.
        if (item.getItemId() == android.R.id.home) {
            return mNavigationDrawerFragment.onHomePressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // On any screen but the measure screen (or the meter's), back returns there instead of
        // leaving the activity.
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
        // Slot 1's settings: the second argument is empty and the address is slot 1's, which is
        // null while the slot is empty.
        showScreen(SettingsFragment.newInstance(getString(R.string.settings), "", mDeviceAddress));
    }

    @Override
    public void probeSettingsTriggered2() {
        // The same screen, given "device2" and slot 2's address.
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
        // Any probe number other than 2 sets slot 1's mode.
        if (probeNo == 2) {
            graphViewMode2 = mode;
        } else {
            graphViewMode = mode;
        }
    }

    // CalibrationListener

    @Override
    public void onCalibrationMode(boolean isEnabled) {
        // The flag is what onOtherReading and onOtherGlp check before passing calibration progress
        // to the screen.
        calibrationMode = isEnabled;
        // An other device calibrates itself; the measure screen sends "set cal exit" at the end.
        if (isEnabled && ConnectedDevice.getInstance().getDevicetype() == GlobalData.HALO_2_NO) {
            otherDevicesViewModel.sendCommands("set cal start", 1);
        }
    }

    @Override
    public void onCalibrationMode2(boolean isEnabled) {
        calibrationMode2 = isEnabled;
        if (isEnabled && ConnectedDevice2.getInstance().getDevicetype() == GlobalData.HALO_2_NO) {
            otherDevicesViewModel.sendCommands("set cal start", 2);
        }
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
        // An other device (type 981032) calibrates itself: it is told to take the buffer.
        otherDevicesViewModel.sendCommands("set cal confirm", 1);
    }

    @Override
    public void confirmBuffer2() {
        otherDevicesViewModel.sendCommands("set cal confirm", 2);
    }

    // A probe's buffer is confirmed through CalibrationProcessData.buffer_confirmed; the slot's
    // count of calibration readings starts again.
    @Override
    public void clearBufferCounter(int mProbeNo) {
        // The slot comes from mProbeNo; any value other than 2 resets slot 1's memento.
        memento(mProbeNo).setCalCounter(0);
    }

    @Override
    public void writeUserCalibration(int mProbeNo) {
        // Null when the slot has no linked real probe, and then nothing is written.
        BluetoothLeService2 service = probeService(mProbeNo);
        UserCalibration[] calibrations = mProbeNo == 2 ? userCalibrations2 : userCalibrations;
        // The loop stops at once without a service; the buffers below are refreshed either way.
        for (int i = 0; service != null && i < calibrations.length; i++) {
            // A copy: the service turns a negative calMv into its 24-bit form in the object it writes.
            service.writeUserCalibration(new UserCalibration(calibrations[i]), USER_CALIBRATION_CHARACTERISTICS[i]);
        }
        updateCalibrationBuffers(mProbeNo);
    }

    // Cancel: the session's points of the slot being calibrated go back to its saved calibration.
    public void revertPreviousCalibration() {
        // The slot being calibrated is taken from the flags: slot 1 when its mode is on, otherwise
        // slot 2.
        int slot = calibrationMode ? 1 : 2;
        Memento memento = memento(slot);
        // The memento's PX is updated from the slot's saved calibrations; the point index then
        // matches PX's count of calibrations, and no buffer stays marked.
        new MeasurementCalculations().UpdatePXfromCalStructPtr(slot == 2 ? userCalibrations2 : userCalibrations, memento.getPX());
        memento.setCalPointIndex(memento.getPX().getCal_data().getCals());
        memento.setMarkedBuffers(0);
        CalibrationProcessData.getInstance().buffer_confirmed = false;
    }

    @Override
    public void clearLogs(int mProbeNo) {
        // Both live tables of the slot: all readings and the tagged ones.
        if (mProbeNo == 2) {
            // Both lists of slot 2 empty together, so the tagged list never keeps rows the full
            // list has lost.
            LogDataListAdapter2.getInstance().resetDataSet();
            LogTaggedDataListAdapter2.getInstance().resetDataSet();
        } else {
            LogDataListAdapter.getInstance().resetDataSet();
            LogTaggedDataListAdapter.getInstance().resetDataSet();
        }
    }

    @Override
    public void setCustomActionBar(String customData) {
        // Without an action bar, the title is skipped.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(customData);
        }
    }

    @Override
    public UserCalibration getUserCalibration1() {
        // Slot 1's entries 0 to 4 come first, slot 2's follow; each getter returns the live
        // object, not a copy.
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
        // 0 also means none, so an entry with performedAt 0 is never counted.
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
        // UTC keeps the shown time from shifting with the device's zone. The offset moves the
        // 2000-based count to the Unix epoch: performedAt 3600 gives (3600 + 946684800) * 1000 ms,
        // one hour past that epoch's start.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        // performedAt counts seconds since 2000-01-01 UTC.
        return format.format(new Date((last + 946684800L) * 1000L));
    }

    public String getLastCalibrationForOtherDevices(int mProbeNo) {
        // 2 reads slot 2's field; any other number reads slot 1's static one; a missing dataset or
        // date gives "None".
        GlpDataset glpDataset = mProbeNo == 2 ? glpDataset2 : glpDataset1;
        return glpDataset == null || glpDataset.getGlp_last_cdate() == null ? "None" : glpDataset.getGlp_last_cdate();
    }

    public GlpDataset getglp() {
        // Null when no measure screen exists.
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
        // With no dialog yet, or one already closed, nothing happens.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onShareIntentPrepared(Intent shareIntent) {
        // The progress dialog is closed before the chooser opens.
        dismissDialog();
        startActivity(Intent.createChooser(shareIntent, getString(R.string.share_logs)));
    }

    @Override
    public void showDialog(Activity activity) {
        // Replaces any earlier dialog object. It is not cancelable, so only dismissDialog closes
        // it, and its progress runs from 0 to 100.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
        progressDialog.setMax(100);
        progressDialog.show();
    }

    @Override
    public void updateDialogProgress(int progress) {
        // Ignored before the first showDialog.
        if (progressDialog != null) {
            progressDialog.setProgress(progress);
        }
    }

    @Override
    public void shareMultipleLogs(ArrayList<Integer> logs, int start, String formattedStartTime, String formattedEndTime) {
        // The dialog is shown before the work starts; ShareLogs reports progress and the finished
        // intent back through this activity as its listener.
        showDialog(this);
        // ShareLogs' PDFs load pdfbox-android's font resources, which need this first.
        PDFBoxResourceLoader.init(getApplicationContext());
        // Uses the default locale, unlike the US-locale stored date in toLogData.
        SimpleDateFormat dateFormat = new SimpleDateFormat(GlobalData.APP_DATE_FORMAT + " " + GlobalData.APP_TIME_FORMAT);
        new ShareLogs(this, dateFormat, getString(R.string.seperator), 0).shareMultipleLogs(this, this, logs, start, formattedStartTime, formattedEndTime);
    }

    // The log history's probe filter, as LogHistoryFragment stores it.
    public String readSelectedSensorPreferences() {
        // "All Probes" when nothing is stored.
        return getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE).getString(GlobalData.FILTER_SELECTED_PROBE_NAME, "All Probes");
    }

    public void saveOthersLogs(LogStateListener listener, ArrayList<LogData> logs, int slot, int isAutoSave, String note, String timeStamp,
                               String deviceName, String macAddress, int start, int end, boolean annotationsOnlyInterval) {
        // Each slot passes its own device and its own GLP dataset, which is null until onOtherGlp
        // has run for that slot.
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
        // The button number is the slot; without a linked real probe no LED command is sent.
        BluetoothLeService2 service = probeService(whichBtnPressed);
        if (service != null) {
            service.turnLedOn(mIsStabilityAchieved);
        }
    }

    @Override
    public boolean setProbeName(String customData, int probeNo) {
        BluetoothLeService2 service = probeService(probeNo);
        // False without a linked real probe; otherwise the service's answer.
        return service != null && service.setProbeName(customData);
    }

    // The probe's own name; the slot's name keeps its advertised form (type words, then the name).
    public void updateProbeName(String name, int probeNo) {
        Device device = probeNo == 2 ? ConnectedDevice2.getInstance() : ConnectedDevice.getInstance();
        // Only the probe part changes: type "A B" with name "X" gives "A B X".
        device.probeName = name;
        if (probeNo == 2) {
            mDeviceName2 = device.probeType + " " + name;
        } else {
            mDeviceName = device.probeType + " " + name;
        }
    }

    public void removeMeterConnectionCallback() {
        // Cleared first, so the next measure screen is the probe one.
        meterAddress = null;
        // BLEConnectionManager.METER is the meter's connection id, apart from slots 1 and 2.
        BLEConnectionManager.INSTANCE.disconnect(BLEConnectionManager.METER);
    }

    // The slot's other device is let go.
    public void removeHalo2ConnectionCallback() {
        // Slot numbers double as BLEConnectionManager ids, matching connect.
        BLEConnectionManager.INSTANCE.disconnect(1);
        GlobalData.isOtherConnected = false;
    }

    public void removeHalo2ConnectionCallback2() {
        BLEConnectionManager.INSTANCE.disconnect(2);
        GlobalData.isOtherConnected2 = false;
    }

    // AlarmStateListener: limits and switches of both slots, in "PREFERENCE_DATA" where
    // DiscoverActivity and the settings screen write them.

    @Override
    public void readAlarmConfig() {
        // Must run before any alarm getter; onCreate calls it before the first reading can arrive.
        alarmPreferences = getSharedPreferences("PREFERENCE_DATA", Context.MODE_PRIVATE);
    }

    private boolean alarm(String key) {
        // Switches default to off when never stored.
        return alarmPreferences.getBoolean(key, false);
    }

    private float limit(String key, float defaultValue) {
        // The default is returned when the key was never written.
        return alarmPreferences.getFloat(key, defaultValue);
    }

    private void putAlarm(String key, boolean state) {
        // apply writes in the background, but the in-memory value changes at once, so the next
        // getter sees it.
        alarmPreferences.edit().putBoolean(key, state).apply();
    }

    private void putLimit(String key, float limit) {
        alarmPreferences.edit().putFloat(key, limit).apply();
    }

    @Override
    public boolean isAlarmEnabled() {
        // True when any of slot 1's six switches is on.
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
        // Defaults apply until a limit is stored: pH 0 to 13, mV -800 to 800, temperature -20 to
        // 120 in degrees C, which is the unit toLogData compares with.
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
        // Slot 2 has the same defaults under its own keys, so the two slots' limits are
        // independent.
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
        // Setters store at once, and the next reading's log row uses the new switch.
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
        // A new limit takes effect from the next reading's log row.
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

    // Other devices (type 981032): what OtherDevicesViewModel makes of their replies goes to the
    // slot's device, its log and the measure screen.

    // The device's status bits, in the order of OtherDevicesViewModel.getMeasurementStatus.
    private static final int[] OTHER_STATUS_BITS = {Calculations.MSRPHSTABLE, Calculations.MSRTEMPSTABLE,
            Calculations.MSRTEMPBROKENSENSOR, Calculations.MSRTEMPUNDERRANGE, Calculations.MSRTEMPOVERRANGE,
            Calculations.MSRMVUNDERRANGE, Calculations.MSRMVOVERRANGE, Calculations.MSRPHUNDERRANGE,
            Calculations.MSRPHOVERRANGE, Calculations.MSRPHOUTOFCALRANGE};

    private void observeOtherDevices() {
        OtherDevicesViewModel devices = otherDevicesViewModel;
        // Each LiveData pair feeds the same handler with its slot number; the observers stop with
        // the activity's lifecycle.
        devices.getOtherDevicesMeasurementLivedata().observe(this, line -> onOtherReading(1, line));
        devices.getOtherDevicesMeasurementLivedata2().observe(this, line -> onOtherReading(2, line));
        devices.getSetupResponse().observe(this, codes -> onOtherSetup(1, codes));
        devices.getSetupResponse2().observe(this, codes -> onOtherSetup(2, codes));
        devices.getBatteryResponse().observe(this, level -> onOtherBattery(1, level));
        devices.getBatteryResponse2().observe(this, level -> onOtherBattery(2, level));
        // The emitted value is not read: each emission takes the slot's current GLP dataset from
        // the view model.
        devices.isGetGLPDone().observe(this, done -> onOtherGlp(1, devices.getGLPDataSet()));
        devices.isGetGLPDone2().observe(this, done -> onOtherGlp(2, devices.getGLPDataSet2()));
        devices.isOtherDeviceConnected().observe(this, up -> onOtherLink(1, up));
        devices.isOtherDeviceConnected2().observe(this, up -> onOtherLink(2, up));
    }

    // The device dropped the link; a disconnect the user asked for has closed the slot already.
    private void onOtherLink(int slot, boolean up) {
        if (!up && (slot == 2 ? GlobalData.isOtherConnected2 : GlobalData.isOtherConnected)) {
            closeLostSlot(slot);
        }
    }

    /**
     * A measurement line as OtherDevicesViewModel gives it (temperature in F, stability in
     * isAnnotation, status in getMeasurementStatus) becomes the slot's log row and, while the
     * measure screen is shown, its display and the calibration's progress.
     */
    private void onOtherReading(int slot, LogData line) {
        // The status list is read per slot from the view model and is not part of the line itself.
        List<Boolean> status = slot == 2 ? otherDevicesViewModel.getMeasurementStatus2() : otherDevicesViewModel.getMeasurementStatus();
        CalculatedReading reading = new CalculatedReading();
        // Entry i of the status list sets OTHER_STATUS_BITS[i]; the list needs at least ten
        // entries.
        for (int i = 0; i < OTHER_STATUS_BITS.length; i++) {
            if (status.get(i)) {
                reading.setMsrStatusWord(reading.getMsrStatusWord() | OTHER_STATUS_BITS[i]);
            }
        }
        reading.setpH(FloatVal.valueOf(line.phVal));
        reading.setmV(FloatVal.valueOf(line.mvVal));
        // The device reports Fahrenheit; converting to C lets toLogData's limits and C/F columns
        // treat it like a probe reading.
        reading.setTemperature(DataConverter.convertToCelsius(FloatVal.valueOf(line.tempVal)));
        LogData logData = toLogData(slot, reading);
        int index = addToLogLists(slot, logData);
        MeasureFragment measureFragment = MeasureFragment.getInstance();
        if (measureFragment != null && measureFragment.isResumed()) {
            // Stability goes to the screen as isAnnotation, together with the row's index and the
            // slot's GLP dataset.
            measureFragment.updateOtherMeasuredView(logData, line.isAnnotation, index,
                    slot == 2 ? otherDevicesViewModel.getGLPDataSet2() : otherDevicesViewModel.getGLPDataSet(), slot);
            // Calibration status is passed only in the slot's calibration mode and when the line
            // carries calibration data.
            if ((slot == 2 ? calibrationMode2 : calibrationMode) && line.calibrationProcessData != null) {
                measureFragment.updateCalibrationStatus(line.calibrationProcessData, slot);
            }
        }
        if (slot == 2) {
            setAnnotationState2(false);
        } else {
            setAnnotationState(false);
        }
    }

    // The device's settings (parseSetupResponse's codes are the values the settings screen stores)
    // replace the slot's.
    private void onOtherSetup(int slot, List<String> codes) {
        boolean second = slot == 2;
        SharedPreferences.Editor editor = getSharedPreferences("PREFERENCE_DATA", Context.MODE_PRIVATE).edit();
        // Index map: 0 TEMP_KEY, 1 the pH unit key, 2 pref_a_off, 3 the buffer index, 4 pH
        // resolution, 5 mV resolution, 6 stability, 7 ATC. For the booleans, "1" means on and
        // anything else off.
        editor.putBoolean(second ? "TEMP_KEY2" : "TEMP_KEY", codes.get(0).equals("1"));
        editor.putBoolean(getString(second ? R.string.pref_phunit_key2 : R.string.pref_phunit_key), codes.get(1).equals("1"));
        editor.putInt(getString(second ? R.string.pref_a_off2 : R.string.pref_a_off), Integer.parseInt(codes.get(2)));
        editor.putInt(second ? "SELECTED_BUFFER_INDEX2" : "SELECTED_BUFFER_INDEX", Integer.parseInt(codes.get(3)));
        editor.putInt(second ? "RESOLUTION_KEY_PH2" : "RESOLUTION_KEY_PH", Integer.parseInt(codes.get(4)));
        editor.putInt(second ? "RESOLUTION_KEY_MV2" : "RESOLUTION_KEY_MV", Integer.parseInt(codes.get(5)));
        editor.putInt(getString(second ? R.string.pref_stability_key2 : R.string.pref_stability_key), Integer.parseInt(codes.get(6)));
        editor.putBoolean(second ? GlobalData.IS_ATC_ENABLED2 : GlobalData.IS_ATC_ENABLED, codes.get(7).equals("1"));
        // apply changes the in-memory values at once, so the screen's re-read below sees them.
        editor.apply();
        MeasureFragment measureFragment = MeasureFragment.getInstance();
        if (measureFragment != null && measureFragment.isResumed()) {
            // The screen re-reads its configuration only while it is resumed; a screen shown later
            // reads the stored values itself.
            measureFragment.onPreferenceRead(false);
            measureFragment.readConfigFromSharedPreferences();
        }
    }

    private void onOtherBattery(int slot, String level) {
        if (slot == 2) {
            ConnectedDevice2.getInstance().setBatteryLevel(level);
        } else {
            ConnectedDevice.getInstance().setBatteryLevel(level);
        }
        MeasureFragment measureFragment = MeasureFragment.getInstance();
        if (measureFragment != null && measureFragment.isResumed()) {
            measureFragment.updateBatteryState(slot);
        }
    }

    // A complete GLP reply: the slot's calibration, for its saved logs and its calibration screen.
    private void onOtherGlp(int slot, GlpDataset glp) {
        if (slot == 2) {
            // Kept both here, for saving logs and for the last-calibration text, and on the slot's
            // device.
            glpDataset2 = glp;
            ConnectedDevice2.getInstance().setGlpDataset(glp);
        } else {
            glpDataset1 = glp;
            ConnectedDevice.getInstance().setGlpDataset(glp);
        }
        MeasureFragment measureFragment = MeasureFragment.getInstance();
        // Only a resumed screen in the slot's calibration mode redraws its calibration view.
        if (measureFragment != null && measureFragment.isResumed() && (slot == 2 ? calibrationMode2 : calibrationMode)) {
            measureFragment.updateHalo2CalibrationView(glp, slot);
        }
    }

    // Meter

    // UnitSelectionFragment's "from": a file of the meter downloaded or shared, or saved logs shared
    // (the dialog treats 3 as an internal export).
    private static final int FROM_METER_FILE = 1;
    /**
     * Saved logs shared from the saved-logs screen; onOkClicked takes its own branch for this
     * value.
     */
    private static final int FROM_SAVED_LOGS = 3;
    // The header icons of a saved log's screens (table, info, GLP, graph).
    private static final int[] METER_LOG_TABS = {R.id.bt_meter_table, R.id.bt_meterInfo, R.id.bt_meter_glp, R.id.bt_meter_graph};

    public LogRecallViewModel logRecallViewModel;
    public MeterShareViewModel meterShareViewModel;
    // The chosen meter's address; null while no meter is chosen.
    private String meterAddress;
    // Saved logs waiting to be shared (the first one loading) and the parts of it loaded so far.
    private final ArrayList<Logs> sharedLogs = new ArrayList<>();
    /**
     * Keyed by the part's class, so a part sent twice replaces itself, and eight keys mean eight
     * different parts.
     */
    private final HashMap<Class<?>, Glps> sharedParts = new HashMap<>();
    private InternalShareHelper shareHelper;
    /**
     * CSV or PDF for the share in progress, set in onOkClicked.
     */
    private boolean shareAsCSV;

    private void openMeter(String address) {
        // The meter replaces the probes (DiscoverActivity asked first).
        if (isProbeConnected) {
            closeSlot(1);
        }
        if (isProbeConnected2) {
            closeSlot(2);
        }
        // A non-null address from here on makes the measure entry show LogRecallFragment.
        meterAddress = address;
        // Each link starts clean: not connected yet, the channel not free.
        GlobalData.isMeterConnected = false;
        // Reset together with the connected flag, so nothing uses the new link before the manager
        // reports it.
        GlobalData.isMeterChanelFree = false;
        logRecallViewModel.isMeterConnected.setValue(false);
        // The manager links the meter under its own id, apart from the two probe slots.
        BLEConnectionManager.INSTANCE.connect(this, address, BLEConnectionManager.METER);
        // meterAddress is set, so this shows LogRecallFragment.
        setMeasurementScreen();
    }

    private void observeMeter() {
        // Only a true value shows the message; false or null does nothing.
        logRecallViewModel.isFileExist().observe(this, exists -> {
            if (Boolean.TRUE.equals(exists)) {
                showErrorMessage();
            }
        });
        // CSV and PDF paths share through the same helper with their own MIME type.
        logRecallViewModel.getFilePath().observe(this, paths -> shareFiles(paths, "application/csv"));
        logRecallViewModel.getFilePathPdf().observe(this, paths -> shareFiles(paths, "application/pdf"));
        // Saved-log parts and written files drive the multi-log share below.
        meterShareViewModel.meterGLP.observe(this, this::onSharedLogPart);
        meterShareViewModel.filePathPdfN.observe(this, this::onSharedLogWritten);
        // A saved log's screens open one another through their header icons.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
                // Fragments without a "logs" argument get no handlers.
                Logs logs = f.getArguments() == null ? null : f.getArguments().getParcelable("logs");
                for (int tab : METER_LOG_TABS) {
                    View icon = v.findViewById(tab);
                    // Missing or disabled icons keep their state; each enabled one opens its
                    // screen for the same log.
                    if (logs != null && icon != null && icon.isEnabled()) {
                        icon.setOnClickListener(view -> showMeterLogScreen(tab, logs));
                    }
                }
            }
        }, true);
    }

    private void shareFiles(ArrayList<Uri> paths, String type) {
        // An empty list shares nothing.
        if (!paths.isEmpty()) {
            new InternalShareHelper(getApplication()).shareFile(paths, type, this);
        }
    }

    public boolean checkIfFileExists(String logNo, int fileSize, long referencedate, String meterid) {
        // Room refuses queries on the main thread: the count runs on a thread of its own.
        FutureTask<Integer> count = new FutureTask<>(() -> logRecallViewModel.checkIfRecordExist(logNo, fileSize, referencedate, meterid));
        // The query runs on its own thread; the FutureTask carries its result back.
        new Thread(count).start();
        try {
            // get blocks the calling thread until the count is known; an interrupt or a failed
            // query reads as not existing.
            return count.get() > 0;
        } catch (InterruptedException | ExecutionException e) {
            return false;
        }
    }

    public void showErrorMessage() {
        Toast.makeText(this, "This log is already downloaded", Toast.LENGTH_SHORT).show();
    }

    // Units first, then the file is downloaded (and stored, or shared).
    public void downloadFileData(Logs logs, boolean isShare, boolean isCSV) {
        // The file itself is handled only when the unit dialog's OK reaches onOkClicked.
        UnitSelectionFragment.show(this, logs, isShare, isCSV, FROM_METER_FILE);
    }

    public void shareLogs(Logs logs) {
        chooseShareFormat(logs, FROM_METER_FILE);
    }

    public void shareMultipleLogs(ArrayList<Logs> logs, FragmentActivity activity) {
        // Earlier pending logs are dropped, so the list holds only this share.
        sharedLogs.clear();
        // Copies take the share's units: the saved logs keep their own.
        for (Logs saved : logs) {
            sharedLogs.add(saved.copy(saved.getLogNo(), saved.getStartTime(), saved.getEndTime(), saved.getNoOfLogs(),
                    saved.enabledParams, saved.getHeaderTag(), saved.getFileName(), saved.getFileSize(), saved.isLotFile,
                    saved.units, saved.getEcRefTemp(), saved.getEcTempCoefficient(), saved.getTdsFactor(), saved.isChecked(),
                    saved.getReferencedate(), saved.getMeterid(), saved.getMetername(), saved.fileID));
        }
        // The first log stands for all of them in the format and unit dialogs, and onOkClicked
        // copies its units to the rest; an empty list throws IndexOutOfBoundsException here.
        chooseShareFormat(sharedLogs.get(0), FROM_SAVED_LOGS);
    }

    private void chooseShareFormat(Logs logs, int from) {
        // Item 0 is CSV and item 1 PDF, so which == 0 selects CSV.
        new AlertDialog.Builder(this).setTitle(R.string.share_logs).setItems(new CharSequence[]{"CSV", "PDF"},
                (dialog, which) -> UnitSelectionFragment.show(this, logs, true, which == 0, from)).show();
    }

    @Override
    public void onOkClicked(Logs logs, boolean isShare, boolean isCSV, int from) {
        // A meter file is downloaded (and stored, or shared) with the chosen units.
        if (from != FROM_SAVED_LOGS) {
            logRecallViewModel.saveDownloadedBinData(logs, false, isShare, isCSV);
            return;
        }
        // The units chosen once serve every log shared.
        for (Logs saved : sharedLogs) {
            saved.units = logs.units;
        }
        // Kept for the whole share, since each file is written and then shared in that format.
        shareAsCSV = isCSV;
        // The PDFs load pdfbox-android's font resources, which need this first.
        PDFBoxResourceLoader.init(getApplicationContext());
        // A non-null helper marks a share in progress; the part and file observers ignore
        // emissions while it is null.
        shareHelper = new InternalShareHelper(getApplication());
        shareNextSavedLog();
    }

    private void shareNextSavedLog() {
        // Parts of the previous log are cleared before the next log's request.
        sharedParts.clear();
        // The view model is given the head of the list, and its parts are then asked for by file
        // id.
        meterShareViewModel.setLogs(sharedLogs.get(0));
        meterShareViewModel.getDataByFileID(String.valueOf(sharedLogs.get(0).fileID));
    }

    // One part (a GLP list, the records or the meter info) of the saved log being shared; with all
    // eight its file is written.
    private void onSharedLogPart(Glps part) {
        // All eight: the log is handed on, later parts wait for the next log.
        if (shareHelper == null || sharedLogs.isEmpty() || sharedParts.size() == 8) {
            return;
        }
        // One entry per part class; the size check below counts distinct parts.
        sharedParts.put(part.getClass(), part);
        // The file is written only once all eight parts are in.
        if (sharedParts.size() < 8) {
            return;
        }
        // remove(0) hands the finished log to the helper and takes it off the list, so the next
        // shareNextSavedLog starts on the following log; sharedParts stays full until then.
        shareHelper.shareInternalRecords(((Glps.PHGlp) sharedParts.get(Glps.PHGlp.class)).phGLP,
                ((Glps.ORPGlp) sharedParts.get(Glps.ORPGlp.class)).orpGLP, ((Glps.DOGlp) sharedParts.get(Glps.DOGlp.class)).doGLP,
                ((Glps.ECGlp) sharedParts.get(Glps.ECGlp.class)).ecGLP, ((Glps.TEMPGlp) sharedParts.get(Glps.TEMPGlp.class)).tempGLP,
                ((Glps.ATMGlp) sharedParts.get(Glps.ATMGlp.class)).atmGLP,
                ((Glps.MeterInfoData) sharedParts.get(Glps.MeterInfoData.class)).meterInfo,
                ((Glps.MeterLogsData) sharedParts.get(Glps.MeterLogsData.class)).meterLogs, sharedLogs.remove(0), shareAsCSV, this);
    }

    // The files written so far; after the last log they are shared.
    private void onSharedLogWritten(ArrayList<Uri> paths) {
        // The saved-logs screen empties the list when its edit mode changes.
        if (shareHelper == null || paths.isEmpty()) {
            return;
        }
        // While logs remain, each written file leads to the next log's request.
        if (!sharedLogs.isEmpty()) {
            shareNextSavedLog();
            return;
        }
        // After the last log, every written file goes out in one share, CSV or PDF as chosen.
        shareHelper.shareFile(paths, shareAsCSV ? "application/csv" : "application/pdf", this);
        // Cleared so later emissions of either observer are ignored until the next share starts.
        shareHelper = null;
        Fragment screen = getSupportFragmentManager().findFragmentById(R.id.container);
        // The saved-logs screen ends its own share state; on any other screen the view model's
        // loading flag is cleared instead.
        if (screen instanceof MeterLogsFragment) {
            ((MeterLogsFragment) screen).shareCompleted();
        } else {
            meterShareViewModel.isShareLoading.setValue(false);
        }
    }

    // A tap on a file of the meter does what the row menu's Download does.
    @Override
    public void meterLogRecallListener(Logs logs) {
        // A file already downloaded only shows the message; otherwise the unit dialog opens for a
        // download to be stored.
        if (checkIfFileExists(logs.getLogNo(), logs.getFileSize(), logs.getReferencedate(), logs.getMeterid())) {
            showErrorMessage();
        } else {
            downloadFileData(logs, false, false);
        }
    }

    // A saved log tapped: checked in edit mode, else its records shown.
    @Override
    public void showMeterLogDetails(Logs logs) {
        Fragment screen = getSupportFragmentManager().findFragmentById(R.id.container);
        // Edit mode is the LOGS_EDIT_MODE flag in the meter preferences, and it counts only when
        // the saved-logs screen is shown.
        if (screen instanceof MeterLogsFragment
                && getSharedPreferences(BLEConnectionManager.PREFS_METER, MODE_PRIVATE).getBoolean("LOGS_EDIT_MODE", false)) {
            ((MeterLogsFragment) screen).selectMeterLogs(logs);
        } else {
            showMeterLogScreen(R.id.bt_meter_table, logs);
        }
    }

    /**
     * Shows a saved log's screen (one of METER_LOG_TABS) in the saved-logs screen's details pane.
     */
    public void showMeterLogScreen(int tab, Logs logs) {
        // The table screen is the fallback for any other id.
        Fragment screen = tab == R.id.bt_meterInfo ? new MeterInfoFragment() : tab == R.id.bt_meter_glp
                ? new MeterGlpInfoFragmentNew() : tab == R.id.bt_meter_graph ? new MeterGraphFragment() : new MeterLogsDetailsFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable("logs", logs);
        screen.setArguments(arguments);
        Fragment list = getSupportFragmentManager().findFragmentById(R.id.container);
        // Inside the saved-logs screen the details pane is made visible and filled; elsewhere the
        // new screen replaces the whole container.
        if (list instanceof MeterLogsFragment) {
            ((MeterLogsFragment) list).detailViewVisibility(View.VISIBLE);
            list.getChildFragmentManager().beginTransaction().replace(R.id.details_container, screen).commitAllowingStateLoss();
        } else {
            showScreen(screen);
        }
    }

    /**
     * The graph dialog's choice goes to the graph fragment that opened it.
     */
    @Override
    public void onOkClicked(String selectedParams) {
        ((MeterGraphFragment) GraphAxisSelectionFragment.Companion.getParentFragment()).selectedParams(selectedParams);
    }

    // The unit and axis dialogs' radio buttons (android:onClick).
    public void onRDClick(View v) {
        // Only a unit dialog found under the "UNIT" tag gets the click.
        Fragment dialog = getSupportFragmentManager().findFragmentByTag("UNIT");
        if (dialog instanceof UnitSelectionFragment) {
            ((UnitSelectionFragment) dialog).onRDClick(v, getApplication());
        }
    }

    public void onRDClickGraph(View v) {
        Fragment graph = GraphAxisSelectionFragment.Companion.getParentFragment();
        // The axis dialog lives in the graph fragment's child manager; without a graph fragment
        // the click is dropped.
        Fragment dialog = graph == null ? null : graph.getChildFragmentManager().findFragmentByTag("Graph_Settings");
        if (dialog instanceof GraphAxisSelectionFragment) {
            ((GraphAxisSelectionFragment) dialog).onRDClickGraph(v, getApplication());
        }
    }
}
