/*
 * Lays out a table of columns from an RPTableData source and paints it onto a Graphics, splitting
 * it across pages when the clip runs out. calculateHeight measures the header, every row and the
 * footer with the same height helpers that draw uses, so the two must stay in step. draw paints
 * the header with the first row, then the remaining rows, then the totals footer, calling
 * getNewPage whenever the next block does not fit. Adjacent rows and cells overlap by one pixel so
 * their boxes share border lines. The field rowOnNewPage carries the resume row between page
 * breaks and is reset when draw finishes.
 */
package com.calbetra.print.report;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;

/**
 * Columns are painted left to right in the order they were added, and each column's width is taken
 * as given rather than fitted to the clip.
 */
public class RPTable extends RPComponent implements RPTableConstants {

	public RPTable(final RPParent p, final RPTableData data) {
		super(p);
		mData = data;
	}

	/**
	 * Appends a column at the right edge of the table; the column order here is the order used by
	 * every measuring and drawing loop.
	 */
	public void addColumn(final int width, final String header, final int modelIndex, final int defaultType) {
		mColumns.add(new RPTableColumn(width, header, modelIndex, defaultType));
	}

	public void addColumn(final int width, final String header, final int modelIndex, final int defaultType,
			final int alignment) {
		mColumns.add(new RPTableColumn(width, header, modelIndex, defaultType, alignment));
	}

	public void addColumn(final RPTableColumn column) {
		mColumns.add(column);
	}

	@Override
	public int calculateHeight(final Rectangle clip, final Point cursor, final Graphics g) throws RPException {
		final Point pos = new Point(cursor);
		final int maxCells = getMaxCells();
		int height = 0;
		// With no data rows at all the header is not measured, so an empty table with no footer
		// measures as 1.
		if (maxCells > 0) {
			final int headerHeight = getHeaderHeight(
					new Rectangle(pos.x, pos.y, clip.width - (pos.x - clip.x), clip.height),
					g);
			pos.y += headerHeight;
			height += headerHeight;
		}
		final Rectangle r = new Rectangle();
		for (int c = 0; c < maxCells; c++) {
			r.setBounds(pos.x, pos.y, clip.width - (pos.x - clip.x), clip.height);
			final int rowHeight = getRowHeight(r, g, c);
			// Each row after the first shares its top border with the row above, hence the minus
			// one; for example a 20 high header and three 15 high rows give 20 + 14 + 14 + 14 =
			// 62, and the final plus one returns 63.
			pos.y += rowHeight - 1;
			height += rowHeight - 1;
		}
		if (hasFooter()) {
			final int totalsHeight = getFooterHeight(
					new Rectangle(pos.x, pos.y, clip.width - (pos.x - clip.x), clip.height),
					g);
			pos.y += totalsHeight;
			height += totalsHeight;
		}
		cursor.x = clip.x;
		cursor.y = pos.y;
		// The extra pixel accounts for the bottom border line of the last row.
		return height + 1;
	}

	@Override
	protected void draw() throws RPException {
		final int maxCells = getMaxCells();
		int headerHeight = 0;
		int rowHeight = 0;
		// The header and the first row are kept together: both must fit below the cursor or both
		// move to the next page, so a header never ends a page alone; when rowOnNewPage is already
		// set this block is skipped.
		if (maxCells > 0 && rowOnNewPage == -1) {
			headerHeight = getHeaderHeight(
					new Rectangle(mCursor.x, mCursor.y, mClip.width - (mCursor.x - mClip.x), mClip.height), mGraphics);
			rowHeight = getRowHeight(
					new Rectangle(mCursor.x, mCursor.y, mClip.width - (mCursor.x - mClip.x), mClip.height),
					mGraphics, 0);
			if ((rowHeight + headerHeight) <= (mClip.y + mClip.height - mCursor.y)) {
				if (headerHeight > 0) {
					drawHeader(new Rectangle(mCursor.x, mCursor.y, mClip.width - (mCursor.x - mClip.x), headerHeight),
							mGraphics);
					mCursor.y += headerHeight;
				}
				drawRow(new Rectangle(mCursor.x, mCursor.y, mClip.width - (mCursor.x - mClip.x), rowHeight), mGraphics,
						0);
				mCursor.y += rowHeight - 1;
			} else {
				// The horizontal offset is saved and put back around getNewPage so the table keeps
				// its indent if the page change moves the cursor.
				final int offset = mCursor.x;
				getNewPage(rowHeight + headerHeight);
				mCursor.x = offset;
				if (headerHeight > 0) {
					drawHeader(new Rectangle(mCursor.x, mCursor.y, mClip.width - (mCursor.x - mClip.x), headerHeight),
							mGraphics);
					mCursor.y += headerHeight;
				}
				drawRow(new Rectangle(mCursor.x, mCursor.y, mClip.width - (mCursor.x - mClip.x), rowHeight), mGraphics,
						0);
				mCursor.y += rowHeight - 1;
			}
		}
		// Row 0 was drawn with the header above, so the loop starts at row 1 unless a resume row
		// was recorded.
		int startingRow = 1;
		if (rowOnNewPage != -1) {
			startingRow = rowOnNewPage;
		}
		final Rectangle r = new Rectangle();
		for (int c = startingRow; c < maxCells; c++) {
			r.setBounds(mCursor.x, mCursor.y, mClip.width - (mCursor.x - mClip.x), mClip.height);
			rowHeight = getRowHeight(r, mGraphics, c);
			// A row goes to the next page only as a whole; its cells are never split across a page
			// break.
			if (rowHeight <= (mClip.y + mClip.height - mCursor.y)) {
				r.setBounds(mCursor.x, mCursor.y, mClip.width - (mCursor.x - mClip.x), rowHeight);
				drawRow(r, mGraphics, c);
			} else {
				final int offset = mCursor.x;
				// Recorded before getNewPage so that a draw entered during the page change starts
				// from this row and skips the header and first row block.
				rowOnNewPage = c;
				getNewPage(headerHeight + rowHeight);
				mCursor.x = offset;
				if (headerHeight > 0) {
					r.setBounds(mCursor.x, mCursor.y, mClip.width - (mCursor.x - mClip.x), headerHeight);
					drawHeader(r, mGraphics);
					mCursor.y += headerHeight;
				}
				r.setBounds(mCursor.x, mCursor.y, mClip.width - (mCursor.x - mClip.x), rowHeight);
				drawRow(r, mGraphics, c);
			}
			mCursor.y += rowHeight - 1;
		}
		// The footer is drawn only when some column has a footer value; a footer label on its own
		// does not trigger it.
		if (hasFooter()) {
			final int totalsHeight = getFooterHeight(
					new Rectangle(mCursor.x, mCursor.y, mClip.width - (mCursor.x - mClip.x), mClip.height),
					mGraphics);
			if (totalsHeight <= (mClip.y + mClip.height - mCursor.y)) {
				drawTotals(new Rectangle(mCursor.x, mCursor.y, mClip.width - (mCursor.x - mClip.x), totalsHeight),
						mGraphics);
				mCursor.y += totalsHeight;
			} else {
				final int offset = mCursor.x;
				// Setting the resume row to maxCells means a draw entered during this page change
				// draws no rows and goes straight to the footer.
				rowOnNewPage = maxCells;
				getNewPage(totalsHeight + headerHeight);
				mCursor.x = offset;
				drawHeader(new Rectangle(mCursor.x, mCursor.y, mClip.width - (mCursor.x - mClip.x), headerHeight),
						mGraphics);
				mCursor.y += headerHeight;
				drawTotals(new Rectangle(mCursor.x, mCursor.y, mClip.width - (mCursor.x - mClip.x), totalsHeight),
						mGraphics);
				mCursor.y += totalsHeight;
			}
		}
		// Leaves the cursor at the left edge below the table and clears the resume row so the next
		// table or next draw starts fresh.
		mCursor.x = mClip.x;
		rowOnNewPage = -1;
	}

	protected void drawBox(final Rectangle box, final Graphics g, final boolean thick) {
		drawBox(box, g, thick, false);
	}

	/**
	 * Draws the border one pixel inside the box's top left corner; header boxes are one pixel
	 * shorter than cell boxes, and thin borders are drawn in light gray with the previous color
	 * restored afterwards.
	 */
	protected void drawBox(final Rectangle box, final Graphics g, final boolean thickLine, final boolean isHeader) {
		int diff = 1;
		if (isHeader) {
			diff = 2;
		}
		if (!thickLine) {
			final Color oldColor = g.getColor();
			g.setColor(Color.lightGray);
			g.drawRect(box.x + 1, box.y + 1, box.width - 1, box.height - diff);
			g.setColor(oldColor);
		} else {
			g.drawRect(box.x + 1, box.y + 1, box.width - 1, box.height - diff);
		}
	}

	protected void drawCell(final Rectangle clip, final Graphics g, final int column, final int row)
			throws RPException {
		// Styles 1 and 2 draw thick header borders while only style 2 draws thick cell borders;
		// style 3 draws no boxes at all.
		if (mStyle != 3) {
			drawBox(clip, g, mStyle == 2);
		}
		// Columns may be shorter than the table; below a column's length the cell keeps its box
		// but gets no text, and a null result from format also leaves the cell blank.
		if (row < mData.getColumnLength(column)) {
			final RPTableColumn set = getColumnDescriptor(column);
			// The row is read from the data by the column's model index, while the length check
			// above uses the column's position.
			final Object lCellData = mData.getValue(row, set.getModelIndex());
			final String lCellText = set.format(row, lCellData);
			final Insets lInsets = set.getCellInsets();
			if (lCellText != null) {
				final RPTextFormatter worker = new RPTextFormatter(mParent, lCellText, set.getFont(row),
						set.getAlignment());
				final Rectangle r = new Rectangle(clip.x + lInsets.left, clip.y + lInsets.top,
						clip.width - lInsets.left - lInsets.right, clip.height - lInsets.top - lInsets.bottom);
				worker.draw(r, new Point(r.x, r.y), g);
			}
		}
	}

	/**
	 * One RPTextFormatter is reused for all headers, with its text, font and alignment reset per
	 * column; the header text is placed inside each column's header insets.
	 */
	protected void drawHeader(final Rectangle rect, final Graphics g) throws RPException {
		final Point pos = new Point(rect.x, rect.y);
		final Rectangle rectangle = new Rectangle();
		final Rectangle r = new Rectangle();
		final Point point = new Point();
		final RPTextFormatter worker = new RPTextFormatter(mParent, "", null, 0);
		for (int column = 0; column < mColumns.size(); column++) {
			final RPTableColumn set = getColumnDescriptor(column);
			final int width = set.getWidth();
			final Insets lInsets = set.getHeaderInsets();
			r.setBounds(pos.x, pos.y, width, rect.height);
			if (mStyle != 3) {
				drawBox(r, g, mStyle == 1 || mStyle == 2,
						true);
			}
			worker.setText(set.getHeader());
			worker.setFont(set.getHeaderFont());
			worker.setAlignment(set.getHeaderAlignment());
			rectangle.setBounds(r.x + lInsets.left, r.y + lInsets.top, r.width - lInsets.left - lInsets.right,
					r.height - lInsets.top - lInsets.bottom);
			point.setLocation(r.x + lInsets.left, r.y + lInsets.top);
			worker.draw(rectangle, point, g);
			pos.x += width;
			pos.y = rect.y;
		}
	}

	/**
	 * Each cell gets the full row height, so shorter cells are stretched to match the tallest one
	 * measured by getRowHeight.
	 */
	protected void drawRow(final Rectangle rect, final Graphics g, final int c) throws RPException {
		final Point pos = new Point(rect.x, rect.y);
		final Point point = new Point();
		final Rectangle r = new Rectangle();
		for (int column = 0; column < mColumns.size(); column++) {
			final RPTableColumn set = getColumnDescriptor(column);
			final int width = set.getWidth();
			r.setBounds(pos.x, pos.y, width, rect.height);
			point.setLocation(pos);
			drawCell(r, g, column, c);
			pos.x += width;
			pos.y = rect.y;
		}
	}

	/**
	 * Draws the footer label and the column totals; with mFooterOffset of 0 the label spans the
	 * whole table on its own line above the totals, otherwise it fills the first mFooterOffset
	 * columns and the totals start beside it on the same line.
	 */
	protected void drawTotals(final Rectangle rect, final Graphics g) throws RPException {
		int totalsHeaderHeight = 0;
		final Rectangle r = new Rectangle();
		final Point pos = new Point(rect.x, rect.y);
		if (mFooter != null && !mFooter.isEmpty()) {
			final int tableWidth = getCellsWidth(mFooterOffset > 0 ? mFooterOffset : mColumns.size());
			final RPTextFormatter worker = new RPTextFormatter(mParent, mFooter == null ? "" : mFooter, null, 0);
			r.setBounds(rect.x, rect.y, tableWidth, rect.height);
			if (mFooterOffset == 0) {
				// The label's height plus insets minus one becomes the vertical shift for the
				// totals line, so the totals boxes share the label box's bottom border.
				final int mFooterHeight = worker
						.calculateHeight(
								new Rectangle(r.x + RPTableConstants.CELL_INSETS.left,
										r.y + RPTableConstants.CELL_INSETS.top,
										r.width - RPTableConstants.CELL_INSETS.left - RPTableConstants.CELL_INSETS.right,
										r.height),
								new Point(r.x + RPTableConstants.CELL_INSETS.left,
										r.y + RPTableConstants.CELL_INSETS.top),
								g);
				totalsHeaderHeight = mFooterHeight + RPTableConstants.CELL_INSETS.top
						+ RPTableConstants.CELL_INSETS.bottom - 1;
				r.height = totalsHeaderHeight + 1;
			}
			if (mStyle != 3) {
				drawTotalsBox(r, g, mStyle == 2);
			}
			worker.draw(new Rectangle(
					r.x + RPTableConstants.CELL_INSETS.left, r.y + RPTableConstants.CELL_INSETS.top,
					r.width - RPTableConstants.CELL_INSETS.left - RPTableConstants.CELL_INSETS.right,
					r.height - RPTableConstants.CELL_INSETS.top - RPTableConstants.CELL_INSETS.bottom),
					new Point(r.x + RPTableConstants.CELL_INSETS.left, r.y + RPTableConstants.CELL_INSETS.top), g);
			// For an inline label the totals start one pixel left of the label's right edge, since
			// tableWidth already includes the extra border pixel.
			if (mFooterOffset == 0) {
				pos.y += r.height - 1;
			} else {
				pos.x += tableWidth - 1;
			}
		}
		final Rectangle rectangle = new Rectangle();
		final Point point = new Point();
		final RPTextFormatter worker = new RPTextFormatter(mParent, "", null, 0);
		// Columns covered by an inline label are skipped; a column without a footer still gets its
		// box but no text.
		for (int column = mFooterOffset; column < mColumns.size(); column++) {
			final RPTableColumn set = getColumnDescriptor(column);
			final int width = set.getWidth();

			r.setBounds(pos.x, pos.y, width, rect.height - totalsHeaderHeight);
			if (mStyle != 3) {
				if (mFooterOffset == 0) {
					drawBox(r, g, mStyle == 2);
				} else {
					drawTotalsBox(r, g, mStyle == 2);
				}
			}
			if (set.hasFooter()) {
				final Object lCellValue = mData.getColumnTotal(set.getModelIndex());
				final String lCellString = set.formatFooter(lCellValue);
				rectangle.setBounds(
						r.x + RPTableConstants.CELL_INSETS.left, r.y + RPTableConstants.CELL_INSETS.top,
						r.width - RPTableConstants.CELL_INSETS.left - RPTableConstants.CELL_INSETS.right,
						r.height - RPTableConstants.CELL_INSETS.top - RPTableConstants.CELL_INSETS.bottom);
				point.setLocation(r.x + RPTableConstants.CELL_INSETS.left, r.y + RPTableConstants.CELL_INSETS.top);
				worker.setText(lCellString);
				worker.setAlignment(set.getAlignment());
				worker.draw(rectangle, point, g);
			}
			// Total cells step by width minus one, overlapping their side borders, unlike body
			// rows, which step by the full width.
			pos.x += width - 1;
			pos.y = rect.y + totalsHeaderHeight;
		}
	}

	/**
	 * Draws the normal box and then a second horizontal line four pixels below its top, giving the
	 * footer a doubled top edge in the same thin or thick look.
	 */
	protected void drawTotalsBox(final Rectangle box, final Graphics gr, final boolean thick) {
		if (mStyle != 3) {
			drawBox(box, gr, thick);
		}
		if (!thick) {
			final Color oldColor = gr.getColor();
			gr.setColor(Color.lightGray);
			gr.drawLine(box.x + 1, box.y + 4, box.x + 1 + box.width - 1, box.y + 4);
			gr.setColor(oldColor);
		} else {
			gr.drawLine(box.x + 1, box.y + 4, box.x + 1 + box.width - 1, box.y + 4);
		}
	}

	/**
	 * Returns the text height plus the column's top and bottom insets, or 0 when the row is past
	 * the column's length or format returns null.
	 */
	protected int getCellHeight(final Rectangle clip, final Graphics g, final int column, final int row)
			throws RPException {
		int lHeight = 0;
		if (row < mData.getColumnLength(column)) {
			final RPTableColumn lColumn = getColumnDescriptor(column);
			final Object cellData = mData.getValue(row, lColumn.getModelIndex());
			final String lCelltext = lColumn.format(row, cellData);
			final Insets lInsets = lColumn.getCellInsets();
			if (lCelltext != null) {
				final RPTextFormatter worker = new RPTextFormatter(mParent, lCelltext, lColumn.getFont(row),
						lColumn.getAlignment());
				final Rectangle r = new Rectangle(clip.x + lInsets.left, clip.y + lInsets.top,
						clip.width - lInsets.left - lInsets.right, clip.height - lInsets.top - lInsets.bottom);
				lHeight += worker.calculateHeight(r, new Point(r.x, r.y), g);
				lHeight += lInsets.top + lInsets.bottom;
			}
		}
		return lHeight;
	}

	/**
	 * Sums the widths of the first columns plus one pixel for the closing right border; a count
	 * above the column count is capped, so widths 50, 60 and 70 with a count of 2 give 111.
	 */
	protected int getCellsWidth(final int columnCount) {
		int lWidth = 0;
		for (int i = 0; i < Math.min(mColumns.size(), columnCount); i++) {
			lWidth += getColumnDescriptor(i).getWidth();
		}
		return lWidth + 1;
	}

	public RPTableColumn getColumnDescriptor(final int index) {
		return mColumns.get(index);
	}

	public final String getFooter() {
		return mFooter;
	}

	/**
	 * With mFooterOffset of 0 the result is the label height plus the tallest total cell, since
	 * the two sit on separate lines; with an inline label it is the larger of the label height and
	 * the tallest total cell.
	 */
	protected int getFooterHeight(final Rectangle clip, final Graphics g) throws RPException {
		int lMaxCellHeight = 0;
		int llTotalsHeaderHeight = 0;
		final Point pos = new Point(clip.x, clip.y);
		final Rectangle r = new Rectangle();
		if (mFooter != null && !mFooter.isEmpty()) {
			final int tableWidth = getCellsWidth(mFooterOffset > 0 ? mFooterOffset : mColumns.size());
			final RPTextFormatter worker = new RPTextFormatter(mParent, mFooter, null, 0);
			r.setBounds(clip.x, clip.y, tableWidth, clip.height);
			final int totalsTextHeight = worker
					.calculateHeight(
							new Rectangle(r.x + RPTableConstants.CELL_INSETS.left,
									r.y + RPTableConstants.CELL_INSETS.top,
									r.width - RPTableConstants.CELL_INSETS.left - RPTableConstants.CELL_INSETS.right,
									r.height),
							new Point(r.x + RPTableConstants.CELL_INSETS.left,
									r.y + RPTableConstants.CELL_INSETS.top),
							g);
			// Only the stacked layout reserves its own line for the label; the inline layout just
			// seeds the maximum with the label height.
			if (mFooterOffset == 0) {
				llTotalsHeaderHeight = totalsTextHeight + RPTableConstants.CELL_INSETS.top
						+ RPTableConstants.CELL_INSETS.bottom;
				r.height = llTotalsHeaderHeight;
			} else {
				lMaxCellHeight = totalsTextHeight + RPTableConstants.CELL_INSETS.top
						+ RPTableConstants.CELL_INSETS.bottom;
			}
		}
		final Rectangle rect = new Rectangle();
		final Point p = new Point();
		final RPTextFormatter worker = new RPTextFormatter(mParent, "", null, 0);
		// Every column is measured here, including columns covered by an inline label, and a
		// column without a footer is measured with empty text.
		for (int i = 0; i < mColumns.size(); i++) {
			final RPTableColumn set = getColumnDescriptor(i);
			final int width = set.getWidth();
			r.setBounds(pos.x, pos.y, width, clip.height - llTotalsHeaderHeight);
			String totalText = "";
			if (set.hasFooter()) {
				final Object cellObj = mData.getColumnTotal(set.getModelIndex());
				totalText = set.formatFooter(cellObj);
			}
			rect.setBounds(r.x + RPTableConstants.CELL_INSETS.left, r.y + RPTableConstants.CELL_INSETS.top,
					r.width - RPTableConstants.CELL_INSETS.left - RPTableConstants.CELL_INSETS.right, r.height);
			p.setLocation(r.x + RPTableConstants.CELL_INSETS.left, r.y + RPTableConstants.CELL_INSETS.top);
			worker.setText(totalText);
			worker.setAlignment(set.getAlignment());
			int cellHeight = worker.calculateHeight(rect, p, g);
			cellHeight += RPTableConstants.CELL_INSETS.top + RPTableConstants.CELL_INSETS.bottom;
			if (cellHeight > lMaxCellHeight) {
				lMaxCellHeight = cellHeight;
			}
			pos.x += width;
			pos.y = clip.y + llTotalsHeaderHeight;
		}
		return (lMaxCellHeight + llTotalsHeaderHeight);
	}

	public final int getFooterOffset() {
		return mFooterOffset;
	}

	/**
	 * Returns the tallest header text plus its insets; columns with a null or empty header are
	 * ignored, so a table without headers measures 0 and draw skips the header.
	 */
	protected int getHeaderHeight(final Rectangle clip, final Graphics g) throws RPException {
		int maxCellHeight = 0;
		final Point pos = new Point(clip.x, clip.y);
		final Rectangle rect = new Rectangle();
		final Rectangle r = new Rectangle();
		final Point p = new Point();
		final RPTextFormatter worker = new RPTextFormatter(mParent, "", null, 0);
		for (int i = 0; i < mColumns.size(); i++) {
			final RPTableColumn set = getColumnDescriptor(i);
			final int width = set.getWidth();
			final String lHeader = set.getHeader();
			if (lHeader != null && !lHeader.isEmpty()) {
				final Insets lInsets = set.getHeaderInsets();
				r.setBounds(pos.x, pos.y, width, clip.height);
				worker.setText(set.getHeader());
				worker.setFont(set.getHeaderFont());
				worker.setAlignment(set.getHeaderAlignment());
				rect.setBounds(r.x + lInsets.left, r.y + lInsets.top, r.width - lInsets.left - lInsets.right, r.height);
				p.setLocation(r.x + lInsets.left, r.y + lInsets.top);
				int cellHeight = worker.calculateHeight(rect, p, g);
				cellHeight += lInsets.top + lInsets.bottom;
				if (cellHeight > maxCellHeight) {
					maxCellHeight = cellHeight;
				}
			}
			pos.x += width;
			pos.y = clip.y;
		}
		return maxCellHeight;
	}

	/**
	 * The table has as many rows as its longest column, and shorter columns leave blank cells
	 * below their end.
	 */
	protected int getMaxCells() {
		int maxCells = 0;
		for (int s = 0; s < mColumns.size(); s++) {
			final int len = mData.getColumnLength(s);
			if (len > maxCells) {
				maxCells = len;
			}
		}
		return maxCells;
	}

	/**
	 * Returns the tallest cell of the given row across all columns, or 0 when no column has text
	 * for that row.
	 */
	protected int getRowHeight(final Rectangle clip, final Graphics g, final int c) throws RPException {
		int maxCellHeight = 0;
		final Point pos = new Point(clip.x, clip.y);
		final Point point = new Point();
		final Rectangle r = new Rectangle();
		for (int i = 0; i < mColumns.size(); i++) {
			final RPTableColumn set = getColumnDescriptor(i);
			final int width = set.getWidth();
			r.setBounds(pos.x, pos.y, width, clip.height);
			point.setLocation(pos);
			final int cellHeight = getCellHeight(r, g, i, c);
			if (cellHeight > maxCellHeight) {
				maxCellHeight = cellHeight;
			}
			pos.x += width;
			pos.y = clip.y;
		}
		return maxCellHeight;
	}

	public final int getStyle() {
		return mStyle;
	}

	protected int getTableWidth() {
		return getCellsWidth(mColumns.size());
	}

	/**
	 * True as soon as one column has a footer; used by both calculateHeight and draw to decide
	 * whether the footer exists.
	 */
	protected boolean hasFooter() {
		for (final RPTableColumn set : mColumns) {
			if (set.hasFooter()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Column descriptors in left to right drawing order; indices into this list are the column
	 * positions passed to the data source.
	 */
	private ArrayList<RPTableColumn> mColumns = new ArrayList<>();
	private RPTableData mData;
	/**
	 * Footer label text; null or empty means no label and the totals line starts at the table's
	 * left edge.
	 */
	private String mFooter;
	/**
	 * Number of leading columns the footer label covers on the totals line, with 0 putting the
	 * label on its own line above the totals.
	 */
	private int mFooterOffset;
	/**
	 * Starts at 3, so no borders are drawn until the style is changed.
	 */
	private int mStyle = 3;
	// Row to resume drawing from after a page break, or -1 when not continuing.
	private int rowOnNewPage = -1;

}
