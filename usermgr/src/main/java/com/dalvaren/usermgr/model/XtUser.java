package com.dalvaren.usermgr.model;

import com.dalvaren.base.model.BaseObject;

import java.io.Serializable;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * 用户 XtUser entity. userInvalid true means the user is enabled; userPswInvalid true means the password never expires.
 */
public class XtUser extends BaseObject implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Sole basis of equals and hashCode; changing it while the user sits in a hash set leaves him
	 * unfindable there.
	 */
	private String userId;
	private String userName;
	private String userPassword;
	private String userEmail;
	private String userAddr;
	private String userTel;
	private String userMobile;
	private String userFax;
	private String userNote;
	private Boolean userInvalid;
	private Boolean userPswInvalid;
	private Date userPswEndDate;
	private XtOrganization xtOrganization;
	private XtDept xtDept;
	private XtGroup xtGroup;
	private XtResource xtResource;
	/**
	 * Starts empty, so a new user never returns null here unless setXtUserRoles passes null.
	 */
	private Set xtUserRoles = new HashSet(0);

	public XtUser() {
	}

	public String getUserId() {
		return this.userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return this.userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserPassword() {
		return this.userPassword;
	}

	public void setUserPassword(String userPassword) {
		this.userPassword = userPassword;
	}

	public String getUserEmail() {
		return this.userEmail;
	}

	public void setUserEmail(String userEmail) {
		this.userEmail = userEmail;
	}

	public String getUserAddr() {
		return this.userAddr;
	}

	public void setUserAddr(String userAddr) {
		this.userAddr = userAddr;
	}

	public String getUserTel() {
		return this.userTel;
	}

	public void setUserTel(String userTel) {
		this.userTel = userTel;
	}

	public String getUserMobile() {
		return this.userMobile;
	}

	public void setUserMobile(String userMobile) {
		this.userMobile = userMobile;
	}

	public String getUserFax() {
		return this.userFax;
	}

	public void setUserFax(String userFax) {
		this.userFax = userFax;
	}

	public String getUserNote() {
		return this.userNote;
	}

	public void setUserNote(String userNote) {
		this.userNote = userNote;
	}

	public Boolean getUserInvalid() {
		return this.userInvalid;
	}

	public void setUserInvalid(Boolean userInvalid) {
		this.userInvalid = userInvalid;
	}

	public Boolean getUserPswInvalid() {
		return this.userPswInvalid;
	}

	public void setUserPswInvalid(Boolean userPswInvalid) {
		this.userPswInvalid = userPswInvalid;
	}

	public Date getUserPswEndDate() {
		return this.userPswEndDate;
	}

	public void setUserPswEndDate(Date userPswEndDate) {
		this.userPswEndDate = userPswEndDate;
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

	public XtGroup getXtGroup() {
		return this.xtGroup;
	}

	public void setXtGroup(XtGroup xtGroup) {
		this.xtGroup = xtGroup;
	}

	public XtResource getXtResource() {
		return this.xtResource;
	}

	public void setXtResource(XtResource xtResource) {
		this.xtResource = xtResource;
	}

	public Set getXtUserRoles() {
		return this.xtUserRoles;
	}

	public void setXtUserRoles(Set xtUserRoles) {
		this.xtUserRoles = xtUserRoles;
	}

	/**
	 * Only userId is printed; the password and linked objects stay out of the string.
	 */
	public String toString() {
		return new ToStringBuilder(this, ToStringStyle.SIMPLE_STYLE).append(
				"userId", this.userId).toString();
	}

	/**
	 * Identity is userId alone, and two users with null ids compare equal.
	 */
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		} else if (!(other instanceof XtUser)) {
			return false;
		} else {
			Object objId = ((XtUser) other).getUserId();
			return userId != null ? userId.equals(objId) : objId == null;
		}
	}

	public int hashCode() {
		return this.userId != null ? this.userId.hashCode() : 0;
	}

	/**
	 * Whether this user manages what belongs to org and group: org is his own organization or one
	 * below it and, where groups are used, group is his own.
	 */
	public boolean manages(XtOrganization org, XtGroup group, boolean useGroup) {
		// The user's own organization must be set, and with useGroup his group must have an id;
		// otherwise this throws. For a user in A, an org C under B under A is managed when
		// useGroup is false. With useGroup, a null group on either side gives false.
		return org != null && org.isWithin(getXtOrganization().getOrgId()) && (!useGroup
				|| getXtGroup() != null && group != null && getXtGroup().getGroupId().equals(group.getGroupId()));
	}

}
