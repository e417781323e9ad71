/*
 * Builds the resource-class hierarchy as an XML tree string and offers single-class lookup, child
 * listing, save and delete through the resource-class DAO. getResClassTree starts from the DAO's
 * top-level classes, and recursionResClass walks each one depth-first, asking the DAO for the next
 * level at every node.
 */
package com.dalvaren.usermgr.service.spring;

import com.dalvaren.base.service.spring.BaseServiceImpl;
import com.dalvaren.usermgr.dao.IXtResClassDao;
import com.dalvaren.usermgr.dao.IXtUserDao;
import com.dalvaren.usermgr.model.XtResClass;
import com.dalvaren.usermgr.service.IXtResClassService;

import java.util.Iterator;
import java.util.List;

public class XtResClassServiceImpl extends BaseServiceImpl implements
		IXtResClassService
{

	IXtResClassDao xtResClassDao = null;

	IXtUserDao xtUserDao;

	public IXtUserDao getXtUserDao() {
		return xtUserDao;
	}

	public void setXtUserDao(IXtUserDao xtUserDao) {
		this.xtUserDao = xtUserDao;
	}

	public IXtResClassDao getXtResClassDao()
	{
		return xtResClassDao;
	}

	public void setXtResClassDao(IXtResClassDao xtResClassDao)
	{
		this.xtResClassDao = xtResClassDao;
	}

	/**
	 * The root element may hold several top-level items, one per class from getTopResClasss. With
	 * none, the result is an empty tree element.
	 */
	public String getResClassTree()
	{
		List tops = this.getXtResClassDao().getTopResClasss();
		StringBuffer str = new StringBuffer();
		str.append("<?xml version='1.0' encoding='gb2312'?>");
		str.append("<tree id='0'>");

		String img = "";
		Iterator iter = tops.iterator();
		while (iter.hasNext())
		{
			XtResClass element = (XtResClass) iter.next();
			str.append("<item id='" + XtMenuServiceImpl.escapeXml(element.getResClassId()) + "' text='"
					+ XtMenuServiceImpl.escapeXml(element.getResClassName()) + "'" + img + ">");
			recursionResClass(element, str);
			str.append("</item>");
		}
		str.append("</tree>");
		return str.toString();
	}

	/**
	 * Appends an item for each child and recurses before closing its tag, so the nesting mirrors
	 * parent and child. Ids and names pass through XtMenuServiceImpl.escapeXml before going into
	 * the single-quoted attributes.
	 */
	private void recursionResClass(XtResClass resClass, StringBuffer xml)
	{
		List nexts = getXtResClassDao().getNextResClasssByParentId(
				resClass.getResClassId());
		String img = "";
		if (nexts.size() > 0)
		{
			Iterator iter = nexts.iterator();
			while (iter.hasNext())
			{
				XtResClass element = (XtResClass) iter.next();
				xml.append("<item id='" + XtMenuServiceImpl.escapeXml(element.getResClassId()) + "' text='"
						+ XtMenuServiceImpl.escapeXml(element.getResClassName()) + "'" + img + ">");
				recursionResClass(element, xml);
				xml.append("</item>");
			}
		}

	}

	@Override
	public XtResClass getResClassById(String resClassId) {
		return (XtResClass) this.xtResClassDao.getEntityByKey(XtResClass.class, resClassId);
	}

	@Override
	public List<XtResClass> listByParentId(String resClassId) {
		return this.xtResClassDao.listByParentId(resClassId);
	}
	
	@Override
	public void saveOrUpdate(XtResClass xtResClass) {
		this.xtResClassDao.saveOrUpdate(xtResClass);
	}

	/**
	 * Fetches the entity by key first because deleteEntity takes an entity rather than an id.
	 */
	@Override
	public void deleteById(String resClassId) {
		this.xtResClassDao.deleteEntity(this.xtResClassDao.getEntityByKey(XtResClass.class, resClassId));
	}
}
