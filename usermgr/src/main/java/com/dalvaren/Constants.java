/*
 * Gathers constants shared across the user-management code: service names, keys for objects kept
 * in session, log category codes, a default page size, sort keywords and configuration paths.
 * Fields are read directly and hold no state; only FILE_SEP and USER_HOME are computed, from
 * system properties, when the class loads. Every other field is a compile-time constant, so
 * classes that use it copy the value in when they are compiled and must be recompiled after it
 * changes.
 */
package com.dalvaren;

public class Constants {

    // services 名称
    public static final String USER_SERVICE = "xtUserService";
    public static final String DEPT_SERVICE = "xtDeptService";
    public static final String ORG_SERVICE = "xtOrganizationService";
    public static final String MENU_SERVICE = "xtMenuService";
    public static final String MMENU_SERVICE = "mMenuService";
    public static final String ROLE_SERVICE = "xtRoleService";
    public static final String RESOURCE_SERVICE = "xtResourceService";
    public static final String RESOURCE_TYPE_SERVICE = "xtResTypeService";
    public static final String RESOURCE_CLASS_SERVICE = "xtResClassService";
    public static final String USER_ROLE_SERVICE = "xtUserRoleService";
    public static final String PERM_ASSIGN_SERVICE = "xtPermAssignService";
    public static final String OPERATION_SERVICE = "xtOperationService";
    public static final String LOG_SERVICE = "xtLogService";
    public static final String LOG_CLASS_SERVICE = "xtLogClassService";
    public static final String GROUP_SERVICE = "xtGroupService";
    // session 中对象
    public static final String ORG_KEY = "Organization";
    /**
     * Each list key differs from its matching detail key, e.g. "organizations" and "orgDetail", so
     * a list and one selected record can be stored at the same time without one replacing the
     * other.
     */
    public static final String ORG_LIST = "organizations";
    public static final String ORG_DETAIL = "orgDetail";

    public static final String DEPT_LIST = "depts";
    public static final String DEPT_DETAIL = "deptDetail";

    public static final String ROLE_LIST = "roles";
    public static final String ROLE_DETAIL = "role";

    /**
     * MENU_KEY ("Menu") and MENU_DETAIL ("menu") differ only in case; string keys compare
     * case-sensitively, so they name two separate entries.
     */
    public static final String MENU_KEY = "Menu";
    public static final String MENU_LIST = "menus";
    public static final String MENU_DETAIL = "menu";

    public static final String RES_LIST = "reses";

    public static final String RES_DETAIL = "resDetail";
    public static final String RES_TYPE_LIST = "resTypes";
    public static final String RES_TYPE_DETAIL = "resType";

    public static final String PERM_LIST = "perms";
    public static final String PERM_DETAIL = "permDetail";
    public static final String FUN_TYPE_LIST = "funTypes";
    public static final String FUN_TYPE_DETAIL = "funType";

    public static final String POST_MODE = "postMode";

    // 默认每页显示的行数
    public static final int PAGE_SIZE_DEFAULT = 10;

    // 默认翻页控制器模式
    public static final String PAGE_CONTROL_MODEL = "pagePlot";

    /**
     * 配置文件所在路径
     */
    public static final String APP_CONFIG_PATH = "com/dalvaren/conf/files/";

    /**
     * Derived from APP_CONFIG_PATH, giving "com/dalvaren/conf/files/hibernate.cfg.xml"; changing the
     * base path moves this file too.
     */
    public static final String HIBERNATE_CFG_FILE = APP_CONFIG_PATH + "hibernate.cfg.xml";

    /**
     * Bundle base name without locale or extension, e.g.
     * "com/dalvaren/conf/files/ApplicationResources".
     */
    public static final String BUNDLE_KEY = APP_CONFIG_PATH + "ApplicationResources";

    public static final String ENC_ALGORITHM = "algorithm";

    public static final String ENCRYPT_PASSWORD = "encryptPassword";

    /**
     * Read from the running JVM when the class loads, e.g. "/" on Linux or "\" on Windows; because
     * it is not a compile-time constant, it is not copied into other classes.
     */
    public static final String FILE_SEP = System.getProperty("file.separator");

    /**
     * Built when the class loads from user.home plus FILE_SEP, e.g. "/home/app" becomes
     * "/home/app/", so a file name can be appended directly; it must stay below FILE_SEP, since a
     * forward reference by simple name in a static initializer does not compile.
     */
    public static final String USER_HOME = System.getProperty("user.home") + FILE_SEP;

    public static final String CONFIG = "appConfig";

    /**
     * Matches the session attribute name Struts 1 uses for the current user's Locale, so a value
     * stored under this key is the one Struts reads.
     */
    public static final String PREFERRED_LOCALE_KEY = "org.apache.struts.action.LOCALE";

    public static final String USER_KEY = "userForm";

    public static final String CTRL_KEY = "CtrlResofUser";

    public static final String USER_LIST = "users";

    public static final String USER_DETAIL = "userDetail";

    public static final String REGISTERED = "registered";

    public static final String ADMIN_ROLE = "admin";

    /**
     * ADMIN holds the same text as ADMIN_ROLE, so checks against either match "admin"; editing one
     * does not change the other.
     */
    public static final String ADMIN = "admin";
    public static final String USER_ROLE = "user";

    public static final String USER_ROLES = "userRoles";

    public static final String AVAILABLE_ROLES = "availableRoles";

    public static final String TEMP_PASSWORD = "******";

    /**
     * 日志记录类型
     */
    public static final String LOG_CLASS_LOGON = "SYSTEM_LOGON"; // 操作员登录
    public static final String LOG_CLASS_LOGOFF = "SYSTEM_LOGOFF"; // 操作员注销
    public static final String LOG_CLASS_ORGMGR = "SYSTEM_ORGMGR"; // 机构管理
    public static final String LOG_CLASS_DEPTMGR = "SYSTEM_DEPTMGR"; // 部门管理
    public static final String LOG_CLASS_ROLEMGR = "SYSTEM_ROLEMGR"; // 角色管理
    public static final String LOG_CLASS_USERMGR = "SYSTEM_USERMGR"; // 操作员管理
    public static final String LOG_CLASS_MENUMGR = "SYSTEM_MENUMGR"; // 菜单管理
    public static final String LOG_CLASS_ROLEPERM = "SYSTEM_ROLEPERM"; // 角色权限定义管理
    public static final String LOG_CLASS_MENUPERM = "SYSTEM_MENUPERM"; // 菜单权限管理
    public static final String LOG_CLASS_GROUPMGR = "SYSTEM_GROUPMGR"; // 分组管理
    public static final String LOG_CLASS_PERMASSIGN = "SYSTEM_PERMASSIGN"; // 权限分配管理

    /**
     * table id
     */
    public static final String EC_TABLE_ID = "ec";

    /**
     * Sort order
     */
    public static final String SORT_ORDER_ASC = "asc";
    /**
     * Both sort keywords are lower case, so a case-sensitive equals against "ASC" or "DESC" will
     * not match them.
     */
    public static final String SORT_ORDER_DESC = "desc";

    /**
     * 系统顶级机构 ID
     */
    public static final String SYSTEM_ROOT_ORG_ID = "01";

    /**
     * 当前环境变量
     */
    public static final String CURRENT_ORG_ID = "gOrgId";
    public static final String CURRENT_ORG_CODE = "gOrgCode";
    public static final String CURRENT_USER_ID = "gUserId";
    public static final String CURRENT_USER_NAME = "gUserName";
    public static final String FIRST_PAGE = "firstPage";
    public static final String WEB_APP_NAME = "webAppName";


    public static final String DATA_SOURCE = "dataSource_Oracle";

    /**
     * ICS8000配置文件路径
     */
    public static final String SYSTEM_CONFIG_FILE_PATH = "/WEB-INF/ICS8000Config.properties";
}
