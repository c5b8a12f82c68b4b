/*
 * A one-method test that decides whether a candidate component is the one being searched for.
 */
package com.calbetra.desktop;

/**
 * Decides whether a component found by id and context is the one searched for.
 *
 * @param <T> the kind of component
 */
public interface ComponentMatcher<T> {

    boolean matches(T component);
}
