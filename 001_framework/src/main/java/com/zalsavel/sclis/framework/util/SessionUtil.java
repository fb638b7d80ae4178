package com.zalsavel.sclis.framework.util;

import com.zalsavel.sclis.framework.exception.CelloException;
import com.zalsavel.sclis.framework.license.LicenseHandler;
import com.zalsavel.sclis.framework.session.SessionHandler;

import java.sql.Timestamp;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The util class for session.
 */
public final class SessionUtil extends com.anyframe.online.runtime.web.util.SessionUtil {

	
	/**
	 * check if the session has at least one entry
	 * 
	 * @return returns true if the session has at least one entry
	 */
	public static boolean hasSession() {
		// Any CelloException from reading the session counts as having no session.
		boolean result = false;
		try {
			Map<String, Object> sessionInfo = SessionHandler.getSession();
			// A null map and an empty map both count as no session.
			result = sessionInfo != null && !sessionInfo.isEmpty();
		} catch (CelloException e) {
			result = false;
		}
		return result;
	}

	/**
	 * puts additional information into session
	 * 
	 * @param sysCd, additionalInfo
	 */
	public static void putAdditionalSessionInfo(String sysCd, Map<String, Object> additionalInfo) {
		// Changes to this map take effect only through reviseSessionInfo, so that call must follow
		// the put.
		Map<String, Object> sessionInfo = SessionHandler.getSession();
		// An existing entry under sysCd is replaced whole, not merged.
		sessionInfo.put(sysCd, additionalInfo);
		SessionHandler.reviseSessionInfo(sessionInfo);
	}

	/**
	 * adds additional information to session 
	 * 
	 * @param sysCd, additionalInfo
	 */
	public static void addAdditionalSessionInfo(String sysCd, Map<String, Object> additionalInfo) {
		// An entry for sysCd must already exist, because the lookup returns null otherwise and
		// putAll fails. Keys in additionalInfo overwrite equal keys already stored.
		Map<String, Object> additionalSessionInfo = getAdditionalSessionInfo(sysCd);
		additionalSessionInfo.putAll(additionalInfo);
		putAdditionalSessionInfo(sysCd, additionalSessionInfo);
	}

	/**
	 * gets the additional information of session
	 * 
	 * @param sysCd
	 * @return returns the additional session information
	 */
	@SuppressWarnings("unchecked")
	public static Map<String, Object> getAdditionalSessionInfo(String sysCd) {
		// Returns null when sysCd has no entry. The cast is unchecked, so a non-Map value fails
		// only where it is used.
		return (Map<String, Object>) SessionHandler.getSession().get(sysCd);
	}

	/**
	 * removes the additional information of session
	 * 
	 * @param sysCd
	 */
	public static void removeAdditionalSessionInfo(String sysCd) {
		Map<String, Object> sessionInfo = SessionHandler.getSession();
		// As with putting, the removal takes effect only after reviseSessionInfo.
		sessionInfo.remove(sysCd);
		SessionHandler.reviseSessionInfo(sessionInfo);
	}

	// ------------------------------------------------------------------------------------------------------
	//
	// Simple Session Functions
	//
	// Returns primitive session value.
	//
	// ------------------------------------------------------------------------------------------------------

	/** 사용자 아이디를 세션에서 가져온다. */
	public static String getUserId() throws Exception {
		return SessionHandler.getUserId();
	}

	/** 사용자 명을 세션에서 가져온다. */
	public static String getUserNm() throws Exception {
		return SessionHandler.getUserNm();
	}

	/** 사용자 영문명을 세션에서 가져온다. */
	public static String getUserEngNm() throws Exception {
		return SessionHandler.getUserEngNm();
	}

	/** 이메일 주소를 세션에서 가져온다. */
	public static String getEmailAddr() throws Exception {
		return SessionHandler.getEmailAddr();
	}

	/** 로그인 아이디를 세션에서 가져온다. */
	public static String getLoginId() throws Exception {
		return SessionHandler.getLoginId();
	}

	/** SSO 아이디를 세션에서 가져온다. */
	public static String getSsoId() throws Exception {
		return SessionHandler.getSsoId();
	}
	
	/** 조직 아이디를 세션에서 가져온다. */
	public static String getOrgId() throws Exception {
		return SessionHandler.getOrgId();
	}

	/** 조직명을 세션에서 가져온다. */
	public static String getOrgNm() throws Exception {
		return SessionHandler.getOrgNm();
	}

	/** 조직 영문명을 세션에서 가져온다. */
	public static String getOrgEngNm() throws Exception {
		return SessionHandler.getOrgEngNm();
	}
	
	/** 직위코드를 세션에서 가져온다. */
	public static String getPositCd() throws Exception {
		return SessionHandler.getPositCd();
	}

	/** 직위명을 세션에서 가져온다. */
	public static String getPositNm() throws Exception {
		return SessionHandler.getPositNm();
	}

	/** 직위 영문명을 세션에서 가져온다. */
	public static String getPositEngNm() throws Exception {
		return SessionHandler.getPositEngNm();
	}
	
	/**
	 * 사용자 유형 코드를 세션에서 가져온다.
	 * 
	 * @return 사용자 유형 코드
	 */
	public static String getUserTcd() throws Exception {
		return SessionHandler.getUserTcd();
	}

	/** 서버코드를 세션에서 가져온다. */
	public static String getSvrCcd() throws Exception {
		return SessionHandler.getSvrCcd();
	}

	/** 소속 구분 코드를 세션에서 가져온다. */
	public static String getUseGcd() throws Exception {
		return SessionHandler.getUseGcd();
	}

	/** 언어코드를 세션에서 가져온다. */
	public static String getLangCd() throws Exception {
		// An empty language code falls back to "EN".
		return StringUtils.isEmpty(SessionHandler.getLangCd()) ? "EN" : SessionHandler.getLangCd();
	}
	public static Locale getLocale() throws Exception {
		// The code is used as a language, so the fallback gives Locale "en".
		return new Locale(getLangCd());
	}

	/** 기본 물류 코드를 세션에서 가져온다. */
	public static String getBasicLssId() throws Exception {
		return SessionHandler.getBasicLssId();
	}

	/** 논리 서비스 ID 값을 세션에서 가져온다. */
	public static String getLssId() throws Exception {
		return SessionHandler.getLssId();
	}

	/** 논리 서비스 ID 리스트를 세션에서 가져온다. */
	public static List<?> getLssIdList() throws Exception {
		return SessionHandler.getLssIdList();
	}


	/** 화주(소유주) ID 값을 세션에서 가져온다. */
	public static String getShprId() throws Exception {
		return SessionHandler.getShprId();
	}
	
	/** 다중 화주 ID 값을 세션에서 가져온다. */
	public static String getMultiShprId() throws Exception {
		return SessionHandler.getMultiShprId();
	}	

	/** 화주 ID 리스트를 세션에서 가져온다. */
	public static List<?> getShprIdList() throws Exception {
		return SessionHandler.getShprIdList();
	}

	/** 창고 코드 값을 세션에서 가져온다. */
	public static String getWhCd() throws Exception {
		return SessionHandler.getWhCd();
	}

	/** 창고 코드 리스트를 세션에서 가져온다. */
	public static List<?> getWhCdList() throws Exception {
		return SessionHandler.getWhCdList();
	}
	
	/** 청구 ID 값을 세션에서 가져온다. */
	public static String getBillToId() throws Exception {
		return SessionHandler.getBillToId();
	}	

	/** 지불 ID 값을 세션에서 가져온다. */
	public static String getPayToId() throws Exception {
		return SessionHandler.getPayToId();
	}
	
	/** 국가 코드를 세션에서 가져온다. */
	public static String getNationCd() throws Exception {
		return SessionHandler.getNationCd();
	}

	/** 고객사 ID 값을 세션에서 가져온다. */
	public static String getRscId() throws Exception {
		return SessionHandler.getRscId();
	}

	/** 해당 논리 서비스 ID 가 세션의 목록에 있는지 확인한다. */
	public static boolean hasLssId(String lssId) throws Exception {
		// Each list is expected to hold maps with a "cd" entry, as hasCodeInList reads them.
		return hasCodeInList(getLssIdList(), lssId);
	}

	/** 해당 창고 코드가 세션의 목록에 있는지 확인한다. */
	public static boolean hasWhCd(String whCd) throws Exception {
		return hasCodeInList(getWhCdList(), whCd);
	}

	/** 해당 화주 ID 가 세션의 목록에 있는지 확인한다. */
	public static boolean hasShprId(String shprId) throws Exception {
		return hasCodeInList(getShprIdList(), shprId);
	}	

	/**
	 * Matches the "cd" value of each Map item, ignoring case. The first match ends the scan and an
	 * empty list gives false. A non-Map item fails the cast.
	 */
	private static boolean hasCodeInList(List list, String code) {

		boolean hasKey = false;
		Map item = null;
		for (int i = 0; i < list.size(); i++) {
			item = (Map) list.get(i);
			if (StringUtils.equalsIgnoreCase(code, (String) item.get("cd"))) {
				hasKey = true;
				break;
			}
		}
		return hasKey;
	}

	/** 시간대를 세션에서 가져온다. */
	public static String getTz() throws Exception {
		return SessionHandler.getTzCd();
	}

	/** 날짜 형식 코드를 세션에서 가져온다. */
	public static String getDateFmtCd() throws Exception {
		return SessionHandler.getDateFmtCd();
	}
	
	/** 시간용 날짜형식명을 세션에서 가져온다. */
	public static String getDateFmtCdToHHMM() throws Exception {
		// Appends a 24-hour time pattern, so "yyyy-MM-dd" becomes "yyyy-MM-dd HH:mm".
		return SessionHandler.getDateFmtCd() + " " + "HH:mm";
	}

	/** 초용 날짜형식명을 세션에서 가져온다. */
	public static String getDateFmtCdToHHMMSS() throws Exception {
		// Same as above with seconds, so "yyyy-MM-dd" becomes "yyyy-MM-dd HH:mm:ss".
		return SessionHandler.getDateFmtCd() + " " + "HH:mm:ss";
	}
	
	/** 숫자 형식 코드를 세션에서 가져온다. */
	public static String getDecFmtCd() throws Exception {
		return SessionHandler.getDecFmtCd();
	}
	
	/** 롤 코드 리스트 값을 세션에서 가져온다. */
	public static List<?> getRoleCdList() throws Exception {
		return SessionHandler.getRoleCdList();
	}
	
	/** 세션 아이디 값을 세션에서 가져온다. */
	public static String getSessionId() throws Exception {
		return SessionHandler.getSessionId();
	}
	
	/** 회사 아이디를 세션에서 가져온다. */
	public static String getCompId() throws Exception {
		return SessionHandler.getCompId();
	}
	
	/** 대상 회사 아이디를 세션에서 가져온다. */
	public static String getRefCompId() throws Exception {
		return SessionHandler.getRefCompId();
	}
	
	/** 관리자 타입코드를 세션에서 가져온다. */
	public static String getMngrTcd() throws Exception {
		return SessionHandler.getMngrTcd();
	}
	
	/** 라이센스와 비교하여 슈퍼유저 여부를 세션에서 가져온다. */
	public static boolean isSuperUser() throws Exception {
		// A super user is one whose session login ID equals the license login ID, ignoring case.
		return StringUtils.equalsIgnoreCase(SessionUtil.getLoginId(), LicenseHandler.getLoginId());
	}	
	
	/** 사용자 접속 IP(REMOTE IP)를 가져온다. */
	public static String getRemoteIp() throws CelloException {
		return SessionHandler.getRemoteIp();
	}
		
	/** 로그인 시간을 가져온다. */
	public static Timestamp getLoginTimestamp() throws CelloException {
		return SessionHandler.getLoginTimestamp();
	}
	
	/** RSA Public Key */
	public static String getRsaPublicKey() throws CelloException {
		return SessionHandler.getRsaPublicKey();
	}
	
	/** RSA Private Key */
	public static String getRsaPrivateKey() throws CelloException {
		return SessionHandler.getRsaPrivateKey();
	}
	
	/** 브라우저 UID */
	public static String getBrowserUid() throws CelloException {
		return SessionHandler.getBrowserUid();
	}
	
	/** 고객 ID */
	public static String getCustId() throws CelloException {
		return SessionHandler.getCustId();
	}
	
	/** 유저 그룹 ID */
	public static String getUserGrpId() throws CelloException {
		return SessionHandler.getUserGrpId();
	}

	/** 유저 그룹 ID List */
	public static List<?> getUserGrpIdList() throws CelloException {
		return SessionHandler.getUserGrpIdList();
	}
	
	/** 회사 마스터에 등록된 해당 회사의 도메인 */
	public static String getDomain() throws CelloException {
		return SessionHandler.getDomain();
	}
	
}
