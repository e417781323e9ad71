package com.dalvaren.usermgr.url;

/**
 * 请求参数
 * <parameter name="请求参数名" value="期望的值"/>
 *
 */
public class Parameter {
	String name;

	String value;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
