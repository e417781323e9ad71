package com.dalvaren.base.util;

import com.dalvaren.base.model.BaseObject;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * Helpers for persisted objects.
 */
public class BaseObjectUtil {

	/**
	 * Builds a text of the object's class and its fields.
	 */
	public static String generateToString(BaseObject obj) {
		// Reflection reads every field, private ones included, in the form
		// ClassName[field=value,...].
		return ToStringBuilder.reflectionToString(obj, ToStringStyle.SHORT_PREFIX_STYLE);
	}
}
