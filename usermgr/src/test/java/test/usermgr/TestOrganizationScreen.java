/*
 * Exercises the organization screens: the tree and child lists; insert, update and delete through
 * xtOrganization.do; the fixQuery search with and without sub-organizations; and the four tree
 * choosers. addOrg builds each organization the way the screen does, taking the id the add page
 * proposes. The tests depend on that id rule and on the SYSTEM_ORGMGR log texts it checks.
 */
package test.usermgr;

import com.dalvaren.usermgr.model.XtOrganization;
import com.dalvaren.usermgr.model.XtUser;
import com.dalvaren.usermgr.service.IXtOrganizationService;

import test.common.WebTestCase;

public class TestOrganizationScreen extends WebTestCase {

	private IXtOrganizationService orgs() {
		return (IXtOrganizationService) getBean("xtOrganizationService");
	}

	/** Adds an organization under parentId through the add and insert screens; returns its id. */
	private String addOrg(String session, String parentId, String name) throws Exception {
		Page page = get("xtOrganization.do?method=add&selectedOrgId=" + parentId, session);
		// The add page proposes the new id as the parent id plus 13 more characters; for parent
		// "01" that is a 15-character id starting with "01", so each nesting level adds 13.
		String orgId = field(page.body, "orgId");
		assertTrue(page.body, orgId.startsWith(parentId) && orgId.length() == parentId.length() + 13);
		assertEquals(parentId, field(page.body, "xtOrganization.orgId"));
		// The code "C" + name is derived from the name; the update log below quotes it as C上海办事处.
		page = post("xtOrganization.do", session, "method", "insert", "orgId", orgId, "orgName", name, "orgCode", "C" + name,
				"orgTypeId", "02", "xtOrganization.orgId", parentId, "selectedOrgId", parentId);
		assertTrue(page.body, page.body.contains(name));
		assertEquals("公司【" + name + "】被添加到系统中", lastLog("SYSTEM_ORGMGR"));
		return orgId;
	}

	public void testBrowseTreeAndChildren() throws Exception {
		String session = adminSession();
		String child = addOrg(session, "01", "浏览分公司");
		Page page = get("xtOrganization.do", session);
		assertTrue(page.body.contains("xtOrganization.do?method=getOrganizationTree"));
		assertTrue(page.body.contains("method=listSubOrgsByOrgId&selectedOrgId=01"));
		page = get("xtOrganization.do?method=getOrganizationTree", session);
		assertTrue(page.body, page.body.contains("<tree id='0'><item id='01' text='总公司'>"));
		// A new organization with no children is a leaf, closed right after its item tag.
		assertTrue(page.body.contains("<item id='" + child + "' text='浏览分公司'></item>"));
		page = get("xtOrganization.do?method=listSubOrgsByOrgId&selectedOrgId=01", session);
		assertTrue(page.body.contains("method=edit&key=" + child + "&selectedOrgId=01"));
		assertTrue(page.body.contains("method=add&selectedOrgId=01"));
		// The new organization's own child list does not show itself.
		assertFalse(get("xtOrganization.do?method=listSubOrgsByOrgId&selectedOrgId=" + child, session).body.contains("浏览分公司"));
	}

	public void testAddEditAndDelete() throws Exception {
		String session = adminSession();
		String first = addOrg(session, "01", "华东分公司");
		String second = addOrg(session, first, "上海办事处");
		String other = addOrg(session, "01", "华南分公司");

		// The edit page selects the current parent and leaves out the organization being edited as
		// a choice.
		Page page = get("xtOrganization.do?method=edit&key=" + second + "&selectedOrgId=" + first, session);
		assertEquals("上海办事处", field(page.body, "orgName"));
		assertTrue(page.body.contains("value=\"" + first + "\" selected"));
		assertFalse(page.body.contains("<option value=\"" + second + "\""));
		// Moves second from first to other and marks it invalid, so it leaves first's list; the
		// log names each changed field in turn: code, name, parent, then the invalid flag.
		page = post("xtOrganization.do", session, "method", "update", "orgId", second, "orgName", "广州办事处", "orgCode", "C2",
				"orgTypeId", "02", "xtOrganization.orgId", other, "orgIsInvalid", "true", "selectedOrgId", first);
		assertFalse(page.body.contains("广州办事处"));
		assertEquals("公司【上海办事处】信息被更新，公司编号由【C上海办事处】更改为【C2】，公司名称由【上海办事处】更改为【广州办事处】"
				+ "，上级公司由【华东分公司】变更为【华南分公司】，该公司已经无效", lastLog("SYSTEM_ORGMGR"));
		page = get("xtOrganization.do?method=listSubOrgsByOrgId&selectedOrgId=" + other, session);
		assertTrue(page.body.contains("<td>广州办事处</td><td>C2</td>\n<td>华南分公司</td><td>无效</td>"));

		// an invalid parent is not offered as a new one, yet the page posts it back unless another is chosen
		post("xtOrganization.do", session, "method", "update", "orgId", other, "orgName", "华南分公司", "orgCode", "C华南分公司",
				"orgTypeId", "02", "xtOrganization.orgId", "01", "orgIsInvalid", "true", "selectedOrgId", "01");
		page = get("xtOrganization.do?method=edit&key=" + second + "&selectedOrgId=" + other, session);
		// Cuts the page down to the parent select, from its opening tag to the first closing tag,
		// so the checks see only its options.
		String select = page.body.substring(page.body.indexOf("<select name=\"xtOrganization.orgId\">"));
		select = select.substring(0, select.indexOf("</select>"));
		// other is now invalid, so it is not offered and no option is selected.
		assertFalse(select, select.contains(" selected"));
		java.util.regex.Matcher firstOption = java.util.regex.Pattern.compile("<option value=\"([^\"]*)\"").matcher(select);
		assertTrue(firstOption.find());
		post("xtOrganization.do", session, "method", "update", "orgId", second, "orgName", "广州办事处", "orgCode", "C2",
				"orgTypeId", "02", "xtOrganization.orgId", firstOption.group(1), "orgIsInvalid", "true", "selectedOrgId", other);
		// Posting that first option's value still leaves other as the parent.
		assertEquals(other, ((XtOrganization) orgs().getEntityByKey(second)).getXtOrganization().getOrgId());

		// the root has no parent
		assertTrue(get("xtOrganization.do?method=edit&key=01&selectedOrgId=01", session).body.contains("<select name=\"xtOrganization.orgId\"><option value=\"\">"));
		// Name, code and parent are unchanged, so the root keeps a null parent and the log has no
		// change clause.
		page = post("xtOrganization.do", session, "method", "update", "orgId", "01", "orgName", "总公司", "orgCode", "01",
				"orgTypeId", "01", "xtOrganization.orgId", "", "selectedOrgId", "01");
		assertTrue(page.body, page.body.contains("华东分公司"));
		assertNull(((XtOrganization) orgs().getEntityByKey("01")).getXtOrganization());
		assertEquals("公司【总公司】信息被更新", lastLog("SYSTEM_ORGMGR"));

		// other still holds second, and its delete fails.
		page = get("xtOrganization.do?method=delete&key=" + other + "&selectedOrgId=01", session);
		assertTrue(page.body.contains("删除失败！"));
		page = get("xtOrganization.do?method=delete&key=" + second + "&selectedOrgId=" + other, session);
		assertFalse(page.body.contains("删除失败！"));
		assertNull(orgs().getEntityByKey(second));
		assertEquals("公司【广州办事处】已从系统中删除", lastLog("SYSTEM_ORGMGR"));
		// The root 01 is refused with its own message and stays.
		page = get("xtOrganization.do?method=delete&key=01&selectedOrgId=01", session);
		assertTrue(page.body.contains("系统默认根公司不允许删除！"));
		assertNotNull(orgs().getEntityByKey("01"));
	}

	public void testFixQueryWithAndWithoutSubOrgs() throws Exception {
		String session = adminSession();
		String first = addOrg(session, "01", "查询分公司");
		addOrg(session, first, "查询办事处");
		// Without bAllSubOrg only first matches; with it, its sub-organization matches too, and
		// the checkbox stays checked.
		Page page = post("xtOrganization.do", session, "method", "fixQuery", "fixOrgId", first, "fixOrgName", "查询分公司");
		assertTrue(page.body.contains("查询分公司") && !page.body.contains("查询办事处"));
		page = post("xtOrganization.do", session, "method", "fixQuery", "fixOrgId", first, "bAllSubOrg", "1");
		assertTrue(page.body.contains("查询分公司") && page.body.contains("查询办事处"));
		assertTrue(page.body.contains("name=\"bAllSubOrg\" value=\"1\" checked"));
	}

	public void testChoosers() throws Exception {
		String session = adminSession();
		String valid = addOrg(session, "01", "有效子公司");
		String invalid = addOrg(session, valid, "无效子公司");
		post("xtOrganization.do", session, "method", "update", "orgId", invalid, "orgName", "无效子公司", "orgTypeId", "02",
				"xtOrganization.orgId", valid, "orgIsInvalid", "true");
		// The first two choosers list all organizations and the last two only valid ones; i < 2
		// gives the expected presence of 无效子公司 for each.
		String[] methods = { "listOrgTree", "listOrgTreeByLoginUser", "listValidOrgTree", "listValidOrgTreeByLoginUser" };
		for (int i = 0; i < methods.length; i++) {
			Page page = get("xtOrganization.do?method=" + methods[i] + "&idField=orgId&nameField=orgName", session);
			assertTrue(page.body.contains("id=\"n_01\" data-parent=\"\"><a href=\"#\" data-id=\"01\" data-name=\"总公司\" onclick=\"return choose(this.dataset.id, this.dataset.name)\">"));
			assertTrue(page.body.contains("id=\"n_" + valid + "\" data-parent=\"01\">"));
			assertEquals(methods[i], i < 2, page.body.contains("data-name=\"无效子公司\""));
		}

		// a user of a sub-organization sees its own organization as the root, and its parent stays
		XtUser user = new XtUser();
		// The user is stored directly through the service, in organization valid, not through the
		// user screen.
		user.setUserId("orgChooser");
		user.setUserName("orgChooser");
		user.setUserInvalid(true);
		user.setXtOrganization((XtOrganization) orgs().getEntityByKey(valid));
		orgs().addEntity(user);
		String userSession = session("orgChooser", "orgChooser", valid);
		// For this user the chooser roots the tree at valid with an empty data-parent and hides
		// 01; the stored parent of valid is still 01 afterwards.
		Page page = get("xtOrganization.do?method=listOrgTreeByLoginUser", userSession);
		assertTrue(page.body.contains("id=\"n_" + valid + "\" data-parent=\"\">"));
		assertTrue(page.body.contains("id=\"n_" + invalid + "\" data-parent=\"" + valid + "\">"));
		assertFalse(page.body.contains("data-id=\"01\""));
		assertEquals("01", ((XtOrganization) orgs().getEntityByKey(valid)).getXtOrganization().getOrgId());
	}
}
