/*
 * Lays out a caption label and a separator in one GridBagLayout row. The caption comes from
 * getText, which returns null here, so a subclass supplies the text by overriding getText. XML
 * export writes one empty element whose tag a subclass can change through getTagName, with a name
 * attribute when a name is set.
 */
package com.calbetra.swing;

import com.calbetra.logging.DipSource;
import com.calbetra.swing.xml.XMLWriter;
import com.calbetra.swing.xml.XmlSerializable;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JSeparator;
import javax.swing.UIManager;

/**
 * A caption followed by a horizontal line, to separate the parts of a form. Subclasses say
 * where the caption's text comes from.
 */
public class TitledLine extends JComponent implements XmlSerializable, DipSource {
  private static final long serialVersionUID = 5616937616599125466L;

  private final JLabel label = new JLabel();

  public TitledLine() {
    setLayout(new GridBagLayout());
    // The caption uses the look-and-feel's titled-border colour, so it matches the captions of
    // TitledBorder.
    label.setForeground(UIManager.getColor("TitledBorder.titleColor"));
    GridBagConstraints c = new GridBagConstraints();
    // A 5-pixel right inset keeps the caption away from the line.
    c.insets = new Insets(0, 0, 0, 5);
    add(label, c);
    c = new GridBagConstraints();
    c.gridx = 1;
    c.weightx = 1;
    // Weight 1 with horizontal fill lets the separator take all the spare width.
    c.fill = GridBagConstraints.HORIZONTAL;
    add(new JSeparator(), c);
  }

  /**
   * @return the caption; none by default
   */
  public String getText() {
    return null;
  }

  /**
   * Shows the current caption.
   */
  public void updateTitle() {
    // getText is read again on each call; the constructor does not call this, so the caption stays
    // empty until updateTitle runs.
    label.setText(getText());
    // Calls revalidate because a new caption width changes the layout.
    revalidate();
    repaint();
  }

  protected String getTagName() {
    return "titled-line";
  }

  public void writeAttributes(XMLWriter writer) {
    if (getName() != null) {
      writer.writeAttribute("name", getName());
    }
  }

  @Override
  public void writeXML(XMLWriter writer) {
    writer.openTag(getTagName());
    writeAttributes(writer);
    writer.closeEmptyTag();
  }

  @Override
  public void remap(Map<String, String> map) {
    // no ids of its own
  }
}
