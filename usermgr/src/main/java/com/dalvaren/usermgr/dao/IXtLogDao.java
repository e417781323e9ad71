/*
 * Declares XtLog writes and filtered reads by date range, class and user; list pages through a
 * PageSortModel, while listForBatch takes an explicit startRow and count and returns List<XtLog>,
 * the same type batchDelete accepts.
 */
package com.dalvaren.usermgr.dao;

import com.dalvaren.usermgr.model.PageSortModel;
import com.dalvaren.usermgr.model.XtLog;

import java.util.Date;
import java.util.List;

public interface IXtLogDao {
    
    public void deleteById(String id);

    public void save(XtLog log);

    public void deleteByUser(String userId);

    //按条件取日志记录
    public List<XtLog> list(Date startDate, Date endDate, String logClass, String logUser, PageSortModel model);

    public List<XtLog> listForBatch(Date startDate, Date endDate, String logClass, String logUser, int startRow, int count);

    public Object batchDelete(List<XtLog> logLst);

}
