package com.cymevel.hannalab;
import android.app.AlertDialog;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.cymevel.hannalab.adapter.CustomScrollView;
import com.cymevel.hannalab.adapter.LogDataListAdapter;
import com.cymevel.hannalab.adapter.LogDataListAdapter2;
import com.cymevel.hannalab.adapter.LogTaggedDataListAdapter;
import com.cymevel.hannalab.adapter.LogTaggedDataListAdapter2;
import com.cymevel.hannalab.model.LogData;
import com.rentavan.charts.AnnotationsManager;
import com.rentavan.charts.ChartView;
import com.rentavan.charts.DateTimeAxis;
import com.rentavan.charts.LineSeries;
import com.rentavan.charts.NumberAxis;
import com.rentavan.charts.ShinobiChart;
import com.rentavan.charts.SimpleDataAdapter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.view.ViewParent;
import com.cymevel.hannalab.model.GlpDataset;
import java.util.Locale;
import android.content.Context;
import android.content.SharedPreferences;
import com.cymevel.hannalab.model.ConnectedDevice;
import com.cymevel.hannalab.model.ConnectedDevice2;
import android.view.MotionEvent;
import com.cymevel.hannalab.calculations.ProbeConfiguration;
import android.content.DialogInterface;
import android.widget.NumberPicker;
import com.cymevel.hannalab.helper.DatabaseConnector;
import java.util.Arrays;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.text.format.DateFormat;
import com.rentavan.charts.Axis;
import com.rentavan.charts.ChartStyle;
import com.rentavan.charts.DateFrequency;
import com.rentavan.charts.Range;
import com.rentavan.charts.Series;
import com.rentavan.charts.TickMark;
import java.util.Date;
import com.rentavan.charts.DataPoint;
import com.rentavan.charts.LineSeriesStyle;
import com.rentavan.charts.NumberRange;
import java.math.BigDecimal;
import android.view.Gravity;
import com.cymevel.hannalab.calculations.CalculatedReading;
import com.cymevel.hannalab.calculations.FactoryCalibration;
import com.cymevel.hannalab.calculations.GlpData;
import com.cymevel.hannalab.calculations.MeasurementCalculations;
import com.cymevel.hannalab.calculations.UserCalibration;
import com.rentavan.charts.Annotation;
import java.text.ParseException;
import com.cymevel.hannalab.calculations.CalBuffer;
import com.cymevel.hannalab.calculations.CalibrationProcessData;
import com.cymevel.hannalab.calculations.Memento;
import com.cymevel.hannalab.calculations.Message;
import java.util.Collections;
import android.content.SharedPreferences.Editor;
import android.widget.AbsListView;
import android.os.SystemClock;
import android.widget.EditText;
import android.util.TypedValue;
import androidx.fragment.app.FragmentActivity;
import java.util.ConcurrentModificationException;

/**
 * Most view, chart and state fields below come in four parallel sets: unsuffixed, then 2, 3 and 4,
 * matching rel_probone to rel_probfour. A change to one set usually needs the same change in the
 * other three, or one panel will behave differently. The fragment itself is the click, touch and
 * long-click listener, so one handler receives events from every panel.
 */
public class MeasureFragment extends Fragment implements View.OnClickListener, View.OnTouchListener, View.OnLongClickListener {

    private static final String TAG = "MeasureFragment";

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Static and initially null. It belongs to the class, not to an instance, so it outlives any
     * single fragment object until it is reassigned.
     */
    private static MeasureFragment measureFragment = null;

    private View rootView;
    private FrameLayout info_view;
    private LinearLayout main_display_view;
    private FrameLayout info_view2;
    private FrameLayout info_view3;
    private FrameLayout info_view4;

    private String mParam2;
    private String mFragmentName;

    private TextView tv_PH_unit, tv_PH_unit2, tv_PH_unit3, tv_PH_unit4;
    private TextView tv_TEMP_unit, tv_TEMP_unit2, tv_TEMP_unit3, tv_TEMP_unit4;


    private RelativeLayout no_probe_view;
    private TextView tracker, tracker2, tracker3, tracker4;

    private TextView tv_head_msg, tv_subhead_msg;


    ImageView circleRed, circleYellow;
    private ImageButton btnProbe, btnExpand, btnSettings, btnProbe2, btnExpand2, btnSettings2, btnProbe3, btnExpand3, btnSettings3, btnProbe4, btnExpand4, btnSettings4;
    /**
     * Static, so the selected reading is shared by all instances and survives fragment recreation
     * within the same process. It starts at 0 until assigned.
     */
    /**
     * Static, so all instances share it. The same reading index is passed to the note dialog for
     * both probes.
     */
    /**
     * Static, so one value is shared by every instance of this fragment and outlives a recreated
     * fragment. When both devices annotate in one call, the device 1 block writes it last.
     */
    private static int SELECTED_READING;

    private ImageView batteryIcon, batteryIcon2, batteryIcon3, batteryIcon4;


    private RelativeLayout basicDisplay, basicDisplay2, basicDisplay3, basicDisplay4;
    private RelativeLayout detailDisplay, detailDisplay2, detailDisplay3, detailDisplay4;
    private RelativeLayout basicContentView, basicContentView2, basicContentView3, basicContentView4;
    private LinearLayout basic_glp_view, basic_glp_view2, basic_glp_view3, basic_glp_view4;


    private LinearLayout detailView, detailView2, detailView3, detailView4;


    private LinearLayout detail_glp_view, detail_glp_view2, detail_glp_view3, detail_glp_view4;

    private RelativeLayout detail_tableView, detail_tableView2, detail_tableView3, detail_tableView4;
    private RelativeLayout detail_graphView, detail_graphView2, detail_graphView3, detail_graphView4;
    /**
     * One flag per panel, all false for each new instance. A recreated fragment therefore starts
     * with no panel graph marked as initialized.
     */
    /**
     * The tracker can only be hidden by the range listener once this is true.
     */
    /*
     * True once the graph components such as the SimpleDataAdapters are set up.
     */
    /**
     * Every plotting and annotation step for the first chart checks this flag first.
     */
    // For chart
    private boolean isGraphInitialized = false, isGraphInitialized2 = false, isGraphInitialized3 = false, isGraphInitialized4 = false;


    RelativeLayout phBackground;
    RelativeLayout mvBackground;

    private LinearLayout layout_button, layout_button2, layout_button3, layout_button4;
    private LinearLayout layout_basic_ph, layout_basic_ph2, layout_basic_ph3, layout_basic_ph4;
    /**
     * Holds the most recently shown note dialog. It is null until the first one.
     */
    AlertDialog alertDialog, bDialog, cDialog;
    /**variables for the view belonging to either channel*/
    /**
     * Each view has a twin with suffix 2. Case 1 of updateAlarmViews changes the first set and
     * case 2 changes the twins.
     */
    private TextView tv_pHValue_basic, tv_pHValue_detail, tv_tempValue_basic, tv_tempValue_detail, tv_stable_basic, tv_stable_detail, tv_pH_Unit_basic, tv_pH_Unit_detail, tv_temp_Unit_basic, tv_temp_Unit_detail, tv_probeName_basic, tv_probeName_detail;
    private TextView tv_pHValue_basic2, tv_pHValue_detail2, tv_tempValue_basic2, tv_tempValue_detail2, tv_stable_basic2, tv_stable_detail2, tv_pH_Unit_basic2, tv_temp_Unit_basic2, tv_probeName_basic2, tv_probeName_detail2;
    private TextView tv_pHValue_basic3, tv_pHValue_detail3, tv_tempValue_basic3, tv_tempValue_detail3, tv_stable_basic3, tv_stable_detail3, tv_pH_Unit_basic3, tv_temp_Unit_basic3, tv_probeName_basic3, tv_probeName_detail3;
    private TextView tv_pHValue_basic4, tv_pHValue_detail4, tv_tempValue_basic4, tv_tempValue_detail4, tv_stable_basic4, tv_stable_detail4, tv_pH_Unit_basic4, tv_temp_Unit_basic4, tv_probeName_basic4, tv_probeName_detail4;

    private TextView tv_table_head_temp, tv_table_head_temp2, tv_table_head_temp3, tv_table_head_temp4;
    private TextView tv_battery, tv_battery2, tv_battery3, tv_battery4;
    private TextView tv_condition, tv_condition2, tv_condition3, tv_condition4;
    private TextView tv_alarm, tv_alarm2;
	/** The list view for tagged data of probe one */
	/** The list view for tagged data of probe two */
    private ListView mListView, mListView2, mListView3, mListView4;
    private LogDataListAdapter mAdapter;
    private LogDataListAdapter2 mAdapter2;

    /**
     * Static like SELECTED_READING, so the last viewed position carries over to new instances of
     * the fragment.
     */
    private static int lastViewedPosition;
    private FrameLayout contentDisplay;
    private View line, line2, line3;


    private CustomScrollView scrollView1;
    private RelativeLayout rel_last_beaker;
    private TextView tv_glp_date_beaker1, tv_glp_ph_beaker1, tv_glp_temp_beaker1, tv_glp_mv_beaker1, tv_glp_slope_val_beaker1, tv_glp_slope_lbl_beaker1;
    private TextView tv_glp_date_beaker2, tv_glp_ph_beaker2, tv_glp_temp_beaker2, tv_glp_mv_beaker2, tv_glp_slope_val_beaker2, tv_glp_slope_lbl_beaker2;
    private TextView tv_glp_date_beaker3, tv_glp_ph_beaker3, tv_glp_temp_beaker3, tv_glp_mv_beaker3, tv_glp_slope_val_beaker3, tv_glp_slope_lbl_beaker3;
    private TextView tv_glp_date_beaker4, tv_glp_ph_beaker4, tv_glp_temp_beaker4, tv_glp_mv_beaker4, tv_glp_slope_val_beaker4, tv_glp_slope_lbl_beaker4;
    private TextView tv_glp_date_beaker5, tv_glp_ph_beaker5, tv_glp_temp_beaker5, tv_glp_mv_beaker5;


    private RelativeLayout rel_glp_last_beaker_probeone, rel_glp_last_beaker_probetwo;
    private TextView tv_glp_date_beaker1_2, tv_glp_ph_beaker1_2, tv_glp_temp_beaker1_2, tv_glp_mv_beaker1_2, tv_glp_slope_val_beaker1_2, tv_glp_slope_lbl_beaker1_2;
    private TextView tv_glp_date_beaker2_2, tv_glp_ph_beaker2_2, tv_glp_temp_beaker2_2, tv_glp_mv_beaker2_2, tv_glp_slope_val_beaker2_2, tv_glp_slope_lbl_beaker2_2;
    private TextView tv_glp_date_beaker3_2, tv_glp_ph_beaker3_2, tv_glp_temp_beaker3_2, tv_glp_mv_beaker3_2, tv_glp_slope_val_beaker3_2, tv_glp_slope_lbl_beaker3_2;
    private TextView tv_glp_date_beaker4_2, tv_glp_ph_beaker4_2, tv_glp_temp_beaker4_2, tv_glp_mv_beaker4_2, tv_glp_slope_val_beaker4_2, tv_glp_slope_lbl_beaker4_2;
    private TextView tv_glp_date_beaker5_2, tv_glp_ph_beaker5_2, tv_glp_temp_beaker5_2, tv_glp_mv_beaker5_2;


    private TextView tv_glp_date_beaker1_3, tv_glp_ph_beaker1_3, tv_glp_temp_beaker1_3, tv_glp_mv_beaker1_3, tv_glp_slope_val_beaker1_3, tv_glp_slope_lbl_beaker1_3;
    private TextView tv_glp_date_beaker2_3, tv_glp_ph_beaker2_3, tv_glp_temp_beaker2_3, tv_glp_mv_beaker2_3, tv_glp_slope_val_beaker2_3, tv_glp_slope_lbl_beaker2_3;
    private TextView tv_glp_date_beaker3_3, tv_glp_ph_beaker3_3, tv_glp_temp_beaker3_3, tv_glp_mv_beaker3_3, tv_glp_slope_val_beaker3_3, tv_glp_slope_lbl_beaker3_3;
    private TextView tv_glp_date_beaker4_3, tv_glp_ph_beaker4_3, tv_glp_temp_beaker4_3, tv_glp_mv_beaker4_3, tv_glp_slope_val_beaker4_3, tv_glp_slope_lbl_beaker4_3;
    private TextView tv_glp_date_beaker5_3, tv_glp_ph_beaker5_3, tv_glp_temp_beaker5_3, tv_glp_mv_beaker5_3;


    private TextView tv_glp_date_beaker1_4, tv_glp_ph_beaker1_4, tv_glp_temp_beaker1_4, tv_glp_mv_beaker1_4, tv_glp_slope_val_beaker1_4, tv_glp_slope_lbl_beaker1_4;
    private TextView tv_glp_date_beaker2_4, tv_glp_ph_beaker2_4, tv_glp_temp_beaker2_4, tv_glp_mv_beaker2_4, tv_glp_slope_val_beaker2_4, tv_glp_slope_lbl_beaker2_4;
    private TextView tv_glp_date_beaker3_4, tv_glp_ph_beaker3_4, tv_glp_temp_beaker3_4, tv_glp_mv_beaker3_4, tv_glp_slope_val_beaker3_4, tv_glp_slope_lbl_beaker3_4;
    private TextView tv_glp_date_beaker4_4, tv_glp_ph_beaker4_4, tv_glp_temp_beaker4_4, tv_glp_mv_beaker4_4, tv_glp_slope_val_beaker4_4, tv_glp_slope_lbl_beaker4_4;
    private TextView tv_glp_date_beaker5_4, tv_glp_ph_beaker5_4, tv_glp_temp_beaker5_4, tv_glp_mv_beaker5_4;


    //shinobi chart
    //chart data
    ShinobiChart shinobiChart, shinobiChart2;
    private ShinobiChart shinobiChart3, shinobiChart4;
    private ChartView chartFragment, chartFragment2, chartFragment3, chartFragment4;
    AnnotationsManager annotationsManager, annotationsManager2, annotationsManager3, annotationsManager4;
    LineSeries pHmVSeries, tempSeries, pHmVSeries2, tempSeries2, pHmVSeries3, tempSeries3, pHmVSeries4, tempSeries4;
    DateTimeAxis xAxis, xAxis2, xAxis3, xAxis4;
    /**
     * Fields without a suffix belong to shinobiChart and fields ending in 2 belong to
     * shinobiChart2, and the two sets are never mixed.
     */
    NumberAxis yAxis, tempAxis, yAxis2, tempAxis2, yAxis3, tempAxis3, yAxis4, tempAxis4;
    /**
     * Graph-view and zoom flags are per instance and per panel, and all start false.
     */
    boolean isPHMVGraphView = false, isTempGraphView = false;
    /**
     * These flags decide which axes get note lines and alarm markers. When both are true, markers
     * go on both axes.
     */
    boolean isPHMVGraphView2 = false, isTempGraphView2 = false;
    boolean isPHMVGraphView3 = false, isTempGraphView3 = false;
    boolean isPHMVGraphView4 = false, isTempGraphView4 = false;
    /**
     * This is shared by both channels and lets save be enabled even when no buffer is marked.
     */
    /**
     * Set true when user calibration data is cleared. Reset to false by save or cancel.
     */
    boolean isBufferClearedManually = false;
    /**
     * This becomes true only when a pinch ends with a factor above 1. A double tap, a time-axis
     * bounce or a re-initialization clears it.
     */
    boolean isZoomIn = false, isZoomIn2 = false, isZoomIn3 = false, isZoomIn4 = false;
    /**
     * Battery display flags start true for every panel. Unlike the flags above, a fresh instance
     * begins in the true state.
     */
    /**
     * These are reset to true every time onCreateView builds a view.
     */
    /**
     * Both start true and are overwritten from "BATTERY_DATA_PERCENT" and "BATTERY_DATA_PERCENT2"
     * in onPreferenceRead, which also defaults them to true.
     */
    boolean isBatteryPercent = true, isBatteryPercent2 = true, isBatteryPercent3 = true, isBatteryPercent4 = true;
    boolean isBatteryPresentationState = true, isBatteryPresentationState2 = true, isBatteryPresentationState3 = true, isBatteryPresentationState4 = true;

    private FrameLayout addNoteLayout, addNoteLayout2, addNoteLayout3, addNoteLayout4;
    private LinearLayout loglistitem;
    /**
     * This must be set before either save runs, since every user calibration is reached through
     * it.
     */
    private CalibrationListener mCalibListener;
    private DeviceInfoListener mDeviceInfoListener;
    private ArrayList<LogData> mLogDataItems;
    private OnFragmentInteractionListener mListener;
    private OnMeasurementInteractionListener mMeasurementListener;

    private LogTaggedDataListAdapter tAdapter;
    private LogTaggedDataListAdapter2 tAdapter2;
    /**
     * Static default is TRANSCRIPT_MODE_ALWAYS_SCROLL. With it, a ListView jumps to its last row
     * whenever its adapter data changes. Because the field is shared, a change here affects every
     * instance.
     */
	/**
	 * Static, so the scroll mode is shared by both list views and by every instance of this
	 * fragment.
	 */
    /**
     * Static, so one value is shared by both lists and by every instance of this fragment.
     */
    private static int transcriptMode = ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL;
    private ImageButton btnAddNote, btnAddNote2, btnAddNote3, btnAddNote4;


    private boolean tableview;

    /*Calibration views*/
    private Button btn_cancel_calibration;
    /**Objects to deal with the current channel*/
    private Button btn_confirm_buffer;
    private Button btn_clear_calibration;
    private Button btn_save_calibration;
    private LinearLayout calibration_view, calib_parent_view;

    private View separator1, separator2, separator1_2, separator2_2, separator1_3, separator2_3, separator1_4, separator2_4;


    private TextView tv_calib_ph_checker;
    private TextView tv_calib_date_beaker1, tv_calib_temp_beaker1, tv_calib_ph_beaker1, tv_calib_mv_beaker1;
    private TextView tv_calib_date_beaker2, tv_calib_temp_beaker2, tv_calib_ph_beaker2, tv_calib_mv_beaker2;
    private TextView tv_calib_date_beaker3, tv_calib_temp_beaker3, tv_calib_ph_beaker3, tv_calib_mv_beaker3;
    private TextView tv_calib_date_beaker4, tv_calib_temp_beaker4, tv_calib_ph_beaker4, tv_calib_mv_beaker4;
    private TextView tv_calib_date_beaker5, tv_calib_temp_beaker5, tv_calib_ph_beaker5, tv_calib_mv_beaker5;


    private LinearLayout layout_measurements_info, layout_measurements_info2, layout_measurements_info3, layout_measurements_info4;

    private TextView glp_last_calibration_date, glp_last_calibration_date2, glp_last_calibration_date3, glp_last_calibration_date4;
    private TextView glp_average_slope, glp_average_slope2, glp_average_slope3, glp_average_slope4;
    /**
     * Probe two uses its own copy of each view, so the two probes can show different calibrations
     * side by side.
     */
    private TextView glp_offset, glp_offset2, glp_offset3, glp_offset4;
    private boolean isGlpCalculated;


    /**
     * These per-panel settings are static, so they are shared by every instance and kept across
     * recreation. They reset to the values shown only when the class is loaded. Resolutions start
     * at 0.0F and the unit flags start false until assigned.
     */
    /**
     * Static, so these values are shared by every instance of this fragment.
     */
    private static int glpView = 0, glpView2 = 0, glpView3 = 0, glpView4 = 0;
	// true for pH mode, false for mV mode
    /**
     * Static unit and resolution settings are shared by every instance of this fragment.
     */
    /**
     * True selects the pH alarm checks and false the mV checks. Being static, both flags are
     * shared by every instance and outlive any one fragment.
     */
    private static boolean measurement_unit = false, measurement_unit2 = false, measurement_unit3 = false, measurement_unit4 = false;
    /**
     * These settings are static, so every instance shares them and they survive view recreation.
     * Resolutions start at 0 and the flags at false until a setter runs.
     */
    private static float resolution_key_ph = 0.0F, resolution_key_ph2 = 0.0F, resolution_key_ph3 = 0.0F, resolution_key_ph4 = 0.0F;
    private static float resolution_key_mv = 0.0F, resolution_key_mv2 = 0.0F, resolution_key_mv3 = 0.0F, resolution_key_mv4 = 0.0F;
    private static boolean isCelsius = false, isCelsius2 = false, isCelsius3 = false, isCelsius4 = false;


    private Toast alarm_toast;
    /**
     * Each probe gets its own Handler, created in initialization on the calling thread's looper.
     */
    /**
     * Each channel has its own handler, so the two alarm timers run independently.
     */
    private Handler mHandler;
    private Handler mHandler2;

    /**
     * Static reminder flags, one per panel. Once set true, they stay true for all later instances
     * until code sets them back.
     */
    /**
     * Static flags make the reminder show at most once per channel for the life of the process,
     * across fragment instances.
     */
    private static boolean IS_CALIBRATION_REMINDER_DISPLAYED = false;
    private static boolean IS_CALIBRATION_REMINDER_DISPLAYED2 = false;
    private static boolean IS_CALIBRATION_REMINDER_DISPLAYED3 = false;
    private static boolean IS_CALIBRATION_REMINDER_DISPLAYED4 = false;

    private LinearLayout rel_probone, rel_probtwo, rel_probthree, rel_probfour;

    /**
     * Filled at the end of initialization from the divider line's own LayoutParams.
     */
    /**
     * Live layout parameters of the first and second probe panels, captured after all view
     * lookups.
     */
    LinearLayout.LayoutParams lineParamsNormal, params, params2, paramss;
    MediaPlayer mp;
    /**
     * Boxed Boolean defaults to null, not false. Unboxing it before assignment, for example in an
     * if test, throws NullPointerException.
     */
    Boolean mode;
    int n1, n2;
    String pname;

    /**
     * Any pinch end sets this, and a double tap clears it.
     */
	/**
	 * When set, the x axis follows a window of the most recent samples instead of the whole log.
	 */
    /**
     * Once true, later entries slide the window to the newest items instead of always starting it
     * at the first item.
     */
    private boolean graphModifiedOnce = false;
    /**
     * Selects between a trailing window of points and the full range from the first log.
     */
    private boolean graphModifiedOnce2 = false;
    private boolean graphModifiedOnce3 = false;
    private boolean graphModifiedOnce4 = false;

    private boolean visible;

    /**
     * Boxed Floats default to null. Arithmetic or comparison before assignment unboxes them and
     * throws NullPointerException.
     */
    Float tempval, minvalue, maxvalue;


/**
 * Measurement screen for two probes. Label fields without a suffix belong to probe 1 and those
 * ending in 2 belong to probe 2. Graph adapters and state flags come in four sets. Public setters
 * pick their views by probe number and ignore any number other than 1 and 2.
 */
    private final int TEMP_CELSIUS = 1;
    private final int TEMP_FAHRENHEIT = 2;
    private final int PH_VALUE = 3;
    private final int MV_VALUE = 4;
    /**
     * Adapters are created once per fragment instance and outlive its views; onDestroyView clears
     * only sets 1 and 2.
     */
    // Charts
    private SimpleDataAdapter pHAdapter = new SimpleDataAdapter<Float, Float>();
    private SimpleDataAdapter mVAdapter = new SimpleDataAdapter<Float, Float>();
    private SimpleDataAdapter tempAdapter = new SimpleDataAdapter<Float, Float>();
    private SimpleDataAdapter tempFAdapter = new SimpleDataAdapter<Float, Float>();

    // For SinobiChart adapter
    private SimpleDataAdapter pHAdapter2 = new SimpleDataAdapter<Float, Float>();
    private SimpleDataAdapter mVAdapter2 = new SimpleDataAdapter<Float, Float>();
    private SimpleDataAdapter tempAdapter2 = new SimpleDataAdapter<Float, Float>();
    private SimpleDataAdapter tempFAdapter2 = new SimpleDataAdapter<Float, Float>();
    private SimpleDataAdapter pHAdapter3 = new SimpleDataAdapter<Float, Float>();
    private SimpleDataAdapter mVAdapter3 = new SimpleDataAdapter<Float, Float>();
    private SimpleDataAdapter tempAdapter3 = new SimpleDataAdapter<Float, Float>();
    private SimpleDataAdapter tempFAdapter3 = new SimpleDataAdapter<Float, Float>();
    private SimpleDataAdapter pHAdapter4 = new SimpleDataAdapter<Float, Float>();
    private SimpleDataAdapter mVAdapter4 = new SimpleDataAdapter<Float, Float>();
    private SimpleDataAdapter tempAdapter4 = new SimpleDataAdapter<Float, Float>();
    private SimpleDataAdapter tempFAdapter4 = new SimpleDataAdapter<Float, Float>();

    /**
     * SimpleDateFormat is not thread-safe, so this instance must be used from only one thread at a
     * time. The pattern joins the app date and time formats with a space and uses the default
     * locale.
     */
    /**
     * SimpleDateFormat is not thread-safe. Use this instance from one thread at a time, such as
     * the UI thread, and not from a background task at the same moment.
     */
    SimpleDateFormat compFormat = new SimpleDateFormat(GlobalData.APP_DATE_FORMAT + " " + GlobalData.APP_TIME_FORMAT, Locale.getDefault());
    private boolean IS_ON_CREATE = false;
    /**
     * These stay null until a graph update task is assigned.
     */
    /**
     * Raw AsyncTask type, so its parameter and result types are not checked at compile time.
     */
    /**
     * Holds the only handle to the temperature update task, so that addTempSeries can avoid
     * starting a second task while one is still running.
     */
    private AsyncTask updateTempGraph = null;
    /**
     * Handles of the last refresh tasks, kept so a new one is only started when the previous one
     * is not RUNNING.
     */
    private AsyncTask updatePHGraph = null;
    private AsyncTask updateTempGraph2 = null;
    /**
     * Holds the most recent UpdateGraph2 task, so its status can be checked before starting
     * another.
     */
    private AsyncTask updatePHGraph2 = null;
    private AsyncTask updateTempGraph3 = null;
    private AsyncTask updatePHGraph3 = null;
    private AsyncTask updateTempGraph4 = null;
    private AsyncTask updatePHGraph4 = null;
    /**
     * Either field, or the stored "expand1"/"expand2" preference, is enough to select the enlarged
     * sizes in all three setLandscap*View methods.
     */
    /**
     * Either in-memory flag forces the full-size layout in every layout method, just like the
     * stored "expand1"/"expand2" preferences.
     */
    private boolean isExpanded = false;

    private boolean isExpanded2 = false;
    private boolean isExpanded3 = false;
    private boolean isExpanded4 = false;
    /**
     * True after user calibration data is cleared. Cancel resets it to false.
     */
    boolean isclear = false;


    /**
     * Compared only in updateDisplay. The layout methods branch on getConnectedDevices().size()
     * and merely print this field.
     */
    int connectedDevice = 0;

    GlpDataset glpDataset = null;

    GlpDataset glpDataset4 = null;

    AlertDialog.Builder manualtempDialog = null;
    int p = -1;
    String[] numsC = new String[1401];
    String[] numsF = new String[2521];
	/**
	 * Set to 1 by updateGlpView once GLP data has been computed for probe 1 or probe 2
	 * respectively.
	 */
    /**
     * In updateDisplay only the value 1 has an effect; any other value leaves the orientation
     * alone.
     */
    /**
     * Set to 1 when the update targets page 1. The page 2 branch leaves it as it was.
     */
    private int updateView = 0;

    private int updateView2 = 0;
    private int updateView3 = 0;
    private int updateView4 = 0;

    private int currentPosition = 0;
    private boolean isinitialized = false;
    private boolean isCustomizing = false;

    /**hide the alarm of channel 1 and channel 2 again*/
    Runnable mRunnablem = new Runnable() {
        @Override
        public void run() {
            tv_alarm.setVisibility(View.GONE);
        }
    };

    Runnable mRunnablem2 = new Runnable() {
        @Override
        public void run() {
            tv_alarm2.setVisibility(View.GONE);
        }
    };

    /**
     * Time of the last accepted calibration-button tap, from SystemClock.elapsedRealtime(). It is
     * used only for the tap debounce in onClick.
     */
    private long lastTimeClicked = 0;
    int interval = 1000;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the fragment.
     * Construction must therefore happen on a thread with a Looper, normally the main thread.
     */
    /**
     * Final, so every constructor must assign it. The hide and reset runnables are posted on it,
     * and later taps cancel them through it.
     */
    final Handler handler = new Handler();

    Runnable addNoteInvisible = new Runnable() {
        @Override
        public void run() {
            addNoteLayout.setVisibility(View.INVISIBLE);
        }
    };

    Runnable addNoteInvisible2 = new Runnable() {
        @Override
        public void run() {
            addNoteLayout2.setVisibility(View.INVISIBLE);
        }
    };

    // Restores the default text color of probe 1's readings
    Runnable resetColor = new Runnable() {
        @Override
        public void run() {
            // getResources() needs the fragment to be attached to a host. Running this after
            // detach throws IllegalStateException.
            int color = getResources().getColor(R.color.item_text_color);
            tv_pHValue_detail.setTextColor(color);
            tv_TEMP_unit.setTextColor(color);
            tv_PH_unit.setTextColor(color);
            tv_tempValue_detail.setTextColor(color);
            tv_stable_detail.setTextColor(color);
            tv_pHValue_basic.setTextColor(color);
            tv_temp_Unit_basic.setTextColor(color);
            tv_pH_Unit_basic.setTextColor(color);
            tv_tempValue_basic.setTextColor(color);
            tv_stable_basic.setTextColor(color);
        }
    };

    // Restores the default text color of probe 2's readings
    Runnable resetColor2 = new Runnable() {
        @Override
        public void run() {
            // This has the same attachment requirement as resetColor.
            int color = getResources().getColor(R.color.item_text_color);
            tv_pHValue_detail2.setTextColor(color);
            tv_TEMP_unit2.setTextColor(color);
            tv_PH_unit2.setTextColor(color);
            tv_tempValue_detail2.setTextColor(color);
            tv_stable_detail2.setTextColor(color);
            tv_pHValue_basic2.setTextColor(color);
            tv_temp_Unit_basic2.setTextColor(color);
            tv_pH_Unit_basic2.setTextColor(color);
            tv_tempValue_basic2.setTextColor(color);
            tv_stable_basic2.setTextColor(color);
        }
    };

    /**
     * Every construction, including one made by the framework on restore, overwrites the shared
     * static instance. So getInstance() returns the most recently constructed fragment, or null
     * before any exists.
     */
    public MeasureFragment() {
        measureFragment = this;
    }

    public static MeasureFragment getInstance() {
        return measureFragment;
    }

    public static MeasureFragment newInstance(String param1, String param2) {
        MeasureFragment fragment = new MeasureFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        // This repeats what the constructor already did, so the static instance points at this
        // fragment either way.
        measureFragment = fragment;
        return fragment;
    }

    public static float getResolution_key_ph() {
        return resolution_key_ph;
    }

    public static float getResolution_key_ph2() {
        return resolution_key_ph2;
    }

    public static float getResolution_key_ph3() {
        return resolution_key_ph3;
    }

    public static float getResolution_key_ph4() {
        return resolution_key_ph4;
    }

    public static void setResolution_key_ph(float resolution_key) {
        resolution_key_ph = resolution_key;
    }

    public static void setResolution_key_ph2(float resolution_key) {
        resolution_key_ph2 = resolution_key;
    }

    public static void setResolution_key_ph3(float resolution_key) {
        resolution_key_ph3 = resolution_key;
    }

    public static void setResolution_key_ph4(float resolution_key) {
        resolution_key_ph4 = resolution_key;
    }

    public static float getResolution_key_mv() {
        return resolution_key_mv;
    }

    public static float getResolution_key_mv2() {
        return resolution_key_mv2;
    }

    public static float getResolution_key_mv3() {
        return resolution_key_mv3;
    }

    public static float getResolution_key_mv4() {
        return resolution_key_mv4;
    }

    public static void setResolution_key_mv(float resolution_key) {
        resolution_key_mv = resolution_key;
    }

    public static void setResolution_key_mv2(float resolution_key) {
        resolution_key_mv2 = resolution_key;
    }

    public static void setResolution_key_mv3(float resolution_key) {
        resolution_key_mv3 = resolution_key;
    }

    public static void setResoplution_key_mv4(float resolution_key) {
        resolution_key_mv4 = resolution_key;
    }

    public static boolean isCelcius() {
        return isCelsius;
    }

    public static boolean isCelcius2() {
        return isCelsius2;
    }

    public static boolean isCelcius3() {
        return isCelsius3;
    }

    public static boolean isCelcius4() {
        return isCelsius4;
    }

    public static void setIsCelsius(boolean IsCelsius) {
        isCelsius = IsCelsius;
    }

    public static void setIsCelsius2(boolean IsCelsius) {
        isCelsius2 = IsCelsius;
    }

    public static void setIsCelsius3(boolean IsCelsius) {
        isCelsius3 = IsCelsius;
    }

    public static void setIsCelsius4(boolean IsCelsius) {
        isCelsius4 = IsCelsius;
    }

    public static boolean isMeasurement_unit() {
        return measurement_unit;
    }

    public static boolean isMeasurement_unit2() {
        return measurement_unit2;
    }

    public static boolean isMeasurement_unit3() {
        return measurement_unit3;
    }

    public static boolean isMeasurement_unit4() {
        return measurement_unit4;
    }

    public static void setMeasurement_unit(boolean measurement_unit) {
        MeasureFragment.measurement_unit = measurement_unit;
    }

    public static void setMeasurement_unit2(boolean measurement_unit) {
        MeasureFragment.measurement_unit2 = measurement_unit;
    }

    /**
     * Only probes 1 and 2 are stored; other values are ignored.
     */
    public static void setGlpView(int value,int probe) {
        switch (probe){
            case 1:
                glpView = value;
                break;
            case 2:
                glpView2 = value;
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, both fields stay null.
        if (getArguments() != null) {
            mFragmentName = getArguments().getString("param1");
            mParam2 = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // A View can have only one parent. The chart views are taken out of their old container
        // before a new layout is built, because adding them again while still attached would throw
        // IllegalStateException. onDestroyView has taken them out already when the view is rebuilt.
        if (chartFragment != null && chartFragment.getParent() != null) {
            ((ViewGroup) chartFragment.getParent()).removeView(chartFragment);
        }
        if (chartFragment2 != null && chartFragment2.getParent() != null) {
            ((ViewGroup) chartFragment2.getParent()).removeView(chartFragment2);
        }



        // The graph flags are reset so the charts are set up again for the freshly inflated view.
        IS_ON_CREATE = true;
        isGraphInitialized = false;
        isGraphInitialized2 = false;
        // The previous root view is detached from its container first. If the inflation below
        // throws InflateException, this detached old view is what gets returned.
        if (rootView != null) {
            ViewParent parent = rootView.getParent();
            if(parent instanceof ViewManager){
                ((ViewManager) parent).removeView(rootView);
            }
        }
        try {
            rootView = inflater.inflate(R.layout.fragment_multiprob, container, false);
        } catch (InflateException e) {
            e.printStackTrace();
        }
        // Every new view starts with the battery shown in percent mode for all four sets.
        isBatteryPercent = true;
        isBatteryPercent2 = true;
        isBatteryPercent3 = true;
        isBatteryPercent4 = true;
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The next view is bound again at its first resume.
        isinitialized = false;
        // Each adapter is cleared in its own try block so a failure on one does not stop the rest.
        // Only sets 1 and 2 are cleared here; sets 3 and 4 keep their points after the view is
        // destroyed.
        try {
            pHAdapter.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            mVAdapter.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            tempAdapter.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            tempFAdapter.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            pHAdapter2.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            mVAdapter2.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            tempAdapter2.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            tempFAdapter2.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // removeAllViews() empties the whole parent container, not only rootView.
        if (null != rootView) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (null != parent)
                parent.removeAllViews();
        }

        // This is the same detach as in onCreateView, followed by dropping the chart's own
        // children.
        if (chartFragment != null) {
            ((ViewGroup) chartFragment.getParent()).removeView(chartFragment);
            chartFragment.removeAllViews();
        }

        if (chartFragment2 != null) {
            ((ViewGroup) chartFragment2.getParent()).removeView(chartFragment2);
            chartFragment2.removeAllViews();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The host activity must implement all four listener interfaces. They are checked in this
     * order, and the first one missing ends attachment with a ClassCastException naming it.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
        try {
            mMeasurementListener = (OnMeasurementInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnMeasurementInteractionListener");
        }

        try {
            mCalibListener = (CalibrationListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement CalibrationListener");
        }

        try {
            mDeviceInfoListener = (DeviceInfoListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement DeviceInfoListener");
        }
    }



    /**
     * pname is stored even during an alarm, while the visible labels change only when isAlarm is
     * false. Both probes write the same pname, so it holds the name from the last call for either
     * probe. Any exception, such as one from a label that is still null, is logged and swallowed.
     */
    public void setProbeName(String name, int probe, boolean isAlarm) {
        switch (probe) {
            case 1:
                System.out.println(">>>>>>>>>>>>>pname = " + name);
                try {
                    pname = name;
                    if (isAlarm == false) {
                        tv_probeName_detail.setText(name);
                        tv_probeName_basic.setText(name);
                    }
                } catch (Exception e) {
                    Log.e("MeasureFragment", "Exception occur on setting probe name");
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    pname = name;
                    if (isAlarm == false) {
                        tv_probeName_detail2.setText(name);
                        tv_probeName_basic2.setText(name);
                    }
                } catch (Exception e) {
                    Log.e("MeasureFragment", "Exception occur on setting probe name");
                    e.printStackTrace();
                }
                break;
        }
    }



    /**
     * The basic and detail labels are updated together so both layouts show the same value.
     * Exceptions are printed and swallowed.
     */
    public void setPhValue(String phVal, int probe) {
        switch (probe) {
            case 1:
                try {
                    tv_pHValue_basic.setText(phVal);
                    tv_pHValue_detail.setText(phVal);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    tv_pHValue_basic2.setText(phVal);
                    tv_pHValue_detail2.setText(phVal);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * This follows the same rules as setPhValue.
     */
    public void setTempValue(String tempVal, int probe) {
        switch (probe) {
            case 1:
                try {
                    tv_tempValue_basic.setText(tempVal);
                    tv_tempValue_detail.setText(tempVal);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    tv_tempValue_basic2.setText(tempVal);
                    tv_tempValue_detail2.setText(tempVal);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }

    }


    /**
     * Null checks are used here instead of a try block. Calls that arrive before the label exists
     * are dropped silently, as are calls made during an alarm.
     */
    public void setBatteryLevel(String battery_level, int probe, boolean isAlarm) {
        switch (probe) {
            case 1:
                if (isAlarm == false) {
                    if (tv_battery != null) {
                        tv_battery.setText(battery_level);
                    }
                }
                break;
            case 2:
                if (isAlarm == false) {
                    if (tv_battery2 != null) {
                        tv_battery2.setText(battery_level);
                    }
                }
                break;
        }
    }

    /**
     * This follows the same rules as setBatteryLevel, applied to the battery image.
     */
    public void setBatteryIcon(int res_id, int probe, boolean isAlarm) {
        switch (probe) {
            case 1:
                if (isAlarm == false) {
                    if (batteryIcon != null) {
                        batteryIcon.setImageResource(res_id);
                    }
                }
                break;
            case 2:
                if (isAlarm == false) {
                    if (batteryIcon2 != null) {
                        batteryIcon2.setImageResource(res_id);
                    }
                }
                break;
        }
    }

    /**
     * There is no null check or catch here, so callers must only use this once the condition
     * labels exist; otherwise it throws.
     */
    private void setProbeConditionText(String cond_text, int probe) {
        switch (probe) {
            case 1:
                tv_condition.setText(cond_text);
                break;
            case 2:
                tv_condition2.setText(cond_text);
                break;
        }
    }

    /**
     * This has the same precondition as setProbeConditionText, applied to the probe buttons.
     */
    private void setProbeConditionIcon(int cond_icon, int probe) {
        switch (probe) {
            case 1:
                btnProbe.setImageResource(cond_icon);
                break;
            case 2:
                btnProbe2.setImageResource(cond_icon);
                break;
        }
    }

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

/**
 * One fragment drives two parallel probe panels. Fields ending in 2, or in _2 for the GLP beaker
 * views, belong to the second probe and map to ids ending in _probtwo. The unsuffixed ones map to
 * _probone. The calibration views have no such pair.
 */

    /**
     * Binds every view through the hosting activity, not through this fragment's own view, so it
     * must run only after the activity's layout holding all these ids is in place. A missing id
     * gives null, and the later listener and visibility calls on it throw.
     */
    private void initialization() {
        // Marks the fragment as initialized as the first step, before any view is looked up.
        isinitialized = true;
        getActivity().getSharedPreferences("PREFERENCE_DATA", Context.MODE_PRIVATE).edit();

        // MediaPlayer.create returns null when the resource cannot be prepared, so mp can be null
        // after this line.
        mp = MediaPlayer.create(getActivity(), R.raw.reading_tone);
        tv_temp_Unit_detail = (TextView) getActivity().findViewById(R.id.tv_temp_unit_detail);
        main_display_view = (LinearLayout) getActivity().findViewById(R.id.main_view);

        no_probe_view = (RelativeLayout) getActivity().findViewById(R.id.no_probe_view);

        calibration_view = (LinearLayout) getActivity().findViewById(R.id.calibration_view);
        calib_parent_view = (LinearLayout) getActivity().findViewById(R.id.calib_parent_view);
        rel_probone = (LinearLayout) getActivity().findViewById(R.id.rel_probone);
        rel_probtwo = (LinearLayout) getActivity().findViewById(R.id.rel_probtwo);
        rel_probthree = (LinearLayout) getActivity().findViewById(R.id.rel_probthree);
        rel_probfour = (LinearLayout) getActivity().findViewById(R.id.rel_probfour);
        info_view = (FrameLayout) getActivity().findViewById(R.id.info_view_probone);
        detailView = (LinearLayout) getActivity().findViewById(R.id.detail_view_probone);
        detailDisplay = (RelativeLayout) getActivity().findViewById(R.id.relMeasurementDetailLayout_probone);
        basicDisplay = (RelativeLayout) getActivity().findViewById(R.id.relMeasurementBasicLayout_probone);
        basicContentView = (RelativeLayout) getActivity().findViewById(R.id.layout_basic_content_view_probone);
        detail_graphView = (RelativeLayout) getActivity().findViewById(R.id.layout_detail_graph_view_probone);
        detail_tableView = (RelativeLayout) getActivity().findViewById(R.id.layout_detail_table_view_probone);
        basic_glp_view = (LinearLayout) getActivity().findViewById(R.id.layout_glp_basic_probone);
        detail_glp_view = (LinearLayout) getActivity().findViewById(R.id.layout_glp_detail_probone);
        separator1 = getActivity().findViewById(R.id.seperator1_probone);
        separator2 = getActivity().findViewById(R.id.seperator2_probone);
        layout_button = (LinearLayout) getActivity().findViewById(R.id.layout_button_probone);
        tv_alarm = (TextView) getActivity().findViewById(R.id.tv_alarm_probone);
        // The divider line is bound from the second probe's layout and is kept as the separator
        // between the two panels.
        line = getActivity().findViewById(R.id.line_probtwo);
        info_view2 = (FrameLayout) getActivity().findViewById(R.id.info_view_probtwo);
        detailView2 = (LinearLayout) getActivity().findViewById(R.id.detail_view_probtwo);
        detailDisplay2 = (RelativeLayout) getActivity().findViewById(R.id.relMeasurementDetailLayout_probtwo);
        basicDisplay2 = (RelativeLayout) getActivity().findViewById(R.id.relMeasurementBasicLayout_probtwo);
        basicContentView2 = (RelativeLayout) getActivity().findViewById(R.id.layout_basic_content_view_probtwo);
        detail_graphView2 = (RelativeLayout) getActivity().findViewById(R.id.layout_detail_graph_view_probtwo);
        detail_tableView2 = (RelativeLayout) getActivity().findViewById(R.id.layout_detail_table_view_probtwo);
        basic_glp_view2 = (LinearLayout) getActivity().findViewById(R.id.layout_glp_basic_probtwo);
        detail_glp_view2 = (LinearLayout) getActivity().findViewById(R.id.layout_glp_detail_probtwo);
        separator1_2 = getActivity().findViewById(R.id.seperator1_probtwo);
        separator2_2 = getActivity().findViewById(R.id.seperator2_probtwo);
        layout_button2 = (LinearLayout) getActivity().findViewById(R.id.layout_button_probtwo);
        tv_alarm2 = (TextView) getActivity().findViewById(R.id.tv_alarm_probtwo);
        loglistitem = (LinearLayout) getActivity().findViewById(R.id.item_background);
        // The cast assumes item_background sits inside a LinearLayout. The lookup must find the
        // view in the activity, or getLayoutParams is called on null.
        paramss = (LinearLayout.LayoutParams) loglistitem.getLayoutParams();
        phBackground = (RelativeLayout) getActivity().findViewById(R.id.ph_background);
        mvBackground = (RelativeLayout) getActivity().findViewById(R.id.mv_background);

        btn_cancel_calibration = (Button) getActivity().findViewById(R.id.btn_cancel_calibration);
        btn_save_calibration = (Button) getActivity().findViewById(R.id.btn_save_calibration);
        btn_confirm_buffer = (Button) getActivity().findViewById(R.id.btn_confirm_buffer);
        btn_clear_calibration = (Button) getActivity().findViewById(R.id.btn_clear_calibration);
        // The four calibration buttons share this fragment's onClick with the probe buttons, which
        // must tell them apart by view.
        btn_cancel_calibration.setOnClickListener(this);
        btn_save_calibration.setOnClickListener(this);
        btn_confirm_buffer.setOnClickListener(this);
        btn_clear_calibration.setOnClickListener(this);

        tv_stable_detail = (TextView) getActivity().findViewById(R.id.tv_stable_detail_probone);
        tv_pH_Unit_basic = (TextView) getActivity().findViewById(R.id.tv_ph_unit_basic_probone);
        tv_temp_Unit_basic = (TextView) getActivity().findViewById(R.id.tv_temp_unit_basic_probone);
        tv_condition = (TextView) getActivity().findViewById(R.id.tv_condition_probone);
        tv_stable_basic = (TextView) getActivity().findViewById(R.id.tv_stable_basic_probone);
        addNoteLayout = (FrameLayout) getActivity().findViewById(R.id.addNoteLayout_probone);
        btnProbe = (ImageButton) getActivity().findViewById(R.id.btnProbe_probone);
        btnAddNote = (ImageButton) getActivity().findViewById(R.id.btnAddNote_probone);
        btnSettings = (ImageButton) getActivity().findViewById(R.id.btnSettings_probone);
        btnExpand = (ImageButton) getActivity().findViewById(R.id.btnExpand_probone);
        // INVISIBLE rather than GONE keeps the note area's space in the layout, so showing it
        // later does not shift the surrounding views.
        addNoteLayout.setVisibility(View.INVISIBLE);
        // The probe, note, settings and expand buttons of both panels all dispatch into the same
        // onClick.
        btnProbe.setOnClickListener(this);
        btnAddNote.setOnClickListener(this);
        btnSettings.setOnClickListener(this);
        btnExpand.setOnClickListener(this);

        tv_stable_detail2 = (TextView) getActivity().findViewById(R.id.tv_stable_detail_probtwo);
        tv_pH_Unit_basic2 = (TextView) getActivity().findViewById(R.id.tv_ph_unit_basic_probtwo);
        tv_temp_Unit_basic2 = (TextView) getActivity().findViewById(R.id.tv_temp_unit_basic_probtwo);
        tv_stable_basic2 = (TextView) getActivity().findViewById(R.id.tv_stable_basic_probtwo);
        tv_condition2 = (TextView) getActivity().findViewById(R.id.tv_condition_probtwo);
        addNoteLayout2 = (FrameLayout) getActivity().findViewById(R.id.addNoteLayout_probtwo);
        btnProbe2 = (ImageButton) getActivity().findViewById(R.id.btnProbe_probtwo);
        btnAddNote2 = (ImageButton) getActivity().findViewById(R.id.btnAddNote_probtwo);
        btnSettings2 = (ImageButton) getActivity().findViewById(R.id.btnSettings_probtwo);
        btnExpand2 = (ImageButton) getActivity().findViewById(R.id.btnExpand_probtwo);
        addNoteLayout2.setVisibility(View.INVISIBLE);
        btnProbe2.setOnClickListener(this);
        btnAddNote2.setOnClickListener(this);
        btnSettings2.setOnClickListener(this);
        btnExpand2.setOnClickListener(this);

        tv_head_msg = (TextView) getActivity().findViewById(R.id.tv_head_msg);

        tv_subhead_msg = (TextView) getActivity().findViewById(R.id.tv_subhead_msg);

        tv_calib_ph_checker = (TextView) getActivity().findViewById(R.id.tv_calib_ph_checker);

        tv_probeName_basic = (TextView) getActivity().findViewById(R.id.tv_probeNameBasic_probone);
        tv_battery = (TextView) getActivity().findViewById(R.id.tv_battery_probone);
        batteryIcon = (ImageView) getActivity().findViewById(R.id.batteryView_probone);
        tv_probeName_detail = (TextView) getActivity().findViewById(R.id.tv_probeNameDetail_probone);

        tv_pHValue_basic = (TextView) getActivity().findViewById(R.id.tv_pHVal_basic_probone);
        tv_tempValue_basic = (TextView) getActivity().findViewById(R.id.tv_tempVal_basic_probone);
        tv_tempValue_basic.setOnClickListener(this);
        // Stable markers start hidden but keep their space, so the value text does not move when
        // they appear.
        tv_stable_basic.setVisibility(View.INVISIBLE);
        tv_stable_detail.setVisibility(View.INVISIBLE);

        tv_pHValue_detail = (TextView) getActivity().findViewById(R.id.tv_pHVal_detail_probone);
        tv_tempValue_detail = (TextView) getActivity().findViewById(R.id.tv_tempVal_detail_probone);
        tv_PH_unit = (TextView) getActivity().findViewById(R.id.tv_ph_unit_detail_probone);
        tv_TEMP_unit = (TextView) getActivity().findViewById(R.id.tv_temp_unit_detail_probone);

        chartFragment = (ChartView) getActivity().findViewById(R.id.chart_probone);
        // The ShinobiChart is taken from the ChartView once; later plotting goes through this
        // object, not through chartFragment.
        shinobiChart = chartFragment.getShinobiChart();
        tracker = (TextView) getActivity().findViewById(R.id.tracker_probone);

        // Adapters come from getInstance with the activity as context instead of being constructed
        // here; the tagged adapter is kept alongside the plain one for the same list.
        mAdapter = LogDataListAdapter.getInstance(getActivity());
        mListView = (ListView) getActivity().findViewById(R.id.listView2_probone);
        tAdapter = LogTaggedDataListAdapter.getInstance(getActivity());

        // Both list views report touches and long clicks to this fragment, so onTouch and
        // onLongClick must tell them apart by the view they receive.
        mListView.setOnTouchListener(this);
        mListView.setOnLongClickListener(this);

        // A Handler built with no Looper argument binds to the current thread's looper, so this
        // method has to run on a thread that has one, normally the main thread.
        mHandler = new Handler();

        tv_probeName_basic2 = (TextView) getActivity().findViewById(R.id.tv_probeNameBasic_probtwo);
        tv_battery2 = (TextView) getActivity().findViewById(R.id.tv_battery_probtwo);
        batteryIcon2 = (ImageView) getActivity().findViewById(R.id.batteryView_probtwo);
        tv_probeName_detail2 = (TextView) getActivity().findViewById(R.id.tv_probeNameDetail_probtwo);

        tv_pHValue_basic2 = (TextView) getActivity().findViewById(R.id.tv_pHVal_basic_probtwo);
        tv_tempValue_basic2 = (TextView) getActivity().findViewById(R.id.tv_tempVal_basic_probtwo);
        tv_tempValue_basic2.setOnClickListener(this);
        tv_stable_basic2.setVisibility(View.INVISIBLE);
        tv_stable_detail2.setVisibility(View.INVISIBLE);

        tv_pHValue_detail2 = (TextView) getActivity().findViewById(R.id.tv_pHVal_detail_probtwo);
        tv_tempValue_detail2 = (TextView) getActivity().findViewById(R.id.tv_tempVal_detail_probtwo);
        tv_PH_unit2 = (TextView) getActivity().findViewById(R.id.tv_ph_unit_detail_probtwo);
        tv_TEMP_unit2 = (TextView) getActivity().findViewById(R.id.tv_temp_unit_detail_probtwo);

        mHandler2 = new Handler();

        chartFragment2 = (ChartView) getActivity().findViewById(R.id.chart_probtwo);
        shinobiChart2 = chartFragment2.getShinobiChart();
        tracker2 = (TextView) getActivity().findViewById(R.id.tracker_probtwo);

        // The second probe has its own adapter classes, so its log list is fed separately from the
        // first probe's.
        mAdapter2 = LogDataListAdapter2.getInstance(getActivity());
        mListView2 = (ListView) getActivity().findViewById(R.id.listView2_probtwo);
        tAdapter2 = LogTaggedDataListAdapter2.getInstance(getActivity());

        // Second probe's list uses the same fragment-level handlers as the first; see the note
        // above mListView.
        mListView2.setOnTouchListener(this);
        mListView2.setOnLongClickListener(this);

        // Toggles the battery display between percent and hours left, at most once per second
        tv_battery.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch event is consumed, including the down, move and up of one gesture.
                // Only the first event while the flag is true toggles the display, and everything
                // else in the next 1000 ms is swallowed, so one tap changes the mode once instead
                // of flipping it back and forth. A tap before the first battery level does nothing.
                if (isBatteryPresentationState && ConnectedDevice.getInstance().getBatteryLevel() != null) {

                    isBatteryPresentationState = false;

                    SharedPreferences.Editor pref = getActivity().getSharedPreferences("PREFERENCE_DATA", Context.MODE_PRIVATE).edit();
                    if (isBatteryPercent) {
                        // The hours view writes the text directly. The percent view in the else
                        // branch goes through setBatteryLevel instead, so the two modes are not
                        // formatted by the same path.
                        tv_battery.setText(getBatteryHoursRemaining(Integer.valueOf(ConnectedDevice.getInstance().getBatteryLevel())) + " Hrs Left");
                        isBatteryPercent = false;
                    } else {
                        // Passes 1 from this first-probe listener; the listener on tv_battery2
                        // passes 2 with the same arguments otherwise.
                        setBatteryLevel(ConnectedDevice.getInstance().getBatteryLevel() + "%", 1, false);
                        isBatteryPercent = true;
                    }

                    // Stores the mode the display now shows, after the toggle, under a key used
                    // only for the first probe. apply() writes in the background, so the value is
                    // committed after this method returns.
                    pref.putBoolean("BATTERY_DATA_PERCENT", isBatteryPercent);
                    pref.apply();

                    // Re-opens the toggle after 1000 ms. A bare Handler posts to the looper of the
                    // thread handling the touch, which is the main thread here.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isBatteryPresentationState = true;
                        }
                    }, 1000);
                }
                return true;
            }
        });

        // Same one-second guarded toggle as tv_battery, using the second probe's flags,
        // ConnectedDevice2 and its own preference key.
        tv_battery2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Uses its own guard flag, so a tap on one probe's battery does not block a tap on
                // the other within the same second.
                if (isBatteryPresentationState2 && ConnectedDevice2.getInstance().getBatteryLevel() != null) {

                    isBatteryPresentationState2 = false;

                    SharedPreferences.Editor pref = getActivity().getSharedPreferences("PREFERENCE_DATA", Context.MODE_PRIVATE).edit();
                    if (isBatteryPercent2) {
                        tv_battery2.setText(getBatteryHoursRemaining(Integer.valueOf(ConnectedDevice2.getInstance().getBatteryLevel())) + " Hrs Left");
                        isBatteryPercent2 = false;
                    } else {
                        setBatteryLevel(ConnectedDevice2.getInstance().getBatteryLevel() + "%", 2, false);
                        isBatteryPercent2 = true;
                    }

                    // The second probe keeps its own key, so the two battery displays remember
                    // their modes independently.
                    pref.putBoolean("BATTERY_DATA_PERCENT2", isBatteryPercent2);
                    pref.apply();

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isBatteryPresentationState2 = true;
                        }
                    }, 1000);
                }
                return true;
            }
        });

        glp_offset = (TextView) getActivity().findViewById(R.id.glp_offset_probone);
        glp_average_slope = (TextView) getActivity().findViewById(R.id.glp_average_slope_probone);
        glp_last_calibration_date = (TextView) getActivity().findViewById(R.id.glp_last_calibration_date_probone);

        tv_glp_ph_beaker1 = (TextView) getActivity().findViewById(R.id.tv_ph_beaker1_probone);
        tv_glp_ph_beaker2 = (TextView) getActivity().findViewById(R.id.tv_ph_beaker2_probone);
        tv_glp_ph_beaker3 = (TextView) getActivity().findViewById(R.id.tv_ph_beaker3_probone);
        tv_glp_ph_beaker4 = (TextView) getActivity().findViewById(R.id.tv_ph_beaker4_probone);
        tv_glp_ph_beaker5 = (TextView) getActivity().findViewById(R.id.tv_ph_beaker5_probone);

        tv_glp_mv_beaker1 = (TextView) getActivity().findViewById(R.id.tv_mv_beaker1_probone);
        tv_glp_mv_beaker2 = (TextView) getActivity().findViewById(R.id.tv_mv_beaker2_probone);
        tv_glp_mv_beaker3 = (TextView) getActivity().findViewById(R.id.tv_mv_beaker3_probone);
        tv_glp_mv_beaker4 = (TextView) getActivity().findViewById(R.id.tv_mv_beaker4_probone);
        tv_glp_mv_beaker5 = (TextView) getActivity().findViewById(R.id.tv_mv_beaker5_probone);

        // Only four slope value and label views exist per probe, one fewer than the five beaker
        // rows.
        tv_glp_slope_val_beaker1 = (TextView) getActivity().findViewById(R.id.tv_slope1_val_probone);
        tv_glp_slope_val_beaker2 = (TextView) getActivity().findViewById(R.id.tv_slope2_val_probone);
        tv_glp_slope_val_beaker3 = (TextView) getActivity().findViewById(R.id.tv_slope3_val_probone);
        tv_glp_slope_val_beaker4 = (TextView) getActivity().findViewById(R.id.tv_slope4_val_probone);

        tv_glp_slope_lbl_beaker1 = (TextView) getActivity().findViewById(R.id.tv_slope1_lbl_probone);
        tv_glp_slope_lbl_beaker2 = (TextView) getActivity().findViewById(R.id.tv_slope2_lbl_probone);
        tv_glp_slope_lbl_beaker3 = (TextView) getActivity().findViewById(R.id.tv_slope3_lbl_probone);
        tv_glp_slope_lbl_beaker4 = (TextView) getActivity().findViewById(R.id.tv_slope4_lbl_probone);

        tv_glp_temp_beaker1 = (TextView) getActivity().findViewById(R.id.tv_temp_beaker1_probone);
        tv_glp_temp_beaker2 = (TextView) getActivity().findViewById(R.id.tv_temp_beaker2_probone);
        tv_glp_temp_beaker3 = (TextView) getActivity().findViewById(R.id.tv_temp_beaker3_probone);
        tv_glp_temp_beaker4 = (TextView) getActivity().findViewById(R.id.tv_temp_beaker4_probone);
        tv_glp_temp_beaker5 = (TextView) getActivity().findViewById(R.id.tv_temp_beaker5_probone);

        tv_glp_date_beaker1 = (TextView) getActivity().findViewById(R.id.tv_state_beaker1_probone);
        tv_glp_date_beaker2 = (TextView) getActivity().findViewById(R.id.tv_state_beaker2_probone);
        tv_glp_date_beaker3 = (TextView) getActivity().findViewById(R.id.tv_state_beaker3_probone);
        tv_glp_date_beaker4 = (TextView) getActivity().findViewById(R.id.tv_state_beaker4_probone);
        tv_glp_date_beaker5 = (TextView) getActivity().findViewById(R.id.tv_state_beaker5_probone);


        //port - B
        glp_offset2 = (TextView) getActivity().findViewById(R.id.glp_offset_probtwo);
        glp_average_slope2 = (TextView) getActivity().findViewById(R.id.glp_average_slope_probtwo);
        glp_last_calibration_date2 = (TextView) getActivity().findViewById(R.id.glp_last_calibration_date_probtwo);

        tv_glp_ph_beaker1_2 = (TextView) getActivity().findViewById(R.id.tv_ph_beaker1_probtwo);
        tv_glp_ph_beaker2_2 = (TextView) getActivity().findViewById(R.id.tv_ph_beaker2_probtwo);
        tv_glp_ph_beaker3_2 = (TextView) getActivity().findViewById(R.id.tv_ph_beaker3_probtwo);
        tv_glp_ph_beaker4_2 = (TextView) getActivity().findViewById(R.id.tv_ph_beaker4_probtwo);
        tv_glp_ph_beaker5_2 = (TextView) getActivity().findViewById(R.id.tv_ph_beaker5_probtwo);

        tv_glp_mv_beaker1_2 = (TextView) getActivity().findViewById(R.id.tv_mv_beaker1_probtwo);
        tv_glp_mv_beaker2_2 = (TextView) getActivity().findViewById(R.id.tv_mv_beaker2_probtwo);
        tv_glp_mv_beaker3_2 = (TextView) getActivity().findViewById(R.id.tv_mv_beaker3_probtwo);
        tv_glp_mv_beaker4_2 = (TextView) getActivity().findViewById(R.id.tv_mv_beaker4_probtwo);
        tv_glp_mv_beaker5_2 = (TextView) getActivity().findViewById(R.id.tv_mv_beaker5_probtwo);

        tv_glp_slope_val_beaker1_2 = (TextView) getActivity().findViewById(R.id.tv_slope1_val_probtwo);
        tv_glp_slope_val_beaker2_2 = (TextView) getActivity().findViewById(R.id.tv_slope2_val_probtwo);
        tv_glp_slope_val_beaker3_2 = (TextView) getActivity().findViewById(R.id.tv_slope3_val_probtwo);
        tv_glp_slope_val_beaker4_2 = (TextView) getActivity().findViewById(R.id.tv_slope4_val_probtwo);

        tv_glp_slope_lbl_beaker1_2 = (TextView) getActivity().findViewById(R.id.tv_slope1_lbl_probtwo);
        tv_glp_slope_lbl_beaker2_2 = (TextView) getActivity().findViewById(R.id.tv_slope2_lbl_probtwo);
        tv_glp_slope_lbl_beaker3_2 = (TextView) getActivity().findViewById(R.id.tv_slope3_lbl_probtwo);
        tv_glp_slope_lbl_beaker4_2 = (TextView) getActivity().findViewById(R.id.tv_slope4_lbl_probtwo);

        tv_glp_temp_beaker1_2 = (TextView) getActivity().findViewById(R.id.tv_temp_beaker1_probtwo);
        tv_glp_temp_beaker2_2 = (TextView) getActivity().findViewById(R.id.tv_temp_beaker2_probtwo);
        tv_glp_temp_beaker3_2 = (TextView) getActivity().findViewById(R.id.tv_temp_beaker3_probtwo);
        tv_glp_temp_beaker4_2 = (TextView) getActivity().findViewById(R.id.tv_temp_beaker4_probtwo);
        tv_glp_temp_beaker5_2 = (TextView) getActivity().findViewById(R.id.tv_temp_beaker5_probtwo);

        tv_glp_date_beaker1_2 = (TextView) getActivity().findViewById(R.id.tv_state_beaker1_probtwo);
        tv_glp_date_beaker2_2 = (TextView) getActivity().findViewById(R.id.tv_state_beaker2_probtwo);
        tv_glp_date_beaker3_2 = (TextView) getActivity().findViewById(R.id.tv_state_beaker3_probtwo);
        tv_glp_date_beaker4_2 = (TextView) getActivity().findViewById(R.id.tv_state_beaker4_probtwo);
        tv_glp_date_beaker5_2 = (TextView) getActivity().findViewById(R.id.tv_state_beaker5_probtwo);


        // Looked up inside each table view rather than through the activity because both tables
        // use the same id; an activity-wide lookup would return only the first match, so the
        // second probe's header would never be found.
        tv_table_head_temp = (TextView) detail_tableView.findViewById(R.id.tv_table_head_temp);
        // Same id as the line above, so the search must stay scoped to detail_tableView2 to get
        // the second probe's header.
        tv_table_head_temp2 = (TextView) detail_tableView2.findViewById(R.id.tv_table_head_temp);

        // The calibration beaker views carry no probe suffix: one calibration screen serves both
        // probes, unlike the GLP views above, which come in a pair.
        tv_calib_ph_beaker1 = (TextView) getActivity().findViewById(R.id.tv_calib_ph_beaker1);
        tv_calib_ph_beaker2 = (TextView) getActivity().findViewById(R.id.tv_calib_ph_beaker2);
        tv_calib_ph_beaker3 = (TextView) getActivity().findViewById(R.id.tv_calib_ph_beaker3);
        tv_calib_ph_beaker4 = (TextView) getActivity().findViewById(R.id.tv_calib_ph_beaker4);
        tv_calib_ph_beaker5 = (TextView) getActivity().findViewById(R.id.tv_calib_ph_beaker5);

        tv_calib_mv_beaker1 = (TextView) getActivity().findViewById(R.id.tv_calib_mv_beaker1);
        tv_calib_mv_beaker2 = (TextView) getActivity().findViewById(R.id.tv_calib_mv_beaker2);
        tv_calib_mv_beaker3 = (TextView) getActivity().findViewById(R.id.tv_calib_mv_beaker3);
        tv_calib_mv_beaker4 = (TextView) getActivity().findViewById(R.id.tv_calib_mv_beaker4);
        tv_calib_mv_beaker5 = (TextView) getActivity().findViewById(R.id.tv_calib_mv_beaker5);

        tv_calib_temp_beaker1 = (TextView) getActivity().findViewById(R.id.tv_calib_temp_beaker1);
        tv_calib_temp_beaker2 = (TextView) getActivity().findViewById(R.id.tv_calib_temp_beaker2);
        tv_calib_temp_beaker3 = (TextView) getActivity().findViewById(R.id.tv_calib_temp_beaker3);
        tv_calib_temp_beaker4 = (TextView) getActivity().findViewById(R.id.tv_calib_temp_beaker4);
        tv_calib_temp_beaker5 = (TextView) getActivity().findViewById(R.id.tv_calib_temp_beaker5);

        // Five calibration beakers are bound, matching the five GLP pH, mV, temperature and state
        // rows per probe; slope rows come in four.
        tv_calib_date_beaker1 = (TextView) getActivity().findViewById(R.id.tv_calib_date_beaker1);
        tv_calib_date_beaker2 = (TextView) getActivity().findViewById(R.id.tv_calib_date_beaker2);
        tv_calib_date_beaker3 = (TextView) getActivity().findViewById(R.id.tv_calib_date_beaker3);
        tv_calib_date_beaker4 = (TextView) getActivity().findViewById(R.id.tv_calib_date_beaker4);
        tv_calib_date_beaker5 = (TextView) getActivity().findViewById(R.id.tv_calib_date_beaker5);


        // rel_last_beaker belongs to the shared calibration screen; the two views after it are the
        // matching rows in each probe's GLP panel.
        rel_last_beaker = (RelativeLayout) getActivity().findViewById(R.id.rel_last_beaker);
        rel_glp_last_beaker_probeone = (RelativeLayout) getActivity().findViewById(R.id.rel_glp_last_beaker_probeone);
        rel_glp_last_beaker_probetwo = (RelativeLayout) getActivity().findViewById(R.id.rel_glp_last_beaker_probetwo);

        // pH and mV backgrounds are hidden for probe type 5, subtype 0
        if (ProbeConfiguration.getInstance().getPtype() == 5 && ProbeConfiguration.getInstance().getPsubtype() == 0) {
            phBackground.setVisibility(View.GONE);
            mvBackground.setVisibility(View.GONE);
        } else {
            phBackground.setVisibility(View.VISIBLE);
            mvBackground.setVisibility(View.VISIBLE);
        }
        // Called once every view used so far has been bound; the false argument is passed on this
        // first call.
        updateState(false);

        // One Toast is made up front with empty text so the same instance can be given alarm text
        // and shown later.
        alarm_toast = Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT);
        tv_tempValue_basic.setOnClickListener(this);
        tv_tempValue_basic2.setOnClickListener(this);
        // The detail temperature views are made clickable too, so a temperature can be tapped in
        // both the basic and the detail layout of each probe.
        tv_tempValue_detail.setOnClickListener(this);
        tv_tempValue_detail2.setOnClickListener(this);

        // These are the views' own LayoutParams objects, not copies. Changing a field on them
        // affects the view on its next layout pass. The cast requires the parent of rel_probone
        // and rel_probtwo to be a LinearLayout, or it throws ClassCastException.
        params = (LinearLayout.LayoutParams) rel_probone.getLayoutParams();
        params2 = (LinearLayout.LayoutParams) rel_probtwo.getLayoutParams();

        // Keeps the divider's LayoutParams, captured after every view above is bound, so the
        // normal layout of the line can be put back after it is changed elsewhere.
        lineParamsNormal = (LinearLayout.LayoutParams) line.getLayoutParams();

    }

/***
 * A fragment to display props value
 */

    private void openmanualtemp(int probei) {

        // Only one dialog at a time. The builder is set just before show and cleared again in
        // onDismiss.
        if (manualtempDialog != null) {
            return;
        }

        View dialog_view = getActivity().getLayoutInflater().inflate(R.layout.layout_manual_tempcompensation, null);


        NumberPicker np1 = dialog_view.findViewById(R.id.numberPicker1);
        NumberPicker np2 = dialog_view.findViewById(R.id.numberPicker2);

        // Blocks focus on the pickers' inner edit fields, so values can only be chosen by
        // scrolling, not typed.
        np1.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        np2.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);


        int i = 0;

        // Fills numsC in 0.1 steps from -20.0 up to just under 120.0. The array must already exist
        // with room for every step, since the loop never checks its length.
        for (double j = -20.0; j < 120.0; i++,j = j + 0.1) {

            // Uses the default locale, so the decimal separator may be a comma. Both spellings of
            // negative zero are rewritten below.
            numsC[i] =(String.format(Locale.getDefault(), "%.1f", FloatVal.valueOf(Float.valueOf((float) j))));

            // A value near zero reached by repeated 0.1 additions can be a tiny negative number
            // that formats as "-0.0". It is replaced so the wheel shows plain zero.
            if(numsC[i].equalsIgnoreCase("-0.0")){
                numsC[i]="0.0";
            }
            if(numsC[i].equalsIgnoreCase("-0,0")){
                numsC[i]="0,0";
            }

        }

        int k = 0;
        // The Fahrenheit list covers the same span as the Celsius one: -20 °C is -4 °F and 120 °C
        // is 248 °F.
        for (double g = -4.0; g < 248; k++,g = g + 0.1) {
            numsF[k] =(String.format(Locale.getDefault(), "%.1f", FloatVal.valueOf(Float.valueOf((float) g))));

            if(numsF[k].equalsIgnoreCase("-0.0")){
                numsF[k]="0.0";
            }
            if(numsF[k].equalsIgnoreCase("-0,0")){
                numsF[k]="0,0";
            }

        }

        switch (probei){
            case 1:

                if (isCelcius()) {
                    np1.setMinValue(0);
                    np1.setMaxValue(numsC.length - 1);
                    np1.setDisplayedValues(numsC);
                    np1.setWrapSelectorWheel(false);
                    String currentTemp = (String) tv_tempValue_detail.getText();
                    // indexOf gives -1 when the shown text matches no entry, for example when it
                    // was formatted differently. p then stays -1 until the wheel is moved, and
                    // confirming in that state lands in the ArrayIndexOutOfBoundsException
                    // fallback below.
                    p = Arrays.asList(numsC).indexOf(currentTemp);
                    np1.setValue(p);
                } else {
                    np1.setMinValue(0);
                    np1.setMaxValue(numsF.length - 1);
                    np1.setDisplayedValues(numsF);
                    np1.setWrapSelectorWheel(false);
                    String currentTemp = (String) tv_tempValue_detail.getText();
                    p = Arrays.asList(numsF).indexOf(currentTemp);
                    np1.setValue(p);
                }
                break;

            case 2:

                if (isCelcius2()) {
                    np1.setMinValue(0);
                    np1.setMaxValue(numsC.length - 1);
                    np1.setDisplayedValues(numsC);
                    np1.setWrapSelectorWheel(false);
                    String currentTemp = (String) tv_tempValue_detail2.getText();
                    p = Arrays.asList(numsC).indexOf(currentTemp);
                    np1.setValue(p);
                } else {
                    np1.setMinValue(0);
                    np1.setMaxValue(numsF.length - 1);
                    np1.setDisplayedValues(numsF);
                    np1.setWrapSelectorWheel(false);
                    String currentTemp = (String) tv_tempValue_detail2.getText();
                    p = Arrays.asList(numsF).indexOf(currentTemp);
                    np1.setValue(p);
                }
                break;

        }

        np2.setMinValue(1);
        np2.setMaxValue(9);
        np2.setWrapSelectorWheel(false);

        np1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal){
                // p indexes whichever array np1 currently displays, numsC or numsF.
                p = picker.getValue();

            }
        });

        np2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal){
                n2 = newVal;
            }
        });

        DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The same listener serves OK and Cancel. Only OK stores anything; Cancel just
                // lets the dialog close.
                if (which == DialogInterface.BUTTON_POSITIVE) {

                    final SharedPreferences preferences = getActivity().getSharedPreferences("PREFERENCE_DATA", Context.MODE_PRIVATE);
                    final SharedPreferences.Editor editor = preferences.edit();
                    // check stays 0, so the MTC flag for the probe is always written as false.
                    int check=0;
                    DatabaseConnector databaseConnector=new DatabaseConnector(getActivity());

                    switch (probei){
                        case 1:
                            editor.putBoolean("IS_MTC_ENABLED", check>=1);
                            break;

                        case 2:

                            editor.putBoolean("IS_MTC_ENABLED2", check>=1);
                            break;

                    }

                    try {

                        String valcel="";
                        String valfar="";

                        switch (probei){
                            case 1:

                                // The picked string is kept as-is in its own unit, and the other
                                // unit is computed and formatted to one decimal.
                                if (isCelcius()) {
                                    valcel=String.valueOf(numsC[p]);
                                    Float tempVal=FloatVal.parseFloat(numsC[p]);
                                    valfar=String.valueOf(String.format(Locale.getDefault(), "%.1f",DataConverter.convertToTempFahrenheit(tempVal)));
                                } else {
                                    Float tempVal=FloatVal.parseFloat(numsF[p]);
                                    valcel=String.valueOf(String.format(Locale.getDefault(), "%.1f",DataConverter.convertToCelsius(tempVal)));
                                    valfar=String.valueOf(numsF[p]);
                                }
                                // Only a device reporting type 981032 is sent the MTC command;
                                // preferences and database are updated either way.
                                if(ConnectedDevice.getInstance().getDevicetype()==981032) {
                                    // valcel may use a comma as separator under some locales, so
                                    // the device command gets a dot instead.
                                    String mTCValue = "MTC," + valcel.replace(",", ".");
                                    System.out.println(">>>>>>>>>>>>>updateMTCValue "+mTCValue);
                                    ManagerActivity.instance().otherDevicesViewModel.sendCommands(getString(R.string.str_set_one_values, mTCValue), 1);
                                }
                                editor.putString("MANUAL_TEMP_COMPENSATION_CELSIUS", valcel);
                                editor.putString("MANUAL_TEMP_COMPENSATION_FAHRENHEIT", valfar);
                                editor.apply();

                                databaseConnector.updateDevicetype(ConnectedDevice.getInstance().getProbeAddr(), 1, valcel, valfar);
                                // apply() updates the in-memory preferences at once, so this read
                                // returns the value just put. "25.0" is used only if the key is
                                // missing.
                                ProbeConfiguration.getInstance()
                                        .setMtcValue(FloatVal.valueOf(preferences.getString("MANUAL_TEMP_COMPENSATION_CELSIUS", "25.0")));
                                break;

                            case 2:

                                if (isCelcius2()) {
                                    valcel=String.valueOf(numsC[p]);
                                    Float tempVal=FloatVal.parseFloat(numsC[p]);
                                    valfar=String.valueOf(String.format(Locale.getDefault(), "%.1f",DataConverter.convertToTempFahrenheit(tempVal)));
                                } else {
                                    Float tempVal=FloatVal.parseFloat(numsF[p]);
                                    valcel=String.valueOf(String.format(Locale.getDefault(), "%.1f",DataConverter.convertToCelsius(tempVal)));
                                    valfar=String.valueOf(numsF[p]);
                                }
                                if(ConnectedDevice2.getInstance().getDevicetype()==981032) {
                                    String mTCValue = "MTC," + valcel.replace(",", ".");
                                    System.out.println(">>>>>>>>>>>>>updateMTCValue2 "+mTCValue);
                                    ManagerActivity.instance().otherDevicesViewModel.sendCommands(getString(R.string.str_set_one_values, mTCValue), 2);
                                }
                                editor.putString("MANUAL_TEMP_COMPENSATION_CELSIUS2", valcel);
                                editor.putString("MANUAL_TEMP_COMPENSATION_FAHRENHEIT2", valfar);
                                editor.apply();

                                databaseConnector.updateDevicetype(ConnectedDevice2.getInstance().getProbeAddr(), 1, valcel, valfar);
                                ProbeConfiguration.getInstance2()
                                        .setMtcValue(FloatVal.valueOf(preferences.getString("MANUAL_TEMP_COMPENSATION_CELSIUS2", "25.0")));
                                break;

                        }

                    }catch (ArrayIndexOutOfBoundsException a){
                        // No valid selection: fall back to the first value of the list
                        p = 0;

                        String valcel="";
                        String valfar="";
                        // This fallback stores the first list entry for the probe but, unlike the
                        // normal path, sends no MTC command to the device.
                        switch (probei){
                            case 1:

                                if (isCelcius()) {
                                    valcel=String.valueOf(numsC[p]);
                                    Float tempVal=FloatVal.parseFloat(numsC[p]);
                                    valfar=String.valueOf(String.format(Locale.getDefault(), "%.1f",DataConverter.convertToTempFahrenheit(tempVal)));
                                } else {
                                    Float tempVal=FloatVal.parseFloat(numsF[p]);
                                    valcel=String.valueOf(String.format(Locale.getDefault(), "%.1f",DataConverter.convertToCelsius(tempVal)));
                                    valfar=String.valueOf(numsF[p]);
                                }

                                editor.putString("MANUAL_TEMP_COMPENSATION_CELSIUS", valcel);
                                editor.putString("MANUAL_TEMP_COMPENSATION_FAHRENHEIT", valfar);
                                editor.apply();
                                databaseConnector.updateDevicetype(ConnectedDevice.getInstance().getProbeAddr(), 1, valcel, valfar);
                                ProbeConfiguration.getInstance()
                                        .setMtcValue(FloatVal.valueOf(preferences.getString("MANUAL_TEMP_COMPENSATION_CELSIUS", "25.0")));
                                break;

                            case 2:

                                if (isCelcius2()) {
                                    valcel=String.valueOf(numsC[p]);
                                    Float tempVal=FloatVal.parseFloat(numsC[p]);
                                    valfar=String.valueOf(String.format(Locale.getDefault(), "%.1f",DataConverter.convertToTempFahrenheit(tempVal)));
                                } else {
                                    Float tempVal=FloatVal.parseFloat(numsF[p]);
                                    valcel=String.valueOf(String.format(Locale.getDefault(), "%.1f",DataConverter.convertToCelsius(tempVal)));
                                    valfar=String.valueOf(numsF[p]);
                                }

                                editor.putString("MANUAL_TEMP_COMPENSATION_CELSIUS2", valcel);
                                editor.putString("MANUAL_TEMP_COMPENSATION_FAHRENHEIT2", valfar);
                                editor.apply();
                                databaseConnector.updateDevicetype(ConnectedDevice2.getInstance().getProbeAddr(), 1, valcel, valfar);
                                ProbeConfiguration.getInstance2()
                                        .setMtcValue(FloatVal.valueOf(preferences.getString("MANUAL_TEMP_COMPENSATION_CELSIUS2", "25.0")));
                                break;

                        }

                    }

                    // Reset after each confirm so the next dialog does not reuse an old index.
                    p=-1;

                }

            }
        };
        manualtempDialog = new AlertDialog.Builder(getActivity());

        switch (probei){
            case 1:
                if (isCelcius()) {

                    manualtempDialog.setTitle("Temperature(°C)");
                } else {

                    manualtempDialog.setTitle("Temperature(°F)");
                }
                break;

            case 2:
                if (isCelcius2()) {

                    manualtempDialog.setTitle("Temperature(°C)");
                } else {

                    manualtempDialog.setTitle("Temperature(°F)");
                }
                break;

        }

        manualtempDialog.setView(dialog_view);
        // Not cancelable, so the dialog closes only through its buttons, which still runs
        // onDismiss and frees the guard above.
        manualtempDialog.setCancelable(false);
        manualtempDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                manualtempDialog = null;
            }
        });

        manualtempDialog.setPositiveButton(R.string.btn_ok, okListener)
                .setNegativeButton(R.string.btn_cancel, okListener);

        alertDialog = manualtempDialog.show();
    }

    /**
     * Sets up the chart: styling, time axis, series for the current graph view mode,
     * and the selection, motion, gesture and range-change listeners.
     */
    private void graphInitialization() {
        ChartStyle cs = shinobiChart.getStyle();
        cs.setCanvasBackgroundColor(Color.argb(0xff, 17, 88, 165));
        cs.setPlotAreaBackgroundColor(Color.argb(0xff, 70, 150, 236));
        for (Axis axis : shinobiChart.getAllYAxes()) {
            shinobiChart.removeYAxis(axis);
        }

        // Both frequencies start at one second. The range-change listener below captures and
        // rewrites them on every range change.
        DateFrequency majorDateFreq = new DateFrequency(1, DateFrequency.Denomination.SECONDS);
        DateFrequency minorDateFreq = new DateFrequency(1, DateFrequency.Denomination.SECONDS);

        xAxis = new DateTimeAxis();
        shinobiChart.setXAxis(xAxis);
        SimpleDateFormat sdf;
        java.text.DateFormat df = DateFormat.getTimeFormat(getActivity());
        // This relies on DateFormat.getTimeFormat returning a SimpleDateFormat; any other type
        // makes the cast throw.
        String pattern=((SimpleDateFormat)df).toLocalizedPattern();
        String []minutes= pattern.split(" ");
        // The axis label is the device time format with seconds inserted after the minutes. "h:mm
        // a" splits into "h:mm" and "a" and becomes "h:mm:ss a", while "HH:mm" becomes "HH:mm:ss".
        // Only the first two space-separated tokens are kept.
        if(pattern.contains("a")) {
            if(minutes.length>1){
                sdf=new SimpleDateFormat(minutes[0] + ":ss " + minutes[1]);
                // The expected longest label is longer than any real label, such as "h:mm:ss:ss
                // aa", so the axis reserves label space with some margin.
                xAxis.setExpectedLongestLabel((minutes[0] + ":ss:ss " + minutes[1]+minutes[1]));
            }
            else {
                // With no space before the marker, every 'a' is removed and " a" is appended, so
                // "h:mma" becomes "h:mm:ss a".
                pattern = pattern.replace("a", "");
                sdf=new SimpleDateFormat(pattern + ":ss a");
                xAxis.setExpectedLongestLabel((pattern + ":ss:ss aa"));
            }
        }else {
            if(minutes.length>1){
                sdf=new SimpleDateFormat(minutes[0] + ":ss");
                xAxis.setExpectedLongestLabel((minutes[0] + ":ss:ss"));
            }
            else {
                sdf=new SimpleDateFormat(pattern + ":ss");
                xAxis.setExpectedLongestLabel((pattern + ":ss:ss"));
            }
        }
        xAxis.setLabelFormat(sdf);
        xAxis.setDoubleTapBehavior(Axis.DoubleTapBehavior.RESET_TO_DEFAULT_RANGE);
        xAxis.setTickMarkClippingModeHigh(TickMark.ClippingMode.TICKS_AND_LABELS_PERSIST);
        xAxis.setTickMarkClippingModeLow(TickMark.ClippingMode.TICKS_AND_LABELS_PERSIST);
        // The panned or zoomed time view stays in place as new points arrive.
        xAxis.setCurrentDisplayedRangePreservedOnUpdate(true);
        xAxis.enableGesturePanning(true);
        xAxis.enableGestureZooming(true);
        xAxis.enableMomentumPanning(true);
        xAxis.enableMomentumZooming(false);
        // Panning stays within the axis default and maximum ranges.
        xAxis.allowPanningOutOfDefaultRange(false);
        xAxis.allowPanningOutOfMaxRange(false);
        // Series are removed from the end until none remain, so the index read is always valid.
        // Every series on the chart must be a LineSeries or the cast throws.
        while (shinobiChart.getSeries().size() > 0) {
            LineSeries series = (LineSeries) shinobiChart.getSeries().get(shinobiChart.getSeries().size() - 1);
            shinobiChart.removeSeries(series);
        }
        xAxis.setTitle("Time");
        shinobiChart.getXAxis().getStyle().getGridlineStyle().setLineColor(Color.argb(0xff, 28, 128, 227));
        shinobiChart.getXAxis().getStyle().getTitleStyle().setTextColor(Color.argb(0xff, 255, 255, 255));
        shinobiChart.getXAxis().getStyle().getTickStyle().setLabelColor(Color.argb(0xff, 255, 255, 255));
        shinobiChart.getXAxis().getStyle().getTickStyle().setLineColor(Color.argb(0xff, 255, 255, 255));
        shinobiChart.getXAxis().getStyle().getTickStyle().setLineWidth(2);
        shinobiChart.getXAxis().getStyle().getTickStyle().setMinorTicksShown(false);
        shinobiChart.getXAxis().getStyle().getTickStyle().setMajorTicksShown(true);
        xAxis.getStyle().getTitleStyle().setMargin(2);
        xAxis.getStyle().getTitleStyle().setPadding(0);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

            if (AndroidDeviceInfo.getInstance(getActivity()).isTablet()) {
                xAxis.getStyle().getTickStyle().setLabelTextSize(10);
                xAxis.getStyle().getTitleStyle().setTextSize(12);
            } else {
                // Every phone density currently gets the same 8-point sizes.
                float density = getResources().getDisplayMetrics().density;
                if (density == 1) {
                    xAxis.getStyle().getTickStyle().setLabelTextSize(8);
                    xAxis.getStyle().getTitleStyle().setTextSize(8);
                } else if (density == 1.5) {
                    xAxis.getStyle().getTickStyle().setLabelTextSize(8);
                    xAxis.getStyle().getTitleStyle().setTextSize(8);
                } else if (density == 2) {
                    xAxis.getStyle().getTickStyle().setLabelTextSize(8);
                    xAxis.getStyle().getTitleStyle().setTextSize(8);
                } else if (density == 3) {
                    xAxis.getStyle().getTickStyle().setLabelTextSize(8);
                    xAxis.getStyle().getTitleStyle().setTextSize(8);
                } else {
                    xAxis.getStyle().getTickStyle().setLabelTextSize(8);
                    xAxis.getStyle().getTitleStyle().setTextSize(8);
                }
            }
        } else {
           if (AndroidDeviceInfo.getInstance(getActivity()).isTablet()) {
                xAxis.getStyle().getTickStyle().setLabelTextSize(10);
                xAxis.getStyle().getTitleStyle().setTextSize(12);
           }
            else {
                xAxis.getStyle().getTickStyle().setLabelTextSize(10);
                xAxis.getStyle().getTitleStyle().setTextSize(10);
           }
        }
        xAxis.getStyle().getTickStyle().setLabelTypeface(Typeface.DEFAULT_BOLD);
        xAxis.getStyle().getTitleStyle().setTypeface(Typeface.DEFAULT_BOLD);
        ManagerActivity managerActivity=ManagerActivity.instance();
        annotationsManager = shinobiChart.getAnnotationsManager();
        try {
            clearAllAnnotations();
        } catch(Exception e){
            e.printStackTrace();
        }

        // An adapter that is still null throws here and the exception is ignored, so a first
        // initialization continues.
        try { pHAdapter.clear(); } catch (Exception e) {};
        try { mVAdapter.clear(); } catch (Exception e) {};
        try { tempAdapter.clear(); } catch (Exception e) {};
        try { tempFAdapter.clear(); } catch (Exception e) {};
        // Both flags are cleared before the mode branch sets them. They decide which axes the
        // listeners below may recolour.
        isPHMVGraphView = false;
        isTempGraphView = false;
        // In the single-value modes the other series is still added, but with zeros for the two
        // numeric arguments.
        if (managerActivity.getGraphViewMode() == GlobalData.DISPLAY_GRAPH.PH.ordinal()) {
            addPHMVSeries(false, 255, 2, true);
            addTempSeries(false, 0, 0, true);
            isPHMVGraphView = true;
            isTempGraphView = false;
            pHAxisFixRange(1);
        } else if (managerActivity.getGraphViewMode() == GlobalData.DISPLAY_GRAPH.TEMP.ordinal()) {
            addTempSeries(false, 255, 2, true);
            addPHMVSeries(false, 0, 0, false);
            isPHMVGraphView = false;
            isTempGraphView = true;
            tempAxisFixRange(1);
        } else {
            addPHMVSeries(false, 255, 2, true);
            addTempSeries(false, 255, 2, true);
            isPHMVGraphView = true;
            isTempGraphView = true;
            bothAAxisFixRange(1);
        }
        shinobiChart.getXAxis().getStyle().getGridlineStyle().setGridlinesShown(true);
        // This must run after the mode branch, because every Y axis was removed at the top of this
        // method.
        shinobiChart.getYAxis().getStyle().getGridlineStyle().setGridlinesShown(true);

        // Selecting one series deselects the other and turns its axis yellow. While a series stays
        // selected, only its own axis pans and zooms; deselecting re-enables both axes. Series are
        // told apart by their axis titles "pH"/"mV" and "°F"/"°C".
        shinobiChart.setOnSeriesSelectionListener(new ShinobiChart.OnSeriesSelectionListener() {
            @Override
            public void onSeriesSelectionStateChanged(Series<?> series) {
                if (series.getYAxis().getTitle() != null && (
                        series.getYAxis().getTitle().matches("pH") || series.getYAxis().getTitle().matches("mV"))) {
                    if (tempSeries != null) {
                        tempSeries.setSelected(false);
                        if (isTempGraphView) {
                            tempAxis.getStyle().getTickStyle().setLineColor(Color.argb(0xff, 255, 255, 255));
                            tempAxis.getStyle().getTickStyle().setLabelColor(Color.argb(0xff, 255, 255, 255));
                            tempAxis.getStyle().getTitleStyle().setTextColor(Color.argb(0xff, 255, 255, 255));
                        }
                    }
                    if (series.isSelected() && isPHMVGraphView) {
                        yAxis.getStyle().getTickStyle().setLineColor(Color.argb(0xff, 255, 255, 0));
                        yAxis.getStyle().getTickStyle().setLabelColor(Color.argb(0xff, 255, 255, 0));
                        yAxis.getStyle().getTitleStyle().setTextColor(Color.argb(0xff, 255, 255, 0));
                        tempAxis.enableGesturePanning(false);
                        tempAxis.enableGestureZooming(false);
                        yAxis.enableGesturePanning(true);
                        yAxis.enableGestureZooming(true);
                    } else {
                        if (isPHMVGraphView) {
                            yAxis.getStyle().getTickStyle().setLineColor(Color.argb(0xff, 255, 255, 255));
                            yAxis.getStyle().getTickStyle().setLabelColor(Color.argb(0xff, 255, 255, 255));
                            yAxis.getStyle().getTitleStyle().setTextColor(Color.argb(0xff, 255, 255, 255));
                        }
                        yAxis.enableGesturePanning(true);
                        yAxis.enableGestureZooming(true);
                        tempAxis.enableGesturePanning(true);
                        tempAxis.enableGestureZooming(true);
                    }
                } else if (series.getYAxis().getTitle() != null && (
                        series.getYAxis().getTitle().matches("°F") || series.getYAxis().getTitle().matches("°C"))) {
                    if (pHmVSeries != null) {
                        pHmVSeries.setSelected(false);
                        if (isPHMVGraphView) {
                            yAxis.getStyle().getTickStyle().setLineColor(Color.argb(0xff, 255, 255, 255));
                            yAxis.getStyle().getTickStyle().setLabelColor(Color.argb(0xff, 255, 255, 255));
                            yAxis.getStyle().getTitleStyle().setTextColor(Color.argb(0xff, 255, 255, 255));
                        }
                    }
                    if (series.isSelected() && isTempGraphView) {
                        tempAxis.getStyle().getTickStyle().setLineColor(Color.argb(0xff, 255, 255, 0));
                        tempAxis.getStyle().getTickStyle().setLabelColor(Color.argb(0xff, 255, 255, 0));
                        tempAxis.getStyle().getTitleStyle().setTextColor(Color.argb(0xff, 255, 255, 0));
                        tempAxis.enableGesturePanning(true);
                        tempAxis.enableGestureZooming(true);
                        yAxis.enableGesturePanning(false);
                        yAxis.enableGestureZooming(false);
                    } else {
                        if (isTempGraphView) {
                            tempAxis.getStyle().getTickStyle().setLineColor(Color.argb(0xff, 255, 255, 255));
                            tempAxis.getStyle().getTickStyle().setLabelColor(Color.argb(0xff, 255, 255, 255));
                            tempAxis.getStyle().getTitleStyle().setTextColor(Color.argb(0xff, 255, 255, 255));
                        }
                        tempAxis.enableGesturePanning(true);
                        tempAxis.enableGestureZooming(true);
                        yAxis.enableGesturePanning(true);
                        yAxis.enableGestureZooming(true);
                    }
                } else {
                    tempAxis.enableGesturePanning(true);
                    tempAxis.enableGestureZooming(true);
                    yAxis.enableGesturePanning(true);
                    yAxis.enableGestureZooming(true);
                }
            }

            @Override
            public void onPointSelectionStateChanged(Series<?> series, int i) {
                Log.e("SERIES", "ON PT SELECTED STATE");
            }
        });

        shinobiChart.setOnAxisMotionStateChangeListener(new ShinobiChart.OnAxisMotionStateChangeListener() {
            @Override
            public void onAxisMotionStateChange(Axis<?, ?> axis) {
                try {
                    // Only a bounce on the time axis resets the zoom state and shows the tracker.
                    if (axis != null && axis.getTitle() != null && axis.getTitle().matches("Time") && axis.getMotionState()
                            == Axis.MotionState.BOUNCING) {
                        tracker.setVisibility(View.VISIBLE);
                        isZoomIn = false;
                        tracker.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        isZoomIn=false;
        tracker.setVisibility(View.VISIBLE);
        // The chart starts unzoomed, so the Y axes refit to incoming data instead of keeping a
        // stale view.
        if (tempAxis != null) tempAxis.setCurrentDisplayedRangePreservedOnUpdate(false);
        if (yAxis != null) yAxis.setCurrentDisplayedRangePreservedOnUpdate(false);

        shinobiChart.redrawChart();
        shinobiChart.setOnGestureListener(new ShinobiChart.OnGestureListener() {

            @Override
            public void onSingleTouchDown(ShinobiChart shinobiChart, PointF pointF) {
            }

            @Override
            public void onSingleTouchUp(ShinobiChart shinobiChart, PointF pointF) {

            }

            @Override
            public void onDoubleTapDown(ShinobiChart shinobiChart, PointF pointF) {

            }

            @Override
            public void onDoubleTapUp(ShinobiChart shinobiChart, PointF pointF) {
                // This matches the x axis reset-to-default-range double-tap behaviour, so the zoom
                // state and the modified flag are cleared with it.
                isZoomIn = false;
                tracker.setVisibility(View.VISIBLE);
                graphModifiedOnce=false;
            }

            @Override
            public void onSecondTouchDown(ShinobiChart shinobiChart, PointF pointF, PointF pointF1) {

            }

            @Override
            public void onSecondTouchUp(ShinobiChart shinobiChart, PointF pointF, PointF pointF1) {

            }

            @Override
            public void onLongTouchDown(ShinobiChart shinobiChart, PointF pointF) {

            }

            @Override
            public void onLongTouchUp(ShinobiChart shinobiChart, PointF pointF) {

            }

            @Override
            public void onSwipeEnd(ShinobiChart shinobiChart, PointF pointF, boolean xAxisSwiped, PointF yAxisIdToSwipeMap) {

            }

            @Override
            public void onSwipe(ShinobiChart shinobiChart, PointF pointF, PointF pointF1) {

            }

            @Override
            public void onPinch(ShinobiChart shinobiChart, PointF pointF, PointF pointF1, PointF pointF2) {

            }

            @Override
            public void onPinchEnd(ShinobiChart shinobiChart, PointF pointF, boolean someBool, PointF pinchedAxisIdToFactorMap) {
                graphModifiedOnce=true;
                // When the pinch flag is set, a factor above 1 on either component counts as
                // zoom-in. The tracker is then hidden and both Y axes keep their displayed range
                // as data arrives. Otherwise the tracker is shown and the Y axes refit to new
                // data.
                if (someBool) {
                    if (pinchedAxisIdToFactorMap.x > 1 || pinchedAxisIdToFactorMap.y > 1) {
                        isZoomIn = true;
                        tracker.setVisibility(View.INVISIBLE);
                    } else {
                        isZoomIn = false;
                        tracker.setVisibility(View.VISIBLE);
                    }
                    if (tempAxis != null) tempAxis.setCurrentDisplayedRangePreservedOnUpdate(isZoomIn);
                    if (yAxis != null) yAxis.setCurrentDisplayedRangePreservedOnUpdate(isZoomIn);
                }
                shinobiChart.redrawChart();
            }
        });
        shinobiChart.setOnAxisRangeChangeListener(new ShinobiChart.OnAxisRangeChangeListener() {

            @Override
            public void onAxisRangeChange(Axis<?, ?> axis) {
                if (yAxis != null) {
                    Range pHAxisRange = yAxis.getCurrentDisplayedRange();
                    if (yAxis.getTitle() != null) {
                        if(yAxis.getTitle().equalsIgnoreCase("pH")){
                            // The pH axis is never shown narrower than 0.5. A narrower view is
                            // widened by 0.25 on each side, e.g. 7.00–7.30 (span 0.3) becomes
                            // 6.75–7.55. Any span under 0.5 ends at 0.5 or more after one
                            // widening, so the range-change callback this request triggers does
                            // not widen it again.
                            if (pHAxisRange.getSpan() < 0.5) {
                                double dmin = (double) yAxis.getCurrentDisplayedRange().getMinimum();
                                dmin -= 0.25;
                                double dmax = (double) yAxis.getCurrentDisplayedRange().getMaximum();
                                dmax += 0.25;
                                yAxis.requestCurrentDisplayedRange(dmin, dmax);
                            }
                        }else{
                            if (pHAxisRange.getSpan() < 5) {
                                double dmin = (double) yAxis.getCurrentDisplayedRange().getMinimum();
                                dmin -= 5;
                                double dmax = (double) yAxis.getCurrentDisplayedRange().getMaximum();
                                dmax += 5;
                                yAxis.requestCurrentDisplayedRange(dmin, dmax);
                            }
                        }
                    }
                }
                if (tempAxis != null) {
                    Range pHAxisRange = tempAxis.getCurrentDisplayedRange();
                    // The temperature axis has the same rule as mV. A span under 5 grows by 10 in
                    // total, so one widening is enough.
                    if (tempAxis.getTitle() != null && pHAxisRange.getSpan() < 5) {
                        double dmin = (double) tempAxis.getCurrentDisplayedRange().getMinimum();
                        dmin -= 5;
                        double dmax = (double) tempAxis.getCurrentDisplayedRange().getMaximum();
                        dmax += 5;
                        tempAxis.requestCurrentDisplayedRange(dmin, dmax);
                    }
                }
                if (xAxis != null) {
                    Range defRange = xAxis.getCurrentDisplayedRange();
                    // When there is more than 3 of data but under 3 is shown, the time view is
                    // widened by 1000 ms on each side. This keeps the view from zooming in further
                    // than that.
                    if (xAxis.getDataRange().getSpan() > 3 && defRange.getSpan() < 3) {
                        Date dmin = new Date(((Date)
                                xAxis.getCurrentDisplayedRange().getMinimum()).getTime() - 1000);
                        Date dmax = new Date(((Date)
                                xAxis.getCurrentDisplayedRange().getMaximum()).getTime() + 1000);
                        xAxis.requestCurrentDisplayedRange(dmin, dmax);
                    }

                    long currentMax = ((Date) xAxis.getDataRange().getMaximum()).getTime();
                    long xAxisMax = ((Date) xAxis.getCurrentDisplayedRange().getMaximum()).getTime();
                    // The tracker is hidden only when the view's right edge lags the newest data.
                    // The lag must exceed 15000 ms for spans over 1200, or 1000 ms for smaller
                    // spans. More than 5 log entries and isGraphInitialized are also required, so
                    // until isGraphInitialized is true the tracker is always shown.
                    if (((defRange.getSpan() > 1200 && currentMax - xAxisMax > 15000) ||
                            (defRange.getSpan() <= 1200 && currentMax - xAxisMax > 1000))
                            && LogDataListAdapter.getInstance().getCount() > 5 && isGraphInitialized) {
                        tracker.setVisibility(View.INVISIBLE);
                    } else {
                        tracker.setVisibility(View.VISIBLE);
                    }

                    // tick frequency follows the displayed time span
                    if (AndroidDeviceInfo.getInstance(getActivity()).isTablet() ){
                        // Tick spacing is a third of the displayed span, in seconds, so a tablet
                        // shows about three ticks, e.g. a span of 90 gives a tick every 30 s. The
                        // (int) cast truncates, so spans under 3 give a quantity of 0.
                        majorDateFreq.setQuantity((int) (defRange.getSpan() / 3));
                        majorDateFreq.setDenomination(DateFrequency.Denomination.SECONDS);
                        minorDateFreq.setQuantity((int) (defRange.getSpan() /3));
                        minorDateFreq.setDenomination(DateFrequency.Denomination.SECONDS);
                    }else{
                        if((int) defRange.getSpan() == 3){
                            majorDateFreq.setQuantity((int) (defRange.getSpan() / 2)-1);
                            majorDateFreq.setDenomination(DateFrequency.Denomination.SECONDS);
                            minorDateFreq.setQuantity((int) (defRange.getSpan() / 2)-1);
                            minorDateFreq.setDenomination(DateFrequency.Denomination.SECONDS);
                        }else {
                            // On phones the spacing is half the span, giving about two ticks, e.g.
                            // a span of 60 gives a tick every 30 s.
                            majorDateFreq.setQuantity((int) (defRange.getSpan() / 2));
                            majorDateFreq.setDenomination(DateFrequency.Denomination.SECONDS);
                            minorDateFreq.setQuantity((int) (defRange.getSpan() / 2));
                            minorDateFreq.setDenomination(DateFrequency.Denomination.SECONDS);
                        }
                    }
                    xAxis.setMajorTickFrequency(majorDateFreq);
                    xAxis.setMinorTickFrequency(minorDateFreq);
                }
            }
        });
    }

    /*
    Writing configuration settings to chart
     */
    private void graphInitialization2() {

        final ChartStyle chartstyle2 = shinobiChart2.getStyle();

        chartstyle2.setCanvasBackgroundColor(Color.argb(255, 17, 88, 165));
        chartstyle2.setPlotAreaBackgroundColor(Color.argb(255, 70, 150, 236));

        // Every Y axis is removed so that no axis from an earlier setup stays on the chart.
        Axis<?, ?>[] axes2 = shinobiChart2.getAllYAxes();
        for (Axis<?, ?> currentAxis : axes2) {
            shinobiChart2.removeYAxis(currentAxis);
        }

        // These are final because the range-change listener below captures them and updates their
        // quantity on every range change.
        final DateFrequency freq = new DateFrequency(1, DateFrequency.Denomination.SECONDS);
        final DateFrequency minorFreq = new DateFrequency(1, DateFrequency.Denomination.SECONDS);

        xAxis2 = new DateTimeAxis();
        shinobiChart2.setXAxis(xAxis2);

        SimpleDateFormat t;
        // The time labels are built from the device's localized time pattern with seconds appended
        // after the first token. "h:mm a" splits into "h:mm" and "a", giving "h:mm:ss a". A
        // 24-hour "HH:mm" gives "HH:mm:ss".
        String defaultTimeFormatString = ((SimpleDateFormat) DateFormat.getTimeFormat(getActivity())).toLocalizedPattern();
        String[] timeArr=defaultTimeFormatString.split(" ");


         // The check looks for any "a" in the localized pattern, not only a separate token. A
         // pattern like "h:mma" has no space, so its "a" is stripped at 89 and re-added after the
         // seconds with a space.
         if(defaultTimeFormatString.contains("a")) {
        if(timeArr.length >1 ) {
            t = new SimpleDateFormat(timeArr[0] + ":ss" + " " + timeArr[1]);
            // The expected longest label repeats the seconds and AM/PM parts. This only reserves
            // label width and is not used for formatting.
            xAxis2.setExpectedLongestLabel(timeArr[0] + ":ss:ss" + " " + timeArr[1]+timeArr[1]);

        }
        else{
            String defaultTimeFormat_modified=defaultTimeFormatString.replace("a","");
            t = new SimpleDateFormat(defaultTimeFormat_modified + ":ss" + " " + "a");
                xAxis2.setExpectedLongestLabel(defaultTimeFormat_modified+":ss:ss" + " " + "aa");
             }
        }else{
             if(timeArr.length >1 ){
                 t = new SimpleDateFormat(timeArr[0]+":ss");
                 xAxis2.setExpectedLongestLabel(timeArr[0]+":ss:ss");
             }
             else{
                 t = new SimpleDateFormat(defaultTimeFormatString + ":ss");
                 xAxis2.setExpectedLongestLabel(defaultTimeFormatString+":ss:ss");
             }
        }



        xAxis2.setLabelFormat(t);
        // A double tap restores the default range instead of zooming.
        xAxis2.setDoubleTapBehavior(Axis.DoubleTapBehavior.RESET_TO_DEFAULT_RANGE);

        xAxis2.setTickMarkClippingModeHigh(TickMark.ClippingMode.TICKS_AND_LABELS_PERSIST);
        xAxis2.setTickMarkClippingModeLow(TickMark.ClippingMode.TICKS_AND_LABELS_PERSIST);
        // The time axis keeps whatever range the user has panned or zoomed to when new points
        // arrive.
        xAxis2.setCurrentDisplayedRangePreservedOnUpdate(true);
        xAxis2.enableGesturePanning(true);
        xAxis2.enableGestureZooming(true);
        xAxis2.enableMomentumPanning(true);
        xAxis2.enableMomentumZooming(false);
        // Panning is limited to the default and maximum ranges, so the view cannot scroll past the
        // recorded data.
        xAxis2.allowPanningOutOfDefaultRange(false);
        xAxis2.allowPanningOutOfMaxRange(false);
        // Series are removed from the end until the list is empty, so no index shifts while
        // removing. This assumes every series on the chart is a LineSeries, since the cast throws
        // otherwise.
        while (shinobiChart2.getSeries().size() > 0) {
            final LineSeries s = (LineSeries) shinobiChart2.getSeries().get(shinobiChart2.getSeries().size() - 1);
            shinobiChart2.removeSeries(s);
        }
        xAxis2.setTitle("Time");
        shinobiChart2.getXAxis().getStyle().getGridlineStyle().setLineColor(Color.argb(255, 28, 128, 227));
        shinobiChart2.getXAxis().getStyle().getTitleStyle().setTextColor(Color.argb(255, 255, 255, 255));
        shinobiChart2.getXAxis().getStyle().getTickStyle().setLabelColor(Color.argb(255, 255, 255, 255));
        shinobiChart2.getXAxis().getStyle().getTickStyle().setLineColor(Color.argb(255, 255, 255, 255));
        shinobiChart2.getXAxis().getStyle().getTickStyle().setLineWidth(2);
        shinobiChart2.getXAxis().getStyle().getTickStyle().setMinorTicksShown(false);
        shinobiChart2.getXAxis().getStyle().getTickStyle().setMajorTicksShown(true);
        xAxis2.getStyle().getTitleStyle().setMargin(2f);
        xAxis2.getStyle().getTitleStyle().setPadding(0f);
        // Portrait tablets use 10 for labels and 12 for titles. Portrait phones use 8 for both at
        // every density. Landscape phones use 10 for both.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (AndroidDeviceInfo.getInstance(getActivity()).isTablet()) {
                xAxis2.getStyle().getTickStyle().setLabelTextSize(10f);
                xAxis2.getStyle().getTitleStyle().setTextSize(12f);
            } else {
                if (getResources().getDisplayMetrics().density == 1.0) {
                    xAxis2.getStyle().getTickStyle().setLabelTextSize(8f);
                    xAxis2.getStyle().getTitleStyle().setTextSize(8f);
                } else if (getResources().getDisplayMetrics().density == 1.5) {
                    xAxis2.getStyle().getTickStyle().setLabelTextSize(8f);
                    xAxis2.getStyle().getTitleStyle().setTextSize(8f);
                } else if (getResources().getDisplayMetrics().density == 2.0) {
                    xAxis2.getStyle().getTickStyle().setLabelTextSize(8f);
                    xAxis2.getStyle().getTitleStyle().setTextSize(8f);
                } else if (getResources().getDisplayMetrics().density == 3.0) {
                    xAxis2.getStyle().getTickStyle().setLabelTextSize(8f);
                    xAxis2.getStyle().getTitleStyle().setTextSize(8f);
                } else {
                    xAxis2.getStyle().getTickStyle().setLabelTextSize(8f);
                    xAxis2.getStyle().getTitleStyle().setTextSize(8f);
                }
            }
        } else {
            if (AndroidDeviceInfo.getInstance(getActivity()).isTablet()) {
                xAxis2.getStyle().getTickStyle().setLabelTextSize(10f);
                xAxis2.getStyle().getTitleStyle().setTextSize(12f);
            } else {
                xAxis2.getStyle().getTickStyle().setLabelTextSize(10f);
                xAxis2.getStyle().getTitleStyle().setTextSize(10f);
            }
        }
        xAxis2.getStyle().getTickStyle().setLabelTypeface(Typeface.DEFAULT_BOLD);
        xAxis2.getStyle().getTitleStyle().setTypeface(Typeface.DEFAULT_BOLD);


        final ManagerActivity instance2 = ManagerActivity.instance();
        annotationsManager2 = shinobiChart2.getAnnotationsManager();
        try {
            clearAllAnnotations2();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Exceptions from each clear are ignored, including a NullPointerException while an
        // adapter field is still null. This lets the rest of the setup run.
        try {
            pHAdapter2.clear();
        } catch (Exception e1) {
        }
        try {
            mVAdapter2.clear();
        } catch (Exception e1) {
        }
        try {
            tempAdapter2.clear();
        } catch (Exception e1) {
        }
        try {
            tempFAdapter2.clear();
        } catch (Exception e1) {
        }
        isPHMVGraphView2 = false;
        isTempGraphView2 = false;
        // Both series are added in every mode, and the view flags record which axes are shown. Any
        // mode other than PH or TEMP shows both series.
        if (instance2.getGraphViewMode2() == GlobalData.DISPLAY_GRAPH.PH.ordinal()) {
            addPHMVSeries2(false, 255, 2, true);
            addTempSeries2(false, 0, 0, true);
            isPHMVGraphView2 = true;
            isTempGraphView2 = false;
            pHAxisFixRange(2);
        } else if (instance2.getGraphViewMode2() == GlobalData.DISPLAY_GRAPH.TEMP.ordinal()) {
            addTempSeries2(false, 255, 2, true);
            addPHMVSeries2(false, 0, 0, false);
            isPHMVGraphView2 = false;
            isTempGraphView2 = true;
            tempAxisFixRange(2);
        } else {
            addPHMVSeries2(false, 255, 2, true);
            addTempSeries2(false, 255, 2, true);
            isPHMVGraphView2 = true;
            isTempGraphView2 = true;
            bothAAxisFixRange(2);
        }
        // This runs after the series are added, since the chart's Y axis comes from those calls.
        shinobiChart2.getXAxis().getStyle().getGridlineStyle().setGridlinesShown(true);
        shinobiChart2.getYAxis().getStyle().getGridlineStyle().setGridlinesShown(true);


            shinobiChart2.setOnSeriesSelectionListener(new ShinobiChart.OnSeriesSelectionListener() {


            @Override
            public void onSeriesSelectionStateChanged(Series<?> series) {
                // matches() is a regex match on the whole title, so only titles exactly "pH",
                // "mV", "°F" or "°C" take the special branches.
                if(series.getYAxis().getTitle()!=null&&(series.getYAxis().getTitle().matches("pH")||series.getYAxis().getTitle().matches("mV"))){
                    // Selecting one series deselects the other one and resets that axis to white.
                    // Only one axis is highlighted at a time.
                    if(MeasureFragment.this.tempSeries2!=null){
                        MeasureFragment.this.tempSeries2.setSelected(false);
                        if(MeasureFragment.this.isTempGraphView2) {
                            MeasureFragment.this.tempAxis2.getStyle().getTickStyle().setLineColor(Color.argb(255, 255, 255, 255));
                            MeasureFragment.this.tempAxis2.getStyle().getTickStyle().setLabelColor(Color.argb(255, 255, 255, 255));
                            MeasureFragment.this.tempAxis2.getStyle().getTitleStyle().setTextColor(Color.argb(255, 255, 255, 255));
                        }
                    }
                    // A selected series highlights its axis in yellow. Gesture panning and zooming
                    // is left enabled only on that axis.
                    if(series.isSelected()&&MeasureFragment.this.isPHMVGraphView2) {
                        //make zoom scroll enable for the graph axis ph
                        //disable for temp
                        MeasureFragment.this.yAxis2.getStyle().getTickStyle().setLineColor(Color.argb(255, 255, 255, 0));
                        MeasureFragment.this.yAxis2.getStyle().getTickStyle().setLabelColor(Color.argb(255, 255, 255, 0));
                        MeasureFragment.this.yAxis2.getStyle().getTitleStyle().setTextColor(Color.argb(255, 255, 255, 0));

                        MeasureFragment.this.tempAxis2.enableGesturePanning(false);
                        MeasureFragment.this.tempAxis2.enableGestureZooming(false);
                        MeasureFragment.this.yAxis2.enableGesturePanning(true);
                        MeasureFragment.this.yAxis2.enableGestureZooming(true);
                    }else{
                        if(MeasureFragment.this.isPHMVGraphView2) {
                            MeasureFragment.this.yAxis2.getStyle().getTickStyle().setLineColor(Color.argb(255, 255, 255, 255));
                            MeasureFragment.this.yAxis2.getStyle().getTickStyle().setLabelColor(Color.argb(255, 255, 255, 255));
                            MeasureFragment.this.yAxis2.getStyle().getTitleStyle().setTextColor(Color.argb(255, 255, 255, 255));
                        }
                        MeasureFragment.this.yAxis2.enableGesturePanning(true);
                        MeasureFragment.this.yAxis2.enableGestureZooming(true);
                        MeasureFragment.this.tempAxis2.enableGesturePanning(true);
                        MeasureFragment.this.tempAxis2.enableGestureZooming(true);
                    }
                }else if(series.getYAxis().getTitle()!=null&&(series.getYAxis().getTitle().matches("°F")||series.getYAxis().getTitle().matches("°C"))){
                    if(MeasureFragment.this.pHmVSeries2!=null){
                        MeasureFragment.this.pHmVSeries2.setSelected(false);
                        if(MeasureFragment.this.isPHMVGraphView2) {
                            MeasureFragment.this.yAxis2.getStyle().getTickStyle().setLineColor(Color.argb(255, 255, 255, 255));
                            MeasureFragment.this.yAxis2.getStyle().getTickStyle().setLabelColor(Color.argb(255, 255, 255, 255));
                            MeasureFragment.this.yAxis2.getStyle().getTitleStyle().setTextColor(Color.argb(255, 255, 255, 255));
                        }
                    }
                    if(series.isSelected()&&MeasureFragment.this.isTempGraphView2) {
                        //make zoom scroll enable for the graph axis temp
                        //disable for ph mV.

                        MeasureFragment.this.tempAxis2.getStyle().getTickStyle().setLineColor(Color.argb(255, 255, 255, 0));
                        MeasureFragment.this.tempAxis2.getStyle().getTickStyle().setLabelColor(Color.argb(255, 255, 255, 0));
                        MeasureFragment.this.tempAxis2.getStyle().getTitleStyle().setTextColor(Color.argb(255, 255, 255, 0));

                        MeasureFragment.this.tempAxis2.enableGesturePanning(true);
                        MeasureFragment.this.tempAxis2.enableGestureZooming(true);
                        MeasureFragment.this.yAxis2.enableGesturePanning(false);
                        MeasureFragment.this.yAxis2.enableGestureZooming(false);
                    }else{
                        if(MeasureFragment.this.isTempGraphView2) {
                            MeasureFragment.this.tempAxis2.getStyle().getTickStyle().setLineColor(Color.argb(255, 255, 255, 255));
                            MeasureFragment.this.tempAxis2.getStyle().getTickStyle().setLabelColor(Color.argb(255, 255, 255, 255));
                            MeasureFragment.this.tempAxis2.getStyle().getTitleStyle().setTextColor(Color.argb(255, 255, 255, 255));
                        }
                        MeasureFragment.this.tempAxis2.enableGesturePanning(true);
                        MeasureFragment.this.tempAxis2.enableGestureZooming(true);
                        MeasureFragment.this.yAxis2.enableGesturePanning(true);
                        MeasureFragment.this.yAxis2.enableGestureZooming(true);

                    }
                }else{
                    MeasureFragment.this.tempAxis2.enableGesturePanning(true);
                    MeasureFragment.this.tempAxis2.enableGestureZooming(true);
                    MeasureFragment.this.yAxis2.enableGesturePanning(true);
                    MeasureFragment.this.yAxis2.enableGestureZooming(true);
                }
            }

            @Override
            public void onPointSelectionStateChanged(Series<?> series, int i) {

                Log.e("SERIES","ON PT SELECTED STATE");
            }
       });



        shinobiChart2.setOnAxisMotionStateChangeListener(new ShinobiChart.OnAxisMotionStateChangeListener() {

            @Override
            public void onAxisMotionStateChange(Axis<?, ?> axis) {
                try {
                    // Only the axis titled "Time" is handled. Its title is set at 122, before this
                    // listener is registered.
                    if (axis != null && axis.getTitle() != null && axis.getTitle().matches("Time")) {
                        // Once the time axis bounces back at the edge of its range, the chart is
                        // treated as no longer zoomed and the tracker is shown.
                        if (axis.getMotionState() == Axis.MotionState.BOUNCING) {
                            tracker2.setVisibility(View.VISIBLE);
                            isZoomIn2=false;
                            tracker2.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // After a rebuild, the tracker is visible again. The Y axes stop preserving their
        // displayed range, so they follow incoming data.
        isZoomIn2 = false;
        tracker2.setVisibility(View.VISIBLE);
        if(tempAxis2!=null) {
            tempAxis2.setCurrentDisplayedRangePreservedOnUpdate(false);
        }
        if(yAxis2!=null) {
            yAxis2.setCurrentDisplayedRangePreservedOnUpdate(false);
        }

        shinobiChart2.redrawChart();






        shinobiChart2.setOnGestureListener(new ShinobiChart.OnGestureListener() {

            /**
             * Called when the user makes a zoom and then lifts his fingers from the canvas.
             */
            @Override
            public void onPinchEnd(ShinobiChart shinobiChart2, PointF zoomFocalPoint, boolean t,
                                   PointF velocity) {
                // This is set on every pinch end, whether or not the flag t is true.
                graphModifiedOnce2 = true;
                if (t) {
                    // A velocity over 1 in either direction counts as zoomed in. The tracker is
                    // hidden and both Y axes then keep their displayed range when data updates. A
                    // slower pinch end lets them follow the data again.
                    if ((velocity.x > 1 || velocity.y > 1)) {
                        isZoomIn2 = true;
                        tracker2.setVisibility(View.INVISIBLE);
                    } else {

                        isZoomIn2 = false;
                        tracker2.setVisibility(View.VISIBLE);
                    }
                    if(tempAxis2!=null) {
                        tempAxis2.setCurrentDisplayedRangePreservedOnUpdate(isZoomIn2);
                    }
                    if(yAxis2!=null) {
                        yAxis2.setCurrentDisplayedRangePreservedOnUpdate(isZoomIn2);
                    }

                }
                shinobiChart2.redrawChart();
            }
            @Override
            public void onPinch(ShinobiChart shinobiChart2, PointF firstPoint, PointF secondPoint,
                                PointF velocity) {
            }



            /*
            Rendered on a double tap
             */
            @Override
            public void onDoubleTapDown(ShinobiChart shinobiChart2, PointF zoomFocalPoint) {

            }

            @Override
            public void onDoubleTapUp(ShinobiChart shinobiChart2, PointF zoomFocalPoint) {
                // This pairs with RESET_TO_DEFAULT_RANGE on the time axis. A double tap returns
                // the view to its default range, so the zoom and modified flags are cleared and
                // the tracker is shown.
                isZoomIn2 = false;
                tracker2.setVisibility(View.VISIBLE);
                graphModifiedOnce2 = false;
            }

            @Override
            public void onLongTouchDown(ShinobiChart shinobiChart2, PointF datapoint) {
            }

            @Override
            public void onLongTouchUp(ShinobiChart shinobiChart2, PointF datapoint) {

            }

            @Override
            public void onSingleTouchDown(ShinobiChart shinobiChart2, PointF firstPoint) {
            }

            @Override
            public void onSingleTouchUp(ShinobiChart shinobiChart2, PointF firstPoint) {
            }

            @Override
            public void onSecondTouchDown(ShinobiChart shinobiChart2, PointF secondPoint,
                                          PointF velocity) {
            }

            /**
             * Called when the user lifts their second finger from the canvas and there is only one left touching it.
             * This is called when the user finishes any multi touch event, pinch, swipe, etc.
             */
            @Override
            public void onSecondTouchUp(ShinobiChart shinobiChart2, PointF firstPoint,
                                        PointF secondPoint) {
            }

            @Override
            public void onSwipeEnd(ShinobiChart shinobiChart2, PointF firstPoint, boolean t,
                                   PointF velocity) {
            }

            /**
             * Rendered when user performs a swipe
             */@Override
            public void onSwipe(ShinobiChart shinobiChart2, PointF firstPoint, PointF velocity) {

            }
        });


        shinobiChart2.setOnAxisRangeChangeListener(new ShinobiChart.OnAxisRangeChangeListener() {


            // Runs after every change of a displayed range. Each Y axis is kept above a minimum
            // span by widening it around its current range, and the time axis gets its tick
            // spacing recomputed from the span now shown.
            @Override
            public void onAxisRangeChange(Axis<?, ?> axis) {

                //Ensure the min range of the pH axis is 0.5 (5 for mV)

                if(yAxis2!=null){
                    final Range<Double> CurVisibleRangeOfPHAxis2 = (Range<Double>) yAxis2.getCurrentDisplayedRange();

                    if(yAxis2.getTitle()!=null) {
                        if (yAxis2.getTitle().equalsIgnoreCase("pH")) {
                            // A pH span under 0.5 is widened by 0.25 on each side. For example,
                            // 7.00 to 7.30 (span 0.3) becomes 6.75 to 7.55 (span 0.8).
                            if (CurVisibleRangeOfPHAxis2.getSpan() < 0.5) {
                                double min2 = yAxis2.getCurrentDisplayedRange().getMinimum() - 0.25;
                                double max2 = yAxis2.getCurrentDisplayedRange().getMaximum() + 0.25;
                                yAxis2.requestCurrentDisplayedRange(min2, max2);
                            }

                        } else {
                            // Any title other than pH is treated as mV. A span under 5 is widened
                            // by 5 on each side, so 100 to 103 becomes 95 to 108.
                            if (CurVisibleRangeOfPHAxis2.getSpan() < 5.0) {
                                double min2 = yAxis2.getCurrentDisplayedRange().getMinimum() - 5.0;
                                double max2 = yAxis2.getCurrentDisplayedRange().getMaximum() + 5.0;
                                yAxis2.requestCurrentDisplayedRange(min2, max2);
                            }
                        }
                    }
                }

                //And the temp axis is widened once its span drops below 5 degrees.
                if(tempAxis2!=null) {
                    Range<Double> yAxisRange2 = tempAxis2.getCurrentDisplayedRange();
                    if (tempAxis2.getTitle() != null) {
                        // Any titled temperature axis follows the same rule. For example, 20 to 22
                        // becomes 15 to 27.
                        if (yAxisRange2.getSpan() < 5) {
                            double min2 = tempAxis2.getCurrentDisplayedRange().getMinimum() - 5;
                            double max2 = tempAxis2.getCurrentDisplayedRange().getMaximum() + 5;
                            tempAxis2.requestCurrentDisplayedRange(min2, max2);

                        }
                    }
                }

                int graphDuration = 0;
                if(xAxis2!=null) {
                    final Range<Date> range2 = (Range<Date>) xAxis2.getCurrentDisplayedRange();

                    // The time axis is only widened when the data itself spans more than 3.
                    // Widening a shorter data set could not reach that span anyway. Date.getTime()
                    // is in milliseconds, so each end moves out by one second.
                    if(xAxis2.getDataRange().getSpan()>3&&range2.getSpan()<3){

                        Date min2 = new Date(((Date)xAxis2.getCurrentDisplayedRange().getMinimum()).getTime() - 1000);
                        Date max2 = new Date(((Date)xAxis2.getCurrentDisplayedRange().getMaximum()).getTime() + 1000);
                        xAxis2.requestCurrentDisplayedRange(min2, max2);

                    }

                    final Date dataRangeMaximum2 = (Date) xAxis2.getDataRange().getMaximum();
                    final Date displayedRangeMaximum2 = (Date) xAxis2.getCurrentDisplayedRange().getMaximum();

                    //Hide the tracker while the view is panned away from the latest reading:
                    //by more than 15 seconds when over 20 minutes are shown, by more than 1 second otherwise,
                    //once the graph is initialized and holds more than 5 readings

                    if((range2.getSpan() > 20*60 && dataRangeMaximum2.getTime() - displayedRangeMaximum2.getTime() > 15000)|| (range2.getSpan() <= 20*60 && dataRangeMaximum2.getTime() - displayedRangeMaximum2.getTime() > 1000)){
                        // The reading count comes from the LogDataListAdapter2 instance, not from
                        // the chart's own series.
                        graphDuration=LogDataListAdapter2.getInstance().getCount();
                        if(graphDuration>5&&isGraphInitialized2){
                            tracker2.setVisibility(View.INVISIBLE);
                        }else{
                            tracker2.setVisibility(View.VISIBLE);
                        }
                    }else{
                        tracker2.setVisibility(View.VISIBLE);
                    }

                    // The cast binds before the division, so the truncated span is divided with
                    // integer arithmetic. A span of 12 gives ticks every 4 seconds on a tablet and
                    // every 6 on a phone. Major and minor ticks always use the same frequency.
                    if(AndroidDeviceInfo.getInstance(getActivity()).isTablet()){
                        freq.setQuantity((int)range2.getSpan()/3);
                        freq.setDenomination(DateFrequency.Denomination.SECONDS);
                        minorFreq.setQuantity((int)range2.getSpan()/3);
                        minorFreq.setDenomination(DateFrequency.Denomination.SECONDS);

                    }else {
                        if((int) range2.getSpan() ==3){
                            freq.setQuantity((int) range2.getSpan() / 2-1);
                            freq.setDenomination(DateFrequency.Denomination.SECONDS);
                            minorFreq.setQuantity((int) range2.getSpan() / 2-1);
                            minorFreq.setDenomination(DateFrequency.Denomination.SECONDS);
                        }else {
                            freq.setQuantity((int) range2.getSpan() / 2);
                            freq.setDenomination(DateFrequency.Denomination.SECONDS);
                            minorFreq.setQuantity((int) range2.getSpan() / 2);
                            minorFreq.setDenomination(DateFrequency.Denomination.SECONDS);
                        }
                    }
                    // freq and minorFreq are the same objects created at setup. They are changed
                    // in place here and handed back to the axis.
                    xAxis2.setMajorTickFrequency(freq);
                    xAxis2.setMinorTickFrequency(minorFreq);

                }


            }
        });



    }

/**
 * Fields ending in 2 belong to chart 2 and the others to chart 1. The range methods below pick
 * between them by chartId, and any other chartId leaves both charts unchanged.
 */

    /**
     * Sets the temperature default range: -25 to 125 for Celsius, -10 to 260 otherwise. The
     * primary axis gets the same range so its grid lines line up with the temperature scale.
     */
    private void tempAxisFixRange(int chartId){
        if(chartId == 1){
            if(isCelcius()){
                NumberRange xRange = new NumberRange(-25.0,125.0);
                tempAxis.setDefaultRange(xRange);
                yAxis.setDefaultRange(xRange);
            }else{
                NumberRange xRange = new NumberRange(-10.0,260.0);
                tempAxis.setDefaultRange(xRange);
                yAxis.setDefaultRange(xRange);
            }
            // For ptype 5 with psubtype 0, the primary axis hides its ticks, so only the
            // temperature scale shows tick marks.
            if(ProbeConfiguration.getInstance().getPtype()==5 && ProbeConfiguration.getInstance().getPsubtype()==0){
                yAxis.getStyle().getTickStyle().setMajorTicksShown(false);
                yAxis.getStyle().getTickStyle().setMinorTicksShown(false);
            }

        }else if(chartId == 2){
            if(isCelcius2()){
                NumberRange xRange = new NumberRange(-25.0,125.0);
                tempAxis2.setDefaultRange(xRange);
                yAxis2.setDefaultRange(xRange);
            }else{
                NumberRange xRange = new NumberRange(-10.0,260.0);
                tempAxis2.setDefaultRange(xRange);
                yAxis2.setDefaultRange(xRange);
            }
            if(ProbeConfiguration.getInstance2().getPtype()==5 && ProbeConfiguration.getInstance2().getPsubtype()==0){
                yAxis2.getStyle().getTickStyle().setMajorTicksShown(false);
                yAxis2.getStyle().getTickStyle().setMinorTicksShown(false);
            }
        }
    }

    /**
     * Sets the primary axis to pH (-3 to 18) or mV (-800 to 800) and gives the temperature axis
     * the same range and padding, so both scales match.
     */
    private void pHAxisFixRange(int chartId){
        if(chartId == 1){
            if(isMeasurement_unit()){
                yAxis.setRangePaddingHigh(14.0);
                yAxis.setRangePaddingLow(-2.0);
                NumberRange xRange = new NumberRange(-3.0,18.0);
                yAxis.setDefaultRange(xRange);
                yAxis.setTitle("pH");

                tempAxis.setRangePaddingHigh(14.0);
                tempAxis.setRangePaddingLow(-2.0);
                tempAxis.setDefaultRange(xRange);
            }else{
                yAxis.setRangePaddingHigh(14.0);
                yAxis.setRangePaddingLow(-2.0);
                NumberRange xRange = new NumberRange(-800.0,800.0);
                yAxis.setDefaultRange(xRange);
                yAxis.setTitle("mV");

                tempAxis.setRangePaddingHigh(14.0);
                tempAxis.setRangePaddingLow(-2.0);
                tempAxis.setDefaultRange(xRange);
            }
        }else if(chartId == 2){
            if(isMeasurement_unit2()){
                yAxis2.setRangePaddingHigh(14.0);
                yAxis2.setRangePaddingLow(-2.0);
                NumberRange xRange = new NumberRange(-3.0,18.0);
                yAxis2.setDefaultRange(xRange);
                yAxis2.setTitle("pH");

                tempAxis2.setRangePaddingHigh(14.0);
                tempAxis2.setRangePaddingLow(-2.0);
                tempAxis2.setDefaultRange(xRange);
            }else{
                yAxis2.setRangePaddingHigh(14.0);
                yAxis2.setRangePaddingLow(-2.0);
                NumberRange xRange = new NumberRange(-800.0,800.0);
                yAxis2.setDefaultRange(xRange);
                yAxis2.setTitle("mV");

                tempAxis2.setRangePaddingHigh(14.0);
                tempAxis2.setRangePaddingLow(-2.0);
                tempAxis2.setDefaultRange(xRange);
            }
        }
    }

    /**
     * Unlike the two methods above, this keeps the ranges separate: the primary axis gets pH or
     * mV, and the temperature axis gets its own °C or °F range.
     */
    private void bothAAxisFixRange(int chartId){
        if(chartId == 1){
            if(isMeasurement_unit()){
                yAxis.setRangePaddingHigh(14.0);
                yAxis.setRangePaddingLow(-2.0);
                NumberRange xRange = new NumberRange(-3.0,18.0);
                yAxis.setDefaultRange(xRange);
                yAxis.setTitle("pH");
            }else{
                yAxis.setRangePaddingHigh(14.0);
                yAxis.setRangePaddingLow(-2.0);
                NumberRange xRange = new NumberRange(-800.0,800.0);
                yAxis.setDefaultRange(xRange);
                yAxis.setTitle("mV");
            }

            // Temperature range here depends only on isCelcius(), not on the measurement unit
            // chosen above.
            if(isCelcius()){
                NumberRange xRange = new NumberRange(-25.0,125.0);
                tempAxis.setDefaultRange(xRange);
                tempAxis.setDefaultRange(xRange);
            }else{
                NumberRange xRange = new NumberRange(-10.0,260.0);
                tempAxis.setDefaultRange(xRange);
                tempAxis.setDefaultRange(xRange);
            }
        }else if(chartId == 2){
            if(isMeasurement_unit2()){
                yAxis2.setRangePaddingHigh(14.0);
                yAxis2.setRangePaddingLow(-2.0);
                NumberRange xRange = new NumberRange(-3.0,18.0);
                yAxis2.setDefaultRange(xRange);
                yAxis2.setTitle("pH");
            }else{
                yAxis2.setRangePaddingHigh(14.0);
                yAxis2.setRangePaddingLow(-2.0);
                NumberRange xRange = new NumberRange(-800.0,800.0);
                yAxis2.setDefaultRange(xRange);
                yAxis2.setTitle("mV");
            }

            if(isCelcius2()){
                NumberRange xRange = new NumberRange(-25.0,125.0);
                tempAxis2.setDefaultRange(xRange);
                tempAxis2.setDefaultRange(xRange);
            }else{
                NumberRange xRange = new NumberRange(-10.0,260.0);
                tempAxis2.setDefaultRange(xRange);
                tempAxis2.setDefaultRange(xRange);
            }
        }
    }

    /**
     * Builds a new temperature axis on every call and overwrites tempAxis. xAxis and shinobiChart
     * must already exist, because the series is attached to them further down.
     */
    private void addTempSeries(boolean isFirstSeries, int alpha, int lineThickness, boolean isTempIndicator){
        tempAxis = new NumberAxis();
        // REVERSE places this axis on the opposite side from the primary Y axis.
        tempAxis.setPosition(Axis.Position.REVERSE);
        shinobiChart.addYAxis(tempAxis);
        tempAxis.enableGesturePanning(true);
        tempAxis.enableGestureZooming(true);
        tempAxis.enableMomentumZooming(false);
        // Keeps the user's pan or zoom when new points arrive, instead of snapping back to the
        // default range.
        tempAxis.setCurrentDisplayedRangePreservedOnUpdate(true);
        // Panning stops at the default range set by the FixRange methods.
        tempAxis.allowPanningOutOfDefaultRange(false);
        tempAxis.allowPanningOutOfMaxRange(false);

        // Tick marks stay visible at the clipped ends of the visible range.
        tempAxis.setTickMarkClippingModeHigh(TickMark.ClippingMode.TICKS_PERSIST);
        tempAxis.setTickMarkClippingModeLow(TickMark.ClippingMode.TICKS_PERSIST);

        tempAxis.allowPanningOutOfMaxRange(false);
        tempSeries = new LineSeries();

        if(isTempIndicator) {
            if(isCelcius())
                tempAxis.setTitle("°C");
            else
                tempAxis.setTitle("°F");

            // A new task starts when none exists or the last one is no longer RUNNING, including
            // one that has finished. The argument is 1 for Celsius and 2 otherwise.
            if (updateTempGraph == null || updateTempGraph.getStatus() != AsyncTask.Status.RUNNING) {
                if(isCelcius())
                    updateTempGraph = new UpdateGraph().execute(1);
                else
                    updateTempGraph = new UpdateGraph().execute(2);
            }
        }

       tempAxis.getStyle().getTitleStyle().setMargin(0);
       tempAxis.getStyle().getTitleStyle().setPadding(0);

        // Portrait phones use 8 for both labels and title at every density. Tablets use 10 for
        // labels and 12 for the title in either orientation. Landscape phones use 10 for both.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (AndroidDeviceInfo.getInstance(getActivity()).isTablet()) {
                tempAxis.getStyle().getTickStyle().setLabelTextSize(10.0f);
                tempAxis.getStyle().getTitleStyle().setTextSize(12.0f);
            } else {
                if (this.getResources().getDisplayMetrics().density == 1.0) {
                    tempAxis.getStyle().getTickStyle().setLabelTextSize(8.0f);
                    tempAxis.getStyle().getTitleStyle().setTextSize(8.0f);
                } else if (this.getResources().getDisplayMetrics().density == 1.5) {
                    tempAxis.getStyle().getTickStyle().setLabelTextSize(8.0f);
                    tempAxis.getStyle().getTitleStyle().setTextSize(8.0f);
                } else if (this.getResources().getDisplayMetrics().density == 2.0) {
                    tempAxis.getStyle().getTickStyle().setLabelTextSize(8.0f);
                    tempAxis.getStyle().getTitleStyle().setTextSize(8.0f);
                } else if (this.getResources().getDisplayMetrics().density == 3.0) {
                    tempAxis.getStyle().getTickStyle().setLabelTextSize(8.0f);
                    tempAxis.getStyle().getTitleStyle().setTextSize(8.0f);
                } else {
                    tempAxis.getStyle().getTickStyle().setLabelTextSize(8.0f);
                    tempAxis.getStyle().getTitleStyle().setTextSize(8.0f);
                }
            }
        } else {
            if (AndroidDeviceInfo.getInstance(getActivity()).isTablet()) {
                tempAxis.getStyle().getTickStyle().setLabelTextSize(10.0f);
                tempAxis.getStyle().getTitleStyle().setTextSize(12.0f);
            } else {
                tempAxis.getStyle().getTickStyle().setLabelTextSize(10.0f);
                tempAxis.getStyle().getTitleStyle().setTextSize(10.0f);
            }
        }
        // A double tap returns to the range set by the FixRange methods.
        tempAxis.setDoubleTapBehavior(Axis.DoubleTapBehavior.RESET_TO_DEFAULT_RANGE);
        ((LineSeriesStyle) tempSeries.getStyle()).setLineColor(Color.argb(alpha, 0, 0,255));
        ((LineSeriesStyle) tempSeries.getStyle()).setLineWidth((float) (lineThickness));
        tempAxis.getStyle().getTickStyle().setLabelTypeface(Typeface.DEFAULT_BOLD);
        tempAxis.getStyle().getTitleStyle().setTypeface(Typeface.DEFAULT_BOLD);
        // Grid and label colours use the caller's alpha. Tick lines stay fully opaque whatever
        // alpha is passed.
        tempAxis.getStyle().getGridlineStyle().setLineColor(Color.argb(alpha, 142, 191, 241));
        tempAxis.getStyle().getTitleStyle().setTextColor(Color.argb(alpha, 255, 255, 255));
        tempAxis.getStyle().getTickStyle().setLabelColor(Color.argb(alpha, 255, 255, 255));
        tempAxis.getStyle().getTickStyle().setLineColor(Color.argb(255, 255, 255, 255));
        tempAxis.getStyle().getTickStyle().setMinorTicksShown(true);
        // The series must be added to the chart before its selection style applies. Selecting the
        // series turns its line yellow at the same alpha and width.
        shinobiChart.addSeries(tempSeries, xAxis, tempAxis);
        tempSeries.setSelectionMode(Series.SelectionMode.SERIES);
        ((LineSeriesStyle) tempSeries.getSelectedStyle()).setLineColor(Color.argb(alpha, 255, 255, 0));
        ((LineSeriesStyle) tempSeries.getSelectedStyle()).setLineWidth(lineThickness);

        // The primary Y axis is only created for the first series, so later calls reuse the
        // existing yAxis.
        if(isFirstSeries){
            // Invisible placeholder series that carries the primary Y axis
            yAxis = new NumberAxis();
            shinobiChart.addYAxis(yAxis);
            // A single point at the current time with value 0 gives the axis data, so it renders
            // even though no real series uses it.
            SimpleDataAdapter<Date,Integer> dataAdapterAxis = new SimpleDataAdapter<>();
            LineSeries seriesAxis = new LineSeries();
            seriesAxis.setDataAdapter(dataAdapterAxis);
            dataAdapterAxis.add(new DataPoint<Date, Integer> (new Date(), 0));
            shinobiChart.addSeries(seriesAxis, xAxis, yAxis);
            ((LineSeriesStyle)seriesAxis.getStyle()).setLineColor(Color.argb(0, 255, 255, 255));
            ((LineSeriesStyle)seriesAxis.getStyle()).setLineWidth(0.0f);
            ((LineSeriesStyle)seriesAxis.getStyle()).setLineColor(Color.argb(255, 0,  0, 255));
            ((LineSeriesStyle)seriesAxis.getStyle()).setLineWidth(0.0f);
            yAxis.getStyle().getGridlineStyle().setLineColor(Color.argb(alpha, 142, 191, 241));
            // Title and label colours have alpha 0, so this axis draws only grid lines and ticks.
            // Readable values come from the temperature axis.
            yAxis.getStyle().getTitleStyle().setTextColor(Color.argb(0, 255, 255, 255));
            yAxis.getStyle().getTickStyle().setLabelColor(Color.argb(0, 255, 255, 255));
            yAxis.getStyle().getTickStyle().setLineColor(Color.argb(255, 255, 255, 255));
            yAxis.getStyle().getTickStyle().setMinorTicksShown(true);
            yAxis.getStyle().getTitleStyle().setMargin(0);
            yAxis.getStyle().getTitleStyle().setPadding(0);
            // Momentum zooming is off here, as on the temperature axis.
            yAxis.enableMomentumZooming(false);


            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (AndroidDeviceInfo.getInstance(getActivity()).isTablet()) {
                    yAxis.getStyle().getTickStyle().setLabelTextSize(10.0f);
                    yAxis.getStyle().getTitleStyle().setTextSize(12.0f);
                } else {
                    if (this.getResources().getDisplayMetrics().density == 1.0) {
                        yAxis.getStyle().getTickStyle().setLabelTextSize(8.0f);
                        yAxis.getStyle().getTitleStyle().setTextSize(8.0f);
                    } else if (this.getResources().getDisplayMetrics().density == 1.5) {
                        yAxis.getStyle().getTickStyle().setLabelTextSize(8.0f);
                        yAxis.getStyle().getTitleStyle().setTextSize(8.0f);
                    } else if (this.getResources().getDisplayMetrics().density == 2.0) {
                        yAxis.getStyle().getTickStyle().setLabelTextSize(8.0f);
                        yAxis.getStyle().getTitleStyle().setTextSize(8.0f);
                    } else if (this.getResources().getDisplayMetrics().density == 3.0) {
                        yAxis.getStyle().getTickStyle().setLabelTextSize(8.0f);
                        yAxis.getStyle().getTitleStyle().setTextSize(8.0f);
                    } else {
                        yAxis.getStyle().getTickStyle().setLabelTextSize(8.0f);
                        yAxis.getStyle().getTitleStyle().setTextSize(8.0f);
                    }
                }
            } else {
                if (AndroidDeviceInfo.getInstance(getActivity()).isTablet()) {
                    yAxis.getStyle().getTickStyle().setLabelTextSize(10.0f);
                    yAxis.getStyle().getTitleStyle().setTextSize(12.0f);
                } else {
                    yAxis.getStyle().getTickStyle().setLabelTextSize(10.0f);
                    yAxis.getStyle().getTitleStyle().setTextSize(10.0f);
                }
            }
            // As with the temperature axis, panning stops at the default range.
            yAxis.allowPanningOutOfDefaultRange(false);

            yAxis.setTickMarkClippingModeHigh(TickMark.ClippingMode.TICKS_PERSIST);
            yAxis.setTickMarkClippingModeLow(TickMark.ClippingMode.TICKS_PERSIST);
        }
    }

/**
 * Fragment with two charts: shinobiChart gets the pH/mV series and shinobiChart2 the temperature
 * series, each with an optional second y axis.
 */

    /**
     * Builds a new temperature axis and series on shinobiChart2, with the axis on the REVERSE
     * side. xAxis2 and shinobiChart2 must already be set. Axes or series from an earlier call are
     * not removed here, and the fields simply point at the new ones.
     */
    private void addTempSeries2(boolean withYAxis, int gridTransp, int lineWidth, boolean updateGraph) {
        tempAxis2 = new NumberAxis();
        tempAxis2.setPosition(Axis.Position.REVERSE);
        shinobiChart2.addYAxis(tempAxis2);
        tempAxis2.enableGesturePanning(true);
        tempAxis2.enableGestureZooming(true);
        tempAxis2.enableMomentumZooming(false);
        tempAxis2.setCurrentDisplayedRangePreservedOnUpdate(true);
        tempAxis2.allowPanningOutOfDefaultRange(false);
        tempAxis2.allowPanningOutOfMaxRange(false);
        tempAxis2.setTickMarkClippingModeHigh(TickMark.ClippingMode.TICKS_PERSIST);
        tempAxis2.setTickMarkClippingModeLow(TickMark.ClippingMode.TICKS_PERSIST);
        tempAxis2.allowPanningOutOfMaxRange(false);
        tempSeries2 = new LineSeries();
        if (updateGraph) {
            // The title follows isCelcius2(), and the task below gets 1 when it is true and 2
            // otherwise.
            if (isCelcius2()) {
                tempAxis2.setTitle("\u00B0" + "C");
            } else {
                tempAxis2.setTitle("\u00B0" + "F");
            }
                // A task that is still PENDING or already FINISHED is replaced. A RUNNING one
                // keeps going with its own argument, and this request is dropped.
                if (updateTempGraph2 == null || updateTempGraph2.getStatus() != AsyncTask.Status.RUNNING) {
                    if (isCelcius2()) {
                        // execute() uses the shared serial executor, so this task can queue behind
                        // updatePHGraph. If this method runs on the main thread, the task's
                        // onPostExecute cannot run until the series below is on the chart.
                        updateTempGraph2 = new UpdateGraph2().execute(1);
                    }
                    else {
                        updateTempGraph2 = new UpdateGraph2().execute(2);
                    }
                }
        }
        tempAxis2.getStyle().getTitleStyle().setMargin(0);
        tempAxis2.getStyle().getTitleStyle().setPadding(0);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (AndroidDeviceInfo.getInstance(getActivity()).isTablet()) {
                tempAxis2.getStyle().getTickStyle().setLabelTextSize(10);
                tempAxis2.getStyle().getTitleStyle().setTextSize(12);
            } else {
                // density is a float, so these are exact matches. 1.5 is exactly representable,
                // and any other density falls to the last branch. Every branch sets 8 for both
                // sizes.
                if (getResources().getDisplayMetrics().density == 1) {
                    tempAxis2.getStyle().getTickStyle().setLabelTextSize(8f);
                    tempAxis2.getStyle().getTitleStyle().setTextSize(8);
                } else if (getResources().getDisplayMetrics().density == 1.5) {
                    tempAxis2.getStyle().getTickStyle().setLabelTextSize(8f);
                    tempAxis2.getStyle().getTitleStyle().setTextSize(8);
                } else if (getResources().getDisplayMetrics().density == 2) {
                    tempAxis2.getStyle().getTickStyle().setLabelTextSize(8f);
                    tempAxis2.getStyle().getTitleStyle().setTextSize(8);
                } else if (getResources().getDisplayMetrics().density == 3) {
                    tempAxis2.getStyle().getTickStyle().setLabelTextSize(8f);
                    tempAxis2.getStyle().getTitleStyle().setTextSize(8);
                }
                else {
                    tempAxis2.getStyle().getTickStyle().setLabelTextSize(8f);
                    tempAxis2.getStyle().getTitleStyle().setTextSize(8);
                }
            }
        } else {
            // In landscape, tablets use 10 for labels and 12 for the title, and phones use 10 for
            // both.
            if (AndroidDeviceInfo.getInstance(getActivity()).isTablet()) {
                tempAxis2.getStyle().getTickStyle().setLabelTextSize(10);
                tempAxis2.getStyle().getTitleStyle().setTextSize(12);
            } else {
                tempAxis2.getStyle().getTickStyle().setLabelTextSize(10);
                tempAxis2.getStyle().getTitleStyle().setTextSize(10);
            }
        }
        tempAxis2.setDoubleTapBehavior(Axis.DoubleTapBehavior.RESET_TO_DEFAULT_RANGE);
        LineSeriesStyle tempSeriesStyle2 = (LineSeriesStyle) tempSeries2.getStyle();
        // gridTransp is the alpha channel, from 0 (invisible) to 255 (opaque). It fades the line,
        // grid, title and labels together, while tick lines stay at 255.
        tempSeriesStyle2.setLineColor(Color.argb(gridTransp, 0, 0, 255));
        tempSeriesStyle2.setLineWidth(lineWidth);
        tempAxis2.getStyle().getTickStyle().setLabelTypeface(Typeface.DEFAULT_BOLD);
        tempAxis2.getStyle().getTitleStyle().setTypeface(Typeface.DEFAULT_BOLD);
        tempAxis2.getStyle().getGridlineStyle().setLineColor(Color.argb(gridTransp, 142, 191, 241));
        tempAxis2.getStyle().getTitleStyle().setTextColor(Color.argb(gridTransp, 255, 255, 255));
        tempAxis2.getStyle().getTickStyle().setLabelColor(Color.argb(gridTransp, 255, 255, 255));
        tempAxis2.getStyle().getTickStyle().setLineColor(Color.argb(255, 255, 255, 255));
        tempAxis2.getStyle().getTickStyle().setMinorTicksShown(true);
        // Both axes passed here are already on shinobiChart2, and the style calls above are made
        // before the series is added.
        shinobiChart2.addSeries(tempSeries2, xAxis2, tempAxis2);
        // Selecting the series turns it yellow at the same width and the same gridTransp alpha.
        tempSeries2.setSelectionMode(Series.SelectionMode.SERIES);
        ((LineSeriesStyle) tempSeries2.getSelectedStyle()).setLineColor(Color.argb(gridTransp, 255, 255, 0));
        ((LineSeriesStyle) tempSeries2.getSelectedStyle()).setLineWidth(lineWidth);
        // Hidden second axis. Its title and labels have alpha 0, so only its gridlines and ticks
        // show.
        if (withYAxis) {
            yAxis2 = new NumberAxis();
            shinobiChart2.addYAxis(yAxis2);
            // Single-point series with no visible line, so the extra axis has a series bound to it
            SimpleDataAdapter simpleAdapter = new SimpleDataAdapter();
            LineSeries tempSeries = new LineSeries();
            tempSeries.setDataAdapter(simpleAdapter);
            // The point at (now, 0) takes part in the data ranges of xAxis2 and yAxis2 like any
            // other point.
            simpleAdapter.add(new DataPoint(new Date(), 0));
            shinobiChart2.addSeries(tempSeries, xAxis2, yAxis2);
            ((LineSeriesStyle) tempSeries.getStyle()).setLineColor(Color.argb(0, 255, 255, 255));
            ((LineSeriesStyle) tempSeries.getStyle()).setLineWidth(0);
            ((LineSeriesStyle) tempSeries.getStyle()).setLineColor(Color.argb(255, 0, 0, 255));
            ((LineSeriesStyle) tempSeries.getStyle()).setLineWidth(0);
            yAxis2.getStyle().getGridlineStyle().setLineColor(Color.argb(gridTransp, 142, 191, 241));
            yAxis2.getStyle().getTitleStyle().setTextColor(Color.argb(0, 255, 255, 255));
            yAxis2.getStyle().getTickStyle().setLabelColor(Color.argb(0, 255, 255, 255));
            yAxis2.getStyle().getTickStyle().setLineColor(Color.argb(255, 255, 255, 255));
            yAxis2.getStyle().getTickStyle().setMinorTicksShown(true);
            yAxis2.getStyle().getTitleStyle().setMargin(0);
            yAxis2.getStyle().getTitleStyle().setPadding(0);
            yAxis2.enableMomentumZooming(false);
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (AndroidDeviceInfo.getInstance(getActivity()).isTablet()) {
                    yAxis2.getStyle().getTickStyle().setLabelTextSize(10);
                    yAxis2.getStyle().getTitleStyle().setTextSize(12);
                } else {
                    if (getResources().getDisplayMetrics().density == 1) {
                        yAxis2.getStyle().getTickStyle().setLabelTextSize(8);
                        yAxis2.getStyle().getTitleStyle().setTextSize(8);
                    } else if (getResources().getDisplayMetrics().density == 1.5) {
                        yAxis2.getStyle().getTickStyle().setLabelTextSize(8);
                        yAxis2.getStyle().getTitleStyle().setTextSize(8);
                    } else if (getResources().getDisplayMetrics().density == 2) {
                        yAxis2.getStyle().getTickStyle().setLabelTextSize(8);
                        yAxis2.getStyle().getTitleStyle().setTextSize(8);
                    } else if (getResources().getDisplayMetrics().density == 3) {
                        yAxis2.getStyle().getTickStyle().setLabelTextSize(8);
                        yAxis2.getStyle().getTitleStyle().setTextSize(8);
                    }
                    else {
                        yAxis2.getStyle().getTickStyle().setLabelTextSize(8);
                        yAxis2.getStyle().getTitleStyle().setTextSize(8);
                    }
                }
            } else {
                if (AndroidDeviceInfo.getInstance(getActivity()).isTablet()) {
                    yAxis2.getStyle().getTickStyle().setLabelTextSize(10);
                    yAxis2.getStyle().getTitleStyle().setTextSize(12);
                } else {
                    yAxis2.getStyle().getTickStyle().setLabelTextSize(10);
                    yAxis2.getStyle().getTitleStyle().setTextSize(10);
                }
            }
            yAxis2.allowPanningOutOfDefaultRange(false);
            yAxis2.setTickMarkClippingModeHigh(TickMark.ClippingMode.TICKS_PERSIST);
            yAxis2.setTickMarkClippingModeLow(TickMark.ClippingMode.TICKS_PERSIST);
        }
    }

    /**
     * Rounds half away from zero at the given number of decimal places. Going through
     * Float.toString avoids binary artefacts. For example, round(2.345f, 2) reads "2.345" and
     * gives 2.35, and the result is then the nearest float to that value.
     */
    public static float round(float value, int precision) {
        try {
            BigDecimal bigDecimal = new BigDecimal(Float.toString(value));
            bigDecimal = bigDecimal.setScale(precision, BigDecimal.ROUND_HALF_UP);
            return bigDecimal.floatValue();
        }
        catch (Exception e) {
            // Any failure returns 0. For example, NaN or infinity gives a string BigDecimal cannot
            // parse, so 0 is also returned for those inputs.
            return 0;
        }
    }

    /**
     * Builds a new pH/mV axis and series on shinobiChart. xAxis and shinobiChart must already be
     * set. Earlier axes and series stay on the chart, and the fields are reassigned.
     */
    private void addPHMVSeries(boolean withTempAxis, int gridTransp, int lineWidth, boolean updateGraph) {
        yAxis = new NumberAxis();
        shinobiChart.addYAxis(yAxis);
        yAxis.enableGesturePanning(true);
        yAxis.enableGestureZooming(true);
        yAxis.enableMomentumZooming(false);
        // Keeps the user's zoom and pan when the refresh task updates the data. A double tap still
        // resets to the default range.
        yAxis.setCurrentDisplayedRangePreservedOnUpdate(true);
        yAxis.allowPanningOutOfDefaultRange(false);
        yAxis.setTickMarkClippingModeHigh(TickMark.ClippingMode.TICKS_PERSIST);
        yAxis.setTickMarkClippingModeLow(TickMark.ClippingMode.TICKS_PERSIST);
        yAxis.allowPanningOutOfMaxRange(false);
        pHmVSeries = new LineSeries();
        yAxis.setDoubleTapBehavior(Axis.DoubleTapBehavior.RESET_TO_DEFAULT_RANGE);
        if (updateGraph) {
            // The first argument is 3 when isMeasurement_unit() is true and 4 otherwise. The
            // second argument is 1 when the extra temperature axis is requested and 0 otherwise.
            if (updatePHGraph == null || updatePHGraph.getStatus() != AsyncTask.Status.RUNNING) {
                if (isMeasurement_unit()) {
                    updatePHGraph = new UpdateGraph().execute(3, withTempAxis ? 1 : 0);
                }
                else {
                    updatePHGraph = new UpdateGraph().execute(4, withTempAxis ? 1 : 0);
                }
            }
        }
        yAxis.getStyle().getTitleStyle().setMargin(0);
        yAxis.getStyle().getTitleStyle().setPadding(0);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (AndroidDeviceInfo.getInstance(getActivity()).isTablet()) {
                yAxis.getStyle().getTickStyle().setLabelTextSize(10);
                yAxis.getStyle().getTitleStyle().setTextSize(12);
            } else {
                if (getResources().getDisplayMetrics().density == 1) {
                    yAxis.getStyle().getTickStyle().setLabelTextSize(8);
                    yAxis.getStyle().getTitleStyle().setTextSize(8);
                } else if (getResources().getDisplayMetrics().density == 1.5) {
                    yAxis.getStyle().getTickStyle().setLabelTextSize(8);
                    yAxis.getStyle().getTitleStyle().setTextSize(8);
                } else if (getResources().getDisplayMetrics().density == 2) {
                    yAxis.getStyle().getTickStyle().setLabelTextSize(8);
                    yAxis.getStyle().getTitleStyle().setTextSize(8);
                } else if (getResources().getDisplayMetrics().density == 3) {
                    yAxis.getStyle().getTickStyle().setLabelTextSize(8);
                    yAxis.getStyle().getTitleStyle().setTextSize(8);
                }
                else {
                    yAxis.getStyle().getTickStyle().setLabelTextSize(8);
                    yAxis.getStyle().getTitleStyle().setTextSize(8);
                }
            }
        } else {
            if (AndroidDeviceInfo.getInstance(getActivity()).isTablet()) {
                yAxis.getStyle().getTickStyle().setLabelTextSize(10);
                yAxis.getStyle().getTitleStyle().setTextSize(12);
            } else {
                yAxis.getStyle().getTickStyle().setLabelTextSize(10);
                yAxis.getStyle().getTitleStyle().setTextSize(10);
            }
        }
        yAxis.getStyle().getTickStyle().setLabelTypeface(Typeface.DEFAULT_BOLD);
        yAxis.getStyle().getTitleStyle().setTypeface(Typeface.DEFAULT_BOLD);
        LineSeriesStyle pHmVSeriesStyle = (LineSeriesStyle) pHmVSeries.getStyle();
        // The pH/mV line is light blue and the temperature line on shinobiChart2 is pure blue, and
        // both take their alpha from gridTransp.
        pHmVSeriesStyle.setLineColor(Color.argb(gridTransp, 186, 216, 247));
        pHmVSeriesStyle.setLineWidth(lineWidth);
        yAxis.getStyle().getGridlineStyle().setLineColor(Color.argb(gridTransp, 142, 191, 241));
        yAxis.getStyle().getTitleStyle().setTextColor(Color.argb(gridTransp, 255, 255, 255));
        yAxis.getStyle().getTickStyle().setLabelColor(Color.argb(gridTransp, 255, 255, 255));
        yAxis.getStyle().getTickStyle().setLineColor(Color.argb(255, 255, 255, 255));
        yAxis.getStyle().getTickStyle().setMinorTicksShown(true);
        // yAxis is already on shinobiChart. The tempAxis added later does not change the axes this
        // series is bound to.
        shinobiChart.addSeries(pHmVSeries, xAxis, yAxis);
        pHmVSeries.setSelectionMode(Series.SelectionMode.SERIES);
        ((LineSeriesStyle) pHmVSeries.getSelectedStyle()).setLineColor(Color.argb(gridTransp, 255, 255, 0));
        ((LineSeriesStyle) pHmVSeries.getSelectedStyle()).setLineWidth(lineWidth);
        // The extra axis goes on the REVERSE side, opposite yAxis. Its title and labels are
        // transparent, and its ticks and gridlines stay visible.
        if (withTempAxis) {
            tempAxis = new NumberAxis();
            shinobiChart.addYAxis(tempAxis);
            tempAxis.setPosition(Axis.Position.REVERSE);
            // Single-point series with a transparent line, so the extra axis has a series bound to it
            SimpleDataAdapter simpleAdapter = new SimpleDataAdapter();
            LineSeries tempSeries = new LineSeries();
            tempSeries.setDataAdapter(simpleAdapter);
            simpleAdapter.add(new DataPoint(new Date(), 0));
            // The placeholder series has width 0 and alpha 0, so it never draws, but it gives
            // tempAxis data to range over.
            shinobiChart.addSeries(tempSeries, xAxis, tempAxis);
            ((LineSeriesStyle) tempSeries.getStyle()).setLineColor(Color.argb(0, 255, 0, 0));
            ((LineSeriesStyle) tempSeries.getStyle()).setLineWidth(0);
            tempAxis.getStyle().getGridlineStyle().setLineColor(Color.argb(gridTransp, 142, 191, 241));
            tempAxis.getStyle().getTitleStyle().setTextColor(Color.argb(0, 255, 255, 255));
            tempAxis.getStyle().getTickStyle().setLabelColor(Color.argb(0, 255, 255, 255));
            tempAxis.getStyle().getTickStyle().setLineColor(Color.argb(255, 255, 255, 255));
            tempAxis.getStyle().getTickStyle().setMinorTicksShown(true);
            tempAxis.getStyle().getTitleStyle().setMargin(0);
            tempAxis.getStyle().getTitleStyle().setPadding(0);
            tempAxis.enableMomentumZooming(false);
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (AndroidDeviceInfo.getInstance(getActivity()).isTablet()) {
                    tempAxis.getStyle().getTickStyle().setLabelTextSize(10);
                    tempAxis.getStyle().getTitleStyle().setTextSize(12);
                } else {
                    if (getResources().getDisplayMetrics().density == 1) {
                        tempAxis.getStyle().getTickStyle().setLabelTextSize(8);
                        tempAxis.getStyle().getTitleStyle().setTextSize(8);
                    } else if (getResources().getDisplayMetrics().density == 1.5) {
                        tempAxis.getStyle().getTickStyle().setLabelTextSize(8);
                        tempAxis.getStyle().getTitleStyle().setTextSize(8);
                    } else if (getResources().getDisplayMetrics().density == 2) {
                        tempAxis.getStyle().getTickStyle().setLabelTextSize(8);
                        tempAxis.getStyle().getTitleStyle().setTextSize(8);
                    } else if (getResources().getDisplayMetrics().density == 3) {
                        tempAxis.getStyle().getTickStyle().setLabelTextSize(8);
                        tempAxis.getStyle().getTitleStyle().setTextSize(8);
                    }
                    else {
                        tempAxis.getStyle().getTickStyle().setLabelTextSize(8);
                        tempAxis.getStyle().getTitleStyle().setTextSize(8);
                    }
                }
            } else {
                if (AndroidDeviceInfo.getInstance(getActivity()).isTablet()) {
                    tempAxis.getStyle().getTickStyle().setLabelTextSize(10);
                    tempAxis.getStyle().getTitleStyle().setTextSize(12);
                } else {
                    tempAxis.getStyle().getTickStyle().setLabelTextSize(10);
                    tempAxis.getStyle().getTitleStyle().setTextSize(10);
                }
            }
            tempAxis.getStyle().getTickStyle().setLabelTypeface(Typeface.DEFAULT_BOLD);
            tempAxis.getStyle().getTitleStyle().setTypeface(Typeface.DEFAULT_BOLD);
            tempAxis.allowPanningOutOfDefaultRange(false);
            tempAxis.setTickMarkClippingModeHigh(TickMark.ClippingMode.TICKS_PERSIST);
            tempAxis.setTickMarkClippingModeLow(TickMark.ClippingMode.TICKS_PERSIST);
        }
    }

    /**
     * Builds a y axis and pH/mV line series on shinobiChart2 and attaches them to xAxis2, so both
     * must be set first. Each call adds new axes and series, and the fields keep only the latest.
     * alpha (0 to 255) fades the series, gridlines and labels, and thick sets the normal and
     * selected line widths.
     */
    private void addPHMVSeries2(boolean ymdhms, int alpha, int thick, boolean graph)
    {
        // Add a y axis to the chart
        yAxis2 = new NumberAxis();
        shinobiChart2.addYAxis(yAxis2);

        // enable panning and zooming gestures on the axis
        yAxis2.enableGesturePanning(true);
        yAxis2.enableGestureZooming(true);

        yAxis2.enableMomentumZooming(false);

        // make sure it doesnt reset itself to the same as the x axis
        yAxis2.setCurrentDisplayedRangePreservedOnUpdate(true);

        yAxis2.allowPanningOutOfDefaultRange(false);

        // make sure the labels are always shown, whatever their position
        yAxis2.setTickMarkClippingModeHigh(TickMark.ClippingMode.TICKS_PERSIST);
        yAxis2.setTickMarkClippingModeLow(TickMark.ClippingMode.TICKS_PERSIST);

        // prevent axes from panning too far off their initial range (as defined by their "defaultRange")
        yAxis2.allowPanningOutOfMaxRange(false);

        pHmVSeries2 = new LineSeries();


        // make the y axis reset to its initial range when double-tapped
        yAxis2.setDoubleTapBehavior(Axis.DoubleTapBehavior.RESET_TO_DEFAULT_RANGE);

        // When graph is false, the axis and series are still built and styled, but no data load is
        // started.
        if(graph == true) {
            // A new UpdateGraph2 starts only if no earlier one is still running. Otherwise the
            // series is still added but gets no new loading task.
            if (updatePHGraph2 == null || updatePHGraph2.getStatus() != AsyncTask.Status.RUNNING) {

                if (isMeasurement_unit2()) {
                    // The first argument is 3 or 4 depending on isMeasurement_unit2(). The second
                    // is 1 when ymdhms is true, else 0.
                    updatePHGraph2 = new UpdateGraph2().execute(3,(ymdhms == true) ? 1 : 0);
                } else {
                    updatePHGraph2 = new UpdateGraph2().execute(4,(ymdhms == true) ? 1 : 0);
                }
            }
        }

        yAxis2.getStyle().getTitleStyle().setMargin(0);
        yAxis2.getStyle().getTitleStyle().setPadding(0);

        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            if (AndroidDeviceInfo.getInstance(getActivity()).isTablet()) {
                yAxis2.getStyle().getTickStyle().setLabelTextSize(10);
                yAxis2.getStyle().getTitleStyle().setTextSize(12);
            }else{
                // Every density branch below sets 8 for labels and titles, so portrait phones get
                // size 8 at any density. Only tablets and landscape differ.
                if ( (getResources().getDisplayMetrics().density) == 1.0 ) {
                    yAxis2.getStyle().getTickStyle().setLabelTextSize(8);
                    yAxis2.getStyle().getTitleStyle().setTextSize(8);
                }else if ( (getResources().getDisplayMetrics().density) == 1.5 ) {
                    yAxis2.getStyle().getTickStyle().setLabelTextSize(8);
                    yAxis2.getStyle().getTitleStyle().setTextSize(8);
                }else if ( (getResources().getDisplayMetrics().density) == 2.0 ) {
                    yAxis2.getStyle().getTickStyle().setLabelTextSize(8);
                    yAxis2.getStyle().getTitleStyle().setTextSize(8);
                }else if ( (getResources().getDisplayMetrics().density) == 3.0 ) {
                    yAxis2.getStyle().getTickStyle().setLabelTextSize(8);
                    yAxis2.getStyle().getTitleStyle().setTextSize(8);
                }else{
                    yAxis2.getStyle().getTickStyle().setLabelTextSize(8);
                    yAxis2.getStyle().getTitleStyle().setTextSize(8);
                }
            }
        }else{
            if (AndroidDeviceInfo.getInstance(getActivity()).isTablet()) {
                yAxis2.getStyle().getTickStyle().setLabelTextSize(10);
                yAxis2.getStyle().getTitleStyle().setTextSize(12);
            }else{
                yAxis2.getStyle().getTickStyle().setLabelTextSize(10);
                yAxis2.getStyle().getTitleStyle().setTextSize(10);
            }

        }
        yAxis2.getStyle().getTickStyle().setLabelTypeface(Typeface.DEFAULT_BOLD);
        yAxis2.getStyle().getTitleStyle().setTypeface(Typeface.DEFAULT_BOLD);


        ((LineSeriesStyle) pHmVSeries2.getStyle()).setLineColor(Color.argb(alpha, 186, 216, 247));
        ((LineSeriesStyle) pHmVSeries2.getStyle()).setLineWidth(thick);

        yAxis2.getStyle().getGridlineStyle().setLineColor(Color.argb(alpha, 142, 191, 241));
        yAxis2.getStyle().getTitleStyle().setTextColor(Color.argb(alpha,255,255,255));
        yAxis2.getStyle().getTickStyle().setLabelColor(Color.argb(alpha,255,255,255));
        // Tick lines stay fully opaque whatever alpha is passed.
        yAxis2.getStyle().getTickStyle().setLineColor(Color.argb(255,255,255,255));
        yAxis2.getStyle().getTickStyle().setMinorTicksShown(true);

        // add the series to the chart
        shinobiChart2.addSeries(pHmVSeries2, xAxis2, yAxis2);

        // Tapping selects the whole series, which then draws yellow at the same width.
        pHmVSeries2.setSelectionMode(Series.SelectionMode.SERIES);
        ((LineSeriesStyle)pHmVSeries2.getSelectedStyle()).setLineColor(Color.argb(alpha, 255, 255, 0));
        ((LineSeriesStyle)pHmVSeries2.getSelectedStyle()).setLineWidth(thick);

        // With ymdhms, a second number axis is added on the opposite side, sharing xAxis2.
        if(ymdhms == true) {


            tempAxis2 = new NumberAxis();
            shinobiChart2.addYAxis(tempAxis2);

            // REVERSE puts this axis on the side opposite yAxis2.
            tempAxis2.setPosition(Axis.Position.REVERSE);

            // invisible single-point series that anchors the reverse axis
            SimpleDataAdapter<Date, Integer> tempDataAdapter = new SimpleDataAdapter<>();

            LineSeries tempSeries = new LineSeries();
            tempSeries.setDataAdapter(tempDataAdapter);

            // One point stamped with the time of this call, value 0, gives the reverse axis data
            // to range over.
            tempDataAdapter.add(new DataPoint<>(new Date(), 0));

            shinobiChart2.addSeries(tempSeries, xAxis2, tempAxis2);

            ((LineSeriesStyle) tempSeries.getStyle()).setLineColor(Color.argb(0, 255, 0, 0));
            ((LineSeriesStyle) tempSeries.getStyle()).setLineWidth(0);

            tempAxis2.getStyle().getGridlineStyle().setLineColor(Color.argb(alpha, 142, 191, 241));
            // Title and labels use alpha 0, so this axis shows only gridlines and tick lines.
            tempAxis2.getStyle().getTitleStyle().setTextColor(Color.argb(0,255,255,255));
            tempAxis2.getStyle().getTickStyle().setLabelColor(Color.argb(0,255,255,255));
            tempAxis2.getStyle().getTickStyle().setLineColor(Color.argb(255, 255, 255, 255));
            tempAxis2.getStyle().getTickStyle().setMinorTicksShown(true);
            tempAxis2.getStyle().getTitleStyle().setMargin(0);
            tempAxis2.getStyle().getTitleStyle().setPadding(0);
            // Unlike yAxis2, gesture panning and zooming are not enabled on this axis, and it has
            // no double-tap reset.
            tempAxis2.enableMomentumZooming(false);

            if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
                if (AndroidDeviceInfo.getInstance(getActivity()).isTablet()) {
                    tempAxis2.getStyle().getTickStyle().setLabelTextSize(10);
                    tempAxis2.getStyle().getTitleStyle().setTextSize(12);
                }else{
                    if ( (getResources().getDisplayMetrics().density) == 1.0 ) {
                        tempAxis2.getStyle().getTickStyle().setLabelTextSize(8);
                        tempAxis2.getStyle().getTitleStyle().setTextSize(8);
                    }else if ( (getResources().getDisplayMetrics().density) == 1.5 ) {
                        tempAxis2.getStyle().getTickStyle().setLabelTextSize(8);
                        tempAxis2.getStyle().getTitleStyle().setTextSize(8);
                    }else if ( (getResources().getDisplayMetrics().density) == 2.0 ) {
                        tempAxis2.getStyle().getTickStyle().setLabelTextSize(8);
                        tempAxis2.getStyle().getTitleStyle().setTextSize(8);
                    }else if ( (getResources().getDisplayMetrics().density) == 3.0 ) {
                        tempAxis2.getStyle().getTickStyle().setLabelTextSize(8);
                        tempAxis2.getStyle().getTitleStyle().setTextSize(8);
                    }else{
                        tempAxis2.getStyle().getTickStyle().setLabelTextSize(8);
                        tempAxis2.getStyle().getTitleStyle().setTextSize(8);
                    }
                }
            }else{
                if (AndroidDeviceInfo.getInstance(getActivity()).isTablet()) {
                    tempAxis2.getStyle().getTickStyle().setLabelTextSize(10);
                    tempAxis2.getStyle().getTitleStyle().setTextSize(12);
                }else{
                    tempAxis2.getStyle().getTickStyle().setLabelTextSize(10);
                    tempAxis2.getStyle().getTitleStyle().setTextSize(10);
                }

            }
            tempAxis2.getStyle().getTickStyle().setLabelTypeface(Typeface.DEFAULT_BOLD);
            tempAxis2.getStyle().getTitleStyle().setTypeface(Typeface.DEFAULT_BOLD);

            tempAxis2.allowPanningOutOfDefaultRange(false);

            // make sure the labels are always shown, whatever their position
            tempAxis2.setTickMarkClippingModeHigh(TickMark.ClippingMode.TICKS_PERSIST);
            tempAxis2.setTickMarkClippingModeLow(TickMark.ClippingMode.TICKS_PERSIST);

        }
    }

// -------------------------------------------------------------------------------------------

/**
 * Describes function of measuring reading view. handles user input and
 * instructions
 */


	/**
	 * Sets the reading on the screen based on retrieved sample information
	 * @param currentReading the calculated reading to show
	 * @param timestamp passed on to the note handling
	 * @param logdata the logged sample belonging to the reading
	 * @param dType the device (1 or 2) the reading belongs to
	 * @param pause true if the display is paused
	 */
	public void updateReading(CalculatedReading currentReading, int timestamp, LogData logdata, int dType,boolean pause) {


		// Per-device settings are chosen by dType. For an unknown dType, baseUnit stays false, so
		// the mV text is what gets displayed.
		float key_res_ph = 0.0f,key_res_mv = 0.0f;
		boolean baseUnit = false;
		switch (dType) {
			case 1:
				key_res_ph = getResolution_key_ph();
				key_res_mv = getResolution_key_mv();
				baseUnit = isMeasurement_unit();
				break;
			case 2:
				key_res_ph = getResolution_key_ph2();
				key_res_mv = getResolution_key_mv2();
				baseUnit = isMeasurement_unit2();
				break;
			default:
				key_res_ph = 0.0f;
				key_res_mv = 0.0f;
				break;
		}

		String ph_value, mv_value;

		float phDBValue = currentReading.getpH();
		float mvDBValue = currentReading.getmV();

		// Resolutions are matched exactly. Anything other than 0.1 or 0.01, including the 0 used
		// for an unknown dType, formats pH with three decimals.
		if (key_res_ph == 0.1f) {
			ph_value = String.format(Locale.getDefault(), "%.1f", phDBValue);
			// Small negatives such as -0.04 format as "-0.0". The sign is dropped so the display
			// never shows a negative zero.
			if (ph_value.equals("-0.0")) {
				ph_value = ph_value.substring(1);
			}
		} else if (key_res_ph == 0.01f) {
			ph_value = String.format(Locale.getDefault(), "%.2f", phDBValue);
			if (ph_value.equals("-0.00")) {
				ph_value = ph_value.substring(1);
			}
		} else {
			ph_value = String.format(Locale.getDefault(), "%.3f", phDBValue);
			if (ph_value.equals("-0.000")) {
				ph_value = ph_value.substring(1);
			}
		}
		// mV shows whole numbers only at a resolution of exactly 1.0, otherwise one decimal.
		if (key_res_mv == 1.0f) {
			mv_value = String.format(Locale.getDefault(), "%.0f", mvDBValue);
			if (mv_value.equals("-0")) {
				mv_value = mv_value.substring(1);
			}
		} else {
			mv_value = String.format(Locale.getDefault(), "%.1f", mvDBValue);
			if (mv_value.equals("-0.0")) {
				mv_value = mv_value.substring(1);
			}
		}

		// A paused display keeps its text. The sample is still added to the graph, annotated and
		// fed into the GLP data below.
		if (baseUnit) {
			// ph unit
			if (!pause) {
				setPhValue(ph_value, dType);
			}
		} else {
			// mv unit
			if (!pause) {
				setPhValue(mv_value, dType);
			}
		}
		String tempvalue = null;
		// A broken temperature sensor shows "----" only when the sample also uses ATC. The status
		// must equal the text of R.string.temp_broken.
		if(logdata.status.equals(getResources().getText(R.string.temp_broken)) && logdata.isATC()){
			tempvalue = "----";

		}else {
			switch (dType) {
				case 1:
					if (isCelcius()) {

						// Celsius text comes from getTempVal and Fahrenheit from getTempF, both
						// with one decimal.
						tempvalue = String.format(Locale.getDefault(), "%.1f", FloatVal.valueOf(logdata.getTempVal()));
						if (tempvalue.equals("-0.0")) {
							tempvalue = tempvalue.substring(1);
						}
					} else {
						tempvalue = String.format(Locale.getDefault(), "%.1f", FloatVal.valueOf(logdata.getTempF()));
						if (tempvalue.equals("-0.0")) {
							tempvalue = tempvalue.substring(1);
						}
					}
					break;
				case 2:

					if (isCelcius2()) {
						tempvalue = String.format(Locale.getDefault(), "%.1f", FloatVal.valueOf(logdata.getTempVal()));
						if (tempvalue.equals("-0.0")) {
							tempvalue = tempvalue.substring(1);
						}
					} else {
						tempvalue = String.format(Locale.getDefault(), "%.1f", FloatVal.valueOf(logdata.getTempF()));
						if (tempvalue.equals("-0.0")) {
							tempvalue = tempvalue.substring(1);
						}
					}
					break;
			}
		}

		if (!pause) {
			setTempValue(tempvalue, dType);
		}
		ManagerActivity mgr = (ManagerActivity) getActivity();
		Date mDate = new Date();

		// If the sample date does not parse, mDate keeps the current time. The sample is then
		// plotted and annotated at "now".
		SimpleDateFormat format = new SimpleDateFormat(GlobalData.DATABASE_DATE_FORMAT);

		try {
			mDate = format.parse(logdata.getDate());

			// drop the milliseconds
			long epoch = mDate.getTime();
			// Drops the milliseconds so points line up on whole seconds. For example, 1234567 ms
			// becomes 1234000 ms.
			mDate.setTime(epoch - epoch%1000);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		switch(dType) {
			case 1:
				if (isGraphInitialized) {

					// Only the series for the current unit receives the point, so switching unit
					// leaves a gap in the other series.
					if (MeasureFragment.isMeasurement_unit()) {
						pHAdapter.add(new DataPoint(mDate, currentReading.getpH()));
					} else {
						mVAdapter.add(new DataPoint(mDate, currentReading.getmV()));
					}

					if (MeasureFragment.isCelcius()) {
						// Celsius points come from the calculated reading, Fahrenheit points from
						// the logged value. Both are rounded to one decimal.
						tempAdapter.add(new DataPoint(mDate, round(currentReading.getTemperature(), 1)));
					} else {
						tempFAdapter.add(new DataPoint(mDate, round(FloatVal.valueOf(logdata.getTempF()), 1)));
					}


					int count = 0;
					count = LogDataListAdapter.getInstance().getCount();

					ArrayList<LogData> listLogs = LogDataListAdapter.getInstance().getLogs();

					// The tracker is only ever made visible here, never hidden. The x axis follows
					// new samples only while it is visible.
					if (count < 5 && !pause) {
						tracker.setVisibility(View.VISIBLE);
					}

					if (xAxis != null && tracker.getVisibility() == View.VISIBLE) {

						// On a graph the user has modified, the window covers the last currentSpan
						// + 1 logs. For example, with 10 logs and a span of 3, it starts at index
						// 10 - 1 - 3 = 6 and ends at this sample. Otherwise it always starts from
						// the first log. Either way the log list must not be empty while the
						// tracker is visible.
						int currentSpan = (int) (xAxis.getCurrentDisplayedRange().getSpan());
						if (graphModifiedOnce) {

							// With more than 6 logs, a span of 5 or less is replaced by 5 on
							// tablets and 3 on phones. This can narrow a span as well as widen it:
							// a span of 4 becomes 3 on a phone.
							if (count > 6) {

								if (currentSpan <= 5) {
									AndroidDeviceInfo mAndroidInfo = AndroidDeviceInfo.getInstance(getActivity());
									if (mAndroidInfo.isTablet()) {
										currentSpan = 5;
									} else {
										currentSpan = 3;
									}
								}
							}

							xAxis.requestCurrentDisplayedRange(count > currentSpan ? IntervalCalculator.convertToDateFromSystemDate(listLogs.get(count - 1 - currentSpan).getDate()) : IntervalCalculator.convertToDateFromSystemDate(listLogs.get(0).getDate()),
									mDate);
						} else {

							xAxis.requestCurrentDisplayedRange(IntervalCalculator.convertToDateFromSystemDate(listLogs.get(0).getDate()), mDate);
						}

					}

				}
				break;
			case 2:

				if (isGraphInitialized2) {

					if (MeasureFragment.isMeasurement_unit2()) {
						pHAdapter2.add(new DataPoint(mDate, currentReading.getpH()));
					} else {
						mVAdapter2.add(new DataPoint(mDate, currentReading.getmV()));
					}

					if (MeasureFragment.isCelcius2()) {
						tempAdapter2.add(new DataPoint(mDate, round(currentReading.getTemperature(), 1)));
					} else {
						tempFAdapter2.add(new DataPoint(mDate, round(FloatVal.valueOf(logdata.getTempF()), 1)));
					}


					int count = 0;
					count = LogDataListAdapter2.getInstance().getCount();


					ArrayList<LogData> listLogs = LogDataListAdapter2.getInstance().getLogs();

					if (count < 5 && !pause) {
						tracker2.setVisibility(View.VISIBLE);
					}

					if (xAxis2 != null && tracker2.getVisibility() == View.VISIBLE) {

						int currentSpan = (int) (xAxis2.getCurrentDisplayedRange().getSpan());
						if (graphModifiedOnce2) {

							if (count > 6) {

								if (currentSpan <= 5) {
									AndroidDeviceInfo mAndroidInfo = AndroidDeviceInfo.getInstance(getActivity());
									if (mAndroidInfo.isTablet()) {
										currentSpan = 5;
									} else {
										currentSpan = 3;
									}
								}
							}

							xAxis2.requestCurrentDisplayedRange(count > currentSpan ? IntervalCalculator.convertToDateFromSystemDate(listLogs.get(count - 1 - currentSpan).getDate()) : IntervalCalculator.convertToDateFromSystemDate(listLogs.get(0).getDate()),
									mDate);
						} else {

							xAxis2.requestCurrentDisplayedRange(IntervalCalculator.convertToDateFromSystemDate(listLogs.get(0).getDate()), mDate);
						}

					}

				}

				break;
		}



		if(alarm_toast != null){
			alarm_toast.setDuration(Toast.LENGTH_SHORT);
			alarm_toast.setGravity(Gravity.TOP,0,0);
		}

		int id = currentReading.getMsrStatusWord();
		// Bit 10 of the measurement status word (1 << 10 = 1024) raises the broken pH electrode
		// alarm. For example, a status of 1032 has both this bit and bit 3 set.
		boolean x = ((id & (1 << 10)) == 1024); // here we are checking on 10th bit

		if(x && !pause) {
			// code to display pop-up message for Broken Electrode.
			showAlarm("Broken pH Electrode",dType);
		}

		// Bit 3 (1 << 3 = 8) raises the broken temperature sensor alarm. It is checked
		// independently of bit 10, so both alarms can fire for one reading.
		boolean y = ((id & (1 << 3)) == 8); // here we are checking on 3rd bit
		if(y && !pause) {
			// code to display pop-up message for Broken Temp Sensor.
			showAlarm("Broken Temperature Sensor",dType);
		}

		switch(dType) {
			case 1:
				if(shinobiChart != null){
					annotationsManager = shinobiChart.getAnnotationsManager();
				}

				SharedPreferences sharedPref = getActivity().getSharedPreferences("PREFERENCE_DATA", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPref.edit();
				// The pH/mV mode for alarm markers comes from the stored preference, not from
				// isMeasurement_unit() as used for the graph series above.
				boolean unit = sharedPref.getBoolean(getResources().getString(R.string.pref_phunit_key), true);
				sharedPref.getInt(getResources().getString(R.string.pref_graph_key), 0);
				boolean tempUnit = sharedPref.getBoolean(getResources().getString(R.string.pref_temp_key), true);
				// Annotated samples get a translucent green vertical line behind the data. It goes
				// on the pH/mV axis when that graph is shown, otherwise on the temperature axis.
				if (logdata.isAnnotation == true) {
					if (isGraphInitialized) {
						if (isPHMVGraphView) {
							Annotation annot = annotationsManager.addVerticalLineAnnotation(mDate, 2f, xAxis, yAxis);
							annot.getStyle().setBackgroundColor(Color.argb(150, 0, 255, 0));
							annot.setPosition(Annotation.Position.BEHIND_DATA);
						} else if (isTempGraphView) {
							Annotation annot = annotationsManager.addVerticalLineAnnotation(mDate, 2f, xAxis, tempAxis);
							annot.getStyle().setBackgroundColor(Color.argb(150, 0, 255, 0));
							annot.setPosition(Annotation.Position.BEHIND_DATA);
						}
					}
				}

				// A red marker (range exceeded) takes precedence over a yellow one (user alarm)
				// for the same value. graph_mode_ph is 1 for pH and 2 for mV, and graph_mode_temp
				// is 1 for Celsius and 2 for Fahrenheit. The keys are written only when a marker
				// is placed.
				if (isPHMVGraphView && isTempGraphView && isGraphInitialized) {

					if (unit == true) { // PH Mode
						if (logdata.phRangeExceedAlarm == true) {

							circleRed = new ImageView(getActivity());
							circleRed.setImageResource(R.drawable.graphcircle_red);
							annotationsManager.addViewAnnotation(circleRed, mDate, FloatVal.valueOf(logdata.getPhVal()), xAxis, yAxis);
							editor.putInt("graph_mode_ph", 1);

						} else if (logdata.userPHAlarm == true) {

							circleYellow = new ImageView(getActivity());
							circleYellow.setImageResource(R.drawable.graphcircle_yellow);
							annotationsManager.addViewAnnotation(circleYellow, mDate, FloatVal.valueOf(logdata.getPhVal()), xAxis, yAxis);
							editor.putInt("graph_mode_ph", 1);
						}

					} else { // MV Mode

						if (logdata.mvRangeExceedAlarm == true) {

							circleRed = new ImageView(getActivity());
							circleRed.setImageResource(R.drawable.graphcircle_red);
							annotationsManager.addViewAnnotation(circleRed, mDate, FloatVal.valueOf(logdata.getMvVal()), xAxis, yAxis);
							editor.putInt("graph_mode_ph", 2);

						} else if (logdata.userMVAlarm == true) {

							circleYellow = new ImageView(getActivity());
							circleYellow.setImageResource(R.drawable.graphcircle_yellow);
							annotationsManager.addViewAnnotation(circleYellow, mDate, FloatVal.valueOf(logdata.getMvVal()), xAxis, yAxis);
							editor.putInt("graph_mode_ph", 2);
						}
					}
					if (tempUnit == true) { // Celcius Mode
						if (logdata.tempRangeExceedAlarm == true) {

							circleRed = new ImageView(getActivity());
							circleRed.setImageResource(R.drawable.graphcircle_red);
							annotationsManager.addViewAnnotation(circleRed, mDate, round(FloatVal.valueOf(logdata.getTempVal()), 1), xAxis, tempAxis);
							editor.putInt("graph_mode_temp", 1);

						} else if (logdata.userTempAlarm == true) {

							circleYellow = new ImageView(getActivity());
							circleYellow.setImageResource(R.drawable.graphcircle_yellow);
							annotationsManager.addViewAnnotation(circleYellow, mDate, round(FloatVal.valueOf(logdata.getTempVal()), 1), xAxis, tempAxis);
							editor.putInt("graph_mode_temp", 1);
						}

					} else { // Fahrenheit Mode

						if (logdata.tempRangeExceedAlarm == true) {

							circleRed = new ImageView(getActivity());
							circleRed.setImageResource(R.drawable.graphcircle_red);
							annotationsManager.addViewAnnotation(circleRed, mDate, round(FloatVal.valueOf(logdata.getTempF()), 1), xAxis, tempAxis);
							editor.putInt("graph_mode_temp", 2);

						} else if (logdata.userTempAlarm == true) {

							circleYellow = new ImageView(getActivity());
							circleYellow.setImageResource(R.drawable.graphcircle_yellow);
							annotationsManager.addViewAnnotation(circleYellow, mDate, round(FloatVal.valueOf(logdata.getTempF()), 1), xAxis, tempAxis);
							editor.putInt("graph_mode_temp", 2);
						}
					}
					editor.apply();
				} else if (isTempGraphView && isGraphInitialized) {

					if (tempUnit == true) { // Celcius Mode
						if (logdata.tempRangeExceedAlarm == true) {

							circleRed = new ImageView(getActivity());
							circleRed.setImageResource(R.drawable.graphcircle_red);
							annotationsManager.addViewAnnotation(circleRed, mDate, round(FloatVal.valueOf(logdata.getTempVal()), 1), xAxis, tempAxis);
							editor.putInt("graph_mode_temp", 1);
							editor.putInt("graph_mode_ph", 0);

						} else if (logdata.userTempAlarm == true) {

							circleYellow = new ImageView(getActivity());
							circleYellow.setImageResource(R.drawable.graphcircle_yellow);
							annotationsManager.addViewAnnotation(circleYellow, mDate, round(FloatVal.valueOf(logdata.getTempVal()), 1), xAxis, tempAxis);
							editor.putInt("graph_mode_temp", 1);
							editor.putInt("graph_mode_ph", 0);
						}

					} else { // Fahrenheit Mode

						if (logdata.tempRangeExceedAlarm == true) {

							circleRed = new ImageView(getActivity());
							circleRed.setImageResource(R.drawable.graphcircle_red);
							annotationsManager.addViewAnnotation(circleRed, mDate, round(FloatVal.valueOf(logdata.getTempF()), 1), xAxis, tempAxis);
							editor.putInt("graph_mode_temp", 2);
							editor.putInt("graph_mode_ph", 0);

						} else if (logdata.userTempAlarm == true) {

							circleYellow = new ImageView(getActivity());
							circleYellow.setImageResource(R.drawable.graphcircle_yellow);
							annotationsManager.addViewAnnotation(circleYellow, mDate, round(FloatVal.valueOf(logdata.getTempF()), 1), xAxis, tempAxis);
							editor.putInt("graph_mode_temp", 2);
							editor.putInt("graph_mode_ph", 0);
						}

					}
					editor.apply();
				} else if (isPHMVGraphView && isGraphInitialized) {

					if (unit == true) { // PH Mode
						if (logdata.phRangeExceedAlarm == true) {

							circleRed = new ImageView(getActivity());
							circleRed.setImageResource(R.drawable.graphcircle_red);
							annotationsManager.addViewAnnotation(circleRed, mDate, FloatVal.valueOf(logdata.getPhVal()), xAxis, yAxis);
							editor.putInt("graph_mode_ph", 1);
							editor.putInt("graph_mode_temp", 0);

						} else if (logdata.userPHAlarm == true) {

							circleYellow = new ImageView(getActivity());
							circleYellow.setImageResource(R.drawable.graphcircle_yellow);
							annotationsManager.addViewAnnotation(circleYellow, mDate, FloatVal.valueOf(logdata.getPhVal()), xAxis, yAxis);
							editor.putInt("graph_mode_ph", 1);
							editor.putInt("graph_mode_temp", 0);
						}
					} else {
						if (logdata.mvRangeExceedAlarm == true) {

							circleRed = new ImageView(getActivity());
							circleRed.setImageResource(R.drawable.graphcircle_red);
							annotationsManager.addViewAnnotation(circleRed, mDate, FloatVal.valueOf(logdata.getMvVal()), xAxis, yAxis);
							editor.putInt("graph_mode_ph", 2);
							editor.putInt("graph_mode_temp", 0);

						} else if (logdata.userMVAlarm == true) {

							circleYellow = new ImageView(getActivity());
							circleYellow.setImageResource(R.drawable.graphcircle_yellow);
							annotationsManager.addViewAnnotation(circleYellow, mDate, FloatVal.valueOf(logdata.getMvVal()), xAxis, yAxis);
							editor.putInt("graph_mode_ph", 2);
							editor.putInt("graph_mode_temp", 0);
						}
					}
					editor.apply();
				}

				// Redraw errors are caught so that a chart failure does not stop the alarms,
				// colours and GLP update that follow.
				if(isGraphInitialized)
					try{
						shinobiChart.redrawChart();
					}catch (Exception e){e.printStackTrace();}

				break;
			case 2:
				if(shinobiChart2 != null){
					annotationsManager2 = shinobiChart2.getAnnotationsManager();
				}

				SharedPreferences sharedPref2 = getActivity().getSharedPreferences("PREFERENCE_DATA", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor2 = sharedPref2.edit();
				boolean unit2 = sharedPref2.getBoolean(getResources().getString(R.string.pref_phunit_key2), true);
				sharedPref2.getInt(getResources().getString(R.string.pref_graph_key2), 0);
				boolean tempUnit2 = sharedPref2.getBoolean(getResources().getString(R.string.pref_temp_key2), true);
				if (logdata.isAnnotation == true) {
					if (isGraphInitialized2) {
						if (isPHMVGraphView2) {
							Annotation annot = annotationsManager2.addVerticalLineAnnotation(mDate, 2f, xAxis2, yAxis2);
							annot.getStyle().setBackgroundColor(Color.argb(150, 0, 255, 0));
							annot.setPosition(Annotation.Position.BEHIND_DATA);
						} else if (isTempGraphView2) {
							Annotation annot = annotationsManager2.addVerticalLineAnnotation(mDate, 2f, xAxis2, tempAxis2);
							annot.getStyle().setBackgroundColor(Color.argb(150, 0, 255, 0));
							annot.setPosition(Annotation.Position.BEHIND_DATA);
						}
					}
				}

				if (isPHMVGraphView2 && isTempGraphView2 && isGraphInitialized2) {

					if (unit2 == true) { // PH Mode
						if (logdata.phRangeExceedAlarm == true) {

							circleRed = new ImageView(getActivity());
							circleRed.setImageResource(R.drawable.graphcircle_red);
							annotationsManager2.addViewAnnotation(circleRed, mDate, FloatVal.valueOf(logdata.getPhVal()), xAxis2, yAxis2);
							editor2.putInt("graph_mode_ph2", 1);

						} else if (logdata.userPHAlarm == true) {

							circleYellow = new ImageView(getActivity());
							circleYellow.setImageResource(R.drawable.graphcircle_yellow);
							annotationsManager2.addViewAnnotation(circleYellow, mDate, FloatVal.valueOf(logdata.getPhVal()), xAxis2, yAxis2);
							editor2.putInt("graph_mode_ph2", 1);
						}

					} else { // MV Mode

						if (logdata.mvRangeExceedAlarm == true) {

							circleRed = new ImageView(getActivity());
							circleRed.setImageResource(R.drawable.graphcircle_red);
							annotationsManager2.addViewAnnotation(circleRed, mDate, FloatVal.valueOf(logdata.getMvVal()), xAxis2, yAxis2);
							editor2.putInt("graph_mode_ph2", 2);

						} else if (logdata.userMVAlarm == true) {

							circleYellow = new ImageView(getActivity());
							circleYellow.setImageResource(R.drawable.graphcircle_yellow);
							annotationsManager2.addViewAnnotation(circleYellow, mDate, FloatVal.valueOf(logdata.getMvVal()), xAxis2, yAxis2);
							editor2.putInt("graph_mode_ph2", 2);
						}
					}
					if (tempUnit2 == true) { // Celcius Mode
						if (logdata.tempRangeExceedAlarm == true) {

							circleRed = new ImageView(getActivity());
							circleRed.setImageResource(R.drawable.graphcircle_red);
							annotationsManager2.addViewAnnotation(circleRed, mDate, round(FloatVal.valueOf(logdata.getTempVal()), 1), xAxis2, tempAxis2);
							editor2.putInt("graph_mode_temp2", 1);

						} else if (logdata.userTempAlarm == true) {

							circleYellow = new ImageView(getActivity());
							circleYellow.setImageResource(R.drawable.graphcircle_yellow);
							annotationsManager2.addViewAnnotation(circleYellow, mDate, round(FloatVal.valueOf(logdata.getTempVal()), 1), xAxis2, tempAxis2);
							editor2.putInt("graph_mode_temp2", 1);
						}

					} else { // Fahrenheit Mode

						if (logdata.tempRangeExceedAlarm == true) {

							circleRed = new ImageView(getActivity());
							circleRed.setImageResource(R.drawable.graphcircle_red);
							annotationsManager2.addViewAnnotation(circleRed, mDate, round(FloatVal.valueOf(logdata.getTempF()), 1), xAxis2, tempAxis2);
							editor2.putInt("graph_mode_temp2", 2);

						} else if (logdata.userTempAlarm == true) {

							circleYellow = new ImageView(getActivity());
							circleYellow.setImageResource(R.drawable.graphcircle_yellow);
							annotationsManager2.addViewAnnotation(circleYellow, mDate, round(FloatVal.valueOf(logdata.getTempF()), 1), xAxis2, tempAxis2);
							editor2.putInt("graph_mode_temp2", 2);
						}
					}
					editor2.apply();
				} else if (isTempGraphView2 && isGraphInitialized2) {

					if (tempUnit2 == true) { // Celcius Mode
						if (logdata.tempRangeExceedAlarm == true) {

							circleRed = new ImageView(getActivity());
							circleRed.setImageResource(R.drawable.graphcircle_red);
							annotationsManager2.addViewAnnotation(circleRed, mDate, round(FloatVal.valueOf(logdata.getTempVal()), 1), xAxis2, tempAxis2);
							editor2.putInt("graph_mode_temp2", 1);
							editor2.putInt("graph_mode_ph2", 0);

						} else if (logdata.userTempAlarm == true) {

							circleYellow = new ImageView(getActivity());
							circleYellow.setImageResource(R.drawable.graphcircle_yellow);
							annotationsManager2.addViewAnnotation(circleYellow, mDate, round(FloatVal.valueOf(logdata.getTempVal()), 1), xAxis2, tempAxis2);
							editor2.putInt("graph_mode_temp2", 1);
							editor2.putInt("graph_mode_ph2", 0);
						}

					} else { // Fahrenheit Mode

						if (logdata.tempRangeExceedAlarm == true) {

							circleRed = new ImageView(getActivity());
							circleRed.setImageResource(R.drawable.graphcircle_red);
							annotationsManager2.addViewAnnotation(circleRed, mDate, round(FloatVal.valueOf(logdata.getTempF()), 1), xAxis2, tempAxis2);
							editor2.putInt("graph_mode_temp2", 2);
							editor2.putInt("graph_mode_ph2", 0);

						} else if (logdata.userTempAlarm == true) {

							circleYellow = new ImageView(getActivity());
							circleYellow.setImageResource(R.drawable.graphcircle_yellow);
							annotationsManager2.addViewAnnotation(circleYellow, mDate, round(FloatVal.valueOf(logdata.getTempF()), 1), xAxis2, tempAxis2);
							editor2.putInt("graph_mode_temp2", 2);
							editor2.putInt("graph_mode_ph2", 0);
						}

					}
					editor2.apply();
				} else if (isPHMVGraphView2 && isGraphInitialized2) {

					if (unit2 == true) { // PH Mode
						if (logdata.phRangeExceedAlarm == true) {

							circleRed = new ImageView(getActivity());
							circleRed.setImageResource(R.drawable.graphcircle_red);
							annotationsManager2.addViewAnnotation(circleRed, mDate, FloatVal.valueOf(logdata.getPhVal()), xAxis2, yAxis2);
							editor2.putInt("graph_mode_ph2", 1);
							editor2.putInt("graph_mode_temp2", 0);

						} else if (logdata.userPHAlarm == true) {

							circleYellow = new ImageView(getActivity());
							circleYellow.setImageResource(R.drawable.graphcircle_yellow);
							annotationsManager2.addViewAnnotation(circleYellow, mDate, FloatVal.valueOf(logdata.getPhVal()), xAxis2, yAxis2);
							editor2.putInt("graph_mode_ph2", 1);
							editor2.putInt("graph_mode_temp2", 0);
						}
					} else {
						if (logdata.mvRangeExceedAlarm == true) {

							circleRed = new ImageView(getActivity());
							circleRed.setImageResource(R.drawable.graphcircle_red);
							annotationsManager2.addViewAnnotation(circleRed, mDate, FloatVal.valueOf(logdata.getMvVal()), xAxis2, yAxis2);
							editor2.putInt("graph_mode_ph2", 2);
							editor2.putInt("graph_mode_temp2", 0);

						} else if (logdata.userMVAlarm == true) {

							circleYellow = new ImageView(getActivity());
							circleYellow.setImageResource(R.drawable.graphcircle_yellow);
							annotationsManager2.addViewAnnotation(circleYellow, mDate, FloatVal.valueOf(logdata.getMvVal()), xAxis2, yAxis2);
							editor2.putInt("graph_mode_ph2", 2);
							editor2.putInt("graph_mode_temp2", 0);
						}
					}
					editor2.apply();
				}

				if(isGraphInitialized2)
					try{
						shinobiChart2.redrawChart();
					}catch (Exception e){e.printStackTrace();}

				break;
		}

		// At most one toast per reading. Range-exceeded flags win over limit alarms, and pH/mV
		// limits win over temperature limits. A paused display raises no alarm toast at all.
		switch (dType) {
			case 1:
				if (logdata.phRangeExceedAlarm == true && measurement_unit == true && !pause) {
					showAlarm("Exceeded Probe Working Range", 1);
				} else if (logdata.mvRangeExceedAlarm == true && measurement_unit == false && !pause) {
					showAlarm("Exceeded Probe Working Range", 1);
				} else if (logdata.tempRangeExceedAlarm == true && !pause) {
					showAlarm("Exceeded Probe Working Range", 1);
				} else if (mgr.isHighPhAlarmEnabled() && FloatVal.valueOf(ph_value) > mgr.getHighPhLimit() && measurement_unit == true && !pause) {
					showAlarm("High pH Alarm", 1);
				} else if (mgr.isLowPhAlarmEnabled() && FloatVal.valueOf(ph_value) < mgr.getLowPhLimit() && measurement_unit == true && !pause) {
					showAlarm("Low pH Alarm", 1);
				} else if (mgr.isHighMvAlarmEnabled() && FloatVal.valueOf(mv_value) > mgr.getHighMvLimit() && measurement_unit == false && !pause) {
					showAlarm("High mV Alarm", 1);
				} else if (mgr.isLowMvAlarmEnabled() && FloatVal.valueOf(mv_value) < mgr.getLowMvLimit() && measurement_unit == false && !pause) {
					showAlarm("Low mV Alarm", 1);
				} else if (mgr.isHighTemperatureAlarmEnabled() && currentReading.getTemperature() > mgr.getHighTemperatureLimit() && !pause) {
					showAlarm("High Temperature Alarm", 1);
				} else if (mgr.isLowTemperatureAlarmEnabled() && currentReading.getTemperature() < mgr.getLowTemperatureLimit() && !pause) {
					showAlarm("Low Temperature Alarm", 1);
				}
				break;
			case 2:
				if (logdata.phRangeExceedAlarm == true && measurement_unit2 == true && !pause) {
					showAlarm("Exceeded Probe Working Range", 2);
				} else if (logdata.mvRangeExceedAlarm == true && measurement_unit2 == false && !pause) {
					showAlarm("Exceeded Probe Working Range", 2);
				} else if (logdata.tempRangeExceedAlarm == true && !pause) {
					showAlarm("Exceeded Probe Working Range", 2);
				} else if (mgr.isHighPhAlarmEnabled2() && FloatVal.valueOf(ph_value) > mgr.getHighPhLimit2() && measurement_unit2 == true && !pause) {
					showAlarm("High pH Alarm", 2);
				} else if (mgr.isLowPhAlarmEnabled2() && FloatVal.valueOf(ph_value) < mgr.getLowPhLimit2() && measurement_unit2 == true && !pause) {
					showAlarm("Low pH Alarm", 2);
				} else if (mgr.isHighMvAlarmEnabled2() && FloatVal.valueOf(mv_value) > mgr.getHighMvLimit2() && measurement_unit2 == false && !pause) {
					showAlarm("High mV Alarm", 2);
				} else if (mgr.isLowMvAlarmEnabled2() && FloatVal.valueOf(mv_value) < mgr.getLowMvLimit2() && measurement_unit2 == false && !pause) {
					showAlarm("Low mV Alarm", 2);
				} else if (mgr.isHighTemperatureAlarmEnabled2() && currentReading.getTemperature() > mgr.getHighTemperatureLimit2() && !pause) {
					showAlarm("High Temperature Alarm", 2);
				} else if (mgr.isLowTemperatureAlarmEnabled2() && currentReading.getTemperature() < mgr.getLowTemperatureLimit2() && !pause) {
					showAlarm("Low Temperature Alarm", 2);
				}
				break;
		}

		// The stability label always gets the normal colour. Only the temperature and pH/mV values
		// change colour on alarms.
		int tempev_color = getActivity().getResources().getColor(R.color.measurement_text_color);
		int phev_color = getActivity().getResources().getColor(R.color.measurement_text_color);
		int stable_color = getActivity().getResources().getColor(R.color.measurement_text_color);
		switch (dType) {
			case 1:
				// checking for temperature alarms range
				if (logdata.tempRangeExceedAlarm == true) {
					tempev_color = getActivity().getResources().getColor(R.color.alarm_out_of_range_color);
				} else if (mgr.isHighTemperatureAlarmEnabled() && currentReading
						.getTemperature() > mgr.getHighTemperatureLimit()) {
					tempev_color = getActivity().getResources().getColor(R.color.alarm_color);
				} else if (mgr.isLowTemperatureAlarmEnabled() && currentReading
						.getTemperature() < mgr.getLowTemperatureLimit()) {
					tempev_color = getActivity().getResources().getColor(R.color.alarm_color);
				}
				break;
			case 2:
				// checking for temperature alarms range
				if (logdata.tempRangeExceedAlarm == true) {
					tempev_color = getActivity().getResources().getColor(R.color.alarm_out_of_range_color);
				} else if (mgr.isHighTemperatureAlarmEnabled2() && currentReading
						.getTemperature() > mgr.getHighTemperatureLimit2()) {
					tempev_color = getActivity().getResources().getColor(R.color.alarm_color);
				} else if (mgr.isLowTemperatureAlarmEnabled2() && currentReading
						.getTemperature() < mgr.getLowTemperatureLimit2()) {
					tempev_color = getActivity().getResources().getColor(R.color.alarm_color);
				}
				break;
		}

		switch(dType) {
			case 1:
				if(!pause) {
					tv_tempValue_basic.setTextColor(tempev_color);
					tv_tempValue_detail.setTextColor(tempev_color);
					tv_TEMP_unit.setTextColor(tempev_color);
					tv_temp_Unit_basic.setTextColor(tempev_color);
					tv_stable_basic.setTextColor(stable_color);
					tv_stable_detail.setTextColor(stable_color);
				}
				break;
			case 2:
				if(!pause) {
					tv_tempValue_basic2.setTextColor(tempev_color);
					tv_tempValue_detail2.setTextColor(tempev_color);
					tv_TEMP_unit2.setTextColor(tempev_color);
					tv_temp_Unit_basic2.setTextColor(tempev_color);
					tv_stable_basic2.setTextColor(stable_color);
					tv_stable_detail2.setTextColor(stable_color);
				}
				break;
		}

		switch (dType) {
			case 1:
				// checking for ph alarms range
				if (logdata.phRangeExceedAlarm == true && measurement_unit == true) {
					phev_color = getActivity().getResources().getColor(R.color.alarm_out_of_range_color);
				} else if (logdata.mvRangeExceedAlarm == true && measurement_unit == false) {
					phev_color = getActivity().getResources().getColor(R.color.alarm_out_of_range_color);
				} else if (mgr.isHighPhAlarmEnabled() && FloatVal.valueOf(ph_value) > mgr.getHighPhLimit() && measurement_unit == true) {
					phev_color = getActivity().getResources().getColor(R.color.alarm_color);
				} else if (mgr.isLowPhAlarmEnabled() && FloatVal.valueOf(ph_value) < mgr.getLowPhLimit() && measurement_unit == true) {
					phev_color = getActivity().getResources().getColor(R.color.alarm_color);
				} else if (mgr.isHighMvAlarmEnabled() && FloatVal.valueOf(mv_value) > mgr.getHighMvLimit() && measurement_unit == false) {
					phev_color = getActivity().getResources().getColor(R.color.alarm_color);
				} else if (mgr.isLowMvAlarmEnabled() && FloatVal.valueOf(mv_value) < mgr.getLowMvLimit() && measurement_unit == false) {
					phev_color = getActivity().getResources().getColor(R.color.alarm_color);
				} else {
					phev_color = getActivity().getResources().getColor(R.color.measurement_text_color);
				}
				break;
			case 2:
				// checking for ph alarms range
				if (logdata.phRangeExceedAlarm == true && measurement_unit2 == true) {
					phev_color = getActivity().getResources().getColor(R.color.alarm_out_of_range_color);
				} else if (logdata.mvRangeExceedAlarm == true && measurement_unit2 == false) {
					phev_color = getActivity().getResources().getColor(R.color.alarm_out_of_range_color);
				} else if (mgr.isHighPhAlarmEnabled2() && FloatVal.valueOf(ph_value) > mgr.getHighPhLimit2() && measurement_unit2 == true) {
					phev_color = getActivity().getResources().getColor(R.color.alarm_color);
				} else if (mgr.isLowPhAlarmEnabled2() && FloatVal.valueOf(ph_value) < mgr.getLowPhLimit2() && measurement_unit2 == true) {
					phev_color = getActivity().getResources().getColor(R.color.alarm_color);
				} else if (mgr.isHighMvAlarmEnabled2() && FloatVal.valueOf(mv_value) > mgr.getHighMvLimit2() && measurement_unit2 == false) {
					phev_color = getActivity().getResources().getColor(R.color.alarm_color);
				} else if (mgr.isLowMvAlarmEnabled2() && FloatVal.valueOf(mv_value) < mgr.getLowMvLimit2() && measurement_unit2 == false) {
					phev_color = getActivity().getResources().getColor(R.color.alarm_color);
				} else {
					phev_color = getActivity().getResources().getColor(R.color.measurement_text_color);
				}
				break;
		}

		switch(dType) {
			case 1:
				if(!pause) {
					tv_pHValue_basic.setTextColor(phev_color);
					tv_pHValue_detail.setTextColor(phev_color);
					tv_pH_Unit_basic.setTextColor(phev_color);
					tv_PH_unit.setTextColor(phev_color);
					tv_stable_basic.setTextColor(stable_color);
					tv_stable_detail.setTextColor(stable_color);
				}

				// Notes are handled only outside calibration mode for this device.
				if (!mCalibListener.isCalibrationMode()) {
					addNoteImplementation(timestamp);
				}
				break;
			case 2:
				if(!pause) {
					tv_pHValue_basic2.setTextColor(phev_color);
					tv_pHValue_detail2.setTextColor(phev_color);
					tv_pH_Unit_basic2.setTextColor(phev_color);
					tv_PH_unit2.setTextColor(phev_color);
					tv_stable_basic2.setTextColor(stable_color);
					tv_stable_detail2.setTextColor(stable_color);
				}

				if (!mCalibListener.isCalibrationMode2()) {
					addNoteImplementation(timestamp);
				}
				break;
		}

		//set text color back to normal

			new Handler().postDelayed (new Runnable() {
				@Override
				public void run() {

					if(getActivity() != null) {
						int color = getActivity().getResources().getColor(R.color.measurement_text_color);
						switch (dType) {
							case 1:
								if(!pause) {
									tv_tempValue_basic.setTextColor(color);
									tv_tempValue_detail.setTextColor(color);
									tv_TEMP_unit.setTextColor(color);
									tv_temp_Unit_basic.setTextColor(color);
									tv_pHValue_basic.setTextColor(color);
									tv_pHValue_detail.setTextColor(color);
									tv_pH_Unit_basic.setTextColor(color);
									tv_PH_unit.setTextColor(color);
									tv_stable_basic.setTextColor(color);
									tv_stable_detail.setTextColor(color);
								}
								break;
							case 2:
								if(!pause) {
									tv_tempValue_basic2.setTextColor(color);
									tv_tempValue_detail2.setTextColor(color);
									tv_TEMP_unit2.setTextColor(color);
									tv_temp_Unit_basic2.setTextColor(color);
									tv_pHValue_basic2.setTextColor(color);
									tv_pHValue_detail2.setTextColor(color);
									tv_pH_Unit_basic2.setTextColor(color);
									tv_PH_unit2.setTextColor(color);
									tv_stable_basic2.setTextColor(color);
									tv_stable_detail2.setTextColor(color);
								}
								break;
						}
					}
				}
			}, 900);


		switch (dType){

			case 1:
				// Stability 100 shows the stable label. Any other value hides it and, while this
				// device's probe is calibrating, disables the buffer confirm button. Nothing here
				// re-enables the button.
				if (currentReading.getStability() == 100) {
					if(!pause) {
						tv_stable_basic.setVisibility(View.VISIBLE);
						tv_stable_detail.setVisibility(View.VISIBLE);
					}
				} else {
					if(!pause) {
						tv_stable_basic.setVisibility(View.INVISIBLE);
						tv_stable_detail.setVisibility(View.INVISIBLE);
					}
					if (ProbeConfiguration.getInstance().isCalibrating()) {
						if(!pause) {
							btn_confirm_buffer.setEnabled(false);
						}
					}
				}
				break;
			case 2:
				if (currentReading.getStability() == 100) {
					if(!pause) {
						tv_stable_basic2.setVisibility(View.VISIBLE);
						tv_stable_detail2.setVisibility(View.VISIBLE);
					}
				} else {
					if(!pause) {
						tv_stable_basic2.setVisibility(View.INVISIBLE);
						tv_stable_detail2.setVisibility(View.INVISIBLE);
					}
					if (ProbeConfiguration.getInstance2().isCalibrating()) {
						if(!pause) {
							btn_confirm_buffer.setEnabled(false);
						}
					}
				}
				break;
		}

		GlpData glpData = null;
		glpDataset = new GlpDataset();

		UserCalibration[] calibrations=null;

		switch (dType){
			case 1:
				// Exactly five user calibrations are collected in slot order. The GLP section
				// below indexes 0 to 4 and needs dType 1 or 2; for any other value calibrations
				// stays null.
				calibrations=new UserCalibration[]{
						mCalibListener.getUserCalibration1(),
						mCalibListener.getUserCalibration2(),
						mCalibListener.getUserCalibration3(),
						mCalibListener.getUserCalibration4(),
						mCalibListener.getUserCalibration5()
				};
				break;
			case 2:
				calibrations=new UserCalibration[]{
						mCalibListener.getUserCalibration1_2(),
						mCalibListener.getUserCalibration2_2(),
						mCalibListener.getUserCalibration3_2(),
						mCalibListener.getUserCalibration4_2(),
						mCalibListener.getUserCalibration5_2()
				};
				break;


		}

		UserCalibration mostRecent = null;
		MeasurementCalculations mcalc;

		// wait until the factory calibrations are available
		FactoryCalibration[] factoryCals;
		// Spins without sleeping until factory calibrations for this device are available. The
		// method does not return before then, and nothing below runs with a null factoryCals.
		while ((factoryCals = ManagerActivity.getFactoryCalibrations(dType)) == null) {

		}
		mcalc = new MeasurementCalculations();

		switch(dType){
			case 1:
				glpData = mcalc.calculateGlp(ProbeConfiguration.getInstance(),calibrations, factoryCals);
				mostRecent=getMostRecentUserCalibration(1);
				break;

			case 2:
				glpData = mcalc.calculateGlp(ProbeConfiguration.getInstance2(),calibrations, factoryCals);
				mostRecent=getMostRecentUserCalibration(2);
				break;
		}
		if(glpData != null) {

			glpDataset.setGlp_offset(String.format("%.1f", (glpData
							.getOffset())) + " mV");
			glpDataset.setGlp_aslope(String.format("%.1f", (glpData
							.getAverageSlope())) + "%");
			// When glpData is non-null, mostRecent must be non-null, because it is dereferenced
			// here and below.
			glpDataset.setGlp_last_cdate(String.valueOf(mostRecent.getPerformedAt()));

			switch(dType){
				case 1:

					ConnectedDevice.getInstance().setAvgSlope(String.format(Locale.getDefault(), "%.1f",(glpData
							.getAverageSlope())) + "%");
					ConnectedDevice.getInstance().setOffset(String.format(Locale.getDefault(), "%.1f", (glpData
							.getOffset())) + " mV");
					ConnectedDevice.getInstance().setGLPDate(IntervalCalculator.convertToDBTypeDate(IntervalCalculator.getLastCalibrationTime(mostRecent.getPerformedAt())));

					break;
				case 2:
					ConnectedDevice2.getInstance().setAvgSlope(String.format(Locale.getDefault(), "%.1f",(glpData
							.getAverageSlope())) + "%");
					ConnectedDevice2.getInstance().setOffset(String.format(Locale.getDefault(), "%.1f", (glpData
							.getOffset())) + " mV");
					ConnectedDevice2.getInstance().setGLPDate(IntervalCalculator.convertToDBTypeDate(IntervalCalculator.getLastCalibrationTime(mostRecent.getPerformedAt())));

					break;
			}

			// Without a valid first calibration the GLP view shows "None" and "--". The connected
			// device still receives the numeric slope and offset, with the date set to "None".
			if(!calibrations[0].isValid()) {
				glpDataset.setGlp_last_cdate("None");

				glpDataset.setGlp_offset("--");
				glpDataset.setGlp_aslope("--");

				switch(dType){
					case 1:
						ConnectedDevice.getInstance().setAvgSlope(String.format(Locale.getDefault(), "%.1f",(glpData
								.getAverageSlope())) + "%");
						ConnectedDevice.getInstance().setOffset(String.format(Locale.getDefault(), "%.1f", (glpData
								.getOffset())) + " mV");
						ConnectedDevice.getInstance().setGLPDate("None");

						break;
					case 2:
						ConnectedDevice2.getInstance().setAvgSlope(String.format(Locale.getDefault(), "%.1f",(glpData
								.getAverageSlope())) + "%");
						ConnectedDevice2.getInstance().setOffset(String.format(Locale.getDefault(), "%.1f", (glpData
								.getOffset())) + " mV");
						ConnectedDevice2.getInstance().setGLPDate("None");

						break;
				}
			}
			// Slope i is shown only when calibrations i and i + 1 are both valid and the slope is
			// above -1. The int cast truncates, so 98.7 shows as "98%".
			if(calibrations[0].isValid() && calibrations[1].isValid() && glpData.getSlope()[0]>-1){



				glpDataset.setTv_glp_slope_val_beaker1(String.valueOf((int) glpData.getSlope()[0])+"%");

			}

			if(calibrations[1].isValid() && calibrations[2].isValid() &&  glpData.getSlope()[1]>-1){

				glpDataset.setTv_glp_slope_val_beaker2(String.valueOf((int) glpData.getSlope()[1])+"%");

			}

			if(calibrations[2].isValid() && calibrations[3].isValid() &&  glpData.getSlope()[2]>-1){

				glpDataset.setTv_glp_slope_val_beaker3(String.valueOf((int) glpData.getSlope()[2])+"%");

			}
			if(calibrations[3].isValid() && calibrations[4].isValid() &&  glpData.getSlope()[3]>-1){

				glpDataset.setTv_glp_slope_val_beaker4(String.valueOf((int) glpData.getSlope()[3])+"%");

			}
		}

		// Buffers are stored in thousandths of pH, and mV and temperature in hundredths. For
		// example, a buffer of 7010 shows "7.01", a calMv of 17750 shows "177.5 mV", and a calTemp
		// of 2500 shows "25.0 °C".
		if(calibrations[0].isValid()) {

			glpDataset.setTv_glp_ph_beaker1(String.format("%.2f", FloatVal.valueOf(String.valueOf(calibrations[0].getBuffer()))/1000));

			glpDataset.setTv_glp_mv_beaker1(String.format("%.1f", (FloatVal.valueOf(String.valueOf(calibrations[0].getCalMv()))/100.0f)) + " mV");

			// For device 1 or 2 this temperature text is always overwritten below in the selected
			// unit. Only the switch result is kept.
			glpDataset.setTv_glp_temp_beaker1(String.format("%.1f", (FloatVal.valueOf(String.valueOf(calibrations[0].getCalTemp()))/100.0f)) + " \u00b0C");

			glpDataset.setTv_glp_date_beaker1(String.valueOf(calibrations[0].getPerformedAt()));
			Log.e("USR CALIB", String.valueOf(calibrations[0].getCalTemp()));

			switch (dType){
				case 1:

					if (isCelcius()) {


						glpDataset.setTv_glp_temp_beaker1(String.format(Locale.getDefault(), "%.1f",( FloatVal
								.valueOf(String.valueOf(calibrations[0].getCalTemp()))/100.0f ) ) + " \u00b0C");

					} else {
						glpDataset.setTv_glp_temp_beaker1(String.format(Locale.getDefault(), "%.1f",( DataConverter.convertToTempFahrenheit(( FloatVal
								.valueOf(String.valueOf(calibrations[0].getCalTemp()))/100.0f ) ) )) + " \u00b0F");
					}
					break;
				case 2:
					if (isCelcius2()) {


						glpDataset.setTv_glp_temp_beaker1(String.format(Locale.getDefault(), "%.1f",( FloatVal
								.valueOf(String.valueOf(calibrations[0].getCalTemp()))/100.0f ) ) + " \u00b0C");

					} else {
						glpDataset.setTv_glp_temp_beaker1(String.format(Locale.getDefault(), "%.1f",( DataConverter.convertToTempFahrenheit(( FloatVal
								.valueOf(String.valueOf(calibrations[0].getCalTemp()))/100.0f ) ) )) + " \u00b0F");
					}
					break;
			}

			// Fields are joined with '#' in the order pH, mV, temperature, date, for example
			// "7.01#177.5 mV#25.0 °C#…".
			glpDataset.setGlp1(glpDataset.getTv_glp_ph_beaker1()
					+ "#" + glpDataset.getTv_glp_mv_beaker1() + "#"
					+ glpDataset.getTv_glp_temp_beaker1() + "#"
					+ glpDataset.getTv_glp_date_beaker1());

		}


		if(calibrations[1].isValid()) {
			glpDataset.setTv_glp_ph_beaker2(String.format("%.2f", FloatVal.valueOf(String.valueOf(calibrations[1].getBuffer()))/1000));
			glpDataset.setTv_glp_mv_beaker2(String.format("%.1f", (FloatVal.valueOf(String.valueOf(calibrations[1].getCalMv()))/100.0f)) + " mV");
			glpDataset.setTv_glp_temp_beaker2(String.format("%.1f",( FloatVal.valueOf(String.valueOf(calibrations[1].getCalTemp()))/100.0f )) + " C");

			glpDataset.setTv_glp_date_beaker2(String.valueOf(calibrations[1].getPerformedAt()));

			switch (dType){
				case 1:

					if (isCelcius()) {

						glpDataset.setTv_glp_temp_beaker2(String.format(Locale.getDefault(), "%.1f", (FloatVal
								.valueOf(String.valueOf(calibrations[1].getCalTemp())) / 100.0f)) + " \u00b0C");
					} else {
						glpDataset.setTv_glp_temp_beaker2(String.format(Locale.getDefault(), "%.1f", (DataConverter.convertToTempFahrenheit(( FloatVal
								.valueOf(String.valueOf(calibrations[1].getCalTemp())) / 100.0f)))) + " \u00b0F");
					}
					break;
				case 2:
					if (isCelcius2()) {

						glpDataset.setTv_glp_temp_beaker2(String.format(Locale.getDefault(), "%.1f", (FloatVal
								.valueOf(String.valueOf(calibrations[1].getCalTemp())) / 100.0f)) + " \u00b0C");
					} else {
						glpDataset.setTv_glp_temp_beaker2(String.format(Locale.getDefault(), "%.1f", (DataConverter.convertToTempFahrenheit(( FloatVal
								.valueOf(String.valueOf(calibrations[1].getCalTemp())) / 100.0f)))) + " \u00b0F");
					}
					break;
			}



			glpDataset.setGlp2(glpDataset.getTv_glp_ph_beaker2()
					+ "#" + glpDataset.getTv_glp_mv_beaker2() + "#"
					+ glpDataset.getTv_glp_temp_beaker2() + "#"
					+ glpDataset.getTv_glp_date_beaker2());

		}

		if(calibrations[2].isValid()) {
			glpDataset.setTv_glp_ph_beaker3(String.format("%.2f", FloatVal.valueOf(String.valueOf(calibrations[2].getBuffer()))/1000));
			glpDataset.setTv_glp_mv_beaker3(String.format("%.1f", (FloatVal.valueOf(String.valueOf(calibrations[2].getCalMv()))/100.0f)) + " mV");
			glpDataset.setTv_glp_temp_beaker3(String.format("%.1f", (FloatVal.valueOf(String.valueOf(calibrations[2].getCalTemp()))/100.0f)) + " C");

			glpDataset.setTv_glp_date_beaker3(String.valueOf(calibrations[2].getPerformedAt()));

			switch (dType){
				case 1:

					if (isCelcius()) {

						glpDataset.setTv_glp_temp_beaker3(String.format(Locale.getDefault(), "%.1f",( FloatVal
								.valueOf(String.valueOf(calibrations[2].getCalTemp()))/100.0f ) ) + " \u00b0C");
					} else {
						glpDataset.setTv_glp_temp_beaker3(String.format(Locale.getDefault(), "%.1f",( DataConverter.convertToTempFahrenheit(( FloatVal
								.valueOf(String.valueOf(calibrations[2].getCalTemp()))/100.0f ) ) )) + " \u00b0F");
					}
					break;
				case 2:
					if (isCelcius2()) {

						glpDataset.setTv_glp_temp_beaker3(String.format(Locale.getDefault(), "%.1f",( FloatVal
								.valueOf(String.valueOf(calibrations[2].getCalTemp()))/100.0f ) ) + " \u00b0C");
					} else {
						glpDataset.setTv_glp_temp_beaker3(String.format(Locale.getDefault(), "%.1f",( DataConverter.convertToTempFahrenheit(( FloatVal
								.valueOf(String.valueOf(calibrations[2].getCalTemp()))/100.0f ) ) )) + " \u00b0F");
					}
					break;
			}


			glpDataset.setGlp3(glpDataset.getTv_glp_ph_beaker3()
					+ "#" + glpDataset.getTv_glp_mv_beaker3() + "#"
					+ glpDataset.getTv_glp_temp_beaker3() + "#"
					+ glpDataset.getTv_glp_date_beaker3());

		}

		if(calibrations[3].isValid()) {
			glpDataset.setTv_glp_ph_beaker4(String.format("%.2f", FloatVal.valueOf(String.valueOf(calibrations[3].getBuffer()))/1000));
			glpDataset.setTv_glp_mv_beaker4(String.format("%.1f", (FloatVal.valueOf(String.valueOf(calibrations[3].getCalMv()))/100.0f)) + " mV");
			glpDataset.setTv_glp_temp_beaker4(String.format("%.1f", (FloatVal.valueOf(String.valueOf(calibrations[3].getCalTemp()))/100.0f)) + " C");

			glpDataset.setTv_glp_date_beaker4(String.valueOf(calibrations[3].getPerformedAt()));

			switch (dType){
				case 1:

					if (isCelcius()) {

						glpDataset.setTv_glp_temp_beaker4(String.format(Locale.getDefault(), "%.1f",( FloatVal
								.valueOf(String.valueOf(calibrations[3].getCalTemp()))/100.0f ) ) + " \u00b0C");
					} else {
						glpDataset.setTv_glp_temp_beaker4(String.format(Locale.getDefault(), "%.1f",( DataConverter.convertToTempFahrenheit(( FloatVal
								.valueOf(String.valueOf(calibrations[3].getCalTemp()))/100.0f ) ) )) + " \u00b0F");
					}
					break;
				case 2:
					if (isCelcius2()) {

						glpDataset.setTv_glp_temp_beaker4(String.format(Locale.getDefault(), "%.1f",( FloatVal
								.valueOf(String.valueOf(calibrations[3].getCalTemp()))/100.0f ) ) + " \u00b0C");
					} else {
						glpDataset.setTv_glp_temp_beaker4(String.format(Locale.getDefault(), "%.1f",( DataConverter.convertToTempFahrenheit(( FloatVal
								.valueOf(String.valueOf(calibrations[3].getCalTemp()))/100.0f ) ) )) + " \u00b0F");
					}
					break;
			}

			glpDataset.setGlp4(glpDataset.getTv_glp_ph_beaker4()
					+ "#" + glpDataset.getTv_glp_mv_beaker4() + "#"
					+ glpDataset.getTv_glp_temp_beaker4() + "#"
					+ glpDataset.getTv_glp_date_beaker4());

		}

		if(calibrations[4].isValid()) {

			glpDataset.setTv_glp_ph_beaker5(String.format("%.2f", FloatVal.valueOf(String.valueOf(calibrations[4].getBuffer()))/1000));

			glpDataset.setTv_glp_mv_beaker5(String.format("%.1f", (FloatVal.valueOf(String.valueOf(calibrations[4].getCalMv()))/100.0f)) + " mV");

			glpDataset.setTv_glp_temp_beaker5(String.format("%.1f", (FloatVal.valueOf(String.valueOf(calibrations[4].getCalTemp()))/100.0f)) + " C");

			glpDataset.setTv_glp_date_beaker5(String.valueOf(calibrations[4].getPerformedAt()));

			switch (dType){
				case 1:

					if (isCelcius()) {

						glpDataset.setTv_glp_temp_beaker5(String.format(Locale.getDefault(), "%.1f",( FloatVal
								.valueOf(String.valueOf(calibrations[4].getCalTemp()))/100.0f ) ) + " \u00b0C");
					} else {
						glpDataset.setTv_glp_temp_beaker5(String.format(Locale.getDefault(), "%.1f",( DataConverter.convertToTempFahrenheit(( FloatVal
								.valueOf(String.valueOf(calibrations[4].getCalTemp()))/100.0f ) ) )) + " \u00b0F");
					}
					break;
				case 2:
					if (isCelcius2()) {

						glpDataset.setTv_glp_temp_beaker5(String.format(Locale.getDefault(), "%.1f",( FloatVal
								.valueOf(String.valueOf(calibrations[4].getCalTemp()))/100.0f ) ) + " \u00b0C");
					} else {
						glpDataset.setTv_glp_temp_beaker5(String.format(Locale.getDefault(), "%.1f",( DataConverter.convertToTempFahrenheit(( FloatVal
								.valueOf(String.valueOf(calibrations[4].getCalTemp()))/100.0f ) ) )) + " \u00b0F");
					}
					break;
			}

			glpDataset.setGlp5(glpDataset.getTv_glp_ph_beaker5()
					+ "#" + glpDataset.getTv_glp_mv_beaker5() + "#"
					+ glpDataset.getTv_glp_temp_beaker5() + "#"
					+ glpDataset.getTv_glp_date_beaker5());

		}

		// The same GlpDataset instance is stored in all three fields, so a change through one is
		// seen through the others. A new instance replaces it on every reading.
		ManagerActivity mgr1 = (ManagerActivity) getActivity();
		mgr1.glpDataset1 = glpDataset;

		mgr1 = (ManagerActivity) getActivity();
		mgr1.glpDataset2 = glpDataset;

		mgr1 = (ManagerActivity) getActivity();
		mgr1.glpDataset3 = glpDataset;

		switch(dType){
			case 1:
				// glpView is held per device and passed through unchanged. The probe condition is
				// left as it is while paused.
				updateGlpView(glpView,1,pause);
				if(!pause)
					setProbeCondition(currentReading.getCondition(), 1, false);
				break;
			case 2:
				updateGlpView(glpView2,2,pause);
				if(!pause)
					setProbeCondition(currentReading.getCondition(), 2, false);
				break;
		}
	}

/**
 * The MeasureFragment contains two channels of measurement.
 */

    //Shows an potential calibration alarm
    private void showAlarm(String alarm, final int channel) {
        // The hide timer is armed only if no message 0 is queued on this channel's handler;
        // otherwise the new text replaces the old without restarting the 2000 ms delay. Channel
        // numbers other than 1 and 2 are ignored.
        if (channel == 1) {
            tv_alarm.setText(alarm);
            if (!mHandler.hasMessages(0)) {
                tv_alarm.setVisibility(View.VISIBLE);
                // Message 0 goes in first so that a second alarm arriving before it is handled
                // sees hasMessages(0) and does not post another hide runnable.
                mHandler.sendEmptyMessage(0);
                // Hides the channel 1 alarm 2000 ms after it was shown.
                mHandler.postDelayed(mRunnablem, 2000);
            }
        }else if (channel == 2) {
            tv_alarm2.setText(alarm);
            if (!mHandler2.hasMessages(0)) {
                tv_alarm2.setVisibility(View.VISIBLE);
                mHandler2.sendEmptyMessage(0);
                // Hides the channel 2 alarm 2000 ms after it was shown.
                mHandler2.postDelayed(mRunnablem2, 2000);
            }
        }
    }

    //Modify the calibration screen.
    public void updateCalibrationView(CalculatedReading calculatedReading, Memento memento, CalibrationProcessData calibrationProcessData, int channel ) {

        // Both indices must lie within their message tables, or this throws before any button is
        // updated.
        tv_head_msg.setText(Message.tableMsg1[calibrationProcessData.message1Idx]);
        tv_subhead_msg.setText(Message.tableMsg2[calibrationProcessData.message2Idx]);

        //a buffer that is already confirmed can't be confirmed again
        if (channel == 1){
            if(calibrationProcessData.buffer_confirmed) {
                btn_confirm_buffer.setEnabled(false);
            } else {
                // The buffer value is formatted in the default locale, so 7.01 can show as "7.01"
                // or "7,01".
                tv_calib_ph_checker.setText(String.format(Locale.getDefault(), "%.2f", (float) calibrationProcessData.recBuffer25).trim());
                btn_confirm_buffer.setEnabled(calibrationProcessData.buffer_can_be_confirmed);
                // For a demo probe, confirming is also blocked while the stability indicator is
                // hidden.
                if (ProbeConfiguration.getInstance().isDemoProbe()) {
                    if (tv_stable_detail.getVisibility() == View.INVISIBLE) {
                        btn_confirm_buffer.setEnabled(false);
                    }
                }
            }
        } else if (channel == 2) {
            if (calibrationProcessData.buffer_confirmed) {
                btn_confirm_buffer.setEnabled(false);
            } else {
                tv_calib_ph_checker.setText(String.format(Locale.getDefault(), "%.2f", (float) calibrationProcessData.recBuffer25).trim());
                btn_confirm_buffer.setEnabled(calibrationProcessData.buffer_can_be_confirmed);
                if (ProbeConfiguration.getInstance2().isDemoProbe()) {
                    if (tv_stable_detail2.getVisibility() == View.INVISIBLE) {
                        btn_confirm_buffer.setEnabled(false);
                    }
                }
            }
        }

        //enable the clear and save buttons basing on Memento
        if (channel == 1){
            // Clearing is possible only once at least one calibration point exists.
            if (Memento.getInstance().getCalPointIndex() > 0) {
                btn_clear_calibration.setEnabled(true);
            } else {
                btn_clear_calibration.setEnabled(false);
            }

            // Save needs at least one marked buffer and a calibration point, unless a buffer was
            // cleared by hand. That flag is shared by both channels.
            if (((Memento.getInstance().getMarkedBuffers() > 0) && (Memento.getInstance().getCalPointIndex() != 0)) || isBufferClearedManually){
                btn_save_calibration.setEnabled(true);
            }else{
                btn_save_calibration.setEnabled(false);
            }
        } else if (channel == 2){
            if (Memento.getInstance2().getCalPointIndex() > 0) {
                btn_clear_calibration.setEnabled(true);
            } else {
                btn_clear_calibration.setEnabled(false);
            }

            if (((Memento.getInstance2().getMarkedBuffers() > 0) && (Memento.getInstance2().getCalPointIndex() != 0)) || isBufferClearedManually){
                btn_save_calibration.setEnabled(true);
            }else{
                btn_save_calibration.setEnabled(false);
            }
        }
        // The buffer list is refreshed after the buttons, for the same channel.
        updateCalibrationBufferView(channel);
    }

    /**copies the calibration buffers of channel 1 into the user calibrations and writes them*/
    private void saveCalibration() {
        // One timestamp is taken for the whole save, so every marked buffer gets the same
        // performed-at time.
        final Date now = new Date();

        // The buffer array must hold at least five entries, because indices 0 to 4 are read
        // without a length check.
        CalBuffer[] buf = Memento.getInstance().getPX().getCal_data().getBuf();

        // Status comes first because it also decides below whether the time is kept, replaced or
        // zeroed.
        mCalibListener.getUserCalibration1().setStatus(buf[0].getStatus());
        // The cast to int drops any fraction, and the short casts below wrap values outside -32768
        // to 32767.
        mCalibListener.getUserCalibration1().setCalMv((int)buf[0].getmV());
        mCalibListener.getUserCalibration1().setCalTemp((short)buf[0].getT_k());
        mCalibListener.getUserCalibration1().setBuffer((short)buf[0].getBuff25());
        mCalibListener.getUserCalibration1().setBufferTemp((short)buf[0].getBuff());
        // Status 0 stores a time of 0. A marked buffer takes the save time, and an unmarked one
        // keeps its earlier time.
        if (buf[0].getStatus() != 0) {
            if (buf[0].isMarked()) {
                mCalibListener.getUserCalibration1().setPerformedAt(IntervalCalculator.lstCalibrationTimeInSeconds(now));
            }else {
                mCalibListener.getUserCalibration1().setPerformedAt(buf[0].getTime());
            }
        }else {
            mCalibListener.getUserCalibration1().setPerformedAt(0);
        }

        mCalibListener.getUserCalibration2().setStatus(buf[1].getStatus());
        mCalibListener.getUserCalibration2().setCalMv((int)buf[1].getmV());
        mCalibListener.getUserCalibration2().setCalTemp((short)buf[1].getT_k());
        mCalibListener.getUserCalibration2().setBuffer((short)buf[1].getBuff25());
        mCalibListener.getUserCalibration2().setBufferTemp((short)buf[1].getBuff());
        if (buf[1].getStatus() != 0) {
            if (buf[1].isMarked()) {
                mCalibListener.getUserCalibration2().setPerformedAt(IntervalCalculator.lstCalibrationTimeInSeconds(now));
            }else {
                mCalibListener.getUserCalibration2().setPerformedAt(buf[1].getTime());
            }
        }else {
            mCalibListener.getUserCalibration2().setPerformedAt(0);
        }

        mCalibListener.getUserCalibration3().setStatus(buf[2].getStatus());
        mCalibListener.getUserCalibration3().setCalMv((int)buf[2].getmV());
        mCalibListener.getUserCalibration3().setCalTemp((short)buf[2].getT_k());
        mCalibListener.getUserCalibration3().setBuffer((short)buf[2].getBuff25());
        mCalibListener.getUserCalibration3().setBufferTemp((short)buf[2].getBuff());
        if (buf[2].getStatus() != 0) {
            if (buf[2].isMarked()) {
                mCalibListener.getUserCalibration3().setPerformedAt(IntervalCalculator.lstCalibrationTimeInSeconds(now));
            }else {
                mCalibListener.getUserCalibration3().setPerformedAt(buf[2].getTime());
            }
        }else {
            mCalibListener.getUserCalibration3().setPerformedAt(0);
        }

        mCalibListener.getUserCalibration4().setStatus(buf[3].getStatus());
        mCalibListener.getUserCalibration4().setCalMv((int)buf[3].getmV());
        mCalibListener.getUserCalibration4().setCalTemp((short)buf[3].getT_k());
        mCalibListener.getUserCalibration4().setBuffer((short)buf[3].getBuff25());
        mCalibListener.getUserCalibration4().setBufferTemp((short)buf[3].getBuff());
        if (buf[3].getStatus() != 0) {
            if (buf[3].isMarked()) {
                mCalibListener.getUserCalibration4().setPerformedAt(IntervalCalculator.lstCalibrationTimeInSeconds(now));
            }else {
                mCalibListener.getUserCalibration4().setPerformedAt(buf[3].getTime());
            }
        }else {
            mCalibListener.getUserCalibration4().setPerformedAt(0);
        }

        mCalibListener.getUserCalibration5().setStatus(buf[4].getStatus());
        mCalibListener.getUserCalibration5().setCalMv((int)buf[4].getmV());
        mCalibListener.getUserCalibration5().setCalTemp((short)buf[4].getT_k());
        mCalibListener.getUserCalibration5().setBuffer((short)buf[4].getBuff25());
        mCalibListener.getUserCalibration5().setBufferTemp((short)buf[4].getBuff());
        if (buf[4].getStatus() != 0) {
            if (buf[4].isMarked()) {
                mCalibListener.getUserCalibration5().setPerformedAt(IntervalCalculator.lstCalibrationTimeInSeconds(now));
            }else {
                mCalibListener.getUserCalibration5().setPerformedAt(buf[4].getTime());
            }
        }else {
            mCalibListener.getUserCalibration5().setPerformedAt(0);
        }

        // The GLP view is refreshed for channel 1 before the calibration is written.
        updateGlpView(0, 1, false);
        // Writes channel 1. The host activity must be a ManagerActivity, or the dataset hand-over
        // after this line throws.
        mCalibListener.writeUserCalibration(1);
        ((ManagerActivity)getActivity()).glpDataset3 = glpDataset;
    }

    /**copies the calibration buffers of channel 2 into the user calibrations and writes them*/
    private void saveCalibration2() {
        // One timestamp is shared by all marked buffers of this save.
        final Date now = new Date();

        // Channel 2 uses its own memento and the *_2 user calibrations, with the same five-buffer
        // rule as channel 1.
        CalBuffer[] buf = Memento.getInstance2().getPX().getCal_data().getBuf();

        mCalibListener.getUserCalibration1_2().setStatus(buf[0].getStatus());
        mCalibListener.getUserCalibration1_2().setCalMv((int)buf[0].getmV());
        mCalibListener.getUserCalibration1_2().setCalTemp((short)buf[0].getT_k());
        mCalibListener.getUserCalibration1_2().setBuffer((short)buf[0].getBuff25());
        mCalibListener.getUserCalibration1_2().setBufferTemp((short)buf[0].getBuff());
        // Status 0 stores a time of 0. A marked buffer takes the save time, and an unmarked one
        // keeps its earlier time.
        if (buf[0].getStatus() != 0) {
            if (buf[0].isMarked()) {
                mCalibListener.getUserCalibration1_2().setPerformedAt(IntervalCalculator.lstCalibrationTimeInSeconds(now));
            }else {
                mCalibListener.getUserCalibration1_2().setPerformedAt(buf[0].getTime());
            }
        }else {
            mCalibListener.getUserCalibration1_2().setPerformedAt(0);
        }

        mCalibListener.getUserCalibration2_2().setStatus(buf[1].getStatus());
        mCalibListener.getUserCalibration2_2().setCalMv((int)buf[1].getmV());
        mCalibListener.getUserCalibration2_2().setCalTemp((short)buf[1].getT_k());
        mCalibListener.getUserCalibration2_2().setBuffer((short)buf[1].getBuff25());
        mCalibListener.getUserCalibration2_2().setBufferTemp((short)buf[1].getBuff());
        if (buf[1].getStatus() != 0) {
            if (buf[1].isMarked()) {
                mCalibListener.getUserCalibration2_2().setPerformedAt(IntervalCalculator.lstCalibrationTimeInSeconds(now));
            }else {
                mCalibListener.getUserCalibration2_2().setPerformedAt(buf[1].getTime());
            }
        }else {
            mCalibListener.getUserCalibration2_2().setPerformedAt(0);
        }

        mCalibListener.getUserCalibration3_2().setStatus(buf[2].getStatus());
        mCalibListener.getUserCalibration3_2().setCalMv((int)buf[2].getmV());
        mCalibListener.getUserCalibration3_2().setCalTemp((short)buf[2].getT_k());
        mCalibListener.getUserCalibration3_2().setBuffer((short)buf[2].getBuff25());
        mCalibListener.getUserCalibration3_2().setBufferTemp((short)buf[2].getBuff());
        if (buf[2].getStatus() != 0) {
            if (buf[2].isMarked()) {
                mCalibListener.getUserCalibration3_2().setPerformedAt(IntervalCalculator.lstCalibrationTimeInSeconds(now));
            }else {
                mCalibListener.getUserCalibration3_2().setPerformedAt(buf[2].getTime());
            }
        }else {
            mCalibListener.getUserCalibration3_2().setPerformedAt(0);
        }

        mCalibListener.getUserCalibration4_2().setStatus(buf[3].getStatus());
        mCalibListener.getUserCalibration4_2().setCalMv((int)buf[3].getmV());
        mCalibListener.getUserCalibration4_2().setCalTemp((short)buf[3].getT_k());
        mCalibListener.getUserCalibration4_2().setBuffer((short)buf[3].getBuff25());
        mCalibListener.getUserCalibration4_2().setBufferTemp((short)buf[3].getBuff());
        if (buf[3].getStatus() != 0) {
            if (buf[3].isMarked()) {
                mCalibListener.getUserCalibration4_2().setPerformedAt(IntervalCalculator.lstCalibrationTimeInSeconds(now));
            }else {
                mCalibListener.getUserCalibration4_2().setPerformedAt(buf[3].getTime());
            }
        }else {
            mCalibListener.getUserCalibration4_2().setPerformedAt(0);
        }

        mCalibListener.getUserCalibration5_2().setStatus(buf[4].getStatus());
        mCalibListener.getUserCalibration5_2().setCalMv((int)buf[4].getmV());
        mCalibListener.getUserCalibration5_2().setCalTemp((short)buf[4].getT_k());
        mCalibListener.getUserCalibration5_2().setBuffer((short)buf[4].getBuff25());
        mCalibListener.getUserCalibration5_2().setBufferTemp((short)buf[4].getBuff());
        if (buf[4].getStatus() != 0) {
            if (buf[4].isMarked()) {
                mCalibListener.getUserCalibration5_2().setPerformedAt(IntervalCalculator.lstCalibrationTimeInSeconds(now));
            }else {
                mCalibListener.getUserCalibration5_2().setPerformedAt(buf[4].getTime());
            }
        }else {
            mCalibListener.getUserCalibration5_2().setPerformedAt(0);
        }

        // The GLP view is refreshed for channel 2 before the calibration is written.
        updateGlpView(0, 2, false);
        // Writes channel 2. The host activity must be a ManagerActivity for the following
        // hand-over.
        mCalibListener.writeUserCalibration(2);
        ((ManagerActivity)getActivity()).glpDataset3 = glpDataset;
    }

/**
 * Measurement screen for two devices. Fields and views ending in 2 belong to device 2, and the
 * rest belong to device 1.
 */

    /**
     * Shows the stored calibration points of device 1 or 2 in up to five beaker rows.
     */
    private void updateCalibrationBufferView(int devno) {
        SharedPreferences prefs = getActivity().getSharedPreferences("PREFERENCE_DATA", getActivity().MODE_PRIVATE);
        short numberOfBuf = 0;
        SimpleDateFormat simpleDateFormat =
                new SimpleDateFormat(
                        GlobalData.APP_DATE_FORMAT
                                + " "
                                + GlobalData.APP_TIME_FORMAT,
                        Locale.getDefault()
                );
        CalBuffer[] buf = null;
        // Any devno other than 1 or 2 leaves buf null and the count at 0, so the switch below only
        // writes "Empty" and never reads buf.
        switch (devno) {
            case 1:
                numberOfBuf = Memento.getInstance().getCalPointIndex();
                boolean isTempDegCel = prefs.getBoolean("TEMP_KEY", true);
                buf = Memento.getInstance().getPX().getCal_data().getBuf();
                break;
            case 2:
                numberOfBuf = Memento.getInstance2().getCalPointIndex();
                boolean isTempDegCel2 = prefs.getBoolean("TEMP_KEY2", true);
                buf = Memento.getInstance2().getPX().getCal_data().getBuf();
                break;
        }
        // Fill the beakers from the highest calibration point down to the first.
        switch (numberOfBuf) {
            case 0:
                tv_calib_ph_beaker5.setText("");
                tv_calib_mv_beaker5.setText("");
                tv_calib_temp_beaker5.setText("");
                tv_calib_date_beaker5.setText("Empty");

                tv_calib_ph_beaker4.setText("");
                tv_calib_mv_beaker4.setText("");
                tv_calib_temp_beaker4.setText("");
                tv_calib_date_beaker4.setText("Empty");

                tv_calib_ph_beaker3.setText("");
                tv_calib_mv_beaker3.setText("");
                tv_calib_temp_beaker3.setText("");
                tv_calib_date_beaker3.setText("Empty");

                tv_calib_ph_beaker2.setText("");
                tv_calib_mv_beaker2.setText("");
                tv_calib_temp_beaker2.setText("");
                tv_calib_date_beaker2.setText("Empty");

                tv_calib_ph_beaker1.setText("");
                tv_calib_mv_beaker1.setText("");
                tv_calib_temp_beaker1.setText("");
                tv_calib_date_beaker1.setText("Empty");
                break;
            // The cases have no break on purpose. A count of 5 fills beaker 5 from buf[4] and then
            // falls through to fill beakers 4, 3, 2 and 1. In general a count of N fills beakers 1
            // to N from buf[0] to buf[N-1].
            case 5:
                // pH is divided by 1000 and mV by 100, so 7010 shows "7.01" and 17750 shows
                // "177.5mV".
                tv_calib_ph_beaker5.setText(String.format(Locale.getDefault(), "%.2f", (buf[4].getBuff25() / 1000f)));
                tv_calib_mv_beaker5.setText(String.format(Locale.getDefault(), "%.1f", (buf[4].getmV() / 100f)) + "mV");
                switch (devno) {
                    case 1:
                        // The temperature is in hundredths of a degree Celsius before conversion,
                        // so 2500 shows "25.0 °C". The unit comes from isCelcius() for device 1
                        // and isCelcius2() for device 2.
                        if (isCelcius()) {
                            tv_calib_temp_beaker5.setText(String.format(Locale.getDefault(), "%.1f", (buf[4].getT_k() / 100f)) + " °C");
                        } else {
                            tv_calib_temp_beaker5.setText(String.format(Locale.getDefault(), "%.1f", (DataConverter.convertToTempFahrenheit(buf[4].getT_k() / 100f))) + " °F");
                        }
                        break;
                    case 2:
                        if (isCelcius2()) {
                            tv_calib_temp_beaker5.setText(String.format(Locale.getDefault(), "%.1f", (buf[4].getT_k() / 100f)) + " °C");
                        } else {
                            tv_calib_temp_beaker5.setText(String.format(Locale.getDefault(), "%.1f", (DataConverter.convertToTempFahrenheit(buf[4].getT_k() / 100f))) + " °F");
                        }
                        break;
                }
                // The timestamp is formatted twice; the second result is used only to find the
                // first space. A newline goes in at that space so the date and time sit on
                // separate lines. If the date pattern itself contains a space, the break lands
                // inside the date. If the text has no space at all, indexOf gives -1 and insert
                // throws.
                tv_calib_date_beaker5.setText(new StringBuilder(simpleDateFormat.format(IntervalCalculator.getLastCalibrationTime(buf[4].getTime())))
                        .insert(simpleDateFormat.format(IntervalCalculator.getLastCalibrationTime(buf[4].getTime())).indexOf(" "), "\n").toString());
            case 4:
                tv_calib_ph_beaker4.setText(String.format(Locale.getDefault(), "%.2f", (buf[3].getBuff25() / 1000f)));
                tv_calib_mv_beaker4.setText(String.format(Locale.getDefault(), "%.1f", (buf[3].getmV() / 100f)) + "mV");
                switch (devno) {
                    case 1:
                        if (isCelcius()) {
                            tv_calib_temp_beaker4.setText(String.format(Locale.getDefault(), "%.1f", (buf[3].getT_k() / 100f)) + " °C");
                        } else {
                            tv_calib_temp_beaker4.setText(String.format(Locale.getDefault(), "%.1f", (DataConverter.convertToTempFahrenheit(buf[3].getT_k() / 100f))) + " °F");
                        }
                        break;
                    case 2:
                        if (isCelcius2()) {
                            tv_calib_temp_beaker4.setText(String.format(Locale.getDefault(), "%.1f", (buf[3].getT_k() / 100f)) + " °C");
                        } else {
                            tv_calib_temp_beaker4.setText(String.format(Locale.getDefault(), "%.1f", (DataConverter.convertToTempFahrenheit(buf[3].getT_k() / 100f))) + " °F");
                        }
                        break;
                }
                tv_calib_date_beaker4.setText(new StringBuilder(simpleDateFormat.format(IntervalCalculator.getLastCalibrationTime(buf[3].getTime())))
                        .insert(simpleDateFormat.format(IntervalCalculator.getLastCalibrationTime(buf[3].getTime())).indexOf(" "), "\n").toString());
            case 3:
                tv_calib_ph_beaker3.setText(String.format(Locale.getDefault(), "%.2f", (buf[2].getBuff25() / 1000f)));
                tv_calib_mv_beaker3.setText(String.format(Locale.getDefault(), "%.1f", (buf[2].getmV() / 100f)) + "mV");
                switch (devno) {
                    case 1:
                        if (isCelcius()) {
                            tv_calib_temp_beaker3.setText(String.format(Locale.getDefault(), "%.1f", (buf[2].getT_k() / 100f)) + " °C");
                        } else {
                            tv_calib_temp_beaker3.setText(String.format(Locale.getDefault(), "%.1f", (DataConverter.convertToTempFahrenheit(buf[2].getT_k() / 100f))) + " °F");
                        }
                        break;
                    case 2:
                        if (isCelcius2()) {
                            tv_calib_temp_beaker3.setText(String.format(Locale.getDefault(), "%.1f", (buf[2].getT_k() / 100f)) + " °C");
                        } else {
                            tv_calib_temp_beaker3.setText(String.format(Locale.getDefault(), "%.1f", (DataConverter.convertToTempFahrenheit(buf[2].getT_k() / 100f))) + " °F");
                        }
                        break;
                }
                tv_calib_date_beaker3.setText(new StringBuilder(simpleDateFormat.format(IntervalCalculator.getLastCalibrationTime(buf[2].getTime())))
                        .insert(simpleDateFormat.format(IntervalCalculator.getLastCalibrationTime(buf[2].getTime())).indexOf(" "), "\n").toString());
            case 2:
                tv_calib_ph_beaker2.setText(String.format(Locale.getDefault(), "%.2f", (buf[1].getBuff25() / 1000f)));
                tv_calib_mv_beaker2.setText(String.format(Locale.getDefault(), "%.1f", (buf[1].getmV() / 100f)) + "mV");
                switch (devno) {
                    case 1:
                        if (isCelcius()) {
                            tv_calib_temp_beaker2.setText(String.format(Locale.getDefault(), "%.1f", (buf[1].getT_k() / 100f)) + " °C");
                        } else {
                            tv_calib_temp_beaker2.setText(String.format(Locale.getDefault(), "%.1f", (DataConverter.convertToTempFahrenheit(buf[1].getT_k() / 100f))) + " °F");
                        }
                        break;
                    case 2:
                        if (isCelcius2()) {
                            tv_calib_temp_beaker2.setText(String.format(Locale.getDefault(), "%.1f", (buf[1].getT_k() / 100f)) + " °C");
                        } else {
                            tv_calib_temp_beaker2.setText(String.format(Locale.getDefault(), "%.1f", (DataConverter.convertToTempFahrenheit(buf[1].getT_k() / 100f))) + " °F");
                        }
                        break;
                }
                tv_calib_date_beaker2.setText(new StringBuilder(simpleDateFormat.format(IntervalCalculator.getLastCalibrationTime(buf[1].getTime())))
                        .insert(simpleDateFormat.format(IntervalCalculator.getLastCalibrationTime(buf[1].getTime())).indexOf(" "), "\n").toString());
            case 1:
                tv_calib_ph_beaker1.setText(String.format(Locale.getDefault(), "%.2f", (buf[0].getBuff25() / 1000f)));
                tv_calib_mv_beaker1.setText(String.format(Locale.getDefault(), "%.1f", (buf[0].getmV() / 100f)) + "mV");
                switch (devno) {
                    case 1:
                        if (isCelcius()) {
                            tv_calib_temp_beaker1.setText(String.format(Locale.getDefault(), "%.1f", (buf[0].getT_k() / 100f)) + " °C");
                        } else {
                            tv_calib_temp_beaker1.setText(String.format(Locale.getDefault(), "%.1f", (DataConverter.convertToTempFahrenheit(buf[0].getT_k() / 100f))) + " °F");
                        }
                        break;
                    case 2:
                        if (isCelcius2()) {
                            tv_calib_temp_beaker1.setText(String.format(Locale.getDefault(), "%.1f", (buf[0].getT_k() / 100f)) + " °C");
                        } else {
                            tv_calib_temp_beaker1.setText(String.format(Locale.getDefault(), "%.1f", (DataConverter.convertToTempFahrenheit(buf[0].getT_k() / 100f))) + " °F");
                        }
                        break;
                }
                tv_calib_date_beaker1.setText(new StringBuilder(simpleDateFormat.format(IntervalCalculator.getLastCalibrationTime(buf[0].getTime())))
                        .insert(simpleDateFormat.format(IntervalCalculator.getLastCalibrationTime(buf[0].getTime())).indexOf(" "), "\n").toString());

                break;
            // A count above 5 or below 0 leaves every beaker as it was, and buf is never indexed.
            default:
                return;
        }
    }

    /**
     * Refreshes only the battery, always without animation.
     */
    public void updateBatteryState(int devno) {
        if (devno == 1) {
            updateBattery(isBatteryPercent, 1, false);
        } else {
            updateBattery(isBatteryPercent, 2, false);

        }
    }

    public void updateState(boolean animate) {
        // onDetach clears mListener, so after detach neither device is updated here.
        if (mListener != null) {
            if (mDeviceInfoListener.getmDeviceName() != null && mDeviceInfoListener.getmDeviceName().length() > 0) {
                String[] name = mDeviceInfoListener.getmDeviceName().split(" ");
                StringBuilder strName = new StringBuilder();
                int deviceType = ConnectedDevice.getInstance().getDevicetype();
                System.out.println(">>>>>>>>>>>>>pname  updateState dtype " + deviceType);
                // For this device type, a one-word name is kept whole and a longer name loses its
                // first word, so "X Y Z" becomes "Y Z".
                if (deviceType == 981032) {
                    if (name.length == 1) {
                        strName.append(name[0] + " ");
                    } else {
                        for (int i = 1; i < name.length; i++) {
                            strName.append(name[i] + " ");
                        }
                    }
                    System.out.println(">>>>>>>>>>>>>pname  updateState " + mDeviceInfoListener.getmDeviceName());
                    System.out.println(">>>>>>>>>>>>>pname  updateState strName " + strName);
                    // The trailing space added after each word is trimmed before display.
                    setProbeName(strName.toString().trim(), 1, animate);
                } else {
                    // Every other type drops the first two words, so "A B C D" becomes "C D". A
                    // name of one or two words gives an empty probe name.
                    for (int i = 2; i < name.length; i++) {
                        strName.append(name[i] + " ");
                    }
                    setProbeName(strName.toString().trim(), 1, animate);
                }

                updateBattery(isBatteryPercent, 1, animate);
            }
        }
        if (mListener != null) {
            if (mDeviceInfoListener.getmDeviceName2() != null && mDeviceInfoListener.getmDeviceName2().length() > 0) {
                String[] name = mDeviceInfoListener.getmDeviceName2().split(" ");
                StringBuilder strName = new StringBuilder();
                int deviceType = ConnectedDevice2.getInstance().getDevicetype();
                if (deviceType == 981032) {
                    if (name.length == 1) {
                        strName.append(name[0] + " ");
                    } else {
                        for (int i = 1; i < name.length; i++) {
                            strName.append(name[i] + " ");
                        }
                    }
                    System.out.println(">>>>>>>>>>>>>pname  updateState " + mDeviceInfoListener.getmDeviceName());
                    System.out.println(">>>>>>>>>>>>>pname  updateState strName " + strName);
                    setProbeName(strName.toString().trim(), 2, animate);
                } else {
                    for (int i = 2; i < name.length; i++) {
                        strName.append(name[i] + " ");
                    }
                    setProbeName(strName.toString().trim(), 2, animate);
                }
                updateBattery(isBatteryPercent2, 2, animate);
            }
        }
    }

    /**
     * devno selects device 1 or 2; any other value changes nothing.
     */
    private void updateBattery(boolean isPercentage, int devno, boolean animate) {
        String bat;
        switch (devno) {
            case 1:
                if (ConnectedDevice.getInstance().getBatteryLevel() != null) {
                    bat = ConnectedDevice.getInstance().getBatteryLevel();
                    // The level arrives as a String and must hold a plain integer, or
                    // Integer.valueOf throws NumberFormatException. A null level skips both the
                    // text and the icon.
                    int batStrength = Integer.valueOf(bat);
                    int batIcon = getBatteryIconByPercentage(batStrength);
                    if (isPercentage) {
                        setBatteryLevel(batStrength + "%", 1, animate);
                    } else {
                        // The hours text is written straight to the view, so unlike the percentage
                        // it ignores animate.
                        tv_battery.setText(getBatteryHoursRemaining(batStrength) + " Hrs Left");
                    }
                    setBatteryIcon(batIcon, 1, animate);
                }
                break;
            case 2:
                if (ConnectedDevice2.getInstance().getBatteryLevel() != null) {
                    bat = ConnectedDevice2.getInstance().getBatteryLevel();
                    int batStrength = Integer.valueOf(bat);
                    int batIcon = getBatteryIconByPercentage(batStrength);
                    if (isPercentage) {
                        setBatteryLevel(batStrength + "%", 2, animate);
                    } else {
                        tv_battery2.setText(getBatteryHoursRemaining(batStrength) + " Hrs Left");
                    }
                    setBatteryIcon(batIcon, 2, animate);
                }
                break;
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Pending runnables are removed so that none of them touches the views after the fragment
        // leaves its activity.
        handler.removeCallbacks(resetColor);
        handler.removeCallbacks(resetColor2);
        handler.removeCallbacks(addNoteInvisible);
        handler.removeCallbacks(addNoteInvisible2);
        mListener = null;
        // The dialogs are dismissed here so that none stays on screen after the fragment is
        // detached.
        if (ManagerActivity.instance().aDialog != null) {
            ManagerActivity.instance().aDialog.dismiss();
        }
        if (bDialog != null) bDialog.dismiss();
        if (alertDialog != null) alertDialog.dismiss();
        if (cDialog != null) cDialog.dismiss();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only tasks that have not finished are cancelled. cancel(true) also interrupts a
        // background thread that is already running.
        if (updatePHGraph != null && updatePHGraph.getStatus() != AsyncTask.Status.FINISHED) {
            updatePHGraph.cancel(true);
        }
        if (updateTempGraph != null && updateTempGraph.getStatus() != AsyncTask.Status.FINISHED) {
            updateTempGraph.cancel(true);
        }
        if (updatePHGraph2 != null && updatePHGraph2.getStatus() != AsyncTask.Status.FINISHED) {
            updatePHGraph2.cancel(true);
        }
        if (updateTempGraph2 != null && updateTempGraph2.getStatus() != AsyncTask.Status.FINISHED) {
            updateTempGraph2.cancel(true);
        }
    }

    @Override
    public void onDestroy() {
        // The flags are cleared first, so nothing later on this instance treats the graphs as
        // ready.
        isGraphInitialized = false;
        isGraphInitialized2 = false;

        clearAllAnnotations();
        clearAllAnnotations2();
        // Each cleanup step has its own try, so a failure in one, such as an adapter that was
        // never created, does not stop the rest. Exceptions are discarded or only printed.
        try {
            pHAdapter.clear();
        } catch (Exception e) {
        }
        try {
            mVAdapter.clear();
        } catch (Exception e) {
        }
        try {
            tempAdapter.clear();
        } catch (Exception e) {
        }
        try {
            tempFAdapter.clear();
        } catch (Exception e) {
        }

        if (chartFragment != null) {
            try {
                chartFragment.removeAllViews();
                chartFragment.onDestroy();
            } catch (Exception e) {
            }
        }
        try {
            shinobiChart.getAnnotationsManager().removeAllAnnotations();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            pHAdapter2.clear();
        } catch (Exception e) {
        }
        try {
            mVAdapter2.clear();
        } catch (Exception e) {
        }
        try {
            tempAdapter2.clear();
        } catch (Exception e) {
        }
        try {
            tempFAdapter2.clear();
        } catch (Exception e) {
        }

        if (chartFragment2 != null) {
            try {
                chartFragment2.removeAllViews();
                chartFragment2.onDestroy();
            } catch (Exception e) {
                Log.e("EXP", "Chart Frag is null");
            }
        }
        try {
            shinobiChart2.getAnnotationsManager().removeAllAnnotations();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // super.onDestroy() runs last, after every adapter, chart view and annotation has been
        // released.
        super.onDestroy();

    }

    public void setConnectedDevices(String devID) {
        // Appends to the list held by ManagerActivity. Duplicates are not filtered, so adding the
        // same ID twice lists it twice.
        ManagerActivity.deviceList.add(devID);
    }

    public ArrayList<String> getConnectedDevices() {
        System.out.println("HANNA ManagerActivity.deviceList " + ManagerActivity.deviceList.size());
        // Builds a new list, so callers that change the result leave ManagerActivity.deviceList
        // untouched.
        ArrayList<String> testList = new ArrayList<String>();
        for (String string : ManagerActivity.deviceList) {
            Collections.addAll(testList, string);
        }
        return testList;
    }

    private boolean isInCalibrationMode(){
        return mCalibListener.isCalibrationMode() || mCalibListener.isCalibrationMode2();
    }
    		
	// 1 : probe 1
	// 2 : probe 2
	@SuppressWarnings("deprecation")
	public void checkConnectionState(int whichProbe,boolean changeViewsOnly) {

		// Returns early when detached, since the preferences need an activity. whichProbe is 1 or
		// 2 for a probe slot, or 1000 for the meter. With changeViewsOnly true, visibility is left
		// alone but device lists, preferences and the dialog are still updated.
		if(getActivity() == null){
			return;
		}

		SharedPreferences sp = getActivity().getSharedPreferences("PREFERENCE_DATA", Context.MODE_PRIVATE);
		Editor ed = sp.edit();

		// An empty device list leaves connectedDevice at its previous count.
		if(!getConnectedDevices().isEmpty()){
			connectedDevice = getConnectedDevices().size();
		}

		// GlobalData.lastViewCount is static and is updated even when changeViewsOnly skips the
		// rebuild, so a later full call with the same count will not call customizeViews.
		if(getConnectedDevices().size() != GlobalData.lastViewCount){
			GlobalData.lastViewCount = getConnectedDevices().size();
			if(!changeViewsOnly){

				customizeViews();

			}
		}

		switch (whichProbe) {
		case 1:
			try {
				if(ManagerActivity.isProbeConnected || GlobalData.isOtherConnected){
					if(!changeViewsOnly){
						main_display_view.setVisibility(View.VISIBLE);
					}

					// While any panel is expanded or either probe is calibrating, probe 1's panel
					// is shown only if probe 1 itself is calibrating. Otherwise it keeps whatever
					// manageExpandView set.
					if((sp.getBoolean("expand1", false)) || sp.getBoolean("expand2", false) || isInCalibrationMode() || isExpanded || isExpanded2){

						if(mCalibListener.isCalibrationMode()){
							if(!changeViewsOnly){
								rel_probone.setVisibility(View.VISIBLE);
							}
						}
					}else{
						if(!changeViewsOnly){
							rel_probone.setVisibility(View.VISIBLE);
						}

					}

					if(!changeViewsOnly){
						no_probe_view.setVisibility(View.GONE);
					}

					if(mDeviceInfoListener.getmDeviceName()!=null){
						// The display name drops leading words. For device type 981032 the first
						// word is dropped unless it is the only one, so "A B C" gives "B C" and
						// "A" stays "A". For any other type the first two words are dropped, so "A
						// B C" gives "C" and "A B" gives "".
						String[] probe = mDeviceInfoListener.getmDeviceName().split(" ");
						StringBuilder sb = new StringBuilder();

						if(ConnectedDevice.getInstance().getDevicetype() == 981032){
							if(probe.length==1){
								sb.append(probe[0]+" ");
							}else{
								for(int i=1;i<probe.length;i++){
									sb.append(probe[i]+" ");
								}
							}
						}else{
							for(int i=2;i<probe.length;i++){
								sb.append(probe[i]+" ");
							}
						}
						setProbeName(sb.toString().trim(),1,changeViewsOnly);
					}

					setConnectedDevices(mDeviceInfoListener.getmDeviceAddress());
					// This runs on every connected check, not only on a state change.
					ManagerActivity.deviceName.add(mDeviceInfoListener.getmDeviceName());

				}else{

					if(mCalibListener.isCalibrationMode()){
						calib_parent_view.setVisibility(View.GONE);
						calibration_view.setVisibility(View.GONE);
					}

					// The expanded flag is cleared on disconnect so a reconnecting probe starts
					// collapsed.
					ed.putBoolean("expand1", false);
					ed.apply();

					// Only this probe's address and name are removed, so the other probe's entries
					// survive.
					if(!ManagerActivity.deviceList.isEmpty()){
						ManagerActivity.deviceList.remove(mDeviceInfoListener.getmDeviceAddress());
						ManagerActivity.deviceName.remove(mDeviceInfoListener.getmDeviceName());
					}

					// When no devices remain, the no-probe view is shown and both lists are
					// cleared.
					if(ManagerActivity.deviceList.isEmpty()){
						if(!changeViewsOnly){
							main_display_view.setVisibility(View.GONE);
							no_probe_view.setVisibility(View.VISIBLE);
						}
						ManagerActivity.deviceList.clear();
						ManagerActivity.deviceName.clear();
					}

					if(!changeViewsOnly){
						rel_probone.setVisibility(View.GONE);
					}

					if(alertDialog!=null)
						alertDialog.dismiss();
				}

			} catch (Exception e) {
				e.printStackTrace();
				Log.e("MeasureFragment","Exception occured in connectionState 1\n"+e.getMessage());
			}
			break;

		case 2:
			try {
				if(ManagerActivity.isProbeConnected2 || GlobalData.isOtherConnected2){

					if(!changeViewsOnly){
						main_display_view.setVisibility(View.VISIBLE);
						no_probe_view.setVisibility(View.GONE);
					}

					if((sp.getBoolean("expand1", false)) || sp.getBoolean("expand2", false) ||isInCalibrationMode() || isExpanded || isExpanded2){
						if(mCalibListener.isCalibrationMode2()){
							if(!changeViewsOnly){
								rel_probtwo.setVisibility(View.VISIBLE);
							}
						}
					}else{
						if(!changeViewsOnly){
							rel_probtwo.setVisibility(View.VISIBLE);
						}

					}

					if(mDeviceInfoListener.getmDeviceName2() != null){
						String[] probe2 = mDeviceInfoListener.getmDeviceName2().split(" ");
						StringBuilder sb = new StringBuilder();

						if(ConnectedDevice2.getInstance().getDevicetype() == 981032){
							if(probe2.length==1){
								sb.append(probe2[0]+" ");
							}else{
								for(int i=1;i<probe2.length;i++){
									sb.append(probe2[i]+" ");
								}
							}
						}else{
							for(int i=2;i<probe2.length;i++){
								sb.append(probe2[i]+" ");
							}
						}
						setProbeName(sb.toString().trim(),2,changeViewsOnly);
					}



					setConnectedDevices(mDeviceInfoListener.getmDeviceAddress2());
					ManagerActivity.deviceName.add(mDeviceInfoListener.getmDeviceName2());
				}else{
					// Unlike probe 1, the calibration views are hidden here only when
					// changeViewsOnly is false.
					if(mCalibListener.isCalibrationMode2() && !changeViewsOnly){
						calib_parent_view.setVisibility(View.GONE);
						calibration_view.setVisibility(View.GONE);
					}

					ed.putBoolean("expand2", false);
					ed.apply();

					if(!ManagerActivity.deviceList.isEmpty()){
						ManagerActivity.deviceList.remove(mDeviceInfoListener.getmDeviceAddress2());
						ManagerActivity.deviceName.remove(mDeviceInfoListener.getmDeviceName2());	
					}

					if(ManagerActivity.deviceList.isEmpty()){
						if(!changeViewsOnly){
							main_display_view.setVisibility(View.GONE);
							no_probe_view.setVisibility(View.VISIBLE);
						}
						ManagerActivity.deviceList.clear();
						ManagerActivity.deviceName.clear();
					}

					if(!changeViewsOnly){
						rel_probtwo.setVisibility(View.GONE);
					}


					if(alertDialog!=null)
						alertDialog.dismiss();

				}

			} catch (Exception e) {
				e.printStackTrace();
				Log.e("MeasureFragment","Exception occured in connectionState 2\n"+e.getLocalizedMessage());
			}
			break;
		// Only a meter disconnect is handled. A connected meter changes nothing here.
		case 1000:

			if(!GlobalData.isMeterConnected && changeViewsOnly == false){
			main_display_view.setVisibility(View.GONE);
			no_probe_view.setVisibility(View.VISIBLE);
			}

			break;
		}
	}

	/**
	 * Hides every probe panel, then shows them in this priority: probe 1 if it is expanded or
	 * calibrating, else probe 2 if it is expanded or calibrating, else every connected probe. Only
	 * probes that are currently connected are shown.
	 */
	private void manageExpandView(){

		SharedPreferences sp = getActivity().getSharedPreferences("PREFERENCE_DATA", Context.MODE_PRIVATE);
		sp.edit();

		rootView.setVisibility(View.GONE);
		rel_probone.setVisibility(View.GONE);
		rel_probtwo.setVisibility(View.GONE);
		rel_probthree.setVisibility(View.GONE);
		rel_probfour.setVisibility(View.GONE);

		if((sp.getBoolean("expand1", false)) || mCalibListener.isCalibrationMode()){

			if(ManagerActivity.isProbeConnected || GlobalData.isOtherConnected){
				rel_probone.setVisibility(View.VISIBLE);
			}

		}else if((sp.getBoolean("expand2", false)) || mCalibListener.isCalibrationMode2()){
			if(ManagerActivity.isProbeConnected2 || GlobalData.isOtherConnected2){
				rel_probtwo.setVisibility(View.VISIBLE);
			}

		}else{
			if(ManagerActivity.isProbeConnected || GlobalData.isOtherConnected){
				rel_probone.setVisibility(View.VISIBLE);
			}
			if(ManagerActivity.isProbeConnected2 || GlobalData.isOtherConnected2){
				rel_probtwo.setVisibility(View.VISIBLE);
			} 

		}

		customizeViews();
	}
	@Override
	public void onResume() {

		super.onResume();
		visible = true;
		// The in-memory expand flags are reset, so the stored expand1/expand2 preferences alone
		// decide the layout after resuming.
		isGlpCalculated = false;
		isExpanded = false;
		isExpanded2 = false;

		if(!isinitialized){
			try{
				initialization();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		onPreferenceRead(false);
		// This must run before checkConnectionState, which leaves panel visibility as set here
		// while any panel is expanded.
		manageExpandView();
		readConfigFromSharedPreferences();
		checkConnectionState(1, false);
		checkConnectionState(2, false);
		updateState(false);

		if(chartFragment!=null){
			chartFragment.onResume();
		}
		if(chartFragment2!=null){
			chartFragment2.onResume();
		}

		GlobalData.isMeasurementScreen = true;
		GlobalData.isLogHistoryScreen = false;
		GlobalData.isProbeInfoScreen = false;
		GlobalData.isSettingsScreen = false;
		GlobalData.isHelpScreen = false;

		if(mCalibListener.isCalibrationMode()){
			ManagerActivity.instance().isCalibSessionStartedOther = false;
			calibrationView(1);
		}else if(mCalibListener.isCalibrationMode2()){
			ManagerActivity.instance().isCalibSessionStartedOther2 = false;
			calibrationView(2);
		}

		SharedPreferences sp = getActivity().getSharedPreferences("PREFERENCE_DATA", Context.MODE_PRIVATE);
		// A stored stability value is cast to short; 3 is used when none is stored.
		ProbeConfiguration.getInstance().setStabilityCriteria((short)sp.getInt(getResources().getString(R.string.pref_stability_key), 3));
		ProbeConfiguration.getInstance2().setStabilityCriteria((short)sp.getInt(getResources().getString(R.string.pref_stability_key2), 3));


		// An empty log list sets the graph flag to true. A non-empty list leaves the flag as it
		// was.
		if((LogDataListAdapter.getInstance().getLogs()).size() == 0){
			isGraphInitialized = true;
		}
		if((LogDataListAdapter2.getInstance().getLogs()).size() == 0){
			isGraphInitialized2 = true;
		}
		IS_ON_CREATE = false;
	}

	@Override
	public void onPause() {
		// Charts are paused before the fragment's own pause.
		if(chartFragment!=null)
			chartFragment.onPause();
		if(chartFragment2!=null)
			chartFragment2.onPause();
		super.onPause();
		visible = false;
		// lastViewedPosition is static, so it is shared by all instances of this fragment.
		lastViewedPosition = mListView.getMaxScrollAmount();
		GlobalData.isMeasurementScreen = false;
	}

	/**
	 * Switches a probe's panel to graph mode and enables its controls. GLP visibility is updated
	 * even when changeViewsOnly is true.
	 */
	private void enableGraphView(int whichProbe,boolean changeViewsOnly){

		SharedPreferences sp = getActivity().getSharedPreferences("PREFERENCE_DATA", Context.MODE_PRIVATE);

		// Only expand1 is used below, for the phone GLP rule in both cases.
		boolean mExpand = sp.getBoolean("expand1", false);
		sp.getBoolean("expand2", false);

		mCalibListener.setCustomActionBar(getString(R.string.app_name));

		switch (whichProbe) {
		case 1 :
			if(!changeViewsOnly){
				btnProbe.setEnabled(true);
				btnSettings.setEnabled(true);
				btnExpand.setEnabled(true);

				btnSettings.setAlpha(1f);
				btnProbe.setAlpha(1f);
				btnExpand.setAlpha(1f);
			}
			if (!changeViewsOnly) {
				btnAddNote.setEnabled(true);
				info_view.setEnabled(true);
				info_view.setAlpha(1f);
				btnSettings.setAlpha(1f);
				btnProbe.setAlpha(1f);
			}
			if (ProbeConfiguration.getInstance().getPtype() == 5
					&& ProbeConfiguration.getInstance().getPsubtype() == 0) {
				if(!changeViewsOnly){
					detailDisplay.setVisibility(View.GONE);
				}
			} else {
				if(!changeViewsOnly){
					detailDisplay.setVisibility(View.VISIBLE);
				}
			}
			if(!changeViewsOnly){
				detailDisplay.setVisibility(View.VISIBLE);
				detailDisplay.setAlpha(1f);
				basicDisplay.setVisibility(View.GONE);
				basicContentView.setVisibility(View.GONE);
				detail_graphView.setVisibility(View.VISIBLE);
				detail_tableView.setVisibility(View.GONE);
				calib_parent_view.setVisibility(View.GONE);
				calibration_view.setVisibility(View.GONE);
			}

			if(!changeViewsOnly){
				graphInitialization();
			}
			updateGLPVisibility(sp, whichProbe,changeViewsOnly);

			// On phones with both probes connected and expand1 unset, both GLP views of probe 1
			// are hidden.
			if(!AndroidDeviceInfo.getInstance(getActivity()).isTablet()){
				if(ManagerActivity.isProbeConnected && ManagerActivity.isProbeConnected2 && !mExpand){
					if(!changeViewsOnly){
						detail_glp_view.setVisibility(View.GONE);
						basic_glp_view.setVisibility(View.GONE);
					}
				}
			}
			break;
		case 2:
			if(!changeViewsOnly){
				btnProbe2.setEnabled(true);
				btnSettings2.setEnabled(true);
				btnExpand2.setEnabled(true);

				btnSettings2.setAlpha(1f);
				btnProbe2.setAlpha(1f);
				btnExpand2.setAlpha(1f);
			}


			if (!changeViewsOnly) {
				btnAddNote2.setEnabled(true);
				info_view2.setEnabled(true);
				info_view2.setAlpha(1f);
			}

	if (ProbeConfiguration.getInstance2().getPtype() == 5
			&& ProbeConfiguration.getInstance2().getPsubtype() == 0) {
		if(!changeViewsOnly){
			detailDisplay2.setVisibility(View.GONE);
		}
	} else {
		if(!changeViewsOnly){
			detailDisplay2.setVisibility(View.VISIBLE);
		}
	}
			if(!changeViewsOnly){
				detailDisplay2.setVisibility(View.VISIBLE);
				detailDisplay2.setAlpha(1f);
				basicDisplay2.setVisibility(View.GONE);
				basicContentView2.setVisibility(View.GONE);
				detail_graphView2.setVisibility(View.VISIBLE);
				detail_tableView2.setVisibility(View.GONE);
				// The calibration views are shared, so switching either probe to graph mode hides
				// them.
				calib_parent_view.setVisibility(View.GONE);
				calibration_view.setVisibility(View.GONE);
			}


			if(!changeViewsOnly){
				graphInitialization2();
			}
			updateGLPVisibility(sp, whichProbe,changeViewsOnly);

			// The same phone rule applies to probe 2's GLP views.
			if(!AndroidDeviceInfo.getInstance(getActivity()).isTablet() && (ManagerActivity.isProbeConnected && ManagerActivity.isProbeConnected2 && !mExpand)){
				if(!changeViewsOnly){		
					detail_glp_view2.setVisibility(View.GONE);
					basic_glp_view2.setVisibility(View.GONE);

				}
			}

			break;
		}


	}

	/**
	 * Switches a probe's panel to table mode. The adapter is attached again on each full call.
	 */
	private void enableTableView(int whichProbe,boolean changeViewsOnly){

		System.out.println(">>>>>>>>>>>>>>>enableTableView ");

		mCalibListener.setCustomActionBar(getString(R.string.app_name));

		SharedPreferences sp = getActivity().getSharedPreferences("PREFERENCE_DATA", Context.MODE_PRIVATE);

		switch (whichProbe) {
		case 1:

			if(!changeViewsOnly){
				mListView.setAdapter(mAdapter);

				// With ALWAYS_SCROLL the list jumps to the newest row as rows are added.
				// transcriptMode is static and shared by both lists.
				transcriptMode = ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL;
				mListView.setTranscriptMode(transcriptMode);

				btnProbe.setEnabled(true);

				btnSettings.setEnabled(true);
				btnExpand.setEnabled(true);

				btnSettings.setAlpha(1f);
				btnProbe.setAlpha(1f);
				btnExpand.setAlpha(1f);
			}


			if (!changeViewsOnly) {
				btnAddNote.setEnabled(true);
				info_view.setEnabled(true);
				info_view.setAlpha(1f);
			}
			if((ProbeConfiguration.getInstance().getPtype()) == 5 && (ProbeConfiguration.getInstance().getPsubtype()) == 0){

				if(!changeViewsOnly){
					detailDisplay.setVisibility(View.GONE);
					// phBackground and mvBackground are shared by both probes, so the most recent
					// call for either probe decides their visibility.
					phBackground.setVisibility(View.GONE);
					mvBackground.setVisibility(View.GONE);
				}
			}else{
				if(!changeViewsOnly){
					detailDisplay.setVisibility(View.VISIBLE);
					phBackground.setVisibility(View.VISIBLE);
					mvBackground.setVisibility(View.VISIBLE);
				}
			}

			if(!changeViewsOnly){
				detailDisplay.setAlpha(1f);
				basicDisplay.setVisibility(View.GONE);
				basicContentView.setVisibility(View.GONE);
				detail_graphView.setVisibility(View.GONE);
				detail_tableView.setVisibility(View.VISIBLE);
				calib_parent_view.setVisibility(View.GONE);
				calibration_view.setVisibility(View.GONE);
			}

			updateGLPVisibility(sp, whichProbe,changeViewsOnly);

			// On phones, table mode always hides probe 1's GLP views, regardless of how many
			// probes are connected.
			if(!AndroidDeviceInfo.getInstance(getActivity()).isTablet()){

				if(!changeViewsOnly){
					detail_glp_view.setVisibility(View.GONE);
					basic_glp_view.setVisibility(View.GONE);
				}
			}
			break;
		case 2:

			if(!changeViewsOnly){
				mListView2.setAdapter(mAdapter2);

				transcriptMode = ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL;
				mListView2.setTranscriptMode(transcriptMode);

				btnProbe2.setEnabled(true);
				btnSettings2.setEnabled(true);
				btnExpand2.setEnabled(true);

				btnSettings2.setAlpha(1f);
				btnProbe2.setAlpha(1f);
				btnExpand2.setAlpha(1f);

			}

			if (!changeViewsOnly) {
				btnAddNote2.setEnabled(true);
				info_view2.setEnabled(true);
				info_view2.setAlpha(1f);
			}

			if((ProbeConfiguration.getInstance2().getPtype()) == 5 && (ProbeConfiguration.getInstance2().getPsubtype()) == 0){
				if(!changeViewsOnly){
					detailDisplay2.setVisibility(View.GONE);
					phBackground.setVisibility(View.GONE);
					mvBackground.setVisibility(View.GONE);
				}
			}else{
				if(!changeViewsOnly){
					detailDisplay2.setVisibility(View.VISIBLE);
					phBackground.setVisibility(View.VISIBLE);
					mvBackground.setVisibility(View.VISIBLE);

				}
			}

			if(!changeViewsOnly){
				detailDisplay2.setAlpha(1f);
				basicDisplay2.setVisibility(View.GONE);
				basicContentView2.setVisibility(View.GONE);
				detail_graphView2.setVisibility(View.GONE);
				detail_tableView2.setVisibility(View.VISIBLE);
				calib_parent_view.setVisibility(View.GONE);
				calibration_view.setVisibility(View.GONE);
			}

			updateGLPVisibility(sp, whichProbe,changeViewsOnly);
			// The same phone rule applies to probe 2's GLP views in table mode.
			if(!AndroidDeviceInfo.getInstance(getActivity()).isTablet()){

				if(!changeViewsOnly){		
					detail_glp_view2.setVisibility(View.GONE);
					basic_glp_view2.setVisibility(View.GONE);

				}
			}
			break;
		}
	}

/**
 * Measurement screen for up to two probes. Fields ending in 2 belong to probe two; the unsuffixed
 * calibration, pH/mV background and last-beaker views are shared by both probes.
 */

	/**
	 * Switches one probe's panel to the tagged-data table. When isTab is true, only the GLP
	 * visibility is updated. A probeid other than 1 or 2 changes nothing but the action bar title.
	 */
	private void enableTaggedTableView(int probeid, boolean isTab) {
		// Restores the title that calibrationView replaces with "Calibrate Probe".
		mCalibListener.setCustomActionBar(getString(R.string.app_name));
		SharedPreferences preferences = getActivity().getSharedPreferences(
				"PREFERENCE_DATA", Context.MODE_PRIVATE);
		switch (probeid) {
			case 1:
				// Undoes the disabling and 0.5 alpha dimming that calibrationView applies.
				if (!isTab) {
					mListView.setAdapter(tAdapter);
					transcriptMode = AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL;
					mListView.setTranscriptMode(transcriptMode);

					// enable all other views

					btnProbe.setEnabled(true);
					btnSettings.setEnabled(true);
					btnExpand.setEnabled(true);
					btnSettings.setAlpha(1.0f);
					btnProbe.setAlpha(1.0f);
				btnExpand.setAlpha(1.0f);
				btnAddNote.setEnabled(true);

				info_view.setEnabled(true);

				info_view.setAlpha(1.0f);
				}
			// A probe type of 5 with subtype 0 hides the shared pH and mV backgrounds; any other
			// type shows them.
			if (ProbeConfiguration.getInstance().getPtype() == 5 && ProbeConfiguration.getInstance().getPsubtype() == 0) {
				if (!isTab) {
					detailDisplay.setVisibility(View.GONE);
					phBackground.setVisibility(View.GONE);
					mvBackground.setVisibility(View.GONE);
				}
			} else {
				if (!isTab) {
					detailDisplay.setVisibility(View.VISIBLE);
					phBackground.setVisibility(View.VISIBLE);
					mvBackground.setVisibility(View.VISIBLE);
				}
			}
			if(!isTab){
				detailDisplay.setVisibility(View.VISIBLE);
				detailDisplay.setAlpha(1.0f);
				basicDisplay.setVisibility(View.GONE);
				basicContentView.setVisibility(View.GONE);
				detail_graphView.setVisibility(View.GONE);
				detail_graphView.setVisibility(View.GONE);
				detail_tableView.setVisibility(View.VISIBLE);
				calib_parent_view.setVisibility(View.GONE);
				calibration_view.setVisibility(View.GONE);
			
			}

			// Must run before the phone-only block below, so that block's GONE wins on
			// non-tablets.
			updateGLPVisibility(preferences, probeid, isTab);
			// On phones, the GLP panels are always hidden while the table is open.
			if (!AndroidDeviceInfo.getInstance(getActivity())
					.isTablet() && !isTab) {
				detail_glp_view.setVisibility(View.GONE);
				basic_glp_view.setVisibility(View.GONE);
			}
			break;

			case 2:
				if (!isTab) {
					mListView2.setAdapter(tAdapter2);
					transcriptMode = AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL;
					mListView2.setTranscriptMode(transcriptMode);

					// enable all other views

					btnProbe2.setEnabled(true);
					btnSettings2.setEnabled(true);
					btnExpand2.setEnabled(true);
					btnSettings2.setAlpha(1.0f);
					btnProbe2.setAlpha(1.0f);
				btnExpand2.setAlpha(1.0f);
				btnAddNote2.setEnabled(true);
				
				info_view2.setEnabled(true);

				info_view2.setAlpha(1.0f);
				}
			// These backgrounds are the same views probe one uses, so this choice overwrites probe
			// one's.
			if (ProbeConfiguration.getInstance2().getPtype() == 5 && ProbeConfiguration.getInstance2().getPsubtype() == 0) {
				if (!isTab) {
					detailDisplay2.setVisibility(View.GONE);
					phBackground.setVisibility(View.GONE);
					mvBackground.setVisibility(View.GONE);
				}
			} else {
				if (!isTab) {
					detailDisplay2.setVisibility(View.VISIBLE);
					phBackground.setVisibility(View.VISIBLE);
					mvBackground.setVisibility(View.VISIBLE);
				}
			}
			if(!isTab){
				detailDisplay2.setVisibility(View.VISIBLE);
				detailDisplay2.setAlpha(1.0f);
				basicDisplay2.setVisibility(View.GONE);
				basicContentView2.setVisibility(View.GONE);
				detail_graphView2.setVisibility(View.GONE);
				detail_graphView2.setVisibility(View.GONE);
				detail_tableView2.setVisibility(View.VISIBLE);
				// Closing calibration here also closes it for probe one, because these views are
				// shared.
				calib_parent_view.setVisibility(View.GONE);
				calibration_view.setVisibility(View.GONE);
			
			}

			updateGLPVisibility(preferences, probeid, isTab);
			if (!AndroidDeviceInfo.getInstance(getActivity())
					.isTablet() && !isTab) {
				detail_glp_view2.setVisibility(View.GONE);
				basic_glp_view2.setVisibility(View.GONE);
			}
			break;
		}
	}


	/**
	 * Switches one probe's panel back to the basic reading view. When isTab is true, only the GLP
	 * visibility is updated.
	 */
	private void enableBasicView(int probeid, boolean isTab) {
		mCalibListener.setCustomActionBar(getString(R.string.app_name));
		Log.e("HANNA","enable basic");
		SharedPreferences preferences = getActivity().getSharedPreferences(
				"PREFERENCE_DATA", Context.MODE_PRIVATE);
		switch (probeid) {

			case 1:
				if (!isTab) {

					btnProbe.setEnabled(true);
					btnSettings.setEnabled(true);
					btnExpand.setEnabled(true);
					btnSettings.setAlpha(1.0f);
					btnProbe.setAlpha(1.0f);
				btnExpand.setAlpha(1.0f);
				btnAddNote.setEnabled(true);
				
				info_view.setEnabled(true);

				info_view.setAlpha(1.0f);
				}
			// The basic content is hidden for type 5, subtype 0. Otherwise it is shown at full
			// alpha below.
			if (ProbeConfiguration.getInstance().getPtype() == 5 && ProbeConfiguration.getInstance().getPsubtype() == 0) {
				if (!isTab) {
					basicContentView.setVisibility(View.GONE);
				}
			} else {
				if (!isTab) {
					basicContentView.setVisibility(View.VISIBLE);
				}
			}
			if(!isTab){

				detailDisplay.setVisibility(View.GONE);
				basicDisplay.setVisibility(View.VISIBLE);
				basicContentView.setAlpha(1.0f);
				detailDisplay.setAlpha(1.0f);
				calib_parent_view.setVisibility(View.GONE);
				calibration_view.setVisibility(View.GONE);
				detail_graphView.setVisibility(View.GONE);
				detail_tableView.setVisibility(View.GONE);
			
			}
			updateGLPVisibility(preferences, probeid, isTab);
			break;

			// Any probeid other than 1 or 2 only refreshes GLP visibility.
			default:
				updateGLPVisibility(preferences, probeid, isTab);
				break;
			case 2:
				if (!isTab) {

					btnProbe2.setEnabled(true);
					btnSettings2.setEnabled(true);
					btnExpand2.setEnabled(true);
					btnSettings2.setAlpha(1.0f);
					btnProbe2.setAlpha(1.0f);
				btnExpand2.setAlpha(1.0f);
				btnAddNote2.setEnabled(true);
				
				info_view2.setEnabled(true);

				info_view2.setAlpha(1.0f);
				}
			if (ProbeConfiguration.getInstance2().getPtype() == 5 && ProbeConfiguration.getInstance2().getPsubtype() == 0) {
				if (!isTab) {
					basicContentView2.setVisibility(View.GONE);
				}
			} else {
				if (!isTab) {
					basicContentView2.setVisibility(View.VISIBLE);
				}
			}
			if(!isTab){

				detailDisplay2.setVisibility(View.GONE);
				basicDisplay2.setVisibility(View.VISIBLE);
				basicContentView2.setAlpha(1.0f);
				detailDisplay2.setAlpha(1.0f);
				calib_parent_view.setVisibility(View.GONE);
				calibration_view.setVisibility(View.GONE);
				detail_graphView2.setVisibility(View.GONE);
				detail_tableView2.setVisibility(View.GONE);
			
			}
			updateGLPVisibility(preferences, probeid, isTab);
			break;

		}

	}

	/**
	 * Puts one probe's panel into calibration mode. Its controls are disabled and dimmed to 0.5
	 * alpha until enableBasicView or enableTaggedTableView restores them. customizeViews runs
	 * afterwards for every probeid, including unknown ones.
	 */
	public void calibrationView(int probeid) {
		mCalibListener.setCustomActionBar("Calibrate Probe");
		switch (probeid) {
			case 1:

				btnProbe.setEnabled(false);
				btnSettings.setEnabled(false);

				btnAddNote.setEnabled(false);
			info_view.setEnabled(false);
			
				btnExpand.setEnabled(false);
				btnSettings.setAlpha(0.5f);
				btnProbe.setAlpha(0.5f);
		    btnExpand.setAlpha(0.5f);
			calib_parent_view.setVisibility(View.VISIBLE);
			calibration_view.setVisibility(View.VISIBLE);
			detail_graphView.setVisibility(View.GONE);
			detail_tableView.setVisibility(View.GONE);
			// INVISIBLE rather than GONE keeps the GLP panels' space in the layout.
			basic_glp_view.setVisibility(View.INVISIBLE);
			detail_glp_view.setVisibility(View.INVISIBLE);
			basicContentView.setAlpha(0.5f);
			detailDisplay.setAlpha(0.5f);

				// Landscape keeps the detail display under the calibration view; portrait keeps
				// the basic one.
				if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
					detailDisplay.setVisibility(View.VISIBLE);
					basicDisplay.setVisibility(View.GONE);
					basicContentView.setVisibility(View.GONE);
				}else {
					detailDisplay.setVisibility(View.GONE);
					basicDisplay.setVisibility(View.VISIBLE);
					basicContentView.setVisibility(View.VISIBLE);
				}

				// The last beaker is dimmed to 0.4 only for device type 981032 with a non-blank
				// probe type missing from FIVE_POINT_CALIBRATION_MODEL_HALO_2. A blank probe type
				// or any other device type leaves it at full alpha.
				if ((!ConnectedDevice.getInstance().getProbeType().trim().equals("")) && (ConnectedDevice.getInstance().getDevicetype() == 981032)) {
					if (GlobalData.FIVE_POINT_CALIBRATION_MODEL_HALO_2.contains(ConnectedDevice.getInstance().getProbeType().trim())) {
						rel_last_beaker.setAlpha(1.0f);
						rel_glp_last_beaker_probeone.setAlpha(1.0f);
					} else {
						rel_last_beaker.setAlpha(0.4f);
						rel_glp_last_beaker_probeone.setAlpha(0.4f);
					}
				} else {
					rel_last_beaker.setAlpha(1.0f);
					rel_glp_last_beaker_probeone.setAlpha(1.0f);
				}
			// Marks this probe's panel as expanded while calibrating.
			this.isExpanded = true;
			break;
			case 2:

				btnProbe2.setEnabled(false);
				btnSettings2.setEnabled(false);

				btnAddNote2.setEnabled(false);
			info_view2.setEnabled(false);
			
				btnExpand2.setEnabled(false);
				btnSettings2.setAlpha(0.5f);
				btnProbe2.setAlpha(0.5f);
		    btnExpand2.setAlpha(0.5f);
			calib_parent_view.setVisibility(View.VISIBLE);
			calibration_view.setVisibility(View.VISIBLE);
			detail_graphView2.setVisibility(View.GONE);
			detail_tableView2.setVisibility(View.GONE);
			basic_glp_view2.setVisibility(View.INVISIBLE);
			detail_glp_view2.setVisibility(View.INVISIBLE);
			basicContentView2.setAlpha(0.5f);
			detailDisplay2.setAlpha(0.5f);

				if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
					detailDisplay2.setVisibility(View.VISIBLE);
					basicDisplay2.setVisibility(View.GONE);
					basicContentView2.setVisibility(View.GONE);
				}else {
					detailDisplay2.setVisibility(View.GONE);
					basicDisplay2.setVisibility(View.VISIBLE);
					basicContentView2.setVisibility(View.VISIBLE);
				}

				// rel_last_beaker is shared, so this result overwrites whatever probe one set.
				if ((!ConnectedDevice2.getInstance().getProbeType().trim().equals("")) && (ConnectedDevice2.getInstance().getDevicetype() == 981032)) {
					if (GlobalData.FIVE_POINT_CALIBRATION_MODEL_HALO_2.contains(ConnectedDevice2.getInstance().getProbeType().trim())) {
						rel_last_beaker.setAlpha(1.0f);
						rel_glp_last_beaker_probetwo.setAlpha(1.0f);
					} else {
						rel_last_beaker.setAlpha(0.4f);
						rel_glp_last_beaker_probetwo.setAlpha(0.4f);
					}
				} else {
					rel_last_beaker.setAlpha(1.0f);
					rel_glp_last_beaker_probetwo.setAlpha(1.0f);
				}
			this.isExpanded2 = true;
			break;
		}

		customizeViews();
	}

/**
 * Measurement screen for up to two probes. It handles panel expansion, notes, probe settings,
 * manual temperature, and the confirm, save, cancel and clear steps of calibration.
 */

    @Override
    public void onClick(View v) {
        SharedPreferences mPref = getActivity().getSharedPreferences(
                "PREFERENCE_DATA", Context.MODE_PRIVATE);
        SharedPreferences.Editor mEdit = mPref.edit();

        switch (v.getId()) {
            case R.id.btnExpand_probone:
                /*****1st device******/
                if (mPref.getBoolean("expand1", false)) {
                    if (ManagerActivity.isProbeConnected || GlobalData.isOtherConnected == true) {
                        mEdit.putBoolean("expand1", false);
                    }
                    if (ManagerActivity.isProbeConnected2 || GlobalData.isOtherConnected2 == true) {
                        mEdit.putBoolean("expand2", false);
                        rel_probtwo.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (ManagerActivity.isProbeConnected || GlobalData.isOtherConnected == true) {
                        mEdit.putBoolean("expand1", true);
                        rel_probone.setVisibility(View.VISIBLE);
                    }
                    if (ManagerActivity.isProbeConnected2 || GlobalData.isOtherConnected2 == true) {
                        mEdit.putBoolean("expand2", false);
                        rel_probtwo.setVisibility(View.GONE);
                    }
                }
                // apply() updates the in-memory preferences at once, so the reads that follow
                // already see the new expand1/expand2 values.
                mEdit.apply();
                onPreferenceRead(false);
                readConfigFromSharedPreferences();
                customizeViews();
                break;

            case R.id.btnExpand_probtwo:
                /*****1st device******/
                if (mPref.getBoolean("expand2", false)) {
                    if (ManagerActivity.isProbeConnected || GlobalData.isOtherConnected == true) {
                        mEdit.putBoolean("expand1", false);
                        rel_probone.setVisibility(View.VISIBLE);
                    }
                    /******2nd device*****/
                    if (ManagerActivity.isProbeConnected2 || GlobalData.isOtherConnected2 == true) {
                        mEdit.putBoolean("expand2", false);
                    }
                } else {
                    /******1st device******/
                    if (ManagerActivity.isProbeConnected || GlobalData.isOtherConnected == true) {
                        mEdit.putBoolean("expand1", false);
                        rel_probone.setVisibility(View.GONE);
                    }
                    /******2nd device*****/
                    if (ManagerActivity.isProbeConnected2 || GlobalData.isOtherConnected2 == true) {
                        mEdit.putBoolean("expand2", true);
                        rel_probtwo.setVisibility(View.VISIBLE);
                    }
                }
                mEdit.apply();
                onPreferenceRead(false);
                readConfigFromSharedPreferences();
                customizeViews();
                break;

            case R.id.btnAddNote_probone:
                // The note layout is hidden before the dialog opens.
                addNoteLayout.setVisibility(View.INVISIBLE);
                showAddNoteDialog(SELECTED_READING, 1);
                break;

            case R.id.btnAddNote_probtwo:
                addNoteLayout2.setVisibility(View.INVISIBLE);
                showAddNoteDialog(SELECTED_READING, 2);
                break;

            case R.id.btnProbe_probone:
                mMeasurementListener.setAnnotationState(true);
                break;

            case R.id.btnProbe_probtwo:
                mMeasurementListener.setAnnotationState2(true);
                break;

            case R.id.btnSettings_probone:
                if (mMeasurementListener != null) {
                    // A device of type 981032 opens probe settings only while its measurement mode
                    // is "M". In any other mode a calibration-in-progress toast is shown.
                    if (ConnectedDevice.getInstance().getDevicetype() == 981032) {
                        if (ManagerActivity.instance().otherDevicesViewModel.getMeasurementMode().equals("M")) {
                            mMeasurementListener.probeSettingsTriggered();
                        } else {
                            Toast.makeText(getActivity(), R.string.str_cal_progress, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        mMeasurementListener.probeSettingsTriggered();
                    }
                }
                break;

            case R.id.btnSettings_probtwo:
                if (mMeasurementListener != null) {
                    if (ConnectedDevice2.getInstance().getDevicetype() == 981032) {
                        if (ManagerActivity.instance().otherDevicesViewModel.getMeasurementMode2().equals("M")) {
                            mMeasurementListener.probeSettingsTriggered2();
                        } else {
                            Toast.makeText(getActivity(), R.string.str_cal_progress, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        mMeasurementListener.probeSettingsTriggered2();
                    }
                }
                break;

            case R.id.tv_tempVal_detail_probone:
            case R.id.tv_tempVal_basic_probone:
                // Manual temperature entry opens only when MTC is turned off. An unset preference
                // counts as enabled, so nothing opens.
                if (!getActivity().getSharedPreferences(
                        "PREFERENCE_DATA", Context.MODE_PRIVATE).getBoolean("IS_MTC_ENABLED", true)) {
                    openmanualtemp(1);
                }
                break;

            case R.id.tv_tempVal_detail_probtwo:
            case R.id.tv_tempVal_basic_probtwo:

                if (!getActivity().getSharedPreferences(
                        "PREFERENCE_DATA", Context.MODE_PRIVATE).getBoolean("IS_MTC_ENABLED2", true)) {
                    openmanualtemp(2);
                }
                break;

            case R.id.btn_confirm_buffer:
                // One lastTimeClicked is shared by the confirm, save, cancel and clear buttons, so
                // a tap on any of them blocks all four for interval ms. If interval is 0 or less,
                // nothing is ever blocked.
                if (SystemClock.elapsedRealtime() - lastTimeClicked < interval) {
                    return;
                }
                lastTimeClicked = SystemClock.elapsedRealtime();
                // These flags and button states change even when neither probe is in calibration
                // mode.
                CalibrationProcessData.getInstance().buffer_confirmed = true;
                btn_save_calibration.setEnabled(true);
                btn_confirm_buffer.setEnabled(false);
                // Probe one is checked first. If both probes report calibration mode, only probe
                // one's buffer is confirmed.
                if (mCalibListener.isCalibrationMode()) {
                    if (ConnectedDevice.getInstance().getDevicetype() == 981032) {
                        ManagerActivity.instance().isCalibSessionStartedOther = true;
                        mCalibListener.confirmBuffer();
                    } else {
                        mCalibListener.clearBufferCounter(1);
                    }
                } else if (mCalibListener.isCalibrationMode2()) {
                    if (ConnectedDevice2.getInstance().getDevicetype() == 981032) {
                        ManagerActivity.instance().isCalibSessionStartedOther2 = true;
                        System.out.println(">>>>>>>>>>>>>>CMD_CAL_EXIT measure " + ManagerActivity.instance().isCalibSessionStartedOther2);
                        mCalibListener.confirmBuffer2();
                    } else {
                        mCalibListener.clearBufferCounter(2);
                    }
                }

                break;

            case R.id.btn_save_calibration:

                if (SystemClock.elapsedRealtime() - lastTimeClicked < interval) {
                    return;
                }
                lastTimeClicked = SystemClock.elapsedRealtime();

                System.out.println("btnsave");
                basicContentView.setAlpha(1.0f);
                // The local save runs only for devices whose type is not 981032. A 981032 device
                // ends calibration through the "set cal exit" command further down. glpDataset1 is
                // assigned before the save call, and glpDataset2 and glpDataset3 after it.
                if (ConnectedDevice.getInstance().getDevicetype() != 981032 && mCalibListener.isCalibrationMode()) {

                    ((ManagerActivity) getActivity()).glpDataset1 = glpDataset;
                    saveCalibration();
                    ((ManagerActivity) getActivity()).glpDataset2 = glpDataset;
                    ((ManagerActivity) getActivity()).glpDataset3 = glpDataset;

                } else if (ConnectedDevice2.getInstance().getDevicetype() != 981032
                        && mCalibListener.isCalibrationMode2()) {
                    System.out.println(">>device 2 calibration HALO");
                    ((ManagerActivity) getActivity()).glpDataset1 = glpDataset;
                    saveCalibration2();
                    ((ManagerActivity) getActivity()).glpDataset2 = glpDataset;
                    ((ManagerActivity) getActivity()).glpDataset3 = glpDataset;
                }

                if (mCalibListener.isCalibrationMode()) {

                    // The calibrating flag is cleared before updateLastView(1) runs.
                    ProbeConfiguration.getInstance().setCalibrating(false);
                    updateLastView(1);

                    if (ConnectedDevice.getInstance().getDevicetype() == 981032) {

                        mCalibListener.onCalibrationMode(false);
                        basicContentView.setAlpha(1.0f);
                        // new Handler() uses the looper of the thread running onClick. The exit
                        // command therefore runs 50 ms later, after this click has turned
                        // calibration mode off and updated the views.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ManagerActivity.instance().otherDevicesViewModel.sendCommands("set cal exit", 1);
                            }
                        }, 50L);


                    } else {
                        Memento.getInstance().setCalibrating(false);
                        mCalibListener.onCalibrationMode(false);


                    }
                    // After a save the probe panel goes back to its collapsed state.
                    isExpanded = false;
                } else if (mCalibListener.isCalibrationMode2()) {

                    ProbeConfiguration.getInstance2().setCalibrating(false);
                    updateLastView(2);
                    if (ConnectedDevice2.getInstance().getDevicetype() == 981032) {

                        mCalibListener.onCalibrationMode2(false);
                        basicContentView2.setAlpha(1.0f);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ManagerActivity.instance().otherDevicesViewModel.sendCommands("set cal exit", 2);
                            }
                        }, 50L);

                    } else {
                        Memento.getInstance2().setCalibrating(false);
                        mCalibListener.onCalibrationMode2(false);
                    }
                    isExpanded2 = false;
                }
                isBufferClearedManually = false;
                customizeViews();
                break;

            case R.id.btn_cancel_calibration:

                if (SystemClock.elapsedRealtime() - lastTimeClicked < interval) {
                    return;
                }
                lastTimeClicked = SystemClock.elapsedRealtime();

                isBufferClearedManually = false;
                if (mCalibListener.isCalibrationMode()) {
                    if (ConnectedDevice.getInstance().getDevicetype() == 981032) {
                        mCalibListener.onCalibrationMode(false);
                        basicContentView.setAlpha(1.0f);
                        // The exit command on cancel is posted with a 2 ms delay, not the 50 ms
                        // used on save.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ManagerActivity.instance().otherDevicesViewModel.sendCommands("set cal exit", 1);
                            }
                        }, 2L);
                    } else {
                        // The same revertPreviousCalibration() call, with no probe number, is used
                        // for both probes.
                        ManagerActivity.instance().revertPreviousCalibration();

                        Memento.getInstance().setCalibrating(false);
                        ProbeConfiguration.getInstance().setCalibrating(false);
                        mCalibListener.onCalibrationMode(false);
                        basicContentView.setAlpha(1.0f);
                    }
                } else if (mCalibListener.isCalibrationMode2()) {

                    if (ConnectedDevice2.getInstance().getDevicetype() == 981032) {
                        mCalibListener.onCalibrationMode2(false);
                        basicContentView2.setAlpha(1.0f);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ManagerActivity.instance().otherDevicesViewModel.sendCommands("set cal exit", 2);
                            }
                        }, 2L);
                    } else {
                        ManagerActivity.instance().revertPreviousCalibration();

                        Memento.getInstance2().setCalibrating(false);
                        ProbeConfiguration.getInstance2().setCalibrating(false);
                        mCalibListener.onCalibrationMode2(false);
                        basicContentView2.setAlpha(1.0f);
                    }
                }
                // Cancelling drops the cleared state set by clearUserSavedCalibrations.
                isclear = false;
                // onResume() is called directly so the screen is rebuilt after the calibration is
                // cancelled.
                onResume();
                break;
            case R.id.btn_clear_calibration:
                if (SystemClock.elapsedRealtime() - lastTimeClicked < interval) {
                    return;
                }
                lastTimeClicked = SystemClock.elapsedRealtime();

                if (mCalibListener.isCalibrationMode()) {

                    if (ConnectedDevice.getInstance().getDevicetype() == 981032) {
                        clearCalibrations(1);
                    } else {

                        clearUserSavedCalibrations(1);

                    }
                } else if (mCalibListener.isCalibrationMode2()) {
                    System.out.println(">>device2 clear calib");
                    if (ConnectedDevice2.getInstance().getDevicetype() == 981032) {
                        clearCalibrations(2);
                    } else {


                        clearUserSavedCalibrations(2);
                    }

                }

                break;
        }
    }

    /**
     * Asks for confirmation, then sends "set cal clear" to probe Type after 50 ms. Type is 1 or 2.
     * The command is sent only if that probe is still in calibration mode when OK is pressed. Any
     * other Type does nothing.
     */
    private void clearCalibrations(int Type) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setMessage(R.string.user_calibration_clear_msg);
        dialog.setTitle(R.string.user_calibration_clear_title);

        bDialog = dialog.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only a positive button is set, so this check always passes.
                if (which == AlertDialog.BUTTON_POSITIVE) {
                    switch (Type) {
                        case 1:
                            if (mCalibListener.isCalibrationMode()) {
                                // Marks the device calibration session as started before the clear
                                // command is sent.
                                ManagerActivity.instance().isCalibSessionStartedOther = true;
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        ManagerActivity.instance().otherDevicesViewModel.sendCommands("set cal clear", Type);
                                    }
                                }, 50L);
                            }
                            break;
                        case 2:

                            if (mCalibListener.isCalibrationMode2()) {
                                ManagerActivity.instance().isCalibSessionStartedOther2 = true;
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        ManagerActivity.instance().otherDevicesViewModel.sendCommands("set cal clear", Type);
                                    }
                                }, 50L);
                            }
                            break;

                    }

                }
            }
        })
                .show();
    }

    /**
     * Asks for confirmation, then resets the stored user calibration of probe Type locally.
     * Nothing is sent to the device. This is the path for devices not of type 981032.
     */
    private void clearUserSavedCalibrations(int Type) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setMessage(R.string.user_calibration_clear_msg);
        dialog.setTitle(R.string.user_calibration_clear_title);

        bDialog = dialog.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                CalBuffer[] calData = null;
                if (which == AlertDialog.BUTTON_POSITIVE) {
                    switch (Type) {
                        case 1:
                            // The calibration point index and the marked-buffer count go back to 0
                            // along with the slots below.
                            Memento.getInstance().setCalPointIndex((short) 0);
                            Memento.getInstance().setMarkedBuffers(0);
                            calData = Memento.getInstance().getPX().getCal_data().getBuf();
                            break;
                        case 2:
                            Memento.getInstance2().setCalPointIndex((short) 0);
                            Memento.getInstance2().setMarkedBuffers(0);
                            calData = Memento.getInstance2().getPX().getCal_data().getBuf();
                            break;
                    }
                    // Type must be 1 or 2, or calData is still null here. The buffer array must
                    // hold at least five entries. Each slot goes back to status 0 with zero mV,
                    // buffer, buffer at 25, temperature and time.
                    for (int index = 0; index < 5; index++) {
                        calData[index].setStatus((short) 0);
                        calData[index].setmV(0.0f);
                        calData[index].setBuff(0.0f);
                        calData[index].setBuff25(0.0f);
                        calData[index].setT_k(0.0f);
                        calData[index].setTime(0);

                    }


                    isBufferClearedManually = true;
                    // Save is enabled so the cleared calibration can be stored without confirming
                    // a new buffer.
                    btn_save_calibration.setEnabled(true);
                    isclear = true;

                }
            }
        })
                .show();
    }

/**
 * Measurement screen for up to two devices. Every field or view ending in 2 belongs to the second
 * device and is driven by the matching "2" listener and adapter calls.
 */


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.e("Density",""+getResources().getDisplayMetrics().density);

        // For these three default languages the process-wide default locale is replaced before the
        // views are customised. Later formatting anywhere in the app then uses the replacement
        // locale, not the system one.
        if(Locale.getDefault().getLanguage().equals("fa")|| Locale.getDefault().getLanguage().equals("ur") || Locale.getDefault().getLanguage().equals("ar"))
        {
            Locale locale = new Locale("en", "US");

            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            // The new Configuration carries only the locale. Passing null keeps the current
            // display metrics.
            getActivity().getResources().updateConfiguration(config, null);
        }


        // Runs after the locale switch, so it sees the replaced locale. The orientation-specific
        // visibility below is applied after it.
        customizeViews();

        // 2 and 1 are Configuration.ORIENTATION_LANDSCAPE and ORIENTATION_PORTRAIT. Any other
        // value, such as undefined (0), leaves views and axis styles untouched.
        if(newConfig.orientation == 2)   //Landscape
        {

            // Device 2 panels are rearranged only when device 1 is not in calibration mode. While
            // device 1 calibrates, device 2 keeps its current layout.
            if (mCalibListener.isCalibrationMode()) {
                basicDisplay.setVisibility(View.GONE);
                basicContentView.setVisibility(View.GONE);
                detailDisplay.setVisibility(View.VISIBLE);
                // Probe type 5 with subtype 0 overrides the VISIBLE set just above. In landscape
                // calibration that probe shows neither the basic nor the detail panel.
                if (ProbeConfiguration.getInstance().getPtype() == 5 && ProbeConfiguration.getInstance().getPsubtype() == 0)
                {
                    detailDisplay.setVisibility(View.GONE);
                }
                else {
                    detailDisplay.setVisibility(View.VISIBLE);
                }

            } else {
                if (mCalibListener.isCalibrationMode2()) {
                    basicDisplay2.setVisibility(View.GONE);
                    basicContentView2.setVisibility(View.GONE);
                    detailDisplay2.setVisibility(View.VISIBLE);

                    if (ProbeConfiguration.getInstance().getPtype() == 5 && ProbeConfiguration.getInstance().getPsubtype() == 0)
                    {
                        detailDisplay2.setVisibility(View.GONE);
                    }
                    else {
                        detailDisplay2.setVisibility(View.VISIBLE);
                    }

                }
            }
            if(AndroidDeviceInfo.getInstance(getActivity()).isTablet()) {

            }
            // Only xAxis is null-checked. yAxis and tempAxis are assumed to exist whenever it
            // does, otherwise this block throws.
            if(xAxis != null) {
                // Landscape sizes: tablets get 12 for tick labels and 14 for titles, phones get 11
                // and 10.
                if(AndroidDeviceInfo.getInstance(getActivity()).isTablet()){
                    xAxis.getStyle().getTickStyle().setLabelTextSize(12);
                    xAxis.getStyle().getTitleStyle().setTextSize(14);
                    yAxis.getStyle().getTickStyle().setLabelTextSize(12);
                    yAxis.getStyle().getTitleStyle().setTextSize(14);
                    tempAxis.getStyle().getTickStyle().setLabelTextSize(12);
                    tempAxis.getStyle().getTitleStyle().setTextSize(14);
                }
                else{
                    xAxis.getStyle().getTickStyle().setLabelTextSize(11);
                    xAxis.getStyle().getTitleStyle().setTextSize(10);
                    yAxis.getStyle().getTickStyle().setLabelTextSize(11);
                    yAxis.getStyle().getTitleStyle().setTextSize(10);
                    tempAxis.getStyle().getTickStyle().setLabelTextSize(11);
                    tempAxis.getStyle().getTitleStyle().setTextSize(10);
                }


            }
            // Same sizes as device 1, applied independently, so one chart may be styled while the
            // other does not exist yet.
            if(xAxis2 != null) {
                if(AndroidDeviceInfo.getInstance(getActivity()).isTablet()){
                    xAxis2.getStyle().getTickStyle().setLabelTextSize(12);
                    xAxis2.getStyle().getTitleStyle().setTextSize(14);
                    yAxis2.getStyle().getTickStyle().setLabelTextSize(12);
                    yAxis2.getStyle().getTitleStyle().setTextSize(14);
                    tempAxis2.getStyle().getTickStyle().setLabelTextSize(12);
                    tempAxis2.getStyle().getTitleStyle().setTextSize(14);
                }
                else{
                    xAxis2.getStyle().getTickStyle().setLabelTextSize(11);
                    xAxis2.getStyle().getTitleStyle().setTextSize(10);
                    yAxis2.getStyle().getTickStyle().setLabelTextSize(11);
                    yAxis2.getStyle().getTitleStyle().setTextSize(10);
                    tempAxis2.getStyle().getTickStyle().setLabelTextSize(11);
                    tempAxis2.getStyle().getTitleStyle().setTextSize(10);
                }


            }


        }
        else if(newConfig.orientation == 1) //Portrait
        {
            if (mCalibListener.isCalibrationMode()) {
                basicDisplay.setVisibility(View.VISIBLE);
                basicContentView.setVisibility(View.VISIBLE);
                detailDisplay.setVisibility(View.GONE);
                // Both branches hide the detail panel, so in portrait calibration only the basic
                // panel shows, whatever the probe type.
                if (ProbeConfiguration.getInstance().getPtype() == 5 && ProbeConfiguration.getInstance().getPsubtype() == 0)
                {
                    detailDisplay.setVisibility(View.GONE);
                }
                else {
                    detailDisplay.setVisibility(View.GONE);
                }

            } else {
                if (mCalibListener.isCalibrationMode2()) {
                    basicDisplay2.setVisibility(View.VISIBLE);
                    basicContentView2.setVisibility(View.VISIBLE);
                    detailDisplay2.setVisibility(View.GONE);

                    if (ProbeConfiguration.getInstance().getPtype() == 5 && ProbeConfiguration.getInstance().getPsubtype() == 0)
                    {
                        detailDisplay2.setVisibility(View.GONE);
                    }
                    else {
                        detailDisplay2.setVisibility(View.GONE);
                    }

                }
            }
            if(AndroidDeviceInfo.getInstance(getActivity()).isTablet()) {

            }
            if(xAxis != null) {
                // Portrait tablet sizes are 10 for tick labels and 12 for titles.
                if(AndroidDeviceInfo.getInstance(getActivity()).isTablet()){
                    xAxis.getStyle().getTickStyle().setLabelTextSize(10);
                    xAxis.getStyle().getTitleStyle().setTextSize(12);
                    yAxis.getStyle().getTickStyle().setLabelTextSize(10);
                    yAxis.getStyle().getTitleStyle().setTextSize(12);
                    tempAxis.getStyle().getTickStyle().setLabelTextSize(10);
                    tempAxis.getStyle().getTitleStyle().setTextSize(12);
                }
                else{
                    // These are exact float comparisons on density. Every branch, including the
                    // fallback, sets size 8, so all non-tablet portrait charts end up at 8.
                    if(getResources().getDisplayMetrics().density == 1.0)
                    {
                        xAxis.getStyle().getTickStyle().setLabelTextSize(8);
                        xAxis.getStyle().getTitleStyle().setTextSize(8);
                        yAxis.getStyle().getTickStyle().setLabelTextSize(8);
                        yAxis.getStyle().getTitleStyle().setTextSize(8);
                        tempAxis.getStyle().getTickStyle().setLabelTextSize(8);
                        tempAxis.getStyle().getTitleStyle().setTextSize(8);
                    }
                    else if(getResources().getDisplayMetrics().density == 1.5)
                    {
                        xAxis.getStyle().getTickStyle().setLabelTextSize(8);
                        xAxis.getStyle().getTitleStyle().setTextSize(8);
                        yAxis.getStyle().getTickStyle().setLabelTextSize(8);
                        yAxis.getStyle().getTitleStyle().setTextSize(8);
                        tempAxis.getStyle().getTickStyle().setLabelTextSize(8);
                        tempAxis.getStyle().getTitleStyle().setTextSize(8);
                    }
                   else if(getResources().getDisplayMetrics().density == 2.0)
                    {
                        xAxis.getStyle().getTickStyle().setLabelTextSize(8);
                        xAxis.getStyle().getTitleStyle().setTextSize(8);
                        yAxis.getStyle().getTickStyle().setLabelTextSize(8);
                        yAxis.getStyle().getTitleStyle().setTextSize(8);
                        tempAxis.getStyle().getTickStyle().setLabelTextSize(8);
                        tempAxis.getStyle().getTitleStyle().setTextSize(8);
                    }
                    else if(getResources().getDisplayMetrics().density == 3.0)
                    {
                        xAxis.getStyle().getTickStyle().setLabelTextSize(8);
                        xAxis.getStyle().getTitleStyle().setTextSize(8);
                        yAxis.getStyle().getTickStyle().setLabelTextSize(8);
                        yAxis.getStyle().getTitleStyle().setTextSize(8);
                        tempAxis.getStyle().getTickStyle().setLabelTextSize(8);
                        tempAxis.getStyle().getTitleStyle().setTextSize(8);
                    }
                    else
                    {
                        xAxis.getStyle().getTickStyle().setLabelTextSize(8);
                        xAxis.getStyle().getTitleStyle().setTextSize(8);
                        yAxis.getStyle().getTickStyle().setLabelTextSize(8);
                        yAxis.getStyle().getTitleStyle().setTextSize(8);
                        tempAxis.getStyle().getTickStyle().setLabelTextSize(8);
                        tempAxis.getStyle().getTitleStyle().setTextSize(8);
                    }

                }

            }
            if(xAxis2 != null) {
                if(AndroidDeviceInfo.getInstance(getActivity()).isTablet()){
                    xAxis2.getStyle().getTickStyle().setLabelTextSize(10);
                    xAxis2.getStyle().getTitleStyle().setTextSize(12);
                    yAxis2.getStyle().getTickStyle().setLabelTextSize(10);
                    yAxis2.getStyle().getTitleStyle().setTextSize(12);
                    tempAxis2.getStyle().getTickStyle().setLabelTextSize(10);
                    tempAxis2.getStyle().getTitleStyle().setTextSize(12);
                }
                else{
                    if(getResources().getDisplayMetrics().density == 1.0)
                    {
                        xAxis2.getStyle().getTickStyle().setLabelTextSize(8);
                        xAxis2.getStyle().getTitleStyle().setTextSize(8);
                        yAxis2.getStyle().getTickStyle().setLabelTextSize(8);
                        yAxis2.getStyle().getTitleStyle().setTextSize(8);
                        tempAxis2.getStyle().getTickStyle().setLabelTextSize(8);
                        tempAxis2.getStyle().getTitleStyle().setTextSize(8);
                    }
                    else if(getResources().getDisplayMetrics().density == 1.5)
                    {
                        xAxis2.getStyle().getTickStyle().setLabelTextSize(8);
                        xAxis2.getStyle().getTitleStyle().setTextSize(8);
                        yAxis2.getStyle().getTickStyle().setLabelTextSize(8);
                        yAxis2.getStyle().getTitleStyle().setTextSize(8);
                        tempAxis2.getStyle().getTickStyle().setLabelTextSize(8);
                        tempAxis2.getStyle().getTitleStyle().setTextSize(8);
                    }
                    else if(getResources().getDisplayMetrics().density == 2.0)
                    {
                        xAxis2.getStyle().getTickStyle().setLabelTextSize(8);
                        xAxis2.getStyle().getTitleStyle().setTextSize(8);
                        yAxis2.getStyle().getTickStyle().setLabelTextSize(8);
                        yAxis2.getStyle().getTitleStyle().setTextSize(8);
                        tempAxis2.getStyle().getTickStyle().setLabelTextSize(8);
                        tempAxis2.getStyle().getTitleStyle().setTextSize(8);
                    }
                    else if(getResources().getDisplayMetrics().density == 3.0)
                    {
                        xAxis2.getStyle().getTickStyle().setLabelTextSize(8);
                        xAxis2.getStyle().getTitleStyle().setTextSize(8);
                        yAxis2.getStyle().getTickStyle().setLabelTextSize(8);
                        yAxis2.getStyle().getTitleStyle().setTextSize(8);
                        tempAxis2.getStyle().getTickStyle().setLabelTextSize(8);
                        tempAxis2.getStyle().getTitleStyle().setTextSize(8);
                    }
                    else
                    {
                        xAxis2.getStyle().getTickStyle().setLabelTextSize(8);
                        xAxis2.getStyle().getTitleStyle().setTextSize(8);
                        yAxis2.getStyle().getTickStyle().setLabelTextSize(8);
                        yAxis2.getStyle().getTitleStyle().setTextSize(8);
                        tempAxis2.getStyle().getTickStyle().setLabelTextSize(8);
                        tempAxis2.getStyle().getTitleStyle().setTextSize(8);
                    }

                }

            }


        }
    }




    /**
     * Shows the note editor for the reading at position in device deviceCount's log. A dialog is
     * not stacked while one from cDialog is still showing.
     */
    private void showAddNoteDialog(final int position,final int deviceCount) {
        if(cDialog == null || !cDialog.isShowing()) {
            View view = getActivity().getLayoutInflater().inflate(R.layout.add_note, null);
            final EditText etNote = (EditText) view.findViewById(R.id.et_note);
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    getActivity()
            );
            builder.setView(view);
            // Not cancelable, so back and outside touches do nothing. The dialog closes only
            // through OK or Cancel.
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.btn_ok,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            try
                            {
                                // Only 1 and 2 are handled. Any other count closes the dialog
                                // without saving.
                                switch (deviceCount)
                                {
                                    case 1:
                                    {
                                        // The note is written into the LogData held by mAdapter.
                                        // Both the plain and the tagged shared adapters are then
                                        // refreshed so each list redraws it.
                                        LogData log = (LogData) mAdapter.getLogs().get(position);
                                        // Trimmed, so a note of only spaces is stored as an empty
                                        // string.
                                        log.note = etNote.getText().toString().trim();
                                        LogDataListAdapter.getInstance(getActivity()).notifyDataSetChanged();
                                        LogTaggedDataListAdapter.getInstance(getActivity()).notifyDataSetChanged();
                                    }
                                    break;
                                    case 2:
                                    {
                                        LogData log2 = (LogData) mAdapter2.getLogs().get(position);
                                        log2.note = etNote.getText().toString().trim();
                                        LogDataListAdapter2.getInstance(getActivity()).notifyDataSetChanged();
                                        LogTaggedDataListAdapter2.getInstance(getActivity()).notifyDataSetChanged();
                                    }
                                    break;
                                }

                            }
                            catch (Exception e){}
                        }
                    }
            );
            builder.setNegativeButton(R.string.btn_cancel,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {

                        }
                    }
            );
            builder.setTitle(R.string.add_note_title);
            cDialog =builder.show();

        }


    }
    /**
     * Highlights the readings of each device whose annotation state is on. Both devices can be
     * highlighted in one call.
     */
    private void addNoteImplementation(final int position) {


        if(mMeasurementListener.getAnnotationState2())
        {
            // Cancels a pending hide, so a repeat tap restarts the 2000 ms window. resetColor2 is
            // not cancelled, so an earlier reset can restore the colour before 950 ms after the
            // latest tap.
            handler.removeCallbacks(addNoteInvisible2);
            addNoteLayout2.setVisibility(View.VISIBLE);
            // Same colour for value, unit and stability text in both detail and basic panels, so
            // the highlight shows whichever panel is visible.
            int highlight_color = getResources().getColor(R.color.item_activated_text_color);

            tv_pHValue_detail2.setTextColor(highlight_color);
            tv_TEMP_unit2.setTextColor(highlight_color);
            tv_PH_unit2.setTextColor(highlight_color);

            tv_tempValue_detail2.setTextColor(highlight_color);
            tv_stable_detail2.setTextColor(highlight_color);
            tv_pHValue_basic2.setTextColor(highlight_color);

            tv_temp_Unit_basic2.setTextColor(highlight_color);
            tv_pH_Unit_basic2.setTextColor(highlight_color);

            tv_tempValue_basic2.setTextColor(highlight_color);
            tv_stable_basic2.setTextColor(highlight_color);

            SELECTED_READING = position;
            handler.postDelayed(resetColor2, 950); // after 950 ms the text color is reset
            handler.postDelayed(addNoteInvisible2, 2000); // after 2000 ms the add-note layout is hidden
        }

        if(mMeasurementListener.getAnnotationState())
        {
            // Device 1 mirrors the device 2 block above with its own runnables. Its hide timer
            // restarts on each tap, its colour reset does not.
            handler.removeCallbacks(addNoteInvisible);
            addNoteLayout.setVisibility(View.VISIBLE);
            int highlight_color = getResources().getColor(R.color.item_activated_text_color);

            tv_pHValue_detail.setTextColor(highlight_color);
            tv_TEMP_unit.setTextColor(highlight_color);
            tv_PH_unit.setTextColor(highlight_color);

            tv_tempValue_detail.setTextColor(highlight_color);
            tv_stable_detail.setTextColor(highlight_color);
            tv_pHValue_basic.setTextColor(highlight_color);

            tv_temp_Unit_basic.setTextColor(highlight_color);
            tv_pH_Unit_basic.setTextColor(highlight_color);

            tv_tempValue_basic.setTextColor(highlight_color);
            tv_stable_basic.setTextColor(highlight_color);

            SELECTED_READING = position;
            handler.postDelayed(resetColor, 950); // after 950 ms the text color is reset
            handler.postDelayed(addNoteInvisible, 2000); // after 2000 ms the add-note layout is hidden
        }


    }

    // Restores the view mode (0 basic, 1 graph, 2 table) last saved for each device
    private void updateLastView(int listPosition)
    {
        // Both devices' modes come from the same private preferences file, under separate keys.
        SharedPreferences pref =  getActivity().getSharedPreferences("PREFERENCE_DATA", Context.MODE_PRIVATE);
        // A missing key defaults to 0, so a device with no saved mode opens in basic view.
        int lastMode = pref.getInt(getResources().getString(R.string.pref_view_key), 0);
        int lastMode2 = pref.getInt(getResources().getString(R.string.pref_view_key2), 0);

        // Values other than 0, 1 and 2 are ignored and leave the current view as it is.
        switch(lastMode)
        {
            case 0:
                enableBasicView(1,false);
                break;
            case 1:
                enableGraphView(1,false);
                break;
            case 2:
                updateTableViewSettings(false);
                break;
        }



        switch(lastMode2)
        {
            case 0:
                enableBasicView(2,false);
                break;
            case 1:
                enableGraphView(2,false);
                break;
            case 2:
                // Table mode takes no device number, so when both devices saved mode 2 the same
                // call runs twice.
                updateTableViewSettings(false);
                break;
        }

    }

/**
 * Measurement screen for two probes. Every field or preference key ending in 2 belongs to the
 * second probe, and the unsuffixed one to the first. The methods below read the "PREFERENCE_DATA"
 * file through getActivity() and getResources(), so they need the fragment to be attached.
 */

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

/**
 * Shows GLP calibration data for up to two probes. Fields ending in _2 belong to probe 2, and the
 * others belong to probe 1. Each probe has five beakers and four slopes, one for each pair of
 * adjacent beakers.
 */

	/**
	 * Fills the GLP section for one probe. probe must be 1 or 2; any other value reads no
	 * calibrations, and except for the initializeGLPView call in views 0 and 2, it changes no
	 * text. view 1 refreshes only the summary, while views 0 and 2 also fill the per-beaker
	 * fields. When quietCheck is true, no text is set and no reminder is shown, but the update
	 * flags and the preference read still happen.
	 */
	public void updateGlpView(final int view, final int probe, boolean quietCheck){
		UserCalibration[] oCalibrations = null;
		FactoryCalibration oFactoryCalibrations[] = null;

		if(probe == 1){
			// The five user calibrations are handled in beaker order, and index i feeds the beaker
			// i+1 fields. Every entry is dereferenced later without a null check.
			oCalibrations = new UserCalibration[5];
			oCalibrations[0] = mCalibListener.getUserCalibration1();
			oCalibrations[1] = mCalibListener.getUserCalibration2();
			oCalibrations[2] = mCalibListener.getUserCalibration3();
			oCalibrations[3] = mCalibListener.getUserCalibration4();
			oCalibrations[4] = mCalibListener.getUserCalibration5();

			// This loop has no exit other than a non-null result, so the calling thread blocks
			// here until getFactoryCalibrations(1) returns data.
			do {
				oFactoryCalibrations = ManagerActivity.getFactoryCalibrations(1);
			} while (oFactoryCalibrations == null);
		} else if(probe == 2){
			oCalibrations = new UserCalibration[5];
			oCalibrations[0] = mCalibListener.getUserCalibration1_2();
			oCalibrations[1] = mCalibListener.getUserCalibration2_2();
			oCalibrations[2] = mCalibListener.getUserCalibration3_2();
			oCalibrations[3] = mCalibListener.getUserCalibration4_2();
			oCalibrations[4] = mCalibListener.getUserCalibration5_2();

            // This loop likewise blocks the calling thread until getFactoryCalibrations(2) returns
            // data.
            do {
				oFactoryCalibrations = ManagerActivity.getFactoryCalibrations(2);
			} while (oFactoryCalibrations == null);
		}

		GlpData oGlpData = null;
		MeasurementCalculations calculations = new MeasurementCalculations();
		switch(probe){
			case 1:
				// Each probe has its own configuration, and it must match the calibrations passed
				// in for that probe.
				oGlpData = calculations.calculateGlp(ProbeConfiguration.getInstance(), oCalibrations, oFactoryCalibrations);
				break;
			case 2:
				oGlpData = calculations.calculateGlp(ProbeConfiguration.getInstance2(), oCalibrations, oFactoryCalibrations);
				break;
		}

		// The single space between the date and time patterns is required. The beaker date fields
		// split on the first space, and StringBuilder.insert with indexOf -1 would throw
		// StringIndexOutOfBoundsException if no space were there.
		compFormat = new SimpleDateFormat(GlobalData.APP_DATE_FORMAT + " " + GlobalData.APP_TIME_FORMAT, Locale.getDefault());
		Log.e("HANNA:", "" + probe + " " + updateView + " " + updateView2);
		switch (view) {
			case 0:
			case 2:
				// These views also show the per-beaker calibration details
				if (!quietCheck) initializeGLPView(probe);

		        // calculateGlp may yield null, and then the per-beaker fields keep whatever
		        // initializeGLPView left in them.
		        if(oGlpData != null) {
					switch(probe){
						case 1:
							if (!quietCheck) {
								// GLP Data
								glp_offset.setText(String.format(Locale.getDefault(), "%.1f", oGlpData.getOffset()) + " mV");
								glp_average_slope.setText(String.format(Locale.getDefault(), "%.1f", oGlpData.getAverageSlope()) + "%");
								// Last Calibration Date
								glp_last_calibration_date.setText(compFormat.format(IntervalCalculator.getLastCalibrationTime(oCalibrations[0].getPerformedAt())));
							}
							// This flag is set whenever GLP data exists, including quiet checks,
							// so it records that data was computed, not that text was shown.
							updateView = 1;
							System.out.println("View = " + view);
							break;
						case 2:
							if (!quietCheck) {
								// GLP Data
								glp_offset2.setText(String.format(Locale.getDefault(), "%.1f", oGlpData.getOffset()) + " mV");
								glp_average_slope2.setText(String.format(Locale.getDefault(), "%.1f", oGlpData.getAverageSlope()) + "%");
								// Last Calibration Date
								glp_last_calibration_date2.setText(compFormat.format(IntervalCalculator.getLastCalibrationTime(oCalibrations[0].getPerformedAt())));
							}
							updateView2 = 1;
							System.out.println("View = " + view);
							break;
					}

					// Last Calibration Date
					if (!oCalibrations[0].isValid()) {
						switch(probe){
							case 1:
								if (!quietCheck) {
									glp_last_calibration_date.setText("None");
									glp_offset.setText("--");
									glp_average_slope.setText("--");
								}
								break;
							case 2:
								if (!quietCheck) {
									glp_last_calibration_date2.setText("None");
									glp_offset2.setText("--");
									glp_average_slope2.setText("--");
								}
								break;

						}
					}

					updateDisplay();

					if (oCalibrations[0].isValid() && oCalibrations[1].isValid()) {
						// slope[i] belongs to the pair of beakers i and i+1, so both must be
						// valid. A slope of -1 or below means there is no slope to show. The (int)
						// cast truncates the value, so 98.7 is shown as "98%".
						if (oGlpData.getSlope()[0] > -1) {
							switch(probe){
								case 1:
									if (!quietCheck) {
										tv_glp_slope_val_beaker1.setText(String.valueOf((int) oGlpData.getSlope()[0]) + "%");
										tv_glp_slope_lbl_beaker1.setText(R.string.slope);
									}
									break;
								case 2:
									if (!quietCheck) {
										tv_glp_slope_val_beaker1_2.setText(String.valueOf((int) oGlpData.getSlope()[0]) + "%");
										tv_glp_slope_lbl_beaker1_2.setText(R.string.slope);
									}
									break;
							}

						}
					}
					if (oCalibrations[1].isValid() && oCalibrations[2].isValid()) {
						if (oGlpData.getSlope()[1] > -1) {
							switch(probe){
								case 1:
									if (!quietCheck) {
										tv_glp_slope_val_beaker2.setText(String.valueOf((int) oGlpData.getSlope()[1]) + "%");
										tv_glp_slope_lbl_beaker2.setText(R.string.slope);
									}
									break;
								case 2:
									if (!quietCheck) {
										tv_glp_slope_val_beaker2_2.setText(String.valueOf((int) oGlpData.getSlope()[1]) + "%");
										tv_glp_slope_lbl_beaker2_2.setText(R.string.slope);
									}
									break;
							}

						}
					}
					if (oCalibrations[2].isValid() && oCalibrations[3].isValid()) {
						if (oGlpData.getSlope()[2] > -1) {
							switch(probe){
								case 1:
									if (!quietCheck) {
										tv_glp_slope_val_beaker3.setText(String.valueOf((int) oGlpData.getSlope()[2]) + "%");
										tv_glp_slope_lbl_beaker3.setText(R.string.slope);
									}
									break;
								case 2:
									if (!quietCheck) {
										tv_glp_slope_val_beaker3_2.setText(String.valueOf((int) oGlpData.getSlope()[2]) + "%");
										tv_glp_slope_lbl_beaker3_2.setText(R.string.slope);
									}
									break;
							}
						}
					}
					if (oCalibrations[3].isValid() && oCalibrations[4].isValid()) {
						if (oGlpData.getSlope()[3] > -1) {
							switch(probe){
								case 1:
									if (!quietCheck) {
										tv_glp_slope_val_beaker4.setText(String.valueOf((int) oGlpData.getSlope()[3]) + "%");
										tv_glp_slope_lbl_beaker4.setText(R.string.slope);
									}
									break;
								case 2:
									if (!quietCheck) {
										tv_glp_slope_val_beaker4_2.setText(String.valueOf((int) oGlpData.getSlope()[3]) + "%");
										tv_glp_slope_lbl_beaker4_2.setText(R.string.slope);
									}
									break;
							}
						}
					}

					switch(probe){
						case 1:
							if (oCalibrations[0].isValid()) {
								if (!quietCheck) {
									// The buffer value is stored in thousandths, so 7010 is shown
									// as "7.01". Locale.getDefault() controls the decimal
									// separator, so some locales show "7,01".
									tv_glp_ph_beaker1.setText(String.format(Locale.getDefault(), "%.2f", (FloatVal.valueOf(String.valueOf(oCalibrations[0].getBuffer()))) / 1000f));
									// The calibration mV value is stored in hundredths, so -1234
									// is shown as "-12.3 mV".
									tv_glp_mv_beaker1.setText(String.format(Locale.getDefault(), "%.1f", (FloatVal.valueOf(String.valueOf(oCalibrations[0].getCalMv()))) / 100f) + " mV");
									// The temperature is stored in hundredths of a degree Celsius,
									// so 2500 is 25.0 °C. The unit branch below always replaces
									// this text.
									tv_glp_temp_beaker1.setText(String.format(Locale.getDefault(), "%.1f", (FloatVal.valueOf(String.valueOf(oCalibrations[0].getCalTemp()))) / 100f) + " " + "\u00b0C");
									// The newline goes before the first space, so the date part
									// sits on one line and the time part on the next. The date is
									// formatted twice, and both results must match for the split
									// to land in the right place.
									tv_glp_date_beaker1.setText(new StringBuilder(compFormat.format(IntervalCalculator.getLastCalibrationTime(oCalibrations[0].getPerformedAt()))).insert(compFormat.format(IntervalCalculator.getLastCalibrationTime(oCalibrations[0].getPerformedAt())).indexOf(" "), "\n").toString());
									//for set temperature in Fahr or Cel
									Log.e("USR CALIB", String.valueOf(oCalibrations[0].getCalTemp()));
									if (isCelcius()) {
										tv_glp_temp_beaker1.setText(String.format(Locale.getDefault(), "%.1f", (FloatVal.valueOf(String.valueOf(oCalibrations[0].getCalTemp()))) / 100f) + " " + "\u00b0C");
									} else {
										// convertToTempFahrenheit is given degrees Celsius, after
										// the hundredths have been divided out.
										float valueInFahrenheit = DataConverter.convertToTempFahrenheit((FloatVal.valueOf(String.valueOf(oCalibrations[0].getCalTemp()))) / 100f);
										tv_glp_temp_beaker1.setText(String.format(Locale.getDefault(), "%.1f", valueInFahrenheit) + " " + "\u00b0F");
									}
								}
							}
							break;

						case 2:
							if (oCalibrations[0].isValid()) {
								if (!quietCheck) {
									tv_glp_ph_beaker1_2.setText(String.format(Locale.getDefault(), "%.2f", (FloatVal.valueOf(String.valueOf(oCalibrations[0].getBuffer()))) / 1000f));
									tv_glp_mv_beaker1_2.setText(String.format(Locale.getDefault(), "%.1f", (FloatVal.valueOf(String.valueOf(oCalibrations[0].getCalMv()))) / 100f) + " mV");
									tv_glp_temp_beaker1_2.setText(String.format(Locale.getDefault(), "%.1f", (FloatVal.valueOf(String.valueOf(oCalibrations[0].getCalTemp()))) / 100f) + " " + "\u00b0C");
									tv_glp_date_beaker1_2.setText(new StringBuilder(compFormat.format(IntervalCalculator.getLastCalibrationTime(oCalibrations[0].getPerformedAt()))).insert(compFormat.format(IntervalCalculator.getLastCalibrationTime(oCalibrations[0].getPerformedAt())).indexOf(" "), "\n").toString());
									//for set temperature in Fahr or Cel
									Log.e("USR CALIB", String.valueOf(oCalibrations[0].getCalTemp()));
									// Probe 2 follows its own unit setting, isCelcius2, rather
									// than the probe 1 setting.
									if (isCelcius2()) {
										tv_glp_temp_beaker1_2.setText(String.format(Locale.getDefault(), "%.1f", (FloatVal.valueOf(String.valueOf(oCalibrations[0].getCalTemp()))) / 100f) + " " + "\u00b0C");
									} else {
										float valueInFahrenheit = DataConverter.convertToTempFahrenheit((FloatVal.valueOf(String.valueOf(oCalibrations[0].getCalTemp()))) / 100f);
										tv_glp_temp_beaker1_2.setText(String.format(Locale.getDefault(), "%.1f", valueInFahrenheit) + " " + "\u00b0F");
									}
								}
							}
							break;
					}

					switch(probe){
						case 1:
							if (oCalibrations[1].isValid()) {
								if (!quietCheck) {
									tv_glp_ph_beaker2.setText(String.format(Locale.getDefault(), "%.2f", (FloatVal.valueOf(String.valueOf(oCalibrations[1].getBuffer()))) / 1000f));
									tv_glp_mv_beaker2.setText(String.format(Locale.getDefault(), "%.1f", (FloatVal.valueOf(String.valueOf(oCalibrations[1].getCalMv()))) / 100f) + " mV");
									// This text always gets replaced by one of the unit branches
									// below, so the bare "C" is never left on screen.
									tv_glp_temp_beaker2.setText(String.format(Locale.getDefault(), "%.1f", (FloatVal.valueOf(String.valueOf(oCalibrations[1].getCalTemp()))) / 100f) + " " + "C");
									tv_glp_date_beaker2.setText(new StringBuilder(compFormat.format(IntervalCalculator.getLastCalibrationTime(oCalibrations[1].getPerformedAt()))).insert(compFormat.format(IntervalCalculator.getLastCalibrationTime(oCalibrations[1].getPerformedAt())).indexOf(" "), "\n").toString());
									//for set temperature in Fahr or Cel
									if (isCelcius()) {
										tv_glp_temp_beaker2.setText(String.format(Locale.getDefault(), "%.1f", (FloatVal.valueOf(String.valueOf(oCalibrations[1].getCalTemp()))) / 100f) + " " + "\u00b0C");
									} else {
										float valueInFahrenheit = DataConverter.convertToTempFahrenheit((FloatVal.valueOf(String.valueOf(oCalibrations[1].getCalTemp()))) / 100f);
										tv_glp_temp_beaker2.setText(String.format(Locale.getDefault(), "%.1f", valueInFahrenheit) + " " + "\u00b0F");
									}
								}
							}
							break;
						case 2:
							if (oCalibrations[1].isValid()) {
								if (!quietCheck) {
									tv_glp_ph_beaker2_2.setText(String.format(Locale.getDefault(), "%.2f", (FloatVal.valueOf(String.valueOf(oCalibrations[1].getBuffer()))) / 1000f));
									tv_glp_mv_beaker2_2.setText(String.format(Locale.getDefault(), "%.1f", (FloatVal.valueOf(String.valueOf(oCalibrations[1].getCalMv()))) / 100f) + " mV");
									tv_glp_temp_beaker2_2.setText(String.format(Locale.getDefault(), "%.1f", (FloatVal.valueOf(String.valueOf(oCalibrations[1].getCalTemp()))) / 100f) + " " + "C");
									tv_glp_date_beaker2_2.setText(new StringBuilder(compFormat.format(IntervalCalculator.getLastCalibrationTime(oCalibrations[1].getPerformedAt()))).insert(compFormat.format(IntervalCalculator.getLastCalibrationTime(oCalibrations[1].getPerformedAt())).indexOf(" "), "\n").toString());
									//for set temperature in Fahr or Cel
									if (isCelcius2()) {
										tv_glp_temp_beaker2_2.setText(String.format(Locale.getDefault(), "%.1f", (FloatVal.valueOf(String.valueOf(oCalibrations[1].getCalTemp()))) / 100f) + " " + "\u00b0C");
									} else {
										float valueInFahrenheit = DataConverter.convertToTempFahrenheit((FloatVal.valueOf(String.valueOf(oCalibrations[1].getCalTemp()))) / 100f);
										tv_glp_temp_beaker2_2.setText(String.format(Locale.getDefault(), "%.1f", valueInFahrenheit) + " " + "\u00b0F");
									}
								}
							}
							break;
					}

					switch(probe){
						case 1:
							if (oCalibrations[2].isValid()) {
								if (!quietCheck) {
									tv_glp_ph_beaker3.setText(String.format(Locale.getDefault(), "%.2f", (FloatVal.valueOf(String.valueOf(oCalibrations[2].getBuffer()))) / 1000f));
									tv_glp_mv_beaker3.setText(String.format(Locale.getDefault(), "%.1f", (FloatVal.valueOf(String.valueOf(oCalibrations[2].getCalMv()))) / 100f) + " mV");
									tv_glp_temp_beaker3.setText(String.format(Locale.getDefault(), "%.1f", (FloatVal.valueOf(String.valueOf(oCalibrations[2].getCalTemp()))) / 100f) + " " + "C");
									tv_glp_date_beaker3.setText(new StringBuilder(compFormat.format(IntervalCalculator.getLastCalibrationTime(oCalibrations[2].getPerformedAt()))).insert(compFormat.format(IntervalCalculator.getLastCalibrationTime(oCalibrations[2].getPerformedAt())).indexOf(" "), "\n").toString());
									//for set temperature in Fahr or Cel
									if (isCelcius()) {
										tv_glp_temp_beaker3.setText(String.format(Locale.getDefault(), "%.1f", (FloatVal.valueOf(String.valueOf(oCalibrations[2].getCalTemp()))) / 100f) + " " + "\u00b0C");
									} else {
										float valueInFahrenheit = DataConverter.convertToTempFahrenheit((FloatVal.valueOf(String.valueOf(oCalibrations[2].getCalTemp()))) / 100f);
										tv_glp_temp_beaker3.setText(String.format(Locale.getDefault(), "%.1f", valueInFahrenheit) + " " + "\u00b0F");
									}
								}
							}
							break;
						case 2:
							if (oCalibrations[2].isValid()) {
								if (!quietCheck) {
									tv_glp_ph_beaker3_2.setText(String.format(Locale.getDefault(), "%.2f", (FloatVal.valueOf(String.valueOf(oCalibrations[2].getBuffer()))) / 1000f));
									tv_glp_mv_beaker3_2.setText(String.format(Locale.getDefault(), "%.1f", (FloatVal.valueOf(String.valueOf(oCalibrations[2].getCalMv()))) / 100f) + " mV");
									tv_glp_temp_beaker3_2.setText(String.format(Locale.getDefault(), "%.1f", (FloatVal.valueOf(String.valueOf(oCalibrations[2].getCalTemp()))) / 100f) + " " + "C");
									tv_glp_date_beaker3_2.setText(new StringBuilder(compFormat.format(IntervalCalculator.getLastCalibrationTime(oCalibrations[2].getPerformedAt()))).insert(compFormat.format(IntervalCalculator.getLastCalibrationTime(oCalibrations[2].getPerformedAt())).indexOf(" "), "\n").toString());
									//for set temperature in Fahr or Cel
									if (isCelcius2()) {
										tv_glp_temp_beaker3_2.setText(String.format(Locale.getDefault(), "%.1f", (FloatVal.valueOf(String.valueOf(oCalibrations[2].getCalTemp()))) / 100f) + " " + "\u00b0C");
									} else {
										float valueInFahrenheit = DataConverter.convertToTempFahrenheit((FloatVal.valueOf(String.valueOf(oCalibrations[2].getCalTemp()))) / 100f);
										tv_glp_temp_beaker3_2.setText(String.format(Locale.getDefault(), "%.1f", valueInFahrenheit) + " " + "\u00b0F");
									}
								}
							}
							break;
					}
					switch(probe){
						case 1:
							if (oCalibrations[3].isValid()) {
								if (!quietCheck) {
									tv_glp_ph_beaker4.setText(String.format(Locale.getDefault(), "%.2f", (FloatVal.valueOf(String.valueOf(oCalibrations[3].getBuffer()))) / 1000f));
									tv_glp_mv_beaker4.setText(String.format(Locale.getDefault(), "%.1f", (FloatVal.valueOf(String.valueOf(oCalibrations[3].getCalMv()))) / 100f) + " mV");
									tv_glp_temp_beaker4.setText(String.format(Locale.getDefault(), "%.1f", (FloatVal.valueOf(String.valueOf(oCalibrations[3].getCalTemp()))) / 100f) + " " + "C");
									tv_glp_date_beaker4.setText(new StringBuilder(compFormat.format(IntervalCalculator.getLastCalibrationTime(oCalibrations[3].getPerformedAt()))).insert(compFormat.format(IntervalCalculator.getLastCalibrationTime(oCalibrations[3].getPerformedAt())).indexOf(" "), "\n").toString());
									//for set temperature in Fahr or Cel
									if (isCelcius()) {
										tv_glp_temp_beaker4.setText(String.format(Locale.getDefault(), "%.1f", (FloatVal.valueOf(String.valueOf(oCalibrations[3].getCalTemp()))) / 100f) + " " + "\u00b0C");
									} else {
										float valueInFahrenheit = DataConverter.convertToTempFahrenheit((FloatVal.valueOf(String.valueOf(oCalibrations[3].getCalTemp()))) / 100f);
										tv_glp_temp_beaker4.setText(String.format(Locale.getDefault(), "%.1f", valueInFahrenheit) + " " + "\u00b0F");
									}
								}
							}
							break;
						case 2:
							if (oCalibrations[3].isValid()) {
								if (!quietCheck) {
									tv_glp_ph_beaker4_2.setText(String.format(Locale.getDefault(), "%.2f", (FloatVal.valueOf(String.valueOf(oCalibrations[3].getBuffer()))) / 1000f));
									tv_glp_mv_beaker4_2.setText(String.format(Locale.getDefault(), "%.1f", (FloatVal.valueOf(String.valueOf(oCalibrations[3].getCalMv()))) / 100f) + " mV");
									tv_glp_temp_beaker4_2.setText(String.format(Locale.getDefault(), "%.1f", (FloatVal.valueOf(String.valueOf(oCalibrations[3].getCalTemp()))) / 100f) + " " + "C");
									tv_glp_date_beaker4_2.setText(new StringBuilder(compFormat.format(IntervalCalculator.getLastCalibrationTime(oCalibrations[3].getPerformedAt()))).insert(compFormat.format(IntervalCalculator.getLastCalibrationTime(oCalibrations[3].getPerformedAt())).indexOf(" "), "\n").toString());
									//for set temperature in Fahr or Cel
									if (isCelcius2()) {
										tv_glp_temp_beaker4_2.setText(String.format(Locale.getDefault(), "%.1f", (FloatVal.valueOf(String.valueOf(oCalibrations[3].getCalTemp()))) / 100f) + " " + "\u00b0C");
									} else {
										float valueInFahrenheit = DataConverter.convertToTempFahrenheit((FloatVal.valueOf(String.valueOf(oCalibrations[3].getCalTemp()))) / 100f);
										tv_glp_temp_beaker4_2.setText(String.format(Locale.getDefault(), "%.1f", valueInFahrenheit) + " " + "\u00b0F");
									}
								}
							}
							break;
					}
					switch(probe){
						case 1:
							if (oCalibrations[4].isValid()) {
								if (!quietCheck) {
									tv_glp_ph_beaker5.setText(String.format(Locale.getDefault(), "%.2f", (FloatVal.valueOf(String.valueOf(oCalibrations[4].getBuffer()))) / 1000f));
									tv_glp_mv_beaker5.setText(String.format(Locale.getDefault(), "%.1f", (FloatVal.valueOf(String.valueOf(oCalibrations[4].getCalMv()))) / 100f) + " mV");
									tv_glp_temp_beaker5.setText(String.format(Locale.getDefault(), "%.1f", (FloatVal.valueOf(String.valueOf(oCalibrations[4].getCalTemp()))) / 100f) + " " + "C");
									tv_glp_date_beaker5.setText(new StringBuilder(compFormat.format(IntervalCalculator.getLastCalibrationTime(oCalibrations[4].getPerformedAt()))).insert(compFormat.format(IntervalCalculator.getLastCalibrationTime(oCalibrations[4].getPerformedAt())).indexOf(" "), "\n").toString());
									//for set temperature in Fahr or Cel
									if (isCelcius()) {
										tv_glp_temp_beaker5.setText(String.format(Locale.getDefault(), "%.1f", (FloatVal.valueOf(String.valueOf(oCalibrations[4].getCalTemp()))) / 100f) + " " + "\u00b0C");
									} else {
										float valueInFahrenheit = DataConverter.convertToTempFahrenheit((FloatVal.valueOf(String.valueOf(oCalibrations[4].getCalTemp()))) / 100f);
										tv_glp_temp_beaker5.setText(String.format(Locale.getDefault(), "%.1f", valueInFahrenheit) + " " + "\u00b0F");
									}
								}
							}
							break;
						case 2:
							if (oCalibrations[4].isValid()) {
								if (!quietCheck) {
									tv_glp_ph_beaker5_2.setText(String.format(Locale.getDefault(), "%.2f", (FloatVal.valueOf(String.valueOf(oCalibrations[4].getBuffer()))) / 1000f));
									tv_glp_mv_beaker5_2.setText(String.format(Locale.getDefault(), "%.1f", (FloatVal.valueOf(String.valueOf(oCalibrations[4].getCalMv()))) / 100f) + " mV");
									tv_glp_temp_beaker5_2.setText(String.format(Locale.getDefault(), "%.1f", (FloatVal.valueOf(String.valueOf(oCalibrations[4].getCalTemp()))) / 100f) + " " + "C");
									tv_glp_date_beaker5_2.setText(new StringBuilder(compFormat.format(IntervalCalculator.getLastCalibrationTime(oCalibrations[4].getPerformedAt()))).insert(compFormat.format(IntervalCalculator.getLastCalibrationTime(oCalibrations[4].getPerformedAt())).indexOf(" "), "\n").toString());
									//for set temperature in Fahr or Cel
									if (isCelcius2()) {
										tv_glp_temp_beaker5_2.setText(String.format(Locale.getDefault(), "%.1f", (FloatVal.valueOf(String.valueOf(oCalibrations[4].getCalTemp()))) / 100f) + " " + "\u00b0C");
									} else {
										float valueInFahrenheit = DataConverter.convertToTempFahrenheit((FloatVal.valueOf(String.valueOf(oCalibrations[4].getCalTemp()))) / 100f);
										tv_glp_temp_beaker5_2.setText(String.format(Locale.getDefault(), "%.1f", valueInFahrenheit) + " " + "\u00b0F");
									}
								}
							}
							break;
					}
				}
				// fall through: the GLP summary is refreshed for views 0, 1 and 2
			case 1:
				if(oGlpData != null) {
					switch(probe){
						case 1:
							if (!quietCheck) {
								glp_offset.setText(String.format(Locale.getDefault(), "%.1f", oGlpData.getOffset()) + " mV");
								glp_average_slope.setText(String.format(Locale.getDefault(), "%.1f", oGlpData.getAverageSlope()) + "%");
							}
							updateView = 1;
							break;
						case 2:
							if (!quietCheck) {
								glp_offset2.setText(String.format(Locale.getDefault(), "%.1f", oGlpData.getOffset()) + " mV");
								glp_average_slope2.setText(String.format(Locale.getDefault(), "%.1f", oGlpData.getAverageSlope()) + "%");
							}
							updateView2 = 1;
							break;
					}

					// Last Calibration Date
					if (!oCalibrations[0].isValid()) {
						switch(probe){
							case 1:
								if (!quietCheck) {
									glp_last_calibration_date.setText("None");
									glp_offset.setText("--");
									glp_average_slope.setText("--");
								}
								break;
							case 2:
								if (!quietCheck) {
									glp_last_calibration_date2.setText("None");
									glp_offset2.setText("--");
									glp_average_slope2.setText("--");
								}
								break;
						}
					} else {
						switch (probe) {
							case 1:
								// The summary date comes from the most recent calibration, which
								// need not be oCalibrations[0]. The reminder interval below is
								// measured from this same time.
								UserCalibration mostRecentCalibration1 = getMostRecentUserCalibration(1);

								if (!quietCheck) {
									glp_last_calibration_date.setText(compFormat.format(IntervalCalculator.getLastCalibrationTime(mostRecentCalibration1.getPerformedAt())));
									glp_offset.setText(String.format(Locale.getDefault(), "%.1f", oGlpData.getOffset()) + " mV");
									glp_average_slope.setText(String.format(Locale.getDefault(), "%.1f", oGlpData.getAverageSlope()) + "%");
								}

								int time = 0;
								// getActivity() must return an attached activity here. This path
								// is reached even when quietCheck is true, as long as the first
								// calibration is valid.
								SharedPreferences sharedPrefs = getActivity().getSharedPreferences("PREFERENCE_DATA", 0);
								if (sharedPrefs.contains(ManagerActivity.mDeviceAddress)) {
									// The stored value has the form "<interval>_<...>", and only
									// the part before the first underscore is used. A missing key
									// leaves time at 0. A first part that is not an integer makes
									// Integer.parseInt throw NumberFormatException.
									String value = sharedPrefs.getString(ManagerActivity.mDeviceAddress, "0_0");
									String[] valueArr = value.split("_");
									String timeText = valueArr[0];
									time = Integer.parseInt(timeText);
								}
								System.out.println("times>>" + time);
								// An interval of 0 or less turns the reminder off. Otherwise the
								// reminder is due once getDifferenceInSeconds from the most recent
								// calibration reaches the stored value.
								if (time > 0) {
									if (IntervalCalculator.getDifferenceInSeconds(IntervalCalculator.getLastCalibrationTime(mostRecentCalibration1.getPerformedAt()), new Date()) >= time) {
										if (!quietCheck) {
											showCalibrationReminder(mDeviceInfoListener.getmDeviceName(), probe);
										}
									}
								}
								break;
							case 2:
								UserCalibration mostRecentCalibration2 = getMostRecentUserCalibration(2);

								if (!quietCheck) {
									glp_last_calibration_date2.setText(compFormat.format(IntervalCalculator.getLastCalibrationTime(mostRecentCalibration2.getPerformedAt())));
									glp_offset2.setText(String.format(Locale.getDefault(), "%.1f", oGlpData.getOffset()) + " mV");
									glp_average_slope2.setText(String.format(Locale.getDefault(), "%.1f", oGlpData.getAverageSlope()) + "%");
								}

								int time2 = 0;
								SharedPreferences sharedPrefs2 = getActivity().getSharedPreferences("PREFERENCE_DATA", 0);
								// Probe 2 reads the same preference file but uses the second
								// device address as its key.
								if (sharedPrefs2.contains(ManagerActivity.mDeviceAddress2)) {
									String value = sharedPrefs2.getString(ManagerActivity.mDeviceAddress2, "0_0");
									String[] valueArr = value.split("_");
									String timeText = valueArr[0];
									time2 = Integer.parseInt(timeText);
								}
								System.out.println("time2>>" + time2 + " " + IntervalCalculator.getDifferenceInSeconds(IntervalCalculator.getLastCalibrationTime(mostRecentCalibration2.getPerformedAt()), new Date()));
								// As for probe 1, a stored interval of 0 or less means no reminder
								// is shown for probe 2.
								if (time2 > 0) {
									if (IntervalCalculator.getDifferenceInSeconds(IntervalCalculator.getLastCalibrationTime(mostRecentCalibration2.getPerformedAt()), new Date()) >= time2) {
										System.out.println("time2 if>>" + time2 + " " + IntervalCalculator.getDifferenceInSeconds(IntervalCalculator.getLastCalibrationTime(mostRecentCalibration2.getPerformedAt()), new Date()));
										if (!quietCheck) {
											showCalibrationReminder(mDeviceInfoListener.getmDeviceName2(), probe);
										}
									}
								}

								break;
						}
					}
				} else {
					switch(probe){
						case 1:
							if (!quietCheck) {
								glp_offset.setText("---");
								glp_average_slope.setText("---");
							}
							break;
						case 2:
							if (!quietCheck) {
								glp_offset2.setText("---");
								glp_average_slope2.setText("---");
							}
							break;
					}
				}
				break;
		}

	}

/**
 * Measurement screen with two probe panels, channel 1 and channel 2. Each panel has its own log
 * list, chart and GLP beaker views, and the "2"/"_2" members belong to channel 2.
 */

    /**
     * Lazily creates the dataset with placeholder text: "--" for offset and slope, "None" for the
     * last calibration date, and "Empty" for each beaker date.
     */
    public GlpDataset getglp() {
        if (glpDataset == null) {
            glpDataset = new GlpDataset();
            glpDataset.setGlp_offset("--");
            glpDataset.setGlp_aslope("--");
            glpDataset.setGlp_last_cdate("None");
            glpDataset.setTv_glp_slope_val_beaker1("");
            glpDataset.setTv_glp_slope_val_beaker2("");
            glpDataset.setTv_glp_slope_val_beaker3("");
            glpDataset.setTv_glp_slope_val_beaker4("");
            glpDataset.setTv_glp_ph_beaker1("");
            glpDataset.setTv_glp_mv_beaker1("");
            glpDataset.setTv_glp_temp_beaker1("");
            glpDataset.setTv_glp_date_beaker1("Empty");
            glpDataset.setTv_glp_ph_beaker2("");
            glpDataset.setTv_glp_mv_beaker2("");
            glpDataset.setTv_glp_temp_beaker2("");
            glpDataset.setTv_glp_date_beaker2("Empty");
            glpDataset.setTv_glp_ph_beaker3("");
            glpDataset.setTv_glp_mv_beaker3("");
            glpDataset.setTv_glp_temp_beaker3("");
            glpDataset.setTv_glp_date_beaker3("Empty");
            glpDataset.setTv_glp_ph_beaker4("");
            glpDataset.setTv_glp_mv_beaker4("");
            glpDataset.setTv_glp_temp_beaker4("");
            glpDataset.setTv_glp_date_beaker4("Empty");
            glpDataset.setTv_glp_ph_beaker5("");
            glpDataset.setTv_glp_mv_beaker5("");
            glpDataset.setTv_glp_temp_beaker5("");
            glpDataset.setTv_glp_date_beaker5("Empty");


        }
        // When isclear is set, the dataset is replaced by a bare GlpDataset and the flag is reset.
        // The null check has already run, so this replacement gets none of the placeholder values
        // above.
        if (isclear) {
            glpDataset = new GlpDataset();
            isclear = false;
        }
        return glpDataset;
    }


    /**
     * Channel 1 resets the unsuffixed views and channel 2 the "_2" views. Any other value changes
     * nothing. Beaker 5 has no slope views, so only its readings and date are reset.
     */
    private void initializeGLPView(int channel) {

        switch (channel) {
            case 1:

                tv_glp_slope_val_beaker1.setText("");
                tv_glp_slope_lbl_beaker1.setText("");

                tv_glp_slope_val_beaker2.setText("");
                tv_glp_slope_lbl_beaker2.setText("");

                tv_glp_slope_val_beaker3.setText("");
                tv_glp_slope_lbl_beaker3.setText("");

                tv_glp_slope_val_beaker4.setText("");
                tv_glp_slope_lbl_beaker4.setText("");


                tv_glp_ph_beaker1.setText("");
                tv_glp_mv_beaker1.setText("");
                tv_glp_temp_beaker1.setText("");
                tv_glp_date_beaker1.setText(R.string.empty_beaker);

                tv_glp_ph_beaker2.setText("");
                tv_glp_mv_beaker2.setText("");
                tv_glp_temp_beaker2.setText("");
                tv_glp_date_beaker2.setText(R.string.empty_beaker);

                tv_glp_ph_beaker3.setText("");
                tv_glp_mv_beaker3.setText("");
                tv_glp_temp_beaker3.setText("");
                tv_glp_date_beaker3.setText(R.string.empty_beaker);


                tv_glp_ph_beaker4.setText("");
                tv_glp_mv_beaker4.setText("");
                tv_glp_temp_beaker4.setText("");
                tv_glp_date_beaker4.setText(R.string.empty_beaker);


                tv_glp_ph_beaker5.setText("");
                tv_glp_mv_beaker5.setText("");
                tv_glp_temp_beaker5.setText("");
                tv_glp_date_beaker5.setText(R.string.empty_beaker);

                break;
            case 2:

                tv_glp_slope_val_beaker1_2.setText("");
                tv_glp_slope_lbl_beaker1_2.setText("");

                tv_glp_slope_val_beaker2_2.setText("");
                tv_glp_slope_lbl_beaker2_2.setText("");

                tv_glp_slope_val_beaker3_2.setText("");
                tv_glp_slope_lbl_beaker3_2.setText("");

                tv_glp_slope_val_beaker4_2.setText("");
                tv_glp_slope_lbl_beaker4_2.setText("");


                tv_glp_ph_beaker1_2.setText("");
                tv_glp_mv_beaker1_2.setText("");
                tv_glp_temp_beaker1_2.setText("");
                tv_glp_date_beaker1_2.setText(R.string.empty_beaker);

                tv_glp_ph_beaker2_2.setText("");
                tv_glp_mv_beaker2_2.setText("");
                tv_glp_temp_beaker2_2.setText("");
                tv_glp_date_beaker2_2.setText(R.string.empty_beaker);

                tv_glp_ph_beaker3_2.setText("");
                tv_glp_mv_beaker3_2.setText("");
                tv_glp_temp_beaker3_2.setText("");
                tv_glp_date_beaker3_2.setText(R.string.empty_beaker);


                tv_glp_ph_beaker4_2.setText("");
                tv_glp_mv_beaker4_2.setText("");
                tv_glp_temp_beaker4_2.setText("");
                tv_glp_date_beaker4_2.setText(R.string.empty_beaker);


                tv_glp_ph_beaker5_2.setText("");
                tv_glp_mv_beaker5_2.setText("");
                tv_glp_temp_beaker5_2.setText("");
                tv_glp_date_beaker5_2.setText(R.string.empty_beaker);

                break;
            default:
                break;
        }

    }


    private void showCalibrationReminder(String probeName, int channel) {
        switch (channel) {
            case 1:
                // The flag is set before the dialog is built, so a failure while showing still
                // counts as shown. A channel other than 1 or 2 has no flag and shows every time.
                if (IS_CALIBRATION_REMINDER_DISPLAYED)
                    return;

                IS_CALIBRATION_REMINDER_DISPLAYED = true;

                break;
            case 2:
                if (IS_CALIBRATION_REMINDER_DISPLAYED2)
                    return;

                IS_CALIBRATION_REMINDER_DISPLAYED2 = true;
                break;
            default:
                break;
        }

        // getActivity() must be non-null here, so call this only while the fragment is attached.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getActivity().getString(R.string.calib_reminder_msg) + " ( " + probeName + " ).").setTitle(R.string.calib_reminder_title);

        builder.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

            }
        }).show();
    }

    /**
     * Returns the calibration with the largest getPerformedAt() for channel 1 or 2. Any other
     * channel leaves the array null, so callers must pass 1 or 2.
     */
    private UserCalibration getMostRecentUserCalibration(int channel) {
        UserCalibration[] userCalibrations = null;
        switch (channel) {
            case 1:
                // Blocks the calling thread and re-polls until ManagerActivity returns a non-null
                // array. Nothing bounds the wait.
                while (userCalibrations == null) {
                    userCalibrations = ManagerActivity.getUserCalibrations();
                }
                break;
            case 2:
                while (userCalibrations == null) {
                    userCalibrations = ManagerActivity.getUserCalibrations2();
                }
                break;
            default:
                break;
        }

        // Element 0 is the starting candidate and must be non-null. Later null entries are
        // skipped.
        UserCalibration userCalibration = userCalibrations[0];
        // A strict less-than keeps the earlier entry on ties. For example, times 100, null, 250,
        // 250 select index 2.
        for (int i = 1; i < userCalibrations.length; i++)
            if (userCalibrations[i] != null && userCalibration.getPerformedAt() < userCalibrations[i].getPerformedAt())
                userCalibration = userCalibrations[i];

        return userCalibration;
    }


    // Keeps auto-scrolling on only while the list is scrolled to its end
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (v.getId()) {
            case R.id.listView2_probone:
                // Counts as "at the end" when the last visible row is the final row or the one
                // before it. With 10 rows, positions 9 and 8 turn scrolling on and position 7
                // turns it off.
                if ((mAdapter.getCount() - 1) == mListView.getLastVisiblePosition() || (mAdapter.getCount() - 2) == mListView.getLastVisiblePosition()) {
                    transcriptMode = ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL;
                } else if ((tAdapter.getCount() - 1) == mListView.getLastVisiblePosition() || (tAdapter.getCount() - 2) == mListView.getLastVisiblePosition()) {
                    transcriptMode = ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL;
                } else {
                    transcriptMode = ListView.TRANSCRIPT_MODE_DISABLED;
                }
                mListView.setTranscriptMode(transcriptMode);
                break;
            case R.id.listView2_probtwo:
                if (mAdapter2.getCount() - 1 == mListView2.getLastVisiblePosition() || (mAdapter2.getCount() - 2) == mListView2.getLastVisiblePosition()) {
                    transcriptMode = ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL;
                } else if (tAdapter2.getCount() - 1 == mListView2.getLastVisiblePosition() || (tAdapter2.getCount() - 2) == mListView2.getLastVisiblePosition()) {
                    transcriptMode = ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL;
                } else {
                    transcriptMode = ListView.TRANSCRIPT_MODE_DISABLED;
                }
                mListView2.setTranscriptMode(transcriptMode);
                break;
            default:
                break;
        }

        // Returning false leaves the touch to the ListView, so normal scrolling still happens.
        return false;
    }

    public void clearAllAnnotations() {

        // Annotation removal and data clearing sit in separate try blocks, so a failure in one
        // still lets the other run. If the chart or its manager is null, the data adapters are not
        // cleared either.
        if (shinobiChart != null && shinobiChart.getAnnotationsManager() != null) {
            try {
                annotationsManager = shinobiChart.getAnnotationsManager();
                annotationsManager.removeAllAnnotations();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // The redraw comes after all four series are cleared, so the chart repaints once with
            // empty data.
            try {
                pHAdapter.clear();
                mVAdapter.clear();
                tempAdapter.clear();
                tempFAdapter.clear();
                shinobiChart.redrawChart();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    public void clearAllAnnotations2() {

        Log.v("ADD clrAllAmm", "called2");
        // Same as clearAllAnnotations, but for the channel 2 chart and adapters.
        if (shinobiChart2 != null && shinobiChart2.getAnnotationsManager() != null) {
            try {
                annotationsManager2 = shinobiChart2.getAnnotationsManager();
                annotationsManager2.removeAllAnnotations();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                pHAdapter2.clear();
                mVAdapter2.clear();
                tempAdapter2.clear();
                tempFAdapter2.clear();
                shinobiChart2.redrawChart();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * Acts only when isProbeAttached is false. Passing true leaves the view as it is.
     */
    public void hideNoProbeScreen(boolean isProbeAttached) {
        if (!isProbeAttached)
            try {
                no_probe_view.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }

    }

    /**
     * Acts only when isProbeAttached is false. Passing true leaves the view as it is.
     */
    public void showNoProbeScreen(boolean isProbeAttached) {
        if (!isProbeAttached)
            try {
                no_probe_view.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    private void customizeViews() {
        // The root stays hidden while orientation and layout params change, and is shown again at
        // the end.
        rootView.setVisibility(View.GONE);

        // Masking screenLayout keeps only the size bucket (small, normal, large or xlarge). An
        // undefined size matches no case, so no size-specific setup runs.
        int size = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

            main_display_view.setOrientation(LinearLayout.HORIZONTAL);

            // Width 0 with weight 1 on both panels splits the horizontal space equally, whatever
            // their content.
            params.weight = 1.0f;
            params.width = 0;
            params.height = LinearLayout.LayoutParams.MATCH_PARENT;

            params2.weight = 1.0f;
            params2.width = 0;
            params2.height = LinearLayout.LayoutParams.MATCH_PARENT;

            rel_probone.setLayoutParams(params);
            rel_probtwo.setLayoutParams(params2);

            // LayoutParams sizes are in pixels, so the divider is a 2 px vertical line here.
            lineParamsNormal.width = 2;
            lineParamsNormal.height = LinearLayout.LayoutParams.MATCH_PARENT;

            line.setLayoutParams(lineParamsNormal);

            // Small screens get only the shared setup above and no size-specific view adjustments.
            switch (size) {
                case Configuration.SCREENLAYOUT_SIZE_SMALL:
                    System.out.println("SCREENLAYOUT");
                    break;

                case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                    setLandscapNormalView();
                    break;
                case Configuration.SCREENLAYOUT_SIZE_LARGE:
                    setLandscapLargeView();
                    break;
                case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                    setLandscapXLargeView();

                    break;
            }

        } else {

            main_display_view.setOrientation(LinearLayout.VERTICAL);

            // Height 0 with weight 1 stacks the two panels with equal heights.
            params.weight = 1.0f;
            params.width = LinearLayout.LayoutParams.MATCH_PARENT;
            params.height = 0;

            params2.weight = 1.0f;
            params2.width = LinearLayout.LayoutParams.MATCH_PARENT;
            params2.height = 0;


            rel_probone.setLayoutParams(params);
            rel_probtwo.setLayoutParams(params2);

            lineParamsNormal.width = LinearLayout.LayoutParams.MATCH_PARENT;
            lineParamsNormal.height = 2;

            line.setLayoutParams(lineParamsNormal);


            switch (size) {
                case Configuration.SCREENLAYOUT_SIZE_SMALL:
                    // do nothing
                    break;
                case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                    setPortraitNormalView();
                    break;
                case Configuration.SCREENLAYOUT_SIZE_LARGE:
                    setPortraitLargeView();
                    break;
                case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                    setProtraitXLargeView();

                    break;
            }

        }
        rootView.setVisibility(View.VISIBLE);
    }

/**
 * Fragment with two parallel sets of reading views: the unsuffixed fields belong to the first
 * panel and the fields ending in 2 to the second. Each setLandscap*View method applies its own
 * table of weights and text sizes, and in every branch it gives both panels identical values. A
 * size changed for one panel must also be changed for its twin.
 */

    /**
     * Requires the fragment to be attached, because getActivity() is dereferenced without a check.
     * The casts below require info_view, info_view2, detailView and detailView2 to have a
     * LinearLayout parent; otherwise they throw ClassCastException.
     */
    private void setLandscapLargeView() {


        SharedPreferences sharedPref = getActivity().getSharedPreferences(
                "PREFERENCE_DATA", Context.MODE_PRIVATE);
        sharedPref.edit();

        LinearLayout.LayoutParams infoViewParams = (LinearLayout.LayoutParams) info_view.getLayoutParams();
        LinearLayout.LayoutParams infoViewParams2 = (LinearLayout.LayoutParams) info_view2.getLayoutParams();
        LinearLayout.LayoutParams detaiViewlParams = (LinearLayout.LayoutParams) detailView.getLayoutParams();
        LinearLayout.LayoutParams detaiViewlParams2 = (LinearLayout.LayoutParams) detailView2.getLayoutParams();

        // The weights are written into the params objects the views already hold. The
        // setLayoutParams calls at the end push them back and request a re-layout; without those
        // calls the new weights wait for an unrelated layout pass.
        infoViewParams.weight = 0.320f;
        infoViewParams2.weight = 0.320f;
        detaiViewlParams.weight = 0.68f;
        detaiViewlParams2.weight = 0.686f;
        setExpandCollapseIcon();

        // Larger sizes when only one device is connected or a panel is expanded
        if (getConnectedDevices().size() == 1 ||
                sharedPref.getBoolean("expand1", false) ||
                sharedPref.getBoolean("expand2", false) ||
                isExpanded || isExpanded2) {
             System.out.println("HANNA setLandscapXLargeView exp" + connectedDevice);
            line.setVisibility(View.GONE);
            btnExpand.setVisibility(getConnectedDevices().size() == 1 ? View.INVISIBLE : View.VISIBLE);
            btnExpand2.setVisibility(getConnectedDevices().size() == 1 ? View.INVISIBLE : View.VISIBLE);
            // Text sizes use COMPLEX_UNIT_DIP, so they scale with display density but ignore the
            // user's font-scale setting, unlike sp.
            tv_stable_detail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            tv_stable_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 35);
            tv_probeName_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            tv_probeName_detail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            tv_pHValue_detail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 38);
            tv_tempValue_detail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 34);
            tv_PH_unit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26);
            tv_TEMP_unit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
            tv_pHValue_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 90);
            tv_tempValue_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 65);
            tv_pH_Unit_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 50);
            tv_temp_Unit_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40);
            tv_probeName_basic.getLayoutParams().width = 300;
            tv_probeName_detail.getLayoutParams().width = 300;

            tv_stable_detail2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            tv_stable_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 35);
            tv_probeName_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            tv_probeName_detail2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            tv_pHValue_detail2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 38);
            tv_tempValue_detail2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 34);
            tv_PH_unit2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26);
            tv_TEMP_unit2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
            tv_pHValue_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 90);
            tv_tempValue_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 65);
            tv_pH_Unit_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 50);
            tv_temp_Unit_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40);
            tv_probeName_basic2.getLayoutParams().width = 300;
            tv_probeName_detail2.getLayoutParams().width = 300;

        } else if ( getConnectedDevices().size() == 2) {
            System.out.println("HANNA setLandscapXLargeView 2 " + connectedDevice);
            line.setVisibility(View.VISIBLE);
            btnExpand.setVisibility(View.VISIBLE);
            btnExpand2.setVisibility(View.VISIBLE);

            tv_stable_detail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            tv_stable_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 32);
            tv_probeName_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            tv_probeName_detail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            tv_pHValue_detail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 35);
            tv_tempValue_detail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 31);
            tv_PH_unit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23);
            tv_TEMP_unit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);
            tv_pHValue_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 75);
            tv_tempValue_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 54);
            tv_pH_Unit_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 41);
            tv_temp_Unit_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 33);
            tv_probeName_basic.getLayoutParams().width = 200;
            tv_probeName_detail.getLayoutParams().width = 200;

            tv_stable_detail2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            tv_stable_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 32);
            tv_probeName_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            tv_probeName_detail2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            tv_pHValue_detail2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 35);
            tv_tempValue_detail2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 31);
            tv_PH_unit2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23);
            tv_TEMP_unit2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);
            tv_pHValue_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 75);
            tv_tempValue_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 54);
            tv_pH_Unit_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 41);
            tv_temp_Unit_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 33);
            tv_probeName_basic2.getLayoutParams().width = 200;
            tv_probeName_detail2.getLayoutParams().width = 200;


        }


        info_view.setLayoutParams(infoViewParams);
        info_view2.setLayoutParams(infoViewParams2);
        detailView.setLayoutParams(detaiViewlParams);
        detailView2.setLayoutParams(detaiViewlParams2);

    }

    /**
     * Same condition and branch structure as setLandscapLargeView. Here the weights are 0.30/0.7
     * for both panels and the detail sizes are larger, for example detail pH 54 dp expanded
     * against 38 dp. The basic sizes are the same in both methods.
     */
    private void setLandscapXLargeView() {


        // All three methods read the same "PREFERENCE_DATA" file; only the "expand1" and "expand2"
        // keys are used below.
        SharedPreferences sharedPref = getActivity().getSharedPreferences(
                "PREFERENCE_DATA", Context.MODE_PRIVATE);
        sharedPref.edit();

        LinearLayout.LayoutParams infoViewParams = (LinearLayout.LayoutParams) info_view.getLayoutParams();
        LinearLayout.LayoutParams infoViewParams2 = (LinearLayout.LayoutParams) info_view2.getLayoutParams();
        LinearLayout.LayoutParams detaiViewlParams = (LinearLayout.LayoutParams) detailView.getLayoutParams();
        LinearLayout.LayoutParams detaiViewlParams2 = (LinearLayout.LayoutParams) detailView2.getLayoutParams();

        // Weights share out the space the parent distributes by weight: 0.30 + 0.7 = 1.0, so the
        // info view gets 30% of it and the detail view 70%.
        infoViewParams.weight = 0.30f;
        infoViewParams2.weight = 0.30f;
        detaiViewlParams.weight = 0.7f;
        detaiViewlParams2.weight = 0.7f;
        setExpandCollapseIcon();

        // An expand flag from either source beats the device count, so two devices with one panel
        // expanded still take this branch. With zero or more than two devices and nothing
        // expanded, neither branch runs. Text sizes, probe name widths, the divider and the expand
        // buttons then keep their previous state, and only the weights are applied. Missing
        // preference keys read as false.
        if (getConnectedDevices().size() == 1 ||
                sharedPref.getBoolean("expand1", false) ||
                sharedPref.getBoolean("expand2", false) ||
                isExpanded || isExpanded2) {
            System.out.println("HANNA setLandscapXLargeView exp" + connectedDevice);
            // GONE takes the divider out of the layout entirely, so it occupies no space in the
            // enlarged layout.
            line.setVisibility(View.GONE);
            // INVISIBLE rather than GONE, so with one device the buttons are hidden but still hold
            // their space in the layout.
            btnExpand.setVisibility(getConnectedDevices().size() == 1 ? View.INVISIBLE : View.VISIBLE);
            btnExpand2.setVisibility(getConnectedDevices().size() == 1 ? View.INVISIBLE : View.VISIBLE);
            tv_stable_detail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
            tv_stable_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 35);
            tv_probeName_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            tv_probeName_detail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            tv_pHValue_detail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 54);
            tv_tempValue_detail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 48);
            tv_PH_unit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 36);
            tv_TEMP_unit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
            tv_pHValue_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 90);
            tv_tempValue_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 65);
            tv_pH_Unit_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 50);
            tv_temp_Unit_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40);
            // LayoutParams width is in raw pixels, unlike the dp text sizes, so 300 does not scale
            // with screen density. The width is changed in place without setLayoutParams, so it
            // shows only when a layout pass runs.
            tv_probeName_basic.getLayoutParams().width = 300;
            tv_probeName_detail.getLayoutParams().width = 300;

            tv_stable_detail2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
            tv_stable_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 35);
            tv_probeName_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            tv_probeName_detail2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            tv_pHValue_detail2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 54);
            tv_tempValue_detail2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 48);
            tv_PH_unit2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 36);
            tv_TEMP_unit2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
            tv_pHValue_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 90);
            tv_tempValue_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 65);
            tv_pH_Unit_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 50);
            tv_temp_Unit_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40);
            tv_probeName_basic2.getLayoutParams().width = 300;
            tv_probeName_detail2.getLayoutParams().width = 300;

        } else if ( getConnectedDevices().size() == 2) {
            System.out.println("HANNA setLandscapXLargeView 2 " + connectedDevice);
            line.setVisibility(View.VISIBLE);
            btnExpand.setVisibility(View.VISIBLE);
            btnExpand2.setVisibility(View.VISIBLE);

            tv_stable_detail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            tv_stable_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
            tv_probeName_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            tv_probeName_detail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            tv_pHValue_detail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 45);
            tv_tempValue_detail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40);
            tv_PH_unit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
            tv_TEMP_unit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
            tv_pHValue_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 75);
            tv_tempValue_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 54);
            tv_pH_Unit_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 41);
            tv_temp_Unit_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 33);
                tv_probeName_basic.getLayoutParams().width = 200;
            tv_probeName_detail.getLayoutParams().width = 200;

            tv_stable_detail2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            tv_stable_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
            tv_probeName_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            tv_probeName_detail2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            tv_pHValue_detail2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 45);
            tv_tempValue_detail2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40);
            tv_PH_unit2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
            tv_TEMP_unit2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
            tv_pHValue_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 75);
            tv_tempValue_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 54);
            tv_pH_Unit_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 41);
            tv_temp_Unit_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 33);
            tv_probeName_basic2.getLayoutParams().width = 200;
            tv_probeName_detail2.getLayoutParams().width = 200;

        }

        // Hands back the same mutated params objects; the call is what triggers the re-layout now.
        info_view.setLayoutParams(infoViewParams);
        info_view2.setLayoutParams(infoViewParams2);
        detailView.setLayoutParams(detaiViewlParams);
        detailView2.setLayoutParams(detaiViewlParams2);

    }

    /**
     * Same branching as the other two methods, with much smaller text. For example, the basic pH
     * value is 40 dp expanded here against 90 dp in the other two. Probe name widths are larger
     * here: 350 and 300 pixels.
     */
    private void setLandscapNormalView() {


        SharedPreferences sharedPref = getActivity().getSharedPreferences(
                "PREFERENCE_DATA", Context.MODE_PRIVATE);
        sharedPref.edit();

        LinearLayout.LayoutParams infoViewParams = (LinearLayout.LayoutParams) info_view.getLayoutParams();
        LinearLayout.LayoutParams infoViewParams2 = (LinearLayout.LayoutParams) info_view2.getLayoutParams();
        LinearLayout.LayoutParams detaiViewlParams = (LinearLayout.LayoutParams) detailView.getLayoutParams();
        LinearLayout.LayoutParams detaiViewlParams2 = (LinearLayout.LayoutParams) detailView2.getLayoutParams();

        infoViewParams.weight = 0.30f;
        infoViewParams2.weight = 0.30f;
        detaiViewlParams.weight = 0.7f;
        detaiViewlParams2.weight = 0.7f;
        setExpandCollapseIcon();
        // Same rule as the other two methods: any expand flag or a single device selects the
        // enlarged sizes. Any device count other than one or two, with nothing expanded, changes
        // only the weights.
        if (getConnectedDevices().size() == 1 ||
                sharedPref.getBoolean("expand1", false) ||
                sharedPref.getBoolean("expand2", false) ||
                isExpanded || isExpanded2) {
             System.out.println("HANNA setLandscapXLargeView exp" + connectedDevice);
            btnExpand.setVisibility(getConnectedDevices().size() == 1 ? View.INVISIBLE : View.VISIBLE);
            btnExpand2.setVisibility(getConnectedDevices().size() == 1 ? View.INVISIBLE : View.VISIBLE);
            line.setVisibility(View.GONE);
            tv_stable_detail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            tv_stable_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            tv_probeName_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            tv_probeName_detail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            tv_pHValue_detail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            tv_tempValue_detail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            tv_PH_unit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            tv_TEMP_unit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            tv_pHValue_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40);
            tv_tempValue_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
            tv_pH_Unit_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
            tv_temp_Unit_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            tv_probeName_basic.getLayoutParams().width = 350;
            tv_probeName_detail.getLayoutParams().width = 350;

            tv_stable_detail2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            tv_stable_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            tv_probeName_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            tv_probeName_detail2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            tv_pHValue_detail2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            tv_tempValue_detail2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            tv_PH_unit2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            tv_TEMP_unit2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            tv_pHValue_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40);
            tv_tempValue_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
            tv_pH_Unit_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
            tv_temp_Unit_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            tv_probeName_basic2.getLayoutParams().width = 350;
            tv_probeName_detail2.getLayoutParams().width = 350;

        } else if (getConnectedDevices().size() == 2) {
             System.out.println("HANNA setLandscapXLargeView 2 " + connectedDevice);
            line.setVisibility(View.VISIBLE);
            btnExpand.setVisibility(View.VISIBLE);
            btnExpand2.setVisibility(View.VISIBLE);

            tv_stable_detail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            tv_stable_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            tv_probeName_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            tv_probeName_detail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            tv_pHValue_detail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
            tv_tempValue_detail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            tv_PH_unit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            tv_TEMP_unit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            tv_pHValue_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 39);
            tv_tempValue_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
            tv_pH_Unit_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
            tv_temp_Unit_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);
            tv_probeName_basic.getLayoutParams().width = 300;
            tv_probeName_detail.getLayoutParams().width = 300;

            tv_stable_detail2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            tv_stable_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            tv_probeName_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            tv_probeName_detail2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            tv_pHValue_detail2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
            tv_tempValue_detail2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            tv_PH_unit2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            tv_TEMP_unit2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            tv_pHValue_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 39);
            tv_tempValue_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
            tv_pH_Unit_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
            tv_temp_Unit_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);
            tv_probeName_basic2.getLayoutParams().width = 300;
            tv_probeName_detail2.getLayoutParams().width = 300;

        }

        info_view.setLayoutParams(infoViewParams);
        info_view2.setLayoutParams(infoViewParams2);
        detailView.setLayoutParams(detaiViewlParams);
        detailView2.setLayoutParams(detaiViewlParams2);

    }

/**
 * Shows two measurement panes whose views come in parallel sets: the unsuffixed set and the set
 * ending in 2. Each layout method gives both sets the same weights, sizes and widths.
 */

    /**
     * Lays out both panes for the extra-large portrait case. It starts from the 0.2/0.8 base
     * weights, then picks either the full-size layout or the smaller two-device split.
     */
    private void setProtraitXLargeView() {
        // getActivity() returns null once the fragment is detached, so this must only run while
        // attached. Mode 0 is MODE_PRIVATE.
        SharedPreferences pref = getActivity().getSharedPreferences("PREFERENCE_DATA", 0);
        pref.edit();
        // These casts require each view's parent to be a LinearLayout; any other parent throws
        // ClassCastException.
        LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) info_view.getLayoutParams();
        LinearLayout.LayoutParams lp3 = (LinearLayout.LayoutParams) info_view2.getLayoutParams();
        LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) detailView.getLayoutParams();
        LinearLayout.LayoutParams lp4 = (LinearLayout.LayoutParams) detailView2.getLayoutParams();
        // Each info/detail pair sums to 1.0, so the weight is the info view's share. Here 0.2
        // gives it a fifth and the detail view four fifths.
        lp1.weight = 0.2F;
        lp3.weight = 0.2F;
        lp2.weight = 0.8F;
        lp4.weight = 0.8F;
        System.out.println("Connected devices "+connectedDevice);
        setExpandCollapseIcon();

        // A single expand flag, stored or in memory, is enough to pick the full-size layout, and
        // it applies to both panes alike. A lone device takes this path too.
        if(getConnectedDevices().size()==1 || pref.getBoolean("expand1",false) || pref.getBoolean("expand2",false) || isExpanded || isExpanded2 ){
            System.out.println("HANNA setProtraitXLargeView exp"+connectedDevice);
            // With one device the expand buttons become INVISIBLE rather than GONE, so they keep
            // their space and the row does not shift.
            btnExpand.setVisibility(getConnectedDevices().size()==1?View.INVISIBLE:View.VISIBLE);
            btnExpand2.setVisibility(getConnectedDevices().size()==1?View.INVISIBLE:View.VISIBLE);
            line.setVisibility(View.GONE);
            tv_stable_detail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
            tv_stable_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 35);
            tv_probeName_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            tv_probeName_detail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            tv_pHValue_detail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 50);
            tv_tempValue_detail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 45);
            tv_PH_unit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
            tv_TEMP_unit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23);
            tv_pHValue_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 90);
            tv_tempValue_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 65);
            tv_pH_Unit_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 50);
            tv_temp_Unit_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40);
            // Widths are raw pixels, unlike the dp text sizes. For example, 300 px is 150 dp on a
            // screen with density 2.0.
            tv_probeName_basic.getLayoutParams().width = 300;
            tv_probeName_detail.getLayoutParams().width = 300;

            tv_stable_detail2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
            tv_stable_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 35);
            tv_probeName_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            tv_probeName_detail2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            tv_pHValue_detail2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 50);
            tv_tempValue_detail2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 45);
            tv_PH_unit2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
            tv_TEMP_unit2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23);
            tv_pHValue_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 90);
            tv_tempValue_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 65);
            tv_pH_Unit_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 50);
            tv_temp_Unit_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40);
            tv_probeName_basic2.getLayoutParams().width = 300;
            tv_probeName_detail2.getLayoutParams().width = 300;
        }else{
            // With 0 or 3+ devices and nothing expanded, neither branch runs. Only the base
            // weights are applied, and text sizes, widths, button and divider visibility stay as
            // last set.
            if(getConnectedDevices().size()==2){
                // In the two-device split the info view grows to 0.35 of its pair, leaving 0.65
                // for detail, and every text size shrinks.
                lp1.weight = 0.35F;
                lp3.weight = 0.35F;
                lp2.weight = 0.65F;
                lp4.weight = 0.65F;
                System.out.println("HANNA setProtraitXLargeView 2 "+connectedDevice);
                btnExpand.setVisibility(View.VISIBLE);
                btnExpand2.setVisibility(View.VISIBLE);
                line.setVisibility(View.VISIBLE);
                tv_stable_detail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                tv_stable_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
                tv_probeName_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                tv_probeName_detail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                tv_pHValue_detail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 38);
                tv_tempValue_detail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 35);
                tv_PH_unit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
                tv_TEMP_unit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
                tv_pHValue_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 75);
                tv_tempValue_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 54);
                tv_pH_Unit_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 41);
                tv_temp_Unit_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 33);
                tv_probeName_basic.getLayoutParams().width = 300;
                tv_probeName_detail.getLayoutParams().width = 300;

                tv_stable_detail2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                tv_stable_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
                tv_probeName_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                tv_probeName_detail2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                tv_pHValue_detail2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 38);
                tv_tempValue_detail2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 35);
                tv_PH_unit2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
                tv_TEMP_unit2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
                tv_pHValue_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 75);
                tv_tempValue_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 54);
                tv_pH_Unit_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 41);
                tv_temp_Unit_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 33);
                tv_probeName_basic2.getLayoutParams().width = 300;
                tv_probeName_detail2.getLayoutParams().width = 300;

            }
        }
        // Writing the params back requests a layout, so the new weights take effect even when no
        // text size changed in this call, as in the 0 or 3+ device case.
        info_view.setLayoutParams(lp1);
        info_view2.setLayoutParams(lp3);
        detailView.setLayoutParams(lp2);
        detailView2.setLayoutParams(lp4);

    }

    /**
     * Acts only in portrait when the connectedDevice field is above 2, not the list size used
     * elsewhere. A pane's basic layout turns horizontal when its updateView flag is 1 and that
     * pane is not stored as expanded. This method only ever sets HORIZONTAL, never vertical.
     */
    private void updateDisplay() {
        SharedPreferences pref = getActivity().getSharedPreferences("PREFERENCE_DATA", 0);
        pref.edit();

        int mOrientation =getResources().getConfiguration().orientation;
        if(mOrientation==Configuration.ORIENTATION_PORTRAIT){
            if(connectedDevice>2){
                if(updateView == 1 ){
                    if(!pref.getBoolean("expand1",false)){
                        layout_basic_ph.setOrientation(LinearLayout.HORIZONTAL);
                    }
                }

                if(updateView2 == 1 ){
                    if(!pref.getBoolean("expand2",false)){
                        layout_basic_ph2.setOrientation(LinearLayout.HORIZONTAL);
                    }
                }

            }
        }
    }

    /**
     * Same decision as the extra-large variant, with a smaller base info share and a 0.3/0.7
     * two-device split.
     */
    private void setPortraitLargeView() {
        SharedPreferences pref = getActivity().getSharedPreferences("PREFERENCE_DATA", 0);
        pref.edit();

        LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) info_view.getLayoutParams();
        LinearLayout.LayoutParams lp3 = (LinearLayout.LayoutParams) info_view2.getLayoutParams();
        LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) detailView.getLayoutParams();
        LinearLayout.LayoutParams lp4 = (LinearLayout.LayoutParams) detailView2.getLayoutParams();
        // 0.16 + 0.84 = 1.0, so the info view gets about a sixth of each pair.
        lp1.weight = 0.16F;
        lp3.weight = 0.16F;
        lp2.weight = 0.84F;
        lp4.weight = 0.84F;
        setExpandCollapseIcon();

        // As in the extra-large variant, any expand flag or a single device selects the full-size
        // sizes for both panes.
        if(getConnectedDevices().size()==1 || pref.getBoolean("expand1",false) || pref.getBoolean("expand2",false) || isExpanded || isExpanded2 ){
            System.out.println("HANNA setProtraitXLargeView exp"+connectedDevice);
            line.setVisibility(View.GONE);
            btnExpand.setVisibility(getConnectedDevices().size()==1?View.INVISIBLE:View.VISIBLE);
            btnExpand2.setVisibility(getConnectedDevices().size()==1?View.INVISIBLE:View.VISIBLE);
            tv_stable_detail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            tv_stable_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 35);
            tv_probeName_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            tv_probeName_detail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            tv_pHValue_detail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26);
            tv_tempValue_detail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
            tv_PH_unit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            tv_TEMP_unit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            tv_pHValue_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 90);
            tv_tempValue_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 65);
            tv_pH_Unit_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 50);
            tv_temp_Unit_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40);
            tv_probeName_basic.getLayoutParams().width = 300;
            tv_probeName_detail.getLayoutParams().width = 300;

            tv_stable_detail2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            tv_stable_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 35);
            tv_probeName_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            tv_probeName_detail2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            tv_pHValue_detail2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26);
            tv_tempValue_detail2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
            tv_PH_unit2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            tv_TEMP_unit2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            tv_pHValue_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 90);
            tv_tempValue_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 65);
            tv_pH_Unit_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 50);
            tv_temp_Unit_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40);
            tv_probeName_basic2.getLayoutParams().width = 300;
            tv_probeName_detail2.getLayoutParams().width = 300;
        }else{

            if(getConnectedDevices().size()==2){
                System.out.println("HANNA setProtraitXLargeView 2 "+connectedDevice);
                btnExpand.setVisibility(View.VISIBLE);
                btnExpand2.setVisibility(View.VISIBLE);
                line.setVisibility(View.VISIBLE);

                lp1.weight = 0.3F;
                lp3.weight = 0.3F;
                lp2.weight = 0.7F;
                lp4.weight = 0.7F;

                tv_stable_detail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                tv_stable_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 32);
                tv_probeName_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                tv_probeName_detail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                tv_pHValue_detail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26);
                tv_tempValue_detail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
                tv_PH_unit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                tv_TEMP_unit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                tv_pHValue_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 68);
                tv_tempValue_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 49);
                tv_pH_Unit_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 37);
                tv_temp_Unit_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
                tv_probeName_basic.getLayoutParams().width = 300;
                tv_probeName_detail.getLayoutParams().width = 300;

                tv_stable_detail2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                tv_stable_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 32);
                tv_probeName_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                tv_probeName_detail2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                tv_pHValue_detail2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26);
                tv_tempValue_detail2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
                tv_PH_unit2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                tv_TEMP_unit2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                tv_pHValue_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 68);
                tv_tempValue_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 49);
                tv_pH_Unit_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 37);
                tv_temp_Unit_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
                tv_probeName_basic2.getLayoutParams().width = 300;
                tv_probeName_detail2.getLayoutParams().width = 300;
            }
        }
        info_view.setLayoutParams(lp1);
        info_view2.setLayoutParams(lp3);
        detailView.setLayoutParams(lp2);
        detailView2.setLayoutParams(lp4);
    }

    /**
     * The icons follow only the stored "expand1"/"expand2" flags, not isExpanded or isExpanded2. A
     * stored expand shows the collapse icon, otherwise the expand icon.
     */
    private void setExpandCollapseIcon(){
        SharedPreferences pref = getActivity().getSharedPreferences("PREFERENCE_DATA", 0);
        if(pref.getBoolean("expand1",false)) {
            btnExpand.setImageResource(R.drawable.ic_action_collapse);
        }else {
            btnExpand.setImageResource(R.drawable.ic_action_expand);
        }
        if(pref.getBoolean("expand2",false)) {
            btnExpand2.setImageResource(R.drawable.ic_action_collapse);
        }else{
            btnExpand2.setImageResource(R.drawable.ic_action_expand);
        }
    }

    /**
     * Same decision again for normal screens. Probe-name widths are 350 px in both branches, wider
     * than the 300 px used by the larger variants.
     */
    private void setPortraitNormalView() {
        SharedPreferences pref = getActivity().getSharedPreferences("PREFERENCE_DATA", 0);
        pref.edit();

        LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) info_view.getLayoutParams();
        LinearLayout.LayoutParams lp3 = (LinearLayout.LayoutParams) info_view2.getLayoutParams();
        LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) detailView.getLayoutParams();
        LinearLayout.LayoutParams lp4 = (LinearLayout.LayoutParams) detailView2.getLayoutParams();
        lp1.weight = 0.2F;
        lp3.weight = 0.2F;
        lp2.weight = 0.8F;
        lp4.weight = 0.8F;
        setExpandCollapseIcon();
        // Expanded or single-device case. The pH value drops to 40 dp here, against 90 dp in the
        // larger variants.
        if(getConnectedDevices().size()==1 || pref.getBoolean("expand1",false) || pref.getBoolean("expand2",false) || isExpanded || isExpanded2 ){
            System.out.println("HANNA setProtraitXLargeView exp"+connectedDevice);
            btnExpand.setVisibility(getConnectedDevices().size()==1?View.INVISIBLE:View.VISIBLE);
            btnExpand2.setVisibility(getConnectedDevices().size()==1?View.INVISIBLE:View.VISIBLE);
            line.setVisibility(View.GONE);
            tv_stable_detail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            tv_stable_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            tv_probeName_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            tv_probeName_detail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            tv_pHValue_detail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            tv_tempValue_detail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            tv_PH_unit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            tv_TEMP_unit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            tv_pHValue_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40);
            tv_tempValue_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
            tv_pH_Unit_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
            tv_temp_Unit_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            tv_probeName_basic.getLayoutParams().width = 350;
            tv_probeName_detail.getLayoutParams().width = 350;

            tv_stable_detail2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            tv_stable_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            tv_probeName_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            tv_probeName_detail2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            tv_pHValue_detail2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            tv_tempValue_detail2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            tv_PH_unit2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            tv_TEMP_unit2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            tv_pHValue_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40);
            tv_tempValue_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
            tv_pH_Unit_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
            tv_temp_Unit_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            tv_probeName_basic2.getLayoutParams().width = 350;
            tv_probeName_detail2.getLayoutParams().width = 350;
        }else {
            if(getConnectedDevices().size()==2){

                lp1.weight = 0.3F;
                lp3.weight = 0.3F;
                lp2.weight = 0.7F;
                lp4.weight = 0.7F;
                System.out.println("HANNA setProtraitXLargeView 2 "+connectedDevice);
                setExpandCollapseIcon();
                btnExpand.setVisibility(View.VISIBLE);
                btnExpand2.setVisibility(View.VISIBLE);
                line.setVisibility(View.VISIBLE);
                tv_stable_detail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                tv_stable_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                tv_probeName_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                tv_probeName_detail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                tv_pHValue_detail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                tv_tempValue_detail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                tv_PH_unit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                tv_TEMP_unit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                tv_pHValue_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 38);
                tv_tempValue_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23);
                tv_pH_Unit_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23);
                tv_temp_Unit_basic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                tv_probeName_basic.getLayoutParams().width = 350;
                tv_probeName_detail.getLayoutParams().width = 350;

                tv_stable_detail2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                tv_stable_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                tv_probeName_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                tv_probeName_detail2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                tv_pHValue_detail2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                tv_tempValue_detail2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                tv_PH_unit2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                tv_TEMP_unit2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                tv_pHValue_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 38);
                tv_tempValue_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23);
                tv_pH_Unit_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23);
                tv_temp_Unit_basic2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                tv_probeName_basic2.getLayoutParams().width = 350;
                tv_probeName_detail2.getLayoutParams().width = 350;
            }
        }
        info_view.setLayoutParams(lp1);
        info_view2.setLayoutParams(lp3);
        detailView.setLayoutParams(lp2);
        detailView2.setLayoutParams(lp4);
    }

    /**
     * Formats and shows one reading on the tab given by tabPosition. Only 1 and 2 are handled; any
     * other value does nothing. A non-numeric pH or mV string makes Float.parseFloat throw.
     */
    public void updateOtherMeasuredView(final LogData logData, boolean showStable, int note, GlpDataset glpDataset, int tabPosition) {
        String phValue = "", tempValue = "", mvValue = "";
        System.out.println(">>>>>>>>>>>>>>updateOtherMeasuredView " + logData.outOfCalRangeAlarm);
        if (tabPosition == 1) {
            float resKeyPh = getResolution_key_ph();
            float resKeyMV = getResolution_key_mv();
            boolean measureUnit = isMeasurement_unit();

            // A resolution of 0.1 rounds before formatting. Any value other than 0.1f or 0.01f
            // gets three decimals.
            if (resKeyPh == 0.1f) {
                phValue = String.format(Locale.getDefault(), "%.1f", round(Float.parseFloat(logData.getPhVal()), 1));
                // Drops the sign when a small negative value rounds to zero: -0.04 formats as
                // "-0.0" and is shown as "0.0".
                if (phValue.equals("-0.0")) phValue = phValue.substring(1);
            } else {
                if (resKeyPh == 0.01f) {
                    phValue = String.format(Locale.getDefault(), "%.2f", Float.parseFloat(logData.getPhVal()));
                    if (phValue.equals("-0.00")) phValue = phValue.substring(1);
                } else {
                    phValue = String.format(Locale.getDefault(), "%.3f", Float.parseFloat(logData.getPhVal()));
                    if (phValue.equals("-0.000")) phValue = phValue.substring(1);
                }
            }
            // A resolution of 1 shows whole millivolts. Any other value shows one decimal.
            if (resKeyMV == 1) {
                mvValue = String.format(Locale.getDefault(), "%.0f", Float.parseFloat(logData.getMvVal()));
                if (mvValue.equals("-0")) mvValue = mvValue.substring(1);
            } else {
                mvValue = String.format(Locale.getDefault(), "%.1f", Float.parseFloat(logData.getMvVal()));
                if (mvValue.equals("-0.0")) mvValue = mvValue.substring(1);
            }
            // Either pH or mV goes into the same value field, depending on the selected unit.
            if (measureUnit) {
                setPhValue(phValue, tabPosition);
            } else {
                setPhValue(mvValue, tabPosition);
            }

            // With automatic temperature compensation on and a broken temperature sensor, dashes
            // replace the number.
            if (logData.status.equals(getResources().getText(R.string.temp_broken)) && logData.isATC()) {
                tempValue = "----";
            } else {
                if (isCelcius()) {
                    tempValue = String.format(Locale.getDefault(), "%.1f", FloatVal.valueOf(logData.getTempVal()));
                    // Both decimal separators are checked, because the default locale may format
                    // with a comma.
                    if (tempValue.equals("-0.0") || tempValue.equals("-0,0")) tempValue = tempValue.substring(1);
                } else {
                    tempValue = String.format(Locale.getDefault(), "%.1f", FloatVal.valueOf(logData.getTempF()));
                    if (tempValue.equals("-0.0") || tempValue.equals("-0,0")) tempValue = tempValue.substring(1);
                }
            }
            setTempValue(tempValue, tabPosition);

            // If this already runs on the UI thread, runOnUiThread executes the update
            // immediately. Otherwise it is queued. Exceptions are printed, so a chart failure does
            // not stop the view updates below.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        updateLiveGraph(logData, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // INVISIBLE rather than GONE keeps the layout from shifting when stability changes.
            if (showStable) {
                tv_stable_basic.setVisibility(View.VISIBLE);
                tv_stable_detail.setVisibility(View.VISIBLE);
            } else {
                tv_stable_basic.setVisibility(View.INVISIBLE);
                tv_stable_detail.setVisibility(View.INVISIBLE);
            }

            updateAlarmViews(logData, tabPosition);
            addNoteImplementation(note);
            updateGlpViewOther(glpView, 1, false, glpDataset);
            // The probe condition is stored as a string and parsed here. It defaults to 0, and a
            // non-integer value makes parseInt throw.
            int probeCond2 = Integer.parseInt(getActivity().getSharedPreferences("PREFERENCE_DATA", Context.MODE_PRIVATE).getString("probe_condition", "0")); // Get stored value for probe condition;

            setProbeCondition(probeCond2, 1, true);

            System.out.println(">>>>>>>>>>>>probeCondition " + glpDataset.getProbeCondition());
        } else if (tabPosition == 2) {
            float resKeyPh2 = getResolution_key_ph2();
            float resKeyMV2 = getResolution_key_mv2();
            boolean measureUnit2 = isMeasurement_unit2();

            if (resKeyPh2 == 0.1f) {
                phValue = String.format(Locale.getDefault(), "%.1f", round(Float.parseFloat(logData.getPhVal()), 1));
                if (phValue.equals("-0.0")) phValue = phValue.substring(1);
            } else {
                if (resKeyPh2 == 0.01f) {
                    phValue = String.format(Locale.getDefault(), "%.2f", Float.parseFloat(logData.getPhVal()));
                    if (phValue.equals("-0.00")) phValue = phValue.substring(1);
                } else {
                    phValue = String.format(Locale.getDefault(), "%.3f", Float.parseFloat(logData.getPhVal()));
                    if (phValue.equals("-0.000")) phValue = phValue.substring(1);
                }
            }
            if (resKeyMV2 == 1) {
                mvValue = String.format(Locale.getDefault(), "%.0f", Float.parseFloat(logData.getMvVal()));
                if (mvValue.equals("-0")) mvValue = mvValue.substring(1);
            } else {
                mvValue = String.format(Locale.getDefault(), "%.1f", Float.parseFloat(logData.getMvVal()));
                if (mvValue.equals("-0.0")) mvValue = mvValue.substring(1);
            }
            if (measureUnit2) {
                setPhValue(phValue, tabPosition);
            } else {
                setPhValue(mvValue, tabPosition);
            }

            System.out.println(">>>>>>>>>>>>>>>>>>>PendingTasks tempKey MeasureFragment 2= " + isCelcius2());
            if (isCelcius2()) {
                tempValue = String.format(Locale.getDefault(), "%.1f", FloatVal.valueOf(logData.getTempVal()));
                if (tempValue.equals("-0.0") || tempValue.equals("-0,0")) tempValue = tempValue.substring(1);
            } else {
                tempValue = String.format(Locale.getDefault(), "%.1f", FloatVal.valueOf(logData.getTempF()));
                if (tempValue.equals("-0.0") || tempValue.equals("-0,0")) tempValue = tempValue.substring(1);
            }
            setTempValue(tempValue, tabPosition);
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        updateLiveGraph2(logData, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            if (showStable) {
                tv_stable_basic2.setVisibility(View.VISIBLE);
                tv_stable_detail2.setVisibility(View.VISIBLE);
            } else {
                tv_stable_basic2.setVisibility(View.INVISIBLE);
                tv_stable_detail2.setVisibility(View.INVISIBLE);
            }

            updateAlarmViews(logData, tabPosition);
            addNoteImplementation(note);
            updateGlpViewOther(glpView2, 2, false, glpDataset);
            System.out.println(">>>>>>>>>>>>probeCondition " + glpDataset.getProbeCondition());
            int probeCond3 = Integer.parseInt(getActivity().getSharedPreferences("PREFERENCE_DATA", Context.MODE_PRIVATE).getString("probe_condition2", "0")); // Get stored value for probe condition;

            setProbeCondition(probeCond3, 2, true);
        }


    }

    /**
     * Appends a reading to the tab-2 chart and moves its visible range. It also adds note lines
     * and alarm markers and records which graph mode produced a marker. isResumeAction keeps the
     * tracker from being made visible.
     */
    private void updateLiveGraph2(LogData logData, boolean isResumeAction) {
        // Convert this LogData to a Datapoint
        Date date = new Date();
        // Locale.US keeps the stored date string parseable whatever the device locale is.
        SimpleDateFormat dateFormat = new SimpleDateFormat(GlobalData.DATABASE_DATE_FORMAT, Locale.US);
        try {
            date = dateFormat.parse(logData.getDate());
            long time = date.getTime();
            // Truncates to whole seconds, so 1234567 ms becomes 1234000 ms. If parsing failed, the
            // date stays at the current time and keeps its milliseconds.
            date.setTime(time - time % 1000);// removing miliseconds
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Nothing is plotted until the chart is set up. The note and alarm blocks below also
        // require this flag.
        if (isGraphInitialized2) {
            // ph
            if (isMeasurement_unit2()) {
                // Each reading goes into only one of the pH/mV series and one of the temperature
                // series, chosen by the current units.
                pHAdapter2.add(new DataPoint(date, FloatVal.parseFloat(logData.getPhVal())));
            } else {
                mVAdapter2.add(new DataPoint(date, FloatVal.parseFloat(logData.getMvVal())));
            }
            // temp
            if (isCelcius2()) {
                tempAdapter2.add(new DataPoint(date, round(FloatVal.parseFloat(logData.getTempVal()), 1)));
            } else {
                tempFAdapter2.add(new DataPoint(date, round(FloatVal.valueOf(logData.getTempF()), 1)));
            }

            int count = LogDataListAdapter2.getInstance().getCount();
            ArrayList<LogData> mDataSet = LogDataListAdapter2.getInstance().getLogs();
            // make the tracker visible while there are fewer than 5 datapoints
            if (count < 5 && !isResumeAction) {
                tracker2.setVisibility(View.VISIBLE);
            }

            if (xAxis2 != null) {
                if (tracker2.getVisibility() == View.VISIBLE) {
                    // Calculate the interval
                    int intervalInSeconds = (int) xAxis2.getCurrentDisplayedRange().getSpan();

                    int nbrDatapointsToShow;
                    if (graphModifiedOnce2) {
                        // With more than 6 logs and a span of 5 or less, only the last 3 points
                        // are shown on phones and the last 5 on tablets. Otherwise the truncated
                        // span itself is used as the number of points.
                        if (count > 6 && intervalInSeconds <= 5) {
                            // Mobile clients should only see 3 datapoints, 5 for tablets
                            nbrDatapointsToShow = AndroidDeviceInfo.getInstance(getActivity()).isTablet() ? 5 : 3;
                        } else {
                            nbrDatapointsToShow = intervalInSeconds;
                        }
                        // The window starts one log before the last n, so the new point plus n
                        // older logs are shown. For example, with 10 logs and n = 3 it starts at
                        // index 6. With n logs or fewer it starts at the first log.
                        xAxis2.requestCurrentDisplayedRange(
                                count > nbrDatapointsToShow ?
                                        IntervalCalculator.convertToDateFromSystemDate(mDataSet.get(count - nbrDatapointsToShow - 1).getDate())
                                        :
                                        IntervalCalculator.convertToDateFromSystemDate(mDataSet.get(0).getDate())
                                , date);
                    } else {
                        // Until the graph has been modified once, the range always runs from the
                        // first log to the newest point. This requires at least one log in the
                        // list.
                        xAxis2.requestCurrentDisplayedRange(
                                IntervalCalculator.convertToDateFromSystemDate(mDataSet.get(0).getDate())
                                , date);
                    }

                }
            }
        }

        if (this.shinobiChart2 != null) {
            annotationsManager = this.shinobiChart2.getAnnotationsManager();
        }
        SharedPreferences prefs = getActivity().getSharedPreferences("PREFERENCE_DATA", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // When unset, both keys default to true, meaning pH and Celsius.
        boolean phUnitKey2 = prefs.getBoolean(getResources().getString(R.string.pref_phunit_key2), true);
        prefs.getInt(getResources().getString(R.string.pref_graph_key2), 0);
        boolean tempKey2 = prefs.getBoolean(getResources().getString(R.string.pref_temp_key2), true);
        // add observations when there is a note

        if (logData.isAnnotation && isGraphInitialized2) {

            if (this.isPHMVGraphView2) {
                // Add a green vertical line marking the note

                Annotation lineAnnotation = annotationsManager2.addVerticalLineAnnotation(date, 2f, xAxis2, yAxis2);

                // An alpha of 150 out of 255 gives a translucent green. Drawing it behind the data
                // keeps the points visible.
                lineAnnotation.getStyle().setBackgroundColor(Color.argb(150, 0, 255, 0));
                lineAnnotation.setPosition(Annotation.Position.BEHIND_DATA);

            } else if (this.isTempGraphView2) {
                Annotation lineAnnotation;


                // Add a green vertical line marking the note

                lineAnnotation = annotationsManager2.addVerticalLineAnnotation(date, 2f, xAxis2, tempAxis2);

                lineAnnotation.getStyle().setBackgroundColor(Color.argb(150, 0, 255, 0));
                lineAnnotation.setPosition(Annotation.Position.BEHIND_DATA);

            }
        }


        // Red markers for range-exceeded alarms take priority over yellow ones: only the first
        // matching alarm in each chain is drawn. graph_mode_ph2 is 1 for pH and 2 for mV.
        // graph_mode_temp2 is 1 for Celsius and 2 for Fahrenheit.
        if (isPHMVGraphView2 && isTempGraphView2 && isGraphInitialized2) {
            // first which axis are we adding the event to?
            if (phUnitKey2) {
                // pH

                if (logData.phRangeExceedAlarm) {
                    // Each marker gets a fresh ImageView, since one view cannot be attached as two
                    // annotations.
                    circleRed = new ImageView(getActivity());
                    circleRed.setImageResource(R.drawable.graphcircle_red);
                    annotationsManager2.addViewAnnotation(circleRed, date, FloatVal.valueOf(logData.getPhVal()), xAxis2, yAxis2);
                    editor.putInt("graph_mode_ph2", 1);
                } else if (logData.userPHAlarm) {
                    circleYellow = new ImageView(getActivity());
                    circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                    annotationsManager2.addViewAnnotation(circleYellow, date, FloatVal.valueOf(logData.getPhVal()), xAxis2, yAxis2);
                    editor.putInt("graph_mode_ph2", 1);
                } else if (logData.outOfCalRangeAlarm) {
                    circleYellow = new ImageView(getActivity());
                    circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                    annotationsManager2.addViewAnnotation(circleYellow, date, FloatVal.valueOf(logData.getPhVal()), xAxis2, yAxis2);
                    editor.putInt("graph_mode_ph2", 1);
                }
            } else {

                if (logData.mvRangeExceedAlarm) {
                    circleRed = new ImageView(getActivity());
                    circleRed.setImageResource(R.drawable.graphcircle_red);
                    annotationsManager2.addViewAnnotation(circleRed, date, FloatVal.valueOf(logData.getMvVal()), xAxis2, yAxis2);
                    editor.putInt("graph_mode_ph2", 2);
                } else if (logData.userMVAlarm) {
                    circleYellow = new ImageView(getActivity());
                    circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                    annotationsManager2.addViewAnnotation(circleYellow, date, FloatVal.valueOf(logData.getMvVal()), xAxis2, yAxis2);
                    editor.putInt("graph_mode_ph2", 2);
                } else if (logData.outOfCalRangeAlarm) {
                    circleYellow = new ImageView(getActivity());
                    circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                    annotationsManager2.addViewAnnotation(circleYellow, date, FloatVal.valueOf(logData.getMvVal()), xAxis2, yAxis2);
                    editor.putInt("graph_mode_ph2", 2);
                }
            }
            // then temp
            if (tempKey2) {
                // temp Celsius
                if (logData.tempRangeExceedAlarm) {
                    circleRed = new ImageView(getActivity());
                    circleRed.setImageResource(R.drawable.graphcircle_red);
                    // Temperature markers are rounded to one decimal, like the plotted temperature
                    // points, so they sit on the curve.
                    annotationsManager2.addViewAnnotation(circleRed, date, round(FloatVal.valueOf(logData.getTempVal()), 1), xAxis2, tempAxis2);
                    editor.putInt("graph_mode_temp2", 1);
                } else if (logData.userTempAlarm) {
                    circleYellow = new ImageView(getActivity());
                    circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                    annotationsManager2.addViewAnnotation(circleYellow, date, round(FloatVal.valueOf(logData.getTempVal()), 1), xAxis2, tempAxis2);
                    editor.putInt("graph_mode_temp2", 1);
                } else if (logData.outOfCalRangeAlarm) {
                    circleYellow = new ImageView(getActivity());
                    circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                    annotationsManager2.addViewAnnotation(circleYellow, date, round(FloatVal.valueOf(logData.getTempVal()), 1), xAxis2, tempAxis2);
                    editor.putInt("graph_mode_temp2", 1);
                }
            } else {
                // temp Fahrenheit
                if (logData.tempRangeExceedAlarm) {
                    circleRed = new ImageView(getActivity());
                    circleRed.setImageResource(R.drawable.graphcircle_red);
                    annotationsManager2.addViewAnnotation(circleRed, date, round(FloatVal.valueOf(logData.getTempF()), 1), xAxis2, tempAxis2);
                    editor.putInt("graph_mode_temp2", 2);
                } else if (logData.userTempAlarm) {
                    circleYellow = new ImageView(getActivity());
                    circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                    annotationsManager2.addViewAnnotation(circleYellow, date, round(FloatVal.valueOf(logData.getTempF()), 1), xAxis2, tempAxis2);
                    editor.putInt("graph_mode_temp2", 2);
                } else if (logData.outOfCalRangeAlarm) {
                    circleYellow = new ImageView(getActivity());
                    circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                    annotationsManager2.addViewAnnotation(circleYellow, date, round(FloatVal.valueOf(logData.getTempF()), 1), xAxis2, tempAxis2);
                    editor.putInt("graph_mode_temp2", 2);
                }
            }
            // Written asynchronously, and only reached after a marker branch has run.
            editor.apply();
        } else if (isTempGraphView2 && isGraphInitialized2) {
            if (tempKey2) {
                if (logData.tempRangeExceedAlarm) {
                    circleRed = new ImageView(getActivity());
                    circleRed.setImageResource(R.drawable.graphcircle_red);
                    annotationsManager2.addViewAnnotation(circleRed, date, round(FloatVal.valueOf(logData.getTempVal()), 1), xAxis2, tempAxis2);
                    editor.putInt("graph_mode_temp2", 1);
                    editor.putInt("graph_mode_ph2", 0);
                } else if (logData.userTempAlarm) {
                    circleYellow = new ImageView(getActivity());
                    circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                    annotationsManager2.addViewAnnotation(circleYellow, date, round(FloatVal.valueOf(logData.getTempVal()), 1), xAxis2, tempAxis2);
                    editor.putInt("graph_mode_temp2", 1);
                    editor.putInt("graph_mode_ph2", 0);
                }
            } else {
                if (logData.tempRangeExceedAlarm) {
                    circleRed = new ImageView(getActivity());
                    circleRed.setImageResource(R.drawable.graphcircle_red);
                    annotationsManager2.addViewAnnotation(circleRed, date, round(FloatVal.valueOf(logData.getTempF()), 1), xAxis2, tempAxis2);
                    editor.putInt("graph_mode_temp2", 2);
                    editor.putInt("graph_mode_ph2", 0);
                } else if (logData.userTempAlarm) {
                    circleYellow = new ImageView(getActivity());
                    circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                    annotationsManager2.addViewAnnotation(circleYellow, date, round(FloatVal.valueOf(logData.getTempF()), 1), xAxis2, tempAxis2);
                    editor.putInt("graph_mode_temp2", 2);
                    editor.putInt("graph_mode_ph2", 0);
                }
            }
            editor.apply();
        } else if (isPHMVGraphView2 && isGraphInitialized2) {

            if (phUnitKey2) {
                // pH
                if (logData.phRangeExceedAlarm) {
                    circleRed = new ImageView(getActivity());
                    circleRed.setImageResource(R.drawable.graphcircle_red);
                    annotationsManager2.addViewAnnotation(circleRed, date, FloatVal.valueOf(logData.getPhVal()), xAxis2, yAxis2);
                    editor.putInt("graph_mode_ph2", 1);
                    editor.putInt("graph_mode_temp2", 0);
                } else if (logData.userPHAlarm) {
                    circleYellow = new ImageView(getActivity());
                    circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                    annotationsManager2.addViewAnnotation(circleYellow, date, FloatVal.valueOf(logData.getPhVal()), xAxis2, yAxis2);
                    editor.putInt("graph_mode_ph2", 1);
                    editor.putInt("graph_mode_temp2", 0);
                } else if (logData.outOfCalRangeAlarm) {
                    circleYellow = new ImageView(getActivity());
                    circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                    annotationsManager2.addViewAnnotation(circleYellow, date, FloatVal.valueOf(logData.getPhVal()), xAxis2, yAxis2);
                    editor.putInt("graph_mode_ph2", 1);
                    editor.putInt("graph_mode_temp2", 0);
                }
            } else {
                // mV
                if (logData.mvRangeExceedAlarm) {
                    circleRed = new ImageView(getActivity());
                    circleRed.setImageResource(R.drawable.graphcircle_red);
                    annotationsManager2.addViewAnnotation(circleRed, date, FloatVal.valueOf(logData.getMvVal()), xAxis2, yAxis2);
                    editor.putInt("graph_mode_ph2", 2);
                    editor.putInt("graph_mode_temp2", 0);
                } else if (logData.userMVAlarm) {
                    circleYellow = new ImageView(getActivity());
                    circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                    annotationsManager2.addViewAnnotation(circleYellow, date, FloatVal.valueOf(logData.getMvVal()), xAxis2, yAxis2);
                    editor.putInt("graph_mode_ph2", 2);
                    editor.putInt("graph_mode_temp2", 0);
                } else if (logData.outOfCalRangeAlarm) {
                    circleYellow = new ImageView(getActivity());
                    circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                    annotationsManager2.addViewAnnotation(circleYellow, date, FloatVal.valueOf(logData.getMvVal()), xAxis2, yAxis2);
                    editor.putInt("graph_mode_ph2", 2);
                    editor.putInt("graph_mode_temp2", 0);
                }
            }
            editor.apply();
        }
        if (isGraphInitialized) {
            try {
                this.shinobiChart2.redrawChart();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Plots one log entry on the live chart, moves the visible time window, and adds annotation
     * markers for alarms. isFromHistory only decides whether the tracker may be shown here.
     */
    private void updateLiveGraph(LogData log,boolean isFromHistory){
        final Date graphCurrentTime = new Date();
        SimpleDateFormat simpleDateFormat_1 = new SimpleDateFormat(GlobalData.DATABASE_DATE_FORMAT, Locale.US);
        Date currLogDate;
        try {
           currLogDate = simpleDateFormat_1.parse(log.getDate());
           // drop the milliseconds of the log time
           long currTime = currLogDate.getTime();
           // Java's % keeps the sign of the dividend, so this always rounds toward zero. For
           // example, 5000123 minus 123 gives 5000000, and -1500 minus -500 gives -1000.
           long millis90 = currTime % 1000;
           currLogDate.setTime(currTime - millis90);
       } catch (ParseException e) {
           e.printStackTrace();
           // If the stored date cannot be parsed, the point is placed at the time this method
           // started.
           currLogDate = graphCurrentTime;
       }
       // A log that arrives before the graph is initialized is not plotted and is not kept for
       // later.
       if(isGraphInitialized) {
           if (isMeasurement_unit()) {
               pHAdapter.add(new DataPoint<>(currLogDate, FloatVal.parseFloat(log.getPhVal())));
           } else {
               mVAdapter.add(new DataPoint<>(currLogDate, FloatVal.parseFloat(log.getMvVal())));
           }
           if (isCelcius()) {
               tempAdapter.add(new DataPoint<>(currLogDate, round(FloatVal.parseFloat(log.getTempVal()), 1)));
           } else {
               tempFAdapter.add(new DataPoint<>(currLogDate, round(FloatVal.valueOf(log.getTempF()), 1)));
           }

           //VISIBILITY HANDLE
           int rowCount = LogDataListAdapter.getInstance().getCount();
           ArrayList<LogData> tempLog = LogDataListAdapter.getInstance().getLogs();
           // The tracker is only switched on here, for the first four rows of a live session.
           // Nothing in this method hides it again.
           if (rowCount < 5) {
               if (!isFromHistory){
                   tracker.setVisibility(View.VISIBLE);
           }}
           if (xAxis != null && tracker.getVisibility() == View.VISIBLE) {
               // The truncated span is then used as a count of rows, not as a time.
               long xAxisCurrentDuration = (int) xAxis.getCurrentDisplayedRange().getSpan(); // span of the currently displayed range, truncated to int
               int markerTemp = 5;
               if (graphModifiedOnce) {
                   // Once there are more than six rows and the span is five or less, the window
                   // becomes the last 5 rows on tablets or the last 3 on phones. For example, with
                   // 10 rows on a phone the range starts at tempLog index 10 - 4 = 6.
                   if (rowCount > markerTemp + 1 && xAxisCurrentDuration <= markerTemp) {
                       if (!AndroidDeviceInfo.getInstance(getActivity()).isTablet()) {
                           markerTemp = 3;
                       }
                       xAxisCurrentDuration = markerTemp;
                   }
                   // This assumes getLogs() holds at least rowCount entries, in the same order as
                   // the adapter count.
                   if (rowCount > (int) xAxisCurrentDuration) {
                       xAxis.requestCurrentDisplayedRange(IntervalCalculator.convertToDateFromSystemDate(tempLog.get(rowCount - ((int) xAxisCurrentDuration + 1)).getDate()), currLogDate);
                   } else {
                       // When there are too few rows to fill the window, the range starts at the
                       // first log.
                       xAxis.requestCurrentDisplayedRange(IntervalCalculator.convertToDateFromSystemDate(tempLog.get(0).getDate()), currLogDate);
                   }
               } else {
                   // Until the graph has been modified once, the whole history from the first log
                   // is shown. tempLog must not be empty here.
                   xAxis.requestCurrentDisplayedRange(IntervalCalculator.convertToDateFromSystemDate(tempLog.get(0).getDate()), currLogDate);
               }
           }
       }
       // If there is no chart, the previous annotationsManager is kept.
       if (shinobiChart != null) {
       annotationsManager = shinobiChart.getAnnotationsManager();
   }


       SharedPreferences phUnitPref1 = getActivity().getSharedPreferences("PREFERENCE_DATA", Context.MODE_PRIVATE);
       SharedPreferences.Editor editor = phUnitPref1.edit();
       boolean isCTrue4 = phUnitPref1.getBoolean(getResources().getString(R.string.pref_phunit_key), true);
       phUnitPref1.getInt(getResources().getString(R.string.pref_graph_key), 0);
       boolean isCTrue = phUnitPref1.getBoolean(getResources().getString(R.string.pref_temp_key), true);
       // When both views are on, the vertical line goes on the pH/mV axis and not on the
       // temperature axis.
       if (log.isAnnotation && isGraphInitialized) {
           if (isPHMVGraphView) {
               Annotation verticalLine = annotationsManager.addVerticalLineAnnotation(currLogDate, 2f, xAxis, yAxis); //2f is width
               // Alpha 150 out of 255 gives a semi-transparent green line.
               verticalLine.getStyle().setBackgroundColor(Color.argb(150, 0, 255, 0));
               verticalLine.setPosition(Annotation.Position.BEHIND_DATA);
           } else if (isTempGraphView) {
               Annotation verticalLine = annotationsManager.addVerticalLineAnnotation(currLogDate, 2f, xAxis, tempAxis);
               verticalLine.getStyle().setBackgroundColor(Color.argb(150, 0, 255, 0));
               verticalLine.setPosition(Annotation.Position.BEHIND_DATA);
           }
       }
       // This combined case must be checked first. Otherwise the single-view branches below would
       // catch it and mark only one axis.
       if (isPHMVGraphView && isTempGraphView && isGraphInitialized) {
           {
               // The unit used for the marker comes from the stored preference, not from
               // isMeasurement_unit().
               if (isCTrue4) {
                   // Alarm priority is red for a range exceed, then yellow for a user alarm, then
                   // yellow for out of calibration range. Only one marker is added per axis.
                   if (log.phRangeExceedAlarm) {
                       circleRed = new ImageView(getActivity());
                       circleRed.setImageResource(R.drawable.graphcircle_red);
                       annotationsManager.addViewAnnotation(circleRed, currLogDate, FloatVal.valueOf(log.getPhVal()), xAxis, yAxis);
                       // graph_mode_ph is 1 for pH and 2 for mV. graph_mode_temp is 1 for Celsius
                       // and 2 for Fahrenheit. They are written only when a marker is added.
                       editor.putInt("graph_mode_ph", 1);
                   } else if (log.userPHAlarm) {
                       circleYellow = new ImageView(getActivity());
                       circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                       annotationsManager.addViewAnnotation(circleYellow, currLogDate, FloatVal.valueOf(log.getPhVal()), xAxis, yAxis);
                       editor.putInt("graph_mode_ph", 1);
                   } else if (log.outOfCalRangeAlarm) {
                       circleYellow = new ImageView(getActivity());
                       circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                       annotationsManager.addViewAnnotation(circleYellow, currLogDate, FloatVal.valueOf(log.getPhVal()), xAxis, yAxis);
                       editor.putInt("graph_mode_ph", 1);
                   }
               } else {
                   if (log.mvRangeExceedAlarm) {
                       circleRed = new ImageView(getActivity());
                       circleRed.setImageResource(R.drawable.graphcircle_red);
                       annotationsManager.addViewAnnotation(circleRed, currLogDate, FloatVal.valueOf(log.getMvVal()), xAxis, yAxis);
                       editor.putInt("graph_mode_ph", 2);
                   } else if (log.userMVAlarm) {
                       circleYellow = new ImageView(getActivity());
                       circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                       annotationsManager.addViewAnnotation(circleYellow, currLogDate, FloatVal.valueOf(log.getMvVal()), xAxis, yAxis);
                       editor.putInt("graph_mode_ph", 2);
                   } else if (log.outOfCalRangeAlarm) {
                       circleYellow = new ImageView(getActivity());
                       circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                       annotationsManager.addViewAnnotation(circleYellow, currLogDate, FloatVal.valueOf(log.getMvVal()), xAxis, yAxis);
                       editor.putInt("graph_mode_ph", 2);
                   }
               }
               // Temperature has no out-of-calibration check.
               if (isCTrue) {
                   if (log.tempRangeExceedAlarm) {
                       circleRed = new ImageView(getActivity());
                       circleRed.setImageResource(R.drawable.graphcircle_red);
                       // The value is rounded to one decimal, as in the plotted temperature
                       // series, so the marker sits on the point.
                       annotationsManager.addViewAnnotation(circleRed, currLogDate, round(FloatVal.valueOf(log.getTempVal()), 1), xAxis, tempAxis);
                       editor.putInt("graph_mode_temp", 1);
                   } else if (log.userTempAlarm) {
                       circleYellow = new ImageView(getActivity());
                       circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                       annotationsManager.addViewAnnotation(circleYellow, currLogDate, round(FloatVal.valueOf(log.getTempVal()), 1), xAxis, tempAxis);
                       editor.putInt("graph_mode_temp", 1);
                   }
               } else {
                   if (log.tempRangeExceedAlarm) {
                       circleRed = new ImageView(getActivity());
                       circleRed.setImageResource(R.drawable.graphcircle_red);
                       annotationsManager.addViewAnnotation(circleRed, currLogDate, round(FloatVal.valueOf(log.getTempF()), 1), xAxis, tempAxis);
                       editor.putInt("graph_mode_temp", 2);
                   } else if (log.userTempAlarm) {
                       circleYellow = new ImageView(getActivity());
                       circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                       annotationsManager.addViewAnnotation(circleYellow, currLogDate, round(FloatVal.valueOf(log.getTempF()), 1), xAxis, tempAxis);
                       editor.putInt("graph_mode_temp", 2);
                   }
               }
           }
           // In the combined view the other mode key is left as it was. In the single views it is
           // reset to 0. apply() writes asynchronously.
           editor.apply();
       } else if (isTempGraphView && isGraphInitialized) {
           if (isCTrue) {
               if (log.tempRangeExceedAlarm) {
                   circleRed = new ImageView(getActivity());
                   circleRed.setImageResource(R.drawable.graphcircle_red);
                   annotationsManager.addViewAnnotation(circleRed, currLogDate, round(FloatVal.valueOf(log.getTempVal()), 1), xAxis, tempAxis);
                   editor.putInt("graph_mode_temp", 1);
                   // Marking temperature alone also records that no pH/mV alarm mode is active.
                   editor.putInt("graph_mode_ph", 0);
               } else if (log.userTempAlarm) {
                   circleYellow = new ImageView(getActivity());
                   circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                   annotationsManager.addViewAnnotation(circleYellow, currLogDate, round(FloatVal.valueOf(log.getTempVal()), 1), xAxis, tempAxis);
                   editor.putInt("graph_mode_temp", 1);
                   editor.putInt("graph_mode_ph", 0);
               }
           } else {
               if (log.tempRangeExceedAlarm) {
                   circleRed = new ImageView(getActivity());
                   circleRed.setImageResource(R.drawable.graphcircle_red);
                   annotationsManager.addViewAnnotation(circleRed, currLogDate, round(FloatVal.valueOf(log.getTempF()), 1), xAxis, tempAxis);
                   editor.putInt("graph_mode_temp", 2);
                   editor.putInt("graph_mode_ph", 0);
               } else if (log.userTempAlarm) {
                   circleYellow = new ImageView(getActivity());
                   circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                   annotationsManager.addViewAnnotation(circleYellow, currLogDate, round(FloatVal.valueOf(log.getTempF()), 1), xAxis, tempAxis);
                   editor.putInt("graph_mode_temp", 2);
                   editor.putInt("graph_mode_ph", 0);
               }
           }
           editor.apply();
       } else if (isPHMVGraphView && isGraphInitialized) {
           if (isCTrue4) {
               if (log.phRangeExceedAlarm) {
                   circleRed = new ImageView(getActivity());
                   circleRed.setImageResource(R.drawable.graphcircle_red);
                   annotationsManager.addViewAnnotation(circleRed, currLogDate, FloatVal.valueOf(log.getPhVal()), xAxis, yAxis);
                   editor.putInt("graph_mode_ph", 1);
                   // Marking pH/mV alone also records that no temperature alarm mode is active.
                   editor.putInt("graph_mode_temp", 0);
               } else if (log.userPHAlarm) {
                   circleYellow = new ImageView(getActivity());
                   circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                   annotationsManager.addViewAnnotation(circleYellow, currLogDate, FloatVal.valueOf(log.getPhVal()), xAxis, yAxis);
                   editor.putInt("graph_mode_ph", 1);
                   editor.putInt("graph_mode_temp", 0);
               } else if (log.outOfCalRangeAlarm) {
                   circleYellow = new ImageView(getActivity());
                   circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                   annotationsManager.addViewAnnotation(circleYellow, currLogDate, FloatVal.valueOf(log.getPhVal()), xAxis, yAxis);
                   editor.putInt("graph_mode_ph", 1);
                   editor.putInt("graph_mode_temp", 0);
               }
           } else {
               if (log.mvRangeExceedAlarm) {
                   circleRed = new ImageView(getActivity());
                   circleRed.setImageResource(R.drawable.graphcircle_red);
                   annotationsManager.addViewAnnotation(circleRed, currLogDate, FloatVal.valueOf(log.getMvVal()), xAxis, yAxis);
                   editor.putInt("graph_mode_ph", 2);
                   editor.putInt("graph_mode_temp", 0);
               } else if (log.userMVAlarm) {
                   circleYellow = new ImageView(getActivity());
                   circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                   annotationsManager.addViewAnnotation(circleYellow, currLogDate, FloatVal.valueOf(log.getMvVal()), xAxis, yAxis);
                   editor.putInt("graph_mode_ph", 2);
                   editor.putInt("graph_mode_temp", 0);
               } else if (log.outOfCalRangeAlarm) {
                   circleYellow = new ImageView(getActivity());
                   circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                   annotationsManager.addViewAnnotation(circleYellow, currLogDate, FloatVal.valueOf(log.getMvVal()), xAxis, yAxis);
                   editor.putInt("graph_mode_ph", 2);
                   editor.putInt("graph_mode_temp", 0);
               }
           }
           editor.apply();
       }
       if(isGraphInitialized){
           try {
               // Redraw failures are only logged, so a chart error does not abort processing of
               // the log.
               shinobiChart.redrawChart();
           }catch (Exception e){
               e.printStackTrace();
           }
       }
   }

/**
 * Shows live readings for two channels, each in a basic and a detail view, and briefly colours a
 * value when an alarm condition holds.
 */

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
                if(data.phRangeExceedAlarm && measurement_unit2) {
                    showAlarm("Exceeded Probe Working Range", 2);
                }else if(data.mvRangeExceedAlarm && !measurement_unit2) {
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

                if(data.phRangeExceedAlarm && measurement_unit2) {
                    phTextColor = getActivity().getResources().getColor(R.color.alarm_out_of_range_color);
                } else if(data.mvRangeExceedAlarm && !measurement_unit2) {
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

/**
 * Shows measurement data and GLP calibration history for up to two probes. Every view field ending
 * in "2" or "_2" belongs to probe two, and the matching field without the suffix belongs to probe
 * one.
 */

    /**
     * Fills the GLP views for one probe (1 or 2). Any other probe number changes nothing except
     * the page switch's own work. viewpagerPos picks the page: 1 updates only the calibration
     * summary, 2 updates the summary and the beaker table, and any other value updates only the
     * row opacity. The row opacity below is set on every call, whatever the page.
     */
    private void updateGlpViewOther(int viewpagerPos, int probe, boolean isGlpViewInitialized, GlpDataset glpData) {

        if (probe == 1) {

            // The fifth beaker row is dimmed to 0.4 only for device type 981032 with a non-blank
            // probe type that is not in the five-point list. A blank probe type or any other
            // device type keeps it fully opaque, so the row never stays dimmed after switching
            // devices.
            if (!ConnectedDevice.getInstance().getProbeType().trim().equals("") && ConnectedDevice.getInstance().getDevicetype() == 981032) {

                if (GlobalData.FIVE_POINT_CALIBRATION_MODEL_HALO_2.contains(ConnectedDevice.getInstance().getProbeType().trim())) {
                    rel_glp_last_beaker_probeone.setAlpha(1.0f);
                } else {
                    rel_glp_last_beaker_probeone.setAlpha(0.4f);
                }
            } else {

                rel_glp_last_beaker_probeone.setAlpha(1.0f);
            }
        } else if (probe == 2) {

            // Same opacity rule as probe one, but read from the second device holder.
            if (!ConnectedDevice2.getInstance().getProbeType().trim().equals("") && ConnectedDevice2.getInstance().getDevicetype() == 981032) {

                if (GlobalData.FIVE_POINT_CALIBRATION_MODEL_HALO_2.contains(ConnectedDevice2.getInstance().getProbeType().trim())) {
                    rel_glp_last_beaker_probetwo.setAlpha(1.0f);
                } else {
                    rel_glp_last_beaker_probetwo.setAlpha(0.4f);
                }
            } else {
                rel_glp_last_beaker_probetwo.setAlpha(1.0f);
            }

        }

        // Both pages apply the same fallback: an empty last calibration date means no calibration
        // is stored, so the summary shows "None" and dashes instead of offset and slope.
        switch (viewpagerPos) {
            case 1:
                // Page 1 writes the summary only before the GLP view is initialized. After that
                // these views are left untouched. glpData is read here without a null check, so it
                // must be non-null whenever this branch runs.
                if (!isGlpViewInitialized) {
                    if (probe == 1) {
                        if (glpData.getGlp_last_cdate().equals("")) {
                            glp_last_calibration_date.setText("None");
                            glp_offset.setText("----");
                            glp_average_slope.setText("----");
                        } else {
                            String offset = glpData.getGlp_offset();
                            String aslope = glpData.getGlp_aslope();
                            // When the localized separator resource is ";", the locale is taken to
                            // use a decimal comma, so every dot becomes a comma. For example,
                            // "-1.5" is shown as "-1,5". The same rule is repeated for every
                            // decimal value below.
                            if (getString(R.string.seperator).equals(";")) {
                                offset = offset.replace(".", ",");
                                aslope = aslope.replace(".", ",");
                            }
                            glp_offset.setText(getString(R.string.str_set_two_values, offset, " mV"));
                            glp_average_slope.setText(getString(R.string.str_set_two_values, aslope, "%"));
                            // The summary date is upper-cased with the default locale and stays on
                            // one line. Beaker dates, by contrast, are split onto two lines.
                            String old_date = IntervalCalculator.convertToSystemTypeDate(glpData.getGlp_last_cdate()).toUpperCase(Locale.getDefault());
                            glp_last_calibration_date.setText(old_date);
                        }
                    } else if (probe == 2) {
                        if (glpData.getGlp_last_cdate().equals("")) {
                            glp_last_calibration_date2.setText("None");
                            glp_offset2.setText("----");
                            glp_average_slope2.setText("----");
                        } else {
                            String offset = glpData.getGlp_offset();
                            String aslope = glpData.getGlp_aslope();
                            if (getString(R.string.seperator).equals(";")) {
                                offset = offset.replace(".", ",");
                                aslope = aslope.replace(".", ",");
                            }
                            glp_offset2.setText(getString(R.string.str_set_two_values, offset, " mV"));
                            glp_average_slope2.setText(getString(R.string.str_set_two_values, aslope, "%"));
                            String old_date = IntervalCalculator.convertToSystemTypeDate(glpData.getGlp_last_cdate()).toUpperCase(Locale.getDefault());
                            glp_last_calibration_date2.setText(old_date);
                        }
                    }
                }
                updateView = 1;
                break;
            case 2:

                // The GLP view must be initialized before any beaker view is written. Removing
                // this call would leave the setText calls below running on views that were never
                // set up.
                if (!isGlpViewInitialized) {
                    initializeGLPView(probe);
                }

                // Unlike page 1, a null dataset is allowed here. It skips all text updates and
                // leaves whatever is already shown.
                if (glpData != null) {
                    if (probe == 1) {
                        if (glpData.getGlp_last_cdate().equals("")) {
                            glp_last_calibration_date.setText("None");
                            glp_offset.setText("----");
                            glp_average_slope.setText("----");
                        } else {
                            String offset = glpData.getGlp_offset();
                            String aslope = glpData.getGlp_aslope();
                            if (getString(R.string.seperator).equals(";")) {
                                offset = offset.replace(".", ",");
                                aslope = aslope.replace(".", ",");
                            }
                            glp_offset.setText(getString(R.string.str_set_two_values, offset, " mV"));
                            glp_average_slope.setText(getString(R.string.str_set_two_values, aslope, "%"));
                            String old_date = IntervalCalculator.convertToSystemTypeDate(glpData.getGlp_last_cdate()).toUpperCase(Locale.getDefault());
                            glp_last_calibration_date.setText(old_date);
                        }
                        // Each beaker entry is '#'-separated: [2] pH, [3] mV, [4] temperature, [5] slope, [6] date
                        String[] s1 = glpData.getGlp1().split("#");
                        String[] s2 = glpData.getGlp2().split("#");
                        String[] s3 = glpData.getGlp3().split("#");
                        String[] s4 = glpData.getGlp4().split("#");
                        String[] s5 = glpData.getGlp5().split("#");

                        // An entry whose first field is "-" is an empty beaker. It is skipped
                        // without clearing its views, so text from an earlier call stays visible.
                        // split never returns an empty array, so the length check always passes.
                        // Any entry that does not start with "-" must therefore have at least
                        // seven fields, or the indexing below fails.
                        if (s1.length > 0 && !s1[0].equals("-")) {
                            String ph = s1[2];
                            if (getString(R.string.seperator).equals(";")) {
                                ph = ph.replace(".", ",");
                            }
                            tv_glp_ph_beaker1.setText(ph);
                            String mv = s1[3];
                            if (getString(R.string.seperator).equals(";")) {
                                mv = mv.replace(".", ",");
                            }
                            tv_glp_mv_beaker1.setText(getString(R.string.str_set_two_values, mv, " mV"));
                            // Temperatures are stored in Celsius. In Celsius mode the raw field is
                            // shown as it is, without the dot-to-comma swap used for other values.
                            // The Fahrenheit path converts the value first and then applies the
                            // swap.
                            if (isCelcius()) {
                                tv_glp_temp_beaker1.setText(getString(R.string.str_set_two_values, s1[4], " \u00b0C"));
                            } else {
                                // String.valueOf of a float always contains a decimal point, which
                                // is why the comma swap right after it is needed.
                                String fahrenheitvalue = String.valueOf(DataConverter.convertToTempFahrenheit(Float.valueOf(FloatVal.valueOf(s1[4]))));
                                if (getString(R.string.seperator).equals(";")) {
                                    fahrenheitvalue = fahrenheitvalue.replace(".", ",");
                                }
                                tv_glp_temp_beaker1.setText(getString(R.string.str_set_two_values, fahrenheitvalue, " \u00b0F"));
                            }
                            // The first space in the formatted date becomes a line break, so the
                            // date wraps onto two lines inside the narrow beaker cell. Only the
                            // first space is replaced. Any later spaces stay on the second line.
                            String old_date = IntervalCalculator.convertToSystemTypeDate(s1[6]).toUpperCase(Locale.getDefault()).replaceFirst(" ", "\n");
                            tv_glp_date_beaker1.setText(old_date);
                        }

                        if (s2.length > 0 && !s2[0].equals("-")) {
                            String ph = s2[2];
                            if (getString(R.string.seperator).equals(";")) {
                                ph = ph.replace(".", ",");
                            }
                            tv_glp_ph_beaker2.setText(ph);
                            String mv = s2[3];
                            if (getString(R.string.seperator).equals(";")) {
                                mv = mv.replace(".", ",");
                            }
                            tv_glp_mv_beaker2.setText(getString(R.string.str_set_two_values, mv, " mV"));
                            if (isCelcius()) {
                                tv_glp_temp_beaker2.setText(getString(R.string.str_set_two_values, s2[4], " \u00b0C"));
                            } else {
                                String fahrenheitvalue = String.valueOf(DataConverter.convertToTempFahrenheit(Float.valueOf(FloatVal.valueOf(s2[4]))));
                                if (getString(R.string.seperator).equals(";")) {
                                    fahrenheitvalue = fahrenheitvalue.replace(".", ",");
                                }
                                tv_glp_temp_beaker2.setText(getString(R.string.str_set_two_values, fahrenheitvalue, " \u00b0F"));
                            }

                            // Slopes are shifted by one position. The slope of entry N goes into
                            // slope slot N-1, so entries 2 to 5 fill slots 1 to 4, and entry 1's
                            // slope field is never shown. A slope of "-" leaves both the value and
                            // its label unchanged.
                            if (!s2[5].equals("-")) {
                                // The slope is rounded to a whole percent. For example, 97.5
                                // becomes "98%" and 96.4 becomes "96%". The comma swap is not
                                // needed here because the result has no decimal part.
                                tv_glp_slope_val_beaker1.setText(String.valueOf(Math.round(FloatVal.valueOf(s2[5])) + "%"));
                                tv_glp_slope_lbl_beaker1.setText(R.string.slope);
                            }

                            String old_date = IntervalCalculator.convertToSystemTypeDate(s2[6]).toUpperCase(Locale.getDefault()).replaceFirst(" ", "\n");
                            tv_glp_date_beaker2.setText(old_date);
                        }

                        if (s3.length > 0 && !s3[0].equals("-")) {
                            String ph = s3[2];
                            if (getString(R.string.seperator).equals(";")) {
                                ph = ph.replace(".", ",");
                            }
                            tv_glp_ph_beaker3.setText(ph);
                            String mv = s3[3];
                            if (getString(R.string.seperator).equals(";")) {
                                mv = mv.replace(".", ",");
                            }
                            tv_glp_mv_beaker3.setText(getString(R.string.str_set_two_values, mv, " mV"));
                            if (isCelcius()) {
                                tv_glp_temp_beaker3.setText(getString(R.string.str_set_two_values, s3[4], " \u00b0C"));
                            } else {
                                String fahrenheitvalue = String.valueOf(DataConverter.convertToTempFahrenheit(Float.valueOf(FloatVal.valueOf(s3[4]))));
                                if (getString(R.string.seperator).equals(";")) {
                                    fahrenheitvalue = fahrenheitvalue.replace(".", ",");
                                }
                                tv_glp_temp_beaker3.setText(getString(R.string.str_set_two_values, fahrenheitvalue, " \u00b0F"));
                            }
                            // Entry 3 fills slope slot 2, following the same off-by-one mapping.
                            if (!s3[5].equals("-")) {
                                tv_glp_slope_val_beaker2.setText(String.valueOf(Math.round(FloatVal.valueOf(s3[5])) + "%"));
                                tv_glp_slope_lbl_beaker2.setText(R.string.slope);
                            }
                            String old_date = IntervalCalculator.convertToSystemTypeDate(s3[6]).toUpperCase(Locale.getDefault()).replaceFirst(" ", "\n");
                            tv_glp_date_beaker3.setText(old_date);
                        }

                        if (s4.length > 0 && !s4[0].equals("-")) {
                            String ph = s4[2];
                            if (getString(R.string.seperator).equals(";")) {
                                ph = ph.replace(".", ",");
                            }
                            tv_glp_ph_beaker4.setText(ph);
                            String mv = s4[3];
                            if (getString(R.string.seperator).equals(";")) {
                                mv = mv.replace(".", ",");
                            }
                            tv_glp_mv_beaker4.setText(getString(R.string.str_set_two_values, mv, " mV"));
                            if (isCelcius()) {
                                tv_glp_temp_beaker4.setText(getString(R.string.str_set_two_values, s4[4], " \u00b0C"));
                            } else {
                                String fahrenheitvalue = String.valueOf(DataConverter.convertToTempFahrenheit(Float.valueOf(FloatVal.valueOf(s4[4]))));
                                if (getString(R.string.seperator).equals(";")) {
                                    fahrenheitvalue = fahrenheitvalue.replace(".", ",");
                                }
                                tv_glp_temp_beaker4.setText(getString(R.string.str_set_two_values, fahrenheitvalue, " \u00b0F"));
                            }
                            // Entry 4 fills slope slot 3.
                            if (!s4[5].equals("-")) {
                                tv_glp_slope_val_beaker3.setText(String.valueOf(Math.round(FloatVal.valueOf(s4[5])) + "%"));
                                tv_glp_slope_lbl_beaker3.setText(R.string.slope);
                            }
                            String old_date = IntervalCalculator.convertToSystemTypeDate(s4[6]).toUpperCase(Locale.getDefault()).replaceFirst(" ", "\n");
                            tv_glp_date_beaker4.setText(old_date);
                        }

                        if (s5.length > 0 && !s5[0].equals("-")) {
                            String ph = s5[2];
                            if (getString(R.string.seperator).equals(";")) {
                                ph = ph.replace(".", ",");
                            }
                            tv_glp_ph_beaker5.setText(ph);
                            String mv = s5[3];
                            if (getString(R.string.seperator).equals(";")) {
                                mv = mv.replace(".", ",");
                            }
                            tv_glp_mv_beaker5.setText(getString(R.string.str_set_two_values, mv, " mV"));

                            if (isCelcius()) {
                                tv_glp_temp_beaker5.setText(getString(R.string.str_set_two_values, s5[4], " \u00b0C"));
                            } else {
                                String fahrenheitvalue = String.valueOf(DataConverter.convertToTempFahrenheit(Float.valueOf(FloatVal.valueOf(s5[4]))));
                                if (getString(R.string.seperator).equals(";")) {
                                    fahrenheitvalue = fahrenheitvalue.replace(".", ",");
                                }
                                tv_glp_temp_beaker5.setText(getString(R.string.str_set_two_values, fahrenheitvalue, " \u00b0F"));
                            }
                            // Entry 5 fills the last slope slot, 4. There are only four slope
                            // views for five beakers.
                            if (!s5[5].equals("-")) {
                                tv_glp_slope_val_beaker4.setText(String.valueOf(Math.round(FloatVal.valueOf(s5[5])) + "%"));
                                tv_glp_slope_lbl_beaker4.setText(R.string.slope);
                            }
                            String old_date = IntervalCalculator.convertToSystemTypeDate(s5[6]).toUpperCase(Locale.getDefault()).replaceFirst(" ", "\n");
                            tv_glp_date_beaker5.setText(old_date);
                        }
                    } else if (probe == 2) {

                        // Probe two repeats probe one's summary logic, but writes to the second
                        // set of views.
                        if (glpData.getGlp_last_cdate().equals("")) {
                            glp_last_calibration_date2.setText("None");
                            glp_offset2.setText("----");
                            glp_average_slope2.setText("----");
                        } else {
                            String offset = glpData.getGlp_offset();
                            String aslope = glpData.getGlp_aslope();
                            if (getString(R.string.seperator).equals(";")) {
                                offset = offset.replace(".", ",");
                                aslope = aslope.replace(".", ",");
                            }
                            glp_offset2.setText(getString(R.string.str_set_two_values, offset, " mV"));
                            glp_average_slope2.setText(getString(R.string.str_set_two_values, aslope, "%"));
                            String old_date = IntervalCalculator.convertToSystemTypeDate(glpData.getGlp_last_cdate()).toUpperCase(Locale.getDefault());
                            glp_last_calibration_date2.setText(old_date);
                        }

                        // Probe two uses the same entry layout as probe one, including the rule
                        // that a "-" marker means an empty beaker.
                        String[] s1 = glpData.getGlp1().split("#");
                        String[] s2 = glpData.getGlp2().split("#");
                        String[] s3 = glpData.getGlp3().split("#");
                        String[] s4 = glpData.getGlp4().split("#");
                        String[] s5 = glpData.getGlp5().split("#");

                        if (s1.length > 0 && !s1[0].equals("-")) {
                            String ph = s1[2];
                            if (getString(R.string.seperator).equals(";")) {
                                ph = ph.replace(".", ",");
                            }
                            tv_glp_ph_beaker1_2.setText(ph);
                            String mv = s1[3];
                            if (getString(R.string.seperator).equals(";")) {
                                mv = mv.replace(".", ",");
                            }
                            tv_glp_mv_beaker1_2.setText(getString(R.string.str_set_two_values, mv, " mV"));
                            // Probe two has its own temperature-unit setting, so the two probes
                            // can show different units at the same time.
                            if (isCelcius2()) {
                                tv_glp_temp_beaker1_2.setText(getString(R.string.str_set_two_values, s1[4], " \u00b0C"));
                            } else {
                                String fahrenheitvalue = String.valueOf(DataConverter.convertToTempFahrenheit(Float.valueOf(FloatVal.valueOf(s1[4]))));
                                if (getString(R.string.seperator).equals(";")) {
                                    fahrenheitvalue = fahrenheitvalue.replace(".", ",");
                                }
                                tv_glp_temp_beaker1_2.setText(getString(R.string.str_set_two_values, fahrenheitvalue, " \u00b0F"));
                            }
                            String old_date = IntervalCalculator.convertToSystemTypeDate(s1[6]).toUpperCase(Locale.getDefault()).replaceFirst(" ", "\n");
                            tv_glp_date_beaker1_2.setText(old_date);
                        }

                        if (s2.length > 0 && !s2[0].equals("-")) {
                            String ph = s2[2];
                            if (getString(R.string.seperator).equals(";")) {
                                ph = ph.replace(".", ",");
                            }
                            tv_glp_ph_beaker2_2.setText(ph);
                            String mv = s2[3];
                            if (getString(R.string.seperator).equals(";")) {
                                mv = mv.replace(".", ",");
                            }
                            tv_glp_mv_beaker2_2.setText(getString(R.string.str_set_two_values, mv, " mV"));
                            if (isCelcius2()) {
                                tv_glp_temp_beaker2_2.setText(getString(R.string.str_set_two_values, s2[4], " \u00b0C"));
                            } else {
                                String fahrenheitvalue = String.valueOf(DataConverter.convertToTempFahrenheit(Float.valueOf(FloatVal.valueOf(s2[4]))));
                                if (getString(R.string.seperator).equals(";")) {
                                    fahrenheitvalue = fahrenheitvalue.replace(".", ",");
                                }
                                tv_glp_temp_beaker2_2.setText(getString(R.string.str_set_two_values, fahrenheitvalue, " \u00b0F"));
                            }
                            // Probe two uses the same mapping as probe one: entry N's slope goes
                            // into slot N-1.
                            if (!s2[5].equals("-")) {
                                tv_glp_slope_val_beaker1_2.setText(String.valueOf(Math.round(FloatVal.valueOf(s2[5])) + "%"));
                                tv_glp_slope_lbl_beaker1_2.setText(R.string.slope);
                            }
                            String old_date = IntervalCalculator.convertToSystemTypeDate(s2[6]).toUpperCase(Locale.getDefault()).replaceFirst(" ", "\n");
                            tv_glp_date_beaker2_2.setText(old_date);
                        }

                        if (s3.length > 0 && !s3[0].equals("-")) {
                            String ph = s3[2];
                            if (getString(R.string.seperator).equals(";")) {
                                ph = ph.replace(".", ",");
                            }
                            tv_glp_ph_beaker3_2.setText(ph);
                            String mv = s3[3];
                            if (getString(R.string.seperator).equals(";")) {
                                mv = mv.replace(".", ",");
                            }
                            tv_glp_mv_beaker3_2.setText(getString(R.string.str_set_two_values, mv, " mV"));
                            if (isCelcius2()) {
                                tv_glp_temp_beaker3_2.setText(getString(R.string.str_set_two_values, s3[4], " \u00b0C"));
                            } else {
                                String fahrenheitvalue = String.valueOf(DataConverter.convertToTempFahrenheit(Float.valueOf(FloatVal.valueOf(s3[4]))));
                                if (getString(R.string.seperator).equals(";")) {
                                    fahrenheitvalue = fahrenheitvalue.replace(".", ",");
                                }
                                tv_glp_temp_beaker3_2.setText(getString(R.string.str_set_two_values, fahrenheitvalue, " \u00b0F"));
                            }
                            if (!s3[5].equals("-")) {
                                tv_glp_slope_val_beaker2_2.setText(String.valueOf(Math.round(FloatVal.valueOf(s3[5])) + "%"));
                                tv_glp_slope_lbl_beaker2_2.setText(R.string.slope);
                            }
                            String old_date = IntervalCalculator.convertToSystemTypeDate(s3[6]).toUpperCase(Locale.getDefault()).replaceFirst(" ", "\n");
                            tv_glp_date_beaker3_2.setText(old_date);
                        }

                        if (s4.length > 0 && !s4[0].equals("-")) {
                            String ph = s4[2];
                            if (getString(R.string.seperator).equals(";")) {
                                ph = ph.replace(".", ",");
                            }
                            tv_glp_ph_beaker4_2.setText(ph);
                            String mv = s4[3];
                            if (getString(R.string.seperator).equals(";")) {
                                mv = mv.replace(".", ",");
                            }
                            tv_glp_mv_beaker4_2.setText(getString(R.string.str_set_two_values, mv, " mV"));
                            if (isCelcius2()) {
                                tv_glp_temp_beaker4_2.setText(getString(R.string.str_set_two_values, s4[4], " \u00b0C"));
                            } else {
                                String fahrenheitvalue = String.valueOf(DataConverter.convertToTempFahrenheit(Float.valueOf(FloatVal.valueOf(s4[4]))));
                                if (getString(R.string.seperator).equals(";")) {
                                    fahrenheitvalue = fahrenheitvalue.replace(".", ",");
                                }
                                tv_glp_temp_beaker4_2.setText(getString(R.string.str_set_two_values, fahrenheitvalue, " \u00b0F"));
                            }
                            if (!s4[5].equals("-")) {
                                tv_glp_slope_val_beaker3_2.setText(String.valueOf(Math.round(FloatVal.valueOf(s4[5])) + "%"));
                                tv_glp_slope_lbl_beaker3_2.setText(R.string.slope);
                            }
                            String old_date = IntervalCalculator.convertToSystemTypeDate(s4[6]).toUpperCase(Locale.getDefault()).replaceFirst(" ", "\n");
                            tv_glp_date_beaker4_2.setText(old_date);
                        }

                        if (s5.length > 0 && !s5[0].equals("-")) {
                            String ph = s5[2];
                            if (getString(R.string.seperator).equals(";")) {
                                ph = ph.replace(".", ",");
                            }
                            tv_glp_ph_beaker5_2.setText(ph);
                            String mv = s5[3];
                            if (getString(R.string.seperator).equals(";")) {
                                mv = mv.replace(".", ",");
                            }
                            tv_glp_mv_beaker5_2.setText(getString(R.string.str_set_two_values, mv, " mV"));
                            if (isCelcius2()) {
                                tv_glp_temp_beaker5_2.setText(getString(R.string.str_set_two_values, s5[4], " \u00b0C"));
                            } else {
                                String fahrenheitvalue = String.valueOf(DataConverter.convertToTempFahrenheit(Float.valueOf(FloatVal.valueOf(s5[4]))));
                                if (getString(R.string.seperator).equals(";")) {
                                    fahrenheitvalue = fahrenheitvalue.replace(".", ",");
                                }
                                tv_glp_temp_beaker5_2.setText(getString(R.string.str_set_two_values, fahrenheitvalue, " \u00b0F"));
                            }
                            if (!s5[5].equals("-")) {
                                tv_glp_slope_val_beaker4_2.setText(String.valueOf(Math.round(FloatVal.valueOf(s5[5])) + "%"));
                                tv_glp_slope_lbl_beaker4_2.setText(R.string.slope);
                            }
                            String old_date = IntervalCalculator.convertToSystemTypeDate(s5[6]).toUpperCase(Locale.getDefault()).replaceFirst(" ", "\n");
                            tv_glp_date_beaker5_2.setText(old_date);
                        }
                    }
                }
                // For any page other than 1 or 2, the beaker data is not touched. Only the opacity
                // set above takes effect.
                break;
        }
    }

    /**
     * Refreshes the calibration dialog for one probe session: the messages, the recognised buffer
     * value and which buttons are enabled. dialogSession 1 reads the first device's state and 2
     * reads the second's.
     */
    public void updateCalibrationStatus(CalibrationProcessData result, int dialogSession) {
        // An index of -1 means no new message, so the heading keeps its previous text.
        if (result.message1Idx != -1) {
            tv_head_msg.setText(Message.tableMsg1_H2[result.message1Idx]);
        }
        if (result.message2Idx != -1) {
            tv_subhead_msg.setText(Message.tableMsg2_H2[result.message2Idx]);
        }

        // Formats with the default locale, so 7.01 may show as "7,01" where the decimal mark is a
        // comma.
        tv_calib_ph_checker.setText(
                String.format(Locale.getDefault(), "%.2f", (float) result.recBuffer25).trim());
        System.out.println(">>>>>>>>>>>>>>>>>>updateCalibrationStatus " + result.buffer_confirmed);
        System.out.println(">>>>>>>>>>>>>>>>>>isCalibSessionStartedOther " + ManagerActivity.instance().isCalibSessionStartedOther);
        System.out.println(">>>>>>>>>>>>>>>>>>updateCalibrationStatus c " + result.buffer_can_be_confirmed);


        // Clear and cancel start disabled and only the session branches below turn them back on. A
        // dialogSession other than 1 or 2 leaves both disabled and the save button unchanged.
        btn_clear_calibration.setEnabled(false);
        btn_cancel_calibration.setEnabled(false);
        switch (dialogSession) {
            case 1:
                if (ManagerActivity.instance().isCalibSessionStartedOther) {
                    System.out.println(">>>>>>>>>>>>>>>>>>isCalibSessionStartedOther if" + ManagerActivity.instance().isCalibSessionStartedOther);
                    // While a calibration is running, cancel and clear stay disabled. Save is
                    // enabled only after at least one point is recorded (pointIdx > 0).
                    if (result.pointIdx > 0) {
                        btn_save_calibration.setEnabled(true);
                    } else {

                        btn_clear_calibration.setEnabled(false);
                        btn_save_calibration.setEnabled(false);

                    }
                } else {
                    // "None" means no calibration buffers are stored. Clear then stays disabled,
                    // but cancel is still allowed.
                    if (ConnectedDevice.getInstance().getGlpDataset().getCalbuffers().equals("None")) {
                        btn_clear_calibration.setEnabled(false);
                        btn_cancel_calibration.setEnabled(true);
                    } else {
                        btn_clear_calibration.setEnabled(true);
                        btn_cancel_calibration.setEnabled(true);

                    }
                }
                break;
            case 2:
                if (ManagerActivity.instance().isCalibSessionStartedOther2) {
                    System.out.println(">>>>>>>>>>>>>>>>>>isCalibSessionStartedOther2 if" + ManagerActivity.instance().isCalibSessionStartedOther2);

                    if (result.pointIdx > 0)
                        btn_save_calibration.setEnabled(true);
                    else {

                        btn_clear_calibration.setEnabled(false);
                        btn_save_calibration.setEnabled(false);

                    }
                } else {
                    if (ConnectedDevice2.getInstance().getGlpDataset().getCalbuffers().equals("None")) {
                        btn_clear_calibration.setEnabled(false);
                        btn_cancel_calibration.setEnabled(true);
                    } else {
                        btn_clear_calibration.setEnabled(true);
                        btn_cancel_calibration.setEnabled(true);

                    }
                }
                break;
        }
        // Once a buffer is confirmed, the button stays disabled even if the buffer could be
        // confirmed again.
        if (result.buffer_confirmed) {
            btn_confirm_buffer.setEnabled(false);
        } else {
            btn_confirm_buffer.setEnabled(result.buffer_can_be_confirmed);
        }
    }

    /**
     * Fills the five calibration rows from the GLP records glp1 to glp5. Each record is split on
     * '#': field 0 is "-" for an empty slot, 2 is pH, 3 is mV, 4 is temperature and 6 is the date.
     * Fields 1 and 5 are not shown. A non-empty record with fewer than seven fields throws
     * ArrayIndexOutOfBoundsException.
     */
    public void updateHalo2CalibrationView(GlpDataset glpDataset, int dialogSession) {
        System.out.println(">>>>>>>>>>>>GET_GLP updateHalo2CalibrationView1 " + glpDataset.getGlp1());
        System.out.println(">>>>>>>>>>>>GET_GLP updateHalo2CalibrationView2 " + glpDataset.getGlp2());
        System.out.println(">>>>>>>>>>>>GET_GLP updateHalo2CalibrationView3 " + glpDataset.getGlp3());
        // An empty record leaves the row as it is, so values from an earlier call remain on
        // screen.
        if (!glpDataset.getGlp1().equals("")) {
            String[] str_split = glpDataset.getGlp1().split("#");
            String num1, num2, num3;
            String date;
            // A leading "-" marks an unused slot, shown as blank values with "Empty" as the date.
            if (!str_split[0].equals("-")) {
                num1 = str_split[2];
                // A ";" separator resource marks a locale that uses a comma for decimals, so
                // "7.01" becomes "7,01". Only the first '.' is expected, but every '.' is
                // replaced.
                if (getString(R.string.seperator).equals(";"))
                    num1 = num1.replace(".", ",");

                tv_calib_ph_beaker1.setText(num1);
                num1 = str_split[3];

                if (getString(R.string.seperator).equals(";"))
                    num1 = num1.replace(".", ",");

                tv_calib_mv_beaker1.setText (getString(R.string.str_set_two_values, num1, " mV"));

                // Session 1 follows the first device's unit setting and session 2 the second's.
                // Any other session value falls through to Fahrenheit.
                if((dialogSession==1 && isCelcius()) || (dialogSession==2 && isCelcius2())) {
                    num2 = str_split[4];
                    tv_calib_temp_beaker1.setText(getString(R.string.str_set_two_values, num2, " °C"));
                }
                else {
                    // The stored temperature is parsed and converted here. It must parse as a
                    // number, unlike the Celsius branch, which shows the raw text.
                    num3 = String.valueOf( DataConverter.convertToTempFahrenheit( FloatVal.valueOf( str_split[4] ) ) );
                    if (getString(R.string.seperator).equals(";"))
                        num3 = num3.replace(".", ",");

                    tv_calib_temp_beaker1.setText (getString(R.string.str_set_two_values, num3, " °F"));
                }

                // Replacing only the first space puts the first part of the formatted date on one
                // line and the rest on the next.
                date = IntervalCalculator.convertToSystemTypeDate(str_split[6]).toUpperCase( Locale.getDefault() ).replaceFirst(" ", "\n");
                tv_calib_date_beaker1.setText(date);
            } else {
                tv_calib_ph_beaker1.setText("");
                tv_calib_mv_beaker1.setText("");
                tv_calib_temp_beaker1.setText("");
                tv_calib_date_beaker1.setText("Empty");
            }
        }
        // Same layout and rules as glp1, applied to the second row.
        if (!glpDataset.getGlp2().equals("")) {
            String[] str_split = glpDataset.getGlp2().split("#");
            String num1, num2, num3;
            String data;
            if (!str_split[0].equals("-")) {
                num1 = str_split[2];
                if (getString(R.string.seperator).equals(";"))
                    num1 = num1.replace(".", ",");

                tv_calib_ph_beaker2.setText(num1);
                num1 = str_split[3];

                if (getString(R.string.seperator).equals(";"))
                    num1 = num1.replace(".", ",");

                tv_calib_mv_beaker2.setText (getString(R.string.str_set_two_values, num1, " mV"));


                if((dialogSession==1 && isCelcius()) || (dialogSession==2 && isCelcius2())) {
                    num2 = str_split[4];
                    tv_calib_temp_beaker2.setText(getString(R.string.str_set_two_values, num2, " °C"));
                }
                else {
                    num3 = String.valueOf( DataConverter.convertToTempFahrenheit( FloatVal.valueOf( str_split[4] ) ) );
                    if (getString(R.string.seperator).equals(";"))
                        num3 = num3.replace(".", ",");

                    tv_calib_temp_beaker2.setText (getString(R.string.str_set_two_values, num3, " °F"));
                }

                data = IntervalCalculator.convertToSystemTypeDate(str_split[6]).toUpperCase( Locale.getDefault() ).replaceFirst(" ", "\n");
                tv_calib_date_beaker2.setText(data);
            } else {
                tv_calib_ph_beaker2.setText("");
                tv_calib_mv_beaker2.setText("");
                tv_calib_temp_beaker2.setText("");
                tv_calib_date_beaker2.setText("Empty");
            }
        }
        // Same layout and rules as glp1, applied to the third row.
        if (!glpDataset.getGlp3().equals("")) {
            String[] str_split = glpDataset.getGlp3().split("#");
            String num1, num2, num3;
            String data;
            if (!str_split[0].equals("-")) {
                num1 = str_split[2];
                if (getString(R.string.seperator).equals(";"))
                    num1 = num1.replace(".", ",");

                tv_calib_ph_beaker3.setText(num1);
                num1 = str_split[3];

                if (getString(R.string.seperator).equals(";"))
                    num1 = num1.replace(".", ",");

                tv_calib_mv_beaker3.setText (getString(R.string.str_set_two_values, num1, " mV"));


                if((dialogSession==1 && isCelcius()) || (dialogSession==2 && isCelcius2())) {
                    num2 = str_split[4];
                    tv_calib_temp_beaker3.setText(getString(R.string.str_set_two_values, num2, " °C"));
                }
                else {
                    num3 = String.valueOf( DataConverter.convertToTempFahrenheit( FloatVal.valueOf( str_split[4] ) ) );
                    if (getString(R.string.seperator).equals(";"))
                        num3 = num3.replace(".", ",");

                    tv_calib_temp_beaker3.setText (getString(R.string.str_set_two_values, num3, " °F"));
                }

                data = IntervalCalculator.convertToSystemTypeDate(str_split[6]).toUpperCase( Locale.getDefault() ).replaceFirst(" ", "\n");
                tv_calib_date_beaker3.setText(data);
            } else {
                tv_calib_ph_beaker3.setText("");
                tv_calib_mv_beaker3.setText("");
                tv_calib_temp_beaker3.setText("");
                tv_calib_date_beaker3.setText("Empty");
            }
        }
        // Same layout and rules as glp1, applied to the fourth row.
        if (!glpDataset.getGlp4().equals("")) {
            String[] str_split = glpDataset.getGlp4().split("#");
            String num1, num2, num3;
            String data;
            if (!str_split[0].equals("-")) {
                num1 = str_split[2];
                if (getString(R.string.seperator).equals(";"))
                    num1 = num1.replace(".", ",");

                tv_calib_ph_beaker4.setText(num1);
                num1 = str_split[3];

                if (getString(R.string.seperator).equals(";"))
                    num1 = num1.replace(".", ",");

                tv_calib_mv_beaker4.setText (getString(R.string.str_set_two_values, num1, " mV"));


                if((dialogSession==1 && isCelcius()) || (dialogSession==2 && isCelcius2())) {
                    num2 = str_split[4];
                    tv_calib_temp_beaker4.setText(getString(R.string.str_set_two_values, num2, " °C"));
                }
                else {
                    num3 = String.valueOf( DataConverter.convertToTempFahrenheit( FloatVal.valueOf( str_split[4] ) ) );
                    if (getString(R.string.seperator).equals(";"))
                        num3 = num3.replace(".", ",");

                    tv_calib_temp_beaker4.setText (getString(R.string.str_set_two_values, num3, " °F"));
                }

                data = IntervalCalculator.convertToSystemTypeDate(str_split[6]).toUpperCase( Locale.getDefault() ).replaceFirst(" ", "\n");
                tv_calib_date_beaker4.setText(data);
            } else {
                tv_calib_ph_beaker4.setText("");
                tv_calib_mv_beaker4.setText("");
                tv_calib_temp_beaker4.setText("");
                tv_calib_date_beaker4.setText("Empty");
            }
        }
        // Same layout and rules as glp1, applied to the fifth row.
        if (!glpDataset.getGlp5().equals("")) {
            String[] str_split = glpDataset.getGlp5().split("#");
            String num1, num2, num3;
            String data;
            if (!str_split[0].equals("-")) {
                num1 = str_split[2];
                if (getString(R.string.seperator).equals(";"))
                    num1 = num1.replace(".", ",");

                tv_calib_ph_beaker5.setText(num1);
                num1 = str_split[3];

                if (getString(R.string.seperator).equals(";"))
                    num1 = num1.replace(".", ",");

                tv_calib_mv_beaker5.setText (getString(R.string.str_set_two_values, num1, " mV"));


                if((dialogSession==1 && isCelcius()) || (dialogSession==2 && isCelcius2())) {
                    num2 = str_split[4];
                    tv_calib_temp_beaker5.setText(getString(R.string.str_set_two_values, num2, " °C"));
                }
                else {
                    num3 = String.valueOf( DataConverter.convertToTempFahrenheit( FloatVal.valueOf( str_split[4] ) ) );
                    if (getString(R.string.seperator).equals(";"))
                        num3 = num3.replace(".", ",");

                    tv_calib_temp_beaker5.setText (getString(R.string.str_set_two_values, num3, " °F"));
                }

                data = IntervalCalculator.convertToSystemTypeDate(str_split[6]).toUpperCase( Locale.getDefault() ).replaceFirst(" ", "\n");
                tv_calib_date_beaker5.setText(data);
            } else {
                tv_calib_ph_beaker5.setText("");
                tv_calib_mv_beaker5.setText("");
                tv_calib_temp_beaker5.setText("");
                tv_calib_date_beaker5.setText("Empty");
            }
        }

    }

/**
 * Fragment with two independent live charts. Every field ending in 2 belongs to the second chart
 * and is used only by the activateGraphScreen == 2 branch.
 */

    /**
     * Adds one log entry to chart 1 or chart 2, chosen by activateGraphScreen: the data points,
     * window position, annotation line, alarm markers and redraw. Any other value of
     * activateGraphScreen does nothing. Nothing is plotted or annotated until the matching
     * isGraphInitialized flag is set.
     */
    private void updateLiveGraph(LogData currentLogData, boolean loadedGraph, int activateGraphScreen) {

        if (activateGraphScreen ==1) {
            Date date = new Date();
            // Locale.US keeps parsing independent of the device locale. A new formatter per call
            // avoids sharing a SimpleDateFormat, which is not thread-safe.
            SimpleDateFormat dateFormat = new SimpleDateFormat(GlobalData.DATABASE_DATE_FORMAT, Locale.US);
            // If parsing fails, the exception is only printed and date keeps the time of this
            // call. That time is not trimmed to the second, and the point is still plotted with
            // it.
            try {
                date = dateFormat.parse(currentLogData.getDate());
                long milliseconds = date.getTime();
                // Drops the sub-second remainder so the point sits on a whole second. For example,
                // 45123 ms becomes 45000 ms.
                long secondsOnly = milliseconds % 1000;
                date.setTime(milliseconds - secondsOnly);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            //Plot DataPoints in the graph
            if (isGraphInitialized) {
                // Each call adds a point to only one of the pH or mV series and one of the Celsius
                // or Fahrenheit series. The choice is made by isMeasurement_unit() and
                // isCelcius(), and the other series of each pair gets no point.
                if(isMeasurement_unit())
                    pHAdapter.add(new DataPoint(date, FloatVal.parseFloat(currentLogData.getPhVal())));
                else
                    mVAdapter.add(new DataPoint(date, FloatVal.parseFloat(currentLogData.getMvVal())));

                if(isCelcius())
                    tempAdapter.add(new DataPoint(date, round(FloatVal.parseFloat(currentLogData.getTempVal()),1)));
                else
                    tempFAdapter.add(new DataPoint(date, round(FloatVal.valueOf(currentLogData.getTempF()),1)));

                //Show the Tracker TextView while only a few items are logged
                int itemCount = LogDataListAdapter.getInstance().getCount();
                ArrayList<LogData> mList = LogDataListAdapter.getInstance().getLogs();
                // When loadedGraph is true this call never shows the tracker, even with fewer than
                // 5 items.
                if (itemCount < 5 && !loadedGraph) {
                    tracker.setVisibility(View.VISIBLE);
                }

                // The displayed range is moved only while the tracker is visible. This method can
                // make the tracker visible but never hides it.
                if (xAxis != null && tracker.getVisibility() == View.VISIBLE) {
                    //span of the currently displayed range
                    int rangeItemCount = (int) xAxis.getCurrentDisplayedRange().getSpan();
                    // Until graphModifiedOnce is set, the window always starts at mList.get(0), so
                    // every logged item stays in view.
                    if (graphModifiedOnce) {
                        //Move the displayed range so that it ends at the newest item

                        int maxDisplayRange = rangeItemCount;
                        // 5 is the largest current span that still gets replaced by the
                        // device-dependent width.
                        int maxCount = 5;
                        // The span is replaced only when more than 6 items exist and the current
                        // span is at most 5. In every other case the window keeps the width it
                        // already has. Tablets get 5 and other devices get 3.
                        if (itemCount > 6 && rangeItemCount <= maxCount) {
                            if (AndroidDeviceInfo.getInstance(getActivity()).isTablet()) {
                                maxDisplayRange = 5;
                            } else
                                maxDisplayRange = 3;
                        }

                        // With no more items than maxDisplayRange, the window starts at the first
                        // item instead.
                        if (itemCount > maxDisplayRange) {
                            // Starts the window maxDisplayRange entries back from the end of mList
                            // and ends it at this entry's time. With 10 logged items and
                            // maxDisplayRange 3 the start is mList.get(10 - 3 - 1), which is index
                            // 6. When itemCount is just one above maxDisplayRange the index is 0.
                            xAxis.requestCurrentDisplayedRange(IntervalCalculator.convertToDateFromSystemDate(mList.get(((itemCount - maxDisplayRange) - 1)).getDate()), date);
                        } else {
                            xAxis.requestCurrentDisplayedRange(IntervalCalculator.convertToDateFromSystemDate(mList.get(0).getDate()), date);
                        }
                    } else {
                        xAxis.requestCurrentDisplayedRange(IntervalCalculator.convertToDateFromSystemDate(mList.get(0).getDate()), date);
                    }
                }
            }
            // If shinobiChart is null, the annotationsManager from an earlier call is kept.
            if (shinobiChart != null) {
                annotationsManager = shinobiChart.getAnnotationsManager();
            }
            // One private preferences file serves both screens; the key names keep their settings
            // and modes apart.
            final SharedPreferences preferences = getActivity().getSharedPreferences("PREFERENCE_DATA", Context.MODE_PRIVATE);
            SharedPreferences.Editor editorOne = preferences.edit();
            // Both flags default to true, so pH and Celsius markers are used until the preference
            // is saved. They are read on every call, so a change takes effect with the next entry.
            boolean isPHActive = preferences.getBoolean(getResources().getString(R.string.pref_phunit_key), true);
            preferences.getInt(getResources().getString(R.string.pref_graph_key), 0);
            boolean isCelcius = preferences.getBoolean(getResources().getString(R.string.pref_temp_key), true);

            //Add a vertical line annotation for annotated log entries
            if (currentLogData.isAnnotation && isGraphInitialized) {
                // The vertical line goes on the pH/mV axis when that graph is shown, otherwise on
                // the temperature axis. With neither graph shown, no line is added.
                if (isPHMVGraphView) {
                    Annotation verticalLineAnnotation = annotationsManager.addVerticalLineAnnotation(date, 2, xAxis, yAxis);
                    // Alpha 150 of 255 makes the green line semi-transparent. BEHIND_DATA keeps
                    // the series drawn on top of it.
                    verticalLineAnnotation.getStyle().setBackgroundColor(Color.argb(150, 0, 255, 0));
                    verticalLineAnnotation.setPosition(Annotation.Position.BEHIND_DATA);
                } else if (isTempGraphView) {
                    Annotation verticalLineAnnotation = annotationsManager.addVerticalLineAnnotation(date, 2, xAxis, tempAxis);
                    verticalLineAnnotation.getStyle().setBackgroundColor(Color.argb(150, 0, 255, 0));
                    verticalLineAnnotation.setPosition(Annotation.Position.BEHIND_DATA);
                }
            }

            //If both PH/TEMP Graph is enabled
            if (isPHMVGraphView && isTempGraphView && isGraphInitialized) {
                //Mark pH alarm events on the graph
                if (isPHActive) {
                    // Only one marker per series is drawn per entry. A range-exceed alarm (red)
                    // wins over a user alarm (yellow), which wins over an out-of-calibration alarm
                    // (yellow). With no alarm flag set, nothing is drawn and no mode key is
                    // written.
                    if (currentLogData.phRangeExceedAlarm) {
                        // Every marker needs a fresh ImageView because an Android View can have
                        // only one parent. The circleRed and circleYellow fields only hold the
                        // most recent one.
                        circleRed = new ImageView(getActivity());
                        circleRed.setImageResource(R.drawable.graphcircle_red);
                        // The marker is placed at the measured value on the same axis pair as its
                        // series, so it lands on the plotted point.
                        annotationsManager.addViewAnnotation(circleRed, date, FloatVal.valueOf(currentLogData.getPhVal()), xAxis, yAxis);
                        // graph_mode_ph records which series carried the last marker: 1 for pH and
                        // 2 for mV. graph_mode_temp uses 1 for Celsius and 2 for Fahrenheit.
                        editorOne.putInt("graph_mode_ph", 1);
                    } else if (currentLogData.userPHAlarm) {
                        circleYellow = new ImageView(getActivity());
                        circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                        annotationsManager.addViewAnnotation(circleYellow, date, FloatVal.valueOf(currentLogData.getPhVal()), xAxis, yAxis);
                        editorOne.putInt("graph_mode_ph", 1);
                    } else if (currentLogData.outOfCalRangeAlarm){
                        circleYellow = new ImageView(getActivity());
                        circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                        annotationsManager.addViewAnnotation(circleYellow, date, FloatVal.valueOf(currentLogData.getPhVal()), xAxis, yAxis);
                        editorOne.putInt("graph_mode_ph", 1);
                    }
                } else {
                    //Mark mV alarm events on the graph
                    if (currentLogData.mvRangeExceedAlarm) {
                        circleRed = new ImageView(getActivity());
                        circleRed.setImageResource(R.drawable.graphcircle_red);
                        annotationsManager.addViewAnnotation(circleRed, date, FloatVal.valueOf(currentLogData.getMvVal()), xAxis, yAxis);
                        editorOne.putInt("graph_mode_ph", 2);
                    } else if (currentLogData.userMVAlarm) {
                        circleYellow = new ImageView(getActivity());
                        circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                        annotationsManager.addViewAnnotation(circleYellow, date, FloatVal.valueOf(currentLogData.getMvVal()), xAxis, yAxis);
                        editorOne.putInt("graph_mode_ph", 2);
                    } else if (currentLogData.outOfCalRangeAlarm){
                        circleYellow = new ImageView(getActivity());
                        circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                        annotationsManager.addViewAnnotation(circleYellow, date, FloatVal.valueOf(currentLogData.getMvVal()), xAxis, yAxis);
                        editorOne.putInt("graph_mode_ph", 2);
                    }
                }
                if (isCelcius) {
                    if (currentLogData.tempRangeExceedAlarm) {
                        circleRed = new ImageView(getActivity());
                        circleRed.setImageResource(R.drawable.graphcircle_red);
                        // The temperature goes through round(...,1) here just as when it was
                        // plotted, so the marker lines up with the point.
                        annotationsManager.addViewAnnotation(circleRed, date, round(FloatVal.valueOf(currentLogData.getTempVal()),1), xAxis, tempAxis);
                        editorOne.putInt("graph_mode_temp", 1);
                    } else if (currentLogData.userTempAlarm) {
                        circleYellow = new ImageView(getActivity());
                        circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                        annotationsManager.addViewAnnotation(circleYellow, date, round(FloatVal.valueOf(currentLogData.getTempVal()),1), xAxis, tempAxis);
                        editorOne.putInt("graph_mode_temp", 1);
                    } else if (currentLogData.outOfCalRangeAlarm){
                        circleYellow = new ImageView(getActivity());
                        circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                        annotationsManager.addViewAnnotation(circleYellow, date, round(FloatVal.valueOf(currentLogData.getTempVal()),1), xAxis, tempAxis);
                        editorOne.putInt("graph_mode_temp", 1);
                    }
                } else {
                    if (currentLogData.tempRangeExceedAlarm) {
                        circleRed = new ImageView(getActivity());
                        circleRed.setImageResource(R.drawable.graphcircle_red);
                        annotationsManager.addViewAnnotation(circleRed, date, round(FloatVal.valueOf(currentLogData.getTempF()),1), xAxis, tempAxis);
                        editorOne.putInt("graph_mode_temp", 2);
                    } else if (currentLogData.userTempAlarm) {
                        circleYellow = new ImageView(getActivity());
                        circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                        annotationsManager.addViewAnnotation(circleYellow, date,  round(FloatVal.valueOf(currentLogData.getTempF()),1), xAxis, tempAxis);
                        editorOne.putInt("graph_mode_temp", 2);
                    } else if (currentLogData.outOfCalRangeAlarm){
                        circleYellow = new ImageView(getActivity());
                        circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                        annotationsManager.addViewAnnotation(circleYellow, date,  round(FloatVal.valueOf(currentLogData.getTempF()),1), xAxis, tempAxis);
                        editorOne.putInt("graph_mode_temp", 2);
                    }
                }
                // apply() updates the in-memory preferences at once and writes to disk in the
                // background. When no alarm fired the editor holds no changes.
                editorOne.apply();
            } else if (isTempGraphView && isGraphInitialized) {
                //If PH/MV Graph is disabled, and only temp graph is enabled
                if (isCelcius) {
                    if (currentLogData.tempRangeExceedAlarm) {
                        circleRed = new ImageView(getActivity());
                        circleRed.setImageResource(R.drawable.graphcircle_red);
                        annotationsManager.addViewAnnotation(circleRed, date, round(FloatVal.valueOf(currentLogData.getTempVal()),1), xAxis, tempAxis);
                        editorOne.putInt("graph_mode_temp", 1);
                        // With only the temperature graph shown, graph_mode_ph is reset to 0
                        // together with each temperature marker.
                        editorOne.putInt("graph_mode_ph", 0);
                    } else if (currentLogData.userTempAlarm) {
                        circleYellow = new ImageView(getActivity());
                        circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                        annotationsManager.addViewAnnotation(circleYellow, date, round(FloatVal.valueOf(currentLogData.getTempVal()),1), xAxis, tempAxis);
                        editorOne.putInt("graph_mode_temp", 1);
                        editorOne.putInt("graph_mode_ph", 0);
                    } else if (currentLogData.outOfCalRangeAlarm){
                        circleYellow = new ImageView(getActivity());
                        circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                        annotationsManager.addViewAnnotation(circleYellow, date, round(FloatVal.valueOf(currentLogData.getTempVal()),1), xAxis, tempAxis);
                        editorOne.putInt("graph_mode_temp", 1);
                        editorOne.putInt("graph_mode_ph", 0);
                    }
                } else {
                    if (currentLogData.tempRangeExceedAlarm) {
                        circleRed = new ImageView(getActivity());
                        circleRed.setImageResource(R.drawable.graphcircle_red);
                        annotationsManager.addViewAnnotation(circleRed, date,  round(FloatVal.valueOf(currentLogData.getTempF()),1), xAxis, tempAxis);
                        editorOne.putInt("graph_mode_temp", 2);
                        editorOne.putInt("graph_mode_ph", 0);
                    } else if (currentLogData.userTempAlarm) {
                        circleYellow = new ImageView(getActivity());
                        circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                        annotationsManager.addViewAnnotation(circleYellow, date,  round(FloatVal.valueOf(currentLogData.getTempF()),1), xAxis, tempAxis);
                        editorOne.putInt("graph_mode_temp", 2);
                        editorOne.putInt("graph_mode_ph", 0);
                    } else if (currentLogData.outOfCalRangeAlarm){
                        circleYellow = new ImageView(getActivity());
                        circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                        annotationsManager.addViewAnnotation(circleYellow, date,  round(FloatVal.valueOf(currentLogData.getTempF()),1), xAxis, tempAxis);
                        editorOne.putInt("graph_mode_temp", 2);
                        editorOne.putInt("graph_mode_ph", 0);
                    }
                }
                editorOne.apply();
            } else if (isPHMVGraphView && isGraphInitialized) {
                //If Temp Graph is disabled, and only PH/MV graph is enabled
                if (isPHActive) //Mark pH alarm events on the graph
                {
                    if (currentLogData.phRangeExceedAlarm) {
                        circleRed = new ImageView(getActivity());
                        circleRed.setImageResource(R.drawable.graphcircle_red);
                        annotationsManager.addViewAnnotation(circleRed, date, FloatVal.valueOf(currentLogData.getPhVal()), xAxis, yAxis);
                        editorOne.putInt("graph_mode_ph", 1);
                        // With only the pH/mV graph shown, graph_mode_temp is reset to 0 together
                        // with each pH or mV marker.
                        editorOne.putInt("graph_mode_temp", 0);
                    } else if (currentLogData.userPHAlarm) {
                        circleYellow = new ImageView(getActivity());
                        circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                        annotationsManager.addViewAnnotation(circleYellow, date, FloatVal.valueOf(currentLogData.getPhVal()), xAxis, yAxis);
                        editorOne.putInt("graph_mode_ph", 1);
                        editorOne.putInt("graph_mode_temp", 0);
                    } else if (currentLogData.outOfCalRangeAlarm){
                        circleYellow = new ImageView(getActivity());
                        circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                        annotationsManager.addViewAnnotation(circleYellow, date, FloatVal.valueOf(currentLogData.getPhVal()), xAxis, yAxis);
                        editorOne.putInt("graph_mode_ph", 1);
                        editorOne.putInt("graph_mode_temp", 0);
                    }
                } else //Mark mV alarm events on the graph
                {
                    if (currentLogData.mvRangeExceedAlarm) {
                        circleRed = new ImageView(getActivity());
                        circleRed.setImageResource(R.drawable.graphcircle_red);
                        annotationsManager.addViewAnnotation(circleRed, date, FloatVal.valueOf(currentLogData.getMvVal()), xAxis, yAxis);
                        editorOne.putInt("graph_mode_ph", 2);
                        editorOne.putInt("graph_mode_temp", 0);
                    } else if (currentLogData.userMVAlarm) {
                        circleYellow = new ImageView(getActivity());
                        circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                        annotationsManager.addViewAnnotation(circleYellow, date, FloatVal.valueOf(currentLogData.getMvVal()), xAxis, yAxis);
                        editorOne.putInt("graph_mode_ph", 2);
                        editorOne.putInt("graph_mode_temp", 0);
                    } else if (currentLogData.outOfCalRangeAlarm){
                        circleYellow = new ImageView(getActivity());
                        circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                        annotationsManager.addViewAnnotation(circleYellow, date, FloatVal.valueOf(currentLogData.getMvVal()), xAxis, yAxis);
                        editorOne.putInt("graph_mode_ph", 2);
                        editorOne.putInt("graph_mode_temp", 0);
                    }
                }
                editorOne.apply();
            }
            // Any redraw error is printed and swallowed, so a chart failure does not stop log
            // handling.
            if (isGraphInitialized) {
                try {
                    shinobiChart.redrawChart();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        else if (activateGraphScreen ==2) {
            Date date = new Date();
            SimpleDateFormat dateFormat = new SimpleDateFormat(GlobalData.DATABASE_DATE_FORMAT, Locale.US);
            try {
                date = dateFormat.parse(currentLogData.getDate());
                long milliseconds = date.getTime();
                long secondsOnly = milliseconds % 1000;
                date.setTime(milliseconds - secondsOnly);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            //Plot DataPoints in the graph
            if (isGraphInitialized2) {
                if(isMeasurement_unit2())
                    pHAdapter2.add(new DataPoint(date, FloatVal.parseFloat(currentLogData.getPhVal())));
                else
                    mVAdapter2.add(new DataPoint(date, FloatVal.parseFloat(currentLogData.getMvVal())));

                if(isCelcius2())
                    tempAdapter2.add(new DataPoint(date, round(FloatVal.parseFloat(currentLogData.getTempVal()),1)));
                else
                    tempFAdapter2.add(new DataPoint(date, round(FloatVal.valueOf(currentLogData.getTempF()),1)));

                //Show the Tracker TextView while only a few items are logged
                int itemCount = LogDataListAdapter2.getInstance().getCount();
                ArrayList<LogData> mList = LogDataListAdapter2.getInstance().getLogs();
                // As on the first screen, loadedGraph keeps the tracker hidden, and fewer than 5
                // items are needed to show it.
                if (itemCount < 5 && !loadedGraph) {
                    tracker2.setVisibility(View.VISIBLE);
                }

                if (xAxis2 != null && tracker2.getVisibility() == View.VISIBLE) {
                    //span of the currently displayed range
                    int rangeItemCount = (int) xAxis2.getCurrentDisplayedRange().getSpan();
                    if (graphModifiedOnce2) {
                        //Move the displayed range so that it ends at the newest item

                        int maxDisplayRange = rangeItemCount;
                        int maxCount = 5;
                        if (itemCount > 6 && rangeItemCount <= maxCount) {
                            if (AndroidDeviceInfo.getInstance(getActivity()).isTablet()) {
                                maxDisplayRange = 5;
                            } else
                                maxDisplayRange = 3;
                        }

                        // Same window arithmetic as the first screen. With 8 items and
                        // maxDisplayRange 5 the start is mList.get(2).
                        if (itemCount > maxDisplayRange) {
                            xAxis2.requestCurrentDisplayedRange(IntervalCalculator.convertToDateFromSystemDate(mList.get(((itemCount - maxDisplayRange) - 1)).getDate()), date);
                        } else {
                            xAxis2.requestCurrentDisplayedRange(IntervalCalculator.convertToDateFromSystemDate(mList.get(0).getDate()), date);
                        }
                    } else {
                        xAxis2.requestCurrentDisplayedRange(IntervalCalculator.convertToDateFromSystemDate(mList.get(0).getDate()), date);
                    }
                }
            }
            if (shinobiChart2 != null) {
                annotationsManager2 = shinobiChart2.getAnnotationsManager();
            }
            final SharedPreferences preferences = getActivity().getSharedPreferences("PREFERENCE_DATA", Context.MODE_PRIVATE);
            SharedPreferences.Editor editorOne = preferences.edit();
            // The second screen reads its own unit and temperature preferences, so they can differ
            // from the first screen's.
            boolean isPHActive = preferences.getBoolean(getResources().getString(R.string.pref_phunit_key2), true);
            preferences.getInt(getResources().getString(R.string.pref_graph_key2), 0);
            boolean isCelcius = preferences.getBoolean(getResources().getString(R.string.pref_temp_key2), true);

            //Add a vertical line annotation for annotated log entries
            if (currentLogData.isAnnotation && isGraphInitialized2) {
                if (isPHMVGraphView2) {
                    Annotation verticalLineAnnotation = annotationsManager2.addVerticalLineAnnotation(date, 2, xAxis2, yAxis2);
                    verticalLineAnnotation.getStyle().setBackgroundColor(Color.argb(150, 0, 255, 0));
                    verticalLineAnnotation.setPosition(Annotation.Position.BEHIND_DATA);
                } else if (isTempGraphView2) {
                    Annotation verticalLineAnnotation = annotationsManager2.addVerticalLineAnnotation(date, 2, xAxis2, tempAxis2);
                    verticalLineAnnotation.getStyle().setBackgroundColor(Color.argb(150, 0, 255, 0));
                    verticalLineAnnotation.setPosition(Annotation.Position.BEHIND_DATA);
                }
            }

            //If both PH/TEMP Graph is enabled
            if (isPHMVGraphView2 && isTempGraphView2 && isGraphInitialized2) {
                //Mark pH alarm events on the graph
                if (isPHActive) {
                    if (currentLogData.phRangeExceedAlarm) {
                        circleRed = new ImageView(getActivity());
                        circleRed.setImageResource(R.drawable.graphcircle_red);
                        annotationsManager2.addViewAnnotation(circleRed, date, FloatVal.valueOf(currentLogData.getPhVal()), xAxis2, yAxis2);
                        // Second-screen modes are stored under graph_mode_ph2 and graph_mode_temp2
                        // with the same 0, 1 and 2 values as the first screen.
                        editorOne.putInt("graph_mode_ph2", 1);
                    } else if (currentLogData.userPHAlarm) {
                        circleYellow = new ImageView(getActivity());
                        circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                        annotationsManager2.addViewAnnotation(circleYellow, date, FloatVal.valueOf(currentLogData.getPhVal()), xAxis2, yAxis2);
                        editorOne.putInt("graph_mode_ph2", 1);
                    } else if (currentLogData.outOfCalRangeAlarm){
                        circleYellow = new ImageView(getActivity());
                        circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                        annotationsManager2.addViewAnnotation(circleYellow, date, FloatVal.valueOf(currentLogData.getPhVal()), xAxis2, yAxis2);
                        editorOne.putInt("graph_mode_ph2", 1);
                    }
                } else {
                    //Mark mV alarm events on the graph
                    if (currentLogData.mvRangeExceedAlarm) {
                        circleRed = new ImageView(getActivity());
                        circleRed.setImageResource(R.drawable.graphcircle_red);
                        annotationsManager2.addViewAnnotation(circleRed, date, FloatVal.valueOf(currentLogData.getMvVal()), xAxis2, yAxis2);
                        editorOne.putInt("graph_mode_ph2", 2);
                    } else if (currentLogData.userMVAlarm) {
                        circleYellow = new ImageView(getActivity());
                        circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                        annotationsManager2.addViewAnnotation(circleYellow, date, FloatVal.valueOf(currentLogData.getMvVal()), xAxis2, yAxis2);
                        editorOne.putInt("graph_mode_ph2", 2);
                    } else if (currentLogData.outOfCalRangeAlarm){
                        circleYellow = new ImageView(getActivity());
                        circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                        annotationsManager2.addViewAnnotation(circleYellow, date, FloatVal.valueOf(currentLogData.getMvVal()), xAxis2, yAxis2);
                        editorOne.putInt("graph_mode_ph2", 2);
                    }
                }
                if (isCelcius) {
                    if (currentLogData.tempRangeExceedAlarm) {
                        circleRed = new ImageView(getActivity());
                        circleRed.setImageResource(R.drawable.graphcircle_red);
                        annotationsManager2.addViewAnnotation(circleRed, date, round(FloatVal.valueOf(currentLogData.getTempVal()),1), xAxis2, tempAxis2);
                        editorOne.putInt("graph_mode_temp2", 1);
                    } else if (currentLogData.userTempAlarm) {
                        circleYellow = new ImageView(getActivity());
                        circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                        annotationsManager2.addViewAnnotation(circleYellow, date, round(FloatVal.valueOf(currentLogData.getTempVal()),1), xAxis2, tempAxis2);
                        editorOne.putInt("graph_mode_temp2", 1);
                    } else if (currentLogData.outOfCalRangeAlarm){
                        circleYellow = new ImageView(getActivity());
                        circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                        annotationsManager2.addViewAnnotation(circleYellow, date, round(FloatVal.valueOf(currentLogData.getTempVal()),1), xAxis2, tempAxis2);
                        editorOne.putInt("graph_mode_temp2", 1);
                    }
                } else {
                    if (currentLogData.tempRangeExceedAlarm) {
                        circleRed = new ImageView(getActivity());
                        circleRed.setImageResource(R.drawable.graphcircle_red);
                        annotationsManager2.addViewAnnotation(circleRed, date, round(FloatVal.valueOf(currentLogData.getTempF()),1), xAxis2, tempAxis2);
                        editorOne.putInt("graph_mode_temp2", 2);
                    } else if (currentLogData.userTempAlarm) {
                        circleYellow = new ImageView(getActivity());
                        circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                        annotationsManager2.addViewAnnotation(circleYellow, date, round(FloatVal.valueOf(currentLogData.getTempF()),1), xAxis2, tempAxis2);
                        editorOne.putInt("graph_mode_temp2", 2);
                    } else if (currentLogData.outOfCalRangeAlarm){
                        circleYellow = new ImageView(getActivity());
                        circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                        annotationsManager2.addViewAnnotation(circleYellow, date, round(FloatVal.valueOf(currentLogData.getTempF()),1), xAxis2, tempAxis2);
                        editorOne.putInt("graph_mode_temp2", 2);
                    }
                }
                editorOne.apply();
            } else if (isTempGraphView2 && isGraphInitialized2) {
                //If PH/MV Graph is disabled, and only temp graph is enabled
                if (isCelcius) {
                    if (currentLogData.tempRangeExceedAlarm) {
                        circleRed = new ImageView(getActivity());
                        circleRed.setImageResource(R.drawable.graphcircle_red);
                        annotationsManager2.addViewAnnotation(circleRed, date, round(FloatVal.valueOf(currentLogData.getTempVal()),1), xAxis2, tempAxis2);
                        editorOne.putInt("graph_mode_temp2", 1);
                        editorOne.putInt("graph_mode_ph2", 0);
                    } else if (currentLogData.userTempAlarm) {
                        circleYellow = new ImageView(getActivity());
                        circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                        annotationsManager2.addViewAnnotation(circleYellow, date, round(FloatVal.valueOf(currentLogData.getTempVal()),1), xAxis2, tempAxis2);
                        editorOne.putInt("graph_mode_temp2", 1);
                        editorOne.putInt("graph_mode_ph2", 0);
                    } else if (currentLogData.outOfCalRangeAlarm){
                        circleYellow = new ImageView(getActivity());
                        circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                        annotationsManager2.addViewAnnotation(circleYellow, date,round(FloatVal.valueOf(currentLogData.getTempVal()),1), xAxis2, tempAxis2);
                        editorOne.putInt("graph_mode_temp2", 1);
                        editorOne.putInt("graph_mode_ph2", 0);
                    }
                } else {
                    if (currentLogData.tempRangeExceedAlarm) {
                        circleRed = new ImageView(getActivity());
                        circleRed.setImageResource(R.drawable.graphcircle_red);
                        annotationsManager2.addViewAnnotation(circleRed, date,  round(FloatVal.valueOf(currentLogData.getTempF()),1), xAxis2, tempAxis2);
                        editorOne.putInt("graph_mode_temp2", 2);
                        editorOne.putInt("graph_mode_ph2", 0);
                    } else if (currentLogData.userTempAlarm) {
                        circleYellow = new ImageView(getActivity());
                        circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                        annotationsManager2.addViewAnnotation(circleYellow, date,  round(FloatVal.valueOf(currentLogData.getTempF()),1), xAxis2, tempAxis2);
                        editorOne.putInt("graph_mode_temp2", 2);
                        editorOne.putInt("graph_mode_ph2", 0);
                    } else if (currentLogData.outOfCalRangeAlarm){
                        circleYellow = new ImageView(getActivity());
                        circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                        annotationsManager2.addViewAnnotation(circleYellow, date,  round(FloatVal.valueOf(currentLogData.getTempF()),1), xAxis2, tempAxis2);
                        editorOne.putInt("graph_mode_temp2", 2);
                        editorOne.putInt("graph_mode_ph2", 0);
                    }
                }
                editorOne.apply();
            } else if (isPHMVGraphView2 && isGraphInitialized2) {
                //If Temp Graph is disabled, and only PH/MV graph is enabled
                if (isPHActive) //Mark pH alarm events on the graph
                {
                    if (currentLogData.phRangeExceedAlarm) {
                        circleRed = new ImageView(getActivity());
                        circleRed.setImageResource(R.drawable.graphcircle_red);
                        annotationsManager2.addViewAnnotation(circleRed, date, FloatVal.valueOf(currentLogData.getPhVal()), xAxis2, yAxis2);
                        editorOne.putInt("graph_mode_ph2", 1);
                        editorOne.putInt("graph_mode_temp2", 0);
                    } else if (currentLogData.userPHAlarm) {
                        circleYellow = new ImageView(getActivity());
                        circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                        annotationsManager2.addViewAnnotation(circleYellow, date, FloatVal.valueOf(currentLogData.getPhVal()), xAxis2, yAxis2);
                        editorOne.putInt("graph_mode_ph2", 1);
                        editorOne.putInt("graph_mode_temp2", 0);
                    } else if (currentLogData.outOfCalRangeAlarm){
                        circleYellow = new ImageView(getActivity());
                        circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                        annotationsManager2.addViewAnnotation(circleYellow, date, FloatVal.valueOf(currentLogData.getPhVal()), xAxis2, yAxis2);
                        editorOne.putInt("graph_mode_ph2", 1);
                        editorOne.putInt("graph_mode_temp2", 0);
                    }
                } else //Mark mV alarm events on the graph
                {
                    if (currentLogData.mvRangeExceedAlarm) {
                        circleRed = new ImageView(getActivity());
                        circleRed.setImageResource(R.drawable.graphcircle_red);
                        annotationsManager2.addViewAnnotation(circleRed, date, FloatVal.valueOf(currentLogData.getMvVal()), xAxis2, yAxis2);
                        editorOne.putInt("graph_mode_ph2", 2);
                        editorOne.putInt("graph_mode_temp2", 0);
                    } else if (currentLogData.userMVAlarm) {
                        circleYellow = new ImageView(getActivity());
                        circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                        annotationsManager2.addViewAnnotation(circleYellow, date, FloatVal.valueOf(currentLogData.getMvVal()), xAxis2, yAxis2);
                        editorOne.putInt("graph_mode_ph2", 2);
                        editorOne.putInt("graph_mode_temp2", 0);
                    } else if (currentLogData.outOfCalRangeAlarm){
                        circleYellow = new ImageView(getActivity());
                        circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                        annotationsManager2.addViewAnnotation(circleYellow, date, FloatVal.valueOf(currentLogData.getMvVal()), xAxis2, yAxis2);
                        editorOne.putInt("graph_mode_ph2", 2);
                        editorOne.putInt("graph_mode_temp2", 0);
                    }
                }
                editorOne.apply();
            }
            if (isGraphInitialized2) {
                try {
                    shinobiChart2.redrawChart();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Maps a percentage to a 5% step icon, with upper bounds inclusive: 90 gives battery_90, 91
     * gives battery_95. Only exactly 100 gets battery_100, so 101 or more also gives battery_95,
     * and 0 or below gives battery_0.
     */
    private int getBatteryIconByPercentage(int batteryPercentage) {
        if (batteryPercentage == 100) { //100%
            return R.drawable.battery_100;
        } else if (batteryPercentage > 90) { //above 90%
            return R.drawable.battery_95;
        } else if (batteryPercentage > 85) { //86-90%
            return R.drawable.battery_90;
        } else if (batteryPercentage > 80) { //81-85%
            return R.drawable.battery_85;
        } else if (batteryPercentage > 75) { //76-80%
            return R.drawable.battery_80;
        } else if (batteryPercentage > 70) { //71-75%
            return R.drawable.battery_75;
        } else if (batteryPercentage > 65) { //66-70%
            return R.drawable.battery_70;
        } else if (batteryPercentage > 60) { //61-65%
            return R.drawable.battery_65;
        } else if (batteryPercentage > 55) { //56-60%
            return R.drawable.battery_60;
        } else if (batteryPercentage > 50) { //51-55%
            return R.drawable.battery_55;
        } else if (batteryPercentage > 45) { //46-50%
            return R.drawable.battery_50;
        } else if (batteryPercentage > 40) { //41-45%
            return R.drawable.battery_45;
        } else if (batteryPercentage > 35) { //36-40%
            return R.drawable.battery_40;
        } else if (batteryPercentage > 30) { //31-35%
            return R.drawable.battery_35;
        } else if (batteryPercentage > 25) { //26-30%
            return R.drawable.battery_30;
        } else if (batteryPercentage > 20) { //21-25%
            return R.drawable.battery_25;
        } else if (batteryPercentage > 15) { //16-20%
            return R.drawable.battery_20;
        } else if (batteryPercentage > 10) { //11-15%
            return R.drawable.battery_15;
        } else if (batteryPercentage > 5) { //6-10%
            return R.drawable.battery_10;
        } else if (batteryPercentage > 0) { //1-5%
            return R.drawable.battery_5;
        } else {
            return R.drawable.battery_0;
        }
    }

    // Battery normal value through battery percentage
    // 0% : 0 hour
    // 100%: 530 hours
    // So, 1% : 5.3 hours
    int getBatteryHoursRemaining(int batteryPercentage) {
        // The cast truncates, so 3% gives 15.9 and returns 15, and 100% gives 530.
        return (int) (batteryPercentage * 5.3f);
    }

    @Override
    public boolean onLongClick(View view) {
        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Fills one chart series from the shared log list off the UI thread; each series has its own
     * adapter, so one run adds points to that series only.
     */
    /**
     * Background task whose result code picks which data adapter the chart series shows, then
     * draws log markers. onPostExecute runs on the UI thread, so the chart and views can be
     * touched here.
     */
    private class UpdateGraph2 extends AsyncTask<Integer, Integer, Integer> {

        /**
         * When false, the pH and mV result codes only swap the adapter and return before any
         * markers, redraw or initialisation flag. Temperature codes always go on to draw markers.
         */
        boolean isOnlyGraph = false;
        Context context;

        public UpdateGraph2() {
            // Captured once at construction; if the fragment is not attached then, this stays null
            // for the whole task.
            context = getActivity();
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, so old annotations are gone before new
            // points are added; any failure here, such as a chart not yet created, is only logged.
            super.onPreExecute();
            isGraphInitialized2 = false;
            try {
                shinobiChart2.getAnnotationsManager().removeAllAnnotations();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Integer doInBackground(Integer... ints) {
            // ints[0] picks the series: 1 Celsius, 2 Fahrenheit, 3 pH, 4 mV; any other value adds
            // nothing and is still returned as the result.
            switch (ints[0].intValue()) {
                case 1: //Temperature - Centigrade
                    isOnlyGraph = true;
                    addTempCelsius();
                    break;

                case 2: //Temperature - Fahrenheit
                    isOnlyGraph = true;
                    addTempFahrenheit();
                    break;
                case 3: //pH
                    // The pH and mV cases read ints[1], so they must be started with two
                    // arguments; a single argument throws ArrayIndexOutOfBoundsException on the
                    // background thread. Only 1 in ints[1] sets isOnlyGraph.
                    if (ints[1].intValue() == 1) isOnlyGraph = true;
                    addPHValues();
                    break;
                case 4: //mV
                    if (ints[1].intValue() == 1) isOnlyGraph = true;
                    addMVValues();
                    break;

                default:
                    break;
            }
            return ints[0];
        }

        private void addPHValues() {
            // The log size is read again on every pass and each get is guarded, so a list that
            // shrinks during the loop costs points, not the task.
            for (int k = 0; k < LogDataListAdapter2.getInstance().getLogs().size(); k++) {

                //Date and time of the log entry, the current time if it cannot be parsed
                Date witTime = new Date();

                //Creates a date object from the log entry's date string
                //The data format has to match the the format stored.
                SimpleDateFormat dateParser = new SimpleDateFormat(GlobalData.DATABASE_DATE_FORMAT, Locale.getDefault());
                // A failed parse keeps the current time, so the entry is still plotted, just at
                // the moment of plotting rather than its logged time.
                try {
                    // Sets witTime to the log entry's date
                    witTime = dateParser.parse(((LogData) LogDataListAdapter2.getInstance().getLogs().get(k)).getDate());
                } catch (ParseException e) {
                    e.printStackTrace();
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Kept in its own try so a bad value skips only this point and the loop goes on
                // with the next entry.
                try {
                    pHAdapter2.add(new DataPoint(witTime, Float.valueOf(FloatVal.valueOf(((LogData) LogDataListAdapter2.getInstance().getLogs().get(k)).getPhVal()))));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        private void addMVValues() {
            for (int k = 0; k < LogDataListAdapter2.getInstance().getLogs().size(); k++) {

                //Date and time of the log entry, the current time if it cannot be parsed
                Date witTime = new Date();

                //Creates a date object from the log entry's date string
                //The data format has to match the the format stored.
                SimpleDateFormat dateParser = new SimpleDateFormat(GlobalData.DATABASE_DATE_FORMAT, Locale.getDefault());
                try {
                    // Sets witTime to the log entry's date
                    witTime = dateParser.parse(((LogData) LogDataListAdapter2.getInstance().getLogs().get(k)).getDate());
                } catch (ParseException e) {
                    e.printStackTrace();
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    mVAdapter2.add(new DataPoint(witTime, Float.valueOf(FloatVal.valueOf(((LogData) LogDataListAdapter2.getInstance().getLogs().get(k)).getMvVal()))));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        private void addTempCelsius() {
            for (int k = 0; k < LogDataListAdapter2.getInstance().getLogs().size(); k++) {

                //Date and time of the log entry, the current time if it cannot be parsed
                Date witTime = new Date();

                //Creates a date object from the log entry's date string
                //The data format has to match the the format stored.
                SimpleDateFormat dateParser = new SimpleDateFormat(GlobalData.DATABASE_DATE_FORMAT, Locale.getDefault());
                try {
                    // Sets witTime to the log entry's date
                    witTime = dateParser.parse(((LogData) LogDataListAdapter2.getInstance().getLogs().get(k)).getDate());
                } catch (ParseException e) {
                    e.printStackTrace();
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // Unlike pH and mV, temperature values are passed through round with 1 before
                    // plotting.
                    tempAdapter2.add(new DataPoint(witTime, Float.valueOf(round(FloatVal.valueOf(((LogData) LogDataListAdapter2.getInstance().getLogs().get(k)).getTempVal()), 1))));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        private void addTempFahrenheit() {
            for (int k = 0; k < LogDataListAdapter2.getInstance().getLogs().size(); k++) {

                //Date and time of the log entry, the current time if it cannot be parsed
                Date witTime = new Date();

                //Creates a date object from the log entry's date string
                //The data format has to match the the format stored.
                SimpleDateFormat dateParser = new SimpleDateFormat(GlobalData.DATABASE_DATE_FORMAT, Locale.getDefault());
                try {
                    // Sets witTime to the log entry's date
                    witTime = dateParser.parse(((LogData) LogDataListAdapter2.getInstance().getLogs().get(k)).getDate());
                } catch (ParseException e) {
                    e.printStackTrace();
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    tempFAdapter2.add(new DataPoint(witTime, Float.valueOf(round(FloatVal.valueOf(((LogData) LogDataListAdapter2.getInstance().getLogs().get(k)).getTempF()), 1))));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected void onProgressUpdate(Integer... progresses) {
            super.onProgressUpdate(progresses);
        }

        @Override
        protected void onPostExecute(Integer i) {
            Log.e("UpdateGraph- 2 -  ", "onPostExecute");

            // 1: temperature (C), 2: temperature (F), 3: pH, 4: mV
            boolean isTemp = false;
            // Result codes are 1 for temperature (C), 2 for temperature (F), 3 for pH and 4 for
            // mV. Any other value binds no adapter but still draws markers, with isTemp left
            // false.
            switch (i) {
                case 1:
                    tempSeries2.setDataAdapter(tempAdapter2);
                    // Lets the axis rescale to the new adapter's data instead of keeping the range
                    // shown before the swap.
                    tempAxis2.setCurrentDisplayedRangePreservedOnUpdate(false);
                    isTemp = true;
                    break;
                case 2:
                    tempSeries2.setDataAdapter(tempFAdapter2);
                    tempAxis2.setCurrentDisplayedRangePreservedOnUpdate(false);
                    isTemp = true;
                    break;
                case 3:
                    pHmVSeries2.setDataAdapter(pHAdapter2);
                    yAxis2.setCurrentDisplayedRangePreservedOnUpdate(false);
                    // Returning here skips the annotations and redrawChart, and leaves
                    // isGraphInitialized2 unchanged.
                    if(!(isOnlyGraph)) {
                        return;
                    }
                    break;
                case 4:
                    pHmVSeries2.setDataAdapter(mVAdapter2);
                    yAxis2.setCurrentDisplayedRangePreservedOnUpdate(false);
                    if(!(isOnlyGraph)) {
                        return;
                    }
                    break;
            }

            // Set Datetime format check
            SimpleDateFormat dateFormat1 = new SimpleDateFormat(GlobalData.DATABASE_DATE_FORMAT, Locale.getDefault());
            try {
                // Dates of the Log data to be added as annotation annotation on the chart.
                Date newDate;
                int x1;
                // Runs only once the task finishes. Each run only adds annotations and never
                // removes those from earlier runs.
                for (LogData logData : LogDataListAdapter2.getInstance().getLogs()) {
                    // Fallback when parsing fails: the marker is then placed at the current time.
                    newDate = new Date();
                    SimpleDateFormat annotationFormat = new SimpleDateFormat(GlobalData.APP_DATE_FORMAT + " HH:mm:ss", Locale.getDefault());
                    try {
                        newDate = dateFormat1.parse(logData.getDate());
                        // Drops the milliseconds so markers sit on whole seconds, e.g.
                        // 1700000012345 ms gives x1 = 345 and 1700000012000. For times before the
                        // epoch the remainder is negative, so the value moves up to the whole
                        // second.
                        x1 = (int) (newDate.getTime() % 1000);
                        newDate.setTime(newDate.getTime() - x1);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // Preferences are read again for every log entry. getActivity() and
                    // getResources() require the fragment to be attached.
                    SharedPreferences sharedPref = getActivity().getSharedPreferences("PREFERENCE_DATA", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPref.edit();
                    // A missing key counts as true, so markers then use the pH value and
                    // getTempVal.
                    boolean isUnitPH = sharedPref.getBoolean(getResources().getString(R.string.pref_phunit_key2), true);
                    int graphAlarmMode = sharedPref.getInt(getResources().getString(R.string.pref_graph_key2), 0);
                    boolean isUnitTemp = sharedPref.getBoolean(getResources().getString(R.string.pref_temp_key2), true);

                    // Vertical green line, drawn at most once per entry. The pH/mV view takes
                    // priority, so in dual mode the line goes on the pH/mV axis only. It goes on
                    // the temperature axis only for result codes 1 or 2.
                    if(logData.isAnnotation){
                        if(isPHMVGraphView2){
                            final Annotation redlineAnnotation = annotationsManager2.addVerticalLineAnnotation(newDate, 2f, xAxis2, yAxis2);
                            // Alpha 150 of 255 keeps the line partly transparent, and BEHIND_DATA
                            // keeps it under the series.
                            redlineAnnotation.getStyle().setBackgroundColor(Color.argb(150, 0, 255, 0));
                            redlineAnnotation.setPosition(Annotation.Position.BEHIND_DATA);
                        }
                        else if(isTempGraphView2 && isTemp)
                        {
                            final Annotation redlineAnnotation = annotationsManager2.addVerticalLineAnnotation(newDate, 2f, xAxis2, tempAxis2);
                            redlineAnnotation.getStyle().setBackgroundColor(Color.argb(150, 0, 255, 0));
                            redlineAnnotation.setPosition(Annotation.Position.BEHIND_DATA);
                        }
                    }

                    // Dual mode can give one entry two markers: one from this pH/mV chain on
                    // yAxis2 and one from the temperature chain below on tempAxis2.
                    if (isTempGraphView2 && isPHMVGraphView2) { // if we select dual graph mode for both ph , mV and temperature
                        // The else-if order sets priority: pH range, then mV range, then user pH,
                        // user mV and out-of-calibration. Only the first match is drawn. Range
                        // alarms are red and the others yellow.
                        if (logData.phRangeExceedAlarm ) {
                            if (isUnitPH) {
                                // A new ImageView for every marker, because one view can only be
                                // added to a single parent. The circleRed field ends up holding
                                // only the last one.
                                circleRed = new ImageView(getActivity());
                                circleRed.setImageResource(R.drawable.graphcircle_red);
                                // The Y value follows the chosen unit, not the alarm that fired.
                                // An mV range alarm with pH selected is plotted at the pH value.
                                annotationsManager2.addViewAnnotation(circleRed, newDate, FloatVal.valueOf(logData.getPhVal()), xAxis2, yAxis2);
                                // graph_mode_ph2 is 1 when plotting pH and 2 when plotting mV. It
                                // is written only when a marker is drawn.
                                editor.putInt("graph_mode_ph2", 1);
                            } else {
                                circleRed = new ImageView(getActivity());
                                circleRed.setImageResource(R.drawable.graphcircle_red);
                                annotationsManager2.addViewAnnotation(circleRed, newDate, FloatVal.valueOf(logData.getMvVal()), xAxis2, yAxis2);
                                editor.putInt("graph_mode_ph2", 2);
                            }
                        } else if (logData.mvRangeExceedAlarm) {
                            if (isUnitPH) {
                                circleRed = new ImageView(getActivity());
                                circleRed.setImageResource(R.drawable.graphcircle_red);
                                annotationsManager2.addViewAnnotation(circleRed, newDate, FloatVal.valueOf(logData.getPhVal()), xAxis2, yAxis2);
                                editor.putInt("graph_mode_ph2", 1);
                            } else {
                                circleRed = new ImageView(getActivity());
                                circleRed.setImageResource(R.drawable.graphcircle_red);
                                annotationsManager2.addViewAnnotation(circleRed, newDate, FloatVal.valueOf(logData.getMvVal()), xAxis2, yAxis2);
                                editor.putInt("graph_mode_ph2", 2);
                            }
                        }else if (logData.userPHAlarm) {
                            if (isUnitPH) {
                                circleYellow = new ImageView(getActivity());
                                circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                                annotationsManager2.addViewAnnotation(circleYellow, newDate, FloatVal.valueOf(logData.getPhVal()), xAxis2, yAxis2);
                                editor.putInt("graph_mode_ph2", 1);
                            } else {
                                circleYellow = new ImageView(getActivity());
                                circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                                annotationsManager2.addViewAnnotation(circleYellow, newDate, FloatVal.valueOf(logData.getMvVal()), xAxis2, yAxis2);
                                editor.putInt("graph_mode_ph2", 2);
                            }
                        }else if (logData.userMVAlarm) {
                            if (isUnitPH) {
                                circleYellow = new ImageView(getActivity());
                                circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                                annotationsManager2.addViewAnnotation(circleYellow, newDate, FloatVal.valueOf(logData.getPhVal()), xAxis2, yAxis2);
                                editor.putInt("graph_mode_ph2", 1);
                            } else {
                                circleYellow = new ImageView(getActivity());
                                circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                                annotationsManager2.addViewAnnotation(circleYellow, newDate, FloatVal.valueOf(logData.getMvVal()), xAxis2, yAxis2);
                                editor.putInt("graph_mode_ph2", 2);
                            }
                        }else if (logData.outOfCalRangeAlarm) {
                            if (isUnitPH) {
                                circleYellow = new ImageView(getActivity());
                                circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                                annotationsManager2.addViewAnnotation(circleYellow, newDate, FloatVal.valueOf(logData.getPhVal()), xAxis2, yAxis2);
                                editor.putInt("graph_mode_ph2", 1);
                            } else {
                                circleYellow = new ImageView(getActivity());
                                circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                                annotationsManager2.addViewAnnotation(circleYellow, newDate, FloatVal.valueOf(logData.getMvVal()), xAxis2, yAxis2);
                                editor.putInt("graph_mode_ph2", 2);
                            }
                        }


                        // A separate chain from the pH/mV one, where a range alarm takes priority
                        // over a user alarm.
                        if (logData.tempRangeExceedAlarm) {
                            if (isUnitTemp) {
                                circleRed = new ImageView(getActivity());
                                circleRed.setImageResource(R.drawable.graphcircle_red);
                                // Temperature values pass through round(..., 1), while pH and mV
                                // values are plotted unchanged.
                                annotationsManager2.addViewAnnotation(circleRed, newDate, round(FloatVal.valueOf(logData.getTempVal()), 1), xAxis2, tempAxis2);
                                // graph_mode_temp2 is 1 when plotting getTempVal and 2 when
                                // plotting getTempF.
                                editor.putInt("graph_mode_temp2", 1);
                            } else {
                                circleRed = new ImageView(getActivity());
                                circleRed.setImageResource(R.drawable.graphcircle_red);
                                annotationsManager2.addViewAnnotation(circleRed, newDate, round(FloatVal.valueOf(logData.getTempF()), 1), xAxis2, tempAxis2);
                                editor.putInt("graph_mode_temp2", 2);
                            }
                        }else if (logData.userTempAlarm) {
                            if (isUnitTemp) {
                                circleYellow = new ImageView(getActivity());
                                circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                                annotationsManager2.addViewAnnotation(circleYellow, newDate, round(FloatVal.valueOf(logData.getTempVal()), 1), xAxis2, tempAxis2);
                                editor.putInt("graph_mode_temp2", 1);
                            } else {
                                circleYellow = new ImageView(getActivity());
                                circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                                annotationsManager2.addViewAnnotation(circleYellow, newDate, round(FloatVal.valueOf(logData.getTempF()), 1), xAxis2, tempAxis2);
                                editor.putInt("graph_mode_temp2", 2);
                            }
                        }

                        // Applied once per entry and written asynchronously. Later entries with an
                        // alarm overwrite earlier keys, so the last alarmed entry decides the
                        // stored modes.
                        editor.apply();

                    }else{
                        // In single-graph mode the mode of the hidden graph is reset to 0 whenever
                        // a marker is drawn.
                        if(isTempGraphView2) {
                            if (logData.tempRangeExceedAlarm ) {
                                if (isUnitTemp) {
                                    circleRed = new ImageView(getActivity());
                                    circleRed.setImageResource(R.drawable.graphcircle_red);
                                    annotationsManager2.addViewAnnotation(circleRed, newDate, round(FloatVal.valueOf(logData.getTempVal()), 1), xAxis2, tempAxis2);
                                    editor.putInt("graph_mode_temp2", 1);
                                    editor.putInt("graph_mode_ph2", 0);
                                } else {
                                    circleRed = new ImageView(getActivity());
                                    circleRed.setImageResource(R.drawable.graphcircle_red);
                                    annotationsManager2.addViewAnnotation(circleRed, newDate, round(FloatVal.valueOf(logData.getTempF()), 1), xAxis2, tempAxis2);
                                    editor.putInt("graph_mode_temp2", 2);
                                    editor.putInt("graph_mode_ph2", 0);
                                }
                            } else if (logData.userTempAlarm ) {
                                if (isUnitTemp) {
                                    circleYellow = new ImageView(getActivity());
                                    circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                                    annotationsManager2.addViewAnnotation(circleYellow, newDate, round(FloatVal.valueOf(logData.getTempVal()), 1), xAxis2, tempAxis2);
                                    editor.putInt("graph_mode_temp2", 1);
                                    editor.putInt("graph_mode_ph2", 0);
                                } else {
                                    circleYellow = new ImageView(getActivity());
                                    circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                                    annotationsManager2.addViewAnnotation(circleYellow, newDate, round(FloatVal.valueOf(logData.getTempF()), 1), xAxis2, tempAxis2);
                                    editor.putInt("graph_mode_temp2", 2);
                                    editor.putInt("graph_mode_ph2", 0);
                                }
                            }
                            // Called even if nothing was put, in which case nothing changes.
                            editor.apply();
                        }else if(isPHMVGraphView2)
                        {
                            if (logData.phRangeExceedAlarm) {
                                if (isUnitPH) {
                                    circleRed = new ImageView(getActivity());
                                    circleRed.setImageResource(R.drawable.graphcircle_red);
                                    annotationsManager2.addViewAnnotation(circleRed, newDate, FloatVal.valueOf(logData.getPhVal()), xAxis2, yAxis2);
                                    editor.putInt("graph_mode_ph2", 1);
                                    editor.putInt("graph_mode_temp2", 0);
                                } else {
                                    circleRed = new ImageView(getActivity());
                                    circleRed.setImageResource(R.drawable.graphcircle_red);
                                    annotationsManager2.addViewAnnotation(circleRed, newDate, FloatVal.valueOf(logData.getMvVal()), xAxis2, yAxis2);
                                    editor.putInt("graph_mode_ph2", 2);
                                    editor.putInt("graph_mode_temp2", 0);
                                }
                            } else if (logData.mvRangeExceedAlarm) {
                                if (isUnitPH) {
                                    circleRed = new ImageView(getActivity());
                                    circleRed.setImageResource(R.drawable.graphcircle_red);
                                    annotationsManager2.addViewAnnotation(circleRed, newDate, FloatVal.valueOf(logData.getPhVal()), xAxis2, yAxis2);
                                    editor.putInt("graph_mode_ph2", 1);
                                    editor.putInt("graph_mode_temp2", 0);
                                } else {
                                    circleRed = new ImageView(getActivity());
                                    circleRed.setImageResource(R.drawable.graphcircle_red);
                                    annotationsManager2.addViewAnnotation(circleRed, newDate, FloatVal.valueOf(logData.getMvVal()), xAxis2, yAxis2);
                                    editor.putInt("graph_mode_ph2", 2);
                                    editor.putInt("graph_mode_temp2", 0);
                                }
                            }
                            else if (logData.userPHAlarm ) {
                                if (isUnitPH) {
                                    circleYellow = new ImageView(getActivity());
                                    circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                                    annotationsManager2.addViewAnnotation(circleYellow, newDate, FloatVal.valueOf(logData.getPhVal()), xAxis2, yAxis2);
                                    editor.putInt("graph_mode_ph2", 1);
                                    editor.putInt("graph_mode_temp2", 0);
                                } else {
                                    circleYellow = new ImageView(getActivity());
                                    circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                                    annotationsManager2.addViewAnnotation(circleYellow, newDate, FloatVal.valueOf(logData.getMvVal()), xAxis2, yAxis2);
                                    editor.putInt("graph_mode_ph2", 2);
                                    editor.putInt("graph_mode_temp2", 0);
                                }
                            }
                            else if (logData.userMVAlarm) {
                                if (isUnitPH) {
                                    circleYellow = new ImageView(getActivity());
                                    circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                                    annotationsManager2.addViewAnnotation(circleYellow, newDate, FloatVal.valueOf(logData.getPhVal()), xAxis2, yAxis2);
                                    editor.putInt("graph_mode_ph2", 1);
                                    editor.putInt("graph_mode_temp2", 0);
                                } else {
                                    circleYellow = new ImageView(getActivity());
                                    circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                                    annotationsManager2.addViewAnnotation(circleYellow, newDate, FloatVal.valueOf(logData.getMvVal()), xAxis2, yAxis2);
                                    editor.putInt("graph_mode_ph2", 2);
                                    editor.putInt("graph_mode_temp2", 0);
                                }
                            }else if (logData.outOfCalRangeAlarm) {
                                if (isUnitPH) {
                                    circleYellow = new ImageView(getActivity());
                                    circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                                    annotationsManager2.addViewAnnotation(circleYellow, newDate, FloatVal.valueOf(logData.getPhVal()), xAxis2, yAxis2);
                                    editor.putInt("graph_mode_ph2", 1);
                                    editor.putInt("graph_mode_temp2", 0);
                                } else {
                                    circleYellow = new ImageView(getActivity());
                                    circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                                    annotationsManager2.addViewAnnotation(circleYellow, newDate, FloatVal.valueOf(logData.getMvVal()), xAxis2, yAxis2);
                                    editor.putInt("graph_mode_ph2", 2);
                                    editor.putInt("graph_mode_temp2", 0);
                                }
                            }

                            editor.apply();
                        }
                    }

                }

            } catch (ConcurrentModificationException e) {
                e.printStackTrace();
            }
            try {
                // Kept in its own try so a drawing failure still lets isGraphInitialized2 be set.
                shinobiChart2.redrawChart();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Set only on the full path, so a pH/mV run that returned early never marks the graph
            // as initialised.
            if (isOnlyGraph)
            {
                isGraphInitialized2 = true;
            }

        }
    }

    /**
     * Fills one chart series from the shared log list off the UI thread. onPreExecute runs on the
     * UI thread before doInBackground starts.
     */
    /**
     * Applies a finished refresh to the chart. The integer result selects which series adapter to
     * attach and whether annotations are rebuilt.
     */
    private class UpdateGraph extends AsyncTask<Integer, Integer, Integer>
    {
        boolean isOnlyGraph = false;
        Context context = MeasureFragment.this.getActivity();
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();

            // Cleared before loading so the graph is treated as not ready while the series is
            // refilled.
            isGraphInitialized = false;
            try
            {
                // Removing annotations can throw. The exception is only printed so the series
                // still loads.
                shinobiChart.getAnnotationsManager().removeAllAnnotations();
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
        // params[0]: 1 = temperature in Celsius, 2 = temperature in Fahrenheit, 3 = pH, 4 = mV
        @Override
        protected Integer doInBackground(Integer... params)
        {
            // Cases 3 and 4 also read params[1], so callers must pass two values for pH and mV;
            // one is enough for temperature. Any other value adds no points.
            switch(params[0])
            {
                case 1:
                    isOnlyGraph = true;
                    addTempCelsius();
                    break;
                case 2:
                    isOnlyGraph = true;
                    addTempFahrenheit();
                    break;
                case 3:
                    // params[1] equal to 1 sets isOnlyGraph for pH or mV; temperature always sets
                    // it.
                    if(params[1] == 1) isOnlyGraph = true;
                    addPHValues();

                    break;
                case 4:
                    if(params[1] == 1) isOnlyGraph = true;
                    addMVValues();
                    break;
            }
            // Returns the selector unchanged, so the result tells which series was loaded.
            return params[0];
        }
        private void addPHValues()
        {
            // The list size is read again on each pass and rows are fetched by index from the
            // shared adapter.
            for(int i = 0; i < LogDataListAdapter.getInstance().getLogs().size(); i++)
            {
                // Stays at the current time if the stored date cannot be parsed, so such a row is
                // still plotted, at load time.
                Date tstamp = new Date();
                // A new formatter per row keeps each SimpleDateFormat local to this call instead
                // of shared between threads.
                SimpleDateFormat format = new SimpleDateFormat(GlobalData.DATABASE_DATE_FORMAT);
                try
                {
                    tstamp = format.parse(LogDataListAdapter.getInstance().getLogs().get(i).getDate());
                }
                catch(ParseException e)
                {
                    e.printStackTrace();
                }
                catch(IndexOutOfBoundsException e)
                {
                    e.printStackTrace();
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
                // Caught per row, so one bad value skips only that point and the loop goes on.
                try
                {
                    pHAdapter.add(new DataPoint(tstamp, FloatVal.valueOf(LogDataListAdapter.getInstance().getLogs().get(i).getPhVal())));
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        private void addMVValues()
        {
            for(int i = 0; i < LogDataListAdapter.getInstance().getLogs().size(); i++)
            {
                Date tstamp = new Date();
                SimpleDateFormat format = new SimpleDateFormat(GlobalData.DATABASE_DATE_FORMAT);
                try
                {
                    tstamp = format.parse(LogDataListAdapter.getInstance().getLogs().get(i).getDate());
                }
                catch(ParseException e)
                {
                    e.printStackTrace();
                }
                catch(IndexOutOfBoundsException e)
                {
                    e.printStackTrace();
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
                try
                {
                    mVAdapter.add(new DataPoint(tstamp, FloatVal.valueOf(LogDataListAdapter.getInstance().getLogs().get(i).getMvVal())));
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        private void addTempCelsius()
        {
            for(int i = 0; i < LogDataListAdapter.getInstance().getLogs().size(); i++)
            {
                Date tstamp = new Date();
                SimpleDateFormat format = new SimpleDateFormat(GlobalData.DATABASE_DATE_FORMAT);
                try
                {
                    tstamp = format.parse(LogDataListAdapter.getInstance().getLogs().get(i).getDate());
                }
                catch(ParseException e)
                {
                    e.printStackTrace();
                }
                catch(IndexOutOfBoundsException e)
                {
                    e.printStackTrace();
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
                try
                {
                    // Temperature values pass through round with 1; pH and mV values are added as
                    // converted.
                    tempAdapter.add(new DataPoint(tstamp, round(FloatVal.valueOf(LogDataListAdapter.getInstance().getLogs().get(i).getTempVal()), 1)));
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        private void addTempFahrenheit()
        {
            for(int i = 0; i < LogDataListAdapter.getInstance().getLogs().size(); i++)
            {
                Date tstamp = new Date();
                SimpleDateFormat format = new SimpleDateFormat(GlobalData.DATABASE_DATE_FORMAT);
                try
                {
                    tstamp = format.parse(LogDataListAdapter.getInstance().getLogs().get(i).getDate());
                }
                catch(ParseException e)
                {
                    e.printStackTrace();
                }
                catch(IndexOutOfBoundsException e)
                {
                    e.printStackTrace();
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
                try
                {
                    tempFAdapter.add(new DataPoint(tstamp, round(FloatVal.valueOf(LogDataListAdapter.getInstance().getLogs().get(i).getTempF()), 1)));
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        @Override
        protected void onProgressUpdate(Integer... values)
        {
            super.onProgressUpdate(values);
        }

        /**
         * Runs on the UI thread. It swaps the series adapter for the given unit, then walks every
         * log to add vertical lines and alarm markers, persists the graph mode per axis and
         * redraws. A code outside 1 to 4 skips the switch and proceeds like the pH case, with
         * xAxisNum at 0.
         */
        @Override
        protected void onPostExecute(Integer graphunit) {
            // non-zero when the temperature series was just updated
            int xAxisNum = 0;

            // 1/2: temperature in C/F, 3/4: pH/mV
            switch (graphunit) {
                case 1:
                    tempSeries.setDataAdapter(tempAdapter);
                    // With preservation off, the temperature axis range follows the new data
                    // instead of keeping the range currently displayed.
                    tempAxis.setCurrentDisplayedRangePreservedOnUpdate(false);
                    xAxisNum = 1;
                    break;
                case 2:
                    tempSeries.setDataAdapter(tempFAdapter);
                    tempAxis.setCurrentDisplayedRangePreservedOnUpdate(false);
                    xAxisNum = 1;
                    break;
                case 3:
                    pHmVSeries.setDataAdapter(pHAdapter);
                    // The pH/mV axis is treated the same way, so it rescales to whichever of the
                    // two adapters is now attached.
                    yAxis.setCurrentDisplayedRangePreservedOnUpdate(false);
                    // In pH/mV mode a plain data refresh ends here, so no annotations are added,
                    // the chart is not redrawn and isGraphInitialized is left as it was. Only a
                    // run with isOnlyGraph set goes on to place markers for these two units.
                    if (!isOnlyGraph)
                        return;
                    xAxisNum = 0;
                    break;
                case 4:
                    pHmVSeries.setDataAdapter(mVAdapter);
                    yAxis.setCurrentDisplayedRangePreservedOnUpdate(false);
                    if (!isOnlyGraph)
                        return;
                    break;

            }

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(GlobalData.DATABASE_DATE_FORMAT);

            try {
                // Annotations are added on each pass without removing earlier ones here, so every
                // pass adds one set per log.
                for (LogData logdata : LogDataListAdapter.getInstance().getLogs()) {
                    Date d = new Date();
                    SimpleDateFormat annoimpleDateFormat = new SimpleDateFormat(GlobalData.APP_DATE_FORMAT + " HH:mm:ss");

                    try {
                        // If the date cannot be parsed, d keeps the current time from its
                        // initialiser, so that log's annotations land at the moment of the
                        // refresh.
                        d = simpleDateFormat.parse(logdata.getDate());
                        long millisecondsSinceEpoch = d.getTime();
                        // drop the milliseconds
                        d.setTime(millisecondsSinceEpoch - (millisecondsSinceEpoch % 1000));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // Preferences are read again for every log, and the edits below are applied
                    // once per log. apply() writes asynchronously and does not block the loop.
                    SharedPreferences sharedPreferences = getActivity().getSharedPreferences("PREFERENCE_DATA", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    boolean isPhUnit = sharedPreferences.getBoolean(getResources().getString(R.string.pref_phunit_key), true);
                    int currentSelectedGraphMode = sharedPreferences.getInt(getResources().getString(R.string.pref_graph_key), 0);
                    boolean cTemperatureData = sharedPreferences.getBoolean(getResources().getString(R.string.pref_temp_key), true);

                    // When the pH/mV view is showing, the line is drawn against yAxis even if
                    // temperature is shown too. The tempAxis line is used only in the
                    // temperature-only view, and only on a temperature pass (xAxisNum 1).
                    if (logdata.isAnnotation) {
                        if (isPHMVGraphView) {
                            Annotation verticalAnnotation = annotationsManager.addVerticalLineAnnotation(d, 2.0f, xAxis, yAxis);
                            // The green line is drawn at alpha 150 of 255 and placed behind the
                            // data, so the series stays visible over it.
                            verticalAnnotation.getStyle().setBackgroundColor(Color.argb(150, 0, 255, 0));
                            verticalAnnotation.setPosition(Annotation.Position.BEHIND_DATA);
                        } else if (isTempGraphView && xAxisNum != 0) {
                            Annotation verticalAnnotation = annotationsManager.addVerticalLineAnnotation(d, 2.0f, xAxis, tempAxis);
                            verticalAnnotation.getStyle().setBackgroundColor(Color.argb(150, 0, 255, 0));
                            verticalAnnotation.setPosition(Annotation.Position.BEHIND_DATA);
                        }

                    }
                    // In the combined view a log can get two markers, one on yAxis for pH/mV and
                    // one on tempAxis for temperature. With only one view active, the key for the
                    // other view is written as 0 whenever a marker is placed.
                    if (isTempGraphView && isPHMVGraphView) {
                        // The order of this chain sets the priority: pH range, then mV range, then
                        // user pH, then user mV, then out of calibration. Only the first alarm
                        // that is set draws a marker. Range alarms are red and the others are
                        // yellow.
                        if (logdata.phRangeExceedAlarm) {
                            // The value plotted follows the unit preference and not the alarm
                            // type. With the pH unit (the default when unset), an mV range alarm
                            // is still drawn at the pH value. graph_mode_ph stores 1 for pH and 2
                            // for mV.
                            if (isPhUnit) {
                                circleRed = new ImageView(getActivity());
                                circleRed.setImageResource(R.drawable.graphcircle_red);
                                annotationsManager.addViewAnnotation(circleRed, d, FloatVal.valueOf(logdata.getPhVal()), xAxis, yAxis);
                                editor.putInt("graph_mode_ph", 1);
                            } else {
                                circleRed = new ImageView(getActivity());
                                circleRed.setImageResource(R.drawable.graphcircle_red);
                                annotationsManager.addViewAnnotation(circleRed, d, FloatVal.valueOf(logdata.getMvVal()), xAxis, yAxis);
                                editor.putInt("graph_mode_ph", 2);
                            }
                        } else if (logdata.mvRangeExceedAlarm) {
                            if (isPhUnit) {
                                circleRed = new ImageView(getActivity());
                                circleRed.setImageResource(R.drawable.graphcircle_red);
                                annotationsManager.addViewAnnotation(circleRed, d, FloatVal.valueOf(logdata.getPhVal()), xAxis, yAxis);
                                editor.putInt("graph_mode_ph", 1);
                            } else {
                                circleRed = new ImageView(getActivity());
                                circleRed.setImageResource(R.drawable.graphcircle_red);
                                annotationsManager.addViewAnnotation(circleRed, d, FloatVal.valueOf(logdata.getMvVal()), xAxis, yAxis);
                                editor.putInt("graph_mode_ph", 2);
                            }
                        } else if (logdata.userPHAlarm) {
                            if (isPhUnit) {
                                circleYellow = new ImageView(getActivity());
                                circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                                annotationsManager.addViewAnnotation(circleYellow, d, FloatVal.valueOf(logdata.getPhVal()), xAxis, yAxis);
                                editor.putInt("graph_mode_ph", 1);
                            } else {
                                circleYellow = new ImageView(getActivity());
                                circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                                annotationsManager.addViewAnnotation(circleYellow, d, FloatVal.valueOf(logdata.getMvVal()), xAxis, yAxis);
                                editor.putInt("graph_mode_ph", 2);
                            }
                        } else if (logdata.userMVAlarm) {
                            if (isPhUnit) {
                                circleYellow = new ImageView(getActivity());
                                circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                                annotationsManager.addViewAnnotation(circleYellow, d, FloatVal.valueOf(logdata.getPhVal()), xAxis, yAxis);
                                editor.putInt("graph_mode_ph", 1);
                            } else {
                                circleYellow = new ImageView(getActivity());
                                circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                                annotationsManager.addViewAnnotation(circleYellow, d, FloatVal.valueOf(logdata.getMvVal()), xAxis, yAxis);
                                editor.putInt("graph_mode_ph", 2);
                            }
                        } else if (logdata.outOfCalRangeAlarm) {
                            if (isPhUnit) {
                                circleYellow = new ImageView(getActivity());
                                circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                                annotationsManager.addViewAnnotation(circleYellow, d, FloatVal.valueOf(logdata.getPhVal()), xAxis, yAxis);
                                editor.putInt("graph_mode_ph", 1);
                            } else {
                                circleYellow = new ImageView(getActivity());
                                circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                                annotationsManager.addViewAnnotation(circleYellow, d, FloatVal.valueOf(logdata.getMvVal()), xAxis, yAxis);
                                editor.putInt("graph_mode_ph", 2);
                            }
                        }
                        // This chain is separate from the pH/mV chain above, so a temperature
                        // marker is added whether or not a pH/mV marker was drawn. A range alarm
                        // takes precedence over the user alarm.
                        if (logdata.tempRangeExceedAlarm) {
                            // cTemperatureData defaults to true and selects Celsius (getTempVal,
                            // graph_mode_temp 1) over Fahrenheit (getTempF, 2). Temperature values
                            // go through round with 1, while pH and mV values are plotted as they
                            // are.
                            if (cTemperatureData) {
                                circleRed = new ImageView(getActivity());
                                circleRed.setImageResource(R.drawable.graphcircle_red);
                                annotationsManager.addViewAnnotation(circleRed, d, round(FloatVal.valueOf(logdata.getTempVal()), 1), xAxis, tempAxis);
                                editor.putInt("graph_mode_temp", 1);
                            } else {
                                circleRed = new ImageView(getActivity());
                                circleRed.setImageResource(R.drawable.graphcircle_red);
                                annotationsManager.addViewAnnotation(circleRed, d, round(FloatVal.valueOf(logdata.getTempF()), 1), xAxis, tempAxis);
                                editor.putInt("graph_mode_temp", 2);
                            }
                        } else if (logdata.userTempAlarm) {
                            if (cTemperatureData) {
                                circleYellow = new ImageView(getActivity());
                                circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                                annotationsManager.addViewAnnotation(circleYellow, d, round(FloatVal.valueOf(logdata.getTempVal()), 1), xAxis, tempAxis);
                                editor.putInt("graph_mode_temp", 1);
                            } else {
                                circleYellow = new ImageView(getActivity());
                                circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                                annotationsManager.addViewAnnotation(circleYellow, d, round(FloatVal.valueOf(logdata.getTempF()), 1), xAxis, tempAxis);
                                editor.putInt("graph_mode_temp", 2);
                            }
                        }
                        // The editor is applied even when no key was put, and then nothing
                        // changes.
                        editor.apply();
                    } else if (isTempGraphView) {
                        if (logdata.tempRangeExceedAlarm) {
                            if (cTemperatureData) {
                                circleRed = new ImageView(getActivity());
                                circleRed.setImageResource(R.drawable.graphcircle_red);
                                annotationsManager.addViewAnnotation(circleRed, d, round(FloatVal.valueOf(logdata.getTempVal()), 1), xAxis, tempAxis);
                                editor.putInt("graph_mode_temp", 1);
                                editor.putInt("graph_mode_ph", 0);
                            } else {
                                circleRed = new ImageView(getActivity());
                                circleRed.setImageResource(R.drawable.graphcircle_red);
                                annotationsManager.addViewAnnotation(circleRed, d, round(FloatVal.valueOf(logdata.getTempF()), 1), xAxis, tempAxis);
                                editor.putInt("graph_mode_temp", 2);
                                editor.putInt("graph_mode_ph", 0);
                            }
                        } else if (logdata.userTempAlarm) {
                            if (cTemperatureData) {
                                circleYellow = new ImageView(getActivity());
                                circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                                annotationsManager.addViewAnnotation(circleYellow, d, round(FloatVal.valueOf(logdata.getTempVal()), 1), xAxis, tempAxis);
                                editor.putInt("graph_mode_temp", 1);
                                editor.putInt("graph_mode_ph", 0);
                            } else {
                                circleYellow = new ImageView(getActivity());
                                circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                                annotationsManager.addViewAnnotation(circleYellow, d, round(FloatVal.valueOf(logdata.getTempF()), 1), xAxis, tempAxis);
                                editor.putInt("graph_mode_temp", 2);
                                editor.putInt("graph_mode_ph", 0);
                            }
                        }
                        editor.apply();
                    } else if (isPHMVGraphView) {
                        if (logdata.phRangeExceedAlarm) {
                            if (isPhUnit) {
                                circleRed = new ImageView(getActivity());
                                circleRed.setImageResource(R.drawable.graphcircle_red);
                                annotationsManager.addViewAnnotation(circleRed, d, FloatVal.valueOf(logdata.getPhVal()), xAxis, yAxis);
                                editor.putInt("graph_mode_ph", 1);
                                editor.putInt("graph_mode_temp", 0);
                            } else {
                                circleRed = new ImageView(getActivity());
                                circleRed.setImageResource(R.drawable.graphcircle_red);
                                annotationsManager.addViewAnnotation(circleRed, d, FloatVal.valueOf(logdata.getMvVal()), xAxis, yAxis);
                                editor.putInt("graph_mode_ph", 2);
                                editor.putInt("graph_mode_temp", 0);
                            }
                        } else if (logdata.mvRangeExceedAlarm) {
                            if (isPhUnit) {
                                circleRed = new ImageView(getActivity());
                                circleRed.setImageResource(R.drawable.graphcircle_red);
                                annotationsManager.addViewAnnotation(circleRed, d, FloatVal.valueOf(logdata.getPhVal()), xAxis, yAxis);
                                editor.putInt("graph_mode_ph", 1);
                                editor.putInt("graph_mode_temp", 0);
                            } else {
                                circleRed = new ImageView(getActivity());
                                circleRed.setImageResource(R.drawable.graphcircle_red);
                                annotationsManager.addViewAnnotation(circleRed, d, FloatVal.valueOf(logdata.getMvVal()), xAxis, yAxis);
                                editor.putInt("graph_mode_ph", 2);
                                editor.putInt("graph_mode_temp", 0);
                            }
                        } else if (logdata.userPHAlarm) {
                            if (isPhUnit) {
                                circleYellow = new ImageView(getActivity());
                                circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                                annotationsManager.addViewAnnotation(circleYellow, d, FloatVal.valueOf(logdata.getPhVal()), xAxis, yAxis);
                                editor.putInt("graph_mode_ph", 1);
                                editor.putInt("graph_mode_temp", 0);
                            } else {
                                circleYellow = new ImageView(getActivity());
                                circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                                annotationsManager.addViewAnnotation(circleYellow, d, FloatVal.valueOf(logdata.getMvVal()), xAxis, yAxis);
                                editor.putInt("graph_mode_ph", 2);
                                editor.putInt("graph_mode_temp", 0);
                            }
                        } else if (logdata.userMVAlarm) {
                            if (isPhUnit) {
                                circleYellow = new ImageView(getActivity());
                                circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                                annotationsManager.addViewAnnotation(circleYellow, d, FloatVal.valueOf(logdata.getPhVal()), xAxis, yAxis);
                                editor.putInt("graph_mode_ph", 1);
                                editor.putInt("graph_mode_temp", 0);
                            } else {
                                circleYellow = new ImageView(getActivity());
                                circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                                annotationsManager.addViewAnnotation(circleYellow, d, FloatVal.valueOf(logdata.getMvVal()), xAxis, yAxis);
                                editor.putInt("graph_mode_ph", 2);
                                editor.putInt("graph_mode_temp", 0);
                            }
                        } else if (logdata.outOfCalRangeAlarm) {
                            if (isPhUnit) {
                                circleYellow = new ImageView(getActivity());
                                circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                                annotationsManager.addViewAnnotation(circleYellow, d, FloatVal.valueOf(logdata.getPhVal()), xAxis, yAxis);
                                editor.putInt("graph_mode_ph", 1);
                                editor.putInt("graph_mode_temp", 0);
                            } else {
                                circleYellow = new ImageView(getActivity());
                                circleYellow.setImageResource(R.drawable.graphcircle_yellow);
                                annotationsManager.addViewAnnotation(circleYellow, d, FloatVal.valueOf(logdata.getMvVal()), xAxis, yAxis);
                                editor.putInt("graph_mode_ph", 2);
                                editor.putInt("graph_mode_temp", 0);
                            }
                        }
                        editor.apply();
                    }
                }

            } catch (ConcurrentModificationException e) {
                e.printStackTrace();
            }
            // A failure while redrawing is only printed, and isGraphInitialized is still set
            // below.
            try {
                shinobiChart.redrawChart();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // This is set only after a graph-only pass has placed its annotations and attempted
            // the redraw.
            if (isOnlyGraph) {
                isGraphInitialized = true;
            }

        }
    }


}
