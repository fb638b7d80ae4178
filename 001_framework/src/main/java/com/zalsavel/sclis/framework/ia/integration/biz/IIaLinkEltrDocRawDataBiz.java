/*
 * Contract for storing an outgoing document's raw data, which returns its document number, and for
 * recording a status against that number.
 */
package com.zalsavel.sclis.framework.ia.integration.biz;

public interface IIaLinkEltrDocRawDataBiz {
    public String insertLinkEltrDocRawData(String messageTypeCode, String sysCd, Object inDocument, int maxSize) throws Exception;
    public void insertLinkProducingStatus(String messageTypeCode, String linkEltrDocNo, String sysCd, String businessCheckCd, String businessCheckMsg) throws Exception;
}
