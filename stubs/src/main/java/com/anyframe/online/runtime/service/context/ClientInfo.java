/*
 * Stand-in for the service runtime's description of the calling client.
 */
package com.anyframe.online.runtime.service.context;

import java.io.Serializable;

public class ClientInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String clientIp;
	private final String clientType;
	private final String userId;
	private final String contentType;

	public ClientInfo(String clientIp, String clientType, String userId, String contentType) {
		this.clientIp = clientIp;
		this.clientType = clientType;
		this.userId = userId;
		this.contentType = contentType;
	}

	public String getClientIp() {
		return clientIp;
	}

	@Override
	public String toString() {
		return "ClientInfo[clientIp=" + clientIp + ", clientType=" + clientType + ", userId=" + userId
				+ ", contentType=" + contentType + "]";
	}
}
