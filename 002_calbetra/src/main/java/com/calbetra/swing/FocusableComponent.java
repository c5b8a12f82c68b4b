/*
 * Describes a form component tied to one model id at one value context. Callers read the id and
 * the context to find the right entity, pass that entity in through update, and refresh the
 * accessibility texts from Messages. Components can be chained into a custom focus order through
 * the next-component links. The problem-marking calls come from Markable.
 */
package com.calbetra.swing;

import com.calbetra.fk.api.data.DataEntity;
import com.calbetra.fk.api.data.ModelContext;
import com.calbetra.fk.api.meta.Messages;

/**
 * A component bound to one model id at one value context, which takes part in the focus chain
 * of a form.
 */
public interface FocusableComponent extends Markable {

  String getModelId();

  /**
   * @return the context the component shows, null if no data model was set
   */
  ModelContext getCurrentModelContext();

  String getValueContext();

  String getValueContextOperation();

  /**
   * Pulls the value and state from the model entity.
   */
  void update(DataEntity entity);

  void updateAccessibilityInfo(Messages messages, DataEntity entity);

  /**
   * @return the component that gets the focus after this one, null for the default order
   */
  FocusableComponent getNextComponent();

  void setNextComponent(FocusableComponent next);
}
