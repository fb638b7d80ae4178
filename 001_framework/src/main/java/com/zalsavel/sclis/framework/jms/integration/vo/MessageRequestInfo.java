/*
 * Holds one outbound request. It carries routing and identity fields such as the message bus name,
 * send type and system code, plus the request object with its class and an optional map of extra
 * values. It is the payload that the send activator passes to the message bus producer. The
 * activator then reads its message type code, document number and system code again for status
 * logging.
 */
package com.zalsavel.sclis.framework.jms.integration.vo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class MessageRequestInfo implements Serializable, Cloneable {
	private static final long serialVersionUID = -8961418803857950933L;
	
	/**
	 * Defaults to true, so a new request reports isAsync() true unless setAsync(false) is called.
	 */
	private boolean isAsync = true;
	private String globalId;
	private String sysCd;
	private String messageBusName;			// MessageBus명
	private String sendType;				// 전송방식
	private String messageTypeCode;			// 메시지 유형 코드
	private String serviceId;
	private String userId;
	private String clientIp;
	private String areaSvrCode;				// Server Code
	private String eaiIfId;
	
    /**
     * Stays null until putOptionValue or setValue is called.
     */
    private Map<String, Object> value;
	private Class<?> requestVoClassType;
	private Object requestVo;

	private String linkEltrDocNo;
	
	public String getLinkEltrDocNo() {
		return linkEltrDocNo;
	}
	public void setLinkEltrDocNo(String linkEltrDocNo) {
		this.linkEltrDocNo = linkEltrDocNo;
	}
	
	public String getSysCd() {
		return sysCd;
	}
	public void setSysCd(String sysCd) {
		this.sysCd = sysCd;
	}
	public String getClientIp() {
		return clientIp;
	}
	public void setClientIp(String clientIp) {
		this.clientIp = clientIp;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public boolean isAsync() {
		return isAsync;
	}
	public void setAsync(boolean isAsync) {
		this.isAsync = isAsync;
	}
	public String getGlobalId() {
		return globalId;
	}
	public void setGlobalId(String globalId) {
		this.globalId = globalId;
	}
	public String getMessageBusName() {
		return messageBusName;
	}
	public void setMessageBusName(String messageBusName) {
		this.messageBusName = messageBusName;
	}
	public String getSendType() {
		return sendType;
	}
	public void setSendType(String sendType) {
		this.sendType = sendType;
	}
	public String getMessageTypeCode() {
		return messageTypeCode;
	}
	public void setMessageTypeCode(String messageTypeCode) {
		this.messageTypeCode = messageTypeCode;
	}
	public String getServiceId() {
		return serviceId;
	}
	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}
	public String getAreaSvrCode() {
		return areaSvrCode;
	}
	public void setAreaSvrCode(String areaSvrCode) {
		this.areaSvrCode = areaSvrCode;
	}
	public Class<?> getRequestVoClassType() {
		return requestVoClassType;
	}
	public void setRequestVoClassType(Class<?> requestVoClassType) {
		this.requestVoClassType = requestVoClassType;
	}
	public Object getRequestVo() {
		return requestVo;
	}
	public void setRequestVo(Object requestVo) {
		this.requestVo = requestVo;
	}
	public String getEaiIfId() {
		return eaiIfId;
	}
	public void setEaiIfId(String eaiIfId) {
		this.eaiIfId = eaiIfId;
	}
	
    public Map<String, Object> getValue() {
        return value;
    }

    /**
     * Stores the given map by reference, so later putOptionValue calls write into the caller's
     * map.
     */
    public void setValue(Map<String, Object> value) {
        this.value = value;
    }
    
    public void putOptionValue(String key, Object value) {    	
        // The map is created on the first put, so a request with no options carries a null map.
        if(this.value==null){
           this.value = new HashMap<String, Object>();
        }
        this.value.put(key, value);
    }
    
    public Object getOptionValue(String key) {        
        // Returns null when there are no options and also when the key is absent or mapped to
        // null, so these cases cannot be told apart.
        if(value == null || value.isEmpty()){
            return null;
        }
        return value.get(key);
    }

}
