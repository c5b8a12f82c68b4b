/*
 * Provides a metamodel button bound to a registered model action. activateAction builds an
 * IFSwingModelAction from the button's text, icon and action id. It hands that action to a fresh
 * ModelActionBinder together with the controller, actionContext and window, then installs it as
 * the button's action before the superclass activation runs. writeXML and remap cover the action
 * id and context, and setMetaModel also refreshes the tooltip from tooltipKey.
 */
package com.calbetra.swing;

import com.calbetra.fk.api.data.ModelContext;
import com.calbetra.fk.api.meta.Messages;
import com.calbetra.swing.actions.ModelActionBinder;
import com.calbetra.swing.actions.IFSwingModelAction;
import com.calbetra.swing.actions.ISwingAction;
import com.calbetra.swing.controller.SwingControllerApi;
import com.calbetra.swing.controller.SwingModelController;
import com.calbetra.swing.xml.XMLWriter;
import com.calbetra.swing.xml.XmlSerializable;
import com.calbetra.desktop.MapUtils;
import com.calbetra.desktop.TextUtils;

import java.awt.Window;
import java.util.Map;
import java.util.MissingResourceException;

import javax.swing.Action;
import javax.swing.Icon;

public class ModelActionButton extends MetaModelButton implements XmlSerializable {

  private static final long serialVersionUID = -5748426486536284958L;
  
  private String actionId;
  private String actionContext;
  /**
   * activateAction replaces this binder, so each activation starts with a new one.
   */
  private ModelActionBinder contextBinder = new ModelActionBinder();
  
  private String tooltipKey;

  public ModelActionButton(){
    super();
    setDefaultCapable(false);
    setMacOSButtonType(2);
  }
  
  public void writeXMLAttributes(XMLWriter j) {
    super.writeXMLAttributes(j);
    if (getActionId() != null) j.writeAttribute("action-id", this.getActionId());
    if (getActionContext() != null) j.writeAttribute("action-context", this.getActionContext());
    if (getTooltipKey() != null) j.writeAttribute("tooltip-key", this.getTooltipKey());
  }
  
  public void writeXML(XMLWriter j) {
    j.openTag("model-action-button");
    writeXMLAttributes(j);
    j.closeEmptyTag();
  }

  /** Set the action for this button. */
  public void setAction(Action action) {
    // With no controller, an ISwingAction keeps whatever context it already had.
    applyAction(action, null);
  }
  
  private void applyAction(Action action, SwingControllerApi c){
    // The icon is saved before super.setAction, which configures the button's properties from the
    // action, and restored afterwards. When a saved icon exists, the text is cleared so the button
    // shows the icon alone.
    Icon plaf = getIcon();
    if (action instanceof ISwingAction) {
      ModelContext context = null;
      // Without an action context or a SwingModelController, the controller's data becomes the
      // context; otherwise the actionContext name is resolved through the presentation model.
      if ((actionContext == null) || !(c instanceof SwingModelController)) {
        if (c != null) context = c.getData();
      }
      else {
        context = ((SwingModelController)c).getPresentationModel().resolve(actionContext);
      }
      if (context != null) {
        ((ISwingAction)action).setContext(context);
      }
    }
    super.setAction(action);
    setIcon(plaf);
    if (plaf != null) {
      setText("");
    }
  }
  
  @Override
  public void activateAction(SwingControllerApi c, Window window) {
    CommandTarget metaWindow = findMetaWindow(window);
    // The action is built with the nearest CommandTarget window, which is null when no window in
    // the owner chain is one.
    IFSwingModelAction ifaction = new IFSwingModelAction(getText(), null, metaWindow, null);
    ifaction.putValue(Action.SMALL_ICON, getIcon());
    ifaction.putValue("registryId", getActionId());
    
    // Bind the action to its context
    contextBinder = new ModelActionBinder();
    contextBinder.executeAction(ifaction, c, actionContext, window);
    
    // applyAction gets no controller here, so it sets no context on the new action.
    setAction(ifaction);
    
    super.activateAction(c, window);
  }
  
  protected CommandTarget findMetaWindow(Window w) {
    // The loop walks outward through the owner chain and returns the first window that implements
    // CommandTarget.
    while (w != null) {
      if (w instanceof CommandTarget) {
        return (CommandTarget) w;
      }
      w = w.getOwner();
    }
    return null;
  }
  
  public String getActionId() {
    return actionId;
  }

  public void setActionId(String actionId) {
    this.actionId = actionId;
  }

  public String getActionContext() {
    return actionContext;
  }

  public void setActionContext(String actionContext) {
    this.actionContext = actionContext;
  }
  
  @Override
  public void remap(Map<String, String> mapping) {
    super.remap(mapping);
    actionId = (String) MapUtils.getMapped(mapping, actionId, actionId);
    actionContext = (String) MapUtils.getMapped(mapping, actionContext, actionContext);
  }

  @Override
  public String getPreferredPrefix() {
    if (!TextUtils.isEmpty(actionId)) {
      // For example, action id save gives the ACTION prefix, then an underscore, then save.
      return NamePrefix.ACTION.getPrefix() + "_" + actionId;
    }
    return super.getPreferredPrefix();
  }

  @Override
  public void setMetaModel(Messages metaModel) {
    super.setMetaModel(metaModel);
    updateTooltipText(metaModel);
  }

  public String getTooltipKey() {
    return tooltipKey;
  }

  /**
   * Sets the key to lookup the tool-tip text for this component
   */
  public void setTooltipKey(String tooltipKey) {
    this.tooltipKey = tooltipKey;
    // The raw key serves as the tooltip until updateTooltipText replaces it with the looked-up
    // message.
    setToolTipText(tooltipKey);
  }

  @Override
  public void updateTooltipText(Messages metaModel) {
    // A missing message is swallowed, which leaves the previous tooltip in place.
    try{
      if (metaModel != null) {
        if (tooltipKey != null) {
          // The message is wrapped in html tags so that Swing renders the tooltip as HTML.
          setToolTipText("<html>" + metaModel.getMessage(getLocale(), tooltipKey) + "</html>");
        }
        else
        {
          getLogger().debug("Could not lookup IFModelActionButton's text because its key is null");
        }
      }
      else
      {
        getLogger().error("Could not find metamodel with version:{}", metaModel);
      }
    }
    catch(MissingResourceException e)
    {
      // do nothing
    }
  }
}
