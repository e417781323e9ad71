<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<c:set var="selected" value="${empty selectedOrgId ? param.selectedOrgId : selectedOrgId}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>机构列表</title></head>
<body>
<%@ include file="/WEB-INF/jsp/common/messages.jsp" %>
<form action="xtOrganization.do" method="post">
    <input type="hidden" name="method" value="fixQuery">
    机构 <input type="hidden" name="fixOrgId" value="<c:out value='${fixOrgId}'/>">
    <input name="fixOrgName" value="<c:out value='${fixOrgName}'/>" readonly>
    <button type="button" onclick="window.open('xtOrganization.do?method=listOrgTreeByLoginUser&idField=fixOrgId&nameField=fixOrgName')">选择</button>
    <label><input type="checkbox" name="bAllSubOrg" value="1" ${bAllSubOrg}>含下级机构</label>
    <input type="submit" value="查询">
</form>
<c:if test="${not empty selected}">
<p><a href="xtOrganization.do?method=add&selectedOrgId=<c:out value='${selected}'/>">新增下级机构</a></p>
</c:if>
<table border="1">
<tr><th>编号</th><th>名称</th><th>机构代码</th><th>上级机构</th><th>状态</th><th>操作</th></tr>
<c:forEach items="${Organization}" var="org">
<tr><td><c:out value="${org.orgId}"/></td><td><c:out value="${org.orgName}"/></td><td><c:out value="${org.orgCode}"/></td>
<td><c:out value="${org.xtOrganization.orgName}"/></td><td>${org.orgIsInvalid ? '无效' : '有效'}</td>
<td><a href="xtOrganization.do?method=edit&key=<c:out value='${org.orgId}'/>&selectedOrgId=<c:out value='${selected}'/>">修改</a>
<a href="xtOrganization.do?method=delete&key=<c:out value='${org.orgId}'/>&selectedOrgId=<c:out value='${selected}'/>" onclick="return confirm('确定删除？')">删除</a></td></tr>
</c:forEach>
</table>
</body>
</html>
