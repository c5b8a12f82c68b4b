/*
 * Exposes a panel's id and the view component that it shows.
 */
package com.calbetra.swing;

import java.awt.Component;

/**
 * A panel with its own controller: its id and the view (form or table) it shows.
 */
public interface PanelSpec {

  String getId();

  Component getView();
}
