/*
 * Reads client and request details from the HttpServletRequest bound to the current thread by
 * Spring's RequestContextHolder: client IP, a browser or mobile classification from the user-agent
 * header, and the request URL with or without its query string. Every method needs an active
 * request on the calling thread, because they all go through getHttpServletRequest.
 */
package com.zalsavel.sclis.framework.util;

import com.zalsavel.sclis.framework.system.InMemoryConfigHandler;
import com.google.common.net.InetAddresses;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.servlet.http.HttpServletRequest;

import net.sf.uadetector.ReadableDeviceCategory;
import net.sf.uadetector.ReadableUserAgent;
import net.sf.uadetector.UserAgentStringParser;
import net.sf.uadetector.service.UADetectorServiceFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

public class ClientInfoUtil {
	/** log */
	private static Logger log = LoggerFactory.getLogger(ClientInfoUtil.class);
	
	public static HttpServletRequest getHttpServletRequest() {
		// currentRequestAttributes throws IllegalStateException when no request is bound to the
		// thread, as in a background job; the cast assumes a servlet-based request.
		return ((ServletRequestAttributes) RequestContextHolder.currentRequestAttributes()).getRequest();
	}
	
	/**
	 * 
	 * 클라이언트의 IP를 획득한다.
	 *	(설정에 clientIpHeaderName가 등록되어 있는 경우 해당 Header Name으로 Value값을 조회
	 *		값이 없을 경우 Default HttpServletRequest.getRemoteAddr() 실행)
	 * 
	 * @return
	 * @throws UnknownHostException
	 */
	public static String getClientIp() throws UnknownHostException {
		String clientIp = null;
		String clientIpHeaderName = InMemoryConfigHandler.getConfig("clientIpHeaderName");
		
		// When the clientIpHeaderName config entry is set, that header takes priority and its
		// value is returned as sent.
		if(StringUtils.isNotEmpty(clientIpHeaderName)){
			clientIp = getHeaderFromHttpHeader(clientIpHeaderName);
			log.debug("** get Custom Client IP : HeaderName=[{}], Value=[{}]", clientIpHeaderName, clientIp);
		}
		
		// Falls back to the peer address when no header is configured or the header is missing or
		// empty.
		if(StringUtils.isEmpty(clientIp)){
			clientIp = getClientIpFromHttpServletRequest();
			log.debug("** get Client IP (HttpServletRequest) : Value=[{}]", clientIp);
		}
		
		return clientIp;
	}
	
	public static String getHeaderFromHttpHeader(String headerName){
		return getHttpServletRequest().getHeader(headerName);
	}
	
	/**
	 * HttpServletRequest.getRemoteAddr()을 이용하여 클라이언트의 IP를 획득한다.
	 *
	 *
	 * @return
	 * @throws UnknownHostException
	 */
	public static String getClientIpFromHttpServletRequest() throws UnknownHostException {
		String currentIpAddr =  getHttpServletRequest().getRemoteAddr();
		
		// IPv6 주소를 IPv4 주소로 변경한다. (loopback and addresses that embed an IPv4 address;
		// any other IPv6 address is returned as it is)
		InetAddress inetAddress = InetAddress.getByName(currentIpAddr);
		if (inetAddress instanceof Inet6Address && (inetAddress.isLoopbackAddress() || InetAddresses.hasEmbeddedIPv4ClientAddress((Inet6Address) inetAddress))) {
			inetAddress = InetAddresses.getCoercedIPv4Address(inetAddress);
		}
		return inetAddress.getHostAddress();
	}
	
	/**
	 *
	 * 클라이언트 정보를 획득한다.
	 *	(HttpServletRequest의 "user-agent" 헤더를 기준으로 browser or mobile구분하여 처리한다.)
	 *
	 * @return
	 */
	public static String getClientInfo() {
		String userAgent = getHttpServletRequest().getHeader("user-agent");
		return getClientInfo(userAgent);
	}
	/**
	 *
	 * 클라이언트 정보를 획득한다.
	 *
	 * @param userAgent
	 * @return
	 */
	public static String getClientInfo(String userAgent) {
		String result = null;
		// Returns null for a missing or empty user-agent; any agent whose device category is not
		// PERSONAL_COMPUTER, including tablets and unknown devices, is classed as mobile.
		if(StringUtils.isNotEmpty(userAgent)){
			UserAgentStringParser parser = UADetectorServiceFactory.getResourceModuleParser();  
			ReadableUserAgent agent = parser.parse(userAgent);
			if (ReadableDeviceCategory.Category.PERSONAL_COMPUTER.equals(agent.getDeviceCategory().getCategory())) {  
				result = "browser";
			} else {  
				result = "mobile";
			}  
		}
		log.debug("** get Client Type : ClientType=[{}], UserAgent=[{}]", result, userAgent);
		return result;
	}

	/**
	 * 
	 * 현재 요청의 전체 경로를 획득한다.
	 * 
	 * @return
	 */
	public static String getRequestFullUrl() {
		HttpServletRequest request = getHttpServletRequest();
		StringBuffer requestURL = request.getRequestURL();
		if (request.getQueryString() != null) {
			// getRequestURL yields scheme, host, port and path only, so the query is appended by
			// hand: .../list plus page=2 gives .../list?page=2.
			requestURL.append("?").append(request.getQueryString());
		}
		log.debug("** get Request Full URL : URL=[{}]", requestURL.toString());
		return requestURL.toString();
	}
	
	/**
	 * 
	 * 현재 요청의 URI까지 경로를 획득한다.
	 * 
	 * @return
	 */
	public static String getRequestUrl() {
		HttpServletRequest request = getHttpServletRequest();
		// Unlike getRequestFullUrl, the query string is left out.
		return request.getRequestURL().toString();
	}
	

}
