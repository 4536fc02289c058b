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

class MeterGraphFragment : Fragment(), CoroutineScope {


    /**
     * Reads mJob on each access, so any launch before onCreate assigns it throws
     * UninitializedPropertyAccessException.
     */
    override val coroutineContext: CoroutineContext
        get() = mJob.plus(Dispatchers.Main)


    private lateinit var mJob: Job
    internal lateinit var meterGraphViewModel: MeterGraphViewModel
    private var chartFragment: ChartView? = null
    internal lateinit var shinobiChart: ShinobiChart
    private var logs: Logs? = null
    private lateinit var prefs: SharedPreferences
    private lateinit var meterCalculations: MeterCalculations

    private lateinit var pDialog: Dialog
    var graphAxisSelectionFragment: GraphAxisSelectionFragment? = null
    internal var leftSeries: LineSeries? = null
    internal var rightSeries: LineSeries? = null
    private lateinit var leftAxis: NumberAxis
    private lateinit var rightAxis: NumberAxis
    internal lateinit var xAxis: DateTimeAxis
    internal val leftAdapter = SimpleDataAdapter<Date, Float>()
    internal val rightAdapter = SimpleDataAdapter<Date, Float>()
    internal var leftParam: Int = 0
    internal var rightParam: Int = 0
    internal var leftAxisParam: Int = 0
    internal var rightAxisParam: Int = 0

    var isGraphDrawan: Boolean = false

    private var fileID: String = "0"
    private var enableParams: List<String> = emptyList()
    private var isLodFile = false

    internal var meterLogData: List<MeterLogData> = ArrayList()

    private var graphLeftAxis: Int = -2
    private var graphRightAxis: Int = -2

    override fun onCreate(savedInstanceState: Bundle?) {
        meterGraphViewModel = ViewModelProviders.of(this).get(MeterGraphViewModel::class.java)
        mJob = Job()
        prefs = context!!.getSharedPreferences(BLEConnectionManager.PREFS_METER, Context.MODE_PRIVATE)
        if (arguments != null) {
            logs = arguments!!.getParcelable<Logs>("logs")
            fileID = logs!!.fileID.toString()
            // split on an empty string yields one empty element rather than an empty list, so an
            // empty enabledParams is mapped to emptyList() explicitly.
            enableParams = if (logs!!.enabledParams == "")
                emptyList()
            else
                logs!!.enabledParams.split(",")

        }

        // isLodFile is set only when logs.isLotFile is false.
        if (!logs!!.isLotFile) {
            isLodFile = true

        }


        meterCalculations = MeterCalculations(activity!!.application)

        // Defaults to -1 when the key is absent; only a stored 0 runs the enabled-params check
        // below.
        val singlePress = prefs.getInt("graph_params_set", -1)

        graphLeftAxis = meterCalculations.getGraphAxis(meterCalculations.METER_GRAPH_LEFT_AXIS)
        graphRightAxis = meterCalculations.getGraphAxis(meterCalculations.METER_GRAPH_RIGHT_AXIS)

        if (singlePress == 0) {
            leftAxisParam = meterCalculations.getGraphAxis(meterCalculations.METER_GRAPH_LEFT_AXIS)
            rightAxisParam = meterCalculations.getGraphAxis(meterCalculations.METER_GRAPH_RIGHT_AXIS)
            if (checkIfParamsEnabled(leftAxisParam, rightAxisParam)) {

                getGraphInitialParams(enableParams)

            }
        } else {
            leftAxisParam = meterCalculations.getGraphAxis(meterCalculations.METER_GRAPH_LEFT_AXIS)
            rightAxisParam = meterCalculations.getGraphAxis(meterCalculations.METER_GRAPH_RIGHT_AXIS)
        }



        super.onCreate(savedInstanceState)
    }

    private fun checkIfParamsEnabled(leftParam: Int, rightParam: Int): Boolean {

        // -1 and 100 are not indexes into PARAMS.values(), so they return before the lookup below;
        // true makes onCreate recompute the initial axis params.
        if (leftParam == -1 || rightParam == -1 || leftParam == 100 || rightParam == 100) return true


        // The stored axis value is used as an ordinal into PARAMS.values(); a value outside that
        // range throws.
        val leftParamName = BLEConnectionManager.PARAMS.values()[leftParam].toString()
        val rightParamName = BLEConnectionManager.PARAMS.values()[rightParam].toString()


        val unitArray = logs!!.units.split(",")

        val leftParamPosition = meterCalculations.getOrdinalPositionByString(leftParamName, unitArray)
        val rightParamPosition = meterCalculations.getOrdinalPositionByString(rightParamName, unitArray)


        // True when either axis parameter is missing from this log's units list, which makes
        // onCreate recompute the initial axis params.
        return leftParamPosition == BLEConnectionManager.NONE || rightParamPosition == BLEConnectionManager.NONE


    }


    override fun onResume() {

        super.onResume()
        chartFragment?.onResume()
        // Loads the file's data only until the graph is marked drawn, so later resumes don't fetch
        // it again.
        if (!isGraphDrawan) {
            meterGraphViewModel.setEnabledParams(enableParams)
            meterGraphViewModel.setLogs(logs!!)
            meterGraphViewModel.getDataByFileID(fileID)
        }


    }


    companion object {

        private const val TAG = "MeterGraphFragment"


        @JvmStatic
        fun newInstance(): MeterGraphFragment {
            return MeterGraphFragment()
        }
    }
}
