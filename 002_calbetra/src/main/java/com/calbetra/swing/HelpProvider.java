/*
 * Exposes the help file name, bookmark and title that belong to a component, plus the component
 * itself, for opening help on F1.
 */
package com.calbetra.swing;

import java.awt.Component;

/**
 * A component that knows which help document (file, bookmark, title) belongs to it; F1 on it
 * opens that help.
 */
public interface HelpProvider {

  String getHelpBookmark();

  String getHelpFileName();

  String getHelpTitle();

  /**
   * @return the component the help belongs to
   */
  Component toComponent();
}
