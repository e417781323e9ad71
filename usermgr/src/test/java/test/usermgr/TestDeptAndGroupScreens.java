package test.usermgr;

import com.dalvaren.usermgr.model.XtDept;
import com.dalvaren.usermgr.service.IXtDeptService;

import test.common.WebTestCase;

/**
 * Works through HTTP as admin of org 01 on the shared server. Department and group names differ
 * between tests, because saved rows persist and are looked up by name.
 */
public class TestDeptAndGroupScreens extends WebTestCase {

	private IXtDeptService depts() {
		return (IXtDeptService) getBean("xtDeptService");
	}

	/** Saves a new department of org 01 through the edit page's fields; returns its id. */
	private String addDept(String session, String name, String parentId) throws Exception {
		// An empty deptId saves a new department. A blank parentId makes it a top department of
		// org 01.
		Page page = post("xtDept.do", session, "method", "save", "deptId", "", "deptName", name, "deptTel", "010",
				"xtOrganization.orgId", "01", "xtOrganization.orgName", "总公司", "xtDept.deptId", parentId,
				"ownOrgId", "01", "parentDeptId", parentId);
		assertTrue(page.body, page.body.contains("操作成功！") && page.body.contains("<td>" + name + "</td>"));
		assertEquals("部门【" + name + "】被添加到系统中", lastLog("SYSTEM_DEPTMGR"));
		// Looks the id up by name, so names must be unique; get(0) throws if the save stored
		// nothing.
		return (String) query("select deptId from XtDept where deptName = :p0", name).get(0);
	}

	private XtDept dept(String deptId) {
		return (XtDept) depts().getEntityByKey(deptId);
	}

	public void testBrowseAddAndEditDepartments() throws Exception {
		String session = adminSession();
		Page page = get("xtDept.do", session);
		assertTrue(page.body.contains("xtDept.do?method=getDeptTree&ownOrgId=01"));
		assertTrue(page.body.contains("xtDept.do?method=listSubDeptByDeptId&ownOrgId=01&parentDeptId="));
		page = get("xtDept.do?method=add&ownOrgId=01&parentDeptId=", session);
		assertEquals("总公司", field(page.body, "xtOrganization.orgName"));

		String sales = addDept(session, "销售部", "");
		String east = addDept(session, "华东销售组", sales);
		page = get("xtDept.do?method=getDeptTree&ownOrgId=01", session);
		assertTrue(page.body, page.body.contains("<item id='" + sales + "' text='销售部'><item id='" + east + "' text='华东销售组'></item></item>"));
		// The tree is XML, so the & in this name has to come back as &amp;.
		post("xtDept.do", session, "method", "save", "deptId", "", "deptName", "研发&测试", "xtOrganization.orgId", "01", "xtDept.deptId", "", "ownOrgId", "01");
		assertTrue(get("xtDept.do?method=getDeptTree&ownOrgId=01", session).body.contains("text='研发&amp;测试'"));
		page = get("xtDept.do?method=listSubDeptByDeptId&ownOrgId=01&parentDeptId=" + sales, session);
		// Only direct sub-departments are listed, not the parent itself.
		assertTrue(page.body.contains("<tr><td>华东销售组</td>") && !page.body.contains("<tr><td>销售部</td>"));
		assertTrue(get("xtDept.do?method=listSubDeptByDeptId&ownOrgId=01&parentDeptId=", session).body.contains("<td>销售部</td>"));

		page = get("xtDept.do?method=edit&key=" + east + "&ownOrgId=01&parentDeptId=" + sales, session);
		assertEquals("华东销售组", field(page.body, "deptName"));
		assertEquals(sales, field(page.body, "xtDept.deptId"));
		String market = addDept(session, "市场部", "");
		// Renames and moves to another parent in one save. The log asserted below reports only the
		// name change.
		page = post("xtDept.do", session, "method", "save", "deptId", east, "deptName", "华东市场组", "xtOrganization.orgId", "01",
				"xtOrganization.orgName", "总公司", "xtDept.deptId", market, "ownOrgId", "01", "parentDeptId", market);
		assertTrue(page.body.contains("<td>华东市场组</td>"));
		assertEquals("部门【华东销售组】信息被更新，部门名称由【华东销售组】更改为【华东市场组】", lastLog("SYSTEM_DEPTMGR"));
		assertEquals(market, dept(east).getXtDept().getDeptId());

		// a name longer than its column fails and shows the edit page again
		page = post("xtDept.do", session, "method", "save", "deptId", "", "deptName", new String(new char[101]).replace('\0', '长'),
				"xtOrganization.orgId", "01", "xtDept.deptId", "", "ownOrgId", "01");
		assertTrue(page.body.contains("操作失败！") && page.body.contains("name=\"deptName\""));
	}

	public void testMoveToAnotherOrganization() throws Exception {
		String session = adminSession();
		saveOrg("DEPTMOVE", "部门迁入公司", "01");
		String moving = addDept(session, "迁移部", "");
		String child = addDept(session, "迁移部下属", moving);
		// The department's organization changes to DEPTMOVE while the screen's own organization,
		// ownOrgId, stays 01.
		Page page = post("xtDept.do", session, "method", "save", "deptId", moving, "deptName", "迁移部", "xtOrganization.orgId", "DEPTMOVE",
				"xtOrganization.orgName", "部门迁入公司", "xtDept.deptId", "", "ownOrgId", "01", "parentDeptId", "");
		assertTrue(page.body.contains("操作成功！"));
		assertEquals("部门【迁移部】信息被更新，所属公司由【总公司】更改为【部门迁入公司】", lastLog("SYSTEM_DEPTMGR"));
		assertEquals("DEPTMOVE", dept(moving).getXtOrganization().getOrgId());
		// its sub-department stays behind as a top department of the old organization
		assertNull(dept(child).getXtDept());
		assertEquals("01", dept(child).getXtOrganization().getOrgId());
		// In an organization's tree the root item is the organization itself, with its top
		// departments inside.
		assertTrue(get("xtDept.do?method=getDeptTree&ownOrgId=DEPTMOVE", session).body.contains("<item id='DEPTMOVE' text='部门迁入公司' im0='root.gif' im1='root.gif' im2='root.gif' ><item id='" + moving + "' text='迁移部'></item></item>"));
	}

	public void testDeleteAndChoosers() throws Exception {
		String session = adminSession();
		String parent = addDept(session, "删除部", "");
		String child = addDept(session, "删除部下属", parent);

		Page page = get("xtDept.do?method=listDeptByOrgId&ownOrgId=01&idField=xtDept.deptId&nameField=parentDeptName", session);
		assertTrue(page.body.contains("data-id=\"" + parent + "\" data-name=\"删除部\" onclick=\"return choose(this.dataset.id, this.dataset.name)\""));
		assertTrue(page.body.contains("data-name=\"删除部下属\""));
		// Excludes the given department and everything below it. For the child, only the child
		// goes, so its parent remains choosable.
		page = get("xtDept.do?method=listDeptByOrgIdExSelf&ownOrgId=01&deptId=" + parent, session);
		assertFalse(page.body.contains("data-name=\"删除部\"") || page.body.contains("data-name=\"删除部下属\""));
		assertTrue(get("xtDept.do?method=listDeptByOrgIdExSelf&ownOrgId=01&deptId=" + child, session).body.contains("data-name=\"删除部\""));
		page = get("xtDept.do?method=getDeptTreeForWin&ownOrgId=01", session);
		assertTrue(page.body.contains("<option value=\"01\" selected>总公司</option>"));
		assertTrue(page.body.contains("<item id='" + parent + "' text='删除部'>"));

		// a department with a sub-department can't go, and no log says it went
		page = get("xtDept.do?method=delete&key=" + parent + "&ownOrgId=01&parentDeptId=", session);
		assertTrue(page.body.contains("删除失败！"));
		assertNotNull(dept(parent));
		// The literal is on the left because lastLog may return null.
		assertFalse("部门【删除部】已从系统中删除".equals(lastLog("SYSTEM_DEPTMGR")));
		// Once the child is gone, nothing under the parent blocks a delete.
		page = get("xtDept.do?method=delete&key=" + child + "&ownOrgId=01&parentDeptId=" + parent, session);
		assertFalse(page.body.contains("删除失败！"));
		assertNull(dept(child));
		assertEquals("部门【删除部下属】已从系统中删除", lastLog("SYSTEM_DEPTMGR"));
	}

	public void testGroups() throws Exception {
		String session = adminSession();
		Page page = get("xtGroup.do", session);
		assertEquals("01", field(page.body, "orgId"));
		assertEquals("总公司", field(page.body, "orgName"));
		page = post("xtGroup.do", session, "method", "toAdd", "orgId", "01", "orgName", "总公司");
		assertEquals("01", field(page.body, "orgId"));
		page = post("xtGroup.do", session, "method", "add", "orgId", "01", "orgName", "总公司", "groupName", "第一组");
		assertTrue(page.body.contains("新组增加成功！") && page.body.contains("<td>第一组</td>"));
		assertEquals("组【第一组】被添加到系统中", lastLog("SYSTEM_GROUPMGR"));
		String groupId = (String) query("select groupId from XtGroup where groupName = :p0", "第一组").get(0);

		page = get("xtGroup.do?method=toEdit&groupId=" + groupId, session);
		assertEquals("第一组", field(page.body, "groupName"));
		page = post("xtGroup.do", session, "method", "edit", "groupId", groupId, "groupName", "第二组", "orgId", "01", "orgName", "总公司");
		assertTrue(page.body.contains("组信息更新成功！") && page.body.contains("<td>第二组</td>"));
		// The log names the group by its old name.
		assertEquals("组【第一组】信息被更新，组名称由【第一组】更改为【第二组】", lastLog("SYSTEM_GROUPMGR"));

		page = get("xtGroup.do?method=listGroupByOrgId&orgId=01", session);
		assertTrue(page.body.contains("data-id=\"" + groupId + "\" data-name=\"第二组\""));
		page = get("xtGroup.do?method=delete&groupId=" + groupId + "&orgId=01", session);
		assertTrue(page.body.contains("组删除成功！") && !page.body.contains("<td>第二组</td>"));
		assertEquals("组【第二组】已从系统中删除", lastLog("SYSTEM_GROUPMGR"));
		// An empty groupId gives the failure message, not an error page.
		assertTrue(get("xtGroup.do?method=delete&groupId=", session).body.contains("组删除失败！"));
	}
}
