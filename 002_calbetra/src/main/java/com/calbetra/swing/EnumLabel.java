package com.calbetra.swing;

import com.calbetra.desktop.MapUtils;
import com.calbetra.desktop.SwingUtils;
import com.calbetra.fk.api.meta.Messages;
import com.calbetra.fk.api.data.DataEntity;
import com.calbetra.fk.api.data.DataModel;
import com.calbetra.fk.api.data.DataType;
import com.calbetra.fk.api.data.EnumValue;
import com.calbetra.fk.api.data.InvalidContextException;
import com.calbetra.fk.api.data.ModelContext;
import com.calbetra.fk.api.data.RestrictedLengthType;
import com.calbetra.fk.api.validation.Problem2;
import com.calbetra.util.ObjectDescriber;
import com.calbetra.swing.xml.XMLWriter;
import com.calbetra.swing.xml.XmlSerializable;

import java.beans.Beans;
import java.util.List;

import javax.swing.JPopupMenu;

/**
 * A simple Label which displays the description of an enumerated value.
 */
public class EnumLabel extends IconLabel
	implements FocusableComponent, XmlSerializable {
		
	private static final long serialVersionUID = 6085709489009995456L;
	private String modelId; 
	protected String valueContext;
	private String valueContextOperation;
	protected FocusableComponent nextComponent;
	private DataModel entity;
	
	public EnumLabel(){
		// HTML rendering is on so enum descriptions may contain markup.
		setHtmlEnabled(true);
	}

	/**
	 * Creates a label with the specified Model ID.
	 *
	 * @param modelId the Model ID for this label.
	 */
	public EnumLabel(String modelId){
	    this();
	    setHtmlEnabled(true);
	    setModelId(modelId);
	}

	public String getModelId(){
		return modelId;
	}

	public FocusableComponent getNextComponent(){
		return nextComponent;
	}

	/**
	 * Gets the label value.  This implementation always returns null
	 * because you cannot get a value from a label.
	 */
	public Object getValue(){
		return null;
	}

	/**
	 * Sets the value context attribute for this label.
	 */
	public void setValueContext(String attribute){
		valueContext = attribute;
	}

	public String getValueContext(){
		return valueContext;
	}

	public String getValueContextOperation(){
		return valueContextOperation;
	}

	public void setValueContextOperation(String opName){
		valueContextOperation = opName;
	}


	/**
	 * Set the ModelId for this component
	 * @param modelId String containing new ModelId
	 */
	public void setModelId(String modelId){
		this.modelId = modelId;
		SwingUtils.setModelId(this,this.modelId);
		// In a GUI builder the label shows its model id, because no data is bound yet.
		if ( Beans.isDesignTime() ) {
			super.setText(modelId);
		}
	}

    public ModelContext getCurrentModelContext() {
        return this.entity == null ? null : entity.getContext().getModelContext();
    }
    
	/**
	 * Specifies the component which receives focus when the user hits the tab key.
	 *
	 * @param rb the next component in the tab order.
	 */
	public void setNextComponent(FocusableComponent rb){
		nextComponent = rb;
	}

	/**
	 * This label implementation does not support this method.
	 */
	public void setValue( Object v){
	}

	/**
	 * Marks the label to indicate that the field value is not valid.
	 * <p>
	 * <strong>Note:</strong> The current implementation does not support this method.
	 *
	 * @param prob the Problem2 that describes the invalid condition.
	 * @return <code>true</code> if the label was marked as a result of this request.
	 */
	public boolean showAsMarked( Problem2 prob){
		return false;
	}

	/**
	 * Unmarks the label to remove any indication that the field value is invalid.
	 * <p>
	 * <strong>Note:</strong> The current implementation does not support this method.
	 */
	public void showAsUnmarked(){
	}

	public void update( DataEntity dataEntity){
		try {
			this.entity = (DataModel) dataEntity;
			// A visibility failure is only logged, so the text below is still updated.
			try {
			    setVisible(this.entity.isVisible());
			}catch (InvalidContextException ice){
	            getLogger().error("Failed updating the entity:{}", dataEntity, ice);
			}
			Object val = this.entity.getValue();
			// A null value shows an empty label instead of the previous text.
			if (val == null) {
				setText("");
			} else {
				String desc = null;
				DataType et = this.entity.getType();
				if (et instanceof RestrictedLengthType) {
					// A localized label on the type takes precedence over the descriptions of
					// individual values.
					desc = ((RestrictedLengthType) et).getLocalizedLabel(getLocale());
					if (desc == null) {
				    	Messages m = dataEntity.getContext().getMessages();
						// If no value matches, desc stays null and is passed to setText as null.
						for(EnumValue ev : (List<EnumValue>) (List) ((RestrictedLengthType) et).getValues()) {
							if (val.equals(ev.getValue())) {
								desc = m.getValueLabel(getLocale(), ((RestrictedLengthType)et).getMessageKey(), ev);
							}
						}
					}
					setText(desc);
				} else {
					// Only a RestrictedLengthType type gives text. For other types the current
					// text stays.
					getLogger().error("The entity:{} must be of type string", dataEntity);
				}
			}
		}
		catch (Exception e){
            getLogger().error("Failed updating the entity:{}", dataEntity, e);
		}
	}

	/**
	 * This label implementation does nothing.
	 */
	public void updateAccessibilityInfo(Messages msgs, DataEntity entity) {
		// empty
	}

	public void remap( java.util.Map<String, String> m){
		super.remap(m);
		// The model id goes through setModelId so the SwingUtils registration and design-time text
		// follow the new id.
		setModelId((String)com.calbetra.desktop.MapUtils.remapValue(m,
				modelId,modelId));
		valueContext= (String)com.calbetra.desktop.MapUtils.remapValue(m,
				valueContext,valueContext);
		valueContextOperation=(String)com.calbetra.desktop.MapUtils.remapValue(m,
				valueContextOperation,valueContextOperation);
	}

	public void writeXML( XMLWriter w){
		w.openTag("enum-label");
		writeAttributes(w);
		w.closeEmptyTag();
	}

	/**
	 * Writes the model-id, value-context and value-context-operation
	 * attributes, if defined.
	 */
	public void writeAttributes( XMLWriter w){
		super.writeAttributes(w);
		// Attributes that are null are left out of the XML.
		if (getModelId() != null) w.writeAttribute("model-id",getModelId());
		if (getValueContext() != null) {
			w.writeAttribute("value-context",getValueContext());
		}
		if (getValueContextOperation() != null) {
			w.writeAttribute("value-context-operation",getValueContextOperation());
		}

	}

	public JPopupMenu populateDebugPopup(JPopupMenu m){
		SwingUtils.addCopyItems(m,
				"Model id",modelId,
				"Value context attribute",valueContext,
				"Value context operation",valueContextOperation);
		super.populateDebugPopup(m);
		return m;
	}

	public String toString(){
		return
		ObjectDescriber.describe(this,
				new Object[]{
				"modelId", modelId,
				"context", valueContext,
				"text", getText()}
		);
	}
}
