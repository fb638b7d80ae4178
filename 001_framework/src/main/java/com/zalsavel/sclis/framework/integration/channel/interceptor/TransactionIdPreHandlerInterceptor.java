/*
 * Starts request timing for messages that arrive without a transaction id. It generates an id from
 * the message's service id and puts it into the "globalId" header and into ThreadLocalUtil. It
 * then publishes a RequestStartedEvent and stores the event's timestamp under
 * "GlobalIdStartedTimestamp". TransactionIdPostHandlerInterceptor later subtracts that timestamp
 * to report the duration. A message that already has an id only makes the thread adopt it.
 */
package com.zalsavel.sclis.framework.integration.channel.interceptor;

import com.anyframe.online.runtime.service.context.ServiceExecutionContextUtil;
import com.anyframe.online.runtime.web.event.RequestStartedEvent;
import com.zalsavel.sclis.framework.guid.GlobalTransactionIdGenerator;
import com.zalsavel.sclis.framework.integration.util.MessageHeaderUtil;
import com.zalsavel.sclis.framework.util.ThreadLocalUtil;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.integration.Message;
import org.springframework.integration.MessageChannel;
import org.springframework.integration.channel.ChannelInterceptor;
import org.springframework.integration.support.MessageBuilder;

public class TransactionIdPreHandlerInterceptor implements ChannelInterceptor, ApplicationContextAware {

	private static Logger log = LoggerFactory.getLogger(TransactionIdPreHandlerInterceptor.class);

	private ApplicationContext applicationContext;
	
	private GlobalTransactionIdGenerator globalTransactionIdGenerator;

	public void setGlobalTransactionIdGenerator(GlobalTransactionIdGenerator globalTransactionIdGenerator) {
		this.globalTransactionIdGenerator = globalTransactionIdGenerator;
	}
	
	public Message<?> preSend(Message<?> message, MessageChannel channel) {
		if (!MessageHeaderUtil.hasTransactionId(message)) {
			Map<String, Object> headerMap = new HashMap<String, Object>(message.getHeaders());
			// Unlike the enricher, this does not reuse an id already held by ThreadLocalUtil. Each
			// message without an id starts a new id and a new timing.
			String globalTransactionId = globalTransactionIdGenerator.generateGlobalTransactionId(getServiceId(message));
			headerMap.put("globalId", globalTransactionId);
			ThreadLocalUtil.setGlobalId(globalTransactionId);
			
			RequestStartedEvent event = new RequestStartedEvent(this, globalTransactionId);
			applicationContext.publishEvent(event);
			// The start time is taken from the event itself, so the event's listeners and the post
			// handler measure from the same moment. Without this attribute the post handler
			// publishes no end event.
			ServiceExecutionContextUtil.setAttribute("GlobalIdStartedTimestamp", event.getTimestamp());
			
			log.debug("TransactionID=[{}]", MessageHeaderUtil.getTransactionId(headerMap));
			// A new message is built because the original headers cannot be modified.
			return MessageBuilder.withPayload(message.getPayload()).copyHeaders(headerMap).build();
		}
		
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
	
    /**
     * Picks the service id in this order: the "serviceId" header, then the last path segment of
     * "http_requestUrl", then the literal "serviceId".
     */
    private String getServiceId(Message<?> message) {
    	if(message.getHeaders().containsKey("serviceId")) {
    		return MessageHeaderUtil.getServiceId(message);
    	} else if(message.getHeaders().containsKey("http_requestUrl")) {
    		// For ".../svc/ABC01;jsessionid=x1" the last segment is "ABC01;jsessionid=x1", which
    		// is trimmed below to "ABC01". split drops trailing empty strings, so a URL ending in
    		// "/" yields the segment before that slash.
    		String[] params = MessageHeaderUtil.getStringValue("http_requestUrl", message).split("/");
    		String serviceId = params[params.length-1];
    		// Only a segment containing a session id is cut at the first ";". Other parameters
    		// after a semicolon stay in the returned id.
    		if(serviceId.contains("jsessionid")) {
    			serviceId = serviceId.substring(0, serviceId.indexOf(";"));
    		}
	    		return serviceId;	
    	} else {
    		return "serviceId";
    	}
    }

	public void setApplicationContext(ApplicationContext applicationContext)
			throws BeansException {
		this.applicationContext = applicationContext;	
	}

}
