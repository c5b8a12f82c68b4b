/*
 * Header label that centers its text and takes the table header cell border from the current look
 * and feel.
 */
package com.calbetra.swing.table;

import com.calbetra.swing.BaseLabel;

import java.awt.Graphics;

import javax.swing.SwingConstants;
import javax.swing.UIManager;

public class CenteredHeaderLabel extends BaseLabel
{
    private static final long serialVersionUID = -1101048758184026864L;

    public CenteredHeaderLabel()
    {
        initHeader();
    }

    public CenteredHeaderLabel(String text)
    {
        super(text);
        initHeader();
    }

    private void initHeader()
    {
        setBorder(UIManager.getBorder("TableHeader.cellBorder"));
        setHorizontalAlignment(SwingConstants.CENTER);
    }

    // Wrap plain text in centered HTML
    @Override
    public void setText(String text)
    {
        // Text already starting with lowercase <html> is kept as it is, so the caller's markup is
        // not wrapped a second time; for example, "Total" becomes <html><div
        // align='center'>Total</div></html>.
        if (text.startsWith("<html>"))
        {
            super.setText(text);
        }
        else
        {
            super.setText("<html><div align='center'>" + text + "</div></html>");
        }
    }

    // Paint the content one pixel further left
    @Override
    public void paint(Graphics g)
    {
        // Moving the origin by -1 before delegating puts everything the superclass draws, border
        // included, one pixel further left.
        g.translate(-1, 0);
        super.paint(g);
    }
}
