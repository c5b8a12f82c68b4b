/*
 * Computes an item's y position inside a component: at the top, or centred, each shifted by the
 * offset.
 */
package com.calbetra.swing.align;

/**
 * Vertical place of an item (an icon) inside a component.
 */
public enum VerticalAlignment {
  NORTH, CENTER;

  /**
   * @param itemSize height of the item
   * @param containerSize height of the component
   * @param offset distance from the top edge (NORTH) or from the middle (CENTER)
   * @return the y position of the item
   */
  public int align(int itemSize, int containerSize, int offset) {
    switch (this) {
      case NORTH:
        return offset;
      default:
        // For example, with item 16, container 30 and offset 0: y = (30 - 16) / 2 = 7.
        return (containerSize - itemSize) / 2 + offset;
    }
  }
}
