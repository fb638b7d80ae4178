/*
 * Carries one row of system data: code, name, description, URL and sort order. Each setter writes
 * the value into the AbstractVo value store under the property name and also into its own field;
 * each getter reads the value back from that store and refreshes the field before returning it.
 * The store is therefore what the getters trust, and a value written to it through setValue
 * elsewhere is what they return, not a field assigned directly. Every field is annotated with a
 * length and a local name.
 */
package com.zalsavel.sclis.framework.system;

import com.anyframe.online.core.annotation.Length;
import com.anyframe.online.core.annotation.LocalName;
import com.anyframe.online.core.vo.AbstractVo;

/**
 *
 * Description : 시스템 정보 담고 있는 Vo class
 *
 */
public class SystemInfoVo extends AbstractVo {

	// ==========================================================================
	/**
	 * 시스템코드
	 */
	@LocalName("시스템코드")
	@Length(value = 30)
	private String sysCd;

	/**
	 * 시스템명
	 */
	@LocalName("시스템명")
	@Length(value = 50)
	private String sysNm;

	/**
	 * 시스템설명
	 */
	@LocalName("시스템설명")
	@Length(value = 500)
	private String sysDesc;

	/**
	 * 시스템 URL 주소
	 */
	@LocalName("시스템URL주소")
	@Length(value = 100)
	private String sysUrlAddr;

	/**
	 * 시스템 순서
	 */
	@LocalName("시스템순서")
	@Length(value = 15)
	private long sysOrdb;

	// ==========================================================================
	// Description : 시스템코드 Getter Method
	// ==========================================================================
	@LocalName("시스템코드 Getter Method")
	public String getSysCd() {
		// The stored value is cast to String; anything else held under sysCd throws
		// ClassCastException here.
		this.sysCd = (String) super.getValue("sysCd");
		return this.sysCd;
	}

	// ==========================================================================
	// Description : 시스템코드 Setter Method
	// ==========================================================================
	@LocalName("시스템코드 Setter Method")
	public void setSysCd(String sysCd) {
		// The store is written first, then the field, so both copies hold the same value after the
		// call.
		super.setValue("sysCd", sysCd);
		this.sysCd = sysCd;
	}

	// ==========================================================================
	// Description : 시스템명 Getter Method
	// ==========================================================================
	@LocalName("시스템명 Getter Method")
	public String getSysNm() {
		// Reassigning the field on each read keeps it mirroring the store after any getter call.
		this.sysNm = (String) super.getValue("sysNm");
		return this.sysNm;
	}

	// ==========================================================================
	// Description : 시스템명 Setter Method
	// ==========================================================================
	@LocalName("시스템명 Setter Method")
	public void setSysNm(String sysNm) {
		super.setValue("sysNm", sysNm);
		this.sysNm = sysNm;
	}

	// ==========================================================================
	// Description : 시스템설명 Getter Method
	// ==========================================================================
	@LocalName("시스템설명 Getter Method")
	public String getSysDesc() {
		this.sysDesc = (String) super.getValue("sysDesc");
		return this.sysDesc;
	}

	// ==========================================================================
	// Description : 시스템설명 Setter Method
	// ==========================================================================
	@LocalName("시스템설명 Setter Method")
	public void setSysDesc(String sysDesc) {
		super.setValue("sysDesc", sysDesc);
		this.sysDesc = sysDesc;
	}

	// ==========================================================================
	// Description : 시스템URL주소 Getter Method
	// ==========================================================================
	@LocalName("시스템URL주소 Getter Method")
	public String getSysUrlAddr() {
		this.sysUrlAddr = (String) super.getValue("sysUrlAddr");
		return this.sysUrlAddr;
	}

	// ==========================================================================
	// Description : 시스템URL주소 Setter Method
	// ==========================================================================
	@LocalName("시스템URL주소 Setter Method")
	public void setSysUrlAddr(String sysUrlAddr) {
		super.setValue("sysUrlAddr", sysUrlAddr);
		this.sysUrlAddr = sysUrlAddr;
	}

	// ==========================================================================
	// Description : 시스템순서 Getter Method
	// ==========================================================================
	@LocalName("시스템순서 Getter Method")
	public long getSysOrdb() {
		// The stored value is cast to Long and unboxed: if the store returns null this throws
		// NullPointerException, and a value of another numeric type throws ClassCastException.
		this.sysOrdb = (Long) super.getValue("sysOrdb");
		return this.sysOrdb;
	}

	// ==========================================================================
	// Description : 시스템순서 Setter Method
	// ==========================================================================
	@LocalName("시스템순서 Setter Method")
	public void setSysOrdb(long sysOrdb) {
		// The long is autoboxed to Long on the way in, which is the type the getter's cast
		// expects, so a value set here reads back without error.
		super.setValue("sysOrdb", sysOrdb);
		this.sysOrdb = sysOrdb;
	}

}
