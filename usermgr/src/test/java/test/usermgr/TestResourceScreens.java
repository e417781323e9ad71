/*
 * Exercises resource types, resource classes, resources and permission assignment through their
 * screens, checking the pages, the stored entities and the SYSTEM_PERMASSIGN log. Entities come
 * from screen posts, except the bulk paging data, which is stored straight through the service.
 * The last test ties it together: a role's granted resources give its user the matching menus, and
 * a non-admin user can assign only resources he holds.
 */
package test.usermgr;

import com.dalvaren.usermgr.model.XtResClass;
import com.dalvaren.usermgr.model.XtResType;
import com.dalvaren.usermgr.model.XtResource;
import com.dalvaren.usermgr.service.IXtResourceService;

import test.common.WebTestCase;

public class TestResourceScreens extends WebTestCase {

	private IXtResourceService resources() {
		return (IXtResourceService) getBean("xtResourceService");
	}

	/** Saves a resource of type PAGE in class ORG through the edit page's fields. */
	private Page saveResource(String session, String resId, String name, String url) throws Exception {
		// key and resId carry the same id, so one call inserts a new resource or updates an
		// existing one, as R_RPT2 shows below.
		return post("xtResource.do", session, "method", "save", "key", resId, "resId", resId, "resName", name, "resUrl", url,
				"resActive", "true", "resUsebymenu", "true", "xtResType.resTypeId", "PAGE", "xtResClass.resClassId", "ORG",
				"resClassId", "ORG");
	}

	public void testResourceTypes() throws Exception {
		String session = adminSession();
		// saveOrUpdate inserts RPT here, and later, called with the same id, renames it to 统计报表.
		Page page = post("xtResType.do", session, "method", "saveOrUpdate", "resTypeId", "RPT", "resTypeName", "报表");
		assertTrue(page.body.contains("操作已成功！") && page.body.contains("value=\"报表\""));
		post("xtResType.do", session, "method", "saveOrUpdate", "resTypeId", "BTN", "resTypeName", "按钮");
		page = post("xtResType.do", session, "method", "saveOrUpdate", "resTypeId", "RPT", "resTypeName", "统计报表");
		assertEquals("统计报表", ((XtResType) resources().getEntityByKey(XtResType.class, "RPT")).getResTypeName());
		page = post("xtResType.do", session, "method", "delete", "resTypeId", "BTN");
		assertTrue(page.body.contains("所选资源分类已删除！") && !page.body.contains("value=\"BTN\""));
		// PAGE, the type given to the resources saved in these tests, cannot be deleted and stays
		// in the list.
		page = post("xtResType.do", session, "method", "delete", "resTypeId", "PAGE");
		assertTrue(page.body.contains("资源分类删除失败！") && page.body.contains("value=\"PAGE\""));
	}

	public void testResourceClasses() throws Exception {
		String session = adminSession();
		// RCA goes under SYS, and the page then shows SYS's sub-classes.
		Page page = post("xtResClass.do", session, "method", "saveOrUpdate", "resClassId", "RCA", "resClassName", "报表类",
				"xtResClass.resClassId", "SYS", "selectedClsId", "SYS");
		assertTrue(page.body.contains("分类【系统管理】的下级分类") && page.body.contains("value=\"报表类\""));
		post("xtResClass.do", session, "method", "saveOrUpdate", "resClassId", "RCB", "resClassName", "月报类",
				"xtResClass.resClassId", "RCA", "selectedClsId", "RCA");
		// Saving the same id RCB again renames it in place.
		page = post("xtResClass.do", session, "method", "saveOrUpdate", "resClassId", "RCB", "resClassName", "月度报表类",
				"xtResClass.resClassId", "RCA", "selectedClsId", "RCA");
		assertTrue(page.body.contains("value=\"月度报表类\""));
		page = get("xtResClass.do?method=tree&selectedClsId=RCA", session);
		assertTrue(page.body.contains("<item id='RCA' text='报表类'><item id='RCB' text='月度报表类'></item></item>"));

		// changeLevel moves RCB under ORG; the move is stored as RCB's parent and RCB appears in
		// ORG's list.
		page = get("xtResClass.do?method=changeLevel&sourceId=RCB&objectId=ORG", session);
		assertTrue(page.body.contains("<item id='ORG' text='组织机构'><item id='RCB' text='月度报表类'></item>") && page.body.contains("当前分类：<span id=\"selected\">RCB</span>"));
		assertEquals("ORG", ((XtResClass) resources().getEntityByKey(XtResClass.class, "RCB")).getXtResClass().getResClassId());
		assertTrue(get("xtResClass.do?method=listByParentId&selectedClsId=ORG", session).body.contains("value=\"RCB\""));

		// SYS still has sub-classes, RCA among them, and its delete fails.
		page = get("xtResClass.do?method=delete&resClassId=SYS&selectedClsId=SYS", session);
		assertTrue(page.body.contains("删除失败！"));
		// RCB has no sub-classes or resources and is removed.
		page = get("xtResClass.do?method=delete&resClassId=RCB&selectedClsId=ORG", session);
		assertFalse(page.body.contains("删除失败！") || page.body.contains("value=\"RCB\""));
		assertNull(resources().getEntityByKey(XtResClass.class, "RCB"));
		page = get("xtResClass.do?method=listResClassTree&idField=xtResClass.resClassId", session);
		assertTrue(page.body.contains("<item id='RCA' text='报表类'>") && page.body.contains("tree.onClick = choose;"));
	}

	public void testResources() throws Exception {
		String session = adminSession();
		// The add page shows the name of the class given by resClassId.
		Page page = get("xtResource.do?method=add&resClassId=ORG", session);
		assertEquals("组织机构", field(page.body, "xtResClass.resClassName"));
		page = saveResource(session, "R_RPT1", "机构报表", "orgReport.do");
		assertTrue(page.body.contains("<td>R_RPT1</td><td>机构报表</td><td>orgReport.do</td>"));
		saveResource(session, "R_RPT2", "部门报表", "deptReport.do");
		page = get("xtResource.do?method=edit&key=R_RPT2&resClassId=ORG", session);
		// On edit the id is read-only and is also sent as key, so a save updates the resource
		// rather than inserting one.
		assertTrue(page.body.contains("name=\"resId\" value=\"R_RPT2\" readonly"));
		assertEquals("R_RPT2", field(page.body, "key"));
		saveResource(session, "R_RPT2", "部门统计", "deptStat.do");
		assertEquals("deptStat.do", ((XtResource) resources().getEntityByKey(XtResource.class, "R_RPT2")).getResUrl());

		// srchResId matches part of the id: RPT finds R_RPT1 and R_RPT2 but not R_ORG.
		page = post("xtResource.do", session, "method", "listResByClassId", "resClassId", "ORG", "srchResId", "RPT");
		assertTrue(page.body.contains("<td>R_RPT1</td>") && page.body.contains("<td>R_RPT2</td>") && !page.body.contains("<td>R_ORG</td>"));
		// The filters combine: name 统计 with type PAGE finds only the renamed R_RPT2.
		page = post("xtResource.do", session, "method", "listResByClassId", "resClassId", "ORG", "srchResName", "统计", "srchResTypeId", "PAGE");
		assertTrue(!page.body.contains("<td>R_RPT1</td>") && page.body.contains("<td>R_RPT2</td>"));

		// The delete of R_ORG is refused and the resource stays.
		page = get("xtResource.do?method=delete&key=R_ORG&resClassId=ORG", session);
		assertTrue(page.body.contains("删除失败！"));
		assertNotNull(resources().getEntityByKey(XtResource.class, "R_ORG"));
		page = get("xtResource.do?method=delete&key=R_RPT1&resClassId=ORG", session);
		assertTrue(!page.body.contains("删除失败！") && !page.body.contains("<td>R_RPT1</td>"));

		page = get("xtResource.do?method=openResSelectDialog&idField=xtResource.resId", session);
		assertTrue(page.body.contains("<item id='ORG' text='组织机构'>"));
		// The dialog lists ORG's resources with the id and name in data attributes that are passed
		// to choose().
		page = get("xtResource.do?method=listDialogResByClassId&fixResClassId=ORG&idField=xtResource.resId", session);
		assertTrue(page.body.contains("data-id=\"R_RPT2\" data-name=\"部门统计\" onclick=\"return choose(this.dataset.id, this.dataset.name)\""));
	}

	public void testAllResourcesPageByPage() throws Exception {
		// Stores 100 inactive resources, R_PAGE0 to R_PAGE99. Their names 分页资源1000 to 分页资源1099 all
		// have four digits, so their text order follows i.
		for (int i = 0; i < 100; i++) {
			XtResource res = new XtResource();
			res.setResId("R_PAGE" + i);
			res.setResName("分页资源" + (1000 + i));
			res.setResActive(false);
			res.setResUsebymenu(false);
			res.setResUsebywf(false);
			resources().addEntity(res);
		}
		String session = adminSession();
		Page page = get("xtResource.do", session);
		assertTrue(page.body.contains("xtResource.do?method=getResClassTree"));
		assertTrue(page.body.contains("[第1页/共2页]") && page.body.contains("<a href='xtResource.html?page=2' title='翻到下一页'>"));
		// These rows fill page 1 of 2; R_ORG appears only on page 2, reached through the
		// xtResource.html?page=2 link.
		assertTrue(page.body.contains("<td>R_PAGE0</td>") && !page.body.contains("<td>R_ORG</td>"));
		page = get("xtResource.html?page=2", session);
		assertTrue(page.body.contains("[第2页/共2页]") && page.body.contains("<td>R_ORG</td>") && !page.body.contains("<td>R_PAGE0</td>"));
		assertTrue(get("xtResource.do?method=getResClassTree", session).body.contains("<item id='SYS' text='系统管理'>"));
	}

	public void testPermissionAssignment() throws Exception {
		String session = adminSession();
		post("xtRole.do", session, "method", "save", "roleName", "权限角色", "xtOrganization.orgId", "01");
		String roleId = (String) query("select roleId from XtRole where roleName = :p0", "权限角色").get(0);
		Page page = get("xtPermAssign.do", session);
		assertTrue(page.body.contains("xtPermAssign.do?method=roleList") && page.body.contains("xtPermAssign.do?method=resClassTree"));
		assertTrue(get("xtPermAssign.do?method=roleList", session).body.contains("data-id=\"" + roleId + "\""));
		page = post("xtPermAssign.do", session, "method", "fixQuery", "orgId", "01", "fixRoleName", "权限");
		assertTrue(page.body.contains(">权限角色</a>"));
		assertTrue(get("xtPermAssign.do?method=resClassTree", session).body.contains("<item id='PERM' text='权限管理'>"));

		// remultiValues holds "resId,permission" pairs split by "#", and NULL grants nothing:
		// R_ROLE gets R and W, R_PERM gets R, R_USERROLE gets nothing.
		page = post("xtPermAssign.do", session, "method", "excAssign", "roleId", roleId, "resClassId", "PERM",
				"remultiValues", "R_ROLE,R#R_ROLE,W#R_PERM,R#R_USERROLE,NULL");
		assertTrue(page.body.contains("指派成功！"));
		assertTrue(page.body.contains("<tr data-res=\"R_ROLE\"><td>角色管理</td>\n    <td><input type=\"checkbox\" value=\"R\" checked></td>\n    <td><input type=\"checkbox\" value=\"W\" checked></td>"));
		// The log names the role as "organization|role" and each resource with its permission,
		// such as 角色管理|写.
		assertTrue(lastLog("SYSTEM_PERMASSIGN").endsWith("】被指派给角色【总公司|权限角色】"));
		assertTrue(lastLog("SYSTEM_PERMASSIGN").contains("角色管理|写"));
		// Reassigning with R_ROLE,R and R_PERM,NULL drops W from R_ROLE and R from R_PERM.
		page = post("xtPermAssign.do", session, "method", "excAssign", "roleId", roleId, "resClassId", "PERM",
				"remultiValues", "R_ROLE,R#R_PERM,NULL");
		page = get("xtPermAssign.do?method=listPerms&roleId=" + roleId + "&resClassId=PERM", session);
		assertTrue(page.body.contains("<td><input type=\"checkbox\" value=\"R\" checked></td>\n    <td><input type=\"checkbox\" value=\"W\" ></td>"));
		assertTrue(get("xtPermAssign.do?method=listValidPerms&roleId=" + roleId + "&resClassId=PERM", session).body.contains("data-res=\"R_MENUAUTH\""));
		page = get("xtPermAssign.do?method=permListByRoleId&roleId=" + roleId, session);
		// permListByRoleId now shows only 角色管理, ticked in the first column.
		assertTrue(page.body.contains("<tr><td>角色管理</td><td>√</td><td></td><td></td></tr>") && !page.body.contains("<td>权限分配</td>"));

		post("xtUser.do", session, "method", "insert", "userId", "permuser", "userName", "permuser", "userInvalid", "true",
				"xtOrganization.orgId", "01", "roleIds", roleId);
		// permuser's main page shows the menu for R_ROLE, the role's one remaining grant, and not
		// the one for R_PERM.
		page = get("chooseMode.do", session("permuser", "permuser", "01"));
		assertTrue(page.body.contains("text=角色管理;url=xtRole.do?menuId=M_ROLE;") && !page.body.contains("text=权限分配;"));
		// a user other than admin assigns only the resources that he holds
		page = post("xtPermAssign.do", session("permuser", "permuser", "01"), "method", "excAssign", "roleId", roleId, "resClassId", "PERM",
				"remultiValues", "R_ROLE,R#R_PERM,R");
		// The assignment fails as a whole, and no R_PERM row is written for the role.
		assertTrue(page.body.contains("指派失败！"));
		assertTrue(query("from XtPermAssign where xtRole.roleId = :p0 and xtResource.resId = 'R_PERM'", roleId).isEmpty());
		// A user named with organization PERMSUB, made here under 01, runs fixQuery on org 01 and
		// does not find 权限角色.
		saveOrg("PERMSUB", "PERMSUB公司", "01");
		page = post("xtPermAssign.do", session("subperm", "subperm", "PERMSUB"), "method", "fixQuery", "orgId", "01", "fixRoleName", "权限");
		assertFalse(page.body.contains(">权限角色</a>"));
	}
}
