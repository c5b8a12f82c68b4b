/*
 * Wraps one allowed value so that it compares by that value: equals and hashCode both go to the
 * wrapped object, which lets a list of values be searched with contains.
 */
package com.calbetra.fk.api.data;

/**
 * One allowed value of an enumeration.
 */
public final class EnumValue {

    private final Object value;

    public EnumValue(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof EnumValue && value.equals(((EnumValue) o).value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
