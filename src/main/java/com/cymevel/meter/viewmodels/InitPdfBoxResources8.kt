/*
 * Initialises the PDFBox resource loader with this view model's context.
 */
package com.cymevel.meter.viewmodels

import com.tom_roush.pdfbox.android.PDFBoxResourceLoader

internal suspend fun LogRecallViewModel.initPdfBoxResources8() {
    PDFBoxResourceLoader.init(context)
}
