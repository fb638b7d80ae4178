/*
 * Gives typed getters and setters over a HashMap of message headers, so the object itself can be
 * passed wherever a gateway expects a header map. Each property is stored under a fixed string
 * key, and each getter casts the stored value when it reads it.
 */
package com.zalsavel.sclis.framework.jms.integration.vo;

import com.anyframe.online.runtime.service.context.ClientInfo;

import java.util.HashMap;
import java.util.Map;

public class MessageHeaderInfo extends HashMap<String, Object> {
	private static final long serialVersionUID = -8390261337910242952L;
	
	public String getUserId() {
		// The cast throws ClassCastException if a non-String value was stored under this key, for
		// example through putHasMap.
		return (String) this.get("userId");
	}
	public void setUserId(String userId) {
		this.put("userId", userId);
	}
	
	public void setServiceId(String serviceId) {
		this.put("serviceId", serviceId);
	}
	
	public String getServiceId() {
		return (String) this.get("serviceId");
	}
	
	public void setClientInfo(ClientInfo clientInfo) {
		this.put("clientInfo", clientInfo);
	}
	
	public ClientInfo getClientInfo() {
		return (ClientInfo) this.get("clientInfo");
	}
	
	public void setGlobalId(String globalId) {
		this.put("globalId", globalId);
	}
	
	public String getGlobalId() {
		return (String) this.get("globalId");
	}
	
	public void setSysCd(String sysCd) {
		this.put("sysCd", sysCd);
	}
	
	public String getSysCd() {
		return (String) this.get("sysCd");
	}
	
	public void setIfId(String ifId) {
		this.put("ifId", ifId);
	}
	
	public String getIfId() {
		return (String) this.get("ifId");
	}
	
	public void setMsgClsId(String msgClsId) {
		this.put("msgClsId", msgClsId);
	}
	
	public String getMsgClsId() {
		return (String) this.get("msgClsId");
	}
	
	public void setLinkEltrDocNo(String linkEltrDocNo) {
		this.put("linkEltrDocNo", linkEltrDocNo);
	}
	
	public String getLinkEltrDocNo() {
		return (String) this.get("linkEltrDocNo");
	}
	
	public void setSendType(String sendType) {
		this.put("sendType", sendType);
	}
	
	public String getSendType() {
		return (String) this.get("sendType");
	}
	
	/**
	 * Returns this same instance, not a copy, so changes made through it alter these headers.
	 */
	public Map<String, Object> getHashMap() {
		return this;
	}
	
	/**
	 * Entries from the given map overwrite any existing values that have the same keys.
	 */
	public void putHasMap(Map<String, Object> map) {
		this.putAll(map);
	}
}
