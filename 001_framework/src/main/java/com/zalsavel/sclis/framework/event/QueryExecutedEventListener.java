/*
 * Logs the elapsed time and SQL text of each QueryExecutedEvent at debug level. Spring delivers
 * only that event type because of the generic parameter. There is no isDebugEnabled check, so both
 * getters run on every event even when SLF4J discards the message.
 */
package com.zalsavel.sclis.framework.event;

import com.anyframe.online.runtime.jdbc.event.QueryExecutedEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationListener;

public class QueryExecutedEventListener implements ApplicationListener<QueryExecutedEvent> {
    private static Logger log = LoggerFactory.getLogger(QueryExecutedEventListener.class);

    @Override
    public void onApplicationEvent(QueryExecutedEvent event) {
        log.debug("\n2. QueryExecutedEventListener---------------------------------------------------------------------\n" +
                "ElapsedTime=[{}]\n" +
                "SQL=[\n{}\n]\n" +
                "---------------------------------------------------------------------------------------------------"
                , event.getElapsedTime(), event.getSql());
    }
}
