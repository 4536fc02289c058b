/*
 * Clears the loading flag, isMultipleDone and the percentage text before cancelling both job and
 * job2.
 */
package com.cymevel.meter.viewmodels

internal suspend fun LogRecallViewModel.lotRecordsReset2() {

    isLoading.value = false
    isMultipleDone.value = false
    percentageText.value = ""
    job.cancel()
    job2.cancel()
}
