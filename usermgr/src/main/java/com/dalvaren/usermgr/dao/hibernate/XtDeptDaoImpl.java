/*
 * Data access for department records, built on the shared base DAO: the constructor binds the base
 * class to XtDept, and the remaining methods run HQL queries that page all departments or walk the
 * department tree by organization or by parent department.
 */
package com.dalvaren.usermgr.dao.hibernate;

import com.dalvaren.base.dao.hibernate.BaseDaoImpl;
import com.dalvaren.base.model.PageCtrl;
import com.dalvaren.usermgr.dao.IXtDeptDao;
import com.dalvaren.usermgr.model.XtDept;

import java.util.List;

/**
 * 系统用户管理：系统部门管理
 */
public class XtDeptDaoImpl extends BaseDaoImpl implements IXtDeptDao {
	/**
	 * Registers XtDept with the base class so its generic helpers, such as paging, load and store
	 * this entity.
	 */
	public XtDeptDaoImpl() {
		super.setObjClass(XtDept.class);
	}

	/**
	 * Returns one page of all departments sorted by name; the base class applies the limits in
	 * pageCtrl.
	 */
	public List listEntitiesByPageCtrl(PageCtrl pageCtrl) {
		String sql = "from XtDept xtDept order by deptName";

		return super.listEntitiesByPageCtrl(sql, null, null, pageCtrl);
	}

	/**
	 * daoImp 根据组织ID 得到所有部门信息
	 */
	public List listDeptByOrgId(String orgId) {

		String sql = " from XtDept d where d.xtOrganization.orgId=?";
		return getHibernateTemplate().find(sql, orgId);
	}

	/**
	 * daoImp 根据组织ID 得到顶层部门信息
	 */
	public List<XtDept> listTopDeptByOrgId(String orgId) {
		// A department whose parent xtDept is null is a root, so this returns only the top level
		// of one organization's tree.
		final String hql = "from XtDept dept where dept.xtDept is null and dept.xtOrganization.orgId=?";

		return getHibernateTemplate().find(hql, orgId);
	}

	/**
	 * daoImp 根据部门ID得到子部门
	 */
	public List<XtDept> listDeptByDeptId(String deptId) {
		// Matches on the parent's id, so only direct children come back, not deeper descendants.
		final String hql = "from XtDept dept where dept.xtDept.deptId=?";
		return getHibernateTemplate().find(hql, deptId);
	}
}
