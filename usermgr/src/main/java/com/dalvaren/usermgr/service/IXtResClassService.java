/*
 * Declares resource class operations on top of IBaseService: a String tree, lookup by id, typed
 * listing by parent id, saveOrUpdate and deletion by id.
 */
package com.dalvaren.usermgr.service;

import com.dalvaren.base.service.IBaseService;
import com.dalvaren.usermgr.model.XtResClass;

import java.util.List;

public interface IXtResClassService extends IBaseService {
	/**
	 * 创建模块树
	 * 
	 * @return
	 */
	public String getResClassTree();
	
	/**
	 * 按id查询资源类
	 * 
	 * @param id
	 * @return
	 */
	public XtResClass getResClassById(String id);
	
	/**
	 * 根据父类别列出子类别
	 * 
	 * @param parentId
	 * @return
	 */
	public List<XtResClass> listByParentId(String parentId);
	
	public void saveOrUpdate(XtResClass resClass);
	
	/**
	 * 删除资源类
	 */
	public void deleteById(String resClassId);
}
