/*
 * Data access for user groups: lists groups by organization or alphabetically, and passes
 * single-entity load, insert, update and delete calls straight to Spring's HibernateTemplate.
 */
package com.dalvaren.usermgr.dao.hibernate;

import com.dalvaren.base.dao.hibernate.BaseDaoImpl;
import com.dalvaren.usermgr.dao.IXtGroupDao;
import com.dalvaren.usermgr.model.XtGroup;

import java.util.List;

/**
 * <p>
 * ClassName: XtGroupDaoImpl
 * </p>
 * <p>
 * Description:用户群组操作Dao接口实现
 * </p>
 */
public class XtGroupDaoImpl extends BaseDaoImpl implements IXtGroupDao {

	public List<XtGroup> listGroupByOrgId(String orgId) {
		// Keeps only groups whose organization id equals orgId.
		final String hql = "from XtGroup g where g.xtOrganization.orgId=?";
		return getHibernateTemplate().find(hql, orgId);
	}

	public List<XtGroup> listGroups() {
		// Sorted by groupName; the base class receives no extra parameters.
		String hql = "from XtGroup xtGroup order by groupName";
		return super.listEntities(hql, null, null);
	}

	public void delete(XtGroup group) {
		getHibernateTemplate().delete(group);
	}

	public XtGroup findById(String groupId) {
		// Uses Hibernate get, which returns null rather than throwing when no row has this id.
		return (XtGroup) getHibernateTemplate().get(XtGroup.class, groupId);
	}

	public void save(XtGroup group) {
		getHibernateTemplate().save(group);
	}

	public void update(XtGroup group) {
		getHibernateTemplate().update(group);
	}

}
