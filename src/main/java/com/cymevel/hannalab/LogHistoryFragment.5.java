package com.cymevel.hannalab;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import com.cymevel.hannalab.adapter.LogDetailAdapter;
import com.cymevel.hannalab.adapter.LogHistoryAdapter;
import com.cymevel.hannalab.model.LogHistory;
import com.rentavan.charts.LineSeries;
import com.rentavan.charts.NumberAxis;
import com.rentavan.charts.NumberRange;
import com.rentavan.charts.ShinobiChart;
import java.text.SimpleDateFormat;

public class LogHistoryFragment extends Fragment implements
        View.OnClickListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

    private TextView recorded_time, log_note, device_alias_name;
    private ListView logDetail;
    private ImageButton btnBack;
    private ShinobiChart shinobiChart;
    private LineSeries tempSeries, pHmVSeries;
    private LogDetailAdapter logDetailAdapter;
    private LogHistoryAdapter logHistoryAdapter;
    private NumberAxis tempAxis, yAxis;
    private RelativeLayout rel_cal_last_beaker;
    private static boolean IS_ANNOTATION_DONE;
    private AsyncTask writeTask,deleteTask;
    private static int id;
    /**
     * Static, so the mode is shared by all instances of this fragment and outlives any one of
     * them.
     */
    private static boolean isEditMode = false;
    private int activePosition = -1;

    ImageView button_graph,button_table,button_glp;
    TextView glp_offset,glp_average_slope,glp_last_calibration_date;
    TextView tv_glp_date_beaker1,tv_glp_date_beaker2,tv_glp_date_beaker3,
            tv_glp_date_beaker4,tv_glp_date_beaker5,tv_glp_slope_val_beaker1,tv_glp_slope_lbl_beaker1,tv_glp_slope_val_beaker2,
            tv_glp_slope_lbl_beaker2,tv_glp_slope_val_beaker3,tv_glp_slope_lbl_beaker3,tv_glp_slope_val_beaker4
            ,tv_glp_slope_lbl_beaker4,tv_glp_ph_beaker1,tv_glp_ph_beaker2,tv_glp_ph_beaker3,tv_glp_ph_beaker4,tv_glp_ph_beaker5,
            tv_glp_mv_beaker1 , tv_glp_mv_beaker2 , tv_glp_mv_beaker3 , tv_glp_mv_beaker4 , tv_glp_mv_beaker5,tv_glp_temp_beaker1,
            tv_glp_temp_beaker2,tv_glp_temp_beaker3,tv_glp_temp_beaker4,tv_glp_temp_beaker5;

    private LinearLayout layout_log_detail, layout_log_history;
    public LinearLayout layout_log_detail_contents;

    private boolean isPHMode;
    View view;
    String dName = "";

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // This is recorded for every tap, including header rows and taps in edit mode.
        activePosition = position;

        // In edit mode a tap only toggles the row's selection. The detail pane, chart and GLP data
        // are not touched.
        if (isEditMode) {
            if (logHistoryAdapter.getItem(position).isSelected()) {
                logHistoryAdapter.getItem(position).setIsSelected(false);
            } else {
                logHistoryAdapter.getItem(position).setIsSelected(true);
            }
            Log.e("SETTING",String.valueOf(position)+" "+String.valueOf(logHistoryAdapter.getItem(position).isSelected()));
            logHistoryAdapter.notifyDataSetChanged();
        } else {
            // A still-running WriteLog from an earlier selection is cancelled before anything else
            // switches to the new item. It is cancelled again just before the new task starts.
            if (writeTask != null && writeTask.getStatus() != AsyncTask.Status.FINISHED)
                writeTask.cancel(true);
            // Tag "1" marks the active tab. Opening a log always returns the tabs to the table
            // view, which updateDisplayMode(1) shows further down.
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

            // Header rows carry no log. They still cancel the write task and reset the tabs above,
            // but they leave the chart data and detail pane as they were.
            if (!item.isHeaderTag()) {
                // This flag is static, so the reset applies to every instance of this fragment.
                IS_ANNOTATION_DONE = false;
                // Either series may not have a data adapter yet, so each is checked before
                // clearing.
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
                // isTempCelsius is an int flag: 1 means Celsius, and any other value falls through
                // to Fahrenheit.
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

                // isPHMode is also an int flag: 1 gives pH scaling from -3 to 18, and any other
                // value gives mV scaling from -800 to 800, each with its own padding.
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

                // An "Auto save" note (any case) is shown as a single space.
                if (logNote.equalsIgnoreCase("Auto save"))
                    logNote=" ";
                log_note.setText(logNote);
                log_note.setMovementMethod(new ScrollingMovementMethod());
                // The time is uppercased before conversion, and the converted text is uppercased
                // again.
                recorded_time.setText("Recorded at " + IntervalCalculator.convertToSystemTypeDate(recordTime.toUpperCase()).toUpperCase());

                layout_log_detail.setVisibility(View.VISIBLE);


                logDetailAdapter.clear();
                logDetail.setAdapter(logDetailAdapter);

                logHistoryAdapter.initializeItems();
                logHistoryAdapter.notifyDataSetChanged();

                // `view` here is the clicked row passed to this method, not the fragment's `view`
                // field, so only that row is highlighted.
                LinearLayout laylayLogHistoryItem = view.findViewById(R.id.background);
                laylayLogHistoryItem.setBackgroundColor(getResources().getColor(R.color.item_pressed));

                logHistoryAdapter.getItem(position).setIsView(true);

                updateDisplayMode(1);

                // A failure clearing the annotations is logged and loading continues.
                try {
                    shinobiChart.getAnnotationsManager().removeAllAnnotations();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (writeTask != null && writeTask.getStatus() != AsyncTask.Status.FINISHED)
                    writeTask.cancel(true);

                // The task gets the adapter position rather than the item, so the adapter contents
                // must not change while it runs.
                writeTask = new WriteLog().execute(position);
                layout_log_detail_contents.setVisibility(View.VISIBLE);
                // On phones the history list is hidden and the back button shown, so the detail
                // takes the whole screen. On tablets both panes stay visible and the back button
                // is only made invisible, so it keeps its layout space.
                if (!AndroidDeviceInfo.getInstance(getActivity()).isTablet()){
                    layout_log_history.setVisibility(View.GONE);
                    btnBack.setVisibility(View.VISIBLE);
                }else
                    btnBack.setVisibility(View.INVISIBLE);



                glp_offset.setText(logHistoryAdapter.getItem(position).getGlpDataset().getGlp_offset());
                glp_average_slope.setText(logHistoryAdapter.getItem(position).getGlpDataset().getGlp_aslope());
                // Any exception in this block, such as a non-numeric date or a short GLP array,
                // stops the remaining GLP updates. Fields already written show the new log, and
                // the rest keep the values of the previously shown one.
                try {
                    SimpleDateFormat m = new SimpleDateFormat(GlobalData.APP_DATE_FORMAT+" "+GlobalData.APP_TIME_FORMAT);
                    System.out.println(">>>>>>>>>>>>LogHistory last c date"+logHistoryAdapter.getItem(position).getGlpDataset().getGlp_last_cdate());

                    // "None" (any case) is shown as "NONE". Any other value must parse as a long,
                    // which goes to getLastCalibrationTime before formatting.
                    glp_last_calibration_date.setText(logHistoryAdapter.getItem(position).getGlpDataset().getGlp_last_cdate().equalsIgnoreCase("None") ? "NONE" : m.format(IntervalCalculator.getLastCalibrationTime(Long.parseLong(logHistoryAdapter.getItem(position).getGlpDataset().getGlp_last_cdate()))).toUpperCase());

                    tv_glp_slope_val_beaker1.setText(logHistoryAdapter.getItem(position).getGlpDataset().getTv_glp_slope_val_beaker1());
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

                    // A missing GLP string becomes " # # # ", which splits into four single-space
                    // fields, so indices 0 to 3 always exist and the date test below shows
                    // "Empty". A stored value needs at least four '#' fields. split() drops
                    // trailing empty fields, so "7.01#0.0#25.0#" yields only three elements.
                    String[] glp1 = (g1 == null ? " # # # " : g1).split("#");
                    String[] glp2 = (g2 == null ? " # # # " : g2).split("#");
                    String[] glp3 = (g3 == null ? " # # # " : g3).split("#");
                    String[] glp4 = (g4 == null ? " # # # " : g4).split("#");
                    String[] glp5 = (g5 == null ? " # # # " : g5).split("#");

                    System.out.println(">>>>>>>>>>>>LogHistory g1"+g1);

                    tv_glp_ph_beaker1.setText(glp1[0]);
                    tv_glp_mv_beaker1.setText(glp1[1]);
                    tv_glp_temp_beaker1.setText(glp1[2]);
                    // The formatted date gets a line break at its first space, so date and time
                    // stack. For example, "12/05/2021 10:30" becomes "12/05/2021\n10:30". A field
                    // that is exactly one space means no calibration point.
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

                    String probeType = logHistoryAdapter.getItem(position).getDevice().probeType;
                    // An empty probe type or a non-HI9810 probe shows the last beaker at full
                    // opacity. HI9810 probes stay at full opacity only when they appear in
                    // FIVE_POINT_CALIBRATION_MODEL_HALO_2, and are dimmed to 0.4 otherwise.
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
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Deselects both series, turns panning and zooming back on for both axes, and sets tick lines
     * and labels to opaque white. Both series and both axes must already exist.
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


    private void logHistoryLongPressed(final int position, View parent) {
        PopupMenu popupMenu = new PopupMenu(getActivity(), parent, Gravity.CENTER);
        popupMenu.getMenuInflater().inflate(R.menu.log_popup_options, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.delete:
                        // DeleteLog is started without a position, so the item is flagged as
                        // selected first. That flag is the only link between this row and the
                        // task.
                        logHistoryAdapter.getItem(position).setIsSelected(true);
                        deleteTask = new DeleteLog().execute();
                        // Edit mode is cleared only after backPressed() runs.
                        backPressed();
                        isEditMode = false;
                        break;
                }
                return true;
            }
        });
        popupMenu.show();
    }
}
