/*
 * Holds one operation log record: the acting user, the time, a description, the client's IP
 * address and computer name, and a log category. Only xtOplogid counts for identity in equals and
 * hashCode.
 */
package com.dalvaren.usermgr.model;

import com.dalvaren.base.model.BaseObject;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * 日志 XtOplog entity.
 */

public class XtLog extends BaseObject implements Serializable {

	// Fields

	private static final long serialVersionUID = 949748310921437422L;

	private String xtOplogid;

	private XtUser xtUser;

	private Date xtOplogtime;

	private String xtOplogdescribe;

	private String xtOplogipaddress;

	private String xtOplogcomputer;

	/**
	 * The category comes from XtLogClass; its accessors sit after hashCode.
	 */
	private XtLogClass xtLogClass;

	// Constructors

	/** default constructor */
	public XtLog() {
	}

	// Property accessors

	public String getXtOplogid() {
		return this.xtOplogid;
	}

	public void setXtOplogid(String xtOplogid) {
		this.xtOplogid = xtOplogid;
	}

	public XtUser getXtUser() {
		return this.xtUser;
	}

	public void setXtUser(XtUser xtUser) {
		this.xtUser = xtUser;
	}

	public Date getXtOplogtime() {
		return this.xtOplogtime;
	}

	public void setXtOplogtime(Date xtOplogtime) {
		this.xtOplogtime = xtOplogtime;
	}

	public String getXtOplogdescribe() {
		return this.xtOplogdescribe;
	}

	public void setXtOplogdescribe(String xtOplogdescribe) {
		this.xtOplogdescribe = xtOplogdescribe;
	}

	public String getXtOplogipaddress() {
		return this.xtOplogipaddress;
	}

	public void setXtOplogipaddress(String xtOplogipaddress) {
		this.xtOplogipaddress = xtOplogipaddress;
	}

	public String getXtOplogcomputer() {
		return this.xtOplogcomputer;
	}

	public void setXtOplogcomputer(String xtOplogcomputer) {
		this.xtOplogcomputer = xtOplogcomputer;
	}

	/**
	 * Prints only the id, under the label plantId.
	 */
	public String toString() {
		return new ToStringBuilder(this, ToStringStyle.SIMPLE_STYLE).append(
				"plantId", this.xtOplogid).toString();
	}

	public boolean equals(Object other) {
		if (this == other) {
			return true;
		} else if (!(other instanceof XtLog)) {
			return false;
		} else {
			Object objId = ((XtLog) other).getXtOplogid();
			// Two logs whose ids are both null are equal, and hashCode returns 0 for them so the
			// two methods agree.
			return xtOplogid != null ? xtOplogid.equals(objId) : objId == null;
		}
	}

	public int hashCode() {
		return this.xtOplogid != null ? this.xtOplogid.hashCode() : 0;
	}

	public XtLogClass getXtLogClass() {
		return xtLogClass;
	}

	public void setXtLogClass(XtLogClass xtLogClass) {
		this.xtLogClass = xtLogClass;
	}
}
