-- H2 schema of the application; each table is created once and kept across restarts.
-- Organization ids grow with each level (the id generator adds to the parent's id), hence their width.

CREATE TABLE IF NOT EXISTS XtOrganization (
    orgId VARCHAR(200) PRIMARY KEY,
    orgTel VARCHAR(30),
    orgName VARCHAR(100),
    orgFax VARCHAR(30),
    orgPostcode VARCHAR(10),
    orgEmail VARCHAR(100),
    orgAddress VARCHAR(200),
    orgWebsite VARCHAR(100),
    orgNote VARCHAR(500),
    orgCode VARCHAR(50),
    orgTypeId VARCHAR(32),
    orgIsInvalid CHAR(1),
    parentOrgId VARCHAR(200),
    FOREIGN KEY (parentOrgId) REFERENCES XtOrganization(orgId)
);
CREATE TABLE IF NOT EXISTS XtOrgType (
    orgTypeId VARCHAR(32) PRIMARY KEY,
    orgTypeName VARCHAR(100)
);
CREATE TABLE IF NOT EXISTS XtResType (
    resTypeId VARCHAR(32) PRIMARY KEY,
    resTypeName VARCHAR(100)
);
CREATE TABLE IF NOT EXISTS XtResClass (
    resClassId VARCHAR(32) PRIMARY KEY,
    resClassName VARCHAR(100),
    parentResClassId VARCHAR(32),
    FOREIGN KEY (parentResClassId) REFERENCES XtResClass(resClassId)
);
CREATE TABLE IF NOT EXISTS XtResource (
    resId VARCHAR(32) PRIMARY KEY,
    resName VARCHAR(100),
    resUrl VARCHAR(200),
    resObjectName VARCHAR(100),
    resAccessType VARCHAR(10),
    resActive CHAR(1),
    resUsebymenu CHAR(1),
    resUsebywf CHAR(1),
    resHelpPath VARCHAR(200),
    resOrder INT,
    resTypeId VARCHAR(32),
    resClassId VARCHAR(32),
    FOREIGN KEY (resTypeId) REFERENCES XtResType(resTypeId),
    FOREIGN KEY (resClassId) REFERENCES XtResClass(resClassId)
);
CREATE TABLE IF NOT EXISTS XtDept (
    deptId VARCHAR(32) PRIMARY KEY,
    deptName VARCHAR(100),
    deptTel VARCHAR(30),
    deptFax VARCHAR(30),
    deptAddr VARCHAR(200),
    orgId VARCHAR(200),
    parentDeptId VARCHAR(32),
    FOREIGN KEY (orgId) REFERENCES XtOrganization(orgId),
    FOREIGN KEY (parentDeptId) REFERENCES XtDept(deptId)
);
CREATE TABLE IF NOT EXISTS XtGroup (
    groupId VARCHAR(32) PRIMARY KEY,
    groupName VARCHAR(100),
    orgId VARCHAR(200),
    FOREIGN KEY (orgId) REFERENCES XtOrganization(orgId)
);
CREATE TABLE IF NOT EXISTS XtUser (
    userId VARCHAR(32) PRIMARY KEY,
    userName VARCHAR(100),
    userPassword VARCHAR(100),
    userEmail VARCHAR(100),
    userAddr VARCHAR(200),
    userTel VARCHAR(30),
    userMobile VARCHAR(30),
    userFax VARCHAR(30),
    userNote VARCHAR(500),
    userInvalid CHAR(1),
    userPswInvalid CHAR(1),
    userPswEndDate TIMESTAMP,
    orgId VARCHAR(200),
    deptId VARCHAR(32),
    groupId VARCHAR(32),
    resId VARCHAR(32),
    FOREIGN KEY (orgId) REFERENCES XtOrganization(orgId),
    FOREIGN KEY (deptId) REFERENCES XtDept(deptId),
    FOREIGN KEY (groupId) REFERENCES XtGroup(groupId),
    FOREIGN KEY (resId) REFERENCES XtResource(resId)
);
CREATE TABLE IF NOT EXISTS XtRole (
    roleId VARCHAR(32) PRIMARY KEY,
    roleName VARCHAR(100),
    orgId VARCHAR(200),
    groupId VARCHAR(32),
    FOREIGN KEY (orgId) REFERENCES XtOrganization(orgId),
    FOREIGN KEY (groupId) REFERENCES XtGroup(groupId)
);
CREATE TABLE IF NOT EXISTS XtUserRole (
    roleUserId VARCHAR(32) PRIMARY KEY,
    userId VARCHAR(32),
    roleId VARCHAR(32),
    FOREIGN KEY (userId) REFERENCES XtUser(userId),
    FOREIGN KEY (roleId) REFERENCES XtRole(roleId)
);
CREATE TABLE IF NOT EXISTS XtOperation (
    operId VARCHAR(32) PRIMARY KEY,
    operName VARCHAR(100)
);
CREATE TABLE IF NOT EXISTS XtPermAssign (
    permAssignId VARCHAR(32) PRIMARY KEY,
    roleId VARCHAR(32),
    operId VARCHAR(32),
    resId VARCHAR(32),
    FOREIGN KEY (roleId) REFERENCES XtRole(roleId),
    FOREIGN KEY (operId) REFERENCES XtOperation(operId),
    FOREIGN KEY (resId) REFERENCES XtResource(resId)
);
CREATE TABLE IF NOT EXISTS XtMenu (
    menuId VARCHAR(32) PRIMARY KEY,
    menuName VARCHAR(100),
    menuHint VARCHAR(100),
    menuDesc VARCHAR(200),
    menuIconPath VARCHAR(200),
    menuIcon VARCHAR(100),
    menuIconPathOpen VARCHAR(200),
    menuIconOpen VARCHAR(100),
    menuOrder INT,
    menuActive CHAR(1),
    menuLeaf CHAR(1),
    menuIsNewWindowOpen CHAR(1),
    parentMenuId VARCHAR(32),
    resId VARCHAR(32),
    FOREIGN KEY (parentMenuId) REFERENCES XtMenu(menuId),
    FOREIGN KEY (resId) REFERENCES XtResource(resId)
);
CREATE TABLE IF NOT EXISTS XtLogClass (
    logClassId VARCHAR(32) PRIMARY KEY,
    logClassName VARCHAR(100)
);
CREATE TABLE IF NOT EXISTS XtLog (
    xtOplogid VARCHAR(32) PRIMARY KEY,
    xtOplogtime TIMESTAMP,
    xtOplogdescribe VARCHAR(2000),
    xtOplogipaddress VARCHAR(50),
    xtOplogcomputer VARCHAR(100),
    userId VARCHAR(32),
    logClassId VARCHAR(32),
    FOREIGN KEY (userId) REFERENCES XtUser(userId),
    FOREIGN KEY (logClassId) REFERENCES XtLogClass(logClassId)
);
