/*
 * Writes debug timing lines before and after each send, tagged SL and carrying the global id held
 * by ThreadLocalUtil. Messages and receives are otherwise left unchanged.
 */
package com.zalsavel.sclis.framework.integration.channel.interceptor;

import com.zalsavel.sclis.framework.util.ThreadLocalUtil;

import org.anyframe.util.DateUtil;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.integration.Message;
import org.springframework.integration.MessageChannel;
import org.springframework.integration.channel.ChannelInterceptor;

public class StatusLogTransformerChannelInterceptor implements ChannelInterceptor, ApplicationContextAware {
	private static Logger log = LoggerFactory.getLogger(StatusLogTransformerChannelInterceptor.class);

	private ApplicationContext applicationContext;

	public Message<?> preSend(Message<?> message, MessageChannel channel) {
		// With global id X this logs "[IA_TEST_TIMECHECK^X^SL^preSend^<time>]". The id must
		// already have been set on the thread, for example by the transaction id interceptors, or
		// it shows whatever ThreadLocalUtil returns when unset.
		log.debug("[IA_TEST_TIMECHECK^" + ThreadLocalUtil.getGlobalId() + "^SL^preSend^" + DateUtil.getCurrentTimestamp()+"]");

		return message;
	}

	public void postSend(Message<?> message, MessageChannel channel, boolean sent) {
		// Called after the send returns. The sent flag is ignored, so a send that returned false
		// still logs its postSend line.
		log.debug("[IA_TEST_TIMECHECK^" + ThreadLocalUtil.getGlobalId() + "^SL^postSend^" + DateUtil.getCurrentTimestamp()+"]");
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
