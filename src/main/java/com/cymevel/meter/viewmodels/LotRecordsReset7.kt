package com.cymevel.meter.viewmodels

internal suspend fun LogRecallViewModel.lotRecordsReset7() {

    //Set default values for loader, percentage, and cancel jobs
    isLoading.value = false
    percentageText.value = ""
    job.cancel()
    job2.cancel()
}
