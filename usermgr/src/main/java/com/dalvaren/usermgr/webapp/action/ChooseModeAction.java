/*
 * Chooses the start layout for a session. execute always sets the system name read from a
 * properties file. When locationMode is "tree" it forwards to "treeIndex"; otherwise it builds the
 * first content page and the menu markup and forwards to "index". The first page comes from the
 * user's home resource URL plus the id of its first linked menu. The menu service builds the menu
 * markup either unfiltered or for the user stored under "gUserId".
 */
package com.dalvaren.usermgr.webapp.action;

import com.dalvaren.usermgr.model.XtMenu;
import com.dalvaren.usermgr.model.XtResource;
import com.dalvaren.usermgr.model.XtUser;
import com.dalvaren.usermgr.service.IMMenuService;
import com.dalvaren.usermgr.service.IXtMenuService;
import com.dalvaren.usermgr.service.IXtUserService;

import java.io.InputStream;
import java.util.Properties;
import java.util.Set;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class ChooseModeAction extends Action {

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		String systemName = getSystemName(request);
		request.setAttribute("systemName", systemName);
		
		String locationMode = request.getParameter("locationMode");
		if("tree".equals(locationMode)){	//分屏页面
			return mapping.findForward("treeIndex");
		}else {		//默认进行常规页面
			ServletContext servletContext = request.getSession().getServletContext();
			WebApplicationContext wac = WebApplicationContextUtils.getRequiredWebApplicationContext(servletContext);
			IXtUserService userService = (IXtUserService)wac.getBean("xtUserService");
			IMMenuService mMenuService = (IMMenuService)wac.getBean("mMenuService");
			IXtMenuService xtMenuService = (IXtMenuService)wac.getBean("xtMenuService");
			
			String userId = (String)request.getSession().getAttribute("gUserId");
			// A blank session user id skips the lookup. firstPage then stays empty and becomes
			// "main.htm", and the unfiltered menu is built below.
			XtUser user = StringUtils.isBlank(userId) ? null : (XtUser)userService.getEntityByKey(userId);
			
			String firstPage = "";
			XtResource reso = user == null ? null : user.getXtResource();
			if(reso != null) {
				firstPage = reso.getResUrl();
				if(firstPage==null) {
					firstPage = "";
				}
				
				// Only the first menu in the set's iteration order is used. Example: resource URL
				// "user/list.do" with menu "m01" that opens in a new window gives
				// "user/list.do?menuId=m01&newWindow=true|" followed by the menu's full path. A
				// URL that already holds "?" gets "&menuId=" instead.
				Set menus = reso.getXtMenus();
				if(menus.size()>0) {
					Object[] obj = menus.toArray();
					XtMenu menu = (XtMenu)obj[0];
					String menuId = menu.getMenuId();
					int index = firstPage.indexOf("?");
					if(StringUtils.isNotBlank(menuId)) {
						if(index == -1) {
							firstPage += "?menuId="+menuId;	
						}else {
							firstPage += "&menuId="+menuId;	
						}
						boolean newWin = menu.getMenuIsNewWindowOpen();
						if(newWin) {
							firstPage += "&newWindow=true";
						}
						String currentLocation = xtMenuService.getFullPathByMenuId(menuId);
						firstPage += "|"+currentLocation;
					}
				}
			}

			if(StringUtils.isBlank(firstPage)) {
				firstPage = "main.htm";
			}
			request.setAttribute("firstPage", firstPage);
			
			String hStyle = request.getParameter("hStyle");
			String vStyle = request.getParameter("vStyle");
			String sTarget = request.getParameter("sTarget");
			
			if(StringUtils.isBlank(hStyle)) {
				// These are the default horizontal style, vertical style and link target used when
				// the request omits them; the strings go to the menu service unchanged.
				hStyle = "alwaysvisible = 1;left = 15; margin = 0;orientation = 'horizontal';style = horizStyle;top = 102;";
			}
			if(StringUtils.isBlank(vStyle)) {
				vStyle = "margin = 3;style = vertStyle;overflow = 'scroll';";
			}
			if(StringUtils.isBlank(sTarget)) {
				sTarget = "contents";
			}
			
			String sMenu = "";
			if(StringUtils.isBlank(userId)) {
				sMenu = mMenuService.createMMenu(sTarget, hStyle, vStyle);				
			}else {
				sMenu = mMenuService.createMMenuByUser(userId, sTarget, hStyle, vStyle);
			}
			request.setAttribute("sMenu", sMenu);
			return mapping.findForward("index");
		}
	}
	
	/**
	 * 获取系统名称
	 * @return
	 */
	public String getSystemName(HttpServletRequest request) {
		String fileName = "/WEB-INF/ICS8000Config.properties";
		Properties prop = new Properties();
		// If the resource is absent, getResourceAsStream yields null, load then throws and the
		// catch prints the notice. Try-with-resources skips closing a null resource. The method
		// then returns null because the properties stay empty.
		try (InputStream is = request.getSession().getServletContext().getResourceAsStream(fileName)) {
			prop.load(is);
		} catch (Exception e) {
			System.out.println("配置文件【"+fileName+"】 丢失 !");
		}
		return prop.getProperty("system.name");
	}
}
