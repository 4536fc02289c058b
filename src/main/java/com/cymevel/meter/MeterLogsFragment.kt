/*
 * Lists a meter's saved logs in a RecyclerView, lets the user filter them by meter, and lets them
 * select logs to share or delete. The ViewModel's log queries reach the list through one observer,
 * which rebuilds `data` with a header row before each meter's logs and refills `meterList` for the
 * filter dialog. The saved filter in shared preferences decides which query is observed, and
 * `showLogs` keeps only one query attached at a time. Edit mode shows the share and delete
 * controls, and checked items in the adapter define what those actions act on.
 */
package com.cymevel.meter

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cymevel.hannalab.ManagerActivity
import com.cymevel.hannalab.R
import com.cymevel.meter.adapter.MeterLogHistoryAdapter
import com.cymevel.meter.models.Logs
import com.cymevel.meter.viewmodels.MeterLogsViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Acts as the click listener for its own filter, edit, delete and share buttons, so `onClick`
 * dispatches on the view id.
 */
class MeterLogsFragment : Fragment(), View.OnClickListener {

    /**
     * Read once in `onCreate` from a resource flag; it gates the side-by-side layout in
     * `onCreateView` and `onConfigurationChanged`.
     */
    private var isTablet: Boolean = false
    private lateinit var meterLogsViewModel: MeterLogsViewModel
    /**
     * Share and delete both read and write this timestamp, so a tap on either within 2000 ms of
     * the other is also ignored.
     */
    private var lastTimeClicked = 0L
    /**
     * Toggled by the edit button and flipped back by share, delete and `shareCompleted`;
     * `editMeterLogsData` is what actually shows or hides the controls.
     */
    private var isLogsEdit = false
    private var logListObserver: Observer<List<Logs>>? = null

    private lateinit var viewManager: RecyclerView.LayoutManager

    private lateinit var meterLogAdapter: MeterLogHistoryAdapter

    private lateinit var rootView: View

    /**
     * Progress dialog that `isShareLoading` shows while a share file is being built.
     */
    private lateinit var pDialog: Dialog

    /**
     * Filter choices for the dialog: "All Meters" first, then one "name,id" string per meter. It
     * is rebuilt only while the "All Meters" query is shown.
     */
    var meterList: ArrayList<String> = ArrayList()
    /**
     * Rows handed to the adapter, with header entries mixed in; the same list is cleared and
     * refilled on every query result.
     */
    var data: MutableList<Logs> = ArrayList()
    var filterdata:MutableList<Logs> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Scoped to this fragment, so the ViewModel and its LiveData survive a view rebuild but
        // not the fragment itself.
        meterLogsViewModel = ViewModelProviders.of(this).get(MeterLogsViewModel::class.java)

        isTablet = context!!.resources.getBoolean(R.bool.isTablet)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewManager = LinearLayoutManager(context)
        rootView = inflater.inflate(R.layout.fragment_meterlogs, container, false)

        // Not cancelable, so it closes only when `isShareLoading` turns false.
        pDialog = Dialog(context!!)
        pDialog.setCancelable(false)
        pDialog.setContentView(R.layout.progress_dialog)
        pDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        // Tablets in landscape lay the list and the details container out horizontally;
        // `onConfigurationChanged` handles later rotations.
        if (isTablet) {
            if (resources.configuration.orientation ==
                Configuration.ORIENTATION_LANDSCAPE
            ) {
                val layout_container =
                    rootView.findViewById<LinearLayout>(R.id.layout_loghistory)
                layout_container.orientation = LinearLayout.HORIZONTAL
            }

            MeterLogsDetailsFragment.newInstance()
        }

        val recvMeterLog = rootView.findViewById<RecyclerView>(R.id.recv_meterLogs)
        meterLogAdapter = MeterLogHistoryAdapter(context!!)
        recvMeterLog.apply {
            // The adapter changes its contents but not its size within the layout, so fixed size
            // lets RecyclerView skip relayout on updates.
            setHasFixedSize(true)
            layoutManager = viewManager
            adapter = meterLogAdapter
        }
        rootView.findViewById<Button>(R.id.btnFilterHistory).setOnClickListener(this)
        rootView.findViewById<Button>(R.id.btnEditMeterLogs).setOnClickListener(this)
        rootView.findViewById<ImageButton>(R.id.btnDeleteLog).setOnClickListener(this)
        rootView.findViewById<Button>(R.id.btnShareLogs).setOnClickListener(this)

        rootView.findViewById<Button>(R.id.btnShareLogs).visibility = View.VISIBLE


        // Get All Logs Initially
        writeSelectedSensorPreferences("All Meters")

        // Use the ViewModel
        allLogListObserver = object : Observer<List<Logs>> {
            // Runs for whichever query `showLogs` attached. The saved filter, read again here,
            // decides whether to group by meter or show one meter.
            override fun onChanged(logs: List<Logs>?) {
                logs?.let { dataList ->
                    println("MeterLogsFragment.onCreateView METER ID WISE log $logs")
                    // Cleared before any branch, so an empty result also empties the adapter at
                    // `addItem` below.
                    data.clear()

                    if (dataList.size > 0) {

                        meterLogsViewModel.isEmptyFileList.value = false
                        // Only the unfiltered result holds every meter, so only this branch
                        // rebuilds the filter choices.
                        if (readSelectedSensorPreferences()=="All Meters")
                        {

                            meterList.clear()
                            // Starts as a single space so the first log always opens a group,
                            // unless a meter id is itself " ".
                            var meter = " "
                            meterList.add("All Meters")
                            for(i in dataList)
                            {

                                println("MeterLogsFragment.onCreateView METER ID WISE log ${i.fileID}")

                                // Groups runs of consecutive logs by meter id. For ids A, A, B the
                                // rows become header A, log, log, header B, log, and `meterList`
                                // gains "nameA,A" and "nameB,B".
                                if(i.meterid!=meter)
                                {
                                    // Header row: a `Logs` built from empty and zero values plus
                                    // only the meter name, for the adapter to show above that
                                    // meter's logs.
                                    data.add(
                                        Logs(
                                            "",
                                            "",
                                            "",
                                            0,
                                            "",
                                            true,
                                            "",
                                            0,
                                            false,
                                            "",
                                            "",
                                            "",
                                            "",
                                            false,
                                            0L,
                                            "",
                                            i.metername,
                                            0
                                        )
                                    )
                                    meterList.add(i.metername+ "," +i.meterid)
                                }
                                meter = i.meterid.toString()
                                data.add(i)

                            }
                        }
                        else{
                            // A filtered query holds one meter's logs, so a single header named
                            // after the first log covers them all.
                            var meter_name = dataList[0].metername
                            data.add(
                                Logs(
                                    "",
                                    "",
                                    "",
                                    0,
                                    "",
                                    true,
                                    "",
                                    0,
                                    false,
                                    "",
                                    "",
                                    "",
                                    "",
                                    false,
                                    0L,
                                    "",
                                    meter_name,
                                    0
                                )
                            )

                            println("Meter Model ${meterLogsViewModel.getSavedLogsFilter(meter_name).value}")
                            for(i in dataList)
                            {
                                println("METER ID WISE log${i.fileID}")
                                data.add(i)
                            }

                        }
                    }
                    else{
                        // If the chosen meter has no logs left, the filter falls back to "All
                        // Meters" and the full query is attached. Its result then runs this
                        // observer again.
                        if (readSelectedSensorPreferences()!="All Meters")
                        {
                            writeSelectedSensorPreferences("All Meters")
                            showLogs(meterLogsViewModel.getSavedLogs())

                        }
                        else{
                            // Set only when the full list is empty; the observer below then
                            // disables edit and filter and shows the no-data text.
                            meterLogsViewModel.isEmptyFileList.value = true
                        }
                    }
                    meterLogAdapter.addItem(data)
                }
            }
        }

        // Observed with the fragment as owner. LiveData delivers only once the fragment has
        // started, which is after this view exists, so `requireView()` has a view to search.
        meterLogsViewModel.isEmptyFileList.observe(this, Observer { size ->
            if (size){
                requireView().findViewById<Button>(R.id.btnEditMeterLogs).isEnabled = false
                requireView().findViewById<Button>(R.id.btnFilterHistory).isEnabled = false
                requireView().findViewById<RecyclerView>(R.id.recv_meterLogs).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.txt_no_data).visibility = View.VISIBLE
                // Hides the details pane so no stale detail stays on screen beside an empty list.
                detailViewVisibility(View.INVISIBLE)
            }
            else{
                requireView().findViewById<Button>(R.id.btnEditMeterLogs).isEnabled = true
                requireView().findViewById<Button>(R.id.btnFilterHistory).isEnabled = true
                requireView().findViewById<RecyclerView>(R.id.recv_meterLogs).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.txt_no_data).visibility = View.GONE

            }
        })
        // Attaches the full query. The filter was reset to "All Meters" just above, so every view
        // creation starts unfiltered.
        showLogs(meterLogsViewModel.getSavedLogs())

        (activity as ManagerActivity).meterShareViewModel.isShareLoading.observe(this, {
            // The progress dialog follows the shared ViewModel's loading flag; `shareCompleted`
            // clears it.
            if (it) {
                pDialog.findViewById<TextView>(R.id.dialog_text).text = "Creating File..."
                pDialog.show()
            } else {
                pDialog.dismiss()
            }
        })

        return rootView
    }
    /**
     * Resets edit mode once the view exists. This also stores `false` for LOGS_EDIT_MODE and
     * unchecks any items.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        editMeterLogsData(false)
    }

    override fun onClick(v: View?) {
        when (v!!.id) {

            R.id.btnShareLogs -> {
                if (SystemClock.elapsedRealtime() - lastTimeClicked < 2000) {
                    return
                }
                lastTimeClicked = SystemClock.elapsedRealtime()
                shareLogs()
            }

            // Clears the activity's pending PDF paths and leaves edit mode before the dialog
            // opens, so no selection carries into a new filter.
            R.id.btnFilterHistory -> {
                (activity as ManagerActivity).meterShareViewModel.filePathPdfN.value = arrayListOf()
                isLogsEdit = false
                editMeterLogsData(isLogsEdit)
                filterLogHistoryDialog()
            }

            R.id.btnDeleteLog -> {

                if (SystemClock.elapsedRealtime() - lastTimeClicked < 2000) {
                    return
                }
                lastTimeClicked = SystemClock.elapsedRealtime()
                deleteLogs()
            }

            // Each tap toggles edit mode. Pending PDF paths are cleared in both directions.
            R.id.btnEditMeterLogs -> {
                (activity as ManagerActivity).meterShareViewModel.filePathPdfN.value = arrayListOf()
                isLogsEdit = !isLogsEdit
                editMeterLogsData(isLogsEdit)
            }
        }
    }

    /**
     * Set in `onCreateView` before `showLogs` first runs; `showLogs` depends on that to detach it.
     */
    private lateinit var allLogListObserver: Observer<List<Logs>>
    /**
     * The query currently feeding the list, or null before the first `showLogs` call.
     */
    private var shownLogs: LiveData<List<Logs>>? = null

    // One query feeds the list at a time: a query left observed would refill it with its logs
    // (all, or another meter's) at the next change of the table.
    private fun showLogs(logs: LiveData<List<Logs>>) {
        shownLogs?.removeObserver(allLogListObserver)
        shownLogs = logs
        logs.observe(this, allLogListObserver)
    }
    private fun filterLogHistoryDialog() {
        val alertDialogBuilder: AlertDialog.Builder

        val dialog: View =  activity!!.layoutInflater.inflate(R.layout.layout_dialog_filter_log_history, null)
        val radioGroup = dialog.findViewById<View>(R.id.radio_group_filter_log_history) as RadioGroup
        // Radio buttons keyed by their view id
        val hash_map = HashMap<Int, RadioButton>(meterList.size)

        // Cancel shares this listener but matches no branch, so it just closes the dialog.
        val listener: DialogInterface.OnClickListener = DialogInterface.OnClickListener { _, which ->
            when (which) {
                DialogInterface.BUTTON_POSITIVE -> {
                    // The tag is saved: the meter id, or "All Meters", the same key the query below
                    // uses.
                    writeSelectedSensorPreferences(hash_map.get(radioGroup.checkedRadioButtonId)!!.tag.toString())
                    // Works right after the write because `apply()` updates the in-memory
                    // preferences at once, before it writes to disk.
                    if (readSelectedSensorPreferences() == "All Meters") {
                        showLogs(meterLogsViewModel.getSavedLogs())
                    } else {
                        showLogs(meterLogsViewModel.getSavedLogsFilter(hash_map.get(radioGroup.checkedRadioButtonId)!!.tag.toString()))
                    }
                }
            }
        }

        alertDialogBuilder = AlertDialog.Builder(context!!)
        // Holds a saved filter value, "All Meters" or a meter id, which is compared with each
        // button's tag below, not a view id.
        val checkedRadioButtonId =
            readSelectedSensorPreferences()

        var radioButton: RadioButton
        var pos: Int = 0
        var radioIndex: Int = 0

        // Runs `meterList.size` times. The loop variable is unused; `radioIndex` walks the list
        // from 0.
        for(i in meterList.size downTo 1 step 1)
        {

            radioButton = RadioButton(dialog.context)
            radioButton.isChecked = false
            // Ids start at 1 and `radioIndex` is bumped before it is used as the map key. Button n
            // therefore gets id n and key n, so lookup by `checkedRadioButtonId` finds it.
            radioButton.id = ++pos
            if (meterList[radioIndex] == "All Meters")
            {
                radioButton.text = meterList[radioIndex]
                radioButton.tag = meterList[radioIndex]
                if(meterList[radioIndex]==checkedRadioButtonId)
                    radioButton.isChecked = true
            }
            else{
                // For "Meter X,12" the button shows "Meter X", carries tag "12", and is checked
                // when the saved filter is "12".
                var modelName = meterList[radioIndex].split(",")
                radioButton.text = modelName[0]
                radioButton.tag = modelName[1]
                if(modelName[1]==checkedRadioButtonId)
                    radioButton.isChecked = true
            }
            radioGroup.addView(radioButton)
            hash_map[++radioIndex] = radioButton
        }

        alertDialogBuilder.setView(dialog)
        alertDialogBuilder.setCancelable(false)
        alertDialogBuilder.setTitle(R.string.filter_log_history)
        alertDialogBuilder.setPositiveButton(R.string.btn_ok, listener)
            .setNegativeButton(R.string.btn_cancel, listener)

        // Builds a new dialog on every tap, with buttons from the current `meterList`.
        alertDialogBuilder.show()
    }

    private fun readSelectedSensorPreferences(): String {
        val defaultSensor = "All Meters"
        var sharedPreferences = activity!!.getSharedPreferences(getString(R.string.preference_file_key),
            Context.MODE_PRIVATE
        )
        // Returns "All Meters" when nothing is saved under "filter meter"; every check in this
        // class compares against that string.
        return sharedPreferences.getString("filter meter", defaultSensor)!!
    }

    private fun writeSelectedSensorPreferences(value: String) {
        try {
            val sharedPref =  activity!!.getSharedPreferences(getString(R.string.preference_file_key),
                Context.MODE_PRIVATE
            )
            with(sharedPref.edit()) {
                putString("filter meter", value)
                apply()
            }
        }
        catch (e:Exception)  {
            // Failures, including the NullPointerException from `activity!!` when detached, are
            // only printed and the filter stays unchanged.
            e.printStackTrace()
        }
    }

    /**
     * Builds the selection from the adapter's checked items, which can include checked header
     * rows.
     */
    private fun shareLogs() {
        val selectedList = ArrayList<Logs>()

        for (i in 0 until meterLogAdapter.getItemCount()) {
            if(meterLogAdapter.getItem(i).isChecked){
                selectedList.add(meterLogAdapter.getItem(i))
            }
        }
        // With nothing selected, a toast is shown and edit mode is left instead of sharing.
        if(selectedList.size > 0)
            (activity as ManagerActivity).shareMultipleLogs(selectedList, activity)
        else{
            Toast.makeText(activity, R.string.select_data_share, Toast.LENGTH_SHORT).show()
            isLogsEdit = !isLogsEdit
            editMeterLogsData(false)
        }
    }

    private fun deleteLogs() {

        val selectedList = ArrayList<Logs>()

        for (i in 0 until meterLogAdapter.getItemCount()) {
            if(meterLogAdapter.getItem(i).isChecked){
                selectedList.add(meterLogAdapter.getItem(i))
            }
        }

        if(selectedList.size > 0){

            for (id in selectedList) {
                // One background coroutine per selected log, not awaited. Nothing here refreshes
                // the list; it changes only when the observed query delivers new data.
                CoroutineScope(Dispatchers.Default).launch {
                    meterLogsViewModel.deleteData(id.fileID)
                }
            }
        }else{
            Toast.makeText(activity, R.string.select_data_delete, Toast.LENGTH_SHORT).show()
        }
        // Edit mode is left whether or not anything was selected for deletion.
        isLogsEdit = !isLogsEdit
        editMeterLogsData(false)
    }

    /**
     * Public entry to end a share: leaves edit mode and clears the loading flag, which dismisses
     * the progress dialog through its observer.
     */
    fun shareCompleted() {
        isLogsEdit = !isLogsEdit
        editMeterLogsData(false)

        (activity as ManagerActivity).meterShareViewModel.isShareLoading.value = false
    }

    /**
     * The null checks let this run on layouts without the edit options bar; the preference write
     * and the adapter refresh happen either way.
     */
    private fun editMeterLogsData(isEdit: Boolean) {
        if (isEdit) {
            if (requireView().findViewById<RelativeLayout>(R.id.editLogOptions) != null) {
                requireView().findViewById<RelativeLayout>(R.id.editLogOptions).visibility = View.VISIBLE
                requireView().findViewById<Button>(R.id.btnEditMeterLogs).text = getString(R.string.btn_cancel)
            }
        } else {
            if (requireView().findViewById<RelativeLayout>(R.id.editLogOptions) != null) {
                requireView().findViewById<Button>(R.id.btnEditMeterLogs).text = getString(R.string.btn_edit)
                requireView().findViewById<RelativeLayout>(R.id.editLogOptions).visibility = View.GONE
                // Leaving edit mode unchecks every item, so a later share or delete starts with an
                // empty selection.
                for (i in 0 until meterLogAdapter.getItemCount()) {
                    meterLogAdapter.getItem(i).isChecked = false
                }
            }
        }

        // Saves the edit state as LOGS_EDIT_MODE in the meter preferences file, where other code
        // can read it.
        val editor = activity!!.getSharedPreferences(BLEConnectionManager.PREFS_METER, 0).edit()
        editor.putBoolean("LOGS_EDIT_MODE", isEdit)
        editor.apply()

        // Redraws every row, since both the edit state and the checked flags may have changed.
        meterLogAdapter.notifyDataSetChanged()
    }

    /**
     * Toggles one log's checked flag in place, since the adapter holds the same object, and hides
     * the details pane while selecting.
     */
    fun selectMeterLogs(logs: Logs) {
        detailViewVisibility(View.INVISIBLE)
        logs.isChecked = !logs.isChecked

        meterLogAdapter.notifyDataSetChanged()
    }

    fun detailViewVisibility(visibility: Int) {
        requireView().findViewById<FrameLayout>(R.id.details_container).visibility = visibility
    }

    fun removeSelection(){
        meterLogAdapter.removeSelection()
    }

    /**
     * Re-applies the tablet layout orientation without rebuilding the view. Android calls this
     * only when the activity handles the configuration change itself.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if(isTablet){
            if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
                requireView().findViewById<LinearLayout>(R.id.layout_loghistory).orientation = LinearLayout.HORIZONTAL
            }
            else if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
                requireView().findViewById<LinearLayout>(R.id.layout_loghistory).orientation = LinearLayout.VERTICAL
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

    }

    /**
     * Returns a new fragment with no arguments; all state comes from the ViewModel and shared
     * preferences.
     */
    companion object {
        /**
         * Creates a new instance of this fragment.
         */
        @JvmStatic
        fun getInstance() =
            MeterLogsFragment()
    }
}
