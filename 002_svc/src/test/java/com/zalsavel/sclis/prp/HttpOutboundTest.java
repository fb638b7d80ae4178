/*
 * Starts a local HTTP server that hands each request on to the inherited call helper. It then
 * sends ADM_ENV_07_001 through HttpOutboundGateway to that server and checks the service's answer.
 * The gateway is given a base URL ending in /services while the server listens on /services/, so
 * the gateway adds a path below the base.
 */
package com.zalsavel.sclis.prp;

import static org.junit.Assert.assertEquals;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.zalsavel.sclis.framework.integration.gateway.HttpOutboundGateway;
import com.zalsavel.sclis.framework.util.ThreadLocalUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.junit.After;
import org.junit.Test;
import org.slf4j.MDC;
import org.springframework.beans.factory.annotation.Autowired;

public class HttpOutboundTest extends ProgramTestSupport {

	@Autowired
	private HttpOutboundGateway httpOutboundGateway;

	@After
	public void clearThread() {
		// Clears per-thread values and the MDC, so nothing set during one test reaches the next
		// test on this thread.
		ThreadLocalUtil.clear();
		MDC.clear();
	}

	@SuppressWarnings("unchecked")
	@Test
	public void outboundCallToTheProgramsServicesAnswersThatService() throws Exception {
		// Port 0 lets the system pick a free port, which is read back through getAddress for the
		// URL.
		HttpServer program = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		program.createContext("/services/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				try {
					// The \A delimiter makes next() return the whole body. An empty body throws
					// NoSuchElementException, which is wrapped below.
					String body = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
					List<String> headers = new ArrayList<String>();
					// Only the first value of each header is forwarded, as alternating name and
					// value arguments.
					for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
						headers.add(header.getKey());
						headers.add(header.getValue().get(0));
					}
					byte[] answer = new ObjectMapper().writeValueAsBytes(call(exchange.getRequestURI().getPath(), body, headers.toArray(new String[0])));
					exchange.sendResponseHeaders(200, answer.length);
					OutputStream out = exchange.getResponseBody();
					out.write(answer);
					out.close();
				} catch (Exception e) {
					// handle may only throw IOException, so other failures are wrapped.
					throw new IOException(e);
				}
			}
		});
		program.start();
		try {
			String answer = (String) httpOutboundGateway.execute("{}", "ADM_ENV_07_001", "http://127.0.0.1:" + program.getAddress().getPort() + "/services");
			Map<String, Object> vo = (Map<String, Object>) new ObjectMapper().readValue(answer, Map.class).get("messageSourceServiceVo");
			assertEquals(10, vo.get("partitionCount"));
		} finally {
			program.stop(0);
		}
	}
}
