/*
 * Wraps a LiveData list of MeterLogData, so observers see each new list rather than a fixed
 * snapshot.
 */
package com.cymevel.meter.models

import androidx.lifecycle.LiveData

data class MeterLogDatas(
    val data: LiveData<List<MeterLogData>>
) {
}
