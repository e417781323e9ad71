package com.dalvaren.usermgr.service.spring;

import com.dalvaren.base.service.spring.BaseServiceImpl;
import com.dalvaren.usermgr.dao.IXtGroupDao;
import com.dalvaren.usermgr.model.XtGroup;
import com.dalvaren.usermgr.service.IXtGroupService;

import java.util.List;

/**
 * 系统管理:小组或工作组管理
 */
public class XtGroupServiceImpl extends BaseServiceImpl implements
IXtGroupService {
    
    /**
     * xtGroupDao 机构组dao
     */
    private IXtGroupDao xtGroupDao;

    
    /**
     * @return xtGroupDao 机构组dao
     */
    public IXtGroupDao getXtGroupDao() {
        // Group service that hands every call straight to the injected group DAO. The DAO is not
        // checked for null, so calls fail until setXtGroupDao has been called.
        return xtGroupDao;
    }

    
    /**
     * @param xtGroupDao 机构组dao
     *            to be set
     */
    public void setXtGroupDao(IXtGroupDao xtGroupDao) {
        this.xtGroupDao = xtGroupDao;
    }

    /**
     * 根据orgId列出下面所有的Group
     * 
     * @param orgId orgId
     * @return 所有Group的List<XtGroup>集合
     */
    public List<XtGroup> listGroupByOrgId(String orgId) {
        // Returns the groups of one organisation exactly as the DAO provides them.
        return xtGroupDao.listGroupByOrgId(orgId);
    }
    
    /**
     * 获取XtGroup列表
     *
     * @return List
     */
    public List<XtGroup> listGroups() {
        return xtGroupDao.listGroups();
    }

    /**
     * 删除XtGroup
     *
     * @param group xtGroup 与数据库组的映射对象
     * @see com.dalvaren.usermgr.service.IXtGroupService#delete(XtGroup)
     */
    public void delete(XtGroup group) {
        // Delete, find, save and update pass straight through with no checks of their own.
        xtGroupDao.delete(group);
    }

    /**
     * 根据ID找到xtgroup对象
     *
     * @param groupId
     *            主键ID
     * @return XtGroup 实体
     * @see com.dalvaren.usermgr.service.IXtGroupService#findById(String)
     */
    public XtGroup findById(String groupId) {
        return xtGroupDao.findById(groupId);
    }

    /**
     * 保存 XtGroup对象
     *
     * @param group xtgroup 对象
     * @see com.dalvaren.usermgr.service.IXtGroupService#save(XtGroup)
     */
    public void save(XtGroup group) {
        xtGroupDao.save(group);
    }

    /**
     *  更新XtGroup
     * 
     * @param group xtgroup 对象
     *  @see com.dalvaren.usermgr.service.IXtGroupService#update(XtGroup)
     */
    public void update(XtGroup group) {
        xtGroupDao.update(group);
    }

}
