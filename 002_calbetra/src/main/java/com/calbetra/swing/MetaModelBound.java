/*
 * Hands a component the Messages meta model that it reads its texts from.
 */
package com.calbetra.swing;

import com.calbetra.fk.api.meta.Messages;

/**
 * A component that takes texts from the meta model.
 */
public interface MetaModelBound {

  void setMetaModel(Messages metaModel);
}
