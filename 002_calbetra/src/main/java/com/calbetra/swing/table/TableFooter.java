/*
 * Panel below a table whose children are placed by TableFooterLayout in step with a ColumnModel.
 * Setting a footer model registers the panel as that model's listener. Column additions, removals,
 * resizes and changes recompute the layout bounds from the model and revalidate, while moves and
 * selection changes are ignored. The column count is handed to the layout as its row count. Insets
 * combine the look and feel's table scroll-pane border with ModelTable.BORDER_INSETS, and the
 * panel can write itself as XML and pass a context provider on to its children.
 */
package com.calbetra.swing.table;

import com.calbetra.desktop.SwingUtils;
import com.calbetra.fk.api.context.ContextProvider;
import com.calbetra.presentation.table.ColumnModelEvent;
import com.calbetra.presentation.table.ColumnModelListener;
import com.calbetra.swing.NavigationPanelHost;
import com.calbetra.swing.xml.IFXMLWriteException;
import com.calbetra.swing.xml.LayoutXMLWriter;
import com.calbetra.swing.xml.XMLWriter;
import com.calbetra.swing.xml.XmlSerializable;

import java.awt.Insets;
import java.beans.Beans;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 * Footer panel whose layout follows the columns of a column model.
 */
public class TableFooter extends JPanel implements ColumnModelListener, XmlSerializable, NavigationPanelHost
{
    private static final long serialVersionUID = 2358887129755575759L;
    private ColumnModel footerModel;
    /**
     * Starts at 1 to match the layout the constructor installs.
     */
    private int columnCount = 1;

    public TableFooter()
    {
        // At design time no TableFooterLayout is installed, so updateLayout skips computeBounds
        // and setColumnCount leaves the layout unchanged.
        if (!Beans.isDesignTime())
            setLayout(new TableFooterLayout(1));
    }

    public Insets getInsets()
    {
        // The border is looked up on every call, so the insets follow the current look and feel;
        // without such a border the panel's own insets are used.
        Border b = UIManager.getBorder("Table.scrollPaneBorder");
        Insets tableBorderInsets = null;
        if (b != null)
        {
            tableBorderInsets = b.getBorderInsets(this);
        }
        else
        {
            tableBorderInsets = super.getInsets();
        }

        // ModelTable.BORDER_INSETS is added on every side, matching the table's own inset.
        return new Insets(tableBorderInsets.top + ModelTable.BORDER_INSETS.top, tableBorderInsets.left + ModelTable.BORDER_INSETS.left,
                tableBorderInsets.bottom + ModelTable.BORDER_INSETS.bottom, tableBorderInsets.right + ModelTable.BORDER_INSETS.right);
    }

    public void setFooterModel(ColumnModel footerModel)
    {
        // Passing the current model again does nothing, so the listener is never registered twice.
        // Switching models first unregisters from the old one, and null detaches without
        // recomputing the layout.
        if (this.footerModel != footerModel)
        {
            if (this.footerModel != null)
                this.footerModel.removeColumnModelListener(this);
            this.footerModel = footerModel;
            if (this.footerModel != null)
            {
                this.footerModel.addColumnModelListener(this);
                updateLayout();
            }
        }
    }

    private void updateLayout()
    {
        // Bounds are recomputed only when a TableFooterLayout is installed, but revalidate runs in
        // every case.
        if (getLayout() instanceof TableFooterLayout)
            ((TableFooterLayout) getLayout()).computeBounds(footerModel);
        revalidate();
    }

    @Override
    public void updateUI()
    {
        super.updateUI();
    }

    public void columnAdded(ColumnModelEvent ev)
    {
        updateLayout();
    }

    public void columnRemoved(ColumnModelEvent ev)
    {
        updateLayout();
    }

    public void columnResized(ColumnModelEvent ev)
    {
        updateLayout();
    }

    public void columnMoved(ColumnModelEvent ev)
    {
        // no effect
    }

    public void columnSelectionChanged(ColumnModelEvent ev)
    {
        // no effect
    }

    public void columnChanged(ColumnModelEvent ev)
    {
        updateLayout();
    }

    public int getColumnCount()
    {
        return columnCount;
    }

    public void setColumnCount(int columnCount)
    {
        this.columnCount = columnCount;
        // The footer layout keeps its column bounds and cell constraints; only its rows change.
        if (getLayout() instanceof TableFooterLayout)
            ((TableFooterLayout) getLayout()).setRowCount(columnCount);
        else if (!Beans.isDesignTime())
            setLayout(new TableFooterLayout(columnCount));
        revalidate();
    }

    public void writeXML(XMLWriter writer) throws IFXMLWriteException
    {
        // closeStartTag leaves the element open, so the border and the layout are written inside
        // it before closeTag.
        writer.openTag("table-footer");
        writer.closeStartTag();

        writer.writeBorder(this.getBorder());
        LayoutXMLWriter layoutWriter = writer.getLayoutWriter(getLayout());
        // When no layout writer exists, an error line naming the parent's class goes to standard
        // error and the element is closed with no layout inside.
        if (layoutWriter == null)
            System.err.println("ERROR: IFXMLWritableLayout from JPanel " + getParent().getClass().getName() + " is null");
        else
            layoutWriter.writeXML(writer, this, null);

        writer.closeTag("table-footer");
    }

    public void setContextProvider(ContextProvider provider)
    {
        SwingUtils.propagateContext(this, provider);
    }

    public void remap(Map<String, String> mapping)
    {
        // Nothing to remap
    }
}
