/*
 * Builds a UrlRule from an XML stream with Commons Digester. A fresh UrlRule is pushed as the
 * root, then rules create a Func for each urlrule/func, a Pattern for each pat and a Parameter for
 * each parameter. Listed attributes are copied onto each new object, and each is attached to its
 * parent through addFunc, addPat or addParameter.
 */
package com.dalvaren.usermgr.url;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.digester.Digester;
import org.xml.sax.SAXException;

/**
 * URL匹配模式配置文件的加载
 *
 */
public class UrlRuleLoader {

	/**
	 * Shared across calls: a failed parse leaves it as it was, so parse then returns the previous
	 * result, or null if no parse has succeeded.
	 */
	static UrlRule urlRule = null;
	
	public static UrlRule parse(InputStream is) {
		Digester digester = new Digester();
		addRules(digester);

		try {
			urlRule = (UrlRule) digester.parse(is);
		} catch (IOException e) {
			System.out.println("找不到查询条件配置文件！");
		} catch (SAXException e) {
			System.out.println("查询条件配置文件格式不对！");
		}
		return urlRule;
	}

	private static void addRules(Digester digester){
		// urlrule
		digester.setValidating(false);
		// 不解析外部实体
		try {
			// Turned off so entity references to outside documents are not fetched; a parser
			// without these features is ignored by the empty catch.
			digester.setFeature("http://xml.org/sax/features/external-general-entities", false);
			digester.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (Exception e) {
			// 解析器不支持这些特性
		}

		UrlRule urlRule = new UrlRule();
		// The root is pushed before parsing so func elements are added to it, and Digester returns
		// it from parse.
		digester.push(urlRule);

		addFunc(digester);
		addPat(digester);
		addParameter(digester);
	}

	private static void addFunc(Digester digester) {
		digester.addObjectCreate("urlrule/func", Func.class);
		digester.addSetProperties("urlrule/func", new String[] { "id", "desc" },
				new String[] { "id", "desc" });
		digester.addSetNext("urlrule/func", "addFunc");
	}

	private static void addPat(Digester digester) {
		digester.addObjectCreate("urlrule/func/pat", Pattern.class);
		digester.addSetProperties("urlrule/func/pat", new String[] { "value" },
				new String[] { "value" });
		digester.addSetNext("urlrule/func/pat", "addPat");
	}

	private static void addParameter(Digester digester) {
		digester.addObjectCreate("urlrule/func/pat/parameter", Parameter.class);
		digester.addSetProperties("urlrule/func/pat/parameter",
				new String[] { "name", "value" },
				new String[] { "name", "value" });
		digester.addSetNext("urlrule/func/pat/parameter", "addParameter");
	}
}
