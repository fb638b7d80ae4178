/*
 * Stand-in for the service runtime's annotation that maps a service id to a method of a @Service
 * bean; the service executor reads it.
 */
package com.anyframe.online.runtime.service.mapping.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ServiceIdMapping {
	String value();
}
