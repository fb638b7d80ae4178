/*
 * Stand-in for the service runtime's date utility (org.anyframe.util), written from the project's
 * callers. It is open so that the framework's DateUtils can extend it.
 */
package org.anyframe.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

	protected DateUtil() {
	}

	/** the current time as yyyyMMddHHmmssSSS */
	public static String getCurrentTimestamp() {
		return new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
	}

	/** the current date as yyyyMMdd */
	public static String getCurrentDate() {
		return new SimpleDateFormat("yyyyMMdd").format(new Date());
	}
}
