/*
 * Value object for one use-group row: code, name, class code, the raw comma-separated domain
 * string and that string split into an array. Each property lives in the AbstractVo value store;
 * setters write both the store and the matching field, and getters reload the field from the store
 * before returning it, so the store is the source of truth.
 */
package com.zalsavel.sclis.framework.system;

import com.anyframe.online.core.annotation.Length;
import com.anyframe.online.core.annotation.LocalName;
import com.anyframe.online.core.vo.AbstractVo;

/**
 *
 * 사용그룹 Entity Class<br>
 * <br>
 */
public class UseGroupInfoVo extends AbstractVo {
	
	@LocalName("사용그룹코드") @Length(30)
	private String useGcd;
	@LocalName("사용그룹명") @Length(50)
	private String useGrpNm;
	@LocalName("사용그룹구분코드") @Length(500)
	private String useGrpCcd;
	@LocalName("도메인주소값") @Length(100)
	private String domainAddrVal;
	/**
	 * Not derived from domainAddrVal here: setDomainAddrVal leaves it unchanged, so whoever sets
	 * the raw string must also set this array, as UseGroupHandler does.
	 */
	@LocalName("도메인주소값Array") @Length(100)
	private String[] domain;
		
	@LocalName("사용그룹코드 Getter Method")
	public String getUseGcd() {
        useGcd = (String) super.getValue("useGcd");
        return useGcd;
    }

	@LocalName("사용그룹코드 Setter Method")
    public void setUseGcd(String useGcd) {
    	super.setValue("useGcd", useGcd);
        this.useGcd = useGcd;
    }
	
	@LocalName("사용그룹명 Getter Method")
	public String getUseGrpNm() {
		useGrpNm = (String) super.getValue("useGrpNm");
        return useGrpNm;
    }

	@LocalName("사용그룹명 Setter Method")
    public void setUseGrpNm(String useGrpNm) {
    	super.setValue("useGrpNm", useGrpNm);
        this.useGrpNm = useGrpNm;
    }
	
	@LocalName("사용그룹구분코드 Getter Method")
	public String getUseGrpCcd() {
		useGrpCcd = (String) super.getValue("useGrpCcd");
        return useGrpCcd;
    }

	@LocalName("사용그룹구분코드 Setter Method")
    public void setUseGrpCcd(String useGrpCcd) {
    	super.setValue("useGrpCcd", useGrpCcd);
        this.useGrpCcd = useGrpCcd;
    }

	@LocalName("도메인주소값 Getter Method")
	public String getDomainAddrVal() {
		domainAddrVal = (String) super.getValue("domainAddrVal");
        return domainAddrVal;
    }

	@LocalName("도메인주소값 Setter Method")
    public void setDomainAddrVal(String domainAddrVal) {
    	super.setValue("domainAddrVal", domainAddrVal);
        this.domainAddrVal = domainAddrVal;
    }

	@LocalName("도메인주소값Array Getter Method")
	public String[] getDomain() {
		// The cast assumes whatever is stored under the key domain is a String array.
		domain = (String[]) super.getValue("domain");
        return domain;
    }

	@LocalName("도메인주소값Array Setter Method")
    public void setDomain(String[] domain) {
    	super.setValue("domain", domain);
        this.domain = domain;
    }
}
