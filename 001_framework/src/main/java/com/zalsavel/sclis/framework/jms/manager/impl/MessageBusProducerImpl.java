/*
 * Sends a MessageRequestInfo onto the message bus as a one-shot JMS send. Each enqueue call opens
 * its own connection, session and producer and picks a topic or a queue named by the request's
 * message bus name. It serializes the whole request into the body of an ObjectMessage with a
 * random correlation ID, sends it, and closes everything again. No reply is awaited; the returned
 * response only reports success, and a JMS failure is logged and rethrown to the caller.
 */
package com.zalsavel.sclis.framework.jms.manager.impl;

import com.zalsavel.sclis.framework.jms.integration.vo.MessageRequestInfo;
import com.zalsavel.sclis.framework.jms.integration.vo.MessageResponseInfo;
import com.zalsavel.sclis.framework.jms.manager.MessageBusProducer;
import com.zalsavel.sclis.framework.util.StringUtils;

import java.util.Random;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.DeliveryMode;
import javax.jms.JMSException;
import javax.jms.MessageProducer;
import javax.jms.ObjectMessage;
import javax.jms.Session;

import org.apache.commons.lang.SerializationUtils;
import org.apache.commons.lang.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MessageBusProducerImpl implements MessageBusProducer {
	private static Logger log = LoggerFactory.getLogger(MessageBusProducerImpl.class);

	/**
	 * Defaults to false, so messages go out NON_PERSISTENT until setPersistentMode(true) is
	 * called; the flag is read on every send.
	 */
	private boolean persistentMode = false;
	private ConnectionFactory connectionFactory;
	/**
	 * Holds the topic names: a bus name found within this string is sent to a topic and any other
	 * to a queue. When it is empty, every bus name becomes a queue.
	 */
	private String topicName;
	
	@Override
	public void setPersistentMode(boolean persistentMode) {
		this.persistentMode = persistentMode;
	}

	public void setConnectionFactory(ConnectionFactory connectionFactory) {
		this.connectionFactory = connectionFactory;
	}

	public void setTopicName(String topicName) {
		this.topicName = topicName;
	}

	/**
	 * Builds the ID from the system code, an underscore and a random long in hex; for example ABC
	 * and 255 give ABC_ff, while a negative long gives sixteen hex digits. A null system code
	 * becomes the text null.
	 */
	private String generateJMSCorrelationID(String systemCode) {
	    Random rand = new Random();
	    return systemCode + "_" + Long.toHexString(rand.nextLong());
	}
	
	@Override
	public MessageResponseInfo enqueue(MessageRequestInfo messageRequestInfo) throws Exception {

        log.debug("+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++");
        log.debug("+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++");
		log.debug("+++[MessageBusProducerImpl : {}]", messageRequestInfo.getSysCd());
        log.debug("+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++");
        log.debug("+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++");

        Connection connection = null;
        Session session = null;
        MessageProducer producer = null;

        MessageResponseInfo messageResponseInfo = new MessageResponseInfo();
        // Marked successful up front; the only failure path is an exception, so a returned
        // response always reports success.
        messageResponseInfo.setSuccess(true);
        
        try {
        	
            connection = connectionFactory.createConnection();
            connection.start();

            session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
            if(StringUtils.isNotEmpty(topicName)) {
            	// For example, topicName A.TOPIC,B.TOPIC with bus name B.TOPIC gives a topic,
            	// while B.QUEUE gives a queue; a bus name that is part of a longer topic name also
            	// matches.
            	if(StringUtils.indexOfIgnoreCase(topicName, messageRequestInfo.getMessageBusName()) > -1) {
            		producer = session.createProducer(session.createTopic(messageRequestInfo.getMessageBusName()));
            	}else
            		producer = session.createProducer(session.createQueue(messageRequestInfo.getMessageBusName()));
            }else {
            	producer = session.createProducer(session.createQueue(messageRequestInfo.getMessageBusName()));
            }
            
            producer.setDeliveryMode( this.persistentMode ? DeliveryMode.PERSISTENT : DeliveryMode.NON_PERSISTENT);

            ObjectMessage objectMessage = session.createObjectMessage();
            objectMessage.setJMSCorrelationID(generateJMSCorrelationID(messageRequestInfo.getSysCd()));

            // The request is stored as a serialized byte array, the form MessageBusConsumerImpl
            // checks for and deserializes.
            objectMessage.setObject(SerializationUtils.serialize(messageRequestInfo));
            
            log.debug("Send Message : SystemCode=[{}], SourceSystemCode=[{}]", messageRequestInfo.getSysCd() , messageRequestInfo.getSysCd());
            log.debug("Send Message : SystemCode=[{}], MessageTypeCode=[{}]", messageRequestInfo.getSysCd() , messageRequestInfo.getMessageTypeCode());
            log.debug("Send Message : SystemCode=[{}], isAsync=[{}]", messageRequestInfo.getSysCd() , messageRequestInfo.isAsync());
            log.debug("Send Message : SystemCode=[{}], serviceId=[{}]", messageRequestInfo.getSysCd() , messageRequestInfo.getServiceId());
            log.debug("Send Message : SystemCode=[{}], sendType=[{}]", messageRequestInfo.getSysCd() , messageRequestInfo.getSendType());
            log.debug("Send Message : SystemCode=[{}], eaiIfId=[{}]", messageRequestInfo.getSysCd() , messageRequestInfo.getEaiIfId());
            log.debug("Send Message : SystemCode=[{}], Object Class=[{}]", messageRequestInfo.getSysCd() , objectMessage.getObject().getClass().getCanonicalName());
            
            log.info("Send Message : SystemCode=[{}], MessageTypeCode=[{}], QueueName=[{}]", 
            									new Object[] {messageRequestInfo.getSysCd() , messageRequestInfo.getMessageTypeCode(), messageRequestInfo.getMessageBusName()});
            
            producer.send(objectMessage);

        } catch (JMSException e) {
            // The error is logged and rethrown so the caller sees the failure; the finally block
            // still closes whatever was opened.
            log.error( e.getMessage());
            log.error(ExceptionUtils.getFullStackTrace(e));
            throw e;
        } finally {
            // Closes in reverse order of creation and skips anything never created; close errors
            // are swallowed so they cannot replace the original exception.
            if (producer != null) {
                try {
                    producer.close();
                } catch (JMSException ignore) {
                }
            }
            if (session != null) {
                try {
                    session.close();
                } catch (JMSException ignore) {
                }
            }
            if (connection != null) {
                try {
                    connection.close();
                } catch (JMSException ignore) {
                }
            }
        }

        return messageResponseInfo;
	}	
}
