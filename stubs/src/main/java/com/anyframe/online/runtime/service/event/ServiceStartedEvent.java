/*
 * Stand-in for the service runtime's event published when a service execution is started.
 */
package com.anyframe.online.runtime.service.event;

import com.anyframe.online.runtime.service.context.ServiceExecutionInfo;

public class ServiceStartedEvent extends ServiceEvent {

	private static final long serialVersionUID = 1L;

	public ServiceStartedEvent(Object source, ServiceExecutionInfo serviceExecutionInfo) {
		super(source, serviceExecutionInfo);
	}
}
