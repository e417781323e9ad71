/*
 * Holds one log category as an id and a name. Unlike the other entities here, it does not extend
 * BaseObject and defines no equals, hashCode or toString of its own.
 */
package com.dalvaren.usermgr.model;

import java.io.Serializable;

/**
 * 日志分类 XtLogClass entity.
 */

public class XtLogClass implements Serializable {

	// Fields

	private static final long serialVersionUID = 1327291045596695659L;

	private String logClassId;

	private String logClassName;

	// Constructors

	/** default constructor */
	public XtLogClass() {
	}

	/** minimal constructor */
	public XtLogClass(String logClassId) {
		// The minimal form leaves logClassName null.
		this.logClassId = logClassId;
	}

	/** full constructor */
	public XtLogClass(String logClassId, String logClassName) {
		this.logClassId = logClassId;
		this.logClassName = logClassName;
	}

	// Property accessors

	public String getLogClassId() {
		return this.logClassId;
	}

	public void setLogClassId(String logClassId) {
		this.logClassId = logClassId;
	}

	public String getLogClassName() {
		return this.logClassName;
	}

	public void setLogClassName(String logClassName) {
		this.logClassName = logClassName;
	}

}
