/*
 * Extends IBaseDao with seven organization queries, all returning raw Lists; listOrgsByFixQuery
 * takes a where fragment plus separate params and values arrays.
 */
package com.dalvaren.usermgr.dao;

import com.dalvaren.base.dao.IBaseDao;
import com.dalvaren.base.model.PageCtrl;

import java.util.List;

public interface IXtOrganizationDao extends IBaseDao {
	public List listEntitiesByPageCtrl(PageCtrl ctrl);
	public List listAllOrg();
	public List listSubOrgByParentOrgId(String parentOrgId);
	public List listAllOrgType();
    public List listAllValidOrg();
    public List listValidSubOrgByParentOrgId(String parentOrgId);
    public List listOrgsByFixQuery(String whereQuery, String[] params, Object[] values);
}
