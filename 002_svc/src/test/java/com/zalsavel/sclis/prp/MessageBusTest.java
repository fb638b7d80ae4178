package com.zalsavel.sclis.prp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.zalsavel.sclis.framework.exception.CelloException;
import com.zalsavel.sclis.framework.ia.integration.gateway.IaAsyncGateway;
import com.zalsavel.sclis.framework.ia.integration.gateway.IaSyncSendGateway;
import com.zalsavel.sclis.framework.jms.integration.gateway.MessageSendGateway;
import com.zalsavel.sclis.framework.jms.integration.vo.MessageHeaderInfo;
import com.zalsavel.sclis.framework.jms.integration.vo.MessageRequestInfo;
import com.zalsavel.sclis.framework.jms.integration.vo.MessageResponseInfo;
import com.zalsavel.sclis.framework.messagesource.svc.vo.MessageSourceServiceVo;
import com.zalsavel.sclis.framework.util.ThreadLocalUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Collections;

import javax.jms.ConnectionFactory;
import javax.jms.ObjectMessage;

import org.apache.commons.lang.SerializationUtils;
import org.junit.After;
import org.junit.Test;
import org.slf4j.MDC;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jms.core.JmsTemplate;

import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.read.ListAppender;

public class MessageBusTest extends ProgramTestSupport {

	@Autowired
	private MessageSendGateway messageSendGateway;

	@Autowired
	private IaAsyncGateway iaAsyncGateway;

	@Autowired
	private IaSyncSendGateway iaSyncSendGateway;

	@Autowired
	private ConnectionFactory jmsConnectionFactory;

	@After
	public void clearThread() {
		ThreadLocalUtil.clear();
		MDC.clear();
	}

	@Test
	public void messageSentToTheProgramsQueueRunsTheService() throws Exception {
		ListAppender<ILoggingEvent> appender = captureLog();
		try {
			MessageSourceServiceVo requestVo = new MessageSourceServiceVo();
			requestVo.setLangCd("EN");
			MessageRequestInfo requestInfo = new MessageRequestInfo();
			requestInfo.setMessageBusName("PRP.QUEUE");
			requestInfo.setSysCd("PRP");
			requestInfo.setServiceId("ADM_ENV_07_002");
			requestInfo.setRequestVo(requestVo);
			requestInfo.putOptionValue("cellolangcd", "EN");
			MessageHeaderInfo headers = new MessageHeaderInfo();
			headers.setServiceId("ADM_ENV_07_002");

			assertTrue(messageSendGateway.send(headers, requestInfo).isSuccess());
			waitFor(appender, "SERVICE END LOG | ServiceId=[ADM_ENV_07_002]");
			// the service log lines reach the log queue through logback's JMS appender
			waitFor(appender, "MessageBus Logging Type=[ObjectMessage], Class=[ch.qos.logback.classic.spi.LoggingEventVO]");
		} finally {
			stopCapture(appender);
		}
	}

	@Test
	public void iaAsyncRequestIsQueuedForIa() throws Exception {
		MessageResponseInfo response = (MessageResponseInfo) iaAsyncGateway.execute("document", "MSG01");

		assertTrue(response.isSuccess());
		JmsTemplate jmsTemplate = new JmsTemplate(jmsConnectionFactory);
		jmsTemplate.setReceiveTimeout(5000);
		ObjectMessage message = (ObjectMessage) jmsTemplate.receive("IA.QUEUE");
		MessageRequestInfo queued = (MessageRequestInfo) SerializationUtils.deserialize((byte[]) message.getObject());
		assertEquals("MSG01", queued.getMessageTypeCode());
		assertEquals("PRP", queued.getSysCd());
		assertEquals("document", queued.getRequestVo());
		assertTrue(queued.isAsync());
	}

	@Test
	public void iaSyncRequestIsPostedToTheIaUrl() throws Exception {
		final StringBuilder received = new StringBuilder();
		HttpServer ia = HttpServer.create(new InetSocketAddress("localhost", 18089), 0);
		ia.createContext("/services/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				received.append(exchange.getRequestURI().getPath());
				byte[] body = "{\"code\":\"0\"}".getBytes("UTF-8");
				exchange.sendResponseHeaders(exchange.getRequestURI().getPath().endsWith("MSG02") ? 200 : 500, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		ia.start();
		ThreadLocalUtil.setGlobalId("GID-IA-SYNC");
		try {
			assertEquals("{\"code\":\"0\"}", iaSyncSendGateway.execute(Collections.singletonMap("userId", "USER01"), "MSG02"));
			assertEquals("/services/MSG02", received.toString());
			try {
				iaSyncSendGateway.execute(Collections.singletonMap("userId", "USER01"), "MSG03");
				fail("a failed IA call must throw");
			} catch (CelloException e) {
				assertEquals("C00002", e.getTermId());
			}
		} finally {
			ia.stop(0);
		}
	}

	private void waitFor(ListAppender<ILoggingEvent> appender, String start) throws InterruptedException {
		for (int wait = 0; wait < 100; wait++) {
			for (ILoggingEvent event : appender.list.toArray(new ILoggingEvent[0])) {
				if (event.getFormattedMessage().startsWith(start)) {
					return;
				}
			}
			Thread.sleep(100);
		}
		fail("not logged: " + start);
	}
}
