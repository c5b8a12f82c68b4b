/*
 * Maps each shared icon constant to the lower-case name passed to the icon loaders, read through
 * getValue.
 */
package com.calbetra.constants;

/**
 * Names of the shared icons, as the icon loaders take them.
 */
public enum IconName {
    EMPTY("empty"),
    WARNING("warning"),
    ERROR("error"),
    CHECK_GREEN("check_green");

    private final String value;

    IconName(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
