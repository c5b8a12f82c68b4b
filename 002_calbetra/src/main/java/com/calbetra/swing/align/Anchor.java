package com.calbetra.swing.align;

/**
 * A corner, an edge or the centre of a component, where an icon is painted.
 */
public enum Anchor {
  NORTH_WEST(HorizontalAlignment.WEST, VerticalAlignment.NORTH),
  NORTH(HorizontalAlignment.CENTER, VerticalAlignment.NORTH),
  NORTH_EAST(HorizontalAlignment.EAST, VerticalAlignment.NORTH),
  WEST(HorizontalAlignment.WEST, VerticalAlignment.CENTER),
  CENTER(HorizontalAlignment.CENTER, VerticalAlignment.CENTER),
  EAST(HorizontalAlignment.EAST, VerticalAlignment.CENTER),
  SOUTH_WEST(HorizontalAlignment.WEST, VerticalAlignment.SOUTH),
  SOUTH(HorizontalAlignment.CENTER, VerticalAlignment.SOUTH),
  SOUTH_EAST(HorizontalAlignment.EAST, VerticalAlignment.SOUTH);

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
