/*
 * Keeps the Func entries read from the rule file and answers lookups over them: findAllPat gathers
 * every Func's pats into one new list, in Func order, and findFunc returns the first Func whose id
 * equals the argument, or null.
 */
package com.dalvaren.usermgr.url;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 保存所有的URL匹配模式
 *
 */
public class UrlRule {
	List funcs = new ArrayList();

	List excludes = new ArrayList();

	public void addFunc(Func func) {
		funcs.add(func);
	}

	public List getExcludes() {
		return excludes;
	}

	public void setExcludes(List excludes) {
		this.excludes = excludes;
	}

	public List getFuncs() {
		return funcs;
	}

	public void setFuncs(List funcs) {
		this.funcs = funcs;
	}

	public List findAllPat() {
		List ret = new ArrayList();

		Iterator iter = funcs.iterator();
		while (iter.hasNext()) {
			Func f = (Func) iter.next();
			ret.addAll(findAllPatOfFunc(f));
		}

		return ret;
	}

	public List findAllPatOfFunc(Func f) {
		List list = new ArrayList();

		// Copies into a fresh list, so callers may add to the result without changing f.
		Iterator iter = f.pats.iterator();
		while (iter.hasNext()) {
			Pattern p = (Pattern) iter.next();
			list.add(p);
		}

		return list;
	}

	public Func findFunc(String id) {
		Iterator iter = funcs.iterator();
		while (iter.hasNext()) {
			Func e = (Func) iter.next();
			// A null id throws NullPointerException as soon as one Func exists.
			if (id.equals(e.id)) {
				return e;
			}
		}

		return null;
	}
}
