/*
 * Tests the report printer. A report of a title text, a body and a page number is printed through
 * a stream print service that writes PostScript into memory, and the pages counted by RPPrinter
 * must match the pages in the output. A second case checks, for many text lengths, that printing
 * an RPFrame moves the cursor down by exactly the height calculateHeight measured.
 */
package com.calbetra.print.report;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.print.PrinterJob;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import javax.print.DocFlavor;
import javax.print.StreamPrintServiceFactory;

import org.junit.jupiter.api.Test;

class RPPrinterTest
{
    @Test
    void reportOfTextTableAndPageNumbersIsPrintedOnPages() throws Exception
    {
        PrinterJob lJob = PrinterJob.getPrinterJob();
        ByteArrayOutputStream lOut = new ByteArrayOutputStream();
        // The job prints into the byte stream as PostScript, so no printer is needed; index 0
        // requires at least one installed factory for that format.
        lJob.setPrintService(StreamPrintServiceFactory.lookupStreamPrintServiceFactories(
                DocFlavor.SERVICE_FORMATTED.PRINTABLE, "application/postscript")[0].getPrintService(lOut));
        RPPrinter lPrinter = new RPPrinter(lJob, 40, 40, 40);
        RPReport lReport = new RPReport(lPrinter);
        RPContainer lBody = new RPContainer(lReport);
        lBody.addObject(new RPText(lBody, "Einleitung des Berichts."));
        // 80 rows, together with the later page break, make at least three pages.
        Object[][] lRows = new Object[80][];
        for (int i = 0; i < lRows.length; i++)
        {
            lRows[i] = new Object[] { "Posten " + (i + 1), Integer.valueOf(i), Double.valueOf(i * 1.5) };
        }
        RPTable lTable = new RPTable(lBody, new RPSimpleTableData(lRows));
        lTable.addColumn(220, "Bezeichnung", 0, RPTableConstants.STRING);
        lTable.addColumn(90, "Anzahl", 1, RPTableConstants.INTEGER);
        lTable.addColumn(110, "Betrag", 2, RPTableConstants.FLOAT);
        lBody.addObject(lTable);
        lBody.addObject(new RPPageBreak(lBody));
        lBody.addObject(new RPText(lBody, "Schluss."));
        // The three parts are the title text "Bericht", the body and a page number that begins
        // with "Seite ".
        lReport.setContent(new RPSimpleText(lReport, "Bericht"), lBody, new RPPageNumber(lReport, "Seite "));

        lPrinter.print(lReport);

        int lPages = lPrinter.getCurrentPageNumber();
        assertTrue(lPages >= 3, "pages: " + lPages);
        String lPostScript = lOut.toString(StandardCharsets.ISO_8859_1);
        // Each printed page ends with a showpage operator; a limit of -1 keeps the trailing piece,
        // so pieces minus one counts the occurrences: "p showpage q showpage" splits into 3
        // pieces, giving 2.
        assertEquals(lPages, lPostScript.split("showpage", -1).length - 1);
    }

    @Test
    void framedTextTakesTheHeightItWasMeasuredWith() throws Exception
    {
        // An in-memory image supplies a Graphics object whose font metrics, with the printer's
        // default font, serve both measuring and printing.
        Graphics lGraphics = new BufferedImage(600, 800, BufferedImage.TYPE_INT_RGB).getGraphics();
        lGraphics.setFont(RPPrinter.getDefaultFont());
        Rectangle lPage = new Rectangle(0, 0, 600, 800);
        // A run of 1 to 79 letters followed by " z" moves the point where the line wraps on each
        // pass.
        for (int lLength = 1; lLength < 80; lLength++)
        {
            RPFrame lFrame = new RPFrame(null, 40, true);
            lFrame.setContent(new RPText(lFrame, "a".repeat(lLength) + " z"));
            int lMeasured = lFrame.calculateHeight(lPage, new Point(0, 0), lGraphics);
            Point lCursor = new Point(0, 0);
            lFrame.print(lPage, lCursor, lGraphics);
            // print starts at y 0, so the cursor's final y must equal the measured height.
            assertEquals(lMeasured, lCursor.y, "length: " + lLength);
        }
    }
}
