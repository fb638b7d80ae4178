/*
 * Builds session ids from the user id, browser uid, remote IP and login time in milliseconds,
 * joined by underscores and ending in a random hex token, and parses such ids back into those four
 * fields. Parsing splits only on the last four underscores, and the random token is never
 * returned.
 */
package com.zalsavel.sclis.framework.session;

import com.zalsavel.sclis.framework.util.StringUtils;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SessionIdHandler{

	private static Logger log = LoggerFactory.getLogger(SessionIdHandler.class);

	private static final SecureRandom RANDOM = new SecureRandom();

	/**
	 * 세션 Id 생성 패턴 ("_"로 연결) <br>
	 * 	1 - user id<br>
	 *  2 - browser uid (브라우저 별 고유값)<br>
	 *  3 - remote IP<br>
	 *  4 - timestamp<br>
	 *  5 - random value<br>
	 * 
	 * @param sessionInfo
	 * @return 생성된 세션 Id
	 */
	public static String getSessionId ( Map<String, Object> sessionInfo) {
		StringBuffer  sbSessionId = new StringBuffer();
		sbSessionId.append(SessionHandler.getUserId(sessionInfo))
				.append("_").append( (String) sessionInfo.get("browserUid") )
				.append("_").append( SessionHandler.getRemoteIp(sessionInfo) )
				.append("_").append( SessionHandler.getLoginTimestamp(sessionInfo).getTime() )
				.append("_").append( randomToken() );
		
		// the random value is left out of the log, so the log cannot stand in for the session
		log.info("generate SessionId : {}", StringUtils.substringBeforeLast(sbSessionId.toString(), "_"));
		return sbSessionId.toString();
	}
	
	private static String randomToken() {
		byte[] bytes = new byte[16];
		RANDOM.nextBytes(bytes);
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			// %02x on a byte prints its unsigned two-digit value, so -1 becomes ff. Sixteen bytes
			// therefore always give 32 characters, none of them an underscore.
			sb.append(String.format("%02x", b));
		}
		return sb.toString();
	}
	
	public static String getUserId(String sessionId){
		return (String) getSessionIdInfo(sessionId).get("userId");
	}
	
	public static String getBrowserUid(String sessionId){
		return (String) getSessionIdInfo(sessionId).get("browserUid");
	}
	
	public static String getIp(String sessionId){
		return (String) getSessionIdInfo(sessionId).get("remoteIp");
	}
	
	public static String getTimeStamp(String sessionId){
		// Returns the millisecond digits as a String, not as a Timestamp.
		return (String) getSessionIdInfo(sessionId).get("loginTimestamp");
	}
	
	private static Map<String, Object> getSessionIdInfo(String sessionId){			
		// only the last four '_' separate fields, so a user id may itself hold '_'
		String[] arrSessionId = sessionId.split("\\_(?=(?:[^_]*_){0,3}[^_]*$)");
		if (arrSessionId == null || arrSessionId.length <1) {
			log.error(">>> getSessionIdInfo : SESSION_ID is empty!!! \n\n");
		}
		
		Map<String, Object> sessionIdInfo = new HashMap<String, Object>();
		
		// With fewer than four parts the map stays empty and every getter above returns null. A
		// null sessionId makes split throw NullPointerException before this point.
		if (arrSessionId != null && arrSessionId.length > 3) {
			sessionIdInfo.put("userId", arrSessionId[0]);
			sessionIdInfo.put("browserUid", arrSessionId[1]);
			sessionIdInfo.put("remoteIp", arrSessionId[2]);
			sessionIdInfo.put("loginTimestamp", arrSessionId[3]);			
		}
		
		return sessionIdInfo;
	}
	

}
