package com.calbetra.print.report;

/**
 * Supplies cell values, column totals and layout lengths. A column length must at least fit the
 * header text, and a row length must fit the printed row.
 */
public interface RPTableData {
	
	/**	Retourne la valeur utilisé pour la cellule [row,column]. */
	public Object getValue(int row, int column);
	
	/**	Retourne la longueur d'une colonne dans cette table.
	 * 	La valeur retournée doit permettre au moins l'impression du texte de l'entête
	 * 	de cette colonne.
	 */
	public int getColumnLength(int column);
	
	/**	Retourne la longueur d'une rangée dans cette table.
	 *	La valeur retournée doit permettre l'impression de la rangée.
	 */
	public int getRowLength(int row);
	
	/**	Retourne la somme des valeurs de la colonne <code>column</code>. */
	public Object getColumnTotal(int column);
	
}
