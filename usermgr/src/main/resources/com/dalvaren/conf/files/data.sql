-- Seed rows, written once into a new database: every insert is skipped once XtOperation holds rows,
-- and XtOperation is filled last.

INSERT INTO XtOrgType(orgTypeId, orgTypeName) SELECT * FROM (VALUES
    ('01', '总公司'),
    ('02', '分公司')
) WHERE NOT EXISTS (SELECT 1 FROM XtOperation);

INSERT INTO XtOrganization(orgId, orgName, orgCode, orgTypeId, orgIsInvalid) SELECT * FROM (VALUES
    ('01', '总部', '01', '01', 'N')
) WHERE NOT EXISTS (SELECT 1 FROM XtOperation);

INSERT INTO XtResType(resTypeId, resTypeName) SELECT * FROM (VALUES
    ('PAGE', '页面')
) WHERE NOT EXISTS (SELECT 1 FROM XtOperation);

INSERT INTO XtResClass(resClassId, resClassName, parentResClassId) SELECT * FROM (VALUES
    ('SYS', '系统管理', NULL),
    ('ORG', '组织机构', 'SYS'),
    ('PERM', '权限管理', 'SYS'),
    ('LOG', '日志管理', 'SYS')
) WHERE NOT EXISTS (SELECT 1 FROM XtOperation);

INSERT INTO XtResource(resId, resName, resUrl, resTypeId, resClassId, resActive, resUsebymenu, resUsebywf, resOrder) SELECT * FROM (VALUES
    ('R_ORG', '机构管理', 'xtOrganization.do', 'PAGE', 'ORG', 'Y', 'Y', 'N', '1'),
    ('R_DEPT', '部门管理', 'xtDept.do', 'PAGE', 'ORG', 'Y', 'Y', 'N', '2'),
    ('R_GROUP', '分组管理', 'xtGroup.do', 'PAGE', 'ORG', 'Y', 'Y', 'N', '3'),
    ('R_USER', '操作员管理', 'xtUser.do', 'PAGE', 'ORG', 'Y', 'Y', 'N', '4'),
    ('R_ROLE', '角色管理', 'xtRole.do', 'PAGE', 'PERM', 'Y', 'Y', 'N', '5'),
    ('R_USERROLE', '操作员角色', 'xtUserRole.do', 'PAGE', 'PERM', 'Y', 'Y', 'N', '6'),
    ('R_PERM', '权限分配', 'xtPermAssign.do', 'PAGE', 'PERM', 'Y', 'Y', 'N', '7'),
    ('R_MENUAUTH', '菜单授权', 'menuAuthorize.do', 'PAGE', 'PERM', 'Y', 'Y', 'N', '8'),
    ('R_MENU', '菜单管理', 'xtMenu.do', 'PAGE', 'SYS', 'Y', 'Y', 'N', '9'),
    ('R_RESTYPE', '资源类型', 'xtResType.do', 'PAGE', 'SYS', 'Y', 'Y', 'N', '10'),
    ('R_RESCLASS', '资源分类', 'xtResClass.do', 'PAGE', 'SYS', 'Y', 'Y', 'N', '11'),
    ('R_RES', '资源管理', 'xtResource.do', 'PAGE', 'SYS', 'Y', 'Y', 'N', '12'),
    ('R_PWD', '修改密码', 'modifyPwd.do', 'PAGE', 'SYS', 'Y', 'Y', 'N', '13'),
    ('R_LOGCLASS', '日志分类', 'xtLogClass.do', 'PAGE', 'LOG', 'Y', 'Y', 'N', '14'),
    ('R_LOGQUERY', '日志查询', 'logQuery.do', 'PAGE', 'LOG', 'Y', 'Y', 'N', '15')
) WHERE NOT EXISTS (SELECT 1 FROM XtOperation);

INSERT INTO XtUser(userId, userName, userPassword, orgId, userInvalid, userPswInvalid) SELECT * FROM (VALUES
    ('admin', '系统管理员', 'admin', '01', 'Y', 'Y')
) WHERE NOT EXISTS (SELECT 1 FROM XtOperation);

INSERT INTO XtMenu(menuId, menuName, parentMenuId, resId, menuOrder, menuLeaf, menuActive, menuIsNewWindowOpen) SELECT * FROM (VALUES
    ('MT_ORG', '组织机构', NULL, NULL, '1', 'N', 'Y', 'N'),
    ('MT_PERM', '权限管理', NULL, NULL, '2', 'N', 'Y', 'N'),
    ('MT_SYS', '系统设置', NULL, NULL, '3', 'N', 'Y', 'N'),
    ('MT_LOG', '日志管理', NULL, NULL, '4', 'N', 'Y', 'N'),
    ('M_ORG', '机构管理', 'MT_ORG', 'R_ORG', '10', 'Y', 'Y', 'N'),
    ('M_DEPT', '部门管理', 'MT_ORG', 'R_DEPT', '11', 'Y', 'Y', 'N'),
    ('M_GROUP', '分组管理', 'MT_ORG', 'R_GROUP', '12', 'Y', 'Y', 'N'),
    ('M_USER', '操作员管理', 'MT_ORG', 'R_USER', '13', 'Y', 'Y', 'N'),
    ('M_ROLE', '角色管理', 'MT_PERM', 'R_ROLE', '14', 'Y', 'Y', 'N'),
    ('M_USERROLE', '操作员角色', 'MT_PERM', 'R_USERROLE', '15', 'Y', 'Y', 'N'),
    ('M_PERM', '权限分配', 'MT_PERM', 'R_PERM', '16', 'Y', 'Y', 'N'),
    ('M_MENUAUTH', '菜单授权', 'MT_PERM', 'R_MENUAUTH', '17', 'Y', 'Y', 'N'),
    ('M_MENU', '菜单管理', 'MT_SYS', 'R_MENU', '18', 'Y', 'Y', 'N'),
    ('M_RESTYPE', '资源类型', 'MT_SYS', 'R_RESTYPE', '19', 'Y', 'Y', 'N'),
    ('M_RESCLASS', '资源分类', 'MT_SYS', 'R_RESCLASS', '20', 'Y', 'Y', 'N'),
    ('M_RES', '资源管理', 'MT_SYS', 'R_RES', '21', 'Y', 'Y', 'N'),
    ('M_SEP', '-', 'MT_SYS', NULL, '22', 'Y', 'Y', 'N'),
    ('M_PWD', '修改密码', 'MT_SYS', 'R_PWD', '23', 'Y', 'Y', 'N'),
    ('M_LOGCLASS', '日志分类', 'MT_LOG', 'R_LOGCLASS', '24', 'Y', 'Y', 'N'),
    ('M_LOGQUERY', '日志查询', 'MT_LOG', 'R_LOGQUERY', '25', 'Y', 'Y', 'N')
) WHERE NOT EXISTS (SELECT 1 FROM XtOperation);

INSERT INTO XtLogClass(logClassId, logClassName) SELECT * FROM (VALUES
    ('SYSTEM_LOGON', '操作员登录'),
    ('SYSTEM_LOGOFF', '操作员注销'),
    ('SYSTEM_ORGMGR', '机构管理'),
    ('SYSTEM_DEPTMGR', '部门管理'),
    ('SYSTEM_ROLEMGR', '角色管理'),
    ('SYSTEM_USERMGR', '操作员管理'),
    ('SYSTEM_MENUMGR', '菜单管理'),
    ('SYSTEM_ROLEPERM', '角色权限定义管理'),
    ('SYSTEM_MENUPERM', '菜单权限管理'),
    ('SYSTEM_GROUPMGR', '分组管理'),
    ('SYSTEM_PERMASSIGN', '权限分配管理')
) WHERE NOT EXISTS (SELECT 1 FROM XtOperation);

INSERT INTO XtOperation(operId, operName) SELECT * FROM (VALUES
    ('R', '读'),
    ('W', '写'),
    ('E', '执行')
) WHERE NOT EXISTS (SELECT 1 FROM XtOperation);
