/*
 * Checks the ways to reach a service other than a plain JSON POST to /services: a gateway call
 * inside the process, a service id resolved through a table mapping, the /aui path with its
 * protocol error map, and the /miplatform XML endpoint. Every test but the gateway one uses the
 * MockMvc helpers of ProgramTestSupport, so those requests pass the DispatcherServlet and the
 * execution-context filter.
 */
package com.zalsavel.sclis.prp;

import static org.hamcrest.CoreMatchers.containsString;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThat;

import com.zalsavel.sclis.framework.integration.gateway.ServiceExecutionGateway;
import com.zalsavel.sclis.framework.messagesource.svc.vo.MessageSourceServiceVo;
import com.zalsavel.sclis.framework.util.ThreadLocalUtil;

import java.util.Map;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockHttpServletResponse;

public class OtherEntryPointsTest extends ProgramTestSupport {

	@Autowired
	private ServiceExecutionGateway serviceExecutionGateway;

	@Test
	public void inProcessCallAnswersTheServiceResult() throws Exception {
		// The gateway runs on the test thread and outside the filter, so the finally clears the
		// thread-local state it can leave behind for the next test.
		try {
			MessageSourceServiceVo result = (MessageSourceServiceVo) serviceExecutionGateway.execute("{}", "ADM_ENV_07_001", MediaType.APPLICATION_JSON);
			assertEquals(10, result.getPartitionCount());
		} finally {
			ThreadLocalUtil.clear();
		}
	}

	@SuppressWarnings("unchecked")
	@Test
	public void serviceIdMappedInTheTableRunsItsMethod() throws Exception {
		// The mapped method gets the request body as its argument: partitionedNo 1 sent in the
		// body comes back as 1 inside the returned VO.
		Map<String, Object> answer = call("ADM_ENV_07_102", "{\"langCd\":\"KO\",\"partitionedNo\":1}");

		assertEquals("0", answer.get("code"));
		assertEquals(1, ((Map<String, Object>) answer.get("messageSourceServiceVo")).get("partitionedNo"));
	}

	@Test
	public void auiCallsAnswerTheProtocolErrorMap() throws Exception {
		// Under /aui a refused request answers with errorcode/errormsg keys instead of
		// code/message, and it echoes protocol_id and protocol_version from the body.
		Map<String, Object> notAMap = call("/aui/ADM_ENV_07_001", "{\"protocol_id\":\"AUI\",\"protocol_version\":\"1.0\"}");
		assertEquals("-1", notAMap.get("errorcode"));
		assertEquals("AUI", notAMap.get("protocol_id"));
		assertEquals("1.0", notAMap.get("protocol_version"));
		assertEquals("An error occurred. Please retry or contact the administrator.", notAMap.get("errormsg"));

		// With both client ids present but no session the code is -9; dropping ajaxUid gives -8,
		// so the code tells which check refused the call.
		Map<String, Object> noSession = call("/aui/commonManagerUiService_updateUserReset", "{}", "browserUid", "B1", "ajaxUid", "A1");
		assertEquals("-9", noSession.get("errorcode"));
		assertEquals("Your session has expired. Please log in again.", noSession.get("errormsg"));
		assertEquals("-8", call("/aui/commonManagerUiService_updateUserReset", "{}", "browserUid", "B1").get("errorcode"));
	}

	@Test
	public void miplatformCallAnswersADataset() throws Exception {
		// The parameter is wrapped into a Root/Parameters body by miplatform, and the XML answer
		// is checked only by substring.
		MockHttpServletResponse response = miplatform("ADM_ENV_07_001", "<Parameter id=\"langCd\">EN</Parameter>");
		assertEquals(200, response.getStatus());
		String answer = response.getContentAsString();
		assertThat(answer, containsString("<Dataset id=\"MessageSourceServiceVo\">"));
		assertThat(answer, containsString("<Col id=\"partitionCount\">10</Col>"));
	}
}
