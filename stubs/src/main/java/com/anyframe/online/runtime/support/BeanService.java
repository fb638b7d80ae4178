/*
 * Stand-in for the service runtime's static access to the application context (a host part).
 * Declared as a bean; getBean answers null when there is no such bean.
 */
package com.anyframe.online.runtime.support;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.NoSuchBeanDefinitionException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class BeanService implements ApplicationContextAware {

	private static ApplicationContext applicationContext;

	public void setApplicationContext(ApplicationContext context) throws BeansException {
		applicationContext = context;
	}

	public static ApplicationContext getApplicationContext() {
		return applicationContext;
	}

	public static <T> T getBean(Class<T> type) {
		try {
			return applicationContext.getBean(type);
		} catch (NoSuchBeanDefinitionException e) {
			return null;
		}
	}

	public static <T> T getBean(String name, Class<T> type) {
		if (applicationContext == null || !applicationContext.containsBean(name)) {
			return null;
		}
		return applicationContext.getBean(name, type);
	}
}
