/*
 * Declares a Spring Integration gateway that sends a payload with the target service ID and URL as
 * message headers and returns the reply object.
 */
package com.zalsavel.sclis.framework.integration.gateway;

import java.util.Map;

import org.springframework.integration.annotation.Gateway;
import org.springframework.integration.annotation.Header;
import org.springframework.integration.annotation.Headers;

public interface HttpOutboundGateway {

	@Gateway
	public Object execute(Object payload, @Header("serviceId") String targetServiceId, @Header("targetUrl") String targetUrl) throws Exception;

	/**
	 * Same call, but each entry of the map is also added as a message header next to serviceId and
	 * targetUrl.
	 */
	@Gateway
	public Object execute(Object payload, @Header("serviceId") String targetServiceId, @Header("targetUrl") String targetUrl, @Headers Map<String, String> headers) throws Exception;

}
