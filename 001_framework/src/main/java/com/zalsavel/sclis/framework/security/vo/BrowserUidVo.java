/*
 * Holds useGcd, clientIp and timestamp in AbstractVo's keyed store. Setters write both the store
 * and the field, and getters reload the field from the store before returning it, so the store's
 * value wins.
 */
package com.zalsavel.sclis.framework.security.vo;

import com.anyframe.online.core.annotation.Length;
import com.anyframe.online.core.vo.AbstractVo;

public class BrowserUidVo extends AbstractVo {

	@Length(value = 30)
	private String useGcd;
	
	@Length(value = 30)
	private String clientIp;
	
	@Length(value = 15)
	private long timestamp;

	public String getUseGcd() {
		useGcd = (String)super.getValue("useGcd");
		return useGcd;
	}
	public void setUseGcd(String useGcd) {
		super.setValue("useGcd", useGcd);	
		this.useGcd = useGcd;
	}
	
	public String getClientIp() {
		clientIp = (String)super.getValue("clientIp");
		return clientIp;
	}
	public void setClientIp(String clientIp) {
		super.setValue("clientIp", clientIp);	
		this.clientIp = clientIp;
	}
	
	public long getTimestamp() {
		// The stored value is cast to Long and unboxed, so an entry under timestamp must exist
		// before this getter is called.
		timestamp = (Long)super.getValue("timestamp");
		return timestamp;
	}
	public void setTimestamp(long timestamp) {
		super.setValue("timestamp", timestamp);	
		this.timestamp = timestamp;
	}
}
