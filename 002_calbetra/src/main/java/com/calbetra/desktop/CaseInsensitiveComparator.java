package com.calbetra.desktop;

/**
 * Comparator that ignores case when comparing strings.
 *
 */
public class CaseInsensitiveComparator implements Comparison
{
	@Override
	public int compare(Object o1, Object o2)
	{
		// Lowercases with the default locale, then compares UTF-16 code units, not linguistic
		// order.
		return ((String) o1).toLowerCase().compareTo(((String) o2).toLowerCase());
	}
}
