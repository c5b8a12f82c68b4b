/*
 * Keeps a cursor into a NodeList. hasMoreElements guards next, and a null list counts as empty, so
 * next throws NoSuchElementException at once.
 */
package com.calbetra.util;

import java.util.NoSuchElementException;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Walks the nodes of a DOM {@link NodeList} in order.
 */
public class NodeListIterator {

	private final NodeList list;
	/**
	 * Starts at 0 and only moves forward.
	 */
	private int index;

	public NodeListIterator(NodeList list) {
		this.list = list;
	}

	public boolean hasMoreElements() {
		return list != null && index < list.getLength();
	}

	public Node next() {
		if (!hasMoreElements()) {
			throw new NoSuchElementException();
		}
		return list.item(index++);
	}
}
