package com.cymevel.meter

import androidx.fragment.app.Fragment
import com.cymevel.hannalab.R
import com.cymevel.meter.models.Logs
import com.rentavan.charts.LineSeries
import com.rentavan.charts.NumberAxis
import com.rentavan.charts.NumberRange
import java.text.DecimalFormat
import kotlinx.coroutines.CoroutineScope

// Fragment that charts meter readings on a ShinobiChart
class MeterGraphFragment : Fragment(), CoroutineScope {

    /**
     * Null until assigned. initializeROTG dereferences it with !!, so it must be set before that
     * call.
     */
    private var logs: Logs? = null

    /**
     * Each holds a PARAMS ordinal or BLEConnectionManager.NONE. Because they are compared against
     * ordinals, reordering the PARAMS enum changes which axis setup a stored value selects.
     */
    private var leftParam = 0   // Meter parameter assigned to left/right axes
    private var rightParam = 0

    /**
     * Only dereferenced when the matching side's parameter is NONE. It must be set before
     * initializeROTG in that case.
     */
    private var leftSeries: LineSeries? = null
    private var rightSeries: LineSeries? = null

    /**
     * Both axes must be assigned before initializeROTG runs, or the first access throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var leftAxis: NumberAxis
    private lateinit var rightAxis: NumberAxis

    // Update axis labels and range based on the units stored with the logs
    private fun initializeROTG() {
        // Units arrive as one comma-separated string with a fixed position per quantity: 0
        // temperature, 1 conductivity, 2 TDS, 3 resistivity, 4 seawater, 5 DO concentration, 6
        // pressure, 11 absolute conductivity. A string with too few fields throws
        // IndexOutOfBoundsException once a branch reads a missing position. A non-numeric field,
        // or one with spaces such as " 1", throws NumberFormatException. An empty units string
        // splits to a single "" field, so any branch that reads a unit code throws.
        val splitUnits = logs!!.units.split(",")  // Parse units

        // Temperature
        if (leftParam == BLEConnectionManager.PARAMS.TEMP.ordinal) {
            // None of these unit switches has an else branch. An unlisted unit code leaves the
            // axis with whatever range, format and title it already had, with no error.
            when (splitUnits[0].toInt()) {
                0 -> {
                    // The three temperature ranges cover the same span. -5 °C is 23 °F and 268.15
                    // K; 55 °C is 131 °F and 328.15 K. The °F values use ×9/5+32 and the K values
                    // use +273.15.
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
            // pH has no unit code, so units is only read here through the split above and no
            // position is checked.
            leftAxis.defaultRange = NumberRange(0.0, 14.0)
            leftAxis.labelFormat = DecimalFormat("0.00")
            leftAxis.expectedLongestLabel = "##.##"
            leftAxis.title = "pH"
        }
        // ORP
        else if (leftParam == BLEConnectionManager.PARAMS.ORP.ordinal) {
            // ORP and pH mV are fixed in millivolts and signed. Their ranges are symmetric around
            // zero, and expectedLongestLabel leaves room for the minus sign.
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
            // Both DO concentration units share the same 0–50 axis and one-decimal format; only
            // the title differs.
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
            // All four TDS units use the same 0–400000 range. Only ppt and g/L get three decimals.
            when (splitUnits[2].toInt()) {
                0 -> {
                    leftAxis.defaultRange = NumberRange(0.0, 400000.0)
                    // labelFormat is not assigned for this unit, so the axis keeps whichever
                    // format it already holds, possibly one from an earlier call.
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
                    // The two conductivity ranges cover the same span: 200000 µS equals 200 mS.
                    // The coarser unit gets three decimals so that resolution is kept.
                    leftAxis.defaultRange = NumberRange(0.0, 200000.0)
                    leftAxis.expectedLongestLabel = "######"
                    // context!! throws once the fragment is detached, so this method may only run
                    // while the fragment is attached.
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
            // Position 11 is read, so the units string needs at least 12 fields whenever absolute
            // conductivity is charted.
            when (splitUnits[11].toInt()) {
                0 -> {
                    // The two absolute conductivity ranges cover the same span: 400000 µS equals
                    // 400 mS.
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
            // The three seawater scales share the 0–50 axis and format; only the localized title
            // differs.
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
            // Each resistivity unit has its own range and precision: up to 999999 in ohms, 1000 in
            // the next unit and 5 in the last. Finer units get more decimals.
            when (splitUnits[3].toInt()) {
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
            // Salinity has a single unit and reads no position from units.
            leftAxis.defaultRange = NumberRange(0.0, 70.0)
            leftAxis.labelFormat = DecimalFormat("0.00")
            leftAxis.expectedLongestLabel = "##.##"
            leftAxis.title = "PSU"
        }
        //  ATM Pressure
        else if (leftParam == BLEConnectionManager.PARAMS.ATM_PRESSURE.ordinal) {
            // The six pressure ranges cover the same span. 600–1133.2 mbar equals 60–113.32 kPa (1
            // kPa = 10 mbar). It also equals about 8.702–16.436 psi (÷6.895 from kPa), 450–850
            // mmHg (×0.750 from mbar), 17.72–33.46 inHg (÷3.386 from kPa) and 0.5921–1.1184 atm
            // (÷101.325 from kPa).
            when (splitUnits[6].toInt()) {
                0 -> {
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
            // NONE is tested only after every PARAMS ordinal. If NONE ever equalled one of those
            // ordinals, that branch would win and the empty series would never be added.
            // leftSeries must be non-null here, or the !! throws.
            addEmptySeries(
                leftAxis,
                leftSeries!!
            )
        }

        // And again for the right axis...

        // Temperature
        if (rightParam == BLEConnectionManager.PARAMS.TEMP.ordinal) {
            // The right-axis chain is independent of the left one, so the same parameter on both
            // sides gets the same range, format and unit code. Its branch order differs from the
            // left chain. That changes nothing while the ordinals are distinct, because at most
            // one branch can match.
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
            // The same ordering rule applies as on the left. rightSeries must be non-null when the
            // right parameter is NONE, or the !! throws.
            addEmptySeries(
                rightAxis,
                rightSeries!!
            )
        }

    }

}
