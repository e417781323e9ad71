/*
 * Turns a wildcard URL pattern into an anchored regular expression by ordered string replacements,
 * then prints the regex and whether one sample path matches it.
 */
package com.dalvaren.usermgr.url;

public class Test {

	public static void main(String[] args) {
		String w = "(.{1})";
		String star = "(.*)";
		String doubleStar = "((.*/)*)";
		
		String pattern = "/a/**/*.?sp";
		pattern = pattern.replace(".","\\.");
		pattern = pattern.replace("**/","%");
		pattern = pattern.replace("*",star);
		pattern = pattern.replace("%",doubleStar);
		pattern = pattern.replace("?",w);
		pattern = "^"+pattern+"$";
		System.out.println(pattern);
		
		String s = "/a/c/d/b.jsp";
		System.out.println(s.matches(pattern));
	}
}
