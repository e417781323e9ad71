<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>操作员管理</title></head>
<body>
<%@ include file="/WEB-INF/jsp/common/messages.jsp" %>
<form action="xtUser.do" method="post">
    机构 <input type="hidden" name="fixOrgId" value="<c:out value='${fixOrgId}'/>">
    <input name="fixOrgName" value="<c:out value='${fixOrgName}'/>" readonly>
    <button type="button" onclick="window.open('xtOrganization.do?method=listValidOrgTreeByLoginUser&idField=fixOrgId&nameField=fixOrgName')">选择</button>
    <label><input type="checkbox" name="bAllSubOrg" value="1" ${bAllSubOrg}>含下级机构</label>
    用户编号 <input name="fixUserId" value="<c:out value='${fixUserId}'/>">
    用户名称 <input name="fixUserName" value="<c:out value='${fixUserName}'/>">
    <input type="submit" value="查询"> <button type="submit" name="method" value="add">新增用户</button>
</form>
<table border="1">
<tr><th>用户编号</th><th>用户名称</th><th>所属机构</th><th>所属部门</th><th>状态</th><th>操作</th></tr>
<c:forEach items="${users}" var="user">
<c:url var="query" value=""><c:param name="key" value="${user.userId}"/><c:param name="fixOrgId" value="${fixOrgId}"/><c:param name="fixOrgName" value="${fixOrgName}"/><c:param name="fixUserId" value="${fixUserId}"/><c:param name="fixUserName" value="${fixUserName}"/></c:url>
<tr><td><c:out value="${user.userId}"/></td><td><c:out value="${user.userName}"/></td><td><c:out value="${user.xtOrganization.orgName}"/></td>
<td><c:out value="${user.xtDept.deptName}"/></td><td>${user.userInvalid ? '启用' : '禁用'}</td>
<td><a href="xtUser.do<c:out value='${query}'/>&method=edit${empty bAllSubOrg ? '' : '&bAllSubOrg=1'}">修改</a>
<a href="xtUser.do<c:out value='${query}'/>&method=delete${empty bAllSubOrg ? '' : '&bAllSubOrg=1'}" onclick="return confirm('确定删除？')">删除</a>
<a href="xtRole.do?method=roleListByUserId&userId=<c:out value='${user.userId}'/>">角色</a></td></tr>
</c:forEach>
</table>
</body>
</html>
