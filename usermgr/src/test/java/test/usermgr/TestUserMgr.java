/*
 * Runs the user service against the test context. It saves throwaway users and checks the codes
 * that checkUser returns, reloads a saved user to check its organization, and checks menu paging
 * and parameter binding, all within the session that BaseSingleTestCase binds in setUp.
 */
package test.usermgr;

import com.dalvaren.base.model.PageCtrl;
import com.dalvaren.usermgr.model.XtOrganization;
import com.dalvaren.usermgr.model.XtResource;
import com.dalvaren.usermgr.model.XtUser;
import com.dalvaren.usermgr.service.IXtMenuService;
import com.dalvaren.usermgr.service.IXtUserService;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.hibernate.SessionFactory;

import test.common.BaseSingleTestCase;

public class TestUserMgr extends BaseSingleTestCase {

	IXtUserService xtUserService;

	@Override
	protected void setUp() throws Exception {
		super.setUp();
		xtUserService = (IXtUserService) applicationContext.getBean("xtUserService");

	}

	public void ListUserResourceByType() {
		List list=xtUserService.ListUserResourceByType("demo_user", "VDFPAGE");
		Iterator iter=list.iterator();
		while(iter.hasNext()) {
			XtResource element=(XtResource) iter.next();
			System.out.println(element.getResName());
		}
	}
	
	public void testXmlResClassTree() {
		System.out.println(xtUserService.xmlResClassTree("tt"));
	}


	/**
	 * Saves a user whose id doubles as its name, with password pw, the two flags passed straight
	 * to setUserInvalid and setUserPswInvalid, and organization 01 loaded through the service.
	 */
	private XtUser saveUser(String userId, boolean enabled, boolean neverExpires, Date endDate) {
		XtUser user = new XtUser();
		user.setUserId(userId);
		user.setUserName(userId);
		user.setUserPassword("pw");
		user.setUserInvalid(enabled);
		user.setUserPswInvalid(neverExpires);
		user.setUserPswEndDate(endDate);
		user.setXtOrganization((XtOrganization) xtUserService.getEntityByKey(XtOrganization.class, "01"));
		xtUserService.addEntity(user);
		return user;
	}

	public void testCheckUser() {
		Date now = new Date();
		saveUser("t_disabled", false, true, null);
		saveUser("t_expired", true, false, new Date(now.getTime() - 1000));
		saveUser("t_valid_until", true, false, new Date(now.getTime() + 100000));
		// Expected codes: 0 when id and password match, 1 for a wrong password or unknown id, 2
		// for the user saved with the first flag false, and 3 when the password end date is one
		// second before now.
		assertEquals(0, xtUserService.checkUser("admin", "admin", now));
		assertEquals(1, xtUserService.checkUser("admin", "wrong", now));
		assertEquals(1, xtUserService.checkUser("nobody", "admin", now));
		assertEquals(2, xtUserService.checkUser("t_disabled", "pw", now));
		assertEquals(3, xtUserService.checkUser("t_expired", "pw", now));
		assertEquals(0, xtUserService.checkUser("t_valid_until", "pw", now));
	}

	public void testSavedUserKeepsOrganization() {
		saveUser("t_saved", true, true, null);
		((SessionFactory) applicationContext.getBean("sessionFactory")).getCurrentSession().clear();
		// Because the session was cleared just above, this read goes to the database, so the
		// organization checked comes from the stored row rather than the object saved earlier.
		XtUser user = (XtUser) xtUserService.getEntityByKey("t_saved");
		assertEquals("01", user.getXtOrganization().getOrgId());
	}

	public void testPagedListCountsAllRows() {
		IXtMenuService menuService = (IXtMenuService) applicationContext.getBean("xtMenuService");
		int all = menuService.listEntities("from XtMenu").size();
		PageCtrl pageCtrl = new PageCtrl();
		pageCtrl.setPageSize(3, false);
		pageCtrl.setUsePage(true);
		// With three rows per page, page 2 holds rows four to six, so the three-row assertion
		// needs at least six menus, while getRowCount must still report every row.
		pageCtrl.setPageNo(2);
		List page = menuService.listEntitiesByPageCtrl(pageCtrl);
		assertEquals(3, page.size());
		assertEquals(all, pageCtrl.getRowCount());
		assertEquals(all, menuService.getRowCount());

		// values bound by position, and the paged list counts with its values bound
		assertEquals(1, menuService.listEntities("from XtMenu where menuId = ?", new Object[] { "M_USER" }).size());
		int leaves = menuService.listEntities("from XtMenu where menuId like :p", new String[] { "p" }, new Object[] { "M_%" }).size();
		menuService.listEntitiesByPageCtrl("from XtMenu where menuId like ?", new Object[] { "M_%" }, pageCtrl);
		assertEquals(leaves, pageCtrl.getRowCount());
	}

}
