/*
 * Drives the role screens (xtRole.do) and the menu-authorization screens (menuAuthorize.do) with
 * form posts and gets under a session, then checks the rendered HTML, the latest audit log line
 * and database queries. Each test first builds its own organizations, roles and users, directly
 * through the role service or through the save action. Later steps in a test rely on state left by
 * earlier ones, so the order of assertions matters.
 */
package test.usermgr;

import com.dalvaren.usermgr.model.XtOrganization;
import com.dalvaren.usermgr.model.XtRole;
import com.dalvaren.usermgr.model.XtUser;
import com.dalvaren.usermgr.service.IXtRoleService;

import test.common.WebTestCase;

public class TestRoleScreens extends WebTestCase {

	private IXtRoleService roles() {
		return (IXtRoleService) getBean("xtRoleService");
	}

	private String roleId(String roleName) {
		// Takes the first row of a by-name lookup, so a role name must already exist (an empty
		// result makes get(0) throw) and should be unique within a test.
		return (String) query("select roleId from XtRole where roleName = :p0", roleName).get(0);
	}

	/** A user of org 01 who holds the role. */
	private void addUserWithRole(String userId, String roleId) throws Exception {
		// The user id also serves as the display name; roleIds carries one role id, and the admin
		// session performs the insert.
		post("xtUser.do", adminSession(), "method", "insert", "userId", userId, "userName", userId, "userPassword", "pw",
				"userInvalid", "true", "userPswInvalid", "true", "xtOrganization.orgId", "01", "roleIds", roleId);
	}

	public void testListPagesAndQuery() throws Exception {
		saveOrg("ROLEORG", "ROLEORG公司", "01");
		saveOrg("ROLESUB", "ROLESUB公司", "ROLEORG");
		// Twelve roles get suffixes A to L; only L (i == 11) goes to ROLESUB, so ROLEORG directly
		// holds A to K, which is 11 rows.
		for (int i = 0; i < 12; i++) {
			XtRole role = new XtRole();
			role.setRoleName("分页角色" + (char) ('A' + i));
			role.setXtOrganization((XtOrganization) roles().getEntityByKey(XtOrganization.class, i == 11 ? "ROLESUB" : "ROLEORG"));
			roles().addEntity(role);
		}
		String session = session("admin", "系统管理员", "ROLEORG");
		Page page = get("xtRole.do", session);
		assertEquals("ROLEORG", field(page.body, "fixOrgId"));
		// The 11 rows fit on two pages: page 1 ends at J and page 2 holds K alone, which shows
		// that 10 rows fit on a page.
		assertTrue(page.body, page.body.contains("[第1页/共2页][共11条]") && page.body.contains("<a href='xtRole.html?page=2' title='翻到下一页'>"));
		assertTrue(page.body.contains("分页角色J") && !page.body.contains("分页角色K"));
		page = get("xtRole.html?page=2", session);
		assertTrue(page.body.contains("[第2页/共2页]") && page.body.contains("分页角色K") && !page.body.contains("分页角色J"));

		// Without bAllSubOrg the name filter L finds nothing, because L sits in the
		// sub-organization; the next query includes sub-organizations and finds it.
		page = post("xtRole.do", session, "method", "fixQuery", "fixOrgId", "ROLEORG", "fixOrgName", "ROLEORG公司", "fixRoleName", "L");
		assertFalse(page.body.contains("分页角色"));
		page = post("xtRole.do", session, "method", "fixQuery", "fixOrgId", "ROLEORG", "bAllSubOrg", "1", "fixRoleName", "L");
		assertTrue(page.body.contains("分页角色L") && !page.body.contains("分页角色A"));
	}

	public void testAddEditDeleteAndLists() throws Exception {
		saveOrg("ROLEMOVE", "ROLEMOVE公司", "01");
		String session = adminSession();
		Page page = post("xtRole.do", session, "method", "add", "fixOrgId", "01", "fixOrgName", "总公司");
		assertEquals("总公司", field(page.body, "xtOrganization.orgName"));
		// A new role's form carries no roleId field; the key is only present when editing.
		assertFalse(page.body.contains("name=\"roleId\""));
		for (String name : new String[] { "出纳", "会计" }) {
			page = post("xtRole.do", session, "method", "save", "roleName", name, "xtOrganization.orgId", "01",
					"xtOrganization.orgName", "总公司", "fixOrgId", "01", "fixOrgName", "总公司");
			assertTrue(page.body.contains("<td>" + name + "</td>"));
			assertEquals("角色【" + name + "】被添加到系统中", lastLog("SYSTEM_ROLEMGR"));
		}
		String cashier = roleId("出纳");
		page = get("xtRole.do?method=edit&key=" + cashier + "&fixOrgId=01", session);
		assertEquals(cashier, field(page.body, "roleId"));
		// Renames the role and moves it to ROLEMOVE; the list stays filtered on org 01, so the
		// renamed role drops out of it.
		page = post("xtRole.do", session, "method", "save", "roleId", cashier, "roleName", "总出纳", "xtOrganization.orgId", "ROLEMOVE",
				"xtOrganization.orgName", "ROLEMOVE公司", "fixOrgId", "01");
		assertFalse(page.body.contains("总出纳"));
		assertEquals("角色【出纳】信息被更新，角色名称由【出纳】更改为【总出纳】，所属公司由【总公司】更改为【ROLEMOVE公司】", lastLog("SYSTEM_ROLEMGR"));
		assertEquals("ROLEMOVE", ((XtRole) roles().getEntityByKey(cashier)).getXtOrganization().getOrgId());

		String accountant = roleId("会计");
		// Giving the accountant role to a user makes its deletion fail, and no deletion log is
		// written.
		addUserWithRole("roleholder", accountant);
		page = get("xtRole.do?method=delete&key=" + accountant + "&fixOrgId=01", session);
		assertTrue(page.body.contains("删除失败！"));
		assertFalse(lastLog("SYSTEM_ROLEMGR").contains("已从系统中删除"));
		page = get("xtRole.do?method=delete&key=" + cashier + "&fixOrgId=01", session);
		assertNull(roles().getEntityByKey(cashier));
		// The deletion log names the role as organization name|role name, using the values after
		// the earlier edit.
		assertEquals("角色【ROLEMOVE公司|总出纳】已从系统中删除", lastLog("SYSTEM_ROLEMGR"));

		assertTrue(get("xtRole.do?method=userListByRoleId&roleId=" + accountant, session).body.contains("<td>roleholder</td>"));
		assertTrue(get("xtRole.do?method=roleListByUserId&userId=roleholder", session).body.contains("<td>会计</td>"));
		// Granting menu M_DEPT also links the role to resource R_DEPT, as the next lookup shows;
		// the menu tree then holds only the path root, MT_ORG, M_DEPT.
		post("menuAuthorize.do", session, "method", "savePermAssign", "roleId", accountant, "menuIds", "M_DEPT");
		assertTrue(get("xtRole.do?method=roleListByResId&resId=R_DEPT", session).body.contains("<td>会计</td>"));
		page = get("xtRole.do?method=getMenuTreeOfRole&roleId=" + accountant, session);
		assertTrue(page.body.contains("<item id='-1' text='系统菜单' open='1'><item id='MT_ORG' text='组织机构'><item id='M_DEPT' text='部门管理'></item></item></item>"));
	}

	public void testMenuAuthorization() throws Exception {
		String session = adminSession();
		post("xtRole.do", session, "method", "save", "roleName", "菜单角色", "xtOrganization.orgId", "01", "fixOrgId", "01");
		String roleId = roleId("菜单角色");
		Page page = get("menuAuthorize.do", session);
		assertTrue(page.body.contains("menuAuthorize.do?method=getRoleTreeByOrg&orgId=01"));
		page = get("menuAuthorize.do?method=getRoleTreeByOrg&orgId=01", session);
		assertTrue(page.body.contains("<item id='-1' text='总公司'>") && page.body.contains("<item id='" + roleId + "' text='菜单角色'></item>"));
		page = get("menuAuthorize.do?method=getMenuTree&roleId=" + roleId, session);
		assertTrue(page.body.contains("<item id='M_USER' text='操作员管理'>") && !page.body.contains("checked='1'"));

		// The grant includes the tree nodes -1 and MT_ORG, yet the log and the two 'R' permission
		// rows cover only the two leaf menus. The regex accepts either order of the names.
		page = post("menuAuthorize.do", session, "method", "savePermAssign", "roleId", roleId, "menuIds", "-1,MT_ORG,M_USER,M_ROLE");
		assertTrue(page.body.contains("菜单授权成功！"));
		assertTrue(page.body.contains("<item id='M_USER' text='操作员管理' checked='1' >") && page.body.contains("<item id='M_ROLE' text='角色管理' checked='1' >"));
		assertTrue(page.body.contains("<item id='M_DEPT' text='部门管理'>"));
		assertTrue(lastLog("SYSTEM_MENUPERM").matches("角色【菜单角色】的菜单权限被修改，新增授权菜单【(操作员管理,角色管理|角色管理,操作员管理)】"));
		assertEquals(2, query("from XtPermAssign where xtRole.roleId = :p0 and xtOperation.operId = 'R'", roleId).size());

		addUserWithRole("menuuser", roleId);
		page = get("chooseMode.do", session("menuuser", "menuuser", "01"));
		assertTrue(page.body.contains("text=操作员管理;url=xtUser.do?menuId=M_USER;") && page.body.contains("text=角色管理;"));
		assertFalse(page.body.contains("text=部门管理;"));

		// Saving a smaller set revokes the menus left out, and the log reports the cancelled one.
		post("menuAuthorize.do", session, "method", "savePermAssign", "roleId", roleId, "menuIds", "M_ROLE");
		assertEquals("角色【菜单角色】的菜单权限被修改，取消授权菜单【操作员管理】", lastLog("SYSTEM_MENUPERM"));
		assertFalse(get("chooseMode.do", session("menuuser", "menuuser", "01")).body.contains("text=操作员管理;"));
		// a user other than admin grants only the menus that he holds
		page = post("menuAuthorize.do", session("menuuser", "menuuser", "01"), "method", "savePermAssign", "roleId", roleId, "menuIds", "M_ROLE,M_DEPT");
		assertTrue(page.body.contains("菜单授权失败！"));
		// The count stays at the single M_ROLE grant, so the refused request added nothing, not
		// even M_ROLE.
		assertEquals(1, query("from XtPermAssign where xtRole.roleId = :p0", roleId).size());
	}
}
