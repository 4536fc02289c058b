package com.cymevel.meter.viewmodels

import android.net.Uri
import com.cymevel.meter.share.ShareData
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** this logic is different for csv share options and pdf share options **/
 suspend fun LogRecallViewModel.getLodRecords14(shareData:ShareData) {
    //for csv
    if (isCSV) {
        // shareLodRecordsAsCSV runs on the IO dispatcher and fills csvPaths before they are
        // published.
        withContext(Dispatchers.IO) {
            shareLodRecordsAsCSV(shareData)
        }
        filePath.value = csvPaths
    } else {
        withContext(Dispatchers.IO) {
            initPdfBoxResources8()
        }
        val pathToPdf = Ref.ObjectRef<String>()
        pathToPdf.element = ""
        // generatePdfInto9 returns the PDF location by writing it into pathToPdf.element.
        withContext(Dispatchers.IO){generatePdfInto9(pathToPdf,shareData)}
        // paths is appended to here, not replaced.
        paths.add(Uri.parse(pathToPdf.element))
        // Only the PDF result is posted from the Main dispatcher.
        withContext(Dispatchers.Main) {
            filePathPdf.value = paths
        }
    }
}
