/*
 * Makes sure each message sent on the channel carries a "globalId" header and that ThreadLocalUtil
 * holds the same id. A message without a transaction id gets the thread's current id. If the
 * thread has none, it gets a new one generated from the message's service id. A message that
 * already has an id makes the thread adopt it. The other hooks only log.
 */
package com.zalsavel.sclis.framework.integration.channel.interceptor;

import com.zalsavel.sclis.framework.guid.GlobalTransactionIdGenerator;
import com.zalsavel.sclis.framework.integration.util.MessageHeaderUtil;
import com.zalsavel.sclis.framework.util.StringUtils;
import com.zalsavel.sclis.framework.util.ThreadLocalUtil;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.integration.Message;
import org.springframework.integration.MessageChannel;
import org.springframework.integration.channel.ChannelInterceptor;
import org.springframework.integration.support.MessageBuilder;

public class TransactionIdEnricherInterceptor implements ChannelInterceptor {

	private static Logger log = LoggerFactory.getLogger(TransactionIdEnricherInterceptor.class);

	/**
	 * Injected through the setter. preSend uses it only when neither the message nor the thread
	 * already has an id.
	 */
	private GlobalTransactionIdGenerator globalTransactionIdGenerator;

	public void setGlobalTransactionIdGenerator(GlobalTransactionIdGenerator globalTransactionIdGenerator) {
		this.globalTransactionIdGenerator = globalTransactionIdGenerator;
	}
	
	public Message<?> preSend(Message<?> message, MessageChannel channel) {
		if (!MessageHeaderUtil.hasTransactionId(message)) {
			// Message headers cannot be changed in place. They are copied into a mutable map, and
			// a new message is built from that map below.
			Map<String, Object> headerMap = new HashMap<String, Object>(message.getHeaders());
			
			// Reusing an id already on the thread keeps every message of one request under a
			// single id, instead of generating a new one per send.
			if(!ThreadLocalUtil.hasGlobalId()){
				String globalTransactionId = globalTransactionIdGenerator.generateGlobalTransactionId(StringUtils.nullToBlank(MessageHeaderUtil.getServiceId(message)));
				headerMap.put("globalId", globalTransactionId);
				ThreadLocalUtil.setGlobalId(globalTransactionId);
			
			}else{
				headerMap.put("globalId", ThreadLocalUtil.getGlobalId());
			}
			
			log.debug("TransactionID=[{}]", MessageHeaderUtil.getTransactionId(headerMap));
			return MessageBuilder.withPayload(message.getPayload()).copyHeaders(headerMap).build();
		}
		
		// An id already on the message wins over the thread's. It overwrites any previous value
		// held by ThreadLocalUtil.
		ThreadLocalUtil.setGlobalId(MessageHeaderUtil.getTransactionId(message));
		log.debug("TransactionID=[{}]", MessageHeaderUtil.getTransactionId(message));
		return message;
	}

	public void postSend(Message<?> message, MessageChannel channel, boolean sent) {
		log.debug("postSend!!");
	}

	public boolean preReceive(MessageChannel channel) {
		log.debug("preReceive!!");
		return true;
	}

	public Message<?> postReceive(Message<?> message, MessageChannel channel) {
		log.debug("postReceive!!");
		return message;
	}

}
