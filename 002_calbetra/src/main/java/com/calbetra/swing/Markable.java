package com.calbetra.swing;

import com.calbetra.fk.api.validation.Problem2;

/**
 * A component that can point the user at a validation problem: marked background, problem text.
 */
public interface Markable {

  /**
   * @return true if this component took the problem and shows it
   */
  boolean showAsMarked(Problem2 problem);

  /**
   * Removes the problem marking again.
   */
  void showAsUnmarked();
}
