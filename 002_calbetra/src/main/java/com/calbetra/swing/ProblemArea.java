/*
 * Shows the text of one validation problem in a label, and clear empties the label again.
 */
package com.calbetra.swing;

import com.calbetra.fk.api.validation.Problem2;
import com.calbetra.fk.impl.validation.ProblemImpl;

import javax.swing.JLabel;

/**
 * A dedicated place in a form where the text of the current validation problem is shown
 * (used instead of a tooltip on the field when "problemmarker.oncomponent" is false).
 */
public class ProblemArea extends JLabel {
  private static final long serialVersionUID = -1826270545426000254L;

  public void setProblem(Problem2 problem) {
    // A ProblemImpl gives its own text, and any other problem falls back to toString; a null
    // problem shows the text "null".
    setText(problem instanceof ProblemImpl ? ((ProblemImpl) problem).getText() : String.valueOf(problem));
  }

  public void clear() {
    setText(null);
  }
}
