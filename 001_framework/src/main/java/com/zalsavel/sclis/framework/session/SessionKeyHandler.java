package com.zalsavel.sclis.framework.session;

import com.zalsavel.sclis.framework.exception.CelloException;
import com.zalsavel.sclis.framework.security.SecurityHandler;
import com.zalsavel.sclis.framework.util.SessionUtil;
import com.zalsavel.sclis.framework.util.StringUtils;
import com.zalsavel.sclis.framework.util.ThreadLocalUtil;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Builds the '^'-separated session key and reads it back. checkSessionKey compares the fields in a
 * decrypted key with the current session.
 */
public class SessionKeyHandler {

	/**
	 * Logger
	 */
	private static Logger log = LoggerFactory
			.getLogger(SessionKeyHandler.class);

	/**
	 * <pre>
	 * 기능 : session key 생성한다. 
	 * 	session key 는 아래의 정보들로 구성된다. 
	 * 		- sessionId : session id
	 *  	- langCd : 다국어 코드 
	 *  	- lssId : 기관기업 아이디 
	 *  	- shprId : 사업주 아이디
	 *  	- whCd : wh 코드 
	 *  	- svrCcd : svr 코드 
	 *  	- useGcd : 사용기기분류코드 
	 *  	- userGrpId : 사용자그룹ID
	 * 
	 * </pre>
	 * 
	 * @param sessionInfo
	 * @return
	 */
	public static String getSessionKey(Map<String, Object> sessionInfo) {

		// The append order here must match the indexes read in getSessionKeyInfo (0 session id, 1
		// langCd through 7 userGrpId). Every field is always followed by its own '^', so the key
		// has eight slots. Example: session id "S1", langCd "ko", the rest null gives
		// "S1^ko^^^^^^". A value that itself contains '^' would shift every later slot.
		StringBuffer sbSessionKey = new StringBuffer();
		// The session id comes from the current thread, not from sessionInfo.
		sbSessionKey.append(ThreadLocalUtil.getSessionId()); // sessionId
		sbSessionKey.append("^").append(StringUtils.nullToBlank(SessionHandler.getLangCd(sessionInfo)));
		sbSessionKey.append("^").append(StringUtils.nullToBlank(SessionHandler.getLssId(sessionInfo)));
		sbSessionKey.append("^").append(StringUtils.nullToBlank(SessionHandler.getShprId(sessionInfo)));
		sbSessionKey.append("^").append(StringUtils.nullToBlank(SessionHandler.getWhCd(sessionInfo)));
		sbSessionKey.append("^").append(StringUtils.nullToBlank(SessionHandler.getSvrCcd(sessionInfo)));
		sbSessionKey.append("^").append(StringUtils.nullToBlank(SessionHandler.getUseGcd(sessionInfo)));
		sbSessionKey.append("^").append(StringUtils.nullToBlank(SessionHandler.getUserGrpId(sessionInfo)));

		// logged without the session id slot (SessionIdHandler logs the id without its random value)
		log.info("generate SessionKey : {}", StringUtils.substringAfter(sbSessionKey.toString(), "^"));

		return sbSessionKey.toString();
	}

	/**
	 * Each String overload parses the whole key again. To read several fields, parse once with
	 * getSessionKeyInfo and use the Map overloads.
	 */
	public static String getSessionId(String sessionKey) {
		return getSessionId(getSessionKeyInfo(sessionKey));
	}

	public static String getLangCd(String sessionKey) {
		return getLangCd(getSessionKeyInfo(sessionKey));
	}

	public static String getLssId(String sessionKey) {
		return getLssId(getSessionKeyInfo(sessionKey));
	}

	public static String getShprId(String sessionKey) {
		return getShprId(getSessionKeyInfo(sessionKey));
	}

	public static String getWhCd(String sessionKey) {
		return getWhCd(getSessionKeyInfo(sessionKey));
	}

	public static String getSvrCcd(String sessionKey) {
		return getSvrCcd(getSessionKeyInfo(sessionKey));
	}

	public static String getUseGcd(String sessionKey) {
		return getUseGcd(getSessionKeyInfo(sessionKey));
	}

	public static String getUserGrpId(String sessionKey) {
		return getUserGrpId(getSessionKeyInfo(sessionKey));
	}

	// ==================================================================================
	// UNDER : get${변수명} 함수들은 모두 Map<String, String> 파라미터로 호출한다.
	// ==================================================================================
	public static String getSessionId(Map<String, String> sessionKeyMap) {
		// These keys must match the ones put in getSessionKeyInfo. A key that is absent returns
		// null.
		return sessionKeyMap.get("CelloSessionId");
	}

	public static String getLangCd(Map<String, String> sessionKeyMap) {
		return sessionKeyMap.get("langCd");
	}

	public static String getLssId(Map<String, String> sessionKeyMap) {
		return sessionKeyMap.get("lssId");
	}

	public static String getShprId(Map<String, String> sessionKeyMap) {
		return sessionKeyMap.get("shprId");
	}

	public static String getWhCd(Map<String, String> sessionKeyMap) {
		return sessionKeyMap.get("whCd");
	}

	public static String getSvrCcd(Map<String, String> sessionKeyMap) {
		return sessionKeyMap.get("svrCcd");
	}

	public static String getUseGcd(Map<String, String> sessionKeyMap) {
		return sessionKeyMap.get("useGcd");
	}

	public static String getUserGrpId(Map<String, String> sessionKeyMap) {
		return sessionKeyMap.get("userGrpId");
	}

	// ==================================================================================
	// OVER : get${변수명} 함수들은 모두 Map<String, String> 파라미터로 호출한다.
	// ==================================================================================

	/**
	 * <pre>
	 * 기능 : '^'로 구분된 SESSION_KEY 문자열을 파싱하여 Map으로 리턴한다. 
	 * 		* 리턴 정보 * 
	 * 			- getSessionKeyInfo
	 * 				: key = CelloSessionId / value = 세션ID
	 * 				: key = langCd / value = 다국어
	 * 				: key = lssId / value = 기관기업
	 * 				: key = shprId / value = 사업주
	 * 				: key = whCd / value = 물류센터
	 * 				: key = svrCcd / value = 창고
	 * 				: key = useGcd / value = 사용기기
	 * 				: key = userGrpId / value = 사용자그룹
	 * 
	 * 	* 사용법 *
	 * 			Map<String, String> sessionKeyInfo = getSessionKeyInfo(sessionKey);
	 * 			String langCd = sessionKeyInfo.get("langCd");
	 * 		
	 * </pre>
	 */
	public static Map<String, String> getSessionKeyInfo(String sessionKey) {

		// The '^' is escaped because split takes a regex, where '^' is an anchor. The limit -1
		// keeps trailing empty fields, so "S1^ko^^^^^^" yields all eight of them. Any key with
		// fewer than eight elements makes the index reads below throw
		// ArrayIndexOutOfBoundsException. A null key throws NullPointerException here.
		String[] arrSessionKey = sessionKey.split("\\^", -1);
		// This only logs and does not return.
		if (arrSessionKey == null || arrSessionKey.length < 1) {
			log.error(">>> getSessionKeyInfo : SESSION_KEY is empty!!! \n\n");
		}

		// -- Key 정보 입력
		Map<String, String> sessionKeyInfo = new HashMap<String, String>();
		if (arrSessionKey != null && arrSessionKey.length > 0) {
			sessionKeyInfo.put("CelloSessionId", arrSessionKey[0]);				// sessionID
			sessionKeyInfo.put("langCd", arrSessionKey[1]);						// langCd
			sessionKeyInfo.put("lssId", arrSessionKey[2]);						// lssId
			sessionKeyInfo.put("shprId", arrSessionKey[3]); 					// shprId
			sessionKeyInfo.put("whCd", arrSessionKey[4]); 						// whCd
			sessionKeyInfo.put("svrCcd", arrSessionKey[5]); 					// svrCcd
			sessionKeyInfo.put("useGcd", arrSessionKey[6]); 					// useGcd
			sessionKeyInfo.put("userGrpId", arrSessionKey[7]); 					// userGrpId
		}

		return sessionKeyInfo;
	}

	/**
	 *
	 * Method Desc: 암호화된 session key를 복호화하여 ThreadLocal에 저장하고,
	 * session key 정보가 현재 세션 정보와 일치하는지 확인한다.
	 *
	 * @param encryptedSessionKey
	 * @param browserUid
	 */
	public static boolean checkSessionKey(String encryptedSessionKey, String browserUid) throws Exception {

		// The browser uid is set on the thread before decryption because it is also the decryption
		// input. It stays set even when decryption fails.
		ThreadLocalUtil.setBrowserUid(browserUid);

		Map<String, String> sessionKeyMap = null;
		String sessionKey = null;

		// Any exception from decryption or parsing becomes CelloException "C00001", and the cause
		// is not chained. The session key and session id are set on the thread before parsing
		// finishes, so they can already be set when this throws.
		try {

			sessionKey = SecurityHandler.getDecryptMessage(browserUid, encryptedSessionKey);

			// sessionKeyInfo 정보 저장
			ThreadLocalUtil.setSessionKey(sessionKey);
			
			// Session 정보 업데이트
			sessionKeyMap = getSessionKeyInfo(sessionKey);
			ThreadLocalUtil.setSessionId(getSessionId(sessionKeyMap));
			// ==============================================================================================================
			// Session KEY 정보 : START-----------------------------------------------------
			// ==============================================================================================================
			log.debug("* Session Key : Session ID = [{}]",StringUtils.substringBeforeLast(getSessionId(sessionKeyMap), "_"));
			log.debug("* Session Key : Lang CD = [{}]",getLangCd(sessionKeyMap));
			log.debug("* Session Key : Lss ID = [{}]",getLssId(sessionKeyMap));
			log.debug("* Session Key : SHPR ID = [{}]",getShprId(sessionKeyMap));
			log.debug("* Session Key : WH CD = [{}]",getWhCd(sessionKeyMap));
			log.debug("* Session Key : USE GCD = [{}]",getUseGcd(sessionKeyMap));
			log.debug("* Session Key : SVR CCD = [{}]",getSvrCcd(sessionKeyMap));
			log.debug("* Session Key : USER GRP ID = [{}]",getUserGrpId(sessionKeyMap));
			
			// ==============================================================================================================
			// Session KEY 정보 : OVER------------------------------------------------------
			// ==============================================================================================================
			log.info("SessionKey : {}",StringUtils.substringAfter(sessionKey, "^"));

		} catch (Exception e) {
			log.error("* Authority Check : Not valid SessionKey.");
			throw new CelloException("C00001");
		}

		if (!ThreadLocalUtil.hasSessionId())
			ThreadLocalUtil.setSessionId(getSessionId(sessionKeyMap));

		// ==============================================================================================================
		// TEST : START-----------------------------------------------------
		// ==============================================================================================================
		log.debug("----- LssId : SessionKey=[{}], Session=[{}]", getLssId(sessionKeyMap), SessionUtil.getLssId());
		log.debug("----- SvrCcd : SessionKey=[{}], Session=[{}]", getSvrCcd(sessionKeyMap), SessionUtil.getSvrCcd());
		log.debug("----- UseGcd : SessionKey=[{}], Session=[{}]", getUseGcd(sessionKeyMap), SessionUtil.getUseGcd());
		log.debug("----- UserId : SessionKey=[{}], Session=[{}]", SessionIdHandler.getUserId(getSessionId(sessionKeyMap)),
				SessionUtil.getUserId());
		log.debug("----- WhCd : SessionKey=[{}], Session=[{}]", getWhCd(sessionKeyMap), SessionUtil.getWhCd());
		log.debug("----- UserGrpId : SessionKey=[{}], Session=[{}]", getUserGrpId(sessionKeyMap),
				SessionUtil.getUserGrpId());
		// ==============================================================================================================
		// TEST : OVER------------------------------------------------------
		// ==============================================================================================================

		/**
		 * <pre>
		 * 유틸리티 세션(LssId, SvrCcd, UseGcd, UserGrpId, UserId)과 sessionKey 정보 비교
		 * ------------------------------------
		 * 1) 세션(Session Map)과 sessionKey 정보가 같으면 정상
		 * 2) 세션(Session Map)과 sessionKey 정보가 둘 다 비어 있으면 정상
		 * 3) 그 외에는 ERROR
		 * 물류센터코드(WhCd)는 sessionKey 정보가 있을 때만 세션과 비교한다.
		 * </pre>
		 */

		// -- 로그인한 계정과 서버 접속받은 사용하기기(useGcd) 확인
		boolean result = StringUtils.equals(getLssId(sessionKeyMap), SessionUtil.getLssId()) || StringUtils.isEmpty(
				getLssId(sessionKeyMap)) && StringUtils.isEmpty(SessionUtil.getLssId());
		// In each check && binds tighter than ||. A field passes when both sides are equal or both
		// are empty. Each later check runs only while every earlier one has passed, so the first
		// mismatch decides the result.
		if (result)
			result = StringUtils.equals(getSvrCcd(sessionKeyMap), SessionUtil.getSvrCcd())
					|| StringUtils.isEmpty(getSvrCcd(sessionKeyMap)) && StringUtils.isEmpty(SessionUtil.getSvrCcd());
		if (result)
			result = StringUtils.equals(getUseGcd(sessionKeyMap), SessionUtil.getUseGcd())
					|| StringUtils.isEmpty(getUseGcd(sessionKeyMap)) && StringUtils.isEmpty(SessionUtil.getUseGcd());
		if (result)
			result = StringUtils.equals(getUserGrpId(sessionKeyMap), SessionUtil.getUserGrpId())
					|| StringUtils.isEmpty(getUserGrpId(sessionKeyMap)) && StringUtils.isEmpty(SessionUtil.getUserGrpId());
		// The user id is not a slot of the key. It is derived from the session id through
		// SessionIdHandler.
		if (result)
			result = StringUtils.equals(SessionIdHandler.getUserId(getSessionId(sessionKeyMap)), SessionUtil.getUserId())
					|| StringUtils.isEmpty(SessionIdHandler.getUserId(getSessionId(sessionKeyMap)))
							 && StringUtils.isEmpty(SessionUtil.getUserId());
		if (result) {
			// The warehouse code is compared only when the key carries one. A blank whCd in the
			// key accepts any session warehouse.
			if (StringUtils.isNotEmpty(getWhCd(sessionKeyMap))) {
				result = StringUtils.equals(getWhCd(sessionKeyMap), SessionUtil.getWhCd());
			}
		}

		log.info("* Authority Check : Check Request Info. : {}", result);
		// A mismatch returns false rather than throwing. Only a key that cannot be decrypted or
		// parsed throws.
		return result;
	}
}
