package com.cymevel.hannalab;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class LogHistoryFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener, AbsListView.OnScrollListener {

    int i=1,spinnerpos=1;
    boolean chkfile=false,chkautosave = false,chkconsecutive = false,chkprobedetail = false;
    private boolean isAnnotationsOnlyFile = false;
    private boolean isAnnotated = false;
    AlertDialog loghistoryconcatedialog,noprobdetaildialog=null;
    ArrayList<Integer> itemIds;
    long selectedendInterval;
    private DBListener mDBListener;
    boolean recordsOk = true;


    private String strStartTime, strEndTime;
    private static int id ;

    private void dialogConsecutive() {
        System.out.println(">>>>>>>>>>>>>issue80 dialogConsecutive");
        loghistoryconcatedialog=new AlertDialog.Builder(getActivity())
                .setTitle(R.string.share_logs)
                .setPositiveButton(R.string.btn_share,null)
                .create();

        View vw=getActivity().getLayoutInflater().inflate(R.layout.share_multiple_log_history, null);
        final RadioButton rdBtncsv = (RadioButton) vw.findViewById(R.id.radio_button_csv_format);
        final RadioButton rdBtnpdf = (RadioButton) vw.findViewById(R.id.radio_button_pdf);
        final CheckBox rdAnnotation = (CheckBox) vw.findViewById(R.id.radio_button_annotations_only);
        final CheckBox rdLogInterval = (CheckBox) vw.findViewById(R.id.radio_button_loginterval);
        LinearLayout lldone = (LinearLayout) vw.findViewById(R.id.ll_concatenate);
        final RadioGroup grp_share_single_or_multiple = (RadioGroup) vw.findViewById(R.id.radio_group_share_single_or_multiple);
        final EditText txt_start_interval = (EditText) vw.findViewById(R.id.txt_start_interval);
        final EditText txt_end_interval = (EditText) vw.findViewById(R.id.txt_end_interval);
        // The stored times are in database format and are shown in the system format. The
        // millisecond values below keep the full range for the checks.
        txt_start_interval.setText(IntervalCalculator.convertToSystemTypeDate(strStartTime));
        txt_end_interval.setText(IntervalCalculator.convertToSystemTypeDate(strEndTime));
        final long _startTime = IntervalCalculator.convertToDateFromSystemDate(strStartTime).getTime();
        final long _endTime = IntervalCalculator.convertToDateFromSystemDate(strEndTime).getTime();
        Spinner spinnerLogInterval = (Spinner) vw.findViewById(R.id.spinner_intervals);
        // Entries look like "<n> sec" or "<n> min"; spinnerpos holds the interval in seconds
        spinnerLogInterval.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Each entry must have a number, a space and a unit. "5 min" gives 300, "10
                    // sec" gives 10. An entry without a space or a number throws here.
                    String[] splseconds = parent.getItemAtPosition(position).toString().split(" ");
                    if(splseconds[1].equals("sec")){
                        spinnerpos=(Integer.parseInt(splseconds[0]));
                    }else{
                        spinnerpos=(Integer.parseInt(splseconds[0])*60);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            }
        );


        // The listener is attached before the adapter, so the first selection the spinner reports
        // replaces the initial spinnerpos of 1.
        ArrayAdapter<CharSequence> mAdapter = ArrayAdapter.createFromResource(getActivity(), R.array.intervals, android.R.layout.simple_spinner_item);
        mAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerLogInterval.setAdapter(mAdapter);

        // The two checkboxes are kept opposite. The callbacks that toggle each other stop after
        // one round, because setChecked only notifies when the state actually changes.
        rdAnnotation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    rdLogInterval.setChecked(false);
                    rdLogInterval.setEnabled(false);
                    spinnerLogInterval.setEnabled(false);
                    // The end field is recomputed with the current interval, so the 10,000-point
                    // cap still holds after switching modes.
                    txt_end_interval.setText(updateEndTime(_startTime, _endTime, spinnerpos));
                    txt_end_interval.setEnabled(false);
                } else {
                    rdLogInterval.setChecked(true);
                    rdLogInterval.setEnabled(true);
                    spinnerLogInterval.setEnabled(true);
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

        // A file with only annotations is locked into annotations-only export. Times and interval
        // are greyed out and cannot be edited.
        if (isAnnotationsOnlyFile) {
            ((TextView) vw.findViewById(R.id.tv_start_time)).setAlpha(0.38f);
            ((TextView) vw.findViewById(R.id.tv_end_time)).setAlpha(0.38f);
            ((TextView) vw.findViewById(R.id.tv_loginterval)).setAlpha(0.38f);
            ((TextView) vw.findViewById(R.id.tv_timeinterval)).setAlpha(0.38f);
            rdAnnotation.setClickable(true);
            rdAnnotation.setChecked(true);
            rdAnnotation.setEnabled(true);
            rdLogInterval.setEnabled(false);
            txt_start_interval.setEnabled(false);
            txt_end_interval.setEnabled(false);
            spinnerLogInterval.setEnabled(false);
        } else {
            rdAnnotation.setEnabled(false);
            // Checking this box fires its listener, which unchecks the disabled annotations box.
            rdLogInterval.setChecked(true);
        }

        // getButton only returns the button after show(). Replacing its click listener stops the
        // dialog from closing by itself, so invalid input leaves it open for correction.
        loghistoryconcatedialog.setView(vw);
        loghistoryconcatedialog.show();

        loghistoryconcatedialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isAnnotated = rdAnnotation.isChecked();
                // Annotations-only export always uses a 1-second interval, so the point-count
                // check below is done at that interval.
                spinnerpos = isAnnotated ? 1 : spinnerpos;
                try {
                    // An end time that cannot be parsed shows a toast and keeps the dialog open
                    // without sharing.
                    selectedendInterval = (IntervalCalculator.convertToDateFromSystemDate(IntervalCalculator.convertToDBTypeDate(txt_end_interval.getText().toString().trim())).getTime());
                } catch (Exception e) {
                    System.out.println(">>>>>>>>>>>>issue Invalid Interval 1");
                    Toast.makeText(getActivity(), R.string.invalid_interval, Toast.LENGTH_SHORT).show();;
                    return;
                }
                // Rough count of exported points, using integer division of the log span by the
                // interval in milliseconds. At 1 second, a 3-hour span gives 10,800,000 / 1000 =
                // 10,800, which is above 10,000 and asks for confirmation first.
                if(((_endTime-_startTime)/((spinnerpos)*1000)>10000)){
                    recordsOk = false;
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage("More than 10,000 data points have been selected. Only the first 10,000 data points will be exported. Do you wish to continue?");
                    builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Both ends are inclusive: the chosen end may equal either the log
                            // start or the log end.
                            if (selectedendInterval >= _startTime && selectedendInterval <= _endTime) {
                                if (rdBtncsv.isChecked()) {
                                    if (chkprobedetail) {
                                        if (loghistoryconcatedialog != null)
                                            loghistoryconcatedialog.dismiss();

                                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                        builder.setTitle("Check probe details");
                                        builder.setMessage("No probe details match");
                                        builder.setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                            }
                                        });
                                        noprobdetaildialog = builder.show();
                                        // The flag is cleared so the next press of the button goes
                                        // down the sharing path.
                                        chkprobedetail = false;
                                    } else {
                                        if (loghistoryconcatedialog != null)
                                            loghistoryconcatedialog.dismiss();
                                        // The options are stored before shareMultipleLogs is
                                        // called. apply() updates the in-memory preferences at
                                        // once, so later reads of this file see them.
                                        SharedPreferences pref4 = getActivity().getSharedPreferences(getString(R.string.preference_file_key), Activity.MODE_PRIVATE);
                                        SharedPreferences.Editor editor4 = pref4.edit();
                                        editor4.putBoolean("IS_MULTIPLE", true);
                                        editor4.putBoolean("ANNOTATION_ONLY", isAnnotated);
                                        editor4.putInt("TIME_INTERVAL", spinnerpos);
                                        editor4.apply();
                                        // Format code 1 is used in the CSV branches. The start is
                                        // always the log's own start; only the end comes from the
                                        // edited field, converted back to database format.
                                        mDBListener.shareMultipleLogs(itemIds, 1, strStartTime, IntervalCalculator.convertToDBTypeDate(txt_end_interval.getText().toString().trim()));
                                    }

                                } else if (rdBtnpdf.isChecked()) {
                                    if (chkprobedetail) {

                                        if (loghistoryconcatedialog != null)
                                            loghistoryconcatedialog.dismiss();

                                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                        builder.setTitle("Check probe details");
                                        builder.setMessage("No probe details match");
                                        builder.setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                            }
                                        });
                                        noprobdetaildialog = builder.show();
                                        chkprobedetail = false;
                                    } else {
                                        if (loghistoryconcatedialog != null)
                                            loghistoryconcatedialog.dismiss();
                                        SharedPreferences pref4 = getActivity().getSharedPreferences(getString(R.string.preference_file_key), Activity.MODE_PRIVATE);
                                        SharedPreferences.Editor editor4 = pref4.edit();
                                        editor4.putBoolean("IS_MULTIPLE", true);
                                        editor4.putBoolean("ANNOTATION_ONLY", isAnnotated);
                                        editor4.putInt("TIME_INTERVAL", spinnerpos);
                                        editor4.apply();
                                        // Format code 2 is used in the PDF branches. The rest of
                                        // the call matches the CSV branch.
                                        mDBListener.shareMultipleLogs(itemIds, 2, strStartTime, IntervalCalculator.convertToDBTypeDate(txt_end_interval.getText().toString().trim()));
                                    }
                                }
                            } else {
                                System.out.println(">>>>>>>>>>>>issue Invalid Interval 2");
                                Toast.makeText(getActivity(), R.string.invalid_interval, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    // Choosing NO closes only this confirmation. The share dialog stays open so
                    // the interval can be changed.
                    builder.create().show();

                } else if (selectedendInterval >= _startTime && selectedendInterval <= _endTime) {
                    if (rdBtncsv.isChecked()) {
                        if (chkprobedetail) {
                            if (loghistoryconcatedialog != null)
                                loghistoryconcatedialog.dismiss();

                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle("Check probe details");
                            builder.setMessage("No probe details match");
                            builder.setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                            noprobdetaildialog = builder.show();
                            chkprobedetail = false;
                        } else {
                            if (loghistoryconcatedialog != null)
                                loghistoryconcatedialog.dismiss();
                            SharedPreferences pref4 = getActivity().getSharedPreferences(getString(R.string.preference_file_key), Activity.MODE_PRIVATE);
                            SharedPreferences.Editor editor4 = pref4.edit();
                            editor4.putBoolean("IS_MULTIPLE", true);
                            editor4.putBoolean("ANNOTATION_ONLY", isAnnotated);
                            editor4.putInt("TIME_INTERVAL", spinnerpos);
                            editor4.apply();
                            mDBListener.shareMultipleLogs(itemIds, 1, strStartTime, IntervalCalculator.convertToDBTypeDate(txt_end_interval.getText().toString().trim()));
                        }

                    } else if (rdBtnpdf.isChecked()) {
                        if (chkprobedetail) {

                            if (loghistoryconcatedialog != null)
                                loghistoryconcatedialog.dismiss();

                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle("Check probe details");
                            builder.setMessage("No probe details match");
                            builder.setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                            noprobdetaildialog = builder.show();
                            chkprobedetail = false;
                        } else {
                            if (loghistoryconcatedialog != null)
                                loghistoryconcatedialog.dismiss();
                            SharedPreferences pref4 = getActivity().getSharedPreferences(getString(R.string.preference_file_key), Activity.MODE_PRIVATE);
                            SharedPreferences.Editor editor4 = pref4.edit();
                            editor4.putBoolean("IS_MULTIPLE", true);
                            editor4.putBoolean("ANNOTATION_ONLY", isAnnotated);
                            editor4.putInt("TIME_INTERVAL", spinnerpos);
                            editor4.apply();
                            mDBListener.shareMultipleLogs(itemIds, 2, strStartTime, IntervalCalculator.convertToDBTypeDate(txt_end_interval.getText().toString().trim()));
                        }
                    }
                }else {
                    System.out.println(">>>>>>>>>>>>issue Invalid Interval 3");
                    Toast.makeText(getActivity(), R.string.invalid_interval, Toast.LENGTH_SHORT).show();
                    // After an out-of-range end, both fields are reset to the full log range.
                    txt_start_interval.setText(IntervalCalculator.convertToSystemTypeDate(strStartTime));
                    txt_end_interval.setText(IntervalCalculator.convertToSystemTypeDate(strEndTime));
                }

            }
        });

        // This runs as soon as the dialog is shown, not after the button is pressed. The flags are
        // therefore already cleared when the listeners first read them.
        setDefaultChk();
    }

    private void setDefaultChk() {
        chkconsecutive = false;
        chkautosave = false;
        chkfile = false;
        chkprobedetail = false;
    }

    // Returns the end time capped so that at most 10,000 data points are covered
    public String updateEndTime(long _startTime, long _endTime, int spinnerpos) {
        if (_endTime > _startTime){
            // Counts points including both ends. A span of 9,999 s at 1 s gives 9,999 + 1 = 10,000
            // points, so it goes to the capped branch.
            long interval = ((_endTime-_startTime)/(spinnerpos*1000))+1;
            if(interval < 10000){
                return IntervalCalculator.convertToSystemTypeDate(strEndTime);
            } else {
                // Start plus 9,999 steps covers 10,000 points including the start. At 60 s per
                // step this is start + 599,940,000 ms.
                long proposedTime = (_startTime + (9999L*(spinnerpos*1000)));
                long total = IntervalCalculator.convertToDateFromSystemDate(strEndTime).getTime();
                // An empty string is returned when the capped end would fall after the stored end
                // time.
                if (proposedTime > total) {
                    return "";
                }
                // Create a DateFormatter object for displaying date in specified format.
                SimpleDateFormat formatter = new SimpleDateFormat(GlobalData.DATABASE_DATE_FORMAT);
                return IntervalCalculator.convertToSystemTypeDate(formatter.format(new Date(proposedTime)));
            }
        } else if (_endTime == _startTime) {
            return IntervalCalculator.convertToSystemTypeDate(strEndTime);
        } else {
            // The end is before the start, so there is no valid end time to show.
            return "";

        }
    }
}
