/*
 * Builds a PDF report of one meter log with PDFBox and returns where it was written, switching to
 * a zip when the PDF reaches the size limit. generatePDF stores the asset manager and a new
 * document in fields, then hands the document to generatePDFTable. That method adds pages in a
 * fixed order: a portrait page with the logo and meter settings, a GLP page when any GLP list has
 * entries, then one landscape page per slice of log rows. Each data page goes through
 * generatePage, generateContentStream, getContentForCurrentPage and drawCurrentPage, which draws
 * lines with drawTableGrid and cell text with writeContentLine. The document is saved to the app's
 * external Documents folder and closed in every case.
 */
package com.cymevel.meter.share

import android.app.Application
import android.content.res.AssetManager
import android.graphics.BitmapFactory
import android.os.Environment
import com.cymevel.hannalab.GlobalData
import com.cymevel.hannalab.IntervalCalculator
import com.cymevel.hannalab.R
import com.cymevel.hannalab.pdfboxx.Column
import com.cymevel.hannalab.pdfboxx.Table
import com.cymevel.hannalab.pdfboxx.TableBuilder
import com.cymevel.meter.BLEConnectionManager.PARAMS
import com.cymevel.meter.BLEConnectionManager.displayLogDetailsData
import com.cymevel.meter.BLEConnectionManager.getHeaderUnits
import com.cymevel.meter.displayEnabledParameters
import com.cymevel.meter.getSeconds
import com.cymevel.meter.models.MeterLogData
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle
import com.tom_roush.pdfbox.pdmodel.font.PDType0Font
import com.tom_roush.pdfbox.pdmodel.graphics.image.LosslessFactory
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.Locale
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * Holds one ShareData for its whole life. Each generatePDF call replaces the doc and mngr fields,
 * so two concurrent calls on one instance would share them.
 */
class PDFHelper(private val shareData: ShareData) {

    /**
     * A4 is 595.28 × 841.89 points. In landscape the table's usable height is the short side minus
     * both margins: 595.28 − 2 × 10 = 575.28.
     */
    private val PAGE_SIZE = PDRectangle.A4
    private val MARGIN = 10f
    /**
     * Drives the height formula in generatePDFTable and, through the Table, the 90° page rotation
     * and the coordinate transform. The GLP and meter-info pages are portrait whatever this is set
     * to.
     */
    private val IS_LANDSCAPE = true
    private val FONT_SIZE = 9f
    private val ROW_HEIGHT = 15f
    private val CELL_MARGIN = 2f
    /**
     * Compared in whole mebibytes after two integer divisions of the byte length. A
     * 20,971,519-byte file gives 19 and stays a PDF; a 20,971,520-byte file gives 20 and is
     * zipped.
     */
    private val MAX_FILE_LENGTH = 20
    /**
     * 6 × 1024 = 6,144 bytes, used both as zip's copy buffer and as the BufferedInputStream size.
     */
    private val BUFFER_SIZE = 6 * 1024

    private lateinit var doc: PDDocument
    /**
     * Set by generatePDF before generatePDFTable runs, where it opens the logo asset. Reaching
     * generatePDFTable by any other path would read an uninitialized lateinit.
     */
    private lateinit var mngr: AssetManager

    /**
     * Returns the absolute path of the saved PDF, or of a zip holding it when the PDF is at least
     * MAX_FILE_LENGTH MiB. The zip path is an empty string when the archive has zero length. An
     * exception from building or saving propagates after the document is closed, and the size
     * check never runs.
     */
    fun generatePDF(context: Application): String {

        var downloadPathBuilder = ""
        mngr = context.assets
        doc = PDDocument()
        // Named after the log number, so exporting the same log again writes to the same file name
        // in the same folder.
        val file = File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "${shareData.logs.logNo}.pdf")
        try {
            // generatePDFTable adds every page to doc, and save writes the file only after all
            // pages are built.
            generatePDFTable(doc, context)
            // close runs in finally, so the document is released even when building the table or
            // save throws.
            doc.save(file)
        } finally {
            doc.close()
        }

        if (file.length() / 1024 / 1024 >= MAX_FILE_LENGTH) {
            val files: Array<String> = arrayOf(file.absolutePath)
            // The PDF stays on disk after zipping; only the returned path changes to the zip.
            val zipPath: String = zip(files, "${shareData.logs.logNo}.zip", context)
            downloadPathBuilder = downloadPathBuilder + zipPath
        } else {

            downloadPathBuilder = downloadPathBuilder + file.toString()
        }

        return downloadPathBuilder
    }

    @Throws(IOException::class)
    fun zip(files: Array<String>, zipFileName: String, context: Application): String {
        val dest = "${context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)}/$zipFileName"

        // use closes the zip stream even when a read throws; closing finishes the archive and
        // closes the file under it.
        ZipOutputStream(BufferedOutputStream(FileOutputStream(dest))).use { out ->
            val data = ByteArray(BUFFER_SIZE)
            for (filePath in files) {
                BufferedInputStream(FileInputStream(filePath), BUFFER_SIZE).use { origin ->
                    val entry = ZipEntry(filePath.substring(filePath.lastIndexOf("/") + 1))
                    out.putNextEntry(entry)

                    // Copies in chunks of up to 6,144 bytes. read returns −1 at end of file and
                    // can return fewer bytes than the buffer holds, so only count bytes are
                    // written each time.
                    var count = origin.read(data, 0, BUFFER_SIZE)
                    while (count != -1) {
                        out.write(data, 0, count)
                        count = origin.read(data, 0, BUFFER_SIZE)
                    }
                }
            }
        }
        // A zip that is empty and a zip that was never created both report length 0, and both give
        // an empty string.
        return if (File(dest).length() <= 0L)
            ""
        else
            dest
    }

    @Throws(IOException::class)
    private fun generateContentStream(doc: PDDocument, page: PDPage, table: Table): PDPageContentStream {
        val contentStream: PDPageContentStream = PDPageContentStream(doc, page, false, false)
        contentStream.setLineWidth(0.5f)

        // The matrix [0 1 −1 0 w 0], with w the portrait width 595.28, maps (x, y) to (w − y, x).
        // Drawing code can then use landscape coordinates: x runs along the 841.89 side and y up
        // to 595.28. Together with generatePage's 90° rotation, the page shows as landscape.
        if (table.isLandscape) {
            contentStream.concatenate2CTM(0.0, 1.0, -1.0, 0.0, table.pageSize.width.toDouble(), 0.0)
        }

        contentStream.setFont(table.textFont, table.fontSize)
        return contentStream
    }

    @Throws(IOException::class)
    private fun drawCurrentPage(
        table: Table,
        currentPageContent: Array<Array<String?>>,
        contentStream: PDPageContentStream
    ) {
        val tableTopY: Float

        // In landscape the transformed y axis spans the short side, so the top is 595.28 − 10 =
        // 585.28. The portrait top subtracts the same extra 80 points as the portrait table height
        // in generatePDFTable.
        tableTopY = if (table.isLandscape) {
            table.pageSize.width - table.margin
        } else {
            table.pageSize.height - table.margin - 80
        }

        drawTableGrid(table, currentPageContent, contentStream, tableTopY)
        // Text starts cellMargin (2 points) right of the left border. The header baseline sits
        // half a row (7.5) below the top, plus a quarter of the font's bounding-box height scaled
        // to the font size. For a 1,000-unit box at 9 points that is 2.25, so 585.28 − 7.5 − 2.25
        // = 575.53.
        var nextTextX = table.margin + table.cellMargin
        // baseline of the header row
        val nextTextY = tableTopY - table.rowHeight / 2 - (table.textFont.fontDescriptor.fontBoundingBox.height / 1000) * table.fontSize / 4

        // write column headers
        writeContentLine(table.columnsNamesAsArray, contentStream, nextTextX, nextTextY, table)
        // Each data row is one rowHeight (15 points) lower, in step with the 15-point bands that
        // drawTableGrid draws.
        var nextTextY2 = nextTextY - table.rowHeight
        nextTextX = table.margin + table.cellMargin

        // write content
        for (aCurrentPageContent in currentPageContent) {
            writeContentLine(aCurrentPageContent, contentStream, nextTextX, nextTextY2, table)
            nextTextY2 -= table.rowHeight
            nextTextX = table.margin + table.cellMargin
        }
        // Closing flushes this page's drawing; generatePDFTable opens a separate stream for each
        // data page.
        contentStream.close()
    }

    /**
     * Finds the nth occurrence of c by searching again from just past each hit, and returns −1 as
     * soon as a search fails. An nth of 1 or less returns the first hit. For "a,b,c" with ',' and
     * nth 2: the first hit is at 1, the search from 2 with nth 1 finds 3.
     */
    private fun indexOfNth(str: String, c: Char, nth: Int, startPosition: Int = 0): Int {
        val tempNth = str.indexOf(c, startPosition)
        return if (tempNth >= 0 && nth > 1)
            indexOfNth(str, c, nth - 1, tempNth + 1)
        else tempNth
    }

    /**
     * Writes one cell per table column, each in its own text object at the running x. A null row
     * prints every cell empty and a null cell prints empty. A non-null row needs at least
     * numberOfColumns entries, or get throws.
     */
    @Throws(IOException::class)
    @Suppress("NAME_SHADOWING")
    private fun writeContentLine(
        lineContent: Array<String?>?,
        contentStream: PDPageContentStream,
        nextTextX: Float,
        nextTextY: Float,
        table: Table
    ) {
        var nextTextX = nextTextX
        val numberOfColumns = table.numberOfColumns
        var text: String?

        for (i in 0 until numberOfColumns) {
            text = lineContent?.get(i) ?: ""
            contentStream.beginText()
            contentStream.moveTextPositionByAmount(nextTextX, nextTextY)
            contentStream.drawString(text)
            contentStream.endText()
            // Advancing by the column width keeps each text at the same 2-point inset from the
            // border that drawTableGrid places at the same cumulative widths.
            nextTextX += (table.columns[i] as Column).width
        }
    }

    @Throws(IOException::class)
    private fun drawTableGrid(
        table: Table, currentPageContent: Array<Array<String?>>, contentStream: PDPageContentStream,
        tableTopY: Float
    ) {

        var nextX = table.margin
        var nextY: Float = tableTopY
        val rows = currentPageContent.size

        // draw the rows
        var i = 0
        while (i <= rows + 1) {
            contentStream.drawLine(
                table.margin,
                nextY,
                table.margin + table.width,
                nextY
            )
            nextY -= table.rowHeight
            i++
        }
        // Same y as the last horizontal line: one header band plus one band per row.
        val tableBottomY: Float = tableTopY -
                (table.rowHeight + table.rowHeight * rows)

        // draw the columns
        for (i2 in 0 until table.numberOfColumns) {
            contentStream.drawLine(nextX, tableTopY, nextX, tableBottomY)
            nextX += (table.columns[i2] as Column).width
        }
        // Right border, at the margin plus the sum of all column widths.
        contentStream.drawLine(nextX, tableTopY, nextX, tableBottomY)
    }

    /**
     * Returns rows from pageCount × rowsPerPage up to, but not including, min((pageCount + 1) ×
     * rowsPerPage, numberOfRows). With 37 rows per page and 100 rows, page index 2 gets rows
     * 74–99, which is 26 rows.
     */
    private fun getContentForCurrentPage(
        table: Table,
        rowsPerPage: Int,
        pageCount: Int
    ): Array<Array<String?>> {
        var to = rowsPerPage * (pageCount + 1)
        if (to > table.numberOfRows) {
            to = table.numberOfRows
        }
        return table.content.copyOfRange(pageCount * rowsPerPage, to)
    }

    /**
     * Builds every page into doc. It derives the columns and cell text from the log, loads the
     * font and logo, writes the meter-info page and the GLP page, then the data pages. All text
     * uses the GlobalData.FONT_PATH font at 9 points.
     */
    @Throws(IOException::class)
    private fun generatePDFTable(doc: PDDocument, context: Application) {
        // Initialize table
        val contentRows = ArrayList<Column>()
        val records: List<MeterLogData>
        // Filled only for lot files, from the comma-separated enabledParams. For other logs every
        // parameter is eligible, and only the unit codes and "NR" values decide.
        var EnabledParams = listOf<String>()

        val isLotFile = shareData.logs.isLotFile

        // Lot files also pass the enabled parameter names to displayLogDetailsData; other logs
        // call it without them.
        if (isLotFile) {
            EnabledParams = shareData.logs.enabledParams.split(",")
            records = displayLogDetailsData(
                shareData.lotRecords,
                context,
                shareData.logs, shareData.logs.enabledParams.split(",")
            )
        } else {
            records =
                displayLogDetailsData(shareData.lotRecords, context, shareData.logs)
        }

        // Rec, Date and Time always lead, at 30 + 65 + 73 = 168 points. Each parameter adds 48, so
        // all 13 give 168 + 13 × 48 = 792 points, within the 821.89 points between the 10-point
        // margins of landscape A4.
        contentRows.add(Column("Rec", 30f))
        contentRows.add(Column("Date", 65f))
        contentRows.add(Column("Time", 73f))

        // The units string needs at least 13 comma-separated integers. The checks below read
        // indices 0–12, and because Kotlin's and does not short-circuit, every toInt runs even for
        // a parameter that is not enabled. A missing index or a non-integer throws.
        var unitsList: List<String> = shareData.logs.units.split(",")

        // A parameter gets a column when it is enabled (or the log is not a lot file) and its unit
        // code is not 10. Columns follow the fixed order mV, pH, ORP, %DO, DO, EC, absolute EC,
        // Res., TDS, Salinity, SW, Temp, Pressure, reading unit indices 8, 7, 9, 12, 5, 1, 11, 3,
        // 2, 10, 4, 0, 6 in that order.
        if ((!isLotFile || EnabledParams.contains(PARAMS.MV.name)) and (unitsList[8].toInt() != 10))
            contentRows.add(Column(getHeaderUnits("mV pH", context, shareData.logs.units), 48f))
        if ((!isLotFile || EnabledParams.contains(PARAMS.PH.name)) and (unitsList[7].toInt() != 10))
            contentRows.add(Column(getHeaderUnits("pH", context, shareData.logs.units), 48f))
        if ((!isLotFile || EnabledParams.contains(PARAMS.ORP.name)) and (unitsList[9].toInt() != 10))
            contentRows.add(Column(getHeaderUnits("ORP", context, shareData.logs.units), 48f))
        if ((!isLotFile || EnabledParams.contains(PARAMS.DO_SATURATION.name)) and (unitsList[12].toInt() != 10))
            contentRows.add(Column(getHeaderUnits("%DO", context, shareData.logs.units), 48f))
        if ((!isLotFile || EnabledParams.contains(PARAMS.DO_CONCENRATION.name)) and (unitsList[5].toInt() != 10))
            contentRows.add(Column(getHeaderUnits("DO", context, shareData.logs.units), 48f))
        if ((!isLotFile || EnabledParams.contains(PARAMS.CONDUCTIVITY.name)) and (unitsList[1].toInt() != 10))
            contentRows.add(Column(getHeaderUnits("EC", context, shareData.logs.units), 48f))
        if ((!isLotFile || EnabledParams.contains(PARAMS.ACTUAL_CONDUCTIVITY.name)) and (unitsList[11].toInt() != 10))
            contentRows.add(
                Column(
                    getHeaderUnits("Absolute conductivity", context, shareData.logs.units),
                    48f
                )
            )
        if ((!isLotFile || EnabledParams.contains(PARAMS.RESISTIVITY.name)) and (unitsList[3].toInt() != 10))
            contentRows.add(Column(getHeaderUnits("Res.", context, shareData.logs.units), 48f))
        if ((!isLotFile || EnabledParams.contains(PARAMS.TDS.name)) and (unitsList[2].toInt() != 10))
            contentRows.add(Column(getHeaderUnits("TDS", context, shareData.logs.units), 48f))
        if ((!isLotFile || EnabledParams.contains(PARAMS.SALINITY.name)) and (unitsList[10].toInt() != 10))
            contentRows.add(Column(getHeaderUnits("Salinity", context, shareData.logs.units), 48f))
        if ((!isLotFile || EnabledParams.contains(PARAMS.SEAWATER.name)) and (unitsList[4].toInt() != 10))
            contentRows.add(Column(getHeaderUnits("SW", context, shareData.logs.units), 48f))
        if ((!isLotFile || EnabledParams.contains(PARAMS.TEMP.name)) and (unitsList[0].toInt() != 10))
            contentRows.add(Column(getHeaderUnits("Temp", context, shareData.logs.units), 48f))
        if ((!isLotFile || EnabledParams.contains(PARAMS.ATM_PRESSURE.name)) and (unitsList[6].toInt() != 10))
            contentRows.add(Column(getHeaderUnits("Pressure", context, shareData.logs.units), 48f))

        // One row per lotRecords entry, as wide as the chosen columns. Cells never written stay
        // null and print empty. records is read at the same indices, so it must be at least as
        // long as lotRecords.
        val content = Array(shareData.lotRecords.size) { arrayOfNulls<String>(contentRows.size) }

        for (i in content.indices) {
            // Column 0 is the 1-based record number.
            content[i][0] = (i + 1).toString()
            val dateTime = records[i].dateTime.uppercase(Locale.getDefault())
            val getDateTime = IntervalCalculator.convertToSystemTypeDateMeter(dateTime).uppercase(Locale.getDefault())

            // The converted date-time is split at its first space: "A B" puts "A" in Date and "
            // B", with its leading space, in Time. With no space after position 0, both stay null
            // and pos stays 0, so the first parameter value goes into the Date slot.
            var count = getDateTime.indexOf(" ")
            var pos = 0
            if (count > 0) {
                content[i][++pos] = getDateTime.substring(0, count)
                content[i][++pos] = getDateTime.substring(count)
            }

            // Values are placed in the same order as the columns through ++pos. pos moves only
            // when a value is written, and a value equal to "NR" is not written, so each written
            // value takes the slot after the previous written one.
            if ((!isLotFile || EnabledParams.contains(PARAMS.MV.name)) and (records[i].mv_ph != "NR"))
                content[i][++pos] = records[i].mv_ph
            if ((!isLotFile || EnabledParams.contains(PARAMS.PH.name)) and (records[i].ph != "NR"))
                content[i][++pos] = records[i].ph
            if ((!isLotFile || EnabledParams.contains(PARAMS.ORP.name)) and (records[i].orp != "NR"))
                content[i][++pos] = records[i].orp
            if ((!isLotFile || EnabledParams.contains(PARAMS.DO_SATURATION.name)) and (records[i].doSat != "NR"))
                content[i][++pos] = records[i].doSat
            if ((!isLotFile || EnabledParams.contains(PARAMS.DO_CONCENRATION.name)) and (records[i].disO != "NR"))
                content[i][++pos] = records[i].disO
            if ((!isLotFile || EnabledParams.contains(PARAMS.CONDUCTIVITY.name)) and (records[i].ec != "NR"))
                content[i][++pos] = records[i].ec
            if ((!isLotFile || EnabledParams.contains(PARAMS.ACTUAL_CONDUCTIVITY.name)) and (records[i].absEC != "NR"))
                content[i][++pos] = records[i].absEC
            if ((!isLotFile || EnabledParams.contains(PARAMS.RESISTIVITY.name)) and (records[i].resistivity != "NR"))
                content[i][++pos] = records[i].resistivity
            if ((!isLotFile || EnabledParams.contains(PARAMS.TDS.name)) and (records[i].tds != "NR"))
                content[i][++pos] = records[i].tds
            if ((!isLotFile || EnabledParams.contains(PARAMS.SALINITY.name)) and (records[i].salinity != "NR"))
                content[i][++pos] = records[i].salinity
            if ((!isLotFile || EnabledParams.contains(PARAMS.SEAWATER.name)) and (records[i].seawater != "NR"))
                content[i][++pos] = records[i].seawater
            if ((!isLotFile || EnabledParams.contains(PARAMS.TEMP.name)) and (records[i].temp != "NR"))
                content[i][++pos] = records[i].temp
            if ((!isLotFile || EnabledParams.contains(PARAMS.ATM_PRESSURE.name)) and (records[i].pressure != "NR"))
                content[i][++pos] = records[i].pressure
        }

        // With IS_LANDSCAPE the usable height is 595.28 − 20 = 575.28 points, which later gives 37
        // data rows per page.
        val tableHeight: Float = if (IS_LANDSCAPE) {
            PAGE_SIZE.width - 2 * MARGIN
        } else {
            PAGE_SIZE.height - 2 * MARGIN - 80
        }

        // Loaded once into doc and shared by the table, GLP and meter-info text.
        val courierFont = PDType0Font.load(
            doc,
            context.assets.open(GlobalData.FONT_PATH),
        )

        // The drawing methods read the built table's margin, cell margin, row height, font, page
        // size, landscape flag, columns, rows and content.
        val tableBuilder = TableBuilder()
        tableBuilder.setCellMargin(CELL_MARGIN)
        tableBuilder.setColumns(contentRows)
        tableBuilder.setContent(content)
        tableBuilder.setHeight(tableHeight)
        tableBuilder.setNumberOfRows(content.size)
        tableBuilder.setRowHeight(ROW_HEIGHT)
        tableBuilder.setMargin(MARGIN)
        tableBuilder.setPageSize(PAGE_SIZE)
        tableBuilder.setLandscape(IS_LANDSCAPE)
        tableBuilder.setTextFont(courierFont)
        tableBuilder.setFontSize(FONT_SIZE)

        val table = tableBuilder.build()

        // Load the logo asset
        val stdOuput = mngr.open("logo_hannah.png")
        val bInput = BufferedInputStream(stdOuput)
        // use closes the asset stream after decoding. LosslessFactory then stores the bitmap in
        // doc as the image drawn on the meter-info page.
        val bitmap = bInput.use { BitmapFactory.decodeStream(it) }
        val ximage = LosslessFactory.createFromImage(doc, bitmap)

        // Added first, so the meter-info page comes before the GLP page and every data page.
        val page = PDPage(PDRectangle.A4)
        doc.addPage(page)

        val glpPage = PDPage(PDRectangle.A4)
        // The GLP page joins the document only when at least one of the six GLP lists has entries.
        // Its grids are still drawn on glpPage when it isn't added, but that page is not part of
        // the saved file.
        if (shareData.phGlpInfo.isNotEmpty() or shareData.orpGlpInfo.isNotEmpty()
            or shareData.doGlpInfo.isNotEmpty()
            or shareData.conductivityGlpInfo.isNotEmpty()
            or shareData.tempGlpInfo.isNotEmpty()
            or shareData.atmPrGlpInfo.isNotEmpty()
        )
            doc.addPage(glpPage)

        // When the localized separator is ";", every GLP value below has its dots turned into
        // commas; otherwise its commas are turned into dots.
        val seperator = context.getString(R.string.seperator)

        // Generate PH Grid
        var contentStream = PDPageContentStream(doc, glpPage)

        var x = 10f
        var y = 690f

        for (i in 0..6) {
            contentStream.drawLine(x, y, x + 500f + 20f, y)
            y += 20f
        }

        x = 10f
        // Vertical borders come from stepping x by 100 and nudging it at some steps. For pH this
        // gives x 10, 110, 160, 220, 350, 450 and 530, and every header and value below starts 2
        // points right of a border.
        for (i in 0..6) {
            if (i == 6) {
                contentStream.drawLine(x - 20, 690f, x - 20, 810f)
            } else {
                if (i == 2) {
                    x -= 50
                } else if (i == 3) {
                    x -= 40
                } else if (i == 4) {
                    x += 30
                }
                contentStream.drawLine(x, 690f, x, 810f)
            }
            x += 100f
        }

        // Header texts sit at y 797, inside the top band 790–810.
        contentStream.beginText()
        contentStream.setFont(courierFont, 9f)
        contentStream.newLineAtOffset(12f, 797f)
        contentStream.showText("GLP pH")
        contentStream.endText()

        contentStream.beginText()
        contentStream.setFont(courierFont, 9f)
        contentStream.newLineAtOffset(112f, 797f)
        contentStream.showText("Date")
        contentStream.endText()

        contentStream.beginText()
        contentStream.setFont(courierFont, 9f)
        contentStream.newLineAtOffset(162f, 797f)
        contentStream.showText("Time")
        contentStream.endText()

        contentStream.beginText()
        contentStream.setFont(courierFont, 9f)
        contentStream.newLineAtOffset(222f, 797f)
        contentStream.showText("Cal. Buff(pH)")
        contentStream.endText()

        contentStream.beginText()
        contentStream.setFont(courierFont, 9f)
        contentStream.newLineAtOffset(352f, 797f)
        contentStream.showText("Offset")
        contentStream.endText()

        contentStream.beginText()
        contentStream.setFont(courierFont, 9f)
        contentStream.newLineAtOffset(452f, 797f)
        contentStream.showText("Slope")
        contentStream.endText()

        // Entries start at y 777 and drop 20 each, so entries 1–5 fill the five row bands; a sixth
        // would be written at y 677.
        y = 777f
        var recNo = 1
        for (data in shareData.phGlpInfo) {
            contentStream.beginText()
            contentStream.setFont(courierFont, 9f)
            contentStream.newLineAtOffset(12f, y)
            contentStream.showText(recNo.toString())
            contentStream.endText()

            // tempX shifts each value 100 points right, so Date, Time and the first value land at
            // 112, 162 and 222, under their headers.
            var tempX = 100f
            val dateTime = data.date.uppercase(Locale.getDefault())
            val getDateTime = IntervalCalculator.convertToSystemTypeDateMeter(dateTime).uppercase(Locale.getDefault())
            // Same split as in the data table. When no space follows position 0, both the Date and
            // Time cells show the unconverted data.date.
            var count = getDateTime.indexOf(" ")
            contentStream.beginText()
            contentStream.setFont(courierFont, 9f)
            contentStream.newLineAtOffset(12f + tempX, y)
            contentStream.showText(if (count > 0) getDateTime.substring(0, count) else data.date)
            contentStream.endText()

            contentStream.beginText()
            contentStream.setFont(courierFont, 9f)
            contentStream.newLineAtOffset(62f + tempX, y)
            contentStream.showText(if (count > 0) getDateTime.substring(count) else data.date)
            contentStream.endText()

            contentStream.beginText()
            contentStream.setFont(courierFont, 9f)
            contentStream.newLineAtOffset(122f + tempX, y)
            // For example, the buffer "4.01#7.01" shows as "4,01, 7,01" with the ";" separator and
            // "4.01, 7.01" otherwise; '#' becomes ", " in both cases.
            if(seperator==";") contentStream.showText(data.buffer.replace(".", ",").replace("#", ", "))
                else contentStream.showText(data.buffer.replace(",", ".").replace("#", ", "))
            contentStream.endText()

            contentStream.beginText()
            contentStream.setFont(courierFont, 9f)
            // Offset and Slope values land at 352 and 452, 2 points inside the 350 and 450
            // borders.
            contentStream.newLineAtOffset(252f + tempX, y)
            if(seperator==";") contentStream.showText(data.offset.replace(".", ","))
            else contentStream.showText(data.offset.replace(",", "."))
            contentStream.endText()

            contentStream.beginText()
            contentStream.setFont(courierFont, 9f)
            contentStream.newLineAtOffset(352f + tempX, y)
            if(seperator == ";") contentStream.showText(data.slope.replace(".", ","))
            else contentStream.showText(data.slope.replace(",","."))
            contentStream.endText()
            recNo++
            y -= 20f
        }

        // ORP Grid
        y = 560f
        // Same 7 horizontal lines as the pH block, spanning y 560–680.
        x = 10f
        for (i in 0..6) {
            contentStream.drawLine(x, y, x + 500f + 20f, y)
            y += 20f
        }
        // Borders land at 10, 110, 160, 220, 410 and 530. Step 4 moves x to 410, step 5 draws
        // nothing, and step 6 draws at 610 − 80 = 530, leaving one wide Offset column.
        x = 10f
        for (i in 0..6) {
            if (i != 5) {
                if (i == 6) {
                    contentStream.drawLine(x - 80, 560f, x - 80, 680f)
                } else {
                    if (i == 2) {
                        x -= 50f
                    } else if (i == 3) {
                        x -= 40f
                    } else if (i == 4) {
                        x += 90f
                    }
                    contentStream.drawLine(x, 560f, x, 680f)
                }
            }
            x += 100f
        }

        contentStream.beginText()
        contentStream.setFont(courierFont, 9f)
        contentStream.newLineAtOffset(12f, 667f)
        contentStream.showText("GLP ORP")
        contentStream.endText()

        contentStream.beginText()
        contentStream.setFont(courierFont, 9f)
        contentStream.newLineAtOffset(112f, 667f)
        contentStream.showText("Date")
        contentStream.endText()

        contentStream.beginText()
        contentStream.setFont(courierFont, 9f)
        contentStream.newLineAtOffset(162f, 667f)
        contentStream.showText("Time")
        contentStream.endText()

        contentStream.beginText()
        contentStream.setFont(courierFont, 9f)
        contentStream.newLineAtOffset(222f, 667f)
        contentStream.showText("Point")
        contentStream.endText()

        contentStream.beginText()
        contentStream.setFont(courierFont, 9f)
        contentStream.newLineAtOffset(412f, 667f)
        contentStream.showText("Offset")
        contentStream.endText()

        y = 647f
        recNo = 1
        for (data in shareData.orpGlpInfo) {
            contentStream.beginText()
            contentStream.setFont(courierFont, 9f)
            contentStream.newLineAtOffset(12f, y)
            contentStream.showText(recNo.toString())
            contentStream.endText()

            var tempX = 100f
            val dateTime = data.date.uppercase(Locale.getDefault())
            val getDateTime = IntervalCalculator.convertToSystemTypeDateMeter(dateTime).uppercase(Locale.getDefault())
            var count = getDateTime.indexOf(" ")
            contentStream.beginText()
            contentStream.setFont(courierFont, 9f)
            contentStream.newLineAtOffset(12f + tempX, y)
            contentStream.showText(if (count > 0) getDateTime.substring(0, count) else data.date)
            contentStream.endText()

            contentStream.beginText()
            contentStream.setFont(courierFont, 9f)
            contentStream.newLineAtOffset(62f + tempX, y)
            contentStream.showText(if (count > 0) getDateTime.substring(count) else data.date)
            contentStream.endText()

            contentStream.beginText()
            contentStream.setFont(courierFont, 9f)
            contentStream.newLineAtOffset(122f + tempX, y)
            if(seperator==";") contentStream.showText(data.point.replace(".", ","))
            else contentStream.showText(data.point.replace(",", "."))
            contentStream.endText()

            contentStream.beginText()
            contentStream.setFont(courierFont, 9f)
            // The ORP Offset value lands at 412, under its header and 2 points inside the 410
            // border.
            contentStream.newLineAtOffset(312f + tempX, y)
            if(seperator==";") contentStream.showText(data.offset.replace(".", ","))
            else contentStream.showText(data.offset.replace(",", "."))
            contentStream.endText()

            recNo++
            y -= 20f
        }

        // DO Grid
        y = 430f
        // DO block lines span y 430–550.
        x = 10f
        for (i in 0..6) {
            contentStream.drawLine(x, y, x + 500f + 20f, y)
            y += 20f
        }
        // Steps 4 and 5 draw nothing and step 6 draws at 520 + 10 = 530, giving borders at 10,
        // 110, 160, 220 and 530: one wide Point column.
        x = 10f
        for (i in 0..6) {
            if (i !in 4..5) {
                if (i == 6) {
                    contentStream.drawLine(x + 10, 430f, x + 10, 550f)
                } else {
                    if (i == 2) {
                        x -= 50f
                    } else if (i == 3) {
                        x -= 40f
                    }
                    contentStream.drawLine(x, 430f, x, 550f)
                }
            }
            x += 100f
        }

        contentStream.beginText()
        contentStream.setFont(courierFont, 9f)
        contentStream.newLineAtOffset(12f, 537f)
        contentStream.showText("GLP DO")
        contentStream.endText()

        contentStream.beginText()
        contentStream.setFont(courierFont, 9f)
        contentStream.newLineAtOffset(112f, 537f)
        contentStream.showText("Date")
        contentStream.endText()

        contentStream.beginText()
        contentStream.setFont(courierFont, 9f)
        contentStream.newLineAtOffset(162f, 537f)
        contentStream.showText("Time")
        contentStream.endText()

        contentStream.beginText()
        contentStream.setFont(courierFont, 9f)
        contentStream.newLineAtOffset(222f, 537f)
        contentStream.showText("Point")
        contentStream.endText()

        y = 517f
        recNo = 1
        for (data in shareData.doGlpInfo) {
            contentStream.beginText()
            contentStream.setFont(courierFont, 9f)
            contentStream.newLineAtOffset(12f, y)
            contentStream.showText(recNo.toString())
            contentStream.endText()

            var tempX = 100f
            val dateTime = data.date.uppercase(Locale.getDefault())
            val getDateTime = IntervalCalculator.convertToSystemTypeDateMeter(dateTime).uppercase(Locale.getDefault())
            val count = getDateTime.indexOf(" ")
            contentStream.beginText()
            contentStream.setFont(courierFont, 9f)
            contentStream.newLineAtOffset(12f + tempX, y)
            contentStream.showText(if (count > 0) getDateTime.substring(0, count) else data.date)
            contentStream.endText()

            contentStream.beginText()
            contentStream.setFont(courierFont, 9f)
            contentStream.newLineAtOffset(62f + tempX, y)
            contentStream.showText(if (count > 0) getDateTime.substring(count) else data.date)
            contentStream.endText()

            contentStream.beginText()
            contentStream.setFont(courierFont, 9f)
            contentStream.newLineAtOffset(122f + tempX, y)
            if(seperator==";") contentStream.showText(data.point.replace(".", ","))
            else contentStream.showText(data.point.replace(",", "."))
            contentStream.endText()

            recNo++
            y -= 20f
        }

        // EC Grid
        y = 300f
        // EC block lines span y 300–420.
        x = 10f
        for (i in 0..6) {
            contentStream.drawLine(x, y, x + 500f + 20f, y)
            y += 20f
        }
        // Borders land at 10, 110, 160, 220, 390, 450 and 530. Step 4 moves x to 390, step 5 pulls
        // it back to 450, and step 6 draws at 550 − 20 = 530.
        x = 10f
        for (i in 0..6) {
            if (i == 6) {
                contentStream.drawLine(x - 20, 300f, x - 20, 420f)
            } else {
                if (i == 2) {
                    x -= 50f
                } else if (i == 3) {
                    x -= 40f
                } else if (i == 4) {
                    x += 70f
                } else if (i == 5) {
                    x -= 40f
                }
                contentStream.drawLine(x, 300f, x, 420f)
            }
            x += 100f
        }

        contentStream.beginText()
        contentStream.setFont(courierFont, 9f)
        contentStream.newLineAtOffset(12f, 407f)
        contentStream.showText("GLP EC")
        contentStream.endText()

        contentStream.beginText()
        contentStream.setFont(courierFont, 9f)
        contentStream.newLineAtOffset(112f, 407f)
        contentStream.showText("Date")
        contentStream.endText()

        contentStream.beginText()
        contentStream.setFont(courierFont, 9f)
        contentStream.newLineAtOffset(162f, 407f)
        contentStream.showText("Time")
        contentStream.endText()

        contentStream.beginText()
        contentStream.setFont(courierFont, 9f)
        contentStream.newLineAtOffset(222f, 407f)
        contentStream.showText("Point")
        contentStream.endText()

        contentStream.beginText()
        contentStream.setFont(courierFont, 9f)
        contentStream.newLineAtOffset(392f, 407f)
        contentStream.showText("Offset")
        contentStream.endText()

        contentStream.beginText()
        contentStream.setFont(courierFont, 9f)
        contentStream.newLineAtOffset(452f, 407f)
        contentStream.showText("Cell Factor")
        contentStream.endText()

        y = 387f
        recNo = 1
        for (data in shareData.conductivityGlpInfo) {
            contentStream.beginText()
            contentStream.setFont(courierFont, 9f)
            contentStream.newLineAtOffset(12f, y)
            contentStream.showText(recNo.toString())
            contentStream.endText()

            val tempX = 100f
            val dateTime = data.date.uppercase(Locale.getDefault())
            val getDateTime = IntervalCalculator.convertToSystemTypeDateMeter(dateTime).uppercase(Locale.getDefault())
            val count = getDateTime.indexOf(" ")
            contentStream.beginText()
            contentStream.setFont(courierFont, 9f)
            contentStream.newLineAtOffset(12f + tempX, y)
            contentStream.showText(if (count > 0) getDateTime.substring(0, count) else data.date)
            contentStream.endText()

            contentStream.beginText()
            contentStream.setFont(courierFont, 9f)
            contentStream.newLineAtOffset(62f + tempX, y)
            contentStream.showText(if (count > 0) getDateTime.substring(count) else data.date)
            contentStream.endText()

            contentStream.beginText()
            contentStream.setFont(courierFont, 9f)
            contentStream.newLineAtOffset(122f + tempX, y)
            if(seperator==";") contentStream.showText(data.point.replace(".", ","))
            else contentStream.showText(data.point.replace(",", "."))
            contentStream.endText()

            contentStream.beginText()
            contentStream.setFont(courierFont, 9f)
            // The EC Offset and Cell Factor values land at 392 and 452, matching the 390 and 450
            // borders.
            contentStream.newLineAtOffset(292f + tempX, y)
            if(seperator==";") contentStream.showText(data.offset.replace(".", ","))
            else contentStream.showText(data.offset.replace(",", "."))
            contentStream.endText()

            contentStream.beginText()
            contentStream.setFont(courierFont, 9f)
            contentStream.newLineAtOffset(352f + tempX, y)
            if(seperator==";") contentStream.showText(data.cellCoefficient.replace(".", ","))
            else contentStream.showText(data.cellCoefficient.replace(",","."))
            contentStream.endText()

            recNo++
            y -= 20f
        }

        // TEMP Grid
        y = 170f
        // Temperature block lines span y 170–290.
        x = 10f
        for (i in 0..6) {
            contentStream.drawLine(x, y, x + 500f + 20f, y)
            y += 20f
        }
        // Same pattern as the DO block: borders at 10, 110, 160, 220 and 530.
        x = 10f
        for (i in 0..6) {
            if (i !in 4..5) {
                if (i == 6) {
                    contentStream.drawLine(x + 10, 170f, x + 10, 290f)
                } else {
                    if (i == 2) {
                        x -= 50f
                    } else if (i == 3) {
                        x -= 40f
                    }
                    contentStream.drawLine(x, 170f, x, 290f)
                }
            }
            x += 100f
        }

        contentStream.beginText()
        contentStream.setFont(courierFont, 9f)
        contentStream.newLineAtOffset(12f, 277f)
        contentStream.showText("GLP Temperature")
        contentStream.endText()

        contentStream.beginText()
        contentStream.setFont(courierFont, 9f)
        contentStream.newLineAtOffset(112f, 277f)
        contentStream.showText("Date")
        contentStream.endText()

        contentStream.beginText()
        contentStream.setFont(courierFont, 9f)
        contentStream.newLineAtOffset(162f, 277f)
        contentStream.showText("Time")
        contentStream.endText()

        contentStream.beginText()
        contentStream.setFont(courierFont, 9f)
        contentStream.newLineAtOffset(222f, 277f)
        contentStream.showText("Point")
        contentStream.endText()

        y = 257f
        recNo = 1
        for (data in shareData.tempGlpInfo) {
            contentStream.beginText()
            contentStream.setFont(courierFont, 9f)
            contentStream.newLineAtOffset(12f, y)
            contentStream.showText(recNo.toString())
            contentStream.endText()

            val tempX = 100f
            val dateTime = data.date.uppercase(Locale.getDefault())
            val getDateTime = IntervalCalculator.convertToSystemTypeDateMeter(dateTime).uppercase(Locale.getDefault())
            val count = getDateTime.indexOf(" ")
            contentStream.beginText()
            contentStream.setFont(courierFont, 9f)
            contentStream.newLineAtOffset(12f + tempX, y)
            contentStream.showText(if (count > 0) getDateTime.substring(0, count) else data.date)
            contentStream.endText()

            contentStream.beginText()
            contentStream.setFont(courierFont, 9f)
            contentStream.newLineAtOffset(62f + tempX, y)
            contentStream.showText(if (count > 0) getDateTime.substring(count) else data.date)
            contentStream.endText()

            contentStream.beginText()
            contentStream.setFont(courierFont, 9f)
            contentStream.newLineAtOffset(122f + tempX, y)
            if(seperator==";") contentStream.showText(data.point.replace(".", ","))
            else contentStream.showText(data.point.replace(",", "."))
            contentStream.endText()

            recNo++
            y -= 20f
        }

        // Pressure Grid
        y = 40f
        // Pressure block lines span y 40–160, the lowest of the six blocks.
        x = 10f
        for (i in 0..6) {
            contentStream.drawLine(x, y, x + 500f + 20f, y)
            y += 20f
        }
        // Same pattern as the DO block: borders at 10, 110, 160, 220 and 530.
        x = 10f
        for (i in 0..6) {
            if (i !in 4..5) {
                if (i == 6) {
                    contentStream.drawLine(x + 10, 40f, x + 10, 160f)
                } else {
                    if (i == 2) {
                        x -= 50f
                    } else if (i == 3) {
                        x -= 40f
                    }
                    contentStream.drawLine(x, 40f, x, 160f)
                }
            }
            x += 100f
        }

        contentStream.beginText()
        contentStream.setFont(courierFont, 9f)
        contentStream.newLineAtOffset(12f, 147f)
        contentStream.showText("GLP Pressure")
        contentStream.endText()

        contentStream.beginText()
        contentStream.setFont(courierFont, 9f)
        contentStream.newLineAtOffset(112f, 147f)
        contentStream.showText("Date")
        contentStream.endText()

        contentStream.beginText()
        contentStream.setFont(courierFont, 9f)
        contentStream.newLineAtOffset(162f, 147f)
        contentStream.showText("Time")
        contentStream.endText()

        contentStream.beginText()
        contentStream.setFont(courierFont, 9f)
        contentStream.newLineAtOffset(222f, 147f)
        contentStream.showText("Point")
        contentStream.endText()

        y = 127f
        recNo = 1
        for (data in shareData.atmPrGlpInfo) {
            contentStream.beginText()
            contentStream.setFont(courierFont, 9f)
            contentStream.newLineAtOffset(12f, y)
            contentStream.showText(recNo.toString())
            contentStream.endText()

            var tempX = 100f
            val dateTime = data.date.uppercase(Locale.getDefault())
            val getDateTime = IntervalCalculator.convertToSystemTypeDateMeter(dateTime).uppercase(Locale.getDefault())
            val count = getDateTime.indexOf(" ")
            contentStream.beginText()
            contentStream.setFont(courierFont, 9f)
            contentStream.newLineAtOffset(12f + tempX, y)
            contentStream.showText(if (count > 0) getDateTime.substring(0, count) else data.date)
            contentStream.endText()

            contentStream.beginText()
            contentStream.setFont(courierFont, 9f)
            contentStream.newLineAtOffset(62f + tempX, y)
            contentStream.showText(if (count > 0) getDateTime.substring(count) else data.date)
            contentStream.endText()

            contentStream.beginText()
            contentStream.setFont(courierFont, 9f)
            contentStream.newLineAtOffset(122f + tempX, y)
            if(seperator==";") contentStream.showText(data.point.replace(".", ","))
            else contentStream.showText(data.point.replace(",", "."))
            contentStream.endText()

            recNo++
            y -= 20f
        }
        // Finishes the GLP drawing before the meter-info page's stream is opened.
        contentStream.close()


        // Meter info
        contentStream = PDPageContentStream(doc, page)

        // Holds the data rows per page: floor(575.28 / 15) − 1 = 38 − 1 = 37, which leaves one
        // band for the header.
        val maxPages = Math.floor(table.height.toDouble() / table.rowHeight.toDouble()).toInt() - 1 // Max page capacity.
        // ceil(rows / 37): 100 rows need 3 pages, and zero rows need none, so no data page is
        // added.
        val numberOfPages = Math.ceil(table.numberOfRows.toDouble() / maxPages.toDouble()).toInt() // Required number of pages.

        // Drawn at its pixel size in points, with its lower-left corner at (180, 720) on the
        // portrait page.
        contentStream.drawImage(ximage, 180f, 720f)

        val meterInfo: MutableList<String> = mutableListOf()
        var meterInfoObject = shareData.meterInfo.toString()

        // limit = 18 keeps at most 18 pieces, the last holding any remaining commas, so a
        // comma-separated parameter list stays whole. Each piece must contain '='. Its value is
        // the text after the first '=' up to any second one.
        val sensorList = meterInfoObject.split(",", limit = 18)
        // For pieces 12–15 a blank value shows "----". Otherwise 12 goes through getSeconds and 13
        // gets " °C". 14 is divided by 100 and followed by "%/ °C", e.g. "190" becomes "1.9%/ °C".
        // 15 is divided by 100, e.g. "50" becomes "0.5". Values for 14 and 15 must parse as
        // floats.
        for (index in sensorList.indices) {
            val values = sensorList[index].split("=")[1]
            // Every branch adds exactly one element per index, in order, so add(index, …) appends
            // and meterInfo[i] is piece i. Pieces 8 and 10 keep their text as it is. The remaining
            // pieces outside 12–15 and 17 lose every character other than letters, digits, '.',
            // ',', ':', '/', space and '-'.
            when (index) {
                8 -> meterInfo.add(index, values);
                10 -> meterInfo.add(index, values);
                // A LOD file's meter info has no interval, EC or TDS settings: "----".
                in 12..15 -> if (values.isBlank()) meterInfo.add(index, "----")
                else if (index == 12) meterInfo.add(index, values.getSeconds())
                else if (index == 13) meterInfo.add(index, "$values °C")
                else if (index == 14) meterInfo.add(index, "${(values.toFloat() / 100)}%/ °C")
                else meterInfo.add(index, (values.toFloat() / 100).toString())
                // Brackets are removed before displayEnabledParameters formats the list with the
                // log's units. The result is split on ", " below, giving one printed line per
                // parameter.
                17 -> {
                    val newValues = values.filterNot{
                        it in "[]"
                    }

                    meterInfo.add(index, shareData.logs.units.displayEnabledParameters(newValues))
                }
                else -> meterInfo.add(index, values.replace(Regex("[^A-Za-z0-9.,:/ -]"), ""))
            }
        }

        // Reads index 17, so a meter info with fewer than 18 pieces throws here.
        val enabledParams: List<String> = meterInfo[17].split(", ")
        // The 18 labels pair with meterInfo by index. Each label is printed at x 12 with its value
        // at x 150, starting at y 670 and moving down 20 per label.
        y = 670f
        for ((index, data) in mutableListOf(
            "Meter",
            "Meter ID",
            "Meter SN",
            "Meter Firmware",
            "Probe Type",
            "Probe ID",
            "Probe SN",
            "Probe Firmware",
            "Cap Model",
            "Cap SN",
            "Start Date",
            "Lot Name",
            "Log Interval",
            "EC Ref. Temp.",
            "EC Temp. Coeff.",
            "TDS Factor",
            "Remarks",
            "Parameters"
        ).withIndex()) {

            contentStream.beginText()
            contentStream.setFont(courierFont, 9f)
            contentStream.newLineAtOffset(12f, y)
            contentStream.showText(data)
            contentStream.endText()

            if (index == 17) {
                for (d in enabledParams) {
                    contentStream.beginText()
                    contentStream.setFont(courierFont, 9f)
                    contentStream.newLineAtOffset(150f, y)
                    contentStream.showText(d)
                    contentStream.endText()
                    y -= 20f
                }
            } else {
                contentStream.beginText()
                contentStream.setFont(courierFont, 9f)
                contentStream.newLineAtOffset(150f, y)
                contentStream.showText(meterInfo[index])
                contentStream.endText()
            }
            y -= 20f
        }

        contentStream.close()

        // Generate pages.
        for (pageCount in 0 until numberOfPages) {
            // Data pages come after the meter-info and GLP pages, and their page numbers start at
            // 1.
            val newPage = generatePage(doc, table)
            val newContentStream = generateContentStream(doc, newPage, table)
            newContentStream.beginText()
            // Centred at half the table width, 5 points above the edge, in the landscape
            // coordinates set by generateContentStream. The font set there applies, and the number
            // is written before drawCurrentPage closes the stream.
            newContentStream.newLineAtOffset(table.width / 2, 5f)
            newContentStream.showText((pageCount + 1).toString())
            newContentStream.endText()
            val currentPageContent: Array<Array<String?>> =
                getContentForCurrentPage(table, maxPages, pageCount)
            // drawCurrentPage draws the page.
            drawCurrentPage(table, currentPageContent, newContentStream)
        }
    }
    /**
     * Creates a page sized to the table's page size and appends it to doc. Rotation 90 makes
     * viewers show it in landscape, matching the transform applied in generateContentStream.
     */
    private fun generatePage(doc: PDDocument, table: Table): PDPage {
        val page = PDPage()
        page.mediaBox = table.pageSize
        page.rotation = if (table.isLandscape) 90 else 0
        doc.addPage(page)
        return page
    }
}
