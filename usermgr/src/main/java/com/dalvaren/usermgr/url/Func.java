package com.dalvaren.usermgr.url;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：一组URL匹配模式
 * <func id="功能标识" desc="描述">
 *     <pat .../>
 * </func>
 *
 */
public class Func {
	String id;

	String desc;

	/**
	 * Pattern objects in document order, added by the digester through addPat.
	 */
	List pats = new ArrayList();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	/**
	 * Patterns are kept in the order added. Duplicates are not checked, and none are ever removed
	 * here.
	 */
	public void addPat(Pattern p) {
		pats.add(p);
	}
}
