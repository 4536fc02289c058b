/*
 * Builds a CSV export of one meter log and writes it to the app's external Documents folder,
 * naming the file after the log number. ShareData holds the log, the meter details, six lists of
 * calibration (GLP) records and the raw records, and generateCSV reads all of them in one pass
 * from top to bottom. The Logs isLotFile flag picks one of two layouts. A lot file gets a long
 * meter block, GLP tables for each parameter and only its enabled measurement columns. Any other
 * log gets a short block and repeats its meter, probe and GLP details as trailing columns on every
 * record row. The delimiter comes from a string resource, and it also decides which decimal mark
 * the GLP values use.
 */
package com.cymevel.meter.share

import com.cymevel.meter.models.GLPInfo
import com.cymevel.meter.models.Logs
import com.cymevel.meter.models.MeterInfo
import com.cymevel.meter.models.MeterLogData
import android.app.Application
import android.os.Environment
import com.cymevel.hannalab.IntervalCalculator.convertToSystemTypeDateMeter
import com.cymevel.hannalab.R
import com.cymevel.meter.BLEConnectionManager.PARAMS.*
import com.cymevel.meter.BLEConnectionManager.displayLogDetailsData
import com.cymevel.meter.BLEConnectionManager.getHeaderUnits
import com.cymevel.meter.displayEnabledParameters
import com.cymevel.meter.getSeconds
import java.io.File
import java.io.FileOutputStream
import java.util.Locale


/**
 * All properties are public vars, so a caller can replace data between exports, and only
 * generateCSV reads them. The six GLP lists are read only in the lot-file layout. lotRecords is
 * never written out as it is: it always goes through displayLogDetailsData first, and the
 * resulting list drives every record row.
 */
class ShareData constructor(
    var logs: Logs,
    var meterInfo: MeterInfo,
    var phGlpInfo: List<GLPInfo.PHGlpInfo>,
    var tempGlpInfo: List<GLPInfo.TempGlpInfo>,
    var orpGlpInfo: List<GLPInfo.ORPGlpInfo>,
    var doGlpInfo: List<GLPInfo.DOGlpInfo>,
    var atmPrGlpInfo: List<GLPInfo.AtmPrGlpInfo>,
    var conductivityGlpInfo: List<GLPInfo.ConductivityGlpInfo>,
    var lotRecords: List<MeterLogData>
) {

    /**
     * Rows end with a bare line feed, not a carriage return plus line feed. It follows every
     * metadata, GLP and record row, and it is also written on its own to leave a blank line before
     * each table and before the header row.
     */
    val NEW_LINE = "\n"
    /**
     * Default delimiter, replaced from the string resource at the start of each generateCSV call,
     * so this value only holds until the first export. Every decimal-mark swap below compares this
     * field to ";", so it depends on that assignment having run.
     */
    var SEPARATOR = ","

    /**
     * Returns the path of the written file, or an empty string when any exception is thrown on the
     * way; the stack trace is then printed and the stream closed. Output order is a UTF-8 byte
     * order mark, the meter block, the GLP tables in lot mode, a blank line, the header row, then
     * one row per processed record. The stream is opened without append, so an earlier file with
     * the same log number is replaced.
     */
    fun generateCSV(context: Application): String {
        // Must run before anything is written, because both the delimiter and the decimal-mark
        // choice in the GLP tables read SEPARATOR. With ";" the dots in GLP values become commas,
        // so "4.01" becomes "4,01". With any other value commas become dots.
        SEPARATOR = context.getString(R.string.seperator)
        // Declared outside the try so the catch can close it. It stays null until the file is
        // opened, so a failure in the unit lookups or in displayLogDetailsData reaches the catch
        // with nothing to close.
        var openStream: FileOutputStream? = null
        try {
            // Each unit label is fetched once here and reused by both the header row and the
            // record rows. A label equal to "NR" removes that measurement from the header and from
            // every row, in both layouts. The first argument is the key passed to getHeaderUnits,
            // and logs.units is passed along with it each time.
            val temperatureUnits = getHeaderUnits("Temp", context, logs.units)
            //pH
            val phUnits = getHeaderUnits("pH", context, logs.units)
            //mV
            val mvPhUnits = getHeaderUnits("mV pH", context, logs.units)
            //Oxidation Reduction Potential
            val orpUnits = getHeaderUnits("ORP", context, logs.units)
            //Electrical Conductivity
            val ecUnits = getHeaderUnits("EC", context, logs.units)
            //absEC
            val absECUnits = getHeaderUnits("Absolute conductivity", context, logs.units)
            //Resistivity
            val resistivityUnits = getHeaderUnits("Res.", context, logs.units)
            //TDS
            val tdsUnits = getHeaderUnits("TDS", context, logs.units)
            //Salinity
            val salinityUnits = getHeaderUnits("Salinity", context, logs.units)
            //SW
            val swUnits = getHeaderUnits("SW", context, logs.units)
            //Pressure
            val pressureUnits = getHeaderUnits("Pressure", context, logs.units)
            //DO
            val doUnits = getHeaderUnits("DO", context, logs.units)
            //DO Saturation
            val doSatUnits = getHeaderUnits("%DO", context, logs.units)

            // Stays empty outside lot mode. Each column check below then passes through its
            // !logs.isLotFile side instead of the contains test.
            var paramsEnabled :List<String> = emptyList()
            var logDetailsList: List<MeterLogData> = emptyList()

            // Every row written later comes from logDetailsList and never from lotRecords
            // directly. Only the lot branch passes the enabled-parameter list to
            // displayLogDetailsData.
            if (!logs.isLotFile){
                logDetailsList =
                    displayLogDetailsData(lotRecords, context, logs)
            } else {
                // Entries are matched against PARAMS enum names such as MV.name, so the stored
                // text must be those names joined by bare commas. "PH,TEMP" enables two columns,
                // while "PH, TEMP" yields " TEMP" with a leading space, which matches nothing. An
                // empty string splits into one empty entry and enables no column.
                paramsEnabled  = logs.enabledParams.split(",")
              logDetailsList  =
                    displayLogDetailsData(lotRecords, context, logs, paramsEnabled)
            }

            // the csv file representation
            val csvFile =
                File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), logs.logNo + ".csv")
            // Opened in truncate mode, so exporting the same logNo again overwrites the earlier
            // file instead of adding to it.
            val outputStream = FileOutputStream(csvFile)
            openStream = outputStream

            // UTF-8 byte order mark
            outputStream.write(byteArrayOf(0xef.toByte(), 0xbb.toByte(), 0xbf.toByte()))
            // Every write below uses toByteArray(), which encodes as UTF-8 in Kotlin and so
            // matches the byte order mark just written; this matters for text such as the degree
            // sign in "°C". Outside lot mode only four label/value rows are written here, and the
            // remaining meter, probe and cap details go into trailing columns of each record row.
            if (!logs.isLotFile) {

                // Each metadata row has the form label, delimiter, value, line feed. In this
                // layout the meter model is a fixed literal, not a meterInfo field.
                outputStream.write("Meter".toByteArray())
                outputStream.write(SEPARATOR.toByteArray())
                outputStream.write("HI98494".toByteArray())
                outputStream.write(NEW_LINE.toByteArray())

                outputStream.write("Meter SN".toByteArray())
                outputStream.write(SEPARATOR.toByteArray())
                outputStream.write(meterInfo.meterSN.toByteArray())
                outputStream.write(NEW_LINE.toByteArray())
                outputStream.write("Meter Firmware".toByteArray())
                outputStream.write(SEPARATOR.toByteArray())
                outputStream.write(meterInfo.meterFW.toByteArray())
                outputStream.write(NEW_LINE.toByteArray())
                outputStream.write("Lot Name".toByteArray())
                outputStream.write(SEPARATOR.toByteArray())
                outputStream.write(meterInfo.meterLotName.toByteArray())
                outputStream.write(NEW_LINE.toByteArray())
            } else {

                // Lot layout: each meter, probe and cap detail is written once here as its own
                // label/value row. For that reason the header and record rows leave those columns
                // out when isLotFile is true.
                outputStream.write("Meter".toByteArray())
                outputStream.write(SEPARATOR.toByteArray())
                outputStream.write(meterInfo.meterName.toByteArray())
                outputStream.write(NEW_LINE.toByteArray())

                outputStream.write("Meter ID".toByteArray())
                outputStream.write(SEPARATOR.toByteArray())
                outputStream.write(meterInfo.meterID.toByteArray())
                outputStream.write(NEW_LINE.toByteArray())

                outputStream.write("Meter SN".toByteArray())
                outputStream.write(SEPARATOR.toByteArray())
                outputStream.write(meterInfo.meterSN.toByteArray())
                outputStream.write(NEW_LINE.toByteArray())

                outputStream.write("Meter Firmware".toByteArray())
                outputStream.write(SEPARATOR.toByteArray())
                outputStream.write(meterInfo.meterFW.toByteArray())
                outputStream.write(NEW_LINE.toByteArray())

                outputStream.write("Probe Type".toByteArray())
                outputStream.write(SEPARATOR.toByteArray())
                outputStream.write(meterInfo.meterProbeName.toByteArray())
                outputStream.write(NEW_LINE.toByteArray())

                outputStream.write("Probe ID".toByteArray())
                outputStream.write(SEPARATOR.toByteArray())
                outputStream.write(meterInfo.meterProbeID.toByteArray())
                outputStream.write(NEW_LINE.toByteArray())

                outputStream.write("Probe SN".toByteArray())
                outputStream.write(SEPARATOR.toByteArray())
                outputStream.write(meterInfo.meterProbeSN.toByteArray())
                outputStream.write(NEW_LINE.toByteArray())

                outputStream.write("Probe Firmware".toByteArray())
                outputStream.write(SEPARATOR.toByteArray())
                outputStream.write(meterInfo.meterProbeFW.toByteArray())
                outputStream.write(NEW_LINE.toByteArray())

                outputStream.write("Cap Model".toByteArray())
                outputStream.write(SEPARATOR.toByteArray())
                // The Cap Model row takes its value from meterODOSensonSN, and the Cap SN row
                // below takes it from meterODOCapSN.
                outputStream.write(meterInfo.meterODOSensonSN.toByteArray())
                outputStream.write(NEW_LINE.toByteArray())

                outputStream.write("Cap SN".toByteArray())
                outputStream.write(SEPARATOR.toByteArray())
                outputStream.write(meterInfo.meterODOCapSN.toByteArray())
                outputStream.write(NEW_LINE.toByteArray())

                outputStream.write("Start Date".toByteArray())
                outputStream.write(SEPARATOR.toByteArray())
                // The cap start date goes through convertToSystemTypeDateMeter and is then
                // uppercased in the device locale. Every GLP and record date below gets the same
                // treatment, except that those are also split into separate Date and Time cells.
                val meterDate =
                    (convertToSystemTypeDateMeter(meterInfo.meterODOCapStartDate)).uppercase(Locale.getDefault())
                outputStream.write(meterDate.toByteArray())

                outputStream.write(NEW_LINE.toByteArray())

                outputStream.write("Lot Name".toByteArray())
                outputStream.write(SEPARATOR.toByteArray())
                outputStream.write(meterInfo.meterLotName.toByteArray())
                outputStream.write(NEW_LINE.toByteArray())

                outputStream.write("Log Interval".toByteArray())
                outputStream.write(SEPARATOR.toByteArray())
                // Written as returned by the getSeconds extension on meterInterval, with no unit
                // appended.
                outputStream.write(meterInfo.meterInterval.getSeconds().toByteArray())
                outputStream.write(NEW_LINE.toByteArray())

                //EC Ref. Temp.
                outputStream.write("EC Ref. Temp.".toByteArray())
                outputStream.write(SEPARATOR.toByteArray())
                // The stored reference temperature with " °C" appended. No scaling is applied
                // here, unlike the two rows that follow.
                outputStream.write((logs.ecRefTemp + " °C").toByteArray())
                outputStream.write(NEW_LINE.toByteArray())

                // The stored coefficient is divided by 100 as a Float, so "190" becomes 1.9 and
                // prints as "1.9%/ °C". A non-numeric value makes toFloat throw, which ends the
                // export with an empty result.
                outputStream.write("EC Temp. Coeff.".toByteArray())
                outputStream.write(SEPARATOR.toByteArray())
                outputStream.write(
                    ((logs.ecTempCoefficient.toFloat() / 100).toString() + "%/ °C").toByteArray()
                )
                outputStream.write(NEW_LINE.toByteArray())

                //TDS Factor
                outputStream.write("TDS Factor".toByteArray())
                outputStream.write(SEPARATOR.toByteArray())
                // The same scaling by 100 applies, so a stored "50" prints as "0.5". Float's
                // toString always uses a dot, whatever SEPARATOR holds.
                outputStream.write(
                    ((logs.tdsFactor.toFloat() / 100 ).toString()).toByteArray()
                )
                outputStream.write(NEW_LINE.toByteArray())

                // The Remarks row takes its text from the last processed record only. If
                // displayLogDetailsData returns an empty list, the index is -1, the lookup throws,
                // and generateCSV returns an empty string.
                val remarks = logDetailsList[logDetailsList.size-1].remark
                //Remarks
                outputStream.write("Remarks".toByteArray())
                outputStream.write(SEPARATOR.toByteArray())
                outputStream.write(remarks.toByteArray())
                outputStream.write(NEW_LINE.toByteArray())

                // enabled parameters, one per row
                outputStream.write("Parameters".toByteArray())
                // filterNot on a String drops every '[' and ']' character, so text such as "[A,
                // B]" reaches displayEnabledParameters as "A, B". Its result is then split on ", "
                // into one name per row.
                val list =
                    logs.units.displayEnabledParameters(
                        meterInfo.meterParamEnabled.filterNot { "[]".indexOf(it) > -1 })
                println(">>>JORDAN ERROR" + list)
                // The first name lands on the "Parameters" row itself, because no line feed
                // follows that label. Each later name starts a new row with an empty first cell.
                // For "A, B" the rows read "Parameters,A" and then ",B".
                val listAll = list.split(", ")
                for (i in listAll.indices) {
                    println(">>>JORDAN ERROR" + listAll[i])
                    outputStream.write(SEPARATOR.toByteArray())
                    outputStream.write(listAll[i].toByteArray())
                    outputStream.write(NEW_LINE.toByteArray())
                }
            }

            // GLP tables are written only for lot files. Each table is preceded by a blank line
            // and skipped when its list is empty. Each row starts with a 1-based index, then Date
            // and Time, then the values for that table.
            if (logs.isLotFile) {
                // ph glp data
                var strTemp: String
                if (phGlpInfo.isNotEmpty()) {
                    outputStream.write(NEW_LINE.toByteArray())
                    outputStream.write("GLP pH".toByteArray())
                    outputStream.write(SEPARATOR.toByteArray())
                    outputStream.write("Date".toByteArray())
                    outputStream.write(SEPARATOR.toByteArray())
                    outputStream.write("Time".toByteArray())
                    outputStream.write(SEPARATOR.toByteArray())
                    outputStream.write("Cal. Buff(pH)".toByteArray())
                    outputStream.write(SEPARATOR.toByteArray())
                    outputStream.write("Offset".toByteArray())
                    outputStream.write(SEPARATOR.toByteArray())
                    outputStream.write("Slope".toByteArray())
                    outputStream.write(NEW_LINE.toByteArray())

                    // The index is the position in phGlpInfo plus one, so the numbering restarts
                    // at 1 in every GLP table.
                    phGlpInfo.forEachIndexed { index, glpInfo ->
                        outputStream.write(
                            (index + 1).toString().toByteArray()
                        )
                        outputStream.write(SEPARATOR.toByteArray())
                        // The raw date is uppercased before conversion, and the converted text is
                        // uppercased again after it.
                        val listDate = glpInfo.date.uppercase(Locale.getDefault())
                        val meterListDate = convertToSystemTypeDateMeter(listDate).uppercase(Locale.getDefault())
                        // The converted date is split at its first space: the part before it goes
                        // under Date, and the rest, leading space included, goes under Time. The
                        // test dateSpaceIndex > 0 excludes both no space (-1) and a leading space
                        // (0). In either case the raw, unconverted glpInfo.date is written into
                        // both columns.
                        val dateSpaceIndex = meterListDate.indexOf(" ")
                        if (dateSpaceIndex > 0) {
                            outputStream.write(
                                meterListDate.substring(0, dateSpaceIndex).toByteArray()
                            )
                            outputStream.write(SEPARATOR.toByteArray())
                            outputStream.write(
                                meterListDate.substring(dateSpaceIndex).toByteArray()
                            )
                        } else {
                            outputStream.write(glpInfo.date.toByteArray())
                            outputStream.write(SEPARATOR.toByteArray())
                            outputStream.write(glpInfo.date.toByteArray())
                        }

                        outputStream.write(SEPARATOR.toByteArray())

                        // The decimal mark follows the delimiter so that a value does not split
                        // into extra cells. With ";" a buffer of "4.01#7.01" becomes "4,01 7,01",
                        // and with "," a stored "4,01" becomes "4.01". The '#' between buffer
                        // values is always turned into a space.
                        strTemp = if (SEPARATOR == ";") {
                            glpInfo.buffer.replace(".", ",").replace("#", " ").toString()
                        } else {
                            glpInfo.buffer.replace(",", ".").replace("#", " ").toString()
                        }
                        outputStream.write(strTemp.toByteArray())
                        outputStream.write(SEPARATOR.toByteArray())

                        strTemp = if (SEPARATOR == ";") {
                            glpInfo.offset.replace(".", ",").toString()
                        } else {
                            glpInfo.offset.replace(",", ".").toString()
                        }
                        outputStream.write(strTemp.toByteArray())
                        outputStream.write(SEPARATOR.toByteArray())

                        strTemp = if (SEPARATOR == ";") {
                            glpInfo.slope.replace(".", ",").toString()
                        } else {
                            glpInfo.slope.replace(",", ".").toString()
                        }
                        outputStream.write(strTemp.toByteArray())
                        // The pH row ends with a delimiter before its line feed, which leaves one
                        // empty trailing cell. The other GLP tables end on their last value.
                        outputStream.write(SEPARATOR.toByteArray())

                        outputStream.write(NEW_LINE.toByteArray())
                    }
                }

                //ORP glp data
                if (orpGlpInfo.isNotEmpty()) {
                    // ORP table columns: index, Date, Time, Point and Offset.
                    outputStream.write(NEW_LINE.toByteArray())
                    outputStream.write("GLP ORP".toByteArray())
                    outputStream.write(SEPARATOR.toByteArray())
                    outputStream.write("Date".toByteArray())
                    outputStream.write(SEPARATOR.toByteArray())
                    outputStream.write("Time".toByteArray())
                    outputStream.write(SEPARATOR.toByteArray())
                    outputStream.write("Point".toByteArray())
                    outputStream.write(SEPARATOR.toByteArray())
                    outputStream.write("Offset".toByteArray())
                    outputStream.write(NEW_LINE.toByteArray())

                    orpGlpInfo.forEachIndexed { index, glpInfo ->

                        outputStream.write(
                            (index + 1).toString().toByteArray()
                        )
                        outputStream.write(SEPARATOR.toByteArray())
                        val listDate = glpInfo.date.uppercase(Locale.getDefault())
                        val meterListDate = convertToSystemTypeDateMeter(listDate).uppercase(Locale.getDefault())
                        // The same first-space split and raw-date fallback as in the pH table.
                        val dateSpaceIndex = meterListDate.indexOf(" ")
                        if (dateSpaceIndex > 0) {
                            outputStream.write(meterListDate.substring(0, dateSpaceIndex).toByteArray())
                            outputStream.write(SEPARATOR.toByteArray())
                            outputStream.write(
                                meterListDate.substring(dateSpaceIndex).toByteArray()
                            )
                        } else {
                            outputStream.write(glpInfo.date.toByteArray())
                            outputStream.write(SEPARATOR.toByteArray())
                            outputStream.write(glpInfo.date.toByteArray())
                        }

                        outputStream.write(SEPARATOR.toByteArray())
                        var strTemp: String
                        // Point and offset get the same decimal swap driven by the delimiter as
                        // the pH values, but without any '#' replacement.
                        strTemp = if (SEPARATOR == ";") {
                            glpInfo.point.replace(".", ",").toString()

                        } else {
                            glpInfo.point.replace(",", ".").toString()
                        }

                        outputStream.write(strTemp.toByteArray())
                        outputStream.write(SEPARATOR.toByteArray())

                        strTemp = if (SEPARATOR == ";") {
                            glpInfo.offset.replace(".", ",").toString()
                        } else {
                            glpInfo.offset.replace(",", ".").toString()
                        }
                        outputStream.write(strTemp.toByteArray())

                        outputStream.write(NEW_LINE.toByteArray())
                    }
                }


                //DO glp data
                if (doGlpInfo.isNotEmpty()) {
                    // DO table columns: index, Date, Time and Point.
                    outputStream.write(NEW_LINE.toByteArray())
                    outputStream.write("GLP DO".toByteArray())
                    outputStream.write(SEPARATOR.toByteArray())
                    outputStream.write("Date".toByteArray())
                    outputStream.write(SEPARATOR.toByteArray())
                    outputStream.write("Time".toByteArray())
                    outputStream.write(SEPARATOR.toByteArray())
                    outputStream.write("Point".toByteArray())
                    outputStream.write(NEW_LINE.toByteArray())

                    doGlpInfo.forEachIndexed { index, glpInfo ->
                        outputStream.write(
                            (index + 1).toString().toByteArray()
                        )
                        outputStream.write(SEPARATOR.toByteArray())
                        val listDate = glpInfo.date.uppercase(Locale.getDefault())
                        val meterListDate = convertToSystemTypeDateMeter(listDate).uppercase(Locale.getDefault())
                        val dateSpaceIndex = meterListDate.indexOf(" ")
                        if (dateSpaceIndex > 0) {
                            outputStream.write(meterListDate.substring(0, dateSpaceIndex).toByteArray())
                            outputStream.write(SEPARATOR.toByteArray())
                            outputStream.write(
                                meterListDate.substring(dateSpaceIndex).toByteArray()
                            )
                        } else {
                            outputStream.write(glpInfo.date.toByteArray())
                            outputStream.write(SEPARATOR.toByteArray())
                            outputStream.write(
                                glpInfo.date.toByteArray()
                            )
                        }

                        outputStream.write(SEPARATOR.toByteArray())
                        // The DO point is written as stored, without the decimal swap that the
                        // other tables apply to their points.
                        outputStream.write(glpInfo.point.toByteArray())
                        outputStream.write(NEW_LINE.toByteArray())
                    }
                }

                //Conductivity glp data
                if (conductivityGlpInfo.isNotEmpty()) {

                    // Conductivity table columns: index, Date, Time, Point, Offset and Cell
                    // Factor.
                    outputStream.write(NEW_LINE.toByteArray())
                    outputStream.write("GLP Conductivity".toByteArray())
                    outputStream.write(SEPARATOR.toByteArray())
                    outputStream.write("Date".toByteArray())
                    outputStream.write(SEPARATOR.toByteArray())
                    outputStream.write("Time".toByteArray())
                    outputStream.write(SEPARATOR.toByteArray())
                    outputStream.write("Point".toByteArray())
                    outputStream.write(SEPARATOR.toByteArray())
                    outputStream.write("Offset".toByteArray())
                    outputStream.write(SEPARATOR.toByteArray())
                    outputStream.write("Cell Factor".toByteArray())
                    outputStream.write(NEW_LINE.toByteArray())

                    conductivityGlpInfo.forEachIndexed { index, glpInfo ->

                        outputStream.write(
                            (index + 1).toString().toByteArray()
                        )
                        outputStream.write(SEPARATOR.toByteArray())
                        val listDate = glpInfo.date.uppercase(Locale.getDefault())
                        val meterListDate = convertToSystemTypeDateMeter(listDate).uppercase(Locale.getDefault())
                        val dateSpaceIndex = meterListDate.indexOf(" ")
                        if (dateSpaceIndex > 0) {
                            outputStream.write(meterListDate.substring(0, dateSpaceIndex).toByteArray())
                            outputStream.write(SEPARATOR.toByteArray())
                            outputStream.write(
                                meterListDate.substring(dateSpaceIndex).toByteArray()
                            )
                        } else {
                            outputStream.write(glpInfo.date.toByteArray())
                            outputStream.write(SEPARATOR.toByteArray())
                            outputStream.write(
                                glpInfo.date.toByteArray()
                            )
                        }

                        outputStream.write(SEPARATOR.toByteArray())
                        var strTemp: String
                        strTemp = if (SEPARATOR == ";") {
                            glpInfo.point.replace(".", ",").toString()
                        } else {
                            glpInfo.point.replace(",", ".").toString()
                        }

                        outputStream.write(strTemp.toByteArray())
                        outputStream.write(SEPARATOR.toByteArray())

                        strTemp = if (SEPARATOR == ";") {
                            glpInfo.offset.replace(".", ",").toString()
                        } else {
                            glpInfo.offset.replace(",", ".").toString()
                        }
                        outputStream.write(strTemp.toByteArray())
                        outputStream.write(SEPARATOR.toByteArray())

                        // cellCoefficient fills the Cell Factor column and gets the same decimal
                        // swap as point and offset.
                        strTemp = if (SEPARATOR == ";") {
                            glpInfo.cellCoefficient.replace(".", ",").toString()
                        } else {
                            glpInfo.cellCoefficient.replace(",", ".").toString()
                        }
                        outputStream.write(strTemp.toByteArray())
                        outputStream.write(NEW_LINE.toByteArray())
                    }
                }

                //Temperature glp data
                if (tempGlpInfo.isNotEmpty()) {

                    // Temperature table columns: index, Date, Time and Point, with the point
                    // swapped to the delimiter's decimal mark.
                    outputStream.write(NEW_LINE.toByteArray())
                    outputStream.write("GLP Temperature".toByteArray())
                    outputStream.write(SEPARATOR.toByteArray())
                    outputStream.write("Date".toByteArray())
                    outputStream.write(SEPARATOR.toByteArray())
                    outputStream.write("Time".toByteArray())
                    outputStream.write(SEPARATOR.toByteArray())
                    outputStream.write("Point".toByteArray())
                    outputStream.write(NEW_LINE.toByteArray())

                    tempGlpInfo.forEachIndexed { index, glpInfo ->

                        outputStream.write(
                            (index + 1).toString().toByteArray()
                        )
                        outputStream.write(SEPARATOR.toByteArray())
                        val listDate = glpInfo.date.uppercase(Locale.getDefault())
                        val meterListDate = convertToSystemTypeDateMeter(listDate).uppercase(Locale.getDefault())
                        val dateSpaceIndex = meterListDate.indexOf(" ")
                        if (dateSpaceIndex > 0) {
                            outputStream.write(meterListDate.substring(0, dateSpaceIndex).toByteArray())
                            outputStream.write(SEPARATOR.toByteArray())
                            outputStream.write(
                                meterListDate.substring(dateSpaceIndex).toByteArray()
                            )
                        } else {
                            outputStream.write(glpInfo.date.toByteArray())
                            outputStream.write(SEPARATOR.toByteArray())
                            outputStream.write(
                                glpInfo.date.toByteArray()
                            )
                        }
                        outputStream.write(SEPARATOR.toByteArray())

                        var strTemp: String
                        // Only the point is written after the date and time, and no trailing
                        // delimiter follows it.
                        strTemp = if (SEPARATOR == ";") {
                            glpInfo.point.replace(".", ",").toString()
                        } else {
                            glpInfo.point.replace(",", ".").toString()
                        }
                        outputStream.write(strTemp.toByteArray())

                        outputStream.write(NEW_LINE.toByteArray())
                    }
                }

                //Pressure glp data
                if (atmPrGlpInfo.isNotEmpty()) {
                    // Pressure table columns: index, Date, Time and Point, laid out like the
                    // temperature table.
                    outputStream.write(NEW_LINE.toByteArray())
                    outputStream.write("GLP Pressure".toByteArray())
                    outputStream.write(SEPARATOR.toByteArray())
                    outputStream.write("Date".toByteArray())
                    outputStream.write(SEPARATOR.toByteArray())
                    outputStream.write("Time".toByteArray())
                    outputStream.write(SEPARATOR.toByteArray())
                    outputStream.write("Point".toByteArray())
                    outputStream.write(NEW_LINE.toByteArray())

                    atmPrGlpInfo.forEachIndexed { index, glpInfo ->
                        outputStream.write(
                            (index + 1).toString().toByteArray()
                        )
                        outputStream.write(SEPARATOR.toByteArray())
                        val listDate = glpInfo.date.uppercase(Locale.getDefault())
                        val meterListDate = convertToSystemTypeDateMeter(listDate).uppercase(Locale.getDefault())
                        val dateSpaceIndex = meterListDate.indexOf(" ")
                        if (dateSpaceIndex > 0) {
                            outputStream.write(
                                meterListDate.substring(0, dateSpaceIndex).toByteArray()
                            )
                            outputStream.write(SEPARATOR.toByteArray())
                            outputStream.write(
                                meterListDate.substring(dateSpaceIndex).toByteArray()
                            )
                        } else {
                            outputStream.write(glpInfo.date.toByteArray())
                            outputStream.write(SEPARATOR.toByteArray())
                            outputStream.write(
                                glpInfo.date.toByteArray()
                            )
                        }
                        outputStream.write(SEPARATOR.toByteArray())
                        var strTemp: String
                        // The same decimal swap as the other point values, with the row ending on
                        // the value itself.
                        strTemp = if (SEPARATOR == ";") {
                            glpInfo.point.replace(".", ",").toString()
                        } else {
                            glpInfo.point.replace(",", ".").toString()
                        }
                        outputStream.write(strTemp.toByteArray())

                        outputStream.write(NEW_LINE.toByteArray())
                    }
                }
            }

            // header
            outputStream.write(NEW_LINE.toByteArray())
            // Header row: #Rec, Date and Time come first, then one label for each measurement
            // whose unit label is not "NR" and, in lot mode, whose PARAMS name is enabled. Every
            // label is followed by a delimiter, so the row ends with an empty trailing cell.
            outputStream.write("#Rec".toByteArray())
            outputStream.write(SEPARATOR.toByteArray())
            outputStream.write("Date".toByteArray())
            outputStream.write(SEPARATOR.toByteArray())
            outputStream.write("Time".toByteArray())
            outputStream.write(SEPARATOR.toByteArray())

            // params
            if ((paramsEnabled.contains(MV.name) || !logs.isLotFile) && mvPhUnits != "NR") {
                // The measurement order here is mV, pH, ORP, %DO, DO, EC, absolute EC,
                // resistivity, TDS, salinity, SW, temperature, pressure. It must stay the same as
                // the order of value checks in the record loop, or values end up under the wrong
                // labels.
                outputStream.write(mvPhUnits.toByteArray())
                outputStream.write(SEPARATOR.toByteArray())
            }
            if ((paramsEnabled.contains(PH.name)|| !logs.isLotFile) && phUnits != "NR") {
                outputStream.write(phUnits.toByteArray())
                outputStream.write(SEPARATOR.toByteArray())
            }
            //ORP
            if ((paramsEnabled.contains(ORP.name)|| !logs.isLotFile) && orpUnits != "NR") {
                outputStream.write(orpUnits.toByteArray())
                outputStream.write(SEPARATOR.toByteArray())
            }
            //DO Saturation
            if ((paramsEnabled.contains(DO_SATURATION.name)|| !logs.isLotFile) && doSatUnits != "NR") {
                outputStream.write(doSatUnits.toByteArray())
                outputStream.write(SEPARATOR.toByteArray())
            }
            //DO  Concentration
            if ((paramsEnabled.contains(DO_CONCENRATION.name)|| !logs.isLotFile) && doUnits != "NR") {
                outputStream.write(doUnits.toByteArray())
                outputStream.write(SEPARATOR.toByteArray())
            }
            //Electrical Conductivity
            if ((paramsEnabled.contains(CONDUCTIVITY.name)|| !logs.isLotFile) && ecUnits != "NR") {
                outputStream.write(ecUnits.toByteArray())
                outputStream.write(SEPARATOR.toByteArray())
            }
            //Absolute Conductivity
            if ((paramsEnabled.contains(ACTUAL_CONDUCTIVITY.name)|| !logs.isLotFile) && absECUnits != "NR") {
                outputStream.write(absECUnits.toByteArray())
                outputStream.write(SEPARATOR.toByteArray())
            }
            //Resistivity
            if ((paramsEnabled.contains(RESISTIVITY.name)|| !logs.isLotFile) && resistivityUnits != "NR") {
                outputStream.write(resistivityUnits.toByteArray())
                outputStream.write(SEPARATOR.toByteArray())
            }
            //TDS
            if ((paramsEnabled.contains(TDS.name)|| !logs.isLotFile) && tdsUnits != "NR") {
                outputStream.write(tdsUnits.toByteArray())
                outputStream.write(SEPARATOR.toByteArray())
            }
            //Salinity
            if ((paramsEnabled.contains(SALINITY.name)|| !logs.isLotFile) && salinityUnits != "NR") {
                outputStream.write(salinityUnits.toByteArray())
                outputStream.write(SEPARATOR.toByteArray())
            }
            //SW
            if ((paramsEnabled.contains(SEAWATER.name)|| !logs.isLotFile) && swUnits != "NR") {
                outputStream.write(swUnits.toByteArray())
                outputStream.write(SEPARATOR.toByteArray())
            }
            //Temperature
            if ((paramsEnabled.contains(TEMP.name)|| !logs.isLotFile) && temperatureUnits != "NR") {
                outputStream.write(temperatureUnits.toByteArray())
                outputStream.write(SEPARATOR.toByteArray())
            }
            //Pressure
            if ((paramsEnabled.contains(ATM_PRESSURE.name)|| !logs.isLotFile) && pressureUnits != "NR") {
                outputStream.write(pressureUnits.toByteArray())
                outputStream.write(SEPARATOR.toByteArray())
            }


            // Non-lot layout only. These trailing labels pair one-for-one, in this order, with the
            // meter ID, probe, cap, EC/TDS settings, remark and six GLP values written at the end
            // of each record row.
            if (!logs.isLotFile) {
                outputStream.write("Meter ID".toByteArray())
                outputStream.write(SEPARATOR.toByteArray())
            }
            if (!logs.isLotFile) {
                outputStream.write("Probe Type".toByteArray())
                outputStream.write(SEPARATOR.toByteArray())
            }
            if (!logs.isLotFile) {
                outputStream.write("Probe ID".toByteArray())
                outputStream.write(SEPARATOR.toByteArray())
            }

            if (!logs.isLotFile) {
                outputStream.write("Probe SN".toByteArray())
                outputStream.write(SEPARATOR.toByteArray())
            }

            if (!logs.isLotFile) {
                outputStream.write("Probe Firmware".toByteArray())
                outputStream.write(SEPARATOR.toByteArray())
            }

            if (!logs.isLotFile) {
                outputStream.write("Cap Model".toByteArray())
                outputStream.write(SEPARATOR.toByteArray())
            }

            if (!logs.isLotFile) {
                outputStream.write("Cap SN".toByteArray())
                outputStream.write(SEPARATOR.toByteArray())
            }
            if (!logs.isLotFile) {
                outputStream.write("Start Date".toByteArray())
                outputStream.write(SEPARATOR.toByteArray())
            }

            if (!logs.isLotFile) {
                outputStream.write("EC Ref. Temp.".toByteArray())
                outputStream.write(SEPARATOR.toByteArray())
            }

            if (!logs.isLotFile) {
                outputStream.write("EC Temp. Coeff.".toByteArray())
                outputStream.write(SEPARATOR.toByteArray())
            }

            if (!logs.isLotFile) {
                outputStream.write("TDS Factor".toByteArray())
                outputStream.write(SEPARATOR.toByteArray())
            }
            if (!logs.isLotFile) {
                outputStream.write("Remarks".toByteArray())
                outputStream.write(SEPARATOR.toByteArray())
            }

            if (!logs.isLotFile) {
                outputStream.write("GLP pH".toByteArray())
                outputStream.write(SEPARATOR.toByteArray())
            }

            if (!logs.isLotFile) {
                outputStream.write("GLP ORP".toByteArray())
                outputStream.write(SEPARATOR.toByteArray())
            }

            if (!logs.isLotFile) {
                outputStream.write("GLP DO".toByteArray())
                outputStream.write(SEPARATOR.toByteArray())
            }

            if (!logs.isLotFile) {
                outputStream.write("GLP Conductivity".toByteArray())
                outputStream.write(SEPARATOR.toByteArray())
            }

            if (!logs.isLotFile) {
                outputStream.write("GLP Temperature".toByteArray())
                outputStream.write(SEPARATOR.toByteArray())
            }

            if (!logs.isLotFile) {
                outputStream.write("GLP Pressure".toByteArray())
                outputStream.write(SEPARATOR.toByteArray())
            }

            // Ends the header row. No blank line separates it from the first record.
            outputStream.write(NEW_LINE.toByteArray())
            // Log Data
            logDetailsList.forEachIndexed { index, meterLogData ->
                outputStream.write((index + 1).toString().toByteArray())
                outputStream.write(SEPARATOR.toByteArray())

                // Record dates get the same first-space split as the GLP dates, so converted text
                // "<date> <time>" yields the Date part, then " <time>" with its leading space.
                // When there is no space after the first character, no date or time is written and
                // there is no fallback. Only the single delimiter below then follows the index.
                val listDate = meterLogData.dateTime.uppercase(Locale.getDefault())
                val meterListDate = convertToSystemTypeDateMeter(listDate).uppercase(Locale.getDefault())
                val spaceIndex = meterListDate.indexOf(" ")
                if (spaceIndex > 0) {
                    outputStream.write(meterListDate.substring(0, spaceIndex).toByteArray())
                    outputStream.write(SEPARATOR.toByteArray())
                    outputStream.write(meterListDate.substring(spaceIndex).toByteArray())
                }

                // Ends the Time cell. Each value written below carries its own trailing delimiter.
                outputStream.write(SEPARATOR.toByteArray())

                // A value is written only when three checks pass: its parameter is enabled (or the
                // file is not a lot file), the record's own text is not "NR", and its header label
                // is not "NR". When only the record's value is "NR", the cell is left out entirely
                // rather than written empty.
                if ((paramsEnabled.contains(MV.name)|| !logs.isLotFile) && meterLogData.mv_ph  != "NR" && mvPhUnits != "NR") {
                    outputStream.write(meterLogData.mv_ph.toByteArray())
                    outputStream.write(SEPARATOR.toByteArray())
                }
                if ((paramsEnabled.contains(PH.name)|| !logs.isLotFile)  && meterLogData.ph != "NR" &&  phUnits != "NR") {
                    outputStream.write(meterLogData.ph.toByteArray())
                    outputStream.write(SEPARATOR.toByteArray())
                }
                if ((paramsEnabled.contains(ORP.name)|| !logs.isLotFile)  && meterLogData.orp != "NR" &&  orpUnits != "NR") {
                    outputStream.write(meterLogData.orp.toByteArray())
                    outputStream.write(SEPARATOR.toByteArray())
                }
                if ((paramsEnabled.contains(DO_SATURATION.name)|| !logs.isLotFile)  && meterLogData.doSat != "NR" &&  doSatUnits != "NR") {
                    outputStream.write(meterLogData.doSat.toByteArray())
                    outputStream.write(SEPARATOR.toByteArray())
                }
                if ((paramsEnabled.contains(DO_CONCENRATION.name)|| !logs.isLotFile)  && meterLogData.disO != "NR" &&  doUnits != "NR") {
                    outputStream.write(meterLogData.disO.toByteArray())
                    outputStream.write(SEPARATOR.toByteArray())
                }
                if ((paramsEnabled.contains(CONDUCTIVITY.name)|| !logs.isLotFile) && meterLogData.ec != "NR" &&  ecUnits != "NR") {
                    outputStream.write(meterLogData.ec.toByteArray())
                    outputStream.write(SEPARATOR.toByteArray())
                }
                if ((paramsEnabled.contains(ACTUAL_CONDUCTIVITY.name)|| !logs.isLotFile) && meterLogData.absEC != "NR" &&  absECUnits != "NR") {
                    outputStream.write(meterLogData.absEC.toByteArray())
                    outputStream.write(SEPARATOR.toByteArray())
                }
                if ((paramsEnabled.contains(RESISTIVITY.name)|| !logs.isLotFile)  && meterLogData.resistivity != "NR" &&  resistivityUnits != "NR") {
                    outputStream.write(meterLogData.resistivity.toByteArray())
                    outputStream.write(SEPARATOR.toByteArray())
                }
                if ((paramsEnabled.contains(TDS.name)|| !logs.isLotFile)  && meterLogData.tds != "NR" &&  tdsUnits != "NR") {
                    outputStream.write(meterLogData.tds.toByteArray())
                    outputStream.write(SEPARATOR.toByteArray())
                }
                if ((paramsEnabled.contains(SALINITY.name)|| !logs.isLotFile)   && meterLogData.salinity != "NR" &&  salinityUnits != "NR") {
                    outputStream.write(meterLogData.salinity.toByteArray())
                    outputStream.write(SEPARATOR.toByteArray())
                }
                if ((paramsEnabled.contains(SEAWATER.name) || !logs.isLotFile)  && meterLogData.seawater != "NR" &&  swUnits  != "NR") {
                    outputStream.write(meterLogData.seawater.toByteArray())
                    outputStream.write(SEPARATOR.toByteArray())
                }
                if ((paramsEnabled.contains(TEMP.name)|| !logs.isLotFile) && meterLogData.temp != "NR" &&  temperatureUnits != "NR") {
                    outputStream.write(meterLogData.temp.toByteArray())
                    outputStream.write(SEPARATOR.toByteArray())
                }
                if ((paramsEnabled.contains(ATM_PRESSURE.name)|| !logs.isLotFile)  && meterLogData.pressure != "NR" &&  pressureUnits  != "NR") {
                    outputStream.write(meterLogData.pressure.toByteArray())
                    outputStream.write(SEPARATOR.toByteArray())
                }
                // Non-lot rows repeat the meter, probe and cap details from each record, in the
                // same order as the trailing header labels.
                if (!logs.isLotFile) {
                    outputStream.write(meterLogData.meterID.toByteArray())
                    outputStream.write(SEPARATOR.toByteArray())
                }

                if (!logs.isLotFile) {
                    outputStream.write(meterLogData.probeType.toByteArray())
                    outputStream.write(SEPARATOR.toByteArray())
                }
                if (!logs.isLotFile) {
                    outputStream.write(meterLogData.probeID.toByteArray())
                    outputStream.write(SEPARATOR.toByteArray())
                }

                if (!logs.isLotFile) {
                    outputStream.write(meterLogData.probeSN.toByteArray())
                    outputStream.write(SEPARATOR.toByteArray())
                }

                if (!logs.isLotFile) {
                    outputStream.write(meterLogData.probeFW.toByteArray())
                    outputStream.write(SEPARATOR.toByteArray())
                }
                if (!logs.isLotFile) {
                    outputStream.write(meterLogData.odocapmodel.toByteArray())
                    outputStream.write(SEPARATOR.toByteArray())
                }
                if (!logs.isLotFile) {
                    outputStream.write(meterLogData.odocapsn.toByteArray())
                    outputStream.write(SEPARATOR.toByteArray())
                }

                if (!logs.isLotFile) {
                    // The cap start date is written as stored here, without the conversion and
                    // uppercasing used for the lot-mode Start Date row.
                    outputStream.write(meterLogData.odocapstartdate.toByteArray())
                    outputStream.write(SEPARATOR.toByteArray())
                }

                if (!logs.isLotFile) {
                    // The EC settings and TDS factor are formatted as in the lot-mode meter block:
                    // " °C" is appended, and the coefficient and factor are divided by 100 as
                    // Floats. A non-numeric value in any record therefore aborts the whole export.
                    outputStream.write((meterLogData.ecRefTemp + " °C").toByteArray())
                    outputStream.write(SEPARATOR.toByteArray())
                }

                if (!logs.isLotFile) {
                    outputStream.write(
                        ((meterLogData.ecTempCoefficient.toFloat() / 100).toString() + "%/ °C").toByteArray()
                    )
                    outputStream.write(SEPARATOR.toByteArray())
                }

                if (!logs.isLotFile) {
                    outputStream.write(((meterLogData.tdsFactor.toFloat() / 100).toString()).toByteArray())
                    outputStream.write(SEPARATOR.toByteArray())
                }
                if (!logs.isLotFile) {
                    outputStream.write(meterLogData.remark.toByteArray())
                    outputStream.write(SEPARATOR.toByteArray())
                }


                if (!logs.isLotFile) {
                    // Only the pH GLP text has its '#' marks turned into spaces. The other five
                    // GLP strings are written as stored, and none of the six gets the decimal-mark
                    // swap.
                    outputStream.write(meterLogData.phGLP.replace("#", " ").toByteArray())
                    outputStream.write(SEPARATOR.toByteArray())
                }

                if (!logs.isLotFile) {
                    outputStream.write(meterLogData.orpGLP.toByteArray())
                    outputStream.write(SEPARATOR.toByteArray())
                }

                if (!logs.isLotFile) {
                    outputStream.write(meterLogData.doGLP.toByteArray())
                    outputStream.write(SEPARATOR.toByteArray())
                }

                //Conductivity GLP
                if (!logs.isLotFile) {
                    outputStream.write(meterLogData.ecGLP.toByteArray())
                    outputStream.write(SEPARATOR.toByteArray())
                }

                //Temperature GLP
                if (!logs.isLotFile) {
                    outputStream.write(meterLogData.tempGLP.toByteArray())
                    outputStream.write(SEPARATOR.toByteArray())
                }

                //Pressure GLP
                if (!logs.isLotFile) {
                    outputStream.write(meterLogData.pressGLP.toByteArray())
                    outputStream.write(SEPARATOR.toByteArray())
                }

                // Each record row ends with a delimiter, then a line feed.
                outputStream.write(NEW_LINE.toByteArray())
            }

            // Closed explicitly on success. If close itself throws, the catch tries to close again
            // and the method returns an empty string instead of the path.
            outputStream.close()
            // The path of the file as built from getExternalFilesDir and logNo.
            return csvFile.toString()
        } catch (e: Exception) {
            e.printStackTrace()
            // runCatching discards any error from the second close, so the catch never throws and
            // control always falls through to the empty return.
            runCatching { openStream?.close() }
        }
        // Reached only after an exception, so an empty string is how callers can tell that the
        // export failed.
        return ""
    }
}
