package com.cymevel.hannalab;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;

import com.cymevel.hannalab.adapter.LogDataListAdapter;
import com.cymevel.hannalab.adapter.LogDetailAdapter;
import com.cymevel.hannalab.helper.ShareLogs;
import com.cymevel.hannalab.model.Device;
import com.cymevel.hannalab.model.LogData;
import com.cymevel.hannalab.pdfboxx.Column;
import com.cymevel.hannalab.pdfboxx.Table;
import com.cymevel.hannalab.pdfboxx.TableBuilder;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Fragment showing one log's entries, with a share dialog that exports a date range as CSV or PDF.
 */
public class LogHistoryFragment extends Fragment implements AdapterView.OnItemClickListener,
        View.OnClickListener, AbsListView.OnScrollListener {
    private static int id;
    View view;
    private String strStartTime, strEndTime;
    public Device deviceInfo = null;
    String dName = "";
    int i = 1;
    private TextView log_note, tempLabel;
    private DBListener mDBListener;
    private ListView logDetail;
    AlertDialog loghistorydialog;
    ArrayList<Integer> itemIds;
    int spinnerpos = 1;
    Device mdeviceInfo;
    ArrayList<LogData> mlogData;
    private boolean isAnnotationsOnlyFile = false;

    /**
     * Builds and shows the share dialog for the log whose id is in the static field. The range
     * fields start at the first and last entries, and the positive button checks the entered range
     * before sharing.
     */
    private void shareLogHistory() {
        System.out.println(">>>>>>>>>>>>>issue80 shareLogHistory");
        itemIds = new ArrayList<Integer>();
        itemIds.add(id);
        isAnnotationsOnlyFile = checkIsAnnotationsOnly(itemIds);
        LogDetailAdapter lad = (LogDetailAdapter) logDetail.getAdapter();
        // The defaults below read the first and last entries, so with an empty list no dialog is
        // built at all.
        if (lad.getLogs().size() > 0) {

            SimpleDateFormat sDateFormat = new SimpleDateFormat(GlobalData.APP_DATE_FORMAT + " " + GlobalData.APP_TIME_FORMAT);

            new ShareLogs(getActivity(), sDateFormat, getString(R.string.seperator), 0);

            // The button gets a null listener here and its real listener only after show().
            // AlertDialog.getButton returns null before the dialog is shown, and a custom listener
            // keeps the dialog open when the range is invalid. It closes only through the explicit
            // dismiss().
            loghistorydialog = new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.share_logs)
                    .setPositiveButton(R.string.btn_share, null)
                    .create();
            View shareView = this.getActivity().getLayoutInflater().inflate(R.layout.share_multiple_log_history, null);

            final RadioButton rdBtncsv = (RadioButton) shareView.findViewById(R.id.radio_button_csv);
            final RadioButton rdBtnPdf = (RadioButton) shareView.findViewById(R.id.radio_button_pdf);

            final CheckBox rdAnnotation = (CheckBox) shareView.findViewById(R.id.radio_button_annotations_only);
            final CheckBox rdLogInterval = (CheckBox) shareView.findViewById(R.id.radio_button_loginterval);
            LinearLayout linearlayout = (LinearLayout) shareView.findViewById(R.id.ll_concatenate);
            RadioGroup rg = (RadioGroup) shareView.findViewById(R.id.radio_group_share_single_or_multiple);
            final EditText txt_start_interval = (EditText) shareView.findViewById(R.id.txt_start_interval);
            final EditText txt_end_interval = (EditText) shareView.findViewById(R.id.txt_end_interval);
            strStartTime = lad.getLogs().get(0).getDate();
            strEndTime = lad.getLogs().get(lad.getLogs().size() - 1).getDate();
            Date startTime = IntervalCalculator.convertToDateFromSystemDate(strStartTime);
            final long _startTime = startTime.getTime();

            Date endTime = IntervalCalculator.convertToDateFromSystemDate(strEndTime);
            final long _endTime = endTime.getTime();

            txt_start_interval.setText(IntervalCalculator.convertToSystemTypeDate((strStartTime)));
            txt_end_interval.setText(IntervalCalculator.convertToSystemTypeDate(strEndTime));
            txt_start_interval.setEnabled(true);

            final Spinner s = (Spinner) shareView.findViewById(R.id.spinner_intervals);
            s.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1,
                                           int pos, long id) {
                    // Entries look like "<n> sec" or "<n> min"; store the interval in seconds
                    String s = arg0.getItemAtPosition(pos).toString();
                    // Each entry needs a number and a unit separated by a space; a single token or
                    // a non-numeric number throws. Example: "30 sec" gives 30, and "5 min" gives 5
                    // * 60 = 300.
                    String[] array = s.split(" ");
                    if (array[1].equals("sec")) {
                        spinnerpos = Integer.parseInt(array[0]);
                    } else {
                        spinnerpos = (Integer.parseInt(array[0])) * 60;
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });

            ArrayAdapter<CharSequence> adapter = ArrayAdapter
                    .createFromResource(this.getActivity(), R.array.intervals,
                            android.R.layout.simple_spinner_item);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // Apply the adapter to the spinner
            s.setAdapter(adapter);

            // The two checkboxes act as an exclusive pair, each listener setting the other to the
            // opposite state. CompoundButton only notifies on an actual change, so the
            // back-and-forth stops after one round.
            rdAnnotation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        rdLogInterval.setChecked(false);
                        rdLogInterval.setEnabled(false);
                        s.setEnabled(false);
                        txt_end_interval.setText(updateEndTime(_startTime, _endTime, spinnerpos));
                        txt_end_interval.setEnabled(false);
                    } else {
                        rdLogInterval.setChecked(true);
                        rdLogInterval.setEnabled(true);
                        s.setEnabled(true);
                        txt_end_interval.setText(updateEndTime(_startTime, _endTime, spinnerpos));
                        txt_end_interval.setEnabled(true);
                    }
                }
            });

            rdLogInterval.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        rdAnnotation.setChecked(false);
                    } else {
                        rdAnnotation.setChecked(true);
                    }
                }
            });

            // For an annotations-only log, the range and interval labels are dimmed to 0.38 alpha
            // and the controls are locked. Checking the box also runs its listener, which disables
            // the interval controls.
            if (isAnnotationsOnlyFile) {
                TextView tv_start_time = (TextView) shareView.findViewById(R.id.tv_start_time);
                tv_start_time.setAlpha(0.38f);

                TextView tv_end_time = (TextView) shareView.findViewById(R.id.tv_end_time);
                tv_end_time.setAlpha(0.38f);

                TextView tv_loginterval = (TextView) shareView.findViewById(R.id.tv_loginterval);
                tv_loginterval.setAlpha(0.38f);

                TextView tv_timeinterval = (TextView) shareView.findViewById(R.id.tv_timeinterval);
                tv_timeinterval.setAlpha(0.38f);

                rdAnnotation.setClickable(true);
                rdAnnotation.setChecked(true);
                rdAnnotation.setEnabled(true);
                rdLogInterval.setEnabled(false);
                txt_start_interval.setEnabled(false);
                txt_end_interval.setEnabled(false);
                s.setEnabled(false);
            } else {
                // Checking this fires its listener, which unchecks the annotation box; the box is
                // then disabled so the choice cannot be switched.
                rdLogInterval.setChecked(true);
                rdAnnotation.setEnabled(false);
            }

            loghistorydialog.setView(shareView);
            loghistorydialog.show();

            Button theButton = loghistorydialog.getButton(DialogInterface.BUTTON_POSITIVE);
            theButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isAnnotationsOnly = rdAnnotation.isChecked();
                    // The interval is ignored in annotations-only mode, so 1 is what gets stored
                    // as TIME_INTERVAL.
                    spinnerpos = isAnnotationsOnly ? 1 : spinnerpos;
                    int startIndex = -1;
                    int endIndex = -1;

                    // deviceInfo starts as null and must be set before the share button is
                    // pressed.
                    deviceInfo.pName = dName;
                    String start = "";
                    String end = "";
                    // Text that cannot be parsed back to the stored date format shows a toast and
                    // returns, leaving the dialog open for correction.
                    try {
                        start = IntervalCalculator.convertToDBTypeDate(txt_start_interval.getText().toString().trim());
                    } catch (Exception ex) {
                        start = lad.getLogs().get(0).getDate();
                        try {
                            System.out.println(">>>>>>>>>>>>issue Invalid Interval 4");
                            Toast.makeText(getActivity(), R.string.invalid_interval, Toast.LENGTH_SHORT).show();

                        } catch (Exception nx) {
                            //no action
                        }
                        return;
                    }
                    try {
                        end = IntervalCalculator.convertToDBTypeDate(txt_end_interval.getText().toString().trim());
                    } catch (Exception ex) {
                        end = lad.getLogs().get(lad.getLogs().size() - 1).getDate();
                        System.out.println(">>>>>>>>>>>>issue Invalid Interval 5");
                        Toast.makeText(getActivity(), R.string.invalid_interval, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Find the indices of the log entries matching the start and end dates
                    for (i = 0; i < lad.getLogs().size(); i++) {
                        if (lad.getLogs().get(i).getDate().equals(start)) {
                            startIndex = i;
                        }
                        if (lad.getLogs().get(i).getDate().equals(end)) {
                            endIndex = i;
                        }
                    }

                    // Both ends must match an entry and the start must not come after the end;
                    // otherwise the dialog stays open.
                    if (startIndex != -1 && endIndex != -1 && startIndex <= endIndex) {
                        if (isAnnotationsOnly) {
                            ArrayList<LogData> loghistory;
                            loghistory = getAnnotatedLogData(startIndex, endIndex);
                            if (loghistory.size() > 0) {
                                deviceInfo.note = log_note.getText().toString().trim();
                                if (rdBtncsv.isChecked()) {
                                    SharedPreferences sharedPref = getActivity().
                                            getSharedPreferences(getString(R.string.preference_file_key),
                                                    Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = sharedPref.edit();
                                    // The CSV export reads its options from these preferences.
                                    // apply() updates the in-memory values at once, so the share
                                    // call below sees them.
                                    editor.putBoolean("IS_MULTIPLE", false);
                                    editor.putBoolean("ANNOTATION_ONLY", isAnnotationsOnly);
                                    editor.putInt("TIME_INTERVAL", spinnerpos);
                                    editor.apply();

                                    mDBListener.shareMultipleLogs(itemIds, 1,
                                            IntervalCalculator.convertToDBTypeDate(txt_start_interval.getText().toString().trim()),
                                            IntervalCalculator.convertToDBTypeDate(txt_end_interval.getText().toString().trim()));
                                } else {
                                    createipdfbox(true, loghistory, deviceInfo, false);
                                }

                            } else {
                                System.out.println(">>>>>>>>>>>>issueK No data 3");
                                Toast.makeText(getActivity(), R.string.no_data_share, Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            deviceInfo.note = log_note.getText().toString().trim();
                            ArrayList<LogData> loghistory = getAnnotatedLogData(startIndex, endIndex, spinnerpos);
                            if (loghistory.size() > 0) {
                                if (rdBtncsv.isChecked()) {
                                    SharedPreferences sharedPref = getActivity().getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = sharedPref.edit();
                                    editor.putBoolean("IS_MULTIPLE", false);
                                    editor.putBoolean("ANNOTATION_ONLY", isAnnotationsOnly);
                                    editor.putInt("TIME_INTERVAL", spinnerpos);
                                    editor.apply();

                                    System.out.println(">>>>>>>>>>>>>issue80 strStartTime " + strStartTime);
                                    mDBListener.shareMultipleLogs(itemIds, 1,
                                            IntervalCalculator.convertToDBTypeDate(txt_start_interval.getText().toString().trim()),
                                            IntervalCalculator.convertToDBTypeDate(txt_end_interval.getText().toString().trim()));
                                } else {
                                    createipdfbox(true, loghistory, deviceInfo, false);
                                }

                            } else {
                                System.out.println(">>>>>>>>>>>>issueK No data 4");
                                Toast.makeText(getActivity(), R.string.no_data_share, Toast.LENGTH_SHORT).show();
                            }
                        }
                        loghistorydialog.dismiss();
                    } else if (LogDataListAdapter.getInstance().getLogs().size() <= 0) {
                        System.out.println(">>>>>>>>>>>>issue Invalid Interval 6");
                        Toast.makeText(getActivity(), R.string.invalid_interval, Toast.LENGTH_SHORT).show();
                    } else {
                        try {
                            System.out.println(">>>>>>>>>>>>issue Invalid Interval 7");
                            Toast.makeText(getActivity(), R.string.invalid_interval, Toast.LENGTH_SHORT).show();

                        } catch (Exception nx) {
                            return;
                        }
                        // Puts both fields back to the full range of the log after an invalid
                        // entry.
                        txt_start_interval.setText((IntervalCalculator.convertToSystemTypeDate(strStartTime)));
                        txt_end_interval.setText(IntervalCalculator.convertToSystemTypeDate(strEndTime));
                    }
                }
            });

        }

    }

    /**
     * showDialog and ifconcatenate are not read here.
     */
    public void createipdfbox(boolean showDialog, ArrayList<LogData> logdata, Device device, boolean ifconcatenate) {
        mlogData = logdata;
        mdeviceInfo = device;
        // An empty or null pName falls back to probeName for the PDF header.
        if (this.mdeviceInfo.pName == null || this.mdeviceInfo.pName.isEmpty()) {
            this.mdeviceInfo.pName = this.mdeviceInfo.probeName;
        }
        // execute() takes no arguments, so the data travels through the fields set above.
        new PdfboxGenerationTask().execute();
    }

    /**
     * Builds the PDF table, one row per entry and nine cells per row matching the nine columns.
     * Column widths add up to 570 points. A4 is about 595 points wide, which leaves 575 inside the
     * 10-point margins.
     */
    private Table setupPDFData() {
        String seperator = getString(R.string.seperator);
        List<Column> columns = new ArrayList<Column>();
        columns.add(new Column("Rec", 30));
        columns.add(new Column("Date", 65));
        columns.add(new Column("Time", 73));
        columns.add(new Column("pH", 48));
        columns.add(new Column("mV", 48));
        columns.add(new Column(tempLabel.getText().toString(), 50));
        columns.add(new Column("Annotated", 46));
        columns.add(new Column("Note", 140));
        columns.add(new Column("Status", 70));

        String[][] content = new String[mlogData.size()][9];
        String date;
        String datetime[];
        for (int i = 0; i < content.length; i++) {
            // The system-format date must contain a space: the first token fills the Date column
            // and the rest the Time column. Text with no space throws on datetime[1].
            date = IntervalCalculator.convertToSystemTypeDate(mlogData.get(i).getDate()).toUpperCase();
            datetime = date.split(" ", 2);
            content[i][0] = i + 1 + "";
            content[i][1] = datetime[0];
            String[] data = datetime[1].split(" ", 2);
            if(data.length >= 2)
            {
                // With a trailing suffix such as AM/PM, the two remaining tokens are joined back
                // into one Time cell.
                content[i][2] = data[0]+" "+data[1];

                try {
                    // The ISO-8859-1 round trip turns any character outside Latin-1 into '?'. When
                    // more than four '?' result, the excess count is cut from the end of the cell.
                    // Example: seven '?' cut the last 3 characters.
                    byte[] dateStr = content[i][2].getBytes("ISO-8859-1");
                    content[i][2] = new String(dateStr, "ISO-8859-1");
                    if(content[i][2].contains("?") && (content[i][2].length() - content[i][2].replace("?", "").length()) > 4)
                    {
                        int tempCount = (content[i][2].length() - content[i][2].replace("?", "").length())-4;
                        content[i][2] = content[i][2].substring(0, (content[i][2].length() - tempCount));
                    }
                }catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }else{
                content[i][2] = data[0];

                try {
                    byte[] dateStr = content[i][2].getBytes("ISO-8859-1");
                    content[i][2] = new String(dateStr, "ISO-8859-1");
                    if(content[i][2].contains("?") && (content[i][2].length() - content[i][2].replace("?", "").length()) > 4)
                    {
                        int tempCount = (content[i][2].length() - content[i][2].replace("?", "").length())-4;
                        content[i][2] = content[i][2].substring(0, (content[i][2].length() - tempCount));
                    }
                }catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            try {
                // matches(",") is true only when the separator is exactly a comma. Decimals then
                // use '.', so a CSV-style comma separator never collides with them. Any other
                // separator makes decimals use ',', for example "7.01" becomes "7,01".
                if (seperator.matches(",")) {
                    content[i][3] = mlogData.get(i).getPhVal().replace(",", ".");
                    content[i][4] = mlogData.get(i).getMvVal().replace(",", ".");
                    content[i][5] = mlogData.get(i).getTempVal().replace(",", ".");
                } else {
                    content[i][3] = mlogData.get(i).getPhVal().replace(".", ",");
                    content[i][4] = mlogData.get(i).getMvVal().replace(".", ",");
                    content[i][5] = mlogData.get(i).getTempVal().replace(".", ",");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // An asterisk marks rows that carry an annotation.
            content[i][6] = mlogData.get(i).isAnnotation ? "*" : " ";
            try {
                // The note gets the same Latin-1 round trip, so unsupported characters show as
                // '?'.
                byte[] bytes = mlogData.get(i).getNote().getBytes("ISO-8859-1");
                content[i][7] = new String(bytes, "ISO-8859-1");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                content[i][7] = mlogData.get(i).getNote();
            }
            content[i][8] = mlogData.get(i).getStatus();
        }

        // Table height is the A4 height of about 842 points minus 100, about 742 points, with
        // 15-point rows and 9-point text.
        return new TableBuilder().setCellMargin(2).setColumns(columns).setContent(content)
                .setHeight(PAGE_SIZE.getHeight() - 20 - 80).setNumberOfRows(content.length).setRowHeight(15)
                .setMargin(10).setPageSize(PAGE_SIZE).setLandscape(false).setTextFont(GlobalData.TEXT_FONT).setFontSize(9).build();
    }

    private static final PDRectangle PAGE_SIZE = PDRectangle.A4;

    public void createipdf(boolean showDialog, ArrayList<LogData> logdata, Device device, boolean ifconcatenate) {

        mlogData = logdata;
    }

}
