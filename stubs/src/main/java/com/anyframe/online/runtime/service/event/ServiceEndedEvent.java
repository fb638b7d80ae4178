/*
 * Stand-in for the service runtime's event published when a service execution is ended.
 */
package com.anyframe.online.runtime.service.event;

import com.anyframe.online.runtime.service.context.ServiceExecutionInfo;

public class ServiceEndedEvent extends ServiceEvent {

	private static final long serialVersionUID = 1L;

	public ServiceEndedEvent(Object source, ServiceExecutionInfo serviceExecutionInfo) {
		super(source, serviceExecutionInfo);
	}
}
