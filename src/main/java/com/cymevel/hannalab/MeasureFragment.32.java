package com.cymevel.hannalab;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import androidx.fragment.app.Fragment;
import com.cymevel.hannalab.adapter.LogDataListAdapter;
import com.cymevel.hannalab.model.LogData;
import com.rentavan.charts.DataPoint;
import com.rentavan.charts.ShinobiChart;
import com.rentavan.charts.SimpleDataAdapter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MeasureFragment extends Fragment implements View.OnClickListener,
        View.OnTouchListener,
        View.OnLongClickListener {

    //chart data
    ShinobiChart shinobiChart;
    private boolean isGraphInitialized = false;
    private SimpleDataAdapter pHAdapter;
    private SimpleDataAdapter mVAdapter;
    private SimpleDataAdapter tempAdapter;
    private SimpleDataAdapter tempFAdapter;

    /**
     * Fills one chart series from the shared log list off the UI thread. onPreExecute runs on the
     * UI thread before doInBackground starts.
     */
    private class UpdateGraph extends AsyncTask<Integer, Integer, Integer>
    {
        boolean isOnlyGraph = false;
        Context context = MeasureFragment.this.getActivity();
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();

            // Cleared before loading so the graph is treated as not ready while the series is
            // refilled.
            isGraphInitialized = false;
            try
            {
                // Removing annotations can throw. The exception is only printed so the series
                // still loads.
                shinobiChart.getAnnotationsManager().removeAllAnnotations();
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
        // params[0]: 1 = temperature in Celsius, 2 = temperature in Fahrenheit, 3 = pH, 4 = mV
        @Override
        protected Integer doInBackground(Integer... params)
        {
            // Cases 3 and 4 also read params[1], so callers must pass two values for pH and mV;
            // one is enough for temperature. Any other value adds no points.
            switch(params[0])
            {
                case 1:
                    isOnlyGraph = true;
                    addTempCelsius();
                    break;
                case 2:
                    isOnlyGraph = true;
                    addTempFahrenheit();
                    break;
                case 3:
                    // params[1] equal to 1 sets isOnlyGraph for pH or mV; temperature always sets
                    // it.
                    if(params[1] == 1) isOnlyGraph = true;
                    addPHValues();

                    break;
                case 4:
                    if(params[1] == 1) isOnlyGraph = true;
                    addMVValues();
                    break;
            }
            // Returns the selector unchanged, so the result tells which series was loaded.
            return params[0];
        }
        private void addPHValues()
        {
            // The list size is read again on each pass and rows are fetched by index from the
            // shared adapter.
            for(int i = 0; i < LogDataListAdapter.getInstance().getLogs().size(); i++)
            {
                // Stays at the current time if the stored date cannot be parsed, so such a row is
                // still plotted, at load time.
                Date tstamp = new Date();
                // A new formatter per row keeps each SimpleDateFormat local to this call instead
                // of shared between threads.
                SimpleDateFormat format = new SimpleDateFormat(GlobalData.DATABASE_DATE_FORMAT);
                try
                {
                    tstamp = format.parse(LogDataListAdapter.getInstance().getLogs().get(i).getDate());
                }
                catch(ParseException e)
                {
                    e.printStackTrace();
                }
                catch(IndexOutOfBoundsException e)
                {
                    e.printStackTrace();
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
                // Caught per row, so one bad value skips only that point and the loop goes on.
                try
                {
                    pHAdapter.add(new DataPoint(tstamp, FloatVal.valueOf(LogDataListAdapter.getInstance().getLogs().get(i).getPhVal())));
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        private void addMVValues()
        {
            for(int i = 0; i < LogDataListAdapter.getInstance().getLogs().size(); i++)
            {
                Date tstamp = new Date();
                SimpleDateFormat format = new SimpleDateFormat(GlobalData.DATABASE_DATE_FORMAT);
                try
                {
                    tstamp = format.parse(LogDataListAdapter.getInstance().getLogs().get(i).getDate());
                }
                catch(ParseException e)
                {
                    e.printStackTrace();
                }
                catch(IndexOutOfBoundsException e)
                {
                    e.printStackTrace();
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
                try
                {
                    mVAdapter.add(new DataPoint(tstamp, FloatVal.valueOf(LogDataListAdapter.getInstance().getLogs().get(i).getMvVal())));
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        private void addTempCelsius()
        {
            for(int i = 0; i < LogDataListAdapter.getInstance().getLogs().size(); i++)
            {
                Date tstamp = new Date();
                SimpleDateFormat format = new SimpleDateFormat(GlobalData.DATABASE_DATE_FORMAT);
                try
                {
                    tstamp = format.parse(LogDataListAdapter.getInstance().getLogs().get(i).getDate());
                }
                catch(ParseException e)
                {
                    e.printStackTrace();
                }
                catch(IndexOutOfBoundsException e)
                {
                    e.printStackTrace();
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
                try
                {
                    // Temperature values pass through round with 1; pH and mV values are added as
                    // converted.
                    tempAdapter.add(new DataPoint(tstamp, round(FloatVal.valueOf(LogDataListAdapter.getInstance().getLogs().get(i).getTempVal()), 1)));
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        private void addTempFahrenheit()
        {
            for(int i = 0; i < LogDataListAdapter.getInstance().getLogs().size(); i++)
            {
                Date tstamp = new Date();
                SimpleDateFormat format = new SimpleDateFormat(GlobalData.DATABASE_DATE_FORMAT);
                try
                {
                    tstamp = format.parse(LogDataListAdapter.getInstance().getLogs().get(i).getDate());
                }
                catch(ParseException e)
                {
                    e.printStackTrace();
                }
                catch(IndexOutOfBoundsException e)
                {
                    e.printStackTrace();
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
                try
                {
                    tempFAdapter.add(new DataPoint(tstamp, round(FloatVal.valueOf(LogDataListAdapter.getInstance().getLogs().get(i).getTempF()), 1)));
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        @Override
        protected void onProgressUpdate(Integer... values)
        {
            super.onProgressUpdate(values);
        }
    }
}
