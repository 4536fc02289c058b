/*
 * Clears the loading flag and percentage text, then cancels job and job2, leaving isMultipleDone
 * unchanged.
 */
package com.cymevel.meter.viewmodels

internal suspend fun LogRecallViewModel.lotRecordsReset14() {
    isLoading.value = false
    percentageText.value = ""
    job.cancel()
    job2.cancel()
}
