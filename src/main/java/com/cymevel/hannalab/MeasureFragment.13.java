package com.cymevel.hannalab;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import com.cymevel.hannalab.calculations.CalBuffer;
import com.cymevel.hannalab.calculations.Memento;
import com.cymevel.hannalab.model.ConnectedDevice;
import com.cymevel.hannalab.model.ConnectedDevice2;
import com.rentavan.charts.ChartView;
import com.rentavan.charts.ShinobiChart;
import com.rentavan.charts.SimpleDataAdapter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

/**
 * Measurement screen for two devices. Fields and views ending in 2 belong to device 2, and the
 * rest belong to device 1.
 */
public class MeasureFragment extends Fragment implements View.OnClickListener, View.OnTouchListener, View.OnLongClickListener {

    private OnFragmentInteractionListener mListener;
    private TextView tv_battery, tv_battery2;
    private boolean isGraphInitialized = false;
    private boolean isGraphInitialized2 = false;
    final Handler handler;
    AlertDialog bDialog, alertDialog, cDialog;
    private DeviceInfoListener mDeviceInfoListener;
    ShinobiChart shinobiChart;
    ShinobiChart shinobiChart2;
    private ChartView chartFragment, chartFragment2;
    private SimpleDataAdapter pHAdapter;
    private SimpleDataAdapter mVAdapter;
    private SimpleDataAdapter tempAdapter;
    private SimpleDataAdapter tempFAdapter;
    private SimpleDataAdapter pHAdapter2;
    private SimpleDataAdapter mVAdapter2;
    private SimpleDataAdapter tempAdapter2;
    private SimpleDataAdapter tempFAdapter2;
    private AsyncTask updateTempGraph;
    private AsyncTask updatePHGraph;
    private AsyncTask updateTempGraph2;
    private AsyncTask updatePHGraph2;
    private TextView tv_calib_ph_beaker1;
    private TextView tv_calib_mv_beaker1;
    private TextView tv_calib_temp_beaker1;
    private TextView tv_calib_date_beaker1;
    private TextView tv_calib_ph_beaker2;
    private TextView tv_calib_mv_beaker2;
    private TextView tv_calib_temp_beaker2;
    private TextView tv_calib_date_beaker2;
    private TextView tv_calib_ph_beaker3;
    private TextView tv_calib_mv_beaker3;
    private TextView tv_calib_temp_beaker3;
    private TextView tv_calib_date_beaker3;
    private TextView tv_calib_ph_beaker4;
    private TextView tv_calib_mv_beaker4;
    private TextView tv_calib_temp_beaker4;
    private TextView tv_calib_date_beaker4;
    private TextView tv_calib_ph_beaker5;
    private TextView tv_calib_mv_beaker5;
    private TextView tv_calib_temp_beaker5;
    private TextView tv_calib_date_beaker5;
    boolean isBatteryPercent = true;
    boolean isBatteryPercent2 = true;

    Runnable addNoteInvisible;
    Runnable addNoteInvisible2;
    Runnable resetColor;
    Runnable resetColor2;

    /**
     * Shows the stored calibration points of device 1 or 2 in up to five beaker rows.
     */
    private void updateCalibrationBufferView(int devno) {
        SharedPreferences prefs = getActivity().getSharedPreferences("PREFERENCE_DATA", getActivity().MODE_PRIVATE);
        short numberOfBuf = 0;
        SimpleDateFormat simpleDateFormat =
                new SimpleDateFormat(
                        GlobalData.APP_DATE_FORMAT
                                + " "
                                + GlobalData.APP_TIME_FORMAT,
                        Locale.getDefault()
                );
        CalBuffer[] buf = null;
        // Any devno other than 1 or 2 leaves buf null and the count at 0, so the switch below only
        // writes "Empty" and never reads buf.
        switch (devno) {
            case 1:
                numberOfBuf = Memento.getInstance().getCalPointIndex();
                boolean isTempDegCel = prefs.getBoolean("TEMP_KEY", true);
                buf = Memento.getInstance().getPX().getCal_data().getBuf();
                break;
            case 2:
                numberOfBuf = Memento.getInstance2().getCalPointIndex();
                boolean isTempDegCel2 = prefs.getBoolean("TEMP_KEY2", true);
                buf = Memento.getInstance2().getPX().getCal_data().getBuf();
                break;
        }
        // Fill the beakers from the highest calibration point down to the first.
        switch (numberOfBuf) {
            case 0:
                tv_calib_ph_beaker5.setText("");
                tv_calib_mv_beaker5.setText("");
                tv_calib_temp_beaker5.setText("");
                tv_calib_date_beaker5.setText("Empty");

                tv_calib_ph_beaker4.setText("");
                tv_calib_mv_beaker4.setText("");
                tv_calib_temp_beaker4.setText("");
                tv_calib_date_beaker4.setText("Empty");

                tv_calib_ph_beaker3.setText("");
                tv_calib_mv_beaker3.setText("");
                tv_calib_temp_beaker3.setText("");
                tv_calib_date_beaker3.setText("Empty");

                tv_calib_ph_beaker2.setText("");
                tv_calib_mv_beaker2.setText("");
                tv_calib_temp_beaker2.setText("");
                tv_calib_date_beaker2.setText("Empty");

                tv_calib_ph_beaker1.setText("");
                tv_calib_mv_beaker1.setText("");
                tv_calib_temp_beaker1.setText("");
                tv_calib_date_beaker1.setText("Empty");
                break;
            // The cases have no break on purpose. A count of 5 fills beaker 5 from buf[4] and then
            // falls through to fill beakers 4, 3, 2 and 1. In general a count of N fills beakers 1
            // to N from buf[0] to buf[N-1].
            case 5:
                // pH is divided by 1000 and mV by 100, so 7010 shows "7.01" and 17750 shows
                // "177.5mV".
                tv_calib_ph_beaker5.setText(String.format(Locale.getDefault(), "%.2f", (buf[4].getBuff25() / 1000f)));
                tv_calib_mv_beaker5.setText(String.format(Locale.getDefault(), "%.1f", (buf[4].getmV() / 100f)) + "mV");
                switch (devno) {
                    case 1:
                        // The temperature is in hundredths of a degree Celsius before conversion,
                        // so 2500 shows "25.0 °C". The unit comes from isCelcius() for device 1
                        // and isCelcius2() for device 2.
                        if (isCelcius()) {
                            tv_calib_temp_beaker5.setText(String.format(Locale.getDefault(), "%.1f", (buf[4].getT_k() / 100f)) + " °C");
                        } else {
                            tv_calib_temp_beaker5.setText(String.format(Locale.getDefault(), "%.1f", (DataConverter.convertToTempFahrenheit(buf[4].getT_k() / 100f))) + " °F");
                        }
                        break;
                    case 2:
                        if (isCelcius2()) {
                            tv_calib_temp_beaker5.setText(String.format(Locale.getDefault(), "%.1f", (buf[4].getT_k() / 100f)) + " °C");
                        } else {
                            tv_calib_temp_beaker5.setText(String.format(Locale.getDefault(), "%.1f", (DataConverter.convertToTempFahrenheit(buf[4].getT_k() / 100f))) + " °F");
                        }
                        break;
                }
                // The timestamp is formatted twice; the second result is used only to find the
                // first space. A newline goes in at that space so the date and time sit on
                // separate lines. If the date pattern itself contains a space, the break lands
                // inside the date. If the text has no space at all, indexOf gives -1 and insert
                // throws.
                tv_calib_date_beaker5.setText(new StringBuilder(simpleDateFormat.format(IntervalCalculator.getLastCalibrationTime(buf[4].getTime())))
                        .insert(simpleDateFormat.format(IntervalCalculator.getLastCalibrationTime(buf[4].getTime())).indexOf(" "), "\n").toString());
            case 4:
                tv_calib_ph_beaker4.setText(String.format(Locale.getDefault(), "%.2f", (buf[3].getBuff25() / 1000f)));
                tv_calib_mv_beaker4.setText(String.format(Locale.getDefault(), "%.1f", (buf[3].getmV() / 100f)) + "mV");
                switch (devno) {
                    case 1:
                        if (isCelcius()) {
                            tv_calib_temp_beaker4.setText(String.format(Locale.getDefault(), "%.1f", (buf[3].getT_k() / 100f)) + " °C");
                        } else {
                            tv_calib_temp_beaker4.setText(String.format(Locale.getDefault(), "%.1f", (DataConverter.convertToTempFahrenheit(buf[3].getT_k() / 100f))) + " °F");
                        }
                        break;
                    case 2:
                        if (isCelcius2()) {
                            tv_calib_temp_beaker4.setText(String.format(Locale.getDefault(), "%.1f", (buf[3].getT_k() / 100f)) + " °C");
                        } else {
                            tv_calib_temp_beaker4.setText(String.format(Locale.getDefault(), "%.1f", (DataConverter.convertToTempFahrenheit(buf[3].getT_k() / 100f))) + " °F");
                        }
                        break;
                }
                tv_calib_date_beaker4.setText(new StringBuilder(simpleDateFormat.format(IntervalCalculator.getLastCalibrationTime(buf[3].getTime())))
                        .insert(simpleDateFormat.format(IntervalCalculator.getLastCalibrationTime(buf[3].getTime())).indexOf(" "), "\n").toString());
            case 3:
                tv_calib_ph_beaker3.setText(String.format(Locale.getDefault(), "%.2f", (buf[2].getBuff25() / 1000f)));
                tv_calib_mv_beaker3.setText(String.format(Locale.getDefault(), "%.1f", (buf[2].getmV() / 100f)) + "mV");
                switch (devno) {
                    case 1:
                        if (isCelcius()) {
                            tv_calib_temp_beaker3.setText(String.format(Locale.getDefault(), "%.1f", (buf[2].getT_k() / 100f)) + " °C");
                        } else {
                            tv_calib_temp_beaker3.setText(String.format(Locale.getDefault(), "%.1f", (DataConverter.convertToTempFahrenheit(buf[2].getT_k() / 100f))) + " °F");
                        }
                        break;
                    case 2:
                        if (isCelcius2()) {
                            tv_calib_temp_beaker3.setText(String.format(Locale.getDefault(), "%.1f", (buf[2].getT_k() / 100f)) + " °C");
                        } else {
                            tv_calib_temp_beaker3.setText(String.format(Locale.getDefault(), "%.1f", (DataConverter.convertToTempFahrenheit(buf[2].getT_k() / 100f))) + " °F");
                        }
                        break;
                }
                tv_calib_date_beaker3.setText(new StringBuilder(simpleDateFormat.format(IntervalCalculator.getLastCalibrationTime(buf[2].getTime())))
                        .insert(simpleDateFormat.format(IntervalCalculator.getLastCalibrationTime(buf[2].getTime())).indexOf(" "), "\n").toString());
            case 2:
                tv_calib_ph_beaker2.setText(String.format(Locale.getDefault(), "%.2f", (buf[1].getBuff25() / 1000f)));
                tv_calib_mv_beaker2.setText(String.format(Locale.getDefault(), "%.1f", (buf[1].getmV() / 100f)) + "mV");
                switch (devno) {
                    case 1:
                        if (isCelcius()) {
                            tv_calib_temp_beaker2.setText(String.format(Locale.getDefault(), "%.1f", (buf[1].getT_k() / 100f)) + " °C");
                        } else {
                            tv_calib_temp_beaker2.setText(String.format(Locale.getDefault(), "%.1f", (DataConverter.convertToTempFahrenheit(buf[1].getT_k() / 100f))) + " °F");
                        }
                        break;
                    case 2:
                        if (isCelcius2()) {
                            tv_calib_temp_beaker2.setText(String.format(Locale.getDefault(), "%.1f", (buf[1].getT_k() / 100f)) + " °C");
                        } else {
                            tv_calib_temp_beaker2.setText(String.format(Locale.getDefault(), "%.1f", (DataConverter.convertToTempFahrenheit(buf[1].getT_k() / 100f))) + " °F");
                        }
                        break;
                }
                tv_calib_date_beaker2.setText(new StringBuilder(simpleDateFormat.format(IntervalCalculator.getLastCalibrationTime(buf[1].getTime())))
                        .insert(simpleDateFormat.format(IntervalCalculator.getLastCalibrationTime(buf[1].getTime())).indexOf(" "), "\n").toString());
            case 1:
                tv_calib_ph_beaker1.setText(String.format(Locale.getDefault(), "%.2f", (buf[0].getBuff25() / 1000f)));
                tv_calib_mv_beaker1.setText(String.format(Locale.getDefault(), "%.1f", (buf[0].getmV() / 100f)) + "mV");
                switch (devno) {
                    case 1:
                        if (isCelcius()) {
                            tv_calib_temp_beaker1.setText(String.format(Locale.getDefault(), "%.1f", (buf[0].getT_k() / 100f)) + " °C");
                        } else {
                            tv_calib_temp_beaker1.setText(String.format(Locale.getDefault(), "%.1f", (DataConverter.convertToTempFahrenheit(buf[0].getT_k() / 100f))) + " °F");
                        }
                        break;
                    case 2:
                        if (isCelcius2()) {
                            tv_calib_temp_beaker1.setText(String.format(Locale.getDefault(), "%.1f", (buf[0].getT_k() / 100f)) + " °C");
                        } else {
                            tv_calib_temp_beaker1.setText(String.format(Locale.getDefault(), "%.1f", (DataConverter.convertToTempFahrenheit(buf[0].getT_k() / 100f))) + " °F");
                        }
                        break;
                }
                tv_calib_date_beaker1.setText(new StringBuilder(simpleDateFormat.format(IntervalCalculator.getLastCalibrationTime(buf[0].getTime())))
                        .insert(simpleDateFormat.format(IntervalCalculator.getLastCalibrationTime(buf[0].getTime())).indexOf(" "), "\n").toString());

                break;
            // A count above 5 or below 0 leaves every beaker as it was, and buf is never indexed.
            default:
                return;
        }
    }

    /**
     * Refreshes only the battery, always without animation.
     */
    public void updateBatteryState(int devno) {
        if (devno == 1) {
            updateBattery(isBatteryPercent, 1, false);
        } else {
            updateBattery(isBatteryPercent, 2, false);

        }
    }

    public void updateState(boolean animate) {
        // onDetach clears mListener, so after detach neither device is updated here.
        if (mListener != null) {
            if (mDeviceInfoListener.getmDeviceName() != null && mDeviceInfoListener.getmDeviceName().length() > 0) {
                String[] name = mDeviceInfoListener.getmDeviceName().split(" ");
                StringBuilder strName = new StringBuilder();
                int deviceType = ConnectedDevice.getInstance().getDevicetype();
                System.out.println(">>>>>>>>>>>>>pname  updateState dtype " + deviceType);
                // For this device type, a one-word name is kept whole and a longer name loses its
                // first word, so "X Y Z" becomes "Y Z".
                if (deviceType == 981032) {
                    if (name.length == 1) {
                        strName.append(name[0] + " ");
                    } else {
                        for (int i = 1; i < name.length; i++) {
                            strName.append(name[i] + " ");
                        }
                    }
                    System.out.println(">>>>>>>>>>>>>pname  updateState " + mDeviceInfoListener.getmDeviceName());
                    System.out.println(">>>>>>>>>>>>>pname  updateState strName " + strName);
                    // The trailing space added after each word is trimmed before display.
                    setProbeName(strName.toString().trim(), 1, animate);
                } else {
                    // Every other type drops the first two words, so "A B C D" becomes "C D". A
                    // name of one or two words gives an empty probe name.
                    for (int i = 2; i < name.length; i++) {
                        strName.append(name[i] + " ");
                    }
                    setProbeName(strName.toString().trim(), 1, animate);
                }

                updateBattery(isBatteryPercent, 1, animate);
            }
        }
        if (mListener != null) {
            if (mDeviceInfoListener.getmDeviceName2() != null && mDeviceInfoListener.getmDeviceName2().length() > 0) {
                String[] name = mDeviceInfoListener.getmDeviceName2().split(" ");
                StringBuilder strName = new StringBuilder();
                int deviceType = ConnectedDevice2.getInstance().getDevicetype();
                if (deviceType == 981032) {
                    if (name.length == 1) {
                        strName.append(name[0] + " ");
                    } else {
                        for (int i = 1; i < name.length; i++) {
                            strName.append(name[i] + " ");
                        }
                    }
                    System.out.println(">>>>>>>>>>>>>pname  updateState " + mDeviceInfoListener.getmDeviceName());
                    System.out.println(">>>>>>>>>>>>>pname  updateState strName " + strName);
                    setProbeName(strName.toString().trim(), 2, animate);
                } else {
                    for (int i = 2; i < name.length; i++) {
                        strName.append(name[i] + " ");
                    }
                    setProbeName(strName.toString().trim(), 2, animate);
                }
                updateBattery(isBatteryPercent2, 2, animate);
            }
        }
    }

    /**
     * devno selects device 1 or 2; any other value changes nothing.
     */
    private void updateBattery(boolean isPercentage, int devno, boolean animate) {
        String bat;
        switch (devno) {
            case 1:
                if (ConnectedDevice.getInstance().getBatteryLevel() != null) {
                    bat = ConnectedDevice.getInstance().getBatteryLevel();
                    // The level arrives as a String and must hold a plain integer, or
                    // Integer.valueOf throws NumberFormatException. A null level skips both the
                    // text and the icon.
                    int batStrength = Integer.valueOf(bat);
                    int batIcon = getBatteryIconByPercentage(batStrength);
                    if (isPercentage) {
                        setBatteryLevel(batStrength + "%", 1, animate);
                    } else {
                        // The hours text is written straight to the view, so unlike the percentage
                        // it ignores animate.
                        tv_battery.setText(getBatteryHoursRemaining(batStrength) + " Hrs Left");
                    }
                    setBatteryIcon(batIcon, 1, animate);
                }
                break;
            case 2:
                if (ConnectedDevice2.getInstance().getBatteryLevel() != null) {
                    bat = ConnectedDevice2.getInstance().getBatteryLevel();
                    int batStrength = Integer.valueOf(bat);
                    int batIcon = getBatteryIconByPercentage(batStrength);
                    if (isPercentage) {
                        setBatteryLevel(batStrength + "%", 2, animate);
                    } else {
                        tv_battery2.setText(getBatteryHoursRemaining(batStrength) + " Hrs Left");
                    }
                    setBatteryIcon(batIcon, 2, animate);
                }
                break;
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Pending runnables are removed so that none of them touches the views after the fragment
        // leaves its activity.
        handler.removeCallbacks(resetColor);
        handler.removeCallbacks(resetColor2);
        handler.removeCallbacks(addNoteInvisible);
        handler.removeCallbacks(addNoteInvisible2);
        mListener = null;
        // The dialogs are dismissed here so that none stays on screen after the fragment is
        // detached.
        if (ManagerActivity.instance().aDialog != null) {
            ManagerActivity.instance().aDialog.dismiss();
        }
        if (bDialog != null) bDialog.dismiss();
        if (alertDialog != null) alertDialog.dismiss();
        if (cDialog != null) cDialog.dismiss();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only tasks that have not finished are cancelled. cancel(true) also interrupts a
        // background thread that is already running.
        if (updatePHGraph != null && updatePHGraph.getStatus() != AsyncTask.Status.FINISHED) {
            updatePHGraph.cancel(true);
        }
        if (updateTempGraph != null && updateTempGraph.getStatus() != AsyncTask.Status.FINISHED) {
            updateTempGraph.cancel(true);
        }
        if (updatePHGraph2 != null && updatePHGraph2.getStatus() != AsyncTask.Status.FINISHED) {
            updatePHGraph2.cancel(true);
        }
        if (updateTempGraph2 != null && updateTempGraph2.getStatus() != AsyncTask.Status.FINISHED) {
            updateTempGraph2.cancel(true);
        }
    }

    @Override
    public void onDestroy() {
        // The flags are cleared first, so nothing later on this instance treats the graphs as
        // ready.
        isGraphInitialized = false;
        isGraphInitialized2 = false;

        clearAllAnnotations();
        clearAllAnnotations2();
        // Each cleanup step has its own try, so a failure in one, such as an adapter that was
        // never created, does not stop the rest. Exceptions are discarded or only printed.
        try {
            pHAdapter.clear();
        } catch (Exception e) {
        }
        try {
            mVAdapter.clear();
        } catch (Exception e) {
        }
        try {
            tempAdapter.clear();
        } catch (Exception e) {
        }
        try {
            tempFAdapter.clear();
        } catch (Exception e) {
        }

        if (chartFragment != null) {
            try {
                chartFragment.removeAllViews();
                chartFragment.onDestroy();
            } catch (Exception e) {
            }
        }
        try {
            shinobiChart.getAnnotationsManager().removeAllAnnotations();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            pHAdapter2.clear();
        } catch (Exception e) {
        }
        try {
            mVAdapter2.clear();
        } catch (Exception e) {
        }
        try {
            tempAdapter2.clear();
        } catch (Exception e) {
        }
        try {
            tempFAdapter2.clear();
        } catch (Exception e) {
        }

        if (chartFragment2 != null) {
            try {
                chartFragment2.removeAllViews();
                chartFragment2.onDestroy();
            } catch (Exception e) {
                Log.e("EXP", "Chart Frag is null");
            }
        }
        try {
            shinobiChart2.getAnnotationsManager().removeAllAnnotations();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // super.onDestroy() runs last, after every adapter, chart view and annotation has been
        // released.
        super.onDestroy();

    }

    public void setConnectedDevices(String devID) {
        // Appends to the list held by ManagerActivity. Duplicates are not filtered, so adding the
        // same ID twice lists it twice.
        ManagerActivity.deviceList.add(devID);
    }

    public ArrayList<String> getConnectedDevices() {
        System.out.println("HANNA ManagerActivity.deviceList " + ManagerActivity.deviceList.size());
        // Builds a new list, so callers that change the result leave ManagerActivity.deviceList
        // untouched.
        ArrayList<String> testList = new ArrayList<String>();
        for (String string : ManagerActivity.deviceList) {
            Collections.addAll(testList, string);
        }
        return testList;
    }

}
