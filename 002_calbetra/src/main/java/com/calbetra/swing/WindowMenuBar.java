/*
 * Keeps one radio menu item for each open frame, keyed by frame id in insertion order and joined
 * in a ButtonGroup, so that at most one item shows as active. buildMenu creates the Window menu
 * lazily, with tile and cascade commands sent to the DesktopWindow, followed by the items already
 * known. Windows added after that are appended to the menu directly. Choosing an item activates
 * its frame, and each item follows its frame's title.
 */
package com.calbetra.swing;

import com.calbetra.i18n.Messages;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JRadioButtonMenuItem;

/**
 * The menu bar of the desktop window. Its "Window" menu tiles or cascades the frames and lists
 * the open frames; choosing one activates it.
 */
public class WindowMenuBar extends JMenuBar implements WindowListMenu {
  private static final long serialVersionUID = -6917005373722818849L;

  private final DesktopWindow window;
  /**
   * Insertion order keeps the frames in the menu in the order they were added.
   */
  private final Map<String, JRadioButtonMenuItem> items = new LinkedHashMap<String, JRadioButtonMenuItem>();
  private final ButtonGroup group = new ButtonGroup();
  private JMenu windowMenu;

  public WindowMenuBar(DesktopWindow window) {
    this.window = window;
  }

  /**
   * @return the "Window" menu (built once)
   */
  public JMenu buildMenu() {
    if (windowMenu == null) {
      windowMenu = new JMenu(Messages.getMessage(getLocale(), "window.menu"));
      windowMenu.add(commandItem("TILE", "window.tile"));
      windowMenu.add(commandItem("CASCADE", "window.cascade"));
      windowMenu.addSeparator();
      // Copies in the items registered before the menu existed; addWindow appends later ones
      // itself.
      for (JRadioButtonMenuItem item : items.values()) {
        windowMenu.add(item);
      }
    }
    return windowMenu;
  }

  private MnemonicMenuItem commandItem(final String command, String key) {
    MnemonicMenuItem item = new MnemonicMenuItem(Messages.getMessage(getLocale(), key));
    item.setActionCommand(command);
    item.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        // Both commands go to the DesktopWindow's dispatcher, with the window itself as the first
        // argument.
        window.dispatchCommand(window, command, null);
      }
    });
    return item;
  }

  @Override
  public void addWindow(String title, final String id) {
    final JRadioButtonMenuItem item = new JRadioButtonMenuItem(title);
    item.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        window.activateFrame(id);
      }
    });
    // the item follows the frame's title
    window.findFrame(id).addPropertyChangeListener(JInternalFrame.TITLE_PROPERTY, new PropertyChangeListener() {
      @Override
      public void propertyChange(PropertyChangeEvent e) {
        item.setText((String) e.getNewValue());
      }
    });
    // A second addWindow with the same id replaces the map entry, but the earlier item stays in
    // the group and in the menu.
    items.put(id, item);
    group.add(item);
    if (windowMenu != null) {
      windowMenu.add(item);
    }
  }

  @Override
  public void removeWindow(String id) {
    // An unknown id is ignored.
    JRadioButtonMenuItem item = items.remove(id);
    if (item != null) {
      group.remove(item);
      if (windowMenu != null) {
        windowMenu.remove(item);
      }
    }
  }

  @Override
  public void setActiveWindow(String id) {
    JRadioButtonMenuItem item = items.get(id);
    if (item != null) {
      // Selecting the item through its ButtonGroup deselects the previously active item.
      item.setSelected(true);
    }
  }

  @Override
  public void clearActiveWindow(String id) {
    JRadioButtonMenuItem item = items.get(id);
    // Clears the mark only when this id's item is the active one, so deactivating some other frame
    // does not unmark the current one.
    if (item != null && item.isSelected()) {
      group.clearSelection();
    }
  }
}
