/*
 * Stand-in for the service runtime's control interceptor, run by the service executor around each
 * service call: preProcess before, postProcess after a successful call, afterCompletion always.
 */
package com.anyframe.online.runtime.management;

import com.anyframe.online.runtime.service.context.ServiceExecutionInfo;

import org.springframework.integration.Message;

public abstract class ServiceControlInterceptor {

	public abstract boolean preProcess(Message<?> message, ServiceExecutionInfo serviceExecutionInfo) throws Exception;

	public abstract void postProcess(Message<?> message, ServiceExecutionInfo serviceExecutionInfo, Object result) throws Exception;

	public abstract void afterCompletion(Message<?> message, ServiceExecutionInfo serviceExecutionInfo, Throwable ex) throws Exception;
}
