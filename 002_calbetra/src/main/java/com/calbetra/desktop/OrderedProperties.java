/*
 * Remembers keys in the order they were last put and returns that order from keys(), while the
 * inherited table still holds the values.
 */
package com.calbetra.desktop;

import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.Properties;
import java.util.Set;

/**
 * Properties class that keeps the order in which keys were set.
 */
public class OrderedProperties extends Properties {
	private static final long serialVersionUID = 8013359417018896451L;
	
	private Set<Object>		orderedKeys;
	
	public OrderedProperties () {
		orderedKeys= new LinkedHashSet<Object>();
	}
	
	/**
	 * Removing and re-adding moves a re-put key to the end, so putting "a", then "b", then "a"
	 * enumerates b, a.
	 */
	public Object put (Object key, Object value) {
		orderedKeys.remove(key);
		orderedKeys.add(key);
		return super.put(key, value);
	}
	
	public Object remove (Object key) {
		orderedKeys.remove(key);
		return super.remove(key);
	}
	
	public synchronized Enumeration<Object> keys () {
		return Collections.enumeration(orderedKeys);
	}

}
