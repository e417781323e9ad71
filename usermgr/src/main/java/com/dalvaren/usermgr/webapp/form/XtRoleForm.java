package com.dalvaren.usermgr.webapp.form;

import com.dalvaren.base.webapp.form.BaseForm;
import com.dalvaren.usermgr.model.XtOrganization;

/**
 * 角色 form; the organization is created here so that its orgId can be posted as xtOrganization.orgId.
 */
public class XtRoleForm extends BaseForm {

	private static final long serialVersionUID = 1L;

	private String roleId;
	private String roleName;
	private String groupId;
	private XtOrganization xtOrganization;

	public XtRoleForm() {
		xtOrganization = new XtOrganization();
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public XtOrganization getXtOrganization() {
		return xtOrganization;
	}

	/**
	 * Replacing or nulling the organization drops the object the constructor created. With null,
	 * xtOrganization.orgId has nothing to bind to.
	 */
	public void setXtOrganization(XtOrganization xtOrganization) {
		this.xtOrganization = xtOrganization;
	}

}
