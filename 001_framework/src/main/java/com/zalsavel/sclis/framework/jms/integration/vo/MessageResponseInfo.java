/*
 * Carries the outcome of a message exchange: a success flag, the response object with its class,
 * any error raised, and optionally the originating request.
 */
package com.zalsavel.sclis.framework.jms.integration.vo;

import java.io.Serializable;

public class MessageResponseInfo implements Serializable {
	private static final long serialVersionUID = 2348473434216632421L;

	private MessageRequestInfo messageRequestInfo;
	private Class<?> responseVoClassType;
	private Object responseVo;
	/**
	 * Starts false, so a response counts as failed until setSuccess(true) is called.
	 */
	private boolean isSuccess = false;
	private Throwable occuredError;
	
	/**
	 * Checks only whether an error object is present and ignores isSuccess, so a response marked
	 * successful that also has an error set reports both.
	 */
	public boolean hasOccuredError() {
		if (occuredError != null) {
			return true;
		}
		return false;
	}
	
	public MessageRequestInfo getMessageRequestInfo() {
		return messageRequestInfo;
	}

	public void setMessageRequestInfo(MessageRequestInfo messageRequestInfo) {
		this.messageRequestInfo = messageRequestInfo;
	}

	public Class<?> getResponseVoClassType() {
		return responseVoClassType;
	}

	public void setResponseVoClassType(Class<?> responseVoClassType) {
		this.responseVoClassType = responseVoClassType;
	}

	public Object getResponseVo() {
		return responseVo;
	}

	public void setResponseVo(Object responseVo) {
		this.responseVo = responseVo;
	}

	public boolean isSuccess() {
		return isSuccess;
	}

	public void setSuccess(boolean isSuccess) {
		this.isSuccess = isSuccess;
	}

	public Throwable getOccuredError() {
		return occuredError;
	}

	public void setOccuredError(Throwable occuredError) {
		this.occuredError = occuredError;
	}
}
