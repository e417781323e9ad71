/*
 * Manages the XtUserRole links between users and roles. It can find the link for one user-role
 * pair, remove all of a user's links in bulk, list a user's roles by name, and batch-save new
 * links. The lookup, the bulk delete and the batch save run inside HibernateTemplate callbacks so
 * they can use the Session directly.
 */
package com.dalvaren.usermgr.dao.hibernate;

import com.dalvaren.base.dao.hibernate.BaseDaoImpl;
import com.dalvaren.usermgr.dao.IXtUserRoleDao;
import com.dalvaren.usermgr.model.XtRole;
import com.dalvaren.usermgr.model.XtUser;
import com.dalvaren.usermgr.model.XtUserRole;

import java.sql.SQLException;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.springframework.orm.hibernate3.HibernateCallback;

public class XtUserRoleDaoImpl extends BaseDaoImpl implements IXtUserRoleDao {
	public XtUserRoleDaoImpl() {
		super.setObjClass(XtUserRole.class);
	}

	/**
	 * Matches on the associated entities, so both arguments must be entities Hibernate can resolve
	 * to ids. Returns the first matching link, or null when there is none.
	 */
	@SuppressWarnings("unchecked")
	public XtUserRole getUserRole(final XtUser xtUser, final XtRole xtRole) {
		List results = (List) getHibernateTemplate().execute(
				new HibernateCallback() {
					public Object doInHibernate(Session session)
							throws HibernateException, SQLException {
						// getName yields the fully qualified class name, which HQL accepts as the
						// entity name.
						String hql = "from "
								+ XtUserRole.class.getName() + " userRole "
								+ "where userRole.xtUser=:xtUser "
								+ "and userRole.xtRole=:xtRole";
						Query query = session.createQuery(hql);
						query.setParameter("xtUser", xtUser);
						query.setParameter("xtRole", xtRole);
						return query.list();
					}
				});
			return results.isEmpty() ? null : (XtUserRole) results.get(0);
		}

	/**
	 * A bulk delete through executeUpdate needs the Session, hence the callback. It removes the
	 * rows without loading them, so link objects already held in the session are left as they are.
	 */
	@SuppressWarnings("unchecked")
	public void deleteAllRoleOfUser(final String userId) {
		getHibernateTemplate().execute(new HibernateCallback() {
			public Object doInHibernate(Session session)
					throws HibernateException, SQLException {
				String hql = "delete XtUserRole userRole "
							+"where userRole.xtUser.userId=:userId";
				Query query = session.createQuery(hql);
				query.setParameter("userId", userId);
				query.executeUpdate();
				return null;
			}
		});
		
	}

	/**
	 * Returns the user's roles ordered by role name, reached through the link table.
	 */
	@SuppressWarnings("unchecked")
	public List getRolesOfUser(String userId) {
		String sql = "select r "
				+ "from XtRole r,XtUserRole ur "
			+"where ur.xtUser.userId = :userId "
				+"and ur.xtRole.roleId = r.roleId "
				+"order by r.roleName";
		String[] paramName = { "userId" };
		Object[] paramValue = { userId };
		return super.listEntities(sql,paramName,paramValue);
	}

    /**
     * Saves all links in one session, with the same batching as the permission save. Flush and
     * clear run after the 1st, 11th, 21st item and so on, and the counter starts at zero on every
     * call.
     */
    public Object batchSave(final List<XtUserRole> userRoles) {
		return getHibernateTemplate().execute(new HibernateCallback(){
			int i = 0;
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				for(XtUserRole userRole : userRoles){
						session.save(userRole);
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
