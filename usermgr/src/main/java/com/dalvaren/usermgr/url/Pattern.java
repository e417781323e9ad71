/*
 * Holds one URL pattern string plus the request-parameter conditions attached to it, which the
 * loader fills through setValue and addParameter while reading the XML.
 */
package com.dalvaren.usermgr.url;

import java.util.ArrayList;
import java.util.List;

/**
 * URL匹配模式
 * <pat value="模式">
 *     <parameter name="请求参数名" value="期望的值"/>
 * </pat>
 *
 */
public class Pattern {
	String value;

	List paras = new ArrayList();

	public String getValue() {
		return value;
	}

	public void setValue(String pat) {
		this.value = pat;
	}

	public void addParameter(Parameter p) {
		paras.add(p);
	}

	public List getParas() {
		return paras;
	}

	public void setParas(List paras) {
		this.paras = paras;
	}
}
