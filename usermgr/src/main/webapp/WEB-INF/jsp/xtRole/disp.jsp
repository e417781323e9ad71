<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn" %>
<%-- list hands on all the roles with its pagePlot: this page shows the page that pagePlot names --%>
<c:if test="${not empty pagePlot}">${pagePlot.setRowCount(fn:length(roles), true)}</c:if>
<c:set var="first" value="${empty pagePlot ? 0 : pagePlot.startRow}"/>
<c:set var="last" value="${empty pagePlot ? fn:length(roles) : first + pagePlot.pageSize - 1}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>角色管理</title></head>
<body>
<%@ include file="/WEB-INF/jsp/common/messages.jsp" %>
<form action="xtRole.do" method="post">
    机构 <input type="hidden" name="fixOrgId" value="<c:out value='${fixOrgId}'/>">
    <input name="fixOrgName" value="<c:out value='${fixOrgName}'/>" readonly>
    <button type="button" onclick="window.open('xtOrganization.do?method=listValidOrgTreeByLoginUser&idField=fixOrgId&nameField=fixOrgName')">选择</button>
    <label><input type="checkbox" name="bAllSubOrg" value="1" ${bAllSubOrg}>含下级机构</label>
    角色名称 <input name="fixRoleName" value="<c:out value='${fixRoleName}'/>">
    <button type="submit" name="method" value="fixQuery">查询</button> <button type="submit" name="method" value="add">新增角色</button>
</form>
<table border="1">
<tr><th>角色名称</th><th>所属机构</th><th>操作</th></tr>
<c:forEach items="${roles}" var="role" begin="${first}" end="${last}">
<c:url var="query" value=""><c:param name="key" value="${role.roleId}"/><c:param name="fixOrgId" value="${fixOrgId}"/><c:param name="fixOrgName" value="${fixOrgName}"/><c:param name="fixRoleName" value="${fixRoleName}"/></c:url>
<tr><td><c:out value="${role.roleName}"/></td><td><c:out value="${role.xtOrganization.orgName}"/></td>
<td><a href="xtRole.do<c:out value='${query}'/>&method=edit${empty bAllSubOrg ? '' : '&bAllSubOrg=1'}">修改</a>
<a href="xtRole.do<c:out value='${query}'/>&method=delete${empty bAllSubOrg ? '' : '&bAllSubOrg=1'}" onclick="return confirm('确定删除？')">删除</a>
<a href="xtRole.do?method=userListByRoleId&roleId=<c:out value='${role.roleId}'/>">用户</a>
<a href="xtRole.do?method=getMenuTreeOfRole&roleId=<c:out value='${role.roleId}'/>">菜单</a></td></tr>
</c:forEach>
</table>
<c:if test="${not empty pagePlot}"><%@ include file="/WEB-INF/jsp/common/pager.jsp" %></c:if>
</body>
</html>
