package com.calbetra.swing.table;

import com.calbetra.swing.ModelButton;

/**
 * Provides styles for a table.
 */
public interface StyleSource {

	/**
	 * @return style for the table header.
	 */
	ModelButton getHeaderStyle();

	/**
	 * @return style for all cells.
	 */
	ModelButton getCellStyle();
	/**
	 * @return style for the footer row.
	 */
	ModelButton getFooterStyle();
	/**
	 * Styles for the selected and edit states, next to header, cell and footer.
	 */
	ModelButton getSelectedStyle();
	ModelButton getEditStyle();
}
