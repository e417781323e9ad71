/*
 * Data access for menu entries, building menu trees from role permissions. A menu is reachable
 * when its resource is granted to a role, either to a role the user holds or to a given role; such
 * menus are marked linkable. The two-argument addMenu then adds every ancestor so the tree stays
 * connected, and orderMenu lays the set out depth-first with siblings sorted by XtMenu's own
 * ordering. The three-argument addMenu instead collects only the direct children of one parent on
 * each permitted path. The remaining methods are plain HQL lookups by parent, order number or
 * resource.
 */
package com.dalvaren.usermgr.dao.hibernate;

import com.dalvaren.base.dao.hibernate.BaseDaoImpl;
import com.dalvaren.base.model.PageCtrl;
import com.dalvaren.usermgr.dao.IXtMenuDao;
import com.dalvaren.usermgr.model.XtMenu;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 系统资源管理：目录定义dao接口实现
 */
@SuppressWarnings("unchecked")
public class XtMenuDaoImpl extends BaseDaoImpl implements IXtMenuDao {
	public XtMenuDaoImpl() {
		super.setObjClass(XtMenu.class);
	}

	public List listEntitiesByPageCtrl(PageCtrl pageCtrl) {
		String sql = "from XtMenu xtMenu";
		return super.listEntitiesByPageCtrl(sql, null, null, pageCtrl);
	}

	/**
	 * doaImp得到所有目录信息
	 */
	public List listEntities() {
		String sql = "from XtMenu xtMenu";
		return super.listEntities(sql, null, null);
	}

	/**
	 * daoImpl 根据用户ID目录信息
	 */
	public List listEntitiesByUser(String userId) {
		// Joins user roles to permission assignments and to menus on the same resource; only
		// active menus ('Y') are kept, and distinct removes menus granted by more than one role.
		String sql = "select distinct menu from XtMenu menu,XtPermAssign permAssign,XtUserRole userRole "
				+ "where userRole.xtUser.userId=?"
				+ " and permAssign.xtRole.roleId=userRole.xtRole.roleId "
				+ "and permAssign.xtResource.resId=menu.xtResource.resId "
				+ "and menu.menuActive='Y' order by menu.menuOrder";

		List leafmenu = getHibernateTemplate().find(sql, userId);
		Iterator iter = leafmenu.iterator();
		while (iter.hasNext()) {
			XtMenu element = (XtMenu) iter.next();
			// Only menus matched directly by permission become linkable; ancestors added later
			// keep their stored flag.
			element.setCanLink(true);
		}

		// A HashSet collapses ancestors shared by several permitted menus, based on XtMenu's
		// equals and hashCode.
		Set allMenu = new HashSet();
		Iterator iter1 = leafmenu.iterator();
		while (iter1.hasNext()) {
			XtMenu element = (XtMenu) iter1.next();
			addMenu(allMenu, element);
		}

		// imp hashset to arraylist
		List result = new ArrayList();
		Iterator iter2 = allMenu.iterator();
		while (iter2.hasNext()) {
			XtMenu element = (XtMenu) iter2.next();
			result.add(element);
		}

		// Turns the unordered set into depth-first tree order.
		return orderMenu(result);
	}

	/**
	 * Recurses to the root before adding, so a permitted menu C under B under A adds A, B and C.
	 */
	private void addMenu(Set result, XtMenu menu) {
		if (menu.getXtMenu() != null) {
			addMenu(result, menu.getXtMenu());
		}
		result.add(menu);
	}

	/**
	 * Roots are menus with no parent; after sorting, each root is expanded in turn, so its whole
	 * subtree comes before the next root.
	 */
	private List orderMenu(List menus) {
		List topMenu = new ArrayList();
		Iterator iter = menus.iterator();
		while (iter.hasNext()) {
			XtMenu element = (XtMenu) iter.next();
			if (element.getXtMenu() == null) {
				topMenu.add(element);
			}
		}
		Collections.sort(topMenu);

		List orderedMenu = new ArrayList();
		Iterator iter1 = topMenu.iterator();
		while (iter1.hasNext()) {
			XtMenu element = (XtMenu) iter1.next();
			addOrderMenu(orderedMenu, element, menus);
		}

		return orderedMenu;
	}

	/**
	 * Adds the menu, then its children from the entity's child collection sorted by XtMenu's
	 * ordering, recursing into each one. Children not in source are skipped along with their
	 * subtrees, so menus the caller cannot reach are left out even though the entity holds them.
	 */
	private void addOrderMenu(List result, XtMenu xtMenu, List source) {
		result.add(xtMenu);

		if (xtMenu.getXtMenus().size() > 0) {
			Set subMenus = xtMenu.getXtMenus();

			List orderMenu = new ArrayList();

			Iterator iter = subMenus.iterator();
			while (iter.hasNext()) {
				XtMenu element = (XtMenu) iter.next();
				orderMenu.add(element);
			}
			Collections.sort(orderMenu);

			Iterator iter1 = orderMenu.iterator();
			while (iter1.hasNext()) {
				XtMenu element = (XtMenu) iter1.next();
				// List.contains uses equals, so source membership follows the same identity rule
				// as the HashSet above.
				if (source.contains(element)) {
					addOrderMenu(result, element, source);
				}
			}

		} else {
			return;
		}

	}

	/**
	 * daoImpl 根据用户权信息得到对应目录
	 */
	public List listMenusByUser(String userId) {
		String sql = "select distinct menu from XtMenu menu,XtPermAssign permAssign,XtUserRole userRole "
				+ "where userRole.xtUser.userId=?"
				+ " and permAssign.xtRole.roleId=userRole.xtRole.roleId "
				+ "and permAssign.xtResource.resId=menu.xtResource.resId "
				+ "and menu.menuActive='Y' order by menu.menuOrder";

		return getHibernateTemplate().find(sql, userId);
	}

	/**
	 * daoImp 得到所有顶层目录
	 */
	public List getTopMenus() {
		String hsql = " from XtMenu menu where menu.xtMenu is null order by menu.menuOrder";
		return super.listEntities(hsql, null, null);
	}

	/**
	 *daoImp 得到子目录
	 */
	public List getNextMenusByParentId(String parentMenuId) {
		String hsql = " from XtMenu m where m.xtMenu.menuId=?"
				+ " order by  m.menuOrder";
		return getHibernateTemplate().find(hsql, parentMenuId);
	}

	/**
	 * 得到父目录下子目录的最大排序号
	 */
	public Integer getMaxMenuOrderByParentId(String parentMenuId) {
		// An aggregate query returns one row; its value is null when the parent has no children,
		// and both cases give null to the caller.
		String hsql = "select max(m.menuOrder) from XtMenu m where m.xtMenu.menuId=?";
		List list = getHibernateTemplate().find(hsql, parentMenuId);
		if (list.size() > 0) {
			Integer max = (Integer) list.get(0);
			if (max == null) {
				return null;
			} else {
				return max;
			}
		} else {
			return null;
		}
	}

	public List listSubMenuByParentMenuId(String parentMenuId) {
		String sql = "from XtMenu where xtMenu.menuId=?"
				+ " order by menuOrder";

		return getHibernateTemplate().find(sql, parentMenuId);
	}

	/**
	 * 根据用户ID和父目录ID得到子目录
	 */
	public List listSubMenuByParentId(String userId, String parentId) {
		// query leaf menu by userId
		String sql = "select distinct menu from XtMenu menu,XtPermAssign permAssign,XtUserRole userRole "
				+ "where userRole.xtUser.userId=?"
				+ " and permAssign.xtRole.roleId=userRole.xtRole.roleId "
				+ "and permAssign.xtResource.resId=menu.xtResource.resId "
				+ "and menu.menuActive='Y' order by menu.menuOrder";
		// The same permitted-menu query as listEntitiesByUser; here it feeds the parent-filtered
		// collection below.
		List leafMenus = getHibernateTemplate().find(sql, userId);

		// setCanLink
		Iterator iter = leafMenus.iterator();
		while (iter.hasNext()) {
			XtMenu menu = (XtMenu) iter.next();
			menu.setCanLink(true);
		}

		// imp hashset for allMenus
		Set allMenus = new HashSet();
		Iterator iter1 = leafMenus.iterator();
		while (iter1.hasNext()) {
			XtMenu menu = (XtMenu) iter1.next();
			addMenu(allMenus, menu, parentId);
		}

		// imp hashset to list
		List result = new ArrayList();
		Iterator iter2 = allMenus.iterator();
		while (iter2.hasNext()) {
			XtMenu element = (XtMenu) iter2.next();
			result.add(element);
		}

		// The result is one flat level of children, so it gets a simple sort instead of orderMenu.
		Collections.sort(result);
		return result;
	}

	/**
	 * Walks up from menu until it finds the ancestor whose parent id equals parentId, and adds
	 * that ancestor: for C under B under A, parentId A adds B and parentId B adds C. If no
	 * ancestor on the path has that parent, nothing is added, and the permitted menu itself is
	 * never compared with parentId.
	 */
	private void addMenu(Set result, XtMenu menu, String parentId) {
		XtMenu parentMenu = menu.getXtMenu();
		if (parentMenu != null) {
			String pid = parentMenu.getMenuId();
			if (pid.equals(parentId)) {
				result.add(menu);
			} else {
				addMenu(result, parentMenu, parentId);
			}
		}
	}

	/**
	 * <p>
	 * Method 根据角色ID列出所有目录
	 * </p>
	 * 
	 * @param roleId
	 *            角色ID
	 * @return List
	 */
	public List<XtMenu> listMenusByRoleId(String roleId) {
		// Same pattern as listEntitiesByUser, but permissions come from one role rather than every
		// role the user holds.
		StringBuffer buffer = new StringBuffer(
				"select distinct menu from XtMenu menu, XtPermAssign permAssign ");
		buffer.append("where permAssign.xtRole.roleId = ? ");
		buffer
				.append("and permAssign.xtResource.resId = menu.xtResource.resId and menu.menuActive = 'Y' order by menu.menuOrder");

		List<XtMenu> leafMenus = getHibernateTemplate().find(
				buffer.toString(), roleId);

		for (XtMenu xtMenu : leafMenus) {
			xtMenu.setCanLink(true);
		}

		Set<XtMenu> allMenus = new HashSet<XtMenu>();
		for (XtMenu xtMenu : leafMenus) {
			addMenu(allMenus, xtMenu);
		}

		List<XtMenu> list = new ArrayList<XtMenu>(allMenus);

		return orderMenu(list);
	}

	/**
	 * <p>
	 * Method 根据父目录ID得到子目录
	 * </p>
	 * 
	 * @param roleId
	 *            角色ID
	 * @param parentId
	 *            父目录ID
	 * @return List
	 */
	public List listNextMenuByParentId(String roleId, String parentId) {
		StringBuffer buffer = new StringBuffer(
				"select distinct menu from XtMenu menu, XtPermAssign permAssign ");
		buffer.append("where permAssign.xtRole.roleId = ? ");
		buffer.append("and permAssign.xtResource.resId = menu.xtResource.resId"
				+ " and menu.menuActive = 'Y' order by menu.menuOrder");

		List<XtMenu> leafMenus = getHibernateTemplate().find(
				buffer.toString(), roleId);
		for (XtMenu xtMenu : leafMenus) {
			xtMenu.setCanLink(true);
		}
		Set<XtMenu> allMenus = new HashSet<XtMenu>();
		for (XtMenu xtMenu : leafMenus) {
			addMenu(allMenus, xtMenu, parentId);
		}
		List<XtMenu> list = new ArrayList<XtMenu>(allMenus);
		// Like listSubMenuByParentId, but scoped to a single role.
		Collections.sort(list);
		return list;
	}

	public List<XtMenu> listMenuByResourceId(String resourceId) {
		final String queryString = "from XtMenu menu where menu.xtResource.resId = ?";
		return getHibernateTemplate().find(queryString, resourceId);
	}
}
