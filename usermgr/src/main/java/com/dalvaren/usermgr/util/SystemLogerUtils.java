/*
 * Records one operation log entry for the current web request. logger reads the signed-in user id
 * from the session attribute "gUserId" and looks up the user and the log class through service
 * beans named in the Spring web application context. It then fills a new XtLog with the current
 * time, the content text and the client's address and host name, and saves it. Each private helper
 * resolves its bean by name from the context reached through the request's session, so the class
 * keeps no state of its own.
 */
package com.dalvaren.usermgr.util;

import com.dalvaren.usermgr.model.XtLog;
import com.dalvaren.usermgr.model.XtLogClass;
import com.dalvaren.usermgr.model.XtUser;
import com.dalvaren.usermgr.service.IXtLogClassService;
import com.dalvaren.usermgr.service.IXtLogService;
import com.dalvaren.usermgr.service.IXtUserService;

import java.util.Calendar;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * 系统日志工具类
 */
public class SystemLogerUtils {
	
	/**
	 * Only the final save sits inside the try block. A RuntimeException there is printed and
	 * swallowed, so a failed log write does not abort the caller, while a failure in the user or
	 * log class lookup still propagates.
	 */
	public static void logger(String logClassId, String logContent, HttpServletRequest request) {
		String userId = (String)request.getSession().getAttribute("gUserId");
		IXtUserService userService = getUserService(request);
		XtUser xtUser = (XtUser)userService.getEntityByKey(XtUser.class, userId);
		
		IXtLogClassService logClassService = getLogClassService(request);
		XtLogClass xtLogClass = logClassService.getXtLogClassById(logClassId);
		
		XtLog xtLog = new XtLog();
		xtLog.setXtUser(xtUser);
		xtLog.setXtOplogtime(Calendar.getInstance().getTime());
		xtLog.setXtOplogdescribe(logContent);
		xtLog.setXtOplogipaddress(request.getRemoteAddr());
		// getRemoteHost may return the same IP text as getRemoteAddr when the container does not
		// resolve host names.
		xtLog.setXtOplogcomputer(request.getRemoteHost());
		xtLog.setXtLogClass(xtLogClass);
		
		try {
			IXtLogService logService = getLogService(request);
			logService.saveLog(xtLog);
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}
	
	private static ServletContext getServletContext(HttpServletRequest request) {
		return request.getSession().getServletContext();
	}
	
	/**
	 * 从spring容器中获取用户业务代理类
	 * @param request
	 * @return
	 */
	private static IXtUserService getUserService(HttpServletRequest request) {
		WebApplicationContext wac = WebApplicationContextUtils.getWebApplicationContext(getServletContext(request));
        return (IXtUserService) wac.getBean("xtUserService");
	}
	
	/**
	 * 从spring容器中获取日志分类业务代理类
	 * @param request
	 * @return
	 */
	private static IXtLogClassService getLogClassService(HttpServletRequest request) {
		WebApplicationContext wac = WebApplicationContextUtils.getWebApplicationContext(getServletContext(request));
        return (IXtLogClassService) wac.getBean("xtLogClassService");
	}
	
	/**
	 * 从spring容器中获取日志业务代理类
	 * @param request
	 * @return
	 */
	private static IXtLogService getLogService(HttpServletRequest request) {
		WebApplicationContext wac = WebApplicationContextUtils.getWebApplicationContext(getServletContext(request));
        return (IXtLogService) wac.getBean("xtLogService");
	}
}
