/*
 * Sending side of the message bus: set the delivery persistence, then enqueue a request and get
 * back a response.
 */
package com.zalsavel.sclis.framework.jms.manager;

import com.zalsavel.sclis.framework.jms.integration.vo.MessageRequestInfo;
import com.zalsavel.sclis.framework.jms.integration.vo.MessageResponseInfo;

public interface MessageBusProducer {
	void setPersistentMode(boolean persistentMode);
	MessageResponseInfo enqueue(MessageRequestInfo requestInfo) throws Exception;
}
