/*
 * Writes debug timing lines around each send, tagged SA. The global id comes from the current
 * thread's SLF4J MDC entry "globalId" rather than from ThreadLocalUtil. If nothing has put that
 * entry into the MDC, the id shows as "null". Receives pass through untouched.
 */
package com.zalsavel.sclis.framework.integration.channel.interceptor;

import org.anyframe.util.DateUtil;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.MDC;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.integration.Message;
import org.springframework.integration.MessageChannel;
import org.springframework.integration.channel.ChannelInterceptor;

public class ServiceActivatorChannelInterceptor implements ChannelInterceptor, ApplicationContextAware {
	
	private static Logger log = LoggerFactory.getLogger(ServiceActivatorChannelInterceptor.class);

	private ApplicationContext applicationContext;

	public Message<?> preSend(Message<?> message, MessageChannel channel) {
		// Uses the same caret layout as the GW and SL timing lines. The SA tag lets these entries
		// be told apart from the others when timings are compared for one global id.
		log.debug("[IA_TEST_TIMECHECK^" + MDC.get("globalId") + "^SA^preSend^" + DateUtil.getCurrentTimestamp()+"]");

		return message;
	}

	public void postSend(Message<?> message, MessageChannel channel, boolean sent) {
		// Logged whatever the sent flag is. The message is not inspected.
		log.debug("[IA_TEST_TIMECHECK^" + MDC.get("globalId") + "^SA^postSend^" + DateUtil.getCurrentTimestamp()+"]");
	}

	public boolean preReceive(MessageChannel channel) {
		return true;
	}

	public Message<?> postReceive(Message<?> message, MessageChannel channel) {
		return message;
	}

	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		this.applicationContext = applicationContext;
	}

}
