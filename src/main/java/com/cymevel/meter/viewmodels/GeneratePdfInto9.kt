/*
 * Stores the string PDFHelper generates for shareData in path.element, so the caller holding that
 * reference can read it afterwards.
 */
package com.cymevel.meter.viewmodels

import com.cymevel.meter.share.PDFHelper
import com.cymevel.meter.share.ShareData
import kotlin.jvm.internal.Ref

internal suspend fun LogRecallViewModel.generatePdfInto9(path: Ref.ObjectRef<String>, shareData: ShareData) {
    path.element = PDFHelper(shareData).generatePDF(context)
}
