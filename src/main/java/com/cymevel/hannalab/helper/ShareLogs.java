/*
 * Builds CSV and PDF exports of stored pH, mV and temperature log rows and hands them to Android's
 * share flow. The two shareLogData overloads write one CSV from an in-memory list and open a
 * chooser themselves. shareMultipleLogs opens the SQLite database, reads the sharing preferences
 * and starts one of four AsyncTasks, picked by output type and the IS_MULTIPLE flag. Those tasks
 * read DeviceHistory and LogHistory per log id and thin the rows by a sampling interval, folding
 * the most severe skipped status into a note. They write files through the CSV writers or
 * PDFTableGenerator and pass the share intent to DBListener; progress, database handles, the
 * interval and PDF row data live in shared fields.
 */
package com.cymevel.hannalab.helper;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.cymevel.hannalab.DBListener;
import com.cymevel.hannalab.DataConverter;
import com.cymevel.hannalab.FloatVal;
import com.cymevel.hannalab.GlobalData;
import com.cymevel.hannalab.IntervalCalculator;
import com.cymevel.hannalab.R;
import com.cymevel.hannalab.model.Device;
import com.cymevel.hannalab.model.LogData;
import com.cymevel.hannalab.pdfboxx.Column;
import com.cymevel.hannalab.pdfboxx.PDFTableGenerator;
import com.cymevel.hannalab.pdfboxx.Table;
import com.cymevel.hannalab.pdfboxx.TableBuilder;
import com.tom_roush.pdfbox.exceptions.COSVisitorException;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ShareLogs {

    /**
     * Row cap for the tasks that merge several logs into one file. A row is added while the list
     * size is at most this value, so the list can end with TOTAL_RECORDS + 1 entries. Before each
     * further log the size is checked against it, and once it is over, reading stops and progress
     * is set to 30.
     */
    static final int TOTAL_RECORDS = 10000;
    /**
     * A4 portrait page used by every TableBuilder call here. With MARGIN 7 the usable width is
     * about 595.28 - 14 = 581.28 points, which the column widths must fit: they total 569 points
     * in the merged table and 570 in the per-log table.
     */
    private static final PDRectangle PAGE_SIZE = PDRectangle.A4;
    private static final boolean IS_LANDSCAPE = false;

    private static final float MARGIN = 7;
    /**
     * Row height, font size and cell padding are passed unchanged to every TableBuilder call in
     * this class, together with MARGIN.
     */
    private static final float ROW_HEIGHT = 15;
    private static final float FONT_SIZE = 9;
    private static final float CELL_MARGIN = 2;
    /**
     * Header line written first in every CSV. The constructor replaces it with a label followed by
     * the package version name in parentheses. If the version lookup fails, the text in
     * parentheses is this initial value.
     */
    String AppName = "Acme Meter Beta 5.2";
    final String probeName = "Probe Name: ";
    final String probeModel = "Probe Model: ";
    final String recordedAt = "Recorded At: ";
    final String note = "Note: ";
    final String probeSN = "Probe SN: ";
    final String probeFW = "Probe Firmware: ";
    final String glpDate = "GLP Date: ";
    final String calibrationBuffers = "Calibration Buffers(pH): ";
    final String offset = "Offset: ";
    final String avgSlope = "Average Slope: ";
    final String condition = "Condition: ";
    /**
     * Column separator written between CSV cells, taken from the constructor argument. It also
     * picks the decimal mark for numbers. When it is exactly a comma, decimals are written with
     * dots; for any other separator, dots are turned into commas. This way a comma separator is
     * not also used as the decimal mark.
     */
    String SEPARATOR = ";";
    String _SEPARATOR = ";";
    private Context context;
    private SimpleDateFormat dateFormat;
    /**
     * String.format pattern for pH cells in the shareLogData overloads. It is chosen once in the
     * constructor from preferences and defaults to three decimals.
     */
    private String phResolution = "%.3f";
    /**
     * Holds 1 when the stored mV resolution preference is nonzero, otherwise 0. In a limited
     * share, 0 makes mV cells drop their fraction.
     */
    private int mvResolution = 1;
    /**
     * Progress state shared by all tasks and writers in this class. progress_percentage
     * accumulates across the reading and writing phases of one export. progress_interval is
     * recomputed by each phase as the step per log or per row. shareMultipleLogs resets both to
     * zero before starting a task.
     */
    private double progress_interval = 0;
    private double progress_percentage = 0;
    /**
     * Opened in shareMultipleLogs and closed by the task at the end of its shareLogs. Each
     * database export therefore needs a fresh shareMultipleLogs call to reopen them.
     */
    private SQLiteDatabase database;
    private DatabaseHelper dbHelper;
    /**
     * Receives progress values and the prepared share intent, and gets dismissDialog when no file
     * could be produced.
     */
    private DBListener dbListener;
    /**
     * Selects which preference keys the constructor reads: 1 uses the plain keys and 2 the keys
     * ending in 2. Any other value falls back to three-decimal pH and mV resolution 0.
     */
    int deviceCount = 0;
    SharedPreferences sharedPreferences;
    Device mdeviceInfo;
    /**
     * time_interval holds the TIME_INTERVAL preference. The merged-log tasks use it in
     * milliseconds, after shareMultipleLogs multiplies it by 1000; the per-log tasks use it as a
     * row count. resolution_ph and resolution_mv are decimal counts measured from the first row of
     * the first log in the merged tasks.
     */
    int  time_interval, resolution_ph, resolution_mv;
    ArrayList<String> dnames;
    boolean is_multiple;
    /**
     * Temperature unit of a merged export, taken from the first log. Temperatures of later logs
     * are converted to it, and the merged CSV and PDF temperature headers follow it.
     */
    boolean is_celsius;
    /**
     * When true, the tasks keep only rows flagged as annotations and skip interval sampling
     * entirely.
     */
    boolean annotationOnly;
    boolean temp_celsius;
    /**
     * Row list and device handed from createipdfbox and createipdfbox_concate to the table setup
     * methods through these fields. Each create call must set them before the table is built.
     */
    ArrayList<LogData> mlogData;
    /**
     * Asset manager and the two image streams, opened just before each PDF is generated and passed
     * to PDFTableGenerator.
     */
    AssetManager mngr;
    InputStream in, in2;

    /**
     * Stores the context, date format and separator, then derives the header label and the pH and
     * mV resolutions from preferences. The resolutions stay fixed for the life of this object and
     * are used by the shareLogData overloads. The decimal-mark handling in every writer depends on
     * the separator given here.
     */
    public ShareLogs(Context context, SimpleDateFormat dateFormat, String seperator, int deviceCount) {

        this.context = context;
        this.dateFormat = dateFormat;
        this.SEPARATOR = seperator;
        this._SEPARATOR = context.getString(R.string.seperator);
        this.deviceCount = deviceCount;
        // Needs the context already stored. The header label wraps whatever getVersionName
        // returns, including its fallback.
        AppName = "Acme meter (" + getVersionName(context) + ")";
        phResolution = getPHResolution(context, deviceCount);
        mvResolution = getMVResolution(context, deviceCount);

    }

    /**
     * Returns the installed package's versionName. On NameNotFoundException it prints the stack
     * trace and returns the current AppName instead, so the header then carries the initial label
     * inside the parentheses.
     */
    private String getVersionName(Context context) {
        PackageInfo pInfo = null;
        try {
            pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return AppName;
        }
        return (pInfo != null) ? pInfo.versionName : AppName;
    }

    /**
     * Maps the stored pH resolution for the selected device slot to a format pattern: 0 gives
     * three decimals, 1 gives one and 2 gives two. A missing key reads as 2. A value outside 0..2,
     * or a deviceCount other than 1 or 2, keeps the three-decimal default. Example: a stored 1
     * turns a reading of 7.046 into 7.0.
     */
    private String getPHResolution(Context context, int deviceCount) {

        int resolutionPH = 0;
        SharedPreferences preferences = context.getSharedPreferences("PREFERENCE_DATA", 0);
        switch (deviceCount) {
            case 1:
                resolutionPH = preferences.getInt("RESOLUTION_KEY_PH", 2);
                break;


            case 2:
                resolutionPH = preferences.getInt("RESOLUTION_KEY_PH2", 2);
                break;

        }
        String pHResolution_str = "%.3f";
        switch (resolutionPH) {
            case 0:
                pHResolution_str = "%.3f";
                break;
            case 1:
                pHResolution_str = "%.1f";
                break;
            case 2:
                pHResolution_str = "%.2f";
                break;

        }

        return pHResolution_str;

    }

    /**
     * Reads the mV resolution for the device slot, where a missing key reads as 1, and collapses
     * it to a flag. Any nonzero value returns 1 and zero returns 0. A deviceCount other than 1 or
     * 2 returns 0.
     */
    private int getMVResolution(Context context, int deviceCount) {

        int resolutionMV = 0;
        SharedPreferences preferences = context.getSharedPreferences("PREFERENCE_DATA", 0);
        switch (deviceCount) {
            case 1:
                resolutionMV = preferences.getInt("RESOLUTION_KEY_MV", 1);
                break;
            case 2:
                resolutionMV = preferences.getInt("RESOLUTION_KEY_MV2", 1);
                break;

        }
        return resolutionMV != 0 ? 1 : 0;
    }

    /**
     * Writes every row of logData into one CSV in the app's Documents directory, named after the
     * device model and name. It replaces any earlier file with that name, then opens the share
     * chooser with a FileProvider URI. isTemp picks the Celsius value column, and isLimitedShare
     * only changes how mV is written. Any exception, including a null in an unguarded metadata
     * field, is printed and ends the export without a chooser. The stream is closed in finally
     * either way.
     */
    public void shareLogData(boolean isTemp, ArrayList<LogData> logData, Device deviceInfo, boolean isLimitedShare) {
        FileOutputStream out = null;
        try {
            File file;
            String probeName = "";

            // This local name is what the header's file-name line shows; it joins the model and
            // the display name with a space.
            probeName = deviceInfo.probeType + " " + deviceInfo.probeName;

            File root = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);

            file = new File(root, deviceInfo.probeType + " " + deviceInfo.probeName + ".csv");
            out = new FileOutputStream(file);


            // Metadata block of one "Label: value" line per device field, written ahead of the
            // column header. Both dates pass through IntervalCalculator, so they appear in the
            // system date format.
            out.write(AppName.getBytes());
            out.write("\n".getBytes());
            out.write("File Name: ".getBytes());
            out.write(probeName.getBytes());
            out.write("\n".getBytes());
            out.write("Recorded At: ".getBytes());
            out.write(IntervalCalculator.convertToSystemTypeDate(deviceInfo.recAt).getBytes());

            out.write("\n".getBytes());
            out.write("Probe Name: ".getBytes());
            // The saved older device name (pName) is shown when it has text; otherwise the current
            // probeName is written.
            if(!deviceInfo.pName.isEmpty() && deviceInfo.pName!=null){
                out.write(deviceInfo.pName.getBytes()); //for showing old device name here
            }else{
                out.write(deviceInfo.probeName.getBytes());
            }

            out.write("\n".getBytes());
            out.write("Probe Model: ".getBytes());
            out.write(deviceInfo.probeType.getBytes());

            out.write("\n".getBytes());
            out.write("Probe SN: ".getBytes());
            out.write(deviceInfo.serialNumber.getBytes());

            out.write("\n".getBytes());
            out.write("Probe Firmware: ".getBytes());
            out.write(deviceInfo.firmwareRevision.getBytes());

            out.write("\n".getBytes());
            out.write("GLP Date: ".getBytes());
            out.write(IntervalCalculator.convertToSystemTypeDate(deviceInfo.GLPDate).getBytes());

            out.write("\n".getBytes());
            out.write("Calibration Buffers(pH): ".getBytes());
            // Calibration buffers, offset and slope have their commas turned into dots. Each of
            // these writes has its own try, so a null value only prints a stack trace and leaves
            // the line as just its label. On the condition and note lines, by contrast, a null
            // aborts the whole export.
            try {
                out.write((deviceInfo.calibrationBuffers.replace(",", ".")).getBytes());
            } catch (Exception e) {
                e.printStackTrace();
            }

            out.write("\n".getBytes());
            out.write("Offset: ".getBytes());
            try {
                out.write((deviceInfo.offset.replace(",", ".")).getBytes());
            } catch (Exception e) {
                e.printStackTrace();
            }

            out.write("\n".getBytes());
            out.write("Average Slope: ".getBytes());
            try {
                out.write((deviceInfo.avgSlope.replace(",", ".")).getBytes());
            } catch (Exception e) {
                e.printStackTrace();
            }

            out.write("\n".getBytes());
            out.write("Condition: ".getBytes());
            out.write(deviceInfo.condition.getBytes());

            out.write("\n".getBytes());
            out.write("Note: ".getBytes());
            out.write(deviceInfo.note.getBytes());

            out.write("\n".getBytes());
            // Nine-column header. The temperature title is encoded as Windows-1252, so the degree
            // sign becomes the single byte 0xB0; the other text uses the platform default charset.
            // The title shows C or F from the device's isTempCelsius flag.
            out.write("#Rec".getBytes());
            out.write(SEPARATOR.getBytes());

            out.write("Date".getBytes());
            out.write(SEPARATOR.getBytes());

            out.write("Time".getBytes());
            out.write(SEPARATOR.getBytes());

            out.write("pH".getBytes());
            out.write(SEPARATOR.getBytes());

            out.write("mV".getBytes());
            out.write(SEPARATOR.getBytes());
            if (deviceInfo.isTempCelsius == 1) {
                out.write(("T(\u00B0C)").getBytes("Windows-1252"));
            } else {
                out.write(("T(\u00B0F)").getBytes("Windows-1252"));
            }
            out.write(SEPARATOR.getBytes());

            out.write("Annotated".getBytes());
            out.write(SEPARATOR.getBytes());

            out.write("Note".getBytes());
            out.write(SEPARATOR.getBytes());

            out.write("Status".getBytes());
            out.write("\n".getBytes());

            // Spacer row of empty cells between the column header and the first data row.
            out.write("".getBytes());
            out.write(SEPARATOR.getBytes());

            out.write("".getBytes());
            out.write(SEPARATOR.getBytes());

            out.write("".getBytes());
            out.write(SEPARATOR.getBytes());

            out.write("".getBytes());
            out.write(SEPARATOR.getBytes());

            out.write("".getBytes());
            out.write(SEPARATOR.getBytes());

            out.write("".getBytes());
            out.write(SEPARATOR.getBytes());
            out.write("".getBytes());
            out.write("\n".getBytes());

            // Record numbers start at 1 and count the rows written.
            int row = 1;
            for (LogData logData1 : logData) {
                String is_annotated = "";
                if (logData1.isAnnotation) {
                    is_annotated = "*";
                }
                out.write(String.valueOf(row).getBytes());
                out.write(SEPARATOR.getBytes());

                // The converted timestamp is split at its first space into the date and the rest.
                // The rest is split again and rejoined with one space, so the time cell gets the
                // whole remainder: a value shaped like "D 10:15:30 AM" yields "D" and "10:15:30
                // AM". A timestamp with no space makes the time lookup throw, which ends the
                // export.
                String[] formatted_date = (IntervalCalculator.convertToSystemTypeDate(logData1.getDate().trim())).split(" ", 2);
                out.write(formatted_date[0].getBytes());
                out.write(SEPARATOR.getBytes());

                String[] formatted_time = formatted_date[1].split(" ", 2);
                if (formatted_time.length >= 2) {
                    out.write((formatted_time[0] + " " + formatted_time[1]).getBytes());
                } else {
                    out.write((formatted_time[0]).getBytes());
                }
                out.write(SEPARATOR.getBytes());

                // pH is re-parsed through FloatVal and formatted with the resolution chosen in the
                // constructor; for example, 7.0462 with "%.2f" becomes 7.05. String.format uses
                // the default locale, and the replacement below then forces the decimal mark that
                // matches SEPARATOR.
                String ph_val = String.format(phResolution, Float.valueOf(FloatVal.valueOf(logData1.getPhVal())));

                // matches is a full regex match, so this branch runs only when the separator is
                // exactly ",", and commas then become dots. For any other separator, dots become
                // commas: "7.05" with ";" is written as "7,05".
                if (SEPARATOR.matches(",")) {
                    try {
                        ph_val = ph_val.replace(",", ".");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        ph_val = ph_val.replace(".", ",");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Both branches write the same text, so isLimitedShare does not affect the pH
                // cell.
                if (!isLimitedShare) {
                    out.write(ph_val.getBytes());
                } else {
                    out.write(ph_val.getBytes());
                }

                out.write(SEPARATOR.getBytes());
                // mV is taken as stored in the LogData, without reformatting, and only its decimal
                // mark is adjusted.
                String mvVal = logData1.getMvVal();

                if (SEPARATOR.matches(",")) {
                    try {
                        mvVal = mvVal.replace(",", ".");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        mvVal = mvVal.replace(".", ",");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // In a limited share with mV resolution 0, the value is parsed and cast to int,
                // which drops the fraction toward zero: "125.8" becomes 125 and "-3.6" becomes -3.
                // In every other case the adjusted stored text is written.
                if (!isLimitedShare) {
                    out.write(mvVal.getBytes());
                } else {
                    if (mvResolution == 0) {
                        float ceil_val = Float.valueOf(FloatVal.valueOf(mvVal));
                        String ceil_string = String.valueOf((int) ceil_val);
                        out.write(ceil_string.getBytes());
                    } else {
                        out.write(mvVal.getBytes());
                    }
                }

                out.write(SEPARATOR.getBytes());
                // Celsius text from getTempVal is used when isTemp is set or the device recorded
                // in Celsius; otherwise getTempF supplies the Fahrenheit text. The header was
                // chosen from isTempCelsius alone.
                if (isTemp || deviceInfo.isTempCelsius == 1) {
                    String tempVal = logData1.getTempVal();

                    if (SEPARATOR.matches(",")) {
                        try {
                            tempVal = tempVal.replace(",", ".");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            tempVal = tempVal.replace(".", ",");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    out.write(tempVal.getBytes());
                } else {
                    String tempF = logData1.getTempF();

                    if (SEPARATOR.matches(",")) {
                        try {
                            tempF = tempF.replace(",", ".");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            tempF = tempF.replace(".", ",");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    out.write(tempF.getBytes());
                }
                out.write(SEPARATOR.getBytes());
                // The annotation marker ("*" or empty) is followed by the note and status as
                // stored. They are not quoted, so a separator character inside a note or status
                // starts an extra cell. A null note or status aborts the export.
                out.write(is_annotated.getBytes());
                out.write(SEPARATOR.getBytes());
                out.write(logData1.getNote().getBytes());
                out.write(SEPARATOR.getBytes());
                out.write(logData1.getStatus().getBytes());
                out.write("\n".getBytes());
                row++;
            }

            // The file is closed before its URI is shared, so the receiving app reads the complete
            // content; closeStream in finally then finds it already closed.
            out.close();
            // ACTION_SEND with type application/csv and a single EXTRA_STREAM. The URI comes from
            // the FileProvider authority held in the file_provider string resource, and the
            // chooser is started from the stored context.
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("application/csv");
            share.putExtra(Intent.EXTRA_EMAIL, "");
            share.putExtra(Intent.EXTRA_SUBJECT, "Acme Data Log");
            share.putExtra(Intent.EXTRA_TEXT, "Acme pH Data");
            String path = "" + file;
            File fileWithinMyDir = new File(path);
            share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getString(R.string.file_provider), fileWithinMyDir));
            Intent sharing = Intent.createChooser(share, "Send File");
            context.startActivity(sharing);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeStream(out);
        }

    }

    /**
     * Writes one CSV from the slice of logData from startIndex through endIndex inclusive. It
     * keeps every time_interval-th row plus annotated rows, and with isAnnotated set it writes
     * only the annotated ones. At each kept row after the first, the most severe status seen since
     * the previous kept row can replace the note. The header, cell formatting, file location and
     * chooser match the first overload. An index range outside the list, or a time_interval of 0,
     * throws inside the try, so nothing is shared.
     */
    public void shareLogData(boolean isTemp, ArrayList<LogData> logData, Device deviceInfo, int startIndex, int endIndex, boolean isAnnotated, boolean isLimitedShare, int time_interval) {
        FileOutputStream out = null;
        try {
            File file;
            String probeName = "";

            probeName = deviceInfo.probeType + " " + deviceInfo.probeName;

            File root = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);

            // Same file name as the first overload, so both overloads write to the same file for a
            // given device.
            file = new File(root, deviceInfo.probeType + " " + deviceInfo.probeName + ".csv");
            out = new FileOutputStream(file);


            out.write(AppName.getBytes());
            out.write("\n".getBytes());
            out.write("File Name: ".getBytes());
            out.write(probeName.getBytes());
            out.write("\n".getBytes());
            out.write("Recorded At: ".getBytes());
            out.write(IntervalCalculator.convertToSystemTypeDate(deviceInfo.recAt).getBytes());

            out.write("\n".getBytes());
            out.write("Probe Name: ".getBytes());
            if(!deviceInfo.pName.isEmpty() && deviceInfo.pName!=null){
                out.write(deviceInfo.pName.getBytes()); //for showing old device name here
            }else{
                out.write(deviceInfo.probeName.getBytes());
            }

            out.write("\n".getBytes());
            out.write("Probe Model: ".getBytes());
            out.write(deviceInfo.probeType.getBytes());
            out.write("\n".getBytes());
            out.write("Probe SN: ".getBytes());
            out.write(deviceInfo.serialNumber.getBytes());

            out.write("\n".getBytes());
            out.write("Probe Firmware: ".getBytes());
            out.write(deviceInfo.firmwareRevision.getBytes());

            out.write("\n".getBytes());
            out.write("GLP Date: ".getBytes());
            out.write(IntervalCalculator.convertToSystemTypeDate(deviceInfo.GLPDate).getBytes());

            out.write("\n".getBytes());
            out.write("Calibration Buffers(pH): ".getBytes());
            try {
                out.write((deviceInfo.calibrationBuffers.replace(",", ".")).getBytes());
            } catch (Exception e) {
                e.printStackTrace();
            }

            out.write("\n".getBytes());
            out.write("Offset: ".getBytes());
            try {
                out.write((deviceInfo.offset.replace(",", ".")).getBytes());
            } catch (Exception e) {
                e.printStackTrace();
            }

            out.write("\n".getBytes());
            out.write("Average Slope: ".getBytes());
            try {
                out.write((deviceInfo.avgSlope.replace(",", ".")).getBytes());
            } catch (Exception e) {
                e.printStackTrace();
            }

            out.write("\n".getBytes());
            out.write("Condition: ".getBytes());
            out.write(deviceInfo.condition.getBytes());

            out.write("\n".getBytes());
            out.write("Note: ".getBytes());
            out.write(deviceInfo.note.getBytes());

            out.write("\n".getBytes());
            out.write("#Rec".getBytes());
            out.write(SEPARATOR.getBytes());

            out.write("Date".getBytes());
            out.write(SEPARATOR.getBytes());

            out.write("Time".getBytes());
            out.write(SEPARATOR.getBytes());

            out.write("pH".getBytes());
            out.write(SEPARATOR.getBytes());

            out.write("mV".getBytes());
            out.write(SEPARATOR.getBytes());
            if (deviceInfo.isTempCelsius == 1) {
                out.write(("T(\u00B0C)").getBytes("Windows-1252"));
            } else {
                out.write(("T(\u00B0F)").getBytes("Windows-1252"));
            }
            out.write(SEPARATOR.getBytes());

            out.write("Annotated".getBytes());
            out.write(SEPARATOR.getBytes());

            out.write("Note".getBytes());
            out.write(SEPARATOR.getBytes());

            out.write("Status".getBytes());
            out.write("\n".getBytes());

            out.write("".getBytes());
            out.write(SEPARATOR.getBytes());

            out.write("".getBytes());
            out.write(SEPARATOR.getBytes());

            out.write("".getBytes());
            out.write(SEPARATOR.getBytes());

            out.write("".getBytes());
            out.write(SEPARATOR.getBytes());

            out.write("".getBytes());
            out.write(SEPARATOR.getBytes());

            out.write("".getBytes());
            out.write(SEPARATOR.getBytes());

            out.write("".getBytes());
            out.write(SEPARATOR.getBytes());
            out.write("".getBytes());

            out.write("\n".getBytes());


            // An empty selection falls back to writing the whole list
            ArrayList<LogData> defaultFilteredList = logData;
            // subList(startIndex, endIndex + 1) makes the end inclusive: start 2 and end 5 on a
            // ten-row list select rows 2, 3, 4 and 5. The view is then copied into a list of its
            // own before sampling.
            List<LogData> listIndexed = logData.subList(startIndex, endIndex + 1);
            ArrayList<LogData> askFilteredList = new ArrayList<>(listIndexed);

            // Toast.makeText needs a thread with a Looper, so this overload has to be called from
            // such a thread, for example the main thread.
            if (askFilteredList.isEmpty()) {
                Toast.makeText(context, "There are no records to share.", Toast.LENGTH_SHORT).show();
            } else {
                // Sampling is by position: with time_interval 3 and ten rows, rows 0, 3, 6 and 9
                // are kept. Any annotated row in between is kept too, with its own note. The
                // status ladder runs after each row's keep decision. The summary placed on a kept
                // row therefore describes the rows from the previous kept row up to the row just
                // before it.
                defaultFilteredList = new ArrayList<>();
                int idx = 0;
                boolean isFirst = true;
                String annotated_note = "";
                int status_order = 16;
                for (LogData logData1 : askFilteredList) {
                    LogData logData_new = askFilteredList.get(idx);
                    String status = logData_new.status;
                    String note = logData_new.note;

                    if (idx % time_interval == 0) {
                        // A summary is applied only when it has more than one non-blank character
                        // and a kept row has already been written. For intervals of 2 or more
                        // (time_interval * 1000 >= 2000) it replaces the note. For interval 1 the
                        // row keeps its own note.
                        if (annotated_note.trim().length() > 1 && isFirst == false) {
                            if (time_interval * 1000 >= 2000) {
                                // The summary goes on a copy of the row, so the caller's LogData
                                // keeps its own note.
                                try {
                                    logData_new = (LogData) logData_new.clone();
                                } catch (CloneNotSupportedException e) {
                                    e.printStackTrace();
                                }
                                logData_new.note = annotated_note;
                            } else {
                                logData_new.note = note;
                            }
                        }
                        // Each kept row clears the summary and resets its rank to 16, so the next
                        // window starts empty.
                        defaultFilteredList.add(logData_new);
                        annotated_note = "";
                        status_order = 16;
                        isFirst = false;
                    } else if (logData_new.isAnnotation) {
                        defaultFilteredList.add(logData_new);
                    }
                    // keep the most severe status seen since the last saved record
                    String ph_broken = String.valueOf(context.getResources().getText(R.string.ph_broken));
                    // The status texts are read from resources for every row. A stored status
                    // therefore matches only if it exactly equals the text in the current locale.
                    // A null status throws and ends the export.
                    String temp_broken = String.valueOf(context.getResources().getText(R.string.temp_broken));
                    String ph_under = String.valueOf(context.getResources().getText(R.string.ph_under));
                    String ph_over = String.valueOf(context.getResources().getText(R.string.ph_over));
                    String mv_under = String.valueOf(context.getResources().getText(R.string.mv_under));
                    String mv_over = String.valueOf(context.getResources().getText(R.string.mv_over));
                    String temp_under = String.valueOf(context.getResources().getText(R.string.temp_under));
                    String temp_over = String.valueOf(context.getResources().getText(R.string.temp_over));
                    String out_calibration_range = String.valueOf(context.getResources().getText(R.string.out_calibration_range));
                    String _high_pH_alarm = String.valueOf(context.getResources().getText(R.string.high_pH_alarm));
                    String _low_pH_alarm = String.valueOf(context.getResources().getText(R.string.low_pH_alarm));
                    String _high_mv_alarm = String.valueOf(context.getResources().getText(R.string.high_mv_alarm));
                    String _low_mv_alarm = String.valueOf(context.getResources().getText(R.string.low_mv_alarm));
                    String _high_t_alarm = String.valueOf(context.getResources().getText(R.string.high_t_alarm));
                    String _low_t_alarm = String.valueOf(context.getResources().getText(R.string.low_t_alarm));
                    String out_of_cal = String.valueOf(context.getResources().getText(R.string.out_of_cal));
                    // Severity ladder, where a lower status_order is more severe; it starts at 16
                    // after each kept row. A status replaces the pending summary only when it
                    // outranks the one held, and ph_broken replaces it unconditionally. Example:
                    // mv_over, ph_under and temp_over in one window first give mv_over (6), then
                    // ph_under (3). temp_over needs status_order > 7, so it is ignored. Statuses
                    // not in the list leave the summary unchanged.
                    if (status.equals(ph_broken)) {
                        annotated_note = "* " + context.getResources().getText(R.string.ph_broken);
                        status_order = 1;
                    } else if (status.equals(temp_broken) && status_order > 1) {
                        annotated_note = "* " + context.getResources().getText(R.string.temp_broken);
                        status_order = 2;
                    } else if (status.equals(ph_under) && status_order > 2) {
                        annotated_note = "* " + context.getResources().getText(R.string.ph_under);
                        status_order = 3;
                    } else if (status.equals(ph_over) && status_order > 3) {
                        annotated_note = "* " + context.getResources().getText(R.string.ph_over);
                        status_order = 4;
                    } else if (status.equals(mv_under) && status_order > 4) {
                        annotated_note = "* " + context.getResources().getText(R.string.mv_under);
                        status_order = 5;
                    } else if (status.equals(mv_over) && status_order > 5) {
                        annotated_note = "* " + context.getResources().getText(R.string.mv_over);
                        status_order = 6;
                    } else if (status.equals(temp_under) && status_order > 6) {
                        annotated_note = "* " + context.getResources().getText(R.string.temp_under);
                        status_order = 7;
                    } else if (status.equals(temp_over) && status_order > 7) {
                        annotated_note = "* " + context.getResources().getText(R.string.temp_over);
                        status_order = 8;
                    } else if (status.equals(out_calibration_range) && status_order > 8) {
                        annotated_note = "* " + context.getResources().getText(R.string.out_calibration_range);
                        status_order = 9;
                    } else if (status.equals(_high_pH_alarm) && status_order > 9) {
                        annotated_note = "* " + context.getResources().getText(R.string.high_pH_alarm);
                        status_order = 10;
                    } else if (status.equals(_low_pH_alarm) && status_order > 10) {
                        annotated_note = "* " + context.getResources().getText(R.string.low_pH_alarm);
                        status_order = 11;
                    } else if (status.equals(_high_mv_alarm) && status_order > 11) {
                        annotated_note = "* " + context.getResources().getText(R.string.high_mv_alarm);
                        status_order = 12;
                    } else if (status.equals(_low_mv_alarm) && status_order > 12) {
                        annotated_note = "* " + context.getResources().getText(R.string.low_mv_alarm);
                        status_order = 13;
                    } else if (status.equals(_high_t_alarm) && status_order > 13) {
                        annotated_note = "* " + context.getResources().getText(R.string.high_t_alarm);
                        status_order = 14;
                    } else if (status.equals(_low_t_alarm) && status_order > 14) {
                        annotated_note = "* " + context.getResources().getText(R.string.low_t_alarm);
                        status_order = 15;
                    } else if (status.equals(out_of_cal) && status_order > 15) {
                        annotated_note = "* " + context.getResources().getText(R.string.out_of_cal);
                        status_order = 16;
                    }
                    // idx counts positions within the selected slice, not rows written, so the
                    // modulo above follows slice position.
                    idx++;
                }
            }


            // Writes the sampled rows. With isAnnotated set, rows without the annotation flag are
            // skipped, and since the record number counts only rows written, the numbering stays
            // consecutive.
            int row = 1;
            for (int i = 0; i < defaultFilteredList.size(); i++) {
                String is_annotated = "";
                if (!isAnnotated || defaultFilteredList.get(i).isAnnotation) {

                    if (defaultFilteredList.get(i).isAnnotation) {
                        is_annotated = "*";
                    }
                    // The date and time cells come from the converted timestamp, split at its
                    // first space just as in the first overload.
                    String[] formatted_date = (IntervalCalculator.convertToSystemTypeDate(defaultFilteredList.get(i).getDate())).split(" ", 2);
                    out.write(String.valueOf(row).getBytes());
                    out.write(SEPARATOR.getBytes());

                    out.write(formatted_date[0].getBytes());
                    out.write(SEPARATOR.getBytes());

                    String[] formatted_time = formatted_date[1].split(" ", 2);
                    if (formatted_time.length >= 2) {
                        out.write((formatted_time[0] + " " + formatted_time[1]).getBytes());
                    } else {
                        out.write((formatted_time[0]).getBytes());
                    }
                    out.write(SEPARATOR.getBytes());

                    String ph_val = String.format(phResolution, Float.valueOf(FloatVal.valueOf(defaultFilteredList.get(i).getPhVal())));

                    if (SEPARATOR.matches(",")) {
                        try {
                            ph_val = ph_val.replace(",", ".");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            ph_val = ph_val.replace(".", ",");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (!isLimitedShare) {
                        out.write(ph_val.getBytes());
                    } else {
                        out.write(ph_val.getBytes());
                    }

                    out.write(SEPARATOR.getBytes());
                    String mvVal = defaultFilteredList.get(i).getMvVal();

                    if (SEPARATOR.matches(",")) {
                        try {
                            mvVal = mvVal.replace(",", ".");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            mvVal = mvVal.replace(".", ",");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // mV truncation in a limited share follows the same rule as the first
                    // overload: cast to int when the mV resolution is 0.
                    if (!isLimitedShare) {
                        out.write(mvVal.getBytes());
                    } else {
                        if (mvResolution == 0) {
                            float ceil_val = Float.valueOf(FloatVal.valueOf(mvVal));
                            String ceil_string = String.valueOf((int) ceil_val);
                            out.write(ceil_string.getBytes());
                        } else {
                            out.write(mvVal.getBytes());
                        }
                    }
                    out.write(SEPARATOR.getBytes());

                    // The temperature column choice and its decimal-mark handling match the first
                    // overload.
                    if (isTemp || deviceInfo.isTempCelsius == 1) {
                        String tempVal = defaultFilteredList.get(i).getTempVal();
                        if (SEPARATOR.matches(",")) {
                            try {
                                tempVal = tempVal.replace(",", ".");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                tempVal = tempVal.replace(".", ",");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        out.write(tempVal.getBytes());
                    } else {
                        String tempF = defaultFilteredList.get(i).getTempF();

                        if (SEPARATOR.matches(",")) {
                            try {
                                tempF = tempF.replace(",", ".");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                tempF = tempF.replace(".", ",");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        out.write(tempF.getBytes());
                    }
                    out.write(SEPARATOR.getBytes());
                    out.write(is_annotated.getBytes());
                    out.write(SEPARATOR.getBytes());
                    out.write(defaultFilteredList.get(i).getNote().getBytes());
                    out.write(SEPARATOR.getBytes());
                    out.write(defaultFilteredList.get(i).getStatus().getBytes());
                    out.write("\n".getBytes());
                    row++;
                }
            }

            // Closed before sharing; the intent, type, FileProvider authority and chooser are the
            // same as in the first overload.
            out.close();
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("application/csv");
            share.putExtra(Intent.EXTRA_EMAIL, "");
            share.putExtra(Intent.EXTRA_SUBJECT, "Acme Data Log");
            share.putExtra(Intent.EXTRA_TEXT, "Acme pH Data");
            String path = "" + file;
            File fileWithinMyDir = new File(path);
            share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getString(R.string.file_provider), fileWithinMyDir));
            Intent sharing = Intent.createChooser(share, "Send File");
            context.startActivity(sharing);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeStream(out);
        }
    }

    /**
     * Entry point for database-backed exports. It opens a writable database and reads IS_MULTIPLE,
     * TIME_INTERVAL (default 1) and ANNOTATION_ONLY from the "preference" file. It resets progress
     * and resolutions, then starts one task: isSingleCSV 1 means CSV and any other value means
     * PDF. IS_MULTIPLE merges all logs into one file with time-based sampling; otherwise each log
     * gets its own file with row-count sampling. The task reads these fields on its background
     * thread, so they are set before execute.
     */
    public void shareMultipleLogs(DBListener dbListener, Context context, ArrayList<Integer> log_ids, int isSingleCSV, String startInterval, String endInterval) {
        dbHelper = new DatabaseHelper(context);
        database = dbHelper.getWritableDatabase();
        this.dbListener = dbListener;
        sharedPreferences = context.getSharedPreferences("preference", Context.MODE_PRIVATE);
        is_multiple = sharedPreferences.getBoolean("IS_MULTIPLE", false);
        time_interval = sharedPreferences.getInt("TIME_INTERVAL", 1);
        annotationOnly = sharedPreferences.getBoolean("ANNOTATION_ONLY", false);
        progress_interval = 0;
        progress_percentage = 0;
        resolution_ph = 0;
        resolution_mv = 0;
        // In the merged branches TIME_INTERVAL is treated as seconds and turned into milliseconds
        // (5 becomes 5000), because those tasks compare it with timestamp differences. The per-log
        // branches keep it as a row count.
        if (isSingleCSV == 1) {
            if (is_multiple) {
                time_interval = time_interval * 1000;
                // startInterval and endInterval go to the task as the bounds of its LogHistory
                // date filter.
                new SaveallDataLogs(startInterval, endInterval).execute(log_ids);
            } else {
                new SaveDataLogs(startInterval, endInterval).execute(log_ids);
            }
        } else {
            temp_celsius = context.getSharedPreferences("PREFERENCE_DATA", Context.MODE_PRIVATE).getBoolean("TEMP_KEY", true);
            if (is_multiple) {
                time_interval = time_interval * 1000;
                new SaveallDataLogspdf(startInterval, endInterval).execute(log_ids);
            } else {
                new SaveDataLogspdf(startInterval, endInterval).execute(log_ids);
            }
        }

    }

    /**
     * Merges the selected logs into one PDF. Progress runs from 0 to 30 while logs are read, an
     * equal share per log, then up to 70 while the table is filled, and reaches 100 when the task
     * posts its result. Values go to dbListener directly rather than through publishProgress.
     */
    private class SaveallDataLogspdf extends AsyncTask<ArrayList<Integer>, Integer, Intent> {

        LogStateListener listener;
        String startInterval, endInterval;

        SaveallDataLogspdf(String startInterval, String endInterval) {
            this.startInterval = startInterval;
            this.endInterval = endInterval;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        /**
         * Builds an ACTION_SEND_MULTIPLE intent with subject and text extras and fills it from the
         * first id list. Any further lists passed to execute are ignored.
         */
        @Override
        protected Intent doInBackground(final ArrayList<Integer>... logs) {
            Intent share = new Intent(Intent.ACTION_SEND_MULTIPLE);
            share.setType("plain/text");
            share.putExtra(Intent.EXTRA_EMAIL, "");
            share.putExtra(Intent.EXTRA_SUBJECT, "Acme Data Log");
            share.putExtra(Intent.EXTRA_TEXT, "Acme pH Data");
            return shareLogs(logs[0], share);
        }

        /**
         * Reads every log id in order into one list. A single Device is reused: its metadata comes
         * from the first log, and later logs only fill the note when the first log left it blank.
         * isTempCelsius is updated per log so rows can be converted to the first log's unit.
         * savingTime, the pending summary and its rank carry over from one log to the next, so
         * sampling continues across log boundaries.
         */
        private Intent shareLogs(ArrayList<Integer> log_ids, Intent intent) {
            Device deviceInfo = new Device();
            ArrayList<Uri> uris = new ArrayList<>();
            ArrayList<LogData> logDataList1 = new ArrayList<>();
            // Reading takes the first 30% of progress. With 4 logs each one adds 7.5, which shows
            // as 7, 15, 22 and 30 after the int cast.
            progress_interval = 30.0 / (log_ids.size() + 0.0);
            String annotated_note = "";
            long savingTime = 0L;
            int logDataCount = 0;
            int status_order = 16;
            for (int pos = 0; pos < log_ids.size(); pos++) {
                Log.e("FILE", "" + pos);
                // Before another log is read, stop once the merged list has grown past
                // TOTAL_RECORDS and show 30% as if reading were complete.
                if (logDataList1.size() > TOTAL_RECORDS) {
                    progress_percentage = 30;
                    dbListener.updateDialogProgress((int) progress_percentage);
                    break;
                }
                // The id is written into the SQL text as a quoted literal. The ORDER BY compares
                // equal ids, so it does not decide which of the returned rows comes first.
                String sql = "select * from DeviceHistory where id" + " = '" + String.valueOf(log_ids.get(pos)) + "' order by id DESC";

                Cursor deviceLog = database.rawQuery(sql, null);

                // Expects at least one DeviceHistory row for every id. With none, moveToFirst
                // fails and the getInt below throws out of doInBackground.
                deviceLog.moveToFirst();

                // Updated for every log, so the conversion below compares each log's recorded unit
                // with the export unit taken from the first log.
                deviceInfo.isTempCelsius = deviceLog.getInt(deviceLog.getColumnIndex(("IS_CELSIUS")));

                // Metadata comes from the first log only. The do-while visits every DeviceHistory
                // row for that id and each one overwrites the fields, so the last row returned
                // wins. A non-blank aliasName takes the place of deviceName, and a null
                // olddeviceName becomes an empty string.
                if (pos == 0) {
                    do {
                        deviceLog.getInt(deviceLog.getColumnIndex(("id")));
                        String probeName = deviceLog.getString(deviceLog.getColumnIndex(("deviceName")));
                        String pName = deviceLog.getString(deviceLog.getColumnIndex(("olddeviceName")));
                        String aliasName = deviceLog.getString(deviceLog.getColumnIndex(("aliasName")));

                        if (aliasName != null && aliasName.trim().length() > 0) {
                            deviceInfo.probeName = aliasName;
                        } else {
                            deviceInfo.probeName = probeName;
                        }
                        deviceInfo.pName = pName;
                        if (deviceInfo.pName == null)
                            deviceInfo.pName = "";   /*Avoid null pointer*/

                        deviceInfo.serialNumber = deviceLog.getString(deviceLog.getColumnIndex(("probeSN")));
                        deviceInfo.firmwareRevision = deviceLog.getString(deviceLog.getColumnIndex(("probeFW")));
                        deviceInfo.probeType = deviceLog.getString(deviceLog.getColumnIndex(("probeModel")));
                        deviceInfo.GLPDate = deviceLog.getString(deviceLog.getColumnIndex(("glpDate")));
                        deviceInfo.calibrationBuffers = deviceLog.getString(deviceLog.getColumnIndex(("calibrationBuffers")));
                        deviceInfo.offset = deviceLog.getString(deviceLog.getColumnIndex(("offset")));
                        deviceInfo.avgSlope = deviceLog.getString(deviceLog.getColumnIndex(("avgSlope")));
                        deviceInfo.condition = deviceLog.getString(deviceLog.getColumnIndex(("condition")));

                        deviceInfo.note = deviceLog.getString(deviceLog.getColumnIndex(("note")));
                        deviceInfo.recAt = deviceLog.getString(deviceLog.getColumnIndex(("recordTime")));
                        deviceInfo.isTempCelsius = deviceLog.getInt(deviceLog.getColumnIndex(("IS_CELSIUS")));
                        // Sets the temperature unit of the whole merged export from the first log.
                        is_celsius = deviceInfo.isTempCelsius == 1 ? true : false;
                    } while (deviceLog.moveToNext());
                    deviceLog.close();
                    String queryIndividual;

                    // The resolution is inferred from one stored row of the first log by counting
                    // digits after the decimal point, with commas first turned into dots: "7,053"
                    // gives 3 and "125.3" gives 1. A value without a point makes substring(-1)
                    // throw, as does a missing row. The catch leaves the remaining resolution at
                    // 0, which later means three pH decimals and no mV decimals.
                    queryIndividual = "select pH,mV from LogHistory where id" + " = '" + String.valueOf(log_ids.get(pos)) + "'" + " limit 1";

                    Cursor curIndividual = database.rawQuery(queryIndividual, null);
                    curIndividual.moveToNext();
                    try {
                        String phValIndividual = curIndividual.getString(curIndividual.getColumnIndex("pH")).replace(",", ".");
                        String mvValIndividual = curIndividual.getString(curIndividual.getColumnIndex("mV")).replace(",", ".");
                        int index = phValIndividual.indexOf(".");
                        String phValues = phValIndividual.substring(index);
                        resolution_ph = phValues.replace(".", "").length();/*number of decimal digits*/
                        mvValIndividual = mvValIndividual.substring(mvValIndividual.indexOf("."));
                        resolution_mv = mvValIndividual.replace(".", "").length();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    curIndividual.close();
                    // Resets the row counter that lets the sampling below recognise the very first
                    // row of the export.
                    logDataCount = 0;
                } else if (deviceInfo.note == null || deviceInfo.note.trim().length() < 1) {
                    deviceLog.moveToFirst();
                    deviceInfo.note = deviceLog.getString(deviceLog.getColumnIndex(("note")));
                    deviceLog.close();
                } else {
                    deviceLog.close();
                }


                String queryLogs;

                // Selects the rows of this log inside the requested window; datetime(?) normalises
                // both bounds and BETWEEN includes both ends. Empty bound strings make datetime
                // return NULL, so then no rows match. The time-based sampling below depends on
                // rows arriving in ascending date order, as the query sets no ORDER BY.
                queryLogs = "select * from LogHistory where id" + " = '" + String.valueOf(log_ids.get(pos)) + "'" + " AND date BETWEEN datetime(?) AND datetime(?)";

                Cursor curLogs = database.rawQuery(queryLogs, new String[]{String.valueOf(startInterval), String.valueOf(endInterval)});
                while (curLogs.moveToNext()) {
                    String phVal = curLogs.getString(curLogs.getColumnIndex("pH"));
                    String mvVal = curLogs.getString(curLogs.getColumnIndex("mV"));
                    // Temperature is re-parsed through FloatVal and formatted to one decimal with
                    // the default locale before any unit conversion.
                    String temperature = String.format("%.1f", Float.valueOf(FloatVal.valueOf(curLogs.getString(curLogs.getColumnIndex("temperature")))));

                    String recordedTime = curLogs.getString(curLogs.getColumnIndex("date"));
                    String note = curLogs.getString(curLogs.getColumnIndex("note"));
                    String status = curLogs.getString(curLogs.getColumnIndex("status"));

                    // Each flag column counts as true only when it holds exactly 1; any other
                    // value gives false.
                    int isAnnotation = curLogs.getInt(curLogs.getColumnIndex("annotation"));
                    boolean annotationPH;
                    if (isAnnotation == 1) {
                        annotationPH = true;
                    } else {
                        annotationPH = false;
                    }

                    isAnnotation = curLogs.getInt(curLogs.getColumnIndex("user_ph_Alarm"));
                    boolean userPhAlarm;
                    if (isAnnotation == 1) {
                        userPhAlarm = true;
                    } else {
                        userPhAlarm = false;
                    }

                    isAnnotation = curLogs.getInt(curLogs.getColumnIndex("user_mV_Alarm"));
                    boolean userMvAlarm;
                    if (isAnnotation == 1) {
                        userMvAlarm = true;
                    } else {
                        userMvAlarm = false;
                    }

                    isAnnotation = curLogs.getInt(curLogs.getColumnIndex("user_temp_Alarm"));
                    boolean userTempAlarm;
                    if (isAnnotation == 1) {
                        userTempAlarm = true;
                    } else {
                        userTempAlarm = false;
                    }

                    isAnnotation = curLogs.getInt(curLogs.getColumnIndex("ph_range_exceeded"));
                    boolean phRangeExceeded;
                    if (isAnnotation == 1) {
                        phRangeExceeded = true;
                    } else {
                        phRangeExceeded = false;
                    }

                    isAnnotation = curLogs.getInt(curLogs.getColumnIndex("mv_range_exceeded"));
                    boolean mvRangeExceeded;
                    if (isAnnotation == 1) {
                        mvRangeExceeded = true;
                    } else {
                        mvRangeExceeded = false;
                    }

                    isAnnotation = curLogs.getInt(curLogs.getColumnIndex("temp_range_exceeded"));
                    boolean tempRangeExceeded;
                    if (isAnnotation == 1) {
                        tempRangeExceeded = true;
                    } else {
                        tempRangeExceeded = false;
                    }

                    // Row time in epoch milliseconds, compared with savingTime by the sampling
                    // below.
                    long logTime = IntervalCalculator.convertToDateFromSystemDate(recordedTime).getTime();
                    String ph;

                    // pH and mV are re-formatted to the inferred resolution. resolution_ph 1 or 2
                    // gives that many decimals and anything else gives three. resolution_mv 1
                    // gives one decimal and any other value none, so an inferred 2 (from "125.30")
                    // is written as "125".
                    if (resolution_ph == 1) {
                        ph = String.format("%.1f", Float.valueOf(FloatVal.parseFloat(phVal)));
                    } else if (resolution_ph == 2) {
                        ph = String.format("%.2f", Float.valueOf(FloatVal.parseFloat(phVal)));
                    } else {
                        ph = String.format("%.3f", Float.valueOf(FloatVal.parseFloat(phVal)));
                    }


                    String mv = resolution_mv == 1
                            ? String.format("%.1f", Float.valueOf(FloatVal.parseFloat(mvVal)))
                            : String.format("%.0f", Float.valueOf(FloatVal.parseFloat(mvVal)));

                    // Converts each row into the first log's unit through DataConverter and
                    // re-formats it to one decimal. A Fahrenheit log inside a Celsius export
                    // becomes Celsius, and a Celsius log inside a Fahrenheit export becomes
                    // Fahrenheit. Rows already in the export unit stay as formatted.
                    if (is_celsius) {
                        if (deviceInfo.isTempCelsius != 1) {  //convert temperature celsius
                            float float_celsius = DataConverter.convertToCelsius(Float.valueOf(FloatVal.parseFloat(temperature)));
                            temperature = String.valueOf(String.format("%.1f", float_celsius));
                        }
                    } else if (deviceInfo.isTempCelsius == 1) {
                        float float_fahrenheit = DataConverter.convertToTempFahrenheit(Float.valueOf(FloatVal.parseFloat(temperature)));
                        temperature = String.valueOf(String.format("%.1f", float_fahrenheit));
                    }
                    // Time-based sampling, skipped when annotationOnly keeps only annotated rows.
                    // The first row of the export is kept and sets savingTime one interval later.
                    // A later row advances savingTime by one interval and is kept only when the
                    // interval is exactly 1000 ms. A row exactly at savingTime is kept with the
                    // pending summary, and an earlier row is kept only if annotated. Example with
                    // 5000 ms and one row per second from t: t is kept, t+1 to t+4 are dropped
                    // unless annotated, t+5 is kept, and the next target is t+10.
                    if (logDataList1.size() <= TOTAL_RECORDS) {
                        if (annotationOnly) {
                            if (annotationPH) {
                                LogData data = new LogData(ph, mv, temperature, recordedTime, note, status, userPhAlarm, userMvAlarm, userTempAlarm, annotationPH, phRangeExceeded, mvRangeExceeded, tempRangeExceeded);
                                // contains relies on LogData.equals to skip a row already in the
                                // list, and it scans the whole list each time.
                                if (!logDataList1.contains(data)) {
                                    logDataList1.add(data);
                                }

                            }
                        } else if (pos == 0 && logDataCount == 0) {
                            LogData data = new LogData(ph, mv, temperature, recordedTime, note, status, userPhAlarm, userMvAlarm, userTempAlarm, annotationPH, phRangeExceeded, mvRangeExceeded, tempRangeExceeded);
                            if (!logDataList1.contains(data)) {
                                logDataList1.add(data);
                            }
                            // savingTime is set from the first row only. Later logs inherit it, so
                            // rows of a later log that fall before it are dropped unless
                            // annotated.
                            savingTime = (IntervalCalculator.convertToDateFromSystemDate(recordedTime).getTime()) + time_interval;
                        } else if (savingTime < logTime) {
                            savingTime = savingTime + time_interval;
                            if (time_interval == 1000) {
                                LogData data = new LogData(ph, mv, temperature, recordedTime, note, status, userPhAlarm, userMvAlarm, userTempAlarm, annotationPH, phRangeExceeded, mvRangeExceeded, tempRangeExceeded);
                                if (!logDataList1.contains(data)) {
                                    logDataList1.add(data);
                                }
                            }
                        } else if (savingTime == logTime) {
                            // The summary replaces the row's own note only for intervals of 2000
                            // ms or more, and only when it has more than one non-blank character.
                            // After the row is kept, the summary and its rank are cleared.
                            if (annotated_note.trim().length() > 1 && time_interval >= 2000) {
                                note = annotated_note;
                            }
                            LogData data = new LogData(ph, mv, temperature, recordedTime, note, status, userPhAlarm, userMvAlarm, userTempAlarm, annotationPH, phRangeExceeded, mvRangeExceeded, tempRangeExceeded);
                            if (!logDataList1.contains(data)) {
                                logDataList1.add(data);
                            }
                            savingTime = savingTime + time_interval;
                            annotated_note = "";
                            status_order = 16;
                        } else if (annotationPH) // annotation on
                        {
                            LogData data = new LogData(ph, mv, temperature, recordedTime, note, status, userPhAlarm, userMvAlarm, userTempAlarm, annotationPH, phRangeExceeded, mvRangeExceeded, tempRangeExceeded);
                            if (!logDataList1.contains(data)) {
                                logDataList1.add(data);
                            }
                        }
                        // Counts rows considered while under the cap, which stops the first-row
                        // branch from firing again.
                        logDataCount++;
                    }

                    // keep the most severe status seen since the last saved record
                    String ph_broken = String.valueOf(context.getResources().getText(R.string.ph_broken));
                    String temp_broken = String.valueOf(context.getResources().getText(R.string.temp_broken));
                    String ph_under = String.valueOf(context.getResources().getText(R.string.ph_under));
                    String ph_over = String.valueOf(context.getResources().getText(R.string.ph_over));
                    String mv_under = String.valueOf(context.getResources().getText(R.string.mv_under));
                    String mv_over = String.valueOf(context.getResources().getText(R.string.mv_over));
                    String temp_under = String.valueOf(context.getResources().getText(R.string.temp_under));
                    String temp_over = String.valueOf(context.getResources().getText(R.string.temp_over));
                    String out_calibration_range = String.valueOf(context.getResources().getText(R.string.out_calibration_range));
                    String _high_pH_alarm = String.valueOf(context.getResources().getText(R.string.high_pH_alarm));
                    String _low_pH_alarm = String.valueOf(context.getResources().getText(R.string.low_pH_alarm));
                    String _high_mv_alarm = String.valueOf(context.getResources().getText(R.string.high_mv_alarm));
                    String _low_mv_alarm = String.valueOf(context.getResources().getText(R.string.low_mv_alarm));
                    String _high_t_alarm = String.valueOf(context.getResources().getText(R.string.high_t_alarm));
                    String _low_t_alarm = String.valueOf(context.getResources().getText(R.string.low_t_alarm));
                    String out_of_cal = String.valueOf(context.getResources().getText(R.string.out_of_cal));
                    // Same severity ladder as in shareLogData. It runs for every row read,
                    // including dropped rows and rows beyond the cap, and its state is not reset
                    // between logs.
                    if (status.equals(ph_broken)) {
                        annotated_note = "* " + context.getResources().getText(R.string.ph_broken);
                        status_order = 1;
                    } else if (status.equals(temp_broken) && status_order > 1) {
                        annotated_note = "* " + context.getResources().getText(R.string.temp_broken);
                        status_order = 2;
                    } else if (status.equals(ph_under) && status_order > 2) {
                        annotated_note = "* " + context.getResources().getText(R.string.ph_under);
                        status_order = 3;
                    } else if (status.equals(ph_over) && status_order > 3) {
                        annotated_note = "* " + context.getResources().getText(R.string.ph_over);
                        status_order = 4;
                    } else if (status.equals(mv_under) && status_order > 4) {
                        annotated_note = "* " + context.getResources().getText(R.string.mv_under);
                        status_order = 5;
                    } else if (status.equals(mv_over) && status_order > 5) {
                        annotated_note = "* " + context.getResources().getText(R.string.mv_over);
                        status_order = 6;
                    } else if (status.equals(temp_under) && status_order > 6) {
                        annotated_note = "* " + context.getResources().getText(R.string.temp_under);
                        status_order = 7;
                    } else if (status.equals(temp_over) && status_order > 7) {
                        annotated_note = "* " + context.getResources().getText(R.string.temp_over);
                        status_order = 8;
                    } else if (status.equals(out_calibration_range) && status_order > 8) {
                        annotated_note = "* " + context.getResources().getText(R.string.out_calibration_range);
                        status_order = 9;
                    } else if (status.equals(_high_pH_alarm) && status_order > 9) {
                        annotated_note = "* " + context.getResources().getText(R.string.high_pH_alarm);
                        status_order = 10;
                    } else if (status.equals(_low_pH_alarm) && status_order > 10) {
                        annotated_note = "* " + context.getResources().getText(R.string.low_pH_alarm);
                        status_order = 11;
                    } else if (status.equals(_high_mv_alarm) && status_order > 11) {
                        annotated_note = "* " + context.getResources().getText(R.string.high_mv_alarm);
                        status_order = 12;
                    } else if (status.equals(_low_mv_alarm) && status_order > 12) {
                        annotated_note = "* " + context.getResources().getText(R.string.low_mv_alarm);
                        status_order = 13;
                    } else if (status.equals(_high_t_alarm) && status_order > 13) {
                        annotated_note = "* " + context.getResources().getText(R.string.high_t_alarm);
                        status_order = 14;
                    } else if (status.equals(_low_t_alarm) && status_order > 14) {
                        annotated_note = "* " + context.getResources().getText(R.string.low_t_alarm);
                        status_order = 15;
                    } else if (status.equals(out_of_cal) && status_order > 15) {
                        annotated_note = "* " + context.getResources().getText(R.string.out_of_cal);
                        status_order = 16;
                    }

                }

                curLogs.close();
                // One progress step for each log read.
                progress_percentage += progress_interval;
                dbListener.updateDialogProgress((int) progress_percentage);
            }

            if (logDataList1.size() > 0)
            {
                try {
                    // Opens the two image assets just before the PDF is generated. If opening
                    // fails, the trace is printed and the streams keep whatever they held before.
                    mngr = context.getAssets();
                    in = mngr.open("logo_hannah.png");
                    in2 = mngr.open("hannablue.jpg");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // All rows go into a single PDF, numbered as file 0.
                Uri uri = createipdfbox_concate(logDataList1, deviceInfo, 0);
                if (uri != null) {
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    uris.add(uri);
                }
            } else {
                Log.e("ASYNC TASK", "URI Not prepared");
            }
            // Both database handles are closed here whether or not a file was produced.
            database.close();
            dbHelper.close();
            // A prepared URI is returned inside an EXTRA_STREAM list. Otherwise the dialog is
            // dismissed and null is returned, which onPostExecute turns into a no-data toast.
            if (uris.size() > 0) {
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);

                return intent;
            } else {
                dbListener.dismissDialog();
            }


            return null;
        }

        /**
         * Publishes the list and device through mlogData and mdeviceInfo, which
         * setupPDFData_concate reads, then asks PDFTableGenerator for the merged PDF and returns
         * its FileProvider URI. An empty saved device name is replaced with the current name
         * before it is passed to the generator. An IOException or COSVisitorException prints a
         * trace and returns null, so nothing is shared.
         */
        public Uri createipdfbox_concate(ArrayList<LogData> logData, Device deviceInfo, int filecount) {

            mlogData = logData;
            mdeviceInfo = deviceInfo;

            if (mdeviceInfo.pName.isEmpty() || mdeviceInfo.pName == null) {
                mdeviceInfo.pName = mdeviceInfo.probeName;  /*Avoid null pointer*/
            }
            try {
                File pdfFile = new PDFTableGenerator().generatePDFmultipleConcate(dbListener, context, setupPDFData_concate(), in, in2, mdeviceInfo, mdeviceInfo.pName, filecount);
                return FileProvider.getUriForFile(context, context.getString(R.string.file_provider), pdfFile);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (COSVisitorException e) {
                e.printStackTrace();
            }

            return null;
        }


        private Table setupPDFData() {

            List<Column> columns = new ArrayList<>();
            columns.add(new Column("Rec", 30));
            columns.add(new Column("Date", 65));
            columns.add(new Column("Time", 73));
            columns.add(new Column("pH", 48));
            columns.add(new Column("mV", 48));
            if (mdeviceInfo.isTempCelsius == 1) {
                columns.add(new Column("T(\u00B0C)", 50));
            } else {
                columns.add(new Column("T(\u00B0F)", 50));
            }
            columns.add(new Column("Annotated", 45));
            columns.add(new Column("Note", 135));
            columns.add(new Column("Status", 75));

            String[][] data = new String[mlogData.size()][9];
            for (int i = 0; i < data.length; i++) {
                //0 rec
                //1 date
                //2 time
                //3 pH
                //4 mv
                // 5 temp
                // 6 annotation
                //7 note
                //8 status
                String[] date_time = IntervalCalculator.convertToSystemTypeDate(mlogData.get(i).getDate()).toUpperCase().split(" ");
                data[i][0] = String.valueOf(i + 1);
                data[i][1] = date_time[0];
                if (date_time.length > 2) {
                    data[i][2] = date_time[1] + " " + date_time[2];
                } else {
                    data[i][2] = date_time[1];
                }
                data[i][3] = mlogData.get(i).getPhVal();
                data[i][4] = mlogData.get(i).getMvVal();
                data[i][5] = mlogData.get(i).getTempVal();
                data[i][6] = " ";
                if (mlogData.get(i).isAnnotation)
                    data[i][6] = "*";

                byte[] notesBytes;
                try {
                    notesBytes = mlogData.get(i).getNote().getBytes("ISO-8859-1");
                    data[i][7] = new String(notesBytes, "ISO-8859-1");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    data[i][7] = "";
                }

                data[i][8] = mlogData.get(i).getStatus();

            }

            float tableHeight = PAGE_SIZE.getHeight() - MARGIN * 2 - 80;
            return new TableBuilder()
                    .setCellMargin(CELL_MARGIN)
                    .setColumns(columns)
                    .setContent(data)
                    .setHeight(tableHeight)
                    .setNumberOfRows(data.length)
                    .setRowHeight(ROW_HEIGHT)
                    .setMargin(MARGIN)
                    .setPageSize(PAGE_SIZE)
                    .setLandscape(IS_LANDSCAPE)
                    .setTextFont(GlobalData.TEXT_FONT)
                    .setFontSize(FONT_SIZE)
                    .build();

        }

        /**
         * Builds the merged PDF table of nine columns totalling 569 points. Each row becomes nine
         * strings. Progress moves on from where reading left it by 40 divided by the row count per
         * row, and the value shown is capped at 70.
         */
        private Table setupPDFData_concate() {

            List<Column> columns = new ArrayList<>();
            columns.add(new Column("Rec", 30));
            columns.add(new Column("Date", 65));
            columns.add(new Column("Time", 73));
            columns.add(new Column("pH", 48));
            columns.add(new Column("mV", 48));
            // The temperature header follows the export unit taken from the first log, which
            // matches the conversion done while reading.
            if (is_celsius) {
                columns.add(new Column("T(\u00B0C)", 50));
            } else {
                columns.add(new Column("T(\u00B0F)", 50));
            }
            columns.add(new Column("Annotated", 45));
            columns.add(new Column("Note", 135));
            columns.add(new Column("Status", 75));

            String[][] data = new String[mlogData.size()][9];
            // With 200 rows each row adds 0.2, so progress climbs from 30 to 70 across the table.
            progress_interval = 40.0 / (data.length + 0.0);

            for (int i = 0; i < data.length; i++) {
                //0 rec
                //1 date
                //2 time
                //3 pH
                //4 mv
                // 5 temp
                // 6 annotation
                //7 note
                //8 status
                String[] date_time = IntervalCalculator.convertToSystemTypeDate(mlogData.get(i).getDate()).toUpperCase().split(" ", 2);

                data[i][0] = String.valueOf(i + 1);
                data[i][1] = date_time[0];
                // The timestamp is upper-cased, so a lower-case am/pm suffix prints in capitals,
                // and is split at its first space into date and time as in the CSV writers. A
                // timestamp without a space throws out of the task.
                String[] time = date_time[1].split(" ", 2);
                if (time.length >= 2) {
                    data[i][2] = time[0] + " " + time[1];
                    // The time text is passed through ISO-8859-1, so characters outside Latin-1
                    // turn into "?". When more than four "?" result, the string is shortened from
                    // its end by (count - 4) characters, wherever the "?" sit. Six "?" remove the
                    // last two characters.
                    try {
                        byte[] txtInBytes = data[i][2].getBytes("ISO-8859-1");
                        data[i][2] = new String(txtInBytes, "ISO-8859-1");
                        if (data[i][2].contains("?") && (data[i][2].length() - data[i][2].replace("?", "").length()) > 4) {
                            int pos = data[i][2].length() - data[i][2].replace("?", "").length();
                            data[i][2] = data[i][2].substring(0, data[i][2].length() - (pos - 4));
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else {
                    data[i][2] = time[0];
                    try {
                        byte[] txtInBytes = data[i][2].getBytes("ISO-8859-1");
                        data[i][2] = new String(txtInBytes, "ISO-8859-1");
                        if (data[i][2].contains("?") && (data[i][2].length() - data[i][2].replace("?", "").length()) > 4) {
                            int pos = data[i][2].length() - data[i][2].replace("?", "").length();
                            data[i][2] = data[i][2].substring(0, data[i][2].length() - (pos - 4));
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

                // Decimal marks follow the CSV separator rule even in the PDF: a comma separator
                // gives dots, and anything else gives commas.
                if (SEPARATOR.matches(",")) {
                    try {
                        data[i][3] = mlogData.get(i).getPhVal().replace(",", ".");
                        data[i][4] = mlogData.get(i).getMvVal().replace(",", ".");
                        data[i][5] = mlogData.get(i).getTempVal().replace(",", ".");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        data[i][3] = mlogData.get(i).getPhVal().replace(".", ",");
                        data[i][4] = mlogData.get(i).getMvVal().replace(".", ",");
                        data[i][5] = mlogData.get(i).getTempVal().replace(".", ",");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // A single space, rather than an empty string, marks rows without an annotation.
                data[i][6] = " ";
                if (mlogData.get(i).isAnnotation)
                    data[i][6] = "*";

                // Notes go through the same Latin-1 round trip, so characters outside Latin-1
                // appear as "?".
                byte[] notesBytes;
                try {
                    notesBytes = mlogData.get(i).getNote().getBytes("ISO-8859-1");
                    data[i][7] = new String(notesBytes, "ISO-8859-1");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    data[i][7] = "";
                }

                data[i][8] = mlogData.get(i).getStatus();
                progress_percentage += progress_interval;
                dbListener.updateDialogProgress((int) progress_percentage > 70 ? 70 : (int) progress_percentage);
            }

            // Table height on A4 works out to about 841.89 - 14 - 80 = 747.89 points, leaving 80
            // points beyond the two margins.
            float tableHeight = PAGE_SIZE.getHeight() - MARGIN * 2 - 80;
            return new TableBuilder()
                    .setCellMargin(CELL_MARGIN)
                    .setColumns(columns)
                    .setContent(data)
                    .setHeight(tableHeight)
                    .setNumberOfRows(data.length)
                    .setRowHeight(ROW_HEIGHT)
                    .setMargin(MARGIN)
                    .setPageSize(PAGE_SIZE)
                    .setLandscape(IS_LANDSCAPE)
                    .setTextFont(GlobalData.TEXT_FONT)
                    .setFontSize(FONT_SIZE)
                    .build();

        }

        /**
         * Runs on the main thread. It sets progress to 100, then hands a non-null intent to
         * dbListener or shows the no-data toast when doInBackground returned null.
         */
        @Override
        protected void onPostExecute(Intent intent) {
            super.onPostExecute(intent);
            progress_percentage = 100;
            dbListener.updateDialogProgress((int) progress_percentage);
            if (intent != null) {
                dbListener.onShareIntentPrepared(intent);
            } else {
                System.out.println(">>>>>>>>>>>>issueK No data 9");
                Toast.makeText(context, context.getString(R.string.no_data_share), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Merged export written as a single CSV. Reading, unit conversion and time-based sampling
     * match the merged PDF task, except that the first row of the export is added without the
     * duplicate check. Progress uses 30% for reading and the rest while rows are written.
     */
    private class SaveallDataLogs extends AsyncTask<ArrayList<Integer>, Integer, Intent> {

        LogStateListener listener;
        String startInterval, endInterval;

        SaveallDataLogs(String startInterval, String endInterval) {
            this.startInterval = startInterval;
            this.endInterval = endInterval;
            System.out.println(">>>>>>>>>>>>issueK No data startInterval "+startInterval+" endInterval "+endInterval);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        /**
         * Same intent setup as the merged PDF task; only the first id list is used.
         */
        @Override
        protected Intent doInBackground(final ArrayList<Integer>... logs) {
            Intent share = new Intent(Intent.ACTION_SEND_MULTIPLE);
            share.setType("plain/text");
            share.putExtra(Intent.EXTRA_EMAIL, "");
            share.putExtra(Intent.EXTRA_SUBJECT, "Acme Data Log");
            share.putExtra(Intent.EXTRA_TEXT, "Acme pH Data");
            return shareLogs(logs[0], share);
        }

        /**
         * Reads all logs into one list, with metadata, unit, resolution, sampling target and
         * status summary shared across them as in the merged PDF task. savingTime and the summary
         * are not reset between logs.
         */
        private Intent shareLogs(ArrayList<Integer> log_ids, Intent intent) {
            Device deviceInfo = new Device();
            ArrayList<Uri> uris = new ArrayList<>();
            ArrayList<LogData> logDataList1 = new ArrayList<>();
            // Each log read adds 30 divided by the number of logs to progress.
            progress_interval = 30.0 / (log_ids.size() + 0.0);
            String annotated_note = "";
            long savingTime = 0L;
            int logDataCount = 0;
            int status_order = 16;
            for (int pos = 0; pos < log_ids.size(); pos++) {
                Log.e("FILE", "" + pos);
                if (logDataList1.size() > TOTAL_RECORDS) {
                    progress_percentage = 30;
                    dbListener.updateDialogProgress((int) progress_percentage);
                    break;
                }
                String sql = "select * from DeviceHistory where id" + " = '" + String.valueOf(log_ids.get(pos)) + "' order by id DESC";

                Cursor deviceLog = database.rawQuery(sql, null);

                // Every id needs a DeviceHistory row; a missing one makes the read of the first
                // row throw.
                deviceLog.moveToFirst();

                deviceInfo.isTempCelsius = deviceLog.getInt(deviceLog.getColumnIndex(("IS_CELSIUS")));

                // The first log supplies the header metadata and the export unit, and the last of
                // its DeviceHistory rows wins.
                if (pos == 0) {
                    do {
                        deviceLog.getInt(deviceLog.getColumnIndex(("id")));
                        String probeName = deviceLog.getString(deviceLog.getColumnIndex(("deviceName")));
                        String pName = deviceLog.getString(deviceLog.getColumnIndex(("olddeviceName")));
                        String aliasName = deviceLog.getString(deviceLog.getColumnIndex(("aliasName")));

                        if (aliasName != null && aliasName.trim().length() > 0) {
                            deviceInfo.probeName = aliasName;
                        } else {
                            deviceInfo.probeName = probeName;
                        }
                        deviceInfo.pName = pName;
                        if (deviceInfo.pName == null)
                            deviceInfo.pName = "";   /*Avoid null pointer*/

                        deviceInfo.serialNumber = deviceLog.getString(deviceLog.getColumnIndex(("probeSN")));
                        deviceInfo.firmwareRevision = deviceLog.getString(deviceLog.getColumnIndex(("probeFW")));
                        deviceInfo.probeType = deviceLog.getString(deviceLog.getColumnIndex(("probeModel")));
                        deviceInfo.GLPDate = deviceLog.getString(deviceLog.getColumnIndex(("glpDate")));
                        deviceInfo.calibrationBuffers = deviceLog.getString(deviceLog.getColumnIndex(("calibrationBuffers")));
                        deviceInfo.offset = deviceLog.getString(deviceLog.getColumnIndex(("offset")));
                        deviceInfo.avgSlope = deviceLog.getString(deviceLog.getColumnIndex(("avgSlope")));
                        deviceInfo.condition = deviceLog.getString(deviceLog.getColumnIndex(("condition")));

                        deviceInfo.note = deviceLog.getString(deviceLog.getColumnIndex(("note")));
                        deviceInfo.recAt = deviceLog.getString(deviceLog.getColumnIndex(("recordTime")));
                        deviceInfo.isTempCelsius = deviceLog.getInt(deviceLog.getColumnIndex(("IS_CELSIUS")));
                        is_celsius = deviceInfo.isTempCelsius == 1 ? true : false;
                    } while (deviceLog.moveToNext());
                    deviceLog.close();
                    String queryIndividual;

                    // Decimal counts come from the first LogHistory row of the first log, as in
                    // the merged PDF task; a failure leaves them at 0.
                    queryIndividual = "select pH,mV from LogHistory where id" + " = '" + String.valueOf(log_ids.get(pos)) + "'" + " limit 1";

                    Cursor curIndividual = database.rawQuery(queryIndividual, null);
                    curIndividual.moveToNext();
                    try {
                        String phValIndividual = curIndividual.getString(curIndividual.getColumnIndex("pH")).replace(",", ".");
                        String mvValIndividual = curIndividual.getString(curIndividual.getColumnIndex("mV")).replace(",", ".");
                        int index = phValIndividual.indexOf(".");
                        String phValues = phValIndividual.substring(index);
                        resolution_ph = phValues.replace(".", "").length();/*number of decimal digits*/
                        mvValIndividual = mvValIndividual.substring(mvValIndividual.indexOf("."));
                        resolution_mv = mvValIndividual.replace(".", "").length();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    curIndividual.close();
                    logDataCount = 0;
                } else if (deviceInfo.note == null || deviceInfo.note.trim().length() < 1) {
                    deviceLog.moveToFirst();
                    deviceInfo.note = deviceLog.getString(deviceLog.getColumnIndex(("note")));
                    deviceLog.close();
                } else {
                    deviceLog.close();
                }


                String queryLogs;

                // Both bounds are always applied here, so empty bounds match no rows.
                queryLogs = "select * from LogHistory where id" + " = '" + String.valueOf(log_ids.get(pos)) + "'" + " AND date BETWEEN datetime(?) AND datetime(?)";

                Cursor curLogs = database.rawQuery(queryLogs, new String[]{String.valueOf(startInterval), String.valueOf(endInterval)});
                while (curLogs.moveToNext()) {
                    String phVal = curLogs.getString(curLogs.getColumnIndex("pH"));
                    String mvVal = curLogs.getString(curLogs.getColumnIndex("mV"));
                    String temperature = String.format("%.1f", Float.valueOf(FloatVal.valueOf(curLogs.getString(curLogs.getColumnIndex("temperature")))));

                    String recordedTime = curLogs.getString(curLogs.getColumnIndex("date"));
                    String note = curLogs.getString(curLogs.getColumnIndex("note"));
                    String status = curLogs.getString(curLogs.getColumnIndex("status"));

                    int isAnnotation = curLogs.getInt(curLogs.getColumnIndex("annotation"));
                    boolean annotationPH;
                    if (isAnnotation == 1) {
                        annotationPH = true;
                    } else {
                        annotationPH = false;
                    }

                    isAnnotation = curLogs.getInt(curLogs.getColumnIndex("user_ph_Alarm"));
                    boolean userPhAlarm;
                    if (isAnnotation == 1) {
                        userPhAlarm = true;
                    } else {
                        userPhAlarm = false;
                    }

                    isAnnotation = curLogs.getInt(curLogs.getColumnIndex("user_mV_Alarm"));
                    boolean userMvAlarm;
                    if (isAnnotation == 1) {
                        userMvAlarm = true;
                    } else {
                        userMvAlarm = false;
                    }

                    isAnnotation = curLogs.getInt(curLogs.getColumnIndex("user_temp_Alarm"));
                    boolean userTempAlarm;
                    if (isAnnotation == 1) {
                        userTempAlarm = true;
                    } else {
                        userTempAlarm = false;
                    }

                    isAnnotation = curLogs.getInt(curLogs.getColumnIndex("ph_range_exceeded"));
                    boolean phRangeExceeded;
                    if (isAnnotation == 1) {
                        phRangeExceeded = true;
                    } else {
                        phRangeExceeded = false;
                    }

                    isAnnotation = curLogs.getInt(curLogs.getColumnIndex("mv_range_exceeded"));
                    boolean mvRangeExceeded;
                    if (isAnnotation == 1) {
                        mvRangeExceeded = true;
                    } else {
                        mvRangeExceeded = false;
                    }

                    isAnnotation = curLogs.getInt(curLogs.getColumnIndex("temp_range_exceeded"));
                    boolean tempRangeExceeded;
                    if (isAnnotation == 1) {
                        tempRangeExceeded = true;
                    } else {
                        tempRangeExceeded = false;
                    }

                    long logTime = IntervalCalculator.convertToDateFromSystemDate(recordedTime).getTime();
                    String ph;

                    if (resolution_ph == 1) {
                        ph = String.format("%.1f", Float.valueOf(FloatVal.parseFloat(phVal)));
                    } else if (resolution_ph == 2) {
                        ph = String.format("%.2f", Float.valueOf(FloatVal.parseFloat(phVal)));
                    } else {
                        ph = String.format("%.3f", Float.valueOf(FloatVal.parseFloat(phVal)));
                    }


                    String mv = resolution_mv == 1
                            ? String.format("%.1f", Float.valueOf(FloatVal.parseFloat(mvVal)))
                            : String.format("%.0f", Float.valueOf(FloatVal.parseFloat(mvVal)));

                    if (is_celsius) {
                        if (deviceInfo.isTempCelsius != 1) {  //convert temperature celsius
                            float float_celsius = DataConverter.convertToCelsius(Float.valueOf(FloatVal.parseFloat(temperature)));
                            temperature = String.valueOf(String.format("%.1f", float_celsius));
                        }
                    } else if (deviceInfo.isTempCelsius == 1) {
                        float float_fahrenheit = DataConverter.convertToTempFahrenheit(Float.valueOf(FloatVal.parseFloat(temperature)));
                        temperature = String.valueOf(String.format("%.1f", float_fahrenheit));
                    }
                    // Rows are kept while the list holds at most TOTAL_RECORDS entries, following
                    // the same time-window rules as the merged PDF task.
                    if (logDataList1.size() <= TOTAL_RECORDS) {
                        if (annotationOnly) {
                            if (annotationPH) {
                                LogData data = new LogData(ph, mv, temperature, recordedTime, note, status, userPhAlarm, userMvAlarm, userTempAlarm, annotationPH, phRangeExceeded, mvRangeExceeded, tempRangeExceeded);
                                if (!logDataList1.contains(data)) {
                                    logDataList1.add(data);
                                }

                            }
                        } else if (pos == 0 && logDataCount == 0) {
                            // The first row of the export is added without a contains check and
                            // sets savingTime one interval ahead.
                            logDataList1.add(new LogData(ph, mv, temperature, recordedTime, note, status, userPhAlarm, userMvAlarm, userTempAlarm, annotationPH, phRangeExceeded, mvRangeExceeded, tempRangeExceeded));
                            savingTime = (IntervalCalculator.convertToDateFromSystemDate(recordedTime).getTime()) + time_interval;
                        } else if (savingTime < logTime) {
                            savingTime = savingTime + time_interval;
                            if (time_interval == 1000) {
                                LogData data = new LogData(ph, mv, temperature, recordedTime, note, status, userPhAlarm, userMvAlarm, userTempAlarm, annotationPH, phRangeExceeded, mvRangeExceeded, tempRangeExceeded);
                                if (!logDataList1.contains(data)) {
                                    logDataList1.add(data);
                                }
                            }
                        } else if (savingTime == logTime) {
                            // The pending summary replaces the note only for intervals of at least
                            // 2000 ms.
                            if (annotated_note.trim().length() > 1 && time_interval >= 2000) {
                                note = annotated_note;
                            }
                            LogData data = new LogData(ph, mv, temperature, recordedTime, note, status, userPhAlarm, userMvAlarm, userTempAlarm, annotationPH, phRangeExceeded, mvRangeExceeded, tempRangeExceeded);
                            if (!logDataList1.contains(data)) {
                                logDataList1.add(data);
                            }
                            savingTime = savingTime + time_interval;
                            annotated_note = "";
                            status_order = 16;
                        } else if (annotationPH) // annotation on
                        {
                            LogData data = new LogData(ph, mv, temperature, recordedTime, note, status, userPhAlarm, userMvAlarm, userTempAlarm, annotationPH, phRangeExceeded, mvRangeExceeded, tempRangeExceeded);
                            if (!logDataList1.contains(data)) {
                                logDataList1.add(data);
                            }
                        }
                        logDataCount++;
                    }

                    // keep the most severe status seen since the last saved record
                    String ph_broken = String.valueOf(context.getResources().getText(R.string.ph_broken));
                    String temp_broken = String.valueOf(context.getResources().getText(R.string.temp_broken));
                    String ph_under = String.valueOf(context.getResources().getText(R.string.ph_under));
                    String ph_over = String.valueOf(context.getResources().getText(R.string.ph_over));
                    String mv_under = String.valueOf(context.getResources().getText(R.string.mv_under));
                    String mv_over = String.valueOf(context.getResources().getText(R.string.mv_over));
                    String temp_under = String.valueOf(context.getResources().getText(R.string.temp_under));
                    String temp_over = String.valueOf(context.getResources().getText(R.string.temp_over));
                    String out_calibration_range = String.valueOf(context.getResources().getText(R.string.out_calibration_range));
                    String _high_pH_alarm = String.valueOf(context.getResources().getText(R.string.high_pH_alarm));
                    String _low_pH_alarm = String.valueOf(context.getResources().getText(R.string.low_pH_alarm));
                    String _high_mv_alarm = String.valueOf(context.getResources().getText(R.string.high_mv_alarm));
                    String _low_mv_alarm = String.valueOf(context.getResources().getText(R.string.low_mv_alarm));
                    String _high_t_alarm = String.valueOf(context.getResources().getText(R.string.high_t_alarm));
                    String _low_t_alarm = String.valueOf(context.getResources().getText(R.string.low_t_alarm));
                    String out_of_cal = String.valueOf(context.getResources().getText(R.string.out_of_cal));
                    // The ladder state is declared outside the per-log loop, so a summary started
                    // in one log can land on a row of the next.
                    if (status.equals(ph_broken)) {
                        annotated_note = "* " + context.getResources().getText(R.string.ph_broken);
                        status_order = 1;
                    } else if (status.equals(temp_broken) && status_order > 1) {
                        annotated_note = "* " + context.getResources().getText(R.string.temp_broken);
                        status_order = 2;
                    } else if (status.equals(ph_under) && status_order > 2) {
                        annotated_note = "* " + context.getResources().getText(R.string.ph_under);
                        status_order = 3;
                    } else if (status.equals(ph_over) && status_order > 3) {
                        annotated_note = "* " + context.getResources().getText(R.string.ph_over);
                        status_order = 4;
                    } else if (status.equals(mv_under) && status_order > 4) {
                        annotated_note = "* " + context.getResources().getText(R.string.mv_under);
                        status_order = 5;
                    } else if (status.equals(mv_over) && status_order > 5) {
                        annotated_note = "* " + context.getResources().getText(R.string.mv_over);
                        status_order = 6;
                    } else if (status.equals(temp_under) && status_order > 6) {
                        annotated_note = "* " + context.getResources().getText(R.string.temp_under);
                        status_order = 7;
                    } else if (status.equals(temp_over) && status_order > 7) {
                        annotated_note = "* " + context.getResources().getText(R.string.temp_over);
                        status_order = 8;
                    } else if (status.equals(out_calibration_range) && status_order > 8) {
                        annotated_note = "* " + context.getResources().getText(R.string.out_calibration_range);
                        status_order = 9;
                    } else if (status.equals(_high_pH_alarm) && status_order > 9) {
                        annotated_note = "* " + context.getResources().getText(R.string.high_pH_alarm);
                        status_order = 10;
                    } else if (status.equals(_low_pH_alarm) && status_order > 10) {
                        annotated_note = "* " + context.getResources().getText(R.string.low_pH_alarm);
                        status_order = 11;
                    } else if (status.equals(_high_mv_alarm) && status_order > 11) {
                        annotated_note = "* " + context.getResources().getText(R.string.high_mv_alarm);
                        status_order = 12;
                    } else if (status.equals(_low_mv_alarm) && status_order > 12) {
                        annotated_note = "* " + context.getResources().getText(R.string.low_mv_alarm);
                        status_order = 13;
                    } else if (status.equals(_high_t_alarm) && status_order > 13) {
                        annotated_note = "* " + context.getResources().getText(R.string.high_t_alarm);
                        status_order = 14;
                    } else if (status.equals(_low_t_alarm) && status_order > 14) {
                        annotated_note = "* " + context.getResources().getText(R.string.low_t_alarm);
                        status_order = 15;
                    } else if (status.equals(out_of_cal) && status_order > 15) {
                        annotated_note = "* " + context.getResources().getText(R.string.out_of_cal);
                        status_order = 16;
                    }

                }

                // Closes this log's rows and advances progress by one log's share.
                curLogs.close();
                progress_percentage += progress_interval;
                dbListener.updateDialogProgress((int) progress_percentage);
            }

            // Writes the merged list through createCSVData_concate as file 0, so its name ends in
            // _1.csv.
            if (logDataList1.size() > 0) {
                Uri uri = createCSVData_concate(logDataList1, deviceInfo, 0);
                if (uri != null) {
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    uris.add(uri);
                }
            } else {
                Log.e("ASYNC TASK", "URI Not prepared");
            }
            // Both handles are closed whether or not the CSV was written.
            database.close();
            dbHelper.close();
            if (uris.size() > 0) {
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);

                return intent;
            } else {
                dbListener.dismissDialog();
            }


            return null;
        }

        /**
         * Progress is not set to 100 here; the CSV writer caps the displayed value at 100 itself.
         */
        @Override
        protected void onPostExecute(Intent intent) {
            super.onPostExecute(intent);
            if (intent != null) {
                dbListener.onShareIntentPrepared(intent);
            } else {
                System.out.println(">>>>>>>>>>>>issueK No data 8");
                Toast.makeText(context, context.getString(R.string.no_data_share), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Produces one PDF per log id. Each log gets its own Device, sampling position and status
     * summary, and TIME_INTERVAL is used as a row count. minInterval, index and maxpercent split
     * progress between the files, and the task sets 100 once all ids are processed.
     */
    private class SaveDataLogspdf extends AsyncTask<ArrayList<Integer>, Integer, Intent> {

        LogStateListener listener;
        /**
         * Progress slice per file, 100 / (2 × number of files) with integer division.
         */
        int minInterval = 0;  /*variable to maintain progress tasks*/
        /**
         * Counter advanced twice per file by createipdfbox to compute successive progress targets.
         */
        int index = 1;
        int maxpercent = 0;
        String startInterval, endInterval;

        SaveDataLogspdf(String startInterval, String endInterval) {
            this.startInterval = startInterval;
            this.endInterval = endInterval;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected Intent doInBackground(final ArrayList<Integer>... logs) {
            Intent share = new Intent(Intent.ACTION_SEND_MULTIPLE);
            share.setType("plain/text");
            share.putExtra(Intent.EXTRA_EMAIL, "");
            share.putExtra(Intent.EXTRA_SUBJECT, "Acme Data Log");
            share.putExtra(Intent.EXTRA_TEXT, "Acme pH Data");
            return shareLogs(logs[0], share);
        }

        /**
         * Loops over the ids and builds a fresh Device from each log's DeviceHistory rows, with
         * the last row winning. If an id has no DeviceHistory row, deviceInfo still holds the
         * previous log's device. Before any row has been found it stays null, which skips the
         * file.
         */
        private Intent shareLogs(ArrayList<Integer> log_ids, Intent intent) {
            ArrayList<Uri> uris = new ArrayList<>();

            Device deviceInfo = null;
            for (int pos = 0; pos < log_ids.size(); pos++) {

                String sql = "select * from DeviceHistory where id" + " = '" + String.valueOf(log_ids.get(pos)) + "' order by id DESC";
                Cursor deviceLog = database.rawQuery(sql, null);
                while (deviceLog.moveToNext()) {
                    deviceLog.getInt(deviceLog.getColumnIndex(("id")));
                    String probeName = deviceLog.getString(deviceLog.getColumnIndex(("deviceName")));
                    String pName = deviceLog.getString(deviceLog.getColumnIndex(("olddeviceName")));
                    String aliasName = deviceLog.getString(deviceLog.getColumnIndex(("aliasName")));

                    deviceInfo = new Device();
                    if (aliasName != null && aliasName.trim().length() > 0) {
                        deviceInfo.probeName = aliasName;
                    } else {
                        deviceInfo.probeName = probeName;
                    }

                    deviceInfo.pName = pName;
                    if (deviceInfo.pName == null)
                        deviceInfo.pName = "";   /*Avoid null pointer*/

                    deviceInfo.serialNumber = deviceLog.getString(deviceLog.getColumnIndex(("probeSN")));
                    deviceInfo.firmwareRevision = deviceLog.getString(deviceLog.getColumnIndex(("probeFW")));
                    deviceInfo.probeType = deviceLog.getString(deviceLog.getColumnIndex(("probeModel")));
                    deviceInfo.GLPDate = deviceLog.getString(deviceLog.getColumnIndex(("glpDate")));
                    deviceInfo.calibrationBuffers = deviceLog.getString(deviceLog.getColumnIndex(("calibrationBuffers")));
                    deviceInfo.offset = deviceLog.getString(deviceLog.getColumnIndex(("offset")));
                    deviceInfo.avgSlope = deviceLog.getString(deviceLog.getColumnIndex(("avgSlope")));
                    deviceInfo.condition = deviceLog.getString(deviceLog.getColumnIndex(("condition")));
                    deviceInfo.isTempCelsius = deviceLog.getInt(deviceLog.getColumnIndex(("IS_CELSIUS")));
                    deviceInfo.note = deviceLog.getString(deviceLog.getColumnIndex(("note")));
                    deviceInfo.recAt = deviceLog.getString(deviceLog.getColumnIndex(("recordTime")));

                }

                deviceLog.close();
                ArrayList<LogData> logDataList = new ArrayList<>();
                String queryLogs;
                String[] queryArgs = null;
                // When both bounds are empty strings the log is exported whole; otherwise the
                // inclusive date window applies.
                if (startInterval.equals("") && endInterval.equals("")) {
                    queryLogs = "select * from LogHistory where id" + " = '" + String.valueOf(log_ids.get(pos)) + "'";
                } else {
                    queryLogs = "select * from LogHistory where id" + " = '" + String.valueOf(log_ids.get(pos)) + "'" + " AND date BETWEEN datetime(?) AND datetime(?)";
                    queryArgs = new String[]{startInterval, endInterval};
                }
                Cursor curLogs = database.rawQuery(queryLogs, queryArgs);
                // Summary state is declared inside the loop, so each log starts with no pending
                // summary and rank 16.
                String annotated_note = "";
                int logDataCount_new = 0;
                int status_order = 16;
                while (curLogs.moveToNext()) {
                    String phVal = curLogs.getString(curLogs.getColumnIndex("pH"));
                    String mvVal = curLogs.getString(curLogs.getColumnIndex("mV"));
                    String tempValue = String.format("%.1f", Float.valueOf(FloatVal.valueOf(curLogs.getString(curLogs.getColumnIndex("temperature")))));

                    String recordedTime = curLogs.getString(curLogs.getColumnIndex("date"));
                    String note = curLogs.getString(curLogs.getColumnIndex("note"));
                    String status = curLogs.getString(curLogs.getColumnIndex("status"));

                    int isAnnotation = curLogs.getInt(curLogs.getColumnIndex("annotation"));
                    boolean annotationPH;
                    if (isAnnotation == 1) {
                        annotationPH = true;
                    } else {
                        annotationPH = false;
                    }

                    isAnnotation = curLogs.getInt(curLogs.getColumnIndex("user_ph_Alarm"));
                    boolean userPhAlarm;
                    if (isAnnotation == 1) {
                        userPhAlarm = true;
                    } else {
                        userPhAlarm = false;
                    }

                    isAnnotation = curLogs.getInt(curLogs.getColumnIndex("user_mV_Alarm"));
                    boolean userMvAlarm;
                    if (isAnnotation == 1) {
                        userMvAlarm = true;
                    } else {
                        userMvAlarm = false;
                    }

                    isAnnotation = curLogs.getInt(curLogs.getColumnIndex("user_temp_Alarm"));
                    boolean userTempAlarm;
                    if (isAnnotation == 1) {
                        userTempAlarm = true;
                    } else {
                        userTempAlarm = false;
                    }

                    isAnnotation = curLogs.getInt(curLogs.getColumnIndex("ph_range_exceeded"));
                    boolean phRangeExceeded;
                    if (isAnnotation == 1) {
                        phRangeExceeded = true;
                    } else {
                        phRangeExceeded = false;
                    }

                    isAnnotation = curLogs.getInt(curLogs.getColumnIndex("mv_range_exceeded"));
                    boolean mvRangeExceeded;
                    if (isAnnotation == 1) {
                        mvRangeExceeded = true;
                    } else {
                        mvRangeExceeded = false;
                    }

                    isAnnotation = curLogs.getInt(curLogs.getColumnIndex("temp_range_exceeded"));
                    boolean tempRangeExceeded;
                    if (isAnnotation == 1) {
                        tempRangeExceeded = true;
                    } else {
                        tempRangeExceeded = false;
                    }

                    // Row-count sampling: with TIME_INTERVAL 4, rows 0, 4, 8 and so on of the log
                    // are kept, plus annotated rows in between. The stored pH and mV text is used
                    // unchanged. A TIME_INTERVAL of 0 makes the modulo throw out of the task.
                    if (annotationOnly) {
                        if (annotationPH) {
                            logDataList.add(new LogData(phVal, mvVal, tempValue, recordedTime, note, status, userPhAlarm, userMvAlarm, userTempAlarm, annotationPH, phRangeExceeded, mvRangeExceeded, tempRangeExceeded));
                        }
                    } else if (logDataCount_new % time_interval == 0) {

                        // For intervals of 2 or more the pending summary replaces the kept row's
                        // note. For interval 1 the two assignments leave the row's own note in
                        // place.
                        if (annotated_note.trim().length() > 1) {
                            if (time_interval < 2) {
                                annotated_note = note;
                            }
                            note = annotated_note;
                        }
                        logDataList.add(new LogData(phVal, mvVal, tempValue, recordedTime, note, status, userPhAlarm, userMvAlarm, userTempAlarm, annotationPH, phRangeExceeded, mvRangeExceeded, tempRangeExceeded));
                        annotated_note = "";
                        status_order = 16;

                    } else if (annotationPH) // annotation on
                    {
                        logDataList.add(new LogData(phVal, mvVal, tempValue, recordedTime, note, status, userPhAlarm, userMvAlarm, userTempAlarm, annotationPH, phRangeExceeded, mvRangeExceeded, tempRangeExceeded));
                    }
                    // Counts every row of the log, kept or not, so the modulo tracks position
                    // within the log.
                    logDataCount_new++;
                    // keep the most severe status seen since the last saved record
                    String ph_broken = String.valueOf(context.getResources().getText(R.string.ph_broken));
                    String temp_broken = String.valueOf(context.getResources().getText(R.string.temp_broken));
                    String ph_under = String.valueOf(context.getResources().getText(R.string.ph_under));
                    String ph_over = String.valueOf(context.getResources().getText(R.string.ph_over));
                    String mv_under = String.valueOf(context.getResources().getText(R.string.mv_under));
                    String mv_over = String.valueOf(context.getResources().getText(R.string.mv_over));
                    String temp_under = String.valueOf(context.getResources().getText(R.string.temp_under));
                    String temp_over = String.valueOf(context.getResources().getText(R.string.temp_over));
                    String out_calibration_range = String.valueOf(context.getResources().getText(R.string.out_calibration_range));
                    String _high_pH_alarm = String.valueOf(context.getResources().getText(R.string.high_pH_alarm));
                    String _low_pH_alarm = String.valueOf(context.getResources().getText(R.string.low_pH_alarm));
                    String _high_mv_alarm = String.valueOf(context.getResources().getText(R.string.high_mv_alarm));
                    String _low_mv_alarm = String.valueOf(context.getResources().getText(R.string.low_mv_alarm));
                    String _high_t_alarm = String.valueOf(context.getResources().getText(R.string.high_t_alarm));
                    String _low_t_alarm = String.valueOf(context.getResources().getText(R.string.low_t_alarm));
                    String out_of_cal = String.valueOf(context.getResources().getText(R.string.out_of_cal));
                    if (status.equals(ph_broken)) {
                        annotated_note = "* " + context.getResources().getText(R.string.ph_broken);
                        status_order = 1;
                    } else if (status.equals(temp_broken) && status_order > 1) {
                        annotated_note = "* " + context.getResources().getText(R.string.temp_broken);
                        status_order = 2;
                    } else if (status.equals(ph_under) && status_order > 2) {
                        annotated_note = "* " + context.getResources().getText(R.string.ph_under);
                        status_order = 3;
                    } else if (status.equals(ph_over) && status_order > 3) {
                        annotated_note = "* " + context.getResources().getText(R.string.ph_over);
                        status_order = 4;
                    } else if (status.equals(mv_under) && status_order > 4) {
                        annotated_note = "* " + context.getResources().getText(R.string.mv_under);
                        status_order = 5;
                    } else if (status.equals(mv_over) && status_order > 5) {
                        annotated_note = "* " + context.getResources().getText(R.string.mv_over);
                        status_order = 6;
                    } else if (status.equals(temp_under) && status_order > 6) {
                        annotated_note = "* " + context.getResources().getText(R.string.temp_under);
                        status_order = 7;
                    } else if (status.equals(temp_over) && status_order > 7) {
                        annotated_note = "* " + context.getResources().getText(R.string.temp_over);
                        status_order = 8;
                    } else if (status.equals(out_calibration_range) && status_order > 8) {
                        annotated_note = "* " + context.getResources().getText(R.string.out_calibration_range);
                        status_order = 9;
                    } else if (status.equals(_high_pH_alarm) && status_order > 9) {
                        annotated_note = "* " + context.getResources().getText(R.string.high_pH_alarm);
                        status_order = 10;
                    } else if (status.equals(_low_pH_alarm) && status_order > 10) {
                        annotated_note = "* " + context.getResources().getText(R.string.low_pH_alarm);
                        status_order = 11;
                    } else if (status.equals(_high_mv_alarm) && status_order > 11) {
                        annotated_note = "* " + context.getResources().getText(R.string.high_mv_alarm);
                        status_order = 12;
                    } else if (status.equals(_low_mv_alarm) && status_order > 12) {
                        annotated_note = "* " + context.getResources().getText(R.string.low_mv_alarm);
                        status_order = 13;
                    } else if (status.equals(_high_t_alarm) && status_order > 13) {
                        annotated_note = "* " + context.getResources().getText(R.string.high_t_alarm);
                        status_order = 14;
                    } else if (status.equals(_low_t_alarm) && status_order > 14) {
                        annotated_note = "* " + context.getResources().getText(R.string.low_t_alarm);
                        status_order = 15;
                    } else if (status.equals(out_of_cal) && status_order > 15) {
                        annotated_note = "* " + context.getResources().getText(R.string.out_of_cal);
                        status_order = 16;
                    }

                }
                curLogs.close();
                // A PDF is generated only when the log produced rows and a device was found. The
                // image streams are reopened for every file.
                if (logDataList.size() > 0 && deviceInfo != null) {
                    try {
                        mngr = context.getAssets();
                        in = mngr.open("logo_hannah.png");
                        in2 = mngr.open("hannablue.jpg");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // pos is the file's position among all ids and log_ids.size() is the file
                    // count. createipdfbox uses them for the file index and the file's share of
                    // progress.
                    Uri uri = createipdfbox(logDataList, deviceInfo, pos, log_ids.size());
                    if (uri != null) {
                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                        uris.add(uri);
                    }
                } else {
                    Log.e("ASYNC TASK", "URI Not prepared");
                }
            }

            // Set from the background thread once every id has been processed; the database is
            // closed right after.
            progress_percentage = 100;
            dbListener.updateDialogProgress((int) progress_percentage);
            database.close();
            dbHelper.close();
            if (uris.size() > 0) {
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);

                return intent;
            } else {
                dbListener.dismissDialog();
            }

            return null;
        }

        /**
         * Sets the shared row and device fields, computes this file's progress targets and
         * generates the PDF. minInterval is 100 / (2 × totalFiles) with integer division, and
         * index advances twice per call. With 3 files minInterval is 16: the first file gets
         * targets 16 and 32, the second 48 and 64, the third 80 and 96. With more than 50 files
         * minInterval is 0.
         */
        public Uri createipdfbox(ArrayList<LogData> logData, Device deviceInfo, int filecount, int totalFiles) {

            mlogData = logData;
            mdeviceInfo = deviceInfo;
            minInterval = 100 / (totalFiles * 2);
            maxpercent = minInterval * index++;
            int recordcount = mlogData.size();

            if (mdeviceInfo.pName.isEmpty() || mdeviceInfo.pName == null) {
                mdeviceInfo.pName = mdeviceInfo.probeName;  /*Avoid null pointer*/
            }
            try {
                // The table is built first, with row progress bounded by maxpercent. minInterval *
                // index++ then yields the second target, which goes to the generator along with
                // the current progress and the file index.
                File pdfFile = new PDFTableGenerator().generatePDFmultiple(dbListener, context, setupPDFData(maxpercent, recordcount, filecount), in, in2, mdeviceInfo, mdeviceInfo.pName, filecount, minInterval * index++, progress_percentage);
                return FileProvider.getUriForFile(context, context.getString(R.string.file_provider), pdfFile);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (COSVisitorException e) {
                e.printStackTrace();
            }

            return null;
        }

        /**
         * Builds one log's table of nine columns totalling 570 points. For files after the first,
         * progress first jumps by minInterval. Each row then adds maxpercentage / recordcount
         * until progress passes maxpercentage, after which it is held there. Example: target 16
         * with 80 rows gives 0.2 per row.
         */
        private Table setupPDFData(int maxpercentage, int recordcount, int filecount) {
            if (filecount != 0) {
                progress_percentage += minInterval;
            }
            Log.e("PERCENT", "progress_percentage" + progress_percentage);
            progress_interval = maxpercentage / (recordcount + 0.0);
            List<Column> columns = new ArrayList<>();
            columns.add(new Column("Rec", 30));
            columns.add(new Column("Date", 65));
            columns.add(new Column("Time", 73));
            columns.add(new Column("pH", 48));
            columns.add(new Column("mV", 48));
            // The temperature header follows this log's recorded unit; per-log exports do not
            // convert values.
            if (mdeviceInfo.isTempCelsius == 1) {
                columns.add(new Column("T(\u00B0C)", 50));
            } else {
                columns.add(new Column("T(\u00B0F)", 50));
            }
            columns.add(new Column("Annotated", 46));
            columns.add(new Column("Note", 140));
            columns.add(new Column("Status", 70));

            String[][] data = new String[mlogData.size()][9];
            for (int i = 0; i < data.length; i++) {
                //0 rec
                //1 date
                //2 time
                //3 pH
                //4 mv
                // 5 temp
                // 6 annotation
                //7 note
                //8 status
                String[] date_time = IntervalCalculator.convertToSystemTypeDate(mlogData.get(i).getDate()).toUpperCase().split(" ", 2);
                data[i][0] = String.valueOf(i + 1);
                data[i][1] = date_time[0];
                // The date and time cells are upper-cased and Latin-1 filtered exactly like the
                // merged table, including the trimming when more than four "?" appear.
                String[] time = date_time[1].split(" ", 2);
                if (time.length >= 2) {
                    data[i][2] = time[0] + " " + time[1];
                    try {
                        byte[] txtInBytes = data[i][2].getBytes("ISO-8859-1");
                        data[i][2] = new String(txtInBytes, "ISO-8859-1");
                        if (data[i][2].contains("?") && (data[i][2].length() - data[i][2].replace("?", "").length()) > 4) {
                            int pos = data[i][2].length() - data[i][2].replace("?", "").length();
                            data[i][2] = data[i][2].substring(0, data[i][2].length() - (pos - 4));
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else {
                    data[i][2] = time[0];
                    try {
                        byte[] txtInBytes = data[i][2].getBytes("ISO-8859-1");
                        data[i][2] = new String(txtInBytes, "ISO-8859-1");
                        if (data[i][2].contains("?") && (data[i][2].length() - data[i][2].replace("?", "").length()) > 4) {
                            int pos = data[i][2].length() - data[i][2].replace("?", "").length();
                            data[i][2] = data[i][2].substring(0, data[i][2].length() - (pos - 4));
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

                // Same decimal-mark rule as the CSV output: a comma separator gives dots, and
                // anything else gives commas.
                if (SEPARATOR.matches(",")) {
                    try {
                        data[i][3] = mlogData.get(i).getPhVal().replace(",", ".");
                        data[i][4] = mlogData.get(i).getMvVal().replace(",", ".");
                        data[i][5] = mlogData.get(i).getTempVal().replace(",", ".");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        data[i][3] = mlogData.get(i).getPhVal().replace(".", ",");
                        data[i][4] = mlogData.get(i).getMvVal().replace(".", ",");
                        data[i][5] = mlogData.get(i).getTempVal().replace(".", ",");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                data[i][6] = " ";
                if (mlogData.get(i).isAnnotation)
                    data[i][6] = "*";

                byte[] notesBytes;
                try {
                    notesBytes = mlogData.get(i).getNote().getBytes("ISO-8859-1");
                    data[i][7] = new String(notesBytes, "ISO-8859-1");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    data[i][7] = "";
                }

                data[i][8] = mlogData.get(i).getStatus();

                // The check runs before adding, so progress can pass the target by one step before
                // being pulled back. With target 16 and steps of 0.2, 15.9 becomes 16.1 and the
                // next row sets 16.
                if (progress_percentage > maxpercentage) {
                    progress_percentage = maxpercentage;
                } else {
                    progress_percentage += progress_interval;
                }
                dbListener.updateDialogProgress((int) progress_percentage);
            }

            float tableHeight = PAGE_SIZE.getHeight() - MARGIN * 2 - 80;
            return new TableBuilder()
                    .setCellMargin(CELL_MARGIN)
                    .setColumns(columns)
                    .setContent(data)
                    .setHeight(tableHeight)
                    .setNumberOfRows(data.length)
                    .setRowHeight(ROW_HEIGHT)
                    .setMargin(MARGIN)
                    .setPageSize(PAGE_SIZE)
                    .setLandscape(IS_LANDSCAPE)
                    .setTextFont(GlobalData.TEXT_FONT)
                    .setFontSize(FONT_SIZE)
                    .build();

        }

        /**
         * Passes the intent to dbListener or shows the no-data toast; progress was already set to
         * 100 in the background.
         */
        @Override
        protected void onPostExecute(Intent intent) {
            super.onPostExecute(intent);
            if (intent != null) {
                dbListener.onShareIntentPrepared(intent);
            } else {
                System.out.println(">>>>>>>>>>>>issueK No data 7");
                Toast.makeText(context, context.getString(R.string.no_data_share), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * One CSV per log, sampled by row count, with sampling state restarted for each log.
     */
    private class SaveDataLogs extends AsyncTask<ArrayList<Integer>, Integer, Intent> {

        LogStateListener listener;
        String startInterval, endInterval;

        SaveDataLogs(String startInterval, String endInterval) {
            this.startInterval = startInterval;
            this.endInterval = endInterval;
            System.out.println(">>>>>>>>>>>>issueK No data startInterval "+startInterval+" endInterval "+endInterval);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected Intent doInBackground(final ArrayList<Integer>... logs) {
            Intent share = new Intent(Intent.ACTION_SEND_MULTIPLE);
            share.setType("plain/text");
            share.putExtra(Intent.EXTRA_EMAIL, "");
            share.putExtra(Intent.EXTRA_SUBJECT, "Acme Data Log");
            share.putExtra(Intent.EXTRA_TEXT, "Acme pH Data");
            return shareLogs(logs[0], share);
        }

        /**
         * Builds each log's device and row list the same way as the per-log PDF task and hands
         * them to createCSVData. Rows keep the stored pH, mV and temperature text. A file is
         * written only when the log produced rows and a device has been found.
         */
        private Intent shareLogs(ArrayList<Integer> log_ids, Intent intent) {
            Device deviceInfo = null;
            ArrayList<Uri> uris = new ArrayList<>();

            String queryLogs = null;
            // Reset at the start of each log, so every log starts sampling from its own first
            // row with no pending summary.
            String annotated_note = "";
            int logDataCount_new = 0;
            int status_order = 16;
            for (int pos = 0; pos < log_ids.size(); pos++) {
                annotated_note = "";
                logDataCount_new = 0;
                status_order = 16;
                String sql = "select * from DeviceHistory where id" + " = '" + String.valueOf(log_ids.get(pos)) + "' order by id DESC";

                Cursor deviceLog = database.rawQuery(sql, null);
                // The Device is rebuilt from every DeviceHistory row of the id, with the last row
                // winning. If none exist, the previous log's device is reused.
                while (deviceLog.moveToNext()) {
                    deviceLog.getInt(deviceLog.getColumnIndex(("id")));
                    String probeName = deviceLog.getString(deviceLog.getColumnIndex(("deviceName")));
                    String pName = deviceLog.getString(deviceLog.getColumnIndex(("olddeviceName")));
                    String aliasName = deviceLog.getString(deviceLog.getColumnIndex(("aliasName")));

                    deviceInfo = new Device();
                    if (aliasName != null && aliasName.trim().length() > 0) {
                        deviceInfo.probeName = aliasName;
                    } else {
                        deviceInfo.probeName = probeName;
                    }

                    deviceInfo.pName = pName;
                    if (deviceInfo.pName == null)
                        deviceInfo.pName = "";   /*Avoid null pointer*/

                    deviceInfo.serialNumber = deviceLog.getString(deviceLog.getColumnIndex(("probeSN")));
                    deviceInfo.firmwareRevision = deviceLog.getString(deviceLog.getColumnIndex(("probeFW")));
                    deviceInfo.probeType = deviceLog.getString(deviceLog.getColumnIndex(("probeModel")));
                    deviceInfo.GLPDate = deviceLog.getString(deviceLog.getColumnIndex(("glpDate")));
                    deviceInfo.calibrationBuffers = deviceLog.getString(deviceLog.getColumnIndex(("calibrationBuffers")));
                    deviceInfo.offset = deviceLog.getString(deviceLog.getColumnIndex(("offset")));
                    deviceInfo.avgSlope = deviceLog.getString(deviceLog.getColumnIndex(("avgSlope")));
                    deviceInfo.condition = deviceLog.getString(deviceLog.getColumnIndex(("condition")));
                    deviceInfo.isTempCelsius = deviceLog.getInt(deviceLog.getColumnIndex(("IS_CELSIUS")));
                    deviceInfo.note = deviceLog.getString(deviceLog.getColumnIndex(("note")));
                    deviceInfo.recAt = deviceLog.getString(deviceLog.getColumnIndex(("recordTime")));
                }

                deviceLog.close();

                ArrayList<LogData> logDataList = new ArrayList<>();
                String[] queryArgs = null;
                // Empty bounds export the whole log; otherwise the inclusive date window applies.
                if (startInterval.equals("") && endInterval.equals("")) {
                    queryLogs = "select * from LogHistory where id" + " = '" + String.valueOf(log_ids.get(pos)) + "'";
                } else {
                    queryLogs = "select * from LogHistory where id" + " = '" + String.valueOf(log_ids.get(pos)) + "'" + " AND date BETWEEN datetime(?) AND datetime(?)";
                    queryArgs = new String[]{startInterval, endInterval};
                }
                Cursor curLogs = database.rawQuery(queryLogs, queryArgs);

                while (curLogs.moveToNext()) {
                    String phVal = curLogs.getString(curLogs.getColumnIndex("pH"));
                    String mvVal = curLogs.getString(curLogs.getColumnIndex("mV"));
                    String tempValue = String.format("%.1f", Float.valueOf(FloatVal.valueOf(curLogs.getString(curLogs.getColumnIndex("temperature")))));


                    String recordedTime = curLogs.getString(curLogs.getColumnIndex("date"));
                    String note = curLogs.getString(curLogs.getColumnIndex("note"));
                    String status = curLogs.getString(curLogs.getColumnIndex("status"));
                    int isAnnotation = curLogs.getInt(curLogs.getColumnIndex("annotation"));
                    boolean annotationPH;
                    if (isAnnotation == 1) {
                        annotationPH = true;
                    } else {
                        annotationPH = false;
                    }

                    isAnnotation = curLogs.getInt(curLogs.getColumnIndex("user_ph_Alarm"));
                    boolean userPhAlarm;
                    if (isAnnotation == 1) {
                        userPhAlarm = true;
                    } else {
                        userPhAlarm = false;
                    }

                    isAnnotation = curLogs.getInt(curLogs.getColumnIndex("user_mV_Alarm"));
                    boolean userMvAlarm;
                    if (isAnnotation == 1) {
                        userMvAlarm = true;
                    } else {
                        userMvAlarm = false;
                    }

                    isAnnotation = curLogs.getInt(curLogs.getColumnIndex("user_temp_Alarm"));
                    boolean userTempAlarm;
                    if (isAnnotation == 1) {
                        userTempAlarm = true;
                    } else {
                        userTempAlarm = false;
                    }

                    isAnnotation = curLogs.getInt(curLogs.getColumnIndex("ph_range_exceeded"));
                    boolean phRangeExceeded;
                    if (isAnnotation == 1) {
                        phRangeExceeded = true;
                    } else {
                        phRangeExceeded = false;
                    }

                    isAnnotation = curLogs.getInt(curLogs.getColumnIndex("mv_range_exceeded"));
                    boolean mvRangeExceeded;
                    if (isAnnotation == 1) {
                        mvRangeExceeded = true;
                    } else {
                        mvRangeExceeded = false;
                    }

                    isAnnotation = curLogs.getInt(curLogs.getColumnIndex("temp_range_exceeded"));
                    boolean tempRangeExceeded;
                    if (isAnnotation == 1) {
                        tempRangeExceeded = true;
                    } else {
                        tempRangeExceeded = false;
                    }

                    // Row-count sampling as in the per-log PDF task. time_interval is the unscaled
                    // preference value here, so 1 keeps every row.
                    if (annotationOnly) {
                        if (annotationPH) {
                            logDataList.add(new LogData(phVal, mvVal, tempValue, recordedTime, note, status, userPhAlarm, userMvAlarm, userTempAlarm, annotationPH, phRangeExceeded, mvRangeExceeded, tempRangeExceeded));
                        }
                    } else if (logDataCount_new % time_interval == 0) {

                        // The summary replaces the note only for intervals of 2 or more; for
                        // interval 1 the row keeps its own note.
                        if (annotated_note.trim().length() > 1 && time_interval >= 2) {
                            note = annotated_note;
                        }
                        logDataList.add(new LogData(phVal, mvVal, tempValue, recordedTime, note, status, userPhAlarm, userMvAlarm, userTempAlarm, annotationPH, phRangeExceeded, mvRangeExceeded, tempRangeExceeded));
                        annotated_note = "";
                        status_order = 16;

                    } else if (annotationPH) // annotation on
                    {
                        logDataList.add(new LogData(phVal, mvVal, tempValue, recordedTime, note, status, userPhAlarm, userMvAlarm, userTempAlarm, annotationPH, phRangeExceeded, mvRangeExceeded, tempRangeExceeded));
                    }
                    logDataCount_new++;
                    // keep the most severe status seen since the last saved record
                    String ph_broken = String.valueOf(context.getResources().getText(R.string.ph_broken));
                    String temp_broken = String.valueOf(context.getResources().getText(R.string.temp_broken));
                    String ph_under = String.valueOf(context.getResources().getText(R.string.ph_under));
                    String ph_over = String.valueOf(context.getResources().getText(R.string.ph_over));
                    String mv_under = String.valueOf(context.getResources().getText(R.string.mv_under));
                    String mv_over = String.valueOf(context.getResources().getText(R.string.mv_over));
                    String temp_under = String.valueOf(context.getResources().getText(R.string.temp_under));
                    String temp_over = String.valueOf(context.getResources().getText(R.string.temp_over));
                    String out_calibration_range = String.valueOf(context.getResources().getText(R.string.out_calibration_range));
                    String _high_pH_alarm = String.valueOf(context.getResources().getText(R.string.high_pH_alarm));
                    String _low_pH_alarm = String.valueOf(context.getResources().getText(R.string.low_pH_alarm));
                    String _high_mv_alarm = String.valueOf(context.getResources().getText(R.string.high_mv_alarm));
                    String _low_mv_alarm = String.valueOf(context.getResources().getText(R.string.low_mv_alarm));
                    String _high_t_alarm = String.valueOf(context.getResources().getText(R.string.high_t_alarm));
                    String _low_t_alarm = String.valueOf(context.getResources().getText(R.string.low_t_alarm));
                    String out_of_cal = String.valueOf(context.getResources().getText(R.string.out_of_cal));
                    // Same ranking as above; the state is reset at the start of each log.
                    if (status.equals(ph_broken)) {
                        annotated_note = "* " + context.getResources().getText(R.string.ph_broken);
                        status_order = 1;
                    } else if (status.equals(temp_broken) && status_order > 1) {
                        annotated_note = "* " + context.getResources().getText(R.string.temp_broken);
                        status_order = 2;
                    } else if (status.equals(ph_under) && status_order > 2) {
                        annotated_note = "* " + context.getResources().getText(R.string.ph_under);
                        status_order = 3;
                    } else if (status.equals(ph_over) && status_order > 3) {
                        annotated_note = "* " + context.getResources().getText(R.string.ph_over);
                        status_order = 4;
                    } else if (status.equals(mv_under) && status_order > 4) {
                        annotated_note = "* " + context.getResources().getText(R.string.mv_under);
                        status_order = 5;
                    } else if (status.equals(mv_over) && status_order > 5) {
                        annotated_note = "* " + context.getResources().getText(R.string.mv_over);
                        status_order = 6;
                    } else if (status.equals(temp_under) && status_order > 6) {
                        annotated_note = "* " + context.getResources().getText(R.string.temp_under);
                        status_order = 7;
                    } else if (status.equals(temp_over) && status_order > 7) {
                        annotated_note = "* " + context.getResources().getText(R.string.temp_over);
                        status_order = 8;
                    } else if (status.equals(out_calibration_range) && status_order > 8) {
                        annotated_note = "* " + context.getResources().getText(R.string.out_calibration_range);
                        status_order = 9;
                    } else if (status.equals(_high_pH_alarm) && status_order > 9) {
                        annotated_note = "* " + context.getResources().getText(R.string.high_pH_alarm);
                        status_order = 10;
                    } else if (status.equals(_low_pH_alarm) && status_order > 10) {
                        annotated_note = "* " + context.getResources().getText(R.string.low_pH_alarm);
                        status_order = 11;
                    } else if (status.equals(_high_mv_alarm) && status_order > 11) {
                        annotated_note = "* " + context.getResources().getText(R.string.high_mv_alarm);
                        status_order = 12;
                    } else if (status.equals(_low_mv_alarm) && status_order > 12) {
                        annotated_note = "* " + context.getResources().getText(R.string.low_mv_alarm);
                        status_order = 13;
                    } else if (status.equals(_high_t_alarm) && status_order > 13) {
                        annotated_note = "* " + context.getResources().getText(R.string.high_t_alarm);
                        status_order = 14;
                    } else if (status.equals(_low_t_alarm) && status_order > 14) {
                        annotated_note = "* " + context.getResources().getText(R.string.low_t_alarm);
                        status_order = 15;
                    } else if (status.equals(out_of_cal) && status_order > 15) {
                        annotated_note = "* " + context.getResources().getText(R.string.out_of_cal);
                        status_order = 16;
                    }

                }
                curLogs.close();

                // Writes this log's CSV, numbered by its position among the ids, and collects its
                // URI.
                if (logDataList.size() > 0 && deviceInfo != null) {
                    Uri uri = createCSVData(logDataList, deviceInfo, pos, log_ids.size());
                    if (uri != null) {
                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                        uris.add(uri);
                    }
                } else {
                    Log.e("ASYNC TASK", "URI Not prepared");
                }
            }
            // Database handles are closed after the last id, whether or not any file was written.
            database.close();
            dbHelper.close();
            if (uris.size() > 0) {
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);

                return intent;
            } else {
                dbListener.dismissDialog();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Intent intent) {
            super.onPostExecute(intent);
            if (intent != null) {
                dbListener.onShareIntentPrepared(intent);
            } else {
                System.out.println(">>>>>>>>>>>>issueK No data 6");
                Toast.makeText(context, context.getString(R.string.no_data_share), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Writes one log's CSV as "<probeName>_<position+1>.csv" in the app's Documents directory,
     * overwriting any file of that name. It returns the FileProvider URI, or null after printing
     * any exception. Progress moves toward (position + 1) × (100 / totalFiles). With 4 files each
     * file owns 25 points, and the second file with 50 rows adds 2 × 25 / 50 = 1.0 per row up to
     * 50.
     */
    private Uri createCSVData(ArrayList<LogData> logData, Device deviceInfo, int filecount, int totalFiles) {
        FileOutputStream out = null;
        try {
            File file;
            String probeName = "";
            int recordcount = logData.size();
            // Integer division: with 3 files each one gets 33, so the last file stops at 99.
            int progress_max = 100 / totalFiles;
            progress_interval = (double) ((filecount + 1) * progress_max) / (double) (recordcount + 0);
            probeName = deviceInfo.probeName;

            File root = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
            file = new File(root, probeName + "_" + String.valueOf(filecount + 1) + ".csv");
            out = new FileOutputStream(file);


            out.write(AppName.getBytes());
            out.write("\n".getBytes());
            out.write("File Name: ".getBytes());
            out.write(probeName.getBytes());
            out.write("\n".getBytes());
            out.write("Recorded At: ".getBytes());
            // The header matches the shareLogData overloads, except that the file-name line shows
            // the probe name alone.
            out.write(IntervalCalculator.convertToSystemTypeDate(deviceInfo.recAt).getBytes());

            out.write("\n".getBytes());
            out.write("Probe Name: ".getBytes());
            if (!deviceInfo.pName.isEmpty() && deviceInfo.pName != null) {
                out.write(deviceInfo.pName.getBytes()); //for showing old device name here
            } else {
                out.write(deviceInfo.probeName.getBytes());
            }

            out.write("\n".getBytes());
            out.write("Probe Model: ".getBytes());
            out.write(deviceInfo.probeType.getBytes());

            out.write("\n".getBytes());
            out.write("Probe SN: ".getBytes());
            out.write(deviceInfo.serialNumber.getBytes());

            out.write("\n".getBytes());
            out.write("Probe Firmware: ".getBytes());
            out.write(deviceInfo.firmwareRevision.getBytes());

            out.write("\n".getBytes());
            out.write("GLP Date: ".getBytes());
            out.write(IntervalCalculator.convertToSystemTypeDate(deviceInfo.GLPDate).getBytes());

            out.write("\n".getBytes());
            out.write("Calibration Buffers(pH): ".getBytes());
            try {
                out.write((deviceInfo.calibrationBuffers.replace(",", ".")).getBytes());
            } catch (Exception e) {
                e.printStackTrace();
            }

            out.write("\n".getBytes());
            out.write("Offset: ".getBytes());
            try {
                out.write((deviceInfo.offset.replace(",", ".")).getBytes());
            } catch (Exception e) {
                e.printStackTrace();
            }

            out.write("\n".getBytes());
            out.write("Average Slope: ".getBytes());
            try {
                out.write((deviceInfo.avgSlope).replace(",", ".").getBytes());
            } catch (Exception e) {
                e.printStackTrace();
            }

            out.write("\n".getBytes());
            out.write("Condition: ".getBytes());
            out.write(deviceInfo.condition.getBytes());

            out.write("\n".getBytes());
            out.write("Note: ".getBytes());
            out.write(deviceInfo.note.getBytes());

            out.write("\n".getBytes());
            out.write("#Rec".getBytes());
            out.write(SEPARATOR.getBytes());

            out.write("Date".getBytes());
            out.write(SEPARATOR.getBytes());

            out.write("Time".getBytes());
            out.write(SEPARATOR.getBytes());

            out.write("pH".getBytes());
            out.write(SEPARATOR.getBytes());

            out.write("mV".getBytes());
            out.write(SEPARATOR.getBytes());
            // The header unit comes from this log's own isTempCelsius, which matches the
            // unconverted values below.
            if (deviceInfo.isTempCelsius == 1) {
                out.write(("T(\u00B0C)").getBytes("Windows-1252"));
            } else {
                out.write(("T(\u00B0F)").getBytes("Windows-1252"));
            }
            out.write(SEPARATOR.getBytes());

            out.write("Annotated".getBytes());
            out.write(SEPARATOR.getBytes());

            out.write("Note".getBytes());
            out.write(SEPARATOR.getBytes());

            out.write("Status".getBytes());
            out.write("\n".getBytes());

            out.write("".getBytes());
            out.write(SEPARATOR.getBytes());

            out.write("".getBytes());
            out.write(SEPARATOR.getBytes());

            out.write("".getBytes());
            out.write(SEPARATOR.getBytes());

            out.write("".getBytes());
            out.write(SEPARATOR.getBytes());

            out.write("".getBytes());
            out.write(SEPARATOR.getBytes());

            out.write("".getBytes());
            out.write(SEPARATOR.getBytes());
            out.write("".getBytes());
            out.write("\n".getBytes());

            int row = 1;
            for (LogData logData_ : logData) {
                String is_annotated = "";
                if (logData_.isAnnotation) {
                    is_annotated = "*";
                }
                out.write(String.valueOf(row).getBytes());
                out.write(SEPARATOR.getBytes());

                // The date cell and the time cell split the converted timestamp at its first
                // space, as in shareLogData.
                String[] formatted_date = (IntervalCalculator.convertToSystemTypeDate(logData_.getDate())).split(" ", 2);
                out.write(formatted_date[0].getBytes());
                out.write(SEPARATOR.getBytes());

                String[] formatted_time = formatted_date[1].split(" ", 2);
                if (formatted_time.length >= 2) {
                    out.write((formatted_time[0] + " " + formatted_time[1]).getBytes());
                } else {
                    out.write((formatted_time[0]).getBytes());
                }
                out.write(SEPARATOR.getBytes());

                // Values are the strings stored in LogHistory, not re-formatted; only the decimal
                // mark is swapped.
                String val_ph = logData_.getPhVal();
                String val_mv = logData_.getMvVal();
                String val_t = logData_.getTempVal();

                if (SEPARATOR.matches(",")) {
                    try {
                        val_ph = val_ph.replace(",", ".");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        val_mv = val_mv.replace(",", ".");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        val_t = val_t.replace(",", ".");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        val_ph = val_ph.replace(".", ",");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        val_mv = val_mv.replace(".", ",");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        val_t = val_t.replace(".", ",");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                out.write(val_ph.getBytes());
                out.write(SEPARATOR.getBytes());
                out.write(val_mv.getBytes());
                out.write(SEPARATOR.getBytes());
                out.write(val_t.getBytes());
                out.write(SEPARATOR.getBytes());
                out.write(is_annotated.getBytes());
                out.write(SEPARATOR.getBytes());
                out.write(logData_.getNote().getBytes());
                out.write(SEPARATOR.getBytes());
                out.write(logData_.getStatus().getBytes());
                out.write("\n".getBytes());
                row++;
                // Progress adds progress_interval per row until it passes this file's target and
                // is then held at the target. The reported value can pass the target by one step
                // before being pulled back.
                progress_percentage = progress_percentage > (progress_max * (filecount + 1)) ? (progress_max * (filecount + 1)) : (progress_percentage + progress_interval);
                this.dbListener.updateDialogProgress((int) progress_percentage);
                Log.e("PERCENT", "CSV-" + progress_percentage);
            }

            out.close();

            String path = "" + file;
            File fileWithinMyDir = new File(path);
            return FileProvider.getUriForFile(context, context.getString(R.string.file_provider), fileWithinMyDir);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeStream(out);
        }

        return null;
    }

    /**
     * Writes the merged export's single CSV, named like the per-log files with index 1. The
     * temperature header follows the export unit taken from the first log. Each row adds 70
     * divided by the row count to progress, and the value shown is capped at 100. Returns the
     * FileProvider URI, or null after printing any exception.
     */
    private Uri createCSVData_concate(ArrayList<LogData> logData, Device deviceInfo, int filecount) {
        FileOutputStream out = null;
        try {
            File file;
            String probeName = "";
            int recordcount = logData.size();
            progress_interval = 70.0 / (recordcount + 0.0);
            probeName = deviceInfo.probeName;

            File root = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
            file = new File(root, probeName + "_" + String.valueOf(filecount + 1) + ".csv");
            out = new FileOutputStream(file);


            out.write(AppName.getBytes());
            out.write("\n".getBytes());
            out.write("File Name: ".getBytes());
            out.write(probeName.getBytes());
            out.write("\n".getBytes());
            out.write("Recorded At: ".getBytes());
            out.write(IntervalCalculator.convertToSystemTypeDate(deviceInfo.recAt).getBytes());

            out.write("\n".getBytes());
            out.write("Probe Name: ".getBytes());
            if (!deviceInfo.pName.isEmpty() && deviceInfo.pName != null) {
                out.write(deviceInfo.pName.getBytes()); //for showing old device name here
            } else {
                out.write(deviceInfo.probeName.getBytes());
            }

            out.write("\n".getBytes());
            out.write("Probe Model: ".getBytes());
            out.write(deviceInfo.probeType.getBytes());

            out.write("\n".getBytes());
            out.write("Probe SN: ".getBytes());
            out.write(deviceInfo.serialNumber.getBytes());

            out.write("\n".getBytes());
            out.write("Probe Firmware: ".getBytes());
            out.write(deviceInfo.firmwareRevision.getBytes());

            out.write("\n".getBytes());
            out.write("GLP Date: ".getBytes());
            out.write(IntervalCalculator.convertToSystemTypeDate(deviceInfo.GLPDate).getBytes());

            out.write("\n".getBytes());
            out.write("Calibration Buffers(pH): ".getBytes());
            try {
                out.write((deviceInfo.calibrationBuffers).replace(",", ".").getBytes());
            } catch (Exception e) {
                e.printStackTrace();
            }

            out.write("\n".getBytes());
            out.write("Offset: ".getBytes());
            try {
                out.write((deviceInfo.offset).replace(",", ".").getBytes());
            } catch (Exception e) {
                e.printStackTrace();
            }

            out.write("\n".getBytes());
            out.write("Average Slope: ".getBytes());
            try {
                out.write((deviceInfo.avgSlope.replace(",", ".")).getBytes());
            } catch (Exception e) {
                e.printStackTrace();
            }

            out.write("\n".getBytes());
            out.write("Condition: ".getBytes());
            out.write(deviceInfo.condition.getBytes());

            out.write("\n".getBytes());
            out.write("Note: ".getBytes());
            out.write(deviceInfo.note.getBytes());
            out.write("\n".getBytes());
            out.write("#Rec".getBytes());
            out.write(SEPARATOR.getBytes());

            out.write("Date".getBytes());
            out.write(SEPARATOR.getBytes());

            out.write("Time".getBytes());
            out.write(SEPARATOR.getBytes());

            out.write("pH".getBytes());
            out.write(SEPARATOR.getBytes());

            out.write("mV".getBytes());
            out.write(SEPARATOR.getBytes());
            // The header unit follows the merged export's unit, which is what the reading phase
            // converted every row into.
            if (is_celsius) {
                out.write(("T(\u00B0C)").getBytes("Windows-1252"));
            } else {
                out.write(("T(\u00B0F)").getBytes("Windows-1252"));
            }
            out.write(SEPARATOR.getBytes());

            out.write("Annotated".getBytes());
            out.write(SEPARATOR.getBytes());

            out.write("Note".getBytes());
            out.write(SEPARATOR.getBytes());

            out.write("Status".getBytes());
            out.write("\n".getBytes());

            out.write("".getBytes());
            out.write(SEPARATOR.getBytes());

            out.write("".getBytes());
            out.write(SEPARATOR.getBytes());

            out.write("".getBytes());
            out.write(SEPARATOR.getBytes());

            out.write("".getBytes());
            out.write(SEPARATOR.getBytes());

            out.write("".getBytes());
            out.write(SEPARATOR.getBytes());

            out.write("".getBytes());
            out.write(SEPARATOR.getBytes());

            out.write("".getBytes());
            out.write(SEPARATOR.getBytes());
            out.write("".getBytes());

            out.write("\n".getBytes());

            int row = 1;
            for (LogData logData_ : logData) {
                String is_annotated = "";
                if (logData_.isAnnotation) {
                    is_annotated = "*";
                }
                out.write(String.valueOf(row).getBytes());
                out.write(SEPARATOR.getBytes());

                // This writer splits the timestamp at every space. The time cell is the second
                // token, plus the third when present, so "D 10:15:30 AM" gives "10:15:30 AM" and
                // any fourth token is dropped. A timestamp with a single token throws and the
                // method returns null.
                String[] formatted_date = (IntervalCalculator.convertToSystemTypeDate(logData_.getDate())).split(" ");
                out.write(formatted_date[0].getBytes());
                out.write(SEPARATOR.getBytes());

                if (formatted_date.length > 2) {
                    out.write((formatted_date[1] + " " + formatted_date[2]).getBytes());
                } else {
                    out.write(formatted_date[1].getBytes());
                }
                out.write(SEPARATOR.getBytes());

                // These are the strings already re-formatted during reading; only the decimal mark
                // is adjusted here.
                String val_ph = logData_.getPhVal();
                String val_mv = logData_.getMvVal();
                String val_t = logData_.getTempVal();

                if (SEPARATOR.matches(",")) {
                    try {
                        val_ph = val_ph.replace(",", ".");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        val_mv = val_mv.replace(",", ".");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        val_t = val_t.replace(",", ".");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        val_ph = val_ph.replace(".", ",");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        val_mv = val_mv.replace(".", ",");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        val_t = val_t.replace(".", ",");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                out.write(val_ph.getBytes());
                out.write(SEPARATOR.getBytes());
                out.write(val_mv.getBytes());
                out.write(SEPARATOR.getBytes());
                out.write(val_t.getBytes());
                out.write(SEPARATOR.getBytes());
                out.write(is_annotated.getBytes());
                out.write(SEPARATOR.getBytes());
                out.write(logData_.getNote().getBytes());
                out.write(SEPARATOR.getBytes());
                out.write(logData_.getStatus().getBytes());
                out.write("\n".getBytes());
                row++;

                progress_percentage += progress_interval;
                // The displayed value is capped at 100 even though progress_percentage itself can
                // keep growing.
                this.dbListener.updateDialogProgress((int) progress_percentage > 100 ? 100 : (int) progress_percentage);
            }

            // Closed before the URI is built; closeStream in finally then deals with an
            // already-closed stream.
            out.close();
            String path = "" + file;
            File fileWithinMyDir = new File(path);
            return FileProvider.getUriForFile(context, context.getString(R.string.file_provider), fileWithinMyDir);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeStream(out);
        }

        return null;
    }

    /**
     * Closes a CSV writer's stream, if it was opened, whether or not the writing finished.
     */
    private static void closeStream(FileOutputStream out) {
        // out is null when opening the file failed, so there is nothing to close.
        if (out != null) {
            try {
                // Closing a FileOutputStream that is already closed has no effect, so the writers
                // can close explicitly on success and again here.
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
