/*
 * Holds a single SSO ID of up to 50 characters, kept in the AbstractVo value store under the key
 * ssoId; the getter re-reads the store into the field, and the setter writes both.
 */
package com.zalsavel.sclis.framework.plugin.vo;

import com.anyframe.online.core.annotation.Length;
import com.anyframe.online.core.annotation.LocalName;
import com.anyframe.online.core.vo.AbstractVo;

/*
 * SSO정보 attribute를 받기 위한 VO class
 */
public class SsoDataVo extends AbstractVo {

	@LocalName("SSO ID")
	@Length(50)
	private String ssoId;

	@LocalName("SSO ID Getter Method")
    public String getSsoId() {
    	ssoId = (String)super.getValue("ssoId");
    	return ssoId;
    }
    @LocalName("SSO ID Setter Method")
    public void setSsoId(String ssoId) {
    	super.setValue("ssoId", ssoId);
    	this.ssoId = ssoId;
    }
}
