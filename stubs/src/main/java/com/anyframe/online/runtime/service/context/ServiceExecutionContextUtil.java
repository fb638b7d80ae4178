/*
 * Stand-in for the service runtime's execution context: the attributes of the current request on
 * its thread. The runtime's web filter clears them when the HTTP request ends, and the service
 * executor starts an execution with no HTTP request from an empty context.
 */
package com.anyframe.online.runtime.service.context;

import java.util.HashMap;
import java.util.Map;

public class ServiceExecutionContextUtil {

	private static final ThreadLocal<Map<Object, Object>> ATTRIBUTES = new ThreadLocal<Map<Object, Object>>() {
		@Override
		protected Map<Object, Object> initialValue() {
			return new HashMap<Object, Object>();
		}
	};

	public static Object getAttribute(Object key) {
		return ATTRIBUTES.get().get(key);
	}

	public static void setAttribute(Object key, Object value) {
		ATTRIBUTES.get().put(key, value);
	}

	public static void clear() {
		ATTRIBUTES.remove();
	}
}
