/*
 * Declares organization lookups by department code within a company, by higher department code, by
 * department name and by company code, plus a title lookup by company code. Every method returns a
 * List and may throw CelloException.
 */
package com.zalsavel.sclis.framework.plugin;

import com.zalsavel.sclis.framework.exception.CelloException;
import com.zalsavel.sclis.framework.plugin.vo.OrganizationVo;
import com.zalsavel.sclis.framework.plugin.vo.TitleVo;

import java.util.List;

public interface OrganizationService {
    List<OrganizationVo> findByDepartmentCode(String companyCode, String departmentCode) throws CelloException;
    
    List<OrganizationVo> findByHighDeptCode(String highDeptCode, String departmentCode) throws CelloException;
    
    List<OrganizationVo> findByDepartmentName(String departmentName) throws CelloException;
    
    List<OrganizationVo> findByCompanyCode(String companyCode) throws CelloException;
    
    List<TitleVo> findTitleByCompCode(String companyCode) throws CelloException;
}
