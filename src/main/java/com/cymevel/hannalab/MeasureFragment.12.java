package com.cymevel.hannalab;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import com.cymevel.hannalab.calculations.CalBuffer;
import com.cymevel.hannalab.calculations.CalculatedReading;
import com.cymevel.hannalab.calculations.CalibrationProcessData;
import com.cymevel.hannalab.calculations.Memento;
import com.cymevel.hannalab.calculations.Message;
import com.cymevel.hannalab.calculations.ProbeConfiguration;
import com.cymevel.hannalab.model.GlpDataset;
import java.util.Date;
import java.util.Locale;

/**
 * The MeasureFragment contains two channels of measurement.
 */
public class MeasureFragment extends Fragment implements View.OnClickListener, View.OnTouchListener, View.OnLongClickListener {

    /**
     * This must be set before either save runs, since every user calibration is reached through
     * it.
     */
    private CalibrationListener mCalibListener;

    /**variables for the view belonging to either channel*/
    private TextView tv_stable_detail, tv_stable_detail2, tv_alarm, tv_alarm2, tv_calib_ph_checker, tv_head_msg, tv_subhead_msg;

    /**
     * Each channel has its own handler, so the two alarm timers run independently.
     */
    private Handler mHandler, mHandler2;
    GlpDataset glpDataset;
    /**
     * This is shared by both channels and lets save be enabled even when no buffer is marked.
     */
    boolean isBufferClearedManually = false;

    /**hide the alarm of channel 1 and channel 2 again*/
    Runnable mRunnablem;
    Runnable mRunnablem2;

    /**Objects to deal with the current channel*/
    private Button btn_confirm_buffer, btn_clear_calibration, btn_save_calibration;

    //Shows an potential calibration alarm
    private void showAlarm(String alarm, final int channel) {
        // The hide timer is armed only if no message 0 is queued on this channel's handler;
        // otherwise the new text replaces the old without restarting the 2000 ms delay. Channel
        // numbers other than 1 and 2 are ignored.
        if (channel == 1) {
            tv_alarm.setText(alarm);
            if (!mHandler.hasMessages(0)) {
                tv_alarm.setVisibility(View.VISIBLE);
                // Message 0 goes in first so that a second alarm arriving before it is handled
                // sees hasMessages(0) and does not post another hide runnable.
                mHandler.sendEmptyMessage(0);
                // Hides the channel 1 alarm 2000 ms after it was shown.
                mHandler.postDelayed(mRunnablem, 2000);
            }
        }else if (channel == 2) {
            tv_alarm2.setText(alarm);
            if (!mHandler2.hasMessages(0)) {
                tv_alarm2.setVisibility(View.VISIBLE);
                mHandler2.sendEmptyMessage(0);
                // Hides the channel 2 alarm 2000 ms after it was shown.
                mHandler2.postDelayed(mRunnablem2, 2000);
            }
        }
    }

    //Modify the calibration screen.
    public void updateCalibrationView(CalculatedReading calculatedReading, Memento memento, CalibrationProcessData calibrationProcessData, int channel ) {

        // Both indices must lie within their message tables, or this throws before any button is
        // updated.
        tv_head_msg.setText(Message.tableMsg1[calibrationProcessData.message1Idx]);
        tv_subhead_msg.setText(Message.tableMsg2[calibrationProcessData.message2Idx]);

        //a buffer that is already confirmed can't be confirmed again
        if (channel == 1){
            if(calibrationProcessData.buffer_confirmed) {
                btn_confirm_buffer.setEnabled(false);
            } else {
                // The buffer value is formatted in the default locale, so 7.01 can show as "7.01"
                // or "7,01".
                tv_calib_ph_checker.setText(String.format(Locale.getDefault(), "%.2f", (float) calibrationProcessData.recBuffer25).trim());
                btn_confirm_buffer.setEnabled(calibrationProcessData.buffer_can_be_confirmed);
                // For a demo probe, confirming is also blocked while the stability indicator is
                // hidden.
                if (ProbeConfiguration.getInstance().isDemoProbe()) {
                    if (tv_stable_detail.getVisibility() == View.INVISIBLE) {
                        btn_confirm_buffer.setEnabled(false);
                    }
                }
            }
        } else if (channel == 2) {
            if (calibrationProcessData.buffer_confirmed) {
                btn_confirm_buffer.setEnabled(false);
            } else {
                tv_calib_ph_checker.setText(String.format(Locale.getDefault(), "%.2f", (float) calibrationProcessData.recBuffer25).trim());
                btn_confirm_buffer.setEnabled(calibrationProcessData.buffer_can_be_confirmed);
                if (ProbeConfiguration.getInstance2().isDemoProbe()) {
                    if (tv_stable_detail2.getVisibility() == View.INVISIBLE) {
                        btn_confirm_buffer.setEnabled(false);
                    }
                }
            }
        }

        //enable the clear and save buttons basing on Memento
        if (channel == 1){
            // Clearing is possible only once at least one calibration point exists.
            if (Memento.getInstance().getCalPointIndex() > 0) {
                btn_clear_calibration.setEnabled(true);
            } else {
                btn_clear_calibration.setEnabled(false);
            }

            // Save needs at least one marked buffer and a calibration point, unless a buffer was
            // cleared by hand. That flag is shared by both channels.
            if (((Memento.getInstance().getMarkedBuffers() > 0) && (Memento.getInstance().getCalPointIndex() != 0)) || isBufferClearedManually){
                btn_save_calibration.setEnabled(true);
            }else{
                btn_save_calibration.setEnabled(false);
            }
        } else if (channel == 2){
            if (Memento.getInstance2().getCalPointIndex() > 0) {
                btn_clear_calibration.setEnabled(true);
            } else {
                btn_clear_calibration.setEnabled(false);
            }

            if (((Memento.getInstance2().getMarkedBuffers() > 0) && (Memento.getInstance2().getCalPointIndex() != 0)) || isBufferClearedManually){
                btn_save_calibration.setEnabled(true);
            }else{
                btn_save_calibration.setEnabled(false);
            }
        }
        // The buffer list is refreshed after the buttons, for the same channel.
        updateCalibrationBufferView(channel);
    }

    /**copies the calibration buffers of channel 1 into the user calibrations and writes them*/
    private void saveCalibration() {
        // One timestamp is taken for the whole save, so every marked buffer gets the same
        // performed-at time.
        final Date now = new Date();

        // The buffer array must hold at least five entries, because indices 0 to 4 are read
        // without a length check.
        CalBuffer[] buf = Memento.getInstance().getPX().getCal_data().getBuf();

        // Status comes first because it also decides below whether the time is kept, replaced or
        // zeroed.
        mCalibListener.getUserCalibration1().setStatus(buf[0].getStatus());
        // The cast to int drops any fraction, and the short casts below wrap values outside -32768
        // to 32767.
        mCalibListener.getUserCalibration1().setCalMv((int)buf[0].getmV());
        mCalibListener.getUserCalibration1().setCalTemp((short)buf[0].getT_k());
        mCalibListener.getUserCalibration1().setBuffer((short)buf[0].getBuff25());
        mCalibListener.getUserCalibration1().setBufferTemp((short)buf[0].getBuff());
        // Status 0 stores a time of 0. A marked buffer takes the save time, and an unmarked one
        // keeps its earlier time.
        if (buf[0].getStatus() != 0) {
            if (buf[0].isMarked()) {
                mCalibListener.getUserCalibration1().setPerformedAt(IntervalCalculator.lstCalibrationTimeInSeconds(now));
            }else {
                mCalibListener.getUserCalibration1().setPerformedAt(buf[0].getTime());
            }
        }else {
            mCalibListener.getUserCalibration1().setPerformedAt(0);
        }

        mCalibListener.getUserCalibration2().setStatus(buf[1].getStatus());
        mCalibListener.getUserCalibration2().setCalMv((int)buf[1].getmV());
        mCalibListener.getUserCalibration2().setCalTemp((short)buf[1].getT_k());
        mCalibListener.getUserCalibration2().setBuffer((short)buf[1].getBuff25());
        mCalibListener.getUserCalibration2().setBufferTemp((short)buf[1].getBuff());
        if (buf[1].getStatus() != 0) {
            if (buf[1].isMarked()) {
                mCalibListener.getUserCalibration2().setPerformedAt(IntervalCalculator.lstCalibrationTimeInSeconds(now));
            }else {
                mCalibListener.getUserCalibration2().setPerformedAt(buf[1].getTime());
            }
        }else {
            mCalibListener.getUserCalibration2().setPerformedAt(0);
        }

        mCalibListener.getUserCalibration3().setStatus(buf[2].getStatus());
        mCalibListener.getUserCalibration3().setCalMv((int)buf[2].getmV());
        mCalibListener.getUserCalibration3().setCalTemp((short)buf[2].getT_k());
        mCalibListener.getUserCalibration3().setBuffer((short)buf[2].getBuff25());
        mCalibListener.getUserCalibration3().setBufferTemp((short)buf[2].getBuff());
        if (buf[2].getStatus() != 0) {
            if (buf[2].isMarked()) {
                mCalibListener.getUserCalibration3().setPerformedAt(IntervalCalculator.lstCalibrationTimeInSeconds(now));
            }else {
                mCalibListener.getUserCalibration3().setPerformedAt(buf[2].getTime());
            }
        }else {
            mCalibListener.getUserCalibration3().setPerformedAt(0);
        }

        mCalibListener.getUserCalibration4().setStatus(buf[3].getStatus());
        mCalibListener.getUserCalibration4().setCalMv((int)buf[3].getmV());
        mCalibListener.getUserCalibration4().setCalTemp((short)buf[3].getT_k());
        mCalibListener.getUserCalibration4().setBuffer((short)buf[3].getBuff25());
        mCalibListener.getUserCalibration4().setBufferTemp((short)buf[3].getBuff());
        if (buf[3].getStatus() != 0) {
            if (buf[3].isMarked()) {
                mCalibListener.getUserCalibration4().setPerformedAt(IntervalCalculator.lstCalibrationTimeInSeconds(now));
            }else {
                mCalibListener.getUserCalibration4().setPerformedAt(buf[3].getTime());
            }
        }else {
            mCalibListener.getUserCalibration4().setPerformedAt(0);
        }

        mCalibListener.getUserCalibration5().setStatus(buf[4].getStatus());
        mCalibListener.getUserCalibration5().setCalMv((int)buf[4].getmV());
        mCalibListener.getUserCalibration5().setCalTemp((short)buf[4].getT_k());
        mCalibListener.getUserCalibration5().setBuffer((short)buf[4].getBuff25());
        mCalibListener.getUserCalibration5().setBufferTemp((short)buf[4].getBuff());
        if (buf[4].getStatus() != 0) {
            if (buf[4].isMarked()) {
                mCalibListener.getUserCalibration5().setPerformedAt(IntervalCalculator.lstCalibrationTimeInSeconds(now));
            }else {
                mCalibListener.getUserCalibration5().setPerformedAt(buf[4].getTime());
            }
        }else {
            mCalibListener.getUserCalibration5().setPerformedAt(0);
        }

        // The GLP view is refreshed for channel 1 before the calibration is written.
        updateGlpView(0, 1, false);
        // Writes channel 1. The host activity must be a ManagerActivity, or the dataset hand-over
        // after this line throws.
        mCalibListener.writeUserCalibration(1);
        ((ManagerActivity)getActivity()).glpDataset3 = glpDataset;
    }

    /**copies the calibration buffers of channel 2 into the user calibrations and writes them*/
    private void saveCalibration2() {
        // One timestamp is shared by all marked buffers of this save.
        final Date now = new Date();

        // Channel 2 uses its own memento and the *_2 user calibrations, with the same five-buffer
        // rule as channel 1.
        CalBuffer[] buf = Memento.getInstance2().getPX().getCal_data().getBuf();

        mCalibListener.getUserCalibration1_2().setStatus(buf[0].getStatus());
        mCalibListener.getUserCalibration1_2().setCalMv((int)buf[0].getmV());
        mCalibListener.getUserCalibration1_2().setCalTemp((short)buf[0].getT_k());
        mCalibListener.getUserCalibration1_2().setBuffer((short)buf[0].getBuff25());
        mCalibListener.getUserCalibration1_2().setBufferTemp((short)buf[0].getBuff());
        // Status 0 stores a time of 0. A marked buffer takes the save time, and an unmarked one
        // keeps its earlier time.
        if (buf[0].getStatus() != 0) {
            if (buf[0].isMarked()) {
                mCalibListener.getUserCalibration1_2().setPerformedAt(IntervalCalculator.lstCalibrationTimeInSeconds(now));
            }else {
                mCalibListener.getUserCalibration1_2().setPerformedAt(buf[0].getTime());
            }
        }else {
            mCalibListener.getUserCalibration1_2().setPerformedAt(0);
        }

        mCalibListener.getUserCalibration2_2().setStatus(buf[1].getStatus());
        mCalibListener.getUserCalibration2_2().setCalMv((int)buf[1].getmV());
        mCalibListener.getUserCalibration2_2().setCalTemp((short)buf[1].getT_k());
        mCalibListener.getUserCalibration2_2().setBuffer((short)buf[1].getBuff25());
        mCalibListener.getUserCalibration2_2().setBufferTemp((short)buf[1].getBuff());
        if (buf[1].getStatus() != 0) {
            if (buf[1].isMarked()) {
                mCalibListener.getUserCalibration2_2().setPerformedAt(IntervalCalculator.lstCalibrationTimeInSeconds(now));
            }else {
                mCalibListener.getUserCalibration2_2().setPerformedAt(buf[1].getTime());
            }
        }else {
            mCalibListener.getUserCalibration2_2().setPerformedAt(0);
        }

        mCalibListener.getUserCalibration3_2().setStatus(buf[2].getStatus());
        mCalibListener.getUserCalibration3_2().setCalMv((int)buf[2].getmV());
        mCalibListener.getUserCalibration3_2().setCalTemp((short)buf[2].getT_k());
        mCalibListener.getUserCalibration3_2().setBuffer((short)buf[2].getBuff25());
        mCalibListener.getUserCalibration3_2().setBufferTemp((short)buf[2].getBuff());
        if (buf[2].getStatus() != 0) {
            if (buf[2].isMarked()) {
                mCalibListener.getUserCalibration3_2().setPerformedAt(IntervalCalculator.lstCalibrationTimeInSeconds(now));
            }else {
                mCalibListener.getUserCalibration3_2().setPerformedAt(buf[2].getTime());
            }
        }else {
            mCalibListener.getUserCalibration3_2().setPerformedAt(0);
        }

        mCalibListener.getUserCalibration4_2().setStatus(buf[3].getStatus());
        mCalibListener.getUserCalibration4_2().setCalMv((int)buf[3].getmV());
        mCalibListener.getUserCalibration4_2().setCalTemp((short)buf[3].getT_k());
        mCalibListener.getUserCalibration4_2().setBuffer((short)buf[3].getBuff25());
        mCalibListener.getUserCalibration4_2().setBufferTemp((short)buf[3].getBuff());
        if (buf[3].getStatus() != 0) {
            if (buf[3].isMarked()) {
                mCalibListener.getUserCalibration4_2().setPerformedAt(IntervalCalculator.lstCalibrationTimeInSeconds(now));
            }else {
                mCalibListener.getUserCalibration4_2().setPerformedAt(buf[3].getTime());
            }
        }else {
            mCalibListener.getUserCalibration4_2().setPerformedAt(0);
        }

        mCalibListener.getUserCalibration5_2().setStatus(buf[4].getStatus());
        mCalibListener.getUserCalibration5_2().setCalMv((int)buf[4].getmV());
        mCalibListener.getUserCalibration5_2().setCalTemp((short)buf[4].getT_k());
        mCalibListener.getUserCalibration5_2().setBuffer((short)buf[4].getBuff25());
        mCalibListener.getUserCalibration5_2().setBufferTemp((short)buf[4].getBuff());
        if (buf[4].getStatus() != 0) {
            if (buf[4].isMarked()) {
                mCalibListener.getUserCalibration5_2().setPerformedAt(IntervalCalculator.lstCalibrationTimeInSeconds(now));
            }else {
                mCalibListener.getUserCalibration5_2().setPerformedAt(buf[4].getTime());
            }
        }else {
            mCalibListener.getUserCalibration5_2().setPerformedAt(0);
        }

        // The GLP view is refreshed for channel 2 before the calibration is written.
        updateGlpView(0, 2, false);
        // Writes channel 2. The host activity must be a ManagerActivity for the following
        // hand-over.
        mCalibListener.writeUserCalibration(2);
        ((ManagerActivity)getActivity()).glpDataset3 = glpDataset;
    }
}
