package com.cymevel.hannalab;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import androidx.fragment.app.Fragment;

public class MeasureFragment extends Fragment implements View.OnClickListener, View.OnTouchListener, View.OnLongClickListener {

    /*
     * Reads the saved preferences and applies them to the measurement settings
     * (resolution, temperature unit, measurement unit) and the GLP display of both channels.
     */
    public void readConfigFromSharedPreferences() {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("PREFERENCE_DATA", Context.MODE_PRIVATE);


        // Default index 2 maps to 0.01 below. A stored index outside 1 to 3 matches no case and
        // leaves the current resolution unchanged.
        int resolution_idx_ph =  sharedPreferences.getInt("RESOLUTION_KEY_PH", 2);
        int resolution_idx_ph2 =  sharedPreferences.getInt("RESOLUTION_KEY_PH2", 2);


        switch (resolution_idx_ph) {
            case 1:
                setResolution_key_ph(0.1f);
                break;
            case 2:
                setResolution_key_ph(0.01f);
                break;
            case 3:
                setResolution_key_ph(0.001f);
                break;
        }

        switch (resolution_idx_ph2) {
            case 1:
                setResolution_key_ph2(0.1f);
                break;
            case 2:
                setResolution_key_ph2(0.01f);
                break;
            case 3:
                setResolution_key_ph2(0.001f);
                break;
        }

        // Default index 1 maps to 0.1. Only 0 and 1 are handled, so any other value keeps the
        // current mV resolution.
        int resolution_idx_mv =  sharedPreferences.getInt("RESOLUTION_KEY_MV", 1);

        switch (resolution_idx_mv) {
            case 0:
                setResolution_key_mv(1.0f);
                break;
            case 1:
                setResolution_key_mv(0.1f);
                break;
        }

        int resolution_idx_mv2 =  sharedPreferences.getInt("RESOLUTION_KEY_MV2", 1);

        switch (resolution_idx_mv2) {
            case 0:
                setResolution_key_mv2(1.0f);
                break;
            case 1:
                setResolution_key_mv2(0.1f);
                break;
        }



        // Missing keys read as true for both channels.
        boolean tempPref = sharedPreferences.getBoolean("TEMP_KEY", true);
        boolean tempPref2 = sharedPreferences.getBoolean("TEMP_KEY2", true);

        setIsCelsius(tempPref);
        setIsCelsius2(tempPref2);

        boolean calPref = sharedPreferences.getBoolean("PH_MEASURE_UNIT",true);
        setMeasurement_unit(calPref);

        boolean calPref2 = sharedPreferences.getBoolean("PH_MEASURE_UNIT2", true);
        setMeasurement_unit2(calPref2);

        int viewpref = sharedPreferences.getInt(getResources().getString(R.string.pref_view_key), 0);

        int viewpref2 = sharedPreferences.getInt(getResources().getString(R.string.pref_view_key2), 0);

        // Opens the same "PREFERENCE_DATA" file as sharedPreferences. Its editor is shared by both
        // channels' GLP resets below.
        SharedPreferences sp_data = getActivity().getSharedPreferences("PREFERENCE_DATA", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp_data.edit();

        // Each channel's GLP check uses only its own flag: expand1 for channel 1, expand2 for
        // channel 2. Both default to not expanded.
        boolean expandshow = sp_data.getBoolean("expand1", false);
        boolean expandshow2 = sp_data.getBoolean("expand2", false);

        int glplevel = sharedPreferences.getInt(getResources().getString(R.string.pref_glp_key), 0);


        // A stored level other than 0, 1 or 2 matches no case, so no setGlpView call is made and
        // the GLP display stays as it was.
        switch (glplevel){

            case 0:
                setGlpView(0,1);
                break;
            case 1:

                // With view 1 or 2, both probes connected and channel 1 not expanded, the GLP
                // display is hidden and the stored level is reset to NONE. Later reads then land
                // in case 0 until the level is set again.
                if(viewpref == 1 && ManagerActivity.isProbeConnected && ManagerActivity.isProbeConnected2 && !expandshow || viewpref == 2 && ManagerActivity.isProbeConnected && ManagerActivity.isProbeConnected2 && !expandshow){
                    setGlpView(0,1);
                    editor.putInt(getResources().getString(R.string.pref_glp_key), GlobalData.DISPLAY_GLP.NONE.ordinal());
                    editor.apply();
                }else setGlpView(1,1);
                break;
            case 2:
                if(viewpref == 1 && ManagerActivity.isProbeConnected && ManagerActivity.isProbeConnected2 && !expandshow || viewpref == 2 && ManagerActivity.isProbeConnected && ManagerActivity.isProbeConnected2 && !expandshow){
                    setGlpView(0,1);
                    editor.putInt(getResources().getString(R.string.pref_glp_key), GlobalData.DISPLAY_GLP.NONE.ordinal());
                    editor.apply();
                }else setGlpView(2,1);
                break;
        }

        int glplevel2 = sharedPreferences.getInt(getResources().getString(R.string.pref_glp_key2), 0);

        switch (glplevel2){

            case 0:
                setGlpView(0,2);
                break;
            case 1:

                // Same rule as channel 1, but using viewpref2 and expandshow2. It still requires
                // both probes to be connected.
                if(viewpref2 == 1 && ManagerActivity.isProbeConnected && ManagerActivity.isProbeConnected2 && !expandshow2 || viewpref2 == 2 && ManagerActivity.isProbeConnected && ManagerActivity.isProbeConnected2 && !expandshow2){
                    setGlpView(0,2);
                    editor.putInt(getResources().getString(R.string.pref_glp_key2), GlobalData.DISPLAY_GLP.NONE.ordinal());
                    editor.apply();
                }else setGlpView(1,2);
                break;
            case 2:
                if(viewpref2 == 1 && ManagerActivity.isProbeConnected && ManagerActivity.isProbeConnected2 && !expandshow2 || viewpref2 == 2 && ManagerActivity.isProbeConnected && ManagerActivity.isProbeConnected2 && !expandshow2){
                    setGlpView(0,2);
                    editor.putInt(getResources().getString(R.string.pref_glp_key2), GlobalData.DISPLAY_GLP.NONE.ordinal());
                    editor.apply();
                }else setGlpView(2,2);


                break;
            }


    }




}
