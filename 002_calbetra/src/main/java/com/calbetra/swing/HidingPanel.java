/*
 * A JPanel whose visibility follows a model entity. update casts the given DataEntity to
 * DataModel, keeps it for later context queries, and shows the panel only when the model reports
 * itself visible. The panel carries no value of its own, so getValue returns null and the value,
 * marking and accessibility hooks do nothing. remap passes each id through a lookup map, and
 * writeXML emits a "hiding-panel" element holding the ids as attributes, then the border and the
 * layout.
 */
package com.calbetra.swing;

import com.calbetra.util.ObjectDescriber;
import com.calbetra.logging.DipSource;
import com.calbetra.desktop.MapUtils;
import com.calbetra.desktop.SwingUtils;
import com.calbetra.fk.api.meta.Messages;
import com.calbetra.fk.api.data.DataEntity;
import com.calbetra.fk.api.data.DataModel;
import com.calbetra.fk.api.data.ModelContext;
import com.calbetra.fk.api.validation.Problem2;
import com.calbetra.swing.xml.IFXMLWriteException;
import com.calbetra.swing.xml.LayoutXMLWriter;
import com.calbetra.swing.xml.XMLWriter;
import com.calbetra.swing.xml.XmlSerializable;

import java.util.Map;

import javax.swing.JPanel;

/**
 * A <code>JPanel</code> that is shown/hidden based on whether a value-less
 * <code>DataEntity</code> referenced by a given id is visible or not.
 */
public class HidingPanel extends JPanel implements FocusableComponent, XmlSerializable, DipSource {
  private static final long serialVersionUID = 7727868332974616350L;
  private String modelId;
  private FocusableComponent nextComponent;
  private int index;
  private String valueName;
  private String valueContext;
  private String valueContextOperation;
  /**
   * Assigned only by update, so it stays null until the first successful update.
   */
  private DataModel model;

  {
    // Instance initializer: index starts at -1 until setIndex is called, instead of the int
    // default of 0.
    index = -1;
  }


  public String getModelId() {
    return modelId;
  }

  public FocusableComponent getNextComponent() {
    return nextComponent;
  }

  public int getIndex() {
    return index;
  }

  public String getValueName() {
    return valueName;
  }

  public Object getValue() {
    return null;
  }

  public String getValueContext() {
    return valueContext;
  }

  /**
   * Sets the id of the <code>value-less</code> model entity whose visibility will
   * be checked in order to show/hide this panel.
   */
  public void setModelId( String s ) {
    this.modelId = s;
    // The id is kept in this field and also handed to SwingUtils.setModelId for the component;
    // remap goes through this setter so both stay in step.
    SwingUtils.setModelId(this, modelId);
  }

  /**
   * Returns the model context held by the associated model.
   */
  public ModelContext getCurrentModelContext() {
    // Yields null before update has stored a model.
    return model==null?null:model.getContext().getModelContext();
  }

  public void setNextComponent( FocusableComponent nextComponent ) {
    this.nextComponent = nextComponent;
  }

  public void setIndex( int index ) {
    this.index = index;
  }

  public void setValueName( String valueName ) {
    this.valueName = valueName;
  }

  public void setValue( Object value ) {
  }

  public void setValueContext( String valueContext ) {
    this.valueContext = valueContext;
  }

  public String getValueContextOperation() {
    return valueContextOperation;
  }

  public void setValueContextOperation( String valueContextOperation ) {
    this.valueContextOperation = valueContextOperation;
  }

  /**
   * Shows/hides this panel based on <code>entity</code>'s visibility.
   */
  public void update( DataEntity entity ) {
    try {
      // The cast runs before the assignment, so a non-DataModel entity throws ClassCastException
      // and keeps the old model. A null entity sets model to null and then throws
      // NullPointerException. Both are caught below and logged, and the visibility stays
      // unchanged.
      this.model=(DataModel)entity;
      // Boolean.TRUE.equals treats a null answer the same as false, so the panel is hidden.
      boolean visible=Boolean.TRUE.equals(model.isVisible());
      setVisible(visible);
    }
    catch (Exception ex) {
      getLogger().error("Could not update visibility of {}", getModelId(), ex); //$NON-NLS1$
    }
  }


  public void updateAccessibilityInfo( Messages metaModel, DataEntity dataEntity ) {
  }

  public boolean showAsMarked( Problem2 p ) {
    return false;
  }

  public void showAsUnmarked() {
  }
  
  public void remap(final Map<String,String> m) {
		  // Each id goes to MapUtils.lookup with its current value as the fallback argument.
		  setModelId((String)MapUtils.lookup(m,modelId,modelId));
		  valueName=(String)MapUtils.lookup(m,valueName,valueName);
		  valueContext=(String)MapUtils.lookup(m,valueContext,valueContext);
		  valueContextOperation=(String)MapUtils.lookup(m,valueContextOperation,valueContextOperation);
	}
  
  /**
   * Null attributes are skipped; valueName and index are not written.
   */
  public void writeXMLAttributes( XMLWriter writer ) {
    if ( getModelId() != null )
      writer.writeAttribute("model-id", getModelId());
    
    if ( getValueContext() != null )
      writer.writeAttribute("value-context", getValueContext());
    
    if ( getValueContextOperation() != null )
      writer.writeAttribute("value-context-operation", getValueContextOperation());

  }

  
  public void writeXML( XMLWriter writer ) throws IFXMLWriteException {
    
    writer.openTag("hiding-panel");
    writeXMLAttributes(writer);
    // The start tag must be closed before the nested border and layout content are written, and
    // the element is closed only after them.
    writer.closeStartTag();
    writer.writeBorder(getBorder());
    //--- write the layout and the components
    LayoutXMLWriter w = writer.getLayoutWriter(getLayout());
    w.writeXML(writer, this, null);
    
    writer.closeTag("hiding-panel");

  }
    
  
  public String toString() {
    return ObjectDescriber.describe(this, 
                                      new Object[]{"modelId", modelId,
                                                    "context", valueContext});
  }
  
}
