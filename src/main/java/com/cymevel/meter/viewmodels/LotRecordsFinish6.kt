/*
 * Publishes the collected csvPaths as filePath, clears the loading, multiple-done and percentage
 * state, then cancels both jobs.
 */
package com.cymevel.meter.viewmodels

internal suspend fun LogRecallViewModel.lotRecordsFinish6() {
    filePath.value = csvPaths
    isLoading.value = false
    isMultipleDone.value = false
    percentageText.value = ""
    job.cancel()
    job2.cancel()
}
