/*
 * Static wrappers that get and set JavaHelp context-sensitive help IDs on Swing components and AWT
 * menu items through CSH; the class cannot be instantiated.
 */
package com.calbetra.swing;

import java.awt.Component;
import java.awt.MenuItem;

import javax.help.CSH;

public final class IFHelp {

    /**
     * Starting help ID of IFFrame and fallback of IFDialog.getHelp.
     */
    public static final String DEFAULT = "DEFAULT";

    private IFHelp() {
    }

    public static String getHelpIDString(Component pComponent) {
        return CSH.getHelpIDString(pComponent);
    }

    public static String getHelpIDString(MenuItem pComponent) {
        return CSH.getHelpIDString(pComponent);
    }

    public static void setHelpIDString(Component pComponent, String pHelpID) {
        CSH.setHelpIDString(pComponent, pHelpID);
    }

    public static void setHelpIDString(MenuItem pComponent, String pHelpID) {
        CSH.setHelpIDString(pComponent, pHelpID);
    }
}
