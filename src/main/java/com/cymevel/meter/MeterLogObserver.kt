/*
 * Stores each emitted meter log list on the fragment, then passes its current left and right axis
 * parameters, comma-joined, to selectedParams.
 */
package com.cymevel.meter

import androidx.lifecycle.Observer
import com.cymevel.meter.models.MeterLogData

internal class MeterLogObserver(private val fragment: MeterGraphFragment) :
    Observer<List<MeterLogData>> {

    override fun onChanged(phData: List<MeterLogData>?) {
        fragment.meterLogData = phData!!
        fragment.selectedParams("${fragment.leftAxisParam},${fragment.rightAxisParam}")
    }
}
