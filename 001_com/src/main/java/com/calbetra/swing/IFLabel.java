package com.calbetra.swing;

import com.calbetra.util.IFPlatformUtils;

import javax.swing.JLabel;

/**
 * Simple label which takes care of painting mnemonic characters.
 */
public class IFLabel extends JLabel {
    /**
     * Sets the keycode to activate the mnemonic for this label.  Ignored on
     * macOS, where mnemonics are not used.
     */
    @Override
    public void setDisplayedMnemonic( int theKeyCode ) {
        if (!IFPlatformUtils.isMacOS())
            super.setDisplayedMnemonic(theKeyCode);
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
            // Only the first underscore counts. A trailing underscore has nothing after it, so the
            // text is kept as-is and no mnemonic is set. For example, "_Save" shows "Save" with
            // mnemonic 'S'.
            if ( lUnderscoreIndex != -1 && (lUnderscoreIndex < theText.length()-1) ) {
                // This goes through the overridden setDisplayedMnemonic, so on macOS the
                // underscore is still removed but no mnemonic is set.
                setDisplayedMnemonic( (int) theText.charAt( lUnderscoreIndex + 1 ) );
                lText = theText.substring( 0, lUnderscoreIndex ) + theText.substring( lUnderscoreIndex + 1 );
            }
        }
        super.setText( lText );
    }
}
