/*
 * A spacer column whose cells are empty placeholders held at the column's width. It gives every
 * cell a default background when none is supplied. It treats every pair of values as equal when
 * compared, and it writes itself as an empty white-column element.
 */
package com.calbetra.swing.table;

import java.awt.Color;
import java.awt.Dimension;

import com.calbetra.fk.api.data.ModelContext;
import com.calbetra.swing.xml.XMLWriter;
import com.calbetra.desktop.ColorUtils;

public class WhiteColumnCell extends CellColumn<PlaceholderTableCell> {
    /**
     * @param modelId
     *            the model id for identifying the column
     */
    public WhiteColumnCell(final Object modelId, int width) {
        super(modelId, -1);
        // Applied after super; updateComponent() copies this width onto each cell.
        setPreferredWidth(width);
    }

    @Override
    protected PlaceholderTableCell createCell(final ModelTable table, final ModelContext context) {
        return new PlaceholderTableCell();
    }

    @Override
    protected void updateComponent(final ModelTable table, final ModelContext context, final PlaceholderTableCell component) {
        super.updateComponent(table, context, component);
        // Preferred and minimum widths are forced to the column width, while the component keeps
        // its own heights.
        component.setPreferredSize(new Dimension(getPreferredWidth(), component.getPreferredSize().height));
        component.setMinimumSize(new Dimension(getPreferredWidth(), component.getMinimumSize().height));
    }

    @Override
    protected void applyBackground(final PlaceholderTableCell comp, final Color bg) {
        // A null background falls back to the default background.
        comp.setBackground(bg != null ? bg : ColorUtils.getDefaultBackground());
    }

    @Override
    public int compare(final Object o1, final Object o2) {
        // Every pair compares equal, so sorting by this column imposes no order.
        return 0;
    }

    @Override
    public void writeXML(final XMLWriter writer) {
        // Only attributes are written, so the element has no body.
        writer.openTag("white-column");
        writeAttributes(writer);
        writer.closeEmptyTag();
    }

    @Override
    protected void clearComponent(PlaceholderTableCell comp) {
    }

    @Override
    public boolean isWhiteColumn() {
        return true;
    }
}
