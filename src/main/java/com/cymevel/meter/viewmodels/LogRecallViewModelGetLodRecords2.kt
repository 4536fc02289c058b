/*
 * Stores a log's first and last dates, its record count as text and its first serial number, each
 * keyed by the log's file ID.
 */
package com.cymevel.meter.viewmodels

import com.cymevel.meter.models.Logs

 suspend fun LogRecallViewModel.saveLodRecordsToRepository(
    logs: Logs,
    firstLotDate: String,
    lastLotDate: String,
    noOfRecords: Int,
    firstSerialNumber: String
) {
    meterRepository.updateMeterInfoData(
        logs.fileID,
        firstLotDate,
        lastLotDate,
        noOfRecords.toString()
    )
    meterRepository.updateMeterID(logs.fileID, firstSerialNumber)
}
