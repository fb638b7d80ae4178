/*
 * Turns each message into a copy with the same payload and headers plus a DataType header of
 * "messagebus". When the message is an error message, it logs the root cause of the carried
 * throwable first.
 */
package com.zalsavel.sclis.framework.integration.messagebus.transformer;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.integration.Message;
import org.springframework.integration.message.ErrorMessage;
import org.springframework.integration.support.MessageBuilder;
import org.springframework.integration.transformer.AbstractTransformer;

public class MessageBusExceptionTransformer extends AbstractTransformer {
	
	private static Logger log = LoggerFactory.getLogger(MessageBusExceptionTransformer.class);

	@Override
	protected Object doTransform(Message<?> message) throws Exception {
		
		// Message headers can't be changed in place, so they are copied into a mutable map; the
		// put replaces any existing DataType value.
		Map<String, Object> headerMap = new HashMap<String, Object>(message.getHeaders());
		headerMap.put("DataType", "messagebus");
		
		if(message instanceof ErrorMessage) {
			
			ErrorMessage errorMessage = (ErrorMessage) message;
			
			// Any error payload is taken, the framework's own CelloException or another Throwable.
			Throwable e = errorMessage.getPayload();
			
			Throwable rootCause = ExceptionUtils.getRootCause(e);
			
			// getRootCause returns null for a throwable without a cause, and then the throwable
			// itself is logged.
			rootCause = rootCause == null ? e : rootCause;
			
			log.error("### Error : {}", rootCause);
			
		} else {
			
			log.error("### Error : ---");
			
		}
		
	
		// For an ErrorMessage the payload is still the Throwable, so the rebuilt message keeps
		// carrying the error.
		return MessageBuilder.withPayload(message.getPayload()).copyHeaders(headerMap).build();
	}

}
