/*
 * An empty, read-only panel that fills a table cell slot. It holds no value, ignores listeners and
 * settings, and gives neutral answers: null value, valid input, not mandatory, model index -1. It
 * does keep the link to the next focusable component, propagates a context provider through
 * SwingUtils, and attaches a CellKeyListener. On focus gain or loss, and only when SwingUtils
 * reports DIP support, it updates the DIP chain with its DIP id or with null.
 */
package com.calbetra.swing.table;

import com.calbetra.core.IFDefaultApplication;
import com.calbetra.desktop.SwingUtils;
import com.calbetra.fk.api.data.DataEntity;
import com.calbetra.fk.api.data.ModelContext;
import com.calbetra.fk.api.context.ContextProvider;
import com.calbetra.fk.api.meta.Messages;
import com.calbetra.fk.api.validation.Problem2;
import com.calbetra.swing.FocusableComponent;
import com.calbetra.swing.HighlightPainter;
import com.calbetra.swing.NavigationPanelHost;
import com.calbetra.swing.ProblemMarker;
import com.calbetra.swing.dip.DipComponent;
import com.calbetra.event.DataListener;
import com.calbetra.event.ValueListener;

import java.awt.Color;
import java.awt.Container;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.border.Border;

public class PlaceholderTableCell extends JPanel implements CellComponent,
		NavigationPanelHost,  DipComponent {


	private static final long serialVersionUID = 1580912019180637641L;
	
	/**
	 * Navigation target set through setNextComponent.
	 */
	protected FocusableComponent nextComponent;
	/**
	 * Resolved lazily by getDipId unless set directly.
	 */
	protected String dipId;
	/**
	 * Null until the first isDipSupported call, then cached for the panel's lifetime.
	 */
	protected Boolean dipSupported;

	public void addCellFocusListener(FocusListener focusListener) {
		addFocusListener(focusListener);
	}


	public void addInputValueAttemptListener(ValueListener valueAttemptListener) {
		return;
	}


	public void addInputValueListener(DataListener aListener) {
		return;
	}

	/**
	 * Finds the container as the parent or as the grandparent through a CellWrapper, and passes
	 * null because this panel has no menu of its own; any other parent leaves container null.
	 */
	protected JPopupMenu findPopupMenu() {
		CellContainer container = null;
		Container parent = getParent();
		if (parent instanceof CellContainer) {
			container = (CellContainer) getParent();
		}
		else if (parent instanceof CellWrapper) {
			container = (CellContainer)parent.getParent();
		}
		
		return container.decoratePopupMenu(null);
	}
	
	public void clearCell() {
	}


	public boolean extendsVertically() {
		return false;
	}


	public void requestCellFocus() {
	}


	/**
	 * Always read-only; setReadonly does not change this.
	 */
	public boolean isReadonly() {
		return true;
	}


	public void removeCellFocusListener(FocusListener focusListener) {
		removeFocusListener(focusListener);
	}



	public void removeInputValueAttemptListener(
			ValueListener valueAttemptListener) {
	}


	public void removeInputValueListener(DataListener aListener) {
	}


	public void setCellBackground(Color color) {
		setBackground(color);
	}


	public void setCellBorder(Border border) {
		setBorder(border);
	}



	public void setCellForeground(Color color) {
	}


	public void setMandatory(boolean mandatory) {
	}


	public void notifyConstraintsError() {
	}


	public void setReadonly(boolean readonly) {
	}


	public void setValue(Object value) {
	}


	public void setCellEnabled(boolean enabled) {
	}


	public Object getValue() {
		return null;
	}


	public boolean internalizeValue() {
		return true;
	}


	public boolean inputValid() {
		return true;
	}


	public void resetCell() {
	}


	public boolean isMandatory() {
		return false;
	}


	public String getModelId() {
		return null;
	}



	public String getValueContext() {
		return null;
	}


	public void setModelId(String modelId) {
	}


	public void setValueContext(String context) {
	}


	public boolean showAsMarked(Problem2 error) {
		return false;
	}


	public void showAsUnmarked() {
	}


	public void addHighlightPainter(HighlightPainter painter) {
	}



	public void update(DataEntity entity) {
	}


	public ModelContext getCurrentModelContext() {
		return null;
	}

	public FocusableComponent getNextComponent() {
		return nextComponent;
	}

	public void setNextComponent(FocusableComponent next) {
		nextComponent = next;
	}

	/**
	 * The DIP update runs after normal focus processing.
	 */
	public void processFocusEvent(FocusEvent e)  {
		super.processFocusEvent(e);
		handleFocus(e.getID());
	}

	/**
	 * Gain passes the DIP id and loss passes null; other event ids are ignored.
	 */
	public void handleFocus(int focusEventId) {
		if (isDipSupported()) {
            if(focusEventId == FocusEvent.FOCUS_GAINED) {
               this.updateDip(this, getDipId(), null);
            }else if (focusEventId == FocusEvent.FOCUS_LOST){
        	   this.updateDip(this, null, null);
            }
		}
	}

	protected boolean isDipSupported() {
		if (dipSupported == null) {
			dipSupported = SwingUtils.getDipStatus((DipComponent) this);
		}
		// Boolean.TRUE.equals treats a null status as false rather than failing on unboxing.
		return Boolean.TRUE.equals(dipSupported);
	}

	public void setContextProvider(ContextProvider provider) {
		SwingUtils.propagateContext(this, provider);
	}

	@Override
	public String getFormatExample() {
		return null;
	}


	public int getModelIndex() {
		// -1 means no model index.
		return -1;
	}


	public String getCellText() {
		return null;
	}


	public void setCellIndex(int index) {
	}


	public void setCellName(String name) {		
	}


	public void setValueContextOperation(String op) {
	}


	@Override
	public String getValueContextOperation() {
		return null;
	}

	@Override
	public void setProblemMarkerPosition(ProblemMarker.Placement placement) {
		
	}

	@Override
	public void remap(Map<String, String> ids) {
	}

	@Override
	public void setHorizontalAlignment(int alignment) {
	}


	@Override
	public void setInhibitEdition(boolean inhibit) {
	}


	@Override
	public boolean getInhibitEdition() {
		return false;
	}


	@Override
	public void updateAccessibilityInfo(Messages messages, DataEntity entity) {
		
	}


	@Override
	public void updateTooltipText(Messages messages) {
	}
	
	public PlaceholderTableCell() {
		// A null layout manager, so any child must be positioned by hand.
		super(null);
		
		CellKeyListener lsn = new CellKeyListener();
		addKeyListener(lsn);
	}
	
	public String getDipId() {
		// getModelId always returns null here, so the lookup uses null unless setDipId was called;
		// a null result is not cached and is looked up again on the next call.
		if (dipId == null) {
	    	dipId = IFDefaultApplication.getInstance().getDipValue(getModelId());
		}
		return dipId;
	}


	public void setDipId(String dipId) {
		this.dipId = dipId;
	}


	public void updateDip(Object component, String dipId, List<String> modelChain) {
		// This panel is passed as the chain owner alongside the given component.
		SwingUtils.updateDipChain(this, component, dipId, modelChain);
	}
}
