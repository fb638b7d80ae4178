/*
 * Stand-in for the service runtime's AUI protocol field names.
 */
package com.anyframe.online.runtime.integration.transformer;

public enum AuiProtocol {
	protocol_id, protocol_version, dataset_id, tr_read, readtype, rowcount_field, errorcode, errormsg
}
