/*
 * Runs the standard JavaHelp display-help-from-source action with the toolbar's help id cleared,
 * then restores it in the finally block, even if the action throws.
 */
package com.calbetra.swing;

import java.awt.event.ActionEvent;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.swing.JToolBar;

@SuppressWarnings("serial")
public class DHS extends CSH.DisplayHelpFromSource {
  JToolBar  mToolbar;
  
  public DHS(HelpBroker broker, JToolBar toolbar) {
    super(broker);
    
    mToolbar = toolbar;
  }
  
  public void actionPerformed(ActionEvent ev) {
    String  lHelpID = null;
    try {
      if (mToolbar != null) {
        // Saved before clearing so the finally block can put it back.
        lHelpID = CSH.getHelpIDString(mToolbar);
        CSH.setHelpIDString(mToolbar, null);
      }
      
      super.actionPerformed(ev);
    }
    finally {
      if (mToolbar != null)
        CSH.setHelpIDString(mToolbar, lHelpID);
    }
  }
}
