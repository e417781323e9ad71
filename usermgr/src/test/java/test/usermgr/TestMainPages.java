/*
 * Checks the pages around a session: the seeded root organization, the refused login, the menu
 * frames in both layout modes, the fold menu's URL lookups, and that logoff writes a log and ends
 * the session. Requests without a session are expected to redirect to the session-expired page,
 * while the login pages stay open.
 */
package test.usermgr;

import com.dalvaren.usermgr.model.XtLog;
import com.dalvaren.usermgr.model.XtOrganization;
import com.dalvaren.usermgr.service.IXtOrganizationService;
import com.dalvaren.usermgr.service.IXtUserService;

import java.util.List;

import test.common.WebTestCase;

public class TestMainPages extends WebTestCase {

	public void testStartRenamesRootOrgAndKeepsItsColumns() {
		IXtOrganizationService orgService = (IXtOrganizationService) getBean("xtOrganizationService");
		XtOrganization root = (XtOrganization) orgService.getEntityByKey(XtOrganization.class, "01");
		assertEquals("总公司", root.getOrgName());
		assertEquals("01", root.getOrgCode());
		assertEquals(Boolean.FALSE, root.getOrgIsInvalid());
	}

	public void testLoginIsRefusedBySerialNumberCheck() throws Exception {
		// No session is passed. The login is refused with the serial-number message and the form
		// is shown again, for real credentials and for blank ones alike.
		Page page = post("login.do", null, "username", "admin", "password", "admin");
		assertEquals(200, page.status);
		assertTrue(page.body, page.body.contains("请购买正确的系统序列号！"));
		assertTrue(page.body.contains("name=\"password\""));
		page = post("login.do", null, "username", "", "password", "");
		assertTrue(page.body.contains("请购买正确的系统序列号！"));
	}

	public void testMainPageShowsMenus() throws Exception {
		String session = adminSession();
		// The default mode builds a pop-up menu from menu.js and opens main.htm in the contents
		// frame; locationMode=tree swaps in the foldMenu.do frame and a logoff link.
		Page page = get("chooseMode.do", session);
		assertEquals(page.body, 200, page.status);
		assertTrue(page.body.contains("<title>用户权限管理系统</title>"));
		assertTrue(page.body.contains("stubs/menu.js"));
		assertTrue(page.body.contains("new menuname('mmenu_root')"));
		assertTrue(page.body.contains("text=组织机构;"));
		assertTrue(page.body.contains("text=操作员管理;url=xtUser.do?menuId=M_USER;target=contents;"));
		assertTrue(page.body.contains("name=\"contents\" src=\"main.htm\""));
		assertEquals(200, get("stubs/menu.js", session).status);

		page = get("chooseMode.do?locationMode=tree", session);
		assertTrue(page.body.contains("<a href=\"logoff.do\" target=\"_top\">退出</a>"));
		assertTrue(page.body.contains("src=\"foldMenu.do\""));
		assertTrue(page.body.contains("name=\"contents\""));
	}

	public void testFoldMenuAndItsUrls() throws Exception {
		String session = adminSession();
		Page page = get("foldMenu.do", session);
		assertEquals(page.body, 200, page.status);
		assertTrue(page.body.contains("id='MT_ORG'><span level='1'>组织机构"));
		assertTrue(page.body.contains("id='M_USER'><span level='2'><font>操作员管理"));
		assertFalse(page.body.contains("id='M_SEP'"));

		// getUrl answers "url|path", with the path joining menu names by "->"; a top menu such as
		// MT_ORG has no URL and gets an empty body. The body is read as GBK.
		page = request("foldMenu.do?method=getUrl&menuId=M_USER", session, null, "GBK");
		assertEquals("xtUser.do?menuId=M_USER|组织机构->操作员管理", page.body);
		page = request("foldMenu.do?method=getUrl&menuId=MT_ORG", session, null, "GBK");
		assertEquals("", page.body);

		// a chief menu opened in a new window: the flag goes with the URL, before the location
		post("xtResource.do", session, "method", "save", "resId", "R_NEWWIN", "resName", "新窗口", "resUrl", "xtGroup.do",
				"resActive", "true", "xtResType.resTypeId", "PAGE", "xtResClass.resClassId", "ORG", "resClassId", "ORG");
		// The new menu sits under MT_ORG and then becomes the chief menu of user newwin, so
		// newwin's fold menu names it as the first page.
		post("xtMenu.do", session, "method", "save", "menuName", "新窗口菜单", "menuActive", "true", "menuIsNewWindowOpen", "true",
				"menuOrder", "9", "xtMenu.menuId", "MT_ORG", "xtResource.resId", "R_NEWWIN", "selectedMenuId", "MT_ORG");
		String menuId = (String) query("select menuId from XtMenu where menuName = :p0", "新窗口菜单").get(0);
		post("xtUser.do", session, "method", "insert", "userId", "newwin", "userName", "newwin", "userInvalid", "true",
				"xtOrganization.orgId", "01", "chiefMenuId", menuId);
		page = get("foldMenu.do", session("newwin", "newwin", "01"));
		assertTrue(page.body, page.body.contains("data-first-page=\"xtGroup.do?menuId=" + menuId + "&amp;newWindow=true|组织机构-&gt;新窗口菜单\""));
		get("xtMenu.do?method=delete&key=" + menuId + "&selectedMenuId=MT_ORG", session);
	}

	public void testLogoffLogsAndEndsSession() throws Exception {
		String session = adminSession();
		Page page = get("logoff.do", session);
		assertEquals(200, page.status);
		assertTrue(page.body.contains("您已退出系统"));
		IXtUserService userService = (IXtUserService) getBean("xtUserService");
		// The last row of the SYSTEM_LOGOFF class is taken to be the one this logoff wrote.
		List logs = userService.listEntities("from XtLog where xtLogClass.logClassId = 'SYSTEM_LOGOFF'");
		assertEquals("【系统管理员】注销", ((XtLog) logs.get(logs.size() - 1)).getXtOplogdescribe());
		// The same session id now gets a 302 to sessionExpired.jsp instead of the main page.
		page = get("chooseMode.do", session);
		assertEquals(302, page.status);
		assertTrue(page.location.endsWith("/sessionExpired.jsp"));
	}

	public void testActionsNeedASession() throws Exception {
		Page page = get("foldMenu.do", null);
		assertEquals(302, page.status);
		assertTrue(page.location.endsWith("/sessionExpired.jsp"));
		assertTrue(get(page.location.substring(page.location.indexOf("/", 8) + 1), null).body.contains("重新登录"));
		assertEquals(200, get("login.do", null).status);
		assertEquals(200, get("login.jsp", null).status);
	}
}
