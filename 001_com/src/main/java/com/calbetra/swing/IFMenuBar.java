/*
 * Forwards the action commands of its menu items to an owning IFFrame through processCommand,
 * passing itself as the source. When a menu is added to the bar, its title mnemonic is extracted
 * and its eligible items are subscribed; addItem, removeItem, remove and disconnect keep those
 * subscriptions in step as items or menus come and go. enableCommand toggles an item by command id
 * and then recomputes whether its menu should stay enabled.
 */
package com.calbetra.swing;

import com.calbetra.model.CommandAbortedError;
import com.calbetra.util.IFPlatformUtils;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

/**
 *  Utility class which provides a type-appropriate menu bar
 *  to an IFFrame
 */
public class IFMenuBar extends JMenuBar implements ActionListener  {
    ////////////////////////
    // CODE
    ////////////////////////
    public IFMenuBar() {
        // With no frame, actions are ignored until setFrame supplies one.
        this( null );
    }
    
    public IFMenuBar( IFFrame theFrame ) {
        mFrame = theFrame;
    }
    
    /**
     * Events arriving while no frame is set, for instance after disconnect, are dropped; a
     * CommandAbortedError thrown by the frame is swallowed here.
     */
    public void actionPerformed( ActionEvent theEvent ) {
        try {
            if ( mFrame != null )
                mFrame.processCommand( this, theEvent.getActionCommand(), null );
        }
        // aborted commands are silently ignored
        catch ( CommandAbortedError e ) {}
    }
    
    /**
     * Detects underscore characters in the label, and treats them specially
     * to associate the character following the uderscore with a mnemonic
     */
    protected void activateTitleMnemonic( JMenu theMenu ) {
        String lText   = theMenu.getText();
        
        if ( lText != null ) {
            // scan for underscores, and if found, take the character following the
            // underscore as a mnemonic
            int lUnderscoreIndex = lText.indexOf( '_' );
            // Only the first underscore counts, and one in the last position is left as it is:
            // "_File" gives mnemonic 'F' and text "File", "A_b_c" gives 'b' and "Ab_c", and
            // "Save_" stays unchanged.
            if ( lUnderscoreIndex != -1 && (lUnderscoreIndex < lText.length()-1) ) {
                // The underscore is still stripped on macOS; only the mnemonic is skipped there.
                if (!IFPlatformUtils.isMacOS())
                    theMenu.setMnemonic( lText.charAt( lUnderscoreIndex + 1 ) );
                lText = lText.substring( 0, lUnderscoreIndex ) + lText.substring( lUnderscoreIndex + 1 );
            }
        }
        theMenu.setText( lText );
    }
        
    public void addImpl( Component theComp, Object theConstraints, int theIndex ) {
        if ( theComp instanceof JMenu ) {
            JMenu lMenu = (JMenu)theComp;
            // Items added to this menu after it joins the bar are only subscribed if they go
            // through addItem.
            activateTitleMnemonic( lMenu );
            // hook up all of the menu commands to respond to us
            for ( int i = 0; i < lMenu.getItemCount(); i++ )
                if ( lMenu.getItem(i) != null ) {
                    String lCommand = lMenu.getItem(i).getActionCommand();
                    // Items whose command is null, empty, ends with "..." or is "HELP" are not
                    // subscribed, so their actions never reach the frame through this bar.
                    if ( lCommand != null && !lCommand.isEmpty() && !lCommand.endsWith("...") && !lCommand.equals("HELP") )
                        lMenu.getItem(i).addActionListener(this);
                }
        }
        super.addImpl(theComp,theConstraints,theIndex);
    }
    
    public void addItem( JMenu theMenu, JMenuItem theMenuItem ) {
        theMenu.add( theMenuItem );
        // Unlike addImpl, only "HELP" is excluded here, so a command ending in "..." added this
        // way is forwarded.
        if ( theMenuItem != null && !theMenuItem.getActionCommand().equals("HELP")  )
            theMenuItem.addActionListener(this);
    }
    
    public void disconnect() {
        for ( int i = 0; i < getMenuCount(); i++ )
            disconnectMenu( getMenu(i) );
        // Dropping the frame after unsubscribing makes any event still in flight a no-op in
        // actionPerformed.
        mFrame = null;
    }
    
    public void disconnectMenu( JMenu theMenu ) {
        for ( int i = 0; i < theMenu.getItemCount(); i++ )
            if ( theMenu.getItem(i) != null )
                theMenu.getItem(i).removeActionListener(this);
    }
    
    public void enableCommand( String theCommandId, boolean isEnabled ) {
        for ( int i = 0; i < getMenuCount(); i++ ) {
            JMenu lMenu = getMenu(i);
            for ( int j = 0; j < lMenu.getItemCount(); j++ ) {
                JMenuItem lMenuItem = lMenu.getItem(j);
                // Stops at the first match, so an identical command in a later menu keeps its
                // state.
                if ( lMenuItem != null && lMenuItem.getActionCommand().equals(theCommandId) ) {
                    lMenuItem.setEnabled(isEnabled);
                    updateMenuEnabled(lMenu);
                    return;
                }
            }
        }
    }
    
    public IFFrame getFrame() {
        return mFrame;
    }
    
    public void setFrame( IFFrame theFrame ) {
        mFrame = theFrame;
    }
    
    public void remove( int theIndex ) {
        // getMenu yields null when the component at this index is not a JMenu; such a component is
        // removed without unsubscribing anything.
        JMenu lMenu = getMenu(theIndex);
        if ( lMenu != null )
            disconnectMenu(lMenu);
        super.remove(theIndex);
    }
    
    public void removeItem( JMenu theMenu, JMenuItem theMenuItem ) {
        theMenu.remove(theMenuItem);
        theMenuItem.removeActionListener(this);
    }
    
    ////////////////////////
    // UTILITY METHODS
    ////////////////////////
    
    private void updateMenuEnabled( JMenu theMenu ) {
        // Null entries such as separators are skipped; a menu with no enabled item, or with no
        // items at all, ends up disabled.
        for ( int i = 0; i < theMenu.getItemCount(); i++ ) {
            JMenuItem lMenuItem = theMenu.getItem(i);
            if ( lMenuItem != null && lMenuItem.isEnabled() ) {
                theMenu.setEnabled(true);
                return;
            }
        }
        theMenu.setEnabled(false);
    }
        
    ////////////////////////
    // DATA
    ////////////////////////
    /** IFFrame which will receive appropriate commands */
    protected IFFrame mFrame;
}
