/*
 * Pushes the layout cursor right to a tab stop without using any vertical space. Both
 * calculateHeight and draw move cursor.x to clip.x plus hMove widths of '_', and leave it
 * unchanged when it is already past that point.
 */
package com.calbetra.print.report;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

public class RPTabulator extends RPComponent implements RPConstants {

	public RPTabulator(RPParent parent, int hMove) {
		this(parent, RPPrinter.getDefaultFont(), hMove);
	}

	public RPTabulator(RPParent parent, Font tabulatorFont, int hMove) {
		super(parent);
		mFont = tabulatorFont;
		mHorizontalMove = hMove;
	}
	
	public int calculateHeight(Rectangle clip, Point cursor, Graphics graphics) {
		// The '_' width is measured once and kept in a static field, so every tabulator reuses the
		// width from the first font measured, whatever font it was given.
		if (sHorizontalWidth == 0) {
			sHorizontalWidth = graphics.getFontMetrics(mFont).charWidth('_');
		}
		if (cursor.x < clip.x + mHorizontalMove * sHorizontalWidth) {
			cursor.x = clip.x + mHorizontalMove * sHorizontalWidth;
		}
		return 0;
	}

	protected void draw() {
		if (sHorizontalWidth == 0) {
			sHorizontalWidth = mGraphics.getFontMetrics(mFont).charWidth('_');
		}
		if (mCursor.x < mClip.x + mHorizontalMove * sHorizontalWidth) {
			mCursor.x = mClip.x + mHorizontalMove * sHorizontalWidth;
		}
	}


	private static int sHorizontalWidth;
	private int mHorizontalMove;
	private Font mFont;
}
