package com.cymevel.meter.viewmodels

/**
 * Clears only the percentage text. The loader and jobs are left running.
 */
internal suspend fun LogRecallViewModel.lotRecordsPercentageReset5() {
    percentageText.value = ""
}
