/*
 * Converts a message bus failure into a MessageResponseInfo marked unsuccessful, so the caller
 * receives an error response instead of an exception. The full stack trace is logged at error
 * level first; then the root cause is unwrapped and stored as the occurred error, wrapped in a
 * CelloException with term id C00002 when it is of another type. Original headers are copied onto
 * the response message.
 */
package com.zalsavel.sclis.framework.ia.integration.transformer;

import com.anyframe.online.core.util.ExceptionUtil;
import com.zalsavel.sclis.framework.exception.CelloException;
import com.zalsavel.sclis.framework.jms.integration.vo.MessageResponseInfo;

import org.apache.commons.lang.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.integration.Message;
import org.springframework.integration.support.MessageBuilder;
import org.springframework.integration.transformer.AbstractTransformer;

/**
 * <pre>
 *  MessageBusExceptionTransformer 
 * </pre>
 */
public class MessageBusExceptionTransformer extends AbstractTransformer {
    
    /** logger   */
    private final Logger log  = LoggerFactory.getLogger(this.getClass());

    /* (non-Javadoc)
     * @see org.springframework.integration.transformer.AbstractTransformer#doTransform(org.springframework.integration.Message)
     */
    @Override
    public Object doTransform(Message<?> message) {
        Throwable throwable = (Throwable)message.getPayload();
        
        log.error("MessageBus Exception Occured : [{}] "  , ExceptionUtil.getPrettyStackTrace(throwable));
        
        // 실제 에러(root cause)를 뽑도록 한다.
        Throwable rootCause = ExceptionUtils.getRootCause(throwable);
        // A throwable without a cause is used as is; a wrapper whose cause chain ends in a
        // CelloException yields that CelloException.
        rootCause = rootCause == null ? throwable : rootCause;
        
        MessageResponseInfo messageResponseInfo = new MessageResponseInfo();
        messageResponseInfo.setSuccess(false);
        if (rootCause instanceof CelloException) {
            messageResponseInfo.setOccuredError(rootCause);
        } else {
            messageResponseInfo.setOccuredError(new CelloException(rootCause, "C00002"));
        }
        
        // getMessage on the stored CelloException resolves the text through the message source in
        // the session locale, falling back to a fixed retry notice when that fails or gives
        // nothing.
        log.debug("CelloException : message=[{}]", messageResponseInfo.getOccuredError().getMessage());
        
        return MessageBuilder.withPayload(messageResponseInfo).copyHeaders(message.getHeaders()).build();
    }
}
