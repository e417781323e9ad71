/*
 * Queries the resource-class tree, in which each XtResClass points to its parent through
 * xtResClass and a null parent marks a root. Lookups by parent id return only one level of
 * children, never deeper descendants.
 */
package com.dalvaren.usermgr.dao.hibernate;

import com.dalvaren.base.dao.hibernate.BaseDaoImpl;
import com.dalvaren.usermgr.dao.IXtResClassDao;
import com.dalvaren.usermgr.model.XtResClass;
import com.dalvaren.usermgr.model.XtResource;

import java.util.List;

public class XtResClassDaoImpl extends BaseDaoImpl implements IXtResClassDao {

	public XtResClassDaoImpl() {
		super.setObjClass(XtResClass.class);
	}

	/**
	 * Root classes, those with no parent, ordered by name.
	 */
	public List getTopResClasss() {
		String hsql = " from XtResClass rc where rc.xtResClass.resClassId is null "
				+ "order by rc.resClassName";
		return super.listEntities(hsql, null, null);
	}

	/**
	 * Direct children of parentId ordered by name; listByParentId applies the same filter without
	 * ordering.
	 */
	public List getNextResClasssByParentId(String parentId) {
		String hsql = " from XtResClass rc where "
				+ "rc.xtResClass.resClassId=:parentId"
			    + " order by  rc.resClassName";
		String[] paramName = { "parentId" };
		Object[] paramValue = { parentId };
		return super.listEntities(hsql, paramName, paramValue);
	}

	@SuppressWarnings("unchecked")
	public List<XtResClass> listByParentId(String resClassId) {
		String hql = "from XtResClass resClass where resClass.xtResClass.resClassId=:resClassId";
		String[] paramName = { "resClassId" };
		Object[] paramValue = { resClassId };
		return super.listEntities(hql, paramName, paramValue);
	}

	/**
	 * Inserts or updates, depending on whether Hibernate treats the object as new or already
	 * persisted.
	 */
	public void saveOrUpdate(XtResClass xtResClass) {
		getHibernateTemplate().saveOrUpdate(xtResClass);
	}

}
