<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>角色的用户</title></head>
<body>
<table border="1">
<tr><th>用户编号</th><th>用户名称</th><th>所属机构</th></tr>
<c:forEach items="${userByRoleId}" var="user">
<tr><td><c:out value="${user.userId}"/></td><td><c:out value="${user.userName}"/></td><td><c:out value="${user.xtOrganization.orgName}"/></td></tr>
</c:forEach>
</table>
</body>
</html>
