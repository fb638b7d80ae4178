/*
 * Stand-in for the service runtime's string utility (org.anyframe.util), written from the
 * project's callers: only the member the framework calls.
 */
package org.anyframe.util;

public class StringUtil {

	/**
	 * Replaces the first occurrence of a literal text (not a pattern).
	 */
	public static String replaceFirst(String source, String target, String replacement) {
		if (source == null || target == null || target.length() == 0) {
			return source;
		}
		int index = source.indexOf(target);
		if (index < 0) {
			return source;
		}
		return source.substring(0, index) + replacement + source.substring(index + target.length());
	}
}
