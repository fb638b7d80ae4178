/*
 * Stand-in for the MiPlatform XML data library, written from the project's callers.
 * Variable is a named value: an id and a Variant.
 */
package com.tobesoft.platform.data;

public class Variable {

    private final String id;
    private final Variant value;

    public Variable(String id, Variant value) {
        this.id = id;
        this.value = value;
    }

    public String getID() {
        return id;
    }

    public Variant getValue() {
        return value;
    }
}
