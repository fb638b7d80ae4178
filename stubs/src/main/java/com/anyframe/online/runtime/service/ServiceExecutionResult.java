/*
 * Stand-in for the service runtime's reply of one service execution: the result, or the error
 * that the service or a control interceptor threw.
 */
package com.anyframe.online.runtime.service;

import java.io.Serializable;

public class ServiceExecutionResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private final Object result;
	private final Throwable occuredError;

	public ServiceExecutionResult(Object result, Throwable occuredError) {
		this.result = result;
		this.occuredError = occuredError;
	}

	public Object getResult() {
		return result;
	}

	public Throwable getOccuredError() {
		return occuredError;
	}

	public boolean hasError() {
		return occuredError != null;
	}
}
