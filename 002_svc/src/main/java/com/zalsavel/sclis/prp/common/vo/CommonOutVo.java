/*
 * Carries the user id a service returns, using the same map-backed storage as the input VO.
 */
package com.zalsavel.sclis.prp.common.vo;

import com.anyframe.online.core.annotation.Length;
import com.anyframe.online.core.annotation.LocalName;
import com.anyframe.online.core.vo.AbstractVo;

/**
 * Common output VO of the business services.
 */
public class CommonOutVo extends AbstractVo {

	private static final long serialVersionUID = 1L;

	@LocalName("사용자ID")
	@Length(50)
	private String userId;

	@LocalName("사용자ID Getter Method")
	public String getUserId() {
		// The cast needs a String or null under "userId"; any other type stored there throws
		// ClassCastException.
		userId = (String) super.getValue("userId");
		return userId;
	}

	@LocalName("사용자ID Setter Method")
	public void setUserId(String userId) {
		super.setValue("userId", userId);
		this.userId = userId;
	}
}
