<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<c:set var="form" value="${xtDeptForm}"/>
<c:set var="dept" value="${deptDetail}"/>
<c:set var="org" value="${empty dept ? form.xtOrganization : dept.xtOrganization}"/>
<c:set var="parentDept" value="${empty dept ? form.xtDept : dept.xtDept}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>部门信息</title>
<script>
var choosing;
function field(name) { return document.getElementsByName(name)[0]; }
function chooseOrg() {
    choosing = 'org';
    window.open('xtOrganization.do?method=listValidOrgTreeByLoginUser&idField=xtOrganization.orgId&nameField=xtOrganization.orgName');
}
// a department may not become its own or its descendant's child
function chooseParent() {
    choosing = 'dept';
    var deptId = field('deptId').value;
    window.open('xtDept.do?method=' + (deptId ? 'listDeptByOrgIdExSelf' : 'listDeptByOrgId') + '&ownOrgId='
        + encodeURIComponent(field('xtOrganization.orgId').value) + '&deptId=' + encodeURIComponent(deptId)
        + '&idField=xtDept.deptId&nameField=parentDeptName');
}
function clearParent() { field('xtDept.deptId').value = ''; field('parentDeptName').value = ''; }
// in another organization the parent department is chosen anew
function chosen() { if (choosing == 'org') clearParent(); }
</script>
</head>
<body>
<%@ include file="/WEB-INF/jsp/common/messages.jsp" %>
<form action="xtDept.do" method="post">
    <input type="hidden" name="method" value="save">
    <input type="hidden" name="deptId" value="<c:out value='${dept.deptId}'/>">
    <input type="hidden" name="ownOrgId" value="<c:out value='${form.ownOrgId}'/>">
    <input type="hidden" name="parentDeptId" value="<c:out value='${form.parentDeptId}'/>">
    <p>部门名称 <input name="deptName" value="<c:out value='${dept.deptName}'/>"></p>
    <p>电话 <input name="deptTel" value="<c:out value='${dept.deptTel}'/>"></p>
    <p>传真 <input name="deptFax" value="<c:out value='${dept.deptFax}'/>"></p>
    <p>地址 <input name="deptAddr" value="<c:out value='${dept.deptAddr}'/>"></p>
    <p>所属机构 <input type="hidden" name="xtOrganization.orgId" value="<c:out value='${org.orgId}'/>">
    <input name="xtOrganization.orgName" value="<c:out value='${org.orgName}'/>" readonly>
    <button type="button" onclick="chooseOrg()">选择</button></p>
    <p>上级部门 <input type="hidden" name="xtDept.deptId" value="<c:out value='${parentDept.deptId}'/>">
    <input name="parentDeptName" value="<c:out value='${parentDept.deptName}'/>" readonly>
    <button type="button" onclick="chooseParent()">选择</button> <button type="button" onclick="clearParent()">清除</button></p>
    <p><input type="submit" value="保存">
    <a href="xtDept.do?method=listSubDeptByDeptId&ownOrgId=<c:out value='${form.ownOrgId}&parentDeptId=${form.parentDeptId}'/>">返回</a></p>
</form>
</body>
</html>
