package com.cymevel.hannalab;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

/**
 * Settings screen. openAlarmSettings builds the alarm-limit dialog. It uses the preference keys
 * without a suffix when mParam2 is empty, and the keys ending in "2" when mParam2 equals "device2"
 * (any case).
 */
@SuppressWarnings("ALL")
public class SettingsFragment extends Fragment implements View.OnClickListener {

    /**
     * Chooses which key set the dialog reads and writes. It must be non-null before
     * openAlarmSettings runs, because it is dereferenced with isEmpty() throughout. Any value
     * other than "" or "device2" loads nothing and saves nothing, but the dialog still opens and
     * closes.
     */
    public String mParam2;

    /**
     * Rewritten after OK with the alarm state that ManagerActivity reports for the selected key
     * set.
     */
    private TextView txtAlarmState;
    SharedPreferences.Editor editor;

    /**
     * These radio buttons are read when the dialog is built. Changing them while it is open does
     * not re-enable fields or reformat values. Only the focus jump from the low temperature field
     * reads rdBtn_PH live.
     */
    private RadioButton rdBtn_MV;
    private RadioButton rdBtn_PH;
    private RadioButton rdBtn_resolution_ph_state1;
    private RadioButton rdBtn_resolution_ph_state2;
    private RadioButton rdBtn_resolution_mv_state1;
    private RadioButton rdBtn_temp_celsius;
    /**
     * Non-null exactly while the dialog is showing. openAlarmSettings uses it as a reentry guard,
     * and onDismiss clears it.
     */
    AlertDialog.Builder alarmDialog;
    /**
     * Kept so the button listeners can dismiss the dialog themselves. The positive button must not
     * auto-close when validation fails.
     */
    AlertDialog aDialog;

    private void openAlarmSettings() {
        // Prevents a second dialog from stacking on a double tap. This only works because
        // onDismiss resets alarmDialog to null. Without that reset, the dialog could never open
        // again.
        if (alarmDialog != null)
            return;

        // Inflated with a null root because the AlertDialog supplies the parent when setView is
        // called.
        LayoutInflater inflater = getActivity().getLayoutInflater();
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

        // One listener instance is shared by all six limit fields.
        DecimalKeyListener virtualKeypad = new DecimalKeyListener();
        txt_high_temperature.setKeyListener(virtualKeypad);
        txt_low_temperature.setKeyListener(virtualKeypad);
        txt_high_mv.setKeyListener(virtualKeypad);
        txt_low_mv.setKeyListener(virtualKeypad);
        txt_high_ph.setKeyListener(virtualKeypad);
        txt_low_ph.setKeyListener(virtualKeypad);

        // The same "PREFERENCE_DATA" file is read here and written by the OK handler. Key names
        // must match on both sides.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("PREFERENCE_DATA",
                Context.MODE_PRIVATE);

        // Temperature switches are restored from preferences regardless of measurement mode. The
        // pH and mV switches below also depend on mode and alarm state.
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

        txt_high_temperature.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Masking with IME_MASK_ACTION strips the flag bits that some keyboards add to
                // actionId, so NEXT and DONE are still recognised. Returning true for every action
                // stops the default editor handling from running.
                switch (actionId & EditorInfo.IME_MASK_ACTION) {
                    case EditorInfo.IME_ACTION_NEXT:
                    case EditorInfo.IME_ACTION_DONE:
                        txt_low_temperature.requestFocus();
                        break;
                }
                return true;
            }
        });

        txt_low_temperature.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId & EditorInfo.IME_MASK_ACTION) {
                    case EditorInfo.IME_ACTION_NEXT:
                    case EditorInfo.IME_ACTION_DONE:
                        // Focus skips the parameter group that is disabled below. Which group gets
                        // focus depends on rdBtn_PH at the moment the key is pressed.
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

        txt_low_mv.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId & EditorInfo.IME_MASK_ACTION) {
                    case EditorInfo.IME_ACTION_NEXT:
                    case EditorInfo.IME_ACTION_DONE:
                        // The last field of each group closes the keyboard instead of moving
                        // focus. Failures, for example when the fragment no longer has an
                        // activity, are ignored and the keyboard just stays open.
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

        // Limits are kept in Celsius. In Fahrenheit mode the stored value is passed through
        // DataConverter.convertToTempFahrenheit for display only.
        if (rdBtn_temp_celsius.isChecked()) {
            tempHeading.setText(R.string.temp_heading_celsius);
            if (mParam2.isEmpty()) {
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
            // The Celsius filter range is -20 to 120. The Fahrenheit range of -4 to 248 below is
            // the same span converted (-20 °C = -4 °F, 120 °C = 248 °F). Change both pairs
            // together, along with the bounds checked in the OK handler.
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

        // Stays false for an unrecognised mParam2, so the pH and mV switches then open unchecked.
        boolean isAlarmEnabled = false;
        if (mParam2.isEmpty()) {
            isAlarmEnabled = mManagerActivity.isAlarmEnabled();
        } else if (mParam2.equalsIgnoreCase("device2")) {
            isAlarmEnabled = mManagerActivity.isAlarmEnabled2();
        }

        // pH switches are restored only in pH mode with the alarm enabled. Otherwise they open
        // unchecked. Because OK saves the switches as shown, confirming in any other state writes
        // false for the pH enabled keys.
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

        // Displayed pH decimals follow the resolution radio: one for state1, two for state2, three
        // otherwise. The stored float is the same in every case.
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

        // The pH filter is set after the text. The values written above are therefore not passed
        // through it.
        txt_high_ph.setFilters(new InputFilter[] {new InputFilterMinMax(-2, 16, 3)});
        txt_low_ph.setFilters(new InputFilter[] {new InputFilterMinMax(-2, 16, 3)});

        // Same rule as pH: mV switches keep their stored state only in mV mode with the alarm
        // enabled.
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

        // mV shows no decimals for state1 and one decimal otherwise. For example, a stored 150.4
        // appears as "150" or "150.4".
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

        txt_high_mv.setFilters(new InputFilter[] {new InputFilterMinMax(-800, 800, 1)});
        txt_low_mv.setFilters(new InputFilter[] {new InputFilterMinMax(-800, 800, 1)});

        // Only the selected measurement group stays editable. The other group's switches are also
        // unchecked, so on OK its alarms are saved as off and the empty-field and high-below-low
        // checks never see it.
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

        alarmDialog = new AlertDialog.Builder(getActivity());
        alarmDialog.setTitle(R.string.alarm_setting);
        alarmDialog.setView(view);
        // Back and outside taps cannot close the dialog. It ends only through the two buttons,
        // which is what clears alarmDialog via onDismiss.
        alarmDialog.setCancelable(false);
        alarmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                alarmDialog = null;
            }
        });
        // Null listeners here, real ones installed after show(). getButton returns a button only
        // once the dialog is shown, and a listener set directly on the button replaces the
        // builder's auto-dismiss. This lets validation keep the dialog open.
        alarmDialog.setPositiveButton(R.string.btn_ok, null)
                .setNegativeButton(R.string.btn_cancel, null);

        aDialog = alarmDialog.show();
        aDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @SuppressLint("CommitPrefEdits")
            @Override
            public void onClick(View v) {
                // A field may be empty only if its switch is off. The dialog stays open while an
                // enabled alarm has no value.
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
                        // The high-below-low check runs only when both alarms of a pair are on.
                        // Equal limits pass. A parse failure here jumps to the outer catch, which
                        // shows invalid_limits and dismisses the dialog.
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

                            // Each field is rewritten before anything is saved, because the save
                            // step re-reads the field text. Bounds are exclusive: a Celsius entry
                            // of exactly 120 or -20 is replaced by the default, as is any
                            // unparseable text, including an empty field whose switch is off.
                            try {
                                float highTemp = FloatVal.valueOf(txt_high_temperature.getText().toString().trim());
                                if (rdBtn_temp_celsius.isChecked()) {
                                    if (highTemp <= -20 || highTemp >= 120) {
                                        // In Celsius mode the default is written unformatted. In
                                        // Fahrenheit mode it is converted and formatted to one
                                        // decimal, so the field stays in the unit the user sees.
                                        txt_high_temperature.setText(String.valueOf(GlobalData.TEMP_HIGH_VALUE));
                                    }
                                } else {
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
                            // pH bounds are -2 and 16 exclusive, matching the input filter range.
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
                            // mV bounds are -800 and 800 exclusive. An entry of exactly 800 falls
                            // back to MV_HIGH_VALUE.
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

                            // ManagerActivity setters run immediately as each value is read.
                            // Preference writes are only staged until apply() below.
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            if (mParam2.isEmpty()) {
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

                            // In Celsius mode the field text is stored as entered. In Fahrenheit
                            // mode it is converted back to Celsius first. For example, 212 °F is
                            // stored as 100.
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

                            // pH keys and setters are written in both modes. In mV mode the
                            // switches are already unchecked, so the pH alarms are saved as off
                            // while the limits keep their values.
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

                            // All staged keys are written together and asynchronously. If any
                            // parse above throws, apply() is never reached: no preference changes,
                            // but setters that already ran keep their new values.
                            editor.apply();

                            // Read back after the setters so the label reflects the switches just
                            // saved.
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
                        try {
                            Toast.makeText(getActivity(), R.string.invalid_limits,
                                    Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Reached after a successful save or a failed one. Only the high-below-low
                    // case returns early and leaves the dialog open.
                    aDialog.dismiss();
                }
            }
        });

        aDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel discards edits. Nothing is written to preferences or ManagerActivity.
                aDialog.dismiss();
            }
        });

        // Resize mode shrinks the dialog above the keyboard so the lower limit fields stay
        // reachable.
        aDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Opens the keyboard together with the dialog. With HIDE_IMPLICIT_ONLY, a keyboard the
        // user opened explicitly is not closed by this toggle.
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

}
