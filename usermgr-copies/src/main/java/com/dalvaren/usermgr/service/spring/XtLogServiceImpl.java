/*
 * Wraps an IXtLogDao to list, save and delete XtLog entries. Most methods pass their arguments
 * straight through to the DAO, which must be injected through setXtLogDao before any call. Bulk
 * deletion by search filter runs in repeated rounds.
 */
package com.dalvaren.usermgr.service.spring;

import com.dalvaren.usermgr.dao.IXtLogDao;
import com.dalvaren.usermgr.model.PageSortModel;
import com.dalvaren.usermgr.model.XtLog;
import com.dalvaren.usermgr.service.IXtLogService;

import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class XtLogServiceImpl implements IXtLogService {

	private IXtLogDao xtLogDao;

	public IXtLogDao getXtLogDao() {
		return xtLogDao;
	}

	public void setXtLogDao(IXtLogDao xtLogDao) {
		this.xtLogDao = xtLogDao;
	}

	public List<XtLog> list(Date beginDate, Date endDate, String userId,
			String logClassId, PageSortModel psm) {
		return xtLogDao.list(beginDate, endDate, userId, logClassId, psm);
	}

	public void deleteFindResults(Date beginDate, Date endDate, String userId,
			String logClassId) {
		// Each round repeats the same listForBatch call with arguments 0 and 1000 after deleting,
		// since deleted rows no longer match. The loop ends only once a lookup returns no rows,
		// and batchDelete runs at least once even when the first lookup is empty.
		List<XtLog> logs = xtLogDao.listForBatch(beginDate, endDate, userId,
				logClassId, 0, 1000);
		do {
			xtLogDao.batchDelete(logs);
			logs = xtLogDao.listForBatch(beginDate, endDate, userId, logClassId,
					0, 1000);
		} while (logs.size() > 0);
	}

	public void saveLog(XtLog log) {
		xtLogDao.save(log);
	}
	
	/**
	 * A null array does nothing, and blank ids are skipped rather than passed to the DAO.
	 */
	public void deleteByIdArray(String[] idArray) {
		if (null != idArray) {
			for (String logId : idArray) {
				if (StringUtils.isNotBlank(logId)) {
					xtLogDao.deleteById(logId);
				}
			}
		}
	}
}
