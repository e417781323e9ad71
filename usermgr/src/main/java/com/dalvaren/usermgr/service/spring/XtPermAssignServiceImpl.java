/*
 * Manages the assignments that link roles to resources through the assignment DAO. Each save
 * method first deletes the role's existing assignments in its scope, either the whole role or one
 * resource class, and then adds the supplied ones. The supplied list thus becomes the complete set
 * for that scope. Reads go straight to the DAO.
 */
package com.dalvaren.usermgr.service.spring;

import com.dalvaren.base.service.spring.BaseServiceImpl;
import com.dalvaren.usermgr.dao.IXtPermAssignDao;
import com.dalvaren.usermgr.dao.IXtResourceDao;
import com.dalvaren.usermgr.dao.IXtRoleDao;
import com.dalvaren.usermgr.model.XtPermAssign;
import com.dalvaren.usermgr.model.XtRole;
import com.dalvaren.usermgr.service.IXtPermAssignService;

import java.util.Iterator;
import java.util.List;

public class XtPermAssignServiceImpl extends BaseServiceImpl implements
		IXtPermAssignService
{

	IXtRoleDao xtRoleDao = null;

	private IXtResourceDao xtResourceDao = null;

	private IXtPermAssignDao xtPermAssignDao = null;

	public IXtResourceDao getXtResourceDao()
	{
		return xtResourceDao;
	}

	public void setXtResourceDao(IXtResourceDao xtResourceDao)
	{
		this.xtResourceDao = xtResourceDao;
	}

	public IXtPermAssignDao getXtPermAssignDao()
	{
		return xtPermAssignDao;
	}

	public void setXtPermAssignDao(IXtPermAssignDao xtPermAssignDao)
	{
		this.xtPermAssignDao = xtPermAssignDao;
	}

	public List listPermAssignByRole(XtRole xtRole)
	{
		return xtPermAssignDao.listPermAssignByRole(xtRole);
	}

	public List listUnResourceByRole(XtRole xtRole, String userId)
	{
		return xtPermAssignDao.listUnResourceByRole(xtRole, userId);
	}

	/**
	 * Loads every assignment of the role and deletes them one at a time.
	 */
	private void deleteAllPermsByRoleId(String roleId)
	{
		List list = xtPermAssignDao.listPermAssignByRoleId(roleId);
		Iterator iter = list.iterator();
		while (iter.hasNext())
		{
			XtPermAssign element = (XtPermAssign) iter.next();
			xtPermAssignDao.deleteEntity(element);
		}
	}

	/**
	 * Deletion runs first so that afterwards the role holds exactly the supplied list; an empty
	 * list leaves the role with none.
	 */
	public void savePermAssignOfRole(String roleId, List xtPermAssignList)
	{
		deleteAllPermsByRoleId(roleId);
		Iterator iter = xtPermAssignList.iterator();
		while (iter.hasNext())
		{
			XtPermAssign element = (XtPermAssign) iter.next();
			xtPermAssignDao.addEntity(element);
		}
	}

	public List listRoleByResId(String resId)
	{
		return xtPermAssignDao.listRoleByResId(resId);
	}

	public IXtRoleDao getXtRoleDao()
	{
		return xtRoleDao;
	}

	public void setXtRoleDao(IXtRoleDao xtRoleDao)
	{
		this.xtRoleDao = xtRoleDao;
	}

	/**
	 * Scoped version of savePermAssignOfRole: only the role's assignments under resClassId are
	 * removed, so those in other resource classes are kept.
	 */
	public void savePermAssigns(String resClassId,String roleId,List xtPermAssignList)
	{
		deletePermAsByRoleAndResClass(resClassId,roleId);
		Iterator iter = xtPermAssignList.iterator();
		while (iter.hasNext())
		{
			XtPermAssign element = (XtPermAssign) iter.next();
			xtPermAssignDao.addEntity(element);
		}
	}

	private void deletePermAsByRoleAndResClass(String resClassId, String roleId) 
	{
		List list = xtPermAssignDao.listPermAsByRoleAndResClass(resClassId,roleId);
		Iterator iter = list.iterator();
		while (iter.hasNext())
		{
			XtPermAssign element = (XtPermAssign) iter.next();
			xtPermAssignDao.deleteEntity(element);
		}
	}

    /**
     * Same replace-all effect as savePermAssignOfRole, but it goes through the DAO's bulk delete
     * and batch save rather than per-entity loops.
     */
    @Override
    public void savePermission(String roleId, List<XtPermAssign> permAssigns) {
        // 首先删除原有权限信息
        xtPermAssignDao.deleteAllPermsByRoleId(roleId);
        
        // 批量保存新的权限信息
        xtPermAssignDao.batchSavePermission(permAssigns);
    }
	
	
}
