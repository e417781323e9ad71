/*
 * Resource service whose resource DAO is stored as the base DAO, alongside a separate
 * resource-type DAO. Most queries are delegated to the resource DAO. listResByFixQuery builds its
 * own HQL from attribute filters, and the add methods save related entities in a fixed order.
 */
package com.dalvaren.usermgr.service.spring;

import com.dalvaren.base.model.PageCtrl;
import com.dalvaren.base.service.spring.BaseServiceImpl;
import com.dalvaren.usermgr.dao.IXtResTypeDao;
import com.dalvaren.usermgr.dao.IXtResourceDao;
import com.dalvaren.usermgr.model.DtoAttrValue;
import com.dalvaren.usermgr.model.XtResType;
import com.dalvaren.usermgr.model.XtResource;
import com.dalvaren.usermgr.service.IXtResourceService;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class XtResourceServiceImpl extends BaseServiceImpl implements
		IXtResourceService
{
	private IXtResTypeDao xtResTypeDao;
	
	public IXtResTypeDao getXtResTypeDao() {
		return xtResTypeDao;
	}

	public void setXtResTypeDao(IXtResTypeDao xtResTypeDao) {
		this.xtResTypeDao = xtResTypeDao;
	}

	/**
	 * Casts the base DAO, so it is valid only after setXtResourceDao has stored it.
	 */
	public IXtResourceDao getXtResourceDao()
	{
		return (IXtResourceDao)super.getBaseDao();
	}

	public void setXtResourceDao(IXtResourceDao xtResourceDao)
	{
		super.setBaseDao(xtResourceDao);
	}

	/**
	 * Saves the type before linking and saving the resource, so the resource refers to a stored
	 * type.
	 */
	public void addResType(XtResource xtResource, XtResType xtResType)
	{
		this.xtResTypeDao.saveOrUpdate(xtResType);
		xtResource.setXtResType(xtResType);
		this.getXtResourceDao().saveOrUpdateEntity(xtResource);
	}

	/**
	 * Saves the parent before the child; no link between them is set here.
	 */
	public void addResource(XtResource xtResourceFather,
			XtResource xtResourceSon)
	{
		this.getXtResourceDao().saveOrUpdateEntity(xtResourceFather);
		this.getXtResourceDao().saveOrUpdateEntity(xtResourceSon);
	}

	public List listAllResource()
	{
		return this.getXtResourceDao().listAllResource();
	}

	public List listEntitiesByPageCtrl(PageCtrl pageCtrl)
	{
		return getXtResourceDao().listEntitiesByPageCtrl(pageCtrl);
	}

	/**
	 * The parameter arrays are sized to the set, one slot per filter, named c0, c1 and so on. The
	 * resource-class id is matched exactly, and any other attribute uses like with percent signs
	 * around the value. Example: resource class "R1" and resName "net" give "xtResClass.resClassId
	 * = :c0 and resName like :c1" with values ["R1", "%net%"] in that iteration order.
	 */
	public List listResByFixQuery(Set dtoSet)
	{
		String hsql = "";
		String[] params = null;
		Object[] values = null;
		if (dtoSet != null && !dtoSet.isEmpty())
		{
			int paramIndex = 0;
			int size = dtoSet.size();
			params = new String[size];
			values = new Object[size];
			hsql = " from XtResource " + " where ";

			Iterator iter = dtoSet.iterator();
			while (iter.hasNext())
			{
				DtoAttrValue element = (DtoAttrValue) iter.next();
				if (element.getName().equals("xtResClass.resClassId"))
				{
					hsql += element.getName() + " = " + ":c" + paramIndex + " and ";
					params[paramIndex] = "c" + paramIndex;
					values[paramIndex] = element.getValue();

				} else
				{
					hsql += element.getName() + " like " + ":c" + paramIndex + " and ";
					params[paramIndex] = "c" + paramIndex;
					values[paramIndex] = "%" + element.getValue() + "%";
				}
				paramIndex++;
			}
			// Cuts off the final "and " appended after the last condition.
			hsql = hsql.substring(0, hsql.lastIndexOf("and"));
		} else
		{
			// No filters: all resources are queried, with params and values left null for the DAO.
			hsql = " from XtResource  ";
		}
		// Results are sorted by resource name whether or not filters were given.
		hsql += " order by resName ";
		return getXtResourceDao().listResByFixQuery(hsql, params, values);
	}

	public List listRessByClassId(String classId)
	{
		return getXtResourceDao().listRessByClassId(classId);
	}

	public List listRessUseByMenuAndClassId(String classId)
	{
		return getXtResourceDao().listRessUseByMenuAndClassId(classId);
	}

	public List listValidRessByClassId(String classId)
	{
		return getXtResourceDao().listValidRessByClassId(classId);
	}

	public List<XtResource> list(String resClassId, String resId, String resName, String resTypeId) {
		return getXtResourceDao().list(resClassId, resId, resName, resTypeId);
	}

	@Override
	public void deleteById(String resId) {
		getXtResourceDao().deleteById(resId);
	}

	@Override
	public List<XtResource> listActive() {
		return getXtResourceDao().listActive();
	}

}
