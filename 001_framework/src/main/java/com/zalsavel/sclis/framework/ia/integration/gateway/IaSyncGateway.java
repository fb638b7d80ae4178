package com.zalsavel.sclis.framework.ia.integration.gateway;

import java.util.Map;

import org.springframework.integration.annotation.Gateway;
import org.springframework.integration.annotation.Header;
import org.springframework.integration.annotation.Headers;

/**
 * <pre>
 * IA를 거쳐서 동기로 타는 Gateway Interface
 * 
 * </pre>
 */
public interface IaSyncGateway {

	/**
	 * IA를 거쳐서 webservice로 전송하는 메소드 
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
	 * IA를 거쳐서 webservice로 전송하는 메소드 
	 * 
	 * @param requestObject 전송하고자 하는 데이타
	 * @param messageTypeCode IA에서 시스템 구분을 위한 값으로 TERM_CD가 아님
	 * @param otherHeaders IA로 넘겨줄 다른 Header 값들
	 * 
	 * @return Object 응답데이터
	 * @throws Exception
	 */
	@Gateway
	public Object execute(Object requestObject, @Header("messageTypeCode") String messageTypeCode, @Headers Map<String, String> otherHeaders) throws Exception;

}
