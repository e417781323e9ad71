package com.dalvaren.usermgr.service.spring;

import com.dalvaren.usermgr.dao.IXtLogDao;
import com.dalvaren.usermgr.model.PageSortModel;
import com.dalvaren.usermgr.model.XtLog;
import com.dalvaren.usermgr.service.IXtLogService;

import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 日志
 */
public class XtLogServiceImpl implements IXtLogService {

    /** 系统日志管理Dao接口 */
    private IXtLogDao xtLogDao;

    /**
     * 系统日志管理Dao接口
     * 
     * @return {@link IXtLogDao}
     */
    public IXtLogDao getXtLogDao() {
        return xtLogDao;
    }

    /**
     * 注入系统日志管理Dao接口
     * 
     * @param xtLogDao 系统日志管理Dao接口
     */
    public void setXtLogDao(IXtLogDao xtLogDao) {
        this.xtLogDao = xtLogDao;
    }

    /**
     * @param beginDate 查询条件 开始日志的时间
     * @param endDate 查询条件 结尾日志的时间
     * @param userId 查询条件 日志操作的用户
     * @param logClassId 查询条件 日志所属分类
     * @param psm
     *            查询参数对象
     * @return List<XtLog> 查询日志列表
     * @see com.dalvaren.usermgr.service.IXtLogService#list(Date, Date, String,
     *      String, PageSortModel)
     */
    public List<XtLog> list(final Date beginDate, final Date endDate,
            final String userId, final String logClassId,
            final PageSortModel psm) {
        return this.xtLogDao.list(beginDate, endDate, userId, logClassId, psm);
    }

    /**
     * 按查询条件分批删除日志，每批1000条，直到没有符合条件的日志
     *
     * @param beginDate 查询条件-开始时间
     * @param endDate 查询条件-结束时间
     * @param userId 查询条件-用户ID
     * @param logClassId 查询条件-日志类型ID
     *
     * @see com.dalvaren.usermgr.service.IXtLogService#deleteFindResults(Date, Date,String,String)
     */
    public void deleteFindResults(final Date beginDate, final Date endDate,
            final String userId, final String logClassId) {
        // Every query uses the same window, from 0 with 1000 rows, because the rows deleted in
        // each round drop out of the next query's results.
        List<XtLog> logs = this.xtLogDao.listForBatch(beginDate, endDate, userId,
                logClassId, 0, 1000);
        // The first batch is deleted even if it is empty. The loop ends only when a query returns
        // an empty list, so a batch that never gets deleted makes it run forever.
        do {
            this.xtLogDao.batchDelete(logs);
            logs = this.xtLogDao.listForBatch(beginDate, endDate, userId, logClassId, 0, 1000);
        } while (logs.size() > 0);
    }

    /**
     * 保存系统日志
     * 
     * @param log xtlog实体
     *            日志实体
     */
    public void saveLog(XtLog log) {
        this.xtLogDao.save(log);
    }

    /**
     *
     * 通过ID，批量删除系统日志信息
     *
     * @param idArray
     *            待删除的ID列表
     */
    public void deleteByIdArray(String[] idArray) {
        if (idArray != null) {
            for (String logId : idArray) {
                // Null, empty or blank ids are skipped, and a null array does nothing.
                if (StringUtils.isNotBlank(logId)) {
                    this.xtLogDao.deleteById(logId);
                }
            }
        }
    }

}
