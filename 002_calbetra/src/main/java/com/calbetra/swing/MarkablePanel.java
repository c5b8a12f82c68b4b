/*
 * Panel that takes part in a form's model binding, validation marking and XML export without
 * holding a value of its own. Most binding methods return fixed defaults (no value, input always
 * valid, never mandatory), and listener registration does nothing. showAsMarked and showAsUnmarked
 * share the marked flag and savedBackground. Marking saves the background, tints the panel and its
 * enumerated components by problem severity, then later shows a problem marker and focuses the
 * first component. Unmarking hides the marker and restores the saved colour.
 */
package com.calbetra.swing;

import com.calbetra.config.ApplicationConfig;
import com.calbetra.logging.DipSource;
import com.calbetra.desktop.MapUtils;
import com.calbetra.desktop.SwingUtils;
import com.calbetra.event.DataListener;
import com.calbetra.event.ValueListener;
import com.calbetra.fk.api.data.DataEntity;
import com.calbetra.fk.api.data.DataModel;
import com.calbetra.fk.api.data.ModelContext;
import com.calbetra.fk.api.context.ContextProvider;
import com.calbetra.fk.api.meta.Messages;
import com.calbetra.fk.api.validation.Problem2;
import com.calbetra.swing.xml.IFXMLWriteException;
import com.calbetra.swing.xml.XMLWriter;
import com.calbetra.swing.xml.XmlSerializable;
import com.calbetra.util.ObjectDescriber;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.awt.event.FocusEvent;
import java.util.Enumeration;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * A JPanel that has basic Markable and ModelBound functionality.
 */
public class MarkablePanel extends JPanel implements ModelBound, XmlSerializable, NavigationPanelHost, DipSource {

	private static final long serialVersionUID = -5013141207268902300L;

	protected String modelId;
    
	protected String valueContext;

	private String valueContextOperation;

	protected FocusableComponent nextComponent;

	/**
	 * Guards marking so the background is saved only once and restored only after a save; marking
	 * twice in a row cannot overwrite savedBackground with the tint.
	 */
	protected boolean marked = false;
	
	protected Color savedBackground = null;
	
    /**
     * Read when the deferred marker runs, not when marking starts, so a change made in between
     * still applies.
     */
    protected ProblemMarker.Placement problemMarkerPosition = ProblemMarker.Placement.TOP;

	public void initialize() {
	}

	@Override
	public String getModelId() {
		return modelId;
	}

	/**
	 * Fixed defaults for a panel without its own value: a null value, input that is always valid
	 * and an internalize step that always succeeds.
	 */
	@Override
	public Object getValue() {
		return null;
	}
	
	@Override
	public boolean inputValid() {
		return true;
	}
	
	@Override
	public boolean internalizeValue() {
		return true;
	}
	
	@Override
	public boolean isMandatory() {
		return false;
	}

	public void finish() {
	}

	@Override
	public void setMandatory(boolean mandatory) {
	}

	@Override
	public void setModelId(String modelId) {
		// The id is also stored on the component through SwingUtils, so change it through this
		// method rather than the field.
		this.modelId = modelId;
		SwingUtils.setModelId(this, this.modelId);
	}
	
	@Override
	public ModelContext getCurrentModelContext() {
	    // Null until update has stored a DataModel; otherwise read through that entity's context.
	    return entity == null ? null : entity.getContext().getModelContext();
	}

	public void setMarkerIndex(int i) {
	}

	public int getMarkerIndex() {
		return -1;
	}

	public String getFormatPattern() {
		return null;
	}

	public void setFormatIndex(int index) {
	}

	public void setFormatPattern(String pattern) {
	}

	@Override
	public void setValue(Object o) {}

	@Override
	public void notifyConstraintsError() {}

	@Override
	public void setInhibitEdition(boolean inhibitEdition) {}

	@Override
	public boolean getInhibitEdition() {
		return false;
	}
	
	@Override
	public void updateAccessibilityInfo(Messages messages2, DataEntity entity) {
	}

	@Override
	public void updateTooltipText(Messages messages2) {
	}

	@Override
	public void setEnabled(boolean enabled) {
		// Spreads the enabled state to each component that ComponentEnumeration yields for this
		// panel, not only to the panel.
		super.setEnabled(enabled);
		Enumeration disabledChildren = new ComponentEnumeration(this, false);
		
		while (disabledChildren.hasMoreElements()) {
			((Component) disabledChildren.nextElement()).setEnabled(enabled);
		}
	}


	@Override
	public boolean showAsMarked(final Problem2 problem) {
		// Returns true whether this call marked the panel or it was already marked; the problem
		// from a second call is ignored.
		if (!marked) {
			marked = true;
			savedBackground = getBackground();
			// The severity picks a single colour, which is applied to the panel and to each
			// enumerated component.
			setBackground(ApplicationConfig.getInstance().getMarkedColor(problem.getSeverity()));
			
			Enumeration disabledChildren = new ComponentEnumeration(this, false);
			while (disabledChildren.hasMoreElements()) {
				((Component) disabledChildren.nextElement()).setBackground(ApplicationConfig.getInstance().getMarkedColor(problem.getSeverity()));
			} 
			
			// Queued on the event thread so the marker and focus change run after the events
			// already pending, once the new colours are set.
			SwingUtilities.invokeLater(new Runnable() {

				@Override
				public void run() {
					ProblemMarker.show(MarkablePanel.this, problem, problemMarkerPosition);
					// Uses the panel's own traversal policy if it has one, else that of its focus
					// cycle root, and asks it for the first component with this panel as the
					// container.
					FocusTraversalPolicy ftp = MarkablePanel.this.getFocusTraversalPolicy();
					if (ftp == null) {
						Container ancestor = MarkablePanel.this.getFocusCycleRootAncestor();
						if (ancestor != null) {
							ftp = ancestor.getFocusTraversalPolicy();
						}
					}
					if (ftp != null) {
						Component c = ftp.getFirstComponent(MarkablePanel.this);
						if (c != null) {
							c.requestFocus();
						}
					}

				}
				
			});
		}
		return marked;
	}

	@Override
	public void showAsUnmarked() {
		if (marked) {
			marked = false;
			// Reverses showAsMarked: the marker is hidden first, then the saved colour is put back
			// on the panel and each enumerated component.
			ProblemMarker.hide();
			setBackground(savedBackground);

			Enumeration disabledChildren = new ComponentEnumeration(this, false);
			while (disabledChildren.hasMoreElements()) {
				((Component) disabledChildren.nextElement()).setBackground(savedBackground);
			} 
		}
	}

	@Override
	public void processFocusEvent(FocusEvent e) {
		super.processFocusEvent(e);
	}

	@Override
	public void addInputValueListener(DataListener listener) {
	}

	@Override
	public void addInputValueAttemptListener(ValueListener listener) {
	}

	@Override
	public void removeInputValueListener(DataListener listener) {
	}

	@Override
	public void removeInputValueAttemptListener(ValueListener listener) {
	}
	
    private DataModel entity;

	@Override
	public void update(DataEntity x) {
		try {
			// A non-DataModel entity is logged and leaves the previously stored entity in place,
			// since the cast fails before the assignment.
			this.entity = (DataModel)x;
		}
		catch (ClassCastException cce) {
			getLogger().error("Failed updating the entity:{}",x, cce);
		}
	}
	
	@Override
	public String getValueContext() {
	    return valueContext;
	}

	@Override
	public void setValueContext(String valueContext) {
	    this.valueContext = valueContext;
	}

	@Override
	public String getValueContextOperation() {
	    return valueContextOperation;
	}

	@Override
	public void setValueContextOperation(String valueContextOperation) {
	    this.valueContextOperation = valueContextOperation;
	}

	@Override
	public FocusableComponent getNextComponent() { return nextComponent; }

	@Override
	public void setNextComponent(FocusableComponent nextComponent) {
	    this.nextComponent = nextComponent;
	}

	public void writeModelAttributes(XMLWriter writer) {
		// Null properties are left out rather than written as empty attributes.
		if (getModelId() != null) {
			writer.writeAttribute("model-id", getModelId());
		}
		if (getValueContext() != null) {
			writer.writeAttribute("value-context", getValueContext());
		}
		if (getValueContextOperation() != null) {
			writer.writeAttribute("value-context-operation", getValueContextOperation());
		}
	}
	
	@Override
	public void writeXML(XMLWriter writer) throws IFXMLWriteException {
		writer.openTag("markable-panel");
		writeModelAttributes(writer);
		// Border and layout go inside the element, so every attribute must be written before the
		// start tag is closed here.
		writer.closeStartTag();
		writer.writeBorder(getBorder());
		writer.getLayoutWriter(getLayout()).writeXML(writer, this, null);
		writer.closeTag("markable-panel");
		
	}

	@Override
	public void setProblemMarkerPosition(ProblemMarker.Placement pos) {
		problemMarkerPosition  = pos;
	}

	@Override
    public void setContextProvider(ContextProvider cp) {
		// Nothing is kept on the panel; the provider is passed on through
		// SwingUtils.propagateContext.
		SwingUtils.propagateContext(this, cp);
	}

	@Override
	public String getFormatExample() {
		return null;
	}

	@Override
	public void remap(Map<String, String> mapping) {
		// The id goes through setModelId so the SwingUtils copy is updated too; the other two
		// fields are assigned directly.
		setModelId((String) MapUtils.getMapped(mapping, modelId, modelId));
		valueContext = (String) MapUtils.getMapped(mapping, valueContext, valueContext);
		valueContextOperation = (String) MapUtils.getMapped(mapping, valueContextOperation, valueContextOperation);
	}	
	
	@Override
	public String toString() {
	    return ObjectDescriber.describe(this, new Object[] {"modelId",modelId, "context",valueContext});
	}
}
