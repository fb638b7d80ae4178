/*
 * Writes a framed debug log block for each request, service and query event in the Spring context.
 * It checks the debug level once, then picks the event type with instanceof and prints that type's
 * fields. Events of any other type fall through every branch and are ignored. The branches repeat
 * RequestEventListener, ServiceEventListener and QueryExecutedEventListener, so if this listener
 * is registered with them, each event is logged twice.
 */
package com.zalsavel.sclis.framework.event;

import com.anyframe.online.runtime.jdbc.event.QueryExecutedEvent;
import com.anyframe.online.runtime.service.event.ServiceEndedEvent;
import com.anyframe.online.runtime.service.event.ServiceStartedEvent;
import com.anyframe.online.runtime.web.event.RequestEndedEvent;
import com.anyframe.online.runtime.web.event.RequestStartedEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationEvent;
import org.springframework.context.ApplicationListener;

/**
 * Typed on ApplicationEvent, so Spring calls it for every event published in the context, and the
 * method does the filtering.
 */
public class CommonEventListener implements ApplicationListener<ApplicationEvent> {
    private static Logger log = LoggerFactory.getLogger(CommonEventListener.class);

    @Override
    public void onApplicationEvent(ApplicationEvent event) {
        // When debug is off, this guard skips all casts, getter calls and the arrays built for the
        // longer messages.
        if (log.isDebugEnabled()) {
            if (event instanceof RequestStartedEvent) {
                RequestStartedEvent requestStartedEvent = (RequestStartedEvent) event;
                // The leading "0.", "1." and "2." in the headers mark request, service and query
                // blocks. Matching globalId values tie the blocks of one request together.
                log.debug("\n0. RequestStartedEventListener--------------------------------------------------------------------\n" +
                        "globalId=[{}]\n" +
                        "timestamp=[{}]\n" +
                        "---------------------------------------------------------------------------------------------------"
                        , requestStartedEvent.getGlobalId(), requestStartedEvent.getTimestamp());
            } else if (event instanceof RequestEndedEvent) {
                RequestEndedEvent requestEndedEvent = (RequestEndedEvent) event;
                // SLF4J's debug takes at most two arguments directly, so messages with three or
                // four placeholders pass an Object[].
                log.debug("\n0. RequestEndedEventListener----------------------------------------------------------------------\n" +
                        "globalId=[{}]\n" +
                        "processingTime=[{}]\n" +
                        "timestamp=[{}]\n" +
                        "---------------------------------------------------------------------------------------------------"
                        , new Object[] {requestEndedEvent.getGlobalId(), requestEndedEvent.getProcessingTimeMillis(), requestEndedEvent.getTimestamp()});
            } else if (event instanceof ServiceStartedEvent) {
                // The service branches read the globalId and service id through
                // getServiceExecutionInfo, not from the event.
                ServiceStartedEvent serviceStartedEvent = (ServiceStartedEvent) event;
                log.debug("\n1. ServiceStartedEventListener--------------------------------------------------------------------\n" +
                        "globalId=[{}]\n" +
                        "serviceId=[{}]\n" +
                        "timestamp=[{}]\n" +
                        "---------------------------------------------------------------------------------------------------"
                        , new Object[] {serviceStartedEvent.getServiceExecutionInfo().getGlobalId(), serviceStartedEvent.getServiceExecutionInfo().getServiceTraceKey().getServiceId(), serviceStartedEvent.getTimestamp()});
            } else if (event instanceof ServiceEndedEvent) {
                ServiceEndedEvent serviceEndedEvent = (ServiceEndedEvent) event;
                // The processing time is the end time minus the start time. For example, a start
                // of 1000 and an end of 1250 gives 250, in whatever unit those getters return. The
                // request branch uses getProcessingTimeMillis instead.
                log.debug("\n1. ServiceEndedEventListener----------------------------------------------------------------------\n" +
                        "globalId=[{}]\n" +
                        "serviceId=[{}]\n" +
                        "processingTime=[{}]\n" +
                        "timestamp=[{}]\n" +
                        "---------------------------------------------------------------------------------------------------"
                        , new Object[] {serviceEndedEvent.getServiceExecutionInfo().getGlobalId(), serviceEndedEvent.getServiceExecutionInfo().getServiceTraceKey().getServiceId(), serviceEndedEvent.getServiceExecutionInfo().getEndTime() - serviceEndedEvent.getServiceExecutionInfo().getStartTime(), serviceEndedEvent.getTimestamp()});
            } else if (event instanceof QueryExecutedEvent) {
                // The SQL is printed between brackets on its own lines, so multi-line statements
                // stay readable.
                QueryExecutedEvent queryExecutedEvent = (QueryExecutedEvent) event;
                log.debug("\n2. QueryExecutedEventListener---------------------------------------------------------------------\n" +
                        "ElapsedTime=[{}]\n" +
                        "SQL=[\n{}\n]\n" +
                        "---------------------------------------------------------------------------------------------------"
                        , queryExecutedEvent.getElapsedTime(), queryExecutedEvent.getSql());
            }
        }
    }
}
