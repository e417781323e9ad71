package com.dalvaren.base.util;

import java.util.ResourceBundle;

/**
 * Date settings of the application.
 */
public class DateUtil {

	/**
	 * The date.format of ApplicationResources.
	 */
	public static String getDatePattern() {
		// The bundle is looked up on every call; a missing key throws MissingResourceException.
		return ResourceBundle.getBundle("com/dalvaren/conf/files/ApplicationResources").getString("date.format");
	}
}
