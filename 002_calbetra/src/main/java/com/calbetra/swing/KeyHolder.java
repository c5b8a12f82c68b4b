/*
 * Holds a message key that is resolved through the Messages meta model; updateText looks the key
 * up either in the provider's global context or in a given model context.
 */
package com.calbetra.swing;

import com.calbetra.fk.api.context.ContextProvider;
import com.calbetra.fk.api.data.ModelContext;
import com.calbetra.fk.api.meta.Messages;

/**
 * A component or border whose text is a message key, looked up in the meta model.
 */
public interface KeyHolder {

  String getKey();

  void setKey(String key);

  void setMetaModel(Messages metaModel);

  /**
   * Looks the text up in the global context.
   */
  void updateText(Messages metaModel, ContextProvider provider);

  /**
   * Looks the text up in the given context.
   */
  void updateText(Messages metaModel, ContextProvider provider, ModelContext context);
}
