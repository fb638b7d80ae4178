/*
 * Drives requests through the inherited call and miplatform helpers and the JSON transformer, and
 * checks what clients get back. It covers error messages in the language of cellolangcd, a refusal
 * that escapes as a servlet exception, the client type chosen from User-Agent, and mobile answers
 * trimmed to @MobileVariable fields. The client type is read back from the captured log, so
 * clientType depends on the logged marker line.
 */
package com.zalsavel.sclis.prp;

import static org.hamcrest.CoreMatchers.containsString;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThat;
import static org.junit.Assert.fail;

import com.anyframe.online.core.vo.AbstractVo;
import com.anyframe.online.runtime.service.ServiceExecutionResult;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.zalsavel.sclis.framework.annotation.MobileVariable;
import com.zalsavel.sclis.framework.exception.CelloException;
import com.zalsavel.sclis.framework.integration.transformer.ObjectToJsonTransformer;

import java.util.Map;

import org.apache.commons.lang.exception.ExceptionUtils;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.integration.Message;
import org.springframework.integration.support.MessageBuilder;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.web.util.NestedServletException;

import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.read.ListAppender;

public class ClientProtocolTest extends ProgramTestSupport {

	/**
	 * Request body for the /aui calls, holding only the protocol id and version.
	 */
	private static final String AUI = "{\"protocol_id\":\"AUI\",\"protocol_version\":\"1.0\"}";

	@Autowired
	private ObjectToJsonTransformer objectToJsonTransformer;

	@Test
	public void errorsAnswerInTheCallersLanguage() throws Exception {
		// Without a browser UID the update is refused with errorcode "-1". The message text
		// follows cellolangcd: KO here, EN below.
		Map<String, Object> korean = call("/aui/commonManagerUiService_updateUserReset", AUI, "cellolangcd", "KO");
		assertEquals("-1", korean.get("errorcode"));
		assertEquals("브라우저를 식별할 수 없습니다. 다시 로그인하십시오.", korean.get("errormsg"));
		assertEquals("The browser cannot be identified. Please log in again.",
				call("/aui/commonManagerUiService_updateUserReset", AUI, "cellolangcd", "EN").get("errormsg"));

		// A cut-off JSON body gives the generic error message rather than a service-specific one.
		assertEquals("오류가 발생했습니다. 다시 시도하거나 관리자에게 문의하십시오.",
				call("ADM_ENV_07_002", "{\"langCd\":", "cellolangcd", "KO").get("errormsg"));
	}

	@Test
	public void miplatformCallRefusedByTheServiceAnswersAnError() throws Exception {
		try {
			// On this path the refusal is not turned into an answer. It escapes as a
			// NestedServletException with a CelloException of term C00051 at its root.
			miplatform("commonManagerUiService_updateUserReset", "");
			fail("a refused MiPlatform call answers as a success");
		} catch (NestedServletException e) {
			assertEquals("C00051", ((CelloException) ExceptionUtils.getRootCause(e)).getTermId());
		}

		// Unlike the refusal above, this error is answered: status 200, with the English text
		// under C00002 in the body.
		MockHttpServletResponse answer = miplatform("ADM_ENV_07_002",
				"<Parameter id=\"langCd\">EN</Parameter><Parameter id=\"partitionedNo\">0</Parameter>");
		assertEquals(200, answer.getStatus());
		assertThat(answer.getContentAsString(), containsString("C00002={1=An error occurred. Please retry or contact the administrator.}"));
	}

	@Test
	public void phonesAreMarkedMobileAndDesktopBrowsersBrowser() throws Exception {
		// The first two user agents come from phones and must give mobile; the third, a desktop
		// one, must give browser.
		assertEquals("mobile", clientType("Mozilla/5.0 (iPhone; CPU iPhone OS 7_0 like Mac OS X) AppleWebKit/537.51.1 (KHTML, like Gecko) Version/7.0 Mobile/11A465 Safari/9537.53"));
		assertEquals("mobile", clientType("Mozilla/5.0 (Linux; U; Android 4.0.3; ko-kr; LG-L160L Build/IML74K) AppleWebkit/534.30 (KHTML, like Gecko) Version/4.0 Mobile Safari/534.30"));
		assertEquals("browser", clientType("Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/33.0.1750.154 Safari/537.36"));
	}

	@SuppressWarnings("unchecked")
	@Test
	public void mobileAnswerHoldsOnlyTheMobileVariables() throws Exception {
		PhoneVo vo = new PhoneVo();
		vo.setName("Operator");
		vo.setPhoneNo("010-1234-5678");

		// The transformer nests the VO under its class name with a lower-case first letter. Only
		// name carries @MobileVariable, so the mobile map has one key and the browser map has
		// both.
		Map<String, Object> mobile = (Map<String, Object>) toJson(vo, "mobile").get("phoneVo");
		assertEquals("Operator", mobile.get("name"));
		assertEquals(1, mobile.size());
		Map<String, Object> browser = (Map<String, Object>) toJson(vo, "browser").get("phoneVo");
		assertEquals("010-1234-5678", browser.get("phoneNo"));
		assertEquals(2, browser.size());

		SmartPhoneVo smartPhone = new SmartPhoneVo();
		smartPhone.setName("Operator");
		smartPhone.setModel("S1");
		// name is declared in PhoneVo and model in the subclass, and both are kept, so inherited
		// annotations count. getLabel has no field and must not appear, which gives size 2.
		Map<String, Object> inherited = (Map<String, Object>) toJson(smartPhone, "mobile").get("smartPhoneVo");
		assertEquals("Operator", inherited.get("name"));
		assertEquals("S1", inherited.get("model"));
		assertEquals(2, inherited.size());
	}

	@SuppressWarnings("unchecked")
	private Map<String, Object> toJson(Object result, String clientType) throws Exception {
		// The clientType header alone selects the filtering; the transformer's JSON string is read
		// back into a Map.
		Message<?> message = MessageBuilder.withPayload(new ServiceExecutionResult(result, null)).setHeader("clientType", clientType).build();
		return new ObjectMapper().readValue((String) objectToJsonTransformer.transform(message).getPayload(), Map.class);
	}

	private String clientType(String userAgent) throws Exception {
		ListAppender<ILoggingEvent> appender = captureLog();
		try {
			call("ADM_ENV_07_001", "", "User-Agent", userAgent);
		} finally {
			// Stopped in finally so that the capture ends even when the call throws.
			stopCapture(appender);
		}
		// Keeps the text inside the last brackets of the first matching line: "...Type=[mobile]"
		// gives "mobile".
		return linesWith(appender, "## Client Agent Type=").get(0).replaceAll(".*\\[(.*)\\]", "$1");
	}

	public static class PhoneVo extends AbstractVo {
		private static final long serialVersionUID = 1L;

		@MobileVariable
		private String name;

		private String phoneNo;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getPhoneNo() {
			return phoneNo;
		}

		public void setPhoneNo(String phoneNo) {
			this.phoneNo = phoneNo;
		}
	}

	/** a phone VO with an inherited mobile variable and a property that has a getter only */
	public static class SmartPhoneVo extends PhoneVo {
		private static final long serialVersionUID = 1L;

		@MobileVariable
		private String model;

		public String getModel() {
			return model;
		}

		public void setModel(String model) {
			this.model = model;
		}

		/**
		 * Computed from name and model, with no field behind it.
		 */
		public String getLabel() {
			return getName() + " " + model;
		}
	}
}
