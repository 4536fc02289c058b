/*
 * Builds probe report PDFs with the Android port of PDFBox: an A4 information page with a logo and
 * probe details, then the rows of a Table split across numbered pages. Each public generate method
 * creates a PDDocument and loads a Type0 font from assets into the static GlobalData.TEXT_FONT,
 * which it also hands to the table. It then calls one of three draw methods, saves the document to
 * the app's external Documents directory and closes it, closing it as well before rethrowing on
 * failure. The three draw methods write the same information page and differ only in how they
 * report progress through DBListener. For each table page, generatePage adds the page,
 * generateContentStream opens a stream with line width, font and landscape transform,
 * getContentForCurrentPage slices the rows, and drawCurrentPage draws the grid, header and cells
 * and then closes that stream.
 */
package com.cymevel.hannalab.pdfboxx;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Environment;
import android.util.Log;

import com.cymevel.hannalab.DBListener;
import com.cymevel.hannalab.GlobalData;
import com.cymevel.hannalab.IntervalCalculator;
import com.cymevel.hannalab.R;
import com.cymevel.hannalab.model.Device;
import com.tom_roush.pdfbox.exceptions.COSVisitorException;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.font.PDFont;
import com.tom_roush.pdfbox.pdmodel.font.PDType0Font;
import com.tom_roush.pdfbox.pdmodel.graphics.image.LosslessFactory;
import com.tom_roush.pdfbox.pdmodel.graphics.image.PDImageXObject;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public class PDFTableGenerator {
    public PDFTableGenerator(){}
    /**
     * Set to the document passed to the most recent draw call; it is used only to add that call's
     * information page.
     */
    PDDocument doc1;

    /**
     * Builds a single-file report through drawTable and returns the saved file's path as a string.
     * The file name is probeType, a space, probeName and ".pdf", so reports for the same probe
     * share one name.
     */
    public String generatePDF(Context context, Table dataTable, InputStream logo, InputStream img2, Device device, String datas) throws IOException, COSVisitorException {
        File file = null;
        PDDocument doc = null;
        try {
            doc = new PDDocument();
            // A PDType0Font belongs to the document it is loaded into, so each new document loads
            // its own and the table, built before the document existed, takes it over.
            GlobalData.TEXT_FONT = PDType0Font.load(doc, context.getAssets().open(GlobalData.FONT_PATH));
            dataTable.setTextFont(GlobalData.TEXT_FONT);
            drawTable(context,doc, dataTable, logo,img2, device, datas);
            // The target File is created only after drawing succeeds, so a failure while laying
            // out pages never reaches save.
            file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), device.probeType+" "+device.probeName+".pdf");
            doc.save(file);
        } catch (Throwable e) {
            if (doc != null) {
                doc.close();
            }
            // Java's precise rethrow lets this catch Throwable while the method declares only
            // IOException and COSVisitorException. Unchecked errors pass through unchanged once
            // the document has been closed.
            throw e;
        }
        // Reached only on success; the failure path has already closed the document and left by
        // rethrowing, so it is never closed twice.
        doc.close();
        Log.e("HANNA", "File creation is done");
        return file+"";
    }
    /**
     * Same flow as generatePDF, but it draws through drawTableIncrement and passes the progress
     * window along. The file name ends with filenum + 1, so filenum 0 gives "<type> <name>1.pdf".
     * It returns the File, not a string.
     */
    public File generatePDFmultiple(DBListener dbListener, Context context, Table dataTable, InputStream logo, InputStream img2, Device device, String display_title, int filenum,int maxpercent,double parcentincrement) throws IOException,COSVisitorException{
        File file = null;
        PDDocument doc = null;
        try {
            doc = new PDDocument();
            GlobalData.TEXT_FONT = PDType0Font.load(doc, context.getAssets().open(GlobalData.FONT_PATH));
            dataTable.setTextFont(GlobalData.TEXT_FONT);
            drawTableIncrement(dbListener, context, doc, dataTable, logo,img2, device, display_title,maxpercent,parcentincrement);
            file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), device.probeType+" "+device.probeName+String.valueOf(filenum+1)+".pdf");
            doc.save(file);
        } catch (Throwable e) {
            if (doc != null) {
                doc.close();
            }
            throw e;
        }
        doc.close();
        return file;
    }
    /**
     * Same as generatePDFmultiple, including the filenum + 1 suffix, but it draws through
     * drawTableMultiple, which moves progress from 70 toward 100 on its own scale.
     */
    public File generatePDFmultipleConcate(DBListener dbListener, Context context, Table dataTable, InputStream logo, InputStream img2, Device device, String display_title, int filenum) throws IOException,COSVisitorException{
        File file = null;
        PDDocument doc = null;
        try {
            doc = new PDDocument();
            GlobalData.TEXT_FONT = PDType0Font.load(doc, context.getAssets().open(GlobalData.FONT_PATH));
            dataTable.setTextFont(GlobalData.TEXT_FONT);
            drawTableMultiple(dbListener, context, doc, dataTable, logo,img2, device, display_title);
            file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), device.probeType+" "+device.probeName+String.valueOf(filenum+1)+".pdf");
            doc.save(file);
        } catch (Throwable e) {
            if (doc != null) {
                doc.close();
            }
            throw e;
        }
        doc.close();
        return file;
    }

    /**
     * Writes the information page, then one page per block of table rows. After each table page it
     * moves the progress dialog forward from parcentincrement in equal steps whose total is
     * maxpercent, and never shows more than maxpercent. The document's font must already be loaded
     * into GlobalData.TEXT_FONT and into the table.
     */
    public void drawTableIncrement(DBListener dbListener,Context context, PDDocument document, Table dataTable, InputStream logo, InputStream img2, Device device, String display_title, int maxpercent,double parcentincrement) throws IOException {
        PDFont font=GlobalData.TEXT_FONT;
        String seperator=context.getString(R.string.seperator);
        // One row per page is held back for the column header that drawCurrentPage draws. For
        // example, height 700 and row height 20 give floor(35) = 35, which becomes 34 data rows.
        // The table height must hold at least two rows for this to stay positive.
        Integer rowsPerPage = new Double(Math.floor(dataTable.getHeight()/dataTable.getRowHeight())).intValue();
        rowsPerPage--;

        // Ceiling division, so a partial last page still counts: 70 rows at 34 per page give
        // ceil(2.06) = 3 pages. An empty table gives 0, and only the information page is produced.
        Integer numberOfPages = new Double(Math.ceil(dataTable.getNumberOfRows().floatValue()/rowsPerPage)).intValue();

        // The logo stream is read to the end and closed here.
        PDImageXObject ximage = LosslessFactory.createFromImage( document, BitmapFactory.decodeStream(new BufferedInputStream(logo)));
        logo.close();

        doc1=document;
        // The information page is always A4 portrait, whatever orientation the table pages use.
        PDPage page = new PDPage(PDRectangle.A4);
        doc1.addPage(page);

        System.out.println("%%%%%% 1");
        PDPageContentStream contentStream = new PDPageContentStream(document, page);

        //Hanna Logo
        contentStream.drawImage(ximage, dataTable.getWidth()/2-110f, 720f);

        //Probe Infomration
        contentStream.beginText();
        // Font and size belong to the graphics state and persist across text blocks. The 18-point
        // size applies only to this heading, because the next block resets it.
        contentStream.setFont(font, 18);
        contentStream.newLineAtOffset(20f,640f);
        contentStream.showText("Probe Information");
        contentStream.endText();
        System.out.println("%%%%% 2");

        //Hanna Lab
        contentStream.beginText();
        // This 12-point size stays in effect for every later block on this page, none of which
        // sets a font. The fields below step down 30 points at a time, from 570 to 270.
        contentStream.setFont(font, 12);
        contentStream.newLineAtOffset(20f,600f);
        contentStream.showText("Hanna Lab ("+ GlobalData.getVersionName(context)+")");
        contentStream.endText();
        System.out.println("%%%%% 3");

        //Title
        contentStream.beginText();
        contentStream.newLineAtOffset(20f,570f);
        contentStream.showText("File Name: "+device.probeType+" "+device.probeName);
        contentStream.endText();
        System.out.println("%%%%% 4");

        //Record Date
        contentStream.beginText();
        contentStream.newLineAtOffset(20f,540f);

        // The ISO-8859-1 round trip replaces each character outside Latin-1 with '?', so only
        // Latin-1 text reaches showText.
        String orgdate= IntervalCalculator.convertToSystemTypeDate(device.recAt).toUpperCase();
        byte[] b = orgdate.getBytes("ISO-8859-1");
        contentStream.showText("Recorded at: "+new String(b, "ISO-8859-1"));
        contentStream.endText();
        System.out.println("%%%%% 5");

        //Display Title
        contentStream.beginText();
        contentStream.newLineAtOffset(20f, 510f);
        contentStream.showText("Probe Name: "+display_title);
        contentStream.endText();
        System.out.println("%%%%% 6");

        //Probe Model
        contentStream.beginText();
        contentStream.newLineAtOffset(20f, 480f);
        contentStream.showText("Probe Model: "+device.probeType);
        contentStream.endText();
        System.out.println("%%%%% 7");

        //Probe Serial Number
        contentStream.beginText();
        contentStream
                .newLineAtOffset(20f, 450f);
        contentStream.showText("Probe SN: "+device.serialNumber);
        contentStream.endText();
        System.out.println("%%%%% 8");

        //Probe Firmware
        contentStream.beginText();
        contentStream
                .newLineAtOffset(20f, 420f);
        contentStream.showText("Probe Firmware: "+device.firmwareRevision);
        contentStream.endText();
        System.out.println("%%%%% 9");

        //GLP Date
        contentStream.beginText();
        contentStream.newLineAtOffset(20f,
                390f);

        // The converted GLP date is shown in upper case unless it equals "None" in any case, in
        // which case the literal "None" is printed.
        String datedata= !(IntervalCalculator.convertToSystemTypeDate(device.GLPDate).equalsIgnoreCase("None")) ? IntervalCalculator.convertToSystemTypeDate(device.GLPDate).toUpperCase() :"None";
        byte[] b1 = datedata.getBytes("ISO-8859-1");
        contentStream.showText("GLP Date: "+new String(b1, "ISO-8859-1"));
        contentStream.endText();
        System.out.println("%%%%% 10");

        //Calibration buffers
        contentStream.beginText();
        contentStream.newLineAtOffset(20f,
                360f);
        // The separator comes from string resources and can differ by locale. The regex ","
        // matches only when the whole resource is exactly one comma. In that case commas in the
        // value become dots, so "4,01" prints as "4.01"; otherwise dots become commas, so "4.01"
        // prints as "4,01".
        if(seperator.matches(",")) {
            // If showText throws, for example on a null field or a glyph the font lacks, only the
            // stack trace is printed. endText still runs below, so the text block stays balanced
            // and that line is left without its value.
            try {
                contentStream.showText("Calibration Buffers(pH): "+device.calibrationBuffers.replace(",", "."));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                contentStream.showText("Calibration Buffers(pH): "+device.calibrationBuffers.replace(".", ","));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        contentStream.endText();
        System.out.println("%%%%% 11");

        //Offset
        contentStream.beginText();
        contentStream.newLineAtOffset(20f,
                330f);
        // Same separator rule as for the calibration buffers, applied to the offset string.
        if(seperator.matches(","))
        {
            try {
                contentStream.showText("Offset: "+device.offset.replace(",", "."));
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        } else {
            try {
                contentStream.showText("Offset: "+device.offset.replace(".", ","));
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        contentStream.endText();
        System.out.println("%%%%% 12");

        //Average Slope
        contentStream.beginText();
        contentStream.newLineAtOffset(20f,
                300f);
        // Same separator rule again, applied to the average slope string.
        if(seperator.matches(","))
        {
            try {
                contentStream.showText("Average Slope: "+device.avgSlope.replace(",", "."));
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        } else {
            try {
                contentStream.showText("Average Slope: "+device.avgSlope.replace(".", ","));
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        contentStream.endText();
        System.out.println("%%%%% 13");

        //Condition
        contentStream.beginText();
        contentStream.newLineAtOffset(20f,
                270f);
        contentStream.showText("Condition: "+(device.condition));
        contentStream.endText();
        System.out.println("%%%%% 14");

        //Notes
        if(!device.note.isEmpty()) {
            int w=70;
            // The note is cut into 70-character pieces with no regard for word boundaries. The
            // first piece follows the label at y 240 and each further piece sits 20 points lower,
            // starting at 220; for example, 150 characters give rows at 240, 220 and 200. The
            // number of rows is not limited.
            String[] notes=split(device.note,w);
            contentStream.beginText();
            contentStream.newLineAtOffset(20f,240f);
            contentStream.showText("Note: "+notes[0]+"");
            contentStream.endText();
            System.out.println("%%%%% 15");

            float noteY=220f;
            for(int j=1; j<notes.length; j++){
                contentStream.beginText();
                contentStream.newLineAtOffset(20f,noteY);
                contentStream.showText(notes[j]+"");
                contentStream.endText();
                noteY=noteY-20f;
                System.out.println("%%%%% 15"); }
        }
        else {
            //NOTES : -
            contentStream.beginText();
            contentStream.newLineAtOffset(20f,240f);
            contentStream.showText("Note: ");
            contentStream.endText();
            System.out.println("%%%%% 16");}

        System.out.println("%%%%% 17");
        // The information page stream is closed before the table pages open their own streams, so
        // its content is written out before the document is saved.
        contentStream.close();

        double parentage=parcentincrement;
        // The step spreads maxpercent evenly over the table pages. For example, start 10,
        // maxpercent 50 and 4 pages give a step of 12.5, and the values shown are 22, 35, 47 and
        // 50, where 60 is clamped to 50.
        double parentageIncrement=maxpercent/(numberOfPages.intValue()+0.0);
        Log.e("PERCENT PDF","progress_interval"+parentageIncrement);
        Log.e("PERCENT PDF","maxpercent"+maxpercent);
        for (int index = 0; index < numberOfPages; index++) {
            //Generating a new page for every page of rows
            PDPage newPage = generatePage(document, dataTable);
            PDPageContentStream contentStream1 = generateContentStream(document, newPage, dataTable);

            contentStream1.beginText();
            // The page number is written 5 points above the bottom edge, at half the table width.
            // It uses the stream's coordinate system, which is rotated for landscape tables.
            contentStream1.newLineAtOffset(dataTable.getWidth()/2, 5f);
            contentStream1.showText(String.valueOf(index+1));
            contentStream1.endText();

            final String[][] currentPageContent = getContentForCurrentPage(dataTable, rowsPerPage, index);
            // drawCurrentPage closes contentStream1, so nothing more may be written to this page
            // after this call.
            drawCurrentPage(dataTable, currentPageContent, contentStream1);
            {
                // Once the running value has passed maxpercent it is pinned there; otherwise it
                // grows by one step. The integer cast below truncates, and a second clamp catches
                // a value that has just overshot.
                if(parentage>maxpercent)
                    parentage=maxpercent;
                else
                    parentage=parentage+parentageIncrement;
                Log.e("PERCENT FOR",""+parentage);
                int percetage=(int)parentage;
                if(percetage>maxpercent){
                    percetage=maxpercent;
                }
                dbListener.updateDialogProgress(percetage);
            }
        }
        System.out.println("%%%%% 18");
    }

    /**
     * Same information page and table pages as drawTableIncrement, with no progress reporting.
     * generatePDF uses it for a single-file report.
     */
    public void drawTable(Context context, PDDocument document, Table dataTable, InputStream logo, InputStream img2, Device device, String display_title) throws IOException {
        PDFont font=GlobalData.TEXT_FONT;
        String seperator=context.getString(R.string.seperator);

        // One row per page is again held back for the header; for example, 35 rows that fit become
        // 34 data rows.
        Integer rowsPerPage = new Double(Math.floor(dataTable.getHeight()/dataTable.getRowHeight())).intValue();
        rowsPerPage--;

        // Ceiling division, so an empty table yields only the information page.
        Integer numberOfPages = new Double(Math.ceil(dataTable.getNumberOfRows().floatValue()/rowsPerPage)).intValue();

        PDImageXObject ximage = LosslessFactory.createFromImage( document, BitmapFactory.decodeStream(new BufferedInputStream(logo)));
        logo.close();

        doc1=document;

        PDPage page = new PDPage(PDRectangle.A4);
        doc1.addPage(page);

        System.out.println("%%%%%% 1");
        PDPageContentStream contentStream = new PDPageContentStream(document, page);

        //Hanna Logo
        contentStream.drawImage(ximage, dataTable.getWidth()/2-110f, 720f);

        //Probe Infomration
        contentStream.beginText();
        contentStream.setFont(font, 18);
        contentStream.newLineAtOffset(20f,640f);
        contentStream.showText("Probe Information");
        contentStream.endText();
        System.out.println("%%%%% 2");

        //Hanna Lab
        contentStream.beginText();
        // The 12-point size carries over to every remaining block on this page.
        contentStream.setFont(font, 12);
        contentStream.newLineAtOffset(20f,600f);
        contentStream.showText("Hanna Lab ("+ GlobalData.getVersionName(context)+")");
        contentStream.endText();
        System.out.println("%%%%% 3");

        //Title
        contentStream.beginText();
        contentStream.newLineAtOffset(20f,570f);
        contentStream.showText("File Name: "+device.probeType+" "+device.probeName);
        contentStream.endText();
        System.out.println("%%%%% 4");

        //Record Date
        contentStream.beginText();
        contentStream.newLineAtOffset(20f,540f);

        // Characters outside Latin-1 become '?' through this encode and decode round trip.
        String orgdate= IntervalCalculator.convertToSystemTypeDate(device.recAt).toUpperCase();
        byte[] b = orgdate.getBytes("ISO-8859-1");
        contentStream.showText("Recorded at: "+new String(b, "ISO-8859-1"));
        contentStream.endText();
        System.out.println("%%%%% 5");

        //Display Title
        contentStream.beginText();
        contentStream.newLineAtOffset(20f, 510f);
        contentStream.showText("Probe Name: "+display_title);
        contentStream.endText();
        System.out.println("%%%%% 6");

        //Probe Model
        contentStream.beginText();
        contentStream.newLineAtOffset(20f, 480f);
        contentStream.showText("Probe Model: "+device.probeType);
        contentStream.endText();
        System.out.println("%%%%% 7");

        //Probe Serial Number
        contentStream.beginText();
        contentStream
                .newLineAtOffset(20f, 450f);
        contentStream.showText("Probe SN: "+device.serialNumber);
        contentStream.endText();
        System.out.println("%%%%% 8");

        //Probe Firmware
        contentStream.beginText();
        contentStream
                .newLineAtOffset(20f, 420f);
        contentStream.showText("Probe Firmware: "+device.firmwareRevision);
        contentStream.endText();
        System.out.println("%%%%% 9");

        //GLP Date
        contentStream.beginText();
        contentStream.newLineAtOffset(20f,
                390f);

        String datedata= !(IntervalCalculator.convertToSystemTypeDate(device.GLPDate).equalsIgnoreCase("None")) ? IntervalCalculator.convertToSystemTypeDate(device.GLPDate).toUpperCase() :"None";
        byte[] b1 = datedata.getBytes("ISO-8859-1");
        contentStream.showText("GLP Date: "+ new String(b1, "ISO-8859-1"));
        contentStream.endText();
        System.out.println("%%%%% 10");

        //Calibration buffers
        contentStream.beginText();
        contentStream.newLineAtOffset(20f,
                360f);
        // The same whole-string comma test chooses which way dots and commas are swapped, and a
        // failure to show the text leaves only the label.
        if(seperator.matches(",")) {
            try {
                contentStream.showText("Calibration Buffers(pH): "+device.calibrationBuffers.replace(",", "."));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                contentStream.showText("Calibration Buffers(pH): "+device.calibrationBuffers.replace(".", ","));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        contentStream.endText();
        System.out.println("%%%%% 11");


        //Offset
        contentStream.beginText();
        contentStream.newLineAtOffset(20f,
                330f);
        if(seperator.matches(",")) {
            try {
                contentStream.showText("Offset: "+device.offset.replace(",", "."));
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        } else {
            try {
                contentStream.showText("Offset: "+device.offset.replace(".", ","));
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        contentStream.endText();

        System.out.println("%%%%% 12");

        //Average Slope
        contentStream.beginText();
        contentStream.newLineAtOffset(20f,
                300f);
        if(seperator.matches(",")) {
            try {
                contentStream.showText("Average Slope: "+device.avgSlope.replace(",", "."));
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        } else {
            try {
                contentStream.showText("Average Slope: "+device.avgSlope.replace(".", ","));
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        contentStream.endText();

        System.out.println("%%%%% 13");

        //Condition
        contentStream.beginText();
        contentStream.newLineAtOffset(20f,
                270f);
        contentStream.showText("Condition: "+(device.condition));
        contentStream.endText();

        System.out.println("%%%%% 14");

        //Notes
        if(!device.note.isEmpty()) {
            int w=70;
            // The note is cut into fixed 70-character rows, placed 20 points apart below the
            // first.
            String[] notes=split(device.note,w);
            contentStream.beginText();
            contentStream.newLineAtOffset(20f,240f);
            contentStream.showText("Note: "+notes[0]+"");
            contentStream.endText();
            System.out.println("%%%%% 15");

            float noteY=220f;
            for(int j=1; j<notes.length; j++){
                contentStream.beginText();
                contentStream.newLineAtOffset(20f,noteY);
                contentStream.showText(notes[j]+"");
                contentStream.endText();
                noteY=noteY-20f;
                System.out.println("%%%%% 15");
            }
        }
        else {
            //NOTES : -
            contentStream.beginText();
            contentStream.newLineAtOffset(20f,240f);
            contentStream.showText("Note: ");
            contentStream.endText();
            System.out.println("%%%%% 16");
        }
        System.out.println("%%%%% 17");
        contentStream.close();

        // Each iteration adds a page, numbers it and fills it with its slice of rows.
        // drawCurrentPage closes the page's stream.
        for (int index = 0; index < numberOfPages; index++) {
            //Generating a new page for every page of rows
            PDPage newPage = generatePage(document, dataTable);
            PDPageContentStream contentStream1 = generateContentStream(document, newPage, dataTable);

            contentStream1.beginText();
            contentStream1.newLineAtOffset(dataTable.getWidth()/2, 5f);
            contentStream1.showText(String.valueOf(index+1));
            contentStream1.endText();

            final String[][] currentPageContent = getContentForCurrentPage(dataTable, rowsPerPage, index);
            drawCurrentPage(dataTable, currentPageContent, contentStream1);
        }
        System.out.println("%%%%% 18");
    }


    /**
     * Same pages as drawTable, plus progress updates that start at 70 and add 40 spread over the
     * table pages, clamped at 100. For example, 4 pages give 80, 90, 100, and then 110 clamped to
     * 100; used by generatePDFmultipleConcate.
     */
    public void drawTableMultiple(DBListener dbListener, Context context, PDDocument document, Table dataTable, InputStream logo, InputStream img2, Device device, String display_title) throws IOException {
        PDFont font=GlobalData.TEXT_FONT;
        String seperator=context.getString(R.string.seperator);

        Integer rowsPerPage = new Double(Math.floor(dataTable.getHeight()/dataTable.getRowHeight())).intValue();
        rowsPerPage--;

        Integer numberOfPages = new Double(Math.ceil(dataTable.getNumberOfRows().floatValue()/rowsPerPage)).intValue();

        PDImageXObject ximage = LosslessFactory.createFromImage( document, BitmapFactory.decodeStream(new BufferedInputStream(logo)));
        logo.close();

        doc1=document;

        PDPage page = new PDPage(PDRectangle.A4);
        doc1.addPage(page);

        System.out.println("%%%%%% 1");
        PDPageContentStream contentStream = new PDPageContentStream(document, page);

        //Hanna Logo
        contentStream.drawImage(ximage, dataTable.getWidth()/2-110f, 720f);

        //Probe Infomration
        contentStream.beginText();
        contentStream.setFont(font, 18);
        contentStream.newLineAtOffset(20f,640f);
        contentStream.showText("Probe Information");
        contentStream.endText();
        System.out.println("%%%%% 2");

        //Hanna Lab
        contentStream.beginText();
        contentStream.setFont(font, 12);
        contentStream.newLineAtOffset(20f,600f);
        contentStream.showText("Hanna Lab ("+ GlobalData.getVersionName(context)+")");
        contentStream.endText();
        System.out.println("%%%%% 3");

        //Title
        contentStream.beginText();
        contentStream.newLineAtOffset(20f,570f);
        contentStream.showText("File Name: "+device.probeType+" "+device.probeName);
        contentStream.endText();
        System.out.println("%%%%% 4");

        //Record Date
        contentStream.beginText();
        contentStream.newLineAtOffset(20f,540f);

        String orgdate= IntervalCalculator.convertToSystemTypeDate(device.recAt).toUpperCase();
        byte[] b = orgdate.getBytes("ISO-8859-1");
        contentStream.showText("Recorded at: "+new String(b, "ISO-8859-1"));
        contentStream.endText();
        System.out.println("%%%%% 5");

        //Display Title
        contentStream.beginText();
        contentStream.newLineAtOffset(20f, 510f);
        contentStream.showText("Probe Name: "+display_title);
        contentStream.endText();
        System.out.println("%%%%% 6");

        //Probe Model
        contentStream.beginText();
        contentStream.newLineAtOffset(20f, 480f);
        contentStream.showText("Probe Model: "+device.probeType);
        contentStream.endText();
        System.out.println("%%%%% 7");

        //Probe Serial Number
        contentStream.beginText();
        contentStream
                .newLineAtOffset(20f, 450f);
        contentStream.showText("Probe SN: "+device.serialNumber);
        contentStream.endText();
        System.out.println("%%%%% 8");

        //Probe Firmware
        contentStream.beginText();
        contentStream
                .newLineAtOffset(20f, 420f);
        contentStream.showText("Probe Firmware: "+device.firmwareRevision);
        contentStream.endText();
        System.out.println("%%%%% 9");

        //GLP Date
        contentStream.beginText();
        contentStream.newLineAtOffset(20f,
                390f);

        String datedata= !(IntervalCalculator.convertToSystemTypeDate(device.GLPDate).equalsIgnoreCase("None")) ? IntervalCalculator.convertToSystemTypeDate(device.GLPDate).toUpperCase() :"None";
        byte[] b1 = datedata.getBytes("ISO-8859-1");
        contentStream.showText("GLP Date: "+new String(b1, "ISO-8859-1"));
        contentStream.endText();
        System.out.println("%%%%% 10");

        //Calibration buffers
        contentStream.beginText();
        contentStream.newLineAtOffset(20f,
                360f);
        if(seperator.matches(",")) {
            try {
                contentStream.showText("Calibration Buffers(pH): "+device.calibrationBuffers.replace(",", "."));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                contentStream.showText("Calibration Buffers(pH): "+device.calibrationBuffers.replace(".", ","));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        contentStream.endText();
        System.out.println("%%%%% 11");

        //Offset
        contentStream.beginText();
        contentStream.newLineAtOffset(20f,
                330f);
        if(seperator.matches(",")) {
            try {
                contentStream.showText("Offset: "+device.offset.replace(",", "."));
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        } else {
            try {
                contentStream.showText("Offset: "+device.offset.replace(".", ","));
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        contentStream.endText();

        System.out.println("%%%%% 12");

        //Average Slope
        contentStream.beginText();
        contentStream.newLineAtOffset(20f,
                300f);
        if(seperator.matches(",")) {
            try {
                contentStream.showText("Average Slope: "+device.avgSlope.replace(",", "."));
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        } else {
            try {
                contentStream.showText("Average Slope: "+device.avgSlope.replace(".", ","));
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        contentStream.endText();

        System.out.println("%%%%% 13");

        //Condition
        contentStream.beginText();
        contentStream.newLineAtOffset(20f,
                270f);
        contentStream.showText("Condition: "+(device.condition));
        contentStream.endText();

        System.out.println("%%%%% 14");

        //Notes
        if(!device.note.isEmpty()) {
            int w=70;
            String[] notes=split(device.note,w);
            contentStream.beginText();
            contentStream.newLineAtOffset(20f,240f);
            contentStream.showText("Note: "+notes[0]+"");
            contentStream.endText();
            System.out.println("%%%%% 15");

            float noteY=220f;
            for(int j=1; j<notes.length; j++){
                contentStream.beginText();
                contentStream.newLineAtOffset(20f,noteY);
                contentStream.showText(notes[j]+"");
                contentStream.endText();
                noteY=noteY-20f;
                System.out.println("%%%%% 15"); }
        }
        else {
            //NOTES : -
            contentStream.beginText();
            contentStream.newLineAtOffset(20f,240f);
            contentStream.showText("Note: ");
            contentStream.endText();
            System.out.println("%%%%% 16");}
        System.out.println("%%%%% 17");
        contentStream.close();

        int percentlimit=100;
        double parentage=70;
        // The 40-point span deliberately overshoots the 30 points left below 100, so the last
        // pages are clamped by the check below.
        double parentageIncrement=40.0/(numberOfPages.intValue()+0.0);
        for (int index = 0; index < numberOfPages; index++) {
            //Generating a new page for every page of rows
            PDPage newPage = generatePage(document, dataTable);
            PDPageContentStream contentStream1 = generateContentStream(document, newPage, dataTable);

            contentStream1.beginText();
            contentStream1.newLineAtOffset(dataTable.getWidth()/2, 5f);
            contentStream1.showText(String.valueOf(index+1));
            contentStream1.endText();

            final String[][] currentPageContent = getContentForCurrentPage(dataTable, rowsPerPage, index);
            drawCurrentPage(dataTable, currentPageContent, contentStream1);
            {
                parentage=parentage+parentageIncrement;
                if(parentage>percentlimit)
                    parentage=percentlimit;
                dbListener.updateDialogProgress((int)parentage);
            }
        }
        System.out.println("%%%%% 18");
    }

    /**
     * Cuts a string into chunks of exactly length characters, with a shorter last chunk: "abcdefg"
     * with 3 gives "abc", "def", "g". An empty string yields an empty array, which is why callers
     * test isEmpty before reading element 0. length must be positive.
     */
    public static String[] split( String original, int length ) {
        double dlen = original.length();
        int count = (int)Math.ceil( dlen / length );
        String[] result = new String[count];
        for ( int i=0; i<result.length; ++i ) {
            result[i] = original.substring( i*length, Math.min(original.length(),(i+1)*length));
        }
        return result;
    }

    /**
     * Counts runs of letters, treating any non-letter, such as a digit or punctuation, as a
     * separator. "ab1cd" gives 2 and "a" gives 1; an empty string gives 0.
     */
    public static int countWords(final String target) {
        int wordCount = 0;

        boolean word = false;
        int endOfLine = target.length() - 1;

        for (int i = 0; i < target.length(); i++) {
            // if the char is a letter, word = true.
            if (Character.isLetter(target.charAt(i)) && i != endOfLine) {
                word = true;
                // if char isn't a letter and there have been letters before,
                // counter goes up.
            } else if (!Character.isLetter(target.charAt(i)) && word) {
                wordCount++;
                word = false;
                // last word of String; if it doesn't end with a non letter, it
                // wouldn't count without this.
            } else if (Character.isLetter(target.charAt(i)) && i == endOfLine) {
                wordCount++;
            }
        }
        return wordCount;
    }

    /**
     * Breaks a string into a fixed number of lines, ceil(len / length), moving a word cut off at
     * the end of one line to the start of the next. Lines can therefore run longer than length.
     * For example, "ab cdef gh" with 4 gives "ab ", "cdef ", "gh".
     */
    public static String[] split1( String original, int length ) {
        double dlen = original.length();
        int count = (int)Math.ceil( dlen / length );
        String[] result = new String[count];
        String temp;
        for ( int i=0; i<result.length; ++i ) {
            // Any carried-over word already placed in this slot comes first, followed by the next
            // fixed slice of the original string. The ternary turns an empty slot into "".
            result[i] = (result[i]==null ? "" : result[i]) + original.substring( i*length, Math.min(original.length(),(i+1)*length));
            temp=new String();
            // Words are moved only when a later line exists, the line does not already end in a
            // space, and it contains a space. The last condition guarantees that the backward scan
            // below stops at a space.
            if(i+1<result.length && result[i].charAt(result[i].length()-1)!=' ' && result[i].indexOf(' ')>=0) {
                temp=new String();
                int j=result[i].length();
                while(result[i].charAt(j-1)!=' ')
                    j--;
                temp= result[i].substring(j,result[i].length());
                result[i] = result[i].substring(0,j);
                result[i+1] = temp;
            }
        }
        return result;
    }

    private void drawCurrentPage(Table table, String[][] currentPageContent, PDPageContentStream contentStream) throws IOException {
        // For landscape tables the rotated coordinate system runs vertically along the page width,
        // so the top is the width minus the margin. Portrait tables also leave 80 extra points
        // under the top margin.
        float tableTopY = table.isLandscape() ? table.getPageSize().getWidth() - table.getMargin() : table.getPageSize().getHeight()-table.getMargin()-80f;
        // Draws grid and borders
        drawTableGrid(table, currentPageContent, contentStream,tableTopY);

        // write column headers
        float headerTextY = tableTopY-table.getRowHeight()/2-
                table.getTextFont().getFontDescriptor().getFontBoundingBox().getHeight()/1000 * table.getFontSize() / 4;
        writeContentLine(table.getColumnsNamesAsArray(), contentStream, table.getMargin()+table.getCellMargin(), headerTextY, table);

        // write content
        float nextTextY = headerTextY - table.getRowHeight();
        float nextTextX = table.getMargin()+table.getCellMargin();
        for (int i = 0; i < currentPageContent.length; i++) {
            writeContentLine(currentPageContent[i], contentStream, nextTextX, nextTextY, table);
            nextTextY -= table.getRowHeight();
            nextTextX = table.getMargin()+table.getCellMargin();
        }
        // Closing here finishes the page, so callers must write anything else on the page, such as
        // the page number, before this call.
        contentStream.close();
    }

    /**
     * Writes one cell per column, moving right by each column's width, so lineContent must have at
     * least getNumberOfColumns entries. Each cell gets its own text block because beginText resets
     * the text matrix, which makes each move an absolute offset from the stream origin.
     */
    private void writeContentLine(String[] lineContent, PDPageContentStream contentStream, float nextTextX, float nextTextY, Table table) throws IOException {
        for (int i = 0; i < table.getNumberOfColumns(); i++) {
            String text = lineContent[i];

            contentStream.beginText();
            contentStream.moveTextPositionByAmount(nextTextX, nextTextY);

            // Null cells are written as empty text
            if(text== null) { text=""; }
            contentStream.drawString(text);
            contentStream.endText();
            nextTextX += table.getColumns().get(i).getWidth();
        }
    }

    /**
     * Sizes an ARGB bitmap to the text bounds measured with the paint's default text size, then
     * draws the text in white. Bitmap.createBitmap throws when the measured width or height is
     * zero, as it is for an empty string.
     */
    Bitmap textToBitmap(String str)
    {
        Paint paint=new Paint();
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(12);
        Rect rect=new Rect();
        paint.getTextBounds(str,0,str.length(),rect);
        Bitmap bitmap=Bitmap.createBitmap(rect.width(),rect.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas=new Canvas(bitmap);
        canvas.drawText(str,0,0,paint);
        return bitmap;
    }



    /**
     * Draws rows + 2 horizontal lines, at the top of the header, under the header and under each
     * data row. For example, 3 rows give 5 lines, each rowHeight apart and each table.getWidth()
     * long.
     */
    private void drawTableGrid(Table table, String[][] currentPageContent, PDPageContentStream contentStream, float tableTopY) throws IOException {
        // Draw row lines
        float nextY = tableTopY;
        for (int i = 0; i <= currentPageContent.length + 1; i++) {
            contentStream.drawLine(table.getMargin(), nextY, table.getMargin() + table.getWidth(), nextY);
            nextY -= table.getRowHeight();
        }

        // Draw column lines
        final float tableYLength = table.getRowHeight() + table.getRowHeight() * currentPageContent.length;
        final float tableBottomY = tableTopY - tableYLength;
        float nextX = table.getMargin();
        // One line sits at the left edge of each column, and the line after the loop closes the
        // right edge at the margin plus the sum of the column widths.
        for (int i = 0; i < table.getNumberOfColumns(); i++) {
            contentStream.drawLine(nextX, tableTopY, nextX, tableBottomY);
            nextX += table.getColumns().get(i).getWidth();
        }
        contentStream.drawLine(nextX, tableTopY, nextX, tableBottomY);

    }

    /**
     * Returns rows [page × rowsPerPage, page × rowsPerPage + rowsPerPage), with the end clamped to
     * the row count. For example, page 2 at 34 per page with 70 rows gives rows 68 and 69.
     * Arrays.copyOfRange copies only the outer array, so the row arrays are shared with the table.
     */
    private String[][] getContentForCurrentPage(Table table, Integer rowsPerPage, int pageNumber) {
        int startRange = pageNumber * rowsPerPage;
        int endRange = (pageNumber * rowsPerPage) + rowsPerPage;
        if (endRange > table.getNumberOfRows() ) endRange = table.getNumberOfRows();
        return Arrays.copyOfRange(table.getContent(), startRange, endRange);
    }

    /**
     * Uses the table's page size as the media box and sets a rotation of 90 for landscape, so
     * viewers show the page turned. The page is appended to the end of the document.
     */
    private PDPage generatePage(PDDocument doc, Table table) {
        PDPage page = new PDPage();
        page.setMediaBox(table.getPageSize());
        page.setRotation(table.isLandscape() ? 90 : 0);
        doc.addPage(page);
        return page;
    }

    private PDPageContentStream generateContentStream(PDDocument doc, PDPage page, Table table) throws IOException {
        // The two false flags ask for a fresh, uncompressed content stream instead of appending to
        // existing page content.
        PDPageContentStream contentStream = new PDPageContentStream(doc, page, false, false);
        contentStream.setLineWidth(0.5f);

        // If the content stream is in LandScape mode, add the transformation matrix to transform the Portrait format to Landscape (90 degrees rotation)
        if (table.isLandscape()) {
            // The matrix maps a point (x, y) to (width − y, x), so content laid out in portrait
            // coordinates lands correctly on the rotated page. For example, (10, 585) on a page
            // 595 wide becomes (10, 10).
            contentStream.concatenate2CTM(0,1,-1,0,table.getPageSize().getWidth(),0);
        }
        // The font is set once for the whole stream, and it covers both the page number and every
        // cell written on this page.
        contentStream.setFont(table.getTextFont(), table.getFontSize());
        return contentStream;
    }
}
