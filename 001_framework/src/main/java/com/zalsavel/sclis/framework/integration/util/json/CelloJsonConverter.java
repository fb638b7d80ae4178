/*
 * Implements JsonConverter with Jackson and builds a new ObjectMapper on every call through
 * getJsonObjectMapper. Per-call configure settings therefore never leak between calls. Reading
 * logs and skips JSON properties the target class does not have. Writing uses the standard
 * introspector, except when the three-argument toJson gets isMobile true: it then swaps in
 * CelloJsonAnnotationIntrospector and registers CelloJsonMobileAnnotationFilter under "MOBILE".
 * Jackson I/O and processing errors are rethrown as the unchecked JsonConvertException.
 */
package com.zalsavel.sclis.framework.integration.util.json;

import com.anyframe.online.core.vo.transform.json.JsonConvertException;
import com.anyframe.online.core.vo.transform.json.JsonConverter;
import com.fasterxml.jackson.core.JsonEncoding;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.deser.DeserializationProblemHandler;
import com.fasterxml.jackson.databind.introspect.JacksonAnnotationIntrospector;
import com.fasterxml.jackson.databind.ser.FilterProvider;
import com.fasterxml.jackson.databind.ser.impl.SimpleFilterProvider;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CelloJsonConverter implements JsonConverter{

	private static Logger log = LoggerFactory.getLogger(CelloJsonConverter.class);

	@Override
	public <T> T fromJson(Class<T> targetClass, String json) {
		ObjectMapper objectMapper = this.getJsonObjectMapper(false);
		T result = null;
		try {
			// Unknown properties do not fail here because of the handler added in
			// getJsonObjectMapper. Malformed JSON or type mismatches still surface as
			// JsonConvertException.
			result = objectMapper.readValue(json, targetClass);
		} catch (IOException e) {
			throw new JsonConvertException(e);
		}
		return result;
	}

	@Override
	public <T> T fromJson(Class<T> targetClass, InputStream json) {
		ObjectMapper objectMapper = this.getJsonObjectMapper(false);
		T result = null;
		try {
			result = objectMapper.readValue(json, targetClass);
		} catch (IOException e) {
			throw new JsonConvertException(e);
		}
		return result;
	}

	@Override
	public String toJson(Object object) {
		// Defaults to failing on empty beans, so a bean with no serializable properties raises an
		// error wrapped in JsonConvertException rather than producing "{}".
		return toJson(object, true);
	}
	public String toJson(Object object, boolean failOnEmptyBeans) {
		ObjectMapper objectMapper = this.getJsonObjectMapper(false);
		// Safe to change per call because the mapper was just created and is discarded afterwards.
		objectMapper.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, failOnEmptyBeans);
		
		try {
			return objectMapper.writeValueAsString(object);
		} catch (JsonProcessingException e) {
			throw new JsonConvertException(e);
		}
	}
	/**
	 * DataType 에 @MobileVariable 선언 필드만 Filtering
	 * @param object
	 * @param failOnEmptyBeans
	 * @param isMobile MOBILE Filter
	 * @return
	 */
	public String toJson(Object object, boolean failOnEmptyBeans, boolean isMobile) {
		ObjectMapper objectMapper = this.getJsonObjectMapper(isMobile);
		objectMapper.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, failOnEmptyBeans);
		
		try {
			if(isMobile) {
				// The id "MOBILE" must match what CelloJsonAnnotationIntrospector returns. Classes
				// with no directly declared @MobileVariable field get no filter id, so they are
				// written in full even here. Each nested object's class is judged on its own.
				FilterProvider filters = new SimpleFilterProvider().addFilter("MOBILE", new CelloJsonMobileAnnotationFilter());
				// The filter provider is attached to this writer only, so the plain branch below
				// never needs one.
				return objectMapper.writer(filters).writeValueAsString(object);
			} else {
				return objectMapper.writeValueAsString(object);
			}
		} catch (JsonProcessingException e) {
			throw new JsonConvertException(e);
		}
	}	
	
	@Override
	public void toJson(Object object, OutputStream out) {
		// Output is always UTF-8 regardless of platform default encoding.
		JsonEncoding encoding = JsonEncoding.UTF8;
	    ObjectMapper objectMapper = this.getJsonObjectMapper(false);
	    JsonGenerator jsonGenerator = null;
	    try {
	      jsonGenerator = objectMapper.getFactory().createGenerator(out, encoding);
	      // This method does not close the generator or out itself, so the caller keeps ownership
	      // of the stream.
	      objectMapper.writeValue(jsonGenerator, object);
	    } catch (IOException e) {
	    	throw new JsonConvertException(e);
	    }
	}

	@Override
	public Map<String, Object> toMap(String json) {
		return null;
	}	
	
	private ObjectMapper getJsonObjectMapper(boolean isMobile){
		
        ObjectMapper objectMapper = new ObjectMapper();
        
        if(isMobile) {
        	objectMapper.setAnnotationIntrospector(new CelloJsonAnnotationIntrospector());
        } else {
        	objectMapper.setAnnotationIntrospector(new JacksonAnnotationIntrospector());
        }
        
        
        // Registered on every mapper, so reads through any fromJson tolerate extra fields.
        objectMapper.addHandler(new DeserializationProblemHandler() {
        	@Override
        	public boolean handleUnknownProperty(DeserializationContext ctxt, JsonParser jp, JsonDeserializer<?> deserializer, Object beanOrClass, String propertyName)        			
        			throws IOException, JsonProcessingException {
        		log.warn("Unknown properties in JSON string are ignored.");
        		// Skips the unknown property's value, including any nested object or array.
        		// Returning true tells Jackson the problem is handled and deserialization
        		// continues with the next property.
        		jp.skipChildren();
        		return true;
        	}        	
        });
        
        return objectMapper;
	}

}
