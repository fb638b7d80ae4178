/*
 * Stand-in for the service runtime's session utility: an open base class that the framework's
 * SessionUtil extends.
 */
package com.anyframe.online.runtime.web.util;

public class SessionUtil {
}
