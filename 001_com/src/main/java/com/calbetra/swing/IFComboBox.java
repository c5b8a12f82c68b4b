package com.calbetra.swing;

import com.calbetra.model.IFDialogModel;
import com.calbetra.model.IFValueContainer;
import com.calbetra.model.ValueChangedEvent;
import com.calbetra.model.ValueChangedListener;
import com.calbetra.swing.event.InputValueEvent;
import com.calbetra.swing.event.InputValueListener;
import com.calbetra.util.IFPlatformUtils;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.ComboBoxEditor;
import javax.swing.ComboBoxModel;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JComponent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * This class is the base class for all IFFC compatible combo boxes. Using this
 * class as a common base will ensure a common behavior of all derived classes.
 * Since the class also implements a dialog model aware interface, every derived
 * IFFComboBox can be used in IFFC dialogs.<br>
 * This class can take two different types of values: a <u>string</u> or an
 * <u>integer</u>. The default value is string. The string value is the
 * <b>locale independent string representation</b> of the selected combo item.
 * When using the integer type, the selected index is read and written from the
 * model.
 */
public class IFComboBox extends JComboBox<Object> implements IFComponent, ValueChangedListener
{
	/** value type: index */
	public static final int INDEX = 0;

	/** value type: item */
	public static final int ITEM = 1;

	private static final Logger LOGGER = LogManager.getLogger(IFComboBox.class);

	/**
	 * The value last taken from or written to the model. Used to decide
	 * whether the current value really changed.
	 */
	protected transient Object mLastModelValue;

	/**
	 * The last valid value. Getters first try to parse the contents of the text
	 * field. This value is used in case of error while parsing. Thus, setting
	 * of this value keeps the value displayed to the one given.
	 */
	protected transient Object mLastValidValue;

	/** Model connection details. */
	protected String mModelId;

	/** Model connection details. */
	protected transient IFValueContainer mModelObject;

	/** Model connection details: one of the update modes of IFComponent */
	protected int mUpdateMode;

	/** Flag indicating whether this is a mandatory field. */
	protected boolean mMandatory;

	/**
	 * The logical type of values that can be set to <code>setValue()</code> and
	 * returned by calling <code>getValue()</code>. This can be one of
	 * <code>INDEX</code> and <code>ITEM</code>
	 */
	protected int mValueType = ITEM;

	/**
	 * Creates an empty IFComboBox.
	 */
	public IFComboBox()
	{
		super();
	}

	/**
	 * Creates an IFComboBox using the given model.
	 * 
	 * @param aModel
	 *            a model that stores the items that should appear in the popup
	 *            list.
	 * @exception IllegalArgumentException
	 *                if model is <code>null</code>
	 */
	public IFComboBox(final ComboBoxModel<Object> aModel)
	{
		super(aModel);
	}

	/**
	 * Convenience method to print logical value types.
	 * 
	 * @param mode
	 *            the type to print
	 * @return String logical value type name
	 */
	public static String valueTypeToString(final int mode)
	{
		String s;
		switch (mode)
		{
			case INDEX:
				s = "INDEX";
			break;
			case ITEM:
				s = "ITEM";
			break;
			default:
				s = "UNKNOWN";
			break;
		}
		return s;
	}

	/**
	 * Add a value changed listener to this object.
	 * 
	 * @param x
	 *            the listener to add
	 */
	public void addInputValueListener(final InputValueListener x)
	{
		listenerList.add(InputValueListener.class, x);
	}

	/**
	 * Method to connect to the underlying model. In case of modes CONNECT* we
	 * add a property listener that keeps the display up to date.
	 */
	@Override
	public void connect()
	{
		// LOAD* and CONNECT* copy the value; the NOENABLE variants leave the enabled state alone.
		// Only the CONNECT modes register this box as listener, which disconnect() undoes.
		// NO_UPDATE and unknown modes do nothing.
		if (mModelObject != null)
		{
			switch (mUpdateMode)
			{
				case LOAD:
				case LOAD_SAVE:
					setEnabled(mModelObject.isEnabled());
					setValue(mModelObject.getValue());
				break;
				case LOAD_NOENABLE:
				case LOAD_SAVE_NOENABLE:
					setValue(mModelObject.getValue());
				break;
				case CONNECT:
					setEnabled(mModelObject.isEnabled());
					setValue(mModelObject.getValue());
					mModelObject.addValueChangedListener(this);
				break;
				case CONNECT_NOENABLE:
					setValue(mModelObject.getValue());
					mModelObject.addValueChangedListener(this);
				break;
			}
		}
	}

	/**
	 * Disconnect method. This method handles any necessary disconnections and
	 * other stuff necessary for a smooth finish.
	 */
	@Override
	public void disconnect()
	{
		// Only the CONNECT modes registered a listener in connect().
		if (mModelObject != null)
		{
			switch (mUpdateMode)
			{
				case CONNECT:
				case CONNECT_NOENABLE:
					mModelObject.removeValueChangedListener(this);
				break;
			}
		}
	}

	/**
	 * Fires events if a new value different from the previous one was
	 * selected in the combo box's popup list. The new value is taken
	 * directly from this combo box.
	 */
	@Override
	public void fireActionEvent()
	{
		// mLastValidValue must be refreshed before the comparison with mLastModelValue. The model
		// write and input listeners run only on a real change, but the Swing action event is
		// always fired.
		mLastValidValue = getValue();
		if (valueReallyChanged())
		{
			// set combobox editor's value
			if (isEditable() && getEditor() != null)
			{
				// A null value shows as an empty editor text.
				getEditor().setItem(mLastValidValue != null ? mLastValidValue : "");
			}
			writeModelValue();
			fireInputChanged();
		}
		super.fireActionEvent();
	}

	/**
	 * Notify all input listeners about a changed value. This method schedules
	 * the sending of InputValueEvent's to ALL IFInputListeners interested in
	 * THIS component.
	 */
	protected void fireInputChanged()
	{
		var lListeners = listenerList.getListenerList();
		var lEvent = new InputValueEvent(this);
		// The listener list holds class/listener pairs, so it steps by two. Walking backwards
		// notifies the most recently added listener first.
		for (var i = lListeners.length - 2; i >= 0; i -= 2)
		{
			if (lListeners[i] == InputValueListener.class)
			{
				((InputValueListener) lListeners[i + 1]).inputValueChanged(lEvent);
			}
		}
	}

	/**
	 * Returns the ID of the help page.
	 * 
	 * @return the id of the help page
	 */
	public String getHelpId()
	{
		return IFHelp.getHelpIDString(this);
	}

	/**
	 * Sets the ID of the help page.
	 * 
	 * @param helpId
	 *            the new HelpId
	 */
	public void setHelpId(final String helpId)
	{
		IFHelp.setHelpIDString(this, helpId);
	}

	/**
	 * Returns the current value. If the combobox is editable, the selected
	 * item is just the text typed in. The valueType is set automagically to
	 * ITEM. Else it is mapped to the choosen value type.
	 * 
	 * @return the currently selected index or item
	 */
	public Object getValue()
	{
		var lValue = "";
		// An editable box always reports the item text, whatever mValueType is. The selected item
		// must be a String, or the cast throws ClassCastException.
		if (isEditable() || (mValueType == ITEM))
		{
			lValue = (String) getSelectedItem();
			// Blank or whitespace-only text counts as no value.
			if (lValue == null || isStrEmpty(lValue))
			{
				return null;
			}
			return lValue;
		}
		if (mValueType == INDEX)
		{
			var lIndex = getSelectedIndex();
			if (lIndex < 0)
			{
				return null;
			}
			return lIndex;
		}
		return null;
	}

	/**
	 * Set the components value to the passed one. Because the set of allowed
	 * types for this is also in connection to the value type we handle this
	 * value mapping here. If not editable, passing an object that isn't a valid
	 * entry leads to <code>null</code>. If a null value is passed, in both
	 * cases nothing is selected.
	 * 
	 * @param value
	 *            the value to set
	 */
	@Override
	public void setValue(final Object value)
	{
		try
		{
			// On any exception the selection and both stored values are cleared and the error is
			// logged. Examples are a non-numeric string or an index that setSelectedIndex rejects.
			if (mValueType == ITEM)
			{
				mLastModelValue = value != null ? value.toString() : null;
				mLastValidValue = mLastModelValue;
				setSelectedItem(mLastModelValue);
				if (getEditor() != null)
				{
					getEditor().setItem(mLastModelValue);
				}
			}
			else if (mValueType == INDEX)
			{
				if (value == null)
				{
					mLastModelValue = null;
					setSelectedItem(null);
				}
				else if (value instanceof Number number)
				{
					mLastModelValue = value;
					setSelectedIndex(number.intValue());
				}
				else
				{
					// A non-Number value must parse as an Integer, e.g. "3" selects index 3.
					mLastModelValue = Integer.valueOf(value.toString());
					setSelectedIndex(((Number) mLastModelValue).intValue());
				}
				// Both stored values are equal after setValue, so valueReallyChanged() stays false
				// until the user picks something else.
				mLastValidValue = mLastModelValue;
			}
		}
		catch (Exception e)
		{
			setSelectedItem(null);
			mLastModelValue = mLastValidValue = null;
			LOGGER.error("IFComboBox.setValue() - Illegal value {} for {}", value,
					valueTypeToString(mValueType));
		}
	}

	/**
	 * Setter for the choosen value type
	 *
	 * @param mode
	 *            the type to set the value to which can be one of
	 *            IFComboBox.INDEX and IFComboBox.ITEM
	 */
	public void setValueType(final int mode)
	{
		mValueType = mode;
	}

	/**
	 * Test if a value is selected when the field is enabled and mandatory. We
	 * currently do no length or pattern checks here.
	 */
	@Override
	public boolean inputValid()
	{
		if (isEnabled() && isMandatory())
		{
			if (getValue() != null)
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Make the value internal by storing the currently displayed value. The
	 * value is promoted as modified if it showed a different value before.
	 */
	public boolean internalizeValue()
	{
		mLastValidValue = getValue();
		if (valueReallyChanged())
		{
			writeModelValue();
			fireInputChanged();
		}
		return true;
	}

	/**
	 * Flag querying method. We make mandatory if we are either manually set so
	 * or the value container tells us that this has to be the case. The later
	 * case is valid also after calling the set mandatory method.
	 * 
	 * @return true if mandatory
	 */
	@Override
	public boolean isMandatory()
	{
		if (mModelObject != null && !mModelObject.isMandatory())
		{
			LOGGER.info("it is not manadatory");
		}
		// Mandatory if either this flag or the value container says so. The container can make it
		// mandatory even after setMandatory(false).
		return mMandatory || (mModelObject != null && mModelObject.isMandatory());
	}

	/**
	 * Set mandatory flag. If this component has an edtior component, this
	 * editor should support the IFComponent interface too, so that we
	 * propagate this mandatory flag also to the editor.
	 *
	 * @param mandatory
	 *            true to set this component to mandatory
	 */
	@Override
	public void setMandatory(final boolean mandatory)
	{
		mMandatory = mandatory;
		ComboBoxEditor editor;
		if ((editor = getEditor()) instanceof IFComponent ifcomp)
		{
			ifcomp.setMandatory(mandatory);
		}
		repaint();
	}

	/**
	 * Override of paint method. To display a mandatory status we paint the
	 * mandatory icon on the left hand side of the combo box when no value is
	 * selected.
	 *
	 * @param g
	 *            the graphics context to use for painting
	 */
	@Override
	public void paint(final Graphics g)
	{
		super.paint(g);
		var lValue = getValue();
		if (isMandatory() && isEnabled() && lValue == null)
		{
			var lMandatoryIcon = IFPlatformUtils.getMandatoryIcon();
			if (lMandatoryIcon != null)
			{
				// The icon sits 4 px from the left, vertically centred: a 24 px high box with a 16
				// px icon gives y = 4.
				lMandatoryIcon.paintIcon(this, g, 4,
						(getSize().height - lMandatoryIcon.getIconHeight()) / 2);
			}
		}
	}

	/**
	 * Remove an value changed listener from this object.
	 * 
	 * @param x
	 *            the listener to remove
	 */
	public void removeInputValueListener(final InputValueListener x)
	{
		listenerList.remove(InputValueListener.class, x);
	}

	/**
	 * Handler method for <b>Save</b> command. This method just writes back the
	 * display to IF model if the object was enabled.
	 */
	public void save()
	{
		// Writes mLastModelValue, which setValue and writeModelValue maintain, not a freshly read
		// display value.
		if ((mUpdateMode == LOAD_SAVE || mUpdateMode == LOAD_SAVE_NOENABLE)
				&& isEnabled()
				&& mModelObject != null)
		{
			mModelObject.setValue(mLastModelValue);
		}
	}

	/**
	 * Extend the standard behaviour by setting combobox value type to item in
	 * case of editable combo box.
	 * 
	 * @param editable
	 *            a boolean value, where true indicates that the field is to be
	 *            editable.
	 */
	@Override
	public void setEditable(final boolean editable)
	{
		super.setEditable(editable);
		if (editable)
		{
			// Turning editing off again does not restore the earlier value type.
			mValueType = ITEM;
		}
	}

	/**
	 * Sets the enabled state. For editable combo boxes the opacity of the
	 * box and its editor component follows the enabled state.
	 * 
	 * @param enabled
	 *            true to enable the combo box
	 */
	@Override
	public void setEnabled(final boolean enabled)
	{
		super.setEnabled(enabled);
		if (isEditable())
		{
			this.setOpaque(enabled);
			Component editorComponent;
			if (getEditor() != null && (editorComponent = getEditor().getEditorComponent()) instanceof JComponent jcomp)
			{
				jcomp.setOpaque(enabled);
			}
		}
	}

	public void setModelId(final String id)
	{
		mModelId = id;
	}

	public void setUpdateMode(final int mode)
	{
		mUpdateMode = mode;
	}

	/**
	 * Setter method for the IF dialog model.
	 * 
	 * @param model
	 *            the dialog's model to connect to
	 */
	public void setModel(final IFDialogModel model)
	{
		if (mModelId != null)
		{
			// The container is looked up only when a model id is set, and model must then be
			// non-null.
			mModelObject = model.getValueContainer(mModelId);
		}
	}

	/**
	 * Method implementing the value changed callback.
	 */
	public void valueChanged(final ValueChangedEvent ev)
	{
		// setValue sets both stored values to the model value, so this update is not seen as a
		// change and is not written back.
		setValue(ev.getNewValue());
		if (mUpdateMode != CONNECT_NOENABLE)
		{
			setEnabled(ev.isEnabled());
		}
	}

	/**
	 * Tells if the current component's value differs from the one last taken
	 * from or written to the model. Nulls are checked.
	 * 
	 * @return boolean did the value change
	 */
	public boolean valueReallyChanged()
	{
		// Both null means unchanged.
		if (mLastValidValue == null)
		{
			if (mLastModelValue != null)
			{
				return true;
			}
		}
		else
		{
			return !mLastValidValue.equals(mLastModelValue);
		}
		return false;
	}

	/**
	 * Sets the "new" last model value to the last valid value and, in the
	 * CONNECT modes, writes the current value to the model.
	 */
	public void writeModelValue()
	{
		// In the LOAD_SAVE modes the container is written later, by save().
		mLastModelValue = mLastValidValue;
		if ((mUpdateMode == CONNECT || mUpdateMode == CONNECT_NOENABLE) && mModelObject != null)
		{
			mModelObject.setValue(getValue());
		}
	}

	/** Helper method for checks. Blank only strings are treated as empty. */
	private boolean isStrEmpty(final String str)
	{
		// An empty string counts as empty.
		for (var i = 0; i < str.length(); i++)
		{
			if (!Character.isWhitespace(str.charAt(i)))
			{
				return false;
			}
		}
		return true;
	}
}
