package com.calbetra.swing.table;

import com.calbetra.swing.IFPanel;
import com.calbetra.swing.event.IFTableColumnModelEvent;
import com.calbetra.swing.event.IFTableColumnModelListener;
import com.calbetra.swing.event.InputValueEvent;
import com.calbetra.swing.event.InputValueListener;
import com.calbetra.swing.event.TableButtonEvent;
import com.calbetra.swing.event.TableButtonListener;
import com.calbetra.util.IFPlatformUtils;
import com.calbetra.util.MandatoryColorManager;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.SystemColor;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;

/**
 * One row of an IFTable: a panel with one cell component per column, where the component index is
 * the column index. It follows column model changes, writes cell input to the table model, and
 * selects itself in the selection model when it is pressed or a cell gains focus.
 */
public final class IFDefaultTableRow
    extends IFPanel
    implements 	IFTableColumnModelListener, IFTableRow, FocusListener,
    InputValueListener, TableButtonListener {

    /**
     * Cell background for selected rows in frame mode (selectionMode 1). Unselected rows use
     * white.
     */
    private static final Color SELECTION_COLOR = new Color(229, 255, 255);

    protected IFTable  		ifTable;
    protected int      		selectionMode = 2; /* row selection mode */
    protected boolean  		isSelected;
    /**
     * Set by focusLost. writeValueToModel uses it to move focus on once the model has appended a
     * row.
     */
    protected JComponent 	componentLosingFocus;
    /**
     * Transient, so it is null after deserialization, and then every input is accepted.
     */
    protected transient IFTableRowValidator	validator;


    /**
     * Builds a detached row with no layout manager and no cells. getColumnCount then falls back to
     * the component count.
     */
    public IFDefaultTableRow() {
        this( (IFTable) null );
    }


    public IFDefaultTableRow( IFTable table ) {
        super( null ); /* null == no layout */

        // Enabled so that processMouseEvent receives presses even when no mouse listener is
        // registered.
        enableEvents( AWTEvent.MOUSE_EVENT_MASK );
        setOpaque(false);

        if( table != null )
            setBackground( table.getBackground() );

        setTable(table);
    }


    /**
     * implemented from <code>TableButtonListener</code>
     *
     * @param	ev	the button event
     */
    public void actionPerformed( TableButtonEvent ev ) {
        // lCol is -1 when the source is not a direct child of this row.
        int            	lCol     			= getCellIndex( (Component) ev.getSource() );
        int            	lRow       			= getRowIndex();
        IFTableColumnModel  columnModel    	= getColumnModel();
        IFTableColumn  	lColumn				= columnModel == null ? null : columnModel.getColumn( lCol );
        TableButtonListener lListener			;

        // Only button columns with a listener get the event. It is re-issued with the column and
        // row index, so one listener on the column serves every row.
        if (lColumn instanceof IFButtonColumn) {
            IFButtonColumn ifButtonColumn = (IFButtonColumn)lColumn;
            if( (lListener = ifButtonColumn.getButtonListener()) != null )
                lListener.actionPerformed( new TableButtonEvent(ev.getSource(), lCol, lRow) );
        }
    }


    /**
     * utility function; add cell to row at given index
     *
     * @param	cell	the cell to add
     * @param	index	the position at which cell is to be added
     */
    protected void addCell( IFTableCell cell, int index ) {

        // index equal to the count appends the cell. Larger indexes are ignored, and the cell gets
        // no listeners.
        if( index <= getComponentCount() ) {

            // The cast needs the IFDefaultTableRowLayout installed by setTable. Switching to TOP
            // affects the whole row and is not reset here.
            if( cell.extendsVertically() )
                ((IFDefaultTableRowLayout) getLayout()).setVerticalAlignment(IFDefaultTableRowLayout.TOP);

            add( ((JComponent) cell), index);
            // removeCell and disconnect remove exactly these listeners, so keep the three lists in
            // step.
            cell.addFocusListener(this);
            cell.addInputValueListener(this);

            if (cell instanceof IFButtonPanelCell) {
                IFButtonPanelCell buttonCell = (IFButtonPanelCell)cell;
                buttonCell.addTableButtonListener(this);
            }
        }
    }


    /**
     * returns the overall validity of the row
     *
     * @return	true	if all cells in the row are valid; otherwise false
     */
    public boolean cellsValid() {

        // This loops over the table's column count and assumes a cell exists for each column. A
        // row with no columns is valid.
        for(int i=0; i<getColumnCount(); i++)
            if(! getCell(i).inputValid())
                return false;

        return true;
    }


    /**
     * implemented from <code>IFTableColumnModelListener</code>
     *
     * @param	ev	the column model event
     */
    public void columnAdded(IFTableColumnModelEvent ev) {
        // Inserts a new renderer at the column's index, which keeps cell index equal to column
        // index.
        addCell( getTable().getColumnModel().getColumn( ev.getColumnIndex() ).getCellRenderer(), ev.getColumnIndex() );
    }


    public void columnMarginChanged(ChangeEvent e) {
        // Only marks the layout invalid. The cells move on the next validate.
        invalidate();
    }


    public void columnRemoved(IFTableColumnModelEvent ev) {
        removeCell( ev.getColumnIndex() );
    }


    public void columnTitleChanged(IFTableColumnModelEvent e) { }


    public void columnWidthChanged(IFTableColumnModelEvent e) {
        invalidate();
    }


    /**
     * returns true if the row or one of the row's cells has the focus; otherwise false
     *
     * @return	true if one of the cells has the focus
     */
    public boolean hasCellWithFocus() {

        // Only direct children are checked. Focus on a component nested inside a cell does not
        // count.
        if(hasFocus())
            return true;

        for(int i=0; i<getComponentCount(); i++)
            if( ((JComponent) getComponent(i)).hasFocus() )
                return true;

        return false;
    }


    /**
     * The cells stay in the row, and the row stays registered with the column model.
     */
    public void disconnect() {
        for(int i = 0; i < getComponentCount(); i++) {

            IFTableCell lCell = (IFTableCell) getComponent(i);
            lCell.removeFocusListener(this);
            lCell.removeInputValueListener(this);

            if(lCell instanceof IFButtonPanelCell) {
                IFButtonPanelCell buttonCell = (IFButtonPanelCell)lCell;
                buttonCell.removeTableButtonListener(this);
            }

            lCell.disconnect();
        }
    }


    /**
     * implemented from <code>FocusListener</code>
     *
     * @param	ev	the focus event
     */
    public void focusGained(FocusEvent ev) {

        if(ifTable == null)
            return;

        if(ifTable.getSelectionModel() == null)
            return;

        // Skipped when already selected, so moving focus between cells of a selected row does not
        // call select again.
        if( ! isSelected && hasCellWithFocus() ) {
            ifTable.getSelectionModel().select( this, false /* clear selection */, false /* force selection */);
        }
    }


    /**
     * implemented from <code>FocusListener</code>
     *
     * @param	ev	the focus event
     */
    public void focusLost( FocusEvent ev ) {

        // Toggles: a loss from a new source records it, and a second consecutive loss from the
        // same source clears it to null.
        if( componentLosingFocus == (JComponent) ev.getSource() )
            componentLosingFocus = null;
        else
            componentLosingFocus = (JComponent) ev.getSource();
    }


    /**
     * retrieve the cell at column index index
     *
     * @param	index		the cell's column index
     *
     * @return the cell
     */
    public IFTableCell getCell(int index) {
        // Throws ArrayIndexOutOfBoundsException for an index outside the components.
        return (IFTableCell) getComponent(index);
    }


    /**
     * retrieve the index of component; returns -1 in case it is not contained in the row
     *
     * @param	component	the cell to be located
     *
     * @return the index of the cell
     */
    protected int getCellIndex(Component component) {

        // Compares by identity, among direct children only.
        for(int i=0; i<getComponentCount(); i++)
            if( getComponent(i) == component)
                return i;

        return -1;
    }


    /**
     * implemented from <code>IFTableRow</code>
     *
     * @return the number of columns in the table containing this row
     */
    public int getColumnCount() {

        // With a table this is the table's count, which can differ from the number of cells
        // actually present.
        if(getTable() != null)
            return getTable().getColumnCount();
        else
            return getComponentCount();
    }


    /**
     * retrieve the column model associated with the table containing this row
     *
     * @return	the column model
     */
    public IFTableColumnModel getColumnModel() {

        if(getTable() != null)
            return getTable().getColumnModel();
        else
            return null;
    }


    /**
     * retrieve the index of component
     *
     * @param	component	the component to be located
     *
     * @return the index of the component
     */
    protected int getComponentIndex(Component component) {
        return getCellIndex(component);
    }


    /**
     * implemented from <code>IFTableRow</code>
     *
     * @return the row index in the table containing this row
     */
    public int getRowIndex() {
        // -1 while the row has no table.
        if(ifTable == null)
            return -1;
        else
            return ifTable.getRowIndex(this);
    }


    /**
     * implemented from <code>IFTableRow</code>
     *
     * @return the containing table
     */
    public IFTable getTable() {
        return ifTable;
    }


    /**
     * connect this row to table removing eventual listeners to the
     * outgoing table; jobs:
     * construct a new layoutmanager for the new table; associate this with the
     * new table and recreate the cells of the current row
     *
     * @param	table	the table to connect to
     */
    private void setTable(IFTable table) {

        // The old table is detached only when it has a column model.
        if(ifTable != null) {
            IFTableColumnModel lColumnModel;
            if((lColumnModel = ifTable.getColumnModel()) != null) {
                lColumnModel.removeColumnModelListener(this);
                removeAll();
            }
        }

        // A null table returns before ifTable is assigned.
        if(table == null)
            return;

        ifTable = table;

        IFTableColumnModel lColumnModel;

        if((lColumnModel = ifTable.getColumnModel()) != null) {
            // The layout must be installed before addCell, which casts getLayout() when a cell
            // extends vertically.
            setLayout(new IFDefaultTableRowLayout(lColumnModel));
            // Later column additions, removals and width changes reach this row through this
            // listener.
            lColumnModel.addColumnModelListener(this);

            for(int i = 0; i < lColumnModel.getColumnCount(); i++) {
                final IFTableColumn lColumn = lColumnModel.getColumn(i);
                // getCellRenderer is called once per row. IFFloatColumn returns a fresh cell each
                // time, so rows do not share components.
                IFTableCell newCell = lColumn.getCellRenderer();
                addCell(newCell, i);
                /* couple the mandatory coloring of the first text field with the second and third cell */
                if (i == 1) {
                    IFTableCell cell;
                    if ((cell = getCell(i-1)) instanceof JTextField) {
                        JTextField firstTextField = (JTextField)cell;
                        if ((cell = getCell(i)) instanceof JTextField) {
                            final JTextField secondTextField = (JTextField)cell;
                            MandatoryColorManager manager = new MandatoryColorManager(firstTextField, secondTextField);
                        }
                    }
                } else if (i == 2) {
                    IFTableCell cell;
                    if ((cell = getCell(i-2)) instanceof JTextField) {
                        JTextField firstTextField = (JTextField)cell;
                        if ((cell = getCell(i)) instanceof Component) {
                            Component thirdTextField = (Component)cell;
                            MandatoryColorManager manager = new MandatoryColorManager(firstTextField, thirdTextField);
                        }
                    }
                }
            }
        }
    }


    /**
     * implemented from <code>InputValueListener</code>
     *
     * @param	ev	the input value event
     */
    public void inputValueChanged(InputValueEvent ev) {
        // The source must be a cell of this row, since writeValueToModel casts it to IFTableCell.
        writeValueToModel( (JComponent) ev.getSource() );
    }


    /**
     * implemented from <code>IFTableRow</code>
     *
     * @return true if the row is currently selected; otherwise false
     */
    public boolean isSelected() {
        return isSelected;
    }


    /**
     * overrides <code>JComponent.paint</code> to present selected rows
     * differently.
     *
     * @param	g	the graphics context
     */
    public void paint(Graphics g) {
        // Mode 2 recolors before painting, so this pass already uses the new colors. Mode 1
        // recolors cells afterwards, and setBackground schedules their repaint. Mode 0 does
        // neither.
        if (selectionMode == 2) {
            paintSelectionBackground();
        }
        super.paint(g);
        if (selectionMode == 1) {
            paintSelectionFrame();
        }
    }

    /**
     * Only JLabel children take the selection foreground. Other cells keep their own foreground.
     */
    private void paintSelectionBackground() {
        Color lSelectionColor;

        if( isSelected ) {
            setBackground(SystemColor.textHighlight);
            lSelectionColor = SystemColor.textHighlightText;
        } else {
            setBackground(Color.white);
            lSelectionColor = SystemColor.textText;
        }
        Component lComponent;
        for(int i = 0; i < getComponentCount(); i++ ) {
            if(((lComponent = getComponent(i)) instanceof JLabel)) {
                lComponent.setForeground(lSelectionColor);
            }
        }
    }

    /**
     * Cells whose background is the Color.YELLOW instance keep it. On macOS, combo cells take the
     * color through updateSuperBackground.
     */
    public void paintSelectionFrame() {
        Color colorToSet = Color.WHITE;
        if (isSelected) {
            colorToSet = SELECTION_COLOR;
        }
        int colCount = getColumnCount();
        for(int i = 0; i < colCount; i++) {
            Component cell = (Component)getCell(i);
            Color color = cell.getBackground();
            if (color != Color.YELLOW) {
                if (!IFPlatformUtils.isMacOS()) {
                    cell.setBackground(colorToSet);
                } else {
                    if (cell instanceof IFComboBoxCell) {
                        IFComboBoxCell combo = (IFComboBoxCell)cell;
                        combo.updateSuperBackground(colorToSet);
                    } else {
                        cell.setBackground(colorToSet);
                    }
                }
            }
        }
    }


    /**
     * overrides <code>Component.processMouseEvent</code>
     *
     * @param	ev	the mouse event to handle
     */
    public void processMouseEvent(MouseEvent ev) {
        // super runs first, so registered mouse listeners see the press before the selection
        // changes.
        super.processMouseEvent(ev);

        if( (ev.getID() == MouseEvent.MOUSE_PRESSED)
                && (ifTable != null)
                && (ifTable.getSelectionModel() != null) )
            ifTable.getSelectionModel().select(this, false /* clear selection */, false /* force selection */);
    }


    /**
     * removes renderer at index
     *
     * @param	index	the index of the cell renderer to be removed
     */
    public void removeCell( int index ) {

        // Indexes past the end are ignored. Unlike disconnect, this does not call the cell's own
        // disconnect.
        if( index < getComponentCount() ) {

            IFTableCell lRemovedCell = (IFTableCell) getComponent(index);
            lRemovedCell.removeFocusListener(this);
            lRemovedCell.removeInputValueListener(this);

            if (lRemovedCell instanceof IFButtonPanelCell) {
                IFButtonPanelCell buttonCell = (IFButtonPanelCell) lRemovedCell;
                buttonCell.removeTableButtonListener(this);
            }

            remove(index);

        }
    }


    /**
     * implemented from <code>IFTableRow</code>
     */
    public void resetMandatory() {

        // Restores each cell's mandatory flag from its column after setMandatory has overridden
        // it.
        IFTableColumnModel lColumnModel;
        if((lColumnModel = getColumnModel()) != null) {

            for(int i = 0; i < lColumnModel.getColumnCount(); i++) {
                getCell(i).setMandatory(lColumnModel.getColumn(i).isMandatory());
            }

        }
    }

    /**
     * Applies recursively to every descendant of root.
     */
    public void setEnabled( Component root, boolean enabled ) {
        root.setEnabled(enabled);
        if( root instanceof Container) {
            Container container = (Container)root;
            for( int i = 0; i < container.getComponentCount(); ++i ) {
                setEnabled( container.getComponent(i), enabled );
            }
        }
    }


    /**
     * Goes through the recursive overload, so components nested inside cells are enabled or
     * disabled too.
     */
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        for(int i=0; i<getComponentCount(); i++)
            setEnabled(getComponent(i), enabled);
    }


    /**
     * implemented from <code>IFTableRow</code>
     *
     * @param	columnIndex	index of the field to manipulate
     * @param	color		color to be set
     */
    public void setFieldForeground(int columnIndex, Color color) {
        ((IFTableCell) getComponent(columnIndex)).setCellForeground(color);
    }


    /**
     * sets row wide mandatory status
     *
     * @param	mandatory	true to set mandatory; false to remove it
     */
    public void setMandatory(boolean mandatory) {

        for(int i = 0; i < getColumnCount(); i++)
            getCell(i).setMandatory(mandatory);
    }


    //implemented from <code>IFTableRow</code>
    public void setSelected( boolean selected, boolean reveal ) {

        // No-op when unchanged, so repeated select calls neither repaint nor scroll.
        if( isSelected != selected ) {
            isSelected = selected;
            if( selectionMode != 0 )
                repaint();

            if( isSelected && reveal ) {
                // getBounds is in parent coordinates, which is what scrollRectToVisible on the
                // parent expects.
                JComponent lParent = (JComponent) getParent();
                if( lParent != null )
                    lParent.scrollRectToVisible( getBounds() );
            }
        }
    }


    /**
     * implemented from <code>IFTableRow</code>
     *
     * @param	mode	selection mode to set to
     */
    public void setSelectionMode(int mode) {
        selectionMode = mode;
        repaint();
    }


    /**
     * Sets the validator asked before an entered cell value is written to the model.
     */
    public void setValidator(IFTableRowValidator aValidator) {
        validator = aValidator;
    }


    /**
     * implemented from <code>IFTableRow</code>
     *
     * @param	columnIndex		index of field to set value in
     * @param	value			the value to be set
     */
    public void setValue(int columnIndex, Object value) {
        ((IFTableCell) getComponent(columnIndex)).setCellValue(value);
    }


    /**
     * writes the value from a source component to the model
     *
     * @param	source	the JComponent object containing the value.
     */
    public void writeValueToModel(JComponent source) {

        if(ifTable == null)
            return;

        int lColIndex = getCellIndex(source);
        IFTableCell lCell = (IFTableCell) source;
        int lRowIndex = ifTable.getRowIndex(this);
        Object lValue = lCell.getCellValue();

        // On rejection the model's current value is written back into the cell, and nothing
        // reaches the model.
        if(	(validator != null) && ! validator.validate( this, lColIndex, lValue ) ) {

            /* write old value back to field */
            lCell.setCellValue(ifTable.getModel().getValue(lRowIndex, lColIndex));
            return;
        }

        IFTableModel lModel;
        // Without a model, the entered value stays only in the cell.
        if((lModel = ifTable.getModel()) == null)
            return;

        // Compared afterwards to detect that setValue made the model append a row.
        int lRowCountBefore = lModel.getRowCount();
        lModel.setValue( lRowIndex, lColIndex, lValue );

        // no value entered, show the model value again
        if ( lValue == null ) {

            // Re-reads after setValue so the cell shows what the model actually stored, with the
            // model's foreground.
            setValue(lColIndex, ifTable.getModel().getValue(lRowIndex, lColIndex) );
            setFieldForeground(lColIndex, ifTable.getModel().getForeground(lRowIndex, lColIndex));

        }

        // Example: editing row 4 of 5, the model grows to 6 rows, and 4 == 6 - 2. Focus moves only
        // if the field that lost focus is this row's last cell.
        if( (componentLosingFocus != null)
                && (lModel.getRowCount() > lRowCountBefore)
                && (getRowIndex() == getTable().getRowCount() - 2)
                && ( getComponentIndex( componentLosingFocus ) == getComponentCount() - 1 ) ) {

            /* a row was added; move focus one component further */
            SwingUtilities.invokeLater(
                    new Runnable() {
                        public void run() {
                            componentLosingFocus.requestFocus();
                            componentLosingFocus.transferFocus();
                        }
                    }
            );
        }
    }
}
