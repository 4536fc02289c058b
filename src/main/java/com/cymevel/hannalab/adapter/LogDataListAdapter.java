/*
 * Binds log records to rows of a measurement table showing pH, mV, temperature, date, note and
 * status, with cell backgrounds that flag alarms. addItem appends records and getView binds them
 * by list position. A ViewHolderItem is cached in each row's tag, so recycled rows skip the
 * findViewById lookups. Number formats are read from the PREFERENCE_DATA shared preferences on
 * every bind, so a changed resolution or temperature unit shows the next time rows are drawn.
 */
package com.cymevel.hannalab.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cymevel.hannalab.FloatVal;
import com.cymevel.hannalab.IntervalCalculator;
import com.cymevel.hannalab.R;
import com.cymevel.hannalab.model.LogData;

import java.util.ArrayList;

/**
 * Process-wide singleton. The static application context is replaced on every getInstance(Context)
 * call, and getView needs it set beforehand.
 */
public class LogDataListAdapter extends BaseAdapter {

	private static LogDataListAdapter instance = new LogDataListAdapter();
	private static Context context;
	private ArrayList<LogData> logDataItems = new ArrayList<LogData>();
	/**
	 * A second list exposed through gettaggedLogs; getCount and getView read only logDataItems.
	 */
	private ArrayList<LogData> logDataItems2 = new ArrayList<LogData>();

	public static LogDataListAdapter getInstance(Context c) {
		context = c.getApplicationContext();
		return instance;
	}

	public static LogDataListAdapter getInstance() {
		return instance;
	}

	public ArrayList<LogData> getLogs() {
		return logDataItems;
	}

	public ArrayList<LogData> gettaggedLogs() {
		return logDataItems2;
	}

	public void resetDataSet() {
		// Clearing before replacing empties any list obtained earlier from getLogs, so it does not
		// keep stale rows; the view is not notified here.
		logDataItems.clear();
		logDataItems = new ArrayList<LogData>();
	}

	@Override
	public int getCount() {
		return logDataItems.size();
	}

	@Override
	public Object getItem(int position) {
		return logDataItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void addItem(LogData item) {
		// No notifyDataSetChanged call, so this alone does not redraw the list.
		logDataItems.add(item);

	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolderItem viewHolder;

		if (convertView == null) {
			// inflate the log list item layout
			LayoutInflater inflater = (LayoutInflater) parent.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.log_list_item, parent,
					false);

			viewHolder = new ViewHolderItem();
			// initialize the view holder
			viewHolder.itemBackground = (LinearLayout) convertView
					.findViewById(R.id.item_background);
			viewHolder.phBackground = (RelativeLayout) convertView
					.findViewById(R.id.ph_background);
			viewHolder.mvBackground = (RelativeLayout) convertView
					.findViewById(R.id.mv_background);
			viewHolder.tempBackground = (RelativeLayout) convertView
					.findViewById(R.id.temp_background);
			viewHolder.dateBackground = (RelativeLayout) convertView
					.findViewById(R.id.date_background);
			viewHolder.noteBackground = (RelativeLayout) convertView
					.findViewById(R.id.note_background);
			viewHolder.statusBackground = (RelativeLayout) convertView
					.findViewById(R.id.status_background);

			viewHolder.phVal = (TextView) convertView.findViewById(R.id.tv_ph);
			viewHolder.mvVal = (TextView) convertView.findViewById(R.id.tv_mv);
			viewHolder.tempVal = (TextView) convertView
					.findViewById(R.id.tv_temp);
			viewHolder.dateVal = (TextView) convertView
					.findViewById(R.id.tv_date);
			viewHolder.noteVal = (TextView) convertView
					.findViewById(R.id.tv_note);
			viewHolder.statusVal = (TextView) convertView
					.findViewById(R.id.tv_status);
			convertView.setTag(viewHolder);
		} else {
			// recycle the already inflated view
			viewHolder = (ViewHolderItem) convertView.getTag();
		}

		LogData currentItem = null;
		try {
			// A position past the end, such as 5 when three items remain, falls back to the last
			// item. With an empty list the row comes back unbound, so a recycled row keeps its
			// previous contents.
			currentItem = logDataItems.get(position);
		} catch (Exception e) {
			if (logDataItems.size() > 0) {
				currentItem = logDataItems.get(logDataItems.size() - 1);
			} else {
				return convertView;
			}
		}

		if (currentItem != null) {
			Float phValue = null;
			Float mvValue = null;
			// If FloatVal.valueOf throws for either value, the row is returned with no new text or
			// colours.
			try {
				phValue = FloatVal.valueOf(currentItem.phVal);
				mvValue = FloatVal.valueOf(currentItem.mvVal);
			} catch (Exception ex) {
				return convertView;
			}
			// Every branch from here on sets a colour, including TRANSPARENT, so a recycled row
			// never keeps the colours of the record it showed before. Annotation rows override the
			// even/odd striping, which follows the list position.
			if (currentItem.isAnnotation) {
				viewHolder.itemBackground.setBackgroundColor(context
						.getResources().getColor(
								R.color.item_activated_text_color));
			} else {
				if (position % 2 == 0) {
					viewHolder.itemBackground.setBackgroundColor(context
							.getResources().getColor(R.color.table_item_even));
				} else {
					viewHolder.itemBackground.setBackgroundColor(context
							.getResources().getColor(R.color.table_item_odd));
				}
			}
			// Priority for the pH cell: range-exceed alarm, then user pH alarm, then
			// out-of-calibration alarm, then none. The mV cell uses the same order, while
			// temperature has no calibration case.
			if (currentItem.phRangeExceedAlarm) {
				viewHolder.phBackground.setBackgroundColor(context
						.getResources().getColor(
								R.color.alarm_out_of_range_color));
			} else if (currentItem.userPHAlarm) {
				viewHolder.phBackground.setBackgroundColor(context
						.getResources().getColor(R.color.alarm_color));
			} else {
				if (currentItem.outOfCalRangeAlarm) {
					viewHolder.phBackground.setBackgroundColor(context
							.getResources().getColor(R.color.alarm_color));
				} else {
					viewHolder.phBackground.setBackgroundColor(Color.TRANSPARENT);
				}
			}

			if (currentItem.mvRangeExceedAlarm) {
				viewHolder.mvBackground.setBackgroundColor(context
						.getResources().getColor(
								R.color.alarm_out_of_range_color));
			} else if (currentItem.userMVAlarm) {
				viewHolder.mvBackground.setBackgroundColor(context
						.getResources().getColor(R.color.alarm_color));
			} else {
				if (currentItem.outOfCalRangeAlarm) {
					viewHolder.mvBackground.setBackgroundColor(context
							.getResources().getColor(R.color.alarm_color));
				} else {
					viewHolder.mvBackground.setBackgroundColor(Color.TRANSPARENT);
				}
			}

			if (currentItem.tempRangeExceedAlarm) {
				viewHolder.tempBackground.setBackgroundColor(context
						.getResources().getColor(
								R.color.alarm_out_of_range_color));
			} else if (currentItem.userTempAlarm) {
				viewHolder.tempBackground.setBackgroundColor(context
						.getResources().getColor(R.color.alarm_color));
			} else {
				viewHolder.tempBackground.setBackgroundColor(Color.TRANSPARENT);
			}

			SharedPreferences sharedPref = context.getSharedPreferences(
					"PREFERENCE_DATA", Context.MODE_PRIVATE);
			// Gives the decimal places: 1, 2 or 3 as stored, 2 when the key is unset, and 3 for
			// any other value. With 2, a pH of 7.046 shows as "7.05".
			int PHI = sharedPref.getInt("RESOLUTION_KEY_PH", 2);

			String phStr;

			switch (PHI) {
				case 1:
					phStr = String.format("%.1f", phValue);
					break;
				case 2:
					phStr = String.format("%.2f", phValue);
					break;
				case 3:
					phStr = String.format("%.3f", phValue);
					break;
				default:
					phStr = String.format("%.3f", phValue);
			}

			// 0 shows whole millivolts, truncated toward zero by intValue, so -123.7 becomes
			// "-123"; every other value, including the default 1, shows one decimal.
			int MVI = sharedPref.getInt("RESOLUTION_KEY_MV", 1);
			String mvStr = "";

			switch (MVI) {
				case 0:
					mvStr = String.valueOf(mvValue.intValue());
					break;
				case 1:
					mvStr = String.format("%.1f", mvValue);
					break;
				case 2:
					mvStr = String.format("%.1f", mvValue);
					break;
				default:
					mvStr = String.format("%.1f", mvValue);
			}
			String tempTxt = "";
			// A temp_broken status on an ATC reading shows "----". Otherwise TEMP_KEY, true by
			// default, picks tempVal and false picks tempF, each with one decimal.
			if (currentItem.status.equals(context.getResources().getText(
					R.string.temp_broken))
					&& currentItem.isATC == true) {
				tempTxt = "----";
			} else {
				if (sharedPref.getBoolean("TEMP_KEY",
						true)) {
					tempTxt = String.format(
							"%.1f",
							FloatVal.valueOf(currentItem.tempVal));
				} else {
					tempTxt = String.format(
							"%.1f",
							FloatVal.valueOf(currentItem.tempF));
				}
			}
			viewHolder.phVal.setText(phStr);
			viewHolder.mvVal.setText(mvStr);
			viewHolder.tempVal.setText(tempTxt);
			viewHolder.dateVal.setText(IntervalCalculator.convertToSystemTypeDate(currentItem.date).toUpperCase());
			viewHolder.noteVal.setText(currentItem.note);
			viewHolder.statusVal.setText(currentItem.status);
		}

		return convertView;
	}

	/**
	 * Created once per inflated row and stored as its tag, so a recycled row is rebound without
	 * searching the layout again.
	 */
	static class ViewHolderItem {
		// the view holder pattern; all views in the row are stored here
		LinearLayout itemBackground;
		RelativeLayout phBackground, mvBackground, tempBackground,
				dateBackground, noteBackground, statusBackground;
		TextView phVal, mvVal, tempVal, dateVal, noteVal,
				statusVal;
	}
}
