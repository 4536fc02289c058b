/*
 * Shows a full-screen dialog where the user picks measurement units for a Logs record, then
 * returns that record with the chosen units packed into a comma string. The companion show() puts
 * the arguments in a Bundle and shows the fragment, but only from a ManagerActivity. onCreate
 * caches each current unit code from MeterCalculations, onCreateDialog reads the arguments and
 * calls setUnits to check the matching radio buttons, and onRDClick writes a clicked choice back
 * through MeterCalculations. The OK button reads every code again from MeterCalculations, stores
 * the string on the Logs and passes it to the listener with the original flags.
 */
package com.cymevel.meter

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.cymevel.hannalab.ManagerActivity
import com.cymevel.hannalab.R
import com.cymevel.meter.measurement.MeterCalculations
import com.cymevel.meter.models.Logs

/**
 * Lifecycle order matters here: onAttach sets the listener, onCreate fills the cached codes, and
 * onCreateDialog then uses those codes in setUnits, so the codes must be loaded before the dialog
 * is built.
 */
class UnitSelectionFragment : DialogFragment() {

    /**
     * Stays null unless the host activity is a ManagerActivity; with a null listener, OK still
     * writes the units string onto the Logs but no one is told.
     */
    private var listener: UnitSelectionListener? = null

    /**
     * Replaced by a new instance in onCreate, setUnits and onRDClick; every read and write of unit
     * codes in this class goes through whichever instance was assigned last.
     */
    private lateinit var meterCalculations: MeterCalculations
    /**
     * Cached unit codes, one per group. Small codes 0..5 select a named radio button in that group
     * and 10 selects the group's rd_nr_* button; setUnits switches on these values and may
     * overwrite them.
     */
    private var tempUnit = 0
    private var ecUnit = 0
    private var tdsUnit = 0
    private var resUnit = 0
    private var swUnit = 0
    private var doUnit = 0
    private var pHUnit = 0
    private var pressUnit = 0
    private var mvUnit = 0
    private var orpUnit = 0
    private var salinityUnit = 0

    private var isShare = false
    private var logs: Logs? = null

    /**
     * Runs before onCreateDialog, so the fields below already hold the stored codes when setUnits
     * reads them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle only takes effect if called before the dialog is created, which is why it sits
        // in onCreate rather than onCreateDialog.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen)

        // activity!! throws if the fragment is not attached; by onCreate it always is. The
        // application context is passed, not the activity.
        meterCalculations = MeterCalculations(activity!!.application)
        tempUnit = meterCalculations.getTempUnit()
        ecUnit = meterCalculations.getECUnit()
        tdsUnit = meterCalculations.getTDSUnit()
        resUnit = meterCalculations.getRESISUnit()
        swUnit = meterCalculations.getSWUnit()
        doUnit = meterCalculations.getDOUnit()
        pressUnit = meterCalculations.getPressUnit()
        pHUnit = meterCalculations.getPHUnit()
        mvUnit = meterCalculations.getMVUnit()
        orpUnit = meterCalculations.getORPUnit()
        salinityUnit = meterCalculations.getSalinityUnit()
    }

    /**
     * Every argument read uses !!, so showing this fragment without the Bundle from show(), or
     * without a Logs under ARG_LOGS, throws a NullPointerException here.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val mInflater = activity!!.layoutInflater
        val view = mInflater.inflate(R.layout.download_unit_selection, null)
        val isShare = arguments!!.getBoolean("ARG_SHARE")
        val logs: Logs = arguments!!.getParcelable<Logs>("ARG_LOGS")!!
        val isCSV: Boolean = arguments!!.getBoolean("ARG_CSV")
        val from = arguments!!.getInt("ARG_FROM")
        // Only from equal to 3 counts as internal. That makes setUnits replace any code 10 with
        // the group's default, even when sharing.
        val isInternal = from == 3

        // Must run before the builder below, since it can rewrite stored codes and the OK handler
        // reads those stored codes, not the radio buttons.
        setUnits(view, isShare, isInternal)
        // The OK lambda joins 13 codes in a fixed order: temp, EC, TDS, resistivity, SW, DO,
        // pressure, pH, mV, ORP, salinity, AbsEC, DOPer. For example, temp 1, pressure 4,
        // pH/mV/ORP/salinity 1, the rest 0, and AbsEC a and DOPer b give
        // "1,0,0,0,0,0,4,1,1,1,1,a,b". The leading "" forces string concatenation from the first
        // Int onward.
        return AlertDialog.Builder(activity!!)
            .setTitle("Unit Selection")
            .setView(view)
            .setPositiveButton("OK") { _, _ ->
                logs.units = "" + meterCalculations.getTempUnit() + "," + meterCalculations.getECUnit() +
                        "," + meterCalculations.getTDSUnit() + "," + meterCalculations.getRESISUnit() +
                        "," + meterCalculations.getSWUnit() + "," + meterCalculations.getDOUnit() +
                        "," + meterCalculations.getPressUnit() + "," + meterCalculations.getPHUnit() +
                        "," + meterCalculations.getMVUnit() + "," + meterCalculations.getORPUnit() +
                "," + meterCalculations.getSalinityUnit() + "," + meterCalculations.getAbsECUnit() + "," + meterCalculations.getDOPerUnit()
                // The same Logs object read from the arguments is changed in place and passed on;
                // isShare, isCSV and from are passed through unchanged from show().
                listener?.onOkClicked(logs, isShare, isCSV, from)
            }
            .create().apply {
                // Only blocks dismissal by touching outside; this call does not change whether the
                // back key cancels the dialog.
                setCanceledOnTouchOutside(false)
            }
    }

    /**
     * The check is on the hosting activity, but the cast is made on the context, so a
     * ManagerActivity host is expected to implement UnitSelectionListener.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (activity is ManagerActivity) {
            listener = context as UnitSelectionListener
        }
    }

    /**
     * When not sharing, the seven rd_nr_* buttons for temp through pressure and the ll_extra_view
     * container are removed from the layout. Each when block then checks the button for the cached
     * code. A code with no branch, such as 0 for pH, leaves that group with nothing checked.
     */
    private fun setUnits(view: View, isShare: Boolean, isInternal: Boolean) {
        // Reassigns the instance created in onCreate before any setUnitValues call below.
        meterCalculations = MeterCalculations(activity!!.application)
        if (!isShare) {
            view.findViewById<RadioButton>(R.id.rd_nr_temp).visibility = View.GONE
            view.findViewById<RadioButton>(R.id.rd_nr_ec).visibility = View.GONE
            view.findViewById<RadioButton>(R.id.rd_nr_tds).visibility = View.GONE
            view.findViewById<RadioButton>(R.id.rd_nr_res).visibility = View.GONE
            view.findViewById<RadioButton>(R.id.rd_nr_sw).visibility = View.GONE
            view.findViewById<RadioButton>(R.id.rd_nr_do).visibility = View.GONE
            view.findViewById<RadioButton>(R.id.rd_nr_press).visibility = View.GONE
            view.findViewById<LinearLayout>(R.id.ll_extra_view).visibility = View.GONE
        }
        // Trace: tempUnit 10 with isShare true and from 3 gives isInternal true, so the else
        // branch checks rd_celsius, stores 0 through MeterCalculations and sets tempUnit to 0.
        // With from 1 it would check rd_nr_temp and store nothing.
        when (tempUnit) {
            0 -> view.findViewById<RadioButton>(R.id.rd_celsius).isChecked = true
            1 -> view.findViewById<RadioButton>(R.id.rd_fahrenhit).isChecked = true
            2 -> view.findViewById<RadioButton>(R.id.rd_kelvin).isChecked = true
            // Kotlin's infix and on Booleans evaluates both sides, unlike &&; with plain Boolean
            // operands the result is the same.
            10 -> if (isShare and !isInternal) {
                view.findViewById<RadioButton>(R.id.rd_nr_temp).isChecked = true
            } else {
                view.findViewById<RadioButton>(R.id.rd_celsius).isChecked = true
                meterCalculations.setUnitValues(meterCalculations.METER_TEMP_UNIT, 0)
                tempUnit = 0
            }
        }
        // Same pattern as temperature: code 10 is kept only when sharing and not internal,
        // otherwise the group falls back to code 0.
        when (ecUnit) {
            0 -> view.findViewById<RadioButton>(R.id.rd_microsiemens).isChecked = true
            1 -> view.findViewById<RadioButton>(R.id.rd_millisiemens).isChecked = true
            10 -> if (isShare and ! isInternal) {
                view.findViewById<RadioButton>(R.id.rd_nr_ec).isChecked = true
            } else {
                view.findViewById<RadioButton>(R.id.rd_microsiemens).isChecked = true
                meterCalculations.setUnitValues(meterCalculations.METER_EC_UNIT, 0)
                ecUnit = 0
            }
        }
        when (tdsUnit) {
            0 -> view.findViewById<RadioButton>(R.id.rd_ppm).isChecked = true
            1 -> view.findViewById<RadioButton>(R.id.rd_ppt).isChecked = true
            10 -> if (isShare and ! isInternal) {
                view.findViewById<RadioButton>(R.id.rd_nr_tds).isChecked = true
            } else {
                view.findViewById<RadioButton>(R.id.rd_ppm).isChecked = true
                meterCalculations.setUnitValues(meterCalculations.METER_TDS_UNIT, 0)
                tdsUnit = 0
            }
        }
        when (resUnit) {
            0 -> view.findViewById<RadioButton>(R.id.rd_ohm).isChecked = true
            1 -> view.findViewById<RadioButton>(R.id.rd_kohm).isChecked = true
            2 -> view.findViewById<RadioButton>(R.id.rd_mohm).isChecked = true
            10 -> if (isShare and !isInternal) {
                view.findViewById<RadioButton>(R.id.rd_nr_res).isChecked = true
            } else {
                view.findViewById<RadioButton>(R.id.rd_ohm).isChecked = true
                meterCalculations.setUnitValues(meterCalculations.METER_RES_UNIT, 0)
                resUnit = 0
            }
        }
        when (swUnit) {
            0 -> view.findViewById<RadioButton>(R.id.rd_sigma_one).isChecked = true
            1 -> view.findViewById<RadioButton>(R.id.rd_sigma_zero).isChecked = true
            2 -> view.findViewById<RadioButton>(R.id.rd_sigma_one_five).isChecked = true
            10 -> if (isShare and !isInternal) {
                view.findViewById<RadioButton>(R.id.rd_nr_sw).isChecked = true
            } else {
                view.findViewById<RadioButton>(R.id.rd_sigma_one).isChecked = true
                meterCalculations.setUnitValues(meterCalculations.METER_SW_UNIT, 0)
                swUnit = 0
            }
        }
        when (doUnit) {
            0 -> view.findViewById<RadioButton>(R.id.rd_do_ppm).isChecked = true
            1 -> view.findViewById<RadioButton>(R.id.rd_mgl).isChecked = true
            10 -> if (isShare and !isInternal) {
                view.findViewById<RadioButton>(R.id.rd_nr_do).isChecked = true
            } else {
                view.findViewById<RadioButton>(R.id.rd_do_ppm).isChecked = true
                meterCalculations.setUnitValues(meterCalculations.METER_DO_UNIT, 0)
                doUnit = 0
            }
        }
        // Pressure has six named choices, 0 psi through 5 kPa, matching the codes onRDClick stores
        // for the same buttons.
        when (pressUnit) {
            0 -> view.findViewById<RadioButton>(R.id.rd_psi).isChecked = true
            1 -> view.findViewById<RadioButton>(R.id.rd_mmhg).isChecked = true
            2 -> view.findViewById<RadioButton>(R.id.rd_inhg).isChecked = true
            3 -> view.findViewById<RadioButton>(R.id.rd_mbar).isChecked = true
            4 -> view.findViewById<RadioButton>(R.id.rd_atm).isChecked = true
            5 -> view.findViewById<RadioButton>(R.id.rd_kpa).isChecked = true
            10 -> if (isShare and !isInternal) {
                view.findViewById<RadioButton>(R.id.rd_nr_press).isChecked = true
            } else {
                view.findViewById<RadioButton>(R.id.rd_psi).isChecked = true
                meterCalculations.setUnitValues(meterCalculations.METER_PRESS_UNIT, 0)
                pressUnit = 0
            }
        }
        // The pH, mV, ORP and salinity groups have a single named choice coded 1, so their
        // fallback for code 10 is 1 rather than 0.
        when (pHUnit) {
            1 -> view.findViewById<RadioButton>(R.id.rd_ph_req).isChecked = true
            10 -> if (isShare and !isInternal) {
                view.findViewById<RadioButton>(R.id.rd_nr_ph).isChecked = true
            } else {
                view.findViewById<RadioButton>(R.id.rd_ph_req).isChecked = true
                meterCalculations.setUnitValues(meterCalculations.METER_PH_UNIT, 1)
                pHUnit = 1
            }
        }
        when (mvUnit) {
            1 -> view.findViewById<RadioButton>(R.id.rd_mv_req).isChecked = true
            10 -> if (isShare and !isInternal) {
                view.findViewById<RadioButton>(R.id.rd_nr_mv).isChecked = true
            } else {
                view.findViewById<RadioButton>(R.id.rd_mv_req).isChecked = true
                meterCalculations.setUnitValues(meterCalculations.METER_MV_UNIT, 1)
                mvUnit = 1
            }
        }
        when (orpUnit) {
            1 -> view.findViewById<RadioButton>(R.id.rd_orp_req).isChecked = true
            10 -> if (isShare and !isInternal) {
                view.findViewById<RadioButton>(R.id.rd_nr_orp).isChecked = true
            } else {
                view.findViewById<RadioButton>(R.id.rd_orp_req).isChecked = true
                meterCalculations.setUnitValues(meterCalculations.METER_ORP_UNIT, 1)
                orpUnit = 1
            }
        }
        when (salinityUnit) {
            1 -> view.findViewById<RadioButton>(R.id.rd_salinity_req).isChecked = true
            10 -> if (isShare and !isInternal) {
                view.findViewById<RadioButton>(R.id.rd_nr_salinity).isChecked = true
            } else {
                view.findViewById<RadioButton>(R.id.rd_salinity_req).isChecked = true
                meterCalculations.setUnitValues(meterCalculations.METER_SALINITY_UNIT, 1)
                salinityUnit = 1
            }
        }
    }

    /**
     * Maps a clicked radio button id to a group and code, stores it through a fresh
     * MeterCalculations and mirrors it in the cached field. It does not rely on onCreate having
     * run. Ids not listed are ignored. The codes match those in setUnits, so a choice made here is
     * shown checked the next time setUnits runs.
     */
    fun onRDClick(v: View, application: Application) {
        meterCalculations = MeterCalculations(application)
        when (v.id) {
            R.id.rd_celsius -> {
                meterCalculations.setUnitValues(meterCalculations.METER_TEMP_UNIT, 0)
                tempUnit = 0
            }
            R.id.rd_fahrenhit -> {
                meterCalculations.setUnitValues(meterCalculations.METER_TEMP_UNIT, 1)
                tempUnit = 1
            }
            // Cases are not grouped by unit; for pressure the codes are psi 0, mmHg 1, inHg 2,
            // mbar 3, atm 4, kPa 5.
            R.id.rd_atm -> {
                meterCalculations.setUnitValues(meterCalculations.METER_PRESS_UNIT, 4)
                pressUnit = 4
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
            R.id.rd_microsiemens -> {
                meterCalculations.setUnitValues(meterCalculations.METER_EC_UNIT, 0)
                ecUnit = 0
            }
            R.id.rd_millisiemens -> {
                meterCalculations.setUnitValues(meterCalculations.METER_EC_UNIT, 1)
                ecUnit = 1
            }
            R.id.rd_mgl -> {
                meterCalculations.setUnitValues(meterCalculations.METER_DO_UNIT, 1)
                doUnit = 1
            }
            R.id.rd_mmhg -> {
                meterCalculations.setUnitValues(meterCalculations.METER_PRESS_UNIT, 1)
                pressUnit = 1
            }
            R.id.rd_mohm -> {
                meterCalculations.setUnitValues(meterCalculations.METER_RES_UNIT, 2)
                resUnit = 2
            }
            // Every rd_nr_* id stores code 10, the value that setUnits maps back to the same
            // button.
            R.id.rd_nr_do -> {
                meterCalculations.setUnitValues(meterCalculations.METER_DO_UNIT, 10)
                doUnit = 10
            }
            R.id.rd_nr_ec -> {
                meterCalculations.setUnitValues(meterCalculations.METER_EC_UNIT, 10)
                ecUnit = 10
            }
            // The rd_*_req ids for mV, ORP, pH and salinity store 1, the only named code those
            // groups have.
            R.id.rd_mv_req -> {
                meterCalculations.setUnitValues(meterCalculations.METER_MV_UNIT, 1)
                mvUnit = 1
            }
            R.id.rd_nr_mv -> {
                meterCalculations.setUnitValues(meterCalculations.METER_MV_UNIT, 10)
                mvUnit = 10
            }
            R.id.rd_nr_orp -> {
                meterCalculations.setUnitValues(meterCalculations.METER_ORP_UNIT, 10)
                orpUnit = 10
            }
            R.id.rd_orp_req -> {
                meterCalculations.setUnitValues(meterCalculations.METER_ORP_UNIT, 1)
                orpUnit = 1
            }
            R.id.rd_nr_ph -> {
                meterCalculations.setUnitValues(meterCalculations.METER_PH_UNIT, 10)
                pHUnit = 10
            }
            R.id.rd_ph_req -> {
                meterCalculations.setUnitValues(meterCalculations.METER_PH_UNIT, 1)
                pHUnit = 1
            }
            R.id.rd_nr_press -> {
                meterCalculations.setUnitValues(meterCalculations.METER_PRESS_UNIT, 10)
                pressUnit = 10
            }
            R.id.rd_nr_res -> {
                meterCalculations.setUnitValues(meterCalculations.METER_RES_UNIT, 10)
                resUnit = 10
            }
            R.id.rd_nr_temp -> {
                meterCalculations.setUnitValues(meterCalculations.METER_TEMP_UNIT, 10)
                tempUnit = 10
            }
            R.id.rd_nr_salinity -> {
                meterCalculations.setUnitValues(meterCalculations.METER_SALINITY_UNIT, 10)
                salinityUnit = 10
            }
            R.id.rd_salinity_req -> {
                meterCalculations.setUnitValues(meterCalculations.METER_SALINITY_UNIT, 1)
                salinityUnit = 1
            }
            R.id.rd_nr_sw -> {
                meterCalculations.setUnitValues(meterCalculations.METER_SW_UNIT, 10)
                swUnit = 10
            }
            R.id.rd_nr_tds -> {
                meterCalculations.setUnitValues(meterCalculations.METER_TDS_UNIT, 10)
                tdsUnit = 10
            }
            R.id.rd_ohm -> {
                meterCalculations.setUnitValues(meterCalculations.METER_RES_UNIT, 0)
                resUnit = 0
            }
            R.id.rd_ppm -> {
                meterCalculations.setUnitValues(meterCalculations.METER_TDS_UNIT, 0)
                tdsUnit = 0
            }
            R.id.rd_ppt -> {
                meterCalculations.setUnitValues(meterCalculations.METER_TDS_UNIT, 1)
                tdsUnit = 1
            }
            R.id.rd_psi -> {
                meterCalculations.setUnitValues(meterCalculations.METER_PRESS_UNIT, 0)
                pressUnit = 0
            }
            // Note the order: rd_sigma_zero stores 1 and rd_sigma_one stores 0, matching the SW
            // branch in setUnits.
            R.id.rd_sigma_zero -> {
                meterCalculations.setUnitValues(meterCalculations.METER_SW_UNIT, 1)
                swUnit = 1
            }
            R.id.rd_sigma_one_five -> {
                meterCalculations.setUnitValues(meterCalculations.METER_SW_UNIT, 2)
                swUnit = 2
            }
            R.id.rd_sigma_one -> {
                meterCalculations.setUnitValues(meterCalculations.METER_SW_UNIT, 0)
                swUnit = 0
            }
            R.id.rd_do_ppm -> {
                meterCalculations.setUnitValues(meterCalculations.METER_DO_UNIT, 0)
                doUnit = 0
            }
        }
    }

    /**
     * Implemented by the host activity; called once per OK press with the Logs whose units string
     * has just been set.
     */
    interface UnitSelectionListener {
        fun onOkClicked(logs: Logs, isShare: Boolean, isCSV: Boolean, from: Int)
    }

    companion object {
        @JvmStatic
        fun show(activity: Activity, logs: Logs, isShare: Boolean = false, isCSV: Boolean = false, from: Int) {
            // Any activity other than ManagerActivity returns without showing anything or
            // reporting it.
            if (activity is ManagerActivity) {
                val unitSelectionFragment = UnitSelectionFragment()
                val bundle = Bundle()
                // These keys must match the ones read in onCreateDialog; a missing or renamed key
                // there causes a !! failure.
                bundle.putParcelable("ARG_LOGS", logs)
                bundle.putBoolean("ARG_SHARE", isShare)
                bundle.putBoolean("ARG_CSV", isCSV)
                bundle.putInt("ARG_FROM", from)
                unitSelectionFragment.arguments = bundle
                // Added through the activity's supportFragmentManager under the tag "UNIT".
                unitSelectionFragment.show(activity.supportFragmentManager, "UNIT")
            }
        }
    }
}
