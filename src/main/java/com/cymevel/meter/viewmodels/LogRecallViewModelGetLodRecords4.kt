/*
 * Clears the loading flag and progress text, then cancels both jobs.
 */
package com.cymevel.meter.viewmodels

suspend fun LogRecallViewModel.getLodRecords4() {
    isLoading.value = false
    percentageText.value=""
    job.cancel()
    job2.cancel()
}
