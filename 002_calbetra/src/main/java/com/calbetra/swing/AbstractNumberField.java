/*
 * Base class for Swing text fields that hold a number. The typed text is evaluated as an
 * arithmetic expression, checked against optional deprecated bounds and stored as the last valid
 * value. The field text is then rewritten from that value, using either the subclass's
 * NumberFormat or a shared default-locale format. Calling getValue or isModelBound runs this
 * parse, so the stored value follows the text; setValue works the other way and formats a number
 * into the field. The class also writes a number-field XML tag, supplies accessible selected text,
 * and offers a popup item that clears an imported value from the DataModel received in update.
 */
package com.calbetra.swing;

import com.calbetra.config.ApplicationConfig;
import com.calbetra.config.Preferences2;
import com.calbetra.desktop.Alerts;
import com.calbetra.desktop.ExpressionParser;
import com.calbetra.fk.api.data.DataEntity;
import com.calbetra.fk.api.data.DataModel;
import com.calbetra.fk.api.data.InvalidContextException;
import com.calbetra.i18n.Messages;
import com.calbetra.swing.xml.XMLWriter;
import com.calbetra.swing.xml.XmlSerializable;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

import javax.accessibility.AccessibleContext;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JPopupMenu;

public abstract class AbstractNumberField extends AbstractTextField implements XmlSerializable {
	private static final long serialVersionUID = -6949651636830350130L;

	/**
	 * Message key for the popup item's label, resolved through Messages against the component
	 * locale.
	 */
	String importDeleteKey = "import.delete";

	/**
	 * formatter for conversios from number to string. Dont use this formatter, use
	 * getNumberFormat instead.
	 */
	protected static final NumberFormat defaultNumberFormat = NumberFormat.getNumberInstance(Locale.getDefault());
	static {
		// Allowing unlimited fraction digits keeps unlocalized formatting from rounding, so
		// 0.123456789 is written in full.
		defaultNumberFormat.setMaximumFractionDigits(Integer.MAX_VALUE);
	}
	@Deprecated
	protected double minimumValue = Double.NEGATIVE_INFINITY;
	@Deprecated
	protected double maximumValue = Double.NaN;
	protected boolean groupingUsed = true;
	/**
	 * Built once, in the static block below, with the flag set to true; parseAndCommit creates its
	 * own parser for each call instead of using this one.
	 */
	private static ExpressionParser mathParser;
	protected boolean canClear = true;
	/**
	 * Assigned only in update; deleteImportedValue writes the cleared import back to this model.
	 */
	private DataModel dataModel;

	public static ExpressionParser getMathParser() {
		return mathParser;
	}

	public AbstractNumberField() {
		this(true);
	}

	public AbstractNumberField(boolean isLenient) {
		super(isLenient);
	}

	static {
		mathParser = new ExpressionParser(true);
	}

	/*
	 * Convert the modelValue to a Number, independent of the locale. Returns null
	 * if the value cannot be converted.
	 */
	protected Number toNumber(Object value) {
		if (value == null)
			return null;
		if (value instanceof Number)
			return (Number) value;

		// try anyway that maybe parse can translate it.
		Object retval = null;
		try {
			// Double.valueOf always expects a dot as the decimal separator, whatever the locale,
			// so "12.5" gives 12.5, while "12,5" or "abc" fails and gives null.
			retval = Double.valueOf(value.toString());
		} catch (Throwable th) {
			retval = null;
		}
		return (Number) retval;
	}

	protected boolean useLenientParsing() {
		return true;
	}

	protected boolean valuesEqual(Object a, Object b) {
		// A null b matches only a null a; otherwise b's equals decides, so a null a never causes
		// an exception.
		if (b == null)
			return a == null;
		return b.equals(a);
	}

	@Deprecated
	protected void showValueTooBig() {
		try {
			Alerts.showError(getRootPane(), "valuetoobig", new String[] { getNumberFormat().format(maximumValue) });
		} catch (Throwable th) {
			// If the alert cannot be shown, for example because formatting or the root pane fails,
			// the user still gets an audible signal.
			Toolkit.getDefaultToolkit().beep();
		}
	}

	@Deprecated
	protected void showValueTooSmall() {
		try {
			Alerts.showError(getRootPane(), "valuetoosmall", new String[] { getNumberFormat().format(minimumValue) });
		} catch (Throwable th) {
			Toolkit.getDefaultToolkit().beep();
		}
	}

	protected void showIllegalCalculation(String calculationinput) {
		try {
			Alerts.showError(getRootPane(), "illegalcalculation", new String[] { calculationinput });
		} catch (Throwable th) {
			Toolkit.getDefaultToolkit().beep();
		}
	}

	public boolean getCanClear() {
		return canClear;
	}

	public boolean getGroupingUsed() {
		return groupingUsed;
	}

	protected abstract NumberFormat getNumberFormat();

	@Override
	public Object getValue() {
		// Parses the current text without showing messages before reading, so the value returned
		// matches what is shown, and the text may be reformatted as a side effect.
		parseAndCommit(false, /* localized */false);
		return getLastValidValue();
	}

	@Override
	public boolean inputValid() {
		// Read-only, disabled or optional fields always count as valid; a mandatory field is valid
		// only while its text parses to a number.
		if (!isEditable() || !isEnabled() || !isMandatory())
			return true;
		else
			return (getValue() != null);
	}

	protected Number doubleToNumber(double value) {
		return toNumber(new Double(value));
	}

	@Override
	protected boolean isModelBound() {
		// Unlike getValue, this parses with messages shown, so binding to the model can show
		// clamping and error alerts.
		return parseAndCommit(true, false);
	}

	/*
	 * Parses the entered text, clamps it to the bounds and commits the result as
	 * last valid value. Invalid input restores the text of the last valid value.
	 */
	protected boolean parseAndCommit(boolean showMessages, boolean fromModel) {
		// only an editable and enabled field is parsed
		if (!isEditable() || !isEnabled())
			return true;
		String text = this.getText().trim();
		// The second argument is passed on to updateText as its localized flag, choosing between
		// the subclass format and the shared default format.
		Number retval;
		try {
			if (text.length() == 0) {
				// emptied field, no value is entered but there was a value
				if (getLastValidValue() == null || canClear) {
					setLastValidValue(null);
					return true;
				} else {
					// Emptying the field is refused only when canClear is false and a value
					// already exists; the old value is then restored.
					Alerts.showError(this.getRootPane(), "cannot_clear", (String[]) null);
					updateText(getLastValidValue(), fromModel);
					return false;
				}
			} else {
				// do calculation
				text = text.replaceAll(" ", "");
				// Spaces are removed first, so "1 000 + 5" is handed to the parser as "1000+5".
				retval = new ExpressionParser(useLenientParsing()).parse(text);
				if (retval == null) {
					// illegal value was 'parsed'
					updateText(getLastValidValue(), fromModel);
					showIllegalCalculation(text);
					return false;
				} else {
					// Re-entering the current value commits nothing, but the text is still
					// reformatted, for example from an expression that gives the same number.
					if (retval.equals(getLastValidValue())) {
						// set the same value, no new value was entered.
						updateText(getLastValidValue(), fromModel);
						return true;
					} else {
						// With the minimum at 0, typing "-5" sets the text to 0 and shows an
						// alert. If the last valid value was already 0, the result is false;
						// otherwise 0 is committed and the result is true.
						if (!Double.isNaN(minimumValue) && (retval.doubleValue() < minimumValue)) {
							Number minVal = doubleToNumber(minimumValue);
							updateText(minVal, fromModel);
							showValueTooSmall();
							if (valuesEqual(minVal, getLastValidValue()))
								return false;
							setLastValidValue(minVal);
							return true;
						} else if (!Double.isNaN(maximumValue) && (retval.doubleValue() > maximumValue)) {
							Number maxVal = doubleToNumber(maximumValue);
							updateText(maxVal, fromModel);
							showValueTooBig();
							if (valuesEqual(maxVal, getLastValidValue()))
								return false;
							setLastValidValue(maxVal);
							return true;
						} else {
							// retval is already a Number, so toNumber returns it unchanged.
							setLastValidValue(toNumber(retval));
							updateText(getLastValidValue(), fromModel);
							return true;
						}
					}
				}
			}
		} catch (NumberFormatException nfe) {
			updateText(getLastValidValue(), fromModel);
			// commitValueWith receives the trimmed text with its spaces removed.
			commitValueWith(text);
			return false;
		} catch (ParseException pe) {
			// illegal value was 'parsed'
			updateText(getLastValidValue(), fromModel);
			showIllegalCalculation(text);
			return false;
		}
	}

	public void setCanClear(boolean canClear) {
		this.canClear = canClear;
	}

	@Override
	protected void applyValue(Object modelValue) {
		updateText(modelValue, true);
	}

	protected void updateText(Object modelValue, boolean localized) {
		// restores the selection if the formatted text keeps its length
		int start = getSelectionStart();
		int end = getSelectionEnd();
		int len = getText().length();
		// A null value clears the text and leaves the selection untouched.
		if (modelValue == null)
			setText("");
		else {
			String modelString = formatValue(modelValue, localized);
			setText(modelString);
			if ((start != end) && (len == getText().length())) {
				setSelectionStart(start);
				setSelectionEnd(end);
			}
		}
	}

	public void setGroupingUsed(boolean useGroups) {
		groupingUsed = useGroups;
	}

	@Deprecated
	public void setMaximumValue(double maximumValue) {
		this.maximumValue = maximumValue;
	}

	@Deprecated
	public void setMinimumValue(double minimumValue) {
		this.minimumValue = minimumValue;
	}

	@Override
	public void setValue(Object value) {
		if (value == null) {
			// Model value and last valid value are set to the same number, so a later
			// parseAndCommit of unchanged text sees no change.
			setLastModelValue(null);
			setLastValidValue(null);
			applyValue(null);
		} else {
			setLastModelValue(toNumber(value));
			setLastValidValue(getLastModelValue());
			applyValue(getLastModelValue());
		}
	}

	@Override
	public void writeXMLAttributes(XMLWriter writer) {
		super.writeXMLAttributes(writer);
	}

	@Override
	public void writeXML(XMLWriter writer) {
		writer.openTag("number-field");
		writeXMLAttributes(writer);
		writer.closeEmptyTag();
	}

	protected Number getImportedNumber() {
		return (Number) getImportedValue();
	}

	/**
	 * Accessible context whose selected text is given with apostrophes removed and dots replaced
	 * by commas.
	 */
	protected class AccessibleNumberField extends AbstractTextField.AccessibleField {
		private static final long serialVersionUID = -4417639032563214751L;

		protected AccessibleNumberField() {
			super();
		}

		@Override
		public String getAccessibleDescription() {
			return super.getAccessibleDescription();
		}

		@Override
		public String getAccessibleName() {
			return super.getAccessibleName();
		}

		@Override
		public String getSelectedText() {
			String retval = AbstractNumberField.this.getSelectedText();
			try {
				if (retval != null) {
					// drop apostrophe grouping separators and use comma as decimal separator
					retval = retval.replaceAll("'", "");
					retval = retval.replaceAll("\\.", ",");
				}
			} catch (Exception e) {
				AbstractNumberField.this.getLogger().error("Error converting selected text", e);
			}
			return retval;
		}
	}

	@Override
	public AccessibleContext getAccessibleContext() {
		// Created lazily once and kept in the inherited accessibleContext field.
		if (accessibleContext == null) {
			accessibleContext = new AccessibleNumberField();
		}
		return accessibleContext;
	}

	/**
	 * Return a string representation of the given value in this component.
	 * 
	 * @param modelValue
	 *            current value of this component. It should be an instance of
	 *            {@link Number}.
	 * @return an equivalent String.
	 */
	@Override
	protected String formatValue(Object modelValue) {
		return formatValue(modelValue, true);
	}

	protected String formatValue(Object modelValue, boolean localized) {
		NumberFormat numberFormat = null;
		if (localized) {
			numberFormat = getNumberFormat();
			// The subclass's format is given this field's grouping flag each time before it
			// formats a value.
			numberFormat.setGroupingUsed(groupingUsed);
		} else {
			// The shared static format is changed here as well, so its grouping setting is
			// whatever the last caller set.
			defaultNumberFormat.setGroupingUsed(getGroupingUsed());
			numberFormat = defaultNumberFormat;
		}
		return numberFormat.format(modelValue);
	}

	@Override
	public String getFormatExample() {
		// Formats a fixed sample number with the localized format, showing grouping and decimals
		// as this field displays them.
		return formatValue(Double.valueOf(123456.789));
	}

	@Override
	protected JPopupMenu createPopupMenu() {
		final JPopupMenu result = super.createPopupMenu();
		// The delete item appears only for an editable, import-transferable field that has an
		// imported value, and only when the config flag numberfield.delete.importvalue parses as
		// true; the flag defaults to false.
		if (isEditable() && isImportTransferable() && getImportedValue() != null) {
			if (Preferences2.BooleanValues.parse(ApplicationConfig.getInstance().getValue("numberfield.delete.importvalue"), false)) {
				final Action simulateEqual = new AbstractAction() {

					private static final long serialVersionUID = 1841766973035289360L;

					@Override
					public void actionPerformed(ActionEvent e) {
						deleteImportedValue();
					}
				};

				final MnemonicMenuItem tmp = new MnemonicMenuItem(simulateEqual);
				final String itemText = Messages.getMessage(getLocale(), importDeleteKey, new Object[0]);
				tmp.setText(itemText);
				result.add(tmp);
			}
		}
		return result;
	}

	// Invoked from the popup menu
	private void deleteImportedValue() {
		// The model is cleared first, then the field's own import value and flag.
		resetImportedValueInModel();
		setImportedValue(null);
		setImported(false);
	}

	private void resetImportedValueInModel() {
		try {
			// A failure is only logged, so the caller still clears the field's import state.
			this.dataModel.setImportedValue(null);
		} catch (InvalidContextException e) {
			this.getLogger().error("Failed resetting imported value", e);
		}
	}

	@Override
	public void update(DataEntity entity) {
		super.update(entity);
		// The cast fails with ClassCastException for an entity that is not a DataModel, after
		// super.update has already run.
		this.dataModel = (DataModel) entity;
	}
}
