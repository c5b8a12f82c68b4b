/*
 * Lets a component matcher be written as an accept test: the default matches just forwards to
 * accept, so an implementer only supplies accept.
 */
package com.calbetra.desktop;

/**
 * A ComponentMatcher written as a filter: a component matches when the filter accepts it.
 *
 * @param <T> the kind of component
 */
public interface ComponentFilter<T> extends ComponentMatcher<T> {

    boolean accept(T component);

    @Override
    default boolean matches(T component) {
        return accept(component);
    }
}
