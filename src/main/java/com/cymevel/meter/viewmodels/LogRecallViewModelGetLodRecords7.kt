/*
 * Publishes the collected CSV URIs to filePath, then clears both flags and the progress text and
 * cancels both jobs.
 */
package com.cymevel.meter.viewmodels

 suspend fun LogRecallViewModel.finishLodRecordsShare() {
    filePath.value = csvPaths
    isLoading.value =false
    isMultipleDone.value = false
    percentageText.value=""
    job.cancel()
    job2.cancel()
}
