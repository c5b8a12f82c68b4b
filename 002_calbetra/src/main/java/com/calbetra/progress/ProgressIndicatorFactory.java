/*
 * Hands out progress indicators from one eagerly created shared instance; createIndicator reads
 * the boolean setting "progress.manager" on each call and wraps the given container in a
 * GlassPaneProgressIndicator.
 */
package com.calbetra.progress;

import com.calbetra.config.ApplicationConfig;

import javax.swing.RootPaneContainer;

public class ProgressIndicatorFactory {
  private static final ProgressIndicatorFactory instance = new ProgressIndicatorFactory();

  private ProgressIndicatorFactory() {
  }

  public static ProgressIndicatorFactory getInstance() {
    return instance;
  }

  public ProgressIndicator createIndicator(RootPaneContainer rpContainer) {
    ApplicationConfig config = ApplicationConfig.getInstance();
    boolean useProgressIndicators = config.getBoolean("progress.manager", true); //$NON-NLS-1$
    // Stays null when the setting is false, so callers must check the result before calling start
    // or stop.
    ProgressIndicator rtnIndicator = null;
    if (useProgressIndicators)
      rtnIndicator = new GlassPaneProgressIndicator(rpContainer);
    return rtnIndicator;
  }

}
