/*
 * Stand-in for the service runtime's settings access: reads the program's settings file
 * properties/cello-admin-properties.xml (java.util.Properties XML form) from the classpath.
 */
package com.anyframe.online.runtime.support.property;

import java.io.InputStream;
import java.util.Properties;

public class PropertyUtil {

	private static final String RESOURCE = "properties/cello-admin-properties.xml";

	private static Properties properties;

	public static synchronized String getProperty(String key) {
		if (properties == null) {
			Properties loaded = new Properties();
			try (InputStream in = PropertyUtil.class.getClassLoader().getResourceAsStream(RESOURCE)) {
				if (in == null) {
					throw new IllegalStateException(RESOURCE + " is not on the classpath");
				}
				loaded.loadFromXML(in);
			} catch (java.io.IOException e) {
				throw new IllegalStateException("cannot read " + RESOURCE, e);
			}
			properties = loaded;
		}
		return properties.getProperty(key);
	}
}
