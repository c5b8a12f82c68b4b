package com.calbetra.swing.table;

import com.calbetra.fk.api.context.ContextProvider;
import com.calbetra.swing.CommandTarget;
import com.calbetra.swing.actions.ISwingAction;

/**
 * A column whose cells run an action on their row's context.
 */
public interface ContextColumn extends Column {

	/**
	 * @return the id the row action is registered under, null for none
	 */
	String getActionId();

	/**
	 * Creates the action when the target holds none under the action id.
	 *
	 * @return the action, or null
	 */
	ISwingAction createAction(CommandTarget target, ContextProvider contextProvider);

	/**
	 * @return the context operation applied to the row context before the action runs, or null
	 */
	String getContextOperation();
}
