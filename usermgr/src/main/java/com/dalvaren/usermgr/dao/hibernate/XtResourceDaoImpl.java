/*
 * Looks up resources by class, by activity flags or by free-form criteria, and deletes them by id.
 * A 'Y' in resActive marks an active resource, and a 'Y' in resUsebymenu marks one that is used by
 * menus. Most queries order by resName.
 */
package com.dalvaren.usermgr.dao.hibernate;

import com.dalvaren.base.dao.hibernate.BaseDaoImpl;
import com.dalvaren.base.model.PageCtrl;
import com.dalvaren.usermgr.dao.IXtResourceDao;
import com.dalvaren.usermgr.model.XtResource;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class XtResourceDaoImpl extends BaseDaoImpl implements IXtResourceDao {
	public XtResourceDaoImpl() {
		// Registers XtResource with the base DAO so its generic helpers act on this entity.
		super.setObjClass(XtResource.class);
	}

	@SuppressWarnings("unchecked")
    public List listAllResource() {

		String hql = "from XtResource order by resName";
		return listEntities(hql, null, null);
	}

	/**
	 * Hands paging to the base helper, using the same query as listAllResource.
	 */
	public List listEntitiesByPageCtrl(PageCtrl pageCtrl) {
		String sql = "from XtResource order by resName";
		return super.listEntitiesByPageCtrl(sql, null, null, pageCtrl);
	}
	/**
	 * Runs HQL supplied by the caller with named parameters; params and values must line up by
	 * index.
	 */
	@SuppressWarnings("unchecked")
    public List listResByFixQuery(String sql,String[] params,Object[] values) {
		return super.listEntities(sql, params, values);
	}

	@SuppressWarnings("unchecked")
    public List listRessByClassId(String classId) {
		String sql = "from XtResource r where r.xtResClass.resClassId=:classId "
			+ "order by resName";
		String[] paramName = { "classId" };
		Object[] paramValue = { classId };
		return super.listEntities(sql, paramName, paramValue);
	}
	
	/**
	 * Active, menu-used resources of one class. The unqualified property names resolve against the
	 * single entity in the from clause.
	 */
	public List listRessUseByMenuAndClassId(String classId) {
		String sql = "from XtResource xtResource where resActive='Y' and resUsebymenu='Y' "
			+ " and xtResClass.resClassId=:classId" + " order by resName ";
		String[] paramName = { "classId" };
		Object[] paramValue = { classId };
		return super.listEntities(sql, paramName, paramValue);
	}
	
	public List listValidRessByClassId(String classId) {
		String sql = "from XtResource r where r.xtResClass.resClassId=:classId"
			+ " and r.resActive='Y'"
			+ " order by resName";
		String[] paramName = { "classId" };
		Object[] paramValue = { classId };
		return super.listEntities(sql, paramName, paramValue);
	}

	/**
	 * Builds the HQL from whichever filters are not blank; "1 = 1" lets every condition begin with
	 * "and". Placeholders and values are appended in the same order. For example, resClassId "C1"
	 * and resName "net" produce "and r.xtResClass.resClassId = ? and r.resName like ?" with values
	 * [C1, %net%]. If every filter is blank, all resources are returned.
	 */
	public List<XtResource> list(String resClassId, String resId,
			String resName, String resTypeId) {
		StringBuffer buffer = new StringBuffer("from XtResource r where 1 = 1 ");
		List<Object> values = new ArrayList<Object>();
		if (StringUtils.isNotBlank(resClassId)) {
			buffer.append("and r.xtResClass.resClassId = ? ");
			values.add(resClassId);
		}
		if (StringUtils.isNotBlank(resId)) {
			// resId and resName match substrings, because the value is wrapped in % on both sides.
			buffer.append("and r.resId like ? ");
			values.add("%" + resId + "%");
		}
		if (StringUtils.isNotBlank(resName)) {
			buffer.append("and r.resName like ? ");
			values.add("%" + resName + "%");
		}
		if (StringUtils.isNotBlank(resTypeId)) {
			buffer.append("and r.xtResType.resTypeId = ? ");
			values.add(resTypeId);
		}
		return (List<XtResource>)getHibernateTemplate().find(buffer.toString(), values.toArray());
	}

	/**
	 * Loads the entity first, so an id with no row is ignored instead of failing.
	 */
	public void deleteById(String resId) {
		XtResource resource = (XtResource) getHibernateTemplate().get(XtResource.class, resId);
		if (resource != null) {
			getHibernateTemplate().delete(resource);
		}
	}

	/**
	 * Same filter as listRessUseByMenuAndClassId, without the class restriction.
	 */
	public List<XtResource> listActive() {
		return super
				.listEntities(
						"from XtResource xtResource where resActive='Y' and resUsebymenu='Y' order by resName",
						null, null);
	}

}
