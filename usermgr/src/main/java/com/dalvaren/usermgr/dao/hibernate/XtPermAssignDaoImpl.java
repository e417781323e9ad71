/*
 * Reads and writes permission assignments. Each assignment links a role to a resource, and in
 * isExist also to an operation. Most queries run through the inherited listEntities helper, which
 * takes HQL plus parallel arrays of parameter names and values that must line up by index. Several
 * queries join XtPermAssign to XtResource or XtRole only to order by, or select, the other side of
 * the link. Bulk delete and batch insert run inside HibernateTemplate callbacks so they can work
 * on the Session directly.
 */
package com.dalvaren.usermgr.dao.hibernate;

import com.dalvaren.base.dao.hibernate.BaseDaoImpl;
import com.dalvaren.usermgr.dao.IXtPermAssignDao;
import com.dalvaren.usermgr.model.XtPermAssign;
import com.dalvaren.usermgr.model.XtResource;
import com.dalvaren.usermgr.model.XtRole;

import java.sql.SQLException;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.springframework.orm.hibernate3.HibernateCallback;

public class XtPermAssignDaoImpl extends BaseDaoImpl implements IXtPermAssignDao {

	public XtPermAssignDaoImpl() {
		// Registers the entity class with the base DAO so its generic helpers act on XtPermAssign.
		super.setObjClass(XtPermAssign.class);
	}
	
	/**
	 * Returns the role's assignments ordered by the linked resource's name; the join to XtResource
	 * exists only to supply that sort key. xtRole must be non-null because getRoleId is read from
	 * it directly.
	 */
	@SuppressWarnings("unchecked")
    public List listPermAssignByRole(XtRole xtRole) {
		String sql = "select p from XtPermAssign p,XtResource r  "
					+ "where p.xtRole.roleId=:roleId "
				    + "and p.xtResource.resId = r.resId "
					+ "order by r.resName";
		String[] paramName = { "roleId" };
		Object[] paramValue = { xtRole.getRoleId() };
		return super.listEntities(sql, paramName, paramValue);
	}
    /**
     * Same query as listPermAssignByRole, keyed by the role id string instead of the role object.
     */
    public List listPermAssignByRoleId(String roleId) {
		String sql = "select p from XtPermAssign p,XtResource r  "
					+ "where p.xtRole.roleId=:roleId "
				    +"and p.xtResource.resId = r.resId "
					+ "order by r.resName";
		String[] paramName = { "roleId" };
		Object[] paramValue = { roleId };
		return super.listEntities(sql, paramName, paramValue);
	}

    /**
     * Selects the resource side of each assignment. No distinct is applied, so each matching
     * assignment row yields one resource entry.
     */
    public List listResourceByRole(XtRole xtRole) {
		String sql = "select r from XtResource r ,XtPermAssign p "
					+ "where p.xtRole.roleId=:roleId "
					+ "and p.xtResource.resId=r.resId "
				    + "order by r.resName";
		String[] paramName = { "roleId" };
		Object[] paramValue = { xtRole.getRoleId() };
        return super.listEntities(sql, paramName, paramValue);
    }
    public void addPermAssign(XtPermAssign permAssign) {
    	super.addEntity(permAssign);
    }

	@SuppressWarnings("unchecked")
	public void deleteAllPermsByRoleId(final String roleId) {
		// A bulk HQL delete needs the Session's executeUpdate, hence the callback. It removes rows
		// without loading them, so XtPermAssign objects already held in the session are not
		// changed by it.
		this.getHibernateTemplate().execute(new HibernateCallback() {

			public Object doInHibernate(Session session)
					throws HibernateException, SQLException {
				String hql = "delete XtPermAssign perm where perm.xtRole.roleId=:roleId";
				Query query = session.createQuery(hql);
				query.setParameter("roleId", roleId);
				query.executeUpdate();
				return null;
			}
		});
		
	}

	/**
	 * distinct collapses a role that is linked to the same resource by more than one assignment
	 * into a single entry.
	 */
	public List listRoleByResId(String resId) {
		String sql = "select distinct r "
					+ "from XtPermAssign p ,XtRole r "
					+ "where p.xtResource.resId=:resId "
					+ "and p.xtRole.roleId = r.roleId";
		String[] paramName = { "resId" };
		Object[] paramValue = { resId };
		
        return super.listEntities(sql, paramName, paramValue);
	}

	/**
	 * Returns the resources the user reaches through any of their roles, minus those xtRole
	 * already holds. For example, user resources {A, B, C} and role resources {B} give [A, C]. The
	 * method runs two queries and does the subtraction in memory.
	 */
	@SuppressWarnings("unchecked")
	public List listUnResourceByRole(XtRole xtRole, String userId) {
		String sqlRes = "select distinct res "
			+"from XtResource res,"
			+"XtPermAssign permAssign," 
			+"XtUserRole userRole "
			+"where userRole.xtUser.userId = :userId "
			+"and permAssign.xtRole.roleId=userRole.xtRole.roleId "
			+"and res.resId=permAssign.xtResource.resId";

		String[] paramName={"userId"};
		Object[] paramValue={userId};
		List userRes=super.listEntities(sqlRes,paramName,paramValue);

		String sql = "select distinct res "
			+"from XtResource res,"
			+"XtPermAssign permAssign " 
			+"where   permAssign.xtRole.roleId=:roleId "
			+"and res.resId=permAssign.xtResource.resId";
		String[] paramName1 = { "roleId" };
		Object[] paramValue1 = { xtRole.getRoleId() };
		List roleRes = super.listEntities(sql, paramName1, paramValue1);
		//去掉角色已拥有的资源
		userRes.removeAll(roleRes);
		// removeAll compares the loaded XtResource objects with equals and modifies the first
		// query's list, which is then returned as the result.
		return userRes;

	}

	/**
	 * Returns true when at least one assignment matches the resource, role and operation ids
	 * together. The matching rows are loaded only so they can be counted.
	 */
	public boolean isExist(String resId, String roleId, String operId) {
			String sql = "select  p from XtPermAssign p  "
					+ "where p.xtResource.resId=:resId "
					+ "and p.xtRole.roleId = :roleId "
					+ "and p.xtOperation.operId = :operId";
			String[] paramName = { "resId", "roleId", "operId" };
			Object[] paramValue = { resId, roleId, operId };
		@SuppressWarnings("unchecked")
        List resList = super.listEntities(sql, paramName, paramValue);
			if (resList.size() > 0) {
				return true;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Narrows the role's assignments to resources of one resource class. The XtResClass join only
	 * re-matches the class id already on the resource.
	 */
	public List listPermAsByRoleAndResClass(String resClassID,String roleId) {
		String sql = "select  p from XtPermAssign p,XtResource res,XtResClass rc " +
				" where  p.xtRole.roleId = :roleId " 
				+ "and p.xtResource.resId = res.resId " 
				+ " and res.xtResClass.resClassId = rc.resClassId " 
				+ " and rc.resClassId=:resClassId";
		String[] paramName = { "roleId", "resClassId" };
		Object[] paramValue = { roleId, resClassID };
        return super.listEntities(sql, paramName, paramValue);
	}

	/**
	 * Same query as listResourceByRole, keyed by the role id string.
	 */
	public List<XtResource> listResByRoleId(String roleId) {
		String sql = "select r from XtResource r ,XtPermAssign p "
				+ "where p.xtRole.roleId=:roleId "
				+ "and p.xtResource.resId=r.resId "
			    + "order by r.resName";
		String[] paramName = { "roleId" };
		Object[] paramValue = { roleId };
        return super.listEntities(sql, paramName, paramValue);
	}

	/**
	 * Saves all assignments in one session. Flush and clear run when i is 0, 10, 20 and so on,
	 * that is, after the 1st, 11th and 21st item. Clearing stops the session cache from growing
	 * over long lists. The counter is a field of the anonymous callback, so it starts at zero on
	 * every call. The result is always null.
	 */
	public Object batchSavePermission(final List<XtPermAssign> permAssigns) {
		return getHibernateTemplate().execute(new HibernateCallback(){
			int i = 0;
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				for(XtPermAssign permAssign : permAssigns){
						session.save(permAssign);
						if (i % 10 == 0) {
							session.flush();
							session.clear();
						}
						i++;
				}
				return null;
			}
		});
	}

}
