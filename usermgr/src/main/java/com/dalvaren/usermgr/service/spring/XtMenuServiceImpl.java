/*
 * Reads menus from a parent-linked menu table and presents them as plain lists, as dotted tree
 * XML, or as nested HTML list markup. Most builders follow one pattern: fetch the top menus, then
 * recurse depth-first, querying the DAO for the children of each parent id. Each level appends an
 * opening tag, recurses, then appends the closing tag into one shared StringBuffer, so the order
 * of appends alone decides the nesting. The menu DAO is stored as the superclass's base DAO, and
 * the permission-assignment DAO supplies a role's resources, which decide which items are marked
 * checked or listed.
 */
package com.dalvaren.usermgr.service.spring;

import com.dalvaren.base.model.PageCtrl;
import com.dalvaren.base.service.spring.BaseServiceImpl;
import com.dalvaren.usermgr.dao.IXtMenuDao;
import com.dalvaren.usermgr.dao.IXtPermAssignDao;
import com.dalvaren.usermgr.model.XtMenu;
import com.dalvaren.usermgr.model.XtResource;
import com.dalvaren.usermgr.service.IXtMenuService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Stateless apart from the two DAOs, which are injected through the setters below and must be set
 * before any query method runs.
 */
public class XtMenuServiceImpl extends BaseServiceImpl implements
		IXtMenuService {

	/**
	 * Used only by the role-based methods (createChkMenuTreeXml, getMenuIdsOfRole,
	 * createMenuTreeXmlOfRole) to fetch a role's resources; those methods dereference it directly.
	 */
	private IXtPermAssignDao xtPermAssignDao;

	public IXtPermAssignDao getXtPermAssignDao() {
		return xtPermAssignDao;
	}

	public void setXtPermAssignDao(IXtPermAssignDao xtPermAssignDao) {
		this.xtPermAssignDao = xtPermAssignDao;
	}

	/**
	 * Casts the superclass's DAO. This works only when setXtMenuDao stored an IXtMenuDao; any
	 * other base DAO makes every method here fail with ClassCastException.
	 */
	public IXtMenuDao getXtMenuDao() {
		return (IXtMenuDao) getBaseDao();
	}

	/**
	 * Stores the DAO as the base DAO, so inherited base-service operations and the methods here
	 * share a single DAO instance.
	 */
	public void setXtMenuDao(IXtMenuDao xtMenuDao) {
		this.setBaseDao(xtMenuDao);
	}
 
	public List listEntitiesByPageCtrl(PageCtrl pageCtrl) {
		return this.getXtMenuDao().listEntitiesByPageCtrl(pageCtrl);
	}
 

	public List listEntities() {
		return this.getXtMenuDao().listEntities();
	}

	public List listEntitiesByUser(String userId) {
		return this.getXtMenuDao().listEntitiesByUser(userId);
	}

	 

	/**
	 * Returns every descendant of the given menu, not only its direct children, collected level by
	 * level; the parent itself is not included. Example: A has children B and C, and B has child
	 * D; the result for A is B and C in either order, then D. parentMenuId must name an existing
	 * menu, because the loaded entity is used without a null check.
	 */
	public List listMenuByParentMenuId(String parentMenuId) {
		XtMenu xtMenu = (XtMenu) this.getXtMenuDao().getEntityByKey(
				XtMenu.class, parentMenuId);
		List results = new ArrayList();

		addMenuTreeSet(results, xtMenu.getXtMenus());

		return results;
	}

	/**
	 * Breadth-first collection. It adds every menu of the current level, gathers the children of
	 * all of them into the next level, and recurses. It stops only when a level comes out empty.
	 */
	private void addMenuTreeSet(List results, Set s) {

		if (s.size() > 0) {
			for (Iterator iter = s.iterator(); iter.hasNext();) {
				XtMenu element = (XtMenu) iter.next();
				results.add(element);
			}

			// A HashSet, so a child reached twice within one level is added to the next level only
			// once (per XtMenu equality).
			Set newSet = new HashSet();
			for (Iterator iterator = s.iterator(); iterator.hasNext();) {
				XtMenu element = (XtMenu) iterator.next();
				for (Iterator iter1 = element.getXtMenus().iterator(); iter1
						.hasNext();) {
					XtMenu e = (XtMenu) iter1.next();
					newSet.add(e);
				}

			}

			addMenuTreeSet(results, newSet);
		} else {
			return;
		}
	}

	/**
	 * Returns all menus minus the given menu and all of its descendants. Example: menus A, B, C,
	 * D, where D is under B; passing B returns A and C.
	 */
	public List removeSubMenusFromMenus(XtMenu xtMenu) {
		List menus = this.listEntities();

		List subMenu = this.listMenuByParentMenuId(xtMenu.getMenuId());

		// Adds the menu itself so that removeAll drops it too; subMenu is the ArrayList built in
		// listMenuByParentMenuId, so adding to it is allowed.
		subMenu.add(xtMenu);

		// removeAll matches by XtMenu.equals and mutates the list returned by listEntities.
		menus.removeAll(subMenu);

		return menus;
	}

	/*
	 * 根据MunuId获取类似： 系统管理->资源管理->菜单管理
	 */
	public String getFullPathByMenuId(String menuId) {
		// A null or blank id yields null, not an empty string; an id with no matching menu skips
		// the loop and yields "".
		if (menuId == null || "".equals(menuId.trim()))
			return null;

		StringBuffer sb = new StringBuffer();

		XtMenu menu = (XtMenu) this.getXtMenuDao().getEntityByKey(
				XtMenu.class, menuId);
		// Climbs from the menu to the root through getXtMenu, prepending each name, so the root
		// ends up first. Example: C under B under A gives "A->B->C". A null name is shown as
		// "empty".
		while (menu != null) {
			// The separator is inserted only once something is already present, which keeps a
			// leading "->" off the front.
			if (sb.length() > 0)
				sb.insert(0, "->");

			sb.insert(0, (menu.getMenuName() == null ? "empty" : menu
					.getMenuName()));
			menu = menu.getXtMenu();
		}

		return sb.toString();
	}

	/*
	 * 获取菜单树的XML字串形式
	 */
	public String getAllMenuTree() {
		// Renders the whole forest under tree id 0 with no synthetic root item; every menu nests
		// inside its parent to full depth.
		List tops = this.getXtMenuDao().getTopMenus();
		StringBuffer str = new StringBuffer();
		str.append("<?xml version='1.0' encoding='gb2312'?>");
		str.append("<tree id='0'>");

		// Always empty, so items carry no icon attributes.
		String img = "";

		XtMenu element;
		for (Iterator iter = tops.iterator(); iter.hasNext();) {
			element = (XtMenu) iter.next();
			str.append("<item id='").append(escapeXml(element.getMenuId())).append(
					"' text='").append(escapeXml(element.getMenuName())).append("'")
					.append(img).append(">");
			// Children are appended before the closing tag, which nests them inside this item.
			recursionMenu(element, str);
			str.append("</item>");
		}
		str.append("</tree>");
		return str.toString();

	}

	/**
	 * Depth-first: one DAO query per visited menu, and each child's whole subtree is written
	 * before its closing tag. A menu with no children writes nothing, so its item is left empty.
	 */
	private void recursionMenu(XtMenu menu, StringBuffer xml) {
		List nexts = this.getXtMenuDao().getNextMenusByParentId(
				menu.getMenuId());

		XtMenu element;
		String img = "";
		if (nexts.size() > 0) {
			for (Iterator iter = nexts.iterator(); iter.hasNext();) {
				element = (XtMenu) iter.next();
				xml.append("<item id='").append(escapeXml(element.getMenuId())).append(
						"' text='").append(escapeXml(element.getMenuName())).append("'")
						.append(img).append(">");
				recursionMenu(element, xml);
				xml.append("</item>");
			}
		}

	}

	/*
	 * 获取XML菜单树形式
	 */
	public String getXmlTopMenuTree() {
		// Emits one level only, as self-closing items whose child attribute is "1" when the menu
		// has children and "0" otherwise; getXmlNextMenuTree renders any later level in the same
		// format.
		List tops = this.getXtMenuDao().getTopMenus();
		StringBuffer str = new StringBuffer();
		str.append("<?xml version='1.0' encoding='gb2312'?>");
		str.append("<tree id='0'>");

		String img = "";

		XtMenu element;
		for (Iterator iter = tops.iterator(); iter.hasNext();) {
			element = (XtMenu) iter.next();

			String child = "1";
			// isLeaf costs an extra DAO query for every item listed.
			if (this.isLeaf(element.getMenuId()))
				child = "0";

			str.append("<item id='").append(escapeXml(element.getMenuId())).append(
					"' text='").append(escapeXml(element.getMenuName())).append("'")
					.append(img).append(" child='").append(child).append(
							"' />");

		}
		str.append("</tree>");
		return str.toString();
	}

	public String getXmlNextMenuTree(String menuId) {

		// Same format as getXmlTopMenuTree, but the tree id is the parent id and the items are
		// that parent's direct children.
		List tops = this.getXtMenuDao().getNextMenusByParentId(menuId);
		StringBuffer str = new StringBuffer();

		String img = "";
		str.append("<?xml version='1.0' encoding='gb2312'?>");
		str.append("<tree id='").append(escapeXml(menuId)).append("'>");

		XtMenu element;

		for (Iterator iter = tops.iterator(); iter.hasNext();) {
			element = (XtMenu) iter.next();
			String child = "1";
			if (this.isLeaf(element.getMenuId()))
				child = "0";

			str.append("<item id='").append(escapeXml(element.getMenuId())).append(
					"' text='").append(escapeXml(element.getMenuName())).append("'")
					.append(img).append(" child='").append(child).append(
							"' />");
		}
		
		str.append("</tree>");
		return str.toString();
	}

	public boolean isLeaf(String menuId) {
		// A null or empty child list both count as a leaf.
		List menus = this.getXtMenuDao().getNextMenusByParentId(menuId);

		if (menus != null && menus.size() >= 1)
			return false;

		return true;
	}

	/*
	 * 
	 * 获取默认的menuOrder，默认的算法为a、子菜单中最大的order+1 b、如果为第一菜单为0
	 */
	public int getDefaultOrder(String menuId) {
		// Next free order among the children of menuId: the highest existing order plus 1, or 0
		// when the DAO returns null because there are no children yet. Example: child orders 0, 1,
		// 4 give 5.
		int max = 0;
		Integer maxOrder = this.getXtMenuDao().getMaxMenuOrderByParentId(
				menuId);
		if (maxOrder == null)
			max = 0;
		else
			max = maxOrder.intValue() + 1;

		return max;
	}

	// 获取树形
	public String getMenuTree(String systemTopMenuId, String systemTopMenuName) {
		// Same as getAllMenuTree, but the whole forest is wrapped in one root item with the
		// caller's id and name and root.gif for all three icon states.
		List tops = this.getXtMenuDao().getTopMenus();
		StringBuffer buffer = new StringBuffer();
		buffer.append("<?xml version='1.0' encoding='gb2312'?>");
		buffer.append("<tree id='0'>");

		String img = "";
		String rootImg = " im0='root.gif' im1='root.gif' im2='root.gif' ";
		buffer.append("<item id='").append(escapeXml(systemTopMenuId)).append("' text='")
				.append(escapeXml(systemTopMenuName)).append("'").append(rootImg).append(
						">");
		XtMenu element;
		for (Iterator iter = tops.iterator(); iter.hasNext();) {
			element = (XtMenu) iter.next();
			buffer.append("<item id='").append(escapeXml(element.getMenuId())).append(
					"' text='").append(escapeXml(element.getMenuName())).append("'")
					.append(img).append(">");
			recursionMenu(element, buffer);
			buffer.append("</item>");
		}

		// Closes the synthetic root item opened before the loop; dropping it would leave the XML
		// unbalanced.
		buffer.append("</item>");

		buffer.append("</tree>");
		return buffer.toString();

	}

	public List listSubMenuByParentMenuId(String parentMenuId) {
		// Direct children only, in whatever order the DAO query returns.
		return this.getXtMenuDao().listSubMenuByParentMenuId(parentMenuId);
	}

	/**
	 * Keeps only the user's menus that have no parent and are not named exactly "-". Example: a
	 * user sees A (top), B (under A) and "-" (top); only A is returned.
	 */
	@Override
	public List<XtMenu> listTopMenuByUserId(String userId) {
		List<XtMenu> topMenus = new ArrayList<XtMenu>();
		List menus = listEntitiesByUser(userId);
		for (int i = 0; i < menus.size(); i++) {
			XtMenu menu = (XtMenu) menus.get(i);
			XtMenu parentMenu = menu.getXtMenu();
			if (parentMenu == null && !"-".equals(menu.getMenuName())) {
				topMenus.add(menu);
			}
		}
		return topMenus;
	}

	/**
	 * Renders a tree rooted at one menu, decorated with its icons. im0 and im2 use the closed icon
	 * and im1 the open icon; each value is the escaped path plus file name in quotes. Example:
	 * icon "a.gif" with path "img/" gives im0='img/a.gif'; a null or empty icon falls back to
	 * 'root.gif'. menuId must exist, because the loaded menu is used without a check.
	 */
	@Override
	public String getXmlByMenuId(String menuId) {
		XtMenu topMenu = (XtMenu) this.getXtMenuDao().getEntityByKey(
				XtMenu.class, menuId);
		String topMenuId = topMenu.getMenuId();
		String topMenuName = topMenu.getMenuName();
		String iconOpen = topMenu.getMenuIconOpen();
		String iconPathOpen = null;
		if(iconOpen != null && !"".equals(iconOpen)) {
			iconPathOpen = topMenu.getMenuIconPathOpen();
			// A null path means the file name is used on its own; an empty path has the same
			// effect through concatenation.
			if(iconPathOpen != null) {
				iconOpen = "'" + escapeXml(iconPathOpen) + escapeXml(iconOpen) + "'";
			} else {
				iconOpen = "'" + escapeXml(iconOpen) + "'";
			}
		} else {
			iconOpen = "'root.gif'";
		}
		
		String icon = topMenu.getMenuIcon();
		String iconPath = null;
		if(icon != null && !"".equals(icon)) {
			iconPath = topMenu.getMenuIconPath();
			if(iconPath != null) {
				icon = "'" + escapeXml(iconPath) + escapeXml(icon) + "'";
			} else {
				icon = "'" + escapeXml(icon) + "'";
			}
		} else {
			icon = "'root.gif'";
		}
 
		// The first level comes from listSubMenuByParentMenuId, and deeper levels come from
		// recursionMenu, which uses getNextMenusByParentId. Two different DAO queries therefore
		// shape this tree.
		List subMenus = listSubMenuByParentMenuId(topMenuId);
		StringBuffer buffer = new StringBuffer();
		buffer.append("<?xml version='1.0' encoding='gb2312'?>");
		buffer.append("<tree id='0'>");
		String img = "";
		String rootImg = " im0=" + icon + " im1=" + iconOpen + " im2=" + icon;
				
		buffer.append("<item id='").append(escapeXml(topMenuId)).append("' text='")
				.append(escapeXml(topMenuName)).append("'").append(rootImg).append(">");
		
		XtMenu element;
		for (Iterator iter = subMenus.iterator(); iter.hasNext();) {
			element = (XtMenu) iter.next();
			buffer.append("<item id='").append(escapeXml(element.getMenuId())).append(
					"' text='").append(escapeXml(element.getMenuName())).append("'")
					.append(img).append(">");
			recursionMenu(element, buffer);
			buffer.append("</item>");
		}
		buffer.append("</item>");
		buffer.append("</tree>");
		return buffer.toString();
	}
	
	/**
	 * Removes "-" menus through the iterator, in place, from the list returned by getTopMenus;
	 * that list must support removal.
	 */
	@Override
	public List<XtMenu> listTopMenu() {
		List topMenus = this.getXtMenuDao().getTopMenus();
		
		for(Iterator iterator = topMenus.iterator();iterator.hasNext();) {
			XtMenu menu = (XtMenu) iterator.next();
			if("-".equals(menu.getMenuName())) {
				iterator.remove();
			}
		}
		
		return topMenus;
				
	}

	/**
	 * Emits two table rows. The first is a level-1 link for the menu. The second holds a hidden ul
	 * with class U1 containing level-2 li items, each followed by its own hidden ul of deeper
	 * levels. Only children the DAO returns for userId appear. Even with no children the div_ and
	 * u_ elements are written, so those ids always exist in the markup.
	 */
	@Override
	public String getHtmlByMenuId(String userId, String menuId) {
		XtMenu topMenu = (XtMenu) this.getXtMenuDao().getEntityByKey(
				XtMenu.class, menuId);
		
		String topMenuId = topMenu.getMenuId();
		String topMenuName = topMenu.getMenuName();

		StringBuffer html = new StringBuffer();
		html.append("<tr><td class='L1'><a href='#' id='").append(escapeXml(topMenuId))
		.append("'><span level='1'>").append(escapeXml(topMenuName)).append("</span></a></td></tr>");
		List subMenus = this.getXtMenuDao().listSubMenuByParentId(userId,topMenuId);//查询子菜单
		
		if(subMenus.size() > 0) {
			html.append("<tr><td><div id='").append("div_").append(topMenuId).append(
				"' class='uldiv'>");
			html.append("<ul id='").append("u_").append(topMenuId).append(
			"' style='display:none;' class='U1'>");
			for(Iterator iter = subMenus.iterator(); iter.hasNext();){
				XtMenu subMenu = (XtMenu) iter.next();
				String subMenuId = subMenu.getMenuId();
				String subMenuName = subMenu.getMenuName();
				// Names are trimmed, so child names must be non-null. A menu named "-" is skipped
				// along with its whole subtree.
				if(!"-".equals(subMenuName.trim())) {
					List sonMenus = this.getXtMenuDao().listSubMenuByParentId(userId,subMenuId);
					// A separate query picks the class, L21 for a branch and L22 for a leaf;
					// recursion2Html then fetches the same children again.
					boolean hasSon = sonMenus.size() > 0;
					html.append("<li class='");
					if(hasSon) {
						html.append("L21");
					} else {
						html.append("L22");
					}
					html.append("'><a href='#' id='").append(escapeXml(subMenuId))
						.append("'><span level='2'><font>").append(escapeXml(subMenuName)).append("</font></span></a></li>");
					// The nested ul is appended after the li closes, so it sits as a sibling of
					// that li inside the parent ul.
					recursion2Html(userId,subMenu,html);
				}
			}
			html.append("</ul>");
			html.append("</div></td></tr>");
		} else {
			html.append("<tr><td><div id='").append("div_").append(topMenuId).append(
				"' class='uldiv'>");
			html.append("<ul id='").append("u_").append(topMenuId).append(
				"' style='display:none;' class='U1'>");
			html.append("</ul>");
			html.append("</div></td></tr>");
		}
		
		
		return html.toString();
	}
	
	/**
	 * Level 3 of the user-filtered HTML: a hidden ul with id u_ plus the menu id, holding li items
	 * classed L31 for branches and L32 for leaves. Each item's deeper levels are delegated to
	 * recursion3Html.
	 */
	private void recursion2Html(String userId, XtMenu menu, StringBuffer html) {
		String menuId = menu.getMenuId();
		List subMenus = this.getXtMenuDao().listSubMenuByParentId(userId, menuId);
		if(subMenus.size() > 0) {
			html.append("<ul id='").append("u_").append(menuId).append(
					"' style='display:none;'>");
			for(Iterator iter = subMenus.iterator(); iter.hasNext();){
				XtMenu subMenu = (XtMenu) iter.next();
				String subMenuId = subMenu.getMenuId();
				String subMenuName = subMenu.getMenuName();
				if(!"-".equals(subMenuName.trim())) {
					List sonMenus = this.getXtMenuDao().listSubMenuByParentId(userId,subMenuId);
					boolean hasSon = sonMenus.size() > 0;
					html.append("<li class='");
					if(hasSon) {
						html.append("L31");
					} else {
						html.append("L32");
					}
					html.append("'><a href='#' id='").append(escapeXml(subMenuId))
						.append("'><span level='3'><font>").append(escapeXml(subMenuName))
						.append("</font></span></a></li>");
					recursion3Html(userId,subMenu,html);
				}
				
			}
			html.append("</ul>");
		}
	}
	
	/**
	 * Recurses into itself, so every depth from 4 down uses level='4' and the classes L31 for
	 * branches and L4 for leaves. Nothing is written for a menu without children.
	 */
	private void recursion3Html(String userId, XtMenu menu, StringBuffer html) {
		String menuId = menu.getMenuId();
		List subMenus = this.getXtMenuDao().listSubMenuByParentId(userId, menuId);
		if(subMenus.size() > 0) {
			html.append("<ul id='").append("u_").append(menuId).append(
					"' style='display:none;'>");
			for(Iterator iter = subMenus.iterator(); iter.hasNext();){
				XtMenu subMenu = (XtMenu) iter.next();
				String subMenuId = subMenu.getMenuId();
				String subMenuName = subMenu.getMenuName();
				if(!"-".equals(subMenuName.trim())) {
					List sonMenus = this.getXtMenuDao().listSubMenuByParentId(userId,subMenuId);
					boolean hasSon = sonMenus.size() > 0;
					html.append("<li class='");
					if(hasSon) {
						html.append("L31");
					} else {
						html.append("L4");
					}
					html.append("'><a href='#' id='").append(escapeXml(subMenuId))
						.append("'><span level='4'><font>").append(escapeXml(subMenuName))
						.append("</font></span></a></li>");
					recursion3Html(userId,subMenu,html);
				}
				
			}
			html.append("</ul>");
		}
	}

	/**
	 * The same markup as the user-specific overload, except children are not filtered by user:
	 * every child from listSubMenuByParentMenuId is shown, and "-" menus are still skipped.
	 */
	@Override
	public String getHtmlByMenuId(String menuId) {
		XtMenu topMenu = (XtMenu) this.getXtMenuDao().getEntityByKey(
				XtMenu.class, menuId);
		
		String topMenuId = topMenu.getMenuId();
		String topMenuName = topMenu.getMenuName();

		StringBuffer html = new StringBuffer();
		html.append("<tr><td class='L1'><a href='#' id='").append(topMenuId)
		.append("'><span level='1'>").append(escapeXml(topMenuName)).append("</span></a></td></tr>");
				
		List subMenus = listSubMenuByParentMenuId(topMenuId);//查询子菜单
		
		if(subMenus.size() > 0) {
			html.append("<tr><td><div id='").append("div_").append(topMenuId).append(
				"' class='uldiv'>");
			html.append("<ul id='").append("u_").append(topMenuId).append(
			"' style='display:none;' class='U1'>");
			for(Iterator iter = subMenus.iterator(); iter.hasNext();){
				XtMenu subMenu = (XtMenu) iter.next();
				String subMenuId = subMenu.getMenuId();
				String subMenuName = subMenu.getMenuName();
				if(!"-".equals(subMenuName.trim())) {
					List sonMenus = listSubMenuByParentMenuId(subMenuId);
					boolean hasSon = sonMenus.size() > 0;
					html.append("<li class='");
					if(hasSon) {
						html.append("L21");
					} else {
						html.append("L22");
					}
					html.append("'><a href='#' id='").append(escapeXml(subMenuId))
						.append("'><span level='2'><font>").append(escapeXml(subMenuName)).append("</font></span></a></li>");
					recursion2Html(subMenu,html);
				}
				
			}
			html.append("</ul>");
			html.append("</div></td></tr>");
		} else {
			html.append("<tr><td><div id='").append("div_").append(topMenuId).append(
				"' class='uldiv'>");
			html.append("<ul id='").append("u_").append(topMenuId).append(
				"' style='display:none;' class='U1'>");
			html.append("</ul>");
			html.append("</div></td></tr>");
		}
		
		
		return html.toString();
	}
	
	/**
	 * Level 3 of the unfiltered HTML, with the same classes and structure as the user-filtered
	 * version.
	 */
	private void recursion2Html(XtMenu menu, StringBuffer html) {
		String menuId = menu.getMenuId();
		List subMenus = listSubMenuByParentMenuId(menuId);
		if(subMenus.size() > 0) {
			html.append("<ul id='").append("u_").append(menuId).append(
					"' style='display:none;'>");
			for(Iterator iter = subMenus.iterator(); iter.hasNext();){
				XtMenu subMenu = (XtMenu) iter.next();
				String subMenuId = subMenu.getMenuId();
				String subMenuName = subMenu.getMenuName();
				if(!"-".equals(subMenuName.trim())) {
					List sonMenus = listSubMenuByParentMenuId(subMenuId);
					boolean hasSon = sonMenus.size() > 0;
					html.append("<li class='");
					if(hasSon) {
						html.append("L31");
					} else {
						html.append("L32");
					}
					html.append("'><a href='#' id='").append(escapeXml(subMenuId))
						.append("'><span level='3'><font>").append(escapeXml(subMenuName))
						.append("</font></span></a></li>");
					recursion3Html(subMenu,html);
				}
				
			}
			html.append("</ul>");
		}
	}
	
	/**
	 * Level 4 and deeper of the unfiltered HTML, recursing into itself like its user-filtered
	 * counterpart.
	 */
	private void recursion3Html(XtMenu menu, StringBuffer html) {
		String menuId = menu.getMenuId();
		List subMenus = listSubMenuByParentMenuId(menuId);
		if(subMenus.size() > 0) {
			html.append("<ul id='").append("u_").append(menuId).append(
				"' style='display:none;'>");
			for(Iterator iter = subMenus.iterator(); iter.hasNext();){
				XtMenu subMenu = (XtMenu) iter.next();
				String subMenuId = subMenu.getMenuId();
				String subMenuName = subMenu.getMenuName();
				if(!"-".equals(subMenuName.trim())) {
					List sonMenus = listSubMenuByParentMenuId(subMenuId);
					boolean hasSon = sonMenus.size() > 0;
					html.append("<li class='");
					if(hasSon) {
						html.append("L31");
					} else {
						html.append("L4");
					}
					html.append("'><a href='#' id='").append(escapeXml(subMenuId))
						.append("'><span level='4'><font>").append(escapeXml(subMenuName))
						.append("</font></span></a></li>");
					recursion3Html(subMenu,html);
				}
				
			}
			html.append("</ul>");
		}
	}
	
	/**
	 * Builds the tree the user may see: top menus from listTopMenuByUserId, and each subtree
	 * limited to the children the DAO returns for that user. The GBK declaration only labels the
	 * text, so bytes produced from this String must use that charset.
	 */
	public String createMenuTreeByUserId(String userId) {
		List<XtMenu> topMenus = listTopMenuByUserId(userId);
		StringBuffer buffer = new StringBuffer();
		buffer.append("<?xml version='1.0' encoding='GBK'?>");
		buffer.append("<tree id='0'>");
		
		String img = "";
		Iterator<XtMenu> iter = topMenus.iterator();
		while(iter.hasNext()) {
			XtMenu menu = iter.next();
			String menuId = menu.getMenuId(); 
			buffer.append("<item id='").append(escapeXml(menuId)).append("' text='")
				.append(escapeXml(menu.getMenuName())).append("'").append(img).append(">");
			recursionMenu(userId, menuId, buffer);
			buffer.append("</item>");
		}
		buffer.append("</tree>");
		return buffer.toString();
	}
	
	/**
	 * Id-based depth-first recursion; it issues one user-filtered query per visited menu.
	 */
	private void recursionMenu(String userId, String menuId,StringBuffer xml) {
		List<XtMenu> subMenus = getXtMenuDao().
				listSubMenuByParentId(userId, menuId);
		
		String img = "";
		if(subMenus.size() > 0) {
			Iterator<XtMenu> iter = subMenus.iterator();
			while(iter.hasNext()) {
				XtMenu menu = iter.next();
				String subMenuId = menu.getMenuId();
				xml.append("<item id='").append(escapeXml(subMenuId))
					.append("' text='").append(escapeXml(menu.getMenuName()))
					.append("'").append(img).append(">");
				recursionMenu(userId, subMenuId, xml);
				xml.append("</item>");
			}
		}
	}

	/**
	 * Like getMenuTree, but the declared encoding comes from the caller (GBK when null or empty),
	 * and the root item gets open='1'.
	 */
	public String getMenuTreeXmlString(String sysTopMenuId,
			String sysTopMenuName, String encode) {
		if(encode == null || "".equals(encode)) {
			encode = "GBK";
		}
		List tops = this.getXtMenuDao().getTopMenus();
		StringBuffer buffer = new StringBuffer();
		buffer.append("<?xml version='1.0' encoding='")
		.append(encode)
		.append("'?>");
		buffer.append("<tree id='0'>");

		String img = "";
		String rootImg = " im0='root.gif' im1='root.gif' im2='root.gif' ";
		buffer.append("<item id='").append(escapeXml(sysTopMenuId)).append("' text='")
				.append(escapeXml(sysTopMenuName)).append("'").append(rootImg)
				.append(" open='1'>");
		XtMenu element;
		for (Iterator iter = tops.iterator(); iter.hasNext();) {
			element = (XtMenu) iter.next();
			buffer.append("<item id='").append(escapeXml(element.getMenuId())).append(
					"' text='").append(escapeXml(element.getMenuName())).append("'")
					.append(img).append(">");
			recursionMenu(element, buffer);
			buffer.append("</item>");
		}
		buffer.append("</item>");
		buffer.append("</tree>");
		return buffer.toString();
	}

	/**
	 * Builds a checkbox tree. A userId of exactly "admin" sees every top menu (minus "-") and
	 * every child; any other user sees only their own. An item gets checked='1' when its resource
	 * appears in the role's resource list, so the tree shows one user's menus marked with another
	 * role's grants.
	 */
	public String createChkMenuTreeXml(String sysTopMenuId,
			String sysTopMenuName, String userId,String roleId,String encode) {
		if (encode == null || "".equals(encode)) {
			encode = "GBK";
		}

		List<XtMenu> topMenus = null;
		if("admin".equals(userId)) {
			topMenus = listTopMenu();
		} else {
			topMenus = listTopMenuByUserId(userId);
		}
		
		// Fetched once and reused for every item; contains relies on XtResource.equals, and a menu
		// with a null resource is checked only if the list holds null.
		List<XtResource> resList = xtPermAssignDao.listResByRoleId(roleId);
		StringBuffer buffer = new StringBuffer();
		buffer.append("<?xml version='1.0' encoding='").append(encode).append(
				"'?>");
		buffer.append("<tree id='0'>");

		String img = "";
		buffer.append("<item id='").append(escapeXml(sysTopMenuId)).append("' text='")
				.append(escapeXml(sysTopMenuName)).append("'").append(img).append(
						" open='1'>");

		for (Iterator iter = topMenus.iterator(); iter.hasNext();) {
			XtMenu menu = (XtMenu) iter.next();
			String menuId = menu.getMenuId();
			XtResource resource = menu.getXtResource();
			buffer.append("<item id='").append(escapeXml(menu.getMenuId())).append(
					"' text='").append(escapeXml(menu.getMenuName())).append("'").append(
					img);
			if (resList.contains(resource)) {
				buffer.append(" checked='1' ");
			}
			buffer.append(">");
			recursionChkMenu(menuId,userId,resList,buffer);
			
			buffer.append("</item>");
		}

		buffer.append("</item>");

		buffer.append("</tree>");
		return buffer.toString();
	}

	/**
	 * Depth-first like recursionMenu, choosing the unfiltered or the user-filtered child query
	 * with the same "admin" test as the caller, and adding checked='1' where the menu's resource
	 * belongs to the role.
	 */
	private void recursionChkMenu(String menuId, String userId,
			List<XtResource> resList,
			StringBuffer xml) {
		List<XtMenu> subMenus = null;
		if("admin".equals(userId)) {
			subMenus = this.getXtMenuDao().listSubMenuByParentMenuId(menuId);
		} else {
			subMenus = this.getXtMenuDao().
			listSubMenuByParentId(userId, menuId);
		}
		
		String img = "";

		XtMenu subMenu;
		if (subMenus.size() > 0) {
			for (Iterator iter = subMenus.iterator(); iter.hasNext();) {
				subMenu = (XtMenu) iter.next();
				String subMenuId = subMenu.getMenuId();
				XtResource resource = subMenu.getXtResource();
				xml.append("<item id='").append(escapeXml(subMenuId))
						.append("' text='").append(escapeXml(subMenu.getMenuName())).append("'")
						.append(img);
				if(resList.contains(resource)) {
					xml.append(" checked='1' ");
				}
				xml.append(">");
				recursionChkMenu(subMenuId,userId,resList,xml);
				xml.append("</item>");
			}
		}

	}
	
	/**
	 * Returns the ids of all menus whose resource the role holds, comma-separated in depth-first
	 * order. Example: A and D are granted and D sits under B, which gives "A,D". The walk covers
	 * every menu, not a user's subset; "-" is filtered only at the top level.
	 */
	public String getMenuIdsOfRole(String roleId) {
        StringBuffer buffer = new StringBuffer("");

        List<XtResource> resList = xtPermAssignDao.listResByRoleId(roleId);
        List<XtMenu> topMenus = listTopMenu();
        Iterator iter = topMenus.iterator();
		while (iter.hasNext()) {
			XtMenu menu = (XtMenu) iter.next();
			String menuId = menu.getMenuId();
			XtResource resource = menu.getXtResource();

			if (resList.contains(resource)) {
				buffer.append(menuId).append(",");
			}

			// Descends even when the parent is not granted, so a granted child under an ungranted
			// parent is still listed.
			recursionMenuIds(menuId, resList, buffer);
        }
 
        String string = buffer.toString();
        // Strips the trailing comma; with no matches the result stays "".
        if(!"".equals(string)) {
            string = string.substring(0, string.length()-1);
        }
 
        return string;
    }

	/**
	 * Unfiltered depth-first walk that appends each granted child's id followed by a comma.
	 */
	private void recursionMenuIds(String menuId, List<XtResource> resList,
			StringBuffer buffer) {
		List<XtMenu> subMenus = this.getXtMenuDao()
				.listSubMenuByParentMenuId(menuId);
		XtMenu subMenu;
		if (subMenus.size() > 0) {
			for (Iterator iter = subMenus.iterator(); iter.hasNext();) {
				subMenu = (XtMenu) iter.next();
				String subMenuId = subMenu.getMenuId();
				XtResource resource = subMenu.getXtResource();

				if (resList.contains(resource)) {
					buffer.append(subMenuId).append(",");
				}

				recursionMenuIds(subMenuId, resList, buffer);
			}
		}
	}
	

	/**
	 * Tree of the role's own menus: roots come from listTopMenuByRoleId, and every level below
	 * from the role-filtered listNextMenuByParentId. The root item carries open='1', and items
	 * have no checked flags.
	 */
	public String createMenuTreeXmlOfRole(String sysTopMenuId,
			String sysTopMenuName, String roleId, String encode) {
		if (encode == null || "".equals(encode)) {
			encode = "GBK";
		}

		List<XtMenu> topMenus = listTopMenuByRoleId(roleId);
		List<XtResource> resList = xtPermAssignDao.listResByRoleId(roleId);

		StringBuffer buffer = new StringBuffer();
		buffer.append("<?xml version='1.0' encoding='").append(encode).append(
				"'?>");
		buffer.append("<tree id='0'>");
		String img = "";
		buffer.append("<item id='").append(escapeXml(sysTopMenuId)).append("' text='")
				.append(escapeXml(sysTopMenuName)).append("'").append(img).append(
						" open='1'>");

		for(XtMenu topMenu : topMenus) {
			String topMenuId = topMenu.getMenuId();
			String topMenuName = topMenu.getMenuName();
			buffer.append("<item id='").append(escapeXml(topMenuId)).append("' text='")
				.append(escapeXml(topMenuName))
				.append("'").append(img).append(">");
			recursionMenuTreeOfRole(topMenuId,roleId,resList,buffer);
			buffer.append("</item>");
		}
		
		buffer.append("</item>");
		buffer.append("</tree>");
		return buffer.toString();
	}
	
	/**
	 * One role-filtered DAO query per visited menu; a menu with no children writes nothing,
	 * leaving its item empty.
	 */
	private void recursionMenuTreeOfRole(String menuId, String roleId,
			List<XtResource> resList, StringBuffer xml) {
		List<XtMenu> nextMenus = this.getXtMenuDao().
			listNextMenuByParentId(roleId, menuId);
		String img = "";
		if(nextMenus.size() > 0) {
			for(XtMenu subMenu : nextMenus) {
				String subMenuId = subMenu.getMenuId();
				xml.append("<item id='").append(escapeXml(subMenuId))
					.append("' text='").append(escapeXml(subMenu.getMenuName()))
					.append("'").append(img).append(">");
				recursionMenuTreeOfRole(subMenuId,roleId,resList,xml);
				xml.append("</item>");
			}
		}
	}
	
	/**
	 * Keeps the role's menus that have no parent. Unlike listTopMenuByUserId, it does not drop "-"
	 * menus.
	 */
	public List<XtMenu> listTopMenuByRoleId(String roleId) {
		List<XtMenu> topMenus = new ArrayList<XtMenu>();
		List<XtMenu> menus = this.getXtMenuDao().listMenusByRoleId(roleId);
		for(XtMenu menu : menus) {
			if(menu.getXtMenu() == null) {
				topMenus.add(menu);
			}
		}
		return topMenus;
	}

	/*
	 * 获取树型结构时排除指定的菜单项
	 */
	public String getMenuTreeExc(String systemTopMenuId,
			String systemTopMenuName, String menuId) {
		// Renders the full tree under a synthetic root, minus menuId and its entire subtree. The
		// menu is removed from the top list here and from every child list in recursionMenuExc, so
		// the walk never reaches its descendants. Example: excluding B from A, with B and C under
		// A and D under B, leaves A with only C.
		List<XtMenu> topMenus = this.getXtMenuDao().getTopMenus();
		XtMenu self = (XtMenu) this.getXtMenuDao().
			getEntityByKey(XtMenu.class, menuId);
		// remove uses XtMenu.equals; when menuId matches nothing, self is null and nothing
		// matching is removed.
		topMenus.remove(self);
		
		StringBuffer buffer = new StringBuffer();
		buffer.append("<?xml version='1.0' encoding='gb2312'?>");
		buffer.append("<tree id='0'>");

		String img = "";
		String rootImg = " im0='root.gif' im1='root.gif' im2='root.gif' ";
		buffer.append("<item id='").append(escapeXml(systemTopMenuId)).append("' text='")
				.append(escapeXml(systemTopMenuName)).append("'").append(rootImg).append(
						">");
		for (XtMenu topMenu : topMenus) {
			String topMenuId = topMenu.getMenuId();
			String topMenuName = topMenu.getMenuName();
			buffer.append("<item id='").append(escapeXml(topMenuId)).append(
					"' text='").append(escapeXml(topMenuName)).append("'").append(img)
					.append(">");
			recursionMenuExc(topMenuId,self,buffer);
			buffer.append("</item>");
		}
		buffer.append("</item>");
		buffer.append("</tree>");
		return buffer.toString();
	}

	private void recursionMenuExc(String menuId, XtMenu self,
			StringBuffer xml) {
		// Removes the excluded menu from each level before descending, which also cuts off
		// everything under it.
		List<XtMenu> nextMenus = this.getXtMenuDao().
			getNextMenusByParentId(menuId);
		nextMenus.remove(self);
		
		String img = "";
		for(XtMenu xtMenu : nextMenus) {
			String nextMenuId = xtMenu.getMenuId();
			String nextMenuName = xtMenu.getMenuName();
			xml.append("<item id='").append(escapeXml(nextMenuId))
				.append("' text='").append(escapeXml(nextMenuName))
				.append("'").append(img).append(">");
			recursionMenuExc(nextMenuId,self,xml);
			xml.append("</item>");
		}
	}

	/**
	 * Escapes the five XML-special characters so ids and names can sit inside the single-quoted
	 * attributes of the tree XML built in this class and the other services of this package. The
	 * apostrophe case matters most, because every attribute here is quoted with '. A null input
	 * returns null, and StringBuffer.append(null) then writes the text "null" into the output.
	 * Example: the name R&D's becomes R&amp;D&#39;s.
	 */
	static String escapeXml(String value) {
		if (value == null)
			return null;
		// The capacity is sized to the input and grows whenever an entity adds characters.
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	@Override
	public List<XtMenu> listMenuByResourceId(String resourceId) {
		return this.getXtMenuDao().listMenuByResourceId(resourceId);
	}

}
