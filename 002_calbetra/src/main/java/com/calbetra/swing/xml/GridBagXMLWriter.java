package com.calbetra.swing.xml;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import javax.swing.JComponent;

public class GridBagXMLWriter implements LayoutXMLWriter
{
	/**
	 * One grid row. Each column holds a list of cells: a null entry is an empty slot written as an
	 * empty col, and a null column writes nothing.
	 */
	private static class GridRow
	{
		public void putCell(int gridX, GridCell cell)
		{
			// are there previous cells in this column
			// for the rowspan of cells spandning multiple rows?
			List cells = getCell(gridX);
			if (cells == null) {
				// no, create new list of cells
				cells = new ArrayList();
				
				// Columns padded here stay null and produce no output. Columns padded by
				// appendCell(null) instead hold one null entry, which is an empty slot.
				while (gridX >= columnCount()) {
					// make sure we have enough columns
					columns.add(null);
				}
				
				// set cell list at appropriate column
				columns.set(gridX, cells);
			} else {
				// there are already more than one cell in this column
				// must have been cell spanning several columns
				// remove that cell. only every colspanth column should hold
				// those cells. rest should be null.
				if (cells.get(cells.size() - 1) == null) {
					// A trailing null only holds an empty slot, so it is replaced rather than
					// written as an extra empty col. Other entries are kept, so a second component
					// at the same position is written after the first.
					cells.remove(cells.size() - 1);
				}
			}
			
			// add new cell
			cells.add(cell);
		}

		public void appendCell(GridCell cell)
		{
			List cells = new ArrayList();
			cells.add(cell);
			columns.add(cells);
		}
		
		public List<GridCell> getCell(int index)
		{
			if (columnCount() <= index) { return null; }
			return columns.get(index);
		}
		
		public int columnCount()
		{
			return columns.size();
		}
		
		// list of columns each holding a list of cells (rowspan)
		// the list of cells uses null to mark cells as occupied by other cells
		List<List<GridCell>> columns = new ArrayList();
	}
	
	private static class GridCell
	{
		public int getGridX() { return gridX; }
		public JComponent getComponent() { return component; }
		public GridBagConstraints getConstraints() { return constraints; }
		
		int gridX;
		JComponent component;
		GridBagConstraints constraints;
	}
	
	/**
	 * Shared marker for slots covered by another component's col-span or row-span. writeRow
	 * compares it by identity and writes nothing for it.
	 */
	private static final GridCell spanMarker = new GridCell();
	
	private static final Insets zeroInsets = new Insets(0, 0, 0, 0);
	
	List<GridRow> rows = new ArrayList();
	
	private GridRow getRow(int gridY)
	{
		// make sure we have at least enough rows
		while (gridY >= rows.size()) {
			rows.add(null);
		}
		
		// get row
		GridRow row = rows.get(gridY);
		if (row == null) {
			// row is null; create a row
			row = new GridRow();
			rows.set(gridY, row);
		}
		
		return row;
	}
	
	private List<GridCell> getCells(GridRow row, int gridX, boolean mustExist)
	{
		// make sure we have enough columns
		while (gridX >= row.columnCount()) {
			row.appendCell(null);
		}
		
		// get list of cells
		List<GridCell> cells = row.getCell(gridX);
		
		if (mustExist) {
			// cell must be empty; occupy
			if (cells == null) {
				row.putCell(gridX, new GridCell());
			} else {
				System.err.println("ERROR: grid cell used twice: " + gridX);
			}
		}
		return cells;
	}
	
	private void occupyCells(GridCell gridCell)
	{
		// first cell
		fillCells(gridCell.constraints.gridx, gridCell.constraints.gridy, 1, gridCell);

		// fill column spanning cells
		if (gridCell.constraints.gridwidth > 1) {
			// Example: gridx 2, gridy 1, gridwidth 3, gridheight 2 puts the cell at row 1 column
			// 2, markers at row 1 columns 3 and 4, and markers at row 2 columns 2 to 4.
			fillCells(gridCell.constraints.gridx + 1, gridCell.constraints.gridy, gridCell.constraints.gridwidth - 1, spanMarker);
		}
		
		// fill row spanning cells
		for (int i = 1; i < gridCell.constraints.gridheight; i++) {
			fillCells(gridCell.constraints.gridx, gridCell.constraints.gridy + i, gridCell.constraints.gridwidth, spanMarker);
		}
	}

	private void fillCells(int gridX, int gridY, int width, GridCell cell)
	{
		GridRow row = getRow(gridY);
		
		// make sure we have enough columns
		while (gridX + width - 1 > row.columnCount()) {
			row.appendCell(null);
		}
		
		// fill in the cells
		for (int i = 0; i < width; i++) {
			row.putCell(gridX + i, cell);
		}
	}
	
	private void writeInsets(XMLWriter out, Insets insets)
	{
		// write insets in top, left, bottom, right order
		out.writeAttribute("insets", insets.top + " " + insets.left + " " + insets.bottom + " " + insets.right);
	}
	
	private void writeConstraints(XMLWriter out, GridBagConstraints gb)
	{
		out.writeAttribute("column-index", String.valueOf(gb.gridx));
		
		// Default values are omitted: spans of 1, zero weights and zero padding. column-index and
		// insets are always written.
		if (gb.gridwidth > 1) {
			out.writeAttribute("col-span", String.valueOf(gb.gridwidth));
		}
		
		if (gb.gridheight > 1) {
			out.writeAttribute("row-span", String.valueOf(gb.gridheight));
		}
		
		if (gb.weightx > 0) {
			out.writeAttribute("weight-x", String.valueOf(gb.weightx));
		}

		if (gb.weighty > 0) {
			out.writeAttribute("weight-y", String.valueOf(gb.weighty));
		}
		
		if (gb.ipadx > 0) {
			out.writeAttribute("padding-x", String.valueOf(gb.ipadx));
		}

		if (gb.ipady > 0) {
			out.writeAttribute("padding-y", String.valueOf(gb.ipady));
		}

		writeAnchor(out, gb.anchor);
		writeFill(out, gb.fill);
		
		writeInsets(out, gb.insets);
	}
	
	/**
	 * Emits one col per component or empty slot, ordered by column, then by list position. Span
	 * markers emit nothing.
	 */
	private void writeRow(XMLWriter out, GridRow row) throws IFXMLWriteException
	{
		// iterate over all columns
		for (int i = 0; i < row.columnCount(); i++) {
			// get the list of cells at this column
			List cells = getCells(row, i, false);
			if (cells != null) {
				// go trough cells list
				for (ListIterator j = cells.listIterator(); j.hasNext();) {
					// get cell
					GridCell cell = (GridCell) j.next();
					
					// if cell is null, we have an empty cell
					if (cell != null) {
						// if cell is really the cell (not a row or column spanning marker) we have a cell
						// note: '==' is as expected
						if (cell != spanMarker) {
							// Constraint attributes must be written after openTag and before
							// closeStartTag.
							out.openTag("col");
							writeConstraints(out, cell.constraints);
							out.closeStartTag();
							
							out.writeComponent(cell.component);
							
							out.closeTag("col");
						}
					} else {
						// write an empty column
						out.openTag("col");
						writeInsets(out, zeroInsets);
						out.closeStartTag();
						out.closeTag("col");
					}
				}
			}
		}
	}
	
	private void addCell(GridRow row, JComponent c, GridBagConstraints gb)
	{
		GridCell gridCell = new GridCell();
		gridCell.gridX = gb.gridx;
		gridCell.component = c;
		gridCell.constraints = gb;
		
		occupyCells(gridCell);
	}
	
	private void addComponent(JComponent c, GridBagConstraints gb)
	{
		addCell(getRow(gb.gridy), c, gb);
	}
	
	@Override
	public void writeXML(XMLWriter out, JComponent panel, Map<Object, Object> properties) throws IFXMLWriteException
	{
		// Throws ClassCastException unless the panel uses GridBagLayout and every child is a
		// JComponent.
		GridBagLayout gbag = (GridBagLayout) panel.getLayout();
		
		out.openTag("gridbag-layout");
		out.closeStartTag();
		
		for (int i = 0; i < panel.getComponentCount(); i++) {
			// get component
			JComponent c = (JComponent) panel.getComponent(i);
			
			// get constraints
			GridBagConstraints gb = gbag.getConstraints(c);
			// Negative positions, such as GridBagConstraints.RELATIVE, are reported and the
			// component is left out of the output.
			if (gb.gridx < 0) {
				System.err.println("ERROR: GridBagXMLWriter - writeXML: gridx from " + gb + 
						(panel.getParent() != null ? " in class " + panel.getParent().getClass().getName() : "") +
						" is < 0: " + gb.gridx);
			} else if (gb.gridy < 0) {
				System.err.println("ERROR: GridBagXMLWriter - writeXML: gridy from " + gb + 
						(panel.getParent() != null ? " in class " + panel.getParent().getClass().getName() : "") +
						" is < 0: " + gb.gridy);
			} else {
				addComponent(c, gb);
			}
		}
		
		// getRow creates any missing row, so every index up to the highest gridy used is written.
		// Rows without components come out as an empty row element.
		for (int i = 0; i < rows.size(); i++)
		{
			GridRow row = getRow(i);
			
			if (row != null) {
				out.openTag("row");
				out.closeStartTag();
				
				writeRow(out, row);
				
				out.closeTag("row");
			}
		}
		
		out.closeTag("gridbag-layout");
	}

	private static final void writeAnchor(XMLWriter out, int anchor)
	{
		String text = "";
		// Anchors other than these nine absolute values, such as the relative or baseline ones,
		// write no anchor attribute.
		switch (anchor) {
		case GridBagConstraints.CENTER:
			text = "center";
			break;
		case GridBagConstraints.NORTH:
			text = "north";
			break;
		case GridBagConstraints.NORTHEAST:
			text = "northeast";
			break;
		case GridBagConstraints.EAST:
			text = "east";
			break;
		case GridBagConstraints.SOUTHEAST:
			text = "southeast";
			break;
		case GridBagConstraints.SOUTH:
			text = "south";
			break;
		case GridBagConstraints.SOUTHWEST:
			text = "southwest";
			break;
		case GridBagConstraints.WEST:
			text = "west";
			break;
		case GridBagConstraints.NORTHWEST:
			text = "northwest";
			break;
		}
		
		if (!text.equals("")) {
			out.writeAttribute("anchor", text);
		}
	}

	private static final void writeFill(XMLWriter out, int fill)
	{
		String text = "";
		// Fill values not listed here write no fill attribute.
		switch (fill) {
		case GridBagConstraints.NONE:
			text = "none";
			break;
		case GridBagConstraints.BOTH:
			text = "both";
			break;
		case GridBagConstraints.HORIZONTAL:
			text = "horizontal";
			break;
		case GridBagConstraints.VERTICAL:
			text = "vertical";
			break;
		}

		if (!text.equals("")) {
			out.writeAttribute("fill", text);
		}
	}
}
