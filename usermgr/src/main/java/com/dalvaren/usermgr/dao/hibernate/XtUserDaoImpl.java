/*
 * User lookups, a credential check, and resource queries. The resource queries walk from the user
 * through XtUserRole to a role, then through XtPermAssign to a resource. They use distinct because
 * a user whose roles grant the same resource more than once would otherwise see it repeated.
 */
package com.dalvaren.usermgr.dao.hibernate;

import com.dalvaren.base.dao.hibernate.BaseDaoImpl;
import com.dalvaren.base.model.PageCtrl;
import com.dalvaren.usermgr.dao.IXtUserDao;
import com.dalvaren.usermgr.model.XtUser;

import java.util.List;

public class XtUserDaoImpl extends BaseDaoImpl implements IXtUserDao {
	public XtUserDaoImpl() {
		// Registers XtUser with the base DAO so its inherited helpers act on this entity.
		super.setObjClass(XtUser.class);
	}

	/**
	 * Returns true when a user row matches the id and stores the password exactly as given. Both
	 * arguments must be non-null, because indexOf is called on them. Input that contains a single
	 * quote is rejected before any query runs.
	 */
	@SuppressWarnings("unchecked")
    public boolean checkUser(String userId, String password) {
		if (userId.indexOf("'") >= 0 || password.indexOf("'") >= 0) {
			return false;
		}

		String sqlUser = "select userId, userName from XtUser xtUser "
			+"where userId= :userId "
			+"and userPassword= :userPassword";
		String[] paramName={"userId","userPassword"};
		Object[] paramValue={userId,password};


		// Only the row count matters here; the selected id and name columns are not used.
		List user = super.listEntities(sqlUser,paramName,paramValue);
		if (user.size() <= 0)
			return false;
		
			return true;
		}

	public List listEntitiesByPageCtrl(PageCtrl pageCtrl) {
		String sql = "from XtUser xtUser order by userName";
		return super.listEntitiesByPageCtrl(sql, null,null,pageCtrl);
	}

	@SuppressWarnings("unchecked")
	public List listAllUser() {
		String sql = "from XtUser xtUser order by userName";
		return listEntities(sql, null,null);
	}
	
	
	/**
	 * Returns the resources the user holds through any role, limited to one resource type. The
	 * index-filled name and value arrays must stay aligned.
	 */
	public List ListUserResourceByType(String userId,String resourceTypeId) {
		//------------------ 查询用户对应的资源 -------------
		String sqlRes = "select distinct res "
			+"from XtResource res,"
			+"XtPermAssign permAssign," 
			+"XtUserRole userRole "
			+"where userRole.xtUser.userId = :userId "
			+"and permAssign.xtRole.roleId=userRole.xtRole.roleId "
			+"and res.resId=permAssign.xtResource.resId "
		    	+"and res.xtResType.resTypeId=:resTypeId";

		String[] paramName=new String[2];
		Object[] paramValue=new Object[2];
		paramName[0]="userId";
		paramValue[0]=userId;
		paramName[1]="resTypeId";
		paramValue[1]=resourceTypeId;


		return super.listEntities(sqlRes,paramName,paramValue);
	}

	/**
	 * Loads one user by primary key through the base helper.
	 */
	public XtUser getUserById(String userId) {
		return (XtUser) super.getEntityByKey(XtUser.class, userId);
	}

	@SuppressWarnings("unchecked")
    public List listUserByFixQuery(String sql, String[] params, Object[] values) {
		return super.listEntities(sql, params, values);
	}

	@SuppressWarnings("unchecked")
    public List listUserByOrgId(String orgId) {
		String sql = "from XtUser u where u.xtOrganization.orgId = :orgId"
				+ " order by userName";
		String[] paramName = { "orgId" };
		Object[] paramValue = { orgId };
		return super.listEntities(sql, paramName, paramValue);
	}
	//------------------ 查询用户对应的资源 -------------
	@SuppressWarnings("unchecked")
	public List getResByUser(String userId)
	{
		// Same join as ListUserResourceByType without the type filter, so every resource reachable
		// from any of the user's roles comes back once.
		String sqlRes = "select distinct res "
			+"from XtResource res,"
			+"XtPermAssign permAssign," 
			+"XtUserRole userRole "
			+"where userRole.xtUser.userId = :userId "
			+"and permAssign.xtRole.roleId=userRole.xtRole.roleId "
			+"and res.resId=permAssign.xtResource.resId";
			

		String[] paramName={"userId"};
		Object[] paramValue={userId};


		return super.listEntities(sqlRes,paramName,paramValue);
	}
	/**
	 * Adds a resource-class filter to the user's reachable resources.
	 */
	@SuppressWarnings("unchecked")
	public List getResByUserAndResClass(String userId, String resClassId) {
		String sqlRes = "select distinct res "
			+"from XtResource res,"
			+"XtPermAssign permAssign," 
			+"XtUserRole userRole "
			+"where userRole.xtUser.userId = :userId "
			+"and permAssign.xtRole.roleId=userRole.xtRole.roleId "
			+"and res.resId=permAssign.xtResource.resId "
		+"and res.xtResClass.resClassId=:resClassId";

		String[] paramName=new String[2];
		Object[] paramValue=new Object[2];
		paramName[0]="userId";
		paramValue[0]=userId;
		paramName[1]="resClassId";
		paramValue[1]=resClassId;


		return super.listEntities(sqlRes,paramName,paramValue);
	}
	/**
	 * Same as getResByUserAndResClass, but keeps only resources whose resActive is 'Y'.
	 */
	@SuppressWarnings("unchecked")
	public List getValidResByUserAndResClass(String userId, String resClassId) {
		String sqlRes = "select distinct res "
			+"from XtResource res,"
			+"XtPermAssign permAssign," 
			+"XtUserRole userRole "
			+"where userRole.xtUser.userId = :userId "
			+"and permAssign.xtRole.roleId=userRole.xtRole.roleId "
			+"and res.resId=permAssign.xtResource.resId "
		+"and res.xtResClass.resClassId=:resClassId "
		+"and res.resActive='Y'";

		String[] paramName=new String[2];
		Object[] paramValue=new Object[2];
		paramName[0]="userId";
		paramValue[0]=userId;
		paramName[1]="resClassId";
		paramValue[1]=resClassId;


		return super.listEntities(sqlRes,paramName,paramValue);
	}
	
	/**
	 * A user is returned only when both the organization and the group match.
	 */
	@SuppressWarnings("unchecked")
	public List<XtUser> listUsers(String orgId, String groupId) {
		String hql = "from XtUser u where u.xtOrganization.orgId=:orgId and u.xtGroup.groupId=:groupId order by userName";
		String[] paramName = { "orgId", "groupId" };
		Object[] paramValue = { orgId, groupId };
		return super.listEntities(hql, paramName, paramValue);
	}
}
