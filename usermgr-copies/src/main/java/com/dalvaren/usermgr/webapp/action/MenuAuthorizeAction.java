/*
 * Struts action that grants roles read access to menus. index renders the frame page for the
 * session's organization. getRoleTreeByOrg and getMenuTree put role and menu tree XML into request
 * attributes for their views. savePermAssign turns a comma-separated list of menu ids into
 * XtPermAssign records, logs what changed against the stored grants, saves the records and
 * re-renders the menu tree. The service references and the useGroup flag are filled once in
 * setServlet and then shared by every request this instance serves.
 */
package com.dalvaren.usermgr.webapp.action;

import com.dalvaren.base.webapp.action.BaseAction;
import com.dalvaren.usermgr.model.XtGroup;
import com.dalvaren.usermgr.model.XtMenu;
import com.dalvaren.usermgr.model.XtOperation;
import com.dalvaren.usermgr.model.XtOrganization;
import com.dalvaren.usermgr.model.XtPermAssign;
import com.dalvaren.usermgr.model.XtResource;
import com.dalvaren.usermgr.model.XtRole;
import com.dalvaren.usermgr.model.XtUser;
import com.dalvaren.usermgr.service.IXtMenuService;
import com.dalvaren.usermgr.service.IXtOrganizationService;
import com.dalvaren.usermgr.service.IXtPermAssignService;
import com.dalvaren.usermgr.service.IXtRoleService;
import com.dalvaren.usermgr.service.IXtUserService;
import com.dalvaren.usermgr.util.SystemLogerUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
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

public class MenuAuthorizeAction extends BaseAction {
    private IXtRoleService xtRoleService;
    private IXtMenuService xtMenuService;
    private IXtOrganizationService orgService;
    private IXtUserService xtUserService;
    private IXtPermAssignService xtPermAssignService;
    /**
     * Becomes true only when system.usegroup in the properties file is exactly "true", and it is
     * read once at setup.
     */
    private boolean useGroup = false;


    @Override
    public void setServlet(ActionServlet actionServlet) {
        // super.setServlet must run first, because initIsUseGroup reads the servlet context
        // through this.servlet.
        super.setServlet(actionServlet);
        xtRoleService = (IXtRoleService) this.getBean("xtRoleService");
        xtMenuService = (IXtMenuService) this.getBean("xtMenuService");
        orgService = (IXtOrganizationService) this.getBean("xtOrganizationService");
        xtUserService = (IXtUserService) this.getBean("xtUserService");
        xtPermAssignService = (IXtPermAssignService) this.getBean("xtPermAssignService");
        initIsUseGroup();
    }

    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        // Requests with no method parameter go to index, and all others are handed to
        // BaseAction.execute.
        String method = request.getParameter("method");
        if (StringUtils.isBlank(method)) {
            return index(mapping, form, request, response);
        } else {
            return super.execute(mapping, form, request, response);
        }
    }

    /**
     * 首页请求，返回的页面作为整个菜单授权的框架页面。
     */
    public ActionForward index(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        // 添加用户授权树的属主Info
        String orgId = request.getSession().getAttribute("gOrgId").toString();
        // The session must hold gOrgId, otherwise toString throws a NullPointerException.
        String orgName = ((XtOrganization) orgService.getEntityByKey(orgId)).getOrgName();
        request.setAttribute("orgId", orgId);
        request.setAttribute("orgName", orgName);
        return mapping.findForward("index");
    }

    /**
     * 获取角色树结构。树的属主（当前节点）由请求中的orgId指定。
     */
    public ActionForward getRoleTreeByOrg(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        String orgId = request.getParameter("orgId");
        // The request parameter wins, and a request attribute of the same name is the fallback.
        if (StringUtils.isBlank(orgId)) {
            orgId = (String) request.getAttribute("orgId");
        }
        String orgName = ((XtOrganization) orgService.getEntityByKey(orgId)).getOrgName();
        String roleTreeString = "";

        String currentUserId = (String) request.getSession().getAttribute("gUserId");
        // Admin always gets the organization tree. With groups enabled, any other user gets the
        // group-based tree, or an empty string when they have no group. With groups disabled, they
        // get the organization tree.
        if (!"admin".equals(currentUserId)) {
            if (useGroup) {
                XtUser currentUser = (XtUser) xtUserService.getEntityByKey(currentUserId);
                XtGroup group = currentUser.getXtGroup();
                if (group != null) {
                    String groupId = group.getGroupId();
                    roleTreeString = xtRoleService.createRoleTreeXml(orgId, orgName, groupId); // 用户组不为空时启用基于用户组的角色树
                }
            } else {
                roleTreeString = xtRoleService.createRoleTreeByOrgId(orgId, orgName); // 不启用用户组概念时采用原来的方法加载角色树。
            }
        } else {
            roleTreeString = xtRoleService.createRoleTreeByOrgId(orgId, orgName); // admin用户，不考虑用户所在用户组
        }
        request.setAttribute("roleTree", roleTreeString);
        return mapping.findForward("roleTree");
    }

    /**
     * 获取菜单树
     */
    public ActionForward getMenuTree(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        String userId = request.getSession().getAttribute("gUserId").toString();
        String roleId = request.getParameter("roleId");
        if (StringUtils.isBlank(roleId)) {
            roleId = (String) request.getAttribute("roleId");
        }
        String menuTreeString = "";
        // The tree is rooted at menu id "-1". For admin the literal "admin" equals userId, so both
        // branches make the same call shape.
        if ("admin".equals(userId)) {
            menuTreeString = xtMenuService.createChkMenuTreeXml("-1", "系统菜单", "admin", roleId, "UTF-8");
        } else {
            menuTreeString = xtMenuService.createChkMenuTreeXml("-1", "系统菜单", userId, roleId, "UTF-8");
        }
        request.setAttribute("roleId", roleId);
        request.setAttribute("menuTree", menuTreeString);
        return mapping.findForward("menuTree");
    }

    /**
     * 执行对角色(roleId)的菜单授权操作
     */
    public ActionForward savePermAssign(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        String roleId = request.getParameter("roleId");
        String menuIds = request.getParameter("menuIds");
        ActionMessages messages = new ActionMessages();
        // The conversion runs outside the try, so failures while looking up roles or menus there
        // propagate instead of producing the failure message.
        List<XtPermAssign> xtPermAssignList = convertToList(roleId, menuIds);
        try {
            // logger must run before savePermission because it diffs against the menu ids
            // currently stored for the role. An entry is written even if the save then fails.
            logger(roleId, menuIds, request);
            xtPermAssignService.savePermission(roleId, xtPermAssignList);
            messages.add("", new ActionMessage("菜单授权成功！", false));
            saveMessages(request, messages);
        } catch (RuntimeException e) {
            e.printStackTrace();
            messages.add("", new ActionMessage("菜单授权失败！", false));
            saveErrors(request, messages);
        }
        request.setAttribute("roleId", roleId);
        // getMenuTree reads roleId from the request parameter first, and the attribute set above
        // is only its fallback.
        return getMenuTree(mapping, form, request, response);
    }

    /**
     * 返回当前角色的所选菜单权限组成的List<XtPermAssign>,用于储存到数据库中
     *
     * @param roleId  角色ID
     * @param menuIds 以英文逗号分隔的菜单ID
     * @return 菜单权限集合
     */
    private List<XtPermAssign> convertToList(String roleId, String menuIds) {
        // All entries share one XtOperation instance with id "R" and one role looked up once. For
        // example, "m1,m2,m3", where m2 has no resource, yields two entries. Repeated ids yield
        // repeated entries, and blank input yields an empty list.
        List<XtPermAssign> xtPermAssignList = new ArrayList<XtPermAssign>();
        XtOperation xtOperation = new XtOperation();
        xtOperation.setOperId("R");// 设置授权操作为"R":读取操作
        XtRole role = (XtRole) xtRoleService.getEntityByKey(XtRole.class, roleId);
        if (StringUtils.isNotBlank(menuIds)) {
            String[] menuIdArray = menuIds.split(",");// 所有选中的节点ID
            for (String menuId : menuIdArray) {
                XtMenu menu = (XtMenu) xtMenuService.getEntityByKey(XtMenu.class, menuId);
                if (menu != null) {
                    XtResource resource = menu.getXtResource();
                    if (resource != null) {
                        XtPermAssign xtPermAssign = new XtPermAssign();
                        xtPermAssign.setXtRole(role);
                        xtPermAssign.setXtResource(resource);
                        xtPermAssign.setXtOperation(xtOperation);
                        xtPermAssignList.add(xtPermAssign);
                    }
                }
            }
            return xtPermAssignList;
        } else {
            return xtPermAssignList;
        }
    }

    /**
     * 装载配置文件，判断是否使用用户组
     */
    private void initIsUseGroup() {
        Properties prop = new Properties();
        try {
            // If the file is absent, the stream is null and Properties.load throws. The catch
            // turns that into a RuntimeException that escapes setServlet.
            InputStream is = this.servlet.getServletContext().getResourceAsStream("/WEB-INF/ICS8000Config.properties");
            prop.load(is);
            if (is != null) {
                is.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException("找不到ICS8000Config.properties配置文件！");
        }
        String config = prop.getProperty("system.usegroup");
        if ("true".equals(config)) {
            useGroup = true;
        }
    }

    /**
     * 日志记录
     */
    private void logger(String roleId, String newMenuIds, HttpServletRequest request) {
        XtRole role = (XtRole) xtRoleService.getEntityByKey(XtRole.class, roleId);
        String oldMenuIds = xtMenuService.getMenuIdsOfRole(roleId);
        Set<String> oldSet = string2set(oldMenuIds);
        Set<String> newSet = string2set(newMenuIds);
        // Each merge returns a new set, so removing from one leaves the other untouched. Removed
        // ends up as old minus new, and added as new minus old. For example, old {1,2,3} and new
        // {2,4} give removed {1,3} and added {4}.
        Set<String> removedIds = merge(oldSet, newSet);
        Set<String> addedIds = merge(oldSet, newSet);
        removedIds.removeAll(newSet);
        addedIds.removeAll(oldSet);

        String removedMenus = getMenuNames(removedIds);
        String addedMenus = getMenuNames(addedIds);

        // An unknown role is logged by its id.
        String roleName = roleId;
        if (role != null) {
            roleName = role.getRoleName();
        }

        StringBuffer buffer = new StringBuffer();
        buffer.append("角色【").append(roleName).append("】的菜单权限被修改，");

        if (StringUtils.isNotBlank(removedMenus)) {
            buffer.append("取消授权菜单【").append(removedMenus).append("】;");
        }
        if (StringUtils.isNotBlank(addedMenus)) {
            buffer.append("新增授权菜单【").append(addedMenus).append("】");
        }
        String logContent = buffer.toString();
        // Drops the separator left when only removed menus are listed. When both lists appear, the
        // ";" stays between them.
        if (StringUtils.isNotBlank(logContent) && logContent.endsWith(";")) {
            logContent = logContent.substring(0, logContent.length() - 1);
        }

        // Nothing is logged when the visible names are unchanged, which includes changes to menus
        // without a resource, since getMenuNames skips them.
        if (StringUtils.isNotBlank(removedMenus) || StringUtils.isNotBlank(addedMenus)) {
            SystemLogerUtils.logger("SYSTEM_MENUPERM", logContent, request);
        }

    }

    /**
     * 对两个集合进行“并集”操作
     *
     * @param s1 集合一
     * @param s2 集合二
     * @return “并集”操作后的集合
     */
    private Set<String> merge(Set<String> s1, Set<String> s2) {
        // Copies into a fresh HashSet so callers may mutate the result without affecting s1 or s2.
        Set<String> set = new HashSet<String>();
        for (String string : s1) {
            set.add(string);
        }
        for (String string : s2) {
            set.add(string);
        }
        return set;
    }

    /**
     * 由字符串转为集合
     *
     * @param string 以英文逗号为分隔符的字符串
     * @return 集合
     */
    private Set<String> string2set(String string) {
        Set<String> set = new HashSet<String>();
        // Blank input gives an empty set. Pieces are not trimmed, so " 2" and "2" are different
        // ids, and duplicates collapse.
        if (StringUtils.isNotBlank(string)) {
            String[] array = string.split(",");
            for (String s : array) {
                set.add(s);
            }
            return set;
        } else {
            return set;
        }
    }

    /**
     * 由菜单Id获取相应的菜单名
     *
     * @param set 菜单Id集合
     * @return 以英文逗号为分隔符的字符串
     */
    private String getMenuNames(Set<String> set) {
        StringBuffer buffer = new StringBuffer();
        // HashSet order is unspecified, so the names can come out in any order. Ids whose menu is
        // missing or has no resource are skipped.
        for (String menuId : set) {
            XtMenu menu = (XtMenu) xtMenuService.getEntityByKey(XtMenu.class, menuId);
            if (menu != null) {
                if (menu.getXtResource() != null) {
                    buffer.append(menu.getMenuName()).append(",");
                }
            }
        }
        String menuNames = buffer.toString();
        if (StringUtils.isNotBlank(menuNames)) {
            // Removes the trailing comma appended after the last name.
            menuNames = menuNames.substring(0, menuNames.length() - 1);
        }
        return menuNames;
    }
}
