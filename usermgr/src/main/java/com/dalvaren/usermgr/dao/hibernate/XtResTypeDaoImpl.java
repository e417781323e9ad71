/*
 * Plain create, read, update and delete for resource types, called straight on HibernateTemplate
 * rather than through the shared base DAO.
 */
package com.dalvaren.usermgr.dao.hibernate;

import com.dalvaren.usermgr.dao.IXtResTypeDao;
import com.dalvaren.usermgr.model.XtResType;

import java.util.List;

import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public class XtResTypeDaoImpl extends HibernateDaoSupport implements
		IXtResTypeDao {

	public List<XtResType> list() {
		return (List<XtResType>)getHibernateTemplate().find("from XtResType");
	}

	public void saveOrUpdate(XtResType resType) {
		getHibernateTemplate().saveOrUpdate(resType);
	}
	
	public void delete(XtResType resType) {
		getHibernateTemplate().delete(resType);
	}

	/**
	 * get returns null when no row has this id, rather than throwing.
	 */
	public XtResType getById(String resTypeId) {
		return (XtResType)getHibernateTemplate().get(XtResType.class, resTypeId);
	}

}
