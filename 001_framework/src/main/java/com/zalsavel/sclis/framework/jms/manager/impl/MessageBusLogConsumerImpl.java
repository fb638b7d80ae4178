/*
 * Diagnostic listener that prints log events sent over the message bus to standard output. An
 * ObjectMessage is logged at debug level. If its payload is a Logback LoggingEventVO, the caller
 * frame, message, level, thread, timestamp, formatted text, MDC entries and arguments are each
 * printed on their own line. Other message types produce only the start and end debug lines, and
 * JMS errors while reading the payload are logged, not thrown.
 */
package com.zalsavel.sclis.framework.jms.manager.impl;

import ch.qos.logback.classic.spi.LoggingEventVO;

import com.zalsavel.sclis.framework.jms.manager.MessageBusConsumer;

import java.util.Map;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.ObjectMessage;

import org.apache.commons.lang.exception.ExceptionUtils;
import org.jboss.logging.MDC;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MessageBusLogConsumerImpl implements MessageBusConsumer {
	private static Logger log = LoggerFactory.getLogger(MessageBusLogConsumerImpl.class);


	@Override
	public void onMessage(Message message) {
		// Clears any globalId that earlier work left in the MDC on this thread, so this listener's
		// own log lines are not tagged with an unrelated transaction.
		MDC.remove("globalId");
		
        log.debug("+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++");
        log.debug("+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++");
		log.debug("+++[MessageBusLogConsumerImpl]");
        log.debug("+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++");
        log.debug("+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++");

        try {
        		 log.debug("=======Starting MessageBus Logging===================================================================================");

	        	 if (message instanceof ObjectMessage) {	
	        		 ObjectMessage objMessage = (ObjectMessage) message; 
	        		 // The payload's toString and class name are logged before its type is
	        		 // checked, so every ObjectMessage leaves a trace even when it is not a log
	        		 // event.
	        		 log.debug("MessageBus Logging Type=[ObjectMessage], Message=[{}]" , objMessage.getObject().toString());
	        		 log.debug("MessageBus Logging Type=[ObjectMessage], Class=[{}]" , objMessage.getObject().getClass().getCanonicalName());
	        		 
					if(objMessage.getObject() instanceof LoggingEventVO ) {
						
						LoggingEventVO event = (LoggingEventVO) objMessage.getObject();
						
						StackTraceElement[] callerData = event.getCallerData();
						// the first frame is the logging call itself; an event sent without caller data has none
						if (callerData != null && callerData.length > 0) {
							System.out.println("------> Method Name : " +callerData[0].getMethodName() );
							System.out.println("------> Class Name : " +callerData[0].getClassName() );
						}
						System.out.println("------> Message : " +event.getMessage() );
						System.out.println("------> Level : " +event.getLevel().toString());
						System.out.println("------> ThreadName : " +event.getThreadName() );
						System.out.println("------> Timestamp : " +event.getTimeStamp() );
						System.out.println("------> Formatted Message : " +event.getFormattedMessage() );
						// Each MDC key and value copied into the event is printed on its own line.
						Map<String, String> mdc = event.getMdc();
						for(Map.Entry<String, String> entry : mdc.entrySet()) {
		                    System.out.println("------> MDC --->" + entry.getKey() + " : " + entry.getValue() );

						}
						
						// events logged without arguments carry no argument array
						if(event.getArgumentArray() != null) {
							for(Object arg : event.getArgumentArray() ) {
								System.out.println("------> Arguments --->" + arg );
							}
						}
						
						
					}else
						log.debug("MessageBus Logging Type=[ObjectMessage], instanceof=[false]");
	        		 
	       		}
	        	
	        	 log.debug("=======End MessageBus Logging===================================================================================");
	        
	        
        } catch (JMSException e) {
            // A JMSException from getObject ends the dump early; it is logged and onMessage
            // returns normally.
            log.error( e.getMessage());
            log.error( ExceptionUtils.getFullStackTrace(e));
        }
	}
}
