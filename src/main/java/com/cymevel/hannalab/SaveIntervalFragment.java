/*
 * Holds the start and end interval text fields of a save form. On each onResume it asks
 * LogDataListAdapter for its logs, then looks both fields up in the activity. The getters and
 * setters therefore work only after the first onResume, since the fields are null before that.
 */
package com.cymevel.hannalab;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.cymevel.hannalab.adapter.LogDataListAdapter;

public class SaveIntervalFragment extends Fragment {

    private EditText startInterval;
    private EditText endInterval;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        return inflater.inflate(R.layout.fragment_save_interval, container,
                false);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogDataListAdapter.getInstance().getLogs();

        // Looked up again on every resume, so the fields follow whichever views the activity holds
        // at that point.
        startInterval = (EditText) getActivity().findViewById(R.id.txt_start_interval);
        endInterval = (EditText) getActivity().findViewById(R.id.txt_end_interval);
    }

    public String getStartInterval() {
        return startInterval.getText().toString();
    }

    public void setStartInterval(String startInterval) {
        this.startInterval.setText(startInterval);
    }

    public String getEndInterval() {
        return endInterval.getText().toString();
    }

    public void setEndInterval(String endInterval) {
        this.endInterval.setText(endInterval);
    }
}
