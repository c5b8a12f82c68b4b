/*
 * Builds a ModelTable into an editing panel. The table's standard actions are set up first, and
 * then the button bar is pointed at the table. The table goes into a scroll pane whose viewport
 * carries a ScrollSpeedAdjuster, with a column header only when the table is not transposed.
 */
package com.calbetra.swing.table;

import com.calbetra.presentation.table.ColumnModelEvent;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * A table ready to edit: the button bar above, the table with its column header in a scroll pane,
 * and the footer, when the table has one, below.
 */
public class TableEditor extends JPanel {

	private static final long serialVersionUID = -2702218216569826545L;

	private final ModelTable table;

	public TableEditor(ModelTable table) {
		super(new BorderLayout());
		this.table = table;
		// The actions are set up before the button bar is given the table.
		table.initStandardActions();
		TableButtonBar buttonBar = new TableButtonBar();
		buttonBar.setModel(table);
		JScrollPane scroller = new JScrollPane(table);
		// the header lines up with columns; a transposed table shows its columns as lines
		if (!table.isTransposed()) {
			ColumnHeader header = new ColumnHeader(table.getColumnModel(), table);
			// the header hears of columns added from now on; those the table has already are added here
			for (int i = 0; i < table.getColumnModel().getColumnCount(); i++) {
				header.columnAdded(new ColumnModelEvent(table.getColumnModel(), i));
			}
			// The header becomes the scroll pane's column header view, so it stays lined up with
			// the table when the table scrolls sideways.
			scroller.setColumnHeaderView(header);
		}
		scroller.getViewport().addChangeListener(new ScrollSpeedAdjuster());
		add(buttonBar, BorderLayout.NORTH);
		add(scroller, BorderLayout.CENTER);
		// The footer is optional; without one the south area stays empty.
		if (table.getFooter() != null) {
			add(table.getFooter(), BorderLayout.SOUTH);
		}
	}

	public ModelTable getTable() {
		return table;
	}

	/**
	 * @return the message key of the editor's title: none is set, so null
	 */
	public String getTitleKey() {
		return null;
	}

	/**
	 * @return the id of the dialog giving more information on the table: none is set, so null
	 */
	public String getInfoDialogId() {
		return null;
	}
}
