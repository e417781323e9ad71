package com.dalvaren.usermgr.service.spring;

import com.dalvaren.usermgr.dao.IXtLogClassDao;
import com.dalvaren.usermgr.model.XtLogClass;
import com.dalvaren.usermgr.service.IXtLogClassService;

import java.util.List;

/**
 * 日志分类
 */
public class XtLogClassServiceImpl implements IXtLogClassService {

    /** 系统日志分类管理Dao接口 */
    private IXtLogClassDao xtLogClassDao;

    /**
     * 系统日志分类管理Dao接口
     * 
     * @return {@link IXtLogClassDao}
     */
    public IXtLogClassDao getXtLogClassDao() {
        return xtLogClassDao;
    }

    /**
     * 注入系统日志分类管理Dao接口
     * 
     * @param xtLogClassDao 系统日志分类管理Dao接口
     */
    public void setXtLogClassDao(IXtLogClassDao xtLogClassDao) {
        this.xtLogClassDao = xtLogClassDao;
    }

    /**
     * 保存日志分类信息
     * 
     * @param xtLogClass
     *            日志分类实体
     * @return 序列Serializable
     */
    public Object addXtLogClass(XtLogClass xtLogClass) {
        // Returns whatever identifier the DAO's save gives back.
        return this.xtLogClassDao.save(xtLogClass);
    }

    /**
     * 删除日志分类信息
     * 
     * @param xtLogClass
     *            日志分类实体
     */
    public void deleteXtLogClass(XtLogClass xtLogClass) {
        this.xtLogClassDao.delete(xtLogClass);
    }

    /**
     * 删除日志分类信息
     * 
     * @param logClassId 主键
     *            日志分类实体Id
     */
    public void deleteXtLogClassById(String logClassId) {
        // The entity is looked up first and then deleted; what happens with an unknown id depends
        // on the DAO's getById and delete.
        this.xtLogClassDao.delete(this.getXtLogClassById(logClassId));
    }

    /**
     * 获取日志分类信息
     * 
     * @param logClassId 主键
     *            日志分类实体Id
     * @return 相关日志分类信息
     */
    public XtLogClass getXtLogClassById(String logClassId) {
        return this.xtLogClassDao.getById(logClassId);
    }

    /**
     * 获取全部日志分类信息
     * 
     * @return 日志分类信息的List<XtLogClass>集合
     */
    public List<XtLogClass> listAll() {
        return this.xtLogClassDao.list();
    }

    /**
     * 更新日志分类信息
     * 
     * @param xtLogClass
     *            日志分类实体
     */
    public void updateXtLogClass(XtLogClass xtLogClass) {
        this.xtLogClassDao.update(xtLogClass);
    }

    /**
     * 保存或者更新实体
     * 
     * @param xtLogClass
     *            日志分类实体
     * @see com.dalvaren.usermgr.service.IXtLogClassService#saveOrUpdateXtLogClass(com.dalvaren.usermgr.model.XtLogClass)
     */
    public void saveOrUpdateXtLogClass(XtLogClass xtLogClass) {
        this.xtLogClassDao.saveOrUpdate(xtLogClass);
    }

}
