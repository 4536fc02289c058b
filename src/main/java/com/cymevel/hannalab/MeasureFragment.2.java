package com.cymevel.hannalab;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import com.cymevel.hannalab.model.GlpDataset;
import com.rentavan.charts.ChartView;
import com.rentavan.charts.SimpleDataAdapter;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Measurement screen for two probes. Label fields without a suffix belong to probe 1 and those
 * ending in 2 belong to probe 2. Graph adapters and state flags come in four sets. Public setters
 * pick their views by probe number and ignore any number other than 1 and 2.
 */
public class MeasureFragment extends Fragment implements View.OnClickListener, View.OnTouchListener, View.OnLongClickListener {

    private static MeasureFragment measureFragment;
    private boolean isGraphInitialized = false;
    private boolean isGraphInitialized2 = false;
    private TextView tv_alarm;
    private String mFragmentName;
    private String mParam2;
    private TextView tv_probeName_basic;
    private TextView tv_stable_basic;
    private TextView tv_pHValue_basic;
    private TextView tv_temp_Unit_basic;
    private TextView tv_tempValue_basic;
    private TextView tv_pH_Unit_basic;
    private TextView tv_probeName_detail;
    private TextView tv_condition;
    private TextView tv_battery;
    private TextView tv_TEMP_unit;
    private TextView tv_tempValue_detail;
    private TextView tv_stable_detail;
    private TextView tv_pHValue_detail;
    private TextView tv_PH_unit;
    private TextView tv_alarm2;
    private TextView tv_probeName_basic2;
    private TextView tv_stable_basic2;
    private TextView tv_pHValue_basic2;
    private TextView tv_temp_Unit_basic2;
    private TextView tv_tempValue_basic2;
    private TextView tv_pH_Unit_basic2;
    private TextView tv_probeName_detail2;
    private TextView tv_condition2;
    private TextView tv_battery2;
    private TextView tv_TEMP_unit2;
    private TextView tv_tempValue_detail2;
    private TextView tv_stable_detail2;
    private TextView tv_pHValue_detail2;
    private TextView tv_PH_unit2;
    /**
     * These are reset to true every time onCreateView builds a view.
     */
    boolean isBatteryPercent = true;
    boolean isBatteryPercent2 = true;
    boolean isBatteryPercent3 = true;
    boolean isBatteryPercent4 = true;
    private final int TEMP_CELSIUS = 1;
    private final int TEMP_FAHRENHEIT = 2;
    private final int PH_VALUE = 3;
    private final int MV_VALUE = 4;
    private OnFragmentInteractionListener mListener;
    private OnMeasurementInteractionListener mMeasurementListener;
    private ImageButton btnProbe;
    private ImageButton btnProbe2;
    private CalibrationListener mCalibListener;
    private DeviceInfoListener mDeviceInfoListener;
    private ChartView chartFragment;
    private ChartView chartFragment2;
    /**
     * Adapters are created once per fragment instance and outlive its views; onDestroyView clears
     * only sets 1 and 2.
     */
    private SimpleDataAdapter pHAdapter = new SimpleDataAdapter<Float, Float>();
    private SimpleDataAdapter mVAdapter = new SimpleDataAdapter<Float, Float>();
    private SimpleDataAdapter tempAdapter = new SimpleDataAdapter<Float, Float>();
    private SimpleDataAdapter tempFAdapter = new SimpleDataAdapter<Float, Float>();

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
    private FrameLayout addNoteLayout;

    private FrameLayout addNoteLayout2;

    /**
     * SimpleDateFormat is not thread-safe, so this instance must be used from only one thread at a
     * time. The pattern joins the app date and time formats with a space and uses the default
     * locale.
     */
    SimpleDateFormat compFormat = new SimpleDateFormat(GlobalData.APP_DATE_FORMAT + " " + GlobalData.APP_TIME_FORMAT, Locale.getDefault());
    private boolean graphModifiedOnce = false;
    private boolean graphModifiedOnce2 = false;
    private boolean graphModifiedOnce3 = false;
    private boolean graphModifiedOnce4 = false;
    private boolean IS_ON_CREATE = false;
    /**
     * These stay null until a graph update task is assigned.
     */
    private AsyncTask updateTempGraph = null;
    private AsyncTask updatePHGraph = null;
    private AsyncTask updateTempGraph2 = null;
    private AsyncTask updatePHGraph2 = null;
    private AsyncTask updateTempGraph3 = null;
    private AsyncTask updatePHGraph3 = null;
    private AsyncTask updateTempGraph4 = null;
    private AsyncTask updatePHGraph4 = null;
    String pname;
    private boolean isExpanded = false;

    private boolean isExpanded2 = false;
    private boolean isExpanded3 = false;
    private boolean isExpanded4 = false;
    /**
     * These settings are static, so every instance shares them and they survive view recreation.
     * Resolutions start at 0 and the flags at false until a setter runs.
     */
    private static float resolution_key_ph = 0;
    private static float resolution_key_ph2 = 0;
    private static float resolution_key_ph3 = 0;
    private static float resolution_key_ph4 = 0;
    private static float resolution_key_mv = 0;
    private static float resolution_key_mv2 = 0;
    private static float resolution_key_mv3 = 0;
    private static float resolution_key_mv4 = 0;
    private static boolean isCelsius;

    private static boolean isCelsius2;
    private static boolean isCelsius3;
    private static boolean isCelsius4;
    private static boolean measurement_unit;

    private static boolean measurement_unit2;
    private static boolean measurement_unit3;
    private static boolean measurement_unit4;
    boolean isclear = false;


    int connectedDevice = 0;

    GlpDataset glpDataset = null;

    GlpDataset glpDataset4 = null;

    AlertDialog.Builder manualtempDialog = null;
    int p = -1;
    String[] numsC = new String[1401];
    String[] numsF = new String[2521];
    private ImageView batteryIcon;
    private static int glpView;

    private ImageView batteryIcon2;

    private static int glpView2;
    private int updateView = 0;

    private int updateView2 = 0;
    private int updateView3 = 0;
    private int updateView4 = 0;

    private int currentPosition = 0;
    private View rootView;
    private boolean isinitialized = false;
    private boolean isCustomizing = false;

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

    private long lastTimeClicked = 0;
    int interval = 1000;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the fragment.
     * Construction must therefore happen on a thread with a Looper, normally the main thread.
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
        // IllegalStateException.
        if (chartFragment != null) {
            ((ViewGroup) chartFragment.getParent()).removeView(chartFragment);
        }
        if (chartFragment2 != null) {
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

}
