/*
 * Gives each test a fresh Spring context built from two test Hibernate configs. Unless a session
 * is already bound to the thread, it opens one Hibernate session with automatic flushing off and
 * binds it for the whole test. Code that looks up the thread's session during the test then shares
 * it, and tearDown unbinds and releases it before closing the context.
 */
package test.common;

import junit.framework.TestCase;

import org.hibernate.FlushMode;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.dao.DataAccessResourceFailureException;
import org.springframework.orm.hibernate3.SessionFactoryUtils;
import org.springframework.orm.hibernate3.SessionHolder;
import org.springframework.transaction.support.TransactionSynchronizationManager;

public class BaseSingleTestCase extends TestCase {
	
	protected ClassPathXmlApplicationContext applicationContext;
	/**
	 * True when a session was already bound at setUp, in which case this class neither binds nor
	 * closes one.
	 */
	boolean participate = false;
	
	SessionFactory sessionFactory;
	
	Session session = null;
	
	protected void setUp() throws Exception {
		super.setUp();
		String[] configs = { 
				"/test/applicationContext-hibernate.xml", 
				"/test/applicationContext-hibernate-usermgr.xml" };
		applicationContext = new ClassPathXmlApplicationContext(
				configs);// 构建应用上下文
		sessionFactory = (SessionFactory) applicationContext
				.getBean("sessionFactory");
		if (TransactionSynchronizationManager.hasResource(sessionFactory)) {
			participate = true;
		} else {
			session = getSession(sessionFactory);
			TransactionSynchronizationManager.bindResource(sessionFactory,
					new SessionHolder(session));
		}
	}

	protected void tearDown() throws Exception {
		super.tearDown();
		if (!participate) {
			// Unbinding comes first because releaseSession only closes a session that is not bound
			// to the thread.
			TransactionSynchronizationManager.unbindResource(sessionFactory);
			try{
				closeSession(session, sessionFactory);
			}catch (RuntimeException ex) {
				ex.printStackTrace();
			}
		}
		applicationContext.close();
	}

	protected Session getSession(SessionFactory sessionFactory)
			throws DataAccessResourceFailureException {
		Session session = SessionFactoryUtils
				.getSession(sessionFactory, true);
		session.setFlushMode(FlushMode.NEVER);
		return session;
	}

	protected void closeSession(Session session, SessionFactory sessionFactory) {
		SessionFactoryUtils.releaseSession(session, sessionFactory);
	}

}
