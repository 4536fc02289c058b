/*
 * Shows the rows of one meter log file in a paged list and labels each measurement column with the
 * unit from the file's comma-separated unit codes. When the fragment has arguments, onCreateView
 * reads a Logs parcel and onActivityCreated calls showDetails. Without arguments, twoPane is set
 * and showDetails must be called by someone else. showDetails resets the adapter, primes the view
 * model and requests the first page. listObserver appends each delivered page, and the scroll
 * listener requests the next one. DATA_LOADING_DONE and isPageLoading are shared by both to stop
 * repeated or pointless requests.
 */
package com.cymevel.meter

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cymevel.hannalab.GlobalData
import com.cymevel.hannalab.ManagerActivity
import com.cymevel.hannalab.R
import com.cymevel.hannalab.helper.ShareLogs
import com.cymevel.meter.adapter.MeterLogHistoryDataAdapter
import com.cymevel.meter.models.Logs
import com.cymevel.meter.models.MeterLogData
import com.cymevel.meter.viewmodels.MeterLogsViewModel
import java.text.SimpleDateFormat

/**
 * A simple [Fragment] subclass.
 * Use the [MeterLogsDetailsFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class MeterLogsDetailsFragment : Fragment() {

    /**
     * Holds the id whose pages the scroll listener requests. It stays "0" until arguments are read
     * in onCreateView or showDetails runs.
     */
    private var fileID = "0"

    private lateinit var meterLogDataAdapter: MeterLogHistoryDataAdapter
    private lateinit var meterLogsViewModel: MeterLogsViewModel
    /**
     * Holds the comma-split form of enabledParams, set only in onCreateView. For example "PH,TEMP"
     * gives ["PH","TEMP"], and an empty string gives the one-element list [""].
     */
    var enableParams: List<String> = emptyList()
    /**
     * Assigned only when arguments are present. onActivityCreated reads it only when twoPane is
     * false, which is exactly that case, so it is set before use.
     */
    private lateinit var logs: Logs
    /**
     * Created in onCreateView and used by showDetails and both observers, so none of them may run
     * before the view is created.
     */
    private lateinit var pDialog: Dialog
    /**
     * Built in onCreateView but attached to the view model only in showDetails, so no page is
     * delivered here before showDetails runs.
     */
    private lateinit var listObserver: Observer<List<MeterLogData>>

    /**
     * Set to true by an empty delivery, which stops the scroll listener from asking for more. Only
     * a later non-empty delivery sets it back to false.
     */
    private var DATA_LOADING_DONE = false
    /**
     * Gives the number of rows the scroll listener treats as one page when it logs the requested
     * range.
     */
    private val PAGE_LENGTH = 100
    /**
     * Set to true just before each getDataByFileID call and cleared by the next list delivery.
     * This keeps scroll events from sending a second request while one is pending.
     */
    private var isPageLoading = false
    /**
     * Holds the raw comma-separated parameter names from the Logs parcel, kept as a string.
     */
    private var enabledParams = "0"

    /**
     * Accumulates every delivered row in arrival order. The adapter receives this whole list
     * together with the index where the new rows begin.
     */
    var data: MutableList<MeterLogData> = mutableListOf()
    private lateinit var viewManager:RecyclerView.LayoutManager
    private lateinit var rootView: View
    /**
     * Set to true when the fragment has no arguments. In that case onActivityCreated does not load
     * anything by itself.
     */
    private var twoPane = false

    companion object {
        private const val TAG = "MeterLogsDetailsFragment"

        /**
         * Use this factory method to create a new instance of
         * this fragment.
         *
         * @return A new instance of fragment MeterLogsDetailsFragment.
         */
        @JvmStatic
        fun newInstance() =
            MeterLogsDetailsFragment()
    }

    /**
     * Gets a view model scoped to this fragment before any view exists, so showDetails and the
     * scroll listener can use it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        meterLogsViewModel = ViewModelProviders.of(this).get(MeterLogsViewModel::class.java)
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Kept as a field because the scroll listener casts it back to LinearLayoutManager to find
        // the last visible position.
        viewManager= LinearLayoutManager(context)
        rootView =inflater.inflate(R.layout.fragment_meterlogdetails, container, false)
        // Gives bt_meter_table a fixed background and a black tint, then disables it and makes it
        // non-clickable, so touches on it do nothing here.
        rootView.findViewById<ImageView>(R.id.bt_meter_table).setBackgroundResource(R.color.glp_basic_color)
        rootView.findViewById<ImageView>(R.id.bt_meter_table).setColorFilter(ContextCompat.getColor(activity as AppCompatActivity, android.R.color.black))
        rootView.findViewById<ImageView>(R.id.bt_meter_table).isEnabled=false
        rootView.findViewById<ImageView>(R.id.bt_meter_table).isClickable=false
        // Fixes the tv_sigmat height from a dimension resource. The pixel float is truncated to an
        // Int.
        rootView.findViewById<TextView>(R.id.tv_sigmat).height=resources.getDimension(R.dimen.logheader_height).toInt()

        // Throws if the fragment is not attached to a context when the view is created.
        meterLogDataAdapter = MeterLogHistoryDataAdapter(context!!)

        rootView.findViewById<RecyclerView>(R.id.recv_meterLogsData).apply {

            setHasFixedSize(true)
            layoutManager = viewManager
            adapter = meterLogDataAdapter

        }


        // Picks the bt_slide icon from GlobalData.isExpanded as it stands at view creation.
        // Nothing in this file updates the icon afterwards.
        if(!GlobalData.isExpanded){
            rootView.findViewById<ImageView>(R.id.bt_slide).setImageResource(R.drawable.ic_action_expand)
        }else{
            rootView.findViewById<ImageView>(R.id.bt_slide).setImageResource(R.drawable.ic_action_collapse)
        }


        //progress dialog
        pDialog = Dialog(context!!)
        // A non-cancelable dialog cannot be closed by the user. It closes only through the dismiss
        // calls in the observers.
        pDialog.setCancelable(false)
        pDialog.setContentView(R.layout.progress_dialog)
        // Starts with empty text. The share observer later sets the text to "Creating File..." for
        // share progress.
        pDialog.findViewById<TextView>(R.id.dialog_text).setText("")
        pDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)


        println("MeterLogsDetailsFragment.onCreateView fileID  = $fileID")

        // Arguments mean this fragment shows one file on its own. The Logs parcel under "logs" is
        // required, and the !! throws if it is missing.
        if (arguments != null) {
            logs = arguments!!.getParcelable("logs")!!
            println("MeterLogsDetailsFragment.onCreateView logs.isLotFile ${logs.isLotFile}")
            fileID=logs.fileID.toString()
            enabledParams=logs.enabledParams
            // Splits on commas exactly, so spaces stay in the entries. For example "PH, TEMP"
            // gives " TEMP", which will not match a parameter name later.
            enableParams=enabledParams.split(",")
            rootView.findViewById<TextView>(R.id.txt_filename).text=logs.logNo
            // Marks the file name view as selected, which a TextView needs to scroll a marquee if
            // its layout enables one.
            rootView.findViewById<TextView>(R.id.txt_filename).setSelected(true)
            twoPane=false
        } else {
            twoPane=true
        }

        // Each non-empty delivery is appended to data, and the adapter is then either filled (when
        // it has no rows) or told of the rows just appended. An empty delivery means no more
        // rows for this file and only closes the progress dialog. A null list throws.
        listObserver = object : Observer<List<MeterLogData>> {
            // Receives each page of rows from meterLogs2 once showDetails has attached this
            // observer.
            override fun onChanged(it: List<MeterLogData>?) {
                // Cleared first so the next scroll can request again, whatever the page contained.
                isPageLoading = false
                // A null list throws here. An empty list ends paging for this file.
                if (it!!.isEmpty()) {
                    DATA_LOADING_DONE = true
                    pDialog.dismiss()
                } else {
                    data.addAll(it)
                    // A first page of 100 rows finds the adapter empty and fills it with data. A
                    // second page of 40 rows makes data 140 long, so insertMoreItem gets start
                    // index 140 - 40 = 100.
                    if (meterLogDataAdapter.getItemCount() == 0) {
                        meterLogDataAdapter.addItem(data)
                    } else {
                        meterLogDataAdapter.insertMoreItem(
                            data,
                            data.size - it.size
                        )
                    }
                    // A non-empty page means more rows may follow, so further scroll requests are
                    // allowed again.
                    DATA_LOADING_DONE = false
                    pDialog.dismiss()
                }
            }
        }


        (activity as ManagerActivity).meterShareViewModel.isShareLoading.observe(this,
            object : Observer<Boolean> {
                // True shows the progress dialog with share text, false dismisses it, and null
                // throws on the !!. The observer is tied to the fragment's own lifecycle, not to
                // the view's.
                override fun onChanged(shareLoading: Boolean?) {

                    if (shareLoading!!) {
                        pDialog.findViewById<TextView>(R.id.dialog_text).setText("Creating File...")
                        pDialog.show()
                    } else {
                        pDialog.dismiss()
                    }

                }
            })


        rootView.findViewById<RecyclerView>(R.id.recv_meterLogsData).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Fires when the last adapter row is visible, no page is pending and rows remain,
                // and asks for the page that starts right after the rows already shown.
                if((viewManager as LinearLayoutManager).findLastVisibleItemPosition() == viewManager.itemCount - 1 && !DATA_LOADING_DONE && !isPageLoading){
                    // Logs the requested range: it starts at the current row count and ends
                    // PAGE_LENGTH rows later.
                    println("MeterLogsDetailsFragment.onScrolled onScrolled startRange = ${meterLogDataAdapter.getItemCount()}")
                    println("MeterLogsDetailsFragment.onScrolled onScrolled endRange = ${meterLogDataAdapter.getItemCount()+PAGE_LENGTH}")
                    // Both branches set the offset to the current row count. For example 100 rows
                    // give offset 100 and 250 rows give offset 250, so the next page starts just
                    // after the last shown row.
                    if(meterLogDataAdapter.getItemCount()==PAGE_LENGTH){
                        meterLogsViewModel.setOffset(PAGE_LENGTH)
                    }else{
                        meterLogsViewModel.setOffset(meterLogDataAdapter.getItemCount())
                    }
                    // Set before the request so the many onScrolled calls that follow during the
                    // same fling do not issue duplicates.
                    isPageLoading = true
                    // Uses the fileID field, so the file must have been chosen earlier by the
                    // arguments or by showDetails.
                    meterLogsViewModel.getDataByFileID(fileID)
                }
            }
        })

        return rootView
    }



    /**
     * Passes the log and the share flag to UnitSelectionFragment.show, along with fixed false and
     * 0 arguments. It throws if the fragment has no activity.
     */
    public fun downloadFileData(logs: Logs, isShare: Boolean=false) {
        UnitSelectionFragment.show(activity!!,logs,isShare,false,0)
    }


    /**
     * Builds a share dialog. The formatter joins the app date format and time format with one
     * space.
     */
    private fun shareLogDetail() {
        val formatter1 = SimpleDateFormat(GlobalData.APP_DATE_FORMAT+" "+GlobalData.APP_TIME_FORMAT)
        val shareLogs= ShareLogs(activity,formatter1,getString(R.string.seperator),0)
        val loghistorydialog = AlertDialog.Builder(activity).setTitle(R.string.share_logs)
            .setPositiveButton(R.string.btn_share, null).create()
        val logInflater = activity!!.layoutInflater
        val addView = logInflater.inflate(R.layout.share_meter_log_history, null)
        val logradioBtPdf = addView.findViewById<View>(R.id.rbt_meterLog_pdf) as RadioButton
        val rbt_meterShare_hti = addView.findViewById<View>(R.id.rbt_meterShare_hti) as RadioButton

        loghistorydialog.setView(addView)
        // The dialog is shown before getButton is called, because an AlertDialog's buttons are
        // only available once it has been shown.
        loghistorydialog.show()

        // The positive button gets its own listener after show, replacing the null one from the
        // builder. Clicking it shows a toast and closes the dialog.
        val logneutral = loghistorydialog.getButton(DialogInterface.BUTTON_POSITIVE)
        logneutral.setOnClickListener(View.OnClickListener {
            Toast.makeText(activity,"Work in progress", Toast.LENGTH_LONG).show()
            loghistorydialog.dismiss()
        })

        val lognegative = loghistorydialog.getButton(DialogInterface.BUTTON_NEGATIVE)
        lognegative.setOnClickListener(View.OnClickListener {
            loghistorydialog.dismiss()
        })


    }

    /**
     * Runs after onCreateView, so rootView, pDialog and listObserver already exist when
     * showDetails is called for a single file.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if(!twoPane){
            showDetails(logs)
        }
    }


    /**
     * Loads a file from scratch: it shows progress, resets the adapter, sets offset 0 and requests
     * the first page. Observing before requesting lets listObserver receive that page. Calling it
     * again with this same fragment re-adds the same observer, which LiveData accepts. It needs
     * onCreateView to have run, because it uses rootView and pDialog.
     */
    public fun showDetails(logs: Logs){
        pDialog.show()
        rootView.findViewById<TextView>(R.id.txt_filename).text=logs.logNo
        rootView.findViewById<TextView>(R.id.txt_filename).setSelected(true)
        meterLogsViewModel.meterLogs2.observe(this, listObserver)

        // Clears the adapter so the first delivery counts as empty and goes through addItem rather
        // than insertMoreItem.
        meterLogDataAdapter?.clearAdapter()
        meterLogDataAdapter?.getEnabledParams(logs.enabledParams.split(","))
        meterLogDataAdapter?.getLogs(logs)
        // Offset 0 makes the first request start at the top of the file.
        meterLogsViewModel.setOffset(0)
        meterLogsViewModel.setEnabledParams(logs.enabledParams.split(","))
        meterLogsViewModel.setLogs(logs)
        // Blocks scroll-triggered requests until this first page arrives.
        isPageLoading = true
        meterLogsViewModel.getDataByFileID(logs.fileID.toString())
        // Stored so that later scroll requests fetch pages of this same file.
        fileID=logs.fileID.toString()

        // Visibility needs the same comma-split parameter names that the adapter and view model
        // received above.
        manageViewVisibility(logs.enabledParams.split(","),logs)
        println("MeterLogsDetailsFragment.showDetails logs.units" + logs.units)
        // Its used to provide Units
        provideUnitText(logs.units)

    }

    /**
     * Reads integer codes by position from the comma-separated units string and writes a unit
     * label into each column view. Positions are 0 temperature, 1 conductivity, 2 TDS, 3
     * resistivity, 4 tv_sigmat, 5 tv_do_ppm, 6 pressure and 11 absolute conductivity. A code with
     * no branch leaves that label as it was. A non-numeric entry throws NumberFormatException, and
     * fewer than 12 entries throws an index error. It uses view!!, so the fragment's view must
     * exist.
     */
    private fun provideUnitText(units: String) {

        // The same split is used by manageViewVisibility, so both read the same positions. For
        // example "0,1,..." gives temperature code 0 and conductivity code 1.
        val unitsList = units.split(",")

        // Code 0 gives the Celsius string, 1 the Fahrenheit string and 2 the literal "K".
        when (unitsList[0].toInt()) {

            0 -> {
                view!!.findViewById<TextView>(R.id.tv_temp).apply {
                    text = getString(R.string.celcius)
                }
            }

            1 -> {
                view!!.findViewById<TextView>(R.id.tv_temp).apply {
                    text = getString(R.string.faheranhit)
                }
            }

            2 -> {
                view!!.findViewById<TextView>(R.id.tv_temp).apply {
                    text = "K"
                }
            }
        }

        // Code 0 gives the microsiemens string and 1 the millisiemens string.
        when (unitsList[1].toInt()) {

            0 -> {
                view!!.findViewById<TextView>(R.id.tv_ec).apply {
                    text = getString(R.string.microsiemens)
                }
            }

            1 -> {
                view!!.findViewById<TextView>(R.id.tv_ec).apply {
                    text = getString(R.string.millisiemens)
                }
            }
        }

        // Index 11 is handled before index 2. Each block writes a different view, so the order of
        // these blocks does not change the result.
        when (unitsList[11].toInt()) {

            0 -> {
                view!!.findViewById<TextView>(R.id.tv_abs_ec).apply {
                    text = getString(R.string.abs_microsiemens)
                }
            }

            1 -> {
                view!!.findViewById<TextView>(R.id.tv_abs_ec).apply {
                    text = getString(R.string.abs_millisiemens)
                }
            }
        }

        // Each branch appends "TDS" to the unit string. For example code 2 gives the mgl string
        // followed by "TDS".
        when (unitsList[2].toInt()) {

            0 -> {
                view!!.findViewById<TextView>(R.id.tv_tds).apply {
                    text = getString(R.string.ppm) + "TDS"
                }
            }

            1 -> {
                view!!.findViewById<TextView>(R.id.tv_tds).apply {
                    text = getString(R.string.ppt) + "TDS"
                }
            }
            2 -> {
                view!!.findViewById<TextView>(R.id.tv_tds).apply {
                    text = getString(R.string.mgl) + "TDS"
                }
            }
            3 -> {
                view!!.findViewById<TextView>(R.id.tv_tds).apply {
                    text = getString(R.string.gl) + "TDS"
                }
            }
        }

        // The branches are written in the order 0, 2, 1. when matches by value, so code 1 still
        // gives the kohm string.
        when (unitsList[3].toInt()) {

            0 -> {
                view!!.findViewById<TextView>(R.id.tv_resistivity).apply {
                    text = getString(R.string.ohm)
                }
            }

            2 -> {
                view!!.findViewById<TextView>(R.id.tv_resistivity).apply {
                    text = getString(R.string.mohm)
                }
            }
            1 -> {
                view!!.findViewById<TextView>(R.id.tv_resistivity).apply {
                    text = getString(R.string.kohm)
                }
            }
        }

        // Builds a Greek sigma with an HTML subscript. Code 0 uses a tau subscript, code 1 a small
        // "0" and code 2 a small "15".
        when (unitsList[4].toInt()) {

            0 -> {
                view!!.findViewById<TextView>(R.id.tv_sigmat).apply {
                    text = Html.fromHtml("<html>"+ "\u03C3"+"<sub>"+"\u03C4"+"</sub></html>")
                }
            }

            1 -> {
                view!!.findViewById<TextView>(R.id.tv_sigmat).apply {
                    text = Html.fromHtml("<html>"+ "\u03C3"+"<sub><small>0</small></sub></html>")
                }
            }
            2 -> {
                view!!.findViewById<TextView>(R.id.tv_sigmat).apply {
                    text = Html.fromHtml("<html>"+ "\u03C3"+"<sub><small>15</small></sub></html>")
                }
            }


        }

        // Code 0 appends "DO" to the ppm string and code 1 appends it to the mgl string.
        when (unitsList[5].toInt()) {

            0 -> {
                view!!.findViewById<TextView>(R.id.tv_do_ppm).apply {
                    text = getString(R.string.ppm) + "DO"
                }
            }

            1 -> {
                view!!.findViewById<TextView>(R.id.tv_do_ppm).apply {
                    text = getString(R.string.mgl) + "DO"
                }
            }
        }

        // Codes 0 to 5 select psi, mmhg, inhg, mbar, atm and kpa. The branch order does not
        // matter, since each constant is distinct.
        when (unitsList[6].toInt()) {

            0 -> {
                view!!.findViewById<TextView>(R.id.tv_press).apply {
                    text = getString(R.string.psi)
                }
            }

            3 -> {
                view!!.findViewById<TextView>(R.id.tv_press).apply {
                    text = getString(R.string.mbar)
                }
            }
            1 -> {
                view!!.findViewById<TextView>(R.id.tv_press).apply {
                    text = getString(R.string.mmhg)
                }
            }
            2 -> {
                view!!.findViewById<TextView>(R.id.tv_press).apply {
                    text = getString(R.string.inhg)
                }
            }

            4 -> {
                view!!.findViewById<TextView>(R.id.tv_press).apply {
                    text = getString(R.string.atm)
                }
            }

            5 -> {
                view!!.findViewById<TextView>(R.id.tv_press).apply {
                    text = getString(R.string.kpa)
                }
            }
        }

    }


    /**
     * A lot file hides every metadata view and shows a measurement column only when its parameter
     * name is listed and its unit code is not 10. Any other file shows every metadata view and
     * decides each column by unit code alone. Either branch reads unit positions up to 12, so the
     * units string needs at least 13 entries.
     */
    private fun manageViewVisibility(enabledParams: List<String>,logs: Logs) {

        if(logs.isLotFile){
            rootView.findViewById<TextView>(R.id.tv_metet_id).visibility=View.GONE
            rootView.findViewById<TextView>(R.id.tv_probe_type).visibility=View.GONE
            rootView.findViewById<TextView>(R.id.tv_probe_sn).visibility=View.GONE
            rootView.findViewById<TextView>(R.id.tv_probe_id).visibility=View.GONE
            rootView.findViewById<TextView>(R.id.tv_probe_fw).visibility=View.GONE
            rootView.findViewById<TextView>(R.id.tv_cap_model).visibility=View.GONE
            rootView.findViewById<TextView>(R.id.tv_cap_sn).visibility=View.GONE
            rootView.findViewById<TextView>(R.id.tv_cap_start_date).visibility=View.GONE
            rootView.findViewById<TextView>(R.id.tv_ec_ref_temp).visibility=View.GONE
            rootView.findViewById<TextView>(R.id.tv_ec_temp_coefficient).visibility=View.GONE
            rootView.findViewById<TextView>(R.id.tv_tds_factor).visibility=View.GONE
            rootView.findViewById<TextView>(R.id.tv_glp_ph).visibility=View.GONE
            rootView.findViewById<TextView>(R.id.tv_glp_orp).visibility=View.GONE
            rootView.findViewById<TextView>(R.id.tv_glp_do).visibility=View.GONE
            rootView.findViewById<TextView>(R.id.tv_glp_ec).visibility=View.GONE
            rootView.findViewById<TextView>(R.id.tv_glp_temp).visibility=View.GONE
            rootView.findViewById<TextView>(R.id.tv_glp_press).visibility=View.GONE



            // Positions used only here are 7 pH, 8 mV, 9 ORP, 10 salinity and 12 DO saturation.
            // The others match provideUnitText.
            val unitsList = logs.units.split(",")

            // The or here is Kotlin's non-short-circuit boolean function, so the unit entry is
            // parsed even when the name is absent. A bad entry therefore throws in every case.
            // Names must equal the enum constant names exactly, so " PH" would hide the column.
            if (!enabledParams.contains(BLEConnectionManager.PARAMS.PH.name) or (unitsList[7].toInt() == 10)) {
                rootView.findViewById<TextView>(R.id.tv_ph).visibility=View.GONE
            }else{
                rootView.findViewById<TextView>(R.id.tv_ph).visibility=View.VISIBLE
            }

            if (!enabledParams.contains(BLEConnectionManager.PARAMS.MV.name) or (unitsList[8].toInt() == 10)) {
                rootView.findViewById<TextView>(R.id.tv_mv_ph).visibility=View.GONE
            }else{
                rootView.findViewById<TextView>(R.id.tv_mv_ph).visibility=View.VISIBLE
            }

            if (!enabledParams.contains(BLEConnectionManager.PARAMS.ORP.name) or (unitsList[9].toInt() == 10)) {
                rootView.findViewById<TextView>(R.id.tv_orp).visibility=View.GONE
            }else{
                rootView.findViewById<TextView>(R.id.tv_orp).visibility=View.VISIBLE
            }



            // DO saturation uses position 12, while tv_do_ppm below uses position 5, the same code
            // provideUnitText uses for its DO label.
            if (!enabledParams.contains(BLEConnectionManager.PARAMS.DO_SATURATION.name) or (unitsList[12].toInt() == 10)) {
                rootView.findViewById<TextView>(R.id.tv_do).visibility=View.GONE
            }else{
                rootView.findViewById<TextView>(R.id.tv_do).visibility=View.VISIBLE
            }


            if (!enabledParams.contains(BLEConnectionManager.PARAMS.DO_CONCENRATION.name) or (unitsList[5].toInt() == 10)) {
                rootView.findViewById<TextView>(R.id.tv_do_ppm).visibility=View.GONE
            }else{
                rootView.findViewById<TextView>(R.id.tv_do_ppm).visibility=View.VISIBLE
            }


            if (!enabledParams.contains(BLEConnectionManager.PARAMS.CONDUCTIVITY.name) or (unitsList[1].toInt() == 10)) {
                rootView.findViewById<TextView>(R.id.tv_ec).visibility=View.GONE
            }else{
                rootView.findViewById<TextView>(R.id.tv_ec).visibility=View.VISIBLE
            }

            // Absolute conductivity follows position 11, separate from plain conductivity at
            // position 1.
            if (!enabledParams.contains(BLEConnectionManager.PARAMS.ACTUAL_CONDUCTIVITY.name) or (unitsList[11].toInt() == 10)) {
                rootView.findViewById<TextView>(R.id.tv_abs_ec).visibility=View.GONE
            }else{
                rootView.findViewById<TextView>(R.id.tv_abs_ec).visibility=View.VISIBLE
            }

            if (!enabledParams.contains(BLEConnectionManager.PARAMS.RESISTIVITY.name) or (unitsList[3].toInt() == 10)) {
                rootView.findViewById<TextView>(R.id.tv_resistivity).visibility=View.GONE
            }else{
                rootView.findViewById<TextView>(R.id.tv_resistivity).visibility=View.VISIBLE
            }

            if (!enabledParams.contains(BLEConnectionManager.PARAMS.TDS.name) or (unitsList[2].toInt() == 10)) {
                rootView.findViewById<TextView>(R.id.tv_tds).visibility=View.GONE
            }else{
                rootView.findViewById<TextView>(R.id.tv_tds).visibility=View.VISIBLE
            }

            if (!enabledParams.contains(BLEConnectionManager.PARAMS.SALINITY.name) or (unitsList[10].toInt() == 10)) {
                rootView.findViewById<TextView>(R.id.tv_salinity).visibility=View.GONE
            }else{
                rootView.findViewById<TextView>(R.id.tv_salinity).visibility=View.VISIBLE
            }

            // The tv_sigmat column is keyed to the SEAWATER parameter name and to unit position 4.
            if (!enabledParams.contains(BLEConnectionManager.PARAMS.SEAWATER.name) or (unitsList[4].toInt() == 10)) {
                rootView.findViewById<TextView>(R.id.tv_sigmat).visibility=View.GONE
            }else{
                rootView.findViewById<TextView>(R.id.tv_sigmat).visibility=View.VISIBLE
            }

            if (!enabledParams.contains(BLEConnectionManager.PARAMS.TEMP.name) or (unitsList[0].toInt() == 10)) {
                rootView.findViewById<TextView>(R.id.tv_temp).visibility=View.GONE
            }else{
                rootView.findViewById<TextView>(R.id.tv_temp).visibility=View.VISIBLE
            }

            if (!enabledParams.contains(BLEConnectionManager.PARAMS.ATM_PRESSURE.name) or (unitsList[6].toInt() == 10)) {
                rootView.findViewById<TextView>(R.id.tv_press).visibility=View.GONE
            }else{
                rootView.findViewById<TextView>(R.id.tv_press).visibility=View.VISIBLE
            }



        }else{
            // For files that are not lot files, every metadata view is made visible, in contrast
            // to the branch above, which hides them.
            rootView.findViewById<TextView>(R.id.tv_metet_id).visibility=View.VISIBLE
            rootView.findViewById<TextView>(R.id.tv_probe_type).visibility=View.VISIBLE
            rootView.findViewById<TextView>(R.id.tv_probe_id).visibility=View.VISIBLE
            rootView.findViewById<TextView>(R.id.tv_probe_sn).visibility=View.VISIBLE
            rootView.findViewById<TextView>(R.id.tv_probe_fw).visibility=View.VISIBLE
            rootView.findViewById<TextView>(R.id.tv_cap_model).visibility=View.VISIBLE
            rootView.findViewById<TextView>(R.id.tv_cap_sn).visibility=View.VISIBLE
            rootView.findViewById<TextView>(R.id.tv_cap_start_date).visibility=View.VISIBLE
            rootView.findViewById<TextView>(R.id.tv_ec_ref_temp).visibility=View.VISIBLE
            rootView.findViewById<TextView>(R.id.tv_ec_temp_coefficient).visibility=View.VISIBLE
            rootView.findViewById<TextView>(R.id.tv_tds_factor).visibility=View.VISIBLE
            rootView.findViewById<TextView>(R.id.tv_glp_ph).visibility=View.VISIBLE
            rootView.findViewById<TextView>(R.id.tv_glp_orp).visibility=View.VISIBLE
            rootView.findViewById<TextView>(R.id.tv_glp_do).visibility=View.VISIBLE
            rootView.findViewById<TextView>(R.id.tv_glp_ec).visibility=View.VISIBLE
            rootView.findViewById<TextView>(R.id.tv_glp_temp).visibility=View.VISIBLE
            rootView.findViewById<TextView>(R.id.tv_glp_press).visibility=View.VISIBLE



            // Unit code 10 is the only value that hides a column in this branch. Any other integer
            // shows it, and a non-integer throws.
            val unitsList = logs.units.split(",")

            // The positions and views here match the lot-file branch, with only the parameter-name
            // check removed.
            if (unitsList[7].toInt() == 10) {
                rootView.findViewById<TextView>(R.id.tv_ph).visibility=View.GONE
            }else{
                rootView.findViewById<TextView>(R.id.tv_ph).visibility=View.VISIBLE
            }

            if ((unitsList[8].toInt() == 10)) {
                rootView.findViewById<TextView>(R.id.tv_mv_ph).visibility=View.GONE
            }else{
                rootView.findViewById<TextView>(R.id.tv_mv_ph).visibility=View.VISIBLE
            }

            if ((unitsList[9].toInt() == 10)) {
                rootView.findViewById<TextView>(R.id.tv_orp).visibility=View.GONE
            }else{
                rootView.findViewById<TextView>(R.id.tv_orp).visibility=View.VISIBLE
            }

            if ((unitsList[12].toInt() == 10)) {
                rootView.findViewById<TextView>(R.id.tv_do).visibility=View.GONE
            }else{
                rootView.findViewById<TextView>(R.id.tv_do).visibility=View.VISIBLE
            }

            if ((unitsList[5].toInt() == 10)) {
                rootView.findViewById<TextView>(R.id.tv_do_ppm).visibility=View.GONE
            }else{
                rootView.findViewById<TextView>(R.id.tv_do_ppm).visibility=View.VISIBLE
            }

            if ((unitsList[1].toInt() == 10)) {
                rootView.findViewById<TextView>(R.id.tv_ec).visibility=View.GONE
            }else{
                rootView.findViewById<TextView>(R.id.tv_ec).visibility=View.VISIBLE
            }

            if ((unitsList[11].toInt() == 10)) {
                rootView.findViewById<TextView>(R.id.tv_abs_ec).visibility=View.GONE
            }else{
                rootView.findViewById<TextView>(R.id.tv_abs_ec).visibility=View.VISIBLE
            }

            if ((unitsList[3].toInt() == 10)) {
                rootView.findViewById<TextView>(R.id.tv_resistivity).visibility=View.GONE
            }else{
                rootView.findViewById<TextView>(R.id.tv_resistivity).visibility=View.VISIBLE
            }

            if ((unitsList[2].toInt() == 10)) {
                rootView.findViewById<TextView>(R.id.tv_tds).visibility=View.GONE
            }else{
                rootView.findViewById<TextView>(R.id.tv_tds).visibility=View.VISIBLE
            }

            if ((unitsList[10].toInt() == 10)) {
                rootView.findViewById<TextView>(R.id.tv_salinity).visibility=View.GONE
            }else{
                rootView.findViewById<TextView>(R.id.tv_salinity).visibility=View.VISIBLE
            }

            if ((unitsList[4].toInt() == 10)) {
                rootView.findViewById<TextView>(R.id.tv_sigmat).visibility=View.GONE
            }else{
                rootView.findViewById<TextView>(R.id.tv_sigmat).visibility=View.VISIBLE
            }

            if ((unitsList[0].toInt() == 10)) {
                rootView.findViewById<TextView>(R.id.tv_temp).visibility=View.GONE
            }else{
                rootView.findViewById<TextView>(R.id.tv_temp).visibility=View.VISIBLE
            }

            if ((unitsList[6].toInt() == 10)) {
                rootView.findViewById<TextView>(R.id.tv_press).visibility=View.GONE
            }else{
                rootView.findViewById<TextView>(R.id.tv_press).visibility=View.VISIBLE
            }

        }


    }


}
