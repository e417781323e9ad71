/*
 * Holds one group as an entity: a name, its organization, and the sets of users and roles tied to
 * it. It has only a no-argument constructor and plain accessors.
 */
package com.dalvaren.usermgr.model;

import com.dalvaren.base.model.BaseObject;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * XtGroup entity.
 */

public class XtGroup extends BaseObject implements Serializable {

	// Fields

	private static final long serialVersionUID = 5845794892978022681L;

	private String groupId;

	private String groupName;

	private XtOrganization xtOrganization;

	/**
	 * Both sets start empty, so a new group can take users or roles without null checks.
	 */
	private Set xtUsers = new HashSet(0);

	private Set xtRoles = new HashSet(0);

	// Constructors

	/** default constructor */
	public XtGroup() {
	}

	// Property accessors

	public String getGroupId() {
		return this.groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return this.groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public XtOrganization getXtOrganization() {
		return this.xtOrganization;
	}

	public void setXtOrganization(XtOrganization xtOrganization) {
		this.xtOrganization = xtOrganization;
	}

	public Set getXtRoles() {
		return this.xtRoles;
	}

	public void setXtRoles(Set xtRoles) {
		this.xtRoles = xtRoles;
	}

	public Set getXtUsers() {
		return this.xtUsers;
	}

	public void setXtUsers(Set xtUsers) {
		this.xtUsers = xtUsers;
	}

}
