package com.cymevel.hannalab;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import com.cymevel.hannalab.adapter.LogDataListAdapter;
import com.cymevel.hannalab.adapter.LogDataListAdapter2;
import com.cymevel.hannalab.adapter.LogTaggedDataListAdapter;
import com.cymevel.hannalab.adapter.LogTaggedDataListAdapter2;
import com.cymevel.hannalab.calculations.ProbeConfiguration;
import com.cymevel.hannalab.model.LogData;
import com.rentavan.charts.DateTimeAxis;
import com.rentavan.charts.NumberAxis;
import java.util.Locale;

/**
 * Measurement screen for up to two devices. Every field or view ending in 2 belongs to the second
 * device and is driven by the matching "2" listener and adapter calls.
 */
public class MeasureFragment extends Fragment implements View.OnClickListener,
        View.OnTouchListener, View.OnLongClickListener {
    private OnMeasurementInteractionListener mMeasurementListener;
    private CalibrationListener mCalibListener;

    private TextView tv_pHValue_detail,tv_pHValue_detail2, tv_tempValue_detail,tv_tempValue_detail2, tv_pH_Unit_basic,tv_pH_Unit_basic2, tv_temp_Unit_basic,tv_temp_Unit_basic2, tv_pHValue_basic,tv_pHValue_basic2,
            tv_tempValue_basic,tv_tempValue_basic2, tv_stable_detail,tv_stable_detail2, tv_stable_basic,tv_stable_basic2, tv_TEMP_unit,tv_TEMP_unit2, tv_PH_unit,tv_PH_unit2;
    private RelativeLayout detailDisplay,detailDisplay2, basicDisplay,basicDisplay2, basicContentView,basicContentView2;

    DateTimeAxis xAxis;
    DateTimeAxis xAxis2;
    NumberAxis yAxis;
    NumberAxis yAxis2;
    NumberAxis tempAxis;
    NumberAxis tempAxis2;

    private LogDataListAdapter mAdapter;
    private LogDataListAdapter2 mAdapter2;

    /**
     * Static, so one value is shared by every instance of this fragment and outlives a recreated
     * fragment. When both devices annotate in one call, the device 1 block writes it last.
     */
    private static int SELECTED_READING;
    private FrameLayout addNoteLayout,addNoteLayout2;


    /**
     * Final, so every constructor must assign it. The hide and reset runnables are posted on it,
     * and later taps cancel them through it.
     */
    final Handler handler;
    Runnable addNoteInvisible;
    Runnable addNoteInvisible2;
    Runnable resetColor;
    Runnable resetColor2;


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.e("Density",""+getResources().getDisplayMetrics().density);

        // For these three default languages the process-wide default locale is replaced before the
        // views are customised. Later formatting anywhere in the app then uses the replacement
        // locale, not the system one.
        if(Locale.getDefault().getLanguage().equals("fa")|| Locale.getDefault().getLanguage().equals("ur") || Locale.getDefault().getLanguage().equals("ar"))
        {
            Locale locale = new Locale("en_US");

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
     * Holds the most recently shown note dialog. It is null until the first one.
     */
    AlertDialog cDialog;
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
}
