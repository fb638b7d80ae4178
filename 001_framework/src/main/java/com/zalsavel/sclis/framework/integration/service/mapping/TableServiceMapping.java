/*
 * Finds the service ID of each service bean method through a database lookup. The key is the
 * system code, the bean name, the method name and the comma-joined parameter type names, and a
 * found ID is wrapped in a ServiceIdServiceMappingInfo. The system code comes from the setter or,
 * if not set, from a classpath properties file read in the constructor. Matching and ordering are
 * left to the mapping info itself.
 */
package com.zalsavel.sclis.framework.integration.service.mapping;

import com.anyframe.online.runtime.service.mapping.AbstractServiceMethodMapping;
import com.anyframe.online.runtime.service.mapping.ServiceIdServiceMappingInfo;
import com.anyframe.online.runtime.service.mapping.ServiceMappingInfo;
import com.zalsavel.sclis.framework.integration.service.mapping.dao.ServiceMappingDao;
import com.zalsavel.sclis.framework.integration.service.mapping.vo.ServiceMappingVo;

import java.lang.reflect.Method;
import java.util.Comparator;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationContextException;
import org.springframework.dao.EmptyResultDataAccessException;

public class TableServiceMapping extends AbstractServiceMethodMapping {
	
	private static Logger log = LoggerFactory.getLogger(TableServiceMapping.class);
	
	private ServiceMappingDao serviceMappingDao;
	
	private String systemCode;
	
	public void setSystemCode(String systemCode) {
		this.systemCode = systemCode;
	}

	public TableServiceMapping() {
		log.debug("**************Init TableServiceIdServiceMapping.");
		serviceMappingDao = ServiceMappingDao.getInstance();
		
		// No setter can run before the constructor, so the field is still null here and
		// system.code from properties/cello-admin-properties.xml is always tried. Any failure to
		// load is swallowed and leaves it null, and a later setSystemCode call replaces it.
		if(StringUtils.isEmpty(systemCode)) {
		   try {
			   	Properties properties = new Properties();
				properties.loadFromXML(this.getClass().getClassLoader().getResourceAsStream("properties/cello-admin-properties.xml"));
				this.systemCode = properties.getProperty("system.code");
		   } catch (Exception e) { }
		}
		log.info("initialize TableServiceIdSerivceMapping : SystemCode=[{}]", systemCode);
	}
	
	@Override
	public void initApplicationContext() throws ApplicationContextException {
		super.initApplicationContext();
	}

	protected boolean isService(Class beanClass) {
		return hasServiceAnnotation(beanClass);
	}

	@Override
	protected ServiceIdServiceMappingInfo getMappingForMethod(Method method, Class serviceType, Object service) {
		ServiceMappingVo vo = new ServiceMappingVo();
		vo.setSysCd(systemCode);
		// The service argument must be the bean name as a String, or this cast throws
		// ClassCastException.
		vo.setBeanNm((String)service);
		vo.setMethodNm(method.getName());
		// Parameter type names are joined with commas and the trailing comma is dropped: (String,
		// int) gives "java.lang.String,int", and a no-argument method gives an empty string.
		Class<?>[] types = method.getParameterTypes();
		StringBuffer sb = new StringBuffer();
		for(Class<?> clz : types) {
			sb.append(clz.getName()).append(",");
		}
		if(sb.length() != 0) {
			sb.deleteCharAt(sb.length()-1);
		}
		vo.setParams(sb.toString());
		String serviceId = null;
		// An empty result is only logged and leaves the method without a mapping; any other data
		// access exception propagates.
		try {
			serviceId = serviceMappingDao.selectOneServiceIdByServiceInfo(vo);
		} catch (EmptyResultDataAccessException e) {
			log.info(
					"No ServiceId detected : bean name=[{}], method=[{}], parameter=[{}]",
					vo.getBeanNm(), vo.getMethodNm(), vo.getParams());
		}
		if(serviceId != null) {
			return new ServiceIdServiceMappingInfo(serviceId);
		}
		return null;
	}

	protected ServiceIdServiceMappingInfo getMatchingMapping(ServiceIdServiceMappingInfo mapping, String lookupPath) {
		return mapping.match(lookupPath);
	}

	protected Comparator<?> getMappingComparator(Object obj) {
		return new Comparator<ServiceIdServiceMappingInfo>() {

			@Override
			public int compare(ServiceIdServiceMappingInfo o1, ServiceIdServiceMappingInfo o2) {
				return o1.compareTo(o2);
			}
		};
	}

	/**
	 * A mapping that is not a ServiceIdServiceMappingInfo fails here with ClassCastException.
	 */
	@Override
	protected ServiceMappingInfo getMatchingMapping(ServiceMappingInfo serviceMappingInfo, String serviceId) {
		return getMatchingMapping((ServiceIdServiceMappingInfo)serviceMappingInfo, serviceId);
	}
	
}
