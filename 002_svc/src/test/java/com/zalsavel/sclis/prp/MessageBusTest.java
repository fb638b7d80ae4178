/*
 * Exercises the program's message paths end to end against the test broker. A request sent to
 * PRP.QUEUE runs its service, and its log lines come back through PRP.LOG.QUEUE to standard
 * output. Messages without a global id each get their own id, and a refusal leaves no bypass
 * across calls. A broker that cannot be reached turns into a failed response, and IA requests go
 * either to IA.QUEUE or out over HTTP. Because services run asynchronously, the tests poll the
 * captured log through waitFor for up to about ten seconds.
 */
package com.zalsavel.sclis.prp;

import static org.hamcrest.CoreMatchers.containsString;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThat;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.zalsavel.sclis.framework.exception.CelloException;
import com.zalsavel.sclis.framework.ia.integration.gateway.IaAsyncGateway;
import com.zalsavel.sclis.framework.ia.integration.gateway.IaSyncSendGateway;
import com.zalsavel.sclis.framework.integration.gateway.ServiceExecutionGateway;
import com.zalsavel.sclis.framework.integration.serviceactivator.interceptor.ServiceAuthorizeInterceptor;
import com.zalsavel.sclis.framework.jms.integration.gateway.MessageSendGateway;
import com.zalsavel.sclis.framework.jms.integration.vo.MessageHeaderInfo;
import com.zalsavel.sclis.framework.jms.integration.vo.MessageRequestInfo;
import com.zalsavel.sclis.framework.jms.integration.vo.MessageResponseInfo;
import com.zalsavel.sclis.framework.jms.manager.impl.MessageBusProducerImpl;
import com.zalsavel.sclis.framework.messagesource.svc.vo.MessageSourceServiceVo;
import com.zalsavel.sclis.framework.util.ThreadLocalUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.jms.ConnectionFactory;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.ObjectMessage;
import javax.jms.Session;
import javax.sql.DataSource;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.commons.lang.SerializationUtils;
import org.apache.commons.lang.exception.ExceptionUtils;
import org.junit.After;
import org.junit.Test;
import org.slf4j.LoggerFactory;
import org.slf4j.MDC;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.integration.MessagingException;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jms.core.JmsTemplate;
import org.springframework.jms.core.MessageCreator;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.classic.spi.LoggingEvent;
import ch.qos.logback.classic.spi.LoggingEventVO;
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

	/**
	 * The producer is injected so that one test can swap its connection factory.
	 */
	@Autowired
	private MessageBusProducerImpl messageBusProducer;

	@Autowired
	private ServiceExecutionGateway serviceExecutionGateway;

	/**
	 * Used to read the user table directly after the refused calls.
	 */
	@Autowired
	private DataSource onlineDataSource;

	@After
	public void clearThread() {
		// Clears what a test puts on the thread, such as the global id set in
		// iaSyncRequestIsPostedToTheIaUrl, before the next test runs on it.
		ThreadLocalUtil.clear();
		MDC.clear();
	}

	@Test
	public void messageSentToTheProgramsQueueRunsTheService() throws Exception {
		ListAppender<ILoggingEvent> appender = captureLog();
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// System.out is swapped for an autoflushing buffer because the log queue's consumer prints
		// what it receives; finally restores the original stream.
		System.setOut(new PrintStream(printed, true));
		try {
			MessageSourceServiceVo requestVo = new MessageSourceServiceVo();
			requestVo.setLangCd("EN");
			MessageRequestInfo requestInfo = request("ADM_ENV_07_002", requestVo);
			// The language goes as an option value of the request, not as a header.
			requestInfo.putOptionValue("cellolangcd", "EN");
			MessageHeaderInfo headers = new MessageHeaderInfo();
			headers.setServiceId("ADM_ENV_07_002");

			// isSuccess covers only the send. The service runs later, so its end line is awaited.
			assertTrue(messageSendGateway.send(headers, requestInfo).isSuccess());
			waitFor(appender, "SERVICE END LOG | ServiceId=[ADM_ENV_07_002]", 1);
			// the service log lines reach the log queue through logback's JMS appender, named by their caller
			for (int wait = 0; wait < 100 && !printed.toString("UTF-8").contains("Class Name : " + ServiceAuthorizeInterceptor.class.getName()); wait++) {
				Thread.sleep(100);
			}
			assertThat(printed.toString("UTF-8"), containsString("Class Name : " + ServiceAuthorizeInterceptor.class.getName()));

			// another system's appender may send its events without caller data
			final LoggingEventVO event = LoggingEventVO.build(new LoggingEvent(getClass().getName(),
					(ch.qos.logback.classic.Logger) LoggerFactory.getLogger("other.system"), Level.INFO, "sent without caller data", null, null));
			// Put straight on the log queue as an ObjectMessage. The consumer must print it even
			// without caller data, so only its message text is checked.
			new JmsTemplate(jmsConnectionFactory).send("PRP.LOG.QUEUE", new MessageCreator() {
				public Message createMessage(Session session) throws JMSException {
					return session.createObjectMessage(event);
				}
			});
			for (int wait = 0; wait < 100 && !printed.toString("UTF-8").contains("Message : sent without caller data"); wait++) {
				Thread.sleep(100);
			}
			assertThat(printed.toString("UTF-8"), containsString("Message : sent without caller data"));
		} finally {
			System.setOut(out);
			stopCapture(appender);
		}
	}

	@Test
	public void requestWithoutOptionValuesRunsItsService() throws Exception {
		ListAppender<ILoggingEvent> appender = captureLog();
		try {
			// A JSON string VO and no option values; the service must still start and log its end.
			assertTrue(messageSendGateway.send(new MessageHeaderInfo(), request("ADM_ENV_07_001", "{}")).isSuccess());
			waitFor(appender, "SERVICE END LOG | ServiceId=[ADM_ENV_07_001]", 1);
		} finally {
			stopCapture(appender);
		}
	}

	@Test
	public void eachMessageAndInProcessCallStartsWithACleanThread() throws Exception {
		final JmsTemplate jmsTemplate = new JmsTemplate(jmsConnectionFactory);
		ListAppender<ILoggingEvent> appender = captureLog();
		try {
			// bypassed messages without a global id, more than the consumer has threads
			for (int i = 0; i < 8; i++) {
				enqueue(jmsTemplate, request("ADM_ENV_07_001", "{}"));
			}
			Set<String> globalIds = new HashSet<String>();
			// Eight distinct globalId values in the MDC of the end lines show that each message
			// got a fresh id, even where a consumer thread handled several.
			for (ILoggingEvent event : waitFor(appender, "SERVICE END LOG | ServiceId=[ADM_ENV_07_001]", 8)) {
				globalIds.add(event.getMDCPropertyMap().get("globalId"));
			}
			assertEquals(8, globalIds.size());

			// Sent without a browser UID, this call must be refused by the authority check, as its
			// log line shows.
			enqueue(jmsTemplate, request("commonManagerUiService_updateUserReset", "{\"userId\":\"OPER01\"}"));
			waitFor(appender, "* Authority Check : BrowserUid is empty.", 1);
		} finally {
			stopCapture(appender);
		}

		// The same check in process: a bypassed call, then one that needs a key. The second must
		// still be refused with C00051, so no bypass outlives its call on the thread.
		serviceExecutionGateway.execute("{}", "ADM_ENV_07_001", MediaType.APPLICATION_JSON);
		try {
			serviceExecutionGateway.execute("{\"userId\":\"OPER01\"}", "commonManagerUiService_updateUserReset", MediaType.APPLICATION_JSON);
			fail("a key-less call after a bypassed one must be refused");
		} catch (MessagingException e) {
			assertEquals("C00051", ((CelloException) ExceptionUtils.getRootCause(e)).getTermId());
		}
		// The password of OPER01 is unchanged, so neither refused update reached the table.
		assertEquals("not-reset", new JdbcTemplate(onlineDataSource).queryForObject("SELECT PW FROM CELLOC.TADM_AH_USER WHERE USER_ID = 'OPER01'", String.class));
	}

	@Test
	public void sendRefusedByTheBrokerAnswersFailure() throws Exception {
		// Nothing is expected to listen on port 1, so the send fails. finally puts the real
		// factory back for later tests.
		messageBusProducer.setConnectionFactory(new ActiveMQConnectionFactory("tcp://localhost:1"));
		try {
			MessageResponseInfo response = messageSendGateway.send(new MessageHeaderInfo(), request("ADM_ENV_07_001", "{}"));
			assertFalse(response.isSuccess());
			// The failure comes back inside the response with term C00002 rather than being
			// thrown.
			assertEquals("C00002", ((CelloException) response.getOccuredError()).getTermId());
		} finally {
			messageBusProducer.setConnectionFactory(jmsConnectionFactory);
		}
	}

	@Test
	public void iaAsyncRequestIsQueuedForIa() throws Exception {
		// The gateway answers at once; the request itself is read from IA.QUEUE below.
		MessageResponseInfo response = (MessageResponseInfo) iaAsyncGateway.execute("document", "MSG01");

		assertTrue(response.isSuccess());
		JmsTemplate jmsTemplate = new JmsTemplate(jmsConnectionFactory);
		// Waits at most five seconds. If no message arrives, receive gives null and getObject
		// fails.
		jmsTemplate.setReceiveTimeout(5000);
		ObjectMessage message = (ObjectMessage) jmsTemplate.receive("IA.QUEUE");
		// The object body is the request serialized to bytes. sysCd PRP and async true must come
		// from the gateway, since the test sets neither.
		MessageRequestInfo queued = (MessageRequestInfo) SerializationUtils.deserialize((byte[]) message.getObject());
		assertEquals("MSG01", queued.getMessageTypeCode());
		assertEquals("PRP", queued.getSysCd());
		assertEquals("document", queued.getRequestVo());
		assertTrue(queued.isAsync());
	}

	@Test
	public void iaSyncRequestIsPostedToTheIaUrl() throws Exception {
		final StringBuilder received = new StringBuilder();
		// The fixed port 18089 is where the sync gateway sends; the test fails if another process
		// holds that port.
		HttpServer ia = HttpServer.create(new InetSocketAddress("localhost", 18089), 0);
		ia.createContext("/services/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				received.append(exchange.getRequestURI().getPath());
				byte[] body = "{\"code\":\"0\"}".getBytes("UTF-8");
				// Only a path ending in MSG02 gets 200. MSG03 gets 500 with the same body, which
				// must surface as a CelloException of term C00002.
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
			// The message type code is appended to the /services/ context path.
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

	/**
	 * Builds a request for PRP.QUEUE from system PRP. requestVo may be a VO or a JSON string; the
	 * tests pass both.
	 */
	private MessageRequestInfo request(String serviceId, Object requestVo) {
		MessageRequestInfo requestInfo = new MessageRequestInfo();
		requestInfo.setMessageBusName("PRP.QUEUE");
		requestInfo.setSysCd("PRP");
		requestInfo.setServiceId(serviceId);
		requestInfo.setRequestVo(requestVo);
		return requestInfo;
	}

	/** puts the request on its queue as another system does, with no global id */
	private void enqueue(JmsTemplate jmsTemplate, final MessageRequestInfo requestInfo) {
		// Uses the request's bus name as the queue and Java-serializes the whole request into the
		// message body, the same form read back in iaAsyncRequestIsQueuedForIa.
		jmsTemplate.send(requestInfo.getMessageBusName(), new MessageCreator() {
			public Message createMessage(Session session) throws JMSException {
				return session.createObjectMessage(SerializationUtils.serialize(requestInfo));
			}
		});
	}

	/** waits for the log lines starting so, at least count of them */
	private List<ILoggingEvent> waitFor(ListAppender<ILoggingEvent> appender, String start, int count) throws InterruptedException {
		List<ILoggingEvent> found = new ArrayList<ILoggingEvent>();
		for (int wait = 0; wait < 100 && found.size() < count; wait++) {
			// Sleeps before every scan, so even a line that is already logged costs 100 ms. After
			// 100 rounds the assertion below fails.
			Thread.sleep(100);
			found.clear();
			// Scans a copy because consumer threads keep appending to the list. found is rebuilt
			// each round, so no line is counted twice.
			for (ILoggingEvent event : appender.list.toArray(new ILoggingEvent[0])) {
				if (event.getFormattedMessage().startsWith(start)) {
					found.add(event);
				}
			}
		}
		assertTrue("not logged " + count + " times: " + start, found.size() >= count);
		return found;
	}
}
