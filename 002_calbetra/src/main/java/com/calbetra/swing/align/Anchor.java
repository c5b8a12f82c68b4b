/*
 * Pairs each supported icon position with a horizontal and a vertical alignment, whose align
 * methods turn it into coordinates; only these four positions exist, with no south or fully
 * centred variant.
 */
package com.calbetra.swing.align;

/**
 * A corner or an edge of a component, where an icon is painted.
 */
public enum Anchor {
  NORTH_WEST(HorizontalAlignment.WEST, VerticalAlignment.NORTH),
  NORTH_EAST(HorizontalAlignment.EAST, VerticalAlignment.NORTH),
  WEST(HorizontalAlignment.WEST, VerticalAlignment.CENTER),
  EAST(HorizontalAlignment.EAST, VerticalAlignment.CENTER);

  private final HorizontalAlignment horizontal;
  private final VerticalAlignment vertical;

  Anchor(HorizontalAlignment horizontal, VerticalAlignment vertical) {
    this.horizontal = horizontal;
    this.vertical = vertical;
  }

  public HorizontalAlignment getHorizontal() {
    return horizontal;
  }

  public VerticalAlignment getVertical() {
    return vertical;
  }
}
