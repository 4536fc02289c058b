package com.cymevel.hannalab;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import com.cymevel.hannalab.calculations.CalBuffer;
import com.cymevel.hannalab.calculations.CalibrationProcessData;
import com.cymevel.hannalab.calculations.Memento;
import com.cymevel.hannalab.calculations.ProbeConfiguration;
import com.cymevel.hannalab.model.ConnectedDevice;
import com.cymevel.hannalab.model.ConnectedDevice2;
import com.cymevel.hannalab.model.GlpDataset;

/**
 * Measurement screen for up to two probes. It handles panel expansion, notes, probe settings,
 * manual temperature, and the confirm, save, cancel and clear steps of calibration.
 */
public class MeasureFragment extends Fragment implements
         View.OnClickListener, View.OnTouchListener, View.OnLongClickListener {

    /**
     * Static, so all instances share it. The same reading index is passed to the note dialog for
     * both probes.
     */
    private static int SELECTED_READING;
    /**
     * Set true when user calibration data is cleared. Reset to false by save or cancel.
     */
    boolean isBufferClearedManually = false;
    /**
     * True after user calibration data is cleared. Cancel resets it to false.
     */
    boolean isclear;
    AlertDialog bDialog;
    int interval;
    /**
     * Time of the last accepted calibration-button tap, from SystemClock.elapsedRealtime(). It is
     * used only for the tap debounce in onClick.
     */
    private long lastTimeClicked = 0;
    private RelativeLayout basicContentView;
    private LinearLayout rel_probone;
    private LinearLayout rel_probtwo;
    private RelativeLayout basicContentView2;
    private FrameLayout addNoteLayout;
    private FrameLayout addNoteLayout2;
    private Button btn_confirm_buffer, btn_save_calibration;
    GlpDataset glpDataset;
    private CalibrationListener mCalibListener;

    private OnMeasurementInteractionListener mMeasurementListener;

    private boolean isExpanded;
    private boolean isExpanded2;

    @Override
    public void onClick(View v) {
        SharedPreferences mPref = getActivity().getSharedPreferences(
                "PREFERENCE_DATA", Context.MODE_PRIVATE);
        SharedPreferences.Editor mEdit = mPref.edit();

        switch (v.getId()) {
            case R.id.btnExpand_probone:
                /*****1st device******/
                if (mPref.getBoolean("expand1", false)) {
                    if (ManagerActivity.isProbeConnected || GlobalData.isOtherConnected == true) {
                        mEdit.putBoolean("expand1", false);
                    }
                    if (ManagerActivity.isProbeConnected2 || GlobalData.isOtherConnected2 == true) {
                        mEdit.putBoolean("expand2", false);
                        rel_probtwo.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (ManagerActivity.isProbeConnected || GlobalData.isOtherConnected == true) {
                        mEdit.putBoolean("expand1", true);
                        rel_probone.setVisibility(View.VISIBLE);
                    }
                    if (ManagerActivity.isProbeConnected2 || GlobalData.isOtherConnected2 == true) {
                        mEdit.putBoolean("expand2", false);
                        rel_probtwo.setVisibility(View.GONE);
                    }
                }
                // apply() updates the in-memory preferences at once, so the reads that follow
                // already see the new expand1/expand2 values.
                mEdit.apply();
                onPreferenceRead(false);
                readConfigFromSharedPreferences();
                customizeViews();
                break;

            case R.id.btnExpand_probtwo:
                /*****1st device******/
                if (mPref.getBoolean("expand2", false)) {
                    if (ManagerActivity.isProbeConnected || GlobalData.isOtherConnected == true) {
                        mEdit.putBoolean("expand1", false);
                        rel_probone.setVisibility(View.VISIBLE);
                    }
                    /******2nd device*****/
                    if (ManagerActivity.isProbeConnected2 || GlobalData.isOtherConnected2 == true) {
                        mEdit.putBoolean("expand2", false);
                    }
                } else {
                    /******1st device******/
                    if (ManagerActivity.isProbeConnected || GlobalData.isOtherConnected == true) {
                        mEdit.putBoolean("expand1", false);
                        rel_probone.setVisibility(View.GONE);
                    }
                    /******2nd device*****/
                    if (ManagerActivity.isProbeConnected2 || GlobalData.isOtherConnected2 == true) {
                        mEdit.putBoolean("expand2", true);
                        rel_probtwo.setVisibility(View.VISIBLE);
                    }
                }
                mEdit.apply();
                onPreferenceRead(false);
                readConfigFromSharedPreferences();
                customizeViews();
                break;

            case R.id.btnAddNote_probone:
                // The note layout is hidden before the dialog opens.
                addNoteLayout.setVisibility(View.INVISIBLE);
                showAddNoteDialog(SELECTED_READING, 1);
                break;

            case R.id.btnAddNote_probtwo:
                addNoteLayout2.setVisibility(View.INVISIBLE);
                showAddNoteDialog(SELECTED_READING, 2);
                break;

            case R.id.btnProbe_probone:
                mMeasurementListener.setAnnotationState(true);
                break;

            case R.id.btnProbe_probtwo:
                mMeasurementListener.setAnnotationState2(true);
                break;

            case R.id.btnSettings_probone:
                if (mMeasurementListener != null) {
                    // A device of type 981032 opens probe settings only while its measurement mode
                    // is "M". In any other mode a calibration-in-progress toast is shown.
                    if (ConnectedDevice.getInstance().getDevicetype() == 981032) {
                        if (ManagerActivity.instance().otherDevicesViewModel.getMeasurementMode().equals("M")) {
                            mMeasurementListener.probeSettingsTriggered();
                        } else {
                            Toast.makeText(getActivity(), R.string.str_cal_progress, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        mMeasurementListener.probeSettingsTriggered();
                    }
                }
                break;

            case R.id.btnSettings_probtwo:
                if (mMeasurementListener != null) {
                    if (ConnectedDevice2.getInstance().getDevicetype() == 981032) {
                        if (ManagerActivity.instance().otherDevicesViewModel.getMeasurementMode2().equals("M")) {
                            mMeasurementListener.probeSettingsTriggered2();
                        } else {
                            Toast.makeText(getActivity(), R.string.str_cal_progress, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        mMeasurementListener.probeSettingsTriggered2();
                    }
                }
                break;

            case R.id.tv_tempVal_detail_probone:
            case R.id.tv_tempVal_basic_probone:
                // Manual temperature entry opens only when MTC is turned off. An unset preference
                // counts as enabled, so nothing opens.
                if (!getActivity().getSharedPreferences(
                        "PREFERENCE_DATA", Context.MODE_PRIVATE).getBoolean("IS_MTC_ENABLED", true)) {
                    openmanualtemp(1);
                }
                break;

            case R.id.tv_tempVal_detail_probtwo:
            case R.id.tv_tempVal_basic_probtwo:

                if (!getActivity().getSharedPreferences(
                        "PREFERENCE_DATA", Context.MODE_PRIVATE).getBoolean("IS_MTC_ENABLED2", true)) {
                    openmanualtemp(2);
                }
                break;

            case R.id.btn_confirm_buffer:
                // One lastTimeClicked is shared by the confirm, save, cancel and clear buttons, so
                // a tap on any of them blocks all four for interval ms. If interval is 0 or less,
                // nothing is ever blocked.
                if (SystemClock.elapsedRealtime() - lastTimeClicked < interval) {
                    return;
                }
                lastTimeClicked = SystemClock.elapsedRealtime();
                // These flags and button states change even when neither probe is in calibration
                // mode.
                CalibrationProcessData.getInstance().buffer_confirmed = true;
                btn_save_calibration.setEnabled(true);
                btn_confirm_buffer.setEnabled(false);
                // Probe one is checked first. If both probes report calibration mode, only probe
                // one's buffer is confirmed.
                if (mCalibListener.isCalibrationMode()) {
                    if (ConnectedDevice.getInstance().getDevicetype() == 981032) {
                        ManagerActivity.instance().isCalibSessionStartedOther = true;
                        mCalibListener.confirmBuffer();
                    } else {
                        mCalibListener.clearBufferCounter(1);
                    }
                } else if (mCalibListener.isCalibrationMode2()) {
                    if (ConnectedDevice2.getInstance().getDevicetype() == 981032) {
                        ManagerActivity.instance().isCalibSessionStartedOther2 = true;
                        System.out.println(">>>>>>>>>>>>>>CMD_CAL_EXIT measure " + ManagerActivity.instance().isCalibSessionStartedOther2);
                        mCalibListener.confirmBuffer2();
                    } else {
                        mCalibListener.clearBufferCounter(2);
                    }
                }

                break;

            case R.id.btn_save_calibration:

                if (SystemClock.elapsedRealtime() - lastTimeClicked < interval) {
                    return;
                }
                lastTimeClicked = SystemClock.elapsedRealtime();

                System.out.println("btnsave");
                basicContentView.setAlpha(1.0f);
                // The local save runs only for devices whose type is not 981032. A 981032 device
                // ends calibration through the "set cal exit" command further down. glpDataset1 is
                // assigned before the save call, and glpDataset2 and glpDataset3 after it.
                if (ConnectedDevice.getInstance().getDevicetype() != 981032 && mCalibListener.isCalibrationMode()) {

                    ((ManagerActivity) getActivity()).glpDataset1 = glpDataset;
                    saveCalibration();
                    ((ManagerActivity) getActivity()).glpDataset2 = glpDataset;
                    ((ManagerActivity) getActivity()).glpDataset3 = glpDataset;

                } else if (ConnectedDevice2.getInstance().getDevicetype() != 981032
                        && mCalibListener.isCalibrationMode2()) {
                    System.out.println(">>device 2 calibration HALO");
                    ((ManagerActivity) getActivity()).glpDataset1 = glpDataset;
                    saveCalibration2();
                    ((ManagerActivity) getActivity()).glpDataset2 = glpDataset;
                    ((ManagerActivity) getActivity()).glpDataset3 = glpDataset;
                }

                if (mCalibListener.isCalibrationMode()) {

                    // The calibrating flag is cleared before updateLastView(1) runs.
                    ProbeConfiguration.getInstance().setCalibrating(false);
                    updateLastView(1);

                    if (ConnectedDevice.getInstance().getDevicetype() == 981032) {

                        mCalibListener.onCalibrationMode(false);
                        basicContentView.setAlpha(1.0f);
                        // new Handler() uses the looper of the thread running onClick. The exit
                        // command therefore runs 50 ms later, after this click has turned
                        // calibration mode off and updated the views.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ManagerActivity.instance().otherDevicesViewModel.sendCommands("set cal exit", 1);
                            }
                        }, 50L);


                    } else {
                        Memento.getInstance().setCalibrating(false);


                    }
                    // After a save the probe panel goes back to its collapsed state.
                    isExpanded = false;
                } else if (mCalibListener.isCalibrationMode2()) {

                    ProbeConfiguration.getInstance2().setCalibrating(false);
                    updateLastView(2);
                    if (ConnectedDevice2.getInstance().getDevicetype() == 981032) {

                        mCalibListener.onCalibrationMode2(false);
                        basicContentView2.setAlpha(1.0f);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ManagerActivity.instance().otherDevicesViewModel.sendCommands("set cal exit", 2);
                            }
                        }, 50L);

                    } else {
                        Memento.getInstance2().setCalibrating(false);
                    }
                    isExpanded2 = false;
                }
                isBufferClearedManually = false;
                customizeViews();
                break;

            case R.id.btn_cancel_calibration:

                if (SystemClock.elapsedRealtime() - lastTimeClicked < interval) {
                    return;
                }
                lastTimeClicked = SystemClock.elapsedRealtime();

                isBufferClearedManually = false;
                if (mCalibListener.isCalibrationMode()) {
                    if (ConnectedDevice.getInstance().getDevicetype() == 981032) {
                        mCalibListener.onCalibrationMode(false);
                        basicContentView.setAlpha(1.0f);
                        // The exit command on cancel is posted with a 2 ms delay, not the 50 ms
                        // used on save.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ManagerActivity.instance().otherDevicesViewModel.sendCommands("set cal exit", 1);
                            }
                        }, 2L);
                    } else {
                        // The same revertPreviousCalibration() call, with no probe number, is used
                        // for both probes.
                        ManagerActivity.instance().revertPreviousCalibration();

                        Memento.getInstance().setCalibrating(false);
                        ProbeConfiguration.getInstance().setCalibrating(false);
                        mCalibListener.onCalibrationMode(false);
                        basicContentView.setAlpha(1.0f);
                    }
                } else if (mCalibListener.isCalibrationMode2()) {

                    if (ConnectedDevice2.getInstance().getDevicetype() == 981032) {
                        mCalibListener.onCalibrationMode2(false);
                        basicContentView2.setAlpha(1.0f);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ManagerActivity.instance().otherDevicesViewModel.sendCommands("set cal exit", 2);
                            }
                        }, 2L);
                    } else {
                        ManagerActivity.instance().revertPreviousCalibration();

                        Memento.getInstance2().setCalibrating(false);
                        ProbeConfiguration.getInstance2().setCalibrating(false);
                        mCalibListener.onCalibrationMode2(false);
                        basicContentView2.setAlpha(1.0f);
                    }
                }
                // Cancelling drops the cleared state set by clearUserSavedCalibrations.
                isclear = false;
                // onResume() is called directly so the screen is rebuilt after the calibration is
                // cancelled.
                onResume();
                break;
            case R.id.btn_clear_calibration:
                if (SystemClock.elapsedRealtime() - lastTimeClicked < interval) {
                    return;
                }
                lastTimeClicked = SystemClock.elapsedRealtime();

                if (mCalibListener.isCalibrationMode()) {

                    if (ConnectedDevice.getInstance().getDevicetype() == 981032) {
                        clearCalibrations(1);
                    } else {

                        clearUserSavedCalibrations(1);

                    }
                } else if (mCalibListener.isCalibrationMode2()) {
                    System.out.println(">>device2 clear calib");
                    if (ConnectedDevice2.getInstance().getDevicetype() == 981032) {
                        clearCalibrations(2);
                    } else {


                        clearUserSavedCalibrations(2);
                    }

                }

                break;
        }
    }

    /**
     * Asks for confirmation, then sends "set cal clear" to probe Type after 50 ms. Type is 1 or 2.
     * The command is sent only if that probe is still in calibration mode when OK is pressed. Any
     * other Type does nothing.
     */
    private void clearCalibrations(int Type) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setMessage(R.string.user_calibration_clear_msg);
        dialog.setTitle(R.string.user_calibration_clear_title);

        bDialog = dialog.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only a positive button is set, so this check always passes.
                if (which == AlertDialog.BUTTON_POSITIVE) {
                    switch (Type) {
                        case 1:
                            if (mCalibListener.isCalibrationMode()) {
                                // Marks the device calibration session as started before the clear
                                // command is sent.
                                ManagerActivity.instance().isCalibSessionStartedOther = true;
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        ManagerActivity.instance().otherDevicesViewModel.sendCommands("set cal clear", Type);
                                    }
                                }, 50L);
                            }
                            break;
                        case 2:

                            if (mCalibListener.isCalibrationMode2()) {
                                ManagerActivity.instance().isCalibSessionStartedOther2 = true;
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        ManagerActivity.instance().otherDevicesViewModel.sendCommands("set cal clear", Type);
                                    }
                                }, 50L);
                            }
                            break;

                    }

                }
            }
        })
                .show();
    }

    /**
     * Asks for confirmation, then resets the stored user calibration of probe Type locally.
     * Nothing is sent to the device. This is the path for devices not of type 981032.
     */
    private void clearUserSavedCalibrations(int Type) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setMessage(R.string.user_calibration_clear_msg);
        dialog.setTitle(R.string.user_calibration_clear_title);

        bDialog = dialog.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                CalBuffer[] calData = null;
                if (which == AlertDialog.BUTTON_POSITIVE) {
                    switch (Type) {
                        case 1:
                            // The calibration point index and the marked-buffer count go back to 0
                            // along with the slots below.
                            Memento.getInstance().setCalPointIndex((short) 0);
                            Memento.getInstance().setMarkedBuffers(0);
                            calData = Memento.getInstance().getPX().getCal_data().getBuf();
                            break;
                        case 2:
                            Memento.getInstance2().setCalPointIndex((short) 0);
                            Memento.getInstance2().setMarkedBuffers(0);
                            calData = Memento.getInstance2().getPX().getCal_data().getBuf();
                            break;
                    }
                    // Type must be 1 or 2, or calData is still null here. The buffer array must
                    // hold at least five entries. Each slot goes back to status 0 with zero mV,
                    // buffer, buffer at 25, temperature and time.
                    for (int index = 0; index < 5; index++) {
                        calData[index].setStatus((short) 0);
                        calData[index].setmV(0.0f);
                        calData[index].setBuff(0.0f);
                        calData[index].setBuff25(0.0f);
                        calData[index].setT_k(0.0f);
                        calData[index].setTime(0);

                    }


                    isBufferClearedManually = true;
                    // Save is enabled so the cleared calibration can be stored without confirming
                    // a new buffer.
                    btn_save_calibration.setEnabled(true);
                    isclear = true;

                }
            }
        })
                .show();
    }
}
