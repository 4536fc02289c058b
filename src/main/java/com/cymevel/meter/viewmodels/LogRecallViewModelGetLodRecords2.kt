package com.cymevel.meter.viewmodels

import com.cymevel.meter.models.Logs
import kotlin.jvm.internal.Ref

 suspend fun LogRecallViewModel.getLodRecords2(
    logs: Logs,
    startTime: Ref.ObjectRef<String>,
    endTime: Ref.ObjectRef<String>,
    count: Ref.IntRef,
    _meterID: Ref.ObjectRef<String>
) {
    // The record count is stored as a string next to the time range for this fileID.
    meterRepository.updateMeterInfoData(
        logs.fileID,
        startTime.element,
        endTime.element,
        count.element.toString()
    )
    // The meter ID is written after the info update.
    meterRepository.updateMeterID(logs.fileID, _meterID.element)
}
