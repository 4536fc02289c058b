/*
 * Holds string constants for an HBP meter: one-letter mode indicators, text commands that switch
 * between measurement, setup, calibration and standby, commands that read or set info, time,
 * setup, id, GLP data and battery, short index codes, and the setup info strings for view,
 * resolution, buffer, stability and auto-off. The class has no behaviour of its own; other code
 * compares against or sends these values.
 */
package com.cymevel.otherdevices

/**
 * HBP meter commands, mode indicator letters and setup info strings.
 */
class HBPCommands {
    /**
     * The members are const in a companion object, so they are compile-time constants reachable as
     * HBPCommands.CMD_INFO without creating an instance.
     */
    companion object {
        // Mode indicators
        const val METER_MODE_MEAS = "M"   // Measurement mode
        const val METER_MODE_SETUP = "S"  // Setup mode
        const val METER_MODE_CAL = "C"    // Calibration mode

        // Mode transition commands
        const val CMD_MEAS_OFF = "set meas off"
        const val CMD_MEAS_ON = "set meas on"
        /**
         * Setup and calibration each have a start and an exit command, matching the S and C mode
         * indicators above.
         */
        const val CMD_SETUP_START = "set setup start"
        const val CMD_SETUP_EXIT = "set setup exit"
        const val CMD_CAL_START = "set cal start"
        const val CMD_CAL_EXIT = "set cal exit"
        const val CMD_SET_STAND_BY = "set standby"

        // Info and settings commands
        const val CMD_INFO = "info"
        const val CMD_GET_TIME = "get time"
        const val CMD_SET_TIME = "set time"
        const val CMD_GET_SETUP = "get setup"
        const val CMD_SETUP_CELSIUS = "set setup Celsius"
        const val CMD_SETUP_FAHRENHEIT = "set setup Fahrenheit"
        const val CMD_SET_ID = "set id"
        const val CMD_GET_GLP = "get glp"
        const val CMD_CAL_CONFIRM = "set cal confirm"
        const val CMD_CAL_CLEAR = "set cal clear"
        const val CMD_GET_BATTERY = "get battery"

        // Index commands
        const val INDEX_CMD_INFO = "I"
        const val INDEX_CMD_GET_GLP = "GG"
        const val INDEX_CMD_GET_BATTERY = "GB"
        const val INDEX_CMD_GET_SETUP = "GS"
        const val INDEX_CMD_DISPLAY = "D"

        // Setup info string constants
        const val SETUP_VIEW_PH = "pH"
        const val SETUP_VIEW_MV = "mV"

        /**
         * The resolution strings give three steps for pH and two for mV, one set for each view
         * unit above.
         */
        const val SETUP_RES_PH_1 = "0.1pH"
        const val SETUP_RES_PH_2 = "0.01pH"
        const val SETUP_RES_PH_3 = "0.001pH"
        const val SETUP_RES_MV_1 = "1mV"
        const val SETUP_RES_MV_2 = "0.1mV"

        const val SETUP_ATC = "ATC"

        const val SETUP_BUFFER_HANNA = "Buffer Hanna"
        const val SETUP_BUFFER_NIST = "Buffer NIST"

        const val SETUP_STABILITY_SLOW = "Stability slow"
        const val SETUP_STABILITY_MED = "Stability medium"
        const val SETUP_STABILITY_FAST = "Stability fast"

        const val SETUP_AOFF_DISABLED = "Aoff disabled"
        const val SETUP_AOFF_60_MIN = "Aoff 60min"
        const val SETUP_AOFF_8_MIN = "Aoff 8min"
    }
}
