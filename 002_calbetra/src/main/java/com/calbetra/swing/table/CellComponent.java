/*
 * Contract for a model-bound component placed in one table cell. On top of ModelBound it adds
 * focus listener hooks, colour, border, enablement and alignment setters, read-only and
 * focusability control, highlight painters and problem marker placement, all driven by the row
 * that holds the cell.
 */
package com.calbetra.swing.table;

import com.calbetra.swing.HighlightPainter;
import com.calbetra.swing.ModelBound;
import com.calbetra.swing.ProblemMarker;

import java.awt.Color;
import java.awt.event.FocusListener;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

/**
 * A model-bound component shown in one cell of a table row (a CellContainer). It shows and edits
 * the value of its column for the row, and reports edits to the row through its value listeners.
 */
public interface CellComponent extends ModelBound {

	/**
	 * The border cells get unless their column keeps the native borders.
	 */
	Border FOCUS_BORDER = BorderFactory.createEmptyBorder(1, 2, 1, 2);

	/**
	 * Cell focus listeners let a row follow which of its cells holds the focus; a composite cell
	 * may attach them to an inner component.
	 */
	void addCellFocusListener(FocusListener listener);

	void removeCellFocusListener(FocusListener listener);

	/**
	 * @return true when the cell wants the whole row height
	 */
	boolean extendsVertically();

	void requestCellFocus();

	void setCellForeground(Color color);

	void setCellBackground(Color color);

	void setCellBorder(Border border);

	void setCellEnabled(boolean enabled);

	void setHorizontalAlignment(int alignment);

	boolean isReadonly();

	void setReadonly(boolean readonly);

	void setFocusable(boolean focusable);

	void addHighlightPainter(HighlightPainter painter);

	void setProblemMarkerPosition(ProblemMarker.Placement placement);
}
