/*
 * Declares employee lookups by department number, employee number, uid, name, full name, login id
 * and email, with array variants for uids, login ids and emails. Each method may throw
 * CelloException. findByUid returns a single EmployeeVo, and every other method returns a List.
 */
package com.zalsavel.sclis.framework.plugin;

import com.zalsavel.sclis.framework.exception.CelloException;
import com.zalsavel.sclis.framework.plugin.vo.EmployeeVo;

import java.util.List;

public interface EmployeeService {
    public List<EmployeeVo> findByDepartmentNumber(String departmentNumber) throws CelloException;
    public List<EmployeeVo> findByEmployeeNumber(String employeeNumber) throws CelloException;    
    public EmployeeVo findByUid(String uid) throws CelloException;
    public List<EmployeeVo> findByUidList(String[] uidList) throws CelloException;
    public List<EmployeeVo> findByName(String name) throws CelloException;
    public List<EmployeeVo> findByFullName(String fullName) throws CelloException;
    public List<EmployeeVo> findByLoginId(String loginId) throws CelloException;
    public List<EmployeeVo> findByLoginIdList(String[] loginIdList) throws CelloException;
    
    public List<EmployeeVo> findByEmail(String email) throws CelloException;
    public List<EmployeeVo> findByEmailList(String[] emailList) throws CelloException;
}
