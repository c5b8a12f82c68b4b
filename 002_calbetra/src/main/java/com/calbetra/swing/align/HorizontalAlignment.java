/*
 * Computes an item's x position inside a component from the item width, the container width and an
 * offset, and maps Swing alignment constants onto three places.
 */
package com.calbetra.swing.align;

import javax.swing.SwingConstants;

/**
 * Horizontal place of an item (an icon) inside a component.
 */
public enum HorizontalAlignment {
  WEST, CENTER, EAST;

  /**
   * @param itemSize width of the item
   * @param containerSize width of the component
   * @param offset distance from the edge (WEST, EAST) or from the middle (CENTER)
   * @return the x position of the item
   */
  public int align(int itemSize, int containerSize, int offset) {
    switch (this) {
      case WEST:
        return offset;
      case EAST:
        // For example, with item 16, container 100 and offset 4: x = 100 - 16 - 4 = 80.
        return containerSize - itemSize - offset;
      default:
        // Integer division rounds toward zero: item 16, container 101 and offset 0 give (101 - 16)
        // / 2 = 42.
        return (containerSize - itemSize) / 2 + offset;
    }
  }

  /**
   * @return the other side; CENTER gives EAST so an item does not cover centred text
   */
  public HorizontalAlignment opposite() {
    return this == EAST ? WEST : EAST;
  }

  /**
   * @param swingAlignment a SwingConstants horizontal alignment (LEFT, LEADING, CENTER, RIGHT, TRAILING)
   */
  public static HorizontalAlignment forAlignment(int swingAlignment) {
    switch (swingAlignment) {
      case SwingConstants.CENTER:
        return CENTER;
      case SwingConstants.RIGHT:
      case SwingConstants.TRAILING:
        return EAST;
      default:
        // LEFT, LEADING and any unknown value fall to WEST; LEADING and TRAILING are mapped
        // without regard to component orientation.
        return WEST;
    }
  }
}
