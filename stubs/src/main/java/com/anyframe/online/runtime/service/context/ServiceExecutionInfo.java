/*
 * Stand-in for the service runtime's record of one service execution, filled by the service
 * executor: global id, service id, client and start/end times in milliseconds.
 */
package com.anyframe.online.runtime.service.context;

public class ServiceExecutionInfo {

	private final String globalId;
	private final ServiceTraceKey serviceTraceKey;
	private final ClientInfo clientInfo;
	private final long startTime;
	private long endTime;

	public ServiceExecutionInfo(String globalId, String serviceId, ClientInfo clientInfo) {
		this.globalId = globalId;
		this.serviceTraceKey = new ServiceTraceKey(serviceId);
		this.clientInfo = clientInfo;
		this.startTime = System.currentTimeMillis();
		this.endTime = startTime;
	}

	public String getGlobalId() {
		return globalId;
	}

	public ServiceTraceKey getServiceTraceKey() {
		return serviceTraceKey;
	}

	/** the executed service, shown by its id */
	public Object getService() {
		return serviceTraceKey.getServiceId();
	}

	public ClientInfo getClientInfo() {
		return clientInfo;
	}

	public long getStartTime() {
		return startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void end() {
		this.endTime = System.currentTimeMillis();
	}

	public static class ServiceTraceKey {

		private final String serviceId;

		public ServiceTraceKey(String serviceId) {
			this.serviceId = serviceId;
		}

		public String getServiceId() {
			return serviceId;
		}
	}
}
