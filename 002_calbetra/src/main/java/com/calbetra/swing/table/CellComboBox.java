/*
 * Combo box used as a table cell, mapping the cell-component calls onto its own Swing setters and
 * reporting cell keys through a CellKeyListener. A readonly flag overrides enabling: setReadonly
 * disables the box and inhibits editing, and setCellEnabled enables it only while the flag is
 * clear, so the two calls can come in any order. Gaining focus scrolls the parent to show the box,
 * and the import popup is decorated by the enclosing cell container.
 */
package com.calbetra.swing.table;

import com.calbetra.swing.EnumerationComboBox;
import com.calbetra.swing.HighlightPainter;
import com.calbetra.swing.ProblemMarker;

import java.awt.Color;
import java.awt.Container;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.ComboBoxModel;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.border.Border;

/**
 * Cell combo box.
 */
public class CellComboBox extends EnumerationComboBox implements CellComponent {
	private static final long serialVersionUID = -5658341344645494021L;
	
	// Readonly state, kept apart from the enabled state.
	private boolean readonly = false;
	
   	/**
   	 * Unlike the model constructor, leaves the problem marker position at its inherited setting.
   	 */
   	public CellComboBox() {
   		super();
   		this.addKeyListener(new CellKeyListener());
    }
   	
   	public CellComboBox(ComboBoxModel model) {
   		super(model);
   		this.setProblemMarkerPosition(ProblemMarker.Placement.BOTTOM);
   		this.addKeyListener(new CellKeyListener());
   	}
   	
	@Override
	public void addCellFocusListener(FocusListener listener) {
		this.addFocusListener(listener);
	}
 
	@Override
	public void addHighlightPainter(HighlightPainter painter) {
		// Not implemented for CellComboBox
	}
	
	/**
	 * Wraps the popup menu through the enclosing cell container.
	 */
	@Override
	protected JPopupMenu createImportPopupMenu() {
		// The box must sit directly in a CellContainer, or in a CellWrapper whose parent is one;
		// that container decorates the popup built by the superclass.
		CellContainer container = null;
		Container parent = getParent();
		if (parent instanceof CellContainer) {
			container = (CellContainer) getParent();
		} else if (parent instanceof CellWrapper) {
			container = (CellContainer) parent.getParent();
		}
		JPopupMenu popup = super.createImportPopupMenu();
		return container.decoratePopupMenu(popup);
	}
	
	@Override
	public boolean extendsVertically() {
		return false;
	}
	
	@Override
	public boolean isReadonly() {
		return readonly;
	}
	
	/**
	 * Scrolls the cell into view when it gains focus.
	 */
	@Override
	public void processFocusEvent(FocusEvent event) {
		super.processFocusEvent(event);
		// The bounds are in the parent's coordinates, which is what scrollRectToVisible on the
		// parent expects; the parent must be a JComponent.
		if(event.getID() == FocusEvent.FOCUS_GAINED) {
			((JComponent) this.getParent()).scrollRectToVisible(this.getBounds());	
		}
	}

	@Override
	public void setCellForeground(Color foreground) {
		// A non-editable box keeps its current foreground.
		if(this.isEditable()) {
			this.setForeground(foreground);	
		}
	}

	@Override
	public void setHorizontalAlignment(int alignment) {
		// Alignment is ignored
	}

	@Override
	public void setReadonly(boolean value) {
		this.readonly = value;
		// Clearing readonly enables the box even if a cell-enable call had disabled it before.
		this.setEnabled(!value);
		this.setInhibitEdition(value);
	}

	@Override
	public void setCellEnabled(boolean enabled) {
		// Readonly wins: setCellEnabled(true) leaves a readonly box disabled.
		this.setEnabled(enabled && !readonly);
	}
	
	@Override
	public void removeCellFocusListener(FocusListener listener) {
		this.removeFocusListener(listener);
	}

	@Override
	public void setCellBackground(Color background) {
		this.setBackground(background);
	}

	@Override
	public void setCellBorder(Border border) {
		this.setBorder(border);
	}

	@Override
	public void requestCellFocus() {
		this.requestFocus();
	}

	@Override
	public void updateUI() {
		// Always installs ComboBoxArrowUI, so look-and-feel changes do not replace the arrow UI.
		setUI(new ComboBoxArrowUI());
	}
}
