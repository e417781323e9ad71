/*
 * Extends IBaseDao with role queries by page control, organization id, a where fragment with param
 * and values arrays, or organization and role name; only listRoles is typed.
 */
package com.dalvaren.usermgr.dao;

import com.dalvaren.base.dao.IBaseDao;
import com.dalvaren.base.model.PageCtrl;
import com.dalvaren.usermgr.model.XtRole;

import java.util.List;

public interface IXtRoleDao extends IBaseDao {
	
	public List getAllRole();
	public List listEntitiesByPageCtrl(PageCtrl ctrl);
	public List listRoleByOrgId(String orgId);
	public List listRoleByFixQuery(String whereQuery,String[] param,
			Object[] values);
	public List<XtRole> listRoles(String orgId, String roleName);

}
