/*
 * Stand-in for the service runtime's VO metadata annotation: the maximum length of a VO field.
 */
package com.anyframe.online.core.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Length {
	int value();
}
