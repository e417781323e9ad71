/*
 * Struts dispatch action that lets a logged-in user view and edit which operations (ids "R", "W",
 * "E") a role holds on the resources of one resource class. The session attributes "gUserId" and
 * "gOrgId" supply the current user and organisation. The user id "admin" sees every role and
 * resource, while other users get the lists the user service returns for them, narrowed to their
 * group when the group feature is on. View actions load resources and saved assignments and merge
 * them through permAssignView into one DTO per resource. excAssign parses the submitted pairs,
 * checks the grant, saves, logs and rebuilds the same view.
 */
package com.dalvaren.usermgr.webapp.action;

import com.dalvaren.base.webapp.action.BaseAction;
import com.dalvaren.usermgr.model.DtoAttrValue;
import com.dalvaren.usermgr.model.XtGroup;
import com.dalvaren.usermgr.model.XtOperation;
import com.dalvaren.usermgr.model.XtOrganization;
import com.dalvaren.usermgr.model.XtPermAssign;
import com.dalvaren.usermgr.model.XtResource;
import com.dalvaren.usermgr.model.XtRole;
import com.dalvaren.usermgr.model.XtUser;
import com.dalvaren.usermgr.service.IXtOperationService;
import com.dalvaren.usermgr.service.IXtOrganizationService;
import com.dalvaren.usermgr.service.IXtPermAssignService;
import com.dalvaren.usermgr.service.IXtResClassService;
import com.dalvaren.usermgr.service.IXtResourceService;
import com.dalvaren.usermgr.service.IXtRoleService;
import com.dalvaren.usermgr.service.IXtUserService;
import com.dalvaren.usermgr.util.SystemLogerUtils;
import com.dalvaren.usermgr.webapp.form.XtPermAssignDto;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.action.ActionServlet;

public class XtPermAssignAction extends BaseAction {

    private IXtRoleService xtRoleService;

    private IXtPermAssignService xtPermAssignService;

    private IXtOrganizationService orgservice;

    //根据组查角色相关区分
    private IXtUserService xtUserService;

    private IXtResourceService xtResourceService;

    private IXtResClassService xtResClassService;

    private IXtOperationService xtOperationService;

    /**
     * Set once from the system.usegroup property by initIsUseGroup. When true, non-admin users are
     * limited to roles of their own group, and the flag is also passed to mayGrant.
     */
    private boolean useGroup = false;

    /**
     * Services are looked up from the container here rather than injected, so every service field
     * is null until Struts has attached a non-null servlet.
     */
    public void setServlet(ActionServlet actionServlet) {
        super.setServlet(actionServlet);
        // Struts hands in null when it destroys the action
        if (actionServlet == null) {
            return;
        }
        xtRoleService = (IXtRoleService) getBean("xtRoleService");
        xtPermAssignService = (IXtPermAssignService) getBean("xtPermAssignService");
        orgservice = (IXtOrganizationService) getBean("xtOrganizationService");
        xtResourceService = (IXtResourceService) getBean("xtResourceService");
        xtUserService = (IXtUserService) getBean("xtUserService");
        xtResClassService = (IXtResClassService) getBean("xtResClassService");
        xtOperationService = (IXtOperationService) getBean("xtOperationService");
        // Must follow super.setServlet, because initIsUseGroup reads the servlet context through
        // the inherited servlet field.
        initIsUseGroup();
    }

    public ActionForward execute(ActionMapping mapping, ActionForm form,
                                 HttpServletRequest request, HttpServletResponse response)
            throws Exception {
        String method = request.getParameter("method");
        // A request without a method parameter opens the index page through list. Any other value
        // is handled by the base class execute.
        if (StringUtils.isBlank(method)) {
            return list(mapping, form, request, response);
        }
        return super.execute(mapping, form, request, response);
    }

    // 初始列表函数
    public ActionForward list(ActionMapping mapping, ActionForm form,
                              HttpServletRequest request, HttpServletResponse response)
            throws Exception {
        // The organisation comes from the session, not from a request parameter, so the index page
        // always opens on the user's own organisation.
        String orgId = request.getSession().getAttribute("gOrgId").toString();
        String orgName = ((XtOrganization) orgservice.getEntityByKey(orgId))
                .getOrgName();
        request.setAttribute("orgId", orgId);
        request.setAttribute("orgName", orgName);
        return mapping.findForward("index");
    }

    // 根据机构代码返回角色列表
    public ActionForward roleList(ActionMapping mapping, ActionForm form,
                                  HttpServletRequest request, HttpServletResponse response)
            throws Exception {
        String orgId = request.getSession().getAttribute("gOrgId").toString();
        List roles = new ArrayList();
        String currentUserId = (String) request.getSession().getAttribute(
                "gUserId");//当前登录用户的id号
        // For admin, and for anyone while groups are off, every role of the session organisation
        // is listed. With groups on, a non-admin user sees only roles of their group, and a user
        // with no group keeps the empty list.
        if (!"admin".equals(currentUserId)) {//admin不考虑分组 直接读取所有Role
            if (useGroup) {
                XtUser currentUser = (XtUser) xtUserService.getEntityByKey(currentUserId);
                XtGroup group = currentUser.getXtGroup();
                if (group != null) {
                    String groupId = group.getGroupId();
                    roles = xtRoleService.listRoles(orgId, groupId);
                }
            } else {
                roles = xtRoleService.listRoleByOrgId(orgId);
            }
        } else {
            roles = xtRoleService.listRoleByOrgId(orgId);
        }
        request.setAttribute("roles", roles);
        return mapping.findForward("roleList");
    }

    // 返回资源类树
    public ActionForward resClassTree(ActionMapping mapping, ActionForm form,
                                      HttpServletRequest request, HttpServletResponse response)
            throws Exception {
        String userId = request.getSession().getAttribute("gUserId")
                .toString();
        String xmlStr = "";
        // Admin gets the full resource class tree as XML. Any other user gets the tree the user
        // service builds for that user id. Both reach the page as xmlStr.
        if (userId
                .equals("admin")) {
            //admin判断，admin下不需要验证权限
            xmlStr = xtResClassService.getResClassTree();
        } else {
            xmlStr = xtUserService.xmlResClassTree(userId);
        }
        request.setAttribute("xmlStr", xmlStr);
        return mapping.findForward("resClassTree");
    }

    // 返回权限枚举列表
    public ActionForward listPerms(ActionMapping mapping, ActionForm form,
                                   HttpServletRequest request, HttpServletResponse response)
            throws Exception {

        String userId = request.getSession().getAttribute("gUserId")
                .toString();

        String roleId = request.getParameter("roleId");
        String resClassId = request.getParameter("resClassId");
        List permsView = new ArrayList();

        // Both ids are required. If either is blank the page gets an empty permsView, but the raw
        // parameters are still echoed back.
        if (StringUtils.isNotBlank(resClassId) && StringUtils.isNotBlank(roleId)) {

            // A bare XtRole carrying only the id is enough to look up the role's saved
            // assignments.
            XtRole role = new XtRole();
            role.setRoleId(roleId);
            List ress = new ArrayList();
            if (userId
                    .equals("admin")) {
                ress = xtResourceService.listRessByClassId(resClassId);
            } else {
                ress = xtUserService.getResByUserAndResClass(userId, resClassId);
            }
            // These are the role's assignments across all classes. permAssignView only matches
            // them against the listed resources, so assignments outside this class never show.
            List perms = xtPermAssignService.listPermAssignByRole(role);
            permsView = permAssignView(ress, perms, roleId);
        }
        request.setAttribute("permsView", permsView);
        request.setAttribute("resClassId", resClassId);
        request.setAttribute("roleId", roleId);

        return mapping.findForward("permAssign");
    }

    //获取有效的特定资源类下的权限枚举列表
    public ActionForward listValidPerms(ActionMapping mapping, ActionForm form,
                                        HttpServletRequest request, HttpServletResponse response)
            throws Exception {

        String userId = request.getSession().getAttribute("gUserId")
                .toString();

        String roleId = request.getParameter("roleId");
        String resClassId = request.getParameter("resClassId");
        List permsView = new ArrayList();
        if (StringUtils.isNotBlank(resClassId) && StringUtils.isNotBlank(roleId)) {
            XtRole role = new XtRole();
            role.setRoleId(roleId);
            List ress = new ArrayList();
            // Same flow as listPerms, except that the services' "valid" resource lists are used in
            // place of the full ones.
            if (userId
                    .equals("admin")) {
                ress = xtResourceService.listValidRessByClassId(resClassId);
            } else {
                ress = xtUserService.getValidResByUserAndResClass(userId,
                        resClassId);
            }
            List perms = xtPermAssignService.listPermAssignByRole(role);
            permsView = permAssignView(ress, perms, roleId);
        }
        request.setAttribute("permsView", permsView);
        request.setAttribute("resClassId", resClassId);
        request.setAttribute("roleId", roleId);
        return mapping.findForward("permAssign");
    }

    public ActionForward fixQuery(ActionMapping mapping, ActionForm form,
                                  HttpServletRequest request, HttpServletResponse response)
            throws Exception {
        // permittedOrgId gets the requested orgId, the current user and the session organisation.
        // Its result, not the raw parameter, is what is queried and echoed to the page.
        String orgId = orgservice.permittedOrgId(request.getParameter("orgId"),
                (String) request.getSession().getAttribute("gUserId"), request.getSession().getAttribute("gOrgId").toString());
        String fixRoleName = request.getParameter("fixRoleName");
        List roles = getRolesByFixQuery(orgId, fixRoleName, request);
        request.setAttribute("roles", roles);
        request.setAttribute("orgId", orgId);
        request.setAttribute("fixRoleName", fixRoleName);
        return mapping.findForward("roleList");
    }

    // 指派权限
    public ActionForward excAssign(ActionMapping mapping, ActionForm form,
                                   HttpServletRequest request, HttpServletResponse response)
            throws Exception {

        String userId = request.getSession().getAttribute("gUserId")
                .toString();
        String roleId = request.getParameter("roleId");
        String resClassId = request.getParameter("resClassId");
        // remultiValues holds the checked boxes as resId,operId pairs joined by '#'. When it is
        // blank, an empty list still goes on to the grant check and the save.
        String perms = request.getParameter("remultiValues");
        List permAssign = new ArrayList();
        if (StringUtils.isNotBlank(perms)) {
            permAssign = convertPermAssign(roleId, perms);
        }
        ActionMessages messages = new ActionMessages();
        try {
            // 非admin用户只能把自己拥有的资源指派给自己管理的角色
            if (!xtUserService.mayGrant(userId, (XtRole) xtRoleService.getEntityByKey(XtRole.class, roleId), permAssign, useGroup)) {
                throw new IllegalArgumentException("无权指派");
            }
            xtPermAssignService.savePermAssigns(resClassId, roleId, permAssign);
            // Logging runs only after savePermAssigns returns without an exception.
            logger(roleId, permAssign, request);
            messages.add("", new ActionMessage("指派成功！", false));
            saveMessages(request, messages);
        } catch (Exception e) {
            messages.add("", new ActionMessage("指派失败！", false));
            saveErrors(request, messages);
        }
        // The view is rebuilt from the service whether or not the save worked, so the page shows
        // what is stored rather than the submitted boxes.
        List permsView = new ArrayList();
        XtRole role = new XtRole();
        role.setRoleId(roleId);
        List ress = new ArrayList();
        if (userId
                .equals("admin")) {
            ress = xtResourceService.listRessByClassId(resClassId);
        } else {
            ress = xtUserService.getResByUserAndResClass(userId, resClassId);
        }
        List savedPerms = xtPermAssignService.listPermAssignByRole(role);
        permsView = permAssignView(ress, savedPerms, roleId);
        request.setAttribute("permsView", permsView);
        request.setAttribute("resClassId", resClassId);
        request.setAttribute("roleId", roleId);
        return mapping.findForward("permAssign");
    }

    // 根据roleID 产生已选和未选权限列表
    public ActionForward permListByRoleId(ActionMapping mapping,
                                          ActionForm form, HttpServletRequest request,
                                          HttpServletResponse response) throws Exception {
        String roleId = request.getParameter("roleId");
        XtRole xtRole = new XtRole();
        xtRole.setRoleId(roleId);
        String userId = request.getSession().getAttribute("gUserId")
                .toString();
        // The unselected side is computed by the service for this role and user. The selected side
        // is built from the role's saved assignments, grouped per resource.
        List unSelectedPerms = xtPermAssignService.listUnResourceByRole(xtRole, userId);
        request.setAttribute("unSelectedPerms", unSelectedPerms);
        List perms = xtPermAssignService.listPermAssignByRole(xtRole);
        List permAssignDto = permAssignView(perms);
        // The attribute key is capitalised, unlike unSelectedPerms, and the page must read it
        // under this exact name.
        request.setAttribute("SelectedPerms", permAssignDto);
        return mapping.findForward("permListByRoleId");
    }

    // 权限视图DTO组装
    private List permAssignView(List perms) {
        List permDtoList = new ArrayList();
        Iterator iter = perms.iterator();
        while (iter.hasNext()) {
            XtPermAssign element = (XtPermAssign) iter.next();
            XtPermAssignDto permTemp = findPermDto(element.getXtResource()
                    .getResId(), permDtoList);

            if (permTemp != null) {
                int i = permDtoList.indexOf(permTemp);
                if (element.getXtOperation() != null) {
                    String operId = element.getXtOperation().getOperId();
                    // An operation id other than R, W or E sets no flag.
                    if (operId.equals("R")) {
                        permTemp.setOperReadId("1");
                        permTemp.setOperReadName(element.getXtOperation()
                                .getOperName());
                    }
                    if (operId.equals("W")) {
                        permTemp.setOperWriteId("1");
                        permTemp.setOperWriteName(element.getXtOperation()
                                .getOperName());
                    }
                    if (operId.equals("E")) {
                        permTemp.setOperExecuteId("1");
                        permTemp.setOperExecuteName(element.getXtOperation()
                                .getOperName());
                    }
                }
                permDtoList.set(i, permTemp);
            } else {
                XtPermAssignDto permDto = new XtPermAssignDto();
                permDto.setResId(element.getXtResource().getResId());
                permDto.setResName(element.getXtResource().getResName());
                if (element.getXtOperation() != null) {
                    String operId = element.getXtOperation().getOperId();
                    if (operId.equals("R")) {
                        permDto.setOperReadId("1");
                        permDto.setOperReadName(element.getXtOperation()
                                .getOperName());
                    }
                    if (operId.equals("W")) {
                        permDto.setOperWriteId("1");
                        permDto.setOperWriteName(element.getXtOperation()
                                .getOperName());
                    }
                    if (operId.equals("E")) {
                        permDto.setOperExecuteId("1");
                        permDto.setOperExecuteName(element.getXtOperation()
                                .getOperName());
                    }
                }
                permDtoList.add(permDto);
            }
        }
        return permDtoList;
    }

    // 按资源ID在列表中查找已有的PermDTO对象
    private XtPermAssignDto findPermDto(String resId, List permDtoList) {
        XtPermAssignDto permAssignDto = null;
        Iterator iter = permDtoList.iterator();
        while (iter.hasNext()) {
            XtPermAssignDto element = (XtPermAssignDto) iter.next();
            if (element.getResId().equals(resId)) {
                permAssignDto = element;
                break;
            }
        }
        return permAssignDto;
    }

    // 从请求中读取权限
    private List convertPermAssign(String roleId, String perms) {
        List permsList = new ArrayList();
        // 资源,操作#资源,操作
        String[] permsArray = perms.split("#");
        for (int i = 0; i < permsArray.length; i++) {
            String[] permArray = permsArray[i].split(",");
            if (!permArray[1].equals("NULL")) {
                XtRole xtRole = new XtRole();
                xtRole.setRoleId(roleId);
                XtResource xtResource = (XtResource) xtResourceService
                        .getEntityByKey(XtResource.class, permArray[0]);
                XtOperation xtOperation = (XtOperation) xtOperationService
                        .getEntityByKey(XtOperation.class, permArray[1]);
                XtPermAssign xtPermAssign = new XtPermAssign();
                xtPermAssign.setXtRole(xtRole);
                xtPermAssign.setXtResource(xtResource);
                xtPermAssign.setXtOperation(xtOperation);
                permsList.add(xtPermAssign);
            }
        }
        return permsList;
    }

    // 按机构、角色名及当前用户所在组查询角色
    private List getRolesByFixQuery(String orgId, String fixRoleName,
                                    HttpServletRequest request) {
        String currentUserId = (String) request.getSession().getAttribute("gUserId");
        List roles = new ArrayList();
        boolean noCondition = true;
        Set<DtoAttrValue> fixQuerySet = new HashSet<DtoAttrValue>();
        if (StringUtils.isNotBlank(orgId)) {
            DtoAttrValue dtoOrgId = new DtoAttrValue();
            dtoOrgId.setName("orgId");
            dtoOrgId.setValue(orgId);
            fixQuerySet.add(dtoOrgId);
            noCondition = false;
        }
        if (StringUtils.isNotBlank(fixRoleName)) {
            DtoAttrValue dtoRoleName = new DtoAttrValue();
            dtoRoleName.setName("roleName");
            dtoRoleName.setValue(fixRoleName);
            fixQuerySet.add(dtoRoleName);
            noCondition = false;
        }
        if (!"admin".equals(currentUserId)) {
            //admin不考虑分组 管理员用户Role必然不分组
            if (useGroup) {
                XtUser user = (XtUser) xtUserService.getEntityByKey(currentUserId);
                XtGroup group = user.getXtGroup();
                if (group == null) {
                    return roles;
                } else {
                    DtoAttrValue dtoGroupId = new DtoAttrValue();
                    dtoGroupId.setName("groupId");
                    dtoGroupId.setValue(group.getGroupId());
                    fixQuerySet.add(dtoGroupId);
                    noCondition = false;
                }
            }
        }
        // When no condition was added, the service receives null rather than an empty set.
        if (noCondition) {
            fixQuerySet = null;
        }
        roles = xtRoleService.listRoleByFixQuery(fixQuerySet, false);
        return roles;
    }

    // 权限与枚举的视图对象组装
    private List permAssignView(List ress, List perms, String roleId) {
        List permDtoList = new ArrayList();
        Iterator iter = ress.iterator();
        while (iter.hasNext()) {
            XtResource element = (XtResource) iter.next();
            XtPermAssignDto permTemp = new XtPermAssignDto();
            permTemp.setResId(element.getResId());
            permTemp.setResName(element.getResName());
            XtPermAssign paR = findPermAssign(perms, element.getResId(), roleId,
                    "R");
            if (paR != null) {
                permTemp.setOperReadId("1");
                permTemp.setOperReadName(paR.getXtOperation().getOperName());
            }
            XtPermAssign paW = findPermAssign(perms, element.getResId(), roleId,
                    "W");
            if (paW != null) {
                permTemp.setOperWriteId("1");
                permTemp.setOperWriteName(paW.getXtOperation().getOperName());
            }
            XtPermAssign paE = findPermAssign(perms, element.getResId(), roleId,
                    "E");
            if (paE != null) {
                permTemp.setOperExecuteId("1");
                permTemp.setOperExecuteName(paE.getXtOperation().getOperName());
            }
            permDtoList.add(permTemp);
        }
        return permDtoList;
    }

    // 在已经保存的权限列表中遍历该类角色下的某资源的具体权限对象
    private XtPermAssign findPermAssign(List perms, String resId, String roleId,
                                       String operId) {
        Iterator iter = perms.iterator();
        while (iter.hasNext()) {
            XtPermAssign element = (XtPermAssign) iter.next();
            String elemResId = element.getXtResource().getResId();
            String elemRoleId = element.getXtRole().getRoleId();
            String elemOperId = element.getXtOperation() == null ? null : element.getXtOperation().getOperId();
            if (elemOperId != null) {
                if (elemResId.equals(resId) && elemRoleId.equals(roleId)
                        && elemOperId.equals(operId)) {
                    return element;
                }
            }
        }
        return null;
    }

    // 权限指派时的日志操作
    private void logger(String roleId, List permAssign, HttpServletRequest request) {
        StringBuffer buffer = new StringBuffer("权限【");
        Iterator iter = permAssign.iterator();
        while (iter.hasNext()) {
            XtPermAssign element = (XtPermAssign) iter.next();
            buffer.append(element.getXtResource().getResName()).append("|")
                    .append(element.getXtOperation().getOperName()).append(",");
        }
        String des = buffer.toString();
        // Drops the trailing comma left by the loop.
        if (des.endsWith(",")) {
            des = des.substring(0, des.length() - 1);
        }
        String roleName = ((XtRole) xtRoleService.getEntityByKey(roleId))
                .getRoleName();
        String orgName = ((XtRole) xtRoleService.getEntityByKey(roleId))
                .getXtOrganization().getOrgName();
        des += "】被指派给角色【" + orgName + "|" + roleName + "】";
        SystemLogerUtils.logger("SYSTEM_PERMASSIGN", des, request);
    }

    //初始化是否含有部门特性
    private void initIsUseGroup() {
        Properties prop = new Properties();
        try {
            InputStream is = servlet.getServletContext().getResourceAsStream("/WEB-INF/ICS8000Config.properties");
            prop.load(is);
            if (is != null) {
                is.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(
                    "找不到ICS8000Config.properties配置文件！");
        }
        String config = prop.getProperty("system.usegroup");
        // Only the exact value true turns groups on. A missing key or any other value leaves the
        // default false.
        if ("true".equals(config)) {
            useGroup = true;
        }
    }

}
