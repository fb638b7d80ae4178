/*
 * Spring MVC interceptor that runs before each handler. It takes the first value of the rscId
 * request parameter and stores it in thread-local state through ThreadLocalUtil, then logs the
 * login id and resource id read from SessionUtil. It never stops a request, and it does nothing
 * after the handler has run.
 */
package com.zalsavel.sclis.framework.mvc.interceptor;

import com.zalsavel.sclis.framework.util.SessionUtil;
import com.zalsavel.sclis.framework.util.ThreadLocalUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections.map.CaseInsensitiveMap;
import org.apache.commons.lang.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.servlet.HandlerInterceptor;
import org.springframework.web.servlet.ModelAndView;

public class ExcelEventHandlerInterceptor implements HandlerInterceptor {

    private Logger log = LoggerFactory.getLogger(this.getClass());
    
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object obj) throws Exception {

    	String[] rscIds = null;
    	
    	@SuppressWarnings("unchecked")
		CaseInsensitiveMap parameterMap = new CaseInsensitiveMap(request.getParameterMap());
		// CaseInsensitiveMap lets "rscId", "RSCID" and other spellings match. The emptiness check
		// keeps rscIds[0] from failing on an empty array. When the parameter is absent, the
		// thread-local value is not touched.
		if (parameterMap.containsKey("rscId") && ArrayUtils.isNotEmpty((String[]) parameterMap.get("rscId"))) {
			rscIds = (String[]) parameterMap.get("rscId");
			// Only the first value is used; for example, rscId=A&rscId=B stores A.
			ThreadLocalUtil.setRscId(rscIds[0]);
			log.debug("Request Resource Id : {}", rscIds[0]);
		}
    	
    	log.debug("Request : LoginId=[{}], RscId=[{}]", SessionUtil.getLoginId(), SessionUtil.getRscId());

        return true;
    }

    public void postHandle(HttpServletRequest httpservletrequest, HttpServletResponse httpservletresponse, Object obj, ModelAndView modelandview)
            throws Exception {
    }

    public void afterCompletion(HttpServletRequest httpservletrequest, HttpServletResponse httpservletresponse, Object obj, Exception exception)
            throws Exception {
    }
}
