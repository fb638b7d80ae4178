/*
 * Receives message-bus requests from JMS and runs each one on a separate executor thread.
 * onMessage first writes messages that arrive on the configured logging queue to the debug log. It
 * accepts only an ObjectMessage whose payload is a byte array, deserializes it into a
 * MessageRequestInfo and queues a task. The task rebuilds a MessageHeaderInfo and ClientInfo from
 * the request, passes them with the request VO to the MessageReceiveGateway, and logs any failed
 * response. The listener thread returns as soon as the task is submitted, so service outcomes
 * never reach the JMS side; only errors in reading the message are caught here.
 */
package com.zalsavel.sclis.framework.jms.manager.impl;

import com.anyframe.online.runtime.service.context.ClientInfo;
import com.anyframe.online.runtime.support.property.PropertyUtil;
import com.zalsavel.sclis.framework.jms.integration.gateway.MessageReceiveGateway;
import com.zalsavel.sclis.framework.jms.integration.vo.MessageHeaderInfo;
import com.zalsavel.sclis.framework.jms.integration.vo.MessageRequestInfo;
import com.zalsavel.sclis.framework.jms.integration.vo.MessageResponseInfo;
import com.zalsavel.sclis.framework.jms.manager.MessageBusConsumer;
import com.zalsavel.sclis.framework.util.StringUtils;
import com.zalsavel.sclis.framework.util.ThreadLocalUtil;

import javax.jms.ConnectionFactory;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.ObjectMessage;
import javax.jms.Queue;
import javax.jms.TextMessage;

import org.apache.commons.lang.SerializationUtils;
import org.apache.commons.lang.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.task.TaskExecutor;

public class MessageBusConsumerImpl implements MessageBusConsumer {
	private static Logger log = LoggerFactory.getLogger(MessageBusConsumerImpl.class);

	private ConnectionFactory connectionFactory;
	private MessageReceiveGateway messageReceiveGateway;

	/**
	 * Name of the queue whose messages are also written to the debug log; when it is empty that
	 * dump is skipped. Messages on this queue still go on to normal processing.
	 */
	private String loggingQueueName;

	/**
	 * Every accepted message becomes one task here, so this executor decides how many requests are
	 * served at once.
	 */
	private TaskExecutor taskExecutor;
	
	public void setConnectionFactory(ConnectionFactory connectionFactory) {
		this.connectionFactory = connectionFactory;
	}

	public void setMessageReceiveGateway(MessageReceiveGateway messageReceiveGateway) {
		this.messageReceiveGateway = messageReceiveGateway;
	}

	public void setLoggingQueueName(String loggingQueueName) {
		this.loggingQueueName = loggingQueueName;
	}

	public void setTaskExecutor(TaskExecutor taskExecutor) {
		this.taskExecutor = taskExecutor;
	}

	@Override
	public void onMessage(Message message) {
		// Read again for every message and used only to tag log lines; it is passed through
		// nullToBlank before logging.
		String systemCode = StringUtils.nullToBlank(PropertyUtil.getProperty("system.code"));

        log.debug("+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++");
        log.debug("+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++");
		log.debug("+++[MessageBusConsumerImpl : {}]", systemCode);
        log.debug("+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++");
        log.debug("+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++");

        try {
	        if(StringUtils.isEmpty(loggingQueueName) == false) {
	        	
	            // The destination is read as a Queue and its name is compared with
	            // loggingQueueName.
	            Queue queue = (Queue) message.getJMSDestination();
	        	if(StringUtils.equals(loggingQueueName, queue.getQueueName())  == true) {
		        	 log.debug("=======MessageBus Logging===================================================================================");
		        	 if (message instanceof ObjectMessage) {	
		        		 log.debug("MessageBus Logging Type=[ObjectMessage], Message=[{}]" , ((ObjectMessage) message).getObject().toString());
		       		} else if (message instanceof TextMessage) {
		       			log.debug("MessageBus Logging Type=[TextMessage], Message=[{}]" , ((TextMessage) message).getText());
		       		}
		        	 log.debug("=======MessageBus Logging===================================================================================");

	        	}
	        }
        
	        // Only ObjectMessage carrying a serialized MessageRequestInfo is processed.
	        if (message instanceof ObjectMessage) {
	            final ObjectMessage objMessage = (ObjectMessage) message;
	            // The producer puts the request in as serialized bytes rather than as the object
	            // itself; any other payload is rejected with an error log and no task runs.
	            if(objMessage.getObject() instanceof byte[]) {
	            	// Declared final so the anonymous task below can capture it after onMessage
	            	// has returned.
	            	final MessageRequestInfo messageRequestInfo = (MessageRequestInfo) SerializationUtils.deserialize((byte[])objMessage.getObject());
	            	
	                log.debug("=====================================================================");
	                log.debug("OnMessage SystemCode=[{}], JMSCorrelationID=[{}]", systemCode , objMessage.getJMSCorrelationID());
	                log.debug("OnMessage SystemCode=[{}], SourceSystemCode=[{}]", systemCode , messageRequestInfo.getSysCd());
	                log.debug("OnMessage SystemCode=[{}], MessageTypeCode=[{}]", systemCode , messageRequestInfo.getMessageTypeCode());
	                log.debug("OnMessage SystemCode=[{}], isAsync=[{}]", systemCode , messageRequestInfo.isAsync());
	                log.debug("OnMessage SystemCode=[{}], serviceId=[{}]", systemCode , messageRequestInfo.getServiceId());
	                log.debug("OnMessage SystemCode=[{}], sendType=[{}]", systemCode , messageRequestInfo.getSendType());
	                log.debug("OnMessage SystemCode=[{}], eaiIfId=[{}]", systemCode , messageRequestInfo.getEaiIfId());
	                log.debug("=====================================================================");
	
	                // message processing
	                // ---------------------------------------
	                // 1. convert to messageHeaderInfo and execute
	                // ---------------------------------------
	                log.info("OnMessage SystemCode=[{}], TransactionId=[{}], ServiceId=[{}]", new Object[] {systemCode , messageRequestInfo.getGlobalId(), messageRequestInfo.getServiceId()});
	                
	                // Hands the work to the executor and returns at once, which frees the JMS
	                // listener thread before the service runs; the debug line that follows marks
	                // submission, not completion.
	                taskExecutor.execute(new Runnable() {
						@Override
						public void run() {
							// each message starts with none of the thread values of the one before
							ThreadLocalUtil.clear();
							try {
								MessageHeaderInfo messageHeaderInfo = new MessageHeaderInfo();
								messageHeaderInfo.setUserId(messageRequestInfo.getUserId());
								messageHeaderInfo.setServiceId(messageRequestInfo.getServiceId());
								messageHeaderInfo.setGlobalId(messageRequestInfo.getGlobalId());
								messageHeaderInfo.setSysCd(messageRequestInfo.getSysCd());
								messageHeaderInfo.setMsgClsId(messageRequestInfo.getMessageTypeCode());
								messageHeaderInfo.setSendType(messageRequestInfo.getSendType());
				
								// Extra header values carried in the request are merged in after
								// the standard fields; a null map is skipped.
								if(messageRequestInfo.getValue() != null) {
									messageHeaderInfo.putAll(messageRequestInfo.getValue());
								}
				
				                // The client is recorded with the request's IP and user and the
				                // fixed channel name MessageBus; the last argument is left null.
				                ClientInfo clientInfo = new ClientInfo(messageRequestInfo.getClientIp(), "MessageBus", messageRequestInfo.getUserId(), null); 
				                messageHeaderInfo.setClientInfo(clientInfo);
				                
								// The gateway gets the header and the request VO separately; its
								// response is checked only for logging and nothing is sent back
								// over JMS.
								MessageResponseInfo messageResponseInfo = messageReceiveGateway.receive(messageHeaderInfo, messageRequestInfo.getRequestVo());
							     // A response counts as failed if it is not marked successful or
							     // if it carries an error; in both cases the stack trace of the
							     // stored error is logged.
							     if(messageResponseInfo.isSuccess() == false || messageResponseInfo.hasOccuredError() == true ) {
							        log.error("Exception : Execution Service in MessageConsumer : SystemCode=[{}], MessageTypeCode=[{}], \nFullStackTrace={}", new Object[] {systemCode ,  messageRequestInfo.getMessageTypeCode(),ExceptionUtils.getFullStackTrace(messageResponseInfo.getOccuredError()) });
							     }
							} catch(Exception e) {
						        // Catching every exception keeps a failing service from throwing
						        // out of the executor thread; the error is logged with the message
						        // type instead.
						        log.error("Exception : Execution Service in MessageConsumer : SystemCode=[{}], MessageTypeCode=[{}], \nFullStackTrace={}" , new Object[] {systemCode , messageRequestInfo.getMessageTypeCode(),ExceptionUtils.getFullStackTrace(e)  });
							}
						}
					});
	                                
	                log.debug("End of OnMessage Process. SystemCode=[{}], MessageTypeCode=[{}]", systemCode, messageRequestInfo.getMessageTypeCode());
		        } else {
		            log.error("Input Object in ObjectMessage is not byte[]. input ojbect=[{}]", objMessage.getObject().getClass().getCanonicalName() );
		        }
	        }else {
	            log.error("Input JMS Message is not ObjectMessage. input Message=[{}]", message.getClass().getCanonicalName() );
	        }
	        
	        log.debug("Message Process finished!");
	        
	        
        } catch (JMSException e) {
            // Only errors from reading the JMS message itself end up here; failures inside the
            // task are logged on the executor thread.
            log.error( e.getMessage());
            log.error( ExceptionUtils.getFullStackTrace(e));
        }
	}
}
