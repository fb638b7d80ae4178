/*
 * Carries the identifiers used for one authority check: tenant, user, user group, resource, parent
 * resource, service and a use code. Each getter reads its value from the AbstractVo value store
 * under a key spelled exactly like the field, casts it to String, copies it into the field and
 * returns it. Each setter writes the store first and then the field. Because getters always
 * re-read the store, a value put there by key is what the next getter call returns, even if the
 * setter was never called.
 */
package com.zalsavel.sclis.framework.plugin.vo;

import com.anyframe.online.core.annotation.Length;
import com.anyframe.online.core.annotation.LocalName;
import com.anyframe.online.core.vo.AbstractVo;

public class AuthorityInfo extends AbstractVo {

	@LocalName("Use GCD")
	@Length(50)
	private String useGcd;

	@LocalName("Tenant ID")
	@Length(50)
	private String tenantId;

	@LocalName("User ID")
	@Length(50)
	private String userId;

	@LocalName("Resource ID")
	@Length(50)
	private String rscId;

	@LocalName("Service ID")
	@Length(50)
	private String svcId;

	@LocalName("시스템사용자그룹ID")
	@Length(50)
	private String userGrpId;

	/**
	 * Parent resource ID is allowed 150 characters, three times the 50 given to every other field
	 * in this class.
	 */
	@LocalName("상위자원ID")
	@Length(150)
	private String prntRscId;

	public String getUseGcd() {
		useGcd = (String) super.getValue("useGcd");
		return useGcd;
	}

	public void setUseGcd(String useGcd) {
		super.setValue("useGcd", useGcd);
		this.useGcd = useGcd;
	}

	public String getTenantId() {
		tenantId = (String) super.getValue("tenantId");
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		super.setValue("tenantId", tenantId);
		this.tenantId = tenantId;
	}

	public String getUserId() {
		userId = (String) super.getValue("userId");
		return userId;
	}

	public void setUserId(String userId) {
		super.setValue("userId", userId);
		this.userId = userId;
	}

	public String getRscId() {
		rscId = (String) super.getValue("rscId");
		return rscId;
	}

	public void setRscId(String rscId) {
		super.setValue("rscId", rscId);
		this.rscId = rscId;
	}

	public String getSvcId() {
		svcId = (String) super.getValue("svcId");
		return svcId;
	}

	public void setSvcId(String svcId) {
		super.setValue("svcId", svcId);
		this.svcId = svcId;
	}

	@LocalName("시스템사용자그룹ID Getter Method")
	public String getUserGrpId() {
		userGrpId = (String) super.getValue("userGrpId");
		return userGrpId;
	}

	@LocalName("시스템사용자그룹ID Setter Method")
	public void setUserGrpId(String userGrpId) {
		super.setValue("userGrpId", userGrpId);
		this.userGrpId = userGrpId;
	}

	@LocalName("상위자원ID Getter Method")
	public String getPrntRscId() {
		prntRscId = (String) super.getValue("prntRscId");
		return prntRscId;
	}

	@LocalName("상위자원ID Setter Method")
	public void setPrntRscId(String prntRscId) {
		super.setValue("prntRscId", prntRscId);
		this.prntRscId = prntRscId;
	}

}
