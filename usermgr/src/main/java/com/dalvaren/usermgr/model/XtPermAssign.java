/*
 * Records one permission grant as an entity that links a role to a resource and to an operation,
 * which the minimal constructor leaves null. permAssignId identifies the record and is set only
 * through its setter.
 */
package com.dalvaren.usermgr.model;

import com.dalvaren.base.model.BaseObject;

import java.io.Serializable;

/**
 * 权限分配表 XtPermAssign entity.
 */

public class XtPermAssign extends BaseObject implements Serializable {

	// Fields

	private static final long serialVersionUID = 7857197717489004876L;

	private String permAssignId;

	private XtRole xtRole;

	private XtOperation xtOperation;

	private XtResource xtResource;

	// Constructors

	/** default constructor */
	public XtPermAssign() {
	}

	/** minimal constructor */
	public XtPermAssign(XtRole xtRole,  XtResource xtResource) {
		// Leaves xtOperation null; the full constructor sets all three links.
		this.xtRole = xtRole;
		this.xtResource = xtResource;
	}
	/** full constructor */
	public XtPermAssign(XtRole xtRole, XtOperation xtOperation,
			XtResource xtResource) {
		this.xtRole = xtRole;
		this.xtOperation = xtOperation;
	    this.xtResource = xtResource;
	}

	// Property accessors

	public String getPermAssignId() {
		return this.permAssignId;
	}

	public void setPermAssignId(String permAssignId) {
		this.permAssignId = permAssignId;
	}

	public XtRole getXtRole() {
		return this.xtRole;
	}

	public void setXtRole(XtRole xtRole) {
		this.xtRole = xtRole;
	}

	public XtOperation getXtOperation() {
		return this.xtOperation;
	}

	public void setXtOperation(XtOperation xtOperation) {
		this.xtOperation = xtOperation;
	}

	public XtResource getXtResource() {
		return this.xtResource;
	}

	public void setXtResource(XtResource xtResource) {
		this.xtResource = xtResource;
	}

}
