/*
 * Shows a caller-supplied list of log rows for sharing, using a view-holder row layout with
 * alarm-coloured cells. The list is kept by reference, so addItem and clear change the caller's
 * list, and none of the mutators notify. pH and mV are shown as stored strings, temperature with
 * one decimal. Dates are converted from the database format to the app's date-and-time format.
 */
package com.cymevel.hannalab.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cymevel.hannalab.FloatVal;
import com.cymevel.hannalab.GlobalData;
import com.cymevel.hannalab.R;
import com.cymevel.hannalab.ShareLogsActivity;
import com.cymevel.hannalab.model.LogData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SharelogsAdapter extends BaseAdapter {

	int mCount = 120;

	List<LogData> logData;
	Context context;
	/**
	 * Built once per adapter from the app date and time patterns joined by a space, using the
	 * default locale.
	 */
	private SimpleDateFormat appTimeFormat = new SimpleDateFormat(
			GlobalData.APP_DATE_FORMAT + " " + GlobalData.APP_TIME_FORMAT);

	public SharelogsAdapter(Context ctx, ArrayList<LogData> datas) {
		this.context = ctx;
		// The list is kept, not copied.
		this.logData = datas;
	}
	
	public SharelogsAdapter(ShareLogsActivity shareLogsActivity, List<LogData> datas) {
		this.context = shareLogsActivity;
		this.logData = datas;
	}

	public List<LogData> getLogs() {
		return logData;
	}

	public void setLogs(ArrayList<LogData> mlogs) {
		// The new list is used from the next redraw; nothing is notified here.
		this.logData = mlogs;
	}

	@Override
	public int getCount() {
		return logData.size();
	}

	@Override
	public LogData getItem(int position) {
		return logData.get(position);
	}

	public void addItem(LogData mdatas) {
		logData.add(mdatas);
	}

	public void addMoreItems(int c) {
		mCount += c;
		notifyDataSetChanged();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	static class ViewHolderItem {

		LinearLayout itemBackground;
		RelativeLayout phBackground;
		RelativeLayout mvBackground;
		RelativeLayout tempBackground;
		RelativeLayout dateBackground;
		RelativeLayout noteBackground;
		RelativeLayout statusBackground;
		TextView phVal;
		TextView mvVal;
		TextView tempVal;
		TextView dateVal;
		TextView noteVal;
		TextView statusVal;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolderItem viewHolder;
		
		if (convertView == null) {
			// Get a new instance of the row layout view
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Rows are inflated through the adapter's own context, not the parent's.
			convertView = inflater.inflate(R.layout.log_list_item, parent,
					false);

			// Hold the view objects in an object
			// that we can re-use.
			viewHolder = new ViewHolderItem();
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
			viewHolder.phVal = (TextView) convertView
					.findViewById(R.id.tv_phVal);
			viewHolder.mvVal = (TextView) convertView.findViewById(R.id.tv_mv);
			viewHolder.tempVal = (TextView) convertView
					.findViewById(R.id.tv_tempVal);
			viewHolder.dateVal = (TextView) convertView
					.findViewById(R.id.tv_date);
			viewHolder.noteVal = (TextView) convertView
					.findViewById(R.id.tv_note);
			viewHolder.statusVal = (TextView) convertView
					.findViewById(R.id.tv_status);

			// Saving this item to turn be able
			// to use later.
			convertView.setTag(viewHolder);

		} else {
			// Get the recent used row item view back
			viewHolder = (ViewHolderItem) convertView.getTag();
		}

		// There is no bounds fallback, so the position must be below the list size. A null entry
		// skips binding and leaves a recycled row's old content.
		LogData logData = this.logData.get(position);
		if (logData != null) {

			// Show background color on special like marker value
			if (logData.isAnnotation) {
				viewHolder.itemBackground.setBackgroundColor(context
						.getResources().getColor(
								R.color.item_activated_text_color));
			} else {
				// Stripes count from position 0 as even; annotated rows get the highlight colour
				// instead.
				if (position % 2 == 0) {
					viewHolder.itemBackground.setBackgroundColor(context
							.getResources().getColor(R.color.table_item_even));
				} // evaluate with first as even
				else {
					viewHolder.itemBackground.setBackgroundColor(context
							.getResources().getColor(R.color.table_item_odd));
				}
			}

			// pH alarm color
			if (logData.phRangeExceedAlarm) {
				viewHolder.phBackground.setBackgroundColor(context
						.getResources().getColor(
								R.color.alarm_out_of_range_color));
			} else if (logData.userPHAlarm) {
				viewHolder.phBackground.setBackgroundColor(context
						.getResources().getColor(R.color.alarm_color));
			} else {
				viewHolder.phBackground.setBackgroundColor(Color.TRANSPARENT);
			}

			// mV alarm color
			if (logData.mvRangeExceedAlarm) {
				viewHolder.mvBackground.setBackgroundColor(context
						.getResources().getColor(
								R.color.alarm_out_of_range_color));
			} else if (logData.userMVAlarm) {
				viewHolder.mvBackground.setBackgroundColor(context
						.getResources().getColor(R.color.alarm_color));
			} else {
				viewHolder.mvBackground.setBackgroundColor(Color.TRANSPARENT);
			}

			// Temp alarm color
			if (logData.tempRangeExceedAlarm) {
				viewHolder.tempBackground.setBackgroundColor(context
						.getResources().getColor(
								R.color.alarm_out_of_range_color));
			} else if (logData.userTempAlarm) {
				viewHolder.tempBackground.setBackgroundColor(context
						.getResources().getColor(R.color.alarm_color));
			} else {
				viewHolder.tempBackground.setBackgroundColor(Color.TRANSPARENT);
			}

			// pH and mV texts are the stored strings, not reformatted; only temperature is parsed
			// and rounded to one decimal.
			viewHolder.phVal.setText(logData.getPhVal());
			viewHolder.mvVal.setText(logData.getMvVal());
			viewHolder.tempVal.setText(String.format("%.1f",FloatVal.valueOf(logData.getTempVal())));

			viewHolder.dateVal.setText(convertToSystemTypeDate(logData.getDate()).toUpperCase());
			viewHolder.noteVal.setText(logData.getNote());
			viewHolder.statusVal.setText(logData.getStatus());

		}
		return convertView;
	}

	/**
	 * clears the list
	 * */
	public void clear() {
		// Empties the list the caller passed in; no redraw is requested.
		logData.clear();
	}

	// Convert data fetched from DB and format it to format acceptable by
	// user
	private String convertToSystemTypeDate(String inputDateStr) {
		// A null or empty date shows as an empty string.
		if (inputDateStr == null || inputDateStr.length() == 0) {
			return "";
		}
		Date d = null;
		// The input is expected in GlobalData.DATABASE_DATE_FORMAT. A parse error is only printed,
		// and d stays null for the format call below.
		SimpleDateFormat serverTimeFormat = new SimpleDateFormat(
				GlobalData.DATABASE_DATE_FORMAT);
		try {
			d = serverTimeFormat.parse(inputDateStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return appTimeFormat.format(d);
		
	}
}
