/*
 * A service layer that forwards every query, count and write to an injected IBaseDao and adds no
 * logic of its own. The shorter listing overloads fill the missing names array, values array, or
 * both with null and call the fullest overload, so only that one reaches the DAO. setBaseDao must
 * run first, or each call throws a NullPointerException.
 */
package com.dalvaren.base.service.spring;

import com.dalvaren.base.dao.IBaseDao;
import com.dalvaren.base.model.BaseObject;
import com.dalvaren.base.model.PageCtrl;
import com.dalvaren.base.service.IBaseService;

import java.io.Serializable;
import java.util.List;

public class BaseServiceImpl implements IBaseService{
	/**
	 * Null until setBaseDao runs, and nothing checks it before use.
	 */
	private IBaseDao baseDao;
	
	public void setBaseDao(IBaseDao baseDao) {
		this.baseDao = baseDao;
	}
	/**
	 * Every method reads the DAO through this getter rather than the field, so a subclass that
	 * overrides it changes where all calls go.
	 */
	public IBaseDao getBaseDao() {
		return baseDao;
	}
	//总记录数
	public int getRowCount() {
		return getBaseDao().getRowCount();
	}
	//总页数
	public int getPageCount() {
		return getBaseDao().getPageCount();
	}
	//根据主键返回持久化实例
	public BaseObject getEntityByKey(Class objClass, Serializable keyId) {
		return getBaseDao().getEntityByKey(objClass, keyId);
	}
	//根据指定参数返回相应的实例集合
	public List listEntities(String strHsql, String[] params, Object[] values) {
		return getBaseDao().listEntities(strHsql, params, values);
	}
	//根据指定参数返回相应的实例集合
	public List listEntities(String strHsql, Object[] values) {
		// A null names array leaves the DAO's three-argument listEntities to decide how the values
		// bind to the query.
		return listEntities(strHsql, null, values);
	}
	//根据指定参数返回相应的实例集合
	public List listEntities(String strHsql) {
		// Both arrays are null, so the query is passed with no names or values to bind.
		return listEntities(strHsql,null,null);
	}	
	//根据分页参数来分页
	public List listEntitiesByPageCtrl(String strHsql, String[] params,
			Object[] values, PageCtrl pageCtrl) {
		return getBaseDao().listEntitiesByPageCtrl(strHsql,params,values,pageCtrl);
	}
	//根据分页参数来分页
	public List listEntitiesByPageCtrl(String strHsql, Object[] values,
			PageCtrl pageCtrl) {
		// Same null-names delegation as listEntities, keeping the PageCtrl unchanged.
		return listEntitiesByPageCtrl(strHsql,null,values,pageCtrl);
	}
	//根据分页参数来分页
	public List listEntitiesByPageCtrl(String strHsql, PageCtrl pageCtrl) {
		return listEntitiesByPageCtrl(strHsql,null,null,pageCtrl);
	}
	//根据分页参数分页
	public List listEntitiesByPageInfo(String strHsql, String[] params,
			Object[] values, int pageNo, int pageSize) {
		return getBaseDao().listEntitiesByPageInfo(strHsql, params, values, pageNo, pageSize);
	}
	//根据分页参数分页
	public List listEntitiesByPageInfo(String strHsql, Object[] values,
			int pageNo, int pageSize) {
		// Page number and size pass through unchecked; the DAO sets their range rules.
		return listEntitiesByPageInfo(strHsql,null,values,pageNo,pageSize);
	}
	//根据分页参数分页
	public List listEntitiesByPageInfo(String strHsql, int pageNo,
			int pageSize) {
		return listEntitiesByPageInfo(strHsql,null,null,pageNo,pageSize);
	}
	//增加实例
	public void addEntity(BaseObject entity) {
		getBaseDao().addEntity(entity);
	}
	//更新实例
	public void updateEntity(BaseObject entity) {
		getBaseDao().updateEntity(entity);
	}
	//增加或更新实例
	public void saveOrUpdateEntity(BaseObject entity) {
		getBaseDao().saveOrUpdateEntity(entity);
	}
	//删除实例
	public void deleteEntity(BaseObject entity) {
		getBaseDao().deleteEntity(entity);
	}
	//根据主键删除实例
	public void deleteEntityByKey(Class objClass, Serializable keyId) {
		getBaseDao().deleteEntityByKey(objClass, keyId);
	}
	//根据主键删除一组实例
	public void deleteEntities(Class objClass, Serializable[] keyIds) {
		getBaseDao().deleteEntities(objClass, keyIds);		
	}
	//根据主键返回持久化实例
	public BaseObject getEntityByKey(Serializable keyId) {
		// Unlike the overload above, no entity class is passed, so the DAO alone decides which
		// type the key loads.
		return getBaseDao().getEntityByKey(keyId);
	}
	//根据主键删除实例
	public void deleteEntityByKey(Serializable keyId) {
		getBaseDao().deleteEntityByKey(keyId);
	}
	//根据主键删除一组实例
	public void deleteEntities(Serializable[] keyIds) {
		getBaseDao().deleteEntities(keyIds);
	}

}
