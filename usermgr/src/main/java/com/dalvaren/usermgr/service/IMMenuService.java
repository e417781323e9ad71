/*
 * Declares two String-returning menu builders taking target and style strings, one of them also
 * taking a userId.
 */
package com.dalvaren.usermgr.service;

import com.dalvaren.base.service.IBaseService;

public interface IMMenuService extends IBaseService {
	
	String createMMenuByUser(String userId,String target,String hStyle,String vStyle);
	String createMMenu(String target,String hStyle,String vStyle);
}
