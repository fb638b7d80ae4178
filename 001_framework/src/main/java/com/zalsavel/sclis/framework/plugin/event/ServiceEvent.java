/*
 * Base for service lifecycle events: every per-event attribute lives in one string-keyed map, and
 * each setter/getter pair writes or reads a fixed key in it. Subclasses fill the map either
 * through init, from a Spring Integration message and the execution info, or by setting fields
 * themselves, and they add their own keys to the same map. System and area codes are not stored
 * but read from properties on each call. Elapsed time is derived from the stored request and
 * response timestamps.
 */
package com.zalsavel.sclis.framework.plugin.event;

import com.anyframe.online.runtime.service.context.ServiceExecutionInfo;
import com.anyframe.online.runtime.support.property.PropertyUtil;
import com.zalsavel.sclis.framework.constant.CommonConstant;
import com.zalsavel.sclis.framework.integration.util.MessageHeaderUtil;
import com.zalsavel.sclis.framework.util.SessionUtil;
import com.zalsavel.sclis.framework.util.ThreadLocalUtil;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.collections.MapUtils;
import org.springframework.integration.Message;

public abstract class ServiceEvent implements Serializable {
    private static final long serialVersionUID = -1L;

    /**
     * Holds all attributes; setSource swaps the whole map, so later getters, subclass ones
     * included, read the new map. Its values must be serializable for the event to serialize.
     */
    protected Map<String, Object> source = new HashMap<String, Object>();

    /**
     * Fixed when the event object is created; used as a fallback time for the request start and
     * for elapsed time.
     */
    private final long timestamp = System.currentTimeMillis();

    public Map<String, Object> getSource() {
        return source;
    }

    public void setSource(Map<String, Object> source) {
        this.source = source;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    public void setUseGcd(String useGcd) {
        this.source.put("useGcd", useGcd);
    }

    public String getUseGcd() {
        return MapUtils.getString(this.source, "useGcd");
    }

    public void setRscId(String rscId) {
        this.source.put("rscId", rscId);
    }

    public String getRscId() {
        return MapUtils.getString(this.source, "rscId");
    }

    public void setUserId(String userId) {
        this.source.put("userId", userId);
    }

    public String getUserId() {
        return MapUtils.getString(this.source, "userId");
    }

    public void setLoginId(String loginId) {
        this.source.put("loginId", loginId);
    }

    public String getLoginId() {
        return MapUtils.getString(this.source, "loginId");
    }

    public void setClientIp(String clientIp) {
        this.source.put("clientIp", clientIp);
    }

    public String getClientIp() {
        return MapUtils.getString(this.source, "clientIp");
    }

    public void setServiceId(String serviceId) {
        this.source.put("serviceId", serviceId);
    }

    public String getServiceId() {
        return MapUtils.getString(this.source, "serviceId");
    }

    public void setGlobalId(String globalId) {
        this.source.put("globalId", globalId);
    }

    public String getGlobalId() {
        return MapUtils.getString(this.source, "globalId");
    }

    public String getSysCd() {
        return PropertyUtil.getProperty("system.code");
    }

    public String getAreaSvrCcd() {
        return PropertyUtil.getProperty("area.server.code");
    }

    public void setRequestTimestamp(Timestamp requestTimestamp) {
        this.source.put("requestTimestamp", requestTimestamp);
    }

    public Timestamp getRequestTimestamp() {
        return (Timestamp) MapUtils.getObject(this.source, "requestTimestamp");
    }

    /**
     * Stored under the isSuccess key, not successYn.
     */
    public void setSuccessYn(String successYn) {
        this.source.put("isSuccess", successYn);
    }

    public String getSuccessYn() {
        return MapUtils.getString(this.source, "isSuccess");
    }

    public void setResponseTimestamp(Timestamp responseTimestamp) {
        this.source.put("responseTimestamp", responseTimestamp);
    }

    public Timestamp getResponseTimestamp() {
        Timestamp responseTimestamp = (Timestamp) MapUtils.getObject(this.source, "responseTimestamp");
        // A stored response time of zero or less is replaced by the current time, so repeated
        // calls can return different values.
        if (responseTimestamp.getTime() <= 0) {
            responseTimestamp = new Timestamp(System.currentTimeMillis());
        }
        return responseTimestamp;
    }

    public long getExeutionTime() {
        // Elapsed milliseconds as response minus request. If that is negative, e.g. request 1000
        // and response 900, it uses creation time minus request instead, so with creation at 1500
        // the result is 500.
        long executionTime = getResponseTimestamp().getTime() - getRequestTimestamp().getTime();
        if (executionTime < 0) {
            executionTime = this.getTimestamp() - getRequestTimestamp().getTime();
        }
        return executionTime;
    }

    protected void init(Message<?> message, ServiceExecutionInfo serviceExecutionInfo) throws Exception {
        this.setGlobalId(serviceExecutionInfo.getGlobalId());
        this.setServiceId(MessageHeaderUtil.getServiceId(message));
        this.setRequestTimestamp(new Timestamp(serviceExecutionInfo.getStartTime()));
        this.setResponseTimestamp(new Timestamp(serviceExecutionInfo.getEndTime()));
        // clientIp must be set before the session check, because the no-session branch copies
        // getClientIp into the login and user id.
        this.setClientIp(MessageHeaderUtil.getClientIp(message));
        if (ThreadLocalUtil.hasRscId()) {
            this.setRscId(ThreadLocalUtil.getRscId());
        } else {
            this.setRscId(CommonConstant.AUTH_SKIP_RESOURCE_ID[0]);
        }
        if (SessionUtil.hasSession()) {
            this.setLoginId(SessionUtil.getLoginId());
            this.setUserId(SessionUtil.getUserId());
            this.setUseGcd(SessionUtil.getUseGcd());
        } else {
            this.setLoginId(this.getClientIp());
            this.setUserId(this.getClientIp());
            this.setUseGcd("NA");
        }
    }
}
