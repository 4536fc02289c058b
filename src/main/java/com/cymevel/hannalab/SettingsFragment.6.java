package com.cymevel.hannalab;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Handler;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import com.cymevel.hannalab.calculations.ProbeConfiguration;

import java.util.Locale;

/**
 * Settings screen for one of two devices, chosen by mParam2. It holds the manual/automatic
 * temperature compensation dialog and the calibration labels.
 */
public class SettingsFragment extends Fragment implements View.OnClickListener {

    /**
     * The two defaults are the same temperature: 25 × 9/5 + 32 = 77.
     */
    private static final String DEFAULT_TEMP_COMPENSATION_CELSIUS = "25.0";
    private static final String DEFAULT_TEMP_COMPENSATION_FAHRENHEIT = "77.0";
    /**
     * These compensation limits are checked inclusively when OK is pressed. Values at or past a
     * limit are stored as the limit.
     */
    private static final int CELSIUS_MIN_COMPENSATION = -20;
    private static final int CELSIUS_MAX_COMPENSATION = 120;
    private static final int FAHRENHEIT_MIN_COMPENSATION = -4;
    private static final int FAHRENHEIT_MAX_COMPENSATION = 248;

    /**
     * Non-null exactly while the compensation dialog is open; see onDismiss.
     */
    AlertDialog.Builder tempCompensationDialog;

    private TextView tv_calib_state, tv_lbl_last_calibration;

    public String mParam2;

    SharedPreferences.Editor editor;
    private int deviceType, deviceType2;

    private boolean visible;

    AlertDialog tempcdialog;


    /**
     * To create manual temperature compensation dialog to set settings for temperature compensation.
     *
     * @param isCelsius true if Celsius is selected or false to select Fahrenheit.
     */
    private void openTempCompensationSettings(boolean isCelsius) {

        // A non-null builder means the dialog is already showing, so a second call is ignored.
        // onDismiss clears it, which allows the dialog to open again.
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


        // One listener instance is shared by both entry fields.
        DecimalKeyListener keyListener = new DecimalKeyListener();
        et_mtc_fahrenheit.setKeyListener(keyListener);
        et_mtc_celsius.setKeyListener(keyListener);
        SharedPreferences manTemp = getActivity().getSharedPreferences("PREFERENCE_DATA", getActivity().MODE_PRIVATE);
        // The three buttons are not grouped, so these listeners keep them consistent. Checking ATC
        // unchecks both manual buttons and disables both fields. setChecked only notifies when the
        // state actually changes, so the cross calls settle instead of looping.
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
        // The Celsius and Fahrenheit manual buttons always mirror each other and the opposite of
        // ATC.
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

        // An empty mParam2 selects the first device and the unsuffixed keys. "device2" selects
        // getInstance2 and the keys ending in 2. Any other value loads nothing and saves nothing.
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

            // The stored choice is applied last and decides the initial check state in every
            // branch above. IS_MTC_ENABLED holds the ATC button's state, so true, the default,
            // means automatic compensation.
            rd_atc.setChecked(manTemp.getBoolean("IS_MTC_ENABLED", true));
            rd_mtc_celsius.setChecked(!manTemp.getBoolean("IS_MTC_ENABLED", true));
            rd_mtc_fahrenheit.setChecked(!manTemp.getBoolean("IS_MTC_ENABLED", true));

            // "%4.1f" uses the default locale, so the text may carry a comma decimal separator.
            // Stored "-0.04" becomes "-0.0" here and is turned into "0.0" below.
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
        // This normalises negative zero in either separator form, so "-0.0" or "-0,0" shows as
        // "0.0".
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
        // The builder is assigned only after the fields are filled, and this assignment is what
        // blocks re-entry.
        tempCompensationDialog = new AlertDialog.Builder(getActivity());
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

        // Only the visible field gets a range filter. The limits describe the same span in both
        // units: -20 °C = -4 °F and 120 °C = 120 × 9/5 + 32 = 248 °F.
        if (isCelsius) {
            et_mtc_celsius.setFilters(new InputFilter[]{new InputFilterMinMax(CELSIUS_MIN_COMPENSATION, CELSIUS_MAX_COMPENSATION, 1)});
        } else {
            et_mtc_fahrenheit.setFilters(new InputFilter[]{new InputFilterMinMax(FAHRENHEIT_MIN_COMPENSATION, FAHRENHEIT_MAX_COMPENSATION, 1)});

        }


        tempCompensationDialog.setView(diaView);
        // Not cancelable, so the dialog only closes through OK or Cancel, and both refresh the
        // displayed state.
        tempCompensationDialog
                .setCancelable(false)
                .setPositiveButton(R.string.btn_ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                try {
                                    SharedPreferences.Editor editor = ((ManagerActivity) getActivity()).getSharedPreferences("PREFERENCE_DATA", getActivity().MODE_PRIVATE).edit();

                                    // Unparsable input falls back to the default value
                                    float celVal;
                                    // Unreadable text is reset to the default both in the value
                                    // and in the field, so the branches below see consistent text.
                                    try {
                                        celVal = FloatVal.valueOf(et_mtc_celsius.getText().toString().trim().length() > 0 ? et_mtc_celsius.getText().toString().trim() : DEFAULT_TEMP_COMPENSATION_CELSIUS);
                                    } catch (Exception e) {
                                        // This must stay equal to
                                        // DEFAULT_TEMP_COMPENSATION_CELSIUS.
                                        celVal = 25.0F;
                                        et_mtc_celsius.setText(DEFAULT_TEMP_COMPENSATION_CELSIUS);
                                    }
                                    float FahVal;
                                    try {
                                        FahVal = FloatVal.valueOf(et_mtc_fahrenheit.getText().toString().trim().length() > 0 ? et_mtc_fahrenheit.getText().toString().trim() : DEFAULT_TEMP_COMPENSATION_FAHRENHEIT);
                                    } catch (Exception e) {
                                        // This must stay equal to
                                        // DEFAULT_TEMP_COMPENSATION_FAHRENHEIT.
                                        FahVal = 77.0F;
                                        et_mtc_fahrenheit.setText(DEFAULT_TEMP_COMPENSATION_FAHRENHEIT);
                                    }

                                    String s1;
                                    if (isCelsius) {
                                        // An entered value at or beyond a limit is replaced by the
                                        // limit, so "130" becomes "120". An empty field falls back
                                        // to the 25.0 default.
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
                                        // The Fahrenheit field is refilled from the clamped
                                        // Celsius value, so both stored values come from one
                                        // entry.
                                        String fah = String.valueOf(FloatVal.valueOf(String.valueOf(DataConverter.convertToTempFahrenheit(FloatVal.valueOf(s1))))).trim();
                                        // substring(1) drops the sign of a negative zero,
                                        // whichever separator it uses.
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
                                        // Same clamping as the Celsius branch, with limits of -4
                                        // and 248.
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

                                        // The Celsius field is refilled from the clamped
                                        // Fahrenheit value.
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
                                    // Preferences are written and commands sent only when both
                                    // fields hold text.
                                    if (et_mtc_celsius.getText().toString().trim().length() > 0 && et_mtc_fahrenheit.getText().toString().trim().length() > 0) {
                                        Log.e("VALUE", et_mtc_celsius.getText().toString() + "--" + et_mtc_fahrenheit.getText().toString());
                                        if (mParam2.isEmpty()) {
                                            // Commands go to the instrument only when deviceType
                                            // equals 981032. For other device types only the
                                            // preferences change. The last argument of
                                            // sendCommands selects channel 1 here and channel 2 in
                                            // the device2 branch.
                                            if (deviceType == 981032) {
                                                if (rd_atc.isChecked()) {
                                                    ManagerActivity.instance().otherDevicesViewModel.sendCommands(getString(R.string.str_set_one_values, "ATC"), 1);

                                                } else {
                                                    new Handler().post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // This runs on a later pass of the looper, after the
                                                            // click handler has returned, and reads the Celsius
                                                            // field then. The Celsius value is always sent,
                                                            // whichever unit was edited, because both fields
                                                            // were synced above. The default-locale format can
                                                            // yield a comma, which is replaced, so 23,5 is sent
                                                            // as "MTC,23.5".
                                                            String setCommand = "MTC," + String.format(Locale.getDefault(), "%.1f", FloatVal.parseFloat(et_mtc_celsius.getText().toString())).replace(",", ".");
                                                            System.out.println(">>>>>>>>>>>>>updateMTCValue set " + setCommand);
                                                            ManagerActivity.instance().otherDevicesViewModel.sendCommands(getString(R.string.str_set_one_values, setCommand), 1);


                                                        }
                                                    });
                                                }
                                            }

                                            // These keys are read back when the dialog reopens,
                                            // with defaults of 25.0 and 77.0 when absent.
                                            editor.putString("MANUAL_TEMP_COMPENSATION_CELSIUS", String.valueOf(FloatVal.valueOf(et_mtc_celsius.getText().toString().trim())));
                                            editor.putString("MANUAL_TEMP_COMPENSATION_FAHRENHEIT", String.valueOf(FloatVal.valueOf(et_mtc_fahrenheit.getText().toString().trim())));
                                            editor.putBoolean("IS_MTC_ENABLED", rd_atc.isChecked());
                                        } else if (mParam2.equalsIgnoreCase("device2")) {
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
                                        // apply writes asynchronously. The state refresh that
                                        // follows does not wait for the disk write.
                                        editor.apply();
                                        updateTempCompensationState();
                                    }
                                } catch (Exception e) {

                                    e.printStackTrace();
                                }
                            }
                        }
                );

        tempCompensationDialog.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel leaves the preferences untouched and only refreshes the displayed state.
                updateTempCompensationState();
            }
        });
        tempCompensationDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Clearing the builder allows openTempCompensationSettings to show the dialog
                // again.
                tempCompensationDialog = null;
            }
        });
        tempCompensationDialog.setTitle(R.string.temp_comp_setting);
        // show it
        tempcdialog = tempCompensationDialog.show();
    }


    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // For Persian, Urdu and Arabic the process default locale is replaced. This also changes
        // the locale that the String.format calls elsewhere in this class use.
        if (Locale.getDefault().getLanguage().equals("fa") ||
                Locale.getDefault().getLanguage().equals("ur") ||
                Locale.getDefault().getLanguage().equals("ar")) {
            Locale locale = new Locale("en_US");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getActivity().getResources().updateConfiguration(config, null);
        }

        // setTextSize(float) takes scaled pixels. Tablets always get 16. Phones get 14 in
        // landscape and 12 in portrait. Any other orientation leaves the sizes as they were.
        if (AndroidDeviceInfo.getInstance(getActivity()).isTablet()) {
            tv_calib_state.setTextSize(16);
            tv_lbl_last_calibration.setTextSize(16);
        } else {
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
     * Returns the visible flag as last set; this method does not compute it.
     */
    public boolean isFragmentVisible() {
        return visible;
    }
}
