/*
 * Declares group persistence by XtGroup object or by id on top of IBaseService, plus two typed
 * List<XtGroup> queries, one of them filtered by organization id.
 */
package com.dalvaren.usermgr.service;

import com.dalvaren.base.service.IBaseService;
import com.dalvaren.usermgr.model.XtGroup;

import java.util.List;

public interface IXtGroupService extends IBaseService {
	public void save(XtGroup group);
	public void update(XtGroup group);
	public void delete(XtGroup group);
	public XtGroup findById(String groupId);
	
	/**
	 * 列出所有顶级群组
	 * 
	 * @return List<XtGroup>
	 */
	public List<XtGroup> listGroups();
	
	/**
	 * 列出某一个机构的所有群组
	 * 
	 * @param orgId
	 * @return List<XtGroup>
	 */
	public List<XtGroup> listGroupByOrgId(String orgId);
	
}
