/*
 * Parses the string returned by shareData.generateCSV as a Uri, appends it to csvPaths and returns
 * the add result.
 */
package com.cymevel.meter.viewmodels

import android.net.Uri
import com.cymevel.meter.share.ShareData

internal suspend fun LogRecallViewModel.shareCsvLotRecords(shareData: ShareData): Boolean {
    return csvPaths.add(Uri.parse(shareData.generateCSV(context)))
}
