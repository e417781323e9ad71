package com.dalvaren.usermgr.model;

import com.dalvaren.base.model.BaseObject;

import java.io.Serializable;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * 操作 XtOperation entity: R (read), W (write), E (execute).
 */
public class XtOperation extends BaseObject implements Serializable {

	private static final long serialVersionUID = 1L;

	private String operId;
	private String operName;

	public XtOperation() {
	}

	public String getOperId() {
		return this.operId;
	}

	public void setOperId(String operId) {
		this.operId = operId;
	}

	public String getOperName() {
		return this.operName;
	}

	public void setOperName(String operName) {
		this.operName = operName;
	}

	public String toString() {
		return new ToStringBuilder(this, ToStringStyle.SIMPLE_STYLE).append(
				"operId", this.operId).toString();
	}

	/**
	 * Identity is operId alone. operName plays no part, and two operations with null ids compare
	 * equal.
	 */
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		} else if (!(other instanceof XtOperation)) {
			return false;
		} else {
			Object objId = ((XtOperation) other).getOperId();
			return operId != null ? operId.equals(objId) : objId == null;
		}
	}

	/**
	 * Kept in step with equals: the hash of operId, or 0 when it is null.
	 */
	public int hashCode() {
		return this.operId != null ? this.operId.hashCode() : 0;
	}

}
