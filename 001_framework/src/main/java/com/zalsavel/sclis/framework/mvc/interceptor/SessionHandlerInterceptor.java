/*
 * Spring MVC interceptor that checks client tokens and assigns a global transaction id before each
 * handler runs. Request parameters are matched regardless of case. ajaxUid is checked against
 * browserUid by AjaxUidHandler, and cellosessionkey is checked against browserUid by
 * SessionKeyHandler. Then the last path segment of the request URI is taken as the service id and
 * passed to the injected generator. The resulting id is stored through ThreadLocalUtil, where
 * later code on the same thread can read it.
 */
package com.zalsavel.sclis.framework.mvc.interceptor;

import com.zalsavel.sclis.framework.guid.GlobalTransactionIdGenerator;
import com.zalsavel.sclis.framework.security.AjaxUidHandler;
import com.zalsavel.sclis.framework.session.SessionKeyHandler;
import com.zalsavel.sclis.framework.util.ThreadLocalUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections.map.CaseInsensitiveMap;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.servlet.HandlerInterceptor;
import org.springframework.web.servlet.ModelAndView;

public class SessionHandlerInterceptor implements HandlerInterceptor {

	private Logger log = LoggerFactory.getLogger(this.getClass());
	/**
	 * Must be injected through the setter before the first request, or preHandle fails when it
	 * generates the global id.
	 */
	private GlobalTransactionIdGenerator globalTransactionIdGenerator;

	public void setGlobalTransactionIdGenerator(GlobalTransactionIdGenerator globalTransactionIdGenerator) {
		this.globalTransactionIdGenerator = globalTransactionIdGenerator;
	}

	public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object obj) throws Exception {
		@SuppressWarnings("unchecked")
		CaseInsensitiveMap parameterMap = new CaseInsensitiveMap(request.getParameterMap());
		// Each check runs only when both of its parameters are present, and only the first value
		// of each parameter is passed on.
		if (parameterMap.containsKey("ajaxUid") && parameterMap.containsKey("browserUid")) {
			// parameter map values are String arrays
			AjaxUidHandler.checkAjaxUid(((String[]) parameterMap.get("ajaxUid"))[0],
					((String[]) parameterMap.get("browserUid"))[0]);
		}

		if (parameterMap.containsKey("cellosessionkey") && parameterMap.containsKey("browserUid")) {
			SessionKeyHandler.checkSessionKey(((String[]) parameterMap.get("cellosessionkey"))[0],
					((String[]) parameterMap.get("browserUid"))[0]);
		}

		// For example, "/app/svc/ADM_ENV_07_001;jsessionid=AB" splits into segments whose last one
		// is "ADM_ENV_07_001;jsessionid=AB". Java's split also drops trailing empty strings, so
		// "/a/b/" yields "b".
		String[] params = request.getRequestURI().split("/");
		String serviceId = params[(params.length - 1)];
		// The matrix parameter is cut at the first ';', leaving "ADM_ENV_07_001" from the example
		// above.
		if (serviceId.contains("jsessionid")) {
			serviceId = serviceId.substring(0, serviceId.indexOf(";"));
		}

		String globalTransactionId = globalTransactionIdGenerator.generateGlobalTransactionId(serviceId);

		// The id is kept per thread, so each request thread sees only its own id.
		ThreadLocalUtil.setGlobalId(globalTransactionId);
		log.debug("Global ID : [{}]", globalTransactionId);

		// Whenever preHandle completes, it lets the request through.
		return true;
	}

	public void postHandle(HttpServletRequest httpservletrequest, HttpServletResponse httpservletresponse, Object obj,
			ModelAndView modelandview) throws Exception {
	}

	public void afterCompletion(HttpServletRequest httpservletrequest, HttpServletResponse httpservletresponse,
			Object obj, Exception exception) throws Exception {
	}
}
