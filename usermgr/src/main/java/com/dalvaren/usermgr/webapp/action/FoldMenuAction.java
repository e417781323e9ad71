/*
 * Serves the split-screen tree menu page and its menu clicks. foldMenu derives the signed-in
 * user's default menu from the home resource and builds the first page as "url?menuId=id|full
 * path". It collects the ancestor menu ids of that menu and renders the top menus as HTML for the
 * "foldMenu" view. getUrl answers a single menu click with the same "url|path" text, written
 * straight to the response. setServlet fetches the menu and user services once and keeps them in
 * fields used by every request.
 */
package com.dalvaren.usermgr.webapp.action;

import com.dalvaren.base.webapp.action.BaseAction;
import com.dalvaren.usermgr.model.XtMenu;
import com.dalvaren.usermgr.model.XtResource;
import com.dalvaren.usermgr.model.XtUser;
import com.dalvaren.usermgr.service.IXtMenuService;
import com.dalvaren.usermgr.service.IXtUserService;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionServlet;

/**
 * 树形分割菜单
 *
 */
public class FoldMenuAction extends BaseAction {

	private IXtMenuService menuService;
	private IXtUserService userService;
	
	@Override
	public void setServlet(ActionServlet actionServlet) {
		super.setServlet(actionServlet);
		menuService = (IXtMenuService)this.getBean("xtMenuService");
		userService = (IXtUserService)this.getBean("xtUserService");
	}

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		// A request without a method parameter shows the fold menu; any other value is passed to
		// BaseAction.execute.
		String method = request.getParameter("method");
		if(StringUtils.isBlank(method)) {
			return foldMenu(mapping, form, request, response);
		}
		return super.execute(mapping, form, request, response);
	}
	
	public ActionForward foldMenu(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		String userId = (String)request.getSession().getAttribute("gUserId");
		// The user must be found, since both helpers below call getXtResource on it.
		XtUser user = (XtUser)userService.getEntityByKey(userId);
		String defaultMenuId = getDefaultMenuId(user);
		String firstPage = getUserFirstPage(user);
		int index = firstPage.indexOf("?");
		if(StringUtils.isNotBlank(defaultMenuId)) {
			if(index == -1) {
				firstPage += "?menuId="+defaultMenuId;	
			}else {
				firstPage += "&menuId="+defaultMenuId;	
			}
			
			String currentLocation = menuService.getFullPathByMenuId(defaultMenuId);
			firstPage += "|"+currentLocation;
		}
		
		/*判断默认菜单是否要新窗口打开*/
		XtMenu userDefMenu = (XtMenu)menuService.getEntityByKey(XtMenu.class, defaultMenuId);
		if(userDefMenu != null) {
			boolean newWin = userDefMenu.getMenuIsNewWindowOpen();
			if(newWin) {
				// the flag belongs to the URL, before the '|' that starts the location
				int bar = firstPage.indexOf('|');
				firstPage = firstPage.substring(0, bar) + "&newWindow=true" + firstPage.substring(bar);
			}
		}
		
		String defTopMenuId = "";
		List<String> menuLayer = new ArrayList<String>();
		if(StringUtils.isNotBlank(defaultMenuId)) {
			menuLayer = getMenuLayer(defaultMenuId);
		}
		
		String menuHtml = "";
		List<XtMenu> menus = new ArrayList<XtMenu>();
		// The "admin" user id gets every top menu rendered without a user filter; any other id
		// gets only the top menus listed for it.
		if("admin".equals(userId)) {
			menus = menuService.listTopMenu();
			menuHtml = createMenuHtml(menus);
		}else {
			menus = menuService.listTopMenuByUserId(userId);
			menuHtml = createMenuHtml(userId, menus);
		}
		// With no default menu, the first top menu becomes both the default and the top menu to
		// open. Otherwise the top menu is the root of the ancestor chain, or stays empty when
		// there is no chain.
		if(StringUtils.isBlank(defaultMenuId) && menus.size()>0) {
			XtMenu firstTopMenu = menus.get(0);
			defaultMenuId = defTopMenuId = firstTopMenu.getMenuId();
		}else {
			if(menuLayer.size()>0) {
				defTopMenuId = menuLayer.get(0);
			}
		}
		
		request.setAttribute("firstPage", firstPage);
		request.setAttribute("defaultMenuId", defaultMenuId);
		request.setAttribute("defTopMenuId", defTopMenuId);
		request.setAttribute("menuLayer", menuLayer);
		request.setAttribute("menuHtml", menuHtml);
		return mapping.findForward("foldMenu");
	}
	
	public ActionForward getUrl(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		// The reply is plain text: "url?menuId=id[&newWindow=true]|full path", or an empty string
		// when the menu or its resource is missing. Returning null tells Struts not to forward,
		// since the body is already written.
		response.setCharacterEncoding("GBK");
		
		String menuId = request.getParameter("menuId");
		XtMenu menu = (XtMenu)menuService.getEntityByKey(menuId);
		String rtnString = "";
		if(menu != null) {
			boolean newWin = menu.getMenuIsNewWindowOpen();
			XtResource res = menu.getXtResource();
			if(res != null) {
				rtnString = res.getResUrl();
				if(rtnString.indexOf("?") != -1) {
					rtnString += "&menuId="+menuId;
				}else {
					rtnString += "?menuId="+menuId;
				}
				if(newWin) {
					rtnString += "&newWindow=true";
				}
				String currentLocation = menuService.getFullPathByMenuId(menuId);
				rtnString += "|"+currentLocation;
			}
		}
		
		PrintWriter printWriter = response.getWriter();
		printWriter.print(rtnString);
		return null;
	}
	
	private String createMenuHtml(List<XtMenu> menus) {
		StringBuffer html = new StringBuffer();
		
		for(XtMenu menu : menus) {
			String menuId = menu.getMenuId();
			String innerHtml = menuService.getHtmlByMenuId(menuId);
			html.append(innerHtml);
		}
		
		return html.toString();
	}
	
	private String createMenuHtml(String userId, List<XtMenu> menus) {
		StringBuffer html = new StringBuffer();
		
		for(XtMenu menu : menus) {
			String menuId = menu.getMenuId();
			// This works as the overload above, but passes the user id along with each menu id to
			// the menu service.
			String innerHtml = menuService.getHtmlByMenuId(userId, menuId);
			html.append(innerHtml);
		}
		
		return html.toString();
	}
	
	/**
	 * 获取用户首页地址
	 * @param user 用户
	 * @return 首页地址
	 */
	private String getUserFirstPage(XtUser user) {
		String firstPage = "";
		XtResource resource = user.getXtResource();
		if(resource != null) {
			firstPage = resource.getResUrl();
			// A resource without a URL gives an empty first page, so callers can append query text
			// without a null check.
			if(firstPage==null) {
				firstPage = "";
			}
		}
		return firstPage;
	}
	
	/**
	 * 获取用户首页资源对应的默认菜单
	 * @param user
	 * @return
	 */
	private String getDefaultMenuId(XtUser user) {
		String menuId = "";
		XtResource resource = user.getXtResource();
		if(resource != null) {
			Set menus = resource.getXtMenus();
			// Only the first menu in the set's iteration order counts; an empty string means there
			// is no default menu.
			if(menus.size()>0) {
				Object[] obj = menus.toArray();
				XtMenu menu = (XtMenu)obj[0];
				menuId = menu.getMenuId();
			}
		}
		return menuId;
	}
	
	/**
	 * 获取菜单的层级
	 * @param menuId
	 * @return
	 */
	private List<String> getMenuLayer(String menuId) {
		// Walks up the parent links from the given menu, then reverses the list so the root comes
		// first. Example: menu C under B under A is collected as [C, B, A] and returned as [A, B,
		// C].
		List<String> layer = new ArrayList<String>();
		XtMenu menu = (XtMenu) menuService.getEntityByKey(menuId);
		layer.add(menu.getMenuId());
		XtMenu p_menu = menu.getXtMenu();
		if(p_menu != null) {
			layer.add(p_menu.getMenuId());
			XtMenu pp_menu = p_menu.getXtMenu();
			if(pp_menu != null) {
				recursionLayer(layer, pp_menu);
			}
		}
		Collections.reverse(layer);
		return layer;
	}
	
	private void recursionLayer(List<String> layer, XtMenu menu) {
		String menuId = menu.getMenuId();
		layer.add(menuId);
		XtMenu p_menu = menu.getXtMenu();
		if(p_menu != null) {
			recursionLayer(layer, p_menu);
		}
	}
}
