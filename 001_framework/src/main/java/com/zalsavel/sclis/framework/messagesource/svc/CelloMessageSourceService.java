/*
 * Exposes the shared message source to clients through two mapped service calls. The first reports
 * how many partitions the messages are split into, together with the cache version number. The
 * second returns one partition's messages for the requested language and echoes back the partition
 * number, count and version the caller sent. The partition list and count come from the injected
 * CelloMessageSource.
 */
package com.zalsavel.sclis.framework.messagesource.svc;

import com.anyframe.online.runtime.service.mapping.annotation.ServiceIdMapping;
import com.zalsavel.sclis.framework.messagesource.CelloMessageSource;
import com.zalsavel.sclis.framework.messagesource.svc.vo.MessageSourceServiceVo;
import com.zalsavel.sclis.framework.util.SessionUtil;

import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 메시지소스 공통 서비스
 */
@Service("celloMessageSourceService")
public class CelloMessageSourceService {
	private final Logger log = LoggerFactory.getLogger(CelloMessageSourceService.class);

	@SuppressWarnings("unchecked")
	@Autowired
	private CelloMessageSource messageSource;

	/**
	 * 다국어메시지 분할개수를 가져온다.
	 * @return
	 */
	@ServiceIdMapping("ADM_ENV_07_001")
	public MessageSourceServiceVo getPartitionCount() {
		MessageSourceServiceVo result = new MessageSourceServiceVo();

		result.setPartitionCount(messageSource.getPartitionCount());

		// 캐시 Version No도 같이 넘겨준다.
		result.setMsgSrcVerNo(messageSource.getMessageSourceVersion());

		return result;
	}

	/**
	 * 모든 다국어 메시지를 가져온다.
	 * @return
	 */
	@ServiceIdMapping("ADM_ENV_07_002")
	public MessageSourceServiceVo listAllMessageSourcesByLangCd(MessageSourceServiceVo inputVo) {
		MessageSourceServiceVo resultVo = new MessageSourceServiceVo();

		// These three values are copied from the request rather than recomputed, so the reply
		// carries whatever partition number, count and version the caller supplied.
		resultVo.setPartitionedNo(inputVo.getPartitionedNo());
		resultVo.setPartitionCount(inputVo.getPartitionCount());

		// 캐시 Version No도 같이 넘겨준다.
		resultVo.setMsgSrcVerNo(inputVo.getMsgSrcVerNo());

		// Any exception here is printed and swallowed, so the caller still gets a reply with the
		// echoed fields even when loading or logging the partition fails.
		try {
			// The language code becomes the language part of the Locale; for example "ko" gives
			// the Korean locale.
			resultVo.setPartitionMessageList(messageSource.getPartitionedList(new Locale(inputVo.getLangCd()), inputVo
					.getPartitionedNo()));
			log.debug("Request langCd = {} |  Server langCd = {}", inputVo.getLangCd(), SessionUtil.getLangCd());
			log.debug("messageSource Size={}", resultVo.getPartitionMessageList().size());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return resultVo;
	}

}
