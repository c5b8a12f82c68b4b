package com.calbetra.swing;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.MenuItem;
import java.awt.Toolkit;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.help.CSH;
import javax.help.CSH.DisplayHelpFromSource;
import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.JButton;
import javax.swing.JMenuItem;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
  Help managers for the desktop help system 
 */
public class HelpManager {
    private static Logger log = LoggerFactory.getLogger(HelpManager.class);

    public static final String MENU   = "MENU";
    public static final String DIRECT = "DIRECT";
    public static final String MANUAL = "MANUAL";
    public static final String DEFAULT= "DEFAULT";

    protected static Map<String,HelpSet> helpSets = new HashMap<String,HelpSet>();
    protected static Map<String,HelpBroker> brokers = new HashMap<String,HelpBroker>();
    protected static Map<String,DisplayHelpFromSource> helpListeners = new HashMap<String,DisplayHelpFromSource>();

    // Static methods only
    private HelpManager(){ }

    /**
     * Builds a broker without registering it, so it cannot be reached through getBroker. The
     * sizing matches registerHelpSet. Returns null if the help set cannot be found or loaded.
     */
    public static HelpBroker createBroker(String helpSetFilePath){
        try {
            URL hsURL = HelpSet.findHelpSet(null, helpSetFilePath);
            HelpSet hs = new HelpSet(null, hsURL);
            HelpBroker hb = hs.createHelpBroker();
            
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            Dimension brokerSize = null;
            // Screens at least 1024 wide get the larger window; the clamp below shrinks it to fit.
            // For example 1280x720 keeps 1004x678, 1024x600 gives 1004x600, and 800x600 gives
            // 780x550.
            if (screenSize.width >= 1024) {
                brokerSize = new Dimension(1004, 678);
            } else {
                brokerSize = new Dimension(780, 550);
            }
            
            // If the screen is smaller than this pop up window,
            // limit it to the screen size.
            brokerSize.width = Math.min(brokerSize.width, screenSize.width);
            brokerSize.height = Math.min(brokerSize.height, screenSize.height);
            hb.setSize(brokerSize);
            hb.setFont(new Font("sansserif", Font.PLAIN, 10));
            return hb;
        }
        catch (Exception e) {
            // The exception is not passed to the log call, so only the path is recorded.
            log.error("Could not create helpset from '{}'",helpSetFilePath);
            return null;
        }
    }

    /**
     * Gets the DEFAULT HelpBroker.
     */
    public static HelpBroker getDefaultBroker(){
        return getBroker(DEFAULT);
    }

    /**
     * Gets the DIRECT HelpBroker.
     */
    public static HelpBroker getDirectBroker(){
        return getBroker(DIRECT);
    }

    /**
       Returns the help broker for a particular help application
       @return null if there is no broker map, otherwise the broker
       (or the DEFAULT broker if none is registered for it)
       */
    public static HelpBroker getBroker(String forWho){
        // If forWho has no broker, the DEFAULT broker is returned. The result is null when DEFAULT
        // is not registered either.
        if (brokers == null) return null;

        // Fall back to the DEFAULT broker.
        HelpBroker b = (HelpBroker)brokers.get(forWho);
        if (b == null) b = (HelpBroker)brokers.get(DEFAULT);

        return b;
    }

    /**
     * Returns the context sensitive help ID for the specified
     * item, if it has one, null otherwise. 
     */
    public static String getHelpId(Component c){
        return CSH.getHelpIDString(c);
    }

    /**
     * Returns the context sensitive help ID for the specified
     * menu item, if it has one, null otherwise.
     */
    public static String getHelpId(MenuItem mi){
        return CSH.getHelpIDString(mi);
    }

    /**
     * Gets the MANUAL HelpBroker.
     */
    public static HelpBroker getManualBroker(){
        return getBroker(MANUAL);
    }

    /**
     * Gets the MENU HelpBroker.
     */
    public static HelpBroker getMenuBroker(){
        return getBroker(MENU);
    }

    /**
     * Uses the same DEFAULT fallback as getBroker. Null means neither forWho nor DEFAULT has been
     * registered.
     */
    public static CSH.DisplayHelpFromSource getHelpListener(String forWho){
        if (helpListeners == null) return null;

        // Fall back to the DEFAULT listener.
        CSH.DisplayHelpFromSource dhfs =
            (CSH.DisplayHelpFromSource)helpListeners.get(forWho);
        if (dhfs == null) dhfs = (CSH.DisplayHelpFromSource)helpListeners.get(DEFAULT);

        return dhfs;
    } 

    /**
     * Both maps are written together, so every registered id has a broker and a listener for it.
     * Registering an id again replaces both.
     */
    private static void registerBroker(HelpBroker b, String forWho){
        if (b != null) {
            brokers.put(forWho, b);
            helpListeners.put(forWho, new CSH.DisplayHelpFromSource(b));
        }
        else {
            log.error("Trying to register null help broker for '{}'",forWho);
        }
    }

    /**
     * Sets the help ID of <code>aButton</code> and, if a help listener
     * is registered for the broker ID, adds it to the button so that
     * pressing the button launches the associated help page.
     */
    public static void setButtonHelp(String HelpBrokerID, JButton aButton, String helpID){
        CSH.setHelpIDString(aButton,helpID);

        // With no listener for the id or for DEFAULT, the button gets only the help ID and opens
        // no help when pressed. Every call adds another listener, so calling this twice for one
        // button adds it twice.
        DisplayHelpFromSource dhfs = getHelpListener(HelpBrokerID);
        if (dhfs != null) {
            aButton.addActionListener(dhfs);
        }
    } 

    /**
     * Sets up a listener and the ID that will be passed to the help broker 
     * when the user selects <code>aMenuItem</code>.
     */
    public static void setMenuItemHelp(String HelpBrokerID, JMenuItem aMenuItem, String helpID){
        // This replaces any action command the item already had.
        aMenuItem.setActionCommand("HELP");
        DisplayHelpFromSource dhfs = getHelpListener(HelpBrokerID);
        if (dhfs != null) {
            aMenuItem.addActionListener(dhfs);
        }
        CSH.setHelpIDString(aMenuItem, helpID);
    }

    /**
     * Loads a help set from the specified file and registers it
     * under the specified identifier.
     */
    public static void registerHelpSet(String helpSetFile, String id) {
        try {
            // Help sets are cached by file path, so ids registered from the same file share one
            // HelpSet but each gets its own broker.
            HelpSet helpSet = helpSets.get(helpSetFile);
            if (helpSet == null) {
                URL hsURL = HelpSet.findHelpSet(null, helpSetFile);
                helpSet = new HelpSet(null, hsURL);
                helpSets.put(helpSetFile, helpSet);
            }
            HelpBroker helpBroker = helpSet.createHelpBroker();
            
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            Dimension brokerSize;
            if (screenSize.width >= 1024) {
                brokerSize = new Dimension(1004, 678);
            } else {
                brokerSize = new Dimension(780, 550);
            }
            
            // If the screen is smaller than this pop up window,
            // limit it to the screen size.
            brokerSize.width = Math.min(brokerSize.width, screenSize.width);
            brokerSize.height = Math.min(brokerSize.height, screenSize.height);
            helpBroker.setSize(brokerSize);
            helpBroker.setFont(new Font("sansserif", Font.PLAIN, 10));
            registerBroker(helpBroker, id);
        }
        catch (Exception e) {
            // On failure the id is left as it was: it keeps an earlier broker or falls back to
            // DEFAULT.
            log.error("Could not create helpset from '{}' for '{}'", helpSetFile, id);
        }
    }

    /**
     * Sets the context sensitive help ID for the specified item.
     */
    public static void setHelpId(Component c, String id){
        CSH.setHelpIDString(c, id);
    }

    /**
     * Sets the context sensitive help ID for the specified item.
     */
    public static void setHelpId(MenuItem mi, String id){
        CSH.setHelpIDString(mi, id);
    }
}
