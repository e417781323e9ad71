/*
 * User–role link management: XtUserRole entities tie one XtUser to one XtRole, and the link DAO
 * sits in the base class's DAO slot. User and role DAOs load the two sides by key before links are
 * made. Deleting removes the link from both sides' in-memory sets before removing the row.
 * updateUserRole wipes every stored link of a user before adding the new set, whereas saveUserRole
 * only appends.
 */
package com.dalvaren.usermgr.service.spring;

import com.dalvaren.base.service.spring.BaseServiceImpl;
import com.dalvaren.usermgr.dao.IXtRoleDao;
import com.dalvaren.usermgr.dao.IXtUserDao;
import com.dalvaren.usermgr.dao.IXtUserRoleDao;
import com.dalvaren.usermgr.model.XtRole;
import com.dalvaren.usermgr.model.XtUser;
import com.dalvaren.usermgr.model.XtUserRole;
import com.dalvaren.usermgr.service.IXtUserRoleService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * service that deal with the user role entity Implementor
 */
public class XtUserRoleServiceImpl extends BaseServiceImpl implements IXtUserRoleService {

	IXtUserDao xtUserDao;

	IXtRoleDao xtRoleDao;

	public IXtRoleDao getXtRoleDao() {
		return xtRoleDao;
	}


	public void setXtRoleDao(IXtRoleDao xtRoleDao) {
		this.xtRoleDao = xtRoleDao;
	}
	
	public IXtUserDao getXtUserDao() {
		return xtUserDao;
	}
	
	public void setXtUserDao(IXtUserDao xtUserDao) {
		this.xtUserDao = xtUserDao;
	}

	public IXtUserRoleDao getXtUserRoleDao() {
		// Cast works only while the base DAO was set through setXtUserRoleDao.
		return (IXtUserRoleDao) super.getBaseDao();
	}
	
	public void setXtUserRoleDao(IXtUserRoleDao xtUserRoleDao) {
		super.setBaseDao(xtUserRoleDao);
	}

	public void deleteUserRole(XtRole xtRole, XtUser xtUser) {
		// 先得到选中的user和role的相关信息
		XtUserRole xtUserRole = getXtUserRoleDao().getUserRole(xtUser, xtRole);

		// 从role和user中移除相关的userRole对象
		xtRole.getXtUserRoles().remove(xtUserRole);
		xtUser.getXtUserRoles().remove(xtUserRole);
		// 删除相应的USERROLE表信息
		getXtUserRoleDao().deleteEntity(xtUserRole);
	}

	/**
	 * The new link is saved but not added to xtUser's or xtRole's sets, so already loaded objects
	 * will not show it.
	 */
	public void addUserRole(XtRole xtRole, XtUser xtUser) {
		XtUserRole xtUserRole = new XtUserRole();
		xtUserRole.setXtUser(xtUser);
		xtUserRole.setXtRole(xtRole);
		// 添加相应的USERROLE表信息
		getXtUserRoleDao().saveOrUpdateEntity(xtUserRole);

	}

	/**
	 * Reads the user's in-memory link set, so the order follows that set's iteration.
	 */
	public List getRolesOfUser(XtUser xtUser) {

		List results = new ArrayList();
		Set userRoles = xtUser.getXtUserRoles();
		for (Iterator iter = userRoles.iterator(); iter.hasNext();) {
			XtUserRole element = (XtUserRole) iter.next();
			results.add(element.getXtRole());
			
		}
		return results;
	}

	public List getUsersOfRole(String roleId) {
		
		XtRole xtRole = (XtRole)xtRoleDao.getEntityByKey(roleId);
		
		List results = new ArrayList();
		Set userRoles = xtRole.getXtUserRoles();
		for (Iterator iter = userRoles.iterator(); iter.hasNext();) {
			XtUserRole element = (XtUserRole) iter.next();
			results.add(element.getXtUser());
			
		}
		return results;
	}

	public List getRolesOfUser(String userId) {
		return getXtUserRoleDao().getRolesOfUser(userId);
	}
	
	public void deleteAllRoleOfUser(String userId) {
		getXtUserRoleDao().deleteAllRoleOfUser(userId);
	}

	/**
	 * Appends one link per id without removing existing ones and without skipping empty ids,
	 * unlike updateUserRole.
	 */
	public void saveUserRole(String userId, String[] roleIds) {
		XtUser xtUser = (XtUser)xtUserDao.getEntityByKey(userId);
		for(int i=0;i<roleIds.length;i++){
            XtRole xtRole = (XtRole)xtRoleDao.getEntityByKey(roleIds[i]);
            addUserRole(xtRole,xtUser);
		}		
	}

	public void updateUserRole(String userId, String[] roleIds) {
		// Stored links are deleted first and the loaded set is cleared too, so stale links are not
		// kept on the user object; empty ids, as from "a,,b", are skipped.
		getXtUserRoleDao().deleteAllRoleOfUser(userId);
		XtUser xtUser = (XtUser)xtUserDao.getEntityByKey(userId);
		xtUser.getXtUserRoles().clear();
		for(int i=0;i<roleIds.length;i++){
			if(!roleIds[i].equals("")){
	            XtRole xtRole = (XtRole)xtRoleDao.getEntityByKey(roleIds[i]);
	            addUserRole(xtRole,xtUser);
			}
		}		
	}

}
