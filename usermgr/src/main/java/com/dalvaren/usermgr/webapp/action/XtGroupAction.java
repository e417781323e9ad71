/*
 * Struts action for user groups that belong to an organization: it lists groups, adds, edits and
 * deletes a group, and lists the groups of one organization for selection. The group and
 * organization services are fetched when the servlet is attached. The add, edit and delete
 * handlers each end by calling list, so the page after a change shows the groups of the form's
 * organization. On a RuntimeException from the service the add or edit page is shown again with an
 * error message. Successful changes are logged under SYSTEM_GROUPMGR.
 */
package com.dalvaren.usermgr.webapp.action;

import com.dalvaren.base.webapp.action.BaseAction;
import com.dalvaren.usermgr.model.XtGroup;
import com.dalvaren.usermgr.model.XtOrganization;
import com.dalvaren.usermgr.service.IXtGroupService;
import com.dalvaren.usermgr.service.IXtOrganizationService;
import com.dalvaren.usermgr.util.SystemLogerUtils;
import com.dalvaren.usermgr.webapp.form.XtGroupForm;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.action.ActionServlet;

public class XtGroupAction extends BaseAction {
	/**
	 * 组
	 */
	private IXtGroupService groupService;

	/**
	 * 组织
	 */
	private IXtOrganizationService orgService;

	public void setServlet(ActionServlet actionServlet) {
		super.setServlet(actionServlet);

		// Both services are fetched by bean name once the servlet is attached; there are no
		// setters to replace them.
		this.groupService = (IXtGroupService) getBean("xtGroupService");
		this.orgService = (IXtOrganizationService) getBean("xtOrganizationService");
	}

	public ActionForward execute(ActionMapping actionMapping,
			ActionForm actionForm, HttpServletRequest httpServletRequest,
			HttpServletResponse httpServletResponse) throws Exception {

		String method = httpServletRequest.getParameter("method");

		// A blank "method" parameter shows the group list; any other value is dispatched by
		// BaseAction.execute.
		if (StringUtils.isBlank(method)) {// 方法名为空转发到list事件
			return list(actionMapping, actionForm, httpServletRequest,
					httpServletResponse);
		} else {
			return super.execute(actionMapping, actionForm, httpServletRequest,
					httpServletResponse);
		}
	}

	/**
	 * 获取组列表
	 */
	public ActionForward list(ActionMapping actionMapping,
			ActionForm actionForm, HttpServletRequest httpServletRequest,
			HttpServletResponse httpServletResponse) throws Exception {

		ActionForward forward = actionMapping.findForward("list");

		// 获取表单ORG
		XtGroupForm groupForm = (XtGroupForm) actionForm;
		String orgId = groupForm.getOrgId();

		List<XtGroup> groups = new ArrayList<XtGroup>();

		// With no organization on the form, the session's "gOrgId" is used and written back into
		// the form with its name, so the page shows which organization is listed.
		if (StringUtils.isBlank(orgId)) {
			// 直接取当前用户的组织映射
			orgId = (String) httpServletRequest.getSession().getAttribute(
					"gOrgId");
			XtOrganization org = (XtOrganization) orgService.getEntityByKey(orgId);
			groupForm.setOrgId(orgId);
			groupForm.setOrgName(org.getOrgName());
		}
		groups = groupService.listGroupByOrgId(orgId);

		httpServletRequest.setAttribute("groups", groups);

		return forward;
	}

	/**
	 * 新增
	 */
	public ActionForward toAdd(ActionMapping actionMapping,
			ActionForm actionForm, HttpServletRequest httpServletRequest,
			HttpServletResponse httpServletResponse) throws Exception {
		// Only shows the add page; the form is passed through unchanged.
		return actionMapping.findForward("add");
	}

	/**
	 * 新增
	 */
	public ActionForward add(ActionMapping actionMapping,
			ActionForm actionForm, HttpServletRequest httpServletRequest,
			HttpServletResponse httpServletResponse) throws Exception {

		XtGroupForm groupForm = (XtGroupForm) actionForm;

		XtGroup group = new XtGroup();

		String orgId = groupForm.getOrgId();
		XtOrganization org = (XtOrganization) orgService
				.getEntityByKey(orgId);

		// The group gets the organization looked up from the form's orgId, and only the name is
		// copied from the form.
		group.setXtOrganization(org);

		String groupName = groupForm.getGroupName();
		group.setGroupName(groupName);
		ActionMessages messages = new ActionMessages();
		try {

			groupService.save(group);

			messages.add("", new ActionMessage("新组增加成功！", false));
			saveMessages(httpServletRequest, messages);

			// log
			logger("组【" + groupName + "】被添加到系统中", httpServletRequest);

		} catch (RuntimeException e) {
			e.printStackTrace();
			messages.add("", new ActionMessage("新组增加失败！", false));
			saveErrors(httpServletRequest, messages);
			// After a failed save the add page is shown again with the same form, so the user's
			// input is kept.
			return toAdd(actionMapping, groupForm, httpServletRequest, httpServletResponse);
		}

		return list(actionMapping, groupForm, httpServletRequest,
				httpServletResponse);
	}

	/**
	 * 编辑
	 */
	public ActionForward toEdit(ActionMapping actionMapping,
			ActionForm actionForm, HttpServletRequest httpServletRequest,
			HttpServletResponse httpServletResponse) throws Exception {

		// Loads the group by the form's groupId and exposes it as "group" for the edit page.
		ActionForward forward = actionMapping.findForward("edit");

		// 获取表单中的组
		XtGroupForm groupForm = (XtGroupForm) actionForm;
		String groupId = groupForm.getGroupId();
		XtGroup group = groupService.findById(groupId);

		httpServletRequest.setAttribute("group", group);

		return forward;
	}

	/**
	 * 编辑
	 */
	public ActionForward edit(ActionMapping actionMapping,
			ActionForm actionForm, HttpServletRequest httpServletRequest,
			HttpServletResponse httpServletResponse) throws Exception {

		// 获取表单中的组
		XtGroupForm groupForm = (XtGroupForm) actionForm;

		String groupId = groupForm.getGroupId();
		XtGroup group = groupService.findById(groupId);

		String oldGroupName = group.getGroupName();
		String oldOrgId = group.getXtOrganization().getOrgId();
		String oldOrgName = group.getXtOrganization().getOrgName();

		String groupName = groupForm.getGroupName();
		String orgId = groupForm.getOrgId();

		ActionMessages messages = new ActionMessages();

		// If neither the name nor the organization id changed, nothing is written and no log entry
		// is made, but the success message is still shown.
		if (oldGroupName.equals(groupName) && oldOrgId.equals(orgId)) {
			messages.add("", new ActionMessage("组信息更新成功！", false));
			saveMessages(httpServletRequest, messages);
		} else {
			group.setGroupName(groupName);
			XtOrganization org = (XtOrganization) orgService.getEntityByKey(orgId);
			String orgName = org.getOrgName();
			group.setXtOrganization(org);
			try {
				groupService.update(group);
				messages.add("", new ActionMessage("组信息更新成功！", false));
				saveMessages(httpServletRequest, messages);

				// log
				StringBuffer buffer = new StringBuffer("组【").append(oldGroupName).append("】信息被更新");
				if (!oldGroupName.equals(groupName)) {
					buffer.append("，组名称由【").append(oldGroupName).append("】更改为【")
							.append(groupName).append("】");
				}
				// The log compares organization names, not ids, so a move between organizations
				// with the same name is not mentioned.
				if (!oldOrgName.equals(orgName)) {
					buffer.append("，所属组织由【").append(oldOrgName).append("】更改为【")
							.append(orgName).append("】");
				}
				logger(buffer.toString(), httpServletRequest);

			} catch (RuntimeException e) {
				e.printStackTrace();
				messages.add("", new ActionMessage("组信息更新失败！", false));
				saveErrors(httpServletRequest, messages);
				// After a failed update the edit page is reloaded by toEdit, which reads the group
				// from the service again.
				return toEdit(actionMapping, groupForm, httpServletRequest,
						httpServletResponse);
			}
		}

		return list(actionMapping, groupForm, httpServletRequest,
				httpServletResponse);
	}

	public ActionForward delete(ActionMapping actionMapping,
			ActionForm actionForm, HttpServletRequest httpServletRequest,
			HttpServletResponse httpServletResponse) throws Exception {
		XtGroupForm groupForm = (XtGroupForm) actionForm;
		String groupId = groupForm.getGroupId();

		ActionMessages messages = new ActionMessages();

		// A blank groupId gives a failure message, but an id with no matching group gives no
		// message at all and just shows the list.
		if (StringUtils.isNotBlank(groupId)) {
			XtGroup group = groupService.findById(groupId);
			if (group != null) {
				try {
					groupService.delete(group);
					messages.add("", new ActionMessage("组删除成功！", false));
					saveMessages(httpServletRequest, messages);
					// The group name is read from the entity fetched before the delete call.
					logger("组【" + group.getGroupName() + "】已从系统中删除",
							httpServletRequest);

				} catch (RuntimeException e) {
					e.printStackTrace();
					messages.add("", new ActionMessage("组删除失败！", false));
					saveErrors(httpServletRequest, messages);
				}
			}
		} else {
			messages.add("", new ActionMessage("组删除失败！", false));
			saveErrors(httpServletRequest, messages);
		}
		return list(actionMapping, actionForm, httpServletRequest, httpServletResponse);
	}

	/**
	 * 根据组织ID，找出该单位下的所有组
	 * 
	 */
	public ActionForward listGroupByOrgId(ActionMapping actionMapping,
			ActionForm actionForm, HttpServletRequest httpServletRequest,
			HttpServletResponse httpServletResponse) throws Exception {

		ActionForward forward = actionMapping.findForward("groupByOrgId");

		// 获取表单ORG
		XtGroupForm groupForm = (XtGroupForm) actionForm;
		String orgId = groupForm.getOrgId();

		List<XtGroup> groups = new ArrayList<XtGroup>();
		// A blank orgId gives an empty list rather than the session organization used by list.
		if (StringUtils.isNotBlank(orgId)) {
			groups = groupService.listGroupByOrgId(orgId);
		}
		httpServletRequest.setAttribute("groupByOrgId", groups);

		return forward;
	}

	/**
	 * Every group log entry is written with the "SYSTEM_GROUPMGR" category and the current
	 * request.
	 */
	private void logger(String logString, HttpServletRequest request) {
		SystemLogerUtils.logger("SYSTEM_GROUPMGR", logString, request);
	}
}
