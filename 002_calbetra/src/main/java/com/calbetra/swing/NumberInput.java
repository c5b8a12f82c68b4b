/*
 * Specializes AbstractNumberField by supplying the general number format for the field's own
 * locale; the class adds nothing else except a typed value getter.
 */
package com.calbetra.swing;

import java.text.NumberFormat;

/**
 * A model-bound number field with the locale's number format.
 */
public class NumberInput extends AbstractNumberField {
  private static final long serialVersionUID = 4441926331990373787L;

  public NumberInput() {
    super();
  }

  public NumberInput(boolean fireDefaultOnEnter) {
    super(fireDefaultOnEnter);
  }

  @Override
  protected NumberFormat getNumberFormat() {
    // Builds a new format on every call, from the component's own locale rather than from
    // FormatLocales.
    return NumberFormat.getNumberInstance(getLocale());
  }

  /**
   * @return the field's value as a number, null if it has none
   */
  protected Number getNumberValue() {
    // Leaves the conversion of getValue() to the inherited toNumber.
    return toNumber(getValue());
  }
}
