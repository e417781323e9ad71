/*
 * Data access for organizations: the constructor binds the shared base DAO to XtOrganization, and
 * the methods list all organizations or only valid ones, list children of a parent, list
 * organization types, or run a caller-supplied HQL query through the base class.
 */
package com.dalvaren.usermgr.dao.hibernate;

import com.dalvaren.base.dao.hibernate.BaseDaoImpl;
import com.dalvaren.base.model.PageCtrl;
import com.dalvaren.usermgr.dao.IXtOrganizationDao;
import com.dalvaren.usermgr.model.XtOrganization;

import java.util.List;

/**
 * 系统用户管理：系统组织DAO实现
 */
public class XtOrganizationDaoImpl extends BaseDaoImpl	implements IXtOrganizationDao {
	
	public XtOrganizationDaoImpl() {
		super.setObjClass(XtOrganization.class);
	}

	public List listEntitiesByPageCtrl(PageCtrl pageCtrl) {
		
		String sql="from XtOrganization xtOrganization order by orgName";

		return super.listEntitiesByPageCtrl(sql, null, null, pageCtrl);
	}

	public List listAllOrg() {
		
		String sql="from XtOrganization xtOrganization order by orgName";

		return super.listEntities(sql, null, null);
	}
	
	public List listSubOrgByParentOrgId(String parentOrgId) {
		// Here xtOrganization is the parent association, so this returns the direct children of
		// parentOrgId.
		String sql="from XtOrganization where xtOrganization.orgId=?";
		
		return getHibernateTemplate().find(sql, parentOrgId);
	}	

	public List listAllOrgType(){
		String sql="from XtOrgType order by orgTypeId";

		return super.listEntities(sql, null, null);
	}
	
	/**
	 * 查找所有可用的机构
	 */
	public List listAllValidOrg(){
		// Organizations whose orgIsInvalid is 'N' count as valid.
		String sql="from XtOrganization org where orgIsInvalid='N' order by orgName";

		return super.listEntities(sql, null, null);
	}
	
	
	public List listValidSubOrgByParentOrgId(String parentOrgId){
		// Combines the parent filter with the validity filter and sorts by name.
		String sql="from XtOrganization where xtOrganization.orgId=? and orgIsInvalid='N' order by orgName";
		
		return getHibernateTemplate().find(sql, parentOrgId);
	}	
	/**
	 * The HQL text and the params and values arrays go unchanged to the base class listEntities.
	 */
	public List listOrgsByFixQuery(String sql,String[] params,Object[] values){
		
		return super.listEntities(sql, params, values);
	}	

}
