package com.cymevel.meter

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.cymevel.hannalab.GlobalData
import com.cymevel.hannalab.ManagerActivity
import com.cymevel.hannalab.R
import com.cymevel.meter.BLEConnectionManager.NONE
import com.cymevel.meter.BLEConnectionManager.PARAMS
import com.cymevel.meter.models.Logs
import com.cymevel.meter.models.MeterLogData
import com.cymevel.meter.viewmodels.MeterGraphViewModel
import com.rentavan.charts.ChartView
import com.rentavan.charts.DataPoint
import com.rentavan.charts.ShinobiChart
import com.rentavan.charts.SimpleDataAdapter
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Shows a meter log on a dual-axis chart; leftParam and rightParam pick the series for each axis.
 */
class MeterGraphFragment : Fragment(), CoroutineScope {
    lateinit var shinobiChart:ShinobiChart
    private var chartFragment: ChartView?=null
    private var graphAxisSelectionFragment:GraphAxisSelectionFragment?=null
    lateinit var meterGraphViewModel: MeterGraphViewModel
    private lateinit var pDialog: Dialog
    /**
     * Holds a PARAMS ordinal or NONE, as parsed in selectedParams and matched in createNewList.
     */
    var leftParam: Int=0
    var rightParam: Int=0
    val leftAdapter: SimpleDataAdapter<Date, Float> = SimpleDataAdapter<Date, Float>()
    val rightAdapter: SimpleDataAdapter<Date, Float> = SimpleDataAdapter<Date, Float>()
    private var logs: Logs?=null
    var enableParams:List<String> = emptyList()
    companion object{
        @JvmStatic
        fun newInstance():MeterGraphFragment = MeterGraphFragment()
    }

    /**
     * Maps unit indexes 0..12 to PARAMS names in this fixed order. The output follows the order of
     * selectedUnitsIndex, skips unknown indexes and params not in enableParams, and repeats a name
     * if its index is repeated.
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
        return refinedEnabledParams.toList()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        // meterGraphViewModel is lateinit and must be set before this view is created, or the
        // observers below throw.
        val rootView:View = inflater.inflate(R.layout.fragment_meter_graph, container, false)
        rootView.findViewById<ImageView>(R.id.bt_meter_graph).setBackgroundResource(R.color.glp_basic_color)
        rootView.findViewById<ImageView>(R.id.bt_meter_graph).isEnabled = false
        rootView.findViewById<ImageView>(R.id.bt_meter_graph).isClickable = false
        if (!GlobalData.isExpanded) {
            rootView.findViewById<ImageView>(R.id.bt_slide).setImageResource(R.drawable.ic_action_expand)
        } else {
            rootView.findViewById<ImageView>(R.id.bt_slide).setImageResource(R.drawable.ic_action_collapse)
        }
        // One dialog serves both graph loading and file sharing, so each observer sets its own
        // text before showing it.
        pDialog = Dialog(context!!)
        pDialog.setCancelable(false)
        pDialog.setContentView(R.layout.progress_dialog)
        pDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        rootView.findViewById<ImageView>(R.id.bt_meter_graph).setColorFilter(ContextCompat.getColor(activity as AppCompatActivity, android.R.color.black)
        )
        // The layout must contain meter_logChart; the !! fails otherwise.
        chartFragment = rootView.findViewById<View>(R.id.meter_logChart) as ChartView?
        shinobiChart = chartFragment!!.shinobiChart
        // With no logs the title reads "Demo Probe", but the settings button below still needs
        // logs to be non-null.
        rootView.findViewById<TextView>(R.id.txt_filename).text = logs?.logNo ?: "Demo Probe"
        rootView.findViewById<TextView>(R.id.txt_filename).isSelected = true
        meterGraphViewModel.meterLogs2.observe(this, MeterLogsObserver(fragment = this))
        meterGraphViewModel.isGraphLoading().observe(this, androidx.lifecycle.Observer { isLoading:Boolean ->
            if (isLoading) {
                pDialog.findViewById<TextView>(R.id.dialog_text).text = ""
                rootView.findViewById<FrameLayout>(R.id.graph_container).visibility = View.INVISIBLE
                pDialog.show()
            } else {
                pDialog.dismiss()
                rootView.findViewById<FrameLayout>(R.id.graph_container).visibility = View.VISIBLE
                // The graph counts as drawn only after loading ends. It is reset before the
                // settings dialog opens.
                setGraphDrawan(true)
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

        rootView.findViewById<FloatingActionButton>(R.id.btn_settings_graph).setOnClickListener(object:View.OnClickListener{
            override fun onClick(view: View?) {
                setGraphDrawan(false)
                GraphAxisSelectionFragment.show(
                        this@MeterGraphFragment,
                        logs!!
                )
            }
        })
        // Static back-reference so the axis dialog can reach this fragment, for example to call
        // selectedParams.
        GraphAxisSelectionFragment.parentFragment = this@MeterGraphFragment
        return rootView
    }
    override fun onAttachFragment(childFragment: Fragment) {
        super.onAttachFragment(childFragment)
        if(childFragment is GraphAxisSelectionFragment){
            // Assumes the child was added with the tag "Graph_Settings". Otherwise the lookup
            // returns null and the cast throws.
            graphAxisSelectionFragment=childFragmentManager.findFragmentByTag("Graph_Settings") as GraphAxisSelectionFragment
        }
    }

    /**
     * Builds one point per log row, with the "left#right" string from createNewList as its value.
     */
    internal fun transformDataToPhGraph(logData: List<MeterLogData>, leftParam:Int, rightParam:Int):List<DataPoint<Date,String>>{
        val pHDataList:MutableList<DataPoint<Date,String>> = mutableListOf()
        // If a date fails to parse, the point reuses the previous row's date. For the first row it
        // uses the current time. For example, rows dated A, bad, C plot at A, A, C.
        var pHDateTime = Date()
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
            // concatParams[i] needs createNewList to return one entry per row. That holds only
            // when leftParam and rightParam are each a PARAMS ordinal or NONE.
            pHDataList.add(DataPoint(pHDateTime,concatParams[i]))
        }
        return pHDataList
    }

    /**
     * Picks the left-axis column, then the right-axis column. A param that matches no branch
     * leaves its list empty.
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
        // The length comes from the left list, so the right list must be at least as long. With 3
        // rows and both axes set, the result has 3 entries like "7.01#25.3".
        for(i in 0 until newList.size){
            concatedNewList.add("${newList[i]}#${newList2[i]}")
        }
        return concatedNewList
    }

    /**
     * Expects "left,right" as two integers, for example "7,0". Fewer than two parts or a
     * non-number throws before anything is cleared.
     */
    fun selectedParams(selectedParams:String) {
        // Loading is raised first so the progress dialog covers the graph while it is rebuilt.
        meterGraphViewModel.isGraphLoading().value=true
        val leftAndRight = selectedParams.split(",")
        leftParam=leftAndRight[0].toInt()
        rightParam=leftAndRight[1].toInt()
        // Both adapters are emptied so points from the previous selection are not mixed with the
        // new series.
        leftAdapter.clear()
        rightAdapter.clear()
        initializeGraph()
        // The series are refilled asynchronously in this fragment's coroutine scope.
        launch(block = SelectedParamsBlock(fragment = this))
    }

}
