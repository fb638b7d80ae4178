/*
 * Stand-in for the service runtime's service events, published by the service executor.
 */
package com.anyframe.online.runtime.service.event;

import com.anyframe.online.runtime.service.context.ServiceExecutionInfo;

import org.springframework.context.ApplicationEvent;

public abstract class ServiceEvent extends ApplicationEvent {

	private static final long serialVersionUID = 1L;

	private final ServiceExecutionInfo serviceExecutionInfo;

	protected ServiceEvent(Object source, ServiceExecutionInfo serviceExecutionInfo) {
		super(source);
		this.serviceExecutionInfo = serviceExecutionInfo;
	}

	public ServiceExecutionInfo getServiceExecutionInfo() {
		return serviceExecutionInfo;
	}
}
