/*
 * Stand-in for the service runtime's mapping condition of a service method.
 */
package com.anyframe.online.runtime.service.mapping;

public interface ServiceMappingInfo {
}
