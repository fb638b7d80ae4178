/*
 * Stand-in for the service runtime's exception utility, written from the project's callers.
 */
package com.anyframe.online.core.util;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ExceptionUtil {

	/** the stack trace of the throwable and its causes, as printed by the JVM */
	public static String getPrettyStackTrace(Throwable throwable) {
		StringWriter writer = new StringWriter();
		throwable.printStackTrace(new PrintWriter(writer));
		return writer.toString();
	}
}
