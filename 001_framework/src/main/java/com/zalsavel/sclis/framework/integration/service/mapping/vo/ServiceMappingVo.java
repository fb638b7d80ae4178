/*
 * Holds one service mapping row's system code, service ID, bean name, method name and parameter
 * list. Each setter writes both the field and a fixed base-class slot from 0 to 4, and each getter
 * reloads the field from that slot, so the slot's value wins over the field.
 */
package com.zalsavel.sclis.framework.integration.service.mapping.vo;

import com.anyframe.online.core.annotation.Length;
import com.anyframe.online.core.annotation.Scale;
import com.anyframe.online.core.vo.AbstractVo;

public class ServiceMappingVo extends AbstractVo {

	private String sysCd;

	/**
	 * Only the service ID declares a length of 100 and a scale of 0.
	 */
	@Length(100)
	@Scale(0)
	private String svcId;

	private String beanNm;

	private String methodNm;

	private String params;

	public String getSysCd() {
		sysCd = (String) super.getValue(0);
		return sysCd;
	}

	public void setSysCd(String sysCd) {
		super.setValue(0, sysCd);
		this.sysCd = sysCd;
	}

	public String getSvcId() {
		svcId = (String) super.getValue(1);
		return svcId;
	}

	public void setSvcId(String svcId) {
		super.setValue(1, svcId);
		this.svcId = svcId;
	}

	public String getBeanNm() {
		beanNm = (String) super.getValue(2);
		return beanNm;
	}

	public void setBeanNm(String beanNm) {
		super.setValue(2, beanNm);
		this.beanNm = beanNm;
	}

	public String getMethodNm() {
		methodNm = (String) super.getValue(3);
		return methodNm;
	}

	public void setMethodNm(String methodNm) {
		super.setValue(3, methodNm);
		this.methodNm = methodNm;
	}

	public String getParams() {
		params = (String) super.getValue(4);
		return params;
	}

	public void setParams(String params) {
		super.setValue(4, params);
		this.params = params;
	}

}
