/*
 * Declares the Spring Integration gateway for outgoing sends. The header map becomes the message
 * headers, the MessageRequestInfo becomes the payload, and the call returns the
 * MessageResponseInfo reply.
 */
package com.zalsavel.sclis.framework.jms.integration.gateway;

import com.zalsavel.sclis.framework.jms.integration.vo.MessageHeaderInfo;
import com.zalsavel.sclis.framework.jms.integration.vo.MessageRequestInfo;
import com.zalsavel.sclis.framework.jms.integration.vo.MessageResponseInfo;

import org.springframework.integration.annotation.Gateway;
import org.springframework.integration.annotation.Headers;
import org.springframework.integration.annotation.Payload;

public interface MessageSendGateway {
	
	@Gateway
    public MessageResponseInfo send(@Headers MessageHeaderInfo headers, @Payload MessageRequestInfo requestInfo)
			throws Exception;
    
}
