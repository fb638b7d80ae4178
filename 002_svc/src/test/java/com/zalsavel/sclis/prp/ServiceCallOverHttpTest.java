/*
 * Tests the /services JSON endpoint end to end. It covers the message source service results, how
 * langCd and a nested client object shape the answer, and the error bodies for an unknown service,
 * malformed JSON and missing client ids. It also checks that each request is logged under its own
 * global id. Every request goes through call, so it passes the filter and the client checks.
 */
package com.zalsavel.sclis.prp;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThat;
import static org.junit.Assert.assertTrue;

import com.zalsavel.sclis.framework.guid.GlobalTransactionIdGenerator;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.read.ListAppender;

public class ServiceCallOverHttpTest extends ProgramTestSupport {

	@Autowired
	private GlobalTransactionIdGenerator globalTransactionIdGenerator;

	@SuppressWarnings("unchecked")
	@Test
	public void partitionCountComesWithTheNewestMessageSourceVersion() throws Exception {
		// An empty body is accepted for this service.
		Map<String, Object> answer = call("ADM_ENV_07_001", "");

		assertEquals("0", answer.get("code"));
		// A successful answer carries code "0" and a message map next to the VO.
		assertTrue(answer.get("message") instanceof Map);
		Map<String, Object> vo = (Map<String, Object>) answer.get("messageSourceServiceVo");
		assertEquals(10, vo.get("partitionCount"));
		// msgSrcVerNo is serialized as epoch milliseconds. It is compared through Number because
		// Jackson may bind it as Integer or Long.
		assertEquals(Timestamp.valueOf("2026-02-10 14:30:00").getTime(), ((Number) vo.get("msgSrcVerNo")).longValue());
	}

	@SuppressWarnings("unchecked")
	@Test
	public void partitionsHoldTheTermsOfTheRequestedLanguage() throws Exception {
		// The same partition, 0 of 10, is requested in two languages.
		Map<String, Object> english = call("ADM_ENV_07_002", "{\"langCd\":\"EN\",\"partitionedNo\":0,\"partitionCount\":10}");
		Map<String, Object> korean = call("ADM_ENV_07_002", "{\"langCd\":\"KO\",\"partitionedNo\":0,\"partitionCount\":10}");

		assertEquals("0", english.get("code"));
		// The top-level langCd EN and partitionedNo 0 win over the KO and partition 1 inside
		// client, because the answer equals the plain English one.
		assertEquals(english, call("ADM_ENV_07_002", "{\"langCd\":\"EN\",\"client\":{\"langCd\":\"KO\",\"partitionedNo\":1},\"partitionedNo\":0,\"partitionCount\":10}"));
		List<Map<String, Object>> englishTerms = (List<Map<String, Object>>) ((Map<String, Object>) english.get("messageSourceServiceVo")).get("partitionMessageList");
		List<Map<String, Object>> koreanTerms = (List<Map<String, Object>>) ((Map<String, Object>) korean.get("messageSourceServiceVo")).get("partitionMessageList");
		assertFalse(englishTerms.isEmpty());
		assertEquals(englishTerms.size(), koreanTerms.size());
		for (int i = 0; i < englishTerms.size(); i++) {
			// Each term's text sits under the "1" key of its value map. Position i holds the same
			// term in both lists, since their sizes are equal.
			String englishText = String.valueOf(((Map<String, Object>) englishTerms.get(i).get("value")).get("1"));
			String koreanText = String.valueOf(((Map<String, Object>) koreanTerms.get(i).get("value")).get("1"));
			// English text must be ASCII only. Korean text must hold at least one Hangul syllable
			// in U+AC00–U+D7A3.
			assertTrue(englishText, englishText.matches("[\\p{ASCII}]+"));
			assertTrue(koreanText, koreanText.matches(".*[\\uAC00-\\uD7A3].*"));
		}
	}

	@Test
	public void unknownServiceAndMalformedJsonAnswerTheErrorBody() throws Exception {
		// An unknown id still answers 200, with code -1 and a message that names the id.
		Map<String, Object> unknown = call("ADM_ENV_07_999", "{}");
		assertEquals("-1", unknown.get("code"));
		assertThat((String) unknown.get("message"), containsString("ADM_ENV_07_999"));

		// Truncated JSON fails before any service runs and answers in the errorcode/errormsg
		// shape, not code/message.
		Map<String, Object> malformed = call("ADM_ENV_07_002", "{\"langCd\":");
		assertEquals("-1", malformed.get("errorcode"));
		assertEquals("An error occurred. Please retry or contact the administrator.", malformed.get("errormsg"));
	}

	@Test
	public void callsWithoutTheClientIdsAreRefusedInTheCallersLanguage() throws Exception {
		// With no browserUid the call is refused, and the message uses the language of the
		// cellolangcd header.
		Map<String, Object> noBrowser = call("commonManagerUiService_updateUserReset", "{\"userId\":\"USER01\"}", "cellolangcd", "KO");
		assertEquals("-1", noBrowser.get("code"));
		assertEquals("브라우저를 식별할 수 없습니다. 다시 로그인하십시오.", noBrowser.get("message"));

		// The checks run browser, then ajax, then session. Each call adds one more header so the
		// earlier check passes, and without cellolangcd the message is English.
		Map<String, Object> noAjax = call("commonManagerUiService_updateUserReset", "{}", "browserUid", "B1");
		assertEquals("The page session has expired. Please open the page again.", noAjax.get("message"));

		Map<String, Object> noSession = call("commonManagerUiService_updateUserReset", "{}", "browserUid", "B1", "ajaxUid", "A1");
		assertEquals("Your session has expired. Please log in again.", noSession.get("message"));
	}

	@Test
	public void eachRequestIsLoggedUnderItsOwnGlobalId() throws Exception {
		ListAppender<ILoggingEvent> appender = captureLog();
		try {
			call("ADM_ENV_07_001", "");
			call("ADM_ENV_07_001", "");
		} finally {
			stopCapture(appender);
		}

		List<String> globalIds = new ArrayList<String>();
		StringBuilder log = new StringBuilder();
		// The list is read directly because capture has already stopped.
		for (ILoggingEvent event : appender.list) {
			log.append(event.getFormattedMessage()).append('\n');
			// One SERVICE END LOG line is logged per request, and its MDC globalId is the id of
			// that request.
			if (event.getFormattedMessage().startsWith("SERVICE END LOG")) {
				globalIds.add(event.getMDCPropertyMap().get("globalId"));
			}
		}
		for (String line : new String[] { "RequestStartedEventListener", "ServiceStartedEventListener", "SERVICE START LOG",
				"SERVICE END LOG", "ServiceEndedEventListener", "RequestEndedEventListener" }) {
			assertThat(log.toString(), containsString(line));
		}
		assertEquals(2, globalIds.size());
		assertNotNull(globalIds.get(0));
		// The id also appears in the log text in the form globalId=[...].
		assertThat(log.toString(), containsString("globalId=[" + globalIds.get(0) + "]"));
		assertThat(globalIds.get(1), not(globalIds.get(0)));
		// ids of one service asked for on one thread in the same millisecond
		assertThat(globalTransactionIdGenerator.generateGlobalTransactionId("ADM_ENV_07_001"),
				not(globalTransactionIdGenerator.generateGlobalTransactionId("ADM_ENV_07_001")));
	}
}
