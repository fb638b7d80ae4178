/*
 * Exposes the static SessionHandler lookup as a bean method, so services can reach the current
 * session's value through injection.
 */
package com.zalsavel.sclis.prp.common.svc;

import com.zalsavel.sclis.framework.session.SessionHandler;

import org.springframework.stereotype.Service;

/**
 * Common code service of the business services.
 */
@Service("codeService")
public class CodeService {

	/**
	 * @return the logistics system id of the current session
	 */
	public String getLssId() {
		return SessionHandler.getLssId();
	}
}
