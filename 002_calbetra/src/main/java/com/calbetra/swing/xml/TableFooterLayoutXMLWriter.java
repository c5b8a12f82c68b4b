/*
 * Writes a table-footer layout as a tablefooter-layout element of row and col elements. writeXML
 * first places each child in the rows grid at the row and column of its CellConstraints, via
 * addComponent, addCell, occupyCells and fillCells. It then writes every row from index 0. The
 * grid lives in fields, and XMLWriter.getLayoutWriter creates a new instance per call, so it
 * starts empty.
 */
package com.calbetra.swing.xml;

import com.calbetra.swing.table.TableFooterLayout;
import com.calbetra.swing.table.TableFooterLayout.CellConstraints;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;

public class TableFooterLayoutXMLWriter implements LayoutXMLWriter {
    /**
     * Sentinel compared by identity in writeRow; the extra columns a spanned cell covers hold it,
     * so they produce no col element.
     */
    private static final Cell spanMarker = new Cell();
    List<List<Cell>> rows = new ArrayList<List<Cell>>();

    /**
     * Pads rows with nulls up to rowIndex and replaces a null slot with a new empty list, so the
     * result is never null; getRow(2) on an empty grid leaves [null, null, []].
     */
    private List<Cell> getRow(int rowIndex) {
        while (rowIndex >= rows.size()) {
            rows.add(null);
        }
        List<Cell> row = rows.get(rowIndex);
        if (row == null) {
            row = new ArrayList<Cell>();
            rows.set(rowIndex, row);
        }
        return row;
    }

    /**
     * Pads the row with nulls up to colNum and returns that slot, which may be null. Only with
     * make true is a missing cell created, and an occupied slot then reported to standard error.
     */
    private Cell getCell(List<Cell> row, int colNum, boolean make) {
        while (colNum >= row.size()) {
            row.add(null);
        }
        Cell c = row.get(colNum);
        if (make) {
            if (c == null) {
                c = new Cell();
                row.set(colNum, c);
            }
            else {
                System.err.println("ERROR: cell used twice: " + colNum);
            }
        }
        return c;
    }

    /**
     * Puts the cell at its own column and, for a colSpan n above 1, the span marker in the n-1
     * columns to its right: column 1 with span 3 yields [null, cell, marker, marker].
     */
    private void occupyCells(Cell c) {
        // Occupy a cell
        fillCells(c.constraints.m_colIndex, c.constraints.m_rowIndex, 1, c);
        // Add SPANNER markers for column-spanned cells
        if (c.constraints.m_colSpan > 1) {
            fillCells(c.constraints.m_colIndex + 1, c.constraints.m_rowIndex,
                    c.constraints.m_colSpan - 1, spanMarker);
        }
    }

    /**
     * Pads with nulls and then sets nCells slots from colIndex on; a cell already at that place is
     * overwritten without a check.
     */
    private void fillCells(int colIndex, int rowIndex, int nCells, Cell c) {
        List<Cell> row = getRow(rowIndex);
        while (colIndex + nCells > row.size()) {
            row.add(null);
        }
        for (int i = 0; i < nCells; i++) {
            row.set(colIndex + i, c);
        }
    }

    private static class Cell {
        JComponent component;
        CellConstraints constraints;
    }

    private void writeCellAttributes(XMLWriter out, CellConstraints cc) {
        out.writeAttribute("column-index", String.valueOf(cc.m_colIndex));
        if (cc.m_colSpan > 1) {
            out.writeAttribute("col-span", String.valueOf(cc.m_colSpan));
        }
    }

    /**
     * Writes one col element per slot in column order. A free slot still gives an empty col, so
     * positions stay visible. The row [null, cell, marker, marker] gives an empty col, then one
     * col with column-index 1 and col-span 3.
     */
    private void writeRow(XMLWriter out, List<Cell> r) throws IFXMLWriteException {
        for (int i = 0; i < r.size(); i++) {
            Cell cell = getCell(r, i, false);
            if (cell != null) {
                if (cell != spanMarker) {
                    out.openTag("col");
                    writeCellAttributes(out, cell.constraints);
                    out.closeStartTag();
                    out.writeComponent(cell.component);
                    out.closeTag("col");
                }
            }
            else {
                out.openTag("col");
                out.closeEmptyTag();
            }
        }
    }

    private void addCell(List<Cell> r, JComponent comp, CellConstraints cc) {
        Cell c = new Cell();
        c.component = comp;
        c.constraints = cc;

        occupyCells(c);
    }

    private void addComponent(JComponent comp, CellConstraints cc) {
        List<Cell> row = getRow(cc.m_rowIndex);
        addCell(row, comp, cc);
    }

    @Override
    public void writeXML(XMLWriter out, JComponent comp, Map<Object, Object> params)
            throws IFXMLWriteException {
        TableFooterLayout tfl = (TableFooterLayout) comp.getLayout();

        out.openTag("tablefooter-layout");
        out.closeStartTag();

        // Add components
        for (int i = 0; i < comp.getComponentCount(); i++) {
            JComponent child = (JComponent) comp.getComponent(i);
            CellConstraints cc = tfl.getConstraints(child);
            // A negative index cannot be placed in the grid, so such a child is reported to
            // standard error and left out of the output.
            if (cc.m_colIndex < 0) {
                System.err
                        .println("ERROR: TableFooterXMLWriter - writeXML: m_colIndex from " + cc
                                + " in class " + comp.getParent().getClass().getName()
                                + " is < 0");
            }
            else if (cc.m_rowIndex < 0) {
                System.err
                        .println("ERROR: TableFooterXMLWriter - writeXML: m_rowIndex from " + cc
                                + " in class " + comp.getParent().getClass().getName()
                                + " is < 0");
            }
            else {
                addComponent(child, cc);
            }
        }

        // Write out all rows
        for (int i = 0; i < rows.size(); i++) {
            List<Cell> r = getRow(i);
            if (r != null) {
                out.openTag("row");
                out.closeStartTag();
                writeRow(out, r);
                out.closeTag("row");
            }
        }

        out.closeTag("tablefooter-layout");
    }

}
