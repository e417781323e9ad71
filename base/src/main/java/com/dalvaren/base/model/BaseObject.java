package com.dalvaren.base.model;

import com.dalvaren.base.util.BaseObjectUtil;

import java.io.Serializable;

/**
 * Base type for persisted objects; toString is built by BaseObjectUtil.
 */
public class BaseObject implements Serializable {
	/**
	 * @return a String representation of this object.
	 */
	@Override
	public String toString() {
		return BaseObjectUtil.generateToString(this);
	}
}
