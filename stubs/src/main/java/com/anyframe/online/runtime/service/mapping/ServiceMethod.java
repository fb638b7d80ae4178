/*
 * Stand-in part of the service runtime: a service method found for a service id, by the bean
 * that holds it.
 */
package com.anyframe.online.runtime.service.mapping;

import java.lang.reflect.Method;

public class ServiceMethod {

	private final String beanName;
	private final Method method;

	public ServiceMethod(String beanName, Method method) {
		this.beanName = beanName;
		this.method = method;
	}

	public String getBeanName() {
		return beanName;
	}

	public Method getMethod() {
		return method;
	}
}
