/*
 * Declares data access for BaseObject entities: lookup by key, HQL listing with named or
 * positional parameters and optional paging, and save, update and delete. In BaseDaoImpl each
 * listing call resets the row and page counts, so read them after that call.
 */
package com.dalvaren.base.dao;

import com.dalvaren.base.model.BaseObject;
import com.dalvaren.base.model.PageCtrl;

import java.io.Serializable;
import java.util.List;

public interface IBaseDao {
	public int getRowCount();

	public int getPageCount();

	public BaseObject getEntityByKey(Class objClass, Serializable keyId);

	public List listEntities(String strHsql, String[] params, Object[] values);

	public List listEntitiesByPageCtrl(String strHsql, String[] params, Object[] values, PageCtrl pageCtrl);

	public List listEntitiesByPageInfo(String strHsql, String[] params, Object[] values, int pageNo, int pageSize);

	public void addEntity(BaseObject entity);

	public void updateEntity(BaseObject entity);

	public void saveOrUpdateEntity(BaseObject entity);

	public void deleteEntity(BaseObject entity);

	public void deleteEntityByKey(Class objClass, Serializable keyID);

	public void deleteEntities(Class objClass, Serializable[] keyIDs);

	public Class getObjClass();

	public void setObjClass(Class objClass);

	/**
	 * The overloads without a Class argument use the class stored through setObjClass, so set it
	 * first.
	 */
	public BaseObject getEntityByKey(Serializable keyId);

	public void deleteEntityByKey(Serializable keyID);

	public void deleteEntities(Serializable[] keyIDs);

}
