package com.cymevel.hannalab;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import com.cymevel.hannalab.calculations.ProbeConfiguration;

public class SettingsFragment extends Fragment implements View.OnClickListener {

    AlertDialog.Builder bufferSelectionDialog;
    AlertDialog.Builder reminderSelectionDialog;
    AlertDialog bdialog;
    AlertDialog reminderdialog;
    SharedPreferences.Editor editor;
    private TextView tv_calibBuffer;
    private TextView txtCalibReminderState;
    private TextView txtAlarmState;
    private RadioButton rdBtn_MV;
    private RadioButton rdBtn_PH;
    private int deviceType;
    private int deviceType2;
    /**
     * This shows a plain message dialog. Its OK button only dismisses it.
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
     * Only one buffer dialog can be open at a time. The builder field stays non-null until the
     * dismiss listener clears it, so repeat calls in the meantime do nothing.
     */
    private void showBufferSelectionDialog(final int selectedIndex, final String prefSelectedBufferIndex) {
        if (bufferSelectionDialog != null)
            return;

        bufferSelectionDialog = new AlertDialog.Builder(getActivity());
        // Back and outside taps cannot close the dialog, so the user must choose OK, which applies
        // the pending edits, or Cancel, which drops them.
        bufferSelectionDialog.setCancelable(false);

        // Mode 0 is Context.MODE_PRIVATE. This local editor hides the field of the same name, so
        // the field is not used here.
        final SharedPreferences preferences = getActivity().getSharedPreferences("PREFERENCE_DATA", 0);
        final SharedPreferences.Editor editor = preferences.edit();
        // Each tap changes the label and the probe's buffer group at once. Only the stored index
        // waits for OK, because the editor is applied there. The stored index equals the buffer
        // group: 0 is Hanna and 1 is NIST.
        bufferSelectionDialog.setSingleChoiceItems(R.array.buffers, selectedIndex, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    tv_calibBuffer.setText(R.string.hanna_buffer);
                    // The preference key picks the probe. "SELECTED_BUFFER_INDEX" is probe 1 and
                    // "SELECTED_BUFFER_INDEX2" is probe 2. With any other key no probe is touched,
                    // but the index is still written.
                    switch (prefSelectedBufferIndex){
                        case "SELECTED_BUFFER_INDEX":
                            // The command goes out only for device type 981032. The buffer group
                            // for the probe is set for any device type.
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
                editor.putInt(prefSelectedBufferIndex, which);
            }
        });

        bufferSelectionDialog.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                editor.apply();
            }
        });

        bufferSelectionDialog.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel sets the label back from the index the dialog opened with. An index other
                // than 0 or 1 leaves the label as it is.
                switch (selectedIndex) {
                    case 0:
                        tv_calibBuffer.setText(R.string.hanna_buffer);
                        break;
                    case 1:
                        tv_calibBuffer.setText(R.string.nist_buffer);
                        break;
                }
            }
        });

        bufferSelectionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                bufferSelectionDialog = null;
            }
        });

        bufferSelectionDialog.setTitle(getActivity().getResources().getString(R.string.buffer_selection_title) + "\n");
        bdialog = bufferSelectionDialog.show();
    }

    /**
     * The reminder is stored per device, keyed by its MAC address.
     */
    private void showCalibReminderDialog(final String mMacAddress, final int selectedIndex) {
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
                    // The seconds value is the period times 3600 or 86400. For example, six hours
                    // is 6 × 3600 = 21600, and fourteen days is 14 × 86400 = 1209600, stored as
                    // "1209600_6". An index outside 0–6 writes nothing.
                    case 0:
                        txtCalibReminderState.setText(R.string.none);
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
        reminderSelectionDialog.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                editor.apply();
                // apply() updates the in-memory preferences at once, so this read-back already
                // shows the new value. "0_0", no reminder, is the fallback.
                System.out.println("times>>" + preferences.getString(mMacAddress, "0_0"));
            }
        });
        reminderSelectionDialog.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // This restores the label from the original index only. No preference was applied,
                // so the stored value is unchanged.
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

        reminderSelectionDialog.setTitle(getActivity().getResources().getString(R.string.reminder_selection_title) + "\n");
        reminderdialog = reminderSelectionDialog.show();
    }

    /**
     * Type 1 uses the probe-1 alarms and keys. Type 2 uses the probe-2 alarms, whose keys end in
     * "2". Any other type does nothing.
     */
    private void updateAlarmState(int type) {
        ManagerActivity managerActivity = ManagerActivity.instance();
        final SharedPreferences preferences = getActivity().getSharedPreferences("PREFERENCE_DATA", 0);
        switch (type) {
            case 1:
                // In mV mode the pH alarms are switched off, and in pH mode the mV alarms are.
                // Both checks run, so each mode clears the other unit's alarms. These puts go to
                // the field editor, which is not applied in this method.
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
                // Temperature alarms apply to both modes and are reloaded from preferences. A
                // missing key counts as off.
                boolean isHighTemp = preferences.getBoolean("HighTemperatureEnabled", false);
                boolean isLowTemp = preferences.getBoolean("LowTemperatureEnabled", false);
                managerActivity.setHighTemperatureAlarm(isHighTemp);
                managerActivity.setLowTemperatureAlarm(isLowTemp);

                // The label reads "on" if any one of the six alarms for this probe is still
                // enabled.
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


}
