/*
 * Stand-in for the service runtime's event of a request's start.
 */
package com.anyframe.online.runtime.web.event;

public class RequestStartedEvent extends RequestEvent {

	private static final long serialVersionUID = 1L;

	public RequestStartedEvent(Object source, String globalId) {
		super(source, globalId);
	}
}
