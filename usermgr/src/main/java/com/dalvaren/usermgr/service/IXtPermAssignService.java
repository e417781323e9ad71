package com.dalvaren.usermgr.service;

import com.dalvaren.base.service.IBaseService;
import com.dalvaren.usermgr.model.XtPermAssign;
import com.dalvaren.usermgr.model.XtRole;

import java.util.List;

/**
 * Permission assignment service linking roles to resources.
 */
public interface IXtPermAssignService extends IBaseService {
	/**
	 * 列出角色的权限分配
	 * @param role
	 * @return
	 */
	public List listPermAssignByRole(XtRole role); 
	
	/**
	 * 列出未分配给角色的模块
	 * @param role
	 * @param resClassId
	 * @return
	 */
	public List listUnResourceByRole(XtRole role,String resClassId); 
	
	/**
	 * 给角色分配模块,分配方式采用覆盖方式
	 * @param roleId
	 * @param resIds
	 */
	public void savePermAssignOfRole(String roleId,List resIds); 

	/**
	 * 给角色分配模块,分配方式采用此类型所有模块都先删除，然后在找到对应的模块加入
	 * @param roleId
	 * @param classId
	 * @param ids
	 */
	public void savePermAssigns(String roleId, String classId, List ids);
	
	/**
	 * 根据资源id列出对应权限的角色
	 * @param resId
	 * @return
	 */
	public List listRoleByResId(String resId);
	
	/**
	 * 保存权限分配
	 * 
	 * @param parentId
	 * @param perms
	 */
	void savePermission(String parentId,List<XtPermAssign> perms);
	
}
