package com.cymevel.hannalab;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.cymevel.hannalab.adapter.LogDetailAdapter;
import com.cymevel.hannalab.adapter.LogHistoryAdapter;
import com.cymevel.hannalab.helper.DatabaseConnector;
import com.cymevel.hannalab.model.Device;
import com.cymevel.hannalab.model.LogData;
import java.util.ArrayList;
import java.util.HashMap;

public class LogHistoryFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener, AbsListView.OnScrollListener {
	public LinearLayout layout_log_detail_contents;
	private ListView logDetail;
	private TextView device_alias_name;
	private TextView log_note;
	/**
	 * Static, so the selected log id is shared by every instance of this fragment.
	 */
	private static int id;
	public Device deviceInfo = null;
	private LinearLayout layout_log_detail;
	private LinearLayout layout_log_history;
	private AlertDialog.Builder filterBuilder = null;
	private ArrayList<String> probeNames;
	private AlertDialog.Builder probeRenameBuilder = null;
	private TextView txt_edit_log_note;
	private AlertDialog.Builder probeNoteBuilder = null;
	private RelativeLayout editOptions;
	private Button btnEditHistory;

	AlertDialog loghistoryconcatedialog;
	AlertDialog filterlogs;
	private DBListener mDBListener;
	private LogHistoryAdapter logHistoryAdapter;
	ArrayList<Integer> itemIds;
	int i = 1;
	/**
	 * Holds the export interval in seconds, not a spinner position.
	 */
	int spinnerpos = 1;
	private boolean isAnnotationsOnlyFile = false;

	private void dialogNonConsecutive() {
		System.out.println(">>>>>>>>>>>>>issue80 dialogNonConsecutive");
		loghistoryconcatedialog = new AlertDialog.Builder(getActivity()).setTitle(R.string.share_logs)
				.setPositiveButton(R.string.btn_share, null).create();
		LayoutInflater inflater = getActivity().getLayoutInflater();
		final View view = inflater.inflate(R.layout.share_multiple_log_history_withoutconsecutive, null);

		final RadioButton rdBtncsv = view.findViewById(R.id.rdBtnWithoutconsecutive_csv);
		final RadioButton rdBtnpdf = view.findViewById(R.id.rdBtnWithoutconsecutive_pdf);
		final LinearLayout layout_concate = view.findViewById(R.id.ll_concatenate);
		final CheckBox rdAnnotation = view.findViewById(R.id.radio_button_annotations_only);
		final CheckBox rdLogInterval = view.findViewById(R.id.radio_button_loginterval);
		final Spinner spinnerLogInterval = view.findViewById(R.id.spinner_intervals);
		spinnerLogInterval.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				String interval = spinnerLogInterval.getItemAtPosition(pos).toString();
				String[] arr = interval.split(" ");
				// The label is split on a space into a count and a unit. "sec" keeps the count in
				// seconds and any other unit multiplies by 60, so "30 sec" gives 30 and "2 min"
				// gives 120. A label without a space throws.
				if (arr[1].equals("sec")) {
					spinnerpos = Integer.parseInt(arr[0]);
				} else {
					spinnerpos = Integer.parseInt(arr[0]) * 60;
				}
				Log.e("Spinner's position", "" + spinnerpos);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		// These two listeners keep exactly one mode checked. Unchecking one box checks the other,
		// and that box's listener then re-syncs the first.
		rdAnnotation.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					rdLogInterval.setChecked(false);
					rdLogInterval.setEnabled(false);
					spinnerLogInterval.setEnabled(false);
				} else {
					rdLogInterval.setChecked(true);
					rdLogInterval.setEnabled(true);
					spinnerLogInterval.setEnabled(true);
				}
			}
		});
		rdLogInterval.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					rdAnnotation.setChecked(false);
				} else {
					rdAnnotation.setChecked(true);
				}
			}
		});
		// A file holding only annotations is forced into annotations-only mode. Checking the box
		// also runs its listener, which disables the interval controls.
		if (isAnnotationsOnlyFile) {
			TextView textView = (TextView) view.findViewById(R.id.tv_loginterval);
			textView.setAlpha(.38f);
			rdAnnotation.setClickable(true);
			rdAnnotation.setEnabled(true);
			rdAnnotation.setChecked(true);
			rdLogInterval.setEnabled(false);
			spinnerLogInterval.setEnabled(false);

		} else {
			rdAnnotation.setEnabled(false);
			rdLogInterval.setChecked(true);
		}
		ArrayAdapter<CharSequence> adapter  = ArrayAdapter.createFromResource(getActivity(), R.array.intervals, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// The spinner reports its initial selection once it is laid out, so spinnerpos is replaced
		// by the first interval even if the user never touches it.
		spinnerLogInterval.setAdapter(adapter);
		loghistoryconcatedialog.setView(view);
		loghistoryconcatedialog.show();
		// The button exists only after show(). Replacing its listener stops the dialog from
		// closing by itself, so it stays open until a CSV or PDF format is chosen.
		loghistoryconcatedialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// continue to perform the actions in the interface
				shareLogFiles();
			}

			private void shareLogFiles() {
				boolean isAnnotationOnly = rdAnnotation.isChecked();
				// Annotations-only export ignores the chosen interval and uses 1.
				spinnerpos = isAnnotationOnly ? 1 : spinnerpos;
				if (rdBtncsv.isChecked()) {
					if (loghistoryconcatedialog != null) loghistoryconcatedialog.dismiss();
					SharedPreferences prefs = getActivity().getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE);
					SharedPreferences.Editor edit = prefs.edit();
					edit.putBoolean("IS_MULTIPLE", false);
					edit.putBoolean("ANNOTATION_ONLY", isAnnotationOnly);
					edit.putInt("TIME_INTERVAL", spinnerpos);
					// commit() writes synchronously, so the flags are stored before
					// shareMultipleLogs is called. Format code 1 is CSV and 2 is PDF.
					edit.commit();
					mDBListener.shareMultipleLogs(itemIds, 1, "", "");
				} else if (rdBtnpdf.isChecked()) {
					if (loghistoryconcatedialog != null) loghistoryconcatedialog.dismiss();
					SharedPreferences prefs = getActivity().getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE);
					SharedPreferences.Editor edit = prefs.edit();
					edit.putBoolean("IS_MULTIPLE", false);
					edit.putBoolean("ANNOTATION_ONLY", isAnnotationOnly);
					edit.putInt("TIME_INTERVAL", spinnerpos);
					edit.commit();
					mDBListener.shareMultipleLogs(itemIds, 2, "", "");
				}
			}
		});

		setDefaultChk();

	}

	//region back pressed while share log history dialog helps to redirect user to log history fragment's detail option
	public void backPressed() {
		logHistoryAdapter.initializeItems();
		// On tablets both panes stay visible; only phones switch back to the list.
		if (!AndroidDeviceInfo.getInstance(getActivity()).isTablet()) {
			layout_log_history.setVisibility(View.VISIBLE);
			layout_log_detail.setVisibility(View.GONE);
		}
		layout_log_detail_contents.setVisibility(View.INVISIBLE);
	}
	//endregion

	//Region for Developing the share log history detail option

	private void shareLogDetail() {
		shareLogHistory();
	}

	//endregion

	//Region for developing the edit note option for log detail


	private void editProbeNote() {

		// A non-null builder means the dialog is already open. The dismiss listener clears it so
		// the dialog can open again.
		if (probeNoteBuilder != null) return;

		probeNoteBuilder = new AlertDialog.Builder(getActivity());

		LayoutInflater inflater = getActivity().getLayoutInflater();

		final View view = inflater.inflate(R.layout.layout_dialog_edit_probe_name, null);

		txt_edit_log_note = (TextView) view.findViewById(R.id.txt_new_log_note);

		String currentNote = log_note.getText().toString();

		// The placeholder note "Auto save" is shown as a single space. Saving it unchanged writes
		// nothing.
		final String oldNote = currentNote.equalsIgnoreCase("Auto save")?" ":currentNote;

		txt_edit_log_note.setText(oldNote);

		txt_edit_log_note.setHint("Enter your note");

		probeNoteBuilder.setTitle("Edit Note");

		probeNoteBuilder.setCancelable(true);

		probeNoteBuilder.setView(view)

				.setPositiveButton(R.string.btn_save, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						String s = txt_edit_log_note.getText().toString();
						if (!oldNote.equals(s)) {

							try {

								log_note.setText(s);
								// A negative index means no history row is selected, so only the
								// detail view and the database are updated.
								int tabletSelectedItem = logHistoryAdapter.getSelectedHistoryItem();
								if(tabletSelectedItem >=0)
									logHistoryAdapter.getItem(tabletSelectedItem).setLogNote(s);
								DatabaseConnector dbConnector = new DatabaseConnector(getActivity());

								dbConnector.updateLogNote(s, id);

								deviceInfo.note = s;

							} catch (Exception e) {

								e.printStackTrace();

							}

						}

					}

				});

		probeNoteBuilder.setOnDismissListener(new android.content.DialogInterface.OnDismissListener() {

			@Override

			public void onDismiss(DialogInterface dialog) {

				probeNoteBuilder = null;

			}

		});

		probeNoteBuilder.show();

	}

	//endregion

	//Region for developing the rename option for log history

	private void editProbeName() {

		if (probeRenameBuilder != null) return;

		probeRenameBuilder = new AlertDialog.Builder(getActivity());

		LayoutInflater inflater = getActivity().getLayoutInflater();

		final View view = inflater.inflate(R.layout.layout_dialog_edit_probename, null);

		txt_edit_log_note = (TextView) view.findViewById(R.id.txt_new_log_note);

		final String oldNote = device_alias_name.getText().toString();

		txt_edit_log_note.setText(oldNote);

		txt_edit_log_note.setHint("Enter new name");

		probeRenameBuilder.setTitle("Edit File Name");

		probeRenameBuilder.setCancelable(true);

		probeRenameBuilder.setView(view)

				.setPositiveButton("Save", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						String s = txt_edit_log_note.getText().toString();
						// Empty or whitespace-only names are ignored, as are unchanged ones.
						if (!oldNote.equals(s) && s.trim().length() > 0) {

							try {
								device_alias_name.setText(s);

								DatabaseConnector dbConnector = new DatabaseConnector(getActivity());

								dbConnector.updateLogAliasName(s, id);
								// to update model item
								deviceInfo.probeName = s;
								int tabletSelectedItem = logHistoryAdapter.getSelectedHistoryItem();
								if(tabletSelectedItem >=0)
									logHistoryAdapter.getItem(tabletSelectedItem).setAliasName(s);

							} catch (Exception e) {

								e.printStackTrace();

							}

						}
					}
				});

		probeRenameBuilder.setOnDismissListener(new android.content.DialogInterface.OnDismissListener() {

			@Override

			public void onDismiss(DialogInterface dialog) {

				probeRenameBuilder = null;

			}

		});

		probeRenameBuilder.show();

	}

	//endregion

	private void editLogHistoryRecords(boolean isEditEnabled) {

		// The button is re-enabled only when the list has rows, so an empty history cannot enter
		// edit mode.
		btnEditHistory.setEnabled(false);

		if (isEditEnabled) {

			editOptions.setVisibility(View.VISIBLE);

			btnEditHistory.setText(R.string.btn_cancel);

		} else {

			editOptions.setVisibility(View.GONE);

			btnEditHistory.setText(R.string.btn_edit);

			// Leaving edit mode clears every selection, so no rows stay marked for the next
			// session.
			for (int i = 0; i < logHistoryAdapter.getCount(); i++)

				logHistoryAdapter.getItem(i).setIsSelected(false);

		}

		// The edit-mode flag lives in "PREFERENCE_DATA", a different file from the one the share
		// flags use.
		SharedPreferences.Editor editor = getActivity().getSharedPreferences("PREFERENCE_DATA", Context.MODE_PRIVATE).edit();

		editor.putBoolean("SELECTED_EDIT_MODE", isEditEnabled);

		editor.apply();

		logHistoryAdapter.notifyDataSetChanged();
		if (logHistoryAdapter.getCount() > 0) {
			btnEditHistory.setEnabled(true);
		}
	}

	private void filterLogHistoryDialog() {
		if (filterBuilder != null) return;
		LayoutInflater inflater = getActivity().getLayoutInflater();
		final View view = inflater.inflate(R.layout.layout_dialog_filter_log_history, null);
		final RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.radio_group_filter_log_history);
		final HashMap<Integer, RadioButton> checkBoxHashMap = new HashMap<>(probeNames.size());
		final DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == DialogInterface.BUTTON_POSITIVE) {
					int selectedChkBxId = radioGroup.getCheckedRadioButtonId();

					RadioButton selectedRadioButton = checkBoxHashMap.get(selectedChkBxId);
					if (selectedRadioButton != null) {
						prepareLogHistoryBasedOnAppliedFilter(selectedRadioButton.getText().toString());
					}
					backPressed();
				}
			}
		};
		filterBuilder = new AlertDialog.Builder(getActivity());
		final String selectedSensor = readSelectedSensorPreferences();
		for (int i = 0; i < probeNames.size(); i++) {
			RadioButton radioButton = new RadioButton(view.getContext());
			radioButton.setChecked(false);
			// Ids start at 1 and map back through checkBoxHashMap. When nothing is checked, the
			// group returns -1, no filter is applied, and backPressed still runs.
			radioButton.setId(i + 1);
			radioButton.setText(probeNames.get(i));
			radioGroup.addView(radioButton);
			if (probeNames.get(i).equals(selectedSensor)) {
				radioButton.setChecked(true);
			}
			checkBoxHashMap.put(i + 1, radioButton);
		}
		filterBuilder.setOnDismissListener(new android.content.DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				filterBuilder = null;
			}
		});

		filterBuilder.setView(view);
		// Not cancelable, so the dialog is closed only by its buttons, and dismissal still resets
		// filterBuilder.
		filterBuilder.setCancelable(false);
		filterBuilder.setTitle(R.string.filter_log_history);

		filterlogs = filterBuilder.setPositiveButton(R.string.btn_ok, onClickListener).setNegativeButton(R.string.btn_cancel, onClickListener).show();

	}

	public void setUpProbeNames() {
		// Starts an empty list, so the filter dialog shows no choices until names are added.
		probeNames = new ArrayList<>();
	}

	private ArrayList<LogData> getAnnotatedLogData(int beginIndex, int endIndex) {
		ArrayList<LogData> listData = new ArrayList<>();
		LogDetailAdapter adapter = (LogDetailAdapter) logDetail.getAdapter();
		ArrayList<LogData> clonedList = new ArrayList<LogData>();
		for (LogData ld : adapter.getLogs()) {
			try {
				clonedList.add((LogData) ld.clone());
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}
		}
		// Inclusive range. Indices refer to the cloned list.
		for (int i = beginIndex; i <= endIndex; i++) {
			LogData temp = clonedList.get(i);
			if (temp.isAnnotation) {
				listData.add(temp);
			}
		}
		return listData;
	}

	/**
	 * Keeps every row whose absolute index is a multiple of timeInterval, plus any annotation row
	 * in between. A timeInterval of 0 throws ArithmeticException, and the range is inclusive, so
	 * endIndex must be below the log count.
	 */
	private ArrayList<LogData> getAnnotatedLogData(int beginIndex, int endIndex, int timeInterval) {
			ArrayList<LogData> listData = new ArrayList<>();
		LogDetailAdapter adapter = (LogDetailAdapter) logDetail.getAdapter();
		// Rows are cloned so that rewriting temp.note does not change the rows shown by the detail
		// adapter.
		ArrayList<LogData> clonedList = new ArrayList<LogData>();
		for(LogData ld: adapter.getLogs()){
			try {
				clonedList.add((LogData)ld.clone());
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}
		}
		String status;
		String note;
		boolean firstTime = true;
		int flag = 16;
		String noteTemp = "";
		for(int i = beginIndex; i <= endIndex; i++) {
			LogData temp = clonedList.get(i);
			status = temp.status;
			note = temp.note;
			// The modulo uses the absolute index, not the offset from beginIndex. With beginIndex
			// 3 and interval 5, rows 5, 10, 15 are kept and rows 3 and 4 only if annotated.
			if (i % timeInterval == 0) {
				/**
				 * if condition helps to know are there any abnormal
				 * conditions for that interval
				 */
				if (noteTemp.trim().length() > 1) {
					// The first kept row never gets a summary note, because nothing was gathered
					// before it.
					if (!firstTime) {
							// Same as timeInterval >= 2. With an interval of 1 the row keeps its
							// own note.
							if((timeInterval*1000) >= 2000){
							note = noteTemp;
						}
						temp.note = note;
					}

				}
				listData.add(temp);
				noteTemp = "";
				firstTime = false;
				// Resetting to 16 lets any status win again in the next interval.
				flag = 16;
			} else {
				if (temp.isAnnotation) {
					listData.add(temp);
				}
			}

			// Status is checked after the row is handled, so a boundary row's status feeds the
			// note of the following interval. A lower flag means higher priority: "pH broken" (1)
			// always replaces the pending note, and "out of cal" (16) only wins while nothing else
			// was seen.
			if (status.equals(String.valueOf(getActivity().getResources().getText(R.string.ph_broken)))) {
				noteTemp = "* " + getActivity().getResources().getText(R.string.ph_broken);
				flag = 1;
			} else if (status.equals(String.valueOf(getActivity().getResources().getText(R.string.temp_broken))) && flag > 1) {
				noteTemp = "* " + getActivity().getResources().getText(R.string.temp_broken);
				flag = 2;
			} else if (status.equals(String.valueOf(getActivity().getResources().getText(R.string.ph_under))) && flag > 2) {
				noteTemp = "* " + getActivity().getResources().getText(R.string.ph_under);
				flag = 3;
			} else if (status.equals(String.valueOf(getActivity().getResources().getText(R.string.ph_over))) && flag > 3) {
				noteTemp = "* " + getActivity().getResources().getText(R.string.ph_over);
				flag = 4;
			} else if (status.equals(String.valueOf(getActivity().getResources().getText(R.string.mv_under))) && flag > 4) {
				noteTemp = "* " + getActivity().getResources().getText(R.string.mv_under);
				flag = 5;
			} else if (status.equals(String.valueOf(getActivity().getResources().getText(R.string.mv_over))) && flag > 5) {
				noteTemp = "* " + getActivity().getResources().getText(R.string.mv_over);
				flag = 6;
			} else if (status.equals(String.valueOf(getActivity().getResources().getText(R.string.temp_under))) && flag > 6) {
				noteTemp = "* " + getActivity().getResources().getText(R.string.temp_under);
				flag = 7;
			} else if (status.equals(String.valueOf(getActivity().getResources().getText(R.string.temp_over))) && flag > 7) {
				noteTemp = "* " + getActivity().getResources().getText(R.string.temp_over);
				flag = 8;
			} else if (status.equals(String.valueOf(getActivity().getResources().getText(R.string.out_calibration_range))) && flag > 8) {
				noteTemp = "* " + getActivity().getResources().getText(R.string.out_calibration_range);
				flag = 9;
			} else if (status.equals(String.valueOf(getActivity().getResources().getText(R.string.high_pH_alarm))) && flag > 9) {
				noteTemp = "* " + getActivity().getResources().getText(R.string.high_pH_alarm);
				flag = 10;
			} else if (status.equals(String.valueOf(getActivity().getResources().getText(R.string.low_pH_alarm))) && flag > 10) {
				noteTemp = "* " + getActivity().getResources().getText(R.string.low_pH_alarm);
				flag = 11;
			} else if (status.equals(String.valueOf(getActivity().getResources().getText(R.string.high_mv_alarm))) && flag > 11) {
				noteTemp = "* " + getActivity().getResources().getText(R.string.high_mv_alarm);
				flag = 12;
			} else if (status.equals(String.valueOf(getActivity().getResources().getText(R.string.low_mv_alarm))) && flag > 12) {
				noteTemp = "* " + getActivity().getResources().getText(R.string.low_mv_alarm);
				flag = 13;
			} else if (status.equals(String.valueOf(getActivity().getResources().getText(R.string.high_t_alarm))) && flag > 13) {
				noteTemp = "* " + getActivity().getResources().getText(R.string.high_t_alarm);
				flag = 14;
			} else if (status.equals(String.valueOf(getActivity().getResources().getText(R.string.low_t_alarm))) && flag > 14) {
				noteTemp = "* " + getActivity().getResources().getText(R.string.low_t_alarm);
				flag = 15;
			} else if (status.equals(String.valueOf(getActivity().getResources().getText(R.string.out_of_cal))) && flag > 15) {
				noteTemp = "* " + getActivity().getResources().getText(R.string.out_of_cal);
				flag = 16;
			}

		}
		return listData;
	}
}
