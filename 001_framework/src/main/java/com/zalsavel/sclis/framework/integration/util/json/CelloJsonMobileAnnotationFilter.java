/*
 * A Jackson property filter used by CelloJsonConverter for mobile output. A property is written
 * only when a field of the same name has @MobileVariable declared on it; every other property is
 * left out of the JSON entirely. Both schema methods pass every property through unchanged, so
 * schema output is not reduced the way serialized values are. Only classes that
 * CelloJsonAnnotationIntrospector tags with the "MOBILE" id reach this filter.
 */
package com.zalsavel.sclis.framework.integration.util.json;

import com.zalsavel.sclis.framework.annotation.MobileVariable;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.jsonFormatVisitors.JsonObjectFormatVisitor;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.fasterxml.jackson.databind.ser.BeanPropertyFilter;
import com.fasterxml.jackson.databind.ser.BeanPropertyWriter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.ReflectionUtils;

public class CelloJsonMobileAnnotationFilter implements BeanPropertyFilter{
	private static Logger log = LoggerFactory.getLogger(CelloJsonMobileAnnotationFilter.class);

    @Override
    public void depositSchemaProperty(BeanPropertyWriter beanPropertyWriter, ObjectNode objectNode, SerializerProvider serializerProvider) throws JsonMappingException {
    	log.debug("Object=[{}]", objectNode.getClass().toString());
    	log.debug("beanpropertywriter=[{}]",beanPropertyWriter.getName());
        // No annotation check on the schema path: every property is deposited.
        beanPropertyWriter.depositSchemaProperty(objectNode, serializerProvider);
    }

    @Override
    public void depositSchemaProperty(BeanPropertyWriter beanPropertyWriter, JsonObjectFormatVisitor jsonObjectFormatVisitor, SerializerProvider serializerProvider) throws JsonMappingException {
    	log.debug("Object=[{}]", jsonObjectFormatVisitor.getClass().toString());
    	log.debug("beanpropertywriter=[{}]", beanPropertyWriter.getName());
        beanPropertyWriter.depositSchemaProperty(jsonObjectFormatVisitor);
    }
    
    /**
     * @MobileVariable 이 선언된 필드만 직렬화한다.
     */
    @Override
    public void serializeAsField(Object obj, JsonGenerator jgen, SerializerProvider provider, BeanPropertyWriter writer) throws Exception {
    	log.debug("Object=[{}]", obj.getClass().getCanonicalName());
    	log.debug("beanpropertywriter=[{}]", writer.getName());
    	
    	// The field is looked up on the runtime class and its superclasses. A getter-only property
    	// has no field and is not written.
    	Field field = ReflectionUtils.findField(obj.getClass(), writer.getName());
    	
    	// writer.getName() is the JSON property name. If it was renamed, for example with
    	// @JsonProperty, no field of that name is found and the property is not written.
    	if(field != null) {
    		log.debug("FieldName=[{}]", field.getName());
    		Annotation[] annotations = field.getDeclaredAnnotations();
    		// getDeclaredAnnotations returns an empty array when there are none, so the loop
    		// simply finds nothing.
    		if(annotations != null) {
    			for(Annotation annotation : annotations) {
    				if(annotation instanceof MobileVariable){
    			        // Writes the property once and returns at the first @MobileVariable. A
    			        // property without the annotation produces no output at all, not even a
    			        // null entry.
    			        writer.serializeAsField(obj, jgen, provider);
    	    			return;
    	    		}
    	    	}
    		}
    	}
    }
}
