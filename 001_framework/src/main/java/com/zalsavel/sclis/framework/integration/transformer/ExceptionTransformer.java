/*
 * Turns an error message whose payload is a Throwable into the JSON status the client receives. It
 * unwraps the throwable to its root cause and fills a status map: errorcode defaults to -1 and is
 * overridden for three CelloException term ids, and errormsg is resolved in the caller's locale.
 * It also copies the protocol id and version when an earlier step (such as
 * ServiceIdJsonExtractTransformer) stored them in the service execution context. Once the map is
 * final, each configured error listener is told the errorcode and the root-cause message, and the
 * map is returned as a JSON string.
 */
package com.zalsavel.sclis.framework.integration.transformer;

import com.anyframe.online.core.util.VoUtil;
import com.anyframe.online.runtime.integration.transformer.AuiProtocol;
import com.anyframe.online.runtime.service.context.ServiceExecutionContextUtil;
import com.zalsavel.sclis.framework.exception.CelloException;
import com.zalsavel.sclis.framework.integration.util.MessageHeaderUtil;
import com.zalsavel.sclis.framework.messagesource.CelloMessageSource;
import com.zalsavel.sclis.framework.plugin.ServiceInterceptorEventListener;
import com.zalsavel.sclis.framework.plugin.event.ServiceErrorProcessEvent;
import com.zalsavel.sclis.framework.util.StringUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.anyframe.util.ThreadLocalUtil;
import org.apache.commons.lang.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.integration.Message;
import org.springframework.integration.MessagingException;
import org.springframework.integration.transformer.AbstractTransformer;

public class ExceptionTransformer extends AbstractTransformer {
	
	private final Logger log = LoggerFactory.getLogger(this.getClass());
	
	/**
	 * Resolves both CelloException texts and the generic C00002 text; the non-CelloException
	 * branch calls it directly, so it must be injected before errors are handled.
	 */
	private CelloMessageSource messageSource;
	/**
	 * Optional; when null or empty, no listener is notified and the response is unaffected.
	 */
	private List<ServiceInterceptorEventListener> serviceErrorEventListener;
	
	public void setMessageSource(CelloMessageSource messageSource) {
		this.messageSource = messageSource;
	}
	
	public void setServiceErrorEventListener(List<ServiceInterceptorEventListener> serviceErrorEventListener) {
		this.serviceErrorEventListener = serviceErrorEventListener;
	}

	@Override
	public Object doTransform(Message<?> message) {
		Map<String, Object> status = new HashMap<String, Object>();
		// The error channel's payload must be a Throwable; any other payload fails this cast.
		Throwable throwable = (Throwable) message.getPayload();
		// The error message carries no request headers; the message that failed holds them, with
		// the caller's cellolangcd.
		Message<?> request = throwable instanceof MessagingException && ((MessagingException) throwable).getFailedMessage() != null
				? ((MessagingException) throwable).getFailedMessage() : message;
		// getRootCause returns null when there is no cause chain, so the next line falls back to
		// the throwable itself; for a MessagingException wrapping a CelloException, the
		// CelloException is what gets reported.
		Throwable rootCause = ExceptionUtils.getRootCause(throwable);
		
		rootCause = rootCause != null ? rootCause : throwable;
		
		// This -1 stays for every root cause not matched by the term-id checks below.
		status.put(AuiProtocol.errorcode.name() ,"-1");
		
		// Protocol fields are echoed only when a non-empty protocol id is in the context; the
		// attribute must be a String for this cast.
		if(!StringUtils.isEmpty((String)ServiceExecutionContextUtil.getAttribute(AuiProtocol.protocol_id.name())))
		{
			status.put(AuiProtocol.protocol_id.name(), ServiceExecutionContextUtil.getAttribute(AuiProtocol.protocol_id.name()));
			status.put(AuiProtocol.protocol_version.name(), ServiceExecutionContextUtil.getAttribute(AuiProtocol.protocol_version.name()));
		}
		
		if (rootCause instanceof CelloException) {
			log.debug("Root Caues : CelloException");
			CelloException exception = (CelloException) rootCause;
		
			// With more than one message the combined form is used; otherwise only the single
			// message is sent.
			if (exception.getMessageSize() > 1) {
				status.put(AuiProtocol.errormsg.name(), exception.getErrorMessages(messageSource, MessageHeaderUtil.getLocale(request)));
			} else {
				status.put(AuiProtocol.errormsg.name(), exception.getErrorMessage(messageSource, MessageHeaderUtil.getLocale(request)));
			}
			// Only these three term ids change the code, mapping to -9, -4 and -8; any other
			// CelloException keeps -1.
			if(StringUtils.equals(exception.getTermId(), "C00001")) {
				status.put(AuiProtocol.errorcode.name() ,"-9");				
			}
			else if(StringUtils.equals(exception.getTermId(), "C00148")) {
				status.put(AuiProtocol.errorcode.name() ,"-4");				
			}
			else if(StringUtils.equals(exception.getTermId(), "C00149")) {
				status.put(AuiProtocol.errorcode.name() ,"-8");				
			}
		
		} else {
			log.debug("Root Caues : Runtime Exception");
			// The original exception text is not sent for non-CelloException causes; the client
			// always gets the generic C00002 message in its locale.
			status.put(AuiProtocol.errormsg.name(), this.messageSource.getMessage("C00002", null, MessageHeaderUtil.getLocale(request)));
		}
		
		// The full stack trace goes into errorlist only while debug logging is on, so with debug
		// off the response carries no trace.
		if (log.isDebugEnabled()) {
			status.put("errorlist", ExceptionUtils.getFullStackTrace(rootCause));
			
			log.error("\nException FullStackTrace--------------------------------------------------------------------\n{}\n---------------------------------------------------------------------------------------------------", ExceptionUtils.getFullStackTrace(rootCause));
		}
		
		
		Iterator<Entry<Object, Object>> entries = ThreadLocalUtil.getAll().entrySet().iterator();

		Entry<Object, Object> entry = null;
		while(entries.hasNext())
		{
		    entry = entries.next();
		    System.out.println("---------->" + entry.getKey() + " : " + entry.getValue());
		}
		
		
		// Each listener's failure is logged and swallowed, so it cannot replace the error response
		// nor keep the later listeners from the event. Listeners run after the code mapping, so
		// they receive the final errorcode.
		if(this.serviceErrorEventListener != null && !this.serviceErrorEventListener.isEmpty()) {
			for(ServiceInterceptorEventListener serviceInterceptor : this.serviceErrorEventListener) {
				try {
					serviceInterceptor.onEvent(new ServiceErrorProcessEvent((String) status.get(AuiProtocol.errorcode.name()), rootCause.getMessage()));
				} catch(Exception e) {
					log.error("Error Event Logging Exception : {}", e.getMessage());
				}
			}
		}
		

		// The JSON string replaces the Throwable as the outgoing payload.
		return VoUtil.toJson(status);
	}
}
