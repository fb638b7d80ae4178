/*
 * Turns an error message from an HTTP outbound flow into a CelloException. The root cause is
 * unwrapped first; it is kept as is when it already is a CelloException and wrapped under term id
 * C00002 otherwise. The exception object is returned as the plain result, not as a Message.
 */
package com.zalsavel.sclis.framework.ia.integration.transformer;

import com.zalsavel.sclis.framework.exception.CelloException;

import org.apache.commons.lang.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.integration.Message;
import org.springframework.integration.transformer.AbstractTransformer;

/**
 * <pre>
 *  HttpOutboundExceptionTransformer 
 * </pre>
 */
public class HttpOutboundExceptionTransformer extends AbstractTransformer {

	/** logger */
	private final Logger log = LoggerFactory.getLogger(this.getClass());

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.springframework.integration.transformer.AbstractTransformer#doTransform(org.springframework.integration.Message)
	 */
	@Override
	public Object doTransform(Message<?> message) {
		Throwable throwable = (Throwable) message.getPayload();

		// 실제 에러(root cause)를 뽑도록 한다.
		Throwable rootCause = ExceptionUtils.getRootCause(throwable);
		// getRootCause gives null when the throwable has no cause, so the throwable itself is used
		// then; a wrapper whose cause chain ends in a CelloException yields that CelloException.
		rootCause = rootCause == null ? throwable : rootCause;

		CelloException celloException = null;
		if (rootCause instanceof CelloException) {
			celloException = (CelloException) rootCause;
			log.debug("CelloException : message=[{}]", celloException.getMessage());
		} else {
			// Any other failure is wrapped with term id C00002 and index 1, keeping the original
			// as cause so its stack trace stays reachable.
			celloException = new CelloException(rootCause, "C00002");
			log.debug("Not CelloException : message=[{}]", celloException.getMessage());
		}

		return celloException;
	}

}
