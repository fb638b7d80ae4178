/*
 * Attribute names for per-user session data: user setting, user info, resource, logistics, role,
 * format and web info, plus the names used to carry session values on requests. The class has no
 * behavior. The session keys are camelCase strings. The request keys are lower-case strings
 * sharing one prefix, except ajaxUid.
 */
package com.zalsavel.sclis.framework.constant;

public class SessionConstant {

    // user setting
    public static final String USER_ID = "userId";
    public static final String USER_GRP_ID = "userGrpId";
    public static final String USER_GRP_ID_LIST = "userGrpIdList";
    /**
     * The login and password keys sit with the user-setting keys, not in a separate credential
     * group.
     */
    public static final String LOGIN_ID = "loginId";
    public static final String LOGIN_PW = "loginPw";
    public static final String SSO_ID = "ssoId";
    public static final String USER_NM = "userNm";
    public static final String USER_ENG_NM = "userEngNm";
    public static final String EMAIL_ADDR = "emailAddr";
    public static final String LANG_CD = "langCd";

    // user info
    public static final String ORG_ID = "orgId";
    public static final String ORG_NM = "orgNm";
    public static final String ORG_ENG_NM = "orgEngNm";
    public static final String POSIT_CD = "positCd";
    public static final String POSIT_NM = "positNm";
    public static final String POSIT_ENG_NM = "positEngNm";
    public static final String COMP_ID = "compId";
    public static final String REF_COMP_ID = "refCompId";
    public static final String CUST_ID = "custId";

    /**
     * USER_TCD is kept apart from the user-info group above it.
     */
    public static final String USER_TCD = "userTcd";

    // resource info
    public static final String SVR_CCD = "svrCcd";
    public static final String USE_GCD = "useGcd";
    public static final String DOMAIN = "domain";

    // logistics info
    public static final String LIST_LSS_ID = "lssIdList";
    public static final String LIST_SHPR_ID = "shprIdList";
    public static final String LIST_WH_CD = "whCdList";
    public static final String BASIC_LSS_ID = "bagicLssId";
    public static final String LSS_ID = "lssId";
    public static final String SHPR_ID = "shprId";
    public static final String WH_CD = "whCd";
    /**
     * BILL_TO_ID and PAY_TO_ID are the main values for their kinds, as the inline comments say.
     */
    public static final String BILL_TO_ID = "billToId";		//MAIN청구처
    public static final String PAY_TO_ID = "payToId";		//MAIN정산처

    // role info
    public static final String SYS_CD = "sysCd";
    /**
     * "rscId" is the same string used as the thread-local and header key for the resource id.
     */
    public static final String RSC_ID = "rscId";
    public static final String RSC_NM = "rscNm";
    public static final String SVC_ID = "svcId";
    public static final String CNNCT_CCD = "cnnctCcd";

    // format info
    public static final String NATION_CD = "nationCd";
    /**
     * The key value is "timezoneCd", not the shorter constant name, so a lookup must use this
     * constant or the full string.
     */
    public static final String TZ_CD = "timezoneCd";
    public static final String DATE_FMT_CD = "dateFmtCd";
    public static final String DEC_FMT_CD = "decFmtCd";

    public static final String LIST_ROLE_CD = "roleCdList";
    public static final String MNGR_TCD = "mngrTcd";

    /**
     * DOWNLOAD_URL stands apart from the grouped keys.
     */
    public static final String DOWNLOAD_URL = "downloadUrl";

    // web info
    public static final String REMOTE_IP = "remoteIp";
    public static final String LOGIN_TIMESTAMP = "loginTimestamp";
    /**
     * The two key names store the public and private halves of an RSA key pair under separate
     * entries.
     */
    public static final String RSA_PUBLIC_KEY = "rsaPublicKey";
    public static final String RSA_PRIVATE_KEY = "rsaPrivateKey";
    // 브라우져 정보(from client)
    public static final String BROWSER_UID = "browserUid";
    /**
     * Per the comment above, BROWSER_UID and TIMESTAMP arrive from the client.
     */
    public static final String TIMESTAMP = "timestamp";

    // session key
    public static final String REQUEST_SESSION_KEY = "cellosessionkey";
    public static final String REQUEST_AJAX_UID = "ajaxUid";
    public static final String REQUEST_SESSION_ID = "cellosessionid";
    public static final String REQUEST_LANG_CD = "cellolangcd";
    public static final String REQUEST_LSS_ID = "cellolssid";
    public static final String REQUEST_RSC_ID = "cellorscid";
    public static final String REQUEST_SHPR_ID = "celloshprid";
    public static final String REQUEST_SVR_CCD = "cellosvrccd";
    public static final String REQUEST_USE_GCD = "cellousegcd";
    public static final String REQUEST_USER_ID = "cellouserid";
    public static final String REQUEST_WH_CD = "cellowhcd";


}
