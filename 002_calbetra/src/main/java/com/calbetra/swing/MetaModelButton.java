/*
 * Extends ModelButton by keeping the Messages meta model in a protected field that subclasses can
 * read; setting the meta model only stores it and updates nothing.
 */
package com.calbetra.swing;

import com.calbetra.fk.api.meta.Messages;

/**
 * A model button whose texts (tooltip, ...) come from the meta model.
 */
public class MetaModelButton extends ModelButton implements MetaModelBound {
  private static final long serialVersionUID = -1606617342883632108L;

  protected Messages metaModel;

  public MetaModelButton() {
    super();
  }

  @Override
  public void setMetaModel(Messages metaModel) {
    this.metaModel = metaModel;
  }
}
