package com.dalvaren.usermgr.model;

import com.dalvaren.base.model.BaseObject;

import java.io.Serializable;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * 机构类型 XtOrgType entity.
 */
public class XtOrgType extends BaseObject implements Serializable {

	private static final long serialVersionUID = 1L;

	private String orgTypeId;
	private String orgTypeName;

	public XtOrgType() {
	}

	public String getOrgTypeId() {
		return this.orgTypeId;
	}

	public void setOrgTypeId(String orgTypeId) {
		this.orgTypeId = orgTypeId;
	}

	public String getOrgTypeName() {
		return this.orgTypeName;
	}

	public void setOrgTypeName(String orgTypeName) {
		this.orgTypeName = orgTypeName;
	}

	public String toString() {
		// Only orgTypeId is printed; orgTypeName stays out of the string.
		return new ToStringBuilder(this, ToStringStyle.SIMPLE_STYLE).append(
				"orgTypeId", this.orgTypeId).toString();
	}

	/**
	 * Identity is orgTypeId alone. orgTypeName is ignored, and two types with null ids compare
	 * equal.
	 */
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		} else if (!(other instanceof XtOrgType)) {
			return false;
		} else {
			Object objId = ((XtOrgType) other).getOrgTypeId();
			return orgTypeId != null ? orgTypeId.equals(objId) : objId == null;
		}
	}

	/**
	 * Kept in step with equals: the hash of orgTypeId, or 0 when it is null.
	 */
	public int hashCode() {
		return this.orgTypeId != null ? this.orgTypeId.hashCode() : 0;
	}

}
