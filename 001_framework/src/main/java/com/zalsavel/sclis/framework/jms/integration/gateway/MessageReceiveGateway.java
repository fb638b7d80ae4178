/*
 * Declares a Spring Integration gateway whose receive call sends the header map and a request
 * object as a message and returns the MessageResponseInfo that comes back as the reply.
 */
package com.zalsavel.sclis.framework.jms.integration.gateway;

import com.zalsavel.sclis.framework.jms.integration.vo.MessageHeaderInfo;
import com.zalsavel.sclis.framework.jms.integration.vo.MessageResponseInfo;

import org.springframework.integration.annotation.Gateway;
import org.springframework.integration.annotation.Headers;
import org.springframework.integration.annotation.Payload;

public interface MessageReceiveGateway {
	
	@Gateway
    public MessageResponseInfo receive(@Headers MessageHeaderInfo headers, @Payload Object requestVo);
    
}
