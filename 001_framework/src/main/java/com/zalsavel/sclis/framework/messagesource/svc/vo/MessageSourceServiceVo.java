/*
 * Value object that carries the request and reply fields of the message-source service calls.
 * Every setter writes the value into the AbstractVo keyed store under the field's name and then
 * into the private field. Every getter reads the keyed store, casts the value and caches it in the
 * field before returning it. The keyed store is therefore what counts, and the private fields only
 * mirror it.
 */
package com.zalsavel.sclis.framework.messagesource.svc.vo;

import com.anyframe.online.core.annotation.LocalName;
import com.anyframe.online.core.vo.AbstractVo;

import java.util.List;
import java.util.Map;

public class MessageSourceServiceVo extends AbstractVo {
	@SuppressWarnings("unused")
	@LocalName("분할개수")
	private int partitionCount;

	@SuppressWarnings("unused")
	@LocalName("분할페이지수")
	private int partitionedNo;

	@LocalName("로그인 시 사용자가 선택한 다국어 코드")
	private String langCd;

	@SuppressWarnings("unused")
	@LocalName("분할메시지리스트")
	private List<Map.Entry<String, Map<Integer, String>>> partitionMessageList;

	@SuppressWarnings("unused")
	@LocalName("메시지소스버전넘버")
	private long msgSrcVerNo;

	@LocalName("분할개수 Getter Method")
	public int getPartitionCount() {
		// The setter boxes the int as an Integer, so this cast matches; if no value is stored
		// under the key and the result is null, unboxing it to int throws NullPointerException.
		this.partitionCount = (Integer) super.getValue("partitionCount");
		return this.partitionCount;
	}

	@LocalName("분할개수 Setter Method")
	public void setPartitionCount(int partitionCount) {
		// The keyed store is written first, because the getter ignores the field and reads the
		// store.
		super.setValue("partitionCount", partitionCount);
		this.partitionCount = partitionCount;
	}

	@LocalName("분할페이지수 Getter Method")
	public int getPartitionedNo() {
		this.partitionedNo = (Integer) super.getValue("partitionedNo");
		return this.partitionedNo;
	}

	@LocalName("분할페이지수 Setter Method")
	public void setPartitionedNo(int partitionedNo) {
		super.setValue("partitionedNo", partitionedNo);
		this.partitionedNo = partitionedNo;
	}

	@LocalName("로그인 시 사용자가 선택한 다국어 코드 Getter Method")
	public String getLangCd() {
		this.langCd = (String) super.getValue("langCd");
		return this.langCd;
	}

	@LocalName("로그인 시 사용자가 선택한 다국어 코드 Setter Method")
	public void setLangCd(String langCd) {
		super.setValue("langCd", langCd);
		this.langCd = langCd;
	}

	@SuppressWarnings("unchecked")
	@LocalName("분할메시지리스트 Getter Method")
	public List<Map.Entry<String, Map<Integer, String>>> getPartitionMessageList() {
		// This cast is unchecked, so elements of the wrong type are not caught here and fail only
		// later, when an element is used as an entry.
		this.partitionMessageList = (List<Map.Entry<String, Map<Integer, String>>>) super.getValue("partitionMessageList");
		return this.partitionMessageList;
	}

	@LocalName("분할메시지리스트 Setter Method")
	public void setPartitionMessageList(List<Map.Entry<String, Map<Integer, String>>> partitionMessageList) {
		super.setValue("partitionMessageList", partitionMessageList);
		this.partitionMessageList = partitionMessageList;
	}

	@LocalName("메시지소스버전넘버 Getter Method")
	public long getMsgSrcVerNo() {
		// The setter boxes the value as a Long; any other box stored under this key, such as an
		// Integer, fails this cast with ClassCastException.
		this.msgSrcVerNo = (Long) super.getValue("msgSrcVerNo");
		return this.msgSrcVerNo;
	}

	@LocalName("메시지소스버전넘버 Setter Method")
	public void setMsgSrcVerNo(long msgSrcVerNo) {
		super.setValue("msgSrcVerNo", msgSrcVerNo);
		this.msgSrcVerNo = msgSrcVerNo;
	}

}
