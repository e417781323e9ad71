/*
 * Holds one organization as an entity inside a tree: a parent organization, contact details, a
 * code, a type id, an invalid flag, and sets of users, roles, menus, child organizations and
 * departments. isWithin climbs the parent links to test whether this organization is a given one
 * or sits below it. Only orgId counts for identity in equals, hashCode and toString.
 */
package com.dalvaren.usermgr.model;

import com.dalvaren.base.model.BaseObject;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * XtOrganization entity.
 */

public class XtOrganization extends BaseObject implements Serializable {

	// Fields

	private static final long serialVersionUID = 7054784255741079166L;

	private String orgId;

	/**
	 * Parent organization; xtOrganizations holds the ones directly below, and isWithin follows
	 * this link upward.
	 */
	private XtOrganization xtOrganization;

	private String orgTel;

	private String orgName;

	private String orgFax;

	private String orgPostcode;

	private String orgEmail;

	private String orgAddress;

	private String orgWebsite;

	private String orgNote;

	/**
	 * orgCode and orgTypeId are set only through their setters; neither constructor assigns them.
	 */
	private String orgCode;
	
	//机构类型
	private String orgTypeId;

	/**
	 * Boxed, so besides true and false it may also be null.
	 */
	private Boolean orgIsInvalid;

	/**
	 * Each set starts empty; the full constructor replaces them with its arguments as given.
	 */
	private Set xtUsers = new HashSet(0);

	private Set xtRoles = new HashSet(0);

	private Set xtMenus = new HashSet(0);

	private Set xtOrganizations = new HashSet(0);

	private Set xtDepts = new HashSet(0);
	// Constructors

	/** default constructor */
	public XtOrganization() {
	}

	/** minimal constructor */
	public XtOrganization(String orgName) {
		this.orgName = orgName;
	}

	/** full constructor */
	public XtOrganization(XtOrganization xtOrganization,
			String orgTel, String orgName, String orgFax, String orgPostcode, String orgEmail,
			String orgAddress, String orgWebsite, String orgNote,
			Boolean orgIsInvalid, Set xtUsers, Set xtRoles, Set xtMenus, Set xtOrganizations,
			Set xtDepts,Set plPlantinfos,Set xtInstallcodes) {
		this.xtOrganization = xtOrganization;
		this.orgTel = orgTel;
		this.orgName = orgName;
		this.orgFax = orgFax;
		this.orgPostcode = orgPostcode;
		this.orgEmail = orgEmail;
		this.orgAddress = orgAddress;
		this.orgWebsite = orgWebsite;
		this.orgNote = orgNote;
		this.orgIsInvalid = orgIsInvalid;
		this.xtUsers = xtUsers;
		this.xtRoles = xtRoles;
		this.xtMenus = xtMenus;
		this.xtOrganizations = xtOrganizations;
		this.xtDepts = xtDepts;
	}

	// Property accessors

	public String getOrgId() {
		return this.orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public XtOrganization getXtOrganization() {
		return this.xtOrganization;
	}

	public void setXtOrganization(XtOrganization xtOrganization) {
		this.xtOrganization = xtOrganization;
	}

	/** Whether this is the organization of orgId or one below it. */
	public boolean isWithin(String orgId) {
		// Moves up one parent per call until it finds a match or a node with no parent. For a
		// child B of A, calling B.isWithin with A's id fails on B's own id; A.isWithin then
		// matches and returns true. A null argument returns false at once, even when orgId is also
		// null.
		return orgId != null && (orgId.equals(getOrgId())
				|| getXtOrganization() != null && getXtOrganization().isWithin(orgId));
	}

	public String getOrgTel() {
		return this.orgTel;
	}

	public void setOrgTel(String orgTel) {
		this.orgTel = orgTel;
	}

	public String getOrgName() {
		return this.orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public String getOrgFax() {
		return this.orgFax;
	}

	public void setOrgFax(String orgFax) {
		this.orgFax = orgFax;
	}

	public String getOrgPostcode() {
		return this.orgPostcode;
	}

	public void setOrgPostcode(String orgPostcode) {
		this.orgPostcode = orgPostcode;
	}

	public String getOrgEmail() {
		return this.orgEmail;
	}

	public void setOrgEmail(String orgEmail) {
		this.orgEmail = orgEmail;
	}

	public String getOrgAddress() {
		return this.orgAddress;
	}

	public void setOrgAddress(String orgAddress) {
		this.orgAddress = orgAddress;
	}

	public String getOrgWebsite() {
		return this.orgWebsite;
	}

	public void setOrgWebsite(String orgWebsite) {
		this.orgWebsite = orgWebsite;
	}

	public String getOrgNote() {
		return this.orgNote;
	}

	public void setOrgNote(String orgNote) {
		this.orgNote = orgNote;
	}
	
	public String getOrgCode() {
		return orgCode;
	}

	public void setOrgTypeId(String orgTypeId) {
		this.orgTypeId = orgTypeId;
	}

	public String getOrgTypeId() {
		return orgTypeId;
	}

	public void setOrgCode(String orgCode) {
		this.orgCode = orgCode;
	}

	public Boolean getOrgIsInvalid() {
		return this.orgIsInvalid;
	}

	public void setOrgIsInvalid(Boolean orgIsInvalid) {
		this.orgIsInvalid = orgIsInvalid;
	}

	public Set getXtUsers() {
		return this.xtUsers;
	}

	public void setXtUsers(Set xtUsers) {
		this.xtUsers = xtUsers;
	}

	public Set getXtRoles() {
		return this.xtRoles;
	}

	public void setXtRoles(Set xtRoles) {
		this.xtRoles = xtRoles;
	}

	public Set getXtMenus() {
		return this.xtMenus;
	}

	public void setXtMenus(Set xtMenus) {
		this.xtMenus = xtMenus;
	}

	public Set getXtOrganizations() {
		return this.xtOrganizations;
	}

	public void setXtOrganizations(Set xtOrganizations) {
		this.xtOrganizations = xtOrganizations;
	}

	public Set getXtDepts() {
		return this.xtDepts;
	}

	public void setXtDepts(Set xtDepts) {
		this.xtDepts = xtDepts;
	}
	
	public String toString() {
		return new ToStringBuilder(this, ToStringStyle.SIMPLE_STYLE).append(
				"orgId", this.orgId).toString();
	}

	public boolean equals(Object other) {
		if (this == other) {
			return true;
		} else if (!(other instanceof XtOrganization)) {
			return false;
		} else {
			Object objId = ((XtOrganization) other).getOrgId();
			// Two organizations whose ids are both null count as equal.
			return orgId != null ? orgId.equals(objId) : objId == null;
		}
	}

	public int hashCode() {
		// Returning 0 for a null id keeps hashCode consistent with equals.
		return this.orgId != null ? this.orgId.hashCode() : 0;
	}

}
