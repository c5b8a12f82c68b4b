package com.calbetra.swing;

import com.calbetra.model.IFDialogModel;
import com.calbetra.model.IFValueContainer;
import com.calbetra.model.ValueChangedListener;

/**
 * Value container that reads and writes a single value of a dialog model
 * by its id. It is always enabled and never mandatory.
 */
public class IFAuxModelContainer implements IFValueContainer {
  private IFDialogModel   mModel;
  private String          mId;
  
  public IFAuxModelContainer(IFDialogModel model, String id) {
    super();
    
    mModel = model;
    mId = id;
  }
  
  /**
   * Listeners are ignored, so a field bound through this container never hears of value changes.
   */
  public void addValueChangedListener(ValueChangedListener listener) {
    
  }
  
  public Object getValue() {
    return mModel.getValue(mId);
  }
  
  public boolean isEnabled() {
    return true;
  }

  public boolean isMandatory() {
    return false;
  }
  
  public void removeValueChangedListener(ValueChangedListener listener) {

  }

  /**
   * Writes go to the model by id; with IFAuxDialogModel they stay buffered until its save.
   */
  public void setValue(Object value) {
    mModel.setValue(mId, value);
  }
}
