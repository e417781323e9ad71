/*
 * Declares department operations on top of IBaseService: paging, listing by organization or by
 * parent department, building a tree string, and updating a department together with its
 * next-level sub-departments.
 */
package com.dalvaren.usermgr.service;

import com.dalvaren.base.model.PageCtrl;
import com.dalvaren.base.service.IBaseService;
import com.dalvaren.usermgr.dao.IXtDeptDao;
import com.dalvaren.usermgr.model.XtDept;

import java.util.List;

public interface IXtDeptService extends IBaseService {
	
	public void setXtDeptDao(IXtDeptDao baseDao);
	
	public List listEntitiesByPageCtrl(PageCtrl pc);
	
	public List listDeptByOrgId(String orgId); 
	
	public String getDeptTree(String orgId,String deptId);
	
	public List<XtDept> listDeptByParentDeptId(String parentDeptId); 
	
	public void updateDeptAndSubDeptsOrg(XtDept xtDept,List<XtDept> nextLevelSubDepts);
	
	public  List<XtDept> listNextLevelSubDepts(String deptId);
}
