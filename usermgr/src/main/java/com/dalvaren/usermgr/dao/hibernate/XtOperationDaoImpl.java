package com.dalvaren.usermgr.dao.hibernate;

import com.dalvaren.base.dao.hibernate.BaseDaoImpl;
import com.dalvaren.usermgr.dao.IXtOperationDao;

/**
 * 系统资源管理：操作定义dao接口实现
 */
public class XtOperationDaoImpl extends BaseDaoImpl implements IXtOperationDao {

}
