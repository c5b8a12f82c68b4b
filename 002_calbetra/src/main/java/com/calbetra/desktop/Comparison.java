package com.calbetra.desktop;

/**
 * Compares two objects determining which one is greater.
 * The underlying semantics of comparison is left to implementor.
 * The only requirement is to return integer result, which is
 * interpreted as a numeric answer to the question about which
 * object(s) is to be considered greater than (lesser than).
 * Zero result is interpreted as equality of two compared objects/properties
 */
public interface Comparison {
    
    /**
     * Performs comparison of the two objects passed to this method.
     * Positive result should mean that <code>object1</code> is greater than
     * <code>object2</code>. Negative result means that <code>object1</code>
     * is less than <code>object2</code>. Zero means that two objects are
     * considered equal
     * 
     * @param object1 the first object
     * @param object2 the second object
     * @return negative integer if <code>object1</code> is less than <code>object2</code>.
     *         Zero, if they're equal and positive integer if <code>object1</code>
     *         is greater than <code>object2</code> 
     */
    int compare(Object object1, Object object2);
}
