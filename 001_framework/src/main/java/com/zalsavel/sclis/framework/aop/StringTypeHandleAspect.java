/*
 * Cleanses String data passed into service methods before they run, as AspectJ before-advice. The
 * public entry walks the call's arguments and hands each AbstractVo or Map to one of two
 * processCleansing overloads, which recurse into nested Lists and rewrite String values in place.
 * Each String goes through cleansingString, whose effect is set by flags injected through setters.
 * All flags start false, so until a setter is called values are written back unchanged.
 */
package com.zalsavel.sclis.framework.aop;

import com.anyframe.online.core.vo.AbstractVo;
import com.zalsavel.sclis.framework.util.StringUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.PropertyUtils;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.reflections.ReflectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Aspect
public class StringTypeHandleAspect {

	private static Logger log = LoggerFactory.getLogger(StringTypeHandleAspect.class);

	/**
	 * Gates only the per-value before and after debug lines; the class and method header lines
	 * depend on the logger's debug level alone.
	 */
	private boolean logging = false;
	/**
	 * Applied only when neither XSS flag is set; see cleansingString.
	 */
	private boolean trim = false;
	/**
	 * Both XSS flags may be on at once, in which case cleanXSS runs first and cleanLowLevelXSS
	 * receives its output.
	 */
	private boolean xss = false;
	private boolean lowLevelXss = false;

	public void setLogging(boolean logging) {
		this.logging = logging;
	}

	public void setTrim(boolean trim) {
		this.trim = trim;
	}

	public void setXss(boolean xss) {
		this.xss = xss;
	}
	
	public void setLowLevelXss(boolean lowLevelXss) {
		this.lowLevelXss = lowLevelXss;
	}

	/**
	 * Runs before every method of any type named *Service under com.zalsavel.sclis. It rewrites
	 * String values inside AbstractVo and Map arguments in place, so the service sees the cleansed
	 * values. Bare String arguments and other types pass through unchanged.
	 */
	@Before("execution(* com.zalsavel.sclis..*Service.*(..))")
	public void cleansingString(JoinPoint joinPoint) {

		if (log.isDebugEnabled()) {
			log.debug("----------------------------------------");
			log.debug("Class : {}", joinPoint.getSignature().getDeclaringTypeName());
			log.debug("Method : {}", joinPoint.getSignature().toLongString());
			log.debug("----------------------------------------");
		}

		Object[] inputVos = joinPoint.getArgs();

		// Arguments are sorted by runtime type: nulls are skipped, and an argument that is both an
		// AbstractVo and a Map goes only through the VO branch.
		for (Object inputVo : inputVos) {
			if (inputVo == null) {
				if (logging && log.isDebugEnabled()) {
					log.debug("Input VO is Null.");
				}
				continue;
			} else if (inputVo instanceof AbstractVo) {
				if (logging && log.isDebugEnabled()) {
					log.debug("Input VO instanceof AbstractVo");
				}
				processCleansing(inputVo);
			} else if (inputVo instanceof Map) {
				if (logging && log.isDebugEnabled()) {
					log.debug("Input VO instanceof Map");
				}
				processCleansing((Map) inputVo);
			}
		}
	}

	/**
	 * Walks every entry of the map: String values are replaced, and List values have their Map
	 * elements cleansed recursively. A Map held directly as a value is not visited.
	 */
	@SuppressWarnings("unchecked")
	private void processCleansing(Map inputMap) {
		try {
			Set<Map.Entry> entries = inputMap.entrySet();
			for (Map.Entry entry : entries) {
				if (entry.getValue() instanceof String) {

					if (logging && log.isDebugEnabled()) {
						log.debug("Map, Field Name=[{}], Before Value=[{}]",
								entry.getKey(), entry.getValue());
					}

					// Writes through the entry into the caller's map. Any exception ends the whole
					// pass and leaves later entries as they were.
					entry.setValue(cleansingString((String) entry.getValue()));

					if (logging && log.isDebugEnabled()) {
						log.debug("Map, Field Name=[{}], After Value=[{}]",
								entry.getKey(), entry.getValue());
					}
				} else if (entry.getValue() instanceof List) {
				    
				    // Map elements of the list are cleansed; other elements are left as they are.
				    @SuppressWarnings("unchecked")
                    List<Object> mapList = (List<Object>) entry.getValue();				    
				    for(int i=0; i<mapList.size(); i++) {
				        if (mapList.get(i) instanceof Map) {
				            processCleansing((Map) mapList.get(i));
				        }
				    }
				}
			}
		}
		catch (Exception e) {
			log.error("Exception : Service Befor Pointcut (Trimmer)", e);
		}
	}

	/**
	 * Cleanses a VO through its bean properties, then recurses into every element of each List
	 * field reached through a getter. Only the three reflection exceptions are caught and logged;
	 * any other exception propagates to the advised call.
	 */
	private void processCleansing(Object inputVo) {

		try {
			// Includes inherited String fields. Values go through bean properties named after each
			// field; a field without a getter (a constant, say) is skipped.
			Set<Field> stringFields = ReflectionUtils.getAllFields(inputVo.getClass(),
					ReflectionUtils.withType(String.class));

			for (Field stringField : stringFields) {
				if (!PropertyUtils.isReadable(inputVo, stringField.getName())) {
					continue;
				}
				if (logging && log.isDebugEnabled()) {
					log.debug("VO Type=[{}], Field Name=[{}], Before Value=[{}]",
							inputVo.getClass().getCanonicalName(), stringField.getName(),
							BeanUtils.getProperty(inputVo, stringField.getName()));
				}

				// The value is read as a String through the bean getter, cleansed, and written
				// back through the bean property of the same name.
				BeanUtils.setProperty(inputVo, stringField.getName(),
						cleansingString(BeanUtils.getProperty(inputVo, stringField.getName())));

				if (logging && log.isDebugEnabled()) {
					log.debug("VO Type=[{}], Field Name=[{}], After Value=[{}]",
							inputVo.getClass().getCanonicalName(), stringField.getName(),
							BeanUtils.getProperty(inputVo, stringField.getName()));
				}
			}

			Set<Field> listFields = ReflectionUtils.getAllFields(inputVo.getClass(),
					ReflectionUtils.withType(List.class));
			for (Field listField : listFields) {
				// The getter is found by name, for example field items gives getItems; when no
				// method or more than one method has that name, the list is skipped.
				Set<Method> methods = ReflectionUtils.getMethods(inputVo.getClass(),
						ReflectionUtils.withName("get" + StringUtils.capitalize(listField.getName())));
				if (methods != null && methods.size() == 1) {
					List<?> listVo = (List<?>) methods.iterator().next().invoke(inputVo);
					if (listVo != null && !listVo.isEmpty()) {
						for (Object vo : listVo) {
							// Each element is treated as a VO whatever its type, so its own String
							// and List fields are cleansed the same way.
							processCleansing(vo);
						}
					}

				}
			}
		}
		catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
			log.error("Exception : Service Befor Pointcut (Trimmer)", e);
		}
	}

	/**
	 * Example: with xss and trim both true, only cleanXSS runs and the value is not trimmed; with
	 * only trim true, StringUtils.trim is applied; with all three flags false the value is
	 * returned as given.
	 */
	private String cleansingString(String value) {
	    String result = value;
	    
		if(xss || lowLevelXss) {
		    if(xss){
		        result = StringUtils.cleanXSS(result);
	
		    }
		    if(lowLevelXss) {
		        result = StringUtils.cleanLowLevelXSS(result);
		    }
		}
		else if(trim){
		    result = StringUtils.trim(result);
		}
        
		return result;
	}

}
