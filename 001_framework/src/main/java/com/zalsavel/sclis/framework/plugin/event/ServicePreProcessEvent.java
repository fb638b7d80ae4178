/*
 * Success event built before a service runs: init fills the common fields from the message and
 * execution info, the event is marked Y, and no result is stored.
 */
package com.zalsavel.sclis.framework.plugin.event;

import com.anyframe.online.runtime.service.context.ServiceExecutionInfo;

import org.springframework.integration.Message;

public class ServicePreProcessEvent extends ServiceEvent {
    private static final long serialVersionUID = 1L;

    public ServicePreProcessEvent(Message<?> message, ServiceExecutionInfo serviceExecutionInfo) throws Exception {
        init(message, serviceExecutionInfo);
        setSuccessYn("Y");
    }
}
