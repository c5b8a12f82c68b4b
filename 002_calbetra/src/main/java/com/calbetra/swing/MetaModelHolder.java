/*
 * Gives a component the Messages meta model for its accessibility texts.
 */
package com.calbetra.swing;

import com.calbetra.fk.api.meta.Messages;

/**
 * A component that takes its accessibility texts from the meta model.
 */
public interface MetaModelHolder {

  void setAccessibilityMetaModel(Messages metaModel);
}
