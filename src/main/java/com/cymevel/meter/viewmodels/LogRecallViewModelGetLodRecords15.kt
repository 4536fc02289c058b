/*
 * Ends a load run by hiding the loading flag, clearing progress text and cancelling both jobs.
 */
package com.cymevel.meter.viewmodels

 suspend fun LogRecallViewModel.showLodRecordsDone() {
    isLoading.value = false
    percentageText.value=""
    job.cancel()
    job2.cancel()
}
