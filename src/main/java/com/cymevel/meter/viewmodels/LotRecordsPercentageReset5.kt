/*
 * Clears only the percentage text and leaves every other loading flag unchanged.
 */
package com.cymevel.meter.viewmodels

internal suspend fun LogRecallViewModel.prepareMainData() {
    percentageText.value = ""
}
