package com.cymevel.hannalab;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import com.cymevel.hannalab.adapter.LogHistoryAdapter;
import com.cymevel.hannalab.helper.DatabaseHelper;
import com.cymevel.hannalab.model.Device;
import com.cymevel.hannalab.model.LogHistory;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LogHistoryFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener, AbsListView.OnScrollListener  {
	ImageView button_table,button_graph,button_glp;
	private LinearLayout graph_detail,table_detail,glp_layout;
	private Button btnGraphLogDetail;
	AlertDialog loghistorydialog;
	AlertDialog filenamedialog;
	AlertDialog mergefiledialog ;
	public Device deviceInfo = null;
	private LogHistoryAdapter logHistoryAdapter;
	private boolean isTableMode = true;
	private AsyncTask deleteTask;
	private String strStartTime, strEndTime;
	int i = 1;
	boolean chkfile =false, chkautosave = false, chkconsecutive = false, chkprobedetail = false;
	/**
	 * Static, so the edit state is shared by every instance of this fragment.
	 */
	private static boolean isEditMode = false;
	
	ArrayList<Integer> itemIds;
	private boolean isAnnotationsOnlyFile = false;
	private static boolean IS_ANNOTATION_DONE = false;
	private boolean isbtnShare = false;

	
	public void onClick(View v) {
		AlertDialog.Builder builder;
        
		switch (v.getId()) {
		case R.id.btnShareLogHistory:
			// This button passes false. button_share passes true, but only after the probe name
			// check.
			isbtnShare = false;
			checkIfPermissionGranted(isbtnShare);
			break;
		case R.id.btnEditHistory:
			isEditMode = !isEditMode;
			editLogHistoryRecords(isEditMode);
			break;
		case R.id.btn_graph_log_detail:
			// The button label names the next mode, as set by updateDisplayMode. Comparing it
			// case-insensitively picks which mode to show.
			if (btnGraphLogDetail.getText().toString().equalsIgnoreCase("Graph") != true) {
                if(btnGraphLogDetail.getText().toString().equalsIgnoreCase("GLP")){
    				updateDisplayMode(3);
                }else{
				    updateDisplayMode(1);
                }
			} else {
				updateDisplayMode(2);
			}
			if (!isTableMode && !IS_ANNOTATION_DONE) {
			}
			btnGraphLogDetail.setEnabled(true);
			
			break;
		case R.id.btnDelete:
		case R.id.btnDeleteHistory:
			// The delete runs in the background. The view goes back and edit mode resets without
			// waiting for it.
			deleteTask = new DeleteLog().execute();
			backPressed();
			isEditMode = false;
			break;
		case R.id.btnBack:
			backPressed();
			break;
		case R.id.button_glp:
			button_glp.setBackgroundResource(R.color.glp_basic_color);
			// Tag "1" marks the selected tab and "0" the others.
			button_glp.setTag("1");
			
			button_graph.setBackgroundResource(R.color.item_pressed);
			button_graph.setTag("0");
			
			button_table.setBackgroundResource(R.color.item_pressed);
			button_table.setTag("0");
			
			
			updateDisplayMode(3);
			break;
			
		case R.id.button_graph:
			button_graph.setBackgroundResource(R.color.glp_basic_color);
			button_graph.setTag("1");
			
			button_table.setBackgroundResource(R.color.item_pressed);
			button_table.setTag("0");
			
			button_glp.setBackgroundResource(R.color.item_pressed);
			button_glp.setTag("0");
			
			updateDisplayMode(2);
			
			break;
			
		case R.id.button_share:
		
			// Share does nothing while the log history dialog is open.
			if ( loghistorydialog != null && loghistorydialog.isShowing()){
				break;
			}
			else{
				// The probe name is used as a file name, so these characters block sharing.
				if( deviceInfo.probeName.contains("/") || deviceInfo.probeName.contains("\\")
						||deviceInfo.probeName.contains("\"") || deviceInfo.probeName.contains("*")
						||deviceInfo.probeName.contains("<") || deviceInfo.probeName.contains(">") ){
					builder = new AlertDialog.Builder(getActivity());
					builder.setTitle("File Name error");	
					builder.setMessage("A file name can't contain any of the following characters: /, \\, \", <, >, * ");
					builder.setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
					filenamedialog = builder.show();
				}
				else{
					isbtnShare = true;
					checkIfPermissionGranted(isbtnShare);
				}
			}
			
			break;
		
		case R.id.button_table:
			
			button_table.setBackgroundResource(R.color.glp_basic_color);
			button_table.setTag("1");
			button_graph.setBackgroundResource(R.color.item_pressed);
			button_graph.setTag("0");
			button_glp.setBackgroundResource(R.color.item_pressed);
			button_glp.setTag("0");
			
			updateDisplayMode(1);
			
			break;
		case R.id.btnFilter:
			// The filter dialog always opens with edit mode turned off.
			isEditMode = false;
			editLogHistoryRecords(false);
			filterLogHistoryDialog();
			break;	
			
		case R.id.log_detail_probe_name:
			editProbeName();
			break;
			
		case R.id.log_detail_note:
			editProbeNote();
			break;
			
		case R.id.log_detail_edit_probe_note:
			editProbeNote();
			break;
			
		case R.id.log_detail_edit_probe_name:
			editProbeName();
			break;
			
		}
	}

	// 1 = table, 2 = graph, anything else = GLP
	private void updateDisplayMode(int mode) {
        if (mode == 1) {
            graph_detail.setVisibility(View.GONE);
            table_detail.setVisibility(View.VISIBLE);
            glp_layout.setVisibility(View.GONE);
            btnGraphLogDetail.setText(R.string.pref_view_graph);
        }  else if(mode == 2){
            graph_detail.setVisibility(View.VISIBLE);
            table_detail.setVisibility(View.GONE);
            glp_layout.setVisibility(View.GONE);
            btnGraphLogDetail.setText(R.string.pref_view_glp);
        } else {
            graph_detail.setVisibility(View.GONE);
            table_detail.setVisibility(View.GONE);
            glp_layout.setVisibility(View.VISIBLE);
            btnGraphLogDetail.setText(R.string.pref_view_table);
            
        }
       
	}
	
	private void shareMultipleRecords(){
		 itemIds = new ArrayList<Integer>();
		 for (int x = 0; x < logHistoryAdapter.getCount(); x++) {
			 if (logHistoryAdapter.getItem(x).isSelected()) {
				 logHistoryAdapter.getItem(x).getDeviceName();
				 itemIds.add(logHistoryAdapter.getItem(x).getId());
			 }
		 }
		 if (itemIds.size() > 0) {
			 isAnnotationsOnlyFile = checkIsAnnotationsOnly(itemIds);
		 }
		 // Ascending order is what the row matching below compares against.
		 Collections.sort(itemIds);
		 int i = 0;
		 List<LogHistory> multiselect = new ArrayList<LogHistory>(); 
		// A single selection goes straight to the consecutive dialog. Two or more are checked for
		// a merge first, and none shows a toast.
		if ( itemIds.size() == 1 ) {
			for (int x = 0; x < logHistoryAdapter.getCount(); x++) {
				if (logHistoryAdapter.getItem(x).isSelected()) {

					if (logHistoryAdapter.getItem(x).getAliasName().contains("\\")
							|| logHistoryAdapter.getItem(x).getAliasName().contains("/") 
							|| logHistoryAdapter.getItem(x).getAliasName().contains("*")
							|| logHistoryAdapter.getItem(x).getAliasName().contains(" \" ")
							|| logHistoryAdapter.getItem(x).getAliasName().contains("<") 
							|| logHistoryAdapter.getItem(x).getAliasName().contains(">")){
						chkfile = true;
						break;
					}
					else{
						if(itemIds.get(i)==logHistoryAdapter.getItem(x).getId() ){
						    	multiselect.add(logHistoryAdapter.getItem(x));    
						}
						i++;
	             	}
				
				}
			}
			
			if (multiselect.size()>0){
				strStartTime = multiselect.get(0).getStartTime();
			    strEndTime = multiselect.get(multiselect.size() - 1).getEndTime();
			}
			dialogConsecutive();
		
		} else if( itemIds.size()>1 ){
			if(itemIds.size()>1){
				// Walks rows from last to first. A row is added only when its id equals the next
				// id in the ascending itemIds.
				for(int x=logHistoryAdapter.getCount()-1;x>=0;x--){
					if (logHistoryAdapter.getItem(x).isSelected()) {
						if(itemIds.get(i)==logHistoryAdapter.getItem(x).getId() ){
						    	multiselect.add(logHistoryAdapter.getItem(x)); 
		                }
						if(logHistoryAdapter.getItem(x).getAliasName().contains("\\")
								||logHistoryAdapter.getItem(x).getAliasName().contains("/")
								||logHistoryAdapter.getItem(x).getAliasName().contains("*")
								||logHistoryAdapter.getItem(x).getAliasName().contains(" \" ")
								||logHistoryAdapter.getItem(x).getAliasName().contains("<")
								||logHistoryAdapter.getItem(x).getAliasName().contains(">")){
							chkfile = true;
							break;
						}
						else{
							if (logHistoryAdapter.getItem(x).getIsAutosave() != 1){
								
	    							chkautosave = true;
	    						}
							i++;
						}
						
		          		
					}
					
				}
				if(multiselect.size()>1){
					// a full-hour autosave file must be followed by one from the same probe starting within 5 seconds
					boolean validFound = false;
					boolean invalidFound = false;
					// j always stays i1 + 1, so each pass compares a file with the one after it.
					for (int i1=0,j=1; i1<multiselect.size(); i1++, j++) {
						if ( isValidAutoSaveFile( IntervalCalculator.convertToDateFromSystemDate(multiselect.get(i1).getStartTime()).getTime() , IntervalCalculator.convertToDateFromSystemDate(multiselect.get(i1).getEndTime()).getTime() ) ) {
							// A valid file with no successor is the last one, and there is nothing
							// left to compare.
							if(j>multiselect.size()-1){
								break;
							}
							long tempStartTimeInMillis = IntervalCalculator.convertToDateFromSystemDate(multiselect.get(j).getStartTime()).getTime();
							long startTimeInMillis = IntervalCalculator.convertToDateFromSystemDate(multiselect.get(i1).getEndTime()).getTime();
							// Gap from the end of one file to the start of the next, truncated to
							// whole seconds. For example, an end at 10:59:59 and a next start at
							// 11:00:00 give 1.
							int second = (int) ((tempStartTimeInMillis - startTimeInMillis)/1000);
							// Flags a probe mismatch only when both the serial number and the
							// probe type differ.
							if(!multiselect.get(i1).getDevice().serialNumber.equalsIgnoreCase(multiselect.get(j).getDevice().serialNumber)
									&& !multiselect.get(i1).getDevice().probeType.equalsIgnoreCase(multiselect.get(j).getDevice().probeType)){
								chkprobedetail = true;
								break;
							}
							System.out.println(">>>>>>>>>>>>>>multiselect = seconds " + second);
							if(Math.abs(second)> 5 ){
								chkconsecutive = true;
								break;
							}
							validFound = true;
						}
						else{
							if (!validFound) {
								chkautosave = true;
								break;
							}
							if (chkconsecutive || invalidFound) {
								chkautosave = true;
								break;
							}
							// Clears any autosave flag set in the selection loop above.
							chkautosave = false;
							invalidFound = true;
						}
					}			
				}
				// No matched rows is handled like a probe mismatch.
				if(multiselect.size() == 0){
					chkprobedetail = true;
				}

				// Only one dialog is shown, in this order: file name error, then autosave, gap,
				// probe mismatch.
				if (chkfile) {
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					builder.setTitle("File Name error");
					builder.setMessage("A file name can't contain any of the following characters: /, \\, \", <, >, * ");
					builder.setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
					filenamedialog = builder.show();
					chkfile = false;
					
				} else if (chkautosave) {
					dialogNonConsecutive();
				} else if (chkconsecutive) {
					dialogNonConsecutive();
				} else if ( chkprobedetail ) {
					dialogNonConsecutive();
				} else {
					// The time range runs from the first matched file's start to the last one's
					// end.
					if (multiselect.size()>0){
						strStartTime = multiselect.get(0).getStartTime();
				        strEndTime = multiselect.get(multiselect.size() - 1).getEndTime();
					}
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					builder.setMessage(getActivity().getResources().getString(R.string.merge_files));
					builder.setPositiveButton("YES",new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,int which) {
									dialogConsecutive();
									// The next dialog is opened before this one is dismissed.
									mergefiledialog.dismiss();
								
								}
							});
					builder.setNegativeButton("NO",new DialogInterface.OnClickListener() {
	
								@Override
								public void onClick(DialogInterface dialog,int which) {
									dialogNonConsecutive();
									mergefiledialog.dismiss();
								}
							});
					mergefiledialog = builder.show();
				}
			}
		}
		else{
			Toast.makeText(getActivity(),R.string.select_data_share, Toast.LENGTH_SHORT).show();
		}
			
	}
	

	private boolean checkIsAnnotationsOnly(ArrayList<Integer> itemIds ) {
		DatabaseHelper DBHelper = new DatabaseHelper(getActivity());
        SQLiteDatabase db = DBHelper.getWritableDatabase();
		
			String joined = TextUtils.join(",", itemIds);
	        if ( itemIds.size() > 0 ) {
				  // Ids are Integers, so the joined IN list holds only digits and commas.
				  Cursor cursor = db.rawQuery("SELECT * FROM LogHistory WHERE id IN ("+ joined + ")", null);
				  cursor.moveToFirst();
				  do {
					  int temp = cursor.getInt(cursor.getColumnIndex("annotation"));
					  // Returns true as soon as any selected row has an annotation count above
					  // zero.
					  if ( temp > 0 ) {
						  return true;
					  } 
				  } while (cursor.moveToNext());
				  cursor.close();
		    }
	        return false; 
    }

	
	
	// an autosave file covers exactly one hour
	private boolean isValidAutoSaveFile(long firstStartTime,
			long lastStartTime) {
		// Worked example: start 10:00:00, end 10:59:59 gives 3599 + 1 = 3600 seconds, so an end
		// stamp on the last second of the hour counts as a full hour.
		long temp = ((lastStartTime - firstStartTime) / 1000) + 1;
		System.out.println(">>>>>>>>>>>>>>multiselect = seconds " + temp);
		return ((temp == 3600) ? true : false);
	}
	
}
