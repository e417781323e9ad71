/*
 * Serves the organization-management pages as a Struts action. `execute` sends requests with a
 * blank "method" parameter to `list` and hands every other request to the base class. The service
 * and data source are looked up in `setServlet`, and every handler relies on them. Some handlers
 * read the session attributes gUserId or gOrgId. `edit` and `add` prepare the "edit" page.
 * `update`, `insert` and `delete` change the store, write an audit line through `logger`, and
 * refill the listing with `setList` before forwarding to "disp". New organization ids come from a
 * class named in a properties file; a fresh instance is made per call and given a pooled
 * connection.
 */
package com.dalvaren.usermgr.webapp.action;

import com.dalvaren.base.webapp.action.BaseAction;
import com.dalvaren.usermgr.model.DtoAttrValue;
import com.dalvaren.usermgr.model.XtOrganization;
import com.dalvaren.usermgr.service.IXtOrganizationService;
import com.dalvaren.usermgr.service.IXtOrgnzIdService;
import com.dalvaren.usermgr.util.SystemLogerUtils;
import com.dalvaren.usermgr.webapp.form.XtOrganizationForm;

import java.io.InputStream;
import java.sql.Connection;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.sql.DataSource;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.action.ActionServlet;
import org.springframework.jdbc.datasource.DataSourceUtils;

public class XtOrganizationAction extends BaseAction {
	private static Log log = LogFactory.getLog(XtOrganizationAction.class);
	
	/**
	 * Both fields stay null until `setServlet` runs, so no handler works before the servlet is
	 * attached.
	 */
	private IXtOrganizationService orgservice;
	private DataSource dataSource;

	// 重载setServlet方法，实现生成service类对象
	public void setServlet(ActionServlet actionServlet) {
		super.setServlet(actionServlet);
		// The beans are fetched once per action instance, not per request, so every request shares
		// these two references.
		orgservice = (IXtOrganizationService) getBean("xtOrganizationService");
		dataSource = (DataSource) getBean("dataSource_Oracle");
	}
	
	public ActionForward execute(ActionMapping mapping,
			ActionForm form,
          HttpServletRequest request,
          HttpServletResponse response)
          throws Exception {
		String method = request.getParameter("method");
    	// Any non-blank value is passed to the base class's `execute`; only a missing or blank
    	// method falls back to the listing page.
    	if(StringUtils.isBlank(method)){
    		return list(mapping, form, request, response);
    	}
		return super.execute(mapping, form, request, response);
	}
	
	
	public ActionForward getOrganizationTree(
			ActionMapping mapping,
			ActionForm form,
          HttpServletRequest request,
          HttpServletResponse response)
          throws Exception {
		String treeStr;

		// With no user in the session the service is not called and the tree page gets an empty
		// string.
		String userId = (String) request.getSession().getAttribute("gUserId");
		if (StringUtils.isNotBlank(userId)) {
			treeStr = orgservice.getOrganizationTreeByUserId(userId);
		} else {
			treeStr = "";
		}
		request.setAttribute("treeStr", treeStr);
		return mapping.findForward("tree");
	}

	public ActionForward list(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		// This reads a request attribute, not a parameter, so it only re-publishes a value already
		// on the request; on a fresh request it stores null.
		String orgId = (String) request.getAttribute("selectedOrgId");
		request.setAttribute("selectedOrgId",orgId);
		return mapping.findForward("index");
	}

	public ActionForward listSubOrgsByOrgId(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		// Extract attributes we will need
		String selectedOrgId = request.getParameter("selectedOrgId");
		// The parameter is passed on as is, so it may be null when the page sends no selection.
		List list = orgservice.listSubOrgByParentOrgId(selectedOrgId) ;

		request.setAttribute("selectedOrgId",selectedOrgId);
		request.setAttribute("Organization",list);
		return mapping.findForward("disp");
	}

	public ActionForward edit(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		String key = request.getParameter("key");
		// A blank or missing key becomes "", so `getEntityByKey` gets an empty string rather than
		// null.
		if(StringUtils.isBlank(key)){
			key = "";
		}
		XtOrganization org = (XtOrganization)orgservice.getEntityByKey(key);
		request.setAttribute("orgDetail",org);
		String parentOrgId = (String)request.getSession().getAttribute("gOrgId");
		// The parent candidates are the session organization's valid children plus the session
		// organization itself. The organization being edited and its own valid children are then
		// removed, so it cannot be made its own parent or the child of one of its own children.
		// For example, with children [B,C] of A, editing B whose child is D: [B,C,A] becomes
		// [C,A], and removing [D] leaves [C,A]. The list returned by the service must accept add
		// and remove.
		XtOrganization topOrg = (XtOrganization)orgservice.getEntityByKey(parentOrgId);
		List list = orgservice.listValidOrgByParentOrgId(parentOrgId);
		list.add(topOrg);
		list.remove(org);
		List orgs = orgservice.listValidOrgByParentOrgId(key);
		// 设置惟一性的父机构列表
		list.removeAll(orgs);
		request.setAttribute("Organization",list);
		
		List orgTypes = orgservice.listAllOrgType();
		request.setAttribute("orgTypes",orgTypes);
		
		
		// The quick-query fields are echoed back to the page. The presence of bAllSubOrg, whatever
		// its value, marks the checkbox as checked.
		request.setAttribute("fixOrgId",request.getParameter("fixOrgId"));
		request.setAttribute("fixOrgName",request.getParameter("fixOrgName"));
		String allSubOrg = request.getParameter("bAllSubOrg");
		request.setAttribute("bAllSubOrg",(allSubOrg == null?"":"checked"));

		
		request.setAttribute("postMode",  "edit");
		request.setAttribute("selectedOrgId",request.getParameter("selectedOrgId"));		
		return mapping.findForward("edit");
	}

	public ActionForward add(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		XtOrganizationForm orgnzForm = (XtOrganizationForm) form;
		String selfOrgId = (String)request.getSession().getAttribute("gOrgId");
		String parentOrgId = request.getParameter("selectedOrgId");
		XtOrganization parentOrg = (XtOrganization) orgservice
				.getEntityByKey(parentOrgId);
		// `getOrgId` returns "" when no id can be generated. Only a non-blank id overwrites the
		// form's orgId, but the request attribute gets the value either way.
		String createdOrgId = getOrgId(request, parentOrgId, selfOrgId);
		if (StringUtils.isNotBlank(createdOrgId)) {
			orgnzForm.setOrgId(createdOrgId);
		}
		request.setAttribute("orgId",createdOrgId);
		request.setAttribute("parentOrg",parentOrg);
		List orgTypes = orgservice.listAllOrgType();
		request.setAttribute("orgTypes",orgTypes);
		
		request.setAttribute("fixOrgId",request.getParameter("fixOrgId"));
		request.setAttribute("fixOrgName",request.getParameter("fixOrgName"));
		String allSubOrg = request.getParameter("bAllSubOrg");
		request.setAttribute("bAllSubOrg",(allSubOrg == null?"":"checked"));
		
		request.setAttribute("selectedOrgId",request.getParameter("selectedOrgId"));
		request.setAttribute("postMode","add");
		
		return mapping.findForward("edit");
	}

	/**
	 * 得到机构编号
	 */
	private String getOrgId(HttpServletRequest request, String parentId, String selfOrgId) {
		// The result is "" in two cases: when no generator class is configured, and when any step
		// of loading the class, getting a connection or generating the id throws.
		String orgId = null;
		// 得到ServletContext对象
		ServletContext sc = request.getSession().getServletContext();
		
		// 把参数文件属性中的机构编号的生成类的名称取出来
		String className = getOrgnzIdServiceImplClassName(sc);
		if (StringUtils.isBlank(className)) {
			orgId = "";
		} else {
			try {
				// 生成IXtOrgnzIdService实现类的对象
				IXtOrgnzIdService ois = (IXtOrgnzIdService) Class
						.forName(className).newInstance();
				//　通过上着父机构生成下属机构代码
				
				// 每次取得Connect对象，用完即释放
				Connection conn = DataSourceUtils.getConnection(dataSource);
				// The inner finally returns the connection even when `getOrgId` throws. The outer
				// catch then turns that failure into "".
				try {
					orgId = ois.getOrgId(conn, parentId, selfOrgId);
				} finally {
					DataSourceUtils.releaseConnection(conn, dataSource);
				}
			} catch (Exception e) {
				orgId = "";
				e.printStackTrace();
			}
		}
		return orgId;
	}

	/**
	 * 此方法读取参数文件，如果没能找到此参数的话就返回null。
	 * 
	 * @param sc
	 *            指向ServletContext对象的指针
	 * @return 机构代码创建类名称
	 */
	private String getOrgnzIdServiceImplClassName(ServletContext sc) {
		// When the resource is missing, `getResourceAsStream` returns null and `load` throws. The
		// catch prints the message, and `getProperty` on the empty Properties then returns null.
		String fileName = "/WEB-INF/ICS8000Config.properties";
		Properties prop = new Properties();
		try {
			InputStream is = sc.getResourceAsStream(fileName);
			prop.load(is);
			if (is != null) {
				is.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("/WEB-INF/ICS8000Config.properties文件丢失！");
		}
		// 从参数文件中取出创建机构代码的类的名字
		return prop.getProperty("system.orgidcreator.classname");
	}
	
	/**
	 * Does the same as `listSubOrgsByOrgId` without forwarding, so the write handlers can refill
	 * the "disp" listing for the selectedOrgId parameter.
	 */
	private void setList(HttpServletRequest request){
		String selectedOrgId = request.getParameter("selectedOrgId");
		List list = orgservice.listSubOrgByParentOrgId(selectedOrgId) ;
		request.setAttribute("selectedOrgId",selectedOrgId);
		request.setAttribute("Organization",list);
	}
	

	public ActionForward update(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		// A cancelled form goes straight to the index page without validation or saving.
		if (isCancelled(request)) {
			return list(mapping, form, request, response);
		}
		// Extract attributes we will need
		ActionMessages errors = form.validate(mapping, request);
		if (!errors.isEmpty()) {
			saveErrors(request, errors);
			return (mapping.findForward("edit"));
		}
		XtOrganizationForm orgForm = (XtOrganizationForm) form;
		// The old code, name, state and parent name are read before `copyProperties` overwrites
		// them, because the audit message compares them with the form's values. When no
		// organization exists, oldOrgIsInvalid stays true and the other old values stay "".
		XtOrganization org = (XtOrganization)orgservice.getEntityByKey(orgForm.getOrgId());
		String oldOrgCode = "";
		String newOrgCode = orgForm.getOrgCode();
		String oldOrgName = "";
		String newOrgName = orgForm.getOrgName();
		Boolean oldOrgIsInvalid = true;
		Boolean newOrgIsInvalid = orgForm.getOrgIsInvalid();
		String oldParOrgName = "";
		String newParOrgName = "";
		if (org != null) {
			oldOrgCode = org.getOrgCode();
			oldOrgName = org.getOrgName();
			oldOrgIsInvalid = org.getOrgIsInvalid();
			// the root organization has no parent
			oldParOrgName = org.getXtOrganization() == null ? "" : org.getXtOrganization().getOrgName();
			// The child set is kept aside here and put back after the copy, so the entity keeps
			// its loaded children whatever the form carries for that property.
			Set set = org.getXtOrganizations();
			PropertyUtils.copyProperties(org, orgForm);
			// After the copy, the parent is whatever the form supplied. Its id is used only to
			// look up the new parent's name for the audit message.
			String newParOrgId = org.getXtOrganization() == null ? null : org.getXtOrganization().getOrgId();
			// a blank or unknown parent leaves the organization without one, as below
			if (StringUtils.isNotBlank(newParOrgId)) {
				XtOrganization newParOrg = (XtOrganization)orgservice.getEntityByKey(
						XtOrganization.class, newParOrgId);
				newParOrgName = newParOrg == null ? "" : newParOrg.getOrgName();
			}
			org.setXtOrganizations(set);
		} else {
			org = new XtOrganization();
			PropertyUtils.copyProperties(org, orgForm);
		}
		try {
			// The form's parent object is replaced with the stored entity, or with null when its
			// id is blank, before the entity is saved.
			if (org.getXtOrganization() != null) {			
				String parentOrgId = org.getXtOrganization().getOrgId();
				if (StringUtils.isBlank(parentOrgId)) {
					org.setXtOrganization(null);
				} else {
					org.setXtOrganization((XtOrganization) orgservice
							.getEntityByKey(parentOrgId));
				}
			}
			orgservice.updateEntity(org);
			// Only changed fields are added to the message. For example, renaming A to B with the
			// code, parent and state unchanged gives "公司【A】信息被更新，公司名称由【A】更改为【B】".
			StringBuffer buffer = new StringBuffer("公司【").append(oldOrgName)
					.append("】信息被更新");
			if (!oldOrgCode.equals(newOrgCode)) {
				buffer.append("，公司编号由【").append(oldOrgCode).append("】更改为【")
						.append(newOrgCode).append("】");
			}
			if (!oldOrgName.equals(newOrgName)) {
				buffer.append("，公司名称由【").append(oldOrgName)
						.append("】更改为【").append(newOrgName).append("】");
			}
			if (!oldParOrgName.equals(newParOrgName)) {
				buffer.append("，上级公司由【").append(oldParOrgName)
				.append("】变更为【").append(newParOrgName).append("】"); 
			}
			// A change in the invalid flag adds "now invalid" when the new value is true and
			// "re-enabled" when it is false.
			if (!oldOrgIsInvalid.equals(newOrgIsInvalid)) {
				if (newOrgIsInvalid) {
					buffer.append("，该公司已经无效");
				} else {
					buffer.append("，该公司被重新启用");
				}
			}
			logger(buffer.toString(), request);
		} catch (Exception e) {
			// Any failure while saving or building the log returns to the edit page with
			// errors.post, showing the entity as it was modified.
			log.warn(e.getMessage());
			errors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage(
					"errors.post"));
			saveErrors(request, errors);
			request.setAttribute("postMode","edit");
			request.setAttribute("orgDetail",org);
			request.setAttribute("selectedOrgId",request.getParameter("selectedOrgId"));
			return (mapping.findForward("edit"));
		}
		
		setList(request);
		return mapping.findForward("disp");
	}

	public ActionForward insert(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		if (isCancelled(request)) {
			return list(mapping, form, request, response);
		}
		// ** Extract attributes we will need **//
		ActionMessages errors = form.validate(mapping, request);
		if (!errors.isEmpty()) {
			saveErrors(request, errors);
			return (mapping.findForward("edit"));
		}
		// **--------------copy data from ActionForm to Entity -----------**//
		XtOrganizationForm orgForm = (XtOrganizationForm) form;
		XtOrganization org = new XtOrganization();
		PropertyUtils.copyProperties(org, orgForm);
		try {
			// A blank parent id becomes no parent; otherwise the stored parent entity is attached,
			// as in `update`.
			if (org.getXtOrganization() != null) {			
				String parentOrgId = org.getXtOrganization().getOrgId();
				if (StringUtils.isBlank(parentOrgId)) {
					org.setXtOrganization(null);
				} else {
					org.setXtOrganization((XtOrganization) orgservice
							.getEntityByKey(parentOrgId));
				}
			}
			orgservice.addEntity(org);
			logger("公司【" + org.getOrgName() + "】被添加到系统中", request);			
		} catch (Exception e) {
			log.warn(e.getMessage());
			errors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage(
					"errors.save"));
			saveErrors(request, errors);
			request.setAttribute("orgDetail",org);
			request.setAttribute("selectedOrgId",request.getParameter("selectedOrgId"));
			// Re-running `add` generates an id again and, when it is non-blank, writes it into the
			// form, replacing the id that was submitted.
			return add(mapping, form, request, response);
		}

		// ** populate page ** //
		setList(request);
		return mapping.findForward("disp");
	}

	public ActionForward delete(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		ActionMessages messages = new ActionMessages();

		String key = request.getParameter("key");
		// The key "01" is refused as the system root company. The false flag makes the message
		// text literal instead of a resource key.
		if ("01".equals(key)) {
			messages.add("", new ActionMessage(
					"系统默认根公司不允许删除！", false));
			saveErrors(request, messages);
			return mapping.findForward("disp");
		}
		try {
			// The organization is fetched before deletion because its name is needed for the log
			// afterwards.
			XtOrganization org = (XtOrganization)orgservice.getEntityByKey(key);			
			orgservice.deleteEntityByKey(key);
			logger("公司【" + org.getOrgName() + "】已从系统中删除", request);
		} catch (Exception e) {
			// Any failure is stored as a message under "error.delete", not as an error, and the
			// listing is still refilled and shown.
			messages.add("error.delete", new ActionMessage("errors.delete"));
			saveMessages(request, messages);
		}
		
		setList(request);
		return mapping.findForward("disp");
	}

	public ActionForward fixQuery(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
	throws Exception {
		// Extract attributes we will need
		String orgId = request.getParameter("fixOrgId");
		String orgName = request.getParameter("fixOrgName");
		String allSubOrg = request.getParameter("bAllSubOrg");
		// Only the presence of the parameter matters; an empty value still counts as checked.
		boolean bAllSubOrg = (allSubOrg != null);
		List list = fixQueryOrgs(orgId, bAllSubOrg);
		request.setAttribute("Organization",list);
		request.setAttribute("fixOrgId",orgId);
		request.setAttribute("fixOrgName",orgName);
		request.setAttribute("bAllSubOrg",(bAllSubOrg?"checked":""));
		return mapping.findForward("disp");
	}

	private List fixQueryOrgs(String orgId, boolean bAllSubOrg) {
		// With a blank orgId the service gets a null condition set rather than an empty one.
		boolean noCondition = true;
		Set fixQuerySet = new HashSet();
		if(StringUtils.isNotBlank(orgId)) {
			DtoAttrValue dtoOrgId = new DtoAttrValue();
			dtoOrgId.setName("orgId");
			if (bAllSubOrg) {
				// The ids are joined with commas. For example, "01" with child orgs "0101" and
				// "0102" becomes "01,0101,0102" in a single orgId condition.
				List allChildOrg = orgservice.listOrgByParentOrgId(orgId);				
				// 拼成以逗号分隔的机构编号列表
				for (int i=0;i<allChildOrg.size();i++){
					XtOrganization org =(XtOrganization)allChildOrg.get(i);
					orgId = orgId + "," + org.getOrgId();
				}		
			}
			dtoOrgId.setValue(orgId);
			fixQuerySet.add(dtoOrgId);
			noCondition = false;			
		}

		if (noCondition) {
			fixQuerySet = null;
		}
		// The flag is also passed to the service, alongside the already expanded id list.
		return orgservice.listOrgsByFixQuery(fixQuerySet, bAllSubOrg);
	}

	public ActionForward listOrgTree(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		// Returns every organization, including invalid ones. `listValidOrgTree` returns only
		// valid ones; both use the "Org" attribute and the "orgTree" page.
		List list = orgservice.listAllOrg();
		request.setAttribute("Org",list);
		return mapping.findForward("orgTree");
	}
	
	public ActionForward listOrgTreeByLoginUser(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		// Extract attributes we will need
		String userId = request.getSession().getAttribute("gUserId").toString();
		List list = orgservice.listSubOrgTreeByUserId(userId);
		request.setAttribute("Org",list);
		return mapping.findForward("orgTree");
	}
	
	public ActionForward listValidOrgTree(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		List list = orgservice.listAllValidOrg();
		request.setAttribute("Org",list);
		return mapping.findForward("orgTree");
	}
	
	public ActionForward listValidOrgTreeByLoginUser(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		// Extract attributes we will need
		String userId = request.getSession().getAttribute("gUserId").toString();
		// Same as `listOrgTreeByLoginUser`, but the service returns only valid sub-organizations.
		List list = orgservice.listValidSubOrgTreeByUserId(userId);
		request.setAttribute("Org",list);
		return mapping.findForward("orgTree");
	}

	private void logger(String logString, HttpServletRequest request) {
		// Every audit entry from this action is recorded under the SYSTEM_ORGMGR category.
		SystemLogerUtils.logger("SYSTEM_ORGMGR", logString, request);
	}

}
