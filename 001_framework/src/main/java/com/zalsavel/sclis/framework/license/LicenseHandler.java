/*
 * Keeps the loaded license in a Spring cache named licenseCache, under the key licenseInfo, and
 * exposes its fields through static getters. setLicenseInfo must run first. Every getter then
 * reads the cached LicenseInfoVo again through getLicenseInfo, so a later setLicenseInfo call
 * takes effect at once. The checks built on these getters compare the license with the clock, with
 * a host identifier, with the super user's credentials and with system codes.
 */
package com.zalsavel.sclis.framework.license;

import com.zalsavel.sclis.framework.exception.CelloException;
import com.zalsavel.sclis.framework.system.SystemHandler;
import com.zalsavel.sclis.framework.util.CacheUtil;
import com.zalsavel.sclis.framework.util.StringUtils;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.springframework.cache.Cache;

public class LicenseHandler {

    /**
     * 사용기간을 체크한다.
     *
     * @return 사용 기간 제한 여부
     */
    public static boolean isLimitUsePeriod() {
        // Starts as not limited, so a missing license or any failure below leaves the result
        // false.
        boolean isLimit = false;

        try {
            // A period of -1 turns off the day-count check. Any other value, including 0, counts
            // days from the license creation time.
            if (getSysUsePerid() != -1) {
                Calendar cal = Calendar.getInstance();
                // Example: a license created at time T with a period of 30 has a deadline of T
                // plus 30 days; with a period of 0 the deadline is T itself.
                cal.setTimeInMillis(getLicCreDtm().getTime());
                cal.add(Calendar.DATE, getSysUsePerid());

                isLimit = System.currentTimeMillis() > cal.getTimeInMillis();
            }

            // When an expiry timestamp is present, its result overwrites the period result, so it
            // alone decides whenever both are set.
            if (getSysUseExprDtm() != null) {
                isLimit = System.currentTimeMillis() > getSysUseExprDtm().getTime();
            }
        } catch (Exception e) {
            // Any exception, such as a missing license or a null creation time, is treated as not
            // limited.
            isLimit = false;
        }

        return isLimit;
    }

    /**
     * 라이선스 unique key를 반환한다.
     *
     * @return 라이선스 key
     */
    public static String getLicKey() throws CelloException {
        return getLicenseInfo().getLicKey();
    }
    /**
     * 회사 명 반환
     *
     * @return 회사 명
     */
    public static String getCorp() throws CelloException {
        return getLicenseInfo().getCorp();
    }
    /**
     * 프레임워크 버젼 반환
     *
     * @return 프레임워크 버젼
     */
    public static String getVer() throws CelloException {
        return getLicenseInfo().getVer();
    }
    /**
     * 판매 할 컴포넌트 정보 반환
     *
     * @return 판매 할 컴포넌트 정보
     */
    public static LicenseInfoVo.CelloComponent[] getSalesSuite() throws CelloException {
        return getLicenseInfo().getSalesSuite();
    }
    /**
     * 판매일시 반환
     *
     * @return 판매일시
     */
    public static Timestamp getSalesDtm() throws CelloException {
        return getLicenseInfo().getSalesDtm();
    }
    /**
     * 라이선스 생성 일시 반환
     *
     * @return 라이선스 생성 일시
     */
    public static Timestamp getLicCreDtm() throws CelloException {
        return getLicenseInfo().getLicCreDtm();
    }
    /**
     * 서버 구분 코드를 반환한다.
     *
     * @return 서버 구분 코드
     */
    public static String getSvrClsCd() throws CelloException {
        // The server class must be set; a null svrCls makes this getter, getSvrClsVal and
        // isProductionServer throw NullPointerException.
        return getLicenseInfo().getSvrCls().getCode();
    }
    /**
     * 서버 구분 명칭을 반환한다.
     *
     * @return 서버 구분 명칭
     */
    public static String getSvrClsVal() throws CelloException {
        return getLicenseInfo().getSvrCls().getValue();
    }
    /**
     * 운영 서버 여부.
     *
     * @return 운영 서버 여부
     */
    public static boolean isProductionServer() throws CelloException {
        // Compares codes rather than enum constants, and is true only when the license's class
        // code equals "pro".
        return LicenseInfoVo.ServerClass.PROD.getCode().equals(getLicenseInfo().getSvrCls().getCode());
    }
    /**
     * 서버 고유 값 반환
     *
     * @return 서버 고유 값
     */
    public static String getSvrUnqVal() throws CelloException {
        return getLicenseInfo().getSvrUnqVal();
    }
    /**
     * 서버 고유 값에 주어진 값이 포함되어 있는지 체크하여 결과 반환
     *
     * @param svrUnqVal 체크할 서버 고유 값 (Host ID 등)
     * @return boolean 서버 고유키 일치 여부
     */
    public static boolean checkSvrUnqVal(String svrUnqVal) throws CelloException {
        // Tests containment, not equality: the given host ID matches when it appears anywhere
        // inside the licensed value, ignoring case. A licensed value holding several identifiers
        // therefore accepts each of them.
        if (StringUtils.indexOfIgnoreCase(getSvrUnqVal(), svrUnqVal) > -1) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * 사용가능 시스템 정보 반환
     *
     * @return 사용가능 시스템 정보
     */
    public static LicenseInfoVo.CelloComponent[] getAvlbSys() throws CelloException {
        return getLicenseInfo().getAvlbSys();
    }
    /**
     * 서버 사용 만료 일시 반환
     *
     * @return 서버 사용 만료 일시
     */
    public static Timestamp getSysUseExprDtm() throws CelloException {
        return getLicenseInfo().getSysUseExprDtm();
    }
    /**
     * 서버 사용 기간 반환
     *
     * @return 서버 사용 기간
     */
    public static int getSysUsePerid() throws CelloException {
        return getLicenseInfo().getSysUsePerid();
    }
    /**
     * 사용자 동일 로긴 허용 횟수 반환
     *
     * @return 사용자 동일 로긴 허용 횟수
     */
    public static int getUserPerSameLoginAllwCnt() throws CelloException {
        return getLicenseInfo().getUserPerSameLoginAllwCnt();
    }
    /**
     * 본 시스템/서버에 접속 허용된 사용자 대수 (동시 가능 대수) 반환
     *
     * @return 본 시스템/서버에 접속 허용된 사용자 대수 (동시 가능 대수)
     */
    public static int getAllAcptUserAllwCnt() throws CelloException {
        return getLicenseInfo().getAllAcptUserAllwCnt();
    }
    /**
     * 전체 동일 로긴 가능 회수 반환
     *
     * @return 전체 동일 로긴 가능 회수
     */
    public static int getSameLoginTotAllwCnt() throws CelloException {
        return getLicenseInfo().getSameLoginTotAllwCnt();
    }
    /**
     * 최고 관리자 사용자 아이디 반환
     *
     * @return 최고 관리자 사용자 아이디
     */
    public static String getUserId() throws CelloException {
        // This getter and the super-user getters after it read from getSuperUser, so a license
        // without a super user makes each of them throw NullPointerException.
        return getLicenseInfo().getSuperUser().getUserId();
    }
    /**
     * 최고 관리자 로그인 아이디 반환
     *
     * @return 최고 관리자 로그인 아이디
     */
    public static String getLoginId() throws CelloException {
        return getLicenseInfo().getSuperUser().getLoginId();
    }
    /**
     * 최고 관리자 패스워드 반환
     *
     * @return 최고 관리자 패스워드
     */
    public static String getPw() throws CelloException {
        return getLicenseInfo().getSuperUser().getPw();
    }
    /**
     * 사용자 명 반환(한글)
     *
     * @return 사용자 명(한글)
     */
    public static String getUserNm() throws CelloException {
        return getLicenseInfo().getSuperUser().getUserNm();
    }
    /**
     * 사용자 명 반환(영문)
     *
     * @return 사용자 명(영문)
     */
    public static String getUserEngNm() throws CelloException {
        return getLicenseInfo().getSuperUser().getUserEngNm();
    }
    /**
     * 이메일 주소 반환
     *
     * @return 이메일 주소
     */
    public static String getEmailAddr() throws CelloException {
        return getLicenseInfo().getSuperUser().getEmailAddr();
    }
    /**
     * 사용언어코드 반환
     *
     * @return 사용언어코드
     */
    public static String getUseLangCd() throws CelloException {
        return getLicenseInfo().getSuperUser().getUseLangCd();
    }
    /**
     * 국가코드 반환
     *
     * @return 국가코드
     */
    public static String getNationCd() throws CelloException {
        return getLicenseInfo().getSuperUser().getNationCd();
    }
    /**
     * time zone 국가 코드 반환
     *
     * @return time zone 국가 코드
     */
    public static String getTzCd() throws CelloException {
        return getLicenseInfo().getSuperUser().getTzCd();
    }
    /**
     * 날짜 Format 반환
     *
     * @return 날짜 Format
     */
    public static String getDateFmtCd() throws CelloException {
        return getLicenseInfo().getSuperUser().getDateFmtCd();
    }
    /**
     * 숫자 Format 코드 반환
     *
     * @return 숫자 Format
     */
    public static String getDecFmtCd() throws CelloException {
        return getLicenseInfo().getSuperUser().getDecFmtCd();
    }
    /**
     * 최고 관리자 사용자 반환
     *
     * @return 최고 관리자 사용자
     */
    public static LicenseInfoVo.CelloUser getSuperUser() throws CelloException {
        return getLicenseInfo().getSuperUser();
    }
    /**
     * adminPassword 체크
     *
     * @param password 체크할 패스워드
     * @return adminPassword 일치 여부
     */
    public static boolean chechAdminPassword(String password) throws CelloException {
        // Compares the given text directly with the password stored on the license's super user.
        return StringUtils.equals(password, getPw());
    }
    /**
     * 슈퍼 관리자 여부 체크 - 사용자 아이디
     *
     * @param userId 사용자 아이디
     * @return 슈퍼 관리자 여부
     */
    public static boolean isSuperAdminByUserId(String userId) throws CelloException {
        return StringUtils.equals(userId, getUserId());
    }
    /**
     * 슈퍼 관리자 여부 체크 - 로그인 아이디
     *
     * @param loginId 로그인 아이디
     * @return 슈퍼 관리자 여부
     */
    public static boolean isSuperAdminByLoginId(String loginId) throws CelloException {
        return StringUtils.equals(loginId, getLoginId());
    }
    /**
     * 시스템 코드 사용 여부 체크
     *
     * @param sysCd 시스템 코드
     * @return 사용 가능 여부
     */
    public static boolean isLicensedSysCd(String sysCd) throws CelloException {
        boolean result = false;

        // The candidate codes come from SystemHandler, not from the license's avlbSys array. The
        // loop stops at the first case-insensitive match.
        for (String sys : SystemHandler.selectSystemInfoArray()) {
            if (StringUtils.equalsIgnoreCase(sys, sysCd)) {
                result = true;
                break;
            }
        }

        return result;
    }
    /**
     * 사용 가능한 시스템 코드 반환
     *
     * @return 사용 가능한 시스템 코드
     */
    public static String[] getAvalbSysCd() throws CelloException {
        List<String> sysCds = new ArrayList<>();

        // avlbSys must be non-null, or this loop throws NullPointerException. Components whose
        // active flag is false are skipped, and an empty array is returned when none is active.
        for (LicenseInfoVo.CelloComponent sys : getAvlbSys()) {
            if (sys.isActive()) {
                sysCds.add(sys.getComponentId());
            }
        }

        return sysCds.toArray(new String[0]);
    }
    /**
     * 라이선스 세팅
     *
     * @param licenseInfoVo 라이선스 VO
     */
    public static void setLicenseInfo(LicenseInfoVo licenseInfoVo) {
        Cache licenseCache = CacheUtil.getCache("licenseCache");
        // Clearing first drops every other entry in licenseCache, so the cache holds exactly one
        // license after this call.
        licenseCache.clear();
        licenseCache.put("licenseInfo", licenseInfoVo);
    }
    /**
     * 라이선스 Get
     *
     * @return 라이선스 VO
     */
    private static LicenseInfoVo getLicenseInfo() throws CelloException {
        Cache licenseCache = CacheUtil.getCache("licenseCache");
        // Spring's typed get returns null when the key is absent, so before setLicenseInfo every
        // getter here fails with NullPointerException. A stored value of another type makes it
        // throw IllegalStateException.
        return licenseCache.get("licenseInfo", LicenseInfoVo.class);
    }
}
