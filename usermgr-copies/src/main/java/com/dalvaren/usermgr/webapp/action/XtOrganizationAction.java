/*
 * Serves the organization-management pages as a Struts action: it shows the organization tree,
 * lists child organizations, prepares the shared edit page for adding or editing, saves new and
 * changed organizations, deletes them, and runs a filtered query by organization id. Each handler
 * reads request parameters or session values ("gUserId", "gOrgId"), calls the organization
 * service, puts results into request attributes and returns a named forward. Requests without a
 * "method" parameter show the index page; other requests are passed on to the base class's
 * execute. After a successful insert, update or delete, the handler writes an audit message and
 * refreshes the "Organization" list through setList before forwarding to "disp". New organization
 * ids come from a class named in a properties file; it is created by reflection and given a
 * connection from the Oracle data source.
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

/**
 * 组织机构Action
 */
public class XtOrganizationAction extends BaseAction {
    /**
     * Log var
     */
    private static Log log = LogFactory.getLog(XtOrganizationAction.class);

    /**
     * EntityService接口
     */
    private IXtOrganizationService orgservice;

    /*
     * Set ActionServlet
     */
    @Override
    public void setServlet(ActionServlet actionServlet) {
        // The service and data source beans are looked up here, when Struts assigns the servlet.
        // Until then both orgservice and dataSource stay null.
        super.setServlet(actionServlet);
        orgservice = (IXtOrganizationService)getBean("xtOrganizationService");
        // Only getOrgId uses this data source, to hand a connection to the id-generator class.
        dataSource = (DataSource)getBean("dataSource_Oracle");
    }

    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        // 未指定method参数时显示列表
        String method = request.getParameter("method");
        // A null, empty or whitespace-only "method" falls back to list, which forwards to "index",
        // instead of reaching the base class.
        if (StringUtils.isBlank(method)) {
            return list(mapping, form, request, response);
        }
        return super.execute(mapping, form, request, response);
    }

    /**
     * 获取组织结构树
     */
    public ActionForward getOrganizationTree(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        String userId = (String)request.getSession().getAttribute("gUserId");
        String tree = "";
        // With no user id in the session, the page gets an empty tree string and the service is
        // not called.
        if (StringUtils.isNotBlank(userId)) {
            tree = orgservice.getOrganizationTreeByUserId(userId);
        }

        request.setAttribute("treeStr", tree);

        return mapping.findForward("tree");
    }

    /**
     * Struts action implementation
     */
    public ActionForward list(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        // This reads a request attribute, not a parameter, so only a value set earlier in the same
        // request carries over. A null value passed to setAttribute removes the attribute.
        String orgId = (String)request.getAttribute("selectedOrgId");
        request.setAttribute("selectedOrgId", orgId);
        return mapping.findForward("index");
    }

    public ActionForward listSubOrgsByOrgId(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        // The parameter may be null; it is passed to the service unchecked.
        String selectedOrgId = request.getParameter("selectedOrgId");

        // 获得当前组织机构的子机构列表
        List list = orgservice.listSubOrgByParentOrgId(selectedOrgId);

        request.setAttribute("selectedOrgId", selectedOrgId);
        request.setAttribute("Organization", list);

        return mapping.findForward("disp");
    }

    /**
     * Struts action implementation
     */
    public ActionForward edit(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        // 当前机构ID
        String key = request.getParameter("key");
        if (StringUtils.isBlank(key)) {
            // A missing key becomes an empty string, so the service receives a non-null key. For
            // an "add"-style call there may then be no organization to show.
            key = "";
        }
        // 获取组织机构细节信息并传输到前台界面
        XtOrganization org = (XtOrganization)orgservice.getEntityByKey(key);
        request.setAttribute("orgDetail", org);

        // select控件中显示的上级机构列表信息
        String parentOrgId = (String)request.getSession().getAttribute("gOrgId");

        // The parent choices are the valid children of the user's own organization plus that
        // organization itself.
        XtOrganization topOrg = (XtOrganization)orgservice.getEntityByKey(parentOrgId);

        List list = orgservice.listValidOrgByParentOrgId(parentOrgId);

        list.add(topOrg);

        // 从机构列表结果集中删除当前机构信息
        list.remove(org);

        // 从机构列表结果集中删除当前机构的下级机构信息
        List orgs = orgservice.listValidOrgByParentOrgId(key);

        // The organizations listed under the edited one are also removed from the choices, so it
        // cannot be placed under one of them.
        list.removeAll(orgs);

        // 将机构列表结果集放入request对象
        request.setAttribute("Organization", list);

        List orgTypes = orgservice.listAllOrgType();
        request.setAttribute("orgTypes", orgTypes);
        request.setAttribute("fixOrgId", request.getParameter("fixOrgId"));
        request.setAttribute("fixOrgName", request.getParameter("fixOrgName"));
        String allSubOrg = request.getParameter("bAllSubOrg");
        // Any value for bAllSubOrg, even an empty one, counts as checked. Only an absent parameter
        // clears the checkbox.
        request.setAttribute("bAllSubOrg", allSubOrg == null ? "" : "checked");
        // The same "edit" page serves both modes; "edit" here and "add" in add tell it which one
        // it is showing.
        request.setAttribute("postMode", "edit");
        request.setAttribute("selectedOrgId", request.getParameter("selectedOrgId"));

        return mapping.findForward("edit");
    }

    /**
     * 为添加一个新机构而进入编辑页面
     * 
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return
     * @throws Exception
     */
    public ActionForward add(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        XtOrganizationForm orgnzForm = (XtOrganizationForm)form;
        // 获取session中保存的当前用户所属机构的id
        String selfOrgId = (String)request.getSession().getAttribute("gOrgId");
        String parentOrgId = request.getParameter("selectedOrgId");
        XtOrganization parentOrg = (XtOrganization)orgservice.getEntityByKey(parentOrgId);
        // 根据配置的实现类生成新机构的id
        String createdOrgId = getOrgId(request, parentOrgId, selfOrgId);
        if (StringUtils.isNotBlank(createdOrgId)) {
            orgnzForm.setOrgId(createdOrgId);
        }
        request.setAttribute("orgId", createdOrgId);

        // 保存上级机构
        request.setAttribute("parentOrg", parentOrg);
        List orgTypes = orgservice.listAllOrgType();
        request.setAttribute("orgTypes", orgTypes);
        request.setAttribute("fixOrgId", request.getParameter("fixOrgId"));
        request.setAttribute("fixOrgName", request.getParameter("fixOrgName"));
        String allSubOrg = request.getParameter("bAllSubOrg");
        request.setAttribute("bAllSubOrg", allSubOrg == null ? "" : "checked");

        request.setAttribute("selectedOrgId", request.getParameter("selectedOrgId"));
        request.setAttribute("postMode", "add");
        return mapping.findForward("edit");
    }

    /**
     * 获取机构的序号，其值根据配置文件中的实现类生成
     * 
     * @param request
     * @param parentId
     *            父机构Id
     * @param selfOrgId
     *            当前用户所属机构Id
     * @return
     */
    private String getOrgId(HttpServletRequest request, String parentId, String selfOrgId) {
        String orgId = null;
        ServletContext servletContext = request.getSession().getServletContext();
        String className = getOrgnzIdServiceImplClassName(servletContext);
        // With no generator class configured, the id is "" and no connection is taken.
        if (StringUtils.isBlank(className)) {
            orgId = "";
        } else {
            try {
                // A fresh generator is created by reflection on every call, so the class needs a
                // public no-argument constructor. A bad name or a failed cast ends up in the catch
                // below.
                IXtOrgnzIdService ois = (IXtOrgnzIdService)Class.forName(className).newInstance();
                // 每次取得数据库连接，用完即释放
                Connection conn = DataSourceUtils.getConnection(dataSource);
                try {
                    orgId = ois.getOrgId(conn, parentId, selfOrgId);
                } finally {
                    DataSourceUtils.releaseConnection(conn, dataSource);
                }
            } catch (Exception e) {
                // Any failure (class loading, casting, SQL) yields "" plus a printed stack trace
                // instead of an exception for the caller.
                orgId = "";
                e.printStackTrace();
            }
        }

        return orgId;
    }

    private String getOrgnzIdServiceImplClassName(ServletContext servletContext) {
        // The properties file is read again on every call; nothing is cached.
        String fileName = "/WEB-INF/ICS8000Config.properties";
        Properties prop = new Properties();
        try {
            InputStream is = servletContext.getResourceAsStream(fileName);
            // If the resource is missing, getResourceAsStream returns null and load throws. The
            // catch prints a notice, the Properties stay empty, and the lookup below returns null.
            prop.load(is);
            if (is != null) {
                is.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("/WEB-INF/ICS8000Config.properties文件丢失！");
        }
        return prop.getProperty("system.orgidcreator.classname");
    }

    /**
     * Assigned in setServlet and read only by getOrgId.
     */
    private DataSource dataSource;

    /**
     * Refreshes the "Organization" list with the children of the posted selectedOrgId. It runs
     * after successful writes, so "disp" shows the current state.
     */
    private void setList(HttpServletRequest request) {
        // 获取需要显示的下级机构信息
        String selectedOrgId = request.getParameter("selectedOrgId");

        List list = orgservice.listSubOrgByParentOrgId(selectedOrgId);

        // 将查询结果显示在界面上
        request.setAttribute("selectedOrgId", selectedOrgId);
        request.setAttribute("Organization", list);
    }

    /**
     * Struts action implementation
     */
    public ActionForward update(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        // 如果当前行为的标记为"取消"，则列出所有行列表
        if (isCancelled(request)) {
            // A cancelled form goes back to list, which forwards to "index".
            return list(mapping, form, request, response);
        }

        ActionMessages errors = form.validate(mapping, request);
        if (!errors.isEmpty()) {
            saveErrors(request, errors);
            // When validation fails, the errors are saved and the edit page is shown again without
            // re-filling its lists.
            return mapping.findForward("edit");
        }

        XtOrganizationForm orgForm = (XtOrganizationForm)form;

        // 根据机构Id检索机构信息
        XtOrganization org = (XtOrganization)orgservice.getEntityByKey(orgForm.getOrgId());

        String oldOrgCode = "";
        String newOrgCode = orgForm.getOrgCode();
        String oldOrgName = "";
        String newOrgName = orgForm.getOrgName();
        // These defaults apply when no stored organization exists. The log comparisons then
        // measure the form values against "" and true.
        Boolean oldOrgIsInvalid = true;
        Boolean newOrgIsInvalid = orgForm.getOrgIsInvalid();
        String oldParOrgName = "";
        String newParOrgName = "";
        // 如果机构信息不为空，则从前台界面读取的信息中更新机构信息，否则获取新的机构信息
        if (org != null) {
            oldOrgCode = org.getOrgCode();
            oldOrgName = org.getOrgName();
            oldOrgIsInvalid = org.getOrgIsInvalid();
            // 根机构没有上级机构
            oldParOrgName = org.getXtOrganization() == null ? "" : org.getXtOrganization().getOrgName();

            // 获取所有下级机构的集合
            Set subOrgs = org.getXtOrganizations();

            // 将从前台界面读取的数据存入到机构对象中
            PropertyUtils.copyProperties(org, orgForm);

            // 重新设置上级机构及下级机构数据信息设置到机构信息Bean中
            // 上级机构Id为空或找不到时，与下面一样视为没有上级机构
            String newParOrgId = org.getXtOrganization() == null ? null : org.getXtOrganization().getOrgId();
            if (StringUtils.isNotBlank(newParOrgId)) {
                XtOrganization newParOrg = (XtOrganization)orgservice
                        .getEntityByKey(XtOrganization.class, newParOrgId);
                newParOrgName = newParOrg == null ? "" : newParOrg.getOrgName();
            }
            org.setXtOrganizations(subOrgs);
        } else {
            // 如果机构信息为空，则新建一个机构实例并存入数据
            org = new XtOrganization();
            PropertyUtils.copyProperties(org, orgForm);
        }

        try {
            // 如果上级节点Id为空则设置为NULL
            if (org.getXtOrganization() != null) {
                String parentOrgId = org.getXtOrganization().getOrgId();
                if (StringUtils.isBlank(parentOrgId)) {
                    org.setXtOrganization(null);
                } else {
                    org.setXtOrganization((XtOrganization)orgservice.getEntityByKey(parentOrgId));
                }
            }

            orgservice.updateEntity(org);

            // 记录日志
            StringBuffer buffer = new StringBuffer("公司【").append(oldOrgName).append("】信息被更新");
            if (!oldOrgCode.equals(newOrgCode)) {
                buffer.append("，公司编号由【").append(oldOrgCode).append("】更改为【").append(newOrgCode).append(
                        "】");
            }
            if (!oldOrgName.equals(newOrgName)) {
                buffer.append("，公司名称由【").append(oldOrgName).append("】更改为【").append(newOrgName).append(
                        "】");
            }
            if (!oldParOrgName.equals(newParOrgName)) {
                buffer.append("，上级公司由【").append(oldParOrgName).append("】变更为【").append(newParOrgName).append(
                        "】");
            }
            if (!oldOrgIsInvalid.equals(newOrgIsInvalid)) {
                // The message says the company is now invalid or re-enabled, depending only on the
                // new flag, once the flag has changed.
                if (newOrgIsInvalid) {
                    buffer.append("，该公司已经无效");
                } else {
                    buffer.append("，该公司被重新启用");
                }
            }
            this.logger(buffer.toString(), request);
        } catch (Exception e) {
            // Any failure while saving or logging returns to the edit page with "errors.post" and
            // the organization as it was built, keeping selectedOrgId.
            log.warn(e.getMessage());
            errors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("errors.post"));
            saveErrors(request, errors);
            request.setAttribute("postMode", "edit");
            request.setAttribute("orgDetail", org);
            request.setAttribute("selectedOrgId", request.getParameter("selectedOrgId"));
            return mapping.findForward("edit");
        }

        setList(request);

        return mapping.findForward("disp");
    }

    /**
     * Struts action implementation
     */
    public ActionForward insert(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        // 如果当前行为的标记为"取消"，则列出所有行列表
        if (isCancelled(request)) {
            return list(mapping, form, request, response);
        }

        ActionMessages errors = form.validate(mapping, request);
        if (!errors.isEmpty()) {
            saveErrors(request, errors);
            return mapping.findForward("edit");
        }

        XtOrganizationForm orgForm = (XtOrganizationForm)form;

        // 获取从前台界面获取的机构信息并保存在机构实例中
        XtOrganization org = new XtOrganization();
        // Every insert starts from a new entity; only the form's values are copied in.
        PropertyUtils.copyProperties(org, orgForm);

        try {
            // 如果上级节点Id为空则设置为NULL
            if (org.getXtOrganization() != null) {
                String parentOrgId = org.getXtOrganization().getOrgId();
                if (StringUtils.isBlank(parentOrgId)) {
                    org.setXtOrganization(null);
                } else {
                    // As in update, the parent stub from the form is swapped for the loaded
                    // entity, or cleared when its id is blank.
                    org.setXtOrganization((XtOrganization)orgservice.getEntityByKey(parentOrgId));
                }
            }

            orgservice.addEntity(org);

            // 记录日志
            this.logger("公司【" + org.getOrgName() + "】被添加到系统中", request);
        } catch (Exception e) {
            log.warn(e.getMessage());
            errors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("errors.save"));
            saveErrors(request, errors);
            request.setAttribute("orgDetail", org);
            request.setAttribute("selectedOrgId", request.getParameter("selectedOrgId"));
            // On failure the request re-enters add. add generates a new id again and overwrites
            // the form's orgId when that id is not blank, and it resets "selectedOrgId" from the
            // parameter.
            return add(mapping, form, request, response);
        }

        setList(request);
        return mapping.findForward("disp");
    }

    /**
     * Struts action implementation
     */
    public ActionForward delete(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        ActionMessages messages = new ActionMessages();

        String key = request.getParameter("key");
        // The root company "01" is refused before any service call. The message text is shown as
        // written because its resource flag is false.
        if ("01".equals(key)) {
            messages.add("", new ActionMessage("系统默认根公司不允许删除！", false));
            saveErrors(request, messages);
            return mapping.findForward("disp");
        }

        try {
            // The organization is loaded before deletion only to get its name for the log. Any
            // exception here, including a missing organization, leads to "errors.delete".
            XtOrganization org = (XtOrganization)orgservice.getEntityByKey(key);

            orgservice.deleteEntityByKey(key);

            this.logger("公司【" + org.getOrgName() + "】已从系统中删除", request);
        } catch (Exception e) {
            messages.add("error.delete", new ActionMessage("errors.delete"));
            // This failure is stored as messages, not errors, unlike the root-guard case above.
            saveMessages(request, messages);
        }

        setList(request);
        return mapping.findForward("disp");
    }

    public ActionForward fixQuery(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        String orgId = request.getParameter("fixOrgId");
        String orgName = request.getParameter("fixOrgName");
        String allSubOrg = request.getParameter("bAllSubOrg");
        // The checkbox counts as checked whenever the parameter is present, whatever its value.
        boolean bAllSubOrg = allSubOrg != null;

        List list = fixQueryOrgs(orgId, bAllSubOrg);

        // 将查询结果显示在界面上
        request.setAttribute("Organization", list);
        request.setAttribute("fixOrgId", orgId);
        request.setAttribute("fixOrgName", orgName);
        request.setAttribute("bAllSubOrg", bAllSubOrg ? "checked" : "");

        return mapping.findForward("disp");
    }

    /**
     * Builds a query set holding a single attribute named "orgId" whose value is a quoted id
     * literal. The set is null when no id was given.
     */
    private List fixQueryOrgs(String orgId, boolean bAllSubOrg) {
        boolean blankOrgId = true;
        Set fixQuerySet = new HashSet();
        if (StringUtils.isNotBlank(orgId)) {
            DtoAttrValue dtoOrgId = new DtoAttrValue();
            dtoOrgId.setName("orgId");
            // 拼接为带引号的机构Id列表，单引号需转义
            if (bAllSubOrg) {
                // With bAllSubOrg set, the service's list for this id is added to the filter.
                List allChildOrg = orgservice.listOrgByParentOrgId(orgId);
                // Single quotes are doubled. Example: id A1 with listed children B2 and C'3 gives
                // ('A1','B2','C''3').
                orgId = "('" + StringUtils.replace(orgId, "'", "''");
                XtOrganization org;
                for (int i = 0; i < allChildOrg.size(); i++) {
                    org = (XtOrganization)allChildOrg.get(i);
                    orgId = orgId + "','" + StringUtils.replace(org.getOrgId(), "'", "''");
                }
                orgId = orgId + "')";
            } else {
                // Without sub-organizations, the single id is quoted on its own, e.g. 'A1'.
                orgId = "'" + StringUtils.replace(orgId, "'", "''") + "'";
            }
            dtoOrgId.setValue(orgId);
            fixQuerySet.add(dtoOrgId);
            blankOrgId = false;
        }

        if (blankOrgId) {
            // A null set, not an empty one, is passed when no id filter applies; the same
            // bAllSubOrg flag still goes to the service.
            fixQuerySet = null;
        }

        return orgservice.listOrgsByFixQuery(fixQuerySet, bAllSubOrg);
    }

    public ActionForward listOrgTree(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        // Lists all organizations for the shared "orgTree" view, under the attribute "Org".
        List list = orgservice.listAllOrg();

        request.setAttribute("Org", list);

        return mapping.findForward("orgTree");
    }

    public ActionForward listOrgTreeByLoginUser(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) throws Exception {
        // toString is called directly, so this handler needs "gUserId" in the session, unlike
        // getOrganizationTree, which checks for blank.
        String userId = request.getSession().getAttribute("gUserId").toString();
        List list = orgservice.listSubOrgTreeByUserId(userId);

        request.setAttribute("Org", list);

        return mapping.findForward("orgTree");
    }

    public ActionForward listValidOrgTree(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) throws Exception {
        // Same view as listOrgTree, limited to what the service returns as valid organizations.
        List list = orgservice.listAllValidOrg();

        request.setAttribute("Org", list);

        return mapping.findForward("orgTree");
    }

    public ActionForward listValidOrgTreeByLoginUser(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) throws Exception {
        // Same session requirement as listOrgTreeByLoginUser, but for the valid sub-organization
        // tree.
        String userId = request.getSession().getAttribute("gUserId").toString();
        List list = orgservice.listValidSubOrgTreeByUserId(userId);

        request.setAttribute("Org", list);

        return mapping.findForward("orgTree");
    }

    /**
     * 记录日志消息
     * 
     * @param logString
     *            日志消息
     * @param request
     */
    private void logger(String logString, HttpServletRequest request) {
        // All audit messages from this action are logged under the category "SYSTEM_ORGMGR",
        // together with the current request.
        SystemLogerUtils.logger("SYSTEM_ORGMGR", logString, request);
    }
}
