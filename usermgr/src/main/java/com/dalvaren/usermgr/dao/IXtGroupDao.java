/*
 * Declares XtGroup save, update, delete, lookup by id and two list queries; it does not extend
 * IBaseDao, so these six methods are its whole contract.
 */
package com.dalvaren.usermgr.dao;

import com.dalvaren.usermgr.model.XtGroup;

import java.util.List;

public interface IXtGroupDao {

    public void save(XtGroup transientInstance);
    public void update(XtGroup transientInstance);
    public void delete(XtGroup persistentInstance);
    public XtGroup findById(String id);
    public List<XtGroup> listGroups();
    public List<XtGroup> listGroupByOrgId(String orgId);

}
