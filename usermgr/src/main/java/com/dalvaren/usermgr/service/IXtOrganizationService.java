/*
 * Declares organization operations on top of IBaseService, mostly listings that return raw Lists.
 * Four listings have a Valid counterpart with the same parameters, and permittedOrgId maps a
 * requested organization id to one the user may see.
 */
package com.dalvaren.usermgr.service;

import com.dalvaren.base.model.PageCtrl;
import com.dalvaren.base.service.IBaseService;
import com.dalvaren.usermgr.dao.IXtOrganizationDao;
import com.dalvaren.usermgr.model.XtOrganization;

import java.util.List;
import java.util.Set;

public interface IXtOrganizationService extends IBaseService {
	public void setXtOrganizationDao(IXtOrganizationDao baseDao);
	
	public List listEntitiesByPageCtrl(PageCtrl pc);
	
	public List listAllOrg();
	
	public List listOrgByParentOrgId(String parentOrgId); 
	
	public List listSubOrgByParentOrgId(String parentOrgId);
	
	public List listSubOrgTreeByUserId(String userId);
	
	public List listAllOrgType();
	
	public List listAllValidOrg();
	
	public List listValidOrgByParentOrgId(String parentOrgId);
	
	public List listValidSubOrgByParentOrgId(String parentOrgId);
	
	public List listValidSubOrgTreeByUserId(String userId);
	
	/**
	 * Takes a raw Set of conditions plus an active flag; this signature does not fix the element
	 * type of the set.
	 */
	public List listOrgsByFixQuery(Set conditions, boolean active);

	/**
	 * orgId where the user may see it (admin any, another user his own organization ownOrgId or one
	 * below it), else ownOrgId.
	 */
	public String permittedOrgId(String orgId, String userId, String ownOrgId);
	
    public String getOrganizationTreeByUserId(String userId);
    
    public XtOrganization getOrganizationByUserId(String userId);

}
