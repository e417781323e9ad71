/*
 * Struts action that shows which roles a user of an organization holds and lets the current user
 * reassign them. setServlet looks up four services and reads the group-mode flag. execute sends
 * requests without a "method" parameter to list and all others to BaseAction's dispatch. first,
 * fixQuery, selectUser and updateRole each fill the same request attributes (users, roles held by
 * one chosen user, pickable roles minus held ones, filter values) and forward to "disp". Every
 * path reads gUserId and gOrgId from the session; the user id "admin" sees whole-organization
 * lists, while other users are narrowed to their own group when useGroup is on.
 */
package com.dalvaren.usermgr.webapp.action;

import com.dalvaren.base.webapp.action.BaseAction;
import com.dalvaren.usermgr.model.DtoAttrValue;
import com.dalvaren.usermgr.model.XtGroup;
import com.dalvaren.usermgr.model.XtOrganization;
import com.dalvaren.usermgr.model.XtRole;
import com.dalvaren.usermgr.model.XtUser;
import com.dalvaren.usermgr.service.IXtOrganizationService;
import com.dalvaren.usermgr.service.IXtRoleService;
import com.dalvaren.usermgr.service.IXtUserRoleService;
import com.dalvaren.usermgr.service.IXtUserService;
import com.dalvaren.usermgr.util.SystemLogerUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.action.ActionServlet;

public class XtUserRoleAction extends BaseAction{

	
    private IXtUserService xtUserService;
	private IXtUserRoleService xtUserRoleService;
	private IXtOrganizationService orgservice;
	private IXtRoleService xtRoleService;
	/**
	 * Set only by initIsUseGroup; when true, non-admin users see and assign only users and roles
	 * of their own group.
	 */
	private boolean useGroup = false;
	public void setServlet(ActionServlet actionServlet){
		super.setServlet(actionServlet);
		// Struts hands in null when it destroys the action
		if (actionServlet == null) {
			return;
		}
		// Beans are fetched by name through BaseAction.getBean once per servlet binding, and all
		// handlers share them.
		this.xtUserService = (IXtUserService)this.getBean("xtUserService");
		this.xtUserRoleService = (IXtUserRoleService)this.getBean("xtUserRoleService");
		this.orgservice = (IXtOrganizationService)this.getBean("xtOrganizationService");
		this.xtRoleService = (IXtRoleService) this.getBean("xtRoleService");
		
		// Must follow super.setServlet, because initIsUseGroup reads this.servlet to reach the
		// servlet context.
		this.initIsUseGroup();
	}

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		String method = request.getParameter("method");
		if(StringUtils.isBlank(method)){
			// A request without a dispatch method gets the index page instead of a dispatch on an
			// empty name.
			return list(mapping, form, request, response);
		}else{
			return super.execute(mapping, form, request, response);
		}
		
	}
	
	public ActionForward list(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		String orgId = request.getSession().getAttribute("gOrgId").toString();
		// Only the organization's name is added to the request; the user and role lists come from
		// the later calls to first, fixQuery, selectUser and updateRole.
		String orgName = ((XtOrganization)this.orgservice.getEntityByKey(orgId)).getOrgName();
		
		request.setAttribute("orgId", orgId);
		request.setAttribute("orgName", orgName);
		
		return mapping.findForward("index");
	}
	
	public ActionForward first(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		String orgId = request.getSession().getAttribute("gOrgId").toString();
		
		List users = new ArrayList();
		String currentUserId= (String)request.getSession().getAttribute("gUserId");
		// Admin, or any user when group mode is off, gets every user of the session organization.
		// A non-admin in group mode gets only their group's users, and an empty list if they have
		// no group.
		if(!"admin".equals(currentUserId)){
			if(this.useGroup){
				//获取当前用户所在组的用户列表。
				XtUser user = (XtUser)this.xtUserService.getEntityByKey(currentUserId);
				XtGroup group = user.getXtGroup();
				if(group!=null){
					String groupId = group.getGroupId();
					users = this.xtUserService.listUsers(orgId,groupId);
				}
			}else{
				users = this.xtUserService.listUserByOrgId(orgId);
			}
		}else{
			users = this.xtUserService.listUserByOrgId(orgId);
		}
		request.setAttribute("users",users);
		
		List unSelectedRoles = new ArrayList();;
		List roles = new ArrayList();
		String userId = null;
		// With no users, roles and unSelectedRoles stay empty and userId stays null, so the page
		// has no preselected user.
		if(users.size()>0){
			userId = ((XtUser)users.get(0)).getUserId();
			roles = this.xtUserRoleService.getRolesOfUser(userId);
			
			
			// Pickable roles follow the same rule as the user list: the whole organization, or
			// only the current user's group, or nothing when that user has no group.
			if(!"admin".equals(currentUserId)){
				if(this.useGroup){
					//获取当前用户所在组的角色列表。
					XtUser user = (XtUser)this.xtUserService.getEntityByKey(currentUserId);
					XtGroup group = user.getXtGroup();
					if(group!=null){
						String groupId = group.getGroupId();
						unSelectedRoles = this.xtRoleService.listRoles(orgId,groupId);
					}
				}else{
					unSelectedRoles = this.xtRoleService.listRoleByOrgId(orgId);
				}
			}else{
				unSelectedRoles = this.xtRoleService.listRoleByOrgId(orgId);
			}
			
			// removeAll matches by equals, so a pickable list [R1,R2,R3] with held [R2] becomes
			// [R1,R3].
			unSelectedRoles.removeAll(roles);
		}
		request.setAttribute("roles",roles);
		request.setAttribute("unSelectedRoles",unSelectedRoles);
		request.setAttribute("orgId",orgId);
		// Clearing the filter attributes makes the page show the unfiltered list.
		request.setAttribute("fixUserId",null);
		request.setAttribute("fixUserName",null);
		request.setAttribute("userId",userId);
		
		return mapping.findForward("disp");
	}
	
	public ActionForward fixQuery(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		// The organization requested by the page passes through permittedOrgId together with the
		// current user and the session organization, and every later query uses its result.
		String orgId = this.orgservice.permittedOrgId(request.getParameter("orgId"),
				(String) request.getSession().getAttribute("gUserId"), request.getSession().getAttribute("gOrgId").toString());
		String fixUserId = request.getParameter("fixUserId");
		String fixUserName = request.getParameter("fixUserName");
		List users = this.getUserListByFixQuery(orgId, fixUserId, fixUserName, request);

		request.setAttribute("users",users);
		
		List unSelectedRoles = new ArrayList();;
		List roles = new ArrayList();
		String userId = null;
		if(users.size()>0){
			// The first user matching the filters becomes the preselected user whose roles are
			// shown.
			XtUser user = (XtUser)users.get(0);
			userId = user.getUserId();
			roles = this.xtUserRoleService.getRolesOfUser(userId);
			
			String currentUserId= (String)request.getSession().getAttribute("gUserId");
			if(!"admin".equals(currentUserId)){
				if(this.useGroup){
					//获取当前用户所在组的角色列表。
					XtUser currentUser = (XtUser)this.xtUserService.getEntityByKey(currentUserId);
					XtGroup group = currentUser.getXtGroup();
					if(group!=null){
						String groupId = group.getGroupId();
						unSelectedRoles = this.xtRoleService.listRoles(orgId,groupId);
					}
				}else{
					unSelectedRoles = this.xtRoleService.listRoleByOrgId(orgId);
				}
			}else{
				unSelectedRoles = this.xtRoleService.listRoleByOrgId(orgId);
			}
			unSelectedRoles.removeAll(roles);
		}
		request.setAttribute("roles",roles);
		request.setAttribute("unSelectedRoles",unSelectedRoles);
		request.setAttribute("orgId",orgId);
		request.setAttribute("fixUserId",fixUserId);
		request.setAttribute("fixUserName",fixUserName);
		
		request.setAttribute("userId",userId);
		
		return mapping.findForward("disp");
	}	
	
	
	public ActionForward selectUser(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
			// The selected user comes from the "user" parameter, so their roles are loaded even if
			// the current filters would not list them.
			String userId = request.getParameter("user");
			String orgId = this.orgservice.permittedOrgId(request.getParameter("orgId"),
				(String) request.getSession().getAttribute("gUserId"), request.getSession().getAttribute("gOrgId").toString());
			
			List roles = this.xtUserRoleService.getRolesOfUser(userId);
			List unSelectedRoles = new ArrayList();
			String currentUserId= (String)request.getSession().getAttribute("gUserId");
			if(!"admin".equals(currentUserId)){
				if(this.useGroup){
					//获取当前用户所在组的角色列表。
					XtUser currentUser = (XtUser)this.xtUserService.getEntityByKey(currentUserId);
					XtGroup group = currentUser.getXtGroup();
					if(group!=null){
						String groupId = group.getGroupId();
						unSelectedRoles = this.xtRoleService.listRoles(orgId,groupId);
					}
				}else{
					unSelectedRoles = this.xtRoleService.listRoleByOrgId(orgId);
				}
			}else{
				unSelectedRoles = this.xtRoleService.listRoleByOrgId(orgId);
			}
			unSelectedRoles.removeAll(roles);
			request.setAttribute("roles",roles);
			request.setAttribute("unSelectedRoles",unSelectedRoles);
			
			String fixUserId = request.getParameter("fixUserId");
			String fixUserName = request.getParameter("fixUserName");
			List users = this.getUserListByFixQuery(orgId, fixUserId, fixUserName, request);

			request.setAttribute("users",users);
						
			request.setAttribute("orgId",orgId);
			request.setAttribute("fixUserId",fixUserId);
			request.setAttribute("fixUserName",fixUserName);
			
			request.setAttribute("userId",userId);
			
			return mapping.findForward("disp");
	}	
	
	
	public ActionForward updateRole(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		String userId = request.getParameter("user");
		// remultiValues is a comma-separated list of role ids, and a trailing comma is cut before
		// splitting. For example, "R1,R2," becomes ["R1","R2"], while an empty value becomes [""],
		// which mayAssign and logger treat as clearing all roles.
		String roleIds = request.getParameter("remultiValues");
		if(roleIds.endsWith(",")){
			roleIds = roleIds.substring(0, roleIds.length()-1);
		}
		String[] roleIdArray = roleIds.split(",");
		ActionMessages messages = new ActionMessages();
		try{
			// 非admin用户只能给自己管理的操作员指派自己管理的角色
			if (!this.mayAssign(userId, roleIdArray, request)) {
				throw new IllegalArgumentException("无权指派");
			}
			this.xtUserRoleService.updateUserRole(userId, roleIdArray);
			logger(userId,roleIdArray,request);
			messages.add("", new ActionMessage("指派成功！",false));
			this.saveMessages(request, messages);
		}catch(Exception e){
			messages.add("", new ActionMessage("指派失败！",false));
			this.saveErrors(request, messages);
		}			
		// The page is rebuilt whether the update succeeded or not, and roles are reloaded
		// afterwards so they show the stored state.
		String orgId = this.orgservice.permittedOrgId(request.getParameter("orgId"),
				(String) request.getSession().getAttribute("gUserId"), request.getSession().getAttribute("gOrgId").toString());
		String fixUserId = request.getParameter("fixUserId");
		String fixUserName = request.getParameter("fixUserName");
		List users = this.getUserListByFixQuery(orgId, fixUserId, fixUserName, request);
		request.setAttribute("users",users);
	
		List roles = this.xtUserRoleService.getRolesOfUser(userId);
		List unSelectedRoles = new ArrayList();;
		String currentUserId= (String)request.getSession().getAttribute("gUserId");
		if(!"admin".equals(currentUserId)){
			if(this.useGroup){
				//获取当前用户所在组的角色列表。
				XtUser currentUser = (XtUser)this.xtUserService.getEntityByKey(currentUserId);
				XtGroup group = currentUser.getXtGroup();
				if(group!=null){
					String groupId = group.getGroupId();
					unSelectedRoles = this.xtRoleService.listRoles(orgId,groupId);
				}
			}else{
				unSelectedRoles = this.xtRoleService.listRoleByOrgId(orgId);
			}
		}else{
			unSelectedRoles = this.xtRoleService.listRoleByOrgId(orgId);
		}		
		
		unSelectedRoles.removeAll(roles);
		request.setAttribute("roles",roles);
		request.setAttribute("unSelectedRoles",unSelectedRoles);
		request.setAttribute("orgId",orgId);
		request.setAttribute("fixUserId",fixUserId);
		request.setAttribute("fixUserName",fixUserName);
		request.setAttribute("userId",userId);
		
		return mapping.findForward("disp");
	}
	
	/**
	 * Builds name/value filter pairs from the non-blank arguments. For example, orgId "O1" and
	 * fixUserName "li" give {orgId=O1, userName=li}, with a groupId pair added for non-admin users
	 * in group mode.
	 */
	private List getUserListByFixQuery(String orgId, String fixUserId,
			String fixUserName,HttpServletRequest request) {
		String currentUserId = (String)request.getSession().getAttribute("gUserId");
		List users = new ArrayList();
		boolean noCondition = true;
		Set<DtoAttrValue> fixQuerySet = new HashSet<DtoAttrValue>();
		if (StringUtils.isNotBlank(orgId)) {
			DtoAttrValue dtoOrgId = new DtoAttrValue();
			dtoOrgId.setName("orgId");
			dtoOrgId.setValue(orgId);
			fixQuerySet.add(dtoOrgId);
			noCondition = false;
		}
		if (StringUtils.isNotBlank(fixUserId)) {
			DtoAttrValue dtoUserId = new DtoAttrValue();
			dtoUserId.setName("userId");
			dtoUserId.setValue(fixUserId);
			fixQuerySet.add(dtoUserId);
			noCondition = false;
		}
		if (StringUtils.isNotBlank(fixUserName)) {
			DtoAttrValue dtoUserName = new DtoAttrValue();
			dtoUserName.setName("userName");
			dtoUserName.setValue(fixUserName);
			fixQuerySet.add(dtoUserName);
			noCondition = false;
		}
		
		if(!"admin".equals(currentUserId)&&this.useGroup){
			//获取当前用户所在组的信息。
			XtUser user = (XtUser)this.xtUserService.getEntityByKey(currentUserId);
			XtGroup group = user.getXtGroup();
			if(group!=null){
				DtoAttrValue dtoGroupId = new DtoAttrValue();
				dtoGroupId.setName("groupId");
				dtoGroupId.setValue(group.getGroupId());
				fixQuerySet.add(dtoGroupId);
			}else{
				// A non-admin in group mode without a group gets an empty list and no query is
				// run.
				return users;
			}
			noCondition=false;
		}
		if (noCondition) {
			// When no filter applies, null is passed instead of an empty set.
			fixQuerySet = null;
		}
		users = this.xtUserService.listUserByFixQuery(fixQuerySet, false);
		return users;
	}

	/**
	 * Whether the current user may give these roles to the user: admin may; another user only to a
	 * user and roles that he manages (XtUser.manages).
	 */
	private boolean mayAssign(String userId, String[] roleIds, HttpServletRequest request) {
		// The admin user id bypasses every check.
		String currentUserId = (String) request.getSession().getAttribute("gUserId");
		if ("admin".equals(currentUserId)) {
			return true;
		}
		XtUser currentUser = (XtUser) this.xtUserService.getEntityByKey(currentUserId);
		// A blank or unknown target user makes the result false before any role is checked.
		XtUser user = StringUtils.isBlank(userId) ? null : (XtUser) this.xtUserService.getEntityByKey(userId);
		boolean may = user != null && currentUser.manages(user.getXtOrganization(), user.getXtGroup(), this.useGroup);
		// The loop stops at the first role that fails. For ["R1","R9"] where R9 is not found, may
		// becomes false at i=1.
		for (int i = 0; may && i < roleIds.length; i++) {
			// An empty id is accepted without lookup, so the [""] produced by clearing all roles
			// passes once the target user is allowed.
			XtRole role = roleIds[i].equals("") ? null : (XtRole) this.xtRoleService.getEntityByKey(roleIds[i]);
			may = roleIds[i].equals("") || role != null && currentUser.manages(role.getXtOrganization(), role.getXtGroup(), this.useGroup);
		}
		return may;
	}

	private void initIsUseGroup() {
		Properties prop = new Properties();
		try {
			// Properties.load on a null stream throws, so a missing resource also ends in the
			// RuntimeException below and makes setServlet fail.
			InputStream is = this.servlet.getServletContext()
					.getResourceAsStream("/WEB-INF/ICS8000Config.properties");
			prop.load(is);
			if (is != null) {
				is.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException("找不到ICS8000Config.properties配置文件！");
		}
		String config = prop.getProperty("system.usegroup");
		// Only the exact value "true" turns group mode on; an absent value or "TRUE" leaves it
		// off.
		if ("true".equals(config)) {
			this.useGroup = true;
		}
	}
    
	
	
	   //日志记录模块
	   private void logger(String userId, String[] roles,HttpServletRequest request) {
	    String logString = "角色【";
	    String roleName = "";
	    StringBuffer buffer = new StringBuffer("");
	    // A blank first id means the role list was cleared, and a different message is logged.
	    if (StringUtils.isNotBlank(roles[0])) {
	     for (int i = 0; i < roles.length; i++) {
	      roleName = ((XtRole) (this.xtRoleService.getEntityByKey(roles[i]))).getRoleName();
	      buffer.append(roleName).append(",");
	     }
	     String string = buffer.toString();
	     // Cuts the trailing comma, so role names A and B log as "角色【A,B】被指派给用户【u1】".
	     string = string.substring(0, string.length() - 1);
	     logString += (string + "】被指派给用户【"+ userId + "】");
	    } else {
	     logString = "用户【"+ userId + "】已授权的角色被清空";
	    }
	    // Entries are written under the "SYSTEM_ROLEPERM" category together with the request.
	    SystemLogerUtils.logger("SYSTEM_ROLEPERM", logString, request);
	   }


}
