package com.calbetra.swing.actions;

import com.calbetra.fk.api.data.ModelContext;
import com.calbetra.swing.ActionStateListener;
import com.calbetra.swing.controller.SwingControllerApi;
import com.calbetra.swing.table.ModelTable;

import javax.swing.Action;

/**
 * Swing Action that can be bound to a context, a table and a controller. Implementations may
 * return null from copy() and may ignore setContext, in which case getContext and
 * getCurrentContext return null.
 */
public interface ISwingAction extends Action {
	/**
	 * Refreshes this action according to the states of relevance it uses for its
	 * execution.
	 */
	public void refresh();

	/**
	 * Adds the specified swing-action state listener to the receiver.
	 */
	public void addListener(ActionStateListener listener);

	/**
	 * Removes the specified swing-action state listener from the receiver.
	 */
	public void removeListener(ActionStateListener listener);

	/**
	 * Optional copying of this swing-action for use in another context as the 
	 * original instance (e.g. in a context menu).
	 */
	public ISwingAction copy();

	/**
	 * Optional context which may be set by table or other components or calling 
	 * components which uses this action.
	 * 
	 * @return  null if no current context is used.
	 */
	public ModelContext getCurrentContext();

	/**
	 * Optional context which may be set by table or other components or calling 
	 * components which uses this action.
	 */
	public void setContext(ModelContext context);

	/**
	 * A help topic registry key which will be used as a message-key 
	 * in case documentation should be provided for actions instance of this
	 * type, e.g. when printed on an action-toolbar located on a data view.
	 *
	 * @return  null as default
	 */
	public String getHelpTopic();

	/**
	 * Allows for generic problem reporting in case this action cannot handle
	 * a specific context related operation executed by the caller.
	 */
	public void reportUnsupportedContextOperation(String operation);

	/**
	 * Returns the optional context (supported via method setContext(ModelContext))
	 * which may have been set to be used by this action for handling operations 
	 * involving some selected context. This context may be be used as a hint on 
	 * behalf of a caller to indicate that some particular context should be used 
	 * when executing this action. An instance of this interface may choose (or not)
	 * to ignore this hint and use a default context for its underlying action-handler.
	 * 
	 * If this action does not allow for explicit usage of a single context null
	 * is returned.
	 * 
	 * @return the current context to use. Returns null as default.
	 */
	public ModelContext getContext();

	/**
	 * An optional table this action has been bound to.
	 */
	public void bindTable(ModelTable table);

	/**
	 * Optionally sets the swing-controller associated with the hosting container
	 * (e.g. a frame or other top-level container) which uses this class.
	 */
	public void setController(SwingControllerApi controller2);

	/**
	 * Returns the controller set for this action by its caller.
	 */
	public SwingControllerApi getController();
}
