package com.dalvaren.base.dao.hibernate;

import com.dalvaren.base.dao.IBaseDao;
import com.dalvaren.base.model.BaseObject;
import com.dalvaren.base.model.PageCtrl;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

import org.hibernate.Query;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * The rowCount and pageCount fields are overwritten by each list call and read back through the
 * getters afterwards.
 */
public class BaseDaoImpl extends HibernateDaoSupport implements IBaseDao {

	private int rowCount = 0;// 查询出来的行数

	private int pageCount = 1;// 根据行数，pagesize计算出来的页数

	private Class objClass;// 当前处理的po对象所对应的class

	public int getRowCount() {
		return rowCount;
	}

	public int getPageCount() {
		return pageCount;
	}

	public BaseObject getEntityByKey(Class objClass, Serializable keyID) {
		return (BaseObject) getHibernateTemplate().get(objClass, keyID);
	}

	/**
	 * 根据命名和数组参数方式得到po对象数组，但是不进行分页控制
	 * 
	 * @param strHsql
	 *            带有命名参数的hql字符串，格式：select ... from ... where id=:myPath and ...，其中的
	 *            ':myPath'为命名参数
	 * @param params
	 *            对应strHsql中命名参数的名称数组
	 * @param values
	 *            参数值数组
	 * @return po对象数组
	 */
	public List listEntities(String strHsql, String[] params, Object[] values) {
		List entities = null;

		// Reset first so a stale count from an earlier query never survives this call.
		this.rowCount = 0;
		this.pageCount = 1;

		if (values != null && values.length > 0) {// 使用prepare方式
			Query query = getSession().createQuery(strHsql);

			// With no names, values bind positionally; the first value goes to position 0.
			if (params == null || params.length <= 0) {// 从0开始设置参数值
				for (int i = 0; i < values.length; i++)
					query.setParameter(i, values[i]);
			} else {
				// A name/value count mismatch only prints a stack trace and returns null, so
				// callers must handle a null list.
				if (values.length != params.length) {
					new Exception("参数名与参数值的个数不一致！").printStackTrace();
					return null;
				}

				// A collection value binds as a list, e.g. for "orgId in (:ids)".
				for (int i = 0; i < values.length; i++)
					if (values[i] instanceof Collection)
						query.setParameterList(params[i], (Collection) values[i]);
					else
						query.setParameter(params[i], values[i]);
			}

			entities = query.list();
		} else {
			// Without values the query runs through the template with no parameters bound.
			entities = getHibernateTemplate().find(strHsql);
		}

		if (entities != null)
			this.rowCount = entities.size();

		return entities;
	}

	/**
	 * Builds a query with parameters bound the same way as listEntities; returns null on a
	 * name/value count mismatch.
	 */
	private Query getQuery(String strHsql, String[] params, Object[] values) {
		Query query = getSession().createQuery(strHsql);

		if (values != null && values.length > 0) {
			if (params != null && params.length > 0) {
				if (values.length != params.length) {
					new Exception("参数名与参数值的个数不一致！").printStackTrace();
					return null;
				}

				for (int i = 0; i < values.length; i++)
					query.setParameter(params[i], values[i]);
			} else {
				for (int i = 0; i < values.length; i++)
					query.setParameter(i, values[i]);
			}
		}

		return query;
	}

	private int getTotalRowCount(String fromHsql, String[] params, Object[] values) {
		// Takes the text from the first "from" up to "group by" or "order by" and prefixes
		// "select count(*)". Lowercase keywords only; a missing "from" makes substring throw.
		int fromIndex = fromHsql.indexOf("from");
		int endIndex = fromHsql.indexOf("group by");
		if (endIndex < 0) {
			endIndex = fromHsql.indexOf("order by");
		}
		String countStr;

		if (endIndex > 0) {
			countStr = "select count(*) " + fromHsql.substring(fromIndex, endIndex);
		} else {
			countStr = "select count(*) " + fromHsql.substring(fromIndex);
		}

		// 不用分页处理
		getHibernateTemplate().setMaxResults(0);

		// The count query binds the same parameters as the source query.
		List list = getQuery(countStr, params, values).list();

		if (list.isEmpty()) {
			return 0;
		}
		Number amount = (Number) list.get(0);
		return amount.intValue();
	}

	/**
	 * 根据命名和数组参数方式得到po对象数组，并进行分页控制
	 * 
	 * @param strHsql
	 *            带有命名参数的hql字符串，格式：select ... from ... where id=:myPath and ...，其中的
	 *            ':myPath'为命名参数
	 * @param params
	 *            对应strHsql中命名参数的名称数组
	 * @param values
	 *            参数值数组
	 * @param pageCtrl
	 *            定义的分页对象
	 * @return po对象数组
	 */
	public List listEntitiesByPageCtrl(String strHsql, String[] params, Object[] values, PageCtrl pageCtrl) {
		Query query = getQuery(strHsql, params, values);
		// The total row count is needed first so PageCtrl can clamp the page number before the
		// offset is set.
		this.rowCount = getTotalRowCount(query.getQueryString(), params, values);

		if (pageCtrl != null) {
			// Passing true recalculates page count, page number and previous/next flags from the
			// new total.
			pageCtrl.setRowCount(this.rowCount, true);
			this.pageCount = pageCtrl.getPageCount();

			if (pageCtrl.isUsePage()) {
				query.setFirstResult(pageCtrl.getStartRow());
				query.setMaxResults(pageCtrl.getPageSize());
			}
		} else
			this.pageCount = 1;

		return query.list();
	}

	/**
	 * 根据命名和数组参数方式得到po对象数组，并进行分页控制
	 * 
	 * @param strHsql
	 *            带有命名参数的hql字符串，格式：select ... from ... where id=:myPath and ...，其中的
	 *            ':myPath'为命名参数
	 * @param params
	 *            对应strHsql中命名参数的名称数组
	 * @param values
	 *            参数值数组
	 * @param pageNo
	 *            页码(从1开始)
	 * @param pageSize
	 *            页面大小; 小于1时不分页
	 * @return po对象数组
	 */
	public List listEntitiesByPageInfo(String strHsql, String[] params, Object[] values, int pageNo, int pageSize) {
		Query query = getQuery(strHsql, params, values);
		this.rowCount = getTotalRowCount(query.getQueryString(), params, values);

		// A size below 1 returns every row as one page.
		if (pageSize < 1) {
			pageSize = this.rowCount;
			this.pageCount = 1;
		} else {
			// Ceiling division, e.g. 25 rows with size 10 give 3 pages.
			this.pageCount = rowCount / pageSize;
			if (rowCount % pageSize > 0) {
				this.pageCount++;
			}
		}

		// The page number is 1-based from the caller; here it becomes 0-based and is clamped to
		// the range 0 to pageCount-1. With 0 rows it stays 0.
		pageNo--;
		if (pageNo >= pageCount) {
			pageNo = pageCount - 1;
		}
		if (pageNo < 0) {
			pageNo = 0;
		}

		query.setFirstResult(pageNo * pageSize);
		query.setMaxResults(pageSize);

		return query.list();
	}

	public void addEntity(BaseObject entity) {
		getHibernateTemplate().save(entity);
	}

	public void updateEntity(BaseObject entity) {
		getHibernateTemplate().update(entity);
	}

	/**
	 * 保存或者更新po对象
	 * 
	 * @param entity
	 *            po对象
	 */
	public void saveOrUpdateEntity(BaseObject entity) {
		getHibernateTemplate().saveOrUpdate(entity);
	}

	public void deleteEntity(BaseObject entity) {
		getHibernateTemplate().delete(entity);
	}

	/**
	 * 根据id值删除数据库的数据
	 * 
	 * @param objClass
	 *            po的Class对象
	 * @param keyID
	 *            主键值
	 */
	public void deleteEntityByKey(Class objClass, Serializable keyID) {
		// Loads the entity before deleting it; a missing key passes null to delete.
		deleteEntity(getEntityByKey(objClass, keyID));
	}

	/**
	 * 根据多个id值删除数据库的数据
	 * 
	 * @param objClass
	 *            po的Class对象
	 * @param keyIDs
	 *            主键值数组
	 */
	public void deleteEntities(Class objClass, Serializable[] keyIDs) {
		// Each key is loaded and deleted on its own; a null array throws.
		for (int i = 0; i < keyIDs.length; i++) {
			deleteEntityByKey(objClass, keyIDs[i]);
		}
	}

	public Class getObjClass() {
		return objClass;
	}

	public void setObjClass(Class objClass) {
		this.objClass = objClass;
	}

	public BaseObject getEntityByKey(Serializable keyID) {
		return (BaseObject) getHibernateTemplate().get(objClass, keyID);
	}

	/**
	 * 根据id值删除数据库的数据
	 * 
	 * @param keyID
	 *            主键值
	 */
	public void deleteEntityByKey(Serializable keyID) {
		deleteEntity(getEntityByKey(objClass, keyID));
	}

	/**
	 * 根据多个id值删除数据库的数据
	 * 
	 * @param keyIDs
	 *            主键值数组
	 */
	public void deleteEntities(Serializable[] keyIDs) {
		for (int i = 0; i < keyIDs.length; i++) {
			deleteEntityByKey(objClass, keyIDs[i]);
		}
	}
}
