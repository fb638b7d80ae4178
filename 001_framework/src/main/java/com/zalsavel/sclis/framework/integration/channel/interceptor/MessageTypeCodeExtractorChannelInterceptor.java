/*
 * Writes debug timing markers around each send on the channel and does not read or alter the
 * message. The markers use the same caret-separated form as the DL interceptor: the
 * IA_TEST_TIMECHECK tag, the thread's global id, ME, the phase and the current timestamp. The ME
 * tag tells this interceptor's lines apart when both interceptors sit on one path.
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

/**
 * <pre>
 * Tracer Channel Interceptor
 * </pre>
 */
public class MessageTypeCodeExtractorChannelInterceptor implements ChannelInterceptor,
			ApplicationContextAware {
	
	private static Logger log = LoggerFactory.getLogger(MessageTypeCodeExtractorChannelInterceptor.class);

	/** application context */
	@SuppressWarnings("unused")
	private ApplicationContext applicationContext;
	
	/* (non-Javadoc)
	 * @see org.springframework.integration.channel.ChannelInterceptor#preSend(org.springframework.integration.Message, org.springframework.integration.MessageChannel)
	 */
	public Message<?> preSend(Message<?> message, MessageChannel channel) {
		
		log.debug("[IA_TEST_TIMECHECK^{}^ME^preSend^{}]", ThreadLocalUtil.getGlobalId(), DateUtil.getCurrentTimestamp());
	
		// The message is passed on exactly as received.
		return message;
	}

	/* (non-Javadoc)
	 * @see org.springframework.integration.channel.ChannelInterceptor#postSend(org.springframework.integration.Message, org.springframework.integration.MessageChannel, boolean)
	 */
	public void postSend(Message<?> message, MessageChannel channel,
			boolean sent) {
		// This is logged after every send, whether or not it succeeded, without the sent flag.
		log.debug("[IA_TEST_TIMECHECK^{}^ME^postSend^{}]", ThreadLocalUtil.getGlobalId(), DateUtil.getCurrentTimestamp());
	}

	/* (non-Javadoc)
	 * @see org.springframework.integration.channel.ChannelInterceptor#preReceive(org.springframework.integration.MessageChannel)
	 */
	public boolean preReceive(MessageChannel channel) {
		// Receives are never blocked.
		return true;
	}

	/* (non-Javadoc)
	 * @see org.springframework.integration.channel.ChannelInterceptor#postReceive(org.springframework.integration.Message, org.springframework.integration.MessageChannel)
	 */
	public Message<?> postReceive(Message<?> message, MessageChannel channel) {
		// postReceive returns the message as given.
		return message;
	}

	/* (non-Javadoc)
	 * @see org.springframework.context.ApplicationContextAware#setApplicationContext(org.springframework.context.ApplicationContext)
	 */
	public void setApplicationContext(ApplicationContext applicationContext)
			throws BeansException {
		this.applicationContext = applicationContext;
	}
}
