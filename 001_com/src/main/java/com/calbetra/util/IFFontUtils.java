package com.calbetra.util;

import java.awt.Font;

/**
 * Holds the dialog and table fonts for the current platform.
 * 
 */
//CHECKSTYLE.OFF: JavadocVariable - Only acceptable for Constant variables that reference platform resources.
public final class IFFontUtils {
    /**
     * Fixed fonts, independent of initialize and of the big flags.
     */
    public final static Font NORMAL_FONT = new Font("Verdana", Font.PLAIN, 11);

    public final static Font BOLD_FONT = new Font("Verdana", Font.BOLD, 11);

    private static final String SANSSERIF = "sansserif";

    private static final String DIALOG = "dialog";

    /**
     * These stay null until initializeWindows runs. No other initializer assigns them, so the
     * getters can return null.
     */
    private static Font sDialog;

    private static Font sDialogBold;

    private static Font sDialogItalic;

    private static Font sTable;

    private static Font sTableBold;

    private static Font sTableItalic;

    private static boolean sDialogBig;

    private static boolean sTableBig;

    /**
     * avoids instantiations.
     * 
     */
    private IFFontUtils() {
        // avoids instantiations
    }

    /**
     * 
     * 
     * @return the bold dialog font
     */
    public static Font getDialogBoldFont() {
        return sDialogBold;
    }

    /**
     * 
     * 
     * @return the plain dialog font
     */
    public static Font getDialogFont() {
        return sDialog;
    }

    /**
     * 
     * 
     * @return the italic dialog font
     */
    public static Font getDialogItalicFont() {
        return sDialogItalic;
    }

    /**
     * 
     * 
     * @return the bold table font
     */
    public static Font getTableBoldFont() {
        return sTableBold;
    }

    /**
     * 
     * 
     * @return the plain table font
     */
    public static Font getTableFont() {
        return sTable;
    }

    /**
     * 
     * 
     * @return the italic table font
     */
    public static Font getTableItalicFont() {
        return sTableItalic;
    }

    /**
     * initializes font according to the platform.
     * 
     * 
     * @param pPlatformType
     *            the platform type code
     */
    public static void initialize(int pPlatformType) {
        // Codes: 1 is Mac, 2 Windows, 3 Motif, 4 Metal, 5 Multi. Any other value goes to
        // initializeUnknown.
        switch (pPlatformType) {
            case 1:
                // Code 1 chooses between the two Mac initializers based on
                // IFPlatformUtils.isMacOS().
                if (IFPlatformUtils.isMacOS()) {
                    initializeMacOSX();
                } else {
                    initializeMacOS();
                }
                break;
            case 2:
                initializeWindows();
                break;
            case 3:
                initializeMotif();
                break;
            case 4:
                initializeMetal();
                break;
            case 5:
                initializeMulti();
                break;
            default:
                initializeUnknown();
                break;
        }
    }

    public static void initializeMacOS() {
    }

    public static void initializeMacOSX() {
    }

    public static void initializeMetal() {
    }

    public static void initializeMotif() {
    }

    public static void initializeMulti() {
    }

    public static void initializeUnknown() {
    }

    public static void initializeWindows() {
        // The big flags are read only here. setDialogBig and setTableBig must be called before
        // initialize to take effect.
        if (sDialogBig) {
            // Big fonts are "dialog" at 12 points; the normal ones are "sansserif" at 11 points.
            sDialog = new Font(DIALOG, Font.PLAIN, 12);
            sDialogBold = new Font(DIALOG, Font.BOLD, 12);
            sDialogItalic = new Font(DIALOG, Font.ITALIC, 12);
        } else {
            sDialog = new Font(SANSSERIF, Font.PLAIN, 11);
            sDialogBold = new Font(SANSSERIF, Font.BOLD, 11);
            sDialogItalic = new Font(SANSSERIF, Font.ITALIC, 11);
        }

        if (sTableBig) {
            sTable = new Font(DIALOG, Font.PLAIN, 12);
            sTableBold = new Font(DIALOG, Font.BOLD, 12);
            sTableItalic = new Font(DIALOG, Font.ITALIC, 12);
        } else {
            sTable = new Font(SANSSERIF, Font.PLAIN, 11);
            sTableBold = new Font(SANSSERIF, Font.BOLD, 11);
            sTableItalic = new Font(SANSSERIF, Font.ITALIC, 11);
        }
    }

    /**
     * 
     * 
     * @param dialogBig
     *            true to use the larger dialog fonts
     */
    public static void setDialogBig(boolean dialogBig) {
        // Only stores the flag; fonts change on the next initialize.
        IFFontUtils.sDialogBig = dialogBig;
    }

    /**
     * 
     * 
     * @param tableBig
     *            true to use the larger table fonts
     */
    public static void setTableBig(boolean tableBig) {
        IFFontUtils.sTableBig = tableBig;
    }

}
