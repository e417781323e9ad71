/*
 * Extends IBaseDao with reads and writes of role permission assignments across XtRole, XtResource
 * and XtPermAssign. Lookups take either an XtRole object or a role id string; writes add one
 * assignment, delete by role id, or batch-save a List<XtPermAssign> and return an untyped Object.
 * isExist tests one role, resource and permission id triple.
 */
package com.dalvaren.usermgr.dao;

import com.dalvaren.base.dao.IBaseDao;
import com.dalvaren.usermgr.model.XtPermAssign;
import com.dalvaren.usermgr.model.XtResource;
import com.dalvaren.usermgr.model.XtRole;

import java.util.List;

public interface IXtPermAssignDao extends IBaseDao {
	
	public List listPermAssignByRole(XtRole xtRole);
	
	public List listResourceByRole(XtRole xtRole);
	
	public List listPermAssignByRoleId(String roleId);
	
	public void addPermAssign(XtPermAssign xtPermAssign);
	
	public void deleteAllPermsByRoleId(String roleId);
	
	public List listRoleByResId(String resId);
	
	/**
	 * Takes both an XtRole and a resClassId string, unlike listResourceByRole, which is keyed by
	 * the role alone.
	 */
	public List listUnResourceByRole(XtRole xtRole,String resClassId);
	
	/**
     * 查看给定角色和资源是否存在
     * @param roleId
     * @param resourceId
     * @param permId
     * @return
     */
    public boolean isExist(String roleId, String resourceId,String permId);

    /**
     * 根据角色Id和资源类Id查询权限分配表
     * @param roleId
     * @param resourceClassId
     * @return
     */
    public List listPermAsByRoleAndResClass(String roleId, String resourceClassId);
    
    /**
     * 根据角色ID获取资源授权
     * @param roleId
     * @return
     */
    public List<XtResource> listResByRoleId(String roleId);
    
    /**
     * 保存一组权限设置 
     * @param pas
     */
    public Object batchSavePermission(List<XtPermAssign> pas); 

}
