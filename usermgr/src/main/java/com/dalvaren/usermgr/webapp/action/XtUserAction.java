/*
 * Struts dispatch action for listing, creating, editing, updating and deleting users, with a JSON
 * role list for a given organization. Service beans and the useGroup flag are set up when Struts
 * attaches the servlet, so every handler depends on setServlet having run first. The list filters
 * (fixOrgId, fixOrgName, fixUserId, fixUserName, bAllSubOrg) come in as parameters and are written
 * back as request attributes, so the list page and the edit page can restore them. Insert and
 * update copy form fields onto an XtUser and may hash the password using servlet-context
 * attributes. They then resolve menu and group references, save the user with a comma-separated
 * role id string and write an audit message.
 */
package com.dalvaren.usermgr.webapp.action;

import com.dalvaren.base.util.StringUtil;
import com.dalvaren.base.webapp.action.BaseAction;
import com.dalvaren.usermgr.model.DtoAttrValue;
import com.dalvaren.usermgr.model.XtGroup;
import com.dalvaren.usermgr.model.XtMenu;
import com.dalvaren.usermgr.model.XtOrganization;
import com.dalvaren.usermgr.model.XtResource;
import com.dalvaren.usermgr.model.XtRole;
import com.dalvaren.usermgr.model.XtUser;
import com.dalvaren.usermgr.service.IXtDeptService;
import com.dalvaren.usermgr.service.IXtGroupService;
import com.dalvaren.usermgr.service.IXtMenuService;
import com.dalvaren.usermgr.service.IXtOrganizationService;
import com.dalvaren.usermgr.service.IXtResourceService;
import com.dalvaren.usermgr.service.IXtRoleService;
import com.dalvaren.usermgr.service.IXtUserRoleService;
import com.dalvaren.usermgr.service.IXtUserService;
import com.dalvaren.usermgr.util.JsonUtils;
import com.dalvaren.usermgr.util.SystemLogerUtils;
import com.dalvaren.usermgr.webapp.form.XtUserForm;

import java.io.InputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.action.ActionServlet;
import org.apache.struts.util.LabelValueBean;

/**
 * The method to run is picked from the "method" request parameter. Page data passes to the views
 * only through request attributes, and the shared fields are set once in setServlet.
 */
public class XtUserAction extends BaseAction {
	private static Log log = LogFactory.getLog(XtUserAction.class);

	private IXtUserService userservice;

	private IXtResourceService resservice;

	private IXtOrganizationService orgservice;

	private IXtDeptService deptservice;

	private IXtGroupService groupService;

	private ServletContext servletContext;

	private IXtUserRoleService xtUserRoleService;

	private IXtRoleService xtRoleService;

	private IXtMenuService menuService;

	/**
	 * Starts false and only initIsUseGroup can set it; it is never turned back off.
	 */
	private boolean useGroup = false;

	public void setServlet(ActionServlet actionServlet) {
		// The super call must come first, because initIsUseGroup reads the inherited servlet field
		// that this call sets.
		super.setServlet(actionServlet);
		// Struts hands in null when it destroys the action
		if (actionServlet == null) {
			return;
		}

		// Kept for the encryptPassword and algorithm attributes that insert and update read.
		this.servletContext = actionServlet.getServletContext();

		userservice = (IXtUserService) super.getBean("xtUserService");
		orgservice = (IXtOrganizationService) super.getBean("xtOrganizationService");
		deptservice = (IXtDeptService) super.getBean("xtDeptService");
		resservice = (IXtResourceService) super.getBean("xtResourceService");
		groupService = (IXtGroupService) super.getBean("xtGroupService");
		xtUserRoleService = (IXtUserRoleService) super.getBean("xtUserRoleService");
		xtRoleService = (IXtRoleService) super.getBean("xtRoleService");
		menuService = (IXtMenuService) super.getBean("xtMenuService");
		// Throws a RuntimeException if the properties file cannot be loaded, so attaching the
		// servlet fails instead of running with a half-read config.
		this.initIsUseGroup();
	}

	protected IXtUserService getXtUserService() {
		return userservice;
	}

	/**
	 * Replaces the bean looked up in setServlet; a later setServlet call would overwrite it again.
	 */
	public void setXtUserService(IXtUserService userservice) {
		this.userservice = userservice;
	}

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		String method = request.getParameter("method");
		// A blank or missing "method" goes to list; any other value goes to the base class
		// dispatch.
		if (StringUtils.isBlank(method)) // 缺省方法；
		{
			return list(mapping, form, request, response);
		} else {
			return super.execute(mapping, form, request, response);
		}
	}

	/**
	 * Builds the user list from the filter parameters and sends it to the "disp" forward, with the
	 * filters echoed back as attributes.
	 */
	public ActionForward list(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		String orgId = request.getParameter("fixOrgId");
		String orgName = request.getParameter("fixOrgName");
		String userId = request.getParameter("fixUserId");
		String userName = request.getParameter("fixUserName");
		String allSubOrg = request.getParameter("bAllSubOrg");
		if (StringUtils.isBlank(orgId)) {
			// With no org filter, the list defaults to the session's gOrgId, and that
			// organization's name is looked up for display.
			orgId = request.getSession().getAttribute("gOrgId").toString();
			// 取得用户机构名称
			orgName = ((XtOrganization) orgservice.getEntityByKey(orgId)).getOrgName();
		}
		// Null filters become "" so the page gets empty strings instead of nulls.
		if (userId == null) {
			userId = "";
		}
		if (userName == null) {
			userName = "";
		}
		// Any presence of the parameter counts as checked, whatever its value; "bAllSubOrg=" still
		// gives true.
		boolean bAllSubOrg = allSubOrg != null;
		List list = this.fixQueryUsers(orgId, userId, userName, bAllSubOrg, request);
		/******
		 * 去除系统管理员用户
		 */
		final XtUser admin = (XtUser) userservice.getEntityByKey(XtUser.class, "admin");
		// remove depends on XtUser.equals matching the loaded "admin" entity, so the default
		// administrator is hidden from every list.
		list.remove(admin);
		request.setAttribute("users", list);
		request.setAttribute("fixOrgId", orgId);
		request.setAttribute("fixOrgName", orgName);
		request.setAttribute("fixUserId", userId);
		request.setAttribute("fixUserName", userName);
		request.setAttribute("bAllSubOrg", bAllSubOrg ? "checked" : "");
		return mapping.findForward("disp");
	}

	/**
	 * Maps each role to a bean whose label is the role name and whose value is the role id. A null
	 * or empty input gives an empty list, never null.
	 */
	private List<LabelValueBean> convertList(List<XtRole> roles) {
		List<LabelValueBean> list = new ArrayList<LabelValueBean>();
		if (roles != null && roles.size() > 0) {
			for (XtRole role : roles) {
				list.add(new LabelValueBean(role.getRoleName(), role.getRoleId()));
			}

			return list;
		}

		return list;
	}

	/**
	 * Joins the values with commas and drops the last separator: values "R1","R2" build "R1,R2,"
	 * and return "R1,R2".
	 */
	private String getValueString(List<LabelValueBean> beans) {
		String valueString = "";

		StringBuffer buffer = new StringBuffer();
		for (LabelValueBean labelValueBean : beans) {
			buffer.append(labelValueBean.getValue()).append(",");
		}

		valueString = buffer.toString();

		// Guards the substring, because on "" lastIndexOf returns -1; an empty input returns "".
		if (StringUtils.isNotBlank(valueString)) {
			valueString = valueString.substring(0, valueString.lastIndexOf(","));
		}

		return valueString;
	}

	/**
	 * Same join as getValueString but with semicolons: labels "Admin","Ops" give "Admin;Ops".
	 */
	private String getLabelString(List<LabelValueBean> beans) {
		String labelString = "";

		StringBuffer buffer = new StringBuffer();
		for (LabelValueBean labelValueBean : beans) {
			buffer.append(labelValueBean.getLabel()).append(";");
		}

		labelString = buffer.toString();

		if (StringUtils.isNotBlank(labelString)) {
			labelString = labelString.substring(0, labelString.lastIndexOf(";"));
		}

		return labelString;
	}

	/**
	 * Writes the JSON role list for orgId straight to the response and returns null, so Struts
	 * forwards nowhere. A blank orgId leaves the body empty.
	 */
	public ActionForward getRoleArray(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// Must run before getWriter, because the servlet API ignores a character encoding set
		// after the writer is obtained.
		response.setCharacterEncoding("GBK");
		String orgId = request.getParameter("orgId");
		if (StringUtils.isNotBlank(orgId)) {
			PrintWriter writer = response.getWriter();

			List allRoles = xtRoleService.listRoleByOrgId(orgId);

			List<LabelValueBean> allBeans = this.convertList(allRoles);
			String roleArray = JsonUtils.listToJson(allBeans);

			writer.print(roleArray);
		}

		return null;
	}

	public ActionForward add(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// Passed as the text "true" or "false" for the page to test.
		request.setAttribute("useGroup", String.valueOf(useGroup));
		String currentUserId = (String) request.getSession().getAttribute("gUserId");
		// The current session user is loaded only to prefill the new user's group.
		XtUser user = (XtUser) userservice.getEntityByKey(currentUserId);
		// 填入初始Group信息
		XtGroup group = new XtGroup();
		if (user.getXtGroup() != null) {
			group = user.getXtGroup();
		}
		// When the current user has no group, an empty XtGroup is set, so the page always receives
		// an object.
		request.setAttribute("group", group);

		request.setAttribute("postMode", "add");

		String fixOrgId = request.getParameter("fixOrgId");
		String fixOrgName = request.getParameter("fixOrgName");
		request.setAttribute("orgId", fixOrgId);
		request.setAttribute("orgName", fixOrgName);

		List allRoles = new ArrayList();

		// Roles are offered only when an org filter is present; otherwise the empty list is
		// converted.
		if (StringUtils.isNotBlank(fixOrgId)) {
			allRoles = xtRoleService.listRoleByOrgId(fixOrgId);
		}

		List<LabelValueBean> allBeans = this.convertList(allRoles);
		String roleArray = JsonUtils.listToJson(allBeans);

		request.setAttribute("roleArray", roleArray);

		// Fills the organization, resource and department lists that the edit form's selects need.
		this.getLookupUserInfo(request);

		request.setAttribute("fixOrgId", request.getParameter("fixOrgId"));
		request.setAttribute("fixOrgName", request.getParameter("fixOrgName"));
		request.setAttribute("fixUserId", request.getParameter("fixUserId"));
		request.setAttribute("fixUserName", request.getParameter("fixUserName"));
		String allSubOrg = request.getParameter("bAllSubOrg");
		// "checked" whenever the parameter is present, matching how list reads it.
		request.setAttribute("bAllSubOrg", allSubOrg == null ? "" : "checked");
		return mapping.findForward("edit");
	}

	/**
	 * Creates a user from the posted form; on success it shows the list, on failure it returns to
	 * the edit page with the form and lookup data.
	 */
	public ActionForward insert(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		if (isCancelled(request))// 取消则直接返回list
		{
			return list(mapping, form, request, response);
		}
		// validate may return null; a null result is replaced so the catch block below always has
		// a collection to add to.
		ActionMessages errors = form.validate(mapping, request);
		if (errors == null) {
			errors = new ActionMessages();
		}
		if (errors != null && !errors.isEmpty()) {
			saveErrors(request, errors);
			request.setAttribute("userDetail", form);
			return mapping.findForward("edit");
		}
		XtUserForm userForm = (XtUserForm) form;
		XtUser user = new XtUser();
		try {
			// Copies same-named form properties onto the new entity, including any nested
			// organization and department objects.
			PropertyUtils.copyProperties(user, userForm);
			// Hashing happens only when the context attribute is Boolean true; without an
			// algorithm attribute, "SHA" is used.
			Boolean encrypt = (Boolean) servletContext.getAttribute("encryptPassword");
			if (encrypt != null && encrypt) {
				String algorithm = (String) servletContext.getAttribute("algorithm");
				if (algorithm == null) {
					algorithm = "SHA";
				}
				user.setUserPassword(StringUtil.encodePassword(user.getUserPassword(), algorithm));
			}
			// 取父机构及父部门
			if (user.getXtOrganization() != null) {
				String porgid = user.getXtOrganization().getOrgId();
				// An organization object with a blank id is dropped, so an empty selection is not
				// saved as a reference with no key.
				if (StringUtils.isBlank(porgid)) {
					user.setXtOrganization(null);
				}
			}
			if (user.getXtDept() != null) {
				String pdeptid = user.getXtDept().getDeptId();
				// The same rule applies to the department: a blank id means no department.
				if (StringUtils.isBlank(pdeptid)) {
					user.setXtDept(null);
				}
			}
			// 取主节点
			String chiefMenuId = userForm.getChiefMenuId();
			// The chosen menu is stored as its resource. A blank id or an unknown menu clears the
			// resource.
			if (StringUtils.isNotBlank(chiefMenuId)) {
				XtMenu menu = (XtMenu) menuService.getEntityByKey(chiefMenuId);
				if (menu != null) {
					XtResource xtResource = menu.getXtResource();
					user.setXtResource(xtResource);
				} else {
					user.setXtResource(null);
				}
			} else {
				user.setXtResource(null);
			}

			String groupId = userForm.getGroupId();

			// The group is set only when a groupId is posted; otherwise it stays as the property
			// copy left it.
			if (StringUtils.isNotBlank(groupId)) {
				XtGroup xtGroup = groupService.findById(groupId);
				user.setXtGroup(xtGroup);
			}

			// roleIds goes to the service with the user. roleNames feeds only the audit message.
			String roleIds = request.getParameter("roleIds");
			String roleNames = request.getParameter("roleNames");
			// The audit message is built only after this call returns, so a failed save writes no
			// log entry.
			userservice.saveUserAndPerm(user, roleIds);
			StringBuffer msg = new StringBuffer("用户【").append(user.getUserId()).append("】被添加到系统中");
			if (StringUtils.isNotBlank(roleNames)) {
				msg.append("，同时授权以下角色【").append(roleNames).append("】");
			}
			logger(msg.toString(), request);
		} catch (Exception e) {
			e.printStackTrace();
			errors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("errors.save"));
			saveErrors(request, errors);
			request.setAttribute("postMode", "add");
			request.setAttribute("userDetail", form);
			this.getLookupUserInfo(request);

			// On failure the role list is rebuilt from the session organization, not from fixOrgId
			// as in add.
			String orgId = request.getSession().getAttribute("gOrgId").toString();

			List allRoles = xtRoleService.listRoleByOrgId(orgId);
			List<LabelValueBean> allBeans = this.convertList(allRoles);
			String roleArray = JsonUtils.listToJson(allBeans);

			request.setAttribute("roleArray", roleArray);
			return mapping.findForward("edit");
		}

		// After a save the same request goes to list, so the current filter parameters are applied
		// again.
		return list(mapping, form, request, response);
	}

	// 修改
	public ActionForward edit(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// Loads the user named by the "key" parameter, or by the "key" attribute when update falls
		// back here after a failed save. It then fills the form and the role, menu and lookup
		// attributes for the "edit" forward.
		request.setAttribute("useGroup", String.valueOf(useGroup));
		String key = request.getParameter("key");
		if (key == null) {
			key = (String) request.getAttribute("key");
		}
		XtUser user = (XtUser) userservice.getEntityByKey(key);
		XtUserForm userForm = (XtUserForm) form;
		PropertyUtils.copyProperties(userForm, user);
		// update treats this exact "******" placeholder as "password unchanged", so both values
		// must match it.
		userForm.setUserPassword("******");
		userForm.setConfirmUserPassword("******");
		// The roles offered are those of the user's own organization.
		String orgId = user.getXtOrganization().getOrgId();
		request.setAttribute("currOrgId", orgId);

		List allRoles = xtRoleService.listRoleByOrgId(orgId);
		List<LabelValueBean> allBeans = this.convertList(allRoles);
		String roleArray = JsonUtils.listToJson(allBeans);
		request.setAttribute("roleArray", roleArray);

		// 获取授权角色ID和名称
		List ownRoles = xtUserRoleService.getRolesOfUser(key);
		// Assigned roles become parallel strings for the picker. Roles (R1,Admin) and (R2,Ops)
		// give roleIds "R1,R2" and roleNames "Admin;Ops".
		List<LabelValueBean> chkBeans = this.convertList(ownRoles);

		String roleIds = this.getValueString(chkBeans);
		String roleNames = this.getLabelString(chkBeans);

		//获得该用户资源（即主节点）
		XtResource resource = user.getXtResource();
		// The stored resource is mapped back to a menu and the first match is used. When none is
		// found, no chiefMenu attributes are set.
		if (resource != null) {
			String resourceId = resource.getResId();
			//通过资源ID查出菜单列表（从1-n），一般只有一个。这里取第一个
			List<XtMenu> menus = menuService.listMenuByResourceId(resourceId);
			if (menus.size() > 0) {
				XtMenu menu = menus.get(0);
				//把菜单ID和菜单名称设置给菜单定位框
				request.setAttribute("chiefMenuId", menu.getMenuId());
				request.setAttribute("chiefMenuName", menu.getMenuName());
			}
		}

		request.setAttribute("roleIds", roleIds);
		request.setAttribute("roleNames", roleNames);

		request.setAttribute("postMode", "edit");

		request.setAttribute("userDetail", userForm);

		request.setAttribute("fixOrgId", request.getParameter("fixOrgId"));
		request.setAttribute("fixOrgName", request.getParameter("fixOrgName"));
		request.setAttribute("fixUserId", request.getParameter("fixUserId"));
		request.setAttribute("fixUserName", request.getParameter("fixUserName"));
		String allSubOrg = request.getParameter("bAllSubOrg");
		request.setAttribute("bAllSubOrg", allSubOrg == null ? "" : "checked");
		request.setAttribute("user", user);
		this.getLookupUserInfo(request);
		return mapping.findForward("edit");
	}

	/**
	 * Reloads the stored user and records old values before copyProperties overwrites them. Those
	 * values are compared afterward to build the audit text of what changed.
	 */
	public ActionForward update(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		if (isCancelled(request)) // 如果取消，直接返回list
		{
			return list(mapping, form, request, response);
		}
		ActionMessages errors = form.validate(mapping, request);
		if (errors == null) {
			errors = new ActionMessages();
		}
		if (errors != null && !errors.isEmpty()) {
			saveErrors(request, errors);
			request.setAttribute("userDetail", form);
			return mapping.findForward("edit");
		}
		XtUserForm userForm = (XtUserForm) form;
		String userId = userForm.getUserId();
		XtUser user = (XtUser) userservice.getEntityByKey(userId);
		String oldUserName = user.getUserName();
		String newUserName = userForm.getUserName();
		String oldPassword = user.getUserPassword();
		String newPassword = userForm.getUserPassword();

		// Org, dept and group names default to "", so an absent reference compares as an empty
		// name.
		String oldOrgName = "", newOrgName = "";
		String oldDeptName = "", newDeptName = "";
		Boolean oldUserInvalid = user.getUserInvalid();
		Boolean newUserInvalid = userForm.getUserInvalid();
		Boolean oldUserPswInvalid = user.getUserPswInvalid();
		Boolean newUserPswInvalid = userForm.getUserPswInvalid();

		if (user.getXtOrganization() != null) {
			oldOrgName = user.getXtOrganization().getOrgName();
		}
		if (user.getXtDept() != null) {
			oldDeptName = user.getXtDept().getDeptName();
		}
		String oldGroupName = "", newGroupName = "";
		if (user.getXtGroup() != null) {
			oldGroupName = user.getXtGroup().getGroupName();
		}
		try {
			StringBuffer msg = new StringBuffer("用户【").append(user.getUserId()).append("】信息被更新");
			PropertyUtils.copyProperties(user, userForm);
			// A new password is taken only when it is neither the edit placeholder nor blank;
			// otherwise the stored password is put back. With encryption off, a changed password
			// is kept as entered and no password note is added.
			if (!"******".equals(newPassword) && !StringUtils.isBlank(newPassword)) {
				Boolean encrypt = (Boolean) servletContext.getAttribute("encryptPassword");
				if (encrypt != null && encrypt) {
					String algorithm = (String) servletContext.getAttribute("algorithm");
					if (algorithm == null) {
						algorithm = "SHA";
					}
					user.setUserPassword(StringUtil.encodePassword(user.getUserPassword(), algorithm));
					newPassword = StringUtil.encodePassword(newPassword, algorithm);
					msg.append("，登陆密码被修改");
				}
			} else {
				user.setUserPassword(oldPassword); // 如果是******，则密码不改；
			}
			// 清空父机构及父部门
			if (user.getXtOrganization() != null) {
				// A blank organization id clears the reference. The new name is read only if an
				// organization remains, so a cleared one compares as "".
				String porgid = user.getXtOrganization().getOrgId();
				if (StringUtils.isBlank(porgid)) {
					user.setXtOrganization(null);
				}
				if (user.getXtOrganization() != null) {
					newOrgName = user.getXtOrganization().getOrgName();
				}
			}
			// The same rule applies to the department and its name.
			if (user.getXtDept() != null) {
				String pdeptid = user.getXtDept().getDeptId();
				if (StringUtils.isBlank(pdeptid)) {
					user.setXtDept(null);
				}
				if (user.getXtDept() != null) {
					newDeptName = user.getXtDept().getDeptName();
				}
			}
			// 取主节点
			String chiefMenuId = userForm.getChiefMenuId();
			// The chief menu resolves exactly as in insert: an unknown or blank menu id clears the
			// resource.
			if (StringUtils.isNotBlank(chiefMenuId)) {
				XtMenu menu = (XtMenu) menuService.getEntityByKey(chiefMenuId);
				if (menu != null) {
					XtResource xtResource = menu.getXtResource();
					user.setXtResource(xtResource);
				} else {
					user.setXtResource(null);
				}
			} else {
				user.setXtResource(null);
			}

			String groupId = userForm.getGroupId();
			// With no groupId posted, the group is not replaced and newGroupName stays "" for the
			// comparison below.
			if (StringUtils.isNotBlank(groupId)) {
				XtGroup xtGroup = groupService.findById(groupId);
				user.setXtGroup(xtGroup);
				newGroupName = xtGroup.getGroupName();
			}

			String roleIds = request.getParameter("roleIds");
			String roleNames = request.getParameter("roleNames");

			// The audit text below is built only after this call returns, so a failed update logs
			// nothing.
			userservice.updateUserAndPerm(user, roleIds);
			if (!oldUserName.equals(newUserName)) {
				msg.append("，用户名称由【").append(oldUserName).append("】更改为【").append(newUserName).append("】");
			}
			if (!oldOrgName.equals(newOrgName)) {
				msg.append("，所属公司由【").append(oldOrgName).append("】更改为【").append(newOrgName).append("】");
			}
			if (!oldDeptName.equals(newDeptName)) {
				msg.append("，所属部门由【").append(oldDeptName).append("】更改为【").append(newDeptName).append("】");
			}
			if (!oldGroupName.equals(newGroupName)) {
				msg.append("，所属组由【").append(oldGroupName).append("】更改为【").append(newGroupName).append("】");
			}
			// Each flag change adds one of two texts, chosen by the new flag value.
			if (!oldUserInvalid.equals(newUserInvalid)) {
				if (!newUserInvalid) {
					msg.append("，该用户已经无效");
				} else {
					msg.append("，该用户被重新启用");
				}
			}
			if (!oldUserPswInvalid.equals(newUserPswInvalid)) {
				if (!newUserPswInvalid) {
					msg.append("，该用户登陆密码已经失效");
				} else {
					msg.append("，该用户登陆密码重新被启用");
				}
			}
			// Exactly one role note is always added: the posted names, or a note that no roles
			// were granted.
			if (StringUtils.isNotBlank(roleNames)) {
				msg.append("，用户被授权以下角色【").append(roleNames).append("】");
			} else {
				msg.append("，用户没有被授权任何角色");
			}
			logger(msg.toString(), request);
		} catch (Exception e) {
			log.warn(e.getMessage());
			e.printStackTrace();
			errors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("errors.save"));
			saveErrors(request, errors);
			request.setAttribute("postMode", "edit");
			request.setAttribute("userDetail", form);
			this.getLookupUserInfo(request);
			// edit reads the "key" parameter first and uses this attribute only when that
			// parameter is absent. Its result is returned, so the page shows the stored user
			// again.
			request.setAttribute("key", userId);
			return this.edit(mapping, form, request, response);
		}
		return list(mapping, form, request, response);
	}

	/**
	 * Refuses to delete the "admin" user or the logged-in user. Otherwise it deletes the user by
	 * cascade and logs it. Every path ends by showing the list again.
	 */
	public ActionForward delete(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		ActionMessages messages = new ActionMessages();
		String currentUserId = (String) request.getSession().getAttribute("gUserId");
		String key = request.getParameter("key");
		// A missing or blank key becomes "", so the comparisons below get a non-null value.
		if (StringUtils.isBlank(key)) {
			key = "";
		}
		if ("admin".equals(key)) {
			// With false as the second argument, Struts takes the text as a literal message
			// instead of a resource key.
			messages.add("", new ActionMessage("操作失败！不能删除默认系统管理员！", false));
			saveErrors(request, messages);
		} else if (currentUserId.equals(key)) {
			messages.add("", new ActionMessage("操作失败！不能删除自己！", false));
			saveErrors(request, messages);
		} else {
			try {
				XtUser user = (XtUser) userservice.getEntityByKey(key);
				// The name is read before the delete, while the entity can still be loaded.
				String userName = user.getUserName();

				userservice.deleteUserCascade(key);
				messages.add("", new ActionMessage("用户【" + userName + "】已从系统中删除！", false));
				saveMessages(request, messages);
				// 记录日志
				logger("用户【" + user.getUserId() + "】已从系统中删除", request);
			} catch (Exception e) {
				// Failures are reported as a resource-keyed message, and the list is still shown.
				messages.add("error.delete", new ActionMessage("errors.delete"));
				saveMessages(request, messages);
				e.printStackTrace();
			}
		}
		return list(mapping, form, request, response);
	}

	/**
	 * Collects name/value filters for org, user id, user name and group; with no filter at all,
	 * the service gets a null set. For org "A" with children "B" and "C" and bAllSubOrg set, the
	 * org filter value becomes "A,B,C".
	 */
	private List fixQueryUsers(String orgId, String userId, String userName, boolean bAllSubOrg,
			HttpServletRequest request) {
		String currentUserId = (String) request.getSession().getAttribute("gUserId");
		List list = new ArrayList();
		boolean noCondition = true;
		Set<DtoAttrValue> fixQuerySet = new HashSet<DtoAttrValue>();
		if (StringUtils.isNotBlank(orgId)) {
			DtoAttrValue dtoOrgId = new DtoAttrValue();
			dtoOrgId.setName("orgId");
			if (bAllSubOrg) // 选择了"包含下级机构"选项
			{
				// Only the organizations returned by listOrgByParentOrgId are added to the
				// comma-separated id list.
				List allChildOrg = orgservice.listOrgByParentOrgId(orgId);
				for (int i = 0; i < allChildOrg.size(); i++) {
					XtOrganization childOrg = (XtOrganization) allChildOrg.get(i);
					orgId += "," + childOrg.getOrgId();
				}
			}
			dtoOrgId.setValue(orgId);
			fixQuerySet.add(dtoOrgId);
			noCondition = false;
		}
		if (StringUtils.isNotBlank(userId)) {
			DtoAttrValue dtoUserId = new DtoAttrValue();
			dtoUserId.setName("userId");
			dtoUserId.setValue(userId);
			fixQuerySet.add(dtoUserId);
			noCondition = false;
		}
		if (StringUtils.isNotBlank(userName)) {
			DtoAttrValue dtoUserName = new DtoAttrValue();
			dtoUserName.setName("userName");
			dtoUserName.setValue(userName);
			fixQuerySet.add(dtoUserName);
			noCondition = false;
		}

		// 检查是否系统管理员
		if (!"admin".equals(currentUserId) && useGroup) {
			// When group mode is on, a non-admin user sees only users of their own group. A user
			// with no group gets an empty list without any query.
			XtUser user = (XtUser) userservice.getEntityByKey(currentUserId);
			XtGroup group = user.getXtGroup();
			if (group == null) {
				return list;
			}
			DtoAttrValue dtoGroupId = new DtoAttrValue();
			dtoGroupId.setName("groupId");
			dtoGroupId.setValue(group.getGroupId());

			fixQuerySet.add(dtoGroupId);
			noCondition = false;
		}

		// A null set is how the service is told that no filter applies.
		if (noCondition) {
			fixQuerySet = null;
		}
		// bAllSubOrg is also passed on, alongside the org id list built above.
		list = userservice.listUserByFixQuery(fixQuerySet, bAllSubOrg);
		return list;
	}

	private void getLookupUserInfo(HttpServletRequest request) throws Exception {
		// Each list is loaded with a null page control and stored as organizations, reses and
		// depts.
		List orgList = orgservice.listEntitiesByPageCtrl(null);
		request.setAttribute("organizations", orgList);
		List resList = resservice.listEntitiesByPageCtrl(null);
		request.setAttribute("reses", resList);
		List deptList = deptservice.listEntitiesByPageCtrl(null);
		request.setAttribute("depts", deptList);
	}

	/**
	 * Turns useGroup on only when system.usegroup is exactly "true"; a missing key or any other
	 * value leaves it false.
	 */
	private void initIsUseGroup() {
		Properties prop = new Properties();
		try {
			InputStream is = servlet.getServletContext().getResourceAsStream(
					"/WEB-INF/ICS8000Config.properties");
			// A missing file gives a null stream here, and the failed load is turned into the
			// RuntimeException below.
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

	private void logger(String logString, HttpServletRequest request) {
		// Every audit entry from this action is tagged "SYSTEM_USERMGR".
		SystemLogerUtils.logger("SYSTEM_USERMGR", logString, request);
	}

}
