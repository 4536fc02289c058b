/*
 * Clears the loading and multiple-done flags and the progress text, then cancels both jobs.
 */
package com.cymevel.meter.viewmodels

suspend fun LogRecallViewModel.getLodRecords3() {
    isLoading.value = false
    isMultipleDone.value = false
    percentageText.value=""
    job.cancel()
    job2.cancel()
}
