/*
 * Builds a PDF table of pH log records for one of two devices and hands the file to a share
 * chooser. onCreate shows the interval fragment in share_logs_action_layout, and onClick swaps it
 * with the all-data-points fragment when the radio buttons change. The entry points createipdf and
 * createipdfinterval, reachable through the static instance(), fill mlogData and mdeviceInfo and
 * read the per-device pH and mV resolution. They then start a background task that calls
 * setupPDFData and PDFTableGenerator and shares the file through a FileProvider URI. deviceCount
 * from the launching intent picks the "device1" or "device2" preference keys.
 */
package com.cymevel.hannalab;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.pdf.PdfDocument;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cymevel.hannalab.model.Device;
import com.cymevel.hannalab.model.LogData;
import com.cymevel.hannalab.pdfboxx.Column;
import com.cymevel.hannalab.pdfboxx.PDFTableGenerator;
import com.cymevel.hannalab.pdfboxx.Table;
import com.cymevel.hannalab.pdfboxx.TableBuilder;
import com.tom_roush.pdfbox.exceptions.COSVisitorException;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

public class ShareLogsActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set in onCreate and returned by instance(), so code holding no reference to this activity
     * can still reach the PDF entry points.
     */
    private static ShareLogsActivity instance;
    public TextView txt_avarage;
    public TextView txt_condition;
    public TextView txt_note;
    public TextView txt_probe_name, txt_probe_model, txt_probe_sn, txt_probe_fm,
            txt_glp, txt_calibration, txt_offset, txt_filename, txt_recorded_at;
    public TextView txt_pageno, txt_pagenum;
    TextView txt_logdata;
    public TextView txt_appname;
    public LinearLayout layout_probeinfo, layout_probedata, layout_logdata, layout_table;
    public ImageView imageView_logo;
    public ImageView imageView_logo1;
    public String pname;
    public PdfDocument document = null;
    LinearLayout LL, LL1;
    TableLayout.LayoutParams tableLayoutParams;
    ArrayList<TableLayout> tableLayouts = new ArrayList<>();
    public String[] column = {"Rec", "Date", "Time", "pH", "mV", "T(\u00B0C)", "Annotated", "Note", "Status"};
    int i = 1;
    int rowcnt = 0;
    ArrayList<LinearLayout> linearLayouts = new ArrayList<>();
    Device mdeviceInfo;
    ArrayList<LogData> mlogData;
    ArrayList<List<LogData>> lists;
    List<LogData> logDatas;
    TextView textView1;
    RadioGroup radio_group_share_logs, radio_group_share_type;
    RadioButton radio_button_all_data_points, getRadio_button_pdf, radio_button_csv, radio_button_interval;
    FragmentTransaction fragmentTransaction;
    FragmentManager fragmentManager;
    ShareIntervalFragment shareIntervalFragment;
    ShareAllDataPointsFragment shareAllDataPointsFragment;
    ProgressBar progrssbar;
    AssetManager mngr;
    private InputStream logoIn;
    private InputStream hannaBlueIn;
    private String deviceCount;
    /**
     * Layout values for the table; setupPDFData passes matching literals (10, 2, 15, 9, A4,
     * portrait) straight to TableBuilder rather than these names.
     */
    private static final float MARGIN = 10;
    private static final float CELL_MARGIN = 2;
    private static final float ROW_HEIGHT = 15;
    private static final float FONT_SIZE = 9;
    private static final PDRectangle PAGE_SIZE = PDRectangle.A4;
    private static final boolean IS_LANDSCAPE = false;

    /**
     * Format string for the pH column; each PDF run replaces it through getPHResolution before its
     * task starts.
     */
    private String phResolution = "%.3f";
    /**
     * 0 means mV values are printed as truncated integers; any other value prints the stored mV
     * string unchanged.
     */
    private int mvResolution = 1;
    /**
     * One progress dialog shared by both tasks and by onPause, which dismisses it and sets it to
     * null.
     */
    ProgressDialog pdia;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_logs);

        radio_group_share_logs = findViewById(R.id.radio_group_share_logs);
        radio_group_share_type = findViewById(R.id.radio_group_share_logs_type);
        radio_button_all_data_points = findViewById(R.id.radio_button_all_data_points);
        radio_button_interval = findViewById(R.id.radio_button_interval);
        // Interval is checked here, so the isChecked test below always holds on creation and the
        // interval fragment is the first one shown.
        radio_button_interval.setChecked(true);
        layout_probeinfo = findViewById(R.id.probeinfo);
        layout_probedata = findViewById(R.id.probedata);
        layout_logdata = findViewById(R.id.logdata);
        layout_table = findViewById(R.id.layouttable);
        imageView_logo = findViewById(R.id.imageView_logo);
        imageView_logo1 = findViewById(R.id.imageView_logo1);
        txt_appname = findViewById(R.id.txt_appname);
        txt_filename = findViewById(R.id.txt_filename);
        txt_recorded_at = findViewById(R.id.txt_recorded_at);
        txt_probe_name = findViewById(R.id.txt_probe_name);
        txt_probe_model = findViewById(R.id.txt_probe_model);
        txt_probe_sn = findViewById(R.id.txt_probe_sn);
        txt_probe_fm = findViewById(R.id.txt_probe_fm);
        txt_glp = findViewById(R.id.txt_glp);
        txt_calibration = findViewById(R.id.txt_calibration);
        txt_offset = findViewById(R.id.txt_offset);
        txt_avarage = findViewById(R.id.txt_average);
        txt_condition = findViewById(R.id.txt_condition);
        txt_note = findViewById(R.id.txt_note);
        txt_pageno = findViewById(R.id.txt_pageno);
        txt_pagenum = findViewById(R.id.txt_pagenum);
        progrssbar = findViewById(R.id.progressBar);

        instance = this;

        radio_button_all_data_points.setOnClickListener(this);
        radio_button_interval.setOnClickListener(this);


        // Without extras deviceCount stays null; the resolution getters switch on it, and a switch
        // or equals on a null string throws NullPointerException, so the intent must carry
        // EXTRAS_DEVICE_COUNT.
        Bundle extra = getIntent().getExtras();
        if (extra != null) {
            deviceCount = extra.getString("EXTRAS_DEVICE_COUNT");
        }
        // Both fragments are created up front, so onClick can swap the same two instances back and
        // forth.
        shareIntervalFragment = ShareIntervalFragment.newInstance(deviceCount);

        shareAllDataPointsFragment = ShareAllDataPointsFragment.newInstance(deviceCount);

        fragmentManager = getSupportFragmentManager();

        fragmentTransaction = fragmentManager.beginTransaction();

        if (radio_button_interval.isChecked()) {

            // The tag lookup skips the add when the fragment manager already holds an "Interval"
            // fragment, for example one it restored itself.
            if (fragmentManager.findFragmentByTag("Interval") == null) {
                fragmentTransaction = fragmentManager.beginTransaction();
                // The other fragment is removed first, in its own commit, so the container ends up
                // holding only one of the two.
                fragmentTransaction.remove(shareAllDataPointsFragment);
                fragmentTransaction.commit();

                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(R.id.share_logs_action_layout, shareIntervalFragment, "Interval");
                fragmentTransaction.commit();
            }
        }

    }

    public static final ShareLogsActivity instance() {
        return instance;
    }

    @Override
    public void onClick(View view) {

        // Each branch swaps only when its target tag is absent, so tapping the already selected
        // button does not stack a second copy of the same fragment.
        switch (view.getId()) {
            case R.id.radio_button_all_data_points:

                if (fragmentManager.findFragmentByTag("All Data Points") == null) {

                    fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.remove(shareIntervalFragment);
                    fragmentTransaction.commit();

                    fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.add(R.id.share_logs_action_layout, shareAllDataPointsFragment, "All Data Points");
                    fragmentTransaction.commit();

                }
                break;

            case R.id.radio_button_interval:
                if (fragmentManager.findFragmentByTag("Interval") == null) {

                    fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.remove(shareAllDataPointsFragment);
                    fragmentTransaction.commit();

                    fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.add(R.id.share_logs_action_layout, shareIntervalFragment, "Interval");
                    fragmentTransaction.commit();

                }
                break;

        }
    }

    /**
     * Cuts the list into consecutive sublists of at most count items: 10 records with count 4 give
     * index ranges [0,4), [4,8) and [8,10). The parts are subList views of _list, so a later
     * structural change to _list invalidates them. count must be positive, because with 0 the
     * index never advances.
     */
    public static <LogData> ArrayList<List<com.cymevel.hannalab.model.LogData>> split(ArrayList<com.cymevel.hannalab.model.LogData> _list, int count) {
        ArrayList<List<com.cymevel.hannalab.model.LogData>> parts = new ArrayList<List<com.cymevel.hannalab.model.LogData>>();
        final int N = _list.size();
        for (int i = 0; i < N; i += count) {
            parts.add(_list.subList(i, Math.min(N, i + count)));
        }
        return parts;
    }

    /**
     * Shares the given records without filtering: it stores them as is, refreshes the resolutions
     * and runs PdfboxGenerationTask, which reads mlogData and mdeviceInfo from the fields.
     */
    public void createipdf(boolean exportCSV, ArrayList<LogData> logData, Device deviceInfo, boolean isShareAll) {
        mlogData = logData;
        mdeviceInfo = deviceInfo;
        phResolution = getPHResolution(getApplicationContext());
        mvResolution = getMVResolution(getApplicationContext());
        PdfboxGenerationTask splug = new PdfboxGenerationTask();
        // Call execute
        splug.execute();

    }

    /**
     * startD and endD are inclusive indexes into mlogData; endD + 1 is used as the exclusive
     * bound, so endD must be below the list size. The parameter mlogData shadows the field, so
     * results are written through this.mlogData.
     */
    public void createipdfinterval(boolean exportCSV, ArrayList<LogData> mlogData, Device deviceInfo, int startD, int endD, boolean isAnnotationData, boolean isShareAll, int timeInterval) {

        mdeviceInfo = deviceInfo;
        phResolution = getPHResolution(getApplicationContext());
        mvResolution = getMVResolution(getApplicationContext());
        ArrayList<LogData> datalist;

        ArrayList<LogData> annotationdatalist = new ArrayList<>();
        // Annotation mode keeps only the annotated records in the range and ignores timeInterval
        // and the status summary.
        if (isAnnotationData == true) {
            int j;
            for (int i = startD; i < endD + 1; i++) {
                j = i;
                if (mlogData.get(j).isAnnotation) {
                    annotationdatalist.add(mlogData.get(j));
                }
            }
            this.mlogData = annotationdatalist;
        } else {
            // A copy of the range, but it holds the caller's LogData objects, not clones.
            datalist = new ArrayList<>(mlogData.subList(startD, endD + 1));
            if (datalist.isEmpty()) {
                Toast.makeText(ShareLogsActivity.this, "There are no records to share.", Toast.LENGTH_SHORT).show();
            } else {
                ArrayList<LogData> datalists = new ArrayList<>();
                String text2 = "";
                int i = 0;
                // Rank of the status held in text2; a lower number is a higher priority, and 16
                // means none seen yet.
                int statusVal = 15;
                boolean firstVal = true;
                for (LogData s : datalist) {
                    // These are the caller's LogData objects, since the copied list holds the same
                    // references; a record that takes the summary note is cloned first, so the
                    // caller's list keeps its notes.
                    LogData logData = datalist.get(i);
                    String statust = logData.status;
                    String noteText = logData.note;
                    // Samples indexes 0, k, 2k and so on for k = timeInterval; with k = 3 records
                    // 0, 3 and 6 are kept, plus any annotated record in between. timeInterval must
                    // not be 0, because the modulo would throw ArithmeticException.
                    if (i % timeInterval == 0) {
                        // text2 carries the top-priority status seen since the previous sampled
                        // record, that record included. For example, with k = 5, where record 2 is
                        // ph_over and record 4 is temp_under, text2 stays the ph_over text (rank 4
                        // beats 7) and becomes the note of record 5. At index 0 nothing has been
                        // collected yet, and firstVal blocks the summary.
                        if (text2.trim().length() > 1 && !firstVal) {
                            // The integer product is below 2000 only when timeInterval is 1 or
                            // less. In that case every record is sampled, so its note is kept and
                            // no summary replaces it.
                            if (timeInterval * 1000 < 2000) {
                                logData.note = noteText;
                            } else {
                                try {
                                    // If clone throws, logData is still the caller's object, and
                                    // the next line overwrites its note.
                                    logData = (LogData) logData.clone();
                                } catch (CloneNotSupportedException e) {
                                    e.printStackTrace();
                                }
                                logData.note = text2;
                            }
                        } else {
                            logData.note = noteText;
                        }
                        datalists.add(logData);
                        // Resetting text2 and setting the rank to 16 after each sampled record
                        // lets any status, even the lowest-ranked, start the next summary.
                        text2 = "";
                        firstVal = false;
                        statusVal = 16;
                    } else {
                        // Annotated records between samples are kept unchanged and never receive a
                        // summary note.
                        if (logData.isAnnotation) {
                            datalists.add(logData);
                        }
                    }
                    // Remember the highest-priority status (lowest statusVal) seen since the last sampled record
                    if (statust.equals(String.valueOf(getResources().getText(R.string.ph_broken)))) {
                        text2 = "* " + getResources().getText(R.string.ph_broken);
                        statusVal = 1;
                    } else if (statust.equals(String.valueOf(getResources().getText(R.string.temp_broken))) && statusVal > 1) {
                        text2 = "* " + getResources().getText(R.string.temp_broken);
                        statusVal = 2;
                    } else if (statust.equals(String.valueOf(getResources().getText(R.string.ph_under))) && statusVal > 2) {
                        text2 = "* " + getResources().getText(R.string.ph_under);
                        statusVal = 3;
                    } else if (statust.equals(String.valueOf(getResources().getText(R.string.ph_over))) && statusVal > 3) {
                        text2 = "* " + getResources().getText(R.string.ph_over);
                        statusVal = 4;
                    } else if (statust.equals(String.valueOf(getResources().getText(R.string.mv_under))) && statusVal > 4) {
                        text2 = "* " + getResources().getText(R.string.mv_under);
                        statusVal = 5;
                    } else if (statust.equals(String.valueOf(getResources().getText(R.string.mv_over))) && statusVal > 5) {
                        text2 = "* " + getResources().getText(R.string.mv_over);
                        statusVal = 6;
                    } else if (statust.equals(String.valueOf(getResources().getText(R.string.temp_under))) && statusVal > 6) {
                        text2 = "* " + getResources().getText(R.string.temp_under);
                        statusVal = 7;
                    } else if (statust.equals(String.valueOf(getResources().getText(R.string.temp_over))) && statusVal > 7) {
                        text2 = "* " + getResources().getText(R.string.temp_over);
                        statusVal = 8;
                    } else if (statust.equals(String.valueOf(getResources().getText(R.string.out_calibration_range))) && statusVal > 8) {
                        text2 = "* " + getResources().getText(R.string.out_calibration_range);
                        statusVal = 9;
                    } else if (statust.equals(String.valueOf(getResources().getText(R.string.high_pH_alarm))) && statusVal > 9) {
                        text2 = "* " + getResources().getText(R.string.high_pH_alarm);
                        statusVal = 10;
                    } else if (statust.equals(String.valueOf(getResources().getText(R.string.low_pH_alarm))) && statusVal > 10) {
                        text2 = "* " + getResources().getText(R.string.low_pH_alarm);
                        statusVal = 11;
                    } else if (statust.equals(String.valueOf(getResources().getText(R.string.high_mv_alarm))) && statusVal > 11) {
                        text2 = "* " + getResources().getText(R.string.high_mv_alarm);
                        statusVal = 12;
                    } else if (statust.equals(String.valueOf(getResources().getText(R.string.low_mv_alarm))) && statusVal > 12) {
                        text2 = "* " + getResources().getText(R.string.low_mv_alarm);
                        statusVal = 13;
                    } else if (statust.equals(String.valueOf(getResources().getText(R.string.high_t_alarm))) && statusVal > 13) {
                        text2 = "* " + getResources().getText(R.string.high_t_alarm);
                        statusVal = 14;
                    } else if (statust.equals(String.valueOf(getResources().getText(R.string.low_t_alarm))) && statusVal > 14) {
                        text2 = "* " + getResources().getText(R.string.low_t_alarm);
                        statusVal = 15;
                    } else if (statust.equals(String.valueOf(getResources().getText(R.string.out_of_cal))) && statusVal > 15) {
                        text2 = "* " + getResources().getText(R.string.out_of_cal);
                        statusVal = 16;
                    }
                    // i follows the for-each position, so datalist.get(i) is the same element as
                    // s.
                    i++;
                }
                this.mlogData = datalists;
            }

        }
        PdfboxGenerationTaski splug = new PdfboxGenerationTaski();
        // Call execute
        splug.execute();

    }

    /**
     * Turns mlogData into a nine-column table of strings, one row per record in list order, and
     * sizes it for an A4 portrait page.
     */
    private Table setupPDFData() {
        SharedPreferences preferenceData = getApplicationContext().getSharedPreferences("PREFERENCE_DATA", 0);
        boolean isTemperatureScaleC = false;
        String str = this.deviceCount;
        int c = -1;
        // Any deviceCount other than "device1" or "device2" leaves c at -1, so isTemperatureScaleC
        // stays false and the Fahrenheit column and values are used.
        switch (str) {
            case "device1":
                c = 0;
                break;
            case "device2":
                c = 1;
                break;
        }
        if (c == 0) {
            isTemperatureScaleC = preferenceData.getBoolean("TEMP_KEY", true);
        } else if (c == 1) {
            isTemperatureScaleC = preferenceData.getBoolean("TEMP_KEY2", true);
        }
        // The column widths add up to 570 points.
        List<Column> columns = new ArrayList<>();
        columns.add(new Column("Rec", 30.0f));
        columns.add(new Column("Date", 65.0f));
        columns.add(new Column("Time", 73f));
        columns.add(new Column("pH", 48.0f));
        columns.add(new Column("mV", 48.0f));
        if (isTemperatureScaleC) {
            columns.add(new Column("T(\u00B0C)", 50.0f));
        } else {
            columns.add(new Column("T(\u00B0F)", 50.0f));
        }
        columns.add(new Column("Annotated", 46.0f));
        columns.add(new Column("Note", 140.0f));
        columns.add(new Column("Status", 70.0f));
        // Equivalent to new String[n][9], where n is the number of records; an empty list gives a
        // table with no rows.
        int[] iArr = {mlogData.size(), 9};
        String[][] recordData = (String[][]) Array.newInstance(String.class, iArr);
        for (int l = 0; l < recordData.length; l++) {
            // The formatted timestamp is split at its first space into a date part and the rest.
            // The rest is split again into the time and whatever follows it, such as an AM/PM
            // marker. The timestamp must contain a space, or sysDate[1] throws
            // ArrayIndexOutOfBoundsException.
            String[] sysDate = IntervalCalculator.convertToSystemTypeDate(mlogData.get(l).getDate()).toUpperCase().split(" ", 2);
            String[] sysTime = sysDate[1].split(" ", 2);
            recordData[l][0] = String.valueOf(l + 1);
            recordData[l][1] = sysDate[0];
            if (sysTime.length >= 2) {
                recordData[l][2] = sysTime[0] + " " + sysTime[1];
                try {
                    // Encoding to ISO-8859-1 turns every character outside Latin-1 into '?'. If
                    // more than four '?' result, count − 4 characters are cut from the end. For
                    // example, a 14-character string with 6 '?' loses its last 2 characters.
                    recordData[l][2] = new String(recordData[l][2].getBytes("ISO-8859-1"), "ISO-8859-1");
                    if (recordData[l][2].contains("?") && recordData[l][2].length() - recordData[l][2].replace("?", "").length() > 4) {
                        int count = recordData[l][2].length() - recordData[l][2].replace("?", "").length();
                        recordData[l][2] = recordData[l][2].substring(0, recordData[l][2].length() - (count - 4));
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else {
                // No marker after the time: only the time part is used, with the same Latin-1
                // handling and trimming.
                recordData[l][2] = sysTime[0];
                try {
                    recordData[l][2] = new String(recordData[l][2].getBytes("ISO-8859-1"), "ISO-8859-1");
                    if (recordData[l][2].contains("?") && recordData[l][2].length() - recordData[l][2].replace("?", "").length() > 4) {
                        int count2 = recordData[l][2].length() - recordData[l][2].replace("?", "").length();
                        recordData[l][2] = recordData[l][2].substring(0, recordData[l][2].length() - (count2 - 4));
                    }
                } catch (UnsupportedEncodingException e2) {
                    e2.printStackTrace();
                }
            }
            // Formatted with the resolution read at task start; with "%.2f" a value of 7.126 is
            // printed as "7.13".
            recordData[l][3] = String.format(this.phResolution, Float.valueOf(FloatVal.valueOf(mlogData.get(l).getPhVal())));
            if (this.mvResolution == 0) {
                Float mvdata = FloatVal.valueOf(mlogData.get(l).getMvVal());
                // intValue truncates toward zero, so −12.7 mV is printed as "-12".
                recordData[l][4] = String.valueOf(mvdata.intValue());
            } else {
                recordData[l][4] = mlogData.get(l).getMvVal();
            }
            // The same flag chose the column header, so the values always match the unit shown.
            if (isTemperatureScaleC) {
                recordData[l][5] = mlogData.get(l).getTempVal();
            } else {
                recordData[l][5] = mlogData.get(l).getTempF();
            }
            // Annotated rows get "*", others a single space so the cell is never empty.
            String annotationStatus = " ";
            if (mlogData.get(l).isAnnotation) {
                annotationStatus = "*";
            }
            recordData[l][6] = annotationStatus;
            try {
                // The note goes through the same Latin-1 round trip, so non-Latin-1 characters
                // become '?'. It falls back to an empty note only on UnsupportedEncodingException.
                recordData[l][7] = new String(mlogData.get(l).getNote().getBytes("ISO-8859-1"), "ISO-8859-1");
            } catch (UnsupportedEncodingException e3) {
                e3.printStackTrace();
                recordData[l][7] = "";
            }
            recordData[l][8] = mlogData.get(l).getStatus();
        }
        // The table height is the A4 page height less 100 points, leaving room above and below the
        // rows.
        float height = ((PAGE_SIZE.getHeight() - 20.0f) - 80.0f) + 0.0f;
        return new TableBuilder().setCellMargin(2.0f).setColumns(columns).setContent(recordData).setHeight(height).setNumberOfRows(recordData.length).setRowHeight(15.0f).setMargin(10.0f).setPageSize(PAGE_SIZE).setLandscape(false).setTextFont(GlobalData.TEXT_FONT).setFontSize(9.0f).build();
    }

    /**
     * Maps the stored pH decimal count to a format: 1 gives "%.1f", 2 gives "%.2f", and any other
     * value gives "%.3f". A missing key defaults to 2. An unknown device keeps 0 and so gets three
     * decimals.
     */
    private String getPHResolution(Context context) {
        int phDecimalPoint = 0;
        SharedPreferences preferenceData = context.getSharedPreferences("PREFERENCE_DATA", 0);
        String str = this.deviceCount;
        int c = -1;
        switch (str) {
            case "device1":
                c = 0;
                break;
            case "device2":
                c = 1;
                break;
        }
        if (c == 0) {
            phDecimalPoint = Integer.valueOf(preferenceData.getInt("RESOLUTION_KEY_PH", 2)).intValue();
        } else if (c == 1) {
            phDecimalPoint = Integer.valueOf(preferenceData.getInt("RESOLUTION_KEY_PH2", 2)).intValue();
        }
        if (phDecimalPoint == 1) {
            return "%.1f";
        }
        if (phDecimalPoint != 2) {
            return "%.3f";
        }
        return "%.2f";
    }

    /**
     * Returns 0 only when the stored mV setting is 0, and 1 for any other value. A missing key
     * defaults to 1, while an unknown device leaves 0 and so prints integer mV. equals on a null
     * deviceCount throws NullPointerException.
     */
    private int getMVResolution(Context context) {
        int mvDecimalPoint = 0;
        SharedPreferences preferenceData = context.getSharedPreferences("PREFERENCE_DATA", 0);
        String str = this.deviceCount;
        int c = -1;
        if (str.equals("device1")) {
            c = 0;
        } else if (str.equals("device2")) {
            c = 1;
        }
        if (c == 0) {
            mvDecimalPoint = Integer.valueOf(preferenceData.getInt("RESOLUTION_KEY_MV", 1)).intValue();
        } else if (c == 1) {
            mvDecimalPoint = Integer.valueOf(preferenceData.getInt("RESOLUTION_KEY_MV2", 1)).intValue();
        }
        if (mvDecimalPoint != 0) {
            return 1;
        }
        return 0;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_share_logs, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    /**
     * Dismissing here keeps the dialog from outliving the window. finish means the activity also
     * closes once another screen, such as the share chooser, covers it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (pdia != null) {

            pdia.dismiss();
            pdia = null;
        }
        finish();
    }

    /**
     * Background PDF build used by createipdfinterval. It reads mlogData and mdeviceInfo when
     * doInBackground runs, so these fields must not change until then.
     */
    public class PdfboxGenerationTaski extends AsyncTask<Void, Void, String> {
        String filename;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is shown on the UI thread and cannot be cancelled by the user or by a
            // touch outside, so it stays up until onPostExecute or onPause dismisses it.
            pdia = new ProgressDialog(ShareLogsActivity.this);
            pdia.setMessage("Creating PDF...");
            pdia.show();
            pdia.setCancelable(false);
            pdia.setCanceledOnTouchOutside(false);

        }

        @Override
        protected String doInBackground(Void... voids) {
            try {
                // The PDFBox Android port needs this init before it loads fonts or other
                // resources.
                PDFBoxResourceLoader.init(getApplicationContext());
                try {
                    mngr = getApplicationContext().getAssets();
                    // The streams are stored in fields and passed to the generator. If opening
                    // fails, the fields keep their previous values, which are null on the first
                    // run, and generation still goes ahead.
                    logoIn = mngr.open("logo_hannah.png");
                    hannaBlueIn = mngr.open("hannablue.jpg");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    PDFTableGenerator gen = new PDFTableGenerator();
                    // Any exception in setupPDFData or the generator is caught and leaves filename
                    // null.
                    filename = gen.generatePDF(ShareLogsActivity.this, setupPDFData(), logoIn, hannaBlueIn, mdeviceInfo, mdeviceInfo.probeName);

                } catch (IOException exc) {
                    exc.printStackTrace();
                } catch (COSVisitorException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return filename;
        }

        @Override
        protected void onPostExecute(String result) {

            // Dismissed before the chooser opens, because the chooser pauses this activity.
            if (pdia != null) {
                // Dismiss the progress dialog before sharing
                pdia.dismiss();
                pdia = null;
            }

            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("application/pdf");
            String to = "";
            sendIntent.putExtra(Intent.EXTRA_EMAIL, to);
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Northwind Data Log");
            sendIntent.putExtra(Intent.EXTRA_TEXT, "Northwind pH Data");
            // No file path means generation failed; the dialog closes and no chooser is shown.
            if (result != null) {
                try {
                    File file = new File(result);
                    // The authority string must match a FileProvider in the manifest.
                    // getUriForFile throws IllegalArgumentException for a file outside its
                    // configured paths, which the catch below absorbs.
                    sendIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(ShareLogsActivity.this, getString(R.string.file_provider), file));
                    Intent intent = Intent.createChooser(sendIntent, "Send File");
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Background PDF build used by createipdf; it runs the same steps as PdfboxGenerationTaski on
     * the unfiltered records.
     */
    public class PdfboxGenerationTask extends AsyncTask<Void, Void, String> {
        String filename;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdia = new ProgressDialog(ShareLogsActivity.this);
            pdia.setMessage("Creating PDF...");
            pdia.show();
            pdia.setCancelable(false);
            pdia.setCanceledOnTouchOutside(false);

        }

        @Override
        protected String doInBackground(Void... voids) {
            try {
                // The PDFBox resources must be initialised before PDFTableGenerator runs.
                PDFBoxResourceLoader.init(getApplicationContext());
                try {
                    mngr = getApplicationContext().getAssets();
                    logoIn = mngr.open("logo_hannah.png");
                    hannaBlueIn = mngr.open("hannablue.jpg");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    PDFTableGenerator gen = new PDFTableGenerator();
                    // Runs setupPDFData on the worker thread; any failure is only printed and
                    // leaves filename null.
                    filename = gen.generatePDF(ShareLogsActivity.this, setupPDFData(), logoIn, hannaBlueIn, mdeviceInfo, mdeviceInfo.probeName);

                } catch (IOException exc) {
                    exc.printStackTrace();
                } catch (COSVisitorException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return filename;
        }

        @Override
        protected void onPostExecute(String result) {

            if (pdia != null) {
                // Dismiss the progress dialog before sharing
                pdia.dismiss();
                pdia = null;
            }

            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("application/pdf");
            String to = "";
            sendIntent.putExtra(Intent.EXTRA_EMAIL, to);
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Northwind Data Log");
            sendIntent.putExtra(Intent.EXTRA_TEXT, "Northwind pH Data");
            // When the result is null, the dialog simply closes and nothing is shared.
            if (result != null) {
                File file = new File(result);
                // This call has no surrounding try, so an exception from getUriForFile or
                // startActivity reaches the caller of onPostExecute.
                sendIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(ShareLogsActivity.this, getString(R.string.file_provider), file));
                Intent intent = Intent.createChooser(sendIntent, "Send File");
                startActivity(intent);
            }
        }
    }
}
