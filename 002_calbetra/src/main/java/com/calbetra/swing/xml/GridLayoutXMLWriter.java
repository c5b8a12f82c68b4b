/*
 * Writes a grid layout as a grid-layout element carrying the configured rows, cols and gaps. It
 * then adds row elements of col elements in row-major order, each col holding at most one child
 * through XMLWriter.writeComponent. Cells past the last child become empty col elements, so every
 * row has the same count.
 */
package com.calbetra.swing.xml;

import java.awt.GridLayout;
import java.util.Map;

import javax.swing.JComponent;

public class GridLayoutXMLWriter implements LayoutXMLWriter {
    @Override
    public void writeXML(XMLWriter out, JComponent comp, Map<Object, Object> params)
            throws IFXMLWriteException {
        GridLayout gridLayout = (GridLayout) comp.getLayout();
        out.openTag("grid-layout");
        out.writeAttribute("rows", String.valueOf(gridLayout.getRows()));
        out.writeAttribute("cols", String.valueOf(gridLayout.getColumns()));
        out.writeAttribute("hgap", String.valueOf(gridLayout.getHgap()));
        out.writeAttribute("vgap", String.valueOf(gridLayout.getVgap()));
        out.closeStartTag();

        int num = comp.getComponentCount();
        int rows = gridLayout.getRows();
        int cols = gridLayout.getColumns();

        // A non-zero row count wins over the column count, so columns come from ceiling division:
        // 7 children in 3 rows give cols (7+2)/3 = 3, leaving two empty cells. With rows 0, 5
        // children in 2 columns give 3 rows.
        if (rows > 0) {
            cols = (num + rows - 1) / rows;
        }
        else {
            rows = (num + cols - 1) / cols;
        }

        // ... and now write the items
        for (int row = 0; row < rows; row++) {
            out.openTag("row");
            out.closeStartTag();

            for (int col = 0; col < cols; col++) {
                out.openTag("col");
                out.closeStartTag();

                int index = row * cols + col;
                if (index < num) {
                    JComponent child = (JComponent) comp.getComponent(index);
                    out.writeComponent(child);
                }

                out.closeTag("col");
            }
            out.closeTag("row");
        }
        out.closeTag("grid-layout");
    }
}
