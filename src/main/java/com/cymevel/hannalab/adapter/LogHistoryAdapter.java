/*
 * Feeds a list of LogHistory entries to an Android list view, mixing header rows that show a
 * device name with item rows that show a log's start time, end time and probe alias. Each getView
 * call inflates a fresh view of the matching layout and reads the edit-mode flag from shared
 * preferences, so checkboxes appear and show each entry's selection only while that flag is set.
 * The entry being viewed is marked by its isView flag, which colors its row, is found by
 * getSelectedHistoryItem and is cleared for all entries by initializeItems.
 */
package com.cymevel.hannalab.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cymevel.hannalab.IntervalCalculator;
import com.cymevel.hannalab.R;
import com.cymevel.hannalab.model.LogHistory;

import java.util.AbstractList;
import java.util.ArrayList;

public class LogHistoryAdapter extends BaseAdapter
{
	private static final String TAG = "LogHistoryAdapter";
	private Context context;
	private AbstractList<LogHistory> logHistory;

	public LogHistoryAdapter(Context _context)
	{
		context = _context;
		logHistory = new ArrayList<LogHistory>();
	}

	@Override
	public int getCount() 
	{
		return logHistory.size();
	}

	public void removeItem(int idx)
	{
		// Removes without notifying observers, unlike addItem and clearDataSet; the caller must
		// refresh the list.
		logHistory.remove(idx);
	}

	@Override
	public LogHistory getItem(int position) 
	{
		return logHistory.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}

	public void addItem(LogHistory history)
	{
		logHistory.add(history);
		notifyDataSetChanged();
	}

	public void clearDataSet()
	{
		logHistory.clear();
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Rows are not recycled: each call inflates anew, since header and item rows use different
		// layouts.
		View view = null;

		SharedPreferences preference = context.getSharedPreferences("PREFERENCE_DATA", 0);
		boolean isEditMode = preference.getBoolean("SELECTED_EDIT_MODE", false);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
 		if(logHistory.get(position).isHeaderTag())
		{
			try 
			{
				view = inflater.inflate(R.layout.log_history_header, parent, false);
				TextView deviceNameTextView = (TextView) view.findViewById(R.id.header_device_name);
				deviceNameTextView.setText(logHistory.get(position).getDeviceName());
			} 
			catch (Exception e) 
			{
				// If the header cannot be inflated or filled, null is returned in place of a row
				// view.
				return null;
			}
		}
		else
		{
			view = inflater.inflate(R.layout.log_history_item, parent, false);
			LinearLayout background = (LinearLayout) view.findViewById(R.id.background);
			
			// Rows start with the even color and switch to the pressed color when the entry is the
			// one being viewed.
			background.setBackgroundColor(context.getResources().getColor(R.color.table_item_even));

			if(logHistory.get(position).isView())
				background.setBackgroundColor(context.getResources().getColor(R.color.item_pressed));

			CheckBox cb = (CheckBox) view.findViewById(R.id.checkbox);
			TextView start = (TextView) view.findViewById(R.id.start_time);
			TextView end = (TextView) view.findViewById(R.id.end_time);
			TextView alias = (TextView) view.findViewById(R.id.probe_name);
			
			// Times are upper-cased both before and after IntervalCalculator converts them to the
			// system date format.
			start.setText(
					(IntervalCalculator.convertToSystemTypeDate(logHistory.get(position).getStartTime().toUpperCase())).toUpperCase());
			
			end.setText(
 					(IntervalCalculator.convertToSystemTypeDate(logHistory.get(position).getEndTime().toUpperCase())).toUpperCase());
			alias.setText(logHistory.get(position).getAliasName());
			
			
			cb.setVisibility(View.VISIBLE);
            
			// Outside edit mode the checkbox is hidden and the entry's selection is cleared, so
			// leaving edit mode drops selections as rows are drawn.
			if(isEditMode)
			{
				cb.setVisibility(View.VISIBLE);
				cb.setChecked(logHistory.get(position).isSelected());
			}
			else
			{
				cb.setVisibility(View.GONE);
				logHistory.get(position).setIsSelected(false);
				cb.setChecked(logHistory.get(position).isSelected());
			}
		}
		return view;
	}

	public void initializeItems()
	{
		for(int i=0;i<logHistory.size();i++)
		{
			logHistory.get(i).setIsView(false);
		}
	}

	public int getSelectedHistoryItem()
	{
		// Returns the index of the first entry flagged as viewed, or -1 when none is, e.g. flags
		// false, true, true give 1.
		int i = 0;
		for(i=0;i<logHistory.size();i++)
		{
			if(logHistory.get(i).isView())
			{
				return i;
			}
		}

		return -1;
	}
}
