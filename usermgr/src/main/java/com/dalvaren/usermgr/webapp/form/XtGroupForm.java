package com.dalvaren.usermgr.webapp.form;

import com.dalvaren.base.webapp.form.BaseForm;

/**
 * 分组 form
 */
public class XtGroupForm extends BaseForm {

	private static final long serialVersionUID = 1L;

	/**
	 * None of the four fields has a default, so any that were not submitted read as null.
	 */
	private String orgId;
	private String orgName;
	private String groupId;
	private String groupName;

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

}
