package com.calbetra.swing;

import com.calbetra.model.IFDialogModel;
import com.calbetra.swing.event.InputValueListener;

/**
 * Common interface for all classes that can be used inside an IFFC dialog. This is
 * a public interface because the user can generate her own IFComponents if
 * needed. This interface should not be too hard to implement. The necessary
 * methods could be taken from the sources of one of the existing components,
 * e.g. <code>IFLabeledTextField</code>.
 */
public interface IFComponent
{
	/** NO_UPDATE is generally inactive */
	int NO_UPDATE = 0;

	/**
	 * LOAD means the display is updated from the model. This is typically
	 * happening when calling <code>setModel</code> and <code>setValue</code>
	 * form outside the dialog. It is only changed if a save occurs or an
	 * internalize is called.
	 */
	int LOAD = 1;

	/**
	 * LOAD_SAVE means the display is updated from the model but it is stored
	 * back when a save occurs resp. an internalize is called later on.
	 */
	int LOAD_SAVE = 2;

	/**
	 * CONNECT means the display is updated and updated after a property change
	 * from the outside. The value to the model is set to the last valid value
	 * each time a fireActionEvent() should be done (e.g. on focus lost or enter)
	 * NOTE: This also includes the setting of the enabled status when getting
	 * enabled after value updating.
	 */
	int CONNECT = 3;

	/**
	 * Like LOAD, except IFComponent does not alter its enabled state.
	 */
	int LOAD_NOENABLE = 4;

	/**
	 * Like LOAD_SAVE, except IFComponent does not alter enabled state.
	 * Component is still saved if not enabled.
	 */
	int LOAD_SAVE_NOENABLE = 5;

	/**
	 * Like CONNECT, except IFComponent does not alter enabled state.
	 * The corresponding value container's enabled state does not impact
	 * the IFComponent.
	 */
	int CONNECT_NOENABLE = 6;

	/**
	 * Interface method for adding a value changed listener to a component.
	 * 
	 * @param x
	 *            the listener to add
	 */
	void addInputValueListener(InputValueListener x);

	/**
	 * Method to connect to the underlying model. In case of modes CONNECT* we
	 * add a property listener that keeps the display up to date.
	 */
	void connect();

	/**
	 * Disconnect method. This method handles any necessary disconnections and
	 * other stuff necessary for a smooth finish.
	 */
	void disconnect();

	/**
	 * Test if input is valid. Components may choose to implement this result
	 * more or less stringent. For example a text field may always return true
	 * because only parse operations fail. A combo box may check if anything is
	 * selected.
	 * 
	 * @return <code>true</code> if input could be internalized
	 */
	boolean inputValid();

	/**
	 * Make the value internal. This stores all display content into the stored
	 * value. Answers whether the value was taken (as ModelBound.internalizeValue of part 002,
	 * whose text fields are IFComponents too).
	 */
	boolean internalizeValue();

	/**
	 * Query if this one is a mandatory field. This have to be the case if we
	 * are explcitly asked to be mandatory or our model value is. For typed
	 * components this is realized by parsing for nulls.
	 * 
	 * @return <code>true</code> if supposed to be mandatory.
	 */
	boolean isMandatory();

	/**
	 * Setter for the mandatory flag.
	 * 
	 * @param mandatory
	 *            the mandatory flag
	 */
	void setMandatory(boolean mandatory);

	/**
	 * Remove a value changed listener from a component.
	 * 
	 * @param x
	 *            the listener to remove
	 */
	void removeInputValueListener(InputValueListener x);

	/**
	 * Handler method for <code>Save</code> command. This method just writes
	 * back the display if the object was enabled.
	 */
	void save();

	/**
	 * Setter method for the IF dialog model. This is not the Swing data model
	 * for the component.
	 * 
	 * @param model
	 *            the dialog's model to connect to
	 */
	void setModel(IFDialogModel model);

	/**
	 * Setter method for the components value. This option is available without
	 * connecting to a value container. This is a generic method taking an
	 * Object as parameter and leaves it to each special component to handle
	 * the appropriate type or value.
	 * 
	 * @param value
	 *            the value which will set the contents of this component.
	 */
	void setValue(Object value);

	/**
	 * Write the internal value to the model. The value should be promoted as
	 * modified if it showed a different value before. If a property changed
	 * callback occured in the meantime, the new value should be set - we have
	 * an up-to-date value at our hand.
	 */
	void writeModelValue();
}
