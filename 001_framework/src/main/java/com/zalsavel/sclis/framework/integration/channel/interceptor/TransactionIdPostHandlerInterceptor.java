/*
 * Closes the timing started by TransactionIdPreHandlerInterceptor. When a message with a
 * transaction id is sent, it reads the start time stored in the service execution context. It then
 * publishes a RequestEndedEvent with the id and the elapsed milliseconds. Messages always pass
 * through unchanged.
 */
package com.zalsavel.sclis.framework.integration.channel.interceptor;

import com.anyframe.online.runtime.service.context.ServiceExecutionContextUtil;
import com.anyframe.online.runtime.web.event.RequestEndedEvent;
import com.zalsavel.sclis.framework.integration.util.MessageHeaderUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.integration.Message;
import org.springframework.integration.MessageChannel;
import org.springframework.integration.channel.ChannelInterceptor;

public class TransactionIdPostHandlerInterceptor implements ChannelInterceptor, ApplicationContextAware {

	private static Logger log = LoggerFactory.getLogger(TransactionIdPostHandlerInterceptor.class);
	
	/**
	 * Set by the container through ApplicationContextAware. It is needed to publish the end event.
	 */
	private ApplicationContext applicationContext;

	public Message<?> preSend(Message<?> message, MessageChannel channel) {
		if (MessageHeaderUtil.hasTransactionId(message)) {
			Object startedTimestampObject = ServiceExecutionContextUtil.getAttribute("GlobalIdStartedTimestamp");
			// If the pre handler never stored a start time, no end event is published.
			if(startedTimestampObject != null) {
				// The pre handler stores this from the start event's timestamp, so it is a boxed
				// Long in milliseconds. For example, a start of 1000 and a current time of 1250
				// give a duration of 250.
				long startedTimestamp = (Long)startedTimestampObject;
				RequestEndedEvent event = new RequestEndedEvent(this, MessageHeaderUtil.getTransactionId(message), System.currentTimeMillis() - startedTimestamp);
				applicationContext.publishEvent(event);
			}
		}
		// Logged for every message, including those without a transaction id.
		log.debug("TransactionID=[{}]", MessageHeaderUtil.getTransactionId(message));
		return message;
	}

	public void postSend(Message<?> message, MessageChannel channel, boolean sent) {}

	public boolean preReceive(MessageChannel channel) {
		return true;
	}

	public Message<?> postReceive(Message<?> message, MessageChannel channel) {
		return message;
	}

	public void setApplicationContext(ApplicationContext applicationContext)
			throws BeansException {
		this.applicationContext = applicationContext;	
	}
}
