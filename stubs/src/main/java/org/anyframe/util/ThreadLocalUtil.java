/*
 * Stand-in for the service runtime's per-thread value store (org.anyframe.util), written from the
 * project's callers. The runtime's web filter clears it when each HTTP request ends.
 */
package org.anyframe.util;

import java.util.HashMap;
import java.util.Map;

public class ThreadLocalUtil {

	private static final ThreadLocal<Map<Object, Object>> VALUES = new ThreadLocal<Map<Object, Object>>() {
		@Override
		protected Map<Object, Object> initialValue() {
			return new HashMap<Object, Object>();
		}
	};

	public static void add(Object key, Object value) {
		VALUES.get().put(key, value);
	}

	public static Object get(Object key) {
		return VALUES.get().get(key);
	}

	public static boolean isExist(Object key) {
		return VALUES.get().containsKey(key);
	}

	public static Map<Object, Object> getAll() {
		return VALUES.get();
	}

	public static void clear() {
		VALUES.remove();
	}
}
