/*
 * Clears the progress text and cancels both jobs, leaving the loading flags unchanged.
 */
package com.cymevel.meter.viewmodels

suspend fun LogRecallViewModel.getLodRecords6(){
    percentageText.value=""
    job.cancel()
    job2.cancel()
}
