package com.dalvaren.usermgr.service;

import com.dalvaren.base.model.PageCtrl;
import com.dalvaren.base.service.IBaseService;
import com.dalvaren.usermgr.model.XtResType;
import com.dalvaren.usermgr.model.XtResource;

import java.util.List;
import java.util.Set;

/**
 * Resource service. Resources are grouped by resource class and tagged with a resource type.
 */
public interface IXtResourceService extends IBaseService {
	/**
	 * 为资源添加资源类型
	 * 
	 * @param resource
	 * @param resType
	 */
	public void addResType(XtResource resource, XtResType resType);

	/**
	 * 添加资源，级联处理资源类型，父资源只允许二级
	 * 
	 * @param parentResource
	 * @param resource
	 */
	public void addResource(XtResource parentResource, XtResource resource);

	/**
	 * 列出所有模块
	 * 
	 * @return
	 */
	public List listAllResource();

	/**
	 * 按资源类别列出资源
	 * 
	 * @param resClassId
	 * @return
	 */
	public List listRessByClassId(String resClassId);
	
	/**
	 * 按资源类别列出有效资源
	 * 
	 * @param resClassId
	 * @return
	 */
	public List listValidRessByClassId(String resClassId);

	/**
	 * Returns one page, as described by the PageCtrl.
	 */
	public List listEntitiesByPageCtrl(PageCtrl pc);

	/**
	 * 按照模块类别与模块名称列出模块
	 * 
	 * @param conditions
	 * @return
	 */
	public List listResByFixQuery(Set conditions);

	/**
	 * 列出在菜单中使用的资源
	 * 
	 * @return
	 */
	public List listRessUseByMenuAndClassId(String classId);

	/**
	 * 与列出在菜单中使用的资源相比，增加了资源类别
	 *
	 * @return
	 */
	public List<XtResource> list(String moduleName,String queryType,String parentId,String type);

	/**********************************************************************************
	 * 删除资源
	 * 
	 * 
	 */
	public void deleteById(String resourceId);
	
	/**
	 * 列出已启用资源（页面资源）
	 * @return
	 */
	public List<XtResource> listActive();
}
