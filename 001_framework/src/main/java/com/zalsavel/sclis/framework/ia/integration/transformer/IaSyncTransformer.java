/*
 * Prepares a synchronous IA request by adding two headers, serviceId copied from the message type
 * code and targetUrl from the value given to setIaTrageUrl, while leaving the payload untouched.
 * Headers are gathered in a mutable copy because the incoming message's headers cannot be changed,
 * and a new message is built from that copy.
 */
package com.zalsavel.sclis.framework.ia.integration.transformer;

import com.zalsavel.sclis.framework.integration.util.MessageHeaderUtil;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.integration.Message;
import org.springframework.integration.support.MessageBuilder;
import org.springframework.integration.transformer.AbstractTransformer;

/**
 * <pre>
 * Header 데이터 조정
 * 
 * </pre>
 */
public class IaSyncTransformer extends AbstractTransformer {

    /** logger */
    private static Logger log = LoggerFactory.getLogger(IaSyncTransformer.class);

    /** TARGET URL */
    private String iaTargetUrl;

    /**
     * Set TARGET URL
     * 
     * @param iaTargetUrl
     */
    public void setIaTrageUrl(String iaTargetUrl) {
        this.iaTargetUrl = iaTargetUrl;
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.springframework.integration.transformer.AbstractTransformer#doTransform(org.springframework.integration.Message)
     */
    @Override
    protected Object doTransform(Message<?> message) throws Exception {
        Map<String, Object> headerMap = new HashMap<String, Object>(message.getHeaders());
        // These puts overwrite any serviceId or targetUrl header already on the message.
        headerMap.put("serviceId", MessageHeaderUtil.getMessageTypeCode(headerMap));
        headerMap.put("targetUrl", iaTargetUrl);
        // The guard keeps debugLog from formatting the whole header map when debug output is off.
        if (log.isDebugEnabled()) {
            log.debug("--------------------------------------------------------------------------------------------");
            log.debug("{}", MessageHeaderUtil.debugLog(headerMap));
            log.debug("--------------------------------------------------------------------------------------------");
        }
        return MessageBuilder.withPayload(message.getPayload()).copyHeaders(headerMap).build();
    }
}
