package com.calbetra.print.report;

/**
 *	Un élément composant un texte simple sur une page d'un rapport.
 *	Le texte constitué d'une seule ligne est formatté dans la cellule
 *	indiquée, le texte sur plusieurs lignes est formatté selon
 *	le rectangle <code>clip</code> indiqué.
 *	Dans tous les cas, le <code>'\n'</code> est interprété comme un
 *	saut de ligne.
 */
public class RPText extends RPTextFormatter {
	
	
	/** Texte aligné à gauche. */
	public RPText(RPParent parent, String text) {
		// Alignment 0 means left.
		this(parent, text, 0);
	}

	/**	Constructeur d'un texte simple dont l'alignement
	 *	est déterminé par le paramètre <code>alignment</code>.
	 *	@param alignment 0 : gauche, 1 : droite, 2 : centré.
	 */
	public RPText(RPParent parent, String text, int alignment) {	
		super(parent, text, null, alignment);	
	}
	
	/**
	 * Uses the component's current clip, cursor and graphics, and ignores the returned height.
	 */
	protected void draw() throws RPException {
		draw(mClip, mCursor, mGraphics);
	}

}
