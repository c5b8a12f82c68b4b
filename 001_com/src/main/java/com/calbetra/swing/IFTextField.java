package com.calbetra.swing;

/**
 * IFTextField is a subclass of JTextField that is <code>IFComponent</code> compatible, i.e. that
 * can be connected to an <code>IFDialogModel</code>.
 *
 * <p> Connection to an <code>IFDialogModel</code> is described in <code>IFComponent</code>.
 */
public class IFTextField
    extends AbstractTextField {

    /**
     * Create an <code>IFTextField</code> instance with procssing of enter pressed enabled.
     */
    public IFTextField() {
        this(true);
    }

    /**
     * Create an <code>IFTextField</code> instance with
     * <code>fireDefaultOnEnter</code> enabled or not.
     *
     * @param fireDefaultOnEnter whether enter executes the default button
     */
    public IFTextField(boolean fireDefaultOnEnter) {
        super(fireDefaultOnEnter);
    }

    /**
     * Get value from text field.
     *
     * @return the trimmed text, or <code>null</code> if empty
     */
    public String getValue() {
        parseFieldText();

        return (String) getLastValidValue();
    }

    /**
     * Set value to text field. The value is converted into a String.
     *
     * @param value an instance of {@link Object}
     */
    public void setValue(Object value) {
        // Both last values are set together, so the value just set is not reported as changed.
        if (value == null) {
            setText(null);
            setLastModelValue(null);
            setLastValidValue(null);
        } else {
            setLastValidValue(value.toString());
            setLastModelValue(getLastValidValue());
            setText(value.toString());
        }
    }

    /**
     * Checks boolean constraints as:
     * mandatory, enabled
     *
     * @return <code>true</code> if the input constraints fits for mandatory, visibility and enabling,
     * otherwise <code>false</code>.
     */
    public boolean inputValid() {
        if (!isEditable() ||
            !isEnabled() ||
            !isMandatory()) {
            return true;
        }

        // Mandatory input is valid only when the trimmed text is non-empty.
        return getValue() != null;
    }

    /**
     * Parse the content of the field and sync the value to last
     * valid text value. If the value is empty, then it is set to
     * null.
     *
     * @return always <code>true</code>
     */
    protected boolean parseFieldText() {
        String lNewValue;

        // Always trimmed: "  a  " becomes "a", and whitespace-only text becomes null.
        lNewValue = getText().trim();

        if (lNewValue.isEmpty()) {
            setLastValidValue(null);
        } else {
            setLastValidValue(lNewValue);
        }

        // The field is rewritten to show the trimmed text, or "" for null.
        setFieldText(getLastValidValue());

        return true;
    }

    /**
     * Set text to GUI field.
     * The value is converted into a String.
     *
     * @param value an instance of {@link Object}
     */
    protected void setFieldText(Object value) {
        if (value == null) {
            setText("");
        } else {
            setText(value.toString());
        }
    }
}
