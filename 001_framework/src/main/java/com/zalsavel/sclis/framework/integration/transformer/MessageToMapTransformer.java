/*
 * Completes a successful Map payload into the response form. It sets errorcode to "0" when the
 * service left none, and adds message and errorlist built by MessageUtil for the request's
 * language code. A non-Map payload is rejected with CelloException C00002.
 */
package com.zalsavel.sclis.framework.integration.transformer;

import com.anyframe.online.runtime.integration.transformer.AuiProtocol;
import com.zalsavel.sclis.framework.exception.CelloException;
import com.zalsavel.sclis.framework.integration.util.MessageHeaderUtil;
import com.zalsavel.sclis.framework.messagesource.CelloMessageSource;
import com.zalsavel.sclis.framework.util.MessageUtil;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.integration.Message;
import org.springframework.integration.transformer.AbstractTransformer;

public class MessageToMapTransformer extends AbstractTransformer {

	private final Logger log = LoggerFactory.getLogger(this.getClass());
	private CelloMessageSource messageSource;
	
	public MessageToMapTransformer (){
		super();
	}
	
	public void setMessageSource(CelloMessageSource messageSource) {
		this.messageSource = messageSource;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected Object doTransform(Message<?> message) throws Exception {
			
		log.debug("MessageToMapTransformer --------> Payload Class Name =[{}]", message.getPayload().getClass().getCanonicalName());
		Object resultObject = message.getPayload();
		
		// Only Map payloads are accepted; for example, a String result raises C00002 here.
		if ( !(resultObject instanceof Map))
		{
			log.debug("MessageToMapTransformer --------> Data Type is not Map");
			throw new CelloException("C00002");
		}
		
		log.debug("MessageToMapTransformer --------> Data Type is Map");
		// An errorcode the service already put in the map, such as "-1", is kept; only a missing
		// one becomes "0".
		if(((Map) resultObject).get(AuiProtocol.errorcode.name()) == null) {
			log.debug("MessageToMapTransformer --------> AUI Protocol Error Code == null");
			((Map) resultObject).put(AuiProtocol.errorcode.name(),"0");
		}
		
		// return msg + errorlist (with AUI Protocol)
		Map<String,Object> returnMessages = MessageUtil.getReturnMsgs(messageSource, MessageHeaderUtil.getLangCd(message));			
		((Map) resultObject).put("message",  returnMessages.get("message"));
		((Map) resultObject).put("errorlist",  returnMessages.get("errorlist"));
		
		log.debug("MessageToMapTransformer --------> Return Message=[{}]",((Map) resultObject).get("message"));		
		// The same map instance is returned, mutated in place; no copy is made.
		return resultObject;
	}
}
