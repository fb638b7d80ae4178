/*
 * Passes the payload through unchanged, adding only the header DataType=object so later steps can
 * tell which request format arrived. Headers are copied into a new map because a built message's
 * headers cannot be edited in place.
 */
package com.zalsavel.sclis.framework.integration.transformer;

import com.anyframe.online.runtime.integration.transformer.ServiceIdExtractorFromURL;
import com.zalsavel.sclis.framework.integration.util.MessageHeaderUtil;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.integration.Message;
import org.springframework.integration.support.MessageBuilder;

public class ServiceIdObjectExtractTransformer extends ServiceIdExtractorFromURL {

	private static Logger log = LoggerFactory.getLogger(ServiceIdObjectExtractTransformer.class);

	@Override
	public Message<?> transform(Message<?> message) {
		Map<String,Object> headerMap = new HashMap<String,Object>(message.getHeaders());
		headerMap.put("DataType", "object");
		
		if(log.isDebugEnabled()){
			log.debug("--------------------------------------------------------------------------------------------");
			log.debug("## Payload class =[{}]",message.getPayload().getClass().getCanonicalName());
			log.debug("## Payload toString =[{}]", message.getPayload());
     		log.debug("{}", MessageHeaderUtil.debugLog(headerMap));
			log.debug("--------------------------------------------------------------------------------------------");
		}
		
		// The same payload object is carried forward; only the header set differs from the
		// incoming message.
		return MessageBuilder.withPayload(message.getPayload()).copyHeaders(headerMap)
				.build();
	}
}
