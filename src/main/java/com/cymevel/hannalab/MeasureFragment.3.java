package com.cymevel.hannalab;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import com.cymevel.hannalab.model.ConnectedDevice;
import com.cymevel.hannalab.model.ConnectedDevice2;

public class MeasureFragment extends Fragment implements View.OnClickListener, View.OnTouchListener, View.OnLongClickListener {

    private LinearLayout rel_probone, rel_probtwo;
    private TextView tv_condition;
    private TextView tv_condition2;




    /**
     * Maps a condition percentage to an icon bucket and a label. The halo2 icons are used when
     * otherConnected is true, and the plain icons otherwise.
     */
    private void setProbeConditionIconText(int probeCondition, int probe, boolean otherConnected) {
        System.out.println(">>probeCondition" + " otherConnected" + probeCondition+" "+otherConnected);

        if (otherConnected) {

            // Values above 100 are treated as invalid and get the same outline icon and "-" label
            // as zero or negative values.
            if (probeCondition > 100)
            {
                setProbeConditionIcon(R.drawable.probe_conditioning_outline_halo2, probe);
                setProbeConditionText("-", probe);

            }
            else if (probeCondition == 100) {
                setProbeConditionIcon(R.drawable.probe_conditioning_100p_halo2, probe);
                setProbeConditionText(probeCondition + "%", probe);
            } else if (probeCondition >= 90) {
                setProbeConditionIcon(R.drawable.probe_conditioning_90p_halo2, probe);
                setProbeConditionText(probeCondition + "%", probe);
            } else if (probeCondition >= 80) {
                setProbeConditionIcon(R.drawable.probe_conditioning_80p_halo2, probe);
                setProbeConditionText(probeCondition + "%", probe);
            } else if (probeCondition >= 70) {
                setProbeConditionIcon(R.drawable.probe_conditioning_70p_halo2, probe);
                setProbeConditionText(probeCondition + "%", probe);
            } else if (probeCondition >= 60) {
                setProbeConditionIcon(R.drawable.probe_conditioning_60p_halo2, probe);
                setProbeConditionText(probeCondition + "%", probe);
            } else if (probeCondition >= 50) {
                setProbeConditionIcon(R.drawable.probe_conditioning_50p_halo2, probe);
                setProbeConditionText(probeCondition + "%", probe);
            } else if (probeCondition >= 40) {
                setProbeConditionIcon(R.drawable.probe_conditioning_40p_halo2, probe);
                setProbeConditionText(probeCondition + "%", probe);
            } else if (probeCondition >= 30) {
                setProbeConditionIcon(R.drawable.probe_conditioning_30p_halo2, probe);
                setProbeConditionText(probeCondition + "%", probe);
            } else if (probeCondition >= 20) {
                setProbeConditionIcon(R.drawable.probe_conditioning_20p_halo2, probe);
                setProbeConditionText(probeCondition + "%", probe);
            } else if (probeCondition >= 10) {
                setProbeConditionIcon(R.drawable.probe_conditioning_10p_halo2, probe);
                setProbeConditionText(probeCondition + "%", probe);
            } else if (probeCondition > 0) {
                setProbeConditionIcon(R.drawable.probe_conditioning_0p_halo2, probe);
                setProbeConditionText(probeCondition + "%", probe);
            } else {
                setProbeConditionIcon(R.drawable.probe_conditioning_outline_halo2, probe);
                setProbeConditionText("-", probe);
            }
        } else {

            if (probeCondition > 100)
            {
                setProbeConditionIcon(R.drawable.probe_conditioning_outline, probe);
                setProbeConditionText("-", probe);

            }
            else if (probeCondition == 100) {
                setProbeConditionIcon(R.drawable.probe_conditioning_100p, probe);
                setProbeConditionText(probeCondition + "%", probe);
            } else if (probeCondition >= 90) {
                setProbeConditionIcon(R.drawable.probe_conditioning_90p, probe);
                setProbeConditionText(probeCondition + "%", probe);
            } else if (probeCondition >= 80) {
                setProbeConditionIcon(R.drawable.probe_conditioning_80p, probe);
                setProbeConditionText(probeCondition + "%", probe);
            } else if (probeCondition >= 70) {
                setProbeConditionIcon(R.drawable.probe_conditioning_70p, probe);
                setProbeConditionText(probeCondition + "%", probe);
            } else if (probeCondition >= 60) {
                setProbeConditionIcon(R.drawable.probe_conditioning_60p, probe);
                setProbeConditionText(probeCondition + "%", probe);
            } else if (probeCondition >= 50) {
                setProbeConditionIcon(R.drawable.probe_conditioning_50p, probe);
                setProbeConditionText(probeCondition + "%", probe);
            } else if (probeCondition >= 40) {
                setProbeConditionIcon(R.drawable.probe_conditioning_40p, probe);
                setProbeConditionText(probeCondition + "%", probe);
            } else if (probeCondition >= 30) {
                setProbeConditionIcon(R.drawable.probe_conditioning_30p, probe);
                setProbeConditionText(probeCondition + "%", probe);
            } else if (probeCondition >= 20) {
                setProbeConditionIcon(R.drawable.probe_conditioning_20p, probe);
                setProbeConditionText(probeCondition + "%", probe);
            } else if (probeCondition >= 10) {
                setProbeConditionIcon(R.drawable.probe_conditioning_10p, probe);
                setProbeConditionText(probeCondition + "%", probe);
            } else if (probeCondition > 0) {
                setProbeConditionIcon(R.drawable.probe_conditioning_0p, probe);
                setProbeConditionText(probeCondition + "%", probe);
            } else {
                setProbeConditionIcon(R.drawable.probe_conditioning_outline, probe);
                setProbeConditionText("-", probe);
            }

        }
    }

    /**
     * Probes 1 and 2 each keep their own condition label and their own device singleton, and any
     * other probe number is ignored. The icon and label are set first because the status stored on
     * the device is read back from the label afterwards.
     */
    public void setProbeCondition(int probeCondition, int probe, boolean otherConnected) {

        switch (probe) {
            case 1:
                setProbeConditionIconText(probeCondition, probe, otherConnected);
                // An empty label or the "-" placeholder is stored as "--"; otherwise the shown
                // text, such as "85%", is stored.
                String status1 = tv_condition.getText().toString().equals("") || tv_condition.getText().toString().contains("-") ? "--" : tv_condition.getText().toString();
                ConnectedDevice.getInstance().setCondition(status1);
                break;
            case 2:
                setProbeConditionIconText(probeCondition, probe, otherConnected);
                String status2 = tv_condition2.getText().toString().equals("") || tv_condition2.getText().toString().contains("-") ? "--" : tv_condition2.getText().toString();
                ConnectedDevice2.getInstance().setCondition(status2);
                break;
        }
    }

    /**
     * Shows only the chosen probe's panel and saves which one is expanded, so expand1 and expand2
     * are never both true after a call. The fragment must be attached, because getActivity()
     * supplies the preferences.
     */
    public void expandCollapseViews(String name, int probe) {
        SharedPreferences preferences = getActivity().getSharedPreferences("PREFERENCE_DATA", Context.MODE_PRIVATE);
        SharedPreferences.Editor pref = preferences.edit();

        switch (probe) {
            case 1:
                rel_probone.setVisibility(View.VISIBLE);
                rel_probtwo.setVisibility(View.GONE);
                pref.putBoolean("expand1", true);
                pref.putBoolean("expand2", false);
                break;
            case 2:
                rel_probone.setVisibility(View.GONE);
                rel_probtwo.setVisibility(View.VISIBLE);
                pref.putBoolean("expand1", false);
                pref.putBoolean("expand2", true);
                break;
        }
        // apply() saves asynchronously. An unknown probe number still reaches this point but
        // changes no view and no key.
        pref.apply();
        // Runs after the visibility change so the layout update sees the newly expanded panel.
        customizeViews();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
