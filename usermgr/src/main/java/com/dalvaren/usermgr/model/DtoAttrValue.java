package com.dalvaren.usermgr.model;

import java.io.Serializable;

/**
 * A name and value pair: one filter of the *ByFixQuery services.
 */
public class DtoAttrValue implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Neither field is checked on set, so either may be null or empty.
	 */
	private String name;
	private String value;

	public DtoAttrValue() {
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return this.value;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
