/*
 * Declares role assignment queries and an overwriting save on top of IBaseService; the save takes
 * the role by id and the assigned items as a String array.
 */
package com.dalvaren.usermgr.service;

import com.dalvaren.base.service.IBaseService;
import com.dalvaren.usermgr.model.XtRole;

import java.util.List;

public interface IXtSpermAssignService extends IBaseService {
	/** 列出角色已分配的Sperm */
	public List listSpermsByRole(XtRole role); 
	
	/** 列出未分配给角色的Sperm */
	public List listUnSpermsByRole(XtRole role); 
	
	/** 给角色分配Sperm，使用覆盖方式 */
	public void saveSpermAssignOfRole(String roleId,String[] spermIds); 

	
	
}
