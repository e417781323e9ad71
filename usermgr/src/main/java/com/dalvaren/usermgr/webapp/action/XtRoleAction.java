/*
 * Handles role management requests: listing and filtering roles, preparing add and edit pages,
 * saving and deleting roles, and showing role links to users, resources and menus. setServlet
 * fetches the service beans from the container and reads the group-mode flag before any request is
 * handled. Session attributes gUserId and gOrgId set the scope: "admin" and users outside group
 * mode see roles by organization, while other users in group mode see only their group's roles.
 * save and delete end in fixQuery, which rebuilds the list from the fixOrgId, fixOrgName,
 * fixRoleName and bAllSubOrg request parameters so the list page keeps its filter.
 */
package com.dalvaren.usermgr.webapp.action;

import com.dalvaren.base.model.PageCtrl;
import com.dalvaren.base.webapp.action.BaseAction;
import com.dalvaren.usermgr.model.DtoAttrValue;
import com.dalvaren.usermgr.model.XtGroup;
import com.dalvaren.usermgr.model.XtOrganization;
import com.dalvaren.usermgr.model.XtRole;
import com.dalvaren.usermgr.model.XtUser;
import com.dalvaren.usermgr.service.IXtGroupService;
import com.dalvaren.usermgr.service.IXtMenuService;
import com.dalvaren.usermgr.service.IXtOrganizationService;
import com.dalvaren.usermgr.service.IXtPermAssignService;
import com.dalvaren.usermgr.service.IXtRoleService;
import com.dalvaren.usermgr.service.IXtUserRoleService;
import com.dalvaren.usermgr.service.IXtUserService;
import com.dalvaren.usermgr.util.SystemLogerUtils;
import com.dalvaren.usermgr.webapp.form.XtRoleForm;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.action.ActionServlet;

public class XtRoleAction extends BaseAction {
	private static Log log = LogFactory.getLog(XtRoleAction.class);
	private IXtRoleService roleservice;
	private IXtOrganizationService orgservice;
	private IXtUserRoleService xtUserRoleService;
	private IXtPermAssignService xtPermAssignService;
	private IXtUserService xtUserService;
	private IXtGroupService groupService;
	private IXtMenuService xtMenuService;
	/**
	 * Set to true only by initIsUseGroup, and only when system.usegroup is exactly "true"; any
	 * other value or a missing key leaves group mode off.
	 */
	private boolean useGroup = false;

	@Override
	public void setServlet(ActionServlet actionServlet) {
		super.setServlet(actionServlet);
		// Struts hands in null when it destroys the action
		if (actionServlet == null) {
			return;
		}
		// The beans are looked up by these names every time a non-null servlet is set, so they
		// replace any service passed in earlier through setXtRoleService.
		roleservice = (IXtRoleService) getBean("xtRoleService");
		orgservice = (IXtOrganizationService) getBean("xtOrganizationService");
		xtUserRoleService = (IXtUserRoleService) getBean("xtUserRoleService");
		xtPermAssignService = (IXtPermAssignService) getBean("xtPermAssignService");
		xtUserService = (IXtUserService) getBean("xtUserService");
		groupService = (IXtGroupService) getBean("xtGroupService");
		xtMenuService = (IXtMenuService) getBean("xtMenuService");

		// Must run after super.setServlet, because initIsUseGroup reads the context through the
		// inherited servlet field; if the properties file cannot be loaded, setting the servlet
		// fails with a RuntimeException.
		this.initIsUseGroup();
	}

	protected IXtRoleService getXtRoleService() {
		return roleservice;
	}

	public void setXtRoleService(IXtRoleService roleservice) {
		this.roleservice = roleservice;
	}

	/*
	 * (非 Javadoc)
	 * @see
	 * org.apache.struts.action.Action#execute(org.apache.struts.action.ActionMapping, org.apache.struts.action.ActionForm,
	 * javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
	 */
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		// A request with no "method" parameter, or a blank one, shows the role list; any other
		// value goes to the base class's execute.
		String method = request.getParameter("method");
		if (StringUtils.isBlank(method)) {
			return list(mapping, form, request, response);
		}
		return super.execute(mapping, form, request, response);
	}

	/**
	 * 角色列表显示函数
	 * 
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@SuppressWarnings({ "unchecked" })
	public ActionForward list(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		// 取得用户输入的关键字,在权限控制里没用
		String key = request.getParameter("key");
		// 取得用户输入的排序字段,在权限控制里没用
		String orderby = request.getParameter("orderby");

		if (StringUtils.isBlank(key)) {
			key = "";
		}

		if (StringUtils.isBlank(orderby)) {
			orderby = "";
		}
		PageCtrl pagePlot = super.getPagePlot(mapping, form, request, response);

		// 得到组织机构编号
		String orgId = request.getSession().getAttribute("gOrgId").toString();
		// 根据组织编号取得组织对象
		XtOrganization org = (XtOrganization) this.orgservice.getEntityByKey(orgId);
		String orgName = org.getOrgName();
		// Starts empty so that a non-admin user in group mode who has no group gets an empty role
		// list instead of every role in the organization.
		List list = new ArrayList();

		// 判断是admin还是普通用户
		String currentUserId = (String) request.getSession().getAttribute("gUserId");
		// The session user id is compared with the literal "admin"; the admin and users outside
		// group mode both get every role of the session organization.
		if (!"admin".equals(currentUserId)) {
			if (useGroup) { // 是否启用“用户组”的概念
				XtUser user = (XtUser) xtUserService.getEntityByKey(currentUserId);
				XtGroup group = user.getXtGroup();
				if (group != null) {
					// 用户所在组的编号
					String groupId = group.getGroupId();
					list = this.roleservice.listRoles(orgId, groupId);
				}
			} else {
				list = this.roleservice.listRoleByOrgId(orgId);
			}
		} else {
			list = this.roleservice.listRoleByOrgId(orgId);
		}
		request.setAttribute("roles", list);
		request.setAttribute("pagePlot", pagePlot);
		request.setAttribute("fixOrgId", orgId);
		request.setAttribute("fixOrgName", orgName);

		return mapping.findForward("disp");

	}

	/**
	 * 角色编辑确认函数
	 * 
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	public ActionForward edit(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		// Passed as the string "true" or "false" so the page can choose whether to show the group
		// field.
		request.setAttribute("useGroup", String.valueOf(useGroup));

		String key = request.getParameter("key");

		if (StringUtils.isBlank(key)) {
			key = "";
		}

		XtRole role = (XtRole) this.roleservice.getEntityByKey(key);
		request.setAttribute("role", role);

		// The fix* filter values are echoed back so the edit page can submit them with the save,
		// where fixQuery uses them to restore the filtered list.
		request.setAttribute("fixOrgId", request.getParameter("fixOrgId"));
		request.setAttribute("fixOrgName", request.getParameter("fixOrgName"));
		request.setAttribute("fixRoleName", request.getParameter("fixRoleName"));

		String allSubOrg = request.getParameter("bAllSubOrg");
		// Only the presence of the parameter counts; even an empty value becomes "checked", and
		// only a missing one becomes "".
		allSubOrg = allSubOrg == null ? "" : "checked";
		request.setAttribute("bAllSubOrg", allSubOrg);

		return mapping.findForward("edit");

	}

	public ActionForward add(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		request.setAttribute("useGroup", String.valueOf(useGroup));

		// 取得当前用户所在的组
		String currentUserId = (String) request.getSession().getAttribute("gUserId");
		XtUser user = (XtUser) xtUserService.getEntityByKey(currentUserId);
		// An empty XtGroup stands in when the current user has none, so the page always receives a
		// non-null group attribute.
		XtGroup group = new XtGroup();
		if (user.getXtGroup() != null) {
			group = user.getXtGroup();
		}
		request.setAttribute("group", group);

		request.setAttribute("fixOrgId", request.getParameter("fixOrgId"));
		request.setAttribute("fixOrgName", request.getParameter("fixOrgName"));
		request.setAttribute("fixRoleName", request.getParameter("fixRoleName"));

		String allSubOrg = request.getParameter("bAllSubOrg");
		allSubOrg = allSubOrg == null ? "" : "checked";
		request.setAttribute("bAllSubOrg", allSubOrg);

		// Adding reuses the edit page, but with no "role" attribute set.
		return mapping.findForward("edit");

	}

	/**
	 * 角色保存处理
	 * 
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	public ActionForward save(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		// 如果是返回操作（取消），则显示目前所有数据
		if (super.isCancelled(request)) {
			// A cancel goes to list rather than fixQuery, so the page shows the session
			// organization's roles and drops the fix* filter.
			return list(mapping, form, request, response);
		}

		// 验证错误信息
		ActionMessages errors = form.validate(mapping, request);
		// errors如果是非空，即有错误信息;跳转到编辑界面
		if (!errors.isEmpty()) {
			// 显示错误信息
			saveErrors(request, errors);
			// On validation errors the edit page is shown again with the messages, and nothing is
			// loaded or saved.
			return mapping.findForward("edit");
		}

		// 根据页面输入的内容取得数据到实体
		XtRoleForm roleform = (XtRoleForm) form;
		XtRole role = new XtRole();

		// 判断是新行添加还是修改更新
		String flag = "insert";
		// Only a null roleId means insert; any other value loads the stored role, and its old name
		// and organization are kept for the change log.
		String roleId = roleform.getRoleId();
		String oldRoleName = "";
		String newRoleName = roleform.getRoleName();
		String oldOrgName = "";
		String newOrgName = "";

		if (roleId != null) {
			flag = "update";
			role = (XtRole) this.roleservice.getEntityByKey(roleId);
			oldRoleName = role.getRoleName();
			if (role.getXtOrganization() != null) {
				oldOrgName = role.getXtOrganization().getOrgName();
			}
		}

		// The old group name must be read before copyProperties copies the form over the role, or
		// the log could not show what the group was before.
		String oldGroupName = "";
		String newGroupName = "";
		if (role.getXtGroup() != null) {
			oldGroupName = role.getXtGroup().getGroupName();
		}

		// 画面上的值set到bean
		BeanUtils.copyProperties(role, roleform);

		// Any failure from here to the log call (group lookup, save or logging) sends the user
		// back to the edit page with errors.save and the partly updated role.
		try {

			// 设置此角色所属公司
			if (role.getXtOrganization() != null) {
				// 得到所选公司的id
				String porgid = role.getXtOrganization().getOrgId();
				// 如果提交过来的公司id已经没有了，把现有的公司清空
				if (porgid == null || porgid.equals("")) {
					// An organization whose id was submitted blank is dropped from the role
					// instead of being saved as an empty link.
					role.setXtOrganization(null);
				}

				if (role.getXtOrganization() != null) {
					newOrgName = role.getXtOrganization().getOrgName();
				}
			}

			// The group is set only when a groupId is chosen; otherwise the role keeps whatever
			// group it had after the copy, and newGroupName stays "".
			String groupId = roleform.getGroupId();
			if (StringUtils.isNotBlank(groupId)) {
				XtGroup xtGroup = groupService.findById(groupId);
				role.setXtGroup(xtGroup);
				newGroupName = xtGroup.getGroupName();
			}

			this.roleservice.saveOrUpdateEntity(role);
			StringBuffer buffer = new StringBuffer("");
			// Example: updating role "A" to the name "B" with the same organization and group
			// writes 角色【A】信息被更新，角色名称由【A】更改为【B】; an insert writes one sentence with the new name.
			if ("insert".equals(flag)) {
				buffer.append("角色【").append(newRoleName).append("】被添加到系统中");
			}
			if ("update".equals(flag)) {
				buffer.append("角色【").append(oldRoleName).append("】信息被更新");
				if (!oldRoleName.equals(newRoleName)) {
					buffer.append("，角色名称由【").append(oldRoleName).append("】更改为【").append(newRoleName).append("】");
				}
				if (!oldOrgName.equals(newOrgName)) {
					buffer.append("，所属公司由【").append(oldOrgName).append("】更改为【").append(newOrgName).append("】");
				}

				if (!oldGroupName.equals(newGroupName)) {
					buffer.append("，所属组由【").append(oldGroupName).append("】更改为【").append(newGroupName).append("】");
				}
			}
			this.logger(buffer.toString(), request);
		} catch (Exception e) {
			// Only the exception message is logged, at warn level; the user sees the generic
			// errors.save message.
			log.warn(e.getMessage());
			errors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("errors.save"));
			saveErrors(request, errors);
			request.setAttribute("role", role);

			return mapping.findForward("edit");
		}

		// After a successful save the list is rebuilt with the filter the edit page passed along.
		return fixQuery(mapping, form, request, response);

	}

	/**
	 * 角色删除函数
	 * 
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	public ActionForward delete(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		ActionMessages messages = new ActionMessages();

		String key = request.getParameter("key");
		if (StringUtils.isBlank(key)) {
			key = "";
		}
		try {
			// The role is loaded before it is deleted so its organization name and role name are
			// still available for the log entry.
			XtRole role = (XtRole) this.roleservice.getEntityByKey(key);
			String orgName = "";
			if (role.getXtOrganization() != null) {
				orgName = role.getXtOrganization().getOrgName();
			}

			this.roleservice.deleteEntityByKey(key);
			this.logger("角色【" + orgName + "|" + role.getRoleName() + "】已从系统中删除", request);

		} catch (Exception e) {
			// Any failure, whether in loading, deleting or logging, is stored as a message under
			// "error.delete" rather than as an error, and the flow still goes on to fixQuery.
			messages.add("error.delete", new ActionMessage("errors.delete"));
			this.saveMessages(request, messages);
		}
		/*
		 * 如果不使用fixQuery,则在roleList的最下面增加 <html:hidden property="fixOrgId" /> <html:hidden property="fixOrgName" /> <html:hidden
		 * property="fixRoleName" /> <html:hidden property="bAllSubOrg" />
		 */
		return fixQuery(mapping, form, request, response);

	}

	/**
	 * 根据组织ID查询角色列表
	 * 
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@SuppressWarnings({ "unchecked" })
	public ActionForward fixQuery(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		String orgId = request.getParameter("fixOrgId");
		String orgName = request.getParameter("fixOrgName");
		String roleName = request.getParameter("fixRoleName");
		String allSubOrg = request.getParameter("bAllSubOrg");
		// As in edit, the checkbox is on whenever the parameter is present at all, whatever its
		// value.
		boolean bAllSubOrg = (allSubOrg != null);
		List list = fixQueryRoles(orgId, roleName, bAllSubOrg, request);
		request.setAttribute("roles", list);
		request.setAttribute("fixOrgId", orgId);
		request.setAttribute("fixOrgName", orgName);
		request.setAttribute("fixRoleName", roleName);
		request.setAttribute("bAllSubOrg", bAllSubOrg ? "checked" : "");
		return mapping.findForward("disp");

	}

	/**
	 * 角色查询的具体处理
	 * 
	 * @param orgId
	 * @param roleName
	 * @param bAllSubOrg
	 * @param request
	 * @return
	 */
	@SuppressWarnings({ "unchecked" })
	private List fixQueryRoles(String orgId, String roleName, boolean bAllSubOrg, HttpServletRequest request) {

		String currentUserId = (String) request.getSession().getAttribute("gUserId");
		// This empty list is what comes back when the early return below is taken.
		List list = new ArrayList();
		boolean noCondition = true;

		// Each entry is a name/value condition ("orgId", "roleName", "groupId") passed to
		// listRoleByFixQuery.
		Set<DtoAttrValue> fixQuerySet = new HashSet();

		if (StringUtils.isNotBlank(orgId)) {
			DtoAttrValue dtoOrgId = new DtoAttrValue();
			dtoOrgId.setName("orgId");
			if (bAllSubOrg) {
				// 拼成 id1,id2,... 形式的组织编号列表
				List allChildOrg = this.orgservice.listOrgByParentOrgId(orgId);
				for (int i = 0; i < allChildOrg.size(); i++) {
					XtOrganization org = (XtOrganization) allChildOrg.get(i);
					// Example: orgId "10" with children "11" and "12" becomes "10,11,12"; the same
					// flag is also passed to listRoleByFixQuery.
					orgId = orgId + "," + org.getOrgId();
				}
			}
			dtoOrgId.setValue(orgId);
			fixQuerySet.add(dtoOrgId);
			noCondition = false;
		}
		if (StringUtils.isNotBlank(roleName)) {
			DtoAttrValue dtoRoleName = new DtoAttrValue();
			dtoRoleName.setName("roleName");
			dtoRoleName.setValue(roleName);
			fixQuerySet.add(dtoRoleName);
			noCondition = false;
		}

		// The admin gets no group condition, and neither does any user when group mode is off.
		if (!"admin".equals(currentUserId)) {// 如果是普通用户
			if (useGroup) { // 是否启用用户组的概念
				XtUser user = (XtUser) xtUserService.getEntityByKey(currentUserId);
				XtGroup group = user.getXtGroup();
				if (group != null) {
					DtoAttrValue dtoGroupId = new DtoAttrValue();
					dtoGroupId.setName("groupId");
					dtoGroupId.setValue(group.getGroupId());// 用户所在组的编号
					fixQuerySet.add(dtoGroupId);
					noCondition = false;
				} else {// 如果为空，不能查询到任何代码
					// In group mode a non-admin user with no group gets an empty list, and the
					// role service is never called.
					return list;
				}
			}

		}

		// With no org, name or group condition, null is passed instead of an empty set.
		if (noCondition) {
			fixQuerySet = null;
		}
		list = this.roleservice.listRoleByFixQuery(fixQuerySet, bAllSubOrg);

		return list;

	}

	/**
	 * 根据角色ID得到该角色所属的用户列表
	 */
	public ActionForward userListByRoleId(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		// 角色ID
		String roleId = request.getParameter("roleId");
		// The roleId parameter is passed on as given, with no blank check.
		List list = xtUserRoleService.getUsersOfRole(roleId);
		request.setAttribute("userByRoleId", list);

		return mapping.findForward("userListByRoleId");

	}

	/**
	 * 根据用户ID得到该用户所拥有的角色列表
	 */
	public ActionForward roleListByUserId(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		String userId = request.getParameter("userId");

		// The userId parameter is passed on unchecked, as in userListByRoleId.
		List list = xtUserRoleService.getRolesOfUser(userId);
		request.setAttribute("roleByUserId", list);
		return mapping.findForward("roleListByUserId");

	}

	/**
	 * 根据资源ID得到该资源所对应的角色列表
	 */
	public ActionForward roleListByResId(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		// 资源ID
		String resId = request.getParameter("resId");
		// The resource id goes straight to the permission service, whose list is exposed as
		// roleByResId.
		List list = xtPermAssignService.listRoleByResId(resId);
		request.setAttribute("roleByResId", list);
		return mapping.findForward("roleListByResId");

	}

	/**
	 * 角色拥有的功能菜单树列表
	 * 
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	public ActionForward getMenuTreeOfRole(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		String roleId = request.getParameter("roleId"); // 取得角色ID
		// The tree is built from root id "-1" with the label 系统菜单 for the given role, encoded as
		// UTF-8; the page receives the resulting XML string.
		String menuTreeString = xtMenuService.createMenuTreeXmlOfRole("-1", "系统菜单", roleId, "UTF-8");
		request.setAttribute("menuTree", menuTreeString);
		return mapping.findForward("roleOwnMenuTree");
	}

	/**
	 * Servlet启动时的相关操作，这里主要用于取得系统的使用的特殊配置项，可以定制在这里面，如：ics8000主要是取得“系统是否启用‘用户组’的概念”
	 */
	private void initIsUseGroup() {
		// 取得配置文件属性
		Properties prop = new Properties();
		try {
			// If the file is missing, the stream is null and load fails; the catch turns any such
			// failure into a RuntimeException, so the action cannot be set up without the file.
			InputStream is = servlet.getServletContext().getResourceAsStream("/WEB-INF/ICS8000Config.properties");
			prop.load(is);
			if (is != null)
				is.close();
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException("找不到ICS8000Config.properties配置文件！");
		}
		// Only the exact lowercase "true" turns group mode on.
		String config = prop.getProperty("system.usegroup");
		if ("true".equals(config)) {
			this.useGroup = true;
		}

	}

	/**
	 * 系统日志
	 * 
	 * @param logString
	 * @param request
	 */
	private void logger(String logString, HttpServletRequest request) {
		// Every role log entry from this action is written under the SYSTEM_ROLEMGR category
		// together with the current request.
		SystemLogerUtils.logger("SYSTEM_ROLEMGR", logString, request);
	}

}
