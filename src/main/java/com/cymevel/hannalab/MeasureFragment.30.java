package com.cymevel.hannalab;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import com.cymevel.hannalab.adapter.LogDataListAdapter2;
import com.cymevel.hannalab.model.LogData;
import com.rentavan.charts.DataPoint;
import com.rentavan.charts.ShinobiChart;
import com.rentavan.charts.SimpleDataAdapter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MeasureFragment extends Fragment implements View.OnClickListener, View.OnTouchListener, View.OnLongClickListener {

    ShinobiChart shinobiChart2;

    /**
     * Maps a percentage to a 5% step icon, with upper bounds inclusive: 90 gives battery_90, 91
     * gives battery_95. Only exactly 100 gets battery_100, so 101 or more also gives battery_95,
     * and 0 or below gives battery_0.
     */
    private int getBatteryIconByPercentage(int batteryPercentage) {
        if (batteryPercentage == 100) { //100%
            return R.drawable.battery_100;
        } else if (batteryPercentage > 90) { //above 90%
            return R.drawable.battery_95;
        } else if (batteryPercentage > 85) { //86-90%
            return R.drawable.battery_90;
        } else if (batteryPercentage > 80) { //81-85%
            return R.drawable.battery_85;
        } else if (batteryPercentage > 75) { //76-80%
            return R.drawable.battery_80;
        } else if (batteryPercentage > 70) { //71-75%
            return R.drawable.battery_75;
        } else if (batteryPercentage > 65) { //66-70%
            return R.drawable.battery_70;
        } else if (batteryPercentage > 60) { //61-65%
            return R.drawable.battery_65;
        } else if (batteryPercentage > 55) { //56-60%
            return R.drawable.battery_60;
        } else if (batteryPercentage > 50) { //51-55%
            return R.drawable.battery_55;
        } else if (batteryPercentage > 45) { //46-50%
            return R.drawable.battery_50;
        } else if (batteryPercentage > 40) { //41-45%
            return R.drawable.battery_45;
        } else if (batteryPercentage > 35) { //36-40%
            return R.drawable.battery_40;
        } else if (batteryPercentage > 30) { //31-35%
            return R.drawable.battery_35;
        } else if (batteryPercentage > 25) { //26-30%
            return R.drawable.battery_30;
        } else if (batteryPercentage > 20) { //21-25%
            return R.drawable.battery_25;
        } else if (batteryPercentage > 15) { //16-20%
            return R.drawable.battery_20;
        } else if (batteryPercentage > 10) { //11-15%
            return R.drawable.battery_15;
        } else if (batteryPercentage > 5) { //6-10%
            return R.drawable.battery_10;
        } else if (batteryPercentage > 0) { //1-5%
            return R.drawable.battery_5;
        } else {
            return R.drawable.battery_0;
        }
    }

    // Battery normal value through battery percentage
    // 0% : 0 hour
    // 100%: 530 hours
    // So, 1% : 5.3 hours
    int getBatteryHoursRemaining(int batteryPercentage) {
        // The cast truncates, so 3% gives 15.9 and returns 15, and 100% gives 530.
        return (int) (batteryPercentage * 5.3f);
    }

    private boolean isGraphInitialized2 = false;

    @Override
    public boolean onLongClick(View view) {
        return false;
    }

    private SimpleDataAdapter pHAdapter2, mVAdapter2, tempAdapter2, tempFAdapter2;

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Fills one chart series from the shared log list off the UI thread; each series has its own
     * adapter, so one run adds points to that series only.
     */
    private class UpdateGraph2 extends AsyncTask<Integer, Integer, Integer> {

        boolean isOnlyGraph = false;
        Context context;

        public UpdateGraph2() {
            // Captured once at construction; if the fragment is not attached then, this stays null
            // for the whole task.
            context = getActivity();
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, so old annotations are gone before new
            // points are added; any failure here, such as a chart not yet created, is only logged.
            super.onPreExecute();
            isGraphInitialized2 = false;
            try {
                shinobiChart2.getAnnotationsManager().removeAllAnnotations();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Integer doInBackground(Integer... ints) {
            // ints[0] picks the series: 1 Celsius, 2 Fahrenheit, 3 pH, 4 mV; any other value adds
            // nothing and is still returned as the result.
            switch (ints[0].intValue()) {
                case 1: //Temperature - Centigrade
                    isOnlyGraph = true;
                    addTempCelsius();
                    break;

                case 2: //Temperature - Fahrenheit
                    isOnlyGraph = true;
                    addTempFahrenheit();
                    break;
                case 3: //pH
                    // The pH and mV cases read ints[1], so they must be started with two
                    // arguments; a single argument throws ArrayIndexOutOfBoundsException on the
                    // background thread. Only 1 in ints[1] sets isOnlyGraph.
                    if (ints[1].intValue() == 1) isOnlyGraph = true;
                    addPHValues();
                    break;
                case 4: //mV
                    if (ints[1].intValue() == 1) isOnlyGraph = true;
                    addMVValues();
                    break;

                default:
                    break;
            }
            return ints[0];
        }

        private void addPHValues() {
            // The log size is read again on every pass and each get is guarded, so a list that
            // shrinks during the loop costs points, not the task.
            for (int k = 0; k < LogDataListAdapter2.getInstance().getLogs().size(); k++) {

                //Date and time of the log entry, the current time if it cannot be parsed
                Date witTime = new Date();

                //Creates a date object from the log entry's date string
                //The data format has to match the the format stored.
                SimpleDateFormat dateParser = new SimpleDateFormat(GlobalData.DATABASE_DATE_FORMAT, Locale.getDefault());
                // A failed parse keeps the current time, so the entry is still plotted, just at
                // the moment of plotting rather than its logged time.
                try {
                    // Sets witTime to the log entry's date
                    witTime = dateParser.parse(((LogData) LogDataListAdapter2.getInstance().getLogs().get(k)).getDate());
                } catch (ParseException e) {
                    e.printStackTrace();
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Kept in its own try so a bad value skips only this point and the loop goes on
                // with the next entry.
                try {
                    pHAdapter2.add(new DataPoint(witTime, Float.valueOf(FloatVal.valueOf(((LogData) LogDataListAdapter2.getInstance().getLogs().get(k)).getPhVal()))));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        private void addMVValues() {
            for (int k = 0; k < LogDataListAdapter2.getInstance().getLogs().size(); k++) {

                //Date and time of the log entry, the current time if it cannot be parsed
                Date witTime = new Date();

                //Creates a date object from the log entry's date string
                //The data format has to match the the format stored.
                SimpleDateFormat dateParser = new SimpleDateFormat(GlobalData.DATABASE_DATE_FORMAT, Locale.getDefault());
                try {
                    // Sets witTime to the log entry's date
                    witTime = dateParser.parse(((LogData) LogDataListAdapter2.getInstance().getLogs().get(k)).getDate());
                } catch (ParseException e) {
                    e.printStackTrace();
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    mVAdapter2.add(new DataPoint(witTime, Float.valueOf(FloatVal.valueOf(((LogData) LogDataListAdapter2.getInstance().getLogs().get(k)).getMvVal()))));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        private void addTempCelsius() {
            for (int k = 0; k < LogDataListAdapter2.getInstance().getLogs().size(); k++) {

                //Date and time of the log entry, the current time if it cannot be parsed
                Date witTime = new Date();

                //Creates a date object from the log entry's date string
                //The data format has to match the the format stored.
                SimpleDateFormat dateParser = new SimpleDateFormat(GlobalData.DATABASE_DATE_FORMAT, Locale.getDefault());
                try {
                    // Sets witTime to the log entry's date
                    witTime = dateParser.parse(((LogData) LogDataListAdapter2.getInstance().getLogs().get(k)).getDate());
                } catch (ParseException e) {
                    e.printStackTrace();
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // Unlike pH and mV, temperature values are passed through round with 1 before
                    // plotting.
                    tempAdapter2.add(new DataPoint(witTime, Float.valueOf(round(FloatVal.valueOf(((LogData) LogDataListAdapter2.getInstance().getLogs().get(k)).getTempVal()), 1))));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        private void addTempFahrenheit() {
            for (int k = 0; k < LogDataListAdapter2.getInstance().getLogs().size(); k++) {

                //Date and time of the log entry, the current time if it cannot be parsed
                Date witTime = new Date();

                //Creates a date object from the log entry's date string
                //The data format has to match the the format stored.
                SimpleDateFormat dateParser = new SimpleDateFormat(GlobalData.DATABASE_DATE_FORMAT, Locale.getDefault());
                try {
                    // Sets witTime to the log entry's date
                    witTime = dateParser.parse(((LogData) LogDataListAdapter2.getInstance().getLogs().get(k)).getDate());
                } catch (ParseException e) {
                    e.printStackTrace();
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    tempFAdapter2.add(new DataPoint(witTime, Float.valueOf(round(FloatVal.valueOf(((LogData) LogDataListAdapter2.getInstance().getLogs().get(k)).getTempF()), 1))));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected void onProgressUpdate(Integer... progresses) {
            super.onProgressUpdate(progresses);
        }
    }
}
