<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<c:set var="form" value="${xtGroupForm}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>分组管理</title></head>
<body>
<%@ include file="/WEB-INF/jsp/common/messages.jsp" %>
<form action="xtGroup.do" method="post">
    机构 <input type="hidden" name="orgId" value="<c:out value='${form.orgId}'/>">
    <input name="orgName" value="<c:out value='${form.orgName}'/>" readonly>
    <button type="button" onclick="window.open('xtOrganization.do?method=listValidOrgTreeByLoginUser&idField=orgId&nameField=orgName')">选择</button>
    <input type="submit" value="查询"> <button type="submit" name="method" value="toAdd">新增组</button>
</form>
<table border="1">
<tr><th>组名称</th><th>所属机构</th><th>操作</th></tr>
<c:forEach items="${groups}" var="group">
<tr><td><c:out value="${group.groupName}"/></td><td><c:out value="${group.xtOrganization.orgName}"/></td>
<td><a href="xtGroup.do?method=toEdit&groupId=<c:out value='${group.groupId}'/>">修改</a>
<a href="<c:url value='xtGroup.do'><c:param name='method' value='delete'/><c:param name='groupId' value='${group.groupId}'/><c:param name='orgId' value='${form.orgId}'/><c:param name='orgName' value='${form.orgName}'/></c:url>" onclick="return confirm('确定删除？')">删除</a></td></tr>
</c:forEach>
</table>
</body>
</html>
