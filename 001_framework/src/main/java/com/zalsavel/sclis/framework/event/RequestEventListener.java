/*
 * Logs the start and end of each request at debug level. The listener is typed on RequestEvent, so
 * Spring delivers only that family of events. Inside, instanceof chooses between the start and end
 * types, and any other RequestEvent subtype is ignored.
 */
package com.zalsavel.sclis.framework.event;

import com.anyframe.online.runtime.web.event.RequestEndedEvent;
import com.anyframe.online.runtime.web.event.RequestEvent;
import com.anyframe.online.runtime.web.event.RequestStartedEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationListener;

public class RequestEventListener implements ApplicationListener<RequestEvent> {
    private static Logger log = LoggerFactory.getLogger(RequestEventListener.class);

    @Override
    public void onApplicationEvent(RequestEvent event) {
        // When debug is off, nothing is cast or read.
        if (log.isDebugEnabled()) {
            if (event instanceof RequestStartedEvent) {
                // The start block shows only the globalId and the event timestamp.
                RequestStartedEvent requestStartedEvent = (RequestStartedEvent) event;
                log.debug("\n0. RequestStartedEventListener--------------------------------------------------------------------\n" +
                        "globalId=[{}]\n" +
                        "timestamp=[{}]\n" +
                        "---------------------------------------------------------------------------------------------------"
                        , requestStartedEvent.getGlobalId(), requestStartedEvent.getTimestamp());
            } else if (event instanceof RequestEndedEvent) {
                // The end block takes its processing time from getProcessingTimeMillis. Its three
                // values go in an Object[] because the two-argument debug form cannot take three.
                RequestEndedEvent requestEndedEvent = (RequestEndedEvent) event;
                log.debug("\n0. RequestEndedEventListener----------------------------------------------------------------------\n" +
                        "globalId=[{}]\n" +
                        "processingTime=[{}]\n" +
                        "timestamp=[{}]\n" +
                        "---------------------------------------------------------------------------------------------------"
                        , new Object[] {requestEndedEvent.getGlobalId(), requestEndedEvent.getProcessingTimeMillis(), requestEndedEvent.getTimestamp()});
            }
        }
    }
}
