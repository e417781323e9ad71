/*
 * Serves the menu-permission screens: choose an organisation, show its role tree, show a checkbox
 * menu tree for one role, and save the checked menus as that role's permissions. Requests with no
 * "method" parameter go to index; the rest go through BaseAction.execute. Every step reads the
 * session keys gUserId and gOrgId set at login. The useGroup flag, read once in setServlet,
 * decides whether non-admin users see the role tree of their user group. Saving first checks the
 * grant with the user service, then logs the change against the current menu set, then stores the
 * new set and redraws the menu tree.
 */
package com.dalvaren.usermgr.webapp.action;

import com.dalvaren.base.webapp.action.BaseAction;
import com.dalvaren.usermgr.model.XtGroup;
import com.dalvaren.usermgr.model.XtMenu;
import com.dalvaren.usermgr.model.XtOperation;
import com.dalvaren.usermgr.model.XtOrganization;
import com.dalvaren.usermgr.model.XtPermAssign;
import com.dalvaren.usermgr.model.XtResource;
import com.dalvaren.usermgr.model.XtRole;
import com.dalvaren.usermgr.model.XtUser;
import com.dalvaren.usermgr.service.IXtMenuService;
import com.dalvaren.usermgr.service.IXtOrganizationService;
import com.dalvaren.usermgr.service.IXtPermAssignService;
import com.dalvaren.usermgr.service.IXtRoleService;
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

/**
 * <p>
 * MenuAuthorizeAction
 * </p>
 * 
 * <p>
 * 菜单授权Action类。
 * </p>
 * 
 */
public class MenuAuthorizeAction extends BaseAction {

	/**
	 * These service fields are filled in setServlet and stay null if it never ran with a servlet.
	 */
	private IXtRoleService xtRoleService;
	private IXtMenuService xtMenuService;
	private IXtOrganizationService orgService;
	private IXtUserService xtUserService;
	private IXtPermAssignService xtPermAssignService;
	/**
	 * Stays false unless system.usegroup is exactly "true".
	 */
	private boolean useGroup = false;

	@Override
	public void setServlet(ActionServlet actionServlet) {
		super.setServlet(actionServlet);
		// Struts hands in null when it destroys the action
		if (actionServlet == null) {
			return;
		}
		this.xtRoleService = (IXtRoleService) this.getBean("xtRoleService");
		this.xtMenuService = (IXtMenuService) this.getBean("xtMenuService");
		this.orgService = (IXtOrganizationService) this
				.getBean("xtOrganizationService");
		this.xtUserService = (IXtUserService) this.getBean("xtUserService");
		this.xtPermAssignService = (IXtPermAssignService) this
				.getBean("xtPermAssignService");
		this.initIsUseGroup();
	}

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		String method = request.getParameter("method");
		if (StringUtils.isBlank(method)) {
			return this.index(mapping, form, request, response);
		} else {
			return super.execute(mapping, form, request, response);
		}
	}

	/**
	 * <p>
	 * 主菜单，菜单授权入口。
	 * </p>
	 * 
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 */
	public ActionForward index(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		// gOrgId must be in the session, since toString is called on it directly.
		String orgId = request.getSession().getAttribute("gOrgId")
				.toString();
		String orgName = ((XtOrganization) this.orgService.getEntityByKey(orgId))
				.getOrgName();
		request.setAttribute("orgId", orgId);
		request.setAttribute("orgName", orgName);
		return mapping.findForward("index");
	}

	/**
	 * <p>
	 * 向主页面返回角色树。
	 * </p>
	 * 
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 */
	public ActionForward getRoleTreeByOrg(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// The request parameter wins; the request attribute is the fallback.
		String orgId = request.getParameter("orgId");
		if (StringUtils.isBlank(orgId)) {
			orgId = (String) request.getAttribute("orgId");
		}
		// From here on the id returned by permittedOrgId is used, not the raw request value.
		orgId = this.orgService.permittedOrgId(orgId, (String) request.getSession().getAttribute("gUserId"),
				request.getSession().getAttribute("gOrgId").toString());
		String orgName = ((XtOrganization) this.orgService.getEntityByKey(orgId))
				.getOrgName();
		String roleTreeString = "";
		String currentUserId = (String) request.getSession().getAttribute(
				"gUserId");
		// "admin", and any non-admin when groups are off, get the organisation's role tree. A
		// non-admin with groups on gets the tree for their group, or an empty string if they have
		// no group.
		if (!"admin".equals(currentUserId)) {
			if (useGroup) {
				XtUser currentUser = (XtUser) xtUserService
						.getEntityByKey(currentUserId);
				XtGroup group = currentUser.getXtGroup();
				if (group != null) {
					String groupId = group.getGroupId();
					roleTreeString = xtRoleService.createRoleTreeXml(orgId,
							orgName, groupId);
				}
			} else {
				roleTreeString = this.xtRoleService.createRoleTreeByOrgId(
						orgId, orgName);
			}
		} else {
			roleTreeString = this.xtRoleService.createRoleTreeByOrgId(orgId,
					orgName);
		}
		request.setAttribute("roleTree", roleTreeString);
		return mapping.findForward("roleTree");
	}

	/**
	 * <p>
	 * 向主页面返回菜单树。
	 * </p>
	 * 
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 */
	public ActionForward getMenuTree(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		String userId = request.getSession().getAttribute("gUserId").toString();
		String roleId = request.getParameter("roleId");
		// The attribute fallback lets savePermAssign hand over roleId when it redraws the tree
		// after saving.
		if (StringUtils.isBlank(roleId)) {
			roleId = (String) request.getAttribute("roleId");
		}
		String menuTreeString = "";
		if ("admin".equals(userId)) {
			menuTreeString = this.xtMenuService.createChkMenuTreeXml("-1",
					"系统菜单", "admin", roleId, "UTF-8");
		} else {
			menuTreeString = this.xtMenuService.createChkMenuTreeXml("-1",
					"系统菜单", userId, roleId, "UTF-8");
		}
		request.setAttribute("roleId", roleId);
		request.setAttribute("menuTree", menuTreeString);
		return mapping.findForward("menuTree");
	}

	/**
	 * <p>
	 * 菜单授权。
	 * </p>
	 * 
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 */
	public ActionForward savePermAssign(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		String roleId = request.getParameter("roleId");
		String menuIds = request.getParameter("menuIds");
		ActionMessages messages = new ActionMessages();
		// Built outside the try, so an exception here propagates instead of showing the failure
		// message.
		List<XtPermAssign> xtPermAssignList = this.convertToList(roleId,
				menuIds);
		try {
			// 非admin用户只能把自己拥有的菜单授权给自己管理的角色
			if (!this.xtUserService.mayGrant((String) request.getSession().getAttribute("gUserId"),
					(XtRole) this.xtRoleService.getEntityByKey(XtRole.class, roleId), xtPermAssignList, useGroup)) {
				// Thrown as a RuntimeException so a refused grant ends in the same catch, and
				// shows the same failure message, as a failed save.
				throw new IllegalArgumentException("无权授权");
			}
			// Must come before savePermission, because logger reads the role's current menu ids to
			// work out what changed.
			logger(roleId, menuIds, request);
			this.xtPermAssignService.savePermission(roleId, xtPermAssignList);
			messages.add("", new ActionMessage("菜单授权成功！", false));
			this.saveMessages(request, messages);
		} catch (RuntimeException e) {
			e.printStackTrace();
			messages.add("", new ActionMessage("菜单授权失败！", false));
			this.saveErrors(request, messages);
		}
		request.setAttribute("roleId", roleId);
		// Whatever the outcome, the page is redrawn with the menu tree for the same role.
		return this.getMenuTree(mapping, form, request, response);
	}

	/**
	 * Turns a comma-separated list of menu ids into permission entries of the role, one for each
	 * menu that exists and has a resource. For example, "m1,m2" where m2 has no resource yields
	 * one entry. A blank list yields an empty list.
	 */
	private List<XtPermAssign> convertToList(String roleId, String menuIds) {
		List<XtPermAssign> xtPermAssignList = new ArrayList<XtPermAssign>();
		// This single operation object with id "R" is shared by every entry.
		XtOperation xtOperation = new XtOperation();
		xtOperation.setOperId("R");
		XtRole role = (XtRole) this.xtRoleService.getEntityByKey(XtRole.class,
				roleId);
		if (StringUtils.isNotBlank(menuIds)) {
			// Ids are neither trimmed nor de-duplicated, so "m1,m1" gives two entries.
			String[] menuIdArray = menuIds.split(",");
			for (String menuId : menuIdArray) {
				XtMenu menu = (XtMenu) this.xtMenuService.getEntityByKey(
						XtMenu.class, menuId);
				if (menu != null) {
					XtResource resource = menu.getXtResource();
					if (resource != null) {
						XtPermAssign xtPermAssign = new XtPermAssign();
						xtPermAssign.setXtRole(role);
						xtPermAssign.setXtResource(resource);
						xtPermAssign.setXtOperation(xtOperation);
						xtPermAssignList.add(xtPermAssign);
					}
				}
			}
		}
		return xtPermAssignList;
	}

	/**
	 * 读取是否启用用户组的配置。
	 */
	private void initIsUseGroup() {
		// Called from setServlet; a missing or unreadable file becomes a RuntimeException there.
		Properties prop = new Properties();
		try {
			InputStream is = super.servlet.getServletContext()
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
		if ("true".equals(config)) {
			useGroup = true;
		}
	}

	/**
	 * 菜单变化日志。
	 */
	private void logger(String roleId, String newMenuIds,
			HttpServletRequest request) {
		XtRole role = (XtRole) this.xtRoleService.getEntityByKey(XtRole.class,
				roleId);
		String oldMenuIds = this.xtMenuService.getMenuIdsOfRole(roleId);

		Set<String> oldSet = string2set(oldMenuIds);
		Set<String> newSet = string2set(newMenuIds);
		// Both sets start as the union of old and new. Removing new leaves the dropped ids;
		// removing old leaves the added ones. For example, old "a,b,c" and new "b,d" give removed
		// {a,c} and added {d}.
		Set<String> removedIds = merge(oldSet, newSet);
		Set<String> addedIds = merge(oldSet, newSet);

		removedIds.removeAll(newSet);
		addedIds.removeAll(oldSet);

		String removedMenus = getMenuNames(removedIds);
		String addedMenus = getMenuNames(addedIds);

		String roleName = roleId;
		if (role != null) {
			roleName = role.getRoleName();
		}

		StringBuffer buffer = new StringBuffer();
		buffer.append("角色【").append(roleName).append("】的菜单权限被修改，");
		if (StringUtils.isNotBlank(removedMenus)) {
			buffer.append("取消授权菜单【").append(removedMenus).append("】;");
		}
		if (StringUtils.isNotBlank(addedMenus)) {
			buffer.append("新增授权菜单【").append(addedMenus).append("】");
		}
		String logContent = buffer.toString();
		// Strips the ";" left behind when only removed menus were listed.
		if (StringUtils.isNotBlank(logContent) && logContent.endsWith(";")) {
			logContent = logContent.substring(0, logContent.length() - 1);
		}
		// A save that changes nothing writes no log entry.
		if (StringUtils.isNotBlank(removedMenus) || StringUtils.isNotBlank(addedMenus)) {
			SystemLogerUtils.logger("SYSTEM_MENUPERM",
					logContent, request);
		}
	}

	private Set<String> merge(Set<String> s1, Set<String> s2) {
		Set<String> set = new HashSet<String>();
		for (String string : s1) {
			set.add(string);
		}
		for (String string : s2) {
			set.add(string);
		}
		return set;
	}

	/**
	 * Blank input gives an empty set; the parts are not trimmed.
	 */
	private Set<String> string2set(String string) {
		Set<String> set = new HashSet<String>();
		if (StringUtils.isNotBlank(string)) {
			String[] array = string.split(",");
			for (String s : array) {
				set.add(s);
			}
			return set;
		}
		return set;
	}

	/**
	 * Joins the names with commas, in HashSet order. Like convertToList, it skips menus that are
	 * missing or have no resource.
	 */
	private String getMenuNames(Set<String> set) {
		StringBuffer buffer = new StringBuffer();
		for (String menuId : set) {
			XtMenu menu = (XtMenu) this.xtMenuService.getEntityByKey(
					XtMenu.class, menuId);
			if (menu != null && menu.getXtResource() != null) {
				buffer.append(menu.getMenuName()).append(",");
			}
		}
		String menuNames = buffer.toString();
		if (StringUtils.isNotBlank(menuNames)) {
			// Drops the trailing comma; an empty buffer is left as it is.
			menuNames = menuNames.substring(0, menuNames.length() - 1);
		}
		return menuNames;
	}
}
