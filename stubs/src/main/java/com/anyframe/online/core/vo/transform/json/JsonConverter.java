/*
 * Stand-in for the service runtime's JSON converter contract, written from the project's
 * implementation (CelloJsonConverter) and callers.
 */
package com.anyframe.online.core.vo.transform.json;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

public interface JsonConverter {

	<T> T fromJson(Class<T> targetClass, String json);

	<T> T fromJson(Class<T> targetClass, InputStream json);

	String toJson(Object object);

	void toJson(Object object, OutputStream out);

	Map<String, Object> toMap(String json);
}
