/*
 * Declares user-role links on top of IBaseService: add or delete one link by XtRole and XtUser
 * objects, query either side, and save or update all roles of a user from an id array.
 */
package com.dalvaren.usermgr.service;

import com.dalvaren.base.service.IBaseService;
import com.dalvaren.usermgr.model.XtRole;
import com.dalvaren.usermgr.model.XtUser;

import java.util.List;

public interface IXtUserRoleService extends IBaseService {
	public void addUserRole(XtRole role, XtUser user);

	public void deleteUserRole(XtRole role, XtUser user);

	// 获得某用户下的所有角色
	public List getRolesOfUser(XtUser user);

	// 获得拥有对应角色的所用人员
	public List getUsersOfRole(String roleId);

	// 获取用户的角色id
	public List getRolesOfUser(String userId);

	// 删除用户的所有角色，批量删除用户的时候，删除用户对应的
	public void deleteAllRoleOfUser(String userId);

	/**
	 * saveUserRole and updateUserRole share one signature, so callers choose between them by name
	 * only.
	 */
	public void saveUserRole(String userId, String[] roleIds);
	
	public void updateUserRole(String userId, String[] roleIds);
}
