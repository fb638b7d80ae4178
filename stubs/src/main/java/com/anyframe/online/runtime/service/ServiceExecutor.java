/*
 * Stand-in for the service runtime's service executor (the host part that calls the project's
 * services), used as a service activator. It takes the "serviceId" header, finds the target among
 * the @ServiceIdMapping methods of @Service beans and the mappings of every
 * AbstractServiceMethodMapping bean, turns the payload into the method's parameter (JSON text
 * through the JSON converter, or the object itself), runs every ServiceControlInterceptor around the
 * call, publishes ServiceStartedEvent/ServiceEndedEvent, and replies with a ServiceExecutionResult
 * (the result, or the exception thrown) keeping the request headers.
 */
package com.anyframe.online.runtime.service;

import com.anyframe.online.core.vo.transform.json.FasterxmlJsonConverter;
import com.anyframe.online.core.vo.transform.json.JsonConverter;
import com.anyframe.online.runtime.management.ServiceControlInterceptor;
import com.anyframe.online.runtime.service.context.ClientInfo;
import com.anyframe.online.runtime.service.context.ServiceExecutionContextUtil;
import com.anyframe.online.runtime.service.context.ServiceExecutionInfo;
import com.anyframe.online.runtime.service.event.ServiceEndedEvent;
import com.anyframe.online.runtime.service.event.ServiceStartedEvent;
import com.anyframe.online.runtime.service.mapping.AbstractServiceMethodMapping;
import com.anyframe.online.runtime.service.mapping.ServiceMethod;
import com.anyframe.online.runtime.service.mapping.annotation.ServiceIdMapping;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.core.annotation.AnnotationUtils;
import org.springframework.integration.Message;
import org.springframework.integration.support.MessageBuilder;
import org.springframework.stereotype.Service;
import org.springframework.util.ClassUtils;
import org.springframework.web.context.request.RequestContextHolder;

public class ServiceExecutor implements ApplicationContextAware {

	private ApplicationContext applicationContext;

	private JsonConverter jsonConverter = new FasterxmlJsonConverter();

	private Map<String, ServiceMethod> annotatedMethods;

	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		this.applicationContext = applicationContext;
	}

	public void setJsonConverter(JsonConverter jsonConverter) {
		this.jsonConverter = jsonConverter;
	}

	public Message<ServiceExecutionResult> execute(Message<?> message) {
		if (RequestContextHolder.getRequestAttributes() == null) {
			ServiceExecutionContextUtil.clear();
		}
		String serviceId = (String) message.getHeaders().get("serviceId");
		ServiceExecutionInfo info = new ServiceExecutionInfo((String) message.getHeaders().get("globalId"), serviceId,
				(ClientInfo) message.getHeaders().get("clientInfo"));
		applicationContext.publishEvent(new ServiceStartedEvent(this, info));

		List<ServiceControlInterceptor> started = new ArrayList<ServiceControlInterceptor>();
		Object result = null;
		Throwable error = null;
		try {
			boolean proceed = true;
			for (ServiceControlInterceptor interceptor : applicationContext.getBeansOfType(ServiceControlInterceptor.class).values()) {
				started.add(interceptor);
				if (!interceptor.preProcess(message, info)) {
					proceed = false;
					break;
				}
			}
			if (proceed) {
				result = invoke(serviceId, message.getPayload());
				info.end();
				for (ServiceControlInterceptor interceptor : started) {
					interceptor.postProcess(message, info, result);
				}
			}
		} catch (Throwable e) {
			error = e;
		}
		info.end();
		for (ServiceControlInterceptor interceptor : started) {
			try {
				interceptor.afterCompletion(message, info, error);
			} catch (Throwable e) {
				error = error == null ? e : error;
			}
		}
		applicationContext.publishEvent(new ServiceEndedEvent(this, info));
		return MessageBuilder.withPayload(new ServiceExecutionResult(error == null ? result : null, error))
				.copyHeaders(message.getHeaders()).build();
	}

	private Object invoke(String serviceId, Object payload) throws Throwable {
		ServiceMethod target = findServiceMethod(serviceId);
		if (target == null) {
			throw new IllegalArgumentException("No service is mapped to service id [" + serviceId + "]");
		}
		Method method = target.getMethod();
		Object[] args = new Object[method.getParameterTypes().length];
		if (args.length == 1) {
			args[0] = toParameter(payload, method.getParameterTypes()[0]);
		} else if (args.length > 1) {
			throw new IllegalStateException("A service method takes at most one parameter: " + method);
		}
		try {
			return method.invoke(applicationContext.getBean(target.getBeanName()), args);
		} catch (InvocationTargetException e) {
			throw e.getTargetException();
		}
	}

	private Object toParameter(Object payload, Class<?> type) throws Exception {
		if (type.isInstance(payload)) {
			return payload;
		}
		String json = payload instanceof byte[] ? new String((byte[]) payload, "UTF-8") : payload instanceof String ? (String) payload : null;
		if (json == null) {
			throw new IllegalArgumentException("Cannot pass a " + payload.getClass().getName() + " payload as " + type.getName());
		}
		return jsonConverter.fromJson(type, json.trim().length() == 0 ? "{}" : json);
	}

	private ServiceMethod findServiceMethod(String serviceId) {
		ServiceMethod target = getAnnotatedMethods().get(serviceId);
		if (target == null) {
			for (AbstractServiceMethodMapping mapping : applicationContext.getBeansOfType(AbstractServiceMethodMapping.class).values()) {
				target = mapping.lookup(serviceId);
				if (target != null) {
					break;
				}
			}
		}
		return target;
	}

	private synchronized Map<String, ServiceMethod> getAnnotatedMethods() {
		if (annotatedMethods == null) {
			Map<String, ServiceMethod> found = new HashMap<String, ServiceMethod>();
			for (String beanName : applicationContext.getBeanNamesForType(Object.class)) {
				Class<?> type = applicationContext.getType(beanName);
				if (type == null || AnnotationUtils.findAnnotation(ClassUtils.getUserClass(type), Service.class) == null) {
					continue;
				}
				for (Method method : ClassUtils.getUserClass(type).getMethods()) {
					ServiceIdMapping mapping = method.getAnnotation(ServiceIdMapping.class);
					if (mapping != null) {
						found.put(mapping.value(), new ServiceMethod(beanName, method));
					}
				}
			}
			annotatedMethods = found;
		}
		return annotatedMethods;
	}
}
