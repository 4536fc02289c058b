package com.cymevel.hannalab;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import com.cymevel.hannalab.calculations.CalibrationProcessData;
import com.cymevel.hannalab.calculations.Message;
import com.cymevel.hannalab.model.ConnectedDevice;
import com.cymevel.hannalab.model.ConnectedDevice2;
import com.cymevel.hannalab.model.GlpDataset;
import java.util.Locale;

public class MeasureFragment extends Fragment implements
        View.OnClickListener, View.OnTouchListener, View.OnLongClickListener {

    private TextView tv_calib_ph_beaker1, tv_calib_ph_beaker2, tv_calib_ph_beaker3, tv_calib_ph_beaker4, tv_calib_ph_beaker5;
    private TextView tv_calib_mv_beaker1, tv_calib_mv_beaker2, tv_calib_mv_beaker3, tv_calib_mv_beaker4, tv_calib_mv_beaker5;
    private TextView tv_calib_temp_beaker1, tv_calib_temp_beaker2, tv_calib_temp_beaker3, tv_calib_temp_beaker4, tv_calib_temp_beaker5;
    private TextView tv_calib_date_beaker1, tv_calib_date_beaker2, tv_calib_date_beaker3, tv_calib_date_beaker4, tv_calib_date_beaker5;

    private TextView tv_calib_ph_checker;
    private TextView tv_head_msg, tv_subhead_msg;

    private Button btn_clear_calibration, btn_cancel_calibration;
    private Button btn_confirm_buffer;
    private Button btn_save_calibration;

    /**
     * Refreshes the calibration dialog for one probe session: the messages, the recognised buffer
     * value and which buttons are enabled. dialogSession 1 reads the first device's state and 2
     * reads the second's.
     */
    public void updateCalibrationStatus(CalibrationProcessData result, int dialogSession) {
        // An index of -1 means no new message, so the heading keeps its previous text.
        if (result.message1Idx != -1) {
            tv_head_msg.setText(Message.tableMsg1_H2[result.message1Idx]);
        }
        if (result.message2Idx != -1) {
            tv_subhead_msg.setText(Message.tableMsg2_H2[result.message2Idx]);
        }

        // Formats with the default locale, so 7.01 may show as "7,01" where the decimal mark is a
        // comma.
        tv_calib_ph_checker.setText(
                String.format(Locale.getDefault(), "%.2f", (float) result.recBuffer25).trim());
        System.out.println(">>>>>>>>>>>>>>>>>>updateCalibrationStatus " + result.buffer_confirmed);
        System.out.println(">>>>>>>>>>>>>>>>>>isCalibSessionStartedOther " + ManagerActivity.instance().isCalibSessionStartedOther);
        System.out.println(">>>>>>>>>>>>>>>>>>updateCalibrationStatus c " + result.buffer_can_be_confirmed);


        // Clear and cancel start disabled and only the session branches below turn them back on. A
        // dialogSession other than 1 or 2 leaves both disabled and the save button unchanged.
        btn_clear_calibration.setEnabled(false);
        btn_cancel_calibration.setEnabled(false);
        switch (dialogSession) {
            case 1:
                if (ManagerActivity.instance().isCalibSessionStartedOther) {
                    System.out.println(">>>>>>>>>>>>>>>>>>isCalibSessionStartedOther if" + ManagerActivity.instance().isCalibSessionStartedOther);
                    // While a calibration is running, cancel and clear stay disabled. Save is
                    // enabled only after at least one point is recorded (pointIdx > 0).
                    if (result.pointIdx > 0) {
                        btn_save_calibration.setEnabled(true);
                    } else {

                        btn_clear_calibration.setEnabled(false);
                        btn_save_calibration.setEnabled(false);

                    }
                } else {
                    // "None" means no calibration buffers are stored. Clear then stays disabled,
                    // but cancel is still allowed.
                    if (ConnectedDevice.getInstance().getGlpDataset().getCalbuffers().equals("None")) {
                        btn_clear_calibration.setEnabled(false);
                        btn_cancel_calibration.setEnabled(true);
                    } else {
                        btn_clear_calibration.setEnabled(true);
                        btn_cancel_calibration.setEnabled(true);

                    }
                }
                break;
            case 2:
                if (ManagerActivity.instance().isCalibSessionStartedOther2) {
                    System.out.println(">>>>>>>>>>>>>>>>>>isCalibSessionStartedOther2 if" + ManagerActivity.instance().isCalibSessionStartedOther2);

                    if (result.pointIdx > 0)
                        btn_save_calibration.setEnabled(true);
                    else {

                        btn_clear_calibration.setEnabled(false);
                        btn_save_calibration.setEnabled(false);

                    }
                } else {
                    if (ConnectedDevice2.getInstance().getGlpDataset().getCalbuffers().equals("None")) {
                        btn_clear_calibration.setEnabled(false);
                        btn_cancel_calibration.setEnabled(true);
                    } else {
                        btn_clear_calibration.setEnabled(true);
                        btn_cancel_calibration.setEnabled(true);

                    }
                }
                break;
        }
        // Once a buffer is confirmed, the button stays disabled even if the buffer could be
        // confirmed again.
        if (result.buffer_confirmed) {
            btn_confirm_buffer.setEnabled(false);
        } else {
            btn_confirm_buffer.setEnabled(result.buffer_can_be_confirmed);
        }
    }

    /**
     * Fills the five calibration rows from the GLP records glp1 to glp5. Each record is split on
     * '#': field 0 is "-" for an empty slot, 2 is pH, 3 is mV, 4 is temperature and 6 is the date.
     * Fields 1 and 5 are not shown. A non-empty record with fewer than seven fields throws
     * ArrayIndexOutOfBoundsException.
     */
    public void updateHalo2CalibrationView(GlpDataset glpDataset, int dialogSession) {
        System.out.println(">>>>>>>>>>>>GET_GLP updateHalo2CalibrationView1 " + glpDataset.getGlp1());
        System.out.println(">>>>>>>>>>>>GET_GLP updateHalo2CalibrationView2 " + glpDataset.getGlp2());
        System.out.println(">>>>>>>>>>>>GET_GLP updateHalo2CalibrationView3 " + glpDataset.getGlp3());
        // An empty record leaves the row as it is, so values from an earlier call remain on
        // screen.
        if (!glpDataset.getGlp1().equals("")) {
            String[] str_split = glpDataset.getGlp1().split("#");
            String num1, num2, num3;
            String date;
            // A leading "-" marks an unused slot, shown as blank values with "Empty" as the date.
            if (!str_split[0].equals("-")) {
                num1 = str_split[2];
                // A ";" separator resource marks a locale that uses a comma for decimals, so
                // "7.01" becomes "7,01". Only the first '.' is expected, but every '.' is
                // replaced.
                if (getString(R.string.seperator).equals(";"))
                    num1 = num1.replace(".", ",");

                tv_calib_ph_beaker1.setText(num1);
                num1 = str_split[3];

                if (getString(R.string.seperator).equals(";"))
                    num1 = num1.replace(".", ",");

                tv_calib_mv_beaker1.setText (getString(R.string.str_set_two_values, num1, " mV"));

                // Session 1 follows the first device's unit setting and session 2 the second's.
                // Any other session value falls through to Fahrenheit.
                if((dialogSession==1 && isCelcius()) || (dialogSession==2 && isCelcius2())) {
                    num2 = str_split[4];
                    tv_calib_temp_beaker1.setText(getString(R.string.str_set_two_values, num2, " °C"));
                }
                else {
                    // The stored temperature is parsed and converted here. It must parse as a
                    // number, unlike the Celsius branch, which shows the raw text.
                    num3 = String.valueOf( DataConverter.convertToTempFahrenheit( FloatVal.valueOf( str_split[4] ) ) );
                    if (getString(R.string.seperator).equals(";"))
                        num3 = num3.replace(".", ",");

                    tv_calib_temp_beaker1.setText (getString(R.string.str_set_two_values, num3, " °F"));
                }

                // Replacing only the first space puts the first part of the formatted date on one
                // line and the rest on the next.
                date = IntervalCalculator.convertToSystemTypeDate(str_split[6]).toUpperCase( Locale.getDefault() ).replaceFirst(" ", "\n");
                tv_calib_date_beaker1.setText(date);
            } else {
                tv_calib_ph_beaker1.setText("");
                tv_calib_mv_beaker1.setText("");
                tv_calib_temp_beaker1.setText("");
                tv_calib_date_beaker1.setText("Empty");
            }
        }
        // Same layout and rules as glp1, applied to the second row.
        if (!glpDataset.getGlp2().equals("")) {
            String[] str_split = glpDataset.getGlp2().split("#");
            String num1, num2, num3;
            String data;
            if (!str_split[0].equals("-")) {
                num1 = str_split[2];
                if (getString(R.string.seperator).equals(";"))
                    num1 = num1.replace(".", ",");

                tv_calib_ph_beaker2.setText(num1);
                num1 = str_split[3];

                if (getString(R.string.seperator).equals(";"))
                    num1 = num1.replace(".", ",");

                tv_calib_mv_beaker2.setText (getString(R.string.str_set_two_values, num1, " mV"));


                if((dialogSession==1 && isCelcius()) || (dialogSession==2 && isCelcius2())) {
                    num2 = str_split[4];
                    tv_calib_temp_beaker2.setText(getString(R.string.str_set_two_values, num2, " °C"));
                }
                else {
                    num3 = String.valueOf( DataConverter.convertToTempFahrenheit( FloatVal.valueOf( str_split[4] ) ) );
                    if (getString(R.string.seperator).equals(";"))
                        num3 = num3.replace(".", ",");

                    tv_calib_temp_beaker2.setText (getString(R.string.str_set_two_values, num3, " °F"));
                }

                data = IntervalCalculator.convertToSystemTypeDate(str_split[6]).toUpperCase( Locale.getDefault() ).replaceFirst(" ", "\n");
                tv_calib_date_beaker2.setText(data);
            } else {
                tv_calib_ph_beaker2.setText("");
                tv_calib_mv_beaker2.setText("");
                tv_calib_temp_beaker2.setText("");
                tv_calib_date_beaker2.setText("Empty");
            }
        }
        // Same layout and rules as glp1, applied to the third row.
        if (!glpDataset.getGlp3().equals("")) {
            String[] str_split = glpDataset.getGlp3().split("#");
            String num1, num2, num3;
            String data;
            if (!str_split[0].equals("-")) {
                num1 = str_split[2];
                if (getString(R.string.seperator).equals(";"))
                    num1 = num1.replace(".", ",");

                tv_calib_ph_beaker3.setText(num1);
                num1 = str_split[3];

                if (getString(R.string.seperator).equals(";"))
                    num1 = num1.replace(".", ",");

                tv_calib_mv_beaker3.setText (getString(R.string.str_set_two_values, num1, " mV"));


                if((dialogSession==1 && isCelcius()) || (dialogSession==2 && isCelcius2())) {
                    num2 = str_split[4];
                    tv_calib_temp_beaker3.setText(getString(R.string.str_set_two_values, num2, " °C"));
                }
                else {
                    num3 = String.valueOf( DataConverter.convertToTempFahrenheit( FloatVal.valueOf( str_split[4] ) ) );
                    if (getString(R.string.seperator).equals(";"))
                        num3 = num3.replace(".", ",");

                    tv_calib_temp_beaker3.setText (getString(R.string.str_set_two_values, num3, " °F"));
                }

                data = IntervalCalculator.convertToSystemTypeDate(str_split[6]).toUpperCase( Locale.getDefault() ).replaceFirst(" ", "\n");
                tv_calib_date_beaker3.setText(data);
            } else {
                tv_calib_ph_beaker3.setText("");
                tv_calib_mv_beaker3.setText("");
                tv_calib_temp_beaker3.setText("");
                tv_calib_date_beaker3.setText("Empty");
            }
        }
        // Same layout and rules as glp1, applied to the fourth row.
        if (!glpDataset.getGlp4().equals("")) {
            String[] str_split = glpDataset.getGlp4().split("#");
            String num1, num2, num3;
            String data;
            if (!str_split[0].equals("-")) {
                num1 = str_split[2];
                if (getString(R.string.seperator).equals(";"))
                    num1 = num1.replace(".", ",");

                tv_calib_ph_beaker4.setText(num1);
                num1 = str_split[3];

                if (getString(R.string.seperator).equals(";"))
                    num1 = num1.replace(".", ",");

                tv_calib_mv_beaker4.setText (getString(R.string.str_set_two_values, num1, " mV"));


                if((dialogSession==1 && isCelcius()) || (dialogSession==2 && isCelcius2())) {
                    num2 = str_split[4];
                    tv_calib_temp_beaker4.setText(getString(R.string.str_set_two_values, num2, " °C"));
                }
                else {
                    num3 = String.valueOf( DataConverter.convertToTempFahrenheit( FloatVal.valueOf( str_split[4] ) ) );
                    if (getString(R.string.seperator).equals(";"))
                        num3 = num3.replace(".", ",");

                    tv_calib_temp_beaker4.setText (getString(R.string.str_set_two_values, num3, " °F"));
                }

                data = IntervalCalculator.convertToSystemTypeDate(str_split[6]).toUpperCase( Locale.getDefault() ).replaceFirst(" ", "\n");
                tv_calib_date_beaker4.setText(data);
            } else {
                tv_calib_ph_beaker4.setText("");
                tv_calib_mv_beaker4.setText("");
                tv_calib_temp_beaker4.setText("");
                tv_calib_date_beaker4.setText("Empty");
            }
        }
        // Same layout and rules as glp1, applied to the fifth row.
        if (!glpDataset.getGlp5().equals("")) {
            String[] str_split = glpDataset.getGlp5().split("#");
            String num1, num2, num3;
            String data;
            if (!str_split[0].equals("-")) {
                num1 = str_split[2];
                if (getString(R.string.seperator).equals(";"))
                    num1 = num1.replace(".", ",");

                tv_calib_ph_beaker5.setText(num1);
                num1 = str_split[3];

                if (getString(R.string.seperator).equals(";"))
                    num1 = num1.replace(".", ",");

                tv_calib_mv_beaker5.setText (getString(R.string.str_set_two_values, num1, " mV"));


                if((dialogSession==1 && isCelcius()) || (dialogSession==2 && isCelcius2())) {
                    num2 = str_split[4];
                    tv_calib_temp_beaker5.setText(getString(R.string.str_set_two_values, num2, " °C"));
                }
                else {
                    num3 = String.valueOf( DataConverter.convertToTempFahrenheit( FloatVal.valueOf( str_split[4] ) ) );
                    if (getString(R.string.seperator).equals(";"))
                        num3 = num3.replace(".", ",");

                    tv_calib_temp_beaker5.setText (getString(R.string.str_set_two_values, num3, " °F"));
                }

                data = IntervalCalculator.convertToSystemTypeDate(str_split[6]).toUpperCase( Locale.getDefault() ).replaceFirst(" ", "\n");
                tv_calib_date_beaker5.setText(data);
            } else {
                tv_calib_ph_beaker5.setText("");
                tv_calib_mv_beaker5.setText("");
                tv_calib_temp_beaker5.setText("");
                tv_calib_date_beaker5.setText("Empty");
            }
        }

    }
}
