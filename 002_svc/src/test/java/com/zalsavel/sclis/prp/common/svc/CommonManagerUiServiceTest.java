/*
 * Drives the user reset service over HTTP with sessions made by login and reads the stored
 * password column through JDBC. It shows that the operator session's LSS id decides the stored
 * value. It also shows which missing or mismatched header refuses the request while leaving the
 * password unchanged.
 */
package com.zalsavel.sclis.prp.common.svc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalsavel.sclis.framework.security.SecurityHandler;
import com.zalsavel.sclis.framework.session.SessionHandler;
import com.zalsavel.sclis.framework.util.ThreadLocalUtil;
import com.zalsavel.sclis.prp.ProgramTestSupport;

import java.util.Map;

import javax.sql.DataSource;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

public class CommonManagerUiServiceTest extends ProgramTestSupport {

	private static final String SERVICE_ID = "commonManagerUiService_updateUserReset";

	@Autowired
	private DataSource onlineDataSource;

	@Test
	public void resetStoresTheHashOfTheOperatorsLogisticsSystem() throws Exception {
		// The USER01 reset under an LSS_SEG session stores the first expected value. USER02 keeps
		// "not-reset", so only the named user's row changes.
		Map<String, Object> answer = call(SERVICE_ID, "{\"userId\":\"USER01\"}", login("LSS_SEG"));

		assertEquals("0", answer.get("code"));
		assertTrue(answer.containsKey("commonOutVo"));
		assertEquals("0b4ec866769abd3b885e4fe02e5add03557031bb27d3fd061fb8fbf1600af3ff", passwordOf("USER01"));
		assertEquals("not-reset", passwordOf("USER02"));

		// The spaces around " USER02 " are trimmed. An LSS_WMS session stores a different value,
		// so the value depends on the session's LSS id.
		assertEquals("0", call(SERVICE_ID, "{\"userId\":\" USER02 \"}", login("LSS_WMS")).get("code"));
		assertEquals("e598d819f11017ad50aacefc77e60af9b36cb522f20db59d5255237fc7b29a96", passwordOf("USER02"));
	}

	@Test
	public void resetWithoutASessionIsRefused() throws Exception {
		String[] headers = login("LSS_SEG");
		// Only the browserUid and ajaxUid pairs are sent and cellosessionkey is left out, so the
		// session check refuses the call.
		Map<String, Object> answer = call(SERVICE_ID, "{\"userId\":\"OPER01\"}", headers[0], headers[1], headers[2], headers[3]);

		assertEquals("-1", answer.get("code"));
		assertEquals("Your session has expired. Please log in again.", answer.get("message"));
		assertEquals("not-reset", passwordOf("OPER01"));
	}

	@Test
	public void keysThatDoNotFitTheSessionAreRefused() throws Exception {
		String[] operator = login("LSS_SEG");
		String[] otherBrowser = login("LSS_SEG");

		// Two logins make two browsers. The other browser's ajaxUid at index 3 fails the ajax
		// check, and its session key at index 5 fails the session check.
		Map<String, Object> foreignAjaxUid = call(SERVICE_ID, "{\"userId\":\"OPER01\"}", operator[0], operator[1], operator[2], otherBrowser[3], operator[4], operator[5]);
		assertEquals("The page session has expired. Please open the page again.", foreignAjaxUid.get("message"));
		Map<String, Object> foreignSessionKey = call(SERVICE_ID, "{\"userId\":\"OPER01\"}", operator[0], operator[1], operator[2], operator[3], operator[4], otherBrowser[5]);
		assertEquals("Your session has expired. Please log in again.", foreignSessionKey.get("message"));

		// Changing lssId in the stored session after login makes an otherwise matching call fail
		// the browser check, so the headers stay tied to the session values held at login.
		String sessionId = SecurityHandler.getSessionIdFromSessionKey(operator[1], operator[5]);
		Map<String, Object> session = SessionHandler.getSession(sessionId);
		session.put("lssId", "LSS_WMS");
		SessionHandler.putSession(sessionId, session);
		Map<String, Object> changedSession = call(SERVICE_ID, "{\"userId\":\"OPER01\"}", operator);
		assertEquals("The browser cannot be identified. Please log in again.", changedSession.get("message"));
		assertEquals("not-reset", passwordOf("OPER01"));
	}

	private String passwordOf(String userId) {
		// queryForObject expects exactly one row for the user id and throws otherwise.
		return new JdbcTemplate(onlineDataSource).queryForObject("SELECT PW FROM CELLOC.TADM_AH_USER WHERE USER_ID = ?", String.class, userId);
	}
}
