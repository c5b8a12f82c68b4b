/*
 * Adapts the shared enumeration label to the CellComponent contract, so a table row can hold it.
 * Display calls (colors, border, enabling, focus) go straight to the label. Every input-related
 * call is a no-op or a fixed answer: listeners are never registered, the value is always valid and
 * internalized, and the cell always reports itself read-only with edition inhibited, whatever the
 * setters get. Only the mandatory flag is stored, and the tooltip is looked up by the model id.
 */
package com.calbetra.swing.table;

import com.calbetra.event.DataListener;
import com.calbetra.event.ValueListener;
import com.calbetra.fk.api.meta.Messages;
import com.calbetra.swing.HighlightPainter;
import com.calbetra.swing.ProblemMarker;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.border.Border;

/**
 * The enumeration label as a table cell: it shows the label of the enumeration value of its
 * row's entity and takes no input.
 */
public class EnumLabel extends com.calbetra.swing.EnumLabel implements CellComponent {

	private static final long serialVersionUID = 6088125130553915772L;

	/**
	 * Only stored and reported back; nothing in this class acts on it.
	 */
	private boolean mandatory;

	public EnumLabel(String modelId) {
		super(modelId);
	}

	@Override
	public void addCellFocusListener(FocusListener listener) {
		addFocusListener(listener);
	}

	@Override
	public void removeCellFocusListener(FocusListener listener) {
		removeFocusListener(listener);
	}

	@Override
	public void addInputValueListener(DataListener listener) {
		// a label takes no input
	}

	@Override
	public void removeInputValueListener(DataListener listener) {
	}

	@Override
	public void addInputValueAttemptListener(ValueListener listener) {
	}

	@Override
	public void removeInputValueAttemptListener(ValueListener listener) {
	}

	@Override
	public boolean extendsVertically() {
		return false;
	}

	@Override
	public boolean inputValid() {
		return true;
	}

	@Override
	public boolean internalizeValue() {
		return true;
	}

	@Override
	public void requestCellFocus() {
		requestFocus();
	}

	@Override
	public void setCellForeground(Color color) {
		setForeground(color);
	}

	@Override
	public void setCellBackground(Color color) {
		setBackground(color);
	}

	@Override
	public void setCellBorder(Border border) {
		setBorder(border);
	}

	@Override
	public void setCellEnabled(boolean enabled) {
		setEnabled(enabled);
	}

	@Override
	public boolean isReadonly() {
		return true;
	}

	@Override
	public void setReadonly(boolean readonly) {
	}

	@Override
	public boolean isMandatory() {
		return mandatory;
	}

	@Override
	public void setMandatory(boolean mandatory) {
		this.mandatory = mandatory;
	}

	@Override
	public void notifyConstraintsError() {
	}

	@Override
	public void addHighlightPainter(HighlightPainter painter) {
	}

	@Override
	public void updateTooltipText(Messages messages) {
		String id = getModelId();
		// A missing model id or missing messages clears the tooltip instead of leaving an old one
		// in place.
		setToolTipText(id != null && messages != null ? messages.getTooltip(getLocale(), id) : null);
	}

	@Override
	public void setInhibitEdition(boolean inhibit) {
	}

	@Override
	public boolean getInhibitEdition() {
		// Always true, in line with isReadonly; setInhibitEdition has no effect.
		return true;
	}

	@Override
	public void setProblemMarkerPosition(ProblemMarker.Placement placement) {
	}

	@Override
	public String getFormatExample() {
		return null;
	}

	@Override
	public void processFocusEvent(FocusEvent event) {
		// Overridden only to make the protected Component method public, which lets code outside
		// the class forward focus events to this cell.
		super.processFocusEvent(event);
	}
}
