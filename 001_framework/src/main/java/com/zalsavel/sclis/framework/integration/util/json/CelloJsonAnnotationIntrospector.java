/*
 * Makes Jackson give a class the filter id "MOBILE" when any field declared directly on it carries
 * @MobileVariable; otherwise it returns null and no filter applies to that class.
 * CelloJsonConverter installs this introspector only for mobile serialization, where a filter is
 * registered under that id.
 */
package com.zalsavel.sclis.framework.integration.util.json;

import com.zalsavel.sclis.framework.annotation.MobileVariable;
import com.fasterxml.jackson.databind.introspect.AnnotatedClass;
import com.fasterxml.jackson.databind.introspect.JacksonAnnotationIntrospector;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CelloJsonAnnotationIntrospector extends JacksonAnnotationIntrospector {

	private static final long serialVersionUID = -6895584450143569538L;
	private static Logger log = LoggerFactory.getLogger(CelloJsonAnnotationIntrospector.class);

	/**
	 * @MobileVariable 필드가 하나라도 있으면 "MOBILE" 필터를 적용한다.
	 */
	public Object findFilterId(AnnotatedClass ac){
		
		log.debug("AnnotatedClass Class=[{}]", ac.getRawType().getCanonicalName());
		String filterId = null;
	
		// getDeclaredFields covers only the class itself, so a class whose only @MobileVariable
		// fields are inherited gets no filter id and is written in full.
		Field[] fields =  ac.getRawType().getDeclaredFields();
		Annotation[] annotations = null;
		for(Field field : fields){	
			annotations = field.getDeclaredAnnotations();
			log.debug("AnnotatedClass Field=[{}], AnnotationSize=[{}]", field.getName(), annotations.length);
			
			for(Annotation annotation : annotations){
				log.debug("AnnotatedClass Field=[{}]", field.getName(), annotation.annotationType()) ;
				
				if(annotation instanceof MobileVariable) {
					filterId = "MOBILE";
					// This break leaves only the annotation loop. The field loop keeps going, but
					// filterId never goes back to null once set.
					break;
				}
			}			
		}
		log.debug("AnnotatedClass FilterId=[{}]",filterId);
		return filterId;
	};		
}
