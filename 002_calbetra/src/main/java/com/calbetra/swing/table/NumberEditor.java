/*
 * A numeric table cell with one switch: setCellEnabled either passes to the numeric field's own
 * enabling or, once the switch is on, sets read-only to the opposite of enabled.
 */
package com.calbetra.swing.table;

/**
 * A number cell. When its column maps enabling to read-only, a disabled cell stays enabled but
 * read-only, so its value can still be selected and copied.
 */
public class NumberEditor extends NumericTextField {

	private static final long serialVersionUID = 2938716418036125507L;

	/**
	 * Off by default, so the cell disables like a plain numeric field until a column turns this
	 * on.
	 */
	private boolean mapEnableToReadonly = false;

	public NumberEditor() {
		super();
	}

	public void setMapEnableToReadonly(boolean map) {
		this.mapEnableToReadonly = map;
	}

	@Override
	public void setCellEnabled(boolean enabled) {
		if (mapEnableToReadonly) {
			setReadonly(!enabled);
		} else {
			super.setCellEnabled(enabled);
		}
	}
}
