/*
 * Stand-in for the service runtime's VO utility, written from the project's callers; Jackson does
 * the work. It is open so that the framework's VoUtil can extend it.
 */
package com.anyframe.online.core.util;

import com.anyframe.online.core.vo.transform.json.FasterxmlJsonConverter;

public class VoUtil {

	public static String toJson(Object object) {
		return new FasterxmlJsonConverter().toJson(object);
	}
}
