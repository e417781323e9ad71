/*
 * Struts action for department management: it opens the add/edit form, saves or deletes a
 * department, lists the departments under an organization or parent department, and builds the
 * department tree for an organization. Both services are looked up when the servlet is attached.
 * Each method reads ids from the form or request, calls the services and puts results in request
 * attributes for the named forward. save and delete finish by calling listSubDeptByDeptId, so
 * their page shows the departments of the organization or parent department held in the form.
 * Changes are written to the system log under SYSTEM_DEPTMGR.
 */
package com.dalvaren.usermgr.webapp.action;

import com.dalvaren.base.webapp.action.BaseAction;
import com.dalvaren.usermgr.model.XtDept;
import com.dalvaren.usermgr.model.XtOrganization;
import com.dalvaren.usermgr.service.IXtDeptService;
import com.dalvaren.usermgr.service.IXtOrganizationService;
import com.dalvaren.usermgr.util.SystemLogerUtils;
import com.dalvaren.usermgr.webapp.form.XtDeptForm;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.action.ActionServlet;

public class XtDeptAction extends BaseAction {

	/**
	 * Department service, fetched as the "xtDeptService" bean in setServlet; setXtDeptService can
	 * replace it afterwards.
	 */
	private IXtDeptService deptservice;

	/**
	 * Organization service, fetched as the "xtOrganizationService" bean; it has no setter, so it
	 * is only set in setServlet.
	 */
	private IXtOrganizationService orgservice;

	public void setServlet(ActionServlet actionServlet) {
		super.setServlet(actionServlet);
		// The beans are looked up only after super.setServlet has run, since getBean comes from
		// BaseAction and is called on the attached servlet.
		this.deptservice = (IXtDeptService) getBean("xtDeptService");
		orgservice = (IXtOrganizationService) getBean("xtOrganizationService");
	}

	/**
	 * 为了装配service属性
	 * 
	 * @return Returns the xtDeptService.
	 */
	protected IXtDeptService getXtDeptService() {
		return deptservice;
	}

	/**
	 * 为了装配service属性
	 * 
	 * @param xtDeptService
	 *            The xtDeptService to set.
	 */
	public void setXtDeptService(IXtDeptService xtDeptService) {
		this.deptservice = xtDeptService;
	}

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		String method = request.getParameter("method");

		// A request with no "method" parameter goes to list; any other request is dispatched by
		// BaseAction.execute.
		if (StringUtils.isBlank(method)) {// 方法名为空转发到list事件
			return list(mapping, form, request, response);
		} else {
			return super.execute(mapping, form, request, response);
		}
	}

	public ActionForward list(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		XtDeptForm deptForm = (XtDeptForm) form;
		String ownOrgId = deptForm.getOwnOrgId();
		// Only passes ownOrgId on to the "index" view; no query is run here.
		request.setAttribute("ownOrgId", ownOrgId);
		return mapping.findForward("index");
	}

	/**
	 * 编辑部门事件
	 */
	public ActionForward edit(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		XtDeptForm deptForm = (XtDeptForm) form;
		String key = request.getParameter("key");
		// The department being edited comes from the "key" request parameter, while its
		// organization and parent come from the form's ownOrgId and parentDeptId.
		XtDept dept = (XtDept) deptservice.getEntityByKey(key);
		request.setAttribute("deptDetail", dept);

		String ownOrgId = deptForm.getOwnOrgId();
		String parentDeptId = deptForm.getParentDeptId();

		XtOrganization org = (XtOrganization) orgservice
				.getEntityByKey(ownOrgId);
		// If the organization or parent department is not found, the form keeps whatever
		// XtOrganization or XtDept it already held.
		if (org != null) {
			deptForm.setXtOrganization(org);
		}
		if (StringUtils.isNotBlank(parentDeptId)) {
			XtDept pdept = (XtDept) deptservice.getEntityByKey(parentDeptId);
			if (pdept != null) {
				deptForm.setXtDept(pdept);
			}
		}
		return mapping.findForward("edit");

	}

	public ActionForward add(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		XtDeptForm deptForm = (XtDeptForm) form;

		String ownOrgId = deptForm.getOwnOrgId();
		String parentDeptId = deptForm.getParentDeptId();

		XtOrganization org = (XtOrganization) orgservice
				.getEntityByKey(ownOrgId);
		if (org != null) {
			deptForm.setXtOrganization(org);
		}
		if (StringUtils.isNotBlank(parentDeptId)) {
			XtDept dept = (XtDept) deptservice.getEntityByKey(parentDeptId);
			if (dept != null) {
				deptForm.setXtDept(dept);
			}
		}
		// add uses the same "edit" page as edit, but sets no "deptDetail" attribute.
		return mapping.findForward("edit");
	}

	public ActionForward save(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		XtDeptForm deptForm = (XtDeptForm) form;
		XtDept dept = new XtDept();
		// A blank deptId means insert; a non-blank one switches this to "update" and loads the
		// stored department so the form values are copied onto it.
		String flag = "insert";

		String deptId = deptForm.getDeptId();
		String oldDeptName = "";
		String newDeptName = deptForm.getDeptName();

		String oldParOrgId = "";
		String oldParentOrgName = "";
		String newParOrgId = "";
		String newParentOrgName = "";

		List<XtDept> subDepts = new ArrayList<XtDept>();
		if (StringUtils.isNotBlank(deptId)) {// 更新
			// The next-level children are read before the copy, so they can be moved along if the
			// organization changes.
			subDepts = deptservice.listNextLevelSubDepts(deptId);
			flag = "update";
			dept = (XtDept) deptservice.getEntityByKey(deptId);
			oldDeptName = dept.getDeptName();
			if (dept.getXtOrganization() != null) {
				oldParOrgId = dept.getXtOrganization().getOrgId();
				// Puts the department's stored organization id into the form, so the list shown
				// after saving is keyed on the organization the department had before the edit.
				deptForm.setOwnOrgId(oldParOrgId);
				oldParentOrgName = dept.getXtOrganization().getOrgName();
			}
		}

		// commons-beanutils copies from the form (second argument) onto dept (first argument); on
		// update this overwrites the loaded entity's fields with the form values.
		BeanUtils.copyProperties(dept, deptForm);
		ActionMessages messages = new ActionMessages();

		try {
			if (dept.getXtOrganization() != null) {
				newParOrgId = dept.getXtOrganization().getOrgId();
				newParentOrgName = dept.getXtOrganization().getOrgName();
			}

			/**
			 * 没有选择上级部门时，设置部门id为""。
			 */

			if (dept.getXtDept() != null) {
				// A parent XtDept with a blank id counts as "no parent" and is cleared, so the
				// department is saved as top level in its organization.
				String pdeptid = dept.getXtDept().getDeptId();
				if (StringUtils.isBlank(pdeptid)) {
					dept.setXtDept(null);
					// The form's deptId is reused to hold the parent department id (or "") after
					// the save.
					deptForm.setDeptId("");
				} else {
					deptForm.setDeptId(dept.getXtDept().getDeptId());
				}
			} else {
				deptForm.setDeptId("");
			}

			if ("insert".equals(flag)) {// 增加
				deptservice.addEntity(dept);

			} else {
				// 更新
				if (!oldParOrgId.equals(newParOrgId)) {
					for (XtDept xtDept : subDepts) {
						xtDept.setXtDept(null);
					}
					deptservice.updateDeptAndSubDeptsOrg(dept, subDepts);
				} else {
					deptservice.updateEntity(dept);
				}
			}

			messages.add("", new ActionMessage("操作成功！", false));
			saveMessages(request, messages);

			StringBuffer buffer = new StringBuffer("");
			// The log text names the new name on insert; on update it adds a clause for each
			// change of name or organization.
			if ("insert".equals(flag)) {
				buffer.append("部门【").append(newDeptName).append("】被添加到系统中");
			}
			if ("update".equals(flag)) {
				buffer.append("部门【").append(oldDeptName).append("】信息被更新");
				if (!oldDeptName.equals(newDeptName)) {
					buffer.append("，部门名称由【").append(oldDeptName).append("】更改为【").append(
							newDeptName).append("】");
				}
				if (!oldParOrgId.equals(newParOrgId)) {
					buffer.append("，所属公司由【").append(oldParentOrgName).append("】更改为【")
							.append(newParentOrgName + "】");
				}
			}
			logger(buffer.toString(), request);
		} catch (Exception e) {
			// On any failure the edit page is shown again with the half-updated dept as
			// "deptDetail" and a failure error message.
			e.printStackTrace();
			request.setAttribute("deptDetail", dept);
			messages.add("", new ActionMessage("操作失败！", false));
			saveErrors(request, messages);
			return mapping.findForward("edit");
		}

		return listSubDeptByDeptId(mapping, deptForm, request, response);
	}

	/**
	 * 按部门主键删除部门
	 * 
	 */
	public ActionForward delete(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		XtDeptForm deptForm = (XtDeptForm) form;
		ActionMessages messages = new ActionMessages();
		String key = request.getParameter("key");
		// A missing key becomes "" so the lookup gets a string, not null.
		if (StringUtils.isBlank(key)) {
			key = "";
		}

		String deptId = "";
		String orgId = "";
		try {
			XtDept dept = (XtDept) deptservice.getEntityByKey(key);

			XtOrganization org = dept.getXtOrganization();
			orgId = org.getOrgId();

			XtDept parentDept = dept.getXtDept();
			if (parentDept != null) {
				// The parent id and organization id are read before deletion so the list shown
				// afterwards is the deleted department's siblings.
				deptId = parentDept.getDeptId();
			}

			deptservice.deleteEntityByKey(key);

			logger("部门【" + dept.getDeptName() + "】已从系统中删除", request);
		} catch (Exception e) {
			// A failure is reported through saveMessages with the "errors.delete" resource key,
			// and the list is still shown, with empty ids if nothing was read.
			messages.add("error.delete", new ActionMessage("errors.delete"));
			saveMessages(request, messages);
		}

		deptForm.setOwnOrgId(orgId);
		deptForm.setDeptId(deptId);
		return listSubDeptByDeptId(mapping, deptForm, request, response);
	}

	/**
	 * 根据组织ID，找出该单位下的所有部门，供选择
	 * 
	 */

	public ActionForward listDeptByOrgId(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		XtDeptForm deptForm = (XtDeptForm) form;
		String ownOrgId = deptForm.getOwnOrgId();
		List list = deptservice.listDeptByOrgId(ownOrgId);
		request.setAttribute("deptByOrgId", list);
		return mapping.findForward("deptByOrgId");

	}

	/**
	 * 根据组织ID，找出该单位下除自己及下级部门外的所有部门
	 * 
	 */
	public ActionForward listDeptByOrgIdExSelf(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		XtDeptForm deptForm = (XtDeptForm) form;
		String ownOrgId = deptForm.getOwnOrgId();
		String deptId = deptForm.getDeptId();

		List list = deptservice.listDeptByOrgId(ownOrgId);// 获取所有部门，含自己

		XtDept dept = (XtDept) deptservice.getEntityByKey(deptId);
		// list.remove and removeAll match by XtDept.equals, so entities from the service must
		// compare equal to the ones in the organization list.
		list.remove(dept);// 去掉自己

		List<XtDept> subDepts = deptservice.listDeptByParentDeptId(deptId);
		list.removeAll(subDepts);// 去掉自己的下级部门

		request.setAttribute("deptByOrgId", list);

		return mapping.findForward("deptByOrgId");
	}

	/**
	 * 获取管理的部门树
	 */
	public ActionForward getDeptTree(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		String ownOrgId = request.getParameter("ownOrgId");

		if (StringUtils.isBlank(ownOrgId)) {
			// With no ownOrgId parameter the tree is built for the organization stored in the
			// session under "gOrgId".
			ownOrgId = (String) request.getSession().getAttribute("gOrgId");
		}

		String selectedDeptId = request.getParameter("deptId");
		request.setAttribute("deptId", selectedDeptId);
		XtOrganization org = (XtOrganization) orgservice
				.getEntityByKey(ownOrgId);
		// The organization name is passed to getDeptTree with its id; the tree string is returned
		// as "treeStr".
		String orgName = org.getOrgName();
		String tree = deptservice.getDeptTree(ownOrgId, orgName);

		request.setAttribute("treeStr", tree);
		request.setAttribute("ownOrgId", ownOrgId);
		request.setAttribute("ownOrgName", org.getOrgName());
		return mapping.findForward("tree");

	}

	/**
	 * 获取管理的部门树Win
	 */

	public ActionForward getDeptTreeForWin(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		String ownOrgId = request.getParameter("ownOrgId");
		if (StringUtils.isBlank(ownOrgId)) {
			String userId = (String) request.getSession().getAttribute(
					"gUserId");
			// With no ownOrgId, the first organization from listValidSubOrgTreeByUserId for the
			// session user is used, and only if that list is empty does it fall back to the
			// session "gOrgId".
			List allOrg = orgservice.listValidSubOrgTreeByUserId(userId);
			if (allOrg.size() > 0) {
				XtOrganization org = (XtOrganization) allOrg.get(0);
				ownOrgId = org.getOrgId();
			} else {
				ownOrgId = (String) request.getSession().getAttribute("gOrgId");
			}
		}

		XtOrganization org = (XtOrganization) orgservice
				.getEntityByKey(ownOrgId);
		String orgName = org.getOrgName();
		String tree = deptservice.getDeptTree(ownOrgId, orgName);

		request.setAttribute("treeStr", tree);
		request.setAttribute("ownOrgId", ownOrgId);
		request.setAttribute("ownOrgName", org.getOrgName());

		// 找出所管辖的所有公司
		String userId = request.getSession().getAttribute("gUserId").toString();
		// All organizations under the user (listSubOrgTreeByUserId) are added as "allOrgs" for the
		// window.
		List list = orgservice.listSubOrgTreeByUserId(userId);
		request.setAttribute("allOrgs", list);

		return mapping.findForward("treeForWin");

	}

	/**
	 * 列出单位或上级部门下的部门
	 * 
	 */
	public ActionForward listSubDeptByDeptId(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		XtDeptForm deptForm = (XtDeptForm) form;
		String ownOrgId = deptForm.getOwnOrgId();
		String parentDeptId = deptForm.getParentDeptId();

		List list = new ArrayList();

		// Example: ownOrgId "A" and parentDeptId "P". If P belongs to org "A", P's child
		// departments are listed; if P belongs to another org, all of org A's departments are
		// listed instead. A blank parentDeptId lists A's departments, and a blank ownOrgId gives
		// an empty list.
		if (StringUtils.isNotBlank(ownOrgId)) {
			if (StringUtils.isBlank(parentDeptId)) {
				XtOrganization org = (XtOrganization) orgservice
						.getEntityByKey(ownOrgId);
				if (org != null) {
					Iterator iter = org.getXtDepts().iterator();
					while (iter.hasNext()) {
						list.add(iter.next());
					}
				}

			} else {
				XtDept dept = (XtDept) deptservice.getEntityByKey(parentDeptId);

				if (dept != null) {

					XtOrganization org = dept.getXtOrganization();

					if ((!org.getOrgId().equals(ownOrgId))) {
						org = (XtOrganization) orgservice
								.getEntityByKey(ownOrgId);

						Iterator iter = org.getXtDepts().iterator();
						while (iter.hasNext()) {
							list.add(iter.next());
						}

					} else {
						Iterator iter = dept.getXtDepts().iterator();
						while (iter.hasNext()) {
							list.add(iter.next());
						}
					}
				}
			}
		}

		request.setAttribute("depts", list);
		return mapping.findForward("disp");

	}

	/**
	 * Every department log entry is written with the "SYSTEM_DEPTMGR" category and the current
	 * request.
	 */
	private void logger(String logString, HttpServletRequest request) {
		SystemLogerUtils.logger("SYSTEM_DEPTMGR", logString, request);
	}
}
