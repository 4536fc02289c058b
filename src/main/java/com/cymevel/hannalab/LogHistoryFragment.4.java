package com.cymevel.hannalab;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.cymevel.hannalab.adapter.LogHistoryAdapter;
import com.cymevel.hannalab.helper.DatabaseHelper;
import com.cymevel.hannalab.model.Device;
import com.cymevel.hannalab.model.GlpDataset;
import com.cymevel.hannalab.model.LogHistory;
import com.rentavan.charts.ChartView;
import com.rentavan.charts.ShinobiChart;

/**
 * Shows stored measurement logs grouped under a header row per probe, with an optional
 * single-probe filter kept in shared preferences.
 */
public class LogHistoryFragment extends Fragment implements
		AdapterView.OnItemClickListener, View.OnClickListener, AbsListView.OnScrollListener {
	private LinearLayout layout_log_history;
	private LinearLayout layout_log_detail;
	public LinearLayout layout_log_detail_contents;

	private LogHistoryAdapter logHistoryAdapter;
	private Button btnEditHistory;
	private Button btnFilterHistory;
	private TextView txtNoData;
	private TextView tempLabel;

	private ChartView chartFragment;
	private ShinobiChart shinobiChart;
	private OnFragmentInteractionListener mListener;
	private DBListener mDBListener;

	AlertDialog filenamedialog;
	AlertDialog filterlogs;
	AlertDialog loghistoryconcatedialog;
	AlertDialog loghistorydialog;
	AlertDialog mergefiledialog;
	AlertDialog noautosavedialog;
	AlertDialog noconsicutivedialog;
	AlertDialog noprobdetaildialog;
	ProgressDialog pdia;
	AlertDialog probnotedialog;
	AlertDialog probrenamedialog;

	int i = 1;
	private static View rootView;
	private AsyncTask writeTask;
	private AsyncTask deleteTask;

	private String temp_label = "";

	/**
	 * Rebuilds the full list across all devices. It resets the stored filter to "All Probes"
	 * before any query runs, so the preference is reset even when the database cannot be opened.
	 */
	private void initialize() {
		writeSelectedSensorPreferences("All Probes");
		setUpProbeNames();
		addProbeToList("All Probes");
		DatabaseHelper helper = new DatabaseHelper(getActivity());
		SQLiteDatabase db = helper.getReadableDatabase();
		if (db == null) {
			return;
		}
		// One header row per distinct deviceName, in alphabetical order. With GROUP BY, SQLite
		// takes the bare olddeviceName column from one row of each group, so it may not match
		// every log of that device.
		String  query1 = "select deviceName , olddeviceName from DeviceHistory group by deviceName order by deviceName";
		Cursor cursor1 = db.rawQuery(query1,null);
		// The adapter is cleared only after the database opened. When getReadableDatabase returns
		// null, the rows already shown are kept.
		logHistoryAdapter.clearDataSet();
		while (cursor1.moveToNext()) {
			String deviceName = cursor1.getString(cursor1.getColumnIndex("deviceName"));
			String olddeviceName = cursor1.getString(cursor1.getColumnIndex("olddeviceName"));

			LogHistory logHistory = new LogHistory();
			logHistory.setDeviceName(deviceName);
			logHistory.setOlddeviceName(olddeviceName);
			logHistory.setHeaderTag(true);
			logHistory.setIsSelected(false);
			logHistoryAdapter.addItem(logHistory);
			addProbeToList(deviceName);
			// Log rows follow their header row, newest first by id. The adapter tells header rows
			// from log rows only through setHeaderTag.
			String query = "select * from DeviceHistory where deviceName = ? order by id DESC";
			Cursor cursor = db.rawQuery(query, new String[]{deviceName});
			while (cursor.moveToNext()) {

				int indexID = cursor.getColumnIndex("id");
				int indexDeviceName = cursor.getColumnIndex("deviceName");
				int indexOldDeviceName = cursor.getColumnIndex("olddeviceName");
				int indexAliasName = cursor.getColumnIndex("aliasName");
				int indexStartTime = cursor.getColumnIndex("startTime");
				int indexEndTime = cursor.getColumnIndex("endTime");
				int indexRecordTime = cursor.getColumnIndex("recordTime");
				int indexNote = cursor.getColumnIndex("note");
				int indexisAutoSave = cursor.getColumnIndex("IS_AUTOSAVE");

				int id = cursor.getInt(indexID);
				String deviceHistoryName = cursor.getString(indexDeviceName);
				String oldDeviceName = cursor.getString(indexOldDeviceName);
				String aliasName = cursor.getString(indexAliasName);
				String startTime = cursor.getString(indexStartTime);
				String endTime = cursor.getString(indexEndTime);

				String recordTime = cursor.getString(indexRecordTime);
				String logNote = cursor.getString(indexNote);
				int isAutoSave = cursor.getInt(indexisAutoSave);

				Device device = new Device();
				device.probeName = deviceHistoryName;

				int indexSerialNumber = cursor.getColumnIndex("probeSN");
				device.serialNumber = cursor.getString(indexSerialNumber);

				int indexFW = cursor.getColumnIndex("probeFW");
				device.firmwareRevision = cursor.getString(indexFW);

				int indexProbeModel = cursor.getColumnIndex("probeModel");
				device.probeType = cursor.getString(indexProbeModel);

				int indexGLPDate = cursor.getColumnIndex("glpDate");
				device.GLPDate = cursor.getString(indexGLPDate);

				int indexCalBuffer = cursor.getColumnIndex("calibrationBuffers");
				device.calibrationBuffers = cursor.getString(indexCalBuffer);

				int indexOffset = cursor.getColumnIndex("offset");
				device.offset = cursor.getString(indexOffset);

				int indexSlope = cursor.getColumnIndex("avgSlope");
				device.avgSlope = cursor.getString(indexSlope);

				int indexCondition = cursor.getColumnIndex("condition");
				device.condition = cursor.getString(indexCondition);

				int indexTempUnit = cursor.getColumnIndex("IS_CELSIUS");
				device.isTempCelsius = cursor.getInt(indexTempUnit);

				int indexisPHMode = cursor.getColumnIndex("IS_PH_MODE");
				device.isPHMode = cursor.getInt(indexisPHMode);

				int indexNote1 = cursor.getColumnIndex("note");
				device.note = cursor.getString(indexNote1);

				int indexRecordTime1 = cursor.getColumnIndex("recordTime");
				device.recAt = cursor.getString(indexRecordTime1);


				GlpDataset glpDataset = new GlpDataset();

				int goffset = cursor.getColumnIndex("goffset");

				// On this path, null GLP columns get display placeholders: "--" for offset and
				// average slope, "None" for last calibration date, and an empty string for beaker
				// slopes. glp1 to glp5 are passed through as read, null included.
				glpDataset.setGlp_offset(cursor.getString(goffset) != null ? cursor.getString(cursor.getColumnIndex("goffset")) : "--");

				int gaslope = cursor.getColumnIndex("gaslope");
				glpDataset.setGlp_aslope(cursor.getString(gaslope) != null ? cursor.getString(cursor.getColumnIndex("gaslope")) : "--");

				int glcdate = cursor.getColumnIndex("glcdate");
				glpDataset.setGlp_last_cdate(cursor.getString(glcdate) != null ? cursor.getString(cursor.getColumnIndex("glcdate")) : "None");

				int gslope1 = cursor.getColumnIndex("gslope1");
				glpDataset.setTv_glp_slope_val_beaker1(cursor.getString(gslope1) != null ? cursor.getString(cursor.getColumnIndex("gslope1")) : "");

				int gslope2 = cursor.getColumnIndex("gslope2");
				glpDataset.setTv_glp_slope_val_beaker2(cursor.getString(gslope2) != null ? cursor.getString(cursor.getColumnIndex("gslope2")) : "");

				int gslope3 = cursor.getColumnIndex("gslope3");
				glpDataset.setTv_glp_slope_val_beaker3(cursor.getString(gslope3) != null ? cursor.getString(cursor.getColumnIndex("gslope3")) : "");

				int gslope4 = cursor.getColumnIndex("gslope4");
				glpDataset.setTv_glp_slope_val_beaker4(cursor.getString(gslope4) != null ? cursor.getString(cursor.getColumnIndex("gslope4")) : "");

				int glp1 = cursor.getColumnIndex("glp1");
				glpDataset.setGlp1(cursor.getString(glp1));

				int glp2 = cursor.getColumnIndex("glp2");
				glpDataset.setGlp2(cursor.getString(glp2));

				int glp3 = cursor.getColumnIndex("glp3");
				glpDataset.setGlp3(cursor.getString(glp3));

				int glp4 = cursor.getColumnIndex("glp4");
				glpDataset.setGlp4(cursor.getString(glp4));

				int glp5 = cursor.getColumnIndex("glp5");
				glpDataset.setGlp5(cursor.getString(glp5));

				logHistory = new LogHistory();
				logHistory.setDevice(device);
				logHistory.setId(id);
				logHistory.setDeviceName(deviceHistoryName);
				logHistory.setOlddeviceName(oldDeviceName);
				logHistory.setAliasName(aliasName);
				logHistory.setStartTime(startTime);
				logHistory.setEndTime(endTime);
				logHistory.setRecordTime(recordTime);
				logHistory.setLogNote(logNote);
				logHistory.setGlpDataset(glpDataset);
				logHistory.setHeaderTag(false);
				logHistory.setIsSelected(false);
				logHistory.setIsAutosave(isAutoSave);
				logHistoryAdapter.addItem(logHistory);
			}
			cursor.close();
		}
		cursor1.close();
		Log.e("INIT", String.valueOf(logHistoryAdapter.getCount()));
		// The count includes header rows, so any stored log enables editing and filtering. Only an
		// empty DeviceHistory table shows the no-data text.
		if (logHistoryAdapter.getCount() > 0) {
			Log.e("EDIT HIST", "TRUE");
			btnEditHistory.setEnabled(true);
			btnFilterHistory.setEnabled(true);
			txtNoData.setVisibility(View.GONE);
		} else {
			Log.e("EDIT HIST", "FALSE");
			btnEditHistory.setEnabled(false);
			btnFilterHistory.setEnabled(false);
			txtNoData.setVisibility(View.VISIBLE);
		}
		db.close();
		helper.close();
	}

	/**
	 * Returns "All Probes" when no filter has been saved yet.
	 */
	private String readSelectedSensorPreferences() {
		SharedPreferences sharedPref = getActivity().getSharedPreferences( getString(R.string.preference_file_key), Context.MODE_PRIVATE  );
		String filterSelectedProbePref = sharedPref.getString("FILTER_SELECTED_PROBE_NAME", "All Probes");
		return filterSelectedProbePref;
	}

	public void prepareLogHistoryBasedOnAppliedFilter(String probeNameToShowLogs) {
		// "All Probes" is the sentinel for no filter. Any exception while rebuilding is printed
		// and swallowed, leaving the list in whatever state it reached.
		if (probeNameToShowLogs.equals("All Probes")) {
			try{
				initialize();
			}
			catch(Exception e){
				e.printStackTrace();
			}
		} else {


			DatabaseHelper helper = new DatabaseHelper(getActivity());
			SQLiteDatabase db = null;
			try {
				db = helper.getReadableDatabase();
			} catch (Exception ex) {
			}
			if (db == null) {
				return;
			}
			// First query finds deviceName and olddeviceName for the tree header,
			// second query finds all rows of that device.
			String query1 = "select deviceName , olddeviceName from DeviceHistory where deviceName = ? group by deviceName";
			Cursor cursor1 = db.rawQuery(query1, new String[]{probeNameToShowLogs});
			logHistoryAdapter.clearDataSet();
			// The result of moveToNext is not checked. When no row matches, the getString calls
			// below throw, and that is what triggers the fallback.
			cursor1.moveToNext();
			String deviceName;
			String olddeviceName;
			try {
				deviceName = cursor1.getString(cursor1.getColumnIndex("deviceName"));
				olddeviceName = cursor1.getString(cursor1.getColumnIndex("olddeviceName"));
			} catch (Exception e) {
				// No row for this probe: fall back to the full list
				initialize();
				// Returning here skips the preference write at the end. The stored filter stays
				// "All Probes", as written by initialize.
				return;
			}
			LogHistory logHistory = new LogHistory();
			logHistory.setDeviceName(deviceName);
			logHistory.setOlddeviceName(olddeviceName);
			logHistory.setHeaderTag(true);


			logHistoryAdapter.addItem(logHistory);
			String query = "select * from DeviceHistory where deviceName = ? order by id DESC";
			Cursor cursor = db.rawQuery(query, new String[]{deviceName});
			while (cursor.moveToNext()) {
				int indexID = cursor.getColumnIndex("id");
				int indexDeviceName = cursor.getColumnIndex("deviceName");
				int indexOldDeviceName = cursor.getColumnIndex("olddeviceName");
				int indexAliasName = cursor.getColumnIndex("aliasName");
				int indexStartTime = cursor.getColumnIndex("startTime");
				int indexEndTime = cursor.getColumnIndex("endTime");
				int indexRecordTime = cursor.getColumnIndex("recordTime");
				int indexNote = cursor.getColumnIndex("note");
				int indexisAutoSave = cursor.getColumnIndex("IS_AUTOSAVE");

				int id = cursor.getInt(indexID);
				String deviceHistoryName = cursor.getString(indexDeviceName);
				String oldDeviceName = cursor.getString(indexOldDeviceName);
				String aliasName = cursor.getString(indexAliasName);
				String startTime = cursor.getString(indexStartTime);
				String endTime = cursor.getString(indexEndTime);

				String recordTime = cursor.getString(indexRecordTime);
				String logNote = cursor.getString(indexNote);
				int isAutoSave = cursor.getInt(indexisAutoSave);

				Device device = new Device();
				device.probeName = deviceHistoryName;

				int indexSerialNumber = cursor.getColumnIndex("probeSN");
				device.serialNumber = cursor.getString(indexSerialNumber);

				int indexFW = cursor.getColumnIndex("probeFW");
				device.firmwareRevision = cursor.getString(indexFW);

				int indexProbeModel = cursor.getColumnIndex("probeModel");
				device.probeType = cursor.getString(indexProbeModel);

				int indexGLPDate = cursor.getColumnIndex("glpDate");
				device.GLPDate = cursor.getString(indexGLPDate);

				int indexCalBuffer = cursor.getColumnIndex("calibrationBuffers");
				device.calibrationBuffers = cursor.getString(indexCalBuffer);

				int indexOffset = cursor.getColumnIndex("offset");
				device.offset = cursor.getString(indexOffset);

				int indexSlope = cursor.getColumnIndex("avgSlope");
				device.avgSlope = cursor.getString(indexSlope);

				int indexCondition = cursor.getColumnIndex("condition");
				device.condition = cursor.getString(indexCondition);

				int indexTempUnit = cursor.getColumnIndex("IS_CELSIUS");
				device.isTempCelsius = cursor.getInt(indexTempUnit);

				int indexisPHMode = cursor.getColumnIndex("IS_PH_MODE");
				device.isPHMode = cursor.getInt(indexisPHMode);

				int indexNote1 = cursor.getColumnIndex("note");
				device.note = cursor.getString(indexNote1);

				int indexRecordTime1 = cursor.getColumnIndex("recordTime");
				device.recAt = cursor.getString(indexRecordTime1);


				GlpDataset glpDataset = new GlpDataset();

				int goffset = cursor.getColumnIndex("goffset");
				glpDataset.setGlp_offset(cursor.getString(goffset));

				int gaslope = cursor.getColumnIndex("gaslope");
				glpDataset.setGlp_aslope(cursor.getString(gaslope));

				int glcdate = cursor.getColumnIndex("glcdate");
				glpDataset.setGlp_last_cdate(cursor.getString(glcdate));

				int gslope1 = cursor.getColumnIndex("gslope1");
				glpDataset.setTv_glp_slope_val_beaker1(cursor.getString(gslope1));

				int gslope2 = cursor.getColumnIndex("gslope2");
				glpDataset.setTv_glp_slope_val_beaker2(cursor.getString(gslope2));

				int gslope3 = cursor.getColumnIndex("gslope3");
				glpDataset.setTv_glp_slope_val_beaker3(cursor.getString(gslope3));

				int gslope4 = cursor.getColumnIndex("gslope4");
				glpDataset.setTv_glp_slope_val_beaker4(cursor.getString(gslope4));

				int glp1 = cursor.getColumnIndex("glp1");
				glpDataset.setGlp1(cursor.getString(glp1));

				int glp2 = cursor.getColumnIndex("glp2");
				glpDataset.setGlp2(cursor.getString(glp2));

				int glp3 = cursor.getColumnIndex("glp3");
				glpDataset.setGlp3(cursor.getString(glp3));

				int glp4 = cursor.getColumnIndex("glp4");
				glpDataset.setGlp4(cursor.getString(glp4));

				int glp5 = cursor.getColumnIndex("glp5");
				glpDataset.setGlp5(cursor.getString(glp5));

				logHistory = new LogHistory();
				logHistory.setDevice(device);
				logHistory.setId(id);
				logHistory.setDeviceName(deviceHistoryName);
				logHistory.setOlddeviceName(oldDeviceName);
				logHistory.setAliasName(aliasName);
				logHistory.setStartTime(startTime);
				logHistory.setEndTime(endTime);
				logHistory.setRecordTime(recordTime);
				logHistory.setLogNote(logNote);
				logHistory.setGlpDataset(glpDataset);
				logHistory.setHeaderTag(false);
				logHistory.setIsSelected(false);
				logHistory.setIsAutosave(isAutoSave);
				logHistoryAdapter.addItem(logHistory);
			}
			cursor.close();
			db.close();
			helper.close();
			cursor1.close();
		}
		// The detail contents are hidden after every rebuild, because any earlier selection no
		// longer refers to a shown row. Tablets show list and detail panes side by side, while
		// phones show only the list.
		layout_log_detail_contents.setVisibility(View.INVISIBLE);
		if(AndroidDeviceInfo.getInstance(getActivity()).isTablet()) {
			layout_log_detail.setVisibility(View.VISIBLE);
			layout_log_history.setVisibility(View.VISIBLE);
		}
		else {
			layout_log_detail.setVisibility(View.INVISIBLE);
			layout_log_history.setVisibility(View.VISIBLE);
		}
		// The filter is saved only after the list is built, so a failed lookup never stores an
		// unknown probe name.
		writeSelectedSensorPreferences(probeNameToShowLogs);
	}


	/**
	 * commit writes synchronously on the calling thread. Exceptions are printed and ignored,
	 * including the one getActivity() causes once the fragment is detached.
	 */
	private void writeSelectedSensorPreferences(String probeNameTag) {
		try{
			SharedPreferences sharedPref = getActivity().getSharedPreferences( getString(R.string.preference_file_key), Context.MODE_PRIVATE  );
			SharedPreferences.Editor editor = sharedPref.edit();
			editor.putString("FILTER_SELECTED_PROBE_NAME", probeNameTag );
			editor.commit();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		chartFragment.onPause();
		// Keeps the temperature label text so it can be restored after the pause.
		temp_label = tempLabel.getText().toString();
		// The field is nulled after dismissal, so a dismissed progress dialog is never dismissed
		// again or reused.
		if (pdia != null){
			pdia.dismiss();
			pdia = null;
		}
		getActivity().invalidateOptionsMenu();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// rootView is static, so it is inflated only on the first call. Every later instance of
		// this fragment returns that same view object, and whatever state it holds carries over
		// between instances.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_log_history, container, false);

		}
		return  rootView;
	}

	/**
	 * The host activity must implement both OnFragmentInteractionListener and DBListener.
	 * Otherwise attaching fails at once with a ClassCastException.
	 */
	@Override
	public void onAttach (Activity activity) {
		super.onAttach(activity);
		try {
			mListener = (OnFragmentInteractionListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException
					(activity.toString() + " must implement OnFragmentInteractionListener");

		}
		try {
			mDBListener = (DBListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException
					(activity.toString() + " must implement OnFragmentInteractionListener");

		}
	}
	@Override
	public void onDetach() {
		super.onDetach();
		mListener = null;
		// Replaces ManagerActivity's static glpDataset1 with glpDataset3 from the running instance
		// as the fragment leaves.
		ManagerActivity.glpDataset1 = ManagerActivity.instance().glpDataset3;
		// Each dialog is dismissed here so that none stays showing once the fragment is detached
		// from its activity.
		if (loghistorydialog != null) {
			loghistorydialog.dismiss();
		}
		if (filterlogs != null) {
			filterlogs.dismiss();
		}
		if (loghistoryconcatedialog != null) {
			loghistoryconcatedialog.dismiss();
		}
		if (noautosavedialog != null) {
			noautosavedialog.dismiss();
		}
		if (noconsicutivedialog != null) {
			noconsicutivedialog.dismiss();
		}
		if (noprobdetaildialog != null) {
			noprobdetaildialog.dismiss();
		}
		if (filenamedialog != null) {
			filenamedialog.dismiss();
		}
		if (probrenamedialog != null) {
			probrenamedialog.dismiss();
		}
		if (probnotedialog != null) {
			probnotedialog.dismiss();
		}

		if (mergefiledialog != null) {
			mergefiledialog.dismiss();
		}

	}

	@Override
	public void onDestroy() {
		// Unfinished write and delete tasks are cancelled with interruption before the chart is
		// torn down.
		if(writeTask!=null && writeTask.getStatus() != AsyncTask.Status.FINISHED)
			writeTask.cancel(true);
		if(deleteTask!=null && deleteTask.getStatus() != AsyncTask.Status.FINISHED)
			deleteTask.cancel(true);
		// shinobiChart may never have been assigned, so clearing annotations is wrapped and its
		// failure only printed.
		try {
			shinobiChart.getAnnotationsManager().removeAllAnnotations();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (chartFragment != null) {
			try {
				// The chart view's onDestroy is called before super.onDestroy. A failure is logged
				// and does not stop the fragment's own destruction.
				chartFragment.onDestroy();
			} catch (Exception e) {
				Log.e("EXP", "Chart Frag is null");
			}
		}
		super.onDestroy();
	}

}
