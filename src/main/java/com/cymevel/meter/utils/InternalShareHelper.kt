/*
 * Exports meter records to a CSV or PDF file in the background and shares such files through the
 * system chooser. shareInternalRecords wraps the GLP lists, meter info and logs in a ShareData,
 * writes the file on the IO dispatcher, adds its path to a shared list, and then publishes that
 * list to the activity's view model on the main thread. shareFile turns a list of plain paths into
 * FileProvider content URIs and attaches them to a send intent.
 */
package com.cymevel.meter.utils

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import com.cymevel.hannalab.ManagerActivity
import com.cymevel.hannalab.R
import com.cymevel.meter.models.GLPInfo
import com.cymevel.meter.models.Logs
import com.cymevel.meter.models.MeterInfo
import com.cymevel.meter.models.MeterLogData
import com.cymevel.meter.share.PDFHelper
import com.cymevel.meter.share.ShareData
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class InternalShareHelper(var application: Application) {

    /**
     * Paths build up across calls on the same instance, since nothing here clears the list.
     */
    private val csvPaths = ArrayList<Uri>()

    fun shareInternalRecords(
        phGLP: List<GLPInfo.PHGlpInfo>,
        orpGLP: List<GLPInfo.ORPGlpInfo>,
        doGLP: List<GLPInfo.DOGlpInfo>,
        ecGLP: List<GLPInfo.ConductivityGlpInfo>,
        tempGLP: List<GLPInfo.TempGlpInfo>,
        atmGLP: List<GLPInfo.AtmPrGlpInfo>,
        meterInfo: List<MeterInfo>,
        meterLogsData: List<MeterLogData>,
        logs: Logs, isCSV: Boolean, context: Context
    ): ArrayList<Uri> {

        // The work runs asynchronously, so the list is returned at once, usually before the new
        // path is added; the finished list reaches callers through filePathPdfN.
        CoroutineScope(Dispatchers.Default).launch {
            // meterInfo[0] needs at least one entry; an empty list throws inside the coroutine.
            val shareData = ShareData(
                logs, meterInfo[0], phGLP, tempGLP, orpGLP, doGLP, atmGLP,
                ecGLP, meterLogsData
            )
            if (isCSV) {
                withContext(Dispatchers.IO) {
                    csvPaths.add(Uri.parse(shareData.generateCSV(application)))

                }
            } else {
                withContext(Dispatchers.IO) {
                    val pdfHelper = PDFHelper(shareData)
                    csvPaths.add(Uri.parse(pdfHelper.generatePDF(application)))
                }
            }
            // setValue has to run on the main thread, hence the switch; the context must be a
            // ManagerActivity or the cast throws.
            withContext(Dispatchers.Main) {
                (context as ManagerActivity).meterShareViewModel.filePathPdfN.setValue(
                    csvPaths
                )
            }
        }

        return csvPaths
    }

    fun shareFile(
        path: ArrayList<Uri>,
        type: String = "application/csv", context: Context
    ) {
        val intent: Intent
        // A single file is sent with ACTION_SEND and the given MIME type, while several files use
        // ACTION_SEND_MULTIPLE with text/plain.
        if (path.size == 1) {
            intent = Intent(Intent.ACTION_SEND)
            intent.type = type
        } else {
            intent = Intent(Intent.ACTION_SEND_MULTIPLE)
            intent.type = "text/plain"
        }
        intent.putExtra(Intent.EXTRA_EMAIL, "")
        intent.putExtra(Intent.EXTRA_SUBJECT, "Acme Meter Log")
        intent.putExtra(Intent.EXTRA_TEXT, "Acme Meter Data")

        if (path.size == 1) {
            // The Uri holds a raw file-system path, so its string form is used directly as the
            // File location before FileProvider maps it.
            val file = File(path[0].toString())
            intent.putExtra(
                Intent.EXTRA_STREAM, FileProvider.getUriForFile(
                    context!!, context.getString(R.string.file_provider), file
                )
            )
        } else {
            val uris = ArrayList<Uri>()
            for (uri in path) {
                val file = File(uri.toString())
                uris.add(
                    FileProvider.getUriForFile(
                        context!!,
                        context.getString(R.string.file_provider),
                        file
                    )
                )
            }
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
        }
        context!!.startActivity(
            Intent.createChooser(intent, "Send File")
        )
    }
}
