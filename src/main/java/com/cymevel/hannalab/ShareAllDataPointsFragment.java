/*
 * Lets the user export one device's log records as a CSV share or as a PDF, optionally only the
 * annotated ones. The string argument, "device1" or "device2", picks which device's adapter,
 * device model, preference keys and ShareLogs mode are used. onActivityCreated binds the views and
 * presets the annotations-only box from stored preferences. onClick then gathers the records and
 * either hands them to ShareLogs for CSV or to the host activity's createipdf for PDF, stamping
 * the device's recAt with the current time first.
 */
package com.cymevel.hannalab;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.pdf.PdfDocument;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.cymevel.hannalab.adapter.LogDataListAdapter;
import com.cymevel.hannalab.adapter.LogDataListAdapter2;
import com.cymevel.hannalab.helper.ShareLogs;
import com.cymevel.hannalab.model.ConnectedDevice;
import com.cymevel.hannalab.model.ConnectedDevice2;
import com.cymevel.hannalab.model.Device;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ShareAllDataPointsFragment extends Fragment implements View.OnClickListener
{

    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String TAG = "ShareAllDataPointsFragment";


    /**
     * Device selector from the arguments; only "device1" and "device2" lead to a device, and every
     * switch below repeats that mapping.
     */
    private String mParam1;

    private Button btn_share_all_data_points;
    /**
     * Records chosen by the last click; reused by the CSV runnable, so it must be set before that
     * runnable runs.
     */
    private ArrayList<com.cymevel.hannalab.model.LogData> logData;
    private ShareLogs shareLogs;
    /**
     * Despite its name this is a CheckBox; when checked, only records whose isAnnotation flag is
     * true are shared.
     */
    private CheckBox radio_button_annotations_only;



    LinearLayout layout_probeinfo; //Probe Information
    LinearLayout layout_logdata; //Legend
    LinearLayout layout_probedata; //Probe Data
    LinearLayout layout_table; //DataTable
    TableLayout tableLayout;
    RadioButton radio_button_csv;
    RadioButton radio_button_pdf;

    /**
     * Returns the most recently constructed fragment, since both the constructor and newInstance
     * overwrite the static field.
     */
    public static final ShareAllDataPointsFragment instance() {
        return instance;
    }

    static ShareAllDataPointsFragment instance;
    public ImageView imageView_logo;
    public ImageView imageView_logo1;
    public TextView txt_appname;
    public TextView txt_recorded_at;
    public TextView txt_filename;
    public TextView txt_probe_name;
    public TextView txt_probe_model;
    public TextView txt_probe_sn;
    public TextView txt_probe_fm;
    public TextView txt_glp;
    public TextView txt_calibration;
    public TextView txt_offset;
    public TextView txt_avarage;
    public TextView txt_condition;
    public TextView txt_note;
    public TextView txt_pageno;
    public TextView txt_pagenum;
    public LinearLayout contentable;
    public FrameLayout.LayoutParams params3;
    public FrameLayout.LayoutParams params2;
    ArrayList<List<com.cymevel.hannalab.model.LogData>> lists;
    List<com.cymevel.hannalab.model.LogData> logDatas;
    public LinearLayout content;
    /**
     * Column header labels, nine in all, from record number through status.
     */
    public String[] column = { "Rec", "Date", "Time", "pH", "mV", "T(°C)", "Annotated", "Note", "Status"};
    public PdfDocument document = null;
    boolean once = true;
    Device mdeviceInfo;
    ArrayList<TableLayout> tableLayouts = new ArrayList<>();
    int index = 1;
    int rowcnt = 0;

    /**
     * Records itself as the shared instance so instance() works even when the system recreates the
     * fragment without newInstance.
     */
    public ShareAllDataPointsFragment()
    {
        // Required empty public constructor
        instance = this;
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @return A new instance of fragment ShareAllDataPointsFragment.
     */
    public static ShareAllDataPointsFragment newInstance(String param1)
    {
        // The selector travels in the arguments Bundle so onCreate can read it back after the
        // fragment is recreated.
        ShareAllDataPointsFragment fragment = new ShareAllDataPointsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        instance = fragment;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_share_all_data_points, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Without arguments mParam1 stays null, and the string switches later depend on it.
        if (getArguments() != null)
        {
            mParam1 = getArguments().getString(ARG_PARAM1);

        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);


        // Views are looked up through the activity, so they are found only once this fragment's
        // layout is attached to the activity's hierarchy, which holds by onActivityCreated.
        btn_share_all_data_points = (Button) getActivity().findViewById(R.id.btn_share_all_data_points);
        radio_button_annotations_only = (CheckBox) getActivity().findViewById(R.id.radio_button_annotations_only);
        radio_button_csv = (RadioButton) getActivity().findViewById(R.id.radio_button_csv);
        radio_button_pdf = (RadioButton) getActivity().findViewById(R.id.radio_button_pdf);

        layout_probeinfo = (LinearLayout)getActivity().findViewById(R.id.probeinfo);
        layout_probedata = (LinearLayout)getActivity().findViewById(R.id.probedata);
        layout_logdata = (LinearLayout)getActivity().findViewById(R.id.logdata);
        layout_table = (LinearLayout)getActivity().findViewById(R.id.layouttable);

        imageView_logo = (ImageView)getActivity().findViewById(R.id.imageView_logo);
        imageView_logo1 = (ImageView)getActivity().findViewById(R.id.imageView_logo1);
        txt_appname = (TextView)getActivity().findViewById(R.id.txt_appname);
        txt_filename = (TextView)getActivity().findViewById(R.id.txt_filename);
        txt_recorded_at = (TextView)getActivity().findViewById(R.id.txt_recorded_at);
        txt_probe_name = (TextView)getActivity().findViewById(R.id.txt_probe_name);
        txt_probe_model = (TextView)getActivity().findViewById(R.id.txt_probe_model);
        txt_probe_sn = (TextView)getActivity().findViewById(R.id.txt_probe_sn);
        txt_probe_fm = (TextView)getActivity().findViewById(R.id.txt_probe_fm);
        txt_glp = (TextView)getActivity().findViewById(R.id.txt_glp);
        txt_calibration = (TextView)getActivity().findViewById(R.id.txt_calibration);
        txt_offset = (TextView)getActivity().findViewById(R.id.txt_offset);
        txt_avarage = (TextView)getActivity().findViewById(R.id.txt_average);
        txt_condition = (TextView)getActivity().findViewById(R.id.txt_condition);
        txt_note = (TextView)getActivity().findViewById(R.id.txt_note);
        txt_pageno = (TextView)getActivity().findViewById(R.id.txt_pageno);
        txt_pagenum = (TextView)getActivity().findViewById(R.id.txt_pagenum);

        btn_share_all_data_points.setOnClickListener(this);

        // deviceLogTab first holds the device index (0 or 1, or -1 if unmatched) and is later
        // overwritten with the stored table preference.
        int deviceLogTab = -1;
        int deviceLogListMode = 0;

        // Per-device view and table settings are read from the app's private "PREFERENCE_DATA"
        // store.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("PREFERENCE_DATA", Context.MODE_PRIVATE);

        switch(mParam1)
        {
            case "device1":
            {
                deviceLogTab = 0;
            }break;

            case "device2":
            {
                deviceLogTab = 1;
            }break;
        }
        // Each device has its own pair of keys; an unmatched selector falls to default, leaving
        // the list mode 0 so the box ends unchecked.
        switch(deviceLogTab)
        {
            case 0:
            {
                deviceLogListMode = sharedPreferences.getInt(getResources().getString(R.string.pref_view_key), 0);
                deviceLogTab = sharedPreferences.getInt(getResources().getString(R.string.pref_table_key), 0);
            }
            break;

            case 1:
            {
                deviceLogListMode = sharedPreferences.getInt(getResources().getString(R.string.pref_view_key2), 0);
                deviceLogTab = sharedPreferences.getInt(getResources().getString(R.string.pref_table_key2), 0);
            }
            break;

            default:
            {
                deviceLogTab = 0;
            }
            break;
        }

        // Example: stored view value 2 and table value 1 check the box; view 2 with table 0, or
        // any other view value, clears it.
        if(deviceLogListMode == 2 && deviceLogTab == 1) {
            radio_button_annotations_only.setChecked(true);
        }
        else {
            radio_button_annotations_only.setChecked(false);
        }
    }

    /**
     * Copies the chosen adapter's records and keeps only annotated ones, preserving order;
     * whichView 1 or 2 picks the adapter, any other value yields an empty list.
     */
    private ArrayList<com.cymevel.hannalab.model.LogData> getAnnotatedLogData(int whichView)
    {
        ArrayList<com.cymevel.hannalab.model.LogData> annotated = new ArrayList<>();
        // A copy is filtered rather than the adapter's list, so the adapter's own records are left
        // untouched.
        ArrayList<com.cymevel.hannalab.model.LogData> data = new ArrayList<>();
        switch (whichView)
        {
            case 1:
                data.addAll(LogDataListAdapter.getInstance().getLogs());
                break;
            case 2:
                data.addAll(LogDataListAdapter2.getInstance().getLogs());
                break;
        }

        int size = data.size();
        for(int i =0; i< size; i++)
        {
            com.cymevel.hannalab.model.LogData m = data.get(i);
            // Example: flags true, false, true give a two-element result holding the first and
            // third records.
            if(m.isAnnotation)
            {
                annotated.add(m);
            }
        }
        return annotated;
    }

    @Override
    public void onClick(View v) {
        // Date and time formats are joined with one space and passed to ShareLogs for writing
        // timestamps.
        SimpleDateFormat dateTimeDBFormat
                = new SimpleDateFormat(GlobalData.APP_DATE_FORMAT+" "+GlobalData.APP_TIME_FORMAT);
        int deviceLogTab = -1;

        // Same selector mapping as in onActivityCreated; it picks which adapter and ShareLogs mode
        // to use.
        switch(mParam1)
        {
            case "device1":
            {
                deviceLogTab = 0;
            }break;

            case "device2":
            {
                deviceLogTab = 1;
            }break;
        }
        switch(deviceLogTab)
        {
            case 0:
            {
                // Either the annotated subset or the adapter's full list, used as is, depending on
                // the checkbox at click time.
                logData = radio_button_annotations_only.isChecked()? getAnnotatedLogData(1): LogDataListAdapter.getInstance().getLogs() ;

                // The last argument tells ShareLogs which device (1 or 2) the records belong to,
                // matching the adapter used above.
                shareLogs = new ShareLogs(getActivity(), dateTimeDBFormat, getString(R.string.seperator), 1);

            }break;

            case 1:
            {
                logData = radio_button_annotations_only.isChecked()? getAnnotatedLogData(2): LogDataListAdapter2.getInstance().getLogs();

                shareLogs = new ShareLogs(getActivity(), dateTimeDBFormat, getString(R.string.seperator), 2);

            }break;
        }

        // An empty selection, including annotations-only with no annotated records, shows a toast
        // instead of sharing.
        if(logData.size()>0)
        {
            if (radio_button_csv.isChecked()) {
                // The anonymous Runnable is invoked directly with run(), so the CSV share happens
                // on the calling thread before onClick continues.
                new java.lang.Runnable() {
                    @Override
                    public void run() {
                        int deviceLogTab = -1;
                        switch (mParam1) {
                            case "device1": {
                                deviceLogTab = 0;
                            }
                            break;

                            case "device2": {
                                deviceLogTab = 1;
                            }
                            break;
                        }
                        switch (deviceLogTab) {
                            case 0: {
                                // recAt is set to the current time in database date form right
                                // before sharing, so the export carries the moment of export.
                                ConnectedDevice.getInstance().recAt = IntervalCalculator.convertToDBTypeDate(new Date());
                                shareLogs.shareLogData(false, logData, ConnectedDevice.getInstance(), true);
                            }
                            break;

                            case 1: {
                                ConnectedDevice2.getInstance().recAt = IntervalCalculator.convertToDBTypeDate(new Date());
                                shareLogs.shareLogData(false, logData, ConnectedDevice2.getInstance(), true);
                            }
                            break;

                        }
                        // After the CSV share call returns, the host activity is sent back,
                        // closing this screen.
                        getActivity().onBackPressed();
                    }
                }.run();
            }
            // Checked independently of the CSV branch, so this branch runs whenever the PDF option
            // is checked.
            if (radio_button_pdf.isChecked())
            {
                deviceLogTab = -1;
                switch (mParam1) {
                    case "device1": {
                        deviceLogTab = 0;
                    }
                    break;

                    case "device2": {
                        deviceLogTab = 1;
                    }
                    break;
                }
                switch (deviceLogTab) {
                    case 0: {
                        // The host activity must be a ShareLogsActivity because PDF creation is
                        // delegated to its createipdf with the same records and device.
                        ConnectedDevice.getInstance().recAt = IntervalCalculator.convertToDBTypeDate(new Date());
                        ((ShareLogsActivity) getActivity()).createipdf(false, logData, ConnectedDevice.getInstance(), true);
                    }
                    break;

                    case 1: {
                        ConnectedDevice2.getInstance().recAt = IntervalCalculator.convertToDBTypeDate(new Date());
                        ((ShareLogsActivity)getActivity()).createipdf(false, logData, ConnectedDevice2.getInstance(), true);
                    }
                    break;
                }
            }
        }
        else
        {
            // Console trace for the empty case; the toast is what the user sees.
            System.out.println(">>>>>>>>>>>>issueK No data 5");
            Toast.makeText(getActivity(), R.string.no_data_share,
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Cuts a list into consecutive pieces of at most chunkSize items, the last possibly shorter;
     * chunkSize must be positive and an empty list gives no chunks.
     */
    public static <LogData> ArrayList<List<com.cymevel.hannalab.model.LogData>> split(ArrayList<com.cymevel.hannalab.model.LogData> list, int chunkSize)
    {
        ArrayList<List<com.cymevel.hannalab.model.LogData>> chunks = new ArrayList<>();

        for (int i = 0; i < list.size(); i += chunkSize) {
            // Example: five records with chunkSize 2 give ranges [0,2), [2,4) and [4,5); each
            // piece is a subList view, so changes to the source list show through it.
            chunks.add(list.subList(i, Math.min(i + chunkSize, list.size())));
        }

        return chunks;
    }
}
