/*
 * Stand-in for the service runtime's web side: a servlet filter that clears the per-thread values
 * (org.anyframe.util.ThreadLocalUtil, the execution context and the logging MDC) when each HTTP
 * request ends, so nothing of one request reaches the next request served on the same thread.
 */
package com.anyframe.online.runtime.web.filter;

import com.anyframe.online.runtime.service.context.ServiceExecutionContextUtil;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.anyframe.util.ThreadLocalUtil;
import org.slf4j.MDC;

public class ExecutionContextClearFilter implements Filter {

	public void init(FilterConfig filterConfig) {
	}

	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
		try {
			chain.doFilter(request, response);
		} finally {
			ThreadLocalUtil.clear();
			ServiceExecutionContextUtil.clear();
			MDC.clear();
		}
	}

	public void destroy() {
	}
}
