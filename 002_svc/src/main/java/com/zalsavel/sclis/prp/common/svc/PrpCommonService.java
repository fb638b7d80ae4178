/*
 * Builds the parameter map that mapped statements read, merging a VO's properties with identifiers
 * of the current session.
 */
package com.zalsavel.sclis.prp.common.svc;

import com.anyframe.online.core.vo.AbstractVo;
import com.zalsavel.sclis.framework.session.SessionHandler;

import java.util.Map;

import org.apache.commons.beanutils.PropertyUtils;
import org.springframework.stereotype.Service;

/**
 * Common condition service of the business services.
 */
@Service("prpCommonService")
public class PrpCommonService {

	/**
	 * Puts the input VO's values and the session's common values into the statement parameters:
	 * each VO property under its own name, and the session user, language and logistics system id
	 * under sessionUserId, sessionLangCd and sessionLssId.
	 *
	 * @param inVo input VO
	 * @param paramMap statement parameters
	 */
	@SuppressWarnings("unchecked")
	public void setCommonCondition(AbstractVo inVo, Map<String, Object> paramMap) {
		try {
			// describe reads every getter, and any failure is rethrown as IllegalArgumentException
			// naming the VO.
			paramMap.putAll(PropertyUtils.describe(inVo));
		} catch (Exception e) {
			throw new IllegalArgumentException("Cannot read the input VO " + inVo, e);
		}
		// describe also reports getClass() under "class"; without this removal, that entry would
		// reach the statement.
		paramMap.remove("class");
		Map<String, Object> sessionInfo = SessionHandler.getSession();
		// These are put after the VO values, so a VO property with one of these three names is
		// overwritten by the session value.
		paramMap.put("sessionUserId", SessionHandler.getUserId(sessionInfo));
		paramMap.put("sessionLangCd", SessionHandler.getLangCd(sessionInfo));
		paramMap.put("sessionLssId", SessionHandler.getLssId(sessionInfo));
	}
}
