package com.cymevel.hannalab;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.MotionEvent;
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
import com.cymevel.hannalab.adapter.LogDataListAdapter;
import com.cymevel.hannalab.adapter.LogDataListAdapter2;
import com.cymevel.hannalab.adapter.LogTaggedDataListAdapter;
import com.cymevel.hannalab.adapter.LogTaggedDataListAdapter2;
import com.cymevel.hannalab.calculations.ProbeConfiguration;
import com.cymevel.hannalab.model.ConnectedDevice;
import com.cymevel.hannalab.model.ConnectedDevice2;
import com.rentavan.charts.ChartView;
import com.rentavan.charts.ShinobiChart;

/**
 * One fragment drives two parallel probe panels. Fields ending in 2, or in _2 for the GLP beaker
 * views, belong to the second probe and map to ids ending in _probtwo. The unsuffixed ones map to
 * _probone. The calibration views have no such pair.
 */
public class MeasureFragment extends Fragment implements View.OnClickListener, View.OnTouchListener, View.OnLongClickListener{

    private FrameLayout addNoteLayout;
    private FrameLayout addNoteLayout2;
    private Toast alarm_toast;
    private RelativeLayout basicContentView;
    private RelativeLayout basicContentView2;
    private RelativeLayout basicDisplay;
    private RelativeLayout basicDisplay2;
    private LinearLayout basic_glp_view;
    private LinearLayout basic_glp_view2;
    private ImageView batteryIcon;
    private ImageView batteryIcon2;
    private ImageButton btnAddNote;
    private ImageButton btnAddNote2;
    private ImageButton btnExpand;
    private ImageButton btnExpand2;
    private ImageButton btnProbe;
    private ImageButton btnProbe2;
    private ImageButton btnSettings;
    private ImageButton btnSettings2;
    private Button btn_cancel_calibration;
    private Button btn_clear_calibration;
    private Button btn_confirm_buffer;
    private Button btn_save_calibration;
    private LinearLayout calib_parent_view;
    private LinearLayout calibration_view;
    private ChartView chartFragment;
    private ChartView chartFragment2;
    private RelativeLayout detailDisplay;
    private RelativeLayout detailDisplay2;
    private LinearLayout detailView;
    private LinearLayout detailView2;
    private LinearLayout detail_glp_view;
    private LinearLayout detail_glp_view2;
    private RelativeLayout detail_graphView;
    private RelativeLayout detail_graphView2;
    private RelativeLayout detail_tableView;
    private RelativeLayout detail_tableView2;
    private TextView glp_average_slope;
    private TextView glp_average_slope2;
    private TextView glp_last_calibration_date;
    private TextView glp_last_calibration_date2;
    private TextView glp_offset;
    private TextView glp_offset2;
    private FrameLayout info_view;
    private FrameLayout info_view2;
    private LinearLayout layout_button;
    private LinearLayout layout_button2;
    private View line;
    /**
     * Filled at the end of initialization from the divider line's own LayoutParams.
     */
    LinearLayout.LayoutParams lineParamsNormal;
    private LinearLayout loglistitem;
    private LogDataListAdapter mAdapter;
    private LogDataListAdapter2 mAdapter2;
    /**
     * Each probe gets its own Handler, created in initialization on the calling thread's looper.
     */
    private Handler mHandler;
    private Handler mHandler2;
    private ListView mListView;
    private ListView mListView2;
    private LinearLayout main_display_view;
    MediaPlayer mp;
    RelativeLayout mvBackground;
    private RelativeLayout no_probe_view;
    /**
     * Live layout parameters of the first and second probe panels, captured after all view
     * lookups.
     */
    LinearLayout.LayoutParams params;
    LinearLayout.LayoutParams params2;
    LinearLayout.LayoutParams paramss;
    RelativeLayout phBackground;
    private RelativeLayout rel_glp_last_beaker_probeone;
    private RelativeLayout rel_glp_last_beaker_probetwo;
    private RelativeLayout rel_last_beaker;
    private LinearLayout rel_probfour;
    private LinearLayout rel_probone;
    private LinearLayout rel_probthree;
    private LinearLayout rel_probtwo;
    private View separator1;
    private View separator1_2;
    private View separator2;
    private View separator2_2;
    ShinobiChart shinobiChart;
    ShinobiChart shinobiChart2;
    private LogTaggedDataListAdapter tAdapter;
    private LogTaggedDataListAdapter2 tAdapter2;
    private TextView tracker;
    private TextView tracker2;
    private TextView tv_PH_unit;
    private TextView tv_PH_unit2;
    private TextView tv_TEMP_unit;
    private TextView tv_TEMP_unit2;
    private TextView tv_alarm;
    private TextView tv_alarm2;
    private TextView tv_battery;
    private TextView tv_battery2;
    private TextView tv_calib_date_beaker1;
    private TextView tv_calib_date_beaker2;
    private TextView tv_calib_date_beaker3;
    private TextView tv_calib_date_beaker4;
    private TextView tv_calib_date_beaker5;
    private TextView tv_calib_mv_beaker1;
    private TextView tv_calib_mv_beaker2;
    private TextView tv_calib_mv_beaker3;
    private TextView tv_calib_mv_beaker4;
    private TextView tv_calib_mv_beaker5;
    private TextView tv_calib_ph_beaker1;
    private TextView tv_calib_ph_beaker2;
    private TextView tv_calib_ph_beaker3;
    private TextView tv_calib_ph_beaker4;
    private TextView tv_calib_ph_beaker5;
    private TextView tv_calib_ph_checker;
    private TextView tv_calib_temp_beaker1;
    private TextView tv_calib_temp_beaker2;
    private TextView tv_calib_temp_beaker3;
    private TextView tv_calib_temp_beaker4;
    private TextView tv_calib_temp_beaker5;
    private TextView tv_condition;
    private TextView tv_condition2;
    private TextView tv_glp_date_beaker1;
    private TextView tv_glp_date_beaker1_2;
    private TextView tv_glp_date_beaker2;
    private TextView tv_glp_date_beaker2_2;
    private TextView tv_glp_date_beaker3;
    private TextView tv_glp_date_beaker3_2;
    private TextView tv_glp_date_beaker4;
    private TextView tv_glp_date_beaker4_2;
    private TextView tv_head_msg;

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
                // of flipping it back and forth.
                if (isBatteryPresentationState) {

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
                if (isBatteryPresentationState2) {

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
}
