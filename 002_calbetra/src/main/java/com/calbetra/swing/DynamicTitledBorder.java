package com.calbetra.swing;

import com.calbetra.util.ObjectDescriber;
import com.calbetra.desktop.MapUtils;
import com.calbetra.fk.api.context.ContextProvider;
import com.calbetra.fk.api.data.InvalidContextException;
import com.calbetra.fk.api.data.ModelContext;
import com.calbetra.fk.impl.model.ImportedValueHolder;
import com.calbetra.swing.xml.BorderXMLWriter;
import com.calbetra.swing.xml.XMLWriter;

import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;

import org.json.JSONException;

/**
 * A titled border whose title is resolved from a message key when the transient model is set.
 */
public class DynamicTitledBorder extends BaseTitledBorder implements TitledModelBound, BorderXMLWriter {

  private static final long serialVersionUID = -6373877142157591071L;

  private String key;

  protected String valueContext;

  private String valueContextOperation;


  public DynamicTitledBorder() {
    super();
  }


  public DynamicTitledBorder(String p_key) {
    super();
    key = p_key;
    // The raw key is shown as the title until setTransientModel resolves the text.
    setTitle(p_key);
  }


  /**
   * @return java.lang.String
   */
  public String getKey() {
    return key;
  }


  /**
   * Key into resource bundle to find the title for this TitledBorder
   * 
   * @param key String
   */
  public void setKey(String key) {
    this.key = key;
  }


  /**
   * Get valueContext attribute for the border
   * 
   * @return Returns the valueContext.
   */
  public String getValueContext() {
    return valueContext;
  }


  /**
   * @param valueContext The valueContext to set.
   */
  public void setValueContext(String valueContext) {
    this.valueContext = valueContext;
  }


  /**
   * Get valueContextOperation attribute for the border
   * 
   * @return Returns the valueContextOperation.
   */
  public String getValueContextOperation() {
    return valueContextOperation;
  }


  /**
   * @param valueContextOperation The valueContextOperation to set.
   */
  public void setValueContextOperation(String valueContextOperation) {
    this.valueContextOperation = valueContextOperation;
  }


  /**
   * Resolves the model context used for the title text.
   */
  public ModelContext resolveModel(ContextProvider contextProvider, ModelContext currentModelContext) {
    // try regular value context first.
    // return it if it works, else try operation
    try {
      // A value context takes precedence. If it fails to parse as JSON, the operation is tried
      // next.
      if (valueContext != null) {
        return new ImportedValueHolder(valueContext);
      }
    } catch (JSONException e) {
      getLogger().error("Invalid context {} for {}. Falling back to {}", valueContext, this,
          currentModelContext, e);
    }

    // look for value context operation.  if found use and return; else, fall thru
    if (getValueContextOperation() != null) {
      try {
        // If the operation cannot produce a context, the current model context is used instead.
        return contextProvider.applyOperation(currentModelContext, getValueContextOperation());
      } catch (InvalidContextException e) {
        getLogger().error("Invalid context {} for {}. Falling back to {}", valueContext, this,
            currentModelContext, e);
        return currentModelContext;
      }
    }

    // worst case, return the current model context
    return currentModelContext;
  }


  @Override
  public void setTransientModel(ContextProvider contextProvider, ModelContext currentModelContext,
                                Locale locale) {
    String text;

    try {
      text = contextProvider.getMessages().getMessage(locale, key, contextProvider, 
          resolveModel(contextProvider, currentModelContext));
    } catch (MissingResourceException e) {
      getLogger().error("Couldn't find text for {} under key {} in locale {}", this, key, locale, e);
      // A missing message shows the key between exclamation marks, e.g. key "title.x" gives
      // "!title.x!".
      text = String.format("!%s!", key);
    }

    setTitle(text);

  }


  @Override
  public void remap(Map<String, String> map) {
    super.remap(map);
    // Values absent from the map keep their current value.
    key = (String) MapUtils.remapValue(map, key, key);
    valueContext = (String) MapUtils.remapValue(map, valueContext, valueContext);
    valueContextOperation = (String) MapUtils.remapValue(map, valueContextOperation, valueContextOperation);
  }


  @Override
  public void writeXML(XMLWriter xmlWriter) {
    xmlWriter.openTag("dynamic-titled-border");
    // The key is always written; the two context attributes are written only when set.
    xmlWriter.writeAttribute("key", getKey());
    if (getValueContext() != null) {
      xmlWriter.writeAttribute("value-context", getValueContext());
    }
    if (getValueContextOperation() != null) {
      xmlWriter.writeAttribute("value-context-operation", getValueContextOperation());
    }
    xmlWriter.closeEmptyTag();
  }


  /*
   * (non-Javadoc)
   * 
   * @see java.lang.Object#toString()
   */
  @Override
  public String toString() {
    return ObjectDescriber.describe(this, "key", key, "context", valueContext);
  }
}
