/*
 * Ties a component to several model ids under one shared value context; update passes in the
 * entity that holds them.
 */
package com.calbetra.swing;

import com.calbetra.fk.api.data.DataEntity;

/**
 * A component that shows the values of several model ids at one value context.
 */
public interface MultiModelBound {

  Iterable<String> getModelIds();

  String getValueContext();

  void update(DataEntity entity);
}
