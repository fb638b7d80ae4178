/*
 * Builds the MessageRequestInfo that an asynchronous send puts on the IA queue, from the incoming
 * payload and headers plus the thread's global id. Resend messages carry the interface id and go
 * to the resend queue name instead of the normal one. When a raw-data store bean can be found in
 * the application context, the payload is first saved through it and the returned document number
 * travels in the request. The output message has the request object as payload and keeps the
 * original headers.
 */
package com.zalsavel.sclis.framework.ia.integration.transformer;

import com.anyframe.online.runtime.support.BeanService;
import com.anyframe.online.runtime.support.property.PropertyUtil;
import com.zalsavel.sclis.framework.ia.integration.biz.IIaLinkEltrDocRawDataBiz;
import com.zalsavel.sclis.framework.integration.util.MessageHeaderUtil;
import com.zalsavel.sclis.framework.jms.integration.vo.MessageRequestInfo;
import com.zalsavel.sclis.framework.util.StringUtils;
import com.zalsavel.sclis.framework.util.ThreadLocalUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.BeanFactoryUtils;
import org.springframework.integration.Message;
import org.springframework.integration.support.MessageBuilder;
import org.springframework.integration.transformer.AbstractTransformer;

/**
 * <pre>
 * IaAsyncTransformer
 * 
 * </pre>
 */
public class IaAsyncTransformer extends AbstractTransformer {
	
	/** logger */
	private static Logger log = LoggerFactory.getLogger(IaAsyncTransformer.class);
	
	/** Queue Name */
	private String iaQueueName;
	
	/** Resend용 Queue Name */
	private String iaQueueNameForResend;

	/** 원문 적재 최대 크기 */
	private int trmtDocDbMaxSize;

	/** 원문 적재 Biz */
	private IIaLinkEltrDocRawDataBiz iaLinkEltrDocRawDataBiz;

	/**
	 * Set Queue Name
	 * @param iaQueueName
	 */
	public void setIaQueueName(String iaQueueName) {
		this.iaQueueName = iaQueueName;
	}
	
	/**
	 * @param iaQueueNameForResend
	 *            the iaQueueNameForResend to set
	 */
	public void setIaQueueNameForResend(String iaQueueNameForResend) {
		this.iaQueueNameForResend = iaQueueNameForResend;
	}

	/**
	 * @param trmtDocDbMaxSize
	 *            the trmtDocDbMaxSize to set
	 */
	public void setTrmtDocDbMaxSize(int trmtDocDbMaxSize) {
		this.trmtDocDbMaxSize = trmtDocDbMaxSize;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.springframework.integration.transformer.AbstractTransformer#doTransform(org.springframework.integration.Message)
	 */
	@Override
	protected Object doTransform(Message<?> message) throws Exception {
		Map<String, Object> headerMap = new HashMap<String, Object>(message.getHeaders());
		String sysCd = "";
		// Headers are read from a copy; a sysCd header that is not a String throws
		// ClassCastException here and falls back to the system.code property, as does a missing or
		// blank one below.
		try {
			sysCd = (String) headerMap.get("sysCd");
		} catch (Exception e) {
			sysCd = StringUtils.nullToBlank(PropertyUtil.getProperty("system.code"));
		}
		if (StringUtils.isBlank(sysCd)) {
			//Header에 없으면 system.code 사용
			sysCd = StringUtils.nullToBlank(PropertyUtil.getProperty("system.code"));
		}

		String messageTypeCode = MessageHeaderUtil.getMessageTypeCode(message);
		MessageRequestInfo messageRequestInfo = new MessageRequestInfo();
		messageRequestInfo.setAsync(true);
		messageRequestInfo.setSysCd(sysCd);
		messageRequestInfo.setAreaSvrCode(MessageHeaderUtil.getAreaSvrCode(message));
		messageRequestInfo.setMessageBusName(iaQueueName);
		messageRequestInfo.setRequestVo(message.getPayload());
		messageRequestInfo.setGlobalId(StringUtils.nullToBlank(ThreadLocalUtil.getGlobalId()));
		messageRequestInfo.setMessageTypeCode(messageTypeCode);
		messageRequestInfo.setSendType(MessageHeaderUtil.getSendType(message));
		messageRequestInfo.setServiceId("");
		// The check is on the suffix, ignoring case, so a send type of "resend" or "Resend" both
		// switch the request to the resend queue and carry the ifId header in its value map.
		if (StringUtils.endsWithIgnoreCase(MessageHeaderUtil.getSendType(message),
				"RESEND")) {
			Map<String, Object> value = new HashMap<String, Object>();
			value.put("ifId", (String) headerMap.get("ifId"));
			messageRequestInfo.setValue(value);
			messageRequestInfo.setMessageBusName(iaQueueNameForResend);
		}
		if (hasRawDataLogBiz()) {
			// A zero limit means the setter was never called; the default of 1000000 is written
			// into the field, so later calls use it without logging again.
			if (trmtDocDbMaxSize == 0) {
				//설정되지 않은 경우 기본 최대 크기 사용
				log.debug("trmtDocDbMaxSize is zero : {}", trmtDocDbMaxSize);
				trmtDocDbMaxSize = 1000000;
			}
			// The insert runs before anything is returned, so an exception from it leaves the
			// transform and no request message is produced.
			String linkEltrDocNo = iaLinkEltrDocRawDataBiz.insertLinkEltrDocRawData(messageTypeCode, sysCd,
					message.getPayload(), trmtDocDbMaxSize);
			messageRequestInfo.setLinkEltrDocNo(linkEltrDocNo);
		}

		log.debug("MessageRequestInfo : {}", messageRequestInfo.toString());
		// Headers come from the original message, not from headerMap, which is only read above.
		return MessageBuilder.withPayload(messageRequestInfo).copyHeaders(message.getHeaders()).build();
	}

	/**
	 * Set IIaLinkEltrDocRawDataBiz
	 * @return
	 */
	private boolean hasRawDataLogBiz() {
		// The lookup covers parent contexts, includes non-singleton beans and skips eager init;
		// while no bean exists it is retried on every call, but once found the bean stays in the
		// field.
		if (iaLinkEltrDocRawDataBiz == null) {
			Map<String, IIaLinkEltrDocRawDataBiz> matchingBeans = BeanFactoryUtils.beansOfTypeIncludingAncestors(BeanService.getApplicationContext(), IIaLinkEltrDocRawDataBiz.class, true, false);
			if (matchingBeans == null || matchingBeans.isEmpty()) {
				log.info("IIaLinkEltrDocRawDataBiz is not initialized.");
			} else {
				// 첫 번째 Bean 사용
				Iterator<Map.Entry<String, IIaLinkEltrDocRawDataBiz>> it = matchingBeans.entrySet().iterator();
				// Map iteration order decides which bean is used when several implement the
				// interface.
				if (it.hasNext()) {
					Map.Entry<String, IIaLinkEltrDocRawDataBiz> entry = it.next();
					iaLinkEltrDocRawDataBiz = entry.getValue();
				}
			}
		}
		if (iaLinkEltrDocRawDataBiz != null) {
			return true;
		}
		return false;
	}
}
