/*
 * A column whose cell components pair a button with the cell of an optional inner column.
 * createCell builds a fresh button, decorates it with the icon or the label text plus a tooltip,
 * and wraps it with the inner column's cell in a CellWrapper. updateWith later fetches the row
 * action from the table by getActionId and the row context, then installs it on every button in
 * the wrapper and decorates again. Sorting, editability, clearing and the white-column flag all
 * defer to the inner column, with fixed answers when there is none.
 */
package com.calbetra.swing.table;

import com.calbetra.fk.api.context.ContextProvider;
import com.calbetra.fk.api.data.ModelContext;
import com.calbetra.swing.CommandTarget;
import com.calbetra.swing.ModelButton;
import com.calbetra.swing.actions.ISwingAction;

import javax.swing.Icon;

/**
 * A column whose cells hold a button beside the cell of another column (or the button alone).
 * The button runs the row action the table registered under the column's key for the row.
 */
public class TableCell extends AbstractColumn<CellWrapper> implements ContextColumn {

	private final Column column;
	private final Icon icon;
	private final String labelText;
	private final String text;

	/**
	 * @param value the key of the column: its header and its action id
	 * @param modelIndex the index of the column in the table model
	 * @param icon the button icon, or null
	 * @param labelText the button text
	 * @param column the column whose cell stands beside the button, or null
	 */
	public TableCell(Object value, int modelIndex, Icon icon, String labelText, Column column) {
		// In this constructor the tooltip text is the same as the button's label text.
		super(value, modelIndex);
		this.column = column;
		this.icon = icon;
		this.labelText = labelText;
		this.text = labelText;
	}

	/**
	 * @param value the key of the column: its header and its action id
	 * @param labelText the button text
	 * @param icon the button icon, or null
	 * @param text the text of the button's action
	 * @param column the column whose cell stands beside the button, or null
	 */
	public TableCell(Object value, String labelText, Icon icon, String text, Column column) {
		// The model index is taken from the inner column; without one it is -1.
		super(value, column != null ? column.getIndex() : -1);
		this.column = column;
		this.icon = icon;
		this.labelText = labelText;
		this.text = text;
	}

	@Override
	protected CellWrapper createCell(ModelTable table, ModelContext context) {
		ModelButton button = createButton();
		decorate(button);
		// Without an inner column the wrapper holds the button and a null cell component.
		return new CellWrapper(column != null ? column.getCell(table, context) : null, button);
	}

	/**
	 * @return a new, undecorated button
	 */
	protected ModelButton createButton() {
		return new ModelButton();
	}

	/**
	 * Gives the button the column's icon, or its text when there is no icon.
	 */
	protected void decorate(ModelButton button) {
		if (icon != null) {
			button.setIcon(icon);
		} else {
			button.setText(labelText);
		}
		// The tooltip is set whether the button shows an icon or text.
		button.setToolTipText(text);
	}

	/**
	 * Gives the button of a row's cell the row action for the row's context.
	 */
	public void updateWith(CellWrapper cell, ModelTable table, ModelContext context) {
		ISwingAction action = table.getActionFor(context, getActionId());
		for (int i = 0; i < cell.getComponentCount(); i++) {
			// When the table has no action for this id and context, the buttons keep their current
			// action and decoration.
			if (cell.getComponent(i) instanceof ModelButton && action != null) {
				ModelButton button = (ModelButton) cell.getComponent(i);
				button.setAction(action);
				// Decorating again is needed because setAction copied the action's icon and text
				// onto the button; this puts the column's own back.
				decorate(button);
			}
		}
	}

	@Override
	public void clearCell(CellComponent cell) {
		// The cell must be a CellWrapper built by createCell; another type fails the cast.
		CellComponent inner = ((CellWrapper) cell).getCellComponent();
		// Nothing is cleared when there is no inner column or the wrapper holds no inner cell.
		if (column != null && inner != null) {
			column.clearCell(inner);
		}
	}

	@Override
	public String getActionId() {
		// A column whose component is a HeaderCell uses its raw header text as the action id; any
		// other uses its model id.
		return getComponent() instanceof HeaderCell ? getRawText() : getModelId();
	}

	/**
	 * The actions of button cells come from the controller; the column creates none.
	 */
	@Override
	public ISwingAction createAction(CommandTarget target, ContextProvider contextProvider) {
		return null;
	}

	/**
	 * The row context is used as it is.
	 */
	@Override
	public String getContextOperation() {
		return null;
	}

	public Column getColumn() {
		return column;
	}

	public Icon getIcon() {
		return icon;
	}

	public String getLabelText() {
		return labelText;
	}

	public String getText() {
		return text;
	}

	@Override
	public int compareValues(Object value1, Object value2) {
		// Without an inner column, every pair of values compares equal (0).
		return column != null ? column.compareValues(value1, value2) : 0;
	}

	@Override
	public boolean isWhiteColumn() {
		// A button column with no inner column counts as white.
		return column == null || column.isWhiteColumn();
	}

	@Override
	public boolean isEditable() {
		// A button column with no inner column is never editable.
		return column != null && column.isEditable();
	}
}
