/*
 * Declares XtLogClass operations without IBaseDao; save returns an untyped Object, while update,
 * delete and saveOrUpdate return nothing and getById takes a string id.
 */
package com.dalvaren.usermgr.dao;

import com.dalvaren.usermgr.model.XtLogClass;

import java.util.List;

public interface IXtLogClassDao {

    public Object save(XtLogClass transientInstance);

    public void update(XtLogClass transientInstance);

    public void delete(XtLogClass persistentInstance);

    public XtLogClass getById(String logClassId);

    public List<XtLogClass> list();

    public void saveOrUpdate(XtLogClass transientInstance);

}
