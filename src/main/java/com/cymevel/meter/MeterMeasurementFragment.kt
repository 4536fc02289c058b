package com.cymevel.meter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.cymevel.hannalab.R

/*
 * This show the measurement of Meter
 */
class MeterMeasurementFragment : Fragment() {

    /**
     * Only inflates the layout; no data is bound in this fragment.
     */
    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment

        /* Inflating the Fragment layout */
        return inflater.inflate(R.layout.fragment_metermeasurement, container, false)
    }

    companion object {

        @JvmStatic
        fun getInstance(): MeterMeasurementFragment {
            return MeterMeasurementFragment()
        }
    }


}
