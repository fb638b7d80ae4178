/*
 * Describes one recipient of a MailVo: an order value, a receive type, a name and an email
 * address. Each getter reads the AbstractVo value store by a key equal to the field name, casts it
 * to String and caches it in the field; each setter writes the store and then the field.
 */
package com.zalsavel.sclis.framework.plugin.vo;

import com.anyframe.online.core.annotation.Length;
import com.anyframe.online.core.annotation.LocalName;
import com.anyframe.online.core.vo.AbstractVo;

public class RecipientVo extends AbstractVo {

	/**
	 * Order is kept as a String of up to 100 characters, so numeric ordering needs a conversion;
	 * compared as text, "10" comes before "2".
	 */
	@LocalName("수신자순서")
	@Length(100)
	private String recpOrdb;

	@LocalName("수신유형")
	@Length(10)
	private String rcvType;

	@LocalName("수신자명")
	@Length(50)
	private String recpNm;

	@LocalName("수신자이메일주소")
	@Length(50)
	private String recpEmailAddr;

	//setter & getter
	@LocalName("수신자순서 Getter Method")
	public String getRecpOrdb() {
		recpOrdb = (String)super.getValue("recpOrdb");
		return recpOrdb;
	}
	@LocalName("수신자순서 Setter Method")
	public void setRecpOrdb(String recpOrdb) {
		 super.setValue("recpOrdb", recpOrdb);
		 this.recpOrdb = recpOrdb;
	}

	@LocalName("수신유형 Getter Method")
	public String getRcvType() {
	  rcvType = (String)super.getValue("rcvType");
		return rcvType;
	}
	@LocalName("수신유형 Setter Method")
	public void setRcvType(String rcvType) {
		super.setValue("rcvType", rcvType);
		this.rcvType = rcvType;
	}

	@LocalName("수신자명 Getter Method")
	public String getRecpNm() {
	  recpNm = (String)super.getValue("recpNm");
		return recpNm;
	}
	@LocalName("수신자명 Setter Method")
	public void setRecpNm(String recpNm) {
		super.setValue("recpNm", recpNm);
		this.recpNm = recpNm;
	}
	@LocalName("수신자이메일주소 Getter Method")
	public String getRecpEmailAddr() {
		recpEmailAddr = (String)super.getValue("recpEmailAddr");
		return recpEmailAddr;
	}
	@LocalName("수신자이메일주소 Setter Method")
	public void setRecpEmailAddr(String recpEmailAddr) {
			// The address is stored as given, with no format check.
			super.setValue("recpEmailAddr", recpEmailAddr);
		this.recpEmailAddr = recpEmailAddr;
	}

}
