/*
 * Data access for log categories, extending Spring's HibernateDaoSupport directly rather than the
 * shared base DAO. Each method is a single HibernateTemplate call for listing, loading or storing
 * XtLogClass.
 */
package com.dalvaren.usermgr.dao.hibernate;

import com.dalvaren.usermgr.dao.IXtLogClassDao;
import com.dalvaren.usermgr.model.XtLogClass;

import java.util.List;

import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * <p>
 * 	ClassName: XtLogClassDaoImpl
 * </p>
 * <p>
 * 	Description:操作日志组别操作Dao实现类
 * </p>
 */
public class XtLogClassDaoImpl extends HibernateDaoSupport implements
		IXtLogClassDao {

	public void delete(XtLogClass xtLogClass) {
		getHibernateTemplate().delete(xtLogClass);
	}

	public XtLogClass getById(String logClassId) {
		// Returns null if no category has this id.
		return (XtLogClass) getHibernateTemplate().get(XtLogClass.class,
				logClassId);
	}

	public List<XtLogClass> list() {
		// No ordering is given, so results come in database order.
		return getHibernateTemplate().find("from XtLogClass");
	}

	public Object save(XtLogClass xtLogClass) {
		// Returns the identifier Hibernate assigns to the newly saved entity.
		return getHibernateTemplate().save(xtLogClass);
	}

	public void update(XtLogClass xtLogClass) {
		getHibernateTemplate().update(xtLogClass);
	}

	public void saveOrUpdate(XtLogClass xtLogClass) {
		// Hibernate decides between insert and update from the entity's identifier state, so
		// callers need not know whether it was stored before.
		getHibernateTemplate().saveOrUpdate(xtLogClass);
	}

}
