/*
 * Sets out the contract of an input component bound to one model value. Setters attach it to a
 * model id, a value context and a context operation, and getValue and setValue move values in and
 * out. inputValid checks the typed text before internalizeValue commits it. Attempt listeners hear
 * every try to commit, and input value listeners hear a completed commit. The mandatory and
 * inhibit-edition flags, the tooltip text and the format example feed the validation feedback
 * shown to the user.
 */
package com.calbetra.swing;

import com.calbetra.event.DataListener;
import com.calbetra.event.ValueListener;
import com.calbetra.fk.api.meta.Messages;

import java.awt.event.FocusEvent;

/**
 * An input component bound to a model value: it shows the value, takes the user's input,
 * checks it and commits it to the model (on Enter, on focus loss or when the dialog asks).
 */
public interface ModelBound extends FocusableComponent, Exportable {

  void setModelId(String modelId);

  void setValueContext(String valueContext);

  void setValueContextOperation(String operation);

  Object getValue();

  void setValue(Object value);

  /**
   * @return true if the typed input can be read as a value
   */
  boolean inputValid();

  /**
   * Commits the typed input to the model.
   *
   * @return false if a listener reported a constraint error
   */
  boolean internalizeValue();

  /**
   * A mandatory field needs a non-null value for inputValid to pass, as the TextInput
   * implementation shows.
   */
  boolean isMandatory();

  void setMandatory(boolean mandatory);

  /**
   * Told when the model refused the committed value.
   */
  void notifyConstraintsError();

  boolean getInhibitEdition();

  void setInhibitEdition(boolean inhibitEdition);

  void updateTooltipText(Messages messages);

  /**
   * @return an example of the expected input format (shown in error messages), or null
   */
  String getFormatExample();

  /**
   * Told when the component committed a value.
   */
  void addInputValueListener(DataListener listener);

  void removeInputValueListener(DataListener listener);

  /**
   * Told when the user tried to commit a value (before it is checked).
   */
  void addInputValueAttemptListener(ValueListener listener);

  void removeInputValueAttemptListener(ValueListener listener);

  /**
   * Where the problem marker (tooltip) of this component is shown.
   */
  void setProblemMarkerPosition(ProblemMarker.Placement position);

  /**
   * Public so a focus loss can be dispatched to the component without moving the focus.
   */
  void processFocusEvent(FocusEvent event);
}
