package com.dalvaren.usermgr.service;

import com.dalvaren.base.model.PageCtrl;
import com.dalvaren.base.service.IBaseService;
import com.dalvaren.usermgr.model.XtOrganization;
import com.dalvaren.usermgr.model.XtRole;

import java.util.List;
import java.util.Set;

/**
 * Role service. Roles belong to organizations and groups.
 */
public interface IXtRoleService extends IBaseService {
	/**
	 * 将从属关系添加到机构-> 增加一个角色
	 * 
	 * @param role
	 * @param organization
	 * @return
	 */
	public void addXtOrganization(XtRole role, XtOrganization organization);

	/**
	 * 返回所有角色
	 * 
	 * @return
	 */
	public List getAllRole();

	public List listEntitiesByPageCtrl(PageCtrl pc);

	/**
	 * 按机构id列出角色，an organizationId List Role.
	 * 
	 * @param organizationId
	 * @return List
	 */
	public List listRoleByOrgId(String organizationId);

	/**
	 * 按条件进行角色查询
	 * 
	 * @param conditions
	 * @param active
	 * @return List
	 */
	public List listRoleByFixQuery(Set conditions, boolean active);

	/**
	 * 列出所有角色 
	 * @param groupId
	 * @param orgTypeId
	 * @return
	 */
	public List<XtRole> listRoles(String groupId, String orgTypeId);
	
	/**
	 * 创建角色树
	 * 
	 * @param parentRoleId
	 * @param userId
	 * @return
	 */
	public String createRoleTreeByOrgId(String parentRoleId, String userId);
	
	/**
	 * 获取某一组织机构或用户的角色树
	 * @param parentRoleId
	 * @param userId
	 * @param orgId
	 * @return 角色树
	 */
	public String createRoleTreeXml(String parentRoleId,String userId, String orgId);
}
