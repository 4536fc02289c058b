/*
 * Supplies one shared list adapter, reached through getInstance, that holds every LogData record
 * added to it and, in a second list, only the annotated ones. getView reuses rows through a
 * ViewHolderItem tag and colors each row and its alarm cells by the record's annotation and alarm
 * flags. It formats pH, mV and temperature from the record's string values using resolution and
 * unit settings read from shared preferences on each call. Dates are converted by
 * IntervalCalculator.
 */
package com.cymevel.hannalab.adapter;

import android.content.Context;
import android.content.SharedPreferences;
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

public class LogTaggedDataListAdapter 
		extends BaseAdapter
{
	/**
	 * All records in the order added; getCount and getView work on this list.
	 */
	private ArrayList<LogData> logDataItems;
	/**
	 * Only the records flagged isAnnotation, sharing objects with logDataItems; returned by
	 * gettaggedLogs.
	 */
	private ArrayList<LogData> logDataItems2;
	/**
	 * Created eagerly, while context is static and set only through getInstance(Context) (its
	 * application context). getView needs that call first, and getInstance() keeps the last one.
	 */
	private static LogTaggedDataListAdapter instance = new LogTaggedDataListAdapter();
	private static Context context;

	public LogTaggedDataListAdapter()
	{
		logDataItems 	= new ArrayList<LogData>();
		logDataItems2 	= new ArrayList<LogData>();
	}

	public static LogTaggedDataListAdapter getInstance( Context ctx )
	{
		// Keeps the application context of ctx, not ctx itself, in the static field that every
		// later getView uses.
		context = ctx.getApplicationContext();
		return instance;
	}

	public static LogTaggedDataListAdapter getInstance()
	{
		return instance;
	}

	public ArrayList<LogData> getLogs()
	{
		// Returns the live list, not a copy.
		return logDataItems;
	}

	public ArrayList<LogData> gettaggedLogs()
	{
		return logDataItems2;
	}	
	
	/**
	 * The old list is cleared before being replaced, so lists obtained earlier from getLogs become
	 * empty too. The tagged list is emptied too.
	 */
	public void resetDataSet()
	{
		logDataItems.clear();
		logDataItems = new ArrayList<LogData>();
		logDataItems2.clear();
	}
	
	@Override
	public int getCount()
	{
		return logDataItems.size();
	}

	@Override
	public Object getItem(int position)
	{
		return logDataItems.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	public void addItem(LogData log)
	{
		// Appends without notifying observers; an annotated record goes into both lists, so the
		// two stay in step only when records arrive through here.
		logDataItems.add(log);
		
		if(log.isAnnotation)
		{
			logDataItems2.add(log);
		}
	}

	static class ViewHolderItem
	{

		LinearLayout itemBackground;
		RelativeLayout phBackground;
		RelativeLayout mvBackground;
		RelativeLayout tempBackground;
		RelativeLayout dateBackground;
		RelativeLayout noteBackground;
		RelativeLayout statusBackground;
		// data
		TextView phVal;
		TextView mvVal;
		TextView tempVal;
		TextView dateVal;
		TextView noteVal;
		TextView statusVal;
	}


	@Override
	public View getView( int position, View convertView, ViewGroup parent )
	{
		ViewHolderItem itemHolder = null;

		if( convertView == null )
		{
			// Inflation uses the parent's context, while colors and preferences use the static
			// context.
			LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			convertView = inflater.inflate(R.layout.log_list_item, parent, false);

			itemHolder = new ViewHolderItem();
			itemHolder.itemBackground = (LinearLayout) convertView.findViewById(R.id.item_background);
			itemHolder.phBackground = (RelativeLayout) convertView.findViewById(R.id.ph_background);
			itemHolder.mvBackground = (RelativeLayout) convertView.findViewById(R.id.mv_background);
			itemHolder.tempBackground = (RelativeLayout) convertView.findViewById(R.id.temp_background);
			itemHolder.dateBackground = (RelativeLayout) convertView.findViewById(R.id.date_background);
			itemHolder.noteBackground = (RelativeLayout) convertView.findViewById(R.id.note_background);
			itemHolder.statusBackground = (RelativeLayout) convertView.findViewById(R.id.status_background);
			// data
			itemHolder.phVal = (TextView) convertView.findViewById(R.id.tv_ph);
			itemHolder.mvVal = (TextView) convertView.findViewById(R.id.tv_mv);
			itemHolder.tempVal = (TextView) convertView.findViewById(R.id.tv_temp);
			itemHolder.dateVal = (TextView) convertView.findViewById(R.id.tv_date);
			itemHolder.noteVal = (TextView) convertView.findViewById(R.id.tv_note);
			itemHolder.statusVal = (TextView) convertView.findViewById(R.id.tv_status);

			convertView.setTag(itemHolder);
		}
		else
		{
			itemHolder = (ViewHolderItem) convertView.getTag();
		}

		LogData log = null;

		try
		{
			log = logDataItems.get(position);
		}
		catch(Exception ex)
		{
			// position out of range: fall back to the last item
			if(logDataItems.size()>0)
				log = logDataItems.get(logDataItems.size()-1);
			else return convertView;
		}

		if(log == null)
		{
			return convertView;
		}
		
		// Both values are parsed before any cell is set, so a failure leaves the row's earlier
		// contents in place.
		Float nPh = 0.0f;
		Float nMv = 0.0f;

		try
		{
			nPh = FloatVal.valueOf(log.phVal);
			nMv = FloatVal.valueOf(log.mvVal);
		}
		catch(Exception ex)
		{
			// values that cannot be parsed are not displayed
			return convertView;
		}

		// Annotated records get the activated color across the row; others alternate even and odd
		// colors by position.
		if(log.isAnnotation)
		{
			itemHolder.itemBackground.setBackgroundColor( context.getResources().getColor( R.color.item_activated_text_color ) );
		}
		else
		{
			if ( ( position % 2 ) == 0 )
			{
				itemHolder.itemBackground.setBackgroundColor( context.getResources().getColor( R.color.table_item_even ) );
			}
			else
			{
				itemHolder.itemBackground.setBackgroundColor( context.getResources().getColor( R.color.table_item_odd ) );
			}
		}

		// The out-of-range alarm outranks the user alarm; with neither, color 0 clears the cell so
		// a recycled row drops an earlier alarm color. The mV and temperature cells follow the
		// same order.
		if(log.phRangeExceedAlarm)
		{
			itemHolder.phBackground.setBackgroundColor(context.getResources().getColor(R.color.alarm_out_of_range_color));
		}
		else if(log.userPHAlarm)
		{
			itemHolder.phBackground.setBackgroundColor(context.getResources().getColor(R.color.alarm_color));
		}
		else
		{
			itemHolder.phBackground.setBackgroundColor(0);
		}
		
		if(log.mvRangeExceedAlarm)
		{
			itemHolder.mvBackground.setBackgroundColor(context.getResources().getColor(R.color.alarm_out_of_range_color));
		}
		else if(log.userMVAlarm)
		{
			itemHolder.mvBackground.setBackgroundColor(context.getResources().getColor(R.color.alarm_color));
		}
		else
		{
			itemHolder.mvBackground.setBackgroundColor(0);
		}

		if(log.tempRangeExceedAlarm)
		{
			itemHolder.tempBackground.setBackgroundColor(context.getResources().getColor(R.color.alarm_out_of_range_color));
		}
		else if(log.userTempAlarm)
		{
			itemHolder.tempBackground.setBackgroundColor(context.getResources().getColor(R.color.alarm_color));
		}
		else
		{
			itemHolder.tempBackground.setBackgroundColor(0);
		}

		// Preferences are read on every call, so a changed resolution or temperature setting shows
		// on the next redraw.
		SharedPreferences preference = context.getSharedPreferences("PREFERENCE_DATA", 0);

		// - ph
		int resolutionPH = preference.getInt(
				"RESOLUTION_KEY_PH", 2);

		String phResult = "";
		// pH decimals follow RESOLUTION_KEY_PH, 2 when unset: 1, 2 or 3 digits, and 3 for any
		// other value, e.g. 7.0123 at 2 gives 7.01. String.format uses the default locale, so the
		// decimal mark may be a comma.
		switch (resolutionPH) 
		{
			case 1: // 123.4
			{
				phResult = String.format("%.1f", nPh);
			}
			break;
			case 2: // 12.34
			{
				phResult = String.format("%.2f", nPh);
			}
			break;
			case 3: // 1.234
			{
				phResult = String.format("%.3f", nPh);
			}
			break;
			default:
			{
				phResult = String.format("%.3f", nPh);
			}
			break;
		}

		// - mv
		int resolutionMV = preference.getInt(
				"RESOLUTION_KEY_MV", 1);

		String mvResult = "";

		// Resolution 0 drops the fraction through intValue, which truncates toward zero, so -123.7
		// shows as -123; any other value, including the default 1, shows one decimal, -123.7.
		switch (resolutionMV) 
		{
			case 0: // 1234
			{
				mvResult = String.valueOf(nMv.intValue());
			}
			break;
			case 1: // 123.4
			{
				mvResult = String.format("%.1f", nMv);
			}
			break;
			default: // 123.4
			{
				mvResult = String.format("%.1f", nMv);
			}
			break;
		}

		String tempStr = "";

		// TEMP_KEY true, the default, shows tempVal, and false shows tempF, both with one decimal,
		// e.g. 25.04 gives 25.0.
		if(preference.getBoolean("TEMP_KEY", true))
		{
			tempStr =
					String.format(
							"%.1f", FloatVal.valueOf(log.tempVal));
		}
		else
		{
			tempStr = 
					String.format(
							"%.1f", FloatVal.valueOf(log.tempF));
		}

		itemHolder.phVal.setText(phResult);
		itemHolder.mvVal.setText(mvResult);
		itemHolder.tempVal.setText(tempStr);

		// The converted date is upper-cased before display.
		itemHolder.dateVal.setText(IntervalCalculator.convertToSystemTypeDate(log.date).toUpperCase());

		itemHolder.noteVal.setText(log.note);
		itemHolder.statusVal.setText(log.status);

		return convertView;
	}
}
