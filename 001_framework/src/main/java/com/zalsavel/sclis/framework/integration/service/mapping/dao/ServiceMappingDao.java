/*
 * Runs the service mapping table's MyBatis statements, each named by a fully qualified statement
 * id and given the value object as its parameter. The constructor is private, so all callers share
 * the one instance created at class load and returned by getInstance. The SQL session comes from
 * the support base class.
 */
package com.zalsavel.sclis.framework.integration.service.mapping.dao;

import com.anyframe.online.runtime.orm.mybatis.AbstractSqlSessionDaoSupport;
import com.zalsavel.sclis.framework.integration.service.mapping.vo.ServiceMappingVo;

import java.util.List;

public class ServiceMappingDao extends AbstractSqlSessionDaoSupport {
	
	private static final ServiceMappingDao instance = new ServiceMappingDao();

	private ServiceMappingDao() {
	}

	public static ServiceMappingDao getInstance() {
		return instance;
	}

	public int insertServiceMapping(ServiceMappingVo inputVO) {
		return getSqlSession().insert(
				"com-cello-sclis-framework-integration-service-mapping-dao-ServiceMappingDao-insertServiceMapping",
				inputVO);
	}

	public int updateServiceMapping(ServiceMappingVo inputVO) {
		return getSqlSession().update(
				"com-cello-sclis-framework-integration-service-mapping-dao-ServiceMappingDao-updateServiceMapping",
				inputVO);
	}

	public int deleteServiceMapping(ServiceMappingVo inputVO) {
		return getSqlSession().delete(
				"com-cello-sclis-framework-integration-service-mapping-dao-ServiceMappingDao-deleteServiceMapping",
				inputVO);
	}
	
	/**
	 * Casts the single result to String; TableServiceMapping treats an
	 * EmptyResultDataAccessException from this call, like a null result, as no mapping.
	 */
	public String selectOneServiceIdByServiceInfo(ServiceMappingVo inputVO) {
		return (String) getSqlSession().selectOne(
				"com-cello-sclis-framework-integration-service-mapping-dao-ServiceMappingDao-selectOneServiceIdByServiceInfo",
				inputVO);
	}
	
	public List<ServiceMappingVo> listServiceIdBySystemCode(ServiceMappingVo inputVO) {
		return getSqlSession().selectList(
				"com-cello-sclis-framework-integration-service-mapping-dao-ServiceMappingDao-listServiceIdBySystemCode",
				inputVO);
	}
	
}
