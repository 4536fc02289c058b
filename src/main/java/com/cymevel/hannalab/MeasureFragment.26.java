package com.cymevel.hannalab;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import com.cymevel.hannalab.model.LogData;

/**
 * Shows live readings for two channels, each in a basic and a detail view, and briefly colours a
 * value when an alarm condition holds.
 */
public class MeasureFragment extends Fragment implements View.OnClickListener, View.OnTouchListener, View.OnLongClickListener{

    /**
     * Each view has a twin with suffix 2. Case 1 of updateAlarmViews changes the first set and
     * case 2 changes the twins.
     */
    private TextView tv_pHValue_detail, tv_pHValue_detail2;
    private TextView tv_tempValue_detail, tv_tempValue_detail2;
    private TextView tv_tempValue_basic, tv_tempValue_basic2;;
    private TextView tv_TEMP_unit, tv_TEMP_unit2;
    private TextView tv_temp_Unit_basic, tv_temp_Unit_basic2;;
    private TextView tv_pHValue_basic, tv_pHValue_basic2;;
    private TextView tv_pH_Unit_basic, tv_pH_Unit_basic2;;
    private TextView tv_PH_unit, tv_PH_unit2;
    private TextView tv_stable_basic, tv_stable_basic2;
    private TextView tv_stable_detail, tv_stable_detail2;

    /**
     * True selects the pH alarm checks and false the mV checks. Being static, both flags are
     * shared by every instance and outlive any one fragment.
     */
    private static boolean measurement_unit;
    private static boolean measurement_unit2;

    /**
     * Called while the fragment is attached: activity is used unchecked, so a detached fragment
     * throws here. The decimals argument picks the view set, 1 for the first, 2 for the twins with
     * suffix 2; any other value changes nothing.
     */
    private void updateAlarmViews(LogData data, int decimals){
        ManagerActivity activity = (ManagerActivity)getActivity();
        int normalTextColor;
        int normalUnitTextColor, tempTextColor, phTextColor;
        switch(decimals){
            case 1:
                // Only the first matching condition shows a message, so the order sets the
                // priority: working-range alarms, then pH or mV limits, then temperature limits,
                // then out of cal range. Moving a branch changes which alarm the user sees when
                // several hold at once.
                if(data.phRangeExceedAlarm && measurement_unit){
                    showAlarm("Exceeded Probe Working Range", 1);
                }else if(data.mvRangeExceedAlarm && !measurement_unit){
                    showAlarm("Exceeded Probe Working Range", 1);
                }else if(data.tempRangeExceedAlarm) {
                    showAlarm("Exceeded Probe Working Range", 1);
                }else if(activity.isHighPhAlarmEnabled() && FloatVal.valueOf(data.getPhVal()) >= activity.getHighPhLimit() && measurement_unit){
                    showAlarm("High pH Alarm", 1);
                }else if(activity.isLowPhAlarmEnabled() && FloatVal.valueOf(data.getPhVal()) <= activity.getLowPhLimit() && measurement_unit){
                    showAlarm("Low pH Alarm", 1);
                }else if(activity.isHighMvAlarmEnabled() && FloatVal.valueOf(data.getMvVal()) >= activity.getHighMvLimit() && !measurement_unit){
                    showAlarm("High mV Alarm", 1);
                }else if(activity.isLowMvAlarmEnabled() && FloatVal.valueOf(data.getMvVal()) <= activity.getLowMvLimit() && !measurement_unit){
                    showAlarm("Low mV Alarm", 1);
                }else if(activity.isHighTemperatureAlarmEnabled() && FloatVal.valueOf(data.getTempVal()) >= activity.getHighTemperatureLimit()){
                    showAlarm("High Temperature Alarm", 1);
                }else if(activity.isLowTemperatureAlarmEnabled() && FloatVal.valueOf(data.getTempVal()) <= activity.getLowTemperatureLimit()){
                    showAlarm("Low Temperature Alarm", 1);
                }else if(data.outOfCalRangeAlarm){
                    showAlarm("Out of Cal Range", 1);
                }

                 // Temperature keeps the normal colour unless one of the checks below overrides
                 // it.
                 tempTextColor = getActivity().getResources().getColor(R.color.measurement_text_color);
                 normalUnitTextColor = getActivity().getResources().getColor(R.color.measurement_text_color);
                 normalTextColor = getActivity().getResources().getColor(R.color.measurement_text_color);

                System.out.println(">>>>>> temp issue mF isLowTemperatureAlarmEnabled " + activity.isLowTemperatureAlarmEnabled());
                System.out.println(">>>>>> temp issue mF getTempVal " + data.getTempVal());
                System.out.println(">>>>>> temp issue mF getLowTemperatureLimit " + activity.getLowTemperatureLimit());

                // The working-range colour wins over a high or low limit colour, matching the
                // message order above.
                if(data.tempRangeExceedAlarm) {
                    tempTextColor = getActivity().getResources().getColor(R.color.alarm_out_of_range_color);
                } else if(activity.isHighTemperatureAlarmEnabled() && FloatVal.valueOf(data.getTempVal()) >= activity.getHighTemperatureLimit()) {
                    tempTextColor = getActivity().getResources().getColor(R.color.alarm_color);
                } else if(activity.isLowTemperatureAlarmEnabled() && FloatVal.valueOf(data.getTempVal()) <= activity.getLowTemperatureLimit()) {
                    tempTextColor = getActivity().getResources().getColor(R.color.alarm_color);
                }

                tv_tempValue_basic.setTextColor(tempTextColor);
                tv_tempValue_detail.setTextColor(tempTextColor);

                tv_TEMP_unit.setTextColor(tempTextColor);
                tv_temp_Unit_basic.setTextColor(tempTextColor);

                tv_stable_basic.setTextColor(normalTextColor);
                tv_stable_detail.setTextColor(normalTextColor);

                // Uses the same priority as the message chain, so the colour always agrees with
                // the alarm text shown for the pH or mV reading.
                if(data.phRangeExceedAlarm && measurement_unit) {
                    phTextColor = getActivity().getResources().getColor(R.color.alarm_out_of_range_color);
                } else if(data.mvRangeExceedAlarm && !measurement_unit) {
                    phTextColor = getActivity().getResources().getColor(R.color.alarm_out_of_range_color);
                } else if(activity.isHighPhAlarmEnabled() && FloatVal.valueOf(data.getPhVal()) >= activity.getHighPhLimit() && measurement_unit){
                    phTextColor = getActivity().getResources().getColor(R.color.alarm_color);
                }else if(activity.isLowPhAlarmEnabled() && FloatVal.valueOf(data.getPhVal()) <= activity.getLowPhLimit()  && measurement_unit){
                    phTextColor = getActivity().getResources().getColor(R.color.alarm_color);
                }else if(activity.isHighMvAlarmEnabled() && FloatVal.valueOf(data.getMvVal()) >= activity.getHighMvLimit()  && !measurement_unit){
                    phTextColor = getActivity().getResources().getColor(R.color.alarm_color);
                }else if(activity.isLowMvAlarmEnabled() && FloatVal.valueOf(data.getMvVal()) <= activity.getLowMvLimit()  && !measurement_unit){
                    phTextColor = getActivity().getResources().getColor(R.color.alarm_color);
                }else if(data.outOfCalRangeAlarm){
                    phTextColor = getActivity().getResources().getColor(R.color.alarm_color);
                }else{
                    phTextColor = getActivity().getResources().getColor(R.color.measurement_text_color);
                }

                tv_pHValue_basic.setTextColor(phTextColor);
                tv_pHValue_detail.setTextColor(phTextColor);

                tv_pH_Unit_basic.setTextColor(phTextColor);
                tv_PH_unit.setTextColor(phTextColor);

                tv_stable_basic.setTextColor(normalTextColor);
                tv_stable_detail.setTextColor(normalTextColor);

                // restore the normal colours after a short flash
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The fragment may have been detached during the 900 ms; getActivity()
                        // then returns null and the reset is skipped.
                        if(getActivity() != null){
                            // Reloaded here because this runs later and the outer locals are not
                            // in use inside it.
                            int normalTextColor = getActivity().getResources().getColor(R.color.measurement_text_color);

                            tv_tempValue_basic.setTextColor(normalTextColor);
                            tv_tempValue_detail.setTextColor(normalTextColor);

                            tv_TEMP_unit.setTextColor(normalTextColor);
                            tv_temp_Unit_basic.setTextColor(normalTextColor);

                            tv_pHValue_basic.setTextColor(normalTextColor);
                            tv_pHValue_detail.setTextColor(normalTextColor);

                            tv_pH_Unit_basic.setTextColor(normalTextColor);
                            tv_PH_unit.setTextColor(normalTextColor);

                            tv_stable_basic.setTextColor(normalTextColor);
                            tv_stable_detail.setTextColor(normalTextColor);
                        }
                    }
                }, 900);
                break;
            case 2: // measurement 2
                if(data.phRangeExceedAlarm && measurement_unit) {
                    showAlarm("Exceeded Probe Working Range", 2);
                }else if(data.mvRangeExceedAlarm && !measurement_unit) {
                    showAlarm("Exceeded Probe Working Range", 2);
                }else if(data.tempRangeExceedAlarm) {
                    showAlarm("Exceeded Probe Working Range", 2);
                }else if(activity.isHighPhAlarmEnabled2() && FloatVal.valueOf(data.getPhVal()) >= activity.getHighPhLimit2() && measurement_unit2){
                    showAlarm("High pH Alarm", 2);
                }else if(activity.isLowPhAlarmEnabled2() && FloatVal.valueOf(data.getPhVal()) <= activity.getLowPhLimit2() && measurement_unit2){
                    showAlarm("Low pH Alarm", 2);
                }else if(activity.isHighMvAlarmEnabled2() && FloatVal.valueOf(data.getMvVal()) >= activity.getHighMvLimit2() && !measurement_unit2){
                    showAlarm("High mV Alarm", 2);
                }else if(activity.isLowMvAlarmEnabled2() && FloatVal.valueOf(data.getMvVal()) <= activity.getLowMvLimit2() && !measurement_unit2){
                    showAlarm("Low mV Alarm", 2);
                }else if(activity.isHighTemperatureAlarmEnabled2() && FloatVal.valueOf(data.getTempVal()) >= activity.getHighTemperatureLimit2()){
                    showAlarm("High Temperature Alarm", 2);
                }else if(activity.isLowTemperatureAlarmEnabled2() && FloatVal.valueOf(data.getTempVal()) <= activity.getLowTemperatureLimit2()){
                    showAlarm("Low Temperature Alarm", 2);
                }else if(data.outOfCalRangeAlarm){
                    showAlarm("Out of Cal Range", 2);
                }

                normalTextColor = getActivity().getResources().getColor(R.color.measurement_text_color);
                normalUnitTextColor = getActivity().getResources().getColor(R.color.measurement_text_color);
                // Captured by the delayed Runnable below, so it must stay effectively final and
                // never be reassigned.
                int normalTextColor2 = getActivity().getResources().getColor(R.color.measurement_text_color);

                // Unlike case 1, the else branch sets the normal colour explicitly, so
                // tempTextColor is always assigned before use.
                if(data.tempRangeExceedAlarm) {
                    tempTextColor = getActivity().getResources().getColor(R.color.alarm_out_of_range_color);
                } else if(activity.isHighTemperatureAlarmEnabled2() && FloatVal.valueOf(data.getTempVal()) >= activity.getHighTemperatureLimit2()) {
                    tempTextColor = getActivity().getResources().getColor(R.color.alarm_color);
                } else if(activity.isLowTemperatureAlarmEnabled2() && FloatVal.valueOf(data.getTempVal()) <= activity.getLowTemperatureLimit2()) {
                    tempTextColor = getActivity().getResources().getColor(R.color.alarm_color);
                } else {
                    tempTextColor = normalTextColor;
                }

                tv_tempValue_basic2.setTextColor(tempTextColor);
                tv_tempValue_detail2.setTextColor(tempTextColor);

                tv_TEMP_unit2.setTextColor(tempTextColor);
                tv_temp_Unit_basic2.setTextColor(tempTextColor);

                tv_stable_basic2.setTextColor(normalTextColor2);
                tv_stable_detail2.setTextColor(normalTextColor2);

                if(data.phRangeExceedAlarm && measurement_unit) {
                    phTextColor = getActivity().getResources().getColor(R.color.alarm_out_of_range_color);
                } else if(data.mvRangeExceedAlarm && !measurement_unit) {
                    phTextColor = getActivity().getResources().getColor(R.color.alarm_out_of_range_color);
                } else if(activity.isHighPhAlarmEnabled2() && FloatVal.valueOf(data.getPhVal()) >= activity.getHighPhLimit2() && measurement_unit2){
                    phTextColor = getActivity().getResources().getColor(R.color.alarm_color);
                }else if(activity.isLowPhAlarmEnabled2() && FloatVal.valueOf(data.getPhVal()) <= activity.getLowPhLimit2() && measurement_unit2){
                    phTextColor = getActivity().getResources().getColor(R.color.alarm_color);
                }else if(activity.isHighMvAlarmEnabled2() && FloatVal.valueOf(data.getMvVal()) >= activity.getHighMvLimit2() && !measurement_unit2){
                    phTextColor = getActivity().getResources().getColor(R.color.alarm_color);
                }else if(activity.isLowMvAlarmEnabled2() && FloatVal.valueOf(data.getMvVal()) <= activity.getLowMvLimit2() && !measurement_unit2){
                    phTextColor = getActivity().getResources().getColor(R.color.alarm_color);
                }else if(data.outOfCalRangeAlarm){
                    phTextColor = getActivity().getResources().getColor(R.color.alarm_color);
                }else{
                    phTextColor = getActivity().getResources().getColor(R.color.measurement_text_color);
                }

                tv_pHValue_basic2.setTextColor(phTextColor);
                tv_pHValue_detail2.setTextColor(phTextColor);

                tv_pH_Unit_basic2.setTextColor(phTextColor);
                tv_PH_unit2.setTextColor(phTextColor);

                tv_stable_basic2.setTextColor(normalTextColor2);
                tv_stable_detail2.setTextColor(normalTextColor2);

                // restore the normal colours after a short flash
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Skips the reset if the fragment is no longer attached when the delay
                        // ends.
                        if(getActivity() != null){
                            getActivity().getResources().getColor(R.color.measurement_text_color);

                            tv_tempValue_basic2.setTextColor(normalTextColor2);
                            tv_tempValue_detail2.setTextColor(normalTextColor2);

                            tv_TEMP_unit2.setTextColor(normalTextColor2);
                            tv_temp_Unit_basic2.setTextColor(normalTextColor2);

                            tv_pHValue_basic2.setTextColor(normalTextColor2);
                            tv_pHValue_detail2.setTextColor(normalTextColor2);

                            tv_pH_Unit_basic2.setTextColor(normalTextColor2);
                            tv_PH_unit2.setTextColor(normalTextColor2);

                            tv_stable_basic2.setTextColor(normalTextColor2);
                            tv_stable_detail2.setTextColor(normalTextColor2);
                        }
                    }
                }, 900);
                break;
        }
    }

}
