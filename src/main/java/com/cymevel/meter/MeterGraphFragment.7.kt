package com.cymevel.meter

import android.content.res.Configuration
import androidx.fragment.app.Fragment
import com.cymevel.hannalab.AndroidDeviceInfo
import com.rentavan.charts.DateTimeAxis
import com.rentavan.charts.NumberAxis
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext

class MeterGraphFragment : Fragment(), CoroutineScope {

    private lateinit var xAxis: DateTimeAxis
    private lateinit var leftAxis: NumberAxis
    private lateinit var rightAxis: NumberAxis

    private lateinit var mJob : Job
    /**
     * Combines mJob with the main dispatcher, so coroutines launched in this scope run on the UI
     * thread and are cancelled together with mJob. Reading it before mJob is assigned throws.
     */
    override val coroutineContext: CoroutineContext
        get() = mJob + Dispatchers.Main

    /**
     * Resizes axis text on every configuration change. xAxis, leftAxis and rightAxis must already
     * be initialized, or the lateinit access throws UninitializedPropertyAccessException.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig);

        // Checking the orientation of the screen
        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT){
            // Tablets get the same sizes in either orientation: 10 for tick labels and 12 for
            // titles.
            if (AndroidDeviceInfo.getInstance(activity).isTablet) {
                leftAxis.style.tickStyle.labelTextSize = 10f
                leftAxis.style.titleStyle.textSize = 12f
                rightAxis.style.tickStyle.labelTextSize = 10f
                rightAxis.style.titleStyle.textSize = 12f
                xAxis.style.tickStyle.labelTextSize = 10f
                xAxis.style.titleStyle.textSize = 12f
            } else {
                // A portrait phone gets 8 for both tick labels and titles at every density,
                // including densities not listed here.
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
                // A landscape phone uses 10 for both tick labels and titles.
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

        // Cancelling mJob stops every coroutine launched through this scope. mJob must have been
        // assigned by now, or the lateinit access throws.
        mJob.cancel() //cancelling the running coroutines
    }
    companion object {
        @JvmStatic
        fun newInstance() =
            MeterGraphFragment()

    }
}
