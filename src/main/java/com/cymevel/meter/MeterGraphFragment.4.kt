package com.cymevel.meter

import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Typeface
import androidx.fragment.app.Fragment
import com.cymevel.hannalab.AndroidDeviceInfo
import com.cymevel.hannalab.GlobalData
import com.cymevel.hannalab.R
import com.rentavan.charts.Axis
import com.rentavan.charts.ChartStyle
import com.rentavan.charts.DateFrequency
import com.rentavan.charts.DateTimeAxis
import com.rentavan.charts.LineSeries
import com.rentavan.charts.LineSeriesStyle
import com.rentavan.charts.NumberAxis
import com.rentavan.charts.Series
import com.rentavan.charts.ShinobiChart
import com.rentavan.charts.TickMark
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

/**
 * Shows two readings against time on a ShinobiChart, with one shared date-time x axis and
 * independent left and right y axes. Its coroutines run on Dispatchers.Default under
 * backgroundProcess.
 */
class MeterGraphFragment : Fragment(), CoroutineScope  {

    //Shinobic Charts
    lateinit var shinobiChart: ShinobiChart
    lateinit var xAxis: DateTimeAxis
    private lateinit var leftAxis: NumberAxis
    private lateinit var rightAxis: NumberAxis
    var leftSeries: LineSeries? = null
    var rightSeries: LineSeries? = null


    //Shinobic Charts Y Variables
    private var graphLeftAxis = -2

    //Background Process
    private lateinit var backgroundProcess: Job

    /** Job and Dispatcher are combined into a [CoroutineContext] which
     * will be used to decide which thread the coroutines will use.*/
    override val coroutineContext: CoroutineContext
        get() = backgroundProcess + Dispatchers.Default

    /**
     * Initialize Graph: sets up the chart style, the axes, the series and the chart listeners.
     */
    private fun initializeGraph() {

        //set chart style
        shinobiChart.applyTheme(R.style.Theme_Default_Light, true)
        // The chart style is changed in place after the light theme is applied, so these colours
        // replace the theme's.
        val chartStyle: ChartStyle = shinobiChart.style
        chartStyle.canvasBackgroundColor = Color.argb(255, 17, 88, 165)
        chartStyle.plotAreaBackgroundColor = Color.argb(255, 70, 150, 236)

        //remove all Y axis
        for (yAxis in shinobiChart.getAllYAxes()) {
            shinobiChart.removeYAxis(yAxis)
        }

        // major tick frequency of every 1 second on the x-axis
        val majorTickFrequency = DateFrequency(1, DateFrequency.Denomination.SECONDS)
        val majorTickFrequency2 = DateFrequency(1, DateFrequency.Denomination.SECONDS)


        //set the x axis
        xAxis = DateTimeAxis()
        // Labels use the app-wide time format from GlobalData, so changing that constant changes
        // the x-axis text.
        val dateTimeFormat = SimpleDateFormat(GlobalData.APP_TIME_FORMAT)
        xAxis.labelFormat = dateTimeFormat
        shinobiChart.xAxis = xAxis
        // Reserves label width from this sample string rather than from formatted times, so it
        // should stay at least as long as any label dateTimeFormat produces.
        xAxis.expectedLongestLabel = "hh:mm:ss:ss aa"



        //setup left y axis
        leftAxis = NumberAxis()
        // One DecimalFormat instance is shared by both y axes, so changing it changes both labels.
        // Grouping is off, so 1000 shows as "1000" rather than "1,000".
        val leftAxisTickFrequencyDecimal = DecimalFormat()
        leftAxisTickFrequencyDecimal.isGroupingUsed = false
        leftAxis.labelFormat = leftAxisTickFrequencyDecimal
        shinobiChart.addYAxis(leftAxis)

        //setup right y axis (shares the left axis label format)
        rightAxis = NumberAxis()
        rightAxis.labelFormat = leftAxisTickFrequencyDecimal
        // REVERSE places this axis on the opposite side from leftAxis, giving each series its own
        // scale.
        rightAxis.position = Axis.Position.REVERSE
        shinobiChart.addYAxis(rightAxis)

        //Configuration the x axis
        xAxis.enableGesturePanning(true)
        xAxis.enableGestureZooming(true)
        // The title margin and padding set here are set again to 0 further down, and those later
        // values are the ones kept.
        xAxis.style!!.titleStyle.margin = 2f
        xAxis.style!!.titleStyle.padding = 0f
        xAxis.style!!.tickStyle!!.labelTypeface = Typeface.DEFAULT_BOLD
        xAxis.style!!.titleStyle.typeface = Typeface.DEFAULT_BOLD
        // On x, both ticks and labels persist at the clipped ends. The y axes keep only ticks
        // there.
        xAxis.tickMarkClippingModeHigh = TickMark.ClippingMode.TICKS_AND_LABELS_PERSIST
        xAxis.tickMarkClippingModeLow = TickMark.ClippingMode.TICKS_AND_LABELS_PERSIST
        // Double tap restores the default range on each axis, bypassing the manual span limits
        // until the next range change.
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


        // Runs after both series and their styles exist but before they are added to the chart.
        initializeROTG()


        xAxis.title = "Time"
        // shinobiChart.xAxis is the xAxis assigned above, so these settings apply to the same axis
        // object.
        shinobiChart.xAxis.style!!.gridlineStyle!!.isGridlinesShown = true
        shinobiChart.yAxis.style!!.gridlineStyle!!.isGridlinesShown = true

        shinobiChart.yAxis.style!!.gridlineStyle!!.lineColor = Color.argb(255, 142, 191, 241)
        shinobiChart.yAxis.style!!.tickStyle!!.lineColor = Color.argb(255, 255, 255, 255)
        shinobiChart.yAxis.style!!.tickStyle!!.labelTextSize = 10f



        // These x-axis colours are set after the shared gridline setup, so they are the ones that
        // remain.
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
            // Tablet detection only matters in portrait; landscape uses the same sizes on every
            // device.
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
                    // Matches the selected series to an axis by comparing axis titles, not object
                    // identity. If both axes carry the same title, the left branch always wins. An
                    // axis titled "None" never keeps its series selected.
                    override fun onSeriesSelectionStateChanged(series: Series<*>?) {
                        if (leftAxis.title == "None"){
                            leftSeries!!.isSelected = false
                        }
                        if (rightAxis.title == "None"){
                            rightSeries!!.isSelected = false
                        }

                        // Selecting a series turns its axis yellow and locks pan and zoom on the
                        // other axis, so gestures move only the highlighted axis. Deselecting
                        // restores white and re-enables both. The series!! throws if the chart
                        // reports a null series.
                        if (series!!.yAxis.title == leftAxis.title && leftAxis.title != "None"){ //LEFT SELECT
                            // Only one series is selected at a time: choosing the left one clears
                            // the right.
                            rightSeries?.isSelected  = false  //deslect right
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
                            // Mirror of the left branch: choosing the right series clears the
                            // left.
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

            // Keeps each y axis from being zoomed in past a minimum visible span that depends on
            // the axis title's unit. When the span falls below the threshold, the range grows by
            // half the threshold on each side. For example, a pH axis showing 7.00–7.30 (span 0.3
            // < 0.5) becomes 6.75–7.55. A null title or "None" skips the check.
            override fun onAxisRangeChange(changedAxis: Axis<*, *>?) {

                //check if right manual range change is too small
                val rightRange = rightAxis.currentDisplayedRange
                val leftRange = leftAxis.currentDisplayedRange

                System.out.println("MeterGraphFragment.initializeGraph setOnAxisRangeChangeListener rightRange " + rightRange)
                System.out.println("MeterGraphFragment.initializeGraph setOnAxisRangeChangeListener leftRange " + leftRange)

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
                            // Unlike the other groups, this one widens by the full threshold on
                            // each side. A span of 4 becomes 24, not 14.
                            if(rightRange.span < 10) {
                                rightAxis.requestCurrentDisplayedRange((rightAxis.currentDisplayedRange.minimum as Number).toDouble()- 10,(rightAxis.currentDisplayedRange.maximum as Number).toDouble() + 10)
                            }
                        }
                        else{
                            // Any title not listed above falls here: a minimum span of 5, widened
                            // by 5 on each side.
                            if(rightRange.span < 5) {
                                rightAxis.requestCurrentDisplayedRange((rightAxis.currentDisplayedRange.minimum as Number).toDouble()- 5,(rightAxis.currentDisplayedRange.maximum as Number).toDouble() + 5)
                            }
                        }
                    }
                }


                //check if left manual range change is too small
                if (leftAxis.title != null){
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
                // Gesture and momentum zooming on x are both switched by the data span, not the
                // displayed span. They stay off until the data covers at least 5.
                if (dataRange.span >= 5) {  //enable zooming once the data span reaches 5
                    xAxis.enableGestureZooming(true)
                    xAxis.enableMomentumZooming(true)
                } else  {  //disable zooming below that
                    xAxis.enableGestureZooming(false)
                    xAxis.enableMomentumZooming(false)
                }

                //check if x manual range change is too small
                if (dataRange.span > 3){

                    if(xRange.span < 3){

                        xAxis.requestCurrentDisplayedRange(
                            Date(xAxis.currentDisplayedRange.minimum.time - 1000),
                            Date(xAxis.currentDisplayedRange.maximum.time + 1000)
                        )
                    }
                }

                // Device info is looked up on every range change, so tick spacing follows tablet
                // or phone layout.
                val deviceInfo: AndroidDeviceInfo = AndroidDeviceInfo.getInstance(activity)
                if (deviceInfo.isTablet) {
                        // Tick quantity comes from integer division of the displayed span. On a
                        // tablet a span of 10 gives 3. On a phone a span of 10 gives 5, while a
                        // span of exactly 3 gives 3/2-1 = 0. Spans of 1 on a phone, or under 3 on
                        // a tablet, also give 0.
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

                // Only majorTickFrequency is handed to the axis; majorTickFrequency2 is updated in
                // step but not applied here.
                xAxis.setMajorTickFrequency(majorTickFrequency)
            }
            }
        })

        // Series are attached last, after styles and listeners are set. Both share xAxis, while
        // each is bound to its own y axis, so their values scale independently.
        shinobiChart.addSeries(leftSeries, xAxis, leftAxis)
        shinobiChart.addSeries(rightSeries, xAxis, rightAxis)

    } //End initializeGraph

} // End MeterGraphFragment class
