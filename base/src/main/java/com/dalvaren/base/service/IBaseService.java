/*
 * Declares a service layer that mirrors IBaseDao's lookup, listing, paging and persistence
 * operations and holds a DAO given through setBaseDao. Listing methods add shorter overloads that
 * drop the parameter names, or both names and values.
 */
package com.dalvaren.base.service;

import com.dalvaren.base.dao.IBaseDao;
import com.dalvaren.base.model.BaseObject;
import com.dalvaren.base.model.PageCtrl;

import java.io.Serializable;
import java.util.List;

public interface IBaseService {

	public void setBaseDao(IBaseDao baseDao);

	public IBaseDao getBaseDao();

	public int getRowCount();

	public int getPageCount();

	public BaseObject getEntityByKey(Class objClass, Serializable keyId);

	/**
	 * 分别表示hibernate的命名参数和数组参数
	 * 
	 * @param strHsql
	 * @param params
	 * @param values
	 * @return po对象数组
	 */
	public List listEntities(String strHsql, String[] params, Object[] values);

	/**
	 * With no names, this is IBaseDao's positional form, which BaseDaoImpl binds from index 0.
	 */
	public List listEntities(String strHsql, Object[] values);

	public List listEntities(String strHsql);

	/**
	 * In BaseDaoImpl a null pageCtrl gives an unpaged list; otherwise pageCtrl gets the total row
	 * count and supplies start row and page size.
	 */
	public List listEntitiesByPageCtrl(String strHsql, String[] params, Object[] values, PageCtrl pageCtrl);

	public List listEntitiesByPageCtrl(String strHsql, Object[] values, PageCtrl pageCtrl);

	public List listEntitiesByPageCtrl(String strHsql, PageCtrl pageCtrl);

	/**
	 * pageNo starts at 1; BaseDaoImpl treats a pageSize below 1 as one page and clamps pageNo into
	 * range.
	 */
	public List listEntitiesByPageInfo(String strHsql, String[] params, Object[] values, int pageNo, int pageSize);

	public List listEntitiesByPageInfo(String strHsql, Object[] values, int pageNo, int pageSize);

	public List listEntitiesByPageInfo(String strHsql, int pageNo, int pageSize);

	/**
	 * 添加po对象
	 * 
	 * @param entity
	 *            po对象
	 */
	public void addEntity(BaseObject entity);

	/**
	 * 更新po对象
	 * 
	 * @param entity
	 *            po对象
	 */
	public void updateEntity(BaseObject entity);

	/**
	 * 保存或者更新po对象
	 * 
	 * @param entity
	 *            po对象
	 */
	public void saveOrUpdateEntity(BaseObject entity);

	/**
	 * 删除po对象
	 * 
	 * @param entity
	 *            po对象
	 */
	public void deleteEntity(BaseObject entity);

	/**
	 * 根据id值删除数据库的数据
	 * 
	 * @param objClass
	 *            po的Class对象
	 * @param keyID
	 *            主键值
	 */
	public void deleteEntityByKey(Class objClass, Serializable keyID);

	/**
	 * 根据多个id值删除数据库的数据
	 * 
	 * @param objClass
	 *            po的Class对象
	 * @param keyIDs
	 *            主键值数组
	 */
	public void deleteEntities(Class objClass, Serializable[] keyIDs);

	public BaseObject getEntityByKey(Serializable keyID);

	public void deleteEntityByKey(Serializable keyID);

	public void deleteEntities(Serializable[] keyIDs);
}
