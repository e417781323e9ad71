/*
 * Configures log4j when the servlet starts, after publishing the web application's root directory
 * as the system property webroot so the properties file can refer to it.
 */
package com.dalvaren.usermgr.webapp.servlet;

import java.io.File;

import javax.servlet.http.HttpServlet;

import org.apache.log4j.PropertyConfigurator;

/**
 * 初始化log4j配置，并设置系统属性webroot。
 */
public class Log4jInit extends HttpServlet {
	
	private static final long serialVersionUID = 2268010504634818881L;

	public void init() {
        String webroot = getServletContext().getRealPath("/").replace('\\', '/');
        // Containers differ on a trailing slash; the code below expects one.
        if (!webroot.endsWith("/")) webroot += "/";
    	// 将最后的/去掉
        String logWebroot = webroot.substring(0, webroot.length() - 1);
	    // This is set before configuring, so ${webroot} in the log4j file resolves to the root
	    // without a trailing slash, e.g. /srv/app.
	    System.setProperty("webroot", logWebroot);
        String file = getInitParameter("log4j-init-file");

        // 未配置log4j-init-file时使用默认的WEB-INF/log4j.properties
        if (file != null) {
          PropertyConfigurator.configure(webroot + file);
        } else {
          file = "WEB-INF/log4j.properties";
          File f = new File(webroot + file);
          if (f.exists()) {
            // The default file is used only if it exists, and is re-read after changes, checked
            // every 60 seconds; an explicitly named file is loaded once.
            PropertyConfigurator.configureAndWatch(webroot + file, 60000L);
          }
        }
      }
}
