package com.cymevel.hannalab;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import com.cymevel.hannalab.calculations.ProbeConfiguration;

/**
 * Settings screen for one of two connected device slots. The slot is chosen by mParam2, and the
 * deviceType value of that slot decides which rows are shown. Each change is mirrored into the
 * matching ProbeConfiguration instance, getInstance() for slot 1 and getInstance2() for slot 2.
 */
public class SettingsFragment extends Fragment implements View.OnClickListener {

    /**
     * Slot selector: empty string for device 1, "device2" for device 2.
     */
    public String mParam2;
    /**
     * deviceType applies to slot 1 and deviceType2 to slot 2. The value 981032 gets the auto-off
     * and CCM rows, loses the third pH resolution option and reads its calibration through
     * getLastCalibrationForOtherDevices.
     */
    private int deviceType;
    private int deviceType2;
    private TextView tv_calib_state;
    private TextView tv_lbl_last_calibration;
    private TextView tv_alarm, tv_calibBuffer, tv_tempCompensation, tv_tempCompensationLabel, calibrationReminderLabel;
    private RadioButton rdBtn_PH;
    private RadioButton rdBtn_MV;
    private Button btnTempCompensation;
    private TextView txtTempCompensation;
    private RadioButton rdBan_stability_slow, rdBan_stability_med, rdBan_stability_fast;
    private RadioButton rdBtn_resolution_ph_state1, rdBtn_resolution_ph_state2, rdBtn_resolution_ph_state3, rdBtn_resolution_mv_state1, rdBtn_resolution_mv_state2;
    private RelativeLayout layout_resolution_ph, layout_resolution_mv, layout_table_display;
    private RadioButton rdBtn_temp_celsius, rdBtn_temp_fahrenheit;
    private RadioButton rdBtn_glp_none, rdBtn_glp_basic, rdBtn_glp_full;
    private RadioButton rdBtn_view_basic, rdBtn_view_graph, rdBtn_view_table, rdBtn_view_all_table, rdBtn_view_tagged_table;
    private RadioButton rdBtn_graph_PH, rdBtn_graph_temp, rdBtn_graph_both;
    private Button btnCalibrationReminder, btnCalibrationBuffers, btnCalibrate, btnAlarm;
    private TextView txtAlarmState;
    private TextView txtCalibReminderState;
    View sep_rl_ccm, sep_rel_a_off;
    RelativeLayout rel_ccm, rel_a_off;
    private RadioButton rd_aoff_8min, rd_aoff_60min, rd_aoff_disabled, rd_ccm_disconnect, rd_ccm_standby;
    private boolean IS_ATC_ENABLED = false;
    private Button btnLogShare, btnLogClear, btnLogSave;
    /**
     * Views are looked up through getActivity().findViewById, so this must run only after the
     * fragment's layout is attached to the activity. Otherwise the lookups return null and the
     * listener calls throw.
     */
    private void initialization() {

        tv_calib_state = getActivity().findViewById(R.id.tv_calib_state);
        tv_lbl_last_calibration = getActivity().findViewById(R.id.tv_lbl_last_calibration);
        tv_alarm = getActivity().findViewById(R.id.alarm_tv);
        tv_calibBuffer = getActivity().findViewById(R.id.tv_currentSelectedbuffer);
        tv_tempCompensation = getActivity().findViewById(R.id.tv_currentTempCompensationMode);
        btnLogClear = getActivity().findViewById(R.id.btnLogClear);
        btnLogClear.setOnClickListener(this);
        btnLogShare = getActivity().findViewById(R.id.btnLogShare);
        btnLogShare.setOnClickListener(this);
        btnLogSave = getActivity().findViewById(R.id.btnLogSave);
        btnLogSave.setOnClickListener(this);
        rdBtn_PH = getActivity().findViewById(R.id.rd_ph);
        rdBtn_MV = getActivity().findViewById(R.id.rd_mV);

        btnTempCompensation = getActivity().findViewById(R.id.btnTempCompensation);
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
           if(deviceType == 981032) {
               if (!GlobalData.isMeasurementScreen) {
                   // Posting with a 10 ms delay on this thread's looper sends the command only
                   // after initialization() has returned. The second argument picks the device
                   // slot, 1 or 2.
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

        // Only a 981032 device on the selected slot shows the auto-off row and its separator.
        if ((mParam2.isEmpty() && deviceType == 981032) || (mParam2.equalsIgnoreCase("device2") && deviceType2 == 981032)) {
            rel_a_off.setVisibility(View.VISIBLE);
            sep_rel_a_off.setVisibility(View.VISIBLE);
        } else {
            rel_a_off.setVisibility(View.GONE);
            sep_rel_a_off.setVisibility(View.GONE);
        }

        if ((mParam2.isEmpty() && deviceType == 981032) || (mParam2.equalsIgnoreCase("device2") && deviceType2 == 981032)) {
            rdBtn_resolution_ph_state3.setVisibility(View.GONE);
        } else {
            rdBtn_resolution_ph_state3.setVisibility(View.VISIBLE);
        }

        // All of this screen's settings live in the private "PREFERENCE_DATA" file.
        final SharedPreferences sharedPrefences = getActivity().getSharedPreferences("PREFERENCE_DATA", Context.MODE_PRIVATE);
        if(mParam2.isEmpty()){
            if (deviceType == 981032) {
                rel_ccm.setVisibility(View.VISIBLE);
                sep_rl_ccm.setVisibility(View.VISIBLE);
                // A stored BLE type of 0 disables the CCM row and both of its radio buttons. The
                // else branch re-enables only the container, so the two buttons keep whatever
                // enabled state they already had.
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

        // The hosting activity must be a ManagerActivity, or this cast throws ClassCastException.
        ManagerActivity mActMain = ((ManagerActivity) getActivity());
        boolean isAlarmEnabled = false;
        // The alarm label shows "Off" when mParam2 matches neither slot.
        if (mParam2.isEmpty())
            isAlarmEnabled = mActMain.isAlarmEnabled();
        else if(mParam2.equalsIgnoreCase("device2"))
            isAlarmEnabled = mActMain.isAlarmEnabled2();

        if (isAlarmEnabled) {
            txtAlarmState.setText("On");
        } else {
            txtAlarmState.setText("Off");
        }

        btnAlarm = getActivity().findViewById(R.id.btnAlarm);
        tv_tempCompensationLabel = getActivity().findViewById(R.id.currentCompensation_tv);
        calibrationReminderLabel = getActivity().findViewById(R.id.calibrationReminder_tv);

        // This check is an exact, case-sensitive match, unlike the equalsIgnoreCase checks above,
        // so "Device2" would skip the calibration and buffer updates.
        if (TextUtils.isEmpty(mParam2)) {
            updateCalibrationState(1);
        } else if (TextUtils.equals(mParam2, "device2")) {
            updateCalibrationState(2);
        }

        updateTempCompensationState();

        if (TextUtils.isEmpty(mParam2)) {
            updateBufferStatus(1);
        } else if (TextUtils.equals(mParam2, "device2")) {
            updateBufferStatus(2);
        }

        updateReminderStatus();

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

        // Tablets use 16 for these labels. Phones use 12 in portrait and 14 in landscape.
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
     * The parameter is a slot number (1 or 2) and shadows the deviceType field. Any other value
     * changes nothing.
     */
    private void updateBufferStatus(int deviceType) {
        SharedPreferences preferences = getActivity().getSharedPreferences("PREFERENCE_DATA", Context.MODE_PRIVATE);
        switch (deviceType) {
            case 1:
                // Only a stored index of 1 selects the NIST buffer group 1. Any other value,
                // including a missing key, selects the Hanna buffer group 0.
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
     * range leave the label unchanged. Only the slot-1 key is read, whichever slot is shown.
     */
    private void updateReminderStatus() {
        SharedPreferences preferences = getActivity().getSharedPreferences("PREFERENCE_DATA", Context.MODE_PRIVATE);
        int value = preferences.getInt("SELECTED_CALIB_REMINDER", 0);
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
     * Shows the last calibration for slot 1 or 2 and enables the calibration reminder only when a
     * real date is present. A devType other than 1 or 2 leaves the string empty, so the label
     * shows none.
     */
    private void updateCalibrationState(int devType) {
        Log.e(SettingsFragment.class.getSimpleName(), "updateCalibrationState");
        ManagerActivity mActMain = ((ManagerActivity) getActivity());
        String lastCalibrationDateString = "";
        switch (devType) {
            case 1:
                // Slot 1 is tested against deviceType and slot 2 against deviceType2, which choose
                // between the two calibration lookups.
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
            // matches() needs the whole string to equal "None". In that case, as with an empty
            // string, the reminder button is disabled and its labels are dimmed to 0.2 alpha.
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
     * Sets the label to ATC or MTC for the selected slot and pushes the mode and manual
     * temperature into that slot's ProbeConfiguration.
     */
    private void updateTempCompensationState() {
        SharedPreferences sharedPreferences;
        // If the preferences can't be read, for example because getActivity() returns null once
        // the fragment is detached, the method returns and leaves the label and the probe
        // configuration unchanged.
        try {
            sharedPreferences = getActivity().getSharedPreferences("PREFERENCE_DATA", Context.MODE_PRIVATE);
        } catch (Exception ex) {
            return;
        }
        // IS_MTC_ENABLED is read into IS_ATC_ENABLED as it stands: true, which is also the default
        // when the key is missing, selects ATC, and false selects MTC.
        if (mParam2.isEmpty()) {
            IS_ATC_ENABLED = sharedPreferences.getBoolean("IS_MTC_ENABLED", true);
            // A probe reporting ptype 11 with psubtype 2 is always put in MTC, whatever the stored
            // flag says.
            if (ProbeConfiguration.getInstance().getPtype() == 11 && ProbeConfiguration.getInstance().getPsubtype() == 2) {
                txtTempCompensation.setText("MTC");
                ProbeConfiguration.getInstance().setMtcEnabled(true);
                // The probe always ends up holding a Celsius value. The Celsius preference is set
                // first and is replaced by the converted Fahrenheit preference only when the
                // Fahrenheit button is checked. The defaults match: (77.0 − 32) × 5/9 = 25.0.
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
            // Slot 2 uses the same rules as slot 1 but reads the keys ending in "2".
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



}
