/*
 * Drives the program's login and service calls through helpers inherited from ProgramTestSupport
 * to check how sessions are keyed, cached and logged. It also checks when a call without the usual
 * browser keys is let through. login returns the key array that call sends with a request, and a
 * map from sessionInfo receives the CelloSessionId that the login creates. Tests that create cache
 * entries remove them in finally blocks, and the thread's ThreadLocalUtil and MDC state is cleared
 * after each test, so no session or logging context outlives its test.
 */
package com.zalsavel.sclis.prp.framework;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThat;

import com.zalsavel.sclis.framework.imdg.listener.CelloCacheListener;
import com.zalsavel.sclis.framework.imdg.util.SessionCacheUtil;
import com.zalsavel.sclis.framework.imdg.util.WebSocketCacheUtil;
import com.zalsavel.sclis.framework.session.SessionHandler;
import com.zalsavel.sclis.framework.util.StringUtils;
import com.zalsavel.sclis.framework.util.ThreadLocalUtil;
import com.zalsavel.sclis.prp.ProgramTestSupport;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.slf4j.MDC;

import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.read.ListAppender;

/** Login sessions, their caches and keys, and the authorization bypass rules. */
public class SessionAndAuthorityTest extends ProgramTestSupport {

	/**
	 * The service id that every call here targets; its answer code shows whether the request got
	 * past the session and browser checks.
	 */
	private static final String RESET = "commonManagerUiService_updateUserReset";

	/**
	 * Request body naming a user that does not exist; the answer code is still expected to be "0".
	 */
	private static final String NO_USER = "{\"userId\":\"NO_SUCH_USER\"}";

	@After
	public void clearThread() {
		// Clearing here keeps one test's thread-bound values and logging context from leaking into
		// the next test run on the same thread.
		ThreadLocalUtil.clear();
		MDC.clear();
	}

	@Test
	public void loginsWithoutAUserGroupOrWithAnUnderscoredUserIdGetWorkingKeys() throws Exception {
		Map<String, Object> sessionInfo = sessionInfo("LSS_SEG");
		// Without userGrpId the login has no user group, yet the keys it yields must still be
		// accepted.
		sessionInfo.remove("userGrpId");

		assertEquals("0", call(RESET, NO_USER, login(sessionInfo)).get("code"));

		Map<String, Object> underscored = sessionInfo("LSS_SEG");
		// A user id that contains an underscore must yield working keys as well.
		underscored.put("userId", "OPER_01");
		assertEquals("0", call(RESET, NO_USER, login(underscored)).get("code"));
	}

	@Test
	public void sessionIdIsLoggedWithoutItsRandomValue() throws Exception {
		Map<String, Object> sessionInfo = sessionInfo("LSS_SEG");
		ListAppender<ILoggingEvent> appender = captureLog();
		try {
			// login runs inside the capture, as an argument of call, so its log lines are recorded
			// too.
			call(RESET, NO_USER, login(sessionInfo));
		} finally {
			// Stopping in finally detaches the appender even when the call throws.
			stopCapture(appender);
		}
		// The random value is whatever follows the last underscore of the session id; no message
		// other than the cache listener's may contain it.
		String randomValue = StringUtils.substringAfterLast((String) sessionInfo.get("CelloSessionId"), "_");
		// Exactly one line may announce the generated session id.
		assertEquals(1, linesWith(appender, "generate SessionId : ").size());
		for (ILoggingEvent event : appender.list) {
			// the cache listener logs the keys of every cache, the session ids among them
			if (!event.getLoggerName().equals(CelloCacheListener.class.getName())) {
				assertThat(event.getFormattedMessage(), not(containsString(randomValue)));
			}
		}
	}

	@Test
	public void eachLoginOfAUserIsListedAndCountedUntilItIsRemoved() throws Exception {
		Map<String, Object> first = sessionInfo("LSS_SEG");
		Map<String, Object> second = sessionInfo("LSS_SEG");
		first.put("userId", "WS_USER");
		second.put("userId", "WS_USER");
		login(first);
		login(second);
		// Each login writes its own session id into its map, so the same user now holds two
		// sessions.
		String firstId = (String) first.get("CelloSessionId");
		String secondId = (String) second.get("CelloSessionId");
		try {
			assertEquals(new HashSet<String>(Arrays.asList(firstId, secondId)), new HashSet<String>(SessionCacheUtil.getSessionIdByUserId("WS_USER")));
			assertEquals(2, WebSocketCacheUtil.getWebSocketCount("WS_USER"));

			// Removing a session id the user never had leaves the count at two.
			WebSocketCacheUtil.removeWebSocketInfo("WS_USER", "NO_SUCH_SESSION");
			assertEquals(2, WebSocketCacheUtil.getWebSocketCount("WS_USER"));

			// Removing the session through SessionHandler also drops its websocket entry, leaving
			// only the second login's.
			SessionHandler.removeSession(firstId);
			assertEquals(1, WebSocketCacheUtil.getWebSocketCount("WS_USER"));
			assertEquals(secondId, WebSocketCacheUtil.getSessionId(WebSocketCacheUtil.getWebSocketInfo("WS_USER").get(0)));
		} finally {
			// Evicting both sessions and the user's websocket entry keeps them out of the shared
			// caches that other tests read.
			SessionHandler.getSessionCache().evict(firstId);
			SessionHandler.getSessionCache().evict(secondId);
			WebSocketCacheUtil.getWebSocketCache().evict("WS_USER");
		}
	}

	@Test
	public void sessionKeyParameterIsFoundWhateverItsCase() throws Exception {
		String[] keys = login("LSS_SEG");
		// The browser id goes into the query string, and the session key parameter is appended in
		// two spellings; both requests must get the same answer.
		String path = "/services/" + RESET + "?browserUid=" + keys[1] + "&";

		Map<String, Object> lowerCase = call(path + "cellosessionkey=" + keys[5], NO_USER, keys);
		assertEquals("0", lowerCase.get("code"));
		assertEquals(lowerCase, call(path + "CelloSessionKey=" + keys[5], NO_USER, keys));
	}

	@Test
	public void bypassesHoldForTheirOwnCallOnly() throws Exception {
		String[] keys = login("LSS_SEG");
		// the service reads the session; only the ajaxUid, refused when missing without a bypass, is left out
		assertEquals("0", call(RESET, NO_USER, "X-Forwarded-For", "192.0.2.7", keys[0], keys[1], keys[4], keys[5]).get("code"));
		// A call with no keys right after this one is refused, so the address bypass was not kept
		// for later calls.
		assertRefused(call(RESET, NO_USER));

		// ADM_ENV_07_001 begins with the ADM_ENV_07 entry of AUTH_BYPASS_SVC_ID, so it succeeds
		// with no keys and an empty body; the next call is refused again.
		assertEquals("0", call("ADM_ENV_07_001", "").get("code"));
		assertRefused(call(RESET, NO_USER));
	}

	/**
	 * Both the "-1" code and the browser message are checked, so a refusal for any other reason
	 * fails here.
	 */
	private void assertRefused(Map<String, Object> answer) {
		assertEquals("-1", answer.get("code"));
		assertEquals("The browser cannot be identified. Please log in again.", answer.get("message"));
	}
}
