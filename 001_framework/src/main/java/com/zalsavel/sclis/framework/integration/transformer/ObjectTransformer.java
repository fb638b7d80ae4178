/*
 * Unwraps a ServiceExecutionResult: a recorded error is rethrown as an Exception, otherwise the
 * result object is returned unchanged as the next payload.
 */
package com.zalsavel.sclis.framework.integration.transformer;

import com.anyframe.online.runtime.service.ServiceExecutionResult;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.integration.Message;
import org.springframework.integration.transformer.AbstractTransformer;

public class ObjectTransformer extends AbstractTransformer {

	private static Logger log = LoggerFactory.getLogger(ObjectTransformer.class);

	@Override
	protected Object doTransform(Message<?> message) throws Exception {
		ServiceExecutionResult executionResult = (ServiceExecutionResult) message.getPayload();
		
		if(executionResult.hasError()) {
			// The error object must be an Exception for this cast; the rethrow sends processing to
			// the error path instead of returning a value.
			throw (Exception)executionResult.getOccuredError();
		}
		else {
			return executionResult.getResult();
		}		
	}

}
