package com.cymevel.meter

import android.content.res.Configuration
import android.graphics.Color
import androidx.fragment.app.Fragment
import com.cymevel.hannalab.AndroidDeviceInfo
import com.rentavan.charts.LineSeries
import com.rentavan.charts.NumberAxis
import com.rentavan.charts.NumberRange
import com.rentavan.charts.TickMark
import kotlinx.coroutines.CoroutineScope

class MeterGraphFragment : Fragment(), CoroutineScope {

    // Styles the axis and series so the graph appears empty: hidden line, ticks, labels
    // and gridlines, with text sizes chosen by orientation, screen type and density.
    private fun addEmptySeries(axis: NumberAxis, series: LineSeries) {
        // Together with the panning and zooming locks, this keeps the axis fixed at -25 to 125.
        axis.defaultRange = NumberRange(-25.0, 125.0)
        axis.title = "None"

        // Alpha 0 makes this fully transparent, so the RGB values have no visible effect; the
        // series line and axis text vanish while keeping their layout space.
        var null_color = Color.argb(0,255,255,255)
            series.style.lineColor = null_color
            series.style.lineWidth = 0.0f
            // Zero alpha hides the gridlines while leaving the gridline style set.
            axis.style.gridlineStyle.lineColor = Color.argb(0,0x8E,0xBF,0xF1)
            axis.style.titleStyle.textColor = null_color
            axis.style.tickStyle.labelColor = null_color
            // This opaque colour shows nothing while both major and minor ticks stay hidden below.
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

        // Any orientation other than portrait, including undefined, uses the landscape sizes.
        if (this.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                if(AndroidDeviceInfo.getInstance(activity).isTablet) {
                    axis.style.tickStyle.setLabelTextSize(10.0f)
                    axis.style.titleStyle.textSize = 12.0f
                } else {
                    // Density is compared as an exact float, so values such as 2.625 fall through
                    // to the final branch.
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
        // Tick marks at both ends of the range stay drawn instead of being clipped.
        axis.setTickMarkClippingModeHigh(TickMark.ClippingMode.TICKS_PERSIST)
        axis.setTickMarkClippingModeLow(TickMark.ClippingMode.TICKS_PERSIST)
    }

}
