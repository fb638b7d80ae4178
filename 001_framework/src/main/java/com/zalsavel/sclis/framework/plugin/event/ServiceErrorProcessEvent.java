/*
 * Builds a failure event for the current thread. It fills the shared ServiceEvent fields from
 * thread-local execution data and the session, marks the event failed, and adds an error code and
 * exception message to the same source map. Unlike the pre and post events it takes no Message, so
 * it can be created where only thread-local state is available.
 */
package com.zalsavel.sclis.framework.plugin.event;

import com.anyframe.online.runtime.integration.transformer.AuiProtocol;
import com.anyframe.online.runtime.service.context.ServiceExecutionInfo;
import com.zalsavel.sclis.framework.constant.CommonConstant;
import com.zalsavel.sclis.framework.util.SessionUtil;
import com.zalsavel.sclis.framework.util.ThreadLocalUtil;

import java.sql.Timestamp;

import org.apache.commons.collections.MapUtils;

public class ServiceErrorProcessEvent extends ServiceEvent {
    private static final long serialVersionUID = 1L;
    
    /**
     * Map key for the message; the error code instead uses the AuiProtocol errorcode name as its
     * key.
     */
    private final String EXCEPTION_MESSAGE = "exceptionMessage";

    public ServiceErrorProcessEvent(String errorCode, String exceptionMessage) throws Exception {
        if(ThreadLocalUtil.hasServiceExecutionInfo()) {
            System.out.println("ServiceExecutionInfo Exist");
            ServiceExecutionInfo serviceExecutionInfo = ThreadLocalUtil.getServiceExecutionInfo();
            this.setGlobalId(serviceExecutionInfo.getGlobalId());
            this.setServiceId(serviceExecutionInfo.getService().toString());
            this.setClientIp(serviceExecutionInfo.getClientInfo().getClientIp());
            this.setRequestTimestamp(new Timestamp(serviceExecutionInfo.getStartTime()));
            this.setResponseTimestamp(new Timestamp(serviceExecutionInfo.getEndTime()));    
        } else {
            // Without execution info, the request time is this event's creation time, which the
            // superclass sets before this constructor body runs, and the response time is the
            // current time.
            System.out.println("ServiceExecutionInfo Not Exist");
            this.setGlobalId(ThreadLocalUtil.getGlobalId());
            this.setServiceId(ThreadLocalUtil.getServiceId());
            this.setClientIp(ThreadLocalUtil.getClientIp());
            this.setRequestTimestamp(new Timestamp(this.getTimestamp()));
            this.setResponseTimestamp(new Timestamp(System.currentTimeMillis()));
           
        }
        
        if(ThreadLocalUtil.hasRscId()) {
            this.setRscId(ThreadLocalUtil.getRscId());
        } else {
            // With no resource id on the thread, the first AUTH_SKIP_RESOURCE_ID entry is used.
            this.setRscId(CommonConstant.AUTH_SKIP_RESOURCE_ID[0]);
        }
        
        if(SessionUtil.hasSession()) {
            this.setLoginId(SessionUtil.getLoginId());
            this.setUserId(SessionUtil.getUserId());
            this.setUseGcd(SessionUtil.getUseGcd());
        } else {
            // Without a session, the client IP set above fills both login and user id and the use
            // code is NA, so clientIp must be set before this branch.
            this.setLoginId(this.getClientIp());
            this.setUserId(this.getClientIp());
            this.setUseGcd("NA");
        }
        
        // N marks failure; the pre and post events set Y.
        this.setSuccessYn("N");
        this.setErrorCode(errorCode);
        this.setExceptionMessage(exceptionMessage);
    }

    public void setErrorCode(String errorCode) {
        this.source.put(AuiProtocol.errorcode.name(), errorCode);
    }

    public String getErrorCode() {
        return MapUtils.getString(this.source, AuiProtocol.errorcode.name());
    }
    
    public void setExceptionMessage(String message) {
        this.source.put(EXCEPTION_MESSAGE, message);
    }

    public String getExceptionMessage() {
        return MapUtils.getString(this.source, EXCEPTION_MESSAGE);
    }
}
