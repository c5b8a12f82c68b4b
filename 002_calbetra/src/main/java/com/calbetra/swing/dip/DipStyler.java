/*
 * Panel that holds one read-only HTML editor pane per enabled DipStyleKey, stacked top to bottom
 * in the order the keys were enabled. setKeyEnabled adds or drops a row, setKeyValue sets a row's
 * height in lines, and setKeyValueFor puts a value's HTML into a row; the first two rebuild the
 * whole layout. A style sheet set through applyStyleSheet is used by all panes, including those
 * created afterwards.
 */
package com.calbetra.swing.dip;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

/**
 * The panel of the dialog info panel (DIP): one HTML row per enabled DIP type, showing that
 * type's value for the field that has the focus. A row is as high as the type's height
 * (in lines) says.
 */
public class DipStyler extends JPanel {
  private static final long serialVersionUID = -6180391046211771361L;

  /**
   * Enabled rows. The LinkedHashMap keeps insertion order, which becomes the top-to-bottom order
   * of rows in rebuild.
   */
  private final Map<DipStyleKey, JEditorPane> rows = new LinkedHashMap<DipStyleKey, JEditorPane>();
  /**
   * Row heights in lines per key. An entry may exist for a key that has no row; rebuild reads
   * heights only for enabled keys.
   */
  private final Map<DipStyleKey, Integer> lines = new LinkedHashMap<DipStyleKey, Integer>();
  private StyleSheet styleSheet;

  public DipStyler() {
    super(new GridBagLayout());
    setOpaque(false);
  }

  /**
   * Existing panes get a new editor kit straight away; installKit keeps their current text.
   */
  public void applyStyleSheet(StyleSheet sheet) {
    this.styleSheet = sheet;
    for (JEditorPane pane : rows.values()) {
      installKit(pane);
    }
  }

  /**
   * Shows or removes the row of a type.
   */
  public void setKeyEnabled(DipStyleKey key, boolean enabled) {
    // Enabling a key that already has a row leaves the row and its text unchanged, and only the
    // layout is rebuilt.
    if (enabled && !rows.containsKey(key)) {
      JEditorPane pane = new JEditorPane();
      pane.setEditable(false);
      pane.setFocusable(false);
      installKit(pane);
      if (key.getColor() != null) {
        try {
          // Draws a four-pixel left bar in the key's colour. Color.decode accepts forms like
          // "#336699"; a colour it cannot decode leaves the pane without a bar.
          pane.setBorder(BorderFactory.createMatteBorder(0, 4, 0, 0, Color.decode(key.getColor().trim())));
        } catch (NumberFormatException e) {
          // no colour bar
        }
      }
      pane.setName(key.getName());
      rows.put(key, pane);
    } else if (!enabled) {
      // Disabling also forgets the row height, so a key enabled again starts at natural height
      // until setKeyValue is called.
      rows.remove(key);
      lines.remove(key);
    }
    rebuild();
  }

  /**
   * Sets the height of a type's row, in lines.
   */
  public void setKeyValue(DipStyleKey key, String height) {
    try {
      // A null or non-numeric height such as "abc" throws, and the catch removes the entry, giving
      // the row its natural height. A height of " 3 " gives three lines.
      lines.put(key, Integer.valueOf(height.trim()));
    } catch (RuntimeException e) {
      lines.remove(key);
    }
    rebuild();
  }

  /**
   * Shows a type's value for a DIP id; a null value empties the row.
   */
  public void setKeyValueFor(DipStyleKey key, String dipId, String value) {
    JEditorPane pane = rows.get(key);
    // A key with no enabled row is ignored, so values for disabled types are dropped. The dipId is
    // not used here.
    if (pane != null) {
      pane.setText(value == null ? "" : value);
      // Moving the caret to the start makes a long value show from its top.
      pane.setCaretPosition(0);
    }
  }

  private void installKit(JEditorPane pane) {
    HTMLEditorKit kit = new HTMLEditorKit();
    // The anonymous kit returns the shared sheet from getStyleSheet in place of its own. The field
    // is copied to a final local so the kit keeps the sheet that was current when it was built.
    if (styleSheet != null) {
      final StyleSheet sheet = styleSheet;
      kit = new HTMLEditorKit() {
        private static final long serialVersionUID = 1L;

        @Override
        public StyleSheet getStyleSheet() {
          return sheet;
        }
      };
    }
    // setEditorKit replaces the pane's document, so the text is read first and put back
    // afterwards. An empty text is not put back.
    String text = pane.getText();
    pane.setEditorKit(kit);
    pane.setContentType("text/html");
    if (text != null && !text.isEmpty()) {
      pane.setText(text);
    }
  }

  private void rebuild() {
    // All rows are removed and added again with consecutive gridy values, so a removed row leaves
    // no gap.
    removeAll();
    int y = 0;
    for (Map.Entry<DipStyleKey, JEditorPane> row : rows.entrySet()) {
      JEditorPane pane = row.getValue();
      Integer count = lines.get(row.getKey());
      if (count != null && count > 0) {
        int lineHeight = pane.getFontMetrics(pane.getFont()).getHeight();
        // The height is the line count times the font's line height plus four pixels; for example,
        // 3 lines at 16 pixels give 52. The width of 10 is stretched across the panel by the
        // horizontal fill.
        pane.setPreferredSize(new Dimension(10, count * lineHeight + 4));
      } else {
        // A missing, zero or negative height clears the preferred size, so the pane computes one
        // from its content.
        pane.setPreferredSize(null);
      }
      GridBagConstraints c = new GridBagConstraints();
      c.gridx = 0;
      c.gridy = y++;
      c.fill = GridBagConstraints.HORIZONTAL;
      c.weightx = 1;
      c.insets = new Insets(0, 0, 3, 0);
      add(pane, c);
    }
    revalidate();
    repaint();
  }
}
