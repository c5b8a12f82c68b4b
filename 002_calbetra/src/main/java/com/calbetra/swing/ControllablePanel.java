/*
 * Identified panel that shows one view component filling its BorderLayout centre. It exposes its
 * id and view through PanelSpec and inherits a controller slot from ExportablePanel.
 */
package com.calbetra.swing;

import java.awt.BorderLayout;
import java.awt.Component;

/**
 * A panel under an id that shows one view (a form or a table) and gets its own panel
 * controller when the form is connected to the model.
 */
public class ControllablePanel extends ExportablePanel implements PanelSpec {
  private static final long serialVersionUID = 4700373322380870906L;

  private final String id;
  private final Component view;

  /**
   * The view is added right away and cannot be replaced later, since both fields are final.
   */
  public ControllablePanel(String id, Component view) {
    super(new BorderLayout());
    this.id = id;
    this.view = view;
    add(view, BorderLayout.CENTER);
  }

  @Override
  public String getId() {
    return id;
  }

  @Override
  public Component getView() {
    return view;
  }
}
