/*
 * Logs the start and end of each service call at debug level. The listener is typed on
 * ServiceEvent, so Spring delivers only that family of events. Inside, instanceof chooses between
 * the start and end types, and other subtypes are ignored. Both branches read the globalId and
 * service id through getServiceExecutionInfo.
 */
package com.zalsavel.sclis.framework.event;

import com.anyframe.online.runtime.service.event.ServiceEndedEvent;
import com.anyframe.online.runtime.service.event.ServiceEvent;
import com.anyframe.online.runtime.service.event.ServiceStartedEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationListener;

public class ServiceEventListener  implements ApplicationListener<ServiceEvent> {
    private static Logger log = LoggerFactory.getLogger(ServiceEventListener.class);

    @Override
    public void onApplicationEvent(ServiceEvent event) {
        // When debug is off, the whole branch is skipped, so no getters run and no arrays are
        // built.
        if (log.isDebugEnabled()) {
            if (event instanceof ServiceStartedEvent) {
                // The service id is reached through the trace key, and only the timestamp comes
                // from the event itself.
                ServiceStartedEvent serviceStartedEvent = (ServiceStartedEvent) event;
                log.debug("\n1. ServiceStartedEventListener--------------------------------------------------------------------\n" +
                        "globalId=[{}]\n" +
                        "serviceId=[{}]\n" +
                        "timestamp=[{}]\n" +
                        "---------------------------------------------------------------------------------------------------"
                        , new Object[] {serviceStartedEvent.getServiceExecutionInfo().getGlobalId(), serviceStartedEvent.getServiceExecutionInfo().getServiceTraceKey().getServiceId(), serviceStartedEvent.getTimestamp()});
            } else if (event instanceof ServiceEndedEvent) {
                // The processing time is the end time minus the start time of the execution info.
                // For example, 5000 and 5320 give 320, in the unit of those getters. The four
                // values are passed as an Object[].
                ServiceEndedEvent serviceEndedEvent = (ServiceEndedEvent) event;
                log.debug("\n1. ServiceEndedEventListener----------------------------------------------------------------------\n" +
                        "globalId=[{}]\n" +
                        "serviceId=[{}]\n" +
                        "processingTime=[{}]\n" +
                        "timestamp=[{}]\n" +
                        "---------------------------------------------------------------------------------------------------"
                        , new Object[] {serviceEndedEvent.getServiceExecutionInfo().getGlobalId(), serviceEndedEvent.getServiceExecutionInfo().getServiceTraceKey().getServiceId(), serviceEndedEvent.getServiceExecutionInfo().getEndTime() - serviceEndedEvent.getServiceExecutionInfo().getStartTime(), serviceEndedEvent.getTimestamp()});
            }
        }
    }

}
