/*
 * Describes one outgoing mail: subject, content type code, body, attachment group number, urgency
 * flag, sender name and address, and the list of recipients as RecipientVo objects. Every value is
 * kept in the AbstractVo value store under a key equal to its field name. Getters re-read the
 * store, cast the value and refresh the field before returning it; setters write the store and
 * then the field.
 */
package com.zalsavel.sclis.framework.plugin.vo;

import com.anyframe.online.core.annotation.Length;
import com.anyframe.online.core.annotation.LocalName;
import com.anyframe.online.core.vo.AbstractVo;

import java.util.List;

public class MailVo extends AbstractVo {

	@LocalName("제목명")
	@Length(500)
	private String subject;
	
	@LocalName("내용유형코드")
	@Length(30)
	private String contentTcd;
	
	@LocalName("이메일내용")
	@Length(0)
	private String content;
	
	@LocalName("첨부파일그룹번호")
	@Length(20)
	private String atchFileGrpNo;
	
	/**
	 * The urgency flag is limited to a single character.
	 */
	@LocalName("긴급여부")
	@Length(1)
	private String urgentYn;
	
	@LocalName("발신자명")
	@Length(50)
	private String senderNm;
	
	@LocalName("발신자이메일주소")
	@Length(50)
	private String senderEmailAddr;
	
	/**
	 * Unlike the other fields, the recipient list has no display name or length annotation, but
	 * its accessors still use the value store under the key recipients.
	 */
	private List<RecipientVo> recipients;
	
	@LocalName("이메일제목명 Getter Method")
	public String getSubject() {
		 subject = (String)super.getValue("subject");
		 return subject;
	}
	@LocalName("이메일제목명 Setter Method")
	public void setSubject(String subject) {
		super.setValue("subject", subject);
		 this.subject = subject;
	}
	

	@LocalName("이메일내용유형코드 Getter Method")
	public String getContentTcd() {
		contentTcd = (String)super.getValue("contentTcd");
		return contentTcd;
	}
	@LocalName("이메일내용유형코드 Setter Method")
	public void setContentTcd(String contentTcd) {
		super.setValue("contentTcd", contentTcd);
		this.contentTcd = contentTcd;
	}

	@LocalName("이메일내용 Getter Method")
	public String getContent() {
		content = (String)super.getValue("content");
		return content;
	}
	@LocalName("이메일내용 Setter Method")
	public void setContent(String content) {
		super.setValue("content", content);
		this.content = content;
	}
	
	@LocalName("첨부파일그룹번호 Getter Method")
	public String getAtchFileGrpNo() {
		atchFileGrpNo = (String)super.getValue("atchFileGrpNo");
		return atchFileGrpNo;
	}
	@LocalName("첨부파일그룹번호 Setter Method")
	public void setAtchFileGrpNo(String atchFileGrpNo) {
		super.setValue("atchFileGrpNo", atchFileGrpNo);
		this.atchFileGrpNo = atchFileGrpNo;
	}

	@LocalName("긴급여부 Getter Method")
	public String getUrgentYn() {
		urgentYn = (String)super.getValue("urgentYn");
		return urgentYn;
	}
	@LocalName("긴급여부 Setter Method")
	public void setUrgentYn(String urgentYn) {
		super.setValue("urgentYn", urgentYn);
		this.urgentYn = urgentYn;
	}
	
	@LocalName("발신자명 Getter Method")
	public String getSenderNm() {
		senderNm = (String)super.getValue("senderNm");
		return senderNm;
	}
	@LocalName("발신자명 Setter Method")
	public void setSenderNm(String senderNm) {
		super.setValue("senderNm", senderNm);
		this.senderNm = senderNm;
	}
	
	@LocalName("발신자이메일주소 Getter Method")
	public String getSenderEmailAddr() {
		senderEmailAddr = (String)super.getValue("senderEmailAddr");
		return senderEmailAddr;
	}
	@LocalName("발신자명 Setter Method")
	public void setSenderEmailAddr(String senderEmailAddr) {
		super.setValue("senderEmailAddr", senderEmailAddr);
		this.senderEmailAddr = senderEmailAddr;
	}
	

	@LocalName("수신자리스트 Getter Method")
	public List<RecipientVo> getRecipients() {
		// The cast checks only that the stored value is a List; because of type erasure, an
		// element that is not a RecipientVo fails later, at the point where it is read as one.
		recipients = (List<RecipientVo>)super.getValue("recipients");
		return recipients;
	}
	@LocalName("수신자리스트 Setter Method")
	public void setRecipients(List<RecipientVo> recipients) {
		super.setValue("recipients", recipients);
		this.recipients = recipients;
	}
	
}
