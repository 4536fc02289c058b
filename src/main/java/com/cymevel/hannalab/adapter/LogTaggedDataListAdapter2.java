/*
 * Keeps one shared list of log rows, plus a second list holding only the annotated ones, and draws
 * each row with alarm-coloured cells and values formatted to resolutions stored in preferences.
 * Callers fill the lists through addItem and empty them with resetDataSet. Neither method notifies
 * the list, so the caller must ask for a redraw. getView reads colours and preferences through the
 * static context, so getInstance(Context) must have run before the list is drawn. Rows are
 * recycled through a view holder stored in each row's tag.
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
import com.cymevel.hannalab.calculations.ProbeConfiguration;
import com.cymevel.hannalab.model.LogData;

import java.util.ArrayList;

/**
 * Process-wide singleton row adapter for log data. All callers share one list and the application
 * context of the last getInstance(Context) call.
 */
public class LogTaggedDataListAdapter2 extends BaseAdapter {
	/**
	 * Every row in insertion order. getCount, getItem and getView index into this list, and
	 * getLogs hands out the live list itself.
	 */
	private ArrayList<LogData> logDataItems = new ArrayList<LogData>();
	private static Context context;
	/**
	 * Created eagerly when the class loads, so both getInstance overloads return the same object
	 * from the start.
	 */
	private static LogTaggedDataListAdapter2 instance = new LogTaggedDataListAdapter2();

	public static LogTaggedDataListAdapter2 getInstance(Context ctx) {
		// The application context is kept (static, replaced on every call). getView reads resources
		// and preferences through it, so it must be set before the list is shown; rows are inflated
		// with the list's own context.
		LogTaggedDataListAdapter2.context = ctx.getApplicationContext();
		return instance;
	}

	/**
	 * Leaves the static context as it is; if getInstance(Context) has never run it is still null,
	 * and getView needs it to read colours.
	 */
	public static LogTaggedDataListAdapter2 getInstance() {
		return instance;
	}

	public ArrayList<LogData> getLogs() {
		return logDataItems;
	}

	/**
	 * Live list of annotated rows only; each entry is the same object that is also in the main
	 * list.
	 */
	public ArrayList<LogData> gettaggedLogs() {
		return logDataItems2;
	}

	/**
	 * The old main list is cleared before being replaced, so any list obtained earlier from
	 * getLogs is emptied and is no longer the adapter's list. The tagged list is cleared in place.
	 */
	public void resetDataSet() {
		logDataItems.clear();
		logDataItems = new ArrayList<LogData>();
		logDataItems2.clear();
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
		// The row id is just the position, so ids change whenever rows are reset.
		return position;
	}

	// Annotated (tagged) entries only
	private ArrayList<LogData> logDataItems2 = new ArrayList<LogData>();

	/**
	 * An annotated item is added to both lists. No redraw is requested here.
	 */
	public void addItem(LogData item) {
		logDataItems.add(item);
		if (item.isAnnotation) {
			logDataItems2.add(item);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// View holder pattern: each row's child views are looked up only once

		ViewHolderItem viewHolder;

		// Only newly inflated rows run this branch; recycled rows reuse the holder found in their
		// tag.
		if (convertView == null) {
			// Get a new instance of the row layout view
			LayoutInflater inflater = (LayoutInflater) parent.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.log_list_item, parent, false);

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

			// Column visibility is set only at inflation, so a recycled row keeps whatever
			// visibility it had when it was created.
			ProbeConfiguration probeConfiguration = ProbeConfiguration
					.getInstance2();
			if (probeConfiguration.getPtype() == 5
					&& probeConfiguration.getPsubtype() == 0) {
				// pH and mV columns are hidden for this probe type
				viewHolder.phBackground.setVisibility(View.GONE);
				viewHolder.mvBackground.setVisibility(View.GONE);
			} else {
				viewHolder.phBackground.setVisibility(View.VISIBLE);
				viewHolder.mvBackground.setVisibility(View.VISIBLE);
			}

			// Saving this item to turn be able
			// to use later.
			convertView.setTag(viewHolder);
		} else {
			// Get the recent used row item view back
			viewHolder = (ViewHolderItem) convertView.getTag();
		}
		// A position past the end is caught and falls back to the last item (size 3, position 5
		// shows item 2). With an empty list the row is returned with whatever content it already
		// had.
		LogData logData = null;
		try {
			logData = logDataItems.get(position);

		} catch (Exception e) {

			if (logDataItems.size() > 0) {
				logData = logDataItems.get(logDataItems.size() - 1);
			} else {
				return convertView;
			}

		}

		if (logData != null) {
			Float phfval;
			Float mvfval;
			// If pH or mV cannot be parsed, the row is returned without updating its colours or
			// texts, so a recycled view keeps its earlier row's content.
			try {
				phfval = FloatVal.valueOf(logData.phVal);
				mvfval = FloatVal.valueOf(logData.mvVal);
			} catch (Exception ex) {
				return convertView;
			}
			// Show background color on special like marker value
			if (logData.isAnnotation) {
				viewHolder.itemBackground
						.setBackgroundColor(context.getResources()
								.getColor(
										R.color.item_activated_text_color));
			} else {
				// Stripes count from the top: position 0 is even, position 1 is odd. Annotated
				// rows skip striping entirely.
				if (position % 2 == 0) {
					viewHolder.itemBackground.setBackgroundColor(context
							.getResources().getColor(
									R.color.table_item_even));
				} // evaluate with first as even
				else {
					viewHolder.itemBackground.setBackgroundColor(context
							.getResources().getColor(
									R.color.table_item_odd));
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

			// Preferences are read again for every row drawn, so a changed resolution shows on the
			// next redraw.
			SharedPreferences hannaPrefs = context
					.getSharedPreferences(
							"PREFERENCE_DATA",
							Context.MODE_PRIVATE);
			// The default is 2 decimals. A pH of 7.046 gives "7.0" at resolution 1 and "7.05" at
			// resolution 2. Any value other than 1, 2 or 3 falls back to 3 decimals. Formatting
			// uses the default locale's decimal separator.
			int phResolution = hannaPrefs.getInt(
					"RESOLUTION_KEY_PH2",
					2);

			String sPhval = "";

			switch (phResolution) {
			case 1:
				sPhval = String.format("%.1f", phfval);
				break;
			case 2:
				sPhval = String.format("%.2f", phfval);
				break;
			case 3:
				sPhval = String.format("%.3f", phfval);
				break;
			default:
				sPhval = String.format("%.3f", phfval);
				break;
			}

			// The default is 1 decimal. Resolution 0 truncates toward zero through intValue, so
			// -12.7 shows as "-12". Any other value falls back to 1 decimal.
			int mvResolution = hannaPrefs.getInt(
					"RESOLUTION_KEY_MV2",
					1);
			String sMvVal = "";

			switch (mvResolution) {
			case 0:
				sMvVal =String.valueOf(mvfval.intValue());
				break;
			case 1:
				sMvVal = String.format("%.1f", mvfval);
				break;
			default:
				sMvVal = String.format("%.1f", mvfval);
			}

			String sTempVal = "";
			// When TEMP_KEY2 is true (also the default) the tempVal field is shown; otherwise
			// tempF is shown.
			if (hannaPrefs.getBoolean("TEMP_KEY2", true)) {
				sTempVal = String.format("%.1f",
						FloatVal.valueOf(logData.tempVal));
			} else {
				sTempVal = String.format("%.1f",
						FloatVal.valueOf(logData.tempF));
			}

			viewHolder.phVal.setText(sPhval);
			viewHolder.mvVal.setText(sMvVal);
			viewHolder.tempVal.setText(sTempVal);

			// The stored date is converted to the display format and upper-cased.
			viewHolder.dateVal.setText(IntervalCalculator
					.convertToSystemTypeDate(logData.date).toUpperCase());
			viewHolder.noteVal.setText(logData.note);
			viewHolder.statusVal.setText(logData.status);

		}
		return convertView;
	}

	/**
	 * Child views are looked up once at inflation and kept in the row's tag for reuse.
	 */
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
}
