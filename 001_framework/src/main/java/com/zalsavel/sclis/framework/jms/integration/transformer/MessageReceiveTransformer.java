/*
 * Turns a service call's result message into a reply whose payload is a MessageResponseInfo and
 * whose headers copy the inbound ones. A ServiceExecutionResult payload maps to success or failure
 * according to its hasError flag. Any other payload gives a failure carrying a CelloException with
 * code C00042.
 */
package com.zalsavel.sclis.framework.jms.integration.transformer;

import com.anyframe.online.runtime.service.ServiceExecutionResult;
import com.zalsavel.sclis.framework.exception.CelloException;
import com.zalsavel.sclis.framework.integration.util.MessageHeaderUtil;
import com.zalsavel.sclis.framework.jms.integration.vo.MessageResponseInfo;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.integration.Message;
import org.springframework.integration.support.MessageBuilder;
import org.springframework.integration.transformer.AbstractTransformer;

public class MessageReceiveTransformer extends AbstractTransformer {

	private static Logger log = LoggerFactory.getLogger(MessageReceiveTransformer.class);
	
	@Override
	protected Object doTransform(Message<?> message) throws Exception {
		// The headers are first copied into a mutable map, and that same map feeds both the debug
		// log and the reply.
		Map<String, Object> headerMap = new HashMap<String, Object>(message.getHeaders());
		
		MessageResponseInfo messageResponseInfo = new MessageResponseInfo();
		if (log.isDebugEnabled()) {
			log.debug("--------------------------------------------------------------------------------------------");
			log.debug("{}", MessageHeaderUtil.debugLog(headerMap));
			log.debug("--------------------------------------------------------------------------------------------");
		}
		
		if (message.getPayload() instanceof ServiceExecutionResult) {
			ServiceExecutionResult serviceExecutionResult = (ServiceExecutionResult) message.getPayload();
			
			if(serviceExecutionResult != null) {
				// On error, only the error is carried back and any result object is dropped.
				if (serviceExecutionResult.hasError() == true) {
					messageResponseInfo.setSuccess(false);
					messageResponseInfo.setOccuredError(serviceExecutionResult.getOccuredError());
				} else {
					messageResponseInfo.setSuccess(true);
					// A null result still counts as success and leaves responseVo and its class
					// type null.
					if(serviceExecutionResult.getResult() != null) {
						messageResponseInfo.setResponseVo(serviceExecutionResult.getResult());
						messageResponseInfo.setResponseVoClassType(serviceExecutionResult.getResult().getClass());
					}
				}
			} else {
				messageResponseInfo.setSuccess(false);
				messageResponseInfo.setOccuredError(new CelloException("C00042", new String[] {"ServiceExecutionResult"}));
			}
		} else {
			// For example, a plain String payload lands here and returns isSuccess false with the
			// C00042 error.
			messageResponseInfo.setSuccess(false);
			messageResponseInfo.setOccuredError(new CelloException("C00042", new String[] {"ServiceExecutionResult"}));
		}
		
		return MessageBuilder.withPayload(messageResponseInfo).copyHeaders(headerMap).build();
	}
}
