/*
 * Carries one license: identity and sale data, server class and host identifier, usage limits in
 * time and in login counts, the licensed components and the super-user account. LicenseInitializer
 * restores instances by Java deserialization, and LicenseHandler then keeps them in its cache. The
 * startup checks read these values through LicenseHandler's getters. The nested ServerClass,
 * CelloComponent and CelloUser types sit in its fields and are serialized along with it.
 */
package com.zalsavel.sclis.framework.license;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.HashMap;

/**
 * 라이선스 데이터 전송에 사용되는 VO
 */
public class LicenseInfoVo extends HashMap<String, Object> implements Serializable {

    /**
     * License files hold the serialized form, so changing this value or a field's type makes
     * existing files fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 서버 구분
     */
    public static enum ServerClass {
        /**
         * LicenseHandler.isProductionServer compares only the code. "pro" marks production, where
         * the host ID check runs, while "dev" skips that check.
         */
        DEV("dev", "Development"), PROD("pro", "Production");

        private String code;
        private String value;

        ServerClass(String code, String value) {
            this.code = code;
            this.value = value;
        }

        public String getCode() {
            return code;
        }

        public String getValue() {
            return value;
        }

    }

    private String licKey; // 라이선스 unique key
    private String corp; // 회사 이름
    private String ver; // 프레임워크 버젼
    private CelloComponent[] salesSuite; // 판매 할 컴포넌트 정보
    private Timestamp salesDtm; // 판매 일시
    /**
     * Starting point of the day-count limit: isLimitUsePeriod adds sysUsePerid days to this time.
     */
    private Timestamp licCreDtm; // 라이선스 생성 일시

    /**
     * Must be non-null when the license is checked, because isProductionServer reads its code.
     */
    private ServerClass svrCls; // 서버 구분 - dev, pro
    /**
     * Matched by substring, ignoring case, against the host ID a HostIdChecker reports. For
     * example, a value containing 001A2B3C4D5E accepts a host reporting that ID.
     */
    private String svrUnqVal; // 서버 고유 값 (Host ID 등)
    /**
     * Only entries whose active flag is true become codes in LicenseHandler.getAvalbSysCd.
     */
    private CelloComponent[] avlbSys; // 사용가능 시스템
    /**
     * An absolute deadline; null means there is none. When set, it decides expiry even if
     * sysUsePerid is also set.
     */
    private Timestamp sysUseExprDtm; // 서버 사용 만료 일자
    /**
     * Number of days after licCreDtm, where -1 turns the check off. As a primitive it reads 0 when
     * unset, which puts the day-count deadline at the creation time itself.
     */
    private int sysUsePerid; // 서버 사용 기간
    /**
     * This and the next two counts are plain ints passed out through LicenseHandler getters with
     * no checks here; when unset they read as 0.
     */
    private int userPerSameLoginAllwCnt; // 사용자 동일 로긴 허용 횟수
    private int allAcptUserAllwCnt; // 본 시스템에 접속 허용된 사용자 대수 (동시 가능 대수)
    private int sameLoginTotAllwCnt; // 전체 동일 로긴 가능 회수
    /**
     * Read by all of LicenseHandler's super-user getters and by its password and admin-ID checks.
     */
    private CelloUser superUser; // 최고 관리자 사용자

    public String getLicKey() {
        return licKey;
    }

    public void setLicKey(String licKey) {
        this.licKey = licKey;
    }

    public String getCorp() {
        return corp;
    }

    public void setCorp(String corp) {
        this.corp = corp;
    }

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public CelloComponent[] getSalesSuite() {
        return salesSuite;
    }

    public void setSalesSuite(CelloComponent[] salesSuite) {
        this.salesSuite = salesSuite;
    }

    public Timestamp getSalesDtm() {
        return salesDtm;
    }

    public void setSalesDtm(Timestamp salesDtm) {
        this.salesDtm = salesDtm;
    }

    public Timestamp getLicCreDtm() {
        return licCreDtm;
    }

    public void setLicCreDtm(Timestamp licCreDtm) {
        this.licCreDtm = licCreDtm;
    }

    public ServerClass getSvrCls() {
        return svrCls;
    }

    public void setSvrCls(ServerClass svrCls) {
        this.svrCls = svrCls;
    }

    public String getSvrUnqVal() {
        return svrUnqVal;
    }

    public void setSvrUnqVal(String svrUnqVal) {
        this.svrUnqVal = svrUnqVal;
    }

    public CelloComponent[] getAvlbSys() {
        return avlbSys;
    }

    public void setAvlbSys(CelloComponent[] avlbSys) {
        this.avlbSys = avlbSys;
    }

    public Timestamp getSysUseExprDtm() {
        return sysUseExprDtm;
    }

    public void setSysUseExprDtm(Timestamp sysUseExprDtm) {
        this.sysUseExprDtm = sysUseExprDtm;
    }

    public int getSysUsePerid() {
        return sysUsePerid;
    }

    public void setSysUsePerid(int sysUsePerid) {
        this.sysUsePerid = sysUsePerid;
    }

    public int getUserPerSameLoginAllwCnt() {
        return userPerSameLoginAllwCnt;
    }

    public void setUserPerSameLoginAllwCnt(int userPerSameLoginAllwCnt) {
        this.userPerSameLoginAllwCnt = userPerSameLoginAllwCnt;
    }

    public int getAllAcptUserAllwCnt() {
        return allAcptUserAllwCnt;
    }

    public void setAllAcptUserAllwCnt(int allAcptUserAllwCnt) {
        this.allAcptUserAllwCnt = allAcptUserAllwCnt;
    }

    public int getSameLoginTotAllwCnt() {
        return sameLoginTotAllwCnt;
    }

    public void setSameLoginTotAllwCnt(int sameLoginTotAllwCnt) {
        this.sameLoginTotAllwCnt = sameLoginTotAllwCnt;
    }

    public CelloUser getSuperUser() {
        return superUser;
    }

    public void setSuperUser(CelloUser superUser) {
        this.superUser = superUser;
    }

    /**
     * 컴포넌트 정보
     */
    public class CelloComponent implements Serializable {
        /**
         * As a non-static inner class, each instance refers to an enclosing LicenseInfoVo. It is
         * serialized with the license, so the same versioning rule applies to it.
         */
        private static final long serialVersionUID = 1L;

        private String componentId;
        private String componentName;
        /**
         * Exposed as isActive and setActive, the JavaBeans form for a boolean property.
         */
        private boolean isActive;
        public String getComponentId() {
            return componentId;
        }
        public void setComponentId(String componentId) {
            this.componentId = componentId;
        }
        public String getComponentName() {
            return componentName;
        }
        public void setComponentName(String componentName) {
            this.componentName = componentName;
        }
        public boolean isActive() {
            return isActive;
        }
        public void setActive(boolean isActive) {
            this.isActive = isActive;
        }
    }

    /**
     * 사용자 정보
     */
    public class CelloUser implements Serializable {
        /**
         * Serialized with the enclosing license, so changes here affect whether existing license
         * files can be read.
         */
        private static final long serialVersionUID = 1L;

        /**
         * userId and loginId are what isSuperAdminByUserId and isSuperAdminByLoginId compare
         * against.
         */
        private String userId; // 최고 관리자 사용자 아이디
        private String loginId; // 최고 관리자 로그인 아이디
        private String userNm; // 사용자 명(한글)
        private String userEngNm; // 사용자 명(영어)
        /**
         * chechAdminPassword compares a given password with this value as stored.
         */
        private String pw; // 패스워드
        private String emailAddr; // 이메일 주소
        private String useLangCd; // 사용 언어 코드
        private String nationCd; // 국가 코드
        private String tzCd; // Time Zone Country 코드
        private String dateFmtCd; // 날짜 Format
        private String decFmtCd; // 숫자 Format
        public String getUserId() {
            return userId;
        }
        public void setUserId(String userId) {
            this.userId = userId;
        }
        public String getLoginId() {
            return loginId;
        }
        public void setLoginId(String loginId) {
            this.loginId = loginId;
        }
        public String getUserNm() {
            return userNm;
        }
        public void setUserNm(String userNm) {
            this.userNm = userNm;
        }
        public String getUserEngNm() {
            return userEngNm;
        }
        public void setUserEngNm(String userEngNm) {
            this.userEngNm = userEngNm;
        }
        public String getPw() {
            return pw;
        }
        public void setPw(String pw) {
            this.pw = pw;
        }
        public String getEmailAddr() {
            return emailAddr;
        }
        public void setEmailAddr(String emailAddr) {
            this.emailAddr = emailAddr;
        }
        public String getUseLangCd() {
            return useLangCd;
        }
        public void setUseLangCd(String useLangCd) {
            this.useLangCd = useLangCd;
        }
        public String getNationCd() {
            return nationCd;
        }
        public void setNationCd(String nationCd) {
            this.nationCd = nationCd;
        }
        public String getTzCd() {
            return tzCd;
        }
        public void setTzCd(String tzCd) {
            this.tzCd = tzCd;
        }
        public String getDateFmtCd() {
            return dateFmtCd;
        }
        public void setDateFmtCd(String dateFmtCd) {
            this.dateFmtCd = dateFmtCd;
        }
        public String getDecFmtCd() {
            return decFmtCd;
        }
        public void setDecFmtCd(String decFmtCd) {
            this.decFmtCd = decFmtCd;
        }
    }

}
