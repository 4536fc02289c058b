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

public class SettingsFragment extends Fragment implements View.OnClickListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";

    private String mFragmentName;
    public String mParam2;
    private String mMacAddress;

    private OnFragmentInteractionListener mListener;

    /*******units************/
    private RadioButton rdBtn_PH, rdBtn_MV;
    private RadioButton rdBtn_temp_celsius, rdBtn_temp_fahrenheit;
    private RadioButton rdBtn_resolution_ph_state1,
            rdBtn_resolution_ph_state2,
            rdBtn_resolution_ph_state3;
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
    private RelativeLayout layout_resolution_ph;

    /********Table Display*********/
    private RelativeLayout layout_table_display;
    private RadioButton rdBtn_view_all_table;
    private RadioButton rdBtn_view_tagged_table;

    /*******Graph Display***********/
    private RadioButton rdBtn_graph_PH;
    private RadioButton rdBtn_graph_temp;
    private RadioButton rdBtn_graph_both;

    private RadioButton rdBan_stability_slow;
    private RadioButton rdBan_stability_med;
    private RadioButton rdBan_stability_fast;
    private Button btnCalibrate, btnCalibrationBuffers;
    private Button btnCalibrationReminder, btnTempCompensation, btnAlarm;


    /**************Auto Off Display****************/
    RelativeLayout rel_a_off;
    View sep_rel_a_off;
    private RadioButton rd_aoff_disabled;
    private RadioButton rd_aoff_8min;
    private RadioButton rd_aoff_60min;

    private TextView tv_alarm;
    private TextView tv_tempCompensation, tv_tempCompensationLabel;
    private TextView tv_calib_state, tv_lbl_last_calibration;
    private TextView tv_calibBuffer, tv_calibReminder;
    private TextView txtAlarmState, txtTempCompensation, txtCalibReminderState;

    private Button btnLogSave, btnLogClear, btnLogShare;

    private RadioButton rd_ccm_disconnect, rd_ccm_standby;
    RelativeLayout rel_ccm;
    View sep_rl_ccm;

    RelativeLayout layout_land;
    RelativeLayout layout_port;
    private TextView calibrationReminderLabel;

    SharedPreferences sharedPref;
    SharedPreferences.Editor editor;

    AlertDialog aDialog;
    AlertDialog bdialog;
    AlertDialog clearlogdialog;
    AlertDialog reminderdialog;
    AlertDialog tempcdialog;

    AlertDialog.Builder reminderSelectionDialog;
    AlertDialog.Builder bufferSelectionDialog;
    AlertDialog.Builder tempCompensationDialog;
    AlertDialog.Builder alarmDialog;

    private final String TAG = "SettingsFragment";
    private boolean IS_ATC_ENABLED = true;
    private int deviceType = -12;
    private int deviceType2 = -12;

    private static SettingsFragment settingsFragment = null;
    private CalibrationListener mCalibrationListener;
    private DeviceInfoListener mDeviceInfoListener;

    /**
     * Returns the most recently constructed fragment, whether built by newInstance() or by the
     * system through the empty constructor. It is null until the first one exists.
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
        fragment.setArguments(args);
        // Set again here so the static reference always points at the fragment that was just given
        // arguments.
        settingsFragment = fragment;
        return fragment;
    }

    /**
     * The system needs this no-argument constructor to re-create the fragment. It also records
     * this as the current instance.
     */
    public SettingsFragment() {
        // Required empty public constructor
        settingsFragment = this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mFragmentName = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            mMacAddress = getArguments().getString(ARG_PARAM3);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mFragmentName may be null here (no arguments); it is passed to onSectionAttached() as
        // is.
        if (mListener != null) {
            if (mFragmentName != null) {
                Log.e("LISTENER", mFragmentName);
            } else Log.e("LISTENER", " EMPTY");
            mListener.onSectionAttached(mFragmentName);
        }
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    /**
     * Enables calibration only when mode is not "C" and the pH unit is selected. Does nothing
     * while btnCalibrate is still null. mode must not be null.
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
        // onPause() uses sharedPref and editor, so both must be assigned here first. The lifecycle
        // always runs onResume() before onPause().
        sharedPref = getActivity().getSharedPreferences("PREFERENCE_DATA", Context.MODE_PRIVATE);
        //Retrieve device Type
        deviceType = ConnectedDevice.getInstance().getDevicetype();
        deviceType2 = ConnectedDevice2.getInstance().getDevicetype();
        System.out.println(">>>>>>>>>>>settings deviceType1 " + deviceType);
        System.out.println(">>>>>>>>>>>settings deviceType2 " + deviceType2);
        // One-shot flag: it is cleared before switching screens, so the switch happens only once
        // per time it is set.
        if (GlobalData.setmeasurescreen) {
            GlobalData.setmeasurescreen = false;
            ManagerActivity.instance().flag_internal_screen = true;
            if (ManagerActivity.instance().mNavigationDrawerFragment != null) {
                ManagerActivity.instance().mNavigationDrawerFragment.renableNavigationBar();
            }
            ManagerActivity.instance().setMeasurementScreen();
        }
        initialization();
        // readPreferences() calls the radio buttons and btnCalibrate without null checks, so they
        // must be assigned before it runs.
        readPreferences();
        // The editor is created fresh on every resume and applied in onPause().
        editor = sharedPref.edit();
        // This must follow readPreferences(), which sets rdBtn_PH from the stored unit; only the
        // matching resolution row is shown.
        if (rdBtn_PH.isChecked()) {
            layout_resolution_mv.setVisibility(View.GONE);
            layout_resolution_ph.setVisibility(View.VISIBLE);
        } else {
            layout_resolution_ph.setVisibility(View.GONE);
            layout_resolution_mv.setVisibility(View.VISIBLE);
        }
        // Unlike onCreateView(), this assumes mListener is set; a null listener throws here.
        mListener.setInternalScreenFlag(true);



    }

    /**
     * Encodes an alarm as "<enabled>#<limit>". For example, enabled with 120 gives "1#120.0", and
     * disabled with -20 gives "0#-20.0".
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
        // Saves the probe config only when the device's probe address is non-empty; otherwise
        // nothing is written to the database.
        if (TextUtils.isEmpty(mParam2)) {
            // Unit and temperature scale come from the current radio buttons, not from stored
            // preferences.
            if (ConnectedDevice.getInstance().getProbeAddr() != null && ConnectedDevice.getInstance().getProbeAddr().length() > 0) {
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
            // Same save as above, but with the "2"-suffixed keys and ConnectedDevice2's probe.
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
        // Commits asynchronously whatever was put into the editor since onResume().
        editor.apply();
        visible = false;
    }



    /**
     * Loads the stored settings for the device selected by mParam2 into the radio buttons. Values
     * outside a switch's cases leave that group unchanged, unless a default branch is given.
     */
    private void readPreferences() {
        boolean isUnitPh = false;
        if (TextUtils.isEmpty(mParam2)) {
            isUnitPh = sharedPref.getBoolean(getResources().getString(R.string.pref_phunit_key), true);
        } else if (TextUtils.equals(mParam2, "device2")) {
            isUnitPh = sharedPref.getBoolean(getResources().getString(R.string.pref_phunit_key2), true);
        }
        /*Enabling or Disabling Calibration Button accordingly*/
        if (isUnitPh) {
            // In pH mode calibration starts enabled; mV mode always disables it.
            rdBtn_PH.setChecked(true);
            btnCalibrate.setEnabled(true);
        } else {
            rdBtn_MV.setChecked(true);
            btnCalibrate.setEnabled(false);
        }

        boolean isCelsius = false;
        // The isEmpty() and equalsIgnoreCase() calls from here on require mParam2 to be non-null,
        // while TextUtils handles null.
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

        int preference_resolution_key_ph = 0;
        if (mParam2.isEmpty()) {
            preference_resolution_key_ph = sharedPref.getInt("RESOLUTION_KEY_PH", 2);

        } else if (mParam2.equalsIgnoreCase("device2")) {
            preference_resolution_key_ph = sharedPref.getInt("RESOLUTION_KEY_PH2", 2);
        }
        // pH resolution states are 1 to 3, and a missing key gives 2.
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

        int preference_resolution_key_mv = 0;
        if (TextUtils.isEmpty(mParam2)) {
            preference_resolution_key_mv = sharedPref.getInt("RESOLUTION_KEY_MV", 1);
        } else if (TextUtils.equals(mParam2, "device2")) {
            preference_resolution_key_mv = sharedPref.getInt("RESOLUTION_KEY_MV2", 1);
        }
        // mV resolution states are 0 and 1, and a missing key gives 1.
        switch (preference_resolution_key_mv) {
            case 0:
                rdBtn_resolution_mv_state1.setChecked(true);
                break;
            case 1:
                rdBtn_resolution_mv_state2.setChecked(true);
                break;
        }

        int preference_glp_key = 0;

        if (mParam2.isEmpty()) {
            preference_glp_key = sharedPref.getInt(getResources().getString(R.string.pref_glp_key), 0);

        } else if (mParam2.equalsIgnoreCase("device2")) {
            preference_glp_key = sharedPref.getInt(getResources().getString(R.string.pref_glp_key2), 0);
        }
        // Besides checking the button, this pushes the GLP level (0 none, 1 basic, 2 full) to
        // MeasureFragment with device index 1 or 2.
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

        int preference_view_key = 0;
        if (TextUtils.isEmpty(mParam2)) {
            preference_view_key = sharedPref.getInt(getResources().getString(R.string.pref_view_key), 0);
        } else if (TextUtils.equals(mParam2, "device2")) {
            preference_view_key = sharedPref.getInt(getResources().getString(R.string.pref_view_key2), 0);
        }
        // The expand flags have no per-device suffix; both devices' fragments read the same two
        // keys.
        boolean isExpand1 = sharedPref.getBoolean("expand1", false);
        boolean isExpand2 = sharedPref.getBoolean("expand2", false);
        // View key: 0 basic, 1 graph, 2 table. The basic view always re-enables the GLP options.
        switch (preference_view_key) {
            case 0:
                rdBtn_view_basic.setChecked(true);
                rdBtn_glp_basic.setEnabled(true);
                rdBtn_glp_full.setEnabled(true);
                if (TextUtils.isEmpty(mParam2)) {
                    // The two tests in this chain are the same condition written two ways: true on
                    // a phone or when more than one device is listed. On a single-device tablet
                    // the level checked by the GLP switch above stands.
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

                // The table display options are shown only for the table view; no branch here
                // hides them.
                rdBtn_view_table.setChecked(true);
                layout_table_display.setVisibility(View.VISIBLE);
                // Same rule as the graph view. Disabling the GLP buttons does not change which one
                // is checked.
                if (ManagerActivity.deviceList.size() <= 1 || isExpand1 || isExpand2 || !AndroidDeviceInfo.getInstance(getActivity()).isTablet()) {
                    rdBtn_glp_basic.setEnabled(true);
                    rdBtn_glp_full.setEnabled(true);
                } else {
                    rdBtn_glp_basic.setEnabled(false);
                    rdBtn_glp_full.setEnabled(false);
                }
                break;
        }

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
        // Unknown graph values fall back to pH.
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

        int preference_stability_key = 0;
        if (TextUtils.isEmpty(mParam2)) {
            // The missing-key default 3 matches no case, so it lands on the default branch and
            // selects medium stability.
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
            // Auto-off values are 1 disabled, 2 eight minutes, 3 sixty minutes. A missing key
            // gives 2.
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
            // CCM values are 0 disconnect and 1 standby. This is the same pref_ccm key onPause()
            // saves to the database.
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

        if (TextUtils.isEmpty(mParam2)) {
            // The argument is the device index: 1 for the first device, 2 for "device2".
            updateBufferStatus(1);
        } else if (TextUtils.equals(mParam2, "device2")) {
            updateBufferStatus(2);
        }
        updateReminderStatus();
    }

}
