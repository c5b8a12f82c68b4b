package com.calbetra.print.report;

import com.calbetra.util.IFStringUtils;

import java.awt.Font;
import java.awt.Insets;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/** Une colonne d'une table */
public class RPTableColumn implements RPTableConstants {
        
	/** Alignement par défaut selon le type de la colonne (0 : gauche, 1 : droite). */
	protected static final int DEFAULT_ALIGNMENTS[];
	
	static {
		// Indexed by the type constants STRING to SIMPLE_INTEGER (0 to 4), so the size must follow
		// them. A type outside 0..4 passed to the four-argument constructor throws
		// ArrayIndexOutOfBoundsException.
		DEFAULT_ALIGNMENTS = new int[5];
		DEFAULT_ALIGNMENTS[STRING] = 0;
		DEFAULT_ALIGNMENTS[INTEGER] = 1;
		DEFAULT_ALIGNMENTS[SIMPLE_INTEGER] = 1;
		DEFAULT_ALIGNMENTS[DATE] = 0;
		DEFAULT_ALIGNMENTS[FLOAT] = 1;
	}


	/**	Largeur de la colonne */
	private int mWidth;
	
	/** Titre de la colonne */
	private String mHeader;
	
	/** Index de la colonne dans le model de la table */
	private int mModelIndex;
	
	/**	Alignement des cellules de la colonne */
	private int mAlignment;
	
	/**	Alignement du titre de la colonne */
	private int mHeaderAlignment;
	
	/**	Police utilisée par défaut pour les cellules */
	private Font mDefaultFont;
	
	/** Police pour le titre */
	private Font mHeaderFont;
	
	/** Map contenant les polices particulières pour les rangées */
	private Map<Integer, Font>mFonts = new HashMap<Integer, Font>();
	/**
	 * Both start as the shared CELL_INSETS instance. Insets has public mutable fields, so changing
	 * the returned object in place changes every column still using the default.
	 */
	private Insets mCellInsets = CELL_INSETS;
	private Insets mHeaderInsets = CELL_INSETS;
	
	/**
	 * Type utilisé par défaut pour les cellules; <code>mTypes</code> contient
	 * les types particuliers des rangées.
	 */
	private int mDefaultType;
	private Map<Integer, Integer>mTypes = new HashMap<Integer, Integer>();
	private int mFooterType;
	
	private boolean mHasFooter;
	
	
	/**
	 * type is the default for every row. setType overrides it for single rows, and setFont does
	 * the same for fonts.
	 */
	public RPTableColumn(int width, String header, int modelIndex, int type, int alignment) {
		mWidth = width;
		mHeader = header;
		mModelIndex = modelIndex;
		mDefaultType = type;
		mAlignment = alignment;
	}
	
	public RPTableColumn(int width, String header, int modelIndex, int type) {
		this(width, header, modelIndex, type, DEFAULT_ALIGNMENTS[type]);
	}
	
	/**
	 * Null always gives an empty string. The type is looked up per row. A value of the wrong class
	 * gives "NaN" or "NaD", and an unknown type code gives "???".
	 */
	public String format(int row, Object object) {
		if (object == null) {
			return "";
		}
		switch (getType(row)) {
			case STRING:
				return object.toString();
			case INTEGER:
				return formatInteger(object);
			case DATE:
				return forrmatDate(object);
			case FLOAT:
				return formatFloat(object);
			case SIMPLE_INTEGER:
				// Math.round rounds half up, so 2.5 gives "3" and -2.5 gives "-2", with no
				// grouping characters.
				if (object instanceof Number) {
					double d = ((Number)object).doubleValue();
					return String.valueOf(Math.round(d));
				}
				return "NaN";
		}
		return "???";
	}

	private String formatFloat(Object object) {
		if (object instanceof Number) {
			return IFStringUtils.formatDouble(object);
		} 
		return "NaN";
	}

	private String forrmatDate(Object object) {
		if (object instanceof Date) {
			return IFStringUtils.formatDate(object);
		} 
		return "NaD";
	}

	private String formatInteger(Object object) {
		if (object instanceof Number) {
			return IFStringUtils.formatLong(object);
		} 
		return "NaN";
	}
	
	/**
	 * Same rules as format, but uses the single footer type instead of a per-row type.
	 */
	public String formatFooter(Object object) {
		if (object == null) {
			return "";
		}
		switch (mFooterType) {
			case STRING:
				return object.toString();
			case INTEGER:
				return formatInteger(object);
			case DATE:
				return forrmatDate(object);
			case FLOAT:
				return formatFloat(object);
			case SIMPLE_INTEGER:
				if (object instanceof Number) {
					double d = ((Number)object).doubleValue();
					return String.valueOf(Math.round(d));
				}
				return "NaN";
		}
		return "???";
	}
	
	public final int getAlignment() {
		return mAlignment;
	}
	
	public void setAlignment(int alignment) {
		mAlignment = alignment;
	}

	public final int getHeaderAlignment() {
		return mHeaderAlignment;
	}
	
	public void setHeaderAlignment(int alignement) {
		mHeaderAlignment = alignement;
	}

	/**	Retourne la police utilisée pour la cellule
	 *	de la rangée <code>row</code>.
	 */
	public final Font getFont(int row) {
		// A row without its own font gets mDefaultFont, which stays null until setDefaultFont is
		// called.
		Font f = mFonts.get(row);
		if (f != null) {
			return f;
		}
		return mDefaultFont;
	}
	
	/**	Retourne la police utilisée pour le titre
	 *	de la colonne.
	 */
	public final Font getHeaderFont() {
		return mHeaderFont;
	}
	
	public void setHeaderFont(Font font) {
		mHeaderFont = font;
	}
	
	/** Retourne le titre de la colonne. */
	public String getHeader() {
		return mHeader;
	}
	
	/**	Retourne l'index dans le model qui utilisé pour les valeurs
	 *	de cette cellule.
	 */
	public final int getModelIndex() {
		return mModelIndex;
	}
	
	/**	Retourne le type utilisé pour la cellule de la rangée <code>row</code>. */
	public final int getType(int row) {
		// A row without its own type falls back to the type given to the constructor.
		Integer i = mTypes.get(row);
		if (i != null) {
			return  i.intValue();
		}
		return mDefaultType;
	}
	
	public final int getFooterType() {
		return mFooterType;
	}
	
	/** Retourne la largeur. */
	public final int getWidth() {
		return mWidth;
	}
	
	/** Utilisé à la construction de la table pour fixer la police de la cellule
			de la rangée <code>row</code>.*/
	public void setFont(int row, Font font) {
		mFonts.put(row, font);
	}
	
	/** Utilisé à la construction de la table pour fixer la police utilisée par défaut. */
	public void setDefaultFont(Font font) {
		mDefaultFont = font;
	}
	
	/** Utilisé à la construction de la table pour fixer le type de la cellule
	 *	de la rangée <code>row</code>. */
	public void setType(int row, int type) {
		mTypes.put(row, type);
	}
	
	public boolean hasFooter() {
		return mHasFooter;
	}

	/**	Retourne les marges des cellules de cette colonne.
	 *	Par défaut, la table <code>RPTableConstants.CELL_INSETS</code> est
	 *	utilisée.
	 */
	public Insets getCellInsets() {
		return mCellInsets;
	}

	/**	Voir <code>getCellInsets()</code> */
	public void setCellInsets(Insets cellInsets) {
		mCellInsets = cellInsets;
	}

	/**	Retourne les marges des cellules de l'entête de cette colonne.
	 *	Par défaut, la table <code>RPTableConstants.CELL_INSETS</code> est
	 *	utilisée.
	 */
	public Insets getHeaderInsets() {
		return mHeaderInsets;
	}

	/** Voir <code>getHeaderInsets()</code> */
	public void setHeaderInsets(Insets headerInsets) {
		mHeaderInsets = headerInsets;
	}

}
