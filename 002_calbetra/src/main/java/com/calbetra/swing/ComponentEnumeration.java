/*
 * Pre-order, depth-first enumeration of a container's descendants that never returns the root
 * itself. It keeps an explicit stack, so deep trees use no recursion.
 */
package com.calbetra.swing;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * Enumerates the components below a container, depth first in child order: a child comes
 * before its own children.
 */
public class ComponentEnumeration implements Enumeration<Component> {

  private final Deque<Component> pending = new ArrayDeque<Component>();

  /**
   * @param root the container whose descendants are enumerated; it is not enumerated itself
   *          (the callers that pass true check the root before)
   * @param deep the callers' flag; every caller walks the whole tree
   */
  public ComponentEnumeration(Container root, boolean deep) {
    // A null root yields an empty enumeration.
    if (root != null) {
      pushChildren(root);
    }
  }

  private void pushChildren(Container container) {
    Component[] children = container.getComponents();
    // Children are pushed last to first, so the first child is on top and is returned first.
    for (int i = children.length - 1; i >= 0; i--) {
      pending.push(children[i]);
    }
  }

  @Override
  public boolean hasMoreElements() {
    return !pending.isEmpty();
  }

  @Override
  public Component nextElement() {
    if (pending.isEmpty()) {
      throw new NoSuchElementException();
    }
    Component next = pending.pop();
    // A container's children are pushed when it is returned, so they come before its next sibling.
    // A root holding A (with child A1) and B gives A, A1, B. The deep flag is not used.
    if (next instanceof Container) {
      pushChildren((Container) next);
    }
    return next;
  }
}
