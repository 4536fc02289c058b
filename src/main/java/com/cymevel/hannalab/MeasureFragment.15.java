package com.cymevel.hannalab;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import com.cymevel.hannalab.adapter.LogTaggedDataListAdapter;
import com.cymevel.hannalab.adapter.LogTaggedDataListAdapter2;
import com.cymevel.hannalab.calculations.ProbeConfiguration;
import com.cymevel.hannalab.model.ConnectedDevice;
import com.cymevel.hannalab.model.ConnectedDevice2;

/**
 * Measurement screen for up to two probes. Fields ending in 2 belong to probe two; the unsuffixed
 * calibration, pH/mV background and last-beaker views are shared by both probes.
 */
public class MeasureFragment extends Fragment implements View.OnClickListener, View.OnTouchListener,
		View.OnLongClickListener {

	private RelativeLayout basicDisplay, basicContentView, detailDisplay,
			detail_graphView, detail_tableView,
			rel_last_beaker, rel_glp_last_beaker_probeone;

	private RelativeLayout basicDisplay2, basicContentView2,
			detailDisplay2, detail_graphView2, detail_tableView2,
			rel_glp_last_beaker_probetwo;

	/** The list view for tagged data of probe one */
	private ListView  mListView;
	/** The list view for tagged data of probe two */
	private ListView mListView2;

	/**
	 * Static, so the scroll mode is shared by both list views and by every instance of this
	 * fragment.
	 */
	private static int transcriptMode = AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL;

	private LinearLayout basic_glp_view, detail_glp_view,calibration_view,calib_parent_view,basic_glp_view2, detail_glp_view2;

	private LogTaggedDataListAdapter tAdapter;
	private LogTaggedDataListAdapter2 tAdapter2;
	private ImageButton btnAddNote, 
			btnAddNote2;

	private FrameLayout info_view,
			info_view2;


	private CalibrationListener mCalibListener;

	RelativeLayout phBackground, mvBackground;

	private ImageButton btnProbe,  btnSettings,  btnExpand,
	  btnProbe2,  btnSettings2, btnExpand2;

	private boolean isExpanded, isExpanded2;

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

}
