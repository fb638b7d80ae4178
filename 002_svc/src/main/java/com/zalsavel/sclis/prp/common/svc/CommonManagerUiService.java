/*
 * Writes a configured reset password through a mapped DAO update and returns an empty result. It
 * fills a parameter map with the request's common conditions, picks the password property by
 * system id, and adds it under "pw".
 */
package com.zalsavel.sclis.prp.common.svc;

import com.anyframe.online.runtime.service.mapping.annotation.ServiceIdMapping;
import com.anyframe.online.runtime.support.property.PropertyUtil;
import com.zalsavel.sclis.prp.common.dao.CelloCommonDao;
import com.zalsavel.sclis.prp.common.support.PropertyInjectAspectBean;
import com.zalsavel.sclis.prp.common.vo.CommonInVo;
import com.zalsavel.sclis.prp.common.vo.CommonOutVo;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import org.springframework.stereotype.Service;

@Service("commonManagerUiService")
public class CommonManagerUiService {

    @Inject
    private CelloCommonDao dao;

    @Inject
    private CodeService codeService;

    @Inject
    private PrpCommonService prpCommonService;
    
	@Inject
	private PropertyInjectAspectBean aspectBean;

    @ServiceIdMapping("commonManagerUiService_updateUserReset")
    public CommonOutVo updateUserReset(CommonInVo inVo) {
        Map<String, Object> paramMap = new HashMap<String, Object>();
        
        CommonOutVo outVo = new CommonOutVo();
        
        // The common conditions must be in paramMap before the update, since the statement reads
        // them alongside "pw".
        prpCommonService.setCommonCondition(inVo, paramMap);

        String pw = PropertyUtil.getProperty("user.reset.password");
        // Only an exact "LSS_SEG" id swaps in the seg password. getLssId() must not return null
        // here, or equals throws.
        if (codeService.getLssId().equals("LSS_SEG")) {
            pw = PropertyUtil.getProperty("user.reset.password.seg");
        }
        
        paramMap.put("pw", pw);
        dao.update("com-sds-cello-prp-dao-commonManagerUiDao-updateUserReset", paramMap);

        // outVo is never filled, so callers get no update count.
        return outVo;
    }
}
