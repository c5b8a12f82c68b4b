/*
 * Keeps a menu's list of document windows by id: add one, remove one, mark one as active, or clear
 * that mark.
 */
package com.calbetra.swing;

/**
 * A menu (bar) that lists the open document windows and marks the active one.
 */
public interface WindowListMenu {

  void addWindow(String title, String id);

  void removeWindow(String id);

  void setActiveWindow(String id);

  void clearActiveWindow(String id);
}
