package com.zalsavel.sclis.prp.common.svc;

import com.anyframe.online.runtime.service.mapping.annotation.ServiceIdMapping;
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
        
        prpCommonService.setCommonCondition(inVo, paramMap);

        String pw = "e59741cbbfecfdbb46b8e616a2bcf5e77a1774fefbc5a7a7a0d75c5b1dd87685";
        if (codeService.getLssId().equals("LSS_SEG")) {
            pw = "0b44811340ca09acf90e2d887d5d6fccdeeba40f132279a3fcd1bf38905de6e0";
        }
        
        paramMap.put("pw", pw);
        dao.update("com-sds-cello-prp-dao-commonManagerUiDao-updateUserReset", paramMap);

        return outVo;
    }
}
