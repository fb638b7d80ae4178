/*
 * Stand-in for the MiPlatform XML data library, written from the project's callers.
 * Variant wraps one value (any object, or null) of a variable or dataset cell.
 */
package com.tobesoft.platform.data;

public class Variant {

    private final Object value;

    public Variant(Object value) {
        this.value = value;
    }

    public Variant(int value) {
        this.value = Integer.valueOf(value);
    }

    /** True when the wrapped value is null. */
    public boolean isNull() {
        return value == null;
    }

    /** The value as text; an empty string for a null value. */
    @Override
    public String toString() {
        return value == null ? "" : value.toString();
    }
}
