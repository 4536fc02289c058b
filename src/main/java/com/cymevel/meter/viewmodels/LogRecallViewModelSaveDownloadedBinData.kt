/*
 * Counts matching records with checkIfRecordExist, then either calls fileAlreadyExists or starts a
 * BLE cat download of the log file. The count runs on IO and is awaited before the choice is made.
 * When isShare is true, the download always starts, even if a matching record exists.
 */
package com.cymevel.meter.viewmodels

import com.cymevel.hannalab.GlobalData
import com.cymevel.meter.BLEConnectionManager
import com.cymevel.meter.models.Logs

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal suspend fun LogRecallViewModel.downloadBinData(binResultSize: Int, logs: Logs, isShare: Boolean) {
    // Starts at binResultSize, but the record count from checkIfRecordExist overwrites it.
    val noOfRows = Ref.IntRef().apply { element = binResultSize }
    withContext(Dispatchers.Main) { isFileExist.value = false }
    CoroutineScope(Dispatchers.IO).async {
        noOfRows.element =
            checkIfRecordExist(logs.logNo, logs.fileSize, logs.referencedate, logs.meterid)
        return@async noOfRows.element
    }.await()
    if (noOfRows.element > 0 && !isShare) {
        withContext(Dispatchers.Main) { isLoading.value = false }
        fileAlreadyExists()
    } else {
        withContext(Dispatchers.Main) { isLoading.value = true }
        CoroutineScope(Dispatchers.Default).launch {
            // The counter and buffer are reset before the cat request, so data from earlier
            // transfers does not mix in.
            receivedByteCount = 0
            sb2 = StringBuilder()
            GlobalData.isMeterChanelFree = false
            GlobalData.isPing = false
            BLEConnectionManager.getFileList("cat G:/${logs.logNo}.LOG")
        }
    }
}
