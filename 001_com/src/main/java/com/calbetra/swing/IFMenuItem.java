package com.calbetra.swing;

import com.calbetra.util.IFPlatformUtils;

import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * Simple menu item that throws support for the mnemonic notation "_M"
 */
public class IFMenuItem extends JMenuItem {
	
	public IFMenuItem() {
		super();
	}
	
	public IFMenuItem(String theTitle) {
		super(theTitle);
	}
	
	/**
	 * Sets the shortcut keycode for the menu, combined with the platform's
	 * default menu shortcut modifier
	 */
	public void setShortcut( char theKeyCode ) {
		char lKeyCode = theKeyCode;
		
		int lMask = IFPlatformUtils.getDefaultMenuShortcutMask();
		
		// With a zero mask the accelerator is left unchanged.
		if ( lMask != 0 ) {
		
			// An upper-case letter adds Shift. For example, 'S' gives shortcut+Shift+S, while 's'
			// is raised to 'S' because letter key codes equal the upper-case character codes.
			if ( lKeyCode >= 'A' && lKeyCode <='Z' ) {
				// force extended keystroke for upper case chars
				lMask |= KeyEvent.SHIFT_DOWN_MASK;
			} else if ( lKeyCode >= 'a' && lKeyCode <='z' ) {
				// force key to be uppercase in the keystroke
				lKeyCode += 'A'-'a';
			}
			// VK_UNDEFINED is 0, so passing '\0' removes the accelerator.
			if (lKeyCode == KeyEvent.VK_UNDEFINED)
				setAccelerator(null);
			else
				setAccelerator( KeyStroke.getKeyStroke( lKeyCode, lMask ) );
		}
	}
    
    /**
     * Sets the keycode to activate the mnemonic for this menu item.  Ignored
     * on macOS, where mnemonics are not used.
     */
    @Override
    public void setMnemonic( int theKeyCode ) {
        if (!IFPlatformUtils.isMacOS())
            super.setMnemonic(theKeyCode);
    }
    
    /**
     * Detects underscore characters in the label, and treats them specially
     * to associate the character following the uderscore with a mnemonic
     */
    @Override
    public void setText( String theText ) {
        String lText = theText;
        
        if ( theText != null ) {
            // scan for underscores, and if found, take the character following the
            // underscore as a mnemonic
            int lUnderscoreIndex = theText.indexOf( '_' );
            if ( lUnderscoreIndex != -1 && (lUnderscoreIndex < theText.length()-1) ) {
                // This goes through the overridden setMnemonic, so on macOS it has no effect,
                // while the underscore is still removed from the text.
                setMnemonic( theText.charAt( lUnderscoreIndex + 1 ) );
                lText = theText.substring( 0, lUnderscoreIndex ) + theText.substring( lUnderscoreIndex + 1 );
            }
        }
        super.setText( lText );
    }
}
