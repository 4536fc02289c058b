/*
 * Builds a CSV from the share data and appends its URI to csvPaths, returning the list's add
 * result.
 */
package com.cymevel.meter.viewmodels

import android.net.Uri
import com.cymevel.meter.share.ShareData

suspend fun LogRecallViewModel.shareLodRecordsAsCSV(shareData:ShareData):Boolean{
    return csvPaths.add(Uri.parse(shareData.generateCSV(context)))
}
