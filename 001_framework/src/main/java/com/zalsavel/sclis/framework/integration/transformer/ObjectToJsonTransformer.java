/*
 * Wraps a ServiceExecutionResult in a JSON envelope with a code and a message. On error, code is
 * "-1" and message is the error text, localized when it is a CelloException. On success, code is
 * "0", message holds MessageUtil's return messages, and the result is added under a key built from
 * its class name. The final JSON depends on whether the request is flagged as mobile.
 */
package com.zalsavel.sclis.framework.integration.transformer;

import com.anyframe.online.runtime.service.ServiceExecutionResult;
import com.zalsavel.sclis.framework.exception.CelloException;
import com.zalsavel.sclis.framework.integration.util.MessageHeaderUtil;
import com.zalsavel.sclis.framework.integration.util.json.CelloJsonConverter;
import com.zalsavel.sclis.framework.messagesource.CelloMessageSource;
import com.zalsavel.sclis.framework.util.MessageUtil;
import com.zalsavel.sclis.framework.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.integration.Message;
import org.springframework.integration.transformer.AbstractTransformer;

public class ObjectToJsonTransformer extends AbstractTransformer {

	private static Logger log = LoggerFactory.getLogger(ObjectToJsonTransformer.class);
	/**
	 * One converter per transformer instance, created when the instance is built and reused for
	 * every message.
	 */
	private CelloJsonConverter jsonConverter = new CelloJsonConverter();
	private CelloMessageSource messageSource;
	
	public void setMessageSource(CelloMessageSource messageSource) {
		this.messageSource = messageSource;
	}

	@Override
	protected Object doTransform(Message<?> message) throws Exception {
		Map<String, Object> result = new HashMap<String, Object>();
		ServiceExecutionResult executionResult = (ServiceExecutionResult) message.getPayload();
		
		if(executionResult.hasError()) {
			result.put("code", "-1");
			
			// Only CelloException messages are localized; any other error contributes its raw
			// getMessage text, which may be null.
			if(executionResult.getOccuredError() instanceof CelloException) {
				log.debug("-------->CelloException");
				// CelloException
				result.put("message", ((CelloException) executionResult.getOccuredError()).getErrorMessage(messageSource, MessageHeaderUtil.getLocale(message)));
			}
			else {
				log.debug("-------->Not CelloException");
				result.put("message", executionResult.getOccuredError().getMessage());
				
			}
		} 
		else {
			result.put("code", "0");
			result.put("message", MessageUtil.getReturnMsgs(messageSource, MessageHeaderUtil.getLocale(message)));
			// The key is the result's simple class name with a lowercase first letter; for a
			// result of class OrderListVo, the key becomes orderListVo.
			result.put(StringUtils.uncapitalize(executionResult.getResult().getClass().getSimpleName()), executionResult.getResult());
		}
		
		log.debug("Mobile Request={}", MessageHeaderUtil.isMobileRequest(message));
		
		// The second argument is always true; the third varies per request with the mobile flag.
		String json = jsonConverter.toJson(result, true, MessageHeaderUtil.isMobileRequest(message));
		log.debug("JSON Result={}", json);
		
		return json;
	}

}
