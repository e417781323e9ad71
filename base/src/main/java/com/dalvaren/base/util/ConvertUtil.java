package com.dalvaren.base.util;

import java.util.Collection;

import org.apache.commons.beanutils.BeanUtils;

/**
 * Copies values from one object into another.
 */
public class ConvertUtil {

	/**
	 * disto=sourceo: copies the properties of sourceo into disto and returns disto.
	 */
	public static Object convert(Object disto, Object sourceo) throws Exception {
		// BeanUtils converts each readable source property through the converters registered with
		// ConvertUtils; the target comes first.
		BeanUtils.copyProperties(disto, sourceo);
		return disto;
	}

	/**
	 * disto=sourceo for collections: the elements of sourceo are added to disto; other objects are
	 * copied as by convert.
	 */
	public static Object convertLists(Object disto, Object sourceo) throws Exception {
		if (disto instanceof Collection && sourceo instanceof Collection) {
			((Collection) disto).addAll((Collection) sourceo);
			return disto;
		}
		return convert(disto, sourceo);
	}
}
