package com.calbetra.swing;

import com.calbetra.util.IFPlatformUtils;

import javax.swing.JRadioButton;

/**
 * A radio button with a help ID and underscore mnemonics.
 */
public class IFRadioButton extends JRadioButton {

	/**
	 * Gets the help ID for this button
	 * 
	 * @return the help ID
	 */
	public String getHelpId() {return IFHelp.getHelpIDString(this);}

	/**
	 * Sets the help ID for this button
	 * @param helpId the new help ID, may be null
	 */
	public void setHelpId(String helpId) {
		IFHelp.setHelpIDString(this, helpId);
		return;
	}

	/**
	 * Ignores mnemonic settings on Mac OS.
	 */
	@Override
	public void setMnemonic(int mnemonic) {
		// On Mac OS all mnemonics are dropped, including those from setText; the underscore is
		// still stripped.
		if (!IFPlatformUtils.isMacOS())
			super.setMnemonic(mnemonic);
		return;
	}

	/**
	 * Converts underscore to mnemonic as follows:
	 * 1. If an underscore precedes another character,
	 * set the mnemonic to the character after it, then remove
	 * the underscore from the actual string.
	 * 2. Otherwise, don't process.
	 * @param text the label displayed for the button
	 */
	@Override
	public void setText(String text) {
		String lText = text;
		if (lText != null) {
			int lUnderscoreIndex = lText.indexOf('_');
			// Only the first underscore counts, and a trailing underscore is left in place. For
			// example, "_Save" sets mnemonic 'S' and shows "Save"; "a_b_c" sets 'b' and shows
			// "ab_c".
			if (lUnderscoreIndex != -1 && lUnderscoreIndex < (lText.length() - 1)) {
				setMnemonic(lText.charAt(lUnderscoreIndex + 1));
				lText = lText.substring(0, lUnderscoreIndex) + lText.substring(lUnderscoreIndex + 1);
			}
		}
		super.setText(lText);
		return;
	}

	}
