/*
 * Composite cell that places a wrapped CellComponent in the centre of a BorderLayout and an extra
 * component to its east, or in the centre when there is no wrapped cell. Almost every
 * CellComponent call is passed to the wrapped cell. With no wrapped cell, getters return null or a
 * neutral answer, setters do nothing, and focus handling falls back to the wrapper panel itself.
 * The next-component link is kept by the wrapper, not by the wrapped cell.
 */
package com.calbetra.swing.table;

import com.calbetra.event.DataListener;
import com.calbetra.event.ValueListener;
import com.calbetra.fk.api.data.DataEntity;
import com.calbetra.fk.api.data.ModelContext;
import com.calbetra.fk.api.meta.Messages;
import com.calbetra.fk.api.validation.Problem2;
import com.calbetra.swing.FocusableComponent;
import com.calbetra.swing.HighlightPainter;
import com.calbetra.swing.ProblemMarker;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.Border;

/**
 * A cell made of the cell of a wrapped column and an extra component (a button) beside it. As a
 * cell it stands for the wrapped cell; without one it shows only the extra component.
 */
public class CellWrapper extends JPanel implements CellComponent {

	private static final long serialVersionUID = 3419076425522128427L;

	/**
	 * May be null; every method below checks for that.
	 */
	private final CellComponent cell;

	private final JComponent extra;

	/**
	 * The focus chain successor is kept here and never passed to the wrapped cell.
	 */
	private FocusableComponent nextComponent;

	public CellWrapper(CellComponent cell, JComponent extra) {
		super(new BorderLayout());
		setOpaque(false);
		this.cell = cell;
		this.extra = extra;
		if (cell != null) {
			// The cell is cast to JComponent, so a wrapped cell that is not a Swing component
			// makes the constructor throw ClassCastException.
			add((JComponent) cell, BorderLayout.CENTER);
		}
		if (extra != null) {
			// The extra component fills the panel when there is no cell; beside a cell, the east
			// slot gives it only its preferred width.
			add(extra, cell != null ? BorderLayout.EAST : BorderLayout.CENTER);
		}
	}

	/**
	 * @return the wrapped cell, null when there is none
	 */
	public CellComponent getCellComponent() {
		return cell;
	}

	/**
	 * @return the button beside the cell, null when the extra component is none
	 */
	public JButton getCellButton() {
		// An extra component that is not a JButton, or a null one, gives null.
		return extra instanceof JButton ? (JButton) extra : null;
	}

	@Override
	public void addCellFocusListener(FocusListener listener) {
		if (cell != null) {
			cell.addCellFocusListener(listener);
		} else {
			// Without a wrapped cell the listener goes on the panel itself, so the row still
			// learns of focus on the wrapper.
			addFocusListener(listener);
		}
	}

	@Override
	public void removeCellFocusListener(FocusListener listener) {
		if (cell != null) {
			cell.removeCellFocusListener(listener);
		} else {
			removeFocusListener(listener);
		}
	}

	@Override
	public void addInputValueListener(DataListener listener) {
		// Without a wrapped cell no value listeners are kept, so the row never hears of edits from
		// this cell.
		if (cell != null) {
			cell.addInputValueListener(listener);
		}
	}

	@Override
	public void removeInputValueListener(DataListener listener) {
		if (cell != null) {
			cell.removeInputValueListener(listener);
		}
	}

	@Override
	public void addInputValueAttemptListener(ValueListener listener) {
		if (cell != null) {
			cell.addInputValueAttemptListener(listener);
		}
	}

	@Override
	public void removeInputValueAttemptListener(ValueListener listener) {
		if (cell != null) {
			cell.removeInputValueAttemptListener(listener);
		}
	}

	@Override
	public boolean extendsVertically() {
		return cell != null && cell.extendsVertically();
	}

	@Override
	public Object getValue() {
		return cell != null ? cell.getValue() : null;
	}

	@Override
	public void setValue(Object value) {
		if (cell != null) {
			cell.setValue(value);
		}
	}

	@Override
	public boolean inputValid() {
		// A wrapper with no cell has no input to check, so it always counts as valid and as
		// internalized.
		return cell == null || cell.inputValid();
	}

	@Override
	public boolean internalizeValue() {
		return cell == null || cell.internalizeValue();
	}

	@Override
	public void requestCellFocus() {
		if (cell != null) {
			cell.requestCellFocus();
		} else {
			requestFocus();
		}
	}

	@Override
	public void setCellForeground(Color color) {
		if (cell != null) {
			cell.setCellForeground(color);
		}
	}

	@Override
	public void setCellBackground(Color color) {
		// The wrapper's background is set as well as the cell's, although the wrapper is not
		// opaque.
		setBackground(color);
		if (cell != null) {
			cell.setCellBackground(color);
		}
	}

	@Override
	public void setCellBorder(Border border) {
		// Only the wrapped cell gets the border; the wrapper and the extra component keep their
		// own.
		if (cell != null) {
			cell.setCellBorder(border);
		}
	}

	@Override
	public void setCellEnabled(boolean enabled) {
		// The wrapper is enabled or disabled even without a cell, but the extra component is not
		// changed here.
		setEnabled(enabled);
		if (cell != null) {
			cell.setCellEnabled(enabled);
		}
	}

	@Override
	public void setHorizontalAlignment(int alignment) {
		if (cell != null) {
			cell.setHorizontalAlignment(alignment);
		}
	}

	@Override
	public boolean isReadonly() {
		// With no wrapped cell the wrapper reports read-only, while isMandatory reports false.
		return cell == null || cell.isReadonly();
	}

	@Override
	public void setReadonly(boolean readonly) {
		if (cell != null) {
			cell.setReadonly(readonly);
		}
	}

	@Override
	public boolean isMandatory() {
		return cell != null && cell.isMandatory();
	}

	@Override
	public void setMandatory(boolean mandatory) {
		if (cell != null) {
			cell.setMandatory(mandatory);
		}
	}

	@Override
	public String getModelId() {
		return cell != null ? cell.getModelId() : null;
	}

	@Override
	public void setModelId(String id) {
		if (cell != null) {
			cell.setModelId(id);
		}
	}

	@Override
	public String getValueContext() {
		return cell != null ? cell.getValueContext() : null;
	}

	@Override
	public void setValueContext(String context) {
		if (cell != null) {
			cell.setValueContext(context);
		}
	}

	@Override
	public String getValueContextOperation() {
		return cell != null ? cell.getValueContextOperation() : null;
	}

	@Override
	public void setValueContextOperation(String operation) {
		if (cell != null) {
			cell.setValueContextOperation(operation);
		}
	}

	@Override
	public ModelContext getCurrentModelContext() {
		return cell != null ? cell.getCurrentModelContext() : null;
	}

	@Override
	public void update(DataEntity entity) {
		if (cell != null) {
			cell.update(entity);
		}
	}

	@Override
	public void updateAccessibilityInfo(Messages messages, DataEntity entity) {
		if (cell != null) {
			cell.updateAccessibilityInfo(messages, entity);
		}
	}

	@Override
	public void updateTooltipText(Messages messages) {
		if (cell != null) {
			cell.updateTooltipText(messages);
		}
	}

	@Override
	public FocusableComponent getNextComponent() {
		return nextComponent;
	}

	@Override
	public void setNextComponent(FocusableComponent next) {
		nextComponent = next;
	}

	@Override
	public boolean showAsMarked(Problem2 problem) {
		// Without a cell the problem is not shown and false is returned.
		return cell != null && cell.showAsMarked(problem);
	}

	@Override
	public void showAsUnmarked() {
		if (cell != null) {
			cell.showAsUnmarked();
		}
	}

	@Override
	public void notifyConstraintsError() {
		if (cell != null) {
			cell.notifyConstraintsError();
		}
	}

	@Override
	public void addHighlightPainter(HighlightPainter painter) {
		if (cell != null) {
			cell.addHighlightPainter(painter);
		}
	}

	@Override
	public void setInhibitEdition(boolean inhibit) {
		if (cell != null) {
			cell.setInhibitEdition(inhibit);
		}
	}

	@Override
	public boolean getInhibitEdition() {
		return cell != null && cell.getInhibitEdition();
	}

	@Override
	public void setProblemMarkerPosition(ProblemMarker.Placement placement) {
		if (cell != null) {
			cell.setProblemMarkerPosition(placement);
		}
	}

	@Override
	public void processFocusEvent(FocusEvent event) {
		// Re-declared public so code outside the component hierarchy can hand focus events to the
		// wrapper; it adds no behaviour.
		super.processFocusEvent(event);
	}

	@Override
	public String getFormatExample() {
		return cell != null ? cell.getFormatExample() : null;
	}

	@Override
	public void remap(Map<String, String> ids) {
		// The id map goes unchanged to the wrapped cell and is ignored when there is none.
		if (cell != null) {
			cell.remap(ids);
		}
	}
}
