/*
 * Gives each component one name, trying in order its own name, its preferred prefix, and last a
 * name made from the fallback prefix and a counter kept per prefix. The single shared instance is
 * synchronized, because generatedNames and counters are changed together.
 */
package com.calbetra.desktop.naming;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import com.calbetra.swing.NamedComponent;

/**
 * Gives components their names: the name set on the component if any, else its preferred prefix
 * (e.g. "command_save"), else its fallback prefix numbered per kind ("button_3"), which the
 * component keeps for its lifetime.
 */
public class NameResolver {

    private static final NameResolver INSTANCE = new NameResolver();

    /**
     * Weak keys let a component be garbage collected even while its generated name is stored here.
     */
    private final Map<NamedComponent, String> generatedNames = new WeakHashMap<NamedComponent, String>();
    private final Map<String, Integer> counters = new HashMap<String, Integer>();

    public static NameResolver getInstance() {
        return INSTANCE;
    }

    public synchronized String resolveName(NamedComponent component) {
        String name = component.doGetName();
        if (name != null && name.length() > 0) {
            return name;
        }
        name = component.getPreferredPrefix();
        if (name != null) {
            return name;
        }
        name = generatedNames.get(component);
        if (name == null) {
            String prefix = component.getFallbackPrefix();
            // Counters start at 1 and only grow: the first "button" gets "button_1" and the third
            // "button_3", and numbers are never given out again.
            Integer count = counters.get(prefix);
            count = count == null ? 1 : count + 1;
            counters.put(prefix, count);
            name = prefix + "_" + count;
            generatedNames.put(component, name);
        }
        return name;
    }
}
