<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>用户的角色</title></head>
<body>
<table border="1">
<tr><th>角色名称</th><th>所属机构</th></tr>
<c:forEach items="${roleByUserId}" var="role">
<tr><td><c:out value="${role.roleName}"/></td><td><c:out value="${role.xtOrganization.orgName}"/></td></tr>
</c:forEach>
</table>
</body>
</html>
