package com.cymevel.hannalab;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import com.cymevel.hannalab.adapter.LogDataListAdapter;
import com.cymevel.hannalab.adapter.LogDataListAdapter2;
import com.cymevel.hannalab.adapter.LogTaggedDataListAdapter;
import com.cymevel.hannalab.adapter.LogTaggedDataListAdapter2;
import com.cymevel.hannalab.calculations.UserCalibration;
import com.cymevel.hannalab.model.GlpDataset;
import com.rentavan.charts.AnnotationsManager;
import com.rentavan.charts.ShinobiChart;
import com.rentavan.charts.SimpleDataAdapter;

/**
 * Measurement screen with two probe panels, channel 1 and channel 2. Each panel has its own log
 * list, chart and GLP beaker views, and the "2"/"_2" members belong to channel 2.
 */
public class MeasureFragment extends Fragment implements
        View.OnClickListener,
        View.OnTouchListener, View.OnLongClickListener {

    /**
     * Static, so one value is shared by both lists and by every instance of this fragment.
     */
    private static int transcriptMode = 2;
    /**
     * Static flags make the reminder show at most once per channel for the life of the process,
     * across fragment instances.
     */
    private static boolean IS_CALIBRATION_REMINDER_DISPLAYED = false;
    private static boolean IS_CALIBRATION_REMINDER_DISPLAYED2 = false;

    private View rootView;
    LinearLayout.LayoutParams params, params2;
    private LinearLayout main_display_view;
    private View line;
    LinearLayout.LayoutParams lineParamsNormal;

    private LogDataListAdapter mAdapter;

    private ListView mListView;
    private LinearLayout rel_probone;
    private LinearLayout rel_probtwo;
    ShinobiChart shinobiChart;
    ShinobiChart shinobiChart2;
    AnnotationsManager annotationsManager;
    AnnotationsManager annotationsManager2;
    GlpDataset glpDataset;
    private TextView tv_glp_slope_val_beaker1, tv_glp_slope_val_beaker1_2;
    private TextView tv_glp_ph_beaker1, tv_glp_ph_beaker1_2;
    private TextView tv_glp_mv_beaker1, tv_glp_mv_beaker1_2;
    private TextView tv_glp_temp_beaker1, tv_glp_temp_beaker1_2;
    private TextView tv_glp_date_beaker1, tv_glp_date_beaker1_2;

    private TextView tv_glp_slope_val_beaker2, tv_glp_slope_val_beaker2_2;
    private TextView tv_glp_ph_beaker2, tv_glp_ph_beaker2_2;
    private TextView tv_glp_mv_beaker2, tv_glp_mv_beaker2_2;
    private TextView tv_glp_temp_beaker2, tv_glp_temp_beaker2_2;
    private TextView tv_glp_date_beaker2, tv_glp_date_beaker2_2;

    private TextView tv_glp_slope_val_beaker3, tv_glp_slope_val_beaker3_2;
    private TextView tv_glp_ph_beaker3, tv_glp_ph_beaker3_2;
    private TextView tv_glp_mv_beaker3, tv_glp_mv_beaker3_2;
    private TextView tv_glp_temp_beaker3, tv_glp_temp_beaker3_2;
    private TextView tv_glp_date_beaker3, tv_glp_date_beaker3_2;

    private TextView tv_glp_slope_val_beaker4, tv_glp_slope_val_beaker4_2;
    private TextView tv_glp_ph_beaker4, tv_glp_ph_beaker4_2;
    private TextView tv_glp_mv_beaker4, tv_glp_mv_beaker4_2;
    private TextView tv_glp_temp_beaker4, tv_glp_temp_beaker4_2;
    private TextView tv_glp_date_beaker4, tv_glp_date_beaker4_2;

    private TextView tv_glp_ph_beaker5, tv_glp_ph_beaker5_2;
    private TextView tv_glp_mv_beaker5, tv_glp_mv_beaker5_2;
    private TextView tv_glp_temp_beaker5, tv_glp_temp_beaker5_2;
    private TextView tv_glp_date_beaker5, tv_glp_date_beaker5_2;


    private TextView tv_glp_slope_lbl_beaker1, tv_glp_slope_lbl_beaker1_2;
    private TextView tv_glp_slope_lbl_beaker2, tv_glp_slope_lbl_beaker2_2;
    private TextView tv_glp_slope_lbl_beaker3, tv_glp_slope_lbl_beaker3_2;
    private TextView tv_glp_slope_lbl_beaker4, tv_glp_slope_lbl_beaker4_2;
    // Charts
    private SimpleDataAdapter pHAdapter, pHAdapter2;
    private SimpleDataAdapter mVAdapter, mVAdapter2;
    private SimpleDataAdapter tempAdapter, tempAdapter2;
    private SimpleDataAdapter tempFAdapter, tempFAdapter2;
    boolean isclear = false;

    private ListView mListView2;
    private LogDataListAdapter2 mAdapter2;

    private RelativeLayout no_probe_view;

    private LogTaggedDataListAdapter tAdapter;
    private LogTaggedDataListAdapter2 tAdapter2;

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

}
