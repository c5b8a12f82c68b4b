package com.calbetra.swing;

import javax.swing.Icon;
import javax.swing.JButton;

/**
 * Special button which does not grab focus when selected.  Allows command
 * buttons and the like to be added to the interface without stealing
 * focus from its "intended" component.
 */
public class IFNonFocussingButton extends JButton {
    
    ///////////////////////
    // CODE
    ////////////////////////
    
    /**
     *  Creates a non-focusable button with no text or icon.
     */
    public IFNonFocussingButton() {
        super();
        // Not default-capable, so a root pane will not make this button respond to Enter.
        setDefaultCapable(false);
    }

    /**
     * Creates a non-focusable button with text.
     *
     * @param text  text to display on button
     */
    public IFNonFocussingButton( String text ) {
        super(text);
        setDefaultCapable(false);
    }

    /**
     * Creates a non-focusable button with text and an icon.
     *
     * @param text  text to display on button
     * @param icon  icon to display on button
     */
    public IFNonFocussingButton( String text, Icon icon ) {
        super(text,icon);
        setDefaultCapable(false);
    }

    
    /**
     * Creates a non-focusable button with an icon as the default label.
     *
     * @param icon the button's default image 
     */
    public IFNonFocussingButton( Icon icon ) {
        super(icon);
        setDefaultCapable(false);
    }
    
    /**
     * blocks the focus settings from taking us from an unfocusable button
     */
    @Override
    public boolean isFocusTraversable() {
        // Always false, so focus traversal skips this button.
        return false;
    }
    
}
