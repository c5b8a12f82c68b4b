/*
 * Shows one table row as a panel with one cell component per column, built from the table's column
 * model when the row is made. Edits reported by the cells go through onCellChanged into the table
 * model, and the model value is written back when the row's filter rejects the edit or the new
 * value is null. Focus and mouse events add the row to the table's selection. The selected flag
 * and selectionMode decide the foreground colours set on cells and the background that paint
 * fills. A row with no table acts as a special row: it has no cells from a model, and most table
 * calls are skipped. Cells must be released through detachCells or removeCell so the row's
 * listeners come off them.
 */
package com.calbetra.swing.table;

import com.calbetra.i18n.Messages;
import com.calbetra.logging.DipSource;
import com.calbetra.config.ApplicationConfig;
import com.calbetra.desktop.TextUtils;
import com.calbetra.event.DataEvent;
import com.calbetra.event.DataListener;
import com.calbetra.event.ValueListener;
import com.calbetra.fk.api.data.DataModel;
import com.calbetra.fk.api.data.InvalidContextException;
import com.calbetra.fk.api.data.ModelContext;
import com.calbetra.fk.api.validation.Problem2;
import com.calbetra.swing.HighlightPainter;
import com.calbetra.swing.ExportablePanel;
import com.calbetra.swing.FocusableComponent;
import com.calbetra.swing.Importable;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.LayoutManager;
import java.awt.SystemColor;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

public class TableRow
        extends ExportablePanel
        implements CellContainer, FocusListener, DipSource,
        DataListener, ValueListener {
    private static final long serialVersionUID = -1055896040061042753L;
    protected ModelTable table; // null for special table rows of various kinds
    protected int selectionMode = 2; // 2: row drawn highlighted, 1: selection reported to the table
    protected boolean selected = false;
    protected RowValueFilter valueFilter;
    private boolean pendingPaint = false; // notify the table on the next paint
    private Color rowBackground = null; // null means use table row background instead.
    /**
     * markCell sets this and unmarkCell reads it to restore that cell before setting it back to
     * -1.
     */
    private int markedColumn = -1; // column of the cell shown as marked, -1 if none

    public TableRow() {
        // Gives a special row with no table, no cells and no layout; it stays focusable because no
        // column can turn that off.
        this(null, null);
    }

    public TableRow(ModelTable parent, ModelContext context) {
        super(null);
        // Enabling mouse events makes processMouseEvent run even when no mouse listener is
        // registered. The panel is not opaque, so paint fills the background itself.
        enableEvents(AWTEvent.MOUSE_EVENT_MASK);
        setOpaque(false);
        if (parent != null)
            setBackground(parent.getBackground());
        this.table = parent;
        //parent can be null if we're a special row like the statusbar
        boolean focusable = true;
        if (table != null) {
            ColumnModel columnSetCopy = table.getColumnModel();
            if (columnSetCopy != null) {
                // The layout must be set before any cell is added, because addCell casts
                // getLayout() to AlignmentHolder for cells that extend vertically.
                setLayout(createLayout(columnSetCopy));
                // add model cells
                for (int i = 0; i < columnSetCopy.getColumnCount(); i++) {
                    Column col = columnSetCopy.getColumn(i);
                    CellComponent comp = col.getCell(parent, context);
                    comp.setModelId(col.getModelId());
                    addCell(i, comp);
                    // The row can take focus only if every column is a white column. For example,
                    // three columns with one of them not white give a row that cannot be focused.
                    if (!col.isWhiteColumn())
                        focusable = false;
                }
            }
        }
        setFocusable(focusable);
        addFocusListener(this);
    }

    @Override
    public void addCell(int pos, CellComponent componentOriginal) {
        // A position past the end is ignored without notice, and a position equal to the count
        // appends the cell.
        if (pos > getComponentCount())
            return;
        if (componentOriginal.extendsVertically())
            ((AlignmentHolder) getLayout()).setVerticalAlign(0);
        if (rowBackground != null)
            componentOriginal.setCellBackground(rowBackground);
        add((JComponent) componentOriginal, pos);
        // These three registrations are undone in removeCell and detachCells.
        componentOriginal.addCellFocusListener(this);
        componentOriginal.addInputValueListener(this);
        componentOriginal.addInputValueAttemptListener(this);
        // A cell added to a row that is already drawn highlighted gets the system highlight
        // colours straight away, since setSelected colours only the cells that exist at that time.
        if (selected && selectionMode == 2 && componentOriginal instanceof JLabel) {
            Color bg = SystemColor.textHighlight;
            Color fg = SystemColor.textHighlightText;
            JLabel label = (JLabel) componentOriginal;
            label.setBackground(bg);
            label.setForeground(fg);
        }
    }

    @Override
    public boolean isAllInputValid() {
        // Stops at the first invalid cell; with no columns the row counts as valid.
        for (int i = 0; i < getColumnCount(); i++) {
            if (!getCell(i).inputValid())
                return false;
        }
        return true;
    }

    /**
     * Checks if the row or one of its cells has the focus.
     *
     * @return true if the row or one of its cells has the focus
     */
    public boolean hasFocusWithin() {
        JComponent c;
        if (hasFocus())
            return true;
        // Looks only at direct children, so focus inside a nested component of a cell is not seen.
        for (int i = 0; i < getComponentCount(); i++) {
            c = (JComponent) getComponent(i);
            if (c.hasFocus())
                return true;
        }
        return false;
    }

    public LayoutManager createLayout(ColumnModel columns) {
        // Needs a non-null table. Transposed tables stack cells vertically with FixedRowLayout,
        // and all others use ButtonBarLayout.
        if (table.isTransposed())
            return new FixedRowLayout(columns);
        else
            return new ButtonBarLayout(columns);
    }

    @Override
    public JPopupMenu decoratePopupMenu(JPopupMenu popup) {
        // processMouseEvent passes null here, so a special row gets null back and shows no menu.
        if (table != null)
            return table.buildPopupMenu(popup);
        else
            return popup;
    }

    /**
     * Removes our listeners from all input fields so they can be safely garbage
     * collected.
     */
    @Override
    public void detachCells() {
        ColumnModel columns = getColumnSet();
        for (int i = 0; i < getComponentCount(); i++) {
            CellComponent comp = (CellComponent) getComponent(i);
            // Clears the column's cell at the same index, which assumes component i belongs to
            // column i.
            if (columns != null)
                columns.getColumn(i).clearCell(comp);
            comp.removeCellFocusListener(this);
            comp.removeInputValueListener(this);
            comp.removeInputValueAttemptListener(this);
        }
    }

    @Override
    public void focusGained(FocusEvent arg0) {
        if (table == null) {
            return;
        }
        // Selection is skipped when the table has no selection object.
        if (table.getSelection() == null) {
            return;
        }
        if (selected || !hasFocusWithin())
            return;
        // Cells also report focus to this listener, so focusing any cell selects a row that is not
        // already selected.
        table.getSelection().addItem(this, false, false);
    }

    @Override
    public void focusLost(FocusEvent arg0) {
    }

    public CellComponent getCell(int index) {
        // Returns null for an index past the last cell.
        if (index < getComponentCount())
            return (CellComponent) getComponent(index);
        return null;
    }

    protected int indexOfComponent(Component c) {
        int pos;

        for (pos = 0; pos < getComponentCount(); pos++) {
            // Compares by identity and returns -1 when c is not a child.
            if (getComponent(pos) == c) {
                return pos;
            }
        }
        return -1;
    }

    public int getCellX(Component c) {
        int x = 0;
        int pos = indexOfComponent(c);
        ColumnModel columns = getColumnSet();
        // Adds up the widths of the columns before the cell. With widths 50 and 80, the cell at
        // position 2 starts at x 130; a component that is not found gives 0.
        for (int i = 0; i < pos; i++) {
            x += columns.getColumnWidth(i);
        }
        return x;
    }

    // implementation of CellContainer methods

    @Override
    public int getColumnCount() {
        // With a table, the table's column count is used and matching cells are assumed; a special
        // row counts its own components.
        if (getTable() != null) {
            return getTable().getColumnCount();
        } else
            return getComponentCount();
    }

    protected ColumnModel getColumnSet() {
        // returns null for special rows like statusbar
        if (getTable() != null)
            return getTable().getColumnModel();
        else
            return null;
    }

    /**
     * @return the row index in the table.
     */
    @Override
    public int getRowIndex() {
        if (table == null)
            return -1;
        // Special rows return -1.
        return table.indexOfRowComponent(this);
    }

    public ModelTable getTable() {
        return table;
    }

    @Override
    public void dataChanged(DataEvent evt) {
        // value fields are always JComponents
        onCellChanged((JComponent) evt.getSource());
    }

    @Override
    public void valueChanged(DataEvent evt, Object value) {
        // Does not check table, so this relies on a table being present.
        table.getTableModel().dispatchEvent(evt, value);
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void processMouseEvent(MouseEvent e) {
        // The superclass runs first so registered listeners can consume the event, which then
        // skips all of the handling below.
        super.processMouseEvent(e);
        if (e.isConsumed() || !isEnabled())
            return;
        // The popup trigger is checked before the press and release cases, so a press that is also
        // a trigger selects the row through this branch and shows the menu for it.
        if (e.isPopupTrigger()) {
            JPopupMenu p = decoratePopupMenu(null);
            if (p != null) {
                if (table != null && table.getSelection() != null) {
                    table.getSelection().addItem(this, false, false);
                }
                p.show(this, e.getX(), e.getY());
            }
        } else if (e.getID() == MouseEvent.MOUSE_RELEASED) {
            if (e.getClickCount() == 2) {
                if (table != null)
                    table.onRowDoubleClick(this);
            }
        } else if (e.getID() == MouseEvent.MOUSE_PRESSED) {
            if (table != null && table.getSelection() != null) {
                table.getSelection().addItem(this, false, false);
                // focus the first cell if no cell of the selected row has the focus
                if (table.getRowAt(table.getSelectedRow()).getFocusedCellIndex() == -1)
                    focusFirstCell();
            }
        }

    }

    @Override
    public void processFocusEvent(FocusEvent e) {
        super.processFocusEvent(e);
        if (e.getID() == FocusEvent.FOCUS_GAINED) {
            ((JComponent) getParent()).scrollRectToVisible(getBounds());
        }
    }

    @Override
    public void removeCell(int index) {
        // Mirrors addCell. After removal the later cells shift down one index.
        if (index < getComponentCount()) {
            ColumnModel columns = getColumnSet();
            CellComponent comp = (CellComponent) getComponent(index);
            if (columns != null) {
                Column col = columns.getColumn(index);
                if (col != null)
                    col.clearCell(comp);
            }
            comp.removeCellFocusListener(this);
            comp.removeInputValueListener(this);
            comp.removeInputValueAttemptListener(this);
            remove(index);
        }
    }

    /**
     * Requests focus on the first focusable cell.
     */
    @Override
    public void focusFirstCell() {
        int i;

        for (i = 0; i < getComponentCount(); i++) {
            Component comp = getComponent(i);
            // The first component whose isFocusable returns true receives the request; when none
            // qualifies, nothing happens.
            if (comp.isFocusable()) {
                ((CellComponent) comp).requestCellFocus();
                return;
            }
        }
        // no focusable cell: nothing to do
    }

    public void refreshMandatory() {
        // Needs a table, since getColumnSet returns null for special rows. Copies each column's
        // mandatory flag to its cell.
        ColumnModel columns = getColumnSet();
        for (int i = 0; i < columns.getColumnCount(); i++) {
            getCell(i).setMandatory(columns.getColumn(i).isMandatory());
        }
    }

    @Override
    public void setCellReadonly(int columnIndex, boolean readonly) {
        CellComponent c = getCell(columnIndex);
        if (c != null) {
            c.setReadonly(readonly);
        }
    }

    @Override
    public void setCellMandatory(int columnIndex, boolean mandatory) {
        CellComponent c = getCell(columnIndex);
        if (c != null) {
            c.setMandatory(mandatory);
        }
    }

    @Override
    public void setCellImported(int columnIndex, boolean imported) {
        CellComponent c = getCell(columnIndex);
        if (c != null) {
            // Only cells that implement Importable take the flag; others ignore it.
            if (c instanceof Importable)
                ((Importable) c).setImported(imported);
        }
    }

    @Override
    public void setCellForeground(int columnIndex, Color color) {
        CellComponent c = getCell(columnIndex);
        if (c != null) {
            // Label cells keep the highlight foreground that setSelected gave them while the row
            // is drawn highlighted.
            if (selected && selectionMode == 2 && c instanceof JLabel)
                return;
            c.setCellForeground(color);
        }
    }

    @Override
    public void clearMandatory() {
        for (int i = 0; i < getColumnCount(); i++) {
            // Assumes one cell for each counted column.
            getCell(i).setMandatory(false);
        }
    }

    @Override
    public void setSelected(boolean selected, boolean scroll) {
        // Returns early when nothing changes, so repainting and recolouring happen only on a real
        // change.
        if (this.selected == selected)
            return;
        this.selected = selected;
        repaint();

        if (selectionMode == 2) {
            Color fg;
            if (selected) {
                // The configured colour is used, with the system highlight text colour as the
                // fallback.
                fg = ApplicationConfig.getInstance().getColor(
                        "table.selected.row.color.foreground",
                        SystemColor.textHighlightText);
            } else {
                fg = SystemColor.textText;
            }

            // set cell foregrounds
            for (int i = 0; i < getComponentCount(); i++) {
                Component comp = getComponent(i);
                if (comp instanceof JLabel)
                    comp.setForeground(fg);
                // The disabled text colour is also set so that read-only text fields follow the
                // selection colours.
                if (comp instanceof JTextComponent) {
                    ((JTextComponent) comp).setDisabledTextColor(fg);
                }
            }
        } else if (selectionMode == 1) {
            // let the table report the selection change
            try {
                ((ModelTable) getParent()).repaint();
            } catch (NullPointerException e) {
            } catch (ClassCastException e) {
            }
        }
        // Scrolls only when the row becomes selected and the caller asked for scrolling.
        if (selected && scroll) {
            JComponent parent = (JComponent) getParent();
            if (parent != null)
                parent.scrollRectToVisible(getBounds());
        }
    }

    @Override
    public void requestSelection() {
        try {
            // Any failure, including one caused by a missing table, is logged and not rethrown.
            table.setSelectedRow(table.indexOfRowComponent(this));
        } catch (Exception e) {
            getLogger().error("Failed requesting selection in table:{}", this, e);
        }
    }

    @Override
    public void setSelectionMode(int selectionMode) {
        this.selectionMode = selectionMode;
        // Only repaints; cell colours are left as setSelected last set them.
        repaint();
    }

    @Override
    public void setCellValue(int position, Object value) {
        // An index past the last cell is ignored.
        if (position < getComponentCount())
            ((CellComponent) getComponent(position)).setValue(value);
    }

    @Override
    public void setCellImportedValue(int index, Object value) {
        if (index < getComponentCount()) {
            CellComponent comp = (CellComponent) getComponent(index);
            if (comp instanceof Importable)
                ((Importable) comp).setImportedValue(value);
        }
    }

    /**
     * Event listener method called when a table cell was modified.
     *
     * @param component the component whose value changes.
     */
    public void onCellChanged(JComponent component) {
        // A value changed in a special row is not stored anywhere.
        if (table == null) {
            // we are a special row like status bar
            return; // no data
        }
        int index = indexOfComponent(component);
        CellComponent comp = (CellComponent) component;
        int rowIndex = table.indexOfRowComponent(this);
        Object value = comp.getValue();
        // When a filter exists and rejects the value, the else branch writes the model's value
        // back into the cell, which undoes the edit.
        if (this.valueFilter == null || this.valueFilter.accept(this, index, value)) {
            TableModel model = table.getTableModel();
            // Maps the view position to the column's model index, since the two can differ.
            int col = table.getColumnAt(index).getIndex();
            // The change count taken before the write shows afterwards whether the model really
            // changed.
            int cc = model.getChangeCount();
            model.setValueAt(rowIndex, col, value, comp);
            // set import information in model
            model.setImported(rowIndex, col,
                    comp instanceof Importable
                            && ((Importable) comp).isImported());
            // A null value does not clear the cell. The cell shows the model's value again and is
            // refreshed from the model entity for that cell.
            if (value == null) {
                // restore the model value in the cell
                setCellValue(index, model.getValueAt(rowIndex, col));
                // refresh cell from the data model
                try {
                    updateCell(index, model.getCellEntityAt(rowIndex, col));
                } catch (InvalidContextException e) {
                    getLogger().error("No model entity at row {}, column {}", rowIndex, col, e);
                }
            }

            // move the focus on after a change in the last column of the
            // second to last row
            if (model.getChangeCount() > cc
                    && getRowIndex() == table.getRowCount() - 2
                    && index == getComponentCount() - 1) {
                // defer until the other listeners have handled the change
                SwingUtilities.invokeLater(new Runnable() {
                    // Runs later on the event thread so that other listeners handle the change
                    // first. When no cell owns focus by then, focus goes back to the edited
                    // component and moves on to the next one.
                    public void run() {
                        Window w = SwingUtilities.getWindowAncestor(TableRow.this);
                        if (w != null && !(w.getFocusOwner() instanceof CellComponent)) {
                            // only move on when no cell has the focus
                            component.requestFocus();
                            component.transferFocus();
                        }
                    }
                });
            }
        } else {
            // Rejected edit: the cell gets the model's current value back.
            int col = table.getColumnAt(index).getIndex();
            comp.setValue(table.getTableModel().getValueAt(rowIndex, col));
        }
    }

    @Override
    public void setCellEnabled(int columnIndex, boolean enabled) {
        CellComponent cell = getCell(columnIndex);
        if (cell != null)
            cell.setCellEnabled(enabled);
    }

    @Override
    public void paint(Graphics g) {
        // The flag is cleared before the refresh, so painting during the refresh does not start it
        // again.
        if (pendingPaint) {
            pendingPaint = false;
            getTable().refreshRowCells(this);
        }

        Color back;
        // Priority order: the explicit row colour, then SystemColor.text for special rows, then
        // the table's colour for this row index. A highlighted selection in mode 2 replaces all of
        // these.
        if (rowBackground != null)
            back = rowBackground;
        else if (table == null)
            back = SystemColor.text; // special row: nothing filled, the parent shows through
        else
            back = ((ModelTable) getParent()).getRowBackground(getRowIndex());
        if (selectionMode == 2 && selected) {
            back = ApplicationConfig.getInstance().getColor(
                    "table.selected.row.color.background",
                    SystemColor.textHighlight);
        }
        // Nothing is filled when the colour equals SystemColor.text, so the non-opaque row lets
        // its parent show through. Cells are painted after the fill so they appear on top of it.
        if (!back.equals(SystemColor.text)) {
            g.setColor(back);
            g.fillRect(0, 0, getWidth(), getHeight());
        }
        super.paint(g);
    }

    @Override
    public void setPendingPaint(boolean pendingPaint) {
        this.pendingPaint = pendingPaint;
    }

    @Override
    public void setRowBackground(Color color) {
        // Stored so that cells added later through addCell get the same colour.
        this.rowBackground = color;
        setBackground(color);
        for (int i = 0; i < getComponentCount(); i++)
            getCell(i).setCellBackground(color);
    }

    @Override
    public void selectRow(int modifiers) {
        try {
            // The CTRL and SHIFT bits of the extended modifiers are passed as the two flags to
            // addItem. Any error is swallowed.
            if (getTable() != null)
                getTable().getSelection().addItem(this, (modifiers & InputEvent.CTRL_DOWN_MASK) != 0,
                        (modifiers & InputEvent.SHIFT_DOWN_MASK) != 0);
        } catch (Throwable e) {
            // selection errors are ignored
        }
    }

    @Override
    public void cellActivated(CellComponent cell) {
        // Activating a cell has the same effect as double-clicking the row.
        if (table != null)
            table.onRowDoubleClick(this);
    }

    @Override
    public void markCell(int columnIndex, Problem2 problem) {
        final CellComponent cell = getCell(columnIndex);
        if (cell != null) {
            // Only one column is remembered, so marking a second cell replaces the first one in
            // unmarkCell's view.
            markedColumn = columnIndex;
            cell.showAsMarked(problem);
            // Focus is requested later on the event thread, after the current event is done.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    cell.requestCellFocus();
                }
            });
        } else {
            getLogger().error("No such column ({})", columnIndex);
        }
    }

    @Override
    public void unmarkCell() {
        // Does nothing when no cell is marked.
        if (markedColumn >= 0) {
            CellComponent cell = getCell(markedColumn);
            markedColumn = -1;
            cell.showAsUnmarked();
        }
    }

    @Override
    public int getFocusedCellIndex() {
        // Looks only at direct children and returns -1 when none has focus.
        for (int i = 0; i < getComponentCount(); i++) {
            if (getComponent(i).hasFocus())
                return i;
        }
        return -1;
    }

    @Override
    public void focusCell(int columnIndex) {
        // Indexes outside the cell range are ignored.
        if (columnIndex >= 0 && columnIndex < getComponentCount())
            getComponent(columnIndex).requestFocus();
    }

    @Override
    public void handleReset() {
    }

    public void addCellHighlighter(HighlightPainter highlighter, int col) {
        getCell(col).addHighlightPainter(highlighter);
    }

    public Action getDefaultAction() {
        return null;
    }

    public boolean isSpecialRow() {
        return false;
    }

    @Override
    public AccessibleContext getAccessibleContext() {
        // Created on first use and reused after that.
        if (accessibleContext == null) {
            accessibleContext = new AccessibleRow();
        }
        return accessibleContext;
    }

    @Override
    public void updateCell(int index, DataModel dm) {
        getCell(index).update(dm);
    }

    @Override
    public void updateCellAccessibility(com.calbetra.fk.api.meta.Messages messages, int index, DataModel dm) {
        getCell(index).updateAccessibilityInfo(messages, dm);

    }

    @Override
    public void updateCellsFrom(ModelContext ctx) {
        // Only columns that are TableCell instances update their cell, which is then cast to
        // CellWrapper.
        for (int i = 0; i < table.getColumnCount(); i++) {
            Column col = table.getColumnAt(i);
            if (col instanceof TableCell) {
                ((TableCell) col).updateWith((CellWrapper) getCell(i), table, ctx);
            }
        }
    }

    @Override
    public void updateCellTooltip(int col, com.calbetra.fk.api.meta.Messages messages) {
        getCell(col).updateTooltipText(messages);
    }

    @Override
    public boolean equals(Object o) {
        // Rows compare by identity only.
        return o == this;
    }

    @Override
    public FocusableComponent getCellView(int index) {
        return getCell(index);
    }


    /**
     * Gives the row an accessible name and description built from its position and its cells.
     */
    protected class AccessibleRow
            extends JPanel.AccessibleJPanel {

        private static final long serialVersionUID = 4335996753869061239L;

        protected AccessibleRow() {
            super();
        }

        @Override
        public String getAccessibleName() {
            // The last row of an auto-extending table is announced as the working row; any other
            // row gets the row message and its 1-based number, so index 0 reads as row 1.
            if (getTable() != null && getTable().isAutoExtend()
                    && getRowIndex() == getTable().getRowCount() - 1) {
                return Messages.getMessage(getLocale(), "accessibility.workingrow");
            }
            return Messages.getMessage(getLocale(), "accessibility.row") + ' '
                    + (getRowIndex() + 1);
        }

        @Override
        public String getAccessibleDescription() {
            StringBuffer b = new StringBuffer();
            String d = null;
            if (getTable() != null && getTable().isAutoExtend()
                    && getRowIndex() == getTable().getRowCount() - 1) {
                d = Messages.getMessage(getLocale(), "accessibility.workingrow.description");
            }
            if (d == null) {
                d = super.getAccessibleDescription();
            }
            if (d != null) {
                b.append(d);
            }
            // Only focusable rows list their cells, adding ", column name cell name" for each cell
            // with a non-blank accessible name. The column name is left out when blank, and a
            // failing cell is logged and skipped.
            if (isFocusable()) {
                for (int i = 0; i < getColumnCount(); i++) {
                    try {
                        String accCell = ((Accessible) getCell(i)).getAccessibleContext()
                                .getAccessibleName();
                        if (!TextUtils.isBlank(accCell)) {
                            String colName = table.getColumnModel().getColumn(i)
                                    .getRawText();
                            b.append(", ");
                            if (!TextUtils.isBlank(colName)) {
                                b.append(colName).append(' ');
                            }
                            b.append(accCell);
                        }
                    } catch (Exception e) {
                        getLogger().error("Error getting name of cell {}", i, e);
                    }
                }
            }
            return b.toString();
        }
    }
}
