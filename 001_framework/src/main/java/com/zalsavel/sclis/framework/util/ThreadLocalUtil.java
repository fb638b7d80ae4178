package com.zalsavel.sclis.framework.util;

import com.anyframe.online.runtime.service.context.ServiceExecutionInfo;

import org.slf4j.MDC;

/**
 * Utility class for ThreadLocal<br/>
 * <ul>
 *     <li>get/set AuthenticationBypass</li>
 *     <li>get/set Ajax-UID</li>
 *     <li>get/set Resource-ID</li>
 *     <li>get/set BrowserUID</li>
 *     <li>get/set Session-Key</li>
 *     <li>get/set Session-ID</li>
 *     <li>get/set Service-ID</li>
 *     <li>get/set Client-IP</li>
 *     <li>get/set Trace-ID(Global-ID)</li>
 *     <li>get/set ServiceExecutionInfo</li>
 * </ul>
 */
public class ThreadLocalUtil {
    /**
     * check If the service request will skip authentication
     * @return
     */
    public static boolean isSkipAuthorityCheck() {
        // Only the stored string "Y" skips the check. An unset key or "N" gives false.
        return StringUtils.equals("Y", (String)org.anyframe.util.ThreadLocalUtil.get("authenticationBypass"));
    }
    
    /**
     * Set to skip Authentication for the service request
     * @param isSkip
     */
    public static void setSkipAuthorityCheck(boolean isSkip) {
        // Stored as "Y"/"N" so that isSkipAuthorityCheck can compare strings.
        org.anyframe.util.ThreadLocalUtil.add("authenticationBypass", isSkip ? "Y" : "N");
    }
    
    /**
     * set unique id for ajax request/response to communicate with client-side to server-side
     * @param ajaxUid
     */
    public static void setAjaxUid(String ajaxUid) {
        // Values are per thread and are visible only to code running on the thread that set them.
        org.anyframe.util.ThreadLocalUtil.add("ajaxUid", ajaxUid);
    }
    
    /**
     * get unique id for ajax request/response to communicate with client-side to server-side
     * @return
     */
    public static String getAjaxUid() {
        return (String)org.anyframe.util.ThreadLocalUtil.get("ajaxUid");
    }
    
    /**
     * check if ajax unique id is set
     * @return
     */
    public static boolean hasAjaxUid() {
        return org.anyframe.util.ThreadLocalUtil.isExist("ajaxUid");
    }
    
    /**
     * set resource id
     * @param rscId
     */
    public static void setRscId(String rscId) {
        org.anyframe.util.ThreadLocalUtil.add("rscId", rscId);
    }
    
    /**
     * get resource id
     * @return
     */
    public static String getRscId() {
        return (String)org.anyframe.util.ThreadLocalUtil.get("rscId");
    }
    
    /**
     * check if resource id is set
     * @return
     */
    public static boolean hasRscId() {
        return org.anyframe.util.ThreadLocalUtil.isExist("rscId");
    }
    
    /**
     * for indicating each client separately(=for Light-Weight UserId)
     * @param browserUid
     */
    public static void setBrowserUid(String browserUid) {
        org.anyframe.util.ThreadLocalUtil.add("browserUid", browserUid);
    }
    
    /**
     * for getting each client separately(=for Light-Weight UserId)
     * @return
     */
    public static String getBrowserUid() {
        return (String)org.anyframe.util.ThreadLocalUtil.get("browserUid");
    }
    
    /**
     * check if the browser unique id is set
     * @return
     */
    public static boolean hasBrowserUid() {
        return org.anyframe.util.ThreadLocalUtil.isExist("browserUid");
    }
    
    /**
     * set session key
     * @param sessionKey
     */
    public static void setSessionKey(String sessionKey) {
        // "cellosessionkey" is a separate key from "CelloSessionId", which holds the session ID.
        // Each must be read with the exact spelling it was stored under.
        org.anyframe.util.ThreadLocalUtil.add("cellosessionkey", sessionKey);
    }
    
    /**
     * gets session key
     * @return returns session key
     */
    public static String getSessionKey() {
        return (String)org.anyframe.util.ThreadLocalUtil.get("cellosessionkey");
    }
    
    /**
     * check if session key exist
     * @return
     */
    public static boolean hasSessionKey() {
        return org.anyframe.util.ThreadLocalUtil.isExist("cellosessionkey");
    }
    
    /**
     * set session id
     * @param sessionId
     */
    public static void setSessionId(String sessionId) {
    	org.anyframe.util.ThreadLocalUtil.add("CelloSessionId", sessionId);
    }
    
    /**
     * gets session id
     * @return returns session id
     */
    public static String getSessionId() {
        return (String)org.anyframe.util.ThreadLocalUtil.get("CelloSessionId");
    }
    
    /**
     * check if session id exist
     * @return
     */
    public static boolean hasSessionId() {
        return org.anyframe.util.ThreadLocalUtil.isExist("CelloSessionId");
    }

    /**
     * Sets service id
     * @param serviceId
     */
    public static void setServiceId(String serviceId) {
        org.anyframe.util.ThreadLocalUtil.add("serviceId", serviceId);
    }
    
    /**
     * Gets service id
     * @return
     */
    public static String getServiceId() {
        return (String)org.anyframe.util.ThreadLocalUtil.get("serviceId");
    }
    
    /**
     * Check if service id is set
     * @return
     */
    public static boolean hasServiceId() {
        return org.anyframe.util.ThreadLocalUtil.isExist("serviceId");
    }

    /**
     * sets client IP(request sender)
     * @param clientIp
     */
    public static void setClientIp(String clientIp) {
        org.anyframe.util.ThreadLocalUtil.add("clientIp", clientIp);
    }
    
    /**
     * gets client IP(request sender)
     * @return
     */
    public static String getClientIp() {
        return (String)org.anyframe.util.ThreadLocalUtil.get("clientIp");
    }
    
    /**
     * checks if client IP address is set
     * @return
     */
    public static boolean hasClientIp() {
        return org.anyframe.util.ThreadLocalUtil.isExist("clientIp");
    }
    
    /**
     * sets Global Transaction Id(=Trace Id)
     * @param globalId
     */
    public static void setGlobalId(String globalId) {
        // The global ID lives in the SLF4J MDC, not in the ThreadLocal map, so log patterns can
        // print it.
        MDC.put("globalId", globalId);
    }
    
    /**
     * gets Global Transaction Id(=Trace Id)
     * @return
     */
    public static String getGlobalId() {
        return MDC.get("globalId");
    }
    
    /**
     * checks if Global Transaction Id(=Trace Id) is set
     * @return 
     */
    public static boolean hasGlobalId() {
        // MDC.get returns null only when the key is absent, so an empty string still counts as
        // set.
        if(getGlobalId() != null) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * sets service-execution-info(=request execution information including business process)
     * @param serviceExecutionInfo
     */
    public static void setServiceExecutionInfo(ServiceExecutionInfo serviceExecutionInfo) {
        // Held in the same per-thread map as the other values, so clear() drops it too.
        org.anyframe.util.ThreadLocalUtil.add("serviceExecutionInfo", serviceExecutionInfo);
    }
    
    /**
     * gets service-execution-info(=request execution information including business process)
     * @return
     */
    public static ServiceExecutionInfo getServiceExecutionInfo() {
        return (ServiceExecutionInfo)org.anyframe.util.ThreadLocalUtil.get("serviceExecutionInfo");
    }
    
    /**
     * checks if ServiceExecutionInfo exist(=response on request is processing)
     * @return
     */
    public static boolean hasServiceExecutionInfo() {
        return org.anyframe.util.ThreadLocalUtil.isExist("serviceExecutionInfo");
    }

    /**
     * Clear all ThreadLocal
     */
    public static void clear() {
        // Clears the values held by org.anyframe.util.ThreadLocalUtil and the MDC global ID, so
        // nothing of one request carries into the next request on a pooled thread.
        org.anyframe.util.ThreadLocalUtil.clear();
        MDC.remove("globalId");
    }
}
