/*
 * Stand-in for the service runtime's request events, published by the framework's transaction id
 * interceptors.
 */
package com.anyframe.online.runtime.web.event;

import org.springframework.context.ApplicationEvent;

public abstract class RequestEvent extends ApplicationEvent {

	private static final long serialVersionUID = 1L;

	private final String globalId;

	protected RequestEvent(Object source, String globalId) {
		super(source);
		this.globalId = globalId;
	}

	public String getGlobalId() {
		return globalId;
	}
}
