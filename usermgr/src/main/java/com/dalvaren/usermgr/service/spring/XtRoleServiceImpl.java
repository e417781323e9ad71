/*
 * Role service that hands role reads and writes to a role DAO kept in the base class's DAO slot,
 * plus an organization DAO used only when saving an organization with a role. listRoleByFixQuery
 * turns a set of name/value filters into an HQL string whose named parameters c0, c1, … line up
 * index for index with a values array, and the DAO runs it. The two tree methods load roles and
 * render them as an XML string: one root item labelled with the organization name, holding one
 * childless item per role.
 */
package com.dalvaren.usermgr.service.spring;

import com.dalvaren.base.model.PageCtrl;
import com.dalvaren.base.service.spring.BaseServiceImpl;
import com.dalvaren.usermgr.dao.IXtOrganizationDao;
import com.dalvaren.usermgr.dao.IXtRoleDao;
import com.dalvaren.usermgr.model.DtoAttrValue;
import com.dalvaren.usermgr.model.XtOrganization;
import com.dalvaren.usermgr.model.XtRole;
import com.dalvaren.usermgr.service.IXtRoleService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * service that deal with the role entity Implementor
 */
public class XtRoleServiceImpl extends BaseServiceImpl implements IXtRoleService {

	/**
	 * Used only by addXtOrganization.
	 */
	IXtOrganizationDao xtOrganizationDao;

	public IXtOrganizationDao getXtOrganizationDao() {
		return xtOrganizationDao;
	}

	public void setXtOrganizationDao(IXtOrganizationDao xtOrganizationDao) {
		this.xtOrganizationDao = xtOrganizationDao;
	}

	public IXtRoleDao getXtRoleDao() {
		// The role DAO lives in the base class's DAO slot through setXtRoleDao, so the cast fails
		// if setBaseDao was handed some other DAO type.
		return (IXtRoleDao) super.getBaseDao();
	}

	public void setXtRoleDao(IXtRoleDao xtRoleDao) {
		super.setBaseDao(xtRoleDao);
	}

	public void addXtOrganization(XtRole xtRole, XtOrganization xtOrganization) {
		// The organization is saved first and the role second; nothing here links the two, so any
		// reference between them must already be set on the objects.
		xtOrganizationDao.saveOrUpdateEntity(xtOrganization);
		getXtRoleDao().saveOrUpdateEntity(xtRole);

	}

	public List getAllRole() {
		return getXtRoleDao().getAllRole();
	}

	public List listEntitiesByPageCtrl(PageCtrl pageCtrl) {
		return getXtRoleDao().listEntitiesByPageCtrl(pageCtrl);
	}

	public List listRoleByOrgId(String orgId) {
		return getXtRoleDao().listRoleByOrgId(orgId);
	}

	/**
	 * Each filter adds one condition ending in " and ", and a parameter name cN where N counts
	 * filters in set order, so params[i] always names values[i]. Example, if iterated in this
	 * order: {orgId="o1,o2" with bAllSubOrg, roleName="adm"} gives "from XtRole where
	 * xtOrganization.orgId in (:c0) and roleName like :c1" with values [[o1,o2], "%adm%"].
	 */
	public List listRoleByFixQuery(Set dtoSet, boolean bAllSubOrg) {
		String hsql = "";
		String[] params = null;
		Object[] values = null;
		if (dtoSet != null && !dtoSet.isEmpty()) {
			int paramIndex = 0;
			List pList = new ArrayList();
			List vList = new ArrayList();
			hsql = " from XtRole  where ";
			Iterator iter = dtoSet.iterator();

			while (iter.hasNext()) {
				DtoAttrValue element = (DtoAttrValue) iter.next();
				if (element.getName().equals("orgId")) {
					String link = "";
					if (bAllSubOrg) {
						// the org's id and its sub-orgs' ids, comma-separated
						link = " in (:c" + paramIndex + ") ";
						pList.add("c" + paramIndex);
						// A List value is bound to the in (...) placeholder, so "o1,o2" matches
						// either organization.
						vList.add(Arrays.asList(element.getValue().split(",")));
					} else {
						link = " = :c" + paramIndex + " ";
						pList.add("c" + paramIndex);
						vList.add(String.valueOf(element.getValue()));
					}
					hsql += "xtOrganization.orgId " + link + " and ";

				} else if (element.getName().equals("groupId")) {

					String link = " = :c" + paramIndex + " ";
					pList.add("c" + paramIndex);
					vList.add(String.valueOf(element.getValue()));

					hsql += " xtGroup.groupId " + link + " and ";

				} else

				{
					// Any other filter name goes into the query as a property path, and its value
					// is wrapped in % for a substring match.
					hsql += element.getName() + " like " + ":c" + paramIndex + " and ";
					pList.add("c" + paramIndex);
					vList.add("%" + element.getValue() + "%");
				}
				// Advances for every filter so each placeholder name is distinct.
				paramIndex++;

			}
			params = (String[]) pList.toArray(new String[0]);
			values = vList.toArray();

			// Cuts from the last "and" onward, which removes the final dangling " and "; the
			// earlier conditions stay joined.
			hsql = hsql.substring(0, hsql.lastIndexOf("and"));

		} else
			hsql = " from XtRole  ";
		// Sorting is added in both branches; with no filters, params and values are null and every
		// role comes back.
		hsql += " order by xtOrganization.orgId,roleName ";
		return getXtRoleDao().listRoleByFixQuery(hsql, params, values);

	}

	public List<XtRole> listRoles(String orgId, String groupId) {
		return getXtRoleDao().listRoles(orgId, groupId);
	}

	/**
	 * Roles come from listRoleByOrgId; the org item has id -1 so it cannot clash with a role id,
	 * and img is empty, so no icon attributes are written.
	 */
	public String createRoleTreeByOrgId(String orgId, String orgName) {

		List<XtRole> roles = listRoleByOrgId(orgId);
		StringBuffer buffer = new StringBuffer();
		buffer.append("<?xml version='1.0' encoding='GBK'?>");
		buffer.append("<tree id='0'>");
		String img = "";
		buffer.append("<item id='-1' text='").append(XtMenuServiceImpl.escapeXml(orgName)).append("'").append(
				img).append(">");
		for (Iterator iter = roles.iterator(); iter.hasNext();) {
			XtRole element = (XtRole) iter.next();
			buffer.append("<item id='").append(XtMenuServiceImpl.escapeXml(element.getRoleId())).append(
					"' text='").append(XtMenuServiceImpl.escapeXml(element.getRoleName())).append("'")
					.append(img).append(">");

			buffer.append("</item>");
		}

		buffer.append("</item>");
		buffer.append("</tree>");
		return buffer.toString();

	}

	/**
	 * Same XML layout as createRoleTreeByOrgId, but roles are filtered by organization and group
	 * through listRoles; orgName only labels the root item.
	 */
	public String createRoleTreeXml(String orgId, String orgName, String groupId) {

		List<XtRole> roles = getXtRoleDao().listRoles(orgId, groupId);
		StringBuffer buffer = new StringBuffer();
		buffer.append("<?xml version='1.0' encoding='GBK'?>");
		buffer.append("<tree id='0'>");
		String img = "";
		buffer.append("<item id='-1' text='").append(XtMenuServiceImpl.escapeXml(orgName)).append("'").append(
				img).append(">");
		for (Iterator iter = roles.iterator(); iter.hasNext();) {
			XtRole element = (XtRole) iter.next();
			buffer.append("<item id='").append(XtMenuServiceImpl.escapeXml(element.getRoleId())).append(
					"' text='").append(XtMenuServiceImpl.escapeXml(element.getRoleName())).append("'")
					.append(img).append(">");

			buffer.append("</item>");
		}

		buffer.append("</item>");
		buffer.append("</tree>");
		return buffer.toString();

	}

}
