package com.calbetra.print.report;

import java.awt.Insets;

/**
 * STRING to SIMPLE_INTEGER (0 to 4) index RPTableColumn.DEFAULT_ALIGNMENTS and are the cases of
 * its format switches. A new type must be added in both places.
 */
public interface RPTableConstants extends RPConstants {
	
	/** Le style est gris : Les lignes de cadrage sont en gris, l'entête en noir. */
	public static final int STYLE_GRAY = 0;
	
	/** Le style est noir sur blanc : Les lignes de cadrage sont en noir, l'entête a du texte blanc dans une boite noire.  */
	public static final int STYLE_BLACKHEADER = 1;
	
	/** Le style est noir de style "American Banker". Les lignes de cadrage sont noires mais pas l'entête. */
	public static final int STYLE_BLACK = 2;
	
	/** Le style est sans cadrage. */
	public static final int STYLE_NOBORDER = 3;
	
	/** Le type d'une colonne est la chaine de caractère. */
	public static final int STRING = 0;

	/** Le type d'une colonne représente des nombres entiers. */
	public static final int INTEGER = 1;
	
	/** Le type d'une colonne est date. */
	public static final int DATE = 2;
	
	/** Le type d'une colonne est float. */
	public static final int FLOAT = 3;
	
	/** Le type d'une colonne est un entier formatté sans caractères spéciaux. */
	public static final int SIMPLE_INTEGER = 4;

	/**
	 * One shared mutable instance, used by every column that keeps the default insets.
	 */
	public static final Insets CELL_INSETS = new Insets(2, 2, 2, 2);

}
