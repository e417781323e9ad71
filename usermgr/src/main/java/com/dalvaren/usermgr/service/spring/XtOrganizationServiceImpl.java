/*
 * Serves organization queries over a parent-child hierarchy. The organization DAO is stored as the
 * base DAO through setXtOrganizationDao, and the user DAO locates a user's own organization.
 * Subtree lists walk the loaded child sets level by level in memory, while the XML tree builder
 * asks the DAO for direct children at each node. permittedOrgId narrows a requested organization
 * to the caller's scope.
 */
package com.dalvaren.usermgr.service.spring;

import com.dalvaren.base.model.PageCtrl;
import com.dalvaren.base.service.spring.BaseServiceImpl;
import com.dalvaren.usermgr.dao.IXtOrganizationDao;
import com.dalvaren.usermgr.dao.IXtUserDao;
import com.dalvaren.usermgr.model.DtoAttrValue;
import com.dalvaren.usermgr.model.XtOrganization;
import com.dalvaren.usermgr.model.XtUser;
import com.dalvaren.usermgr.service.IXtOrganizationService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

public class XtOrganizationServiceImpl extends BaseServiceImpl implements
		IXtOrganizationService
{
	
	IXtUserDao xtUserDao;
	
	public IXtUserDao getXtUserDao() {
		return xtUserDao;
	}

	public void setXtUserDao(IXtUserDao xtUserDao) {
		this.xtUserDao = xtUserDao;
	}

	public XtOrganizationServiceImpl()
	{

	}
	
	public void setXtOrganizationDao(IXtOrganizationDao xtOrganizationDao )
	{
		super.setBaseDao(xtOrganizationDao);
	}
	
	/**
	 * Casts the base DAO back to the organization DAO, so it works only after setXtOrganizationDao
	 * has stored it.
	 */
	private IXtOrganizationDao getXtOrganizationDao()
	{
		return (IXtOrganizationDao) super.getBaseDao();
	}

	public List listEntitiesByPageCtrl(PageCtrl pageCtrl)
	{
		return getXtOrganizationDao().listEntitiesByPageCtrl(pageCtrl);
	}

	public List listAllOrg() {
		return getXtOrganizationDao().listAllOrg();
	}

	/**
	 * Returns every descendant of the given organization, excluding the organization itself, level
	 * by level. The id must name an existing organization, because its child set is read without a
	 * null check.
	 */
	public List listOrgByParentOrgId(String parentOrgId) {
		XtOrganization xtOrganization = (XtOrganization)getXtOrganizationDao().getEntityByKey(XtOrganization.class, parentOrgId);
		List results = new ArrayList();	
		this.addOrgTreeSet(results,xtOrganization.getXtOrganizations());
		return results;
	}

	/**
	 * Breadth-first step: appends every organization of the current level, gathers their children
	 * into a fresh set and recurses; an empty set ends the walk. Example: A has children B and C,
	 * and B has child D; from A's child set the results are B and C in set order, then D.
	 */
	private void addOrgTreeSet(List results ,java.util.Set s) {
		if(s.size()>0)
		{
			Iterator iter = s.iterator();
			while(iter.hasNext())
			{
				XtOrganization element = (XtOrganization)iter.next();
				results.add(element);
			}
			Set newSet = new HashSet();
			Iterator iterator = s.iterator();
			while(iterator.hasNext())
			{
				XtOrganization element = (XtOrganization)iterator.next();
				Iterator iter1 =element.getXtOrganizations().iterator() ;
				while(iter1.hasNext())
				{
					XtOrganization e =(XtOrganization)iter1.next(); 
					newSet.add(e);
				}
			}
			addOrgTreeSet(results, newSet);
		}
		
	}

	/**
	 * 根据父机构ID查询其子机构列表
	 * @param parentOrgId
	 * @return
	 */
	public List listSubOrgByParentOrgId(String parentOrgId) {
		return getXtOrganizationDao().listSubOrgByParentOrgId(parentOrgId);
	}
	
	/**
	 * The user's organization has its parent link set to null on the returned object and is put at
	 * index 0, ahead of its descendants.
	 */
	public List listSubOrgTreeByUserId(String userId)
	{
		XtUser user = xtUserDao.getUserById(userId);
		XtOrganization org = user.getXtOrganization();
		String orgId = org.getOrgId();
		List list = this.listOrgByParentOrgId(orgId);
		org.setXtOrganization(null);
		list.add(0,org);
		return list;
	}

	/**
	 * 返回所有的机构类型
	 * @return
	 */
	public List listAllOrgType()
	{
		return getXtOrganizationDao().listAllOrgType();
	}
	
	public List listAllValidOrg()
	{
		return getXtOrganizationDao().listAllValidOrg();
	}
	
	public List listValidOrgByParentOrgId(String parentOrgId)
	{
		XtOrganization xtOrganization = (XtOrganization)getXtOrganizationDao().getEntityByKey(XtOrganization.class, parentOrgId);
		List results = new ArrayList();	
		this.addValidOrgTreeSet(results,xtOrganization.getXtOrganizations());
		return results;
	}
	
	/**
	 * Same level-by-level walk as addOrgTreeSet, except that an organization flagged invalid is
	 * neither added nor descended into, so its whole subtree is left out.
	 */
	private void addValidOrgTreeSet(List results ,java.util.Set s) {
		if(s.size()>0)
		{
			Iterator iter = s.iterator();
			while(iter.hasNext())
			{
				XtOrganization element = (XtOrganization)iter.next();
				if (!element.getOrgIsInvalid()){
					results.add(element);
				}
			}
			Set newSet = new HashSet();
			Iterator iterator = s.iterator();
			while(iterator.hasNext())
			{
				XtOrganization element = (XtOrganization)iterator.next();
				if (!element.getOrgIsInvalid()){
					Iterator iter1 =element.getXtOrganizations().iterator() ;
					while(iter1.hasNext())
					{
						XtOrganization e =(XtOrganization)iter1.next(); 
						if (!e.getOrgIsInvalid()){
							newSet.add(e);
						}
					}
				}
			}
			addValidOrgTreeSet(results, newSet);
		}
		
	}
	public List listValidSubOrgByParentOrgId(String parentOrgId) {
		return getXtOrganizationDao().listValidSubOrgByParentOrgId(parentOrgId);
	}
	
	public List listValidSubOrgTreeByUserId(String userId)
	{
		XtUser user = xtUserDao.getUserById(userId);
		XtOrganization org = user.getXtOrganization();
		String orgId = org.getOrgId();
		List list = this.listValidOrgByParentOrgId(orgId);
		org.setXtOrganization(null);
		list.add(0,org);
		return list;
	}

	/**
	 * The user id "admin" gets the requested id back unchanged, even if it is blank. Anyone else
	 * gets it only when it is non-blank, found, and isWithin reports that it lies under ownOrgId;
	 * otherwise ownOrgId is returned.
	 */
	public String permittedOrgId(String orgId, String userId, String ownOrgId) {
		if ("admin".equals(userId)) {
			return orgId;
		}
		XtOrganization org = StringUtils.isBlank(orgId) ? null : (XtOrganization) getEntityByKey(orgId);
		return org != null && org.isWithin(ownOrgId) ? orgId : ownOrgId;
	}

	/**
	 * Adds one named parameter per filter, c0, c1 and so on, in set iteration order. Example:
	 * orgId "01,02" and orgName "x" give "orgId in (:c0) and orgName like :c1" with values
	 * [["01","02"], "%x%"]. A null or empty set queries all organizations, and params and values
	 * stay null.
	 */
	public List listOrgsByFixQuery(Set dtoSet,boolean bAllSubOrg) {
		String hsql = "";
		String[] params = null;
		Object[] values = null;
		if(dtoSet!=null && !dtoSet.isEmpty())
		{
			int paramIndex = 0;
			List pList = new ArrayList();
			List vList = new ArrayList();
			hsql = " from XtOrganization " +
					" where ";
			
			Iterator iter = dtoSet.iterator();
			while(iter.hasNext())
			{
				DtoAttrValue element = (DtoAttrValue)iter.next();
				if(element.getName().equals("orgId"))
				{
					// with bAllSubOrg the value holds the org's id and its sub-orgs' ids, comma-separated
					hsql += "orgId in (:c" + paramIndex + ") and ";
					pList.add("c" + paramIndex);
					vList.add(Arrays.asList(element.getValue().split(",")));
				}else
				{
					hsql += element.getName()+" like "+ ":c"+paramIndex +" and ";
					pList.add("c"+paramIndex);
					vList.add("%"+element.getValue()+"%");
					
				}
				paramIndex++;
			}
			params = (String[]) pList.toArray(new String[0]);
			values = vList.toArray();
			
			// Drops the "and " that trails the last condition.
			hsql = hsql.substring(0, hsql.lastIndexOf("and"));
		}else
		{
			hsql = " from XtOrganization  ";
		}
		hsql += " order by xtOrganization.orgId,orgName";
		return getXtOrganizationDao().listOrgsByFixQuery(hsql,params,values);
	
	}

	/**
	 * 根据用户ID查找所在的机构ID组成的树形字符串
	 * @param userId
	 * @return
	 */
	public String getOrganizationTreeByUserId(String userId) {
		
		XtOrganization orgnz = this.getOrganizationByUserId(userId);
		
		StringBuffer buff = new StringBuffer();
		buff.append("<?xml version='1.0' encoding='gb2312'?>");
		buff.append("<tree id='0'>");
		
		String img = "";
		buff
				.append("<item id='" + XtMenuServiceImpl.escapeXml(orgnz.getOrgId()) + "' text='"+XtMenuServiceImpl.escapeXml(orgnz.getOrgName())+"'"
						+ img + ">");
		this.recursionOrgnz(orgnz, buff);
		buff.append("</item>");		
		buff.append("</tree>");
		return buff.toString();
	}
	
	/**
	 * Depth-first: opens an item for each direct child, recurses into it, then closes it, so the
	 * XML nesting mirrors the hierarchy.
	 */
	private void recursionOrgnz(XtOrganization orgnz,StringBuffer xml)
	{
		List nexts = this.listSubOrgByParentOrgId(orgnz.getOrgId());
		String img = "";
		if(nexts.size()>0)
		{
			Iterator iter = nexts.iterator();
			while(iter.hasNext())
			{
				XtOrganization element = (XtOrganization)iter.next();
				xml.append("<item id='" + XtMenuServiceImpl.escapeXml(element.getOrgId()) + "' text='"+XtMenuServiceImpl.escapeXml(element.getOrgName())+"'"
								+ img + ">");
				recursionOrgnz(element,xml);
				xml.append("</item>");
			}
		}
	}

	/**
	 * 根据用户ID查找所在的机构
	 * @param userId
	 * @return
	 */
	public XtOrganization getOrganizationByUserId(String userId) {
		// The user is dereferenced without a null check, so getUserById must find the user.
		XtUser user = xtUserDao.getUserById(userId);
		return user.getXtOrganization();
	}
}
