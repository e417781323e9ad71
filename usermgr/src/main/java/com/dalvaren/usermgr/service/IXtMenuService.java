/*
 * Declares menu operations on top of IBaseService: DAO access, raw and typed listings by user,
 * role, parent or resource, and many String-returning builders for menu trees and paths. Several
 * builders take a userId alongside the menu id, and getHtmlByMenuId is overloaded with and without
 * it.
 */
package com.dalvaren.usermgr.service;

import com.dalvaren.base.model.PageCtrl;
import com.dalvaren.base.service.IBaseService;
import com.dalvaren.usermgr.dao.IXtMenuDao;
import com.dalvaren.usermgr.model.XtMenu;

import java.util.List;

public interface IXtMenuService extends IBaseService {
	/**
	 * The DAO getter and setter are part of the contract, so every implementation has to expose
	 * its IXtMenuDao.
	 */
	public IXtMenuDao getXtMenuDao();
	
	public void setXtMenuDao(IXtMenuDao xtMenuDao);
	
	public List listEntitiesByPageCtrl(PageCtrl pc);
		
	public List listEntities(); 
	
	public List listEntitiesByUser(String userId); 
	
	public List listMenuByParentMenuId(String parentMenuId);
	
	public List removeSubMenusFromMenus(XtMenu xtMenu); 
	
	public String getFullPathByMenuId(String menuId);
	
	public String getAllMenuTree();
	
	public String getXmlTopMenuTree();
	
	public String getXmlNextMenuTree(String menuId);
	
	/**
	 * Returns a primitive int, so an implementation cannot signal a missing order with null.
	 */
	public int getDefaultOrder(String parentMenuId);
	
	public String getMenuTree(String menuId,String userId);
	
	public List listSubMenuByParentMenuId(String parentMenuId);
	
	/**
	 * Typed List<XtMenu>, unlike the raw List results above, so callers need no casts.
	 */
	public List<XtMenu> listTopMenuByUserId(String userId);
	
	public List<XtMenu> listTopMenu();
	
	/**
	 * 根据菜单编号 获取启用的子菜单信息
	 * 
	 * @param id
	 * @return
	 */
	public String getXmlByMenuId(String id);
	
	
	/**
     * 根据菜单编号生成菜单树
     * 
	 * @param id
	 * @return
	 */
	public String getHtmlByMenuId(String id);
	
	/**
	 * 根据菜单编号，及登录信息生成菜单树
	 * 
	 * @param id
	 * @param userId
	 * @return
	 */
	public String getHtmlByMenuId(String id,String userId);
	
	
	/**
	 * Builds from a userId alone, with no menu id to start from.
	 */
	public String createMenuTreeByUserId(String userId);

	/**
	 * 获取角色的具体权限菜单id
	 * @param roleId
	 * @return
	 */
	public String getMenuIdsOfRole(String roleId);
	
	/**
	 * 根据角色获取权限
	 * @param roleId
	 * @param menuId
	 * @param parentId
	 * @return
	 */
	String createChkMenuTreeXml(String roleId,String menuId,String parentId, String userId, String roleType);
	
	/**
	 * 根据角色id,菜单的组织机构类型查找该角色的权限分配菜单树
	 * @param roleId 角色id
	 * @param menuId 菜单父id
	 * @param orgId 组织机构类型
	 * @return
	 */
	public String createMenuTreeXmlOfRole(String roleId,String menuId, String userId,String orgId);
	
	public List<XtMenu> listTopMenuByRoleId(String roleId);
	
	public String getMenuTreeExc(String id,String menuLink,String userId);
	
	public List<XtMenu> listMenuByResourceId(String moduleId);
}
