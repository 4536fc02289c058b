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

    fragment.meterGraphViewModel.isGraphLoading().value = false

}
