/*
 * Stand-in for the service runtime's event of a request's end, with its processing time.
 */
package com.anyframe.online.runtime.web.event;

public class RequestEndedEvent extends RequestEvent {

	private static final long serialVersionUID = 1L;

	private final long processingTimeMillis;

	public RequestEndedEvent(Object source, String globalId, long processingTimeMillis) {
		super(source, globalId);
		this.processingTimeMillis = processingTimeMillis;
	}

	public long getProcessingTimeMillis() {
		return processingTimeMillis;
	}
}
