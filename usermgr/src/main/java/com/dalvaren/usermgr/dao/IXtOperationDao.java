/*
 * Adds nothing to IBaseDao; it only gives a separate type over IBaseDao's methods.
 */
package com.dalvaren.usermgr.dao;

import com.dalvaren.base.dao.IBaseDao;

public interface IXtOperationDao extends IBaseDao{

}
