/*
 * Holds one department of the organisation: its code, level, ordering value and names, the code
 * and names of its higher department, and the owning company. Two more values, inDeptCd and
 * lowDeptYn, have no display name or length annotation. All values live in the AbstractVo value
 * store under keys equal to the field names. Getters read the store, cast to String and cache the
 * result in the field; setters write the store and then the field.
 */
package com.zalsavel.sclis.framework.plugin.vo;

import com.anyframe.online.core.annotation.Length;
import com.anyframe.online.core.annotation.LocalName;
import com.anyframe.online.core.vo.AbstractVo;

/*
 * Organization정보 attribute를 받기 위한 VO class
 */
public class OrganizationVo extends AbstractVo {

	@LocalName("Department Code")
    @Length(500)
    private String deptCd;

	@LocalName("Department Level")
	@Length(500)
	private String deptLv;

	/**
	 * Level and order are held as Strings, so callers must convert them before comparing or
	 * sorting them as numbers; compared as text, "10" sorts before "9".
	 */
	@LocalName("Department Order")
    @Length(500)
    private String deptOrdb;

	@LocalName("Department Name")
	@Length(500)
	private String deptNm;

	@LocalName("Department Name English")
	@Length(500)
	private String deptNmEn;

	/**
	 * The higher department fields repeat the code and both names for the parent, parallel to
	 * deptCd, deptNm and deptNmEn.
	 */
	@LocalName("High Department Code")
	@Length(500)
	private String highDeptCd;

	@LocalName("High Department Name")
	@Length(500)
	private String highDeptNm;

	@LocalName("High Department Name English")
	@Length(500)
	private String highDeptNmEn;

	@LocalName("Company Id")
	@Length(500)
	private String compId;

	@LocalName("Company Name")
	@Length(500)
	private String compNm;

	@LocalName("Company Name English")
	@Length(500)
	private String compNmEn;

	
	//프로그램상 이용 속성
    private String inDeptCd;
	/**
	 * Like inDeptCd, this has no annotations, yet its accessors still go through the value store,
	 * so it is read and written by key just as the annotated fields are.
	 */
	private String lowDeptYn;


	/**
	 * The getter replaces the cached field with whatever the store holds, so a change made in the
	 * store by key is always what callers get back.
	 */
	public String getCompId() {
		compId = (String) super.getValue("compId");
		return compId;
	}
	public void setCompId(String compId) {
		super.setValue("compId", compId);
		this.compId = compId;
	}

	public String getCompNm() {
		compNm = (String) super.getValue("compNm");
		return compNm;
	}
	public void setCompNm(String compNm) {
		super.setValue("compNm", compNm);
		this.compNm = compNm;
	}

	public String getCompNmEn() {
		compNmEn = (String) super.getValue("compNmEn");
		return compNmEn;
	}
	public void setCompNmEn(String compNmEn) {
		super.setValue("compNmEn", compNmEn);
		this.compNmEn = compNmEn;
	}

	public String getDeptNm() {
		deptNm = (String) super.getValue("deptNm");
		return deptNm;
	}
	public void setDeptNm(String deptNm) {
		super.setValue("deptNm", deptNm);
		this.deptNm = deptNm;
	}

	public String getDeptNmEn() {
		deptNmEn = (String) super.getValue("deptNmEn");
		return deptNmEn;
	}
	public void setDeptNmEn(String deptNmEn) {
		super.setValue("deptNmEn", deptNmEn);
		this.deptNmEn = deptNmEn;
	}

	public String getDeptCd() {
		deptCd = (String) super.getValue("deptCd");
		return deptCd;
	}
	public void setDeptCd(String deptCd) {
		super.setValue("deptCd", deptCd);
		this.deptCd = deptCd;
	}

	public String getDeptLv() {
		deptLv = (String) super.getValue("deptLv");
		return deptLv;
	}
	public void setDeptLv(String deptLv) {
		super.setValue("deptLv", deptLv);
		this.deptLv = deptLv;
	}

	public String getDeptOrdb() {
		deptOrdb = (String) super.getValue("deptOrdb");
		return deptOrdb;
	}
	public void setDeptOrdb(String deptOrdb) {
		super.setValue("deptOrdb", deptOrdb);
		this.deptOrdb = deptOrdb;
	}

	public String getHighDeptCd() {
		highDeptCd = (String) super.getValue("highDeptCd");
		return highDeptCd;
	}
	public void setHighDeptCd(String highDeptCd) {
		super.setValue("highDeptCd", highDeptCd);
		this.highDeptCd = highDeptCd;
	}

	public String getHighDeptNm() {
		highDeptNm = (String) super.getValue("highDeptNm");
		return highDeptNm;
	}
	public void setHighDeptNm(String highDeptNm) {
		super.setValue("highDeptNm", highDeptNm);
		this.highDeptNm = highDeptNm;
	}

	public String getHighDeptNmEn() {
		highDeptNmEn = (String) super.getValue("highDeptNmEn");
		return highDeptNmEn;
	}
	public void setHighDeptNmEn(String highDeptNmEn) {
		super.setValue("highDeptNmEn", highDeptNmEn);
		this.highDeptNmEn = highDeptNmEn;
	}

	public String getInDeptCd() {
		inDeptCd = (String) super.getValue("inDeptCd");
		return inDeptCd;
	}
	public void setInDeptCd(String inDeptCd) {
		super.setValue("inDeptCd", inDeptCd);
		this.inDeptCd = inDeptCd;
	}

	/**
	 * Returns whatever String is stored; no check limits it to particular values.
	 */
	public String getLowDeptYn() {
		lowDeptYn = (String) super.getValue("lowDeptYn");
		return lowDeptYn;
	}
	public void setLowDeptYn(String lowDeptYn) {
		super.setValue("lowDeptYn", lowDeptYn);
		this.lowDeptYn = lowDeptYn;
	}


}
