/*
 * Stand-in for the service runtime's JSON converter on Jackson 1 (org.codehaus); Jackson does the work.
 */
package com.anyframe.online.core.vo.transform.json;

import org.codehaus.jackson.map.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

public class CodehausJsonConverter implements JsonConverter {

	private final ObjectMapper objectMapper = new ObjectMapper();

	public <T> T fromJson(Class<T> targetClass, String json) {
		try {
			return objectMapper.readValue(json, targetClass);
		} catch (IOException e) {
			throw new JsonConvertException(e);
		}
	}

	public <T> T fromJson(Class<T> targetClass, InputStream json) {
		try {
			return objectMapper.readValue(json, targetClass);
		} catch (IOException e) {
			throw new JsonConvertException(e);
		}
	}

	public String toJson(Object object) {
		try {
			return objectMapper.writeValueAsString(object);
		} catch (IOException e) {
			throw new JsonConvertException(e);
		}
	}

	public void toJson(Object object, OutputStream out) {
		try {
			objectMapper.writeValue(out, object);
		} catch (IOException e) {
			throw new JsonConvertException(e);
		}
	}

	@SuppressWarnings("unchecked")
	public Map<String, Object> toMap(String json) {
		return fromJson(Map.class, json);
	}
}
