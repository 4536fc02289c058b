package com.cymevel.meter

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

suspend fun CoroutineScope.loadSelectedParams(fragment: MeterGraphFragment) {

    // The work runs on Dispatchers.Default and is awaited, so loading clears only after it
    // finishes.
    val csv = async(Dispatchers.Default) {

        selectedParamsWork(fragment)
    }

    csv.await()

    fragment.meterGraphViewModel.isGraphLoading.value = false

}

/**
 * The series work of loadSelectedParams: reloads both series from the fragment's meterLogData.
 */
suspend fun selectedParamsWork(fragment: MeterGraphFragment) {
    SeriesLoader(fragment).load()
}

/**
 * The block selectedParams launches in the fragment's scope.
 */
internal fun SelectedParamsBlock(fragment: MeterGraphFragment): suspend CoroutineScope.() -> Unit = {
    loadSelectedParams(fragment)
}
