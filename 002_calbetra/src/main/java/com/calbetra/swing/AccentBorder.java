/*
 * Swing border that paints an antialiased rounded rectangle in one colour, line width and corner
 * radius. Its insets equal the line width on every side.
 */
package com.calbetra.swing;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.border.AbstractBorder;

/**
 * A rounded line border in an accent colour (the focus border of an editor tile).
 */
public class AccentBorder extends AbstractBorder {
  private static final long serialVersionUID = 3091226183460262226L;

  private final Color color;
  private final int thickness;
  private final int arc;

  /**
   * @param color the line colour
   * @param thickness the line width
   * @param arc the corner radius
   */
  public AccentBorder(Color color, int thickness, int arc) {
    this.color = color;
    this.thickness = thickness;
    this.arc = arc;
  }

  @Override
  public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
    // Paints on a copy of the Graphics, so the hint, colour and stroke set here never reach the
    // caller's context; the copy is disposed at the end.
    Graphics2D g2 = (Graphics2D) g.create();
    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    g2.setColor(color);
    g2.setStroke(new BasicStroke(thickness));
    // The stroke is centred on the path, so the rectangle is inset by half the line width and
    // shrunk by the full width to keep the whole line inside the bounds. For example, thickness 4
    // draws from x+2 with width-4, and the arc is doubled because drawRoundRect takes corner
    // diameters.
    int half = thickness / 2;
    g2.drawRoundRect(x + half, y + half, width - thickness, height - thickness, arc * 2, arc * 2);
    g2.dispose();
  }

  @Override
  public Insets getBorderInsets(Component c, Insets insets) {
    // Reserves the full line width on all sides, so the component's content never overlaps the
    // painted line.
    insets.set(thickness, thickness, thickness, thickness);
    return insets;
  }
}
