package com.calbetra.swing;

import java.awt.event.KeyEvent;
import java.util.Map;

import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

import com.calbetra.desktop.LookAndFeelSupport;
import com.calbetra.desktop.MapUtils;
import com.calbetra.desktop.TextUtils;

/**
 * Menu item class that can handle labels with a '_' in them which marks the
 * character following it as the mnemonic.
 */
public class MnemonicMenuItem extends JMenuItem implements IdComponent {

	private static final long serialVersionUID = 1694795393431329711L;
	private String id;

	public MnemonicMenuItem()
	{
		super();
		initGap();
	}

	public MnemonicMenuItem(String text)
	{
		super(text);
		initGap();
	}

	public MnemonicMenuItem(Action a)
	{
		super(a);
		initGap();
	}

	/**
	 * Give a bit of extra space between icon and text.
	 */
	protected void initGap()
	{
		setIconTextGap(10);
	}

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public char getAcceleratorKey()
	{
		KeyStroke k = getAccelerator();
		if(k == null)
		{
			// 0 means no accelerator, matching setAcceleratorKey, which clears it for key 0.
			return 0;
		}
		char ch = (k.getKeyCode() != KeyEvent.VK_UNDEFINED) ? (char) k.getKeyCode() : k.getKeyChar();
		// Adding 32 maps 'A'-'Z' to 'a'-'z', e.g. 'K' (75) becomes 'k' (107). Shift accelerators
		// keep upper case.
		if(((k.getModifiers() & KeyEvent.SHIFT_MASK) == 0) && (ch >= 'A') && (ch <= 'Z'))
		{
			// show as lower case when shift is not part of the accelerator
			ch = (char) (ch + 32);
		}
		return ch;
	}

	/**
	 * Redefined to ignore any set mnemonic on macOS.
	 */
	public void setMnemonic(int mnemonic)
	{
		if(LookAndFeelSupport.getPlatform() != LookAndFeelSupport.Platform.MACOS)
		{
			super.setMnemonic(mnemonic);
		}
	}

	public void setAcceleratorKey(char key)
	{
		int modifiers = LookAndFeelSupport.getShortcutKeyMask();
		// With a zero shortcut mask the call does nothing, and any existing accelerator stays.
		if(modifiers != 0)
		{
			if((key >= 'A') && (key <= 'Z'))
			{
				modifiers |= KeyEvent.SHIFT_MASK;
			}
			else if((key >= 'a') && (key <= 'z'))
			{
				// The char widens to int, so the key-code overload of getKeyStroke is used.
				// VK_A-VK_Z equal 'A'-'Z', so lower case is raised by 32.
				key = (char) (key - 32);
			}
			if(key == 0)
			{
				setAccelerator(null);
			}
			else
			{
				setAccelerator(KeyStroke.getKeyStroke(key, modifiers));
			}
		}
	}

	public void setText(String text)
	{
		if(text != null)
		{
			int idx = text.indexOf("_");
			// Only the first underscore counts, and a trailing one stays literal. E.g. "_Open"
			// gives mnemonic 'O' and text "Open", while "Save_" is unchanged.
			if((idx != -1) && (idx < text.length() - 1))
			{
				// On macOS the mnemonic is dropped by the override, but the underscore is still
				// stripped.
				setMnemonic(text.charAt(idx + 1));
				text = text.substring(0, idx) + text.substring(idx + 1, text.length());
			}
		}
		super.setText(text);
	}

	public void remap(Map<String, String> lookup)
	{
		// An id missing from the lookup keeps its current value.
		id = (String) MapUtils.getOrDefault(lookup, id, id);
	}

	public String getName()
	{
		return getMenuItemName(this);
	}

	public static String getMenuItemName(JMenuItem item)
	{
		String name = item.getText();
		// if no text, then fall back on id as the name
		if(TextUtils.isEmpty(name) && (item instanceof IdComponent))
		{
			name = ((IdComponent) item).getId();
		}
		return TextUtils.normalize(name);
	}
}
