package com.calbetra.swing;

import com.calbetra.model.CommandAbortedError;
import com.calbetra.model.CommandProcessor;
import com.calbetra.model.IFDialogModel;
import com.calbetra.swing.event.SubpanelListener;
import com.calbetra.util.IFAlert;

import java.awt.Component;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JPanel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * A panel that can contain other components.
 * <P>
 * You would typically use this panel to combine a group of components into
 * a logical unit.
 * 
 * <P>IFPanel forwards commands to the nearest containing
 * {@link CommandProcessor}.
 * 
 * <P>You can optionally associate an IFDialogModel object with a IFPanel.
 * Associating a model calls the panel's <tt>load()</tt> method, which
 * initializes the panel's controls from the model.
 * 
 * @see IFDialog
 * @see CommandProcessor
 * @see com.calbetra.model.IFDialogModel
 */
public class IFPanel extends JPanel implements CommandProcessor, ActionListener, SubpanelListener {
	private static final Logger LOGGER = LogManager.getLogger(IFPanel.class);
	/**
	 * True if in demo mode. False if in normal mode.
	 */
	protected static boolean demoMode = false;
	/** 
	 * Count of the number of nested action handling calls 
	 */
	protected int mActionCounter;
	/**
	 * An optional associated model for this panel's contents.
	 *
	 */
	private transient IFDialogModel mModel;
	protected IFAuxDialogModel mAuxModel;
/**
 * Creates a new panel
 */
public IFPanel() { 
	super();
	return;
}
/**
 * Creates a new panel with the specified layout
 * @param layout 	The LayoutManager for this panel. See
 *					{@link javax.swing.JComponent#setLayout(java.awt.LayoutManager) 
 *					JComponent.setLayout} for more information
 */
public IFPanel(LayoutManager layout) { 
	super(layout);
	return;
}
/**
 * Creates a new panel with the specified layout and buffering policy.
 * @param layout 	The LayoutManager for this panel. See
 *					{@link javax.swing.JComponent#setLayout(java.awt.LayoutManager) 
 *					JComponent.setLayout} for more information
 * @param isDoubleBuffered 	Whether or not to use double buffering for this component. See 
 *						{@link javax.swing.JComponent#setDoubleBuffered(boolean) 
 *						JComponent.setDoubleBuffered} for more information
 */
public IFPanel(LayoutManager layout, boolean isDoubleBuffered) { 
	super(layout, isDoubleBuffered);
	return;
}
/**
 * Puts the application into demo mode or not depending on the value of demoMode
 * @param demoMode true turns demo mode on, false turns it off
 */
public static void setDemoMode(boolean demoMode) {
	// Static: one flag shared by every panel.
	IFPanel.demoMode = demoMode;
	return;
}
/**
 * Manages the operation of the dialog in response to events
 */
public void actionPerformed (ActionEvent ev) {
	// Re-entrant actions are dropped, not queued: while processCommand runs (for example, it opens
	// a modal dialog whose events reach this panel), further actions return here at once. The
	// increment sits inside the try so the finally always pairs with it, even on
	// CommandAbortedError or any other exception.
	if (mActionCounter != 0)
		return; // Ignore actions while one is already being handled
	try {
		mActionCounter++;
		processCommand(this, ev.getActionCommand(), null);
	} catch (CommandAbortedError e) {
		// aborted commands are ignored
	} finally {
		mActionCounter--;
	}
	return;
}
/**
 * Adds the specified subpanel listener to receive subpanel events from
 * this panel. 
 * @param x the subpanel listener
 */
public void addSubpanelListener(SubpanelListener x) {
	 listenerList.add (SubpanelListener.class, x);
	 return;
}
/**
 * Enables or disables a command.
 * <P>This method is equivalent to calling <tt>ifFrame.enableCommand()</tt>
 * except that this method automatically gets the IFFrame associated with
 * <tt>this</tt>
 * @param command	The command to enable or disable
 * @param enable	<CODE>true</CODE> to enable the command, <CODE>false</CODE>
 *					to disable it.
 * @see com.calbetra.swing.IFFrame#enableCommand(String,boolean) IFFrame.enableCommand
 */
 public void enableCommand(String command, boolean enable) {
	JFrame lRoot = getRootFrame();
	// A plain JFrame or no frame at all is skipped without error; only an IFFrame can enable
	// commands.
	if (lRoot != null && lRoot instanceof IFFrame) {
		IFFrame ifFrame = (IFFrame) lRoot;
		ifFrame.enableCommand(command, enable);
	}
}
/**
 * Fires a subpanel changed event to all registered subpanel listeners.
 */
protected void fireSubpanelChanged() {
	Object[] lListeners = listenerList.getListenerList();
	// The listener list is flat pairs of class and listener, so the step is 2 and i stops at
	// length - 2 to keep i+1 in range. An empty list runs no iterations. Listeners are notified
	// first to last.
	for (int i=0; i<=lListeners.length - 2; i+=2) {
		if (lListeners[i]==SubpanelListener.class)
			((SubpanelListener)lListeners[i+1]).subpanelChanged(this);
	}
	return;
}
/**
 * Returns an auxiliary model wrapping this panel's model, creating it
 * on first use.
 * @return the auxiliary model, or <tt>null</tt> if no model is associated
 */
public IFDialogModel getAuxModel() {
	// Created at most once, and only once a model exists. A later setModel does not replace it, so
	// it keeps wrapping the model it was first built from.
	if (mAuxModel == null && mModel != null) {
		mAuxModel = new IFAuxDialogModel(mModel);
	}
	return mAuxModel;
}
/**
 * Gets the help ID for this panel
 * 
 * @return the help ID
 */
public String getHelpId() { return IFHelp.getHelpIDString(this); }
/**
 * Sets the help ID for this panel
 * @param helpId the new help ID, or null
 */
public void setHelpId(String helpId) {
	IFHelp.setHelpIDString(this, helpId);
	return;
}
/**
 * Gets this panel's model
 * @return the model associated with this panel, or <tt>null</tt>
 * @see #setModel(com.calbetra.model.IFDialogModel) IFPanel.setModel
 */
public IFDialogModel getModel() {
	return mModel;
}
/**
 * Associates this panel with the specified model.
 * If the model is not <tt>null</tt>, <CODE>load()</CODE> is called.
 * @param model The model to associate with this object
 * @see #getModel() IFPanel.getModel
 */
public void setModel(IFDialogModel model) {
	mModel = model;
	// Passing null clears the model but leaves the controls as they were; load is not called.
	if (mModel != null) {
		load();
	}
	return;
}
/**
 * Returns the first IFDialog found for any containing Component
 */
public IFDialog getRootDialog() {
	Component c = this;
	while (c != null) {
		if (c instanceof IFDialog)
			return (IFDialog) c;
		c = c.getParent();
	}
	return null;
}
/**
 * Returns the first JFrame found for any containing Component
 */
public JFrame getRootFrame() {
	Component c = this;
	while (c != null) {
		if (c instanceof JFrame) {
			return (JFrame) c;
		} else if (c instanceof IFDialog) {
			// An enclosing IFDialog ends the walk and yields its owner frame rather than searching
			// past the dialog.
			return (JFrame)((IFDialog) c).getOwnerFrame();
		}
		c = c.getParent();
	}
	return null;
}
/**
 * Gets a string resource from a resource bundle.
 * 
 * If the resource is missing, an IFAlert.internalProgramError
 * is displayed and the key is returned.
 *  
 * @param bundle the resource bundle to retrieve from
 * @param key the string's key
 * @return the retrieved string, or key if problem
 */
public String getStringResource(ResourceBundle bundle, String key) {
	try {
		return bundle.getString(key);
	} catch (MissingResourceException e) {
		IFAlert.internalProgramError(getRootFrame(), e);
		// The key is returned so callers still get a non-null string to display.
		return key;
	} 
}
/**
 * Reports the exception as an internal program error.
 */
protected void handleException (Throwable exception) {
	IFAlert.internalProgramError(getRootFrame(), exception);
	return;
}
/**
 * Loads the panel's contents from the model (if any).
 * In this base class, this method does nothing. You should override
 * this method as need be, and initialize your contents from the
 * model.
 */
public void load() { 
	return;
}
/**
 * Processes a command. This class forwards the command to
 * the nearest containing CommandProcessor. If there is none,
 * the command is logged as unknown.
 * @param source	The originating component -- typically a button
 * @param command	The string defining the command
 * @param param	an optional command parameter
 */
public void processCommand (java.awt.Component source, String command, Object param) {
	// The walk starts at the parent, not at this, because this panel is itself a CommandProcessor
	// and would call itself forever. Nested panels hand the command upward one level at a time.
	Component lParent = this.getParent();
	while(lParent != null) {
		if (lParent instanceof CommandProcessor) {
				((CommandProcessor) lParent).processCommand (source, command, param);
				return;
		}
		lParent = lParent.getParent();
		}
	// With no processor found, the command is only logged; the caller sees no error.
	LOGGER.info("Unknown command: {}", command);
}
/**
 * Removes the specified subpanel listener so that it no longer receives
 * subpanel events from this panel.
 * @param x the subpanel listener
 */
public void removeSubpanelListener(SubpanelListener x) {
	listenerList.remove(SubpanelListener.class, x);
	return;
}
/**
 * Saves the auxiliary model, if any
 */
public void save() {
	// Only the auxiliary model is saved, so this does nothing unless getAuxModel ran while a model
	// was set.
	if (mAuxModel != null) {
		mAuxModel.save();
	}
	return;
}
/**
 * Implementation of the SubpanelListener interface. This implementation
 * does nothing; derived classes may override it.
 *
 * @param source The source panel that generated the event.
 */
public void subpanelChanged (IFPanel source) { 
	return;
}
} /* IFPanel */
