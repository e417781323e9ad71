/*
 * Drives the operation-log screens over HTTP. It makes users and groups through other screens to
 * produce log rows, then queries, sorts, pages and deletes those rows through logQuery.do, and
 * checks both the rendered pages and the XtLog table. It also edits log classes and checks that
 * URL access follows the resources granted to a role. Each test builds its own users first,
 * because the assertions count exact rows for those user ids.
 */
package test.usermgr;

import java.util.regex.Matcher;

import test.common.WebTestCase;

public class TestLogScreens extends WebTestCase {

	/** An enabled user of org 01, added through the user screen. */
	private void addUser(String userId) throws Exception {
		// The insert runs in the admin session, so it adds no log row under the new user's id; the
		// 16-row count below relies on that.
		post("xtUser.do", adminSession(), "method", "insert", "userId", userId, "userName", userId + "名", "userInvalid", "true",
				"xtOrganization.orgId", "01");
	}

	/**
	 * Counts one user's XtLog rows straight from the database, apart from any screen paging,
	 * binding userId to the named parameter p0.
	 */
	private int count(String userId) {
		return query("from XtLog where xtUser.userId = :p0", userId).size();
	}

	public void testListPageSortAndFilter() throws Exception {
		addUser("loguser");
		addUser("logother");
		// Sixteen groups, 日志组A to 日志组P, each added in loguser's session, give loguser exactly 16
		// log rows: one more than the 15 rows the first page shows.
		for (int i = 0; i < 16; i++) {
			post("xtGroup.do", session("loguser", "loguser名", "01"), "method", "add", "orgId", "01", "groupName", "日志组" + (char) ('A' + i));
		}
		get("logoff.do", session("logother", "logother名", "01"));

		// Only loguser's 16 rows match here; the logoff by logother just before adds the 17th row
		// that the broader "log" filter finds below.
		Page page = post("logQuery.do", adminSession(), "userId", "loguser");
		// With 16 rows and 15 per page, one row is left for page 2, which ec_p=2 fetches below.
		assertTrue(page.body, page.body.contains("16 results found, displaying 1 to 15"));
		assertTrue(page.body.contains("<td>loguser</td>\n\t\t<td>loguser名</td>") && page.body.contains("<td>分组管理</td>"));
		assertTrue(page.body.contains("<td>组【日志组A】被添加到系统中</td>") && page.body.contains("<input type=\"checkbox\" class=\"logid\""));
		assertTrue(page.body.contains("<input type=\"hidden\"  name=\"userId\"  value=\"loguser\" />"));
		page = post("logQuery.do", adminSession(), "userId", "loguser", "ec_p", "2");
		assertTrue(page.body.contains("16 results found, displaying 16 to 16"));

		// Ascending by time, A was logged before B and comes first; descending, P leads and A
		// becomes the 16th row, pushed onto page 2.
		page = post("logQuery.do", adminSession(), "userId", "loguser", "ec_s_xtOplogtime", "asc");
		assertTrue(page.body.indexOf("日志组A】") < page.body.indexOf("日志组B】"));
		page = post("logQuery.do", adminSession(), "userId", "loguser", "ec_s_xtOplogtime", "desc");
		assertTrue(page.body.contains("日志组P】") && !page.body.contains("日志组A】"));

		// The filter "log" matches both loguser and logother, 16 + 1 = 17 rows; ascending by user
		// id puts logother ahead of loguser.
		page = post("logQuery.do", adminSession(), "userId", "log", "ec_s_userId", "asc");
		assertTrue(page.body.contains("17 results found") && page.body.indexOf("<td>logother</td>") < page.body.indexOf("<td>loguser</td>"));
		assertTrue(page.body.contains("<td>【logother名】注销</td>") && page.body.contains("<td>操作员注销</td>"));
		page = post("logQuery.do", adminSession(), "userId", "log", "ec_s_userId", "desc");
		// Descending, the 16 loguser rows fill all 15 places of page 1, so logother's row is not
		// on it.
		assertTrue(page.body.indexOf("<td>logother</td>") < 0);
		page = post("logQuery.do", adminSession(), "userId", "log", "logClass", "SYSTEM_LOGOFF");
		assertTrue(page.body.contains("1 results found") && page.body.contains("<option value=\"SYSTEM_LOGOFF\" selected>"));
		// A begin date after the end date leaves an empty range, so nothing is found.
		page = post("logQuery.do", adminSession(), "userId", "loguser", "beginDateShow", "2000-01-02", "endDateShow", "2000-01-01");
		assertTrue(page.body.contains("There were no results found."));
	}

	public void testRemoveCheckedAndAll() throws Exception {
		addUser("logremover");
		// Four group adds give logremover four log rows.
		for (int i = 0; i < 4; i++) {
			post("xtGroup.do", session("logremover", "logremover", "01"), "method", "add", "orgId", "01", "groupName", "删日志组" + i);
		}
		Page page = post("logQuery.do", adminSession(), "userId", "logremover");
		// Reads the log ids off the row checkboxes; the first two are joined with a comma into
		// logids for the remove.
		Matcher ids = java.util.regex.Pattern.compile("class=\"logid\" value=\"(\\w+)\"").matcher(page.body);
		ids.find();
		String first = ids.group(1);
		ids.find();
		page = post("logQuery.do", adminSession(), "method", "remove", "logids", first + "," + ids.group(1), "userId", "logremover");
		assertTrue(page.body.contains("勾选的日志已从系统中删除！") && page.body.contains("2 results found"));
		// Two of the four rows are gone, both on the page and in the table.
		assertEquals(2, count("logremover"));

		// removeAll deletes only what the current query finds; with a user id that matches
		// nothing, logremover's two rows stay.
		page = post("logQuery.do", adminSession(), "method", "removeAll", "userId", "nobody");
		assertTrue(page.body.contains("查询到的全部日志已从系统中删除！"));
		assertEquals(2, count("logremover"));
		page = post("logQuery.do", adminSession(), "method", "removeAll", "userId", "logremover");
		assertTrue(page.body.contains("查询到的全部日志已从系统中删除！") && page.body.contains("There were no results found."));
		assertEquals(0, count("logremover"));
	}

	public void testLogClasses() throws Exception {
		String session = adminSession();
		Page page = post("xtLogClass.do", session, "method", "saveOrUpdate", "logClassId", "TEST_CLASS", "logClassName", "测试分类");
		assertTrue(page.body.contains("value=\"测试分类\""));
		page = post("xtLogClass.do", session, "method", "saveOrUpdate", "logClassId", "TEST_CLASS", "logClassName", "测试日志分类");
		assertTrue(page.body.contains("value=\"测试日志分类\"") && !page.body.contains("value=\"测试分类\""));
		page = post("xtLogClass.do", session, "method", "delete", "logClassId", "TEST_CLASS");
		assertTrue(page.body.contains("系统日志分类删除成功！") && !page.body.contains("TEST_CLASS"));
		get("logoff.do", adminSession());
		// The logoff just above wrote a SYSTEM_LOGOFF row, so that class still holds logs and its
		// delete is refused.
		page = post("xtLogClass.do", session, "method", "delete", "logClassId", "SYSTEM_LOGOFF");
		assertTrue(page.body.contains("系统日志分类删除失败，请检查该分类下的系统日志是否已清空！") && page.body.contains("value=\"SYSTEM_LOGOFF\""));
	}

	public void testUrlPermissions() throws Exception {
		addUser("urluser");
		String session = session("urluser", "urluser", "01");
		Page page = get("xtUser.do?method=list", session);
		assertTrue(page.body.contains("您没有访问该功能的权限。"));
		// A group chooser for org 01 is served to urluser even though the user has no role at all.
		assertTrue(get("xtGroup.do?method=listGroupByOrgId&orgId=01", session).body.contains("<title>选择组</title>"));
		assertTrue(get("xtUser.do?method=list", adminSession()).body.contains("<title>操作员管理</title>"));

		post("xtRole.do", adminSession(), "method", "save", "roleName", "地址角色", "xtOrganization.orgId", "01");
		String roleId = (String) query("select roleId from XtRole where roleName = :p0", "地址角色").get(0);
		// The role has no resources yet, so assigning it changes nothing for xtUser.do.
		post("xtUserRole.do", adminSession(), "method", "updateRole", "user", "urluser", "remultiValues", roleId, "orgId", "01");
		assertTrue(get("xtUser.do?method=list", session).body.contains("您没有访问该功能的权限。"));
		// remultiValues pairs a resource id with a permission; R_USER with R opens the user list,
		// while xtDept.do stays closed.
		post("xtPermAssign.do", adminSession(), "method", "excAssign", "roleId", roleId, "resClassId", "ORG", "remultiValues", "R_USER,R");
		assertTrue(get("xtUser.do?method=list", session).body.contains("<title>操作员管理</title>"));
		assertTrue(get("xtDept.do?method=list", session).body.contains("您没有访问该功能的权限。"));
		// a granted URL with a query grants that query only
		post("xtResource.do", adminSession(), "method", "save", "resId", "R_DEPTTREE", "resName", "部门树", "resUrl", "xtDept.do?method=getDeptTree",
				"resActive", "true", "xtResType.resTypeId", "PAGE", "xtResClass.resClassId", "ORG", "resClassId", "ORG");
		post("xtPermAssign.do", adminSession(), "method", "excAssign", "roleId", roleId, "resClassId", "ORG", "remultiValues", "R_USER,R#R_DEPTTREE,R");
		assertTrue(get("xtDept.do?method=list", session).body.contains("您没有访问该功能的权限。"));
	}
}
