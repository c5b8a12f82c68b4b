/*
 * Builds a table editor panel. Across the top sit a read-only, wrapping title and an
 * IFTableEditorButtons bar; below them an IFTable in a scroll pane, with an IFTableHeader, fills
 * the rest. Each child is made once by its private getter on first call, so the getters work in
 * any order. The no-argument constructor runs initialize, which builds and places them all and
 * hands the table to the buttons. Public methods forward to the table or the buttons, and
 * processCommand maps four row commands to table operations. main shows the panel in a frame with
 * sample columns and ListTableModel, a list-backed model.
 */
package com.calbetra.swing.table;

import com.calbetra.swing.IFComboBox;
import com.calbetra.swing.IFPanel;
import com.calbetra.swing.event.IFTableModelEvent;
import com.calbetra.util.IFPlatformUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.LayoutManager;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class IFTableEditorPanel extends IFPanel implements TableCommands
{
    private static final Logger LOGGER = LogManager.getLogger(IFTableEditorPanel.class);
    
    /**
     * Null until getIFTable first runs, so other code reaches the table only through that getter.
     */
    private IFTable iFTable = null;
    private JScrollPane tableScroller = null;
    private JPanel topPanel = null;
    private JTextArea titleArea = null;
    private IFTableEditorButtons editorButtons = null;

    /**
     * Constructor
     */
    public IFTableEditorPanel()
    {
        // Builds, places and wires all children; the constructor taking a layout manager passes
        // only to IFPanel and skips this step.
        initialize();
    }

    /**
     * Creates a new IFTableEditorPanel with the specified layout manager and buffering strategy.
     */
    
    public IFTableEditorPanel(LayoutManager lm, boolean isDoubleBuffered) 
    {
        super(lm, isDoubleBuffered);
    }
    
    /**
     * main entrypoint - starts the part when it is run as an application
     */
    public static void main(String[] args)
    {
        try 
        {
            // Set before any component is created so that every component in the demo picks up the
            // platform look and feel.
            IFPlatformUtils.setNativeLAF();
            JFrame frame = new JFrame();
            IFTableEditorPanel aIFTableEditorPanel = new IFTableEditorPanel();
            // A few columns of each kind and a small list model, so rows can be inserted,
            // deleted, moved and edited.
            aIFTableEditorPanel.setTitle("IFTableEditorPanel");
            aIFTableEditorPanel.setRowsMovable(true);
            aIFTableEditorPanel.addColumn(new IFTextColumn("Text", 8));
            aIFTableEditorPanel.addColumn(new IFIntegerColumn("Integer", 6));
            aIFTableEditorPanel.addColumn(new IFFloatColumn("Float", 8));
            aIFTableEditorPanel.addColumn(new IFDateColumn("Date", 8));
            IFComboColumn lCombo = new IFComboColumn("Combo", 60, IFComboBox.ITEM);
            lCombo.addItem("A");
            lCombo.addItem("B");
            aIFTableEditorPanel.addColumn(lCombo);
            // Five columns to match the five added above, and three rows whose cells all start
            // null; setTableModel then asks the table to ensure a selection and refreshes the
            // buttons.
            aIFTableEditorPanel.setTableModel(new ListTableModel(5, 3));
            frame.setContentPane(aIFTableEditorPanel);
            // Reuses the 438 by 368 size that initialize gave the panel.
            frame.setSize(aIFTableEditorPanel.getSize());
            frame.addWindowListener(new WindowAdapter() 
            {
                @Override
                public void windowClosing(WindowEvent e)
                {
                    // Closing the frame ends the whole demo process.
                    System.exit(0);
                }
            });
            frame.setVisible(true);
        }
        catch (Exception e1)
        {
            LOGGER.error("Exception occurred in main() of com.calbetra.swing.IFPanel");
        }
    }

    /**
     * The table model of main: rows of values kept in a list.
     */
    private static final class ListTableModel extends IFAbstractTableModel
    {
        /**
         * One Object array per row, each of length mColumnCount; a new row starts with every cell
         * null.
         */
        private final List<Object[]> mRows = new ArrayList<>();
        private final int mColumnCount;

        ListTableModel(int columnCount, int rowCount)
        {
            mColumnCount = columnCount;
            for (int i = 0; i < rowCount; i++)
            {
                mRows.add(new Object[columnCount]);
            }
        }

        public void addRowBefore(int rowIndex)
        {
            // Inserts an empty row at rowIndex and shifts later rows down; rowIndex equal to the
            // row count appends. The event names rowIndex as both first and last row.
            mRows.add(rowIndex, new Object[mColumnCount]);
            fireRowAdded(new IFTableModelEvent(this, rowIndex, rowIndex));
        }

        public void cleanUp()
        {
        }

        public int getColumnCount()
        {
            return mColumnCount;
        }

        public int getMinimumRowCount()
        {
            return 0;
        }

        public int getRowCount()
        {
            return mRows.size();
        }

        public Object getValue(int row, int column)
        {
            return mRows.get(row)[column];
        }

        public int getWorkingRowCount()
        {
            return 0;
        }

        public boolean isSelfExtending()
        {
            return false;
        }

        public void moveRow(int oldRowIndex, int newRowIndex)
        {
            // Only the target is range-checked. Example with rows [a, b, c]: moveRow(0, 1) removes
            // a to give [b, c], then inserts it at 1 to give [b, a, c]; moveRow(2, 0) gives [c, a,
            // b]. A target of 3 is outside the range, so nothing moves and no event is fired.
            if (newRowIndex >= 0 && newRowIndex < mRows.size())
            {
                mRows.add(newRowIndex, mRows.remove(oldRowIndex));
                fireRowMoved(new IFTableModelEvent(this, oldRowIndex, newRowIndex));
            }
        }

        public void removeRow(int rowIndex)
        {
            // The int argument picks List.remove by index, so the row at rowIndex is dropped
            // before the single-row event is sent.
            mRows.remove(rowIndex);
            fireRowRemoved(new IFTableModelEvent(this, rowIndex, rowIndex));
        }

        public void setValue(int aRow, int aColumn, Object aValue)
        {
            // Writes the cell in place; no event is fired here.
            mRows.get(aRow)[aColumn] = aValue;
        }
    }

    /**
     * Provides even access to the table for the addition of IFTableColumns.
     */
    public void addColumn(IFTableColumn column) {
        // Delegates to the table's own column list.
        getIFTable().addColumn(column);
    }
    
    /**
     * This method initializes editorButtons
     * 
     * @return com.calbetra.swing.table.IFTableEditorButtons
     */
    private IFTableEditorButtons getEditorButtons()
    {
        if (editorButtons == null)
        {
            try 
            {
                editorButtons = new IFTableEditorButtons();
                editorButtons.setName("EditorButtons");
            }
            catch (Exception exc)
            {
                handleException(exc);
            }
        }
        return editorButtons;
    }

    /**
     * This method initializes IFTable
     * 
     * @return com.calbetra.swing.table.IFTable
     */
    private IFTable getIFTable()
    {
        if (iFTable == null)
        {
            try 
            {
                iFTable = new IFTable();
                iFTable.setName("IFTable");
                iFTable.setBounds(0, 0, 320, 240);
            }
            catch (Exception exc)
            {
                handleException(exc);
            }
        }
        return iFTable;
    }

    /**
     * Convenience method that delegates to getEditorButtons()
     */
    
    public boolean getRowsMovable()
    {
        return getEditorButtons().getRowsMovable();
    }
    
    /**
     * Convenience method that delegates to getEditorButtons()
     */
    
    public void setRowsMovable(boolean movable)
    {
        getEditorButtons().setRowsMovable(movable);
    }
    
    /**
     * Method getSelectedIndex.  Convenience forward to IFTable
     * @return int
     */
    public int getSelectedIndex()
    {
        return getIFTable().getSelectedIndex();
    }
    
    /**
     * Forwards to IFTable
     */

    public void setSelectedIndex(int index)
    {
        getIFTable().setSelectedIndex(index);
    }
    
    /**
     * Forwards to IFTable
     */    
    public IFTableSelectionModel getSelectionModel()
    {
        return getIFTable().getSelectionModel();
    }
    
    /**
     * Forwards to IFTable
     */

    public IFTableModel getTableModel()
    {
        return getIFTable().getModel();
    }

    /**
     * Forwards to IFTable
     */
    
    public void setTableModel(IFTableModel model)
    {
        getIFTable().setModel(model);
        // A null model is still handed to the table, but no selection is asked for.
        if (model != null)
        {
            getIFTable().ensureSelection();
        }
        // Runs last so the buttons see the new model and selection.
        getEditorButtons().updateButtonsEnabled();
    }

    /**
     * This method initializes tableScroller
     * 
     * @return javax.swing.JScrollPane
     */
    private JScrollPane getTableScroller()
    {
        if (tableScroller == null)
        {
            try 
            {
                tableScroller = new JScrollPane();
                tableScroller.setName("TableScroller");
                // The vertical bar always shows, so the viewport width stays the same as rows come
                // and go.
                tableScroller.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
                // tableScroller is already assigned, so this getter call returns it at once
                // instead of recursing.
                getTableScroller().setViewportView(getIFTable());
            }
            catch (Exception exc)
            {
                handleException(exc);
            }
        }
        return tableScroller;
    }

    /**
     * Method getTitle is a convenience method that forwards to the title text area.
     * @return String
     */
    public String getTitle()
    {
        return getTitleArea().getText();
    }

    /**
     * Sets the text of the title area.
     * 
     * @param title
     */
    public void setTitle(String title)
    {
        getTitleArea().setText(title);
    }

    /**
     * This method initializes titleArea
     * 
     * @return javax.swing.JTextArea
     */
    private JTextArea getTitleArea()
    {
        if (titleArea == null)
        {
            try 
            {
                titleArea = new JTextArea();
                titleArea.setName("TitleArea");
                // Long titles wrap at word boundaries within the width the top panel gives the
                // area.
                titleArea.setLineWrap(true);
                // Transparent, so the panel background shows behind the text.
                titleArea.setOpaque(false);
                titleArea.setWrapStyleWord(true);
                titleArea.setText("");
                // Disabled and non-editable so the area takes no input; the black disabled color
                // keeps the text from looking greyed out.
                titleArea.setDisabledTextColor(Color.black);
                titleArea.setEditable(false);
                titleArea.setEnabled(false);
            }
            catch (Exception exc)
            {
                handleException(exc);
            }
        }
        return titleArea;
    }

    /**
     * This method initializes topPanel
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getTopPanel()
    {
        if (topPanel == null)
        {
            try 
            {
                topPanel = new javax.swing.JPanel();
                topPanel.setName("TopPanel");
                topPanel.setLayout(new java.awt.GridBagLayout());
                GridBagConstraints constraintsTitleArea = new GridBagConstraints();
                constraintsTitleArea.gridx = 0;
                constraintsTitleArea.gridy = 0;
                constraintsTitleArea.fill = java.awt.GridBagConstraints.HORIZONTAL;
                constraintsTitleArea.anchor = java.awt.GridBagConstraints.WEST;
                // The title cell takes all extra width and fills it, so the buttons in column 1
                // keep their preferred size at the right edge.
                constraintsTitleArea.weightx = 1.0D;
                // Together with the buttons' insets this leaves 4 pixels below both and 8 pixels
                // between title and buttons.
                constraintsTitleArea.insets = new java.awt.Insets(0, 0, 4, 4);
                // topPanel is already assigned above, so this call returns it rather than
                // recursing.
                getTopPanel().add(getTitleArea(), constraintsTitleArea);
                GridBagConstraints constraintsEditorButtons = new GridBagConstraints();
                constraintsEditorButtons.gridx = 1;
                constraintsEditorButtons.gridy = 0;
                constraintsEditorButtons.insets = new java.awt.Insets(0, 4, 4, 0);
                getTopPanel().add(getEditorButtons(), constraintsEditorButtons);
            }
            catch (Exception exc)
            {
                handleException(exc);
            }
        }
        return topPanel;
    }

    /**
     * Method getVisibleTableRowCount.
     * @return int
     */
    public int getVisibleTableRowCount()
    {
        return getIFTable().getVisibleRowCount();
    }

    /**
     * Method setVisibleTableRowCount.
     * @param count
     */
    public void setVisibleTableRowCount(int count)
    {
        getIFTable().setVisibleRowCount(count);
    }

    /**
     * This method initializes this
     * 
     * @return void
     */
    private void initialize()
    {
        try 
        {
            setName("IFTableEditorPanel");
            setLayout(new java.awt.BorderLayout());
            setSize(438, 368);
            // Getting the scroller also creates the table; getting the top panel creates the title
            // area and the buttons.
            this.add(getTableScroller(), java.awt.BorderLayout.CENTER);
            this.add(getTopPanel(), java.awt.BorderLayout.NORTH);
        }
        catch (Exception exc)
        {
            handleException(exc);
        }
        
        // The header uses the table's column model and becomes the scroll pane's column header, so
        // it stays above the rows while they scroll vertically.
        IFTableHeader lHeader = new IFTableHeader(getIFTable().getColumnModel(), getIFTable());
        getTableScroller().setColumnHeaderView(lHeader);
        // Links the buttons to the table they act on.
        getEditorButtons().setTable(getIFTable());
    }
    
    /**
     * @see com.calbetra.swing.IFPanel#processCommand(Component, String, Object)
     */
    @Override
    public void processCommand(Component source, String command, Object param)
    {
        // command must not be null, since equals is called on it; any command not matched here
        // goes to IFPanel.
        if (command.equals("TAB_DEL_ROW"))
        {
            getIFTable().deleteSelectedRow();
        }
        else if (command.equals("TAB_ADD_ROW"))
        {
            getIFTable().addRowBeforeSelection();
        }
        else if (command.equals("TAB_MOVE_UP"))
        {
            getIFTable().moveSelectionUp();
        }
        else if (command.equals("TAB_MOVE_DOWN"))
        {
            getIFTable().moveSelectionDown();
        }
        else
            super.processCommand(source, command, param);
    }
    
    @Override
    public void setEnabled(boolean enabled)
    {
        // Enabling reaches only the table and the buttons; the title area stays disabled as
        // getTitleArea left it.
        getIFTable().setEnabled(enabled);
        getEditorButtons().setEnabled(enabled);
    }
    
    /**
     * This method sets the table's background color
     */
    
    public void setTableBackground(Color color)
    {
        // Only the table is recolored; the scroll pane and the panel keep their own colors.
        getIFTable().setBackground(color);
}
}
