/*
 * Builds a Spring context for each test from the system Hibernate configs and turns on deferred
 * close for its session factory. Sessions opened through SessionFactoryUtils then stay open until
 * tearDown closes them all together.
 */
package test.common;

import junit.framework.TestCase;

import org.hibernate.SessionFactory;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.orm.hibernate3.SessionFactoryUtils;

public class BaseTestCase extends TestCase {
	protected ClassPathXmlApplicationContext applicationContext;
	boolean participate = false;

	SessionFactory sessionFactory;

	protected void setUp() throws Exception {
		super.setUp();
		String[] configs = { "/applicationContext-hibernate.xml",
				"/applicationContext-hibernate-system.xml" };
		applicationContext = new ClassPathXmlApplicationContext(
				configs);// 构建应用上下文
		sessionFactory = (SessionFactory) applicationContext
				.getBean("sessionFactory");
		if (SessionFactoryUtils.isDeferredCloseActive(sessionFactory)) {
			// Deferred close was already on, so whoever turned it on also closes those sessions.
			participate = true;
		} else {
			SessionFactoryUtils.initDeferredClose(sessionFactory);
		}
	}

	protected void tearDown() throws Exception {
		super.tearDown();
		if (!participate) {
			SessionFactoryUtils.processDeferredClose(sessionFactory);
		}
		applicationContext.close();
	}
}
