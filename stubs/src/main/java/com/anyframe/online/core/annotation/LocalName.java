/*
 * Stand-in for the service runtime's VO metadata annotation: the local (display) name of a VO field or method.
 */
package com.anyframe.online.core.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface LocalName {
	String value();
}
