/*
 * Key listener for table cells that finds the enclosing row and ModelTable. On Ctrl+Insert or
 * Ctrl+Delete it consumes the key and passes the row, with an action code, to
 * ModelTable.handleKeyAction.
 */
package com.calbetra.swing.table;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.SwingUtilities;

/**
 * Row keys of a table cell: Ctrl+Insert runs the table's insert row action and Ctrl+Delete its
 * delete row action, for the row that holds the cell.
 */
public class CellKeyListener extends KeyAdapter {

	/**
	 * The codes ModelTable.handleKeyAction takes for the two actions.
	 */
	private static final int ADD_ROW = 102;
	private static final int DELETE_ROW = 103;

	@Override
	public void keyPressed(KeyEvent e) {
		// Events that are already consumed are skipped, so a handler that used the key earlier
		// keeps it.
		if (e.isConsumed() || !e.isControlDown()
				|| (e.getKeyCode() != KeyEvent.VK_INSERT && e.getKeyCode() != KeyEvent.VK_DELETE)) {
			return;
		}
		CellContainer row = (CellContainer) SwingUtilities.getAncestorOfClass(CellContainer.class, e.getComponent());
		ModelTable table = (ModelTable) SwingUtilities.getAncestorOfClass(ModelTable.class, e.getComponent());
		// Outside a row or a table, the key is left unconsumed for other listeners.
		if (row != null && table != null) {
			e.consume();
			table.handleKeyAction(e.getKeyCode() == KeyEvent.VK_INSERT ? ADD_ROW : DELETE_ROW, row);
		}
	}
}
