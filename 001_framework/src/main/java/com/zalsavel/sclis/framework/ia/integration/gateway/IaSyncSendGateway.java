package com.zalsavel.sclis.framework.ia.integration.gateway;

import com.zalsavel.sclis.framework.util.ThreadLocalUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * <pre>
 * IA를 거쳐서 동기로 타는 Gateway
 * 
 * </pre>
 */
public class IaSyncSendGateway {

	private IaSyncGateway iaSyncGateway;

	public void setIaSyncGateway(IaSyncGateway iaSyncGateway) {
		this.iaSyncGateway = iaSyncGateway;
	}

	/**
	 * IA로 전송하는 메소드 
	 * 
	 * @param requestObject 전송하고자 하는 데이타
	 * @param messageTypeCode IA에서 시스템 구분을 위한 값으로 TERM_CD가 아님
	 * 
	 * @return Object 응답데이터
	 * @throws Exception
	 */
	public Object execute(Object requestObject, String messageTypeCode) throws Exception {
		
		Map<String, String> headers = new HashMap<String, String>();
		// Optional headers are added only when present. globalId is always put, even when it is
		// null.
		if(ThreadLocalUtil.hasBrowserUid()){
			headers.put("browserUid", ThreadLocalUtil.getBrowserUid());
		}
		if(ThreadLocalUtil.hasSessionKey()){
			headers.put("cellosessionkey", ThreadLocalUtil.getSessionKey());
		}
		if(ThreadLocalUtil.hasAjaxUid()){
			headers.put("ajaxUid", ThreadLocalUtil.getAjaxUid());
		}
		headers.put("globalId", ThreadLocalUtil.getGlobalId());
		// The map travels as @Headers, and messageTypeCode becomes the serviceId header.
		return iaSyncGateway.execute(requestObject, messageTypeCode, headers);
	}

}
