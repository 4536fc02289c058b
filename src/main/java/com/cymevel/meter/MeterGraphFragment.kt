/*
 * Displays one meter log as two line series plotted against time, with a separately scaled Y axis
 * on each side. onCreate reads the Logs argument. On the first run, or when the stored axis
 * choices are unusable, it picks initial left and right parameters through MeterCalculations.
 * onResume then asks MeterGraphViewModel to load the file's rows. selectedParams takes a
 * "left,right" pair, stores leftParam and rightParam, rebuilds the chart through initializeGraph
 * and initializeROTG, and launches SelectedParamsBlock on the Main-dispatched scope owned by mJob.
 * createNewList and transformDataToPhGraph turn rows into "left#right" points, and the chart
 * listeners enforce minimum zoom spans and single-axis gestures.
 */
package com.cymevel.meter

import android.app.Dialog
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.cymevel.meter.measurement.MeterCalculations
import com.cymevel.meter.models.Logs
import com.cymevel.meter.models.MeterLogData
import com.cymevel.meter.viewmodels.MeterGraphViewModel
import com.rentavan.charts.ChartView
import com.rentavan.charts.DateTimeAxis
import com.rentavan.charts.LineSeries
import com.rentavan.charts.NumberAxis
import com.rentavan.charts.ShinobiChart
import com.rentavan.charts.SimpleDataAdapter
import java.util.ArrayList
import java.util.Date
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import androidx.core.content.edit
import com.cymevel.hannalab.R
import com.cymevel.meter.BLEConnectionManager.NONE
import com.cymevel.meter.BLEConnectionManager.PARAMS
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.cymevel.hannalab.GlobalData
import com.cymevel.hannalab.ManagerActivity
import com.rentavan.charts.DataPoint
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.launch
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Typeface
import com.cymevel.hannalab.AndroidDeviceInfo
import com.rentavan.charts.Axis
import com.rentavan.charts.ChartStyle
import com.rentavan.charts.DateFrequency
import com.rentavan.charts.LineSeriesStyle
import com.rentavan.charts.Series
import com.rentavan.charts.TickMark
import java.text.DecimalFormat
import com.rentavan.charts.NumberRange


/**
 * Used for displaying the graph with left and right axis controls
 * for how each will be displayed
 */



// Fragment that charts meter readings on a ShinobiChart
class MeterGraphFragment : Fragment(), CoroutineScope {


    /** Job and Dispatcher are combined into a [CoroutineContext] which
     * will be used to decide which thread the coroutines will use.*/
    override val coroutineContext: CoroutineContext
        get() = mJob.plus(Dispatchers.Main)


    /**
     * Parent of every coroutine launched through this fragment's scope. coroutineContext reads it
     * on each access, so it must be created in onCreate before any launch. It is cancelled in
     * onDestroy, which also cancels any SelectedParamsBlock still running.
     */
    private lateinit var mJob: Job
    /**
     * Obtained with ViewModelProviders.of(this), so it is scoped to this fragment. It supplies
     * meterLogs2 and isGraphLoading, both observed in onCreateView. It receives the enabled
     * params, the logs and the file id in onResume.
     */
    internal lateinit var meterGraphViewModel: MeterGraphViewModel
    /**
     * The ChartView found in the layout. onResume forwards the lifecycle event to it, and its
     * shinobiChart is the chart that every axis and series here is added to.
     */
    private var chartFragment: ChartView? = null
    //Shinobic Charts
    internal lateinit var shinobiChart: ShinobiChart
    /**
     * Parcelable read from the "logs" argument. Most methods dereference it with !!, so the
     * fragment must carry that argument before onCreate. Its units string is a comma list indexed
     * by unit position, and enabledParams is a comma list of PARAMS names.
     */
    private var logs: Logs? = null
    /**
     * Private meter preferences. Only the "graph_params_set" flag is read and written here; it
     * marks that initial axis parameters have been chosen once.
     */
    private lateinit var prefs: SharedPreferences
    private lateinit var meterCalculations: MeterCalculations

    /**
     * A single non-cancelable progress dialog shared by the graph-loading and share-loading
     * observers. Each observer sets its own text before showing it, so whichever state changes
     * last decides what is displayed.
     */
    private lateinit var pDialog: Dialog
    /**
     * Filled in onAttachFragment when the axis selection child attaches, by looking it up under
     * the "Graph_Settings" tag.
     */
    var graphAxisSelectionFragment: GraphAxisSelectionFragment? = null
    /**
     * Recreated by every initializeGraph call after the previous series are removed from the
     * chart. The selection listener and the NONE case of initializeROTG dereference these with !!,
     * so they must be assigned before either runs.
     */
    internal var leftSeries: LineSeries? = null
    internal var rightSeries: LineSeries? = null
    private lateinit var leftAxis: NumberAxis
    private lateinit var rightAxis: NumberAxis
    internal lateinit var xAxis: DateTimeAxis
    /**
     * Point buffers keyed by date. selectedParams clears both before each redraw, so a new
     * parameter pair starts from empty adapters.
     */
    internal val leftAdapter = SimpleDataAdapter<Date, Float>()
    internal val rightAdapter = SimpleDataAdapter<Date, Float>()
    /**
     * Each holds a PARAMS ordinal or BLEConnectionManager.NONE. Because they are compared against
     * ordinals, reordering the PARAMS enum changes which axis setup a stored value selects.
     */
    // Meter parameter assigned to left/right axes
    internal var leftParam: Int = 0
    internal var rightParam: Int = 0
    /**
     * Initial axis choices resolved in onCreate from MeterCalculations. They are kept apart from
     * leftParam and rightParam, which selectedParams sets and the drawing methods read.
     */
    internal var leftAxisParam: Int = 0
    internal var rightAxisParam: Int = 0

    /**
     * Set to true once isGraphLoading reports false. onResume reloads data only while this is
     * false, and the settings button clears it so that coming back from axis selection fetches
     * again.
     */
    var isGraphDrawan: Boolean = false

    /**
     * Replaced in onCreate by the log's fileID as a string, then passed to getDataByFileID in
     * onResume.
     */
    private var fileID: String = "0"
    /**
     * Names split from logs.enabledParams on commas. An empty string maps to an empty list
     * instead, because "".split(",") yields [""]. That one-element list would otherwise send
     * getGraphInitialParams into its single-parameter branch.
     */
    private var enableParams: List<String> = emptyList()
    /**
     * True when logs.isLotFile is false. getGraphInitialParams uses it only when no parameter is
     * enabled: it then shows the lod_graph_select message and leaves both axes at NONE.
     */
    private var isLodFile = false

    internal var meterLogData: List<MeterLogData> = ArrayList()

    //Shinobic Charts Y Variables
    private var graphLeftAxis: Int = -2
    /**
     * Together with graphLeftAxis, starts at -2 and is overwritten in onCreate with the axis value
     * read before any recompute. These two keep the stored choice even when getGraphInitialParams
     * later replaces it.
     */
    private var graphRightAxis: Int = -2

    /**
     * All setup runs before super.onCreate. Order matters: prefs and meterCalculations must exist
     * before the axis lookups. logs, enableParams and isLodFile must be set before
     * getGraphInitialParams, which reads all three.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        meterGraphViewModel = ViewModelProviders.of(this).get(MeterGraphViewModel::class.java)
        mJob = Job()
        // Uses context!!, so the fragment must be attached, which holds during onCreate.
        prefs = context!!.getSharedPreferences(BLEConnectionManager.PREFS_METER, Context.MODE_PRIVATE)
        // When arguments is null, logs stays null and the logs!! read of isLotFile below throws.
        // Callers that use newInstance must therefore set an arguments bundle containing "logs".
        if (arguments != null) {
            logs = arguments!!.getParcelable<Logs>("logs")
            fileID = logs!!.fileID.toString()
            enableParams = if (logs!!.enabledParams == "")
                emptyList()
            else
                logs!!.enabledParams.split(",")

        }

        if (!logs!!.isLotFile) {
            isLodFile = true

        }


        meterCalculations = MeterCalculations(activity!!.application)

        // Defaults to 0 when the key is absent, so the first graph runs the enabled-params check
        // below; getGraphInitialParams then stores 1.
        val singlePress = prefs.getInt("graph_params_set", 0)

        // Snapshot of the stored axes, taken before the first-run check may recompute them.
        graphLeftAxis = meterCalculations.getGraphAxis(meterCalculations.METER_GRAPH_LEFT_AXIS)
        graphRightAxis = meterCalculations.getGraphAxis(meterCalculations.METER_GRAPH_RIGHT_AXIS)

        // Both branches load leftAxisParam and rightAxisParam from MeterCalculations. Only the
        // first run (flag 0) validates them, recomputing through getGraphInitialParams when
        // checkIfParamsEnabled returns true. Example: the stored left value is a valid PARAMS
        // ordinal whose name is not found in this log's units, so the check returns true and new
        // axes are chosen.
        if (singlePress == 0) {
            leftAxisParam = meterCalculations.getGraphAxis(meterCalculations.METER_GRAPH_LEFT_AXIS)
            rightAxisParam = meterCalculations.getGraphAxis(meterCalculations.METER_GRAPH_RIGHT_AXIS)
            if (checkIfParamsEnabled(leftAxisParam, rightAxisParam)) {

                getGraphInitialParams(enableParams)

            }
        } else {
            // Once the flag is 1, the stored axes are used as they are, without being checked
            // against this log's units.
            leftAxisParam = meterCalculations.getGraphAxis(meterCalculations.METER_GRAPH_LEFT_AXIS)
            rightAxisParam = meterCalculations.getGraphAxis(meterCalculations.METER_GRAPH_RIGHT_AXIS)
        }



        super.onCreate(savedInstanceState)
    }

    /**
     * Returns true when the stored pair cannot be used as it stands. That is the case when either
     * value is -1 or NONE, or when either parameter's name is not found among this log's units,
     * which getOrdinalPositionByString reports as NONE. A false result keeps both stored
     * parameters.
     */
    private fun checkIfParamsEnabled(leftParam: Int, rightParam: Int): Boolean {

        // -1 and NONE are not indexes into PARAMS.values(), so they return before the lookup below;
        // true makes onCreate recompute the initial axis params.
        if (leftParam == -1 || rightParam == -1 || leftParam == NONE || rightParam == NONE) return true


        // Any value other than -1 or NONE must be a valid PARAMS ordinal, because values() is
        // indexed directly. An out-of-range integer throws ArrayIndexOutOfBoundsException.
        val leftParamName = BLEConnectionManager.PARAMS.values()[leftParam].toString()
        val rightParamName = BLEConnectionManager.PARAMS.values()[rightParam].toString()


        // The same comma-separated units list that getGraphInitialParams searches when it picks
        // axes.
        val unitArray = logs!!.units.split(",")

        val leftParamPosition = meterCalculations.getOrdinalPositionByString(leftParamName, unitArray)
        val rightParamPosition = meterCalculations.getOrdinalPositionByString(rightParamName, unitArray)


        return leftParamPosition == BLEConnectionManager.NONE || rightParamPosition == BLEConnectionManager.NONE


    }


    /**
     * The chart view gets its resume after the fragment's own super call. The view model receives
     * the enabled params and logs before the file fetch is requested. The fetch is skipped once
     * the graph has been drawn, so ordinary resumes do not reload.
     */
    override fun onResume() {

        super.onResume()
        chartFragment?.onResume()
        if (!isGraphDrawan) {
            meterGraphViewModel.setEnabledParams(enableParams)
            meterGraphViewModel.setLogs(logs!!)
            meterGraphViewModel.getDataByFileID(fileID)
        }


    }


    companion object {

        private const val TAG = "MeterGraphFragment"


        /**
         * Creates the fragment without arguments. onCreate still needs a "logs" Parcelable in the
         * arguments, so callers must attach that bundle before the fragment is created.
         */
        @JvmStatic
        fun newInstance(): MeterGraphFragment {
            return MeterGraphFragment()
        }
    }

    /**
     * Separate from mJob. coroutineContext is built from mJob alone, so cancelling or completing
     * this job has no effect on launched blocks.
     */
    private var job = Job()

    /**
     * Get the units enabled on the meter to create an initial
     * zoom mask for the graph on each axis
     */
    private fun getGraphInitialParams(enableParams: List<String>) {

        // unitsParams is indexed by unit position. The when blocks below map position 0 to TEMP
        // through position 12 to DO_SATURATION, and initializeROTG reads the same positions for
        // each unit code.
        val unitsParams = logs!!.units.split(",").toMutableList()
        // Collects each position whose unit entry is not "10", in ascending order; positions equal
        // to "10" are never candidates for either axis. Example: units
        // "0,1,10,10,10,10,10,0,10,10,10,10,10" gives [0, 1, 7]. The list is mutable because each
        // axis choice below removes the position it used.
        val removePhPos: MutableList<Int> = unitsParams.mapIndexedNotNull { index, s -> if (s != "10") index else null }.toMutableList()

        // Both axes start at -1 before the branches below assign them, so no value from an earlier
        // log survives this method.
        if (enableParams.isNotEmpty()) {
            meterCalculations.setUnitValues(meterCalculations.METER_GRAPH_LEFT_AXIS, -1)
            meterCalculations.setUnitValues(meterCalculations.METER_GRAPH_RIGHT_AXIS, -1)

            // With one enabled name, the left axis gets that name's position in unitsParams from
            // getOrdinalPositionByString, and the right axis is set to NONE. The name is used even
            // if its unit entry is "10", because removePhPos is not consulted on this path.
            if (enableParams.size == 1) {

                meterCalculations.setUnitValues(
                    meterCalculations.METER_GRAPH_LEFT_AXIS,
                    meterCalculations.getOrdinalPositionByString(
                        enableParams[0],
                        unitsParams
                    )
                )
                meterCalculations.setUnitValues(meterCalculations.METER_GRAPH_RIGHT_AXIS, NONE)

            } else if (enableParams.size >= 2) {

                // Both pH and Temp enabled: pick the right axis first, then the left axis,
                // removing each chosen unit position from the remaining list

                if (enableParams.contains(PARAMS.PH.name) and enableParams.contains(
                        PARAMS.TEMP.name)) {

                    // Loop through the remaining unit positions and set the right axis
                    // to the last one whose parameter is enabled
                    if (unitsParams[0] == "10") {

                        // Reached when position 0's unit is "10", so position 0 is absent from
                        // removePhPos. If nothing is left, the right axis is set to NONE.
                        if (removePhPos.isEmpty()) {
                            meterCalculations.setUnitValues(meterCalculations.METER_GRAPH_RIGHT_AXIS, NONE)
                        } else {
                            // getPosition counts loop steps, so chosen records the list index of
                            // the latest match, not its unit position. chosen stays -1 if no
                            // remaining position is enabled.
                            var getPosition = 0
                            var chosen = -1

                            // Every enabled match calls setUnitValues, so later matches overwrite
                            // earlier ones and the last enabled position wins. Example:
                            // removePhPos [1, 2] with CONDUCTIVITY and TDS enabled sets the right
                            // axis to CONDUCTIVITY, then to TDS, leaving chosen at 1.
                            removePhPos.forEach { param ->

                                when (param) {
                                    // 0 = Temp+
                                    0 -> {
                                        if (enableParams.contains(PARAMS.TEMP.name)) {
                                            meterCalculations.setUnitValues(
                                                meterCalculations.METER_GRAPH_RIGHT_AXIS, PARAMS.TEMP.ordinal
                                            )
                                            chosen = getPosition
                                        }
                                    }
                                    // 1 = Conductivity
                                    1 -> {
                                        if (enableParams.contains(PARAMS.CONDUCTIVITY.name)) {
                                            meterCalculations.setUnitValues(
                                                meterCalculations.METER_GRAPH_RIGHT_AXIS, PARAMS.CONDUCTIVITY.ordinal
                                            )
                                            chosen = getPosition
                                        }
                                    }
                                    // 2 = TDS
                                    2 -> {
                                        if (enableParams.contains(PARAMS.TDS.name)) {
                                            meterCalculations.setUnitValues(
                                                meterCalculations.METER_GRAPH_RIGHT_AXIS, PARAMS.TDS.ordinal
                                            )
                                            chosen = getPosition
                                        }
                                    }
                                    // 3 = Resistivity
                                    3 -> {
                                        if (enableParams.contains(PARAMS.RESISTIVITY.name)) {
                                            meterCalculations.setUnitValues(
                                                meterCalculations.METER_GRAPH_RIGHT_AXIS, PARAMS.RESISTIVITY.ordinal
                                            )
                                            chosen = getPosition
                                        }
                                    }
                                    // 4 = SeaWater
                                    4 -> {
                                        if (enableParams.contains(PARAMS.SEAWATER.name)) {
                                            meterCalculations.setUnitValues(
                                                meterCalculations.METER_GRAPH_RIGHT_AXIS, PARAMS.SEAWATER.ordinal
                                            )
                                            chosen = getPosition
                                        }
                                    }
                                    // 5 = DO
                                    5 -> {
                                        if (enableParams.contains(PARAMS.DO_CONCENRATION.name)) {
                                            meterCalculations.setUnitValues(
                                                meterCalculations.METER_GRAPH_RIGHT_AXIS, PARAMS.DO_CONCENRATION.ordinal
                                            )
                                            chosen = getPosition
                                        }
                                    }
                                    // 6 = Baro
                                    6 -> {
                                        if (enableParams.contains(PARAMS.ATM_PRESSURE.name)) {
                                            meterCalculations.setUnitValues(
                                                meterCalculations.METER_GRAPH_RIGHT_AXIS, PARAMS.ATM_PRESSURE.ordinal
                                            )
                                            chosen = getPosition
                                        }
                                    }
                                    // 7 = pH
                                    7 -> {
                                        // Position 7 can win the right axis here, because
                                        // removePhPos keeps every position whose unit is not "10",
                                        // including 7.
                                        if (enableParams.contains(PARAMS.PH.name)) {
                                            meterCalculations.setUnitValues(
                                                meterCalculations.METER_GRAPH_RIGHT_AXIS, PARAMS.PH.ordinal
                                            )
                                            chosen = getPosition
                                        }
                                    }
                                    // 8 = MV
                                    8 -> {
                                        if (enableParams.contains(PARAMS.MV.name)) {
                                            meterCalculations.setUnitValues(
                                                meterCalculations.METER_GRAPH_RIGHT_AXIS, PARAMS.MV.ordinal
                                            )
                                            chosen = getPosition
                                        }
                                    }
                                    // 9 = ORP
                                    9 -> {
                                        if (enableParams.contains(PARAMS.ORP.name)) {
                                            meterCalculations.setUnitValues(
                                                meterCalculations.METER_GRAPH_RIGHT_AXIS, PARAMS.ORP.ordinal
                                            )
                                            chosen = getPosition
                                        }
                                    }
                                    // 10 = Salinity
                                    10 -> {
                                        if (enableParams.contains(PARAMS.SALINITY.name)) {
                                            meterCalculations.setUnitValues(
                                                meterCalculations.METER_GRAPH_RIGHT_AXIS, PARAMS.SALINITY.ordinal
                                            )
                                            chosen = getPosition
                                        }
                                    }
                                    // 11 = Actual Conductivity
                                    11 -> {
                                        if (enableParams.contains(PARAMS.ACTUAL_CONDUCTIVITY.name)) {
                                            meterCalculations.setUnitValues(
                                                meterCalculations.METER_GRAPH_RIGHT_AXIS, PARAMS.ACTUAL_CONDUCTIVITY.ordinal
                                            )
                                            chosen = getPosition
                                        }
                                    }

                                    // 12 = DO Saturation
                                    12 -> {
                                        if (enableParams.contains(PARAMS.DO_SATURATION.name)) {
                                            meterCalculations.setUnitValues(
                                                meterCalculations.METER_GRAPH_RIGHT_AXIS, PARAMS.DO_SATURATION.ordinal
                                            )
                                            chosen = getPosition
                                        }
                                    }
                                }

                                // Incremented for every element, matched or not, so getPosition
                                // always equals the element's index in removePhPos.
                                getPosition++

                            }
                            // Removes the winning position so the left-axis pass cannot pick it
                            // again; with no match, the right axis is NONE. Continuing the
                            // example, removing index 1 from [1, 2] leaves [1].
                            if (chosen >= 0) {
                                removePhPos.removeAt(chosen)
                            } else {
                                meterCalculations.setUnitValues(meterCalculations.METER_GRAPH_RIGHT_AXIS, NONE)
                            }
                        }
                    } else {
                        // Here position 0's unit is not "10", so position 0 is in removePhPos and,
                        // the list being ascending, is its first element. removeAt(0) drops it
                        // while the right axis takes TEMP.
                        if (removePhPos.isEmpty()) {
                            meterCalculations.setUnitValues(meterCalculations.METER_GRAPH_RIGHT_AXIS, NONE)
                        } else {
                            removePhPos.removeAt(0)
                            meterCalculations.setUnitValues(
                                meterCalculations.METER_GRAPH_RIGHT_AXIS,
                                PARAMS.TEMP.ordinal
                            )
                        }
                    }

                    // The same last-match search for the left axis, used when position 7's unit is
                    // "10". It runs over whatever the right-axis step left in removePhPos.
                    if (unitsParams[7] == "10") {
                        if (removePhPos.isEmpty()) {
                            meterCalculations.setUnitValues(meterCalculations.METER_GRAPH_LEFT_AXIS, NONE)
                        } else {

                            // Fresh counters for the left pass. The same last-match-wins rule
                            // applies, and chosen is again the list index to remove.
                            var getPosition = 0
                            var chosen = -1
                            removePhPos.forEach { param ->

                                when (param) {
                                    // 0 = Temp+
                                    0 -> {
                                        if (enableParams.contains(PARAMS.TEMP.name)) {
                                            meterCalculations.setUnitValues(
                                                meterCalculations.METER_GRAPH_LEFT_AXIS, PARAMS.TEMP.ordinal
                                            )
                                            chosen = getPosition
                                        }
                                    }
                                    // 1 = Conductivity
                                    1 -> {
                                        if (enableParams.contains(PARAMS.CONDUCTIVITY.name)) {
                                            meterCalculations.setUnitValues(
                                                meterCalculations.METER_GRAPH_LEFT_AXIS, PARAMS.CONDUCTIVITY.ordinal
                                            )
                                            chosen = getPosition
                                        }
                                    }
                                    // 2 = TDS
                                    2 -> {
                                        if (enableParams.contains(PARAMS.TDS.name)) {
                                            meterCalculations.setUnitValues(
                                                meterCalculations.METER_GRAPH_LEFT_AXIS, PARAMS.TDS.ordinal
                                            )
                                            chosen = getPosition
                                        }
                                    }
                                    // 3 = Resistivity
                                    3 -> {
                                        if (enableParams.contains(PARAMS.RESISTIVITY.name)) {
                                            meterCalculations.setUnitValues(
                                                meterCalculations.METER_GRAPH_LEFT_AXIS, PARAMS.RESISTIVITY.ordinal
                                            )
                                            chosen = getPosition
                                        }
                                    }
                                    // 4 = SeaWater
                                    4 -> {
                                        if (enableParams.contains(PARAMS.SEAWATER.name)) {
                                            meterCalculations.setUnitValues(
                                                meterCalculations.METER_GRAPH_LEFT_AXIS, PARAMS.SEAWATER.ordinal
                                            )
                                            chosen = getPosition
                                        }
                                    }
                                    // 5 = DO
                                    5 -> {
                                        if (enableParams.contains(PARAMS.DO_CONCENRATION.name)) {
                                            meterCalculations.setUnitValues(
                                                meterCalculations.METER_GRAPH_LEFT_AXIS, PARAMS.DO_CONCENRATION.ordinal
                                            )
                                            chosen = getPosition
                                        }
                                    }
                                    // 6 = Baro
                                    6 -> {
                                        if (enableParams.contains(PARAMS.ATM_PRESSURE.name)) {
                                            meterCalculations.setUnitValues(
                                                meterCalculations.METER_GRAPH_LEFT_AXIS, PARAMS.ATM_PRESSURE.ordinal
                                            )
                                            chosen = getPosition
                                        }
                                    }
                                    // 7 = pH
                                    7 -> {
                                        if (enableParams.contains(PARAMS.PH.name)) {
                                            meterCalculations.setUnitValues(
                                                meterCalculations.METER_GRAPH_LEFT_AXIS, PARAMS.PH.ordinal
                                            )
                                            chosen = getPosition
                                        }
                                    }
                                    // 8 = MV
                                    8 -> {
                                        if (enableParams.contains(PARAMS.MV.name)) {
                                            meterCalculations.setUnitValues(
                                                meterCalculations.METER_GRAPH_LEFT_AXIS, PARAMS.MV.ordinal
                                            )
                                            chosen = getPosition
                                        }
                                    }
                                    // 9 = ORP
                                    9 -> {
                                        if (enableParams.contains(PARAMS.ORP.name)) {
                                            meterCalculations.setUnitValues(
                                                meterCalculations.METER_GRAPH_LEFT_AXIS, PARAMS.ORP.ordinal
                                            )
                                            chosen = getPosition
                                        }
                                    }
                                    // 10 = Salinity
                                    10 -> {
                                        if (enableParams.contains(PARAMS.SALINITY.name)) {
                                            meterCalculations.setUnitValues(
                                                meterCalculations.METER_GRAPH_LEFT_AXIS, PARAMS.SALINITY.ordinal
                                            )
                                            chosen = getPosition
                                        }
                                    }
                                    // 11 = Actual Conductivity
                                    11 -> {
                                        if (enableParams.contains(PARAMS.ACTUAL_CONDUCTIVITY.name)) {
                                            meterCalculations.setUnitValues(
                                                meterCalculations.METER_GRAPH_LEFT_AXIS, PARAMS.ACTUAL_CONDUCTIVITY.ordinal
                                            )
                                            chosen = getPosition
                                        }
                                    }

                                    // 12 = DO Saturation
                                    12 -> {
                                        if (enableParams.contains(PARAMS.DO_SATURATION.name)) {
                                            meterCalculations.setUnitValues(
                                                meterCalculations.METER_GRAPH_LEFT_AXIS, PARAMS.DO_SATURATION.ordinal
                                            )
                                            chosen = getPosition
                                        }
                                    }
                                }

                                getPosition++
                            }
                            if (chosen >= 0) {
                                removePhPos.removeAt(chosen)
                            } else {
                                meterCalculations.setUnitValues(meterCalculations.METER_GRAPH_LEFT_AXIS, NONE)
                            }
                        }
                    } else {
                        // removePhPos can already be empty here if the right-axis step consumed
                        // its last element; the left axis is then NONE.
                        if (removePhPos.isEmpty()) {
                            meterCalculations.setUnitValues(meterCalculations.METER_GRAPH_LEFT_AXIS, NONE)
                        } else {
                            // Left axis shows pH unless the right axis already holds 2,
                            // in which case it takes the first remaining unit

                            if (meterCalculations.getGraphAxis(
                                    meterCalculations.METER_GRAPH_RIGHT_AXIS) != 2) {
                                meterCalculations.setUnitValues(
                                    meterCalculations.METER_GRAPH_LEFT_AXIS,
                                    PARAMS.PH.ordinal)
                            } else {
                                meterCalculations.setUnitValues(
                                    meterCalculations.METER_GRAPH_LEFT_AXIS,
                                    meterCalculations.getOrdinalPositionByUnit(
                                        removePhPos[0],
                                    ))
                            }

                            // Runs after either choice, so the list loses its first element even
                            // when the left axis took PH rather than that position.
                            removePhPos.removeAt(0)
                        }
                    }

                } else {

                    // pH and Temp are not both enabled: show the first refined
                    // parameter on the left axis and the second, if any, on the right
                    val updateUnitsParams = getRefinedEnabledParams(removePhPos, enableParams)
                    // updateUnitsParams keeps the enabled names in ascending position order, so
                    // the lower position goes to the left axis. Example: removePhPos [1, 2, 7]
                    // with CONDUCTIVITY and PH enabled gives [CONDUCTIVITY, PH], so left is
                    // CONDUCTIVITY and right is PH. The else branch reads indexes 0 and 1, so it
                    // relies on at least two enabled names being found among the positions.
                    if (updateUnitsParams.size == 1) {
                        meterCalculations.setUnitValues(
                            meterCalculations.METER_GRAPH_LEFT_AXIS,
                            meterCalculations.getOrdinalPositionByString(
                                updateUnitsParams[0],
                                unitsParams
                            )
                        )
                        meterCalculations.setUnitValues(meterCalculations.METER_GRAPH_RIGHT_AXIS, NONE)
                    } else {
                        meterCalculations.setUnitValues(
                            meterCalculations.METER_GRAPH_LEFT_AXIS,
                            meterCalculations.getOrdinalPositionByString(
                                updateUnitsParams[0],
                                unitsParams
                            )
                        )
                        meterCalculations.setUnitValues(
                            meterCalculations.METER_GRAPH_RIGHT_AXIS,
                            meterCalculations.getOrdinalPositionByString(
                                updateUnitsParams[1],
                                unitsParams
                            )
                        )
                    }
                }
            }
            // Copies the results into the fields, reading them back from meterCalculations rather
            // than from local variables.
            leftAxisParam = meterCalculations.getGraphAxis(meterCalculations.METER_GRAPH_LEFT_AXIS)
            rightAxisParam = meterCalculations.getGraphAxis(meterCalculations.METER_GRAPH_RIGHT_AXIS)
        } else {
            // No parameter is enabled. For a log flagged isLodFile, the user is asked to choose
            // axes and both start empty. Otherwise the defaults are TEMP on the right and PH on
            // the left, each falling back to NONE when its unit position (0 or 7) is "10".
            if (isLodFile) {
                context!!.toast(R.string.lod_graph_select)
                meterCalculations.setUnitValues(meterCalculations.METER_GRAPH_RIGHT_AXIS, NONE)
                meterCalculations.setUnitValues(meterCalculations.METER_GRAPH_LEFT_AXIS, NONE)
            } else {
                // Indexes 0 and 7 of unitsParams are read directly, so the units string needs at
                // least eight comma-separated entries.
                if (unitsParams[0] == "10") {
                    meterCalculations.setUnitValues(meterCalculations.METER_GRAPH_RIGHT_AXIS, NONE)
                } else {
                    meterCalculations.setUnitValues(
                        meterCalculations.METER_GRAPH_RIGHT_AXIS,
                        PARAMS.TEMP.ordinal
                    )
                }

                if (unitsParams[7] == "10") {
                    meterCalculations.setUnitValues(meterCalculations.METER_GRAPH_LEFT_AXIS, NONE)
                } else {
                    meterCalculations.setUnitValues(
                        meterCalculations.METER_GRAPH_LEFT_AXIS,
                        PARAMS.PH.ordinal
                    )
                }
            }
            leftAxisParam = meterCalculations.getGraphAxis(meterCalculations.METER_GRAPH_LEFT_AXIS)
            rightAxisParam = meterCalculations.getGraphAxis(meterCalculations.METER_GRAPH_RIGHT_AXIS)
        }

        // Written after every path, so later onCreate calls take the branch that skips
        // checkIfParamsEnabled and keep whatever MeterCalculations holds.
        prefs.edit {
            putInt("graph_params_set", 1)
        }
    }

    /**
     * Maps unit positions to PARAMS names with the same 0–12 table as the loops above, keeping a
     * name only when it is in enableParams. Output order follows the input list. A position
     * outside 0–12 is skipped, and a repeated position yields a repeated name. Example: [0, 7]
     * with only PH enabled returns [PH].
     */
    private fun getRefinedEnabledParams(selectedUnitsIndex:List<Int>,enableParams:List<String>):List<String>{
        var refinedEnabledParams:MutableList<String> = mutableListOf()
        for (unitIndex:Int in selectedUnitsIndex){
            when(unitIndex){
                0-> {
                    if (enableParams.contains(PARAMS.TEMP.name))
                        refinedEnabledParams.add(PARAMS.TEMP.name)
                }
                1-> {
                    if (enableParams.contains(PARAMS.CONDUCTIVITY.name))
                        refinedEnabledParams.add(PARAMS.CONDUCTIVITY.name)
                }
                2-> {
                    if (enableParams.contains(PARAMS.TDS.name))
                        refinedEnabledParams.add(PARAMS.TDS.name)
                }
                3-> {
                    if (enableParams.contains(PARAMS.RESISTIVITY.name))
                        refinedEnabledParams.add(PARAMS.RESISTIVITY.name)
                }
                4-> {
                    if (enableParams.contains(PARAMS.SEAWATER.name))
                        refinedEnabledParams.add(PARAMS.SEAWATER.name)
                }
                5-> {
                    if (enableParams.contains(PARAMS.DO_CONCENRATION.name))
                        refinedEnabledParams.add(PARAMS.DO_CONCENRATION.name)
                }
                6-> {
                    if (enableParams.contains(PARAMS.ATM_PRESSURE.name))
                        refinedEnabledParams.add(PARAMS.ATM_PRESSURE.name)
                }
                7-> {
                    if (enableParams.contains(PARAMS.PH.name))
                        refinedEnabledParams.add(PARAMS.PH.name)
                }
                8-> {
                    if (enableParams.contains(PARAMS.MV.name))
                        refinedEnabledParams.add(PARAMS.MV.name)
                }
                9-> {
                    if (enableParams.contains(PARAMS.ORP.name))
                        refinedEnabledParams.add(PARAMS.ORP.name)
                }
                10-> {
                    if (enableParams.contains(PARAMS.SALINITY.name))
                        refinedEnabledParams.add(PARAMS.SALINITY.name)
                }
                11-> {
                    if (enableParams.contains(PARAMS.ACTUAL_CONDUCTIVITY.name))
                        refinedEnabledParams.add(PARAMS.ACTUAL_CONDUCTIVITY.name)
                }
                12-> {
                    if (enableParams.contains(PARAMS.DO_SATURATION.name))
                        refinedEnabledParams.add(PARAMS.DO_SATURATION.name)
                }
            }
        }
        // Returns a read-only list, which is empty when none of the given positions' names are
        // enabled.
        return refinedEnabledParams.toList()
    }

    /**
     * Builds the view and the shared progress dialog, and registers the observers that connect
     * view-model state to the chart and the dialog.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        val rootView:View = inflater.inflate(R.layout.fragment_meter_graph, container, false)
        // The graph button gets the base color, is tinted black below, and is made neither enabled
        // nor clickable.
        rootView.findViewById<ImageView>(R.id.bt_meter_graph).setBackgroundResource(R.color.glp_basic_color)
        rootView.findViewById<ImageView>(R.id.bt_meter_graph).isEnabled = false
        rootView.findViewById<ImageView>(R.id.bt_meter_graph).isClickable = false
        // The slide button shows the expand or the collapse icon depending on
        // GlobalData.isExpanded.
        if (!GlobalData.isExpanded) {
            rootView.findViewById<ImageView>(R.id.bt_slide).setImageResource(R.drawable.ic_action_expand)
        } else {
            rootView.findViewById<ImageView>(R.id.bt_slide).setImageResource(R.drawable.ic_action_collapse)
        }
        // Non-cancelable, so the user cannot dismiss it during a graph load or a share. The
        // transparent window background leaves only the progress_dialog layout visible.
        pDialog = Dialog(context!!)
        pDialog.setCancelable(false)
        pDialog.setContentView(R.layout.progress_dialog)
        pDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        rootView.findViewById<ImageView>(R.id.bt_meter_graph).setColorFilter(ContextCompat.getColor(activity as AppCompatActivity, android.R.color.black)
        )
        // The cast to ChartView? allows null, but the next line dereferences the result with !!,
        // so the layout must contain meter_logChart as a ChartView.
        chartFragment = rootView.findViewById<View>(R.id.meter_logChart) as ChartView?
        shinobiChart = chartFragment!!.shinobiChart
        // Shows logNo, or "Demo Probe" when logs is null.
        rootView.findViewById<TextView>(R.id.txt_filename).text = logs?.logNo ?: "Demo Probe"
        rootView.findViewById<TextView>(R.id.txt_filename).isSelected = true
        // MeterLogObserver is constructed with this fragment and observes meterLogs2 for the
        // fragment's lifecycle.
        meterGraphViewModel.meterLogs2.observe(this, MeterLogObserver(fragment = this))
        // While loading, the dialog text is cleared, the graph container is hidden and the dialog
        // is shown. When loading ends, the dialog is dismissed, the container is shown again and
        // isGraphDrawan is set, which stops onResume from refetching.
        meterGraphViewModel.isGraphLoading.observe(this, androidx.lifecycle.Observer { isLoading:Boolean ->
            if (isLoading) {
                pDialog.findViewById<TextView>(R.id.dialog_text).text = ""
                rootView.findViewById<FrameLayout>(R.id.graph_container).visibility = View.INVISIBLE
                pDialog.show()
            } else {
                pDialog.dismiss()
                rootView.findViewById<FrameLayout>(R.id.graph_container).visibility = View.VISIBLE
                isGraphDrawan = true
            }
        })
        (activity as ManagerActivity).meterShareViewModel.isShareLoading.observe(this,androidx.lifecycle.Observer { isLoading:Boolean ->
            if (isLoading) {
                pDialog.findViewById<TextView>(R.id.dialog_text).text = "Creating File..."
                pDialog.show()
            } else {
                pDialog.dismiss()
            }
        })

        // isGraphDrawan is cleared first so the next onResume reloads data.
        // GraphAxisSelectionFragment is then shown with this fragment and logs!!.
        rootView.findViewById<FloatingActionButton>(R.id.btn_settings_graph).setOnClickListener(object:View.OnClickListener{
            override fun onClick(view: View?) {
                isGraphDrawan = false
                GraphAxisSelectionFragment.show(
                        this@MeterGraphFragment,
                        logs!!
                )
            }
        })
        GraphAxisSelectionFragment.setParentFragment(this@MeterGraphFragment)
        return rootView
    }
    /**
     * When a GraphAxisSelectionFragment child attaches, the field is filled from
     * childFragmentManager by the "Graph_Settings" tag rather than from childFragment. The
     * non-null cast requires a fragment to be registered under that tag at this point.
     */
    override fun onAttachFragment(childFragment: Fragment) {
        super.onAttachFragment(childFragment)
        if(childFragment is GraphAxisSelectionFragment){
            graphAxisSelectionFragment=childFragmentManager.findFragmentByTag("Graph_Settings") as GraphAxisSelectionFragment
        }
    }

    /**
     * Builds one chart point per row: the x value is the row's parsed dateTime and the y value is
     * the matching "left#right" string from createNewList. Example: a row whose ph is "7.01" and
     * temp is "25.3", with left PH and right TEMP, gives DataPoint(date, "7.01#25.3").
     */
    internal fun transformDataToPhGraph(logData: List<MeterLogData>, leftParam:Int, rightParam:Int):List<DataPoint<Date,String>>{
        val pHDataList:MutableList<DataPoint<Date,String>> = mutableListOf()
        // Starts at the current time and is replaced only on a successful parse. A row whose date
        // fails to parse therefore reuses the previous row's date, or the current time for the
        // first row.
        var pHDateTime = Date()
        // Parses with DATABASE_DATE_FORMAT_METER under Locale.US, so month and day names do not
        // depend on the device language.
        val sourceFormat = SimpleDateFormat(GlobalData.DATABASE_DATE_FORMAT_METER, Locale.US)
        val concatParams=createNewList(logData, leftParam, rightParam)
        for(i in logData.indices){
            try {
                println(">>Date before:${logData[i].dateTime}")
                pHDateTime = sourceFormat.parse(logData[i].dateTime)
                println(">>Date after:${pHDateTime}")
            }catch (e:ParseException){
                e.printStackTrace()
            }
            // concatParams[i] must exist for every row. createNewList returns one entry per row
            // only when leftParam is one of its handled ordinals or NONE.
            pHDataList.add(DataPoint(pHDateTime,concatParams[i]))
        }
        return pHDataList
    }

    /**
     * Pulls one row field per axis: leftParam selects a field of every row for newList, and
     * rightParam does the same for newList2. NONE contributes "0" for each row. The fields are
     * nullable, and the string template turns a null into the text "null" in the joined result.
     */
    private fun createNewList(logData: List<MeterLogData>, leftParam: Int, rightParam: Int):List<String>{
        val newList:MutableList<String?> = mutableListOf()
        val newList2:MutableList<String?> = mutableListOf()
        if(leftParam== PARAMS.PH.ordinal){
            for(logItem in logData){
                newList.add(logItem.ph)
            }
        }else if(leftParam== PARAMS.SALINITY.ordinal){
            for(logItem in logData){
                newList.add(logItem.salinity)
            }
        }else if(leftParam== PARAMS.SEAWATER.ordinal){
            for(logItem in logData){
                newList.add(logItem.seawater)
            }
        }else if(leftParam== PARAMS.TEMP.ordinal){
            for(logItem in logData){
                newList.add(logItem.temp)
            }
        }else if(leftParam== PARAMS.DO_SATURATION.ordinal){
            for(logItem in logData){
                newList.add(logItem.doSat)
            }
        }else if(leftParam== PARAMS.DO_CONCENRATION.ordinal){
            for(logItem in logData){
                newList.add(logItem.disO)
            }
        }else if(leftParam== PARAMS.MV.ordinal){
            for(logItem in logData){
                newList.add(logItem.mv_ph)
            }
        }else if(leftParam== PARAMS.ATM_PRESSURE.ordinal){
            for(logItem in logData){
                newList.add(logItem.pressure)
            }
        }
        else if(leftParam== PARAMS.ORP.ordinal){
            for(logItem in logData){
                newList.add(logItem.orp)
            }
        }
        else if(leftParam== PARAMS.CONDUCTIVITY.ordinal){
            for(logItem in logData){
                newList.add(logItem.ec)
            }
        }
        else if(leftParam== PARAMS.ACTUAL_CONDUCTIVITY.ordinal){
            for(logItem in logData){
                newList.add(logItem.absEC)
            }
        }
        else if(leftParam== PARAMS.TDS.ordinal){
            for(logItem in logData){
                newList.add(logItem.tds)
            }
        }
        else if(leftParam== PARAMS.RESISTIVITY.ordinal){
            for(logItem in logData){
                newList.add(logItem.resistivity)
            }
        }
        else if(leftParam== NONE){
            for(logItem in logData){
                newList.add("0")
            }
        }

        // The right chain checks the same thirteen ordinals plus NONE as the left chain, in a
        // different order. The order has no effect while the ordinals are distinct.
        if(rightParam== PARAMS.TEMP.ordinal){
            for(logItem in logData){
                newList2.add(logItem.temp)
            }
        }else if(rightParam== PARAMS.PH.ordinal){
            for(logItem in logData){
                newList2.add(logItem.ph)
            }
        }else if(rightParam== PARAMS.SALINITY.ordinal){
            for(logItem in logData){
                newList2.add(logItem.salinity)
            }
        }
        else if(rightParam== PARAMS.SEAWATER.ordinal){
            for(logItem in logData){
                newList2.add(logItem.seawater)
            }
        }
        else if(rightParam== PARAMS.DO_SATURATION.ordinal){
            for(logItem in logData){
                newList2.add(logItem.doSat)
            }
        }
        else if(rightParam== PARAMS.DO_CONCENRATION.ordinal){
            for(logItem in logData){
                newList2.add(logItem.disO)
            }
        }
        else if(rightParam== PARAMS.MV.ordinal){
            for(logItem in logData){
                newList2.add(logItem.mv_ph)
            }
        }else if(rightParam== PARAMS.ATM_PRESSURE.ordinal){
            for(logItem in logData){
                newList2.add(logItem.pressure)
            }
        }
        else if(rightParam== PARAMS.ORP.ordinal){
            for(logItem in logData){
                newList2.add(logItem.orp)
            }
        }
        else if(rightParam== PARAMS.CONDUCTIVITY.ordinal){
            for(logItem in logData){
                newList2.add(logItem.ec)
            }
        }
        else if(rightParam== PARAMS.ACTUAL_CONDUCTIVITY.ordinal){
            for(logItem in logData){
                newList2.add(logItem.absEC)
            }
        }
        else if(rightParam== PARAMS.TDS.ordinal){
            for(logItem in logData){
                newList2.add(logItem.tds)
            }
        }
        else if(rightParam== PARAMS.RESISTIVITY.ordinal){
            for(logItem in logData){
                newList2.add(logItem.resistivity)
            }
        }
        else if(rightParam== NONE){
            for(logItem in logData){
                newList2.add("0")
            }
        }
        // Each entry pairs the left and right axis values as "left#right"
        val concatedNewList:MutableList<String> = mutableListOf()
        // Loops over newList's size and reads newList2 at the same index, so the right list must
        // be at least as long. When both params are handled, each list has one entry per row.
        // Example: left NONE with a row whose temp is "25.3" on the right gives "0#25.3".
        for(i in 0 until newList.size){
            concatedNewList.add("${newList[i]}#${newList2[i]}")
        }
        return concatedNewList
    }

    /**
     * Expects "left,right" as two integers; for example "7,0" sets leftParam to 7 and rightParam
     * to 0. A string without a comma, or with non-integer parts, throws before the adapters are
     * cleared. isGraphLoading is set first so the observer shows the progress dialog, and because
     * this assigns value it must run on the main thread.
     */
    fun selectedParams(selectedParams:String) {
        meterGraphViewModel.isGraphLoading.value=true
        val leftAndRight = selectedParams.split(",")
        leftParam=leftAndRight[0].toInt()
        rightParam=leftAndRight[1].toInt()
        // The params are stored before initializeGraph because initializeROTG, called from it,
        // reads leftParam and rightParam to title and scale the axes.
        leftAdapter.clear()
        rightAdapter.clear()
        initializeGraph()
        // SelectedParamsBlock runs as a coroutine on Dispatchers.Main under mJob, so it is
        // cancelled with the fragment in onDestroy.
        launch(block = SelectedParamsBlock(fragment = this))
    }

    //Background Process
    private lateinit var backgroundProcess: Job

    /**
     * Initialize Graph: sets up the chart style, the axes, the series and the chart listeners.
     */
    private fun initializeGraph() {

        //set chart style
        shinobiChart.applyTheme(R.style.Theme_Default_Light, true)
        // The theme is applied first, so the explicit colors set afterwards replace the theme's
        // values.
        val chartStyle: ChartStyle = shinobiChart.style
        chartStyle.canvasBackgroundColor = Color.argb(255, 17, 88, 165)
        chartStyle.plotAreaBackgroundColor = Color.argb(255, 70, 150, 236)

        //remove all Y axis
        for (yAxis in shinobiChart.getAllYAxes()) {
            // Every existing Y axis is removed, so repeated calls from selectedParams leave
            // exactly the two axes added below.
            shinobiChart.removeYAxis(yAxis)
        }

        // major tick frequency of every 1 second on the x-axis
        val majorTickFrequency = DateFrequency(1, DateFrequency.Denomination.SECONDS)
        // Both frequency objects are captured by the range listener, which rewrites their quantity
        // on each range change; only majorTickFrequency is applied to the x axis there.
        val majorTickFrequency2 = DateFrequency(1, DateFrequency.Denomination.SECONDS)


        //set the x axis
        xAxis = DateTimeAxis()
        // Formats times with GlobalData.APP_TIME_FORMAT in the device's default locale.
        // expectedLongestLabel gives the axis a label width to plan for before data arrives.
        val dateTimeFormat = SimpleDateFormat(GlobalData.APP_TIME_FORMAT)
        xAxis.labelFormat = dateTimeFormat
        shinobiChart.xAxis = xAxis
        xAxis.expectedLongestLabel = "hh:mm:ss:ss aa"



        //setup left y axis
        leftAxis = NumberAxis()
        // One DecimalFormat without grouping is shared by both Y axes. initializeROTG replaces it
        // with a fixed-decimal pattern for most units. Some branches set no labelFormat and keep
        // this one: TDS codes 0 and 2, and code 0 for conductivity, actual conductivity and
        // resistivity.
        val leftAxisTickFrequencyDecimal = DecimalFormat()
        leftAxisTickFrequencyDecimal.isGroupingUsed = false
        leftAxis.labelFormat = leftAxisTickFrequencyDecimal
        shinobiChart.addYAxis(leftAxis)

        //setup right y axis (shares the left axis label format)
        rightAxis = NumberAxis()
        rightAxis.labelFormat = leftAxisTickFrequencyDecimal
        // REVERSE places the right axis on the side opposite the left one.
        rightAxis.position = Axis.Position.REVERSE
        shinobiChart.addYAxis(rightAxis)

        //Configuration the x axis
        xAxis.enableGesturePanning(true)
        xAxis.enableGestureZooming(true)
        xAxis.style!!.titleStyle.margin = 2f
        xAxis.style!!.titleStyle.padding = 0f
        xAxis.style!!.tickStyle!!.labelTypeface = Typeface.DEFAULT_BOLD
        xAxis.style!!.titleStyle.typeface = Typeface.DEFAULT_BOLD
        xAxis.tickMarkClippingModeHigh = TickMark.ClippingMode.TICKS_AND_LABELS_PERSIST
        xAxis.tickMarkClippingModeLow = TickMark.ClippingMode.TICKS_AND_LABELS_PERSIST
        // A double tap resets the axis to its default range. For the Y axes, that is the
        // defaultRange chosen in initializeROTG or addEmptySeries.
        xAxis.doubleTapBehavior = Axis.DoubleTapBehavior.RESET_TO_DEFAULT_RANGE
        xAxis.style!!.titleStyle.margin = 0f
        xAxis.style!!.titleStyle.padding = 0f



        //Configuration the left y axis
        leftAxis.enableGesturePanning(true)
        leftAxis.enableGestureZooming(true)
        leftAxis.style!!.titleStyle.margin = 0f
        leftAxis.style!!.titleStyle.padding = 0f
        leftAxis.style!!.tickStyle!!.labelTypeface = Typeface.DEFAULT_BOLD
        leftAxis.style!!.titleStyle.typeface = Typeface.DEFAULT_BOLD
        leftAxis.tickMarkClippingModeHigh = TickMark.ClippingMode.TICKS_PERSIST
        leftAxis.tickMarkClippingModeLow = TickMark.ClippingMode.TICKS_PERSIST
        leftAxis.style!!.gridlineStyle!!.lineColor = Color.argb(255, 28, 128, 227)
        leftAxis.style!!.titleStyle.textColor =  Color.argb(255, 255, 255, 255) //Title
        leftAxis.style!!.tickStyle!!.labelColor = Color.argb(255, 255, 255, 255) // Labels (text)
        leftAxis.style!!.tickStyle!!.lineColor = Color.argb(255, 255, 255, 255)  //Labels (ticks)
        leftAxis.style!!.tickStyle!!.isMinorTicksShown = true
        leftAxis.doubleTapBehavior = Axis.DoubleTapBehavior.RESET_TO_DEFAULT_RANGE
        leftAxis.style!!.titleStyle.margin = 0f
        leftAxis.style!!.titleStyle.padding = 0f


        //Configuration the right y axis
        rightAxis.enableGesturePanning(true)
        rightAxis.enableGestureZooming(true)
        rightAxis.style!!.titleStyle.margin = 0f
        rightAxis.style!!.titleStyle.padding = 0f
        rightAxis.style!!.tickStyle!!.labelTypeface = Typeface.DEFAULT_BOLD
        rightAxis.style!!.titleStyle.typeface = Typeface.DEFAULT_BOLD
        rightAxis.tickMarkClippingModeHigh = TickMark.ClippingMode.TICKS_PERSIST
        rightAxis.tickMarkClippingModeLow = TickMark.ClippingMode.TICKS_PERSIST
        rightAxis.style!!.gridlineStyle!!.lineColor = Color.argb(255, 28, 128, 227)
        rightAxis.style!!.titleStyle.textColor =  Color.argb(255, 255, 255, 255) //Title
        rightAxis.style!!.tickStyle!!.labelColor = Color.argb(255, 255, 255, 255) // Labels (text)
        rightAxis.style!!.tickStyle!!.lineColor = Color.argb(255, 255, 255, 255)  //Labels (ticks)
        rightAxis.style!!.tickStyle!!.isMinorTicksShown = true
        rightAxis.doubleTapBehavior = Axis.DoubleTapBehavior.RESET_TO_DEFAULT_RANGE
        rightAxis.style!!.titleStyle.margin = 0f
        rightAxis.style!!.titleStyle.padding = 0f


        //Remove all Series
        while (shinobiChart.series.size > 0) {
            val currentSeries: LineSeries =
                shinobiChart.series[shinobiChart.series.size - 1] as LineSeries
            shinobiChart.removeSeries(currentSeries)
        }

        //set the line series
        leftSeries = LineSeries()
        rightSeries = LineSeries()

        //Set the left Series style
        var leftLineStyle: LineSeriesStyle? = leftSeries?.style as LineSeriesStyle
        leftLineStyle?.lineColor = Color.argb(255, 186, 216, 247) //Series Line Color
        leftLineStyle = leftSeries?.style as LineSeriesStyle
        leftLineStyle?.lineWidth = 2f  //Series Line Width
        leftSeries?.selectionMode = Series.SelectionMode.SERIES
        leftLineStyle = leftSeries?.selectedStyle as LineSeriesStyle
        leftLineStyle?.lineColor = Color.argb(255, 255, 255, 0) //Series Line Color
        leftLineStyle = leftSeries?.selectedStyle as LineSeriesStyle
        leftLineStyle?.lineWidth = 3f  //Series Line Width


        //Set the Right Series style
        var rightLineStyle: LineSeriesStyle? = rightSeries?.style as LineSeriesStyle
        rightLineStyle?.lineColor = Color.argb(255, 0, 0, 255) //Series Line Color
        rightLineStyle = rightSeries?.style as LineSeriesStyle
        rightLineStyle?.lineWidth = 2f  //Series Line Width
        rightSeries?.selectionMode = Series.SelectionMode.SERIES
        rightLineStyle = rightSeries?.selectedStyle as LineSeriesStyle
        rightLineStyle?.lineColor = Color.argb(255, 255, 255, 0) //Series Line Color
        rightLineStyle = rightSeries?.selectedStyle as LineSeriesStyle
        rightLineStyle?.lineWidth = 3f  //Series Line Width


        // Must follow axis and series creation. It sets titles, ranges and formats on leftAxis and
        // rightAxis and, for NONE, restyles the axis and series through addEmptySeries. The titles
        // it writes are what the selection and range listeners compare.
        initializeROTG()


        xAxis.title = "Time"
        shinobiChart.xAxis.style!!.gridlineStyle!!.isGridlinesShown = true
        shinobiChart.yAxis.style!!.gridlineStyle!!.isGridlinesShown = true

        // These use the chart's yAxis property. The orientation block below runs after this and
        // after initializeROTG, and sets label and title sizes on all three axes. Its values
        // therefore replace earlier sizes, including those addEmptySeries set.
        shinobiChart.yAxis.style!!.gridlineStyle!!.lineColor = Color.argb(255, 142, 191, 241)
        shinobiChart.yAxis.style!!.tickStyle!!.lineColor = Color.argb(255, 255, 255, 255)
        shinobiChart.yAxis.style!!.tickStyle!!.labelTextSize = 10f



        shinobiChart.xAxis.style!!.gridlineStyle!!.lineColor = Color.argb(255, 28, 128, 227)
        shinobiChart.xAxis.style!!.titleStyle.textColor = Color.argb(255, 255, 255, 255) //Title
        shinobiChart.xAxis.style!!.tickStyle!!.labelColor = Color.argb(255, 255, 255, 255) // Labels (text)
        shinobiChart.xAxis.style!!.tickStyle!!.lineColor = Color.argb(255, 255, 255, 255)  //Labels (ticks)
        shinobiChart.xAxis.style!!.tickStyle!!.isMinorTicksShown = false

        //set the text size based on intems and orientation
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            xAxis.style!!.tickStyle!!.labelTextSize = 11f //Lables
            xAxis.style!!.titleStyle.textSize = 10f
            leftAxis.style!!.tickStyle!!.labelTextSize = 11f //Lables
            leftAxis.style!!.titleStyle.textSize = 10f
            rightAxis.style!!.tickStyle!!.labelTextSize = 11f //Lables
            rightAxis.style!!.titleStyle.textSize = 10f
        }
        else { //orientation is portrait
            val deviceInfo: AndroidDeviceInfo = AndroidDeviceInfo.getInstance(activity)
            // Customize Tablet
            if (deviceInfo.isTablet) {
                xAxis.style!!.tickStyle!!.labelTextSize = 10f //Lables
                xAxis.style!!.titleStyle.textSize = 11f
                leftAxis.style!!.tickStyle!!.labelTextSize = 10f //Lables
                leftAxis.style!!.titleStyle.textSize = 11f
                rightAxis.style!!.tickStyle!!.labelTextSize = 10f //Lables
                rightAxis.style!!.titleStyle.textSize = 11f
            } else if (resources.displayMetrics.density == 1.5f) {  // 1.5
                xAxis.style!!.tickStyle!!.labelTextSize = 5f //Lables
                xAxis.style!!.titleStyle.textSize = 5f
                leftAxis.style!!.tickStyle!!.labelTextSize = 6f //Lables
                leftAxis.style!!.titleStyle.textSize = 6f
                rightAxis.style!!.tickStyle!!.labelTextSize = 6f //Lables
                rightAxis.style!!.titleStyle.textSize = 6f
            } else if (resources.displayMetrics.density == 2f) { //2.0
                xAxis.style!!.tickStyle!!.labelTextSize = 6f //Lables
                xAxis.style!!.titleStyle.textSize = 6f
                leftAxis.style!!.tickStyle!!.labelTextSize = 6f //Lables
                leftAxis.style!!.titleStyle.textSize = 6f
                rightAxis.style!!.tickStyle!!.labelTextSize = 6f //Lables
                rightAxis.style!!.titleStyle.textSize = 6f
            } else if (resources.displayMetrics.density == 3f) { //3.0
                xAxis.style!!.tickStyle!!.labelTextSize = 7f //Lables
                xAxis.style!!.titleStyle.textSize = 7f
                leftAxis.style!!.tickStyle!!.labelTextSize = 7f //Lables
                leftAxis.style!!.titleStyle.textSize = 7f
                rightAxis.style!!.tickStyle!!.labelTextSize = 7f //Lables
                rightAxis.style!!.titleStyle.textSize = 7f
            } else {
                xAxis.style!!.tickStyle!!.labelTextSize = 8f //Lables
                xAxis.style!!.titleStyle.textSize = 8f
                leftAxis.style!!.tickStyle!!.labelTextSize = 8f //Lables
                leftAxis.style!!.titleStyle.textSize = 8f
                rightAxis.style!!.tickStyle!!.labelTextSize = 8f //Lables
                rightAxis.style!!.titleStyle.textSize = 8f
            }
        }



                /**
                 * Sets a listener that will be notified when a
                 * [Series] has been selected by the user.*/
                shinobiChart.setOnSeriesSelectionListener(object : ShinobiChart.OnSeriesSelectionListener {
                    override fun onSeriesSelectionStateChanged(series: Series<*>?) {
                        // An axis titled "None" is the empty axis from addEmptySeries, so its
                        // series is forced back to unselected whatever was tapped.
                        if (leftAxis.title == "None"){
                            leftSeries!!.isSelected = false
                        }
                        if (rightAxis.title == "None"){
                            rightSeries!!.isSelected = false
                        }

                        // The tapped series is matched to a side by comparing its Y axis title
                        // with each axis title; if both axes carry the same title, the left branch
                        // always matches. Selecting one side deselects the other series.
                        if (series!!.yAxis.title == leftAxis.title && leftAxis.title != "None"){ //LEFT SELECT
                            rightSeries?.isSelected  = false  //deslect right
                            // While selected, the axis turns yellow and only its own gestures stay
                            // enabled, so pinch and pan change just that scale. Deselecting
                            // restores white and re-enables gestures on both axes.
                            if(series.isSelected){
                                leftAxis.style!!.tickStyle!!.lineColor = Color.argb(255, 255, 255, 0)
                                leftAxis.style!!.tickStyle!!.labelColor = Color.argb(255, 255, 255, 0)
                                leftAxis.style!!.titleStyle.textColor = Color.argb(255, 255, 255, 0) //Title

                                rightAxis.enableGesturePanning(false)
                                rightAxis.enableGestureZooming(false)
                                leftAxis.enableGesturePanning(true)
                                leftAxis.enableGestureZooming(true)

                            }
                            else{
                                leftAxis.style!!.tickStyle!!.lineColor = Color.argb(255, 255, 255, 255)  //Labels (ticks)
                                leftAxis.style!!.tickStyle!!.labelColor = Color.argb(255, 255, 255, 255) // Labels (text)
                                leftAxis.style!!.titleStyle.textColor =  Color.argb(255, 255, 255, 255) //Title

                                rightAxis.enableGesturePanning(true)
                                rightAxis.enableGestureZooming(true)
                                leftAxis.enableGesturePanning(true)
                                leftAxis.enableGestureZooming(true)
                            }
                        }

                        else if (series.yAxis.title == rightAxis.title && rightAxis.title != "None") { //RIGHT SELECT
                            leftSeries?.isSelected =  false //deslect left
                            if(series.isSelected){
                                rightAxis.style!!.tickStyle!!.lineColor = Color.argb(255, 255, 255, 0)
                                rightAxis.style!!.tickStyle!!.labelColor = Color.argb(255, 255, 255, 0)
                                rightAxis.style!!.titleStyle.textColor = Color.argb(255, 255, 255, 0) //Title

                                rightAxis.enableGesturePanning(true)
                                rightAxis.enableGestureZooming(true)
                                leftAxis.enableGesturePanning(false)
                                leftAxis.enableGestureZooming(false)

                            }
                            else{
                                rightAxis.style!!.tickStyle!!.lineColor = Color.argb(255, 255, 255, 255)  //Labels (ticks)
                                rightAxis.style!!.tickStyle!!.labelColor = Color.argb(255, 255, 255, 255) // Labels (text)
                                rightAxis.style!!.titleStyle.textColor =  Color.argb(255, 255, 255, 255) //Title

                                rightAxis.enableGesturePanning(true)
                                rightAxis.enableGestureZooming(true)
                                leftAxis.enableGesturePanning(true)
                                leftAxis.enableGestureZooming(true)
                            }
                        }
                        else {
                            System.out.println("MeterGraphFragment.onSeriesSelectionStateChanged Nothing Selected")
                        }
                    }
                    override fun onPointSelectionStateChanged(
                        pointSeries: Series<*>?,
                        pointIndex: Int
                    ) {
                    }
                })

        /**
         * Registers a callback to be invoked when an axis range changes.*/
        shinobiChart.setOnAxisRangeChangeListener(object : ShinobiChart.OnAxisRangeChangeListener
        {

            // Stops manual zoom from shrinking a scale too far. Each titled axis has a minimum
            // span set by its unit group, and a smaller span is widened by half that minimum on
            // each side. Example: a pH axis showing 7.00 to 7.30 (span 0.3, under 0.5) is
            // requested as 6.75 to 7.55.
            override fun onAxisRangeChange(changedAxis: Axis<*, *>?) {

                //check if right manual range change is too small
                val rightRange = rightAxis.currentDisplayedRange
                val leftRange = leftAxis.currentDisplayedRange

                System.out.println("MeterGraphFragment.initializeGraph setOnAxisRangeChangeListener rightRange " + rightRange)
                System.out.println("MeterGraphFragment.initializeGraph setOnAxisRangeChangeListener leftRange " + leftRange)

                // Titles must match the strings initializeROTG writes exactly. The right axis
                // titles TDS as "ppm" or "ppt", so on this side "ppt" falls in the 0.05 group and
                // "ppm" in the final group. The left axis's "pptTDS" and "ppmTDS" fall in the
                // group of 10. Titles such as "mVORP", "mVpH", "%DO", "mmHg" and "mbar" take the
                // final rule.
                if (rightAxis.title != null){
                    if (rightAxis.title != "None"){
                        if (rightAxis.title == "pH" || rightAxis.title == "ppmDO" || rightAxis.title == "mg/LDO" ||
                            rightAxis.title == "PSU" || rightAxis.title == "inHg" || rightAxis.title == "kPa" ||
                            rightAxis.title == "\u00b0C" || rightAxis.title == "\u00b0F" || rightAxis.title == "K"){
                            if(rightRange.span < 0.5){
                                rightAxis.requestCurrentDisplayedRange((rightAxis.currentDisplayedRange.minimum as Number).toDouble()- 0.25,(rightAxis.currentDisplayedRange.maximum as Number).toDouble() + 0.25)
                            }
                        }
                        else if (rightAxis.title == "psi" || rightAxis.title == "mS/cm" || rightAxis.title == "mS/cm\u1D2C" ||
                            rightAxis.title == "ppt" || rightAxis.title == "g/LTDS"){

                            if(rightRange.span < 0.05) {
                                rightAxis.requestCurrentDisplayedRange((rightAxis.currentDisplayedRange.minimum as Number).toDouble()- 0.025,(rightAxis.currentDisplayedRange.maximum as Number).toDouble() + 0.025)
                            }
                        }
                        else if (rightAxis.title == "atm" || rightAxis.title == "M\u2126-cm"){
                            if(rightRange.span < 0.005) {
                                rightAxis.requestCurrentDisplayedRange((rightAxis.currentDisplayedRange.minimum as Number).toDouble()- 0.0025,(rightAxis.currentDisplayedRange.maximum as Number).toDouble() + 0.0025)
                            }
                        }
                        else if (rightAxis.title == "ppmTDS" || rightAxis.title == "\u00b5S/cm" || rightAxis.title == "\u00b5S/cm\u1D2C" ||
                            rightAxis.title == "\u2126-cm" || rightAxis.title == "mg/LTDS" || rightAxis.title == "pptTDS"){
                            // This group widens by 10 on each side, so a span of 4 becomes 24,
                            // well above the threshold.
                            if(rightRange.span < 10) {
                                rightAxis.requestCurrentDisplayedRange((rightAxis.currentDisplayedRange.minimum as Number).toDouble()- 10,(rightAxis.currentDisplayedRange.maximum as Number).toDouble() + 10)
                            }
                        }
                        else{
                            // Any other title, including resource strings that match none of the
                            // literals, gets a minimum span of 5 and is widened by 5 on each side.
                            if(rightRange.span < 5) {
                                rightAxis.requestCurrentDisplayedRange((rightAxis.currentDisplayedRange.minimum as Number).toDouble()- 5,(rightAxis.currentDisplayedRange.maximum as Number).toDouble() + 5)
                            }
                        }
                    }
                }


                //check if left manual range change is too small
                if (leftAxis.title != null){
                    // Uses the same grouping as the right axis, applied to leftRange, which was
                    // read before any right-axis request.
                    if (leftAxis.title != "None"){
                        if (leftAxis.title == "pH" || leftAxis.title == "ppmDO" || leftAxis.title == "mg/LDO" ||
                            leftAxis.title == "PSU" || leftAxis.title == "inHg" || leftAxis.title == "kPa" ||
                            leftAxis.title == "\u00b0C" || leftAxis.title == "\u00b0F" || leftAxis.title == "K"){
                            if(leftRange.span < 0.5){
                                leftAxis.requestCurrentDisplayedRange((leftAxis.currentDisplayedRange.minimum as Number).toDouble()- 0.25,(leftAxis.currentDisplayedRange.maximum as Number).toDouble() + 0.25)
                            }
                        }
                        else if (leftAxis.title == "psi" || leftAxis.title == "mS/cm" || leftAxis.title == "mS/cm\u1D2C" ||
                            leftAxis.title == "ppt" || leftAxis.title == "g/LTDS"){

                            if(leftRange.span < 0.05) {
                                leftAxis.requestCurrentDisplayedRange((leftAxis.currentDisplayedRange.minimum as Number).toDouble()- 0.025,(leftAxis.currentDisplayedRange.maximum as Number).toDouble() + 0.025)
                            }
                        }
                        else if (leftAxis.title == "atm" || leftAxis.title == "M\u2126-cm"){
                            if(leftRange.span < 0.005) {
                                leftAxis.requestCurrentDisplayedRange((leftAxis.currentDisplayedRange.minimum as Number).toDouble()- 0.0025,(leftAxis.currentDisplayedRange.maximum as Number).toDouble() + 0.0025)
                            }
                        }
                        else if (leftAxis.title == "ppmTDS" || leftAxis.title == "\u00b5S/cm" || leftAxis.title == "\u00b5S/cm\u1D2C" ||
                            leftAxis.title == "\u2126-cm" || leftAxis.title == "mg/LTDS" || leftAxis.title == "pptTDS"){
                            if(leftRange.span < 10) {
                                leftAxis.requestCurrentDisplayedRange((leftAxis.currentDisplayedRange.minimum as Number).toDouble()- 10,(leftAxis.currentDisplayedRange.maximum as Number).toDouble() + 10)
                            }
                        }
                        else{
                            if(leftRange.span < 5) {
                                leftAxis.requestCurrentDisplayedRange((leftAxis.currentDisplayedRange.minimum as Number).toDouble()- 5,(leftAxis.currentDisplayedRange.maximum as Number).toDouble() + 5)
                            }
                        }
                    }
                }

                if(xAxis != null){
                //x Auto Range Zoom  range and tick marks.
                val xRange = xAxis.currentDisplayedRange
                val dataRange = xAxis.dataRange
                // Gesture and momentum zoom on the time axis turn on only once the data's own span
                // reaches 5. Below that, the x range cannot be pinched.
                if (dataRange.span >= 5) {  //enable zooming once the data span reaches 5
                    xAxis.enableGestureZooming(true)
                    xAxis.enableMomentumZooming(true)
                } else  {  //disable zooming below that
                    xAxis.enableGestureZooming(false)
                    xAxis.enableMomentumZooming(false)
                }

                //check if x manual range change is too small
                if (dataRange.span > 3){

                    // When the data spans more than 3 but the displayed span is under 3, the
                    // displayed range is widened by 1000 ms on each side.
                    if(xRange.span < 3){

                        xAxis.requestCurrentDisplayedRange(
                            Date(xAxis.currentDisplayedRange.minimum.time - 1000),
                            Date(xAxis.currentDisplayedRange.maximum.time + 1000)
                        )
                    }
                }

                val deviceInfo: AndroidDeviceInfo = AndroidDeviceInfo.getInstance(activity)
                // Major tick spacing in seconds comes from the displayed span by integer division.
                // A tablet gets span/3, a span of exactly 3 gets 3/2-1 = 0, and any other span
                // gets span/2. Example: a span of 30 gives 10 on a tablet and 15 otherwise.
                if (deviceInfo.isTablet) {
                        majorTickFrequency.setQuantity(xRange.span.toInt() / 3)
                        majorTickFrequency.setDenomination(DateFrequency.Denomination.SECONDS)
                        majorTickFrequency2.setQuantity(xRange.span.toInt() / 3)
                        majorTickFrequency2.setDenomination(DateFrequency.Denomination.SECONDS)

                    }
                else if (xRange.span.toInt() == 3){
                        majorTickFrequency.setQuantity((xRange.span.toInt() / 2) - 1 )
                        majorTickFrequency.setDenomination(DateFrequency.Denomination.SECONDS)
                        majorTickFrequency2.setQuantity((xRange.span.toInt() / 2) - 1)
                        majorTickFrequency2.setDenomination(DateFrequency.Denomination.SECONDS)

                    }
                else{
                        majorTickFrequency.setQuantity(xRange.span.toInt() / 2)
                        majorTickFrequency.setDenomination(DateFrequency.Denomination.SECONDS)
                        majorTickFrequency2.setQuantity(xRange.span.toInt() / 2)
                        majorTickFrequency2.setDenomination(DateFrequency.Denomination.SECONDS)

                    }

                // Only majorTickFrequency is applied. It is the same object, rewritten on every
                // range change.
                xAxis.setMajorTickFrequency(majorTickFrequency)
            }
            }
        })

        // Each series is bound to xAxis and to leftAxis or rightAxis; that binding is how each
        // listener's series.yAxis title identifies a side.
        shinobiChart.addSeries(leftSeries, xAxis, leftAxis)
        shinobiChart.addSeries(rightSeries, xAxis, rightAxis)

    } //End initializeGraph

    // Update axis labels and range based on the units stored with the logs
    private fun initializeROTG() {
        // Chooses range, label format, longest label and title for each axis from leftParam or
        // rightParam and the unit code at that parameter's position in the units list. The
        // positions are TEMP 0, CONDUCTIVITY 1, TDS 2, RESISTIVITY 3, SEAWATER 4, DO_CONCENRATION
        // 5, ATM_PRESSURE 6 and ACTUAL_CONDUCTIVITY 11. A code outside the listed cases leaves the
        // axis unchanged, and a non-integer entry throws NumberFormatException. Example: leftParam
        // TEMP with units starting "1," gives 23 to 131, titled °F.
        val splitUnits = logs!!.units.split(",")  // Parse units

        // Temperature
        if (leftParam == BLEConnectionManager.PARAMS.TEMP.ordinal) {
            when (splitUnits[0].toInt()) {
                0 -> {
                    leftAxis.defaultRange = NumberRange(-5.0, 55.0)
                    leftAxis.labelFormat = DecimalFormat("0.00")
                    leftAxis.expectedLongestLabel = "###.##"
                    leftAxis.title = "°C"
                }
                1 -> {
                    leftAxis.defaultRange = NumberRange(23.0, 131.0)
                    leftAxis.labelFormat = DecimalFormat("0.00")
                    leftAxis.expectedLongestLabel = "###.##"
                    leftAxis.title = "°F"
                }
                2 -> {
                    leftAxis.defaultRange = NumberRange(268.15, 328.15)
                    leftAxis.labelFormat = DecimalFormat("0.00")
                    leftAxis.expectedLongestLabel = "###.##"
                    leftAxis.title = "K"
                }
            }
        }
        // pH
        else if (leftParam == BLEConnectionManager.PARAMS.PH.ordinal) {
            leftAxis.defaultRange = NumberRange(0.0, 14.0)
            leftAxis.labelFormat = DecimalFormat("0.00")
            leftAxis.expectedLongestLabel = "##.##"
            leftAxis.title = "pH"
        }
        // ORP
        else if (leftParam == BLEConnectionManager.PARAMS.ORP.ordinal) {
            leftAxis.defaultRange = NumberRange(-2000.0, 2000.0)
            leftAxis.labelFormat = DecimalFormat("0.0")
            leftAxis.expectedLongestLabel = "#####.#"
            leftAxis.title = "mVORP"
        }
        // pH mV
        else if (leftParam == BLEConnectionManager.PARAMS.MV.ordinal) {
            leftAxis.defaultRange = NumberRange(-600.0, 600.0)
            leftAxis.labelFormat = DecimalFormat("0.0")
            leftAxis.expectedLongestLabel = "####.#"
            leftAxis.title = "mVpH"
        }
        // DO S%
        else if (leftParam == BLEConnectionManager.PARAMS.DO_SATURATION.ordinal) {
            leftAxis.defaultRange = NumberRange(0.0, 500.0)
            leftAxis.labelFormat = DecimalFormat("0.0")
            leftAxis.expectedLongestLabel = "###.#"
            leftAxis.title = "%DO"
        }
        // DO Concentration
        else if (leftParam == BLEConnectionManager.PARAMS.DO_CONCENRATION.ordinal) {
            // DO concentration codes 0 and 1 share range and format and differ only in title.
            when (splitUnits[5].toInt()) {
                0 -> {
                    leftAxis.defaultRange = NumberRange(0.0, 50.0)
                    leftAxis.labelFormat = DecimalFormat("0.0")
                    leftAxis.expectedLongestLabel = "##.#"
                    leftAxis.title = "ppmDO"
                }
                1 -> {
                    leftAxis.defaultRange = NumberRange(0.0, 50.0)
                    leftAxis.labelFormat = DecimalFormat("0.0")
                    leftAxis.expectedLongestLabel = "##.#"
                    leftAxis.title = "mg/LDO"
                }
            }
        }
        // TDS
        else if (leftParam == BLEConnectionManager.PARAMS.TDS.ordinal) {
            when (splitUnits[2].toInt()) {
                0 -> {
                    leftAxis.defaultRange = NumberRange(0.0, 400000.0)
                    leftAxis.expectedLongestLabel = "######"
                    leftAxis.title = "ppmTDS"
                }
                1 -> {
                    leftAxis.defaultRange = NumberRange(0.0, 400000.0)
                    leftAxis.labelFormat = DecimalFormat("0.000")
                    leftAxis.expectedLongestLabel = "######.###"
                    leftAxis.title = "pptTDS"
                }
                2 -> {
                    leftAxis.defaultRange = NumberRange(0.0, 400000.0)
                    leftAxis.expectedLongestLabel = "######"
                    leftAxis.title = "mg/LTDS"
                }
                3 -> {
                    leftAxis.defaultRange = NumberRange(0.0, 400000.0)
                    leftAxis.labelFormat = DecimalFormat("0.000")
                    leftAxis.expectedLongestLabel = "######.###"
                    leftAxis.title = "g/LTDS"
                }
            }
        }
        // COND
        else if (leftParam == BLEConnectionManager.PARAMS.CONDUCTIVITY.ordinal) {
            when (splitUnits[1].toInt()) {
                0 -> {
                    leftAxis.defaultRange = NumberRange(0.0, 200000.0)
                    leftAxis.expectedLongestLabel = "######"
                    // Conductivity, actual conductivity, seawater and resistivity titles come from
                    // string resources through context!!, so the fragment must be attached. The
                    // range listener compares these titles against its literal lists.
                    leftAxis.title = this.context!!.getString(R.string.microsiemens)
                }
                1 -> {
                    leftAxis.defaultRange = NumberRange(0.0, 200.0)
                    leftAxis.labelFormat = DecimalFormat("0.000")
                    leftAxis.expectedLongestLabel = "###.###"
                    leftAxis.title = this.context!!.getString(R.string.millisiemens)
                }
            }
        }
        // ABS COND
        else if (leftParam == BLEConnectionManager.PARAMS.ACTUAL_CONDUCTIVITY.ordinal) {
            when (splitUnits[11].toInt()) {
                0 -> {
                    leftAxis.defaultRange = NumberRange(0.0, 400000.0)
                    leftAxis.expectedLongestLabel = "######"
                    leftAxis.title = this.context!!.getString(R.string.abs_microsiemens)
                }
                1 -> {
                    leftAxis.defaultRange = NumberRange(0.0, 400.0)
                    leftAxis.labelFormat = DecimalFormat("0.000")
                    leftAxis.expectedLongestLabel = "###.###"
                    leftAxis.title = this.context!!.getString(R.string.abs_millisiemens)
                }
            }
        }
        // Seawater Scaling
        else if (leftParam == BLEConnectionManager.PARAMS.SEAWATER.ordinal) {
            when (splitUnits[4].toInt()) {
                0 -> {
                    leftAxis.defaultRange = NumberRange(0.0, 50.0)
                    leftAxis.labelFormat = DecimalFormat("0.0")
                    leftAxis.expectedLongestLabel = "##.#"
                    leftAxis.title = this.context!!.getString(R.string.sigma_one)
                }
                1 -> {
                    leftAxis.defaultRange = NumberRange(0.0, 50.0)
                    leftAxis.labelFormat = DecimalFormat("0.0")
                    leftAxis.expectedLongestLabel = "##.#"
                    leftAxis.title = this.context!!.getString(R.string.sigma_zero)
                }
                2 -> {
                    leftAxis.defaultRange = NumberRange(0.0, 50.0)
                    leftAxis.labelFormat = DecimalFormat("0.0")
                    leftAxis.expectedLongestLabel = "##.#"
                    leftAxis.title = this.context!!.getString(R.string.sigma_one_five)
                }
            }
        }
        // Resistivity
        else if (leftParam == BLEConnectionManager.PARAMS.RESISTIVITY.ordinal) {
            when (splitUnits[3].toInt()) {
                // The three resistivity codes go from 0–999999 with the shared format down to
                // 0–1000 and 0–5, with one and four decimals.
                0 -> {
                    leftAxis.defaultRange = NumberRange(0.0, 999999.0)
                    leftAxis.expectedLongestLabel = "######"
                    leftAxis.title = this.context!!.getString(R.string.ohm)
                }
                1 -> {
                    leftAxis.defaultRange = NumberRange(0.0, 1000.0)
                    leftAxis.labelFormat = DecimalFormat("0.0")
                    leftAxis.expectedLongestLabel = "####.#"
                    leftAxis.title = this.context!!.getString(R.string.kohm)
                }
                2 -> {
                    leftAxis.defaultRange = NumberRange(0.0, 5.0)
                    leftAxis.labelFormat = DecimalFormat("0.0000")
                    leftAxis.expectedLongestLabel = "#.####"
                    leftAxis.title = this.context!!.getString(R.string.mohm)
                }
            }
        }
        // Salinity
        else if (leftParam == BLEConnectionManager.PARAMS.SALINITY.ordinal) {
            leftAxis.defaultRange = NumberRange(0.0, 70.0)
            leftAxis.labelFormat = DecimalFormat("0.00")
            leftAxis.expectedLongestLabel = "##.##"
            leftAxis.title = "PSU"
        }
        //  ATM Pressure
        else if (leftParam == BLEConnectionManager.PARAMS.ATM_PRESSURE.ordinal) {
            when (splitUnits[6].toInt()) {
                0 -> {
                    // Each pressure code 0–5 has its own range. The range listener gives psi,
                    // inHg, kPa and atm tighter minimum spans than mmHg and mbar, which fall to
                    // its final rule.
                    leftAxis.defaultRange = NumberRange(8.702, 16.436)
                    leftAxis.labelFormat = DecimalFormat("0.000")
                    leftAxis.expectedLongestLabel = "##.###"
                    leftAxis.title = "psi"
                }
                1 -> {
                    leftAxis.defaultRange = NumberRange(450.00, 850.0)
                    leftAxis.labelFormat = DecimalFormat("0.0")
                    leftAxis.expectedLongestLabel = "###.#"
                    leftAxis.title = "mmHg"
                }
                2 -> {
                    leftAxis.defaultRange = NumberRange(17.72, 33.46)
                    leftAxis.labelFormat = DecimalFormat("0.00")
                    leftAxis.expectedLongestLabel = "##.##"
                    leftAxis.title = "inHg"
                }
                3 -> {
                    leftAxis.defaultRange = NumberRange(600.0, 1133.20)
                    leftAxis.labelFormat = DecimalFormat("0.0")
                    leftAxis.expectedLongestLabel = "####.#"
                    leftAxis.title = "mbar"
                }
                4 -> {
                    leftAxis.defaultRange = NumberRange(0.5921, 1.1184)
                    leftAxis.labelFormat = DecimalFormat("0.0000")
                    leftAxis.expectedLongestLabel = "#.####"
                    leftAxis.title = "atm"
                }
                5 -> {
                    leftAxis.defaultRange = NumberRange(60.00, 113.32)
                    leftAxis.labelFormat = DecimalFormat("0.00")
                    leftAxis.expectedLongestLabel = "###.##"
                    leftAxis.title = "kPa"
                }
            }
        }
        // None
        else if (leftParam == BLEConnectionManager.NONE) {
            // NONE hides this axis and its series instead of setting a unit range. addEmptySeries
            // titles the axis "None", the value both listeners test.
            addEmptySeries(
                leftAxis,
                leftSeries!!
            )
        }

        // And again for the right axis...

        // Temperature
        if (rightParam == BLEConnectionManager.PARAMS.TEMP.ordinal) {
            // The right axis repeats the left table with the same ranges and formats. It differs
            // in branch order and in the TDS titles "ppm" and "ppt".
            when (splitUnits[0].toInt()) {
                0 -> {
                    rightAxis.defaultRange = NumberRange(-5.0, 55.0)
                    rightAxis.labelFormat = DecimalFormat("0.00")
                    rightAxis.expectedLongestLabel = "###.##"
                    rightAxis.title = "°C"
                }
                1 -> {
                    rightAxis.defaultRange = NumberRange(23.0, 131.0)
                    rightAxis.labelFormat = DecimalFormat("0.00")
                    rightAxis.expectedLongestLabel = "###.##"
                    rightAxis.title = "°F"
                }
                2 -> {
                    rightAxis.defaultRange = NumberRange(268.15, 328.15)
                    rightAxis.labelFormat = DecimalFormat("0.00")
                    rightAxis.expectedLongestLabel = "###.##"
                    rightAxis.title = "K"
                }
            }
        }
        // TDS
        else if (rightParam == BLEConnectionManager.PARAMS.TDS.ordinal) {
            when (splitUnits[2].toInt()) {
                0 -> {
                    rightAxis.defaultRange = NumberRange(0.0, 400000.0)
                    rightAxis.expectedLongestLabel = "######"
                    rightAxis.title = "ppm"
                }
                1 -> {
                    rightAxis.defaultRange = NumberRange(0.0, 400000.0)
                    rightAxis.labelFormat = DecimalFormat("0.000")
                    rightAxis.expectedLongestLabel = "######.###"
                    rightAxis.title = "ppt"
                }
                2 -> {
                    rightAxis.defaultRange = NumberRange(0.0, 400000.0)
                    rightAxis.expectedLongestLabel = "######"
                    rightAxis.title = "mg/LTDS"
                }
                3 -> {
                    rightAxis.defaultRange = NumberRange(0.0, 400000.0)
                    rightAxis.labelFormat = DecimalFormat("0.000")
                    rightAxis.expectedLongestLabel = "######.###"
                    rightAxis.title = "g/LTDS"
                }
            }
        }
        // pH
        else if (rightParam == BLEConnectionManager.PARAMS.PH.ordinal) {
            rightAxis.defaultRange = NumberRange(0.0, 14.0)
            rightAxis.labelFormat = DecimalFormat("0.00")
            rightAxis.expectedLongestLabel = "##.##"
            rightAxis.title = "pH"
        }
        // pH mV
        else if (rightParam == BLEConnectionManager.PARAMS.MV.ordinal) {
            rightAxis.defaultRange = NumberRange(-600.0, 600.0)
            rightAxis.labelFormat = DecimalFormat("0.0")
            rightAxis.expectedLongestLabel = "####.#"
            rightAxis.title = "mVpH"
        }
        // DO S%
        else if (rightParam == BLEConnectionManager.PARAMS.DO_SATURATION.ordinal) {
            rightAxis.defaultRange = NumberRange(0.0, 500.0)
            rightAxis.labelFormat = DecimalFormat("0.0")
            rightAxis.expectedLongestLabel = "###.#"
            rightAxis.title = "%DO"
        }
        // ORP
        else if (rightParam == BLEConnectionManager.PARAMS.ORP.ordinal) {
            rightAxis.defaultRange = NumberRange(-2000.0, 2000.0)
            rightAxis.labelFormat = DecimalFormat("0.0")
            rightAxis.expectedLongestLabel = "#####.#"
            rightAxis.title = "mVORP"
        }
        // DO Concentration
        else if (rightParam == BLEConnectionManager.PARAMS.DO_CONCENRATION.ordinal) {
            when (splitUnits[5].toInt()) {
                0 -> {
                    rightAxis.defaultRange = NumberRange(0.0, 50.0)
                    rightAxis.labelFormat = DecimalFormat("0.0")
                    rightAxis.expectedLongestLabel = "##.#"
                    rightAxis.title = "ppmDO"
                }
                1 -> {
                    rightAxis.defaultRange = NumberRange(0.0, 50.0)
                    rightAxis.labelFormat = DecimalFormat("0.0")
                    rightAxis.expectedLongestLabel = "##.#"
                    rightAxis.title = "mg/LDO"
                }
            }
        }
        // Seawater Scaling
        else if (rightParam == BLEConnectionManager.PARAMS.SEAWATER.ordinal) {
            when (splitUnits[4].toInt()) {
                0 -> {
                    rightAxis.defaultRange = NumberRange(0.0, 50.0)
                    rightAxis.labelFormat = DecimalFormat("0.0")
                    rightAxis.expectedLongestLabel = "##.#"
                    rightAxis.title = this.context!!.getString(R.string.sigma_one)
                }
                1 -> {
                    rightAxis.defaultRange = NumberRange(0.0, 50.0)
                    rightAxis.labelFormat = DecimalFormat("0.0")
                    rightAxis.expectedLongestLabel = "##.#"
                    rightAxis.title = this.context!!.getString(R.string.sigma_zero)
                }
                2 -> {
                    rightAxis.defaultRange = NumberRange(0.0, 50.0)
                    rightAxis.labelFormat = DecimalFormat("0.0")
                    rightAxis.expectedLongestLabel = "##.#"
                    rightAxis.title = this.context!!.getString(R.string.sigma_one_five)
                }
            }
        }
        // Salinity
        else if (rightParam == BLEConnectionManager.PARAMS.SALINITY.ordinal) {
            rightAxis.defaultRange = NumberRange(0.0, 70.0)
            rightAxis.labelFormat = DecimalFormat("0.00")
            rightAxis.expectedLongestLabel = "##.##"
            rightAxis.title = "PSU"
        }
        // COND
        else if (rightParam == BLEConnectionManager.PARAMS.CONDUCTIVITY.ordinal) {
            when (splitUnits[1].toInt()) {
                0 -> {
                    rightAxis.defaultRange = NumberRange(0.0, 200000.0)
                    rightAxis.expectedLongestLabel = "######"
                    rightAxis.title = this.context!!.getString(R.string.microsiemens)
                }
                1 -> {
                    rightAxis.defaultRange = NumberRange(0.0, 200.0)
                    rightAxis.labelFormat = DecimalFormat("0.000")
                    rightAxis.expectedLongestLabel = "###.###"
                    rightAxis.title = this.context!!.getString(R.string.millisiemens)
                }
            }
        }
        // ABS COND
        else if (rightParam == BLEConnectionManager.PARAMS.ACTUAL_CONDUCTIVITY.ordinal) {
            when (splitUnits[11].toInt()) {
                0 -> {
                    rightAxis.defaultRange = NumberRange(0.0, 400000.0)
                    rightAxis.expectedLongestLabel = "######"
                    rightAxis.title = this.context!!.getString(R.string.abs_microsiemens)
                }
                1 -> {
                    rightAxis.defaultRange = NumberRange(0.0, 400.0)
                    rightAxis.labelFormat = DecimalFormat("0.000")
                    rightAxis.expectedLongestLabel = "###.###"
                    rightAxis.title = this.context!!.getString(R.string.abs_millisiemens)
                }
            }
        }
        // Resistivity
        else if (rightParam == BLEConnectionManager.PARAMS.RESISTIVITY.ordinal) {
            when (splitUnits[3].toInt()) {
                0 -> {
                    rightAxis.defaultRange = NumberRange(0.0, 999999.0)
                    rightAxis.expectedLongestLabel = "######"
                    rightAxis.title = this.context!!.getString(R.string.ohm)
                }
                1 -> {
                    rightAxis.defaultRange = NumberRange(0.0, 1000.0)
                    rightAxis.labelFormat = DecimalFormat("0.0")
                    rightAxis.expectedLongestLabel = "####.#"
                    rightAxis.title = this.context!!.getString(R.string.kohm)
                }
                2 -> {
                    rightAxis.defaultRange = NumberRange(0.0, 5.0)
                    rightAxis.labelFormat = DecimalFormat("0.0000")
                    rightAxis.expectedLongestLabel = "#.####"
                    rightAxis.title = this.context!!.getString(R.string.mohm)
                }
            }
        }
        //  ATM Pressure
        else if (rightParam == BLEConnectionManager.PARAMS.ATM_PRESSURE.ordinal) {
            when (splitUnits[6].toInt()) {
                0 -> {
                    rightAxis.defaultRange = NumberRange(8.702, 16.436)
                    rightAxis.labelFormat = DecimalFormat("0.000")
                    rightAxis.expectedLongestLabel = "##.###"
                    rightAxis.title = "psi"
                }
                1 -> {
                    rightAxis.defaultRange = NumberRange(450.00, 850.0)
                    rightAxis.labelFormat = DecimalFormat("0.0")
                    rightAxis.expectedLongestLabel = "###.#"
                    rightAxis.title = "mmHg"
                }
                2 -> {
                    rightAxis.defaultRange = NumberRange(17.72, 33.46)
                    rightAxis.labelFormat = DecimalFormat("0.00")
                    rightAxis.expectedLongestLabel = "##.##"
                    rightAxis.title = "inHg"
                }
                3 -> {
                    rightAxis.defaultRange = NumberRange(600.0, 1133.20)
                    rightAxis.labelFormat = DecimalFormat("0.0")
                    rightAxis.expectedLongestLabel = "####.#"
                    rightAxis.title = "mbar"
                }
                4 -> {
                    rightAxis.defaultRange = NumberRange(0.5921, 1.1184)
                    rightAxis.labelFormat = DecimalFormat("0.0000")
                    rightAxis.expectedLongestLabel = "#.####"
                    rightAxis.title = "atm"
                }
                5 -> {
                    rightAxis.defaultRange = NumberRange(60.00, 113.32)
                    rightAxis.labelFormat = DecimalFormat("0.00")
                    rightAxis.expectedLongestLabel = "###.##"
                    rightAxis.title = "kPa"
                }
            }
        }
        // None
        else if (rightParam == BLEConnectionManager.NONE) {
            // When both params are NONE, both axes and both series end up hidden.
            addEmptySeries(
                rightAxis,
                rightSeries!!
            )
        }

    }

    // Styles the axis and series so the graph appears empty: hidden line, ticks, labels
    // and gridlines, with text sizes chosen by orientation, screen type and density.
    private fun addEmptySeries(axis: NumberAxis, series: LineSeries) {
        // The -25 to 125 range is what a double tap would reset to. Panning out of it is disabled
        // below, so the hidden axis stays inside it.
        axis.defaultRange = NumberRange(-25.0, 125.0)
        // This title is the marker the selection and range listeners check to skip the empty axis.
        axis.title = "None"

        // Alpha 0 makes the line, title and labels invisible, and width 0 also hides the line. The
        // tick line color stays opaque white, but both major and minor ticks are turned off.
        var null_color = Color.argb(0,255,255,255)
            series.style.lineColor = null_color
            series.style.lineWidth = 0.0f
            axis.style.gridlineStyle.lineColor = Color.argb(0,0x8E,0xBF,0xF1)
            axis.style.titleStyle.textColor = null_color
            axis.style.tickStyle.labelColor = null_color
            axis.style.tickStyle.lineColor = Color.argb(255, 255, 255, 255)
            axis.style.tickStyle.setMinorTicksShown(false)
            axis.style.tickStyle.setMajorTicksShown(false)
            axis.style.titleStyle.margin = 0.0f
            axis.style.titleStyle.padding = 0.0f

        //touch interaction ; graphic lockdown
        axis.enableMomentumZooming(false)
        axis.enableGestureZooming(false)
        axis.enableAnimation(false)
        axis.enableGesturePanning(false)
        axis.enableMomentumPanning(false)
        axis.enableDoubleTap(false)
        axis.enableBouncingAtLimits(false)

        // Every portrait phone density branch sets 8 for labels and titles; tablets get 10 and 12,
        // and landscape phones get 10. initializeGraph's orientation block runs after this method
        // returns and sets sizes on this axis again.
        if (this.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                if(AndroidDeviceInfo.getInstance(activity).isTablet) {
                    axis.style.tickStyle.setLabelTextSize(10.0f)
                    axis.style.titleStyle.textSize = 12.0f
                } else {
                    if (this.resources.displayMetrics.density == 1.0f) {
                        axis.style.tickStyle.setLabelTextSize(8.0f)
                        axis.style.titleStyle.textSize = 8.0f
                    } else if (this.resources.displayMetrics.density == 1.5f) {
                        axis.style.tickStyle.setLabelTextSize(8.0f)
                        axis.style.titleStyle.textSize = 8.0f
                    }else if (this.resources.displayMetrics.density == 2.0f) {
                        axis.style.tickStyle.setLabelTextSize(8.0f)
                        axis.style.titleStyle.textSize = 8.0f
                    } else if (this.resources.displayMetrics.density == 3.0f) {
                        axis.style.tickStyle.setLabelTextSize(8.0f)
                        axis.style.titleStyle.textSize = 8.0f
                    } else {
                        axis.style.tickStyle.setLabelTextSize(8.0f)
                        axis.style.titleStyle.textSize = 8.0f
                    }
                }
        } else {
                if(AndroidDeviceInfo.getInstance(activity).isTablet) {
                    axis.style.tickStyle.setLabelTextSize(10.0f)
                    axis.style.titleStyle.textSize = 12.0f
                } else {
                    axis.style.tickStyle.setLabelTextSize(10.0f)
                    axis.style.titleStyle.textSize = 10.0f
                }
        }

        axis.allowPanningOutOfDefaultRange(false)
        axis.setTickMarkClippingModeHigh(TickMark.ClippingMode.TICKS_PERSIST)
        axis.setTickMarkClippingModeLow(TickMark.ClippingMode.TICKS_PERSIST)
    }

    /**
     * Reapplies text sizes on all three axes using a table that differs from initializeGraph's.
     * Portrait phones always get 8, tablets get 10 for labels and 12 for titles, and landscape
     * phones get 10. The axes are lateinit and assigned only in initializeGraph, so a graph must
     * have been drawn through selectedParams first. Fragments receive this callback only when the
     * host handles the change itself instead of being recreated.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig);

        // Checking the orientation of the screen
        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT){
            if (AndroidDeviceInfo.getInstance(activity).isTablet) {
                leftAxis.style.tickStyle.labelTextSize = 10f
                leftAxis.style.titleStyle.textSize = 12f
                rightAxis.style.tickStyle.labelTextSize = 10f
                rightAxis.style.titleStyle.textSize = 12f
                xAxis.style.tickStyle.labelTextSize = 10f
                xAxis.style.titleStyle.textSize = 12f
            } else {
                if (resources.displayMetrics.density == 1.0f) { // MDPI
                    leftAxis.style.tickStyle.labelTextSize = 8f
                    leftAxis.style.titleStyle.textSize = 8f
                    rightAxis.style.tickStyle.labelTextSize = 8f
                    rightAxis.style.titleStyle.textSize = 8f
                    xAxis.style.tickStyle.labelTextSize = 8f
                    xAxis.style.titleStyle.textSize = 8f
                } else if (resources.displayMetrics.density == 1.5f) { // HDPI
                    leftAxis.style.tickStyle.labelTextSize = 8f
                    leftAxis.style.titleStyle.textSize = 8f
                    rightAxis.style.tickStyle.labelTextSize = 8f
                    rightAxis.style.titleStyle.textSize = 8f
                    xAxis.style.tickStyle.labelTextSize = 8f
                    xAxis.style.titleStyle.textSize = 8f
                } else if (resources.displayMetrics.density == 2.0f) { // XHDPI
                    leftAxis.style.tickStyle.labelTextSize = 8f
                    leftAxis.style.titleStyle.textSize = 8f
                    rightAxis.style.tickStyle.labelTextSize = 8f
                    rightAxis.style.titleStyle.textSize = 8f
                    xAxis.style.tickStyle.labelTextSize = 8f
                    xAxis.style.titleStyle.textSize = 8f
                } else if (resources.displayMetrics.density == 3.0f) { // XXHDPI
                    leftAxis.style.tickStyle.labelTextSize = 8f
                    leftAxis.style.titleStyle.textSize = 8f
                    rightAxis.style.tickStyle.labelTextSize = 8f
                    rightAxis.style.titleStyle.textSize = 8f
                    xAxis.style.tickStyle.labelTextSize = 8f
                    xAxis.style.titleStyle.textSize = 8f
                } else {
                    leftAxis.style.tickStyle.labelTextSize = 8f
                    leftAxis.style.titleStyle.textSize = 8f
                    rightAxis.style.tickStyle.labelTextSize = 8f
                    rightAxis.style.titleStyle.textSize = 8f
                    xAxis.style.tickStyle.labelTextSize = 8f
                    xAxis.style.titleStyle.textSize = 8f
                }
            }
        }else{
            if (AndroidDeviceInfo.getInstance(activity).isTablet) {
                leftAxis.style.tickStyle.labelTextSize = 10f
                leftAxis.style.titleStyle.textSize = 12f
                rightAxis.style.tickStyle.labelTextSize = 10f
                rightAxis.style.titleStyle.textSize = 12f
                xAxis.style.tickStyle.labelTextSize = 10f
                xAxis.style.titleStyle.textSize = 12f
            } else {
                leftAxis.style.tickStyle.labelTextSize = 10f
                leftAxis.style.titleStyle.textSize = 10f
                rightAxis.style.tickStyle.labelTextSize = 10f
                rightAxis.style.titleStyle.textSize = 10f
                xAxis.style.tickStyle.labelTextSize = 10f
                xAxis.style.titleStyle.textSize = 10f
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()

        // Cancelling the parent job cancels SelectedParamsBlock and any other coroutine launched
        // through this scope. A launch after this point would start under an already cancelled
        // job.
        mJob.cancel() //cancelling the running coroutines
    }
} // End MeterGraphFragment class
