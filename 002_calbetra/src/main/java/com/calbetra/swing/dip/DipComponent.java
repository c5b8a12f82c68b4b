/*
 * Contract for components that take part in the dialog info panel. Each carries a DIP id, forwards
 * DIP updates up its component chain, and reacts to focus gains and losses so the panel can follow
 * the focused field.
 */
package com.calbetra.swing.dip;

import java.util.List;

/**
 * A component with a DIP id: when it gets the focus, the dialog info panel shows its values.
 */
public interface DipComponent {

  String getDipId();

  void setDipId(String dipId);

  /**
   * Passes a DIP update up the component chain.
   *
   * @param source the component the update started at
   * @param dipId the DIP id as qualified so far
   * @param chain the DIP ids passed on the way
   */
  void updateDip(Object source, String dipId, List<String> chain);

  /**
   * @param focusEventId FocusEvent.FOCUS_GAINED or FOCUS_LOST
   */
  void handleFocus(int focusEventId);
}
