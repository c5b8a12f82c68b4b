/*
 * Walks a container tree depth first and returns each container before its children. The stack
 * holds one child index for each open container, and the index on top belongs to
 * mCurrentContainer. The constructor and nextElement each advance exactly one step, so
 * mNextComponent always holds the element to return next, and hasMoreElements only tests it for
 * null.
 */
package com.calbetra.swing;

import com.calbetra.swing.table.IFTable;

import java.awt.Component;
import java.awt.Container;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Stack;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JViewport;

// Enumerates a container and its descendants. Scroll panes are replaced by
// their views; only panels (other than IFTable) and tab panes are descended.

public class DescendantComponentsEnumeration implements Enumeration<Object> {
  protected Stack<Integer>            mIndices;
  protected Container                 mCurrentContainer, mStartContainer;
  protected Component                 mNextComponent;

  /**
   * A null root throws NoSuchElementException. The root itself is never returned: the step below
   * preloads its first descendant, so a root with no children yields nothing.
   */
  public DescendantComponentsEnumeration(Container root) {
    super();
    mIndices = new Stack<>();
    mStartContainer = root;
    pushCurrentContainer(root);
    mNextComponent = root;
    if (mNextComponent == null)
      throw new NoSuchElementException();
    
    // We load the next component.
    Object  lCurrent = mNextComponent;
    
    while (!mIndices.isEmpty()) {
      if (getCurrentIndex() >= mCurrentContainer.getComponentCount())
        popCurrentContainer();
      else {
        Component lNext = getNextComponent();

        if (lNext instanceof JTabbedPane || lNext instanceof JPanel && !(lNext instanceof IFTable))
          pushCurrentContainer((Container)lNext);

        mNextComponent = lNext;
        break;
      }
    }
    
    if (mNextComponent == lCurrent)
      mNextComponent = null;
  }

  private final int getCurrentIndex() {
    return mIndices.peek().intValue();
  }

  public boolean hasMoreElements() {
    if (mNextComponent == null)
      return false;
    else
      return true;
  }

  /**
   * Post-increments the top index: a top of 0 returns 0 and leaves 1 on the stack.
   */
  private final int incCurrentIndex() {
    Integer lIndex = mIndices.pop();
    mIndices.push(lIndex.intValue() + 1);
    return lIndex;
  }

  public Object nextElement() {
    if (mNextComponent == null)
      throw new NoSuchElementException();
    
    Object  lCurrent = mNextComponent;
    
    while (!mIndices.isEmpty()) {
      if (getCurrentIndex() >= mCurrentContainer.getComponentCount())
        popCurrentContainer();
      else {
        Component lNext = getNextComponent();

        // The container is still returned itself, and its own index 0 on top makes its children
        // the next ones visited.
        if (lNext instanceof JTabbedPane || lNext instanceof JPanel && !(lNext instanceof IFTable))
          pushCurrentContainer((Container)lNext);

        mNextComponent = lNext;
        break;
      }
    }
    
    // If the loop found nothing, mNextComponent still equals the element being returned, which
    // marks the end.
    if (mNextComponent == lCurrent)
      mNextComponent = null;
    
    return lCurrent;
  }
  
  private Component getNextComponent() {
    Component lNext = mCurrentContainer.getComponent(incCurrentIndex());
      
    if (lNext instanceof JScrollPane) {
      lNext = ((JScrollPane)lNext).getViewport();

      if (lNext != null)
        lNext = ((JViewport)lNext).getView();
    }

    return lNext;
  }  

  private final void popCurrentContainer() {
    // Leaving the start container pops the last index and empties the stack, which ends both
    // stepping loops.
    if (mCurrentContainer == mStartContainer)
      mCurrentContainer = null;
    else {
      mCurrentContainer = mCurrentContainer.getParent();
      // A panel reached as a scroll pane's view has a viewport parent, so the walk climbs past
      // viewport and scroll pane to the container whose index now lies on top.
      if (mCurrentContainer instanceof JViewport) {
        mCurrentContainer = mCurrentContainer.getParent();
        if (mCurrentContainer != null)
          mCurrentContainer = mCurrentContainer.getParent();
      }
    }
    
    mIndices.pop();
  }
  
  private final void pushCurrentContainer(Container container) {
    mCurrentContainer = container;
    mIndices.push(0);
  }
}
