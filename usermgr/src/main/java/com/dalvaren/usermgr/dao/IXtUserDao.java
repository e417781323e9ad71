/*
 * Extends IBaseDao with user lookups by id, organization, name or a where fragment with param and
 * values arrays, plus resource queries per user narrowed by type or resource class. Only
 * getUserById and listUsers carry XtUser types; the other list methods return raw Lists.
 */
package com.dalvaren.usermgr.dao;

import com.dalvaren.base.dao.IBaseDao;
import com.dalvaren.base.model.PageCtrl;
import com.dalvaren.usermgr.model.XtUser;

import java.util.List;

public interface IXtUserDao extends IBaseDao {

    public List listEntitiesByPageCtrl(PageCtrl ctrl);

    /**
     * Yields only a boolean from the two strings, so callers get no user object from this check.
     */
    public boolean checkUser(String un, String up);

    public List listAllUser();

    public List ListUserResourceByType(String userId, String resourceType);

    public XtUser getUserById(String userId);

    public List listUserByFixQuery(String whereQuery, String[] param,
            Object[] values);

    public List listUserByOrgId(String orgId);

    public List getResByUser(String userId);

    public List getResByUserAndResClass(String userId, String resClassId);

    public List getValidResByUserAndResClass(String userId, String resClassId);

    public List<XtUser> listUsers(String orgId, String userName);
    
}
