/*
 * User service that checks logins and returns status codes, runs filter queries, and renders a
 * resource-class XML tree limited to what a user can reach. It also decides whether a user may
 * grant a role and deletes a user with the rows keyed to it. saveUserAndPerm and updateUserAndPerm
 * store a user together with links to roles given as a comma-separated id string. The user DAO
 * sits in the base class's DAO slot, while link, log and resource-class DAOs are injected
 * separately.
 */
package com.dalvaren.usermgr.service.spring;

import com.dalvaren.base.model.PageCtrl;
import com.dalvaren.base.service.spring.BaseServiceImpl;
import com.dalvaren.usermgr.dao.IXtLogDao;
import com.dalvaren.usermgr.dao.IXtResClassDao;
import com.dalvaren.usermgr.dao.IXtUserDao;
import com.dalvaren.usermgr.dao.IXtUserRoleDao;
import com.dalvaren.usermgr.model.DtoAttrValue;
import com.dalvaren.usermgr.model.XtPermAssign;
import com.dalvaren.usermgr.model.XtResClass;
import com.dalvaren.usermgr.model.XtResource;
import com.dalvaren.usermgr.model.XtRole;
import com.dalvaren.usermgr.model.XtUser;
import com.dalvaren.usermgr.model.XtUserRole;
import com.dalvaren.usermgr.service.IXtUserService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * service that deal with the user entity Implementor
 */
public class XtUserServiceImpl extends BaseServiceImpl implements IXtUserService {

	/**
	 * Supplies the top-level resource classes that start the XML tree.
	 */
	private IXtResClassDao xtResClassDao;

	public IXtUserRoleDao getXtUserRoleDao() {
		return xtUserRoleDao;
	}

	public void setXtUserRoleDao(IXtUserRoleDao xtUserRoleDao) {
		this.xtUserRoleDao = xtUserRoleDao;
	}

	/**
	 * Used for cascade deletes and for rewriting a user's role links.
	 */
	private IXtUserRoleDao xtUserRoleDao;

	/**
	 * Only deleteUserCascade uses it.
	 */
	private IXtLogDao xtLogDao;

	public IXtLogDao getXtLogDao() {
		return xtLogDao;
	}
	public void setXtLogDao(IXtLogDao xtLogDao) {
		this.xtLogDao = xtLogDao;
	}
	
	public IXtResClassDao getXtResClassDao() {
		return xtResClassDao;
	}
	public void setXtResClassDao(IXtResClassDao xtResClassDao) {
		this.xtResClassDao = xtResClassDao;
	}
	
	private IXtUserDao getXtUserDao() {
		// Cast is valid only when the base DAO was set through setXtUserDao.
		return (IXtUserDao) super.getBaseDao();
	}
	
	public void setXtUserDao(IXtUserDao xtUserDao) {
		super.setBaseDao(xtUserDao);
	}

	public boolean checkUser(String userId, String password) {

		return getXtUserDao().checkUser(userId, password);

	}

	/**
	 * Codes: 0 may log in, 1 the user/password pair did not match, 2 the account flag check
	 * failed, 3 the password has no end date or the date has been reached. The checks run in that
	 * order, so a wrong password never reaches the later ones.
	 */
	public int checkUser(String userId, String password,Date currentDate) {

		boolean existUser = getXtUserDao()
				.checkUser(userId, password);
		// 1.不存在该用户
		if(!existUser)
			return 1;
		// 2.该用户是否禁用
		XtUser user = (XtUser) getXtUserDao().getEntityByKey(XtUser.class,userId);
		// The code treats a true value here as usable and false as disabled.
		boolean userValid = user.getUserInvalid();
		if(!userValid)
			return 2;
		// 3.密码是否过期
		boolean pwdValid = user.getUserPswInvalid();
		// A true flag skips the end-date check entirely.
		if(pwdValid) {
			return 0;
		}else {
			Date pwdEndDate = user.getUserPswEndDate();
			// 3.1 从未更新密码
			if(pwdEndDate==null) {
                return 3;
			}else {
				// 3.2过期密码
				if(currentDate.before(pwdEndDate)) {
					return 0;
				}else {
					// before() is strict, so a currentDate equal to the end date already counts as
					// expired.
					return 3;
				}
			}
		}

	}

	public List listEntitiesByPageCtrl(PageCtrl pageCtrl) {
		return getXtUserDao().listEntitiesByPageCtrl(pageCtrl);
	}

	public List listAllUser() {

		return getXtUserDao().listAllUser();

	}

	public List ListUserResourceByType(String userId, String resourceTypeId) {
		return getXtUserDao().ListUserResourceByType(userId, resourceTypeId);

	}

	/**
	 * Same query builder as the role service, over XtUser and sorted by organization id then
	 * userId. Params and values stay aligned by the cN index, and both are null when there are no
	 * filters.
	 */
	public List listUserByFixQuery(Set dtoSet, boolean bAllSubOrg) {
		String hsql = "";
		String[] params = null;
		Object[] values = null;
		if (dtoSet != null && !dtoSet.isEmpty()) {
			int paramIndex = 0;
			List pList = new ArrayList();
			List vList = new ArrayList();
			hsql = " from XtUser  where ";
			Iterator iter = dtoSet.iterator();

			while (iter.hasNext()) {
				DtoAttrValue element = (DtoAttrValue) iter.next();
				if (element.getName().equals("orgId")) {
					String link = "";
					if (bAllSubOrg) {
						// the org's id and its sub-orgs' ids, comma-separated
						link = " in (:c" + paramIndex + ") ";
						pList.add("c" + paramIndex);
						// Split ids become a List bound to the in (...) placeholder.
						vList.add(Arrays.asList(element.getValue().split(",")));
					} else {
						link = " = :c" + paramIndex + " ";
						pList.add("c" + paramIndex);
						vList.add(String.valueOf(element.getValue()));
					}
					hsql += "xtOrganization.orgId " + link + " and ";
				}

				else if (element.getName().equals("groupId")) {

					String link = " = :c" + paramIndex + " ";
					pList.add("c" + paramIndex);
					vList.add(String.valueOf(element.getValue()));

					hsql += " xtGroup.groupId " + link + " and ";

				}

				else

				{
					// Other names become property paths, matched as substrings via the surrounding
					// %.
					hsql += element.getName() + " like " + ":c" + paramIndex + " and ";
					pList.add("c" + paramIndex);
					vList.add("%" + element.getValue() + "%");
				}
				paramIndex++;

			}
			params = (String[]) pList.toArray(new String[0]);
			values = vList.toArray();
			// Drops the trailing " and " left after the last condition.
			hsql = hsql.substring(0, hsql.lastIndexOf("and"));
		} else
			hsql = " from XtUser  ";
		hsql += " order by xtOrganization.orgId,userId";
		return getXtUserDao().listUserByFixQuery(hsql, params, values);
	}

	public List listUserByOrgId(String orgId) {
		return getXtUserDao().listUserByOrgId(orgId);
	}

	/**
	 * Gathers the class of each of the user's resources plus every ancestor, then renders each
	 * top-level class while pruning classes outside that set. Example: a resource in C, where C
	 * sits under B and B under A, gives {A,B,C}; A, B and C are written, and a sibling D under A
	 * is skipped.
	 */
	public String xmlResClassTree(String userId) {
		List res = getXtUserDao().getResByUser(userId);
		Set resClassTree = new HashSet();
		for (Iterator iter = res.iterator(); iter.hasNext();) {
			XtResource element = (XtResource) iter.next();
			XtResClass resClass = element.getXtResClass();

			if (resClass != null) {
				// Ancestors must be in the set because the recursion stops at the first class
				// missing from it, so C could not be reached if B were absent.
				resClassTree.add(resClass);
				while (resClass.getXtResClass() != null) {
					resClass = resClass.getXtResClass();
					resClassTree.add(resClass);
				}
			}
		}
		StringBuffer ret = new StringBuffer();
		ret.append("<?xml version='1.0' encoding='gb2312'?>");
		ret.append("<tree id='0'>");
		List tops = xtResClassDao.getTopResClasss();
		for (Iterator iter1 = tops.iterator(); iter1.hasNext();) {
			XtResClass top = (XtResClass) iter1.next();
			ret.append(xmlResClassTree(top, resClassTree));
		}

		ret.append("</tree>");
		return ret.toString();

	}

	/**
	 * 递归获得资源分类树结构map返回值为xml格式的树结构的字符串
	 */
	private String xmlResClassTree(XtResClass root, Set validResClass) {
		StringBuffer buffer = new StringBuffer();
		// Returning empty drops this class and its whole subtree.
		if (!validResClass.contains(root))
			return "";
		buffer.append(xmlStart(root));
		for (Iterator iter = root.getXtResClasss().iterator(); iter.hasNext();) {
			XtResClass element = (XtResClass) iter.next();

			buffer.append(xmlResClassTree(element, validResClass));
		}
		buffer.append(xmlEnd(root));
		return buffer.toString();

	}

	/*
	 * 返回菜单的开始标签值
	 */
	private String xmlStart(XtResClass navResClass) {
		// Closed and open folder icons for the tree widget.
		String img = " im0='folderClosed.gif' " + "im1='folderOpen.gif' "
				+ "im2='folderClosed.gif' ";

		StringBuffer ret = new StringBuffer();

		ret.append("<item id='").append(XtMenuServiceImpl.escapeXml(navResClass.getResClassId())).append(
				"' text='").append(XtMenuServiceImpl.escapeXml(navResClass.getResClassName())).append("'")
				.append(img).append(">");
		return ret.toString();
	}

	/*
	 * 返回菜单的结束标签值
	 */
	private String xmlEnd(XtResClass navResClass) {

		// The argument is not used; every item closes the same way.
		return "</item>";
	}

	public List getResByUserAndResClass(String userId, String resClassId) {
		return getXtUserDao().getResByUserAndResClass(userId, resClassId);
	}

	public List getValidResByUserAndResClass(String userId, String resClassId) {
		return getXtUserDao().getValidResByUserAndResClass(userId, resClassId);
	}

	/**
	 * Ids come in DAO order, and duplicates returned by the DAO are kept.
	 */
	public List getResIdByUser(String userId) {
		List res = getXtUserDao().getResByUser(userId);
		List ret = new ArrayList();
		for (Iterator iter = res.iterator(); iter.hasNext();) {
			XtResource r = (XtResource) iter.next();
			ret.add(r.getResId());
		}
		return ret;
	}

	/**
	 * "admin" may grant anything. Any other user must manage the role's organization and group,
	 * and must personally hold every resource named in perms; an empty perms list passes once the
	 * manage check succeeds.
	 */
	public boolean mayGrant(String userId, XtRole role, List perms, boolean useGroup) {
		if ("admin".equals(userId)) {
			return true;
		}
		XtUser user = getXtUserDao().getUserById(userId);
		// A null role is refused before the user's scope is tested.
		if (role == null || !user.manages(role.getXtOrganization(), role.getXtGroup(), useGroup)) {
			return false;
		}
		List resIds = getResIdByUser(userId);
		for (Iterator iter = perms.iterator(); iter.hasNext();) {
			if (!resIds.contains(((XtPermAssign) iter.next()).getXtResource().getResId())) {
				return false;
			}
		}
		return true;
	}

	public List<XtUser> listUsers(String orgId, String groupId) {
		
		return getXtUserDao().listUsers(orgId, groupId);
	}
	/**
	 * Log rows and role links keyed by the user are removed before the user row itself.
	 */
	public void deleteUserCascade(String userId){
		xtLogDao.deleteByUser(userId);
		xtUserRoleDao.deleteAllRoleOfUser(userId);
		getXtUserDao().deleteEntityByKey(userId);		
	}

	
	/**
	 * Rewrites a user's role links: the loaded set is cleared and stored links are deleted, then
	 * one link is built per non-empty id and batch saved. Example: "r1,,r2" gives links to r1 and
	 * r2, while null or "" splits to [""], so no links are saved.
	 */
	public void updateUserAndPerm(XtUser xtUser, String roleIdString) {
		//1.更新用户信息
		getXtUserDao().updateEntity(xtUser);
		//2.更新用户角色信息
		if (roleIdString == null)
			roleIdString = "";
		Set oldUserRoles = xtUser.getXtUserRoles();
		oldUserRoles.clear();
				
		String userId = xtUser.getUserId();
		getXtUserRoleDao().deleteAllRoleOfUser(userId);
		List<XtUserRole> userRoles = new ArrayList<XtUserRole>();
		String[] roleIds = roleIdString.split(",");		
		for(int i=0;i<roleIds.length;i++){
			if(!"".equals(roleIds[i])){
                // Only roleId is set on this XtRole; it is never loaded from the role DAO.
                XtRole xtRole = new XtRole();
                xtRole.setRoleId(roleIds[i]);
                XtUserRole xtUserRole = new XtUserRole();
                xtUserRole.setXtUser(xtUser);
                xtUserRole.setXtRole(xtRole);
        	    userRoles.add(xtUserRole) ;			
			}
		}		
		xtUserRoleDao.batchSave(userRoles);
		
	}

	
	/**
	 * Adds the user and then batch-saves links for the non-empty ids, without deleting any
	 * existing links first.
	 */
	public void saveUserAndPerm(XtUser xtUser, String roleIdString) {
		//1.保存用户信息
		getXtUserDao().addEntity(xtUser);
		//2.保存用户角色信息
		if (roleIdString == null)
			roleIdString = "";
		String[] roleIds = roleIdString.split(",");	
		List<XtUserRole> userRoles = new ArrayList<XtUserRole>();
		for(int i=0;i<roleIds.length;i++){
			if(!"".equals(roleIds[i])){
                XtRole xtRole = new XtRole();
                xtRole.setRoleId(roleIds[i]);
                XtUserRole xtUserRole = new XtUserRole();
                xtUserRole.setXtUser(xtUser);
                xtUserRole.setXtRole(xtRole);
        	    userRoles.add(xtUserRole) ;			
			}
		}		
		xtUserRoleDao.batchSave(userRoles);
	}

}
