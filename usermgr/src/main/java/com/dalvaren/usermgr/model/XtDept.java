/*
 * Holds one department as an entity: its organization, an optional parent department, contact
 * details, and the sets of users and child departments. Only deptId counts for identity, so
 * equals, hashCode and toString ignore every other field.
 */
package com.dalvaren.usermgr.model;

import com.dalvaren.base.model.BaseObject;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * XtDept entity.
 */

public class XtDept extends BaseObject implements Serializable {

	// Fields

	private static final long serialVersionUID = 7377465512095893751L;

	/**
	 * No constructor sets this id, so it stays null until assigned.
	 */
	private String deptId;

	private XtOrganization xtOrganization;

	/**
	 * Parent department; xtDepts holds the departments directly below this one.
	 */
	private XtDept xtDept;

	private String deptName;

	private String deptTel;

	private String deptFax;

	private String deptAddr;

	/**
	 * Both sets start empty, so a new department can take members without null checks; the full
	 * constructor replaces them with whatever it is given, null included.
	 */
	private Set xtUsers = new HashSet(0);

	private Set xtDepts = new HashSet(0);

	// Constructors

	/** default constructor */
	public XtDept() {
	}

	/** minimal constructor */
	public XtDept(XtOrganization xtOrganization) {
		this.xtOrganization = xtOrganization;
	}

	/** full constructor */
	public XtDept(XtOrganization xtOrganization, XtDept xtDept,
			String deptName, String deptTel, String deptFax, String deptAddr,
			Set xtUsers, Set xtDepts) {
		this.xtOrganization = xtOrganization;
		this.xtDept = xtDept;
		this.deptName = deptName;
		this.deptTel = deptTel;
		this.deptFax = deptFax;
		this.deptAddr = deptAddr;
		this.xtUsers = xtUsers;
		this.xtDepts = xtDepts;
	}

	// Property accessors

	public String getDeptId() {
		return this.deptId;
	}

	public void setDeptId(String deptId) {
		this.deptId = deptId;
	}

	public XtOrganization getXtOrganization() {
		return this.xtOrganization;
	}

	public void setXtOrganization(XtOrganization xtOrganization) {
		this.xtOrganization = xtOrganization;
	}

	public XtDept getXtDept() {
		return this.xtDept;
	}

	public void setXtDept(XtDept xtDept) {
		this.xtDept = xtDept;
	}

	public String getDeptName() {
		return this.deptName;
	}

	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}

	public String getDeptTel() {
		return this.deptTel;
	}

	public void setDeptTel(String deptTel) {
		this.deptTel = deptTel;
	}

	public String getDeptFax() {
		return this.deptFax;
	}

	public void setDeptFax(String deptFax) {
		this.deptFax = deptFax;
	}

	public String getDeptAddr() {
		return this.deptAddr;
	}

	public void setDeptAddr(String deptAddr) {
		this.deptAddr = deptAddr;
	}

	public Set getXtUsers() {
		return this.xtUsers;
	}

	public void setXtUsers(Set xtUsers) {
		this.xtUsers = xtUsers;
	}

	public Set getXtDepts() {
		return this.xtDepts;
	}

	public void setXtDepts(Set xtDepts) {
		this.xtDepts = xtDepts;
	}

	public String toString() {
		return new ToStringBuilder(this, ToStringStyle.SIMPLE_STYLE).append(
				"deptId", this.deptId).toString();
	}

	public boolean equals(Object other) {
		if (this == other) {
			return true;
		} else if (!(other instanceof XtDept)) {
			return false;
		} else {
			Object objId = ((XtDept) other).getDeptId();
			// Two departments whose ids are both null are equal, so any two unsaved departments
			// match.
			return deptId != null ? deptId.equals(objId) : objId == null;
		}
	}

	public int hashCode() {
		// A null id hashes to 0, which keeps hashCode in step with the null case in equals.
		return this.deptId != null ? this.deptId.hashCode() : 0;
	}
}
