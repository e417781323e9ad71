/*
 * Registers the injected operation DAO as the base DAO of BaseServiceImpl; the class adds no other
 * behaviour of its own.
 */
package com.dalvaren.usermgr.service.spring;

import com.dalvaren.base.service.spring.BaseServiceImpl;
import com.dalvaren.usermgr.dao.IXtOperationDao;
import com.dalvaren.usermgr.service.IXtOperationService;

/**
 * 用户操作画面
 */
public class XtOperationServiceImpl extends BaseServiceImpl implements
        IXtOperationService {

    /**
     * 注入操作管理Dao接口
     * 
     * @param xtOperationDao 操作管理Dao接口
     */
    public void setXtOperationDao(IXtOperationDao xtOperationDao) {
        super.setBaseDao(xtOperationDao);
    }
}
