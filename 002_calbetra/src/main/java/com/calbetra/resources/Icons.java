/*
 * Constants for icons, each holding the short resource name that getName returns for a loader to
 * resolve.
 */
package com.calbetra.resources;

/**
 * Icons that components name by constant rather than by file name.
 */
public enum Icons {
    INFO_BUTTON("info");

    private final String name;

    Icons(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
