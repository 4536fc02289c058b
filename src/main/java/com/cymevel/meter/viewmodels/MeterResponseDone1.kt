package com.cymevel.meter.viewmodels

// Marks the download from the meter as done
internal suspend fun LogRecallViewModel.meterResponseDone1() {
    isDownLoadingDone.value = true
}
