/*
 * Builds the left and right chart series from the fragment's meter log. The log is transformed on
 * the IO dispatcher, and each point's combined value is split into two float series. Non-empty
 * results are appended to the fragment's adapters. On the main thread, a warning is shown when
 * either adapter is empty, then both adapters are bound and the chart is redrawn.
 */
package com.cymevel.meter

import com.cymevel.hannalab.R
import com.rentavan.charts.DataPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SeriesLoader (private val fragment: MeterGraphFragment) {
    suspend fun load() {
            val data = withContext(Dispatchers.IO) {
                fragment.transformDataToPhGraph(
                        fragment.meterLogData,
                        fragment.leftParam,
                        fragment.rightParam
                )
            }
            // Each y value holds the left and right readings separated by "#"; "----" and "-" are skipped
            val graphDataOne = withContext(Dispatchers.IO) {
                val graphDataOne = data.filter {
                    it.y.split("#")[0] !in listOf("----", "-")
                }.map { DataPoint(it.x, it.y.split("#")[0].replace("!", "").toFloatKt()) }
                graphDataOne
            }
            val graphDataTwo = withContext(Dispatchers.IO) {
                val graphDataTwo = data.filter {
                    it.y.split("#")[1] !in listOf("----", "-")
                }.map { DataPoint(it.x, it.y.split("#")[1].replace("!", "").toFloatKt()) }
                graphDataTwo

            }
            if (graphDataOne.isNotEmpty()) {
                fragment.leftAdapter.addAll(graphDataOne)
            }
            if (graphDataTwo.isNotEmpty()) {
                fragment.rightAdapter.addAll(graphDataTwo)
            }
            withContext(Dispatchers.Main) {
                if (fragment.leftAdapter.isEmpty() || fragment.rightAdapter.isEmpty()) {
                    // No warning is shown when both params are NONE, since neither side was
                    // requested.
                    if (fragment.leftParam != BLEConnectionManager.NONE || fragment.rightParam != BLEConnectionManager.NONE) {
                        fragment.context!!.toast(R.string.no_data)
                    }
                }

                // The series are updated only on Main, after all the IO work has finished.
                fragment.leftSeries!!.dataAdapter = fragment.leftAdapter
                fragment.rightSeries!!.dataAdapter = fragment.rightAdapter
                fragment.shinobiChart.redrawChart()
            }


    }
}
