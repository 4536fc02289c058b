/*
 * Two callbacks taking a Logs object: one recall listener, one detail display.
 */
package com.cymevel.meter

import com.cymevel.meter.models.Logs

interface UserInteraction {
    fun meterLogRecallListener(logs: Logs)
    fun showMeterLogDetails(logs: Logs)
}
