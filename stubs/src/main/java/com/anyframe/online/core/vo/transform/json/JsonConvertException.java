/*
 * Stand-in for the service runtime's JSON conversion failure.
 */
package com.anyframe.online.core.vo.transform.json;

public class JsonConvertException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public JsonConvertException(Throwable cause) {
		super(cause);
	}
}
