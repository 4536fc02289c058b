package com.cymevel.meter.viewmodels

// Marks the download from the meter as done
internal suspend fun LogRecallViewModel.onMultipleLogsEmpty() {
    isDownLoadingDone.value = true
}
