/*
 * Ties five standard row actions of a DataTable to five buttons of a TableButtonBar, one action
 * per button, and keeps each button's own icon.
 */
package com.calbetra.swing.table;

import com.calbetra.swing.ModelButton;

import javax.swing.Action;
import javax.swing.Icon;

/**
 * Binds the buttons of a table button bar to the row actions of a table, so a button runs its
 * action and is enabled with it. The buttons keep their icons.
 */
public class TableBinder {

	public void bind(DataTable table, TableButtonBar bar) {
		bind(table.getAction("TAB_ADD_ROW"), bar.getSelectedStyle());
		bind(table.getAction("TAB_DEL_ROW"), bar.getEditStyle());
		bind(table.getAction("TAB_COPY_ROW"), bar.getFooterStyle());
		bind(table.getAction("TAB_MOVE_UP"), bar.getHeaderStyle());
		bind(table.getAction("TAB_MOVE_DOWN"), bar.getCellStyle());
	}

	/**
	 * A null action leaves the button as it is.
	 */
	public void bind(Action action, ModelButton button) {
		// Either one being absent, for example an action the table has not registered, skips that
		// binding and leaves the others alone.
		if (action == null || button == null) {
			return;
		}
		// The icon is saved first because setAction copies the action's icon onto the button,
		// which would replace or clear it.
		Icon icon = button.getIcon();
		// With an icon, the action's name is not shown as text, which gives an icon-only button.
		button.setHideActionText(icon != null);
		button.setAction(action);
		if (icon != null) {
			button.setIcon(icon);
		}
	}
}
