/*
 * Unwraps a ServiceExecutionResult for the next step. A recorded error is rethrown, a non-null
 * result is returned as the same object, and a null result goes through the JSON converter
 * instead.
 */
package com.zalsavel.sclis.framework.integration.transformer;

import com.anyframe.online.core.vo.transform.json.FasterxmlJsonConverter;
import com.anyframe.online.core.vo.transform.json.JsonConverter;
import com.anyframe.online.runtime.service.ServiceExecutionResult;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.integration.Message;
import org.springframework.integration.transformer.AbstractTransformer;

public class ObjectToMiplatformTransformer extends AbstractTransformer {

	private static Logger log = LoggerFactory.getLogger(ObjectToMiplatformTransformer.class);
	/**
	 * Used only in the null-result branch; non-null results are never serialized here.
	 */
	private JsonConverter jsonConverter = new FasterxmlJsonConverter();

	@Override
	protected Object doTransform(Message<?> message) throws Exception {
		ServiceExecutionResult executionResult = (ServiceExecutionResult) message.getPayload();
		System.out.println("HEREREREREREER!");
		if(executionResult.hasError()) {
			// the service's error goes to the client as an error answer, as in ObjectTransformer
			throw (Exception)executionResult.getOccuredError();
		}
		else if(executionResult.getResult() == null) {
			return jsonConverter.toJson(executionResult.getResult());
		}
		else {
			return executionResult.getResult();
		}		
	}

}
