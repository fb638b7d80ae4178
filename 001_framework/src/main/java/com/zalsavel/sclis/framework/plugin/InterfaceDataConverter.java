/*
 * Declares one conversion of a source object into a named target format.
 */
package com.zalsavel.sclis.framework.plugin;

public interface InterfaceDataConverter {
    public Object convert(Object source, String targetFormat) throws Exception;
}
