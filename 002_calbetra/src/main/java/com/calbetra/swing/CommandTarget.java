/*
 * Base JFrame that answers commands, holds a registry of named Swing actions and acts as a
 * progress indicator. start and stop are delegated to an indicator, which defaults to a glass pane
 * indicator on this frame and is created the first time it is needed. Subclasses supply the
 * document and the command handling.
 */
package com.calbetra.swing;

import com.calbetra.core.Document2;
import com.calbetra.progress.GlassPaneProgressIndicator;
import com.calbetra.progress.ProgressIndicator;

import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Action;
import javax.swing.JFrame;

/**
 * A window that answers commands (New, Save, Close, ...), holds the named swing actions its
 * forms use, and is a progress indicator: while busy its glass pane blocks input.
 */
public abstract class CommandTarget extends JFrame implements com.calbetra.core.CommandTarget, ProgressIndicator {
  private static final long serialVersionUID = -2092113626359357165L;

  /**
   * One action per name; putAction with an existing name replaces the old action.
   */
  private final Map<String, Action> actions = new HashMap<String, Action>();
  private ProgressIndicator indicator;

  public CommandTarget() {
    super();
  }

  /**
   * @return the action registered under the name (an ISwingAction), or null
   */
  @SuppressWarnings("unchecked")
  public <A extends Action> A getAction(String name) {
    // The cast is unchecked: a caller that asks for the wrong Action type gets a
    // ClassCastException at its assignment, not here.
    return (A) actions.get(name);
  }

  public void putAction(String name, Action action) {
    actions.put(name, action);
  }

  /**
   * Same as {@link #execute(Component, String, com.calbetra.core.CommandTarget.Params)}.
   */
  public void executeCommand(Component source, String command, Params params) {
    execute(source, command, params);
  }

  /**
   * @return the document shown in this window, or null
   */
  public abstract Document2 getDocument();

  /**
   * @return the DIP section of the window's dialogs; all windows share one
   */
  public String getSectionName() {
    return "DEFAULT";
  }

  public void setIndicator(ProgressIndicator indicator) {
    this.indicator = indicator;
  }

  protected ProgressIndicator getIndicator() {
    // Created lazily on first use unless setIndicator was called first. Setting null makes the
    // next call create the default again.
    if (indicator == null) {
      indicator = new GlassPaneProgressIndicator(this);
    }
    return indicator;
  }

  @Override
  public boolean start() {
    // Returns whatever the current indicator reports.
    return getIndicator().start();
  }

  @Override
  public boolean stop() {
    return getIndicator().stop();
  }
}
