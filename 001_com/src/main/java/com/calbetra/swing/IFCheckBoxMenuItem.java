package com.calbetra.swing;

import com.calbetra.util.IFPlatformUtils;

import java.awt.event.InputEvent;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.KeyStroke;

/**
 * Common base class for all CheckBoxMenuItems.<br>
 * You can set the menu items keyboard shortcut as a single character with
 * getShortcut(), setShortcut().<br>
 * If you use a string only containing one single underscore and at least one following character,
 * the character after the underscore will be used as the mnemonic. You can use a title like
 * "Fahre _Auto" to achieve this.
 */
public class IFCheckBoxMenuItem extends JCheckBoxMenuItem
{
	/**
	 * Constructor for IFCheckBoxMenuItem.
	 */
	public IFCheckBoxMenuItem()
	{
		super();
	}

	/**
	 * Constructor for IFCheckBoxMenuItem.
	 * 
	 * @param s
	 *            the title of the menu item
	 */
	public IFCheckBoxMenuItem(String s)
	{
		super(s);
	}

	/**
	 * Returns one char shortcut.
	 * 
	 * @return the shortcut
	 */
	public char getShortcut()
	{
		var lStroke = getAccelerator();
		if (lStroke == null)
		{
			return 0;
		}
		var lChar = (char) lStroke.getKeyCode();
		// Without Shift in the modifiers an upper-case key code is reported in lower case, e.g.
		// 'S' (83) + 32 = 's' (115), so the result matches what setShortcut was given.
		if ((lStroke.getModifiers() & InputEvent.SHIFT_DOWN_MASK) == 0)
		{
			if (lChar >= 'A' && lChar <= 'Z')
			{
				lChar += 32;
			}
		}
		return lChar;
	}

	/**
	 * Sets the shortcut.
	 * 
	 * @param shortcut
	 *            The shortcut to set
	 */
	public void setShortcut(final char shortcut)
	{
		char key = shortcut;
		var lMask = IFPlatformUtils.getDefaultMenuShortcutMask();
		// With a zero mask the accelerator is left unchanged, even when key is 0.
		if (lMask != 0)
		{
			// Upper case needs Shift. Lower case is turned into upper case because KeyStroke key
			// codes for letters equal 'A'..'Z', e.g. 'a' (97) - 32 = 65.
			if (key >= 'A' && key <= 'Z')
			{
				lMask |= InputEvent.SHIFT_DOWN_MASK;
			}
			else if (key >= 'a' && key <= 'z')
			{
				key -= 32;
			}
			if (key == 0)
			{
				setAccelerator(null);
			}
			else
			{
				var aStroke = KeyStroke.getKeyStroke(key, lMask);
				setAccelerator(aStroke);
			}
		}
	}

	/**
	 * Ignores the mnemonic if platform is MacOS.
	 * 
	 * @param mnemonic
	 *            the one and only (no combining with shift) key that can start
	 *            the menu.
	 */
	@Override
	public void setMnemonic(final int mnemonic)
	{
		if (!IFPlatformUtils.isMacOS())
		{
			super.setMnemonic(mnemonic);
		}
	}

	/**
	 * If the menu title contains an underscore, the following character is used
	 * as mnemonic and underscore is removed from the String.
	 * 
	 * @param text
	 *            the text of the label
	 */
	@Override
	public void setText(final String text)
	{
		String label = text;
		if (label != null)
		{
			int lUnderscoreIndex = label.indexOf('_');
			// Only the first underscore counts, and only when a character follows it. A trailing
			// underscore stays in the text.
			if (lUnderscoreIndex != -1 && lUnderscoreIndex < label.length() - 1)
			{
				setMnemonic(label.charAt(lUnderscoreIndex + 1));
				label = label.substring(0, lUnderscoreIndex)
						+ label.substring(lUnderscoreIndex + 1);
			}
		}
		super.setText(label);
	}
}
