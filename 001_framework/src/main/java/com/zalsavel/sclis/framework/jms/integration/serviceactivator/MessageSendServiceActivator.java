/*
 * Handles outgoing request messages. It casts the payload to MessageRequestInfo, hands it to the
 * MessageBusProducer, and returns the producer's MessageResponseInfo in a new message that carries
 * the original headers. After enqueueing, it records a producing status through an
 * IIaLinkEltrDocRawDataBiz bean, but only when the context holds one and system.code is not IA.
 * The producer must be set before invoke is called.
 */
package com.zalsavel.sclis.framework.jms.integration.serviceactivator;

import com.anyframe.online.runtime.support.BeanService;
import com.anyframe.online.runtime.support.property.PropertyUtil;
import com.zalsavel.sclis.framework.ia.integration.biz.IIaLinkEltrDocRawDataBiz;
import com.zalsavel.sclis.framework.integration.util.MessageHeaderUtil;
import com.zalsavel.sclis.framework.jms.integration.vo.MessageRequestInfo;
import com.zalsavel.sclis.framework.jms.integration.vo.MessageResponseInfo;
import com.zalsavel.sclis.framework.jms.manager.MessageBusProducer;
import com.zalsavel.sclis.framework.util.StringUtils;

import java.util.Iterator;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.BeanFactoryUtils;
import org.springframework.integration.Message;
import org.springframework.integration.support.MessageBuilder;

public class MessageSendServiceActivator {
	
	private static Logger log = LoggerFactory.getLogger(MessageSendServiceActivator.class);
	
	private MessageBusProducer messageBusProducer;

	private IIaLinkEltrDocRawDataBiz iaLinkEltrDocRawDataBiz;

	public void setMessageBusProducer(MessageBusProducer messageBusProducer) {
		this.messageBusProducer = messageBusProducer;
	}

	public Message<MessageResponseInfo> invoke(Message<?> message) throws Exception {
		
		MessageResponseInfo messageResponseInfo = null;
	    // The payload must be a MessageRequestInfo; any other type fails here with
	    // ClassCastException.
	    MessageRequestInfo messageRequestInfo = (MessageRequestInfo) message.getPayload();
	    
		if (log.isDebugEnabled()) {
			log.debug("--------------------------------------------------------------------------------------------");
			log.debug("{}", MessageHeaderUtil.debugLog(message.getHeaders()));
			log.debug("Payload Class=[{}]", message.getPayload().getClass().getCanonicalName());
			log.debug("RequestVo=[{}]", messageRequestInfo.getRequestVo().getClass());
			log.debug("--------------------------------------------------------------------------------------------");
		}
		
		// Message Bus 로 전송함
		messageResponseInfo = this.messageBusProducer.enqueue(messageRequestInfo);
		
		if (this.hasRawDataLogBiz()) {
			// The status row is written only when the configured system.code differs from IA,
			// ignoring case; PDCP and an empty string are passed as fixed trailing arguments.
			String systemCode = StringUtils.nullToBlank(PropertyUtil.getProperty("system.code"));
			if (!StringUtils.equalsIgnoreCase(systemCode, "IA")) {
				iaLinkEltrDocRawDataBiz.insertLinkProducingStatus(
						messageRequestInfo.getMessageTypeCode(),
						messageRequestInfo.getLinkEltrDocNo(),
						messageRequestInfo.getSysCd(),
						"PDCP", "");
			}
		}
		
		// copyHeaders keeps every inbound header, so reply and correlation headers set by the
		// gateway stay on the returned message.
		return MessageBuilder.withPayload(messageResponseInfo).copyHeaders(message.getHeaders()).build();
	}
	
	// Looks up the raw data biz bean on first use and caches the first one found
	private boolean hasRawDataLogBiz() {
		// When no bean is found, the field stays null, so the context lookup runs again on every
		// later call.
		if (iaLinkEltrDocRawDataBiz == null) {
			// Searches this context and its ancestors and includes non-singleton beans, without
			// eagerly initializing lazy beans or FactoryBeans.
			Map<String, IIaLinkEltrDocRawDataBiz> matchingBeans = BeanFactoryUtils
					.beansOfTypeIncludingAncestors(BeanService.getApplicationContext(), IIaLinkEltrDocRawDataBiz.class,
							true, false);
			if (matchingBeans == null || matchingBeans.isEmpty()) {
				log.info("IIaLinkEltrDocRawDataBiz is not initialized.");
			} else {
				Iterator<Map.Entry<String, IIaLinkEltrDocRawDataBiz>> iterator = matchingBeans.entrySet().iterator();
				// With several matches, the entry that the map iterates first is kept.
				if (iterator.hasNext()) {
					Map.Entry<String, IIaLinkEltrDocRawDataBiz> matchingbean = iterator.next();
					iaLinkEltrDocRawDataBiz = matchingbean.getValue();
				}
			}
		}
		
		if (iaLinkEltrDocRawDataBiz != null) {
			return true;
		}
		
		return false;
	}
}
