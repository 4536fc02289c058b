package com.cymevel.hannalab;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import com.cymevel.hannalab.calculations.ProbeConfiguration;
import com.cymevel.hannalab.helper.DatabaseConnector;
import com.cymevel.hannalab.model.ConnectedDevice;
import com.cymevel.hannalab.model.ConnectedDevice2;
import java.util.Arrays;
import java.util.Locale;

/***
 * A fragment to display props value
 */
public class MeasureFragment extends Fragment implements View.OnClickListener,View.OnTouchListener
                                                         ,View.OnLongClickListener {

    AlertDialog alertDialog;
    int n2;
    private TextView tv_tempValue_detail;
    private TextView tv_tempValue_detail2;
    AlertDialog.Builder manualtempDialog;
    int p;
    String[] numsC,numsF;

    private void openmanualtemp(int probei) {

        // Only one dialog at a time. The builder is set just before show and cleared again in
        // onDismiss.
        if (manualtempDialog != null) {
            return;
        }

        View dialog_view = getActivity().getLayoutInflater().inflate(R.layout.layout_manual_tempcompensation, null);


        NumberPicker np1 = dialog_view.findViewById(R.id.numberPicker1);
        NumberPicker np2 = dialog_view.findViewById(R.id.numberPicker2);

        // Blocks focus on the pickers' inner edit fields, so values can only be chosen by
        // scrolling, not typed.
        np1.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        np2.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);


        int i = 0;

        // Fills numsC in 0.1 steps from -20.0 up to just under 120.0. The array must already exist
        // with room for every step, since the loop never checks its length.
        for (double j = -20.0; j < 120.0; i++,j = j + 0.1) {

            // Uses the default locale, so the decimal separator may be a comma. Both spellings of
            // negative zero are rewritten below.
            numsC[i] =(String.format(Locale.getDefault(), "%.1f", FloatVal.valueOf(Float.valueOf((float) j))));

            // A value near zero reached by repeated 0.1 additions can be a tiny negative number
            // that formats as "-0.0". It is replaced so the wheel shows plain zero.
            if(numsC[i].equalsIgnoreCase("-0.0")){
                numsC[i]="0.0";
            }
            if(numsC[i].equalsIgnoreCase("-0,0")){
                numsC[i]="0,0";
            }

        }

        int k = 0;
        // The Fahrenheit list covers the same span as the Celsius one: -20 °C is -4 °F and 120 °C
        // is 248 °F.
        for (double g = -4.0; g < 248; k++,g = g + 0.1) {
            numsF[k] =(String.format(Locale.getDefault(), "%.1f", FloatVal.valueOf(Float.valueOf((float) g))));

            if(numsF[k].equalsIgnoreCase("-0.0")){
                numsF[k]="0.0";
            }
            if(numsF[k].equalsIgnoreCase("-0,0")){
                numsF[k]="0,0";
            }

        }

        switch (probei){
            case 1:

                if (isCelcius()) {
                    np1.setMinValue(0);
                    np1.setMaxValue(numsC.length - 1);
                    np1.setDisplayedValues(numsC);
                    np1.setWrapSelectorWheel(false);
                    String currentTemp = (String) tv_tempValue_detail.getText();
                    // indexOf gives -1 when the shown text matches no entry, for example when it
                    // was formatted differently. p then stays -1 until the wheel is moved, and
                    // confirming in that state lands in the ArrayIndexOutOfBoundsException
                    // fallback below.
                    p = Arrays.asList(numsC).indexOf(currentTemp);
                    np1.setValue(p);
                } else {
                    np1.setMinValue(0);
                    np1.setMaxValue(numsF.length - 1);
                    np1.setDisplayedValues(numsF);
                    np1.setWrapSelectorWheel(false);
                    String currentTemp = (String) tv_tempValue_detail.getText();
                    p = Arrays.asList(numsF).indexOf(currentTemp);
                    np1.setValue(p);
                }
                break;

            case 2:

                if (isCelcius2()) {
                    np1.setMinValue(0);
                    np1.setMaxValue(numsC.length - 1);
                    np1.setDisplayedValues(numsC);
                    np1.setWrapSelectorWheel(false);
                    String currentTemp = (String) tv_tempValue_detail2.getText();
                    p = Arrays.asList(numsC).indexOf(currentTemp);
                    np1.setValue(p);
                } else {
                    np1.setMinValue(0);
                    np1.setMaxValue(numsF.length - 1);
                    np1.setDisplayedValues(numsF);
                    np1.setWrapSelectorWheel(false);
                    String currentTemp = (String) tv_tempValue_detail2.getText();
                    p = Arrays.asList(numsF).indexOf(currentTemp);
                    np1.setValue(p);
                }
                break;

        }

        np2.setMinValue(1);
        np2.setMaxValue(9);
        np2.setWrapSelectorWheel(false);

        np1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal){
                // p indexes whichever array np1 currently displays, numsC or numsF.
                p = picker.getValue();

            }
        });

        np2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal){
                n2 = newVal;
            }
        });

        DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The same listener serves OK and Cancel. Only OK stores anything; Cancel just
                // lets the dialog close.
                if (which == DialogInterface.BUTTON_POSITIVE) {

                    final SharedPreferences preferences = getActivity().getSharedPreferences("PREFERENCE_DATA", Context.MODE_PRIVATE);
                    final SharedPreferences.Editor editor = preferences.edit();
                    // check stays 0, so the MTC flag for the probe is always written as false.
                    int check=0;
                    DatabaseConnector databaseConnector=new DatabaseConnector(getActivity());

                    switch (probei){
                        case 1:
                            editor.putBoolean("IS_MTC_ENABLED", check>=1);
                            break;

                        case 2:

                            editor.putBoolean("IS_MTC_ENABLED2", check>=1);
                            break;

                    }

                    try {

                        String valcel="";
                        String valfar="";

                        switch (probei){
                            case 1:

                                // The picked string is kept as-is in its own unit, and the other
                                // unit is computed and formatted to one decimal.
                                if (isCelcius()) {
                                    valcel=String.valueOf(numsC[p]);
                                    Float tempVal=FloatVal.parseFloat(numsC[p]);
                                    valfar=String.valueOf(String.format(Locale.getDefault(), "%.1f",DataConverter.convertToTempFahrenheit(tempVal)));
                                } else {
                                    Float tempVal=FloatVal.parseFloat(numsF[p]);
                                    valcel=String.valueOf(String.format(Locale.getDefault(), "%.1f",DataConverter.convertToCelsius(tempVal)));
                                    valfar=String.valueOf(numsF[p]);
                                }
                                // Only a device reporting type 981032 is sent the MTC command;
                                // preferences and database are updated either way.
                                if(ConnectedDevice.getInstance().getDevicetype()==981032) {
                                    // valcel may use a comma as separator under some locales, so
                                    // the device command gets a dot instead.
                                    String mTCValue = "MTC," + valcel.replace(",", ".");
                                    System.out.println(">>>>>>>>>>>>>updateMTCValue "+mTCValue);
                                    ManagerActivity.instance().otherDevicesViewModel.sendCommands(getString(R.string.str_set_one_values, mTCValue), 1);
                                }
                                editor.putString("MANUAL_TEMP_COMPENSATION_CELSIUS", valcel);
                                editor.putString("MANUAL_TEMP_COMPENSATION_FAHRENHEIT", valfar);
                                editor.apply();

                                databaseConnector.updateDevicetype(ConnectedDevice.getInstance().getProbeAddr(), 1, valcel, valfar);
                                // apply() updates the in-memory preferences at once, so this read
                                // returns the value just put. "25.0" is used only if the key is
                                // missing.
                                ProbeConfiguration.getInstance()
                                        .setMtcValue(FloatVal.valueOf(preferences.getString("MANUAL_TEMP_COMPENSATION_CELSIUS", "25.0")));
                                break;

                            case 2:

                                if (isCelcius2()) {
                                    valcel=String.valueOf(numsC[p]);
                                    Float tempVal=FloatVal.parseFloat(numsC[p]);
                                    valfar=String.valueOf(String.format(Locale.getDefault(), "%.1f",DataConverter.convertToTempFahrenheit(tempVal)));
                                } else {
                                    Float tempVal=FloatVal.parseFloat(numsF[p]);
                                    valcel=String.valueOf(String.format(Locale.getDefault(), "%.1f",DataConverter.convertToCelsius(tempVal)));
                                    valfar=String.valueOf(numsF[p]);
                                }
                                if(ConnectedDevice2.getInstance().getDevicetype()==981032) {
                                    String mTCValue = "MTC," + valcel.replace(",", ".");
                                    System.out.println(">>>>>>>>>>>>>updateMTCValue2 "+mTCValue);
                                    ManagerActivity.instance().otherDevicesViewModel.sendCommands(getString(R.string.str_set_one_values, mTCValue), 2);
                                }
                                editor.putString("MANUAL_TEMP_COMPENSATION_CELSIUS2", valcel);
                                editor.putString("MANUAL_TEMP_COMPENSATION_FAHRENHEIT2", valfar);
                                editor.apply();

                                databaseConnector.updateDevicetype(ConnectedDevice2.getInstance().getProbeAddr(), 1, valcel, valfar);
                                ProbeConfiguration.getInstance2()
                                        .setMtcValue(FloatVal.valueOf(preferences.getString("MANUAL_TEMP_COMPENSATION_CELSIUS2", "25.0")));
                                break;

                        }

                    }catch (ArrayIndexOutOfBoundsException a){
                        // No valid selection: fall back to the first value of the list
                        p = 0;

                        String valcel="";
                        String valfar="";
                        // This fallback stores the first list entry for the probe but, unlike the
                        // normal path, sends no MTC command to the device.
                        switch (probei){
                            case 1:

                                if (isCelcius()) {
                                    valcel=String.valueOf(numsC[p]);
                                    Float tempVal=FloatVal.parseFloat(numsC[p]);
                                    valfar=String.valueOf(String.format(Locale.getDefault(), "%.1f",DataConverter.convertToTempFahrenheit(tempVal)));
                                } else {
                                    Float tempVal=FloatVal.parseFloat(numsF[p]);
                                    valcel=String.valueOf(String.format(Locale.getDefault(), "%.1f",DataConverter.convertToCelsius(tempVal)));
                                    valfar=String.valueOf(numsF[p]);
                                }

                                editor.putString("MANUAL_TEMP_COMPENSATION_CELSIUS", valcel);
                                editor.putString("MANUAL_TEMP_COMPENSATION_FAHRENHEIT", valfar);
                                editor.apply();
                                databaseConnector.updateDevicetype(ConnectedDevice.getInstance().getProbeAddr(), 1, valcel, valfar);
                                ProbeConfiguration.getInstance()
                                        .setMtcValue(FloatVal.valueOf(preferences.getString("MANUAL_TEMP_COMPENSATION_CELSIUS", "25.0")));
                                break;

                            case 2:

                                if (isCelcius2()) {
                                    valcel=String.valueOf(numsC[p]);
                                    Float tempVal=FloatVal.parseFloat(numsC[p]);
                                    valfar=String.valueOf(String.format(Locale.getDefault(), "%.1f",DataConverter.convertToTempFahrenheit(tempVal)));
                                } else {
                                    Float tempVal=FloatVal.parseFloat(numsF[p]);
                                    valcel=String.valueOf(String.format(Locale.getDefault(), "%.1f",DataConverter.convertToCelsius(tempVal)));
                                    valfar=String.valueOf(numsF[p]);
                                }

                                editor.putString("MANUAL_TEMP_COMPENSATION_CELSIUS2", valcel);
                                editor.putString("MANUAL_TEMP_COMPENSATION_FAHRENHEIT2", valfar);
                                editor.apply();
                                databaseConnector.updateDevicetype(ConnectedDevice2.getInstance().getProbeAddr(), 1, valcel, valfar);
                                ProbeConfiguration.getInstance2()
                                        .setMtcValue(FloatVal.valueOf(preferences.getString("MANUAL_TEMP_COMPENSATION_CELSIUS2", "25.0")));
                                break;

                        }

                    }

                    // Reset after each confirm so the next dialog does not reuse an old index.
                    p=-1;

                }

            }
        };
        manualtempDialog = new AlertDialog.Builder(getActivity());

        switch (probei){
            case 1:
                if (isCelcius()) {

                    manualtempDialog.setTitle("Temperature(°C)");
                } else {

                    manualtempDialog.setTitle("Temperature(°F)");
                }
                break;

            case 2:
                if (isCelcius2()) {

                    manualtempDialog.setTitle("Temperature(°C)");
                } else {

                    manualtempDialog.setTitle("Temperature(°F)");
                }
                break;

        }

        manualtempDialog.setView(dialog_view);
        // Not cancelable, so the dialog closes only through its buttons, which still runs
        // onDismiss and frees the guard above.
        manualtempDialog.setCancelable(false);
        manualtempDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                manualtempDialog = null;
            }
        });

        manualtempDialog.setPositiveButton(R.string.btn_ok, okListener)
                .setNegativeButton(R.string.btn_cancel, okListener);

        alertDialog = manualtempDialog.show();
    }



}
