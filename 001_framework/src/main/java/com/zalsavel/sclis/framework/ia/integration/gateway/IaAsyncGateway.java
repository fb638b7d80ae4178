package com.zalsavel.sclis.framework.ia.integration.gateway;

import org.springframework.integration.annotation.Gateway;
import org.springframework.integration.annotation.Header;

/**
 * <pre>
 * IA를 거쳐서 비동기로 타는 Gateway Interface
 * 
 * </pre>
 */
public interface IaAsyncGateway {

	/**
	 * IA를 거쳐서 non-webservice로 전송하는 메소드 
	 * 
	 * @param requestObject 전송하고자 하는 데이타
	 * @param messageTypeCode IA에서 시스템 구분을 위한 값으로 TERM_CD가 아님
	 * 
	 * @return Object 응답데이터
	 * @throws Exception
	 */
	@Gateway
	public Object execute(Object requestObject, @Header("messageTypeCode") String messageTypeCode) throws Exception;

	/**
	 * IA를 거쳐서 non-webservice로 전송하는 메소드 
	 * 
	 * @param requestObject 전송하고자 하는 데이타
	 * @param messageTypeCode IA에서 시스템 구분을 위한 값으로 TERM_CD가 아님
	 * @param areaSvrCode 전송하고자 하는 Target Server Code
	 * 
	 * @return Object 응답데이터
	 * @throws Exception
	 */
	@Gateway
	public Object execute(Object requestObject, @Header("messageTypeCode") String messageTypeCode, @Header("areaSvrCode") String areaSvrCode) throws Exception;

}
