/*
 * Buffers dialog values in a map laid over a main model. Reads fall back to the main model for ids
 * never set here, and writes stay local until the SAVE command or save() copies every buffered
 * entry across. Value containers handed out for any id read and write through this buffer.
 */
package com.calbetra.swing;

import com.calbetra.model.IFApplication;
import com.calbetra.model.IFDialogModel;
import com.calbetra.model.IFValueContainer;

import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("serial")
public class IFAuxDialogModel extends HashMap<String, Object> implements IFDialogModel {
  private final transient IFDialogModel mMainModel;
  
  public IFAuxDialogModel(IFDialogModel mainModel) {
    super();
    
    mMainModel = mainModel;
  }
  
  public IFApplication getApplication() {
    return mMainModel.getApplication();
  }

  public void setApplication(IFApplication application) {

  }
  
  public Object getValue(String id) {
    if (containsKey(id)) {
      Object  lObject = get(id);
    
      return ("".equals(lObject)) ? null : lObject;
    }
    return mMainModel.getValue(id);
  }
  
  public IFValueContainer getValueContainer(String id) {
    return new IFAuxModelContainer(this, id);
  }
  
  public void processCommand(Component source, String command, Object param) {
    if (command.equals("SAVE"))
      save();
    else
      mMainModel.processCommand(source, command, param);
  }
  
  public void save() {
    for (Map.Entry<String, Object> entry : entrySet()) {
      String lKey = entry.getKey();
      Object  lValue = entry.getValue();
      
      mMainModel.setValue(lKey, "".equals(lValue) ? null : lValue);
    }
  }

  public void setValue(String id, Object value) {
    // Null is stored as the empty string so the key still shadows the main model; getValue and
    // save turn it back into null, as they do a real empty string.
    put(id, (value != null) ? value : "");
  }
}
