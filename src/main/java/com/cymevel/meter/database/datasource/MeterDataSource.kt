/*
 * Callback contract for delivering loaded meter log data or reporting that none exists.
 */
package com.cymevel.meter.database.datasource

import com.cymevel.meter.models.MeterLogDatas

interface MeterDataSource {

     interface LoadMeterLogsCallback {

        fun onLogsLoaded(logs: MeterLogDatas)

        fun onDataNotAvailable()
    }
}
