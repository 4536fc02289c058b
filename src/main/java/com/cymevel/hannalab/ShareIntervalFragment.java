/*
 * Lets the user pick a time span of one device's recorded logs and share it as CSV or PDF. The
 * device id passed to newInstance decides, in each lifecycle step, which adapter's logs,
 * preference keys and connected-device object are used. onActivityCreated wires the views and the
 * annotation and interval checkboxes, which exclude each other. onResume fills the start and end
 * fields with the first and last log dates. onClick maps the typed dates back to list indices,
 * checks them and hands copies of the logs to ShareLogs or the hosting ShareLogsActivity. The most
 * recently constructed fragment is kept in a static field that instance() returns.
 */
package com.cymevel.hannalab;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.cymevel.hannalab.adapter.LogDataListAdapter;
import com.cymevel.hannalab.adapter.LogDataListAdapter2;
import com.cymevel.hannalab.helper.ShareLogs;
import com.cymevel.hannalab.model.ConnectedDevice;
import com.cymevel.hannalab.model.ConnectedDevice2;
import com.cymevel.hannalab.model.LogData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ShareIntervalFragment extends Fragment implements View.OnClickListener {
    /**
     * Set by both the constructor and newInstance, so it refers to the most recently constructed
     * fragment.
     */
    private static ShareIntervalFragment shareIntervalFragment = null;
    private static final String ARG_PARAM1 = "param1";
    /**
     * Device id read from the arguments; "device1" and "device2" select the first or second
     * device's logs, preferences and ShareLogs number, and any other value matches no case in the
     * device switches.
     */
    private String deviceCount;
    private static final String TAG = "ShareIntervalFragment";

    private EditText txt_start_interval;
    private EditText txt_end_interval;
    RadioButton radio_button_csv;
    RadioButton radio_button_pdf;
    LinearLayout ll_concatenate;
    TextView tv_timeinterval;

    private CheckBox rdAnnotation;
    private CheckBox rdLogInterval;
    private Spinner spinner_intervals;
    /**
     * Chosen share interval in seconds, written by the spinner listener; it stays 0 until a
     * selection is reported.
     */
    int selectedIntervalValue;
    private Button btn_share_interval;

    /**
     * Registers itself as the static instance, which also covers fragments the system recreates
     * without going through newInstance.
     */
    public ShareIntervalFragment() {
        shareIntervalFragment = this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The device id is only read when arguments exist, so a fragment built without newInstance
        // keeps deviceCount null.
        if (getArguments() != null) {
            deviceCount = getArguments().getString(ARG_PARAM1);
        }
    }

    /**
     * Stores the device id under ARG_PARAM1 so onCreate can read it back into deviceCount, also
     * after the system recreates the fragment from its arguments.
     */
    public static ShareIntervalFragment newInstance(String param1) {
        ShareIntervalFragment fragment = new ShareIntervalFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        shareIntervalFragment = fragment;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_share_interval, container, false);
        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up through the activity rather than the inflated view, so they must be
        // in the activity's hierarchy by the time this runs.
        tv_timeinterval = getActivity().findViewById(R.id.tv_timeinterval);
        btn_share_interval = getActivity().findViewById(R.id.btn_share_interval);
        btn_share_interval.setOnClickListener(this);
        txt_start_interval = getActivity().findViewById(R.id.txt_start_interval);
        txt_end_interval = getActivity().findViewById(R.id.txt_end_interval);
        radio_button_csv = getActivity().findViewById(R.id.radio_button_csv);
        radio_button_pdf = getActivity().findViewById(R.id.radio_button_pdf);
        rdAnnotation = getActivity().findViewById(R.id.radio_button_annotations_only);
        rdLogInterval = getActivity().findViewById(R.id.radio_button_loginterval);
        spinner_intervals = getActivity().findViewById(R.id.spinner_intervals);
        ll_concatenate = (LinearLayout) getActivity().findViewById(R.id.ll_concatenate);
        // The per-device view and table modes are read from the private "PREFERENCE_DATA" file,
        // with keys taken from string resources and 0 as the default.
        SharedPreferences prefs = getActivity().getSharedPreferences("PREFERENCE_DATA", Context.MODE_PRIVATE);
        int viewMode = 0;
        int tableMode = 0;
        int devCount = -1;
        // Maps the device id to 0 or 1; an unmatched id leaves -1, so both modes stay 0 and the
        // interval controls stay enabled.
        switch (deviceCount) {
            case "device1":
                devCount = 0;
                break;
            case "device2":
                devCount = 1;
                break;
        }
        switch (devCount) {
            case 0:
                viewMode = prefs.getInt(getResources().getString(R.string.pref_view_key), 0);
                tableMode = prefs.getInt(getResources().getString(R.string.pref_table_key), 0);
                break;
            case 1:
                viewMode = prefs.getInt(getResources().getString(R.string.pref_view_key2), 0);
                tableMode = prefs.getInt(getResources().getString(R.string.pref_table_key2), 0);
                break;
        }
        // With view mode 2 and table mode 1 only annotations can be shared: the interval labels
        // drop to 38% opacity, the interval controls are disabled, and the annotations box is
        // checked and made non-clickable so it cannot be cleared.
        if (viewMode == 2 && tableMode == 1) {
            TextView tv_start_time = (TextView) getActivity().findViewById(R.id.tv_start_time);
            tv_start_time.setAlpha(0.38f);
            TextView tv_end_time = (TextView) getActivity().findViewById(R.id.tv_end_time);
            tv_end_time.setAlpha(0.38f);
            TextView tv_loginterval = (TextView) getActivity().findViewById(R.id.tv_loginterval);
            tv_loginterval.setAlpha(0.38f);
            TextView tv_timeinterval = (TextView) getActivity().findViewById(R.id.tv_timeinterval);
            tv_timeinterval.setAlpha(0.38f);
            rdLogInterval.setEnabled(false);
            spinner_intervals.setEnabled(false);
            txt_start_interval.setEnabled(false);
            txt_end_interval.setEnabled(false);
            rdLogInterval.setChecked(false);
            rdAnnotation.setChecked(true);
            rdAnnotation.setEnabled(true);
            rdAnnotation.setClickable(false);
        } else {
            // These initial states are set before the change listeners below are attached, so they
            // cause no cross-updates.
            rdLogInterval.setChecked(true);
            rdAnnotation.setChecked(false);
        }

        // Spinner entries come from R.array.intervals, shown with the platform's simple spinner
        // layouts.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.intervals, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_intervals.setAdapter(adapter);
        spinner_intervals.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Entry text is split on spaces into a number and a unit; a "sec" unit is used as
                // is and any other unit is treated as minutes, so "30 sec" gives 30 and "2 min"
                // gives 120.
                String selectedItem = parent.getItemAtPosition(position).toString();
                String[] arr = selectedItem.split(" ");
                if (arr[1].equals("sec")) {
                    selectedIntervalValue = Integer.parseInt(arr[0]);
                } else {
                    selectedIntervalValue = Integer.parseInt(arr[0]) * 60;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });

        // The two listeners keep exactly one box checked. Checking annotations clears the
        // log-interval box, whose listener then re-checks annotations; setChecked to the current
        // state fires no event, so the chain stops there. The spinner is only enabled while
        // interval logging is selected.
        rdAnnotation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    rdLogInterval.setChecked(false);
                    spinner_intervals.setEnabled(false);
                } else {
                    rdLogInterval.setChecked(true);
                    spinner_intervals.setEnabled(true);
                }
            }
        });


        rdLogInterval.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    rdAnnotation.setChecked(false);
                } else {
                    rdAnnotation.setChecked(true);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        ArrayList<LogData> mLogData = new ArrayList<>();

        int devCount = -1;
        switch (deviceCount) {
            case "device1":
                devCount = 0;
                break;
            case "device2":
                devCount = 1;
                break;
        }
        switch (devCount) {
            case 0:
                mLogData = LogDataListAdapter.getInstance().getLogs();
                break;
            case 1:
                mLogData = LogDataListAdapter2.getInstance().getLogs();
                break;
        }

        // Reading the first and last entries tests for an empty list; an empty log, or an
        // unmatched device id that leaves the list empty, returns before the fields are filled.
        try {
            mLogData.get(0).getDate();
            mLogData.get(mLogData.size() - 1).getDate();
        } catch (Exception e) {
            return;
        }

        String startDate = mLogData.get(0).getDate();
        String endDate = mLogData.get(mLogData.size() - 1).getDate();
        // Stored dates are shown in the display format; onClick converts them back with
        // convertToDBTypeDate before matching.
        txt_start_interval.setText(IntervalCalculator.convertToSystemTypeDate(startDate));
        txt_end_interval.setText(IntervalCalculator.convertToSystemTypeDate(endDate));

    }

    /**
     * Returns the fragment last registered by the constructor or newInstance, or null if none has
     * been created.
     */
    public static final ShareIntervalFragment instance() {
        return shareIntervalFragment;
    }

    /**
     * Returns the entries flagged isAnnotation from startIndex to endIndex, both inclusive. It
     * reads the adapter's live list rather than onClick's copies, so the indices are taken to line
     * up with that list; an index past its end throws.
     */
    private ArrayList<LogData> getAnnotatedLogData(int startIndex, int endIndex) {
        ArrayList<LogData> annotationLogData = new ArrayList<>();
        ArrayList<LogData> logData = new ArrayList<>();
        int devCount = -1;
        switch (deviceCount) {
            case "device1":
                devCount = 0;
                break;
            case "device2":
                devCount = 1;
                break;
        }
        switch (devCount) {
            case 0:
                logData = LogDataListAdapter.getInstance().getLogs();

                break;
            case 1:
                logData = LogDataListAdapter2.getInstance().getLogs();
                break;
        }
        logData.size();
        for (int i = startIndex; i <= endIndex; i++) {
            LogData ldLocal = logData.get(i);
            if (ldLocal.isAnnotation) {
                annotationLogData.add(ldLocal);
            }
        }
        return annotationLogData;
    }

    @Override
    public void onClick(View v) {
        ShareLogs shareLogs = null;
        ArrayList<LogData> mLogData = new ArrayList<>();
        // The timestamp format joins the app's date and time patterns with a space, and ShareLogs
        // receives it for formatting the output.
        SimpleDateFormat timeStampFormat = new SimpleDateFormat(GlobalData.APP_DATE_FORMAT + " " + GlobalData.APP_TIME_FORMAT);

        int devCount = -1;
        switch (deviceCount) {
            case "device1":
                devCount = 0;
                break;
            case "device2":
                devCount = 1;
                break;
        }
        switch (devCount) {
            case 0:
                // Each entry is cloned so the share works on copies; an entry whose clone throws
                // is logged and left out. The last ShareLogs argument is 1 or 2, matching the
                // device.
                for (LogData ld : LogDataListAdapter.getInstance().getLogs()) {
                    try {
                        mLogData.add((LogData) ld.clone());
                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                    }
                }
                shareLogs = new ShareLogs(getActivity(), timeStampFormat, getString(R.string.seperator), 1);
                break;
            case 1:
                for (LogData ld : LogDataListAdapter2.getInstance().getLogs()) {
                    try {
                        mLogData.add((LogData) ld.clone());
                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                    }
                }
                shareLogs = new ShareLogs(getActivity(), timeStampFormat, getString(R.string.seperator), 2);
                break;
        }

        Log.w(TAG, "Length of log : " + mLogData.size());

        String start_date = "";
        // A start date that fails conversion ends the click: with no logs at all the hosting
        // activity is finished, otherwise an invalid-interval toast is shown.
        try {
            start_date = txt_start_interval.getText().toString().trim();
            start_date = IntervalCalculator.convertToDBTypeDate(start_date);
        } catch (Exception e) {
            try {
                mLogData.get(0).getDate();
            } catch (Exception s) {

                getActivity().finish();
                return;
            }

            System.out.println(">>>>>>>>>>>>issue Invalid Interval 8");
            Toast.makeText(getActivity(), R.string.invalid_interval, Toast.LENGTH_SHORT).show();
            return;
        }
        String end_date = "";
        try {
            end_date = txt_end_interval.getText().toString().trim();
            end_date = IntervalCalculator.convertToDBTypeDate(end_date);
        } catch (Exception e) {
            try {
                mLogData.get(mLogData.size() - 1).getDate();
            } catch (Exception s) {
                return;
            }
            System.out.println(">>>>>>>>>>>>issue Invalid Interval 9");
            Toast.makeText(getActivity(), R.string.invalid_interval, Toast.LENGTH_SHORT).show();
            return;
        }
        int startIndex = -1;
        int endIndex = -1;

        // Find start and end indices in log data
        for (int i = 0; i < mLogData.size(); i++) {
            String dlDate = mLogData.get(i).getDate();
            if (dlDate.equals(start_date)) {
                startIndex = i;
            }
            if (dlDate.equals(end_date)) {
                endIndex = i;

            }
        }

        // Missing or reversed dates show a toast and, unless the log is empty, reset both fields
        // to the first and last log dates so the user starts again from the full range.
        if ((startIndex == -1 || endIndex == -1) || (startIndex > endIndex) || (endIndex < startIndex)) {
            System.out.println(">>>>>>>>>>>>issue Invalid Interval 10");
            Toast.makeText(getActivity(), R.string.invalid_interval, Toast.LENGTH_SHORT).show();
            try {
                mLogData.get(0).getDate();
                mLogData.get(mLogData.size() - 1).getDate();
            } catch (Exception e) {
                return;
            }
            String startDate = mLogData.get(0).getDate();
            String endDate = mLogData.get(mLogData.size() - 1).getDate();
            txt_start_interval.setText(IntervalCalculator.convertToSystemTypeDate(startDate));
            txt_end_interval.setText(IntervalCalculator.convertToSystemTypeDate(endDate));
            return;

        }

        boolean annotationOnly;
        // Annotation-only shares ignore the spinner and pass an interval of 1.
        int shareIntervalValue = selectedIntervalValue;
        if (rdAnnotation.isChecked()) {
            annotationOnly = true;
            shareIntervalValue = 1;

        } else {
            annotationOnly = false;
        }

        // An empty copy list stops here with a no-data toast before any share is attempted.
        if (mLogData.size() <= 0) {
            Log.e(TAG, "NO DATA to be shared");
            System.out.println(">>>>>>>>>>>>issueK No data 1");
            Toast.makeText(getActivity(), R.string.no_data_share, Toast.LENGTH_SHORT).show();
            return;
        }

        if (rdAnnotation.isChecked()) {
            // Annotation-only shares also need at least one annotation inside the chosen range.
            if (getAnnotatedLogData(startIndex, endIndex).size() <= 0) {
                Log.e(TAG, "NO DATA to be shared");
                System.out.println(">>>>>>>>>>>>issueK No data 2");
                Toast.makeText(getActivity(), R.string.no_data_share, Toast.LENGTH_SHORT).show();

                return;
            }
        }

        // Each format branch stamps the device's recAt with the current time in database format
        // before sharing, then leaves the screen with onBackPressed. The two format checks are
        // separate ifs, so both would run if both buttons were checked.
        if (radio_button_csv.isChecked()) {
            int devCount2 = -1;
            switch (deviceCount) {
                case "device1":
                    devCount2 = 0;
                    break;
                case "device2":
                    devCount2 = 1;
                    break;
            }
            switch (devCount2) {
                case 0:
                    // The first argument false and the seventh argument true are passed the same
                    // way for both devices; only the device object differs.
                    ConnectedDevice.getInstance().recAt = IntervalCalculator.convertToDBTypeDate(new Date());
                    shareLogs.shareLogData(false, mLogData, ConnectedDevice.getInstance(),
                            startIndex, endIndex, annotationOnly, true, shareIntervalValue);
                    break;
                case 1:
                    ConnectedDevice2.getInstance().recAt = IntervalCalculator.convertToDBTypeDate(new Date());
                    shareLogs.shareLogData(false, mLogData, ConnectedDevice2.getInstance(),
                            startIndex, endIndex, annotationOnly, true, shareIntervalValue);
                    break;
            }

            getActivity().onBackPressed();
        }
        // The PDF path casts the host to ShareLogsActivity, so PDF shares need this fragment to be
        // hosted there.
        if (radio_button_pdf.isChecked()) {
            int devCount2 = -1;
            switch (deviceCount) {
                case "device1":
                    devCount2 = 0;
                    break;
                case "device2":
                    devCount2 = 1;
                    break;
            }
            switch (devCount2) {
                case 0:
                    ConnectedDevice.getInstance().recAt = IntervalCalculator.convertToDBTypeDate(new Date());
                    ((ShareLogsActivity) getActivity()).createipdfinterval(false, mLogData, ConnectedDevice.getInstance(),
                            startIndex, endIndex, annotationOnly, true, shareIntervalValue);
                    break;
                case 1:
                    ConnectedDevice2.getInstance().recAt = IntervalCalculator.convertToDBTypeDate(new Date());
                    ((ShareLogsActivity) getActivity()).createipdfinterval(false, mLogData, ConnectedDevice2.getInstance(),
                            startIndex, endIndex, annotationOnly, true, shareIntervalValue);
                    break;
            }

            getActivity().onBackPressed();
        }
    }
}
