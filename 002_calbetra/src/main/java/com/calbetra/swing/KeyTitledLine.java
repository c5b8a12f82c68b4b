/*
 * Shows a titled line whose title text comes from a message key. setKey shows the raw key until a
 * message source is applied. setMetaModel then looks the key up for the component's locale, while
 * updateText does the same through a context provider and formats the result with TextUtils.
 * Successful paths end in updateTitle, and getText returns the stored text passed through
 * TextUtils.toDisplayText.
 */
package com.calbetra.swing;

import com.calbetra.util.ObjectDescriber;
import com.calbetra.fk.api.data.ModelContext;
import com.calbetra.fk.api.meta.Messages;
import com.calbetra.fk.api.context.ContextProvider;
import com.calbetra.fk.impl.model.ImportedValueHolder;
import com.calbetra.swing.xml.XMLWriter;
import com.calbetra.desktop.MapUtils;
import com.calbetra.desktop.SwingUtils;
import com.calbetra.desktop.TextUtils;

import java.util.Map;
import java.util.MissingResourceException;

import javax.swing.JPopupMenu;

public class KeyTitledLine extends TitledLine implements KeyHolder {
  private static final long serialVersionUID = -7273008851371663407L;
  private String key;
  /**
   * This is off by default, so a null key in setMetaModel blanks the text without logging.
   */
  private boolean logMissingKey = false;
  private String text;
  
  public KeyTitledLine(){
    super();
  }
  
  public KeyTitledLine(String key){
    super();
    setKey(key);
  }
  
  @Override
  public String getKey() {
    return key;
  }

  @Override
  public void setKey(String key) {
    this.key = key;
    // The key doubles as the visible text until a lookup replaces it.
    this.text = key;
    updateTitle();
  }

  public void setLogMissingKey(boolean logMissingKey) {
    this.logMissingKey = logMissingKey;
  }
  @Override
  public void setMetaModel(Messages metaModel) {
    try{
      if (metaModel != null) {
        if (key != null) {
          this.text = metaModel.getMessage(getLocale(), key);
        }
        else
        {
          this.text = "";
          if (logMissingKey) {
            getLogger().error("Could not lookup {}\'s text because its key is null", this.getClass().getSimpleName());
          }
        }
      }
      else
      {
        getLogger().error("Could not find metamodel with version:{}", metaModel);
      }
      // Both branches reach this call, but a MissingResourceException from getMessage skips it,
      // which leaves the previous text and title in place.
      updateTitle();
    }
    catch(MissingResourceException e)
    {
      // do nothing
    }
  }
  
  @Override
  public String getText() {
    return TextUtils.toDisplayText(this.text);
  }
  

  @Override
  protected String getTagName(){
    return "key-titled-line";
  }

  @Override
  public void writeAttributes(XMLWriter j) {
    if (getKey() != null) { j.writeAttribute("key", getKey()); }
    super.writeAttributes(j);
  }

  @Override
  public void remap(Map<String, String> mapping) {
    // Only the key is remapped; the text and title keep their current values until the next
    // lookup.
    this.key = (String) MapUtils.getMapped(mapping, key, key);
  }

  public JPopupMenu addKeyItem(JPopupMenu menu) {
    SwingUtils.addCopyItems(menu, "Text key", key);
    return menu;
  }
  
  @Override
  public String toString() {
    return ObjectDescriber.describe(this, 
        new Object[] {"key",key});
  }

  @Override
  public void updateText(Messages metaModel, ContextProvider provider) {
    // The provider must be non-null here, because its default context is read before the
    // overload's null check.
    updateText(metaModel, provider, provider.getDefaultContext());
  }

  @Override
  public void updateText(Messages metaModel, ContextProvider provider, ModelContext context) {
    try{
      if (metaModel != null) {
        if (key != null) {
          if (provider != null) {
            // A null context falls back to ImportedValueHolder.GLOBAL. With a null provider the
            // old text stays, but the title is still refreshed below.
            this.text = TextUtils.formatText(metaModel.getMessage(getLocale(), key, provider, context == null ? ImportedValueHolder.GLOBAL : context));
          }
        }
        else
        {
          getLogger().debug("Key is null");
        }
      }
      else
      {
        getLogger().error("Could not find metamodel with version:{}", metaModel);
      }
      updateTitle();
    }
    catch(MissingResourceException e)
    {
      // A missing key shows up as the key between exclamation marks; for example, the key
      // title.name gives !title.name!.
      text = "!" + key + "!";
      updateTitle();
    }
  }
}
