/*
 * Adds four department list queries to IBaseDao, keyed by a PageCtrl, an organization id or a
 * department id; only the last two are typed as List<XtDept>, and callers of the others must cast
 * elements.
 */
package com.dalvaren.usermgr.dao;

import com.dalvaren.base.dao.IBaseDao;
import com.dalvaren.base.model.PageCtrl;
import com.dalvaren.usermgr.model.XtDept;

import java.util.List;

public interface IXtDeptDao extends IBaseDao {
	public List listEntitiesByPageCtrl(PageCtrl ctrl);
	public List listDeptByOrgId(String organizationId);
	public List<XtDept> listTopDeptByOrgId(String organizationId);
	public List<XtDept> listDeptByDeptId(String deptId);

}
