package test.usermgr;

import com.dalvaren.usermgr.model.XtResource;
import com.dalvaren.usermgr.service.IXtUserService;

import java.util.Iterator;
import java.util.List;

import test.common.BaseSingleTestCase;

public class TestUserMgr extends BaseSingleTestCase {

	IXtUserService xtUserService;

	@Override
	protected void setUp() throws Exception {
		super.setUp();
		xtUserService = (IXtUserService) applicationContext.getBean("xtUserService");

	}

	/**
	 * Without the "test" prefix JUnit 3 does not run this method; it is only called by hand.
	 */
	public void ListUserResourceByType() {
		List list=xtUserService.ListUserResourceByType("demo_user", "VDFPAGE");
		Iterator iter=list.iterator();
		while(iter.hasNext()) {
			XtResource element=(XtResource) iter.next();
			System.out.println(element.getResName());
		}
	}
	
	/**
	 * Prints the tree and checks nothing, so it fails only on an exception.
	 */
	public void testXmlResClassTree() {
		System.out.println(xtUserService.xmlResClassTree("tt"));
	}

}
