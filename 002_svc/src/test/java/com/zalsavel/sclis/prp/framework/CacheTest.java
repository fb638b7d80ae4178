/*
 * Checks the framework's cache-related behaviour in the loaded context: the log lines for put,
 * evict and expiry, the client IP each request logs, and ExcelEventUtil's once-per-key gate. Log
 * tests capture the root log around the action and count matching lines. The After hook clears the
 * thread-local and MDC values that requests and cache calls leave on the test thread.
 */
package com.zalsavel.sclis.prp.framework;

import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalsavel.sclis.framework.system.InMemoryConfigHandler;
import com.zalsavel.sclis.framework.util.ExcelEventUtil;
import com.zalsavel.sclis.framework.util.ThreadLocalUtil;
import com.zalsavel.sclis.prp.ProgramTestSupport;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.slf4j.MDC;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.Cache;
import org.springframework.cache.CacheManager;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.test.web.servlet.request.RequestPostProcessor;

import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.read.ListAppender;

public class CacheTest extends ProgramTestSupport {

	@Autowired
	private CacheManager cacheManager;

	@After
	public void clearThread() {
		ThreadLocalUtil.clear();
		MDC.clear();
	}

	@Test
	public void putAndRemoveLogOneLineEach() {
		Cache cache = cacheManager.getCache("websocketCache");
		ListAppender<ILoggingEvent> appender = captureLog();
		try {
			cache.put("CacheTest-key", "V1");
			cache.evict("CacheTest-key");
		} finally {
			stopCapture(appender);
		}
		// The prefix "<CacheTest-key," matches only this key's events, even though other cache
		// traffic is logged too.
		List<String> lines = linesWith(appender, "<CacheTest-key,");
		assertEquals(2, lines.size());
		// Only the start of the created line is fixed. The removed line shows the key with its
		// value V1.
		assertTrue(lines.get(0), lines.get(0).startsWith("# [Cache Event] created <CacheTest-key,"));
		assertEquals("# [Cache Event] removed <CacheTest-key, V1>", lines.get(1));
	}

	@SuppressWarnings("unchecked")
	@Test
	public void entryPastItsLifespanLogsItsExpiry() throws Exception {
		// The native Infinispan cache is used because Spring's Cache interface has no put with a
		// lifespan, here 50 ms.
		org.infinispan.Cache<Object, Object> tokens = (org.infinispan.Cache<Object, Object>) cacheManager.getCache("tokenCache").getNativeCache();
		ListAppender<ILoggingEvent> appender = captureLog();
		try {
			tokens.put("CacheTest-token", "T1", 50, TimeUnit.MILLISECONDS);
			// Polls up to 50 times at 100 ms, about 5 s, and stops as soon as the expiry line
			// appears. Each get gives the cache an access on which the expired entry can be found.
			for (int wait = 0; wait < 50 && linesWith(appender, "cache is expired!! : CacheTest-token").isEmpty(); wait++) {
				Thread.sleep(100);
				tokens.get("CacheTest-token");
			}
		} finally {
			stopCapture(appender);
		}
		// Exactly one expiry line is logged even though the entry was read several times.
		assertEquals(1, linesWith(appender, "cache is expired!! : CacheTest-token").size());
	}

	@Test
	public void requestIsCheckedWithTheIpOfTheConfiguredHeader() throws Exception {
		// This is a precondition: the configured header name must be X-Forwarded-For.
		assertEquals("X-Forwarded-For", InMemoryConfigHandler.getConfig("clientIpHeaderName"));
		ListAppender<ILoggingEvent> appender = captureLog();
		try {
			// When the header is present, its value is the client IP that gets logged.
			call("ADM_ENV_07_001", "", "X-Forwarded-For", "203.0.113.7");
			// without the header the connection's address counts, an IPv6 one as IPv4 where it has one
			fromRemoteAddress("::1");
			fromRemoteAddress("2001:db8::7");
		} finally {
			stopCapture(appender);
		}
		// The loopback ::1 is logged as 127.0.0.1. The 2001:db8::7 address has no IPv4 form, so it
		// is logged in full, uncompressed.
		assertEquals(1, linesWith(appender, "## Client IP =[203.0.113.7]").size());
		assertEquals(1, linesWith(appender, "## Client IP =[127.0.0.1]").size());
		assertEquals(1, linesWith(appender, "## Client IP =[2001:db8:0:0:0:0:0:7]").size());
	}

	private void fromRemoteAddress(final String address) throws Exception {
		// No IP header is sent, only a remote address set by the post-processor, so the
		// connection's address is used.
		mvc.perform(post("/services/ADM_ENV_07_001").contentType(MediaType.APPLICATION_JSON).content("").with(new RequestPostProcessor() {
			public MockHttpServletRequest postProcessRequest(MockHttpServletRequest request) {
				request.setRemoteAddr(address);
				return request;
			}
		})).andExpect(status().isOk());
	}

	@Test
	public void secondExcelEventOfTheSameIndexIsRefused() throws Exception {
		try {
			// The first call for a file/resource/index key returns true and a repeat returns
			// false. Index 2 is a new key and returns true.
			assertTrue(ExcelEventUtil.canProcessExcelEvent("CACHETEST", "RSC01", "1"));
			assertFalse(ExcelEventUtil.canProcessExcelEvent("CACHETEST", "RSC01", "1"));
			assertTrue(ExcelEventUtil.canProcessExcelEvent("CACHETEST", "RSC01", "2"));
		} finally {
			// Evicts the entries these calls leave, so later runs against the shared cache start
			// without them.
			cacheManager.getCache("excelEventCache").evict("CACHETEST_RSC01_1_");
			cacheManager.getCache("excelEventCache").evict("CACHETEST_RSC01_2_");
		}
	}
}
