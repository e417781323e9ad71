/*
 * Tests the user screens: maintaining users through xtUser.do, assigning roles through
 * xtUserRole.do and changing passwords through modifyPwd.do. Each step posts form fields under a
 * session, then checks the page body, the latest audit log line and the stored state read back
 * through the user service and queries. Users are mostly created with saveUser, which posts a
 * complete edit form and lets each call override single fields. The codes returned by checkUser
 * are compared as observed after each change to password, validity flags and password end date.
 */
package test.usermgr;

import com.dalvaren.base.util.StringUtil;
import com.dalvaren.usermgr.model.XtDept;
import com.dalvaren.usermgr.model.XtOrganization;
import com.dalvaren.usermgr.model.XtRole;
import com.dalvaren.usermgr.model.XtUser;
import com.dalvaren.usermgr.service.IXtUserService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import test.common.WebTestCase;

public class TestUserScreens extends WebTestCase {

	private IXtUserService users() {
		return (IXtUserService) getBean("xtUserService");
	}

	/**
	 * Returns null once the user is deleted, as the delete assertions rely on.
	 */
	private XtUser user(String userId) {
		return (XtUser) users().getEntityByKey(userId);
	}

	/** A role of org 01; returns its id. */
	private String addRole(String name) {
		XtRole role = new XtRole();
		role.setRoleName(name);
		role.setXtOrganization((XtOrganization) users().getEntityByKey(XtOrganization.class, "01"));
		users().addEntity(role);
		return role.getRoleId();
	}

	private List roleNames(String userId) {
		// The result is sorted by role name, so its toString can be compared with a fixed string.
		return query("select r.roleName from XtUserRole ur join ur.xtRole r where ur.xtUser.userId = :p0 order by r.roleName", userId);
	}

	/** Posts the edit page's fields for an enabled user of org 01 to insert or update; more fields add or replace. */
	private Page saveUser(String session, String method, String userId, String name, String password, String... more) throws Exception {
		// Base form: an enabled user of org 01 whose password confirmation matches. The pair order
		// puts each field name at an even index and its value right after it.
		List<String> fields = new ArrayList<String>(Arrays.asList("method", method, "userId", userId, "userName", name,
				"userPassword", password, "confirmUserPassword", password, "userInvalid", "true",
				"xtOrganization.orgId", "01", "xtOrganization.orgName", "总公司", "fixOrgId", "01"));
		// more must hold name/value pairs (an odd length throws). Example:
		// "xtOrganization.orgId","USERSUB" is found at index 12, so the value at 13 changes from
		// 01 to USERSUB; a name not yet present is appended as a new pair.
		for (int i = 0; i < more.length; i += 2) {
			int at = fields.indexOf(more[i]);
			if (at >= 0) {
				fields.set(at + 1, more[i + 1]);
			} else {
				fields.add(more[i]);
				fields.add(more[i + 1]);
			}
		}
		return post("xtUser.do", session, fields.toArray(new String[0]));
	}

	public void testAddEditAndDeleteUsers() throws Exception {
		String session = adminSession();
		String reader = addRole("用户测试读者");
		String writer = addRole("用户测试作者");
		XtDept dept = new XtDept();
		dept.setDeptName("用户部门");
		dept.setXtOrganization((XtOrganization) users().getEntityByKey(XtOrganization.class, "01"));
		users().addEntity(dept);

		Page page = post("xtUser.do", session, "method", "add", "fixOrgId", "01", "fixOrgName", "总公司");
		assertEquals("insert", field(page.body, "method"));
		assertEquals("总公司", field(page.body, "xtOrganization.orgName"));
		assertTrue(page.body.contains("{\"label\":\"用户测试读者\",\"value\":\"" + reader + "\"}"));
		// Two roles, a department and chief menu M_USER are set at insert; the chief menu shows up
		// as resource R_USER on the stored user.
		page = saveUser(session, "insert", "zhangsan", "张三", "pw1", "userPswInvalid", "true", "xtDept.deptId", dept.getDeptId(),
				"chiefMenuId", "M_USER", "roleIds", reader + "," + writer, "roleNames", "用户测试读者;用户测试作者");
		assertTrue(page.body, page.body.contains("<td>zhangsan</td><td>张三</td>"));
		assertEquals("用户【zhangsan】被添加到系统中，同时授权以下角色【用户测试读者;用户测试作者】", lastLog("SYSTEM_USERMGR"));
		assertEquals(2, roleNames("zhangsan").size());
		assertEquals("R_USER", user("zhangsan").getXtResource().getResId());
		assertEquals(dept.getDeptId(), user("zhangsan").getXtDept().getDeptId());
		saveUser(session, "insert", "lisi", "李四", "pw2", "userPswInvalid", "true");
		// Code 0 is what checkUser returns here for the correct password of an enabled user.
		assertEquals(0, users().checkUser("lisi", "pw2", new Date()));

		// A second insert with an existing user id fails, the form comes back with the posted
		// name, and the stored name stays the same.
		page = saveUser(session, "insert", "zhangsan", "重复", "pw");
		assertTrue(page.body.contains("保存失败！") && page.body.contains("value=\"重复\""));
		assertEquals("张三", user("zhangsan").getUserName());

		page = get("xtUser.do?method=edit&key=zhangsan&fixOrgId=01", session);
		assertEquals("update", field(page.body, "method"));
		// The edit form masks the password; posting the mask back in the next update leaves the
		// stored password unchanged, since pw1 is still checked afterwards.
		assertEquals("******", field(page.body, "userPassword"));
		assertTrue(field(page.body, "roleIds").matches(reader + "," + writer + "|" + writer + "," + reader));
		assertEquals("M_USER", field(page.body, "chiefMenuId"));
		assertEquals("用户部门", field(page.body, "xtDept.deptName"));
		// This update omits userInvalid, the department and chiefMenuId and sets a past password
		// end date. The log records each change, and the resource ends up null. checkUser then
		// returns 2 for the old password.
		post("xtUser.do", session, "method", "update", "userId", "zhangsan", "userName", "张三丰", "userPassword", "******",
				"xtOrganization.orgId", "01", "xtOrganization.orgName", "总公司", "userPswEndDateDisplay", "2000-01-01",
				"roleIds", writer, "roleNames", "用户测试作者");
		assertEquals("用户【zhangsan】信息被更新，用户名称由【张三】更改为【张三丰】，所属部门由【用户部门】更改为【】，该用户已经无效"
				+ "，该用户登陆密码已经失效，用户被授权以下角色【用户测试作者】", lastLog("SYSTEM_USERMGR"));
		assertEquals(2, users().checkUser("zhangsan", "pw1", new Date()));
		assertEquals("[用户测试作者]", roleNames("zhangsan").toString());
		assertNull(user("zhangsan").getXtResource());
		// With an empty password and a past end date, checkUser returns 3.
		saveUser(session, "update", "zhangsan", "张三丰", "", "userPswEndDateDisplay", "2000-01-01");
		assertEquals(3, users().checkUser("zhangsan", "pw1", new Date()));
		// A new password with a future end date brings the code back to 0. The roles are cleared
		// because saveUser posts no roleIds.
		saveUser(session, "update", "zhangsan", "张三丰", "pw9", "userPswEndDateDisplay", "2999-01-01");
		assertEquals(0, users().checkUser("zhangsan", "pw9", new Date()));
		assertEquals("[]", roleNames("zhangsan").toString());

		page = get("xtUser.do?method=delete&key=admin", session);
		assertTrue(page.body.contains("操作失败！不能删除默认系统管理员！"));
		// The same target fails for its own session but succeeds for admin, so the self-delete
		// rule depends on the acting user.
		page = get("xtUser.do?method=delete&key=lisi", session("lisi", "李四", "01"));
		assertTrue(page.body.contains("操作失败！不能删除自己！"));
		page = get("xtUser.do?method=delete&key=lisi", session);
		assertTrue(page.body.contains("用户【李四】已从系统中删除！") && !page.body.contains("<td>lisi</td>"));
		assertNull(user("lisi"));
		assertEquals("用户【lisi】已从系统中删除", lastLog("SYSTEM_USERMGR"));
	}

	public void testListAndQueryUsers() throws Exception {
		String session = adminSession();
		saveOrg("USERSUB", "用户子公司", "01");
		saveUser(session, "insert", "wangwu", "王五", "pw");
		saveUser(session, "insert", "zhaoliu", "赵六", "pw", "xtOrganization.orgId", "USERSUB");

		// The default list shows only users directly in the session's organization: the
		// sub-organization user and admin are both absent.
		Page page = get("xtUser.do", session);
		assertEquals("总公司", field(page.body, "fixOrgName"));
		assertTrue(page.body.contains("<td>wangwu</td>") && !page.body.contains("<td>zhaoliu</td>"));
		assertFalse(page.body.contains("<td>admin</td>"));
		page = post("xtUser.do", session, "fixOrgId", "01", "bAllSubOrg", "1");
		assertTrue(page.body.contains("<td>wangwu</td>") && page.body.contains("<td>zhaoliu</td>"));
		// fixUserName matches part of the name, and fixUserId matches a prefix of the id (wangw).
		// The edit link writes & as &amp;.
		page = post("xtUser.do", session, "fixOrgId", "01", "bAllSubOrg", "1", "fixUserName", "赵");
		assertTrue(!page.body.contains("<td>wangwu</td>") && page.body.contains("<td>zhaoliu</td>"));
		page = post("xtUser.do", session, "fixOrgId", "01", "fixUserId", "wangw");
		assertTrue(page.body.contains("<td>wangwu</td>") && page.body.contains("key=wangwu&amp;fixOrgId=01"));
	}

	public void testUserRoles() throws Exception {
		String session = adminSession();
		String first = addRole("角色甲");
		String second = addRole("角色乙");
		saveUser(session, "insert", "roleuser", "角色用户", "pw", "roleIds", first);

		Page page = get("xtUserRole.do", session);
		assertEquals("总公司", field(page.body, "orgName"));
		assertTrue(page.body.contains("src=\"xtUserRole.do?method=first\""));
		page = get("xtUserRole.do?method=first", session);
		assertTrue(page.body, page.body.contains("user=roleuser&orgId=01"));
		page = post("xtUserRole.do", session, "method", "fixQuery", "orgId", "01", "fixUserId", "roleuser");
		assertTrue(page.body.contains("value=\"" + first + "\" checked>角色甲") && page.body.contains("value=\"" + second + "\">角色乙"));
		assertEquals("roleuser", field(page.body, "user"));

		// remultiValues is a comma-separated list of role ids; the trailing comma is accepted, and
		// the list replaces the user's roles instead of adding to them.
		page = post("xtUserRole.do", session, "method", "updateRole", "user", "roleuser", "remultiValues", second + ",",
				"orgId", "01", "fixUserId", "roleuser");
		assertTrue(page.body.contains("指派成功！") && page.body.contains("value=\"" + second + "\" checked>角色乙"));
		assertEquals("角色【角色乙】被指派给用户【roleuser】", lastLog("SYSTEM_ROLEPERM"));
		assertEquals("[角色乙]", roleNames("roleuser").toString());
		// An empty list clears all the roles and writes a log line of its own.
		post("xtUserRole.do", session, "method", "updateRole", "user", "roleuser", "remultiValues", "", "orgId", "01");
		assertEquals("用户【roleuser】已授权的角色被清空", lastLog("SYSTEM_ROLEPERM"));
		assertTrue(roleNames("roleuser").isEmpty());
		page = get("xtUserRole.do?method=selectUser&user=roleuser&orgId=01&fixUserId=roleuser", session);
		assertTrue(page.body.contains("用户【roleuser】的角色") && page.body.contains("value=\"" + first + "\">角色甲"));

		// a user of a sub-organization sees and assigns only within it
		saveOrg("URSUB", "URSUB公司", "01");
		saveUser(session, "insert", "subroler", "下级用户", "pw", "xtOrganization.orgId", "URSUB");
		String sub = session("subroler", "下级用户", "URSUB");
		// Although org 01 is requested, the sub-organization user sees only its own organization's
		// users, and it cannot assign roles to a user of org 01.
		page = post("xtUserRole.do", sub, "method", "fixQuery", "orgId", "01");
		assertTrue(page.body.contains("subroler") && !page.body.contains("roleuser"));
		page = post("xtUserRole.do", sub, "method", "updateRole", "user", "roleuser", "remultiValues", first, "orgId", "01");
		assertTrue(page.body.contains("指派失败！") && roleNames("roleuser").isEmpty());
	}

	public void testModifyPassword() throws Exception {
		saveUser(adminSession(), "insert", "pwduser", "改密用户", "old", "userPswInvalid", "true");
		String session = session("pwduser", "改密用户", "01");
		Page page = get("modifyPwd.do", session);
		assertEquals("改密用户", field(page.body, "userName"));
		// Each row holds old, new, confirm and the expected message. Only the last row succeeds,
		// so the password is still old until then; afterwards the old password gives code 1.
		String[][] tries = { { "wrong", "new", "new", "原密码错误！" }, { "old", "", "", "新密码不能为空！" },
				{ "old", "new", "other", "两次输入的新密码不一致！" }, { "old", "new", "new", "密码修改成功！" } };
		for (int i = 0; i < tries.length; i++) {
			page = post("modifyPwd.do", session, "method", "modifyPwd", "userName", "改密用户", "oldPsw", tries[i][0],
					"newPsw", tries[i][1], "confirmNewPsw", tries[i][2]);
			assertTrue(page.body, page.body.contains(tries[i][3]));
		}
		assertEquals(0, users().checkUser("pwduser", "new", new Date()));
		assertEquals(1, users().checkUser("pwduser", "old", new Date()));

		// with encrypted passwords a blank new password is refused too
		XtUser user = user("pwduser");
		// Stores an SHA hash of the current password, so that the old-password check can pass once
		// encryptPassword is turned on.
		user.setUserPassword(StringUtil.encodePassword("new", "SHA"));
		users().updateEntity(user);
		webapp.getServletContext().setAttribute("encryptPassword", Boolean.TRUE);
		try {
			page = post("modifyPwd.do", session, "method", "modifyPwd", "userName", "改密用户", "oldPsw", "new", "newPsw", "", "confirmNewPsw", "");
		} finally {
			webapp.getServletContext().removeAttribute("encryptPassword");
		}
		assertTrue(page.body.contains("新密码不能为空！"));
	}
}
