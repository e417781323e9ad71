/*
 * Declares log storage and queries; list and deleteFindResults take the same time range, user and
 * IP filters, and only list adds a PageSortModel.
 */
package com.dalvaren.usermgr.service;

import com.dalvaren.usermgr.model.PageSortModel;
import com.dalvaren.usermgr.model.XtLog;

import java.util.Date;
import java.util.List;

public interface IXtLogService {
	
	/* 
	 * 保存日志
	 */
	public void saveLog(XtLog log);
	
	public void deleteByIdArray(String[] logIds);
	
	public List<XtLog> list(Date beginTime, Date endTime, String userId, String ip,
			PageSortModel pageSort);
	
	public void deleteFindResults(Date beginTime, Date endTime, String userId, String ip);
	
}
