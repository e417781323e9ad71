/*
 * Role queries filtered by organization and group and ordered by role name, plus a pass-through
 * for HQL supplied by the caller. Everything runs through the base DAO's named-parameter
 * listEntities helper.
 */
package com.dalvaren.usermgr.dao.hibernate;

import com.dalvaren.base.dao.hibernate.BaseDaoImpl;
import com.dalvaren.base.model.PageCtrl;
import com.dalvaren.usermgr.dao.IXtRoleDao;
import com.dalvaren.usermgr.model.XtRole;

import java.util.List;

public class XtRoleDaoImpl extends BaseDaoImpl implements IXtRoleDao {
	public XtRoleDaoImpl() {
		// Registers XtRole with the base DAO so its inherited helpers act on this entity.
		super.setObjClass(XtRole.class);
	}

	@SuppressWarnings("unchecked")
    public List getAllRole() {
		String hql = "from XtRole role order by roleName";
		return listEntities(hql, null, null);
		
	}
	
	/**
	 * Hands paging to the base helper, using the same ordering as getAllRole.
	 */
	public List listEntitiesByPageCtrl(PageCtrl pageCtrl) {
		String sql = "from XtRole role order by roleName";
		return super.listEntitiesByPageCtrl(sql, null, null, pageCtrl);
	}

	@SuppressWarnings("unchecked")
    public List listRoleByOrgId(String orgId) {
		String sql = "from XtRole r where r.xtOrganization.orgId = :orgId"
				+ " order by roleName";
		String[] paramName = { "orgId" };
		Object[] paramValue = { orgId };
		return super.listEntities(sql, paramName, paramValue);
	}

	/**
	 * The caller supplies the HQL; params and values must line up by index.
	 */
	@SuppressWarnings("unchecked")
    public List listRoleByFixQuery(String sql, String[] params, Object[] values) {
		return super.listEntities(sql, params, values);
	}

	/**
	 * A role is returned only when both the organization and the group match.
	 */
	@SuppressWarnings("unchecked")
	public List<XtRole> listRoles(String orgId, String groupId) {
		String hql = "from XtRole r where r.xtOrganization.orgId=:orgId and r.xtGroup.groupId=:groupId order by roleName";
		String[] paramName = { "orgId", "groupId" };
		Object[] paramValue = { orgId, groupId };
		return super.listEntities(hql, paramName, paramValue);
	}
}
