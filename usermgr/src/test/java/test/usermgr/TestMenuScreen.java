/*
 * Exercises the menu screens through xtMenu.do: the tree views, adding, moving and deleting menus,
 * the path and chooser pages, and the menu list a user gets from role grants. Menus are created
 * with the same fields the edit page posts. Each is then checked on the list page, in the
 * SYSTEM_MENUMGR log, in the stored XtMenu, and on the main and fold menu pages.
 */
package test.usermgr;

import com.dalvaren.usermgr.model.XtMenu;
import com.dalvaren.usermgr.service.IXtMenuService;

import test.common.WebTestCase;

public class TestMenuScreen extends WebTestCase {

	private IXtMenuService menus() {
		return (IXtMenuService) getBean("xtMenuService");
	}

	/**
	 * Takes the first menu id found for a name, so menu names used in these tests must be unique.
	 */
	private String menuId(String menuName) {
		return (String) query("select menuId from XtMenu where menuName = :p0", menuName).get(0);
	}

	/** Saves a new menu under parentId (blank: a top menu) through the edit page's fields. */
	private Page addMenu(String session, String name, String parentId, String resId, String order) throws Exception {
		// A blank parent means a top menu; the screen then returns to the root id _000000000, and
		// otherwise to the parent's own list.
		return post("xtMenu.do", session, "method", "save", "menuName", name, "menuActive", "true", "menuOrder", order,
				"xtMenu.menuId", parentId, "xtResource.resId", resId, "selectedMenuId", parentId.length() == 0 ? "_000000000" : parentId);
	}

	public void testBrowse() throws Exception {
		String session = adminSession();
		Page page = get("xtMenu.do", session);
		assertTrue(page.body.contains("xtMenu.do?method=listSubMenusByMenuId&selectedMenuId=_000000000"));
		page = get("xtMenu.do?method=getMenuTree", session);
		assertTrue(page.body.contains("<item id='_000000000' text='系统菜单' im0='root.gif' im1='root.gif' im2='root.gif' ><item id='MT_ORG' text='组织机构'><item id='M_ORG' text='机构管理'></item>"));
		// listNextMenu returns only the direct children of MT_PERM as XML, each marked child='0'.
		page = request("xtMenu.do?method=listNextMenu&id=MT_PERM", session, null, "GB2312");
		assertEquals("<?xml version='1.0' encoding='gb2312'?><tree id='MT_PERM'><item id='M_ROLE' text='角色管理' child='0' />"
				+ "<item id='M_USERROLE' text='操作员角色' child='0' /><item id='M_PERM' text='权限分配' child='0' />"
				+ "<item id='M_MENUAUTH' text='菜单授权' child='0' /></tree>", page.body);
		// The root list shows top menus only; their sub-menus, such as 机构管理, appear once MT_ORG is
		// selected.
		page = get("xtMenu.do?method=listSubMenusByMenuId&selectedMenuId=_000000000", session);
		assertTrue(page.body.contains("<td>组织机构</td>") && !page.body.contains("<td>机构管理</td>"));
		page = get("xtMenu.do?method=listSubMenusByMenuId&selectedMenuId=MT_ORG", session);
		assertTrue(page.body.contains("<td>机构管理</td>") && page.body.contains("method=add&selectedMenuId=MT_ORG"));
	}

	public void testAddEditAndDelete() throws Exception {
		String session = adminSession();
		Page page = get("xtMenu.do?method=add&selectedMenuId=_000000000", session);
		// On the add page the parent field is empty and there is no menuId field, so saving
		// inserts a new menu.
		assertEquals("", field(page.body, "xtMenu.menuId"));
		assertFalse(page.body.contains("name=\"menuId\""));
		page = addMenu(session, "报表", "", "", "9");
		assertTrue(page.body.contains("<td>报表</td>"));
		assertEquals("菜单【报表】被添加到系统中", lastLog("SYSTEM_MENUMGR"));
		String top = menuId("报表");
		// getMenuOrder answers the order proposed for a new child: 0 while 报表 has no children, 1
		// once 月报 is added.
		assertEquals("0", get("xtMenu.do?method=getMenuOrder&menuId=" + top, session).body);
		addMenu(session, "月报", top, "R_LOGQUERY", "0");
		assertEquals("1", get("xtMenu.do?method=getMenuOrder&menuId=" + top, session).body);
		// A menu named "-" with no resource is stored like any other and listed as "-".
		addMenu(session, "-", top, "", "1");
		page = addMenu(session, "年报", top, "R_LOGCLASS", "2");
		assertTrue(page.body.contains("<td>月报</td>") && page.body.contains("<td>-</td>") && page.body.contains("<td>年报</td>"));
		page = get("chooseMode.do", session);
		assertTrue(page.body, page.body.contains("text=报表;showmenu=" + top) && page.body.contains("text=月报;url=logQuery.do?menuId="));
		assertTrue(get("foldMenu.do", session).body.contains("<font>月报"));
		// an empty order box takes the order proposed for a new menu, and the main page still sorts the menus
		addMenu(session, "季报", top, "R_LOGCLASS", "");
		// With children at orders 0, 1 and 2, the proposed order is 3, and 季报 takes it.
		assertEquals(Integer.valueOf(3), ((XtMenu) menus().getEntityByKey(menuId("季报"))).getMenuOrder());
		page = get("chooseMode.do", session);
		assertEquals(200, page.status);
		assertTrue(page.body.contains("text=季报;url="));

		String monthly = menuId("月报");
		// The edit page shows the menu's own id in menuId and its parent's name in
		// xtMenu.menuName.
		page = get("xtMenu.do?method=edit&key=" + monthly + "&selectedMenuId=" + top, session);
		assertEquals(monthly, field(page.body, "menuId"));
		assertEquals("报表", field(page.body, "xtMenu.menuName"));
		assertTrue(page.body.contains("value=\"R_LOGQUERY\" selected"));
		// The post carries no menuActive field, and the menu ends up inactive, as the log's last
		// clause and getMenuActive show; the new parent MT_LOG takes it off 报表's list.
		page = post("xtMenu.do", session, "method", "save", "menuId", monthly, "menuName", "月度报表", "menuOrder", "30",
				"xtMenu.menuId", "MT_LOG", "xtMenu.menuName", "日志管理", "xtResource.resId", "R_LOGQUERY", "selectedMenuId", top);
		assertFalse(page.body.contains("月度报表"));
		assertEquals("菜单【月报】信息被更新，菜单名称由【月报】更改为【月度报表】，父菜单由【报表】更改为【日志管理】，该菜单已经无效", lastLog("SYSTEM_MENUMGR"));
		XtMenu moved = (XtMenu) menus().getEntityByKey(monthly);
		assertEquals("MT_LOG", moved.getXtMenu().getMenuId());
		assertFalse(moved.getMenuActive());
		// The main page still lists the inactive menu, under its new name.
		assertTrue(get("chooseMode.do", session).body.contains("text=月度报表;url=logQuery.do?menuId=" + monthly));

		// 报表 still holds 季报, the separator and 年报 at this point; its delete is refused and no
		// delete log is written.
		page = get("xtMenu.do?method=delete&key=" + top + "&selectedMenuId=_000000000", session);
		assertTrue(page.body.contains("删除失败！"));
		assertFalse(lastLog("SYSTEM_MENUMGR").contains("【报表】已从系统中删除"));
		page = get("xtMenu.do?method=delete&key=" + menuId("年报") + "&selectedMenuId=" + top, session);
		assertTrue(!page.body.contains("删除失败！") && !page.body.contains("<td>年报</td>"));
		assertEquals("菜单【年报】已从系统中删除", lastLog("SYSTEM_MENUMGR"));
	}

	public void testPathsAndChoosers() throws Exception {
		String session = adminSession();
		assertEquals("组织机构->操作员管理", request("xtMenu.do?method=getFullPath&menuId=M_USER", session, null, "GBK").body);
		Page page = get("xtMenu.do?method=chooseChiefMenu&idField=chiefMenuId&nameField=chiefMenuName", session);
		assertTrue(page.body.contains("<tree id='0'><item id='MT_ORG' text='组织机构'><item id='M_ORG' text='机构管理'>"));
		assertTrue(page.body.contains("function choose(id, name)"));
		// getMenuTreeExc leaves out MT_ORG and its sub-menus such as M_USER; with a blank id
		// nothing is left out.
		page = get("xtMenu.do?method=getMenuTreeExc&menuId=MT_ORG", session);
		assertTrue(page.body.contains("<item id='_000000000' text='系统菜单'") && page.body.contains("<item id='MT_LOG'"));
		assertFalse(page.body.contains("'MT_ORG'") || page.body.contains("'M_USER'"));
		assertTrue(get("xtMenu.do?method=getMenuTreeExc&menuId=", session).body.contains("'M_USER'"));
	}

	public void testListTreeMenuOfTheUser() throws Exception {
		Page page = get("xtMenu.do?method=listTreeMenu", adminSession());
		// Admin's list shows each top menu with an empty parent column, and each sub-menu with its
		// parent and URL.
		assertTrue(page.body.contains("<td>组织机构</td><td></td>") && page.body.contains("<td>操作员管理</td><td>组织机构</td><td>xtUser.do</td>"));
		post("xtRole.do", adminSession(), "method", "save", "roleName", "树菜单角色", "xtOrganization.orgId", "01");
		String roleId = (String) query("select roleId from XtRole where roleName = :p0", "树菜单角色").get(0);
		// The role is granted only the menu M_GROUP; the new user gets it through roleIds.
		post("menuAuthorize.do", adminSession(), "method", "savePermAssign", "roleId", roleId, "menuIds", "M_GROUP");
		post("xtUser.do", adminSession(), "method", "insert", "userId", "treemenu", "userName", "treemenu", "userInvalid", "true",
				"xtOrganization.orgId", "01", "roleIds", roleId);
		page = get("xtMenu.do?method=listTreeMenu", session("treemenu", "treemenu", "01"));
		// The parent 组织机构 is listed along with the granted menu, while the ungranted 操作员管理 is
		// absent.
		assertTrue(page.body.contains("<td>分组管理</td><td>组织机构</td><td>xtGroup.do</td>") && page.body.contains("<td>组织机构</td><td></td>"));
		assertFalse(page.body.contains("操作员管理"));
	}
}
