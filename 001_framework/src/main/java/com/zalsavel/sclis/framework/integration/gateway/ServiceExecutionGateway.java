/*
 * Declares a Spring Integration gateway that sends a string payload with serviceId and
 * Content-Type headers and returns the reply as an Object.
 */
package com.zalsavel.sclis.framework.integration.gateway;

import org.springframework.http.MediaType;
import org.springframework.integration.annotation.Gateway;
import org.springframework.integration.annotation.Header;

public interface ServiceExecutionGateway {

	@Gateway
	public Object execute(String payload, @Header("serviceId") String serviceId, @Header("Content-Type") MediaType contentType) throws Exception;

}
