package com.cymevel.meter

import android.content.SharedPreferences
import androidx.core.content.edit
import androidx.fragment.app.Fragment
import com.cymevel.hannalab.R
import com.cymevel.meter.BLEConnectionManager.NONE
import com.cymevel.meter.BLEConnectionManager.PARAMS
import com.cymevel.meter.measurement.MeterCalculations
import com.cymevel.meter.models.Logs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext

/**
 * Used for displaying the graph with left and right axis controls
 * for how each will be displayed
 */
class MeterGraphFragment : Fragment(), CoroutineScope {
    /**
     * Cancelling this job cancels every coroutine launched through this fragment's scope.
     */
    private var job = Job()
    /**
     * Coroutines launched here run on the main thread unless they switch dispatcher.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job
    private var logs: Logs? = null

    /**
     * Axis values cached from meterCalculations at the end of getGraphInitialParams.
     */
    private var leftAxisParam = 0
    private var rightAxisParam = 0

    /**
     * Must be initialised before getGraphInitialParams runs, which writes the graph_params_set
     * flag to it.
     */
    private lateinit var prefs: SharedPreferences
    /**
     * When true, having no enabled parameters clears both axes instead of falling back to TEMP and
     * PH.
     */
    private var isLodFile = false

    /**
     * Must be initialised before getGraphInitialParams runs; every axis value is stored and read
     * through it.
     */
    private lateinit var meterCalculations: MeterCalculations

    /**
     * getGraphInitialParams takes a parameter of the same name, which shadows this field inside
     * it.
     */
    private var enableParams: List<String> = listOf()

    /**
     * Get the units enabled on the meter to create an initial
     * zoom mask for the graph on each axis
     */
    private fun getGraphInitialParams(enableParams: List<String>) {

        // logs must be set before this runs; the !! throws on null.
        val unitsParams = logs!!.units.split(",").toMutableList()
        // Holds the indices of units entries that are not "10", so "3,10,5" gives [0, 2]; entries
        // equal to "10" never take part in the axis choice.
        val removePhPos: MutableList<Int> = unitsParams.mapIndexedNotNull { index, s -> if (s != "10") index else null }.toMutableList()

        if (enableParams.isNotEmpty()) {
            // Both axes are cleared to -1 first so no value from an earlier call survives; the
            // left-axis choice below reads the right axis back from meterCalculations.
            meterCalculations.setUnitValues(meterCalculations.METER_GRAPH_LEFT_AXIS, -1)
            meterCalculations.setUnitValues(meterCalculations.METER_GRAPH_RIGHT_AXIS, -1)

            // A single enabled parameter is looked up in the units list and shown alone on the
            // left axis, with nothing on the right.
            if (enableParams.size == 1) {

                meterCalculations.setUnitValues(
                    meterCalculations.METER_GRAPH_LEFT_AXIS,
                    meterCalculations.getOrdinalPositionByString(
                        enableParams[0],
                        unitsParams
                    )
                )
                // The right axis is set explicitly so the -1 from the reset above does not remain.
                meterCalculations.setUnitValues(meterCalculations.METER_GRAPH_RIGHT_AXIS, NONE)

            } else if (enableParams.size >= 2) {

                // Both pH and Temp enabled: pick the right axis first, then the left axis,
                // removing each chosen unit position from the remaining list

                if (enableParams.contains(PARAMS.PH.name) and enableParams.contains(
                        PARAMS.TEMP.name)) {

                    // Loop through the remaining unit positions and set the right axis
                    // to the last one whose parameter is enabled
                    if (unitsParams[0] == "10") {

                        if (removePhPos.isEmpty()) {
                            meterCalculations.setUnitValues(meterCalculations.METER_GRAPH_RIGHT_AXIS, NONE)
                        } else {
                            // getPosition counts elements of removePhPos, not unit indices, so
                            // chosen can be passed straight to removeAt below.
                            var getPosition = 0
                            var chosen = -1

                            // Example: with 8 units where entries 0 and 3 are "10", removePhPos is
                            // [1, 2, 4, 5, 6, 7]; with PH, TEMP and TDS enabled, TDS matches at
                            // position 1 and then PH at position 5, so the right axis ends on PH
                            // and chosen is 5.
                            removePhPos.forEach { param ->

                                when (param) {
                                    // 0 = Temp+
                                    0 -> {
                                        // A position whose parameter is not enabled leaves both
                                        // chosen and the axis value as they were.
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

                                // Advanced for every element, matched or not, so it always equals
                                // the current element's index in removePhPos; indices above 12
                                // match no branch but still count.
                                getPosition++

                            }
                            // removeAt takes a position in removePhPos, not a unit index, which
                            // matters because the list holds Ints; dropping the pick stops the
                            // left-axis pass from choosing the same unit.
                            removePhPos.removeAt(chosen)
                        }
                    } else {
                        // Entry 0 is not "10", so index 0 is in removePhPos and is its first
                        // element; removeAt(0) drops exactly that position while TEMP goes on the
                        // right axis.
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

                    if (unitsParams[7] == "10") {
                        // Mirrors the right-axis choice using entry 7, with PH in place of TEMP,
                        // and runs on the list already shortened by the right-axis pick.
                        if (removePhPos.isEmpty()) {
                            meterCalculations.setUnitValues(meterCalculations.METER_GRAPH_LEFT_AXIS, NONE)
                        } else {

                            // Same scan as for the right axis: the last remaining position whose
                            // parameter is enabled wins the left axis.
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
                            removePhPos.removeAt(chosen)
                        }
                    } else {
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
                                // removePhPos[0] is the lowest unit index still left after the
                                // right-axis pick.
                                meterCalculations.setUnitValues(
                                    meterCalculations.METER_GRAPH_LEFT_AXIS,
                                    meterCalculations.getOrdinalPositionByUnit(
                                        removePhPos[0],
                                    ))
                            }

                            // The first remaining position is dropped whichever branch above set
                            // the left axis.
                            removePhPos.removeAt(0)
                        }
                    }

                } else {

                    // pH and Temp are not both enabled: show the first refined
                    // parameter on the left axis and the second, if any, on the right
                    val updateUnitsParams = getRefinedEnabledParams(removePhPos, enableParams)
                    // Only the first two refined entries are used; any further entries get no
                    // axis.
                    if (updateUnitsParams.size == 1) {
                        meterCalculations.setUnitValues(
                            meterCalculations.METER_GRAPH_LEFT_AXIS,
                            meterCalculations.getOrdinalPositionByString(
                                updateUnitsParams[0],
                                unitsParams
                            )
                        )
                        // A single refined entry leaves the right axis empty, as in the
                        // single-parameter case above.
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
            // The cached fields are read back from meterCalculations so they match whatever was
            // stored, including NONE or -1.
            leftAxisParam = meterCalculations.getGraphAxis(meterCalculations.METER_GRAPH_LEFT_AXIS)
            rightAxisParam = meterCalculations.getGraphAxis(meterCalculations.METER_GRAPH_RIGHT_AXIS)
        } else {
            // No parameter is enabled. A LOD file shows a prompt and clears both axes; otherwise
            // TEMP goes right and PH goes left unless their units entry (0 or 7) is "10".
            if (isLodFile) {
                // The fragment must be attached here, since context!! throws otherwise.
                context!!.toast(R.string.lod_graph_select)
                // Both axes are cleared so nothing is plotted until a parameter is chosen.
                meterCalculations.setUnitValues(meterCalculations.METER_GRAPH_RIGHT_AXIS, NONE)
                meterCalculations.setUnitValues(meterCalculations.METER_GRAPH_LEFT_AXIS, NONE)
            } else {
                // units must split into at least 8 entries, since entries 0 and 7 are indexed
                // directly here and in the branches above.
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

        // The flag is written on every path, including the LOD case where both axes end up NONE;
        // the edit extension applies asynchronously by default.
        prefs.edit {
            putInt("graph_params_set", 1)
        }
    }
}
