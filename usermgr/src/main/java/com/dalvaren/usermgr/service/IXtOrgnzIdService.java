package com.dalvaren.usermgr.service;

import java.sql.Connection;

/**
 * 自定义编码服务
 */

public interface IXtOrgnzIdService {
	
	/**
	 * 获取组织机构编号
	 * 
	 * @param connection 数据库连接
	 * @param orgId
	 * @param tableName 数据表名
	 * @return 自定义组织机构编号
	 */
	String getOrgId(Connection connection, String orgId, String tableName);
}
