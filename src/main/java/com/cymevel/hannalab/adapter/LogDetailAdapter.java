/*
 * Adapts a list of LogData records to rows of the log_list_item layout for an Android list view,
 * showing at most mCount rows so the list can grow in pages through addMoreItems. getView reuses
 * row views through a ViewHolderItem kept in each view's tag. It colors the row and its pH, mV and
 * temperature cells from the record's annotation and alarm flags, and rewrites the decimal mark of
 * the values to match the separator string resource. Stored database dates are turned into the
 * app's date and time format by convertToSystemTypeDate. The list is held by reference, so changes
 * through getLogs, setLogs, addItem or clear show only after the caller triggers a redraw.
 */
package com.cymevel.hannalab.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cymevel.hannalab.GlobalData;
import com.cymevel.hannalab.R;
import com.cymevel.hannalab.model.LogData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class LogDetailAdapter 
	extends BaseAdapter
{
	/**
	 * Upper bound on the rows getCount reports, starting at 120 and raised only by addMoreItems;
	 * records beyond it stay in the list but are not shown.
	 */
	int mCount = 120;
	Context context;
	/**
	 * Output format joining the app date and time patterns with a space, shared by every
	 * convertToSystemTypeDate call.
	 */
	private SimpleDateFormat appTimeFormat = 
			new SimpleDateFormat(
					GlobalData.APP_DATE_FORMAT + " " + GlobalData.APP_TIME_FORMAT);

	ArrayList<LogData> logData;
	
	String SEPARATOR			= "";

	public LogDetailAdapter(Context context) 
	{
		this.context = context;
		logData = new ArrayList<LogData>();
		// Read once here from the seperator string resource; getView compares it to a comma to
		// choose which decimal mark to show.
		SEPARATOR = context.getString(R.string.seperator);
	}

	public ArrayList<LogData> getLogs()
	{
		// Returns the live list, not a copy, so edits through it change what the adapter shows.
		return logData;
	}
	
	public void setLogs(ArrayList<LogData> logData)
	{
		// Replaces the list reference without notifying observers; the mCount cap still applies to
		// the new list.
		this.logData = logData;
	}
	
	@Override
	public int getCount() 
	{
		// Reports the smaller of list size and mCount, e.g. 300 records with mCount 120 give 120
		// rows, while 50 records give 50.
		return (logData.size() <= mCount) ? logData.size() : mCount;
	}

	@Override
	public LogData getItem(int position) 
	{
		return logData.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		// The position doubles as the id, so ids shift when records are inserted or removed.
		return position;
	}

	public void addItem(LogData log)
	{
		// Appends without notifying observers; the caller must refresh the list.
		logData.add(log);
	}

	public void addMoreItems(int count)
	{
		// Raising the cap and notifying lets up to count more rows appear at once, e.g. 120 plus
		// 60 lets up to 180 rows show.
		mCount += count;		
		notifyDataSetChanged();
	}

	/**
	 * Caches a row's child views so a recycled row skips the findViewById lookups.
	 */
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
		
		// A new row is inflated and its holder stored as the tag; a recycled row already carries
		// that holder, which the else branch reads back.
		if (convertView == null)
		{
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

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

		LogData log = logData.get(position);
		// A null record leaves the row as inflated or as last recycled.
		if(log == null) 
			return convertView;
		// Annotated records get the activated color across the whole row; others alternate by
		// position, so row 0 takes the even color and row 1 the odd.
		if(log.isAnnotation)
		{
			itemHolder.itemBackground.setBackgroundColor(context.getResources().getColor(R.color.item_activated_text_color));
		}
		else
		{
			if ( (position % 2) == 0)
			{
				itemHolder.itemBackground.setBackgroundColor(context.getResources().getColor(R.color.table_item_even));
			}
			else
			{
				itemHolder.itemBackground.setBackgroundColor(context.getResources().getColor(R.color.table_item_odd));
			}
		}
		
		// The out-of-range alarm outranks the user alarm; with neither, color 0 clears the cell so
		// a recycled row does not keep an earlier alarm color. The mV and temperature cells follow
		// the same precedence.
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

		// the decimal mark shown depends on the locale's list separator
		if(SEPARATOR.matches(","))
		{
			try
			{
				itemHolder.phVal.setText(log.getPhVal().replace(",", "."));
				itemHolder.mvVal.setText(log.getMvVal().replace(",", "."));
				if(log.status.equals(context.getResources().getText(R.string.temp_broken)))
				{
					itemHolder.tempVal.setText("----");
				}
				else
				{
					itemHolder.tempVal.setText(log.getTempVal().replace(",", "."));
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			// Otherwise points become commas, e.g. "7.01" becomes "7,01"; here the dashed
			// temperature needs both the temp_broken status and isATC.
			try
			{
				itemHolder.phVal.setText(log.getPhVal().replace(".", ","));
				itemHolder.mvVal.setText(log.getMvVal().replace(".", ","));
				if(log.status.equals(context.getResources().getText(R.string.temp_broken))&&log.isATC)
				{
					itemHolder.tempVal.setText("--,-");
				}
				else
				{
					itemHolder.tempVal.setText(log.getTempVal().replace(".", ","));
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		
		itemHolder.dateVal.setText(convertToSystemTypeDate(log.getDate()).toUpperCase());
		itemHolder.noteVal.setText(log.getNote());
		itemHolder.statusVal.setText(log.getStatus());

		return convertView;
	}

	public void clear() 
	{
		// Empties the list in place without notifying observers, so a list obtained from getLogs
		// empties too.
		logData.clear();
	}

 	// db date to system date
 	private String convertToSystemTypeDate(String dbDate)
 	{
 		// A null or empty database date shows as an empty string instead of being parsed.
 		if(dbDate==null||dbDate.length()==0)
 			return "";

 		// The database format is built per call, while the output format is the shared
 		// appTimeFormat field.
 		SimpleDateFormat dbTimeFormat = new SimpleDateFormat(GlobalData.DATABASE_DATE_FORMAT);
		Date date = null;
		try 
		{
			date = dbTimeFormat.parse(dbDate);
		} 
		catch (ParseException e) 
		{
			e.printStackTrace();
		}

		return appTimeFormat.format(date);
 	}
}
