/*
 * A two-axis parameter picker dialog for a graph of one Logs record. When the dialog is built,
 * each parameter's pair of radio buttons (left-axis rd_p_*, right-axis rd_s_*) is enabled or
 * disabled from the record's enabled-parameter list, lot-file flag and unit codes. The buttons for
 * the axes currently stored in MeterCalculations are then checked. Every radio click writes the
 * new axis straight into MeterCalculations and keeps the same parameter off both axes. OK sends
 * the stored pair to the host activity as "left,right". The back key writes back the pair captured
 * when the fragment was first created, which needs setParentFragment to have been called and the
 * Logs passed through show.
 */
package com.cymevel.meter

import android.app.Application
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.RadioButton
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.cymevel.hannalab.ManagerActivity
import com.cymevel.hannalab.R
import com.cymevel.meter.measurement.MeterCalculations
import com.cymevel.meter.models.Logs

/**
 * The fragment keeps no selection state of its own beyond snapshots. The live axis choice is
 * always whatever MeterCalculations holds, so the radio handler, the OK button and the back key
 * all read or write that store rather than these fields. show attaches the fragment to a
 * MeterGraphFragment's child fragment manager.
 */
class GraphAxisSelectionFragment : DialogFragment() {

    /**
     * Kept so the OK click handler can dismiss the dialog. It is assigned at the end of
     * onCreateDialog, before the view is shown, so it is set by the time a click arrives.
     */
    private var dialog: AlertDialog? = null
    /**
     * Read from storage in onCreate and used only by setParameters to choose which left-axis
     * button starts checked. Clicks in the dialog never update it.
     */
    private var leftAxisParam = 0
    /**
     * Set in onAttach only when the host activity is a ManagerActivity. When it stays null, OK
     * still closes the dialog but reports nothing.
     */
    private var listener: GraphParamSelectionListener? = null
    /**
     * First created in onCreate. onRDClickGraph replaces it with a fresh instance built on the
     * Application it is given, on every click.
     */
    private lateinit var meterCalculations: MeterCalculations
    /**
     * These hold the axes stored when the dialog was first created and are written back if the
     * dialog is left with back.
     */
    private var prevLeftAxisParam = 0
    /**
     * Together with prevLeftAxisParam, this survives recreation through the PREV_LEFT_AXIS and
     * PREV_RIGHT_AXIS bundle keys. It therefore keeps the value from the first creation even after
     * clicks have already changed storage.
     */
    private var prevRightAxisParam = 0
    /**
     * The inflated graph_setting layout. onRDClickGraph looks up the opposite-axis buttons through
     * this.v, because its own parameter v shadows this field. Calling it before onCreateDialog has
     * run throws UninitializedPropertyAccessException.
     */
    private lateinit var v: View
    /**
     * Same role as leftAxisParam, for the right-axis group (rd_s_* buttons).
     */
    private var rightAxisParam = 0

    /**
     * Receives the stored left and right axis values joined by a comma, such as "3,5", when the OK
     * button accepts the selection.
     */
    interface GraphParamSelectionListener {
        fun onOkClicked(selectedParams: String)
    }

    // Selecting a parameter on one axis clears the same parameter on the other axis.
    fun onRDClickGraph(v: View, application: Application) {
        // The clicked view supplies only its id; every other lookup goes through the dialog layout
        // in this.v. Each parameter branch first stores its parameter's ordinal for its own axis.
        // If the button for the same parameter is checked on the other axis, it shows a toast,
        // unchecks that button, checks the other axis's none button and stores NONE there.
        // Example: the left axis holds TDS and the user taps rd_s_tds. The right axis is set to
        // TDS, rd_p_tds is found checked, and the left axis becomes none.
        meterCalculations = MeterCalculations(application)
        // The match is on the view id; an id not listed here changes nothing. The right-axis
        // branches (rd_s_*) come first, except rd_s_ph, which follows rd_s_none. The left-axis
        // branches (rd_p_*) follow with the roles of the two groups swapped.
        when (v.id) {
            R.id.rd_s_temp -> {
                meterCalculations.setUnitValues(meterCalculations.METER_GRAPH_RIGHT_AXIS, BLEConnectionManager.PARAMS.TEMP.ordinal)
                if (this.v.findViewById<RadioButton>(R.id.rd_p_temp).isChecked) {
                    context?.let { it.toast(R.string.param_alert) }
                    this.v.findViewById<RadioButton>(R.id.rd_p_temp).isChecked = false
                    this.v.findViewById<RadioButton>(R.id.rd_p_none).isChecked = true
                    meterCalculations.setUnitValues(meterCalculations.METER_GRAPH_LEFT_AXIS, BLEConnectionManager.NONE)
                }
            }
            R.id.rd_s_tds -> {
                meterCalculations.setUnitValues(meterCalculations.METER_GRAPH_RIGHT_AXIS, BLEConnectionManager.PARAMS.TDS.ordinal)
                if (this.v.findViewById<RadioButton>(R.id.rd_p_tds).isChecked) {
                    context?.let { it.toast(R.string.param_alert) }
                    this.v.findViewById<RadioButton>(R.id.rd_p_tds).isChecked = false
                    this.v.findViewById<RadioButton>(R.id.rd_p_none).isChecked = true
                    meterCalculations.setUnitValues(meterCalculations.METER_GRAPH_LEFT_AXIS, BLEConnectionManager.NONE)
                }
            }
            R.id.rd_s_sw -> {
                meterCalculations.setUnitValues(meterCalculations.METER_GRAPH_RIGHT_AXIS, BLEConnectionManager.PARAMS.SEAWATER.ordinal)
                if (this.v.findViewById<RadioButton>(R.id.rd_p_sw).isChecked) {
                    context?.let { it.toast(R.string.param_alert) }
                    this.v.findViewById<RadioButton>(R.id.rd_p_sw).isChecked = false
                    this.v.findViewById<RadioButton>(R.id.rd_p_none).isChecked = true
                    meterCalculations.setUnitValues(meterCalculations.METER_GRAPH_LEFT_AXIS, BLEConnectionManager.NONE)
                }
            }
            R.id.rd_s_salinity -> {
                meterCalculations.setUnitValues(meterCalculations.METER_GRAPH_RIGHT_AXIS, BLEConnectionManager.PARAMS.SALINITY.ordinal)
                if (this.v.findViewById<RadioButton>(R.id.rd_p_salinity).isChecked) {
                    context?.let { it.toast(R.string.param_alert) }
                    this.v.findViewById<RadioButton>(R.id.rd_p_salinity).isChecked = false
                    this.v.findViewById<RadioButton>(R.id.rd_p_none).isChecked = true
                    meterCalculations.setUnitValues(meterCalculations.METER_GRAPH_LEFT_AXIS, BLEConnectionManager.NONE)
                }
            }
            R.id.rd_s_res -> {
                meterCalculations.setUnitValues(meterCalculations.METER_GRAPH_RIGHT_AXIS, BLEConnectionManager.PARAMS.RESISTIVITY.ordinal)
                if (this.v.findViewById<RadioButton>(R.id.rd_p_res).isChecked) {
                    context?.let { it.toast(R.string.param_alert) }
                    this.v.findViewById<RadioButton>(R.id.rd_p_res).isChecked = false
                    this.v.findViewById<RadioButton>(R.id.rd_p_none).isChecked = true
                    meterCalculations.setUnitValues(meterCalculations.METER_GRAPH_LEFT_AXIS, BLEConnectionManager.NONE)
                }
            }
            R.id.rd_s_press -> {
                meterCalculations.setUnitValues(meterCalculations.METER_GRAPH_RIGHT_AXIS, BLEConnectionManager.PARAMS.ATM_PRESSURE.ordinal)
                if (this.v.findViewById<RadioButton>(R.id.rd_p_press).isChecked) {
                    context?.let { it.toast(R.string.param_alert) }
                    this.v.findViewById<RadioButton>(R.id.rd_p_press).isChecked = false
                    this.v.findViewById<RadioButton>(R.id.rd_p_none).isChecked = true
                    meterCalculations.setUnitValues(meterCalculations.METER_GRAPH_LEFT_AXIS, BLEConnectionManager.NONE)
                }
            }
            R.id.rd_s_orp -> {
                meterCalculations.setUnitValues(meterCalculations.METER_GRAPH_RIGHT_AXIS, BLEConnectionManager.PARAMS.ORP.ordinal)
                if (this.v.findViewById<RadioButton>(R.id.rd_p_orp).isChecked) {
                    context?.let { it.toast(R.string.param_alert) }
                    this.v.findViewById<RadioButton>(R.id.rd_p_orp).isChecked = false
                    this.v.findViewById<RadioButton>(R.id.rd_p_none).isChecked = true
                    meterCalculations.setUnitValues(meterCalculations.METER_GRAPH_LEFT_AXIS, BLEConnectionManager.NONE)
                }
            }
            R.id.rd_s_mv -> {
                meterCalculations.setUnitValues(meterCalculations.METER_GRAPH_RIGHT_AXIS, BLEConnectionManager.PARAMS.MV.ordinal)
                if (this.v.findViewById<RadioButton>(R.id.rd_p_mv).isChecked) {
                    context?.let { it.toast(R.string.param_alert) }
                    this.v.findViewById<RadioButton>(R.id.rd_p_mv).isChecked = false
                    this.v.findViewById<RadioButton>(R.id.rd_p_none).isChecked = true
                    meterCalculations.setUnitValues(meterCalculations.METER_GRAPH_LEFT_AXIS, BLEConnectionManager.NONE)
                }
            }
            R.id.rd_s_ec -> {
                meterCalculations.setUnitValues(meterCalculations.METER_GRAPH_RIGHT_AXIS, BLEConnectionManager.PARAMS.CONDUCTIVITY.ordinal)
                if (this.v.findViewById<RadioButton>(R.id.rd_p_ec).isChecked) {
                    context?.let { it.toast(R.string.param_alert) }
                    this.v.findViewById<RadioButton>(R.id.rd_p_ec).isChecked = false
                    this.v.findViewById<RadioButton>(R.id.rd_p_none).isChecked = true
                    meterCalculations.setUnitValues(meterCalculations.METER_GRAPH_LEFT_AXIS, BLEConnectionManager.NONE)
                }
            }
            R.id.rd_s_absec -> {
                meterCalculations.setUnitValues(meterCalculations.METER_GRAPH_RIGHT_AXIS, BLEConnectionManager.PARAMS.ACTUAL_CONDUCTIVITY.ordinal)
                if (this.v.findViewById<RadioButton>(R.id.rd_p_absec).isChecked) {
                    context?.let { it.toast(R.string.param_alert) }
                    this.v.findViewById<RadioButton>(R.id.rd_p_absec).isChecked = false
                    this.v.findViewById<RadioButton>(R.id.rd_p_none).isChecked = true
                    meterCalculations.setUnitValues(meterCalculations.METER_GRAPH_LEFT_AXIS, BLEConnectionManager.NONE)
                }
            }
            R.id.rd_s_do -> {
                meterCalculations.setUnitValues(meterCalculations.METER_GRAPH_RIGHT_AXIS, BLEConnectionManager.PARAMS.DO_CONCENRATION.ordinal)
                if (this.v.findViewById<RadioButton>(R.id.rd_p_do).isChecked) {
                    context?.let { it.toast(R.string.param_alert) }
                    this.v.findViewById<RadioButton>(R.id.rd_p_do).isChecked = false
                    this.v.findViewById<RadioButton>(R.id.rd_p_none).isChecked = true
                    meterCalculations.setUnitValues(meterCalculations.METER_GRAPH_LEFT_AXIS, BLEConnectionManager.NONE)
                }
            }
            R.id.rd_s_do_per -> {
                meterCalculations.setUnitValues(meterCalculations.METER_GRAPH_RIGHT_AXIS, BLEConnectionManager.PARAMS.DO_SATURATION.ordinal)
                if (this.v.findViewById<RadioButton>(R.id.rd_p_do_per).isChecked) {
                    context?.let { it.toast(R.string.param_alert) }
                    this.v.findViewById<RadioButton>(R.id.rd_p_do_per).isChecked = false
                    this.v.findViewById<RadioButton>(R.id.rd_p_none).isChecked = true
                    meterCalculations.setUnitValues(meterCalculations.METER_GRAPH_LEFT_AXIS, BLEConnectionManager.NONE)
                }
            }
            // Choosing none never clears the other axis. It only warns with param_alert_none when
            // the other axis is already none, so both axes can be none in storage; the OK button
            // is what refuses that pair.
            R.id.rd_s_none -> {
                meterCalculations.setUnitValues(meterCalculations.METER_GRAPH_RIGHT_AXIS, BLEConnectionManager.NONE)
                if (this.v.findViewById<RadioButton>(R.id.rd_p_none).isChecked) {
                    context?.let { it.toast(R.string.param_alert_none) }
                }
            }
            R.id.rd_s_ph -> {
                meterCalculations.setUnitValues(meterCalculations.METER_GRAPH_RIGHT_AXIS, BLEConnectionManager.PARAMS.PH.ordinal)
                if (this.v.findViewById<RadioButton>(R.id.rd_p_ph).isChecked) {
                    context?.let { it.toast(R.string.param_alert) }
                    this.v.findViewById<RadioButton>(R.id.rd_p_ph).isChecked = false
                    this.v.findViewById<RadioButton>(R.id.rd_p_none).isChecked = true
                    meterCalculations.setUnitValues(meterCalculations.METER_GRAPH_LEFT_AXIS, BLEConnectionManager.NONE)
                }
            }
            // Mirror of the rd_s_none branch. Storage is set to NONE for the left axis, and a
            // warning is shown if the right axis is already none.
            R.id.rd_p_none -> {
                meterCalculations.setUnitValues(meterCalculations.METER_GRAPH_LEFT_AXIS, BLEConnectionManager.NONE)
                if (this.v.findViewById<RadioButton>(R.id.rd_s_none).isChecked) {
                    context?.let { it.toast(R.string.param_alert_none) }
                }
            }
            // From here the left-axis branches repeat the right-axis pattern. They write
            // METER_GRAPH_LEFT_AXIS first and, on a clash, reset the right axis to NONE and check
            // rd_s_none.
            R.id.rd_p_do -> {
                meterCalculations.setUnitValues(meterCalculations.METER_GRAPH_LEFT_AXIS, BLEConnectionManager.PARAMS.DO_CONCENRATION.ordinal)
                if (this.v.findViewById<RadioButton>(R.id.rd_s_do).isChecked) {
                    context?.let { it.toast(R.string.param_alert) }
                    this.v.findViewById<RadioButton>(R.id.rd_s_do).isChecked = false
                    this.v.findViewById<RadioButton>(R.id.rd_s_none).isChecked = true
                    meterCalculations.setUnitValues(meterCalculations.METER_GRAPH_RIGHT_AXIS, BLEConnectionManager.NONE)
                }
            }
            R.id.rd_p_do_per -> {
                meterCalculations.setUnitValues(meterCalculations.METER_GRAPH_LEFT_AXIS, BLEConnectionManager.PARAMS.DO_SATURATION.ordinal)
                if (this.v.findViewById<RadioButton>(R.id.rd_s_do_per).isChecked) {
                    context?.let { it.toast(R.string.param_alert) }
                    this.v.findViewById<RadioButton>(R.id.rd_s_do_per).isChecked = false
                    this.v.findViewById<RadioButton>(R.id.rd_s_none).isChecked = true
                    meterCalculations.setUnitValues(meterCalculations.METER_GRAPH_RIGHT_AXIS, BLEConnectionManager.NONE)
                }
            }
            R.id.rd_p_ec -> {
                meterCalculations.setUnitValues(meterCalculations.METER_GRAPH_LEFT_AXIS, BLEConnectionManager.PARAMS.CONDUCTIVITY.ordinal)
                if (this.v.findViewById<RadioButton>(R.id.rd_s_ec).isChecked) {
                    context?.let { it.toast(R.string.param_alert) }
                    this.v.findViewById<RadioButton>(R.id.rd_s_ec).isChecked = false
                    this.v.findViewById<RadioButton>(R.id.rd_s_none).isChecked = true
                    meterCalculations.setUnitValues(meterCalculations.METER_GRAPH_RIGHT_AXIS, BLEConnectionManager.NONE)
                }
            }
            R.id.rd_p_absec -> {
                meterCalculations.setUnitValues(meterCalculations.METER_GRAPH_LEFT_AXIS, BLEConnectionManager.PARAMS.ACTUAL_CONDUCTIVITY.ordinal)
                if (this.v.findViewById<RadioButton>(R.id.rd_s_absec).isChecked) {
                    context?.let { it.toast(R.string.param_alert) }
                    this.v.findViewById<RadioButton>(R.id.rd_s_absec).isChecked = false
                    this.v.findViewById<RadioButton>(R.id.rd_s_none).isChecked = true
                    meterCalculations.setUnitValues(meterCalculations.METER_GRAPH_RIGHT_AXIS, BLEConnectionManager.NONE)
                }
            }
            R.id.rd_p_temp -> {
                meterCalculations.setUnitValues(meterCalculations.METER_GRAPH_LEFT_AXIS, BLEConnectionManager.PARAMS.TEMP.ordinal)
                if (this.v.findViewById<RadioButton>(R.id.rd_s_temp).isChecked) {
                    context?.let { it.toast(R.string.param_alert) }
                    this.v.findViewById<RadioButton>(R.id.rd_s_temp).isChecked = false
                    this.v.findViewById<RadioButton>(R.id.rd_s_none).isChecked = true
                    meterCalculations.setUnitValues(meterCalculations.METER_GRAPH_RIGHT_AXIS, BLEConnectionManager.NONE)
                }
            }
            R.id.rd_p_tds -> {
                meterCalculations.setUnitValues(meterCalculations.METER_GRAPH_LEFT_AXIS, BLEConnectionManager.PARAMS.TDS.ordinal)
                if (this.v.findViewById<RadioButton>(R.id.rd_s_tds).isChecked) {
                    context?.let { it.toast(R.string.param_alert) }
                    this.v.findViewById<RadioButton>(R.id.rd_s_tds).isChecked = false
                    this.v.findViewById<RadioButton>(R.id.rd_s_none).isChecked = true
                    meterCalculations.setUnitValues(meterCalculations.METER_GRAPH_RIGHT_AXIS, BLEConnectionManager.NONE)
                }
            }
            R.id.rd_p_sw -> {
                meterCalculations.setUnitValues(meterCalculations.METER_GRAPH_LEFT_AXIS, BLEConnectionManager.PARAMS.SEAWATER.ordinal)
                if (this.v.findViewById<RadioButton>(R.id.rd_s_sw).isChecked) {
                    context?.let { it.toast(R.string.param_alert) }
                    this.v.findViewById<RadioButton>(R.id.rd_s_sw).isChecked = false
                    this.v.findViewById<RadioButton>(R.id.rd_s_none).isChecked = true
                    meterCalculations.setUnitValues(meterCalculations.METER_GRAPH_RIGHT_AXIS, BLEConnectionManager.NONE)
                }
            }
            R.id.rd_p_salinity -> {
                meterCalculations.setUnitValues(meterCalculations.METER_GRAPH_LEFT_AXIS, BLEConnectionManager.PARAMS.SALINITY.ordinal)
                if (this.v.findViewById<RadioButton>(R.id.rd_s_salinity).isChecked) {
                    context?.let { it.toast(R.string.param_alert) }
                    this.v.findViewById<RadioButton>(R.id.rd_s_salinity).isChecked = false
                    this.v.findViewById<RadioButton>(R.id.rd_s_none).isChecked = true
                    meterCalculations.setUnitValues(meterCalculations.METER_GRAPH_RIGHT_AXIS, BLEConnectionManager.NONE)
                }
            }
            R.id.rd_p_res -> {
                meterCalculations.setUnitValues(meterCalculations.METER_GRAPH_LEFT_AXIS, BLEConnectionManager.PARAMS.RESISTIVITY.ordinal)
                if (this.v.findViewById<RadioButton>(R.id.rd_s_res).isChecked) {
                    context?.let { it.toast(R.string.param_alert) }
                    this.v.findViewById<RadioButton>(R.id.rd_s_res).isChecked = false
                    this.v.findViewById<RadioButton>(R.id.rd_s_none).isChecked = true
                    meterCalculations.setUnitValues(meterCalculations.METER_GRAPH_RIGHT_AXIS, BLEConnectionManager.NONE)
                }
            }
            R.id.rd_p_press -> {
                meterCalculations.setUnitValues(meterCalculations.METER_GRAPH_LEFT_AXIS, BLEConnectionManager.PARAMS.ATM_PRESSURE.ordinal)
                if (this.v.findViewById<RadioButton>(R.id.rd_s_press).isChecked) {
                    context?.let { it.toast(R.string.param_alert) }
                    this.v.findViewById<RadioButton>(R.id.rd_s_press).isChecked = false
                    this.v.findViewById<RadioButton>(R.id.rd_s_none).isChecked = true
                    meterCalculations.setUnitValues(meterCalculations.METER_GRAPH_RIGHT_AXIS, BLEConnectionManager.NONE)
                }
            }
            R.id.rd_p_orp -> {
                meterCalculations.setUnitValues(meterCalculations.METER_GRAPH_LEFT_AXIS, BLEConnectionManager.PARAMS.ORP.ordinal)
                if (this.v.findViewById<RadioButton>(R.id.rd_s_orp).isChecked) {
                    context?.let { it.toast(R.string.param_alert) }
                    this.v.findViewById<RadioButton>(R.id.rd_s_orp).isChecked = false
                    this.v.findViewById<RadioButton>(R.id.rd_s_none).isChecked = true
                    meterCalculations.setUnitValues(meterCalculations.METER_GRAPH_RIGHT_AXIS, BLEConnectionManager.NONE)
                }
            }
            R.id.rd_p_mv -> {
                meterCalculations.setUnitValues(meterCalculations.METER_GRAPH_LEFT_AXIS, BLEConnectionManager.PARAMS.MV.ordinal)
                if (this.v.findViewById<RadioButton>(R.id.rd_s_mv).isChecked) {
                    context?.let { it.toast(R.string.param_alert) }
                    this.v.findViewById<RadioButton>(R.id.rd_s_mv).isChecked = false
                    this.v.findViewById<RadioButton>(R.id.rd_s_none).isChecked = true
                    meterCalculations.setUnitValues(meterCalculations.METER_GRAPH_RIGHT_AXIS, BLEConnectionManager.NONE)
                }
            }
            R.id.rd_p_ph -> {
                meterCalculations.setUnitValues(meterCalculations.METER_GRAPH_LEFT_AXIS, BLEConnectionManager.PARAMS.PH.ordinal)
                if (this.v.findViewById<RadioButton>(R.id.rd_s_ph).isChecked) {
                    context?.let { it.toast(R.string.param_alert) }
                    this.v.findViewById<RadioButton>(R.id.rd_s_ph).isChecked = false
                    this.v.findViewById<RadioButton>(R.id.rd_s_none).isChecked = true
                    meterCalculations.setUnitValues(meterCalculations.METER_GRAPH_RIGHT_AXIS, BLEConnectionManager.NONE)
                }
            }
        }
    }

    /**
     * Runs before onCreateDialog, so both snapshots exist by the time setParameters reads them.
     * activity!! relies on the fragment already being attached at this point.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        meterCalculations = MeterCalculations(activity!!.application)
        // leftAxisParam and rightAxisParam are re-read from storage on every creation. After a
        // recreation they therefore reflect choices already made in the dialog, so setParameters
        // re-checks the user's current picks.
        leftAxisParam = meterCalculations.getGraphAxis(meterCalculations.METER_GRAPH_LEFT_AXIS)
        rightAxisParam = meterCalculations.getGraphAxis(meterCalculations.METER_GRAPH_RIGHT_AXIS)
        // Bundle.getInt returns 0 for a missing key rather than null, so the elvis fallback to
        // storage applies only when there is no saved bundle at all. The key names must match
        // those written in onSaveInstanceState.
        prevLeftAxisParam = savedInstanceState?.getInt("PREV_LEFT_AXIS")
            ?: meterCalculations.getGraphAxis(meterCalculations.METER_GRAPH_LEFT_AXIS)
        prevRightAxisParam = savedInstanceState?.getInt("PREV_RIGHT_AXIS")
            ?: meterCalculations.getGraphAxis(meterCalculations.METER_GRAPH_RIGHT_AXIS)
    }

    /**
     * Only the first-creation snapshots are saved. The current choices need no saving because
     * onRDClickGraph has already put them in MeterCalculations.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("PREV_LEFT_AXIS", prevLeftAxisParam)
        outState.putInt("PREV_RIGHT_AXIS", prevRightAxisParam)
    }

    /**
     * Build order matters. The layout is inflated, the enabled state of every button pair is set,
     * and the stored axes are checked before the OK listener and the dialog are created.
     * setParameters also re-applies enabled state to the two buttons it checks.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Inflated with a null parent, so the view is detached until AlertDialog.Builder.setView
        // places it in the dialog.
        v = activity!!.layoutInflater.inflate(R.layout.graph_setting, null)
        // show always puts a Logs under ARG_LOGS. A fragment instance created without those
        // arguments throws a NullPointerException here.
        val logs = arguments!!.getParcelable<Logs>("ARG_LOGS")!!
        // enableDisableViews and setParameters both split logs.enabledParams and logs.units
        // themselves. Both need units to hold numeric entries up to index 12 wherever a
        // parameter's condition reads it.
        enableDisableViews(logs, v)
        setParameters(v, logs)
        // The OK handler reads the pair back from storage, not from the radio buttons, so it
        // depends on every click having gone through onRDClickGraph first.
        v.findViewById<Button>(R.id.bt_graph_ok).setOnClickListener {
            val strParams =
                "${meterCalculations.getGraphAxis(meterCalculations.METER_GRAPH_LEFT_AXIS)}," +
                        "${meterCalculations.getGraphAxis(meterCalculations.METER_GRAPH_RIGHT_AXIS)}"
            // The string is compared whole. For example, left 100 and right 100 gives "100,100",
            // which shows param_alert_none and leaves the dialog open, while "100,5" is passed on.
            if (strParams != "100,100") {
                // With a null listener the call is skipped, but the dialog is still dismissed on
                // the next line.
                listener?.onOkClicked(strParams)
                dialog?.dismiss()
            } else {
                context?.let { it1 -> it1.toast(R.string.param_alert_none) }
            }
        }
        // The key listener sees every key event the dialog receives. It acts only on KEYCODE_BACK
        // and returns false for every other key, so normal handling continues.
        val create =
            AlertDialog.Builder(activity!!).setView(v).setOnKeyListener { _: DialogInterface?, keyCode: Int, _: KeyEvent? ->
                if (keyCode != KeyEvent.KEYCODE_BACK) return@setOnKeyListener false
                (GraphAxisSelectionFragment.getParentFragment() as MeterGraphFragment).isGraphDrawan = true
                // Choices made in the dialog were already written to meterCalculations by
                // onRDClickGraph. Leaving with back must therefore put the axes held since the dialog
                // was first created back into storage.
                meterCalculations
                    .setUnitValues(meterCalculations.METER_GRAPH_LEFT_AXIS, prevLeftAxisParam)
                // Back produces a key-down and a key-up event, and each passes through here. The
                // restore writes therefore run more than once, writing the same two values each
                // time.
                meterCalculations
                    .setUnitValues(meterCalculations.METER_GRAPH_RIGHT_AXIS, prevRightAxisParam)
                // Returning false leaves the back event unconsumed, so the dialog's default
                // handling still cancels it after storage is restored.
                false
            }.create()
        // Stored before returning so the OK handler, which runs later, can dismiss it.
        dialog = create
        // With outside taps disabled, the dialog does not close from a touch outside, which would
        // skip the axis restore that the back key performs.
        create.setCanceledOnTouchOutside(false)
        return dialog as Dialog
    }

    /**
     * For each axis, at most one branch runs, chosen by the stored value. The matching button is
     * enabled and checked when the same condition used in enableDisableViews holds. Otherwise it
     * is disabled and checked only for a non-lot file. A stored value matching no branch leaves
     * that axis's group with nothing checked by this method.
     */
    private fun setParameters(view: View, logs: Logs) {
        // split keeps entries exactly as written, so names in enabledParams must equal the PARAMS
        // names with no spaces: "PH, TEMP" yields " TEMP", which does not match TEMP.
        val mEnabledParams = logs.enabledParams.split(",")
        val mUnits = logs.units.split(",")
        if (leftAxisParam == BLEConnectionManager.PARAMS.PH.ordinal) {
            // Kotlin gives the infix functions or and and equal precedence, applied left to right,
            // so this reads (contains or not lot file) and unit code not 10. Neither function
            // short-circuits, so mUnits[7] is always parsed. Example: a lot file listing PH with
            // unit code 3 is enabled and checked, while unit code 10 falls to the else branch.
            if (mEnabledParams.contains(BLEConnectionManager.PARAMS.PH.name) or !logs.isLotFile and (mUnits[7].toInt() != 10)) {
                view.findViewById<RadioButton>(R.id.rd_p_ph).isEnabled = true
                view.findViewById<RadioButton>(R.id.rd_p_ph).isChecked = true
            } else {
                view.findViewById<RadioButton>(R.id.rd_p_ph).isEnabled = false
                // Reached when the unit code is 10, or when a lot file does not list the
                // parameter. A non-lot file then gets a checked but disabled button; a lot file
                // gets it unchecked.
                view.findViewById<RadioButton>(R.id.rd_p_ph).isChecked = !logs.isLotFile
            }
        } else if (leftAxisParam == BLEConnectionManager.PARAMS.TEMP.ordinal) {
            if (mEnabledParams.contains(BLEConnectionManager.PARAMS.TEMP.name) or !logs.isLotFile and (mUnits[0].toInt() != 10)) {
                view.findViewById<RadioButton>(R.id.rd_p_temp).isEnabled = true
                view.findViewById<RadioButton>(R.id.rd_p_temp).isChecked = true
            } else {
                view.findViewById<RadioButton>(R.id.rd_p_temp).isEnabled = false
                view.findViewById<RadioButton>(R.id.rd_p_temp).isChecked = !logs.isLotFile
            }
        } else if (leftAxisParam == BLEConnectionManager.PARAMS.MV.ordinal) {
            if (mEnabledParams.contains(BLEConnectionManager.PARAMS.MV.name) or !logs.isLotFile and (mUnits[8].toInt() != 10)) {
                view.findViewById<RadioButton>(R.id.rd_p_mv).isEnabled = true
                view.findViewById<RadioButton>(R.id.rd_p_mv).isChecked = true
            } else {
                view.findViewById<RadioButton>(R.id.rd_p_mv).isEnabled = false
                view.findViewById<RadioButton>(R.id.rd_p_mv).isChecked = !logs.isLotFile
            }
        } else if (leftAxisParam == BLEConnectionManager.PARAMS.ORP.ordinal) {
            if (mEnabledParams.contains(BLEConnectionManager.PARAMS.ORP.name) or !logs.isLotFile and (mUnits[9].toInt() != 10)) {
                view.findViewById<RadioButton>(R.id.rd_p_orp).isEnabled = true
                view.findViewById<RadioButton>(R.id.rd_p_orp).isChecked = true
            } else {
                view.findViewById<RadioButton>(R.id.rd_p_orp).isEnabled = false
                view.findViewById<RadioButton>(R.id.rd_p_orp).isChecked = !logs.isLotFile
            }
        } else if (leftAxisParam == BLEConnectionManager.PARAMS.CONDUCTIVITY.ordinal) {
            if (mEnabledParams.contains(BLEConnectionManager.PARAMS.CONDUCTIVITY.name) or !logs.isLotFile and (mUnits[1].toInt() != 10)) {
                view.findViewById<RadioButton>(R.id.rd_p_ec).isEnabled = true
                view.findViewById<RadioButton>(R.id.rd_p_ec).isChecked = true
            } else {
                view.findViewById<RadioButton>(R.id.rd_p_ec).isEnabled = false
                view.findViewById<RadioButton>(R.id.rd_p_ec).isChecked = !logs.isLotFile
            }
        } else if (leftAxisParam == BLEConnectionManager.PARAMS.ACTUAL_CONDUCTIVITY.ordinal) {
            if (mEnabledParams.contains(BLEConnectionManager.PARAMS.ACTUAL_CONDUCTIVITY.name) or !logs.isLotFile and (mUnits[11].toInt() != 10)) {
                view.findViewById<RadioButton>(R.id.rd_p_absec).isEnabled = true
                view.findViewById<RadioButton>(R.id.rd_p_absec).isChecked = true
            } else {
                view.findViewById<RadioButton>(R.id.rd_p_absec).isEnabled = false
                view.findViewById<RadioButton>(R.id.rd_p_absec).isChecked = !logs.isLotFile
            }
        } else if (leftAxisParam == BLEConnectionManager.PARAMS.RESISTIVITY.ordinal) {
            if (mEnabledParams.contains(BLEConnectionManager.PARAMS.RESISTIVITY.name) or !logs.isLotFile and (mUnits[3].toInt() != 10)) {
                view.findViewById<RadioButton>(R.id.rd_p_res).isEnabled = true
                view.findViewById<RadioButton>(R.id.rd_p_res).isChecked = true
            } else {
                view.findViewById<RadioButton>(R.id.rd_p_res).isEnabled = false
                view.findViewById<RadioButton>(R.id.rd_p_res).isChecked = !logs.isLotFile
            }
        } else if (leftAxisParam == BLEConnectionManager.PARAMS.TDS.ordinal) {
            if (mEnabledParams.contains(BLEConnectionManager.PARAMS.TDS.name) or !logs.isLotFile and (mUnits[2].toInt() != 10)) {
                view.findViewById<RadioButton>(R.id.rd_p_tds).isEnabled = true
                view.findViewById<RadioButton>(R.id.rd_p_tds).isChecked = true
            } else {
                view.findViewById<RadioButton>(R.id.rd_p_tds).isEnabled = false
                view.findViewById<RadioButton>(R.id.rd_p_tds).isChecked = !logs.isLotFile
            }
        } else if (leftAxisParam == BLEConnectionManager.PARAMS.SALINITY.ordinal) {
            if (mEnabledParams.contains(BLEConnectionManager.PARAMS.SALINITY.name) or !logs.isLotFile and (mUnits[10].toInt() != 10)) {
                view.findViewById<RadioButton>(R.id.rd_p_salinity).isEnabled = true
                view.findViewById<RadioButton>(R.id.rd_p_salinity).isChecked = true
            } else {
                view.findViewById<RadioButton>(R.id.rd_p_salinity).isEnabled = false
                view.findViewById<RadioButton>(R.id.rd_p_salinity).isChecked = !logs.isLotFile
            }
        } else if (leftAxisParam == BLEConnectionManager.PARAMS.SEAWATER.ordinal) {
            if (mEnabledParams.contains(BLEConnectionManager.PARAMS.SEAWATER.name) or !logs.isLotFile and (mUnits[4].toInt() != 10)) {
                view.findViewById<RadioButton>(R.id.rd_p_sw).isEnabled = true
                view.findViewById<RadioButton>(R.id.rd_p_sw).isChecked = true
            } else {
                view.findViewById<RadioButton>(R.id.rd_p_sw).isEnabled = false
                view.findViewById<RadioButton>(R.id.rd_p_sw).isChecked = !logs.isLotFile
            }
        } else if (leftAxisParam == BLEConnectionManager.PARAMS.ATM_PRESSURE.ordinal) {
            if (mEnabledParams.contains(BLEConnectionManager.PARAMS.ATM_PRESSURE.name) or !logs.isLotFile and (mUnits[6].toInt() != 10)) {
                view.findViewById<RadioButton>(R.id.rd_p_press).isEnabled = true
                view.findViewById<RadioButton>(R.id.rd_p_press).isChecked = true
            } else {
                view.findViewById<RadioButton>(R.id.rd_p_press).isEnabled = false
                view.findViewById<RadioButton>(R.id.rd_p_press).isChecked = !logs.isLotFile
            }
        } else if (leftAxisParam == BLEConnectionManager.PARAMS.DO_CONCENRATION.ordinal) {
            if (mEnabledParams.contains(BLEConnectionManager.PARAMS.DO_CONCENRATION.name) or !logs.isLotFile and (mUnits[5].toInt() != 10)) {
                view.findViewById<RadioButton>(R.id.rd_p_do).isEnabled = true
                view.findViewById<RadioButton>(R.id.rd_p_do).isChecked = true
            } else {
                view.findViewById<RadioButton>(R.id.rd_p_do).isEnabled = false
                view.findViewById<RadioButton>(R.id.rd_p_do).isChecked = !logs.isLotFile
            }
        } else if (leftAxisParam == BLEConnectionManager.PARAMS.DO_SATURATION.ordinal) {
            if (mEnabledParams.contains(BLEConnectionManager.PARAMS.DO_SATURATION.name) or !logs.isLotFile and (mUnits[12].toInt() != 10)) {
                view.findViewById<RadioButton>(R.id.rd_p_do_per).isEnabled = true
                view.findViewById<RadioButton>(R.id.rd_p_do_per).isChecked = true
            } else {
                view.findViewById<RadioButton>(R.id.rd_p_do_per).isEnabled = false
                view.findViewById<RadioButton>(R.id.rd_p_do_per).isChecked = !logs.isLotFile
            }
        } else if (leftAxisParam == BLEConnectionManager.NONE) {
            view.findViewById<RadioButton>(R.id.rd_p_none).isChecked = true
        }
        // The right axis is handled independently of the left with the same conditions and unit
        // indices, on the rd_s_* buttons. If both axes hold the same parameter, both buttons get
        // checked.
        if (rightAxisParam == BLEConnectionManager.PARAMS.PH.ordinal) {
            if (mEnabledParams.contains(BLEConnectionManager.PARAMS.PH.name) or !logs.isLotFile and (mUnits[7].toInt() != 10)) {
                view.findViewById<RadioButton>(R.id.rd_s_ph).isEnabled = true
                view.findViewById<RadioButton>(R.id.rd_s_ph).isChecked = true
            } else {
                view.findViewById<RadioButton>(R.id.rd_s_ph).isEnabled = false
                view.findViewById<RadioButton>(R.id.rd_s_ph).isChecked = !logs.isLotFile
            }
        } else if (rightAxisParam == BLEConnectionManager.PARAMS.TEMP.ordinal) {
            if (mEnabledParams.contains(BLEConnectionManager.PARAMS.TEMP.name) or !logs.isLotFile and (mUnits[0].toInt() != 10)) {
                view.findViewById<RadioButton>(R.id.rd_s_temp).isEnabled = true
                view.findViewById<RadioButton>(R.id.rd_s_temp).isChecked = true
            } else {
                view.findViewById<RadioButton>(R.id.rd_s_temp).isEnabled = false
                view.findViewById<RadioButton>(R.id.rd_s_temp).isChecked = !logs.isLotFile
            }
        } else if (rightAxisParam == BLEConnectionManager.PARAMS.MV.ordinal) {
            if (mEnabledParams.contains(BLEConnectionManager.PARAMS.MV.name) or !logs.isLotFile and (mUnits[8].toInt() != 10)) {
                view.findViewById<RadioButton>(R.id.rd_s_mv).isEnabled = true
                view.findViewById<RadioButton>(R.id.rd_s_mv).isChecked = true
            } else {
                view.findViewById<RadioButton>(R.id.rd_s_mv).isEnabled = false
                view.findViewById<RadioButton>(R.id.rd_s_mv).isChecked = !logs.isLotFile
            }
        } else if (rightAxisParam == BLEConnectionManager.PARAMS.ORP.ordinal) {
            if (mEnabledParams.contains(BLEConnectionManager.PARAMS.ORP.name) or !logs.isLotFile and (mUnits[9].toInt() != 10)) {
                view.findViewById<RadioButton>(R.id.rd_s_orp).isEnabled = true
                view.findViewById<RadioButton>(R.id.rd_s_orp).isChecked = true
            } else {
                view.findViewById<RadioButton>(R.id.rd_s_orp).isEnabled = false
                view.findViewById<RadioButton>(R.id.rd_s_orp).isChecked = !logs.isLotFile
            }
        } else if (rightAxisParam == BLEConnectionManager.PARAMS.CONDUCTIVITY.ordinal) {
            if (mEnabledParams.contains(BLEConnectionManager.PARAMS.CONDUCTIVITY.name) or !logs.isLotFile and (mUnits[1].toInt() != 10)) {
                view.findViewById<RadioButton>(R.id.rd_s_ec).isEnabled = true
                view.findViewById<RadioButton>(R.id.rd_s_ec).isChecked = true
            } else {
                view.findViewById<RadioButton>(R.id.rd_s_ec).isEnabled = false
                view.findViewById<RadioButton>(R.id.rd_s_ec).isChecked = !logs.isLotFile
            }
        } else if (rightAxisParam == BLEConnectionManager.PARAMS.ACTUAL_CONDUCTIVITY.ordinal) {
            if (mEnabledParams.contains(BLEConnectionManager.PARAMS.ACTUAL_CONDUCTIVITY.name) or !logs.isLotFile and (mUnits[11].toInt() != 10)) {
                view.findViewById<RadioButton>(R.id.rd_s_absec).isEnabled = true
                view.findViewById<RadioButton>(R.id.rd_s_absec).isChecked = true
            } else {
                view.findViewById<RadioButton>(R.id.rd_s_absec).isEnabled = false
                view.findViewById<RadioButton>(R.id.rd_s_absec).isChecked = !logs.isLotFile
            }
        } else if (rightAxisParam == BLEConnectionManager.PARAMS.RESISTIVITY.ordinal) {
            if (mEnabledParams.contains(BLEConnectionManager.PARAMS.RESISTIVITY.name) or !logs.isLotFile and (mUnits[3].toInt() != 10)) {
                view.findViewById<RadioButton>(R.id.rd_s_res).isEnabled = true
                view.findViewById<RadioButton>(R.id.rd_s_res).isChecked = true
            } else {
                view.findViewById<RadioButton>(R.id.rd_s_res).isEnabled = false
                view.findViewById<RadioButton>(R.id.rd_s_res).isChecked = !logs.isLotFile
            }
        } else if (rightAxisParam == BLEConnectionManager.PARAMS.TDS.ordinal) {
            if (mEnabledParams.contains(BLEConnectionManager.PARAMS.TDS.name) or !logs.isLotFile and (mUnits[2].toInt() != 10)) {
                view.findViewById<RadioButton>(R.id.rd_s_tds).isEnabled = true
                view.findViewById<RadioButton>(R.id.rd_s_tds).isChecked = true
            } else {
                view.findViewById<RadioButton>(R.id.rd_s_tds).isEnabled = false
                view.findViewById<RadioButton>(R.id.rd_s_tds).isChecked = !logs.isLotFile
            }
        } else if (rightAxisParam == BLEConnectionManager.PARAMS.SALINITY.ordinal) {
            if (mEnabledParams.contains(BLEConnectionManager.PARAMS.SALINITY.name) or !logs.isLotFile and (mUnits[10].toInt() != 10)) {
                view.findViewById<RadioButton>(R.id.rd_s_salinity).isEnabled = true
                view.findViewById<RadioButton>(R.id.rd_s_salinity).isChecked = true
            } else {
                view.findViewById<RadioButton>(R.id.rd_s_salinity).isEnabled = false
                view.findViewById<RadioButton>(R.id.rd_s_salinity).isChecked = !logs.isLotFile
            }
        } else if (rightAxisParam == BLEConnectionManager.PARAMS.SEAWATER.ordinal) {
            if (mEnabledParams.contains(BLEConnectionManager.PARAMS.SEAWATER.name) or !logs.isLotFile and (mUnits[4].toInt() != 10)) {
                view.findViewById<RadioButton>(R.id.rd_s_sw).isEnabled = true
                view.findViewById<RadioButton>(R.id.rd_s_sw).isChecked = true
            } else {
                view.findViewById<RadioButton>(R.id.rd_s_sw).isEnabled = false
                view.findViewById<RadioButton>(R.id.rd_s_sw).isChecked = !logs.isLotFile
            }
        } else if (rightAxisParam == BLEConnectionManager.PARAMS.ATM_PRESSURE.ordinal) {
            if (mEnabledParams.contains(BLEConnectionManager.PARAMS.ATM_PRESSURE.name) or !logs.isLotFile and (mUnits[6].toInt() != 10)) {
                view.findViewById<RadioButton>(R.id.rd_s_press).isEnabled = true
                view.findViewById<RadioButton>(R.id.rd_s_press).isChecked = true
            } else {
                view.findViewById<RadioButton>(R.id.rd_s_press).isEnabled = false
                view.findViewById<RadioButton>(R.id.rd_s_press).isChecked = !logs.isLotFile
            }
        } else if (rightAxisParam == BLEConnectionManager.PARAMS.DO_CONCENRATION.ordinal) {
            if (mEnabledParams.contains(BLEConnectionManager.PARAMS.DO_CONCENRATION.name) or !logs.isLotFile and (mUnits[5].toInt() != 10)) {
                view.findViewById<RadioButton>(R.id.rd_s_do).isEnabled = true
                view.findViewById<RadioButton>(R.id.rd_s_do).isChecked = true
            } else {
                view.findViewById<RadioButton>(R.id.rd_s_do).isEnabled = false
                view.findViewById<RadioButton>(R.id.rd_s_do).isChecked = !logs.isLotFile
            }
        } else if (rightAxisParam == BLEConnectionManager.PARAMS.DO_SATURATION.ordinal) {
            if (mEnabledParams.contains(BLEConnectionManager.PARAMS.DO_SATURATION.name) or !logs.isLotFile and (mUnits[12].toInt() != 10)) {
                view.findViewById<RadioButton>(R.id.rd_s_do_per).isEnabled = true
                view.findViewById<RadioButton>(R.id.rd_s_do_per).isChecked = true
            } else {
                view.findViewById<RadioButton>(R.id.rd_s_do_per).isEnabled = false
                view.findViewById<RadioButton>(R.id.rd_s_do_per).isChecked = !logs.isLotFile
            }
        } else if (rightAxisParam == BLEConnectionManager.NONE) {
            view.findViewById<RadioButton>(R.id.rd_s_none).isChecked = true
        }
    }

    /**
     * Sets both buttons of each parameter pair from one condition. The unit index read for each
     * parameter is: TEMP 0, CONDUCTIVITY 1, TDS 2, RESISTIVITY 3, SEAWATER 4, DO_CONCENRATION 5,
     * ATM_PRESSURE 6, PH 7, MV 8, ORP 9, SALINITY 10, ACTUAL_CONDUCTIVITY 11, DO_SATURATION 12. A
     * units list shorter than 13 entries throws IndexOutOfBoundsException.
     */
    private fun enableDisableViews(logs: Logs, view: View) {
        val mEnabledParams = logs.enabledParams.split(",")
        val mUnits = logs.units.split(",")
        // Traced with the left-to-right grouping of the infix or and and: a lot file listing TEMP
        // with units[0] of 3 enables both TEMP buttons. The same file with units[0] of 10 disables
        // them despite the listing. For a non-lot file, only the unit code decides.
        if (mEnabledParams.contains(BLEConnectionManager.PARAMS.TEMP.name) or !logs.isLotFile and (mUnits[0].toInt() != 10)) {
            view.findViewById<RadioButton>(R.id.rd_p_temp).isEnabled = true
            view.findViewById<RadioButton>(R.id.rd_s_temp).isEnabled = true
        } else {
            view.findViewById<RadioButton>(R.id.rd_p_temp).isEnabled = false
            view.findViewById<RadioButton>(R.id.rd_s_temp).isEnabled = false
        }
        // Each block below repeats this pattern for one parameter. Each ends with either both
        // buttons enabled or both disabled, so the two axes offer the same parameters.
        if (mEnabledParams.contains(BLEConnectionManager.PARAMS.MV.name) or !logs.isLotFile and (mUnits[8].toInt() != 10)) {
            view.findViewById<RadioButton>(R.id.rd_p_mv).isEnabled = true
            view.findViewById<RadioButton>(R.id.rd_s_mv).isEnabled = true
        } else {
            view.findViewById<RadioButton>(R.id.rd_p_mv).isEnabled = false
            view.findViewById<RadioButton>(R.id.rd_s_mv).isEnabled = false
        }
        if (mEnabledParams.contains(BLEConnectionManager.PARAMS.PH.name) or !logs.isLotFile and (mUnits[7].toInt() != 10)) {
            view.findViewById<RadioButton>(R.id.rd_p_ph).isEnabled = true
            view.findViewById<RadioButton>(R.id.rd_s_ph).isEnabled = true
        } else {
            view.findViewById<RadioButton>(R.id.rd_p_ph).isEnabled = false
            view.findViewById<RadioButton>(R.id.rd_s_ph).isEnabled = false
        }
        if (mEnabledParams.contains(BLEConnectionManager.PARAMS.ORP.name) or !logs.isLotFile and (mUnits[9].toInt() != 10)) {
            view.findViewById<RadioButton>(R.id.rd_p_orp).isEnabled = true
            view.findViewById<RadioButton>(R.id.rd_s_orp).isEnabled = true
        } else {
            view.findViewById<RadioButton>(R.id.rd_p_orp).isEnabled = false
            view.findViewById<RadioButton>(R.id.rd_s_orp).isEnabled = false
        }
        if (mEnabledParams.contains(BLEConnectionManager.PARAMS.CONDUCTIVITY.name) or !logs.isLotFile and (mUnits[1].toInt() != 10)) {
            view.findViewById<RadioButton>(R.id.rd_p_ec).isEnabled = true
            view.findViewById<RadioButton>(R.id.rd_s_ec).isEnabled = true
        } else {
            view.findViewById<RadioButton>(R.id.rd_p_ec).isEnabled = false
            view.findViewById<RadioButton>(R.id.rd_s_ec).isEnabled = false
        }
        if (mEnabledParams.contains(BLEConnectionManager.PARAMS.ACTUAL_CONDUCTIVITY.name) or !logs.isLotFile and (mUnits[11].toInt() != 10)) {
            view.findViewById<RadioButton>(R.id.rd_p_absec).isEnabled = true
            view.findViewById<RadioButton>(R.id.rd_s_absec).isEnabled = true
        } else {
            view.findViewById<RadioButton>(R.id.rd_p_absec).isEnabled = false
            view.findViewById<RadioButton>(R.id.rd_s_absec).isEnabled = false
        }
        if (mEnabledParams.contains(BLEConnectionManager.PARAMS.RESISTIVITY.name) or !logs.isLotFile and (mUnits[3].toInt() != 10)) {
            view.findViewById<RadioButton>(R.id.rd_p_res).isEnabled = true
            view.findViewById<RadioButton>(R.id.rd_s_res).isEnabled = true
        } else {
            view.findViewById<RadioButton>(R.id.rd_p_res).isEnabled = false
            view.findViewById<RadioButton>(R.id.rd_s_res).isEnabled = false
        }
        if (mEnabledParams.contains(BLEConnectionManager.PARAMS.TDS.name) or !logs.isLotFile and (mUnits[2].toInt() != 10)) {
            view.findViewById<RadioButton>(R.id.rd_p_tds).isEnabled = true
            view.findViewById<RadioButton>(R.id.rd_s_tds).isEnabled = true
        } else {
            view.findViewById<RadioButton>(R.id.rd_p_tds).isEnabled = false
            view.findViewById<RadioButton>(R.id.rd_s_tds).isEnabled = false
        }
        if (mEnabledParams.contains(BLEConnectionManager.PARAMS.SALINITY.name) or !logs.isLotFile and (mUnits[10].toInt() != 10)) {
            view.findViewById<RadioButton>(R.id.rd_p_salinity).isEnabled = true
            view.findViewById<RadioButton>(R.id.rd_s_salinity).isEnabled = true
        } else {
            view.findViewById<RadioButton>(R.id.rd_p_salinity).isEnabled = false
            view.findViewById<RadioButton>(R.id.rd_s_salinity).isEnabled = false
        }
        if (mEnabledParams.contains(BLEConnectionManager.PARAMS.SEAWATER.name) or !logs.isLotFile and (mUnits[4].toInt() != 10)) {
            view.findViewById<RadioButton>(R.id.rd_p_sw).isEnabled = true
            view.findViewById<RadioButton>(R.id.rd_s_sw).isEnabled = true
        } else {
            view.findViewById<RadioButton>(R.id.rd_p_sw).isEnabled = false
            view.findViewById<RadioButton>(R.id.rd_s_sw).isEnabled = false
        }
        if (mEnabledParams.contains(BLEConnectionManager.PARAMS.ATM_PRESSURE.name) or !logs.isLotFile and (mUnits[6].toInt() != 10)) {
            view.findViewById<RadioButton>(R.id.rd_p_press).isEnabled = true
            view.findViewById<RadioButton>(R.id.rd_s_press).isEnabled = true
        } else {
            view.findViewById<RadioButton>(R.id.rd_p_press).isEnabled = false
            view.findViewById<RadioButton>(R.id.rd_s_press).isEnabled = false
        }
        if (mEnabledParams.contains(BLEConnectionManager.PARAMS.DO_CONCENRATION.name) or !logs.isLotFile and (mUnits[5].toInt() != 10)) {
            view.findViewById<RadioButton>(R.id.rd_p_do).isEnabled = true
            view.findViewById<RadioButton>(R.id.rd_s_do).isEnabled = true
        } else {
            view.findViewById<RadioButton>(R.id.rd_p_do).isEnabled = false
            view.findViewById<RadioButton>(R.id.rd_s_do).isEnabled = false
        }
        // The last pair. The none buttons are never disabled here, so at least those stay
        // selectable on each axis.
        if (mEnabledParams.contains(BLEConnectionManager.PARAMS.DO_SATURATION.name) or !logs.isLotFile and (mUnits[12].toInt() != 10)) {
            view.findViewById<RadioButton>(R.id.rd_p_do_per).isEnabled = true
            view.findViewById<RadioButton>(R.id.rd_s_do_per).isEnabled = true
        } else {
            view.findViewById<RadioButton>(R.id.rd_p_do_per).isEnabled = false
            view.findViewById<RadioButton>(R.id.rd_s_do_per).isEnabled = false
        }
    }

    /**
     * The check is on the host activity, but the cast is applied to the context argument. For any
     * other host, listener stays null.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (activity is ManagerActivity) {
            // Throws ClassCastException if the context does not implement
            // GraphParamSelectionListener.
            listener = context as GraphParamSelectionListener
        }
    }

    companion object {
        /**
         * A single static reference shared by every instance of this fragment. It keeps pointing
         * at the last fragment passed to setParentFragment until it is replaced.
         */
        var _fragment: Fragment? = null

        /**
         * Requires a MeterGraphFragment, because the cast throws otherwise. Using its
         * childFragmentManager ties the dialog's lifecycle to that fragment. This method does not
         * call setParentFragment, so the caller must do so separately before back is pressed.
         */
        fun show(fragment: Fragment, logs: Logs) {
            val popupShortcuts: DialogFragment = GraphAxisSelectionFragment()
            val args = Bundle()
            args.putParcelable("ARG_LOGS", logs)
            popupShortcuts.arguments = args
            popupShortcuts.show((fragment as MeterGraphFragment).childFragmentManager, "Graph_Settings")
        }

        /**
         * Must run before the back key reaches the dialog, because the key handler casts the
         * stored value to MeterGraphFragment.
         */
        fun setParentFragment(fragment: Fragment) {
            _fragment = fragment
        }

        /**
         * This is the companion function returning the static reference. It is unrelated to the
         * Fragment instance method getParentFragment, which only a call qualified with the class
         * name skips.
         */
        fun getParentFragment(): Fragment? {
            return _fragment
        }
    }
}
