/*
 * Enriches each message sent on a channel with request, client and transaction headers, and each
 * feature is switched on by a boolean setter. preSend copies the incoming headers into a HashMap
 * and runs each enabled step in a fixed order. It mirrors several values into ThreadLocalUtil and
 * builds a new message with the same payload and the enriched headers. The service id is written
 * before the transaction id is generated from it, and the client IP is written before ClientInfo
 * reads the map.
 */
package com.zalsavel.sclis.framework.integration.channel.interceptor;

import com.anyframe.online.runtime.service.context.ClientInfo;
import com.anyframe.online.runtime.support.property.PropertyUtil;
import com.zalsavel.sclis.framework.constant.CommonConstant;
import com.zalsavel.sclis.framework.exception.CelloException;
import com.zalsavel.sclis.framework.guid.GlobalTransactionIdGenerator;
import com.zalsavel.sclis.framework.integration.util.MessageHeaderUtil;
import com.zalsavel.sclis.framework.messagesource.CelloMessageSource;
import com.zalsavel.sclis.framework.util.ClientInfoUtil;
import com.zalsavel.sclis.framework.util.SessionUtil;
import com.zalsavel.sclis.framework.util.StringUtils;
import com.zalsavel.sclis.framework.util.ThreadLocalUtil;

import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.MediaType;
import org.springframework.integration.Message;
import org.springframework.integration.MessageChannel;
import org.springframework.integration.channel.ChannelInterceptor;
import org.springframework.integration.support.MessageBuilder;

/**
 * <pre>
 * header information enricher channel interceptor
 *  preSend : message channel add header
 * </pre>
 * 
 *
 */
public class HeaderInfoEnricherInterceptor implements ChannelInterceptor {

	private static Logger log = LoggerFactory.getLogger(HeaderInfoEnricherInterceptor.class);

	/**
	 * Every feature flag starts false, so with no setters called preSend adds no headers.
	 */
	private boolean addServiceId = false;

	private boolean addTransactionId = false;

	private boolean addClientIp = false;

	private boolean addClientType = false;

	private boolean addRequestUrl = false;
	
	private boolean addSessionIdInThreadLocal = false;

	private boolean addLanguageCodeInThreadLocal = false;
	
	/** whether to add ClientInfo to the header */
	private boolean addClientInfo = false;
	
	/**
	 * When true, preSend marks the current thread in ThreadLocalUtil to skip authority checks.
	 * This class only ever sets that mark and never clears it.
	 */
	private boolean authenticationBypass = false;
	
	/**
	 * When true, preSend adds the cellosessionid, cellolangcd and globalId headers for a
	 * synchronous receiver.
	 */
	private boolean addHeaderInfoForSyncIA = false;

	/**
	 * Needed only when addTransactionId is on, the message has no transaction id and the thread
	 * has no global id yet.
	 */
	private GlobalTransactionIdGenerator globalTransactionIdGenerator;
	
	/** message resource bundle */
	private CelloMessageSource messageSource;
	
	/**
	 * @param addServiceId
	 *            set addServiceId
	 */
	public void setAddServiceId(boolean addServiceId) {
		this.addServiceId = addServiceId;
	}

	/**
	 * @param addTransactionId
	 *            set addTransactionId
	 */
	public void setAddTransactionId(boolean addTransactionId) {
		this.addTransactionId = addTransactionId;
	}

	/**
	 * @param addClientIp
	 *            set addClientIp
	 */
	public void setAddClientIp(boolean addClientIp) {
		this.addClientIp = addClientIp;
	}

	/**
	 * @param addClientType
	 *            set addClientType
	 */
	public void setAddClientType(boolean addClientType) {
		this.addClientType = addClientType;
	}

	/**
	 * @param addRequestUrl
	 *            set addRequestUrl
	 */
	public void setAddRequestUrl(boolean addRequestUrl) {
		this.addRequestUrl = addRequestUrl;
	}
	
	/**
	 * @param addSessionIdInThreadLocal set addSessionIdInThreadLocal
	 */
	public void setAddSessionIdInThreadLocal(boolean addSessionIdInThreadLocal) {
		this.addSessionIdInThreadLocal = addSessionIdInThreadLocal;
	}

	/**
	 * @param addLanguageCodeInThreadLocal set addLanguageCodeInThreadLocal
	 */
	public void setAddLanguageCodeInThreadLocal(boolean addLanguageCodeInThreadLocal) {
		this.addLanguageCodeInThreadLocal = addLanguageCodeInThreadLocal;
	}
	
	/**
	 * @param addClientInfo true or false
	 */
	public void setAddClientInfo(boolean addClientInfo) {
		this.addClientInfo = addClientInfo;
	}
	
	/**
	 * @param authenticationBypass true of false
	 */
	public void setAuthenticationBypass(boolean authenticationBypass) {
		this.authenticationBypass = authenticationBypass;
	}
	
	/**
	 * @param addHeaderInfoForSyncIA true or false
	 */
	public void setAddHeaderInfoForSyncIA(boolean addHeaderInfoForSyncIA) {
		this.addHeaderInfoForSyncIA = addHeaderInfoForSyncIA;
	}

	/**
	 * @param globalTransactionIdGenerator
	 *            set globalTransactionIdGenerator
	 */
	public void setGlobalTransactionIdGenerator(
			GlobalTransactionIdGenerator globalTransactionIdGenerator) {
		this.globalTransactionIdGenerator = globalTransactionIdGenerator;
	}

	/**
	 * @param messageSource set messageSource
	 */
	public void setMessageSource(CelloMessageSource messageSource) {
		this.messageSource = messageSource;
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.springframework.integration.channel.ChannelInterceptor#preSend(
	 * org.springframework.integration.Message,
	 * org.springframework.integration.MessageChannel)
	 */
	public Message<?> preSend(Message<?> message, MessageChannel channel) {
		
		// MessageHeaders cannot be modified, so the headers are copied into a map that every step
		// below writes to.
		Map<String, Object> headerMap = new HashMap<String, Object>(message.getHeaders());

		if (addServiceId) {

			// The service id is the last path segment of the request URL. For example,
			// .../order/getOrder;jsessionid=X9 gives getOrder;jsessionid=X9, which is trimmed
			// below to getOrder. A trailing slash yields no empty segment, because split drops
			// trailing empty strings.
			String[] params = ClientInfoUtil.getRequestUrl().split("/");
			String serviceId = params[params.length - 1];
			
			if(serviceId.contains("jsessionid")){
				serviceId = serviceId.substring(0, serviceId.indexOf(";"));
			}
			
			headerMap.put("serviceId", serviceId);
			// The service id is also put in the thread-local, so later code on the same thread can
			// read it without the message.
			ThreadLocalUtil.setServiceId(serviceId);

			log.debug("ServiceId=[{}]", MessageHeaderUtil.getServiceId(headerMap));
		}

		if (addTransactionId) {
			
			// There are three cases. If the message already carries an id, that id is pushed into
			// the thread-local. Otherwise an existing thread global id is reused as the header.
			// Otherwise a new id is generated and stored in both places.
			if (!MessageHeaderUtil.hasTransactionId(message)) {
				if(!ThreadLocalUtil.hasGlobalId()){//Thread Local에 생성된 globalId가 없을때만 새로 생성한다.
					// The generator is given the serviceId read from headerMap. When addServiceId
					// is off, this is whatever serviceId the incoming message carried.
					String globalTransactionId = globalTransactionIdGenerator
						.generateGlobalTransactionId(StringUtils.nullToBlank(MessageHeaderUtil.getServiceId(headerMap)));
					headerMap.put("globalId", globalTransactionId);
					ThreadLocalUtil.setGlobalId(globalTransactionId);
				}else{
					headerMap.put("globalId", ThreadLocalUtil.getGlobalId());					
				}
				log.debug("TransactionID=[{}]", MessageHeaderUtil.getTransactionId(headerMap));
			} else {
				ThreadLocalUtil.setGlobalId(MessageHeaderUtil.getTransactionId(message));//같은 쓰레드이더라도, 메세지에 새로운 transaction이 있을경우, threadLocal에 새로 set 해 준다.
				log.debug("TransactionID=[{}]", MessageHeaderUtil.getTransactionId(message));
			}
		}

		if (addClientIp) {
			try {
				// A failure to resolve the IP is only logged: no clientIp header or thread-local
				// value is set, and the later steps still run.
				headerMap.put("clientIp", ClientInfoUtil.getClientIp());
				ThreadLocalUtil.setClientIp((String)headerMap.get("clientIp"));
				log.debug("## Client IP =[{}]", headerMap.get("clientIp"));
			} catch (UnknownHostException e) {
				log.error("## Client IP : {}", e.getMessage());
			}
		}

		if (addClientType) {
			// With a user-agent header, the client type comes from ClientInfoUtil.getClientInfo;
			// without one it defaults to browser.
			if(MessageHeaderUtil.containsKey("user-agent", headerMap)){
				headerMap.put("clientType", ClientInfoUtil.getClientInfo(MessageHeaderUtil.getStringValue("user-agent", headerMap)));
			}else{
				headerMap.put("clientType", "browser");
			}
			
			log.debug("## Client Agent Type=[{}]", MessageHeaderUtil.getClientType(headerMap));
		}

		if (addRequestUrl) {
			headerMap.put("http_requestUrl", ClientInfoUtil.getRequestFullUrl());
			log.debug("## Request URL =[{}]", headerMap.get("http_requestUrl"));
		}

		if (addClientInfo) {
			// MediaType.ALL is used when neither spelling of the header is present. The lower-case
			// key is checked second, so its value wins when both are present.
			MediaType mediaType = MediaType.ALL;
			if (headerMap.containsKey("Content-Type")) { //spring IA
				mediaType = (MediaType) headerMap.get("Content-Type");
			}
			if (headerMap.containsKey("Content-Type".toLowerCase())) { //camel IA
				mediaType = (MediaType) headerMap.get("Content-Type".toLowerCase());
			}
			
			// The client IP is read back from headerMap after the clientIp step, so that step's
			// result, if any, is already in the map.
			ClientInfo clientInfo = new ClientInfo(MessageHeaderUtil.getClientIp(headerMap), "UI", "", mediaType.toString());
			headerMap.put("clientInfo", clientInfo);
			log.debug("## ClientInfo = [{}]", clientInfo.toString());
		}

		/**
		 * Business or transient service invocation not need to check authentication e.g) 트랜젝션 서비스 실행 
		 */
		if(authenticationBypass){
			ThreadLocalUtil.setSkipAuthorityCheck(true);
			log.debug("## ThreadLocal {}=[{}]", "authenticationBypass", ThreadLocalUtil.isSkipAuthorityCheck());
		}
		
		/**
		 * Synchronous Integration Interface 인 경우에는 sender의 sessionId와 langCd를 같이 넘겨준다.
		 * 
		 */
		if(addHeaderInfoForSyncIA){
			// When system.code is IA (ignoring case), the session id and language code are taken
			// from the incoming headers; otherwise they are taken from SessionUtil. In both cases
			// globalId is set to the thread-local value, which equals the header when
			// addTransactionId is on.
			if(StringUtils.equalsIgnoreCase(PropertyUtil.getProperty("system.code"), "IA")){
					headerMap.put("cellosessionid", MessageHeaderUtil.getSessionId(headerMap));
					headerMap.put("cellolangcd", MessageHeaderUtil.getLangCd(headerMap));
					headerMap.put("globalId", ThreadLocalUtil.getGlobalId());
			}else{
				try {
					headerMap.put("cellosessionid", SessionUtil.getSessionId());
					headerMap.put("cellolangcd", SessionUtil.getLangCd());
					headerMap.put("globalId", ThreadLocalUtil.getGlobalId());
				} catch (Exception e) {
					// Any failure to read the session becomes CelloException C00042. Its argument
					// is the text messageSource returns for AUTH and 2 in the default locale.
					throw new CelloException("C00042", new String[]{messageSource.getResource("AUTH", 2, CommonConstant.DEFAULT_LOCALE)});
				}
			}
			log.debug("for Sync Interface Header Info. : {}",headerMap.toString());
		}
		// The original payload object is reused and only the headers change.
		return MessageBuilder.withPayload(message.getPayload()).copyHeaders(headerMap).build();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.springframework.integration.channel.ChannelInterceptor#postSend(org
	 * .springframework.integration.Message,
	 * org.springframework.integration.MessageChannel, boolean)
	 */
	public void postSend(Message<?> message, MessageChannel channel,
			boolean sent) {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.springframework.integration.channel.ChannelInterceptor#preReceive(org
	 * .springframework.integration.MessageChannel)
	 */
	public boolean preReceive(MessageChannel channel) {
		// Receives always proceed, and postReceive returns the message as it is.
		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.springframework.integration.channel.ChannelInterceptor#postReceive
	 * (org.springframework.integration.Message,
	 * org.springframework.integration.MessageChannel)
	 */
	public Message<?> postReceive(Message<?> message, MessageChannel channel) {
		return message;
	}
}
