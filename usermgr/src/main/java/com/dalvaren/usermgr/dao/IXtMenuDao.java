/*
 * Extends IBaseDao with menu queries: whole lists, lists per user or role, lookups by parent id, a
 * maximum order value and a lookup by resource id. Most return raw Lists whose elements callers
 * must cast; listMenusByRoleId and listMenuByResourceId are typed as XtMenu, and
 * getMaxMenuOrderByParentId returns a boxed Integer, so its result can be null.
 */
package com.dalvaren.usermgr.dao;

import com.dalvaren.base.dao.IBaseDao;
import com.dalvaren.base.model.PageCtrl;
import com.dalvaren.usermgr.model.XtMenu;

import java.util.List;

public interface IXtMenuDao extends IBaseDao {

	public List listEntitiesByPageCtrl(PageCtrl ctrl);

	public List listEntities();

	public List listEntitiesByUser(String userId);

	public List listMenusByUser(String userId);

    //取所遣菜单
    public List getTopMenus();

    //取同级菜单
    public List getNextMenusByParentId(String parentId);

    //取子菜单
    public List listSubMenuByParentMenuId(String menuId);

    // 取菜单的最大顺序号
    public Integer getMaxMenuOrderByParentId(String hMenuParentId);

    //取下级菜单
    public List listSubMenuByParentId(String menuId, String hMenuParentId);

    //取对应角色的菜单
    public List<XtMenu> listMenusByRoleId(String roleId);

    // 取同一级别大于等于给定菜单顺序号的菜单
    public List listNextMenuByParentId(String menuId, String hMenuParentId);

    // 取当前菜单资源
    public List<XtMenu> listMenuByResourceId(String resourceId);

}
