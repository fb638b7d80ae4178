/*
 * Checks what CelloRemoteJobLauncher sends to the batch agent by reading the log lines of the
 * RemoteJobLauncherImpl logger, one line per launch. The first test fills the thread with session,
 * resource and global ids and expects them after the job arguments and options. The second sets a
 * non-numeric timeout and expects the launch to fail before any agent line is logged.
 */
package com.zalsavel.sclis.prp.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.anyframe.online.runtime.support.property.PropertyUtil;
import com.sds.anyframe.batch.agent.RemoteJobLauncherImpl;
import com.zalsavel.sclis.framework.batch.CelloRemoteJobLauncher;
import com.zalsavel.sclis.framework.util.ThreadLocalUtil;
import com.zalsavel.sclis.prp.ProgramTestSupport;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.junit.Test;

import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.read.ListAppender;

public class BatchLaunchTest extends ProgramTestSupport {

	@Test
	public void launchSendsTheAgentTheArgumentsOptionsAndSessionValues() throws Exception {
		Map<String, Object> session = sessionInfo("LSS_SEG");
		login(session);
		ListAppender<ILoggingEvent> log = captureLog();
		try {
			// login clears the thread, so the session id is set again here, together with the rsc
			// and global ids the launcher reads.
			ThreadLocalUtil.setSessionId((String) session.get("CelloSessionId"));
			ThreadLocalUtil.setRscId("RSC01");
			ThreadLocalUtil.setGlobalId("G01");
			CelloRemoteJobLauncher.launch(new String[] { "job=daily", "date=20260105" }, "dev", "2g");
		} finally {
			stopCapture(log);
			ThreadLocalUtil.clear();
		}
		// The expected order is the job arguments, then the profile as -Dspring.profiles.active,
		// then xmx, then the session id, language, rscId, userId and globalId from the session and
		// thread. Servers and timeout come from configuration.
		assertEquals(Arrays.asList("batch agent stand-in: launch | servers=[localhost] | timeout=[5000] | args=[job=daily, date=20260105, "
				+ "-Dspring.profiles.active=dev, xmx=2g, CelloSessionId=" + session.get("CelloSessionId")
				+ ", CelloLangCd=EN, rscId=RSC01, userId=OPER01, globalId=G01]"), agentLines(log));
	}

	@Test
	public void nonNumericTimeoutFailsBeforeLaunching() throws Exception {
		// The property is read once first so that the static properties field holds the loaded
		// values before reflection reaches it.
		PropertyUtil.getProperty("batch.agent.timeout");
		Field field = PropertyUtil.class.getDeclaredField("properties");
		field.setAccessible(true);
		Properties properties = (Properties) field.get(null);
		String timeout = properties.getProperty("batch.agent.timeout");
		// "5s" cannot be parsed as a number. The original value is restored in the finally because
		// this static Properties object is shared with later tests.
		properties.setProperty("batch.agent.timeout", "5s");
		ListAppender<ILoggingEvent> log = captureLog();
		try {
			CelloRemoteJobLauncher.launch(new String[] { "job=daily" }, null, null);
			fail("a non-numeric timeout must fail");
		} catch (NumberFormatException e) {
			assertEquals(Collections.emptyList(), agentLines(log));
		} finally {
			stopCapture(log);
			properties.setProperty("batch.agent.timeout", timeout);
		}
	}

	/**
	 * Only the agent logger's lines count, so log lines from elsewhere in the launch don't change
	 * the expected list.
	 */
	private List<String> agentLines(ListAppender<ILoggingEvent> log) {
		List<String> lines = new ArrayList<String>();
		for (ILoggingEvent event : log.list) {
			if (event.getLoggerName().equals(RemoteJobLauncherImpl.class.getName())) {
				lines.add(event.getFormattedMessage());
			}
		}
		return lines;
	}
}
