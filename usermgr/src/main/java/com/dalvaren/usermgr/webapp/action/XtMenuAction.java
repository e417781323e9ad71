/*
 * Handles menu management: browsing the hierarchy, editing, adding, saving and deleting menus,
 * plus small text or XML replies written straight to the response, which return no forward. A
 * virtual root with a fixed ID stands for the top of the tree. Its display name may be replaced by
 * the property system.rootmenu.name, read from a properties file when the servlet is attached.
 * execute stores both root values in the session on every request, sends requests without a method
 * parameter to list, and passes the rest to the base class. Save and delete record what changed
 * through the system log utility and then rebuild the child list of the selected menu.
 */
package com.dalvaren.usermgr.webapp.action;

import com.dalvaren.base.webapp.action.BaseAction;
import com.dalvaren.usermgr.model.XtMenu;
import com.dalvaren.usermgr.service.IXtMenuService;
import com.dalvaren.usermgr.service.IXtResourceService;
import com.dalvaren.usermgr.util.SystemLogerUtils;
import com.dalvaren.usermgr.webapp.form.XtMenuForm;

import java.io.InputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.action.ActionServlet;

/**
 * 维护菜单功能所对应的Action
 * 
 */
public final class XtMenuAction extends BaseAction {

	/**
	 * Both services are fetched in setServlet and stay null until it has run with a real servlet.
	 */
	private IXtMenuService menuService;

	private IXtResourceService resService;

	/**
	 * Kept only so the root menu name can be read from the web application's resources.
	 */
	private ServletContext servletContext;

	/**
	 * 系统菜单(root)ID
	 */
	private String systemTopMenuId = "_000000000";

	/**
	 * 系统菜单(root)名称
	 */
	private String systemTopMenuName = "系统菜单";

	public void setServlet(ActionServlet actionServlet) {
		super.setServlet(actionServlet);
		// Struts hands in null when it destroys the action
		if (actionServlet == null) {
			return;
		}
		servletContext = actionServlet.getServletContext();
		// A blank or missing property leaves the built-in root name in place.
		String root = getSystemTopMenuName(servletContext);
		if (StringUtils.isNotBlank(root)) {
			systemTopMenuName = root;
		}
		menuService = (IXtMenuService) getBean("xtMenuService");
		resService = (IXtResourceService) getBean("xtResourceService");
	}

	protected String getSystemTopMenuId() {
		return systemTopMenuId;
	}

	protected String getSystemTopMenuName() {
		return systemTopMenuName;
	}

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		// Written to the session before dispatch so every view reached through this action can
		// render the root node's ID and name.
		request.getSession().setAttribute("systemTopMenuId", systemTopMenuId);
		request.getSession().setAttribute("systemTopMenuName", systemTopMenuName);

		String method = request.getParameter("method");
		if (StringUtils.isBlank(method)) {
			return list(mapping, form, request, response);
		}
		return super.execute(mapping, form, request, response);
	}

	/**
	 * 显示当前用户可用的菜单(admin显示全部菜单)
	 */
	public ActionForward listTreeMenu(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		String orderby = request.getParameter("orderby");
		if (StringUtils.isBlank(orderby))
			orderby = "menOrder";

		HttpSession session = request.getSession();
		String userInfo = (String) session.getAttribute("gUserId");

		if (userInfo != null && userInfo.length() > 0) {
			// gUserId may carry extra data after a semicolon. Only the part before the first ';'
			// is used as the user ID: "u1;x" gives "u1", and a value with no ';' is used whole.
			int pos = userInfo.indexOf(";");
			if (pos < 0)
				pos = userInfo.length();
			String userId = userInfo.substring(0, pos);
			List list = null;
			// admin gets every menu, flattened into tree order by orderMenu. Other users get
			// whatever the service returns for their ID, with no reordering here.
			if (userId.equals("admin")) {
				String sql = "from XtMenu xtMenu";
				list = orderMenu(menuService.listEntities(sql));

			} else {
				list = menuService.listEntitiesByUser(userId);
			}
			// An empty result leaves the Menu attribute unset rather than set to an empty list.
			if (list != null && list.size() > 0) {
				request.setAttribute("Menu", list);
			}
		}
		return mapping.findForward("success");
	}

	/**
	 * 以树形结构显示系统所有菜单
	 */
	public ActionForward getMenuTree(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		String tree = menuService.getMenuTree(systemTopMenuId, systemTopMenuName);
		request.setAttribute("treeStr", tree);
		return mapping.findForward("tree");
	}

	/**
	 * 显示菜单管理首页
	 */
	public ActionForward list(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		XtMenuForm menuForm = (XtMenuForm) form;
		request.setAttribute("selectedMenuId", menuForm.getSelectedMenuId());
		return mapping.findForward("index");
	}

	/**
	 * 显示某一菜单下级菜单
	 */
	public ActionForward listSubMenusByMenuId(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		XtMenuForm menuForm = (XtMenuForm) form;
		String selectedMenuId = menuForm.getSelectedMenuId();
		List list = null;
		// The virtual root has no entity of its own, so its children are the top-level menus from
		// the DAO rather than the result of a parent-ID query.
		if (systemTopMenuId.equals(selectedMenuId)) {
			list = menuService.getXtMenuDao().getTopMenus();
		} else {
			list = menuService.listSubMenuByParentMenuId(selectedMenuId);
		}

		request.setAttribute("menus", list);
		return mapping.findForward("disp");
	}

	/**
	 * 编辑系统菜单信息
	 */
	public ActionForward edit(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		// A missing or blank key is normalised to the empty string before the lookup.
		String key = toChinese(request.getParameter("key"));
		if (StringUtils.isBlank(key)) {
			key = "";
		}
		XtMenu menu = (XtMenu) menuService.getEntityByKey(key);

		XtMenuForm xtMenuForm = (XtMenuForm) form;
		PropertyUtils.copyProperties(xtMenuForm, menu);
		request.setAttribute("menu", xtMenuForm);
		request.setAttribute("reses", getLookupRes(request));
		// The parent-choice list comes from removeSubMenusFromMenus for the edited menu. add, by
		// contrast, offers every menu through getLookupMenu.
		request
				.setAttribute("menus", menuService.removeSubMenusFromMenus(menu));
		return mapping.findForward("edit");
	}

	/**
	 * 添加系统菜单信息
	 */
	public ActionForward add(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		XtMenuForm menuForm = (XtMenuForm) form;
		String selectedMenuId = menuForm.getSelectedMenuId();
		XtMenu menu = null;
		// Selecting the virtual root yields a parent with an empty ID and name. If that empty
		// parent ID comes back on save, it is cleared to no parent there.
		if (systemTopMenuId.equals(selectedMenuId)) {
			menu = new XtMenu();
			menu.setMenuId("");
			menu.setMenuName("");
		} else {
			menu = (XtMenu) menuService.getEntityByKey(selectedMenuId);
		}
		request.setAttribute("parentMenu", menu);
		request.setAttribute("reses", getLookupRes(request));
		request.setAttribute("menus", getLookupMenu(request));
		return mapping.findForward("edit");
	}

	/**
	 * 保存系统菜单信息
	 */
	public ActionForward save(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		// Cancel skips validation and saving and returns to the index page.
		if (isCancelled(request)) {
			return list(mapping, form, request, response);
		}

		// Validation runs before any entity is touched. On errors the edit page is shown again
		// with the messages.
		ActionMessages errors = form.validate(mapping, request);
		if (!errors.isEmpty()) {
			saveErrors(request, errors);
			return mapping.findForward("edit");
		}
		XtMenuForm menuForm = (XtMenuForm) form;

		XtMenu menu = new XtMenu();
		// The old values start as an empty name, an empty parent name and active, so an insert
		// only builds the "added" message. For an update they are read from the stored entity
		// before the form is copied over it, because the copy overwrites them.
		String flag = "insert";
		String menuId = menuForm.getMenuId();
		String oldMenuName = "";
		String newMenuName = menuForm.getMenuName();
		String oldParentMenuName = "";
		String newParentMenuName = "";
		Boolean oldMenuActive = true;
		Boolean newMenuActive = menuForm.getMenuActive();

		// 当menuId不为空时，即修改菜单
		if (menuId != null) {
			flag = "update";
			menu = (XtMenu) menuService.getEntityByKey(menuId);
			oldMenuName = menu.getMenuName();

			if (menu.getXtMenu() != null) {
				oldParentMenuName = menu.getXtMenu().getMenuName();
			}
			oldMenuActive = menu.getMenuActive();
		}

		// BeanUtils converts the form's values into the entity's property types. On update it
		// writes onto the loaded entity in place.
		BeanUtils.copyProperties(menu, menuForm);
		try {

			// 父菜单ID为空则要将父菜单置为空
			if (menu.getXtMenu() != null) {
				String pmenuId = menu.getXtMenu().getMenuId();
				if (StringUtils.isBlank(pmenuId)) {
					menu.setXtMenu(null);
				}

				if (menu.getXtMenu() != null) {
					newParentMenuName = menu.getXtMenu().getMenuName();
				}
			}

			// Same rule for the resource: a blank resource ID means the menu has no resource.
			if (menu.getXtResource() != null) {
				String presId = menu.getXtResource().getResId();
				if (StringUtils.isBlank(presId)) {
					menu.setXtResource(null);
				}
			}

			// A missing order is filled with the service's default for the parent. A top-level
			// menu asks with an empty parent ID.
			if (menu.getMenuOrder() == null) {
				menu.setMenuOrder(menuService.getDefaultOrder(menu.getXtMenu() == null ? "" : menu.getXtMenu().getMenuId()));
			}
			menuService.saveOrUpdateEntity(menu);
			StringBuffer buffer = new StringBuffer("");
			// Builds one log line. An insert logs the new name. An update logs the old name and
			// appends each changed name, parent or active flag: renaming A to B under the same
			// parent gives 菜单【A】信息被更新，菜单名称由【A】更改为【B】.
			if ("insert".equals(flag)) {
				buffer.append("菜单【").append(newMenuName).append( "】被添加到系统中");
			}
			if ("update".equals(flag)) {
				buffer.append("菜单【").append(oldMenuName).append("】信息被更新");
				if (!oldMenuName.equals(newMenuName)) {
					buffer.append("，菜单名称由【").append(oldMenuName).append("】更改为【").append(newMenuName).append("】");
				}
				if (!oldParentMenuName.equals(newParentMenuName)) {
					buffer.append("，父菜单由【").append(oldParentMenuName).append("】更改为【").append(newParentMenuName).append("】");
				}
				if (!oldMenuActive.equals(newMenuActive)) {
					if(newMenuActive) {
						buffer.append("，该菜单被重新启用");
					} else {
						buffer.append("，该菜单已经无效");
					}
				}
			}
			// Logging happens inside the try, so a failure here is reported like a failed save,
			// even though the entity is already saved.
			logger(buffer.toString(), request);
			
		} catch (Exception e) {
			// On failure the edit page is shown again with the partly copied entity, the resource
			// list and the parent-choice list, and the error is added to the validation messages.
			log.warn(e.getMessage());
			errors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage(
					"errors.save"));
			saveErrors(request, errors);
			request.setAttribute("menu", menu);
			request.setAttribute("reses", getLookupRes(request));
			request.setAttribute("menus", menuService
					.removeSubMenusFromMenus(menu));
			return mapping.findForward("edit");
		}
		// setList reads selectedMenuId from the request parameters, not the form, to rebuild the
		// child list shown by disp.
		setList(request);
		return mapping.findForward("disp");
	}

	/**
	 * 删除系统菜单信息
	 */
	public ActionForward delete(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		ActionMessages messages = new ActionMessages();
		String key = toChinese(request.getParameter("key"));
		if (StringUtils.isBlank(key)) {
			key = "";
		}
		try {
			// The menu is looked up before deleting, so its name can be logged once the delete
			// has succeeded; a missing menu skips the log and still tries the delete.
			XtMenu menu = (XtMenu) menuService.getEntityByKey(key);
			menuService.deleteEntityByKey(key);
			if (menu != null) {
				logger("菜单【" + menu.getMenuName() + "】已从系统中删除", request);
			}
		} catch (Exception e) {
			// A failed delete is reported through saveMessages rather than saveErrors, and the
			// child list is still rebuilt.
			messages.add("error.delete", new ActionMessage("errors.delete"));
			saveMessages(request, messages);
		}
		setList(request);
		return mapping.findForward("disp");
	}

	/**
	 * 以树形结构显示所有菜单(不包括选中菜单及其下级菜单)
	 */
	public ActionForward getMenuTreeExc(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		XtMenuForm menuForm = (XtMenuForm) form;
		String menuId = menuForm.getMenuId();

		String treeStr = menuService.getMenuTreeExc(systemTopMenuId,
				systemTopMenuName, menuId);
		request.setAttribute("treeStr", treeStr);
		return mapping.findForward("menuTreeForWin");
	}

	/**
	 * 获得下级菜单列表
	 */
	public ActionForward listNextMenu(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		String menuId = request.getParameter("id");
		String str = menuService.getXmlNextMenuTree(menuId);
		response.setContentType("text/xml; charset=GB2312");  
     
		if (request.getProtocol().equals("HTTP/1.0"))
			response.setHeader("Pragma", "no-cache");
		else
			response.setHeader("Cache-Control", "no-cache");
        response.getWriter().write(str);  
		return null;
	}

	/**
	 * 获得默认排序
	 */
	public ActionForward getMenuOrder(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		String menuId = request.getParameter("menuId");
		// Replies with the bare number as text. It is the same service call that fills a missing
		// order in save.
		int defaultOrder = menuService.getDefaultOrder(menuId);
		response.setContentType("text/html; charset=gb2312");
		PrintWriter out = response.getWriter();
		out.write(String.valueOf(defaultOrder));
		return null;
	}

	/**
	 * 获得菜单全路径
	 */
	public ActionForward getFullPath(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		// The encoding is set before getWriter, because the writer's charset is fixed when the
		// writer is obtained.
		response.setCharacterEncoding("GBK");
		String menuId = request.getParameter("menuId");
		String fullPath = menuService.getFullPathByMenuId(menuId);

		PrintWriter writer = response.getWriter();
		writer.print(fullPath);
		return null;
	}

	public ActionForward chooseChiefMenu(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		String userId = (String) request.getSession().getAttribute("gUserId");
		String treeStr = "";
		// Only a gUserId of exactly admin gets the full tree. Unlike listTreeMenu, the attribute
		// is compared whole, so a value with a ';' suffix takes the per-user path.
		if ("admin".equals(userId)) {
			treeStr = menuService.getAllMenuTree();
		} else {
			treeStr = menuService.createMenuTreeByUserId(userId);
		}
		request.setAttribute("treeStr", treeStr);
		return mapping.findForward("menuTreeForWin");
	}

	/**
	 * 显示下级菜单清单
	 * 
	 */
	private void setList(HttpServletRequest request) {
		// Mirrors listSubMenusByMenuId: the virtual root maps to the top-level menus, and any
		// other ID maps to its direct children.
		String selectedMenuId = request.getParameter("selectedMenuId");
		List list = null;
		if (systemTopMenuId.equals(selectedMenuId)) {
			list = menuService.getXtMenuDao().getTopMenus();
		} else {
			list = menuService.listSubMenuByParentMenuId(selectedMenuId);
		}
		request.setAttribute("menus", list);
	}

	/**
	 * 获得所有菜单
	 * 
	 */
	private List getLookupMenu(HttpServletRequest request) throws Exception {
		List menus = menuService.listEntities();
		return orderMenu(menus);
	}

	/**
	 * 获得所有的资源
	 */
	private List getLookupRes(HttpServletRequest request) throws Exception {
		// Only active resources are offered when choosing a menu's resource.
		return resService.listActive();
	}

	/**
	 * Flattens menus into depth-first tree order. Parentless menus are sorted with
	 * Collections.sort, so XtMenu's compareTo decides the order, and each one is followed by its
	 * sorted descendants from addMenu. For example, roots A and B with child C under A give A, C,
	 * B when A sorts first. Menus whose parent is set never start a branch here.
	 */
	private List orderMenu(List menus) {
		List topMenu = new ArrayList();
		for (Iterator iter = menus.iterator(); iter.hasNext();) {
			XtMenu element = (XtMenu) iter.next();
			if (element.getXtMenu() == null)
				topMenu.add(element);
		}
		Collections.sort(topMenu);
		List orderedMenu = new ArrayList();
		for (Iterator iter = topMenu.iterator(); iter.hasNext();) {
			XtMenu element = (XtMenu) iter.next();
			addMenu(orderedMenu, element);
		}
		return orderedMenu;
	}

	/**
	 * Recursion goes as deep as the menu tree. Children come from each entity's own getXtMenus
	 * set, not from the list passed to orderMenu.
	 */
	private void addMenu(List result, XtMenu xtMenu) {
		result.add(xtMenu);
		if (xtMenu.getXtMenus().size() > 0) {
			Set subMenus = xtMenu.getXtMenus();
			List orderMenu = new ArrayList();
			for (Iterator iter = subMenus.iterator(); iter.hasNext();) {
				XtMenu element = (XtMenu) iter.next();
				orderMenu.add(element);
			}
			Collections.sort(orderMenu);
			for (Iterator iter = orderMenu.iterator(); iter.hasNext();) {
				XtMenu element = (XtMenu) iter.next();
				addMenu(result, element);
			}
		} else
			return;
	}

	private String getSystemTopMenuName(ServletContext sc) {
		Properties prop = new Properties();
		try {
			// Any exception while opening or loading is caught and printed. getProperty then
			// returns whatever was loaded, or null when nothing was, and the caller keeps the
			// default name.
			InputStream is = sc.getResourceAsStream("/WEB-INF/ICS8000Config.properties");
			prop.load(is);
			if (is != null) {
				is.close();
			}
		} catch (Exception e) {
			System.out.println("配置文件【/WEB-INF/ICS8000Config.properties】 丢失 !");
		}
		return prop.getProperty("system.rootmenu.name");
	}
	
	private void logger(String logString, HttpServletRequest request) {
		// Every menu change is logged under the category code SYSTEM_MENUMGR, with the request
		// passed along.
		SystemLogerUtils.logger("SYSTEM_MENUMGR", logString, request);
	}
}
