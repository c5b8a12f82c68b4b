package com.calbetra.swing.table;

import java.awt.Color;
import java.awt.Container;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.border.Border;

import com.calbetra.swing.ProblemMarker;
import com.calbetra.swing.TextInput;

/**
 * A text input cell that keeps its own read-only flag for CellComponent, next to the editable
 * state of the input.
 */
public class ReadonlyTextField extends TextInput implements CellComponent {

	private static final long serialVersionUID = 4835300276150739284L;
	
	private boolean readOnly = false;
	
    public void addCellFocusListener(FocusListener focusListener) {
        addFocusListener(focusListener);
    }


    public boolean isReadonly() {
        return readOnly;
    }
    
    public ReadonlyTextField(boolean mandatory) {
    	super(mandatory);
    	setProblemMarkerPosition(ProblemMarker.Placement.BOTTOM);
    	
		CellKeyListener lsn = new CellKeyListener();
		addKeyListener(lsn);
	}

	/**
	 * getBounds is in parent coordinates, which is what scrollRectToVisible on the parent expects.
	 * The parent must be a JComponent. The repaint runs on every focus event.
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
     * The flag, editability and edit inhibition are always set together, and isReadonly reports
     * the flag.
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
     * The CellContainer is the direct parent or the parent of a CellWrapper. The input's own menu
     * is handed to it to extend.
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



}
