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
    /**
     * These final ints have no initializer, so every constructor must assign each of them exactly
     * once, or the class will not compile.
     */
    private final int TEMP_CELSIUS;
    private final int TEMP_FAHRENHEIT;

    private final int PH_VALUE;
    private final int MV_VALUE;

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
    private boolean isGraphInitialized = false, isGraphInitialized2 = false, isGraphInitialized3 = false, isGraphInitialized4 = false;


    RelativeLayout phBackground;
    RelativeLayout mvBackground;

    private LinearLayout layout_button, layout_button2, layout_button3, layout_button4;
    private LinearLayout layout_basic_ph, layout_basic_ph2, layout_basic_ph3, layout_basic_ph4;
    AlertDialog alertDialog, bDialog, cDialog;
    private TextView tv_pHValue_basic, tv_pHValue_detail, tv_tempValue_basic, tv_tempValue_detail, tv_stable_basic, tv_stable_detail, tv_pH_Unit_basic, tv_pH_Unit_detail, tv_temp_Unit_basic, tv_temp_Unit_detail, tv_probeName_basic, tv_probeName_detail;
    private TextView tv_pHValue_basic2, tv_pHValue_detail2, tv_tempValue_basic2, tv_tempValue_detail2, tv_stable_basic2, tv_stable_detail2, tv_pH_Unit_basic2, tv_temp_Unit_basic2, tv_probeName_basic2, tv_probeName_detail2;
    private TextView tv_pHValue_basic3, tv_pHValue_detail3, tv_tempValue_basic3, tv_tempValue_detail3, tv_stable_basic3, tv_stable_detail3, tv_pH_Unit_basic3, tv_temp_Unit_basic3, tv_probeName_basic3, tv_probeName_detail3;
    private TextView tv_pHValue_basic4, tv_pHValue_detail4, tv_tempValue_basic4, tv_tempValue_detail4, tv_stable_basic4, tv_stable_detail4, tv_pH_Unit_basic4, tv_temp_Unit_basic4, tv_probeName_basic4, tv_probeName_detail4;

    private TextView tv_table_head_temp, tv_table_head_temp2, tv_table_head_temp3, tv_table_head_temp4;
    private TextView tv_battery, tv_battery2, tv_battery3, tv_battery4;
    private TextView tv_condition, tv_condition2, tv_condition3, tv_condition4;
    private TextView tv_alarm, tv_alarm2;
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


    ShinobiChart shinobiChart, shinobiChart2;
    private ShinobiChart shinobiChart3, shinobiChart4;
    private ChartView chartFragment, chartFragment2, chartFragment3, chartFragment4;
    AnnotationsManager annotationsManager, annotationsManager2, annotationsManager3, annotationsManager4;
    LineSeries pHmVSeries, tempSeries, pHmVSeries2, tempSeries2, pHmVSeries3, tempSeries3, pHmVSeries4, tempSeries4;
    DateTimeAxis xAxis, xAxis2, xAxis3, xAxis4;
    NumberAxis yAxis, tempAxis, yAxis2, tempAxis2, yAxis3, tempAxis3, yAxis4, tempAxis4;
    /**
     * Graph-view and zoom flags are per instance and per panel, and all start false.
     */
    boolean isPHMVGraphView = false, isTempGraphView = false;
    boolean isPHMVGraphView2 = false, isTempGraphView2 = false;
    boolean isPHMVGraphView3 = false, isTempGraphView3 = false;
    boolean isPHMVGraphView4 = false, isTempGraphView4 = false;
    boolean isBufferClearedManually = false;
    boolean isZoomIn = false, isZoomIn2 = false, isZoomIn3 = false, isZoomIn4 = false;
    /**
     * Battery display flags start true for every panel. Unlike the flags above, a fresh instance
     * begins in the true state.
     */
    boolean isBatteryPercent = true, isBatteryPercent2 = true, isBatteryPercent3 = true, isBatteryPercent4 = true;
    boolean isBatteryPresentationState = true, isBatteryPresentationState2 = true, isBatteryPresentationState3 = true, isBatteryPresentationState4 = true;

    private SimpleDataAdapter pHAdapter, mVAdapter, tempAdapter, tempFAdapter;
    private SimpleDataAdapter pHAdapter2, mVAdapter2, tempAdapter2, tempFAdapter2;
    private SimpleDataAdapter pHAdapter3, mVAdapter3, tempAdapter3, tempFAdapter3;
    private SimpleDataAdapter pHAdapter4, mVAdapter4, tempAdapter4, tempFAdapter4;

    private FrameLayout addNoteLayout, addNoteLayout2, addNoteLayout3, addNoteLayout4;
    private LinearLayout loglistitem;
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
    private static int transcriptMode = ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL;
    private ImageButton btnAddNote, btnAddNote2, btnAddNote3, btnAddNote4;


    private boolean tableview;

    /*Calibration views*/
    private Button btn_cancel_calibration;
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
    private TextView glp_offset, glp_offset2, glp_offset3, glp_offset4;
    private boolean isGlpCalculated;


    /**
     * These per-panel settings are static, so they are shared by every instance and kept across
     * recreation. They reset to the values shown only when the class is loaded. Resolutions start
     * at 0.0F and the unit flags start false until assigned.
     */
    private static int glpView = 0, glpView2 = 0, glpView3 = 0, glpView4 = 0;
    private static boolean measurement_unit = false, measurement_unit2 = false, measurement_unit3 = false, measurement_unit4 = false;
    private static float resolution_key_ph = 0.0F, resolution_key_ph2 = 0.0F, resolution_key_ph3 = 0.0F, resolution_key_ph4 = 0.0F;
    private static float resolution_key_mv = 0.0F, resolution_key_mv2 = 0.0F, resolution_key_mv3 = 0.0F, resolution_key_mv4 = 0.0F;
    private static boolean isCelsius = false, isCelsius2 = false, isCelsius3 = false, isCelsius4 = false;


    private Toast alarm_toast;
    private Handler mHandler;
    private Handler mHandler2;

    /**
     * Static reminder flags, one per panel. Once set true, they stay true for all later instances
     * until code sets them back.
     */
    private static boolean IS_CALIBRATION_REMINDER_DISPLAYED = false;
    private static boolean IS_CALIBRATION_REMINDER_DISPLAYED2 = false;
    private static boolean IS_CALIBRATION_REMINDER_DISPLAYED3 = false;
    private static boolean IS_CALIBRATION_REMINDER_DISPLAYED4 = false;

    private LinearLayout rel_probone, rel_probtwo, rel_probthree, rel_probfour;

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
     * SimpleDateFormat is not thread-safe. Use this instance from one thread at a time, such as
     * the UI thread, and not from a background task at the same moment.
     */
    SimpleDateFormat compFormat;

    private boolean graphModifiedOnce = false;
    private boolean graphModifiedOnce2 = false;
    private boolean graphModifiedOnce3 = false;
    private boolean graphModifiedOnce4 = false;

    private boolean IS_ON_CREATE;

    private boolean visible;

    /**
     * Boxed Floats default to null. Arithmetic or comparison before assignment unboxes them and
     * throws NullPointerException.
     */
    Float tempval, minvalue, maxvalue;
    /**
     * Raw AsyncTask type, so its parameter and result types are not checked at compile time.
     */
    private AsyncTask updateTempGraph;


}
