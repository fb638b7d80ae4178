/*
 * Guards each service call. preProcess checks the license unless server.type is LOCAL and decides
 * whether authority checks are skipped. It then validates the browser UID, Ajax UID and session
 * key headers, asks an optional processor whether the user's group may run the service, logs a
 * start line and notifies listeners. postProcess logs an end line with the elapsed time, and
 * afterCompletion restores the per-thread skip flag in ThreadLocalUtil that the bypass rules may
 * change.
 */
package com.zalsavel.sclis.framework.integration.serviceactivator.interceptor;

import com.anyframe.online.runtime.management.ServiceControlInterceptor;
import com.anyframe.online.runtime.service.context.ServiceExecutionInfo;
import com.anyframe.online.runtime.support.property.PropertyUtil;
import com.zalsavel.sclis.framework.constant.CommonConstant;
import com.zalsavel.sclis.framework.exception.CelloException;
import com.zalsavel.sclis.framework.integration.util.MessageHeaderUtil;
import com.zalsavel.sclis.framework.license.LicenseHandler;
import com.zalsavel.sclis.framework.messagesource.CelloMessageSource;
import com.zalsavel.sclis.framework.plugin.AuthorityCheckProcessor;
import com.zalsavel.sclis.framework.plugin.ServiceInterceptorEventListener;
import com.zalsavel.sclis.framework.plugin.event.ServicePostProcessEvent;
import com.zalsavel.sclis.framework.plugin.event.ServicePreProcessEvent;
import com.zalsavel.sclis.framework.plugin.vo.AuthorityInfo;
import com.zalsavel.sclis.framework.security.AjaxUidHandler;
import com.zalsavel.sclis.framework.security.BrowserUidHandler;
import com.zalsavel.sclis.framework.security.vo.BrowserUidVo;
import com.zalsavel.sclis.framework.session.SessionKeyHandler;
import com.zalsavel.sclis.framework.util.SessionUtil;
import com.zalsavel.sclis.framework.util.StringUtils;
import com.zalsavel.sclis.framework.util.SystemConfigUtil;
import com.zalsavel.sclis.framework.util.ThreadLocalUtil;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.integration.Message;

public class ServiceAuthorizeInterceptor extends ServiceControlInterceptor implements InitializingBean {

	private static Logger log = LoggerFactory.getLogger(ServiceAuthorizeInterceptor.class);

	/**
	 * Service ID prefixes from the AUTH_BYPASS_SVC_ID config entry; a request whose service ID
	 * starts with any of them is treated as skipped.
	 */
	private String[] authenticationBypassServiceIds;

	/**
	 * Client IP prefixes from AUTH_BYPASS_IP. They are matched only while authenticationBypassByIp
	 * is true, and the IP rule is tried before the service ID rule.
	 */
	private String[] authenticationBypassIps;

	/**
	 * Used only in afterPropertiesSet to load both bypass lists.
	 */
	private DataSource dataSource;

	private CelloMessageSource messageSource;

	/** 접속IP 기반 권한체크 예외 여부 */
	private boolean authenticationBypassByIp;

	/** 권한체크 프로세서 */
	private AuthorityCheckProcessor authorityCheckProcessor;

	/** 서비스 호출 전처리 이벤트 리스너 */
	private List<ServiceInterceptorEventListener> servicePreProcessEventListener;

	/** 서비스 호출 종료 후처리 이벤트 리스너 */
	private List<ServiceInterceptorEventListener> servicePostProcessEventListener;

	/** the skip flag each running call found on its thread, put back when the call completes */
	private final Map<ServiceExecutionInfo, Boolean> skipAuthorityCheckOnEntry = new ConcurrentHashMap<ServiceExecutionInfo, Boolean>();

	public void setDataSource(DataSource dataSource) {
		this.dataSource = dataSource;
	}

	public void setMessageSource(CelloMessageSource messageSource) {
		this.messageSource = messageSource;
	}

	public void setAuthenticationBypassByIp(boolean authenticationBypassByIp) {
		this.authenticationBypassByIp = authenticationBypassByIp;
	}

	public void setAuthorityCheckProcessor(AuthorityCheckProcessor authorityCheckProcessor) {
		this.authorityCheckProcessor = authorityCheckProcessor;
	}

	public void setServicePreProcessEventListener(List<ServiceInterceptorEventListener> servicePreProcessEventListener) {
		this.servicePreProcessEventListener = servicePreProcessEventListener;
	}

	public void setServicePostProcessEventListener(List<ServiceInterceptorEventListener> servicePostProcessEventListener) {
		this.servicePostProcessEventListener = servicePostProcessEventListener;
	}

	/**
	 * preProcess:
	 * <ul>
	 * <li>로컬 LOCAL server type 이 아닌 경우 라이선스 검증</li>
	 * </ul>
	 * <ul>
	 * <li>시스템코드 존재 여부 식별</li>
	 * </ul>
	 */
	public boolean preProcess(Message<?> message, ServiceExecutionInfo serviceExecutionInfo) throws Exception {
		// The thread's flag is saved before any bypass rule can change it, keyed by this call's
		// execution info, which afterCompletion uses to find and restore it.
		skipAuthorityCheckOnEntry.put(serviceExecutionInfo, ThreadLocalUtil.isSkipAuthorityCheck());

		// server type 이 local이 아닌 경우 && License File 정합성 인증처리가 필요한 경우
		if (!(StringUtils.equalsIgnoreCase(
				"LOCAL", (String) PropertyUtil.getProperty("server.type")))) {

			// license 사용기한 검증
			if (LicenseHandler.isLimitUsePeriod()) {
				// An expired license period rejects the call with C00019 before any header is
				// read; on a LOCAL server neither license check runs.
				log.error("Use period of license is out of the range.");
				throw new CelloException("C00019", new String[] { "Use period of license" });
			}

			//  system code 유효성 check
			if (!LicenseHandler.isLicensedSysCd((String) PropertyUtil.getProperty("system.code"))) {
				// A system.code the license does not list fails with C00042, the same code used
				// below for missing service authority, with the system code as its argument.
				log.error("System ("+PropertyUtil.getProperty("system.code")+") does not exist.");
				throw new CelloException("C00042", 
						new String[] { "System ("+PropertyUtil.getProperty("system.code")+")" });
			}
		}

		log.debug("*****************************************************************");
		log.debug("*");
		log.debug("* ServiceAuthorizeInterceptor.preProcess");
		log.debug("*");
		log.debug("*****************************************************************");

		log.debug("* Auth Check : ClientType=[{}]", MessageHeaderUtil.getClientType(message));
		
		// 보안체크 스킵
		if (ThreadLocalUtil.isSkipAuthorityCheck()) {
			// A flag that is already true on entry skips the checks. This rule and each bypass
			// rule log their own start line, and the end of the method logs another, so a skipped
			// call writes at least two start lines.
			log.debug("* Skip Authority Check : ThreadLocal Parameter");

			log.info("SERVICE START LOG | ServiceId=[{}]", MessageHeaderUtil.getServiceId(message));
		}

		// 접속IP로 예외처리
		if (authenticationBypassByIp && StringUtils.startsWithAny(MessageHeaderUtil.getClientIp(message), authenticationBypassIps)) {
			log.debug("* Skip Authority Check : IP [{}]", MessageHeaderUtil.getClientIp(message));

			log.info("SERVICE START LOG | ServiceId=[{}]", MessageHeaderUtil.getServiceId(message));

			// From here every skip test in this method reads true. The empty-header failures and
			// the authority query are bypassed and a bad Ajax UID only warns, but a present
			// session key is still checked.
			ThreadLocalUtil.setSkipAuthorityCheck(true);
		}

		// 서비스ID로 예외처리
		if (!ThreadLocalUtil.isSkipAuthorityCheck() && StringUtils.startsWithAny(MessageHeaderUtil.getServiceId(message), authenticationBypassServiceIds)) {
			log.debug("* Skip Authority Check : ServiceId [{}]", MessageHeaderUtil.getServiceId(message));

			log.info("SERVICE START LOG | ServiceId=[{}]", MessageHeaderUtil.getServiceId(message));

			ThreadLocalUtil.setSkipAuthorityCheck(true);
		}

		// 복호화된 브라우저UID
		BrowserUidVo browserUidVo = null;
		String browserUid = MessageHeaderUtil.getBrowserUid(message);
		String ajaxUid = MessageHeaderUtil.getAjaxUid(message);
		String sessionKey = MessageHeaderUtil.getSessionKey(message);

		log.debug("* BrowserUid=[{}]", browserUid);
		// A non-empty Ajax UID or session key is logged as ****; only an empty value is printed as
		// is.
		log.debug("* AjaxUid=[{}]", StringUtils.isEmpty(ajaxUid) ? ajaxUid : "****");
		log.debug("* SessionKey=[{}]", StringUtils.isEmpty(sessionKey) ? sessionKey : "****");

		/* Check Empty */
		if (StringUtils.isEmpty(browserUid) && !ThreadLocalUtil.isSkipAuthorityCheck()) {
			// The empty-header checks run in the order browser UID, Ajax UID, session key. A
			// request missing several headers gets the first one's code: C00051, C00149 or C00001.
			log.error("* Authority Check : BrowserUid is empty.");
			throw new CelloException("C00051");
		}

		if (StringUtils.isEmpty(ajaxUid) && !ThreadLocalUtil.isSkipAuthorityCheck()) {
			log.error("* Authority Check : AjaxUid is empty. Page session has been expired.");
			throw new CelloException("C00149");
		}

		if ((StringUtils.isEmpty(sessionKey) || StringUtils.equalsIgnoreCase("null", sessionKey)) && !ThreadLocalUtil.isSkipAuthorityCheck()) {
			// The literal string "null", in any letter case, counts as an empty session key.
			log.error("* Authority Check : SessionKey is empty.");
			throw new CelloException("C00001");
		}

		/* Check Valid BrowserUid */
		if (!ThreadLocalUtil.isSkipAuthorityCheck() && StringUtils.isNotEmpty(browserUid) && BrowserUidHandler.isEncryptedBrowserUid(browserUid)) {
			// Only a browser UID that the handler recognizes as encrypted is decrypted; any other
			// non-empty value goes on to the later checks without this step.
			browserUidVo = BrowserUidHandler.decryptBrowserUid(browserUid);

			if (browserUidVo == null) {
				log.error("* Authority Check : BrowserUid cannot decrypt.");
				throw new CelloException("C00051");
			}
		}

		/* Check  Valid AjaxUid */
		if (StringUtils.isNotEmpty(ajaxUid)) {
			try {
				// The Ajax UID is checked against the browser UID whenever it is present. Any
				// exception from the check becomes C00149 for a normal call and only a warning for
				// a skipped one.
				AjaxUidHandler.checkAjaxUid(ajaxUid, browserUid);
			} catch (Exception e) {
				if (!ThreadLocalUtil.isSkipAuthorityCheck()) {
					log.error("* Authority Check : Not valid AjaxUid.");
					throw new CelloException("C00149");
				} else {
					log.warn("* Authority Check : Not valid AjaxUid. (Skip Authority)");
				}
			}
		}

		/* Check Valid SessionKey */
		if (StringUtils.isNotEmpty(browserUid) && StringUtils.isNotEmpty(sessionKey) && !StringUtils.equalsIgnoreCase("null", sessionKey)) {
			// Session key validation runs whenever both the browser UID and the key are present
			// and the key is not the literal "null", which only a skipped call gets past the
			// check above. This does not depend on the skip flag, so a mismatch throws even for
			// bypassed calls.
			if (!SessionKeyHandler.checkSessionKey(sessionKey, browserUid)) {
				throw new CelloException("C00051");
			} else {
				if (!ThreadLocalUtil.isSkipAuthorityCheck()) {
					// The processor is asked only when one is set and the thread's resource ID
					// starts with no AUTH_SKIP_RESOURCE_ID prefix. The query pairs the service ID
					// and the parent resource ID with the session's use group code and user group
					// ID.
					if (hasAuthorityCheckProcessor() && !StringUtils.startsWithAny(ThreadLocalUtil.getRscId(), CommonConstant.AUTH_SKIP_RESOURCE_ID)) {
						AuthorityInfo authorityInfo = new AuthorityInfo();
						authorityInfo.setSvcId(MessageHeaderUtil.getServiceId(message));
						authorityInfo.setPrntRscId(ThreadLocalUtil.getRscId());
						authorityInfo.setUseGcd(SessionUtil.getUseGcd());
						authorityInfo.setUserGrpId(SessionUtil.getUserGrpId());
						if (!authorityCheckProcessor.hasAuthorityServiceId(authorityInfo)) {
							log.error("* Authority Check : You have no authority of service.");
							// The error's argument is entry 2 of the AUTH resource in the
							// request's locale.
							throw new CelloException("C00042", new String[] { messageSource.getResource("AUTH", 2, MessageHeaderUtil.getLocale(message)) });
						}
					} else if (hasAuthorityCheckProcessor()) {
						// Reached when a processor is set but the resource ID matched a skip
						// prefix; with no processor the authority query is left out without a log
						// line.
						log.warn("* Authority Check : Skip Authority. AuthorityCheckProcessor is not found.");
					}
				} else {
					log.debug("* Skip Authority Check : Check authority.");
				}
			}
		}

		// A normal call logs the session's user fields and the session ID cut before its last
		// underscore; a skipped call logs only the service ID.
		if (!ThreadLocalUtil.isSkipAuthorityCheck()) {
			log.info(
					"SERVICE START LOG | UseGcd=[{}] | SvrCcd=[{}] | UserId=[{}] | LoginId=[{}] | SessionId=[{}] | ServiceId=[{}] | RscId=[{}]", 
					new Object[] {
					SessionUtil.getUseGcd(),
					SessionUtil.getSvrCcd(),
					SessionUtil.getUserId(),
					SessionUtil.getLoginId(),
					StringUtils.substringBeforeLast(ThreadLocalUtil.getSessionId(), "_"),
					MessageHeaderUtil.getServiceId(message),
					ThreadLocalUtil.getRscId() });
		} else {
			log.info("SERVICE START LOG | ServiceId=[{}]", MessageHeaderUtil.getServiceId(message));
		}

		// Each listener gets its own new event for the same message and execution info. An
		// exception from any listener fails the call after its start line was already logged.
		if (hasServicePreProcessEventListener()) {
			for (ServiceInterceptorEventListener serviceInterceptor : servicePreProcessEventListener) {
				serviceInterceptor.onEvent(new ServicePreProcessEvent(message, serviceExecutionInfo));
			}
		}

		return true;
	}

	@Override
	public void afterCompletion(Message<?> message, ServiceExecutionInfo serviceExecutionInfo, Throwable ex) throws Exception {
		// A skip flag set by a bypass rule holds for this call only, not for later calls on the thread.
		Boolean skipOnEntry = skipAuthorityCheckOnEntry.remove(serviceExecutionInfo);
		// Null means no flag was saved for this execution info, and the thread's current value is
		// then left alone.
		if (skipOnEntry != null) {
			ThreadLocalUtil.setSkipAuthorityCheck(skipOnEntry);
		}
	}

	@Override
	public void postProcess(Message<?> message, ServiceExecutionInfo serviceExecutionInfo, Object result) throws Exception {

		// Processing time is end minus start from the execution info: start 1000 and end 1250 log
		// 250. The short end line is written whenever the thread flag reads true.
		if (!ThreadLocalUtil.isSkipAuthorityCheck()) {
			log.info(
					"SERVICE END LOG | UseGcd=[{}] | SvrCcd=[{}] | UserId=[{}] | LoginId=[{}] | SessionId=[{}] | ServiceId=[{}] | RscId=[{}] | ProcessingTime=[{}]", 
					new Object[] {
					SessionUtil.getUseGcd(),
					SessionUtil.getSvrCcd(),
					SessionUtil.getUserId(),
					SessionUtil.getLoginId(),
					StringUtils.substringBeforeLast(ThreadLocalUtil.getSessionId(), "_"),
					MessageHeaderUtil.getServiceId(message),
					ThreadLocalUtil.getRscId(),
					(serviceExecutionInfo.getEndTime() - serviceExecutionInfo.getStartTime()) });
		} else {
			log.info(
					"SERVICE END LOG | ServiceId=[{}] | ProcessingTime=[{}]", 
					MessageHeaderUtil.getServiceId(message),
					(serviceExecutionInfo.getEndTime() - serviceExecutionInfo.getStartTime()));
		}

		// Post-process listeners each get a new event that also carries the service result.
		if (hasServicePostProcessEventListener()) {
			for (ServiceInterceptorEventListener serviceInterceptor : servicePostProcessEventListener) {
				serviceInterceptor.onEvent(new ServicePostProcessEvent(message, serviceExecutionInfo, result));
			}
			return;
		}
	}

	/**
	 * True only when a processor was injected; preProcess then queries service authority unless
	 * the resource ID matches a skip prefix.
	 */
	private boolean hasAuthorityCheckProcessor() {

		if (authorityCheckProcessor != null) {
			return true;
		}

		return false;
	}

	/**
	 * A null list and an empty list both count as no listeners, so no event is built and the
	 * startup log shows a count of 0.
	 */
	private boolean hasServicePreProcessEventListener() {

		if (servicePreProcessEventListener != null && !servicePreProcessEventListener.isEmpty()) {
			return true;
		}

		return false;
	}

	private boolean hasServicePostProcessEventListener() {

		if (servicePostProcessEventListener != null && !servicePostProcessEventListener.isEmpty()) {
			return true;
		}

		return false;
	}

	@Override
	public void afterPropertiesSet() throws Exception {
		// Both lists come from the FRAMEWORK group of system config through the injected
		// dataSource, so it must be set before this runs. They are loaded only here, so later
		// config changes are not seen.
		authenticationBypassIps = SystemConfigUtil.getConfigToStringArrayWithoutWildcardChar(dataSource, "AUTH_BYPASS_IP", "FRAMEWORK");
		authenticationBypassServiceIds = SystemConfigUtil.getConfigToStringArrayWithoutWildcardChar(dataSource, "AUTH_BYPASS_SVC_ID", "FRAMEWORK");

		log.info("* Set Authority Check Processor : [{}]", hasAuthorityCheckProcessor());
		log.info("* Set Service Pre-process EventListener : [{}], Listener Count : [{}]", hasServicePreProcessEventListener(), hasServicePreProcessEventListener() ? servicePreProcessEventListener.size() : 0);
		log.info("* Set Service Post-process EventListener : [{}], Listener Count : [{}]", hasServicePostProcessEventListener(), hasServicePostProcessEventListener() ? servicePostProcessEventListener.size() : 0);
	}
}
