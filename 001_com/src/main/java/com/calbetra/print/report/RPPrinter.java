/*
 * Root of a report layout. It holds the page size and margins, answers page requests, and drives a
 * java.awt.print PrinterJob through the Printable callback. print(RPComponent) resets the page
 * count, stores the root component and a page rectangle inside the insets, and then starts the
 * job. On each drawing callback the root component is printed from the top-left start position.
 * Any new-page request ends that draw with a line-feed RPException, which raises the page count so
 * that the job goes on to one more page index. Each constructor also replaces the shared default
 * font read by the components.
 */
package com.calbetra.print.report;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.PrintJob;
import java.awt.Rectangle;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.lang.reflect.Method;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class RPPrinter implements RPParent, Printable
{
	// Vordefinierte Schriftarten
    public static final Font FONT_MONOTEXT = new Font("monospaced", Font.PLAIN, 8);
    private static final String SERIF = "serif";
    public static final Font FONT_TITLE1 = new Font(SERIF, Font.BOLD, 10);
    public static final Font FONT_TITLE2 = new Font(SERIF, Font.BOLD, 8);
    public static final Font FONT_TITLE3 = new Font(SERIF, Font.PLAIN, 10);
    public static final Font FONT_TEXT = new Font(SERIF, Font.PLAIN, 8);
    /**
     * Static and shared: each constructor overwrites it with its font, so components that read
     * getDefaultFont get the font of the printer built last.
     */
    protected static Font sDefaultFont = FONT_TEXT;
    public static final Font FONT_TEXTBOLD = new Font(SERIF, Font.BOLD, 8);
    protected static Font sBoldFont = FONT_TEXTBOLD;
    private static final String WINDOWS_PRINTER_JOB_GET_ORIENTATION_METHOD = "getOrientAttrib";
    private static final Logger LOGGER = LogManager.getLogger(RPPrinter.class);

    private PrintJob mPrintJob;
    private PrinterJob mPrinterJob;
    private Font mFont;
    private int mTopInset;
    private int mBottomInset;
    private int mHorizontalBorder;
    private Graphics mCurrentPage;
    private Dimension mPageDim;
    private int mPageCount;

    private RPComponent po;
    private Rectangle rect;
    private Point pos;
    /**
     * Index last seen by the Printable callback; it starts at -1 so that index 0 counts as new.
     */
    private int lastPageIndex = -1;

    public static Font getBoldFont() {
		return sBoldFont;
	}

	public static Font getDefaultFont() {
		return sDefaultFont;
	}


	public RPPrinter(
		PrintJob pjob,
		int topInset,
		int bottomInset,
		int hBorder) {
		this(pjob, sDefaultFont, topInset, bottomInset, hBorder);
	}


	public RPPrinter(
			PrinterJob pjob,
			int topInset,
			int bottomInset,
			final int hBorder)
	{
		this(pjob, sDefaultFont, topInset, bottomInset, hBorder);
	}

	public RPPrinter(
			PrintJob pjob,
			Font f,
			int topInset,
			int bottomInset,
			int hBorder)
	{
		mPrintJob = pjob;
				
		mPageDim = mPrintJob.getPageDimension();	
		
		mFont = f;
		sDefaultFont = mFont;
		
		mTopInset = topInset;
		mBottomInset = bottomInset;
		mHorizontalBorder = hBorder;
	}


	public RPPrinter(PrinterJob printerJob, Font f, int topInset, int bottomInset, final int hBorder)
	{
		// Try to get the orientation from the printer
		mPrinterJob = printerJob;
		if (printerJob != null) {
			PageFormat pageFormat = printerJob.defaultPage();
			final int xMargin = hBorder;
			try {
				// Reads the orientation through a method looked up by name on the job's runtime
				// class; if the lookup or the call fails, the exception is dropped and the default
				// orientation stays.
				Method lMethod = printerJob.getClass().getMethod(WINDOWS_PRINTER_JOB_GET_ORIENTATION_METHOD, (Class[]) null);
				final Object obj = lMethod.invoke(printerJob, (Object[]) null);
				if (obj != null) {
					pageFormat.setOrientation(((Integer) obj).intValue());
				}
			}
			catch (Exception x) {
			}

			Paper paper = new Paper();
			// The imageable area is inset by hBorder on left and right and by the top and bottom
			// insets; e.g. a 595 by 842 page with hBorder 36, top 50 and bottom 40 gives 523 by
			// 752.
			if (pageFormat.getOrientation() == PageFormat.PORTRAIT) {
				paper.setSize(pageFormat.getWidth(), pageFormat.getHeight());
				paper.setImageableArea(
						xMargin,
						topInset,
						pageFormat.getWidth()-(2 * xMargin),
						pageFormat.getHeight()-topInset-bottomInset);
			}
			else {
				// Paper is unrotated: the page width runs along the paper height.
				paper.setSize(pageFormat.getHeight(), pageFormat.getWidth());
				// Which inset lies at the paper's x edge depends on the direction of the rotation.
				paper.setImageableArea(
						pageFormat.getOrientation() == PageFormat.LANDSCAPE ? topInset : bottomInset,
						xMargin,
						pageFormat.getHeight()-topInset-bottomInset,
						pageFormat.getWidth()-(2 * xMargin));
			}
			pageFormat.setPaper(paper);

			printerJob.setPrintable(this, pageFormat);
			
			// mPageDim is the full page size in page orientation, not the imageable area;
			// print(RPComponent) subtracts the borders and insets from it again.
			mPageDim = new Dimension ((int)pageFormat.getWidth(), (int)pageFormat.getHeight());
		}

		mFont = f;
		sDefaultFont = mFont;

		mTopInset = topInset;
		mBottomInset = bottomInset;
		mHorizontalBorder = hBorder;
	}

	/**
	 * Releases any held page graphics, ends the PrintJob when one is used, and returns the page
	 * count.
	 */
	public int endJob() {
		if (mCurrentPage != null) {
			mCurrentPage.dispose();
			mCurrentPage = null;
		}

		if (mPrintJob != null) {
			mPrintJob.end();
		}

		return mPageCount;
	}


	/**
		Setzt aktuelles Seiten-Nummer
		@param page
	 */
	public void setCurrentPage(int page) {
		mPageCount = page;
	}


	public int getCurrentPageNumber() {
		return mPageCount;
	}


	/**
	 * With a PrintJob, the next page graphics come from the job, set to black paint mode and the
	 * report font; in every case the page count rises by one.
	 */
	protected void getPage() {
		if (mPrintJob != null) {
			mCurrentPage = mPrintJob.getGraphics();
			mCurrentPage.setColor(Color.black);
			mCurrentPage.setPaintMode();
			mCurrentPage.setFont(mFont);
		}
		mPageCount++;

	}

	/**
	* Signalisiert per RPException mit Zeilenvorschub-Kennung, dass
	* eine neue Seite benoetigt wird.
		@param curPos
		Aktuelle Position die auf der aktuelle Seite gemalt worden war.
	*/
	public Graphics needNewPage (int newHeight, Rectangle rect, Point curPos) throws RPException
	{
		// Always throws the line-feed form, so drawing stops; the Printable callback catches it
		// and adds a page.
		throw new RPException(true);
	}
	

	/**
	* Setzt mPageCount auf 0, merkt sich den RPComponent und startet
	* den Druck ueber mPrinterJob.print.
	*
		@see Printable
	*/
	public void print(RPComponent childn)
		throws RPException
	{
		try {
			// The count restarts at 0, and getPage raises it to 1 when no page is held, which
			// opens page index 0 to the job.
			mPageCount = 0;
			lastPageIndex = -1;

			//Die Seite per Printing Job anbekommen
			if( mCurrentPage == null )
				getPage();

			//TODO: man muss nur einmal die Groeßen ausrechnen.
			this.rect = new Rectangle( mHorizontalBorder, mTopInset, mPageDim.width - 2 * mHorizontalBorder, mPageDim.height - mTopInset - mBottomInset );
			// The start cursor is the top-left of the printable rectangle; each callback draws
			// from a clone, so this point never moves.
			pos = new Point( mHorizontalBorder, mTopInset);
			po = childn;
			try {
				// Needs the PrinterJob constructor; the job then calls print(Graphics, PageFormat,
				// int) back for each page index.
				mPrinterJob.print();
			}
			catch (PrinterException pe) {
				handleException(pe);
			}
		}
		finally
		{
			// Page graphics are released even when printing fails, so a later print call fetches a
			// page again.
			if (mCurrentPage != null) {
				mCurrentPage.dispose();
				mCurrentPage = null;
			}
		}
	}




	/* interface Printable */
	public int print(Graphics graphic, PageFormat pageFormat, int pageIndex) {

		// Pages exist only up to the current count, which grows as draws request new pages; e.g. a
		// count of 2 accepts indices 0 and 1.
		if (pageIndex >= mPageCount) {
			return Printable.NO_SUCH_PAGE;
		}

		try {
			// The first call for an index only reports that the page exists; drawing happens when
			// the job calls again with the same index.
			if (pageIndex != lastPageIndex) {
				lastPageIndex = pageIndex;
				return Printable.PAGE_EXISTS;
			}
			lastPageIndex = pageIndex;
			// Keeps the job's graphics so that the finally block and endJob can dispose them; the
			// root is then drawn into it from a fresh copy of the start position.
			mCurrentPage = graphic;
			
			//Der RPComponent ruft RPComponent.print heraus
			po.print(rect, (Point)pos.clone(), graphic);

			return Printable.PAGE_EXISTS;
		}catch( RPException ex) {
			// A new-page request raises the count, so the job's next index passes the check above;
			// this page is still reported as existing, so what was drawn on it gets printed.
			if( ex.isLineFeedException() )
			{
				mPageCount++;
				return PAGE_EXISTS;
			}
			// Any other report error is logged and the page is reported as missing, which ends the
			// job's page loop.
			handleException(ex);

		}
		return Printable.NO_SUCH_PAGE;
	}

    
    private void handleException(Throwable exception) {
        LOGGER.error("--------- NICHT ABGEFANGENE AUSNAHMEBEDINGUNG ---------");
        LOGGER.error(exception);
    }
}
