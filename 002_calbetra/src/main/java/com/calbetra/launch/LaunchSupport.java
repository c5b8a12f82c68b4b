/*
 * Keeps start-up state in static fields. init parses the locale argument, installs the system look
 * and feel and maps the installed look and feel to a platform code; the getters then read that
 * state. Until init has run, the code is 0 and the locale falls back to the JVM default.
 */
package com.calbetra.launch;

import java.util.Locale;

import javax.swing.LookAndFeel;
import javax.swing.UIManager;

/**
 * Start-up facts shared by the launcher and the look and feel code: the platform the program
 * runs on (after the system look and feel is installed) and the locale of the user.
 */
public class LaunchSupport {

    /** Platform codes, as LookAndFeelSupport.Platform reads them; 0 until init ran. */
    public static final int MACOS = 1;
    public static final int WINDOWS = 2;
    public static final int MOTIF = 3;
    public static final int METAL = 4;
    public static final int MULTI = 5;
    public static final int GTK = 6;

    private static int platformCode = 0;
    private static Locale locale;

    private LaunchSupport() {
    }

    /**
     * Installs the system look and feel and records the platform it stands for. Arguments of the
     * form "-locale=de_CH" set the locale; others are left to the program.
     */
    public static void init(String[] args) {
        if (args != null) {
            for (String arg : args) {
                if (arg.startsWith("-locale=")) {
                    // Takes the text after "-locale=" and turns underscores into hyphens to form a
                    // language tag, e.g. "-locale=de_CH" gives de-CH; when several are given, the
                    // last one wins.
                    locale = Locale.forLanguageTag(arg.substring(8).replace('_', '-'));
                }
            }
        }
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception e) {
            // the default (Metal) look and feel stays
        }
        // Read after the install attempt, so a failed install records the look and feel that
        // stayed in place.
        platformCode = codeOf(UIManager.getLookAndFeel());
    }

    private static int codeOf(LookAndFeel laf) {
        String id = laf != null ? laf.getID() : "";
        switch (id) {
            case "Aqua":
                return MACOS;
            case "Windows":
                return WINDOWS;
            case "Motif":
                return MOTIF;
            case "Multiplexing":
                return MULTI;
            case "GTK":
                return GTK;
            default:
                // Every id not listed, Metal included, maps to METAL.
                return METAL;
        }
    }

    /**
     * The platform code: 0 (not known yet), 1 mac, 2 windows, 3 motif, 4 metal, 5 multi, 6 gtk.
     */
    public static int getPlatformCode() {
        return platformCode;
    }

    public static Locale getLocale() {
        return locale != null ? locale : Locale.getDefault();
    }
}
