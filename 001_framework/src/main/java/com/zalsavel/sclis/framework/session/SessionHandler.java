/*
 * Keeps each logged-in user's session as a Map in the Spring cache named sessionCache, keyed by
 * session id, and mirrors additions and removals into WebSocketCacheUtil. Each no-argument
 * accessor resolves the current thread's session id through ThreadLocalUtil, loads the map with
 * getSession, and passes it to the matching Map-taking accessor, which casts one fixed key.
 * Callers that already hold a map can call the Map-taking form directly and skip the cache lookup.
 * A missing thread-local id and a missing cache entry both surface as CelloException with code
 * C00001. Writes and removals are static synchronized and serialize on the class lock, while reads
 * take no lock.
 */
package com.zalsavel.sclis.framework.session;

import com.anyframe.online.runtime.support.cache.CacheUtil;
import com.zalsavel.sclis.framework.exception.CelloException;
import com.zalsavel.sclis.framework.imdg.util.WebSocketCacheUtil;
import com.zalsavel.sclis.framework.util.ThreadLocalUtil;

import java.sql.Timestamp;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.collections.MapUtils;
import org.springframework.cache.Cache;
import org.springframework.util.StringUtils;

/**
 * Only static methods and no fields. The named cache is the only shared state, and the
 * thread-local session id decides which entry the no-argument methods touch.
 */
public class SessionHandler {

	/**
	 * sessionCache 객체 조회
	 */
	public static Cache getSessionCache() {
		// The cache is looked up by name on every call rather than kept in a field, so each method
		// works on whatever CacheUtil returns for sessionCache at that moment.
		return CacheUtil.getCache("sessionCache");
	}

	/**
	* ThreadLocal을 이용하여 현재 Thread의 SessionId를 조회하여 반환한다.
	*
	* @return String
	* @throws CelloException 
	*/
	public static String getSessionId() throws CelloException {
		String sessionId = ThreadLocalUtil.getSessionId();
		// Spring's StringUtils.isEmpty treats both null and the empty string as missing, so a
		// thread whose session id was never set fails here, before any cache access.
		if (StringUtils.isEmpty(sessionId)) {
			// getSession(String) throws the same code C00001 for an id with no cache entry, so the
			// code alone does not tell an unset thread-local apart from a removed or expired
			// session.
			throw new CelloException("C00001");
		}
		return sessionId;
	}

	/**
	 * SessionInfo를 저장한다.
	 * 
	 * @param sessionId 세션ID
	 * @param sessionInfo 로그인 사용자의 세션정보
	 */
	public static synchronized void putSession(String sessionId, Map<String, Object> sessionInfo) {
		// The map is stored under sessionId, replacing any earlier entry for that id. The
		// WebSocket cache is updated only after this put returns, so a failing put leaves it
		// untouched.
		getSessionCache().put(sessionId, sessionInfo);
		
		// web socket infor append to CACHE
		WebSocketCacheUtil.addWebSocketInfo(sessionId, sessionInfo);
	}

	/**
	* 현재 session에 저장된 정보를 삭제한다.
	*
	* @throws CelloException 
	*/
	public static synchronized void removeSession() throws CelloException {
		// web socket infor remove from CACHE
		WebSocketCacheUtil.removeWebSocketInfo(getUserId(), getSessionId());
		
		// The WebSocket entry is removed first because getUserId reads the user id out of the
		// cached map; evicting first would make that lookup throw C00001. Both getSessionId calls
		// read the same thread-local, so they return the same id.
		getSessionCache().evict(getSessionId());
	}
	
	/**
	 * 입력된 sessionId로 저장된 세션정보를 삭제한다.
	 * 
	 * @param sessionId 세션 정보를 삭제 대상 SessionId
	 */
	public static synchronized void removeSession(String sessionId) {
		
		// web socket infor remove from CACHE
		Map<String, Object> sessionInfo = getSession(sessionId);			
		// getSession throws C00001 when the id has no entry, and the method then stops before
		// evict, leaving the cache unchanged. The user id has to be read before evict for the same
		// reason as in removeSession().
		WebSocketCacheUtil.removeWebSocketInfo(getUserId(sessionInfo), sessionId);
				
		getSessionCache().evict(sessionId); 
	}
	
	/**
	 * ThreadLocal을 이용하여 현재 thread의 sessionId를 조회한 후<br>
	 * 조회한 세션ID와 매핑 된 아이디로 세션 정보를 반환한다.
	 * 
	 * @return Map<String,Object> 세션 정보 (ResultMap형태)
	 * @throws CelloException 
	 */
	public static Map<String, Object> getSession() throws CelloException {
		// Either step can throw C00001: the thread-local id may be unset, or the cache may no
		// longer hold that id.
		return getSession(getSessionId());
	}

	
	/**
	 * 입력한 sessionId를 이용하여 세션 정보를 반환한다.
	 * 
	 * @param sessionId 세션ID
	 * @return Map<String,Object> 세션 정보 (ResultMap형태)
	 * @throws CelloException 
	 */
	public static Map<String, Object> getSession(String sessionId) throws CelloException {
		// Spring's typed Cache.get returns null when the key is absent and throws
		// IllegalStateException when the stored value is not a Map. The raw Map.class leaves the
		// key and value types unchecked.
		Map<String, Object> sessionInfo = getSessionCache().get(sessionId, Map.class);
		if (sessionInfo == null) {
			throw new CelloException("C00001");
		} else {
			return sessionInfo;
		}
	}

	/**
	* 변경된 세션 정보를 다시 세션에 입력한다.
	*
	* @throws CelloException 
	*/
	public static synchronized void reviseSessionInfo(Map<String, Object> sessionInfo) throws CelloException {
		// The whole map replaces the entry for the current thread's session id. Unlike putSession,
		// this does not touch the WebSocket cache.
		getSessionCache().put(getSessionId(), sessionInfo);
	}

	/**
	 * Read-modify-write of a single entry: it loads the current map, sets or overwrites
	 * sessionKey, then stores the whole map back through the synchronized overload. This method
	 * itself is not synchronized, so only the final put holds the class lock.
	 */
	public static void reviseSessionInfo(String sessionKey, Object sessionValue) throws CelloException {
		Map<String, Object> sessionInfo = getSession(getSessionId());
		// For example, reviseSessionInfo("langCd", "en") makes later getLangCd() calls on this
		// thread return "en".
		sessionInfo.put(sessionKey, sessionValue);
		// The overload keys the write by getSessionId again. The thread-local is unchanged in
		// between, so the map is written back under the id it was read from.
		reviseSessionInfo(sessionInfo);
	}

	/**
	 * ThreadLocal을 이용하여 현재 스레드의 세션 정보에서 사용자 아이디를 추출하여 반환한다.
	 * 
	 * @return String 사용자 아이디
	 * @throws CelloException 
	 */
	public static String getUserId() throws CelloException {
		// Every no-argument accessor does its own cache lookup. Code that needs several fields can
		// fetch getSession() once and pass the map to the Map-taking overloads instead.
		return getUserId(getSession());
	}

	/**
	 * ThreadLocal을 이용하여 현재 스레드의 세션 정보에서 사용자 명을 추출하여 반환한다.
	 * @throws CelloException 
	 */
	public static String getUserNm() throws CelloException {
		return getUserNm(getSession());
	}

	/**
	 * ThreadLocal을 이용하여 현재 스레드의 세션 정보에서 사용자 영문 명을 추출하여 반환한다.
	 * @throws CelloException 
	 */
	public static String getUserEngNm() throws CelloException {
		return getUserEngNm(getSession());
	}

	public static String getEmailAddr() throws CelloException {
		return getEmailAddr(getSession());
	}

	/**
	 * ThreadLocal을 이용하여 현재 스레드의 세션 정보에서 로그인아이디를 추출하여 반환한다.
	 *  
	 * @throws CelloException 
	 * @return String 로그인 아이디
	 */
	public static String getLoginId() throws CelloException {
		return getLoginId(getSession());
	}

	/**
	 * ThreadLocal을 이용하여 현재 스레드의 세션 정보에서 SSO아이디를 추출하여 반환한다.
	 *  
	 * @throws CelloException 
	 * @return String SSO 아이디
	 */
	public static String getSsoId() throws CelloException {
		return getSsoId(getSession());
	}

	/**
	 * ThreadLocal을 이용하여 현재 스레드의 세션 정보에서 사용자가 속한 조직 아이디를 추출하여 반환한다.
	 * @throws CelloException 
	 */
	public static String getOrgId() throws CelloException {
		return getOrgId(getSession());
	}

	/**
	 * ThreadLocal을 이용하여 현재 스레드의 세션 정보에서 사용자가 속한 조직명을 추출하여 반환한다.
	 * @throws CelloException 
	 */
	public static String getOrgNm() throws CelloException {
		return getOrgNm(getSession());
	}

	/**
	 * ThreadLocal을 이용하여 현재 스레드의 세션 정보에서 사용자가 속한 조직 영문 명을 추출하여 반환한다.
	 * @throws CelloException 
	 */
	public static String getOrgEngNm() throws CelloException {
		return getOrgEngNm(getSession());
	}

	/**
	 * ThreadLocal을 이용하여 현재 스레드의 세션 정보에서 사용자의 직위 코드를 추출하여 반환한다.
	 *  
	 * @throws CelloException 
	 * @return String 직위 코드
	 */
	public static String getPositCd() throws CelloException {
		return getPositCd(getSession());
	}

	/**
	 * ThreadLocal을 이용하여 현재 스레드의 세션 정보에서 사용자가 속한 직위 명을 추출하여 반환한다.
	 * @throws CelloException 
	 */
	public static String getPositNm() throws CelloException {
		return getPositNm(getSession());
	}

	/**
	 * ThreadLocal을 이용하여 현재 스레드의 세션 정보에서 사용자가 속한 직위 영문 명을 추출하여 반환한다.
	 * @throws CelloException 
	 */
	public static String getPositEngNm() throws CelloException {
		return getPositEngNm(getSession());
	}
	
	public static String getSvrCcd() throws CelloException {
		return getSvrCcd(getSession());
	}
	
	/**
	 * ThreadLocal을 이용하여 현재 스레드의 세션 정보에서 사용자의 사용권한을 추출하여 반환한다.
	 *  
	 * @throws CelloException 
	 * @return String 사용자 권한
	 */
	public static String getUseGcd() throws CelloException {
		return getUseGcd(getSession());
	}

	/**
	 * ThreadLocal을 이용하여 현재 스레드의 세션 정보에서 사용자 유형을 추출하여 반환한다.
	 *  
	 * @throws CelloException 
	 * @return String 사용자 유형
	 */
	public static String getUserTcd() throws CelloException {
		return getUserTcd(getSession());
	}

	/**
	 * ThreadLocal을 이용하여 현재 스레드의 세션 정보에서 언어코드를 추출하여 반환한다.
	 *  
	 * @throws CelloException 
	 * @return String 언어코드
	 */
	public static String getLangCd() throws CelloException {
		return getLangCd(getSession());
	}
	
	public static Locale getLocale() throws CelloException {
		// Builds a language-only Locale from langCd; for example, "ko" gives a Locale with
		// language ko and no country or variant. The Locale constructor throws
		// NullPointerException when the session holds no langCd.
		return new Locale(getLangCd());
	}


	public static String getBasicLssId() throws CelloException {
		return getBasicLssId(getSession());
	}
	/**
	 * ThreadLocal을 이용하여 현재 스레드의 세션 정보에서 영업사원 ID를 추출하여 반환한다.
	 * @throws CelloException 
	 */
	public static String getLssId() throws CelloException {
		return getLssId(getSession());
	}
	
	public static List<?> getLssIdList() throws CelloException {
		// List accessors return List<?>. Their element types depend on what was stored when the
		// map was put into the cache, and nothing here checks them.
		return getLssIdList(getSession());
	}		
	
	/**
	 * ThreadLocal을 이용하여 현재 스레드의 세션 정보에서 선사 ID를 추출하여 반환한다.
	 * @throws CelloException 
	 */
	public static String getShprId() throws CelloException {
		return getShprId(getSession());
	}

	
	/**
	 * ThreadLocal을 이용하여 현재 스레드의 세션 정보에서 선사 ID 목록을 쉼표로 연결하여 반환한다.
	 * @throws CelloException 
	 */
	public static String getMultiShprId() throws CelloException {
		// Unlike its neighbours, this derives a value rather than reading one key; the Map
		// overload joins the CD entries of shprIdList.
		return getMultiShprId(getSession());
	}	
	
	/**
	 * ThreadLocal을 이용하여 현재 스레드의 세션 정보에서 선사 ID List를 추출하여 반환한다.
	 * @throws CelloException 
	 */
	public static List<?> getShprIdList() throws CelloException {
		return getShprIdList(getSession());
	}	

	/**
	 * ThreadLocal을 이용하여 현재 스레드의 세션 정보에서 창고코드를 추출하여 반환한다.
	 * @throws CelloException 
	 */
	public static String getWhCd() throws CelloException {
		return getWhCd(getSession());
	}	
		
	/**
	 * ThreadLocal을 이용하여 현재 스레드의 세션 정보에서 창고코드  List를 추출하여 반환한다.
	 * @throws CelloException 
	 */
	public static List<?> getWhCdList() throws CelloException {
		return getWhCdList(getSession());
	}		
	
	/**
	 * ThreadLocal을 이용하여 현재 스레드의 세션 정보에서 결제지 ID를 추출하여 반환한다.
	 * @throws CelloException 
	 */
	public static String getBillToId() throws CelloException {
		return getBillToId(getSession());
	}

	/**
	 * ThreadLocal을 이용하여 현재 스레드의 세션 정보에서 지불지 ID를 추출하여 반환한다.
	 * @throws CelloException 
	 */
	public static String getPayToId() throws CelloException {
		return getPayToId(getSession());
	}

	public static String getNationCd() throws CelloException {
		return getNationCd(getSession());
	}
	
	public static String getTzCd() throws CelloException {
		return getTzCd(getSession());
	}
	
	public static String getDateFmtCd() throws CelloException {
		return getDateFmtCd(getSession());
	}

	public static String getDecFmtCd() throws CelloException {
		return getDecFmtCd(getSession());
	}
	
	/**
	 * ThreadLocal을 이용하여 현재 스레드의 세션 정보에서 역할코드 리스트를 추출하여 반환한다.
	 *
	 * @throws CelloException 
	 */
	public static List<?> getRoleCdList() throws CelloException {
		return getRoleCdList(getSession());
	}

	/**
	 * ThreadLocal을 이용하여 현재 스레드의 세션 정보에서 회사아이디를 추출하여 반환한다.
	 * @throws CelloException 
	 */
	public static String getCompId() throws CelloException {
		return getCompId(getSession());
	}

	/**
	 * ThreadLocal을 이용하여 현재 스레드의 세션 정보에서 본사 회사아이디를 추출하여 반환한다.
	 * @throws CelloException 
	 */
	public static String getRefCompId() throws CelloException {
		return getRefCompId(getSession());
	}

	/**
	 * ThreadLocal을 이용하여 현재 스레드의 세션 정보에서 관리자 구분 코드를 추출하여 반환한다.
	 * @throws CelloException 
	 */
	public static String getMngrTcd() throws CelloException {
		return getMngrTcd(getSession());
	}
	
	/**
	 * ThreadLocal을 이용하여 현재 스레드의 세션 정보에서 Client Ip를 추출하여 반환한다.
	 * @return String
	 * @throws CelloException 
	 */
	public static String getRemoteIp() throws CelloException {
		return getRemoteIp(getSession());
	}

	/**
	 * ThreadLocal을 이용하여 현재 스레드의 세션 정보에서 Login Timestamp를 추출하여 반환한다.
	 * @return Timestamp
	 * @throws CelloException 
	 */
	public static Timestamp getLoginTimestamp() throws CelloException {
		// The Timestamp object held in the map is handed back as is; no conversion from strings or
		// numbers is done.
		return getLoginTimestamp(getSession());
	}

	/**
	 * ThreadLocal을 이용하여 현재 스레드의 세션 정보에서 RsaPublicKey를 추출하여 반환한다.
	 * @return String
	 * @throws CelloException 
	 */
	public static String getRsaPublicKey() throws CelloException {
		return getRsaPublicKey(getSession());
	}

	/**
	 * ThreadLocal을 이용하여 현재 스레드의 세션 정보에서 RsaPrivateKey를 추출하여 반환한다.
	 * @return String
	 * @throws CelloException 
	 */
	public static String getRsaPrivateKey() throws CelloException {
		return getRsaPrivateKey(getSession());
	}

	/**
	 * ThreadLocal을 이용하여 현재 스레드의 세션 정보에서 browser uid를 추출하여 반환한다.
	 * @return String
	 * @throws CelloException 
	 */
	public static String getBrowserUid() throws CelloException {
		return getBrowserUid(getSession());
	}
	
	/**
	 * ThreadLocal을 이용하여 현재 스레드의 세션 정보에서 custId를 추출하여 반환한다.
	 * 
	 * @return String
	 * @throws CelloException
	 */
	public static String getCustId() throws CelloException {
		return getCustId(getSession());
	}
	
	/**
	 * ThreadLocal을 이용하여 현재 스레드의 세션 정보에서 User GROUP ID를 추출하여 반환한다.
	 * 
	 * @return String
	 * @throws CelloException
	 */
	public static String getUserGrpId() throws CelloException {
		return getUserGrpId(getSession());
	}
	
	/**
	 * ThreadLocal을 이용하여 현재 스레드의 세션 정보에서 USER GROUP ID LIST를 추출하여 반환한다.
	 * 
	 * @return List
	 * @throws CelloException
	 */
	public static List<?> getUserGrpIdList() throws CelloException {
		return getUserGrpIdList(getSession());
	}		
	
	/**
	 * ThreadLocal을 이용하여 현재 스레드의 세션 정보에서 DOMAIN을 추출하여 반환한다.
	 * 
	 * @return String
	 * @throws CelloException
	 */
	public static String getDomain() throws CelloException {
		return getDomain(getSession());
	}	
	
	public static String getRscId() throws CelloException {
		// This reads straight from ThreadLocalUtil and does not load the session map, so it is the
		// one accessor here that does not depend on a cached session.
		return ThreadLocalUtil.getRscId();
	}

	/**
	 * 세션 정보에서 SessionId를 추출
	 * 
	 * @return String sessionId 값
	 */
	public static String getSessionId(Map<String, Object> sessionInfo) throws CelloException {
		// The id is read from the key CelloSessionId inside the map. This is separate from the
		// cache key the map was put under, and nothing here checks that the two agree.
		return (String) sessionInfo.get("CelloSessionId");
	}

	/**
	 * 세션 정보에서 사용자 아이디를 추출
	 * 
	 * @return String 사용자 아이디
	 */
	public static String getUserId(Map<String, Object> sessionInfo) throws CelloException {
		// Every Map overload is a single get plus a cast. A missing key yields null, a value of
		// another type throws ClassCastException, and a null map throws NullPointerException. The
		// overloads declare CelloException but do not throw it themselves.
		return (String) sessionInfo.get("userId");
	}

	/**
	 * 세션 정보에서 사용자 성명을 추출
	 * 
	 * @return String 사용자 성명
	 */
	public static String getUserNm(Map<String, Object> sessionInfo) throws CelloException {
		return (String) sessionInfo.get("userNm");
	}

	/**
	 * 세션 정보에서 사용자 영문 명을 추출
	 * 
	 * @return String 영문 성명
	 */
	public static String getUserEngNm(Map<String, Object> sessionInfo) throws CelloException {
		return (String) sessionInfo.get("userEngNm");
	}

	public static String getEmailAddr(Map<String, Object> sessionInfo) throws CelloException {
		return (String) sessionInfo.get("emailAddr");
	}

	/**
	 * 세션 정보에서 로그인아이디를 추출
	 * 
	 * @return String 로그인 아이디
	 */
	public static String getLoginId(Map<String, Object> sessionInfo) throws CelloException {
		return (String) sessionInfo.get("loginId");
	}

	/**
	 * 세션 정보에서 SSO아이디를 추출
	 * 
	 * @return String SSO아이디
	 */
	public static String getSsoId(Map<String, Object> sessionInfo) throws CelloException {
		return (String) sessionInfo.get("ssoId");
	}

	/**
	 * 세션 정보에서 사용자가 속한 조직 아이디를 추출
	 * 
	 * @return String 조직 아이디
	 */
	public static String getOrgId(Map<String, Object> sessionInfo) throws CelloException {
		return (String) sessionInfo.get("orgId");
	}

	/**
	 * 세션 정보에서 사용자가 속한 조직 이름을 추출
	 * 
	 * @return String 조직 명
	 */
	public static String getOrgNm(Map<String, Object> sessionInfo) throws CelloException {
		return (String) sessionInfo.get("orgNm");
	}

	/**
	 * 세션 정보에서 사용자가 속한 조직 영문 명을 추출
	 * 
	 * @return String 조직 영문 명
	 */
	public static String getOrgEngNm(Map<String, Object> sessionInfo) throws CelloException {
		return (String) sessionInfo.get("orgEngNm");
	}

	/**
	 * 세션 정보에서 사용자의 직위 코드를 추출
	 * 
	 * @return String 직위 코드
	 */
	public static String getPositCd(Map<String, Object> sessionInfo) throws CelloException {
		return (String) sessionInfo.get("positCd");
	}

	/**
	 * 세션 정보에서 사용자가 속한 직위 이름을 추출
	 * 
	 * @return String 직위이름
	 */
	public static String getPositNm(Map<String, Object> sessionInfo) throws CelloException {
		return (String) sessionInfo.get("positNm");
	}

	/**
	 * 세션 정보에서 사용자가 속한 직위 영문 명을 추출
	 * 
	 * @return String 직위영문명
	 */
	public static String getPositEngNm(Map<String, Object> sessionInfo) throws CelloException {
		return (String) sessionInfo.get("positEngNm");
	}
	
	/**
	 * 세션 정보에서 사용자 유형을 추출
	 * 
	 * @return String 사용자유형
	 */
	public static String getUserTcd(Map<String, Object> sessionInfo) throws CelloException {
		return (String) sessionInfo.get("userTcd");
	}

	public static String getSvrCcd(Map<String, Object> sessionInfo) throws CelloException {
		return (String) sessionInfo.get("svrCcd");
	}

	/**
	 * 세션 정보에서 사용자의 사용권한을 추출
	 * 
	 * @return String 사용권한
	 */
	public static String getUseGcd(Map<String, Object> sessionInfo) throws CelloException {
		return (String) sessionInfo.get("useGcd");
	}

	/**
	 * 세션 정보에서 언어코드를 추출
	 * 
	 * @return String 언어코드
	 */
	public static String getLangCd(Map<String, Object> sessionInfo) throws CelloException {
		return (String) sessionInfo.get("langCd");
	}

	public static String getBasicLssId(Map<String, Object> sessionInfo) throws CelloException {
		// The key is bagicLssId as spelled here; any code that writes this entry has to use that
		// same key.
		return (String) sessionInfo.get("bagicLssId");
	}
	
	/**
	 * 세션 정보에서 영업사원 ID를 추출. 
	 * 
	 * @return String
	 */
	public static String getLssId(Map<String, Object> sessionInfo) throws CelloException {
		return (String) sessionInfo.get("lssId");
	}
	
	public static List<?> getLssIdList(Map<String, Object> sessionInfo) throws CelloException {
		// The cast checks only that the value is a List, not what the List holds.
		return (List<?>) sessionInfo.get("lssIdList");
	}		
	
	/**
	 * 세션 정보에서 선사 ID를 추출. 
	 * 
	 * @return String
	 */
	public static String getShprId(Map<String, Object> sessionInfo) throws CelloException {
		return (String) sessionInfo.get("shprId");
	}
	
	/**
	 * 세션 정보의 선사 ID List에서 각 항목의 CD 값을 쉼표로 연결하여 반환. 
	 * 목록이 없거나 비어 있으면 null을 반환한다.
	 * 
	 * @return String
	 */
	public static String getMultiShprId(Map<String, Object> sessionInfo) throws CelloException {
		// The result stays null unless the list has at least one item, so an absent or empty
		// shprIdList gives null rather than an empty string.
		String result = null;
		
		List<?> shprIdList = getShprIdList(sessionInfo);
		if(shprIdList != null && !shprIdList.isEmpty()) {
			// The loop starts from an empty string and adds a comma before every item except the
			// first. For example, items with CD values A, B and C give "A,B,C", with no leading or
			// trailing comma.
			result = "";
			for(int i=0; i<shprIdList.size(); ++i) {
				if(i != 0) {
					result +=",";
				}
				
				// Each item must be a Map, or the cast throws ClassCastException.
				// MapUtils.getString turns a non-String CD value into a string with toString and
				// returns null for an item without CD, and concatenation then appends the text
				// null.
				result += MapUtils.getString((Map<?, ?>)shprIdList.get(i), "CD");
			}
		}
		return result;
	}
	
	
	/**
	 * 세션 정보에서 선사ID List를 추출. 
	 * 
	 * @return List<?>
	 */
	public static List<?> getShprIdList(Map<String, Object> sessionInfo) throws CelloException {
		// The list is returned as stored. getMultiShprId relies on its items being maps that carry
		// a CD entry.
		return (List<?>) sessionInfo.get("shprIdList");
	}	
	
	/**
	 * 세션 정보에서 창고코드를 추출. 
	 * 
	 * @return String
	 */
	public static String getWhCd(Map<String, Object> sessionInfo) throws CelloException {		
		return (String) sessionInfo.get("whCd");
	}

	/**
	 * 세션 정보에서 창고코드 List를 추출. 
	 * 
	 * @return List<?>
	 */
	public static List<?> getWhCdList(Map<String, Object> sessionInfo) throws CelloException {		
		return (List<?>) sessionInfo.get("whCdList");
	}	
	
	/**
	 * 세션 정보에서 결제지 ID를 추출. 
	 * 
	 * @return String
	 */
	public static String getBillToId(Map<String, Object> sessionInfo) throws CelloException {
		return (String) sessionInfo.get("billToId");
	}

	/**
	 * 세션 정보에서 지불지 ID를 추출. 
	 * 
	 * @return String
	 */
	public static String getPayToId(Map<String, Object> sessionInfo) throws CelloException {
		return (String) sessionInfo.get("payToId");
	}

	/**
	 * 세션 정보에서 국가 코드를 추출. 
	 * 
	 * @return String
	 */
	public static String getNationCd(Map<String, Object> sessionInfo) throws CelloException {
		return (String) sessionInfo.get("nationCd");
	}
	
	
	/**
	 * 세션 정보에서 Time Zone Code 추출. 
	 * 
	 * @return String
	 */
	public static String getTzCd(Map<String, Object> sessionInfo) throws CelloException {
		// The key read is timezoneCd, not the tzCd the method name suggests.
		return (String) sessionInfo.get("timezoneCd");
	}
	
	/**
	 * 세션 정보에서 날짜 형식 코드 추출. 
	 * 
	 * @return String
	 */
	public static String getDateFmtCd(Map<String, Object> sessionInfo) throws CelloException {
		return (String) sessionInfo.get("dateFmtCd");
	}

	/**
	 * 세션 정보에서 숫자 형식 코드 추출.
	 * 
	 * @return String
	 */
	public static String getDecFmtCd(Map<String, Object> sessionInfo) throws CelloException {
		return (String) sessionInfo.get("decFmtCd");
	}
	
	/**
	 * 세션 정보에서 역할코드 List를 추출한다. 특정 값을 추출하기 위해서는 반드시 형변환을 수행해야 한다.
	 * 
	 * @return List<?> 역할코드 리스트
	 */
	public static List<?> getRoleCdList(Map<String, Object> sessionInfo) throws CelloException {
		return (List<?>) sessionInfo.get("roleCdList");
	}

	/**
	 * 세션 정보에서 회사아이디를 추출합니다.
	 *
	 * @return String 회사아이디
	 */
	public static String getCompId(Map<String, Object> sessionInfo) throws CelloException {
		return (String) sessionInfo.get("compId");
	}

	/**
	 * 세션 정보에서 본사회사아이디를 추출합니다.
	 *
	 * @return String 본사회사아이디
	 */
	public static String getRefCompId(Map<String, Object> sessionInfo) throws CelloException {
		return (String) sessionInfo.get("refCompId");
	}

	/**
	 * 세션 정보에서 관리자 구분 코드를 추출
	 * 
	 * @return String 관리자 구분 코드
	 */
	public static String getMngrTcd(Map<String, Object> sessionInfo) throws CelloException {
		return (String) sessionInfo.get("mngrTcd");
	}	
	
	/**
	 * 세션 정보에서 remote IP를 추출
	 * 
	 * @return String(IP Address)
	 */
	public static String getRemoteIp(Map<String, Object> sessionInfo) throws CelloException {
		return (String) sessionInfo.get("remoteIp");
	}

	/**
	 * 세션 정보에서 Login Timestamp를 추출
	 * 
	 * @return java.sql.Timestamp
	 */
	public static Timestamp getLoginTimestamp(Map<String, Object> sessionInfo) throws CelloException {
		// The value must be stored as java.sql.Timestamp. SessionIdHandler calls getTime on it
		// while building a session id, so a missing entry fails there.
		return (Timestamp) sessionInfo.get("loginTimestamp");
	}

	/**
	 * 세션 정보에서 RsaPublicKey를 추출
	 * 
	 * @return String
	 */
	public static String getRsaPublicKey(Map<String, Object> sessionInfo) throws CelloException{
		return (String) sessionInfo.get("rsaPublicKey");
	}

	/**
	 * 세션 정보에서 RsaPrivateKey를 추출
	 * 
	 * @return String
	 */
	public static String getRsaPrivateKey(Map<String, Object> sessionInfo) throws CelloException {
		return (String) sessionInfo.get("rsaPrivateKey");
	}

	/**
	 * 세션 정보에서 browser uid를 추출
	 * 
	 * @return String
	 */
	public static String getBrowserUid(Map<String, Object> sessionInfo) throws CelloException {
		// SessionIdHandler reads this same browserUid key directly from the map when it builds an
		// id.
		return (String) sessionInfo.get("browserUid");
	}
	
	/**
	 * 세션 정보에서 CUST ID를 추출
	 * 
	 * @return String
	 */
	public static String getCustId(Map<String, Object> sessionInfo) throws CelloException {
		return (String) sessionInfo.get("custId");
	}	

	/**
	 * 세션 정보에서 User Group ID를 추출
	 * 
	 * @return String
	 */
	public static String getUserGrpId(Map<String, Object> sessionInfo) throws CelloException {
		return (String) sessionInfo.get("userGrpId");
	}
	
	/**
	 * 세션 정보에서 USER GROUP ID List를 추출
	 * 
	 * @return List<?>
	 */
	public static List<?> getUserGrpIdList(Map<String, Object> sessionInfo) throws CelloException {
		return (List<?>) sessionInfo.get("userGrpIdList");
	}
	
	/**
	 * 세션 정보에서 Domain을 추출
	 * 
	 * @return String
	 */
	public static String getDomain(Map<String, Object> sessionInfo) throws CelloException {
		// Like the other getters, this returns null when the domain key was never stored.
		return (String) sessionInfo.get("domain");
	}

}
