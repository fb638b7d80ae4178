/*
 * Key names for integration traffic: request header names and their allowed values, keys in the
 * response result body, message send types, and timing and global-id keys. The class has no
 * behavior and holds only compile-time string constants, grouped by the inline comments.
 */
package com.zalsavel.sclis.framework.constant;

public class IntegrationConstant {

    // request header
    public static final String INTEGRATION_HEADER_DATA_TYPE = "DataType";
    /**
     * These DataType values: two of them are the same strings as the matching clientType values,
     * so an equals check cannot tell the header they came from.
     */
    public static final String INTEGRATION_HEADER_DATA_TYPE_JSON = "json";
    public static final String INTEGRATION_HEADER_DATA_TYPE_MIPLATFORM = "miplatform";
    public static final String INTEGRATION_HEADER_DATA_TYPE_XPLATFORM = "xplatform";
    public static final String INTEGRATION_HEADER_DATA_TYPE_MESSAGEBUS = "messagebus";

    public static final String INTEGRATION_HEADER_CLIENT = "clientType";
    public static final String INTEGRATION_HEADER_CLIENT_BROWSER = "browser";
    public static final String INTEGRATION_HEADER_CLIENT_MOBILE = "mobile";
    public static final String INTEGRATION_HEADER_CLIENT_MIPLATFORM = "miplatform";
    public static final String INTEGRATION_HEADER_CLIENT_XPLATFORM = "xplatform";
    public static final String INTEGRATION_HEADER_CLIENT_IP = "clientIp";
    public static final String INTEGRATION_HEADER_CLIENT_INFO = "clientInfo";
    public static final String INTEGRATION_HEADER_REQUEST_URL = "http_requestUrl";
    /**
     * "rscId" is the same value as CommonConstant.RESOURCEID_THREADLOCAL_KEY and
     * SessionConstant.RSC_ID.
     */
    public static final String INTEGRATION_HEADER_RESOURCEID = "rscId";
    public static final String INTEGRATION_HEADER_COOKIE = "cookie";

    /**
     * One name is lower case and the other mixed case. HTTP header names are case-insensitive, so
     * an exact-string lookup works only if the source stores names in this same case.
     */
    public static final String INTEGRATION_HEADER_USERAGENT = "user-agent";
    public static final String INTEGRATION_HEADER_CONTENTTYPE = "Content-Type";

    // response body at result
    public static final String INTEGRATION_RESULT_STATUS_CODE = "code";
    public static final String INTEGRATION_RESULT_STATUS_MESSAGE = "message";
    public static final String INTEGRATION_RESULT_STATUS_ERRORLIST = "errorlist";
    public static final String INTEGRATION_RETURN_MESSAGE_LIST = "returnMessageSourceList";
    public static final String INTEGRATION_RETURN_MESSAGE_TERM = "returnMessageSourceTerm";
    public static final String INTEGRATION_RETURN_MESSAGE_ARGS = "returnMessageSourceTermArgs";

    public static final String INTEGRATION_MESSAGE_TYPE_CODE = "messageTypeCode";

    public static final String INTEGRATION_MESSAGE_SEND_TYPE = "sendType";
    /**
     * Two values for the "sendType" key. The key string equals InterfaceConstant.IA_SEND_TYPE.
     */
    public static final String INTEGRATION_MESSAGE_SEND = "SEND";
    public static final String INTEGRATION_MESSAGE_RESEND = "RESEND";

    public static final String INTEGRATION_AREA_SVR_CODE = "areaSvrCode";

    public static final String INTEGRATION_RESULT = "result";

    // x-platform body name
    public static final String INTEGRATION_IS_SUCCESS = "isSuccess";

    // performance
    public static final String INTEGRATION_REQUEST_TIMESTAMP = "requestTimestamp";
    /**
     * These keys name the stored response timestamp and target URL, next to the request timestamp
     * above.
     */
    public static final String INTEGRATION_RESPONSE_TIMESTAMP = "responseTimestamp";
    public static final String INTEGRATION_TARGET_URL = "targetUrl";

    // Global Id Framework
    public static final String FRAMEWORK_GLOBALID_STARTED_TIMESTAMP = "GlobalIdStartedTimestamp";


}
