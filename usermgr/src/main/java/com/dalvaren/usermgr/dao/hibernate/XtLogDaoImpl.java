/*
 * Data access for operation log entries. The two query methods build one Criteria on XtLog joined
 * to its user and its log class, and filter on user-id prefix, exact log class and a time range.
 * list first runs a row-count projection to fill the total in the PageSortModel, then turns the
 * projection off, applies the requested sort through setOrder and returns one page. listForBatch
 * applies the same filters to a fixed window without counting or sorting. Deletion works in three
 * ways: HQL bulk deletes by user or by id, or session deletes over a list of loaded entities.
 */
package com.dalvaren.usermgr.dao.hibernate;

import com.dalvaren.usermgr.dao.IXtLogDao;
import com.dalvaren.usermgr.model.PageSortModel;
import com.dalvaren.usermgr.model.XtLog;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.CriteriaSpecification;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.springframework.orm.hibernate3.HibernateCallback;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * <p>
 * ClassName: XtLogDaoImpl
 * </p>
 * <p>
 * Description:日志操作Dao接口实现
 * </p>
 */
public class XtLogDaoImpl extends HibernateDaoSupport implements IXtLogDao {

	public void deleteByUser(final String userId) {
		getHibernateTemplate().execute(new HibernateCallback() {

			public Object doInHibernate(Session session)
					throws HibernateException, SQLException {
				// A bulk HQL delete runs as one statement in the database without loading the log
				// entities.
				String hql = "delete XtLog log where log.xtUser.userId = :userId";
				Query query = session.createQuery(hql);
				query.setParameter("userId", userId);
				query.executeUpdate();
				return null;
			}

		});
	}

	public List<XtLog> list(final Date beginDate, final Date endDate,
			final String userId, final String logClassId, final PageSortModel psm) {
		return getHibernateTemplate().executeFind(new HibernateCallback() {
			public Object doInHibernate(Session session)
					throws HibernateException, SQLException {
				Criteria criteria = session.createCriteria(XtLog.class);
				// Sub-criteria on the associations create inner joins, so logs with no user or no
				// log class never appear, even when no filter is set on them.
				Criteria userCriteria = criteria.createCriteria("xtUser");
				Criteria lcCriteria = criteria.createCriteria("xtLogClass");

				if (StringUtils.isNotBlank(userId)) {
					// MatchMode.START makes this a prefix match: userId "ab" also matches "abc".
					userCriteria.add(Restrictions.like("userId", userId,
							MatchMode.START));
				}
				if(StringUtils.isNotBlank(logClassId))
				{
					lcCriteria.add(Restrictions.eq("logClassId", logClassId));
				}
				if (beginDate != null && endDate != null) {
					// Applied only when both dates are given; SQL BETWEEN includes both ends, and
					// a single bound on its own is ignored.
					criteria.add(Restrictions.between("xtOplogtime", beginDate,
							endDate));
				}
				// The count uses the same filters as the page query, so totalRows covers every
				// matching row, not just the page returned.
				int totalRows = ((Number) criteria.setProjection(Projections
						.rowCount()).uniqueResult()).intValue();
				psm.setTotalRows(totalRows);

				// setProjection replaces the result transformer, so both lines are needed to get
				// XtLog entities instead of counts for the page query.
				criteria.setProjection(null);
				criteria.setResultTransformer(CriteriaSpecification.ROOT_ENTITY);

				Map<String, String> orderMap = psm.getOrderMap();
				if (orderMap != null && !orderMap.isEmpty()) {
					setOrder(criteria, userCriteria, lcCriteria, orderMap);
				}
				// When psm asks for all rows, no window is set and every match is returned.
				if (!psm.isAll()) {
					criteria.setFirstResult(psm.getRowStart());
					criteria.setMaxResults(psm.getPageSize());
				}

				return criteria.list();
			}
		});
	}

	public List<XtLog> listForBatch(final Date beginDate, final Date endDate,
			final String userId, final String logClassId, final int firstResult,
			final int maxResults) {
		return getHibernateTemplate().executeFind(new HibernateCallback() {
			public Object doInHibernate(Session session)
					throws HibernateException, SQLException {
				Criteria criteria = session.createCriteria(XtLog.class);
				Criteria userCriteria = criteria.createCriteria("xtUser");
				Criteria lcCriteria = criteria.createCriteria("xtLogClass");
				if (StringUtils.isNotBlank(userId)) {
					userCriteria.add(Restrictions.like("userId", userId,
							MatchMode.START));
				}
				
				if(StringUtils.isNotBlank(logClassId))
				{
					lcCriteria.add(Restrictions.eq("logClassId", logClassId));
				}
				
				if (beginDate != null && endDate != null) {
					criteria.add(Restrictions.between("xtOplogtime", beginDate,
							endDate));
				}

				// No order is set here, so which rows fall in each window depends on the database.
				criteria.setFirstResult(firstResult);
				criteria.setMaxResults(maxResults);
				return criteria.list();
			}
		});
	}

	/**
	 * Adds a sort for each recognised key with a non-blank direction; keys on user fields go on
	 * the user join and logClassName on the class join. Any value other than "asc" sorts
	 * descending, and unknown keys are skipped. The order of sorts follows the map's key order.
	 */
	private void setOrder(Criteria criteria, Criteria userCriteria,Criteria lcCriteria,
			Map<String, String> orderMap) {
		Set<String> keySet = orderMap.keySet();
		for (String key : keySet) {
			String order = orderMap.get(key);
			if (StringUtils.isNotBlank(order)) {
				if ("userId".equals(key)) {
					if ("asc".equalsIgnoreCase(order)) {
						userCriteria.addOrder(Order.asc("userId"));
					} else {
						userCriteria.addOrder(Order.desc("userId"));
					}
				} else if ("userName".equals(key)) {
					if ("asc".equalsIgnoreCase(order)) {
						userCriteria.addOrder(Order.asc("userName"));
					} else {
						userCriteria.addOrder(Order.desc("userName"));
					}
				} else if ("xtOplogtime".equals(key)) {
					if ("asc".equalsIgnoreCase(order)) {
						criteria.addOrder(Order.asc("xtOplogtime"));
					} else {
						criteria.addOrder(Order.desc("xtOplogtime"));
					}
				} else if ("logClassName".equals(key)) {
					if ("asc".equalsIgnoreCase(order)) {
						lcCriteria.addOrder(Order.asc("logClassName"));
					} else {
						lcCriteria.addOrder(Order.desc("logClassName"));
					}
				} else if ("xtOplogdescribe".equalsIgnoreCase(key)) {
					// For this key and the next, the key is matched ignoring case, but only
					// lowercase "asc" sorts ascending; "ASC" sorts descending.
					if ("asc".equals(order)) {
						criteria.addOrder(Order.asc("xtOplogdescribe"));
					} else {
						criteria.addOrder(Order.desc("xtOplogdescribe"));
					}
				} else if ("xtOplogipaddress".equalsIgnoreCase(key)) {
					if ("asc".equals(order)) {
						criteria.addOrder(Order.asc("xtOplogipaddress"));
					} else {
						criteria.addOrder(Order.desc("xtOplogipaddress"));
					}
				}
			}
		}

	}

	public Object batchDelete(final List<XtLog> logs) {
		return getHibernateTemplate().execute(new HibernateCallback() {
			// The counter belongs to the callback instance, so each batchDelete call starts at
			// zero.
			int i = 0;

			public Object doInHibernate(Session session)
					throws HibernateException, SQLException {
				for (XtLog log : logs) {
					session.delete(log);
					// 每20条刷新并清空一次会话
					if (i % 20 == 0) {
						session.flush();
						session.clear();
					}
					i++;
				}
				return null;
			}
		});
	}

	public void save(XtLog log) {
		getHibernateTemplate().save(log);
	}

	public void deleteById(final String logId) {
		getHibernateTemplate().execute(new HibernateCallback() {

			public Object doInHibernate(Session session)
					throws HibernateException, SQLException {
				// Bulk delete by primary key; if no row matches, nothing happens.
				String hql = "delete XtLog log where log.xtOplogid = :logId";
				Query query = session.createQuery(hql);
				query.setParameter("logId", logId);
				query.executeUpdate();
				return null;
			}

		});
	}
}
