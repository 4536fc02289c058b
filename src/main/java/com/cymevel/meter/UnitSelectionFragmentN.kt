/*
 * Builds a full-screen dialog where the user picks which measured parameters to include for a log
 * and which unit each one uses, then returns the log to the host activity. The dialog opens in one
 * of two panels: a share panel of checkboxes, or a download panel of radio groups. Pressing the
 * share panel's button either commits at once or switches to the download panel. Unit codes live
 * in two places that are kept in step: a MeterCalculations instance, from which the log's 13-field
 * units string is read, and this fragment's own fields, which drive which radio button is checked.
 * A code of 10 stands for a parameter that is left out, and the Ok handlers pass the log with its
 * new units string to the UnitSelectionListener.
 */
package com.cymevel.meter

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import com.cymevel.hannalab.ManagerActivity
import com.cymevel.hannalab.R
import com.cymevel.hannalab.helper.MultiRowsRadioGroup
import com.cymevel.meter.measurement.MeterCalculations
import com.cymevel.meter.models.Logs

/**
 * DialogFragment that is built only through show() and expects its arguments bundle to hold a Logs
 * parcel under "ARG_LOGS"; onCreateDialog asserts that value is non-null.
 */
class UnitSelectionFragmentN : DialogFragment() {

    /**
     * Per-parameter unit codes, seeded from MeterCalculations in onCreate and updated by onRDClick
     * and checkRadioButtons. checkRadioButtons reads only the temperature, EC, absolute EC, TDS,
     * resistivity, seawater, pressure and DO fields.
     */
    private var pHUnit = 0
    private var mvUnit = 0
    private var ecUnit = 0
    private var absECUnit = 0
    private var swUnit = 0
    private var doUnit = 0
    private var perDOUnit = 0
    private var tdsUnit = 0
    private var resUnit = 0
    private var tempUnit = 0
    private var pressUnit = 0
    private var orpUnit = 0
    private var salinityUnit = 0

    private var isShare: Boolean = false
    private var logs: Logs? = null
    /**
     * Assigned in onCreate and replaced with a new instance in setUnits and in every onRDClick
     * call, so the click handlers use whichever instance was assigned last.
     */
    private lateinit var meterCalculations : MeterCalculations
    /**
     * Stays null unless the host is a ManagerActivity (see onAttach); it is called with ?., so
     * with no listener, Ok only dismisses the dialog.
     */
    private var listener: UnitSelectionListener? = null
    private var dialogButtonText: String = ""
    /**
     * Held in a field because the button lambdas are created before the dialog exists and need it
     * at click time to dismiss it.
     */
    private var dialog: AlertDialog? = null

    /**
     * onOkClicked receives the log with its units string already rebuilt, the share flag, whether
     * the CSV radio button was checked, and the unchanged "from" value.
     */
    interface UnitSelectionListener {
        fun onOkClicked(logs: Logs, isShare: Boolean, isCSV: Boolean, from: Int)
    }

    companion object {
        /**
         * Packs all arguments into a Bundle so they survive re-creation of the fragment, then
         * shows the dialog under the tag "UNIT". isCSV is stored, but the value handed to the
         * listener comes from the CSV radio button at click time.
         */
        @JvmStatic
        fun show(
            activity: Activity,
            logs: Logs,
            isShare: Boolean = false,
            isCSV: Boolean = false,
            from: Int,
            isLodFileSelected : Boolean = false, // Checking if lod file is selected or not
            isMultiple : Boolean = false, // Checking if multiple file is selected or not
        ) {
            // For any other kind of Activity the call does nothing: no dialog is shown and no
            // error is raised.
            if (activity is ManagerActivity) {
                val dialogFragment = UnitSelectionFragmentN().apply {
                    val bundle = Bundle()
                    bundle.putParcelable("ARG_LOGS", logs)
                    bundle.putBoolean("ARG_SHARE", isShare)
                    bundle.putBoolean("ARG_CSV", isCSV)
                    bundle.putInt("ARG_FROM", from)
                    bundle.putBoolean("ARG_IS_LOD_FILE", isLodFileSelected)
                    bundle.putBoolean("ARG_IS_MULTIPLE", isMultiple)
                    arguments = bundle
                }
                dialogFragment.show(activity.supportFragmentManager, "UNIT")
            }
        }
    }

    /**
     * Applies a full-screen, no-title theme and copies the stored unit codes from
     * MeterCalculations into the fields before any view is built. The fields therefore hold the
     * last saved choices when checkRadioButtons first runs from setUnits.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen)

        // activity!! throws if the fragment is not attached, which cannot happen here because
        // onCreate runs after onAttach.
        meterCalculations = MeterCalculations(activity!!.application)
        tempUnit = meterCalculations.tempUnit
        ecUnit = meterCalculations.ECUnit
        tdsUnit = meterCalculations.TDSUnit
        resUnit = meterCalculations.RESISUnit
        swUnit = meterCalculations.SWUnit
        doUnit = meterCalculations.DOUnit
        pressUnit = meterCalculations.pressUnit
        pHUnit = meterCalculations.PHUnit
        mvUnit = meterCalculations.MVUnit
        orpUnit = meterCalculations.ORPUnit
        salinityUnit = meterCalculations.salinityUnit
        perDOUnit = meterCalculations.DOPerUnit
        absECUnit = meterCalculations.absECUnit
    }

    /**
     * Inflates the layout, reads every argument, sets the header text and file-type radio buttons,
     * adapts the view for internal use, fills the checkboxes and radio groups through setUnits,
     * and wires the two buttons. It returns an AlertDialog that cannot be dismissed by tapping
     * outside it.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(activity!!)
        val inflater: LayoutInflater = activity!!.layoutInflater
        val view: View = inflater.inflate(R.layout.download_unit_selection_n, null)
        val args = arguments!!
        val isShare = args.getBoolean("ARG_SHARE")
        val logs = args.getParcelable<Logs>("ARG_LOGS")!!
        val isCSV = args.getBoolean("ARG_CSV")
        val isLodFileSelected = args.getBoolean("ARG_IS_LOD_FILE")
        val isMultiple = args.getBoolean("ARG_IS_MULTIPLE")

        val tvHeader = view.findViewById<TextView>(R.id.tv_unit_selection_header)
        // This header text is replaced again below when from is 1, whatever isShare is.
        tvHeader.text = if (isShare) {
            getString(R.string.params_text)
        } else {
            getString(R.string.params_text_display)
        }

        // This section is used to show csv and pdf for lod files
        if (isLodFileSelected or !logs!!.isLotFile) {
            view.findViewById<RadioButton>(R.id.radio_button_csv).isChecked = true
            view.findViewById<RadioButton>(R.id.radio_button_pdf).isChecked = false
            view.findViewById<RadioButton>(R.id.radio_button_pdf).isEnabled = false
        } else {
            view.findViewById<RadioButton>(R.id.radio_button_pdf).isEnabled = true
            view.findViewById<RadioButton>(R.id.radio_button_csv).isChecked = true
        }

        // A from value of 1 is treated as internal use: manageCheckboxes then reads the log's own
        // units string, and manageCheckboxesForLod sets checkbox states only for this value.
        val from = args.getInt("ARG_FROM")
        val isInternal = from == 1

        // Internal use hides the file-type section and relabels both action buttons "Ok", so the
        // CSV radio button keeps whatever state was set above.
        if (from == 1) {
            val tvHeader = view.findViewById<TextView>(R.id.tv_unit_selection_header)
            tvHeader.text = getString(R.string.params_text_display)
            val fileTypeSection = view.findViewById<LinearLayout>(R.id.file_type_section)
            fileTypeSection.visibility = View.GONE
            val okButton = view.findViewById<Button>(R.id.bt_share_logs)
            okButton.text = "Ok"
            val okButton2 = view.findViewById<Button>(R.id.bt_share_download_logs)
            okButton2.text = "Ok"
        } else {
            val fileTypeSection = view.findViewById<LinearLayout>(R.id.file_type_section)
            fileTypeSection.visibility = View.VISIBLE
        }

        // Must run after the header and file-type setup and before the buttons are wired: it picks
        // the visible panel and seeds the checkboxes and radio buttons that the handlers below
        // read.
        setUnits(view, isShare, isInternal, logs, from, isMultiple)

        // Share-panel button. With nothing checked it shows an error. If only boxes without a unit
        // choice are checked, it commits at once. Otherwise it moves to the download panel so the
        // user can pick units.
        view.findViewById<Button>(R.id.bt_share_logs).setOnClickListener {

            // Passes if at least one of the thirteen parameter checkboxes is ticked.
            if (view.findViewById<CheckBox>(R.id.chk_ph).isChecked or
                view.findViewById<CheckBox>(R.id.chk_mvph).isChecked or
                view.findViewById<CheckBox>(R.id.chk_mv_orp).isChecked or
                view.findViewById<CheckBox>(R.id.chk_do).isChecked or
                view.findViewById<CheckBox>(R.id.chk_ppm_do).isChecked or
                view.findViewById<CheckBox>(R.id.chk_ec).isChecked or
                view.findViewById<CheckBox>(R.id.ch_ec_abs).isChecked or
                view.findViewById<CheckBox>(R.id.chk_sw).isChecked or
                view.findViewById<CheckBox>(R.id.chk_res).isChecked or
                view.findViewById<CheckBox>(R.id.chk_temp).isChecked or
                view.findViewById<CheckBox>(R.id.chk_tds).isChecked or
                view.findViewById<CheckBox>(R.id.chk_press).isChecked or
                view.findViewById<CheckBox>(R.id.chk_salinity).isChecked
            ) {

                // True when none of the eight parameters that have a radio group is ticked,
                // meaning only pH, mV pH, ORP, DO saturation or salinity are selected, so there is
                // no unit to ask about.
                if (
                    !view.findViewById<CheckBox>(R.id.chk_ppm_do).isChecked and
                    !view.findViewById<CheckBox>(R.id.chk_ec).isChecked and
                    !view.findViewById<CheckBox>(R.id.ch_ec_abs).isChecked and
                    !view.findViewById<CheckBox>(R.id.chk_sw).isChecked and
                    !view.findViewById<CheckBox>(R.id.chk_res).isChecked and
                    !view.findViewById<CheckBox>(R.id.chk_temp).isChecked and
                    !view.findViewById<CheckBox>(R.id.chk_tds).isChecked and
                    !view.findViewById<CheckBox>(R.id.chk_press).isChecked
                ) {
                    // noUnits = true stores 1 or 10 for each checkbox and 10 for every unchecked
                    // unit-bearing parameter, but skips checkRadioButtons, whose fallback could
                    // write 0 over one of those 10s. Example with isShare and only chk_ph ticked:
                    // PH gets 1 and the other twelve unit codes get 10.
                    handleDownloadUnitViews(view, isShare, isInternal, logs, true)
                    // Fields are joined in this fixed order: temp, EC, TDS, resistivity, seawater,
                    // DO, pressure, pH, mV, ORP, salinity, absolute EC, DO%. The index reads in
                    // manageCheckboxes and manageCheckboxesForLod depend on this order.
                    logs.units =
                        "${meterCalculations.tempUnit},${meterCalculations.ECUnit},${meterCalculations.TDSUnit},${meterCalculations.RESISUnit}," +
                                "${meterCalculations.SWUnit},${meterCalculations.DOUnit},${meterCalculations.pressUnit},${meterCalculations.PHUnit},${meterCalculations.MVUnit}," +
                                "${meterCalculations.ORPUnit},${meterCalculations.salinityUnit},${meterCalculations.absECUnit},${meterCalculations.DOPerUnit}"

                    println("UnitSelectionFragmentN.onCreateDialog logs.units " + logs.units)

                    listener?.onOkClicked(
                        logs, isShare,
                        view.findViewById<RadioButton>(R.id.radio_button_csv).isChecked, from
                    )
                    dialog?.dismiss()

                }
                else {
                    // Swaps to the download panel in place. handleDownloadUnitViews then shows
                    // radio groups only for the ticked unit-bearing parameters and stores 10 for
                    // the rest.
                    view.findViewById<LinearLayout>(R.id.ll_for_share).visibility = View.GONE
                    view.findViewById<LinearLayout>(R.id.ll_for_download).visibility = View.VISIBLE
                    handleDownloadUnitViews(view, isShare, isInternal, logs)
                }
            } else {
                // Shown when no checkbox is ticked; the dialog stays open.
                Toast.makeText(
                    activity,
                    R.string.err_select_parameter,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

        // Download-panel button. It is the only commit path after the panel swap above, and also
        // the one used when the dialog opens straight into download mode.
        view.findViewById<Button>(R.id.bt_share_download_logs).setOnClickListener {
                // Commits whatever meterCalculations holds now: the 1 or 10 flags from
                // handleDownloadUnitViews and the radio choices from onRDClick. The field order is
                // the same as in the first handler. When not sharing, the five parameters without a
                // unit choice are set to 1 here, as handleDownloadUnitViews does not run then.
                if (!isShare) {
                    meterCalculations.setUnitValues(meterCalculations.METER_MV_UNIT, 1)
                    meterCalculations.setUnitValues(meterCalculations.METER_ORP_UNIT, 1)
                    meterCalculations.setUnitValues(meterCalculations.METER_PH_UNIT, 1)
                    meterCalculations.setUnitValues(meterCalculations.METER_SALINITY_UNIT, 1)
                    meterCalculations.setUnitValues(meterCalculations.METER_DO_PER_UNIT, 1)
                }
                logs.units =
                    "${meterCalculations.tempUnit},${meterCalculations.ECUnit},${meterCalculations.TDSUnit},${meterCalculations.RESISUnit}," +
                            "${meterCalculations.SWUnit},${meterCalculations.DOUnit},${meterCalculations.pressUnit},${meterCalculations.PHUnit},${meterCalculations.MVUnit}," +
                            "${meterCalculations.ORPUnit},${meterCalculations.salinityUnit},${meterCalculations.absECUnit},${meterCalculations.DOPerUnit}"

                println("logs.units ${logs.units}    ${logs.logNo}")

                // Here the dialog is dismissed before the listener runs; the share handler calls
                // the listener first and dismisses afterwards.
                dialog?.dismiss()
                listener?.onOkClicked(
                    logs, isShare,
                    view.findViewById<RadioButton>(R.id.radio_button_csv).isChecked, from
                )
        }

        // The created dialog is stored before it is returned, so the handlers above can reach it
        // through the field when clicked.
        dialog = builder.setView(view).create()
        dialog?.setCanceledOnTouchOutside(false)
        return dialog!!
    }

    /**
     * The listener is set by casting the context through ManagerActivity to UnitSelectionListener.
     * Other hosts leave it null, which matches show(), since it only shows the dialog for a
     * ManagerActivity.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (activity is ManagerActivity) {
            this.listener = context as ManagerActivity as UnitSelectionListener
        }
    }

    /**
     * Builds a 13-entry unit list for the non-internal path of manageCheckboxes. Positions follow
     * the units string order used in the Ok handlers: 0 temp, 1 EC, 2 TDS, 3 resistivity, 4
     * seawater, 5 DO, 6 pressure, 7 pH, 8 mV, 9 ORP, 10 salinity, 11 absolute EC, 12 DO%.
     */
    private fun getSelectedUnitsForShare(enabledParamsList: List<String>): List<String> {
        // Every slot starts as "0"; the array size matches the 13 fields of the units string.
        val resultList = Array(13) { "0" }

        if (enabledParamsList.contains(BLEConnectionManager.PARAMS.MV.name)) {
            resultList[8] == "1"
        } else {
            resultList[8] == "10"
        }
        if (enabledParamsList.contains(BLEConnectionManager.PARAMS.CONDUCTIVITY.name)) {
            resultList[1] == "0"
        } else {
            resultList[1] == "10"
        }
        if (enabledParamsList.contains(BLEConnectionManager.PARAMS.SALINITY.name)) {
            resultList[10] == "1"
        } else {
            resultList[10] == "10"
        }
        if (enabledParamsList.contains(BLEConnectionManager.PARAMS.PH.name)) {
            resultList[7] == "1"
        } else {
            resultList[7] == "10"
        }
        if (enabledParamsList.contains(BLEConnectionManager.PARAMS.ACTUAL_CONDUCTIVITY.name)) {
            resultList[11] == "0"
        } else {
            resultList[11] == "10"
        }
        if (enabledParamsList.contains(BLEConnectionManager.PARAMS.SEAWATER.name)) {
            resultList[4] == "0"
        } else {
            resultList[4] == "10"
        }
        if (enabledParamsList.contains(BLEConnectionManager.PARAMS.ORP.name)) {
            resultList[9] == "1"
        } else {
            resultList[9] == "10"
        }
        if (enabledParamsList.contains(BLEConnectionManager.PARAMS.RESISTIVITY.name)) {
            resultList[3] == "0"
        } else {
            resultList[3] == "10"
        }
        if (enabledParamsList.contains(BLEConnectionManager.PARAMS.TEMP.name)) {
            resultList[0] == "0"
        } else {
            resultList[0] == "10"
        }
        if (enabledParamsList.contains(BLEConnectionManager.PARAMS.DO_SATURATION.name)) {
            resultList[12] == "1"
        } else {
            resultList[12] == "10"
        }
        if (enabledParamsList.contains(BLEConnectionManager.PARAMS.TDS.name)) {
            resultList[2] == "0"
        } else {
            resultList[2] == "10"
        }
        if (enabledParamsList.contains(BLEConnectionManager.PARAMS.ATM_PRESSURE.name)) {
            resultList[6] == "0"
        } else {
            resultList[6] == "10"
        }
        if (enabledParamsList.contains(BLEConnectionManager.PARAMS.DO_CONCENRATION.name)) {
            resultList[5] == "0"
        } else {
            resultList[5] == "10"
        }
        // The returned list always has 13 entries, so the index reads in manageCheckboxes stay in
        // range on this path.
        return resultList.toList()
    }


    /**
     * Ticks each share-panel checkbox when its parameter name appears in the log's enabledParams
     * and its unit slot is not "10". It can also disable checkboxes for parameters the log does
     * not record.
     */
    private fun manageCheckboxes(
        view: View,
        isShare: Boolean,
        model: Logs,
        isInternal: Boolean,
        from: Int,
        isMultiple: Boolean,
    ) {
        // Matching uses whole list entries, so "PH" does not match "ORP". An empty enabledParams
        // splits to [""], which leaves every box unticked.
        val enabledParamsList = model.enabledParams.split(",")
        // The internal path uses the log's saved units and assumes at least 13 comma-separated
        // fields, or the index reads below throw. Example: units "0,10,…" with TEMP and
        // CONDUCTIVITY enabled ticks chk_temp but not chk_ec.
        val unitsList =
            if (!isInternal) getSelectedUnitsForShare(enabledParamsList) else model.units.split(",")
        view.findViewById<LinearLayout>(R.id.gl)
            .findViewById<CheckBox>(R.id.chk_mvph).isChecked =
            enabledParamsList.contains(BLEConnectionManager.PARAMS.MV.name) and (unitsList[8] != "10")
        view.findViewById<LinearLayout>(R.id.gl).findViewById<CheckBox>(R.id.chk_ec).isChecked =
            enabledParamsList.contains(BLEConnectionManager.PARAMS.CONDUCTIVITY.name) and (unitsList[1] != "10")
        view.findViewById<LinearLayout>(R.id.gl)
            .findViewById<CheckBox>(R.id.chk_salinity).isChecked =
            enabledParamsList.contains(BLEConnectionManager.PARAMS.SALINITY.name) and (unitsList[10] != "10")
        view.findViewById<LinearLayout>(R.id.gl).findViewById<CheckBox>(R.id.chk_ph).isChecked =
            enabledParamsList.contains(BLEConnectionManager.PARAMS.PH.name) and (unitsList[7] != "10")
        view.findViewById<LinearLayout>(R.id.gl)
            .findViewById<CheckBox>(R.id.ch_ec_abs).isChecked =
            enabledParamsList.contains(BLEConnectionManager.PARAMS.ACTUAL_CONDUCTIVITY.name) and (unitsList[11] != "10")
        view.findViewById<LinearLayout>(R.id.gl).findViewById<CheckBox>(R.id.chk_sw).isChecked =
            enabledParamsList.contains(BLEConnectionManager.PARAMS.SEAWATER.name) and (unitsList[4] != "10")
        view.findViewById<LinearLayout>(R.id.gl)
            .findViewById<CheckBox>(R.id.chk_mv_orp).isChecked =
            enabledParamsList.contains(BLEConnectionManager.PARAMS.ORP.name) and (unitsList[9] != "10")
        view.findViewById<LinearLayout>(R.id.gl)
            .findViewById<CheckBox>(R.id.chk_res).isChecked =
            enabledParamsList.contains(BLEConnectionManager.PARAMS.RESISTIVITY.name) and (unitsList[3] != "10")
        view.findViewById<LinearLayout>(R.id.gl)
            .findViewById<CheckBox>(R.id.chk_temp).isChecked =
            enabledParamsList.contains(BLEConnectionManager.PARAMS.TEMP.name) and (unitsList[0] != "10")
        view.findViewById<LinearLayout>(R.id.gl)
            .findViewById<CheckBox>(R.id.chk_do).isChecked =
            enabledParamsList.contains(BLEConnectionManager.PARAMS.DO_SATURATION.name) and (unitsList[12] != "10")
        view.findViewById<LinearLayout>(R.id.gl)
            .findViewById<CheckBox>(R.id.chk_tds).isChecked =
            enabledParamsList.contains(BLEConnectionManager.PARAMS.TDS.name) and (unitsList[2] != "10")
        view.findViewById<LinearLayout>(R.id.gl)
            .findViewById<CheckBox>(R.id.chk_press).isChecked =
            enabledParamsList.contains(BLEConnectionManager.PARAMS.ATM_PRESSURE.name) and (unitsList[6] != "10")
        view.findViewById<LinearLayout>(R.id.gl)
            .findViewById<CheckBox>(R.id.chk_ppm_do).isChecked =
            enabledParamsList.contains(BLEConnectionManager.PARAMS.DO_CONCENRATION.name) and (unitsList[5] != "10")

        // Enabled states change only for internal use or from values 2 and 5. Each box stays
        // usable if the log records that parameter, or for every box when several files are
        // selected. For other from values the layout's enabled states are kept.
        if (isInternal or (from == 2) or (from == 5)) {
            view.findViewById<LinearLayout>(R.id.gl).findViewById<CheckBox>(R.id.chk_mvph).isEnabled =
                enabledParamsList.contains(BLEConnectionManager.PARAMS.MV.name) or isMultiple
            view.findViewById<LinearLayout>(R.id.gl).findViewById<CheckBox>(R.id.chk_ec).isEnabled =
                enabledParamsList.contains(BLEConnectionManager.PARAMS.CONDUCTIVITY.name) or isMultiple
            view.findViewById<LinearLayout>(R.id.gl)
                .findViewById<CheckBox>(R.id.chk_salinity).isEnabled =
                enabledParamsList.contains(BLEConnectionManager.PARAMS.SALINITY.name) or isMultiple
            view.findViewById<LinearLayout>(R.id.gl).findViewById<CheckBox>(R.id.chk_ph).isEnabled =
                enabledParamsList.contains(BLEConnectionManager.PARAMS.PH.name) or isMultiple
            view.findViewById<LinearLayout>(R.id.gl)
                .findViewById<CheckBox>(R.id.ch_ec_abs).isEnabled =
                enabledParamsList.contains(BLEConnectionManager.PARAMS.ACTUAL_CONDUCTIVITY.name) or isMultiple
            view.findViewById<LinearLayout>(R.id.gl).findViewById<CheckBox>(R.id.chk_sw).isEnabled =
                enabledParamsList.contains(BLEConnectionManager.PARAMS.SEAWATER.name) or isMultiple
            view.findViewById<LinearLayout>(R.id.gl)
                .findViewById<CheckBox>(R.id.chk_mv_orp).isEnabled =
                enabledParamsList.contains(BLEConnectionManager.PARAMS.ORP.name) or isMultiple
            view.findViewById<LinearLayout>(R.id.gl)
                .findViewById<CheckBox>(R.id.chk_res).isEnabled =
                enabledParamsList.contains(BLEConnectionManager.PARAMS.RESISTIVITY.name) or isMultiple
            view.findViewById<LinearLayout>(R.id.gl)
                .findViewById<CheckBox>(R.id.chk_temp).isEnabled =
                enabledParamsList.contains(BLEConnectionManager.PARAMS.TEMP.name) or isMultiple
            view.findViewById<LinearLayout>(R.id.gl)
                .findViewById<CheckBox>(R.id.chk_do).isEnabled =
                enabledParamsList.contains(BLEConnectionManager.PARAMS.DO_SATURATION.name) or isMultiple
            view.findViewById<LinearLayout>(R.id.gl)
                .findViewById<CheckBox>(R.id.chk_tds).isEnabled =
                enabledParamsList.contains(BLEConnectionManager.PARAMS.TDS.name) or isMultiple
            view.findViewById<LinearLayout>(R.id.gl)
                .findViewById<CheckBox>(R.id.chk_press).isEnabled =
                enabledParamsList.contains(BLEConnectionManager.PARAMS.ATM_PRESSURE.name) or isMultiple
            view.findViewById<LinearLayout>(R.id.gl)
                .findViewById<CheckBox>(R.id.chk_ppm_do).isEnabled =
                enabledParamsList.contains(BLEConnectionManager.PARAMS.DO_CONCENRATION.name) or isMultiple
        }
    }

    /**
     * Writes unit codes into MeterCalculations from the current checkboxes and shows or hides each
     * unit-bearing parameter's header, radio group and divider. Then, unless noUnits is set, it
     * runs checkRadioButtons so every visible group has a checked button.
     */
    private fun handleDownloadUnitViews(view: View, isShare: Boolean, isInternal: Boolean, logs: Logs?, noUnits : Boolean = false,) {
        // When not sharing, the five parameters without a unit choice always get 1 (included).
        // When sharing, each gets 1 if its box is ticked and 10 if not.
        if (!isShare) {
            meterCalculations.setUnitValues(meterCalculations.METER_MV_UNIT, 1)
            meterCalculations.setUnitValues(meterCalculations.METER_ORP_UNIT, 1)
            meterCalculations.setUnitValues(meterCalculations.METER_PH_UNIT, 1)
            meterCalculations.setUnitValues(meterCalculations.METER_SALINITY_UNIT, 1)
            meterCalculations.setUnitValues(meterCalculations.METER_DO_PER_UNIT, 1)
        } else {
            if (view.findViewById<CheckBox>(R.id.chk_mvph).isChecked) {
                meterCalculations.setUnitValues(meterCalculations.METER_MV_UNIT, 1)
            } else {
                meterCalculations.setUnitValues(meterCalculations.METER_MV_UNIT, 10)
            }

            if (view.findViewById<CheckBox>(R.id.chk_mv_orp).isChecked) {
                meterCalculations.setUnitValues(meterCalculations.METER_ORP_UNIT, 1)
            } else {
                meterCalculations.setUnitValues(meterCalculations.METER_ORP_UNIT, 10)
            }

            if (view.findViewById<CheckBox>(R.id.chk_ph).isChecked) {
                meterCalculations.setUnitValues(meterCalculations.METER_PH_UNIT, 1)
            } else {
                meterCalculations.setUnitValues(meterCalculations.METER_PH_UNIT, 10)
            }

            if (view.findViewById<CheckBox>(R.id.chk_salinity).isChecked) {
                meterCalculations.setUnitValues(meterCalculations.METER_SALINITY_UNIT, 1)
            } else {
                meterCalculations.setUnitValues(meterCalculations.METER_SALINITY_UNIT, 10)
            }

            if (view.findViewById<CheckBox>(R.id.chk_do).isChecked) {
                meterCalculations.setUnitValues(meterCalculations.METER_DO_PER_UNIT, 1)
            } else {
                meterCalculations.setUnitValues(meterCalculations.METER_DO_PER_UNIT, 10)
            }
        }


        // For each of the eight unit-bearing parameters, a ticked box reveals its group and keeps
        // the stored unit, while an unticked box hides the group and stores 10. Hidden groups keep
        // their radio state, but that state is no longer committed.
        if (view.findViewById<CheckBox>(R.id.chk_ppm_do).isChecked) {
            view.findViewById<TextView>(R.id.tv_ppmdo).visibility = View.VISIBLE
            view.findViewById<MultiRowsRadioGroup>(R.id.rd_grp_ppmdo).visibility = View.VISIBLE
            view.findViewById<View>(R.id.line_ppmdo).visibility = View.VISIBLE
        } else {
            view.findViewById<TextView>(R.id.tv_ppmdo).visibility = View.GONE
            view.findViewById<MultiRowsRadioGroup>(R.id.rd_grp_ppmdo).visibility = View.GONE
            view.findViewById<View>(R.id.line_ppmdo).visibility = View.GONE
            meterCalculations.setUnitValues(meterCalculations.METER_DO_UNIT, 10)
        }

        if (view.findViewById<CheckBox>(R.id.chk_ec).isChecked) {
            view.findViewById<TextView>(R.id.tv_ec).visibility = View.VISIBLE
            view.findViewById<MultiRowsRadioGroup>(R.id.rd_grp_ec).visibility = View.VISIBLE
            view.findViewById<View>(R.id.line_ec).visibility = View.VISIBLE
        } else {
            view.findViewById<TextView>(R.id.tv_ec).visibility = View.GONE
            view.findViewById<MultiRowsRadioGroup>(R.id.rd_grp_ec).visibility = View.GONE
            view.findViewById<View>(R.id.line_ec).visibility = View.GONE
            meterCalculations.setUnitValues(meterCalculations.METER_EC_UNIT, 10)
        }

        if (view.findViewById<CheckBox>(R.id.ch_ec_abs).isChecked) {
            view.findViewById<TextView>(R.id.tv_abs_ec).visibility = View.VISIBLE
            view.findViewById<MultiRowsRadioGroup>(R.id.rd_grp_ec_abs).visibility = View.VISIBLE
            view.findViewById<View>(R.id.line_abs_ec).visibility = View.VISIBLE
        } else {
            view.findViewById<TextView>(R.id.tv_abs_ec).visibility = View.GONE
            view.findViewById<MultiRowsRadioGroup>(R.id.rd_grp_ec_abs).visibility = View.GONE
            view.findViewById<View>(R.id.line_abs_ec).visibility = View.GONE
            meterCalculations.setUnitValues(meterCalculations.METER_ABS_EC_UNIT, 10)
        }

        if (view.findViewById<CheckBox>(R.id.chk_sw).isChecked) {
            view.findViewById<TextView>(R.id.tv_sw).visibility = View.VISIBLE
            view.findViewById<MultiRowsRadioGroup>(R.id.rd_grp_sw).visibility = View.VISIBLE
            view.findViewById<View>(R.id.line_sw).visibility = View.VISIBLE
        } else {
            view.findViewById<TextView>(R.id.tv_sw).visibility = View.GONE
            view.findViewById<MultiRowsRadioGroup>(R.id.rd_grp_sw).visibility = View.GONE
            view.findViewById<View>(R.id.line_sw).visibility = View.GONE
            meterCalculations.setUnitValues(meterCalculations.METER_SW_UNIT, 10)
        }

        if (view.findViewById<CheckBox>(R.id.chk_res).isChecked) {
            view.findViewById<TextView>(R.id.tv_res).visibility = View.VISIBLE
            view.findViewById<MultiRowsRadioGroup>(R.id.rd_grp_res).visibility = View.VISIBLE
            view.findViewById<View>(R.id.line_res).visibility = View.VISIBLE
        } else {
            view.findViewById<TextView>(R.id.tv_res).visibility = View.GONE
            view.findViewById<MultiRowsRadioGroup>(R.id.rd_grp_res).visibility = View.GONE
            view.findViewById<View>(R.id.line_res).visibility = View.GONE
            meterCalculations.setUnitValues(meterCalculations.METER_RES_UNIT, 10)
        }

        if (view.findViewById<CheckBox>(R.id.chk_temp).isChecked) {
            view.findViewById<TextView>(R.id.tv_temp).visibility = View.VISIBLE
            view.findViewById<MultiRowsRadioGroup>(R.id.rd_grp_temp).visibility = View.VISIBLE
            view.findViewById<View>(R.id.line_temp).visibility = View.VISIBLE
        } else {
            view.findViewById<TextView>(R.id.tv_temp).visibility = View.GONE
            view.findViewById<MultiRowsRadioGroup>(R.id.rd_grp_temp).visibility = View.GONE
            view.findViewById<View>(R.id.line_temp).visibility = View.GONE
            meterCalculations.setUnitValues(meterCalculations.METER_TEMP_UNIT, 10)
        }

        if (view.findViewById<CheckBox>(R.id.chk_tds).isChecked) {
            view.findViewById<TextView>(R.id.tv_tds).visibility = View.VISIBLE
            view.findViewById<MultiRowsRadioGroup>(R.id.rd_grp_tds).visibility = View.VISIBLE
            view.findViewById<View>(R.id.line_tds).visibility = View.VISIBLE
        } else {
            view.findViewById<TextView>(R.id.tv_tds).visibility = View.GONE
            view.findViewById<MultiRowsRadioGroup>(R.id.rd_grp_tds).visibility = View.GONE
            view.findViewById<View>(R.id.line_tds).visibility = View.GONE
            meterCalculations.setUnitValues(meterCalculations.METER_TDS_UNIT, 10)
        }

        // Pressure has no divider view, so only its label and group are toggled.
        if (view.findViewById<CheckBox>(R.id.chk_press).isChecked) {
            view.findViewById<TextView>(R.id.tv_pressure).visibility = View.VISIBLE
            view.findViewById<MultiRowsRadioGroup>(R.id.rd_grp_pressure).visibility = View.VISIBLE
        } else {
            view.findViewById<TextView>(R.id.tv_pressure).visibility = View.GONE
            view.findViewById<MultiRowsRadioGroup>(R.id.rd_grp_pressure).visibility = View.GONE
            meterCalculations.setUnitValues(meterCalculations.METER_PRESS_UNIT, 10)
        }
        // Skipped on the share handler's direct-commit path; see the note there about 10s.
        if(!noUnits){
            checkRadioButtons(view,isShare,isInternal)
        }
    }

    // A unit of 10 marks a parameter that is left out; it falls back to the first unit
    private fun checkRadioButtons(
        view: View,
        isShare: Boolean,
        isInternal: Boolean
    ) {
        // Each block checks the radio button for the code held in the fragment field, not in
        // MeterCalculations. A code with no matching case, such as a TDS code of 7, leaves that
        // group as it is.
        when (tempUnit) {
            0 -> {
                view.findViewById<RadioButton>(R.id.rd_celsius).isChecked = true
            }
            1 -> {
                view.findViewById<RadioButton>(R.id.rd_fahrenhit).isChecked = true
            }
            2 -> {
                view.findViewById<RadioButton>(R.id.rd_kelvin).isChecked = true
            }
            // Example: a stored temperature code of 10 checks Celsius, writes 0 to
            // MeterCalculations and sets the field to 0. A later run of this method then sees 0
            // and writes nothing.
            10 -> {
                view.findViewById<RadioButton>(R.id.rd_celsius).isChecked = true
                meterCalculations.setUnitValues(meterCalculations.METER_TEMP_UNIT, 0)
                tempUnit = 0
            }
        }

        when (ecUnit) {
            0 -> {
                view.findViewById<RadioButton>(R.id.rd_microsiemens).isChecked = true
            }

            1 -> {
                view.findViewById<RadioButton>(R.id.rd_millisiemens).isChecked = true
            }
            10 -> {
                view.findViewById<RadioButton>(R.id.rd_microsiemens).isChecked = true
                meterCalculations.setUnitValues(meterCalculations.METER_EC_UNIT, 0)
                ecUnit = 0
            }
        }

        when (absECUnit) {
            0 -> {
                view.findViewById<RadioButton>(R.id.rd_microsiemens_abs).isChecked = true
            }

            1 -> {
                view.findViewById<RadioButton>(R.id.rd_millisiemens_abs).isChecked = true
            }
            10 -> {
                view.findViewById<RadioButton>(R.id.rd_microsiemens_abs).isChecked = true
                meterCalculations.setUnitValues(meterCalculations.METER_ABS_EC_UNIT, 0)
                absECUnit = 0
            }
        }

        when (tdsUnit) {
            0 -> {
                view.findViewById<RadioButton>(R.id.rd_ppm).isChecked = true
            }
            1 -> {
                view.findViewById<RadioButton>(R.id.rd_ppt).isChecked = true
            }
            2 -> {
                view.findViewById<RadioButton>(R.id.rd_mg_l).isChecked = true
            }
            3 -> {
                view.findViewById<RadioButton>(R.id.rd_g_l).isChecked = true
            }
            10 -> {
                view.findViewById<RadioButton>(R.id.rd_ppm).isChecked = true
                meterCalculations.setUnitValues(meterCalculations.METER_TDS_UNIT, 0)
                tdsUnit = 0
            }
        }

        when (resUnit) {
            0 -> {
                view.findViewById<RadioButton>(R.id.rd_ohm).isChecked = true
            }
            1 -> {
                view.findViewById<RadioButton>(R.id.rd_kohm).isChecked = true
            }
            2 -> {
                view.findViewById<RadioButton>(R.id.rd_mohm).isChecked = true
            }
            10 -> {
                view.findViewById<RadioButton>(R.id.rd_ohm).isChecked = true
                meterCalculations.setUnitValues(meterCalculations.METER_RES_UNIT, 0)
                resUnit = 0
            }
        }


        when (swUnit) {
            0 -> {
                view.findViewById<RadioButton>(R.id.rd_sigma_one).isChecked = true
            }
            1 -> {
                view.findViewById<RadioButton>(R.id.rd_sigma_zero).isChecked = true
            }
            2 -> {
                view.findViewById<RadioButton>(R.id.rd_sigma_one_five).isChecked = true
            }
            10 -> {
                view.findViewById<RadioButton>(R.id.rd_sigma_one).isChecked = true
                meterCalculations.setUnitValues(meterCalculations.METER_SW_UNIT, 0)
                swUnit = 0
            }
        }

        // Pressure codes run from 0 to 5 in the order psi, mmHg, inHg, mbar, atm, kPa. onRDClick
        // uses the same mapping.
        when (pressUnit) {
            0 -> {
                view.findViewById<RadioButton>(R.id.rd_psi).isChecked = true
            }
            1 -> {
                view.findViewById<RadioButton>(R.id.rd_mmhg).isChecked = true
            }
            2 -> {
                view.findViewById<RadioButton>(R.id.rd_inhg).isChecked = true
            }
            3 -> {
                view.findViewById<RadioButton>(R.id.rd_mbar).isChecked = true
            }
            4 -> {
                view.findViewById<RadioButton>(R.id.rd_atm).isChecked = true
            }
            5 -> {
                view.findViewById<RadioButton>(R.id.rd_kpa).isChecked = true
            }
            10 -> {
                view.findViewById<RadioButton>(R.id.rd_psi).isChecked = true
                meterCalculations.setUnitValues(meterCalculations.METER_PRESS_UNIT, 0)
                pressUnit = 0
            }
        }

        when (doUnit) {
            0 -> {
                view.findViewById<RadioButton>(R.id.rd_ppmdo_ppm).isChecked = true
            }
            1 -> {
                view.findViewById<RadioButton>(R.id.rd_ppmdo_mgl).isChecked = true
            }
            10 -> {
                view.findViewById<RadioButton>(R.id.rd_ppmdo_ppm).isChecked = true
                meterCalculations.setUnitValues(meterCalculations.METER_DO_UNIT, 0)
                doUnit = 0
            }
        }
    }

    /**
     * Creates a fresh MeterCalculations and prepares the starting panel. In share mode it fills
     * the checkboxes from the log. In download mode it shows unit groups based on the log's
     * enabled parameters. It always ends by checking the radio buttons for the current fields.
     */
    private fun setUnits(mView: View, isShare: Boolean, isInternal: Boolean, logs: Logs, from: Int, isMultiple: Boolean) {
        meterCalculations = MeterCalculations(activity!!.application)
        // A lot file goes through manageCheckboxes, which checks enabledParams and can disable
        // boxes. Any other log goes through manageCheckboxesForLod, which uses unit slots only.
        if (isShare) {
            mView.findViewById<LinearLayout>(R.id.ll_for_share).visibility = View.VISIBLE
            mView.findViewById<LinearLayout>(R.id.ll_for_download).visibility = View.GONE
            if (logs.isLotFile) {
                manageCheckboxes(
                    mView,
                    isShare,
                    logs,
                    isInternal,
                    from,
                    isMultiple
                )
            } else {
                manageCheckboxesForLod(mView, from, logs)
            }
        } else {
            // Only a single lot file filters the unit groups by enabledParams. For other logs, or
            // when several files are selected, every group keeps its layout visibility.
            if ((logs.isLotFile) && !isMultiple) {
                val enabledParamsList = logs.enabledParams.split(",")

                if (enabledParamsList.contains(BLEConnectionManager.PARAMS.DO_CONCENRATION.name)) {
                    mView.findViewById<TextView>(R.id.tv_ppmdo).visibility = View.VISIBLE
                    mView.findViewById<MultiRowsRadioGroup>(R.id.rd_grp_ppmdo).visibility =
                        View.VISIBLE
                    mView.findViewById<View>(R.id.line_ppmdo).visibility = View.VISIBLE
                } else {
                    mView.findViewById<TextView>(R.id.tv_ppmdo).visibility = View.GONE
                    mView.findViewById<MultiRowsRadioGroup>(R.id.rd_grp_ppmdo).visibility =
                        View.GONE
                    mView.findViewById<View>(R.id.line_ppmdo).visibility = View.GONE
                }

                if (enabledParamsList.contains(BLEConnectionManager.PARAMS.CONDUCTIVITY.name)) {
                    mView.findViewById<TextView>(R.id.tv_ec).visibility = View.VISIBLE
                    mView.findViewById<MultiRowsRadioGroup>(R.id.rd_grp_ec).visibility =
                        View.VISIBLE
                    mView.findViewById<View>(R.id.line_ec).visibility = View.VISIBLE
                } else {
                    mView.findViewById<TextView>(R.id.tv_ec).visibility = View.GONE
                    mView.findViewById<MultiRowsRadioGroup>(R.id.rd_grp_ec).visibility = View.GONE
                    mView.findViewById<View>(R.id.line_ec).visibility = View.GONE
                }

                if (enabledParamsList.contains(BLEConnectionManager.PARAMS.ACTUAL_CONDUCTIVITY.name)) {
                    mView.findViewById<TextView>(R.id.tv_abs_ec).visibility = View.VISIBLE
                    mView.findViewById<MultiRowsRadioGroup>(R.id.rd_grp_ec_abs).visibility =
                        View.VISIBLE
                    mView.findViewById<View>(R.id.line_abs_ec).visibility = View.VISIBLE
                } else {
                    mView.findViewById<TextView>(R.id.tv_abs_ec).visibility = View.GONE
                    mView.findViewById<MultiRowsRadioGroup>(R.id.rd_grp_ec_abs).visibility =
                        View.GONE
                    mView.findViewById<View>(R.id.line_abs_ec).visibility = View.GONE
                }

                if (enabledParamsList.contains(BLEConnectionManager.PARAMS.SEAWATER.name)) {
                    mView.findViewById<TextView>(R.id.tv_sw).visibility = View.VISIBLE
                    mView.findViewById<MultiRowsRadioGroup>(R.id.rd_grp_sw).visibility =
                        View.VISIBLE
                    mView.findViewById<View>(R.id.line_sw).visibility = View.VISIBLE
                } else {
                    mView.findViewById<TextView>(R.id.tv_sw).visibility = View.GONE
                    mView.findViewById<MultiRowsRadioGroup>(R.id.rd_grp_sw).visibility = View.GONE
                    mView.findViewById<View>(R.id.line_sw).visibility = View.GONE
                }

                if (enabledParamsList.contains(BLEConnectionManager.PARAMS.RESISTIVITY.name)) {
                    mView.findViewById<TextView>(R.id.tv_res).visibility = View.VISIBLE
                    mView.findViewById<MultiRowsRadioGroup>(R.id.rd_grp_res).visibility =
                        View.VISIBLE
                    mView.findViewById<View>(R.id.line_res).visibility = View.VISIBLE
                } else {
                    mView.findViewById<TextView>(R.id.tv_res).visibility = View.GONE
                    mView.findViewById<MultiRowsRadioGroup>(R.id.rd_grp_res).visibility = View.GONE
                    mView.findViewById<View>(R.id.line_res).visibility = View.GONE
                }

                if (enabledParamsList.contains(BLEConnectionManager.PARAMS.TEMP.name)) {
                    mView.findViewById<TextView>(R.id.tv_temp).visibility = View.VISIBLE
                    mView.findViewById<MultiRowsRadioGroup>(R.id.rd_grp_temp).visibility =
                        View.VISIBLE
                    mView.findViewById<View>(R.id.line_temp).visibility = View.VISIBLE
                } else {
                    mView.findViewById<TextView>(R.id.tv_temp).visibility = View.GONE
                    mView.findViewById<MultiRowsRadioGroup>(R.id.rd_grp_temp).visibility = View.GONE
                    mView.findViewById<View>(R.id.line_temp).visibility = View.GONE
                }

                if (enabledParamsList.contains(BLEConnectionManager.PARAMS.TDS.name)) {
                    mView.findViewById<TextView>(R.id.tv_tds).visibility = View.VISIBLE
                    mView.findViewById<MultiRowsRadioGroup>(R.id.rd_grp_tds).visibility =
                        View.VISIBLE
                    mView.findViewById<View>(R.id.line_tds).visibility = View.VISIBLE
                } else {
                    mView.findViewById<TextView>(R.id.tv_tds).visibility = View.GONE
                    mView.findViewById<MultiRowsRadioGroup>(R.id.rd_grp_tds).visibility = View.GONE
                    mView.findViewById<View>(R.id.line_tds).visibility = View.GONE
                }

                if (enabledParamsList.contains(BLEConnectionManager.PARAMS.ATM_PRESSURE.name)) {
                    mView.findViewById<TextView>(R.id.tv_pressure).visibility = View.VISIBLE
                    mView.findViewById<MultiRowsRadioGroup>(R.id.rd_grp_pressure).visibility =
                        View.VISIBLE
                } else {
                    mView.findViewById<TextView>(R.id.tv_pressure).visibility = View.GONE
                    mView.findViewById<MultiRowsRadioGroup>(R.id.rd_grp_pressure).visibility =
                        View.GONE
                }
            }
            // Download mode always ends on the download panel, with its button relabelled "Ok".
            mView.findViewById<LinearLayout>(R.id.ll_for_share).visibility = View.GONE
            mView.findViewById<LinearLayout>(R.id.ll_for_download).visibility = View.VISIBLE
            mView.findViewById<Button>(R.id.bt_share_download_logs).text = "Ok"
        }

        // Runs in both modes, so each radio group starts on the saved unit. Any field still at 10
        // is reset to the first unit here, and 0 is written to MeterCalculations.
        checkRadioButtons(mView, isShare, isInternal)
    }

    /**
     * Ticks share-panel checkboxes from unit slots alone: a slot other than "10" means the
     * parameter is included. No enabledParams check is made.
     */
    private fun manageCheckboxesForLod(view: View, from: Int, model: Logs) {

        // A non-empty units string saved under "meter_selected_log_units" in the meter preferences
        // takes priority over the log's own units.
        val units = context!!.getSharedPreferences(
            BLEConnectionManager.PREFS_METER,
            Context.MODE_PRIVATE
        ).getString("meter_selected_log_units", "")

        // Whichever source is used must split into at least 13 fields, or the index reads below
        // throw.
        var unitsList = model.units.split(",")

        if (units != "") {
            unitsList = units!!.split(",")
        }

        // Only internal use (from == 1) changes the boxes; for any other from value they keep
        // their layout state. Example: units "0,1,10,…" ticks chk_temp and chk_ec and leaves
        // chk_tds unticked.
        if (from == 1) {
            view.findViewById<LinearLayout>(R.id.gl).findViewById<CheckBox>(R.id.chk_mvph).isChecked =
                unitsList[8] != "10"

            view.findViewById<LinearLayout>(R.id.gl).findViewById<CheckBox>(R.id.chk_ec).isChecked =
                unitsList[1] != "10"

            view.findViewById<LinearLayout>(R.id.gl)
                .findViewById<CheckBox>(R.id.chk_salinity).isChecked =
                unitsList[10] != "10"

            view.findViewById<LinearLayout>(R.id.gl).findViewById<CheckBox>(R.id.chk_ph).isChecked =
                unitsList[7] != "10"

            view.findViewById<LinearLayout>(R.id.gl)
                .findViewById<CheckBox>(R.id.ch_ec_abs).isChecked =
                unitsList[11] != "10"

            view.findViewById<LinearLayout>(R.id.gl).findViewById<CheckBox>(R.id.chk_sw).isChecked =
                unitsList[4] != "10"

            view.findViewById<LinearLayout>(R.id.gl)
                .findViewById<CheckBox>(R.id.chk_mv_orp).isChecked =
                unitsList[9] != "10"

            view.findViewById<LinearLayout>(R.id.gl)
                .findViewById<CheckBox>(R.id.chk_res).isChecked =
                unitsList[3] != "10"

            view.findViewById<LinearLayout>(R.id.gl)
                .findViewById<CheckBox>(R.id.chk_temp).isChecked =
                unitsList[0] != "10"

            view.findViewById<LinearLayout>(R.id.gl)
                .findViewById<CheckBox>(R.id.chk_do).isChecked =
                unitsList[12] != "10"

            view.findViewById<LinearLayout>(R.id.gl)
                .findViewById<CheckBox>(R.id.chk_tds).isChecked =
                unitsList[2] != "10"

            view.findViewById<LinearLayout>(R.id.gl)
                .findViewById<CheckBox>(R.id.chk_press).isChecked =
                unitsList[6] != "10"

            view.findViewById<LinearLayout>(R.id.gl)
                .findViewById<CheckBox>(R.id.chk_ppm_do).isChecked =
                unitsList[5] != "10"
        }

    }

    /**
     * Handles a radio-button click by storing the unit code for the clicked id in a new
     * MeterCalculations and copying it to the matching field. The field is needed because
     * checkRadioButtons reads fields, not MeterCalculations. Ids not listed here are ignored.
     */
    fun onRDClick(v: View, application: Application) {
        // The instance built here replaces the field, so the Ok handlers read units through the
        // instance from the most recent click.
        meterCalculations = MeterCalculations(application)

        // Codes follow list position within each group; for example, kPa is 5 for pressure, Kelvin
        // is 2 for temperature and g/L is 3 for TDS.
        when (v.id) {
            R.id.rd_atm -> {
                meterCalculations.setUnitValues(meterCalculations.METER_PRESS_UNIT, 4)
                pressUnit = 4
            }
            R.id.rd_celsius -> {
                meterCalculations.setUnitValues(meterCalculations.METER_TEMP_UNIT, 0)
                tempUnit = 0
            }
            R.id.rd_fahrenhit -> {
                meterCalculations.setUnitValues(meterCalculations.METER_TEMP_UNIT, 1)
                tempUnit = 1
            }
            R.id.rd_g_l -> {
                meterCalculations.setUnitValues(meterCalculations.METER_TDS_UNIT, 3)
                tdsUnit = 3
            }
            R.id.rd_inhg -> {
                meterCalculations.setUnitValues(meterCalculations.METER_PRESS_UNIT, 2)
                pressUnit = 2
            }
            R.id.rd_kelvin -> {
                meterCalculations.setUnitValues(meterCalculations.METER_TEMP_UNIT, 2)
                tempUnit = 2
            }
            R.id.rd_kohm -> {
                meterCalculations.setUnitValues(meterCalculations.METER_RES_UNIT, 1)
                resUnit = 1
            }
            R.id.rd_kpa -> {
                meterCalculations.setUnitValues(meterCalculations.METER_PRESS_UNIT, 5)
                pressUnit = 5
            }
            R.id.rd_mbar -> {
                meterCalculations.setUnitValues(meterCalculations.METER_PRESS_UNIT, 3)
                pressUnit = 3
            }
            R.id.rd_mg_l -> {
                meterCalculations.setUnitValues(meterCalculations.METER_TDS_UNIT, 2)
                tdsUnit = 2
            }
            R.id.rd_microsiemens -> {
                meterCalculations.setUnitValues(meterCalculations.METER_EC_UNIT, 0)
                ecUnit = 0
            }
            R.id.rd_microsiemens_abs -> {
                meterCalculations.setUnitValues(meterCalculations.METER_ABS_EC_UNIT, 0)
                absECUnit = 0
            }
            R.id.rd_millisiemens -> {
                meterCalculations.setUnitValues(meterCalculations.METER_EC_UNIT, 1)
                ecUnit = 1
            }
            R.id.rd_millisiemens_abs -> {
                meterCalculations.setUnitValues(meterCalculations.METER_ABS_EC_UNIT, 1)
                absECUnit = 1
            }
            R.id.rd_mmhg -> {
                meterCalculations.setUnitValues(meterCalculations.METER_PRESS_UNIT, 1)
                pressUnit = 1
            }
            R.id.rd_mohm -> {
                meterCalculations.setUnitValues(meterCalculations.METER_RES_UNIT, 2)
                resUnit = 2
            }
            R.id.rd_ohm -> {
                meterCalculations.setUnitValues(meterCalculations.METER_RES_UNIT, 0)
                resUnit = 0
            }
            R.id.rd_ppm -> {
                meterCalculations.setUnitValues(meterCalculations.METER_TDS_UNIT, 0)
                tdsUnit = 0
            }
            R.id.rd_ppmdo_mgl -> {
                meterCalculations.setUnitValues(meterCalculations.METER_DO_UNIT, 1)
                doUnit = 1
            }
            R.id.rd_ppmdo_ppm -> {
                meterCalculations.setUnitValues(meterCalculations.METER_DO_UNIT, 0)
                doUnit = 0
            }
            R.id.rd_ppt -> {
                meterCalculations.setUnitValues(meterCalculations.METER_TDS_UNIT, 1)
                tdsUnit = 1
            }
            R.id.rd_psi -> {
                meterCalculations.setUnitValues(meterCalculations.METER_PRESS_UNIT, 0)
                pressUnit = 0
            }

            // The seawater codes are not in id order: sigma_one is 0, sigma_zero is 1 and
            // sigma_one_five is 2, which matches checkRadioButtons.
            R.id.rd_sigma_one -> {
                meterCalculations.setUnitValues(meterCalculations.METER_SW_UNIT, 0)
                swUnit = 0
            }
            R.id.rd_sigma_one_five -> {
                meterCalculations.setUnitValues(meterCalculations.METER_SW_UNIT, 2)
                swUnit = 2
            }
            R.id.rd_sigma_zero -> {
                meterCalculations.setUnitValues(meterCalculations.METER_SW_UNIT, 1)
                swUnit = 1
            }
        }
    }
}
