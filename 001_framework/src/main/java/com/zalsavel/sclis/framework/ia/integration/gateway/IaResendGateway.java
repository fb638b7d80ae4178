package com.zalsavel.sclis.framework.ia.integration.gateway;

import org.springframework.integration.annotation.Gateway;
import org.springframework.integration.annotation.Header;

/**
 * <pre>
 * IA Resend용 Gateway Interface
 * 
 * 
 * </pre>
 */
public interface IaResendGateway {

	/**
	 * IA를 거쳐서 messageTypeCode 값에 해당하는 WebService로 전송하는 메소드
	 * 
	 * @param linkEltrDocNo 재전송요청할 LINK_ELTR_DOC_NO
	 * @param messageTypeCode IA에서 시스템 구분을 위한 값으로 TERM_CD가 아님
	 * 
	 * @return Object 전송 결과 정보
	 * @throws Exception
	 */
	@Gateway
	public Object execute(String linkEltrDocNo, @Header("messageTypeCode") String messageTypeCode) throws Exception;

	/**
	 * IA를 거쳐서 messageTypeCode 값에 해당하는 WebService로 전송하는 메소드
	 * 
	 * @param linkEltrDocNo 재전송요청할 LINK_ELTR_DOC_NO
	 * @param messageTypeCode IA에서 시스템 구분을 위한 값으로 TERM_CD가 아님
	 * @param ifId 전송하고자 하는 WebService의 아이디
	 * 
	 * @return Object 전송 결과 정보
	 * @throws Exception
	 */
	public Object execute(String linkEltrDocNo, @Header("messageTypeCode") String messageTypeCode, @Header("ifId") String ifId) throws Exception;
}
