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
        // Part1 runs on the IO dispatcher and is expected to fill csvPaths before they are
        // published.
        withContext(Dispatchers.IO) {
            getLodRecords14Part1(shareData)
        }
        filePath.value = csvPaths
    } else {
        withContext(Dispatchers.IO) {
            getLodRecords14Part2(shareData)
        }
        val pathToPdf = Ref.ObjectRef<String>()
        pathToPdf.element = ""
        // Part3 returns the PDF location by writing it into pathToPdf.element.
        withContext(Dispatchers.IO){getLodRecords14Part3(shareData,pathToPdf)}
        // paths is appended to here, not replaced.
        paths.add(Uri.parse(pathToPdf.element))
        // Only the PDF result is posted from the Main dispatcher.
        withContext(Dispatchers.Main) {
            filePathPdf.value = paths
        }
    }
}
