package com.calbetra.progress;

/**
 * Each start pairs with one stop; only the outermost pair changes the display.
 */
public interface ProgressIndicator {

  /**
   * starts a progress indicator.
   * @return whether this call started the progress display
   */
  boolean start();

  /**
   * clears the progress indicator
   * @return whether this call cleared the progress display
   */
  boolean stop();

}
