/*
 * Reads header values from message header maps by name and holds no state. Each Message overload
 * passes message.getHeaders() to its Map overload, so every lookup ends in getStringValue or
 * containsKey. Those two try an exact match first and then a case-insensitive one. Keys read
 * through getStringValueIgnoreCase or containsKeyIgnoreCase (session key and id, browserUid,
 * ajaxUid, globalId, cellolangcd) also accept the same name with an "x-" prefix. Keys read through
 * getStringValue directly (sendType, clientType, serviceId, clientIp, cellorscid and others) do
 * not.
 */
package com.zalsavel.sclis.framework.integration.util;

import com.anyframe.online.runtime.service.context.ClientInfo;

import java.util.Locale;
import java.util.Map;

import org.apache.commons.collections.map.CaseInsensitiveMap;
import org.apache.commons.lang.StringUtils;
import org.springframework.integration.Message;

public class MessageHeaderUtil {
	/**
	 * Header 값을 String으로 리턴한다.
	 * 
	 * @param headerKey
	 * @param headerMap
	 * @return
	 */
	public static String getStringValue(String headerKey, Map<String, Object> headerMap) {
		// The exact-key lookup runs first and is the cheap path. The cast throws
		// ClassCastException if the stored value is not a String.
		String result = (String) headerMap.get(headerKey);
		// An empty string counts as a miss, so a key mapped to "" is retried case-insensitively
		// and may yield a value from a differently cased key.
		if (StringUtils.isEmpty(result)) {
			// Each miss copies the whole header map into a CaseInsensitiveMap. If two keys differ
			// only in case, the one copied last wins, so the result depends on the source map's
			// iteration order.
			result = (String) new CaseInsensitiveMap(headerMap).get(headerKey);
		}

		return result;
	}

	/**
	 * 헤더에 키가 존재하는지 여부. 대소문자 구분 하지 않음
	 * 
	 * @param headerKey
	 * @param headerMap
	 * @return
	 */
	public static boolean containsKey(String headerKey, Map<String, Object> headerMap) {
		boolean result = headerMap.containsKey(headerKey);
		if (!result) {
			// Same fallback as getStringValue, but here any present key counts, even one mapped to
			// null or "".
			result = new CaseInsensitiveMap(headerMap).containsKey(headerKey);
		}

		return result;
	}

	/**
	 * 헤더에 키가 존재하는지 여부. 대소문자 구분 하지 않음, EAI 외부에서 들어온 값을 처리한다.
	 * 
	 * @param headerKey
	 * @param headerMap
	 * @return
	 */
	public static boolean containsKeyIgnoreCase(String headerKey, Map<String, Object> headerMap) {
		// For "globalId" this tries "globalId", then any casing such as "GLOBALID", then
		// "x-globalId", then that key in any casing.
		boolean result = MessageHeaderUtil.containsKey(headerKey, headerMap);
		if (!result) {
			result = MessageHeaderUtil.containsKey(MessageHeaderUtil.getExternalKey(headerKey), headerMap);
		}

		return result;
	}

	/**
	 * CaseInsensitiveMap을 사용해서 대소문자무시, 외부 키(x-)도 확인한다.
	 * 
	 * @param headerKey
	 * @param headerMap
	 * @return
	 */
	public static String getStringValueIgnoreCase(String headerKey, Map<String, Object> headerMap) {
		String result = MessageHeaderUtil.getStringValue(headerKey, headerMap);
		// The "x-" form is tried only when the plain lookup gives null or "". When both forms are
		// present, the plain one wins.
		if (StringUtils.isEmpty(result)) {
			result = MessageHeaderUtil.getStringValue(MessageHeaderUtil.getExternalKey(headerKey), headerMap);
		}

		return result;
	}

	/**
	 * Header 값을 String으로 리턴한다.
	 * 
	 * @param headerKey
	 * @param message
	 * @return
	 */
	public static String getStringValue(String headerKey, Message<?> message) {
		return getStringValue(headerKey, message.getHeaders());
	}

	public static String getExternalKey(String headerKey) {
		// The prefix is lowercase and the name keeps its case, so "cellosessionid" becomes
		// "x-cellosessionid". A header sent as "X-CelloSessionId" is still found by the
		// case-insensitive fallback.
		return "x-" + headerKey;
	}

	public static boolean hasExternalKey(String headerKey, Map<String, Object> headerMap) {
		// Checks only the prefixed key, so a header that carries just the plain name gives false.
		return containsKey(getExternalKey(headerKey), headerMap);
	}

	public static String getExternalStringValue(String headerKey, Map<String, Object> headerMap) {
		return getStringValue(getExternalKey(headerKey), headerMap);
	}

	public static String getSessionKey(Message<?> message) {
		return getSessionKey(message.getHeaders());
	}
	public static String getSessionKey(Map<String,Object> headerMap) {
		return getStringValueIgnoreCase("cellosessionkey", headerMap);
	}	
	public static String getBrowserUid(Message<?> message) {
		return getBrowserUid(message.getHeaders());
	}
	public static String getBrowserUid(Map<String,Object> headerMap) {
		return getStringValueIgnoreCase("browserUid", headerMap);
	}
	public static String getAjaxUid(Message<?> message) {
		return getAjaxUid(message.getHeaders());
	}
	public static String getAjaxUid(Map<String,Object> headerMap) {
		return getStringValueIgnoreCase("ajaxUid", headerMap);
	}
	public static String getSendType(Message<?> message) {
		return getSendType(message.getHeaders());
	}
	public static String getSendType(Map<String, Object> headerMap) {
		// Uses getStringValue, so the exact or case-insensitive name is required and an
		// "x-sendType" header is not read.
		return getStringValue("sendType", headerMap);
	}
	public static String getMessageTypeCode(Message<?> message) {
		return getMessageTypeCode(message.getHeaders());
	}
	public static String getMessageTypeCode(Map<String, Object> headerMap) {
		return getStringValue("messageTypeCode", headerMap);
	}
	public static String getAreaSvrCode(Message<?> message) {
		return getAreaSvrCode(message.getHeaders());
	}
	public static String getAreaSvrCode(Map<String, Object> headerMap) {
		return getStringValue("areaSvrCode", headerMap);
	}
	public static String getTransactionId(Message<?> message) {
		return getTransactionId(message.getHeaders());
	}
	public static String getTransactionId(Map<String, Object> headerMap) {
		return getStringValueIgnoreCase("globalId", headerMap);
	}
	public static boolean hasTransactionId(Message<?> message) {
		return hasTransactionId(message.getHeaders());
	}

	public static boolean hasTransactionId(Map<String, Object> headerMap) {
		return containsKeyIgnoreCase("globalId", headerMap);
	}

	public static boolean isMobileRequest(Message<?> message) {
		return isMobileRequest(message.getHeaders());
	}
	public static boolean isMobileRequest(Map<String, Object> headerMap) {
		// StringUtils.equals returns false when clientType is missing. The comparison is
		// case-sensitive, so "MOBILE" is not treated as a mobile request.
		return StringUtils.equals("mobile", MessageHeaderUtil.getClientType(headerMap));
	}
	public static String getClientType(Message<?> message) {
		return getClientType(message.getHeaders());
	}	
	public static String getClientType(Map<String, Object> headerMap) {
		return getStringValue("clientType", headerMap);
	}
	public static Locale getLocale(Map<String, Object> headerMap) {
		// getLangCd never returns null or "", so the Locale always gets a language, at least "EN",
		// which Locale lowercases to "en".
		return new Locale(MessageHeaderUtil.getLangCd(headerMap));
	}
	public static Locale getLocale(Message<?> message) {
		return new Locale(MessageHeaderUtil.getLangCd(message));
	}
	public static boolean hasLangCd(Message<?> message) {
		return hasLangCd(message.getHeaders());
	}
	public static boolean hasLangCd(Map<String, Object> headerMap) {
		return containsKeyIgnoreCase("cellolangcd", headerMap);
	}
	public static String getLangCd(Message<?> message) {
		return getLangCd(message.getHeaders());
	}
	public static String getLangCd(Map<String, Object> headerMap) {
		String langCode = getStringValueIgnoreCase("cellolangcd", headerMap);		
		// Both a missing header and an empty one fall back to "EN".
		return StringUtils.isEmpty(langCode) ? "EN" : langCode;
	}
	public static String getServiceId(Message<?> message) {
		return getServiceId(message.getHeaders());
	}
	public static String getServiceId(Map<String, Object> headerMap) {
		return getStringValue("serviceId", headerMap);
	}
	public static ClientInfo getClientInfo(Message<?> message) {
		return getClientInfo(message.getHeaders());
	}
	public static ClientInfo getClientInfo(Map<String, Object> headerMap) {
		// A raw exact-key get with no case or "x-" fallback. The value must be a ClientInfo or the
		// cast fails.
		return (ClientInfo)headerMap.get("clientInfo");
	}
	public static String getSessionId(Message<?> message) {
		return getSessionId(message.getHeaders());
	}
	public static String getSessionId(Map<String, Object> headerMap) {
		return getStringValueIgnoreCase("cellosessionid", headerMap);
	}

	public static boolean hasSessionId(Message<?> message) {
		return hasSessionId(message.getHeaders());
	}

	public static boolean hasSessionId(Map<String, Object> headerMap) {
		return containsKeyIgnoreCase("cellosessionid", headerMap);
	}

	public static boolean isExternalSessionId(Message<?> message) {
		return isExternalSessionId(message.getHeaders());
	}

	public static boolean isExternalSessionId(Map<String, Object> headerMap) {
		// True only when "x-cellosessionid" exists in some casing, whether or not a plain
		// "cellosessionid" is also present.
		return hasExternalKey("cellosessionid", headerMap);
	}
	public static String getClientIp(Message<?> message) {
		return getClientIp(message.getHeaders());
	}
	public static String getClientIp(Map<String, Object> headerMap) {
		return getStringValue("clientIp", headerMap);
	}	
	public static String getResourceId(Message<?> message) {
		return getStringValue("cellorscid",  message.getHeaders());
	}	
	public static String getResourceId(Map<String,Object> headerMap) {
		return getStringValue("cellorscid",  headerMap);
	}
	
	public static String debugLog(Map<String, Object> headerMap) {
		// Builds one line per header, each starting with a newline and two tabs, numbered from 1
		// in the map's iteration order.
		StringBuffer logString = new StringBuffer();
		int i = 0;
		for(String headerKey : headerMap.keySet()) {
			// Values are rendered with toString(), so every header value must be non-null for this
			// to complete.
			logString.append("\n\t\t").append(++i).append(" : key=[").append(headerKey).append("],value=[").append(headerMap.get(headerKey).toString()).append("]");
			
		}
		return logString.toString();
	}	
}
