<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>角色</title></head>
<body>
<form action="xtPermAssign.do" method="post">
    <input type="hidden" name="method" value="fixQuery">
    <input type="hidden" name="orgId" value="<c:out value='${empty orgId ? sessionScope.gOrgId : orgId}'/>">
    角色名称 <input name="fixRoleName" value="<c:out value='${fixRoleName}'/>"> <input type="submit" value="查询">
</form>
<ul><c:forEach items="${roles}" var="role">
<li><a href="#" data-id="<c:out value='${role.roleId}'/>" onclick="parent.selectRole(this.dataset.id); return false;"><c:out value="${role.roleName}"/></a>
(<a href="xtPermAssign.do?method=permListByRoleId&roleId=<c:out value='${role.roleId}'/>" target="perms">权限清单</a>)</li></c:forEach>
</ul>
</body>
</html>
