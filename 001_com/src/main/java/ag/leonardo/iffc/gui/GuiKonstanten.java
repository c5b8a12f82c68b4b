/*
 * Collects shared Swing layout values: text insets and borders, field and combo sizes, column
 * widths, split-pane divider positions and Dialog fonts. Most heights derive from
 * DEFAULT_ROW_HEIGHT, so changing it resizes every dimension built on it; all are fixed at class
 * initialization.
 */
package ag.leonardo.iffc.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

public class GuiKonstanten {

	/**
	 * The insets are top 1, left 3, bottom 2 and right 3 px; TEXT_INSETS and the borders below
	 * reuse these four values.
	 */
	public static final int TEXT_INSET_TOP = 1;
    public static final int TEXT_INSET_LEFT = 3;
    public static final int TEXT_INSET_BOTTOM = 2;
	public static final int DEFAULT_ROW_HEIGHT = 21;
    public static final int TEXT_INSET_RIGHT = 3;

    /**
     * Same spacing as TEXT_BORDER, but as an Insets object.
     */
    public static final Insets TEXT_INSETS = new Insets(TEXT_INSET_TOP, TEXT_INSET_LEFT, TEXT_INSET_BOTTOM, TEXT_INSET_RIGHT);

    public static final Border TEXT_BORDER = BorderFactory.createEmptyBorder(TEXT_INSET_TOP, TEXT_INSET_LEFT, TEXT_INSET_BOTTOM, TEXT_INSET_RIGHT);
    /**
     * The right side is widened by 5, giving 1, 3, 2, 8.
     */
    public static final Border TEXT_BORDER_RIGHT = BorderFactory.createEmptyBorder(TEXT_INSET_TOP, TEXT_INSET_LEFT, TEXT_INSET_BOTTOM, TEXT_INSET_RIGHT + 5);
    public static final Border BORDER_GRAY = BorderFactory.createLineBorder(Color.GRAY);
    
	public static final int NUMBER_OF_DATEFIELD_COLUMNS = 9;
	/**
	 * Input fields are 21 - 2 = 19 px high, while the combo and RG sizes take the full 21.
	 */
	public static final Dimension FIELD_DIM = new Dimension(80, DEFAULT_ROW_HEIGHT - 2);	
	public static final Dimension DATECOMBO_DIMENSION = new Dimension(90, DEFAULT_ROW_HEIGHT);
	public static final Dimension CAP_METHOD_DIMENSION = new Dimension(126, DEFAULT_ROW_HEIGHT);
	public static final Dimension RG_DIMENSION = new Dimension(220, DEFAULT_ROW_HEIGHT);
	/**
	 * The big-font and Mac variants each add 10 px of width: 220 plain, 230 for either variant,
	 * 240 for both.
	 */
	public static final Dimension RG_DIMENSION_BIG_FONT = new Dimension(230, DEFAULT_ROW_HEIGHT);
	public static final Dimension RG_MAC_DIMENSION = new Dimension(230, DEFAULT_ROW_HEIGHT);
    public static final Dimension RG_MAC_DIMENSION_BIG_FONT = new Dimension(240, DEFAULT_ROW_HEIGHT);

	/**
	 * Column widths in pixels.
	 */
	public static final int DEFAULT_TEXT_COLUMN_WIDTH = 166;
	public static final int COMMENT_COLUMN_WIDTH = 777;
	public static final int DEFAULT_SMALL_TEXT_COLUMN_WIDTH = 122;
	public static final int DEFAULT_DATE_COLUMN_WIDTH = 96;
	public static final int DEFAULT_PROZENT_COLUMN_WIDTH = 51;
	public static final int DEFAULT_ZAHL_COLUMN_WIDTH = 62;
	public static final int DEFAULT_BIG_ZAHL_COLUMN_WIDTH = 82;
	public static final int DEFAULT_FLOAT_COLUMN_WIDTH = 91;
	public static final int DEFAULT_PERIODIZITAET_COLUMN_WIDTH = 96;
	public static final int DEFAULT_CONGRUENCE_COLUMN_WIDTH = 186;
	public static final int DEFAULT_PERSONAL_CONGRUENCE_COLUMN_WIDTH = 166;
	public static final int DEFAULT_DURATION_COLUMN_WIDTH = 126;
	public static final int BUTTON_WIDTH = 16;

	public static final int AUSF_PRO_PER_VERBREITERUNG = 25;
	public static final int REPORT_PRINTER_HBORDER = 55;

	/**
	 * Same 19 px height as FIELD_DIM; only the widths differ.
	 */
	public static final Dimension FLOAT_FIELD_DIM = new Dimension(50, DEFAULT_ROW_HEIGHT - 2);
	public static final Dimension BIG_FLOAT_FIELD_DIM = new Dimension(65, DEFAULT_ROW_HEIGHT - 2);
	public static final Dimension INTEGER_FIELD_DIM = new Dimension(100, DEFAULT_ROW_HEIGHT - 2);
    public static final Dimension TEXT_FIELD_DIM = new Dimension(100, DEFAULT_ROW_HEIGHT - 2);
	public static final Dimension BUTTON_DIM = new Dimension(110, DEFAULT_ROW_HEIGHT - 2);	
	
    /**
     * The big-font positions are the small ones plus 20 (254 to 274, 235 to 255), and DE stays 19
     * above IV in both sizes.
     */
    public static final int DIVIDER_LOC_DE_SMALL = 254;
    public static final int DIVIDER_LOC_IV_SMALL = 235;
    public static final int DIVIDER_LOC_DE_BIG = 274;
    public static final int DIVIDER_LOC_IV_BIG = 255;

    public static final int CHECK_BOX_COLUMN_WIDTH = 30;
    
    /**
     * Four widths, 850 px in total.
     */
    protected static final int[] CaseListColumnWidths = { 250, 250, 100, 250 };
	/**
	 * "Dialog" is a Java logical font name that maps to a real font on each platform.
	 */
	private static final String DIALOG = "Dialog";
	/**
	 * Plain and bold at 11 and 12 pt, plus one bold at 16 pt.
	 */
	public static final Font DIALOG_PLAIN_FONT = new Font(DIALOG, Font.PLAIN, 11);
	public static final Font DIALOG_PLAIN_BIG_FONT = new Font(DIALOG, Font.PLAIN, 12);
	public static final Font DIALOG_BOLD_FONT = new Font(DIALOG, Font.BOLD, 11);
	public static final Font DIALOG_BOLD_BIG_FONT = new Font(DIALOG, Font.BOLD, 12);
	public static final Font DIALOG_BOLD_BIGGER_FONT = new Font(DIALOG, Font.BOLD, 16);

	/**
	 * Private, so the holder is never instantiated.
	 */
	private GuiKonstanten() {
	}

}
