/*
 * Stand-in for the service runtime's base of the service id mappings that a subclass computes per
 * method (the framework's TableServiceMapping reads them from a table). On first lookup it asks the
 * subclass for the mapping of every public method of each service bean (annotations are read on the
 * bean's own class, as beans may be proxies); the service executor then calls lookup.
 */
package com.anyframe.online.runtime.service.mapping;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ApplicationObjectSupport;
import org.springframework.core.annotation.AnnotationUtils;
import org.springframework.stereotype.Service;
import org.springframework.util.ClassUtils;

public abstract class AbstractServiceMethodMapping extends ApplicationObjectSupport {

	private Map<ServiceMappingInfo, ServiceMethod> mappings;

	protected boolean isService(Class<?> beanClass) {
		return hasServiceAnnotation(beanClass);
	}

	protected boolean hasServiceAnnotation(Class<?> beanClass) {
		return AnnotationUtils.findAnnotation(beanClass, Service.class) != null;
	}

	protected abstract ServiceMappingInfo getMappingForMethod(Method method, Class<?> serviceType, Object service);

	protected abstract ServiceMappingInfo getMatchingMapping(ServiceMappingInfo serviceMappingInfo, String serviceId);

	protected abstract Comparator<?> getMappingComparator(Object lookup);

	/** the service method mapped to the service id, or null */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public ServiceMethod lookup(String serviceId) {
		List<ServiceMappingInfo> matches = new ArrayList<ServiceMappingInfo>();
		Map<ServiceMappingInfo, ServiceMethod> byMatch = new LinkedHashMap<ServiceMappingInfo, ServiceMethod>();
		for (Map.Entry<ServiceMappingInfo, ServiceMethod> entry : getMappings().entrySet()) {
			ServiceMappingInfo match = getMatchingMapping(entry.getKey(), serviceId);
			if (match != null) {
				matches.add(match);
				byMatch.put(match, entry.getValue());
			}
		}
		if (matches.isEmpty()) {
			return null;
		}
		Collections.sort(matches, (Comparator) getMappingComparator(serviceId));
		return byMatch.get(matches.get(0));
	}

	private synchronized Map<ServiceMappingInfo, ServiceMethod> getMappings() {
		if (mappings == null) {
			Map<ServiceMappingInfo, ServiceMethod> found = new LinkedHashMap<ServiceMappingInfo, ServiceMethod>();
			ApplicationContext context = getApplicationContext();
			for (String beanName : context.getBeanNamesForType(Object.class)) {
				Class<?> type = context.getType(beanName);
				if (type == null || !isService(ClassUtils.getUserClass(type))) {
					continue;
				}
				for (Method method : ClassUtils.getUserClass(type).getDeclaredMethods()) {
					if (!Modifier.isPublic(method.getModifiers())) {
						continue;
					}
					ServiceMappingInfo info = getMappingForMethod(method, ClassUtils.getUserClass(type), beanName);
					if (info != null) {
						found.put(info, new ServiceMethod(beanName, method));
					}
				}
			}
			mappings = found;
		}
		return mappings;
	}
}
