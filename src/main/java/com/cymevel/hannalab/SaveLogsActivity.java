/*
 * Lets the user save logged readings from one of two connected device slots, as every row or a
 * date interval, optionally limited to annotated rows, with a free-text note. onCreate reads the
 * slot from the launching intent, picks that slot's view and table preference keys and a SaveLogs
 * helper, and adds the interval fragment into a pane that starts hidden. saveLogs(View) reads rows
 * from the LogDataListAdapter or LogDataListAdapter2 singleton, turns the fragment's interval
 * strings into list indices, and hands the rows to ManagerActivity.saveOthersLogs or to SaveLogs,
 * depending on the connected device type. saveCompleted shows the result, may send a setup-exit
 * command to the device, and closes the screen. The static instance field exposes the activity to
 * other code through instance().
 */
package com.cymevel.hannalab;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cymevel.hannalab.adapter.LogDataListAdapter;
import com.cymevel.hannalab.adapter.LogDataListAdapter2;
import com.cymevel.hannalab.helper.LogStateListener;
import com.cymevel.hannalab.helper.SaveLogs;
import com.cymevel.hannalab.model.ConnectedDevice;
import com.cymevel.hannalab.model.ConnectedDevice2;
import com.cymevel.hannalab.model.GlpDataset;
import com.cymevel.hannalab.model.LogData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * saveCompleted is the one LogStateListener method overridden here, and it is where this screen
 * closes after a save reports back.
 */
public class SaveLogsActivity extends AppCompatActivity implements LogStateListener {

    public static final String TAG = "SaveLogsActivity";
    private String mDeviceName;
    /**
     * Taken from the launching intent; saveLogs passes it on as the MAC address, using an empty
     * string when the extra was absent.
     */
    private String mDeviceAddress;
    /**
     * Built in onCreate with slot number 1 or 2; it stays null when the slot string matches
     * neither case.
     */
    private SaveLogs saveLogs;
    /**
     * Read from the note field on each save press and captured by the Runnables inside saveLogs.
     */
    private String note;
    /**
     * Together with rdBtnIntervalOnly and the annotations box, this decides which of the four save
     * modes in saveLogs runs.
     */
    private RadioButton rdBtnAllDataPoints;
    private RadioButton rdBtnIntervalOnly;
    /**
     * A CheckBox rather than a RadioButton, so it can be checked together with either radio
     * button.
     */
    private CheckBox rdBtnAnnotationsOnly;

    private Button btnSaveLogs;
    /**
     * Holds the interval fragment; it stays hidden until showIntervalPane finds at least one
     * logged row.
     */
    private LinearLayout intervalSaveLogs;
    private EditText txtSaveNote;
    /**
     * Slot string from the launching intent, compared with the DEVICE_ constants by every switch
     * in this class; only device1 and device2 lead to a branch.
     */
    private String mDeviceCount;
    /**
     * The switch statements here branch on device1 and device2, and saveCompleted also compares a
     * settings parameter with device2.
     */
    private static final String DEVICE_ONE = "device1";
    private static final String DEVICE_TWO = "device2";
    private static final String DEVICE_THREE = "device3";
    private static final String DEVICE_FOUR = "device4";

    /**
     * Refreshed from ManagerActivity.getglp() just before each SaveLogs call, so it always holds
     * the dataset read for the latest save.
     */
    GlpDataset glpDataset;
    /**
     * Set in onCreate and never reset by any method in this class, so instance() keeps returning
     * the last created activity.
     */
    private static SaveLogsActivity instance;

    /**
     * Source of the start and end interval text and the place where the full-list range is written
     * back after an invalid interval.
     */
    private SaveIntervalFragment saveIntervalFragment;

    /**
     * Binds the views, reads the device extras, chooses the preference keys and SaveLogs slot,
     * presets the annotations box, adds the interval fragment and sets up the note field's
     * keyboard action. saveLogs and showIntervalPane depend on mDeviceCount, saveLogs and
     * saveIntervalFragment being set here first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_logs);
        intervalSaveLogs = (LinearLayout) findViewById(R.id.layout_optional_save_logs);
        // Hidden at start so the interval fields only appear once showIntervalPane has filled them
        // from the log list.
        intervalSaveLogs.setVisibility(View.GONE);
        rdBtnAllDataPoints = (RadioButton) findViewById(R.id.radio_button_all_data_points);
        rdBtnIntervalOnly = (RadioButton) findViewById(R.id.radio_button_interval);
        rdBtnAnnotationsOnly = (CheckBox) findViewById(R.id.radio_button_annotations_only);
        txtSaveNote = (EditText) findViewById(R.id.save_note);
        btnSaveLogs = (Button) findViewById(R.id.btnSaveLogs);
        // Assigned before the extras are read, so instance() returns this activity even if a later
        // step in onCreate throws.
        instance = this;
        // The intent must carry EXTRAS_DEVICE_COUNT; a switch on a null String throws
        // NullPointerException, so a missing extra ends onCreate at the switch below.
        if (getIntent().getExtras() != null) {
            mDeviceName = getIntent().getExtras().getString("EXTRAS_DEVICE_NAME");
            mDeviceAddress = getIntent().getExtras().getString("EXTRAS_DEVICE_ADDRESS");
            mDeviceCount = getIntent().getExtras().getString("EXTRAS_DEVICE_COUNT");
        }
        Context context = getApplicationContext();
        SharedPreferences sharedPref = context.getSharedPreferences("PREFERENCE_DATA", Context.MODE_PRIVATE);

        // Both default to 0, so for a slot other than device1 or device2 the annotations box ends
        // up unchecked.
        int viewAs = 0;
        int dataAs = 0;
        // Slot 1 and slot 2 keep separate preference keys, and each gets a SaveLogs helper
        // constructed with its own slot number.
        switch (mDeviceCount) {
            case DEVICE_ONE:
                viewAs = sharedPref.getInt(getResources().getString(R.string.pref_view_key),
                        0);
                dataAs = sharedPref.getInt(getResources().getString(R.string.pref_table_key),
                        0);
                saveLogs = new SaveLogs(getApplicationContext(), 1);
                break;
            case DEVICE_TWO:
                viewAs = sharedPref.getInt(getResources().getString(R.string.pref_view_key2),
                        0);
                dataAs = sharedPref.getInt(getResources().getString(R.string.pref_table_key2),
                        0);
                saveLogs = new SaveLogs(getApplicationContext(), 2);
                break;
        }

        // Pre-select annotations only when the log view shows events
        if (viewAs == 2 && dataAs == 1) {
            rdBtnAnnotationsOnly.setChecked(true);
        } else {
            rdBtnAnnotationsOnly.setChecked(false);
        }

        // The fragment goes into the hidden pane under the tag "Save Interval Fragment"; commit()
        // schedules the transaction rather than running it at once, so the fragment's views are
        // ready only after it has been executed.
        saveIntervalFragment = new SaveIntervalFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.layout_optional_save_logs, saveIntervalFragment, "Save Interval Fragment");
        fragmentTransaction.commit();

        // Hides the soft keyboard when the note field reports an unspecified, next or done action.
        txtSaveNote.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Masking with IME_MASK_ACTION keeps only the action bits, so extra IME flags
                // combined into actionId do not stop a match.
                switch (actionId & EditorInfo.IME_MASK_ACTION) {
                    case EditorInfo.IME_ACTION_UNSPECIFIED:
                    case EditorInfo.IME_ACTION_NEXT:
                    case EditorInfo.IME_ACTION_DONE:
                        InputMethodManager imm = (InputMethodManager)
                                getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(
                                txtSaveNote.getWindowToken(), 0);
                }
                // Returning true for every action, listed or not, marks the event as consumed, so
                // the framework's default handling such as moving focus does not run.
                return true;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_save_logs, menu);
        return true;
    }

    /**
     * Returns the activity stored by onCreate; it is null until the first onCreate has run.
     */
    public final static SaveLogsActivity instance() {
        return instance;
    }

    /**
     * Builds a new list holding, in list order, every row of the current slot's adapter list whose
     * isAnnotation flag is set. It returns an empty list for any other slot or when no row is
     * annotated.
     */
    private ArrayList<LogData> getAnnotatedLogData() {
        ArrayList<LogData> annotedLogs = new ArrayList<>();
        // The size is read once before the loop, while each row is fetched again through
        // getInstance().getLogs().
        int sz = 0;
        switch (mDeviceCount) {
            case DEVICE_ONE:
                sz = LogDataListAdapter.getInstance().getLogs().size();
                for (int i = 0; i < sz; i++) {
                    LogData ld = LogDataListAdapter.getInstance().getLogs().get(i);
                    if (ld.isAnnotation) {
                        annotedLogs.add(ld);
                    } else {
                        continue;
                    }
                }
                break;
            case DEVICE_TWO:
                sz = LogDataListAdapter2.getInstance().getLogs().size();
                for (int i = 0; i < sz; i++) {
                    LogData ld = LogDataListAdapter2.getInstance().getLogs().get(i);
                    if (ld.isAnnotation) {
                        annotedLogs.add(ld);
                    } else {
                        continue;
                    }
                }
                break;
        }
        return annotedLogs;
    }

    /**
     * Same filter over the half-open index range from intervalN1 up to but not including
     * intervalN2. Callers pass end plus one to include the end row: start 3 and end 5 become 3 and
     * 6, which checks rows 3, 4 and 5. Both bounds must lie within the list, or get() throws
     * IndexOutOfBoundsException.
     */
    private ArrayList<LogData> getAnnotatedLogData(int intervalN1, int intervalN2) {
        ArrayList<LogData> annotedLogs = new ArrayList<>();
        switch (mDeviceCount) {
            case DEVICE_ONE:
                for (int i = intervalN1; i < intervalN2; i++) {
                    LogData ld = LogDataListAdapter.getInstance().getLogs().get(i);
                    if (ld.isAnnotation) {
                        annotedLogs.add(ld);
                    } else {
                        continue;
                    }
                }
                break;
            case DEVICE_TWO:
                for (int i = intervalN1; i < intervalN2; i++) {
                    LogData ld = LogDataListAdapter2.getInstance().getLogs().get(i);
                    if (ld.isAnnotation) {
                        annotedLogs.add(ld);
                    } else {
                        continue;
                    }
                }
                break;
        }
        return annotedLogs;
    }

    /**
     * Saves in the mode chosen by the radio buttons and annotations box: all rows with annotations
     * only, interval with annotations only, all rows, or interval. Each mode wraps its work in an
     * anonymous Runnable whose run() is called directly, so the save runs on the calling thread
     * and finishes before the button is enabled again. When neither radio button is checked, no
     * branch runs.
     */
    public void saveLogs(View view) {
        // Disabled while the save runs to stop a second press from starting another save.
        btnSaveLogs.setEnabled(false);
        // Both slots' lists are fetched on every press; logData belongs to slot 1 and logData1 to
        // slot 2, and each branch uses the one matching mDeviceCount.
        final ArrayList<LogData> logData = LogDataListAdapter.getInstance().getLogs();
        System.out.println("@size" + logData.size());
        final ArrayList<LogData> logData1 = LogDataListAdapter2.getInstance().getLogs();
        Log.e("LOG SIZE", String.valueOf(logData.size()));
        Date date = new Date();
        // The pattern joins the app's date and time formats with a space, and toLowerCase turns
        // any letters the formatter writes, such as an AM/PM marker, into lower case.
        SimpleDateFormat sdf = new SimpleDateFormat(GlobalData.APP_DATE_FORMAT + " " + GlobalData.APP_TIME_FORMAT);
        final String timeStamp = sdf.format(date).toLowerCase();

        note = txtSaveNote.getText().toString();
        final String macAddress;
        // An absent address is replaced with an empty string, so both save paths receive a
        // non-null value.
        if (mDeviceAddress != null) {
            macAddress = mDeviceAddress;
        } else {
            macAddress = "";
        }
        // All rows, annotated only: the filtered list itself is saved, with range 0 to its size
        // minus one.
        if (rdBtnAnnotationsOnly.isChecked() && rdBtnAllDataPoints.isChecked()) {
            new Runnable() {
                @Override
                public void run() {

                    // The dialog is indeterminate and, with setCancelable(false), cannot be
                    // dismissed by the user; it is closed at the end of this run().
                    final ProgressDialog progressDialog = ProgressDialog.show(
                            SaveLogsActivity.this,
                            getResources().getString(R.string.please_wait),
                            getResources().getString(R.string.saving_log_data),
                            true);
                    progressDialog.setCancelable(false);
                    // Filters the current slot's list, so this list, not the full one, is what
                    // gets saved in this mode.
                    ArrayList<LogData> annotedLogs = getAnnotatedLogData();
                    switch (mDeviceCount) {
                        case DEVICE_ONE:
                            if (annotedLogs.size() > 0) {
                                // Created with new only so its getglp() can be read;
                                // saveOthersLogs is called on the activity returned by
                                // ManagerActivity.instance() instead.
                                final ManagerActivity ma = new ManagerActivity();
                                System.out.println("Time save OthersLogs manual out");
                                // Device type 981032 goes to ManagerActivity.saveOthersLogs with
                                // slot number 1 and the index range; every other type goes to
                                // SaveLogs with the connected device, its probe data and the GLP
                                // dataset.
                                if (ConnectedDevice.getInstance().getDevicetype() == 981032) {
                                    ManagerActivity.instance().saveOthersLogs(SaveLogsActivity.this, annotedLogs,
                                            1,
                                            2, note, timeStamp
                                            , ConnectedDevice.getInstance().getProbeName()
                                            , macAddress, 0, annotedLogs.size() - 1, false);
                                } else {
                                    glpDataset = ma.getglp();
                                    saveLogs.saveLogData(SaveLogsActivity.this, annotedLogs,
                                            ConnectedDevice.getInstance(),
                                            ConnectedDevice.getInstance().isTempProbe(),
                                            ConnectedDevice.getInstance().getProbeName(),
                                            macAddress, timeStamp, note,
                                            2, glpDataset);
                                }
                            } else {
                                // No annotated rows means nothing is saved and only the no-data
                                // toast appears.
                                Toast.makeText(getApplicationContext(), R.string.no_data_save, Toast.LENGTH_SHORT).show();
                            }
                            break;
                        case DEVICE_TWO:
                            // Slot 2 follows the slot 1 steps with ConnectedDevice2, slot number 2
                            // and saveLogData2.
                            if (annotedLogs.size() > 0) {
                                final ManagerActivity ma1 = new ManagerActivity();
                                if (ConnectedDevice2.getInstance().getDevicetype() == 981032) {
                                    ManagerActivity.instance().saveOthersLogs(SaveLogsActivity.this, annotedLogs,
                                            2,
                                            2, note, timeStamp
                                            , ConnectedDevice2.getInstance().getProbeName()
                                            , macAddress, 0, annotedLogs.size() - 1, false);
                                } else {
                                    glpDataset = ma1.getglp();
                                    saveLogs.saveLogData2(SaveLogsActivity.this, annotedLogs,
                                            ConnectedDevice2.getInstance(),
                                            ConnectedDevice2.getInstance().isTempProbe(),
                                            ConnectedDevice2.getInstance().getProbeName(),
                                            macAddress, timeStamp, note,
                                            2, glpDataset);
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), R.string.no_data_save, Toast.LENGTH_SHORT).show();
                            }
                            break;
                    }
                    // run() has no early return, so the dialog is dismissed on every path of this
                    // mode.
                    progressDialog.dismiss();

                }
            }.run();

        } else if (rdBtnIntervalOnly.isChecked() && rdBtnAnnotationsOnly.isChecked()) {
            String tStartInterval;
            String tEndInterval;
            // Each bound is read from the fragment and converted to the database date format; any
            // exception shows "Invalid interval", re-enables the button and leaves the save.
            switch (mDeviceCount) {
                case DEVICE_ONE:
                    try {
                        tStartInterval = saveIntervalFragment.getStartInterval();
                        tStartInterval = IntervalCalculator.convertToDBTypeDate(tStartInterval);
                    } catch (Exception e) {
                        logData.get(0).getDate();
                        Toast.makeText(this, "Invalid interval", Toast.LENGTH_SHORT).show();
                        btnSaveLogs.setEnabled(true);
                        return;
                    }
                    try {
                        tEndInterval = saveIntervalFragment.getEndInterval();
                        tEndInterval = IntervalCalculator.convertToDBTypeDate(tEndInterval);
                    } catch (Exception e) {
                        logData.get(logData.size() - 1).getDate();
                        Toast.makeText(this, "Invalid interval", Toast.LENGTH_SHORT).show();
                        btnSaveLogs.setEnabled(true);
                        return;
                    }
                    break;
                case DEVICE_TWO:
                    try {
                        tStartInterval = saveIntervalFragment.getStartInterval();
                        tStartInterval = IntervalCalculator.convertToDBTypeDate(tStartInterval);
                    } catch (Exception e) {
                        logData1.get(0).getDate();
                        Toast.makeText(this, "Invalid interval", Toast.LENGTH_SHORT).show();
                        btnSaveLogs.setEnabled(true);
                        return;
                    }
                    try {
                        tEndInterval = saveIntervalFragment.getEndInterval();
                        tEndInterval = IntervalCalculator.convertToDBTypeDate(tEndInterval);
                    } catch (Exception e) {
                        logData1.get(logData1.size() - 1).getDate();
                        Toast.makeText(this, "Invalid interval", Toast.LENGTH_SHORT).show();
                        btnSaveLogs.setEnabled(true);
                        return;
                    }
                    break;
                // For another slot both bounds become empty strings, and the Runnable's switch has
                // no matching case, so nothing is saved.
                default:
                    tStartInterval = "";
                    tEndInterval = "";
                    break;
            }
            // Copied into final locals so the anonymous Runnable can capture them.
            final String startInt = tStartInterval;
            final String endInt = tEndInterval;

            new Runnable() {
                @Override
                public void run() {
                    // -1 marks a bound that no row's date matched.
                    int tIntIntervalStart = -1, tIntIntervalEnd = -1;
                    switch (mDeviceCount) {
                        case DEVICE_ONE:
                            // Compares each row's date string with both converted bounds. A later
                            // match overwrites an earlier one, so if rows 2 and 3 both carry the
                            // start date, the start index becomes 3.
                            for (int ix = 0; ix < logData.size(); ix++) {
                                if (logData.get(ix).getDate().equals(startInt)) {
                                    tIntIntervalStart = ix;
                                }
                                if (logData.get(ix).getDate().equals(endInt)) {
                                    tIntIntervalEnd = ix;
                                }
                            }

                            // Rejects the interval when either bound matched no row or the start
                            // index comes after the end index.
                            if (tIntIntervalStart == -1 || tIntIntervalEnd == -1 || tIntIntervalStart > tIntIntervalEnd || tIntIntervalEnd < tIntIntervalStart) {
                                // Reads the first and last rows only as a probe; if the list is
                                // empty, get() throws and run() returns without a toast or a
                                // change to the fragment.
                                try {
                                    LogDataListAdapter.getInstance().getLogs().get(0).getDate();
                                    LogDataListAdapter.getInstance().getLogs().get(LogDataListAdapter.getInstance().getLogs().size() - 1).getDate();
                                } catch (Exception e) {
                                    return;
                                }

                                Toast.makeText(SaveLogsActivity.this, R.string.invalid_interval, Toast.LENGTH_SHORT).show();
                                // Resets the fragment to the whole list, first row's date to last
                                // row's date in the system format, and saves nothing on this
                                // press.
                                saveIntervalFragment.setStartInterval(IntervalCalculator.convertToSystemTypeDate(LogDataListAdapter.getInstance().getLogs().get(0).getDate()));
                                saveIntervalFragment.setEndInterval(IntervalCalculator.convertToSystemTypeDate(LogDataListAdapter.getInstance().getLogs().get(LogDataListAdapter.getInstance().getLogs().size() - 1).getDate()));
                                return;
                            }

                            final ProgressDialog progressDialog = ProgressDialog.show(
                                    SaveLogsActivity.this,
                                    getResources().getString(R.string.please_wait),
                                    getResources().getString(R.string.saving_log_data),
                                    true);
                            progressDialog.setCancelable(false);
                            // This filter covers the rows from start to end inclusive, so an
                            // annotation that sits only on the end row is counted.
                            // The filtered list only decides whether to save; the full list and
                            // both indices are passed on.
                            ArrayList<LogData> aArrayList = getAnnotatedLogData(tIntIntervalStart, tIntIntervalEnd + 1);
                            // For example, start 4 and end 7 with only row 7 annotated gives a
                            // one-row list, so the save goes ahead with the full logData and
                            // indices 4 and 7.
                            if (aArrayList.size() > 0) {
                                final ManagerActivity ma = new ManagerActivity();
                                System.out.println("Time save OthersLogs manual out");
                                // The boolean passed here is true only in this mode; the other
                                // three modes pass false or use the SaveLogs overload without it.
                                if (ConnectedDevice.getInstance().getDevicetype() == 981032) {
                                    ManagerActivity.instance().saveOthersLogs(SaveLogsActivity.this, logData,
                                            1,
                                            2, note, timeStamp
                                            , ConnectedDevice.getInstance().getProbeName()
                                            , macAddress, tIntIntervalStart, tIntIntervalEnd, true);
                                } else {
                                    glpDataset = ma.getglp();
                                    saveLogs.saveLogData(SaveLogsActivity.this, logData,
                                            ConnectedDevice.getInstance(),
                                            ConnectedDevice.getInstance().isTempProbe(),
                                            ConnectedDevice.getInstance().getProbeName(),
                                            macAddress, timeStamp, note,
                                            tIntIntervalStart,
                                            tIntIntervalEnd,
                                            true,
                                            2, glpDataset);
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), R.string.no_data_save, Toast.LENGTH_SHORT).show();
                            }
                            progressDialog.dismiss();
                            break;
                        // Slot 2 repeats the index search, validation and save on logData1,
                        // LogDataListAdapter2, ConnectedDevice2, slot number 2 and saveLogData2.
                        case DEVICE_TWO:
                            for (int ix = 0; ix < logData1.size(); ix++) {
                                if (logData1.get(ix).getDate().equals(startInt)) {
                                    tIntIntervalStart = ix;
                                }
                                if (logData1.get(ix).getDate().equals(endInt)) {
                                    tIntIntervalEnd = ix;
                                }
                            }

                            if (tIntIntervalStart == -1 || tIntIntervalEnd == -1 || tIntIntervalStart > tIntIntervalEnd || tIntIntervalEnd < tIntIntervalStart) {
                                try {
                                    LogDataListAdapter2.getInstance().getLogs().get(0).getDate();
                                    LogDataListAdapter2.getInstance().getLogs().get(LogDataListAdapter2.getInstance().getLogs().size() - 1).getDate();
                                } catch (Exception e) {
                                    return;
                                }
                                Toast.makeText(SaveLogsActivity.this, R.string.invalid_interval, Toast.LENGTH_SHORT).show();
                                saveIntervalFragment.setStartInterval(IntervalCalculator.convertToSystemTypeDate(LogDataListAdapter2.getInstance().getLogs().get(0).getDate()));
                                saveIntervalFragment.setEndInterval(IntervalCalculator.convertToSystemTypeDate(LogDataListAdapter2.getInstance().getLogs().get(LogDataListAdapter2.getInstance().getLogs().size() - 1).getDate()));
                                return;
                            }

                            final ProgressDialog progressDialog1 = ProgressDialog.show(
                                    SaveLogsActivity.this,
                                    getResources().getString(R.string.please_wait),
                                    getResources().getString(R.string.saving_log_data),
                                    true);
                            progressDialog1.setCancelable(false);
                            // getAnnotatedLogData picks its list from mDeviceCount, so here it
                            // reads slot 2's list, the same list the indices were found in.
                            ArrayList<LogData> ag = getAnnotatedLogData(tIntIntervalStart, tIntIntervalEnd + 1);
                            if (ag.size() > 0) {
                                final ManagerActivity ma2 = new ManagerActivity();
                                if (ConnectedDevice2.getInstance().getDevicetype() == 981032) {
                                    ManagerActivity.instance().saveOthersLogs(SaveLogsActivity.this, logData1,
                                            2,
                                            2, note, timeStamp
                                            , ConnectedDevice2.getInstance().getProbeName()
                                            , macAddress, tIntIntervalStart, tIntIntervalEnd, true);
                                } else {
                                    glpDataset = ma2.getglp();
                                    saveLogs.saveLogData2(SaveLogsActivity.this, logData1,
                                            ConnectedDevice2.getInstance(),
                                            ConnectedDevice2.getInstance().isTempProbe(),
                                            ConnectedDevice2.getInstance().getProbeName(),
                                            macAddress, timeStamp, note,
                                            tIntIntervalStart,
                                            tIntIntervalEnd,
                                            true,
                                            2, glpDataset);
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), R.string.no_data_save, Toast.LENGTH_SHORT).show();
                            }
                            progressDialog1.dismiss();
                            break;
                    }
                }
            }.run();

        } else if (rdBtnAllDataPoints.isChecked() && !rdBtnAnnotationsOnly.isChecked()) {
            new Runnable() {
                @Override
                public void run() {
                    final ProgressDialog progressDialog = ProgressDialog.show(
                            SaveLogsActivity.this,
                            getResources().getString(R.string.please_wait),
                            getResources().getString(R.string.saving_log_data),
                            true);
                    progressDialog.setCancelable(false);
                    switch (mDeviceCount) {
                        case DEVICE_ONE:
                            // An empty slot list shows the no-data toast and saves nothing.
                            if (logData.size() > 0) {
                                final ManagerActivity ma = new ManagerActivity();
                                System.out.println("Time save OthersLogs manual out");
                                if (ConnectedDevice.getInstance().getDevicetype() == 981032) {
                                    ManagerActivity.instance().saveOthersLogs(SaveLogsActivity.this, logData,
                                            1,
                                            2, note, timeStamp
                                            , ConnectedDevice.getInstance().getProbeName()
                                            , macAddress, 0, logData.size() - 1, false);
                                } else {
                                    glpDataset = ma.getglp();
                                    saveLogs.saveLogData(SaveLogsActivity.this, logData,
                                            ConnectedDevice.getInstance(),
                                            ConnectedDevice.getInstance().isTempProbe(),
                                            ConnectedDevice.getInstance().getProbeName(),
                                            macAddress, timeStamp, note,
                                            2, glpDataset);
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), R.string.no_data_save, Toast.LENGTH_SHORT).show();
                            }
                            break;
                        case DEVICE_TWO:
                            if (logData1.size() > 0) {
                                final ManagerActivity ma = new ManagerActivity();
                                if (ConnectedDevice2.getInstance().getDevicetype() == 981032) {
                                    ManagerActivity.instance().saveOthersLogs(SaveLogsActivity.this, logData1,
                                            2,
                                            2, note, timeStamp
                                            , ConnectedDevice2.getInstance().getProbeName()
                                            , macAddress, 0, logData1.size() - 1, false);
                                } else {
                                    glpDataset = ma.getglp();
                                    saveLogs.saveLogData2(SaveLogsActivity.this, logData1,
                                            ConnectedDevice2.getInstance(),
                                            ConnectedDevice2.getInstance().isTempProbe(),
                                            ConnectedDevice2.getInstance().getProbeName(),
                                            macAddress, timeStamp, note,
                                            2, glpDataset);
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), R.string.no_data_save, Toast.LENGTH_SHORT).show();
                            }
                            break;
                    }
                    progressDialog.dismiss();
                }
            }.run();
        } else if (rdBtnIntervalOnly.isChecked() && !rdBtnAnnotationsOnly.isChecked()) {
            String tStartInterval;
            String tEndInterval;
            switch (mDeviceCount) {
                case DEVICE_ONE:
                    try {
                        tStartInterval = saveIntervalFragment.getStartInterval();
                        tStartInterval = IntervalCalculator.convertToDBTypeDate(tStartInterval);
                    } catch (Exception e) {
                        // If the start text fails to convert and the slot's list is also empty,
                        // reading row 0 throws and the activity finishes instead of showing a
                        // toast.
                        try {
                            logData.get(0).getDate();
                        } catch (Exception e1) {
                            finish();
                            return;
                        }
                        Toast.makeText(this, "Invalid interval", Toast.LENGTH_SHORT).show();
                        btnSaveLogs.setEnabled(true);
                        return;
                    }
                    try {
                        tEndInterval = saveIntervalFragment.getEndInterval();
                        tEndInterval = IntervalCalculator.convertToDBTypeDate(tEndInterval);
                    } catch (Exception e) {
                        logData.get(logData.size() - 1).getDate();
                        Toast.makeText(this, "Invalid interval", Toast.LENGTH_SHORT).show();
                        btnSaveLogs.setEnabled(true);
                        return;
                    }
                    break;
                case DEVICE_TWO:
                    try {
                        tStartInterval = saveIntervalFragment.getStartInterval();
                        tStartInterval = IntervalCalculator.convertToDBTypeDate(tStartInterval);
                    } catch (Exception e) {
                        try {
                            logData1.get(0).getDate();
                        } catch (Exception e1) {
                            finish();
                            return;
                        }
                        Toast.makeText(this, "Invalid interval", Toast.LENGTH_SHORT).show();
                        btnSaveLogs.setEnabled(true);
                        return;
                    }
                    try {
                        tEndInterval = saveIntervalFragment.getEndInterval();
                        tEndInterval = IntervalCalculator.convertToDBTypeDate(tEndInterval);
                    } catch (Exception e) {
                        logData1.get(logData1.size() - 1).getDate();
                        Toast.makeText(this, "Invalid interval", Toast.LENGTH_SHORT).show();
                        btnSaveLogs.setEnabled(true);
                        return;
                    }
                    break;
                default:
                    tStartInterval = "";
                    tEndInterval = "";
                    break;
            }
            final String startInt = tStartInterval;
            final String endInt = tEndInterval;

            new Runnable() {
                @Override
                public void run() {
                    int tIntIntervalStart = -1, tIntIntervalEnd = -1;
                    switch (mDeviceCount) {
                        case DEVICE_ONE:
                            // Same date-string search as in the annotated interval mode; repeated
                            // dates resolve to the last matching row.
                            for (int ix = 0; ix < logData.size(); ix++) {
                                if (logData.get(ix).getDate().equals(startInt)) {
                                    tIntIntervalStart = ix;
                                }
                                if (logData.get(ix).getDate().equals(endInt)) {
                                    tIntIntervalEnd = ix;
                                }
                            }

                            // Here the invalid-interval toast comes before the probe, so an empty
                            // list shows the toast and then closes the screen.
                            if (tIntIntervalStart == -1 || tIntIntervalEnd == -1 || tIntIntervalStart > tIntIntervalEnd || tIntIntervalEnd < tIntIntervalStart) {
                                Toast.makeText(SaveLogsActivity.this, R.string.invalid_interval, Toast.LENGTH_SHORT).show();
                                try {
                                    LogDataListAdapter.getInstance().getLogs().get(0).getDate();
                                    LogDataListAdapter.getInstance().getLogs().get(LogDataListAdapter.getInstance().getLogs().size() - 1).getDate();
                                } catch (Exception e) {
                                    finish();
                                    return;
                                }
                                // Writes the whole list's first and last dates back into the
                                // fragment so the user can adjust and press save again.
                                saveIntervalFragment.setStartInterval(IntervalCalculator.convertToSystemTypeDate(LogDataListAdapter.getInstance().getLogs().get(0).getDate()));
                                saveIntervalFragment.setEndInterval(IntervalCalculator.convertToSystemTypeDate(LogDataListAdapter.getInstance().getLogs().get(LogDataListAdapter.getInstance().getLogs().size() - 1).getDate()));

                                return;
                            }

                            final ProgressDialog progressDialog = ProgressDialog.show(
                                    SaveLogsActivity.this,
                                    getResources().getString(R.string.please_wait),
                                    getResources().getString(R.string.saving_log_data),
                                    true);
                            progressDialog.setCancelable(false);

                            // With no annotation filter, every row from the start index to the end
                            // index is passed on, with false as the boolean.
                            if (logData.size() > 0) {
                                final ManagerActivity ma = new ManagerActivity();
                                System.out.println("Time save OthersLogs manual out");
                                if (ConnectedDevice.getInstance().getDevicetype() == 981032) {
                                    ManagerActivity.instance().saveOthersLogs(SaveLogsActivity.this, logData,
                                            1,
                                            2, note, timeStamp
                                            , ConnectedDevice.getInstance().getProbeName()
                                            , macAddress, tIntIntervalStart, tIntIntervalEnd, false);
                                } else {
                                    glpDataset = ma.getglp();
                                    saveLogs.saveLogData(SaveLogsActivity.this, logData,
                                            ConnectedDevice.getInstance(),
                                            ConnectedDevice.getInstance().isTempProbe(),
                                            ConnectedDevice.getInstance().getProbeName(),
                                            macAddress, timeStamp, note,
                                            tIntIntervalStart,
                                            tIntIntervalEnd,
                                            false,
                                            2, glpDataset);
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), R.string.no_data_save, Toast.LENGTH_SHORT).show();
                            }
                            progressDialog.dismiss();
                            break;
                        case DEVICE_TWO:
                            for (int ix = 0; ix < logData1.size(); ix++) {
                                if (logData1.get(ix).getDate().equals(startInt)) {
                                    tIntIntervalStart = ix;
                                }
                                if (logData1.get(ix).getDate().equals(endInt)) {
                                    tIntIntervalEnd = ix;
                                }
                            }

                            // Slot 2 uses the same validation: toast first, then finish on an
                            // empty list, or reset the fragment to the list's full range.
                            if (tIntIntervalStart == -1 || tIntIntervalEnd == -1 || tIntIntervalStart > tIntIntervalEnd || tIntIntervalEnd < tIntIntervalStart) {
                                Toast.makeText(SaveLogsActivity.this, R.string.invalid_interval, Toast.LENGTH_SHORT).show();
                                try {
                                    LogDataListAdapter2.getInstance().getLogs().get(0).getDate();
                                    LogDataListAdapter2.getInstance().getLogs().get(LogDataListAdapter2.getInstance().getLogs().size() - 1).getDate();
                                } catch (Exception e) {
                                    finish();
                                    return;
                                }
                                saveIntervalFragment.setStartInterval(IntervalCalculator.convertToSystemTypeDate(LogDataListAdapter2.getInstance().getLogs().get(0).getDate()));
                                saveIntervalFragment.setEndInterval(IntervalCalculator.convertToSystemTypeDate(LogDataListAdapter2.getInstance().getLogs().get(LogDataListAdapter2.getInstance().getLogs().size() - 1).getDate()));

                                return;
                            }

                            final ProgressDialog progressDialog1 = ProgressDialog.show(
                                    SaveLogsActivity.this,
                                    getResources().getString(R.string.please_wait),
                                    getResources().getString(R.string.saving_log_data),
                                    true);
                            progressDialog1.setCancelable(false);

                            // Slot 2 saves logData1 through saveOthersLogs with slot number 2, or
                            // through saveLogData2, using the found indices.
                            if (logData1.size() > 0) {
                                final ManagerActivity ma = new ManagerActivity();
                                if (ConnectedDevice2.getInstance().getDevicetype() == 981032) {
                                    ManagerActivity.instance().saveOthersLogs(SaveLogsActivity.this, logData1,
                                            2,
                                            2, note, timeStamp
                                            , ConnectedDevice2.getInstance().getProbeName()
                                            , macAddress, tIntIntervalStart, tIntIntervalEnd, false);
                                } else {
                                    glpDataset = ma.getglp();
                                    saveLogs.saveLogData2(SaveLogsActivity.this, logData1,
                                            ConnectedDevice2.getInstance(),
                                            ConnectedDevice2.getInstance().isTempProbe(),
                                            ConnectedDevice2.getInstance().getProbeName(),
                                            macAddress, timeStamp, note,
                                            tIntIntervalStart,
                                            tIntIntervalEnd,
                                            false,
                                            2, glpDataset);
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), R.string.no_data_save, Toast.LENGTH_SHORT).show();
                            }
                            progressDialog1.dismiss();
                            break;
                    }
                }
            }.run();
        }
        // Reached after any mode that does not finish the activity, including returns from inside
        // a Runnable, since those only leave run().
        btnSaveLogs.setEnabled(true);
    }

    /**
     * Fills the interval fields with the first and last dates of the current slot's list,
     * converted to the system date format, and then shows the pane. For rows dated d0 to d9 the
     * fields become d0 and d9. Any exception while reading, an empty list or an unknown slot,
     * returns with the pane still hidden.
     */
    public void showIntervalPane(View view) {
        String tStartInt = "";
        String tEndInt = "";
        try {

            switch (mDeviceCount) {
                case DEVICE_ONE:
                    tStartInt = LogDataListAdapter.getInstance().getLogs().get(0).getDate();
                    tEndInt = LogDataListAdapter.getInstance().getLogs().get(LogDataListAdapter.getInstance().getLogs().size() - 1).getDate();
                    break;
                case DEVICE_TWO:
                    tStartInt = LogDataListAdapter2.getInstance().getLogs().get(0).getDate();
                    tEndInt = LogDataListAdapter2.getInstance().getLogs().get(LogDataListAdapter2.getInstance().getLogs().size() - 1).getDate();
                    break;
                default:
                    // Throwing here sends an unknown slot to the same catch as an empty list.
                    throw new IllegalStateException("Unexpected value: " + mDeviceCount);
            }
        } catch (Exception e) {
            return;
        }
        saveIntervalFragment.setStartInterval(IntervalCalculator.convertToSystemTypeDate(tStartInt));
        saveIntervalFragment.setEndInterval(IntervalCalculator.convertToSystemTypeDate(tEndInt));
        intervalSaveLogs.setVisibility(View.VISIBLE);
    }

    /**
     * Only hides the pane; the fragment keeps its values, and the chosen radio button still
     * decides whether an interval is used.
     */
    public void hideIntervalPane(View view) {
        intervalSaveLogs.setVisibility(View.GONE);
    }

    /**
     * Finishing on every pause means that leaving this screen for any reason closes it, so the
     * user must reopen it to save.
     */
    @Override
    protected void onPause() {
        super.onPause();
        finish();
    }

    /**
     * Only defers to the superclass; no fields of this activity are written to the bundle.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Always call the superclass so it can save the view hierarchy state
    }

    /**
     * Only defers to the superclass, which finishes the activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * A progress value of 201 shows the not-saved toast; any other value shows the saved toast.
     * Toasts and device commands are posted with runOnUiThread, so this works when called from a
     * background thread. On every path it then sets GlobalData.setmeasurescreen and finishes the
     * activity.
     */
    @Override
    public void saveCompleted(int progress, int show_status) {
        if (progress != 201) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(SaveLogsActivity.this, R.string.probe_data_saved, Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(SaveLogsActivity.this, R.string.probe_data_not_saved, Toast.LENGTH_SHORT).show();
                }
            });
        }
        // Only while the settings screen flag is set: an empty mParam2 selects slot 1, device2
        // selects slot 2, and any other value sends nothing. The setup-exit command goes out only
        // when that slot's device type is 981032.
        if (GlobalData.isSettingsScreen) {
            if (SettingsFragment.getInstance().mParam2.isEmpty()) {
                if (ConnectedDevice.getInstance().getDevicetype() == 981032) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ManagerActivity.instance().otherDevicesViewModel.sendCommands("set setup exit", 1);
                        }
                    });
                }
            } else if (SettingsFragment.getInstance().mParam2.equalsIgnoreCase(DEVICE_TWO)) {
                if (ConnectedDevice2.getInstance().getDevicetype() == 981032) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ManagerActivity.instance().otherDevicesViewModel.sendCommands("set setup exit", 2);
                        }
                    });

                }
            }
        }
        // Set before finishing, whether the save succeeded or not.
        GlobalData.setmeasurescreen = true;
        finish();
    }
}
