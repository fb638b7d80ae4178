package com.zalsavel.sclis.prp;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.anyframe.online.runtime.web.filter.ExecutionContextClearFilter;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Map;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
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

	private MockMvc mvc;

	@Before
	public void setUpMvc() {
		mvc = MockMvcBuilders.webAppContextSetup(context).addFilters(new ExecutionContextClearFilter()).build();
	}

	/** starts capturing the program's log events; stop with {@link #stopCapture} */
	protected ListAppender<ILoggingEvent> captureLog() {
		ListAppender<ILoggingEvent> appender = new ListAppender<ILoggingEvent>();
		appender.start();
		((Logger) LoggerFactory.getLogger(org.slf4j.Logger.ROOT_LOGGER_NAME)).addAppender(appender);
		return appender;
	}

	protected void stopCapture(ListAppender<ILoggingEvent> appender) {
		((Logger) LoggerFactory.getLogger(org.slf4j.Logger.ROOT_LOGGER_NAME)).detachAppender(appender);
	}

	/**
	 * POSTs the JSON body to /services/{serviceId} (or to the path itself when it starts with '/')
	 * with the given header name/value pairs; the JSON answer
	 */
	@SuppressWarnings("unchecked")
	protected Map<String, Object> call(String serviceId, String json, String... headers) throws Exception {
		MockHttpServletRequestBuilder request = post(serviceId.startsWith("/") ? serviceId : "/services/" + serviceId).contentType(MediaType.APPLICATION_JSON).content(json);
		for (int i = 0; i < headers.length; i += 2) {
			request.header(headers[i], headers[i + 1]);
		}
		byte[] body = mvc.perform(request).andExpect(status().isOk()).andReturn().getResponse().getContentAsByteArray();
		return new ObjectMapper().readValue(body, Map.class);
	}
}
