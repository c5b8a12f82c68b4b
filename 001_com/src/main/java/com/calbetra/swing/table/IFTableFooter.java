/*
 * Shows a row of components aligned under the columns of an IFTableColumnModel: first a title
 * label, then one column's renderer per addField call. The footer listens to the model; added or
 * removed columns trigger a full resize and repaint, and margin changes re-arrange the children;
 * other events are ignored. arrangeColumns gives child i the width of column i. setValue passes a
 * value to the cell at a column's index. Colors and font are copied from the table header entries
 * of the current look and feel, also after updateUI.
 */
package com.calbetra.swing.table;

import com.calbetra.swing.event.IFTableColumnModelEvent;
import com.calbetra.swing.event.IFTableColumnModelListener;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;

public final class IFTableFooter extends JPanel
        implements  IFTableColumnModelListener
{
    /**
     * Supplies column widths and the margin; setColumnModel registers this footer as its listener.
     * Transient, so it is skipped when the footer is serialized.
     */
    protected  transient IFTableColumnModel   mColumnModel;
    
    /**
     * Count of leading columns the title stands for; starts at 0, and setValue ignores columns
     * below it.
     */
    protected int mStartColumn;
    protected JLabel mTitleComponent = new JLabel();

    public IFTableFooter (IFTableColumnModel columnModel)
    {
        // A left-aligned flow layout without gaps places the children at their preferred sizes.
        // arrangeColumns adjusts their minimum and preferred sizes.
        super(new FlowLayout(FlowLayout.LEFT, 0, 0));

        // The title label borrows the table header's cell border so it looks like a header cell.
        mTitleComponent.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
        add(mTitleComponent);

        // Comes after the label is added because setColumnModel sizes the label and arranges the
        // children.
        setColumnModel(columnModel);
        updateTheUI();
    }

    public void addField (int columnIndex)
    {
        // With no model nothing is added. The renderer is appended after the existing children and
        // must be a JComponent, because arrangeColumns and setValue cast children.
        if (mColumnModel == null)
            return;
        Component lRenderer = (JComponent) 
            mColumnModel
            .getColumn(columnIndex)
            .getCellRenderer();
        add(lRenderer);
    }

    protected void arrangeColumns ()
    {
        if (getColumnModel() != null) 
        {
            IFTableColumn lColumn = null;
            // Every child, including the title label at index 0, is given the width of the column
            // at the same index; children beyond the last column keep their size.
            for (int i = 0; i < getComponentCount() && i < getColumnModel().getColumnCount(); i++)
            {
                lColumn = getColumnModel().getColumn(i);
                
                JComponent lRenderer = (JComponent) getComponent(i);
                lRenderer.setMinimumSize
                    (new Dimension
                        (lColumn.getWidth(), lRenderer.getMinimumSize().height));
                lRenderer.setPreferredSize
                    (new Dimension
                        (lColumn.getWidth(), lRenderer.getPreferredSize().height));
                lRenderer.invalidate();
            }
        }
        // Runs even with no model, so the panel is still revalidated and repainted.
        invalidate();
        validate();
        repaint();
    }
    
    public void columnAdded(IFTableColumnModelEvent ev)
    {
        resizeAndRepaint();
    }
    
    public void columnMarginChanged(ChangeEvent ev)
    {
        arrangeColumns();
    }
    
    public void columnMoved()
    {}

    public void columnRemoved(IFTableColumnModelEvent ev)
    {
        resizeAndRepaint();
    }

    public void columnSelectionChanged()
    {}
    
    public void columnTitleChanged(IFTableColumnModelEvent ev)
    {}

    public void columnWidthChanged(IFTableColumnModelEvent ev)
    {}

    public IFTableColumnModel getColumnModel()
    {
        return mColumnModel;
    }

    private void setColumnModel (IFTableColumnModel newModel)
    {
        if (newModel == null)
        {
            // A null model is refused, so mColumnModel is non-null once the constructor returns.
            throw new IllegalArgumentException
                ("Cannot set a null ColumnModel");
        }
        if (newModel != mColumnModel)
        {
            // Stops listening to the old model so that only the current one drives this footer.
            if (mColumnModel != null)
                mColumnModel.removeColumnModelListener(this);
            mColumnModel = newModel;
            mTitleComponent.setSize(getTitleWidth(), getPreferredSize().height);
            newModel.addColumnModelListener(this);
            resizeAndRepaint();
        }
    }

    public int getTitleWidth ()
    {
        int lWidth = 0;
        if (getColumnModel() == null)
            return 0;
        IFTableColumn aColumn = null;
        int columnMargin = getColumnModel().getColumnMargin();
        // Adds width plus margin for each column before mStartColumn. Example: mStartColumn 2,
        // widths 50 and 80, margin 1: 51 + 81 = 132.
        for (int i = 0; i < mStartColumn; i++)
        {
            aColumn = getColumnModel().getColumn(i);
            lWidth += aColumn.getWidth() + columnMargin;
        }
        return lWidth;
    }
    
    /**
     * Always opaque, so Swing paints the whole background in the header color set by updateTheUI.
     */
    public boolean isOpaque ()
    { return true; }

    public void resizeAndRepaint()
    {
        arrangeColumns();
        revalidate();
        repaint();
    }

    public void setStartColumn (int column)
    {
        mStartColumn = column;
        mTitleComponent.setSize(getTitleWidth(), getPreferredSize().height);
    }

    public void setTitle (String title)
    { mTitleComponent.setText(title); }

    public void setValue (int column, Object value)
    {
        // Child index equals column index, with the title label at index 0; the child at that
        // index must be an IFTableCell.
        if (column < mStartColumn) return;
        ((IFTableCell) getComponent(column)).setCellValue(value);
    }

    /**
     * Overridden so that a look-and-feel change also re-applies the table header colors and font.
     */
    public void updateUI()
    { updateTheUI(); }

    private void updateTheUI()
    {
        super.updateUI();
    	LookAndFeel.installColorsAndFont
    	    (this, "TableHeader.background", "TableHeader.foreground",
    	     "TableHeader.font");
    }
}
