/*
 * Shared string keys, Y/N flags, separators, time patterns, cache names, thread-local keys and
 * error codes, kept as public static final fields so other code compares against one fixed value
 * instead of repeating literals. The class has no behavior. Every field is a compile-time constant
 * except DEFAULT_LOCALE and AUTH_SKIP_RESOURCE_ID. DEFAULT_LOCALE is built from
 * DEFAULT_LANGUAGECODE when the class loads. AUTH_SKIP_RESOURCE_ID is a mutable array holding two
 * resource ids.
 */
package com.zalsavel.sclis.framework.constant;

import java.util.Locale;

public class CommonConstant {


    // common
    public static final String STRING_YES = "Y";
    /**
     * STRING_NO and STRING_YES are the one-letter flag values, and a plain equals against either
     * is case-sensitive.
     */
    public static final String STRING_NO = "N";
    public static final String STRING_CODE = "cd";
    public static final String STRING_NAME = "nm";
    public static final String COMMON_SEPARATOR = "_";
    public static final String COMMON_SEPARATOR2 = "^";
    /**
     * Used as a regex for String.split, a comma has no special meaning, so "a,b,c" splits into
     * three parts.
     */
    public static final String COMMON_SPLIT_REGEX = ",";
    public static final String COMMON_WILDCARD_CHAR = "*";
    public static final String COMMON_EMPTY_CHAR = "";
    public static final String COMMON_CODE = "CD";
    public static final String COMMON_NAME = "NM";
    /**
     * HH is the 24-hour field, so 2:05 PM formats as "14:05", or "14:05:09" with the seconds
     * pattern.
     */
    public static final String COMMON_DATEFORMAT_HHMM = "HH:mm";
    public static final String COMMON_DATEFORMAT_HHMMSS = "HH:mm:ss";
    /**
     * "UTF-8" is a standard charset name accepted by Charset.forName and String.getBytes(String).
     */
    public static final String COMMON_CHARSET = "UTF-8";

    // encryption
    public static final String ENCRYPTION_POSTFIX = "ENC";

    // mobile
    public static final String MOBILE_JSON_FILTER = "MOBILE";

    // language
    public static final String LANGUAGE_USER_SETTING = "userSetting";

    // cache repository key
    public static final String LICENSE_INFO = "licenseInfo";
    /**
     * Each cache name is a distinct string, so each one selects a separate cache or entry.
     */
    public static final String CONFIG_INFO = "configInfo";
    public static final String LICENSE_CACHE_REPOSITORY = "licenseCache";
    public static final String SESSION_CACHE_REPOSITORY = "sessionCache";
    public static final String WEBSOCKET_CACHE_REPOSITORY = "websocketCache";
    public static final String TOKEN_CACHE_REPOSITORY = "tokenCache";
    public static final String ENCRYPTION_KEY_CACHE_REPOSITORY = "encryptionKeyCache";
    public static final String EXCEL_EVENT_REPOSITORY = "excelEventCache";
    public static final String EXECL_EVENT_INDEX_VALUE = "excelEventIndex";

    /**
     * RESOURCEID_THREADLOCAL_KEY has the same value as SessionConstant.RSC_ID and
     * IntegrationConstant.INTEGRATION_HEADER_RESOURCEID, so a map keyed by any of them reaches the
     * same entry.
     */
    public static final String SESSION_THREADLOCAL_KEY = "CelloSessionId";
    public static final String LANGUAGE_THREADLOCAL_KEY = "CelloLangCd";
    public static final String RESOURCEID_THREADLOCAL_KEY = "rscId";

    public static final String AUTHENTICATION_BYPASS = "authenticationBypass";

    /* client remote ip forwared http header name */
    public static final String CLIENT_IP_HEADER_NAME = "clientIpHeaderName";

    // error
    public static final String ERROR_INTERNAL_EXCEPTION = "CelloInternalException";
    /**
     * Codes are compared as strings: "0" means success and the others are negative numbers in text
     * form.
     */
    public static final String ERROR_CODE_SUCCESS = "0";
    public static final String ERROR_CODE_EXCEPTION = "-1";
    public static final String ERROR_CODE_NO_AUTHORITY = "-4";
    public static final String ERROR_CODE_AJAXUID_EXIPRED = "-8";
    public static final String ERROR_CODE_SESSION_EXPIRED_CODE = "-9";

    /**
     * The prefix is lower case, so a startsWith check matches mixed-case header names only if they
     * are lower-cased first.
     */
    public static final String EXTERNAL_REQUEST_HEADER_PREFIX = "x-";    // custom header 명명규칙

    //언어코드
    public static final String DEFAULT_LANGUAGECODE = "EN";

    //Default Locale
    public static final Locale DEFAULT_LOCALE = new Locale(DEFAULT_LANGUAGECODE);

    //권한체크시 skip리소스 
    public static final String[] AUTH_SKIP_RESOURCE_ID = {"CELLOHOME", "ADMREPORTPOP"};
}
