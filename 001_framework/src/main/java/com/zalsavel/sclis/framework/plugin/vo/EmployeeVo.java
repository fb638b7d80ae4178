/*
 * Holds the attributes of one employee: identity and login data, contact details, company,
 * department and grade in local and English forms, and session values such as time zone, server
 * location, login time and login IP. Every field is declared with a display name and a length of
 * 500 and is backed by the AbstractVo value store. Each getter reads the store by a key that
 * matches the field name, casts the value to String and caches it in the field. Each setter writes
 * the store first and then the field, so the two stay in step.
 */
package com.zalsavel.sclis.framework.plugin.vo;

import com.anyframe.online.core.annotation.Length;
import com.anyframe.online.core.annotation.LocalName;
import com.anyframe.online.core.vo.AbstractVo;

/*
 * Employee정보 attribute를 받기 위한 VO class
 */
public class EmployeeVo extends AbstractVo {

	/**
	 * Each field is a String; if a value of another type is stored under its key, the matching
	 * getter fails with a ClassCastException at the cast.
	 */
	@LocalName("Unique ID")
	@Length(500)
	private String uid;

	@LocalName("Login Id")
	@Length(500)
	private String loginId;

	@LocalName("Employee Type")
	@Length(500)
	private String empType;

	@LocalName("e-Mail")
	@Length(500)
	private String mail;

	@LocalName("Company Telephone")
	@Length(500)
	private String compTel;

	@LocalName("Mobile Phone")
	@Length(500)
	private String mobile;

	@LocalName("User Name")
	@Length(500)
	private String userNm;

	@LocalName("User Name English")
	@Length(500)
	private String userNmEn;

	@LocalName("Company Id")
	@Length(500)
	private String compId;

	@LocalName("Company Name")
	@Length(500)
	private String compNm;

	@LocalName("Company Name English")
	@Length(500)
	private String compNmEn;

	@LocalName("Department Id")
	@Length(500)
	private String deptId;

	@LocalName("Department Name")
	@Length(500)
	private String deptNm;

	@LocalName("Department Name English")
	@Length(500)
	private String deptNmEn;

	@LocalName("Grade Id")
	@Length(500)
	private String grdId;

	@LocalName("Grade Name")
	@Length(500)
	private String grdNm;

	@LocalName("Grade Name English")
	@Length(500)
	private String grdNmEn;

	@LocalName("Mail Host")
	@Length(500)
	private String mailHost;

	@LocalName("Employee Number")
	@Length(500)
	private String empNo;

	@LocalName("Language")
	@Length(500)
	private String lang;

	@LocalName("Employee Status")
	@Length(500)
	private String status;

	@LocalName("Timezone")
	@Length(500)
	private String tz;

	@LocalName("Server Location")
	@Length(500)
	private String svrLoc;

	@LocalName("Login Time")
	@Length(500)
	private String loginTime;

	@LocalName("Login IP")
	@Length(500)
	private String loginIp;


	/**
	 * The field is overwritten on every call, so it only mirrors the last value read or set; code
	 * in this class that reads the field directly instead of calling the getter may see an older
	 * value after the store was changed by key.
	 */
	public String getUid() {
		uid = (String) super.getValue("uid");
		return uid;
	}

	/**
	 * Writing the store before the field keeps the key-based view that the getter reads in line
	 * with what the caller passed in.
	 */
	public void setUid(String uid) {
		super.setValue("uid", uid);
		this.uid = uid;
	}

	/**
	 * The key string must match the field name exactly in both the getter and the setter; if one
	 * key differs, the pair reads and writes different entries and the getter never sees what the
	 * setter stored.
	 */
	public String getLoginId() {
		loginId = (String) super.getValue("loginId");
		return loginId;
	}

	public void setLoginId(String loginId) {
		super.setValue("loginId", loginId);
		this.loginId = loginId;
	}

	public String getEmpType() {
		empType = (String) super.getValue("empType");
		return empType;
	}

	public void setEmpType(String empType) {
		super.setValue("empType", empType);
		this.empType = empType;
	}

	public String getMail() {
		mail = (String) super.getValue("mail");
		return mail;
	}

	public void setMail(String mail) {
		super.setValue("mail", mail);
		this.mail = mail;
	}

	public String getCompTel() {
		compTel = (String) super.getValue("compTel");
		return compTel;
	}

	public void setCompTel(String compTel) {
		super.setValue("compTel", compTel);
		this.compTel = compTel;
	}

	public String getMobile() {
		mobile = (String) super.getValue("mobile");
		return mobile;
	}

	public void setMobile(String mobile) {
		super.setValue("mobile", mobile);
		this.mobile = mobile;
	}

	public String getUserNm() {
		userNm = (String) super.getValue("userNm");
		return userNm;
	}

	public void setUserNm(String userNm) {
		super.setValue("userNm", userNm);
		this.userNm = userNm;
	}

	/**
	 * English variants have their own keys, so setting the local name does not change the English
	 * name, and the same holds for company, department and grade names.
	 */
	public String getUserNmEn() {
		userNmEn = (String) super.getValue("userNmEn");
		return userNmEn;
	}

	public void setUserNmEn(String userNmEn) {
		super.setValue("userNmEn", userNmEn);
		this.userNmEn = userNmEn;
	}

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

	public String getDeptId() {
		deptId = (String) super.getValue("deptId");
		return deptId;
	}

	public void setDeptId(String deptId) {
		super.setValue("deptId", deptId);
		this.deptId = deptId;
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

	/**
	 * Grade ID and grade names are independent entries; nothing here keeps the ID and its names
	 * consistent with each other.
	 */
	public String getGrdId() {
		grdId = (String) super.getValue("grdId");
		return grdId;
	}

	public void setGrdId(String grdId) {
		super.setValue("grdId", grdId);
		this.grdId = grdId;
	}

	public String getGrdNm() {
		grdNm = (String) super.getValue("grdNm");
		return grdNm;
	}

	public void setGrdNm(String grdNm) {
		super.setValue("grdNm", grdNm);
		this.grdNm = grdNm;
	}

	public String getGrdNmEn() {
		grdNmEn = (String) super.getValue("grdNmEn");
		return grdNmEn;
	}

	public void setGrdNmEn(String grdNmEn) {
		super.setValue("grdNmEn", grdNmEn);
		this.grdNmEn = grdNmEn;
	}

	public String getMailHost() {
		mailHost = (String) super.getValue("mailHost");
		return mailHost;
	}

	public void setMailHost(String mailHost) {
		super.setValue("mailHost", mailHost);
		this.mailHost = mailHost;
	}

	public String getEmpNo() {
		empNo = (String) super.getValue("empNo");
		return empNo;
	}

	public void setEmpNo(String empNo) {
		super.setValue("empNo", empNo);
		this.empNo = empNo;
	}

	public String getLang() {
		lang = (String) super.getValue("lang");
		return lang;
	}

	public void setLang(String lang) {
		super.setValue("lang", lang);
		this.lang = lang;
	}

	public String getStatus() {
		status = (String) super.getValue("status");
		return status;
	}

	public void setStatus(String status) {
		super.setValue("status", status);
		this.status = status;
	}

	public String getTz() {
		tz = (String) super.getValue("tz");
		return tz;
	}

	public void setTz(String tz) {
		super.setValue("tz", tz);
		this.tz = tz;
	}

	public String getSvrLoc() {
		svrLoc = (String) super.getValue("svrLoc");
		return svrLoc;
	}

	public void setSvrLoc(String svrLoc) {
		super.setValue("svrLoc", svrLoc);
		this.svrLoc = svrLoc;
	}

	/**
	 * Login time is kept as a String rather than a date type, so any parsing or formatting is left
	 * to callers.
	 */
	public String getLoginTime() {
		loginTime = (String) super.getValue("loginTime");
		return loginTime;
	}

	public void setLoginTime(String loginTime) {
		super.setValue("loginTime", loginTime);
		this.loginTime = loginTime;
	}

	public String getLoginIp() {
		loginIp = (String) super.getValue("loginIp");
		return loginIp;
	}

	/**
	 * The setter does no validation: the argument, including null, is passed to the store and the
	 * field unchanged, as in every other setter here.
	 */
	public void setLoginIp(String loginIp) {
		super.setValue("loginIp", loginIp);
		this.loginIp = loginIp;
	}


}
