package com.cymevel.hannalab;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import com.cymevel.hannalab.calculations.ProbeConfiguration;
import com.cymevel.hannalab.model.ConnectedDevice;
import com.cymevel.hannalab.model.ConnectedDevice2;

/**
 * Measurement screen for two probes. Every field or preference key ending in 2 belongs to the
 * second probe, and the unsuffixed one to the first. The methods below read the "PREFERENCE_DATA"
 * file through getActivity() and getResources(), so they need the fragment to be attached.
 */
public class MeasureFragment extends Fragment implements View.OnClickListener, View.OnTouchListener, View.OnLongClickListener {
    private LinearLayout basic_glp_view, detail_glp_view;
    private LinearLayout basic_glp_view2, detail_glp_view2;
    private View separator1, separator1_2;
    private View separator2, separator2_2;
    /**
     * Both start true and are overwritten from "BATTERY_DATA_PERCENT" and "BATTERY_DATA_PERCENT2"
     * in onPreferenceRead, which also defaults them to true.
     */
    boolean isBatteryPercent = true, isBatteryPercent2 = true;
    private TextView tv_PH_unit2;
    private TextView tv_PH_unit;
    private TextView tv_TEMP_unit;
    private TextView tv_TEMP_unit2;
    private TextView tv_pH_Unit_basic;
    private TextView tv_pH_Unit_basic2;
    private TextView tv_temp_Unit_basic;
    private TextView tv_temp_Unit_basic2;
    private TextView tv_table_head_temp;
    private TextView tv_table_head_temp2;

    /**
     * Shows or hides the basic and detail GLP rows and their separators for one probe (1 or 2).
     * When isinitial is true no view is touched at all. A probe number other than 1 or 2 also
     * changes nothing.
     */
    private void updateGLPVisibility(SharedPreferences preferences, int probe, boolean isinitial) {
        int pref_view_value = preferences.getInt(getResources().getString(R.string.pref_view_key), 0);
        int pref_view_value2 = preferences.getInt(getResources().getString(R.string.pref_view_key2), 0);

        boolean isExpanded = preferences.getBoolean("expand1", false);
        boolean isExpanded2 = preferences.getBoolean("expand2", false);
        int renderType = 0;

        // Each probe has its own GLP key. Anything except probe 1 or 2 leaves renderType at 0.
        switch (probe) {
            case 1:
                renderType = preferences.getInt(getResources().getString(R.string.pref_glp_key), 0);
                break;
            case 2:
                renderType = preferences.getInt(getResources().getString(R.string.pref_glp_key2), 0);
                break;
        }
        // renderType 0 hides everything, 1 shows only the basic row, and 2 shows both basic and
        // detail. Values outside 0 to 2 leave the views as they are.
        switch (renderType) {
            case 0:
                switch (probe) {
                    case 1:
                        if (!isinitial) {
                            basic_glp_view.setVisibility(View.GONE);
                            separator1.setVisibility(View.GONE);
                            detail_glp_view.setVisibility(View.GONE);
                            separator2.setVisibility(View.GONE);
                        }
                        break;
                    case 2:
                        if (!isinitial) {
                            basic_glp_view2.setVisibility(View.GONE);
                            separator1_2.setVisibility(View.GONE);
                            detail_glp_view2.setVisibility(View.GONE);
                            separator2_2.setVisibility(View.GONE);
                        }
                        break;
                }
                break;
            case 1:
                switch (probe) {
                    case 1:
                        if (!isinitial) {
                            // The rows collapse only when the probe's view preference is 1 or 2,
                            // both probes are connected and that probe is not expanded. With view
                            // 0, or a single connected probe, the rows are shown.
                            if (pref_view_value == 1 && ManagerActivity.isProbeConnected && ManagerActivity.isProbeConnected2 && !isExpanded || pref_view_value == 2 && ManagerActivity.isProbeConnected && ManagerActivity.isProbeConnected2 && !isExpanded) {
                                basic_glp_view.setVisibility(View.GONE);
                                separator1.setVisibility(View.GONE);
                                detail_glp_view.setVisibility(View.GONE);
                                separator2.setVisibility(View.VISIBLE);
                            } else {
                                basic_glp_view.setVisibility(View.VISIBLE);
                                separator1.setVisibility(View.VISIBLE);
                                detail_glp_view.setVisibility(View.GONE);
                                separator2.setVisibility(View.VISIBLE);
                            }
                        }
                        break;
                    case 2:
                        if (!isinitial) {
                            // Same test as for probe 1, but using probe 2's view preference and
                            // "expand2".
                            if (pref_view_value2 == 1 && ManagerActivity.isProbeConnected && ManagerActivity.isProbeConnected2 && !isExpanded2 || pref_view_value2 == 2 && ManagerActivity.isProbeConnected && ManagerActivity.isProbeConnected2 && !isExpanded2) {
                                basic_glp_view2.setVisibility(View.GONE);
                                separator1_2.setVisibility(View.GONE);
                                detail_glp_view2.setVisibility(View.GONE);
                                separator2_2.setVisibility(View.GONE);
                            } else {
                                basic_glp_view2.setVisibility(View.VISIBLE);
                                separator1_2.setVisibility(View.VISIBLE);
                                detail_glp_view2.setVisibility(View.GONE);
                                separator2_2.setVisibility(View.VISIBLE);
                            }
                        }
                        break;
                }
                break;
            case 2:
                switch (probe) {
                    case 1:
                        if (!isinitial) {
                            if (pref_view_value == 1 && ManagerActivity.isProbeConnected && ManagerActivity.isProbeConnected2 && !isExpanded || pref_view_value == 2 && ManagerActivity.isProbeConnected && ManagerActivity.isProbeConnected2 && !isExpanded) {
                                basic_glp_view.setVisibility(View.GONE);
                                separator1.setVisibility(View.GONE);
                                detail_glp_view.setVisibility(View.GONE);
                                separator2.setVisibility(View.GONE);
                            } else {
                                basic_glp_view.setVisibility(View.VISIBLE);
                                separator1.setVisibility(View.VISIBLE);
                                detail_glp_view.setVisibility(View.VISIBLE);
                                separator2.setVisibility(View.VISIBLE);
                            }
                        }
                        break;
                    case 2:
                        if (!isinitial) {
                            if (pref_view_value2 == 1 && ManagerActivity.isProbeConnected && ManagerActivity.isProbeConnected2 && !isExpanded2 || pref_view_value2 == 2 && ManagerActivity.isProbeConnected && ManagerActivity.isProbeConnected2 && !isExpanded2) {
                                basic_glp_view2.setVisibility(View.GONE);
                                separator1_2.setVisibility(View.GONE);
                                detail_glp_view2.setVisibility(View.GONE);
                                separator2_2.setVisibility(View.GONE);
                            } else {
                                basic_glp_view2.setVisibility(View.VISIBLE);
                                separator1_2.setVisibility(View.VISIBLE);
                                detail_glp_view2.setVisibility(View.VISIBLE);
                                separator2_2.setVisibility(View.VISIBLE);
                            }
                        }
                        break;
                }
                break;
        }
    }

    /**
     * Reads every stored setting and applies it to the labels and to the device and probe
     * singletons. With isinitial true the TextViews are not written, but the ConnectedDevice pH
     * mode and the MTC settings are still set, so device state follows the preferences even when
     * the labels are untouched.
     */
    public void onPreferenceRead(boolean isinitial) {
        Log.e("LABAPP", "onprefread");
        SharedPreferences prefs = getActivity().getSharedPreferences(
                "PREFERENCE_DATA", Context.MODE_PRIVATE);
        // A missing key counts as percent display.
        isBatteryPercent = prefs.getBoolean("BATTERY_DATA_PERCENT", true);
        isBatteryPercent2 = prefs.getBoolean("BATTERY_DATA_PERCENT2", true);
        updateBattery(isBatteryPercent, 1, isinitial);
        updateBattery(isBatteryPercent2, 2, isinitial);
        boolean isPh = prefs.getBoolean(
                getResources().getString(R.string.pref_phunit_key), true);
        boolean isPh2 = prefs.getBoolean(
                getResources().getString(R.string.pref_phunit_key2), true);
        // pH mode is stored as 1 for pH and 0 for mV. A missing key means pH.
        if (isPh) {
            if (!isinitial) {
                tv_pH_Unit_basic.setText(R.string.pH_default_unit);
                tv_PH_unit.setText(R.string.pH_default_unit);
            }
            ConnectedDevice.getInstance().setIsPHMode(1);
        } else {
            if (!isinitial) {
                tv_pH_Unit_basic.setText(R.string.pH_mv_unit);
                tv_PH_unit.setText(R.string.pH_mv_unit);
            }
            ConnectedDevice.getInstance().setIsPHMode(0);

        }
        if (isPh2) {
            if (!isinitial) {
                tv_pH_Unit_basic2.setText(R.string.pH_default_unit);
                tv_PH_unit2.setText(R.string.pH_default_unit);
            }

            ConnectedDevice2.getInstance().setIsPHMode(1);
        } else {
            if (!isinitial) {
                tv_pH_Unit_basic2.setText(R.string.pH_mv_unit);
                tv_PH_unit2.setText(R.string.pH_mv_unit);
            }

            ConnectedDevice2.getInstance().setIsPHMode(0);

        }

        // A true IS_MTC_ENABLED value is treated as automatic mode, so manual compensation is
        // switched off. Only when it is false is manual compensation enabled and given a stored
        // value.
        boolean isAutomaticModeValue = prefs.getBoolean(
                "IS_MTC_ENABLED", true);
        boolean isAutomaticModeValue2 = prefs.getBoolean(
                "IS_MTC_ENABLED2", true);
        if (isAutomaticModeValue) {
            ProbeConfiguration.getInstance().setMtcEnabled(false);
        } else {
            ProbeConfiguration.getInstance().setMtcEnabled(true);

            // The manual temperature is stored as a string. "25.0" is used when the key is absent.
            ProbeConfiguration.getInstance().setMtcValue(FloatVal.valueOf(prefs.getString(
                    "MANUAL_TEMP_COMPENSATION_CELSIUS", "25.0")));
        }
        if (isAutomaticModeValue2) {
            ProbeConfiguration.getInstance2().setMtcEnabled(false);
        } else {
            ProbeConfiguration.getInstance2().setMtcEnabled(true);
            ProbeConfiguration.getInstance2().setMtcValue(FloatVal.valueOf(prefs.getString(
                    "MANUAL_TEMP_COMPENSATION_CELSIUS2", "25.0")));
        }
        // updateTempScale reads IS_MTC_ENABLED again itself, so it picks up the same values as the
        // block above.
        updateTempScale(isinitial);
        updateAlarmState(isPh, 1);
        updateAlarmState(isPh2, 2);
        updateGraphViewSettings();
        // View value 2 (table) is handled only inside updateTableViewSettings. The switches below
        // cover 0 and 1, so any other stored value enables no view here.
        updateTableViewSettings(isinitial);
        int pref_view_value = prefs.getInt(getResources().getString(R.string.pref_view_key), 0);
        int pref_view_value2 = prefs.getInt(getResources().getString(R.string.pref_view_key2), 0);
        switch (pref_view_value) {
            case 0: //basic view
                enableBasicView(1, isinitial);
                break;
            case 1: // graph view
                enableGraphView(1, isinitial);
                break;
        }
        switch (pref_view_value2) {
            case 0: //basic view
                enableBasicView(2, isinitial);
                break;
            case 1: // graph view
                enableGraphView(2, isinitial);
                break;
        }
    }


    /**
     * Maps each probe's graph preference to a display mode. 0 is pH, 1 is temperature and 2 is
     * both. Any other value falls back to pH.
     */
    private void updateGraphViewSettings() {
        SharedPreferences prefs = getActivity().getSharedPreferences(
                "PREFERENCE_DATA", Context.MODE_PRIVATE);
        ManagerActivity mainActivity = ManagerActivity.instance();
        int pref_graph_value = prefs.getInt(getResources().getString(R.string.pref_graph_key), 0);
        int pref_graph_value2 = prefs.getInt(getResources().getString(R.string.pref_graph_key2), 0);
        System.out.println(">>Graph> updategraphview settings" + pref_graph_value + " " + pref_graph_value2);
        // The ordinal is what is passed on, so reordering GlobalData.DISPLAY_GRAPH changes the
        // mode every stored value selects.
        switch (pref_graph_value) {
            case 0:
                mainActivity.setGraphViewMode(GlobalData.DISPLAY_GRAPH.PH.ordinal(), 1);

                break;
            case 1:
                mainActivity.setGraphViewMode(GlobalData.DISPLAY_GRAPH.TEMP.ordinal(), 1);

                break;
            case 2:
                mainActivity.setGraphViewMode(GlobalData.DISPLAY_GRAPH.BOTH.ordinal(), 1);

                break;
            default:
                mainActivity.setGraphViewMode(GlobalData.DISPLAY_GRAPH.PH.ordinal(), 1);

        }
        switch (pref_graph_value2) {
            case 0:
                mainActivity.setGraphViewMode(GlobalData.DISPLAY_GRAPH.PH.ordinal(), 2);

                break;
            case 1:
                mainActivity.setGraphViewMode(GlobalData.DISPLAY_GRAPH.TEMP.ordinal(), 2);

                break;
            case 2:
                mainActivity.setGraphViewMode(GlobalData.DISPLAY_GRAPH.BOTH.ordinal(), 2);

                break;
            default:
                mainActivity.setGraphViewMode(GlobalData.DISPLAY_GRAPH.PH.ordinal(), 2);

        }

    }

    /**
     * Picks the plain or tagged table for each probe, but only when that probe's view preference
     * is 2.
     */
    private void updateTableViewSettings(boolean isinitial) {
        SharedPreferences prefs = getActivity().getSharedPreferences(
                "PREFERENCE_DATA", Context.MODE_PRIVATE);
        ManagerActivity.instance();
        int pref_view_value = prefs.getInt(getResources().getString(R.string.pref_view_key), 0);
        int pref_view_value2 = prefs.getInt(getResources().getString(R.string.pref_view_key2), 0);

        int pref_table_vlaue = prefs.getInt(getResources().getString(R.string.pref_table_key), 0);
        System.out.println(">>>>>>>>>>>>>>>>>>>table = " + pref_view_value + " " + pref_table_vlaue);
        int pref_table_vlaue2 = prefs.getInt(getResources().getString(R.string.pref_table_key2), 0);

        if(pref_view_value==2){
            // Table value 0 is the plain table and 1 the tagged table. Other values enable
            // neither.
            switch (pref_table_vlaue) {
                case 0:

                    enableTableView(1, isinitial);

                    break;
                case 1:

                    enableTaggedTableView(1, isinitial);

                    break;
                default:

                    break;
            }
        }
        if(pref_view_value2==2){
            switch (pref_table_vlaue2) {
                case 0:

                    enableTableView(2, isinitial);

                    break;
                case 1:

                    enableTaggedTableView(2, isinitial);

                    break;
                default:

                    break;
            }
        }

    }

    public void readOthersSharedPreferences() {
        getActivity().getSharedPreferences(
                "PREFERENCE_DATA", Context.MODE_PRIVATE);
    }

    /**
     * pref is the probe number, 1 or 2. It clears the alarms of the unit not in use and reloads
     * the temperature alarm switches, which default to off. Any other number does nothing.
     */
    private void updateAlarmState(boolean isPh, int pref) {
        ManagerActivity mainActivity = ManagerActivity.instance();
        SharedPreferences prefs = getActivity().getSharedPreferences(
                "PREFERENCE_DATA", Context.MODE_PRIVATE);
        switch (pref) {
            case 1:
                // In mV mode the pH alarms are switched off, and in pH mode the mV alarms are. The
                // alarms of the active unit are left unchanged.
                if (!isPh) {
                    mainActivity.setHighPhAlarm(false);
                    mainActivity.setLowPhAlarm(false);
                }
                if (isPh) {
                    mainActivity.setHighMvAlarm(false);
                    mainActivity.setLowMvAlarm(false);
                }
                // Temperature alarms are set from preferences whatever the pH mode, so both
                // setters are always called for the probe.
                boolean high_tempAlarm_state = prefs.getBoolean("HighTemperatureEnabled", false);
                boolean low_tempAlarm_state = prefs.getBoolean("LowTemperatureEnabled", false);
                mainActivity.setHighTemperatureAlarm(high_tempAlarm_state);
                mainActivity.setLowTemperatureAlarm(low_tempAlarm_state);
                break;
            case 2:
                if (!isPh) {
                    mainActivity.setHighPhAlarm2(false);
                    mainActivity.setLowPhAlarm2(false);
                }
                if (isPh) {
                    mainActivity.setHighMvAlarm2(false);
                    mainActivity.setLowMvAlarm2(false);
                }
                // Same keys with a 2 suffix for the second probe.
                boolean high_tempAlarm_state2 = prefs.getBoolean("HighTemperatureEnabled2", false);
                boolean low_tempAlarm_state2 = prefs.getBoolean("LowTemperatureEnabled2", false);
                mainActivity.setHighTemperatureAlarm2(high_tempAlarm_state2);
                mainActivity.setLowTemperatureAlarm2(low_tempAlarm_state2);
                break;
        }
    }

    /**
     * Sets the temperature unit labels and ConnectedDevice's Celsius flag (1 Celsius, 0
     * Fahrenheit), second probe first. Probe type 11 with subtype 2 always gets the manual label,
     * whatever IS_MTC_ENABLED says. Type 5 with subtype 0 is skipped entirely, so its flag and
     * labels keep whatever they held before. Unit preferences default to Celsius and MTC to
     * automatic.
     */
    public void updateTempScale(boolean isinitial) {
        SharedPreferences prefs = getActivity().getSharedPreferences(
                "PREFERENCE_DATA", Context.MODE_PRIVATE);
        boolean isTemperatureCelsiusValue = prefs.getBoolean(
                getResources().getString(R.string.pref_temp_key), true);
        boolean isTemperatureCelsiusValue2 = prefs.getBoolean(
                getResources().getString(R.string.pref_temp_key2), true);
        boolean isAutomaticModeValue = prefs.getBoolean(
                "IS_MTC_ENABLED", true);
        boolean isAutomaticModeValue2 = prefs.getBoolean(
                "IS_MTC_ENABLED2", true);

        // For this probe type only the Celsius preference decides the label and flag. The MTC
        // preference is not consulted.
        if (ProbeConfiguration.getInstance2().getPtype() == 11 && ProbeConfiguration.getInstance2().getPsubtype() == 2) {
            if (isTemperatureCelsiusValue2) {
                if (!isinitial) {
                    tv_temp_Unit_basic2.setText(R.string.temp_celcius_manual);
                    tv_TEMP_unit2.setText(R.string.temp_celcius_manual);
                    tv_temp_Unit_basic2.setText(R.string.temp_celcius_manual);
                    tv_table_head_temp2.setText(R.string.table_item_degree_celsius);
                }
                ConnectedDevice2.getInstance().setIsTempCelsius(1);
            } else {
                if (!isTemperatureCelsiusValue2) {
                    if (!isinitial) {
                        tv_temp_Unit_basic2.setText(R.string.temp_fahrenheit_manual);
                        tv_TEMP_unit2.setText(R.string.temp_fahrenheit_manual);
                        tv_table_head_temp2.setText(R.string.table_item_degree_fahrenheit);
                    }
                    ConnectedDevice2.getInstance().setIsTempCelsius(0);
                }
            }
        } else if (ProbeConfiguration.getInstance2().getPtype() == 5 && ProbeConfiguration.getInstance2().getPsubtype() == 0) {
            // temperature unit is left unchanged for this probe type
        } else {
            // Label text depends on both unit and MTC mode, but the device flag depends only on
            // the unit. The four branches cover every combination, so exactly one runs. For
            // example, Fahrenheit with automatic mode writes temp_fahrenheit_automatic and sets
            // the flag to 0.
            if (isTemperatureCelsiusValue2 && isAutomaticModeValue2) {
                if (!isinitial) {
                    tv_temp_Unit_basic2.setText(R.string.temp_celcius_automatic);
                    tv_TEMP_unit2.setText(R.string.temp_celcius_automatic);
                    tv_table_head_temp2.setText(R.string.table_item_degree_celsius);
                }

                ConnectedDevice2.getInstance().setIsTempCelsius(1);
            } else if (!isTemperatureCelsiusValue2 && isAutomaticModeValue2) {

                if (!isinitial) {
                    tv_temp_Unit_basic2.setText(R.string.temp_fahrenheit_automatic);
                    tv_TEMP_unit2.setText(R.string.temp_fahrenheit_automatic);
                    tv_table_head_temp2.setText(R.string.table_item_degree_fahrenheit);
                }

                ConnectedDevice2.getInstance().setIsTempCelsius(0);

            } else if (isTemperatureCelsiusValue2 && !isAutomaticModeValue2) {
                if (!isinitial) {
                    tv_temp_Unit_basic2.setText(R.string.temp_celcius_manual);
                    tv_TEMP_unit2.setText(R.string.temp_celcius_manual);
                    tv_table_head_temp2.setText(R.string.table_item_degree_celsius);
                }
                ConnectedDevice2.getInstance().setIsTempCelsius(1);
            } else if (!isTemperatureCelsiusValue2 && !isAutomaticModeValue2) {

                if (!isinitial) {
                    tv_temp_Unit_basic2.setText(R.string.temp_fahrenheit_manual);
                    tv_TEMP_unit2.setText(R.string.temp_fahrenheit_manual);
                    tv_table_head_temp2.setText(R.string.table_item_degree_fahrenheit);
                }

                ConnectedDevice2.getInstance().setIsTempCelsius(0);

            }
        }


        // First probe, with the same rules as the second probe above but using the unsuffixed keys
        // and views.
        if (ProbeConfiguration.getInstance().getPtype() == 11 && ProbeConfiguration.getInstance().getPsubtype() == 2) {
            if (isTemperatureCelsiusValue) {

                if (!isinitial) {
                    tv_temp_Unit_basic.setText(R.string.temp_celcius_manual);
                    tv_TEMP_unit.setText(R.string.temp_celcius_manual);
                    tv_temp_Unit_basic.setText(R.string.temp_celcius_manual);
                    tv_table_head_temp.setText(R.string.table_item_degree_celsius);
                }
                ConnectedDevice.getInstance().setIsTempCelsius(1);
            } else {
                if (!isTemperatureCelsiusValue) {

                    if (!isinitial) {
                        tv_temp_Unit_basic.setText(R.string.temp_fahrenheit_manual);
                        tv_TEMP_unit.setText(R.string.temp_fahrenheit_manual);
                        tv_table_head_temp.setText(R.string.table_item_degree_fahrenheit);
                    }
                    ConnectedDevice.getInstance().setIsTempCelsius(0);
                }
            }
        } else if (ProbeConfiguration.getInstance().getPtype() == 5 && ProbeConfiguration.getInstance().getPsubtype() == 0) {
            // temperature unit is left unchanged for this probe type
        } else {
            System.out.println(">>>>>>>>>>>>>>updatetempscale " + isTemperatureCelsiusValue + " isAutoAdjustmentMode " + isAutomaticModeValue);
            // The same four combinations as for the second probe. Only isTemperatureCelsiusValue
            // decides the value passed to setIsTempCelsius.
            if (isTemperatureCelsiusValue && isAutomaticModeValue) {

                if (!isinitial) {
                    tv_temp_Unit_basic.setText(R.string.temp_celcius_automatic);
                    tv_TEMP_unit.setText(R.string.temp_celcius_automatic);
                    tv_table_head_temp.setText(R.string.table_item_degree_celsius);
                }

                ConnectedDevice.getInstance().setIsTempCelsius(1);
            } else if (!isTemperatureCelsiusValue && isAutomaticModeValue) {
                if (!isinitial) {
                    tv_temp_Unit_basic.setText(R.string.temp_fahrenheit_automatic);
                    tv_TEMP_unit.setText(R.string.temp_fahrenheit_automatic);
                    tv_table_head_temp.setText(R.string.table_item_degree_fahrenheit);
                }

                ConnectedDevice.getInstance().setIsTempCelsius(0);

            } else if (isTemperatureCelsiusValue && !isAutomaticModeValue) {
                if (!isinitial) {
                    tv_temp_Unit_basic.setText(R.string.temp_celcius_manual);
                    tv_TEMP_unit.setText(R.string.temp_celcius_manual);
                    tv_table_head_temp.setText(R.string.table_item_degree_celsius);
                }
                ConnectedDevice.getInstance().setIsTempCelsius(1);
            } else if (!isTemperatureCelsiusValue && !isAutomaticModeValue) {

                if (!isinitial) {
                    tv_temp_Unit_basic.setText(R.string.temp_fahrenheit_manual);
                    tv_TEMP_unit.setText(R.string.temp_fahrenheit_manual);
                    tv_table_head_temp.setText(R.string.table_item_degree_fahrenheit);
                }

                ConnectedDevice.getInstance().setIsTempCelsius(0);

            }
        }

    }


}
