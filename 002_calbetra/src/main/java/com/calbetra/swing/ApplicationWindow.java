/*
 * Main application window built on DocumentFrame with no document. It builds its menu bar lazily
 * when first shown and keeps a map from action command to enabled state. The map is reapplied to
 * every menu item on each change and on every show. The window closing event is routed into
 * DocumentFrame's close path instead of letting Swing dispose the window. Commands and handler
 * lookups go through dispatchCommand and resolveCommand, so a subclass can intercept them and
 * still reach the DocumentFrame behaviour.
 */
package com.calbetra.swing;

import com.calbetra.core.CommandHandler;
import com.calbetra.core.IDesktopApplication;
import com.calbetra.core.IFDefaultApplication;
import com.calbetra.core.frame.DefaultFrameFactory;
import com.calbetra.core.frame.FrameFactory;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.WindowConstants;

/**
 * The main window of the application: a document window with a menu bar whose items are
 * enabled by command, that asks before it closes.
 */
public abstract class ApplicationWindow extends DocumentFrame {
  private static final long serialVersionUID = -3740853829620380069L;

  /**
   * Remembered enabled state per action command. Items whose command has no entry are never
   * touched.
   */
  private final Map<String, Boolean> commandStates = new HashMap<String, Boolean>();

  public ApplicationWindow() {
    // No document is given, so DocumentFrame ignores every command but CLOSE unless a subclass
    // assigns the protected document field.
    super(null);
    // Swing does nothing by itself when the window is closed; processWindowEvent then runs
    // closeWindow, which closes the document before disposing.
    setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
  }

  public IDesktopApplication getApplication() {
    return IFDefaultApplication.getInstance();
  }

  public FrameFactory getFrameFactory() {
    // Returns a new factory on every call.
    return new DefaultFrameFactory();
  }

  /**
   * @return the owner of the frames this window opens
   */
  public Frame getFrameOwner() {
    return this;
  }

  /**
   * @return the menu bar of the window; subclasses add their menus
   */
  public JMenuBar createJMenuBar() {
    return new JMenuBar();
  }

  /**
   * Enables or disables the menu items of a command.
   */
  public void setCommandEnabled(String command, boolean enabled) {
    // The state is stored first, so a menu bar created later still gets it from updateMenuState
    // when the window is shown.
    commandStates.put(command, Boolean.valueOf(enabled));
    JMenuBar bar = getJMenuBar();
    if (bar != null) {
      // Reapplies all stored states, not just this command's, to every top-level menu. getMenu
      // returns null for menu bar entries that are no JMenu, and applyCommandStates skips those.
      for (int i = 0; i < bar.getMenuCount(); i++) {
        applyCommandStates(bar.getMenu(i));
      }
    }
  }

  private void applyCommandStates(JMenu menu) {
    if (menu == null) {
      return;
    }
    for (int i = 0; i < menu.getItemCount(); i++) {
      JMenuItem item = menu.getItem(i);
      // Submenus are walked recursively, so items at any depth are matched by their action
      // command.
      if (item instanceof JMenu) {
        applyCommandStates((JMenu) item);
      } else if (item != null && commandStates.containsKey(item.getActionCommand())) {
        item.setEnabled(commandStates.get(item.getActionCommand()).booleanValue());
      }
    }
  }

  /**
   * Brings the enabled state of the commands up to date.
   */
  public void updateMenuState() {
    // Iterates a copy because each setCommandEnabled call writes back into commandStates while the
    // loop runs.
    for (Map.Entry<String, Boolean> state : new HashMap<String, Boolean>(commandStates).entrySet()) {
      setCommandEnabled(state.getKey(), state.getValue().booleanValue());
    }
  }

  @Override
  public void setVisible(boolean visible) {
    // The menu bar is created only on the first show, and only if none was set, so a subclass's
    // createJMenuBar runs once per window.
    if (visible && getJMenuBar() == null) {
      setJMenuBar(createJMenuBar());
    }
    if (visible) {
      // States are applied before the window becomes visible, so items never show a stale enabled
      // state.
      updateMenuState();
    }
    super.setVisible(visible);
  }

  /**
   * Commits the value of the focused input before the window (or a frame) closes.
   */
  protected void prepareToClose() {
    Component focused = getFocusOwner();
    if (focused instanceof ModelBound) {
      ((ModelBound) focused).internalizeValue();
    }
  }

  @Override
  protected void processWindowEvent(WindowEvent event) {
    // The default handling runs first; with DO_NOTHING_ON_CLOSE it leaves the window open, and
    // closeWindow then closes the document and disposes.
    super.processWindowEvent(event);
    if (event.getID() == WindowEvent.WINDOW_CLOSING) {
      closeWindow();
    }
  }

  /**
   * Runs a command: "CLOSE" closes the window, other commands go to the document.
   */
  public void dispatchCommand(Component source, String command, Params params) {
    // Goes to DocumentFrame.execute, where CLOSE runs closeWindow and anything else is forwarded
    // to the document.
    super.execute(source, command, params);
  }

  public CommandHandler resolveCommand(String command) {
    return super.findHandler(command);
  }

  @Override
  public void execute(Component source, String command, Params params) {
    // Every command goes through dispatchCommand, so overriding that one method intercepts all of
    // them.
    dispatchCommand(source, command, params);
  }

  @Override
  public CommandHandler findHandler(String command) {
    return resolveCommand(command);
  }
}
