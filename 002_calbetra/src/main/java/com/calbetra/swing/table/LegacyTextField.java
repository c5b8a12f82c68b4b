package com.calbetra.swing.table;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.border.Border;

import com.calbetra.swing.PlainTextInput;
import com.calbetra.swing.ProblemMarker;

/**
 * A plain text input cell with its own read-only flag. Focus and read-only handling are the same
 * as in ReadonlyTextField.
 */
@Deprecated
public class LegacyTextField extends PlainTextInput

    implements CellComponent
{
    private static final long serialVersionUID = 5831281177653582632L;
    
	private boolean readOnly = false;
	
    public void addCellFocusListener(FocusListener focusListener) {
        addFocusListener(focusListener);
    }


    public boolean isReadonly() {
        return readOnly;
    }
    
    public LegacyTextField(boolean mandatory) {
    	super(mandatory);
    	setProblemMarkerPosition(ProblemMarker.Placement.BOTTOM);
    	
		CellKeyListener lsn = new CellKeyListener();
		addKeyListener(lsn);
	}

	/**
	 * On focus gained the parent scrolls so that this field's bounds, given in parent coordinates,
	 * become visible. The parent must be a JComponent.
	 */
	public void processFocusEvent(FocusEvent e)  {
        super.processFocusEvent(e);

        if (e.getID() == FocusEvent.FOCUS_GAINED) {
            // scroll display to show field
            ((JComponent)getParent()).scrollRectToVisible(getBounds());
        }
        repaint();
    }
    
    public void setCellForeground(Color color) {
        setForeground(color);
    }
    
    /**
     * The flag, editability and edit inhibition are always changed together.
     */
    public void setReadonly(boolean readonly) {
        readOnly = readonly;
        setEditable(!readonly);
        setInhibitEdition(readonly);
    }
    
    public void setCellEnabled(boolean enabled) {
        setEnabled(enabled);
    }
    
    public void removeCellFocusListener(FocusListener focusListener) {
        removeFocusListener(focusListener);
    }

    public void requestCellFocus() {
        requestFocus();
    }
    
    public void setCellBackground(Color color) {
        setBackground(color);
    }

    public void setCellBorder(Border border) {
        setBorder(border);
    }


	public boolean extendsVertically() {
		return false;
	}

	
    /**
     * Only a direct CellContainer parent is handled here. A CellWrapper parent is not looked
     * through, and any other parent type throws ClassCastException.
     */
    @Override
    protected JPopupMenu createPopupMenu() {
		return ((CellContainer)getParent()).decoratePopupMenu(super.createPopupMenu());
	}


}
