/*
 * Holds the application's fonts and an optional bold text color as static state that
 * applyLookAndFeel fills in for a given platform. That method first reads the bold color from the
 * application configuration. It then hands off to one platform routine, which assigns every font
 * field. The getters return whatever the last routine assigned, so each font getter returns null
 * until a routine has run. The two large-size flags are read only inside the routines, so setting
 * them changes nothing until fonts are applied again, and all callers in the process share one set
 * of values.
 */
package com.calbetra.desktop;

import com.calbetra.config.ApplicationConfig;

import java.awt.Color;
import java.awt.Font;
import java.awt.SystemColor;

import javax.swing.UIManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Centralized collection of fonts that can be used in the UI.
 */
public class FontTheme {
	/**
	 * Used only to report a configured bold color that fails to decode.
	 */
	private static Logger 	log = LoggerFactory.getLogger(FontTheme.class);	

    /**
     * Each font field starts null and is replaced wholesale by whichever apply routine runs last;
     * menuFont is the one that some routines take from another source instead of building it from
     * fixed sizes.
     */
    private static Font menuFont = null;
    private static Font plainFont = null;
    private static Font titleFont = null;
    private static Font titleItalicFont = null;
    private static Font boldFont = null;
    private static Font italicFont = null;
    private static Font boldItalicFont = null;
    private static Font smallFont = null;
    private static Font smallItalicFont = null;
    
    /**
     * Table fonts are sized by largeTableFonts rather than largeFonts in every routine except the
     * GTK one, which takes them from the look and feel.
     */
    private static Font tableFont = null;
    private static Font tableBoldFont = null;
    private static Font tableItalicFont = null;

    // If set, overrides the system text color.
    private static Color boldColor = null;
    
    // True if the font is bigger than normal.
    private static boolean largeFonts = false;

    // True if the table font is bigger than normal.
    private static boolean largeTableFonts = false;

    /**
     * Private, so the class is used only through its static members.
     */
    private FontTheme () {
    
    }

    /**
     * Returns null if no apply routine has run yet; the same holds for every font getter here.
     */
    public static Font getTitleFont () {
        return FontTheme.titleFont;
    }
    public static Font getTitleItalicFont () {
        return FontTheme.titleItalicFont;
    }
    
    public static Font getBoldFont () {
    	return FontTheme.boldFont;
    }
    
    /**
     * Falls back to the system text color when no bold color was loaded, so a color is returned
     * even before applyLookAndFeel runs.
     */
    public static Color getBoldColor () {
    	return boldColor != null ? boldColor : SystemColor.textText;
    }

    public static Font getPlainFont () {
        return FontTheme.plainFont;
    }
    
    /**
     * On the Mac path this comes straight from the look and feel and may be null if it defines no
     * "Menu.font" entry.
     */
    public static Font getMenuFont () {
    	return FontTheme.menuFont;
    }

    public static Font getItalicFont () {
        return FontTheme.italicFont;
    }
    
    public static Font getBoldItalicFont () {
        return FontTheme.boldItalicFont;
    }
    
    public static Font getSmallItalicFont () {
    	return FontTheme.smallItalicFont;
    }

    public static Font getSmallFont () {
        return FontTheme.smallFont;
    }
    
    public static Font getTableBoldFont () {
        return FontTheme.tableBoldFont;
    }

    public static Font getTableFont () {
    	return FontTheme.tableFont;
    }
    
    public static Font getTableItalicFont () {
        return FontTheme.tableItalicFont;
    }
    
    /**
     * Reads the "dialog.bold.color" configuration value and stores it as the bold color when it
     * decodes. Color.decode parses the text as an integer in decimal, hex ("0x" or "#") or octal
     * form, so "#336699" gives red 0x33, green 0x66 and blue 0x99. A missing or undecodable value
     * leaves the previous bold color in place, because boldColor is assigned only on a successful
     * decode.
     */
    private static void loadBoldColor () {
    	String value = ApplicationConfig.getInstance().getValue("dialog.bold.color");
    	if (value != null) {
    		try {
	    		Color color = Color.decode(value);
	    		if (color != null)
	    			boldColor = color;
    		}
    		catch (Throwable e) {
    			// The failure is logged with the offending text and swallowed, so font setup still
    			// continues.
    			log.error("Error decoding color:{}", value, e);
    		}
    	}
    }
    
    /**
     * The bold color is loaded on every call, so a changed configuration value is picked up the
     * next time fonts are applied. The switch then runs exactly one routine, and each routine
     * assigns every font field.
     */
    public static void applyLookAndFeel (LookAndFeelSupport.Platform platform) {
    	loadBoldColor();
    	
        switch (platform) {
        case MACOS:
            applyMacFonts();
            break;
        case WINDOWS:
            applyWindowsFonts();
            break;
        case MOTIF:
            applyMotifFonts();
            break;
        case MULTI:
            applyMultiFonts();
            break;
        case METAL:
            applyMetalFonts();
            break;
        case GTK:
            applyGtkFonts();
            break;
        // Reached for any platform value that has no case of its own.
        default:
            applyDefaultFonts();
        }
    }
    
    /**
     * The menu font comes from the look and feel's "Menu.font" entry, while every other font is
     * built from fixed families and sizes.
     */
    public static void applyMacFonts () {
    	menuFont = UIManager.getFont("Menu.font");
    	
        // With large fonts, body text is 12-point dialog and titles are one point larger at 13;
        // small text stays sansserif at 10.
        if (FontTheme.largeFonts) {
            plainFont = new Font("dialog", Font.PLAIN, 12);
            titleFont = new Font("dialog", Font.BOLD, 13);
            titleItalicFont = new Font("dialog", Font.BOLD | Font.ITALIC, 13);
            boldFont = new Font("dialog", Font.BOLD, 12);
            italicFont = new Font("dialog", Font.ITALIC, 12);
            boldItalicFont = new Font("dialog", Font.BOLD | Font.ITALIC, 12);

            smallFont = new Font("sansserif", Font.PLAIN, 10);
            smallItalicFont = new Font("sansserif", Font.ITALIC, 10);
        }
        else {
            // Normal sizes sit two points below the large ones: 10-point body, 11-point titles and
            // 8-point small text.
            plainFont = new Font("sansserif", Font.PLAIN, 10);
            titleFont = new Font("sansserif", Font.BOLD, 11);
            titleItalicFont = new Font("sansserif", Font.BOLD | Font.ITALIC, 11);
            boldFont = new Font("sansserif", Font.BOLD, 10);
            italicFont = new Font("sansserif", Font.ITALIC, 10);
            boldItalicFont = new Font("sansserif", Font.BOLD | Font.ITALIC, 10);

            smallFont = new Font("sansserif", Font.PLAIN, 8);
            smallItalicFont = new Font("sansserif", Font.ITALIC, 8);
        }
        
        // Table sizes follow the separate table flag: 12-point dialog when it is set, 10-point
        // sansserif otherwise.
        if (isLargeTableFonts()) {
        	tableFont = new Font("dialog", Font.PLAIN, 12);
            tableBoldFont = new Font("dialog", Font.BOLD, 12);
            tableItalicFont = new Font("dialog", Font.ITALIC, 12);
        }
        else {
        	tableFont = new Font("sansserif", Font.PLAIN, 10);
            tableBoldFont = new Font("sansserif", Font.BOLD, 10);
            tableItalicFont = new Font("sansserif", Font.ITALIC, 10);
        }
    }

    /**
     * Uses the same fixed sizes as the Mac routine, but takes the menu font from the plain font
     * instead of the look and feel.
     */
    public static void applyMetalFonts () {
        if (FontTheme.largeFonts) {
            plainFont = new Font("dialog", Font.PLAIN, 12);
            titleFont = new Font("dialog", Font.BOLD, 13);
            titleItalicFont = new Font("dialog", Font.BOLD | Font.ITALIC, 13);
            boldFont = new Font("dialog", Font.BOLD, 12);
            italicFont = new Font("dialog", Font.ITALIC, 12);
            boldItalicFont = new Font("dialog", Font.BOLD | Font.ITALIC, 12);

            smallFont = new Font("sansserif", Font.PLAIN, 10);
            smallItalicFont = new Font("sansserif", Font.ITALIC, 10);
        }
        else {
            plainFont = new Font("sansserif", Font.PLAIN, 10);
            titleFont = new Font("sansserif", Font.BOLD, 11);
            titleItalicFont = new Font("sansserif", Font.BOLD | Font.ITALIC, 11);
            boldFont = new Font("sansserif", Font.BOLD, 10);
            italicFont = new Font("sansserif", Font.ITALIC, 10);
            boldItalicFont = new Font("sansserif", Font.BOLD | Font.ITALIC, 10);

            smallFont = new Font("sansserif", Font.PLAIN, 8);
            smallItalicFont = new Font("sansserif", Font.ITALIC, 8);
        }
        
        // Assigned after the size branch, so the menu picks up whichever plain font was just
        // built.
        FontTheme.menuFont = FontTheme.plainFont;
        
        if (isLargeTableFonts()) {
        	tableFont = new Font("dialog", Font.PLAIN, 12);
            tableBoldFont = new Font("dialog", Font.BOLD, 12);
            tableItalicFont = new Font("dialog", Font.ITALIC, 12);
        }
        else {
        	tableFont = new Font("sansserif", Font.PLAIN, 10);
            tableBoldFont = new Font("sansserif", Font.BOLD, 10);
            tableItalicFont = new Font("sansserif", Font.ITALIC, 10);
        }
    }

    /**
     * Same sizes and menu rule as the Metal routine.
     */
    public static void applyMotifFonts () {
        if (FontTheme.largeFonts) {
            FontTheme.plainFont = new Font("dialog", Font.PLAIN, 12);
            FontTheme.titleFont = new Font("dialog", Font.BOLD, 13);
            FontTheme.titleItalicFont = new Font("dialog", Font.BOLD | Font.ITALIC, 13);
            FontTheme.boldFont = new Font("dialog", Font.BOLD, 12);
            FontTheme.italicFont = new Font("dialog", Font.ITALIC, 12);
            FontTheme.boldItalicFont = new Font("dialog", Font.BOLD | Font.ITALIC, 12);
            FontTheme.smallFont = new Font("sansserif", Font.PLAIN, 10);
            FontTheme.smallItalicFont = new Font("sansserif", Font.ITALIC, 10);
        }
        else {
            FontTheme.plainFont = new Font("sansserif", Font.PLAIN, 10);
            FontTheme.titleFont = new Font("sansserif", Font.BOLD, 11);
            FontTheme.getBoldFont();
			FontTheme.titleItalicFont = new Font("sansserif", Font.BOLD | Font.ITALIC, 11);
            FontTheme.boldFont = new Font("sansserif", Font.BOLD, 10);
            FontTheme.italicFont = new Font("sansserif", Font.ITALIC, 10);
            FontTheme.boldItalicFont = new Font("sansserif", Font.BOLD | Font.ITALIC, 10);
            FontTheme.smallFont = new Font("sansserif", Font.PLAIN, 8);
            FontTheme.smallItalicFont = new Font("sansserif", Font.ITALIC, 8);
        }

        FontTheme.menuFont = FontTheme.plainFont;

        if (isLargeTableFonts()) {
        	tableFont = new Font("dialog", Font.PLAIN, 12);
            tableBoldFont = new Font("dialog", Font.BOLD, 12);
            tableItalicFont = new Font("dialog", Font.ITALIC, 12);
        }
        else {
        	tableFont = new Font("sansserif", Font.PLAIN, 10);
            tableBoldFont = new Font("sansserif", Font.BOLD, 10);
            tableItalicFont = new Font("sansserif", Font.ITALIC, 10);
        }
    }

    /**
     * Builds every font from the look and feel's "Label.font" so that text follows the theme
     * instead of fixed sizes. Plain and menu text share the label font, and the bold and italic
     * variants keep its size. Titles are one point larger and small text one point smaller, so a
     * 12-point label font gives 13-point titles and 11-point small text.
     */
    private static void initLabelFonts () {
    	Font font = UIManager.getFont("Label.font");
        // Without a label font from the look and feel, a dialog font is used: 14 points when large
        // fonts are on, 12 otherwise.
        if (font == null) {
            if (largeFonts)
            	font = new Font("dialog", Font.PLAIN, 14);
            else
            	font = new Font("dialog", Font.PLAIN, 12);  	
        }
        
        plainFont = font;
        menuFont = font;
        boldFont = font.deriveFont(Font.BOLD);
        italicFont = font.deriveFont(Font.ITALIC);
        boldItalicFont = font.deriveFont(Font.BOLD | Font.ITALIC);
        // deriveFont with only a float changes the size and keeps the label font's own style, so
        // this title is not made bold, unlike titleItalicFont, which is set to bold italic
        // explicitly.
        titleFont = font.deriveFont(font.getSize2D() + 1f);
        titleItalicFont = font.deriveFont(Font.BOLD | Font.ITALIC, font.getSize2D() + 1f);
        smallFont = font.deriveFont(font.getSize2D() - 1f);
        // Derived from smallFont, so it keeps the reduced size.
        smallItalicFont = smallFont.deriveFont(Font.ITALIC);
        
        // Table fonts use "Table.font" when it is present and otherwise reuse the plain font; the
        // large-table flag plays no part on this path.
        font = UIManager.getFont("Table.font");
        if (font == null)
        	font = plainFont;
        tableFont = font;
        tableBoldFont = font.deriveFont(Font.BOLD);
        tableItalicFont = font.deriveFont(Font.ITALIC);
    }
    
    /**
     * GTK is the only platform whose fonts come entirely from the look and feel's defaults.
     */
    public static void applyGtkFonts () {
    	initLabelFonts();
    }
    
    /**
     * Same fixed sizes and menu rule as the Metal routine.
     */
    public static void applyMultiFonts () {
        if (FontTheme.largeFonts) {
            FontTheme.plainFont = new Font("dialog", Font.PLAIN, 12);
            FontTheme.titleFont = new Font("dialog", Font.BOLD, 13);
            FontTheme.titleItalicFont = new Font("dialog", Font.BOLD | Font.ITALIC, 13);
            FontTheme.boldFont = new Font("dialog", Font.BOLD, 12);
            FontTheme.italicFont = new Font("dialog", Font.ITALIC, 12);
            FontTheme.boldItalicFont = new Font("dialog", Font.BOLD | Font.ITALIC, 12);
            FontTheme.smallFont = new Font("sansserif", Font.PLAIN, 10);
            FontTheme.smallItalicFont = new Font("sansserif", Font.ITALIC, 10);
        }
        else {
            FontTheme.plainFont = new Font("sansserif", Font.PLAIN, 10);
            FontTheme.titleFont = new Font("sansserif", Font.BOLD, 11);
            FontTheme.titleItalicFont = new Font("sansserif", Font.BOLD | Font.ITALIC, 11);
            FontTheme.boldFont = new Font("sansserif", Font.BOLD, 10);
            FontTheme.italicFont = new Font("sansserif", Font.ITALIC, 10);
            FontTheme.boldItalicFont = new Font("sansserif", Font.BOLD | Font.ITALIC, 10);
            FontTheme.smallFont = new Font("sansserif", Font.PLAIN, 8);
            FontTheme.smallItalicFont = new Font("sansserif", Font.ITALIC, 8);
        }

        FontTheme.menuFont = FontTheme.plainFont;

        if (isLargeTableFonts()) {
        	tableFont = new Font("dialog", Font.PLAIN, 12);
            tableBoldFont = new Font("dialog", Font.BOLD, 12);
            tableItalicFont = new Font("dialog", Font.ITALIC, 12);
		}
    	else {
        	tableFont = new Font("sansserif", Font.PLAIN, 10);
            tableBoldFont = new Font("sansserif", Font.BOLD, 10);
            tableItalicFont = new Font("sansserif", Font.ITALIC, 10);
        }
    }

    /**
     * Runs for any platform without its own case, with the same sizes as the Metal routine.
     */
    public static void applyDefaultFonts () {
        if (FontTheme.largeFonts) {
            FontTheme.plainFont = new Font("dialog", Font.PLAIN, 12);
            FontTheme.titleFont = new Font("dialog", Font.BOLD, 13);
            FontTheme.titleItalicFont = new Font("dialog", Font.BOLD | Font.ITALIC, 13);
            FontTheme.boldFont = new Font("dialog", Font.BOLD, 12);
            FontTheme.italicFont = new Font("dialog", Font.ITALIC, 12);
            FontTheme.boldItalicFont = new Font("dialog", Font.BOLD | Font.ITALIC, 12);
            FontTheme.smallFont = new Font("sansserif", Font.PLAIN, 10);
            FontTheme.smallItalicFont = new Font("sansserif", Font.ITALIC, 10);
        }
        else {
            FontTheme.plainFont = new Font("sansserif", Font.PLAIN, 10);
            FontTheme.titleFont = new Font("sansserif", Font.BOLD, 11);
            FontTheme.titleItalicFont = new Font("sansserif", Font.BOLD | Font.ITALIC, 11);
            FontTheme.boldFont = new Font("sansserif", Font.BOLD, 10);
            FontTheme.italicFont = new Font("sansserif", Font.ITALIC, 10);
            FontTheme.boldItalicFont = new Font("sansserif", Font.BOLD | Font.ITALIC, 10);
            FontTheme.smallFont = new Font("sansserif", Font.PLAIN, 8);
            FontTheme.smallItalicFont = new Font("sansserif", Font.ITALIC, 8);
        }

        FontTheme.menuFont = FontTheme.plainFont;

        if (isLargeTableFonts()) {
        	tableFont = new Font("dialog", Font.PLAIN, 12);
            tableBoldFont = new Font("dialog", Font.BOLD, 12);
            tableItalicFont = new Font("dialog", Font.ITALIC, 12);
		}
    	else {
        	tableFont = new Font("sansserif", Font.PLAIN, 10);
            tableBoldFont = new Font("sansserif", Font.BOLD, 10);
            tableItalicFont = new Font("sansserif", Font.ITALIC, 10);
        }
    }

    /**
     * Windows sizes are larger than the other fixed routines, and the menu gets its own font one
     * point above the body. Large fonts give 14-point body text, 15-point menu and titles and
     * 11-point small text. Normal fonts give 11, 12 and 10 points.
     */
    public static void applyWindowsFonts () {
        if (FontTheme.largeFonts) {
            FontTheme.plainFont = new Font("dialog", Font.PLAIN, 14);
            FontTheme.menuFont = new Font("dialog", Font.PLAIN, 15);
            FontTheme.titleFont = new Font("dialog", Font.BOLD, 15);
            FontTheme.titleItalicFont = new Font("dialog", Font.BOLD | Font.ITALIC, 15);
            FontTheme.boldFont = new Font("dialog", Font.BOLD, 14);
            FontTheme.italicFont = new Font("dialog", Font.ITALIC, 14);
            FontTheme.boldItalicFont = new Font("dialog", Font.BOLD | Font.ITALIC, 14);
            FontTheme.smallFont = new Font("sansserif", Font.PLAIN, 11);
            FontTheme.smallItalicFont = new Font("sansserif", Font.ITALIC, 11);
        }
        else {
            FontTheme.plainFont = new Font("sansserif", Font.PLAIN, 11);
            FontTheme.menuFont = new Font("sansserif", Font.PLAIN, 12);
            FontTheme.titleFont = new Font("sansserif", Font.BOLD, 12);
            FontTheme.titleItalicFont = new Font("sansserif", Font.BOLD | Font.ITALIC, 12);
            FontTheme.boldFont = new Font("sansserif", Font.BOLD, 11);
            FontTheme.italicFont = new Font("sansserif", Font.ITALIC, 11);
            FontTheme.boldItalicFont = new Font("sansserif", Font.BOLD | Font.ITALIC, 11);
            FontTheme.smallFont = new Font("sansserif", Font.PLAIN, 10);
            FontTheme.smallItalicFont = new Font("sansserif", Font.ITALIC, 10);
        }
        
        // Here table fonts match the body size: 14-point dialog when the flag is set, 11-point
        // sansserif otherwise.
        if (isLargeTableFonts()) {
        	FontTheme.tableFont = new Font("dialog", Font.PLAIN, 14);
            FontTheme.tableBoldFont = new Font("dialog", Font.BOLD, 14);
            FontTheme.tableItalicFont = new Font("dialog", Font.ITALIC, 14);
		}
    	else {
    		FontTheme.tableFont = new Font("sansserif", Font.PLAIN, 11);
            FontTheme.tableBoldFont = new Font("sansserif", Font.BOLD, 11);
            FontTheme.tableItalicFont = new Font("sansserif", Font.ITALIC, 11);
        }
    }
    
    /**
     * Takes effect the next time the fonts are applied.
     */
    public static void setLargeFonts (boolean isLarge) {
        // Only stored; fonts already built keep their sizes until applyLookAndFeel or a platform
        // routine runs again.
        largeFonts = isLarge;
    }
    
    /**
     * Takes effect the next time the fonts are applied.
     */
    public static void setLargeTableFonts (boolean isLarge) {
        // Read by every fixed-size routine and ignored by the GTK one.
        largeTableFonts = isLarge;
    }
    
    /**
     * Returns true if the font is bigger than normal.
     */
    public static boolean isLargeFonts () {
        return largeFonts;
    }
    
    /**
     * Returns true if the table font is bigger than normal.
     */
    public static boolean isLargeTableFonts () {
    	return largeTableFonts;
    }
    
}
