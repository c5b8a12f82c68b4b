/*
 * Compares strings by default-locale collation after lowercasing both, so letter case does not
 * decide their order.
 */
package com.calbetra.desktop;

import java.text.Collator;

/**
 * Comparator that implements linguistic sorting.
 *
 */
public class CollatorComparator implements Comparison
{
	@Override
	public int compare(Object o1, Object o2)
	{
		// Non-String arguments fail the cast, and null arguments throw NullPointerException.
		return collator.compare(((String) o1).toLowerCase(),
				((String) o2).toLowerCase());
	}

	Collator collator = Collator.getInstance();
}
