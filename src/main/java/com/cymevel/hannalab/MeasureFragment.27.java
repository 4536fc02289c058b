package com.cymevel.hannalab;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import com.cymevel.hannalab.model.ConnectedDevice;
import com.cymevel.hannalab.model.ConnectedDevice2;
import com.cymevel.hannalab.model.GlpDataset;
import java.util.Locale;

/**
 * Shows measurement data and GLP calibration history for up to two probes. Every view field ending
 * in "2" or "_2" belongs to probe two, and the matching field without the suffix belongs to probe
 * one.
 */
public class MeasureFragment extends Fragment implements View.OnClickListener, View.OnTouchListener, View.OnLongClickListener {
    private TextView  glp_offset, glp_average_slope;
    /**
     * Probe two uses its own copy of each view, so the two probes can show different calibrations
     * side by side.
     */
    private TextView glp_offset2, glp_average_slope2;
    private TextView tv_glp_ph_beaker1, tv_glp_ph_beaker2, tv_glp_ph_beaker3, tv_glp_ph_beaker4, tv_glp_ph_beaker5;
    private TextView tv_glp_ph_beaker1_2, tv_glp_ph_beaker2_2, tv_glp_ph_beaker3_2, tv_glp_ph_beaker4_2, tv_glp_ph_beaker5_2;

    private TextView tv_glp_mv_beaker1, tv_glp_mv_beaker2, tv_glp_mv_beaker3, tv_glp_mv_beaker4, tv_glp_mv_beaker5;
    private TextView tv_glp_mv_beaker1_2, tv_glp_mv_beaker2_2, tv_glp_mv_beaker3_2, tv_glp_mv_beaker4_2, tv_glp_mv_beaker5_2;

    private TextView tv_glp_temp_beaker1, tv_glp_temp_beaker2, tv_glp_temp_beaker3, tv_glp_temp_beaker4, tv_glp_temp_beaker5;
    private TextView tv_glp_temp_beaker1_2, tv_glp_temp_beaker2_2, tv_glp_temp_beaker3_2, tv_glp_temp_beaker4_2, tv_glp_temp_beaker5_2;

    private TextView tv_glp_slope_val_beaker1, tv_glp_slope_val_beaker2, tv_glp_slope_val_beaker3, tv_glp_slope_val_beaker4;
    private TextView tv_glp_slope_val_beaker1_2, tv_glp_slope_val_beaker2_2, tv_glp_slope_val_beaker3_2, tv_glp_slope_val_beaker4_2;

    private TextView tv_glp_slope_lbl_beaker1, tv_glp_slope_lbl_beaker2, tv_glp_slope_lbl_beaker3, tv_glp_slope_lbl_beaker4;
    private TextView tv_glp_slope_lbl_beaker1_2, tv_glp_slope_lbl_beaker2_2, tv_glp_slope_lbl_beaker3_2, tv_glp_slope_lbl_beaker4_2;

    private TextView tv_glp_date_beaker1, tv_glp_date_beaker2, tv_glp_date_beaker3, tv_glp_date_beaker4, tv_glp_date_beaker5;
    private TextView tv_glp_date_beaker1_2, tv_glp_date_beaker2_2, tv_glp_date_beaker3_2, tv_glp_date_beaker4_2, tv_glp_date_beaker5_2;

    private TextView glp_last_calibration_date, glp_last_calibration_date2;
    private RelativeLayout rel_glp_last_beaker_probeone, rel_glp_last_beaker_probetwo;
    /**
     * Set to 1 when the update targets page 1. The page 2 branch leaves it as it was.
     */
    private int updateView;

    /**
     * Fills the GLP views for one probe (1 or 2). Any other probe number changes nothing except
     * the page switch's own work. viewpagerPos picks the page: 1 updates only the calibration
     * summary, 2 updates the summary and the beaker table, and any other value updates only the
     * row opacity. The row opacity below is set on every call, whatever the page.
     */
    private void updateGlpViewOther(int viewpagerPos, int probe, boolean isGlpViewInitialized, GlpDataset glpData) {

        if (probe == 1) {

            // The fifth beaker row is dimmed to 0.4 only for device type 981032 with a non-blank
            // probe type that is not in the five-point list. A blank probe type or any other
            // device type keeps it fully opaque, so the row never stays dimmed after switching
            // devices.
            if (!ConnectedDevice.getInstance().getProbeType().trim().equals("") && ConnectedDevice.getInstance().getDevicetype() == 981032) {

                if (GlobalData.FIVE_POINT_CALIBRATION_MODEL_HALO_2.contains(ConnectedDevice.getInstance().getProbeType().trim())) {
                    rel_glp_last_beaker_probeone.setAlpha(1.0f);
                } else {
                    rel_glp_last_beaker_probeone.setAlpha(0.4f);
                }
            } else {

                rel_glp_last_beaker_probeone.setAlpha(1.0f);
            }
        } else if (probe == 2) {

            // Same opacity rule as probe one, but read from the second device holder.
            if (!ConnectedDevice2.getInstance().getProbeType().trim().equals("") && ConnectedDevice2.getInstance().getDevicetype() == 981032) {

                if (GlobalData.FIVE_POINT_CALIBRATION_MODEL_HALO_2.contains(ConnectedDevice2.getInstance().getProbeType().trim())) {
                    rel_glp_last_beaker_probetwo.setAlpha(1.0f);
                } else {
                    rel_glp_last_beaker_probetwo.setAlpha(0.4f);
                }
            } else {
                rel_glp_last_beaker_probetwo.setAlpha(1.0f);
            }

        }

        // Both pages apply the same fallback: an empty last calibration date means no calibration
        // is stored, so the summary shows "None" and dashes instead of offset and slope.
        switch (viewpagerPos) {
            case 1:
                // Page 1 writes the summary only before the GLP view is initialized. After that
                // these views are left untouched. glpData is read here without a null check, so it
                // must be non-null whenever this branch runs.
                if (!isGlpViewInitialized) {
                    if (probe == 1) {
                        if (glpData.getGlp_last_cdate().equals("")) {
                            glp_last_calibration_date.setText("None");
                            glp_offset.setText("----");
                            glp_average_slope.setText("----");
                        } else {
                            String offset = glpData.getGlp_offset();
                            String aslope = glpData.getGlp_aslope();
                            // When the localized separator resource is ";", the locale is taken to
                            // use a decimal comma, so every dot becomes a comma. For example,
                            // "-1.5" is shown as "-1,5". The same rule is repeated for every
                            // decimal value below.
                            if (getString(R.string.seperator).equals(";")) {
                                offset = offset.replace(".", ",");
                                aslope = aslope.replace(".", ",");
                            }
                            glp_offset.setText(getString(R.string.str_set_two_values, offset, " mV"));
                            glp_average_slope.setText(getString(R.string.str_set_two_values, aslope, "%"));
                            // The summary date is upper-cased with the default locale and stays on
                            // one line. Beaker dates, by contrast, are split onto two lines.
                            String old_date = IntervalCalculator.convertToSystemTypeDate(glpData.getGlp_last_cdate()).toUpperCase(Locale.getDefault());
                            glp_last_calibration_date.setText(old_date);
                        }
                    } else if (probe == 2) {
                        if (glpData.getGlp_last_cdate().equals("")) {
                            glp_last_calibration_date2.setText("None");
                            glp_offset2.setText("----");
                            glp_average_slope2.setText("----");
                        } else {
                            String offset = glpData.getGlp_offset();
                            String aslope = glpData.getGlp_aslope();
                            if (getString(R.string.seperator).equals(";")) {
                                offset = offset.replace(".", ",");
                                aslope = aslope.replace(".", ",");
                            }
                            glp_offset2.setText(getString(R.string.str_set_two_values, offset, " mV"));
                            glp_average_slope2.setText(getString(R.string.str_set_two_values, aslope, "%"));
                            String old_date = IntervalCalculator.convertToSystemTypeDate(glpData.getGlp_last_cdate()).toUpperCase(Locale.getDefault());
                            glp_last_calibration_date2.setText(old_date);
                        }
                    }
                }
                updateView = 1;
                break;
            case 2:

                // The GLP view must be initialized before any beaker view is written. Removing
                // this call would leave the setText calls below running on views that were never
                // set up.
                if (!isGlpViewInitialized) {
                    initializeGLPView(probe);
                }

                // Unlike page 1, a null dataset is allowed here. It skips all text updates and
                // leaves whatever is already shown.
                if (glpData != null) {
                    if (probe == 1) {
                        if (glpData.getGlp_last_cdate().equals("")) {
                            glp_last_calibration_date.setText("None");
                            glp_offset.setText("----");
                            glp_average_slope.setText("----");
                        } else {
                            String offset = glpData.getGlp_offset();
                            String aslope = glpData.getGlp_aslope();
                            if (getString(R.string.seperator).equals(";")) {
                                offset = offset.replace(".", ",");
                                aslope = aslope.replace(".", ",");
                            }
                            glp_offset.setText(getString(R.string.str_set_two_values, offset, " mV"));
                            glp_average_slope.setText(getString(R.string.str_set_two_values, aslope, "%"));
                            String old_date = IntervalCalculator.convertToSystemTypeDate(glpData.getGlp_last_cdate()).toUpperCase(Locale.getDefault());
                            glp_last_calibration_date.setText(old_date);
                        }
                        // Each beaker entry is '#'-separated: [2] pH, [3] mV, [4] temperature, [5] slope, [6] date
                        String[] s1 = glpData.getGlp1().split("#");
                        String[] s2 = glpData.getGlp2().split("#");
                        String[] s3 = glpData.getGlp3().split("#");
                        String[] s4 = glpData.getGlp4().split("#");
                        String[] s5 = glpData.getGlp5().split("#");

                        // An entry whose first field is "-" is an empty beaker. It is skipped
                        // without clearing its views, so text from an earlier call stays visible.
                        // split never returns an empty array, so the length check always passes.
                        // Any entry that does not start with "-" must therefore have at least
                        // seven fields, or the indexing below fails.
                        if (s1.length > 0 && !s1[0].equals("-")) {
                            String ph = s1[2];
                            if (getString(R.string.seperator).equals(";")) {
                                ph = ph.replace(".", ",");
                            }
                            tv_glp_ph_beaker1.setText(ph);
                            String mv = s1[3];
                            if (getString(R.string.seperator).equals(";")) {
                                mv = mv.replace(".", ",");
                            }
                            tv_glp_mv_beaker1.setText(getString(R.string.str_set_two_values, mv, " mV"));
                            // Temperatures are stored in Celsius. In Celsius mode the raw field is
                            // shown as it is, without the dot-to-comma swap used for other values.
                            // The Fahrenheit path converts the value first and then applies the
                            // swap.
                            if (isCelcius()) {
                                tv_glp_temp_beaker1.setText(getString(R.string.str_set_two_values, s1[4], " \u00b0C"));
                            } else {
                                // String.valueOf of a float always contains a decimal point, which
                                // is why the comma swap right after it is needed.
                                String fahrenheitvalue = String.valueOf(DataConverter.convertToTempFahrenheit(Float.valueOf(FloatVal.valueOf(s1[4]))));
                                if (getString(R.string.seperator).equals(";")) {
                                    fahrenheitvalue = fahrenheitvalue.replace(".", ",");
                                }
                                tv_glp_temp_beaker1.setText(getString(R.string.str_set_two_values, fahrenheitvalue, " \u00b0F"));
                            }
                            // The first space in the formatted date becomes a line break, so the
                            // date wraps onto two lines inside the narrow beaker cell. Only the
                            // first space is replaced. Any later spaces stay on the second line.
                            String old_date = IntervalCalculator.convertToSystemTypeDate(s1[6]).toUpperCase(Locale.getDefault()).replaceFirst(" ", "\n");
                            tv_glp_date_beaker1.setText(old_date);
                        }

                        if (s2.length > 0 && !s2[0].equals("-")) {
                            String ph = s2[2];
                            if (getString(R.string.seperator).equals(";")) {
                                ph = ph.replace(".", ",");
                            }
                            tv_glp_ph_beaker2.setText(ph);
                            String mv = s2[3];
                            if (getString(R.string.seperator).equals(";")) {
                                mv = mv.replace(".", ",");
                            }
                            tv_glp_mv_beaker2.setText(getString(R.string.str_set_two_values, mv, " mV"));
                            if (isCelcius()) {
                                tv_glp_temp_beaker2.setText(getString(R.string.str_set_two_values, s2[4], " \u00b0C"));
                            } else {
                                String fahrenheitvalue = String.valueOf(DataConverter.convertToTempFahrenheit(Float.valueOf(FloatVal.valueOf(s2[4]))));
                                if (getString(R.string.seperator).equals(";")) {
                                    fahrenheitvalue = fahrenheitvalue.replace(".", ",");
                                }
                                tv_glp_temp_beaker2.setText(getString(R.string.str_set_two_values, fahrenheitvalue, " \u00b0F"));
                            }

                            // Slopes are shifted by one position. The slope of entry N goes into
                            // slope slot N-1, so entries 2 to 5 fill slots 1 to 4, and entry 1's
                            // slope field is never shown. A slope of "-" leaves both the value and
                            // its label unchanged.
                            if (!s2[5].equals("-")) {
                                // The slope is rounded to a whole percent. For example, 97.5
                                // becomes "98%" and 96.4 becomes "96%". The comma swap is not
                                // needed here because the result has no decimal part.
                                tv_glp_slope_val_beaker1.setText(String.valueOf(Math.round(FloatVal.valueOf(s2[5])) + "%"));
                                tv_glp_slope_lbl_beaker1.setText(R.string.slope);
                            }

                            String old_date = IntervalCalculator.convertToSystemTypeDate(s2[6]).toUpperCase(Locale.getDefault()).replaceFirst(" ", "\n");
                            tv_glp_date_beaker2.setText(old_date);
                        }

                        if (s3.length > 0 && !s3[0].equals("-")) {
                            String ph = s3[2];
                            if (getString(R.string.seperator).equals(";")) {
                                ph = ph.replace(".", ",");
                            }
                            tv_glp_ph_beaker3.setText(ph);
                            String mv = s3[3];
                            if (getString(R.string.seperator).equals(";")) {
                                mv = mv.replace(".", ",");
                            }
                            tv_glp_mv_beaker3.setText(getString(R.string.str_set_two_values, mv, " mV"));
                            if (isCelcius()) {
                                tv_glp_temp_beaker3.setText(getString(R.string.str_set_two_values, s3[4], " \u00b0C"));
                            } else {
                                String fahrenheitvalue = String.valueOf(DataConverter.convertToTempFahrenheit(Float.valueOf(FloatVal.valueOf(s3[4]))));
                                if (getString(R.string.seperator).equals(";")) {
                                    fahrenheitvalue = fahrenheitvalue.replace(".", ",");
                                }
                                tv_glp_temp_beaker3.setText(getString(R.string.str_set_two_values, fahrenheitvalue, " \u00b0F"));
                            }
                            // Entry 3 fills slope slot 2, following the same off-by-one mapping.
                            if (!s3[5].equals("-")) {
                                tv_glp_slope_val_beaker2.setText(String.valueOf(Math.round(FloatVal.valueOf(s3[5])) + "%"));
                                tv_glp_slope_lbl_beaker2.setText(R.string.slope);
                            }
                            String old_date = IntervalCalculator.convertToSystemTypeDate(s3[6]).toUpperCase(Locale.getDefault()).replaceFirst(" ", "\n");
                            tv_glp_date_beaker3.setText(old_date);
                        }

                        if (s4.length > 0 && !s4[0].equals("-")) {
                            String ph = s4[2];
                            if (getString(R.string.seperator).equals(";")) {
                                ph = ph.replace(".", ",");
                            }
                            tv_glp_ph_beaker4.setText(ph);
                            String mv = s4[3];
                            if (getString(R.string.seperator).equals(";")) {
                                mv = mv.replace(".", ",");
                            }
                            tv_glp_mv_beaker4.setText(getString(R.string.str_set_two_values, mv, " mV"));
                            if (isCelcius()) {
                                tv_glp_temp_beaker4.setText(getString(R.string.str_set_two_values, s4[4], " \u00b0C"));
                            } else {
                                String fahrenheitvalue = String.valueOf(DataConverter.convertToTempFahrenheit(Float.valueOf(FloatVal.valueOf(s4[4]))));
                                if (getString(R.string.seperator).equals(";")) {
                                    fahrenheitvalue = fahrenheitvalue.replace(".", ",");
                                }
                                tv_glp_temp_beaker4.setText(getString(R.string.str_set_two_values, fahrenheitvalue, " \u00b0F"));
                            }
                            // Entry 4 fills slope slot 3.
                            if (!s4[5].equals("-")) {
                                tv_glp_slope_val_beaker3.setText(String.valueOf(Math.round(FloatVal.valueOf(s4[5])) + "%"));
                                tv_glp_slope_lbl_beaker3.setText(R.string.slope);
                            }
                            String old_date = IntervalCalculator.convertToSystemTypeDate(s4[6]).toUpperCase(Locale.getDefault()).replaceFirst(" ", "\n");
                            tv_glp_date_beaker4.setText(old_date);
                        }

                        if (s5.length > 0 && !s5[0].equals("-")) {
                            String ph = s5[2];
                            if (getString(R.string.seperator).equals(";")) {
                                ph = ph.replace(".", ",");
                            }
                            tv_glp_ph_beaker5.setText(ph);
                            String mv = s5[3];
                            if (getString(R.string.seperator).equals(";")) {
                                mv = mv.replace(".", ",");
                            }
                            tv_glp_mv_beaker5.setText(getString(R.string.str_set_two_values, mv, " mV"));

                            if (isCelcius()) {
                                tv_glp_temp_beaker5.setText(getString(R.string.str_set_two_values, s5[4], " \u00b0C"));
                            } else {
                                String fahrenheitvalue = String.valueOf(DataConverter.convertToTempFahrenheit(Float.valueOf(FloatVal.valueOf(s5[4]))));
                                if (getString(R.string.seperator).equals(";")) {
                                    fahrenheitvalue = fahrenheitvalue.replace(".", ",");
                                }
                                tv_glp_temp_beaker5.setText(getString(R.string.str_set_two_values, fahrenheitvalue, " \u00b0F"));
                            }
                            // Entry 5 fills the last slope slot, 4. There are only four slope
                            // views for five beakers.
                            if (!s5[5].equals("-")) {
                                tv_glp_slope_val_beaker4.setText(String.valueOf(Math.round(FloatVal.valueOf(s5[5])) + "%"));
                                tv_glp_slope_lbl_beaker4.setText(R.string.slope);
                            }
                            String old_date = IntervalCalculator.convertToSystemTypeDate(s5[6]).toUpperCase(Locale.getDefault()).replaceFirst(" ", "\n");
                            tv_glp_date_beaker5.setText(old_date);
                        }
                    } else if (probe == 2) {

                        // Probe two repeats probe one's summary logic, but writes to the second
                        // set of views.
                        if (glpData.getGlp_last_cdate().equals("")) {
                            glp_last_calibration_date2.setText("None");
                            glp_offset2.setText("----");
                            glp_average_slope2.setText("----");
                        } else {
                            String offset = glpData.getGlp_offset();
                            String aslope = glpData.getGlp_aslope();
                            if (getString(R.string.seperator).equals(";")) {
                                offset = offset.replace(".", ",");
                                aslope = aslope.replace(".", ",");
                            }
                            glp_offset2.setText(getString(R.string.str_set_two_values, offset, " mV"));
                            glp_average_slope2.setText(getString(R.string.str_set_two_values, aslope, "%"));
                            String old_date = IntervalCalculator.convertToSystemTypeDate(glpData.getGlp_last_cdate()).toUpperCase(Locale.getDefault());
                            glp_last_calibration_date2.setText(old_date);
                        }

                        // Probe two uses the same entry layout as probe one, including the rule
                        // that a "-" marker means an empty beaker.
                        String[] s1 = glpData.getGlp1().split("#");
                        String[] s2 = glpData.getGlp2().split("#");
                        String[] s3 = glpData.getGlp3().split("#");
                        String[] s4 = glpData.getGlp4().split("#");
                        String[] s5 = glpData.getGlp5().split("#");

                        if (s1.length > 0 && !s1[0].equals("-")) {
                            String ph = s1[2];
                            if (getString(R.string.seperator).equals(";")) {
                                ph = ph.replace(".", ",");
                            }
                            tv_glp_ph_beaker1_2.setText(ph);
                            String mv = s1[3];
                            if (getString(R.string.seperator).equals(";")) {
                                mv = mv.replace(".", ",");
                            }
                            tv_glp_mv_beaker1_2.setText(getString(R.string.str_set_two_values, mv, " mV"));
                            // Probe two has its own temperature-unit setting, so the two probes
                            // can show different units at the same time.
                            if (isCelcius2()) {
                                tv_glp_temp_beaker1_2.setText(getString(R.string.str_set_two_values, s1[4], " \u00b0C"));
                            } else {
                                String fahrenheitvalue = String.valueOf(DataConverter.convertToTempFahrenheit(Float.valueOf(FloatVal.valueOf(s1[4]))));
                                if (getString(R.string.seperator).equals(";")) {
                                    fahrenheitvalue = fahrenheitvalue.replace(".", ",");
                                }
                                tv_glp_temp_beaker1_2.setText(getString(R.string.str_set_two_values, fahrenheitvalue, " \u00b0F"));
                            }
                            String old_date = IntervalCalculator.convertToSystemTypeDate(s1[6]).toUpperCase(Locale.getDefault()).replaceFirst(" ", "\n");
                            tv_glp_date_beaker1_2.setText(old_date);
                        }

                        if (s2.length > 0 && !s2[0].equals("-")) {
                            String ph = s2[2];
                            if (getString(R.string.seperator).equals(";")) {
                                ph = ph.replace(".", ",");
                            }
                            tv_glp_ph_beaker2_2.setText(ph);
                            String mv = s2[3];
                            if (getString(R.string.seperator).equals(";")) {
                                mv = mv.replace(".", ",");
                            }
                            tv_glp_mv_beaker2_2.setText(getString(R.string.str_set_two_values, mv, " mV"));
                            if (isCelcius2()) {
                                tv_glp_temp_beaker2_2.setText(getString(R.string.str_set_two_values, s2[4], " \u00b0C"));
                            } else {
                                String fahrenheitvalue = String.valueOf(DataConverter.convertToTempFahrenheit(Float.valueOf(FloatVal.valueOf(s2[4]))));
                                if (getString(R.string.seperator).equals(";")) {
                                    fahrenheitvalue = fahrenheitvalue.replace(".", ",");
                                }
                                tv_glp_temp_beaker2_2.setText(getString(R.string.str_set_two_values, fahrenheitvalue, " \u00b0F"));
                            }
                            // Probe two uses the same mapping as probe one: entry N's slope goes
                            // into slot N-1.
                            if (!s2[5].equals("-")) {
                                tv_glp_slope_val_beaker1_2.setText(String.valueOf(Math.round(FloatVal.valueOf(s2[5])) + "%"));
                                tv_glp_slope_lbl_beaker1_2.setText(R.string.slope);
                            }
                            String old_date = IntervalCalculator.convertToSystemTypeDate(s2[6]).toUpperCase(Locale.getDefault()).replaceFirst(" ", "\n");
                            tv_glp_date_beaker2_2.setText(old_date);
                        }

                        if (s3.length > 0 && !s3[0].equals("-")) {
                            String ph = s3[2];
                            if (getString(R.string.seperator).equals(";")) {
                                ph = ph.replace(".", ",");
                            }
                            tv_glp_ph_beaker3_2.setText(ph);
                            String mv = s3[3];
                            if (getString(R.string.seperator).equals(";")) {
                                mv = mv.replace(".", ",");
                            }
                            tv_glp_mv_beaker3_2.setText(getString(R.string.str_set_two_values, mv, " mV"));
                            if (isCelcius2()) {
                                tv_glp_temp_beaker3_2.setText(getString(R.string.str_set_two_values, s3[4], " \u00b0C"));
                            } else {
                                String fahrenheitvalue = String.valueOf(DataConverter.convertToTempFahrenheit(Float.valueOf(FloatVal.valueOf(s3[4]))));
                                if (getString(R.string.seperator).equals(";")) {
                                    fahrenheitvalue = fahrenheitvalue.replace(".", ",");
                                }
                                tv_glp_temp_beaker3_2.setText(getString(R.string.str_set_two_values, fahrenheitvalue, " \u00b0F"));
                            }
                            if (!s3[5].equals("-")) {
                                tv_glp_slope_val_beaker2_2.setText(String.valueOf(Math.round(FloatVal.valueOf(s3[5])) + "%"));
                                tv_glp_slope_lbl_beaker2_2.setText(R.string.slope);
                            }
                            String old_date = IntervalCalculator.convertToSystemTypeDate(s3[6]).toUpperCase(Locale.getDefault()).replaceFirst(" ", "\n");
                            tv_glp_date_beaker3_2.setText(old_date);
                        }

                        if (s4.length > 0 && !s4[0].equals("-")) {
                            String ph = s4[2];
                            if (getString(R.string.seperator).equals(";")) {
                                ph = ph.replace(".", ",");
                            }
                            tv_glp_ph_beaker4_2.setText(ph);
                            String mv = s4[3];
                            if (getString(R.string.seperator).equals(";")) {
                                mv = mv.replace(".", ",");
                            }
                            tv_glp_mv_beaker4_2.setText(getString(R.string.str_set_two_values, mv, " mV"));
                            if (isCelcius2()) {
                                tv_glp_temp_beaker4_2.setText(getString(R.string.str_set_two_values, s4[4], " \u00b0C"));
                            } else {
                                String fahrenheitvalue = String.valueOf(DataConverter.convertToTempFahrenheit(Float.valueOf(FloatVal.valueOf(s4[4]))));
                                if (getString(R.string.seperator).equals(";")) {
                                    fahrenheitvalue = fahrenheitvalue.replace(".", ",");
                                }
                                tv_glp_temp_beaker4_2.setText(getString(R.string.str_set_two_values, fahrenheitvalue, " \u00b0F"));
                            }
                            if (!s4[5].equals("-")) {
                                tv_glp_slope_val_beaker3_2.setText(String.valueOf(Math.round(FloatVal.valueOf(s4[5])) + "%"));
                                tv_glp_slope_lbl_beaker3_2.setText(R.string.slope);
                            }
                            String old_date = IntervalCalculator.convertToSystemTypeDate(s4[6]).toUpperCase(Locale.getDefault()).replaceFirst(" ", "\n");
                            tv_glp_date_beaker4_2.setText(old_date);
                        }

                        if (s5.length > 0 && !s5[0].equals("-")) {
                            String ph = s5[2];
                            if (getString(R.string.seperator).equals(";")) {
                                ph = ph.replace(".", ",");
                            }
                            tv_glp_ph_beaker5_2.setText(ph);
                            String mv = s5[3];
                            if (getString(R.string.seperator).equals(";")) {
                                mv = mv.replace(".", ",");
                            }
                            tv_glp_mv_beaker5_2.setText(getString(R.string.str_set_two_values, mv, " mV"));
                            if (isCelcius2()) {
                                tv_glp_temp_beaker5_2.setText(getString(R.string.str_set_two_values, s5[4], " \u00b0C"));
                            } else {
                                String fahrenheitvalue = String.valueOf(DataConverter.convertToTempFahrenheit(Float.valueOf(FloatVal.valueOf(s5[4]))));
                                if (getString(R.string.seperator).equals(";")) {
                                    fahrenheitvalue = fahrenheitvalue.replace(".", ",");
                                }
                                tv_glp_temp_beaker5_2.setText(getString(R.string.str_set_two_values, fahrenheitvalue, " \u00b0F"));
                            }
                            if (!s5[5].equals("-")) {
                                tv_glp_slope_val_beaker4_2.setText(String.valueOf(Math.round(FloatVal.valueOf(s5[5])) + "%"));
                                tv_glp_slope_lbl_beaker4_2.setText(R.string.slope);
                            }
                            String old_date = IntervalCalculator.convertToSystemTypeDate(s5[6]).toUpperCase(Locale.getDefault()).replaceFirst(" ", "\n");
                            tv_glp_date_beaker5_2.setText(old_date);
                        }
                    }
                }
                // For any page other than 1 or 2, the beaker data is not touched. Only the opacity
                // set above takes effect.
                break;
        }
    }
}
