package com.dalvaren.usermgr.url;

/**
 * Ant-style path matching: "?" is one character, "*" any characters, a "**" directory any number
 * of directories.
 */
public class PathMatcher {

	/**
	 * Turns the pattern into an anchored regex, as Test works it out, and matches the whole path.
	 */
	public boolean match(String pattern, String path) {
		String regex = pattern.replace(".", "\\.");
		regex = regex.replace("**/", "%");
		regex = regex.replace("*", "(.*)");
		regex = regex.replace("%", "((.*/)*)");
		regex = regex.replace("?", "(.{1})");
		return path.matches("^" + regex + "$");
	}
}
