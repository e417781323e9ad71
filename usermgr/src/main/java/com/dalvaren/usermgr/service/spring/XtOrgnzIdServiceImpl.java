/*
 * Id generator for new organizations: for example, parent "01" at 5000 ms gives "015000", and a
 * null parentId yields a string starting with "null".
 */
package com.dalvaren.usermgr.service.spring;

import com.dalvaren.usermgr.service.IXtOrgnzIdService;

import java.sql.Connection;

public class XtOrgnzIdServiceImpl implements IXtOrgnzIdService
{
    // 单位代码由父机构编码加上当前系统时间（毫秒数）组成
	public String getOrgId(Connection conn,String parentId,String selfOrgId)
	{
	    String orgId = parentId;
	    long time = System.currentTimeMillis();
	    orgId += time;
		return orgId;
	}

}
