/*
 * Thin service over the resource-type DAO that passes listing, lookup, save and delete straight
 * through.
 */
package com.dalvaren.usermgr.service.spring;

import com.dalvaren.usermgr.dao.IXtResTypeDao;
import com.dalvaren.usermgr.model.XtResType;
import com.dalvaren.usermgr.service.IXtResTypeService;

import java.util.List;

public class XtResTypeServiceImpl implements IXtResTypeService
{
	private IXtResTypeDao xtResTypeDao;

	public IXtResTypeDao getXtResTypeDao()
	{
		return xtResTypeDao;
	}

	public void setXtResTypeDao(IXtResTypeDao xtResTypeDao)
	{
		this.xtResTypeDao = xtResTypeDao;
	}

	public List<XtResType> list()
	{
		return this.xtResTypeDao.list();
	}

	public void delete(XtResType resType)
	{
		this.xtResTypeDao.delete(resType);
	}

	public XtResType getById(String resTypeId)
	{
		return this.xtResTypeDao.getById(resTypeId);
	}

	public void saveOrUpdate(XtResType resType)
	{
		this.xtResTypeDao.saveOrUpdate(resType);
	}

	/**
	 * Loads the type by id and hands the result to delete, so removal goes through the same DAO
	 * call as delete(XtResType).
	 */
	@Override
	public void deleteById(String resTypeId) {
		this.xtResTypeDao.delete(getById(resTypeId));
	}

}
