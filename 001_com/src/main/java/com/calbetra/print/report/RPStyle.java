package com.calbetra.print.report;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * Component for changing text style. It is implemented as a normal component to enable
 * changing the style of more components at once.
 */
public class RPStyle extends RPComponent
{
	private int mStyle;

	/**
	 * Create a normal style element.
	 * @param parent The parent container.
	 */
	public RPStyle(RPParent parent) 
	{
        this(parent, Font.PLAIN);
	}

	/**
	 * Create the style  element.
	 * @param parent The parent container.
	 * @param newStyle The new style to apply. One of:
	 * <dl>
	 * <dd>Font.PLAIN</dd><dd>Font.BOLD</dd><dd>Font.ITALIC</dd><dd>Font.BOLD | Font.ITALIC</dd>
	 * </dl>
	 */
	public RPStyle(RPParent parent, int newStyle) 
	{
		super(parent);
		mStyle = newStyle;
	}

	/**
	 * @see com.calbetra.print.report.RPComponent#calculateHeight(Rectangle, Point, Graphics)
	 */
	public int calculateHeight(Rectangle clip, Point cursor, Graphics g)
	{
		Font font = g.getFont();
        // Only the style changes, and the font name and size are kept. The new font stays on the
        // graphics for every later component until something sets the font again.
        Font newFont = new Font(font.getName(), mStyle, font.getSize());
		g.setFont(newFont);
		// The style takes no space. It is still applied during measuring, so later components are
		// measured with the new style's metrics.
		return 0;
	}
	
	/**
	 * @see com.calbetra.print.report.RPComponent#draw()
	 */
	protected void draw()
	{
	    Font font = mGraphics.getFont();
	    Font newFont = new Font(font.getName(), mStyle, font.getSize());
		mGraphics.setFont(newFont);
	}
}
