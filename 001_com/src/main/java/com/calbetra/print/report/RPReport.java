/*
 * Lays out each page of a report as a header band at the top, a footer band at the bottom and the
 * body in the space left between them. Both draw and needNewPage measure the header and footer
 * with the default font, print them into their bands, restore the previous font and move the
 * cursor just below the header. draw then prints the body into the middle area, while needNewPage
 * redoes the header and footer after getNewPage and moves the caller's cursor.
 */
package com.calbetra.print.report;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * Class representing a report. It defines header and footer parts
 * which are printed on every page of the report.
 */
public class RPReport extends RPComponent implements RPParent
{
    /**
     * Set only through setContent; a null header, body or footer is skipped, so its band is zero
     * high.
     */
    private RPComponent header;
    private RPComponent body;
    private RPComponent footer;
    /**
     * Create a report.
     */
    public RPReport(RPPrinter printer)
    {
        super(printer);
    }

    /**
     * @see com.calbetra.print.report.RPComponent#calculateHeight(Rectangle, Point, Graphics)
     */
    public int calculateHeight(Rectangle clip, Point cursor, Graphics g) throws RPException
    {
        // Always throws, so a report can't be measured as a child; it must be the top-level
        // component.
        throw new RPException("Incorrect document definition: PrintReport must be a top-level object");
    }
    
    /**
     * @see com.calbetra.print.report.RPComponent#draw()
     */
    protected void draw() throws RPException
    {
        // The caller's font is saved here and restored before the body prints, so only the header
        // and footer use the default font.
        Font curFnt = mGraphics.getFont();
        mGraphics.setFont(RPPrinter.getDefaultFont());
        int headerHeight = 0;
        int footerHeight = 0;
        if (header != null)
            headerHeight = header.calculateHeight(mClip, new Point(mCursor), mGraphics);
        if (footer != null)
            footerHeight = footer.calculateHeight(mClip, new Point(mCursor), mGraphics);
        if (header != null)
            header.print(new Rectangle(mClip.x, mClip.y, mClip.width, headerHeight),
                         new Point(mCursor), mGraphics);
        if (footer != null)
        {
            // The font is reset because printing the header may have changed it, as a style
            // component does.
            mGraphics.setFont(RPPrinter.getDefaultFont());
            
            // Example: clip y 50, height 700, footer 20 gives a band from y 730 to 750.
            footer.print(new Rectangle(mClip.x, mClip.y + mClip.height - footerHeight, mClip.width, footerHeight),
                         new Point(mClip.x, mClip.y + mClip.height - footerHeight), mGraphics);
        }
        // The body starts at the left edge just below the header.
        mCursor.x = mClip.x;
        mCursor.y = mClip.y + headerHeight;
        mGraphics.setFont(curFnt);
        if (body != null)
           body.print(new Rectangle(mClip.x, mClip.y + headerHeight, mClip.width, mClip.height - (headerHeight + footerHeight)),
                      mCursor, mGraphics);
    }
	
    /**
     * @see com.calbetra.print.report.RPParent#getCurrentPageNumber()
     */
    public int getCurrentPageNumber()
    {
        return mParent.getCurrentPageNumber(); 
    }
    
    /* (non-Javadoc)
     * @see com.calbetra.print.report.RPParent#needNewPage(int, java.awt.Rectangle, java.awt.Point)
     */
    public Graphics needNewPage(int requiredHeight, Rectangle clip,
            Point cursor) throws RPException
    {
        // The new page is requested before the header and footer are printed again.
        getNewPage(requiredHeight);

        Font curFnt = mGraphics.getFont();
        mGraphics.setFont(RPPrinter.getDefaultFont());

        int headerHeight = 0;
        int footerHeight = 0;
        if (header != null)
        {
            headerHeight = header.calculateHeight(mClip, new Point(mCursor), mGraphics);
        }
        if (footer != null)
        {
            footerHeight = footer.calculateHeight(mClip, new Point(mCursor), mGraphics);
        }
        if (header != null)
        {
            header.print(new Rectangle(mClip.x, mClip.y, mClip.width, headerHeight),
                         new Point(mCursor), mGraphics);
        }
        if (footer != null)
        {
            footer.print(new Rectangle(mClip.x, mClip.y + mClip.height - footerHeight, mClip.width, footerHeight),
                         new Point(mClip.x, mClip.y + mClip.height - footerHeight), mGraphics);
        }
        // Only y of the caller's cursor is moved; x is left as it was.
        cursor.y = mClip.y + headerHeight;
        mGraphics.setFont(curFnt);
        
        return mGraphics;
    }
    
    /**
     * Sets the header, body and footer for this report
     * @param header The header. (Can be null)
     * @param body The body.
     * @param footer The footer. (Can be null)
     */
    public void setContent(RPComponent header, RPComponent body, RPComponent footer)
    {
        this.header = header;
        this.body = body;
        this.footer = footer;
    }
	
}
