/*
 * Lists saved logging sessions under one header row per probe, opens one session as a table, a
 * chart or a calibration (GLP) panel, and exports sessions as CSV or PDF. onResume runs
 * initialization, which binds the activity's views and lets initialize or
 * prepareLogHistoryBasedOnAppliedFilter fill logHistoryAdapter from the DeviceHistory table. A
 * click on a session row sets the chart axes from that session's stored unit and mode and starts
 * WriteLog, which reads its LogHistory rows into logDetailAdapter and the two chart series, then
 * draws annotation and alarm markers. Sharing starts in shareMultipleRecords (list selection) or
 * shareLogHistory (open session); both end in dialogs that save IS_MULTIPLE, ANNOTATION_ONLY and
 * TIME_INTERVAL to preferences and call DBListener.shareMultipleLogs, or build a PDF here through
 * PdfboxGenerationTask. The static id and deviceInfo, set by WriteLog, tie the note, rename and
 * single-session share actions to the session loaded last.
 */
package com.cymevel.hannalab;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.pdf.PdfDocument;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.cymevel.hannalab.adapter.LogDetailAdapter;
import com.cymevel.hannalab.adapter.LogHistoryAdapter;
import com.cymevel.hannalab.model.Device;
import com.rentavan.charts.ChartView;
import com.rentavan.charts.DateTimeAxis;
import com.rentavan.charts.LineSeries;
import com.rentavan.charts.NumberAxis;
import com.rentavan.charts.ShinobiChart;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import android.graphics.Color;
import android.graphics.Typeface;
import com.rentavan.charts.Axis;
import com.rentavan.charts.ChartStyle;
import com.rentavan.charts.DateFrequency;
import com.rentavan.charts.LineSeriesStyle;
import com.rentavan.charts.NumberRange;
import com.rentavan.charts.Range;
import com.rentavan.charts.Series;
import com.rentavan.charts.TickMark;
import java.util.Date;
import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import com.cymevel.hannalab.helper.DatabaseHelper;
import com.cymevel.hannalab.model.GlpDataset;
import com.cymevel.hannalab.model.LogHistory;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.MenuItem;
import androidx.appcompat.widget.PopupMenu;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;
import java.util.Collections;
import java.util.List;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import com.cymevel.hannalab.helper.DatabaseConnector;
import com.cymevel.hannalab.model.LogData;
import java.util.HashMap;
import com.cymevel.hannalab.adapter.LogDataListAdapter;
import com.cymevel.hannalab.helper.ShareLogs;
import com.cymevel.hannalab.pdfboxx.Column;
import com.cymevel.hannalab.pdfboxx.Table;
import com.cymevel.hannalab.pdfboxx.TableBuilder;
import java.io.UnsupportedEncodingException;
import com.rentavan.charts.Annotation;
import com.rentavan.charts.AnnotationsManager;
import com.rentavan.charts.ViewAnnotation;
import java.text.ParseException;
import java.util.Set;
import android.content.Intent;
import android.net.Uri;
import androidx.core.content.FileProvider;
import androidx.core.content.ContextCompat;
import android.content.pm.PackageManager;
import com.rentavan.charts.DataPoint;
import com.rentavan.charts.SimpleDataAdapter;
import com.cymevel.hannalab.pdfboxx.PDFTableGenerator;
import com.tom_roush.pdfbox.exceptions.COSVisitorException;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import java.io.File;
import java.io.IOException;

/**
 * Fragment showing the log history and the details of a selected log.
 * Use the {@link LogHistoryFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class  LogHistoryFragment extends Fragment
        implements AdapterView.OnItemClickListener, View.OnClickListener,
        AbsListView.OnScrollListener {
    /**
     * Bundle keys that newInstance writes and onCreate reads back into mFragmentName and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mFragmentName;
    private String mParam2;

    private static final String TAG = "LogHistoryFragment";
    private View rootView;
    /**
     * Set false when a session row is clicked and true once updateAnnotations starts for that
     * session; being static, it is shared by every instance of this fragment.
     */
    private static boolean IS_ANNOTATION_DONE = false;
    private Handler mHandler;
    /**
     * Holds header rows (one per probe) and session rows in display order; created once in
     * onCreate, then cleared and refilled by initialize and prepareLogHistoryBasedOnAppliedFilter.
     */
    private LogHistoryAdapter logHistoryAdapter;
    /**
     * Rows of the open session; a new adapter is made on each initialization, attached on a row
     * click, and WriteLog adds rows to it one at a time as they are read.
     */
    private LogDetailAdapter logDetailAdapter;

    /**
     * Chart view looked up in the activity layout on each resume; this fragment forwards onResume,
     * onPause and onDestroy to it.
     */
    private ChartView chartFragment;
    // graph object
    private ShinobiChart shinobiChart;
    /**
     * Static, so a toggle on one instance is seen by any other; while true, a row click flips that
     * row's selection instead of opening it. Each initialization and each delete set it back to
     * false.
     */
    private static boolean isEditMode = false;
    private SimpleDateFormat dateFormat;

    private ListView logHistory;
    private ListView logDetail;
    private TextView recorded_time, log_note, device_alias_name;
    private TextView txtNoData;
    private ImageButton btnBack, btnDelete, btnEditLogNote, btnEditProbeName;
    private Button btnGraphLogDetail, btnShareLogDetail, btnShareLogHistory, btnFilterHistory, btnDeleteLogHistory, btnEditHistory;

    /**
     * Temperature line, drawn against tempAxis; recreated by graphInitialization and handed
     * WriteLog's temperature points once a session has loaded.
     */
    private LineSeries tempSeries;
    /**
     * pHmVSeries is drawn against yAxis and tempSeries against tempAxis.
     */
    // graph series
    private LineSeries pHmVSeries;
    /**
     * Second value axis, placed on the reverse side; its default range and its °C or °F title are
     * set again on every session click from that session's stored unit.
     */
    private NumberAxis tempAxis;
    // graph y axis
    private NumberAxis yAxis;
    /**
     * Header of the temperature column; its text is saved to temp_label in onPause, put back by
     * initialization, and used as the temperature column title of the PDF table.
     */
    private TextView tempLabel;
    // graph x axis
    private DateTimeAxis xAxis;

    /**
     * Device of the session loaded last, set by WriteLog.doInBackground. While it is null,
     * onResume rebuilds the chart and reloads the list; once set, a resume leaves the open session
     * and its chart as they are.
     */
    public Device deviceInfo = null;

    private boolean isTableMode = true;
    /**
     * Chooses the temperature axis range and its °C or °F title.
     */
    // flag to determine whther to display temperature in celsius (false to show fahrenheit)
    private boolean isCelsius;
    private int istableMode = 1;
    /**
     * True when the open session was logged in pH, false for mV; WriteLog reads it to choose which
     * value feeds pHmVSeries, and updateAnnotations to choose which alarms get markers.
     */
    private boolean isPHMode;
    private RelativeLayout editOptions, rel_cal_last_beaker;
    TextView tv_glp_ph_beaker1, tv_glp_ph_beaker2, tv_glp_ph_beaker3, tv_glp_ph_beaker4, tv_glp_ph_beaker5;
    TextView tv_glp_temp_beaker1, tv_glp_temp_beaker2, tv_glp_temp_beaker3, tv_glp_temp_beaker4, tv_glp_temp_beaker5;
    TextView tv_glp_mv_beaker1, tv_glp_mv_beaker2, tv_glp_mv_beaker3, tv_glp_mv_beaker4, tv_glp_mv_beaker5;
    TextView tv_glp_slope_val_beaker1, tv_glp_slope_val_beaker2, tv_glp_slope_val_beaker3, tv_glp_slope_val_beaker4, tv_glp_slope_lbl_beaker1, tv_glp_slope_lbl_beaker2, tv_glp_slope_lbl_beaker3, tv_glp_slope_lbl_beaker4;
    TextView tv_glp_date_beaker1, tv_glp_date_beaker2, tv_glp_date_beaker3, tv_glp_date_beaker4, tv_glp_date_beaker5;

    /**
     * Each is non-null only while its dialog is open and is set back to null by that dialog's
     * dismiss listener, so a second tap cannot open the same dialog twice.
     */
    private AlertDialog.Builder filterBuilder = null, probeRenameBuilder = null, probeNoteBuilder = null;

    private LinearLayout layout_log_history, layout_type, layout_log_detail, graph_detail, table_detail, glp_layout, scrollView, layout_probeinfo, layout_probedata, layout_logdata;
    public LinearLayout layout_log_detail_contents;
    /**
     * The host activity seen as DBListener, checked in onAttach; it performs shareMultipleLogs and
     * shows and updates the progress dialog of PdfboxGenerationTask.
     */
    private DBListener mDBListener;

    /**
     * Input field of whichever of the note and rename dialogs was opened last; both dialogs read
     * the value to save from this field.
     */
    private TextView txt_edit_log_note;
    // is graph initialized?
    private boolean isGraphInitialized = false;
    private boolean isGraphMode = false;

    /**
     * Position in logHistoryAdapter of the last clicked row, header rows counted.
     */
    private int activePosition = -1;

    /**
     * Set in onCreate; onResume rebuilds the chart only while this is true and no session is open.
     */
    private boolean IS_CREATE_FLAG = false;

    /**
     * Tab-like buttons for table, graph, GLP and share; the active one of the first three carries
     * tag "1" and the glp_basic_color background, the other two tag "0" and item_pressed.
     */
    ImageView button_graph, button_table, button_share, button_glp;

    /**
     * The "PREFERENCE_DATA" file, which holds SELECTED_EDIT_MODE and the temperature unit key read
     * in initialization; the probe filter lives in the preference_file_key file instead.
     */
    private SharedPreferences sharedPref;

    public PdfDocument document = null;


    /**
     * Image streams opened from the app assets by the two PDF tasks and handed to
     * PDFTableGenerator together with the table.
     */
    private InputStream in,in2;
    /**
     * setupPDFData passes the same values as literals: cell margin 2, page margin 10, font size 9,
     * row height 15, A4 in portrait.
     */
    private static final float CELL_MARGIN = 2, MARGIN = 10, FONT_SIZE = 9, ROW_HEIGHT = 15;
    private static final PDRectangle PAGE_SIZE = PDRectangle.A4;
    private static final boolean IS_LANDSCAPE = false;


    LinearLayout LL, LL1;

    /**
     * Database id of the session loaded last, written by WriteLog.doInBackground on its worker
     * thread; note edits, name edits and the single-session share all act on this id. Being
     * static, it is shared by every instance.
     */
    private static int id;
    /**
     * Old device name of the last clicked row, "" when the row has none; copied into
     * deviceInfo.pName when the open session is shared, which names the exported file.
     */
    String dName = "";

    TextView glp_offset, glp_average_slope, glp_last_calibration_date;


    /**
     * Kept so that onDetach can dismiss any of them still showing when the fragment leaves its
     * activity.
     */
    AlertDialog filenamedialog ,filterlogs, loghistorydialog, loghistoryconcatedialog,  mergefiledialog, probrenamedialog, probnotedialog;
    TableLayout tableLayout;
    TableLayout.LayoutParams tableLayoutParams;


    /**
     * i serves as the loop index of the start and end search in shareLogHistory's share button,
     * kept as a field rather than a local.
     */
    int i=1,rowcnt=0;
    /**
     * Export sample interval in seconds, set by each share dialog's spinner ("30 sec" gives 30, "2
     * min" gives 120) and forced to 1 when annotations only is chosen.
     */
    int spinnerpos = 1;
    ArrayList<LinearLayout> linearLayouts = new ArrayList<>();
    ArrayList<TableLayout> tableLayouts = new ArrayList<>();
    private String temp_label = "";
    public String[] column = new String[] {"Rec","Date", "Time" , "pH" , "mV" , "T(°C)" , "Annotated" , "Note" , "Status"};

    /**
     * Names offered by the filter dialog: "All Probes" first, then each device name in the order
     * initialize reads its headers.
     */
    private ArrayList<String> probeNames;
    int mstartPos, mendPos;

    /**
     * Session ids chosen for export, filled by shareMultipleRecords or shareLogHistory and passed
     * to DBListener.shareMultipleLogs.
     */
    ArrayList<Integer> itemIds;

    View view;



    /**
     * E X P O R T & M A I L L  O G  F I L E
     */

    Device mdeviceInfo;
    AssetManager mngr;
    /**
     * Rows that setupPDFData turns into the PDF table; set by createipdfbox, createipdf and at the
     * end of every WriteLog load.
     */
    ArrayList<com.cymevel.hannalab.model.LogData> mlogData;
    /**
     * Results of the checks in shareMultipleRecords: a forbidden file-name character, a
     * non-autosave or broken hour chain, a gap of more than 5 seconds, and a probe mismatch.
     * setDefaultChk clears all four once a share dialog is built.
     */
    boolean chkfile = false;
    boolean chkautosave = false;
    boolean chkconsecutive = false;
    boolean chkprobedetail = false;
    /**
     * End of the range chosen in dialogConsecutive, in milliseconds, compared with the merged
     * start and end before anything is exported.
     */
    long selectedendInterval;

    /**
     * P D F  O F F L I N E
     */

    private boolean isAnnotationsOnlyFile = false;
    private boolean isbtnShare = false;
    /**
     * Annotations-only choice of the last dialogConsecutive share, saved to the ANNOTATION_ONLY
     * preference.
     */
    private boolean isAnnotated = false;

    boolean recordsOk = true;

    /**
     * Only the second entry, the storage write permission, is checked and requested, and only
     * below API 29.
     */
    final String[] permissions = {"android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    private boolean denied = false;

    /**
     * Kept so that a new row click or onDestroy can cancel a task that is still running.
     */
    private AsyncTask writeTask, deleteTask;

    /**
     * Progress dialog of PdfboxGenerationTaski; onPause dismisses it and clears the field so it
     * does not outlive the window.
     */
    ProgressDialog pdia;

    AlertDialog noautosavedialog, noconsicutivedialog,noprobdetaildialog;

    /**
     * Last created instance, set by both the constructor and newInstance and returned by
     * getInstance.
     */
    private static LogHistoryFragment logHistoryFragment;

    ManagerActivity managerActivity;

    private OnFragmentInteractionListener mListener;

    /**
     * First start and last end of what is being shared, as database date text; they fill the
     * dialogs' start and end fields and feed updateEndTime.
     */
    private String strStartTime, strEndTime;

    LinearLayout layout_table;


    /**
     * Every construction, including one done by the system when it re-creates the fragment, makes
     * this the instance getInstance returns.
     */
    public LogHistoryFragment() {
        // Required empty public constructor
        logHistoryFragment = this;
    }

    /**
     * Returns null until a LogHistoryFragment has been constructed, and the newest instance after
     * that.
     */
    public static LogHistoryFragment getInstance() {
        return logHistoryFragment;
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment LogHistoryFragment.
     */
    public static LogHistoryFragment newInstance(String param1, String param2) {

        // The arguments are only read back in onCreate; the two values are stored under ARG_PARAM1
        // and ARG_PARAM2.
        LogHistoryFragment fragment = new LogHistoryFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        LogHistoryFragment.logHistoryFragment = fragment;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        if (getArguments() != null) {
            mFragmentName = getArguments().getString(ARG_PARAM1);
            mParam2 =getArguments().getString(ARG_PARAM2);
        }
        // Starting with no device makes the first resume rebuild the chart and load the session
        // list.
        deviceInfo = null;

        dateFormat =
                new SimpleDateFormat(GlobalData.APP_DATE_FORMAT + " " + GlobalData.APP_TIME_FORMAT);

        // Same file that editLogHistoryRecords writes; the probe filter is kept in a different
        // file, preference_file_key.
        sharedPref = getActivity().getSharedPreferences("PREFERENCE_DATA", Context.MODE_PRIVATE);

        SharedPreferences.Editor prefEditor = sharedPref.edit();

        // Publishes the current static edit flag under SELECTED_EDIT_MODE; editLogHistoryRecords
        // updates the same key whenever edit mode changes.
        prefEditor.putBoolean("SELECTED_EDIT_MODE", isEditMode);
        prefEditor.apply();

        logHistoryAdapter = new LogHistoryAdapter(getActivity());

        IS_CREATE_FLAG = true;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The chart is found in the activity's view tree rather than in rootView, so the activity
        // layout must hold R.id.logchart by the time the fragment resumes.
        chartFragment = (ChartView) getActivity().findViewById(R.id.logchart);
        chartFragment.onResume();

        // Every view is looked up and every listener attached again on each resume, so view fields
        // may point to new objects after a configuration change.
        initialization();

        // With a session open, the existing series and annotations stay; only a fragment with
        // nothing open gets a fresh chart setup.
        if (deviceInfo == null && IS_CREATE_FLAG) {
            graphInitialization();
        }

        mListener.setInternalScreenFlag(true);
    }

    /**
     *   I N I T I A L I Z A T I O N
     */
    private void initialization() {

        // Binds every view from the activity layout, applies the temperature unit and the
        // orientation, refills the session list when no session is open, and leaves edit mode;
        // runs on each onResume.
        mHandler = new Handler();


        // The detail list only receives this adapter on a session click, when it is cleared and
        // attached.
        logDetailAdapter = new LogDetailAdapter(getActivity());

        // Each resume ends edit mode; editLogHistoryRecords(false) at the end of this method also
        // clears every selection.
        isEditMode = false;

        shinobiChart = chartFragment.getShinobiChart();

        layout_type = (LinearLayout) getActivity().findViewById(R.id.layout_type);
        layout_log_detail = (LinearLayout) getActivity().findViewById(R.id.layout_log_detail);
        layout_log_detail = (LinearLayout) getActivity().findViewById(R.id.layout_log_detail);
        layout_probeinfo = (LinearLayout) getActivity().findViewById(R.id.probeinfo);
        layout_probedata = (LinearLayout) getActivity().findViewById(R.id.probedata);
        layout_logdata = (LinearLayout) getActivity().findViewById(R.id.logdata);
        layout_log_detail_contents = (LinearLayout) getActivity().findViewById(R.id.detail_contents);
        graph_detail = (LinearLayout) getActivity().findViewById(R.id.graph_layout);
        table_detail = (LinearLayout) getActivity().findViewById(R.id.table_layout);
        glp_layout = (LinearLayout) getActivity().findViewById(R.id.glp_layout);

        // With no session open, the detail area shows only an empty table slot, and its contents
        // stay hidden until a row is clicked.
        if (deviceInfo == null) {
            graph_detail.setVisibility(View.GONE);
            glp_layout.setVisibility(View.GONE);
            table_detail.setVisibility(View.VISIBLE);
            layout_log_detail_contents.setVisibility(View.INVISIBLE);
        }



        txtNoData = (TextView) getActivity().findViewById(R.id.no_logs);

        layout_log_history = (LinearLayout) getActivity().findViewById(R.id.layout_log_history);


        if (deviceInfo == null) {
            layout_log_history.setVisibility(View.VISIBLE);
        }

        editOptions = (RelativeLayout) getActivity().findViewById(R.id.editOptions);
        editOptions.setVisibility(View.GONE);


        logHistory = (ListView) getActivity().findViewById(R.id.log_history);
        logHistory.setAdapter(logHistoryAdapter);
        logHistory.setItemsCanFocus(true);
        logHistory.setOnItemClickListener(this);
        // Only session rows outside edit mode open the popup; returning false for anything else
        // lets the long press fall through to normal handling.
        logHistory.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                    if( !logHistoryAdapter.getItem(position).isHeaderTag() && !isEditMode){
                        logHistoryLongPressed(position, view);
                        return true;
                    }
                    return false;
            }
        });

        device_alias_name = (TextView) getActivity().findViewById(R.id.log_detail_probe_name);
        device_alias_name.setOnClickListener(this);
        device_alias_name.setSelected(true);
        recorded_time = (TextView) getActivity().findViewById(R.id.log_detail_recorded_time);
        log_note = (TextView) getActivity().findViewById(R.id.log_detail_note);
        log_note.setOnClickListener(this);



        logDetail = (ListView) getActivity().findViewById(R.id.log_detail);

        // Scrolling the detail table pages more rows into it; see onScroll.
        logDetail.setOnScrollListener(this);


        /**
         *    Button Declaration
         */
        btnGraphLogDetail = (Button) getActivity().findViewById(R.id.btn_graph_log_detail);
        btnGraphLogDetail.setOnClickListener(this);
        btnShareLogDetail = (Button) getActivity().findViewById(R.id.btn_share_log_detail);
        btnShareLogDetail.setOnClickListener(this);
        btnBack = (ImageButton) getActivity().findViewById(R.id.btnBack);
        btnBack.setOnClickListener(this);
        btnShareLogHistory = (Button) getActivity().findViewById(R.id.btnShareLogHistory);
        btnDeleteLogHistory = (Button) getActivity().findViewById(R.id.btnDeleteHistory);
        btnShareLogHistory.setOnClickListener(this);
        btnDeleteLogHistory.setOnClickListener(this);
        btnDelete = (ImageButton) getActivity().findViewById(R.id.btnDelete);
        btnDelete.setOnClickListener(this);
        btnEditLogNote = (ImageButton) getActivity().findViewById(R.id.log_detail_edit_probe_note);
        btnEditLogNote.setOnClickListener(this);
        btnEditProbeName = (ImageButton) getActivity().findViewById(R.id.log_detail_edit_probe_name);
        btnEditProbeName.setOnClickListener(this);
        btnFilterHistory = (Button) getActivity().findViewById(R.id.btnFilterHistory);
        btnFilterHistory.setOnClickListener(this);

        btnEditHistory = (Button) getActivity().findViewById(R.id.btnEditHistory);
        btnEditHistory.setOnClickListener(this);


        glp_offset = (TextView) getActivity().findViewById(R.id.glp_value);
        glp_average_slope = (TextView) getActivity().findViewById(R.id.glp_slope_avg);
        glp_last_calibration_date = (TextView) getActivity().findViewById(R.id.glp_last_cal);

        //Calibration 1
        tv_glp_ph_beaker1 = (TextView) getActivity().findViewById(R.id.tv_ph_beaker1);
        tv_glp_ph_beaker2 = (TextView) getActivity().findViewById(R.id.tv_ph_beaker2);
        tv_glp_ph_beaker3 = (TextView) getActivity().findViewById(R.id.tv_ph_beaker3);

        tv_glp_ph_beaker4 = (TextView) getActivity().findViewById(R.id.tv_ph_beaker4);
        tv_glp_ph_beaker5 = (TextView) getActivity().findViewById(R.id.tv_ph_beaker5);

        tv_glp_mv_beaker1 = (TextView) getActivity().findViewById(R.id.tv_mv_beaker1);
        tv_glp_mv_beaker2 = (TextView) getActivity().findViewById(R.id.tv_mv_beaker2);
        tv_glp_mv_beaker3 = (TextView) getActivity().findViewById(R.id.tv_mv_beaker3);

        tv_glp_mv_beaker4 = (TextView) getActivity().findViewById(R.id.tv_mv_beaker4);
        tv_glp_mv_beaker5 = (TextView) getActivity().findViewById(R.id.tv_mv_beaker5);


        //slope 2
        tv_glp_slope_val_beaker1 = (TextView) getActivity().findViewById(R.id.tv_slope_val_beaker1);
        tv_glp_slope_val_beaker2 = (TextView) getActivity().findViewById(R.id.tv_slope_val_beaker2);
        tv_glp_slope_val_beaker3 = (TextView) getActivity().findViewById(R.id.tv_slope3_val);
        tv_glp_slope_val_beaker4 = (TextView) getActivity().findViewById(R.id.tv_slope4_val);

        tv_glp_slope_lbl_beaker1 = (TextView) getActivity().findViewById(R.id.tv_slope_lbl_beaker1);
        tv_glp_slope_lbl_beaker2 = (TextView) getActivity().findViewById(R.id.tv_slope_lbl_beaker2);
        tv_glp_slope_lbl_beaker3 = (TextView) getActivity().findViewById(R.id.tv_slope3_lbl);
        tv_glp_slope_lbl_beaker4 = (TextView) getActivity().findViewById(R.id.tv_slope4_lbl);

        //Temperature 3
        tv_glp_temp_beaker1 = (TextView) getActivity().findViewById(R.id.tv_temp_beaker1);
        tv_glp_temp_beaker2 = (TextView) getActivity().findViewById(R.id.tv_temp_beaker2);
        tv_glp_temp_beaker3 = (TextView) getActivity().findViewById(R.id.tv_temp_beaker3);

        tv_glp_temp_beaker4 = (TextView) getActivity().findViewById(R.id.tv_temp_beaker4);
        tv_glp_temp_beaker5 = (TextView) getActivity().findViewById(R.id.tv_temp_beaker5);

        //dateTime 4
        tv_glp_date_beaker1 = (TextView) getActivity().findViewById(R.id.tv_state_beaker1);
        tv_glp_date_beaker2 = (TextView) getActivity().findViewById(R.id.tv_state_beaker2);
        tv_glp_date_beaker3 = (TextView) getActivity().findViewById(R.id.tv_state_beaker3);

        tv_glp_date_beaker4 = (TextView) getActivity().findViewById(R.id.tv_state_beaker4);
        tv_glp_date_beaker5 = (TextView) getActivity().findViewById(R.id.tv_state_beaker5);
        // Fifth calibration row; onItemClick dims it for some probe models and shows it fully for
        // others.
        rel_cal_last_beaker = (RelativeLayout) getActivity().findViewById(R.id.rel_cal_last_beaker);


        // Tags "1" and "0" on these mark which of table, graph or GLP is active; onItemClick reads
        // them to return to the table when a new session opens.
        button_glp = (ImageView) getActivity().findViewById(R.id.button_glp);
        button_graph = (ImageView) getActivity().findViewById(R.id.button_graph);
        button_table = (ImageView) getActivity().findViewById(R.id.button_table);
        button_share = (ImageView) getActivity().findViewById(R.id.button_share);

        button_share.setOnClickListener(this);

        button_glp.setOnClickListener(this);
        button_table.setOnClickListener(this);
        button_graph.setOnClickListener(this);

        tempLabel = (TextView) getActivity().findViewById(R.id.label_temperature);

        // Unit preference, Celsius when nothing is saved; it picks the temperature header text
        // below.
        isCelsius = sharedPref.getBoolean(getResources().getString(R.string.pref_temp_key), true);

        if (isCelsius) {
            tempLabel.setText(R.string.table_item_degree_celsius);
        } else {
            tempLabel.setText(R.string.table_item_degree_fahrenheit);
        }


        // A label saved by onPause wins over the preference, so the header keeps the unit it
        // showed before the pause.
        if (!temp_label.isEmpty()) {
            tempLabel.setText(temp_label);
        }

        // Reset to pH; a session click sets it from that session's stored mode before its data
        // loads.
        isPHMode = true;

        btnShareLogHistory.setEnabled(true);
        btnShareLogDetail.setEnabled(true);

         // The host must be ManagerActivity; any other activity makes this cast throw
         // ClassCastException.
         managerActivity = (ManagerActivity) getActivity();

        // initialize writes "All Probes" as the filter, rebuilds probeNames and fills the full
        // list before the sensor filter is read back below.
        initialize();

        String sensor_type = managerActivity.readSelectedSensorPreferences();

        // A stored filter is reapplied only when no session is open, so the list behind an open
        // session is not rebuilt on resume.
        if (deviceInfo == null){
            prepareLogHistoryBasedOnAppliedFilter(sensor_type);
        } else {
            Log.e("HISTORY", "Not initialized");
        }

        if (!AndroidDeviceInfo.getInstance(getActivity()).isTablet()) {
            scrollView = (LinearLayout) getActivity().findViewById(R.id.scrollView3);
        }

        // Passes each event straight to the list's own touch handling and reports it consumed, so
        // the list handles every event once and scrolling keeps working.
        logDetail.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                v.onTouchEvent(event);
                return true;
            }
        });

        // Landscape lays the type bar out in a row and portrait in a column; tablets get a 16 sp
        // probe name in both.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layout_type.setOrientation(LinearLayout.HORIZONTAL);
            if (AndroidDeviceInfo.getInstance(getActivity()).isTablet()) {
                device_alias_name.setTextSize(16);
            }
        } else {
            if (AndroidDeviceInfo.getInstance(getActivity()).isTablet()) {
                device_alias_name.setTextSize(16);
            }
            layout_type.setOrientation(LinearLayout.VERTICAL);
        }


        // Leaves edit mode and clears selections, then enables the Edit button again only if the
        // list has rows.
        editLogHistoryRecords(false);

        getActivity().invalidateOptionsMenu();

    }



    /**
     * Handles rotation without re-creating the fragment: right-to-left locales are switched back
     * to en-US, then layout orientation and axis text sizes are applied again.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Reset the default locale for right-to-left languages
        if(Locale.getDefault().getLanguage().equals("fa") || Locale.getDefault().getLanguage().equals("ur") || Locale.getDefault().getLanguage().equals("ar")) {
            Locale locale = new Locale("en", "US");
            Locale.setDefault(locale);
            Configuration conf = new Configuration();
            conf.locale = locale;
            getActivity().getResources().updateConfiguration(conf, null);
        }

        // Adjust the layout and the chart axis text sizes to orientation, device type and density
        if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layout_type.setOrientation(LinearLayout.HORIZONTAL);
            if(AndroidDeviceInfo.getInstance(getActivity()).isTablet()) {
                device_alias_name.setTextSize(16);
            }
            // xAxis is null until graphInitialization has run, and the two value axes are created
            // with it, so no sizes are set before the chart exists.
            if(xAxis != null) {
                if(AndroidDeviceInfo.getInstance(getActivity()).isTablet()) {
                    // Density is compared for exact equality, so only tablets at exactly 1.0 take
                    // this branch and get 9 for ticks and titles; other tablets get 10 and 12, and
                    // phones in landscape get 11 and 10 at any density.
                    if(getResources().getDisplayMetrics().density == 1.0f) {
                        xAxis.getStyle().getTickStyle().setLabelTextSize(9);
                        xAxis.getStyle().getTitleStyle().setTextSize(9);
                        yAxis.getStyle().getTickStyle().setLabelTextSize(9);
                        yAxis.getStyle().getTitleStyle().setTextSize(9);
                        tempAxis.getStyle().getTickStyle().setLabelTextSize(9);
                        tempAxis.getStyle().getTitleStyle().setTextSize(9);
                    } else {
                        xAxis.getStyle().getTickStyle().setLabelTextSize(10);
                        xAxis.getStyle().getTitleStyle().setTextSize(12);
                        yAxis.getStyle().getTickStyle().setLabelTextSize(10);
                        yAxis.getStyle().getTitleStyle().setTextSize(12);
                        tempAxis.getStyle().getTickStyle().setLabelTextSize(10);
                        tempAxis.getStyle().getTitleStyle().setTextSize(12);
                    }
                } else {
                    xAxis.getStyle().getTickStyle().setLabelTextSize(11);
                    xAxis.getStyle().getTitleStyle().setTextSize(10);
                    yAxis.getStyle().getTickStyle().setLabelTextSize(11);
                    yAxis.getStyle().getTitleStyle().setTextSize(10);
                    tempAxis.getStyle().getTickStyle().setLabelTextSize(11);
                    tempAxis.getStyle().getTitleStyle().setTextSize(10);
                }
            }
        }

        else if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            layout_type.setOrientation(LinearLayout.VERTICAL);
            if(AndroidDeviceInfo.getInstance(getActivity()).isTablet()) {
                device_alias_name.setTextSize(16);
            }
            if(xAxis != null) {
                Log.e("Density", String.valueOf(getResources().getDisplayMetrics().density));
                if(AndroidDeviceInfo.getInstance(getActivity()).isTablet()) {
                    if(getResources().getDisplayMetrics().density == 1.0f) {
                        xAxis.getStyle().getTickStyle().setLabelTextSize(9);
                        xAxis.getStyle().getTitleStyle().setTextSize(9);
                        yAxis.getStyle().getTickStyle().setLabelTextSize(9);
                        yAxis.getStyle().getTitleStyle().setTextSize(9);
                        tempAxis.getStyle().getTickStyle().setLabelTextSize(9);
                        tempAxis.getStyle().getTitleStyle().setTextSize(9);
                    } else {
                        xAxis.getStyle().getTickStyle().setLabelTextSize(10);
                        xAxis.getStyle().getTitleStyle().setTextSize(11);
                        yAxis.getStyle().getTickStyle().setLabelTextSize(10);
                        yAxis.getStyle().getTitleStyle().setTextSize(11);
                        tempAxis.getStyle().getTickStyle().setLabelTextSize(10);
                        tempAxis.getStyle().getTitleStyle().setTextSize(11);
                    }
                } else {
                    // Portrait phones go by exact density: 1.0 or 1.5 give x 5 and value axes 6,
                    // 2.0 gives 6, 3.0 gives 7, and any other value such as 2.625 gives 8.
                    if(getResources().getDisplayMetrics().density == 1.0f) {
                        xAxis.getStyle().getTickStyle().setLabelTextSize(5);
                        xAxis.getStyle().getTitleStyle().setTextSize(5);
                        yAxis.getStyle().getTickStyle().setLabelTextSize(6);
                        yAxis.getStyle().getTitleStyle().setTextSize(6);
                        tempAxis.getStyle().getTickStyle().setLabelTextSize(6);
                        tempAxis.getStyle().getTitleStyle().setTextSize(6);
                    } else if(getResources().getDisplayMetrics().density == 1.5f) {
                        xAxis.getStyle().getTickStyle().setLabelTextSize(5);
                        xAxis.getStyle().getTitleStyle().setTextSize(5);
                        yAxis.getStyle().getTickStyle().setLabelTextSize(6);
                        yAxis.getStyle().getTitleStyle().setTextSize(6);
                        tempAxis.getStyle().getTickStyle().setLabelTextSize(6);
                        tempAxis.getStyle().getTitleStyle().setTextSize(6);
                    } else if(getResources().getDisplayMetrics().density == 2.0f) {
                        xAxis.getStyle().getTickStyle().setLabelTextSize(6);
                        xAxis.getStyle().getTitleStyle().setTextSize(6);
                        yAxis.getStyle().getTickStyle().setLabelTextSize(6);
                        yAxis.getStyle().getTitleStyle().setTextSize(6);
                        tempAxis.getStyle().getTickStyle().setLabelTextSize(6);
                        tempAxis.getStyle().getTitleStyle().setTextSize(6);
                    } else if(getResources().getDisplayMetrics().density == 3.0f) {
                        xAxis.getStyle().getTickStyle().setLabelTextSize(7);
                        xAxis.getStyle().getTitleStyle().setTextSize(7);
                        yAxis.getStyle().getTickStyle().setLabelTextSize(7);
                        yAxis.getStyle().getTitleStyle().setTextSize(7);
                        tempAxis.getStyle().getTickStyle().setLabelTextSize(7);
                        tempAxis.getStyle().getTitleStyle().setTextSize(7);
                    } else {
                        xAxis.getStyle().getTickStyle().setLabelTextSize(8);
                        xAxis.getStyle().getTitleStyle().setTextSize(8);
                        yAxis.getStyle().getTickStyle().setLabelTextSize(8);
                        yAxis.getStyle().getTitleStyle().setTextSize(8);
                        tempAxis.getStyle().getTickStyle().setLabelTextSize(8);
                        tempAxis.getStyle().getTitleStyle().setTextSize(8);
                    }
                }
            }
        }
    }


    /**
     * To initialize the graph
     */
    private void graphInitialization() {
        // Rebuilds the chart from scratch: theme and colours, a time x axis, a pH/mV axis and a
        // temperature axis, two empty line series, a selection listener and a range listener that
        // keeps zoom within limits. The flag stays false until the end so updateAnnotations does
        // not redraw a half-built chart.
        isGraphInitialized = false;
        shinobiChart.applyTheme(R.style.Theme_Default_Light, true);
        ChartStyle style = shinobiChart.getStyle();

        style.setCanvasBackgroundColor(Color.argb(255,17,88,165));
        style.setPlotAreaBackgroundColor(Color.argb(255,70,150,236));

        // remove any existing y axis
        for (Axis axis : shinobiChart.getAllYAxes()) {
            shinobiChart.removeYAxis(axis);
        }

        // initiate default axis intervals/ranges
        DateFrequency dateFrequency = new DateFrequency(1, DateFrequency.Denomination.SECONDS);
        DateFrequency minDateFrequency = new DateFrequency(1, DateFrequency.Denomination.SECONDS);

        // initiate new x axis
        xAxis = new DateTimeAxis();
        // Tick labels use the app time format only; the date is not shown on the axis.
        SimpleDateFormat formatter = new SimpleDateFormat(GlobalData.APP_TIME_FORMAT);
        xAxis.setLabelFormat(formatter);
        shinobiChart.setXAxis(xAxis);
        // Sizing hint for the widest label the axis must leave room for.
        xAxis.setExpectedLongestLabel("hh:mm:ss:ss aa");

        // initiate new y1/y2 axes
        yAxis = new NumberAxis();
        shinobiChart.addYAxis(yAxis);
        tempAxis = new NumberAxis();
        // REVERSE puts the temperature axis on the opposite side from yAxis, giving one scale per
        // line.
        tempAxis.setPosition(Axis.Position.REVERSE);
        shinobiChart.addYAxis(tempAxis);

        xAxis.enableGesturePanning(true);
        xAxis.enableGestureZooming(true);
        yAxis.enableGesturePanning(true);
        yAxis.enableGestureZooming(true);
        tempAxis.enableGesturePanning(true);
        tempAxis.enableGestureZooming(true);

        yAxis.getStyle().getTitleStyle().setMargin(0);
        yAxis.getStyle().getTitleStyle().setPadding(0);
        tempAxis.getStyle().getTitleStyle().setMargin(0);
        tempAxis.getStyle().getTitleStyle().setPadding(0);

        xAxis.getStyle().getTitleStyle().setMargin(2);
        xAxis.getStyle().getTitleStyle().setPadding(0);

        xAxis.getStyle().getTickStyle().setLabelTypeface(Typeface.DEFAULT_BOLD);
        xAxis.getStyle().getTitleStyle().setTypeface(Typeface.DEFAULT_BOLD);
        yAxis.getStyle().getTickStyle().setLabelTypeface(Typeface.DEFAULT_BOLD);
        yAxis.getStyle().getTitleStyle().setTypeface(Typeface.DEFAULT_BOLD);
        tempAxis.getStyle().getTickStyle().setLabelTypeface(Typeface.DEFAULT_BOLD);
        tempAxis.getStyle().getTitleStyle().setTypeface(Typeface.DEFAULT_BOLD);


        // Removes from the last index down so each get uses a valid index; every series found is
        // cast to LineSeries, so only line series may be on this chart.
        while (shinobiChart.getSeries().size() > 0) {
            LineSeries s = (LineSeries) shinobiChart.getSeries().get(shinobiChart.getSeries().size() - 1);
            shinobiChart.removeSeries(s);
        }

        pHmVSeries = new LineSeries();
        tempSeries = new LineSeries();

        // Startup ranges: -25 to 125 for °C, -15 to 255 for °F; a session click replaces them from
        // that session's stored unit (14 to 158 for °F there).
        if (isCelsius) {
            NumberRange numberRange = new NumberRange(Double.valueOf(-25), Double.valueOf(125));
            tempAxis.setDefaultRange(numberRange);
            tempAxis.setTitle("°C");
            Log.e("TEMP R", "1");
        } else {
            NumberRange numberRange = new NumberRange(Double.valueOf(-15), Double.valueOf(255));
            tempAxis.setDefaultRange(numberRange);
            tempAxis.setTitle("°F");
        }
        xAxis.setTitle("Time");

        ((LineSeriesStyle)pHmVSeries.getStyle()).setLineColor(Color.argb(255, 186, 216, 247));
        ((LineSeriesStyle) pHmVSeries.getStyle()).setLineWidth(2.0f);
        // SERIES mode selects the whole line on tap, which triggers the selection listener below.
        pHmVSeries.setSelectionMode(Series.SelectionMode.SERIES);
        ((LineSeriesStyle) pHmVSeries.getSelectedStyle()).setLineColor(Color.argb(255,255,255,0));
        ((LineSeriesStyle) pHmVSeries.getSelectedStyle()).setLineWidth(3.0f);

        ((LineSeriesStyle) tempSeries.getStyle()).setLineColor(Color.argb(255,0,0,255));
        ((LineSeriesStyle) tempSeries.getStyle()).setLineWidth(2.0f);
        tempSeries.setSelectionMode (Series.SelectionMode.SERIES);
        ((LineSeriesStyle) tempSeries.getSelectedStyle()).setLineColor(Color.argb(255,255,255,0));
        ((LineSeriesStyle) tempSeries.getSelectedStyle()).setLineWidth(3.0f);


        // setting axis colors
        shinobiChart.getXAxis().getStyle().getGridlineStyle().setGridlinesShown(true);
        shinobiChart.getYAxis().getStyle().getGridlineStyle().setGridlinesShown(true);
        shinobiChart.getYAxis().getStyle().getGridlineStyle().setLineColor(Color.argb(255,142,191,241));
        shinobiChart.getYAxis().getStyle().getTitleStyle().setTextColor(Color.argb(255, 255, 255, 255));
        shinobiChart.getYAxis().getStyle().getTickStyle().setLabelColor(Color.argb(255, 255, 255, 255));
        shinobiChart.getYAxis().getStyle().getTickStyle().setLineColor(Color.argb(255, 255, 255, 255));
        shinobiChart.getYAxis().getStyle().getTickStyle().setMinorTicksShown(true);
        shinobiChart.getYAxis().getStyle().getTickStyle().setLabelTextSize(10);
        // Tick marks and labels at the ends of the time axis stay when clipped; the two value axes
        // keep only their ticks.
        xAxis.setTickMarkClippingModeHigh(TickMark.ClippingMode.TICKS_AND_LABELS_PERSIST);
        xAxis.setTickMarkClippingModeLow(TickMark.ClippingMode.TICKS_AND_LABELS_PERSIST);
        yAxis.setTickMarkClippingModeHigh(TickMark.ClippingMode.TICKS_PERSIST);
        yAxis.setTickMarkClippingModeLow(TickMark.ClippingMode.TICKS_PERSIST);
        tempAxis.setTickMarkClippingModeHigh(TickMark.ClippingMode.TICKS_PERSIST);
        tempAxis.setTickMarkClippingModeLow(TickMark.ClippingMode.TICKS_PERSIST);
        shinobiChart.getXAxis().getStyle().getGridlineStyle().setLineColor(Color.argb(255,28,128,227));
        shinobiChart.getXAxis().getStyle().getTitleStyle().setTextColor(Color.argb(255, 255, 255, 255));
        shinobiChart.getXAxis().getStyle().getTickStyle().setLabelColor(Color.argb(255, 255, 255, 255));
        shinobiChart.getXAxis().getStyle().getTickStyle().setLineColor(Color.argb(255, 255, 255, 255));
        shinobiChart.getXAxis().getStyle().getTickStyle().setMinorTicksShown(false);

        tempAxis.getStyle().getGridlineStyle().setLineColor(Color.argb(255,28,128,227));
        tempAxis.getStyle().getTitleStyle().setTextColor(Color.argb(255, 255, 255, 255));
        tempAxis.getStyle().getTickStyle().setLabelColor(Color.argb(255, 255, 255, 255));
        tempAxis.getStyle().getTickStyle().setLineColor(Color.argb(255, 255, 255, 255));
        tempAxis.getStyle().getTickStyle().setMinorTicksShown(true);

        // A double tap returns each axis to its default range.
        xAxis.setDoubleTapBehavior(Axis.DoubleTapBehavior.RESET_TO_DEFAULT_RANGE);
        tempAxis.setDoubleTapBehavior(Axis.DoubleTapBehavior.RESET_TO_DEFAULT_RANGE);
        yAxis.setDoubleTapBehavior(Axis.DoubleTapBehavior.RESET_TO_DEFAULT_RANGE);

        // Sets the x title margin back to 0, replacing the 2 set above.
        xAxis.getStyle().getTitleStyle().setMargin(0);
        xAxis.getStyle().getTitleStyle().setPadding(0);
        tempAxis.getStyle().getTitleStyle().setMargin(0);
        tempAxis.getStyle().getTitleStyle().setPadding(0);
        yAxis.getStyle().getTitleStyle().setMargin(0);
        yAxis.getStyle().getTitleStyle().setPadding(0);


        // Starting sizes: landscape 11 for ticks and 10 for titles; portrait tablets 10 and 11;
        // portrait phones by exact density, 1.5 giving x 5 and value axes 6, 2.0 giving 6, 3.0
        // giving 7, and any other density, 1.0 included, 8.
        if(this.getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE){
            xAxis.getStyle().getTickStyle().setLabelTextSize(11);
            xAxis.getStyle().getTitleStyle().setTextSize(10);
            yAxis.getStyle().getTickStyle().setLabelTextSize(11);
            yAxis.getStyle().getTitleStyle().setTextSize(10);
            tempAxis.getStyle().getTickStyle().setLabelTextSize(11);
            tempAxis.getStyle().getTitleStyle().setTextSize(10);
        }else if(AndroidDeviceInfo.getInstance(getActivity()).isTablet()){
            xAxis.getStyle().getTickStyle().setLabelTextSize(10);
            xAxis.getStyle().getTitleStyle().setTextSize(11);
            yAxis.getStyle().getTickStyle().setLabelTextSize(10);
            yAxis.getStyle().getTitleStyle().setTextSize(11);
            tempAxis.getStyle().getTickStyle().setLabelTextSize(10);
            tempAxis.getStyle().getTitleStyle().setTextSize(11);
        }else if(this.getResources().getDisplayMetrics().density==1.5){
            xAxis.getStyle().getTickStyle().setLabelTextSize(5);
            xAxis.getStyle().getTitleStyle().setTextSize(5);
            yAxis.getStyle().getTickStyle().setLabelTextSize(6);
            yAxis.getStyle().getTitleStyle().setTextSize(6);
            tempAxis.getStyle().getTickStyle().setLabelTextSize(6);
            tempAxis.getStyle().getTitleStyle().setTextSize(6);
        }else if(this.getResources().getDisplayMetrics().density==2.0){
            xAxis.getStyle().getTickStyle().setLabelTextSize(6);
            xAxis.getStyle().getTitleStyle().setTextSize(6);
            yAxis.getStyle().getTickStyle().setLabelTextSize(6);
            yAxis.getStyle().getTitleStyle().setTextSize(6);
            tempAxis.getStyle().getTickStyle().setLabelTextSize(6);
            tempAxis.getStyle().getTitleStyle().setTextSize(6);
        }else if(this.getResources().getDisplayMetrics().density==3.0){
            xAxis.getStyle().getTickStyle().setLabelTextSize(7);
            xAxis.getStyle().getTitleStyle().setTextSize(7);
            yAxis.getStyle().getTickStyle().setLabelTextSize(7);
            yAxis.getStyle().getTitleStyle().setTextSize(7);
            tempAxis.getStyle().getTickStyle().setLabelTextSize(7);
            tempAxis.getStyle().getTitleStyle().setTextSize(7);
        }else{
            xAxis.getStyle().getTickStyle().setLabelTextSize(8);
            xAxis.getStyle().getTitleStyle().setTextSize(8);
            yAxis.getStyle().getTickStyle().setLabelTextSize(8);
            yAxis.getStyle().getTitleStyle().setTextSize(8);
            tempAxis.getStyle().getTickStyle().setLabelTextSize(8);
            tempAxis.getStyle().getTitleStyle().setTextSize(8);
        }

        // A series is told apart by its y axis title ("pH"/"mV" or "°C"/"°F"), so those titles
        // must stay as set here and in onItemClick. Selecting one line deselects the other, turns
        // its own axis yellow and switches off pan and zoom on the other axis, so gestures move
        // only the selected line; deselecting restores white and switches gestures back on for
        // both.
        shinobiChart.setOnSeriesSelectionListener(new ShinobiChart.OnSeriesSelectionListener() {
            @Override
            public void onSeriesSelectionStateChanged(Series<?> series) {
                // matches takes a regular expression; for these plain titles it matches only the
                // exact text.
                if (series.getYAxis().getTitle().matches("pH") || series.getYAxis().getTitle().matches("mV")) {
                    if (tempSeries != null) {
                        tempSeries.setSelected(false);
                        tempAxis.getStyle().getTickStyle().setLineColor(Color.argb(255, 255, 255, 255));
                        tempAxis.getStyle().getTickStyle().setLabelColor(Color.argb(255, 255, 255, 255));
                        tempAxis.getStyle().getTitleStyle().setTextColor(Color.argb(255, 255, 255, 255));
                    }

                    if(series.isSelected()){
                        yAxis.getStyle().getTickStyle().setLineColor(Color.argb(255, 255, 255, 0));
                        yAxis.getStyle().getTickStyle().setLabelColor(Color.argb(255, 255, 255, 0));
                        yAxis.getStyle().getTitleStyle().setTextColor(Color.argb(255, 255, 255, 0));
                        tempAxis.enableGesturePanning(false);
                        tempAxis.enableGestureZooming(false);
                        yAxis.enableGesturePanning(true);
                        yAxis.enableGestureZooming(true);

                    }else{
                        yAxis.getStyle().getTickStyle().setLineColor(Color.argb(255, 255, 255, 255));
                        yAxis.getStyle().getTickStyle().setLabelColor(Color.argb(255, 255, 255, 255));
                        yAxis.getStyle().getTitleStyle().setTextColor(Color.argb(255, 255, 255, 255));
                        tempAxis.enableGesturePanning(true);
                        tempAxis.enableGestureZooming(true);
                        yAxis.enableGesturePanning(true);
                        yAxis.enableGestureZooming(true);

                    }
                } else if (series.getYAxis().getTitle().matches("°F") || series.getYAxis().getTitle().matches("°C")) {
                    if (pHmVSeries != null) {
                        pHmVSeries.setSelected(false);
                        yAxis.getStyle().getTickStyle().setLineColor(Color.argb(255, 255, 255, 255));
                        yAxis.getStyle().getTickStyle().setLabelColor(Color.argb(255, 255, 255, 255));
                        yAxis.getStyle().getTitleStyle().setTextColor(Color.argb(255, 255, 255, 255));
                    }

                    if(series.isSelected()){
                        tempAxis.getStyle().getTickStyle().setLineColor(Color.argb(255, 255, 255, 0));
                        tempAxis.getStyle().getTickStyle().setLabelColor(Color.argb(255, 255, 255, 0));
                        tempAxis.getStyle().getTitleStyle().setTextColor(Color.argb(255, 255, 255, 0));
                        tempAxis.enableGesturePanning(true);
                        tempAxis.enableGestureZooming(true);
                        yAxis.enableGesturePanning(false);
                        yAxis.enableGestureZooming(false);
                    }else{
                        tempAxis.getStyle().getTickStyle().setLineColor(Color.argb(255, 255, 255, 255));
                        tempAxis.getStyle().getTickStyle().setLabelColor(Color.argb(255, 255, 255, 255));
                        tempAxis.getStyle().getTitleStyle().setTextColor(Color.argb(255, 255, 255, 255));
                        tempAxis.enableGesturePanning(true);
                        tempAxis.enableGestureZooming(true);
                        yAxis.enableGesturePanning(true);
                        yAxis.enableGestureZooming(true);
                    }
                } else {
                    Log.e("SERIES","Nothing");
                }
            }

            @Override
            public void onPointSelectionStateChanged(Series<?> series, int i) {
                Log.e("SERIES","ON PT SELECTED STATE");
            }
        });

        try {
            if (isGraphInitialized) {
                shinobiChart.redrawChart();
            }
        } catch (Exception e) {
            Log.e("LogHistoryFragment","Axis missing");
        }

        // initiating pHMV
        shinobiChart.addSeries(pHmVSeries, xAxis, yAxis);
        // initiating temperature
        shinobiChart.addSeries(tempSeries, xAxis, tempAxis);

        // attach listner to handle zoom events
        shinobiChart.setOnAxisRangeChangeListener(new ShinobiChart.OnAxisRangeChangeListener() {
            @Override
            public void onAxisRangeChange(Axis<?, ?> axis) {
                // Widens any value axis zoomed below its minimum span: pH below 0.5 by 0.25 on
                // each side, so 7.0 to 7.3 becomes 6.75 to 7.55; mV below 5 and temperature below
                // 5 by 5 on each side.
                if (yAxis != null) {
                    Range yRange = yAxis.getCurrentDisplayedRange();
                    Log.e("SPAN Y", String.valueOf(yRange.getSpan()));
                    if (yAxis.getTitle() != null) {
                        if (yAxis.getTitle().equalsIgnoreCase("pH")) {
                            if (yRange.getSpan() < 0.5){
                                Log.e("SPAN Y1", String.valueOf(((Double) yAxis.getCurrentDisplayedRange().getMinimum()).intValue()));
                                Log.e("SPAN Y2", String.valueOf(((Double) yAxis.getCurrentDisplayedRange().getMaximum()).intValue()));
                                yAxis.requestCurrentDisplayedRange(((Double) yAxis.getCurrentDisplayedRange().getMinimum()) - 0.25, ((Double) yAxis.getCurrentDisplayedRange().getMaximum()) + 0.25);
                            }
                        }
                        else {
                            if (yRange.getSpan() < 5) {
                                Log.e("SPAN Y1", String.valueOf(((Double) yAxis.getCurrentDisplayedRange().getMinimum()).intValue()));
                                Log.e("SPAN Y2", String.valueOf(((Double) yAxis.getCurrentDisplayedRange().getMaximum()).intValue()));
                                yAxis.requestCurrentDisplayedRange(((Double) yAxis.getCurrentDisplayedRange().getMinimum()) - 5.0, ((Double) yAxis.getCurrentDisplayedRange().getMaximum()) + 5.0);
                            }
                        }
                    }
                }
                if (tempAxis != null) {
                    Range tRange = tempAxis.getCurrentDisplayedRange();
                    Log.e("SPAN TEMP", String.valueOf(tRange.getSpan()));
                    if (tempAxis.getTitle() != null) {
                        if (tRange.getSpan() < 5) {
                            Log.e("SPAN TEMP1", String.valueOf(tRange.getSpan()));
                            tempAxis.requestCurrentDisplayedRange(((Double) tempAxis.getCurrentDisplayedRange().getMinimum()) - 5.0, ((Double) tempAxis.getCurrentDisplayedRange().getMaximum()) + 5.0);
                        }
                    }
                }
                // Zooming the time axis is allowed only when the data spans at least 5; when the
                // data spans more than 3 but less than 3 is shown, the view is widened by one
                // second on each side. Spans are in the axis's own units.
                if (xAxis != null) {
                    Range xRange = xAxis.getCurrentDisplayedRange();
                    Log.e("R2 Span", String.valueOf(xRange.getSpan()));
                    Range dataRange = xAxis.getDataRange();
                    if (dataRange.getSpan() >= 5) {
                        xAxis.enableGestureZooming(true);
                        xAxis.enableMomentumZooming(true);
                    }else{
                        xAxis.enableGestureZooming(false);
                        xAxis.enableMomentumZooming(false);
                    }
                    if (dataRange.getSpan() > 3 && xRange.getSpan() < 3)
                    {
                        Date d = new Date(((Date) xAxis.getCurrentDisplayedRange().getMinimum()).getTime() - 1000L);
                        Date q = new Date(((Date) xAxis.getCurrentDisplayedRange().getMaximum()).getTime() + 1000L);
                        xAxis.requestCurrentDisplayedRange(d, q);
                    }
                    // Major ticks fall every span/3 seconds on tablets and span/2 on phones, the
                    // cast applying before the division: a span of 10.9 gives 10/3 = 3 on a tablet
                    // and 10/2 = 5 on a phone; a phone span of exactly 3 uses 3/2 - 1 instead.
                    if(AndroidDeviceInfo.getInstance(getActivity()).isTablet()){
                        dateFrequency.setQuantity((int) xRange.getSpan() / 3);
                        dateFrequency.setDenomination(DateFrequency.Denomination.SECONDS);
                        minDateFrequency.setQuantity((int) xRange.getSpan() / 3);
                        minDateFrequency.setDenomination(DateFrequency.Denomination.SECONDS);
                    }
                    else if ((int) xRange.getSpan() == 3) {
                        dateFrequency.setQuantity((int) xRange.getSpan() / 2 - 1);
                        dateFrequency.setDenomination(DateFrequency.Denomination.SECONDS);
                        minDateFrequency.setQuantity((int) xRange.getSpan() / 2 - 1);
                        minDateFrequency.setDenomination(DateFrequency.Denomination.SECONDS);
                    } else {
                        dateFrequency.setQuantity((int) xRange.getSpan() / 2);
                        dateFrequency.setDenomination(DateFrequency.Denomination.SECONDS);
                        minDateFrequency.setQuantity((int) xRange.getSpan() / 2);
                        minDateFrequency.setDenomination(DateFrequency.Denomination.SECONDS);
                    }
                    xAxis.setMajorTickFrequency(dateFrequency);
                }
            }
        });

        isGraphInitialized = true;
    }


	/**
	 * Rebuilds the full list: resets the filter to "All Probes", refills probeNames, then for each
	 * distinct device in DeviceHistory adds a header row followed by its sessions, each carrying a
	 * Device and a GlpDataset read from the same row. Enables Edit and Filter and hides the
	 * no-data text when any row was added.
	 */
	private void initialize() {
		writeSelectedSensorPreferences("All Probes");
		setUpProbeNames();
		addProbeToList("All Probes");
		DatabaseHelper helper = new DatabaseHelper(getActivity());
		SQLiteDatabase db = helper.getReadableDatabase();
		// Without a database the list keeps its earlier rows and probeNames holds only "All
		// Probes".
		if (db == null) {
			return;
		}
		// One row per device, sorted by name; olddeviceName comes from one of that device's rows,
		// as SQLite picks for a bare column in a grouped query.
		String  query1 = "select deviceName , olddeviceName from DeviceHistory group by deviceName order by deviceName";
		Cursor cursor1 = db.rawQuery(query1,null);
		// Cleared only once the database is open, so a failed open above leaves the old list on
		// screen.
		logHistoryAdapter.clearDataSet();
		while (cursor1.moveToNext()) {
			String deviceName = cursor1.getString(cursor1.getColumnIndex("deviceName"));
			String olddeviceName = cursor1.getString(cursor1.getColumnIndex("olddeviceName"));

			LogHistory logHistory = new LogHistory();
			logHistory.setDeviceName(deviceName);
			logHistory.setOlddeviceName(olddeviceName);
			logHistory.setHeaderTag(true);
			logHistory.setIsSelected(false);
			logHistoryAdapter.addItem(logHistory);
			// Device names enter probeNames in the same order as their headers appear in the list.
			addProbeToList(deviceName);
			// Sessions under each header are listed newest id first; shareMultipleRecords relies
			// on this when it walks the list bottom-up to get ascending ids.
			String query = "select * from DeviceHistory where deviceName = ? order by id DESC";
			Cursor cursor = db.rawQuery(query, new String[]{deviceName});
			while (cursor.moveToNext()) {

				int indexID = cursor.getColumnIndex("id");
				int indexDeviceName = cursor.getColumnIndex("deviceName");
				int indexOldDeviceName = cursor.getColumnIndex("olddeviceName");
				int indexAliasName = cursor.getColumnIndex("aliasName");
				int indexStartTime = cursor.getColumnIndex("startTime");
				int indexEndTime = cursor.getColumnIndex("endTime");
				int indexRecordTime = cursor.getColumnIndex("recordTime");
				int indexNote = cursor.getColumnIndex("note");
				int indexisAutoSave = cursor.getColumnIndex("IS_AUTOSAVE");

				int id = cursor.getInt(indexID);
				String deviceHistoryName = cursor.getString(indexDeviceName);
				String oldDeviceName = cursor.getString(indexOldDeviceName);
				String aliasName = cursor.getString(indexAliasName);
				String startTime = cursor.getString(indexStartTime);
				String endTime = cursor.getString(indexEndTime);

				String recordTime = cursor.getString(indexRecordTime);
				String logNote = cursor.getString(indexNote);
				// Stored as an int; shareMultipleRecords treats any value other than 1 as not an
				// autosave file.
				int isAutoSave = cursor.getInt(indexisAutoSave);

				Device device = new Device();
				device.probeName = deviceHistoryName;

				int indexSerialNumber = cursor.getColumnIndex("probeSN");
				device.serialNumber = cursor.getString(indexSerialNumber);

				int indexFW = cursor.getColumnIndex("probeFW");
				device.firmwareRevision = cursor.getString(indexFW);

				int indexProbeModel = cursor.getColumnIndex("probeModel");
				device.probeType = cursor.getString(indexProbeModel);

				int indexGLPDate = cursor.getColumnIndex("glpDate");
				device.GLPDate = cursor.getString(indexGLPDate);

				int indexCalBuffer = cursor.getColumnIndex("calibrationBuffers");
				device.calibrationBuffers = cursor.getString(indexCalBuffer);

				int indexOffset = cursor.getColumnIndex("offset");
				device.offset = cursor.getString(indexOffset);

				int indexSlope = cursor.getColumnIndex("avgSlope");
				device.avgSlope = cursor.getString(indexSlope);

				int indexCondition = cursor.getColumnIndex("condition");
				device.condition = cursor.getString(indexCondition);

				// 1 means the session was logged in °C, and onItemClick then gives the temperature
				// axis a °C range; IS_PH_MODE 1 likewise means pH rather than mV.
				int indexTempUnit = cursor.getColumnIndex("IS_CELSIUS");
				device.isTempCelsius = cursor.getInt(indexTempUnit);

				int indexisPHMode = cursor.getColumnIndex("IS_PH_MODE");
				device.isPHMode = cursor.getInt(indexisPHMode);

				int indexNote1 = cursor.getColumnIndex("note");
				device.note = cursor.getString(indexNote1);

				int indexRecordTime1 = cursor.getColumnIndex("recordTime");
				device.recAt = cursor.getString(indexRecordTime1);


				GlpDataset glpDataset = new GlpDataset();

				// Null GLP columns get display defaults: "--" for offset and average slope, "None"
				// for the last calibration date (shown as NONE), and "" for slopes, which also
				// hides their labels. glp1 to glp5 stay null here; onItemClick replaces those.
				int goffset = cursor.getColumnIndex("goffset");

				glpDataset.setGlp_offset(cursor.getString(goffset) != null ? cursor.getString(cursor.getColumnIndex("goffset")) : "--");

				int gaslope = cursor.getColumnIndex("gaslope");
				glpDataset.setGlp_aslope(cursor.getString(gaslope) != null ? cursor.getString(cursor.getColumnIndex("gaslope")) : "--");

				int glcdate = cursor.getColumnIndex("glcdate");
				glpDataset.setGlp_last_cdate(cursor.getString(glcdate) != null ? cursor.getString(cursor.getColumnIndex("glcdate")) : "None");

				int gslope1 = cursor.getColumnIndex("gslope1");
				glpDataset.setTv_glp_slope_val_beaker1(cursor.getString(gslope1) != null ? cursor.getString(cursor.getColumnIndex("gslope1")) : "");

				int gslope2 = cursor.getColumnIndex("gslope2");
				glpDataset.setTv_glp_slope_val_beaker2(cursor.getString(gslope2) != null ? cursor.getString(cursor.getColumnIndex("gslope2")) : "");

				int gslope3 = cursor.getColumnIndex("gslope3");
				glpDataset.setTv_glp_slope_val_beaker3(cursor.getString(gslope3) != null ? cursor.getString(cursor.getColumnIndex("gslope3")) : "");

				int gslope4 = cursor.getColumnIndex("gslope4");
				glpDataset.setTv_glp_slope_val_beaker4(cursor.getString(gslope4) != null ? cursor.getString(cursor.getColumnIndex("gslope4")) : "");

				int glp1 = cursor.getColumnIndex("glp1");
				glpDataset.setGlp1(cursor.getString(glp1));

				int glp2 = cursor.getColumnIndex("glp2");
				glpDataset.setGlp2(cursor.getString(glp2));

				int glp3 = cursor.getColumnIndex("glp3");
				glpDataset.setGlp3(cursor.getString(glp3));

				int glp4 = cursor.getColumnIndex("glp4");
				glpDataset.setGlp4(cursor.getString(glp4));

				int glp5 = cursor.getColumnIndex("glp5");
				glpDataset.setGlp5(cursor.getString(glp5));

				// The header object is no longer needed once added, so the variable is reused for
				// the session row.
				logHistory = new LogHistory();
				logHistory.setDevice(device);
				logHistory.setId(id);
				logHistory.setDeviceName(deviceHistoryName);
				logHistory.setOlddeviceName(oldDeviceName);
				logHistory.setAliasName(aliasName);
				logHistory.setStartTime(startTime);
				logHistory.setEndTime(endTime);
				logHistory.setRecordTime(recordTime);
				logHistory.setLogNote(logNote);
				logHistory.setGlpDataset(glpDataset);
				logHistory.setHeaderTag(false);
				logHistory.setIsSelected(false);
				logHistory.setIsAutosave(isAutoSave);
				logHistoryAdapter.addItem(logHistory);
			}
			cursor.close();
		}
		cursor1.close();
		// The count includes header rows, so any device with history enables the buttons.
		Log.e("INIT", String.valueOf(logHistoryAdapter.getCount()));
		if (logHistoryAdapter.getCount() > 0) {
			Log.e("EDIT HIST", "TRUE");
			btnEditHistory.setEnabled(true);
			btnFilterHistory.setEnabled(true);
			txtNoData.setVisibility(View.GONE);
		} else {
			Log.e("EDIT HIST", "FALSE");
			btnEditHistory.setEnabled(false);
			btnFilterHistory.setEnabled(false);
			txtNoData.setVisibility(View.VISIBLE);
		}
		db.close();
		helper.close();
	}

	/**
	 * Reads the applied filter from the preference_file_key file; "All Probes" when none was
	 * saved.
	 */
	private String readSelectedSensorPreferences() {
		SharedPreferences sharedPref = getActivity().getSharedPreferences( getString(R.string.preference_file_key), Context.MODE_PRIVATE  );
		String filterSelectedProbePref = sharedPref.getString("FILTER_SELECTED_PROBE_NAME", "All Probes");
		return filterSelectedProbePref;
	}

	/**
	 * "All Probes" reloads everything through initialize; any other name loads one header and that
	 * device's sessions, newest first. Both paths end by hiding the detail contents, keeping the
	 * detail pane on tablets, and saving the name as the applied filter.
	 */
	public void prepareLogHistoryBasedOnAppliedFilter(String probeNameToShowLogs) {
		if (probeNameToShowLogs.equals("All Probes")) {
			try{
				// A failure while loading the full list is printed and the method still goes on to
				// the layout updates.
				initialize();
			}
			catch(Exception e){
				e.printStackTrace();
			}
		} else {


			DatabaseHelper helper = new DatabaseHelper(getActivity());
			SQLiteDatabase db = null;
			// An open failure leaves db null, and the method returns with the list unchanged.
			try {
				db = helper.getReadableDatabase();
			} catch (Exception ex) {
			}
			if (db == null) {
				return;
			}
			// First query finds deviceName and olddeviceName for the tree header,
			// second query finds all rows of that device.
			String query1 = "select deviceName , olddeviceName from DeviceHistory where deviceName = ? group by deviceName";
			Cursor cursor1 = db.rawQuery(query1, new String[]{probeNameToShowLogs});
			logHistoryAdapter.clearDataSet();
			// The move result is not checked; when the device has no rows, reading the column
			// throws and the catch below falls back to the full list.
			cursor1.moveToNext();
			String deviceName;
			String olddeviceName;
			try {
				deviceName = cursor1.getString(cursor1.getColumnIndex("deviceName"));
				olddeviceName = cursor1.getString(cursor1.getColumnIndex("olddeviceName"));
			} catch (Exception e) {
				// No row for this probe: fall back to the full list
				cursor1.close();
				db.close();
				helper.close();
				// initialize saves "All Probes" as the filter, and this early return skips the
				// layout updates and the save at the end.
				initialize();
				return;
			}
			LogHistory logHistory = new LogHistory();
			logHistory.setDeviceName(deviceName);
			logHistory.setOlddeviceName(olddeviceName);
			logHistory.setHeaderTag(true);


			logHistoryAdapter.addItem(logHistory);
			String query = "select * from DeviceHistory where deviceName = ? order by id DESC";
			// Same column-to-model mapping as initialize; the header added above has no selection
			// flag set.
			Cursor cursor = db.rawQuery(query, new String[]{deviceName});
			while (cursor.moveToNext()) {
				int indexID = cursor.getColumnIndex("id");
				int indexDeviceName = cursor.getColumnIndex("deviceName");
				int indexOldDeviceName = cursor.getColumnIndex("olddeviceName");
				int indexAliasName = cursor.getColumnIndex("aliasName");
				int indexStartTime = cursor.getColumnIndex("startTime");
				int indexEndTime = cursor.getColumnIndex("endTime");
				int indexRecordTime = cursor.getColumnIndex("recordTime");
				int indexNote = cursor.getColumnIndex("note");
				int indexisAutoSave = cursor.getColumnIndex("IS_AUTOSAVE");

				int id = cursor.getInt(indexID);
				String deviceHistoryName = cursor.getString(indexDeviceName);
				String oldDeviceName = cursor.getString(indexOldDeviceName);
				String aliasName = cursor.getString(indexAliasName);
				String startTime = cursor.getString(indexStartTime);
				String endTime = cursor.getString(indexEndTime);

				String recordTime = cursor.getString(indexRecordTime);
				String logNote = cursor.getString(indexNote);
				int isAutoSave = cursor.getInt(indexisAutoSave);

				Device device = new Device();
				device.probeName = deviceHistoryName;

				int indexSerialNumber = cursor.getColumnIndex("probeSN");
				device.serialNumber = cursor.getString(indexSerialNumber);

				int indexFW = cursor.getColumnIndex("probeFW");
				device.firmwareRevision = cursor.getString(indexFW);

				int indexProbeModel = cursor.getColumnIndex("probeModel");
				device.probeType = cursor.getString(indexProbeModel);

				int indexGLPDate = cursor.getColumnIndex("glpDate");
				device.GLPDate = cursor.getString(indexGLPDate);

				int indexCalBuffer = cursor.getColumnIndex("calibrationBuffers");
				device.calibrationBuffers = cursor.getString(indexCalBuffer);

				int indexOffset = cursor.getColumnIndex("offset");
				device.offset = cursor.getString(indexOffset);

				int indexSlope = cursor.getColumnIndex("avgSlope");
				device.avgSlope = cursor.getString(indexSlope);

				int indexCondition = cursor.getColumnIndex("condition");
				device.condition = cursor.getString(indexCondition);

				int indexTempUnit = cursor.getColumnIndex("IS_CELSIUS");
				device.isTempCelsius = cursor.getInt(indexTempUnit);

				int indexisPHMode = cursor.getColumnIndex("IS_PH_MODE");
				device.isPHMode = cursor.getInt(indexisPHMode);

				int indexNote1 = cursor.getColumnIndex("note");
				device.note = cursor.getString(indexNote1);

				int indexRecordTime1 = cursor.getColumnIndex("recordTime");
				device.recAt = cursor.getString(indexRecordTime1);


				GlpDataset glpDataset = new GlpDataset();

				int goffset = cursor.getColumnIndex("goffset");
				glpDataset.setGlp_offset(cursor.getString(goffset));

				int gaslope = cursor.getColumnIndex("gaslope");
				glpDataset.setGlp_aslope(cursor.getString(gaslope));

				int glcdate = cursor.getColumnIndex("glcdate");
				glpDataset.setGlp_last_cdate(cursor.getString(glcdate));

				int gslope1 = cursor.getColumnIndex("gslope1");
				glpDataset.setTv_glp_slope_val_beaker1(cursor.getString(gslope1));

				int gslope2 = cursor.getColumnIndex("gslope2");
				glpDataset.setTv_glp_slope_val_beaker2(cursor.getString(gslope2));

				int gslope3 = cursor.getColumnIndex("gslope3");
				glpDataset.setTv_glp_slope_val_beaker3(cursor.getString(gslope3));

				int gslope4 = cursor.getColumnIndex("gslope4");
				glpDataset.setTv_glp_slope_val_beaker4(cursor.getString(gslope4));

				int glp1 = cursor.getColumnIndex("glp1");
				glpDataset.setGlp1(cursor.getString(glp1));

				int glp2 = cursor.getColumnIndex("glp2");
				glpDataset.setGlp2(cursor.getString(glp2));

				int glp3 = cursor.getColumnIndex("glp3");
				glpDataset.setGlp3(cursor.getString(glp3));

				int glp4 = cursor.getColumnIndex("glp4");
				glpDataset.setGlp4(cursor.getString(glp4));

				int glp5 = cursor.getColumnIndex("glp5");
				glpDataset.setGlp5(cursor.getString(glp5));

				logHistory = new LogHistory();
				logHistory.setDevice(device);
				logHistory.setId(id);
				logHistory.setDeviceName(deviceHistoryName);
				logHistory.setOlddeviceName(oldDeviceName);
				logHistory.setAliasName(aliasName);
				logHistory.setStartTime(startTime);
				logHistory.setEndTime(endTime);
				logHistory.setRecordTime(recordTime);
				logHistory.setLogNote(logNote);
				logHistory.setGlpDataset(glpDataset);
				logHistory.setHeaderTag(false);
				logHistory.setIsSelected(false);
				logHistory.setIsAutosave(isAutoSave);
				logHistoryAdapter.addItem(logHistory);
			}
			cursor.close();
			db.close();
			helper.close();
			cursor1.close();
		}
		// Tablets keep both panes visible with empty detail contents; phones show only the list.
		layout_log_detail_contents.setVisibility(View.INVISIBLE);
		if(AndroidDeviceInfo.getInstance(getActivity()).isTablet()) {
			layout_log_detail.setVisibility(View.VISIBLE);
			layout_log_history.setVisibility(View.VISIBLE);
		}
		else {
			layout_log_detail.setVisibility(View.INVISIBLE);
			layout_log_history.setVisibility(View.VISIBLE);
		}
		// Also runs after initialize in the "All Probes" branch, where it saves the same name
		// initialize already wrote.
		writeSelectedSensorPreferences(probeNameToShowLogs);
	}


	/**
	 * commit writes synchronously; any exception, such as one from a missing activity, is printed
	 * and the filter is then not saved.
	 */
	private void writeSelectedSensorPreferences(String probeNameTag) {
		try{
			SharedPreferences sharedPref = getActivity().getSharedPreferences( getString(R.string.preference_file_key), Context.MODE_PRIVATE  );
			SharedPreferences.Editor editor = sharedPref.edit();
			editor.putString("FILTER_SELECTED_PROBE_NAME", probeNameTag );
			editor.commit();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Pauses the chart, saves the temperature header text for the next initialization and closes
	 * the PDF progress dialog if one is up.
	 */
	@Override
	public void onPause() {
		super.onPause();
		chartFragment.onPause();
		temp_label = tempLabel.getText().toString();
		if (pdia != null){
			pdia.dismiss();
			pdia = null;
		}
		getActivity().invalidateOptionsMenu();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// rootView is inflated only on the first call for this instance. Later calls on the same
		// instance return that same view object.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_log_history, container, false);

		}
		return  rootView;
	}

	/**
	 * The host must implement both interfaces; a missing one throws ClassCastException with the
	 * activity's name in the message.
	 */
	@Override
	public void onAttach (Activity activity) {
		super.onAttach(activity);
		try {
			mListener = (OnFragmentInteractionListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException
					(activity.toString() + " must implement OnFragmentInteractionListener");

		}
		try {
			mDBListener = (DBListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException
					(activity.toString() + " must implement OnFragmentInteractionListener");

		}
	}
	/**
	 * Clears the interaction listener, copies ManagerActivity's glpDataset3 into the static
	 * glpDataset1, and dismisses any dialog this fragment still shows.
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		mListener = null;
		ManagerActivity.glpDataset1 = ManagerActivity.instance().glpDataset3;
		if (loghistorydialog != null) {
			loghistorydialog.dismiss();
		}
		if (filterlogs != null) {
			filterlogs.dismiss();
		}
		if (loghistoryconcatedialog != null) {
			loghistoryconcatedialog.dismiss();
		}
		if (noautosavedialog != null) {
			noautosavedialog.dismiss();
		}
		if (noconsicutivedialog != null) {
			noconsicutivedialog.dismiss();
		}
		if (noprobdetaildialog != null) {
			noprobdetaildialog.dismiss();
		}
		if (filenamedialog != null) {
			filenamedialog.dismiss();
		}
		if (probrenamedialog != null) {
			probrenamedialog.dismiss();
		}
		if (probnotedialog != null) {
			probnotedialog.dismiss();
		}

		if (mergefiledialog != null) {
			mergefiledialog.dismiss();
		}

	}

	/**
	 * Cancels any running load or delete before the chart goes away, then clears annotations and
	 * destroys the chart view; failures are logged and do not stop super.onDestroy.
	 */
	@Override
	public void onDestroy() {
		if(writeTask!=null && writeTask.getStatus() != AsyncTask.Status.FINISHED)
			writeTask.cancel(true);
		if(deleteTask!=null && deleteTask.getStatus() != AsyncTask.Status.FINISHED)
			deleteTask.cancel(true);
		try {
			shinobiChart.getAnnotationsManager().removeAllAnnotations();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (chartFragment != null) {
			try {
				chartFragment.onDestroy();
			} catch (Exception e) {
				Log.e("EXP", "Chart Frag is null");
			}
		}
		super.onDestroy();
	}

    /**
     * In edit mode a click flips the row's selection, header rows included. Otherwise it cancels
     * any running load and returns to the table tab; a header row then only updates dName, while a
     * session row sets the axes from its stored unit and mode, fills the detail header and GLP
     * panel, and starts WriteLog for that position.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activePosition = position;

        if (isEditMode) {
            if (logHistoryAdapter.getItem(position).isSelected()) {
                logHistoryAdapter.getItem(position).setIsSelected(false);
            } else {
                logHistoryAdapter.getItem(position).setIsSelected(true);
            }
            Log.e("SETTING",String.valueOf(position)+" "+String.valueOf(logHistoryAdapter.getItem(position).isSelected()));
            logHistoryAdapter.notifyDataSetChanged();
        } else {
            // Cancelled first so rows still coming from the earlier session stop reaching the new
            // table.
            if (writeTask != null && writeTask.getStatus() != AsyncTask.Status.FINISHED)
                writeTask.cancel(true);
            if(button_graph.getTag().equals("1") || button_glp.getTag().equals("1")){
                button_table.setBackgroundResource(R.color.glp_basic_color);
                button_table.setTag("1");
                button_graph.setBackgroundResource(R.color.item_pressed);
                button_graph.setTag("0");
                button_glp.setBackgroundResource(R.color.item_pressed);
                button_glp.setTag("0");
            }


            LogHistory item = logHistoryAdapter.getItem(position);
            dName = logHistoryAdapter.getItem(position).getOlddeviceName();
            if (dName == null) {
                dName = "";
            }

            if (!item.isHeaderTag()) {
                IS_ANNOTATION_DONE = false;
                // Old points are cleared at once, so the chart shows nothing of the previous
                // session while the new one loads.
                if (pHmVSeries != null && pHmVSeries.getDataAdapter() != null) {
                    pHmVSeries.getDataAdapter().clear();
                }
                if (tempSeries != null && tempSeries.getDataAdapter() != null) {
                    tempSeries.getDataAdapter().clear();
                }
            }

            if (!item.isHeaderTag()) {
                String aliasName = logHistoryAdapter.getItem(position).getAliasName();
                String recordTime = logHistoryAdapter.getItem(position).getRecordTime();
                String logNote = logHistoryAdapter.getItem(position).getLogNote();
                int typeTemp = logHistoryAdapter.getItem(position).getDevice().isTempCelsius;
                int typeTitration = logHistoryAdapter.getItem(position).getDevice().isPHMode;
                // A stored unit of 1 gives -25 to 125 °C, anything else 14 to 158 °F; the title
                // must stay one of the texts the selection listener checks.
                if (typeTemp == 1) {
                    NumberRange defaultXRange = new NumberRange(-25.00, 125.00);
                    tempAxis.setDefaultRange(defaultXRange);
                    tempAxis.setTitle("°C");
                    Log.e("TEMP R", "1");
                } else {
                    NumberRange defaultXRange = new NumberRange(14.00, 158.00);
                    tempAxis.setDefaultRange(defaultXRange);
                    tempAxis.setTitle("°F");
                }

                // pH sessions get -3 to 18 with padding 14 above and -2 below, mV sessions -800 to
                // 800 with padding 500 and -500. isPHMode must be set here, before WriteLog
                // starts, because its background work reads it.
                if (typeTitration == 1) {
                    yAxis.setRangePaddingHigh(14.0);
                    yAxis.setRangePaddingLow(-2.0);
                    NumberRange defaultYRange = new NumberRange(-3.00, 18.00);
                    yAxis.setDefaultRange(defaultYRange);
                    yAxis.setTitle("pH");
                    isPHMode = true;
                } else {
                    yAxis.setRangePaddingHigh(500.0);
                    yAxis.setRangePaddingLow(-500.0);
                    NumberRange defaultYRange = new NumberRange(-800.00, 800.00);
                    yAxis.setDefaultRange(defaultYRange);
                    yAxis.setTitle("mV");
                    isPHMode = false;
                }

                // Reset series selection and re-enable axis gestures
                initializeSelection();


                device_alias_name.setText(aliasName);

                // An "Auto save" note is shown as a single space.
                if (logNote.equalsIgnoreCase("Auto save"))
                    logNote=" ";
                log_note.setText(logNote);
                log_note.setMovementMethod(new ScrollingMovementMethod());
                // recordTime is uppercased, converted to the system date format and uppercased
                // again.
                recorded_time.setText("Recorded at " + IntervalCalculator.convertToSystemTypeDate(recordTime.toUpperCase()).toUpperCase());

                layout_log_detail.setVisibility(View.VISIBLE);


                // The detail list starts empty and is attached again; WriteLog.onProgressUpdate
                // adds the rows.
                logDetailAdapter.clear();
                logDetail.setAdapter(logDetailAdapter);

                // Resets the adapter's item state, then the clicked row is painted as pressed and
                // flagged as viewed.
                logHistoryAdapter.initializeItems();
                logHistoryAdapter.notifyDataSetChanged();

                LinearLayout laylayLogHistoryItem = view.findViewById(R.id.background);
                laylayLogHistoryItem.setBackgroundColor(getResources().getColor(R.color.item_pressed));

                logHistoryAdapter.getItem(position).setIsView(true);

                updateDisplayMode(1);

                // Old annotations go now; updateAnnotations adds the new session's ones once all
                // its rows have loaded.
                try {
                    shinobiChart.getAnnotationsManager().removeAllAnnotations();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (writeTask != null && writeTask.getStatus() != AsyncTask.Status.FINISHED)
                    writeTask.cancel(true);

                // WriteLog reads the row at this position from logHistoryAdapter on its worker
                // thread, so the list should not be refilled while it runs.
                writeTask = new WriteLog().execute(position);
                layout_log_detail_contents.setVisibility(View.VISIBLE);
                // Phones swap the list for the detail and show the back button; tablets keep both
                // panes and hide it.
                if (!AndroidDeviceInfo.getInstance(getActivity()).isTablet()){
                    layout_log_history.setVisibility(View.GONE);
                    btnBack.setVisibility(View.VISIBLE);
                }else
                    btnBack.setVisibility(View.INVISIBLE);



                glp_offset.setText(logHistoryAdapter.getItem(position).getGlpDataset().getGlp_offset());
                glp_average_slope.setText(logHistoryAdapter.getItem(position).getGlpDataset().getGlp_aslope());
                try {
                    SimpleDateFormat m = new SimpleDateFormat(GlobalData.APP_DATE_FORMAT+" "+GlobalData.APP_TIME_FORMAT);
                    System.out.println(">>>>>>>>>>>>LogHistory last c date"+logHistoryAdapter.getItem(position).getGlpDataset().getGlp_last_cdate());

                    // "None" is shown as NONE; any other stored value must parse as a long, which
                    // IntervalCalculator.getLastCalibrationTime turns into the time formatted
                    // here.
                    glp_last_calibration_date.setText(logHistoryAdapter.getItem(position).getGlpDataset().getGlp_last_cdate().equalsIgnoreCase("None") ? "NONE" : m.format(IntervalCalculator.getLastCalibrationTime(Long.parseLong(logHistoryAdapter.getItem(position).getGlpDataset().getGlp_last_cdate()))).toUpperCase());

                    tv_glp_slope_val_beaker1.setText(logHistoryAdapter.getItem(position).getGlpDataset().getTv_glp_slope_val_beaker1());
                    // An empty slope also clears its label, so no slope caption sits next to a
                    // blank value.
                    if (logHistoryAdapter.getItem(position).getGlpDataset().getTv_glp_slope_val_beaker1().isEmpty()){
                        tv_glp_slope_lbl_beaker1.setText("");
                    }else{
                        tv_glp_slope_lbl_beaker1.setText(R.string.slope);
                    }

                    tv_glp_slope_val_beaker2.setText(logHistoryAdapter.getItem(position).getGlpDataset().getTv_glp_slope_val_beaker2());
                    if (logHistoryAdapter.getItem(position).getGlpDataset().getTv_glp_slope_val_beaker2().isEmpty()){
                        tv_glp_slope_lbl_beaker2.setText("");
                    }else{
                        tv_glp_slope_lbl_beaker2.setText(R.string.slope);
                    }

                    tv_glp_slope_val_beaker3.setText(logHistoryAdapter.getItem(position).getGlpDataset().getTv_glp_slope_val_beaker3());
                    if (logHistoryAdapter.getItem(position).getGlpDataset().getTv_glp_slope_val_beaker3().isEmpty()){
                        tv_glp_slope_lbl_beaker3.setText("");
                    }else{
                        tv_glp_slope_lbl_beaker3.setText(R.string.slope);
                    }

                    tv_glp_slope_val_beaker4.setText(logHistoryAdapter.getItem(position).getGlpDataset().getTv_glp_slope_val_beaker4());
                    if (logHistoryAdapter.getItem(position).getGlpDataset().getTv_glp_slope_val_beaker4().isEmpty()){
                        tv_glp_slope_lbl_beaker4.setText("");
                    }else{
                        tv_glp_slope_lbl_beaker4.setText(R.string.slope);
                    }

                    String g1 = logHistoryAdapter.getItem(position).getGlpDataset().getGlp1();
                    String g2 = logHistoryAdapter.getItem(position).getGlpDataset().getGlp2();
                    String g3 = logHistoryAdapter.getItem(position).getGlpDataset().getGlp3();
                    String g4 = logHistoryAdapter.getItem(position).getGlpDataset().getGlp4();
                    String g5 = logHistoryAdapter.getItem(position).getGlpDataset().getGlp5();

                    // Each calibration entry is four '#'-separated fields: pH, mV, temperature and
                    // time. A null entry becomes " # # # ", which splits into four single spaces,
                    // so its row shows blanks and "Empty".
                    String[] glp1 = (g1 == null ? " # # # " : g1).split("#");
                    String[] glp2 = (g2 == null ? " # # # " : g2).split("#");
                    String[] glp3 = (g3 == null ? " # # # " : g3).split("#");
                    String[] glp4 = (g4 == null ? " # # # " : g4).split("#");
                    String[] glp5 = (g5 == null ? " # # # " : g5).split("#");

                    System.out.println(">>>>>>>>>>>>LogHistory g1"+g1);

                    tv_glp_ph_beaker1.setText(glp1[0]);
                    tv_glp_mv_beaker1.setText(glp1[1]);
                    tv_glp_temp_beaker1.setText(glp1[2]);
                    // A non-blank time field is parsed as a long, formatted and uppercased, and a
                    // line break goes in at the first space, so "DATE TIME" shows as DATE above
                    // TIME.
                    tv_glp_date_beaker1.setText(glp1[3].equalsIgnoreCase(" ") ? "Empty" : new StringBuilder(m.format(IntervalCalculator.getLastCalibrationTime(Long.parseLong(glp1[3]))).toUpperCase()).insert(m.format(IntervalCalculator.getLastCalibrationTime(Long.parseLong(glp1[3]))).toUpperCase().indexOf(" "), "\n"));

                    tv_glp_ph_beaker2.setText(glp2[0]);
                    tv_glp_mv_beaker2.setText(glp2[1]);
                    tv_glp_temp_beaker2.setText(glp2[2]);
                    tv_glp_date_beaker2.setText(glp2[3].equalsIgnoreCase(" ") ? "Empty" : new StringBuilder(m.format(IntervalCalculator.getLastCalibrationTime(Long.parseLong(glp2[3]))).toUpperCase()).insert(m.format(IntervalCalculator.getLastCalibrationTime(Long.parseLong(glp2[3]))).toUpperCase().indexOf(" "), "\n"));

                    tv_glp_ph_beaker3.setText(glp3[0]);
                    tv_glp_mv_beaker3.setText(glp3[1]);
                    tv_glp_temp_beaker3.setText(glp3[2]);
                    tv_glp_date_beaker3.setText(glp3[3].equalsIgnoreCase(" ") ? "Empty" : new StringBuilder(m.format(IntervalCalculator.getLastCalibrationTime(Long.parseLong(glp3[3]))).toUpperCase()).insert(m.format(IntervalCalculator.getLastCalibrationTime(Long.parseLong(glp3[3]))).toUpperCase().indexOf(" "), "\n"));

                    tv_glp_ph_beaker4.setText(glp4[0]);
                    tv_glp_mv_beaker4.setText(glp4[1]);
                    tv_glp_temp_beaker4.setText(glp4[2]);
                    tv_glp_date_beaker4.setText(glp4[3].equalsIgnoreCase(" ") ? "Empty" : new StringBuilder(m.format(IntervalCalculator.getLastCalibrationTime(Long.parseLong(glp4[3]))).toUpperCase()).insert(m.format(IntervalCalculator.getLastCalibrationTime(Long.parseLong(glp4[3]))).toUpperCase().indexOf(" "), "\n"));

                    tv_glp_ph_beaker5.setText(glp5[0]);
                    tv_glp_mv_beaker5.setText(glp5[1]);
                    tv_glp_temp_beaker5.setText(glp5[2]);
                    tv_glp_date_beaker5.setText(glp5[3].equalsIgnoreCase(" ") ? "Empty" : new StringBuilder(m.format(IntervalCalculator.getLastCalibrationTime(Long.parseLong(glp5[3]))).toUpperCase()).insert(m.format(IntervalCalculator.getLastCalibrationTime(Long.parseLong(glp5[3]))).toUpperCase().indexOf(" "), "\n"));

                    // The last calibration row is dimmed to 0.4 only for probe types that contain
                    // the model prefix tested here and are not in
                    // FIVE_POINT_CALIBRATION_MODEL_HALO_2; an empty type or any other model shows
                    // it fully.
                    String probeType = logHistoryAdapter.getItem(position).getDevice().probeType;
                    if(probeType.equals("")){
                        rel_cal_last_beaker.setAlpha(1);
                    }else {
                        if(probeType.contains("HI9810")){
                            boolean isHalo = GlobalData.FIVE_POINT_CALIBRATION_MODEL_HALO_2.contains(probeType);
                            if(isHalo){
                                rel_cal_last_beaker.setAlpha(1);
                            }else {
                                rel_cal_last_beaker.setAlpha(0.4f);
                            }
                        }else {
                            rel_cal_last_beaker.setAlpha(1);
                        }
                    }
                    System.out.println(">>>>>>>>>>>probeType "+probeType+" alias name = "+logHistoryAdapter.getItem(position).getAliasName());
                } catch (Exception e) {
                    // A parse failure anywhere above stops filling the GLP panel at that point;
                    // fields already set show the new session, the rest keep the previous values.
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    // The detail table shows its rows 120 at a time (LogDetailAdapter); reaching the last shown
    // row shows 120 more.
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: a table with 500 loaded rows showing 120 grows to 240 once its last shown row
        // comes into view, and stops growing at 500.
        LogDetailAdapter adapter = (LogDetailAdapter) view.getAdapter();
        if (adapter != null && firstVisibleItem + visibleItemCount >= totalItemCount && totalItemCount < adapter.getLogs().size())
            adapter.addMoreItems(120);
    }

    /**
     * Clears both series' selection, switches pan and zoom back on for both value axes, and
     * restores white ticks and labels; axis titles keep whatever colour the selection listener
     * gave them.
     */
    private void initializeSelection() {
        tempSeries.setSelected(false);
        pHmVSeries.setSelected(false);
        tempAxis.enableGesturePanning(true);
        tempAxis.enableGestureZooming(true);
        yAxis.enableGesturePanning(true);
        yAxis.enableGestureZooming(true);
        tempAxis.getStyle().getTickStyle().setLineColor(Color.argb(255, 255, 255, 255));
        tempAxis.getStyle().getTickStyle().setLabelColor(Color.argb(255, 255, 255, 255));
        yAxis.getStyle().getTickStyle().setLineColor(Color.argb(255, 255, 255, 255));
        yAxis.getStyle().getTickStyle().setLabelColor(Color.argb(255, 255, 255, 255));
    }


    /**
     * Shows a one-entry popup; Delete marks this row selected and runs DeleteLog, which deletes
     * every selected row, then closes the detail and leaves edit mode.
     */
    private void logHistoryLongPressed(final int position, View parent) {
        PopupMenu popupMenu = new PopupMenu(getActivity(), parent, Gravity.CENTER);
        popupMenu.getMenuInflater().inflate(R.menu.log_popup_options, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.delete:
                        logHistoryAdapter.getItem(position).setIsSelected(true);
                        deleteTask = new DeleteLog().execute();
                        backPressed();
                        isEditMode = false;
                        break;
                }
                return true;
            }
        });
        popupMenu.show();
    }

	public void onClick(View v) {
		AlertDialog.Builder builder;
        
		switch (v.getId()) {
		case R.id.btnShareLogHistory:
			// false sends the list's selected sessions to shareMultipleRecords once the storage
			// permission is settled.
			isbtnShare = false;
			checkIfPermissionGranted(isbtnShare);
			break;
		case R.id.btnEditHistory:
			isEditMode = !isEditMode;
			editLogHistoryRecords(isEditMode);
			break;
		case R.id.btn_graph_log_detail:
			// The detail button cycles by its label: "Graph" opens the graph, "GLP" the GLP panel,
			// anything else the table; updateDisplayMode then relabels it for the next step.
			if (btnGraphLogDetail.getText().toString().equalsIgnoreCase("Graph") != true) {
                if(btnGraphLogDetail.getText().toString().equalsIgnoreCase("GLP")){
    				updateDisplayMode(3);
                }else{
				    updateDisplayMode(1);
                }
			} else {
				updateDisplayMode(2);
			}
			if (!isTableMode && !IS_ANNOTATION_DONE) {
			}
			btnGraphLogDetail.setEnabled(true);
			
			break;
		case R.id.btnDelete:
		case R.id.btnDeleteHistory:
			// Both delete buttons delete every selected row in the background and close the detail
			// at once.
			deleteTask = new DeleteLog().execute();
			backPressed();
			isEditMode = false;
			break;
		case R.id.btnBack:
			backPressed();
			break;
		case R.id.button_glp:
			button_glp.setBackgroundResource(R.color.glp_basic_color);
			button_glp.setTag("1");
			
			button_graph.setBackgroundResource(R.color.item_pressed);
			button_graph.setTag("0");
			
			button_table.setBackgroundResource(R.color.item_pressed);
			button_table.setTag("0");
			
			
			updateDisplayMode(3);
			break;
			
		case R.id.button_graph:
			button_graph.setBackgroundResource(R.color.glp_basic_color);
			button_graph.setTag("1");
			
			button_table.setBackgroundResource(R.color.item_pressed);
			button_table.setTag("0");
			
			button_glp.setBackgroundResource(R.color.item_pressed);
			button_glp.setTag("0");
			
			updateDisplayMode(2);
			
			break;
			
		case R.id.btn_share_log_detail:
		case R.id.button_share:
		
			// A second tap while the single-session dialog is showing does nothing.
			if ( loghistorydialog != null && loghistorydialog.isShowing()){
				break;
			}
			else{
				// The open session's probe name is checked here, so it must not hold / \ " * < >;
				// a bad name shows an error instead of the share dialog.
				if( deviceInfo.probeName.contains("/") || deviceInfo.probeName.contains("\\")
						||deviceInfo.probeName.contains("\"") || deviceInfo.probeName.contains("*")
						||deviceInfo.probeName.contains("<") || deviceInfo.probeName.contains(">") ){
					builder = new AlertDialog.Builder(getActivity());
					builder.setTitle("File Name error");	
					builder.setMessage("A file name can't contain any of the following characters: /, \\, \", <, >, * ");
					builder.setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
					filenamedialog = builder.show();
				}
				else{
					isbtnShare = true;
					checkIfPermissionGranted(isbtnShare);
				}
			}
			
			break;
		
		case R.id.button_table:
			
			button_table.setBackgroundResource(R.color.glp_basic_color);
			button_table.setTag("1");
			button_graph.setBackgroundResource(R.color.item_pressed);
			button_graph.setTag("0");
			button_glp.setBackgroundResource(R.color.item_pressed);
			button_glp.setTag("0");
			
			updateDisplayMode(1);
			
			break;
		case R.id.btnFilterHistory:
		case R.id.btnFilter:
			// Filtering leaves edit mode first, which also clears every selection.
			isEditMode = false;
			editLogHistoryRecords(false);
			filterLogHistoryDialog();
			break;	
			
		case R.id.log_detail_probe_name:
			// Tapping the name or note text opens the same dialog as its edit icon.
			editProbeName();
			break;
			
		case R.id.log_detail_note:
			editProbeNote();
			break;
			
		case R.id.log_detail_edit_probe_note:
			editProbeNote();
			break;
			
		case R.id.log_detail_edit_probe_name:
			editProbeName();
			break;
			
		}
	}

	// false = the history list's share button (its selected sessions), true = the detail's share
	// button (the open session). From API 29 the shared files need no storage permission; below
	// it a missing permission is requested and the button must be pressed again.
	private void checkIfPermissionGranted(boolean isbtnShare) {
		// Request code 1001; after a request nothing is shared, so the user taps share again once
		// the permission is granted.
		if (android.os.Build.VERSION.SDK_INT < 29 && ContextCompat.checkSelfPermission(getActivity(), permissions[1]) != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(new String[]{permissions[1]}, 1001);
		} else if (isbtnShare) {
			shareLogDetail();
		} else {
			shareMultipleRecords();
		}
	}

	// 1 = table, 2 = graph, anything else = GLP
	private void updateDisplayMode(int mode) {
        if (mode == 1) {
            graph_detail.setVisibility(View.GONE);
            table_detail.setVisibility(View.VISIBLE);
            glp_layout.setVisibility(View.GONE);
            // The button's label names the view it opens next: table leads to graph, graph to GLP,
            // GLP back to table.
            btnGraphLogDetail.setText(R.string.pref_view_graph);
        }  else if(mode == 2){
            graph_detail.setVisibility(View.VISIBLE);
            table_detail.setVisibility(View.GONE);
            glp_layout.setVisibility(View.GONE);
            btnGraphLogDetail.setText(R.string.pref_view_glp);
        } else {
            graph_detail.setVisibility(View.GONE);
            table_detail.setVisibility(View.GONE);
            glp_layout.setVisibility(View.VISIBLE);
            btnGraphLogDetail.setText(R.string.pref_view_table);
            
        }
       
	}
	
	/**
	 * Collects the ids of selected rows and checks them: one session goes to dialogConsecutive,
	 * two or more must form a chain of full-hour autosave files from one probe to be offered a
	 * merge, and otherwise they are shared one by one through dialogNonConsecutive.
	 */
	private void shareMultipleRecords(){
		 // Ids are taken in list order from every selected row.
		 itemIds = new ArrayList<Integer>();
		 for (int x = 0; x < logHistoryAdapter.getCount(); x++) {
			 if (logHistoryAdapter.getItem(x).isSelected()) {
				 logHistoryAdapter.getItem(x).getDeviceName();
				 itemIds.add(logHistoryAdapter.getItem(x).getId());
			 }
		 }
		 if (itemIds.size() > 0) {
			 isAnnotationsOnlyFile = checkIsAnnotationsOnly(itemIds);
		 }
		 // Sorted ascending so they can be matched against list rows in the order the walks below
		 // visit them.
		 Collections.sort(itemIds);
		 int i = 0;
		 List<LogHistory> multiselect = new ArrayList<LogHistory>(); 
		// A single selection goes to the consecutive dialog unless its name holds a character a file
		// name can't have. Two or more are checked for a merge first, and none shows a toast.
		if ( itemIds.size() == 1 ) {
			// With one selection the single selected row matches itemIds[0] and supplies the start
			// and end times.
			for (int x = 0; x < logHistoryAdapter.getCount(); x++) {
				if (logHistoryAdapter.getItem(x).isSelected()) {

					if (logHistoryAdapter.getItem(x).getAliasName().contains("\\")
							|| logHistoryAdapter.getItem(x).getAliasName().contains("/") 
							|| logHistoryAdapter.getItem(x).getAliasName().contains("*")
							|| logHistoryAdapter.getItem(x).getAliasName().contains("\"")
							|| logHistoryAdapter.getItem(x).getAliasName().contains("<") 
							|| logHistoryAdapter.getItem(x).getAliasName().contains(">")){
						chkfile = true;
						break;
					}
					else{
						if(itemIds.get(i)==logHistoryAdapter.getItem(x).getId() ){
						    	multiselect.add(logHistoryAdapter.getItem(x));    
						}
						i++;
	             	}
				
				}
			}
			
			if (chkfile) {
				showFileNameError();
				return;
			}
			if (multiselect.size()>0){
				strStartTime = multiselect.get(0).getStartTime();
			    strEndTime = multiselect.get(multiselect.size() - 1).getEndTime();
			}
			dialogConsecutive();
		
		} else if( itemIds.size()>1 ){
			if(itemIds.size()>1){
				// The walk runs bottom-up, which within a device is ascending id order and so
				// matches the sorted itemIds; i advances only on rows without a file-name error.
				// Any selected row whose IS_AUTOSAVE is not 1 sets chkautosave.
				for(int x=logHistoryAdapter.getCount()-1;x>=0;x--){
					if (logHistoryAdapter.getItem(x).isSelected()) {
						if(itemIds.get(i)==logHistoryAdapter.getItem(x).getId() ){
						    	multiselect.add(logHistoryAdapter.getItem(x)); 
		                }
						if(logHistoryAdapter.getItem(x).getAliasName().contains("\\")
								||logHistoryAdapter.getItem(x).getAliasName().contains("/")
								||logHistoryAdapter.getItem(x).getAliasName().contains("*")
								||logHistoryAdapter.getItem(x).getAliasName().contains("\"")
								||logHistoryAdapter.getItem(x).getAliasName().contains("<")
								||logHistoryAdapter.getItem(x).getAliasName().contains(">")){
							chkfile = true;
							break;
						}
						else{
							if (logHistoryAdapter.getItem(x).getIsAutosave() != 1){
								
	    							chkautosave = true;
	    						}
							i++;
						}
						
		          		
					}
					
				}
				if(multiselect.size()>1){
					// a full-hour autosave file must be followed by one from the same probe starting within 5 seconds
					boolean validFound = false;
					boolean invalidFound = false;
					// A session counts as a full hour when its end minus its start, in whole
					// seconds plus one, is 3600. [hour, hour, 20 min] passes: each hour is
					// followed within 5 seconds, and one shorter file after a full hour is
					// allowed, which also clears chkautosave from the walk above. [20 min, hour]
					// fails at once because no full hour came first, and a second short file also
					// fails.
					for (int i1=0,j=1; i1<multiselect.size(); i1++, j++) {
						if ( isValidAutoSaveFile( IntervalCalculator.convertToDateFromSystemDate(multiselect.get(i1).getStartTime()).getTime() , IntervalCalculator.convertToDateFromSystemDate(multiselect.get(i1).getEndTime()).getTime() ) ) {
							// The last session in the list has no successor to check, so a full
							// hour there ends the loop.
							if(j>multiselect.size()-1){
								break;
							}
							long tempStartTimeInMillis = IntervalCalculator.convertToDateFromSystemDate(multiselect.get(j).getStartTime()).getTime();
							long startTimeInMillis = IntervalCalculator.convertToDateFromSystemDate(multiselect.get(i1).getEndTime()).getTime();
							int second = (int) ((tempStartTimeInMillis - startTimeInMillis)/1000);
							// A mismatch is flagged only when both the serial number and the probe
							// type differ.
							if(!multiselect.get(i1).getDevice().serialNumber.equalsIgnoreCase(multiselect.get(j).getDevice().serialNumber)
									&& !multiselect.get(i1).getDevice().probeType.equalsIgnoreCase(multiselect.get(j).getDevice().probeType)){
								chkprobedetail = true;
								break;
							}
							System.out.println(">>>>>>>>>>>>>>multiselect = seconds " + second);
							// Gap between this session's end and the next one's start, in whole
							// seconds; more than 5 in either direction breaks the chain.
							if(Math.abs(second)> 5 ){
								chkconsecutive = true;
								break;
							}
							validFound = true;
						}
						else{
							if (!validFound) {
								chkautosave = true;
								break;
							}
							if (chkconsecutive || invalidFound) {
								chkautosave = true;
								break;
							}
							chkautosave = false;
							invalidFound = true;
						}
					}			
				}
				if(multiselect.size() == 0){
					// No row matched the sorted ids, which is handled like a probe mismatch.
					chkprobedetail = true;
				}

				// The first matching outcome wins: a name error shows its dialog; any failed check
				// shares files separately; a valid chain asks whether to merge, YES offering the
				// merged range from the first start to the last end and NO sharing separately.
				if (chkfile) {
					showFileNameError();
				} else if (chkautosave) {
					dialogNonConsecutive();
				} else if (chkconsecutive) {
					dialogNonConsecutive();
				} else if ( chkprobedetail ) {
					dialogNonConsecutive();
				} else {
					if (multiselect.size()>0){
						strStartTime = multiselect.get(0).getStartTime();
				        strEndTime = multiselect.get(multiselect.size() - 1).getEndTime();
					}
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					builder.setMessage(getActivity().getResources().getString(R.string.merge_files));
					builder.setPositiveButton("YES",new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,int which) {
									dialogConsecutive();
									// The merge question closes after the next dialog has been
									// built.
									mergefiledialog.dismiss();
								
								}
							});
					builder.setNegativeButton("NO",new DialogInterface.OnClickListener() {
	
								@Override
								public void onClick(DialogInterface dialog,int which) {
									dialogNonConsecutive();
									mergefiledialog.dismiss();
								}
							});
					mergefiledialog = builder.show();
				}
			}
		}
		else{
			// Nothing selected only shows a toast.
			Toast.makeText(getActivity(),R.string.select_data_share, Toast.LENGTH_SHORT).show();
		}
			
	}
	

	/**
	 * Returns true as soon as one LogHistory row of the given sessions has annotation > 0, false
	 * when none does. The ids are ints, so the joined IN list holds only digits and commas.
	 */
	private boolean checkIsAnnotationsOnly(ArrayList<Integer> itemIds ) {
		DatabaseHelper DBHelper = new DatabaseHelper(getActivity());
        SQLiteDatabase db = DBHelper.getWritableDatabase();
		
			String joined = TextUtils.join(",", itemIds);
	        if ( itemIds.size() > 0 ) {
				  Cursor cursor = db.rawQuery("SELECT * FROM LogHistory WHERE id IN ("+ joined + ")", null);
				  cursor.moveToFirst();
				  do {
					  int temp = cursor.getInt(cursor.getColumnIndex("annotation"));
					  if ( temp > 0 ) {
						  cursor.close();
						  db.close();
						  DBHelper.close();
						  return true;
					  } 
				  } while (cursor.moveToNext());
				  cursor.close();
		    }
	        db.close();
	        DBHelper.close();
	        return false; 
    }

	
	
	// an autosave file covers exactly one hour
	private boolean isValidAutoSaveFile(long firstStartTime,
			long lastStartTime) {
		// Whole seconds between the two times plus one: times 3,599,000 ms apart give 3599 + 1 =
		// 3600 and pass; 3,600,000 ms apart give 3601 and fail.
		long temp = ((lastStartTime - firstStartTime) / 1000) + 1;
		System.out.println(">>>>>>>>>>>>>>multiselect = seconds " + temp);
		return ((temp == 3600) ? true : false);
	}

	/**
	 * Tells that a chosen session's name holds a character a file name can't have, and clears
	 * chkfile for the next share.
	 */
	private void showFileNameError() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("File Name error");
		builder.setMessage("A file name can't contain any of the following characters: /, \\, \", <, >, * ");
		builder.setPositiveButton(getString(android.R.string.ok), null);
		filenamedialog = builder.show();
		chkfile = false;
	}

    /**
     * Builds the ranged share dialog for one session or a merged chain: start and end from
     * strStartTime and strEndTime, a sample interval, annotations only or interval, and CSV or
     * PDF. The share button's listener is set after show so that a bad entry keeps the dialog open
     * instead of closing it.
     */
    private void dialogConsecutive() {
        loghistoryconcatedialog=new AlertDialog.Builder(getActivity())
                .setTitle(R.string.share_logs)
                .setPositiveButton(R.string.btn_share,null)
                .create();

        View vw=getActivity().getLayoutInflater().inflate(R.layout.share_multiple_log_history, null);
        final RadioButton rdBtncsv = (RadioButton) vw.findViewById(R.id.radio_button_csv);
        final RadioButton rdBtnpdf = (RadioButton) vw.findViewById(R.id.radio_button_pdf);
        final CheckBox rdAnnotation = (CheckBox) vw.findViewById(R.id.radio_button_annotations_only);
        final CheckBox rdLogInterval = (CheckBox) vw.findViewById(R.id.radio_button_loginterval);
        LinearLayout lldone = (LinearLayout) vw.findViewById(R.id.ll_concatenate);
        final RadioGroup grp_share_single_or_multiple = (RadioGroup) vw.findViewById(R.id.radio_group_share_single_or_multiple);
        final EditText txt_start_interval = (EditText) vw.findViewById(R.id.txt_start_interval);
        final EditText txt_end_interval = (EditText) vw.findViewById(R.id.txt_end_interval);
        // Fields show system-format dates; the millisecond bounds come from the database-format
        // strings.
        txt_start_interval.setText(IntervalCalculator.convertToSystemTypeDate(strStartTime));
        txt_end_interval.setText(IntervalCalculator.convertToSystemTypeDate(strEndTime));
        final long _startTime = IntervalCalculator.convertToDateFromSystemDate(strStartTime).getTime();
        final long _endTime = IntervalCalculator.convertToDateFromSystemDate(strEndTime).getTime();
        Spinner spinnerLogInterval = (Spinner) vw.findViewById(R.id.spinner_intervals);
        // Entries look like "<n> sec" or "<n> min"; spinnerpos holds the interval in seconds
        spinnerLogInterval.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    String[] splseconds = parent.getItemAtPosition(position).toString().split(" ");
                    if(splseconds[1].equals("sec")){
                        spinnerpos=(Integer.parseInt(splseconds[0]));
                    }else{
                        spinnerpos=(Integer.parseInt(splseconds[0])*60);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            }
        );


        // Options come from R.array.intervals, each "<n> sec" or "<n> min" as the listener above
        // splits them.
        ArrayAdapter<CharSequence> mAdapter = ArrayAdapter.createFromResource(getActivity(), R.array.intervals, android.R.layout.simple_spinner_item);
        mAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerLogInterval.setAdapter(mAdapter);

        // The two checkboxes act as a pair: annotations only disables the interval box, its
        // spinner and the end field; either way the end field is refilled by updateEndTime with
        // the current interval.
        rdAnnotation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    rdLogInterval.setChecked(false);
                    rdLogInterval.setEnabled(false);
                    spinnerLogInterval.setEnabled(false);
                    txt_end_interval.setText(updateEndTime(_startTime, _endTime, spinnerpos));
                    txt_end_interval.setEnabled(false);
                } else {
                    rdLogInterval.setChecked(true);
                    rdLogInterval.setEnabled(true);
                    spinnerLogInterval.setEnabled(true);
                    txt_end_interval.setText(updateEndTime(_startTime, _endTime, spinnerpos));
                    txt_end_interval.setEnabled(true);
                }
            }
        });


        // Unchecking one checks the other, so one of the two always stays checked.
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

        // Sessions with annotations open with annotations only chosen and the time controls greyed
        // to 0.38 and disabled; others open with the interval chosen and annotations only
        // disabled.
        if (isAnnotationsOnlyFile) {
            ((TextView) vw.findViewById(R.id.tv_start_time)).setAlpha(0.38f);
            ((TextView) vw.findViewById(R.id.tv_end_time)).setAlpha(0.38f);
            ((TextView) vw.findViewById(R.id.tv_loginterval)).setAlpha(0.38f);
            ((TextView) vw.findViewById(R.id.tv_timeinterval)).setAlpha(0.38f);
            rdAnnotation.setClickable(true);
            rdAnnotation.setChecked(true);
            rdAnnotation.setEnabled(true);
            rdLogInterval.setEnabled(false);
            txt_start_interval.setEnabled(false);
            txt_end_interval.setEnabled(false);
            spinnerLogInterval.setEnabled(false);
        } else {
            rdAnnotation.setEnabled(false);
            rdLogInterval.setChecked(true);
        }

        loghistoryconcatedialog.setView(vw);
        loghistoryconcatedialog.show();

        loghistoryconcatedialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isAnnotated = rdAnnotation.isChecked();
                // Annotations only exports every annotated row, so the interval is forced to 1
                // second.
                spinnerpos = isAnnotated ? 1 : spinnerpos;
                try {
                    // The edited end text is converted back to database format and then to
                    // milliseconds; text that does not parse shows a toast and leaves the dialog
                    // open.
                    selectedendInterval = (IntervalCalculator.convertToDateFromSystemDate(IntervalCalculator.convertToDBTypeDate(txt_end_interval.getText().toString().trim())).getTime());
                } catch (Exception e) {
                    System.out.println(">>>>>>>>>>>>issue Invalid Interval 1");
                    Toast.makeText(getActivity(), R.string.invalid_interval, Toast.LENGTH_SHORT).show();;
                    return;
                }
                // Points = (end - start) / (interval × 1000) over the whole merged range. Four
                // hours at 1 s give 14,400 points and ask for confirmation first; at 2 s they give
                // 7,200 and export straight away.
                if(((_endTime-_startTime)/((spinnerpos)*1000)>10000)){
                    recordsOk = false;
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage("More than 10,000 data points have been selected. Only the first 10,000 data points will be exported. Do you wish to continue?");
                    builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The chosen end must lie within the merged range, both ends included.
                            if (selectedendInterval >= _startTime && selectedendInterval <= _endTime) {
                                if (rdBtncsv.isChecked()) {
                                    if (chkprobedetail) {
                                        if (loghistoryconcatedialog != null)
                                            loghistoryconcatedialog.dismiss();

                                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                        builder.setTitle("Check probe details");
                                        builder.setMessage("No probe details match");
                                        builder.setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                            }
                                        });
                                        noprobdetaildialog = builder.show();
                                        chkprobedetail = false;
                                    } else {
                                        if (loghistoryconcatedialog != null)
                                            loghistoryconcatedialog.dismiss();
                                        SharedPreferences pref4 = getActivity().getSharedPreferences(getString(R.string.preference_file_key), Activity.MODE_PRIVATE);
                                        SharedPreferences.Editor editor4 = pref4.edit();
                                        // Export settings travel through preferences: IS_MULTIPLE
                                        // true marks one merged file. Format 1 is CSV and 2 PDF,
                                        // and the range runs from the merged start to the chosen
                                        // end in database format.
                                        editor4.putBoolean("IS_MULTIPLE", true);
                                        editor4.putBoolean("ANNOTATION_ONLY", isAnnotated);
                                        editor4.putInt("TIME_INTERVAL", spinnerpos);
                                        editor4.apply();
                                        mDBListener.shareMultipleLogs(itemIds, 1, strStartTime, IntervalCalculator.convertToDBTypeDate(txt_end_interval.getText().toString().trim()));
                                    }

                                } else if (rdBtnpdf.isChecked()) {
                                    if (chkprobedetail) {

                                        if (loghistoryconcatedialog != null)
                                            loghistoryconcatedialog.dismiss();

                                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                        builder.setTitle("Check probe details");
                                        builder.setMessage("No probe details match");
                                        builder.setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                            }
                                        });
                                        noprobdetaildialog = builder.show();
                                        chkprobedetail = false;
                                    } else {
                                        if (loghistoryconcatedialog != null)
                                            loghistoryconcatedialog.dismiss();
                                        SharedPreferences pref4 = getActivity().getSharedPreferences(getString(R.string.preference_file_key), Activity.MODE_PRIVATE);
                                        SharedPreferences.Editor editor4 = pref4.edit();
                                        editor4.putBoolean("IS_MULTIPLE", true);
                                        editor4.putBoolean("ANNOTATION_ONLY", isAnnotated);
                                        editor4.putInt("TIME_INTERVAL", spinnerpos);
                                        editor4.apply();
                                        mDBListener.shareMultipleLogs(itemIds, 2, strStartTime, IntervalCalculator.convertToDBTypeDate(txt_end_interval.getText().toString().trim()));
                                    }
                                }
                            } else {
                                System.out.println(">>>>>>>>>>>>issue Invalid Interval 2");
                                Toast.makeText(getActivity(), R.string.invalid_interval, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();

                } else if (selectedendInterval >= _startTime && selectedendInterval <= _endTime) {
                    if (rdBtncsv.isChecked()) {
                        if (chkprobedetail) {
                            if (loghistoryconcatedialog != null)
                                loghistoryconcatedialog.dismiss();

                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle("Check probe details");
                            builder.setMessage("No probe details match");
                            builder.setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                            noprobdetaildialog = builder.show();
                            chkprobedetail = false;
                        } else {
                            if (loghistoryconcatedialog != null)
                                loghistoryconcatedialog.dismiss();
                            SharedPreferences pref4 = getActivity().getSharedPreferences(getString(R.string.preference_file_key), Activity.MODE_PRIVATE);
                            SharedPreferences.Editor editor4 = pref4.edit();
                            editor4.putBoolean("IS_MULTIPLE", true);
                            editor4.putBoolean("ANNOTATION_ONLY", isAnnotated);
                            editor4.putInt("TIME_INTERVAL", spinnerpos);
                            editor4.apply();
                            mDBListener.shareMultipleLogs(itemIds, 1, strStartTime, IntervalCalculator.convertToDBTypeDate(txt_end_interval.getText().toString().trim()));
                        }

                    } else if (rdBtnpdf.isChecked()) {
                        if (chkprobedetail) {

                            if (loghistoryconcatedialog != null)
                                loghistoryconcatedialog.dismiss();

                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle("Check probe details");
                            builder.setMessage("No probe details match");
                            builder.setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                            noprobdetaildialog = builder.show();
                            chkprobedetail = false;
                        } else {
                            if (loghistoryconcatedialog != null)
                                loghistoryconcatedialog.dismiss();
                            SharedPreferences pref4 = getActivity().getSharedPreferences(getString(R.string.preference_file_key), Activity.MODE_PRIVATE);
                            SharedPreferences.Editor editor4 = pref4.edit();
                            editor4.putBoolean("IS_MULTIPLE", true);
                            editor4.putBoolean("ANNOTATION_ONLY", isAnnotated);
                            editor4.putInt("TIME_INTERVAL", spinnerpos);
                            editor4.apply();
                            mDBListener.shareMultipleLogs(itemIds, 2, strStartTime, IntervalCalculator.convertToDBTypeDate(txt_end_interval.getText().toString().trim()));
                        }
                    }
                }else {
                    // An end outside the range shows a toast and puts both fields back to the full
                    // range.
                    System.out.println(">>>>>>>>>>>>issue Invalid Interval 3");
                    Toast.makeText(getActivity(), R.string.invalid_interval, Toast.LENGTH_SHORT).show();
                    txt_start_interval.setText(IntervalCalculator.convertToSystemTypeDate(strStartTime));
                    txt_end_interval.setText(IntervalCalculator.convertToSystemTypeDate(strEndTime));
                }

            }
        });

        // Clears the check flags for the next share once the dialog is built.
        setDefaultChk();
    }

    private void setDefaultChk() {
        chkconsecutive = false;
        chkautosave = false;
        chkfile = false;
        chkprobedetail = false;
    }

    // Returns the end time capped so that at most 10,000 data points are covered
    public String updateEndTime(long _startTime, long _endTime, int spinnerpos) {
        // Points are counted inclusively: 1 s over 2 hours gives 7200 + 1 = 7201, under 10,000, so
        // the full end stays. 1 s over 5 hours gives 18,001, so the end becomes start + 9999 s,
        // exactly 10,000 points, unless that passes the stored end, which returns "".
        if (_endTime > _startTime){
            long interval = ((_endTime-_startTime)/(spinnerpos*1000))+1;
            if(interval < 10000){
                return IntervalCalculator.convertToSystemTypeDate(strEndTime);
            } else {
                long proposedTime = (_startTime + (9999L*(spinnerpos*1000)));
                long total = IntervalCalculator.convertToDateFromSystemDate(strEndTime).getTime();
                if (proposedTime > total) {
                    return "";
                }
                // Create a DateFormatter object for displaying date in specified format.
                SimpleDateFormat formatter = new SimpleDateFormat(GlobalData.DATABASE_DATE_FORMAT);
                return IntervalCalculator.convertToSystemTypeDate(formatter.format(new Date(proposedTime)));
            }
        } else if (_endTime == _startTime) {
            // Equal times keep the stored end; an end before the start gives "".
            return IntervalCalculator.convertToSystemTypeDate(strEndTime);
        } else {
            return "";

        }
    }

	/**
	 * Shares each chosen session as its own file: only format, annotations only and interval are
	 * asked, IS_MULTIPLE is saved as false and the range strings are empty. If neither format is
	 * checked, the share button does nothing and the dialog stays open.
	 */
	private void dialogNonConsecutive() {
		loghistoryconcatedialog = new AlertDialog.Builder(getActivity()).setTitle(R.string.share_logs)
				.setPositiveButton(R.string.btn_share, null).create();
		LayoutInflater inflater = getActivity().getLayoutInflater();
		final View view = inflater.inflate(R.layout.share_multiple_log_history_withoutconsecutive, null);

		final RadioButton rdBtncsv = view.findViewById(R.id.rdBtnWithoutconsecutive_csv);
		final RadioButton rdBtnpdf = view.findViewById(R.id.rdBtnWithoutconsecutive_pdf);
		final LinearLayout layout_concate = view.findViewById(R.id.ll_concatenate);
		final CheckBox rdAnnotation = view.findViewById(R.id.radio_button_annotations_only);
		final CheckBox rdLogInterval = view.findViewById(R.id.radio_button_loginterval);
		final Spinner spinnerLogInterval = view.findViewById(R.id.spinner_intervals);
		spinnerLogInterval.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				// Same "<n> sec" or "<n> min" parsing as dialogConsecutive, giving spinnerpos in
				// seconds.
				String interval = spinnerLogInterval.getItemAtPosition(pos).toString();
				String[] arr = interval.split(" ");
				if (arr[1].equals("sec")) {
					spinnerpos = Integer.parseInt(arr[0]);
				} else {
					spinnerpos = Integer.parseInt(arr[0]) * 60;
				}
				Log.e("Spinner's position", "" + spinnerpos);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		rdAnnotation.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					rdLogInterval.setChecked(false);
					rdLogInterval.setEnabled(false);
					spinnerLogInterval.setEnabled(false);
				} else {
					rdLogInterval.setChecked(true);
					rdLogInterval.setEnabled(true);
					spinnerLogInterval.setEnabled(true);
				}
			}
		});
		rdLogInterval.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					rdAnnotation.setChecked(false);
				} else {
					rdAnnotation.setChecked(true);
				}
			}
		});
		if (isAnnotationsOnlyFile) {
			TextView textView = (TextView) view.findViewById(R.id.tv_loginterval);
			textView.setAlpha(.38f);
			rdAnnotation.setClickable(true);
			rdAnnotation.setEnabled(true);
			rdAnnotation.setChecked(true);
			rdLogInterval.setEnabled(false);
			spinnerLogInterval.setEnabled(false);

		} else {
			rdAnnotation.setEnabled(false);
			rdLogInterval.setChecked(true);
		}
		ArrayAdapter<CharSequence> adapter  = ArrayAdapter.createFromResource(getActivity(), R.array.intervals, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerLogInterval.setAdapter(adapter);
		loghistoryconcatedialog.setView(view);
		loghistoryconcatedialog.show();
		// Replaces the default handler, so the dialog closes only when a format was checked.
		loghistoryconcatedialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// continue to perform the actions in the interface
				shareLogFiles();
			}

			private void shareLogFiles() {
				boolean isAnnotationOnly = rdAnnotation.isChecked();
				spinnerpos = isAnnotationOnly ? 1 : spinnerpos;
				if (rdBtncsv.isChecked()) {
					if (loghistoryconcatedialog != null) loghistoryconcatedialog.dismiss();
					SharedPreferences prefs = getActivity().getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE);
					SharedPreferences.Editor edit = prefs.edit();
					edit.putBoolean("IS_MULTIPLE", false);
					edit.putBoolean("ANNOTATION_ONLY", isAnnotationOnly);
					edit.putInt("TIME_INTERVAL", spinnerpos);
					// commit saves synchronously, so the settings are stored before
					// shareMultipleLogs runs.
					edit.commit();
					mDBListener.shareMultipleLogs(itemIds, 1, "", "");
				} else if (rdBtnpdf.isChecked()) {
					if (loghistoryconcatedialog != null) loghistoryconcatedialog.dismiss();
					SharedPreferences prefs = getActivity().getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE);
					SharedPreferences.Editor edit = prefs.edit();
					edit.putBoolean("IS_MULTIPLE", false);
					edit.putBoolean("ANNOTATION_ONLY", isAnnotationOnly);
					edit.putInt("TIME_INTERVAL", spinnerpos);
					edit.commit();
					mDBListener.shareMultipleLogs(itemIds, 2, "", "");
				}
			}
		});

		setDefaultChk();

	}

	//region back pressed while share log history dialog helps to redirect user to log history fragment's detail option
	public void backPressed() {
		// Clears the adapter's item state; phones return to the list, tablets only blank the
		// detail contents.
		logHistoryAdapter.initializeItems();
		if (!AndroidDeviceInfo.getInstance(getActivity()).isTablet()) {
			layout_log_history.setVisibility(View.VISIBLE);
			layout_log_detail.setVisibility(View.GONE);
		}
		layout_log_detail_contents.setVisibility(View.INVISIBLE);
	}
	//endregion

	//Region for Developing the share log history detail option

	private void shareLogDetail() {
		shareLogHistory();
	}

	//endregion

	//Region for developing the edit note option for log detail


	private void editProbeNote() {

		// One note dialog at a time: the builder stays set until its dialog is dismissed.
		if (probeNoteBuilder != null) return;

		probeNoteBuilder = new AlertDialog.Builder(getActivity());

		LayoutInflater inflater = getActivity().getLayoutInflater();

		final View view = inflater.inflate(R.layout.layout_dialog_edit_probe_name, null);

		txt_edit_log_note = (TextView) view.findViewById(R.id.txt_new_log_note);

		String currentNote = log_note.getText().toString();

		// An "Auto save" note is edited as a single space, matching what the detail shows.
		final String oldNote = currentNote.equalsIgnoreCase("Auto save")?" ":currentNote;

		txt_edit_log_note.setText(oldNote);

		txt_edit_log_note.setHint("Enter your note");

		probeNoteBuilder.setTitle("Edit Note");

		probeNoteBuilder.setCancelable(true);

		probeNoteBuilder.setView(view)

				.setPositiveButton(R.string.btn_save, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						String s = txt_edit_log_note.getText().toString();
						// Only a changed note is saved; the label, the list row, the database row
						// of the static id and deviceInfo.note all get the new text.
						if (!oldNote.equals(s)) {

							try {

								log_note.setText(s);
								// A negative index skips updating the list row; the label and
								// database are still updated.
								int tabletSelectedItem = logHistoryAdapter.getSelectedHistoryItem();
								if(tabletSelectedItem >=0)
									logHistoryAdapter.getItem(tabletSelectedItem).setLogNote(s);
								DatabaseConnector dbConnector = new DatabaseConnector(getActivity());

								// id is the session WriteLog loaded last, which is the one shown
								// in the detail.
								dbConnector.updateLogNote(s, id);

								deviceInfo.note = s;

							} catch (Exception e) {

								e.printStackTrace();

							}

						}

					}

				});

		probeNoteBuilder.setOnDismissListener(new android.content.DialogInterface.OnDismissListener() {

			@Override

			public void onDismiss(DialogInterface dialog) {

				probeNoteBuilder = null;

			}

		});

		probeNoteBuilder.show();

	}

	//endregion

	//Region for developing the rename option for log history

	private void editProbeName() {

		// One rename dialog at a time: the builder stays set until its dialog is dismissed.
		if (probeRenameBuilder != null) return;

		probeRenameBuilder = new AlertDialog.Builder(getActivity());

		LayoutInflater inflater = getActivity().getLayoutInflater();

		final View view = inflater.inflate(R.layout.layout_dialog_edit_probename, null);

		txt_edit_log_note = (TextView) view.findViewById(R.id.txt_new_log_note);

		final String oldNote = device_alias_name.getText().toString();

		txt_edit_log_note.setText(oldNote);

		txt_edit_log_note.setHint("Enter new name");

		probeRenameBuilder.setTitle("Edit File Name");

		probeRenameBuilder.setCancelable(true);

		probeRenameBuilder.setView(view)

				.setPositiveButton("Save", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						String s = txt_edit_log_note.getText().toString();
						// Blank or unchanged names are ignored. A saved name also becomes
						// deviceInfo.probeName, which the detail share button checks for forbidden
						// characters.
						if (!oldNote.equals(s) && s.trim().length() > 0) {

							try {
								device_alias_name.setText(s);

								DatabaseConnector dbConnector = new DatabaseConnector(getActivity());

								dbConnector.updateLogAliasName(s, id);
								// to update model item
								deviceInfo.probeName = s;
								int tabletSelectedItem = logHistoryAdapter.getSelectedHistoryItem();
								if(tabletSelectedItem >=0)
									logHistoryAdapter.getItem(tabletSelectedItem).setAliasName(s);

							} catch (Exception e) {

								e.printStackTrace();

							}

						}
					}
				});

		probeRenameBuilder.setOnDismissListener(new android.content.DialogInterface.OnDismissListener() {

			@Override

			public void onDismiss(DialogInterface dialog) {

				probeRenameBuilder = null;

			}

		});

		probeRenameBuilder.show();

	}

	//endregion

	private void editLogHistoryRecords(boolean isEditEnabled) {

		// Disabled while switching and enabled again at the end only if the list has rows.
		btnEditHistory.setEnabled(false);

		// Edit on shows the delete and share bar and turns the button into Cancel; off hides the
		// bar, restores Edit and clears every selection.
		if (isEditEnabled) {

			editOptions.setVisibility(View.VISIBLE);

			btnEditHistory.setText(R.string.btn_cancel);

		} else {

			editOptions.setVisibility(View.GONE);

			btnEditHistory.setText(R.string.btn_edit);

			for (int i = 0; i < logHistoryAdapter.getCount(); i++)

				logHistoryAdapter.getItem(i).setIsSelected(false);

		}

		// Published under SELECTED_EDIT_MODE in "PREFERENCE_DATA", the same key onCreate writes.
		SharedPreferences.Editor editor = getActivity().getSharedPreferences("PREFERENCE_DATA", Context.MODE_PRIVATE).edit();

		editor.putBoolean("SELECTED_EDIT_MODE", isEditEnabled);

		editor.apply();

		logHistoryAdapter.notifyDataSetChanged();
		if (logHistoryAdapter.getCount() > 0) {
			btnEditHistory.setEnabled(true);
		}
	}

	private void filterLogHistoryDialog() {
		// Only one filter dialog at a time; the dismiss listener clears the builder.
		if (filterBuilder != null) return;
		LayoutInflater inflater = getActivity().getLayoutInflater();
		final View view = inflater.inflate(R.layout.layout_dialog_filter_log_history, null);
		final RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.radio_group_filter_log_history);
		final HashMap<Integer, RadioButton> checkBoxHashMap = new HashMap<>(probeNames.size());
		final DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Cancel only closes; OK applies the checked name, if any, and returns to the
				// list.
				if (which == DialogInterface.BUTTON_POSITIVE) {
					int selectedChkBxId = radioGroup.getCheckedRadioButtonId();

					RadioButton selectedRadioButton = checkBoxHashMap.get(selectedChkBxId);
					if (selectedRadioButton != null) {
						prepareLogHistoryBasedOnAppliedFilter(selectedRadioButton.getText().toString());
					}
					backPressed();
				}
			}
		};
		filterBuilder = new AlertDialog.Builder(getActivity());
		final String selectedSensor = readSelectedSensorPreferences();
		for (int i = 0; i < probeNames.size(); i++) {
			RadioButton radioButton = new RadioButton(view.getContext());
			radioButton.setChecked(false);
			// Ids start at 1 so none equals -1, which getCheckedRadioButtonId returns when nothing
			// is checked; the map turns an id back into its button.
			radioButton.setId(i + 1);
			radioButton.setText(probeNames.get(i));
			radioGroup.addView(radioButton);
			// The filter applied now starts checked.
			if (probeNames.get(i).equals(selectedSensor)) {
				radioButton.setChecked(true);
			}
			checkBoxHashMap.put(i + 1, radioButton);
		}
		filterBuilder.setOnDismissListener(new android.content.DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				filterBuilder = null;
			}
		});

		filterBuilder.setView(view);
		// Not cancelable, so only OK or Cancel closes it.
		filterBuilder.setCancelable(false);
		filterBuilder.setTitle(R.string.filter_log_history);

		filterlogs = filterBuilder.setPositiveButton(R.string.btn_ok, onClickListener).setNegativeButton(R.string.btn_cancel, onClickListener).show();

	}

	/**
	 * Starts a new, empty list; initialize adds "All Probes" right after.
	 */
	public void setUpProbeNames() {
		probeNames = new ArrayList<>();
	}

	/**
	 * No duplicate check; initialize adds each device once because its query groups by device
	 * name.
	 */
	private void addProbeToList(String probeName) {
		probeNames.add(probeName);
	}

	/**
	 * Returns annotated rows with indexes from beginIndex to endIndex inclusive, taken from clones
	 * of every loaded row so later changes to the result do not touch the table.
	 */
	private ArrayList<LogData> getAnnotatedLogData(int beginIndex, int endIndex) {
		ArrayList<LogData> listData = new ArrayList<>();
		LogDetailAdapter adapter = (LogDetailAdapter) logDetail.getAdapter();
		ArrayList<LogData> clonedList = new ArrayList<LogData>();
		for (LogData ld : adapter.getLogs()) {
			try {
				clonedList.add((LogData) ld.clone());
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}
		}
		for (int i = beginIndex; i <= endIndex; i++) {
			LogData temp = clonedList.get(i);
			if (temp.isAnnotation) {
				listData.add(temp);
			}
		}
		return listData;
	}

	/**
	 * Samples the loaded rows: keeps each row whose index is a multiple of timeInterval plus every
	 * annotated row in between, all from clones. The index is absolute rather than counted from
	 * beginIndex: begin 5 with interval 10 gives the first sample at 10.
	 */
	private ArrayList<LogData> getAnnotatedLogData(int beginIndex, int endIndex, int timeInterval) {
			ArrayList<LogData> listData = new ArrayList<>();
		LogDetailAdapter adapter = (LogDetailAdapter) logDetail.getAdapter();
		ArrayList<LogData> clonedList = new ArrayList<LogData>();
		for(LogData ld: adapter.getLogs()){
			try {
				clonedList.add((LogData)ld.clone());
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}
		}
		String status;
		String note;
		// firstTime keeps the first sampled row's note as logged.
		boolean firstTime = true;
		int flag = 16;
		String noteTemp = "";
		for(int i = beginIndex; i <= endIndex; i++) {
			LogData temp = clonedList.get(i);
			status = temp.status;
			note = temp.note;
			if (i % timeInterval == 0) {
				/**
				 * if condition helps to know are there any abnormal
				 * conditions for that interval
				 */
				if (noteTemp.trim().length() > 1) {
					// For intervals of 2 s or more, a sampled row's note is replaced by the status
					// summary gathered since the previous sample; at 1 s its own note stays.
					if (!firstTime) {
							if((timeInterval*1000) >= 2000){
							note = noteTemp;
						}
						temp.note = note;
					}

				}
				listData.add(temp);
				noteTemp = "";
				firstTime = false;
				flag = 16;
			} else {
				if (temp.isAnnotation) {
					listData.add(temp);
				}
			}

			// Lower flag means stronger status; a status replaces the held summary only if it
			// ranks above it, except pH broken, which has no rank check. This runs after a sample
			// is taken, so a sampled row's own status counts toward the next sample. Interval 5:
			// row 3 under temperature sets flag 7, row 4 pH over ranks higher (4) and replaces it,
			// and row 5's note becomes "* " plus the pH-over text.
			if (status.equals(String.valueOf(getActivity().getResources().getText(R.string.ph_broken)))) {
				noteTemp = "* " + getActivity().getResources().getText(R.string.ph_broken);
				flag = 1;
			} else if (status.equals(String.valueOf(getActivity().getResources().getText(R.string.temp_broken))) && flag > 1) {
				noteTemp = "* " + getActivity().getResources().getText(R.string.temp_broken);
				flag = 2;
			} else if (status.equals(String.valueOf(getActivity().getResources().getText(R.string.ph_under))) && flag > 2) {
				noteTemp = "* " + getActivity().getResources().getText(R.string.ph_under);
				flag = 3;
			} else if (status.equals(String.valueOf(getActivity().getResources().getText(R.string.ph_over))) && flag > 3) {
				noteTemp = "* " + getActivity().getResources().getText(R.string.ph_over);
				flag = 4;
			} else if (status.equals(String.valueOf(getActivity().getResources().getText(R.string.mv_under))) && flag > 4) {
				noteTemp = "* " + getActivity().getResources().getText(R.string.mv_under);
				flag = 5;
			} else if (status.equals(String.valueOf(getActivity().getResources().getText(R.string.mv_over))) && flag > 5) {
				noteTemp = "* " + getActivity().getResources().getText(R.string.mv_over);
				flag = 6;
			} else if (status.equals(String.valueOf(getActivity().getResources().getText(R.string.temp_under))) && flag > 6) {
				noteTemp = "* " + getActivity().getResources().getText(R.string.temp_under);
				flag = 7;
			} else if (status.equals(String.valueOf(getActivity().getResources().getText(R.string.temp_over))) && flag > 7) {
				noteTemp = "* " + getActivity().getResources().getText(R.string.temp_over);
				flag = 8;
			} else if (status.equals(String.valueOf(getActivity().getResources().getText(R.string.out_calibration_range))) && flag > 8) {
				noteTemp = "* " + getActivity().getResources().getText(R.string.out_calibration_range);
				flag = 9;
			} else if (status.equals(String.valueOf(getActivity().getResources().getText(R.string.high_pH_alarm))) && flag > 9) {
				noteTemp = "* " + getActivity().getResources().getText(R.string.high_pH_alarm);
				flag = 10;
			} else if (status.equals(String.valueOf(getActivity().getResources().getText(R.string.low_pH_alarm))) && flag > 10) {
				noteTemp = "* " + getActivity().getResources().getText(R.string.low_pH_alarm);
				flag = 11;
			} else if (status.equals(String.valueOf(getActivity().getResources().getText(R.string.high_mv_alarm))) && flag > 11) {
				noteTemp = "* " + getActivity().getResources().getText(R.string.high_mv_alarm);
				flag = 12;
			} else if (status.equals(String.valueOf(getActivity().getResources().getText(R.string.low_mv_alarm))) && flag > 12) {
				noteTemp = "* " + getActivity().getResources().getText(R.string.low_mv_alarm);
				flag = 13;
			} else if (status.equals(String.valueOf(getActivity().getResources().getText(R.string.high_t_alarm))) && flag > 13) {
				noteTemp = "* " + getActivity().getResources().getText(R.string.high_t_alarm);
				flag = 14;
			} else if (status.equals(String.valueOf(getActivity().getResources().getText(R.string.low_t_alarm))) && flag > 14) {
				noteTemp = "* " + getActivity().getResources().getText(R.string.low_t_alarm);
				flag = 15;
			} else if (status.equals(String.valueOf(getActivity().getResources().getText(R.string.out_of_cal))) && flag > 15) {
				noteTemp = "* " + getActivity().getResources().getText(R.string.out_of_cal);
				flag = 16;
			}

		}
		return listData;
	}


    /**
     * Shares the open session: runs only when its rows are loaded, takes the range from the first
     * and last row, and on share looks up the entered start and end among those rows. Annotations
     * only keeps annotated rows, otherwise rows are sampled by interval; CSV goes through
     * DBListener with IS_MULTIPLE false, PDF is built here from the chosen rows.
     */
    private void shareLogHistory() {
        itemIds = new ArrayList<Integer>();
        // The static id is the session WriteLog loaded last.
        itemIds.add(id);
        isAnnotationsOnlyFile = checkIsAnnotationsOnly(itemIds);
        LogDetailAdapter lad = (LogDetailAdapter) logDetail.getAdapter();
        if (lad.getLogs().size() > 0) {

            SimpleDateFormat sDateFormat = new SimpleDateFormat(GlobalData.APP_DATE_FORMAT + " " + GlobalData.APP_TIME_FORMAT);

            new ShareLogs(getActivity(), sDateFormat, getString(R.string.seperator), 0);

            loghistorydialog = new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.share_logs)
                    .setPositiveButton(R.string.btn_share, null)
                    .create();
            View shareView = this.getActivity().getLayoutInflater().inflate(R.layout.share_multiple_log_history, null);

            final RadioButton rdBtncsv = (RadioButton) shareView.findViewById(R.id.radio_button_csv);
            final RadioButton rdBtnPdf = (RadioButton) shareView.findViewById(R.id.radio_button_pdf);

            final CheckBox rdAnnotation = (CheckBox) shareView.findViewById(R.id.radio_button_annotations_only);
            final CheckBox rdLogInterval = (CheckBox) shareView.findViewById(R.id.radio_button_loginterval);
            LinearLayout linearlayout = (LinearLayout) shareView.findViewById(R.id.ll_concatenate);
            RadioGroup rg = (RadioGroup) shareView.findViewById(R.id.radio_group_share_single_or_multiple);
            final EditText txt_start_interval = (EditText) shareView.findViewById(R.id.txt_start_interval);
            final EditText txt_end_interval = (EditText) shareView.findViewById(R.id.txt_end_interval);
            // Range from the first and last loaded row, in database format.
            strStartTime = lad.getLogs().get(0).getDate();
            strEndTime = lad.getLogs().get(lad.getLogs().size() - 1).getDate();
            Date startTime = IntervalCalculator.convertToDateFromSystemDate(strStartTime);
            final long _startTime = startTime.getTime();

            Date endTime = IntervalCalculator.convertToDateFromSystemDate(strEndTime);
            final long _endTime = endTime.getTime();

            txt_start_interval.setText(IntervalCalculator.convertToSystemTypeDate((strStartTime)));
            txt_end_interval.setText(IntervalCalculator.convertToSystemTypeDate(strEndTime));
            txt_start_interval.setEnabled(true);

            final Spinner s = (Spinner) shareView.findViewById(R.id.spinner_intervals);
            s.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1,
                                           int pos, long id) {
                    // Entries look like "<n> sec" or "<n> min"; store the interval in seconds
                    String s = arg0.getItemAtPosition(pos).toString();
                    String[] array = s.split(" ");
                    if (array[1].equals("sec")) {
                        spinnerpos = Integer.parseInt(array[0]);
                    } else {
                        spinnerpos = (Integer.parseInt(array[0])) * 60;
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });

            ArrayAdapter<CharSequence> adapter = ArrayAdapter
                    .createFromResource(this.getActivity(), R.array.intervals,
                            android.R.layout.simple_spinner_item);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // Apply the adapter to the spinner
            s.setAdapter(adapter);

            // Same pairing as in dialogConsecutive, with the end refilled by updateEndTime over
            // this session's first and last times.
            rdAnnotation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        rdLogInterval.setChecked(false);
                        rdLogInterval.setEnabled(false);
                        s.setEnabled(false);
                        txt_end_interval.setText(updateEndTime(_startTime, _endTime, spinnerpos));
                        txt_end_interval.setEnabled(false);
                    } else {
                        rdLogInterval.setChecked(true);
                        rdLogInterval.setEnabled(true);
                        s.setEnabled(true);
                        txt_end_interval.setText(updateEndTime(_startTime, _endTime, spinnerpos));
                        txt_end_interval.setEnabled(true);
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

            // Sessions with annotations start on annotations only with the time controls greyed
            // out and disabled.
            if (isAnnotationsOnlyFile) {
                TextView tv_start_time = (TextView) shareView.findViewById(R.id.tv_start_time);
                tv_start_time.setAlpha(0.38f);

                TextView tv_end_time = (TextView) shareView.findViewById(R.id.tv_end_time);
                tv_end_time.setAlpha(0.38f);

                TextView tv_loginterval = (TextView) shareView.findViewById(R.id.tv_loginterval);
                tv_loginterval.setAlpha(0.38f);

                TextView tv_timeinterval = (TextView) shareView.findViewById(R.id.tv_timeinterval);
                tv_timeinterval.setAlpha(0.38f);

                rdAnnotation.setClickable(true);
                rdAnnotation.setChecked(true);
                rdAnnotation.setEnabled(true);
                rdLogInterval.setEnabled(false);
                txt_start_interval.setEnabled(false);
                txt_end_interval.setEnabled(false);
                s.setEnabled(false);
            } else {
                rdLogInterval.setChecked(true);
                rdAnnotation.setEnabled(false);
            }

            loghistorydialog.setView(shareView);
            loghistorydialog.show();

            // Set after show so a failed check leaves the dialog open.
            Button theButton = loghistorydialog.getButton(DialogInterface.BUTTON_POSITIVE);
            theButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isAnnotationsOnly = rdAnnotation.isChecked();
                    spinnerpos = isAnnotationsOnly ? 1 : spinnerpos;
                    // -1 marks a time not found among the loaded rows.
                    int startIndex = -1;
                    int endIndex = -1;

                    // The export is named by the clicked row's old device name; createipdfbox
                    // falls back to probeName when it is empty.
                    deviceInfo.pName = dName;
                    String start = "";
                    String end = "";
                    // Entered times are converted back to database format; text that does not
                    // parse shows a toast and leaves the dialog open.
                    try {
                        start = IntervalCalculator.convertToDBTypeDate(txt_start_interval.getText().toString().trim());
                    } catch (Exception ex) {
                        start = lad.getLogs().get(0).getDate();
                        try {
                            System.out.println(">>>>>>>>>>>>issue Invalid Interval 4");
                            Toast.makeText(getActivity(), R.string.invalid_interval, Toast.LENGTH_SHORT).show();

                        } catch (Exception nx) {
                            //no action
                        }
                        return;
                    }
                    try {
                        end = IntervalCalculator.convertToDBTypeDate(txt_end_interval.getText().toString().trim());
                    } catch (Exception ex) {
                        end = lad.getLogs().get(lad.getLogs().size() - 1).getDate();
                        System.out.println(">>>>>>>>>>>>issue Invalid Interval 5");
                        Toast.makeText(getActivity(), R.string.invalid_interval, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Find the indices of the log entries matching the start and end dates
                    for (i = 0; i < lad.getLogs().size(); i++) {
                        if (lad.getLogs().get(i).getDate().equals(start)) {
                            startIndex = i;
                        }
                        if (lad.getLogs().get(i).getDate().equals(end)) {
                            endIndex = i;
                        }
                    }

                    // A usable range needs both times found and the start not after the end.
                    if (startIndex != -1 && endIndex != -1 && startIndex <= endIndex) {
                        if (isAnnotationsOnly) {
                            ArrayList<LogData> loghistory;
                            loghistory = getAnnotatedLogData(startIndex, endIndex);
                            if (loghistory.size() > 0) {
                                // The note as shown on screen goes into the export.
                                deviceInfo.note = log_note.getText().toString().trim();
                                if (rdBtncsv.isChecked()) {
                                    SharedPreferences sharedPref = getActivity().
                                            getSharedPreferences(getString(R.string.preference_file_key),
                                                    Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = sharedPref.edit();
                                    editor.putBoolean("IS_MULTIPLE", false);
                                    editor.putBoolean("ANNOTATION_ONLY", isAnnotationsOnly);
                                    editor.putInt("TIME_INTERVAL", spinnerpos);
                                    editor.apply();

                                    mDBListener.shareMultipleLogs(itemIds, 1,
                                            IntervalCalculator.convertToDBTypeDate(txt_start_interval.getText().toString().trim()),
                                            IntervalCalculator.convertToDBTypeDate(txt_end_interval.getText().toString().trim()));
                                } else {
                                    // PDF of just the chosen rows, built by PdfboxGenerationTask.
                                    createipdfbox(true, loghistory, deviceInfo, false);
                                }

                            } else {
                                System.out.println(">>>>>>>>>>>>issueK No data 3");
                                Toast.makeText(getActivity(), R.string.no_data_share, Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            deviceInfo.note = log_note.getText().toString().trim();
                            ArrayList<LogData> loghistory = getAnnotatedLogData(startIndex, endIndex, spinnerpos);
                            if (loghistory.size() > 0) {
                                if (rdBtncsv.isChecked()) {
                                    SharedPreferences sharedPref = getActivity().getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = sharedPref.edit();
                                    editor.putBoolean("IS_MULTIPLE", false);
                                    editor.putBoolean("ANNOTATION_ONLY", isAnnotationsOnly);
                                    editor.putInt("TIME_INTERVAL", spinnerpos);
                                    editor.apply();

                                    mDBListener.shareMultipleLogs(itemIds, 1,
                                            IntervalCalculator.convertToDBTypeDate(txt_start_interval.getText().toString().trim()),
                                            IntervalCalculator.convertToDBTypeDate(txt_end_interval.getText().toString().trim()));
                                } else {
                                    createipdfbox(true, loghistory, deviceInfo, false);
                                }

                            } else {
                                System.out.println(">>>>>>>>>>>>issueK No data 4");
                                Toast.makeText(getActivity(), R.string.no_data_share, Toast.LENGTH_SHORT).show();
                            }
                        }
                        // Closes after any attempt inside a valid range, even one that found
                        // nothing to share.
                        loghistorydialog.dismiss();
                    } else if (LogDataListAdapter.getInstance().getLogs().size() <= 0) {
                        // Outside a valid range the dialog stays open; when LogDataListAdapter
                        // holds logs, both fields are also reset to the full range.
                        System.out.println(">>>>>>>>>>>>issue Invalid Interval 6");
                        Toast.makeText(getActivity(), R.string.invalid_interval, Toast.LENGTH_SHORT).show();
                    } else {
                        try {
                            System.out.println(">>>>>>>>>>>>issue Invalid Interval 7");
                            Toast.makeText(getActivity(), R.string.invalid_interval, Toast.LENGTH_SHORT).show();

                        } catch (Exception nx) {
                            return;
                        }
                        txt_start_interval.setText((IntervalCalculator.convertToSystemTypeDate(strStartTime)));
                        txt_end_interval.setText(IntervalCalculator.convertToSystemTypeDate(strEndTime));
                    }
                }
            });

        }

    }

    /**
     * Stores the rows and device for setupPDFData, gives the device an export name from probeName
     * when pName is blank, and starts PdfboxGenerationTask.
     */
    public void createipdfbox(boolean showDialog, ArrayList<LogData> logdata, Device device, boolean ifconcatenate) {
        mlogData = logdata;
        mdeviceInfo = device;
        if (this.mdeviceInfo.pName == null || this.mdeviceInfo.pName.isEmpty()) {
            this.mdeviceInfo.pName = this.mdeviceInfo.probeName;
        }
        new PdfboxGenerationTask().execute();
    }

    /**
     * Builds the PDF table from mlogData: nine columns whose widths add up to 570, and one row per
     * log with a 1-based record number.
     */
    private Table setupPDFData() {
        String seperator = getString(R.string.seperator);
        List<Column> columns = new ArrayList<Column>();
        columns.add(new Column("Rec", 30));
        columns.add(new Column("Date", 65));
        columns.add(new Column("Time", 73));
        columns.add(new Column("pH", 48));
        columns.add(new Column("mV", 48));
        columns.add(new Column(tempLabel.getText().toString(), 50));
        columns.add(new Column("Annotated", 46));
        columns.add(new Column("Note", 140));
        columns.add(new Column("Status", 70));

        String[][] content = new String[mlogData.size()][9];
        String date;
        String datetime[];
        for (int i = 0; i < content.length; i++) {
            // The system-format date is split at its first space into date and rest, and the rest
            // at its next space into time and suffix, rejoined with one space; a rest without a
            // space becomes the time alone.
            date = IntervalCalculator.convertToSystemTypeDate(mlogData.get(i).getDate()).toUpperCase();
            datetime = date.split(" ", 2);
            content[i][0] = i + 1 + "";
            content[i][1] = datetime[0];
            String[] data = datetime[1].split(" ", 2);
            if(data.length >= 2)
            {
                content[i][2] = data[0]+" "+data[1];

                try {
                    // A round trip through ISO-8859-1 turns characters that charset cannot hold
                    // into '?'. When more than four appear, the surplus count is cut from the end:
                    // six '?' remove the last two characters.
                    byte[] dateStr = content[i][2].getBytes("ISO-8859-1");
                    content[i][2] = new String(dateStr, "ISO-8859-1");
                    if(content[i][2].contains("?") && (content[i][2].length() - content[i][2].replace("?", "").length()) > 4)
                    {
                        int tempCount = (content[i][2].length() - content[i][2].replace("?", "").length())-4;
                        content[i][2] = content[i][2].substring(0, (content[i][2].length() - tempCount));
                    }
                }catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }else{
                content[i][2] = data[0];

                try {
                    byte[] dateStr = content[i][2].getBytes("ISO-8859-1");
                    content[i][2] = new String(dateStr, "ISO-8859-1");
                    if(content[i][2].contains("?") && (content[i][2].length() - content[i][2].replace("?", "").length()) > 4)
                    {
                        int tempCount = (content[i][2].length() - content[i][2].replace("?", "").length())-4;
                        content[i][2] = content[i][2].substring(0, (content[i][2].length() - tempCount));
                    }
                }catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            try {
                // matches(",") is true only for a separator of exactly ","; values then use "." as
                // decimal mark, and for any other separator ",".
                if (seperator.matches(",")) {
                    content[i][3] = mlogData.get(i).getPhVal().replace(",", ".");
                    content[i][4] = mlogData.get(i).getMvVal().replace(",", ".");
                    content[i][5] = mlogData.get(i).getTempVal().replace(",", ".");
                } else {
                    content[i][3] = mlogData.get(i).getPhVal().replace(".", ",");
                    content[i][4] = mlogData.get(i).getMvVal().replace(".", ",");
                    content[i][5] = mlogData.get(i).getTempVal().replace(".", ",");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Annotated rows get "*", others a single space.
            content[i][6] = mlogData.get(i).isAnnotation ? "*" : " ";
            try {
                // Notes go through the same ISO-8859-1 round trip; if the charset is refused, the
                // raw note is kept.
                byte[] bytes = mlogData.get(i).getNote().getBytes("ISO-8859-1");
                content[i][7] = new String(bytes, "ISO-8859-1");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                content[i][7] = mlogData.get(i).getNote();
            }
            content[i][8] = mlogData.get(i).getStatus();
        }

        // Table height is the A4 height less 100, with 15-point rows, 9-point font, margin 10 and
        // cell margin 2.
        return new TableBuilder().setCellMargin(2).setColumns(columns).setContent(content)
                .setHeight(PAGE_SIZE.getHeight() - 20 - 80).setNumberOfRows(content.length).setRowHeight(15)
                .setMargin(10).setPageSize(PAGE_SIZE).setLandscape(false).setTextFont(GlobalData.TEXT_FONT).setFontSize(9).build();
    }

    /**
     * Only stores the rows; no PDF is started here.
     */
    public void createipdf(boolean showDialog, ArrayList<LogData> logdata, Device device, boolean ifconcatenate) {

        mlogData = logdata;
    }

    /**
     * Delegates to MeasureFragment.round with the same precision.
     */
    private static float round(float value, int precision) {
        return MeasureFragment.round(value, precision);
    }

    /**
     * Loads a session into the detail table and graph. updateAnnotations reads fragment fields
     * directly (chart, axes, adapter, mode flags) and so depends on them being set first.
     */
    private class WriteLog extends AsyncTask<Integer, LogData, Boolean> {
        // pH or mV (as the open session's mode) and temperature, x = the reading's date.
        private SimpleDataAdapter<Date, Float> pHmVAdapter = new SimpleDataAdapter<>(), tempAdapter = new SimpleDataAdapter<>();

        // Loads the LogHistory rows of the session at the clicked position. Temperature is stored
        // in the session's unit, which the axes were set to on the click.
        @Override
        protected Boolean doInBackground(Integer... params) {
            LogHistory item = logHistoryAdapter.getItem(params[0]);
            // id and deviceInfo are set here, on the worker thread, before any row is read.
            id = item.getId();
            deviceInfo = item.getDevice();
            ArrayList<LogData> logs = new ArrayList<>();
            SimpleDateFormat sdf = new SimpleDateFormat(GlobalData.DATABASE_DATE_FORMAT);
            DatabaseHelper helper = new DatabaseHelper(getActivity());
            SQLiteDatabase db = helper.getReadableDatabase();
            // Every LogHistory row of the session, in the order SQLite returns them, since the
            // query has no ORDER BY.
            Cursor cursor = db.rawQuery("select * from LogHistory where id = ?", new String[]{String.valueOf(id)});
            // Cancellation is checked per row, so a newer click stops the read between two rows.
            while (!isCancelled() && cursor.moveToNext()) {
                // Temperature is reformatted to one decimal with the default locale; each alarm
                // and range column is read as true when it holds 1.
                LogData log = new LogData(cursor.getString(cursor.getColumnIndex("pH")), cursor.getString(cursor.getColumnIndex("mV")),
                        String.format("%.1f", FloatVal.valueOf(cursor.getString(cursor.getColumnIndex("temperature")))),
                        cursor.getString(cursor.getColumnIndex("date")), cursor.getString(cursor.getColumnIndex("note")), cursor.getString(cursor.getColumnIndex("status")),
                        cursor.getInt(cursor.getColumnIndex("user_ph_Alarm")) == 1, cursor.getInt(cursor.getColumnIndex("user_mV_Alarm")) == 1,
                        cursor.getInt(cursor.getColumnIndex("user_temp_Alarm")) == 1, cursor.getInt(cursor.getColumnIndex("annotation")) == 1,
                        cursor.getInt(cursor.getColumnIndex("ph_range_exceeded")) == 1, cursor.getInt(cursor.getColumnIndex("mv_range_exceeded")) == 1,
                        cursor.getInt(cursor.getColumnIndex("temp_range_exceeded")) == 1, cursor.getInt(cursor.getColumnIndex("out_cal_range")) == 1);
                // An unparsable date puts the point at the current time.
                Date date = new Date();
                try {
                    date = sdf.parse(log.getDate());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // pH or mV by isPHMode, as set on the click that started this task.
                pHmVAdapter.add(new DataPoint<>(date, FloatVal.parseFloat(isPHMode ? log.getPhVal() : log.getMvVal())));
                tempAdapter.add(new DataPoint<>(date, round(FloatVal.parseFloat(log.getTempVal()), 1)));
                logs.add(log);
                // Each row is handed to the table as soon as it is read.
                publishProgress(log);
            }
            cursor.close();
            db.close();
            helper.close();
            // The full session is left in mlogData for setupPDFData.
            mlogData = logs;
            // A cancelled task returns false; AsyncTask then calls onCancelled instead of
            // onPostExecute, so its points never reach the series.
            return !isCancelled();
        }

        // Rows of a cancelled task still queued here are dropped, so they never reach the table
        // of the session opened after it.
        @Override
        protected void onProgressUpdate(LogData... values) {
            if (isCancelled()) return;
            logDetailAdapter.addItem(values[0]);
            logDetailAdapter.notifyDataSetChanged();
        }

        // Every row is in logDetailAdapter by now, which updateAnnotations walks.
        @Override
        protected void onPostExecute(Boolean result) {
            // The adapters are attached only when complete, so the chart receives the whole
            // session at once.
            pHmVSeries.setDataAdapter(pHmVAdapter);
            tempSeries.setDataAdapter(tempAdapter);
            updateAnnotations();
        }

        // Replaces the chart's annotations with annotation lines and alarm markers for every log entry.
        private void updateAnnotations() {
            // Clears the existing annotation set, ignoring any error, then walks every row: an
            // annotated row gets a green line behind the data, and the first matching alarm case
            // below adds markers, red for an exceeded range and yellow for a user alarm.
            try {
                AnnotationsManager annotationsManager = shinobiChart.getAnnotationsManager();
                try
                {
                    Set annotations = annotationsManager.getAnnotations();
                    annotations.clear();
                }
                catch (Exception e) {

                }
                Annotation annotationLine;

                ImageView imgRedPoint;
                ImageView imgYellowPoint;
                ViewAnnotation viewAnnotation;

                SimpleDateFormat sdf = new SimpleDateFormat(GlobalData.DATABASE_DATE_FORMAT);
                IS_ANNOTATION_DONE = true;

                for (LogData log : logDetailAdapter.getLogs()) {
                    Date currentDate = new Date();
                    try {
                        currentDate = sdf.parse(log.date);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    if (log.isAnnotation) {
                        // Line of width 2 at the row's time, spanning the pH/mV axis.
                        annotationLine = annotationsManager.addVerticalLineAnnotation(currentDate, 2f, xAxis, yAxis);
                        annotationLine.setPosition(Annotation.Position.BEHIND_DATA);
                        annotationLine.getStyle().setBackgroundColor(Color.argb(150, 0, 255, 0));
                    }

                    // Only the first matching case adds markers. Value markers go on yAxis at the
                    // pH or mV rounded to 2 places; temperature markers go on tempAxis at the °F
                    // value when the app shows °F and the row has one, else at the stored value.
                    // An mV session row with mV range exceeded and a user temperature alarm gets a
                    // yellow temperature marker and a red mV marker.
                    if (log.phRangeExceedAlarm && log.tempRangeExceedAlarm && isPHMode) {
                        imgRedPoint = new ImageView(getActivity());
                        imgRedPoint.setImageResource(R.drawable.graphcircle_red);
                        viewAnnotation = annotationsManager.addViewAnnotation(imgRedPoint, currentDate,
                                round(FloatVal.valueOf(log.getPhVal()),2), xAxis, yAxis);
                        viewAnnotation.getStyle().setBackgroundColor(Color.argb(100, 255, 0, 0));

                        if (!isCelsius && log.getTempF() != null) {
                            imgRedPoint = new ImageView(getActivity());
                            imgRedPoint.setImageResource(R.drawable.graphcircle_red);
                            viewAnnotation = annotationsManager.addViewAnnotation(imgRedPoint, currentDate,
                                    FloatVal.valueOf(log.getTempF()), xAxis, tempAxis);
                            viewAnnotation.getStyle().setBackgroundColor(Color.argb(100, 255, 0, 0));
                        } else {
                            imgRedPoint = new ImageView(getActivity());
                            imgRedPoint.setImageResource(R.drawable.graphcircle_red);
                            viewAnnotation = annotationsManager.addViewAnnotation(imgRedPoint, currentDate,
                                    FloatVal.valueOf(log.getTempVal()), xAxis, tempAxis);
                            viewAnnotation.getStyle().setBackgroundColor(Color.argb(100, 255, 0, 0));
                        }

                    } else if (log.phRangeExceedAlarm && log.userTempAlarm && isPHMode) {
                        if (!isCelsius && log.getTempF() != null) {
                            imgYellowPoint = new ImageView(getActivity());
                            imgYellowPoint.setImageResource(R.drawable.graphcircle_yellow);
                            viewAnnotation = annotationsManager.addViewAnnotation(imgYellowPoint, currentDate,
                                    FloatVal.valueOf(log.getTempF()), xAxis, tempAxis);
                            viewAnnotation.getStyle().setBackgroundColor(Color.argb(100, 255, 0, 0));
                        } else {
                            imgYellowPoint = new ImageView(getActivity());
                            imgYellowPoint.setImageResource(R.drawable.graphcircle_yellow);
                            viewAnnotation = annotationsManager.addViewAnnotation(imgYellowPoint, currentDate,
                                    FloatVal.valueOf(log.getTempVal()), xAxis, tempAxis);
                            viewAnnotation.getStyle().setBackgroundColor(Color.argb(100, 255, 0, 0));
                        }

                        imgRedPoint = new ImageView(getActivity());
                        imgRedPoint.setImageResource(R.drawable.graphcircle_red);
                        viewAnnotation = annotationsManager.addViewAnnotation(imgRedPoint, currentDate,
                                round(FloatVal.valueOf(log.getPhVal()),2), xAxis, yAxis);
                        viewAnnotation.getStyle().setBackgroundColor(Color.argb(100, 255, 0, 0));

                    } else if (log.mvRangeExceedAlarm && log.tempRangeExceedAlarm && !isPHMode) {
                        if (!isCelsius && log.getTempF() != null) {
                            imgRedPoint = new ImageView(getActivity());
                            imgRedPoint.setImageResource(R.drawable.graphcircle_red);
                            viewAnnotation = annotationsManager.addViewAnnotation(imgRedPoint, currentDate,
                                    FloatVal.valueOf(log.getTempF()), xAxis, tempAxis);
                            viewAnnotation.getStyle().setBackgroundColor(Color.argb(100, 255, 0, 0));
                        } else {
                            imgRedPoint = new ImageView(getActivity());
                            imgRedPoint.setImageResource(R.drawable.graphcircle_red);
                            viewAnnotation = annotationsManager.addViewAnnotation(imgRedPoint, currentDate,
                                    FloatVal.valueOf(log.getTempVal()), xAxis, tempAxis);
                            viewAnnotation.getStyle().setBackgroundColor(Color.argb(100, 255, 0, 0));
                        }

                        imgRedPoint = new ImageView(getActivity());
                        imgRedPoint.setImageResource(R.drawable.graphcircle_red);
                        viewAnnotation = annotationsManager.addViewAnnotation(imgRedPoint, currentDate,
                                round(FloatVal.valueOf(log.getMvVal()), 2), xAxis, yAxis);
                        viewAnnotation.getStyle().setBackgroundColor(Color.argb(100, 255, 0, 0));

                    } else if (log.mvRangeExceedAlarm && log.userTempAlarm && !isPHMode) {
                        if (!isCelsius && log.getTempF() != null) {
                            imgYellowPoint = new ImageView(getActivity());
                            imgYellowPoint.setImageResource(R.drawable.graphcircle_yellow);
                            viewAnnotation = annotationsManager.addViewAnnotation(imgYellowPoint, currentDate,
                                    FloatVal.valueOf(log.getTempF()), xAxis, tempAxis);
                            viewAnnotation.getStyle().setBackgroundColor(Color.argb(100, 255, 0, 0));
                        } else {
                            imgYellowPoint = new ImageView(getActivity());
                            imgYellowPoint.setImageResource(R.drawable.graphcircle_yellow);
                            viewAnnotation = annotationsManager.addViewAnnotation(imgYellowPoint, currentDate,
                                    FloatVal.valueOf(log.getTempVal()), xAxis, tempAxis);
                            viewAnnotation.getStyle().setBackgroundColor(Color.argb(100, 255, 0, 0));
                        }

                        imgRedPoint = new ImageView(getActivity());
                        imgRedPoint.setImageResource(R.drawable.graphcircle_red);
                        viewAnnotation = annotationsManager.addViewAnnotation(imgRedPoint, currentDate,
                                round(FloatVal.valueOf(log.getMvVal()), 2), xAxis, yAxis);
                        viewAnnotation.getStyle().setBackgroundColor(Color.argb(100, 255, 0, 0));

                    } else if (log.tempRangeExceedAlarm && log.userPHAlarm) {
                        // These two cases do not check isPHMode, so the value they mark, pH or mV,
                        // is chosen by the alarm rather than by the session mode.
                        if (!isCelsius && log.getTempF() != null) {
                            imgRedPoint = new ImageView(getActivity());
                            imgRedPoint.setImageResource(R.drawable.graphcircle_red);
                            viewAnnotation = annotationsManager.addViewAnnotation(imgRedPoint, currentDate,
                                    FloatVal.valueOf(log.getTempF()), xAxis, tempAxis);
                            viewAnnotation.getStyle().setBackgroundColor(Color.argb(100, 255, 0, 0));
                        } else {
                            imgRedPoint = new ImageView(getActivity());
                            imgRedPoint.setImageResource(R.drawable.graphcircle_red);
                            viewAnnotation = annotationsManager.addViewAnnotation(imgRedPoint, currentDate,
                                    FloatVal.valueOf(log.getTempVal()), xAxis, tempAxis);
                            viewAnnotation.getStyle().setBackgroundColor(Color.argb(100, 255, 0, 0));
                        }

                        imgYellowPoint = new ImageView(getActivity());
                        imgYellowPoint.setImageResource(R.drawable.graphcircle_yellow);
                        viewAnnotation = annotationsManager.addViewAnnotation(imgYellowPoint, currentDate,
                                round(FloatVal.valueOf(log.getPhVal()), 2), xAxis, yAxis);
                        viewAnnotation.getStyle().setBackgroundColor(Color.argb(100, 255, 0, 0));

                    } else if (log.tempRangeExceedAlarm && log.userMVAlarm) {
                        if (!isCelsius && log.getTempF() != null) {
                            imgRedPoint = new ImageView(getActivity());
                            imgRedPoint.setImageResource(R.drawable.graphcircle_red);
                            viewAnnotation = annotationsManager.addViewAnnotation(imgRedPoint, currentDate,
                                    FloatVal.valueOf(log.getTempF()), xAxis, tempAxis);
                            viewAnnotation.getStyle().setBackgroundColor(Color.argb(100, 255, 0, 0));
                        } else {
                            imgRedPoint = new ImageView(getActivity());
                            imgRedPoint.setImageResource(R.drawable.graphcircle_red);
                            viewAnnotation = annotationsManager.addViewAnnotation(imgRedPoint, currentDate,
                                    FloatVal.valueOf(log.getTempVal()), xAxis, tempAxis);
                            viewAnnotation.getStyle().setBackgroundColor(Color.argb(100, 255, 0, 0));
                        }

                        imgYellowPoint = new ImageView(getActivity());
                        imgYellowPoint.setImageResource(R.drawable.graphcircle_yellow);
                        viewAnnotation = annotationsManager.addViewAnnotation(imgYellowPoint, currentDate,
                                round(FloatVal.valueOf(log.getMvVal()), 2), xAxis, yAxis);
                        viewAnnotation.getStyle().setBackgroundColor(Color.argb(100, 255, 0, 0));

                    } else if (log.userPHAlarm && log.userTempAlarm && isPHMode) {
                        if (!isCelsius && log.getTempF() != null) {
                            imgYellowPoint = new ImageView(getActivity());
                            imgYellowPoint.setImageResource(R.drawable.graphcircle_yellow);
                            viewAnnotation = annotationsManager.addViewAnnotation(imgYellowPoint, currentDate,
                                    FloatVal.valueOf(log.getTempF()), xAxis, tempAxis);
                            viewAnnotation.getStyle().setBackgroundColor(Color.argb(100, 255, 0, 0));
                        } else {
                            imgYellowPoint = new ImageView(getActivity());
                            imgYellowPoint.setImageResource(R.drawable.graphcircle_yellow);
                            viewAnnotation = annotationsManager.addViewAnnotation(imgYellowPoint, currentDate,
                                    FloatVal.valueOf(log.getTempVal()), xAxis, tempAxis);
                            viewAnnotation.getStyle().setBackgroundColor(Color.argb(100, 255, 0, 0));
                        }
                        imgYellowPoint = new ImageView(getActivity());
                        imgYellowPoint.setImageResource(R.drawable.graphcircle_yellow);
                        viewAnnotation = annotationsManager.addViewAnnotation(imgYellowPoint, currentDate,
                                round(FloatVal.valueOf(log.getPhVal()), 2), xAxis, yAxis);
                        viewAnnotation.getStyle().setBackgroundColor(Color.argb(100, 255, 0, 0));

                    } else if (log.userMVAlarm && log.userTempAlarm && !isPHMode) {
                        if (!isCelsius && log.getTempF() != null) {
                            imgYellowPoint = new ImageView(getActivity());
                            imgYellowPoint.setImageResource(R.drawable.graphcircle_yellow);
                            viewAnnotation = annotationsManager.addViewAnnotation(imgYellowPoint, currentDate,
                                    FloatVal.valueOf(log.getTempF()), xAxis, tempAxis);
                            viewAnnotation.getStyle().setBackgroundColor(Color.argb(100, 255, 0, 0));
                        } else {
                            imgYellowPoint = new ImageView(getActivity());
                            imgYellowPoint.setImageResource(R.drawable.graphcircle_yellow);
                            viewAnnotation = annotationsManager.addViewAnnotation(imgYellowPoint, currentDate,
                                    FloatVal.valueOf(log.getTempVal()), xAxis, tempAxis);
                            viewAnnotation.getStyle().setBackgroundColor(Color.argb(100, 255, 0, 0));
                        }

                        imgYellowPoint = new ImageView(getActivity());
                        imgYellowPoint.setImageResource(R.drawable.graphcircle_yellow);
                        viewAnnotation = annotationsManager.addViewAnnotation(imgYellowPoint, currentDate,
                                round(FloatVal.valueOf(log.getMvVal()), 2), xAxis, yAxis);
                        viewAnnotation.getStyle().setBackgroundColor(Color.argb(100, 255, 0, 0));

                    } else if (log.phRangeExceedAlarm && isPHMode) {
                        // Single-alarm cases follow, each marking one value or temperature.
                        imgRedPoint = new ImageView(getActivity());
                        imgRedPoint.setImageResource(R.drawable.graphcircle_red);
                        viewAnnotation = annotationsManager.addViewAnnotation(imgRedPoint, currentDate,
                                round(FloatVal.valueOf(log.getPhVal()), 2), xAxis, yAxis);
                        viewAnnotation.getStyle().setBackgroundColor(Color.argb(100, 255, 0, 0));

                    } else if (log.mvRangeExceedAlarm && !isPHMode) {
                        imgRedPoint = new ImageView(getActivity());
                        imgRedPoint.setImageResource(R.drawable.graphcircle_red);
                        viewAnnotation = annotationsManager.addViewAnnotation(imgRedPoint, currentDate,
                                round(FloatVal.valueOf(log.getMvVal()), 2), xAxis, yAxis);
                        viewAnnotation.getStyle().setBackgroundColor(Color.argb(100, 255, 0, 0));

                    } else if (log.userMVAlarm && !isPHMode) {
                        imgYellowPoint = new ImageView(getActivity());
                        imgYellowPoint.setImageResource(R.drawable.graphcircle_yellow);
                        viewAnnotation = annotationsManager.addViewAnnotation(imgYellowPoint, currentDate,
                                round(FloatVal.valueOf(log.getMvVal()), 2), xAxis, yAxis);
                        viewAnnotation.getStyle().setBackgroundColor(Color.argb(100, 255, 0, 0));

                    } else if (log.userPHAlarm && isPHMode) {
                        imgYellowPoint = new ImageView(getActivity());
                        imgYellowPoint.setImageResource(R.drawable.graphcircle_yellow);
                        viewAnnotation = annotationsManager.addViewAnnotation(imgYellowPoint, currentDate,
                                round(FloatVal.valueOf(log.getPhVal()), 2), xAxis, yAxis);
                        viewAnnotation.getStyle().setBackgroundColor(Color.argb(100, 255, 0, 0));

                    } else if (log.tempRangeExceedAlarm) {
                        if (!isCelsius && log.getTempF() != null) {
                            imgRedPoint = new ImageView(getActivity());
                            imgRedPoint.setImageResource(R.drawable.graphcircle_red);
                            viewAnnotation = annotationsManager.addViewAnnotation(imgRedPoint, currentDate,
                                    FloatVal.valueOf(log.getTempF()), xAxis, tempAxis);
                            viewAnnotation.getStyle().setBackgroundColor(Color.argb(100, 255, 0, 0));
                        } else {
                            imgRedPoint = new ImageView(getActivity());
                            imgRedPoint.setImageResource(R.drawable.graphcircle_red);
                            viewAnnotation = annotationsManager.addViewAnnotation(imgRedPoint, currentDate,
                                    FloatVal.valueOf(log.getTempVal()), xAxis, tempAxis);
                            viewAnnotation.getStyle().setBackgroundColor(Color.argb(100, 255, 0, 0));
                        }

                    } else if (log.userTempAlarm) {
                        if (!isCelsius && log.getTempF() != null) {
                            imgYellowPoint = new ImageView(getActivity());
                            imgYellowPoint.setImageResource(R.drawable.graphcircle_yellow);
                            viewAnnotation = annotationsManager.addViewAnnotation(imgYellowPoint, currentDate,
                                    FloatVal.valueOf(log.getTempF()), xAxis, tempAxis);
                            viewAnnotation.getStyle().setBackgroundColor(Color.argb(100, 255, 0, 0));
                        } else {
                            imgYellowPoint = new ImageView(getActivity());
                            imgYellowPoint.setImageResource(R.drawable.graphcircle_yellow);
                            viewAnnotation = annotationsManager.addViewAnnotation(imgYellowPoint, currentDate,
                                    FloatVal.valueOf(log.getTempVal()), xAxis, tempAxis);
                            viewAnnotation.getStyle().setBackgroundColor(Color.argb(100, 255, 0, 0));
                        }

                    } else if (log.outOfCalRangeAlarm && isPHMode) {
                        // Outside the calibration range gives a yellow marker on the value of the
                        // session's mode.
                        imgYellowPoint = new ImageView(getActivity());
                        imgYellowPoint.setImageResource(R.drawable.graphcircle_yellow);
                        viewAnnotation = annotationsManager.addViewAnnotation(imgYellowPoint, currentDate,
                                round(FloatVal.valueOf(log.getPhVal()),2), xAxis, yAxis);
                        viewAnnotation.getStyle().setBackgroundColor(Color.argb(100, 255, 0, 0));

                    } else if (log.outOfCalRangeAlarm &&  !isPHMode) {
                        imgYellowPoint = new ImageView(getActivity());
                        imgYellowPoint.setImageResource(R.drawable.graphcircle_yellow);
                        viewAnnotation = annotationsManager.addViewAnnotation(imgYellowPoint, currentDate,
                                round(FloatVal.valueOf(log.getMvVal()),2), xAxis, yAxis);
                        viewAnnotation.getStyle().setBackgroundColor(Color.argb(100, 255, 0, 0));
                    }
                }

            } catch (java.util.ConcurrentModificationException e) {
                // If the row list changes during the walk, the remaining rows get no markers and
                // the error is logged.
                Log.e("EXP", "ConcurrentModificationException");
            }

            try {
                // Redraws only after graphInitialization has finished; a missing axis is logged.
                if (isGraphInitialized)
                shinobiChart.redrawChart();
            } catch (Exception e) {
                Log.e("LogHistoryFragment", "Axis missing");
            }

        }
    }

    /**
     * Deletes every selected session from the database in the background, then removes those rows
     * from the list, leaves edit mode and reloads the list with the applied filter.
     */
    private class DeleteLog extends AsyncTask<Integer, Integer, Boolean> {
        private ProgressDialog ringProgressDialog;
        /**
         * Becomes true once any row was deleted; false gives the select-data toast.
         */
        boolean isSelected = false;
        ArrayList<Integer> listIds = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            isSelected = false;
            listIds.clear();
            // Not cancelable by touch; back closes the dialog but the delete carries on.
            ringProgressDialog = new ProgressDialog(getActivity()) {
                @Override
                public void onBackPressed() {
                    ringProgressDialog.dismiss();
                    ringProgressDialog = null;
                }
            };

            ringProgressDialog.setTitle("Please wait ...");
            ringProgressDialog.setMessage("Deleting selected logs");
            ringProgressDialog.setCancelable(false);
            ringProgressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Integer... params) {
            // Reads the adapter's rows from the worker thread while the progress dialog covers the
            // screen.
            deleteLogHistory();
            return true;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (!isSelected) {
                Toast.makeText(getActivity(), R.string.select_data_delete, Toast.LENGTH_SHORT).show();
            }
            // The index advances only when no row was removed, so runs of selected rows are all
            // removed.
            for (int i = 0; i < logHistoryAdapter.getCount(); ) {
                if (logHistoryAdapter.getItem(i).isSelected()) {
                    logHistoryAdapter.removeItem(i);
                } else {
                    i++;
                }
            }
            logHistoryAdapter.notifyDataSetChanged();
            if (logHistoryAdapter.getCount() <= 0) {
                btnEditHistory.setEnabled(false);
                btnFilterHistory.setEnabled(false);
                txtNoData.setVisibility(View.VISIBLE);
            }
            editLogHistoryRecords(false);
            // Reloads from the database after the local removal, under the filter saved in
            // preferences.
            prepareLogHistoryBasedOnAppliedFilter(readSelectedSensorPreferences());
            Log.e("SEL PROBE", managerActivity.readSelectedSensorPreferences());
            // The dialog may already be gone if back was pressed.
            if (ringProgressDialog != null) {
                ringProgressDialog.dismiss();
                ringProgressDialog = null;
            }
        }

        private void deleteLogHistory() {
            DatabaseConnector db = new DatabaseConnector(getActivity());
            for (int i = 0; i < logHistoryAdapter.getCount(); i++) {
                if (logHistoryAdapter.getItem(i).isSelected()) {
                    Log.e("DELETE IS SELECTED", logHistoryAdapter.getItem(i).getId() + " " + String.valueOf(i));
                    db.deleteLogSession(logHistoryAdapter.getItem(i).getId());
                    isSelected = true;
                } else {
                    Log.e("DELETE NOT SELECTED", logHistoryAdapter.getItem(i).getId() + " " + String.valueOf(i));
                }
            }
        }
    }

    /**
     * Builds a PDF of mlogData with PDFTableGenerator.generatePDF behind its own progress dialog,
     * then offers it through a share chooser.
     */
    public class PdfboxGenerationTaski extends AsyncTask<Void, Void, String> {
        String filename;
        ArrayList<List<LogData>> lists;

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            pdia = new ProgressDialog(getActivity());
            pdia.setMessage("Creating PDF...");
            pdia.show();
            pdia.setCancelable(false);
            pdia.setCanceledOnTouchOutside(false);
        }

        @Override
        protected String doInBackground(Void... params) {

            try {
                // PDFBox on Android needs its resources loaded before a document is built.
                PDFBoxResourceLoader.init(getActivity());
                try {
                    mngr = getActivity().getAssets();
                    in = mngr.open("logo_hannah.png");
                    in2 = mngr.open("hannablue.jpg");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    PDFTableGenerator pdfTableGenerator = new PDFTableGenerator();
                    filename = pdfTableGenerator.generatePDF(getActivity(), setupPDFData(), in, in2, mdeviceInfo, mdeviceInfo.pName);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (COSVisitorException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // null when generation failed; no chooser is shown then.
            return filename;
        }

        @Override
        protected void onPostExecute(String filename) {
            if (pdia != null) {
                pdia.dismiss();
                pdia = null;
            }

            Intent intentShareEmail = new Intent(Intent.ACTION_SEND);
            intentShareEmail.setType("application/pdf");
            intentShareEmail.putExtra(Intent.EXTRA_EMAIL, "");
            intentShareEmail.putExtra(Intent.EXTRA_SUBJECT, "Hanna Data Log");
            intentShareEmail.putExtra(Intent.EXTRA_TEXT, "Hanna pH Data");

            if (filename != null) {
                File file = new File(filename);
                // The file is shared as a content URI through the app's FileProvider authority,
                // read from resources.
                Uri uri = FileProvider.getUriForFile(getActivity(), getActivity().getString(R.string.file_provider), file);
                intentShareEmail.putExtra(Intent.EXTRA_STREAM, uri);
                Intent chooser = Intent.createChooser(intentShareEmail, "Send File");
                startActivity(chooser);
            }

        }
    }

    /**
     * Same as PdfboxGenerationTaski, but progress is shown through DBListener and
     * generatePDFmultiple returns a file whose absolute path is shared.
     */
    public class PdfboxGenerationTask extends AsyncTask<Void, Void, String> {
        String filename;
        ArrayList<List<LogData>> lists;

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            // Progress starts at 0; the listener passed to generatePDFmultiple can report further
            // progress.
            mDBListener.showDialog(getActivity());
            mDBListener.updateDialogProgress(0);

        }

        @Override
        protected String doInBackground(Void... params) {

            try {
                PDFBoxResourceLoader.init(getActivity());
                try {
                    mngr = getActivity().getAssets();
                    in = mngr.open("logo_hannah.png");
                    in2 = mngr.open("hannablue.jpg");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    PDFTableGenerator pdfTableGenerator = new PDFTableGenerator();
                    // A failure here leaves filename null, so no chooser follows.
                    filename = pdfTableGenerator.generatePDFmultiple(mDBListener, getActivity(), setupPDFData(), in, in2, mdeviceInfo, mdeviceInfo.pName, 0, 100, 0.0).getAbsolutePath();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (COSVisitorException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return filename;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(String filename) {
            // The dialog is closed before the chooser opens, with or without a file.
            mDBListener.dismissDialog();

            Intent intentShareEmail = new Intent(Intent.ACTION_SEND);
            intentShareEmail.setType("application/pdf");
            intentShareEmail.putExtra(Intent.EXTRA_EMAIL, "");
            intentShareEmail.putExtra(Intent.EXTRA_SUBJECT, "Hanna Data Log");
            intentShareEmail.putExtra(Intent.EXTRA_TEXT, "Hanna pH Data");

            if (filename != null) {
                File file = new File(filename);
                Uri uri = FileProvider.getUriForFile(getActivity(), getActivity().getString(R.string.file_provider), file);
                intentShareEmail.putExtra(Intent.EXTRA_STREAM, uri);
                Intent chooser = Intent.createChooser(intentShareEmail, "Send File");
                startActivity(chooser);
            }

        }
    }

}
