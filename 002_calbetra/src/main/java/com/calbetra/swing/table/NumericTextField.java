package com.calbetra.swing.table;

import java.awt.Color;
import java.awt.Container;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.border.Border;

import com.calbetra.swing.NumberInput;
import com.calbetra.swing.ProblemMarker;

/**
 * A number input cell with its own read-only flag and a number value parsed from rawValue.
 */
public class NumericTextField extends NumberInput
    implements CellComponent
{
    private static final long serialVersionUID = -409321556309710367L;
    
    private boolean readOnly = false;
    
    private Object rawValue;
    
    public void addCellFocusListener(FocusListener focusListener) {
        addFocusListener(focusListener);
    }


    public boolean isReadonly() {
        return readOnly;
    }
    
    /**
     * This constructor leaves the mandatory setting at NumberInput's default.
     */
    public NumericTextField() {
        setProblemMarkerPosition(ProblemMarker.Placement.BOTTOM);
        
        CellKeyListener lsn = new CellKeyListener();
        addKeyListener(lsn);
    }

    public NumericTextField(boolean mandatory) {
        super(mandatory);
        setProblemMarkerPosition(ProblemMarker.Placement.BOTTOM);
        
        CellKeyListener lsn = new CellKeyListener();
        addKeyListener(lsn);
    }

    /**
     * The parent is scrolled so that the field's bounds, in parent coordinates, are visible. The
     * parent must be a JComponent.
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
     * The flag, editability and edit inhibition are always set together.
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
     * The container is the direct parent or the parent of a CellWrapper, and it extends the
     * input's own menu.
     */
    @Override
    protected JPopupMenu createPopupMenu() {
        CellContainer container = null;
                
        Container parent = getParent();
        if (parent instanceof CellContainer) {
            container = (CellContainer) getParent();
        }
        else if (parent instanceof CellWrapper) {
            container = (CellContainer)parent.getParent();
        }
        
        return container.decoratePopupMenu(super.createPopupMenu());
    }


    /**
     * Keeps the value given, which getNumberValue parses.
     */
    @Override
    public void setValue(Object value) {
        rawValue = value;
        super.setValue(value);
    }

    /**
     * The value's string form is parsed as a Double, so the result is always a Double or null. For
     * example, "12.5" gives 12.5, the Integer 3 gives 3.0, and null or "abc" gives null.
     */
    @Override
    protected Number getNumberValue() {
    	if (rawValue == null) {
    		return null;
    	}
    	try {
    		return Double.valueOf(rawValue.toString());
    	}
    	catch (NumberFormatException nfe) {
    		return null;
    	}
    }

	@Override
	public void requestCellFocus() {
		requestFocus();
	}


}
