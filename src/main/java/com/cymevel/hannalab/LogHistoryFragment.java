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

/**
 * Fragment showing the log history and the details of a selected log.
 * Use the {@link LogHistoryFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class  LogHistoryFragment extends Fragment
        implements AdapterView.OnItemClickListener, View.OnClickListener,
        AbsListView.OnScrollListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mFragmentName;
    private String mParam2;

    private static final String TAG = "LogHistoryFragment";
    private static View rootView;
    private static boolean IS_ANNOTATION_DONE = false;
    private Handler mHandler;
    private LogHistoryAdapter logHistoryAdapter;
    private LogDetailAdapter logDetailAdapter;

    private ChartView chartFragment;
    private ShinobiChart shinobiChart;
    private static boolean isEditMode = false;
    private SimpleDateFormat dateFormat;

    private ListView logHistory;
    private ListView logDetail;
    private TextView recorded_time, log_note, device_alias_name;
    private TextView txtNoData;
    private ImageButton btnBack, btnDelete, btnEditLogNote, btnEditProbeName;
    private Button btnGraphLogDetail, btnShareLogDetail, btnShareLogHistory, btnFilterHistory, btnDeleteLogHistory, btnEditHistory;

    private LineSeries tempSeries;
    private LineSeries pHmVSeries;
    private NumberAxis tempAxis;
    private NumberAxis yAxis;
    private TextView tempLabel;
    private DateTimeAxis xAxis;

    public Device deviceInfo = null;

    private boolean isTableMode = true;
    private boolean isCelsius;
    private int istableMode = 1;
    private boolean isPHMode;
    private RelativeLayout editOptions, rel_cal_last_beaker;
    TextView tv_glp_ph_beaker1, tv_glp_ph_beaker2, tv_glp_ph_beaker3, tv_glp_ph_beaker4, tv_glp_ph_beaker5;
    TextView tv_glp_temp_beaker1, tv_glp_temp_beaker2, tv_glp_temp_beaker3, tv_glp_temp_beaker4, tv_glp_temp_beaker5;
    TextView tv_glp_mv_beaker1, tv_glp_mv_beaker2, tv_glp_mv_beaker3, tv_glp_mv_beaker4, tv_glp_mv_beaker5;
    TextView tv_glp_slope_val_beaker1, tv_glp_slope_val_beaker2, tv_glp_slope_val_beaker3, tv_glp_slope_val_beaker4, tv_glp_slope_lbl_beaker1, tv_glp_slope_lbl_beaker2, tv_glp_slope_lbl_beaker3, tv_glp_slope_lbl_beaker4;
    TextView tv_glp_date_beaker1, tv_glp_date_beaker2, tv_glp_date_beaker3, tv_glp_date_beaker4, tv_glp_date_beaker5;

    private AlertDialog.Builder filterBuilder = null, probeRenameBuilder = null, probeNoteBuilder = null;

    private LinearLayout layout_log_history, layout_type, layout_log_detail, graph_detail, table_detail, glp_layout, scrollView, layout_probeinfo, layout_probedata, layout_logdata;
    public LinearLayout layout_log_detail_contents;
    private DBListener mDBListener;

    private TextView txt_edit_log_note;
    private boolean isGraphInitialized = false;
    private boolean isGraphMode = false;

    private int activePosition = -1;

    private boolean IS_CREATE_FLAG = false;

    ImageView button_graph, button_table, button_share, button_glp;

    private SharedPreferences sharedPref;

    public PdfDocument document = null;


    private InputStream in,in2;
    /**
     * Margins, font size and row height for the exported table, in PDF points.
     */
    private static final float CELL_MARGIN = 2, MARGIN = 10, FONT_SIZE = 9, ROW_HEIGHT = 15;
    /**
     * PDFBox measures in points; A4 is about 595 by 842 points, used in portrait since
     * IS_LANDSCAPE is false.
     */
    private static final PDRectangle PAGE_SIZE = PDRectangle.A4;
    private static final boolean IS_LANDSCAPE = false;


    LinearLayout LL, LL1;

    private static int id;
    String dName = "";

    TextView glp_offset, glp_average_slope, glp_last_calibration_date;


    AlertDialog filenamedialog ,filterlogs, loghistorydialog, loghistoryconcatedialog,  mergefiledialog, probrenamedialog, probnotedialog;
    TableLayout tableLayout;
    TableLayout.LayoutParams tableLayoutParams;


    int i=1,rowcnt=0;
    int spinnerpos = 1;
    ArrayList<LinearLayout> linearLayouts = new ArrayList<>();
    ArrayList<TableLayout> tableLayouts = new ArrayList<>();
    private String temp_label = "";
    public String[] column = new String[] {"Rec","Date", "Time" , "pH" , "mV" , "T(°C)" , "Annotated" , "Note" , "Status"};

    private ArrayList<String> probeNames;
    int mstartPos, mendPos;

    ArrayList<Integer> itemIds;

    View view;



    /**
     * E X P O R T & M A I L L  O G  F I L E
     */

    Device mdeviceInfo;
    AssetManager mngr;
    ArrayList<com.cymevel.hannalab.model.LogData> mlogData;
    boolean chkfile = false;
    boolean chkautosave = false;
    boolean chkconsecutive = false;
    boolean chkprobedetail = false;
    long selectedendInterval;

    /**
     * P D F  O F F L I N E
     */

    private boolean isAnnotationsOnlyFile = false;
    private boolean isbtnShare = false;
    private boolean isAnnotated = false;

    boolean recordsOk = true;

    final String[] permissions = {"android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    private boolean denied = false;

    private AsyncTask writeTask, deleteTask;

    ProgressDialog pdia;

    AlertDialog noautosavedialog, noconsicutivedialog,noprobdetaildialog;

    private static LogHistoryFragment logHistoryFragment;

    ManagerActivity managerActivity;

    private OnFragmentInteractionListener mListener;

    private String strStartTime, strEndTime;

    LinearLayout layout_table;


    /**
     * Every construction, including the system re-creating the fragment, replaces the static
     * instance returned by getInstance. That instance is the most recently constructed fragment,
     * not necessarily the one attached.
     */
    public LogHistoryFragment() {
        // Required empty public constructor
        logHistoryFragment = this;
    }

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

        LogHistoryFragment fragment = new LogHistoryFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        // The constructor has already stored this fragment as the static instance; the assignment
        // here leaves the same result.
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
        deviceInfo = null;

        // Uses the default locale. The pattern is the app date format and the app time format
        // joined by a single space.
        dateFormat =
                new SimpleDateFormat(GlobalData.APP_DATE_FORMAT + " " + GlobalData.APP_TIME_FORMAT);

        // The fragment needs an attached activity here; getActivity() is used without a null
        // check.
        sharedPref = getActivity().getSharedPreferences("PREFERENCE_DATA", Context.MODE_PRIVATE);

        SharedPreferences.Editor prefEditor = sharedPref.edit();

        // isEditMode is static and shared by all instances, so the value written here is whatever
        // the previous instance left. initialization resets it to false afterwards.
        prefEditor.putBoolean("SELECTED_EDIT_MODE", isEditMode);
        prefEditor.apply();

        logHistoryAdapter = new LogHistoryAdapter(getActivity());

        IS_CREATE_FLAG = true;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The chart is looked up in the activity's view tree, so the fragment's layout must
        // already be attached there. ChartView is told of the resume before any chart access in
        // initialization.
        chartFragment = (ChartView) getActivity().findViewById(R.id.logchart);
        chartFragment.onResume();

        // Must run after chartFragment is assigned, because initialization reads the ShinobiChart
        // from it.
        initialization();

        // The graph is set up only while no device log is open and onCreate has run for this
        // instance.
        if (deviceInfo == null && IS_CREATE_FLAG) {
            graphInitialization();
        }

        // mListener is dereferenced without a check, so it has to be set before the fragment
        // resumes.
        mListener.setInternalScreenFlag(true);
    }

    /**
     *   I N I T I A L I Z A T I O N
     */
    private void initialization() {

        // A new Handler is bound to the main thread's looper on every resume, replacing the
        // previous one.
        mHandler = new Handler();


        logDetailAdapter = new LogDetailAdapter(getActivity());

        // Every resume starts out of edit mode; editLogHistoryRecords(false) at the end brings the
        // list in line with this.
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

        // With no device selected the history list is the active view. The detail contents become
        // INVISIBLE rather than GONE, so they keep their space in the layout.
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
        // The adapter is created once in onCreate and reattached on every resume, so list contents
        // survive a pause and resume.
        logHistory.setAdapter(logHistoryAdapter);
        logHistory.setItemsCanFocus(true);
        logHistory.setOnItemClickListener(this);
        logHistory.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                    // Header rows and edit mode are excluded. Returning false leaves the long
                    // press unconsumed, so other handling still applies.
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
        rel_cal_last_beaker = (RelativeLayout) getActivity().findViewById(R.id.rel_cal_last_beaker);


        button_glp = (ImageView) getActivity().findViewById(R.id.button_glp);
        button_graph = (ImageView) getActivity().findViewById(R.id.button_graph);
        button_table = (ImageView) getActivity().findViewById(R.id.button_table);
        button_share = (ImageView) getActivity().findViewById(R.id.button_share);

        button_share.setOnClickListener(this);

        button_glp.setOnClickListener(this);
        button_table.setOnClickListener(this);
        button_graph.setOnClickListener(this);

        tempLabel = (TextView) getActivity().findViewById(R.id.label_temperature);

        // When the temperature preference has never been stored, it defaults to Celsius.
        isCelsius = sharedPref.getBoolean(getResources().getString(R.string.pref_temp_key), true);

        if (isCelsius) {
            tempLabel.setText(R.string.table_item_degree_celsius);
        } else {
            tempLabel.setText(R.string.table_item_degree_fahrenheit);
        }


        // A non-empty temp_label overrides the unit label chosen from the preference just above.
        if (!temp_label.isEmpty()) {
            tempLabel.setText(temp_label);
        }

        // pH mode is forced on each resume regardless of any earlier state.
        isPHMode = true;

        // Both share buttons are re-enabled on every resume.
        btnShareLogHistory.setEnabled(true);
        btnShareLogDetail.setEnabled(true);

         managerActivity = (ManagerActivity) getActivity();

        initialize();

        String sensor_type = managerActivity.readSelectedSensorPreferences();

        // The history is rebuilt with the sensor filter only when no device log is open. Otherwise
        // the current detail view is left as it is.
        if (deviceInfo == null){
            prepareLogHistoryBasedOnAppliedFilter(sensor_type);
        } else {
            Log.e("HISTORY", "Not initialized");
        }

        // scrollView is looked up only on phones. On tablets it keeps its previous value, which is
        // null for a fresh instance.
        if (!AndroidDeviceInfo.getInstance(getActivity()).isTablet()) {
            scrollView = (LinearLayout) getActivity().findViewById(R.id.scrollView3);
        }

        // The listener hands the event to the view's own onTouchEvent and then returns true.
        // Because the event is reported as consumed, normal dispatch does not call onTouchEvent a
        // second time, so each touch is handled once.
        logDetail.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                v.onTouchEvent(event);
                return true;
            }
        });

        // Landscape lays the type controls out horizontally, portrait vertically. Tablets get the
        // larger probe-name text in both orientations.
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


        editLogHistoryRecords(false);

        // Rebuilds the options menu so it reflects the non-edit state set above.
        getActivity().invalidateOptionsMenu();

    }


}
