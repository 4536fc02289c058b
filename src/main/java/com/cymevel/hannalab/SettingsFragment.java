/*
 * Shows and edits the measurement settings of one of two connected probes, chosen by the second
 * argument: an empty key selects the first device and "device2" the second, whose preference keys
 * mostly carry a "2" suffix. On each resume, initialization binds the views through the activity
 * and shows the rows that suit the device type, then readPreferences copies the stored values from
 * the "PREFERENCE_DATA" preferences onto the radio buttons. Each click in onClick writes one value
 * back through the shared editor and mirrors it into static state held by MeasureFragment,
 * ProbeConfiguration, ConnectedDevice or ConnectedDevice2; for device type 981032 it also sends a
 * text command through ManagerActivity. On pause the stored values are copied to the database row
 * of the current probe address. Four dialogs, for alarms, temperature compensation, buffers and
 * reminders, each keep a builder field that is non-null while open, so a second tap on their
 * button is ignored.
 */
package com.cymevel.hannalab;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import com.cymevel.hannalab.helper.DatabaseConnector;
import com.cymevel.hannalab.model.ConnectedDevice;
import com.cymevel.hannalab.model.ConnectedDevice2;
import android.content.res.Configuration;
import android.os.Handler;
import com.cymevel.hannalab.calculations.ProbeConfiguration;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;
import com.cymevel.hannalab.adapter.LogDataListAdapter;
import com.cymevel.hannalab.adapter.LogDataListAdapter2;
import com.cymevel.hannalab.calculations.Memento;
import android.annotation.SuppressLint;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import java.util.Locale;

/**
 * One click listener, this fragment, serves every button and radio registered in initialization,
 * and onClick tells them apart by view id. Most per-device preference keys come in pairs, the
 * second carrying a "2" suffix or a separate resource id ending in 2, and each method branches on
 * mParam2 to pick the member of the pair. The host must be a ManagerActivity and implement the
 * three listener interfaces checked in onAttach.
 */
@SuppressWarnings("ALL")
public class SettingsFragment extends Fragment implements View.OnClickListener {

    /**
     * Bundle keys for the three newInstance arguments. onCreate reads them back under the same
     * names, so renaming one key without the other leaves that field null.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";

    /**
     * Section name handed to the host through onSectionAttached when the view is created; a null
     * name is logged as EMPTY but still passed on.
     */
    private String mFragmentName;
    /**
     * Device key from the second argument. An empty string means the first device and "device2"
     * the second; any other value matches neither branch, so reads, writes and commands are
     * skipped for it. Many branches call isEmpty or equalsIgnoreCase on it directly, so it must be
     * non-null by the time onResume runs, which newInstance provides when given a non-null key.
     */
    public String mParam2;
    /**
     * Preference key for this probe's calibration reminder, whose value has the form
     * "<seconds>_<index>". updateReminderStatus and the reminder button read it, and
     * showCalibReminderDialog writes it.
     */
    private String mMacAddress;

    /**
     * Host callback set by onAttach and cleared at the end of onDetach. onCreateView checks it for
     * null, but onResume calls setInternalScreenFlag on it directly, so onResume must only run
     * while the fragment is attached.
     */
    private OnFragmentInteractionListener mListener;

    /*******units************/
    private RadioButton rdBtn_PH, rdBtn_MV;
    /**
     * Temperature unit radios. Their checked state is read by the alarm and compensation dialogs,
     * by the log buttons and by onPause, which stores it as the Celsius flag in the database.
     */
    private RadioButton rdBtn_temp_celsius, rdBtn_temp_fahrenheit;
    /**
     * pH resolution radios for 0.1, 0.01 and 0.001 pH, stored as RESOLUTION_KEY_PH 1, 2 and 3. The
     * alarm dialog formats pH limits with one, two or three decimals from whichever is checked.
     * The third is hidden for device type 981032.
     */
    private RadioButton rdBtn_resolution_ph_state1,
            rdBtn_resolution_ph_state2,
            rdBtn_resolution_ph_state3;
    /**
     * mV resolution radios for 1 mV and 0.1 mV, stored as RESOLUTION_KEY_MV 0 and 1; the alarm
     * dialog shows mV limits with no decimals for the first and one decimal for the second.
     */
    private RadioButton rdBtn_resolution_mv_state1,
            rdBtn_resolution_mv_state2;


    /**********View**************/
    private RadioButton rdBtn_view_basic,
            rdBtn_view_graph,
            rdBtn_view_table;

    /**********GLP**************/
    private RadioButton rdBtn_glp_none,
            rdBtn_glp_basic,
            rdBtn_glp_full;

    //	Fields of Resolution
    private RelativeLayout layout_resolution_mv;
    /**
     * Containers of the two resolution groups. Exactly one is visible: the pH group while the pH
     * unit is checked and the mV group otherwise, set in onResume and again by the two unit
     * clicks.
     */
    private RelativeLayout layout_resolution_ph;

    /********Table Display*********/
    private RelativeLayout layout_table_display;
    /**
     * Table display radios, stored under pref_table_key: 0 checks all rows and 1 tagged rows,
     * default 0.
     */
    private RadioButton rdBtn_view_all_table;
    private RadioButton rdBtn_view_tagged_table;

    /*******Graph Display***********/
    private RadioButton rdBtn_graph_PH;
    /**
     * Graph display radios stored under pref_graph_key. readPreferences checks the temperature one
     * for 1 and the combined one for 2; any other stored value, including the default 0, checks
     * the pH one.
     */
    private RadioButton rdBtn_graph_temp;
    private RadioButton rdBtn_graph_both;

    /**
     * Stability radios. A click stores the STABILITY_CRITERIA ordinal and sets
     * ProbeConfiguration's stability criterion to 0 for slow, 1 for medium or 2 for fast.
     */
    private RadioButton rdBan_stability_slow;
    private RadioButton rdBan_stability_med;
    private RadioButton rdBan_stability_fast;
    /**
     * btnCalibrate is enabled only while the pH unit is checked, kept so by readPreferences, the
     * unit clicks and calibrationCanBeDone. The other buttons open the buffer, reminder,
     * compensation and alarm dialogs.
     */
    private Button btnCalibrate, btnCalibrationBuffers;
    private Button btnCalibrationReminder, btnTempCompensation, btnAlarm;


    /**************Auto Off Display****************/
    RelativeLayout rel_a_off;
    /**
     * Auto-off row and its separator, visible only when the shown slot holds device type 981032;
     * initialization sets this on every resume.
     */
    View sep_rel_a_off;
    /**
     * Auto-off radios stored under pref_a_off as 1 for disabled, 2 for eight minutes and 3 for
     * sixty minutes; readPreferences treats a missing value as 2.
     */
    private RadioButton rd_aoff_disabled;
    private RadioButton rd_aoff_8min;
    private RadioButton rd_aoff_60min;

    private TextView tv_alarm;
    private TextView tv_tempCompensation, tv_tempCompensationLabel;
    /**
     * Last calibration text and its label; both get a text size chosen by device kind and
     * orientation in initialization and onConfigurationChanged.
     */
    private TextView tv_calib_state, tv_lbl_last_calibration;
    /**
     * tv_calibBuffer shows the buffer set chosen for the slot; updateBufferStatus and the buffer
     * dialog write it.
     */
    private TextView tv_calibBuffer, tv_calibReminder;
    /**
     * txtAlarmState shows whether any alarm is on, txtTempCompensation shows ATC or MTC, and
     * txtCalibReminderState shows the reminder interval; each is rewritten when its dialog or a
     * unit change alters the value behind it.
     */
    private TextView txtAlarmState, txtTempCompensation, txtCalibReminderState;

    /**
     * Log buttons: save and share open separate activities for the shown slot, while clear asks
     * for confirmation first.
     */
    private Button btnLogSave, btnLogClear, btnLogShare;

    /**
     * Connection-mode radios stored under pref_ccm as 0 for disconnect and 1 for standby. The
     * value is not sent to the device from this screen; onPause passes it as the last argument of
     * setSharedProbeConfig.
     */
    private RadioButton rd_ccm_disconnect, rd_ccm_standby;
    /**
     * Connection-mode row and separator, shown only for device type 981032 and disabled while
     * pref_ble_type is 0.
     */
    RelativeLayout rel_ccm;
    View sep_rl_ccm;

    RelativeLayout layout_land;
    RelativeLayout layout_port;
    private TextView calibrationReminderLabel;

    /**
     * sharedPref is fetched in onResume, and editor is created from it after readPreferences.
     * onClick and updateAlarmState stage values on this one editor; onClick applies after each
     * change, and onPause and onDetach apply once more.
     */
    SharedPreferences sharedPref;
    SharedPreferences.Editor editor;

    /**
     * Shown dialogs, kept so onDetach can dismiss any that are still open when the fragment leaves
     * its activity.
     */
    AlertDialog aDialog;
    AlertDialog bdialog;
    AlertDialog clearlogdialog;
    AlertDialog reminderdialog;
    AlertDialog tempcdialog;

    /**
     * Builders of the four settings dialogs. Each is assigned when its dialog is built and set
     * back to null by that dialog's dismiss listener, so a non-null builder means the dialog is
     * showing and its open method returns at once.
     */
    AlertDialog.Builder reminderSelectionDialog;
    AlertDialog.Builder bufferSelectionDialog;
    AlertDialog.Builder tempCompensationDialog;
    AlertDialog.Builder alarmDialog;

    private final String TAG = "SettingsFragment";
    /**
     * Copy of the stored IS_MTC_ENABLED flag for the shown slot, refreshed by
     * updateTempCompensationState. True selects the ATC label and false the MTC label.
     */
    private boolean IS_ATC_ENABLED = true;
    /**
     * Device types of the first and second slot, read from ConnectedDevice and ConnectedDevice2 in
     * onResume; -12 until then. Type 981032 turns on the device commands sent through
     * ManagerActivity and shows the auto-off and connection-mode rows.
     */
    private int deviceType = -12;
    private int deviceType2 = -12;

    /**
     * Set by every construction, whether through newInstance or by the platform recreating the
     * fragment, and never cleared, so getInstance returns the latest instance even after it is
     * detached.
     */
    private static SettingsFragment settingsFragment = null;
    private CalibrationListener mCalibrationListener;
    private DeviceInfoListener mDeviceInfoListener;

    /**
     * Returns the latest constructed instance, or null before any exists.
     */
    public static SettingsFragment getInstance() {
        return settingsFragment;
    }

    /**
     * Creates a new instance of this fragment from the fragment name,
     * the device key and the MAC address.
     */
    public static SettingsFragment newInstance(String param1, String param2, String param3) {
        SettingsFragment fragment = new SettingsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        args.putString(ARG_PARAM3, param3);
        // Arguments must be set before the fragment is added; onCreate copies the three values
        // into fields.
        fragment.setArguments(args);
        settingsFragment = fragment;
        return fragment;
    }

    /**
     * Public no-argument constructor that the platform calls when it recreates the fragment;
     * arguments are restored separately, and recording the instance here keeps getInstance
     * pointing at the recreated object.
     */
    public SettingsFragment() {
        // Required empty public constructor
        settingsFragment = this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read once here and not again on resume; a fragment built without them
        // keeps all three fields null.
        if (getArguments() != null) {
            mFragmentName = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            mMacAddress = getArguments().getString(ARG_PARAM3);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host learns which section is shown before inflation. The views are not bound here
        // but in onResume, through the activity's findViewById, once the inflated layout is
        // attached.
        if (mListener != null) {
            if (mFragmentName != null) {
                Log.e("LISTENER", mFragmentName);
            } else Log.e("LISTENER", " EMPTY");
            mListener.onSectionAttached(mFragmentName);
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    /**
     * Enables calibration unless mode is "C" or the mV unit is checked; any other mode with pH
     * checked enables it. Before onResume has bound the views, btnCalibrate is null and the call
     * does nothing. The mode string must be non-null, since equals is called on it.
     */
    public void calibrationCanBeDone(String mode) {
        if (btnCalibrate != null) {
            if (!mode.equals("C") && rdBtn_PH.isChecked())
                btnCalibrate.setEnabled(true);
            else
                btnCalibrate.setEnabled(false);
        }
    }


    private boolean visible;

    @Override
    public void onResume() {
        super.onResume();
        visible = true;
        // Read from the activity on each resume. It must be set before readPreferences and before
        // the editor below, both of which use it.
        sharedPref = getActivity().getSharedPreferences("PREFERENCE_DATA", Context.MODE_PRIVATE);
        //Retrieve device Type
        deviceType = ConnectedDevice.getInstance().getDevicetype();
        deviceType2 = ConnectedDevice2.getInstance().getDevicetype();
        System.out.println(">>>>>>>>>>>settings deviceType1 " + deviceType);
        System.out.println(">>>>>>>>>>>settings deviceType2 " + deviceType2);
        // A pending request to return to measurement is consumed once: the global flag is cleared
        // first so a later resume does not repeat it, then the drawer is re-enabled and the
        // activity switches screens. The rest of onResume still runs afterwards.
        if (GlobalData.setmeasurescreen) {
            GlobalData.setmeasurescreen = false;
            ManagerActivity.instance().flag_internal_screen = true;
            if (ManagerActivity.instance().mNavigationDrawerFragment != null) {
                ManagerActivity.instance().mNavigationDrawerFragment.renableNavigationBar();
            }
            ManagerActivity.instance().setMeasurementScreen();
        }
        // Order matters: initialization binds the views that readPreferences checks, and the
        // editor is created only after loading so that onClick has one to write to.
        initialization();
        readPreferences();
        editor = sharedPref.edit();
        // Shows the resolution group for the unit readPreferences has just checked.
        if (rdBtn_PH.isChecked()) {
            layout_resolution_mv.setVisibility(View.GONE);
            layout_resolution_ph.setVisibility(View.VISIBLE);
        } else {
            layout_resolution_ph.setVisibility(View.GONE);
            layout_resolution_mv.setVisibility(View.VISIBLE);
        }
        // Tells the host an inner settings screen is showing.
        mListener.setInternalScreenFlag(true);



    }

    /**
     * Encodes one alarm as "<flag>#<limit>", flag 1 when enabled and 0 when not, with the limit
     * printed by Float.toString. Example: true and 7.5f give "1#7.5"; false and -20f give
     * "0#-20.0", since Float.toString always includes a decimal part.
     */
    private String getAlarmDBValues(boolean flag, float limit) {
        String value = "";
        if (flag)
            value = "1";
        else
            value = "0";
        value = value + "#" + Float.valueOf(limit).toString();
        return value;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves the shown slot's settings to the database row of its probe address, only when that
        // address is non-null and non-empty. The pH unit and Celsius flags come from the radios
        // and the rest from preferences. The compensation flag is passed as 0 when IS_MTC_ENABLED
        // is true and 1 when it is false. Six alarm strings from getAlarmDBValues follow, then the
        // connection mode.
        if (TextUtils.isEmpty(mParam2)) {
            if (ConnectedDevice.getInstance().getProbeAddr() != null && ConnectedDevice.getInstance().getProbeAddr().length() > 0) {
                // Defaults used when an alarm was never set: 120 and -20 for temperature, 13 and 0
                // for pH, 800 and -800 for mV, all disabled.
                String highTemp_alarmDBValues =
                        getAlarmDBValues(sharedPref.getBoolean("HighTemperatureEnabled", false), sharedPref.getFloat("HighTemperatureLimit", 120));
                String lowTemp_alarmDBValues =
                        getAlarmDBValues(sharedPref.getBoolean("LowTemperatureEnabled", false), sharedPref.getFloat("LowTemperatureLimit", -20));
                String highPH_alarmDBValues =
                        getAlarmDBValues(sharedPref.getBoolean("HighPhEnabled", false), sharedPref.getFloat("HighPhLimit", 13));
                String lowPH_alarmDBValues =
                        getAlarmDBValues(sharedPref.getBoolean("LowPhEnabled", false), sharedPref.getFloat("LowPhLimit", 0));
                String highMV_alarmDBValues =
                        getAlarmDBValues(sharedPref.getBoolean("HighMvEnabled", false), sharedPref.getFloat("HighMvLimit", 800));
                String lowMV_alarmDBValues =
                        getAlarmDBValues(sharedPref.getBoolean("LowMvEnabled", false), sharedPref.getFloat("LowMvLimit", -800));
                (new DatabaseConnector(getActivity())).setSharedProbeConfig(ConnectedDevice.getInstance().getProbeAddr(), rdBtn_PH.isChecked(),
                        sharedPref.getInt("RESOLUTION_KEY_PH", 2), sharedPref.getInt
                                ("RESOLUTION_KEY_MV", 1), sharedPref.getInt("VIEW", 0), sharedPref.getInt("GLP_KEY", 0),
                        rdBtn_temp_celsius.isChecked(), sharedPref.getInt("TABLE", 0), sharedPref.getBoolean("IS_MTC_ENABLED", true) ? 0 : 1, sharedPref.getString("MANUAL_TEMP_COMPENSATION_CELSIUS", "25.0"),
                        sharedPref.getString("MANUAL_TEMP_COMPENSATION_FAHRENHEIT", "77.0"),
                        highTemp_alarmDBValues, lowTemp_alarmDBValues, highPH_alarmDBValues, lowPH_alarmDBValues, highMV_alarmDBValues, lowMV_alarmDBValues, sharedPref.getInt(getString(R.string.pref_ccm), 0)
                );
            }
        } else if (TextUtils.equals(mParam2, "device2")) {
            // Same save for the second slot, with the "2" keys and ConnectedDevice2's probe
            // address; the radios read are the same ones because this screen shows one slot at a
            // time.
            if (ConnectedDevice2.getInstance().getProbeAddr() != null &&
                    ConnectedDevice2.getInstance().getProbeAddr().length() > 0) {
                String highTemp_alarmDBValues = getAlarmDBValues(sharedPref.getBoolean("HighTemperatureEnabled2", false), sharedPref.getFloat("HighTemperatureLimit2", 120));
                String lowTemp_alarmDBValues = getAlarmDBValues(sharedPref.getBoolean("LowTemperatureEnabled2", false), sharedPref.getFloat("LowTemperatureLimit2", -20));
                String highPH_alarmDBValues = getAlarmDBValues(sharedPref.getBoolean("HighPhEnabled2", false), sharedPref.getFloat("HighPhLimit2", 13));
                String lowPH_alarmDBValues = getAlarmDBValues(sharedPref.getBoolean("LowPhEnabled2", false), sharedPref.getFloat("LowPhLimit2", 0));
                String highMV_alarmDBValues = getAlarmDBValues(sharedPref.getBoolean("HighMvEnabled2", false), sharedPref.getFloat("HighMvLimit2", 800));
                String lowMV_alarmDBValues = getAlarmDBValues(sharedPref.getBoolean("LowMvEnabled2", false), sharedPref.getFloat("LowMvLimit2", -800));


                (new DatabaseConnector(getActivity())).setSharedProbeConfig(ConnectedDevice2.getInstance().getProbeAddr(), rdBtn_PH.isChecked(),
                        sharedPref.getInt("RESOLUTION_KEY_PH2", 2), sharedPref.getInt
                                ("RESOLUTION_KEY_MV2", 1), sharedPref.getInt("VIEW2", 0), sharedPref.getInt("GLP_KEY2", 0),
                        rdBtn_temp_celsius.isChecked(), sharedPref.getInt("TABLE2", 0), sharedPref.getBoolean("IS_MTC_ENABLED2", true) ? 0 : 1, sharedPref.getString("MANUAL_TEMP_COMPENSATION_CELSIUS2", "25.0"),
                        sharedPref.getString("MANUAL_TEMP_COMPENSATION_FAHRENHEIT2", "77.0"),
                        highTemp_alarmDBValues, lowTemp_alarmDBValues, highPH_alarmDBValues, lowPH_alarmDBValues, highMV_alarmDBValues, lowMV_alarmDBValues, sharedPref.getInt(getString(R.string.pref_ccm2), 0)
                );
            }
        }
        // Commits any values still staged on the shared editor by this screen.
        editor.apply();
        visible = false;
        // Leaving the screen ends the device's setup mode that initialization() started, with the
        // same delay, so the two keep their order.
        final int slot = TextUtils.isEmpty(mParam2) && deviceType == 981032 ? 1
                : TextUtils.equals(mParam2, "device2") && deviceType2 == 981032 ? 2 : 0;
        // slot is 1 for the first device, 2 for the second, and 0 when the shown slot is not type
        // 981032, in which case nothing is sent. Example: key "device2" with deviceType2 981032
        // gives 2.
        if (slot != 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // ManagerActivity.instance() is looked up when the runnable runs, 10 ms later,
                    // not when it is posted.
                    ManagerActivity.instance().otherDevicesViewModel.sendCommands("set setup exit", slot);
                }
            }, 10);
        }
    }



    /**
     * Copies stored values for the shown slot onto the radios, one group at a time. setChecked on
     * a RadioButton does not call its OnClickListener, so loading never writes back. A stored
     * value with no matching case leaves that group's radios as they were, except graph and
     * stability, whose default branches check pH and medium.
     */
    private void readPreferences() {
        // Defaults to true, so a slot with no stored unit shows pH and allows calibration. A key
        // that is neither empty nor "device2" leaves it false and shows mV.
        boolean isUnitPh = false;
        if (TextUtils.isEmpty(mParam2)) {
            isUnitPh = sharedPref.getBoolean(getResources().getString(R.string.pref_phunit_key), true);
        } else if (TextUtils.equals(mParam2, "device2")) {
            isUnitPh = sharedPref.getBoolean(getResources().getString(R.string.pref_phunit_key2), true);
        }
        /*Enabling or Disabling Calibration Button accordingly*/
        if (isUnitPh) {
            rdBtn_PH.setChecked(true);
            btnCalibrate.setEnabled(true);
        } else {
            rdBtn_MV.setChecked(true);
            btnCalibrate.setEnabled(false);
        }

        // Only checks a radio; MeasureFragment learns the temperature unit from the unit clicks,
        // not from here.
        boolean isCelsius = false;
        if (mParam2.isEmpty()) {
            isCelsius = sharedPref.getBoolean(getResources().getString(R.string.pref_temp_key), true);
        } else if (mParam2.equalsIgnoreCase("device2")) {
            isCelsius = sharedPref.getBoolean(getResources().getString(R.string.pref_temp_key2), true);
        }
        if (isCelsius) {
            rdBtn_temp_celsius.setChecked(true);
        } else {
            rdBtn_temp_fahrenheit.setChecked(true);
        }

        // Stored index 1, 2 or 3 picks the 0.1, 0.01 or 0.001 pH radio; the default 2 picks 0.01,
        // and any other value checks none of them.
        int preference_resolution_key_ph = 0;
        if (mParam2.isEmpty()) {
            preference_resolution_key_ph = sharedPref.getInt("RESOLUTION_KEY_PH", 2);

        } else if (mParam2.equalsIgnoreCase("device2")) {
            preference_resolution_key_ph = sharedPref.getInt("RESOLUTION_KEY_PH2", 2);
        }
        switch (preference_resolution_key_ph) {
            case 1:
                rdBtn_resolution_ph_state1.setChecked(true);
                break;
            case 2:
                rdBtn_resolution_ph_state2.setChecked(true);
                break;
            case 3:
                rdBtn_resolution_ph_state3.setChecked(true);
        }

        // Index 0 checks the 1 mV radio and 1 the 0.1 mV radio, matching what the mV clicks store;
        // default 1.
        int preference_resolution_key_mv = 0;
        if (TextUtils.isEmpty(mParam2)) {
            preference_resolution_key_mv = sharedPref.getInt("RESOLUTION_KEY_MV", 1);
        } else if (TextUtils.equals(mParam2, "device2")) {
            preference_resolution_key_mv = sharedPref.getInt("RESOLUTION_KEY_MV2", 1);
        }
        switch (preference_resolution_key_mv) {
            case 0:
                rdBtn_resolution_mv_state1.setChecked(true);
                break;
            case 1:
                rdBtn_resolution_mv_state2.setChecked(true);
                break;
        }

        // Stored GLP level 0, 1 or 2 also goes to MeasureFragment.setGlpView with the slot number,
        // so the measurement view matches the stored level before any click.
        int preference_glp_key = 0;

        if (mParam2.isEmpty()) {
            preference_glp_key = sharedPref.getInt(getResources().getString(R.string.pref_glp_key), 0);

        } else if (mParam2.equalsIgnoreCase("device2")) {
            preference_glp_key = sharedPref.getInt(getResources().getString(R.string.pref_glp_key2), 0);
        }
        switch (preference_glp_key) {
            case 0:
                rdBtn_glp_none.setChecked(true);
                if (mParam2.isEmpty()) {
                    MeasureFragment.setGlpView(0, 1);
                } else if (mParam2.equalsIgnoreCase("device2")) {
                    MeasureFragment.setGlpView(0, 2);
                }
                break;
            case 1:
                rdBtn_glp_basic.setChecked(true);
                if (mParam2.isEmpty()) {
                    MeasureFragment.setGlpView(1, 1);
                } else if (mParam2.equalsIgnoreCase("device2")) {
                    MeasureFragment.setGlpView(1, 2);
                }
                break;
            case 2:

                rdBtn_glp_full.setChecked(true);
                if (mParam2.isEmpty()) {
                    MeasureFragment.setGlpView(2, 1);
                } else if (mParam2.equalsIgnoreCase("device2")) {
                    MeasureFragment.setGlpView(2, 2);
                }
                break;
        }

        // View 0 is basic, 1 graph and 2 table. The shared expand1 and expand2 flags, the device
        // count and the tablet check decide below whether the GLP radios stay enabled.
        int preference_view_key = 0;
        if (TextUtils.isEmpty(mParam2)) {
            preference_view_key = sharedPref.getInt(getResources().getString(R.string.pref_view_key), 0);
        } else if (TextUtils.equals(mParam2, "device2")) {
            preference_view_key = sharedPref.getInt(getResources().getString(R.string.pref_view_key2), 0);
        }
        boolean isExpand1 = sharedPref.getBoolean("expand1", false);
        boolean isExpand2 = sharedPref.getBoolean("expand2", false);
        switch (preference_view_key) {
            case 0:
                rdBtn_view_basic.setChecked(true);
                rdBtn_glp_basic.setEnabled(true);
                rdBtn_glp_full.setEnabled(true);
                // The GLP radio is checked again from the stored level. Both conditions are the
                // same test in two forms, true unless this is a tablet with at most one device.
                // Example: on a phone a stored level 2 checks full; on a single-device tablet the
                // radio chosen in the GLP switch above stays.
                if (TextUtils.isEmpty(mParam2)) {
                    if (!(AndroidDeviceInfo.getInstance(getActivity()).isTablet() && ManagerActivity.deviceList.size() <= 1) &&
                            (sharedPref.getInt(getResources().getString(R.string.pref_glp_key), 0)) == 2) {
                        rdBtn_glp_full.setChecked(true);
                    } else if ((!AndroidDeviceInfo.getInstance(getActivity()).isTablet() || ManagerActivity.deviceList.size() > 1) &&
                            (sharedPref.getInt(getResources().getString(R.string.pref_glp_key), 0)) == 1) {
                        rdBtn_glp_basic.setChecked(true);
                    }
                } else if (TextUtils.equals(mParam2, "device2")) {
                    if (!(AndroidDeviceInfo.getInstance(getActivity()).isTablet() && ManagerActivity.deviceList.size() <= 1) &&
                            sharedPref.getInt(getResources().getString(R.string.pref_glp_key2), 0) == 2) {
                        rdBtn_glp_full.setChecked(true);
                    } else if ((!AndroidDeviceInfo.getInstance(getActivity()).isTablet() || ManagerActivity.deviceList.size() > 1) &&
                            (sharedPref.getInt(getResources().getString(R.string.pref_glp_key2), 0)) == 1) {
                        rdBtn_glp_basic.setChecked(true);
                    }
                }
                break;
            case 1:
                rdBtn_view_graph.setChecked(true);
                // GLP is unavailable on a tablet showing several collapsed devices
                if (ManagerActivity.deviceList.size() <= 1 || isExpand1 || isExpand2 || !AndroidDeviceInfo.getInstance(getActivity()).isTablet()) {
                    rdBtn_glp_basic.setEnabled(true);
                    rdBtn_glp_full.setEnabled(true);
                } else {
                    rdBtn_glp_basic.setEnabled(false);
                    rdBtn_glp_full.setEnabled(false);
                }
                break;
            case 2:

                // The table display options are shown only for the table view; the layout hides
                // them for the others.
                rdBtn_view_table.setChecked(true);
                layout_table_display.setVisibility(View.VISIBLE);
                if (ManagerActivity.deviceList.size() <= 1 || isExpand1 || isExpand2 || !AndroidDeviceInfo.getInstance(getActivity()).isTablet()) {
                    rdBtn_glp_basic.setEnabled(true);
                    rdBtn_glp_full.setEnabled(true);
                } else {
                    rdBtn_glp_basic.setEnabled(false);
                    rdBtn_glp_full.setEnabled(false);
                }
                break;
        }

        // Table mode 0 checks all rows and 1 tagged rows; other values leave both as they were.
        int preference_table_key = 0;
        if (TextUtils.isEmpty(mParam2)) {
            preference_table_key = sharedPref.getInt(getResources().getString(R.string.pref_table_key), 0);
        } else if (TextUtils.equals(mParam2, "device2")) {
            preference_table_key = sharedPref.getInt(getResources().getString(R.string.pref_table_key2), 0);
        }

        /*Table Display:*/
        switch (preference_table_key) {
            case 0:
                rdBtn_view_all_table.setChecked(true);
                break;
            case 1:
                rdBtn_view_tagged_table.setChecked(true);
                break;

        }

        int preference_graph_key = 0;
        if (TextUtils.isEmpty(mParam2)) {
            preference_graph_key = sharedPref.getInt(getResources().getString(R.string.pref_graph_key), 0);
        } else if (TextUtils.equals(mParam2, "device2")) {
            preference_graph_key = sharedPref.getInt(getResources().getString(R.string.pref_graph_key2), 0);
        }
        switch (preference_graph_key) {
            case 0:
                rdBtn_graph_PH.setChecked(true);
                break;
            case 1:
                rdBtn_graph_temp.setChecked(true);
                break;
            case 2:
                rdBtn_graph_both.setChecked(true);
                break;
            default:
                rdBtn_graph_PH.setChecked(true);
                break;
        }

        // The default 3 matches no case and so shows medium, as does any other unexpected value.
        int preference_stability_key = 0;
        if (TextUtils.isEmpty(mParam2)) {
            preference_stability_key = sharedPref.getInt(getResources().getString(R.string.pref_stability_key), 3);
        } else if (TextUtils.equals(mParam2, "device2")) {
            preference_stability_key = sharedPref.getInt(getResources().getString(R.string.pref_stability_key2), 3);
        }
        switch (preference_stability_key) {
            case 0:
                this.rdBan_stability_slow.setChecked(true);
                break;
            case 1:
                this.rdBan_stability_med.setChecked(true);
                break;
            case 2:
                rdBan_stability_fast.setChecked(true);
                break;

            default:
                rdBan_stability_med.setChecked(true);
                break;
        }
        if (TextUtils.isEmpty(mParam2)) {
            // isUnitPH here holds the auto-off index for the first slot, 1, 2 or 3; the row is
            // only visible for device type 981032, but the radio is set for every type.
            int isUnitPH = sharedPref.getInt(getString(R.string.pref_a_off), 2);
            switch (isUnitPH) {
                case 1:
                    rd_aoff_disabled.setChecked(true);
                    break;
                case 2:
                    rd_aoff_8min.setChecked(true);
                    break;
                case 3:
                    rd_aoff_60min.setChecked(true);
                    break;


            }
        } else if (TextUtils.equals(mParam2, "device2")) {
            // Same mapping for the second slot, read from pref_a_off2.
            int isUnitMV = sharedPref.getInt(getString(R.string.pref_a_off2), 2);
            switch (isUnitMV) {
                case 1:
                    rd_aoff_disabled.setChecked(true);
                    break;
                case 2:
                    rd_aoff_8min.setChecked(true);
                    break;
                case 3:
                    rd_aoff_60min.setChecked(true);
                    break;
            }

        }

        if (TextUtils.isEmpty(mParam2)) {
            // Connection mode 0 checks disconnect and 1 standby, default 0; the second slot reads
            // pref_ccm2.
            int isUnitPH = sharedPref.getInt(getString(R.string.pref_ccm), 0);
            switch (isUnitPH) {
                case 0:
                    rd_ccm_disconnect.setChecked(true);
                    break;
                case 1:
                    rd_ccm_standby.setChecked(true);
                    break;

            }
        } else if (TextUtils.equals(mParam2, "device2")) {
            int isUnitMV = sharedPref.getInt(getString(R.string.pref_ccm2), 0);
            switch (isUnitMV) {
                case 0:
                    rd_ccm_disconnect.setChecked(true);
                    break;
                case 1:
                    rd_ccm_standby.setChecked(true);
                    break;
            }

        }

        // updateBufferStatus also sets the probe's buffer group in ProbeConfiguration, so loading
        // the screen re-applies the stored buffer set, not only its label.
        if (TextUtils.isEmpty(mParam2)) {
            updateBufferStatus(1);
        } else if (TextUtils.equals(mParam2, "device2")) {
            updateBufferStatus(2);
        }
        updateReminderStatus();
    }

    /**
     * Binds views through the activity's findViewById, which finds this fragment's views because
     * the inflated layout is attached by the time onResume runs. It then shows or hides
     * device-specific rows, asks a type 981032 device to enter setup, refreshes the calibration,
     * compensation, buffer, reminder and alarm labels, registers this fragment as click listener
     * and sizes the calibration labels. It runs on every resume, repeating the lookups and
     * registrations each time.
     */
    private void initialization() {

        tv_calib_state = getActivity().findViewById(R.id.tv_calib_state);
        tv_lbl_last_calibration = getActivity().findViewById(R.id.tv_lbl_last_calibration);
        tv_alarm = getActivity().findViewById(R.id.alarm_tv);
        tv_calibBuffer = getActivity().findViewById(R.id.tv_currentSelectedbuffer);
        tv_tempCompensation = getActivity().findViewById(R.id.tv_currentTempCompensationMode);
        btnLogClear = getActivity().findViewById(R.id.btnLogClear);
        // The log buttons receive their listener as they are bound; the other controls are
        // registered together further down.
        btnLogClear.setOnClickListener(this);
        btnLogShare = getActivity().findViewById(R.id.btnLogShare);
        btnLogShare.setOnClickListener(this);
        btnLogSave = getActivity().findViewById(R.id.btnLogSave);
        btnLogSave.setOnClickListener(this);
        rdBtn_PH = getActivity().findViewById(R.id.rd_ph);
        rdBtn_MV = getActivity().findViewById(R.id.rd_mV);

        btnTempCompensation = getActivity().findViewById(R.id.btnTempCompensation);
        // Same view id as tv_tempCompensation above; updateTempCompensationState writes through
        // this reference.
        txtTempCompensation = getActivity().findViewById(R.id.tv_currentTempCompensationMode);
        rdBtn_resolution_ph_state1 = getActivity().findViewById(R.id.rd_resolution_ph_state1);
        rdBtn_resolution_ph_state2 = getActivity().findViewById(R.id.rd_resolution_ph_state2);
        rdBtn_resolution_ph_state3 = getActivity().findViewById(R.id.rd_resolution_ph_state3);
        rdBtn_resolution_mv_state1 = getActivity().findViewById(R.id.rd_resolution_mv_state1);
        rdBtn_resolution_mv_state2 = getActivity().findViewById(R.id.rd_resolution_mv_state2);
        layout_resolution_ph = getActivity().findViewById(R.id.layout_resolution_ph);
        layout_resolution_mv = getActivity().findViewById(R.id.layout_resolution_mv);
        layout_table_display = getActivity().findViewById(R.id.layout_table_display);
        rdBtn_temp_celsius = getActivity().findViewById(R.id.rd_temp_celcius);
        rdBtn_temp_fahrenheit = getActivity().findViewById(R.id.rd_temp_fahrenheit);
        rdBtn_glp_none = getActivity().findViewById(R.id.rd_glp_none);
        rdBtn_glp_basic = getActivity().findViewById(R.id.rd_glp_basic);
        rdBtn_glp_full = getActivity().findViewById(R.id.rd_glp_full);
        rdBtn_view_basic = getActivity().findViewById(R.id.rd_view_basic);
        rdBtn_view_graph = getActivity().findViewById(R.id.rd_view_graph);
        rdBtn_view_table = getActivity().findViewById(R.id.rd_view_table);
        rdBtn_view_all_table = getActivity().findViewById(R.id.rd_table_all_display);
        rdBtn_view_tagged_table = getActivity().findViewById(R.id.rd_table_tagged_display);
        rdBtn_graph_PH = getActivity().findViewById(R.id.rd_graph_display_ph);
        rdBtn_graph_temp = getActivity().findViewById(R.id.rd_graph_display_temp);
        rdBtn_graph_both = getActivity().findViewById(R.id.rd_graph_display_both);
        rdBan_stability_slow = getActivity().findViewById(R.id.rd_stability_slow);
        rdBan_stability_med = getActivity().findViewById(R.id.rd_stability_med);
        rdBan_stability_fast = getActivity().findViewById(R.id.rd_stability_fast);
        btnCalibrationBuffers = getActivity().findViewById(R.id.btnCalibrationBuf);
        btnCalibrationReminder = getActivity().findViewById(R.id.btnCalibrationReminder);
        btnCalibrate = getActivity().findViewById(R.id.btnCalibrate);
        txtAlarmState = getActivity().findViewById(R.id.txtAlarmState);
        txtCalibReminderState = getActivity().findViewById(R.id.calibReminderState);
        rel_a_off = getActivity().findViewById(R.id.rel_a_off);
        sep_rel_a_off = getActivity().findViewById(R.id.sep_rl_a_off);
        rel_ccm = getActivity().findViewById(R.id.rel_ccm);
        sep_rl_ccm = getActivity().findViewById(R.id.sep_rl_ccm);
        rd_aoff_disabled = getActivity().findViewById(R.id.rd_aoff_disabled);
        rd_aoff_8min = getActivity().findViewById(R.id.rd_aoff_8min);
        rd_aoff_60min = getActivity().findViewById(R.id.rd_aoff_60min);
        rd_ccm_disconnect = getActivity().findViewById(R.id.rd_ccm_disconnect);
        rd_ccm_standby = getActivity().findViewById(R.id.rd_ccm_standby);

        // Tell the connected device that setup has started, unless the measurement screen is shown
        if(mParam2.isEmpty()){
           // Slot numbers 1 and 2 passed to sendCommands pick the device, as elsewhere in this
           // class. No setup start is sent while the measurement screen is flagged as showing.
           if(deviceType == 981032) {
               if (!GlobalData.isMeasurementScreen) {
                   new Handler().postDelayed(new Runnable() {
                       @Override
                       public void run() {
                           ManagerActivity.instance().otherDevicesViewModel.sendCommands("set setup start", 1);
                       }
                   }, 10);
               }
           }
        }else if(mParam2.equalsIgnoreCase("device2")){
            if(deviceType2 == 981032) {
                if (!GlobalData.isMeasurementScreen) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ManagerActivity.instance().otherDevicesViewModel.sendCommands("set setup start", 2);
                        }
                    }, 10);
                }
            }
        }

        // Auto-off is offered only when the shown slot holds device type 981032.
        if ((mParam2.isEmpty() && deviceType == 981032) || (mParam2.equalsIgnoreCase("device2") && deviceType2 == 981032)) {
            rel_a_off.setVisibility(View.VISIBLE);
            sep_rel_a_off.setVisibility(View.VISIBLE);
        } else {
            rel_a_off.setVisibility(View.GONE);
            sep_rel_a_off.setVisibility(View.GONE);
        }

        // The same device type has no 0.001 pH option, so that radio is hidden for it and shown
        // for every other type.
        if ((mParam2.isEmpty() && deviceType == 981032) || (mParam2.equalsIgnoreCase("device2") && deviceType2 == 981032)) {
            rdBtn_resolution_ph_state3.setVisibility(View.GONE);
        } else {
            rdBtn_resolution_ph_state3.setVisibility(View.VISIBLE);
        }

        // Another handle on the same "PREFERENCE_DATA" file as sharedPref.
        final SharedPreferences sharedPrefences = getActivity().getSharedPreferences("PREFERENCE_DATA", Context.MODE_PRIVATE);
        if(mParam2.isEmpty()){
            if (deviceType == 981032) {
                rel_ccm.setVisibility(View.VISIBLE);
                sep_rl_ccm.setVisibility(View.VISIBLE);
                // pref_ble_type 0 disables the row and both radios. Any other value enables the
                // row itself; the radios' own enabled state is not touched in that branch.
                if (sharedPrefences.getInt(getString(R.string.pref_ble_type), 0) == 0) {
                    rel_ccm.setEnabled(false);
                    rd_ccm_standby.setEnabled(false);
                    rd_ccm_disconnect.setEnabled(false);
                } else {
                    rel_ccm.setEnabled(true);
                }
            } else {
                rel_ccm.setVisibility(View.GONE);
                sep_rl_ccm.setVisibility(View.GONE);
            }
        }else if(mParam2.equalsIgnoreCase("device2")){
            if (deviceType2 == 981032) {
                rel_ccm.setVisibility(View.VISIBLE);
                sep_rl_ccm.setVisibility(View.VISIBLE);
                if (sharedPrefences.getInt(getString(R.string.pref_ble_type2), 0) == 0) {
                    rel_ccm.setEnabled(false);
                    rd_ccm_standby.setEnabled(false);
                    rd_ccm_disconnect.setEnabled(false);
                } else {
                    rel_ccm.setEnabled(true);
                }
            } else {
                rel_ccm.setVisibility(View.GONE);
                sep_rl_ccm.setVisibility(View.GONE);
            }
        }

        // getActivity must be a ManagerActivity here; the cast throws ClassCastException
        // otherwise.
        ManagerActivity mActMain = ((ManagerActivity) getActivity());
        boolean isAlarmEnabled = false;
        if (mParam2.isEmpty())
            isAlarmEnabled = mActMain.isAlarmEnabled();
        else if(mParam2.equalsIgnoreCase("device2"))
            isAlarmEnabled = mActMain.isAlarmEnabled2();

        // The text is the literal "On" or "Off", from the activity's overall alarm state for the
        // slot.
        if (isAlarmEnabled) {
            txtAlarmState.setText("On");
        } else {
            txtAlarmState.setText("Off");
        }

        // The alarm button and the compensation and reminder labels are bound here, after the row
        // setup but before their first use below.
        btnAlarm = getActivity().findViewById(R.id.btnAlarm);
        tv_tempCompensationLabel = getActivity().findViewById(R.id.currentCompensation_tv);
        calibrationReminderLabel = getActivity().findViewById(R.id.calibrationReminder_tv);

        // updateCalibrationState reads deviceType and deviceType2, so onResume must set them
        // before this point.
        if (TextUtils.isEmpty(mParam2)) {
            updateCalibrationState(1);
        } else if (TextUtils.equals(mParam2, "device2")) {
            updateCalibrationState(2);
        }

        // Runs before readPreferences, so the Fahrenheit radio it checks holds whatever state it
        // had when this pass began.
        updateTempCompensationState();

        if (TextUtils.isEmpty(mParam2)) {
            updateBufferStatus(1);
        } else if (TextUtils.equals(mParam2, "device2")) {
            updateBufferStatus(2);
        }

        updateReminderStatus();

        // Every control routes to onClick, which distinguishes them by view id.
        btnAlarm.setOnClickListener(this);
        rdBtn_PH.setOnClickListener(this);
        rdBtn_MV.setOnClickListener(this);
        btnCalibrate.setOnClickListener(this);

        btnTempCompensation.setOnClickListener(this);

        rdBtn_resolution_ph_state1.setOnClickListener(this);
        rdBtn_resolution_ph_state2.setOnClickListener(this);
        rdBtn_resolution_ph_state3.setOnClickListener(this);
        rdBtn_resolution_mv_state1.setOnClickListener(this);
        rdBtn_resolution_mv_state2.setOnClickListener(this);
        rdBtn_temp_celsius.setOnClickListener(this);
        rdBtn_temp_fahrenheit.setOnClickListener(this);
        rdBtn_glp_none.setOnClickListener(this);
        rdBtn_glp_basic.setOnClickListener(this);
        rdBtn_glp_full.setOnClickListener(this);
        rdBtn_view_basic.setOnClickListener(this);
        rdBtn_view_graph.setOnClickListener(this);
        rdBtn_view_table.setOnClickListener(this);
        rdBtn_view_all_table.setOnClickListener(this);
        rdBtn_view_tagged_table.setOnClickListener(this);
        rdBtn_graph_PH.setOnClickListener(this);
        rdBtn_graph_temp.setOnClickListener(this);
        rdBtn_graph_both.setOnClickListener(this);
        rdBan_stability_slow.setOnClickListener(this);
        rdBan_stability_med.setOnClickListener(this);
        rdBan_stability_fast.setOnClickListener(this);
        btnCalibrationBuffers.setOnClickListener(this);
        btnCalibrationReminder.setOnClickListener(this);
        btnAlarm.setOnClickListener(this);
        rd_aoff_disabled.setOnClickListener(this);
        rd_aoff_8min.setOnClickListener(this);
        rd_aoff_60min.setOnClickListener(this);
        rd_ccm_disconnect.setOnClickListener(this);
        rd_ccm_standby.setOnClickListener(this);

        // Text sizes in sp: 16 on tablets; otherwise 12 in portrait and 14 in landscape.
        // onConfigurationChanged applies the same sizes on rotation.
        if (AndroidDeviceInfo.getInstance(getActivity()).isTablet()) {
            tv_calib_state.setTextSize(16);
            tv_lbl_last_calibration.setTextSize(16);
        } else {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                tv_calib_state.setTextSize(12);
                tv_lbl_last_calibration.setTextSize(12);
            } else {
                tv_calib_state.setTextSize(14);
                tv_lbl_last_calibration.setTextSize(14);
            }
        }
    }
    /**
     * Shows the buffer set label and sets the probe's buffer group from the stored index: 1
     * selects the second set and group 1; anything else, including the default 0, selects the
     * first set and group 0. Slot 1 uses SELECTED_BUFFER_INDEX and ProbeConfiguration.getInstance,
     * slot 2 the "2" key and getInstance2; other numbers change nothing. The parameter shadows the
     * deviceType field and holds only the slot number.
     */
    private void updateBufferStatus(int deviceType) {
        SharedPreferences preferences = getActivity().getSharedPreferences("PREFERENCE_DATA", Context.MODE_PRIVATE);
        switch (deviceType) {
            case 1:
                if (preferences.getInt("SELECTED_BUFFER_INDEX", 0) == 1) {
                    tv_calibBuffer.setText(R.string.nist_buffer);
                    ProbeConfiguration.getInstance().setBufferGroup((short) 1);
                } else {
                    tv_calibBuffer.setText(R.string.hanna_buffer);
                    ProbeConfiguration.getInstance().setBufferGroup((short) 0);
                }
                break;
            case 2:
                if (preferences.getInt("SELECTED_BUFFER_INDEX2", 0) == 1) {
                    tv_calibBuffer.setText(R.string.nist_buffer);
                    ProbeConfiguration.getInstance2().setBufferGroup((short) 1);
                } else {
                    tv_calibBuffer.setText(R.string.hanna_buffer);
                    ProbeConfiguration.getInstance2().setBufferGroup((short) 0);
                }
                break;
        }
    }

    /**
     * Stored index 0 to 6 maps to none, 6 hours, 1 day, 2, 5, 7 and 14 days. Values outside that
     * range leave the label unchanged. The index is read from the shown probe's reminder entry,
     * "<seconds>_<index>" under its MAC address, as showCalibReminderDialog writes it.
     */
    private void updateReminderStatus() {
        SharedPreferences preferences = getActivity().getSharedPreferences("PREFERENCE_DATA", Context.MODE_PRIVATE);
        // An absent key falls back to "0_0", index 0. Example: a stored "86400_2" splits into
        // "86400" and "2", and index 2 shows the one-day text. String.valueOf turns a null
        // mMacAddress into the key "null".
        int value = Integer.parseInt(preferences.getString(String.valueOf(mMacAddress), "0_0").split("_")[1]);
        switch (value) {
            case 0:
                txtCalibReminderState.setText(R.string.none);
                break;

            case 1:
                txtCalibReminderState.setText(R.string.six_hours);
                break;

            case 2:
                txtCalibReminderState.setText(R.string.one_day);
                break;

            case 3:
                txtCalibReminderState.setText(R.string.two_days);
                break;

            case 4:
                txtCalibReminderState.setText(R.string.five_days);
                break;

            case 5:
                txtCalibReminderState.setText(R.string.seven_days);
                break;

            case 6:
                txtCalibReminderState.setText(R.string.fourteen_days);
                break;
        }
    }

    /**
     * Shows the last calibration text for slot 1 or 2: type 981032 takes it from
     * getLastCalibrationForOtherDevices, other types from getLastCalibrationDate, both trimmed. An
     * empty result shows the none text. The reminder button is enabled with full-opacity labels
     * only when the text is neither empty nor exactly "None"; otherwise it is disabled and the
     * labels drop to 20% opacity.
     */
    private void updateCalibrationState(int devType) {
        Log.e(SettingsFragment.class.getSimpleName(), "updateCalibrationState");
        ManagerActivity mActMain = ((ManagerActivity) getActivity());
        String lastCalibrationDateString = "";
        switch (devType) {
            case 1:
                if (deviceType == 981032)
                    lastCalibrationDateString = mActMain.getLastCalibrationForOtherDevices(1).trim();
                else
                    lastCalibrationDateString = mActMain.getLastCalibrationDate(1).trim();
                break;
            case 2:
                if (deviceType2 == 981032)
                    lastCalibrationDateString = mActMain.getLastCalibrationForOtherDevices(2).trim();
                else
                    lastCalibrationDateString = mActMain.getLastCalibrationDate(2).trim();
                break;
        }
        Log.e(SettingsFragment.class.getSimpleName(), lastCalibrationDateString);
        if (lastCalibrationDateString.length() != 0) {
            tv_calib_state.setText(lastCalibrationDateString);
            // matches needs the whole trimmed string to equal "None"; text such as "None yet"
            // counts as a date and enables the reminder.
            if (lastCalibrationDateString.trim().matches("None")) {
                btnCalibrationReminder.setEnabled(false);
                calibrationReminderLabel.setAlpha(0.2f);
                txtCalibReminderState.setAlpha(0.2f);
            } else {
                btnCalibrationReminder.setEnabled(true);
                calibrationReminderLabel.setAlpha(1.0f);
                txtCalibReminderState.setAlpha(1.0f);
            }
            Log.e(SettingsFragment.class.getSimpleName(), "updateCalibrationState- Enable");
        } else {
            tv_calib_state.setText(R.string.none);
            btnCalibrationReminder.setEnabled(false);
            calibrationReminderLabel.setAlpha(0.2f);
            txtCalibReminderState.setAlpha(0.2f);
        }
    }

    /**
     * Chooses ATC or MTC for the shown slot, shows it and pushes it into that slot's
     * ProbeConfiguration. A probe with type 11 and subtype 2 is set to MTC; otherwise
     * IS_MTC_ENABLED decides, true meaning ATC. For MTC the stored Celsius value is set first and,
     * if the Fahrenheit radio is checked, replaced by the stored Fahrenheit value passed through
     * DataConverter.convertToCelsius. ATC only clears the MTC flag and leaves the previous value
     * in place.
     */
    private void updateTempCompensationState() {
        SharedPreferences sharedPreferences;
        // getActivity returns null after detach; the call then throws and the method returns
        // without changing anything.
        try {
            sharedPreferences = getActivity().getSharedPreferences("PREFERENCE_DATA", Context.MODE_PRIVATE);
        } catch (Exception ex) {
            return;
        }
        if (mParam2.isEmpty()) {
            IS_ATC_ENABLED = sharedPreferences.getBoolean("IS_MTC_ENABLED", true);
            // This probe kind gets MTC whatever the stored flag says.
            if (ProbeConfiguration.getInstance().getPtype() == 11 && ProbeConfiguration.getInstance().getPsubtype() == 2) {
                txtTempCompensation.setText("MTC");
                ProbeConfiguration.getInstance().setMtcEnabled(true);
                ProbeConfiguration.getInstance().setMtcValue(FloatVal.valueOf(sharedPreferences.getString("MANUAL_TEMP_COMPENSATION_CELSIUS", "25.0")));
                if (rdBtn_temp_fahrenheit.isChecked()) {
                    Log.e("UPD COMPEN",String.valueOf(ProbeConfiguration.getInstance().getMtcValue()));
                    ProbeConfiguration.getInstance().setMtcValue(DataConverter.convertToCelsius(FloatVal.valueOf(sharedPreferences.getString("MANUAL_TEMP_COMPENSATION_FAHRENHEIT", "77.0"))));
                }
            } else {
                if (IS_ATC_ENABLED) {
                    txtTempCompensation.setText("ATC");
                    ProbeConfiguration.getInstance().setMtcEnabled(false);
                    Log.e("IS_ATC_ENABELED",String.valueOf(ProbeConfiguration.getInstance().getMtcValue()));
                } else {
                    txtTempCompensation.setText("MTC");
                    ProbeConfiguration.getInstance().setMtcEnabled(true);
                    ProbeConfiguration.getInstance().setMtcValue(FloatVal.valueOf(sharedPreferences.getString("MANUAL_TEMP_COMPENSATION_CELSIUS", "")));
                    if (rdBtn_temp_fahrenheit.isChecked()) {
                        Log.e("UPD COMPEN",String.valueOf(ProbeConfiguration.getInstance().getMtcValue()));
                        ProbeConfiguration.getInstance().setMtcValue(DataConverter.convertToCelsius(FloatVal.valueOf(sharedPreferences.getString("MANUAL_TEMP_COMPENSATION_FAHRENHEIT", "77.0"))));
                    }
                }
            }
        } else if (mParam2.equalsIgnoreCase("device2")) {
            // Second slot: the same logic on getInstance2 with the "2" keys.
            IS_ATC_ENABLED = sharedPreferences.getBoolean("IS_MTC_ENABLED2", true);
            if (ProbeConfiguration.getInstance2().getPtype() == 11 && ProbeConfiguration.getInstance2().getPsubtype() == 2) {
                txtTempCompensation.setText("MTC");
                ProbeConfiguration.getInstance2().setMtcEnabled(true);
                ProbeConfiguration.getInstance2().setMtcValue(FloatVal.valueOf(sharedPreferences.getString("MANUAL_TEMP_COMPENSATION_CELSIUS2", "25.0")));
                if (rdBtn_temp_fahrenheit.isChecked()) {
                    Log.e("UPD COMPEN",String.valueOf(ProbeConfiguration.getInstance2().getMtcValue()));
                    ProbeConfiguration.getInstance2().setMtcValue(DataConverter.convertToCelsius(FloatVal.valueOf(sharedPreferences.getString("MANUAL_TEMP_COMPENSATION_FAHRENHEIT2", "77.0"))));
                }
            } else {
                if (IS_ATC_ENABLED) {
                    txtTempCompensation.setText("ATC");
                    ProbeConfiguration.getInstance2().setMtcEnabled(false);
                    Log.e("IS_ATC_ENABELED",String.valueOf(ProbeConfiguration.getInstance2().getMtcValue()));
                } else {
                    txtTempCompensation.setText("MTC");
                    ProbeConfiguration.getInstance2().setMtcValue(FloatVal.valueOf(sharedPreferences.getString("MANUAL_TEMP_COMPENSATION_CELSIUS2", "25.0")));
                    ProbeConfiguration.getInstance2().setMtcEnabled(true);
                    ProbeConfiguration.getInstance2().setMtcValue(FloatVal.valueOf(sharedPreferences.getString("MANUAL_TEMP_COMPENSATION_CELSIUS2", "77.0")));
                    if (rdBtn_temp_fahrenheit.isChecked()) {
                        Log.e("UPD COMPEN",String.valueOf(ProbeConfiguration.getInstance2().getMtcValue()));
                        ProbeConfiguration.getInstance2().setMtcValue(DataConverter.convertToCelsius(FloatVal.valueOf(sharedPreferences.getString("MANUAL_TEMP_COMPENSATION_FAHRENHEIT2", "77.0"))));
                    }
                }
            }
        }

    }


	/**
	 * Forwards a URI to the host; after onDetach has cleared the listener it does nothing.
	 */
	public void onButtonPressed(Uri uri) {
		if (mListener != null) {
			mListener.onFragmentInteraction(uri);
		}
	}

	/**
	 * Casts the host to each of the three listener interfaces in turn, rethrowing with a message
	 * naming the first one it lacks. mCalibrationListener serves calibration mode and log
	 * clearing, mDeviceInfoListener the device name and address for saving logs.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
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

	/**
	 * Commits staged edits, dismisses any dialog still referenced, and finishes the save and share
	 * log activities through their static instances, also detaching the two share fragments when
	 * the share activity exists. The listener is cleared last.
	 */
	@Override
	public void onDetach() {
		Log.e("Settings", "DETACHED");
		// editor is null if onResume never ran; the empty catch lets detach continue in that case.
		try {
			editor.apply();
		} catch (Exception e) {
		}
		// Dismissing runs each dialog's dismiss listener, which clears its builder field for the
		// four dialogs that set one, so they can be opened again later.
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

		// The two share fragments are only checked when the share activity's instance is non-null.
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
		mListener = null;
	}

	@Override
	public void onClick(View view) {
		// The table options row follows the table view radio before any case runs. The platform
		// toggles a radio before calling its click listener, so isChecked already reflects this
		// click.
		if (rdBtn_view_table.isChecked()) {
			layout_table_display.setVisibility(View.VISIBLE);
		} else {
			layout_table_display.setVisibility(View.GONE);
		}

		switch (view.getId()) {
			// Basic view enables both GLP radios and, except on a tablet with a single device,
			// resets the stored GLP level to none. Example: a phone storing full GLP drops to
			// none; a one-device tablet keeps it.
			case R.id.rd_view_basic:
				Log.e("SettingsFragment", String.valueOf(GlobalData.DISPLAY_VIEW.BASIC.ordinal()));
				rdBtn_glp_basic.setEnabled(true);
				rdBtn_glp_full.setEnabled(true);
				if (TextUtils.isEmpty(mParam2)) {
					editor.putInt(getResources().getString(R.string.pref_view_key),
							GlobalData.DISPLAY_VIEW.BASIC.ordinal());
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
				// Graph view: on a tablet showing several devices with neither expanded, both GLP
				// radios are disabled. GLP is reset to none on phones and on that collapsed
				// multi-device tablet; a single-device or expanded tablet keeps its level.
				boolean expandStateDevice1 = sharedPref.getBoolean("expand1", false);
				boolean expandStateDevice2 = sharedPref.getBoolean("expand2", false);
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
				// Table view uses the same enable and reset rules as graph view, then shows the
				// table options row.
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
				// Choosing table rows also resets GLP to none except on a single-device tablet,
				// the same test as basic view.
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
				// Tagged rows: same as all rows, with the tagged ordinal.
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
				// Full GLP is stored and sent to MeasureFragment for the slot. On phones, or on a
				// tablet with several devices and none expanded, the stored view is also set back
				// to basic, while the view radios are reloaded only on the next resume. && binds
				// tighter than ||, so on a phone the reset happens whatever the device count.
				expandStateDevice1 = sharedPref.getBoolean("expand1", false);
				expandStateDevice2 = sharedPref.getBoolean("expand2", false);
				if (mParam2.isEmpty()) {
					editor.putInt(getResources().getString(R.string.pref_glp_key),
							GlobalData.DISPLAY_GLP.FULL.ordinal());
					MeasureFragment.setGlpView(2, 1);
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
				// Basic GLP: the same rules as full, with level 1.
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
				// Turning GLP off only changes the stored level; MeasureFragment receives 0 the
				// next time readPreferences runs.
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
				// Graph choices only store the DISPLAY_GRAPH ordinal for the slot; nothing else is
				// told.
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
				// A second tap while the alarm dialog is open is ignored by its builder check.
				openAlarmSettings();
				break;
			case R.id.btnTempCompensation:
				// The current temperature radio decides which manual field the dialog shows and
				// validates.
				openTempCompensationSettings(rdBtn_temp_celsius.isChecked());
				break;
			case R.id.rd_temp_celcius:

				// For type 981032 the unit command is posted to the main looper and so runs after
				// this click returns; MeasureFragment and TEMP_KEY are updated at once.
				if (mParam2.isEmpty()) {
					if (deviceType == 981032) {
						new Handler().post(new Runnable() {
							public void run() {
								ManagerActivity.instance().otherDevicesViewModel.sendCommands("set setup Celsius", 1);
							}
						});
					}
					MeasureFragment.setIsCelsius(true);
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
				// Fahrenheit mirrors the Celsius case, with false and the Fahrenheit command.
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
				// Stores index 0 and a 1.0 mV step. R.string.str_set_one_values formats the value
				// into the command text, which is sent at once rather than posted.
				if (TextUtils.isEmpty(mParam2)) {
					if (deviceType == 981032){
						ManagerActivity.instance().otherDevicesViewModel.sendCommands(getString(R.string.str_set_one_values, "1mV"), 1);

					}
					MeasureFragment.setResolution_key_mv(1.0f);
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
				// Index 1 with a 0.1 mV step.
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
				// pH unit: shows the pH resolution group, tells MeasureFragment and the device
				// object (mode 1), enables calibration and calls updateAlarmState, which turns off
				// the mV alarms now that pH is checked. Its editor writes are committed by the
				// apply below.
				if (TextUtils.isEmpty(mParam2)) {
					if (deviceType == 981032) {
						new Handler().post(new Runnable() {
							public void run() {
								ManagerActivity.instance().otherDevicesViewModel.sendCommands(getString(R.string.str_set_one_values, "pH"), 1);
							}
						});
					}
					editor.putBoolean(getResources().getString(R.string.pref_phunit_key), true);
					layout_resolution_ph.setVisibility(View.VISIBLE);
					layout_resolution_mv.setVisibility(View.GONE);
					MeasureFragment.setMeasurement_unit(true);
					updateAlarmState(1);
					btnCalibrate.setEnabled(true);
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
				// mV unit: the reverse, with the mV group shown, mode 0, calibration disabled and
				// the pH alarms turned off.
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

				// Index 1 with a 0.1 pH step; this command is posted, while the 0.01 and 0.001
				// cases send theirs directly.
				if (mParam2.isEmpty()) {
					if (deviceType == 981032) {
						new Handler().post(new Runnable() {
							public void run() {
								ManagerActivity.instance().otherDevicesViewModel.sendCommands(getString(R.string.str_set_one_values, "0.1pH"), 1);
							}
						});
					}
					MeasureFragment.setResolution_key_ph(0.1f);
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

				// Index 2 with a 0.01 pH step, the value readPreferences assumes when nothing is
				// stored.
				if (mParam2.isEmpty()) {
					if (deviceType == 981032) {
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

				// Index 3 with a 0.001 pH step.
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
				// Fast stores the FAST ordinal and sets criterion 2 in the slot's
				// ProbeConfiguration; medium and slow below use 1 and 0.
				if (TextUtils.isEmpty(mParam2)) {
					if (deviceType == 981032) {
						ManagerActivity.instance().otherDevicesViewModel.sendCommands(getString(R.string.str_set_one_values, "Stability fast"), 1);
					}
					editor.putInt(getResources().getString(R.string.pref_stability_key),
							GlobalData.STABILITY_CRITERIA.FAST.ordinal());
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
				// Auto-off is stored only for type 981032, as 3 here, 2 for eight minutes and 1
				// for disabled; the command follows 10 ms later. For other types the click stores
				// nothing.
				if (mParam2.isEmpty()) {
					if (deviceType == 981032) {
						new Handler().postDelayed(new Runnable() {
							public void run() {
								ManagerActivity.instance().otherDevicesViewModel.sendCommands(getString(R.string.str_set_one_values, "Aoff 60min"), 1);
							}
						}, 10L);
						// The editor is applied inside the branch because this case has no apply
						// after it.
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
				// Connection mode is only stored; no command is sent from here.
				if (mParam2.isEmpty()) {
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
				// Passes the stored index, default 0, and the key the dialog will write for the
				// slot.
				SharedPreferences sharedPreferences = getActivity().getSharedPreferences("PREFERENCE_DATA", Context.MODE_PRIVATE);

				if (TextUtils.isEmpty(mParam2)) {
					showBufferSelectionDialog(sharedPreferences.getInt("SELECTED_BUFFER_INDEX", 0), "SELECTED_BUFFER_INDEX");
				} else if (TextUtils.equals(mParam2, "device2")) {
					showBufferSelectionDialog(sharedPreferences.getInt("SELECTED_BUFFER_INDEX2", 0), "SELECTED_BUFFER_INDEX2");
				}
				break;

			case R.id.btnCalibrate:

				// Calibration needs the pH unit. The host enters calibration mode for the slot and
				// the screen goes back; for types other than 981032 the local calibration state is
				// also reset: Memento not calibrating, ProbeConfiguration calibrating, point index
				// 0, and the first five buffer slots zeroed and unmarked.
				if (rdBtn_PH.isChecked()) {
					if (mParam2.isEmpty()) {
						if (deviceType == 981032) {
							mCalibrationListener.onCalibrationMode(true);
							// onBackPressed returns here before the resets below, so they run in
							// the same click after the screen starts to leave.
							getActivity().onBackPressed();
						} else {
							mCalibrationListener.onCalibrationMode(true);
							getActivity().onBackPressed();
							Memento.getInstance().setCalibrating(false);
							ProbeConfiguration.getInstance().setCalibrating(true);

							// Calibration restarts from the first point.
							Memento.getInstance().setCalPointIndex((short) 0);
							// Reset every calibration buffer slot
							for (int index = 0; index < 5; index++) {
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
					// With mV checked only a short toast is shown.
					Toast.makeText(getActivity(), R.string.calibration_not_possible_mv,
							Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.btnLogSave:
				// Records the temperature unit as 1 or 0 on the slot's device object and hands the
				// device name, address and slot key to SaveLogsActivity as extras.
				Intent saveIntent = new Intent(getActivity(), SaveLogsActivity.class);

				if (TextUtils.isEmpty(mParam2)) {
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

					// A probe name containing /, \, ", *, < or > is refused with an error dialog.
					// Otherwise the unit is recorded, the temp-probe flag cleared, and
					// ShareLogsActivity opened with the slot key.
					if (!ConnectedDevice.getInstance().getProbeName().contains("/") &&
							!ConnectedDevice.getInstance().getProbeName().contains("\\") &&
							!ConnectedDevice.getInstance().getProbeName().contains("\"") &&
							!ConnectedDevice.getInstance().getProbeName().contains("*") &&
							!ConnectedDevice.getInstance().getProbeName().contains("<") &&
							!ConnectedDevice.getInstance().getProbeName().contains(">")) {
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

					// Same name check and launch for the second slot.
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

				// Confirmation handler: only the positive button acts, clearing the slot's log
				// adapter, refreshing it and asking the host to clear stored logs. Any exception
				// is printed and swallowed, leaving whatever steps already ran.
				DialogInterface.OnClickListener dialogClickListeneradd = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterfaceDevice, int i) {
						switch (i) {
							case DialogInterface.BUTTON_POSITIVE: {
								// yes button tapped
								try {
									if (mParam2.isEmpty()) {
										LogDataListAdapter.getInstance().resetDataSet();
										LogDataListAdapter.getInstance().notifyDataSetChanged();
										Toast.makeText(getActivity(), R.string.log_cleared,
												Toast.LENGTH_SHORT).show();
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

				// The dialog has only a positive button; closing it any other way clears nothing.
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setMessage(R.string.confirm_clear_log)
						.setTitle(R.string.log)
						.setPositiveButton(R.string.btn_ok, dialogClickListeneradd);
				// show creates and displays the dialog; keeping it lets onDetach dismiss it.
				clearlogdialog = builder.show();

				break;
			case R.id.btnCalibrationReminder:
				// Index 0 is used when this probe has no stored reminder.
				SharedPreferences sharedPreferences2 = getActivity().getSharedPreferences("PREFERENCE_DATA", Context.MODE_PRIVATE);
				int selectedIndex = 0;
				if (sharedPreferences2.contains(mMacAddress)) {
					// Stored as "<value>_<index>"; the part after '_' is the selected index
					String strIntervalIndex = sharedPreferences2.getString(mMacAddress, "0_0");
					String[] parts = strIntervalIndex.split("_");

					selectedIndex = Integer.parseInt(parts[1]);
				}

				// mMacAddress is passed on as the key the dialog writes.
				showCalibReminderDialog(mMacAddress, selectedIndex);
				break;

		}
	}

    /**
     * Plain dialog whose OK button only closes it. It is not kept in a field, so onDetach does not
     * dismiss it.
     */
    private void showErrorDialog(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        builder.create().show();
    }
    /**
     * Single-choice dialog for the buffer set of the slot named by the key:
     * "SELECTED_BUFFER_INDEX" for the first device, "SELECTED_BUFFER_INDEX2" for the second. A tap
     * updates the label and the probe's buffer group at once and, for type 981032, sends the
     * buffer command; the index itself is only staged. OK applies the staged index; Cancel
     * restores the original label.
     */
    private void showBufferSelectionDialog(final int selectedIndex, final String prefSelectedBufferIndex) {
        // A non-null builder means this dialog is showing; its dismiss listener resets it.
        if (bufferSelectionDialog != null)
            return;

        bufferSelectionDialog = new AlertDialog.Builder(getActivity());
        // Not cancelable, so it closes only through OK or Cancel.
        bufferSelectionDialog.setCancelable(false);

        // Mode 0 is Context.MODE_PRIVATE. This local editor shadows the fragment's field and is
        // applied only by OK.
        final SharedPreferences preferences = getActivity().getSharedPreferences("PREFERENCE_DATA", 0);
        final SharedPreferences.Editor editor = preferences.edit();
        final DialogInterface.OnClickListener bufferTapped = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    tv_calibBuffer.setText(R.string.hanna_buffer);
                    switch (prefSelectedBufferIndex){
                        case "SELECTED_BUFFER_INDEX":
                            if (deviceType == 981032)
                                ManagerActivity.instance().otherDevicesViewModel.sendCommands(getString(R.string.str_set_one_values,"Buffer Hanna"), 1);
                            ProbeConfiguration.getInstance().setBufferGroup((short)0);
                            break;
                        case "SELECTED_BUFFER_INDEX2":
                            if (deviceType2 == 981032)
                                ManagerActivity.instance().otherDevicesViewModel.sendCommands(getString(R.string.str_set_one_values,"Buffer Hanna"), 2);
                            ProbeConfiguration.getInstance2().setBufferGroup((short)0);
                            break;
                    }
                } else if (which == 1) {
                    tv_calibBuffer.setText(R.string.nist_buffer);
                    switch (prefSelectedBufferIndex){
                        case "SELECTED_BUFFER_INDEX":
                            if (deviceType == 981032)
                                ManagerActivity.instance().otherDevicesViewModel.sendCommands(getString(R.string.str_set_one_values,"Buffer NIST"), 1);
                            ProbeConfiguration.getInstance().setBufferGroup((short)1);
                            break;
                        case "SELECTED_BUFFER_INDEX2":
                            if (deviceType2 == 981032)
                                ManagerActivity.instance().otherDevicesViewModel.sendCommands(getString(R.string.str_set_one_values,"Buffer NIST"), 2);
                            ProbeConfiguration.getInstance2().setBufferGroup((short)1);
                            break;
                    }
                }
                // which is the tapped position in R.array.buffers: 0 for the first set, 1 for the
                // second. Other positions change nothing above but are still staged.
                editor.putInt(prefSelectedBufferIndex, which);
            }
        };
        // The stored index is preselected; a tap does not close the dialog, so several taps may be
        // staged and the last one wins.
        bufferSelectionDialog.setSingleChoiceItems(R.array.buffers, selectedIndex, bufferTapped);

        bufferSelectionDialog.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                editor.apply();
            }
        });

        bufferSelectionDialog.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // selectedIndex is the value the dialog opened with.
                switch (selectedIndex) {
                    case 0:
                        tv_calibBuffer.setText(R.string.hanna_buffer);
                        break;
                    case 1:
                        tv_calibBuffer.setText(R.string.nist_buffer);
                        break;
                }
                // The probe's buffer set goes back too, as a tap on that index sets it.
                bufferTapped.onClick(dialog, selectedIndex);
            }
        });

        bufferSelectionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                bufferSelectionDialog = null;
            }
        });

        // The trailing newline adds space below the title.
        bufferSelectionDialog.setTitle(getActivity().getResources().getString(R.string.buffer_selection_title) + "\n");
        bdialog = bufferSelectionDialog.show();
    }

    /**
     * Single-choice dialog of reminder intervals for the probe key. A tap updates the label and
     * stages "<seconds>_<index>"; OK applies it, Cancel only restores the label of the original
     * index. Seconds per index: 0, 21600, 86400, 172800, 432000, 604800 and 1209600. The parameter
     * shadows the field of the same name.
     */
    private void showCalibReminderDialog(final String mMacAddress, final int selectedIndex) {
        // Non-null while the dialog is open; reset by its dismiss listener.
        if (reminderSelectionDialog != null)
            return;

        reminderSelectionDialog = new AlertDialog.Builder(getActivity());
        reminderSelectionDialog.setCancelable(false);

        final SharedPreferences preferences = getActivity().getSharedPreferences("PREFERENCE_DATA", 0);
        final SharedPreferences.Editor editor = preferences.edit();
        // Stored as "<seconds>_<selected index>"
        reminderSelectionDialog.setSingleChoiceItems(R.array.reminder_days, selectedIndex, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        txtCalibReminderState.setText(R.string.none);
                        // Example: tapping index 1 stages "21600_1", 6 × 3600 seconds; index 6
                        // stages "1209600_6", 14 × 86400. updateReminderStatus later reads back
                        // only the index.
                        editor.putString(mMacAddress, "0_" + which);
                        break;
                    case 1:
                        txtCalibReminderState.setText(R.string.six_hours);
                        editor.putString(mMacAddress, "21600_" + which);
                        break;
                    case 2:
                        txtCalibReminderState.setText(R.string.one_day);
                        editor.putString(mMacAddress, "86400_" + which);
                        break;
                    case 3:
                        txtCalibReminderState.setText(R.string.two_days);
                        editor.putString(mMacAddress, "172800_" + which);
                        break;
                    case 4:
                        txtCalibReminderState.setText(R.string.five_days);
                        editor.putString(mMacAddress, "432000_" + which);
                        break;
                    case 5:
                        txtCalibReminderState.setText(R.string.seven_days);
                        editor.putString(mMacAddress, "604800_" + which);
                        break;
                    case 6:
                        txtCalibReminderState.setText(R.string.fourteen_days);
                        editor.putString(mMacAddress, "1209600_" + which);
                        break;
                }
            }
        });
        // Applies whichever tap was staged last; with no tap nothing changes.
        reminderSelectionDialog.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                editor.apply();
                System.out.println("times>>" + preferences.getString(mMacAddress, "0_0"));
            }
        });
        reminderSelectionDialog.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the label is reset; the staged edits are dropped because this local editor
                // is never applied.
                switch (selectedIndex) {
                    case 0:
                        txtCalibReminderState.setText(R.string.none);
                        break;
                    case 1:
                        txtCalibReminderState.setText(R.string.six_hours);
                        break;
                    case 2:
                        txtCalibReminderState.setText(R.string.one_day);
                        break;
                    case 3:
                        txtCalibReminderState.setText(R.string.two_days);
                        break;
                    case 4:
                        txtCalibReminderState.setText(R.string.five_days);
                        break;
                    case 5:
                        txtCalibReminderState.setText(R.string.seven_days);
                        break;
                    case 6:
                        txtCalibReminderState.setText(R.string.fourteen_days);
                        break;
                }
            }
        });

        reminderSelectionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                reminderSelectionDialog = null;
            }
        });

        // show both builds and displays the dialog; it is kept for onDetach.
        reminderSelectionDialog.setTitle(getActivity().getResources().getString(R.string.reminder_selection_title) + "\n");
        reminderdialog = reminderSelectionDialog.show();
    }

    /**
     * Called after a unit switch. Type 1 works on the first device's alarms and keys, 2 on the
     * second's. The alarms of the unit no longer checked are turned off in the activity and staged
     * false on the shared editor, which the caller applies; the temperature alarms are reloaded
     * from preferences. The label then shows on if any of the six alarms is still enabled.
     */
    private void updateAlarmState(int type) {
        ManagerActivity managerActivity = ManagerActivity.instance();
        // Read-only handle here; writes go through the fragment's editor field, which onResume
        // created.
        final SharedPreferences preferences = getActivity().getSharedPreferences("PREFERENCE_DATA", 0);
        switch (type) {
            case 1:
                // mV checked: both pH alarms are switched off.
                if (rdBtn_MV.isChecked()) {
                    managerActivity.setHighPhAlarm(false);
                    managerActivity.setLowPhAlarm(false);
                    editor.putBoolean("HighPhEnabled", false);
                    editor.putBoolean("LowPhEnabled", false);
                }
                if (rdBtn_PH.isChecked()) {
                    managerActivity.setHighMvAlarm(false);
                    managerActivity.setLowMvAlarm(false);
                    editor.putBoolean("HighMvEnabled", false);
                    editor.putBoolean("LowMvEnabled", false);
                }
                // Temperature alarms are not cleared on a unit switch; they are reloaded from
                // preferences instead.
                boolean isHighTemp = preferences.getBoolean("HighTemperatureEnabled", false);
                boolean isLowTemp = preferences.getBoolean("LowTemperatureEnabled", false);
                managerActivity.setHighTemperatureAlarm(isHighTemp);
                managerActivity.setLowTemperatureAlarm(isLowTemp);

                if (managerActivity.isHighMvAlarmEnabled() || managerActivity.isLowMvAlarmEnabled() ||
                        managerActivity.isHighPhAlarmEnabled() || managerActivity.isLowPhAlarmEnabled() ||
                        managerActivity.isHighTemperatureAlarmEnabled() || managerActivity.isLowTemperatureAlarmEnabled()) {
                    txtAlarmState.setText(R.string.pref_alarm_on);
                } else {
                    txtAlarmState.setText(R.string.pref_alarm_off);
                }
                break;
            case 2:
                if (rdBtn_MV.isChecked()) {
                    managerActivity.setHighPhAlarm2(false);
                    managerActivity.setLowPhAlarm2(false);
                    editor.putBoolean("HighPhEnabled2", false);
                    editor.putBoolean("LowPhEnabled2", false);
                }
                if (rdBtn_PH.isChecked()) {
                    managerActivity.setHighMvAlarm2(false);
                    managerActivity.setLowMvAlarm2(false);
                    editor.putBoolean("HighMvEnabled2", false);
                    editor.putBoolean("LowMvEnabled2", false);
                }
                boolean isHighTemp2 = preferences.getBoolean("HighTemperatureEnabled2", false);
                boolean isLowTemp2 = preferences.getBoolean("LowTemperatureEnabled2", false);
                managerActivity.setHighTemperatureAlarm2(isHighTemp2);
                managerActivity.setLowTemperatureAlarm2(isLowTemp2);

                if (managerActivity.isHighMvAlarmEnabled2() || managerActivity.isLowMvAlarmEnabled2() ||
                        managerActivity.isHighPhAlarmEnabled2() || managerActivity.isLowPhAlarmEnabled2() ||
                        managerActivity.isHighTemperatureAlarmEnabled2() || managerActivity.isLowTemperatureAlarmEnabled2()) {
                    txtAlarmState.setText(R.string.pref_alarm_on);
                } else {
                    txtAlarmState.setText(R.string.pref_alarm_off);
                }
                break;
        }
    }


    /**
     * Builds the alarm dialog for the shown slot: temperature limits in the checked unit, pH and
     * mV limits formatted to the current resolution, and switches preloaded. Only the fields and
     * switches of the current unit are enabled; the other unit's switches are cleared. OK
     * validates and saves through a listener set after show, which lets failed checks keep the
     * dialog open.
     */
    private void openAlarmSettings() {
        // Returns while an alarm dialog is already showing.
        if (alarmDialog != null)
            return;

        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflated with a null root because the dialog supplies the parent.
        View view = inflater.inflate(R.layout.layout_settings_alarm, null);
        final TextView tempHeading = view.findViewById(R.id.tempHeading);
        final EditText txt_high_temperature = view.findViewById(R.id.txt_high_temperature);
        final EditText txt_low_temperature = view.findViewById(R.id.txt_low_temperature);
        final Switch switch_high_temperature = view.findViewById(R.id.switch_high_temperature);
        final Switch switch_low_temperature = view.findViewById(R.id.switch_low_temperature);
        final EditText txt_high_ph = view.findViewById(R.id.txt_high_ph);
        final EditText txt_low_ph = view.findViewById(R.id.txt_low_ph);
        final Switch switch_high_ph = view.findViewById(R.id.switch_high_ph);
        final Switch switch_low_ph = view.findViewById(R.id.switch_low_ph);
        final EditText txt_high_mv = view.findViewById(R.id.txt_high_mv);
        final EditText txt_low_mv = view.findViewById(R.id.txt_low_mv);
        final Switch switch_high_mv = view.findViewById(R.id.switch_high_mv);
        final Switch switch_low_mv = view.findViewById(R.id.switch_low_mv);

        // One DecimalKeyListener instance is shared by all six limit fields.
        DecimalKeyListener virtualKeypad = new DecimalKeyListener();
        txt_high_temperature.setKeyListener(virtualKeypad);
        txt_low_temperature.setKeyListener(virtualKeypad);
        txt_high_mv.setKeyListener(virtualKeypad);
        txt_low_mv.setKeyListener(virtualKeypad);
        txt_high_ph.setKeyListener(virtualKeypad);
        txt_low_ph.setKeyListener(virtualKeypad);

        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("PREFERENCE_DATA",
                Context.MODE_PRIVATE);

        // Temperature switches always load their stored state; the pH and mV switches below also
        // need the overall alarm to be on.
        if (mParam2.isEmpty()) {
            switch_high_temperature.setChecked(sharedPreferences.getBoolean("HighTemperatureEnabled",
                    false));
            switch_low_temperature.setChecked(sharedPreferences.getBoolean("LowTemperatureEnabled",
                    false));
        } else if (mParam2.equalsIgnoreCase("device2")) {
            switch_high_temperature.setChecked(sharedPreferences.getBoolean("HighTemperatureEnabled2",
                    false));
            switch_low_temperature.setChecked(sharedPreferences.getBoolean("LowTemperatureEnabled2",
                    false));
        }

        // Next or Done on the high temperature field moves focus to the low one. The listener
        // returns true for every action, marking each one as handled.
        txt_high_temperature.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId & EditorInfo.IME_MASK_ACTION) {
                    case EditorInfo.IME_ACTION_NEXT:
                    case EditorInfo.IME_ACTION_DONE:
                        txt_low_temperature.requestFocus();
                        break;
                }
                return true;
            }
        });

        // From low temperature, focus moves to high pH when pH is checked, otherwise to high mV.
        txt_low_temperature.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId & EditorInfo.IME_MASK_ACTION) {
                    case EditorInfo.IME_ACTION_NEXT:
                    case EditorInfo.IME_ACTION_DONE:
                        if (rdBtn_PH.isChecked()) {
                            txt_high_ph.requestFocus();
                        } else {
                            txt_high_mv.requestFocus();
                        }
                        break;
                }
                return true;
            }
        });

        // The last mV field hides the keyboard on Next or Done; any failure to reach the input
        // service is ignored.
        txt_low_mv.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId & EditorInfo.IME_MASK_ACTION) {
                    case EditorInfo.IME_ACTION_NEXT:
                    case EditorInfo.IME_ACTION_DONE:
                        try {
                            InputMethodManager methodManager = (InputMethodManager) getActivity()
                                    .getSystemService(Activity.INPUT_METHOD_SERVICE);
                            methodManager.hideSoftInputFromWindow(txt_low_mv.getWindowToken(), 0);
                        } catch (Exception e) {

                        }
                        break;
                }
                return true;
            }
        });

        // Same for the last pH field.
        txt_low_ph.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId & EditorInfo.IME_MASK_ACTION) {
                    case EditorInfo.IME_ACTION_NEXT:
                    case EditorInfo.IME_ACTION_DONE:
                        try {
                            InputMethodManager methodManager = (InputMethodManager) getActivity()
                                    .getSystemService(Activity.INPUT_METHOD_SERVICE);
                            methodManager.hideSoftInputFromWindow(txt_low_ph.getWindowToken(), 0);
                        } catch (Exception e) {

                        }
                        break;
                }
                return true;
            }
        });

        // Limits are stored in Celsius and converted for display when Fahrenheit is checked.
        // Filters accept -20 to 120 in Celsius or -4 to 248 in Fahrenheit, the same span: -20 ×
        // 1.8 + 32 = -4 and 120 × 1.8 + 32 = 248.
        if (rdBtn_temp_celsius.isChecked()) {
            tempHeading.setText(R.string.temp_heading_celsius);
            if (mParam2.isEmpty()) {
                // String.format without a locale uses the default one, so some locales show a
                // comma as the decimal separator.
                txt_high_temperature.setText(String.format("%.1f",
                        sharedPreferences.getFloat("HighTemperatureLimit",
                                GlobalData.TEMP_HIGH_VALUE)));
                txt_low_temperature.setText(String.format("%.1f",
                        sharedPreferences.getFloat("LowTemperatureLimit",
                                GlobalData.TEMP_LOW_VALUE)));
            } else if (mParam2.equalsIgnoreCase("device2")) {
                txt_high_temperature.setText(String.format("%.1f",
                        sharedPreferences.getFloat("HighTemperatureLimit2",
                                GlobalData.TEMP_HIGH_VALUE)));
                txt_low_temperature.setText(String.format("%.1f",
                        sharedPreferences.getFloat("LowTemperatureLimit2",
                                GlobalData.TEMP_LOW_VALUE)));
            }
            txt_high_temperature.setFilters(new InputFilter[] {new InputFilterMinMax(-20, 120, 1)});
            txt_low_temperature.setFilters(new InputFilter[] {new InputFilterMinMax(-20, 120, 1)});
        } else {
            tempHeading.setText(R.string.temp_heading_fahrenheit);
            if (mParam2.isEmpty()) {
                txt_high_temperature.setText(String.format("%.1f",
                        DataConverter.convertToTempFahrenheit(sharedPreferences.getFloat("HighTemperatureLimit",
                                GlobalData.TEMP_HIGH_VALUE))));
                txt_low_temperature.setText(String.format("%.1f",
                        DataConverter.convertToTempFahrenheit(sharedPreferences.getFloat("LowTemperatureLimit",
                                GlobalData.TEMP_LOW_VALUE))));
            } else if (mParam2.equalsIgnoreCase("device2")) {
                txt_high_temperature.setText(String.format("%.1f",
                        DataConverter.convertToTempFahrenheit(sharedPreferences.getFloat("HighTemperatureLimit2",
                                GlobalData.TEMP_HIGH_VALUE))));
                txt_low_temperature.setText(String.format("%.1f",
                        DataConverter.convertToTempFahrenheit(sharedPreferences.getFloat("LowTemperatureLimit2",
                                GlobalData.TEMP_LOW_VALUE))));
            }
            txt_high_temperature.setFilters(new InputFilter[] {new InputFilterMinMax(-4, 248, 1)});
            txt_low_temperature.setFilters(new InputFilter[] {new InputFilterMinMax(-4, 248, 1)});
        }

        ManagerActivity mManagerActivity = ManagerActivity.instance();

        boolean isAlarmEnabled = false;
        if (mParam2.isEmpty()) {
            isAlarmEnabled = mManagerActivity.isAlarmEnabled();
        } else if (mParam2.equalsIgnoreCase("device2")) {
            isAlarmEnabled = mManagerActivity.isAlarmEnabled2();
        }

        // pH switches keep their stored state only with pH checked and the slot's alarm on;
        // otherwise they start cleared.
        if (rdBtn_PH.isChecked() && isAlarmEnabled) {
            if (mParam2.isEmpty()) {
                switch_high_ph.setChecked(sharedPreferences.getBoolean("HighPhEnabled",
                        false));
                switch_low_ph.setChecked(sharedPreferences.getBoolean("LowPhEnabled",
                        false));
            } else if (mParam2.equalsIgnoreCase("device2")) {
                switch_high_ph.setChecked(sharedPreferences.getBoolean("HighPhEnabled2",
                        false));
                switch_low_ph.setChecked(sharedPreferences.getBoolean("LowPhEnabled2",
                        false));
            }
        } else {
            switch_high_ph.setChecked(false);
            switch_low_ph.setChecked(false);
        }

        // Decimal places follow the checked pH resolution: one for 0.1, two for 0.01, three
        // otherwise. Example: a stored 7.0 shows as "7.0", "7.00" or "7.000".
        if (rdBtn_resolution_ph_state1.isChecked()) {
            if (mParam2.isEmpty()) {
                txt_high_ph.setText(String.format("%.1f",
                        sharedPreferences.getFloat("HighPhLimit",
                                GlobalData.PH_HIGH_VALUE)));
                txt_low_ph.setText(String.format("%.1f",
                        sharedPreferences.getFloat("LowPhLimit",
                                GlobalData.PH_LOW_VALUE)));
            } else if (mParam2.equalsIgnoreCase("device2")) {
                txt_high_ph.setText(String.format("%.1f",
                        sharedPreferences.getFloat("HighPhLimit2",
                                GlobalData.PH_HIGH_VALUE)));
                txt_low_ph.setText(String.format("%.1f",
                        sharedPreferences.getFloat("LowPhLimit2",
                                GlobalData.PH_LOW_VALUE)));
            }
        } else if (rdBtn_resolution_ph_state2.isChecked()) {
            if (mParam2.isEmpty()) {
                txt_high_ph.setText(String.format("%.2f",
                        sharedPreferences.getFloat("HighPhLimit",
                                GlobalData.PH_HIGH_VALUE)));
                txt_low_ph.setText(String.format("%.2f",
                        sharedPreferences.getFloat("LowPhLimit",
                                GlobalData.PH_LOW_VALUE)));
            } else if (mParam2.equalsIgnoreCase("device2")) {
                txt_high_ph.setText(String.format("%.2f",
                        sharedPreferences.getFloat("HighPhLimit2",
                                GlobalData.PH_HIGH_VALUE)));
                txt_low_ph.setText(String.format("%.2f",
                        sharedPreferences.getFloat("LowPhLimit2",
                                GlobalData.PH_LOW_VALUE)));
            }
        } else {
            if (mParam2.isEmpty()) {
                txt_high_ph.setText(String.format("%.3f",
                        sharedPreferences.getFloat("HighPhLimit",
                                GlobalData.PH_HIGH_VALUE)));
                txt_low_ph.setText(String.format("%.3f",
                        sharedPreferences.getFloat("LowPhLimit",
                                GlobalData.PH_LOW_VALUE)));
            } else if (mParam2.equalsIgnoreCase("device2")) {
                txt_high_ph.setText(String.format("%.3f",
                        sharedPreferences.getFloat("HighPhLimit2",
                                GlobalData.PH_HIGH_VALUE)));
                txt_low_ph.setText(String.format("%.3f",
                        sharedPreferences.getFloat("LowPhLimit2",
                                GlobalData.PH_LOW_VALUE)));
            }
        }

        // pH limits accept -2 to 16 whatever the resolution.
        txt_high_ph.setFilters(new InputFilter[] {new InputFilterMinMax(-2, 16, 3)});
        txt_low_ph.setFilters(new InputFilter[] {new InputFilterMinMax(-2, 16, 3)});

        // mV switches follow the same rule with the mV unit.
        if (rdBtn_MV.isChecked() && isAlarmEnabled) {
            if (mParam2.isEmpty()) {
                switch_high_mv.setChecked(sharedPreferences.getBoolean("HighMvEnabled",
                        false));
                switch_low_mv.setChecked(sharedPreferences.getBoolean("LowMvEnabled",
                        false));
            } else if (mParam2.equalsIgnoreCase("device2")) {
                switch_high_mv.setChecked(sharedPreferences.getBoolean("HighMvEnabled2",
                        false));
                switch_low_mv.setChecked(sharedPreferences.getBoolean("LowMvEnabled2",
                        false));
            }
        } else {
            switch_high_mv.setChecked(false);
            switch_low_mv.setChecked(false);
        }

        // No decimals at 1 mV resolution, one at 0.1 mV. Example: 800 shows as "800" or "800.0".
        if (rdBtn_resolution_mv_state1.isChecked()) {
            if (mParam2.isEmpty()) {
                txt_high_mv.setText(String.format("%.0f",
                        sharedPreferences.getFloat("HighMvLimit",
                                GlobalData.MV_HIGH_VALUE)));
                txt_low_mv.setText(String.format("%.0f",
                        sharedPreferences.getFloat("LowMvLimit",
                                GlobalData.MV_LOW_VALUE)));
            } else if (mParam2.equalsIgnoreCase("device2")) {
                txt_high_mv.setText(String.format("%.0f",
                        sharedPreferences.getFloat("HighMvLimit2",
                                GlobalData.MV_HIGH_VALUE)));
                txt_low_mv.setText(String.format("%.0f",
                        sharedPreferences.getFloat("LowMvLimit2",
                                GlobalData.MV_LOW_VALUE)));
            }
        } else {
            if (mParam2.isEmpty()) {
                txt_high_mv.setText(String.format("%.1f",
                        sharedPreferences.getFloat("HighMvLimit",
                                GlobalData.MV_HIGH_VALUE)));
                txt_low_mv.setText(String.format("%.1f",
                        sharedPreferences.getFloat("LowMvLimit",
                                GlobalData.MV_LOW_VALUE)));
            } else if (mParam2.equalsIgnoreCase("device2")) {
                txt_high_mv.setText(String.format("%.1f",
                        sharedPreferences.getFloat("HighMvLimit2",
                                GlobalData.MV_HIGH_VALUE)));
                txt_low_mv.setText(String.format("%.1f",
                        sharedPreferences.getFloat("LowMvLimit2",
                                GlobalData.MV_LOW_VALUE)));
            }
        }

        // mV limits accept -800 to 800.
        txt_high_mv.setFilters(new InputFilter[] {new InputFilterMinMax(-800, 800, 1)});
        txt_low_mv.setFilters(new InputFilter[] {new InputFilterMinMax(-800, 800, 1)});

        // Fields and switches of the unit not in use are disabled and their switches cleared, so
        // OK saves those alarms as off.
        if (rdBtn_PH.isChecked()) {
            txt_high_ph.setEnabled(true);
            txt_low_ph.setEnabled(true);
            txt_high_mv.setEnabled(false);
            txt_low_mv.setEnabled(false);
            switch_high_mv.setChecked(false);
            switch_low_mv.setChecked(false);
            switch_high_mv.setEnabled(false);
            switch_low_mv.setEnabled(false);
            switch_high_ph.setEnabled(true);
            switch_low_ph.setEnabled(true);
        } else {
            txt_high_ph.setEnabled(false);
            txt_low_ph.setEnabled(false);
            txt_high_mv.setEnabled(true);
            txt_low_mv.setEnabled(true);
            switch_high_ph.setChecked(false);
            switch_low_ph.setChecked(false);
            switch_high_mv.setEnabled(true);
            switch_low_mv.setEnabled(true);
            switch_high_ph.setEnabled(false);
            switch_low_ph.setEnabled(false);
        }

        // Title, content and non-cancelable setup; the dialog closes only through its buttons.
        alarmDialog = new AlertDialog.Builder(getActivity());
        alarmDialog.setTitle(R.string.alarm_setting);
        alarmDialog.setView(view);
        alarmDialog.setCancelable(false);
        // Clearing the builder on dismiss lets the dialog open again.
        alarmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                alarmDialog = null;
            }
        });
        // The listeners are null here; handlers are attached to the buttons after show, so a click
        // does not close the dialog by itself.
        alarmDialog.setPositiveButton(R.string.btn_ok, null)
                .setNegativeButton(R.string.btn_cancel, null);

        // getButton returns the buttons only once the dialog has been shown.
        aDialog = alarmDialog.show();
        aDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @SuppressLint("CommitPrefEdits")
            @Override
            public void onClick(View v) {
                // An enabled alarm with an empty limit shows a toast and leaves the dialog open,
                // since this branch never dismisses.
                if ((switch_high_temperature.isChecked() && txt_high_temperature.getText().toString()
                        .trim().isEmpty()) || (switch_low_temperature.isChecked() &&
                        txt_low_temperature.getText().toString().trim().isEmpty()) || (switch_high_ph
                        .isChecked() && txt_high_ph.getText().toString().trim().isEmpty()) || (switch_low_ph
                        .isChecked() && txt_low_ph.getText().toString().trim().isEmpty()) ||
                        ((switch_high_mv.isChecked() && txt_high_mv.getText().toString().trim()
                                .isEmpty()) || (switch_low_mv.isChecked() && txt_low_mv.getText()
                                .toString().trim().isEmpty()))) {
                    Toast.makeText(getActivity(), R.string.msg_empty_field,
                            Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        // Each high and low pair is compared only when both of its switches are
                        // on. Example: high pH 4 and low pH 7, both enabled, shows the
                        // low-greater-than-high toast; with the low switch off the pair is not
                        // compared.
                        if ((switch_high_temperature.isChecked() && switch_low_temperature.isChecked()
                                && FloatVal.valueOf(txt_high_temperature.getText().toString().trim()) <
                                FloatVal.valueOf(txt_low_temperature.getText().toString().trim())) ||
                                (switch_high_ph.isChecked() && switch_low_ph.isChecked() &&
                                        FloatVal.valueOf(txt_high_ph.getText().toString().trim()) <
                                                FloatVal.valueOf(txt_low_ph.getText().toString().trim())) ||
                                ((switch_high_mv.isChecked() && switch_low_mv.isChecked() &&
                                        FloatVal.valueOf(txt_high_mv.getText().toString().trim()) <
                                                FloatVal.valueOf(txt_low_mv.getText().toString().trim())))) {
                            Toast.makeText(getActivity(), R.string.low_greater_than_high,
                                    Toast.LENGTH_SHORT).show();
                            // Keep the dialog open so the limits can be corrected
                            return;
                        } else {
                            SharedPreferences sharedPreferences = null;
                            ManagerActivity mMangerActivity = (ManagerActivity) getActivity();
                            try {
                                sharedPreferences = mMangerActivity.getSharedPreferences(
                                        "PREFERENCE_DATA", Context.MODE_PRIVATE);
                            } catch (Exception e) {
                                e.printStackTrace();
                                aDialog.dismiss();
                            }

                            // Each limit is checked against exclusive bounds, and out-of-range or
                            // unparsable text is replaced in the field by the default before
                            // saving. Example: in Celsius a high temperature of 130, or exactly
                            // 120, becomes GlobalData.TEMP_HIGH_VALUE. Disabled fields are checked
                            // the same way.
                            try {
                                float highTemp = FloatVal.valueOf(txt_high_temperature.getText().toString().trim());
                                if (rdBtn_temp_celsius.isChecked()) {
                                    if (highTemp <= -20 || highTemp >= 120) {
                                        txt_high_temperature.setText(String.valueOf(GlobalData.TEMP_HIGH_VALUE));
                                    }
                                } else {
                                    // In Fahrenheit the default is shown converted, with one
                                    // decimal.
                                    if (highTemp <= -4 || highTemp >= 248) {
                                        txt_high_temperature.setText(String.format("%.1f",
                                                DataConverter.convertToTempFahrenheit(GlobalData.TEMP_HIGH_VALUE)));
                                    }
                                }
                            } catch (Exception ex) {
                                if (rdBtn_temp_celsius.isChecked()) {
                                    txt_high_temperature.setText(String.valueOf(GlobalData.TEMP_HIGH_VALUE));
                                } else {
                                    txt_high_temperature.setText(String.format("%.1f",
                                            DataConverter.convertToTempFahrenheit(GlobalData.TEMP_HIGH_VALUE)));
                                }
                            }
                            try {
                                float lowTemp = FloatVal.valueOf(txt_low_temperature.getText().toString().trim());
                                if (rdBtn_temp_celsius.isChecked()) {
                                    if (lowTemp <= -20 || lowTemp >= 120) {
                                        txt_low_temperature.setText(String.valueOf(GlobalData.TEMP_LOW_VALUE));
                                    }
                                } else {
                                    if (lowTemp <= -4 || lowTemp >= 248) {
                                        txt_low_temperature.setText(String.format("%.1f",
                                                DataConverter.convertToTempFahrenheit(GlobalData.TEMP_LOW_VALUE)));
                                    }
                                }
                            } catch (Exception ex) {
                                if (rdBtn_temp_celsius.isChecked()) {
                                    txt_low_temperature.setText(String.valueOf(GlobalData.TEMP_LOW_VALUE));
                                } else {
                                    txt_low_temperature.setText(String.format("%.1f",
                                            DataConverter.convertToTempFahrenheit(GlobalData.TEMP_LOW_VALUE)));
                                }
                            }
                            // pH bounds are -2 and 16, both exclusive.
                            try {
                                float highPh = FloatVal.valueOf(txt_high_ph.getText().toString().trim());
                                if (highPh <= -2 || highPh >= 16) {
                                    txt_high_ph.setText(String.valueOf(GlobalData.PH_HIGH_VALUE));
                                }
                            } catch (Exception ex) {
                                txt_high_ph.setText(String.valueOf(GlobalData.PH_HIGH_VALUE));
                            }
                            try {
                                float lowPh = FloatVal.valueOf(txt_low_ph.getText().toString().trim());
                                if (lowPh <= -2 || lowPh >= 16) {
                                    txt_low_ph.setText(String.valueOf(GlobalData.PH_LOW_VALUE));
                                }
                            } catch (Exception ex) {
                                txt_low_ph.setText(String.valueOf(GlobalData.PH_LOW_VALUE));
                            }
                            // mV bounds are -800 and 800, exclusive, so exactly 800 resets to the
                            // default.
                            try {
                                float highMvVal = FloatVal.valueOf(txt_high_mv.getText().toString().trim());
                                if (highMvVal <= -800 || highMvVal >= 800) {
                                    txt_high_mv.setText(String.valueOf(GlobalData.MV_HIGH_VALUE));
                                }
                            } catch (Exception ex) {
                                txt_high_mv.setText(String.valueOf(GlobalData.MV_HIGH_VALUE));
                            }
                            try {
                                float lowMvVal = FloatVal.valueOf(txt_low_mv.getText().toString().trim());
                                if (lowMvVal <= -800 || lowMvVal >= 800) {
                                    txt_low_mv.setText(String.valueOf(GlobalData.MV_LOW_VALUE));
                                }
                            } catch (Exception ex) {
                                txt_low_mv.setText(String.valueOf(GlobalData.MV_LOW_VALUE));
                            }

                            // This local editor shadows the fragment's field and is applied once
                            // below.
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            if (mParam2.isEmpty()) {
                                // Switch states go both to the activity and to preferences.
                                mMangerActivity.setHighTemperatureAlarm(switch_high_temperature.isChecked());
                                mMangerActivity.setLowTemperatureAlarm(switch_low_temperature.isChecked());
                                editor.putBoolean("HighTemperatureEnabled",
                                        switch_high_temperature.isChecked());
                                editor.putBoolean("LowTemperatureEnabled",
                                        switch_low_temperature.isChecked());
                            } else if (mParam2.equalsIgnoreCase("device2")) {
                                mMangerActivity.setHighTemperatureAlarm2(switch_high_temperature.isChecked());
                                mMangerActivity.setLowTemperatureAlarm2(switch_low_temperature.isChecked());
                                editor.putBoolean("HighTemperatureEnabled2",
                                        switch_high_temperature.isChecked());
                                editor.putBoolean("LowTemperatureEnabled2",
                                        switch_low_temperature.isChecked());
                            }

                            // In Celsius the field values are stored and passed to the activity as
                            // typed, after the range resets above.
                            if (rdBtn_temp_celsius.isChecked()) {
                                if (mParam2.isEmpty()) {
                                    editor.putFloat("HighTemperatureLimit",
                                            FloatVal.valueOf(txt_high_temperature.getText().toString().trim()));
                                    editor.putFloat("LowTemperatureLimit",
                                            FloatVal.valueOf(txt_low_temperature.getText().toString().trim()));
                                    mMangerActivity.setHighTemperatureLimit(
                                            FloatVal.valueOf(txt_high_temperature.getText().toString().trim()));
                                    mMangerActivity.setLowTemperatureLimit(
                                            FloatVal.valueOf(txt_low_temperature.getText().toString().trim()));
                                } else if (mParam2.equalsIgnoreCase("device2")){
                                    editor.putFloat("HighTemperatureLimit2",
                                            FloatVal.valueOf(txt_high_temperature.getText().toString().trim()));
                                    editor.putFloat("LowTemperatureLimit2",
                                            FloatVal.valueOf(txt_low_temperature.getText().toString().trim()));
                                    mMangerActivity.setHighTemperatureLimit2(
                                            FloatVal.valueOf(txt_high_temperature.getText().toString().trim()));
                                    mMangerActivity.setLowTemperatureLimit2(
                                            FloatVal.valueOf(txt_low_temperature.getText().toString().trim()));
                                }
                            } else {
                                // Limits are always stored in Celsius
                                float highTempCelsius = FloatVal.valueOf(DataConverter.convertToCelsius(
                                        FloatVal.valueOf(txt_high_temperature.getText().toString().trim())));
                                if (mParam2.isEmpty()) {
                                    editor.putFloat("HighTemperatureLimit", highTempCelsius);
                                } else if (mParam2.equalsIgnoreCase("device2")) {
                                    editor.putFloat("HighTemperatureLimit2", highTempCelsius);
                                }

                                float lowTempCelsius = FloatVal.valueOf(DataConverter.convertToCelsius(
                                        FloatVal.valueOf(txt_low_temperature.getText().toString().trim())));
                                if (mParam2.isEmpty()) {
                                    editor.putFloat("LowTemperatureLimit", lowTempCelsius);
                                    mMangerActivity.setHighTemperatureLimit(DataConverter.convertToCelsius(
                                            FloatVal.valueOf(txt_high_temperature.getText().toString().trim())));
                                    mMangerActivity.setLowTemperatureLimit(DataConverter.convertToCelsius(
                                            FloatVal.valueOf(txt_low_temperature.getText().toString().trim())));
                                } else if (mParam2.equalsIgnoreCase("device2")) {
                                    editor.putFloat("LowTemperatureLimit2", lowTempCelsius);
                                    mMangerActivity.setHighTemperatureLimit2(DataConverter.convertToCelsius(
                                            FloatVal.valueOf(txt_high_temperature.getText().toString().trim())));
                                    mMangerActivity.setLowTemperatureLimit2(DataConverter.convertToCelsius(
                                            FloatVal.valueOf(txt_low_temperature.getText().toString().trim())));
                                }
                            }

                            // pH flags and limits are saved whichever unit is checked; with mV
                            // checked the pH switches were cleared, so those alarms are saved as
                            // off.
                            if (mParam2.isEmpty()) {
                                editor.putBoolean("HighPhEnabled",
                                        switch_high_ph.isChecked());
                                editor.putBoolean("LowPhEnabled",
                                        switch_low_ph.isChecked());
                                editor.putFloat("HighPhLimit",
                                        FloatVal.valueOf(txt_high_ph.getText().toString().trim()));
                                editor.putFloat("LowPhLimit",
                                        FloatVal.valueOf(txt_low_ph.getText().toString().trim()));
                                mMangerActivity.setHighPhAlarm(switch_high_ph.isChecked());
                                mMangerActivity.setLowPhAlarm(switch_low_ph.isChecked());
                                mMangerActivity.setHighPhLimit(
                                        FloatVal.valueOf(txt_high_ph.getText().toString()));
                                mMangerActivity.setLowPhLimit(
                                        FloatVal.valueOf(txt_low_ph.getText().toString()));
                            } else if (mParam2.equalsIgnoreCase("device2")) {
                                editor.putBoolean("HighPhEnabled2",
                                        switch_high_ph.isChecked());
                                editor.putBoolean("LowPhEnabled2",
                                        switch_low_ph.isChecked());
                                editor.putFloat("HighPhLimit2",
                                        FloatVal.valueOf(txt_high_ph.getText().toString().trim()));
                                editor.putFloat("LowPhLimit2",
                                        FloatVal.valueOf(txt_low_ph.getText().toString().trim()));
                                mMangerActivity.setHighPhAlarm2(switch_high_ph.isChecked());
                                mMangerActivity.setLowPhAlarm2(switch_low_ph.isChecked());
                                mMangerActivity.setHighPhLimit2(
                                        FloatVal.valueOf(txt_high_ph.getText().toString()));
                                mMangerActivity.setLowPhLimit2(
                                        FloatVal.valueOf(txt_low_ph.getText().toString()));
                            }

                            // mV flags and limits follow the same rule.
                            if (mParam2.isEmpty()) {
                                editor.putBoolean("HighMvEnabled",
                                        switch_high_mv.isChecked());
                                editor.putBoolean("LowMvEnabled",
                                        switch_low_mv.isChecked());
                                editor.putFloat("HighMvLimit",
                                        FloatVal.valueOf(txt_high_mv.getText().toString()));
                                editor.putFloat("LowMvLimit",
                                        FloatVal.valueOf(txt_low_mv.getText().toString()));
                                mMangerActivity.setHighMvAlarm(switch_high_mv.isChecked());
                                mMangerActivity.setLowMvAlarm(switch_low_mv.isChecked());
                                mMangerActivity.setHighMvLimit(
                                        FloatVal.valueOf(txt_high_mv.getText().toString()));
                                mMangerActivity.setLowMvLimit(
                                        FloatVal.valueOf(txt_low_mv.getText().toString()));
                            } else if (mParam2.equalsIgnoreCase("device2")) {
                                editor.putBoolean("HighMvEnabled2",
                                        switch_high_mv.isChecked());
                                editor.putBoolean("LowMvEnabled2",
                                        switch_low_mv.isChecked());
                                editor.putFloat("HighMvLimit2",
                                        FloatVal.valueOf(txt_high_mv.getText().toString()));
                                editor.putFloat("LowMvLimit2",
                                        FloatVal.valueOf(txt_low_mv.getText().toString()));
                                mMangerActivity.setHighMvAlarm2(switch_high_mv.isChecked());
                                mMangerActivity.setLowMvAlarm2(switch_low_mv.isChecked());
                                mMangerActivity.setHighMvLimit2(
                                        FloatVal.valueOf(txt_high_mv.getText().toString()));
                                mMangerActivity.setLowMvLimit2(
                                        FloatVal.valueOf(txt_low_mv.getText().toString()));
                            }

                            // One apply commits all staged alarm values for the slot.
                            editor.apply();

                            // The label follows the activity's overall alarm state after the
                            // setters above.
                            boolean alarm = false;
                            if (mParam2.isEmpty()) {
                                alarm = mMangerActivity.isAlarmEnabled();
                            } else if (mParam2.equalsIgnoreCase("device2")) {
                                alarm = mMangerActivity.isAlarmEnabled2();
                            }

                            if (alarm) {
                                txtAlarmState.setText(R.string.pref_alarm_on);
                            } else {
                                txtAlarmState.setText(R.string.pref_alarm_off);
                            }
                        }
                    } catch (Exception ex) {
                        // A parse failure after validation lands here with the invalid-limits
                        // toast; the dialog still closes below.
                        try {
                            Toast.makeText(getActivity(), R.string.invalid_limits,
                                    Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Reached after saving or after that toast; only the empty-field and order
                    // checks keep the dialog open.
                    aDialog.dismiss();
                }
            }
        });

        // Cancel closes without saving; the dismiss listener then clears the builder.
        aDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aDialog.dismiss();
            }
        });

        // The window resizes for the keyboard, and the keyboard is toggled so it appears for the
        // first field.
        aDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }


    /**
     * Defaults and bounds for manual compensation, the same temperature range as the alarm filters
     * in each unit.
     */
    private static final String DEFAULT_TEMP_COMPENSATION_CELSIUS = "25.0";
    private static final String DEFAULT_TEMP_COMPENSATION_FAHRENHEIT = "77.0";
    private static final int CELSIUS_MIN_COMPENSATION = -20;
    private static final int CELSIUS_MAX_COMPENSATION = 120;
    private static final int FAHRENHEIT_MIN_COMPENSATION = -4;
    private static final int FAHRENHEIT_MAX_COMPENSATION = 248;


    /**
     * To create manual temperature compensation dialog to set settings for temperature compensation.
     *
     * @param isCelsius true if Celsius is selected or false to select Fahrenheit.
     */
    private void openTempCompensationSettings(boolean isCelsius) {

        // Returns while a compensation dialog is already showing.
        if (tempCompensationDialog != null) {
            return;
        }
        LayoutInflater inflater = getActivity().getLayoutInflater();

        View diaView = inflater.inflate(R.layout.layout_temp_compensation, null);

        final LinearLayout manual_celsius = (LinearLayout) diaView.findViewById(R.id.manual_celsius);

        final LinearLayout manual_fahrenheit = (LinearLayout) diaView.findViewById(R.id.manual_fahrenheit);

        final RadioButton rd_atc = (RadioButton) diaView.findViewById(R.id.rd_atc);

        final RadioButton rd_mtc_celsius = (RadioButton) diaView.findViewById(R.id.rd_mtc_celsius);

        final RadioButton rd_mtc_fahrenheit = (RadioButton) diaView.findViewById(R.id.rd_mtc_fahrenheit);

        final EditText et_mtc_fahrenheit = (EditText) diaView.findViewById(R.id.et_manual_fahrenheit);

        final EditText et_mtc_celsius = (EditText) diaView.findViewById(R.id.et_manual_celsius);


        // One DecimalKeyListener instance is shared by both fields.
        DecimalKeyListener keyListener = new DecimalKeyListener();
        et_mtc_fahrenheit.setKeyListener(keyListener);
        et_mtc_celsius.setKeyListener(keyListener);
        SharedPreferences manTemp = getActivity().getSharedPreferences("PREFERENCE_DATA", getActivity().MODE_PRIVATE);
        // The three radios are kept in step by hand: checking ATC clears both MTC radios and
        // disables both fields, and checking either MTC radio checks the other too and clears ATC.
        // The two fields are always enabled or disabled together. setChecked with an unchanged
        // state fires no callback, which stops these listeners from calling one another without
        // end.
        rd_atc.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                rd_atc.setChecked(isChecked);
                rd_mtc_fahrenheit.setChecked(!isChecked);
                et_mtc_fahrenheit.setEnabled(!isChecked);
                rd_mtc_celsius.setChecked(!isChecked);
                et_mtc_celsius.setEnabled(!isChecked);

            }
        });
        rd_mtc_celsius.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                rd_atc.setChecked(!isChecked);
                rd_mtc_fahrenheit.setChecked(isChecked);
                et_mtc_fahrenheit.setEnabled(isChecked);
                rd_mtc_celsius.setChecked(isChecked);
                et_mtc_celsius.setEnabled(isChecked);
            }
        });

        rd_mtc_fahrenheit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                rd_atc.setChecked(!isChecked);
                rd_mtc_fahrenheit.setChecked(isChecked);
                et_mtc_fahrenheit.setEnabled(isChecked);

                rd_mtc_celsius.setChecked(isChecked);
                et_mtc_celsius.setEnabled(isChecked);
            }
        });

        // IS_MTC_ENABLED, true meaning ATC as in updateTempCompensationState, sets the radios. For
        // a type 11 subtype 2 probe the ATC radio is hidden; the three lines after the branch then
        // set all radios from the stored flag again for every probe.
        if (mParam2.isEmpty()) {

            if (ProbeConfiguration.getInstance().getPtype() == 11
                    && (ProbeConfiguration.getInstance().getPsubtype() == 2)) {
                rd_atc.setVisibility(View.GONE);
                rd_atc.setChecked(manTemp.getBoolean("IS_MTC_ENABLED", true));
                rd_mtc_celsius.setChecked(!manTemp.getBoolean("IS_MTC_ENABLED", true));
                rd_mtc_fahrenheit.setChecked(!manTemp.getBoolean("IS_MTC_ENABLED", true));

                if (rd_atc.isChecked()) {
                    rd_atc.setChecked(false);
                    rd_mtc_celsius.setChecked(true);
                    rd_mtc_fahrenheit.setChecked(true);
                } else {

                    rd_atc.setChecked(manTemp.getBoolean("IS_MTC_ENABLED", true));
                    rd_mtc_celsius.setChecked(!manTemp.getBoolean("IS_MTC_ENABLED", true));
                    rd_mtc_fahrenheit.setChecked(!manTemp.getBoolean("IS_MTC_ENABLED", true));

                }
            } else {
                rd_atc.setVisibility(View.VISIBLE);
                rd_atc.setChecked(manTemp.getBoolean("IS_MTC_ENABLED", true));
                rd_mtc_celsius.setChecked(!manTemp.getBoolean("IS_MTC_ENABLED", true));
                rd_mtc_fahrenheit.setChecked(!manTemp.getBoolean("IS_MTC_ENABLED", true));
            }

            rd_atc.setChecked(manTemp.getBoolean("IS_MTC_ENABLED", true));
            rd_mtc_celsius.setChecked(!manTemp.getBoolean("IS_MTC_ENABLED", true));
            rd_mtc_fahrenheit.setChecked(!manTemp.getBoolean("IS_MTC_ENABLED", true));

            // Shown with "%4.1f": one decimal, padded to four characters. Example: 25 shows as
            // "25.0", 5 as " 5.0" with a leading space.
            et_mtc_celsius.setText(
                    String.format("%4.1f", FloatVal.valueOf(
                            manTemp.getString("MANUAL_TEMP_COMPENSATION_CELSIUS",
                                    DEFAULT_TEMP_COMPENSATION_CELSIUS)
                                    .trim())));
            et_mtc_fahrenheit.setText(
                    String.format("%4.1f", FloatVal.valueOf(
                            manTemp.getString("MANUAL_TEMP_COMPENSATION_FAHRENHEIT",
                                    DEFAULT_TEMP_COMPENSATION_FAHRENHEIT)
                                    .trim())));
        } else if (mParam2.equalsIgnoreCase("device2")) {

            // Same setup for the second slot with the "2" keys.
            if (ProbeConfiguration.getInstance2().getPtype() == 11
                    && (ProbeConfiguration.getInstance2().getPsubtype() == 2)) {
                rd_atc.setVisibility(View.GONE);
                rd_atc.setChecked(manTemp.getBoolean("IS_MTC_ENABLED2", true));
                rd_mtc_celsius.setChecked(!manTemp.getBoolean("IS_MTC_ENABLED2", true));
                rd_mtc_fahrenheit.setChecked(!manTemp.getBoolean("IS_MTC_ENABLED2", true));

                if (rd_atc.isChecked()) {
                    rd_atc.setChecked(false);
                    rd_mtc_celsius.setChecked(true);
                    rd_mtc_fahrenheit.setChecked(true);
                } else {

                    rd_atc.setChecked(manTemp.getBoolean("IS_MTC_ENABLED2", true));
                    rd_mtc_celsius.setChecked(!manTemp.getBoolean("IS_MTC_ENABLED2", true));
                    rd_mtc_fahrenheit.setChecked(!manTemp.getBoolean("IS_MTC_ENABLED2", true));

                }
            } else {

                rd_atc.setVisibility(View.VISIBLE);
                rd_atc.setChecked(manTemp.getBoolean("IS_MTC_ENABLED2", true));
                rd_mtc_celsius.setChecked(!manTemp.getBoolean("IS_MTC_ENABLED2", true));
                rd_mtc_fahrenheit.setChecked(!manTemp.getBoolean("IS_MTC_ENABLED2", true));
            }

            rd_atc.setChecked(manTemp.getBoolean("IS_MTC_ENABLED2", true));
            rd_mtc_celsius.setChecked(!manTemp.getBoolean("IS_MTC_ENABLED2", true));
            rd_mtc_fahrenheit.setChecked(!manTemp.getBoolean("IS_MTC_ENABLED2", true));

            et_mtc_celsius.setText(
                    String.format("%4.1f", FloatVal.valueOf(
                            manTemp.getString("MANUAL_TEMP_COMPENSATION_CELSIUS2",
                                    DEFAULT_TEMP_COMPENSATION_CELSIUS)
                                    .trim())));
            et_mtc_fahrenheit.setText(
                    String.format("%4.1f", FloatVal.valueOf(
                            manTemp.getString("MANUAL_TEMP_COMPENSATION_FAHRENHEIT2",
                                    DEFAULT_TEMP_COMPENSATION_FAHRENHEIT)
                                    .trim())));
        }
        // Negative zero, "-0.0" or "-0,0" with a comma decimal, becomes "0.0"; any other text is
        // kept trimmed, which also drops the space the "%4.1f" width may add.
        et_mtc_celsius.setText(
                (!et_mtc_celsius.getText().toString().trim().equals("-0.0") &&
                        !et_mtc_celsius.getText().toString().trim().equals("-0,0"))
                        ? (et_mtc_celsius.getText().toString().trim())
                        : "0.0");
        et_mtc_fahrenheit.setText(
                (!et_mtc_fahrenheit.getText().toString().trim().equals("-0.0") &&
                        !et_mtc_fahrenheit.getText().toString().trim().equals("-0,0"))
                        ? (et_mtc_fahrenheit.getText().toString().trim())
                        : "0.0");
        tempCompensationDialog = new AlertDialog.Builder(getActivity());
        // Only the field of the selected unit is shown; OK still writes both fields and stores
        // both values.
        if (isCelsius) {
            manual_celsius.setVisibility(View.VISIBLE);
            manual_celsius.setVisibility(View.VISIBLE);
            manual_fahrenheit.setVisibility(View.GONE);
            Log.e("TEMP COMP", "IS CELSIUS");
        } else {
            manual_fahrenheit.setVisibility(View.VISIBLE);
            manual_celsius.setVisibility(View.GONE);
            Log.e("TEMP COMP", "IS FAHRENHEIT");
        }


        short tempMax = 0;
        short tempMin = 0;

        if (mParam2.isEmpty()) {
            tempMax = ProbeConfiguration.getInstance().getRangeLimits().getTemperatureMaximum();
            tempMin = ProbeConfiguration.getInstance().getRangeLimits().getTemperatureMinimum();
        } else if (mParam2.equalsIgnoreCase("device2")) {


            tempMax = ProbeConfiguration.getInstance2().getRangeLimits().getTemperatureMaximum();
            tempMin = ProbeConfiguration.getInstance2().getRangeLimits().getTemperatureMinimum();

        }

        DataConverter.convertToTempFahrenheit((float) tempMax);
        DataConverter.convertToTempFahrenheit((float) tempMin);

        if (mParam2.isEmpty()) {

            ProbeConfiguration.getInstance().getRangeLimits().getpHMaximum();
            ProbeConfiguration.getInstance().getRangeLimits().getpHMinimum();

        } else if (mParam2.equalsIgnoreCase("device2")) {

            ProbeConfiguration.getInstance2().getRangeLimits().getpHMaximum();
            ProbeConfiguration.getInstance2().getRangeLimits().getpHMinimum();

        }

        // Only the visible field gets the range filter.
        if (isCelsius) {
            et_mtc_celsius.setFilters(new InputFilter[]{new InputFilterMinMax(CELSIUS_MIN_COMPENSATION, CELSIUS_MAX_COMPENSATION, 1)});
        } else {
            et_mtc_fahrenheit.setFilters(new InputFilter[]{new InputFilterMinMax(FAHRENHEIT_MIN_COMPENSATION, FAHRENHEIT_MAX_COMPENSATION, 1)});

        }


        tempCompensationDialog.setView(diaView);
        tempCompensationDialog
                .setCancelable(false)
                .setPositiveButton(R.string.btn_ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // OK reads both fields, clamps the selected unit's value, converts
                                // it to the other unit and writes both fields back, then stores
                                // both values and the ATC flag for the slot, sends the mode to a
                                // type 981032 device and refreshes ProbeConfiguration. Any
                                // exception is printed and the dialog closes without saving.
                                try {
                                    // The edit comes from the activity's preferences; it is
                                    // applied only after both values are written.
                                    SharedPreferences.Editor editor = ((ManagerActivity) getActivity()).getSharedPreferences("PREFERENCE_DATA", getActivity().MODE_PRIVATE).edit();

                                    // Unparsable input falls back to the default value
                                    float celVal;
                                    try {
                                        celVal = FloatVal.valueOf(et_mtc_celsius.getText().toString().trim().length() > 0 ? et_mtc_celsius.getText().toString().trim() : DEFAULT_TEMP_COMPENSATION_CELSIUS);
                                    } catch (Exception e) {
                                        celVal = 25.0F;
                                        et_mtc_celsius.setText(DEFAULT_TEMP_COMPENSATION_CELSIUS);
                                    }
                                    float FahVal;
                                    try {
                                        FahVal = FloatVal.valueOf(et_mtc_fahrenheit.getText().toString().trim().length() > 0 ? et_mtc_fahrenheit.getText().toString().trim() : DEFAULT_TEMP_COMPENSATION_FAHRENHEIT);
                                    } catch (Exception e) {
                                        FahVal = 77.0F;
                                        et_mtc_fahrenheit.setText(DEFAULT_TEMP_COMPENSATION_FAHRENHEIT);
                                    }

                                    String s1;
                                    if (isCelsius) {
                                        // Celsius clamping: at or below -20 uses "-20", at or
                                        // above 120 uses "120", otherwise the trimmed text, or
                                        // "25.0" when empty. Example: 130 becomes "120"; 40 stays
                                        // "40".
                                        if (et_mtc_celsius.getText().toString().trim().length() > 0 && celVal <= -20) {
                                            s1 = String.valueOf(CELSIUS_MIN_COMPENSATION);
                                        } else if (et_mtc_celsius.getText().toString().trim().length() > 0 && celVal >= 120) {
                                            s1 = String.valueOf(CELSIUS_MAX_COMPENSATION);
                                        } else {
                                            s1 = et_mtc_celsius.getText().toString().trim();
                                            if (s1.length() == 0) {
                                                s1 = DEFAULT_TEMP_COMPENSATION_CELSIUS;
                                            }
                                        }
                                        // The Fahrenheit field is filled from the clamped Celsius
                                        // value through DataConverter.convertToTempFahrenheit.
                                        String fah = String.valueOf(FloatVal.valueOf(String.valueOf(DataConverter.convertToTempFahrenheit(FloatVal.valueOf(s1))))).trim();
                                        // Negative zero is written without its sign by dropping
                                        // the first character.
                                        if (fah.equals("-0.0") || fah.equals("-0,0")) {
                                            et_mtc_fahrenheit.setText(fah.substring(1));
                                        } else {
                                            et_mtc_fahrenheit.setText(fah);
                                        }
                                        String cel = String.valueOf(FloatVal.valueOf(s1)).trim();
                                        if (cel.equals("-0.0") || cel.equals("-0,0")) {
                                            et_mtc_celsius.setText(cel.substring(1));
                                        } else {
                                            et_mtc_celsius.setText(cel);
                                        }
                                    } else {
                                        String s2;
                                        // Fahrenheit clamping: at or below -4 becomes "-4", at or
                                        // above 248 becomes "248", empty becomes "77.0"; the
                                        // Celsius field is then derived through
                                        // DataConverter.convertToCelsius.
                                        if (et_mtc_fahrenheit.getText().toString().trim().length() > 0 && FahVal <= -4) {
                                            s2 = String.valueOf(FAHRENHEIT_MIN_COMPENSATION);
                                        } else if (et_mtc_fahrenheit.getText().toString().trim().length() > 0 && FahVal >= 248) {
                                            s2 = String.valueOf(FAHRENHEIT_MAX_COMPENSATION);
                                        } else {
                                            s2 = et_mtc_fahrenheit.getText().toString().trim();
                                            if (s2.length() == 0) {
                                                s2 = DEFAULT_TEMP_COMPENSATION_FAHRENHEIT;
                                            }
                                        }
                                        float f = FloatVal.valueOf(s2);

                                        String cel = String.valueOf(FloatVal.valueOf(String.valueOf(DataConverter.convertToCelsius(f)).trim()));
                                        if (cel.equals("-0.0") || cel.equals("-0,0")) {

                                            et_mtc_celsius.setText(cel.substring(1));
                                        } else {

                                            et_mtc_celsius.setText(cel);
                                        }
                                        String fah = String.valueOf(FloatVal.valueOf(f)).trim();
                                        if (fah.equals("-0.0") || fah.equals("-0,0")) {
                                            et_mtc_fahrenheit.setText(fah.substring(1));
                                        } else {
                                            et_mtc_fahrenheit.setText(fah);
                                        }

                                    }
                                    if (et_mtc_celsius.getText().toString().trim().length() > 0 && et_mtc_fahrenheit.getText().toString().trim().length() > 0) {
                                        Log.e("VALUE", et_mtc_celsius.getText().toString() + "--" + et_mtc_fahrenheit.getText().toString());
                                        if (mParam2.isEmpty()) {
                                            // Type 981032 gets "ATC" at once, or a posted
                                            // "MTC,<value>" with the Celsius field formatted to
                                            // one decimal and any comma turned into a point.
                                            // Example: 25 in a comma-decimal locale formats as
                                            // "25,0" and is sent as "MTC,25.0".
                                            if (deviceType == 981032) {
                                                if (rd_atc.isChecked()) {
                                                    ManagerActivity.instance().otherDevicesViewModel.sendCommands(getString(R.string.str_set_one_values, "ATC"), 1);

                                                } else {
                                                    new Handler().post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // The field is read when the runnable runs, after
                                                            // the writes above in this handler.
                                                            String setCommand = "MTC," + String.format(Locale.getDefault(), "%.1f", FloatVal.parseFloat(et_mtc_celsius.getText().toString())).replace(",", ".");
                                                            System.out.println(">>>>>>>>>>>>>updateMTCValue set " + setCommand);
                                                            ManagerActivity.instance().otherDevicesViewModel.sendCommands(getString(R.string.str_set_one_values, setCommand), 1);


                                                        }
                                                    });
                                                }
                                            }

                                            // Both values are stored as strings and IS_MTC_ENABLED
                                            // gets the ATC radio's state, the same reading
                                            // updateTempCompensationState uses.
                                            editor.putString("MANUAL_TEMP_COMPENSATION_CELSIUS", String.valueOf(FloatVal.valueOf(et_mtc_celsius.getText().toString().trim())));
                                            editor.putString("MANUAL_TEMP_COMPENSATION_FAHRENHEIT", String.valueOf(FloatVal.valueOf(et_mtc_fahrenheit.getText().toString().trim())));
                                            editor.putBoolean("IS_MTC_ENABLED", rd_atc.isChecked());
                                        } else if (mParam2.equalsIgnoreCase("device2")) {
                                            // Second slot: the same commands with the "2" keys.
                                            if (deviceType2 == 981032) {
                                                if (rd_atc.isChecked()) {
                                                    ManagerActivity.instance().otherDevicesViewModel.sendCommands(getString(R.string.str_set_one_values, "ATC"), 2);

                                                } else {
                                                    new Handler().post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            String setCommand = "MTC," + String.format(Locale.getDefault(), "%.1f", FloatVal.parseFloat(et_mtc_celsius.getText().toString())).replace(",", ".");
                                                            System.out.println(">>>>>>>>>>>>>updateMTCValue set " + setCommand);
                                                            ManagerActivity.instance().otherDevicesViewModel.sendCommands(getString(R.string.str_set_one_values, setCommand), 2);


                                                        }
                                                    });
                                                }
                                            }


                                            editor.putString("MANUAL_TEMP_COMPENSATION_CELSIUS2", String.valueOf(FloatVal.valueOf(et_mtc_celsius.getText().toString().trim())));
                                            editor.putString("MANUAL_TEMP_COMPENSATION_FAHRENHEIT2", String.valueOf(FloatVal.valueOf(et_mtc_fahrenheit.getText().toString().trim())));
                                            editor.putBoolean("IS_MTC_ENABLED2", rd_atc.isChecked());
                                        }
                                        editor.apply();
                                        // Pushes the new mode and value into ProbeConfiguration
                                        // and updates the label, so the probe state matches what
                                        // was just stored.
                                        updateTempCompensationState();
                                    }
                                } catch (Exception e) {

                                    e.printStackTrace();
                                }
                            }
                        }
                );

        // Cancel stores nothing and re-runs updateTempCompensationState to restore the label and
        // probe state from preferences.
        tempCompensationDialog.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                updateTempCompensationState();
            }
        });
        // Clearing the builder on dismiss lets the dialog be opened again.
        tempCompensationDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                tempCompensationDialog = null;
            }
        });
        tempCompensationDialog.setTitle(R.string.temp_comp_setting);
        // show it
        tempcdialog = tempCompensationDialog.show();
    }


    /**
     * Switches the default locale to en-US when the language is fa, ur or ar, then resizes the
     * calibration labels with the same sizes as initialization, using the new orientation. The
     * labels are bound in onResume, so this handler relies on a resume having happened first.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (Locale.getDefault().getLanguage().equals("fa") ||
                Locale.getDefault().getLanguage().equals("ur") ||
                Locale.getDefault().getLanguage().equals("ar")) {
            // Locale.setDefault changes the locale for the whole process, including the
            // String.format calls in this class that take no locale.
            Locale locale = new Locale("en", "US");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getActivity().getResources().updateConfiguration(config, null);
        }

        if (AndroidDeviceInfo.getInstance(getActivity()).isTablet()) {
            tv_calib_state.setTextSize(16);
            tv_lbl_last_calibration.setTextSize(16);
        } else {
            // An orientation that is neither landscape nor portrait leaves the sizes unchanged.
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                tv_calib_state.setTextSize(14);
                tv_lbl_last_calibration.setTextSize(14);
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                tv_calib_state.setTextSize(12);
                tv_lbl_last_calibration.setTextSize(12);
            }
        }
    }

    /**
     * Lets other code ask whether this screen is between onResume and the end of onPause.
     */
    public boolean isFragmentVisible() {
        return visible;
    }

}
