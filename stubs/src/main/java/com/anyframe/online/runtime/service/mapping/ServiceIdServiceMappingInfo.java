/*
 * Stand-in for the service runtime's mapping condition that matches one service id exactly.
 */
package com.anyframe.online.runtime.service.mapping;

public class ServiceIdServiceMappingInfo implements ServiceMappingInfo, Comparable<ServiceIdServiceMappingInfo> {

	private final String serviceId;

	public ServiceIdServiceMappingInfo(String serviceId) {
		this.serviceId = serviceId;
	}

	public String getServiceId() {
		return serviceId;
	}

	/** this mapping when it is for the given service id, else null */
	public ServiceIdServiceMappingInfo match(String lookupServiceId) {
		return serviceId.equals(lookupServiceId) ? this : null;
	}

	public int compareTo(ServiceIdServiceMappingInfo other) {
		return serviceId.compareTo(other.serviceId);
	}
}
