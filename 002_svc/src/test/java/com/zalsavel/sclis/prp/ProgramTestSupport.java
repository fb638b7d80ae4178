/*
 * Base class for the program's integration tests. It loads the Spring web context, builds a
 * MockMvc over it with the runtime's ExecutionContextClearFilter, and gives subclasses helpers to
 * log in, post JSON or MiPlatform XML requests, and capture log events. A typical test logs in to
 * get header pairs, passes them to call, and reads the JSON map that comes back. Log tests wrap
 * their calls between captureLog and stopCapture and then filter the captured lines. Sessions,
 * caches and properties held in static handlers outlive a single test unless the test resets them.
 */
package com.zalsavel.sclis.prp;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.anyframe.online.runtime.web.filter.ExecutionContextClearFilter;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.zalsavel.sclis.framework.security.BrowserUidHandler;
import com.zalsavel.sclis.framework.security.SecurityHandler;
import com.zalsavel.sclis.framework.session.SessionHandler;
import com.zalsavel.sclis.framework.session.SessionIdHandler;
import com.zalsavel.sclis.framework.util.ThreadLocalUtil;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;

import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.read.ListAppender;

/**
 * The program's own XML behind the licence (every file but context-license.xml, test settings with
 * server.type LOCAL), called over HTTP through the DispatcherServlet and the runtime's web filter.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration
@ContextConfiguration(locations = { "classpath:spring/context-common.xml", "classpath:spring/context-integration.xml",
		"classpath:spring/context-web.xml", "classpath:spring/context-messagebus.xml" })
public abstract class ProgramTestSupport {

	@Autowired
	protected WebApplicationContext context;

	protected MockMvc mvc;

	@Before
	public void setUpMvc() {
		// Rebuilt before every test. The filter is added by hand because MockMvc does not apply
		// the filters declared in web.xml.
		mvc = MockMvcBuilders.webAppContextSetup(context).addFilters(new ExecutionContextClearFilter()).build();
	}

	/** starts capturing the program's log events; stop with {@link #stopCapture} */
	protected ListAppender<ILoggingEvent> captureLog() {
		// The appender is started before it is attached, because logback's AppenderBase drops
		// events sent to an appender that is not started.
		ListAppender<ILoggingEvent> appender = new ListAppender<ILoggingEvent>();
		appender.start();
		((Logger) LoggerFactory.getLogger(org.slf4j.Logger.ROOT_LOGGER_NAME)).addAppender(appender);
		// It is attached to the root logger so it receives every logger's events that pass the
		// level. Callers must call stopCapture in a finally, or it keeps collecting events into
		// later tests.
		return appender;
	}

	protected void stopCapture(ListAppender<ILoggingEvent> appender) {
		((Logger) LoggerFactory.getLogger(org.slf4j.Logger.ROOT_LOGGER_NAME)).detachAppender(appender);
	}

	/** does what a login does, through the framework's own calls; the request headers of the session */
	protected String[] login(String lssId) throws Exception {
		// Logs in with the fixed session values for this LSS id and returns the same header array
		// as the map overload.
		return login(sessionInfo(lssId));
	}

	/** the session values a login of OPER01 from 127.0.0.1 keeps */
	protected Map<String, Object> sessionInfo(String lssId) {
		// A new mutable map on every call, because login adds browserUid and CelloSessionId to it
		// and callers can change it before logging in.
		Map<String, Object> sessionInfo = new HashMap<String, Object>();
		sessionInfo.put("userId", "OPER01");
		sessionInfo.put("loginId", "oper01");
		sessionInfo.put("remoteIp", "127.0.0.1");
		sessionInfo.put("loginTimestamp", new Timestamp(System.currentTimeMillis()));
		sessionInfo.put("langCd", "EN");
		sessionInfo.put("lssId", lssId);
		sessionInfo.put("shprId", "SHPR01");
		sessionInfo.put("whCd", "WH01");
		sessionInfo.put("svrCcd", "KR");
		sessionInfo.put("useGcd", "CELLO");
		sessionInfo.put("userGrpId", "OPER");
		return sessionInfo;
	}

	/** logs in a new browser with these session values; the request headers of the session */
	protected String[] login(Map<String, Object> sessionInfo) throws Exception {
		// Order matters here: browserUid is created and stored in the map before getSessionId
		// reads the map, and the session key derived later uses the same browserUid.
		String browserUid = BrowserUidHandler.generateBrowserUid("CELLO", "127.0.0.1");
		// The return value is not used. The call is made for this browserUid before any key is
		// derived for it.
		SecurityHandler.getPublicSecurityKey(browserUid);
		sessionInfo.put("browserUid", browserUid);
		String sessionId = SessionIdHandler.getSessionId(sessionInfo);
		sessionInfo.put("CelloSessionId", sessionId);
		// The session id is set on the thread only while putSession runs and is cleared in the
		// finally, so the test thread carries no session into later requests.
		ThreadLocalUtil.setSessionId(sessionId);
		try {
			SessionHandler.putSession(sessionId, sessionInfo);
			// Three name/value header pairs in a fixed order: browserUid at 0/1, ajaxUid at 2/3,
			// cellosessionkey at 4/5. Tests pick single headers by these positions. The ajaxUid is
			// made for "PRPUSER".
			return new String[] { "browserUid", browserUid, "ajaxUid", SecurityHandler.getAjaxUid("PRPUSER", browserUid),
					"cellosessionkey", SecurityHandler.getSessionKey(sessionInfo, browserUid) };
		} finally {
			ThreadLocalUtil.clear();
		}
	}

	/**
	 * POSTs the JSON body to /services/{serviceId} (or to the path itself when it starts with '/')
	 * with the given header name/value pairs; the JSON answer
	 */
	@SuppressWarnings("unchecked")
	protected Map<String, Object> call(String serviceId, String json, String... headers) throws Exception {
		// A path starting with '/' is used as it stands, e.g. "/aui/ADM_ENV_07_001". A bare id
		// such as "ADM_ENV_07_001" becomes "/services/ADM_ENV_07_001".
		MockHttpServletRequestBuilder request = post(serviceId.startsWith("/") ? serviceId : "/services/" + serviceId).contentType(MediaType.APPLICATION_JSON).content(json);
		// Headers are read as name/value pairs. An odd count makes headers[i + 1] throw
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < headers.length; i += 2) {
			request.header(headers[i], headers[i + 1]);
		}
		// Status 200 is required even for refused or failed services, because error answers are
		// told apart by their body.
		byte[] body = mvc.perform(request).andExpect(status().isOk()).andReturn().getResponse().getContentAsByteArray();
		// Jackson's default Map binding reads small JSON integers as Integer, which is why tests
		// compare them with int literals.
		return new ObjectMapper().readValue(body, Map.class);
	}

	/** POSTs a MiPlatform XML body with these parameters to /miplatform/{serviceId}; the response */
	protected MockHttpServletResponse miplatform(String serviceId, String parameters) throws Exception {
		// The parameter XML is inserted without escaping.
		String request = "<Root><Parameters>" + parameters + "</Parameters></Root>";
		// Unlike call, no status is expected here, so the caller checks it.
		return mvc.perform(post("/miplatform/" + serviceId).contentType(MediaType.TEXT_XML).content(request)).andReturn().getResponse();
	}

	/** the captured log lines that contain the text */
	protected List<String> linesWith(ListAppender<ILoggingEvent> appender, String text) {
		List<String> lines = new ArrayList<String>();
		// Iterates over an array copy of the appender's list, so events appended by other threads
		// during the loop cannot break the iteration.
		for (ILoggingEvent event : appender.list.toArray(new ILoggingEvent[0])) {
			if (event.getFormattedMessage().contains(text)) {
				lines.add(event.getFormattedMessage());
			}
		}
		return lines;
	}
}
