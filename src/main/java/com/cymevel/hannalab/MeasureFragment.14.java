package com.cymevel.hannalab;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import com.cymevel.hannalab.adapter.LogDataListAdapter;
import com.cymevel.hannalab.adapter.LogDataListAdapter2;
import com.cymevel.hannalab.calculations.ProbeConfiguration;
import com.cymevel.hannalab.model.ConnectedDevice;
import com.cymevel.hannalab.model.ConnectedDevice2;
import com.rentavan.charts.ChartView;

public class MeasureFragment extends Fragment implements View.OnClickListener, View.OnTouchListener, View.OnLongClickListener{

	private CalibrationListener mCalibListener;
	private DeviceInfoListener mDeviceInfoListener;
	private FrameLayout info_view2, info_view;
	private ImageButton btnProbe2, btnSettings2, btnExpand2, btnAddNote2, btnExpand, btnSettings, btnProbe, btnAddNote;
	private RelativeLayout detailDisplay2, basicContentView2, basicDisplay2, detail_graphView2, detail_tableView2;
	private RelativeLayout detailDisplay, basicContentView, basicDisplay, detail_graphView, detail_tableView;
	private LinearLayout detail_glp_view2, basic_glp_view2, detail_glp_view, basic_glp_view;
	private LinearLayout rel_probone,rel_probtwo,rel_probthree,rel_probfour,calibration_view,calib_parent_view;
	private LinearLayout main_display_view;
	private RelativeLayout no_probe_view;
	private View rootView ;
	private ListView mListView,mListView2;
	private LogDataListAdapter mAdapter;
	private LogDataListAdapter2 mAdapter2;
	private boolean isinitialized;
	private ChartView chartFragment, chartFragment2;
	private boolean isGraphInitialized = false;
	private boolean isGraphInitialized2 = false;
	private boolean isExpanded, isExpanded2;
	private boolean visible;
	private static int lastViewedPosition;
	private static int transcriptMode = 2;
	RelativeLayout mvBackground,phBackground;
	int connectedDevice;
	AlertDialog alertDialog;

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

	private boolean isGlpCalculated;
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

	private boolean IS_ON_CREATE;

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


}
