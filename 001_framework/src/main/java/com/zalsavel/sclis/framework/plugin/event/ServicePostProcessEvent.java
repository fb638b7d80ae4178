/*
 * Success event built after a service runs: init fills the common fields from the message and
 * execution info, the event is marked Y, and the service result is stored under the result key of
 * the shared map.
 */
package com.zalsavel.sclis.framework.plugin.event;

import com.anyframe.online.runtime.service.context.ServiceExecutionInfo;

import org.apache.commons.collections.MapUtils;
import org.springframework.integration.Message;

public class ServicePostProcessEvent extends ServiceEvent {
    private static final long serialVersionUID = 1L;

    public ServicePostProcessEvent(Message<?> message, ServiceExecutionInfo serviceExecutionInfo, Object result) throws Exception {
        init(message, serviceExecutionInfo);
        setSuccessYn("Y");
        setResult(result);
    }

    public void setResult(Object result) {
        this.source.put("result", result);
    }

    public Object getResult() {
        return MapUtils.getObject(this.source, "result");
    }
}
